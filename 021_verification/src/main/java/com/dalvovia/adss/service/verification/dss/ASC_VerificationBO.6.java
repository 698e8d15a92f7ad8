package com.dalvovia.adss.service.verification.dss;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.protocol.digsig.X509IssuerSerialType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.dssx.vr.AlgorithmValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CRLContentType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CRLValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateContentType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityVerificationDetailType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateStatusType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ExtensionType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ExtensionsType;
import com.dalvovia.adss.protocol.dss.dssx.vr.OCSPContentType;
import com.dalvovia.adss.protocol.dss.dssx.vr.OCSPValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignatureValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SingleResponseType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ValidityPeriodType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationResultType;
import com.dalvovia.adss.protocol.xades.CRLIdentifierType;
import com.dalvovia.adss.protocol.xades.OCSPIdentifierType;
import com.dalvovia.adss.protocol.xades.ObjectIdentifierType;
import com.dalvovia.adss.protocol.xades.ResponderIDType;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationReportVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.x509.V3Extension;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.AuthorityInfoAccess;
import iaik.x509.extensions.AuthorityKeyIdentifier;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.CRLDistributionPoints;
import iaik.x509.extensions.CRLNumber;
import iaik.x509.extensions.CertificatePolicies;
import iaik.x509.extensions.DeltaCRLIndicator;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.FreshestCRL;
import iaik.x509.extensions.InhibitAnyPolicy;
import iaik.x509.extensions.IssuerAltName;
import iaik.x509.extensions.IssuingDistributionPoint;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.NameConstraints;
import iaik.x509.extensions.PolicyConstraints;
import iaik.x509.extensions.PolicyMappings;
import iaik.x509.extensions.SubjectAltName;
import iaik.x509.extensions.SubjectDirectoryAttributes;
import iaik.x509.extensions.SubjectInfoAccess;
import iaik.x509.extensions.SubjectKeyIdentifier;
import iaik.x509.extensions.netscape.NetscapeCertType;
import iaik.x509.extensions.qualified.QCStatements;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.SingleResponse;
import iaik.x509.ocsp.extensions.AcceptableResponses;
import iaik.x509.ocsp.extensions.ArchiveCutoff;
import iaik.x509.ocsp.extensions.CrlID;
import iaik.x509.ocsp.extensions.Nonce;
import iaik.x509.ocsp.extensions.ServiceLocator;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Maps certificate, CRL and OCSP validity results into DSS-X verification report types.
 */
public class ASC_VerificationBO 
{
	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	
	/**
	 * Builds the DSS-X CertificateValidity entry for one certificate and returns null when the
	 * validity VO is null. Each sub-result is included only when its VO field is non-null. The
	 * flag marks a CRL issuer or OCSP responder certificate, whose own issuer or responder chain
	 * is then not reported. A null report VO means neither the certificate value, revocation
	 * values nor expanded contents are included.
	 */
	private CertificateValidityType getIndividualCertificateReport(ASC_CertificateValidityVO a_objCertificateValidityVO,boolean a_bIsCrlIssuerOrOcspResponderCert,ASC_VerificationReportVO a_objVerificationReportVO)
	{
		CertificateValidityType obj_certificateValidityType = null;
		
		if(a_objCertificateValidityVO != null)
		{
			obj_certificateValidityType = new CertificateValidityType();
		
			//Certificate Identifier
			if(a_objCertificateValidityVO.getCertSerialNumber() != null)
			{
				X509IssuerSerialType obj_issuerSerialType = new X509IssuerSerialType();
				// The serial number string must be decimal digits. BigInteger(String) parses base
				// 10 and throws NumberFormatException otherwise, and that exception is not caught
				// here.
				obj_issuerSerialType.setX509SerialNumber(new BigInteger(a_objCertificateValidityVO.getCertSerialNumber()));
				obj_issuerSerialType.setX509IssuerName(a_objCertificateValidityVO.getIssuerName());
				obj_certificateValidityType.setCertificateIdentifier(obj_issuerSerialType);
			}
			
			//Chaining OK
			ASC_ResultVO obj_resultChainOK = a_objCertificateValidityVO.getChainOK();
			if(obj_resultChainOK != null)
			{
				VerificationResultType obj_chainOK = new VerificationResultType();
			
				// getResultMajor() must not be null, or equalsIgnoreCase throws. Every value other
				// than the valid URI, in any case, is reported as invalid together with the error
				// message.
				if(obj_resultChainOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					obj_chainOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				}
				else
				{
					obj_chainOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_internationString = new InternationalStringType();
					obj_internationString.setValue(obj_resultChainOK.getErrorMessage());
					obj_chainOK.setResultMessage(obj_internationString);
				}			
			
				obj_certificateValidityType.setChainingOK(obj_chainOK);
			}
			
			//ValidityPeriodOK
			ASC_ResultVO obj_resultValidityPeriodOK = a_objCertificateValidityVO.getValidityPeriodOK();
			if(obj_resultValidityPeriodOK != null)
			{
				VerificationResultType obj_validityPeriodOK = new VerificationResultType();
			
				if(obj_resultValidityPeriodOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					obj_validityPeriodOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				}
				else
				{
					obj_validityPeriodOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_validityPeriodErrorMsg = new InternationalStringType();
					obj_validityPeriodErrorMsg.setValue(obj_resultValidityPeriodOK.getErrorMessage());
					obj_validityPeriodOK.setResultMessage(obj_validityPeriodErrorMsg);
				}			
			
				obj_certificateValidityType.setValidityPeriodOK(obj_validityPeriodOK);
			}
			
			//extension OK
			ASC_ResultVO obj_resultExtensionOK = a_objCertificateValidityVO.getExtensionOK();
			if(obj_resultExtensionOK != null)
			{
				VerificationResultType obj_ExtensionOK = new VerificationResultType();
			
				if(obj_resultExtensionOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					// Because the test ignores case, this copies the caller's casing of the valid
					// URI, whereas the other checks write the fixed constant.
					obj_ExtensionOK.setResultMajor(obj_resultExtensionOK.getResultMajor());
				}
				else
				{
					obj_ExtensionOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_ExtensionErrorMsg = new InternationalStringType();
					obj_ExtensionErrorMsg.setValue(obj_resultExtensionOK.getErrorMessage());
					obj_ExtensionOK.setResultMessage(obj_ExtensionErrorMsg);
				}			
			
				obj_certificateValidityType.setExtensionsOK(obj_ExtensionOK);
			}
			
		
			X509Certificate obj_certX509 = a_objCertificateValidityVO.getCert(); 
			if(obj_certX509 != null)
			{
				obj_certificateValidityType.setSubject(obj_certX509.getSubjectDN().toString());
			
				//certificate value
				if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getIncludeCertificateValues()))
				{
					try
					{
						obj_certificateValidityType.setCertificateValue(obj_certX509.getEncoded());
					}
					catch(Exception ex)
					{
						// An encoding failure only drops CertificateValue; the rest of the report
						// is still built.
						m_objLogManager.logException(ex.getMessage(), ex);
					}
				}
			
				//certificate content
				if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getExpandBinaryValues()))
				{
					// Expanded content is built only when the report asks for binary values to be
					// expanded.
					CertificateContentType obj_certificateContentType = new CertificateContentType();
					
					obj_certificateContentType.setIssuer(obj_certX509.getIssuerDN().getName());
					obj_certificateContentType.setSerialNumber(obj_certX509.getSerialNumber());
					obj_certificateContentType.setSubject(obj_certX509.getSubjectDN().getName());
				
					GregorianCalendar obj_calenderNotBefore = new GregorianCalendar();
					obj_calenderNotBefore.setTime(obj_certX509.getNotBefore());
					XMLGregorianCalendar obj_xmlGregorianCalendarNotBefore = null;
					try
					{
						// If the factory cannot be created, NotBefore stays null and the validity
						// period is still attached with it missing; NotAfter below behaves the
						// same way.
						obj_xmlGregorianCalendarNotBefore = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calenderNotBefore);
					}
					catch(Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(), ex);
					}
					
					GregorianCalendar obj_calenderNotAfter = new GregorianCalendar();
					obj_calenderNotAfter.setTime(obj_certX509.getNotAfter());
					XMLGregorianCalendar obj_xmlGregorianCalendarNotAfter = null;
					try
					{
						obj_xmlGregorianCalendarNotAfter = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calenderNotAfter);
					}
					catch(Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(), ex);
					}
								
					ValidityPeriodType obj_certValidityPeriod = new ValidityPeriodType();
					obj_certValidityPeriod.setNotBefore(obj_xmlGregorianCalendarNotBefore);
					obj_certValidityPeriod.setNotAfter(obj_xmlGregorianCalendarNotAfter);
					
					obj_certificateContentType.setValidityPeriod(obj_certValidityPeriod);
				
					
					// getVersion() is one-based, so a v3 certificate yields 3. The string
					// concatenation is only there to feed BigInteger(String).
					obj_certificateContentType.setVersion(new BigInteger(obj_certX509.getVersion()+""));
					obj_certificateContentType.setSignatureAlgorithm(obj_certX509.getSigAlgName());
				
					//Extensions
					ExtensionsType obj_extensionsType = new ExtensionsType();
					ExtensionType obj_extensionType = null;
					// With no extensions, the certificate content has no Extensions element at
					// all, rather than an empty one.
					if(obj_certX509.hasExtensions())
					{
						// get list of certificate extensions
						Enumeration obj_enum = obj_certX509.listExtensions();
						while (obj_enum.hasMoreElements())
						{
							// get reference to extension
							V3Extension obj_v3Extension = (V3Extension)obj_enum.nextElement();
							
							obj_extensionType = new ExtensionType();
							com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
							obj_identifierType.setValue(obj_v3Extension.getName());
							ObjectIdentifierType obj_objIdentifierType = new ObjectIdentifierType();
							obj_objIdentifierType.setIdentifier(obj_identifierType);
							obj_extensionType.setExtnId(obj_objIdentifierType);
							obj_extensionType.setCritical(obj_v3Extension.isCritical());
														
							// The try is per extension. If building the value fails, the entry is
							// still added with its id and critical flag but without ExtnValue, and
							// the remaining extensions are still processed.
							try
							{
								// Each extension value gets its own DOM document, and the element
								// created from it is the one placed in ExtnValue.
								Document obj_doc = ASC_VerificationBO.createDocument();
								Element obj_elem = null;
								
								if (obj_v3Extension instanceof AuthorityKeyIdentifier)
								{
									AuthorityKeyIdentifier obj_ext = (AuthorityKeyIdentifier)obj_v3Extension;
									obj_elem = obj_doc.createElement("AuthorityKeyIdentifier");
									obj_elem.setTextContent(ASC_Util.encode(obj_ext.getKeyIdentifier()));
								}	
								else if (obj_v3Extension instanceof SubjectKeyIdentifier)
								{
									SubjectKeyIdentifier obj_ext = (SubjectKeyIdentifier)obj_v3Extension;
									obj_elem = obj_doc.createElement("SubjectKeyIdentifier");
									obj_elem.setTextContent(ASC_Util.encode(obj_ext.get()));
								}								
								else if (obj_v3Extension instanceof KeyUsage)
								{
									KeyUsage obj_ext = (KeyUsage)obj_v3Extension;
									obj_elem = obj_doc.createElement("KeyUsage");
									obj_elem.setTextContent(obj_ext.toString());									
								}								
								else if(obj_v3Extension instanceof CertificatePolicies)
								{
								   CertificatePolicies obj_ext  = (CertificatePolicies)obj_v3Extension;
								   obj_elem = obj_doc.createElement("CertificatePolicies");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof PolicyMappings)
								{
								   PolicyMappings obj_ext  = (PolicyMappings)obj_v3Extension;
								   obj_elem = obj_doc.createElement("PolicyMappings");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof SubjectAltName)
								{
								   SubjectAltName obj_ext  = (SubjectAltName)obj_v3Extension;
								   obj_elem = obj_doc.createElement("SubjectAltName");
								   obj_elem.setTextContent(obj_ext.getGeneralNames().toString());
								}								
								else if(obj_v3Extension instanceof IssuerAltName)
								{
								   IssuerAltName obj_ext  = (IssuerAltName)obj_v3Extension;
								   obj_elem = obj_doc.createElement("IssuerAltName");
								   obj_elem.setTextContent(obj_ext.getGeneralNames().toString());
								}								
								else if(obj_v3Extension instanceof SubjectDirectoryAttributes)
								{
								   SubjectDirectoryAttributes obj_ext  = (SubjectDirectoryAttributes)obj_v3Extension;
								   obj_elem = obj_doc.createElement("SubjectDirectoryAttributes");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof BasicConstraints)
								{
								   BasicConstraints  obj_ext = (BasicConstraints)obj_v3Extension;
								   String str_type = null; 
								   if(obj_ext !=  null)
								   {
								 	  // A CA is rendered with its path length, e.g. "Type=CA,
								 	  // PathLength=0". Any other certificate is rendered as
								 	  // "Type=End Entity".
								 	  if(obj_ext.ca())
									 	str_type ="Type=CA, PathLength="+obj_ext.getPathLenConstraint(); 
									  else
									 	str_type = "Type=End Entity"; 
								   }
								   obj_elem = obj_doc.createElement("BasicConstraints");
								   obj_elem.setTextContent(str_type);
								}								
								else if(obj_v3Extension instanceof NameConstraints)
								{
								   NameConstraints obj_ext =(NameConstraints)obj_v3Extension;
								   obj_elem = obj_doc.createElement("NameConstraints");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof PolicyConstraints)
								{
								   PolicyConstraints obj_ext = (PolicyConstraints)obj_v3Extension;
								   obj_elem = obj_doc.createElement("PolicyConstraints");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof ExtendedKeyUsage)
								{
								   ExtendedKeyUsage obj_ext = (ExtendedKeyUsage)obj_v3Extension;
								   obj_elem = obj_doc.createElement("ExtendedKeyUsage");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof CRLDistributionPoints)
								{
								   CRLDistributionPoints obj_ext =  (CRLDistributionPoints)obj_v3Extension;
								   obj_elem = obj_doc.createElement("CRLDistributionPoints");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof InhibitAnyPolicy)
								{
								   InhibitAnyPolicy obj_ext = (InhibitAnyPolicy)obj_v3Extension;
								   obj_elem = obj_doc.createElement("InhibitAnyPolicy");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof FreshestCRL)
								{
								   FreshestCRL obj_ext = (FreshestCRL)obj_v3Extension;
								   obj_elem = obj_doc.createElement("FreshestCRL");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof AuthorityInfoAccess)
								{
								   AuthorityInfoAccess obj_ext = (AuthorityInfoAccess)obj_v3Extension;
								   obj_elem = obj_doc.createElement("AuthorityInfoAccess");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}									
								else if(obj_v3Extension instanceof SubjectInfoAccess)
								{
								   SubjectInfoAccess obj_ext = (SubjectInfoAccess)obj_v3Extension;
								   obj_elem = obj_doc.createElement("SubjectInfoAccess");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof QCStatements)
								{
								   QCStatements obj_ext = (QCStatements)obj_v3Extension;
								   obj_elem = obj_doc.createElement("QCStatements");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof NetscapeCertType)
								{
								   NetscapeCertType obj_ext =   (NetscapeCertType)obj_v3Extension;
								   obj_elem = obj_doc.createElement("NetscapeCertType");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}
								
								com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new AnyType(); 
								obj_anyType.getAny().add(obj_elem);
								
								obj_extensionType.setExtnValue(obj_anyType);
							}
							catch(Exception ex)
							{
								m_objLogManager.logException(ex.getMessage(), ex);
							}
							
							obj_extensionsType.getExtension().add(obj_extensionType);
						}
						
						obj_certificateContentType.setExtensions(obj_extensionsType);
					}
					
					obj_certificateValidityType.setCertificateContent(obj_certificateContentType);
				}			
			}
		
			//SignatureOK
			ASC_ResultVO obj_signatureOkVO  = a_objCertificateValidityVO.getSignatureOK();
			if(obj_signatureOkVO != null)
			{
				SignatureValidityType obj_sigValidityType = new SignatureValidityType();
				VerificationResultType obj_signatureMathOK = new VerificationResultType();
			
				if(obj_signatureOkVO.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					obj_signatureMathOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				}
				else
				{
					obj_signatureMathOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_signatureMathErrorMsg = new InternationalStringType();
					obj_signatureMathErrorMsg.setValue(obj_signatureOkVO.getErrorMessage());
					obj_signatureMathOK.setResultMessage(obj_signatureMathErrorMsg);
				}			
			
				obj_sigValidityType.setSigMathOK(obj_signatureMathOK);
			
				AlgorithmValidityType obj_algoValidityType = new AlgorithmValidityType();
				// Without a certificate, SignatureOK is still reported but has no
				// SignatureAlgorithm.
				if(obj_certX509 != null)
				{
					obj_algoValidityType.setAlgorithm(obj_certX509.getSigAlgName());
				
					obj_sigValidityType.setSignatureAlgorithm(obj_algoValidityType);
				}
				
				obj_certificateValidityType.setSignatureOK(obj_sigValidityType);
			}
			
			//Certificate Status
			ASC_ResultVO obj_resultCertStatusOK = a_objCertificateValidityVO.getCertStatusOK();
			if(obj_resultCertStatusOK != null)
			{
				CertificateStatusType obj_certStatusType = new CertificateStatusType();
				VerificationResultType obj_certStatusOK = new VerificationResultType();
			
				if(obj_resultCertStatusOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					// As with ExtensionsOK, the incoming value is kept with its original casing
					// rather than replaced by the constant.
					obj_certStatusOK.setResultMajor(obj_resultCertStatusOK.getResultMajor());
				}
				else
				{
					obj_certStatusOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_certStatusErrorMsg = new InternationalStringType();
					obj_certStatusErrorMsg.setValue(obj_resultCertStatusOK.getErrorMessage());
					obj_certStatusOK.setResultMessage(obj_certStatusErrorMsg);
				}			
			
				obj_certStatusType.setCertStatusOK(obj_certStatusOK);
			
				// CertificateStatus is attached only when the revocation source is "CRL" or
				// "OCSP", compared ignoring case. With a null or any other source, the
				// CertStatusOK result built above is dropped from the report.
				if(a_objCertificateValidityVO.getRevocationSource() != null)
				{
					if(a_objCertificateValidityVO.getRevocationSource().equalsIgnoreCase("CRL"))
					{
						ASC_CrlValidityVO obj_crlvalidityVO = a_objCertificateValidityVO.getCrlValidity();
					
						// With a CRL source but no CRL validity data, the status is still
						// attached, only without RevocationEvidence.
						if(obj_crlvalidityVO != null)
						{
							CertificateStatusType.RevocationEvidence obj_revocationEvidence = new CertificateStatusType.RevocationEvidence();
							CRLValidityType obj_crlValidityType = new CRLValidityType();
						
							//CRL Value
							if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getIncludeRevocationValues()))
							{
								obj_crlValidityType.setCRLValue(obj_crlvalidityVO.getCRL());
							}
						
							CRLIdentifierType obj_crlIdentifierType = new CRLIdentifierType();
							
							obj_crlIdentifierType.setIssuer(obj_crlvalidityVO.getCrlIssuer());
							
							if(obj_crlvalidityVO.getCrlNumber() != null)
								obj_crlIdentifierType.setNumber(new BigInteger(obj_crlvalidityVO.getCrlNumber()));
							
							try
							{
								if(obj_crlvalidityVO.getThisUpdate() != null)
								{
									GregorianCalendar obj_calender = new GregorianCalendar();
									obj_calender.setTime(obj_crlvalidityVO.getThisUpdate());
									XMLGregorianCalendar obj_issueTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
								
									obj_crlIdentifierType.setIssueTime(obj_issueTimeCalender);
								}
							}
							catch(Exception ex)
							{
								m_objLogManager.logException(ex.getMessage(), ex);
							}
							
							obj_crlValidityType.setCRLIdentifier(obj_crlIdentifierType);
							
							// This stays null when the CRL signature result is absent, and the
							// null is then passed to CRLContent's Signature. Unlike the
							// certificate checks, an invalid CRL signature carries no result
							// message.
							VerificationResultType obj_crlSigVerificationResultType = null;
							if(obj_crlvalidityVO.getCrlSignatureOK() != null)
							{
								obj_crlSigVerificationResultType = new VerificationResultType();
								SignatureValidityType obj_signatureValidity = new SignatureValidityType();
								if(obj_crlvalidityVO.getCrlSignatureOK().getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
									obj_crlSigVerificationResultType.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
								else
									obj_crlSigVerificationResultType.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
								
								obj_signatureValidity.setSigMathOK(obj_crlSigVerificationResultType);
								obj_crlValidityType.setSignatureOK(obj_signatureValidity);
							}	
							
							if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getExpandBinaryValues()))
							{
								CRLContentType obj_crlContentType = new CRLContentType();
								
								obj_crlContentType.setIssuer(obj_crlvalidityVO.getCrlIssuer());
								
								try
								{
									if(obj_crlvalidityVO.getThisUpdate() != null)
									{
										GregorianCalendar obj_calender = new GregorianCalendar();
										obj_calender.setTime(obj_crlvalidityVO.getThisUpdate());
										XMLGregorianCalendar obj_crlThisUpdateTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
									
										obj_crlContentType.setThisUpdate(obj_crlThisUpdateTimeCalender);
									}
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
								
								try
								{
									if(obj_crlvalidityVO.getNextUpdate() != null)
									{
										GregorianCalendar obj_calender = new GregorianCalendar();
										obj_calender.setTime(obj_crlvalidityVO.getNextUpdate());
										XMLGregorianCalendar obj_crlNextUpdateTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
									
										obj_crlContentType.setNextUpdate(obj_crlNextUpdateTimeCalender);
									}
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
								
								obj_crlContentType.setSignature(obj_crlSigVerificationResultType);
								
								try
								{
									// The CRL is re-parsed from its stored bytes only to list its
									// extensions. A parse failure is logged and the CRL content is
									// still attached without CrlExtensions.
									X509CRL obj_x509Crl = new X509CRL(obj_crlvalidityVO.getCRL());
									if(obj_x509Crl.hasExtensions())
									{
										ExtensionsType obj_extensionsType = new ExtensionsType();
										ExtensionType obj_extensionType = null;
									
										Enumeration obj_enum = obj_x509Crl.listExtensions(); 
										
										while (obj_enum.hasMoreElements())
										{
												// get reference to extension
												V3Extension obj_v3Extension = (V3Extension)obj_enum.nextElement();
												obj_extensionType = new ExtensionType();
												com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
												obj_identifierType.setValue(obj_v3Extension.getName());
												ObjectIdentifierType obj_objIdentifierType = new ObjectIdentifierType();
												obj_objIdentifierType.setIdentifier(obj_identifierType);
												obj_extensionType.setExtnId(obj_objIdentifierType);
												obj_extensionType.setCritical(obj_v3Extension.isCritical());
											
												// Unlike the certificate loop, the CRL extension
												// loop has no per-extension try. One failing
												// extension ends the loop, and CrlExtensions is not
												// set at all, because setCrlExtensions runs only
												// after the loop.
												Document obj_doc = ASC_VerificationBO.createDocument();
												Element obj_elem = null;
											
												if (obj_v3Extension instanceof AuthorityKeyIdentifier){
													AuthorityKeyIdentifier obj_ext = (AuthorityKeyIdentifier)obj_v3Extension;
													
													obj_elem = obj_doc.createElement("AuthorityKeyIdentifier");
													obj_elem.setTextContent(ASC_Util.encode(obj_ext.getKeyIdentifier()));
												}else if(obj_v3Extension instanceof IssuerAltName){
													IssuerAltName obj_ext = (IssuerAltName)obj_v3Extension;
													
													obj_elem = obj_doc.createElement("IssuerAltName");
													obj_elem.setTextContent(obj_ext.toString());
												}else if(obj_v3Extension instanceof CRLNumber){
													CRLNumber obj_ext = (CRLNumber)obj_v3Extension;
													
													obj_elem = obj_doc.createElement("CRLNumber");
													// The CRL number is written as the decimal text of
													// its BigInteger, e.g. 42 becomes "42".
													obj_elem.setTextContent(obj_ext.getCRLNumber().toString());
												}else if(obj_v3Extension instanceof DeltaCRLIndicator){
													DeltaCRLIndicator obj_ext = (DeltaCRLIndicator)obj_v3Extension;
													obj_elem = obj_doc.createElement("DeltaCRLIndicator");
													obj_elem.setTextContent(obj_ext.toString());
												}else if(obj_v3Extension instanceof IssuingDistributionPoint){
													IssuingDistributionPoint obj_ext = (IssuingDistributionPoint)obj_v3Extension;
													obj_elem = obj_doc.createElement("IssuingDistributionPoint");
													obj_elem.setTextContent(obj_ext.toString());
												}else if(obj_v3Extension instanceof FreshestCRL){
													FreshestCRL obj_ext = (FreshestCRL)obj_v3Extension;
													obj_elem = obj_doc.createElement("FreshestCRL");
													obj_elem.setTextContent(obj_ext.toString());
												}else if(obj_v3Extension instanceof AuthorityInfoAccess){
													AuthorityInfoAccess obj_ext = (AuthorityInfoAccess)obj_v3Extension;
													obj_elem = obj_doc.createElement("AuthorityInfoAccess");
													obj_elem.setTextContent(obj_ext.toString());
												}
												
												AnyType obj_anyType = new AnyType(); 
												obj_anyType.getAny().add(obj_elem);
												
												obj_extensionType.setExtnValue(obj_anyType);
												
												obj_extensionsType.getExtension().add(obj_extensionType);
										}
										
										obj_crlContentType.setCrlExtensions(obj_extensionsType);
									}
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
							
								obj_crlValidityType.setCRLContent(obj_crlContentType);
							}
						
							//CRL certificatePathValidity
							if(!a_bIsCrlIssuerOrOcspResponderCert)
							{
								List<ASC_CertificateValidityVO> list_crlIssuerCertValidityVO = obj_crlvalidityVO.getCrlIssuerValidity();
						
								if(list_crlIssuerCertValidityVO != null && list_crlIssuerCertValidityVO.size() > 0)
								{
									CertificatePathValidityType obj_crlIssuerCertPathValidityType = new CertificatePathValidityType();
									CertificatePathValidityVerificationDetailType obj_CertificateChainValidity = new CertificatePathValidityVerificationDetailType();
								
									for(int i = 0; i < list_crlIssuerCertValidityVO.size(); i++)
									{
										CertificateValidityType obj_crlIssuerCertValidityType = getIndividualCertificateReport(list_crlIssuerCertValidityVO.get(i),true,a_objVerificationReportVO);
										obj_CertificateChainValidity.getCertificateValidity().add(obj_crlIssuerCertValidityType);
									}
								
									obj_crlIssuerCertPathValidityType.setPathValidityDetail(obj_CertificateChainValidity);
								
									obj_crlValidityType.setCertificatePathValidity(obj_crlIssuerCertPathValidityType);
								}
							}
						
							obj_revocationEvidence.setCRLValidity(obj_crlValidityType);
							obj_certStatusType.setRevocationEvidence(obj_revocationEvidence);
						} 		
						// Set even when the CRL validity data is null, so CertStatusOK is still
						// reported.
						obj_certificateValidityType.setCertificateStatus(obj_certStatusType);				
					}
					else if(a_objCertificateValidityVO.getRevocationSource().equalsIgnoreCase("OCSP"))
					{
						ASC_OcspValidityVO obj_ocspValidityVO = a_objCertificateValidityVO.getOcspValidity();
						
						// With an OCSP source but no OCSP validity data, the status is still
						// attached, only without RevocationEvidence.
						if(obj_ocspValidityVO != null)
						{
							CertificateStatusType.RevocationEvidence obj_revocationEvidence = new CertificateStatusType.RevocationEvidence();
							OCSPValidityType obj_ocspValidityType = new OCSPValidityType();
														
							OCSPIdentifierType obj_OcspIdentifierType = new OCSPIdentifierType();
							
							try
							{
								GregorianCalendar obj_calender = new GregorianCalendar();
								// A null ProducedAt makes setTime throw, which the catch absorbs,
								// so the identifier is sent without ProducedAt.
								obj_calender.setTime(obj_ocspValidityVO.getOcspProducedAt());
								XMLGregorianCalendar obj_issueTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
							
								obj_OcspIdentifierType.setProducedAt(obj_issueTimeCalender);
							}
							catch(Exception ex)
							{
								m_objLogManager.logException(ex.getMessage(), ex);
							}
							
							ResponderIDType obj_responderIdType = new ResponderIDType();
							obj_responderIdType.setByName(obj_ocspValidityVO.getOcspResponderID());
							obj_OcspIdentifierType.setResponderID(obj_responderIdType);
							
							obj_ocspValidityType.setOCSPIdentifier(obj_OcspIdentifierType);
							
							// The raw OCSP bytes are included only when revocation values are
							// requested.
							if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getIncludeRevocationValues()))
							{
								obj_ocspValidityType.setOCSPValue(obj_ocspValidityVO.getOcspValue());
							}
							
							if(obj_ocspValidityVO.getSignatureOK() != null)
							{
								VerificationResultType obj_verificationResultType = new VerificationResultType();
								SignatureValidityType obj_ocspSignatureValidity = new SignatureValidityType();
								if(obj_ocspValidityVO.getSignatureOK().getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
									obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
								else
									obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
								
								obj_ocspSignatureValidity.setSigMathOK(obj_verificationResultType);
								obj_ocspValidityType.setSignatureOK(obj_ocspSignatureValidity);
							}
						
							if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getExpandBinaryValues()))
							{
								OCSPContentType obj_ocspContentType = new OCSPContentType();
								
								try
								{
									GregorianCalendar obj_calender = new GregorianCalendar();
									obj_calender.setTime(obj_ocspValidityVO.getOcspProducedAt());
									XMLGregorianCalendar obj_ocspProduceTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
								
									obj_ocspContentType.setProducedAt(obj_ocspProduceTimeCalender);
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
								
								obj_ocspContentType.setResponderID(obj_ocspValidityVO.getOcspResponderID());
								
								BasicOCSPResponse obj_basicOcspResp = null;
								try
								{
									// The value is first parsed as a full OCSPResponse and cast to
									// BasicOCSPResponse; any failure, including a
									// ClassCastException for a non-basic response type, falls back
									// to parsing the same bytes as a bare BasicOCSPResponse. If
									// that also fails the outer catch logs it, and the content is
									// still attached with only ProducedAt and ResponderID.
									try
									{
										OCSPResponse obj_ocspResponse = new OCSPResponse(obj_ocspValidityVO.getOcspValue());
										obj_basicOcspResp = (BasicOCSPResponse)obj_ocspResponse.getResponse();
									}
									catch(Exception ex)
									{
										m_objLogManager.logInfo("Cannot build OCSP Response object, trying to build Basic OCSP Response object");
										obj_basicOcspResp = new BasicOCSPResponse(obj_ocspValidityVO.getOcspValue());
									}
								
									// If both parses failed, obj_basicOcspResp is null and this
									// call throws into the outer catch, so no extensions or
									// responses are reported.
									if(obj_basicOcspResp.hasExtensions())
									{
										ExtensionsType obj_extensionsType = new ExtensionsType();
										ExtensionType obj_extensionType = null;
									
										// get list of response extensions
										Enumeration obj_enum = obj_basicOcspResp.listExtensions();
										while (obj_enum.hasMoreElements())
										{
											// get reference to extension
											V3Extension obj_v3Extension = (V3Extension)obj_enum.nextElement();
											obj_extensionType = new ExtensionType();
											com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
											obj_identifierType.setValue(obj_v3Extension.getName());
											ObjectIdentifierType obj_objIdentifierType = new ObjectIdentifierType();
											obj_objIdentifierType.setIdentifier(obj_identifierType);
											obj_extensionType.setExtnId(obj_objIdentifierType);
											obj_extensionType.setCritical(obj_v3Extension.isCritical());
											
											Document obj_doc = ASC_VerificationBO.createDocument();
											Element obj_elem = null;
											
											if(obj_v3Extension instanceof Nonce)
											{
												Nonce obj_ext =  (Nonce)obj_v3Extension;
												obj_elem = obj_doc.createElement("Nonce");
												obj_elem.setTextContent(obj_ext.toString());												
											}
											else if(obj_v3Extension instanceof CrlID)
											{
												CrlID obj_ext =  (CrlID)obj_v3Extension;
												obj_elem = obj_doc.createElement("CrlID");
												obj_elem.setTextContent(obj_ext.toString());												
											}
											else if(obj_v3Extension instanceof AcceptableResponses)
											{
												AcceptableResponses obj_ext = (AcceptableResponses) obj_v3Extension;
												obj_elem = obj_doc.createElement("AcceptableResponses");
												obj_elem.setTextContent(obj_ext.toString());												
											}
											else if(obj_v3Extension instanceof ArchiveCutoff)
											{
												ArchiveCutoff obj_ext =  (ArchiveCutoff)obj_v3Extension;
												obj_elem = obj_doc.createElement("ArchiveCutoff");
												obj_elem.setTextContent(obj_ext.toString());												
											}
											else if (obj_v3Extension instanceof ServiceLocator)
											{
												ServiceLocator obj_ext = (ServiceLocator)obj_v3Extension;
												obj_elem = obj_doc.createElement("ServiceLocator");
												obj_elem.setTextContent(obj_ext.toString());
											}
												
											com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new AnyType(); 
											obj_anyType.getAny().add(obj_elem);
											
											obj_extensionType.setExtnValue(obj_anyType);
											obj_extensionsType.getExtension().add(obj_extensionType);
										}
								
										obj_ocspContentType.setResponseExtensions(obj_extensionsType);					
									}
								
									OCSPContentType.Responses obj_ocspResponses = new OCSPContentType.Responses();							
									SingleResponseType obj_singleResponseType = null;
								
									SingleResponse[] obj_arrSigleResponse = obj_basicOcspResp.getSingleResponses();
									for(int i = 0; i < obj_arrSigleResponse.length; i++)
									{
										obj_singleResponseType = new SingleResponseType();
									
										// map the OCSP cert status code to its DSS-X status URI
										VerificationResultType obj_verificationResultType = new VerificationResultType();
										// Only codes 1, 2 and 3 are mapped; any other code leaves
										// ResultMajor unset on this single response's CertStatus.
										if(obj_arrSigleResponse[i].getCertStatus().getCertStatus() == 1)
											obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:good");
										else if(obj_arrSigleResponse[i].getCertStatus().getCertStatus() == 2)
											obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:revoked");
										else if(obj_arrSigleResponse[i].getCertStatus().getCertStatus() == 3)
											obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:unknown");
										obj_singleResponseType.setCertStatus(obj_verificationResultType);
										 
										if(obj_arrSigleResponse[i].getThisUpdate() != null)
										{
											GregorianCalendar obj_calender = new GregorianCalendar();
											obj_calender.setTime(obj_arrSigleResponse[i].getThisUpdate());
											// A DatatypeFactory failure here is not caught per
											// response; it aborts the whole loop through the outer
											// catch, so Responses is never set, even for the
											// single responses already built.
											XMLGregorianCalendar obj_ThisUpdateTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
										
											obj_singleResponseType.setThisUpdate(obj_ThisUpdateTimeCalender);
										}
																					
										if(obj_arrSigleResponse[i].getNextUpdate() != null)
										{
											GregorianCalendar obj_calender = new GregorianCalendar();
											obj_calender.setTime(obj_arrSigleResponse[i].getNextUpdate());
											XMLGregorianCalendar obj_crlNextUpdateTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
										
											obj_singleResponseType.setNextUpdate(obj_crlNextUpdateTimeCalender);
										}
										
										// Per-response extensions use the same mapping as the
										// response-level extensions above.
										if(obj_arrSigleResponse[i].hasExtensions())
										{
											ExtensionsType obj_extensionsType = new ExtensionsType();
											ExtensionType obj_extensionType = null;
										
											// get list of single response extensions
											Enumeration obj_enum = obj_arrSigleResponse[i].listExtensions();
											while (obj_enum.hasMoreElements())
											{
												// get reference to extension
												V3Extension obj_v3Extension = (V3Extension)obj_enum.nextElement();
												obj_extensionType = new ExtensionType();
												com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
												obj_identifierType.setValue(obj_v3Extension.getName());
												ObjectIdentifierType obj_objIdentifierType = new ObjectIdentifierType();
												obj_objIdentifierType.setIdentifier(obj_identifierType);
												obj_extensionType.setExtnId(obj_objIdentifierType);
												obj_extensionType.setCritical(obj_v3Extension.isCritical());
											
												Document obj_doc = ASC_VerificationBO.createDocument();
												Element obj_elem = null;
												
												if(obj_v3Extension instanceof Nonce)
												{
													Nonce obj_ext =  (Nonce)obj_v3Extension;
													obj_elem = obj_doc.createElement("Nonce");
													obj_elem.setTextContent(obj_ext.toString());												
												}
												else if(obj_v3Extension instanceof CrlID)
												{
													CrlID obj_ext =  (CrlID)obj_v3Extension;
													obj_elem = obj_doc.createElement("CrlID");
													obj_elem.setTextContent(obj_ext.toString());												
												}
												else if(obj_v3Extension instanceof AcceptableResponses)
												{
													AcceptableResponses obj_ext = (AcceptableResponses) obj_v3Extension;
													obj_elem = obj_doc.createElement("AcceptableResponses");
													obj_elem.setTextContent(obj_ext.toString());												
												}
												else if(obj_v3Extension instanceof ArchiveCutoff)
												{
													ArchiveCutoff obj_ext =  (ArchiveCutoff)obj_v3Extension;
													obj_elem = obj_doc.createElement("ArchiveCutoff");
													obj_elem.setTextContent(obj_ext.toString());												
												}
												else if (obj_v3Extension instanceof ServiceLocator)
												{
													ServiceLocator obj_ext = (ServiceLocator)obj_v3Extension;
													obj_elem = obj_doc.createElement("ServiceLocator");
													obj_elem.setTextContent(obj_ext.toString());
												}
													
												com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new AnyType(); 
												obj_anyType.getAny().add(obj_elem);
												
												obj_extensionType.setExtnValue(obj_anyType);
												obj_extensionsType.getExtension().add(obj_extensionType);
											}
										
											obj_singleResponseType.setSingleExtensions(obj_extensionsType);
										}
										
										obj_ocspResponses.getSingleResponse().add(obj_singleResponseType);
									}
								
									obj_ocspContentType.setResponses(obj_ocspResponses);
									
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
								
								obj_ocspValidityType.setOCSPContent(obj_ocspContentType);
							}
						
							//OCSP certificatePathValidity
							if(!a_bIsCrlIssuerOrOcspResponderCert)
							{
								// The list is untyped, so each entry is cast to
								// ASC_CertificateValidityVO when it is read.
								List lst_ocspResponderCertValidityVO = obj_ocspValidityVO.getOcspResponderValidity();
						
								if(lst_ocspResponderCertValidityVO != null && lst_ocspResponderCertValidityVO.size() > 0)
								{
									CertificatePathValidityType obj_OcspResponderCertPathValidityType = new CertificatePathValidityType();
									CertificatePathValidityVerificationDetailType obj_CertificateChainValidity = new CertificatePathValidityVerificationDetailType();
								
									for(int i = 0; i < lst_ocspResponderCertValidityVO.size(); i++)
									{
										CertificateValidityType obj_ocspResponderCertValidityType = getIndividualCertificateReport((ASC_CertificateValidityVO)lst_ocspResponderCertValidityVO.get(i),true,a_objVerificationReportVO);
									
										X509IssuerSerialType obj_issuerSerial =  new X509IssuerSerialType();
									
										// getCert() must be non-null for every responder entry;
										// unlike the main certificate path there is no null check
										// here, so a NullPointerException would leave this method.
										// The CertificateIdentifier is overwritten on each pass,
										// so with two responder certificates the path carries the
										// identifier of the second one only.
										obj_issuerSerial.setX509SerialNumber(((ASC_CertificateValidityVO)lst_ocspResponderCertValidityVO.get(i)).getCert().getSerialNumber());
										obj_issuerSerial.setX509IssuerName(((ASC_CertificateValidityVO)lst_ocspResponderCertValidityVO.get(i)).getCert().getIssuerDN().getName());
									
										obj_OcspResponderCertPathValidityType.setCertificateIdentifier(obj_issuerSerial);
									
										obj_CertificateChainValidity.getCertificateValidity().add(obj_ocspResponderCertValidityType);
									}
								
									obj_OcspResponderCertPathValidityType.setPathValidityDetail(obj_CertificateChainValidity);
								
									obj_ocspValidityType.setCertificatePathValidity(obj_OcspResponderCertPathValidityType);
								}
							}
						
							obj_revocationEvidence.setOCSPValidity(obj_ocspValidityType);
							obj_certStatusType.setRevocationEvidence(obj_revocationEvidence);
						} 
						// Set even when the OCSP validity data is null, so CertStatusOK is still
						// reported.
						obj_certificateValidityType.setCertificateStatus(obj_certStatusType);
					}
				}			
			}			
		}					
		// Null only when the input VO was null; otherwise an entry with whatever sub-results were
		// available.
		return obj_certificateValidityType;
	}
	
}
