/*
 * Prepares the attribute set for a PDF signing request and hands the request to
 * ASC_PdfSigningManager. When the request carries no attributes, the profile's table is used as it
 * stands. Otherwise the profile attributes are copied and overridden by request values, but only
 * where the profile marks them overridable. The request object is changed in place, so the signing
 * manager reads the merged attributes from it.
 */
package com.dalvovia.adss.service.signing.core.engine.pdf;

import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.util.Enumeration;
import java.util.Hashtable;

public class ASC_PdfProcessor {

	private ASC_SigningRequestVO m_objSigningRequestVO;
	private ASC_SigningProfileVO m_objSigningProfileVO;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	public ASC_PdfProcessor(ASC_SigningRequestVO a_objSigningRequestVO, ASC_SigningProfileVO a_objSigningProfileVO) {
		m_objSigningRequestVO = a_objSigningRequestVO;
		m_objSigningProfileVO = a_objSigningProfileVO;
	}

	public ASC_SigningResponseVO sign(PrivateKey a_objPrviateKey, X509Certificate[] a_certSignerChain) {
		ASC_SigningResponseVO obj_signingResponseVO = new ASC_SigningResponseVO();

		obj_signingResponseVO.setRequestId(m_objSigningRequestVO.getRequestId());
		obj_signingResponseVO.setProfileId(m_objSigningRequestVO.getProfileId());

		// A null or empty table means there is nothing to override, so the profile's own Hashtable
		// is shared with the request rather than copied.
		if (m_objSigningRequestVO.getProfileAttributes() == null
				|| m_objSigningRequestVO.getProfileAttributes().size() == 0) {
			m_objSigningRequestVO.setProfileAttributes(m_objSigningProfileVO.getProfileAttributes());
		} else {
			try {
				populateOverridableAttributes(m_objSigningRequestVO, m_objSigningProfileVO);
			} catch (Exception ex) {
				m_objLogManager.logException("Unable to apply requested profile attributes " + ex.getMessage(), ex);
				m_objSigningRequestVO.setProfileAttributes(m_objSigningProfileVO.getProfileAttributes());
			}
		}

		ASC_PdfSigningManager obj_pdfSigningManager = new ASC_PdfSigningManager(m_objSigningRequestVO, m_objSigningProfileVO);

		m_objLogManager.logInfo("Signing PDF document");
		obj_signingResponseVO = obj_pdfSigningManager.sign(a_objPrviateKey, a_certSignerChain);

		return obj_signingResponseVO;
	}

	/**
	 * Builds a new table keyed by attribute ID from the profile, then lays request values over it.
	 * Example: the profile has REASON=Approved (overridable TRUE) and LOCATION=HQ (FALSE), and the
	 * request has REASON=Reviewed, LOCATION=Remote and CONTACT=x. The result holds REASON=Reviewed
	 * and LOCATION=HQ, and CONTACT is dropped because only profile keys are visited.
	 */
	private void populateOverridableAttributes(ASC_SigningRequestVO a_objSigningRequestVO, ASC_SigningProfileVO a_objSigningProfileVO) throws Exception {
		Hashtable obj_htSigningProfileAttrCopy = new Hashtable();

		Hashtable obj_htSigningProfileAttr = a_objSigningProfileVO.getProfileAttributes();
		
		Enumeration obj_enum = obj_htSigningProfileAttr.elements();
		while (obj_enum.hasMoreElements()) {
			ASC_SigningProfileAttributeVO obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) obj_enum.nextElement();
			
			// The two image attributes carry an image rather than a text value, so only that field
			// is copied for them. Fresh objects keep overrides from altering the profile's own
			// attribute objects.
			if (obj_signProfileAttrVO.getAttributeID().equalsIgnoreCase("COMPANY_LOGO")
					|| obj_signProfileAttrVO.getAttributeID().equalsIgnoreCase("HAND_SIGNATURE")) 
			{
				ASC_SigningProfileAttributeVO obj_signingProfileAttrVoLocal = new ASC_SigningProfileAttributeVO();

				obj_signingProfileAttrVoLocal.setAttributeID(obj_signProfileAttrVO.getAttributeID());
				obj_signingProfileAttrVoLocal.setImage(obj_signProfileAttrVO.getImage());
				obj_signingProfileAttrVoLocal.setOverridable(obj_signProfileAttrVO.getOverridable());

				obj_htSigningProfileAttrCopy.put(obj_signingProfileAttrVoLocal.getAttributeID(), obj_signingProfileAttrVoLocal);
			} 
			else 
			{
				ASC_SigningProfileAttributeVO obj_signingProfileAttrVoLocal = new ASC_SigningProfileAttributeVO();

				obj_signingProfileAttrVoLocal.setAttributeID(obj_signProfileAttrVO.getAttributeID());
				obj_signingProfileAttrVoLocal.setAttributeValue(obj_signProfileAttrVO.getAttributeValue());
				obj_signingProfileAttrVoLocal.setOverridable(obj_signProfileAttrVO.getOverridable());

				obj_htSigningProfileAttrCopy.put(obj_signingProfileAttrVoLocal.getAttributeID(), obj_signingProfileAttrVoLocal);
			}
		}
		
		m_objLogManager.logInfo("Overriding profile attributes");

		Hashtable obj_htReqSignProfileAttr = a_objSigningRequestVO.getProfileAttributes();

		Enumeration obj_enumAttrKey = obj_htSigningProfileAttrCopy.keys();

		while (obj_enumAttrKey.hasMoreElements()) {

			String strAttrKey = (String) obj_enumAttrKey.nextElement();

			// Keys present only in the request are ignored, and the overridable flag is compared
			// with TRUE case-insensitively.
			if (obj_htReqSignProfileAttr.containsKey(strAttrKey)) {
				ASC_SigningProfileAttributeVO obj_SigningProfileAttributeVO = (ASC_SigningProfileAttributeVO) obj_htSigningProfileAttrCopy.get(strAttrKey);
				if (obj_SigningProfileAttributeVO.getOverridable().equalsIgnoreCase("TRUE")) {
					if (obj_SigningProfileAttributeVO.getAttributeID().equalsIgnoreCase("COMPANY_LOGO")
							|| obj_SigningProfileAttributeVO.getAttributeID().equalsIgnoreCase("HAND_SIGNATURE")) {
						obj_SigningProfileAttributeVO.setImage(((ASC_SigningProfileAttributeVO) obj_htReqSignProfileAttr.get(strAttrKey)).getImage());
					} 
					else 
					{
						obj_SigningProfileAttributeVO.setAttributeValue(((ASC_SigningProfileAttributeVO) obj_htReqSignProfileAttr.get(strAttrKey)).getAttributeValue());
					}
				}
			}
		}
		// The merged copy replaces the request's table entirely.
		a_objSigningRequestVO.setProfileAttributes(obj_htSigningProfileAttrCopy);
	}
}
