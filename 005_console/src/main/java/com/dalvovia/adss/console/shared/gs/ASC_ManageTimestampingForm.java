/*
 * Holds the settings an administrator enters for one time stamping authority and checks them
 * before they are saved. validate checks the fields in a fixed order. For each failure it stores a
 * warning key in the session and adds the translated text as an action error, and most failures
 * return at once, so the user sees one problem at a time. Only when every field passes does it
 * open a console DAO, load all registered authorities, reject an address and policy pair already
 * in use, and check that a chosen SSL client certificate is within its validity period. reset
 * clears the fields between uses, and the getters and setters carry the values to and from the
 * page.
 */
package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * <p>
 * <b>ASC_ManageTimestampingForm </b>. Form holding and validating the settings of a Time Stamping Server.
 * </p>
 **/
public class ASC_ManageTimestampingForm extends ASC_CommonForm {
	/**
	 * One logger is shared by all instances; validate uses it for the update trace and for any
	 * exception it catches.
	 */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageTimestampingForm.class);

	/**
	 * Besides naming the module, this value with "_CONSOLE" appended names the DAO session that
	 * validate opens and later closes.
	 */
	public static final String MODULE_ID = "ADSS.Module.GLOBAL_SETTINGS";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.GLOBAL_SETTINGS.TIME_STAMPING";
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";

	public static final String TSA_LIST = "tsaList";
	public static final String SSL_CLIENT_CERT_LIST = "sslClientCertList";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String LIST = "list";
	public static final String INIT_INSERT = "initInsert";
	public static final String INSERT = "insert";
	public static final String DELETE = "delete";
	public static final String UPDATE = "update";
	public static final String LOAD = "load";
	public static final String TEST_MAIN_TSA = "testMainTSA";
	public static final String TEST_LIST_TSA = "testListTSA";

	public static final String TSA_CREDENTIALS = "TSA_CREDENTIALS";
	public static final String SHA256 = "SHA256";
	public static final String SHA1 = "SHA1";


	/**
	 * Kept untrimmed; validate trims it only for the empty and URL checks, so the length check and
	 * the duplicate search see the value as entered.
	 */
	private String serverAddress;
	private String hashAlgorithm;
	private String policyOID;
	private boolean includeNonce;
	/**
	 * Kept as text so validate can give separate messages for a missing value and a non-numeric
	 * one.
	 */
	private String timeOut;
	private int order;
	private boolean status;
	private boolean requireCertificate;
	/**
	 * Identifies the authority being edited; during an update, rows with this id are skipped so an
	 * entry never clashes with itself.
	 */
	private long tsaID;
	private String profileStatus;
	private boolean checkTsaCertRevocation;
	/**
	 * Refers to a stored service certificate; an empty value or "NONE" in any case means no
	 * certificate was chosen.
	 */
	private String sslClientCert;
	private boolean requireAuthentication;
	private String userId;
	private String password;
	private String authScheme;
	private String authType;

	/**
	 * Validates the form fields and reports problems on the given action and session.
	 * 
	 * @param obj_commonAction
	 * @param objSession
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession objSession) {
		// Both lists are matched with case-sensitive contains, so "basic" or "sha256" is rejected.
		String[] authSchemePossibleValues = {"BASIC", "DIGEST"};
		String[] hashAlogoPossibleValues = {"SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "RipeMD128", "RipeMD160"};

		ASC_ConsoleDAO obj_consoleDAO = null;

		try {

			// Profile status is checked first, and an empty value stops validation here.
			if(ASC_Util.isNullOrEmpty(getProfileStatus())) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.timestamp.profileStatus.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.timestamp.profileStatus.required"));
				return;
			}
			else if(!ASC_Validation.isValidProfileStatus(getProfileStatus())){
				// Unlike the other failures, an unknown status does not return, so the later
				// checks still run and can add more errors.
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managevp.status.valid");
				obj_commonAction.addActionError(obj_commonAction.getText("managevp.status.valid"));
			}
			// A true result from validateLength is treated as too long, here over 20; the same
			// pattern with other limits is used throughout.
			if(ASC_FormValidations.validateLength(getProfileStatus(), 20)){								
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.timestamp.profileStatus.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.timestamp.profileStatus.length.validate"));
				return;
			}		

			// Both a blank address and one that fails the URL check give the same "required"
			// message.
			if(ASC_Util.isNullOrEmpty(getServerAddress().trim()) || (!ASC_Util.isNullOrEmpty(getServerAddress().trim()) && !ASC_FormValidations.validateUrl(getServerAddress().trim()))) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.serverAddress.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.serverAddress.required"));
				return;
			}	
			else if(ASC_FormValidations.validateLength(getServerAddress(), 500)){								
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.timestamp.serveraddress.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.timestamp.serveraddress.length.validate"));
				return;
			}

			// The policy is optional, and setPolicyOID has already trimmed it. When present it
			// must pass the 50 length limit before the OID syntax check.
			if(!ASC_Util.isNullOrEmpty(getPolicyOID())){
				if(ASC_FormValidations.validateLength(getPolicyOID(), 50)){								
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.timestamp.policyoid.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.timestamp.policyoid.length.validate"));
					return;
				}
				else if (!ASC_FormValidations.isValidOID(getPolicyOID())) {
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.policyID.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.policyID.required"));
					return;
				}
			}

			// Timeout checks run in order: present, numeric, not zero, then the Integer overload
			// of isValidInteger. For example, "0" passes the first two and stops at the zero
			// check.
			if(ASC_Util.isNullOrEmpty(getTimeOut())) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.timeOut.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.timeOut.required"));				
				return;
			}
			else if(!ASC_FormValidations.isValidInteger(getTimeOut())) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.timeOut.required.numeric");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.timeOut.required.numeric"));				
				return;
			}
			else if(Integer.valueOf(getTimeOut()) == 0) {				
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.timeOut.required.numeric.positive");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.timeOut.required.numeric.positive"));				
				return;
			}
			else if(!ASC_FormValidations.isValidInteger(Integer.valueOf(getTimeOut()))){
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.timestamp.timeout.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.timestamp.timeout.length.validate"));
				return;
			}

			// Credentials are checked only when authentication is required; otherwise the auth
			// type, user, password and scheme are ignored.
			if(isRequireAuthentication()){

				// The type must be exactly "SSL" or "PASSWORD" in this case, so the
				// case-insensitive tests below only ever see one of these two spellings.
				if(!getAuthType().equals("SSL") && !getAuthType().equals("PASSWORD")){
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.authtype.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.authtype.required"));	
					return;
				}
				if(getAuthType().equalsIgnoreCase("SSL")) {
					if(ASC_Util.isNullOrEmpty(getSslClientCert()) || getSslClientCert().equalsIgnoreCase("NONE")) {
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.sslcert.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.sslcert.required"));
						return;
					}
					else if(ASC_FormValidations.validateLength(getSslClientCert(), 50)){
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.sslcert.length.validate");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.sslcert.length.validate"));							
						return;
					}

					else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslClientCert())){
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managesvc.tlscert.valid");
						obj_commonAction.addActionError(obj_commonAction.getText("managesvc.tlscert.valid"));
						return;
					}
				}

				// Only the user id and password presence are checked for length or emptiness; the
				// password gets no length check. The scheme must then be BASIC or DIGEST.
				if(getAuthType().equalsIgnoreCase("PASSWORD")) {
					if(ASC_Util.isNullOrEmpty(getUserId())) {
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.userId.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.userId.required"));
						return;
					}
					else if(ASC_FormValidations.validateLength(getUserId(), 100)) {
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.timestamp.userid.length.validate");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.timestamp.userid.length.validate"));
						return;
					}

					if(ASC_Util.isNullOrEmpty(getPassword())) {
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.password.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.password.required"));
						return;
					}

					if(ASC_Util.isNullOrEmpty(getAuthScheme())) {
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.authScheme.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.authScheme.required"));
						return;
					}
					else if(!ASC_Util.isNullOrEmpty(getAuthScheme()) && ASC_FormValidations.validateLength(getAuthScheme(), 20)) {
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.authScheme.length.validate");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.authScheme.length.validate"));
						return;
					}

					else if(!Arrays.asList(authSchemePossibleValues).contains(getAuthScheme())){
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managegs.authschemecheck.valid");
						obj_commonAction.addActionError(obj_commonAction.getText("managegs.authschemecheck.valid"));
						return;
					}
				}	
			}

			// The hash algorithm is checked after the credentials, so an authentication error is
			// reported before a missing algorithm.
			if(ASC_Util.isNullOrEmpty(getHashAlgorithm())){
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.sc.logSigningHashAlgo.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.sc.logSigningHashAlgo.required"));
				return;
			}
			else if(!ASC_Util.isNullOrEmpty(getHashAlgorithm()) && ASC_FormValidations.validateLength(getHashAlgorithm(), 20)){
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.tsa.hashAlgorithm.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.tsa.hashAlgorithm.length.validate"));
				return;
			}

			else if(!Arrays.asList(hashAlogoPossibleValues).contains(getHashAlgorithm())){
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managesvc.hashalgo.valid");
				obj_commonAction.addActionError(obj_commonAction.getText("managesvc.hashalgo.valid"));
				return;
			}

			// The DAO is opened only after every field check has passed, so the early returns
			// never leave a session open; the finally block checks for null for this reason.
			obj_consoleDAO = new ASC_ConsoleDAO(MODULE_ID + "_CONSOLE");

			// authorities registered for this address without a policy, and with the same policy
			List list_pol1 = new ArrayList();
			// list_pol1 collects authorities at the same address with no policy, and list_pol2
			// those at the same address with the same policy. The address match is exact and
			// case-sensitive. If the entered policy is empty and a stored policy is also empty,
			// the row lands in both lists.
			List list_pol2 = new ArrayList();
			List list_all = obj_consoleDAO.loadTimeStampingAuthorities();
			if (list_all != null) {
				for (int i = 0; i < list_all.size(); i++) {
					TimeStampingAuthority obj_tsa = (TimeStampingAuthority) list_all.get(i);
					if (obj_tsa == null || !getServerAddress().equals(obj_tsa.getAddress())) {
						continue;
					}
					if (ASC_Util.isNullOrEmpty(obj_tsa.getPolicyId())) {
						list_pol1.add(obj_tsa);
					}
					if (getPolicyOID() != null && getPolicyOID().equals(obj_tsa.getPolicyId())) {
						list_pol2.add(obj_tsa);
					}
				}
			}

			TimeStampingAuthority tsa = null;
			int timeout = 0;

			// The duplicate and certificate checks run only when the base form carries a method;
			// "insert" and "update" are matched ignoring case.
			if ((getMethod() != null)) {
				if (getMethod().equalsIgnoreCase("insert")) {
					// Example for an insert: if address A is stored with no policy, inserting A
					// with no policy fails through list_pol1. Inserting A with policy 1.2.3 fails
					// only if A is already stored with 1.2.3.
					if (list_pol2!=null && list_pol2.size() > 0) {								
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managegs.tsaserver.policyid.present");
						obj_commonAction.addActionError(obj_commonAction.getText("managegs.tsaserver.policyid.present"));
						obj_commonAction.addFieldError("serverAddress", obj_commonAction.getText("managegs.tsaserver.policyid.present"));
					}else if(list_pol1!=null && list_pol1.size() > 0 && (getPolicyOID() == null || getPolicyOID().trim().isEmpty())){
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managegs.tsaserver.policyid.present");
						obj_commonAction.addActionError(obj_commonAction.getText("managegs.tsaserver.policyid.present"));
						obj_commonAction.addFieldError("serverAddress", obj_commonAction.getText("managegs.tsaserver.policyid.present"));
					}
				} else if (getMethod().equalsIgnoreCase("update")) {
					// For an update the full authority list is reloaded and searched again. Here
					// address and policy are compared ignoring case, and the row being edited is
					// excluded by id. Each conflicting row adds the same error again.
					list_pol2 = obj_consoleDAO.loadTimeStampingAuthorities();
					if (getPolicyOID() != null && !getPolicyOID().trim().isEmpty()) {
						if (list_pol2!=null && list_pol2.size() > 0) {
							for (int i = 0; i < list_pol2.size(); i++) {
								tsa = (TimeStampingAuthority) list_pol2.get(i);

								if (getPolicyOID().equalsIgnoreCase(tsa.getPolicyId()) && getServerAddress().equalsIgnoreCase(tsa.getAddress()) && getTsaID() != tsa.getId().longValue()) {										
									obj_commonAction.addFieldError("serverAddress", obj_commonAction.getText("managegs.tsaserver.policyid.present"));
									ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managegs.tsaserver.policyid.present");
									obj_commonAction.addActionError(obj_commonAction.getText("managegs.tsaserver.policyid.present"));
								}
							}
						}
					}else if(list_pol1 != null && list_pol1.size() > 0){
						m_objLogManager.logDebug("UPDATE >> 1");
						for(int i=0;i<list_pol1.size();i++){
							tsa = (TimeStampingAuthority) list_pol1.get(i);
							if(getTsaID() != tsa.getId().longValue()){
								ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managegs.tsaserver.policyid.present");
								obj_commonAction.addActionError(obj_commonAction.getText("managegs.tsaserver.policyid.present"));
								obj_commonAction.addFieldError("serverAddress", obj_commonAction.getText("managegs.tsaserver.policyid.present"));
							}
						}
					}				
				}	

				// This check runs whenever a certificate is named and a method is set, even if
				// authentication is not required.
				if (getSslClientCert() != null && !getSslClientCert().equalsIgnoreCase("") && !getSslClientCert().equalsIgnoreCase("NONE")) {
					ServiceCertificate obj_serviceCertificate = obj_consoleDAO.loadServiceCertificate(getSslClientCert());
					try {
						if (obj_serviceCertificate != null && obj_serviceCertificate.getCertificate() != null && !obj_serviceCertificate.getCertificate().equals("")) {
							// The stored certificate text is decoded into an X.509 certificate,
							// and checkValidity throws if the current time is outside its validity
							// period. Any exception here, including a failed parse, is reported as
							// an expired certificate.
							X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
							obj_x509Certificate.checkValidity();
						}
					} catch (Exception ex) {
						obj_commonAction.addActionError(obj_commonAction.getText("managegs.cert.expired"));
						obj_commonAction.addFieldError("sslClientCert", obj_commonAction.getText("managegs.cert.expired"));
					}
				}
			}
		} catch (Exception ex) {
			// Any other failure, such as a missing value reaching a string call, is logged and
			// reported as a generic validation error instead of being thrown to the caller.
			m_objLogManager.logException(ex.getMessage(), ex);
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.validate.error"));
		} finally {
			if (obj_consoleDAO != null) {
				// The session is cleared and then closed under the same name used to open it,
				// whichever path validate took.
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession(MODULE_ID + "_CONSOLE");
			}
		}
	}

	@Override
	public void reset() {
		setTotalPages(0);
		setCurrentPageNo(0);
		setFetchDirection("");
		setIncludeNonce(false);
		setOrder(0);
		setPolicyOID(null);
		setRequireCertificate(false);
		setServerAddress(null);
		setStatus(false);
		setCheckTsaCertRevocation(false);
		setTimeOut(null);		
		setProfileStatus("");
		setSslClientCert(null);
		setRequireAuthentication(false);
		setUserId(null);
		setPassword(null);
		setAuthScheme(null);
		setAuthType(null);
		setHashAlgorithm(null);
	}

	/**
	 * @param serverAddress
	 *            the serverAddress to set
	 */
	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	/**
	 * @param policyOID
	 *            the policyOID to set
	 */
	public void setPolicyOID(String policyOID) {
		// Trimming here means the length limit, the OID check and the duplicate comparisons in
		// validate all see the value without surrounding spaces; null is kept as null.
		if(policyOID != null) {
			this.policyOID = policyOID.trim();
		}
		else {
			this.policyOID = policyOID;
		}
	}

	/**
	 * @param includeNonce
	 *            the includeNonce to set
	 */
	public void setIncludeNonce(boolean includeNonce) {
		this.includeNonce = includeNonce;
	}

	/**
	 * @param timeOut
	 *            the timeOut to set
	 */
	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * @param order
	 *            the order to set
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * @param checkTsaCertRevocation
	 *            the checkTsaCertRevocation to set
	 */
	public void setCheckTsaCertRevocation(boolean checkTsaCertRevocation) {
		this.checkTsaCertRevocation = checkTsaCertRevocation;
	}

	/**
	 * @param requireCertificate
	 *            the requireCertificate to set
	 */
	public void setRequireCertificate(boolean requireCertificate) {
		this.requireCertificate = requireCertificate;
	}

	/**
	 * @param tsaID
	 *            the tsaID to set
	 */
	public void setTsaID(long tsaID) {
		this.tsaID = tsaID;
	}

	/**
	 * @param profileStatus
	 *            the profileStatus to set
	 */

	public void setProfileStatus(String profileStatus) {
		this.profileStatus = profileStatus;
	}

	/**
	 * @param sslClientCert
	 *            the sslClientCert to set
	 */
	public void setSslClientCert(String sslClientCert) {
		// Stored as given; validate treats "NONE" in any case the same as an empty value.
		this.sslClientCert = sslClientCert;
	}

	/**
	 * @return the serverAddress
	 */
	public String getServerAddress() {
		return serverAddress;
	}

	/**
	 * @return the policyOID
	 */
	public String getPolicyOID() {
		return policyOID;
	}

	/**
	 * @return the includeNonce
	 */
	public boolean getIncludeNonce() {
		return includeNonce;
	}

	/**
	 * @return the timeOut
	 */
	public String getTimeOut() {
		return timeOut;
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @return the status
	 */
	public boolean isStatus() {
		return status;
	}

	/**
	 * @return the checkTsaCertRevocation
	 */
	public boolean isCheckTsaCertRevocation() {
		return checkTsaCertRevocation;
	}

	/**
	 * @return the requireCertificate
	 */
	public boolean getRequireCertificate() {
		return requireCertificate;
	}

	/**
	 * @return the tsaID
	 */
	public long getTsaID() {
		// Compared against each stored authority's id during an update to exclude the record being
		// edited.
		return tsaID;
	}

	/**
	 * @return the profileStatus
	 */
	public String getProfileStatus() {
		return profileStatus;
	}

	/**
	 * @return the sslClientCert
	 */
	public String getSslClientCert() {
		return sslClientCert;
	}

	public String getAuthScheme() {
		return authScheme;
	}

	public void setAuthScheme(String authScheme) {
		// validate accepts only "BASIC" or "DIGEST" exactly as spelled, and only when the auth
		// type is PASSWORD.
		this.authScheme = authScheme;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRequireAuthentication() {
		return requireAuthentication;
	}

	public void setRequireAuthentication(boolean requireAuthentication) {
		this.requireAuthentication = requireAuthentication;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		// validate requires "SSL" or "PASSWORD" when authentication is on; a null value there ends
		// in the generic validation error.
		this.authType = authType;
	}

	public String getHashAlgorithm() {
		return hashAlgorithm;
	}

	public void setHashAlgorithm(String hashAlgorithm) {
		// Must be one of the seven names listed in validate, matched case-sensitively, and at most
		// 20 characters.
		this.hashAlgorithm = hashAlgorithm;
	}

}
