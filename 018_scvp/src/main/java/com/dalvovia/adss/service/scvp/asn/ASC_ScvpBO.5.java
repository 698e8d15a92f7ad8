package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileAttributeVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.utils.Util;
import java.util.Arrays;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the XML elements of an SCVP validation report from request, response and per-certificate
 * validity data.
 */
public class ASC_ScvpBO 
{
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * Builds a ScvpTransactionDetail holding one summary whose request type is always DPD and
	 * whose overall status is always NOT TRUSTED.
	 */
	private Element getTrustBuildFailedElementDPD (Document obj_document,iaik.x509.X509Certificate a_objX509Cert) throws Exception 
	{
		String strSubjectName ="";
		String strValidFrom ="";
		String strValidTo ="";		
		String strSerialNumber = "";
		String strIssuerName = "";
		
		m_objLogger.logDebug("Trust building failed for [" +a_objX509Cert.getSubjectDN().getName()+"]");
		Element ele_ScvpTransactionDetail = obj_document.createElement("ScvpTransactionDetail");
	
		m_objLogger.logDebug("certificatePathValidationSummary");
		iaik.x509.X509Certificate obj_X509Cert =  a_objX509Cert;
		if(obj_X509Cert != null)
		{
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogger.logDebug("Target certificate subject name : " +strSubjectName);
									
			// A certificate with an empty subject DN is named by its subject alternative name
			// instead.
			if(strSubjectName == null || strSubjectName.isEmpty())
			{
				strSubjectName = getSubjectAltName(obj_X509Cert);
				
				m_objLogger.logDebug("Subject alternative name: " +strSubjectName);
			}
		
			// Dates use Date.toString, so the text depends on the JVM's default time zone.
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogger.logDebug("Target certificate valid from : " +strValidFrom);
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogger.logDebug("Target certificate valid to : " +strValidTo);
			// Serial number in lowercase hex with no leading zeros, e.g. 255 gives "ff".
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);  
			m_objLogger.logDebug("Target certificate serial number : " +strSerialNumber);
			strIssuerName = obj_X509Cert.getIssuerDN().getName();  
			m_objLogger.logDebug("Target certificate isssuer name : " +strIssuerName);
		}
												
		Element ele_CertificatePathValidationSummary = obj_document.createElement("CertificatePathValidationSummary");
		ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
						
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);
		
		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);
		
		Element ele_ValidFrom = obj_document.createElement("ValidFrom");
		ele_ValidFrom.setTextContent(strValidFrom);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);
		
		Element ele_ValidTo= obj_document.createElement("ValidTo");
		ele_ValidTo.setTextContent(strValidTo);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);
		
		Element ele_IssuerName = obj_document.createElement("IssuerName");
		ele_IssuerName.setTextContent(strIssuerName);
		ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);
					
		Element ele_RequestType = obj_document.createElement("RequestType");
		ele_RequestType.setTextContent("DPD");
		ele_CertificatePathValidationSummary.appendChild(ele_RequestType);
		
		Element ele_OverallStatus = obj_document.createElement("OverallStatus");
		ele_OverallStatus.setTextContent("NOT TRUSTED");
		ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
		m_objLogger.logDebug("OverAllStatus  NOT TRUSTED");
		
		return ele_ScvpTransactionDetail ;
	}
	/**
	 * Builds the Initialisation element from values already carried in the response. Each optional
	 * child appears only when its value is non-null, and each name list only when it is non-empty.
	 */
	private Element getInitialisationElement(ASC_ScvpResponseVO a_objScvpResponseVO,
			Document obj_document)  
	{
		m_objLogger.logDebug("Initialisation Element");
				
		Element ele_Initialisation = obj_document.createElement("Initialisation");
		ele_Initialisation.setAttribute("result", "success");
		
		Element ele_ValidPolicyTree = obj_document.createElement("ValidPolicyTree");
		// The tree text here is the fixed word "ValidPolicyTree", not a computed tree.
		ele_ValidPolicyTree.setTextContent("ValidPolicyTree");
		ele_Initialisation.appendChild(ele_ValidPolicyTree);
		
		List<ASC_SubjectDnVO> lst_permittedSN = a_objScvpResponseVO.getPermittedSubjectNames();
		
		if(lst_permittedSN != null && lst_permittedSN.size() > 0)
		{
			Element ele_PermittedSubjectNames = obj_document.createElement("PermittedSubjectNames");
			for (int i = 0; i < lst_permittedSN.size(); i++) 
			{
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectName(lst_permittedSN.get(i)));
				ele_PermittedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_PermittedSubjectNames);	
		}
		
		List<ASC_SubjectDnVO> lst_excludedSN = a_objScvpResponseVO.getExcludedSubjectNames();
		if(lst_excludedSN != null && lst_excludedSN.size() > 0)
		{
			Element ele_ExcludedSubjectNames = obj_document.createElement("ExcludedSubjectNames");
			for (int i = 0; i < lst_excludedSN.size(); i++) 
			{
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectName(lst_excludedSN.get(i)));
				ele_ExcludedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_ExcludedSubjectNames);
		}
		
		if(a_objScvpResponseVO.getRequireExplicitPolicy() != null)
		{
			Element ele_ExplicitPolicy = obj_document.createElement("ExplicitPolicy");
			ele_Initialisation.appendChild(ele_ExplicitPolicy);
			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objScvpResponseVO.getRequireExplicitPolicy());
			ele_ExplicitPolicy.appendChild(ele_InitialValue);
		}
		
		if(a_objScvpResponseVO.getInhibitAnyPolicy() != null)
		{
			Element ele_InhibitAnyPolicy = obj_document.createElement("InhibitAnyPolicy");
			ele_Initialisation.appendChild(ele_InhibitAnyPolicy);
			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objScvpResponseVO.getInhibitAnyPolicy());
			ele_InhibitAnyPolicy.appendChild(ele_InitialValue);
		}
		
		if(a_objScvpResponseVO.getInhibitPolicyMapping() != null)
		{
			Element ele_PolicyMappings = obj_document.createElement("PolicyMappings");
			ele_Initialisation.appendChild(ele_PolicyMappings);
			Element ele_InitialValue = obj_document.createElement("InitialValue");
			// The PolicyMappings element takes its value from the inhibit-policy-mapping setting.
			ele_InitialValue.setTextContent(a_objScvpResponseVO.getInhibitPolicyMapping());
			ele_PolicyMappings.appendChild(ele_InitialValue);
		}
		
		if(a_objScvpResponseVO.getMaxPathLength() != null)
		{
			Element ele_PathLength = obj_document.createElement("PathLength");
			ele_PathLength.setTextContent(a_objScvpResponseVO.getMaxPathLength());
			ele_Initialisation.appendChild(ele_PathLength);
		}
		
		return ele_Initialisation;
	}

	/**
	 * Joins the present parts in the fixed order CN, OU, O, C, E with commas only between them,
	 * e.g. CN=Test, O=Org and C=GB give "CN=Test,O=Org,C=GB". All parts null gives an empty
	 * string. The value object must not be null.
	 */
	private String parseSubjectName(ASC_SubjectDnVO a_SubjectDnVO)
	{
		String str_subjectN = new String();
		boolean isCommaInsertAlready = false;
		
		if(a_SubjectDnVO.getCN() != null)
		{
			str_subjectN += "CN=" + a_SubjectDnVO.getCN();
			isCommaInsertAlready = true;
		}
		if(a_SubjectDnVO.getOU() != null)
		{
			if(isCommaInsertAlready)
			{
				str_subjectN += ",";
			}
		
			str_subjectN += "OU=" + a_SubjectDnVO.getOU();
			isCommaInsertAlready = true;
		}
		if(a_SubjectDnVO.getO() != null)
		{
			if(isCommaInsertAlready)
			{
				str_subjectN += ",";
			}
		
			str_subjectN += "O=" + a_SubjectDnVO.getO();
			isCommaInsertAlready = true;
		}
		if(a_SubjectDnVO.getC() != null)
		{
			if(isCommaInsertAlready)
			{
				str_subjectN += ",";
			}
		
			str_subjectN += "C=" + a_SubjectDnVO.getC();
			isCommaInsertAlready = true;
		}
		if(a_SubjectDnVO.getEmail() != null)
		{
			if(isCommaInsertAlready)
			{
				str_subjectN += ",";
			}
		
			str_subjectN += "E=" + a_SubjectDnVO.getEmail();
			isCommaInsertAlready = true;
		}
		
		return str_subjectN;
	}
	/**
	 * Builds the Initialisation element from the request flags and the request's profile. Every
	 * policy counter and PathLength is always present, while the name lists appear only when
	 * non-empty.
	 */
	public  Element getInitialisationElement(int a_ipathLength,ASC_ScvpRequestVO a_objScvpRequestVO,
			Document obj_document) throws Exception
	{
		m_objLogger.logDebug("Initialisation Element");
		
		String str_attrInitialisation ="success";
				
		Element ele_Initialisation = obj_document.createElement("Initialisation");
		ele_Initialisation.setAttribute("result", str_attrInitialisation);
		
		String str_validPolicyTree = "anyPolicy";
				
		// When any-policy is inhibited the tree text is the literal "false", otherwise
		// "anyPolicy".
		if(a_objScvpRequestVO.isInhibitAnyPolicy())
		{
			str_validPolicyTree = "false";
		}
		
		Element ele_ValidPolicyTree = obj_document.createElement("ValidPolicyTree");
		ele_ValidPolicyTree.setTextContent(str_validPolicyTree);
		ele_Initialisation.appendChild(ele_ValidPolicyTree);
	
		m_objLogger.logDebug("ValidPolicyTree : " +str_validPolicyTree);
		
		ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = null;
		// The request's profile id must resolve to a profile, since its attributes are read
		// directly.
		ASC_ScvpProfileVO obj_scvpProfileVO = ASC_ScvpBootStrap.getScvpProfile(a_objScvpRequestVO.getProfileId());
		List<String> obj_lstNames = null;
		
		obj_scvpProfileAttributeVO = (ASC_ScvpProfileAttributeVO) obj_scvpProfileVO.getProfileAttributes().get("PERMITTED_SUBJECT_NAMES");
		
		// When the profile has no permitted-names attribute, no names are written, even if the
		// request carries some.
		if (obj_scvpProfileAttributeVO != null) 
		{
			// Names from the request replace the profile's names only if the profile allows it
			if("TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable())
					&& a_objScvpRequestVO.getValidationNames() != null && a_objScvpRequestVO.getValidationNames().size() > 0)
			{
				obj_lstNames = a_objScvpRequestVO.getValidationNames();
			}
			else if (obj_scvpProfileAttributeVO.getAttributeValue() != null && obj_scvpProfileAttributeVO.getAttributeValue().length() > 0)
			{
				// Profile names are colon-separated, e.g. "CN=A:CN=B" yields two names.
				// String.split drops trailing empty entries, so a value made only of colons yields
				// none and no element is written.
				String[] subjectNames = obj_scvpProfileAttributeVO.getAttributeValue().split(":");
			    obj_lstNames = Arrays.asList(subjectNames);
			}
		}
	
		if(obj_lstNames != null && obj_lstNames.size() > 0)
		{
			Element ele_PermittedSubjectNames = obj_document.createElement("PermittedSubjectNames");
			for (String str_subName : obj_lstNames) 
			{
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				m_objLogger.logDebug("Permitted SubjectName : " +str_subName);
				ele_SubjectName.setTextContent(str_subName);
				ele_PermittedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_PermittedSubjectNames);	
		}
		else
		{
			m_objLogger.logDebug("Permitted SubjectName absent");
		}
		
		// Cleared so the permitted names are not reused as excluded names when the profile has no
		// excluded attribute.
		obj_lstNames = null;
		// Excluded names come only from the profile, and request names never replace them.
		obj_scvpProfileAttributeVO = (ASC_ScvpProfileAttributeVO) obj_scvpProfileVO.getProfileAttributes().get("EXCLUDED_SUBJECT_NAMES");
		if(obj_scvpProfileAttributeVO != null)
		{
			if(obj_scvpProfileAttributeVO.getAttributeValue() != null && obj_scvpProfileAttributeVO.getAttributeValue().length() > 0)
			{
				obj_lstNames = Arrays.asList(obj_scvpProfileAttributeVO.getAttributeValue().split(":"));
			}
		}
		
		if(obj_lstNames != null && obj_lstNames.size() > 0)
		{
			Element ele_ExcludedSubjectNames = obj_document.createElement("ExcludedSubjectNames");
			for (String str_subName : obj_lstNames) 
			{
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				m_objLogger.logDebug("Excluded SubjectName : " +str_subName);
				
				ele_SubjectName.setTextContent(str_subName);
				ele_ExcludedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_ExcludedSubjectNames);
		}
		else
		{
			m_objLogger.logDebug("Excluded SubjectName absent");
		}
		
		String str_InitialValue = "InitialValue";
		
		if(a_objScvpRequestVO.isRequireExplicitPolicy())
		{
			str_InitialValue = String.valueOf(0);
		}
		else
		{
			// Without a required explicit policy the counter is one past the path length, e.g. a
			// path length of 3 gives "4". With it the value is "0". The two following counters use
			// the same rule with their own flags.
			str_InitialValue = Integer.toString(a_ipathLength +1);
		}
	
		Element ele_ExplicitPolicy = obj_document.createElement("ExplicitPolicy");
		Element ele_InitialValue = obj_document.createElement("InitialValue");
		
		ele_InitialValue.setTextContent(str_InitialValue);
		ele_ExplicitPolicy.appendChild(ele_InitialValue);
		ele_Initialisation.appendChild(ele_ExplicitPolicy);
		
		m_objLogger.logDebug("ExplicitPolicy : " +str_InitialValue);
		
		String str_InhibitAnyPolicyInitialValue = "";
		
		if(a_objScvpRequestVO.isInhibitAnyPolicy())
		{
			str_InhibitAnyPolicyInitialValue = String.valueOf(0);
		}
		else
		{
			str_InhibitAnyPolicyInitialValue = Integer.toString(a_ipathLength +1);
		}
		
		Element ele_InhibitAnyPolicy = obj_document.createElement("InhibitAnyPolicy");
		Element ele_InhibitAnyPolicyInitialValue = obj_document.createElement("InitialValue");
				
		ele_InhibitAnyPolicyInitialValue.setTextContent(str_InhibitAnyPolicyInitialValue);
		ele_InhibitAnyPolicy.appendChild(ele_InhibitAnyPolicyInitialValue);
		ele_Initialisation.appendChild(ele_InhibitAnyPolicy);
		
		m_objLogger.logDebug("InhibitAnyPolicy : " +str_InhibitAnyPolicyInitialValue);
		
		String str_PolicyMappingInitialValue = "";
		
		if(a_objScvpRequestVO.isInhibitPolicyMapping())
		{
			str_PolicyMappingInitialValue = String.valueOf(0);
		}
		else
		{
			str_PolicyMappingInitialValue = Integer.toString(a_ipathLength +1);
		}
		
		Element ele_PolicyMappings = obj_document.createElement("PolicyMappings");
		Element ele_PolicyMappingInitialValue = obj_document.createElement("InitialValue");
				
		ele_PolicyMappingInitialValue.setTextContent(str_PolicyMappingInitialValue);
		ele_PolicyMappings.appendChild(ele_PolicyMappingInitialValue);
		ele_Initialisation.appendChild(ele_PolicyMappings);
		
		m_objLogger.logDebug("PolicyMappings : " +str_PolicyMappingInitialValue);
				
		// PathLength is always written as path length plus one, e.g. 2 gives "3", and no flag sets
		// it to zero.
		String str_pathLength = Integer.toString(a_ipathLength +1);
		
		Element ele_PathLength = obj_document.createElement("PathLength");
		ele_PathLength.setTextContent(str_pathLength);
		ele_Initialisation.appendChild(ele_PathLength);
		
		m_objLogger.logDebug("PathLength : " +str_pathLength);
				
		return ele_Initialisation;
	}

	
	/**
	 * Builds one CertificateValidity element holding the certificate's subject, hex serial number
	 * and Base64 encoding, plus the per-step results, and sets its overall result attribute last.
	 */
	public Element getCertValidityElement(ASC_CertificateValidityVO obj_certificateValidityVO,
			ASC_ScvpRequestVO a_objScvpRequestVO,Document obj_document) throws Exception 
	{
		String strSubjectName = "";
		String strSerialNumber = "";
		
		iaik.x509.X509Certificate obj_X509Cert =  obj_certificateValidityVO.getCert();
		// Base64 of the certificate's DER encoding, written as the Certificate element text.
		byte[] bArrayCert = Util.Base64Encode(obj_X509Cert.getEncoded());
		String strBase64Cert = new String(bArrayCert);
		
		if(obj_X509Cert != null)
		{
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogger.logDebug("Subject name : " +strSubjectName);
									
			if(strSubjectName == null || strSubjectName.isEmpty())
			{
				strSubjectName = getSubjectAltName(obj_X509Cert);
				
				m_objLogger.logDebug("Subject alternative name: " +strSubjectName);
			}
		
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogger.logDebug("Serial number : " +strSerialNumber);
			
		}
												
		// The result starts as FAILED. It becomes SUCCESS only when the status result major equals
		// the DSS "valid" URN, ignoring case, or, when no status is present, when the certificate
		// is a root or trusted CA.
		String strAttrCertificateValidity = "FAILED";	
	
		if(obj_certificateValidityVO.getCertStatusOK() != null)
		{
			m_objLogger.logDebug("getCertStatusOK() is not null");
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
			{
				m_objLogger.logDebug("getCertStatusOK() is ok");
				strAttrCertificateValidity = "SUCCESS";
			}
			else
			{
				m_objLogger.logDebug("getCertStatusOK() returns : " +obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}
		}
		else
		{
			m_objLogger.logDebug("getCertStatusOK() is null");
			if(obj_certificateValidityVO.isRootCaOrTrustedCA())
			{
				m_objLogger.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";
			}
		}
		
		Element ele_CertificateValidity= obj_document.createElement("CertificateValidity");
		
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);
		
		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);
		
		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);
		
		if(obj_certificateValidityVO.getBasicCertificateProcessingStatus() != null)
		{
			Element ele_BasicCertificateProcessing = getBasicCertificateProcessing(obj_certificateValidityVO, obj_document);
			
			ele_CertificateValidity.appendChild(ele_BasicCertificateProcessing);
			
			// A failed basic-processing step forces FAILED even when the status check gave
			// SUCCESS, and "unresolved" replaces whatever came before, including FAILED. Both
			// comparisons ignore case.
			if("FAILED".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result")))
			{
				strAttrCertificateValidity = "FAILED";
			}
			else if("unresolved".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result")))
			{
				strAttrCertificateValidity = "unresolved";				
			}
		}	
		
		// This check runs after the basic-processing one, so a FAILED here wins over an earlier
		// "unresolved". Any other result here leaves the outcome unchanged.
		if(obj_certificateValidityVO.getPrepareForNextCertificateProcessed() != null)
		{
			Element ele_PreparationForNextCert = getPreparationForNextCertificate(obj_certificateValidityVO, obj_document);
			
			ele_CertificateValidity.appendChild(ele_PreparationForNextCert);
			
			if("FAILED".equalsIgnoreCase(ele_PreparationForNextCert.getAttribute("result")))
			{
				strAttrCertificateValidity = "FAILED";	
			}
		}	
		
		ele_CertificateValidity.setAttribute("result",strAttrCertificateValidity);		
		
		return ele_CertificateValidity;
	}
}
