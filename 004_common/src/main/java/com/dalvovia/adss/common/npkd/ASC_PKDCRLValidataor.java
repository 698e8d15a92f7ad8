package com.dalvovia.adss.common.npkd;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.npkd.CRLErrorEnum;
import com.dalvovia.adss.database.PkdCscaCertificate;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ObjectID;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLNumber;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks a CRL for the NPKD service: issuer country, CRL number, a trusted CSCA of the issuer
 * whose key verifies the CRL, and (for a new import) that the CRL is not held already.
 */
public class ASC_PKDCRLValidataor {

	/**
	 * @param a_bNewImport true when the CRL is being imported, so one already held is an error
	 * @return the failures found; empty when the CRL passes
	 */
	public static List<CRLErrorEnum> validateCRL(X509CRL a_objCrl, boolean a_bNewImport) throws Exception {
		List<CRLErrorEnum> list_errors = new ArrayList<CRLErrorEnum>();
		if (getCountryName(a_objCrl) == null) {
			list_errors.add(CRLErrorEnum.COUNTRY_CODE_NOT_PRESENT);
		}
		if (a_objCrl.getExtension(CRLNumber.oid) == null) {
			list_errors.add(CRLErrorEnum.CRL_NUMBER_NOT_PRESENT);
		}
		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try {
			List list_cscas = new ArrayList();
			// issuer names are compared as X.500 names, whatever their text form
			for (Object obj_csca : obj_commonDAO.getRecordsForQuery("from PkdCscaCertificate csca where csca.trusted = true")) {
				try {
					if (new X509Certificate(ASC_Util.decode(((PkdCscaCertificate) obj_csca).getCertificate())).getSubjectX500Principal().equals(a_objCrl.getIssuerX500Principal())) {
						list_cscas.add(obj_csca);
					}
				} catch (Exception ex) {
					// an undecodable CSCA is none of the issuer's
				}
			}
			if (list_cscas == null || list_cscas.isEmpty()) {
				list_errors.add(CRLErrorEnum.CRL_ISSUER_NOT_TRUSTED);
			} else {
				boolean b_verified = false;
				for (Object obj_csca : list_cscas) {
					try {
						a_objCrl.verify(new X509Certificate(ASC_Util.decode(((PkdCscaCertificate) obj_csca).getCertificate())).getPublicKey());
						b_verified = true;
						break;
					} catch (Exception ex) {
						// not this CSCA's key
					}
				}
				if (!b_verified) {
					list_errors.add(CRLErrorEnum.CRL_SIGNATURE_NOT_VERIFIED);
				}
			}
			if (a_bNewImport) {
				Map<String, Object> map_params = new HashMap<String, Object>();
				map_params.put("hash", getCRLHash(a_objCrl));
				List list_crls = obj_commonDAO.getRecordsForQuery("from PkdCrl crl where crl.crlHash = :hash", map_params);
				if (list_crls != null && !list_crls.isEmpty()) {
					list_errors.add(CRLErrorEnum.CRL_ALREADY_EXIST);
				}
			}
		} finally {
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
		}
		return list_errors;
	}

	// the CRL number, -1 without one
	public static int getCRLNumber(X509CRL a_objCrl) throws Exception {
		CRLNumber obj_crlNumber = (CRLNumber) a_objCrl.getExtension(CRLNumber.oid);
		return obj_crlNumber == null ? -1 : obj_crlNumber.getCRLNumber().intValue();
	}

	// SHA-256 of the DER CRL, Base64 URL encoded (as certificate hashes are kept)
	public static String getCRLHash(X509CRL a_objCrl) throws Exception {
		return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(a_objCrl.getEncoded()));
	}

	// the country code (C) of the issuer, null when absent
	public static String getCountryName(X509CRL a_objCrl) throws Exception {
		return a_objCrl.getIssuerDN().getRDN(ObjectID.country);
	}
}
