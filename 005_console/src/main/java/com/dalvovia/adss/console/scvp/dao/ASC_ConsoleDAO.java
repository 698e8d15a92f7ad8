package com.dalvovia.adss.console.scvp.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.scvp.ac.ASC_ManageScvpAccessControlActionForm;
import com.dalvovia.adss.console.scvp.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.console.scvp.svc.ASC_ManageServiceActionForm;
import com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.adss.database.ProfileConfiguration;
import com.dalvovia.adss.database.ProfileConfigurationPK;
import com.dalvovia.adss.database.ScvpLdapAuthAddress;
import com.dalvovia.adss.database.ScvpLdapAuthAddressPK;
import com.dalvovia.adss.database.ScvpProfile;
import com.dalvovia.adss.database.ScvpProfileAttribute;
import com.dalvovia.adss.database.ScvpProfileAttributePK;
import com.dalvovia.adss.database.ScvpProfileTrustAnch;
import com.dalvovia.adss.database.ScvpProfileTrustAnchPK;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.ScvpTransactionLog;
import com.dalvovia.adss.database.ScvpTransactionLogsT;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * DB Access Class for the SCVP Service Console
 * 
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

	// LoggingManager class's object
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/********************************************************************************
	 * Constructor of ASC_ConsoleDAO Class.
	 * 
	 * @throws Exception
	 ********************************************************************************/
	public ASC_ConsoleDAO() throws Exception {
		// This module id names the session the DAO uses; closeSession closes the same id.
		super("ADSS.Module.SCVP_SERVICE_CONSOLE");
	}

	/********************************************************************************
	 * This method is used to load the SCVP Service Settings(SCVP server setting)
	 * 
	 * @param a_strId
	 *            a_strId of the record to be attempted
	 * 
	 * @return scvpSetting instance of the scvp settings
	 ********************************************************************************/
	public ScvpServiceSetting loadScvpServiceSetting(String a_strId) {
		return (ScvpServiceSetting) super.getRecordForId(ScvpServiceSetting.class, a_strId);
	}

	/********************************************************************************
	 * This method is used to load the SCVP Service Access setting
	 * 
	 * @param str_parameterId
	 *            a_strId of the record to be attempted
	 * 
	 * @return accessControlSetting instance of the scvp settings
	 * 
	 * @throws Exception
	 ********************************************************************************/

	public ServiceAccessControl loadScvpAccessControlSetting(String str_parameterId) throws Exception {
		return (ServiceAccessControl) super.getRecordForId(ServiceAccessControl.class, str_parameterId);
	}

	/******************************************************************************
	 * Update the SCVP Service settings
	 * 
	 * @param a_objForm
	 *            Form to be updated
	 * @param request
	 *            The servlet request being serviced
	 * @param a_user
	 *            The ID of the user that is attempting updation
	 * @param a_date
	 *            The date and time of updation
	 ******************************************************************************/
	public void updateServiceManager(ASC_Form a_objForm, HttpServletRequest request, String a_user, Date a_date)
			throws Exception {
		// Getting the form class's object
		ASC_ManageServiceActionForm obj_manageServiceActionForm = (ASC_ManageServiceActionForm) a_objForm;
		// Array of the SCVP service settings to be updated
		ScvpServiceSetting[] obj_scvpServiceSetting = new ScvpServiceSetting[3];

		// The three settings are loaded and changed within one transaction.
		super.beginTrans();

		obj_scvpServiceSetting[0] = this.loadScvpServiceSetting("REQUEST_SIGNATURE");
		// The boolean is stored as "TRUE" or "FALSE".
		obj_scvpServiceSetting[0].setParameterValue(String.valueOf(obj_manageServiceActionForm.isSignRequest()).toUpperCase());

		obj_scvpServiceSetting[1] = this.loadScvpServiceSetting("RESPONSE_SIGNING_CERT");
		obj_scvpServiceSetting[1].setParameterValue(obj_manageServiceActionForm.getResponseSigningCert());

		obj_scvpServiceSetting[2] = this.loadScvpServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM");
		obj_scvpServiceSetting[2].setParameterValue(obj_manageServiceActionForm.getHashAlgorithm());

		// Update the service settings in the database
		super.updateRecords(obj_scvpServiceSetting);

		super.commitTrans();
	}

	/********************************************************************************
	 * This method is used for getting where clause for SCVP Transaction Log Search.
	 * 
	 * @param obj_transactionLog
	 *            Instance of form
	 * @param a_strTableName
	 *            name of the log table, a name ending in "t" selects the temporary log table
	 * 
	 * @return Criteria for SCVP Transactions Log Search.
	 * 
	 * @throws Exception
	 ********************************************************************************/
	public Criteria getCriteriaQuery(ASC_ManageLogsForm obj_transactionLog, String a_strTableName) throws Exception {

		// The log table is chosen by the last character of a_strTableName, compared ignoring case,
		// so "logs_t" and "LOGS_T" both select ScvpTransactionLogsT. An empty name makes
		// substring(-1) throw StringIndexOutOfBoundsException, so the name must be non-empty.
		Criteria obj_criteria;
		// Choose the log table
		if (!(a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t"))) {
			obj_criteria = this.getSession().createCriteria(ScvpTransactionLog.class, "logs");
		} else {
			obj_criteria = this.getSession().createCriteria(ScvpTransactionLogsT.class, "logs");
		}
		// Search By LogId
		if (StringUtils.isNotEmpty(obj_transactionLog.getLogId())) {
			// Long.valueOf throws NumberFormatException for an id that is not numeric after
			// trimming. Nothing here catches it.
			obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(obj_transactionLog.getLogId().trim())));
		}
		// Search By Response Status
		if (StringUtils.isNotEmpty(obj_transactionLog.getResponseStatus())) {
			// Response status and IP match case-insensitively anywhere in the value, so "ok" finds
			// both "OK" and "NOT OK".
			obj_criteria.add(
					Restrictions.ilike("logs.responseStatus", obj_transactionLog.getResponseStatus(), MatchMode.ANYWHERE));
		}
		// Search by SSL certificate
		if (StringUtils.isNotEmpty(obj_transactionLog.getSslCertificateBytes())) {
			// Decoding, parsing and re-encoding makes the search value the encoding produced by
			// getEncoded(), not the text as entered. If parsing fails the error is only logged,
			// x509SslCert stays null, and the restriction below is still added with that null.
			String x509SslCert = null;
			try {
				X509Certificate obj_certificate = new X509Certificate(ASC_Util.decode(obj_transactionLog.getSslCertificateBytes()));
				x509SslCert = ASC_Util.encode(obj_certificate.getEncoded());
			} catch (Exception ex) {
				m_objLogger.logException("Invalid SSL Certificate selected", ex);
			}
			// MatchMode.EXACT adds no wildcards, so the stored certificate must equal the whole
			// re-encoded value. A partial certificate never matches.
			obj_criteria.add(Restrictions.like("logs.relyingPartySslCert", x509SslCert, MatchMode.EXACT));
		}
		// Search by Signing certificate
		if (StringUtils.isNotEmpty(obj_transactionLog.getSigningCertificateBytes())) {
			// Same handling as the SSL certificate above, applied to the signing certificate
			// column.
			String x509SslCert = null;
			try {
				X509Certificate obj_certificate = new X509Certificate(
						ASC_Util.decode(obj_transactionLog.getSigningCertificateBytes()));
				x509SslCert = ASC_Util.encode(obj_certificate.getEncoded());
			} catch (Exception ex) {
				m_objLogger.logException("Invalid Signing Certificate selected", ex);
			}
			obj_criteria.add(Restrictions.like("logs.relyingPartySigningCert", x509SslCert, MatchMode.EXACT));
		}
		// Search By request time from
		if (StringUtils.isNotEmpty(obj_transactionLog.getRequestTimeFrom())) {
			// ge and le make both ends of each time range inclusive. Either end may be given
			// alone, leaving the range open on the other side.
			obj_criteria.add(Restrictions.ge("logs.requestTime",
					ASC_Util.composeDateToIsoFormat(obj_transactionLog.getRequestTimeFrom())));
		}
		// Search By request time to
		if (StringUtils.isNotEmpty(obj_transactionLog.getRequestTimeTo())) {
			obj_criteria.add(Restrictions.le("logs.requestTime",
					ASC_Util.composeDateToIsoFormat(obj_transactionLog.getRequestTimeTo())));
		}
		// Search By response time from
		if (StringUtils.isNotEmpty(obj_transactionLog.getResponseTimeFrom())) {
			obj_criteria.add(Restrictions.ge("logs.responseTime",
					ASC_Util.composeDateToIsoFormat(obj_transactionLog.getResponseTimeFrom())));
		}
		// Search By response time to
		if (StringUtils.isNotEmpty(obj_transactionLog.getResponseTimeTo())) {
			obj_criteria.add(Restrictions.le("logs.responseTime",
					ASC_Util.composeDateToIsoFormat(obj_transactionLog.getResponseTimeTo())));
		}
		// Search By IP
		if (StringUtils.isNotEmpty(obj_transactionLog.getIpAddress())) {
			obj_criteria.add(
					Restrictions.ilike("logs.relyingPartyIp", obj_transactionLog.getIpAddress().trim(), MatchMode.ANYWHERE));
		}

		// Return the criteria
		return obj_criteria;
	}

	/********************************************************************************
	 * Retrieving the Service server certificate
	 * 
	 * @param a_strAlias
	 *            Alias of the certificate
	 * 
	 * @return ServiceCertificate the loaded service certificate, or null on error
	 ********************************************************************************/
	@Override
	public ServiceCertificate loadServiceCertificate(String a_strAlias) {
		// Any failure is logged and null is returned.
		try {
			return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/********************************************************************************
	 * This method is used for updating SCVP Access Control
	 * 
	 * @param a_objForm
	 *            Instance of form
	 * @param request
	 *            HttpServletRequest object
	 * @param a_user
	 *            login name of the current user
	 * @param a_date
	 *            date-time object to be used globally
	 * @throws Exception
	 ********************************************************************************/
	public void updateScvpAccessControl(ASC_Form a_objForm, HttpServletRequest request, String a_user, Date a_date)
			throws Exception {
		ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm = (ASC_ManageScvpAccessControlActionForm) a_objForm;
		// The access control record is loaded and modified before the transaction begins; only the
		// update runs inside it. The preferences XML is trimmed, so a null XML throws before
		// anything is written.
		SystemUser obj_user = this.getSystemUser(a_user);
		ServiceAccessControl obj_serviceAccessControl = this.loadScvpAccessControlSetting("ADSS.Module.SCVP_SERVICE");
		obj_serviceAccessControl.setPreferences(obj_manageScvpAccessControlActionForm.getXml().trim());
		obj_serviceAccessControl.setLastUpdatedAt(a_date);
		obj_serviceAccessControl.setSystemUser(obj_user);
		super.beginTrans();
		super.updateRecord(obj_serviceAccessControl);
		super.commitTrans();

	}

	/*************************************************************************************
	 * This function inserts new scvp profile
	 * 
	 * @param form
	 *            Instance of ASC_ManageScvpProfilesActionForm which contains all the view
	 *            data
	 * @param request
	 *            HttpServletRequest object
	 * @param a_user
	 *            user id of current user
	 * @param a_date
	 *            instance of Date class
	 * 
	 * @throws Exception
	 **************************************************************************************/
	public void insertScvpProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		ASC_ManageScvpProfilesForm obj_manageScvpProfilesActionForm = (ASC_ManageScvpProfilesForm) form;
		ScvpProfile obj_scvpProfile = new ScvpProfile();
		SystemUser obj_user = this.getSystemUser(a_user);
		// Attributes are collected in a HashSet, so the insert loop at the end has no fixed order.
		Set set_verificatioProfileAtt = new HashSet();

		obj_scvpProfile.setId(obj_manageScvpProfilesActionForm.getVerificationProfileID());
		obj_scvpProfile.setStatus(obj_manageScvpProfilesActionForm.getStatus());
		obj_scvpProfile.setName(obj_manageScvpProfilesActionForm.getVerificationProfileName().trim());
		obj_scvpProfile.setDescription(obj_manageScvpProfilesActionForm.getDescription());
		obj_scvpProfile.setAutoAssignTrustedAuthority(
				String.valueOf(obj_manageScvpProfilesActionForm.isTrustAnyNewAuthorities()).toUpperCase());

		// loadProfile can find configurations for this id even though the profile is new, for
		// example when deleteScvpProfile, which removes no ProfileConfiguration rows itself,
		// deleted an earlier profile with the same id. Numbering then continues after the highest
		// stored configuration id so the new configuration key differs: a stored maximum of "4"
		// gives "5". With no rows, or a null result on query error, the configuration id already
		// in the form is used unchanged.
		List list_records = this.loadProfile(obj_manageScvpProfilesActionForm.getVerificationProfileID());

		// Continue after the highest configuration id already stored for this profile id
		if (list_records != null && list_records.size() > 0) {
			String str_query = "select pc.comp_id.configurationId from ProfileConfiguration pc where pc.comp_id.moduleId='ADSS.Module.SCVP_SERVICE' and pc.comp_id.subModuleId='ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES' and pc.comp_id.profileId=:profileId";
			list_records = super.createQuery(str_query)
					.setParameter("profileId", obj_manageScvpProfilesActionForm.getVerificationProfileID()).list();
			// The id is written back into the form because both setConfigurationId below and
			// getPopulatedProfileConfigObj read it from there. Each id comes back as a String and
			// must parse as an int, else NumberFormatException; the highest is found numerically.
			int i_maxConfigId = 0;
			for (int i = 0; i < list_records.size(); i++) {
				i_maxConfigId = Math.max(i_maxConfigId, Integer.parseInt((String) list_records.get(i)));
			}
			obj_manageScvpProfilesActionForm
					.setConfigurationId(String.valueOf(i_maxConfigId + 1));
		}
		obj_scvpProfile.setConfigurationId(obj_manageScvpProfilesActionForm.getConfigurationId());

		// trust anchor
		String[] strArrTrustAnchors = obj_manageScvpProfilesActionForm.getSelectedTrustAnchors();
		ScvpProfileTrustAnch[] objVerificationProfileTrustAnch = null;
		if (strArrTrustAnchors != null && strArrTrustAnchors.length > 0) {
			objVerificationProfileTrustAnch = new ScvpProfileTrustAnch[strArrTrustAnchors.length];
			ScvpProfileTrustAnchPK objVerificationProfileTrustAnchPK = null;
			for (int i = 0; i < strArrTrustAnchors.length; i++) {
				objVerificationProfileTrustAnch[i] = new ScvpProfileTrustAnch();
				objVerificationProfileTrustAnchPK = new ScvpProfileTrustAnchPK(
						obj_manageScvpProfilesActionForm.getVerificationProfileID(), strArrTrustAnchors[i]);
				objVerificationProfileTrustAnch[i].setComp_id(objVerificationProfileTrustAnchPK);
			}
		}

		// Path discovery setting
		set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "PATH_DISCOVERY_ALGORITHM",
				obj_manageScvpProfilesActionForm.getPathDiscovery(), "FALSE"));

		// Locally configured LDAP addresses
		ScvpLdapAuthAddress[] obj_arrScvpLdapAuthAddress = null;
		// LDAP address rows are built only for ADVANCED path discovery with locally configured
		// LDAP and at least one address. getPathDiscovery must be non-null or equals throws
		// NullPointerException.
		if (obj_manageScvpProfilesActionForm.getPathDiscovery().equals("ADVANCED")) {

			if (obj_manageScvpProfilesActionForm.isLocallyConfiguredLDAP()) {
				String[] strArrLdapAddresses = obj_manageScvpProfilesActionForm.getLdapAddresses();
				if (strArrLdapAddresses != null && strArrLdapAddresses.length > 0) {
					obj_arrScvpLdapAuthAddress = new ScvpLdapAuthAddress[strArrLdapAddresses.length];
					ScvpLdapAuthAddressPK obj_ScvpLdapAuthAddressPK = null;

					for (int i = 0; i < strArrLdapAddresses.length; i++) {
						obj_arrScvpLdapAuthAddress[i] = new ScvpLdapAuthAddress();
						obj_ScvpLdapAuthAddressPK = new ScvpLdapAuthAddressPK(
								obj_manageScvpProfilesActionForm.getVerificationProfileID(), strArrLdapAddresses[i]);
						obj_arrScvpLdapAuthAddress[i].setComp_id(obj_ScvpLdapAuthAddressPK);
						// Priority follows form order and starts at 1: the first address gets 1,
						// the third gets 3.
						obj_arrScvpLdapAuthAddress[i].setPriority(i + 1);
					}
				}
			}
		}

		// PATH_BUILDING_SETTINGS is written only when the form carries a value; an empty string
		// still creates a row.
		if (obj_manageScvpProfilesActionForm.getBuildAndValidateRegCACert() != null) {
			m_objLogger.logDebug("BuildAndValidateRegCACert " + obj_manageScvpProfilesActionForm.getBuildAndValidateRegCACert());
			set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "PATH_BUILDING_SETTINGS",
					obj_manageScvpProfilesActionForm.getBuildAndValidateRegCACert(), "FALSE"));
		}
		setCertificateValidationSettings(obj_manageScvpProfilesActionForm, set_verificatioProfileAtt, obj_scvpProfile);

		// Insert new records if target address is not null
		if (obj_manageScvpProfilesActionForm.getTargetOcspAddress() != null
				&& obj_manageScvpProfilesActionForm.getTargetOcspAddress().length > 0) {
			// All NON_LOCAL_CA_* attributes, and both peer SCVP server attributes, are written
			// only when at least one target OCSP address is selected; otherwise none of these rows
			// exist. Target addresses are joined with commas and blank entries are skipped.
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_VALIDATION_POLICY",
					getCommaSeparatedString(obj_manageScvpProfilesActionForm.getTargetOcspAddress())));
			if (obj_manageScvpProfilesActionForm.getOcspResponderAddress() != null
					&& !obj_manageScvpProfilesActionForm.getOcspResponderAddress().isEmpty()) {
				set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
						"NON_LOCAL_CA_OCSP_RESPONDER", obj_manageScvpProfilesActionForm.getOcspResponderAddress()));
			} else {
				// The responder row is still written when no address is given, holding null. The
				// full NON_LOCAL_CA_* set is therefore present whenever this block runs.
				set_verificatioProfileAtt
						.add(this.createVerificationProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_OCSP_RESPONDER", null));
			}
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_ADD_OCSP_NONCE",
					String.valueOf(obj_manageScvpProfilesActionForm.isAddNonceExt()).toUpperCase()));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM", obj_manageScvpProfilesActionForm.getNonRegisteredCaHashAlgo()));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR",
					String.valueOf(obj_manageScvpProfilesActionForm.isAddServiceLocatorExt()).toUpperCase()));
			// The OCSP signing certificate is stored only when request signing is on; otherwise
			// the value is null.
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE",
					(obj_manageScvpProfilesActionForm.isSignRequest()) ? obj_manageScvpProfilesActionForm.getSigningCertificate()
							: null));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION",
					String.valueOf(obj_manageScvpProfilesActionForm.isCheckResponderRevocation()).toUpperCase()));
			set_verificatioProfileAtt
					.add(this.createVerificationProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION",
							String.valueOf(obj_manageScvpProfilesActionForm.isOcspResponderAuthCA()).toUpperCase()));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT", String.valueOf(obj_manageScvpProfilesActionForm.getResponseTimeout())));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE",
					String.valueOf(obj_manageScvpProfilesActionForm.getOcspClockTolerance())));
			// An empty string counts as no address here, the same as null.
			if ((obj_manageScvpProfilesActionForm.getServerAddress() != null)
					&& !"".equals(obj_manageScvpProfilesActionForm.getServerAddress())) {

				m_objLogger.logDebug("server address : " + obj_manageScvpProfilesActionForm.getServerAddress());
				set_verificatioProfileAtt
						.add(this.createProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS",
								obj_manageScvpProfilesActionForm.getServerAddress(), "FALSE"));
			} else { // it should be inserted but with null value
				m_objLogger.logDebug("server address : " + obj_manageScvpProfilesActionForm.getServerAddress());
				set_verificatioProfileAtt
						.add(this.createProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS", null, "FALSE"));
			}

			m_objLogger.logDebug("scvp request peer signing cert : " + obj_manageScvpProfilesActionForm.getRequestSigningCert4Peer());

			// The peer signing certificate is stored only when signing for the peer server is on;
			// otherwise the value is null.
			set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE",
					(obj_manageScvpProfilesActionForm.isSignReq4PeerServer())
							? obj_manageScvpProfilesActionForm.getRequestSigningCert4Peer()
							: null,
					"FALSE"));
		}

		// insert settings for historical verification request
		if (obj_manageScvpProfilesActionForm.isAllowHistoricalVerReq()) {
			// This row is written only when historical requests are allowed, so its value is
			// always "TRUE"; when they are not allowed, no row exists.
			set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "ALLOW_HISTORICAL_TIME_REQUEST",
					String.valueOf(obj_manageScvpProfilesActionForm.isAllowHistoricalVerReq()).toUpperCase(), "FALSE"));
		}

		obj_scvpProfile.setCreatedAt(a_date);
		obj_scvpProfile.setSystemUserByCreatedBy(obj_user);

		// Getting Populated Profile Configuration Object
		ProfileConfiguration obj_profileConfiguration = getPopulatedProfileConfigObj(obj_manageScvpProfilesActionForm, obj_user,
				a_date);

		// The profile row is inserted first, then the trust anchors, LDAP addresses, configuration
		// and attributes keyed by its id, all in one transaction.
		super.beginTrans();
		super.insertRecord(obj_scvpProfile);

		if (objVerificationProfileTrustAnch != null) {
			super.insertRecords(objVerificationProfileTrustAnch);
		}

		if (obj_arrScvpLdapAuthAddress != null) {
			super.insertRecords(obj_arrScvpLdapAuthAddress);
		}

		super.insertRecord(obj_profileConfiguration);
		Iterator it_vpAtt = set_verificatioProfileAtt.iterator();
		while (it_vpAtt.hasNext()) {
			ScvpProfileAttribute obj_vpa = (ScvpProfileAttribute) it_vpAtt.next();
			super.insertRecord(obj_vpa);
		}
		super.commitTrans();
		// The PROFILES licensing count is incremented only after a successful commit. An exception
		// earlier leaves the count unchanged.
		ASC_LicensingManager.incrementSubModuleEvaluationCount("SCVP_SERVICE", "PROFILES");
	}

	/**************************************************************************************
	 * This method adds the certificate validation attributes of the profile to the given set
	 * 
	 * @param obj_manageScvpProfilesActionForm
	 *            ASC_ManageScvpProfilesForm object which contains the validation settings
	 * @param set_verificatioProfileAtt
	 *            set to which the profile attributes are added
	 * @param obj_scvpProfile
	 *            the scvp profile the attributes belong to
	 **************************************************************************************/
	public void setCertificateValidationSettings(ASC_ManageScvpProfilesForm obj_manageScvpProfilesActionForm,
			Set set_verificatioProfileAtt, ScvpProfile obj_scvpProfile) {

		// Path validation setting
		set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "PATH_VALIDATION_ALGORITHM",
				obj_manageScvpProfilesActionForm.getPathValidation(), "FALSE"));

		// Advanced Validation Setting
		if (obj_manageScvpProfilesActionForm.getPathValidation().equals("ADVANCED")) {
			// These policy checks apply only to ADVANCED path validation, so getPathValidation
			// must be non-null. Each attribute is written when either its value flag or its
			// overridable flag is set. A row can therefore hold value "FALSE" with overridable
			// "TRUE". When both flags are false, no row is written.
			if (obj_manageScvpProfilesActionForm.isInhibitPolicyMapping()
					|| obj_manageScvpProfilesActionForm.isInhibitPolMapOverridable()) {

				m_objLogger.logDebug("INHIBIT_POLICY_MAPPINGS " + obj_manageScvpProfilesActionForm.isInhibitPolicyMapping());
				m_objLogger.logDebug(
						"INHIBIT_POLICY_MAPPINGS overridable " + obj_manageScvpProfilesActionForm.isInhibitPolMapOverridable());
				set_verificatioProfileAtt.add(
						this.createProfileAttribute(obj_scvpProfile, "INHIBIT_POLICY_MAPPINGS",
								String.valueOf(obj_manageScvpProfilesActionForm.isInhibitPolicyMapping()).toUpperCase(),
								String.valueOf(obj_manageScvpProfilesActionForm.isInhibitPolMapOverridable()).toUpperCase()));
			}

			if (obj_manageScvpProfilesActionForm.isRequireExplicitPolicy()
					|| obj_manageScvpProfilesActionForm.isReqExplicitPolOverridable()) {

				m_objLogger.logDebug("REQUIRE_EXPLICIT_POLICY " + obj_manageScvpProfilesActionForm.isRequireExplicitPolicy());
				set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "REQUIRE_EXPLICIT_POLICY",
						String.valueOf(obj_manageScvpProfilesActionForm.isRequireExplicitPolicy()).toUpperCase(),
						String.valueOf(obj_manageScvpProfilesActionForm.isReqExplicitPolOverridable()).toUpperCase()));
			}

			if (obj_manageScvpProfilesActionForm.isInhibitAnyPolicy()
					|| obj_manageScvpProfilesActionForm.isInhibitAnyPolOverridable()) {

				m_objLogger.logDebug("INHIBIT_ANYPOLICY " + obj_manageScvpProfilesActionForm.isInhibitAnyPolicy());
				set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "INHIBIT_ANYPOLICY",
						String.valueOf(obj_manageScvpProfilesActionForm.isInhibitAnyPolicy()).toUpperCase(),
						String.valueOf(obj_manageScvpProfilesActionForm.isInhibitAnyPolOverridable()).toUpperCase()));
			}

			if (obj_manageScvpProfilesActionForm.isCertPolicyOidAllowed()
					|| obj_manageScvpProfilesActionForm.isCertPolOidAllowedOveridable()) {
				// When only the overridable flag is set, the OID list stays null and the row
				// carries a null value.
				String str_commaSepPolOID = null;
				if (obj_manageScvpProfilesActionForm.isCertPolicyOidAllowed()) {
					m_objLogger.logDebug("cert policy OIDS: " + obj_manageScvpProfilesActionForm.getCertPolicyOIDs());
					String[] str_certPolOID = obj_manageScvpProfilesActionForm.getCertPolicyOIDs();
					str_commaSepPolOID = getCommaSeparatedString(str_certPolOID);
					m_objLogger.logDebug("Comma sep cert policy OIDS: " + str_commaSepPolOID);
				}
				String str_isOverridable = "FALSE";
				if (obj_manageScvpProfilesActionForm.isCertPolOidAllowedOveridable()) {
					str_isOverridable = "TRUE";
				}
				m_objLogger.logDebug("overridable: " + str_isOverridable);
				set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile,
						"ACCEPTABLE_CERTIFICATE_POLICY_OIDS", str_commaSepPolOID, str_isOverridable));
			}

			if (obj_manageScvpProfilesActionForm.isPermittedSN()
					|| obj_manageScvpProfilesActionForm.isPermittedSNOverridable()) {
				// When only the overridable flag is set, the value stays null. Otherwise the names
				// are joined with ":".
				String strPermittedSN = null;
				if (obj_manageScvpProfilesActionForm.isPermittedSN()) {
					String[] str_permittedSN = obj_manageScvpProfilesActionForm.getPermittedSubjectNames();
					strPermittedSN = getElementsWithSeparator(str_permittedSN, ":");

					m_objLogger.logDebug("Permitted SN " + strPermittedSN);
				}

				m_objLogger.logDebug("overridable SN: " + obj_manageScvpProfilesActionForm.isPermittedSNOverridable());
				set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "PERMITTED_SUBJECT_NAMES",
						strPermittedSN, String.valueOf(obj_manageScvpProfilesActionForm.isPermittedSNOverridable()).toUpperCase()));
			}

			// Unlike permitted names, excluded names are written only when the excluded flag is
			// set. The overridable flag alone creates no row.
			if (obj_manageScvpProfilesActionForm.isExcludedSN()) {
				String[] str_ExcludedSN = obj_manageScvpProfilesActionForm.getExcludedSubjectNames();
				String strExcludedSN = getElementsWithSeparator(str_ExcludedSN, ":");
				m_objLogger.logDebug("Excluded SN " + strExcludedSN);

				m_objLogger.logDebug("Excluded overridable SN: " + obj_manageScvpProfilesActionForm.isExcludedSNOverridable());
				set_verificatioProfileAtt.add(
						this.createProfileAttribute(obj_scvpProfile, "EXCLUDED_SUBJECT_NAMES", strExcludedSN,
								String.valueOf(obj_manageScvpProfilesActionForm.isExcludedSNOverridable()).toUpperCase()));
			}

		}

		// Key usage and extended key usage checks sit outside the ADVANCED block, so they are
		// stored for any path validation setting. A row is written when there are checks or the
		// overridable flag is set; with only the flag, the value is null.
		if (((obj_manageScvpProfilesActionForm.getKeyUsageExtChecks() != null)
				&& obj_manageScvpProfilesActionForm.getKeyUsageExtChecks().length > 0)
				|| obj_manageScvpProfilesActionForm.isKuOverridable()) {
			String strKeyUsageExtChecks = null;
			// Insert Key Usage extension values
			if ((obj_manageScvpProfilesActionForm.getKeyUsageExtChecks() != null)
					&& obj_manageScvpProfilesActionForm.getKeyUsageExtChecks().length > 0) {
				String[] str_keyUsageExtChecks = obj_manageScvpProfilesActionForm.getKeyUsageExtChecks();
				strKeyUsageExtChecks = getElementsWithSeparator(str_keyUsageExtChecks, ":");

				m_objLogger.logDebug("KU : " + strKeyUsageExtChecks);
			}

			m_objLogger.logDebug("KU overridable : " + obj_manageScvpProfilesActionForm.isKuOverridable());
			set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "SIGNER_KU_CHECK", strKeyUsageExtChecks,
					String.valueOf(obj_manageScvpProfilesActionForm.isKuOverridable()).toUpperCase()));
		}

		if (((obj_manageScvpProfilesActionForm.getExtendedKeyUsageExtChecks() != null)
				&& obj_manageScvpProfilesActionForm.getExtendedKeyUsageExtChecks().length > 0)
				|| obj_manageScvpProfilesActionForm.isEkuOverridable()) {
			String strExtKeyUsageExtChecks = null;
			// Insert Extended Key Usage extension values
			if ((obj_manageScvpProfilesActionForm.getExtendedKeyUsageExtChecks() != null)
					&& obj_manageScvpProfilesActionForm.getExtendedKeyUsageExtChecks().length > 0) {
				String[] str_extKeyUsageExtChecks = obj_manageScvpProfilesActionForm.getExtendedKeyUsageExtChecks();
				strExtKeyUsageExtChecks = getElementsWithSeparator(str_extKeyUsageExtChecks, ":");

				m_objLogger.logDebug("EKU : " + strExtKeyUsageExtChecks);
			}

			m_objLogger.logDebug("EKU overridable : " + obj_manageScvpProfilesActionForm.isEkuOverridable());
			set_verificatioProfileAtt
					.add(this.createProfileAttribute(obj_scvpProfile, "SIGNER_EKU_CHECK", strExtKeyUsageExtChecks,
							String.valueOf(obj_manageScvpProfilesActionForm.isEkuOverridable()).toUpperCase()));
		}
	}

	// Joins the elements with the separator, dropping the trailing separator
	public String getElementsWithSeparator(String[] a_strArray, String a_strSeparator) {
		// Null or empty input returns "" rather than null.
		String str_elementsWithSep = "";
		if (a_strArray != null && a_strArray.length > 0) {
			for (String strVal : a_strArray) {
				str_elementsWithSep += strVal + a_strSeparator;
			}
			// Only the last character is compared with the separator, ignoring case, so only
			// single-character separators are trimmed. {"a","b"} with ":" gives "a:b", but with
			// "::" it stays "a::b::".
			String strSubStr = str_elementsWithSep.substring(str_elementsWithSep.length() - 1);
			if (a_strSeparator.equalsIgnoreCase(strSubStr)) {
				str_elementsWithSep = str_elementsWithSep.substring(0, str_elementsWithSep.length() - 1);
			}
		}
		return str_elementsWithSep;
	}

	/****************************************************************************************
	 * This method updates the scvp profile
	 * 
	 * @param form
	 *            ASC_ManageScvpProfilesForm object which contains view related data
	 * @param request
	 *            HttpServletRequest object
	 * @param a_user
	 *            user id of the logged in user
	 * @param a_date
	 *            instance of Date class
	 * @throws Exception
	 ****************************************************************************************/
	public void updateScvpProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		ASC_ManageScvpProfilesForm obj_manageScvpProfilesActionForm = (ASC_ManageScvpProfilesForm) form;
		ScvpProfile obj_scvpProfile = null;
		SystemUser obj_user = this.getSystemUser(a_user);
		// Attributes go into a HashSet, so they are inserted in no fixed order, not the order they
		// are added here.
		Set set_verificatioProfileAtt = new HashSet();

		// The profile is looked up by the selected id. loadScvpProfile returns null on error, and
		// the next line then throws NullPointerException.
		obj_scvpProfile = this.loadScvpProfile(obj_manageScvpProfilesActionForm.getSelectedProfileId());
		obj_scvpProfile.setStatus(obj_manageScvpProfilesActionForm.getStatus()); // update the status
		obj_scvpProfile.setName(obj_manageScvpProfilesActionForm.getVerificationProfileName().trim());
		obj_scvpProfile.setDescription(obj_manageScvpProfilesActionForm.getDescription());
		obj_scvpProfile.setAutoAssignTrustedAuthority(
				String.valueOf(obj_manageScvpProfilesActionForm.isTrustAnyNewAuthorities()).toUpperCase());

		// Each update creates a new configuration rather than overwriting one: a form holding "3"
		// stores "4" on the profile and on the new ProfileConfiguration row. The form is updated
		// too because getPopulatedProfileConfigObj reads the id from it. A null or non-numeric id
		// throws NumberFormatException before any transaction begins.
		int i_configId = Integer.parseInt(obj_manageScvpProfilesActionForm.getConfigurationId()) + 1;
		String str_configId = Integer.toString(i_configId);
		obj_manageScvpProfilesActionForm.setConfigurationId(str_configId);
		obj_scvpProfile.setConfigurationId(str_configId);
		m_objLogger.logDebug("configuraton id while update : " + str_configId);

		// trust anchor
		String[] strArrTrustAnchors = obj_manageScvpProfilesActionForm.getSelectedTrustAnchors();
		ScvpProfileTrustAnch[] objVerificationProfileTrustAnch = null;
		if (strArrTrustAnchors != null && strArrTrustAnchors.length > 0) {
			objVerificationProfileTrustAnch = new ScvpProfileTrustAnch[strArrTrustAnchors.length];
			ScvpProfileTrustAnchPK objVerificationProfileTrustAnchPK = null;
			for (int i = 0; i < strArrTrustAnchors.length; i++) {
				objVerificationProfileTrustAnch[i] = new ScvpProfileTrustAnch();
				// New trust anchor and LDAP rows are keyed by getVerificationProfileID, while the
				// rows deleted below are found by getSelectedProfileId. Both ids must name the
				// same profile for the update to replace rows rather than add them.
				objVerificationProfileTrustAnchPK = new ScvpProfileTrustAnchPK(
						obj_manageScvpProfilesActionForm.getVerificationProfileID(), strArrTrustAnchors[i]);
				objVerificationProfileTrustAnch[i].setComp_id(objVerificationProfileTrustAnchPK);
			}
		}

		// Path discovery setting
		set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "PATH_DISCOVERY_ALGORITHM",
				obj_manageScvpProfilesActionForm.getPathDiscovery(), "FALSE"));

		ScvpLdapAuthAddress[] obj_arrScvpLdapAuthAddress = null;
		// Same LDAP rule as on insert: ADVANCED discovery, local LDAP on, and at least one
		// address; priority starts at 1 in form order.
		if (obj_manageScvpProfilesActionForm.getPathDiscovery().equals("ADVANCED")) {

			if (obj_manageScvpProfilesActionForm.isLocallyConfiguredLDAP()) {
				String[] strArrLdapAddresses = obj_manageScvpProfilesActionForm.getLdapAddresses();

				if (strArrLdapAddresses != null && strArrLdapAddresses.length > 0) {
					obj_arrScvpLdapAuthAddress = new ScvpLdapAuthAddress[strArrLdapAddresses.length];
					ScvpLdapAuthAddressPK obj_ScvpLdapAuthAddressPK = null;

					for (int i = 0; i < strArrLdapAddresses.length; i++) {
						obj_arrScvpLdapAuthAddress[i] = new ScvpLdapAuthAddress();
						obj_ScvpLdapAuthAddressPK = new ScvpLdapAuthAddressPK(
								obj_manageScvpProfilesActionForm.getVerificationProfileID(), strArrLdapAddresses[i]);
						obj_arrScvpLdapAuthAddress[i].setComp_id(obj_ScvpLdapAuthAddressPK);
						obj_arrScvpLdapAuthAddress[i].setPriority(i + 1);
					}
				}

			}
		}

		if (obj_manageScvpProfilesActionForm.getBuildAndValidateRegCACert() != null) {
			m_objLogger.logDebug("BuildAndValidateRegCACert " + obj_manageScvpProfilesActionForm.getBuildAndValidateRegCACert());
			set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile, "PATH_BUILDING_SETTINGS",
					obj_manageScvpProfilesActionForm.getBuildAndValidateRegCACert(), "FALSE"));
		}
		setCertificateValidationSettings(obj_manageScvpProfilesActionForm, set_verificatioProfileAtt, obj_scvpProfile);

		// Insert new records if target address is not null
		if (obj_manageScvpProfilesActionForm.getTargetOcspAddress() != null
				&& obj_manageScvpProfilesActionForm.getTargetOcspAddress().length > 0) {

			// Verification Profile Attribute records
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_VALIDATION_POLICY",
					getCommaSeparatedString(obj_manageScvpProfilesActionForm.getTargetOcspAddress())));
			if (obj_manageScvpProfilesActionForm.getOcspResponderAddress() != null
					&& !obj_manageScvpProfilesActionForm.getOcspResponderAddress().isEmpty()) {
				set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
						"NON_LOCAL_CA_OCSP_RESPONDER", obj_manageScvpProfilesActionForm.getOcspResponderAddress()));
			} else {
				set_verificatioProfileAtt
						.add(this.createVerificationProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_OCSP_RESPONDER", null));
			}
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_ADD_OCSP_NONCE",
					String.valueOf(obj_manageScvpProfilesActionForm.isAddNonceExt()).toUpperCase()));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM", obj_manageScvpProfilesActionForm.getNonRegisteredCaHashAlgo()));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR",
					String.valueOf(obj_manageScvpProfilesActionForm.isAddServiceLocatorExt()).toUpperCase()));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE",
					(obj_manageScvpProfilesActionForm.isSignRequest()) ? obj_manageScvpProfilesActionForm.getSigningCertificate()
							: null));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION",
					String.valueOf(obj_manageScvpProfilesActionForm.isCheckResponderRevocation()).toUpperCase()));
			set_verificatioProfileAtt
					.add(this.createVerificationProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION",
							String.valueOf(obj_manageScvpProfilesActionForm.isOcspResponderAuthCA()).toUpperCase()));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT", String.valueOf(obj_manageScvpProfilesActionForm.getResponseTimeout())));
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE",
					String.valueOf(obj_manageScvpProfilesActionForm.getOcspClockTolerance())));

			if ((obj_manageScvpProfilesActionForm.getServerAddress() != null)
					&& !"".equals(obj_manageScvpProfilesActionForm.getServerAddress())) {

				m_objLogger.logDebug("server address : " + obj_manageScvpProfilesActionForm.getServerAddress());
				set_verificatioProfileAtt
						.add(this.createProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS",
								obj_manageScvpProfilesActionForm.getServerAddress(), "FALSE"));
			} else { // it should be inserted but with null value
				m_objLogger.logDebug("server address : " + obj_manageScvpProfilesActionForm.getServerAddress());
				set_verificatioProfileAtt
						.add(this.createProfileAttribute(obj_scvpProfile, "NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS", null, "FALSE"));
			}

			m_objLogger.logDebug("scvp request peer signing cert : " + obj_manageScvpProfilesActionForm.getRequestSigningCert4Peer());

			set_verificatioProfileAtt.add(this.createProfileAttribute(obj_scvpProfile,
					"NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE",
					(obj_manageScvpProfilesActionForm.isSignReq4PeerServer())
							? obj_manageScvpProfilesActionForm.getRequestSigningCert4Peer()
							: null,
					"FALSE"));
		}

		// insert settings for historical verification request
		if (obj_manageScvpProfilesActionForm.isAllowHistoricalVerReq()) {
			// As in insertScvpProfile, the value here is always "TRUE" and overridable is "FALSE";
			// when historical requests are not allowed, no row is written.
			set_verificatioProfileAtt.add(this.createVerificationProfileAttribute(obj_scvpProfile, "ALLOW_HISTORICAL_TIME_REQUEST",
					String.valueOf(obj_manageScvpProfilesActionForm.isAllowHistoricalVerReq()).toUpperCase()));
		}

		obj_scvpProfile.setLastUpdatedAt(a_date);
		obj_scvpProfile.setSystemUserByLastUpdatedBy(obj_user);

		// object of profile configuration
		ProfileConfiguration obj_profileConfiguration = getPopulatedProfileConfigObj(obj_manageScvpProfilesActionForm, obj_user,
				a_date);

		// query to get the list for the verification profile attribute
		String query = "from ScvpProfileAttribute as vpa where vpa.comp_id.profileId=:profileId";
		HashMap queryParam = new HashMap();
		queryParam.put("profileId", obj_scvpProfile.getId());
		String strTrustAnchor = "from ScvpProfileTrustAnch as vpta where vpta.comp_id.scvpProfileId=:profileId";
		ScvpProfileAttribute[] obj_vpa = null;
		List list_vpa = null;
		// loadByQuery returns null if the query fails.
		list_vpa = this.loadByQuery(query, queryParam);

		List listTrustAnchors = super.createQuery(strTrustAnchor)
				.setParameter("profileId", obj_manageScvpProfilesActionForm.getSelectedProfileId()).list();

		// Existing attributes, trust anchors and LDAP addresses are deleted and the new sets
		// inserted in one transaction. Any attribute not rebuilt above disappears from the
		// profile, for example every NON_LOCAL_CA_* row when no target OCSP address is selected.
		// Attributes and trust anchors were read before the transaction begins; LDAP addresses are
		// read inside it.
		super.beginTrans();

		// delete the existing attributes
		if (list_vpa != null && list_vpa.size() > 0) {
			obj_vpa = this.convertVPAIntoArray(list_vpa.toArray());
			super.deleteRecords(obj_vpa);
		}

		for (int i = 0; i < listTrustAnchors.size(); i++) {
			super.deleteRecord((ScvpProfileTrustAnch) listTrustAnchors.get(i));
		}
		// Delete Existing LDAP Addresses
		String strLdapAddress = "from ScvpLdapAuthAddress as vpta where vpta.comp_id.profileId= :profileId";
		List listLdapAddress = super.createQuery(strLdapAddress)
				.setParameter("profileId", obj_manageScvpProfilesActionForm.getSelectedProfileId()).list();
		for (int i = 0; i < listLdapAddress.size(); i++) {
			super.deleteRecord((ScvpLdapAuthAddress) listLdapAddress.get(i));
		}

		// The loaded profile is updated in place, so its creation fields keep their stored values.
		super.updateRecord(obj_scvpProfile);

		// insert the profile into configuration table
		super.insertRecord(obj_profileConfiguration);

		// insert the trust anchors
		if (objVerificationProfileTrustAnch != null) {
			super.insertRecords(objVerificationProfileTrustAnch);
		}

		if (obj_arrScvpLdapAuthAddress != null) {
			super.insertRecords(obj_arrScvpLdapAuthAddress);
		}

		// insert new verification profile attributes
		obj_vpa = new ScvpProfileAttribute[1];
		// iterate the attributes
		if (set_verificatioProfileAtt != null || set_verificatioProfileAtt.size() > 0) {
			Iterator it_spAtt = set_verificatioProfileAtt.iterator();

			while (it_spAtt.hasNext()) {
				obj_vpa[0] = (ScvpProfileAttribute) it_spAtt.next();
				super.insertRecord(obj_vpa[0]);
			}
		}

		super.commitTrans();
	}

	/****************************************************************************************
	 * This method returns the populated ProfileCongiguration object
	 * 
	 * @param obj_manageScvpProfilesActionForm
	 *            ASC_ManageScvpProfilesForm object having populated form data
	 * @param a_objUser
	 *            SystemUser object
	 * @param a_date
	 *            instance of Date class
	 * 
	 * @return populated ProfileCongiguration object
	 ****************************************************************************************/
	public ProfileConfiguration getPopulatedProfileConfigObj(ASC_ManageScvpProfilesForm obj_manageScvpProfilesActionForm,
			SystemUser a_objUser, Date a_date) {
		// Creating profile configuration instance
		ProfileConfiguration obj_profileConfiguration = new ProfileConfiguration();
		// Any failure, including XML creation, is only logged. The caller still receives the
		// object, possibly without its transaction state or creator.
		try {
			ProfileConfigurationPK obj_profileConfigurationPK = new ProfileConfigurationPK();
			obj_profileConfigurationPK.setModuleId("ADSS.Module.SCVP_SERVICE");
			obj_profileConfigurationPK.setSubModuleId("ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES");
			// The configuration id is read from the form, so callers must set it there before
			// calling.
			obj_profileConfigurationPK.setConfigurationId(obj_manageScvpProfilesActionForm.getConfigurationId());
			obj_profileConfigurationPK.setProfileId(obj_manageScvpProfilesActionForm.getVerificationProfileID());
			obj_profileConfiguration.setComp_id(obj_profileConfigurationPK);
			obj_profileConfiguration.setCreatedAt(a_date);

			// Getting an XML of the form
			String strProfileStateStateXML = ASC_BeanToXML.createXML(obj_manageScvpProfilesActionForm,
					new ASC_ObjectHandlerImpl());
			// The whole form is stored as XML under this configuration id. Both insert and update
			// call this method, so each save keeps one snapshot.
			obj_profileConfiguration.setTransactionState(strProfileStateStateXML);
			obj_profileConfiguration.setSystemUserByCreatedBy(a_objUser);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return obj_profileConfiguration;
	}

	/******************************************************************
	 * This function deletes scvp profile
	 * 
	 * @param form
	 *            ASC_ManageScvpProfilesForm object which contains view related data
	 * @param request
	 *            HttpServletRequest object
	 * @param a_user
	 *            user id of logged in user
	 * @param a_date
	 *            instance of Date class
	 * @throws Exception
	 ******************************************************************/
	public void deleteScvpProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

		ASC_ManageScvpProfilesForm obj_manageVerificationProfilesActionForm = (ASC_ManageScvpProfilesForm) form;

		// query to get the list for the verification profile attribute
		String query = "from ScvpProfileAttribute as vpa where profileId= :profileId";
		// query to get the list for the trust anchors
		String strTrustAnchor = "from ScvpProfileTrustAnch as vpta where vpta.comp_id.scvpProfileId= :profileId";
		// Attributes and trust anchors are read and deleted inside the transaction, before the
		// profile row they are keyed by.
		super.beginTrans();
		List list_spa = super.createQuery(query)
				.setParameter("profileId", obj_manageVerificationProfilesActionForm.getSelectedProfileId()).list();
		List listTrustAnchors = super.createQuery(strTrustAnchor)
				.setParameter("profileId", obj_manageVerificationProfilesActionForm.getSelectedProfileId()).list();

		// Delete scvp profile attribute
		for (int i = 0; i < list_spa.size(); i++) {
			super.deleteRecord((ScvpProfileAttribute) list_spa.get(i));
		}

		// Delete ScvpTrustAnchor
		for (int i = 0; i < listTrustAnchors.size(); i++) {
			super.deleteRecord((ScvpProfileTrustAnch) listTrustAnchors.get(i));
		}
		// Delete LDAP Addresses
		String strLdapAddress = "from ScvpLdapAuthAddress as vpta where vpta.comp_id.profileId= :profileId";
		List listLdapAddress = super.createQuery(strLdapAddress)
				.setParameter("profileId", obj_manageVerificationProfilesActionForm.getSelectedProfileId()).list();
		for (int i = 0; i < listLdapAddress.size(); i++) {
			super.deleteRecord((ScvpLdapAuthAddress) listLdapAddress.get(i));
		}
		// Delete main scvp profile
		super.deleteRecordById(ScvpProfile.class, obj_manageVerificationProfilesActionForm.getSelectedProfileId());
		super.commitTrans();
		// The count is decremented only after the delete commits.
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SCVP_SERVICE", "PROFILES");
	}

	/****************************************************************************************
	 * This method creates verification profile attribute instance
	 * 
	 * @param vp
	 *            ScvpProfile object associated with ScvpProfileAttribute
	 * @param a_strVPAttribute
	 *            property of ScvpProfileAttribute
	 * @param a_strVPAttributeValue
	 *            attribute value of ScvpProfileAttribute
	 * @return verification profile attribute object
	 ****************************************************************************************/
	private ScvpProfileAttribute createVerificationProfileAttribute(ScvpProfile vp, String a_strVPAttribute,
			String a_strVPAttributeValue) {
		try {
			// setting verification profile attribute properties
			ScvpProfileAttribute obj_verificationProfileAttribute = new ScvpProfileAttribute();
			ScvpProfileAttributePK obj_verificationProfileAttributePK = new ScvpProfileAttributePK(vp.getId(),
					a_strVPAttribute);
			obj_verificationProfileAttribute.setComp_id(obj_verificationProfileAttributePK);
			obj_verificationProfileAttribute.setScvpProfile(vp);
			obj_verificationProfileAttribute.setAttributeValue(a_strVPAttributeValue);
			// Attributes made here are never overridable. Use createProfileAttribute to set the
			// flag.
			obj_verificationProfileAttribute.setOverridable("FALSE");
			return obj_verificationProfileAttribute;
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/****************************************************************************************
	 * This method creates verification profile attribute instance
	 * 
	 * @param vp
	 *            ScvpProfile object associated with ScvpProfileAttribute
	 * @param a_strVPAttribute
	 *            property of ScvpProfileAttribute
	 * @param a_strVPAttributeValue
	 *            attribute value of ScvpProfileAttribute
	 * @param a_strOverridable
	 *            overridable of ScvpProfileAttribute
	 * @return verification profile attribute object
	 ****************************************************************************************/
	private ScvpProfileAttribute createProfileAttribute(ScvpProfile vp, String a_strVPAttribute, String a_strVPAttributeValue,
			String a_strOverridable) {
		// On any exception the error is logged and null is returned instead of an attribute.
		try {
			// setting verification profile attribute properties
			ScvpProfileAttribute obj_profileAttribute = new ScvpProfileAttribute();
			ScvpProfileAttributePK obj_profileAttributePK = new ScvpProfileAttributePK(vp.getId(), a_strVPAttribute);
			obj_profileAttribute.setComp_id(obj_profileAttributePK);
			obj_profileAttribute.setScvpProfile(vp);
			obj_profileAttribute.setAttributeValue(a_strVPAttributeValue);
			// A null overridable flag defaults to "FALSE", so this method never leaves the column
			// null.
			if (a_strOverridable != null) {
				obj_profileAttribute.setOverridable(a_strOverridable);
			} else {
				obj_profileAttribute.setOverridable("FALSE");
			}
			return obj_profileAttribute;
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/***************************************************************************************
	 * This function gets the string array as parameter, and return the comma separated String output
	 * 
	 * @param a_strArrColNames
	 *            is an string array
	 * @return String - returns the comma separated String output
	 ***************************************************************************************/

	private static String getCommaSeparatedString(String[] a_strArrColNames) {

		// Declare a String object to store values for output
		String str_output = "";

		// Check for the string array having elements
		if ((a_strArrColNames != null) && (a_strArrColNames.length > 0)) {

			// Loop through the array elements
			for (int i = 0; i < a_strArrColNames.length; i++) {

				// If current element is not blank
				if (!a_strArrColNames[i].equalsIgnoreCase("")) {
					// If it is not the last element
					if (i != a_strArrColNames.length - 1) {
						// Combine it with comma
						str_output += a_strArrColNames[i] + ",";
					} else {
						// Combine it without comma
						str_output += a_strArrColNames[i];
					}
				}
			}
			// Drop the comma left when the last element is blank
			if (str_output.endsWith(",")) {
				str_output = str_output.substring(0, str_output.length() - 1);
			}
		}
		// return value of str_output
		return str_output;
	}

	/*********************************************************************************
	 * This method is used to load the records that match the specified query. Records are loaded through DAO layer.
	 * 
	 * @param a_query
	 *            query for loading the records
	 * 
	 * @return the records loaded, or null on error
	 *********************************************************************************/
	public List loadByQuery(String a_query) {
		try {
			return super.getRecordsForQuery(a_query);
		} catch (Exception ex) {
			System.out.println("exception  " + ex);
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * This method is used to load the records that match the specified query. Records are loaded through DAO layer.
	 * 
	 * @param a_query query for loading the records
	 * @param a_parameters parameters to be passed using HQL
	 * 
	 * @return the records loaded, or null on error
	 */
	public List loadByQuery(String a_query, HashMap a_parameters) {
		try {
			return super.getRecordsForQuery(a_query, a_parameters);
		} catch (Exception ex) {
			System.out.println("exception  " + ex);
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/*********************************************************************************
	 * This method is used to load the trust anchors of the specified scvp profile id.
	 * 
	 * @param strScvpProfileId
	 *            Scvp Profile Id
	 * 
	 * @return IDs and statuses of all the trust anchors selected
	 *********************************************************************************/
	public List getSelectedScvpTrustAnchors(String strScvpProfileId) {
		HashMap obj_param = new HashMap();
		obj_param.put("scvpProfileId", strScvpProfileId);
		String query = " select ta.id,ta.status from ScvpProfileTrustAnch as vpta "
				+ ", TrustedAuthority as ta  where vpta.comp_id.scvpProfileId = "
				+ ":scvpProfileId and ta.id = vpta.comp_id.certificationAuthorityId order by ta.id";
		// Each row is an Object[] of {id, status}, ordered by id. Only authorities linked to the
		// profile are included.
		return super.getRecordsForQuery(query, obj_param);
	}

	/********************************************************************************
	 * This method is used to load the trust anchor(last portion in query is to compare that comes from ScvpTrustAnchor table)
	 * 
	 * @param strScvpProfileId
	 *            Verification Profile Id
	 * 
	 * @return all the trust anchors except selected
	 ********************************************************************************/
	public List getTrustAnchors(String strScvpProfileId) {
		HashMap obj_param = new HashMap();
		obj_param.put("scvpProfileId", strScvpProfileId);
		// This is the complement of getSelectedScvpTrustAnchors, with the same row shape and
		// order. A profile id with no links returns every authority.
		String query = " select ta.id,ta.status from  TrustedAuthority as ta "
				+ " where ta.id NOT IN ( select vpta.comp_id.certificationAuthorityId "
				+ " from ScvpProfileTrustAnch as vpta  where vpta.comp_id.scvpProfileId = "
				+ ":scvpProfileId ) order by ta.id";
		return super.getRecordsForQuery(query, obj_param);
	}

	/**************************************************************************************
	 * This method is used to load the trust anchors
	 * 
	 * @return all the trust anchors
	 *************************************************************************************/
	public List getAllTrustAnchors() {
		// Same {id, status} row shape, ordered by id, with no profile filter.
		String query = " select ta.id,ta.status from TrustedAuthority as ta order by ta.id";
		return super.getRecordsForQuery(query);
	}

	/********************************************************************************
	 * This is method to get the certificates for the given purpose.
	 * 
	 * @param a_strPurpose
	 *            purpose of the certificates
	 * 
	 * @return a list containing the certificate aliases as label-value beans, or null on error
	 * 
	 *********************************************************************************/
	public List getXkmsCertificates(String a_strPurpose) {
		List list_xKMSCerts = new Vector();
		String[] str_xKMSCerts = null;
		try {
			str_xKMSCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			// A keystore failure returns null, while a purpose with no aliases returns an empty
			// list. Callers must handle both.
			return null;
		}

		if (str_xKMSCerts != null && str_xKMSCerts.length > 0) {
			for (int i = 0; i < str_xKMSCerts.length; i++) {
				// Tilda signs on first and last
				if (str_xKMSCerts[i].startsWith("~") && str_xKMSCerts[i].endsWith("~")) {
					// An alias wrapped in tildes is a group. For example, "~sign~" keeps the full
					// alias as the value and is labelled "sign [Group]". Other aliases use the
					// alias as both value and label.
					list_xKMSCerts
							.add(new ASC_LabelValueBean(str_xKMSCerts[i], str_xKMSCerts[i]
									.substring(str_xKMSCerts[i].indexOf("~") + 1, str_xKMSCerts[i].lastIndexOf("~"))
									+ " [Group]"));
				}
				// No tilda signs on first and last
				else {
					list_xKMSCerts.add(new ASC_LabelValueBean(str_xKMSCerts[i], str_xKMSCerts[i]));
				}
			}
		}
		return list_xKMSCerts;
	}

	/***************************************************************************************************************************
	 * This method is used to get the Scvp Profile
	 * 
	 * @param a_strVPID
	 *            Scvp profile id
	 * 
	 * @return ScvpProfile instance, or null on error
	 *********************************************************************************************************************************/
	public ScvpProfile loadScvpProfile(String a_strVPID) {
		try {
			return (ScvpProfile) super.get(ScvpProfile.class, a_strVPID);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/*********************************************************************************
	 * This method is used to get the certificate of a trusted authority.
	 * 
	 * @param a_alias
	 *            trusted authority id
	 * 
	 * @return certificate of the trusted authority, or null on error
	 *********************************************************************************/
	public String getCertificate(String a_alias) {
		try {

			// A missing authority or a lookup failure is logged and returns null.
			TrustedAuthority obj_serviceCert = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, a_alias);

			// Return certificate
			return obj_serviceCert.getCertificate();

		} catch (Exception ex) {
			m_objLogger.logException("Unable to get Certificate", ex);
			return null;
		}
	}

	/******************************************************************************
	 * This method is used for converting ScvpProfileAttribute object into array
	 * 
	 * @param a_objVPA
	 *            ScvpProfileAttribute object that is to be converted into array
	 * @return ScvpProfileAttribute object array
	 ******************************************************************************/
	private ScvpProfileAttribute[] convertVPAIntoArray(Object[] a_objVPA) {
		ScvpProfileAttribute[] obj_vpa = null;

		// check if objects are available
		if (a_objVPA != null || a_objVPA.length > 0) {
			// create an object of verification profile attributes array
			obj_vpa = new ScvpProfileAttribute[a_objVPA.length];

			// iterate the object array and store in ScvpProfileAttribute array
			for (int i = 0; i < obj_vpa.length; i++)
				obj_vpa[i] = (ScvpProfileAttribute) a_objVPA[i];
		}

		return obj_vpa;
	}

	/***************************************************************************************************************************
	 * This method loads the transaction log against the log id
	 * 
	 * @param a_iLogID
	 *            ID of Log record Required to be loaded
	 * @param a_strTableName
	 *            name of the log table, a name ending in "T" selects the temporary log table
	 * 
	 * @return List of loaded transaction log
	 **************************************************************************************************************************/
	public List loadTransactionsLog(String a_iLogID, String a_strTableName) {
		try {
			// Here only an upper-case trailing "T" selects ScvpTransactionLogsT. Unlike
			// getCriteriaQuery, a name ending in lower-case "t" falls through to
			// ScvpTransactionLog. A null name throws inside the try and null is returned.
			if (a_strTableName.endsWith("T")) {
				// Initialise the criteria for search logs
				Criteria obj_criteria = this.getSession().createCriteria(ScvpTransactionLogsT.class, "logs");
				return obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_iLogID))).list();
			} else {
				Criteria obj_criteria = this.getSession().createCriteria(ScvpTransactionLog.class, "logs");
				return obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_iLogID))).list();
			}
		} catch (Exception ex) {
			// Add Exception in logs
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/********************************************************************************************************
	 * This function closes the session of the SCVP service console module, logging any exception.
	 ***********************************************************************************************************/
	@Override
	public void closeSession() {
		try {
			// Same module id as the constructor; any failure on close is only logged.
			super.closeSession("ADSS.Module.SCVP_SERVICE_CONSOLE");
		} catch (Exception ex) {
			m_objLogger.logException("", ex);
		}
	}

	/*************************************************************************************************************************
	 * This method is used to load the Profile Configuration linked with the scvp Profile where profile id is equal to a_strProfileId
	 * and configuration id is equal to a_strConfigId
	 ***********************************************************************************************************************/
	public List loadProfileConfiguration(String a_strConfigId, String a_strProfileId) {

		// Returns null if the query fails, and an empty list if no configuration matches.
		HashMap obj_param = new HashMap();
		obj_param.put("strProfileId", a_strProfileId);
		obj_param.put("strConfigId", a_strConfigId);
		// query string
		String str_query = "from ProfileConfiguration pc "
				+ "where pc.comp_id.moduleId='ADSS.Module.SCVP_SERVICE' and pc.comp_id.subModuleId='ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES' and "
				+ "pc.comp_id.configurationId = :strConfigId and pc.comp_id.profileId = :strProfileId ";
		// list to be returned to client
		List obj_lst = null;

		try {
			// getting the loaded records for the above query string
			obj_lst = super.getRecordsForQuery(str_query, obj_param);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return obj_lst;
	}
	/**************************************************************************************************************************************
	 * This method is used to load the profile configurations of a scvp Profile.
	 * 
	 * @param a_strProfileId
	 *            profile identifier
	 * 
	 * @return List of loaded profile configurations
	 **************************************************************************************************************************************/

	public List loadProfile(String a_strProfileId) {
		HashMap obj_param = new HashMap();
		obj_param.put("strProfileId", a_strProfileId);
		String str_query = "from ProfileConfiguration pc "
				+ "where pc.comp_id.moduleId='ADSS.Module.SCVP_SERVICE' and pc.comp_id.subModuleId='ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES' and "
				+ "pc.comp_id.profileId = :strProfileId ";
		List obj_lst = null;

		try {
			obj_lst = super.getRecordsForQuery(str_query, obj_param);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return obj_lst;
	}

	/********************************************************************************
	 * This method loads the scvp profiles having the given id.
	 * 
	 * @param a_strProfileId
	 *            ID of Scvp Profile
	 * 
	 * @return Scvp Profile list
	 *********************************************************************************/
	public List checkProfileIdExist(String a_strProfileId) {
		List obj_lst = null;
		HashMap obj_param = new HashMap();
		obj_param.put("strProfileId", a_strProfileId);
		try {
			// Returns null on query error; otherwise an empty list means the id is free.
			String str_query = "from ScvpProfile sp where sp.id = :strProfileId ";
			obj_lst = super.getRecordsForQuery(str_query, obj_param);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return obj_lst;
	}

	/*************************************************************************************************************************
	 * This method loads the scvp profile having the given name.
	 * 
	 * @param a_strProfileName
	 *            Name of Scvp Profile
	 * 
	 * @return the Scvp Profile, or null if none is found
	 ************************************************************************************************************************/
	public ScvpProfile loadScvpProfileByName(String a_strProfileName) {
		ScvpProfile obj_scvpProfile = null;
		HashMap obj_param = new HashMap();
		obj_param.put("strProfileName", a_strProfileName);
		try {
			String str_query = "from ScvpProfile sp where sp.name = :strProfileName ";
			// Only the first profile with this name is returned; the result is null if none
			// matches or the query fails.
			List list = super.getRecordsForQuery(str_query, obj_param);

			// Check if list contain records or not.
			if (list != null && list.size() > 0) {
				// If yes, then get the first record from the list
				obj_scvpProfile = (ScvpProfile) list.get(0);
			}
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
		return obj_scvpProfile;
	}

	/****************************************************************************************************************************
	 * This method is used to load config ID of scvp Profile.
	 * 
	 * @param a_strProfileId
	 *            ID of the profile
	 * 
	 * @return String
	 ***************************************************************************************************************************/
	public String getConfigIdAgainstProfileId(String a_strProfileId) {
		String str_configId = null;
		HashMap obj_param = new HashMap();
		obj_param.put("strProfileId", a_strProfileId);
		String str_query = "from ScvpProfile sp where sp.id = :strProfileId ";
		// Returns null when no profile has the id; otherwise the first row's configuration id.
		List obj_lst = super.getRecordsForQuery(str_query, obj_param);

		// Check if list contains record of not. if yes get scvp profile and return Config Id of that.
		if (obj_lst != null && obj_lst.size() > 0) {
			ScvpProfile obj_scvpProfile = (ScvpProfile) obj_lst.get(0);
			str_configId = obj_scvpProfile.getConfigurationId();
		}
		return str_configId;
	}

	/****************************************************************************************************************************
	 * This method loads the scvp transaction log having the given id.
	 * 
	 * @param a_strTransacitonId
	 *            ID of the transaction
	 * 
	 * @return the transaction log, or null if none is found
	 ***************************************************************************************************************************/
	public ScvpTransactionLog getConfigIdAgainstTranscationId(String a_strTransacitonId) {
		HashMap obj_param = new HashMap();
		// The id must parse as a long, else NumberFormatException is thrown before the query runs.
		obj_param.put("strTransacitonId", Long.valueOf(a_strTransacitonId));
		String str_query = "from ScvpTransactionLog stl where stl.id = :strTransacitonId ";
		List obj_lst = super.getRecordsForQuery(str_query, obj_param);

		// Check if list contains record or not. if yes return the first transaction log.
		ScvpTransactionLog obj_scvpTransactionLog = null;
		if (obj_lst != null && obj_lst.size() > 0) {
			obj_scvpTransactionLog = (ScvpTransactionLog) obj_lst.get(0);
		}
		return obj_scvpTransactionLog;
	}

	/************************************************************************************************************************
	 * This function loads all CA's's for enable OCSP service
	 * 
	 * @return all the CA objects
	 **********************************************************************************************************************/
	public List getCAsForEnableOCSPService() throws Exception {
		// Matches any trust type containing "CI" anywhere in its value.
		return super.getRecordsForQuery("from TrustedAuthority as ta where ta.trustType like '%CI%'");
	}

	/*
	 * ****************************************************************************************************************************
	 * 
	 * Returns the number of records found for the given query
	 * *******************************************************************************************************************************
	 */
	public int getTotalRecords(String a_strReportQuery) throws Exception {

		// Records loaded for the above query string
		List list_totalRecords = super.getRecordsForQuery(a_strReportQuery);

		// Return the number of total records
		return list_totalRecords.size();
	}

	/*
	 * ***************************************************************************************************************************
	 * 
	 * This function retrieves the page size from the NO_OF_RECORDS Global Setting.
	 * *****************************************************************************************************************************
	 */
	public int loadPageSize() {
		GlobalSetting obj_globalSetting = null;

		// Load the number of records setting
		obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");

		// The value must parse as an int after trimming; " 25 " gives 25. Otherwise
		// NumberFormatException reaches the caller.
		String str_pageSize = obj_globalSetting.getParameterValue();

		// Return the page size
		return Integer.parseInt(str_pageSize.trim());
	}

	/***************************************************************************************************************************
	 * This function loads the records for the provided report query.
	 * 
	 * @param a_strReportQuery
	 *            the query to be executed
	 * 
	 * @return the loaded list of records
	 **************************************************************************************************************************/
	public List getReportData(String a_strReportQuery) {
		return super.getRecordsForQuery(a_strReportQuery);
	}

	/********************************************************************************
	 * This method saves the global temp to the database.
	 * 
	 * @param a_objGlobalTemp
	 *            global temp that is going to save in the database
	 * 
	 *********************************************************************************/
	public void saveGlobalTemp(GlobalTemp a_objGlobalTemp) {
		// A HibernateException is logged, rolled back and rethrown. Other runtime exceptions
		// reach the caller.
		try {
			super.beginTrans();
			super.saveOrUpdate(a_objGlobalTemp);
			super.commitTrans();
		} catch (HibernateException e) {
			m_objLogger.logException("Failed to save GlobalTemp record", e);
			super.rollbackTrans();
			throw e;
		}
	}

	/******************************************************************************************************************************
	 * This function deletes global temporary events from the back end.
	 * 
	 * @param userId
	 *            user for which deletion query is to be executed
	 ******************************************************************************************************************************/
	public void deleteGlobalTemp(String userId) {
		try {
			super.beginTrans();
			String str_query = "delete from GlobalTemp where RecordId = ?";
			// The delete runs on the session's own JDBC connection, so commitTrans below commits
			// it. try-with-resources closes the statement first, and userId is bound as a
			// parameter.
			try (PreparedStatement preparedStatement = this.getSession().connection().prepareStatement(str_query);) {

				preparedStatement.setString(1, userId);
				preparedStatement.executeUpdate();
			}
			super.commitTrans();
		} catch (Exception ex) {
			// Any failure, including during commit, is only logged.
			m_objLogger.logException(ex.getMessage(), ex);
		}
	}

	/**
	 * A public method to be used to get the search criteria for scvpProfiles.
	 * 
	 * @param m_objManageScvpProfilesForm
	 *            ASC_ManageScvpProfilesForm.
	 * @return Criteria.
	 */
	public Criteria getScvpProfilesSearchCriteria(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm) {
		// Create a new object of criteria for search profiles
		Criteria obj_criteria = this.getSession().createCriteria(ScvpProfile.class, "svp");

		// If validation policy OID is provided on search criteria add it into criteria
		if (!ASC_Util.isNullOrEmpty(m_objManageScvpProfilesForm.getSearchValidationPolicyOID())) {
			// Id and name match case-insensitively anywhere after trimming; status must match
			// exactly.
			obj_criteria.add(Restrictions.ilike("svp.id", m_objManageScvpProfilesForm.getSearchValidationPolicyOID().trim(),
					MatchMode.ANYWHERE));
		}

		// If validation policy name is provided on search criteria add it into criteria
		if (!ASC_Util.isNullOrEmpty(m_objManageScvpProfilesForm.getSearchValidationPolicyName())) {
			obj_criteria.add(Restrictions.ilike("svp.name", m_objManageScvpProfilesForm.getSearchValidationPolicyName().trim(),
					MatchMode.ANYWHERE));
		}

		// If status is provided on search criteria add it into criteria
		if (!ASC_Util.isNullOrEmpty(m_objManageScvpProfilesForm.getSearchStatus())) {
			obj_criteria.add(Restrictions.eq("svp.status", m_objManageScvpProfilesForm.getSearchStatus().trim()));
		}
		// Return the criteria
		return obj_criteria;
	}

	/**
	 * A public method to be used to get the search result for scvpReports.
	 * 
	 * @return the row count or the transaction details of the matching transaction logs.
	 */
	public List getScvpReportCriteria(String a_strToDate, String a_strFromDate, String a_strResponseStatus, boolean a_projCount)
			throws Exception {

		// Create a new object of criteria for search transaction logs
		Criteria obj_criteria = this.getSession().createCriteria(ScvpTransactionLog.class, "tlog");

		// With a_projCount the list holds a single row count. Otherwise it holds one
		// transactionDetail value per matching log.
		if (a_projCount) {
			obj_criteria.setProjection(Projections.rowCount());
		} else {
			obj_criteria.setProjection(Projections.property("tlog.transactionDetail"));
		}
		if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
			obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
		}
		if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
			obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
		}
		if (!ASC_Util.isNullOrEmpty(a_strResponseStatus)) {
			// Unlike getCriteriaQuery, response status here must match exactly after trimming.
			obj_criteria.add(Restrictions.eq("tlog.responseStatus", a_strResponseStatus.trim()));
		}
		return obj_criteria.list();
	}

	/**
	 * A public method to be used to get the search criteria for the scvp usage report.
	 * 
	 * @return Criteria.
	 */
	public Criteria getScvpUsageReportCriteria(String a_strToDate, String a_strFromDate, boolean a_bProj, String a_strDbName)
			throws Exception {

		// Create a new object of criteria for search transaction logs
		Criteria obj_criteria = this.getSession().createCriteria(ScvpTransactionLog.class, "tlog");

		// The projection groups by client IP and client id. The "countIds" alias used for ordering
		// below exists only when a_bProj is true.
		if (a_bProj)
			obj_criteria.setProjection(getScvpUsageReportProjection());

		if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
			obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
		}
		if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
			obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
		}

		// Order by request count, except on Oracle
		if (!ASC_Util.isNullOrEmpty(a_strDbName)) {
			// Ordering by count is added only for a non-empty database name that does not contain
			// "Oracle" (case-sensitive). A null or empty name leaves the rows unordered.
			if (!a_strDbName.contains("Oracle")) {
				obj_criteria.addOrder(Order.desc("countIds"));
			}
		}
		return obj_criteria;
	}

	private Projection getScvpUsageReportProjection() {
		// Each result row is an Object[] of relyingPartyIp, relyingPartyId and request count,
		// followed by the two grouping columns.
		return Projections.projectionList().add(Projections.property("tlog.relyingPartyIp")).add(Projections.property("tlog.relyingPartyId"))
				.add(Projections.count("tlog.id").as("countIds")).add(Projections.groupProperty("tlog.relyingPartyIp"))
				.add(Projections.groupProperty("tlog.relyingPartyId"));
	}

	/**
	 * The criteria, start position and fetch size are passed through unchanged.
	 */
	public List loadScvpUsageDataList(Criteria criteria, int startPointer, int fetchSize) {
		return super.getPagingRecordsForCriteria(criteria, startPointer, fetchSize);
	}

	/**
	 * A public method to be used to get the search criteria for the scvp usage report of one client.
	 * 
	 * @return Criteria.
	 */
	public Criteria getScvpUsageReportCriteriaByClient(String a_strToDate, String a_strFromDate, String a_strClientIp,
			String a_strClientId) throws Exception {

		// Create a new object of criteria for search transaction logs
		Criteria obj_criteria = this.getSession().createCriteria(ScvpTransactionLog.class, "tlog");

		// Both date bounds are inclusive and each may be given alone.
		if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
			obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
		}
		if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
			obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
		}
		// The client IP is compared exactly after trimming, unlike the partial IP match in
		// getCriteriaQuery.
		if (!ASC_Util.isNullOrEmpty(a_strClientIp)) {
			obj_criteria.add(Restrictions.eq("tlog.relyingPartyIp", a_strClientIp.trim()));
		}
		if (!ASC_Util.isNullOrEmpty(a_strClientId)) {
			obj_criteria.add(Restrictions.eq("tlog.relyingPartyId", a_strClientId.trim()));
		} else {
			// With no client id the search matches only logs whose relying party id is null. It
			// does not match every client at that IP.
			obj_criteria.add(Restrictions.isNull("tlog.relyingPartyId"));
		}
		return obj_criteria;
	}

}
