/*
 * Holds the console form state for creating, editing, searching and listing TSA profiles, and
 * checks a submitted profile before it is saved. validate first runs field checks in a fixed order
 * and stops at the first failure, after putting a warning key in the session and an error on the
 * calling action. Which checks run depends on whether the profile proxies to an external TSA. It
 * then opens a console DAO to reject duplicate profile or policy IDs on insert and to check that
 * the chosen certificates load and are within their validity period, closing the DAO session in a
 * finally block. reset clears paging, sort and search state between list requests.
 */
package com.dalvovia.adss.console.tsa.pol;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.EnumUtils;

/**
 * The inherited form supplies the paging and sorting setters that reset uses, and the m_strModule
 * and m_strSubModule fields that the constructor fills.
 */
public class ASC_ManageTSAPoliciesActionForm extends ASC_CommonForm
{
	
	
	/**
	 * Used only by validate's outer catch, to log a failure during the database phase.
	 */
	private final static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageTSAPoliciesActionForm.class);
	
	/* Constants Used For Authorization */
	public static final String MODULE_ID = "ADSS.Module.TSA_SERVICE";
	/**
	 * The constructor copies these two IDs into the inherited module fields, which the comment
	 * above marks as used for authorization.
	 */
	public static final String SUB_MODULE_ID = "ADSS.SubModule.TSA_SERVICE.POLICIES";

	public static final String NONE = "NONE";
	
	/* Constants for TSA Hash Algo ID */
	public final static String SHA1 = "SHA1";
	public final static String SHA256 = "SHA256";
	public final static String SHA512 = "SHA512";
	public final static String SHA384 = "SHA384";
	
	
	/* Constants for Resultset Indentifier */
	public static final String TSA_LIST = "tsaList";
	public static final String TSA_CERT_LIST = "tsaCertList";
	public static final String CERT_INFO = "certInfo";
	public final static String CL_SSL_CERT_LIST = "sslClientCertList";
	
	/* Constants for Action Mode */
	public static final String ACTION_RESULT_REDIRECT_MOVE_TO_LIST = "moveToList";
	public static final String ACTION_RESULT_LIST = "list";
	/**
	 * validate compares the submitted method against INSERT, ignoring case, to decide whether to
	 * run the duplicate-ID checks.
	 */
	public static final String INSERT = "insert";
	public static final String INIT_INSERT = "initInsert";
	public static final String DELETE = "delete";
	public static final String UPDATE = "update";
	public static final String LOAD = "load";
	
	public static final String SEARCH = "search";
	public static final String INIT_SEARCH = "initSearch";
	
	public static final String TEST_MAIN_TSA = "testMainTSA";
	public static final String VIEW_TSA_CERT = "viewTSACert";
	public static final String VIEW_CERT = "view_certificate";
	
	/* Constants for Field(s) length */
	public final static Integer PROFILE_ID_DB_LENGTH = 50;
	public final static Integer POLICY_ID_DB_LENGTH = 50;
	public final static Integer EXTERNAL_TSA_ADDRESS_DB_LENGTH = 500;
	
	/* Variables Declaration */
	private String method;
	private String mode;
	
	private String tsaProfileID;
	private String searchTsaProfileID;
	private String proxyToExt;
	private String searchProxyToExt;
	
	private String extServerAddress;
	private String policyId;
	private String searchPolicyId;
	private String nonce;
	private String timeOut;
	private String order;
	private String euCompliance;
	private String tsaCertificate;
	private String addAccuracy;
	/**
	 * The three accuracy parts default to "0", so a form that never sets them still passes the
	 * required and numeric checks in validate.
	 */
	private String accuracySecs 	= "0";
	private String accuracyMillis 	= "0";
	private String accuracyMicros 	= "0";
	private String addTimeFraction;
	private String hashAlgo;
	/**
	 * Option maps for the form; validate does not consult them and checks hashAlgo and
	 * externalTsaHashAlgo against fixed literal lists instead.
	 */
	private Map<String, String> availableHashAlgo;
	private String externalTsaHashAlgo;
	private Map<String, String> availableExternalTsaHashAlgo;
	private String isDefault;
	
	
	private String tsaPolIDHidden;
	private String isDefaultHidden;
	
	private String status;
	private String searchStatus;
	
	private boolean enableSslClientAuth;
	private String sslClientAuthCert;
	private String timeSource;
	private boolean ntpServers;
	private boolean requireCertificate;
	private boolean isSelfSigned;
	
	
	
	public Map<String, String> getAvailableHashAlgo() {
		return availableHashAlgo;
	}


	public void setAvailableHashAlgo(Map<String, String> availableHashAlgo) {
		this.availableHashAlgo = availableHashAlgo;
	}

	public Map<String, String> getAvailableExternalTsaHashAlgo() {
		return availableExternalTsaHashAlgo;
	}


	public void setAvailableExternalTsaHashAlgo(Map<String, String> availableExternalTsaHashAlgo) {
		this.availableExternalTsaHashAlgo = availableExternalTsaHashAlgo;
	}


	public boolean isRequireCertificate() {
		return requireCertificate;
	}


	public void setRequireCertificate(boolean requireCertificate) {
		this.requireCertificate = requireCertificate;
	}


	public boolean isNtpServers() {
		return ntpServers;
	}


	/**
	 * Tags every instance with the TSA service module and policies sub-module.
	 */
	public ASC_ManageTSAPoliciesActionForm(){
		super();
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}


	public void setNtpServers(boolean ntpServers) {
		this.ntpServers = ntpServers;
	}

	/**
	 * Static, so every instance of this form shares one value; setProfileLoaded and
	 * getProfileLoaded read and write this shared field.
	 */
	public static String profileLoaded = "FALSE";

	private Map<String, String>tsaCertList;
	private Map<String, String>certInfo;
	private Map<String, String>sslClientCertList;

	public Map<String, String> getSslClientCertList() {
		return sslClientCertList;
	}


	public void setSslClientCertList(Map<String, String> sslClientCertList) {
		this.sslClientCertList = sslClientCertList;
	}


	public Map<String, String> getTsaCertList() {
		return tsaCertList;
	}


	public void setTsaCertList(Map<String, String> tsaCertList) {
		this.tsaCertList = tsaCertList;
	}


	public Map<String, String> getCertInfo() {
		return certInfo;
	}


	public void setCertInfo(Map<String, String> certInfo) {
		this.certInfo = certInfo;
	}


	/**
	 * Each failure is reported twice: the message key goes into the session as WARNING_MESSAGE,
	 * and its resolved text goes onto the action as an error. The field checks return at the first
	 * failure. The database checks that follow can add several errors in one call.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception
	{
		
		// Only the profile ID is passed to the inherited injection check; the other fields are
		// checked only by the rules below.
		validateInjection(a_objCommonAction, new String[]{tsaProfileID});		

		new ASC_Validation();
		ASC_ConsoleDAO obj_consoleDAO = null;
		
		//Validation for profile status of non-default profiles
		if(getIsDefault().endsWith("false") && !ASC_Validation.isValidProfileStatus(getStatus()) )
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.status.invalid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.status.invalid"));
			return;
		}		
		if(ASC_Util.isNullOrEmpty(getTsaProfileID())){
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.profileid.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.profileid.required"));
			return;
		}
		// validate reads a true result from validateLength as a failure, so a value that breaks
		// the 50-character limit is rejected here.
		if(!ASC_Util.isNullOrEmpty(getTsaProfileID()) && ASC_FormValidations.validateLength(getTsaProfileID(), PROFILE_ID_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.profile.id.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.profile.id.length.validate"));
			return;			
		}
		if(ASC_Util.isNullOrEmpty(getPolicyId())){
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.policyid.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.policyid.required"));
			return;
		}
		if(!ASC_Util.isNullOrEmpty(getPolicyId()) && ASC_FormValidations.validateLength(getPolicyId(), POLICY_ID_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.profile.policyid.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.profile.policyid.length.validate"));
			return;			
		}		
		
		//Validation for the proxy flag
		if(!validateKeyAlgorithm(getProxyToExt()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.tsadetails.invalid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.tsadetails.invalid"));
			return;
		}

		
		// The local-signing branch checks the signing certificate, the hash OID, the time source
		// and the three accuracy parts, in that order.
		if(getProxyToExt().equalsIgnoreCase("false"))
		{			
			//Validation for TSA certificate
			if(!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.TIMESTAMP_RESPONSE_SIGNING,getTsaCertificate()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.tsa.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.tsa.invalid"));
				return;
			}		
			
			
			
			//Validation for Hash Algorithem.
			if(!getHashAlgo().equals("1.3.14.3.2.26") && !getHashAlgo().equals("2.16.840.1.101.3.4.2.4") && !getHashAlgo().equals("2.16.840.1.101.3.4.2.1")
					&& !getHashAlgo().equals("2.16.840.1.101.3.4.2.2") && !getHashAlgo().equals("2.16.840.1.101.3.4.2.3") && !getHashAlgo().equals("1.3.36.3.2.2") && !getHashAlgo().equals("1.3.36.3.2.1")){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.hashAlgo.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.hashAlgo.invalid"));
				return;
			}
			// The time source must name one of three sources, compared without regard to case, for
			// example "server_clock" passes.
			if(!getTimeSource().equalsIgnoreCase("SERVER_CLOCK") && !getTimeSource().equalsIgnoreCase("HSM_CLOCK") && !getTimeSource().equalsIgnoreCase("NTP_SERVERS"))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.time.source.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.time.source.invalid"));
				return;
			}			
			// All three accuracy parts must be present before any of them is checked as a number,
			// so a blank field gets the required message, not the numeric one.
			if(ASC_Util.isNullOrEmpty(getAccuracySecs()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.accuracy.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.accuracy.required"));
				return;
			}
			if(ASC_Util.isNullOrEmpty(getAccuracyMillis()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.accuracy.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.accuracy.required"));
				return;
			}
			if(ASC_Util.isNullOrEmpty(getAccuracyMicros()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.accuracy.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.accuracy.required"));
				return;
			}
			if(!ASC_Util.isNullOrEmpty(getAccuracySecs()) && !ASC_Util.isNumber(getAccuracySecs()))
			{
				// This check passes literal text instead of a message key to setActionMessage and
				// getText.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "Seconds for Accuracy must be a number");
				a_objCommonAction.addActionError(a_objCommonAction.getText("Seconds for Accuracy must be a number"));
				return;
			}
			if(!ASC_Util.isNullOrEmpty(getAccuracyMillis()) && !ASC_Util.isNumber(getAccuracyMillis()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.profile.mili.name.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.profile.mili.name.validate"));
				return;
			}
			if(!ASC_Util.isNullOrEmpty(getAccuracyMicros()) && !ASC_Util.isNumber(getAccuracyMicros()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.profile.micro.name.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.profile.micro.name.validate"));
				return;
			}
		}
		else if(getProxyToExt().equalsIgnoreCase("true"))
		{
			if(ASC_Util.isNullOrEmpty(getExtServerAddress()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.external.tsa.address.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.external.tsa.address.required"));
				return;
			}
			if(ASC_FormValidations.validateLength(getExtServerAddress(), EXTERNAL_TSA_ADDRESS_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.profile.ext.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.profile.ext.length.validate"));
				return;
			}
			// The external TSA hash is matched by name, exactly and case-sensitively, so "sha256"
			// is rejected while "SHA256" passes.
			if(!getExternalTsaHashAlgo().equals("SHA1") && !getExternalTsaHashAlgo().equals("SHA224")
					&& !getExternalTsaHashAlgo().equals("SHA256") && !getExternalTsaHashAlgo().equals("SHA384")
					&& !getExternalTsaHashAlgo().equals("SHA512") && !getExternalTsaHashAlgo().equals("RipeMD128") && !getExternalTsaHashAlgo().equals("RipeMD160"))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.hashAlgo.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.hashAlgo.invalid"));
				return;
			}

			// Timeout is optional: an empty value skips the numeric check.
			if(!ASC_Util.isNullOrEmpty(getTimeOut()) && !ASC_Util.isNumber(getTimeOut()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.profile.timeout.name.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.profile.timeout.name.validate"));
				return;
			}
			// The SSL client certificate must suit client authentication only when the SSL
			// client-auth flag is set.
			if(getEnableSslClientAuth())
			{
				if( !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslClientAuthCert())) 
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.cerificate.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.cerificate.invalid"));
					return;
				}
			}
	}

		// The database phase is reached only after every field check above has passed.
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// All stored policies are loaded once and scanned in memory for the duplicate checks.
			List <TsaPolicy> list_tsaPolicy = obj_consoleDAO.listAllTSAPolicies();
			
			// With no method set, no duplicate or certificate checks run and the DAO is only used
			// for the listing.
			if(getMethod() != null)
			{
				// Duplicates are checked only on insert and without regard to case, so an existing
				// ID "Default" blocks a new "default". Neither loop returns, so both duplicate
				// errors can be added, and the certificate checks still run afterward.
				if(getMethod().equalsIgnoreCase(ASC_ManageTSAPoliciesActionForm.INSERT))
				{
					for (TsaPolicy a_objTsaPolicy : list_tsaPolicy)
					{
						if (a_objTsaPolicy.getId().equalsIgnoreCase(getTsaProfileID()))
						{
							a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.profileid.present"));
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.profileid.present");
							break;
						}
					}
					
					for(TsaPolicy a_objTsaPolicy : list_tsaPolicy)
					{
						if(a_objTsaPolicy.getPolicyId().equalsIgnoreCase(getPolicyId()))
						{
							a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.policyid.present"));
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.policyid.present");
							break;
							
						}
					}
				}
				// A separate try keeps a failure here from skipping the TSA certificate check
				// below.
				try
				{
					// This reads the field directly and does not look at the proxy flag, so a set
					// SSL flag also triggers this check on a local-signing profile.
					if(enableSslClientAuth && getSslClientAuthCert() != null && ! getSslClientAuthCert().equalsIgnoreCase(""))
					{
						ServiceCertificate obj_serviceCertificate = obj_consoleDAO.loadServiceCertificate( getSslClientAuthCert());
						
						if (obj_serviceCertificate == null)
						{
							a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.cert.none"));
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.cert.none");
						}
						else if(obj_serviceCertificate.getCertificate() != null && !obj_serviceCertificate.getCertificate().equals(""))
						{
							// checkValidity throws when the current time lies outside the
							// certificate's validity period. Any exception in this block,
							// including a failed lookup, decode or parse, is reported with the
							// expired message.
							X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
							obj_x509Certificate.checkValidity();
						}
					}					
				}
				catch(Exception ex)
				{
					a_objCommonAction.addActionError(a_objCommonAction.getText("managegs.cert.expired"));
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.cert.expired");
				}	
				try
				{
					// The TSA signing certificate is checked only for local signing, when the
					// proxy flag is "false" in any case.
					if (getProxyToExt().equalsIgnoreCase("false") && getTsaCertificate() != null && !getTsaCertificate().equalsIgnoreCase(""))
					{
						ServiceCertificate obj_serviceCertificate = obj_consoleDAO.loadServiceCertificate(getTsaCertificate());
						
						if (obj_serviceCertificate == null){
							
							a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.cert.none"));
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.cert.none");
						}
						else
						{
							if (obj_serviceCertificate.getCertificate() != null && !obj_serviceCertificate.getCertificate().equals(""))
							{
								X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
								obj_x509Certificate.checkValidity();
							}
						}
					}					
				}
				catch(Exception ex)
				{
					// As above, every exception in the TSA certificate block, not only expiry, is
					// reported as an expired certificate.
					a_objCommonAction.addActionError(a_objCommonAction.getText("managetsa.cert.expired"));
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.cert.expired");
				}	
			}	
		}
		catch(Exception e)
		{
			// Reached when creating the DAO or listing policies fails. The cause is logged and the
			// user sees only a generic validation error.
			m_objLogManager.logException(e.getMessage(), e);
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.validate.error"));
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.validate.error");
			return;
		}
		finally
		{
			// The session is cleared and then closed on every path once the DAO exists, including
			// the early return from the catch.
			if(obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}		
	}
	/**
	 * The names match what validateKeyAlgorithm accepts for the proxy flag, so only the upper-case
	 * forms are valid.
	 */
	public enum ASC_ProxyEnum
	{
	FALSE,
	TRUE;
	}
	/**
	 * EnumUtils.isValidEnum returns false for null and matches constant names exactly, so "true"
	 * in lower case is rejected while "TRUE" passes.
	 */
	private boolean validateKeyAlgorithm(String a_strProxy)
	{
		return EnumUtils.isValidEnum(ASC_ProxyEnum.class, a_strProxy);
	}



	/**
	 * Returns list state to the first page, sorted by createdAt newest first, and clears status
	 * and the four search filters. The profile edit fields keep their values.
	 */
	public void reset()
	{
		this.setFetchDirection("");		
		this.setSortedColumn("createdAt");		
		this.setSortedOrder("desc");
		this.setStartRecordPointer(0);
		this.setEndRecordPointer(0);
		this.setCurrentPageNo(0);
		this.setStatus(null);
		this.setSearchPolicyId(null);
		this.setSearchProxyToExt(null);
		this.setSearchStatus(null);
		this.setSearchTsaProfileID(null);
	}

	public void setMethod(String method) {
		this.method = method;
	}
	
	public void setExtServerAddress(String serverAddress){
		this.extServerAddress = serverAddress;
	}
	
	/**
	 * Null or empty input is ignored and leaves the previous value in place, so a blank field
	 * cannot clear an ID already set. Other input is trimmed, for example " P1 " becomes "P1".
	 */
	public void setPolicyId(String policyId){
		if(policyId != null && !policyId.equals(""))
			this.policyId = policyId.trim();
	}
	
	public void setNonce(String nonce){
		this.nonce = nonce;
	}
	
	public void setTimeOut(String timeOut){
		this.timeOut = timeOut;
	}
	
	public void setOrder(String order){
		this.order = order;
	}
	
	public void setEuCompliance(String euCompliance){
		this.euCompliance = euCompliance;
	}
	
	public void setTsaCertificate(String tsaCertificate){
		this.tsaCertificate = tsaCertificate;
	}
	
	/**
	 * Same rule as setPolicyId: null or empty input keeps the current ID, and other input is
	 * stored trimmed.
	 */
	public void setTsaProfileID(String id) {		
		if(id != null && !id.equals("")){
			this.tsaProfileID = id.trim();
		}
	}
	
	public void setProxyToExt(String proxyToExt){
		this.proxyToExt = proxyToExt;
	}
	
	public void setAddAccuracy(String addAccuracy){
		this.addAccuracy = addAccuracy;
	}
	
	public void setAccuracySecs(String accuracySecs){
		this.accuracySecs = accuracySecs;
	}
	
	public void setAccuracyMillis(String accuracyMillis){
		this.accuracyMillis = accuracyMillis;
	}
	
	public void setAccuracyMicros(String accuracyMacros){
		this.accuracyMicros = accuracyMacros;
	}
	
	public void setAddTimeFraction(String addTimeFraction){
		this.addTimeFraction = addTimeFraction;
	}
	
	public void setHashAlgo(String hashAlgo){
		this.hashAlgo = hashAlgo;
	}
	
	public void setExternalTsaHashAlgo(String externalTsaHashAlgo){
		this.externalTsaHashAlgo = externalTsaHashAlgo;
	}
	
	
	public void setIsDefault(String isDefault){
		this.isDefault = isDefault;
	}
	
	public void setTsaPolIDHidden(String tsaPolIDHidden){
		this.tsaPolIDHidden = tsaPolIDHidden;
	}
	
	public void setMode(String mode){
		this.mode = mode;
	}
	
	public void setIsDefaultHidden(String isDefaultHidden){
		this.isDefaultHidden = isDefaultHidden;
	}
	
	/**
	 * Writes the static field, so the new value is seen by every form instance.
	 */
	public void setProfileLoaded(String profileLoaded){
		this.profileLoaded = profileLoaded;
	}
	
	public void setStatus(String status) {		
		this.status = status;
	}
	
	public void setEnableSslClientAuth(boolean enableSslClientAuth){
		this.enableSslClientAuth = enableSslClientAuth;
	}
	
	public void setIsSelfSigned(boolean isSelfSigned){
		this.isSelfSigned = isSelfSigned;
	}
	
	public void setSslClientAuthCert(String sslClientAuthCert){
		this.sslClientAuthCert = sslClientAuthCert;
	}
	
	public void setTimeSource(String timeSource){
		this.timeSource = timeSource;
	}
	
			
	public String getMethod(){
		return this.method;
	}
	
	public String getExtServerAddress()
	{
		return this.extServerAddress;
	}
	
	public String getPolicyId()
	{
		return this.policyId;
	}
	
	public String getNonce(){
		return this.nonce;
	}
	
	public String getTimeOut(){
		return this.timeOut;
	}
	
	public String getOrder(){
		return this.order;
	}
	
	public String getEuCompliance(){
		return this.euCompliance;
	}
	
	public String getTsaCertificate(){
		return this.tsaCertificate;
	}
	
	public String getTsaProfileID() {
		return this.tsaProfileID;
	}
	
	public String getProxyToExt(){
		return this.proxyToExt;
	}
	
	public String getAddAccuracy(){
		return this.addAccuracy;
	}
	
	public String getAccuracySecs(){
		return this.accuracySecs;
	}
	
	public String getAccuracyMillis(){
		return this.accuracyMillis;
	}
	
	public String getAccuracyMicros(){
		return this.accuracyMicros;
	}
	
	public String getAddTimeFraction(){
		return this.addTimeFraction;
	}
	
	public String getHashAlgo(){
		return this.hashAlgo;
	}
	
		
	public String getIsDefault(){
		return this.isDefault;
	}
	
	public String getTsaPolIDHidden(){
		return this.tsaPolIDHidden;
	}
	
	public String getMode(){
		return this.mode;
	}
	
	public String getIsDefaultHidden(){
		return this.isDefaultHidden;
	}
	
	public String getProfileLoaded(){
		return this.profileLoaded;
	}
	
	public String getStatus() {		
		return this.status;
	}
	
	/**
	 * validate's proxy branch reads the SSL flag through this getter, while its database phase
	 * reads the field directly; both see the same value.
	 */
	public boolean getEnableSslClientAuth(){
		return this.enableSslClientAuth;
	}
	
	public boolean getIsSelfSigned(){
		return this.isSelfSigned;
	}
	
	public String getSslClientAuthCert(){
		return this.sslClientAuthCert;
	}
	
	public String getTimeSource(){
		return this.timeSource;
	}  

	
	public String getExternalTsaHashAlgo() {
		return externalTsaHashAlgo;
	}

	/**
	 * The search filters are kept apart from the edit fields, and reset sets all four back to
	 * null.
	 */
	public String getSearchTsaProfileID() {
		return searchTsaProfileID;
	}


	public void setSearchTsaProfileID(String searchTsaProfileID) {
		this.searchTsaProfileID = searchTsaProfileID;
	}


	public String getSearchProxyToExt() {
		return searchProxyToExt;
	}


	public void setSearchProxyToExt(String searchProxyToExt) {
		this.searchProxyToExt = searchProxyToExt;
	}


	public String getSearchPolicyId() {
		return searchPolicyId;
	}


	public void setSearchPolicyId(String searchPolicyId) {
		this.searchPolicyId = searchPolicyId;
	}


	public String getSearchStatus() {
		return searchStatus;
	}


	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}


	
}
