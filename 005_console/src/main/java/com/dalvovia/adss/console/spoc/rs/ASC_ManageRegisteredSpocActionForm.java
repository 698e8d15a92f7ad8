/*
 * Holds the request state for a console page that lists, searches, inserts and updates registered
 * SPOC entries: the entry's country, URL, CVCA certificate details, status and its search filters,
 * with paging and method state inherited from ASC_CommonForm. reset clears the edit fields between
 * requests, but clears the search filters and page counters only when the method is initSearch.
 * validate first runs an injection check on the country code. For insert and update it then walks
 * an ordered chain of field checks, and each failure is posted both as a session warning and as an
 * action error on the given action.
 */
package com.dalvovia.adss.console.spoc.rs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Date;

import javax.servlet.http.HttpSession;

public class ASC_ManageRegisteredSpocActionForm extends ASC_CommonForm
{
    /**
     * Used only by validate, to log any exception raised while checking fields.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_ManageRegisteredSpocActionForm.class);   
    public static final String LIST = "list";
    public static final String SEARCH = "SEARCH";
        
    /**
     * validate compares getMethod() against INSERT and UPDATE lower-cased, so only the exact
     * method values "insert" and "update" trigger the field checks.
     */
    public static final String INSERT = "INSERT";
    public static final String UPDATE = "UPDATE";
    public static final String UPDATE_CERTIFICATE = "UPDATE_CERTIFICATE";
    public static final String DELETE = "DELETE";
    
    public static final String LIST_REGISTERED_SPOCS = "list_registeredspocs";
        
    public static final String MODULE_ID = "ADSS.Module.SPOC_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS";        
    
    /**
     * Zero is the cleared value that reset assigns.
     */
    private int spocId;
    private String countryName;
    private String countryCode;
    private String spocUrl;
    private String cvcaCertificate;
    private String caReference;
    private String holderReference;
    private String readAccessRights;
    private Date validFrom;
    private Date validTo;
    private String linkedCertificate;
    private String linkedCertCaRef;
    private String linkedCertHolderRef;
    private String callerId;
    private String messageID;
    private String requestType;    
    private String status;
    /**
     * The search fields hold list filters and are separate from the edit fields, so that editing
     * an entry does not disturb the current search.
     */
    private String searchStatus;
    /**
     * validate requires this alias to be non-empty, not "none" in any letter case, and within the
     * length limit of 50.
     */
    private String cvcaCertificateAlias;
    private String searchId;
    private String searchCountryName;
    private String searchCountryCode;


    public String getCvcaCertificateAlias() {
		return cvcaCertificateAlias;
	}

	public void setCvcaCertificateAlias(String cvcaCertificateAlias) {
		this.cvcaCertificateAlias = cvcaCertificateAlias;
	}

	public int getSpocId() {
		return spocId;
	}

	public void setSpocId(int spocId) {
		this.spocId = spocId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getSpocUrl() {
		return spocUrl;
	}

	public void setSpocUrl(String spocUrl) {
		this.spocUrl = spocUrl;
	}

	public String getCvcaCertificate() {
		return cvcaCertificate;
	}

	public void setCvcaCertificate(String cvcaCertificate) {
		this.cvcaCertificate = cvcaCertificate;
	}

	public String getCaReference() {
		return caReference;
	}

	public void setCaReference(String caReference) {
		this.caReference = caReference;
	}

	public String getHolderReference() {
		return holderReference;
	}

	public void setHolderReference(String holderReference) {
		this.holderReference = holderReference;
	}

	public String getReadAccessRights() {
		return readAccessRights;
	}

	public void setReadAccessRights(String readAccessRights) {
		this.readAccessRights = readAccessRights;
	}
	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public String getLinkedCertificate() {
		return linkedCertificate;
	}

	public void setLinkedCertificate(String linkedCertificate) {
		this.linkedCertificate = linkedCertificate;
	}

	public String getLinkedCertCaRef() {
		return linkedCertCaRef;
	}

	public void setLinkedCertCaRef(String linkedCertCaRef) {
		this.linkedCertCaRef = linkedCertCaRef;
	}

	public String getLinkedCertHolderRef() {
		return linkedCertHolderRef;
	}

	public void setLinkedCertHolderRef(String linkedCertHolderRef) {
		this.linkedCertHolderRef = linkedCertHolderRef;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
    public String getSearchCountryName() {
		return searchCountryName;
	}

	public void setSearchCountryName(String searchCountryName) {
		this.searchCountryName = searchCountryName;
	}

	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchCountryCode() {
		return searchCountryCode;
	}

	public void setSearchCountryCode(String searchCountryCode) {
		this.searchCountryCode = searchCountryCode;
	}

	@Override
    public void reset() {
		setSpocId(0);
		setCountryName("");
		setSpocUrl("");
		setCvcaCertificate("");
		setCaReference("");
		setFetchDirection("");
        // The method is compared case-insensitively, and only initSearch wipes the filters and
        // page counters. Any other method, such as paging through results, keeps the current
        // filters and page position.
        if (getMethod() != null && getMethod().equalsIgnoreCase("initSearch")) {
			// The page counters take long values, hence the 0l literals.
			setTotalPages(0l);
			setCurrentPageNo(0l);
			setSearchId("");
			setSearchCountryCode("");
			setSearchCountryName("");            
			setSearchStatus("");
        }
    }

	public String getCallerId() {
		return callerId;
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	
	/**
	 * Results are reported through the session and the action, not returned. Callers must check
	 * the action's errors to know whether the form passed.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
            try {
                // Runs for every method, not just insert and update, and covers only the country
                // code.
                validateInjection(a_objCommonAction, new String[]{countryCode});

                // The null and empty guards come before equals, so an unset method skips the
                // checks rather than failing. The comparison is case-sensitive, unlike the one in
                // reset.
                if (getMethod() != null && !getMethod().equals("") && (getMethod().equals(INSERT.toLowerCase()) || getMethod().equals(UPDATE.toLowerCase()))) {
                    // The else-if chain stops at the first failure, so a submit shows at most one
                    // field warning. The order is status, alias, country, URL. For example, status
                    // "ACTIVE" with alias "none" yields only the choose-certificate message, even
                    // if the URL is also blank.
                    if ( ASC_Util.isNullOrEmpty(getStatus())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.required"));
                    }else if (!ASC_Validation.exists(getStatus(), new String[]{"ACTIVE", "INACTIVE"})) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.required"));
                    }else if (ASC_FormValidations.validateLength(getStatus(), 20)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.length");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.length"));
                    }else if (ASC_Util.isNullOrEmpty(getCvcaCertificateAlias()) || getCvcaCertificateAlias().equalsIgnoreCase("none")) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.choose.cvca.cert");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.choose.cvca.cert"));
                    }else if (ASC_FormValidations.validateLength(getCvcaCertificateAlias(), 50)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.choose.cvca.cert.length");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.choose.cvca.cert.length"));
                    }else if (ASC_Util.isNullOrEmpty(getCountryCode())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.registeredSpoc.country.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.registeredSpoc.country.required"));
                    }else if (ASC_FormValidations.validateLength(getCountryCode(), 20)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.registeredSpoc.country.length");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.registeredSpoc.country.length"));
                    }else if (!ASC_FormValidations.isValidISOCountry(getCountryCode())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.registeredSpoc.country.invalid");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.registeredSpoc.country.invalid"));
                    }else if (ASC_Util.isNullOrEmpty(getSpocUrl())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.registeredSpoc.valid.url.required");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.registeredSpoc.valid.url.required"));
                    }else if (ASC_FormValidations.validateLength(getSpocUrl(), 500)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.registeredSpoc.valid.url.length");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.registeredSpoc.valid.url.length"));
                    }else if (!ASC_FormValidations.validateUrl(getSpocUrl())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.registeredSpoc.valid.url");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.registeredSpoc.valid.url"));
                    }
                }
            } catch (Exception ex) {
				m_objLogManager.logException(ex.getLocalizedMessage(), ex);
            }
	}
}
