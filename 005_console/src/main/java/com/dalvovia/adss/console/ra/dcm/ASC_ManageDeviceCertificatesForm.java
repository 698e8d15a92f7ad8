package com.dalvovia.adss.console.ra.dcm;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Form backing for the RA device certificate screens. It holds device fields, request and issued
 * certificate details, revocation inputs and search criteria, all as strings. validate checks only
 * the revoke, insert and update methods.
 */
public class ASC_ManageDeviceCertificatesForm extends ASC_CommonForm {
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageDeviceCertificatesForm.class);
	
	
	public static final String MODULE_ID 							= "ADSS.Module.RA_SERVICE";
	public static final String SUB_MODULE_ID 						= "ADSS.SubModule.RA_SERVICE.DEVICE_CERTIFICATES";
				
	public static final String RA_DEVICES_LIST						= "raDevicesList";		
	public static final String LIST									= "list";
	public static final String LOAD									= "load";
	public static final String PRELOAD								= "preload";
	public static final String MOVE_TO_LIST 						= "moveToList";
	public static final String MOVE_TO_LIST_PENDING 				= "moveToList_pending";
	public static final String MOVE_TO_LIST_DECLINED 				= "moveToList_declined";
	public static final String MOVE_TO_LIST_CERTIFICATE 			= "moveToList_certificate";
	public static final String INSERT 								= "insert";
	public static final String UPDATE 								= "update";
	public static final String MANUALCERTIFYUPDATE 					= "manualCertifyUpdate";
	public static final String DOWNLOAD_PKCS12 						= "download_pkcs12";
    public static final String UPDATEREQUEST 						= "updaterequest";
    public static final String UPDATECERTIFICATE 					= "updatecertificate";
    public static final String UPDATE_REQUEST 						= "update_request";
    public static final String UPDATE_CERTIFICATE 					= "update_certificate";
    public static final String SEARCH 								= "search";
    public static final String SEARCH_REQUEST 						= "search_request";
    public static final String SEARCH_PENDING_REQUEST 				= "search_pending_request";
    public static final String SEARCH_DECLINED_REQUEST 				= "search_declined_request";
    public static final String SEARCH_CERTIFICATE 					= "search_certificate";
    public static final String DELETE 								= "delete";
    public static final String DELETEREQUEST 						= "deleterequest";
    public static final String DELETECERTIFICATE 					= "deletecertificate";
    public static final String REVOKECERTIFICATE 					= "revokecertificateupdate";
    public static final String ACTIVATECERTIFICATE 					= "activatecertificateupdate";
    public static final String PKCS 								= "PKCS7";
    public static final String CMS 									= "CMS";
    public static final String XML 									= "XML";
    public static final String VIEW_CERT 							= "view_certificate";
    public static final String VIEW_RA_PROFILE 						= "view_ra_profile";
    
    public static final String IMPORT_DEVICES 						= "import_devices";
	public static final String FORWARD_REVOKE_CERT					= "revoke_device_certificate";
	public static final String FORWARD_DOWNLOAD_CERT				= "download_device_certificate";
	public static final String FORWARD_LIST_PENDING					= "list_pending";
	public static final String FORWARD_LIST_DECLINED				= "list_declined";
	public static final String FORWARD_LIST_CERTIFICATE				= "list_certificate";
	public static final String FORWARD_VIEW_DEVICE_PASSWORD			= "view_device_password";
	public static final String FORWARD_VIEW_REQUEST					= "view_request";
	public static final String FORWARD_VIEW_ISSUED_CERTIFICATE		= "view_issued_certificate";
	public static final String FORWARD_VIEW_REVOCATION_DETAIL		= "view_revocation_detail";
	public static final String RA_PENDING_REQUESTS_LIST				= "RA_PENDING_REQUESTS_LIST";
	public static final String RA_DECLINED_REQUESTS_LIST			= "RA_DECLINED_REQUESTS_LIST";
	public static final String RA_DEVICE_ISSUED_CERT_LIST			= "RA_DEVICE_ISSUED_CERT_LIST";
	/**
	 * This has the same value as FORWARD_LIST_CERTIFICATE, so both constants name the same target.
	 */
	public static final String LIST_CERTIFICATE						= "list_certificate";
	public static final String RA_DEVICE_PASSWORD					= "RA_DEVICE_PASSWORD";
	public static final String CERT_INFO						    = "certInfo";
	public static final String CERTIFICATION_SERVICE_SSL_CLIENT_CERT		= "CERTIFICATION_SERVICE_SSL_CLIENT_CERT";
	
	
	/* field length validation constants */
	public static final Integer DEVICE_NAME_DB_LENGTH 			= 100;
	public static final Integer DESCRIPTION_DB_LENGTH 			= 500;
	public static final Integer DEVICE_ADMIN_DB_LENGTH 			= 50;
	public static final Integer EMAIL_DB_LENGTH 				= 200;
	public static final Integer DEVICE_DN_DB_LENGTH 			= 500;
	public static final Integer IP_DB_LENGTH 					= 200;

	

	private String idHidden;
	private String deviceId;
	private String deviceName;
	private String deviceDetail;
	private String adminName;
	private String email;
	private String profileId;
	private String profileName;
	private String deviceDn;
	private String ipAddress;
	private String createdAt;
	private String category;
	private String challengePassword; 
	/**
	 * reset clears challengePassword to "" but leaves this field as it was.
	 */
	private String challengePasswordHidden; 
	private String status;
	
	private String totalIssuedCerts;
	private String totalPendingRequests;
	
	private String commonName;
	private String dnEmail;
	private String serialNo;
	private String organizationUnit;
	private String organization;
	private String bizCategory;
	private String street;
	private String postalCode;
	private String locality;
	private String state;
	private String country;
	/**
	 * For insert and update, validate rejects any non-null value in this field.
	 */
	private String countryTemp;
	private String evLocality;
	private String evState;
	private String evCountry;
	private String evCountryTemp;
	private String unstructuredName;
	private String unstructuredAddress;
	private String encryptionAlgorithm;
	
	private String logId;
	private String keyType;
	private String keySize;
	private String request;
	private String requestTime;
	private String declinedAt;
	private String reason;
	private String source;
	private String subjectDnInRequest;
	private String keyTypeInRequest;
	private String keySizeInRequest;
	
	private String certSerialNo;
	private String approvedDate;
	private String certAlias;
	private String certValidFrom;
	private String certValidTo;
	private String certStatus;
	private String certProfile;
	private String certCA;
	private String certEnrollment;
	private String scepRequestId;
	private String keyStoreType;
	
	private String sourcePage;
	
	private String adminNameOld;
	private String emailOld;
	/**
	 * reset clears this field along with adminNameOld and emailOld.
	 */
	private String adminInfoChanged;
	
	private File importFile;
    private String reasonCode;
    private String holdInstructionCode;
    private String invalidityDate;
    private String dateFrom;
    private String dateTo;
    private String dualControlMethod;
    /**
     * reset clears this field to null.
     */
    private String validationError;
    private String subjectAlternativeName;
    private String deleteDeviceMessage;
    
    
 // for search
	private String searchDeviceId;

	/**
	 * This field and the other search fields are cleared only by the private search reset methods,
	 * never by reset().
	 */
	private String searchDeviceName;

	private String searchAdminName;

	private String searchEmail;

	private String searchCategory;

	private String searchProfileId;

	private String searchCertSerialNo;

	private String searchSubjectDnInRequest;

	private String searchCertAlias;

	private String searchStatus;

	private String searchDateFrom;

	private String searchDateTo;

	
	
    // AES128_CBC       AES 128 CBC
    // AES192_CBC       AES 192 CBC
    // AES256_CBC       AES 256 CBC
    // DES_CBC          DES CBC
    // DES_EDE3_CBC     DES EDE3 CBC
	
	public String getChallengePasswordHidden() {
		return challengePasswordHidden;
	}



	public void setChallengePasswordHidden(String challengePasswordHidden) {
		this.challengePasswordHidden = challengePasswordHidden;
	}



	/**
	 * The constant names are the exact strings accepted in encryptionAlgorithm. Renaming a
	 * constant changes what validate accepts.
	 */
	public enum EncryptionAlgorithm{
		AES128_CBC,
		AES192_CBC,
		AES256_CBC,
		DES_CBC,
		DES_EDE3_CBC
		
	}
	
	

	/**
	 * Keys and values are both the enum constant names, in declaration order, because the
	 * LinkedHashMap keeps insertion order. validate uses the key set as the list of accepted
	 * encryptionAlgorithm values, so adding an enum constant widens what validate accepts.
	 */
	public Map<String, String> getEncryptionAlgorithmMap() {
		
		LinkedHashMap<String, String> map_encryAlgo = new LinkedHashMap<String, String>();
		for(ASC_ManageDeviceCertificatesForm.EncryptionAlgorithm obj_encryEnum : ASC_ManageDeviceCertificatesForm
				.EncryptionAlgorithm.values()) {
			map_encryAlgo.put(obj_encryEnum.name(), obj_encryEnum.name());
		}
		
		return map_encryAlgo;
	}



	/**
	 * @return the deleteDeviceMessage
	 */
	public String getDeleteDeviceMessage() {
		return deleteDeviceMessage;
	}



	/**
	 * @param deleteDeviceMessage the deleteDeviceMessage to set
	 */
	public void setDeleteDeviceMessage(String deleteDeviceMessage) {
		this.deleteDeviceMessage = deleteDeviceMessage;
	}



	public String getValidationError() {
		return validationError;
	}



	public void setValidationError(String validationError) {
		this.validationError = validationError;
	}



	/**
	 * Sets the module and sub-module ids held by the base form to the RA service device
	 * certificate values.
	 */
	public ASC_ManageDeviceCertificatesForm() {
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}
	
	
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception {
		ASC_ConsoleDAO obj_dao = null;
		try {
			getMethod();
			obj_dao  = new ASC_ConsoleDAO();
			
			// Method names are compared without regard to case. This literal is not the value of
			// REVOKECERTIFICATE ("revokecertificateupdate"), so a request using that constant's
			// value does not reach these checks. Any method other than this one, UPDATE or INSERT
			// passes through with no checks at all.
			if("revokeCertificate".equalsIgnoreCase(getMethod())) {
				//invalidityDate date should not be in future
				//YEAR-MONTH-DATE HOUR:MINUTES:SECONDS
				if(getInvalidityDate() != null && !getInvalidityDate().equals("")) {
					long l_currentTimeMillis = System.currentTimeMillis();
					// The value must follow the pattern yyyy-MM-dd HH:mm:ss and is read in the
					// JVM's default time zone. SimpleDateFormat is lenient by default, so a month
					// of 13 rolls into the next year instead of failing. Text after a matching
					// prefix is ignored by parse(String).
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date obj_inputDate = null;
					long l_inputTime=0;
					try {
						obj_inputDate = dateFormat.parse(getInvalidityDate());
						l_inputTime = obj_inputDate.getTime();
					}catch (Exception e) {
						// Every failure in this method follows the same pattern: a warning key is
						// stored in the session, an action error is added, and the method returns.
						// Only the first failing check is ever reported.
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "issue.certificate.revoke.invalidityDate");
						a_objCommonAction.addActionError(a_objCommonAction.getText("issue.certificate.revoke.invalidityDate"));
						
						return;
					}
					
					// The comparison is strict, so an invalidity time equal to the current
					// millisecond is accepted.
					if(l_inputTime > l_currentTimeMillis) {
						//invalidityDate can not be future date/time
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "issue.certificate.revoke.invalidityDate");
						a_objCommonAction.addActionError(a_objCommonAction.getText("issue.certificate.revoke.invalidityDate"));
						
						return;
					}
				}
				
				//check for reasoncode
				if(!ASC_Validation.isValidRevocationReasonCode(reasonCode)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certificate.invalid.reasonCode");
					a_objCommonAction.addActionError(a_objCommonAction.getText("certificate.invalid.reasonCode"));
					
					return;
				}
				
				
				// The string match is case-sensitive. Any other reason code, including other
				// spellings of this one, skips the hold instruction check.
				if("certificateHold".equals(reasonCode)) {
					//check for holdInstructionCode
					if(!ASC_Validation.isValidHoldOnInstructionCode(holdInstructionCode)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certificate.invalid.HoldOnInstruction.code");
						a_objCommonAction.addActionError(a_objCommonAction.getText("certificate.invalid.HoldOnInstruction.code"));
						
						return;
					}
				}
				
				
			}else if(UPDATE.equalsIgnoreCase(getMethod()) || INSERT.equalsIgnoreCase(getMethod())) {
				
				//validate injection
				validateInjection(a_objCommonAction, new String[] {deviceId});
				
				// Device status
				if(ASC_Util.isNullOrEmpty(getStatus()) || !ASC_Validation.isValidProfileStatus(getStatus())){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.status.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "certification.profile.status.invalid"));
					return;
				}
				
				// required, ra.dc.name.validate
				if(ASC_Util.isNullOrEmpty(getDeviceName()) || ASC_FormValidations.validateLength(getDeviceName(),DEVICE_NAME_DB_LENGTH) ){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.dc.name.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.dc.name.length.validate"));
					return;
				}
				else if(ASC_FormValidations.validateLength(getDeviceDetail(), DESCRIPTION_DB_LENGTH)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.dc.description.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.dc.description.length.validate"));
					return;
				}
				// required
				else if( ASC_Util.isNullOrEmpty(getAdminName()) || ASC_FormValidations.validateLength(getAdminName(),DEVICE_ADMIN_DB_LENGTH) ) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.dc.deviceadmin.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.dc.deviceadmin.length.validate"));
					return;
				}
				// required
				else if( ASC_Util.isNullOrEmpty(getEmail()) || ASC_FormValidations.validateLength(getEmail(),EMAIL_DB_LENGTH)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.dc.email.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.dc.email.length.validate"));
					return;
				}
				// format, required = false
				else if( !ASC_Util.isNullOrEmpty(getEmail()) && !ASC_FormValidations.validateEmail(getEmail())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.email.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "adss.console.sam.ru.registered.users.email.invalid"));
					return;
				}
				// not required
				else if( ASC_FormValidations.validateLength(getDeviceDn(),DEVICE_DN_DB_LENGTH) ) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.dc.devicedn.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.dc.devicedn.length.validate"));
					return;
				}
				// not required
				else if( ASC_FormValidations.validateLength(getIpAddress(),IP_DB_LENGTH) ) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.dc.ip.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.dc.ip.length.validate"));
					return;
				}
				// matched ipv4 or ipv6?
				else if( !ASC_Util.isNullOrEmpty(getIpAddress()) && !ASC_FormValidations.validateIPv4(getIpAddress())) {
					if (!ASC_Util.isNullOrEmpty(getIpAddress()) && !ASC_FormValidations.validateIPv6(getIpAddress())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.ipAddress.invalid");
						a_objCommonAction.addActionError(a_objCommonAction.getText( "adss.console.ocsp.ac.ipAddress.invalid"));
						return;
					}
				}
				
				
				// This is a separate if, not part of the else-if chain above. It runs only when
				// every field check in that chain passed.
				if(ASC_Util.isNullOrEmpty(getCategory())){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.end.user.cert.category.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.end.user.cert.category.required"));
					return;
				}
				
				
				// The allowed categories come from the request session attribute
				// "list_raCategories". If that attribute is missing, every category is rejected.
				Map<String, String> map_allowRaCategories = (Map<String,String>)a_objCommonAction.getRequestSession().getAttribute("list_raCategories");
				// The profile list is fetched before the category is confirmed as allowed. Only
				// the profile check further down uses it.
				List list_raProfilesForCategory = obj_dao.getRaProfilesForCategory(getCategory()) ;
				if(map_allowRaCategories == null || !map_allowRaCategories.containsKey(getCategory())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.end.user.cert.category.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.end.user.cert.category.invalid"));
					return;
				}
				
				if(ASC_Util.isNullOrEmpty(getProfileId())){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.end.user.cert.profile.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.end.user.cert.profile.required"));
					return;
					
				}
				
				// The profile must be a key in the profile map built from the category's profiles.
				// An empty or missing list rejects every profile. The cast means this path
				// requires the caller to be an ASC_ManageDeviceCertificatesAction, or a
				// ClassCastException goes to the catch below.
				if(ASC_Util.isNullorEmpty(list_raProfilesForCategory) || !((ASC_ManageDeviceCertificatesAction)a_objCommonAction).getProfileMap(list_raProfilesForCategory).containsKey(getProfileId())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.end.user.cert.profile.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.end.user.cert.profile.invalid"));
					return;
				}
				
				// An empty algorithm is allowed. A non-empty one must exactly match one of the
				// EncryptionAlgorithm constant names, case-sensitively, for example "AES256_CBC".
				if(!ASC_Util.isNullOrEmpty(encryptionAlgorithm)) {
					if(!getEncryptionAlgorithmMap().containsKey(encryptionAlgorithm)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.dc.encryptionAlgo.invalid");
						a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.dc.encryptionAlgo.invalid"));
					}
					
				}
				
				
				// Any non-null countryTemp fails, including an empty string. It must be left unset
				// for insert and update to pass.
				if(getCountryTemp() != null) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.dc.country.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText( "ra.dc.country.invalid"));
					return;
				}
				
				//subject DN fields are not validated here:
				//commonName,street,postalCode,locality,state,country,organizationUnit,organization,serialNo,
				//bizCategory,evCountry,evLocality,evState,dnEmail
				
				return;
			}
			
			
		}catch (Exception exception) {
			// Failures are logged and rethrown, so the caller still sees the original exception.
			m_objLogManager.logException("Error validating form", exception);
			throw exception;
		} finally {
			// The DAO session is closed on every path, including the early returns inside the try
			// block, because those returns run this finally block too.
			if (obj_dao != null) {
				obj_dao.clearSession();
				obj_dao.closeSession();
			}
		}
		
	}
	
	
	
	
	@Override
	public void reset() {
		setFetchDirection("");
		super.setTargetMethod(null);
		
			setIdHidden(null);
			setDeviceId(null);
			setDeviceName(null); // name
			setDeviceDetail(null); // description
			setAdminName(null); // deviceadmin
			setEmail(null); 
			setProfileId(null); // profile
			setProfileName(null);
			setDeviceDn(null); // devicedn
			setIpAddress(null);
			setSourcePage(null);
			setCategory(null); //field to select registered user category
			// The challenge password is reset to an empty string rather than null, unlike the
			// other fields.
			setChallengePassword(""); //password entered in text field
			setStatus(null);
			
			//fields for issued certificate edit
			setCommonName(null);
			setDnEmail(null);
			setSerialNo(null);
			setOrganizationUnit(null);
			setOrganization(null);
			setBizCategory(null);
			setStreet(null);
			setPostalCode(null);
			setLocality(null);
			setState(null);
			setCountry(null);
			setCountryTemp(null);
			setEvLocality(null);
			setEvState(null);
			setEvCountry(null);
			setEvCountryTemp(null);
			
			setDeviceDn(null);
			setLogId(null);
			setKeySize(null);
			setKeyType(null);
			
			setReason(null);
			setRequest(null);
			setRequestTime(null);
			setDeclinedAt(null);
			setSource(null);

			setApprovedDate(null);
			setCertAlias(null);
			setCertValidFrom(null);
			setCertValidTo(null);
			setCertStatus(null);
			setCertProfile(null);
			setCertCA(null);
			setCertEnrollment(null);
			
			setScepRequestId(null);
			
			setImportFile(null);
			
			setAdminInfoChanged(null);
			
			setEmailOld(null);
			setAdminNameOld(null);
			
			setReasonCode(null);
			setHoldInstructionCode(null);
			
			setInvalidityDate(null);
			
			setDateFrom(null);
			setDateTo(null);
			setSubjectDnInRequest(null);
			setKeySizeInRequest(null);
			setKeyTypeInRequest(null);
			setKeyStoreType(null);
			
			setTotalIssuedCerts(null);
			setTotalPendingRequests(null);
			setCertSerialNo(null);
			
			setDualControlMethod(null);
			setValidationError(null);
	}
	
	/**
	 * Clears the device list search criteria: id, status, name, category, admin name, email and
	 * profile.
	 */
	private void resetSearchFields() {
		setSearchDeviceId(null);
		setSearchStatus(null);
		setSearchDeviceName(null);
		setSearchCategory(null);
		setSearchAdminName(null);
		setSearchEmail(null);
		setSearchProfileId(null);
	}
	
	/**
	 * Clears the issued certificate search criteria. It shares device id, name, admin name, email
	 * and status with the device search, and adds serial number, subject DN, alias and the date
	 * range. Category and profile are not cleared here.
	 */
	private void resetSearchIssuedCertFields() {
		setSearchDeviceId(null);
		setSearchDeviceName(null);
		setSearchAdminName(null);
		setSearchEmail(null);
		
		setSearchCertSerialNo(null);
		setSearchSubjectDnInRequest(null);
		setSearchCertAlias(null);
		setSearchStatus(null);
		setSearchDateFrom(null);
		setSearchDateTo(null);
	}
	
	
	/**
	 * @return the bizCategory
	 */
	public String getBizCategory() {
		return bizCategory;
	}

	/**
	 * @param bizCategory the bizCategory to set
	 */
	public void setBizCategory(String bizCategory) {
		this.bizCategory = bizCategory;
	}

	/**
	 * @return the evCountry
	 */
	public String getEvCountry() {
		return evCountry;
	}

	/**
	 * @param evCountry the evCountry to set
	 */
	public void setEvCountry(String evCountry) {
		this.evCountry = evCountry;
	}

	/**
	 * @return the evCountryTemp
	 */
	public String getEvCountryTemp() {
		return evCountryTemp;
	}

	/**
	 * @param evCountryTemp the evCountryTemp to set
	 */
	public void setEvCountryTemp(String evCountryTemp) {
		this.evCountryTemp = evCountryTemp;
	}

	/**
	 * @return the evLocality
	 */
	public String getEvLocality() {
		return evLocality;
	}

	/**
	 * @param evLocality the evLocality to set
	 */
	public void setEvLocality(String evLocality) {
		this.evLocality = evLocality;
	}

	/**
	 * @return the evState
	 */
	public String getEvState() {
		return evState;
	}

	/**
	 * @param evState the evState to set
	 */
	public void setEvState(String evState) {
		this.evState = evState;
	}

	/**
	 * @return the postalCode
	 */
	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * @param postalCode the postalCode to set
	 */
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	/**
	 * @return the serialNo
	 */
	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * @param serialNo the serialNo to set
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}

	/**
	 * @return the certSerialNo
	 */
	public String getCertSerialNo() {
		return certSerialNo;
	}

	/**
	 * @param certSerialNo the certSerialNo to set
	 */
	public void setCertSerialNo(String certSerialNo) {
		this.certSerialNo = certSerialNo;
	}

	/**
	 * @return the dualControlMethod
	 */
	public String getDualControlMethod() {
		return dualControlMethod;
	}

	/**
	 * @param dualControlMethod the dualControlMethod to set
	 */
	public void setDualControlMethod(String dualControlMethod) {
		this.dualControlMethod = dualControlMethod;
	}

	/**
	 * @return the totalIssuedCerts
	 */
	public String getTotalIssuedCerts() {
		return totalIssuedCerts;
	}

	/**
	 * @param totalIssuedCerts the totalIssuedCerts to set
	 */
	public void setTotalIssuedCerts(String totalIssuedCerts) {
		this.totalIssuedCerts = totalIssuedCerts;
	}

	/**
	 * @return the totalPendingRequests
	 */
	public String getTotalPendingRequests() {
		return totalPendingRequests;
	}

	/**
	 * @param totalPendingRequests the totalPendingRequests to set
	 */
	public void setTotalPendingRequests(String totalPendingRequests) {
		this.totalPendingRequests = totalPendingRequests;
	}

	/**
	 * @return the keyStoreType
	 */
	public String getKeyStoreType() {
		return keyStoreType;
	}

	/**
	 * @param keyStoreType the keyStoreType to set
	 */
	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}

	/**
	 * @return the profileName
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * @param profileName the profileName to set
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	/**
	 * @return the keySizeInRequest
	 */
	public String getKeySizeInRequest() {
		return keySizeInRequest;
	}

	/**
	 * @param keySizeInRequest the keySizeInRequest to set
	 */
	public void setKeySizeInRequest(String keySizeInRequest) {
		this.keySizeInRequest = keySizeInRequest;
	}

	/**
	 * @return the keyTypeInRequest
	 */
	public String getKeyTypeInRequest() {
		return keyTypeInRequest;
	}

	/**
	 * @param keyTypeInRequest the keyTypeInRequest to set
	 */
	public void setKeyTypeInRequest(String keyTypeInRequest) {
		this.keyTypeInRequest = keyTypeInRequest;
	}

	/**
	 * @return the subjectDnInRequest
	 */
	public String getSubjectDnInRequest() {
		return subjectDnInRequest;
	}

	/**
	 * @param subjectDnInRequest the subjectDnInRequest to set
	 */
	public void setSubjectDnInRequest(String subjectDnInRequest) {
		this.subjectDnInRequest = subjectDnInRequest;
	}

	/**
	 * @return the invalidityDate
	 */
	public String getInvalidityDate() {
		return invalidityDate;
	}

	/**
	 * @param invalidityDate the invalidityDate to set
	 */
	public void setInvalidityDate(String invalidityDate) {
		this.invalidityDate = invalidityDate;
	}

	/**
	 * @return the countryTemp
	 */
	public String getCountryTemp() {
		return countryTemp;
	}

	/**
	 * @param countryTemp the countryTemp to set
	 */
	public void setCountryTemp(String countryTemp) {
		this.countryTemp = countryTemp;
	}


	/**
	 * @return the sourcePage
	 */
	public String getSourcePage() {
		return sourcePage;
	}

	/**
	 * @param sourcePage the sourcePage to set
	 */
	public void setSourcePage(String sourcePage) {
		this.sourcePage = sourcePage;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}


	/**
	 * @param deviceId the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}


	/**
	 * @param deviceName the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}


	/**
	 * @return the adminName
	 */
	public String getAdminName() {
		return adminName;
	}


	/**
	 * @param adminName the adminName to set
	 */
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}


	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}


	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}


	/**
	 * @return the profileId
	 */
	public String getProfileId() {
		return profileId;
	}


	/**
	 * @param profileId the profileId to set
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}


	/**
	 * @return the deviceDn
	 */
	public String getDeviceDn() {
		return deviceDn;
	}


	/**
	 * @param deviceDn the deviceDn to set
	 */
	public void setDeviceDn(String deviceDn) {
		this.deviceDn = deviceDn;
	}


	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}


	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}


	/**
	 * @return the createdAt
	 */
	public String getCreatedAt() {
		return createdAt;
	}


	/**
	 * @param createdAt the createdAt to set
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}


	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}


	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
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


	/**
	 * @return the commonName
	 */
	public String getCommonName() {
		return commonName;
	}


	/**
	 * @param commonName the commonName to set
	 */
	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}


	/**
	 * @return the dnEmail
	 */
	public String getDnEmail() {
		return dnEmail;
	}


	/**
	 * @param dnEmail the dnEmail to set
	 */
	public void setDnEmail(String dnEmail) {
		this.dnEmail = dnEmail;
	}


	/**
	 * @return the organizationUnit
	 */
	public String getOrganizationUnit() {
		return organizationUnit;
	}


	/**
	 * @param organizationUnit the organizationUnit to set
	 */
	public void setOrganizationUnit(String organizationUnit) {
		this.organizationUnit = organizationUnit;
	}


	/**
	 * @return the organization
	 */
	public String getOrganization() {
		return organization;
	}


	/**
	 * @param organization the organization to set
	 */
	public void setOrganization(String organization) {
		this.organization = organization;
	}


	/**
	 * @return the locality
	 */
	public String getLocality() {
		return locality;
	}


	/**
	 * @param locality the locality to set
	 */
	public void setLocality(String locality) {
		this.locality = locality;
	}


	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}


	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}


	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}


	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}


	/**
	 * @return the logId
	 */
	public String getLogId() {
		return logId;
	}


	/**
	 * @param logId the logId to set
	 */
	public void setLogId(String logId) {
		this.logId = logId;
	}


	/**
	 * @return the keyType
	 */
	public String getKeyType() {
		return keyType;
	}


	/**
	 * @param keyType the keyType to set
	 */
	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}


	/**
	 * @return the keySize
	 */
	public String getKeySize() {
		return keySize;
	}


	/**
	 * @param keySize the keySize to set
	 */
	public void setKeySize(String keySize) {
		this.keySize = keySize;
	}


	/**
	 * @return the request
	 */
	public String getRequest() {
		return request;
	}


	/**
	 * @param request the request to set
	 */
	public void setRequest(String request) {
		this.request = request;
	}


	/**
	 * @return the requestTime
	 */
	public String getRequestTime() {
		return requestTime;
	}


	/**
	 * @param requestTime the requestTime to set
	 */
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}


	/**
	 * @return the declinedAt
	 */
	public String getDeclinedAt() {
		return declinedAt;
	}


	/**
	 * @param declinedAt the declinedAt to set
	 */
	public void setDeclinedAt(String declinedAt) {
		this.declinedAt = declinedAt;
	}


	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}


	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}


	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}


	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}


	/**
	 * @return the approvedDate
	 */
	public String getApprovedDate() {
		return approvedDate;
	}


	/**
	 * @param approvedDate the approvedDate to set
	 */
	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}


	/**
	 * @return the certAlias
	 */
	public String getCertAlias() {
		return certAlias;
	}


	/**
	 * @param certAlias the certAlias to set
	 */
	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}


	/**
	 * @return the certValidFrom
	 */
	public String getCertValidFrom() {
		return certValidFrom;
	}


	/**
	 * @param certValidFrom the certValidFrom to set
	 */
	public void setCertValidFrom(String certValidFrom) {
		this.certValidFrom = certValidFrom;
	}


	/**
	 * @return the certValidTo
	 */
	public String getCertValidTo() {
		return certValidTo;
	}


	/**
	 * @param certValidTo the certValidTo to set
	 */
	public void setCertValidTo(String certValidTo) {
		this.certValidTo = certValidTo;
	}


	/**
	 * @return the certStatus
	 */
	public String getCertStatus() {
		return certStatus;
	}


	/**
	 * @param certStatus the certStatus to set
	 */
	public void setCertStatus(String certStatus) {
		this.certStatus = certStatus;
	}


	/**
	 * @return the certProfile
	 */
	public String getCertProfile() {
		return certProfile;
	}


	/**
	 * @param certProfile the certProfile to set
	 */
	public void setCertProfile(String certProfile) {
		this.certProfile = certProfile;
	}


	/**
	 * @return the certCA
	 */
	public String getCertCA() {
		return certCA;
	}


	/**
	 * @param certCA the certCA to set
	 */
	public void setCertCA(String certCA) {
		this.certCA = certCA;
	}


	/**
	 * @return the certEnrollment
	 */
	public String getCertEnrollment() {
		return certEnrollment;
	}


	/**
	 * @param certEnrollment the certEnrollment to set
	 */
	public void setCertEnrollment(String certEnrollment) {
		this.certEnrollment = certEnrollment;
	}


	/**
	 * @return the scepRequestId
	 */
	public String getScepRequestId() {
		return scepRequestId;
	}


	/**
	 * @param scepRequestId the scepRequestId to set
	 */
	public void setScepRequestId(String scepRequestId) {
		this.scepRequestId = scepRequestId;
	}

	/**
	 * @return the idHidden
	 */
	public String getIdHidden() {
		return idHidden;
	}

	/**
	 * @param idHidden the idHidden to set
	 */
	public void setIdHidden(String idHidden) {
		this.idHidden = idHidden;
	}

	/**
	 * @return the importFile
	 */
	public File getImportFile() {
		return importFile;
	}

	/**
	 * @param importFile the importFile to set
	 */
	public void setImportFile(File importFile) {
		this.importFile = importFile;
	}

	/**
	 * @return the adminNameOld
	 */
	public String getAdminNameOld() {
		return adminNameOld;
	}

	/**
	 * @param adminNameOld the adminNameOld to set
	 */
	public void setAdminNameOld(String adminNameOld) {
		this.adminNameOld = adminNameOld;
	}

	/**
	 * @return the emailOld
	 */
	public String getEmailOld() {
		return emailOld;
	}

	/**
	 * @param emailOld the emailOld to set
	 */
	public void setEmailOld(String emailOld) {
		this.emailOld = emailOld;
	}

	/**
	 * @return the adminInfoChanged
	 */
	public String getAdminInfoChanged() {
		return adminInfoChanged;
	}

	/**
	 * @param adminInfoChanged the adminInfoChanged to set
	 */
	public void setAdminInfoChanged(String adminInfoChanged) {
		this.adminInfoChanged = adminInfoChanged;
	}

	/**
	 * @return the reasonCode
	 */
	public String getReasonCode() {
		return reasonCode;
	}

	/**
	 * @param reasonCode the reasonCode to set
	 */
	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	/**
	 * @return the holdInstructionCode
	 */
	public String getHoldInstructionCode() {
		return holdInstructionCode;
	}

	/**
	 * @param holdInstructionCode the holdInstructionCode to set
	 */
	public void setHoldInstructionCode(String holdInstructionCode) {
		this.holdInstructionCode = holdInstructionCode;
	}

	/**
	 * @return the dateFrom
	 */
	public String getDateFrom() {
		return dateFrom;
	}

	/**
	 * @param dateFrom the dateFrom to set
	 */
	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	/**
	 * @return the dateTo
	 */
	public String getDateTo() {
		return dateTo;
	}

	/**
	 * @param dateTo the dateTo to set
	 */
	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}


	/**
	 * @return the deviceDetail
	 */
	public String getDeviceDetail() {
		return deviceDetail;
	}


	/**
	 * @param deviceDetail the deviceDetail to set
	 */
	public void setDeviceDetail(String deviceDetail) {
		this.deviceDetail = deviceDetail;
	}


	/**
	 * @return the subjectAlternativeName
	 */
	public String getSubjectAlternativeName() {
		return subjectAlternativeName;
	}


	/**
	 * @param subjectAlternativeName the subjectAlternativeName to set
	 */
	public void setSubjectAlternativeName(String subjectAlternativeName) {
		this.subjectAlternativeName = subjectAlternativeName;
	}


	/**
	 * @return the searchDeviceId
	 */
	public String getSearchDeviceId() {
		return searchDeviceId;
	}


	/**
	 * @param searchDeviceId the searchDeviceId to set
	 */
	public void setSearchDeviceId(String searchDeviceId) {
		this.searchDeviceId = searchDeviceId;
	}


	/**
	 * @return the searchDeviceName
	 */
	public String getSearchDeviceName() {
		return searchDeviceName;
	}


	/**
	 * @param searchDeviceName the searchDeviceName to set
	 */
	public void setSearchDeviceName(String searchDeviceName) {
		this.searchDeviceName = searchDeviceName;
	}


	/**
	 * @return the searchAdminName
	 */
	public String getSearchAdminName() {
		return searchAdminName;
	}


	/**
	 * @param searchAdminName the searchAdminName to set
	 */
	public void setSearchAdminName(String searchAdminName) {
		this.searchAdminName = searchAdminName;
	}


	/**
	 * @return the searchEmail
	 */
	public String getSearchEmail() {
		return searchEmail;
	}


	/**
	 * @param searchEmail the searchEmail to set
	 */
	public void setSearchEmail(String searchEmail) {
		this.searchEmail = searchEmail;
	}


	/**
	 * @return the searchCategory
	 */
	public String getSearchCategory() {
		return searchCategory;
	}


	/**
	 * @param searchCategory the searchCategory to set
	 */
	public void setSearchCategory(String searchCategory) {
		this.searchCategory = searchCategory;
	}


	/**
	 * @return the searchProfileId
	 */
	public String getSearchProfileId() {
		return searchProfileId;
	}


	/**
	 * @param searchProfileId the searchProfileId to set
	 */
	public void setSearchProfileId(String searchProfileId) {
		this.searchProfileId = searchProfileId;
	}


	/**
	 * @return the searchCertSerialNo
	 */
	public String getSearchCertSerialNo() {
		return searchCertSerialNo;
	}


	/**
	 * @param searchCertSerialNo the searchCertSerialNo to set
	 */
	public void setSearchCertSerialNo(String searchCertSerialNo) {
		this.searchCertSerialNo = searchCertSerialNo;
	}


	/**
	 * @return the searchSubjectDnInRequest
	 */
	public String getSearchSubjectDnInRequest() {
		return searchSubjectDnInRequest;
	}


	/**
	 * @param searchSubjectDnInRequest the searchSubjectDnInRequest to set
	 */
	public void setSearchSubjectDnInRequest(String searchSubjectDnInRequest) {
		this.searchSubjectDnInRequest = searchSubjectDnInRequest;
	}


	/**
	 * @return the searchCertAlias
	 */
	public String getSearchCertAlias() {
		return searchCertAlias;
	}


	/**
	 * @param searchCertAlias the searchCertAlias to set
	 */
	public void setSearchCertAlias(String searchCertAlias) {
		this.searchCertAlias = searchCertAlias;
	}


	/**
	 * @return the searchStatus
	 */
	public String getSearchStatus() {
		return searchStatus;
	}


	/**
	 * @param searchStatus the searchStatus to set
	 */
	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}


	/**
	 * @return the searchDateFrom
	 */
	public String getSearchDateFrom() {
		return searchDateFrom;
	}


	/**
	 * @param searchDateFrom the searchDateFrom to set
	 */
	public void setSearchDateFrom(String searchDateFrom) {
		this.searchDateFrom = searchDateFrom;
	}


	/**
	 * @return the searchDateTo
	 */
	public String getSearchDateTo() {
		return searchDateTo;
	}


	/**
	 * @param searchDateTo the searchDateTo to set
	 */
	public void setSearchDateTo(String searchDateTo) {
		this.searchDateTo = searchDateTo;
	}


	/**
	 * @return the challengePassword
	 */
	public String getChallengePassword() {
		return challengePassword;
	}


	/**
	 * @param challengePassword the challengePassword to set
	 */
	public void setChallengePassword(String challengePassword) {
		this.challengePassword = challengePassword;
	}


	/**
	 * @return the encryptionAlgorithm
	 */
	public String getEncryptionAlgorithm() {
		return encryptionAlgorithm;
	}


	/**
	 * @param encryptionAlgorithm the encryptionAlgorithm to set
	 */
	public void setEncryptionAlgorithm(String encryptionAlgorithm) {
		this.encryptionAlgorithm = encryptionAlgorithm;
	}


	/**
	 * @return the unstructuredName
	 */
	public String getUnstructuredName() {
		return unstructuredName;
	}


	/**
	 * @param unstructuredName the unstructuredName to set
	 */
	public void setUnstructuredName(String unstructuredName) {
		this.unstructuredName = unstructuredName;
	}


	/**
	 * @return the unstructuredAddress
	 */
	public String getUnstructuredAddress() {
		return unstructuredAddress;
	}


	/**
	 * @param unstructuredAddress the unstructuredAddress to set
	 */
	public void setUnstructuredAddress(String unstructuredAddress) {
		this.unstructuredAddress = unstructuredAddress;
	}
	
	
}
