package com.dalvovia.adss.common.npkd;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.npkd.ASC_PkdCertificateErrorEnum;
import com.dalvovia.adss.database.PkdCscaCertificate;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks CSCA, CSCA link and document signer certificates for the NPKD service against the
 * CSCA certificates it holds: duplicates (on a new import, by the SHA-256 certificate hash) and,
 * for certificates a CSCA issues, a trusted issuing CSCA whose key verifies them. The
 * non-conformities are returned as ASC_PkdCertificateErrorEnum constants.
 */
public class ASC_PkdCertificateValidator {

	/**
	 * A self-signed CSCA certificate: only a duplicate is a non-conformity.
	 */
	public static List<ASC_PkdCertificateErrorEnum> validateCertificateCSCA(X509Certificate a_objCertificate, boolean a_bNewImport) {
		List<ASC_PkdCertificateErrorEnum> list_errors = new ArrayList<ASC_PkdCertificateErrorEnum>();
		try {
			if (a_bNewImport && isHeld("PkdCscaCertificate", a_objCertificate)) {
				list_errors.add(ASC_PkdCertificateErrorEnum.DUPLICATE_CERTIFICATE);
			}
		} catch (Exception ex) {
			throw new IllegalStateException("Failed to look up the held CSCA certificates", ex);
		}
		return list_errors;
	}

	/**
	 * A CSCA link certificate, issued by an earlier CSCA certificate of the country.
	 */
	public static List<ASC_PkdCertificateErrorEnum> validateLinkCertificateCSCA(X509Certificate a_objCertificate, boolean a_bNewImport) {
		List<ASC_PkdCertificateErrorEnum> list_errors = validateCertificateCSCA(a_objCertificate, a_bNewImport);
		try {
			checkIssuer(a_objCertificate, list_errors);
		} catch (Exception ex) {
			throw new IllegalStateException("Failed to look up the trusted CSCA certificates", ex);
		}
		return list_errors;
	}

	/**
	 * A document signer certificate, issued by a CSCA.
	 */
	public static List<ASC_PkdCertificateErrorEnum> validateCertificateDS(X509Certificate a_objCertificate, boolean a_bNewImport) throws Exception {
		List<ASC_PkdCertificateErrorEnum> list_errors = new ArrayList<ASC_PkdCertificateErrorEnum>();
		if (a_bNewImport && isHeld("PkdDsCertificate", a_objCertificate)) {
			list_errors.add(ASC_PkdCertificateErrorEnum.DUPLICATE_CERTIFICATE);
		}
		checkIssuer(a_objCertificate, list_errors);
		return list_errors;
	}

	// the issuer must be a trusted CSCA whose key verifies the certificate; issuer names are
	// compared as X.500 names, whatever their text form; the master list validator checks a
	// master list signer with it too
	static void checkIssuer(X509Certificate a_objCertificate, List<ASC_PkdCertificateErrorEnum> a_listErrors) throws Exception {
		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try {
			boolean b_undecodable = false;
			for (Object obj_csca : obj_commonDAO.getRecordsForQuery("from PkdCscaCertificate csca where csca.trusted = true")) {
				X509Certificate obj_issuer;
				try {
					obj_issuer = new X509Certificate(ASC_Util.decode(((PkdCscaCertificate) obj_csca).getCertificate()));
				} catch (Exception ex) {
					b_undecodable = true;
					continue;
				}
				if (obj_issuer.getSubjectX500Principal().equals(a_objCertificate.getIssuerX500Principal())) {
					try {
						a_objCertificate.verify(obj_issuer.getPublicKey());
						return;
					} catch (Exception ex) {
						// not this CSCA's key
					}
				}
			}
			a_listErrors.add(b_undecodable ? ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_DECODED
					: ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_TRUSTED);
		} finally {
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
		}
	}

	private static boolean isHeld(String a_strEntity, X509Certificate a_objCertificate) throws Exception {
		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try {
			Map<String, Object> map_params = new HashMap<String, Object>();
			map_params.put("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(a_objCertificate.getEncoded())));
			List list_certs = obj_commonDAO.getRecordsForQuery("from " + a_strEntity + " cert where cert.certHash = :hash", map_params);
			return list_certs != null && !list_certs.isEmpty();
		} finally {
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
		}
	}
}
