package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.CrlLog;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.TsaNtpServer;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.license.ASC_ModuleCount;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ASC_CommonDAO extends ASC_HmacHibernateDAO
{

    /**
     * Counts CAs that have CRL polling enabled, are ACTIVE, and have at least one CRL log in the
     * listed failure message types. The result is a decimal string, and it is "0" when there are
     * no CRL masters.
     */
    public String getAllCAsWithPoolingFauiler() throws Exception {
        int count = 0;
        
        List list_crlMaster = super.getAllRecords(CrlMaster.class);

        if (list_crlMaster != null && list_crlMaster.size() > 0) {
            for (int i = 0; i < list_crlMaster.size(); i++) {
                // Only CAs whose polling flag is "TRUE" and whose trusted authority status is
                // "ACTIVE" are considered, both matched case-insensitively. Each qualifying CA
                // adds at most 1, however many failure logs it has.
                CrlMaster obj_crlMaster = (CrlMaster) list_crlMaster.get(i);

                // Checks if crl pooling is enabled for this CA, then 
                // gets the CRL log of this CA
                if (obj_crlMaster.getPollingEnabled().equalsIgnoreCase("TRUE")
                		&& obj_crlMaster.getTrustedAuthorityByCertificationAuthorityId().getStatus().equalsIgnoreCase("ACTIVE")) {
                    // The ordering only decides which row is read first. The count depends only on
                    // whether any matching row exists.
                    String str_query = "from CrlLog as cl where cl.eventData='"
                            + obj_crlMaster.getTrustedAuthorityByCertificationAuthorityId().getId() + "' " +
                            " and cl.messageType IN('FAILURE_EXPIRED_THIS_UPDATE_EXPIRED','FAILURE_EXPIRED_THIS_UPDATE_INVALID'" +
                            ",'FAILURE_EXPIRED_NEXT_UPDATE_EXPIRED','FAILURE_EXPIRED_CRLNO_EXPIRED','FAILURE_VALID_THIS_UPDATE_INVALID'" +
                            ",'FAILURE_VALID_NEXT_UPDATE_EXPIRED','FAILURE_VALID_CRLNO_EXPIRED','INFO_VALID_THIS_UPDATE_SAME'" +
                            ",'FAILURE_VALID_CRL_NOT_FRESH','FAILURE') order by cl.performedAt desc";

                    List list_result = super.getRecordsForQuery(str_query);
                    if (list_result != null && list_result.size() > 0) {                    
                        CrlLog obj_crlLog = (CrlLog) list_result.get(0);
                        // a failure log exists for this CA, so count it
                        if (obj_crlLog != null) {
                            count++;
                        }
                    }
                }
            }
        }
        return String.valueOf(count);
    }

	/**
	 * Loads the license from the stream, then builds one ASC_ModuleCount per enabled module it
	 * knows. Names are matched case-insensitively but stored under the fixed upper-case keys. A
	 * module whose count comes back null gets no entry, and unknown module names are ignored.
	 */
	public Hashtable getLicenseDat(InputStream a_fis) throws Exception
	{
		ASC_LicensingManager.loadXmlLicense(a_fis);
		String[] str_enableModules = ASC_LicensingManager.getEnabledModuleNames();
		Hashtable m_htModuleCount = new Hashtable();
		Integer obj_count = null;
		ASC_ModuleCount obj_moduleCount = new ASC_ModuleCount();

		for (int i = 0; i < str_enableModules.length; i++)
		{
			String str_moduleName = str_enableModules[i];

			if (str_moduleName.equalsIgnoreCase("TRUST_MANAGER"))
			{
				obj_count = getCount("count", "id", "TrustedAuthority");

				if (obj_count != null)
				{
					obj_moduleCount.setModuleCount(obj_count);
					m_htModuleCount.put("TRUST_MANAGER", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("KEY_MANAGER"))
			{
				obj_count = null;
				obj_count = getCount("count", "id", "ServiceKey");

				if (obj_count != null)
				{
					// A new instance per module is needed because the table keeps the reference.
					// Setting the count on an instance already stored would change that earlier
					// entry as well.
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					// The sub-module table is attached only when the license enables that
					// sub-module. Otherwise the entry carries just the module count.
					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_subModule = new Hashtable();
						obj_count = getCount("count", "id", "HardwareCryptoProfile");
						ht_subModule.put("PROFILES", obj_count.intValue());
						obj_moduleCount.setSubModulesTable(ht_subModule);
					}

					m_htModuleCount.put("KEY_MANAGER", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("RELYING_PARTIES"))
			{
				obj_count = null;
				obj_count = getCount("count", "id", "RelyingParty");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);
					m_htModuleCount.put("RELYING_PARTIES", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("ACCESS_CONTROL"))
			{
				obj_count = null;
				obj_count = getCount("count", "id", "SystemUser");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);
					m_htModuleCount.put("ACCESS_CONTROL", obj_moduleCount);
				}
			}
			if (str_moduleName.equalsIgnoreCase("MANAGE_CAS"))
			{
				obj_count = null;
				obj_count = getCount("count", "id", "LocalCertificateAuthority");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName,
							"CERTIFICATES"))
					{
						Hashtable ht_subModule = new Hashtable();
						obj_count = getCount("count", "id", "IssuedCertificate");
						ht_subModule.put("CERTIFICATES", obj_count.intValue());
						obj_moduleCount.setSubModulesTable(ht_subModule);
					}

					m_htModuleCount.put("MANAGE_CAS", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("CERTIFICATION_SERVICE"))
			{
				obj_count = null;
				// For service modules the count is the current record id of the module's
				// TRANSACTION_LOGS archive setting. It is not a row count of any table.
				obj_count = getServiceCount("ADSS.Module.CERTIFICATION_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_certificationProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "CertificateProfile");
						ht_certificationProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_certificationProfile);
					}

					m_htModuleCount.put("CERTIFICATION_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("SIGNING_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.SIGNING_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_signingProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "SigningProfile");
						ht_signingProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_signingProfile);
					}

					m_htModuleCount.put("SIGNING_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("VERIFICATION_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.VERIFICATION_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_verificationProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "VerificationProfile");
						ht_verificationProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_verificationProfile);
					}

					m_htModuleCount.put("VERIFICATION_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("XKMS_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.XKMS_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_xkmsProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "XkmsProfile");
						ht_xkmsProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_xkmsProfile);
					}

					m_htModuleCount.put("XKMS_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("LTAN_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.LTAN_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_ltanProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "LtanProfile");
						ht_ltanProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_ltanProfile);
					}

					m_htModuleCount.put("LTAN_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("DECRYPTION_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.DECRYPTION_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_encryptionProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "EncryptionProfile");
						ht_encryptionProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_encryptionProfile);
					}

					m_htModuleCount.put("DECRYPTION_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("OCSP_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.OCSP_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName,
							"TRUSTED_AUTHORITIES"))
					{
						Hashtable ht_ocspProfile = new Hashtable();
						// Unlike TRUST_MANAGER, which counts every trusted authority, this counts
						// only those with enableOcsp = 'TRUE'.
						Integer obj_profileCount = getOCSPCount("count", "id", "TrustedAuthority");
						ht_ocspProfile.put("TRUSTED_AUTHORITIES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_ocspProfile);
					}

					m_htModuleCount.put("OCSP_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("TSA_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.TSA_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_tsaProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "TsaPolicy");
						ht_tsaProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_tsaProfile);
					}

					m_htModuleCount.put("TSA_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("SCVP_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.SCVP_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_scvpProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "ScvpProfile");
						ht_scvpProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_scvpProfile);
					}

					m_htModuleCount.put("SCVP_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("VERIFICATION_GATEWAY"))
			{
				obj_count = null;
				// The license name VERIFICATION_GATEWAY is read from the GATEWAY_SERVICE archive
				// setting. It has no sub-modules.
				obj_count = getServiceCount("ADSS.Module.GATEWAY_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					m_htModuleCount.put("VERIFICATION_GATEWAY", obj_moduleCount);
				}
			}
		}
		return m_htModuleCount;
	}

	/**
	 * Builds an aggregate query such as "select count(alias.id) from TrustedAuthority alias" and
	 * returns its single value. The result is null when the query returns no rows. The arguments
	 * are joined into the query text as they are, so they must be entity and property names.
	 */
	private Integer getCount(String a_function, String a_colom, String a_table) throws Exception
	{
		Integer obj_count = null;

		String select = "select " + a_function + "(alias." + a_colom + ") from " + a_table + " alias";
		List list_result = super.getRecordsForQuery(select);

		if (list_result != null && list_result.size() > 0)
		{
			// The cast requires the aggregate to come back as an Integer. Any other numeric type
			// throws ClassCastException here.
			obj_count = (Integer) list_result.get(0);
		}

		return obj_count;
	}

	/**
	 * Returns the current record id of the archive setting for the given module and the
	 * TRANSACTION_LOGS log type. It returns null when the first row is null.
	 */
	private Integer getServiceCount(String a_strModuleName) throws Exception
	{
		Integer obj_count = null;

		String select = "from AutoArchiveLogSetting arc where arc.comp_id.module = '" + a_strModuleName + "' and arc.comp_id.logType = 'TRANSACTION_LOGS'";
		List list_result = super.getRecordsForQuery(select);
		AutoArchiveLogSetting obj_autoArchivingSetting = (AutoArchiveLogSetting) list_result.get(0);
		if(obj_autoArchivingSetting!=null)
		{
			// The long is narrowed through its decimal text, for example 42L becomes "42" and then
			// 42. A value above Integer.MAX_VALUE makes Integer.valueOf throw
			// NumberFormatException, so it is never silently truncated.
			long l_currentRecordId = obj_autoArchivingSetting.getCurrentRecordId();
			String str_count = Long.toString(l_currentRecordId);
			obj_count = Integer.valueOf(str_count);
		}
		
		return obj_count;
	}

	/**
	 * Same as getCount but restricted to rows whose enableOcsp equals 'TRUE'.
	 */
	private Integer getOCSPCount(String a_function, String a_colom, String a_table) throws Exception
	{
		Integer obj_count = null;

		String select = "select " + a_function + "(alias." + a_colom + ") from " + a_table
				+ " alias where alias.enableOcsp = 'TRUE'";
		List list_result = super.getRecordsForQuery(select);

		if (list_result != null && list_result.size() > 0)
		{
			obj_count = (Integer) list_result.get(0);
		}

		return obj_count;
	}
	
	/**
	 * Returns the parameter value of the global setting with this id. It returns null when no such
	 * setting exists.
	 */
	public String loadGlobalSettingParamVal(String a_strId) throws Exception
	{
		GlobalSetting obj_globalSetting = (GlobalSetting) super.getRecordForId(GlobalSetting.class, a_strId);
		if(obj_globalSetting != null)
		{
			return obj_globalSetting.getParameterValue();
		}
		return null;
	}

	public List loadAllNtpServers()
	{

		return super.getAllRecords(TsaNtpServer.class);
	}
	
	/**
	 * Returns null for a null input. Users whose address is null or empty are dropped, so the
	 * result can be shorter than the input and its positions need not match the user positions.
	 */
	public String[] getEmailAddresses(String[] a_strArrUsersName) throws Exception
	{
		String[] str_serviceUsers = a_strArrUsersName;
		String str_emailAddress;
		List<String> list_emailAddresses = null;

		if (str_serviceUsers == null)
		{
			return null;
		}

		list_emailAddresses = new ArrayList<String>();

		for (int i = 0; i < str_serviceUsers.length; i++)
		{
			str_emailAddress = getUserEmailAddress(str_serviceUsers[i]);

		if(str_emailAddress!=null && !str_emailAddress.equals(""))
			{
				list_emailAddresses.add(str_emailAddress);
			}
		}

		return convertListToArray(list_emailAddresses);
	}

	/**
	 * Returns null for a null input. The result always has the input's length and keeps each
	 * user's position. A user with no number, or an empty one, leaves null at that index, so
	 * callers must skip null elements.
	 */
	public String[] getMobileNumbers(String[] a_strUserNames) throws Exception
	{
		String[] str_serviceUsers = a_strUserNames;
		String[] str_userMobileNumbers = null;
		String str_mobileNumber;

		if (str_serviceUsers == null)
		{
			return null;
		}

		// The array is sized to the input so that index i always refers to user i.
		str_userMobileNumbers = new String[str_serviceUsers.length];

		for (int i = 0; i < str_serviceUsers.length; i++)
		{
			str_mobileNumber = getUserMobileNumber(str_serviceUsers[i]);
			

			if (str_mobileNumber != null && !str_mobileNumber.equals(""))
			{
				str_userMobileNumbers[i] = str_mobileNumber;
			}
		}

		return str_userMobileNumbers;

	}
}
