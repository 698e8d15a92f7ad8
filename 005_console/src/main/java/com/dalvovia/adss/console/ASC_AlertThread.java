/*
 * Builds the list of home-screen alerts for one console session and stores it in that session
 * under the attribute "alerts". A single run first checks every licensed service module for an
 * approaching licence expiry, then, only when SHOW_HOME_SCREEN_ALERTS is on, asks ASC_CommonDAO
 * for counts of expired or soon-expiring certificates, trust anchors, unassigned profiles, unused
 * keys and disconnected crypto sources. Each non-empty result becomes one ASC_AlertMetaData entry
 * whose id is a category constant, whose name tells the sub-case and whose value holds a count, a
 * day number or "true". The DAO session opened at the start is cleared and closed in the finally
 * block whether or not collection succeeded.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpSession;

/**
 * Meant to be started as a separate thread; run collects everything and returns nothing, so its
 * only output is the session attribute it writes at the end.
 */
public class ASC_AlertThread extends Thread
{
	/**
	 * These constants are written as ids or names on ASC_AlertMetaData entries; GOING_TO_EXPIRE
	 * and EXPIRE serve as names that tell apart two entries sharing one id, such as the two
	 * OPERATOR_CERTIFICATE entries.
	 */
	public static final String GOING_TO_EXPIRE = "GOING_TO_EXPIRE";
	public static final String EXPIRE = "EXPIRE";
	/**
	 * Besides being an alert id, SERVICE is the suffix that picks which licensed module names get
	 * a licence-expiry check in run.
	 */
	public static final String SERVICE = "SERVICE";
	public static final String HARDWARE = "HARDWARE";
	public static final String SYSTEM_INTEGRITY = "SYSTEM_INTEGRITY";
	public static final String OPERATOR_CERTIFICATE = "OPERATOR_CERTIFICATE";
	public static final String TRUST_ANCHORS = "TRUST_ANCHORS";
	public static final String CV_TRUST_ANCHORS = "CV_TRUST_ANCHORS";
	public static final String RELYING_PARTIES_CERTS = "RELYING_PARTIES_CERTS";
	public static final String CRL_POOLING = "CRL_POOLING";
	public static final String CRL_EXPIRE = "CRL_EXPIRE";
	public static final String ARCHIVING_FAILURE = "ARCHIVING_FAILURE";
	public static final String PROFILES_NOT_IN_USE = "PROFILES_NOT_IN_USE";
	public static final String ADSS_CERTIFICATE = "ADSS_CERTIFICATE";
	public static final String ADSS_CV_CERTIFICATE = "ADSS_CV_CERTIFICATE";
	public static final String ADSS_KEYS = "ADSS_KEYS";
	/**
	 * MANAGE_CAS is used both as the alert id and as the module name passed to the licensing
	 * manager.
	 */
	public static final 		String MANAGE_CAS = "MANAGE_CAS";
	public static final 		String OCSP_MANUAL_ROUTING = "OCSP_MANUAL_ROUTING";
	public static final 		String OCSP_MONITOR_TEST_CASES = "OCSP_MONITOR_TEST_CASES";
	public static final 		String AUTHORISATION_PROFILE = "AUTHORISATION_PROFILE";

	/**
	 * Session whose "alerts" attribute receives the result; it is only written once, after all
	 * checks finish.
	 */
	private HttpSession m_objSession;

	ASC_LogManager m_logger = new ASC_LogManager();
	/**
	 * Set from the console settings at the start of run and passed as the day threshold to every
	 * going-to-expire DAO query.
	 */
	private int certificateExpiryThreshold;

	public ASC_AlertThread(HttpSession a_objSession)
	{
		this.m_objSession = a_objSession;
	}

	@Override
	public void run()
	{
		// Stays null if the DAO constructor throws, which is why the finally block tests it before
		// closing.
		ASC_CommonDAO obj_commonDAO = null;

		try
		{
			// The module name given here must match the one passed to closeSession in the finally
			// block.
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			// Entries appear in the list in the order the checks below run.
			ArrayList lst_alerts = new ArrayList();

			Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
			// A missing or non-numeric ALERT_CERTIFICATE_VALIDITY_THRESHOLD makes Integer.valueOf
			// throw, so run ends in the catch block and no alert list is stored.
			certificateExpiryThreshold = Integer.valueOf(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD"));

			ASC_AlertMetaData obj_alertMetaData = null;
			// Overwritten by each DAO count before it is read, so the initial value never reaches
			// an alert.
			String str_temp = "0";

			// get alert header data
			// get License going to expire //
			String[] str_modules = ASC_LicensingManager.getEnabledModuleNames();

			for(int i=0; i < str_modules.length; i++)
			{
				// Only enabled module names ending in SERVICE get a licence check here; other
				// modules are handled by the explicit checks further down.
				if(str_modules[i].endsWith(SERVICE))
				{
					// The licence is consulted again per name so that a module reported as enabled
					// but already expired gets no going-to-expire entry.
					if (ASC_LicensingManager.isModuleEnabled(str_modules[i]) && !
						ASC_LicensingManager.isModuleExpired(str_modules[i]))
					{
						// The licence threshold comes from ALERT_LICENSE_VALIDITY_THRESHOLD, a
						// separate setting from the certificate threshold above, and is parsed
						// again for each matching module.
						int daysLeft = getModuleGoingToExpireInDays(str_modules[i]
								, Integer.valueOf(obj_consoleProps.getProperty("ALERT_LICENSE_VALIDITY_THRESHOLD")));

						// getModuleGoingToExpireInDays returns 0 when no alert is due, so zero is
						// treated as nothing to show.
						if (daysLeft != 0)
						{
							obj_alertMetaData = new ASC_AlertMetaData();
							obj_alertMetaData.setMetaDataId(SERVICE);
							// The name is the text before "_SERVICE", lowercased; for example
							// "SIGNING_SERVICE" gives "signing".
							obj_alertMetaData.setMetaDataName(str_modules[i].substring(0, str_modules[i].indexOf("_SERVICE")).toLowerCase());
							obj_alertMetaData.setMetaDataValue(String.valueOf(daysLeft));
							lst_alerts.add(obj_alertMetaData);
						}
					}
				}
			}

			// Boolean.valueOf is true only for the text "true" in any case, so a missing or
			// different setting leaves the list with just the service licence entries.
			boolean b_isShowHomeScreenAlerts = Boolean.valueOf(obj_consoleProps.getProperty("SHOW_HOME_SCREEN_ALERTS"));

			if (b_isShowHomeScreenAlerts)
			{
				if(ASC_LicensingManager.isModuleEnabled(MANAGE_CAS) && !
						ASC_LicensingManager.isModuleExpired(MANAGE_CAS))
				{
					int daysLeft = getModuleGoingToExpireInDays( MANAGE_CAS
								, Integer.valueOf(obj_consoleProps.getProperty("ALERT_LICENSE_VALIDITY_THRESHOLD")));

					if (daysLeft != 0)
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(MANAGE_CAS);
						obj_alertMetaData.setMetaDataValue(String.valueOf(daysLeft));
						lst_alerts.add(obj_alertMetaData);
					}
				}
				// Get Alerts related to Records Integrity

				boolean b_temp = obj_commonDAO.getAlteredRecordsPresent();
				// The entry's value is the string "true"; nothing is added when no altered records
				// are present.
				if(b_temp)
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(SYSTEM_INTEGRITY);
					obj_alertMetaData.setMetaDataValue(String.valueOf(b_temp));
					lst_alerts.add(obj_alertMetaData);
				}

				// Operators having certificate expired

				str_temp = obj_commonDAO.getTotalOperatorWithExpireCertificates();
				// The DAO returns counts as strings, and "0" means nothing to report; any other
				// returned string is copied into the alert value unchanged.
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(OPERATOR_CERTIFICATE);
					obj_alertMetaData.setMetaDataName(EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				// Operators having certificates going to expire

				str_temp = obj_commonDAO.getTotalOperatorCertificatesGoingToExpire(certificateExpiryThreshold);
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(OPERATOR_CERTIFICATE);
					obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				// Operators CA's having CRl's expired
				if(ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalCasUsingExpireCRL();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(CRL_EXPIRE);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// My adss certificates

				str_temp = obj_commonDAO.getTotalCertificatesGoingToExpire(certificateExpiryThreshold);
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(ADSS_CERTIFICATE);
					obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				// Certificate entries are added in the order going-to-expire then expired, and for
				// each the CV variant follows the plain one.
				str_temp = obj_commonDAO.getTotalCVCertificatesGoingToExpire(certificateExpiryThreshold);
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(ADSS_CV_CERTIFICATE);
					obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				str_temp = obj_commonDAO.getTotalExpiredCertificates();
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(ADSS_CERTIFICATE);
					obj_alertMetaData.setMetaDataName(EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				str_temp = obj_commonDAO.getTotalExpiredCVCertificates();
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					// Uses ADSS_CV_CERTIFICATE, matching the CV going-to-expire entry above.
					obj_alertMetaData.setMetaDataId(ADSS_CV_CERTIFICATE);
					obj_alertMetaData.setMetaDataName(EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				// My trust anchors

				str_temp = obj_commonDAO.getTotalExpiredTrustAnchors();
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(TRUST_ANCHORS);
					obj_alertMetaData.setMetaDataName(EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				// My cv trust anchors

				str_temp = obj_commonDAO.getTotalExpiredCvTrustAnchors();
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(CV_TRUST_ANCHORS);
					obj_alertMetaData.setMetaDataName(EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				str_temp = obj_commonDAO.getTotalTrustAnchorsGoingToExpire(certificateExpiryThreshold);
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(TRUST_ANCHORS);
					obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				str_temp = obj_commonDAO.getTotalCvTrustAnchorsGoingToExpire(certificateExpiryThreshold);
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					// Uses CV_TRUST_ANCHORS, matching the expired CV trust anchor entry above.
					obj_alertMetaData.setMetaDataId(CV_TRUST_ANCHORS);
					obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				// Relying Party certificates

				str_temp = obj_commonDAO.getTotalRelyingPartyWithExpireCertificates();
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(RELYING_PARTIES_CERTS);
					obj_alertMetaData.setMetaDataName(EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				str_temp = obj_commonDAO.getTotalRelyingPartyWithCertificatesGoingToExpire(certificateExpiryThreshold);
				if (!str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(RELYING_PARTIES_CERTS);
					obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				// Archiving failure records
				b_temp = obj_commonDAO.getArchivingFauilerRecordsPresent();
				if(b_temp)
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(ARCHIVING_FAILURE);
					obj_alertMetaData.setMetaDataValue(String.valueOf(b_temp));
					lst_alerts.add(obj_alertMetaData);
				}

				// Unused keys are reported only when KEY_MANAGER is licensed; the entry carries a
				// count and no name.
				if(ASC_LicensingManager.isModuleEnabled("KEY_MANAGER"))
				{
					// KEY MANAGER
					// get keys not in use
	
					str_temp = obj_commonDAO.getTotalKeysNotInUse();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(ADSS_KEYS);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// Profiles Not In Use
				// Signing

				str_temp = obj_commonDAO.getTotalUnAssignedSigningProfiles();
				// The signing count is fetched before the licence test, but an entry is added only
				// when the licence is enabled, not expired and the count is not "0".
				if (ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE")
							&& !str_temp.equalsIgnoreCase("0"))
				{
					obj_alertMetaData = new ASC_AlertMetaData();
					obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
					obj_alertMetaData.setMetaDataName("Signing");
					obj_alertMetaData.setMetaDataValue(str_temp);
					lst_alerts.add(obj_alertMetaData);
				}

				// Verification

				if(ASC_LicensingManager.isModuleEnabled("VERIFICATION_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("VERIFICATION_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalUnAssignedVerificationProfiles();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
						obj_alertMetaData.setMetaDataName("Verification");
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// Certification

				if(ASC_LicensingManager.isModuleEnabled("CERTIFICATION_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("CERTIFICATION_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalUnAssignedCertificationProfiles();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
						obj_alertMetaData.setMetaDataName("Certification");
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// CV Certification

				if(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE"
						, "EPASSPORT_CVCA") && !ASC_LicensingManager.isSubModuleExpired("CERTIFICATION_SERVICE"
								, "EPASSPORT_CVCA")
					|| (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE"
							, "EPASSPORT_DVCA") && !ASC_LicensingManager.isSubModuleExpired("CERTIFICATION_SERVICE"
									, "EPASSPORT_DVCA")))
				{
					str_temp = obj_commonDAO.getTotalUnAssignedCvCertificationProfiles();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
						obj_alertMetaData.setMetaDataName("CV Certification");
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// Decryption

				if(ASC_LicensingManager.isModuleEnabled("DECRYPTION_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("DECRYPTION_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalUnAssignedDecryptionProfiles();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
						obj_alertMetaData.setMetaDataName("Decryption");
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// LTANS

				if(ASC_LicensingManager.isModuleEnabled("LTAN_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("LTAN_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalUnAssignedArchivingProfiles();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
						obj_alertMetaData.setMetaDataName("LTANS");
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// GOSIGN

				if(ASC_LicensingManager.isModuleEnabled("GOSIGN_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("GOSIGN_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalUnAssignedGoSignProfiles();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
						obj_alertMetaData.setMetaDataName("GOSIGN");
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// RAS

				if(ASC_LicensingManager.isModuleEnabled("RAS_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("RAS_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalUnAssignedRasProfiles();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
						obj_alertMetaData.setMetaDataName("RAS");
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// HMAC

				if(ASC_LicensingManager.isModuleEnabled("HMAC_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("HMAC_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalUnAssignedHmacProfiles();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
						obj_alertMetaData.setMetaDataName("HMAC");
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// HARDWARE
				if(ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "PROFILES"))
				{
					// Disconnected crypto sources are checked only under the PROFILES sub-module
					// of KEY_MANAGER; the count becomes the value of a HARDWARE entry.
					str_temp = obj_commonDAO.getAllDisconnectedCryptoSources();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(HARDWARE);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// AuthProfiles
				if(ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "AUTHORISATION_PROFILES"))
				{
					str_temp = obj_commonDAO.getTotalAuthProfilesWithCertGoingToExpire(certificateExpiryThreshold);
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(AUTHORISATION_PROFILE);
						obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}

					str_temp = obj_commonDAO.getTotalAuthProfilesWithCertExpired();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(AUTHORISATION_PROFILE);
						obj_alertMetaData.setMetaDataName(EXPIRE);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// OCSP manual Routing certificate

				if(ASC_LicensingManager.isModuleEnabled("OCSP_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("OCSP_SERVICE"))
				{
					str_temp = obj_commonDAO.getTotalOcspManualRoutingCertsGoingToExpire(certificateExpiryThreshold);
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(OCSP_MANUAL_ROUTING);
						obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}

					str_temp = obj_commonDAO.getTotalOcspManualRoutingCertsExpired();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(OCSP_MANUAL_ROUTING);
						obj_alertMetaData.setMetaDataName(EXPIRE);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}

				// OCSP Monitor Test cases certificates

				if(ASC_LicensingManager.isModuleEnabled("OCSPMONITOR_SERVICE")
						&& !ASC_LicensingManager.isModuleExpired("OCSPMONITOR_SERVICE")
							&& ASC_LicensingManager.isSubModuleEnabled("OCSPMONITOR_SERVICE", "TEST_CASES"))
				{
					str_temp = obj_commonDAO.getTotalOcspMonitorTestCasesCertsGoingToExpire(certificateExpiryThreshold);
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(OCSP_MONITOR_TEST_CASES);
						obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}

					str_temp = obj_commonDAO.getTotalOcspMonitorTestCasesCertsExpired();
					if (!str_temp.equalsIgnoreCase("0"))
					{
						obj_alertMetaData = new ASC_AlertMetaData();
						obj_alertMetaData.setMetaDataId(OCSP_MONITOR_TEST_CASES);
						obj_alertMetaData.setMetaDataName(EXPIRE);
						obj_alertMetaData.setMetaDataValue(str_temp);
						lst_alerts.add(obj_alertMetaData);
					}
				}
			}

			// The list is published only after a three-second pause; an interrupt during the pause
			// throws, which skips setAttribute and leaves any earlier attribute value in place.
			Thread.sleep(3000);
			// Replaces any list stored by a previous run; an empty list is stored when no check
			// found anything.
			m_objSession.setAttribute("alerts", lst_alerts);
		}
		catch (Exception ex)
		{
			// Any exception from settings, licensing or DAO calls stops the remaining checks, and
			// because the attribute is written only at the end, the entries collected so far are
			// dropped.
			m_logger.logException("", ex);
		}
		finally
		{
			// Closing is attempted only when the DAO was constructed, and errors during closing
			// are logged rather than thrown out of run.
			if (obj_commonDAO != null)
			{
				try
				{
					// The session is cleared before it is closed under the same module name used
					// to open it.
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
				catch (Exception ex)
				{
					m_logger.logException("", ex);
				}
			}
		}
	}
	/**
	 * Gives the number of days to show for a module's licence alert, or 0 for no alert. A module
	 * in its renewal period returns its remaining renewal days whatever the threshold; otherwise
	 * the remaining expiry days are returned only when they are below the threshold. For example,
	 * with a threshold of 30, 12 remaining days give 12, while 45 give 0.
	 */
	private int getModuleGoingToExpireInDays(String a_strModuleId, int a_iExpiryThreshold)
	{
		int daysLeft = 0;

		try
		{
			// The renewal check comes first, so renewal days win over the normal expiry count.
			if (ASC_LicensingManager.isModuleInRenewalPeriod(a_strModuleId))
			{
				daysLeft = ASC_LicensingManager.getRemainingRenewalDays(a_strModuleId);
			}
			else
			{
				int i_remainingDays = ASC_LicensingManager.getRemainingExpiryDays(a_strModuleId);

				// A value of -1 never produces an alert, and the comparison is strict, so with a
				// threshold of 30 exactly 30 remaining days give 0.
				if (i_remainingDays != -1 && i_remainingDays < a_iExpiryThreshold)
				{
					daysLeft = i_remainingDays;
				}
			}
		}
		catch (Exception ex)
		{
			// A licensing error is logged and 0 is returned, which the callers treat as no alert
			// for that module.
			m_logger.logException("Failed to get Expiry for Module " + a_strModuleId, ex);
		}

		return daysLeft;
	}
}
