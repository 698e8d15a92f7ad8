/*
 * Holds the fields of a certificate-group form (name, description, purpose, the available and
 * assigned certificate identifiers, and the selected group) and checks them. validate walks an
 * else-if chain, so only the first failing field is reported. Each failure writes a warning key
 * into the session and adds the matching resolved text as an action error on the passed action.
 * Afterwards the group name goes to the inherited injection check, whatever the chain found. The
 * string constants are the action names and the request or session attribute keys used with this
 * form.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageCertificateGroupForm extends ASC_CommonForm {
    public static final String LIST = "list";
    public static final String INIT_INSERT = "initInsert";
    public static final String MOVE_TO_LIST = "moveToList";
    public static final String INIT_UPDATE = "initUpdate";
    public static final String INSERT = "INSERT";
    public static final String UPDATE = "UPDATE";
    public static final String DELETE = "DELETE";
    /**
     * Attribute keys for the lists and certificate details shown with this form; any code that
     * stores or reads these values must use the same strings.
     */
    public static final String CERT_GROUPS_LIST_KEY = "list_certificateGroup";
    public static final String CERT_TEMPLATE_LIST = "certTemplateList";
    public static final String LIST_AVAILABLE_CERTS = "list_availableCertificates";
    public static final String LIST_SELECTED_CERTS = "list_selectedCertificates";
    public static final String CERTS_TEMPLATE_PURPOSE_LIST_KEY = "listCertificateTemplatePurpose";
    public static final String CERT_INFO = "certInfo";
    public static final String VIEW_CERT = "view_certificate";
    public static final String GROUP_KEY = "groupKey";
    private String groupName;
    private String groupDescription;
    private String groupPurpose;
    /**
     * Identifiers of the certificates in the two selection lists; validate requires
     * assignedCertificates to have at least one entry and checks each entry against a length limit
     * of 50.
     */
    private String[] availableCertificates;
    private String[] assignedCertificates;
    private String selectedGroup;
    private String selectedGroupHidden;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getGroupPurpose() {
        return groupPurpose;
    }

    public String[] getAvailableCertificates() {
        return availableCertificates;
    }

    public String[] getAssignedCertificates() {
        return assignedCertificates;
    }

    public String getSelectedGroup() {
        return selectedGroup;
    }

    public String getSelectedGroupHidden() {
        return selectedGroupHidden;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupPurpose(String groupPurpose) {
        this.groupPurpose = groupPurpose;
    }

    public void setAvailableCertificates(String[] availableCertificates) {
        this.availableCertificates = availableCertificates;
    }

    public void setAssignedCertificates(String[] assignedCertificates) {
        this.assignedCertificates = assignedCertificates;
    }

    public void setSelectedGroup(String selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public void setSelectedGroupHidden(String selectedGroupHidden) {
        this.selectedGroupHidden = selectedGroupHidden;
    }

    /**
     * Reports at most one field error from the chain, in this order: name required, name length
     * (limit 50), description length (limit 500), purpose required, purpose length (limit 50), at
     * least one assigned certificate, then each certificate's length (limit 50). For example, a
     * form with an empty name and an over-long description reports only the missing name.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {
        if (ASC_Util.isNullOrEmpty(getGroupName())) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cg.groupName.required");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cg.groupName.required"));
        } else if (ASC_FormValidations.validateLength(getGroupName(), 50)) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cg.groupName.length");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cg.groupName.length"));
        } else if (ASC_FormValidations.validateLength(getGroupDescription(), 500)) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cg.groupDescription.length");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cg.groupDescription.length"));
        } else if (ASC_Util.isNullOrEmpty(getGroupPurpose())) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cg.groupPurpose.required");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cg.groupPurpose.required"));
        } else if (ASC_FormValidations.validateLength(getGroupPurpose(), 50)) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cg.groupPurpose.length");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cg.groupPurpose.length"));
        } else if ((getAssignedCertificates() == null) || (getAssignedCertificates().length <= 0)) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cg.assignedCertificates.required");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cg.assignedCertificates.required"));
        } else if ((getAssignedCertificates() != null) && (getAssignedCertificates().length > 0)) {
            // Stops at the first entry that fails the length check, so several over-long
            // identifiers still give a single error.
            for(String assignedCertificate : getAssignedCertificates()) {
                if (ASC_FormValidations.validateLength(assignedCertificate, 50)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cg.assignedCerts.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cg.assignedCerts.length"));
                    break;
                }
            }
        }
        // Runs even when the chain above has already reported an error; if validateInjection
        // throws, the purpose lookup below is skipped.
        try {
            validateInjection(obj_commonAction, new String[] { getGroupName() });
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for a null purpose; the catch drops both, so this line adds no
            // error itself.
            ASC_PurposeEnum.valueOf(getGroupPurpose());
        } catch (Exception e) {
            // an unknown purpose is reported by the action's validate, after the injection check
        }

    }
}
