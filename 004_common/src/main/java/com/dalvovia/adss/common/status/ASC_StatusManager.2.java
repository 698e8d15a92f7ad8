package com.dalvovia.adss.common.status;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLNumber;
import java.security.SignatureException;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

public class ASC_StatusManager {

	// Certificate Status
	public static int CERTIFICATE_GOOD = 1;
	public static int CERTIFICATE_REVOKED = 2;
	public static int CERTIFICATE_INDETERMINATE = 3;

	// Error Codes
	public static int INTERNAL_ERROR = 7000;
	public static int CRL_NOT_FOUND_ERROR = 7020;
	public static int CDP_EXTENSION_NOT_EXIST_IN_CERTIFICATE = 7120;

	// Members
	private X509Certificate m_certTargetCertificate = null;
	private X509Certificate m_certIssuerCertificate = null;
	private X509Certificate m_certIndirectCrlIssuerCertificate = null;

	private static ASC_LogManager m_objLogManager = null;
	private boolean m_isRevocationObjValidationRequired = true;

	private ASC_StatusDetail obj_StatusDetail = null;

	Vector m_vStatusDetail = new Vector();

	private static String m_strConfiguredLdapAddress;

	//CRL Specific
	private String m_strRevocationSource = null;
	private byte[] m_byteArrCRL = null;
	private String m_strCrlNo = null;
	private Date m_dtThisUpdate = null;
	private Date m_dtNextUpdate = null;
	
	/**
	 * Fetches the issuer's CRL from the configured LDAP server, falling back to the ARL attribute.
	 * When validation is required, it returns a CRL only if its signature verifies, it passes
	 * isValidCRL and it has no unhandled critical extension. Otherwise it returns null.
	 */
	private X509CRL ldapDownloadCRL() throws Exception {
		byte[] byte_arrCRL = null;
		X509CRL obj_crl = null;
		String strLdapServerAddressURI = null;
		String strIssuerDN = m_certTargetCertificate.getIssuerDN().getName();
		strLdapServerAddressURI = m_strConfiguredLdapAddress;


		// Needs a non-null configured address. The caller rejects null and "NONE" before calling.
		if (!strLdapServerAddressURI.endsWith("/")) {
			strLdapServerAddressURI = strLdapServerAddressURI + "/";
		}
		String strCrlLdapAddressURI = strLdapServerAddressURI + strIssuerDN + "?certificateRevocationList;binary";
		m_objLogManager.logInfo("Downloading CRL from LDAP resource address : " + strCrlLdapAddressURI);
		try {
			
			//Download the CRL from LDAP, falling back to the ARL
			
			byte_arrCRL = downloadCRLFromLDAP(strCrlLdapAddressURI, 60);
			// The ARL is tried only when the CRL attribute returned nothing.
			if (byte_arrCRL == null) {
				String strArlLdapAddressURI = strLdapServerAddressURI + strIssuerDN + "?authorityRevocationList;binary";
				m_objLogManager.logInfo("Downloading ARL from LDAP resource address : " + strArlLdapAddressURI);
				byte_arrCRL = downloadCRLFromLDAP(strArlLdapAddressURI, 60);
			}

			if (byte_arrCRL == null) {
				m_objLogManager.logInfo("No CRL/ARL found from LDAP server : " + strLdapServerAddressURI);
				return null;
			}

			//Now Verify the CRL using the issuer certificate
			obj_crl = new X509CRL(byte_arrCRL);
			boolean signatureVerified=false;
			try {
				
				// The target's issuer key is tried first. Any failure here falls back to the CA
				// certificates published under the CRL's own issuer DN.
				obj_crl.verify(m_certIssuerCertificate.getPublicKey());
				signatureVerified=true;
				
			} catch (Exception ex) {
				
				m_objLogManager.logInfo("Downloaded CRL signature can not be verified using target issuer certificate");
				String strCrlIssuer = obj_crl.getIssuerDN().getName();
				String strCaCertLdapAddressURI = strLdapServerAddressURI + strCrlIssuer + "?cacertificate;binary";

				m_objLogManager.logInfo("Getting CRL issuer certificate(s) from LDAP " + strCaCertLdapAddressURI);
				X509Certificate[] obj_certChainCrlIssuer = downloadCertificateFromLDAP(strCaCertLdapAddressURI, 60);

				if (obj_certChainCrlIssuer != null && obj_certChainCrlIssuer.length > 0) {
					for (int i = 0; i < obj_certChainCrlIssuer.length; i++) {
						try {
							obj_crl.verify(obj_certChainCrlIssuer[i].getPublicKey());
							// The first certificate whose key verifies the CRL is kept as the
							// indirect CRL issuer. Later certificates are not tried.
							m_certIndirectCrlIssuerCertificate = obj_certChainCrlIssuer[i];
							m_objLogManager.logInfo("Downloaded CRL signature verified using certificate downloaded from LDAP");
							signatureVerified = true;
							break;
						} catch (Exception ex1) {
							// try the next certificate of the chain
						}
					}
				} else {
					m_objLogManager.logInfo("CRL issuer certificate(s) not found from LDAP : " + strCaCertLdapAddressURI);
				}
			}

			m_objLogManager.logInfo("CRL validation required : " + m_isRevocationObjValidationRequired);
			if (m_isRevocationObjValidationRequired && !signatureVerified) {
				m_objLogManager.logInfo("Downloaded CRL signature can not be verified");
				return null;
			}

			// Without validation, the CRL is returned even when its signature was not verified,
			// and the validity and extension checks are skipped.
			if (m_isRevocationObjValidationRequired == false)
				return obj_crl;

			if (isValidCRL(obj_crl) == false) {
				m_objLogManager.logInfo("Downloaded CRL is invalid/expired");
				return null;
			}

			m_objLogManager.logInfo("Checking CRL extensions");

			Set obj_criticExtSet = obj_crl.getCriticalExtensionOIDs();
			if (obj_criticExtSet == null || obj_criticExtSet.size() <= 0)
				return obj_crl;

			boolean b_isRemoved = obj_criticExtSet.remove("2.5.29.20");
			b_isRemoved = obj_criticExtSet.remove("2.5.29.28");

			if (obj_criticExtSet.size() <= 0)
				return obj_crl;

			Object[] obj_arr = obj_criticExtSet.toArray();
			for (int i = 0; i < obj_arr.length; i++)
				m_objLogManager.logInfo("Unable to process critical extension of CRL : " + obj_arr[i]);

			return null;

		} catch (SignatureException ex) {
			
			m_objLogManager.logInfo("Downloaded CRL signature can not be verified" + ex.getMessage());
			return null;
			
		} catch (Exception ex) {
			m_objLogManager.logInfo("Failed to download CRL from LDAP/LDAPS resource address '" + strLdapServerAddressURI + "'");
			m_objLogManager.logException(ex.getMessage(), ex);
			// Without validation, a CRL that was parsed before the failure is still returned. If
			// the failure came before parsing, null is returned.
			if (m_isRevocationObjValidationRequired)
				return null;
			return obj_crl;
		}
	}
	
	/**
	 * Every path that returns appends exactly one ASC_StatusDetail to m_vStatusDetail. Download
	 * failures and exceptions give CERTIFICATE_INDETERMINATE, never GOOD.
	 */
	private int checkCertStatusFromConfiguredLdap() {
		
		int i_certStatus = CERTIFICATE_INDETERMINATE;
		m_objLogManager.logInfo("Checking revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using Configured LDAP address");

		try {
			
			// "NONE" is treated the same as an unset address.
			if(m_strConfiguredLdapAddress == null || m_strConfiguredLdapAddress.equals("NONE"))
			{
				m_objLogManager.logInfo("LDAP address is not configured");
				m_strRevocationSource = "N/A";
				i_certStatus = CERTIFICATE_INDETERMINATE;

				obj_StatusDetail = new ASC_StatusDetail();
				obj_StatusDetail.setType("CRL");
				m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
				obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
				// Marks the unconfigured address with the CDP-missing error code, not
				// CRL_NOT_FOUND_ERROR.
				obj_StatusDetail.setErrorCode(CDP_EXTENSION_NOT_EXIST_IN_CERTIFICATE);
				obj_StatusDetail.setMessage("LDAP address is not configured");
				m_vStatusDetail.add(obj_StatusDetail);
				return CERTIFICATE_INDETERMINATE;
			}
			
			// Get CRL from LDAP server
			m_objLogManager.logInfo("Downloading CRL for [" + m_certTargetCertificate.getSubjectDN().toString() + "]");
			X509CRL obj_dpCRL = ldapDownloadCRL();

			if (obj_dpCRL != null) {
			
				byte[] obj_byteArrCRL = obj_dpCRL.getEncoded();
				m_objLogManager.logInfo("Checking revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using CRL");
				
				// Only a CRL returned by ldapDownloadCRL is consulted, so the validation rules
				// there decide whether a revoked or good result is reported.
				if (checkCertificateExistInCRL(m_certTargetCertificate, obj_byteArrCRL)) {
					m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] is revoked");
					m_strRevocationSource = "CRL";

					// m_strCrlNo is assigned only when the CRL carries a CRL number extension.
					if (obj_dpCRL.getExtension(CRLNumber.oid) != null) {
						CRLNumber obj_crlNumber = (CRLNumber) obj_dpCRL.getExtension(CRLNumber.oid);
						m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
					}

					m_dtThisUpdate = obj_dpCRL.getThisUpdate();
					m_dtNextUpdate = obj_dpCRL.getNextUpdate();
					m_byteArrCRL = obj_byteArrCRL;
					obj_StatusDetail = new ASC_StatusDetail();
					obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
					m_vStatusDetail.add(obj_StatusDetail);
					return CERTIFICATE_REVOKED;
				}
				
				m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] is not revoked");

				m_strRevocationSource = "CRL";
				if (obj_dpCRL.getExtension(CRLNumber.oid) != null) {
					CRLNumber obj_crlNumber = (CRLNumber) obj_dpCRL.getExtension(CRLNumber.oid);
					m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
				}

				m_dtThisUpdate = obj_dpCRL.getThisUpdate();
				m_dtNextUpdate = obj_dpCRL.getNextUpdate();

				m_byteArrCRL = obj_byteArrCRL;
				obj_StatusDetail = new ASC_StatusDetail();
				obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
				m_vStatusDetail.add(obj_StatusDetail);
				return CERTIFICATE_GOOD;

			} else {
				m_objLogManager.logInfo("Failed to download CRL for ["+ m_certTargetCertificate.getSubjectDN().toString() + "] using configured LDAP address");
			}

			// Reached only when no CRL was obtained. Reports CRL_NOT_FOUND_ERROR.
			m_strRevocationSource = "CRL";
			i_certStatus = CERTIFICATE_INDETERMINATE;

			obj_StatusDetail = new ASC_StatusDetail();
			obj_StatusDetail.setType("CRL");
			m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
			obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
			obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
			obj_StatusDetail.setMessage("Failed to download CRL using configured LDAP address");
			m_vStatusDetail.add(obj_StatusDetail);

		}  catch (Exception ex) {
			m_objLogManager.logException("Failed to check revocation status of ["+ m_certTargetCertificate.getSubjectDN().toString() + "] using CDP extension", ex);

			m_strRevocationSource = "CRL";
			i_certStatus = CERTIFICATE_INDETERMINATE;

			obj_StatusDetail = new ASC_StatusDetail();
			obj_StatusDetail.setType("CRL");
			m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
			obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
			obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
			obj_StatusDetail.setMessage("Failed to check revocation status using CDP extension. " + ex.getMessage());
			m_vStatusDetail.add(obj_StatusDetail);
		}
		
		return i_certStatus;
	}

}
