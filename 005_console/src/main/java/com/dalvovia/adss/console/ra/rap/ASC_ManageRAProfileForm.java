/*
 * Holds the values submitted on the RA profile management screens and checks them before they are
 * saved: identity and status, certification service settings, key parameters, subject name
 * template, validity, optional RAS settings, and search criteria. validate first runs the
 * inherited injection check on the two profile-ID fields. It then walks several independent chains
 * of checks, and each chain reports at most its first failure by storing a warning message key in
 * the HTTP session and adding a localized action error. The profile category is checked against
 * the categories the session's user may use, loaded through a DAO whose session is always closed
 * afterwards. reset clears or defaults fields according to the inherited method value and the
 * mode, and always clears the search criteria.
 */
package com.dalvovia.adss.console.ra.rap;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RaCategoryOperator;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.ArrayUtils;

/**
 * Extends the common console form, so the module IDs, the injection check, the fetch direction and
 * the method value used in reset all live in the parent class.
 */
public class ASC_ManageRAProfileForm extends ASC_CommonForm
{
	/**
	 * These two IDs are copied into the inherited module fields by the constructor, so every
	 * instance is tagged with the RA service module and RA profiles sub-module.
	 */
	public static final String MODULE_ID = "ADSS.Module.RA_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.RA_SERVICE.RA_PROFILES";

	// Common fields uses as URL Parameters.
	public static final String PROFILE_TYPE = "profileType";
	public static final String RA_PROFILES_LIST = "raProfilesList";
	
	// Common keys for session and request map
	public static final String MOVE_TO_LIST = "moveToList";
	/**
	 * Compared case-insensitively against the inherited method value in reset; a match clears the
	 * profile fields and restores their defaults.
	 */
	public static final String LIST = "list";
	public static final String INSERT = "insert";
	public static final String INIT_INSERT = "initInsert";
	public static final String DELETE = "delete";
	public static final String UPDATE = "update";
	public static final String LOAD = "load";
	public static final String SEARCH = "search";
	public static final String INIT_SEARCH = "initSearch";
	
	public static final String ALLOW_RAS = "ALLOW_RAS";
	public static final String CERTIFICATION_SERVICE_ADDRESS = "CERTIFICATION_SERVICE_ADDRESS";
	public static final String CERTIFICATION_SERVICE_PROFILE = "CERTIFICATION_SERVICE_PROFILE";
	public static final String CA_SERVICE_CLIENT_ID = "CA_SERVICE_CLIENT_ID";
	public static final String CERTIFICATION_SERVICE_SSL_CLIENT_CERT = "CERTIFICATION_SERVICE_SSL_CLIENT_CERT";
	public static final String LIST_RA_CERTIFICATE = "lst_raCertificates";
	/**
	 * Certificate used to sign certification requests; validate checks it only when
	 * signCertificationRequest is true, and treats an empty value or "None" in any letter case as
	 * no certificate chosen.
	 */
	private String requestSigningCertificate;
	public static final String CA_REQUEST_SIGNATURE = "CA_REQUEST_SIGNATURE";
	private boolean signCertificationRequest;

	//RAS settings
	public static final String RAS_SERVICE_ADDRESSES = "RAS_SERVICE_ADDRESSES";
	public static final String RAS_PROFILE = "RAS_PROFILE";
	public static final String CA_SSL_CLIENT_CERT = "CA_SSL_CLIENT_CERT";
	public static final String ORIGINATOR_ID = "ORIGINATOR_ID";
	public static final String RAS_SERVICE_ADDRESSES_LIST_KEY = "list_rasAddresses";
	public static final String CERTIFICATION_SERVICE_ADDRESSES_LIST_KEY = "list_certificationAddresses";

	/**
	 * Upper length limits passed to ASC_FormValidations.validateLength in validate; the other
	 * limits there are written inline, such as 20 for status, 50 for the profile ID and 500 for
	 * most remaining fields.
	 */
	public static final Integer PROFILE_NAME_DB_LENGTH = 100;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;
	public static final Integer CERTIFICATION_PROFILE_DB_LENGTH = 500;
	public static final Integer CERTIFICATION_PROFILE_CLIENT_ID_DB_LENGTH = 500;
	public static final Integer RAS_PROFILE_DB_LENGTH = 500;
	public static final Integer CLIENT_ID_DB_LENGTH = 500;

	/**
	 * Sets the inherited module and sub-module fields so shared console code can tell which screen
	 * this form belongs to.
	 */
	public ASC_ManageRAProfileForm()
	{
		this.m_strModule = MODULE_ID;
		this.m_strSubModule = SUB_MODULE_ID;
	}

	private String mode;
	private String chkMode;
	private String sslServerCert;
	private String sigProfileType;
	/**
	 * Passed to validateInjection together with raProfileID at the start of validate, so both ID
	 * values are screened before any other check.
	 */
	private String raProfileIDHidden = null;
	private String raProfileHiddenValue = null;
	private String methodTrack;
	private String serviceURL;
	private String status;
	private String raProfileID = null;
	private String raProfileName = null;
	private String description = null;
	private String certificationProfile = null;
	private String profileCategory = null;
	private String profileCategoryName = null;
	private String keyType = null;
	private String size = null;
	private String keySizeHidden = null;
	/**
	 * Subject name template; a LIST reset sets it to a default pattern of placeholders rather than
	 * null, so a fresh form starts with a usable value.
	 */
	private String dName = null;
	/**
	 * Kept as text and checked by ASC_FormValidations.isValidInteger in validate; for example "12"
	 * is accepted while "12x" gives a validity-period error.
	 */
	private String validityPeriod = null;
	private String validityPeriodUnit;

	private boolean renewalNotification = false;
	private boolean enableRenewalNotification = false;
	private boolean synchronous = false;
	private boolean allowRAS;
	/**
	 * Its length is checked on the Arrays.toString form of the whole array, not per entry, so the
	 * brackets and separators count toward the 500 limit.
	 */
	private String[] rasServiceAddresses;
	private String rasProfile;
	private boolean communicateOverSSL;
	private String sslCertificate;
	private String originatorId;
	/**
	 * Required by validate, and checked for total length the same way as the RAS addresses.
	 */
	private String[] certificationServiceAddresses;
	private String certificationProfileClientId;
	/**
	 * When true, validate requires a valid client-authentication certificate in
	 * certificationSSLCertificate.
	 */
	private boolean certificationServiceRequireSSL;
	private String certificationSSLCertificate;

	//search parameters
	private String searchStatus;
	/**
	 * The search fields are reset to empty strings on every reset call, whatever the method or
	 * mode.
	 */
	private String searchRaProfileID;
	private String searchRaProfileName;

	public void setKeySizeHidden(String keySizeHidden) {
		this.keySizeHidden = keySizeHidden;
	}

	public String getKeySizeHidden() {
		return this.keySizeHidden;
	}

	/**
	 * Overrides the inherited accessor pair, so the service URL is stored in this class's own
	 * field instead of the parent's.
	 */
	@Override
	public String getServiceURL() {
		return serviceURL;
	}

	@Override
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public String getCertificationProfile() {
		return certificationProfile;
	}

	public void setCertificationProfile(String certificationProfile) {
		this.certificationProfile = certificationProfile;
	}

	public String getChkMode() {
		return chkMode;
	}

	public void setChkMode(String chkMode) {
		this.chkMode = chkMode;
	}

	public String getdName() {
		return dName;
	}

	public void setdName(String dName) {
		this.dName = dName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public String getMethodTrack() {
		return methodTrack;
	}

	public void setMethodTrack(String methodTrack) {
		this.methodTrack = methodTrack;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getProfileCategory() {
		return profileCategory;
	}

	public void setProfileCategory(String profileCategory) {
		this.profileCategory = profileCategory;
	}

	public String getRaProfileHiddenValue() {
		return raProfileHiddenValue;
	}

	public void setRaProfileHiddenValue(String raProfileHiddenValue) {
		this.raProfileHiddenValue = raProfileHiddenValue;
	}

	public String getRaProfileID() {
		return raProfileID;
	}

	public void setRaProfileID(String raProfileID) {
		this.raProfileID = raProfileID;
	}

	public String getRaProfileIDHidden() {
		return raProfileIDHidden;
	}

	public void setRaProfileIDHidden(String raProfileIDHidden) {
		this.raProfileIDHidden = raProfileIDHidden;
	}

	public String getRaProfileName() {
		return raProfileName;
	}

	public void setRaProfileName(String raProfileName) {
		this.raProfileName = raProfileName;
	}

	public boolean isRenewalNotification() {
		return renewalNotification;
	}

	public void setRenewalNotification(boolean renewalNotification) {
		this.renewalNotification = renewalNotification;
	}

	public boolean isEnableRenewalNotification() {
		return enableRenewalNotification;
	}

	public void setEnableRenewalNotification(boolean enableRenewalNotification) {
		this.enableRenewalNotification = enableRenewalNotification;
	}

	public String getSigProfileType() {
		return sigProfileType;
	}

	public void setSigProfileType(String sigProfileType) {
		this.sigProfileType = sigProfileType;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSslServerCert() {
		return sslServerCert;
	}

	public void setSslServerCert(String sslServerCert) {
		this.sslServerCert = sslServerCert;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isSynchronous() {
		return synchronous;
	}

	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}

	public String getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public String getValidityPeriodUnit() {
		return validityPeriodUnit;
	}

	public void setValidityPeriodUnit(String validityPeriodUnit) {
		this.validityPeriodUnit = validityPeriodUnit;
	}

	public String getProfileCategoryName() {
		return profileCategoryName;
	}

	public void setProfileCategoryName(String profileCategoryName) {
		this.profileCategoryName = profileCategoryName;
	}

	public boolean isAllowRAS() {
		return allowRAS;
	}

	public void setAllowRAS(boolean allowRAS) {
		this.allowRAS = allowRAS;
	}

	public String[] getRasServiceAddresses() {
		return rasServiceAddresses;
	}

	public void setRasServiceAddresses(String[] rasServiceAddresses) {
		this.rasServiceAddresses = rasServiceAddresses;
	}

	public String getRasProfile() {
		return rasProfile;
	}

	public void setRasProfile(String rasProfile) {
		this.rasProfile = rasProfile;
	}

	public boolean isCommunicateOverSSL() {
		return communicateOverSSL;
	}

	public void setCommunicateOverSSL(boolean communicateOverSSL) {
		this.communicateOverSSL = communicateOverSSL;
	}

	public String getSslCertificate() {
		return sslCertificate;
	}

	public void setSslCertificate(String sslCertificate) {
		this.sslCertificate = sslCertificate;
	}

	public String getOriginatorId() {
		return originatorId;
	}

	public void setOriginatorId(String originatorId) {
		this.originatorId = originatorId;
	}

	public String[] getCertificationServiceAddresses() {
		return certificationServiceAddresses;
	}

	public void setCertificationServiceAddresses(
			String[] certificationServiceAddresses) {
		this.certificationServiceAddresses = certificationServiceAddresses;
	}

	public String getCertificationProfileClientId() {
		return certificationProfileClientId;
	}

	public void setCertificationProfileClientId(String certificationProfileClientId) {
		this.certificationProfileClientId = certificationProfileClientId;
	}

	public boolean isCertificationServiceRequireSSL() {
		return certificationServiceRequireSSL;
	}

	public void setCertificationServiceRequireSSL(
			boolean certificationServiceRequireSSL) {
		this.certificationServiceRequireSSL = certificationServiceRequireSSL;
	}

	public String getCertificationSSLCertificate() {
		return certificationSSLCertificate;
	}

	public void setCertificationSSLCertificate(String certificationSSLCertificate) {
		this.certificationSSLCertificate = certificationSSLCertificate;
	}

	/**
	 * Does not stop at the first error: independent if/else-if chains each report one failure, and
	 * errors pile up on the action while each failure also writes a message key to the session.
	 * Only the key-type chain returns early, which skips the subject name, validity and RAS checks
	 * after it. A true result from validateLength is always handled as a length error.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception 
	{
		// Runs before the field checks, so injection screening of both ID values happens even when
		// the form is otherwise empty.
		super.validateInjection(a_objCommonAction, new String[] {raProfileID,raProfileIDHidden});

		// Allowed values are matched with List.contains, which is an exact, case-sensitive
		// comparison; "rsa" or "months" is rejected even though other checks compare key types
		// ignoring case.
		final String[] RSAKeys = {"1024","2048","3072","4096","8192"};
		final String[] ECKeys = {"192","224","256","384","521"};
		final String[] KeyTypes = {"RSA","ECDSA"};
		final String[] validityPeriodUnitValues = {"MINS","HOURS","DAYS","MONTHS","YEARS"};
		
		// First chain: status, profile ID, profile name, description and certification service
		// addresses; only the first failing check in this chain is reported.
		if (ASC_Util.isNullOrEmpty(this.getStatus()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.required"));

		}
		else if (!ASC_Validation.isValidProfileStatus(this.getStatus()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managevp.status.valid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managevp.status.valid"));
		}
		else if(ASC_FormValidations.validateLength(this.getStatus(),20)) 
		{ 
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.ocspmonitor.testcase.status.length" );
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.length"));
		}
		else if (ASC_Util.isNullOrEmpty(this.getRaProfileID()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.profileid.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.profileid.required"));
		}
		else if (ASC_FormValidations.validateLength(this.getRaProfileID(), 50))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.profileid.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.profileid.length"));
		}
		else if (ASC_Util.isNullOrEmpty(this.getRaProfileName()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.profilename.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.profilename.required"));
		}
		else if (ASC_FormValidations.validateLength(this.getRaProfileName(), PROFILE_NAME_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.profile.name.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("ra.profile.name.length.validate"));
		}
		else if (ASC_FormValidations.validateLength(this.getDescription(), DESCRIPTION_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.profile.description.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("ra.profile.description.length.validate"));
		}
		else if (ASC_Util.isNullOrEmpty(this.getCertificationServiceAddresses()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.certificateserviceaddress.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.certificateserviceaddress.required"));
		}
		else if (this.getCertificationServiceAddresses() != null && this.getCertificationServiceAddresses().length > 0 && ASC_FormValidations.validateLength(Arrays.toString(this.getCertificationServiceAddresses()), 500))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.certificateserviceaddress.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.certificateserviceaddress.length"));
		}
		// Starts a new chain, so certification profile problems are reported even when the first
		// chain already failed.
		if (ASC_Util.isNullOrEmpty(this.getCertificationProfile()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.certificateprofile.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.certificateprofile.required"));
		}
		else if (ASC_FormValidations.validateLength(this.getCertificationProfile(), CERTIFICATION_PROFILE_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.profile.certprofile.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("ra.profile.certprofile.length.validate"));
		}
		else if (ASC_Util.isNullOrEmpty(this.getCertificationProfileClientId()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.certificateclientid.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.certificateclientid.required"));
		}
		else if (ASC_FormValidations.validateLength(this.getCertificationProfileClientId(),CERTIFICATION_PROFILE_CLIENT_ID_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.profile.certclientid.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("ra.profile.certclientid.length.validate"));
		}
		else if (this.isCertificationServiceRequireSSL()) 
		{
			// Checked in order: presence, length, then purpose;
			// ASC_Validation.isValidServiceCertificate is asked only for a present, short enough
			// value.
			if (ASC_Util.isNullOrEmpty(this.getCertificationSSLCertificate()) || this.getCertificationSSLCertificate().equalsIgnoreCase("None"))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.required"));
			} 
			else if (ASC_FormValidations.validateLength(this.getCertificationSSLCertificate(), 500))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.length"));
			} 
			else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, this.getCertificationSSLCertificate()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.valid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.valid"));
			}
		}
		else if (this.isSignCertificationRequest()) 
		{
			if (ASC_Util.isNullOrEmpty(this.getRequestSigningCertificate()) || this.getRequestSigningCertificate().equalsIgnoreCase("None"))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.racert.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.racert.required"));
			} 
			else if (ASC_FormValidations.validateLength(this.getRequestSigningCertificate(), 500))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.racert.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.racert.length"));
			} 
			else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.RA_CERTIFICATE, this.getRequestSigningCertificate()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.racert.valid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.racert.valid"));
			}
		}
		// Third chain: the profile category must be present, at most 500 characters, and one the
		// current user is allowed to use.
		if (ASC_Util.isNullOrEmpty(this.getProfileCategory()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.profilecategoryvalue.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.profilecategoryvalue.required"));
		}
		else if (ASC_FormValidations.validateLength(this.getProfileCategory(),500))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.profilecategoryvalue.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.profilecategoryvalue.length"));
		}
		else if (!ASC_Util.isNullOrEmpty(this.getProfileCategory()))
		{
			ASC_ConsoleDAO obj_consoleDAO = null;
			try 
			{
				obj_consoleDAO = new ASC_ConsoleDAO();
				// The user name is read from the session attribute "user" and cast to String, and
				// the DAO returns the categories permitted to that user.
				List list_categories = obj_consoleDAO.getAllowedCategories((String)session.getAttribute("user"));

				String[] str_categories = null;
				int i = 0;

				// When the DAO returns null or an empty list, str_categories stays null;
				// ArrayUtils.contains on a null array returns false, so every category is then
				// rejected.
				if (list_categories != null && list_categories.size() > 0) 
				{
					str_categories = new String[list_categories.size()];
					Iterator it = list_categories.iterator();
					RaCategoryOperator obj_op = null;

					while (it.hasNext()) 
					{
						obj_op = (RaCategoryOperator) it.next();
						// Each element is cast to RaCategoryOperator and only its category ID is
						// kept, filling the array in iteration order.
						str_categories[i] = obj_op.getCategory().getId();
						i++;
					}
				}

				// The submitted category must equal one of the allowed IDs exactly; for allowed
				// IDs {"A","B"}, "b" is rejected.
				if (!ArrayUtils.contains(str_categories, this.getProfileCategory())) 
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.profilecategoryvalue.valid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.profilecategoryvalue.valid"));
				}

			} 
			catch (Exception e) 
			{
				// Rethrows unchanged, so a DAO failure ends validate with the exception while the
				// finally block still closes the DAO session.
				throw e;
			} 
			finally 
			{
				// Clears and closes the DAO session whether the category was accepted, rejected,
				// or an exception was thrown.
				if (null != obj_consoleDAO) 
				{
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}
		else if (ASC_Util.isNullOrEmpty(this.getKeyType()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.keyalgovalue.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.keyalgovalue.required"));
		}
		// Fourth chain, about the key: every branch except the RSA size check returns, so a bad
		// key type or missing size skips all later checks in validate.
		if (ASC_FormValidations.validateLength(this.getKeyType(),500))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.keyalgovalue.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.keyalgovalue.length"));
			return;
		}
		else if(!Arrays.asList(KeyTypes).contains(this.getKeyType()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.keyalgovalue.valid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.keyalgovalue.valid"));
			return;
		}
		else if (ASC_Util.isNullOrEmpty(this.getSize()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.keylengthvalue.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.keylengthvalue.required"));
			return;
		}
		else if (ASC_FormValidations.validateLength(this.getSize(),500))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.keylengthvalue.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.keylengthvalue.length"));
			return;
		}
		else if (!ASC_Util.isNullOrEmpty(this.getKeyType()) && this.getKeyType().equalsIgnoreCase("RSA") && (!Arrays.asList(RSAKeys).contains(this.getSize())))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.keylengthvalue.valid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.keylengthvalue.valid"));
		}
		// Separate if for ECDSA sizes: "521" passes, while "2048" gives the same key-length error
		// as a bad RSA size; only one of the two size checks can fire for a given key type.
		if (!ASC_Util.isNullOrEmpty(this.getKeyType()) && this.getKeyType().equalsIgnoreCase("ECDSA") && (!Arrays.asList(ECKeys).contains(this.getSize())))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.keylengthvalue.valid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.keylengthvalue.valid"));
		}
		// Fifth chain: subject name, validity period and unit, then the RAS settings, which are
		// reached only when every earlier check in this chain passes.
		if (ASC_Util.isNullOrEmpty(this.getdName()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.dnamevalue.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.dnamevalue.required"));
		} 
		else if (ASC_FormValidations.validateLength(this.getdName(), 500))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.dnamevalue.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.dnamevalue.length"));
		}
		else if (ASC_Util.isNullOrEmpty(this.getValidityPeriod()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.validityperiodvalue.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.validityperiodvalue.required"));
		}
		else if (!ASC_FormValidations.isValidInteger(this.getValidityPeriod()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.validityperiodvalue.valid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.validityperiodvalue.valid"));
		}
		else if (ASC_Util.isNullOrEmpty(this.getValidityPeriodUnit()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.validityunitvalue.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.validityunitvalue.required"));
		}
		else if (ASC_FormValidations.validateLength(this.getValidityPeriodUnit(),500))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.validityunitvalue.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.validityunitvalue.length"));
		}
		else if (!Arrays.asList(validityPeriodUnitValues).contains(this.getValidityPeriodUnit()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.validityunitvalue.valid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.validityunitvalue.valid"));
		}
		else if (this.isAllowRAS())
		{
			// Address presence and length form their own small chain, and the profile and
			// originator checks below run even when an address error was found.
			if (ASC_Util.isNullOrEmpty(this.getRasServiceAddresses()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.rasserviceaddressvalue.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.rasserviceaddressvalue.required"));
			}
			else if (this.getRasServiceAddresses() != null && this.getRasServiceAddresses().length > 0 && ASC_FormValidations.validateLength(Arrays.toString(this.getRasServiceAddresses()), 500))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.rasserviceaddressvalue.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.rasserviceaddressvalue.length"));
			}
			// The RAS profile is optional: it is only length-checked against RAS_PROFILE_DB_LENGTH
			// when a value is present.
			if (!ASC_Util.isNullOrEmpty(this.getRasProfile()) && (ASC_FormValidations.validateLength(this.getRasProfile(), RAS_PROFILE_DB_LENGTH)))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.profile.rasprofile.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("ra.profile.rasprofile.length.validate"));
			}
			else if (ASC_Util.isNullOrEmpty(this.getOriginatorId()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.certificateclientid.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.certificateclientid.required"));
			} 
			else if (ASC_FormValidations.validateLength(this.getOriginatorId(), CLIENT_ID_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.profile.clientid.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("ra.profile.clientid.length.validate"));
			}
			else if (this.isCommunicateOverSSL()) 
			{
				if (ASC_Util.isNullOrEmpty(this.getSslCertificate()) || this.getSslCertificate().equalsIgnoreCase("None"))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.required"));
				} 
				else if (ASC_FormValidations.validateLength(this.getSslCertificate(), 500))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.length"));
				} 
				else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, this.getSslCertificate()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.valid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.valid"));
				}
			}
		}
		
	}

	/**
	 * Always clears the fetch direction and the search criteria; the profile fields change only
	 * when the inherited method value is set.
	 */
	@Override
	public void reset() 
	{
		super.setFetchDirection("");

		if (super.getMethod() != null) 
		{
			// On LIST, profile fields go back to null or false, while the subject template,
			// validity period "12" and unit "MONTHS" get defaults, so a new profile starts from
			// those values.
			if (super.getMethod().equalsIgnoreCase(LIST)) 
			{
				this.setRaProfileName(null);
				this.setDescription(null);
				this.setCertificationProfile(null);
				this.setProfileCategory(null);
				this.setProfileCategoryName(null);
				this.setKeyType(null);
				this.setSize(null);
				this.setdName("CN=$CN,OU=$OU,O=$O,L=$L,S=$S,E=$E,C=$C");
				this.setValidityPeriod("12");
				this.setValidityPeriodUnit("MONTHS");

				this.setRenewalNotification(false);
				this.setEnableRenewalNotification(false);
				this.setSynchronous(false);
				this.setAllowRAS(false);
				this.setRasServiceAddresses(null);
				this.setOriginatorId(null);
				this.setCommunicateOverSSL(false);
				this.setCertificationServiceRequireSSL(false);
				this.setCertificationProfileClientId(null);		
				this.setCertificationServiceAddresses(null);
				this.setCertificationSSLCertificate(null);
				this.setSignCertificationRequest(false);
				this.setRequestSigningCertificate(null);
			}

			// In update mode only the boolean flags and the two address arrays are cleared; once
			// reset, a flag stays false unless something sets it again.
			if(this.getMode() != null && this.getMode().equalsIgnoreCase("update"))
			{
				this.setRenewalNotification(false);
				this.setEnableRenewalNotification(false);
				this.setSynchronous(false);
				this.setAllowRAS(false);
				this.setRasServiceAddresses(null);
				this.setOriginatorId(null);
				this.setCommunicateOverSSL(false);
				this.setCertificationServiceRequireSSL(false);
				this.setCertificationServiceAddresses(null);
			}
		}
		
		// Runs after the method- and mode-based clearing, even when the method value is null.
		resetSearchRAProfiles();
	}

	/**
	 * Uses empty strings, not null, so code reading the search criteria after a reset gets
	 * non-null values.
	 */
	void resetSearchRAProfiles()
	{
		// This will reset the search params
		this.setSearchStatus("");
		this.setSearchRaProfileID("");
		this.setSearchRaProfileName("");
	}

	/**
	 * Clears only the RAS connection fields: the SSL flag, originator ID, addresses, RAS profile
	 * and TLS certificate; allowRAS itself is left unchanged.
	 */
	void resetRASServiceSettings()
	{
		this.setCommunicateOverSSL(false);
		this.setOriginatorId("");
		this.setRasServiceAddresses(null);
		this.setRasProfile("");
		this.setSslCertificate("");
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchRaProfileID() {
		return searchRaProfileID;
	}

	public void setSearchRaProfileID(String searchRaProfileID) {
		this.searchRaProfileID = searchRaProfileID;
	}

	public String getSearchRaProfileName() {
		return searchRaProfileName;
	}

	public void setSearchRaProfileName(String searchRaProfileName) {
		this.searchRaProfileName = searchRaProfileName;
	}


	public String getRequestSigningCertificate() {
		return requestSigningCertificate;
	}

	public void setRequestSigningCertificate(String requestSigningCertificate) {
		this.requestSigningCertificate = requestSigningCertificate;
	}

	/**
	 * In validate this flag is consulted only when certificationServiceRequireSSL is false and the
	 * earlier checks in that chain passed.
	 */
	public boolean isSignCertificationRequest() {
		return signCertificationRequest;
	}

	public void setSignCertificationRequest(boolean signCertificationRequest) {
		this.signCertificationRequest = signCertificationRequest;
	}


}
