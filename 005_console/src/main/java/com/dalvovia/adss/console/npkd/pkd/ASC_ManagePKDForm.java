/*
 * Holds the values of the PKD settings form: upload and download server addresses, ports,
 * credentials, TLS certificate values and SSL flags, the download schedule and content flags, the
 * manual-download choices and paging fields. Each field is a plain bean property. validate reads
 * the fields back through their getters and picks one of three rule sets by the string getMethod()
 * returns. Each failed rule stores its message key as a session warning and adds the localized
 * text as an error on the passed action, so callers learn of problems through that action rather
 * than a return value. The manual-download rules also need a country map already stored in the
 * request session.
 */
package com.dalvovia.adss.console.npkd.pkd;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpSession;

public class ASC_ManagePKDForm extends ASC_CommonForm {
    /**
     * One logger shared by all instances; validate uses it only to log exceptions it catches.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManagePKDForm.class);
    // Module information
    public static final String MODULE_ID = "ADSS.Module.NPKD_SERVICE";  
    public static final String SUB_MODULE_ID = "ADSS.SubModule.NPKD_SERVICE.ICAO_PKD";
    
    /**
     * Each of these keys holds a string equal to its own constant name.
     */
    public static final String UPLOAD_PKD_SERVER_ADDRESS = "UPLOAD_PKD_SERVER_ADDRESS";
    public static final String UPLOAD_PKD_SERVER_PORT = "UPLOAD_PKD_SERVER_PORT";
    public static final String UPLOAD_PKD_SERVER_USER = "UPLOAD_PKD_SERVER_USER";
    public static final String UPLOAD_PKD_SERVER_PASSWORD = "UPLOAD_PKD_SERVER_PASSWORD";
    public static final String UPLOAD_PKD_TLS_CERT = "UPLOAD_PKD_TLS_CERT";
    
    public static final String DOWNLOAD_PKD_SERVER_ADDRESS = "DOWNLOAD_PKD_SERVER_ADDRESS";
    public static final String DOWNLOAD_PKD_SERVER_PORT = "DOWNLOAD_PKD_SERVER_PORT";
    public static final String DOWNLOAD_PKD_SERVER_USER = "DOWNLOAD_PKD_SERVER_USER";
    public static final String DOWNLOAD_PKD_SERVER_PASSWORD = "DOWNLOAD_PKD_SERVER_PASSWORD";
    public static final String DOWNLOAD_PKD_TLS_CERT = "DOWNLOAD_PKD_TLS_CERT";
    public static final String DOWNLOAD_PKD_INTERVAL = "DOWNLOAD_PKD_INTERVAL";
    public static final String DOWNLOAD_PKD_RETRY = "DOWNLOAD_PKD_RETRY";
    public static final String DOWNLOAD_PKD_NON_CONFORMANT_OBJECT = "DOWNLOAD_PKD_NON_CONFORMANT_OBJECT";
    public static final String DOWNLOAD_PKD_MASTER_LISTS = "DOWNLOAD_PKD_MASTER_LISTS";
    public static final String DOWNLOAD_PKD_CRLS = "DOWNLOAD_PKD_CRLS";
    public static final String DOWNLOAD_PKD_DS_CERTIFICATES = "DOWNLOAD_PKD_DS_CERTIFICATES";
    /**
     * Unlike the keys above, this value differs from its constant's name.
     */
    public static final String SSL_CLIENT_AUTH_CERTS_LIST_KEY = "list_sslClientAuthCertificates";
	
	/**
	 * Three update-kind markers whose values also match their constant names.
	 */
	public static final String UPDATE_UPLOAD = "UPDATE_UPLOAD";
	public static final String UPDATE_DOWNLOAD = "UPDATE_DOWNLOAD";
	public static final String UPDATE_DOWNLOAD_FROM_LDAP = "UPDATE_DOWNLOAD_FROM_LDAP";
	
    /**
     * Upload server addresses are an array; validate checks each entry on its own and also rejects
     * the array when it holds repeated entries.
     */
    private String[] uploadPkdServerAddresses;
    /**
     * The port is kept as text so validate can report an empty port separately from one that is
     * not an integer.
     */
    private String uploadPkdServerPort;
    private String uploadPkdServerUser;
    private String uploadPkdServerPassword;
    private String uploadPkdTlsCert;
    /**
     * When true, validate also requires a TLS certificate value and checks its length.
     */
    private boolean uploadCommunicateOverSSL;
    
	private String[] downloadPkdServerAddresses;
    private String downloadPkdServerPort;
    private String downloadPkdServerUser;
    private String downloadPkdServerPassword;
    private String downloadPkdTlsCert;
    private boolean downloadCommunicateOverSSL;
    /**
     * Interval and retry are text as well; validate parses them with Integer.parseInt only after
     * isValidInteger has accepted them.
     */
    private String downloadPkdInterval;
    private String downloadPkdRetry;
    /**
     * At least one of the master-list, CRL and DS-certificate flags must be true for a download
     * update to pass validation; the non-conformant flag plays no part in that rule.
     */
    private boolean downloadNonConformant = false; 
    private boolean downloadMasterLists = false; 
    private boolean downloadCRLs = false;  
    private boolean downloadDsCertificates = false;
	/**
	 * Must equal one of the keys of manualTypeOptionsMap exactly, because containsKey compares
	 * case-sensitively.
	 */
	private String manualType;
	/**
	 * Static, so every form shares the same map. LinkedHashMap keeps insertion order, so iteration
	 * yields DS_CERT, CRL, MASTER_LIST, ALL in that order; the keys are the codes validate
	 * accepts.
	 */
	private static final LinkedHashMap<String, String> manualTypeOptionsMap = new LinkedHashMap<String, String>();
    static {
    	manualTypeOptionsMap.put("DS_CERT", "DS Certificate");
    	manualTypeOptionsMap.put("CRL", "CRL");
    	manualTypeOptionsMap.put("MASTER_LIST", "Master List");
        manualTypeOptionsMap.put("ALL", "All");
    }
    /**
     * Must be either a code that isValidISOCountry accepts or "all" in any case, and must also be
     * a key of the countryListPKD session map.
     */
    private String manualContry;
    /**
     * Held as an Integer rather than text, unlike the other numeric fields, and passed to
     * isValidInteger as it is.
     */
    private Integer manualPkdVersion;
    private boolean manualNonConformant;
    
  // List pagination
	private String currentPage;
	/**
	 * Paging positions are kept as plain strings; this class only stores and returns them.
	 */
	private String nextPage;
	private String previousPage;
	  
    public ASC_ManagePKDForm()
    {
    	// Java runs the field initializers before this body, so any value reset assigns overrides
    	// the false defaults declared above.
    	reset();
    }

	public String[] getUploadPkdServerAddresses() {
		return uploadPkdServerAddresses;
	}

	public void setUploadPkdServerAddresses(String[] uploadPkdServerAddresses) {
		this.uploadPkdServerAddresses = uploadPkdServerAddresses;
	}

	public String getUploadPkdServerPort() {
		return uploadPkdServerPort;
	}

	public void setUploadPkdServerPort(String uploadPkdServerPort) {
		this.uploadPkdServerPort = uploadPkdServerPort;
	}

	public String getUploadPkdServerUser() {
		return uploadPkdServerUser;
	}

	public void setUploadPkdServerUser(String uploadPkdServerUser) {
		this.uploadPkdServerUser = uploadPkdServerUser;
	}

	public String getUploadPkdTlsCert() {
		return uploadPkdTlsCert;
	}

	public void setUploadPkdTlsCert(String uploadPkdTlsCert) {
		this.uploadPkdTlsCert = uploadPkdTlsCert;
	}

	public boolean isUploadCommunicateOverSSL() {
		return uploadCommunicateOverSSL;
	}

	public void setUploadCommunicateOverSSL(boolean uploadCommunicateOverSSL) {
		this.uploadCommunicateOverSSL = uploadCommunicateOverSSL;
	}

	public boolean isDownloadCommunicateOverSSL() {
		return downloadCommunicateOverSSL;
	}

	public void setDownloadCommunicateOverSSL(boolean downloadCommunicateOverSSL) {
		this.downloadCommunicateOverSSL = downloadCommunicateOverSSL;
	}

	public String[] getDownloadPkdServerAddresses() {
		return downloadPkdServerAddresses;
	}

	public void setDownloadPkdServerAddresses(String[] downloadPkdServerAddresses) {
		this.downloadPkdServerAddresses = downloadPkdServerAddresses;
	}

	public String getDownloadPkdServerPort() {
		return downloadPkdServerPort;
	}

	public void setDownloadPkdServerPort(String downloadPkdServerPort) {
		this.downloadPkdServerPort = downloadPkdServerPort;
	}

	public String getDownloadPkdServerUser() {
		return downloadPkdServerUser;
	}

	public void setDownloadPkdServerUser(String downloadPkdServerUser) {
		this.downloadPkdServerUser = downloadPkdServerUser;
	}

	public String getUploadPkdServerPassword() {
		return uploadPkdServerPassword;
	}

	public void setUploadPkdServerPassword(String uploadPkdServerPassword) {
		this.uploadPkdServerPassword = uploadPkdServerPassword;
	}

	public String getDownloadPkdServerPassword() {
		return downloadPkdServerPassword;
	}

	public void setDownloadPkdServerPassword(String downloadPkdServerPassword) {
		this.downloadPkdServerPassword = downloadPkdServerPassword;
	}

	public String getDownloadPkdTlsCert() {
		return downloadPkdTlsCert;
	}

	public void setDownloadPkdTlsCert(String downloadPkdTlsCert) {
		this.downloadPkdTlsCert = downloadPkdTlsCert;
	}

	public String getDownloadPkdInterval() {
		return downloadPkdInterval;
	}

	public void setDownloadPkdInterval(String downloadPkdInterval) {
		this.downloadPkdInterval = downloadPkdInterval;
	}

	public String getDownloadPkdRetry() {
		return downloadPkdRetry;
	}

	public void setDownloadPkdRetry(String downloadPkdRetry) {
		this.downloadPkdRetry = downloadPkdRetry;
	}

	public boolean isDownloadNonConformant() {
		return downloadNonConformant;
	}

	public void setDownloadNonConformant(boolean downloadNonConformant) {
		this.downloadNonConformant = downloadNonConformant;
	}

	public String getManualType() {
		return manualType;
	}

	/**
	 * Returns the shared static map itself, not a copy, so a change made through it is seen by
	 * every form.
	 */
	public LinkedHashMap<String, String> getManualTypeOptionsMap() {
		return manualTypeOptionsMap;
	}

	public void setManualType(String manualType) {
		this.manualType = manualType;
	}

	public String getManualContry() {
		return manualContry;
	}

	public void setManualContry(String manualContry) {
		this.manualContry = manualContry;
	}

	public Integer getManualPkdVersion() {
		return manualPkdVersion;
	}

	public void setManualPkdVersion(Integer manualPkdVersion) {
		this.manualPkdVersion = manualPkdVersion;
	}

	public boolean isManualNonConformant() {
		return manualNonConformant;
	}

	public void setManualNonConformant(boolean manualNonConformant) {
		this.manualNonConformant = manualNonConformant;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public void setPreviousPage(String previousPage) {
		this.previousPage = previousPage;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public String getNextPage() {
		return nextPage;
	}

	public String getPreviousPage() {
		return previousPage;
	}

	public boolean isDownloadMasterLists() {
		return downloadMasterLists;
	}

	public void setDownloadMasterLists(boolean downloadMasterLists) {
		this.downloadMasterLists = downloadMasterLists;
	}

	public boolean isDownloadCRLs() {
		return downloadCRLs;
	}

	public void setDownloadCRLs(boolean downloadCRLs) {
		this.downloadCRLs = downloadCRLs;
	}

	public boolean isDownloadDsCertificates() {
		return downloadDsCertificates;
	}

	public void setDownloadDsCertificates(boolean downloadDsCertificates) {
		this.downloadDsCertificates = downloadDsCertificates;
	}
    
    /**
     * The cast of the session attribute to HashMap<String, String> in the manual branch is
     * unchecked; this annotation hides that compiler warning.
     */
    @SuppressWarnings("unchecked")
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {

	    // Each error below is reported twice: the message key goes into the session as a
	    // WARNING_MESSAGE, and getText turns the same key into the text of the action error.
	    try{


		    // Only the three method names below are checked; any other method adds no errors. An
		    // exception anywhere in this block goes to the catch at the end, where it is logged
		    // and added as an action error after the errors added before it.
		    if (getMethod().equalsIgnoreCase("updateUPKD")) {
				
				//Validation for Server List if blank
				if(ASC_Util.isNullOrEmpty(getUploadPkdServerAddresses())) {
					// The checks in this chain stop at the first failure, so a form missing both
					// the port and the user reports only the missing port.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.uploadserveraddress.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.uploadserveraddress.required"));
				} else if (ASC_Util.isNullOrEmpty(getUploadPkdServerPort())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.port.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.port.required"));
				} else if (!ASC_FormValidations.isValidInteger(getUploadPkdServerPort()) && !getUploadPkdServerPort().equalsIgnoreCase("0")) {
					// A port passes when isValidInteger accepts it or when it is exactly "0", so
					// "0" never adds an error here.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.port.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.port.length"));
				} else if (ASC_Util.isNullOrEmpty(getUploadPkdServerUser())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.user.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.user.required"));
				} else if (ASC_FormValidations.validateLength(getUploadPkdServerUser(), 200)) {
					// An error is added when validateLength returns true for the limit of 200; the
					// same call and limit are used for the certificate and address checks.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.user.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.user.length"));
				} else if (ASC_Util.isNullOrEmpty(getUploadPkdServerPassword())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.password.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.password.required"));
				} else if (isUploadCommunicateOverSSL() && (ASC_Util.isNullOrEmpty(getUploadPkdTlsCert()) || getUploadPkdTlsCert().equalsIgnoreCase("none") )) {
					// Checked only when the SSL flag is set: an empty certificate, or the word
					// none in any case, counts as missing.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "managesvc.sslcertificate.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.sslcertificate.required"));
				} else if (isUploadCommunicateOverSSL() && ASC_FormValidations.validateLength(getUploadPkdTlsCert(), 200)) {
					// The length is checked only after the certificate is known to be present and
					// SSL is on.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "managesvc.sslcertificate.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.sslcertificate.length"));
				}
				
				// Runs after the chain whatever the chain found, so address errors are added on
				// top of any chain error; the set collects the exact strings so distinct entries
				// can be counted.
				HashSet<String> uploadServerAddressSet = new HashSet<>();
				for (String uploadServerAddress : getUploadPkdServerAddresses()) {
					uploadServerAddressSet.add(uploadServerAddress);
					
					// For each address a length error takes precedence over a format error, and an
					// address of acceptable length must pass either the IPv4 or the IPv6 check.
					// Each bad address adds its own error, so two bad entries give two errors.
					if (ASC_FormValidations.validateLength(uploadServerAddress, 200)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.uploadserveraddress.length");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.uploadserveraddress.length"));
					} else if (!ASC_FormValidations.validateIPv4(uploadServerAddress) && !ASC_FormValidations.validateIPv6(uploadServerAddress)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.uploadserveraddress.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.uploadserveraddress.valid"));
					}
				}
				// Prevent duplicate server addresses
				if (uploadServerAddressSet.size() != getUploadPkdServerAddresses().length) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.uploadServerAddress.exist");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.uploadServerAddress.exist"));
				}
		    } else if (getMethod().equalsIgnoreCase("updateDPKD")) {
				
				//Validation for Server List if blank
				if(ASC_Util.isNullOrEmpty(getDownloadPkdServerAddresses())) {
					// The download branch repeats the upload rules, with the upload message keys,
					// then adds interval, retry and content-flag checks to the same first-failure
					// chain.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.uploadserveraddress.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.uploadserveraddress.required"));
				} else if (ASC_Util.isNullOrEmpty(getDownloadPkdServerPort())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.port.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.port.required"));
				} else if (!ASC_FormValidations.isValidInteger(getDownloadPkdServerPort()) && !getDownloadPkdServerPort().equalsIgnoreCase("0")) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.port.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.port.length"));
				} else if (ASC_Util.isNullOrEmpty(getDownloadPkdServerUser())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.user.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.user.required"));
				} else if (ASC_FormValidations.validateLength(getDownloadPkdServerUser(), 200)) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.user.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.user.length"));
				} else if (ASC_Util.isNullOrEmpty(getDownloadPkdServerPassword())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.password.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.password.required"));
				} else if (isDownloadCommunicateOverSSL() && (ASC_Util.isNullOrEmpty(getDownloadPkdTlsCert()) || getDownloadPkdTlsCert().equalsIgnoreCase("none") )) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "managesvc.sslcertificate.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.sslcertificate.required"));
				} else if (isDownloadCommunicateOverSSL() && ASC_FormValidations.validateLength(getDownloadPkdTlsCert(), 200)) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "managesvc.sslcertificate.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.sslcertificate.length"));
				} else if (ASC_Util.isNullOrEmpty(getDownloadPkdInterval())) {
					// In this chain the interval and retry are checked only for presence and
					// integer form; their numeric range is checked after the address loop.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "aadss.console.npkd.pkd.interval.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("aadss.console.npkd.pkd.interval.required"));
				} else if (!ASC_FormValidations.isValidInteger(getDownloadPkdInterval())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.interval.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.interval.length"));
				} else if (ASC_Util.isNullOrEmpty(getDownloadPkdRetry())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.retry.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.retry.required"));
				} else if (!ASC_FormValidations.isValidInteger(getDownloadPkdRetry())) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.retry.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.retry.length"));
				} else if (!isDownloadMasterLists() && !isDownloadCRLs() && !isDownloadDsCertificates()) {
					// Fails when all three content flags are false, even if every other field is
					// valid.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.downloadSettings.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.downloadSettings.required"));
				}
				
				// The same per-address length and format checks as the upload branch, with the
				// same message keys.
				HashSet<String> downloadServerAddressSet = new HashSet<>();
				for (String downloadServerAddress : getDownloadPkdServerAddresses()) {
					downloadServerAddressSet.add(downloadServerAddress);
					if (ASC_FormValidations.validateLength(downloadServerAddress, 200)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.uploadserveraddress.length");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.uploadserveraddress.length"));
					} else if (!ASC_FormValidations.validateIPv4(downloadServerAddress) && !ASC_FormValidations.validateIPv6(downloadServerAddress)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.uploadserveraddress.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.uploadserveraddress.valid"));
					}
				}
				// Prevent duplicate server addresses
				if (downloadServerAddressSet.size() != getDownloadPkdServerAddresses().length) {
					// Duplicate addresses skip the range checks below. Otherwise, interval "60"
					// with retry "0" adds retry.length, and interval "0" adds interval.length.
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.pkd.uploadServerAddress.exist");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.uploadServerAddress.exist"));
				} else if (!ASC_Util.isNullOrEmpty(getDownloadPkdInterval()) && ASC_FormValidations.isValidInteger(getDownloadPkdInterval())
						&& Integer.parseInt(getDownloadPkdInterval()) >= 1 && Integer.parseInt(getDownloadPkdInterval()) <= 525600) {
					// Retry is only range-checked when the interval is in range
					if (ASC_Util.isNullOrEmpty(getDownloadPkdRetry()) || !ASC_FormValidations.isValidInteger(getDownloadPkdRetry())
							|| Integer.parseInt(getDownloadPkdRetry()) < 1 || Integer.parseInt(getDownloadPkdRetry()) > 525600) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.retry.length");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.retry.length"));
					}
				} else {
					// Reached when the interval is empty, not an integer, or outside 1 to 525600,
					// so an empty interval can add both the required error from the chain and this
					// length error.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.pkd.interval.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.pkd.interval.length"));
				}
		    } else if (getMethod().equalsIgnoreCase("manualDownloadConfirm")) {
		    	// Read through the action's getRequestSession(). When the attribute is absent the
		    	// map stays empty, so the not-found check below fails for every country.
		    	HashMap<String, String> countryListSet = new HashMap<>();
				if (a_objCommonAction.getRequestSession().getAttribute("countryListPKD") != null) {
					countryListSet = (HashMap<String, String>)a_objCommonAction.getRequestSession().getAttribute("countryListPKD");
				}
		    	if (ASC_Util.isNullOrEmpty(getManualType())) {
		    		// A first-failure chain again, in the order type, type code, country presence,
		    		// country form, country membership, version.
		    		ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.download.type");
		    		a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.download.type"));
		    	} else if (!getManualTypeOptionsMap().containsKey(getManualType())) {
		    		ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.download.invalid");
		    		a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.download.invalid"));
		    	} else if (ASC_Util.isNullOrEmpty(getManualContry())) {
		    		ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.download.country");
		    		a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.download.country"));
		    	} else if (!ASC_FormValidations.isValidISOCountry(getManualContry()) && !getManualContry().equalsIgnoreCase("all")) {
		    		// A country that isValidISOCountry rejects passes only if it equals "all"
		    		// ignoring case.
		    		ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.download.country.valid");
		    		a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.download.country.valid"));
		    	} else if (countryListSet.isEmpty() || !countryListSet.containsKey(getManualContry())) {
		    		// containsKey is case-sensitive, so a value such as "ALL" gets past the check
		    		// above but still needs a key spelled exactly that way in the map.
		    		ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.npkd.download.country.notFound");
		    		a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.download.country.notFound"));
		    	} else if (!ASC_FormValidations.isValidInteger(getManualPkdVersion())) {
					// Checked last, so a version error appears only when the type and country have
					// both passed.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.download.pkdversion");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.download.pkdversion"));
				}
		    }
	    } catch (Exception ex) {
			// Logs the exception and adds it as an action error.
			m_objLogManager.logException(ex.getLocalizedMessage() , ex);
			// toString gives the exception's class name followed by its message, if any. A
			// ClassCastException from the country-map cast, for example, ends up here, and rules
			// not yet reached are skipped.
			a_objCommonAction.addActionError(ex.toString());
	    }

    }
}
