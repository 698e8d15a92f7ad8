/*
 * Looks up access-control data through the query helpers inherited from ASC_CommonDAO, all bound
 * to the module key given in the constructor. It finds an active relying party by id, the
 * relying-party id that owns a given SSL client or request-signing certificate, the client
 * revocation-check setting, a service's stored preferences string, and all global settings as
 * Properties. Caller strings are put into query text only after escapeQueryValue or
 * escapeLikeValue, and setLogManager must be called before the methods that log.
 */
package com.dalvovia.adss.service.common.ac.common.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.List;
import java.util.Properties;

public class ASC_AccessControlCommonDAO extends ASC_CommonDAO {

	/**
	 * Stays null until setLogManager is called; closeSession, loadOriginatorInfo and
	 * getServiceAccessXmlSettings use it without a null check, so they throw NullPointerException
	 * when it is unset.
	 */
	private ASC_LogManager m_objLogger = null;

	public void setLogManager(ASC_LogManager a_objLogger) {
		this.m_objLogger = a_objLogger;
	}

	public ASC_AccessControlCommonDAO() throws Exception {
		// closeSession passes this same module key, so the two strings must change together.
		super("ADSS.Module.COMMON");
	}

	public void closeSession() {
		try {
			super.closeSession("ADSS.Module.COMMON");
		} catch (Exception e) {
			// A failure to close is only logged; the caller gets no exception.
			this.m_objLogger.logException(e.getMessage(), e);
		}
	}

	/**
	 * Doubles single quotes so a value can be placed inside a quoted query literal.
	 */
	private static String escapeQueryValue(String a_strValue) {
		if (a_strValue == null) {
			return null;
		}
		// For example O'Brien becomes O''Brien, which the quoted literal reads back as the
		// original text.
		return a_strValue.replace("'", "''");
	}

	/**
	 * Escapes LIKE wildcards (using '!' as escape character) and single quotes so a value
	 * is matched literally inside a quoted LIKE pattern.
	 */
	private static String escapeLikeValue(String a_strValue) {
		if (a_strValue == null) {
			return null;
		}
		// Exclamation marks are doubled first so the escape characters added next are not escaped
		// again; for example 50%_!a becomes 50!%!_!!a, and single quotes are then doubled by
		// escapeQueryValue.
		String str_escaped = a_strValue.replace("!", "!!").replace("%", "!%").replace("_", "!_");
		return escapeQueryValue(str_escaped);
	}

	/**
	 * return relying party object with information.
	 */
	public RelyingParty loadOriginatorInfo(String a_strOriginatorId) {

		RelyingParty obj_relyingPartyBuffered = null;
		// Only an ACTIVE record with exactly this id matches; a null id is concatenated as the
		// text null.
		String str_query = "from RelyingParty rp" + " where rp.id ='" + escapeQueryValue(a_strOriginatorId) + "'" + " and rp.status = 'ACTIVE'";
		List list_records = super.getRecordsForQuery(str_query);
		// When several records match, only the first is used; a null or empty result makes the
		// method return null.
		if ((list_records != null) && (list_records.size() > 0)) {
			// The caller gets a new RelyingParty filled field by field from the loaded record, not
			// the loaded object; any field not copied below stays at its default.
			obj_relyingPartyBuffered = new RelyingParty();
			RelyingParty obj_relyingParty = (RelyingParty) list_records.get(0);
			obj_relyingPartyBuffered.setId(obj_relyingParty.getId());
			obj_relyingPartyBuffered.setAllowCertificateValidation(obj_relyingParty.getAllowCertificateValidation());
			obj_relyingPartyBuffered.setAllowCertification(obj_relyingParty.getAllowCertification());
			obj_relyingPartyBuffered.setAllowConsole(obj_relyingParty.getAllowConsole());
			obj_relyingPartyBuffered.setAllowSignatureVerification(obj_relyingParty.getAllowSignatureVerification());
			obj_relyingPartyBuffered.setAllowSigning(obj_relyingParty.getAllowSigning());
			obj_relyingPartyBuffered.setAllowXkms(obj_relyingParty.getAllowXkms());
			obj_relyingPartyBuffered.setAllowGateway(obj_relyingParty.getAllowGateway());
			obj_relyingPartyBuffered.setCertificateProfile(obj_relyingParty.getCertificateProfile());
			obj_relyingPartyBuffered.setClientAuthCertificate(obj_relyingParty.getClientAuthCertificate());
			obj_relyingPartyBuffered.setRequestSigningCertificate(obj_relyingParty.getRequestSigningCertificate());
			obj_relyingPartyBuffered.setSigningCertAccess(obj_relyingParty.getSigningCertAccess());
			obj_relyingPartyBuffered.setStatus(obj_relyingParty.getStatus());
			obj_relyingPartyBuffered.setAllowArchiving(obj_relyingParty.getAllowArchiving());
			obj_relyingPartyBuffered.setLtanProfile(obj_relyingParty.getLtanProfile());
			obj_relyingPartyBuffered.setSigningProfile(obj_relyingParty.getSigningProfile());
			obj_relyingPartyBuffered.setAssignedXkmsProfiles(obj_relyingParty.getAssignedXkmsProfiles());
			obj_relyingPartyBuffered.setClientAuthCertificate(obj_relyingParty.getClientAuthCertificate());
			obj_relyingPartyBuffered.setRequestSigningCertificate(obj_relyingParty.getRequestSigningCertificate());
			this.m_objLogger.logDebug("Client '" + a_strOriginatorId + "' found");
		} else {
			this.m_objLogger.logDebug("Client '" + a_strOriginatorId + "' not registered");
		}

		return obj_relyingPartyBuffered;
	}

	/**
	 * check the SSL client Certificate exists as registered relyingParty
	 */
	public String getRegisteredClientForSSL(String a_strSslCertificate) {
		// Escaping leaves the LIKE pattern without wildcards, so only the exact stored certificate
		// text matches; the first match's id is returned, with no status condition.
		String str_query = "from RelyingParty rp where rp.clientAuthCertificate like '" + escapeLikeValue(a_strSslCertificate) + "' escape '!'";
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0) {
			RelyingParty obj_relyingParty = (RelyingParty) list_records.get(0);
			return obj_relyingParty.getId();
		}
		return null;
	}

	/**
	 * check the signing Certificate exists as registered relyingParty
	 */
	public String getRegisteredClientForSigningCert(String a_strSigningCertificate) {
		// Same lookup as getRegisteredClientForSSL, but against the stored request-signing
		// certificate.
		String str_query = "from RelyingParty rp where rp.requestSigningCertificate like '" + escapeLikeValue(a_strSigningCertificate)
				+ "' escape '!'";
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0) {
			RelyingParty obj_relyingParty = (RelyingParty) list_records.get(0);
			return obj_relyingParty.getId();
		}
		return null;
	}

	/**
	 * check the client certificate revocation check required
	 */
	public boolean checkClientCertRevocationRequired() {
		String str_query = "from GlobalSetting sss where sss.parameterId = 'CHECK_CLIENT_REVOCATION'";
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0) {
			GlobalSetting obj_globalSetting = (GlobalSetting) list_records.get(0);
			// Any letter case of TRUE enables the check; a missing row, a null value or any other
			// text yields false.
			if (obj_globalSetting.getParameterValue() != null
					&& obj_globalSetting.getParameterValue().equalsIgnoreCase("TRUE")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * get service access control settings
	 */
	public String getServiceAccessXmlSettings(String a_strServiceAccessControlId) {
		ServiceAccessControl obj_serviceAccessControl = (ServiceAccessControl) super.getRecordForId(
				ServiceAccessControl.class, a_strServiceAccessControlId);
		if (obj_serviceAccessControl != null) {
			if (obj_serviceAccessControl.getPreferences() != null) {
				return obj_serviceAccessControl.getPreferences();
			}
		}
		// Reached both when no record exists and when its preferences are null; either way the
		// caller gets null.
		this.m_objLogger.logInfo("Access control setting not defined for service : " + a_strServiceAccessControlId);
		return null;
	}

	/**
	 * get All Global Settings as Properties
	 */
	public Properties getGlobalSettings() {
		GlobalSetting obj_globalSettings = null;
		Properties obj_properties = null;
		List list_globalSettings = super.getAllRecords(GlobalSetting.class);
		// With no global settings the result is null rather than an empty Properties, so callers
		// must check for null.
		if (list_globalSettings != null && !list_globalSettings.isEmpty()) {
			obj_properties = new Properties();
			for (int i = 0; i < list_globalSettings.size(); i++) {
				obj_globalSettings = (GlobalSetting) list_globalSettings.get(i);
				// Settings with a null value are left out; if two rows share a parameter id, the
				// later one in the list overwrites the earlier.
				if (obj_globalSettings.getParameterValue() != null) {
					obj_properties.setProperty(obj_globalSettings.getParameterId(),
							obj_globalSettings.getParameterValue());
				}
			}
		}
		return obj_properties;
	}

}
