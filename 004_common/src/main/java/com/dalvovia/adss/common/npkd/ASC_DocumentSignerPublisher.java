/*
 * Moves document signer certificates between the local store and the ICAO PKD directory over JNDI.
 * A download searches each country's "dsc" container for userCertificate;binary values. It parses
 * each value as an X.509 certificate, and store inserts it unless a row with the same SHA-256 id
 * exists, rating it through ASC_PkdCertificateValidator. An upload adds one directory entry per
 * held certificate and then records the publication on its row. Each public method opens one DAO
 * and one directory context, uses them for the whole batch and hands both to close in finally.
 */
package com.dalvovia.adss.common.npkd;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.npkd.SourceEnum;
import com.dalvovia.adss.common.enums.npkd.StatusEnum;
import com.dalvovia.adss.database.PkdDsCertificate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * Exchanges document signer certificates with the ICAO PKD: downloads those of countries into
 * the PkdDsCertificates, uploads held ones.
 */
public class ASC_DocumentSignerPublisher extends ASC_PkdDirectory {

	/**
	 * Private, so instances come only from getInstance.
	 */
	private ASC_DocumentSignerPublisher(ASC_LogManager a_objLogger) {
		super(a_objLogger);
	}

	/**
	 * Builds a fresh publisher on every call; nothing is cached between callers.
	 */
	public static ASC_DocumentSignerPublisher getInstance(ASC_LogManager a_objLogger) {
		return new ASC_DocumentSignerPublisher(a_objLogger);
	}

	/**
	 * Downloads the DS certificates of each country (of the PKD version or later; with
	 * a_bNonConformant also the non-conformant ones) and stores those not held yet.
	 * @return the number of countries downloaded
	 */
	public int downloadDsCertificates(List<String> a_listCountries, Integer a_iPkdVersion, boolean a_bNonConformant, String a_strUser) {
		// Counts only countries whose passes all finished without an exception; certificates
		// stored before a country failed stay committed.
		int i_downloaded = 0;
		ASC_CommonDAO obj_commonDAO = null;
		DirContext obj_context = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			obj_context = connect(DOWNLOAD, obj_commonDAO);
			for (String str_country : a_listCountries) {
				try {
					// One pass normally, two with a_bNonConformant; the second pass (i == 1)
					// passes true to getContainer for the country's non-conformant container.
					for (int i = 0; i < (a_bNonConformant ? 2 : 1); i++) {
						// Each value is a DER certificate; one that fails to parse or store aborts
						// the rest of that country.
						for (byte[] byte_cert : search(obj_context, getContainer("dsc", str_country, DOWNLOAD, i == 1), "userCertificate;binary", a_iPkdVersion)) {
							store(obj_commonDAO, new X509Certificate(byte_cert), a_iPkdVersion, a_strUser);
						}
					}
					i_downloaded++;
				} catch (Exception ex) {
					m_objLogger.logException("Failed to download DS certificates of country : " + str_country, ex);
				}
			}
		} catch (Exception ex) {
			// Reached when the DAO or the connection cannot be set up; the method then returns the
			// count so far (0 if connect failed) instead of throwing.
			m_objLogger.logException("Failed to download DS certificates from ICAO PKD", ex);
		} finally {
			close(obj_context, obj_commonDAO);
		}
		return i_downloaded;
	}

	private void store(ASC_CommonDAO a_objCommonDAO, X509Certificate a_objCert, Integer a_iPkdVersion, String a_strUser) throws Exception {
		// The id is the SHA-256 of the DER encoding in URL-safe Base64 with padding (32 bytes give
		// 44 characters). ASC_PkdCertificateValidator uses the same formula, so a downloaded
		// certificate is later seen as a duplicate.
		String str_hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(a_objCert.getEncoded()));
		// Held certificates are skipped silently, so repeating a download inserts nothing new for
		// them.
		if (a_objCommonDAO.getRecordForId(PkdDsCertificate.class, str_hash) != null) {
			return;
		}
		// false skips the duplicate check, already done above; conformance then depends only on a
		// trusted held CSCA verifying the certificate.
		boolean b_conformant = ASC_PkdCertificateValidator.validateCertificateDS(a_objCert, false).isEmpty();
		PkdDsCertificate obj_dsCert = new PkdDsCertificate();
		obj_dsCert.setId(str_hash);
		obj_dsCert.setCertHash(str_hash);
		obj_dsCert.setCertificate(ASC_Util.encode(a_objCert.getEncoded()));
		obj_dsCert.setCountry(((Name) a_objCert.getSubjectDN()).getRDN(ObjectID.country));
		obj_dsCert.setSubjectDN(a_objCert.getSubjectDN().toString());
		obj_dsCert.setIssuerDN(a_objCert.getIssuerDN().toString());
		obj_dsCert.setValidFrom(a_objCert.getNotBefore());
		obj_dsCert.setValidTo(a_objCert.getNotAfter());
		obj_dsCert.setSource(SourceEnum.ICAO_PKD.getValue());
		// One flag sets status, conformance and trust together: a certificate without a verifying
		// trusted CSCA is stored INVALID and untrusted.
		obj_dsCert.setStatus(b_conformant ? StatusEnum.VALID.getValue() : StatusEnum.INVALID.getValue());
		obj_dsCert.setIcaoConformant(b_conformant);
		obj_dsCert.setLinkCertificate(false);
		obj_dsCert.setTrusted(b_conformant);
		obj_dsCert.setIcaoPkdVersion(a_iPkdVersion == null ? null : String.valueOf(a_iPkdVersion));
		obj_dsCert.setCreatedAt(new Date());
		obj_dsCert.setCreatedBy(getUser(a_objCommonDAO, a_strUser));
		// Each certificate commits in its own transaction, so a later failure does not undo
		// earlier inserts.
		a_objCommonDAO.beginTrans();
		a_objCommonDAO.insertRecordWithID(obj_dsCert);
		a_objCommonDAO.commitTrans();
	}

	/**
	 * Uploads the held DS certificates with the given ids to the PKD upload server, and records
	 * where and when each was published.
	 */
	public void uploadDsCertificates(List<String> a_listIds, String a_strUser) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;
		DirContext obj_context = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			obj_context = connect(UPLOAD, obj_commonDAO);
			// Ids are handled in order; a missing id throws and ends the batch, leaving entries
			// already added and rows already updated in place.
			for (String str_id : a_listIds) {
				PkdDsCertificate obj_dsCert = (PkdDsCertificate) obj_commonDAO.getRecordForId(PkdDsCertificate.class, str_id);
				if (obj_dsCert == null) {
					throw new Exception("DS certificate not found : " + str_id);
				}
				// true makes the attribute ids case-insensitive.
				BasicAttributes obj_attributes = new BasicAttributes(true);
				BasicAttribute obj_classes = new BasicAttribute("objectClass");
				obj_classes.add("top");
				obj_classes.add("inetOrgPerson");
				obj_classes.add("pkdDownload");
				obj_attributes.put(obj_classes);
				// The stored id, the certificate hash, is both sn and cn, so the entry's DN
				// becomes cn=<id>,<container>.
				obj_attributes.put("sn", str_id);
				obj_attributes.put("cn", str_id);
				obj_attributes.put("userCertificate;binary", ASC_Util.decode(obj_dsCert.getCertificate()));
				// The container comes from the country held on the row, always the conformant one
				// (false).
				String str_container = getContainer("dsc", obj_dsCert.getCountry(), UPLOAD, false);
				add(obj_context, "cn=" + str_id + "," + str_container, obj_attributes);
				// The row changes only after add returns, so a failed add leaves the certificate
				// recorded as unpublished.
				obj_dsCert.setPublishedTo(str_container);
				obj_dsCert.setPublishedAt(new Date());
				obj_dsCert.setPublishedBy(getUser(obj_commonDAO, a_strUser));
				obj_commonDAO.beginTrans();
				obj_commonDAO.updateRecord(obj_dsCert);
				obj_commonDAO.commitTrans();
			}
		} finally {
			close(obj_context, obj_commonDAO);
		}
	}
}
