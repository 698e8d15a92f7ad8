/*
 * Holds the fields that the console's CV service certificate pages submit and display (keys,
 * aliases, templates, country and sequence data, search filters, uploaded files) and checks them
 * before an action runs. validate reads the action's method name from getMethod() and runs the
 * checks only when the licence enables the EPASSPORT_CVCA or EPASSPORT_DVCA sub-module of
 * KEY_MANAGER: one set for the two rekey methods, one for the two create methods, and one for
 * changeSequenceNumberAlgorithm. Each failed check puts a message key under WARNING_MESSAGE in the
 * session and adds that key's text as an error on the given action. Every branch stops at its
 * first failure, so a call records at most one error.
 */
package com.dalvovia.adss.console.shared.km.cv;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * <p>
 * Form holding the fields used to manage CV service certificates.
 * </p>
 *
 * @see ASC_CommonForm
 */
public class ASC_ManageCvServiceCertForm extends ASC_CommonForm
{
	/**
	 * Public string constants for use by other console code; nothing inside this class reads any
	 * of them, so changing a value only affects the code that reads it.
	 */
	public static final String CV_SERVICE_CERTS_LIST_KEY 			= "m_sessionCvServiceCertList";
	public static final String LOCAL_CERTS_AUTH_LIST_KEY 			= "list_localCertificateAuthorities";	
	public static final String CERTS_TEMPLATES_LIST_KEY 			= "list_certTemplates";
	public static final String EXT_AUTH_ADDRESSES_LIST_KEY			= "externalAuthorityAddresses";
	public static final String COUNTRIES_LIST_KEY 					= "list_countries";	
	public static final String CVCA_CERTS_LIST 						= "list_cvca_certs";
	public static final String CV_CERTS_LIST 						= "list_cv_certs";
	/**
	 * Module and sub-module identifier strings; despite the m_ prefix these are public static
	 * final constants, not instance fields.
	 */
	public static final String m_strModuleId 						= "ADSS.Module.KEY_MANAGER";	
	public static final String m_strSubModuleId 					= "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER";	
	public static final String INSERT_CV_CERTIFICATE 				= "INSERT_CV_CERTIFICATE";
	public static final String INSERT_REKEY_CV_CERTIFICATE 			= "INSERT_REKEY_CV_CERTIFICATE";
	public static final String INSERT_REKEY_DV_CERTIFICATE 			= "INSERT_REKEY_DV_CERTIFICATE";
	public static final String DELETE_CERT 							= "DELETE_CERT";
	public static final String INSERT_CHANGE_SEQUENCE_ALGO			= "UPDATE_CHANGE_SEQUENCE_ALGO";
	public static final String INSERT_IMPORTCVCERTIFICATE			= "INSERT_IMPORTCVCERTIFICATE";
	public static final String UPDATE_CV_CERTIFICATE				= "UPDATE_CV_CERTIFICATE";
	public static final String UPDATE_CV_CERTIFICATE_STATUS			= "UPDATE_CV_CERTIFICATE_STATUS";
	public static final String INSERT_CV_SELFSIGNCERT      	    	= "INSERT_CV_SELFSIGNCERT";
	public static final String UPDATE_CV_SELFSIGNCERT				= "UPDATE_CV_SELFSIGNCERT";
	public static final String CRYPTO_PROFILE_LIST             		= "profileList";
	public static final String DEFAULT_CRYPTO_PROFILE          		= "DEFAULT_CRYPTO_PROFILE";
	/**
	 * Hash-name constants; validate checks none of them, so they do not restrict the algorithm or
	 * key length it accepts.
	 */
	public static final String SHA1 								= "SHA1";
	public static final String SHA224 								= "SHA224";
	public static final String SHA256 								= "SHA256";
	public static final String SHA384 								= "SHA384";
	public static final String SHA512 								= "SHA512";
    
	/**
	 * For rekeyCvCertificate and rekeyDvCertificate this must be non-empty and must pass the
	 * length check with a limit of 50; reset sets it back to null.
	 */
	private String keyAlias;
	private String previousKeyAlias;
	private String cvCertTemplate;
    private String certAlias;
    private boolean backtoKeyManager;
    private String requestPage;
    private String keyId;
    private String algorithm;
    /**
     * A primitive int, so an unset value is 0, which has no entry in keyLengthOptions and is
     * rejected on the rekey path.
     */
    private int keyLength;
	private String purpose;
	private String wrappingKeyAlias;
	private String cryptoProfileId;
	private boolean searchCertificateAutoRenew;
	private String certificateChain;
	private String deleteCertificateMessage;
	private String description;
	private boolean editAutoRenew;
	private boolean autoRenewal;
	private boolean autoRenewal1;
	/**
	 * Sequence-number algorithm name; the create methods check it against algoOptions, and it also
	 * picks the content check for sequenceNumber.
	 */
	private String algo;
	/**
	 * Picks the required sequenceNumber length in validate: true needs exactly 3 characters, false
	 * needs exactly 5.
	 */
	private boolean countryCodeAlgo;
	private File cvcaCertificateFile;
	//**************Search Certificate Form Fields*****************
	private String searchCertificateAlias;
	private String searchCertificateStatus;
	private String searchCertificateValidFrom;
	private String searchCertificateValidTo;
	private String searchCertificateType;
	//CheckBox
	private String checkExportOption;
	//Extension name
	private String checkExportExtension;
	private boolean allowExportablePrivateKey;
	
	
	
	private boolean searchCertificateAutoRekey;
	/**
	 * The body runs after the field initialisers, so reset's null assignments are the last word on
	 * those three fields for a new form.
	 */
	public ASC_ManageCvServiceCertForm()
	{
		this.reset();
	}
    //**************************************************
    //		       Generate Key Fields
    //**************************************************
    
    private String certKeyAlias         			= null;
    private boolean offlineCA;
    private String certValidityPeriod             	= null;
    /**
     * Separate from certAlias: validate checks this field on the rekey and create paths, and reset
     * does not clear it.
     */
    private String certificateAlias;
    
    private boolean internalCA;
    private String localCertificateAuthority;
    private String useCA;
    
    /**
     * Must name an existing CV certificate template for the create methods, checked after the
     * empty and length tests.
     */
    private String certficateTemplateId;
    private String x509Certificate;
    
    private String pkcsRequest;
    private String certificateStatus;
    private String serviceCertId;
    
    /**
     * Must be present and accepted by isValidISOCountry before any mnemonic or sequence check
     * runs.
     */
    private String countryCode;
    private String mnemonic;
    /**
     * Because the create path returns when this is empty, the later length and content checks
     * always see a non-empty string here.
     */
    private String sequenceNumber;
    
    private String countryCodeExt;
    private String mnemonicExt;
    private String sequenceNumberExt;
    
    private String externalCA;
    private String certHolderRefrence;
    private String certAuthorityRefrence;
    
    /**
     * Primitive longs that start at 0 when no value has been set.
     */
    private long privateKeyHandle;
    private long publicKeyHandle;  
    private String privateKey;  
    private String publicKey;
    private String selectedAlgo;
    private int selectedKeyLength;
    private String publicKAK;  
    private String privateKAK;
    private String kakAlgorithm;
    private String cvPurpose;
    private String spocType;
    private File cvCertificateFile;
    private File cvCertificateIssuerFile;
    /**
     * The setters keep the caller's array reference as is, so changes to that array later are seen
     * through this form.
     */
    private byte[] cvCertificateBytes;
    private byte[] cvCertificateIssuerBytes;
    private String serviceKeyALias;
    /**
     * Checked against certificateRequestTypeOptions only when the DVCA sub-module is enabled.
     */
    private String certificateRequestType;
    private String selectedCvCertificate;
    /**
     * Checked with isCvTrustedAuthorityExists only when the DVCA sub-module is enabled.
     */
    private String cvcaCertificate;
    private String editStatus;
    
    // Key Gen Algorithm Parameters
    public final List<String> keyLengthOptions = Arrays.asList("1024", "1280", "1536", "2048", "3072", "160", "192", "224", "256", "320", "384", "512");
    private int kakLength;
    /**
     * The two sequence algorithms the create path accepts through isValid.
     */
    public final List<String> algoOptions = Arrays.asList("NUMERIC", "ALPHANUMERIC");
    /**
     * Request types accepted for a DVCA create request.
     */
    public final List<String> certificateRequestTypeOptions = Arrays.asList("DELEGATED_DOMESTIC", "DELEGATED_FOREIGN");

    /**
     * Runs only the checks for the current method name and returns after the first failed one, so
     * the user sees one problem per submit. Example: createCVCertificate with an empty template id
     * fails the first check and no other field is read. A method name that matches none of the
     * branches gets no checks.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
	{		
		// Both licence flags are read at the start of every call; when both are false the method
		// records nothing, whatever the fields hold.
		boolean b_isCVCAEnabled	= ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_CVCA");					
		boolean b_isDVCAEnabled	= ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_DVCA");					
				
		if ( b_isCVCAEnabled || b_isDVCAEnabled) {
			// The rekey checks run in this fixed order: key alias, certificate alias, crypto
			// profile, algorithm, key length.
			if (this.getMethod().equalsIgnoreCase("rekeyCvCertificate") || this.getMethod().equalsIgnoreCase("rekeyDvCertificate")) {
				// Each failure in this block follows the same two steps, session warning then
				// action error with the same key, before returning.
				if (ASC_Util.isNullOrEmpty(this.getKeyAlias()) == true)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cv.keyAlias.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.keyAlias.required"));
					return;
				}
				// A true result from validateLength counts as a failure here, with a limit of 50.
				if(ASC_FormValidations.validateLength(this.getKeyAlias(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cv.keyAlias.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.keyAlias.length"));
					return;
				}

				if (ASC_Util.isNullOrEmpty(this.getCertificateAlias()) == true)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cv.certificateAlias.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificateAlias.required"));
					return;
				}
				if(ASC_FormValidations.validateLength(this.getCertificateAlias(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cv.certificateAlias.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificateAlias.length"));
					return;
				}
				// The crypto profile is checked only for existence through isCryptoSourceExists;
				// no empty check comes before it.
				if (ASC_Validation.isCryptoSourceExists(this.getCryptoProfileId()) == false)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cv.cryptoProfile.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.cryptoProfile.invalid"));
					return;
				}
				if (ASC_Util.isNullOrEmpty(this.getAlgorithm()) == true)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cv.keyAlgorithm.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.keyAlgorithm.required"));
					return;
				}

				// This format check runs first; the value is then checked against the allowed
				// list.
				if(!ASC_FormValidations.isValidInteger(this.getKeyLength())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cv.keyLength.format");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.keyLength.format"));
					return;
				} 
				else if(!ASC_Validation.isValid(this.keyLengthOptions, Integer.toString(this.getKeyLength()))) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cv.keyLength.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.keyLength.invalid"));
					return;
				}
			}
		}
				
		// The same licence test as above; a rekey method name matches none of the branches below,
		// so the rekey path adds nothing here.
		if ( b_isCVCAEnabled || b_isDVCAEnabled) {
			// The create methods check, in order: template, certificate alias, country, mnemonic,
			// sequence algorithm, sequence number, the DVCA-only fields, then sequence length and
			// content.
			if(this.getMethod().equalsIgnoreCase("createCVCertificate") || this.getMethod().equalsIgnoreCase("createSelfSignedCertificate")){
				//certification template field
				if (ASC_Util.isNullOrEmpty(this.getCertficateTemplateId()) == true) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"adss.console.km.cv.certificatetemplate.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificatetemplate.required"));
					return;
				}
				// Same rule as the alias checks: a true result from validateLength with a limit of
				// 50 means failure.
				if(ASC_FormValidations.validateLength(this.getCertficateTemplateId(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"adss.console.km.cv.certificatetemplate.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificatetemplate.length"));
					return;
				}
					
				// The existence lookup runs only after the id is known to be non-empty and within
				// the limit.
				if(ASC_Validation.isCVCertificateTemplateExists(this.getCertficateTemplateId()) == false) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
							"adss.console.km.cv.certificatetemplate.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificatetemplate.invalid"));
					return;
				}
							
				//certificate alias field
				if (ASC_Util.isNullOrEmpty(this.getCertificateAlias()) == true)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
							"adss.console.km.cv.certificateAlias.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificateAlias.required"));
					return;
				}
				if(ASC_FormValidations.validateLength(this.getCertificateAlias(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"adss.console.km.cv.certificateAlias.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificateAlias.length"));
					return;	
				}
				
				//nation code field
				if (ASC_Util.isNullOrEmpty(this.getCountryCode()) == true)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
							"adss.console.km.cv.countrycode.requied");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.countrycode.requied"));
					return;
				}
				// An invalid country records its error and returns, like every other check here.
				// The mnemonic, sequence algorithm, sequence number and DVCA checks in the else
				// branch are skipped, as are the sequence-length checks below.
				if(!ASC_FormValidations.isValidISOCountry(this.getCountryCode())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.home.country.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("certification.service.home.country.invalid"));
					return;
				}
				else {
					//mnemonic field
					if (ASC_Util.isNullOrEmpty(this.getMnemonic()) == true)
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
								"adss.console.km.cv.mnemonic.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.mnemonic.required"));
						return;
					}
					// The mnemonic uses a limit of 9, not 50 like the aliases.
					if(ASC_FormValidations.validateLength(this.getMnemonic(), 9)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
									"adss.console.km.cv.mnemonic.length");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.mnemonic.length"));
						return;	
					}
							
					//sequance algo field
					if(!ASC_Validation.isValid(this.algoOptions, algo)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
									"adss.console.km.cv.sequencealgo.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.sequencealgo.invalid"));
						return;	
					}
							
					//sequance number field
					if (ASC_Util.isNullOrEmpty(this.getSequenceNumber()) == true)
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
								"adss.console.km.cv.sequencealgo.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.sequencealgo.required"));
						return;
					}
							
					//certificate request type field
					if(b_isDVCAEnabled) {
						if(!ASC_Validation.isValid(this.certificateRequestTypeOptions, certificateRequestType)) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
									"adss.console.km.cv.certificateRequestType.invalid");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificateRequestType.invalid"));
							return;	
						}
					}
						
					//trusted authority field
					if (b_isDVCAEnabled) {
						// A failed lookup here reports the same message key as the request-type
						// check above.
						if (ASC_Validation.isCvTrustedAuthorityExists(this.getCvcaCertificate()) == false)
						{		
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
										"adss.console.km.cv.certificateRequestType.invalid");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.certificateRequestType.invalid"));
							return;
						}
					}
				}
						
				//checking sequence number length
				if(isCountryCodeAlgo()) {						
						if(getSequenceNumber().length() != 3) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
									"adss.console.km.cv.sequencealgo.length");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.sequencealgo.length"));
							return;
						}
				} 
				else{						
						if(getSequenceNumber().length() != 5) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
									"adss.console.km.cv.sequencealgo.countrycode.length");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.sequencealgo.countrycode.length"));
							return;
						}
				}
						
				// The case-insensitive match picks the content rule: NUMERIC needs isValidInteger
				// to accept the sequence number, and ALPHANUMERIC needs isAlphanumeric to accept
				// it.
				if(getAlgo().equalsIgnoreCase("NUMERIC")){
					if(!ASC_FormValidations.isValidInteger(getSequenceNumber())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
								"adss.console.km.cv.sequencealgo.numeric.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.sequencealgo.numeric.required"));
						return;
					}
				} 
				else if(getAlgo().equalsIgnoreCase("ALPHANUMERIC")){
					if(!ASC_FormValidations.isAlphanumeric(getSequenceNumber())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
								"adss.console.km.cv.sequencealgo.alphanumeric.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.sequencealgo.alphanumeric.required"));
						return;
					}
				}
			}			
			else if (getMethod().equalsIgnoreCase("changeSequenceNumberAlgorithm")) {
				// Unlike the create path, this comparison is case-sensitive: "numeric" is rejected
				// here, while the create path accepts it at the content step.
				if ("NUMERIC".equals(getAlgo()) || "ALPHANUMERIC".equals(getAlgo())){}
				else
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", 
									"adss.console.km.cv.sequencealgo.alphanumeric.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cv.sequencealgo.alphanumeric.invalid"));
				}
			}
		}
	}

	public String getEditStatus() {
		return editStatus;
	}

	public void setEditStatus(String editStatus) {
		this.editStatus = editStatus;
	}

	public String getCvcaCertificate() {
		return cvcaCertificate;
	}

	public void setCvcaCertificate(String cvcaCertificate) {
		this.cvcaCertificate = cvcaCertificate;
	}

	public String getSelectedCvCertificate() {
		return selectedCvCertificate;
	}

	public void setSelectedCvCertificate(String selectedCvCertificate) {
		this.selectedCvCertificate = selectedCvCertificate;
	}

	public File getCvcaCertificateFile() {
		return cvcaCertificateFile;
	}

	public void setCvcaCertificateFile(File cvcaCertificateFile) {
		this.cvcaCertificateFile = cvcaCertificateFile;
	}

	public String getCertificateRequestType() {
		return certificateRequestType;
	}

	public void setCertificateRequestType(String certificateRequestType) {
		this.certificateRequestType = certificateRequestType;
	}

	public byte[] getCvCertificateIssuerBytes() {
		return cvCertificateIssuerBytes;
	}

	public void setCvCertificateIssuerBytes(byte[] cvCertificateIssuerBytes) {
		this.cvCertificateIssuerBytes = cvCertificateIssuerBytes;
	}

	public String getServiceKeyALias() {
		return serviceKeyALias;
	}

	public void setServiceKeyALias(String serviceKeyALias) {
		this.serviceKeyALias = serviceKeyALias;
	}

	/**
	 * Returns the stored array itself, so a caller that changes it also changes the form's value.
	 */
	public byte[] getCvCertificateBytes() {
		return cvCertificateBytes;
	}

	public void setCvCertificateBytes(byte[] cvCertificateBytes) {
		this.cvCertificateBytes = cvCertificateBytes;
	}

	public File getCvCertificateFile() {
		return cvCertificateFile;
	}

	public void setCvCertificateFile(File cvCertificateFile) {
		this.cvCertificateFile = cvCertificateFile;
	}

	public File getCvCertificateIssuerFile() {
		return cvCertificateIssuerFile;
	}

	public void setCvCertificateIssuerFile(File cvCertificateIssuerFile) {
		this.cvCertificateIssuerFile = cvCertificateIssuerFile;
	}

	public String getAlgo() {
		return algo;
	}

	public void setAlgo(String algo) {
		this.algo = algo;
	}

	/**
	 * Read by validate to choose between the 3-character and the 5-character sequence-number rule.
	 */
	public boolean isCountryCodeAlgo() {
		return countryCodeAlgo;
	}

	public void setCountryCodeAlgo(boolean countryCodeAlgo) {
		this.countryCodeAlgo = countryCodeAlgo;
	}

	public String getSpocType() {
		return spocType;
	}
	public void setSpocType(String spocType) {
		this.spocType = spocType;
	}
	public boolean isAutoRenewal1() {
		return autoRenewal1;
	}
	public void setAutoRenewal1(boolean autoRenewal1) {
		this.autoRenewal1 = autoRenewal1;
	}
	public String getCvPurpose() {
		return cvPurpose;
	}
	public String getSelectedAlgo() {
		return selectedAlgo;
	}
	public int getSelectedKeyLength() {
		return selectedKeyLength;
	}
	public void setSelectedKeyLength(int selectedKeyLength) {
		this.selectedKeyLength = selectedKeyLength;
	}
	public void setSelectedAlgo(String selectedAlgo) {
		this.selectedAlgo = selectedAlgo;
	}
	public void setCvPurpose(String cvPurpose) {
		this.cvPurpose = cvPurpose;
	}
	public String getPreviousKeyAlias() {
		return previousKeyAlias;
	}
	public void setPreviousKeyAlias(String previousKeyAlias) {
		this.previousKeyAlias = previousKeyAlias;
	}
	public String getCheckExportOption() {
		return checkExportOption;
	}
	public void setCheckExportOption(String checkExportOption) {
		this.checkExportOption = checkExportOption;
	}
	public String getCheckExportExtension() {
		return checkExportExtension;
	}
	public void setCheckExportExtension(String checkExportExtension) {
		this.checkExportExtension = checkExportExtension;
	}
	public boolean isAllowExportablePrivateKey() {
		return allowExportablePrivateKey;
	}
	public void setAllowExportablePrivateKey(boolean allowExportablePrivateKey) {
		this.allowExportablePrivateKey = allowExportablePrivateKey;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isEditAutoRenew() {
		return editAutoRenew;
	}
	public void setEditAutoRenew(boolean editAutoRenew) {
		this.editAutoRenew = editAutoRenew;
	}
	public boolean isAutoRenewal() {
		return autoRenewal;
	}
	public void setAutoRenewal(boolean autoRenewal) {
		this.autoRenewal = autoRenewal;
	}
	public String getDeleteCertificateMessage() {
		return deleteCertificateMessage;
	}
	public void setDeleteCertificateMessage(String deleteCertificateMessage) {
		this.deleteCertificateMessage = deleteCertificateMessage;
	}
	public String getCertKeyAlias() {
		return certKeyAlias;
	}
	public void setCertKeyAlias(String certKeyAlias) {
		this.certKeyAlias = certKeyAlias;
	}
	public String getServiceCertId() {
		return serviceCertId;
	}
	public void setServiceCertId(String serviceCertId) {
		this.serviceCertId = serviceCertId;
	}
	public String getCountryCodeExt() {
		return countryCodeExt;
	}
	public void setCountryCodeExt(String countryCodeExt) {
		this.countryCodeExt = countryCodeExt;
	}
	public String getMnemonicExt() {
		return mnemonicExt;
	}
	public void setMnemonicExt(String mnemonicExt) {
		this.mnemonicExt = mnemonicExt;
	}
	public String getSequenceNumberExt() {
		return sequenceNumberExt;
	}
	public void setSequenceNumberExt(String sequenceNumberExt) {
		this.sequenceNumberExt = sequenceNumberExt;
	}
	public String getCertificateChain() {
		return certificateChain;
	}
	public void setCertificateChain(String certificateChain) {
		this.certificateChain = certificateChain;
	}
	public String getPkcsRequest() {
		return pkcsRequest;
	}
	public void setPkcsRequest(String pkcsRequest) {
		this.pkcsRequest = pkcsRequest;
	}
	public String getCertificateStatus() {
		return certificateStatus;
	}
	public void setCertificateStatus(String certificateStatus) {
		this.certificateStatus = certificateStatus;
	}
	public boolean isSearchCertificateAutoRenew() {
		return searchCertificateAutoRenew;
	}
	public void setSearchCertificateAutoRenew(boolean searchCertificateAutoRenew) {
		this.searchCertificateAutoRenew = searchCertificateAutoRenew;
	}
	public boolean isOfflineCA() {
		return offlineCA;
	}
	public void setOfflineCA(boolean offlineCA) {
		this.offlineCA = offlineCA;
	}
	
	public String getKeyAlias() {
		return keyAlias;
	}
	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}
	public String getCvCertTemplate() {
		return cvCertTemplate;
	}
	public void setCvCertTemplate(String cvCertTemplate) {
		this.cvCertTemplate = cvCertTemplate;
	}
	public String getCertAlias() {
		return certAlias;
	}
	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}
	public String getSearchCertificateAlias() {
		return searchCertificateAlias;
	}
	public void setSearchCertificateAlias(String searchCertificateAlias) {
		this.searchCertificateAlias = searchCertificateAlias;
	}
	public String getSearchCertificateStatus() {
		return searchCertificateStatus;
	}
	public void setSearchCertificateStatus(String searchCertificateStatus) {
		this.searchCertificateStatus = searchCertificateStatus;
	}
	public String getSearchCertificateValidFrom() {
		return searchCertificateValidFrom;
	}
	public void setSearchCertificateValidFrom(String searchCertificateValidFrom) {
		this.searchCertificateValidFrom = searchCertificateValidFrom;
	}
	public String getSearchCertificateValidTo() {
		return searchCertificateValidTo;
	}
	public void setSearchCertificateValidTo(String searchCertificateValidTo) {
		this.searchCertificateValidTo = searchCertificateValidTo;
	}
	public String getSearchCertificateType() {
		return searchCertificateType;
	}
	public void setSearchCertificateType(String searchCertificateType) {
		this.searchCertificateType = searchCertificateType;
	}
	public boolean isSearchCertificateAutoRekey() {
		return searchCertificateAutoRekey;
	}
	public void setSearchCertificateAutoRekey(boolean searchCertificateAutoRekey) {
		this.searchCertificateAutoRekey = searchCertificateAutoRekey;
	}
	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	public boolean isBacktoKeyManager() {
		return backtoKeyManager;
	}
	public void setBacktoKeyManager(boolean backtoKeyManager) {
		this.backtoKeyManager = backtoKeyManager;
	}
	public String getRequestPage() {
		return requestPage;
	}
	public void setRequestPage(String requestPage) {
		this.requestPage = requestPage;
	}
	public String getAlgorithm() {
		return algorithm;
	}
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	/**
	 * validate turns this int into a string with Integer.toString before looking it up in
	 * keyLengthOptions.
	 */
	public int getKeyLength() {
		return keyLength;
	}
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
	
	public String getPurpose() {
		return purpose;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public String getWrappingKeyAlias() {
		return wrappingKeyAlias;
	}
	public void setWrappingKeyAlias(String wrappingKeyAlias) {
		this.wrappingKeyAlias = wrappingKeyAlias;
	}
	public String getCryptoProfileId() {
		return cryptoProfileId;
	}
	public void setCryptoProfileId(String cryptoProfileId) {
		this.cryptoProfileId = cryptoProfileId;
	}
	public String getCertValidityPeriod() {
		return certValidityPeriod;
	}
	public void setCertValidityPeriod(String certValidityPeriod) {
		this.certValidityPeriod = certValidityPeriod;
	}
	public String getCertificateAlias() {
		return certificateAlias;
	}
	public void setCertificateAlias(String certificateAlias) {
		this.certificateAlias = certificateAlias;
	}
	public boolean isInternalCA() {
		return internalCA;
	}
	public void setInternalCA(boolean internalCA) {
		this.internalCA = internalCA;
	}
	public String getLocalCertificateAuthority() {
		return localCertificateAuthority;
	}
	public void setLocalCertificateAuthority(String localCertificateAuthority) {
		this.localCertificateAuthority = localCertificateAuthority;
	}
	public String getUseCA() {
		return useCA;
	}
	public void setUseCA(String useCA) {
		this.useCA = useCA;
	}
	public String getCertficateTemplateId() {
		return certficateTemplateId;
	}
	public void setCertficateTemplateId(String certficateTemplateId) {
		this.certficateTemplateId = certficateTemplateId;
	}
	public String getX509Certificate() {
		return x509Certificate;
	}
	public void setX509Certificate(String x509Certificate) {
		this.x509Certificate = x509Certificate;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public String getMnemonic() {
		return mnemonic;
	}
	public void setMnemonic(String mnemonic) {
		this.mnemonic = mnemonic;
	}
	/**
	 * On the create path, validate calls length() on this result only after the empty check has
	 * passed.
	 */
	public String getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public String getExternalCA() {
		return externalCA;
	}
	public void setExternalCA(String externalCA) {
		this.externalCA = externalCA;
	}
	public String getCertHolderRefrence() {
		return certHolderRefrence;
	}
	public void setCertHolderRefrence(String certHolderRefrence) {
		this.certHolderRefrence = certHolderRefrence;
	}
	public String getCertAuthorityRefrence() {
		return certAuthorityRefrence;
	}
	public void setCertAuthorityRefrence(String certAuthorityRefrence) {
		this.certAuthorityRefrence = certAuthorityRefrence;
	}
	public long getPrivateKeyHandle() {
		return privateKeyHandle;
	}
	public void setPrivateKeyHandle(long privateKeyHandle) {
		this.privateKeyHandle = privateKeyHandle;
	}
	public long getPublicKeyHandle() {
		return publicKeyHandle;
	}
	public void setPublicKeyHandle(long publicKeyHandle) {
		this.publicKeyHandle = publicKeyHandle;
	}
	public String getKakAlgorithm() {
		return kakAlgorithm;
	}
	public void setKakAlgorithm(String kakAlgorithm) {
		this.kakAlgorithm = kakAlgorithm;
	}
	public int getKakLength() {
		return kakLength;
	}
	public void setKakLength(int kakLength) {
		this.kakLength = kakLength;
	}
	public String getPrivateKey() {
		return privateKey;
	}
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	public String getPublicKey() {
		return publicKey;
	}
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	public String getPublicKAK() {
		return publicKAK;
	}
	public void setPublicKAK(String publicKAK) {
		this.publicKAK = publicKAK;
	}
	public String getPrivateKAK() {
		return privateKAK;
	}
	public void setPrivateKAK(String privateKAK) {
		this.privateKAK = privateKAK;
	}
	
	/**
     * Clears the key alias, CV certificate template and certificate alias.
     */
    @Override
    public void reset()
    {
        // Only keyAlias, cvCertTemplate and certAlias are cleared; certificateAlias, countryCode,
        // sequenceNumber and the other validated fields keep their values.
        this.setKeyAlias(null);
        this.setCvCertTemplate(null);
        this.setCertAlias(null);
    }    
}
