package com.dalvovia.adss.common.crlmanager.stream;

import com.dalvovia.adss.common.status.ASC_RevocationInfoVO;

import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CertificateIssuer;
import iaik.x509.extensions.ReasonCode;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * <P>
 * This class is a special purpose X509 CRL wrapper class. This wrapper takes
 * byte codes of X509 CRL and copies code in an internal structure. The class
 * also takes two certificates one as a certificate issuer and second as CRL
 * issuer.
 * </P>
 * 
 * <P>
 * The main purpose of this class is to collect only those CRL entries that
 * belong to the target certificate issuer.
 * </P>
 */
public class ASC_CrlCacheLoader extends ASC_X509CRLWrapper {

	/**
	 * Hash map is used to hold the CRL entries of the correct issuer.
	 */
	private HashMap m_hpCrl = null;

	/**
	 * This string holds the value of the CRL issuer distinguish name.
	 */
	private String m_strCRLIssuerDN = null;

	/**
	 * This string holds the value of the certificate target issuer distinguish
	 * name of the cert.
	 */
	private String m_strCertificateIssuerDN = null;

	/**
	 * <P>
	 * This string holds the value of the revoked certificate issuer distinguish
	 * name. This field is filled only when each entry of the certificate will
	 * be read.
	 * </P>
	 * <P>
	 * In case the certificate issuer name is not there and if this is the
	 * first revoked entry of CRL then this is set to the CRL issuer.
	 * </P>
	 */
	private String m_strRevokedCertIssuer = null;

	/**
	 * Denote whether the current revoked entry is first of CRL or not. It is
	 * used to check issuer.
	 */
	private boolean m_bIsItFirstRevokedCert = true;

	/**
	 * Its a constrctor that also takes a parameter of two certificates one is
	 * that target certificate and other is CRL issuer.
	 * 
	 * @param a_byteACrl
	 *            Byte code of X509 CRL
	 * @param a_objTargetIssuerCert
	 *            Target certificate issuer.
	 * @param a_objCrlIssuerCert
	 *            Certificate issuer of CRL.
	 */
	public ASC_CrlCacheLoader(byte[] a_byteACrl,
			X509Certificate a_objTargetIssuerCert,
			X509Certificate a_objCrlIssuerCert) {
		// The base wrapper keeps the bytes and the CRL issuer certificate. The target issuer
		// certificate is used only for its subject DN.
		super(a_byteACrl, a_objCrlIssuerCert);

		// Both DNs are kept as toString forms and compared ignoring case. Only the DN formatting
		// has to agree.
		m_strCRLIssuerDN = a_objCrlIssuerCert.getSubjectDN().toString();

		m_strCertificateIssuerDN = a_objTargetIssuerCert.getSubjectDN()
				.toString();

		m_hpCrl = new HashMap();

		return;
	}

	/**
	 * This method breaks each entry of the CRL and adds only those entries in
	 * the internal HashMaps that match to correct issuer DN. This method is
	 * called by the CRL handler.
	 * 
	 * @param a_objRevokedCertificate
	 *            Object of the each revoked certificate in CRL.
	 */
	public void handleRevokedCertificate(
			RevokedCertificate a_objRevokedCertificate) {
		CertificateIssuer obj_certificateIssuer = null;

		try {
			// When an entry carries no issuer extension and is not the first one,
			// m_strRevokedCertIssuer keeps the value from an earlier entry. An entry therefore
			// belongs to the last issuer named before it, or to the CRL issuer.
			obj_certificateIssuer = (CertificateIssuer) a_objRevokedCertificate
					.getExtension(CertificateIssuer.oid);

			// Check if current entry matches the issuer DN
			if (obj_certificateIssuer != null) {
				// Revoked certificate issuer name is there
				m_strRevokedCertIssuer = obj_certificateIssuer.getIssuer()
						.toString();

				// Drop the first 15 characters of the issuer string
				m_strRevokedCertIssuer = m_strRevokedCertIssuer.substring(15,
						m_strRevokedCertIssuer.length());
			} else if (m_bIsItFirstRevokedCert) {
				// Entry belongs to the CRL issuer
				m_strRevokedCertIssuer = m_strCRLIssuerDN;
			}

			// When the target issuer is the CRL issuer and no entry names another issuer, every
			// entry is collected.
			if (m_strCertificateIssuerDN
					.equalsIgnoreCase(m_strRevokedCertIssuer)) {
				// Current revoked entry belongs to the certificate issuer.
				// Convert it into the revocation info and add it in the HashMap
				ASC_RevocationInfoVO obj_revInfo = new ASC_RevocationInfoVO();
				// The map key is BigInteger.toString(16): lowercase hex, no leading zeros, for
				// example serial 255 becomes "ff". Lookups must build the key the same way.
				String str_serialNo = a_objRevokedCertificate.getSerialNumber()
						.toString(16);

				obj_revInfo.setSerialNumber(str_serialNo);
				obj_revInfo.setRevocationDate(a_objRevokedCertificate
						.getRevocationDate());
				obj_revInfo.setCertStatus("revoked");

				ReasonCode obj_reasonCode = (ReasonCode) a_objRevokedCertificate
						.getExtension(ReasonCode.oid);

				if (obj_reasonCode != null) {
					obj_revInfo.setRevocationReason(obj_reasonCode.getReasonCode());
				}

				// A repeated serial replaces the earlier entry.
				m_hpCrl.put(str_serialNo, obj_revInfo);
			}

			// Any exception while reading an entry stops parsing and is passed on to the caller.
			m_bIsItFirstRevokedCert = false;
		} catch (Exception a_objE) {
			throw new RuntimeException("Revoked CRL entry could not be read", a_objE);
		}

		return;
	}

	/**
	 * <b>This method should not be called in this class. Revoked entries are
	 * kept in the cache map instead.</b>
	 * 
	 * @return Always null
	 */
	public Hashtable listRevokedCertificates() {
		// Collected entries are read through getCacheCrlEntries. A processor built on this loader
		// passes null on to ASC_X509CRL.setRevokedCertificatesInfo.
		return null;
	}

	/**
	 * Gets the Internal hash map that holds the CRL information of the given
	 * certificate and its CRL.
	 * 
	 * @return Hash map that holds the revoked information of the target
	 *         certificate
	 */
	public HashMap getCacheCrlEntries() {
		// Returns the internal map itself. Keys are hex serial strings and values are
		// ASC_RevocationInfoVO.
		return m_hpCrl;
	}
}
