package com.dalvovia.adss.console.ocsp.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsForm;
import com.dalvovia.adss.console.ocsp.rca.ASC_ManageOCSPRCAForm;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.database.OcspCaPolicy;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import org.hibernate.criterion.Restrictions;

/**
 * Console data access for the OCSP service: removing a CA's OCSP setup and saving the advanced
 * settings, each written in one transaction.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	public void deleteOCSPRcaActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		m_objLogManager.logDebug("Going to delete ocsp rca");
		if (form instanceof ASC_ManageOCSPRCAForm) {
			ASC_ManageOCSPRCAForm objActionForm = (ASC_ManageOCSPRCAForm) form;
			TrustedAuthority objTA = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, objActionForm.getCaFriendlyName());
			objTA.setEnableOcsp("FALSE");
			objTA.setEnableOcspRepeater("FALSE");

			List lst_OcspCAPolicy = getOCSPServicesbyCAId(objActionForm.getCaFriendlyName());

			// The transaction starts only after the CA's policies are read. Each policy row is
			// deleted, and the trusted authority record is kept with OCSP switched off.
			super.beginTrans();
			for (Object obj_ocspCAPolicy : lst_OcspCAPolicy) {
				OcspCaPolicy obj_ocspCaPolicy = (OcspCaPolicy) obj_ocspCAPolicy;
				String str_parameterId = obj_ocspCaPolicy.getComp_id().getParameterId();
				// The cached response table is dropped only when caching was enabled for this CA.
				// Both the ID and the value are compared ignoring case.
				if (str_parameterId.equalsIgnoreCase("OCSP_RESPONSE_CACHING_ENABLE")
						&& "TRUE".equalsIgnoreCase(obj_ocspCaPolicy.getParameterValue())) {
					dropCachedOCSPResponseDetailsTable(objActionForm.getCaFriendlyName());
				}
				super.deleteRecord((OcspCaPolicy) obj_ocspCAPolicy);
			}

			super.updateRecord(objTA);
			super.commitTrans();
			m_objLogManager.logDebug("End delete ocsp rca");

			// This runs only after the commit succeeds, so a failed commit leaves the evaluation
			// count unchanged.
			ASC_LicensingManager.decrementSubModuleEvaluationCount("OCSP_SERVICE", "TRUSTED_AUTHORITIES");
		} else {
			// Any other form type is rejected before anything is read or written.
			throw new ClassCastException();
		}
	}

	public OcspBasicPolicy getOcspBasicPolicy(String a_strId) throws Exception {
		m_objLogManager.logDebug("Requested OCSP Basic Policy Id : " + a_strId);
		// Returns the first match. When no row matches, get(0) throws IndexOutOfBoundsException.
		return (OcspBasicPolicy) super.getSession().createCriteria(OcspBasicPolicy.class, "obp")
				.add(Restrictions.eq("obp.parameterId", a_strId)).list().get(0);
	}

	public void updateOCSPAdvSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		if (form instanceof ASC_ManageAdvanceSettingsForm) {
			ASC_ManageAdvanceSettingsForm objActionForm = (ASC_ManageAdvanceSettingsForm) form;
			// Only "defaultOCSPPolicy" and "proxyUrl" are routed by name. Every other module ID
			// goes to request handling, and a null ID throws.
			if (objActionForm.getModuleId().equals("defaultOCSPPolicy")){
			updateDefaultOCSPPolicyActionForm(objActionForm, request, a_user, a_date);
			} else if (objActionForm.getModuleId().equals("proxyUrl")){
				updateResponderUrlActionForm(objActionForm, request, a_user, a_date);
			}else{
				updateOCSPAdvRequestHandlingActionForm(objActionForm, request, a_user, a_date);
			}
		} else {
			throw new ClassCastException();
		}
	}

	public void updateOCSPAdvRequestHandlingActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
			throws Exception {
		m_objLogManager.logDebug("Going to update OCSP Adv Request Handling");
		if (form instanceof ASC_ManageAdvanceSettingsForm) {
			ASC_ManageAdvanceSettingsForm objActionForm = (ASC_ManageAdvanceSettingsForm) form;
			// These three parameters are overwritten as a set. Only the signer status is
			// upper-cased.
			OcspBasicPolicy[] objOcspBasicPolicy = new OcspBasicPolicy[3];

			objOcspBasicPolicy[0] = new OcspBasicPolicy();
			objOcspBasicPolicy[0].setParameterId("OCSP_REQUEST_HANDLING");
			objOcspBasicPolicy[0].setParameterValue(objActionForm.getOcspRequestHandling());

			objOcspBasicPolicy[1] = new OcspBasicPolicy();
			objOcspBasicPolicy[1].setParameterId("REQUEST_SIGNER_STATUS");
			objOcspBasicPolicy[1].setParameterValue(objActionForm.getRequestSignerStatus().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[2] = new OcspBasicPolicy();
			objOcspBasicPolicy[2].setParameterId("MAX_REQUEST_CERTS");
			objOcspBasicPolicy[2].setParameterValue(objActionForm.getMaxRequestCerts());

			super.beginTrans();
			super.updateRecords(objOcspBasicPolicy);
			super.commitTrans();
			m_objLogManager.logDebug("End update OCSP Adv Request Handling");
		} else {
			throw new ClassCastException();
		}
	}

	public void updateDefaultOCSPPolicyActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
			throws Exception {
		m_objLogManager.logDebug("Going to update default ocsp policy");
		if (form instanceof ASC_ManageAdvanceSettingsForm) {
			ASC_ManageAdvanceSettingsForm objActionForm = (ASC_ManageAdvanceSettingsForm) form;
			// Every one of the 17 slots is filled below and the whole array is written. A new
			// parameter needs a larger array and its own slot.
			OcspBasicPolicy[] objOcspBasicPolicy = new OcspBasicPolicy[17];

			objOcspBasicPolicy[0] = new OcspBasicPolicy();
			objOcspBasicPolicy[0].setParameterId("RP_REQUEST_EXT_NONCE");
			objOcspBasicPolicy[0].setParameterValue(objActionForm.getRpRequestExtNonce().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[1] = new OcspBasicPolicy();
			objOcspBasicPolicy[1].setParameterId("RP_RESPONSE_EXT_CRL");
			objOcspBasicPolicy[1].setParameterValue(objActionForm.getRpResponseExtCrl().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[2] = new OcspBasicPolicy();
			objOcspBasicPolicy[2].setParameterId("REQUEST_FORWARDING_ENABLE");
			objOcspBasicPolicy[2].setParameterValue(objActionForm.getRequestForwardingEnable().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[3] = new OcspBasicPolicy();
			objOcspBasicPolicy[3].setParameterId("REQUEST_FORWARDING_NONCE");
			objOcspBasicPolicy[3].setParameterValue(objActionForm.getRequestForwardingNonce().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[4] = new OcspBasicPolicy();
			objOcspBasicPolicy[4].setParameterId("RESPONDER_CERT_STATUS_CHECK");
			objOcspBasicPolicy[4].setParameterValue(objActionForm.getResponderCertStatusCheck().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[5] = new OcspBasicPolicy();
			objOcspBasicPolicy[5].setParameterId("RESPONDER_AUTHORIZATION_CHECK");
			objOcspBasicPolicy[5].setParameterValue(objActionForm.getResponderAuthorizationCheck().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[6] = new OcspBasicPolicy();
			objOcspBasicPolicy[6].setParameterId("REQUEST_SIGNING_ENABLE");
			objOcspBasicPolicy[6].setParameterValue(objActionForm.getRequestSigningEnable().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[7] = new OcspBasicPolicy();
			objOcspBasicPolicy[7].setParameterId("REQUEST_SIGNING_CERT");
			// The signing certificate alias is kept only while request signing is enabled and an
			// alias was chosen. Otherwise "N/A" is stored.
			if (objActionForm.getRequestSigningEnable().equalsIgnoreCase("true") && !objActionForm.getRequestSigningCert().equals("")) {
				objOcspBasicPolicy[7].setParameterValue(objActionForm.getRequestSigningCert());
			} else {
				objOcspBasicPolicy[7].setParameterValue("N/A");
			}

			objOcspBasicPolicy[8] = new OcspBasicPolicy();
			objOcspBasicPolicy[8].setParameterId("RESPONSE_SIGNING_CERT");
			if (objActionForm.getResponseSigningCert() != null && !objActionForm.getResponseSigningCert().equals("")) {
				objOcspBasicPolicy[8].setParameterValue(objActionForm.getResponseSigningCert());
			} else {
				objOcspBasicPolicy[8].setParameterValue("N/A");
			}

			objOcspBasicPolicy[9] = new OcspBasicPolicy();
			objOcspBasicPolicy[9].setParameterId("TIME_OUT");
			objOcspBasicPolicy[9].setParameterValue(objActionForm.getTimeout());

			objOcspBasicPolicy[10] = new OcspBasicPolicy();
			objOcspBasicPolicy[10].setParameterId("CLOCK_TOLERANCE");
			objOcspBasicPolicy[10].setParameterValue(objActionForm.getClockTolerance());

			objOcspBasicPolicy[11] = new OcspBasicPolicy();
			objOcspBasicPolicy[11].setParameterId("IDENTIFY_RESPONDER_BY");
			objOcspBasicPolicy[11].setParameterValue(objActionForm.getIdentifyResponderBy());

			objOcspBasicPolicy[12] = new OcspBasicPolicy();
			objOcspBasicPolicy[12].setParameterId("INCLUDE_RESPONDER_CERTCHAIN");
			// Any value other than FALSE stores the chain-or-target choice instead. FALSE stores
			// "NONE", so one parameter carries both settings.
			if (!objActionForm.getIncludeResponderCertChain().toUpperCase(Locale.getDefault()).equals("FALSE")) {
				objOcspBasicPolicy[12].setParameterValue(objActionForm.getResponderChainOrTargetCert().toUpperCase(
						Locale.getDefault()));
			} else {
				objOcspBasicPolicy[12].setParameterValue("NONE");
			}

			objOcspBasicPolicy[13] = new OcspBasicPolicy();
			objOcspBasicPolicy[13].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
			objOcspBasicPolicy[13].setParameterValue(objActionForm.getOcspSigningRespHashAlgorithem().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[14] = new OcspBasicPolicy();
			objOcspBasicPolicy[14].setParameterId("SSL_CLIENT_AUTH_ENABLE");
			objOcspBasicPolicy[14].setParameterValue(objActionForm.getSslEnableClientAuth().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[15] = new OcspBasicPolicy();
			objOcspBasicPolicy[15].setParameterId("SSL_CLIENT_AUTH_CERT");
			// "".equals(...) is false for a null alias, so a null alias is stored as given when
			// client auth is enabled.
			if (objActionForm.getSslEnableClientAuth().equalsIgnoreCase("true") && !"".equals(objActionForm.getSslClientCertAuth())) {
				objOcspBasicPolicy[15].setParameterValue(objActionForm.getSslClientCertAuth());
			} else {
				objOcspBasicPolicy[15].setParameterValue("N/A");
			}

			objOcspBasicPolicy[16] = new OcspBasicPolicy();
			objOcspBasicPolicy[16].setParameterId("REQUEST_SIGNING_HASH_ALGORITHM");
			objOcspBasicPolicy[16].setParameterValue(objActionForm.getOcspSigningReqHashAlgorithem().toUpperCase(
					Locale.getDefault()));

			Object[] obj_taConfigurations = null;
			m_objLogManager.logDebug("Certificate Alias : " + objActionForm.getResponseSigningCert());
			// The response signing certificate is resolved through the keystore even when the
			// stored value above became "N/A".
			String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(objActionForm.getResponseSigningCert());
			X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);

			// A self-signed response signing certificate is registered as a trusted authority
			if (ASC_Util.isCertificateSelfSigned(obj_taCert)) {
				m_objLogManager.logDebug("Certificate is SelfSigned : ");
				String str_subjectAlias = str_certAlias;
				String str_taId = str_subjectAlias + " (Configured Local OCSP)";
				// Keeps the trusted authority ID within 50 characters. The suffix " (Configured
				// Local OCSP)" is 24 characters, so an alias of 27 or more characters switches to
				// " (Local OCSP)" (13 characters). For example, a 30-character alias gives 54,
				// then 43.
				if (str_taId.length() > 50) {
					m_objLogManager.logDebug("OCSP String is greater than 50 so omiting word CONFIGURED");
					str_taId = str_subjectAlias + " (Local OCSP)";
				}
				m_objLogManager.logDebug("TA ID to Insert : " + str_taId + " of length " + str_taId.length());
				// Matches on the encoded certificate, not on the generated ID. An already
				// registered certificate adds no rows and leaves the self-signed flag unset.
				List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '"
						+ ASC_Util.encodeCertificate(obj_taCert) + "'");

				if (obj_tas.size() > 0) {
					m_objLogManager.logDebug("Local OCSP '" + str_taId + "' is already registered as TA");
				} else {
					// Index 0 holds the trusted authority. The CRL master, validation policy and
					// OCSP template rows all refer to it.
					obj_taConfigurations = new Object[4];

					TrustedAuthority obj_ta = new TrustedAuthority();
					obj_ta.setId(str_taId);
					obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
					obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
					obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
					// These hashes use SHA-1, as in an OCSP CertID. The certificate is self-signed
					// here, so the name hash and the issuer name hash come from equal names.
					obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getSubjectDN(),
							AlgorithmID.sha1)));
					obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getIssuerDN(),
							AlgorithmID.sha1)));
					obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
					obj_ta.setStatus("ACTIVE");
					obj_ta.setTrustType("OCSP");
					obj_ta.setEnableOcsp("FALSE");
					obj_ta.setEnableOcspRepeater("FALSE");
					obj_ta.setCreatedAt(a_date);
					obj_ta.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, a_user));
					obj_taConfigurations[0] = obj_ta;

					CrlMaster obj_cm = new CrlMaster();
					obj_cm.setCertificationAuthorityId(str_taId);
					obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
					obj_cm.setCrlAddress("N/A");
					// One counter value names both cache tables. For example, 7 gives
					// CachedCrlDetails7 and CachedOCSPResponseDetails7.
					int i_tableNo = getNextCrlTableCounter();
					String str_tableName = "CachedCrlDetails" + i_tableNo;
					String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
					m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
					m_objLogManager.logDebug("Created cached ocsp detail table name : " + str_ocspTableName);
					obj_cm.setCachedCrlDetailTable(str_tableName);
					obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
					obj_cm.setCachedCrlsCount(0);
					obj_cm.setCrlNo("0");
					obj_cm.setCrlStatus("EXPIRED");
					obj_cm.setCrlType("DIRECT");
					obj_cm.setPollingAtCrlNextUpdate("FALSE");
					obj_cm.setPollingEnabled("FALSE");
					obj_cm.setPollingPeriod(1);
					obj_cm.setPollingPeriodAfterFailure(0);
					obj_cm.setDownloadAll("FALSE");
					obj_cm.setInstantRevocation("FALSE");
					obj_cm.setUseUpdatePendingCrl("N/A");
					// Both CRL dates are placed far in the past, to go with the EXPIRED status and
					// disabled polling set here.
					obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
					obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
					obj_cm.setNextFetch(new Date());
					obj_cm.setTimeout(0);
					obj_cm.setCheckCrlIssuerRevocation("FALSE");
					obj_cm.setCheckCrlFreshness("FALSE");
					obj_cm.setUseDeltaCrl("FALSE");
					obj_cm.setCacheCrl("FALSE");
					obj_taConfigurations[1] = obj_cm;

					ValidationPolicy obj_vp = new ValidationPolicy();
					obj_vp.setCertificationAuthorityId(str_taId);
					obj_vp.setTrustedAuthority(obj_ta);
					obj_vp.setStatus("ACTIVE");
					obj_vp.setTargetCertValidationStrategy("TARGET");
					obj_vp.setTargetPrimaryRevMethod("OCSP");
					obj_vp.setTargetSecondryRevMethod("CRL");
					obj_vp.setCheckResponderRev("FALSE");
					obj_vp.setUseRealTimeRevocation("FALSE");
					obj_vp.setUseCurrentCrlForHV("FALSE");
					obj_taConfigurations[2] = obj_vp;

					// OCSP Template for Target
					OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
					OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
					obj_targetOcspTemplatePk.setCertificationAuthorityId(str_taId);
					obj_targetOcspTemplatePk.setCertificateType("TARGET");

					obj_targetOcspTemplate.setPerformAuthorityCheck("false");
					obj_targetOcspTemplate.setResponseTimeOut(0);
					obj_targetOcspTemplate.setNonce("false");
					obj_targetOcspTemplate.setServiceLocator("false");
					obj_targetOcspTemplate.setSignOcspRequest("false");
					obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
					obj_targetOcspTemplate.setStatus("Active");
					obj_targetOcspTemplate.setThreshold(0);
					obj_targetOcspTemplate.setTrustedAuthority(obj_ta);
					obj_taConfigurations[3] = obj_targetOcspTemplate;

					// This flag is set only when a new trusted authority is built in this call.
					objActionForm.setIsSelfSigned(true);
				}
			}
			// The 17 policy rows and any new trusted authority rows are written together and
			// committed as one unit.
			super.beginTrans();
			super.updateRecords(objOcspBasicPolicy);
			// This array is only non-null when a self-signed certificate was not yet registered.
			// The trust manager evaluation count then rises once, inside the same transaction as
			// the inserts.
			if (obj_taConfigurations != null && obj_taConfigurations.length > 0) {
				super.insertRecords(obj_taConfigurations);
				ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
			}
			super.commitTrans();
			m_objLogManager.logDebug("End update default ocsp policy");
		} else {
			throw new ClassCastException();
		}
	}

}
