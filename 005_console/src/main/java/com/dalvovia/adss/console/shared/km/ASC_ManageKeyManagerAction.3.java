package com.dalvovia.adss.console.shared.km;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocServiceSettingsEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.MssServiceSetting;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Console action that shows a service key's summary and lists every configuration that still
 * refers to the key or to one of its certificates.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware {

	/**
	 * Returns true when at least one configuration refers to the key, or to the certificate whose
	 * id is held in the session attribute "id". Each usage list found is stored in the session for
	 * the view. The request must already have a session, because getSession(false) does not create
	 * one. A purpose name that is not an ASC_PurposeEnum constant makes valueOf throw.
	 */
	private boolean viewKeySummary(HttpServletRequest request, ServiceKey a_objServicekey, ASC_ManageKeyManagerForm manage_km) throws Exception {
		HttpSession m_objSession = request.getSession(false);

		// Lists left from an earlier key's summary are removed first, so the page never shows
		// usages of another key. Every list attribute set below must also be removed here.
		m_objSession.removeAttribute("list_certificateGroups");
		m_objSession.removeAttribute("list_signingProfile");
		m_objSession.removeAttribute("list_rpSigningProfile");
		m_objSession.removeAttribute("list_verificationResponse");
		m_objSession.removeAttribute("list_manageCAs");
		m_objSession.removeAttribute("list_manageLocalCVCAs");
		m_objSession.removeAttribute("list_decryptionProfiles");
		m_objSession.removeAttribute("list_rpEncryptionProfiles");
		m_objSession.removeAttribute("list_taSslCert");
		m_objSession.removeAttribute("list_timeStampingAuthorities");
		m_objSession.removeAttribute("list_tsaPolicies");
		m_objSession.removeAttribute("list_ocspClientSslCert");
		m_objSession.removeAttribute("list_ocspBasicPolicyClientSslCert");
		m_objSession.removeAttribute("list_externalCAClientSslCert");
		m_objSession.removeAttribute("list_serverAuth");
		m_objSession.removeAttribute("list_logSigning");
		m_objSession.removeAttribute("list_scvpCert");
		m_objSession.removeAttribute("list_scvpReqProfiles");
		m_objSession.removeAttribute("list_xkmsCert");
		m_objSession.removeAttribute("list_xkmsReqProfiles");
		m_objSession.removeAttribute("list_timeStampTsaPolicies");
		m_objSession.removeAttribute("list_ocspRespCert");
		m_objSession.removeAttribute("list_ocspBasicRespCert");
		m_objSession.removeAttribute("list_taReqCert");
		m_objSession.removeAttribute("list_ocspReqCert");
		m_objSession.removeAttribute("list_ocspBasicReqCert");
		m_objSession.removeAttribute("list_msspResponse");
		m_objSession.removeAttribute("list_raCertificate");
		m_objSession.removeAttribute("list_manageAAs");
		m_objSession.removeAttribute("list_certificationServiceSetting");
		m_objSession.removeAttribute("list_spocServiceSetting");
		m_objSession.removeAttribute("list_spocRegisteredCVCA");
		// The key id is kept in the session so later requests from the summary page know which key
		// is shown.
		m_objSession.setAttribute("keyId", a_objServicekey.getId());

		// The DAO is opened under this module name, and the finally block closes it under the same
		// name.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

		try {
		

			manage_km.setRequestKeyId(a_objServicekey.getId());
			manage_km.setAlgorithm(a_objServicekey.getAlgorithm());
			manage_km.setKeyLength(a_objServicekey.getKeyLength());

			manage_km.setPurpose(getPurposeValue(a_objServicekey.getCertificatePurpose()));

			// A key with no hardware crypto profile is reported as "MSCAPI" only when a Windows
			// key store exists and holds an entry under the key's id. Otherwise it is reported as
			// "Software".
			if (a_objServicekey.getHardwareCryptoProfile() == null) {
				if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {
					if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(a_objServicekey.getId())) {
						manage_km.setCryptoProfileId("MSCAPI");
					} else {
						manage_km.setCryptoProfileId("Software");
					}
				} else {
					manage_km.setCryptoProfileId("Software");
				}
			} else {
				manage_km.setCryptoProfileId(a_objServicekey.getHardwareCryptoProfile().getId());
			}

			// Set by any branch that finds a usage. It becomes the return value.
			boolean flag = false;
			String str_query = "";
			List<Object[]> list_records = null;
			String str_purpose = a_objServicekey.getCertificatePurpose();
			// Shared by the purpose branches below. Only one branch runs per call, so entries from
			// different purposes never mix.
			List<Map<String, Object>> list_keyUsedRecords = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> list_tempRecords = new ArrayList<Map<String, Object>>();
			// When the session holds a certificate id, the search is narrowed to that certificate.
			// Otherwise every certificate of the key is searched.
			Object obj_certId = m_objSession.getAttribute("id");

			// Certificate groups are checked only for keys held in a hardware crypto profile or in
			// the Windows key store. Software keys skip this query.
			if (a_objServicekey.getHardwareCryptoProfile() != null || manage_km.getCryptoProfileId().equals("MSCAPI")) {
				str_query = "select distinct cg.comp_id.certificateGroupName,cg.comp_id.certificateAlias from " + "CertificateGroupCert cg where cg.serviceCertificate.serviceKey.id = :sid ";

				list_records = obj_consoleDAO.createQuery(str_query).setParameter("sid", a_objServicekey.getId()).list();

				List<Map<String, Object>> list_certificateGroups = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						// "~" is stripped from the group name before it is used as the display id.
						obj_map.put("id", array_obj[0].toString().replaceAll("~", ""));
						obj_map.put("name", array_obj[1]);
						list_certificateGroups.add(obj_map);
					}
					flag = true;
				}
				if (!list_certificateGroups.isEmpty()) {
					m_objSession.setAttribute("list_certificateGroups", list_certificateGroups);
				}
			}

			// A null purpose matches no branch below, so only the certificate group check can set
			// the flag.
			if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_SIGNING) {
				Properties m_propQuery = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct sp.id,sp.name from SigningProfile sp where sp.serviceCertificate.id =:serviceCertificateId";
					m_propQuery.setProperty("serviceCertificateId", obj_certId.toString());
				} else {
					str_query = "select distinct sp.id,sp.name from SigningProfile sp where sp.serviceCertificate.serviceKey.id =:serviceKeyId";
					m_propQuery.setProperty("serviceKeyId", a_objServicekey.getId());
				}
				list_records = obj_consoleDAO.getRecordsForQuery(str_query, m_propQuery);

				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
				}
				if (!list_keyUsedRecords.isEmpty()) {
					m_objSession.setAttribute("list_signingProfile", list_keyUsedRecords);
				}

				// rp related signing certificates

				m_propQuery = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpSigningCertificate rp where rp.serviceCertificate.id =:serviceCertificateId";
					m_propQuery.setProperty("serviceCertificateId", obj_certId.toString());
				} else {
					str_query = "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpSigningCertificate rp where rp.serviceCertificate.serviceKey.id =:serviceKeyId";
					m_propQuery.setProperty("serviceKeyId", a_objServicekey.getId());
				}
				list_records = obj_consoleDAO.getRecordsForQuery(str_query, m_propQuery);

				List<Map<String, Object>> list_rpSigningCerts = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_rpSigningCerts.add(obj_map);
					}
					flag = true;
				}
				if (!list_rpSigningCerts.isEmpty()) {
					m_objSession.setAttribute("list_rpSigningProfile", list_rpSigningCerts);
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.VERIFICATION_RESPONSE_SIGNING) {

				// Purposes that map to a single service setting are checked by comparing the
				// setting's value with certificate ids. When a certificate is selected the match
				// is exact. When scanning the key's certificates it ignores case.
				Set set_serviceCerts = a_objServicekey.getServiceCertificates();
				// No setting row means nothing can refer to this key for this purpose, so the flag
				// stays unchanged.
				Object object = obj_consoleDAO.getRecordForId(VerificationServiceSetting.class, "RESPONSE_SIGNING_CERT");
				if (object != null) {
					VerificationServiceSetting obj_verSer = (VerificationServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_verSer.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_scert : set_serviceCerts) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_scert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_verSer.getParameterValue())) {
								flag = true;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_verificationResponse", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.CERTIFICATE_CRL_SIGNING || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.CSCA)) {

				// Certificate/CRL signing and CSCA keys are looked up among local certificate
				// authorities by the authority's own certificate.
				Properties queryParam = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct lca.id from LocalCertificateAuthority lca where lca.serviceCertificate.id =:serCertId";
					queryParam.setProperty("serCertId", obj_certId.toString());
				} else {
					str_query = "select distinct lca.id from LocalCertificateAuthority lca where lca.serviceCertificate.serviceKey.id =:serKeyId";
					queryParam.setProperty("serKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParam);
				if (!list_records.isEmpty()) {
					for (Object[] object : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", object);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_manageCAs", list_keyUsedRecords);
				}

			} else if (str_purpose != null && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.COUNTRY_VERIFYING_CA || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_VERIFIER_CA)) {
				// CVCA and document verifier keys are matched through the CV service certificate
				// of the local CVCA rather than through a plain service certificate.
				Properties queryParam = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct lca.id from LocalCVCA lca where lca.cvServiceCertificate.id =:serCertId";
					queryParam.setProperty("serCertId", obj_certId.toString());
				} else {
					str_query = "select distinct lca.id from LocalCVCA lca where lca.cvServiceCertificate.serviceKey.id =:serKeyId";
					queryParam.setProperty("serKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParam);
				if (!list_records.isEmpty()) {
					for (Object[] object : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", object);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_manageLocalCVCAs", list_keyUsedRecords);
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_ENCRYPTION) {

				// Document encryption keys have two usage lists: encryption profiles, shown as
				// decryption profiles, and relying-party encryption certificates.
				Map<String, Object> queryParams = new HashMap<String, Object>();
				if (obj_certId != null) {
					str_query = "select distinct ep.id, ep.name from EncryptionProfile ep where ep.serviceCertificate.id =:certId";
					queryParams.put("certId", obj_certId.toString());
				} else {
					str_query = "select distinct ep.id, ep.name from EncryptionProfile ep where ep.serviceCertificate.serviceKey.id =:serKeyId";
					queryParams.put("serKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);

						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_decryptionProfiles", list_keyUsedRecords);
				}

				queryParams = new HashMap<String, Object>();
				if (obj_certId != null) {
					str_query = "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpEncryptionCertificate rp where rp.serviceCertificate.id =:serviceCertificateId";
					queryParams.put("serviceCertificateId", obj_certId.toString());
				} else {
					str_query = "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpEncryptionCertificate rp where rp.serviceCertificate.serviceKey.id =:serviceKeyId";
					queryParams.put("serviceKeyId", a_objServicekey.getId());
				}
				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParams);
				List<Map<String, Object>> list_rpencryptionCerts = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_rpencryptionCerts.add(obj_map);
					}
					flag = true;
				}
				if (!list_rpencryptionCerts.isEmpty()) {
					m_objSession.setAttribute("list_rpEncryptionProfiles", list_rpencryptionCerts);
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION) {

				// An SSL client authentication key can be referenced from many places: trusted
				// authorities, timestamping authorities, TSA policies, OCSP CA and basic policies,
				// external authority settings, certification and SPOC service settings, and
				// registered CVCAs. Each place is checked in turn and has its own session list.
				Properties obj_propQueryParams = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct ta.id,ta.serviceCertificateBySslCertId.id from TrustedAuthority ta where ta.serviceCertificateBySslCertId.id =:sslCertId";
					obj_propQueryParams.setProperty("sslCertId", obj_certId.toString());
				} else {
					str_query = "select distinct ta.id,ta.serviceCertificateBySslCertId.id from TrustedAuthority ta where ta.serviceCertificateBySslCertId.serviceKey.id =:servKeyId";
					obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				List<Map<String, Object>> list_taSslCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_taSslCert.add(obj_map);
						// The flag is set per row here, while most other blocks set it once after
						// the loop. Both give the same result for a non-empty result set.
						flag = true;
					}
					if (!list_taSslCert.isEmpty()) {
						m_objSession.setAttribute("list_taSslCert", list_taSslCert);
					}
				}

				if (obj_certId != null) {
					obj_propQueryParams = new Properties();
					str_query = "select distinct ts.id,ts.address from TimeStampingAuthority ts where ts.serviceCertificateSSLClientCert.id =:sslCertId";
					obj_propQueryParams.setProperty("sslCertId", obj_certId.toString());
				} else {
					obj_propQueryParams = new Properties();
					str_query = "select distinct ts.id,ts.address from TimeStampingAuthority ts where ts.serviceCertificateSSLClientCert.serviceKey.id =:servKeyId";
					obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_timeStampingAuthorities", list_keyUsedRecords);
				}

				if (obj_certId != null) {
					obj_propQueryParams = new Properties();
					// TSA policies hold the SSL client certificate as a plain id, so the policy is
					// joined to ServiceCertificate by that id to reach the key.
					str_query = "select distinct tp.id,tp.policyId from " + "TsaPolicy tp,ServiceCertificate sc where tp.sslClientAuthCert = sc.id " + "AND sc.id =:scId";
					obj_propQueryParams.setProperty("scId", obj_certId.toString());
				} else {
					obj_propQueryParams = new Properties();
					str_query = "select distinct tp.id,tp.policyId from " + "TsaPolicy tp,ServiceCertificate sc where tp.sslClientAuthCert = sc.id " + "AND sc.serviceKey.id =:servKeyId";
					obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_tempRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_tsaPolicies", list_tempRecords);
				}

				// This query is not filtered by certificate. All CA policies with an SSL client
				// certificate are loaded, and matching against the selected certificate or the
				// key's certificates happens in the loop.
				str_query = "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from " + "OcspCaPolicy ocp where ocp.comp_id.parameterId ='SSL_CLIENT_AUTH_CERT'";
				list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				List<Map<String, Object>> list_ocspClientSslCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {

					for (Object[] array_obj : list_records) {
						// "N/A" marks a policy with no certificate configured, so that row can
						// never match.
						if (array_obj[1].equals("N/A")) {
							continue;
						}
						boolean isCert = false;
						if (obj_certId != null && array_obj[1] != null && array_obj[1].toString().equalsIgnoreCase(obj_certId.toString())) {
							isCert = true;
							flag = true;
						} else if (obj_certId == null) {
							// Stops at the first certificate of the key that matches, because one
							// match is enough to list the policy row.
							Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
							for (Object obj : obj_serviceCertificates) {
								ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
								if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
									isCert = true;
									flag = true;
									break;
								}
							}
						}
						if (isCert) {
							Map<String, Object> obj_map = new HashMap<String, Object>();
							obj_map.put("id", array_obj[0]);
							obj_map.put("name", array_obj[1]);
							list_ocspClientSslCert.add(obj_map);
						}
					}

					if (!list_ocspClientSslCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspClientSslCert", list_ocspClientSslCert);
					}
				}

				// The basic OCSP policy has at most one SSL client certificate setting, looked up
				// by its fixed parameter id.
				Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class, "SSL_CLIENT_AUTH_CERT");

				List<Map<String, String>> list_ocspBasicPolicyClientSslCert = new ArrayList<Map<String, String>>();
				if (obj_clientSslCert != null) {
					OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
					String str_cert = obj_ocspBasicPolicy.getParameterValue();

					boolean isCert = false;
					if (obj_certId != null && str_cert != null && str_cert.equalsIgnoreCase(obj_certId.toString())) {
						isCert = true;
						flag = true;
					} else if (obj_certId == null) {
						Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
						for (Object obj : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
							// "N/A" and null mean no certificate is configured, so they are
							// excluded before comparing ids.
							if (str_cert != null && !str_cert.equals("N/A")) {
								if (obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
									isCert = true;
									flag = true;
								}
							}
						}
					}

					if (isCert) {
						Map<String, String> obj_map = new HashMap<String, String>();
						obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
						list_ocspBasicPolicyClientSslCert.add(obj_map);
					}

					if (!list_ocspBasicPolicyClientSslCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspBasicPolicyClientSslCert", list_ocspBasicPolicyClientSslCert);
					}
				}

				Set serviceCerts = a_objServicekey.getServiceCertificates();
				Iterator<ServiceCertificate> iterator = serviceCerts.iterator();
				StringBuilder certIds = new StringBuilder();
				boolean first = true;
				// Certificate ids are collected into a list so they can be bound to the IN clause
				// of the external authority query.
				ArrayList<String> ls_certIds = new ArrayList<>();
				while (iterator.hasNext()) {
					ls_certIds.add(iterator.next().getId());
				}

				if (!ASC_Util.isNullOrEmpty(certIds.toString())) {
					str_query = "select extAuthSetting.comp_id.externalAuthoritId, extAuthSetting.attributeValue from ExternalAuthoritiesSettings "
							+ "extAuthSetting where extAuthSetting.comp_id.attributeId ='SSL_CLIENT_CERTIFICATE_ALIAS' AND "
							+ "extAuthSetting.attributeValue IN ( :lsCertIds )";
					list_records = obj_consoleDAO.createQuery(str_query).setParameter("lsCertIds", ls_certIds).list();
					List<Map<String, String>> list_externalCAClientSslCert = new ArrayList<Map<String, String>>();
					if (!list_records.isEmpty()) {
						for (Object[] array_obj : list_records) {
							Map<String, String> obj_map = new HashMap<String, String>();
							obj_map.put("id", (String) array_obj[0]);
							obj_map.put("name", (String) array_obj[1]);
							list_externalCAClientSslCert.add(obj_map);
						}
						if (!list_externalCAClientSslCert.isEmpty()) {
							flag = true;
							m_objSession.setAttribute("list_externalCAClientSslCert", list_externalCAClientSslCert);
						}
					}
				}

				certIds = new StringBuilder();
				while (iterator.hasNext()) {
					certIds.append(iterator.next().getId()).append(",");
				}

				// Both lookups use the same certificate id string. A setting with a null or empty
				// value is treated as not referring to the key.
				CertificationServiceSetting obj_certificationTlsConf = obj_consoleDAO.loadCertificationServiceSettingsByParameterId(ASC_CertificationServiceSettingEnum.CERTIFICATION_TLS_CLIENT_CERTIFICATE, certIds.toString());
				CertificationServiceSetting obj_certificationNPKDTlsConf = obj_consoleDAO.loadCertificationServiceSettingsByParameterId(ASC_CertificationServiceSettingEnum.NPKD_TLS_CLIENT_CERTIFICATE, certIds.toString());

				List<Map<String, String>> list_certificationServiceManagerClientSslCert = new ArrayList<Map<String, String>>();

				if (obj_certificationTlsConf != null && obj_certificationTlsConf.getParameterValue() != null && !obj_certificationTlsConf.getParameterValue().isEmpty()) {
					Map<String, String> obj_map = new HashMap<String, String>();
					// The id values here are fixed labels shown in the view, not database ids.
					obj_map.put("id", "Certification Service TLS Client Certificate");
					obj_map.put("name", obj_certificationTlsConf.getParameterValue());
					list_certificationServiceManagerClientSslCert.add(obj_map);
				}

				if (obj_certificationNPKDTlsConf != null && obj_certificationNPKDTlsConf.getParameterValue() != null && !obj_certificationNPKDTlsConf.getParameterValue().isEmpty()) {
					Map<String, String> obj_map = new HashMap<String, String>();
					obj_map.put("id", "NPKD Service Setting > TLS Client Certificate");
					obj_map.put("name", obj_certificationNPKDTlsConf.getParameterValue());
					list_certificationServiceManagerClientSslCert.add(obj_map);
				}

				if (!list_certificationServiceManagerClientSslCert.isEmpty()) {
					flag = true;
					m_objSession.setAttribute("list_certificationServiceSetting", list_certificationServiceManagerClientSslCert);
				}

				SpocServiceSetting obj_spocTlsConf = obj_consoleDAO.loadSPOCServiceSettingsByParameterId(ASC_SpocServiceSettingsEnum.TLS_CLIENT_CERTIFICATE, certIds.toString());
				List<Map<String, String>> list_spocServiceManagerClientSslCert = new ArrayList<Map<String, String>>();

				if (obj_spocTlsConf != null && obj_spocTlsConf.getParameterValue() != null && !obj_spocTlsConf.getParameterValue().isEmpty()) {
					Map<String, String> obj_map = new HashMap<String, String>();
					obj_map.put("id", "SPOC TLS Client Certificate");
					obj_map.put("name", obj_spocTlsConf.getParameterValue());
					list_spocServiceManagerClientSslCert.add(obj_map);
				}

				List<Map<String, String>> list_spocRegisteredCvcaClientSslCert = new ArrayList<Map<String, String>>();
				// Registered CVCAs refer to their TLS client certificate directly, so the lookup
				// is by certificate id when one is selected and by key id otherwise.
				if (obj_certId != null) {
					str_query = "select distinct rc.cvcaName,rc.tlsClientCert.id from RegisteredCvca rc where rc.tlsClientCert.id =:serviceCertificateId";
					obj_propQueryParams.setProperty("serviceCertificateId", obj_certId.toString());
				} else {
					str_query = "select distinct rc.cvcaName,rc.tlsClientCert.id from RegisteredCvca rc where rc.tlsClientCert.serviceKey.id =:serviceKeyId";
					obj_propQueryParams.setProperty("serviceKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, String> obj_map = new HashMap<String, String>();
						obj_map.put("id", array_obj[0].toString());
						obj_map.put("name", array_obj[1].toString());

						list_spocRegisteredCvcaClientSslCert.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_spocRegisteredCVCA", list_spocRegisteredCvcaClientSslCert);
				}

				if (!list_spocServiceManagerClientSslCert.isEmpty()) {
					flag = true;
					m_objSession.setAttribute("list_spocServiceSetting", list_spocServiceManagerClientSslCert);
				}
			} else if (str_purpose != null && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.EV_TLS_SERVER_AUTHENTICATION)) {

				// Server and EV TLS server authentication keys are checked against the single
				// global SSL signing certificate setting.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(GlobalSetting.class, "SSL_SIGNING_CERT");
				if (object != null) {
					GlobalSetting obj_globalSetting = (GlobalSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_globalSetting.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_serviceCert : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_globalSetting.getParameterValue())) {
								flag = true;
								break;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_serverAuth", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.LOG_SIGNING) {

				// Log signing keys are checked against the single global log signing certificate
				// setting.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(GlobalSetting.class, "LOG_SIGNING_CERT");
				if (object != null) {
					GlobalSetting obj_globalSetting = (GlobalSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_globalSetting.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_serviceCert : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_globalSetting.getParameterValue())) {
								flag = true;
								break;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_logSigning", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SCVP_RESPONSE_SIGNING) {

				// The SCVP response signing certificate is a single setting in the SCVP service
				// settings.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(ScvpServiceSetting.class, "RESPONSE_SIGNING_CERT");
				if (object != null) {
					ScvpServiceSetting obj_scvpSetting = (ScvpServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_scvpSetting.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_serviceCert : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_scvpSetting.getParameterValue())) {
								flag = true;
								break;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_scvpCert", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SCVP_REQUEST_SIGNING) {

				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Properties obj_propQueryParams = new Properties();

				// With a selected certificate the attribute value is filtered in the query.
				// Without one, every profile that has a peer signing certificate is loaded. In
				// both cases a row counts only if its value matches a certificate of this key,
				// ignoring case.
				if (obj_certId != null) {
					str_query = "select distinct svp.id,svp.name,svpa.attributeValue from ScvpProfile svp,ScvpProfileAttribute svpa where svp.id = svpa.comp_id.profileId AND svpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE' AND svpa.attributeValue =:attValue";
					obj_propQueryParams.setProperty("attValue", obj_certId.toString());
					list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				} else {
					str_query = "select distinct svp.id,svp.name,svpa.attributeValue from ScvpProfile svp,ScvpProfileAttribute svpa where svp.id = svpa.comp_id.profileId AND svpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE'";
					list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				}

				if (!list_records.isEmpty()) {
					for (Object obj_serviceCert : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;

						for (Object[] array_obj : list_records) {
							// Rows with no attribute value cannot match and are skipped before
							// comparing.
							if (array_obj[2] != null && obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[2].toString())) {
								Map<String, Object> obj_map = new HashMap<String, Object>();
								obj_map.put("id", array_obj[0]);
								obj_map.put("name", array_obj[1]);
								list_keyUsedRecords.add(obj_map);
								flag = true;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_scvpReqProfiles", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.XKMS_RESPONSE_SIGNING) {

				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(XkmsServiceSetting.class, "RESPONSE_SIGNING_CERT");
				if (object != null) {
					XkmsServiceSetting obj_xkmsServiceSetting = (XkmsServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_xkmsServiceSetting.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_serviceCert : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_xkmsServiceSetting.getParameterValue())) {
								flag = true;
								break;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_xkmsCert", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.XKMS_REQUEST_SIGNING) {

				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				// Same scheme as SCVP request signing, using XKMS profiles and their peer signing
				// certificate attribute.
				if (obj_certId != null) {
					Properties obj_propQueryParams = new Properties();
					str_query = "select distinct xp.id,xp.name,xpa.attributeValue from XkmsProfile xp,XkmsProfileAttribute xpa where xp.id = xpa.comp_id.profileId AND xpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE' AND xpa.attributeValue =:attValue";
					obj_propQueryParams.setProperty("attValue", obj_certId.toString());
					list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				} else {
					str_query = "select distinct xp.id,xp.name,xpa.attributeValue from XkmsProfile xp,XkmsProfileAttribute xpa where xp.id = xpa.comp_id.profileId AND xpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE'";
					list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				}

				if (!list_records.isEmpty()) {

					for (Object obj_serviceCert : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;

						for (Object[] array_obj : list_records) {
							if (array_obj[2] != null && obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[2].toString())) {
								Map<String, Object> obj_map = new HashMap<String, Object>();
								obj_map.put("id", array_obj[0]);
								obj_map.put("name", array_obj[1]);
								list_keyUsedRecords.add(obj_map);
								flag = true;
							}
						}
					}

					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_xkmsReqProfiles", list_keyUsedRecords);
					}
				}

			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.TIMESTAMP_RESPONSE_SIGNING) {

				Properties obj_propQueryParams = new Properties();
				// Timestamp response signing keys are found through the TSA policies that sign
				// with their certificate.
				if (obj_certId != null) {
					str_query = "select distinct tp.id,tp.policyId from TsaPolicy tp where tp.serviceCertificate.id =:certId";
					obj_propQueryParams.setProperty("certId", obj_certId.toString());
				} else {
					str_query = "select distinct tp.id,tp.policyId from TsaPolicy tp where tp.serviceCertificate.serviceKey.id =:keyId";
					obj_propQueryParams.setProperty("keyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);

						list_tempRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_timeStampTsaPolicies", list_tempRecords);
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.OCSP_RESPONSE_SIGNING) {

				// As with SSL client certificates, every OCSP CA policy's response signing
				// certificate is loaded, and matching happens in the loop.
				str_query = "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from " + "OcspCaPolicy ocp where ocp.comp_id.parameterId ='RESPONSE_SIGNING_CERT'";

				list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				List<Map<String, Object>> list_ocspRespCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {

					for (Object[] array_obj : list_records) {
						if (array_obj[1].equals("N/A")) {
							continue;
						}
						boolean isCert = false;
						if (obj_certId != null && array_obj[1] != null && array_obj[1].toString().equalsIgnoreCase(obj_certId.toString())) {
							isCert = true;
							flag = true;
						} else if (obj_certId == null) {
							Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
							for (Object obj : obj_serviceCertificates) {
								ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
								if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
									isCert = true;
									flag = true;
									break;
								}
							}
						}

						if (isCert) {
							Map<String, Object> obj_map = new HashMap<String, Object>();
							obj_map.put("id", array_obj[0]);
							obj_map.put("name", array_obj[1]);
							list_ocspRespCert.add(obj_map);
						}
					}

					if (!list_ocspRespCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspRespCert", list_ocspRespCert);
					}
				}

				Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class, "RESPONSE_SIGNING_CERT");

				List<Map<String, String>> list_ocspBasicRespCert = new ArrayList<Map<String, String>>();
				if (obj_clientSslCert != null) {
					Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
					OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
					String str_cert = obj_ocspBasicPolicy.getParameterValue();
					for (Object obj : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
						boolean isCert = false;
						// With a selected certificate, the basic policy counts only if it names
						// that certificate and that certificate belongs to this key. One entry is
						// added per matching certificate of the key.
						if (obj_certId != null && obj_certId.toString().equals(str_cert) && obj_serviceCertificate.getId().equals(obj_certId.toString())) {
							isCert = true;
							flag = true;
						} else if (obj_certId == null && str_cert != null && !str_cert.equals("N/A")) {
							if (obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
								isCert = true;
								flag = true;
							}
						}

						if (isCert) {
							Map<String, String> obj_map = new HashMap<String, String>();
							obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
							list_ocspBasicRespCert.add(obj_map);
						}
					}

					if (!list_ocspBasicRespCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspBasicRespCert", list_ocspBasicRespCert);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.OCSP_REQUEST_SIGNING) {

				Properties obj_proQueryParam = new Properties();
				if (obj_certId != null) {
					// Trusted authorities refer to their OCSP request signing certificate through
					// a separate association from the SSL one, so this query follows
					// serviceCertificateByOcspCertId.
					str_query = "select distinct ta.id,ta.serviceCertificateByOcspCertId.id from TrustedAuthority ta where ta.serviceCertificateByOcspCertId.id =:certId";
					obj_proQueryParam.setProperty("certId", obj_certId.toString());
				} else {
					str_query = "select distinct ta.id,ta.serviceCertificateByOcspCertId.id from TrustedAuthority ta where ta.serviceCertificateByOcspCertId.serviceKey.id =:keyId";
					obj_proQueryParam.setProperty("keyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_proQueryParam);
				List<Map<String, Object>> list_taReqCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_taReqCert.add(obj_map);
						flag = true;
					}
					if (!list_taReqCert.isEmpty()) {
						m_objSession.setAttribute("list_taReqCert", list_taReqCert);
					}
				}

				// With a selected certificate the policy value is filtered in the query. Rows are
				// still matched below against the key's own certificates, so a certificate from
				// another key lists nothing.
				if (obj_certId != null) {
					Properties obj_propQueryParam = new Properties();
					str_query = "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from OcspCaPolicy ocp where " + "ocp.comp_id.parameterId = 'REQUEST_SIGNING_CERT' AND ocp.parameterValue = :certId";

					obj_propQueryParam.setProperty("certId", obj_certId.toString());
					list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParam);

				} else {
					str_query = "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from " + "OcspCaPolicy ocp where ocp.comp_id.parameterId = 'REQUEST_SIGNING_CERT'";
					list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				}

				List<Map<String, Object>> list_ocspReqCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
					for (Object obj : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
						for (Object[] array_obj : list_records) {
							// Rows whose value is "N/A" have no request signing certificate
							// configured and are skipped.
							if (array_obj[1].equals("N/A")) {
								continue;
							}

							if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
								Map<String, Object> obj_map = new HashMap<String, Object>();
								obj_map.put("id", array_obj[0]);
								obj_map.put("name", array_obj[1]);
								list_ocspReqCert.add(obj_map);
								flag = true;
							}
						}
					}

					if (!list_ocspReqCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspReqCert", list_ocspReqCert);
					}
				}

				Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class, "REQUEST_SIGNING_CERT");

				List<Map<String, String>> list_ocspBasicReqCert = new ArrayList<Map<String, String>>();
				if (obj_clientSslCert != null) {
					Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
					for (Object obj : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
						OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
						String str_cert = obj_ocspBasicPolicy.getParameterValue();
						boolean isCert = false;
						// Unlike the loop above, this comparison is case-sensitive when a
						// certificate is selected and ignores case only when scanning the key's
						// certificates.
						if (obj_certId != null && str_cert != null && str_cert.equals(obj_certId.toString()) && obj_serviceCertificate.getId().equals(obj_certId.toString())) {
							isCert = true;
							flag = true;
						} else if (obj_certId == null && str_cert != null && !str_cert.equals("N/A")) {
							if (obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
								isCert = true;
								flag = true;
							}
						}

						if (isCert) {
							Map<String, String> obj_map = new HashMap<String, String>();
							obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
							list_ocspBasicReqCert.add(obj_map);
						}
					}

					if (!list_ocspBasicReqCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspBasicReqCert", list_ocspBasicReqCert);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.MSSP_RESPONSE_SIGNING) {
				// The MSSP response signing certificate is a single setting in the MSS service
				// settings. This scan does not stop at the first match, but the result is the
				// same.
				Set set_serviceCerts = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(MssServiceSetting.class, "RESPONSE_SIGNING_CERT");
				if (object != null) {
					MssServiceSetting obj_msspSer = (MssServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_msspSer.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_scert : set_serviceCerts) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_scert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_msspSer.getParameterValue())) {
								flag = true;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_msspResponse", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.RA_CERTIFICATE) {
				Set set_serviceCerts = a_objServicekey.getServiceCertificates();
				// The RA service certificate is a single setting, matched in the same way as the
				// other single-setting purposes.
				Object object = obj_consoleDAO.getRecordForId(RaServiceSetting.class, "RA_SERVICE_CERT");
				if (object != null) {
					RaServiceSetting obj_raSer = (RaServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_raSer.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_scert : set_serviceCerts) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_scert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_raSer.getParameterValue())) {
								flag = true;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_raCertificate", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.ATTRIBUTE_CERTIFICATE_CRL_SIGNING) {

				// Attribute certificate/CRL signing keys are looked up among local attribute
				// authorities by the authority's certificate.
				Properties queryParam = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct aa.id from LocalAttributeAuthority aa where aa.serviceCertificate.id =:serCertId";
					queryParam.setProperty("serCertId", obj_certId.toString());
				} else {
					str_query = "select distinct aa.id from LocalAttributeAuthority aa where aa.serviceCertificate.serviceKey.id =:serKeyId";
					queryParam.setProperty("serKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParam);
				if (!list_records.isEmpty()) {
					for (Object[] object : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", object);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_manageAAs", list_keyUsedRecords);
				}

			}

			return flag;
		} catch (Exception e) {
			// Failures are rethrown unchanged, so the caller decides how to report them. The
			// finally block still runs first.
			throw e;
		} finally {
			// The DAO session is cleared and closed on both success and failure, so no session
			// stays open after a summary request.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
	}

}
