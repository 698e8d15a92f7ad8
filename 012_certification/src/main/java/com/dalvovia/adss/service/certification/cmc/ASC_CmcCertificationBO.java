/*
 * Turns a DER-encoded CMC request into a certificate-engine request, runs the engine, and encodes
 * its result back into a CMC response. Callers use it in this order: authenticateRequest to get
 * the access-control result, processRequest with that result to run the engine, then
 * generateResponse to encode the outcome. processRequest reads the request type from the DER bytes
 * and handles simple enrollment, full enrollment and full revoke. Any other type, or a parse
 * failure, becomes a FAILED response with an error code and no engine call. generateResponse reads
 * the request type again to choose the response mode.
 */
package com.dalvovia.adss.service.certification.cmc;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcEnrollmentRequest;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcEnrollmentResponse;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcRevocationRequest;
import com.dalvovia.adss.protocol.certification.cmc.ASC_Constant;
import com.dalvovia.adss.protocol.certification.cmc.ASC_Util;
import com.dalvovia.adss.service.certification.ac.facade.ASC_CertificationAccessControlManager;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlRequestVO;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlResponseVO;
import com.dalvovia.adss.service.certification.engine.ASC_CertificationEngine;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.util.Hashtable;

public class ASC_CmcCertificationBO {
	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * When non-null, authenticateRequest encodes this as the signing certificate. No method of
	 * this class assigns it, so it stays null unless set by other means.
	 */
	private X509Certificate m_signerCert = null;

	public ASC_CmcCertificationBO() {
	}

	/**
	 * Fills the engine request and the caller's transaction log together, then runs the engine
	 * synchronously and returns its result. Each early exit returns a FAILED response with an
	 * error code and message but no response items. The transaction log is only updated by this
	 * method; the caller owns it.
	 */
	public ASC_CertificateResponseVO processRequest(byte[] a_objByteArrDerCmcRequest,
			ASC_CertificationAccessControlResponseVO a_objCertificationAccessCtrlResponseVO,
			CertificationTransactionLog a_objCertificationTransactionLog) {
		byte[] obj_byteArrPkcs10 = null;
		// The request id is the current time in milliseconds, so two requests started in the same
		// millisecond get the same id.
		long lRequestID = System.currentTimeMillis();

		ASC_CertificateRequestVO obj_certificateRequestVO = new ASC_CertificateRequestVO();
		obj_certificateRequestVO.setRequestId("Id." + lRequestID);
		obj_certificateRequestVO.setProfileId(a_objCertificationAccessCtrlResponseVO.getCertificationProfile());
		obj_certificateRequestVO.setOriginatorId(a_objCertificationAccessCtrlResponseVO.getOriginatorId());
		// Profile and request id go into the log before any step that can fail, so even failure
		// responses leave them recorded.
		a_objCertificationTransactionLog.setProfileId(a_objCertificationAccessCtrlResponseVO.getCertificationProfile());
		a_objCertificationTransactionLog.setRequestId("Id." + lRequestID);

		String strRequestType = null;
		String str_certSerialNumber = null;
		
		try 
		{
			// A parse failure here and an unrecognised type below both report code 43036.
			strRequestType = ASC_Util.getRequestType(a_objByteArrDerCmcRequest);

		}
		catch (Exception ex) 
		{
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("43036"), ex);
			ASC_CertificateResponseVO obj_ascCertificateResponseVO = new ASC_CertificateResponseVO();
			obj_ascCertificateResponseVO.setResponseStatus("FAILED");
			obj_ascCertificateResponseVO.setErrorCode("43036");
			obj_ascCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43036"));
			
			return obj_ascCertificateResponseVO;
		}

		try 
		{
			// A serial is generated for every request type, revokes included; the revoke branch
			// later overwrites the alias, the serial and the logged certificate id.
			str_certSerialNumber = com.dalvovia.common.api.util.ASC_Util.createRandomNumber(20, 20);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("43037"), ex);
			ASC_CertificateResponseVO obj_ascCertificateResponseVO = new ASC_CertificateResponseVO();
			obj_ascCertificateResponseVO.setResponseStatus("FAILED");
			obj_ascCertificateResponseVO.setErrorCode("43037");
			obj_ascCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43037"));
			
			return obj_ascCertificateResponseVO;
		}

		obj_certificateRequestVO.setAlias(str_certSerialNumber);
		// the generator reads a given serial as hex: the certificate's serial is the alias in decimal, as a revoke names it
		obj_certificateRequestVO.setCertificateSerialNumber(new java.math.BigInteger(str_certSerialNumber).toString(16));
		// The log records the decimal alias, not the hex form given to the engine. For example,
		// alias 4096 would be sent to the engine as 1000.
		a_objCertificationTransactionLog.setCertificateId(str_certSerialNumber);

		if (strRequestType.equals("SIMPLE_ENROLLMENT")) {
			strRequestType = "CREATE";
			a_objCertificationTransactionLog.setRequestType(strRequestType);
			// For a simple enrollment, the whole DER body is handed to the engine as the PKCS#10
			// request, with no CMC unwrapping.
			obj_byteArrPkcs10 = a_objByteArrDerCmcRequest;
		}
		else if (strRequestType.equals("FULL_ENROLLMENT")) {
			strRequestType = "CREATE";
			a_objCertificationTransactionLog.setRequestType(strRequestType);

			try
			{
				// A full enrollment wraps the PKCS#10, so it is extracted here; a parse failure
				// reports 43045.
				ASC_CmcEnrollmentRequest obj_cmcEnrollmentRequest = new ASC_CmcEnrollmentRequest(a_objByteArrDerCmcRequest);
				obj_byteArrPkcs10 = obj_cmcEnrollmentRequest.getPkcs10();
			}
			catch (Exception ex) {
				m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("43045"), ex);
				ASC_CertificateResponseVO obj_ascCertificateResponseVO = new ASC_CertificateResponseVO();
				obj_ascCertificateResponseVO.setResponseStatus("FAILED");
				obj_ascCertificateResponseVO.setErrorCode("43045");
				obj_ascCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43045"));

				return obj_ascCertificateResponseVO;
			}
		}
		else if (strRequestType.equals("FULL_REVOKE")) {
			strRequestType = "REVOKE";
			obj_certificateRequestVO.setRequestType(strRequestType);
			a_objCertificationTransactionLog.setRequestType(strRequestType);
			// Revocations carry no PKCS#10, so the PKCS#10 stays null and is passed to the engine
			// as null.
			ASC_CmcRevocationRequest obj_cmcRevokeRequest = null;
			try {
				obj_cmcRevokeRequest = new ASC_CmcRevocationRequest(a_objByteArrDerCmcRequest);
			}
			catch (Exception ex) {
				m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("43046"), ex);
				ASC_CertificateResponseVO obj_ascCertificateResponseVO = new ASC_CertificateResponseVO();
				obj_ascCertificateResponseVO.setResponseStatus("FAILED");
				obj_ascCertificateResponseVO.setErrorCode("43046");
				obj_ascCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43046"));

				return obj_ascCertificateResponseVO;
			}

			// The serial, issuer DN and reason come from the revoke request itself, replacing the
			// serial generated above.
			obj_certificateRequestVO.setAlias(obj_cmcRevokeRequest.getCertificateSerialNumber().toString());
			obj_certificateRequestVO.setCertificateSerialNumber(obj_cmcRevokeRequest.getCertificateSerialNumber() + "");
			obj_certificateRequestVO.setIssuerSubjectDN(obj_cmcRevokeRequest.getIssuerDN());
			obj_certificateRequestVO.setRevocationReason(obj_cmcRevokeRequest.getRevocationReason());
			a_objCertificationTransactionLog.setCertificateId(obj_cmcRevokeRequest.getCertificateSerialNumber().toString());
		}
		else {
			// An unknown type is logged at info level rather than as an exception, because no
			// exception exists here.
			m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("43036"));
			ASC_CertificateResponseVO obj_ascCertificateResponseVO = new ASC_CertificateResponseVO();
			obj_ascCertificateResponseVO.setResponseStatus("FAILED");
			obj_ascCertificateResponseVO.setErrorCode("43036");
			obj_ascCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43036"));
			return obj_ascCertificateResponseVO;
		}

		// Every branch that reaches this point maps the type to either CREATE or REVOKE.
		obj_certificateRequestVO.setRequestType(strRequestType);

		m_objLogManager.logInfo("Certificate request of type '" + strRequestType 
				+ "' received from client '" + a_objCertificationAccessCtrlResponseVO.getOriginatorId() + "' on CMC interface");

		obj_certificateRequestVO.setProfileAttributes(null);
		obj_certificateRequestVO.setPkcs10(obj_byteArrPkcs10);
		// Both items are requested, but generateResponse only reads the PKCS_7 item.
		String[] str_arrRespondWithItems = { "PKCS_7", "CERTIFICATE" };
		obj_certificateRequestVO.setRespondWith(str_arrRespondWithItems);

		ASC_CertificationEngine obj_certificationEngine = new ASC_CertificationEngine(obj_certificateRequestVO);
		obj_certificationEngine.process();

		return obj_certificationEngine.getCertificateResponse();
	}

	/**
	 * Returns the encoded CMC failure response, or null if building or encoding it throws. Callers
	 * pass that null on to the client unchanged.
	 */
	public byte[] generateErrorResponse(int a_iStatusCode, String a_strErrorMessage) {
		try {
			m_objLogManager.logDebug("Creating failure response");

			ASC_CmcEnrollmentResponse obj_enrollmentResponse = new ASC_CmcEnrollmentResponse(a_iStatusCode, a_strErrorMessage);
			return obj_enrollmentResponse.getEncoded();
		}
		catch (Exception ex) {
			m_objLogManager.logException("Failed to create failure CMC response", ex);
		}

		return null;
	}

	/**
	 * Wraps the engine's PKCS#7 bytes in a CMC response using the given mode. Like
	 * generateErrorResponse, it returns null instead of throwing.
	 */
	public byte[] generateValidResponse(byte[] a_objByteArrP7b, String a_strMode) {
		try {
			m_objLogManager.logDebug("Creating valid response");

			ASC_CmcEnrollmentResponse obj_enrollmentResponse = new ASC_CmcEnrollmentResponse(a_objByteArrP7b, a_strMode);
			return obj_enrollmentResponse.getEncoded();
		}
		catch (Exception ex) {
			m_objLogManager.logException("Failed to create valid CMS response", ex);
		}

		return null;
	}

	public X509Certificate getSignerCertificate() {
		return m_signerCert;
	}

	/**
	 * Builds an access-control request flagged as CMC and runs the access-control manager
	 * synchronously. A null or empty profile id is not set on the request. The result is returned
	 * as Object, so the caller must cast it. Exceptions from the manager are not caught here; they
	 * reach the caller.
	 */
	public Object authenticateRequest(String a_strProfileID, String a_strSSLClientCertificate) throws Exception {
		Object obj_certificationAccessCtrlResponseVO = null;
		ASC_CertificationAccessControlRequestVO obj_certificationAccessCtrlRequestVO = new ASC_CertificationAccessControlRequestVO();
		obj_certificationAccessCtrlRequestVO.setCmcCertRequest(true);

		if (a_strProfileID != null 
				&& !(a_strProfileID.equalsIgnoreCase(""))) {
			m_objLogManager.logInfo("Request refers to certification profile : " + a_strProfileID);
			obj_certificationAccessCtrlRequestVO.setCertificationProfile(a_strProfileID);
		}

		if (m_signerCert != null)
			obj_certificationAccessCtrlRequestVO.setSigningCertificate(com.dalvovia.common.api.util.ASC_Util.encodeCertificate(m_signerCert));
		else
			obj_certificationAccessCtrlRequestVO.setSigningCertificate(null);

		obj_certificationAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);

		m_objLogManager.logDebug("Authentication CMC request");
		ASC_CertificationAccessControlManager obj_accessCtrlManager = new ASC_CertificationAccessControlManager(obj_certificationAccessCtrlRequestVO);
		obj_accessCtrlManager.setLogManager(m_objLogManager);
		obj_accessCtrlManager.process();

		obj_certificationAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();

		return obj_certificationAccessCtrlResponseVO;
	}

	/**
	 * Chooses the response mode from the request type, then builds either a valid response from
	 * the PKCS_7 item or an error response from the engine's error code.
	 */
	public byte[] generateResponse(ASC_CertificateResponseVO a_objCertificateResponseVO, byte[] a_objByteArrDerCmcRequest) {
		m_objLogManager.logInfo("Generating CMC response");
		byte[] obj_byteArrResponse = null;
		String strRequestType = null;
		String strResponseMode = null;

		try
		{
			// If this parse throws, the mode stays null and processing continues; the null mode is
			// passed to generateValidResponse.
			strRequestType = ASC_Util.getRequestType(a_objByteArrDerCmcRequest);

			if (strRequestType.equals("SIMPLE_ENROLLMENT"))
				strResponseMode = ASC_Constant.SIMPLE_MODE;
			else if (strRequestType.equals("FULL_ENROLLMENT"))
				strResponseMode = ASC_Constant.FULL_MODE;
			else if (strRequestType.equals("FULL_REVOKE"))
				strResponseMode = ASC_Constant.FULL_MODE;
		}
		catch (Exception ex) {
			m_objLogManager.logException("Invalid or unsupported CMC request type", ex);
		}

		// A SUCCESS status with no items, or without a PKCS_7 entry, leaves the response null.
		if (a_objCertificateResponseVO.getResponseStatus().equals("SUCCESS")) {
			Hashtable obj_htCertResponseItems = a_objCertificateResponseVO.getResponseItems();
			if (obj_htCertResponseItems != null && obj_htCertResponseItems.size() > 0) {
				byte[] obj_byteArrPkcs7 = (byte[]) obj_htCertResponseItems.get("PKCS_7");

				if (obj_byteArrPkcs7 != null)
					obj_byteArrResponse = generateValidResponse(obj_byteArrPkcs7, strResponseMode);
			}
		}
		else {
			String strErrorMsg = ASC_ErrorMessage.getFormattedMessage(a_objCertificateResponseVO.getErrorCode());
			// The engine's error code is mapped to its formatted message; status 2 is used for
			// every failure built here.
			obj_byteArrResponse = generateErrorResponse(2, strErrorMsg);
		}

		return obj_byteArrResponse;
	}
}
