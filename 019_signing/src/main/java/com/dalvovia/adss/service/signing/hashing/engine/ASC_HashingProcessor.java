/*
 * Computes the hash of a PDF that is prepared for signing and keeps the prepared signer for a
 * later step. processHashingRequest looks up the signing profile and picks the signature field and
 * appearance. It calls getOverriddenSignatureAppearance to apply the signer name and any
 * overridable request attributes, then takes the hash. The signer is stored in the shared
 * ASC_BootStrap reference map under a fresh document id, and the hash and id are returned. Any
 * exception in that sequence becomes a FAILED response with error code 41049.
 */
package com.dalvovia.adss.service.signing.hashing.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingRequestVO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_HashAndAssemblyRefVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfSignatureAppearance;
import com.dalvovia.common.api.pdf.ASC_PdfSigner;
import com.dalvovia.common.api.util.ASC_Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicLong;

public class ASC_HashingProcessor 
{
	private ASC_LogManager	m_objLogger = new ASC_LogManager(this.getClass());
	
	/**
	 * Shared by every instance and thread; holds the last document id issued, so ids stay unique
	 * across concurrent requests.
	 */
	private static final AtomicLong s_lastDocumentId = new AtomicLong();
	
	/**
	 * Returns the larger of the current time and last id plus one. For example, if now is 1000 and
	 * the last id is 1000, it returns 1001; if the last id is 999, it returns 1000.
	 */
	private static String nextDocumentId()
	{
		long l_now = System.currentTimeMillis();
		long l_prev;
		long l_next;
		do
		{
			l_prev = s_lastDocumentId.get();
			l_next = Math.max(l_now, l_prev + 1);
		}
		while (!s_lastDocumentId.compareAndSet(l_prev, l_next));
		return ""+l_next;
	}
	
	/**
	 * An attribute missing from the profile counts as overridable; otherwise its overridable flag
	 * must equal TRUE, ignoring case.
	 */
	private static boolean isOverridable(ASC_SigningProfileVO a_objProfileVO, String a_strName)
	{
		ASC_SigningProfileAttributeVO obj_attrVO = (ASC_SigningProfileAttributeVO)a_objProfileVO.getProfileAttributes().get(a_strName);
		return obj_attrVO == null || "TRUE".equalsIgnoreCase(obj_attrVO.getOverridable());
	}
	
	public ASC_HashingResponseVO processHashingRequest(ASC_HashingRequestVO	a_objHasingRequestVO)
	{
		m_objLogger.logDebug("Profile Id : " + a_objHasingRequestVO.getProfileID());
		
		ASC_HashingResponseVO	obj_hashingResponseVO = new ASC_HashingResponseVO();
		obj_hashingResponseVO.setRequestID(a_objHasingRequestVO.getRequestID());
		obj_hashingResponseVO.setProfileID(a_objHasingRequestVO.getProfileID());
		// The document id is the current time in milliseconds as a decimal string, raised past the
		// last id issued so no two are equal. It is returned to the caller and is the key used below.
		String	str_documentId = nextDocumentId();
		
		ASC_SigningProfileVO obj_signingProfileVO = ASC_BootStrap.getProfile(a_objHasingRequestVO.getProfileID());
		
		// Only logged; execution still continues into the try block.
		if (obj_signingProfileVO == null)
		{
			m_objLogger.logInfo("Failed to load profile");
		}
		
		try
		{
			// The signer name is built from the subject DN of element 0 of the user certificate
			// chain.
			String	str_signedBy = ASC_Util.createSubjectAlias(a_objHasingRequestVO.getUserCertificateChain()[0].getSubjectDN().toString());
			String m_strSignatureFieldName = null;

			// The request's field name is used only when the request supplies SIGNING_FIELD and
			// the profile marks it overridable; in every other case the profile's value is used.
			if(a_objHasingRequestVO.getProfileAttributes().containsKey("SIGNING_FIELD")){
				ASC_SigningProfileAttributeVO obj_signProfileAttributeVO = (ASC_SigningProfileAttributeVO)obj_signingProfileVO.getProfileAttributes().get("SIGNING_FIELD");

				if (obj_signProfileAttributeVO.getOverridable().equalsIgnoreCase("TRUE"))
				{
					m_strSignatureFieldName = ((ASC_SigningProfileAttributeVO)a_objHasingRequestVO.getProfileAttributes().get("SIGNING_FIELD")).getAttributeValue();
				}
				else{
					m_strSignatureFieldName = ((ASC_SigningProfileAttributeVO)obj_signingProfileVO.getProfileAttributes().get("SIGNING_FIELD")).getAttributeValue();
				}
			}else{
				m_strSignatureFieldName = ((ASC_SigningProfileAttributeVO)obj_signingProfileVO.getProfileAttributes().get("SIGNING_FIELD")).getAttributeValue();
			}
			
			ASC_SigningProfileAttributeVO	obj_signatureAppearanceId = (ASC_SigningProfileAttributeVO)obj_signingProfileVO.getProfileAttributes().get("SIGNATURE_APPEARANCE_ID");
	
			m_objLogger.logDebug("Signature appearance Id : " + obj_signatureAppearanceId.getAttributeValue());
			
			// The appearance settings are looked up by the profile's SIGNATURE_APPEARANCE_ID
			// value.
			ASC_PdfSignatureAppearance obj_signatureAppearance = ASC_BootStrap.getSignatureAppearanceSetting(obj_signatureAppearanceId.getAttributeValue());
		
			m_objLogger.logDebug("Signature field name : " + m_strSignatureFieldName);

			ASC_PdfSigner	obj_pdfSig = new ASC_PdfSigner(a_objHasingRequestVO.getDocument(), m_strSignatureFieldName, obj_signatureAppearance);
			
			
			// Called before getHash, so the signer name and overrides are already set on the
			// signer when the hash is taken.
			getOverriddenSignatureAppearance(a_objHasingRequestVO, str_signedBy, obj_pdfSig);
			
			byte[] byte_pdfHash = obj_pdfSig.getHash();
		
			//save hash in reference table for future use.
			
			ASC_HashAndAssemblyRefVO	obj_hashingAndAssemblyRefVO = new ASC_HashAndAssemblyRefVO();
			// The reference entry keeps the hash encoded with ASC_Util.encode, while the response
			// below carries the raw bytes.
			obj_hashingAndAssemblyRefVO.setPdfHash(ASC_Util.encode(byte_pdfHash));
			// The same signer instance is kept, together with the profile id, so a later step can
			// continue from this prepared document.
			obj_hashingAndAssemblyRefVO.setPdfSignature(obj_pdfSig);
			obj_hashingAndAssemblyRefVO.setProfileId(a_objHasingRequestVO.getProfileID());
			

			// The map is keyed by the unique document id, so concurrent requests do not overwrite
			// each other's entries.
			ASC_BootStrap.getHashDocumentReference().put(str_documentId, obj_hashingAndAssemblyRefVO);
			
			//prepare response
			obj_hashingResponseVO.setResponseStatus("SUCCESS");
			obj_hashingResponseVO.setDocumentID(str_documentId);
			obj_hashingResponseVO.setHash(byte_pdfHash);
			obj_hashingResponseVO.setMessage("Hash computed");

			m_objLogger.logDebug("Hash computed");
		}
		catch(Exception ex)
		{
			// On failure no document id is set in the response, and nothing is stored if the
			// exception came before the put.
			m_objLogger.logException("Failed to compute hash. " + ex.getMessage(),ex);
			
			obj_hashingResponseVO.setResponseStatus("FAILED");
			obj_hashingResponseVO.setErrorCode("41049");
			obj_hashingResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41049", ex));
		}
		
		return	obj_hashingResponseVO;
	}
	
	/**
	 * This method is used for override the signature appearance fields that are overridable
	 */

	private void getOverriddenSignatureAppearance(ASC_HashingRequestVO a_objHashingRequestVO, String a_strSignerName, ASC_PdfSigner a_objPdfSig){
		Hashtable ht_profileAttributesRequest = a_objHashingRequestVO.getProfileAttributes();
		// The profile is fetched again by id, not passed in from the caller.
		ASC_SigningProfileVO obj_profileVO = ASC_BootStrap.getProfile(a_objHashingRequestVO.getProfileID());
		// The signer name is always applied, even when the request carries no override attributes.
		a_objPdfSig.setSignedBy(a_strSignerName);

		// Each block below applies a request value only when the request contains the key and
		// isOverridable allows it; otherwise the signer keeps its existing setting.
		if(ht_profileAttributesRequest.containsKey("SIGNING_REASON") && isOverridable(obj_profileVO, "SIGNING_REASON")){
			ASC_SigningProfileAttributeVO obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO)ht_profileAttributesRequest.get("SIGNING_REASON");
			a_objPdfSig.setSigningReason(obj_signingProfileAttrVO.getAttributeValue());
		}

		if(ht_profileAttributesRequest.containsKey("SIGNING_LOCATION") && isOverridable(obj_profileVO, "SIGNING_LOCATION")){
			ASC_SigningProfileAttributeVO obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO)ht_profileAttributesRequest.get("SIGNING_LOCATION");
			a_objPdfSig.setSigningLocation(obj_signingProfileAttrVO.getAttributeValue());
		}

		if(ht_profileAttributesRequest.containsKey("CONTACT_INFO") && isOverridable(obj_profileVO, "CONTACT_INFO")){
			ASC_SigningProfileAttributeVO obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO)ht_profileAttributesRequest.get("CONTACT_INFO");
			a_objPdfSig.setContactInfo(obj_signingProfileAttrVO.getAttributeValue());
		}
		if(ht_profileAttributesRequest.containsKey("SIGNING_DATE") && isOverridable(obj_profileVO, "SIGNING_DATE")){
			ASC_SigningProfileAttributeVO obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO)ht_profileAttributesRequest.get("SIGNING_DATE");
			try{
				String str_date = obj_signingProfileAttrVO.getAttributeValue();
				// The pattern uses kk, which is hour of day from 1 to 24, and the parse uses the
				// default time zone.
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				Date date = formatter.parse(str_date);  
				Calendar cal=Calendar.getInstance();
				cal.setTime(date);
				a_objPdfSig.setSigningTime(cal);
			}catch(Exception ex){
				m_objLogger.logException("Failed to convert date from String to Calendar. " + ex.getMessage(),ex);
			}
		}
		if(ht_profileAttributesRequest.containsKey("COMPANY_LOGO") && isOverridable(obj_profileVO, "COMPANY_LOGO")){
			ASC_SigningProfileAttributeVO obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO)ht_profileAttributesRequest.get("COMPANY_LOGO");
			try{
				// A null image is skipped, and an exception is logged without stopping the later
				// hand signature override.
				if(obj_signingProfileAttrVO.getImage() != null){
					a_objPdfSig.setCompanyLogo(obj_signingProfileAttrVO.getImage());
				}
			}catch(Exception ex){
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
		if(ht_profileAttributesRequest.containsKey("HAND_SIGNATURE") && isOverridable(obj_profileVO, "HAND_SIGNATURE")){
			ASC_SigningProfileAttributeVO obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO)ht_profileAttributesRequest.get("HAND_SIGNATURE");
			try{
				// As with the logo, the image is applied only when present, and errors are logged
				// rather than returned.
				if(obj_signingProfileAttrVO.getImage() != null){
					a_objPdfSig.setHandSignature(obj_signingProfileAttrVO.getImage());
				}
			}catch(Exception ex){
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}
}
