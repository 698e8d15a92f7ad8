package com.dalvovia.adss.service.xkms.validate.xml.bo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the DOM elements that report per-certificate path checks in an XKMS validate response.
 * Each returned element is created from the given Document but not attached to it, so the caller
 * must append it.
 */
public class ASC_XkmsValidateBO 
{
	/**
	 * It is used for logging the information.
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	/**
	 * This function returns PreparationForNextCertificate element.
	 * 
	 * @param obj_certificateValidityVO
	 * @param obj_document
	 * @return
	 * @throws Exception
	 */
	public Element getPreparationForNextCertificate(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception
	{
		// Each check's flag is a String. Null means the check is left out of the output, "true" in
		// any case gives SUCCESS, and any other value gives FAILED.
		m_objLogManager.logDebug("PreparationForNextCertificate");
		// Starts as FAILED, so a null or non-"true" flag leaves the parent reported as FAILED.
		String str_attrPreparationForNextCertificate = "FAILED";
		Element ele_PreparationForNextCertificate;
		
		if("true".equalsIgnoreCase(obj_certificateValidityVO.getPrepareForNextCertificateProcessed()))
			str_attrPreparationForNextCertificate = "SUCCESS";
		
		ele_PreparationForNextCertificate = obj_document.createElement("PreparationForNextCertificate");
		ele_PreparationForNextCertificate.setAttribute("result", str_attrPreparationForNextCertificate);

		String str_attrPolicyMappingExtensionPresent = "FAILED";
		Element ele_PolicyMappingExtensionPresent;
		
		// The PolicyMappingExtensionPresent element is appended to the parent only when
		// isAnyPolicyNotPresentInSubjectIssuerDomain is also non-null. Otherwise it is built and
		// logged but left out.
		if(obj_certificateValidityVO.isPolicyMappingExtensionPresent()!=null)
		{
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isPolicyMappingExtensionPresent()))
				str_attrPolicyMappingExtensionPresent = "SUCCESS";
				
			ele_PolicyMappingExtensionPresent = obj_document.createElement("PolicyMappingExtensionPresent");
			ele_PolicyMappingExtensionPresent.setAttribute("result", str_attrPolicyMappingExtensionPresent);
			
			m_objLogManager.logDebug("PolicyMappingExtensionPresent : " + str_attrPolicyMappingExtensionPresent);
			
			if(obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain()!=null)
			{
				String str_attrAnyPolicyNotPresentSubjectIssuerDomain = "FAILED";
				Element ele_AnyPolicyNotPresentSubjectIssuerDomain;
				if("true".equalsIgnoreCase(obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain()))
				{
					str_attrAnyPolicyNotPresentSubjectIssuerDomain = "SUCCESS";
					ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document.createElement("AnyPolicyNotPresentSubjectIssuerDomain"); 
					ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result", str_attrAnyPolicyNotPresentSubjectIssuerDomain);
			
					ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
					ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
					m_objLogManager.logDebug("AnyPolicyNotPresentSubjectIssuerDomain");
				}
				else
				{
					// A non-"true" any-policy flag forces both this element and the parent to
					// FAILED. This overrides a SUCCESS set from their own flags above.
					ele_PolicyMappingExtensionPresent.setAttribute("result", "FAILED");
					ele_PreparationForNextCertificate.setAttribute("result", "FAILED");
					
					ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document.createElement("AnyPolicyNotPresentSubjectIssuerDomain");
					ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result", str_attrAnyPolicyNotPresentSubjectIssuerDomain);
					
					ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
					ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
					m_objLogManager.logDebug("AnyPolicyNotPresentSubjectIssuerDomain : false");
				}
			}
		}
		
		if(obj_certificateValidityVO.isCaCertificate()!=null)
		{
			String str_attrCaCertificateCheck = "FAILED";
			Element ele_CaCertificateCheck;
			// The CA check element is only reported when the certificate is a CA certificate
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isCaCertificate()))
			{
				str_attrCaCertificateCheck = "SUCCESS";
			
				ele_CaCertificateCheck = obj_document.createElement("CaCertificateCheck");
				ele_CaCertificateCheck.setAttribute("result", str_attrCaCertificateCheck);
			
				ele_PreparationForNextCertificate.appendChild(ele_CaCertificateCheck);	
				m_objLogManager.logDebug("CaCertificateCheck : " + str_attrCaCertificateCheck);
			}
		}
		
		// Unlike the CA check, a non-null flag that is not "true" still adds the element, with
		// result FAILED.
		if(obj_certificateValidityVO.isMaxPathLengthValid()!=null)
		{
			String str_attrMaxPathLengthCheck = "FAILED";
			Element ele_MaxPathLengthCheck;
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isMaxPathLengthValid()))
				str_attrMaxPathLengthCheck = "SUCCESS";
			
			ele_MaxPathLengthCheck = obj_document.createElement("MaxPathLengthCheck");
			ele_MaxPathLengthCheck.setAttribute("result", str_attrMaxPathLengthCheck);
			
			ele_PreparationForNextCertificate.appendChild(ele_MaxPathLengthCheck);	
			m_objLogManager.logDebug("MaxPathLengthCheck : " + str_attrMaxPathLengthCheck);
		}
		
		if(obj_certificateValidityVO.isKeyCertSignBitExist()!=null)
		{
			String str_attrKeyCertSignSet = "";
			Element ele_KeyCertSignSet;
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isKeyCertSignBitExist()))
				str_attrKeyCertSignSet = "SUCCESS";
			else
				str_attrKeyCertSignSet = "FAILED";
			
			ele_KeyCertSignSet = obj_document.createElement("KeyCertSignSet");
			ele_KeyCertSignSet.setAttribute("result", str_attrKeyCertSignSet);
			
			ele_PreparationForNextCertificate.appendChild(ele_KeyCertSignSet);	
			
			m_objLogManager.logDebug("KeyCertSignSet : " + str_attrKeyCertSignSet);
		}
		
		// A FAILED default is kept if the flag is non-null but not "true".
		String str_attrCriticalAndNonCriticalExtensionsCheck = "FAILED";
		Element ele_CriticalAndNonCriticalExtensionsCheck;
		List<String> obj_lstOIDs; 
		if(obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck()!=null)
		{
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck()))
				str_attrCriticalAndNonCriticalExtensionsCheck = "SUCCESS";
			
			ele_CriticalAndNonCriticalExtensionsCheck = obj_document.createElement("CriticalAndNonCriticalExtensionsCheck");
			ele_CriticalAndNonCriticalExtensionsCheck.setAttribute("result", str_attrCriticalAndNonCriticalExtensionsCheck);
			
			m_objLogManager.logDebug("CriticalAndNonCriticalExtensionsCheck : " + str_attrCriticalAndNonCriticalExtensionsCheck);
			
			obj_lstOIDs = obj_certificateValidityVO.getCriticalAndNonCriticalExtensions();
			
			// The extensions check element is appended only when there is at least one OID. With a
			// null or empty list, its result is only logged.
			if(obj_lstOIDs!=null && obj_lstOIDs.size()>0)
			{
				Element ele_ExtensionOID; 
				
				for(String str_val: obj_lstOIDs)
				{
					ele_ExtensionOID = obj_document.createElement("ExtensionOID");
					ele_ExtensionOID.setTextContent(str_val);
					ele_CriticalAndNonCriticalExtensionsCheck.appendChild(ele_ExtensionOID);
				}
				
				ele_PreparationForNextCertificate.appendChild(ele_CriticalAndNonCriticalExtensionsCheck);
			}
			else
				m_objLogManager.logDebug("Extensions not available");
		}
		
		return ele_PreparationForNextCertificate;
	}
	
	/**
	 * This function returns IssuerCertificateValidityDetail element.
	 * 
	 * @param strRootEleName
	 * @param obj_lstCertificateValidityVO
	 * @param obj_document
	 * @return
	 * @throws Exception
	 */
	public Element getIssuerCertificateValidityDetail(String strRootEleName, List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO, Document obj_document) throws Exception
	{
		// Wraps one validity element per VO under a root element named by strRootEleName. An empty
		// list yields the root with no children. A null list throws NullPointerException in the
		// for-each.
		m_objLogManager.logDebug("CRL issuer/OCSP resoponder certificate validity");
		
		Element ele_IssuerCertificateValidityDetail = obj_document.createElement(strRootEleName);
		// The root result is always SUCCESS here, whatever the children report.
		ele_IssuerCertificateValidityDetail.setAttribute("result", "SUCCESS"); 
		
		String str_element = "";
		
		// The name match ignores case. Any root name other than
		// OcspResponderCertificateValidityDetail makes the children CrlIssuerCertificateValidity.
		if("OcspResponderCertificateValidityDetail".equalsIgnoreCase(strRootEleName))
			str_element = "OcspResponderCertificateValidity";
		else
			str_element = "CrlIssuerCertificateValidity";
	
		for(ASC_CertificateValidityVO obj_certificateValidityVO: obj_lstCertificateValidityVO)
			ele_IssuerCertificateValidityDetail.appendChild(getIssuerCertificateValidity(str_element, obj_certificateValidityVO, obj_document));
		
		return ele_IssuerCertificateValidityDetail;
	}
}
