/*
 * Holds the inputs of the console form for importing a certificate request: the certificate alias,
 * the uploaded request file, a choice between a local and an external CA, and name-constraint
 * flags with their value lists. The constructor tags the form with its module and sub-module keys
 * and clears the main text fields through reset. validate checks the fields in a fixed order and
 * stops at the first failure, reporting it both as a session warning and as an action error. Only
 * when every check passes does it run the injection check on the alias.
 */
package com.dalvovia.adss.console.shared.mca.mc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;

import javax.servlet.http.HttpSession;

public class ASC_ManualCertificateForm extends ASC_CommonForm {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManualCertificateForm.class);
    public static final String PRE_GEN_CERT = "preGenerateCertificate";
    public static final String CA_CERTIFICATES = "caCertificates";
    public static final String GENERATE_CERTIFICATE = "generateCertificate";
    public static final String SAVE_CERTIFICATE = "saveCertificate";
    public static final String SUCCESS = "SUCCESS";
    public static final String CERT_TEMPLATE_LIST = "certTemplateList";
    public static final String MANUAL = "MANUAL";
    public static final String EXTERNAL_CA_CERTIFICATES = "ecaCertificates";
    public static final String DS = "DS";
    public static final String MASTER_LIST_SIGNING = "MASTER_LIST_SIGNING";
    public static final String CSCA = "CSCA";
    public static final String SPOC = "SPOC";
    /**
     * These are on/off flags for each name-constraint kind, permitted and excluded, and each pairs
     * with one of the String arrays below. validate reads none of them, and reset leaves them as
     * they are.
     */
    private boolean nameConstraint;
    private boolean permittedRfcName;
    private boolean permittedDnsName;
    private boolean permittedIpAddress;
    private boolean permittedDirectoryName;
    private boolean excludedRfcName;
    private boolean excludedDnsName;
    private boolean excludedIpAddress;
    private boolean excludedDirectoryName;

    /**
     * Value lists for each permitted and excluded name kind. The setters and getters store and
     * return the array reference directly, without copying.
     */
    private String permittedRfc822NameValues[];
    private String permittedDnsNameValues[];
    private String permittedIpAddressValues[];
    private String permittedDirectoryNameValues[];
    private String excludedRfc822NameValues[];
    private String excludedDnsNameValues[];
    private String excludedIpAddressValues[];
    private String excludedDirectoryNameValues[];
    private String certificateAlias;
    private String caCertificate;
    private String purpose;
    private String method;
    private String hmac;
    private String x509Certificate;
    private String certificateChain;
    /**
     * Defaults to LOCAL_CA, so validate takes the local-CA branch unless the page posts another
     * value. reset does not change it.
     */
    private String selectedCA = "LOCAL_CA";
    private String externalCA;

    public String getExternalCA() {
        return externalCA;
    }

    public void setExternalCA(String externalCA) {
        this.externalCA = externalCA;
    }

    public String getSelectedCA() {
        return selectedCA;
    }

    public void setSelectedCA(String selectedCA) {
        this.selectedCA = selectedCA;
    }

    /**
     * A single-value property kept next to the permittedRfc822NameValues array; nothing in this
     * class links the two.
     */
    private String permittedRFC822NameValue;

    public byte[] getFileInBytes() {
        return fileInBytes;
    }

    public void setFileInBytes(byte[] fileInBytes) {
        this.fileInBytes = fileInBytes;
    }

    /**
     * validate requires file to be non-null; fileInBytes is carried alongside it and is not
     * checked there.
     */
    private File file;
    private byte fileInBytes[];

    public void setCertificateAlias(String certificateAlias) {
        this.certificateAlias = certificateAlias;
    }

    /**
     * Overrides the base-form accessor and keeps the value in this class's own field, as setHmac
     * and both getters do.
     */
    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setCaCertificate(String caCertificate) {
        this.caCertificate = caCertificate;
    }

    public void setX509Certificate(String x509Certificate) {
        this.x509Certificate = x509Certificate;
    }

    public void setCertificateChain(String certificateChain) {
        this.certificateChain = certificateChain;
    }

    public String getCertificateAlias() {
        return certificateAlias;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getHmac() {
        return hmac;
    }

    public File getFile() {
        return file;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getCaCertificate() {
        return caCertificate;
    }

    public String getX509Certificate() {
        return x509Certificate;
    }

    public String getCertificateChain() {
        return certificateChain;
    }

    /**
     * Clears only the alias, purpose, CA name, certificate and chain. The file, the CA selection,
     * the external CA and all name-constraint fields keep their values.
     */
    @Override
    public void reset() {
        setCertificateAlias(null);
        setPurpose(null);
        setCaCertificate(null);
        setX509Certificate(null);
        setCertificateChain(null);
    }

    public boolean isNameConstraint() {
        return nameConstraint;
    }

    public void setNameConstraint(boolean nameConstraint) {
        this.nameConstraint = nameConstraint;
    }

    public boolean isPermittedRfcName() {
        return permittedRfcName;
    }

    public void setPermittedRfcName(boolean permittedRfcName) {
        this.permittedRfcName = permittedRfcName;
    }

    public boolean isPermittedDnsName() {
        return permittedDnsName;
    }

    public void setPermittedDnsName(boolean permittedDnsName) {
        this.permittedDnsName = permittedDnsName;
    }

    public boolean isPermittedIpAddress() {
        return permittedIpAddress;
    }

    public void setPermittedIpAddress(boolean permittedIpAddress) {
        this.permittedIpAddress = permittedIpAddress;
    }

    public boolean isPermittedDirectoryName() {
        return permittedDirectoryName;
    }

    public void setPermittedDirectoryName(boolean permittedDirectoryName) {
        this.permittedDirectoryName = permittedDirectoryName;
    }

    public boolean isExcludedRfcName() {
        return excludedRfcName;
    }

    public void setExcludedRfcName(boolean excludedRfcName) {
        this.excludedRfcName = excludedRfcName;
    }

    public boolean isExcludedDnsName() {
        return excludedDnsName;
    }

    public void setExcludedDnsName(boolean excludedDnsName) {
        this.excludedDnsName = excludedDnsName;
    }

    public boolean isExcludedIpAddress() {
        return excludedIpAddress;
    }

    public void setExcludedIpAddress(boolean excludedIpAddress) {
        this.excludedIpAddress = excludedIpAddress;
    }

    public boolean isExcludedDirectoryName() {
        return excludedDirectoryName;
    }

    public void setExcludedDirectoryName(boolean excludedDirectoryName) {
        this.excludedDirectoryName = excludedDirectoryName;
    }

    public String[] getPermittedRfc822NameValues() {
        return permittedRfc822NameValues;
    }

    public void setPermittedRfc822NameValues(String[] permittedRfc822NameValues) {
        this.permittedRfc822NameValues = permittedRfc822NameValues;
    }

    public String[] getPermittedDnsNameValues() {
        return permittedDnsNameValues;
    }

    public void setPermittedDnsNameValues(String[] permittedDnsNameValues) {
        this.permittedDnsNameValues = permittedDnsNameValues;
    }

    public String[] getPermittedIpAddressValues() {
        return permittedIpAddressValues;
    }

    public void setPermittedIpAddressValues(String[] permittedIpAddressValues) {
        this.permittedIpAddressValues = permittedIpAddressValues;
    }

    public String[] getPermittedDirectoryNameValues() {
        return permittedDirectoryNameValues;
    }

    public void setPermittedDirectoryNameValues(String[] permittedDirectoryNameValues) {
        this.permittedDirectoryNameValues = permittedDirectoryNameValues;
    }

    public String[] getExcludedRfc822NameValues() {
        return excludedRfc822NameValues;
    }

    public void setExcludedRfc822NameValues(String[] excludedRfc822NameValues) {
        this.excludedRfc822NameValues = excludedRfc822NameValues;
    }

    public String[] getExcludedDnsNameValues() {
        return excludedDnsNameValues;
    }

    public void setExcludedDnsNameValues(String[] excludedDnsNameValues) {
        this.excludedDnsNameValues = excludedDnsNameValues;
    }

    public String[] getExcludedIpAddressValues() {
        return excludedIpAddressValues;
    }

    public void setExcludedIpAddressValues(String[] excludedIpAddressValues) {
        this.excludedIpAddressValues = excludedIpAddressValues;
    }

    public String[] getExcludedDirectoryNameValues() {
        return excludedDirectoryNameValues;
    }

    public void setExcludedDirectoryNameValues(String[] excludedDirectoryNameValues) {
        this.excludedDirectoryNameValues = excludedDirectoryNameValues;
    }

    public String getPermittedRFC822NameValue() {
        return permittedRFC822NameValue;
    }

    public void setPermittedRFC822NameValue(String permittedRFC822NameValue) {
        this.permittedRFC822NameValue = permittedRFC822NameValue;
    }

    /**
     * Maximum lengths passed to validateLength: 50 for the local CA name and 500 for the
     * certificate alias.
     */
    public static final Integer LOCAL_CA_NAME_DB_LENGTH = 50;
    public static final Integer CERTIFICATE_ALIAS_DB_LENGTH = 500;

    /**
     * Reports at most one problem per call. Each failed check writes its message key to the
     * session as WARNING_MESSAGE, adds the localised text as an action error and returns. Callers
     * therefore learn the outcome only through obj_commonAction and the session, not through a
     * return value.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {
        String strMessage = "";
        // The alias is checked first for both CA choices; a null or empty alias fails before its
        // length is looked at.
        if (ASC_Util.isNullOrEmpty(getCertificateAlias())) {
            strMessage = "adss.console.mca.mc.certalias";
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
            obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
            return;
        }

        // A true result from validateLength is taken to mean the alias exceeds
        // CERTIFICATE_ALIAS_DB_LENGTH, giving the length message key instead of the missing-alias
        // one.
        if (ASC_FormValidations.validateLength(getCertificateAlias(), CERTIFICATE_ALIAS_DB_LENGTH)) {
            strMessage = "adss.console.mca.mc.certalias.length";
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
            obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
            return;
        }

        // The request file is required whatever CA is chosen, and the CA branches run only once it
        // is present.
        if (getFile() == null) {
            strMessage = "adss.console.mca.mc.pkcs10";
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
            obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
            return;
        } else if (getSelectedCA().equalsIgnoreCase("LOCAL_CA")) {
            // Purpose and CA name must both be present before any lookup, so the template and CA
            // lookups below never receive null or empty input.
            if (ASC_Util.isNullOrEmpty(getPurpose())) {
                strMessage = "adss.console.mca.mc.certpurpose";
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
                obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
                return;
            }
            if (ASC_Util.isNullOrEmpty(getCaCertificate())) {
                strMessage = "adss.console.mca.mc.cacert";
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
                obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
                return;
            }
            // The length limit of 50 is checked before existence, so a name that fails it never
            // reaches isLocalCaExists.
            if (ASC_FormValidations.validateLength(getCaCertificate(), LOCAL_CA_NAME_DB_LENGTH)) {
                strMessage = "adss.console.mca.mc.cacertificate.length";
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
                obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
                return;
            } else if (!ASC_Validation.isCertificateTemplateExists(getPurpose())) {
                strMessage = "adss.console.mca.mc.cacertificate.invalid.template";
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
                obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
                return;
            } else if (!ASC_Validation.isLocalCaExists(getCaCertificate())) {
                strMessage = "adss.console.mca.mc.cacertificate.invalid.certificate";
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
                obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
                return;
            }
        } else if (getSelectedCA().equalsIgnoreCase("EXTERNAL_CA")) {
            // The external branch ignores purpose and the local CA name. It needs only a non-empty
            // external CA that isExternalCaExists accepts.
            if (ASC_Util.isNullOrEmpty(getExternalCA())) {
                strMessage = "adss.console.mca.mc.certificate";
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
                obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
                return;
            }
            if (!ASC_Validation.isExternalCaExists(getExternalCA())) {
                strMessage = "adss.console.mca.mc.external.ca.invalid";
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", strMessage);
                obj_commonAction.addActionError(obj_commonAction.getText(strMessage));
                return;
            }
        }

        // Reached only after every earlier check passes, and only the alias is screened. An
        // exception from the check is logged here without adding an action error.
        try {
            validateInjection(obj_commonAction, new String[]{getCertificateAlias()});
        } catch (Exception e) {
            m_objLogManager.logException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Sets the module and sub-module keys inherited from ASC_CommonForm, then calls reset. Field
     * initialisers have already run, so selectedCA holds LOCAL_CA at this point.
     */
    public ASC_ManualCertificateForm() {
        super();
        super.m_strModule = "ADSS.Module.MANAGE_CAS";
        super.m_strSubModule = "ADSS.SubModule.MANAGE_CAS.IMPORT_PKCS10";
        reset();
    }
}
