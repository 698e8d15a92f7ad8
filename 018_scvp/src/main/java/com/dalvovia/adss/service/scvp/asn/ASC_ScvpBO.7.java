package com.dalvovia.adss.service.scvp.asn;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns certificate validity results into DOM elements owned by the caller's document.
 */
public class ASC_ScvpBO
{
	private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());

	/**
	 * Builds the PreparationForNextCertificate element from the string flags of one validity
	 * result. The root element is always returned; checks whose flag is null are left out.
	 */
	public Element getPreparationForNextCertificate(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document)
        throws Exception
    {
        m_objLogger.logDebug("PreparationForNextCertificate");

        //PreparationForNextCertificate
        String str_attrPreparationForNextCertificate = "FAILED";

        // The flags are strings, so only a case-insensitive "true" counts as success; null or any
        // other text leaves FAILED.
        if ("true".equalsIgnoreCase(obj_certificateValidityVO.getPrepareForNextCertificateProcessed()))
            str_attrPreparationForNextCertificate = "SUCCESS";

        Element ele_PreparationForNextCertificate = obj_document.createElement("PreparationForNextCertificate");
        ele_PreparationForNextCertificate.setAttribute("result", str_attrPreparationForNextCertificate);

        //PolicyMappingExtensionPresent
        // Check if Policy Mapping is present.
        String str_attrPolicyMappingExtensionPresent = "FAILED";

        if (obj_certificateValidityVO.isPolicyMappingExtensionPresent() != null)
        {
            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isPolicyMappingExtensionPresent()))
            {
                str_attrPolicyMappingExtensionPresent = "SUCCESS";
            }

            Element ele_PolicyMappingExtensionPresent = obj_document.createElement("PolicyMappingExtensionPresent");
            ele_PolicyMappingExtensionPresent.setAttribute("result", str_attrPolicyMappingExtensionPresent);

            m_objLogger.logDebug("PolicyMappingExtensionPresent : " + str_attrPolicyMappingExtensionPresent);

            // The policy-mapping element is attached to the result only inside this block, so when
            // the any-policy flag is null it is built and logged but never appears in the output.
            if (obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain() != null)
            {
                String str_attrAnyPolicyNotPresentSubjectIssuerDomain = "FAILED";

                if ("true".equalsIgnoreCase(obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain()))
                {
                    str_attrAnyPolicyNotPresentSubjectIssuerDomain = "SUCCESS";
                    Element ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document.createElement("AnyPolicyNotPresentSubjectIssuerDomain");
                    ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result", str_attrAnyPolicyNotPresentSubjectIssuerDomain);
                    ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
                    ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
                    m_objLogger.logDebug("AnyPolicyNotPresentSubjectIssuerDomain");
                }
                else //failed case
                {
                    //Policy mapping check and the overall preparation result fail as well
                    ele_PolicyMappingExtensionPresent.setAttribute("result", "FAILED");
                    // A true preparation flag does not protect the outer result here; a missing
                    // any-policy domain forces both the policy-mapping and the overall preparation
                    // result to FAILED.
                    ele_PreparationForNextCertificate.setAttribute("result", "FAILED");
                    Element ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document.createElement("AnyPolicyNotPresentSubjectIssuerDomain");
                    ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result", str_attrAnyPolicyNotPresentSubjectIssuerDomain);
                    ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
                    ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
                    m_objLogger.logDebug("AnyPolicyNotPresentSubjectIssuerDomain : false");
                }

            }
        }

        //CaCertificate
        if (obj_certificateValidityVO.isCaCertificate() != null)
        {
            String str_attrCaCertificateCheck = "FAILED";

            // Only a true CA flag produces a CaCertificateCheck element; any other non-null value
            // adds nothing, unlike the path-length and key-cert-sign checks, which always emit
            // SUCCESS or FAILED.
            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isCaCertificate()))
            {
                str_attrCaCertificateCheck = "SUCCESS";

                Element ele_CaCertificateCheck = obj_document.createElement("CaCertificateCheck");
                ele_CaCertificateCheck.setAttribute("result", str_attrCaCertificateCheck);

                ele_PreparationForNextCertificate.appendChild(ele_CaCertificateCheck);

                m_objLogger.logDebug("CaCertificateCheck : " + str_attrCaCertificateCheck);
            }
        }

        //MaxPathLengthValid check
        if (obj_certificateValidityVO.isMaxPathLengthValid() != null)
        {
            String str_attrMaxPathLengthCheck = "FAILED";

            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isMaxPathLengthValid()))
                str_attrMaxPathLengthCheck = "SUCCESS";

            Element ele_MaxPathLengthCheck = obj_document.createElement("MaxPathLengthCheck");
            ele_MaxPathLengthCheck.setAttribute("result", str_attrMaxPathLengthCheck);

            ele_PreparationForNextCertificate.appendChild(ele_MaxPathLengthCheck);

            m_objLogger.logDebug("MaxPathLengthCheck : " + str_attrMaxPathLengthCheck);
        }

        //KeyCertSignSet Bit check
        if (obj_certificateValidityVO.isKeyCertSignBitExist() != null)
        {
            String str_attrKeyCertSignSet = "";

            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isKeyCertSignBitExist()))
            {
                str_attrKeyCertSignSet = "SUCCESS";
            }
            else
            {
                str_attrKeyCertSignSet = "FAILED";
            }

            Element ele_KeyCertSignSet = obj_document.createElement("KeyCertSignSet");
            ele_KeyCertSignSet.setAttribute("result", str_attrKeyCertSignSet);

            ele_PreparationForNextCertificate.appendChild(ele_KeyCertSignSet);

            m_objLogger.logDebug("KeyCertSignSet : " + str_attrKeyCertSignSet);
        }

        //CriticalAndNonCriticalExtensionsCheck
        String str_attrCriticalAndNonCriticalExtensionsCheck = "FAILED";

        if (obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck() != null)
        {
            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck()))
            {
                str_attrCriticalAndNonCriticalExtensionsCheck = "SUCCESS";
            }

            Element ele_CriticalAndNonCriticalExtensionsCheck = obj_document.createElement("CriticalAndNonCriticalExtensionsCheck");
            ele_CriticalAndNonCriticalExtensionsCheck.setAttribute("result", str_attrCriticalAndNonCriticalExtensionsCheck);

            m_objLogger.logDebug("CriticalAndNonCriticalExtensionsCheck : " + str_attrCriticalAndNonCriticalExtensionsCheck);

            // OIDs of the critical and non-critical extensions
            List<String> obj_lstOIDs = obj_certificateValidityVO.getCriticalAndNonCriticalExtensions();

            // The extensions element is appended only when at least one OID is listed; a null or
            // empty list drops it, even though its result attribute was set. One ExtensionOID
            // child is written per entry, in list order, with duplicates kept.
            if (null != obj_lstOIDs && obj_lstOIDs.size() > 0)
            {
                for (String str_val : obj_lstOIDs)
                {
                    Element ele_ExtensionOID = obj_document.createElement("ExtensionOID");
                    ele_ExtensionOID.setTextContent(str_val);

                    ele_CriticalAndNonCriticalExtensionsCheck.appendChild(ele_ExtensionOID);
                }
                ele_PreparationForNextCertificate.appendChild(ele_CriticalAndNonCriticalExtensionsCheck);
            }
            else
            {
                m_objLogger.logDebug("Extensions are not available");
            }
        }

        return ele_PreparationForNextCertificate;
    }

	/**
	 * Wraps one child validity element per issuer certificate under a root named by the caller.
	 */
	public Element getIssuerCertificateValidityDetail(String strRootEleName, List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO, Document obj_document)
        throws Exception
    {
        m_objLogger.logDebug("CrlIssuer/OcspResponder certificate validity");

        Element ele_IssuerCertificateValidityDetail = obj_document.createElement(strRootEleName);
        // The wrapper always reports SUCCESS, whatever the child validity elements contain.
        ele_IssuerCertificateValidityDetail.setAttribute("result", "SUCCESS");

        String str_element = "";

        // The name match ignores case, and any root name other than the OCSP responder one yields
        // CRL issuer children.
        if ("OcspResponderCertificateValidityDetail".equalsIgnoreCase(strRootEleName))
        {
            str_element = "OcspResponderCertificateValidity";
        }
        else
        {
            str_element = "CrlIssuerCertificateValidity";
        }

        // An empty list gives a wrapper with no children, and a null list throws before anything
        // is returned.
        for (ASC_CertificateValidityVO obj_certificateValidityVO : obj_lstCertificateValidityVO)
        {
            ele_IssuerCertificateValidityDetail.appendChild(getIssuerCertificateValidity(str_element, obj_certificateValidityVO, obj_document));
        }

        return ele_IssuerCertificateValidityDetail;
    }
}
