package com.dalvovia.adss.service.signing.core.engine.pdf;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.status.ASC_StatusDetail;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.service.common.sig.ASC_CAdESSigningManager;
import com.dalvovia.adss.service.signing.alerts.ASC_SigningAlertManager;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.core.engine.pkcs7pdf.ASC_Pkcs7PdfSigningProcessor;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_PreferredSignatureLocationVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.pdf.ASC_PdfSignatureAppearance;
import com.dalvovia.common.api.pdf.ASC_PdfSigner;
import com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO;
import com.dalvovia.common.api.pdf.vo.DocumentSecurityStore;
import com.dalvovia.common.api.pdf.vo.SignatureValidationInformation;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.cms.ContentInfo;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.security.PrivateKey;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class performs all major functionality related to create PDF signature
 */
public class ASC_PdfSigningManager {

	/**
	 * signing request VO
	 */
	private ASC_SigningRequestVO m_objSigningRequestVO = null;

	/**
	 * signing profile VO
	 */
	private ASC_SigningProfileVO m_objSigningProfileVO = null;

	/**
	 * signing response VO
	 */
	private ASC_SigningResponseVO m_objSigningResponseVO = null;

	/**
	 * signer name
	 */
	private String m_strSignerName = null;

	/**
	 * log manager
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	/**
	 * Replaced with a new processor for each signature, since each one signs a different document
	 * hash.
	 */
	private ASC_Pkcs7PdfSigningProcessor obj_pkcs7PdfSigningProcessor;

	/**
	 * constructor
	 * 
	 * @param a_objSigningRequestVO
	 * @param a_objSigningProfileVO
	 */
	public ASC_PdfSigningManager(ASC_SigningRequestVO a_objSigningRequestVO,
			ASC_SigningProfileVO a_objSigningProfileVO) {

		// The request and profile are read throughout sign(). The request's attribute map is also
		// changed there, with profile values copied in.
		m_objSigningRequestVO = a_objSigningRequestVO;
		m_objSigningProfileVO = a_objSigningProfileVO;
	}

	/**
	 * main method of the function, performs signing operation
	 * 
	 * @param a_objPrivateKey
	 *            private key
	 * @param a_certSignerChain
	 *            signer x509 certificate chain
	 * @return ASC_SigningResponseVO object
	 */
	public ASC_SigningResponseVO sign(PrivateKey a_objPrivateKey,
			X509Certificate[] a_certSignerChain) {

		// initialize signing response VO
		m_objSigningResponseVO = new ASC_SigningResponseVO();
		// Identifiers are copied first, so even the early failure responses carry them.
		m_objSigningResponseVO.setRequestId(m_objSigningRequestVO.getRequestId());
		m_objSigningResponseVO.setProfileId(m_objSigningRequestVO.getProfileId());
		m_objSigningResponseVO.setDocType(m_objSigningRequestVO.getDocType());

		boolean b_visibleSignature = false;// field states,whether we have to
		// create visible or invisible
		// signature
		byte[] byteArrHash = null;// SIGNING hash
		ASC_SigningProfileAttributeVO obj_signProfileAttr = null;// signing profile attribute
		ASC_PdfParser obj_pdfParser = null;
		ASC_PdfSigner obj_pdfSignature = null;

		try {
			// get visibility attribute value from signing profile. It
			// tells, whether we have to create visible or invisible signature
			ASC_SigningProfileAttributeVO obj_visibility = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO
			.getProfileAttributes().get("VISIBILITY");
			// VISIBILITY is required for every profile, although its value is only read for MANUAL
			// input. Other input types leave the signature invisible here.
			if (obj_visibility == null) {
				throw new Exception("Invalid signing profile settings");
			}

			// check input type of document
			if (m_objSigningProfileVO.getInputType().equalsIgnoreCase("MANUAL")) {
				// get VISIBILITY profile attribute to create signature
				// visible or invisible
				obj_signProfileAttr = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO
				.getProfileAttributes().get("VISIBILITY");

				// get attribute value (TRUE/FALSE)
				b_visibleSignature = Boolean.parseBoolean(obj_signProfileAttr.getAttributeValue());
			}

			// get signer name from x509 certificate DN
			if(!m_objSigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true"))
			{
				// The first certificate in the chain is the signer. An empty chain throws here and
				// is reported as 41004.
				m_strSignerName=ASC_Util.createSubjectAlias(a_certSignerChain[0].getSubjectDN().toString());
			}
			else 
			{
				// In this mode the signer name is fixed to "N/A", and the revocation size checks
				// below are skipped as well.
				m_strSignerName="N/A";
			}

			// create parser object to check whether incoming doc is already
			// certified or not
			obj_pdfParser = new ASC_PdfParser(m_objSigningRequestVO.getDocument());

			obj_pdfSignature = new ASC_PdfSigner(m_objSigningRequestVO.getDocument());

			// set signer name in PDF signature object
			obj_pdfSignature.setSignedBy(m_strSignerName);

			// A non-zero value means the document is already certified. The checks below run in a
			// fixed order: a CERTIFY profile is refused for any non-zero value; only after that
			// does 1 refuse all further signing; any other non-zero value allows signing only into
			// an existing empty field.
			int i_certifyParams = obj_pdfParser.getCertifyPermission();
			if (i_certifyParams != 0) {			
				if (m_objSigningProfileVO.getType().contains("CERTIFY")) {
					// return error, signature already certified
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41033"));
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41033");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage
							.getFormattedMessage("41033"));
					return m_objSigningResponseVO;
				} else if (i_certifyParams == 1) {
					// return error, no further signing/changes allowed in the
					// pdf file
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41063"));
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41063");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage
							.getFormattedMessage("41063"));
					return m_objSigningResponseVO;
				} else {					
					ASC_EmptySignatureFieldVO[] obj_emptySigFields = obj_pdfParser
					.getEmptySignatureFields();
					// return error, no empty field available to create
					// signature
					if (obj_emptySigFields == null || obj_emptySigFields.length <= 0) {
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41065"));
						m_objSigningResponseVO.setResponseStatus("FAILED");
						m_objSigningResponseVO.setErrorCode("41065");
						m_objSigningResponseVO.setMessage(ASC_ErrorMessage
								.getFormattedMessage("41065"));
						return m_objSigningResponseVO;
					} else {
						// check whether the signing field provided exist in
						// the list of all empty fields available in pdf to
						// sign
						// if signing field not provided in the request,return
						// error
						if (!m_objSigningRequestVO.getProfileAttributes()
								.containsKey("SIGNING_FIELD")) {
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41064"));
							m_objSigningResponseVO.setResponseStatus("FAILED");
							m_objSigningResponseVO.setErrorCode("41064");
							m_objSigningResponseVO.setMessage(ASC_ErrorMessage
									.getFormattedMessage("41064"));
							return m_objSigningResponseVO;
						}

						ASC_SigningProfileAttributeVO obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) m_objSigningRequestVO
						.getProfileAttributes().get("SIGNING_FIELD");

						String str_signingField = obj_signProfileAttrVO
						.getAttributeValue();
						boolean b_signingFieldFound = false;

						// compare pdf signing field with all SigField present
						// in
						// Acroform of PDF document
						for (int i = 0; i < obj_emptySigFields.length; i++) {
							// Names match exactly and case-sensitively against the empty fields in
							// the document.
							if (obj_emptySigFields[i].getName().equals(str_signingField)) {
								b_signingFieldFound = true;
								break;
							}
						}
						if (!b_signingFieldFound) {
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41064"));
							m_objSigningResponseVO.setResponseStatus("FAILED");
							m_objSigningResponseVO.setErrorCode("41064");
							m_objSigningResponseVO.setMessage(ASC_ErrorMessage
									.getFormattedMessage("41064"));
							return m_objSigningResponseVO;
						}
					}
				}
			}

			// get signature restrictions (in certified document)

			if (m_objSigningProfileVO.getType().contains("CERTIFY")||m_objSigningProfileVO.getProfileAttributes().get("CERTIFIED_SIGNATURE_RESTRICTION")!=null) {				
				// A certifying signature must be the first one, so a single filled signature field
				// is enough to refuse the request.
				int i_signaturesFound = 0;				
				// checking filled signature fields is only peformed in case of
				// certifying pdf signature
				i_signaturesFound = obj_pdfParser.getFilledSignatureFields().length;
				if (i_signaturesFound > 0) {
					// return error, document already contains signatures
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41032"));
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41032");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage
							.getFormattedMessage("41032"));
					return m_objSigningResponseVO;
				}
				obj_signProfileAttr = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO
				.getProfileAttributes().get("CERTIFIED_SIGNATURE_RESTRICTION");
				// check permission(CERTIFIED_SIGNATURE_RESTRICTION) provided in
				// signing profile
				obj_pdfSignature.setCertifyPermission(this.checkCertifyRestriction(obj_signProfileAttr.getAttributeValue()));
			}
		} catch (Exception ex) {			
			// Any exception during these checks, including missing attributes, becomes error 41004
			// with the exception message.
			m_objLogManager.logException(ex.getMessage(), ex);
			m_objSigningResponseVO.setResponseStatus("FAILED");
			m_objSigningResponseVO.setErrorCode("41004");
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41004",
					ex.getMessage()));
			return m_objSigningResponseVO;
		}

		// A request that carries its own PDF signature setting always takes the
		// preference-location branch, even when the profile input type is MANUAL.
		boolean b_SignaturePosistionExist = false;
		if((m_objSigningRequestVO.getPdfSignatureSetting() != null))
		{
			b_SignaturePosistionExist = true;
		}
		// This branch is for MANUAL profiles without request settings only. XML profiles, and any
		// request with settings, go to the location loop further down.
		if (m_objSigningProfileVO.getInputType().equalsIgnoreCase("MANUAL") && !b_SignaturePosistionExist) {
			// to create visible signature, set position of signature appearance
			if (b_visibleSignature) {

				// get attribute SIGNATURE_APPEARANCE_ID, appearance setting is
				// retrieved using appearance ID
				ASC_SigningProfileAttributeVO obj_signatureAppearanceId = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO
				.getProfileAttributes().get("SIGNATURE_APPEARANCE_ID");
				m_objLogManager.logDebug(" Signature appearance : "
						+ obj_signatureAppearanceId.getAttributeValue());
				ASC_PdfSignatureAppearance obj_sigAppearance = ASC_BootStrap
				.getSignatureAppearanceSetting(obj_signatureAppearanceId
						.getAttributeValue());

				// check appearance settings overridden from request parameters
				this.getOverriddenSignatureAppearance(m_objSigningRequestVO,
						m_strSignerName, obj_pdfSignature);

				// check SIGNING_FIELD, if this profile attribute available,
				// first check whether provided in request or not, if there then
				// need to check overridable flag, too
				ASC_SigningProfileAttributeVO obj_signingFieldProfile = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO
				.getProfileAttributes().get("SIGNING_FIELD");

				// if signing field found, create visible signature inside that
				// field
				if (obj_signingFieldProfile != null) {
					if(!m_objSigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true"))
					{
						// This must run before the hash is computed below, because it can change
						// the content size reserved in the signature.
						checkRevocationInfoSize(obj_pdfSignature, a_certSignerChain);
					}

					byteArrHash = this.createVisibleSignatureOnEmptySignature(
							m_objSigningRequestVO, m_objSigningProfileVO,
							obj_pdfSignature, null, 0, obj_sigAppearance);
					if (byteArrHash == null) {
						m_objLogManager
						.logInfo("Failed to create PDF signature on already contained emtpty signature field");
						m_objSigningResponseVO.setResponseStatus("FAILED");
						return m_objSigningResponseVO;
					}
					// if no signing field attribute found in signing
					// profile, then might have signing page and signing
					// area attribute
				} else {
					if(!m_objSigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true"))
					{
						checkRevocationInfoSize(obj_pdfSignature, a_certSignerChain);
					}

					byteArrHash = this
					.createVisibleSignature(m_objSigningRequestVO,
							m_objSigningProfileVO, obj_pdfSignature,
							obj_pdfParser, obj_sigAppearance);
					if (byteArrHash == null) {
						m_objLogManager.logInfo("Failed to create PDF signature");
						m_objSigningResponseVO.setResponseStatus("FAILED");
						return m_objSigningResponseVO;
					}
				}
			}			
			// if visibilty attribute set to false, then need to create
			// invisible signature
			else {
				// check SIGNING_LOCATION
				// if this profile attribute found in signing profile, first
				// check whether provided in request or not, if there then
				// need to check overridable flag, too
				if (!m_objSigningRequestVO.getProfileAttributes().containsKey(
						"SIGNING_LOCATION")) {
					// The profile value is copied into the request map, so
					// createInvisibleSignature needs to read only the request. Hashtable rejects
					// null values, so the profile must define SIGNING_LOCATION at this point.
					m_objSigningRequestVO.getProfileAttributes().put(
							"SIGNING_LOCATION",
							(ASC_SigningProfileAttributeVO) m_objSigningProfileVO
							.getProfileAttributes().get("SIGNING_LOCATION"));
				}
				// it will be override flase only
				else {
					// A request value already present is kept unless the profile marks the
					// attribute not overridable with "FALSE".
					ASC_SigningProfileAttributeVO obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO
					.getProfileAttributes().get("SIGNING_LOCATION");
					if (obj_signProfileAttrVO.getOverridable()
							.equalsIgnoreCase("FALSE")) {
						m_objSigningRequestVO
						.getProfileAttributes()
						.put(
								"SIGNING_LOCATION",
								(ASC_SigningProfileAttributeVO) m_objSigningProfileVO
								.getProfileAttributes().get(
								"SIGNING_LOCATION"));
					}
				}

				// check SIGNING_REASON
				// if this profile attribute found in signing profile, first
				// check whether provided in request or not, if there then
				// need to check overridable flag, too
				if (!m_objSigningRequestVO.getProfileAttributes().containsKey(
						"SIGNING_REASON")) {
					// Same copy rule as SIGNING_LOCATION: the profile must define SIGNING_REASON
					// here.
					m_objSigningRequestVO.getProfileAttributes().put(
							"SIGNING_REASON",
							(ASC_SigningProfileAttributeVO) m_objSigningProfileVO
							.getProfileAttributes().get("SIGNING_REASON"));
				}
				// it will be override flase only
				else {
					ASC_SigningProfileAttributeVO obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO
					.getProfileAttributes().get("SIGNING_REASON");
					if (obj_signProfileAttrVO.getOverridable()
							.equalsIgnoreCase("FALSE")) {
						m_objSigningRequestVO
						.getProfileAttributes()
						.put(
								"SIGNING_REASON",
								(ASC_SigningProfileAttributeVO) m_objSigningProfileVO
								.getProfileAttributes().get(
								"SIGNING_REASON"));
					}
				}

				// check CONTACT_INFO
				// if this profile attribute found in signing profile, first
				// check whether provided in request or not, if there then
				// need to check overridable flag, too
				if (!m_objSigningRequestVO.getProfileAttributes().containsKey(
						"CONTACT_INFO")) {
					// Same copy rule as SIGNING_LOCATION: the profile must define CONTACT_INFO
					// here.
					m_objSigningRequestVO.getProfileAttributes().put(
							"CONTACT_INFO",
							(ASC_SigningProfileAttributeVO) m_objSigningProfileVO
							.getProfileAttributes().get("CONTACT_INFO"));
				}
				// it will be override flase only
				else {
					ASC_SigningProfileAttributeVO obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO
					.getProfileAttributes().get("CONTACT_INFO");
					if (obj_signProfileAttrVO.getOverridable()
							.equalsIgnoreCase("FALSE")) {
						m_objSigningRequestVO
						.getProfileAttributes()
						.put(
								"CONTACT_INFO",
								(ASC_SigningProfileAttributeVO) m_objSigningProfileVO
								.getProfileAttributes().get(
								"CONTACT_INFO"));
					}
				}

				if(!m_objSigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true"))
				{
					this.checkRevocationInfoSize(obj_pdfSignature, a_certSignerChain);
				}

				byteArrHash = this.createInvisibleSignature(m_objSigningRequestVO, obj_pdfSignature);			
				if (byteArrHash == null) {
					m_objLogManager.logInfo("Failed to create PDF invisible signature");
					m_objSigningResponseVO.setResponseStatus("FAILED");
					return m_objSigningResponseVO;
				}
			}

			// sign SIGNING hash i.e. embed content in pdf signature
			if (m_objSigningProfileVO.getType().toUpperCase().contains("PADES")) {
				this.computePadesSignature(byteArrHash, obj_pdfSignature, a_objPrivateKey, a_certSignerChain);
				//If signature failed
				if(m_objSigningResponseVO.getResponseStatus().equals("FAILED"))
				{
					return m_objSigningResponseVO;	
				}
			} else {
				// set hash to SigningRequestVO
				m_objSigningRequestVO.setDocumentHash(byteArrHash);

				obj_pkcs7PdfSigningProcessor = new ASC_Pkcs7PdfSigningProcessor(m_objSigningRequestVO, m_objSigningProfileVO);

				// The processor's response replaces this one from here on, including its status
				// and signature.
				m_objSigningResponseVO = obj_pkcs7PdfSigningProcessor.sign(a_objPrivateKey, a_certSignerChain);
				if (m_objSigningResponseVO.getResponseStatus()
						.equals("SUCCESS")) {
					if (m_objSigningResponseVO.getSignature() != null) {
						// embed pkcs 7 signature into PDF signature
						try {
							obj_pdfSignature
							.embedSignature(m_objSigningResponseVO
									.getSignature());
						} catch (Exception ex) {
							m_objLogManager.logException("Failed to create PDF signature. " + ex.getMessage(), ex);
							m_objSigningResponseVO.setResponseStatus("FAILED");
							return m_objSigningResponseVO;
						}
					}
				} else {
					return m_objSigningResponseVO;
				}
			}
		} 
		else {
			boolean b_sigSuccess = true;
			Vector vt_xmlPrefers;

			if(b_SignaturePosistionExist)
			{
				vt_xmlPrefers=m_objSigningRequestVO.getPdfSignatureSetting().getPreciseSignatureLocations();
				m_objLogManager.logDebug("preferences from  request");
			}
			else
			{
				vt_xmlPrefers=m_objSigningProfileVO.getPdfSignatureSetting().getPreciseSignatureLocations();
				m_objLogManager.logDebug("preferences from  request");
			}

			for (int i=0; i<vt_xmlPrefers.size() ;i++) {

				ASC_PreferredSignatureLocationVO obj_pdfXmlPref=(ASC_PreferredSignatureLocationVO) vt_xmlPrefers.get(i);

				String str_signatureAppearanceId = obj_pdfXmlPref.getSignatureAppearanceId();
				m_objLogManager.logDebug("Signature appearance Id : " + str_signatureAppearanceId);

				ASC_PdfSignatureAppearance obj_sigAppearanceSetting = ASC_BootStrap
				.getSignatureAppearanceSetting(str_signatureAppearanceId);

				//get overridden signature appearance setting from request parameter
				this.getOverriddenSignatureAppearance(m_objSigningRequestVO,
						m_strSignerName, obj_pdfSignature);

				// The signing page is a single keyword or a comma-separated list. For example,
				// "FIRST" gives page 1, "LAST" the page count, "ALL" one signature on every page,
				// "4" page 4, and "1,3,5" three signatures on pages 1, 3 and 5. A non-numeric
				// entry makes Integer.parseInt throw outside any try block here.
				String[] str_pageNumbers = obj_pdfXmlPref.getSigningPage().split(",");
				m_objLogManager.logDebug("total pages of PDF : "+ str_pageNumbers.length);
				int i_signingPage=1;
				int i_totalPages=0;
				boolean b_allPages=false;
				if(str_pageNumbers.length==1)
				{						
					if(str_pageNumbers[0].equalsIgnoreCase("FIRST"))
					{
						i_signingPage=1;
					}
					else if(str_pageNumbers[0].equalsIgnoreCase("LAST"))
					{
						i_signingPage = obj_pdfParser.getNumberOfPages(); 
					}
					else if(str_pageNumbers[0].equalsIgnoreCase("ALL"))
					{
						b_allPages=true;
						i_totalPages = obj_pdfParser.getNumberOfPages();
					}
					else
					{
						i_signingPage= Integer.parseInt(str_pageNumbers[0]);
					}
				}
				else if(str_pageNumbers.length>1)
				{
					i_totalPages = str_pageNumbers.length;
				}
				// A single page, other than ALL, produces one signature under the configured field
				// name. Lists and ALL go through the per-page loop below.
				if(str_pageNumbers.length==1 && !b_allPages)
				{
					if(!m_objSigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true"))
					{					
						this.checkRevocationInfoSize(obj_pdfSignature, a_certSignerChain);					
					}
					byteArrHash = this.createVisibleSignatureOnEmptySignature(
							m_objSigningRequestVO, m_objSigningProfileVO,
							obj_pdfSignature, obj_pdfXmlPref, i_signingPage, obj_sigAppearanceSetting);
					if (byteArrHash == null) {
						m_objLogManager
						.logInfo("Failed to create PDF signature on already contained emtpty signature field");
						b_sigSuccess=false;	
						break;
					}
					if (m_objSigningProfileVO.getType().toUpperCase().contains("PADES")) {
						this.computePadesSignature(byteArrHash, obj_pdfSignature, a_objPrivateKey, a_certSignerChain);
						//If signature failed
						if(m_objSigningResponseVO.getResponseStatus().equals("FAILED"))
						{
							b_sigSuccess = false;
							break;	
						}
					}
					else
					{
						// set hash to SigningRequestVO
						m_objSigningRequestVO.setDocumentHash(byteArrHash);

						obj_pkcs7PdfSigningProcessor = new ASC_Pkcs7PdfSigningProcessor(m_objSigningRequestVO, m_objSigningProfileVO);

						m_objSigningResponseVO = obj_pkcs7PdfSigningProcessor.sign(a_objPrivateKey, a_certSignerChain);
						if (!m_objSigningResponseVO.getResponseStatus().equals("SUCCESS")) {
							b_sigSuccess = false;
							break;
						}
						if (m_objSigningResponseVO.getSignature() != null) {
							// embed pkcs 7 signature into PDF signature
							try {
								obj_pdfSignature.embedSignature(m_objSigningResponseVO.getSignature());
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
								m_objSigningResponseVO.setResponseStatus("FAILED");
								return m_objSigningResponseVO;
							}
						}
					}
				}
				else
				{
					String str_fieldName=obj_pdfXmlPref.getSignatureName();
					for (int page = 0; page < i_totalPages; page++) 
					{
						if(b_allPages){

							i_signingPage= page+1;
						}
						else
						{
							i_signingPage = Integer.parseInt(str_pageNumbers[page]);
						}
						// Each page gets its own field name, suffixed with the page number. For
						// example, "Sig" on pages 1 and 3 becomes "Sig-1" and "Sig-3", so the
						// fields do not collide in one document.
						obj_pdfXmlPref.setSignatureName(str_fieldName+"-"+i_signingPage);
						if(!m_objSigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true"))
						{					
							this.checkRevocationInfoSize(obj_pdfSignature, a_certSignerChain);					
						}
						byteArrHash = this.createVisibleSignatureOnEmptySignature(
								m_objSigningRequestVO, m_objSigningProfileVO,
								obj_pdfSignature, obj_pdfXmlPref, i_signingPage, obj_sigAppearanceSetting);
						if (byteArrHash == null) {
							b_sigSuccess=false;
							break;
						}
						if (m_objSigningProfileVO.getType().toUpperCase().contains("PADES")) {
							this.computePadesSignature(byteArrHash, obj_pdfSignature, a_objPrivateKey, a_certSignerChain);
							//If signature failed
							if(m_objSigningResponseVO.getResponseStatus().equals("FAILED"))
							{
								b_sigSuccess = false;
								break;	
							}
							try
							{
								//Update the new created signed document as per signature parameters in signature Object.
								//Multiple signatures require latest doc updated to append new one.
								if(page+1 != i_totalPages)
								{
									// The next page's signature is appended to the document
									// produced so far, so the signer is rebuilt from the signed
									// output. On the last page this is skipped so obj_pdfSignature
									// still holds the final result.
									obj_pdfSignature=new ASC_PdfSigner(obj_pdfSignature.getSignedDocument());
									obj_pdfSignature.setSignedBy(m_strSignerName);
									this.getOverriddenSignatureAppearance(m_objSigningRequestVO,
											m_strSignerName, obj_pdfSignature);
								}
							}
							catch(Exception ex)
							{
								m_objLogManager.logException(ex.getMessage(), ex);
								m_objSigningResponseVO.setResponseStatus("FAILED");
								return m_objSigningResponseVO;
							}
						}                    					
						else
						{
							// set hash to SigningRequestVO
							m_objSigningRequestVO.setDocumentHash(byteArrHash);

							obj_pkcs7PdfSigningProcessor = new ASC_Pkcs7PdfSigningProcessor(m_objSigningRequestVO, m_objSigningProfileVO);

							// sign SIGNING hash i.e. embed content in pdf
							// signature
							m_objSigningResponseVO = obj_pkcs7PdfSigningProcessor.sign(a_objPrivateKey, a_certSignerChain);
							if (m_objSigningResponseVO.getResponseStatus()
									.equals("SUCCESS")) {
								if (m_objSigningResponseVO.getSignature() != null) {
									// embed pkcs 7 signature into PDF signature
									try {
										obj_pdfSignature
										.embedSignature(m_objSigningResponseVO
												.getSignature());
										//Update the new created signed document as per signature parameters in signature Object.
										//Multiple signatures require latest doc updated to append new one.
										if(page+1 != i_totalPages)
										{
											// Same rebuild as in the PAdES branch: every further
											// signature has to start from the latest signed bytes,
											// or earlier signatures would be lost.
											obj_pdfSignature=new ASC_PdfSigner(obj_pdfSignature.getSignedDocument());
											obj_pdfSignature.setSignedBy(m_strSignerName);
											this.getOverriddenSignatureAppearance(m_objSigningRequestVO,
													m_strSignerName, obj_pdfSignature);
										}
									} catch (Exception ex) {
										m_objLogManager.logException(ex.getMessage(), ex);
										m_objSigningResponseVO.setResponseStatus("FAILED");
										return m_objSigningResponseVO;
									}
								}
							} else {
								b_sigSuccess = false;
								break;
							}					
						}  
					}
					// Restores the configured name, so the preference object does not keep the
					// last page suffix after the loop.
					obj_pdfXmlPref.setSignatureName(str_fieldName);
				}
				// Between preferences the signer is rebuilt from the signed output as well. If
				// this fails, the response is marked FAILED and returned.
				if(i+1 != vt_xmlPrefers.size())
				{
					try
					{	
						obj_pdfSignature=new ASC_PdfSigner(obj_pdfSignature.getSignedDocument());
						obj_pdfSignature.setSignedBy(m_strSignerName);
					}
					catch(Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(), ex);
						m_objSigningResponseVO.setResponseStatus("FAILED");
						return m_objSigningResponseVO;
					}
				}
			}
			// Any break above ends all remaining pages and preferences. Only this check turns that
			// into a FAILED status.
			if(!b_sigSuccess)
			{
				m_objSigningResponseVO.setResponseStatus("FAILED");
				return m_objSigningResponseVO;				
			}
		}
		m_objLogManager.logDebug("PDF signature created");
		m_objSigningResponseVO.setResponseStatus("SUCCESS");
		// set the signature type and signed document based on the profile type value.
		if (m_objSigningProfileVO.getType().contains("PADES")) {
			m_objSigningResponseVO.setSignatureType("PADES");
		} else {
			m_objSigningResponseVO.setSignatureType("PKCS7");
			// set signed document for PKCS7
			m_objSigningResponseVO.setSignedDocument(obj_pdfSignature.getSignedDocument());
		}

		return m_objSigningResponseVO;
	}
	/**
	 * This method creates PAdES-BES, PAdES-T or PAdES-LTV signature based on signing profile type value.
	 * 
	 * @param a_byteArrHash - PDF document hash
	 * @param a_objPdfSigner - PDF signer object
	 * @param a_objPrivateKey - Private Key
	 * @param a_certSignerChain - Signer Certificate Chain
	 */
	private void computePadesSignature(byte[] a_byteArrHash, ASC_PdfSigner a_objPdfSigner, PrivateKey a_objPrivateKey, X509Certificate[] a_certSignerChain) {
		// Wraps the PDF hash in a CAdES signature and embeds it. PAdES-T adds a signature
		// timestamp; PAdES-LTV then adds a security store and a document timestamp. Failures are
		// reported only through the response status, never by return value.
		try {
			// set signature type to pades
			a_objPdfSigner.setSignatureType("PADES_SIG");
			// Start creating signature 
			m_objLogManager.logInfo("Creating PAdES-BES signature");
			//use CAdES BES to create pdf signature
			ASC_CAdESSigningManager obj_cadesSigningManager = new ASC_CAdESSigningManager(a_byteArrHash, "ENVELOPING");
			obj_cadesSigningManager.setLogManager(m_objLogManager);
			obj_cadesSigningManager.setDigestAlgorithm(m_objSigningProfileVO.getDigestAlgorithm());
			obj_cadesSigningManager.setCadesSignatureProductionPlace(m_objSigningRequestVO.getCadesSignatureProductionPlace());
			obj_cadesSigningManager.setCadesSignerRole(m_objSigningRequestVO.getCadesSignerRole());
			obj_cadesSigningManager.setCadesDocumentFormat(m_objSigningRequestVO.getCadesDcoumentFormat());
			obj_cadesSigningManager.setSignatureGracePeriod(m_objSigningProfileVO.getSignatureGracePeriod());

			//if explicit policy is enabled then set signature policy OID, URI, User notice			
			if(m_objSigningProfileVO.isExplicityPolicyEnabled()){
				m_objLogManager.logDebug("Explicit policy enabled, setting policy OIDs");
				obj_cadesSigningManager.setSignaturePolicyEnabled(true);
				obj_cadesSigningManager.setSignaturePolicyOID(m_objSigningProfileVO.getExplicitPolicyOID());
				obj_cadesSigningManager.setSignaturePolicyURI(m_objSigningProfileVO.getExplicitPolicySpURI());
				obj_cadesSigningManager.setSignaturePolicyUserNotice(m_objSigningProfileVO.getExplicitPolicySpUserNotice());
			}

			//check signature working or not
			boolean b_isSuccess = obj_cadesSigningManager.sign(a_objPrivateKey, a_certSignerChain);
			if (b_isSuccess) {
				if (obj_cadesSigningManager.getSignedData() != null) {
					ContentInfo obj_contentInfo=null;				

					obj_contentInfo = new ContentInfo(obj_cadesSigningManager.getSignedData());

					byte[] byte_arrSignature = null;

					byte_arrSignature=obj_contentInfo.toByteArray();	
					m_objSigningResponseVO.setMessage("PAdES-BES signature computed successfully");
					// if signature type is PAdES-T or PAdES-LTV then get time stamping auth IDs from signing profile	
					if (m_objSigningProfileVO.getType().toUpperCase().equals("PDF_SIG_PADES_T") || m_objSigningProfileVO.getType().toUpperCase().equals("PDF_SIG_PADES_LTV")) { 
						obj_cadesSigningManager.setTimeStampingAuthIds(m_objSigningProfileVO.getTimeStampingAuthIds());
						
						b_isSuccess = obj_cadesSigningManager.addTimeStamp(obj_cadesSigningManager.getSignedData(),0);
						if (b_isSuccess) {
							m_objSigningResponseVO.setMessage("PAdES-T signature computed successfully");
							obj_contentInfo = new ContentInfo(obj_cadesSigningManager.getSignedData());
							byte_arrSignature = obj_contentInfo.toByteArray();
							// The signature has to be embedded before the LTV step, because the
							// security store and the document timestamp are built on top of the
							// signed document.
							a_objPdfSigner.embedSignature(byte_arrSignature);
							if(m_objSigningProfileVO.getType().toUpperCase().equals("PDF_SIG_PADES_LTV")){

								DocumentSecurityStore obj_docSecurityStore = new DocumentSecurityStore();

								obj_cadesSigningManager.addRevocationInformation(obj_cadesSigningManager.getSignedData(), 0);
								X509Certificate[] obj_x509CertChain = obj_cadesSigningManager.getSignerCertificateChain();
								// The security store carries the full signer chain, encoded,
								// including the last certificate, which is not itself
								// status-checked.
								ArrayList<byte[]> lst_certs = new ArrayList<byte[]>();
								for (int i = 0; i < obj_x509CertChain.length; i++) {
									lst_certs.add(obj_x509CertChain[i].getEncoded());
								}
								m_objLogManager.logDebug("Size of certificate list is = "+lst_certs.size());
								if (lst_certs.size() > 0) {
									obj_docSecurityStore.setCerts(lst_certs);
								}
								ArrayList<byte[]> lst_crls = new ArrayList<byte[]>();
								ArrayList<byte[]> lst_ocspResponses = new ArrayList<byte[]>();
								Vector obj_vRevocationValues = collectRevocationValues(obj_x509CertChain);
								// collectRevocationValues reports a failed certificate only
								// through the response status, so that status is checked here
								// before the values are used.
								if((m_objSigningResponseVO.getResponseStatus() != null) && (m_objSigningResponseVO.getResponseStatus().equals("FAILED"))){
									return;
								}
								// revocation information found
								if (obj_vRevocationValues != null	&& obj_vRevocationValues.size() > 0) {
									for (int i = 0; i < obj_vRevocationValues.size(); i++) {
										if (obj_vRevocationValues.get(i) instanceof X509CRL) {
											X509CRL obj_crl = (X509CRL) obj_vRevocationValues.get(i);
											lst_crls.add(obj_crl.getEncoded());

										} else if (obj_vRevocationValues.get(i) instanceof OCSPResponse) {
											OCSPResponse obj_ocsp = (OCSPResponse) obj_vRevocationValues.get(i);
											lst_ocspResponses.add(obj_ocsp.getEncoded());
										}
									}
								}
								m_objLogManager.logDebug("Size of crl list is = "+lst_crls.size());
								if (lst_crls.size() > 0) {
									obj_docSecurityStore.setCrls(lst_crls);
								}
								m_objLogManager.logDebug("Size of ocsp response list is = "+lst_ocspResponses.size());
								if (lst_ocspResponses.size() > 0) {
									obj_docSecurityStore.setOcspResponses(lst_ocspResponses);
								}

								SignatureValidationInformation obj_sigValidationInformatoin = new SignatureValidationInformation();
								obj_sigValidationInformatoin.setSignature(a_objPdfSigner.getSignedDocument());
								ArrayList lst_sigValidInfo = new ArrayList();
								lst_sigValidInfo.add(obj_sigValidationInformatoin);

								obj_docSecurityStore.setSignaturesValidationInfo(lst_sigValidInfo);

								// The store is embedded before the digest below is taken, so the
								// document timestamp covers it.
								a_objPdfSigner.embedSecurityStore(a_objPdfSigner.getSignedDocument(), obj_docSecurityStore);

								// Get message digest of DSS dictionary for
								// time-stamping
								byte[] byte_arrMD;
								byte_arrMD = a_objPdfSigner.getDocumentTimeStampData(a_objPdfSigner.getSignedDocument());

								// timestamp digest of DSS dictionary
								ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager(m_objSigningProfileVO.getTimeStampingAuthIds());
								obj_timeStampManager.setLogManager(m_objLogManager);
								b_isSuccess = obj_timeStampManager.timeStampData(byte_arrMD);

								if (b_isSuccess) {
									a_objPdfSigner.embedDocumentTimeStamp(obj_timeStampManager.getTimeStampTokenBytes());
								} else {
									m_objLogManager.logInfo("Failed to get timestamp token : "	+ obj_timeStampManager.getErrorMessage());
								}
								m_objSigningResponseVO.setMessage("PAdES-LTV signature computed successfully");
							}				

						}else{

							try{
								throw new Exception("Failed to create CAdES-T signature");
							}catch(Exception ex){
								m_objLogManager.logException(ex.getMessage(), ex);
								ASC_SigningAlertManager.sendTimeStampingErrorAlert("Signing",
										"Failed to timeStamp. "+obj_cadesSigningManager.getErrorReason(),new Date(),
										m_objSigningRequestVO.getRequestorId());
								m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41050", obj_cadesSigningManager.getErrorReason()));
								m_objSigningResponseVO.setResponseStatus("FAILED");
								m_objSigningResponseVO.setErrorCode("41050");
								m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41050",obj_cadesSigningManager.getErrorReason()));
								return;
							}
						}
					}else{
						// BES: the signature is embedded without a timestamp.
						a_objPdfSigner.embedSignature(byte_arrSignature);
					}

					m_objSigningResponseVO.setSignatureType("PDF");
					m_objSigningResponseVO.setResponseStatus("SUCCESS");
					// The signed document set here is the PAdES result; sign() copies the signed
					// document itself only for PKCS7.
					m_objSigningResponseVO.setSignature(byte_arrSignature);
					m_objSigningResponseVO.setSignedDocument(a_objPdfSigner.getSignedDocument());

				}

			} else {
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41071"));
				m_objSigningResponseVO.setResponseStatus("FAILED");
				m_objSigningResponseVO.setErrorCode("41071");
				m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41071"));				
			}
		} catch (Exception ex) {		
			m_objLogManager.logException(ex.getMessage(), ex);
			m_objSigningResponseVO.setResponseStatus("FAILED");
			m_objSigningResponseVO.setErrorCode("41004");
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41004",ex.getMessage()));	

		}
	}

	/**
	 * collectRevocationValues method use to find and deocde Ocsp Responses and CRLs in Array a_certChain.
	 * 
	 * @param a_certChain contains array of certificates, this method use it to find revocation values.
	 * @return Vector object of revocation values, containing list of CRLs and OcspResponses.
	 * @throws Exception throws exceptions in case something gone wrong while collection OCSP response or bytearray of certificate.
	 **/
	public Vector collectRevocationValues(X509Certificate[] a_certChain)throws Exception{
		Vector obj_vRevocationInfo = new Vector();
		// The chain is read signer first, each certificate followed by its issuer, so the last
		// certificate is never checked itself. For example, with [signer, CA, root] there are two
		// checks: signer against CA, then CA against root.
		for (int i = 0; i < a_certChain.length- 1; i++) {
			// request for revocation information
			X509Certificate cert = a_certChain[i];
			X509Certificate cert_issuer = a_certChain[i + 1];

			ASC_StatusManager obj_statusManager = new ASC_StatusManager(cert,cert_issuer);
			obj_statusManager.setResponderChainRevocation(true);
			obj_statusManager.setLogManager(m_objLogManager);

			if(obj_statusManager.checkStatus() == ASC_StatusManager.CERTIFICATE_GOOD){

				if(obj_statusManager.getRevocationSource().equals("OCSP"))
				{
					m_objLogManager.logInfo("Got the revocation information for certificate [" + cert.getSubjectDN().getName() + "] using OCSP");

					OCSPResponse obj_ocspResponse = new OCSPResponse(obj_statusManager.getOcspResponse());

					obj_vRevocationInfo.add(obj_ocspResponse);
				}
				else if(obj_statusManager.getRevocationSource().equals("CRL"))
				{
					m_objLogManager.logInfo("Got the revocation information for certificate [" + cert.getSubjectDN().getName() + "] using CRL");

					X509CRL obj_x509Crl = new X509CRL(obj_statusManager.getCRL()); 
					obj_vRevocationInfo.add(obj_x509Crl);
				}

			}else{
				// revocation information not found
				int i_size = obj_statusManager.getStatusDetails().size() - 1;
				ASC_StatusDetail obj_statusDetail= (ASC_StatusDetail)obj_statusManager.getStatusDetails().get(i_size);
				String str_errorReason = obj_statusDetail.getMessage();
				m_objLogManager.logInfo("Target certificate [" + cert.getSubjectDN().getName() + "] eiither revoked or revocation status is unknown");
				m_objLogManager.logDebug("Failed to get revocation information : " + str_errorReason);
				m_objSigningResponseVO.setResponseStatus("FAILED");
				m_objSigningResponseVO.setErrorCode("41004");
				m_objSigningResponseVO.setMessage(str_errorReason);
			}
		}

		return obj_vRevocationInfo;
	}
	/**
	 * this method checks signatures profile attributes(signature appearance 
	 * settings) values,whether there are overridden from sign request
	 * 
	 * @param a_objSigningRequestVO
	 *            signing request vo
	 * @param a_strSignerName
	 *            signer name
	 * @param a_objPdfSigner
	 *            pdf signature object
	 */
	private void getOverriddenSignatureAppearance(
			ASC_SigningRequestVO a_objSigningRequestVO, String a_strSignerName,
			ASC_PdfSigner a_objPdfSigner) {

		ASC_SigningProfileAttributeVO obj_signingProfileAttrVO = null;

		// get profile attributes from signing request
		Hashtable ht_profileAttributesRequest = a_objSigningRequestVO
		.getProfileAttributes();

		// check SIGNING_REASON field is provided in request or not.
		if (ht_profileAttributesRequest.containsKey("SIGNING_REASON")) {
			obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO) ht_profileAttributesRequest
			.get("SIGNING_REASON");
			a_objPdfSigner
			.setSigningReason(obj_signingProfileAttrVO.getAttributeValue());
		}

		// check SIGNING_LOCATION field is provided in request or not.
		if (ht_profileAttributesRequest.containsKey("SIGNING_LOCATION")) {
			obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO) ht_profileAttributesRequest
			.get("SIGNING_LOCATION");

			a_objPdfSigner.setSigningLocation(obj_signingProfileAttrVO
					.getAttributeValue());
		}
		// check CONTACT_INFO field is provided in request or not.
		if (ht_profileAttributesRequest.containsKey("CONTACT_INFO")) {
			obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO) ht_profileAttributesRequest
			.get("CONTACT_INFO");
			a_objPdfSigner.setContactInfo(obj_signingProfileAttrVO
					.getAttributeValue());
		}

		// check SIGNING_DATE field is provided in request or not.
		if (ht_profileAttributesRequest.containsKey("SIGNING_DATE")) {
			obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO) ht_profileAttributesRequest
			.get("SIGNING_DATE");
			// must be Signing Date
			try {
				String str_date = obj_signingProfileAttrVO.getAttributeValue();
				DateFormat formatter; 
				// kk is the 1-24 hour field. A value that does not parse is logged, and the
				// signing time is left as it was.
				formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss"); 
				Date date = formatter.parse(str_date);

				Calendar cal = Calendar.getInstance();
				cal.setTime(date);

				a_objPdfSigner.setSigningTime(cal);
			} catch (Exception ex) {
				m_objLogManager.logException("Failed to convert date from String to Calendar. "+ ex.getMessage(), ex);
			}	
		}

		// check COMPANY_LOGO field is provided in request or not.
		if (ht_profileAttributesRequest.containsKey("COMPANY_LOGO")) {
			obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO) ht_profileAttributesRequest
			.get("COMPANY_LOGO");
			try {
				// Logo and hand signature are applied only when the attribute carries an image; a
				// value without one is ignored.
				if (obj_signingProfileAttrVO.getImage() != null) {
					a_objPdfSigner.setCompanyLogo(obj_signingProfileAttrVO
							.getImage());
				}
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		}

		// check HAND_SIGNATURE field is provided in request or not.
		if (ht_profileAttributesRequest.containsKey("HAND_SIGNATURE")) {
			obj_signingProfileAttrVO = (ASC_SigningProfileAttributeVO) ht_profileAttributesRequest
			.get("HAND_SIGNATURE");

			try {
				if (obj_signingProfileAttrVO.getImage() != null) {
					a_objPdfSigner.setHandSignature(obj_signingProfileAttrVO
							.getImage());
				}
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Prepares a visible signature, either in a named empty field or at a preference location, and
	 * returns the hash to be signed. Returns null on any error.
	 */
	private byte[] createVisibleSignatureOnEmptySignature(
			ASC_SigningRequestVO a_objSigningRequestVO,
			ASC_SigningProfileVO a_objSigningProfileVO,
			ASC_PdfSigner a_objPdfSignature,
			ASC_PreferredSignatureLocationVO a_objPdfXmlPrefsVO, int a_iSigningPage, ASC_PdfSignatureAppearance a_objSigAppearance) {

		ASC_SigningProfileAttributeVO obj_signProfileAttrVO = null;
		byte[] byteArrHash = null;
		String str_signingField = null;

		try {
			a_objPdfSignature.setSignatureAppearance(a_objSigAppearance);
			if (a_objSigningProfileVO.getProfileAttributes().containsKey("EMBED_SIGNATURE_APPEARANCE_FONT")) {				
				obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) a_objSigningProfileVO
				.getProfileAttributes().get("EMBED_SIGNATURE_APPEARANCE_FONT");

				if (obj_signProfileAttrVO.getAttributeValue().equalsIgnoreCase("TRUE")) {
					a_objPdfSignature.setFontRepository(ASC_BootStrap
							.getSystemProperties("DEFAULT_FONTS_DIRECTORY"));
				}
			}
			// Request settings take priority over XML profile settings; both use the preference
			// coordinates. The MANUAL path passes a null preference and never has request
			// settings, so it always reaches the last branch.
			if (a_objSigningRequestVO.getPdfSignatureSetting() != null) {
				m_objLogManager
				.logDebug("create  signature location by request parameter");

				m_objLogManager.logDebug("Signing Page : " + a_iSigningPage
						+ " Signature Field Name :"
						+ a_objPdfXmlPrefsVO.getSignatureName());

				m_objLogManager.logDebug("X : " + a_objPdfXmlPrefsVO.getX()
						+ " Y : " + a_objPdfXmlPrefsVO.getY() + " Height : "
						+ a_objPdfXmlPrefsVO.getHeight() + " Width : "
						+ a_objPdfXmlPrefsVO.getWidth());

				a_objPdfSignature.setSigningPage(a_iSigningPage);
				a_objPdfSignature.setSignatureFieldName(a_objPdfXmlPrefsVO.getSignatureName());// name of the empty field

				// location of empty field
				a_objPdfSignature.setEmptyFieldLocation(Float
						.parseFloat(a_objPdfXmlPrefsVO.getX()), Float
						.parseFloat(a_objPdfXmlPrefsVO.getY()), Float
						.parseFloat(a_objPdfXmlPrefsVO.getWidth()), Float
						.parseFloat(a_objPdfXmlPrefsVO.getHeight()));

			} else if (a_objSigningProfileVO.getInputType().equalsIgnoreCase(
			"XML")) {
				m_objLogManager
				.logDebug("create  signature location by xml");

				m_objLogManager.logDebug("Signing Page : " + a_iSigningPage
						+ " Signature Field Name :"
						+ a_objPdfXmlPrefsVO.getSignatureName());

				m_objLogManager.logDebug("X : " + a_objPdfXmlPrefsVO.getX()
						+ " Y : " + a_objPdfXmlPrefsVO.getY() + " Height : "
						+ a_objPdfXmlPrefsVO.getHeight() + " Width : "
						+ a_objPdfXmlPrefsVO.getWidth());

				a_objPdfSignature.setSigningPage(a_iSigningPage);
				a_objPdfSignature.setSignatureFieldName(a_objPdfXmlPrefsVO.getSignatureName());// name of the empty field

				// location of empty field
				a_objPdfSignature.setEmptyFieldLocation(Float
						.parseFloat(a_objPdfXmlPrefsVO.getX()), Float
						.parseFloat(a_objPdfXmlPrefsVO.getY()), Float
						.parseFloat(a_objPdfXmlPrefsVO.getWidth()), Float
						.parseFloat(a_objPdfXmlPrefsVO.getHeight()));
			} else {
				ASC_SigningProfileAttributeVO obj_signingFieldProfile = (ASC_SigningProfileAttributeVO) a_objSigningProfileVO
				.getProfileAttributes().get("SIGNING_FIELD");
				ASC_SigningProfileAttributeVO obj_signingFieldRequest = (ASC_SigningProfileAttributeVO) a_objSigningRequestVO
				.getProfileAttributes().get("SIGNING_FIELD");

				// The field comes from the profile. A request field replaces it only when the
				// profile marks SIGNING_FIELD overridable as TRUE. Without a profile attribute the
				// field name stays null.
				if (obj_signingFieldProfile != null) {
					if (obj_signingFieldRequest != null) {
						// if signing field flag set to true then override
						// signing field in profile with signing field in
						// request
						if (obj_signingFieldProfile.getOverridable()
								.equalsIgnoreCase("TRUE")) {
							str_signingField = obj_signingFieldRequest
							.getAttributeValue();
						} 
						// get signing field from profile
						else {
							str_signingField = obj_signingFieldProfile
							.getAttributeValue();
						}
					} 
					// no signing field provided in request, get from profile
					else {
						str_signingField = obj_signingFieldProfile
						.getAttributeValue();
					}
				}

				a_objPdfSignature.setSignatureFieldName(str_signingField);
			}
			// The hash is taken after every page, field and font setting above, so all of them are
			// in place when it is computed.
			byteArrHash = a_objPdfSignature.getHash();
		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to create PDF signature. " + ex.getMessage(), ex);
			m_objSigningResponseVO.setErrorCode("41005");
			m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage(
					"41005", ex.getMessage()));
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage
					.getFormattedMessage("41005", ex.getMessage()));

			// Failure is signalled only by the null return. The error code and message are set
			// here, but the caller sets the FAILED status.
			byteArrHash = null;
		}

		return byteArrHash;
	}

	/**
	 * Prepares a visible signature in a new generated field on a configured page and area, and
	 * returns the hash to be signed. Returns null if hashing fails.
	 */
	private byte[] createVisibleSignature(ASC_SigningRequestVO a_objSigningRequestVO,ASC_SigningProfileVO a_objSigningProfileVO,ASC_PdfSigner a_objPdfSignature, ASC_PdfParser a_objPdfParser,ASC_PdfSignatureAppearance a_objSignatureAppearance) {
		ASC_SigningProfileAttributeVO obj_signProfileAttrVO = null;
		byte[] byteArrHash = null;
		int i_signingPage = 1;
		int i_signingArea = 1;		

		a_objPdfSignature.setSignatureAppearance(a_objSignatureAppearance);

		ASC_SigningProfileAttributeVO obj_signingAreaProfile = (ASC_SigningProfileAttributeVO) a_objSigningProfileVO
		.getProfileAttributes().get("SIGNING_AREA");
		ASC_SigningProfileAttributeVO obj_signingAreaRequest = (ASC_SigningProfileAttributeVO) a_objSigningRequestVO
		.getProfileAttributes().get("SIGNING_AREA");

		ASC_SigningProfileAttributeVO obj_signingPageProfile = (ASC_SigningProfileAttributeVO) a_objSigningProfileVO
		.getProfileAttributes().get("SIGNING_PAGE");
		ASC_SigningProfileAttributeVO obj_signingPageRequest = (ASC_SigningProfileAttributeVO) a_objSigningRequestVO
		.getProfileAttributes().get("SIGNING_PAGE");

		// The profile must define SIGNING_PAGE. The request value is used only when the profile
		// marks it overridable as TRUE. If the profile attribute is missing, the parse below
		// throws outside the try block.
		if (obj_signingPageProfile != null
				&& obj_signingPageProfile.getOverridable().equalsIgnoreCase(
				"TRUE")) {
			if (obj_signingPageRequest != null) {
				i_signingPage = Integer.parseInt(obj_signingPageRequest
						.getAttributeValue());
			} else {
				i_signingPage = Integer.parseInt(obj_signingPageProfile
						.getAttributeValue());
			}
		} else {
			i_signingPage = Integer.parseInt(obj_signingPageProfile
					.getAttributeValue());
		}

		// The same rules apply to SIGNING_AREA: the profile value is required, and the request may
		// override it only when the profile allows it.
		if (obj_signingAreaProfile != null
				&& obj_signingAreaProfile.getOverridable().equalsIgnoreCase(
				"TRUE")) {
			if (obj_signingAreaRequest != null) {
				i_signingArea = Integer.parseInt(obj_signingAreaRequest
						.getAttributeValue());
			} else {
				i_signingArea = Integer.parseInt(obj_signingAreaProfile
						.getAttributeValue());
			}
		} else {
			i_signingArea = Integer.parseInt(obj_signingAreaProfile
					.getAttributeValue());
		}

		String str_signingField=null;
		try
		{
			// Builds a unique field name from the signer name, the page and a 10-digit random
			// number. For example, signer "A.B" on page 2 gives "A_B-2-" plus 10 digits. Dots are
			// replaced because PDF field names use the dot to separate parent and child fields.
			if(m_strSignerName !=null && m_strSignerName.contains("."))
				str_signingField = m_strSignerName.replace(".", "_")+"-"+i_signingPage+"-"+ASC_Util.createRandomNumber(10,10);
			else
				str_signingField = m_strSignerName+"-"+i_signingPage+"-"+ASC_Util.createRandomNumber(10,10);

		}
		catch(Exception ex){
			m_objLogManager.logException("", ex);
			// If the random number cannot be created, the name falls back to signer and page only,
			// for example "A_B-2".
			if(m_strSignerName !=null && m_strSignerName.contains("."))
				str_signingField = m_strSignerName.replace(".", "_")+"-"+i_signingPage;
			else
				str_signingField = m_strSignerName+"-"+i_signingPage;
		}

		try {

			if (a_objSigningProfileVO.getProfileAttributes().containsKey("EMBED_SIGNATURE_APPEARANCE_FONT")) {

				obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) a_objSigningProfileVO
				.getProfileAttributes().get("EMBED_SIGNATURE_APPEARANCE_FONT");

				if (obj_signProfileAttrVO.getAttributeValue().equalsIgnoreCase("TRUE")) {
					a_objPdfSignature.setFontRepository(ASC_BootStrap
							.getSystemProperties("DEFAULT_FONTS_DIRECTORY"));
				}
			}

			a_objPdfSignature.setSigningArea(i_signingArea);
			a_objPdfSignature.setSigningPage(i_signingPage);
			a_objPdfSignature.setSignatureFieldName(str_signingField);

			byteArrHash = a_objPdfSignature.getHash();
		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to create PDF signature. " + ex.getMessage(), ex);
			m_objSigningResponseVO.setErrorCode("41006");
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage
					.getFormattedMessage("41006", ex.getMessage()));
			byteArrHash = null;
		}

		return byteArrHash;
	}

	/**
	 * Prepares an invisible signature from the reason, location and contact info in the request
	 * map, and returns the hash to be signed.
	 */
	private byte[] createInvisibleSignature(
			ASC_SigningRequestVO a_objSigningRequestVO,
			ASC_PdfSigner a_objPdfSignature) {
		byte[] byteArrHash = null;
		String str_signingReason = null;
		String str_signerContactInfo = null;
		String str_signingLocation = null;
		ASC_SigningProfileAttributeVO obj_signProfileAttrVO = null;
		try {
			// All three attributes must be present in the request map; sign() copies them from the
			// profile beforehand. A missing one throws and returns null with 41007.
			obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) a_objSigningRequestVO
			.getProfileAttributes().get("SIGNING_REASON");
			str_signingReason = obj_signProfileAttrVO.getAttributeValue();
			a_objPdfSignature.setSigningReason(str_signingReason);

			obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) a_objSigningRequestVO
			.getProfileAttributes().get("SIGNING_LOCATION");
			str_signingLocation = obj_signProfileAttrVO.getAttributeValue();
			a_objPdfSignature.setSigningLocation(str_signingLocation);

			obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) a_objSigningRequestVO
			.getProfileAttributes().get("CONTACT_INFO");
			str_signerContactInfo = obj_signProfileAttrVO.getAttributeValue();
			a_objPdfSignature.setContactInfo(str_signerContactInfo);

			if (a_objSigningRequestVO.getProfileAttributes().containsKey(
			"EMBED_SIGNATURE_APPEARANCE_FONT")) {

				obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) a_objSigningRequestVO
				.getProfileAttributes().get("EMBED_SIGNATURE_APPEARANCE_FONT");
				if (obj_signProfileAttrVO.getAttributeValue().equalsIgnoreCase(
						"TRUE")) {
					obj_signProfileAttrVO = (ASC_SigningProfileAttributeVO) a_objSigningRequestVO
					.getProfileAttributes().get("SIGNATURE_APPEARANCE_FONT");

					a_objPdfSignature.setFontRepository(obj_signProfileAttrVO
							.getAttributeValue());
				}
			}

			byteArrHash = a_objPdfSignature.getHash();
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to create PDF invisible signature. "+ ex.getMessage(), ex);
			m_objSigningResponseVO.setErrorCode("41007");
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41007",ex.getMessage()));
			byteArrHash = null;
		}

		return byteArrHash;
	}

	/**
	 * Enlarges the signature content size by the CRLs of the signer chain,
	 * which the signature embeds.
	 * 
	 * @param a_objPdfSignature pdf signature object
	 * @param a_certSignerChain signer certificate chain
	 */
	private void checkRevocationInfoSize(ASC_PdfSigner a_objPdfSignature, X509Certificate [] a_certSignerChain)
	{
		// Only the PDF_SIG_TS_RI and PDF_CERTIFY_SIG_TS_RI profile types embed revocation
		// information, so other types skip the status lookups entirely.
		if (m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS_RI") 
				|| m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS_RI") ){
			int i_length = this.getRevocationInformationLength(a_certSignerChain);
			m_objLogManager.logDebug("Content size : " + i_length);
			// The CRLs, embedded in the signature at two hex digits a byte, are added to the
			// default room kept for the signature, certificates and time stamp. For example,
			// 15000 bytes of CRLs gives a content size of 8192 + 30000.
			if(i_length > 0)//if any CRL is embedded
			{
				a_objPdfSignature.setContentSize(a_objPdfSignature.getContentSize() + 2 * i_length);
			}										
		}
	}

	/**
	 * Sums up the size of the CRLs obtained for the signer chain.
	 * 
	 * @param a_certSignerChain signer certificate chain
	 * @return total length of the CRLs in bytes
	 */
	private int getRevocationInformationLength(X509Certificate [] a_certSignerChain)
	{
		//total contents
		int i_length = 0;
		//check revocation status of each certificate in the chain, from first to last

		for (int i = 0; i < a_certSignerChain.length - 1; i++) {
			X509Certificate cert = a_certSignerChain[i];

			//check whether self signed or not
			boolean b_selfSigned = ASC_Util.isCertificateSelfSigned(cert);					

			//If target certificate is not self-signed then check 
			//revocation status otherwise not
			if (!b_selfSigned) {
				X509Certificate cert_issuer = a_certSignerChain[i + 1];//issuer certificate

				ASC_StatusManager obj_statusManager = new ASC_StatusManager(cert,cert_issuer);
				obj_statusManager.setResponderChainRevocation(true);
				//set log manager
				obj_statusManager.setLogManager(m_objLogManager);
				//get revocation status
				int i_revocationStatus = obj_statusManager.checkStatus();

				//If certificate is valid
				if(i_revocationStatus== ASC_StatusManager.CERTIFICATE_GOOD){

					m_objLogManager.logInfo("Certificate revocation status good");

					if(obj_statusManager.getRevocationSource().equals("CRL"))
					{
						m_objLogManager.logInfo("Revocation status of ["+cert.getSubjectDN().getName()+"] obtained using CRL");
						try{
							//construct crl and add its length
							X509CRL obj_crl = new X509CRL(obj_statusManager.getCRL());
							if(obj_crl!=null)
							{
								i_length+=obj_crl.toByteArray().length;
							}
						}catch(Exception ex){
							m_objLogManager.logException("CRL not available",ex);
						}            		
					}       
				}				
			}			
		}		
		return i_length;
	}
	
	/**
	 * This method checks the CERTIFIED_SIGNATURE_RESTRICTION attribute format in signing
	 * profile and returns the value in an integer format.
	 */
	private int checkCertifyRestriction(String a_strCertifyRest) {
		// Maps the restriction name to the same scale read back at 150, where 1 forbids any later
		// signing. For example, "FORM_FILLING" maps to 2. Matching is case-sensitive. An unknown
		// name gives 0, and a null name throws, which sign() reports as 41004.
		int i_certifyRestric = 0;

		if (a_strCertifyRest.equals("NO_CHANGES_ALLOWED"))
			i_certifyRestric = 1;
		else if (a_strCertifyRest.equals("FORM_FILLING"))
			i_certifyRestric = 2;
		else if (a_strCertifyRest.equals("FORM_FILLING_AND_ANNOTATIONS"))
			i_certifyRestric = 3;

		return i_certifyRestric;
	}
}
