package com.dalvovia.adss.console.scvp.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

/**
 * The Class ASC_ManageScvpAccessControlActionForm.
 *
 */
public class ASC_ManageScvpAccessControlActionForm extends ASC_CommonForm {

    /** The Constant PRELOAD. */
    public static final String PRELOAD = "preload";

    // Initialize Attributes methods which can be performed on
    /** The Constant INIT_INSERT_DN_ATTRIBUTES. */
    public static final String INIT_INSERT_DN_ATTRIBUTES = "initInsertDNattributes";

    /** The Constant INIT_INSERT_IP_ATTRIBUTES. */
    public static final String INIT_INSERT_IP_ATTRIBUTES = "initInsertIPattributes";

    /** The Constant INIT_UPDATE_DN_ATTRIBUTES. */
    public static final String INIT_UPDATE_DN_ATTRIBUTES = "initUpdateDNattributes";

    /** The Constant INIT_UPDATE_IP_ATTRIBUTES. */
    public static final String INIT_UPDATE_IP_ATTRIBUTES = "initUpdateIPattributes";

    /** The Constant MOVE_TO_ACCESS_CONTROL. */
    public static final String MOVE_TO_ACCESS_CONTROL = "moveToAccessControl";

    /** The Constant FULLACCESS. */
    public static final String FULLACCESS = "fullaccess";

    /** The Constant FILTEREDACCESS. */
    public static final String FILTEREDACCESS = "filteraccess";

    /** The Constant ADD_IN_SSL_CLIENT_ATTRIBUTES. */
    public static final String ADD_IN_SSL_CLIENT_ATTRIBUTES = "addinssl";

    /** The Constant ADD_IN_REQUEST_ATTRIBUTES. */
    public static final String ADD_IN_REQUEST_ATTRIBUTES = "addinrequest";

    /** The Constant ADD_IN_IP_ATTRIBUTES. */
    public static final String ADD_IN_IP_ATTRIBUTES = "addinip";

    /** The Constant EDIT_SSL_CLIENT_ATTRIBUTES. */
    public static final String EDIT_SSL_CLIENT_ATTRIBUTES = "editssl";

    /** The Constant EDIT_REQUEST_ATTRIBUTES. */
    public static final String EDIT_REQUEST_ATTRIBUTES = "editrequest";

    /** The Constant EDIT_IP_ATTRIBUTES. */
    public static final String EDIT_IP_ATTRIBUTES = "editip";

    /** The Constant LIST_SSL_CLIENT_ATTRIBUTES. */
    public static final String LIST_SSL_CLIENT_ATTRIBUTES = "list_sslClientCertAttribute";

    /** The Constant LIST_REQUEST_ATTRIBUTES. */
    public static final String LIST_REQUEST_ATTRIBUTES = "list_requestClientCertAttribute";

    /** The Constant LIST_IP_ATTRIBUTES. */
    public static final String LIST_IP_ATTRIBUTES = "list_ipClientCertAttribute";

    /** The Constant TRUE. */
    public static final String TRUE = "TRUE";

    /** The Constant FALSE. */
    public static final String FALSE = "FALSE";

    // Check EXCLUDE / INCLUDE Radio button
    /** The Constant INCLUDE. */
    public static final String INCLUDE = "include";

    /** The Constant EXCLUDE. */
    public static final String EXCLUDE = "exclude";

    /** The Constant UPDATE. */
    public static final String UPDATE = "UPDATE";

    // Constants for XML nodes
    /** The Constant XML_ACCSEECONTROL. */
    public static final String XML_ACCSEECONTROL = "AccessControl";

    /** The Constant XML_FULLACCSEE. */
    public static final String XML_FULLACCSEE = "FullAccess";

    /** The Constant XML_FILTEREDACCESS. */
    public static final String XML_FILTEREDACCESS = "FilteredAccess";

    /** The Constant XML_SIGNINGCERTIFICATE. */
    public static final String XML_SIGNINGCERTIFICATE = "SigningCertificate";

    /** The Constant XML_CERTIFICATEINTRUSTMANAGER. */
    public static final String XML_CERTIFICATEINTRUSTMANAGER = "CertificateInTrustManager";

    /** The Constant XML_FILTERCRITERIA. */
    public static final String XML_FILTERCRITERIA = "FilterCriteria";

    /** The Constant XML_SSLCLIENTCERTIFICATE. */
    public static final String XML_SSLCLIENTCERTIFICATE = "SslClientCertificate";

    /** The Constant XML_IPADDRESS. */
    public static final String XML_IPADDRESS = "IpAddress";

    /** The Constant XML_INCLUDE. */
    public static final String XML_INCLUDE = "Include";

    /** The Constant XML_SUBJECTDN. */
    public static final String XML_SUBJECTDN = "SubjectDN";

    /** The Constant XML_ISSUERDN. */
    public static final String XML_ISSUERDN = "IssuerDN";

    /** The Constant XML_EXCLUDE. */
    public static final String XML_EXCLUDE = "Exclude";

    /** The Constant XML_CN. */
    public static final String XML_CN = "CN";

    /** The Constant XML_OU. */
    public static final String XML_OU = "OU";

    /** The Constant XML_O. */
    public static final String XML_O = "O";

    /** The Constant XML_C. */
    public static final String XML_C = "C";

    /** The Constant XML_ADDRESS. */
    public static final String XML_ADDRESS = "Address";

    /** The Constant m_objLogManager. */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(
            ASC_ManageScvpAccessControlActionForm.class);

    /** The access type. */
    private String accessType;

    /** The ssl client access. */
    private boolean sslClientAccess;

    /** The request access. */
    private boolean requestAccess;

    /** The ip access. */
    private boolean ipAccess;

    /** The ssl client cert in trust manager. */
    private String sslClientCertInTrustManager;

    /** The request cert in trust manager. */
    private String requestCertInTrustManager;

    /** The ssl client cert attributes. */
    private String sslClientCertAttributes;

    /** The request client cert attributes. */
    private String requestClientCertAttributes;

    /** The ip client cert attributes. */
    private String ipClientCertAttributes;

    /** The add edit attribute in. */
    private String addEditAttributeIn;

    /** The removed items. */
    private String removedItems;

    /** The incexc dn atrributes. */
    private String incexcDnAtrributes;

    // SUBJECT DN ATTRIBUTES
    /** The subject common name. */
    private String subjectCommonName;

    /** The subject organisation unit. */
    private String subjectOrganisationUnit;

    /** The subject organisation. */
    private String subjectOrganisation;

    /** The subject country. */
    private String subjectCountry;

    // ISSUER ATTRIBUTES
    /** The issuer common name. */
    private String issuerCommonName;

    /** The issuer organisation unit. */
    private String issuerOrganisationUnit;

    /** The issuer organisation. */
    private String issuerOrganisation;

    /** The issuer country. */
    private String issuerCountry;

    /** The previous DN attributes. */
    private String previousDNattributes;

    /** The ip address. */
    private String ipAddress;

    /** The xml. */
    private String xml;

    /**
     * Sets the access type.
     *
     * @param accessType
     *            the new access type
     */
    public void setAccessType(String accessType) {
        // validate accepts only FULLACCESS ("fullaccess") or FILTEREDACCESS ("filteraccess"),
        // compared case-sensitively. It calls equals on this value, so it must be set before
        // validate runs.
        this.accessType = accessType;
    }

    /**
     * Gets the access type.
     *
     * @return the access type
     */
    public String getAccessType() {
        return this.accessType;
    }

    /**
     * Sets the ssl client access.
     *
     * @param sslClientAccess
     *            the new ssl client access
     */
    public void setSslClientAccess(boolean sslClientAccess) {
        // When false, validate skips both the sslClientCertInTrustManager check and the
        // include/exclude check.
        this.sslClientAccess = sslClientAccess;
    }

    /**
     * Checks if is ssl client access.
     *
     * @return true, if is ssl client access
     */
    public boolean isSslClientAccess() {
        return this.sslClientAccess;
    }

    /**
     * Sets the request access.
     *
     * @param requestAccess
     *            the new request access
     */
    public void setRequestAccess(boolean requestAccess) {
        // When false, validate skips the requestCertInTrustManager check.
        this.requestAccess = requestAccess;
    }

    /**
     * Checks if is request access.
     *
     * @return true, if is request access
     */
    public boolean isRequestAccess() {
        return this.requestAccess;
    }

    /**
     * Sets the ip access.
     *
     * @param ipAccess
     *            the new ip access
     */
    public void setIpAccess(boolean ipAccess) {
        this.ipAccess = ipAccess;
    }

    /**
     * Checks if is ip access.
     *
     * @return true, if is ip access
     */
    public boolean isIpAccess() {
        return this.ipAccess;
    }

    /**
     * Sets the ssl client cert in trust manager.
     *
     * @param sslClientCertInTrustManager
     *            the new ssl client cert in trust manager
     */
    public void setSslClientCertInTrustManager(String sslClientCertInTrustManager) {
        // While SSL client access is on, validate accepts only the exact strings TRUE or FALSE, so
        // "true" in lower case is rejected. A null value is dereferenced by the check.
        this.sslClientCertInTrustManager = sslClientCertInTrustManager;
    }

    /**
     * Gets the ssl client cert in trust manager.
     *
     * @return the ssl client cert in trust manager
     */
    public String getSslClientCertInTrustManager() {
        return this.sslClientCertInTrustManager;
    }

    /**
     * Sets the request cert in trust manager.
     *
     * @param requestCertInTrustManager
     *            the new request cert in trust manager
     */
    public void setRequestCertInTrustManager(String requestCertInTrustManager) {
        // While request access is on, validate accepts only the exact strings TRUE or FALSE,
        // compared case-sensitively.
        this.requestCertInTrustManager = requestCertInTrustManager;
    }

    /**
     * Gets the request cert in trust manager.
     *
     * @return the request cert in trust manager
     */
    public String getRequestCertInTrustManager() {
        return this.requestCertInTrustManager;
    }

    /**
     * Sets the ssl client cert attributes.
     *
     * @param sslClientCertAttributes
     *            the new ssl client cert attributes
     */
    public void setSslClientCertAttributes(String sslClientCertAttributes) {
        this.sslClientCertAttributes = sslClientCertAttributes;
    }

    /**
     * Gets the ssl client cert attributes.
     *
     * @return the ssl client cert attributes
     */
    public String getSslClientCertAttributes() {
        return this.sslClientCertAttributes;
    }

    /**
     * Sets the request client cert attributes.
     *
     * @param requestClientCertAttributes
     *            the new request client cert attributes
     */
    public void setRequestClientCertAttributes(String requestClientCertAttributes) {
        this.requestClientCertAttributes = requestClientCertAttributes;
    }

    /**
     * Gets the request client cert attributes.
     *
     * @return the request client cert attributes
     */
    public String getRequestClientCertAttributes() {
        return this.requestClientCertAttributes;
    }

    /**
     * Sets the ip client cert attributes.
     *
     * @param ipClientCertAttributes
     *            the new ip client cert attributes
     */
    public void setIpClientCertAttributes(String ipClientCertAttributes) {
        this.ipClientCertAttributes = ipClientCertAttributes;
    }

    /**
     * Gets the ip client cert attributes.
     *
     * @return the ip client cert attributes
     */
    public String getIpClientCertAttributes() {
        return this.ipClientCertAttributes;
    }

    /**
     * Sets the adds the edit attribute in.
     *
     * @param addEditAttributeIn
     *            the new adds the edit attribute in
     */
    public void setAddEditAttributeIn(String addEditAttributeIn) {
        this.addEditAttributeIn = addEditAttributeIn;
    }

    /**
     * Gets the adds the edit attribute in.
     *
     * @return the adds the edit attribute in
     */
    public String getAddEditAttributeIn() {
        return this.addEditAttributeIn;
    }

    /**
     * Sets the removed items.
     *
     * @param removedItems
     *            the new removed items
     */
    public void setRemovedItems(String removedItems) {
        this.removedItems = removedItems;
    }

    /**
     * Gets the removed items.
     *
     * @return the removed items
     */
    public String getRemovedItems() {
        return this.removedItems;
    }

    /**
     * Sets the incexc dn atrributes.
     *
     * @param incexcDnAtrributes
     *            the new incexc dn atrributes
     */
    public void setIncexcDnAtrributes(String incexcDnAtrributes) {
        // Checked only when SSL client access is on and its cert-in-trust-manager value is TRUE.
        // It must then be INCLUDE or EXCLUDE exactly.
        this.incexcDnAtrributes = incexcDnAtrributes;
    }

    /**
     * Gets the incexc dn atrributes.
     *
     * @return the incexc dn atrributes
     */
    public String getIncexcDnAtrributes() {
        return this.incexcDnAtrributes;
    }

    /**
     * Sets the subject common name.
     *
     * @param subjectCommonName
     *            the new subject common name
     */
    public void setSubjectCommonName(String subjectCommonName) {
        this.subjectCommonName = subjectCommonName;
    }

    /**
     * Gets the subject common name.
     *
     * @return the subject common name
     */
    public String getSubjectCommonName() {
        return this.subjectCommonName;
    }

    /**
     * Sets the subject organisation unit.
     *
     * @param subjectOrganisationUnit
     *            the new subject organisation unit
     */
    public void setSubjectOrganisationUnit(String subjectOrganisationUnit) {
        this.subjectOrganisationUnit = subjectOrganisationUnit;
    }

    /**
     * Gets the subject organisation unit.
     *
     * @return the subject organisation unit
     */
    public String getSubjectOrganisationUnit() {
        return this.subjectOrganisationUnit;
    }

    /**
     * Sets the subject organisation.
     *
     * @param subjectOrganisation
     *            the new subject organisation
     */
    public void setSubjectOrganisation(String subjectOrganisation) {
        this.subjectOrganisation = subjectOrganisation;
    }

    /**
     * Gets the subject organisation.
     *
     * @return the subject organisation
     */
    public String getSubjectOrganisation() {
        return this.subjectOrganisation;
    }

    /**
     * Sets the subject country.
     *
     * @param subjectCountry
     *            the new subject country
     */
    public void setSubjectCountry(String subjectCountry) {
        this.subjectCountry = subjectCountry;
    }

    /**
     * Gets the subject country.
     *
     * @return the subject country
     */
    public String getSubjectCountry() {
        return this.subjectCountry;
    }

    /**
     * Sets the issuer common name.
     *
     * @param issuerCommonName
     *            the new issuer common name
     */
    public void setIssuerCommonName(String issuerCommonName) {
        this.issuerCommonName = issuerCommonName;
    }

    /**
     * Gets the issuer common name.
     *
     * @return the issuer common name
     */
    public String getIssuerCommonName() {
        return this.issuerCommonName;
    }

    /**
     * Sets the issuer organisation unit.
     *
     * @param issuerOrganisationUnit
     *            the new issuer organisation unit
     */
    public void setIssuerOrganisationUnit(String issuerOrganisationUnit) {
        this.issuerOrganisationUnit = issuerOrganisationUnit;
    }

    /**
     * Gets the issuer organisation unit.
     *
     * @return the issuer organisation unit
     */
    public String getIssuerOrganisationUnit() {
        return this.issuerOrganisationUnit;
    }

    /**
     * Sets the issuer organisation.
     *
     * @param issuerOrganisation
     *            the new issuer organisation
     */
    public void setIssuerOrganisation(String issuerOrganisation) {
        this.issuerOrganisation = issuerOrganisation;
    }

    /**
     * Gets the issuer organisation.
     *
     * @return the issuer organisation
     */
    public String getIssuerOrganisation() {
        return this.issuerOrganisation;
    }

    /**
     * Sets the issuer country.
     *
     * @param issuerCountry
     *            the new issuer country
     */
    public void setIssuerCountry(String issuerCountry) {
        this.issuerCountry = issuerCountry;
    }

    /**
     * Gets the issuer country.
     *
     * @return the issuer country
     */
    public String getIssuerCountry() {
        return this.issuerCountry;
    }

    /**
     * Sets the previous DNattributes.
     *
     * @param previousDNattributes
     *            the new previous DNattributes
     */
    public void setPreviousDNattributes(String previousDNattributes) {
        this.previousDNattributes = previousDNattributes;
    }

    /**
     * Gets the previous DNattributes.
     *
     * @return the previous DNattributes
     */
    public String getPreviousDNattributes() {
        return this.previousDNattributes;
    }

    /**
     * Sets the ip address.
     *
     * @param ipAddress
     *            the new ip address
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Gets the ip address.
     *
     * @return the ip address
     */
    public String getIpAddress() {
        return this.ipAddress;
    }

    /**
     * Sets the xml.
     *
     * @param xml
     *            the new xml
     */
    public void setXml(String xml) {
        this.xml = xml;
    }

    /**
     * Gets the xml.
     *
     * @return the xml
     */
    public String getXml() {
        return this.xml;
    }

    /**
     * Checks the submitted values in a fixed order. An invalid access type or SSL client value
     * stops at once with a single error. A bad request value does not return, so it can be
     * reported together with a bad include/exclude choice. Every failure is written both as a
     * session warning and as an action error. validate reads neither ipAccess nor the DN, IP or
     * attribute list fields.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {

        // Returning from this branch means no further checks run, so only this error is reported.
        // A null accessType throws here instead of being reported.
        if (!(getAccessType().equals(FULLACCESS) || getAccessType().equals(FILTEREDACCESS))) {
            // The session receives the raw message key, while the action error below receives the
            // text resolved through getText.
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.tsa.ac.accessType.invalid");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.tsa.ac.accessType.invalid"));
            return;
        }
        // The SSL value is read only when SSL client access is on, so it may be null while that
        // flag is false.
        if (isSslClientAccess()
                && !(getSslClientCertInTrustManager().equals(TRUE) || getSslClientCertInTrustManager().equals(FALSE))) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                    "adss.console.tsa.ac.sslClientCertInTrustManager.invalid");
            obj_commonAction
                    .addActionError(obj_commonAction.getText("adss.console.tsa.ac.sslClientCertInTrustManager.invalid"));
            // After this return, an enabled SSL client value below is known to be exactly TRUE or
            // FALSE.
            return;
        }

        // There is no return after this branch, so the include/exclude check still runs when this
        // fails.
        if (isRequestAccess()
                && !(getRequestCertInTrustManager().equals(TRUE) || getRequestCertInTrustManager().equals(FALSE))) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                    "adss.console.tsa.ac.sslClientCertInTrustManager.invalid");
            obj_commonAction
                    .addActionError(obj_commonAction.getText("adss.console.tsa.ac.sslClientCertInTrustManager.invalid"));
        }

        // Arrays.asList(...).contains uses equals and returns false for null, so a missing
        // include/exclude choice is rejected like any other unknown value.
        String[] rdo_arr = { INCLUDE, EXCLUDE };
        // When SSL client access is on, this value cannot be null here, because the earlier check
        // either returned or confirmed TRUE or FALSE.
        if (isSslClientAccess() && (getSslClientCertInTrustManager().equals(TRUE))) {
            if (!(Arrays.asList(rdo_arr).contains(getIncexcDnAtrributes()))) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                        "adss.console.scvp.ac.sslClientCertInTrustManager.invalid");
                obj_commonAction
                        .addActionError(obj_commonAction.getText("adss.console.scvp.ac.sslClientCertInTrustManager.invalid"));
            }
        }
    }
}
