/*
 * Both operations open a directory context with the inherited connect, on the download or upload
 * side, and close it with the DAO in a finally block. The download walks the countries, reads the
 * binary CRL attribute from each country's container and hands each CRL to store. The store skips
 * a CRL whose hash is already held; otherwise it inserts a PkdCrl marked VALID or INVALID by the
 * validator. The upload loads one PkdCrl by id, adds a directory entry named by its hash, and then
 * records the upload container, the time and the user.
 */
package com.dalvovia.adss.common.npkd;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.npkd.SourceEnum;
import com.dalvovia.adss.common.enums.npkd.StatusEnum;
import com.dalvovia.adss.database.PkdCrl;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509CRL;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * Exchanges CSCA CRLs with the ICAO PKD: downloads those of countries into the PkdCrls,
 * uploads held ones.
 */
public class ASC_CrlListPublisher extends ASC_PkdDirectory {

	private ASC_CrlListPublisher(ASC_LogManager a_objLogger) {
		super(a_objLogger);
	}

	/**
	 * Each call builds a new publisher with the given logger, so callers share no instance.
	 */
	public static ASC_CrlListPublisher getInstance(ASC_LogManager a_objLogger) {
		return new ASC_CrlListPublisher(a_objLogger);
	}

	/**
	 * Downloads the CRLs of each country (of the PKD version or later; with a_bNonConformant
	 * also the non-conformant ones) and stores those not held yet.
	 * @return the number of countries downloaded
	 */
	public int downloadCrlList(List<String> a_listCountries, Integer a_iPkdVersion, boolean a_bNonConformant, String a_strUser) {
		int i_downloaded = 0;
		ASC_CommonDAO obj_commonDAO = null;
		DirContext obj_context = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			obj_context = connect(DOWNLOAD, obj_commonDAO);
			for (String str_country : a_listCountries) {
				try {
					// One pass for the regular container, plus a second pass (i == 1) only when
					// a_bNonConformant is set; that flag becomes the last argument of
					// getContainer.
					for (int i = 0; i < (a_bNonConformant ? 2 : 1); i++) {
						String str_container = getContainer("crl", str_country, DOWNLOAD, i == 1);
						for (byte[] byte_crl : search(obj_context, str_container, "certificateRevocationList;binary", a_iPkdVersion)) {
							store(obj_commonDAO, new X509CRL(byte_crl), str_container, a_iPkdVersion, a_strUser);
						}
					}
					// A country counts only when all its passes finish. A failure is logged and
					// the loop goes on, so with 3 countries and one failing the result is 2.
					i_downloaded++;
				} catch (Exception ex) {
					m_objLogger.logException("Failed to download CRLs of country : " + str_country, ex);
				}
			}
		} catch (Exception ex) {
			// A failure to open the DAO or the connection is logged, not thrown; the count reached
			// so far, 0 if connect failed, is returned.
			m_objLogger.logException("Failed to download CRLs from ICAO PKD", ex);
		} finally {
			close(obj_context, obj_commonDAO);
		}
		return i_downloaded;
	}

	private void store(ASC_CommonDAO a_objCommonDAO, X509CRL a_objCrl, String a_strAddress, Integer a_iPkdVersion, String a_strUser) throws Exception {
		// The hash is the duplicate key: a CRL already held under the same hash is skipped, so
		// downloading a country again adds nothing.
		String str_hash = ASC_PKDCRLValidataor.getCRLHash(a_objCrl);
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("hash", str_hash);
		List list_held = a_objCommonDAO.getRecordsForQuery("from PkdCrl crl where crl.crlHash = :hash", map_params);
		if (list_held != null && !list_held.isEmpty()) {
			return;
		}
		// Conformant means the validator returned no errors; this single result sets both the
		// status and the conformant flag.
		boolean b_conformant = ASC_PKDCRLValidataor.validateCRL(a_objCrl, false).isEmpty();
		PkdCrl obj_pkdCrl = new PkdCrl();
		obj_pkdCrl.setCrlNo(ASC_PKDCRLValidataor.getCRLNumber(a_objCrl));
		obj_pkdCrl.setIssuerDN(a_objCrl.getIssuerDN().toString());
		obj_pkdCrl.setThisUpdate(a_objCrl.getThisUpdate());
		obj_pkdCrl.setNextUpdate(a_objCrl.getNextUpdate());
		obj_pkdCrl.setCrl(ASC_Util.encode(a_objCrl.getEncoded()));
		obj_pkdCrl.setCrlHash(str_hash);
		obj_pkdCrl.setCountry(ASC_PKDCRLValidataor.getCountryName(a_objCrl));
		obj_pkdCrl.setSource(SourceEnum.ICAO_PKD.getValue());
		obj_pkdCrl.setStatus(b_conformant ? StatusEnum.VALID.getValue() : StatusEnum.INVALID.getValue());
		obj_pkdCrl.setIcaoConformant(b_conformant);
		obj_pkdCrl.setIcaoPkdVersion(a_iPkdVersion);
		obj_pkdCrl.setIcaoDownloadAddress(a_strAddress);
		obj_pkdCrl.setImportedAt(new Date());
		obj_pkdCrl.setSystemUserByImportedBy(getUser(a_objCommonDAO, a_strUser));
		// Each CRL is inserted in its own transaction, so CRLs stored before a later failure
		// remain stored.
		a_objCommonDAO.beginTrans();
		a_objCommonDAO.insertRecord(obj_pkdCrl);
		a_objCommonDAO.commitTrans();
	}

	/**
	 * Uploads the held CRL with the given id to the PKD upload server, and records where and
	 * when it was published.
	 */
	public void uploadCRL(long a_lId, String a_strUser) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;
		DirContext obj_context = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			PkdCrl obj_pkdCrl = (PkdCrl) obj_commonDAO.getRecordForId(PkdCrl.class, Long.valueOf(a_lId));
			// An unknown id throws before any directory connection is opened.
			if (obj_pkdCrl == null) {
				throw new Exception("CRL not found : " + a_lId);
			}
			obj_context = connect(UPLOAD, obj_commonDAO);
			// The true argument makes attribute ids case-insensitive.
			BasicAttributes obj_attributes = new BasicAttributes(true);
			BasicAttribute obj_classes = new BasicAttribute("objectClass");
			obj_classes.add("top");
			obj_classes.add("cRLDistributionPoint");
			obj_classes.add("pkdDownload");
			obj_attributes.put(obj_classes);
			obj_attributes.put("cn", obj_pkdCrl.getCrlHash());
			obj_attributes.put("certificateRevocationList;binary", ASC_Util.decode(obj_pkdCrl.getCrl()));
			String str_container = getContainer("crl", obj_pkdCrl.getCountry(), UPLOAD, false);
			// The entry's name is the CRL hash under the country's upload container. The record is
			// updated only after add returns, so a failed add leaves the CRL without publish data.
			add(obj_context, "cn=" + obj_pkdCrl.getCrlHash() + "," + str_container, obj_attributes);
			obj_pkdCrl.setIcaoUploadAddress(str_container);
			obj_pkdCrl.setPublishedAt(new Date());
			obj_pkdCrl.setSystemUserByPublishedBy(getUser(obj_commonDAO, a_strUser));
			obj_commonDAO.beginTrans();
			obj_commonDAO.updateRecord(obj_pkdCrl);
			obj_commonDAO.commitTrans();
		} finally {
			// Cleanup runs on failure too, but the exception still reaches the caller, unlike in
			// downloadCrlList.
			close(obj_context, obj_commonDAO);
		}
	}
}
