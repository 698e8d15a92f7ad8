package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.cert.ASC_CertSafeSettingsVO;
import com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper;
import com.dalvovia.adss.common.cert.ASC_CrlGenerator;
import com.dalvovia.adss.common.cert.ca.ASC_CertificationAuthorityVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.mca.ac.ASC_AttributeCertificateForm;
import com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateForm;
import com.dalvovia.adss.console.shared.mca.eca.ASC_ConfigureExternalCAForm;
import com.dalvovia.adss.database.AttributeCertificate;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

/**
 * Console DAO for managing external CAs, revoking or reinstating issued and attribute
 * certificates, and republishing CRLs afterwards.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

	public boolean updateExternalCA(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date) {
		boolean insertStatus = false;
		ASC_ConfigureExternalCAForm a_form = (ASC_ConfigureExternalCAForm) obj_form;
		// The record is looked up by alias, so the alias itself cannot change through this method.
		ExternalAuthorityAddress obj_external = (ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, a_form.getCaAlias());
		SystemUser obj_systemUser = getSystemUser(a_user);
		obj_external.setAddress(a_form.getCaAddress());
		// ENTRUST PROXY INFORMATION
		if (obj_external.getType().equalsIgnoreCase("EntrustCA")) {
			obj_external.setAddress(a_form.getEntrustProxyAddress());
		}
		obj_external.setType(a_form.getCaType());
		obj_external.setCreatedAt(a_date);
		obj_external.setPolicyId(a_form.getPolicyId());
		obj_external.setSystemUserByCreatedBy(obj_systemUser);
		obj_external.setLastUpdatedAt(a_date);
		obj_external.setSystemUserByLastUpdatedBy(obj_systemUser);
		// DELETE EXISTING EXTERNAL CA SETTINGS
		deleteExternalCaSettings(a_form.getCaAlias());
		try {
			super.beginTrans();
			insertStatus = super.updateRecord(obj_external);
			insertExternalCASettings(a_form, obj_external);
			super.commitTrans();
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to Update External CA", ex);
			insertStatus = false;
		}
		// This block runs even when the database update failed.
		try {
			// Update external CA password
			if (!ASC_Util.isNullOrEmpty(a_form.getPassword())) {
				HouseKeeper.setHouseRecord("EXTERNAL_CA_PASSWORD_" + a_form.getCaAlias(),
						new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(a_form.getPassword()))),
						"SECURE_INFO");
			}
			// Client Secret For HVCICA
			if (a_form.getCaType().equalsIgnoreCase("HVCICA")) {
				// For HVCICA the client secret goes under the same key as the password, so it
				// replaces any password written just above.
				HouseKeeper.setHouseRecord("EXTERNAL_CA_PASSWORD_" + a_form.getCaAlias(),
						new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(a_form.getClientSecret()))),
						"SECURE_INFO");
			}
			// This reloads the secure info after the records change, so later reads see the new
			// values.
			setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to Update Password", ex);
			// A password failure reports false even when the database update above has already
			// committed.
			insertStatus = false;
		}
		return insertStatus;
	}

	public boolean deleteExternalCA(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date) {
		// This stays false if any step before the delete throws.
		boolean deleteStatus = false;
		ASC_ConfigureExternalCAForm a_form = (ASC_ConfigureExternalCAForm) obj_form;
		try {
			deleteExternalCaSettings(a_form.getCaAlias());
			ExternalAuthorityAddress obj_external = (ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, a_form.getCaAlias());
			super.beginTrans();
			deleteStatus = super.deleteRecord(obj_external);
			super.commitTrans();
			// The password record is cleared only when one exists for this CA's id.
			if (!ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord("EXTERNAL_CA_PASSWORD_" + obj_external.getId(), "SECURE_INFO"))) {
				HouseKeeper.clearHouseRecord("EXTERNAL_CA_PASSWORD_" + obj_external.getId(), "SECURE_INFO");
			}
			// The evaluation count is decremented only if every step above completed without an
			// exception.
			ASC_LicensingManager.decrementModuleEvaluationCount("MANAGE_CAS");
		} catch (Exception ex) {
			m_objLogManager.logException("Exception occur while deleting external CA :", ex);
		}
		return deleteStatus;
	}

	public ExternalAuthorityAddress loadExternalCA(String a_alias) {
		try {
			return (ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, a_alias);
		} catch (Exception ex) {
			m_objLogManager.logException("Exception while loading externl CA ", ex);
			return null;
		}
	}

	/**
	 * Returns null on any failure. Without a sort column the order is the query's default. Any
	 * order value other than "asc" sorts descending.
	 */
	public List loadExternalCAs(String a_sortCol, String a_sortOrder) {
		try {
			Criteria obj_criteria = getSession().createCriteria(ExternalAuthorityAddress.class, "lca");
			if (!ASC_Util.isNullOrEmpty(a_sortCol)) {
				// The column is used as a mapped property name. An unknown name makes the query
				// fail, and the method then returns null.
				obj_criteria.addOrder("asc".equalsIgnoreCase(a_sortOrder) ? Order.asc(a_sortCol) : Order.desc(a_sortCol));
			}
			return obj_criteria.list();
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to load External CAs", ex);
		}
		return null;
	}

	/**
	 * True means only that a connection could be opened. No request is sent and no response is
	 * read.
	 */
	public boolean testConnection(String a_url) {
		boolean testStatus = false;
		try {
			URL obj_url = new URL(a_url);
			URLConnection obj_connection = obj_url.openConnection();
			obj_connection.connect();
			testStatus = true;
		} catch (Exception ex) {
			m_objLogManager.logException("Exception while tetsing externl CA address", ex);
		}
		return testStatus;
	}

	public IssuedCertificate loadIssuedCertificate(String a_alias) {
		try {
			return (IssuedCertificate) super.getRecordForId(IssuedCertificate.class, a_alias);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to Load Issued Certificate", ex);
			return null;
		}
	}

	public IssuedCertificate loadIssuedCertificate(IssuedCertificatePK a_objIssuedCertificatePK) {
		try {
			return (IssuedCertificate) super.getRecordForId(IssuedCertificate.class, a_objIssuedCertificatePK);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to Load Issued Certificate", ex);
			return null;
		}
	}

	public AttributeCertificate loadAttributeCertificate(String a_alias) {
		try {
			return (AttributeCertificate) super.getRecordForId(AttributeCertificate.class, a_alias);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to Load Attribute Certificate", ex);
			return null;
		}
	}

	public boolean revokeAttributeCertificate(ASC_Form a_form, HttpServletRequest request, String a_strUser, Date a_date) {
		boolean status = false;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
			ASC_AttributeCertificateForm obj_form = (ASC_AttributeCertificateForm) a_form;
			AttributeCertificate obj_cert = loadAttributeCertificate(obj_form.getCertificateID());
			// "removeFromCRL" returns the certificate to ACTIVE. Every other reason code marks it
			// REVOKED.
			if (obj_form.getReasonCode().equalsIgnoreCase("removeFromCRL")) {
				obj_cert.setStatus("ACTIVE");
			} else {
				obj_cert.setStatus("Revoked".toUpperCase());
			}
			obj_cert.setRevocationReason(obj_form.getReasonCode());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// If the text is null or does not match yyyy-MM-dd HH:mm:ss, the setter is skipped
				// and the field keeps its current value.
				obj_cert.setInvalidityDate(dateFormat.parse(obj_form.getInvalidityDate()));
			} catch (Exception e) {
				m_objLogManager.logDebug("Not able to parse string to date setting InvalidityDate to NULL");
			}
			// A null or empty hold instruction is stored as "N/A".
			if ((obj_form.getHoldInstructionCode() != null) && !(obj_form.getHoldInstructionCode().equals(""))) {
				obj_cert.setHoldInstructionCode(obj_form.getHoldInstructionCode());
			} else {
				obj_cert.setHoldInstructionCode("N/A");
			}
			obj_cert.setLastUpdatedAt(new Date(obj_form.getCertRevocationDate()));
			super.beginTrans();
			status = super.saveOrUpdate(obj_cert);
			super.commitTrans();

			// The cached CRL details are updated only after the commit, so the cache follows the
			// stored status.
			obj_commonDAO.performAttributeRevocationOnCachedCrlDetail(obj_cert, m_objLogManager);

			// The CRL is regenerated only when the authority's flag equals "TRUE", ignoring case.
			// Publishing results are only logged and never change the returned status.
			if (obj_cert.getLocalAaName().getCrlPublishCertRevocation().equalsIgnoreCase("TRUE")) {
				ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(obj_cert.getLocalAaName().getId(), m_objLogManager);
				m_objLogManager.logInfo("CRL publishing started at " + new Date(System.currentTimeMillis()));
				obj_crlGenerator.setGenerationMode("MANAUAL");
				obj_crlGenerator.setAttributeAuthority(true);
				obj_crlGenerator.generateCRL(true);
				if (obj_crlGenerator.isCrlPublished()) {
					m_objLogManager.logInfo("CRL published successfully");
					m_objLogManager.logInfo("CRL published at " + new Date(System.currentTimeMillis()));
				} else {
					m_objLogManager.logInfo("Error publishing Crl");
				}
			}
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			m_objLogManager.logDebug("Error publishing Crl");

		} finally {
			try {
				if (obj_commonDAO != null) {
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
			} catch (Exception e) {
				m_objLogManager.logException("Connection closing problem ", e);
			}
		}
		return status;
	}

	/**
	 * Load and save failures propagate to the caller here. Only the CRL publishing step is caught.
	 */
	public boolean activateAttributeCertificate(ASC_Form a_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception {
		boolean status = false;
		ASC_AttributeCertificateForm obj_form = (ASC_AttributeCertificateForm) a_form;
		AttributeCertificate obj_cert = loadAttributeCertificate(obj_form.getCertificateID());
		// Reinstating clears the invalidity date and hold code, unlike the revoke path, which sets
		// them from the form.
		obj_cert.setStatus("ACTIVE");
		obj_cert.setRevocationReason("removeFromCRL");
		obj_cert.setInvalidityDate(null);
		obj_cert.setHoldInstructionCode(null);
		obj_cert.setLastUpdatedAt(a_date);
		super.beginTrans();
		status = super.saveOrUpdate(obj_cert);
		super.commitTrans();

		ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
		obj_commonDAO.performAttributeRevocationOnCachedCrlDetail(obj_cert, m_objLogManager);
		try {
			// Publish CRL starts here
			if (obj_cert.getLocalAaName().getCrlPublishCertRevocation().equalsIgnoreCase("TRUE")) {
				ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(obj_cert.getLocalAaName().getId(), m_objLogManager);
				m_objLogManager.logInfo("CRL publishing started at " + new Date(System.currentTimeMillis()));
				obj_crlGenerator.setGenerationMode("MANAUAL");
				obj_crlGenerator.setAttributeAuthority(true);
				obj_crlGenerator.generateCRL(true);
				if (obj_crlGenerator.isCrlPublished()) {
					m_objLogManager.logInfo("CRL published successfully");
					m_objLogManager.logInfo("CRL published at " + new Date(System.currentTimeMillis()));
				} else {
					m_objLogManager.logInfo("Error publishing Crl");
				}
			}
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			m_objLogManager.logDebug("Error publishing Crl");
		}
		return status;
	}

	/**
	 * Routing depends on where the certificate came from. For an OfflineCA external authority,
	 * only the local record is updated. For any other external authority, the remote CA must
	 * succeed first; otherwise an exception is thrown and the local record is left untouched. For
	 * a local CA with CertSafe settings, the local record changes only after CertSafe accepts the
	 * report. If no certificate is found, the method returns false.
	 */
	public boolean revokeCertificate(ASC_Form a_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception {
		boolean status = false;
		ASC_IssuedCertificateForm obj_form = (ASC_IssuedCertificateForm) a_form;
		IssuedCertificatePK issuedCertificatePK = new IssuedCertificatePK(obj_form.getCertificateID(), obj_form.getClientID());
		IssuedCertificate obj_cert = loadIssuedCertificate(issuedCertificatePK);
		if (obj_cert != null && obj_cert.getExternalAuthorityAddress() != null) {// External CA
			if (obj_cert.getExternalAuthorityAddress().getType().equalsIgnoreCase("OfflineCA")) {
				status = revokeLocalCertificate(obj_cert, obj_form);
			} else {
				ASC_CertificationAuthorityVO obj_certAuthrityVO = revokeOrReinstateExternalCaCertificate(obj_cert, obj_form, false);
				if (!obj_certAuthrityVO.isResponseStatus()) {
					throw new Exception(obj_certAuthrityVO.getErrorMessage());
				}
				// A revocation reason reported back by the remote CA replaces the form's reason,
				// and the hold code is dropped, so the local record matches the CA.
				if (obj_certAuthrityVO.getRevocationReason() != null && !obj_certAuthrityVO.getRevocationReason().isEmpty()) {
					obj_form.setReasonCode(obj_certAuthrityVO.getRevocationReason());
					obj_form.setHoldInstructionCode(null);
				}
				status = revokeLocalCertificate(obj_cert, obj_form);
			}
		} else if (obj_cert != null) {
			ASC_CertSafeSettingsVO localCertAuthoritySettings = getLocalCertAuthoritySettings(obj_cert.getLocalCertificateAuthority().getId());
			if (localCertAuthoritySettings != null) {
				localCertAuthoritySettings.setCertificate(ASC_Util.certToPEMString(obj_cert.getCertificate()));
				localCertAuthoritySettings.setRevocationReason(obj_form.getReasonCode());
				int response = ASC_CommonUtil.reportCertSafeStatus(localCertAuthoritySettings, m_objLogManager);
				// Only HTTP 200 or 201 counts as accepted. Any other response leaves the stored
				// certificate unchanged and returns false.
				if (response != 201 && response != 200) {
					m_objLogManager.logInfo("Failed to publish certificate [" + obj_cert.getSubjectName() + "] revocation status to GlobalSign CertSafe");
					m_objLogManager.logInfo("Certificate status: " + ASC_CommonUtil.getCertStatusByRevocationReason(obj_form.getReasonCode()) + ", revocation reason: " + obj_form.getReasonCode());
					status = false;
				} else {
					m_objLogManager.logInfo("Certificate [" + obj_cert.getSubjectName() + "] revocation status published to GlobalSign CertSafe");
					m_objLogManager.logInfo("Certificate status: " + ASC_CommonUtil.getCertStatusByRevocationReason(obj_form.getReasonCode()) + ", revocation reason: " + obj_form.getReasonCode());
					status = revokeLocalCertificate(obj_cert, obj_form);
				}
			} else {
				status = revokeLocalCertificate(obj_cert, obj_form);
			}
		}
		return status;
	}

	/**
	 * With a_bReinstate the reason sent is always "removeFromCRL". Otherwise EPKICA always
	 * receives "unspecified", and every other type receives the form's reason.
	 */
	public ASC_CertificationAuthorityVO revokeOrReinstateExternalCaCertificate(
			IssuedCertificate a_objIssuedCertificate,
			ASC_IssuedCertificateForm a_form,
			boolean a_bReinstate) throws Exception {
		Map<String, String> a_htFinalProfileAttribs = new HashMap<String, String>();
		String str_caAlias = a_objIssuedCertificate.getExternalAuthorityAddress().getId();
		// These entries are passed as overridable profile attributes. ORIGINATOR_ID is added only
		// when a relying party id exists.
		a_htFinalProfileAttribs.put("CERT_ALIAS", a_objIssuedCertificate.getComp_id().getId());
		if (a_objIssuedCertificate.getComp_id().getRelyingPartyId() != null) {
			a_htFinalProfileAttribs.put("ORIGINATOR_ID", a_objIssuedCertificate.getComp_id().getRelyingPartyId());
		}
		ASC_CertificateGeneratorWrapper obj_certWrapper = new ASC_CertificateGeneratorWrapper(null, str_caAlias, m_objLogger);
		obj_certWrapper.setOverrideableProfileAttributes(a_htFinalProfileAttribs);

		obj_certWrapper.setOrderId(a_objIssuedCertificate.getOrderId());

		X509Certificate a_objCert = new X509Certificate(a_objIssuedCertificate.getCertificate().getBytes());
		obj_certWrapper.setIssuerDN(a_objCert.getIssuerDN().getName());
		obj_certWrapper.setCertSerialNumber(a_objIssuedCertificate.getSerialNo());
		obj_certWrapper.setSubejctDN((Name) ASC_Util.decodeCertificate(a_objIssuedCertificate.getCertificate()).getSubjectDN());

		if (a_bReinstate) {
			obj_certWrapper.setRevocationReason("removeFromCRL");
		} else {
			if (a_objIssuedCertificate.getExternalAuthorityAddress().getType().equalsIgnoreCase("EPKICA")) {
				obj_certWrapper.setOrderId(a_objIssuedCertificate.getOrderId());
				obj_certWrapper.setRevocationReason("unspecified");
			} else if (a_objIssuedCertificate.getExternalAuthorityAddress().getType().equalsIgnoreCase("QuoVadisCA")) {
				obj_certWrapper.setOrderId(a_objIssuedCertificate.getOrderId());
				obj_certWrapper.setRevocationReason(a_form.getReasonCode());
			} else {
				obj_certWrapper.setRevocationReason(a_form.getReasonCode());
			}
		}
		return obj_certWrapper.revokeCertificate();
	}

	/**
	 * All exceptions are caught and logged, so a failure yields false or whatever status the save
	 * already set.
	 */
	public boolean revokeLocalCertificate(IssuedCertificate a_objIssuedCertificate, ASC_IssuedCertificateForm a_form) throws Exception {
		boolean status = false;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
			if (a_form.getReasonCode().equalsIgnoreCase("removeFromCRL")) {
				a_objIssuedCertificate.setStatus("ACTIVE");
			} else {
				a_objIssuedCertificate.setStatus("Revoked".toUpperCase());
			}
			a_objIssuedCertificate.setRevocationReason(a_form.getReasonCode());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				a_objIssuedCertificate.setInvalidityDate(dateFormat.parse(a_form.getInvalidityDate()));
			} catch (Exception e) {
				m_objLogManager.logDebug("Not able to parse string to date setting InvalidityDate to NULL");
			}
			if ((a_form.getHoldInstructionCode() != null) && !(a_form.getHoldInstructionCode().equals(""))) {
				a_objIssuedCertificate.setHoldInstructionCode(a_form.getHoldInstructionCode());
			} else {
				a_objIssuedCertificate.setHoldInstructionCode("N/A");
			}
			a_objIssuedCertificate.setLastUpdatedAt(new Date(a_form.getCertRevocationDate()));

			super.beginTrans();
			status = super.saveOrUpdate(a_objIssuedCertificate);
			super.commitTrans();
			obj_commonDAO.performRevocationOnCachedCrlDetail(a_objIssuedCertificate, m_objLogManager);
			// Only certificates from a local CA trigger CRL regeneration. Certificates from an
			// external CA are saved without it.
			if (a_objIssuedCertificate.getLocalCertificateAuthority() != null) {
				if (a_objIssuedCertificate.getLocalCertificateAuthority().getCrlPublishCertRevocation().equalsIgnoreCase("TRUE")) {
					ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(a_objIssuedCertificate.getLocalCertificateAuthority().getId(), m_objLogManager);
					m_objLogManager.logInfo("CRL publishing started at " + new Date(System.currentTimeMillis()));
					obj_crlGenerator.setGenerationMode("MANAUAL");
					obj_crlGenerator.generateCRL(true);
					if (obj_crlGenerator.isCrlPublished()) {
						m_objLogManager.logInfo("CRL published successfully");
						m_objLogManager.logInfo("CRL published at " + new Date(System.currentTimeMillis()));
					} else {
						m_objLogManager.logInfo("Error publishing Crl");
					}
				}
			}

		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		} finally {
			try {
				if (obj_commonDAO != null) {
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
			} catch (Exception e) {
				m_objLogManager.logException("Connection closing problem ", e);
			}
		}
		return status;
	}

}
