/*
 * Holds the console form data for one PDF signature appearance (identifier, description, XML
 * preferences, appearance image, uploaded company logo and hand signature files, search key) and
 * screens it before it is saved. The validate method takes the calling action and the appearance
 * setting being saved, and reads the request method name from the action's model to decide which
 * checks run. Any input it flags is handled the same way: a warning message goes into the request
 * session, an action error is added, and an IllegalArgumentException stops the save. The
 * constructor runs reset before it sets the module identifiers, and the remaining members are
 * plain accessors.
 */
package com.dalvovia.adss.console.signing.sa;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;

public class ASC_PdfSignatureAppearanceForm extends ASC_CommonForm {

    /**
     * Module and sub-module identifiers copied into the inherited module fields by the
     * constructor.
     */
    public static final String MODULE_ID = "ADSS.Module.SIGNING_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE";

    public static final String SIGNATURE_APPEARANCE_LIST = "signatureAppearanceList";
    public static final String LIST = "list";
    public static final String LIST_GOSIGN = "list_gosign";
    public static final String SEARCH = "search";
    public static final String SEARCH_GOSIGN = "search_gosign";
    public static final String INSERT = "insert";
    public static final String INSERT_GOSIGN = "insert_gosign";
    public static final String UPDATE = "update";
    public static final String UPDATE_GOSIGN = "update_gosign";
    public static final String DELETE = "delete";
    public static final String DELETE_GOSIGN = "delete_gosign";
    public static final String MOVETOLIST = "moveToList";
    public static final String MOVETOLIST_GOSIGN = "moveToList_gosign";
    public static final String PREVIEW = "preview";
    public static final String MAKE_DEFAULT = "make_default";

    /**
     * Field names compared against each appearance field in validate to pick out the two image
     * fields.
     */
    public static final String COMPANY_LOGO = "COMPANY_LOGO";
    public static final String HAND_SIGNATURE = "HAND_SIGNATURE";

    /**
     * Static, so one value is shared by every instance of this form rather than held per request.
     */
    public static boolean UPDATED_FLAG = false;//Flag for updating signing appearance fields

    private String xmlPreferences;
    private String appearanceId;
    private String description;
    private String appearanceImage;

    private File companyLogoImg;
    private String companyLogoImgFileName;

    private File handSignatureImg;
    private String handSignatureImgFileName;
    private String tempID;

    private String searchAppearanceId;

    /**
     * The reset call runs first, so the fetch direction is cleared before the module identifiers
     * are set.
     */
    public ASC_PdfSignatureAppearanceForm() {
        reset();
        m_strModule = MODULE_ID;
        m_strSubModule = SUB_MODULE_ID;
    }

    /**
     * Runs the description check first, then visits every appearance field, and throws on the
     * first input it flags, so at most one offending value is reported per call.
     */
    public void validate(ASC_CommonAction a_objCommonAction, ASC_SignatureAppearanceSettingVO a_objSignatureAppearanceSettingVO) throws Exception {

        // Reject HTML injection in the description on update
        if (a_objCommonAction.getModel().getMethod().toUpperCase().contains("UPDATE") &&
                ASC_FormValidations.isInjection(description)) {

            ASC_WebUtil.setActionMessage(a_objCommonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(description));
            a_objCommonAction.addActionError(a_objCommonAction.getText("system.input.is.malicious", new String[]{ASC_FormValidations.escapeHtmlInjection(description)}));

            // Rethrowing here means that if event logging fails, its exception replaces the
            // IllegalArgumentException below, although the session warning and action error have
            // already been set.
            try {
                ASC_EventLogger.logEvent("MALICIOUS_INPUT_DETECTED",
                        a_objCommonAction.getModel().getModule(), a_objCommonAction.getModel().getSubModule(),
                        "WARNING", ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(description)), new Date());
            } catch (Exception e) {
                throw e;
            }

            // The session warning and action error carry the escaped description, while the
            // exception message is built from the raw text.
            throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious", description));
        }

        // Fields are visited in whatever order the table's key enumeration gives, and each is
        // fetched again by its key.
        Enumeration e_fields = a_objSignatureAppearanceSettingVO.getSigAppearanceFields().keys();
        while (e_fields.hasMoreElements()) {
            String str_fieldName = (String) e_fields.nextElement();
            ASC_SigAppearanceFieldVO obj_sigAppFieldVO = a_objSignatureAppearanceSettingVO.getSigAppearanceFields().get(str_fieldName);

            // Check the field's label and value for HTML injection
            if (a_objCommonAction.getModel().getMethod().toUpperCase().contains("INSERT")) {
                // For the two image fields the value is left out, so only the identifier,
                // description and label are passed.
                if (obj_sigAppFieldVO.getFiledName().equals(HAND_SIGNATURE) || obj_sigAppFieldVO.getFiledName().equals(COMPANY_LOGO)) {
                    validateInjection(a_objCommonAction, new String[]{appearanceId, description, obj_sigAppFieldVO.getLabelName()});
                } else {
                    validateInjection(a_objCommonAction, new String[]{appearanceId, description, obj_sigAppFieldVO.getLabelName(), obj_sigAppFieldVO.getValue()});
                }
            } else if (a_objCommonAction.getModel().getMethod().toUpperCase().contains("UPDATE")) {

                // On update each field is checked directly, and the first flagged string is kept
                // for the messages below.
                boolean jsInjectionFound = false;
                String a_strInput = null;
                // The label is checked before the value. An image field whose label passes still
                // reaches the value check in the last branch, unlike on insert.
                if ((obj_sigAppFieldVO.getFiledName().equals(HAND_SIGNATURE) || obj_sigAppFieldVO.getFiledName().equals(COMPANY_LOGO))
                        && ASC_FormValidations.isInjection(obj_sigAppFieldVO.getLabelName())) {
                    jsInjectionFound = true;
                    a_strInput = obj_sigAppFieldVO.getLabelName();
                } else if (ASC_FormValidations.isInjection(obj_sigAppFieldVO.getLabelName())) {
                    jsInjectionFound = true;
                    a_strInput = obj_sigAppFieldVO.getLabelName();
                } else if (ASC_FormValidations.isInjection(obj_sigAppFieldVO.getValue())) {
                    jsInjectionFound = true;
                    a_strInput = obj_sigAppFieldVO.getValue();
                }

                // Unlike the insert path, the update path logs a MALICIOUS_INPUT_DETECTED warning
                // event before throwing.
                if (jsInjectionFound) {
                    ASC_WebUtil.setActionMessage(a_objCommonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(a_strInput));
                    a_objCommonAction.addActionError(a_objCommonAction.getText("system.input.is.malicious", new String[]{ASC_FormValidations.escapeHtmlInjection(a_strInput)}));

                    // As above, a failure while logging propagates in place of the
                    // IllegalArgumentException.
                    try {
                        ASC_EventLogger.logEvent("MALICIOUS_INPUT_DETECTED",
                                a_objCommonAction.getModel().getModule(), a_objCommonAction.getModel().getSubModule(),
                                "WARNING", ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(a_strInput)), new Date());
                    } catch (Exception e) {
                        throw e;
                    }
                    throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious", a_strInput));
                }

            }

            // The double-quote checks on identifier and description run for every method name but
            // sit inside the field loop, so they run only when the setting has at least one field.
            // They log no event.
            if (ASC_Util.containsDoubleQuotes(appearanceId)) {
                ASC_WebUtil.setActionMessage(a_objCommonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(appearanceId));
                a_objCommonAction.addActionError(a_objCommonAction.getText("system.input.is.malicious", new String[]{ASC_FormValidations.escapeHtmlInjection(appearanceId)}));
                throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious", appearanceId));
            }

            // Same handling as the identifier check, applied to the description.
            if (ASC_Util.containsDoubleQuotes(description)) {
                ASC_WebUtil.setActionMessage(a_objCommonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(description));
                a_objCommonAction.addActionError(a_objCommonAction.getText("system.input.is.malicious", new String[]{ASC_FormValidations.escapeHtmlInjection(description)}));
                throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious", description));
            }
        }

    }

    public File getCompanyLogoImg() {
        return companyLogoImg;
    }

    public void setCompanyLogoImg(File companyLogoImg) {
        this.companyLogoImg = companyLogoImg;
    }

    public File getHandSignatureImg() {
        return handSignatureImg;
    }

    public void setHandSignatureImg(File handSignatureImg) {
        this.handSignatureImg = handSignatureImg;
    }


    public String getDescription() {
        return description;
    }

    public String getAppearanceId() {
        return appearanceId;
    }

    public String getXmlPreferences() {
        return xmlPreferences;
    }

    public String getAppearanceImage() {
        return appearanceImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAppearanceId(String appearanceId) {
        this.appearanceId = appearanceId;
    }

    public void setXmlPreferences(String xmlPreferences) {
        this.xmlPreferences = xmlPreferences;
    }

    public void setAppearanceImage(String appearanceImage) {
        this.appearanceImage = appearanceImage;
    }

    public String getTempID() {
        return tempID;
    }

    public void setTempID(String tempID) {
        this.tempID = tempID;
    }

    public String getCompanyLogoImgFileName() {
        return companyLogoImgFileName;
    }

    public void setCompanyLogoImgFileName(String companyLogoImgFileName) {
        this.companyLogoImgFileName = companyLogoImgFileName;
    }

    public String getHandSignatureImgFileName() {
        return handSignatureImgFileName;
    }

    public void setHandSignatureImgFileName(String handSignatureImgFileName) {
        this.handSignatureImgFileName = handSignatureImgFileName;
    }

    public String getSearchAppearanceId() {
        return searchAppearanceId;
    }

    public void setSearchAppearanceId(String searchAppearanceId) {
        this.searchAppearanceId = searchAppearanceId;
    }

    /**
     * Clears the inherited fetch direction to an empty string and is called from the constructor.
     */
    @Override
    protected void reset() {
        setFetchDirection("");
    }
}
