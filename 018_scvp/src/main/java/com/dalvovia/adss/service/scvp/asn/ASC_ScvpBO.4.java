package com.dalvovia.adss.service.scvp.asn;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.protocol.scvp.ASC_Constants;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.asn1.structures.GeneralName;
import iaik.x509.V3Extension;
import iaik.x509.extensions.SubjectAltName;
import java.io.ByteArrayOutputStream;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the XML transaction log for SCVP responses. Each response adds one ScvpTransactionDetail
 * under a single ScvpTransactionsDetail root.
 */
public class ASC_ScvpBO
{
	private ASC_LogManager 	m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * This is the default overall status. A summary reads TRUSTED only when the response status is
	 * true, and this field is never changed here.
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";
	/**
	 * The main method which will extract TransactionDetail from CertPathValidationDetailLst(objects array) 
	 * @param a_listScvpResponseVO the SCVP response VOs.
	 * @param a_objScvpRequestVO the SCVP request VO.
	 * @return the transaction log detail
	 */

	public byte[] getTransactionLogDetail(List<ASC_ScvpResponseVO> a_listScvpResponseVO, ASC_ScvpRequestVO a_objScvpRequestVO)
	{
		// The stream is declared outside the try, so a failure still returns the bytes written so
		// far (often an empty array) rather than null.
		ByteArrayOutputStream obj_ByteArrayOutputStream = new ByteArrayOutputStream();
		try
		{
			m_objLogger.logDebug("Generating transaction detail");
			m_objLogger.logDebug("Number of certificates :  " + a_listScvpResponseVO.size());
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;

			docBuilder = factory.newDocumentBuilder();
			Document obj_document = docBuilder.newDocument();
			Element ele_ScvpTransactionsDetail  = obj_document.createElement("ScvpTransactionsDetail");
			List<String> lst_certChecks = a_objScvpRequestVO.getCertChecks();
			// When the request has no cert checks, no detail is built and the output holds only
			// the root element.
			if (lst_certChecks != null && lst_certChecks.size() > 0)
			{
				// A request that names neither the built status-checked path nor the built valid
				// path goes through the DPD variant. A request naming either one gets the full
				// path detail.
				if (!lst_certChecks.contains(ASC_Constants.id_stc_build_status_checked_pkc_path) && !lst_certChecks.contains(ASC_Constants.id_stc_build_valid_pkc_path))
				{
					for(ASC_ScvpResponseVO obj_scvpResponseVO : a_listScvpResponseVO)
					{
						Element ele_ScvpTransactionDetail = getScvpTransactonDetailElementForDPD(obj_scvpResponseVO, a_objScvpRequestVO, obj_document);
						// A response with nothing to report gives null and is left out of the log.
						if (ele_ScvpTransactionDetail != null)
						{
							ele_ScvpTransactionsDetail.appendChild(ele_ScvpTransactionDetail);
						}
					}
				}
				else
				{
					for(ASC_ScvpResponseVO obj_scvpResponseVO : a_listScvpResponseVO)
					{
						Element ele_ScvpTransactionDetail = getScvpTransactonDetailElement(obj_scvpResponseVO, a_objScvpRequestVO, obj_document);
						if (ele_ScvpTransactionDetail != null)
						{
							ele_ScvpTransactionsDetail.appendChild(ele_ScvpTransactionDetail);
						}
					}
				}
			}
			else
			{
				m_objLogger.logDebug("Cert checks list is null");
			}
			
			// The root is attached even when it has no children.
			obj_document.appendChild(ele_ScvpTransactionsDetail);
			
			
			TransformerFactory tranFactory = TransformerFactory.newInstance();
		        Transformer aTransformer = tranFactory.newTransformer();
		        Source src = new DOMSource(obj_document);
		        Result result = new StreamResult(obj_ByteArrayOutputStream);
		        // The document is serialised with the transformer's default output settings.
		        aTransformer.transform(src, result);
		}
		catch (Exception ex)
		{
			// Any failure is logged and not rethrown, including a null response list, which throws
			// on the size call above.
			m_objLogger.logException("Failed to generate transaction log", ex);
		}
		return obj_ByteArrayOutputStream.toByteArray();
	}
	
	/**
	 * Builds the detail for one response from its path validation list when that list has entries.
	 * Otherwise it falls back to the first untrusted certificate. It returns null when both are
	 * empty.
	 */
	private Element getScvpTransactonDetailElement(ASC_ScvpResponseVO a_objScvpResponseVO, ASC_ScvpRequestVO a_objScvpRequestVO, 
			Document obj_document) throws Exception
	{
		String strSubjectName = ""; 		//SUBJECT NAME
		String strValidFrom = ""; 			//VALID FROM
		String strValidTo = "";				//VALID TO
		String strSerialNumber = "";		//SERIAL NUMBER
		String strIssuerName = "";			//ISSUER NAME
		String strTrustedCaFriendlyName = "";
		String strCaValidationPolicy = "";
		
		strTrustedCaFriendlyName = a_objScvpResponseVO.getCaFreindlyName();
		Element ele_ScvpTransactionDetail = null;
		List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = a_objScvpResponseVO.getCertPathValidationDetail(); 
		if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0){
			ele_ScvpTransactionDetail  = obj_document.createElement("ScvpTransactionDetail");
			
			m_objLogger.logDebug("CertPathValidationDetail size : " + obj_lstCertPathValidationDetail.size());
			// The first entry supplies the wrap-up status written at the end.
			ASC_CertificateValidityVO obj_certificateValidityVO = obj_lstCertPathValidationDetail.get(0);
			
			//STEP 1. CERTIFICATE PATH VALIDATION SUMMARY
			m_objLogger.logDebug("certificatePathValidationSummary");
			// The first certificate of the trusted chain is taken as the target. A null or empty
			// chain array throws here and aborts the whole log.
			iaik.x509.X509Certificate obj_X509Cert = a_objScvpResponseVO.getTrustedCertificateChain()[0];
			if(obj_X509Cert != null)
			{
				strSubjectName = obj_X509Cert.getSubjectDN().getName();
				m_objLogger.logDebug("Target certificate subject name : " + strSubjectName);

				// An empty subject DN falls back to the first subject alternative name, which may
				// itself be null.
				if (strSubjectName == null || strSubjectName.isEmpty())
				{
					strSubjectName = getSubjectAltName(obj_X509Cert);
					m_objLogger.logDebug("Subject alternative name: " + strSubjectName);
				}

				strValidFrom = obj_X509Cert.getNotBefore().toString();
				m_objLogger.logDebug("Target certificate valid from : " + strValidFrom);
				
				strValidTo  = obj_X509Cert.getNotAfter().toString();
				m_objLogger.logDebug("Target certificate valid to : " + strValidTo);
				
				// The serial is written in lowercase hex with no leading zeros, so serial 255
				// becomes "ff".
				strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
				m_objLogger.logDebug("Target certificate serial number : " + strSerialNumber);
				
				strIssuerName = obj_X509Cert.getIssuerDN().getName();
				m_objLogger.logDebug("Target certificate isssuer name : " + strIssuerName);
				
				// The issuer CN is only logged and is not written to the output.
				String strIssuerCN = ASC_Util.getSubjectAttributeValue(strIssuerName, "CN");
				m_objLogger.logDebug("Target certificate isssuer common name " + strIssuerCN);
				
				ASC_ScvpProfileVO obj_scvpProfileVO = ASC_ScvpBootStrap.getScvpProfile(a_objScvpRequestVO.getProfileId());
				String[] str_arrCertificationAuthorityId = null;
	            if( obj_scvpProfileVO != null ){
	            	str_arrCertificationAuthorityId = obj_scvpProfileVO.getSubjectDN();
	            }

				// With no profile, or no configured DNs, the policy stays empty and its element is
				// left out below.
				if(str_arrCertificationAuthorityId != null && str_arrCertificationAuthorityId.length > 0)
				{
					strCaValidationPolicy = "PEER";
					for(int i=0; i< str_arrCertificationAuthorityId.length; i++)
					{
						// Only the issuer DN is normalised; profile entries are compared as
						// configured, ignoring case. A match marks the CA LOCAL, otherwise it
						// stays PEER.
						if(str_arrCertificationAuthorityId[i].equalsIgnoreCase(removeExtraSpaces(strIssuerName)))
						{
							strCaValidationPolicy = "LOCAL";
							break;
						}
					}
					
					m_objLogger.logDebug("CaValidtaionPolicy = "+ strCaValidationPolicy);
				}
			}
			Element ele_CertificatePathValidationSummary 	= obj_document.createElement("CertificatePathValidationSummary");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
			
			Element ele_SubjectName 						= obj_document.createElement("SubjectName");
			ele_SubjectName.setTextContent(strSubjectName);
			ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);
	
			Element ele_SerialNumber	 					= obj_document.createElement("SerialNumber");
			ele_SerialNumber.setTextContent(strSerialNumber);
			ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);
			
			Element ele_ValidFrom				 			= obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);
			
			Element ele_ValidTo							 	= obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);
			
			Element ele_IssuerName						 = obj_document.createElement("IssuerName");
			ele_IssuerName.setTextContent(strIssuerName);
			ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);
			
			// The friendly name and validation policy elements are written only when they are
			// non-empty.
			if(strTrustedCaFriendlyName != null && !strTrustedCaFriendlyName.equals(""))
			{
				Element ele_TrustedCaFriendlyName			 = obj_document.createElement("CaFriendlyName");
				ele_TrustedCaFriendlyName.setTextContent(strTrustedCaFriendlyName);
				ele_CertificatePathValidationSummary.appendChild(ele_TrustedCaFriendlyName);
			}

			if(strCaValidationPolicy != null && !strCaValidationPolicy.equals(""))
			{
				Element ele_CaValidationPolicy			 = obj_document.createElement("CaValidationPolicy");
				ele_CaValidationPolicy.setTextContent(strCaValidationPolicy);
				ele_CertificatePathValidationSummary.appendChild(ele_CaValidationPolicy);
			}
			
			if(a_objScvpRequestVO.getValidationTime() != null){
				Element ele_ValidationTime 					= obj_document.createElement("ValidationTime");
				m_objLogger.logDebug("validation time : " + a_objScvpRequestVO.getValidationTime().toString());
				ele_ValidationTime.setTextContent(a_objScvpRequestVO.getValidationTime().toString());
				ele_CertificatePathValidationSummary.appendChild(ele_ValidationTime);
			}
			
			//check for error code
			if(a_objScvpResponseVO.getErrorCode() != null && !a_objScvpResponseVO.getErrorCode().isEmpty())
			{
				Element ele_ErrorCode = obj_document.createElement("ErrorCode");
				ele_ErrorCode.setTextContent(a_objScvpResponseVO.getErrorCode());
				ele_CertificatePathValidationSummary.appendChild(ele_ErrorCode);
			}
			if(a_objScvpResponseVO.getErrorMessage() != null && !a_objScvpResponseVO.getErrorMessage().isEmpty())
			{
				Element ele_ErrorMessage = obj_document.createElement("ErrorMessage");
				ele_ErrorMessage.setTextContent(a_objScvpResponseVO.getErrorMessage());
				ele_CertificatePathValidationSummary.appendChild(ele_ErrorMessage);
			}
			
			int i_pathLegth = 0;
			if(a_objScvpResponseVO.getMaxPathLength() != null) {
				i_pathLegth = Integer.parseInt(a_objScvpResponseVO.getMaxPathLength());
			}
			
			//STEP 2. CERTIFICATE PATH VALIDITY DETAIL
			Element ele_CertificatePathValidityDetail 		= obj_document.createElement("CertificatePathValidityDetail");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidityDetail);
			
			//CERT VALIDITY INITIALIZATION
			if(a_objScvpResponseVO.getRequireExplicitPolicy() != null && a_objScvpResponseVO.getInhibitPolicyMapping() != null &&
					a_objScvpResponseVO.getInhibitAnyPolicy() != null)
			{
				ele_CertificatePathValidityDetail.appendChild(getInitialisationElement(a_objScvpResponseVO, obj_document));
			}

			for(int i = 0; i < obj_lstCertPathValidationDetail.size(); i++)
			{
				ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(i);
				// Null entries are skipped, so there can be fewer CertificateValidity elements
				// than list entries.
				if(obj_certValidityVO != null)
				{
					//CERTIFICATE VALIDITY
					m_objLogger.logDebug("certificateValidity element - " +i);
					Element ele_CertificateValidity	= getCertValidityElement(obj_certValidityVO, a_objScvpRequestVO, obj_document);
					ele_CertificatePathValidityDetail.appendChild(ele_CertificateValidity);
				}
			}
			
			//OVERALL STATUS
			String strOverallStatus = m_strCertValidationOverAllStatus;
			if(a_objScvpResponseVO.getStatus()) {
				strOverallStatus = "TRUSTED";
			}
			
			// OverallStatus is appended after the optional and error elements, so it is always the
			// last child of the summary.
			Element ele_OverallStatus						= obj_document.createElement("OverallStatus");
			ele_OverallStatus.setTextContent(strOverallStatus);
			ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
			
			m_objLogger.logDebug("OverAllStatus  " + strOverallStatus);
			
			if (obj_certificateValidityVO.getWrapupStatus() != null )
			{
				//WRAP UP RESULT
				String str_attrWrapUp = "FAILED";
				// Any non-null value other than "true" (case ignored) gives FAILED. A null status
				// leaves out WrapUp altogether.
				if ( "true".equalsIgnoreCase(obj_certificateValidityVO.getWrapupStatus()) )
				{
					str_attrWrapUp = "SUCCESS";
				}
				
				Element ele_WrapUp = obj_document.createElement("WrapUp");
				ele_WrapUp.setAttribute("result", str_attrWrapUp);
				ele_CertificatePathValidityDetail.appendChild(ele_WrapUp);
			}
			
		}else if (a_objScvpResponseVO.getUntrustedCertificateChain() != null && a_objScvpResponseVO.getUntrustedCertificateChain().length > 0){

			iaik.x509.X509Certificate[] obj_x509CertificateChain = a_objScvpResponseVO.getUntrustedCertificateChain();
			ele_ScvpTransactionDetail  =	getTrustBuildFailedElement(obj_document, obj_x509CertificateChain[0]);
		}
			
			  
		return ele_ScvpTransactionDetail;
	}
	
	/**
	 * Returns the first general name of the subject alternative name extension as text. Returns
	 * null when the extension or its names are absent.
	 */
	public String getSubjectAltName(iaik.x509.X509Certificate a_objX509Cert)
	throws Exception
	{
		String str_subAltName = null;
		V3Extension obj_v3Extension = a_objX509Cert.getExtension(SubjectAltName.oid);
		if (obj_v3Extension != null)
		{
			SubjectAltName obj_subAltName = (SubjectAltName) obj_v3Extension;
			if (obj_subAltName != null && obj_subAltName.getGeneralNames() != null && obj_subAltName.getGeneralNames().getNames() != null
					&& obj_subAltName.getGeneralNames().getNames().hasMoreElements())
			{
				GeneralName gn = (GeneralName) obj_subAltName.getGeneralNames().getNames().nextElement();
				str_subAltName = gn.getName().toString();
				
				m_objLogger.logDebug("Subject alternative name " + str_subAltName);
				
			}
		}
		return str_subAltName;
	}

	/**
	 * Normalises a DN for comparison. For example, "CN = Test  CA ,  O=Org" becomes "CN=Test
	 * CA,O=Org".
	 */
	public String removeExtraSpaces(String a_strName)
	{
		String str_newName = "";
		// Runs of whitespace collapse to one space, and leading and trailing spaces go. A null
		// name throws.
		StringTokenizer obj_stringTokenizer = new StringTokenizer(a_strName);
		while (obj_stringTokenizer.hasMoreTokens())
		{
			str_newName = str_newName + obj_stringTokenizer.nextToken();
			str_newName = str_newName + " ";
		}
		str_newName = str_newName.trim();
		// These patterns hold no regex metacharacters, so replaceAll acts as a literal replace.
		// The order keeps single spaces inside values, such as "Test CA".
		str_newName = str_newName.replaceAll(", ", ",");
		str_newName = str_newName.replaceAll(" ,", ",");
		str_newName = str_newName.replaceAll(" =", "=");
		str_newName = str_newName.replaceAll("= ", "=");
		return str_newName;
	}

	/**
	 * Builds a summary-only detail for a certificate whose trust path could not be built. It has
	 * no CA friendly name, validation policy, validity detail or wrap-up, and the status is always
	 * NOT TRUSTED.
	 */
	private Element getTrustBuildFailedElement(Document obj_document, iaik.x509.X509Certificate a_objX509Cert) throws Exception 
	{
		String strSubjectName = ""; 		//SUBJECT NAME
		String strValidFrom = ""; 			//VALID FROM
		String strValidTo = "";				//VALID TO
		String strSerialNumber = "";		//SERIAL NUMBER
		String strIssuerName = "";			//ISSUER NAME
		
		m_objLogger.logDebug("Trust building failed for [" + a_objX509Cert.getSubjectDN().getName() + "]");
		Element ele_ScvpTransactionDetail = obj_document.createElement("ScvpTransactionDetail");
		
		//STEP 1. CERTIFICATE PATH VALIDATION SUMMARY
		m_objLogger.logDebug("certificatePathValidationSummary");
		iaik.x509.X509Certificate obj_X509Cert = a_objX509Cert;
		if(obj_X509Cert != null)
		{
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogger.logDebug("Target certificate subject name : " + strSubjectName);

			if (strSubjectName == null || strSubjectName.isEmpty())
			{
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogger.logDebug("Subject alternative name: " + strSubjectName);
			}

			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogger.logDebug("Target certificate valid from : " + strValidFrom);
			
			strValidTo  = obj_X509Cert.getNotAfter().toString();
			m_objLogger.logDebug("Target certificate valid to : " + strValidTo);
			
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogger.logDebug("Target certificate serial number : " + strSerialNumber);
			
			strIssuerName = obj_X509Cert.getIssuerDN().getName();
			m_objLogger.logDebug("Target certificate isssuer name : " + strIssuerName);
		}
		Element ele_CertificatePathValidationSummary 	= obj_document.createElement("CertificatePathValidationSummary");
		ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
		
		Element ele_SubjectName 						= obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);

		Element ele_SerialNumber	 					= obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);
		
		Element ele_ValidFrom				 			= obj_document.createElement("ValidFrom");
		ele_ValidFrom.setTextContent(strValidFrom);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);
		
		Element ele_ValidTo							 	= obj_document.createElement("ValidTo");
		ele_ValidTo.setTextContent(strValidTo);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);
		
		Element ele_IssuerName						 	= obj_document.createElement("IssuerName");
		ele_IssuerName.setTextContent(strIssuerName);
		ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);

		//OVERALL STATUS
		String strOverallStatus = "NOT TRUSTED";
		
		Element ele_OverallStatus							= obj_document.createElement("OverallStatus");
		ele_OverallStatus.setTextContent(strOverallStatus);
		ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
		
		m_objLogger.logDebug("OverAllStatus  " + strOverallStatus);
		return ele_ScvpTransactionDetail;
	}

}
