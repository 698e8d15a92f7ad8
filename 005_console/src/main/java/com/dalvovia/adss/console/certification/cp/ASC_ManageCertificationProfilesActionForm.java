/*
 * Backs the console screen for certification profiles. It holds the profile being edited, the
 * search filters and the request method, restores defaults in reset and checks a submitted profile
 * in validate. The constructor sets the module identifiers and then calls reset; method is still
 * null at that point, so only the unconditional defaults apply. Later resets also clear extra
 * groups of fields when method is initSearch, list or initInsert, compared case-insensitively.
 * validate reads a crypto profile map from the request session and opens an ASC_ConsoleDAO for
 * database lookups, closing it in finally once it exists. It returns nothing: every problem is
 * reported as a session warning message plus an action error.
 */
package com.dalvovia.adss.console.certification.cp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.EnumUtils;

/**
 * Most members are plain accessors; the logic sits in reset, validate and the private enum checks
 * at the end.
 */
public class ASC_ManageCertificationProfilesActionForm extends ASC_CommonForm 
{
	/**
	 * Used only in validate's catch block to log any exception thrown during validation.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCertificationProfilesActionForm.class);
	private static final long serialVersionUID = 486590303952450237L;

	public static final  String LOCAL_CA_ALIAS		=	"INTERNAL";
	public static final  String CA_ALIAS			=	"CA_ALIAS";
	public static final  String KEY_SIZE	= "KEY_SIZE";
	public static final  String	ASYNCHRONOUS_MODE	=	"ASYNCHRONOUS_MODE";
	public static final  String	ALLOW_RAS	=	"ALLOW_RAS";
	public static final  String	RAS_SERVICE_ADDRESSES	=	"RAS_SERVICE_ADDRESSES";
	public static final  String	RAS_PROFILE	=	"RAS_PROFILE";
	public static final  String	CA_SSL_CLIENT_CERT	=	"CA_SSL_CLIENT_CERT";
	public static final  String ORIGINATOR_ID	=	"ORIGINATOR_ID";
	public static final  String	KEY_TYPE	=	"KEY_TYPE";
	public static final  String	KEY_PURPOSE	=	"KEY_PURPOSE";
	public static final  String	CERTIFICATE_TEMPLATE_ID	=	"CERTIFICATE_TEMPLATE_ID";
	public static final  String	SUBJECT_NAME	=	"SUBJECT_DN";
	public static final  String	VALIDITY_PERIOD	=	"VALIDITY_PERIOD";
	public static final  String	VALIDITY_PERIOD_UNIT	=	"VALIDITY_PERIOD_UNIT";
	public static final  String	VALID_FROM	=	"VALID_FROM";
	public static final  String	VALID_AFTER_DAYS	=	"VALID_AFTER_DAYS";
	public static final  String	VALID_AT_TIME	=	"VALID_AT_TIME";
	
	/**
	 * These equal the names of SelectedCA's constants, so either string passes validateSelectedCA.
	 */
	public static final  String  LOCAL_CA	=	"LOCAL_CA";
	public static final  String  EXTERNAL_CA	=	"EXTERNAL_CA";


	/**
	 * reset compares this against initSearch, list and initInsert, and validate compares it
	 * against INSERT and UPDATE, all ignoring case. reset itself never clears it.
	 */
	private String method = null;
	private String profileID = null;

	public static final String MODULE_ID = "ADSS.Module.CERTIFICATION_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES";

	/**
	 * When method matches INSERT, validate checks the local CA certificate; when it matches
	 * UPDATE, validate checks that the profile exists.
	 */
	public static final String INSERT = "INSERT";
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";

	public static final String CERT_TEMPLATE_LIST = "certTemplateList";
	public static final String VIEW_CERTIFICATE = "view_certificate";
	public static final String CRYPTO_PROFILE = "CRYPTO_PROFILE";
	
	public static final String DN_PATTERN_MATCHING_REQUIRED = "DN_PATTERN_MATCHING_REQUIRED";
	public static final String SOFTWARE = "SOFTWARE";
	public static final String DEFAULT_CRYPTO_PROFILE = "DEFAULT_CRYPTO_PROFILE";

	/**
	 * validate looks up the crypto profile map in the request session under this key; the map's
	 * keys are the accepted crypto profile IDs.
	 */
	public static final String  CRYPTO_PROFILE_LIST = "profileList";
	
	public static final String SSL_CLIENT_AUTH_CERTS_LIST_KEY = "list_sslClientAuthCertificates";

	private String certificationProfileID = null;
	private String certificationProfileName = null;
	private String description = null;
	/**
	 * May hold several comma-separated values; validate's external CA existence check uses only
	 * the part before the first comma.
	 */
	private String caAlias = null;
	/**
	 * Must name a SelectedCA constant exactly; reset never clears it, so it survives between
	 * requests on the same form.
	 */
	private String selectedCA = null;
	private String selectedKeySize = null;
	/**
	 * Each overridable/overrideable flag belongs to the value declared just above it. reset sets
	 * all four to false, and validate does not read them.
	 */
	private boolean overridableKeySize = false;
	private String selectedKeyAlgorithm = null;
	private boolean overrideableKeyAlgorithm = false;
	private String subjectName = null;
	private boolean overrideableSubjectName = false;
	private String validityPeriod = null;
	/**
	 * Must be a ValidityUnit constant name such as MONTHS, but validate enforces this only when
	 * enableSynchMode is true.
	 */
	private String validityPeriodUnit;
	private boolean overrideableValidityPeriod = false;
	/**
	 * validate sets this to external when the synchronous external CA lookup fails, and again at
	 * the end whenever selectedCA is EXTERNAL_CA and no early return fired.
	 */
	private String internalCA;
	private String status;
	/**
	 * The synchronous local CA check passes a non-empty value of this to the certificate template
	 * existence check; reset clears it only when method is list.
	 */
	private String purpose;
	private boolean renewKeyPair;
	/**
	 * On INSERT with a non-empty value, validate loads this local CA and checks that its service
	 * certificate is within its validity period.
	 */
	private String localCaAuthority;
    private String keySizeHidden;
	/**
	 * Must name a ValidFrom constant; reset defaults it to CURRENT_TIME, and validate checks it on
	 * every submission.
	 */
	private String validFrom;
	private String validFromAfterDays;
	private String validFromAtTime;
	/**
	 * When RAS is off this must be a key of the session crypto profile map. After that check,
	 * validate strips an azure~ prefix from the field in place.
	 */
	private	String	cryptoProfileID;
	private boolean matchPatternWithSubjectDN;
	
	/**
	 * Enables validate's local CA, certificate template, external CA and validity unit checks.
	 */
	private boolean enableSynchMode;
	/**
	 * When true, validate skips the key size, key algorithm and crypto profile checks, and the SSL
	 * certificate check can apply instead.
	 */
	private boolean enableRAS;
	private String[] rasServiceAddresses;
	private String rasProfile;
	private boolean communicateOverSSL;
	/**
	 * Validated for the SSL client authentication purpose only when enableRAS and
	 * communicateOverSSL are both true.
	 */
	private String sslCertificate;
    private String originatorID;
	
	/**
	 * Search filters; reset empties all of them together, but only when method is initSearch.
	 */
	private String searchStatus;
	private String searchCertificationProfileID;
	private String searchCertificationProfileName;
	private String searchAlgorithm;
	private String searchKeyLength;
	private String searchCaType;
	private String searchValidityPeriod;
	private String searchValidityPeriodUnit;

	/**
	 * Maximum lengths passed to ASC_FormValidations.validateLength in validate, where a true
	 * result counts as too long. originatorID is measured against CLIENT_ID_DB_LENGTH.
	 */
	public static final Integer PROFILE_NAME_DB_LENGTH = 50;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;
	public static final Integer RAS_PROFILE_DB_LENGTH = 500;
	public static final Integer CLIENT_ID_DB_LENGTH = 500;
	public static final Integer VALIDITY_PERIOD_DB_LENGTH = 500;

	public String getSearchValidityPeriodUnit() {
		return searchValidityPeriodUnit;
	}

	public void setSearchValidityPeriodUnit(String searchValidityPeriodUnit) {
		this.searchValidityPeriodUnit = searchValidityPeriodUnit;
	}

	public ASC_ManageCertificationProfilesActionForm()
	{
		// The module identifiers are set before reset runs; reset sees a null method here, so none
		// of its method-specific branches execute.
		super.m_strModule = MODULE_ID;
		super.m_strSubModule = SUB_MODULE_ID;
		this.reset();
	}
	
	public boolean isMatchPatternWithSubjectDN()
	{
		return matchPatternWithSubjectDN;
	}

	public void setMatchPatternWithSubjectDN(boolean matchPatternWithSubjectDN)
	{
		this.matchPatternWithSubjectDN = matchPatternWithSubjectDN;
	}

	public String getCryptoProfileID()
	{
		return cryptoProfileID;
	}

	public void setCryptoProfileID(String cryptoProfileID)
	{
		this.cryptoProfileID = cryptoProfileID;
	}

	public void setCertificationProfileID(String certificationProfileID) {
		this.certificationProfileID = certificationProfileID;
	}

	public void setCertificationProfileName(String certificationProfileName) {
		this.certificationProfileName = certificationProfileName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSelectedKeyAlgorithm(String selectedKeyAlgorithm) {
		this.selectedKeyAlgorithm = selectedKeyAlgorithm;
	}

	public void setSelectedKeySize(String selectedKeySize) {
		this.selectedKeySize = selectedKeySize;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setOverrideableSubjectName(boolean overrideableSubjectName) {
		this.overrideableSubjectName = overrideableSubjectName;
	}

	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public void setOverridableKeySize(boolean overridableKeySize) {
		this.overridableKeySize = overridableKeySize;
	}

	public void setOverrideableKeyAlgorithm(boolean overrideableKeyAlgorithm) {
		this.overrideableKeyAlgorithm = overrideableKeyAlgorithm;
	}

	public void setOverrideableValidityPeriod(boolean overrideableValidityPeriod) {
		this.overrideableValidityPeriod = overrideableValidityPeriod;
	}

	public void setCaAlias(String caAlias) {
		this.caAlias = caAlias;
	}

	public void setSelectedCA(String selectedCA) {
		this.selectedCA = selectedCA;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}

	public void setInternalCA(String internalCA) {
		this.internalCA = internalCA;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setRenewKeyPair(boolean renewKeyPair) {
		this.renewKeyPair = renewKeyPair;
	}

	public String getCertificationProfileID() {
		return certificationProfileID;
	}

	public String getCertificationProfileName() {
		return certificationProfileName;
	}

	public String getDescription() {
		return description;
	}

	public String getSelectedKeyAlgorithm() {
		return selectedKeyAlgorithm;
	}

	public String getSelectedKeySize() {
		return selectedKeySize;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public boolean isOverrideableSubjectName() {
		return overrideableSubjectName;
	}

	public String getValidityPeriod() {
		return validityPeriod;
	}
	
	public boolean isOverridableKeySize() {
		return overridableKeySize;
	}

	public boolean isOverrideableKeyAlgorithm() {
		return overrideableKeyAlgorithm;
	}

	public boolean isOverrideableValidityPeriod() {
		return overrideableValidityPeriod;
	}

	public String getCaAlias() {
		return caAlias;
	}

	public String getSelectedCA() {
		return selectedCA;
	}

	public String getKeySizeHidden() {
		return keySizeHidden;
	}

	public void setKeySizeHidden(String keySizeHidden)
    {
		this.keySizeHidden = keySizeHidden;
	}

	public String getValidityPeriodUnit() {
		return validityPeriodUnit;
	}
	
	public void setValidityPeriodUnit(String validityPeriodUnit) {
		this.validityPeriodUnit = validityPeriodUnit;
	}
	
	public boolean isEnableRAS() {
		return enableRAS;
	}

	public void setEnableRAS(boolean enableRAS) {
		this.enableRAS = enableRAS;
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

	public String getOriginatorID() {
		return originatorID;
	}

	public void setOriginatorID(String originatorID) {
		this.originatorID = originatorID;
	}
	
	public boolean isEnableSynchMode() {
		return enableSynchMode;
	}

	public void setEnableSynchMode(boolean enableSynchMode) {
		this.enableSynchMode = enableSynchMode;
	}

	/**
	 * Restores the editing defaults: a validity of 12 MONTHS starting at CURRENT_TIME, a null key
	 * size and algorithm, and every overridable flag, SSL, pattern matching and synch mode turned
	 * off. The subject DN becomes a template of $-prefixed placeholders. selectedCA and
	 * localCaAuthority are never cleared here; enableRAS, purpose and the search filters are
	 * cleared only in the branches below.
	 */
	@Override
	public void reset()
	{
		this.setCertificationProfileID("");
		this.setStatus("");
		this.setCertificationProfileName("");
		this.setDescription("");
		this.setValidityPeriod("12");
		this.setSubjectName("CN=$CN,OU=$OU,O=$O,L=$L,S=$S,E=$E,C=$C");
		this.setOverridableKeySize(false);
		this.setOverrideableSubjectName(false);
		this.setOverrideableKeyAlgorithm(false);
		this.setOverrideableValidityPeriod(false);
		this.setRenewKeyPair(false);
		this.setSelectedKeySize(null);
		this.setSelectedKeyAlgorithm(null);
		this.setValidityPeriodUnit("MONTHS");		
		this.setValidFrom("CURRENT_TIME");
		this.setValidFromAfterDays("");
		this.setValidFromAtTime("");
		this.setCommunicateOverSSL(false);
		this.setSslCertificate(null);
		this.setMatchPatternWithSubjectDN(false);
		this.setEnableSynchMode(false);
		this.setFetchDirection("");

		// The three checks are separate ifs, but a single method value can equal at most one of
		// the names, so at most one branch runs.
		if(getMethod() != null)
		{
			if (getMethod().equalsIgnoreCase("initSearch"))
			{
				// Starting a search sends paging back to zero and empties every filter along with
				// caAlias.
				this.setTotalPages(0L);
				this.setCurrentPageNo(0L);
				this.setCaAlias(null);
				this.setSearchAlgorithm("");
				this.setSearchCaType("");
				this.setSearchCertificationProfileID("");
				this.setSearchCertificationProfileName("");
				this.setSearchKeyLength("");
				this.setSearchStatus("");
				this.setSearchValidityPeriod("");
				this.setSearchValidityPeriodUnit("");
			}
			
			if (getMethod().equalsIgnoreCase("list"))
			{
				this.setPurpose(null);
				this.setCryptoProfileID(null);
				this.setCaAlias(null);
			}
			
			if (getMethod().equalsIgnoreCase("initInsert"))
			{
				// Only initInsert clears the RAS settings, so other resets keep whatever RAS
				// values the form already held.
				this.setEnableRAS(false);				
				this.setRasServiceAddresses(null);
				this.setRasProfile(null);
				this.setCommunicateOverSSL(false);
				this.setOriginatorID(null);
			}
		}
	}

	@Override
	public String getMethod() {
		return method;
	}

	public String getProfileID() {
		return profileID;
	}

	public String getInternalCA() {
		return internalCA;
	}

	public String getStatus() {
		return status;
	}

	public String getPurpose() {
		return purpose;
	}

	public boolean isRenewKeyPair() {
		return renewKeyPair;
	}

	public String getLocalCaAuthority() {
		return localCaAuthority;
	}

	public void setLocalCaAuthority(String localCaAuthority) {
		this.localCaAuthority = localCaAuthority;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidFromAfterDays() {
		return validFromAfterDays;
	}

	public void setValidFromAfterDays(String validFromAfterDays) {
		this.validFromAfterDays = validFromAfterDays;
	}

	public String getValidFromAtTime() {
		return validFromAtTime;
	}
	
	public void setValidFromAtTime(String validFromAtTime) {
		this.validFromAtTime = validFromAtTime;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchCertificationProfileID() {
		return searchCertificationProfileID;
	}

	public void setSearchCertificationProfileID(String searchCertificationProfileID) {
		this.searchCertificationProfileID = searchCertificationProfileID;
	}

	public String getSearchCertificationProfileName() {
		return searchCertificationProfileName;
	}

	public void setSearchCertificationProfileName(
			String searchCertificationProfileName) {
		this.searchCertificationProfileName = searchCertificationProfileName;
	}

	public String getSearchAlgorithm() {
		return searchAlgorithm;
	}

	public void setSearchAlgorithm(String searchAlgorithm) {
		this.searchAlgorithm = searchAlgorithm;
	}

	public String getSearchKeyLength() {
		return searchKeyLength;
	}

	public void setSearchKeyLength(String searchKeyLength) {
		this.searchKeyLength = searchKeyLength;
	}

	public String getSearchCaType() {
		return searchCaType;
	}

	public void setSearchCaType(String searchCaType) {
		this.searchCaType = searchCaType;
	}

	public String getSearchValidityPeriod() {
		return searchValidityPeriod;
	}

	public void setSearchValidityPeriod(String searchValidityPeriod) {
		this.searchValidityPeriod = searchValidityPeriod;
	}
	
	/**
	 * Checks the submitted profile in a fixed order. These failures stop validation at once: an
	 * unknown local CA on INSERT, a missing or unknown profile ID on UPDATE, a non-numeric key
	 * size with RAS off, and a crypto profile missing from the session map. The status check never
	 * stops validation. After it, one else-if chain reports at most one further error, so the
	 * chain's order decides which message the user sees.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			// If the session holds no map, or an empty one, the fallback contains only Software,
			// so with RAS off Software is then the only crypto profile that passes.
			@SuppressWarnings("unchecked")
			Map<String, String> map_hardwareCryptoProfiles = (Map<String, String>) a_objCommonAction.getRequestSession().getAttribute(CRYPTO_PROFILE_LIST);
			if (map_hardwareCryptoProfiles == null || map_hardwareCryptoProfiles.isEmpty()) 
			{
				map_hardwareCryptoProfiles = new LinkedHashMap<String, String>();
				map_hardwareCryptoProfiles.put("Software", "Software");
			}
			
			validateInjection(a_objCommonAction, new String[] { this.getCertificationProfileID() });

			// The DAO is created only after the injection check; if anything throws before this
			// line, obj_consoleDAO stays null and finally skips closing it.
			obj_consoleDAO = new ASC_ConsoleDAO();

			// The certificate check runs only for INSERT with a non-empty localCaAuthority;
			// UPDATE, or an empty authority, skips it.
			if (getMethod() != null && getMethod().equalsIgnoreCase(INSERT) && getLocalCaAuthority() != null && !getLocalCaAuthority().equals(""))
			{
				final LocalCertificateAuthority obj_localCertAuthority = obj_consoleDAO.getLocalCertificateAuthorities(this.getLocalCaAuthority());
				if (obj_localCertAuthority == null)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.localCaAuthority.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.localCaAuthority.invalid"));
					return;
				}
				
				// The stored certificate is decoded and then parsed with IAIK. A parse failure, or
				// a checkValidity exception for an expired or not-yet-valid certificate, ends in
				// the catch below.
				X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_localCertAuthority.getServiceCertificate().getCertificate()));
				// check local CA is expired or not.
				obj_x509Certificate.checkValidity();
			}
			
			if (getMethod() != null && getMethod().equalsIgnoreCase(UPDATE)) 
			{
				if (ASC_Util.isNullOrEmpty(getCertificationProfileID()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.id.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.id.required"));
					return;
				}

				// UPDATE requires a profile with this ID to already exist in the database.
				final CertificateProfile profile = (CertificateProfile) obj_consoleDAO.getRecordForId(CertificateProfile.class, getCertificationProfileID());

				if (profile == null)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.id.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.id.invalid"));
					return;
				}
			}

		  	 // A bad status is recorded but validation continues, so it can be reported alongside
		  	 // one more error from the checks below.
		  	 if (ASC_Util.isNullOrEmpty(getStatus()) || !ASC_Validation.isValidProfileStatus(getStatus())) 
		  	 {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.status.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.status.invalid"));
			}

		  	 // With RAS off, a non-numeric key size ends validation here; with RAS on, the key
		  	 // size is never examined.
		  	 if (!enableRAS && (!ASC_Util.isNumber(getSelectedKeySize())))
		  	 {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.keySize.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.keySize.invalid"));	
				return;
			}
		  		  	 	  	
		  	 // Start of an else-if chain in which only the first failing check is reported; for
		  	 // example, an over-long name hides a bad validity period.
		  	 if (ASC_Util.isNullOrEmpty(getCertificationProfileName()))
		  	 {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.name.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.name.required"));
			}
		  	 else if (ASC_FormValidations.validateLength(getCertificationProfileName(), PROFILE_NAME_DB_LENGTH))
			 {
	   			// A name longer than PROFILE_NAME_DB_LENGTH (50) is rejected here.
	   			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.name.length.validate");
	   			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.name.length.validate"));
			 }
		  	 else if (ASC_FormValidations.validateLength(getDescription(), DESCRIPTION_DB_LENGTH))
			 {
	   			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.description.length.validate");
	   			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.description.length.validate"));
			 }
		  	 else if (ASC_FormValidations.validateLength(getRasProfile(), RAS_PROFILE_DB_LENGTH))
			 {
	   			// The RAS profile and originator lengths are checked whether or not RAS is
	   			// enabled.
	   			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.rasprofile.length.validate");
	   			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.rasprofile.length.validate"));
			 }
		  	 else if (ASC_FormValidations.validateLength(getOriginatorID(), CLIENT_ID_DB_LENGTH))
			 {
	   			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.clientid.length.validate");
	   			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.clientid.length.validate"));
			 }
		  	 else if (ASC_FormValidations.validateLength(getValidityPeriod(), VALIDITY_PERIOD_DB_LENGTH))
			 {
	   			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.validity.length.validate");
	   			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validity.length.validate"));
			 }
		  	 else if (!ASC_Util.isNullOrEmpty(getValidityPeriod()) && !ASC_Util.isNumber(getValidityPeriod()))
			{
				// An empty validity period skips this check; only a non-empty value must satisfy
				// ASC_Util.isNumber.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.validity.number.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validity.number.validate"));
			}
  	 		else if (enableRAS && communicateOverSSL && !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, this.sslCertificate))
  	 		{
				 ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.sslCertificate.invalid");
				 a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.sslCertificate.invalid"));		  					
			}
  	 		else if (!validateSelectedCA())
  		  	{
  				// validateSelectedCA rejects null, so the later checks that call selectedCA.equals
  				// run only with a non-null value naming LOCAL_CA or EXTERNAL_CA.
  				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.selectedCA.invalid");
  				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.selectedCA.invalid"));
  			}
  	 		else if (enableSynchMode && this.selectedCA.equals(SelectedCA.LOCAL_CA.name()) && !ASC_Validation.isLocalCaExists(this.localCaAuthority))
  		  	{
  				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.localCaAuthority.invalid");
  				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.localCaAuthority.invalid"));
  			}
  	 		else if (enableSynchMode && this.selectedCA.equals(SelectedCA.LOCAL_CA.name()) && !ASC_Util.isNullOrEmpty(getPurpose()) && !ASC_Validation.isCertificateTemplateExists(this.purpose))
  		  	{
  				// A non-empty purpose must exist as a certificate template; an empty purpose
  				// passes this check.
  				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.certificateTemplate.invalid");
  				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.certificateTemplate.invalid"));
  			}
  	 		else if (enableSynchMode && this.selectedCA.equals(SelectedCA.EXTERNAL_CA.name()) && !ASC_Validation.isExternalCaExists(this.caAlias != null ? this.caAlias.split(",")[0] : this.caAlias))
  		  	{
  				// Only the first comma-separated alias is looked up; for example, CA1,CA2 checks
  				// CA1. After the error, the form is switched to the external CA choice.
  				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.externalCA.invalid");
  				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.externalCA.invalid"));
  				this.setInternalCA("external");
  				this.setSelectedCA(SelectedCA.EXTERNAL_CA.name());
  			}
  	 		else if(!enableRAS &&  !ASC_Validation.isCryptoSourceExists(this.cryptoProfileID)) 
  	 		{
				// This check and the two after it apply only when RAS is off.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.cryptoProfileID.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.cryptoProfileID.invalid"));
			}
  	 		else if(!enableRAS && !ASC_Validation.isValidKeyAlgorithm(this.selectedKeyAlgorithm)) 
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.keyAlgorithm.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.keyAlgorithm.invalid"));
			}
			else if(!enableRAS && !isValidSelectedKeySize()) 
			{
				// isValidSelectedKeySize checks the size against the chosen key algorithm.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.keySize.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.keySize.invalid"));
			}
  	 		else if(enableSynchMode && !validateEnumOfValidityUnit()) 
			{
				// The unit must match a ValidityUnit constant name exactly, so MONTHS passes but
				// its label Months does not; this runs only in synchronous mode.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.validityPeriodUnit.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validityPeriodUnit.invalid"));
			}
			else if(!validateEnumOfValidFrom()) 
			{
				// Runs regardless of mode; reset's default CURRENT_TIME passes.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","certification.profile.validFrom.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validFrom.invalid"));
			}
			else if (!ASC_Util.isNullOrEmpty(getValidFromAtTime()) && !ASC_FormValidations.validateTime(getValidFromAtTime()))
			{
				// An empty time is allowed; only a non-empty value has to pass validateTime.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.common.time.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.time.invalid"));
			}				
  	 		
				// This sits outside the else-if chain, so it runs even after one of the errors
				// above. The raw ID, including any azure~ prefix, must be a key of the map.
				if (!isEnableRAS() && !map_hardwareCryptoProfiles.containsKey(this.getCryptoProfileID()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","sam.profile.cryptoprofile.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("sam.profile.cryptoprofile.required"));
					return;
				} 
  	 		
  	 		if(!ASC_Util.isNullOrEmpty(getCryptoProfileID()) && getCryptoProfileID().startsWith("azure~")) {
  	 			// The prefix is stripped only after the map check. For example, azure~vault1
  	 			// splits into an empty string and vault1, and the second part replaces the field.
  	 			cryptoProfileID = getCryptoProfileID().split("azure~")[1];			
  	 		}
  	 		
  	 		// Reached only when no early return fired, which includes the case where the chain
  	 		// above reported an error.
  	 		if (SelectedCA.EXTERNAL_CA.name().equals(this.selectedCA))
  	 		{
				this.setInternalCA("external");
				this.setSelectedCA(SelectedCA.EXTERNAL_CA.name());
  	 		}
		}
		catch (Exception ex)
		{
			// Every exception is logged with its stack trace before deciding whether to report it.
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
			// The test compares the exact class, so only a plain IllegalArgumentException is
			// logged without a message. Subclasses such as the validity exceptions from
			// checkValidity, and a NullPointerException, report the "managegs.cert.expired" message.
			if (ex.getClass() != IllegalArgumentException.class)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.cert.expired");
				a_objCommonAction.addFieldError("errors", a_objCommonAction.getText("managegs.cert.expired"));
			}
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				// The DAO session is cleared before it is closed, and both calls run whether
				// validation succeeded, returned early or threw.
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

	}

	/**
	 * The accepted values of selectedCA; their names match the LOCAL_CA and EXTERNAL_CA string
	 * constants.
	 */
	public enum SelectedCA{
		LOCAL_CA, EXTERNAL_CA
	}
	
	/**
	 * The accepted values of validFrom; validation matches the constant name only.
	 */
	public enum ValidFrom{
		CURRENT_TIME, FUTURE_TIME
	}
	
	/**
	 * Validity units. Validation compares against the constant names, while getLabel supplies the
	 * mixed-case text.
	 */
	public enum ValidityUnit{
    	MINS("Minutes"), HOURS("Hours"), DAYS("Days"), MONTHS("Months"), YEARS("Years");
    	String label;
		ValidityUnit(String label)
    	{
    		this.label = label;
    	}
    	
		public String getLabel() {
			return label;
		}
    }
	
	/**
	 * EnumUtils.isValidEnum returns false for null and for any string that does not match a
	 * constant name exactly, including case.
	 */
	private boolean validateSelectedCA() {
		return EnumUtils.isValidEnum(SelectedCA.class, this.selectedCA);
	}
	
	private boolean validateEnumOfValidFrom() {
		return EnumUtils.isValidEnum(ValidFrom.class, this.validFrom);
	}
	
	private boolean validateEnumOfValidityUnit() {
		return EnumUtils.isValidEnum(ValidityUnit.class, this.validityPeriodUnit);
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException for null, for non-digits, or for a value beyond
	 * int range such as 3000000000. That case is turned into false here, so it does not reach
	 * validate's catch.
	 */
	private boolean isValidSelectedKeySize() {
		try {
			return ASC_Validation.isValidKeySize(this.selectedKeyAlgorithm, Integer.valueOf(this.selectedKeySize));
		} catch (NumberFormatException ex) {
			return false;
		}
	}

}
