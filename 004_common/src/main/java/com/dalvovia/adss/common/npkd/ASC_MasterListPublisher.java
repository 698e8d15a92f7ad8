/*
 * Moves signed CSCA master lists between the local store and the ICAO PKD directory over JNDI. A
 * download reads pkdMasterListContent values from each country's "ml" container. Each value is
 * inserted as a new FOREIGN, SIGNED row under a random id, with the ASC_MasterListValidator result
 * kept as text. An upload first checks that the row exists and is SIGNED, then adds a single
 * directory entry holding the list bytes. Each public method opens one DAO and one directory
 * context and hands both to close in finally.
 */
package com.dalvovia.adss.common.npkd;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.npkd.SourceEnum;
import com.dalvovia.adss.database.MasterList;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.util.Selector;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/**
 * Exchanges signed CSCA master lists with the ICAO PKD: downloads those of countries as foreign
 * master lists, uploads held ones.
 */
public class ASC_MasterListPublisher extends ASC_PkdDirectory {

	/**
	 * Private, so instances come only from getInstance.
	 */
	private ASC_MasterListPublisher(ASC_LogManager a_objLogger) {
		super(a_objLogger);
	}

	/**
	 * Builds a fresh publisher on every call; nothing is cached between callers.
	 */
	public static ASC_MasterListPublisher getInstance(ASC_LogManager a_objLogger) {
		return new ASC_MasterListPublisher(a_objLogger);
	}

	/**
	 * Downloads the master lists of each country (of the PKD version or later; with
	 * a_bNonConformant also the non-conformant ones) and stores them with their validation result.
	 * @return the number of countries downloaded
	 */
	public int downloadMasterList(List<String> a_listCountries, Integer a_iPkdVersion, boolean a_bNonConformant, String a_strUser) {
		// Counts only countries whose passes all finished without an exception; lists stored
		// before a country failed stay committed.
		int i_downloaded = 0;
		ASC_CommonDAO obj_commonDAO = null;
		DirContext obj_context = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			obj_context = connect(DOWNLOAD, obj_commonDAO);
			for (String str_country : a_listCountries) {
				try {
					// One pass normally, two with a_bNonConformant; on the second pass (i == 1)
					// getContainer is given true for the non-conformant container.
					for (int i = 0; i < (a_bNonConformant ? 2 : 1); i++) {
						for (byte[] byte_list : search(obj_context, getContainer("ml", str_country, DOWNLOAD, i == 1), "pkdMasterListContent", a_iPkdVersion)) {
							// The raw CMS bytes are stored as they come; store checks for no
							// duplicates, so downloading again inserts the same list once more
							// under a new id.
							store(obj_commonDAO, byte_list, str_country, a_strUser);
						}
					}
					i_downloaded++;
				} catch (Exception ex) {
					// Caught per country so the remaining countries are still downloaded.
					m_objLogger.logException("Failed to download master lists of country : " + str_country, ex);
				}
			}
		} catch (Exception ex) {
			// Reached when the DAO or the connection cannot be set up; the count so far is
			// returned rather than an exception.
			m_objLogger.logException("Failed to download master lists from ICAO PKD", ex);
		} finally {
			close(obj_context, obj_commonDAO);
		}
		return i_downloaded;
	}

	private void store(ASC_CommonDAO a_objCommonDAO, byte[] a_byteList, String a_strCountry, String a_strUser) throws Exception {
		MasterList obj_masterList = new MasterList();
		// A random UUID, unlike DS certificates, which are keyed by hash.
		obj_masterList.setId(UUID.randomUUID().toString());
		obj_masterList.setListData(ASC_Util.encode(a_byteList));
		obj_masterList.setType(MasterList.Type.FOREIGN.name());
		obj_masterList.setSource(SourceEnum.ICAO_PKD.getValue());
		// Always SIGNED, whatever the validation outcome; that outcome lives only in
		// validationStatus.
		obj_masterList.setStatus(MasterList.Status.SIGNED.name());
		obj_masterList.setSignerCountry(a_strCountry);
		// String.valueOf of the boolean: "true" when the validator found no errors, otherwise
		// "false".
		obj_masterList.setValidationStatus(String.valueOf(ASC_MasterListValidator.validate(a_byteList).isEmpty()));
		// Reading the signer is best effort: any failure is logged at debug level, leaving the
		// signer and issuer DNs unset while the row is still inserted.
		try {
			CMSSignedData obj_signedData = new CMSSignedData(a_byteList);
			// Only the first SignerInfo is used; iterator().next() throws on an empty set, which
			// the catch absorbs.
			SignerInformation obj_signer = obj_signedData.getSignerInfos().getSigners().iterator().next();
			// Looks among the certificates carried in the list itself for the one matching the
			// signer's identifier; with no match the DNs stay unset.
			Collection<X509CertificateHolder> list_certs = obj_signedData.getCertificates().getMatches((Selector) obj_signer.getSID());
			if (!list_certs.isEmpty()) {
				X509CertificateHolder obj_signerCert = list_certs.iterator().next();
				obj_masterList.setSignerDN(obj_signerCert.getSubject().toString());
				obj_masterList.setIssuerDN(obj_signerCert.getIssuer().toString());
			}
		} catch (Exception ex) {
			m_objLogger.logDebug("Master list signer not readable : " + ex.getMessage());
		}
		obj_masterList.setIsDefault(false);
		obj_masterList.setCreatedAt(new Date());
		obj_masterList.setSystemUserByCreatedBy(getUser(a_objCommonDAO, a_strUser));
		// Each list commits in its own transaction.
		a_objCommonDAO.beginTrans();
		a_objCommonDAO.insertRecordWithID(obj_masterList);
		a_objCommonDAO.commitTrans();
	}

	/**
	 * Uploads the held, signed master list with the given id to the PKD upload server.
	 */
	public void uploadMasterList(String a_strId, String a_strUser) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;
		DirContext obj_context = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			// The row is checked before connecting, so a missing or unsigned list fails without
			// opening a directory connection.
			MasterList obj_masterList = (MasterList) obj_commonDAO.getRecordForId(MasterList.class, a_strId);
			if (obj_masterList == null) {
				throw new Exception("Master list not found : " + a_strId);
			}
			// Compared with the enum's name, the form store writes.
			if (!MasterList.Status.SIGNED.name().equals(obj_masterList.getStatus())) {
				throw new Exception("Master list is not signed : " + a_strId);
			}
			obj_context = connect(UPLOAD, obj_commonDAO);
			BasicAttributes obj_attributes = new BasicAttributes(true);
			BasicAttribute obj_classes = new BasicAttribute("objectClass");
			obj_classes.add("top");
			obj_classes.add("person");
			obj_classes.add("pkdMasterList");
			obj_classes.add("pkdDownload");
			obj_attributes.put(obj_classes);
			obj_attributes.put("sn", a_strId);
			obj_attributes.put("cn", a_strId);
			obj_attributes.put("pkdMasterListContent", ASC_Util.decode(obj_masterList.getListData()));
			// The entry is cn=<id> under the signer country's conformant container (false).
			add(obj_context, "cn=" + a_strId + "," + getContainer("ml", obj_masterList.getSignerCountry(), UPLOAD, false), obj_attributes);
			// Only logged; unlike DS uploads, nothing about the publication is written back to the
			// row.
			m_objLogger.logInfo("Master list [" + a_strId + "] uploaded to ICAO PKD by " + a_strUser);
		} finally {
			close(obj_context, obj_commonDAO);
		}
	}
}
