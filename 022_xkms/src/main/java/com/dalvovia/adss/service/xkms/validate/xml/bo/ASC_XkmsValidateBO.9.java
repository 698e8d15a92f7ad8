package com.dalvovia.adss.service.xkms.validate.xml.bo;
import java.util.Enumeration;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.GeneralName;
import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.SubjectAltName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_XkmsValidateBO
{
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	
	/**
	 * This is per-instance state that survives across calls. It is only set here, to NOT TRUSTED
	 * or INDETERMINATE, and never back to a trusted value.
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";
	
	/**
	 * This method is used to generate CrlIssuerValidity element
	 * 
	 * @param strRootEleName
	 *            name of the root element to create
	 * @param obj_certificateValidityVO
	 * @param obj_document
	 * @return an CrlIssuerValidity element
	 * @throws Exception
	 */
	public Element getCrlIssuerValidity(String strRootEleName, ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception
	{
		m_objLogManager.logDebug("CrlIssuerValidity");
		
		String strValidFrom = "";
		String strValidTo = "";
		String strSubjectName = "";
		String strSerialNumber = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";

		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		// With no certificate, the Certificate element and the other certificate fields are
		// written as empty strings.
		byte[] bArrayCert = obj_X509Cert != null ? Util.Base64Encode(obj_X509Cert.getEncoded()) : new byte[0];
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null)
		{
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("SubjectName : " + strSubjectName);
			// The fallback may return null when the certificate has no subject alternative names.
			// SubjectName is then left with no text.
			if (strSubjectName == null || strSubjectName.isEmpty())
			{
				// If Subject DN is empty, then retrieve Subject alternative name
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}

			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("ValidFrom : " + strValidFrom);
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("ValidTo : " + strValidTo);
			// The serial is written in lowercase hex with no leading zeros, for example 4095
			// becomes "fff".
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("SerialNumber : " + strSerialNumber);
			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogManager.logDebug("SignatureAlgorithm : " + strSignatureAlgorithm);
			
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogManager.logDebug("KeyLength : " + strKeyLength);
		}

		Element ele_CrlIssuerValidity = obj_document.createElement(strRootEleName);
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CrlIssuerValidity.appendChild(ele_SubjectName);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CrlIssuerValidity.appendChild(ele_Certificate);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CrlIssuerValidity.appendChild(ele_SerialNumber);

		String strAttrExpiryCheck = "FAILED";
		// Without a validity-period result, no CertificateExpiryCheck, ValidFrom or ValidTo
		// element is written. The expiry result then stays FAILED, which forces the overall result
		// to FAILED.
		if (obj_certificateValidityVO.getValidityPeriodOK() != null && obj_certificateValidityVO.getValidityPeriodOK().getResultMajor() != null)
		{
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck = "SUCCESS";
			}

			Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			ele_CrlIssuerValidity.appendChild(ele_CertificateExpiryCheck);

			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
		}
		
		if (obj_certificateValidityVO.getSignatureOK() != null)
		{
			m_objLogManager.logDebug("getSignatureOK() is = ok");
			String strAttrCertSignatureCheck = "FAILED";
			// A null result major gives FAILED, because equalsIgnoreCase on the literal returns
			// false for null.
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck = "SUCCESS";
			}

			Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
			ele_CrlIssuerValidity.appendChild(ele_CertificateSignatureCheck);

			Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);

			Element ele_KeyLength = obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		}
		else
		{
			m_objLogManager.logDebug("getSignatureOK() is null");
		}

		String strAttrRevocationCheck = "FAILED";
		// RevocationCheck is built here but attached to the result only at 230, when a certificate
		// status exists and the certificate is not a root or trusted CA. Otherwise the CRL details
		// added below never reach the output, though the result attribute is still set.
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");
		if (obj_certificateValidityVO.getCrlValidity() != null)
		{
			Element ele_CRL = obj_document.createElement("CRL");
			ele_RevocationCheck.appendChild(ele_CRL);

			if (obj_certificateValidityVO.getCrlValidity().getCrlNumber() != null)
			{
				String strCrlNumber = obj_certificateValidityVO.getCrlValidity().getCrlNumber();
				m_objLogManager.logDebug("CRL Number : " + strCrlNumber);
				Element ele_CrlNumber = obj_document.createElement("CrlNumber");
				ele_CrlNumber.setTextContent(strCrlNumber);
				ele_CRL.appendChild(ele_CrlNumber);
			}

			if (obj_certificateValidityVO.getCrlValidity().getCrlIssuer() != null)
			{
				String strIssuerName = obj_certificateValidityVO.getCrlValidity().getCrlIssuer();
				m_objLogManager.logDebug("IssuerName : " + strIssuerName);
				Element ele_IssuerName = obj_document.createElement("IssuerName");
				ele_IssuerName.setTextContent(strIssuerName);
				ele_CRL.appendChild(ele_IssuerName);
			}

			if (obj_certificateValidityVO.getCrlValidity().getThisUpdate() != null)
			{
				String strThisUpdate = obj_certificateValidityVO.getCrlValidity().getThisUpdate().toString();
				m_objLogManager.logDebug("ThisUpdate : " + strThisUpdate);
				Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_CRL.appendChild(ele_ThisUpdate);
			}

			if (obj_certificateValidityVO.getCrlValidity().getNextUpdate() != null)
			{
				String strNextUpdate = obj_certificateValidityVO.getCrlValidity().getNextUpdate().toString();
				m_objLogManager.logDebug("NextUpdate : " + strNextUpdate);
				Element ele_NextUpdate = obj_document.createElement("NextUpdate");
				ele_NextUpdate.setTextContent(strNextUpdate);
				ele_CRL.appendChild(ele_NextUpdate);
			}

			Element ele_CrlValidity = obj_document.createElement("CrlValidity");
			
			String strAttrCrlValidity = "FAILED";
			String strAttrCrlSignatureCheck = "FAILED";
			// When the CRL signature result is missing, no CrlSignatureCheck element is written.
			if (obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null && obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor() != null)
			{
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor()))
				{
					strAttrCrlSignatureCheck = "SUCCESS";
				}
				
				Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
				ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);
				
				Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
				ele_CrlSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
				m_objLogManager.logDebug("CRL Signature Algorithm : " + obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				
				ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
			}

			String strAttrCrlExpiryCheck = "FAILED";
			if (obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null && obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor() != null)
			{
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor()))
				{
					strAttrCrlExpiryCheck = "SUCCESS";
				}
				
				Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
				ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
				ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
			}

			// CrlValidity is SUCCESS only when both sub-checks were present and valid. A missing
			// sub-check leaves its value at FAILED.
			if ("SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck) && "SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck))
			{
				strAttrCrlValidity = "SUCCESS";
			}
			ele_CrlValidity.setAttribute("result", strAttrCrlValidity);

			ele_CRL.appendChild(ele_CrlValidity);
		}
		else
		{
			m_objLogManager.logDebug("obj_certificateValidityVO.getCrlValidity() is null");
		}
		// The default REVOKED stands whenever the status is missing, the holder is a root or
		// trusted CA, or the result URN matches none of the three below. Only the valid URN yields
		// GOOD.
		String strCertificateStatus = "REVOKED";
		if (obj_certificateValidityVO.getCertStatusOK() != null)
		{
			if (!obj_certificateValidityVO.isRootCaOrTrustedCA())
			{
				ele_CrlIssuerValidity.appendChild(ele_RevocationCheck);
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strCertificateStatus = "GOOD";
				}
				else if ("urn:oasis:names:tc:dss:1.0:detail:invalid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strCertificateStatus = "REVOKED";
					m_strCertValidationOverAllStatus = "NOT TRUSTED";
				}
				else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strCertificateStatus = "INDETERMINATE";
					m_strCertValidationOverAllStatus = "INDETERMINATE";
				}
				m_objLogManager.logDebug("OverAllStatus : " + m_strCertValidationOverAllStatus);

				Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogManager.logDebug("CertificateStatusCheck : " + strCertificateStatus);
			}
		}
		else
		{
			m_objLogManager.logDebug("obj_certificateValidityVO.getCertStatusOK() is null");
		}
		if ("GOOD".equalsIgnoreCase(strCertificateStatus))
		{
			strAttrRevocationCheck = "SUCCESS";
		}
		else
		{
			strAttrRevocationCheck = "FAILED";
			// A root or trusted CA passes revocation even though no status was checked. Here
			// strCertificateStatus is still the default REVOKED.
			if (obj_certificateValidityVO.isRootCaOrTrustedCA())
			{
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrRevocationCheck = "SUCCESS";
			}
		}
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		m_objLogManager.logDebug("RevocationCheck " + strAttrRevocationCheck);

		String strAttrCrlIssuerValidity = "FAILED";
		// The overall result depends only on the expiry check and the revocation check. The
		// signature check and CRL validity results are reported but do not affect it.
		if ("SUCCESS".equalsIgnoreCase(strAttrExpiryCheck) && "SUCCESS".equalsIgnoreCase(strAttrRevocationCheck))
		{
			strAttrCrlIssuerValidity = "SUCCESS";
		}
		else
		{
			strAttrCrlIssuerValidity = "FAILED";
		}
		ele_CrlIssuerValidity.setAttribute("result", strAttrCrlIssuerValidity);

		return ele_CrlIssuerValidity;
	}
	
	/**
	 * Builds a comma separated DN string (CN, OU, O, C, E) from the given subject DN object.
	 * 
	 * @param a_objSubjectDnVO
	 * @return the DN string, empty if nothing is set
	 */
	public String parseSubjectDnVO(ASC_SubjectDnVO a_objSubjectDnVO)
	{
		// Values are appended as they are, in the fixed order CN, OU, O, C, E, and null or empty
		// parts are skipped. For example, CN "A" and C "GB" give "CN=A,C=GB". A null argument or
		// an empty DN gives "".
		String str_subjectNams = "";
		if (a_objSubjectDnVO != null)
		{
			if (a_objSubjectDnVO.getCN() != null && !"".equals(a_objSubjectDnVO.getCN()))
			{
				str_subjectNams += "CN=" + a_objSubjectDnVO.getCN() + ",";
			}
			if (a_objSubjectDnVO.getOU() != null && !"".equals(a_objSubjectDnVO.getOU()))
			{
				str_subjectNams += "OU=" + a_objSubjectDnVO.getOU() + ",";
			}
			if (a_objSubjectDnVO.getO() != null && !"".equals(a_objSubjectDnVO.getO()))
			{
				str_subjectNams += "O=" + a_objSubjectDnVO.getO() + ",";
			}
			if (a_objSubjectDnVO.getC() != null && !"".equals(a_objSubjectDnVO.getC()))
			{
				str_subjectNams += "C=" + a_objSubjectDnVO.getC() + ",";
			}
			if (a_objSubjectDnVO.getEmail() != null && !"".equals(a_objSubjectDnVO.getEmail()))
			{
				str_subjectNams += "E=" + a_objSubjectDnVO.getEmail() + ",";
			}
			
			// This strips the single trailing comma left by the last part that was appended.
			if (str_subjectNams.endsWith(","))
			{
				str_subjectNams = str_subjectNams.substring(0, str_subjectNams.lastIndexOf(","));
			}
		}
		return str_subjectNams;
	}
	
	/**
	 * This function can be used to retrieve subject alternative name object from
	 * the given X509 Certificate.
	 *
	 * @param a_objX509Cert
	 * @return
	 * @throws Exception
	 */
	public String getSubjectAltName(X509Certificate a_objX509Cert) throws Exception
	{
		String str_subAltName = null;
		SubjectAltName obj_subAltName = null;
		// The cast below relies on the extension found under SubjectAltName.oid being a
		// SubjectAltName.
		V3Extension obj_v3Extension = a_objX509Cert.getExtension(SubjectAltName.oid);
		if (obj_v3Extension != null)
		{
			obj_subAltName = (SubjectAltName) obj_v3Extension;
			if (obj_subAltName != null)
			{
				if (obj_subAltName.getGeneralNames() != null)
				{
					final Enumeration names = obj_subAltName.getGeneralNames().getNames();

					// Only the first general name is used and any others are ignored. The method
					// returns null when the extension, its names, or the enumeration are missing
					// or empty.
					if ((names != null) && names.hasMoreElements())
					{
						final GeneralName gn = (GeneralName) names.nextElement();
						str_subAltName = gn.getName().toString();
						m_objLogManager.logDebug("Subject alternative name " + str_subAltName);
					}
				}
			}
		}
		return str_subAltName;
	}
}
