/*
 * Turns the first signature of a gateway request into a SignatureInfo and adds it to a signature
 * verification request. The content is the external content when the request carries one;
 * otherwise it is the content inside the CMS structure. That content is hashed with the first
 * digest algorithm of the signed data, and the signature is then passed on without its content,
 * together with that hash. Failures are not thrown: they set a formatted error message, which the
 * caller reads through getErrorMessage after process; it stays null when process succeeded.
 */
package com.dalvovia.adss.service.gateway.engine;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.ObjectID;
import iaik.cms.SignedData;
import iaik.smime.ess.SigningCertificateV2;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;

/**
 * Each instance works on one request value object, and its error message is set only by process.
 */
public class ASC_CmsRequestProcessor
{
	//Request data for gateway
	private ASC_GatewayRequestVO			m_objGatewayRequestVO;

	// Error message to be logged
	private String							m_strErrorMessage	= null;

	private ASC_LogManager					m_objLogger			= new ASC_LogManager(ASC_CmsRequestProcessor.class);

	/**
	 * @param a_objGatewayRequestVO request data for gateway
	 */
	public ASC_CmsRequestProcessor(ASC_GatewayRequestVO a_objGatewayRequestVO)
	{
		this.m_objGatewayRequestVO = a_objGatewayRequestVO;
	}

	public void process(SignatureVerificationRequest a_objSignatureVerificationRequest)
	{
		try
		{
			m_objLogger.logDebug("Processing signature");

			byte[] byteArrContent = null;
			// Only the first signature in the list is parsed; a null or empty list makes this line
			// throw, and the catch turns that into error 50012.
			SignedData obj_signedData = new SignedData(new ByteArrayInputStream(m_objGatewayRequestVO.getSignatures().get(0)));

			// External content, when present, takes precedence over the content carried inside the
			// CMS structure.
			if (m_objGatewayRequestVO.getSignatures() != null && m_objGatewayRequestVO.getSignatures().size() > 0 && m_objGatewayRequestVO.getContent() != null)
			{
				byteArrContent = m_objGatewayRequestVO.getContent();
			}
			else
			{
				byteArrContent = obj_signedData.getContent();
			}
			MessageDigest md = MessageDigest.getInstance(obj_signedData.getDigestAlgorithms()[0].getName());
			byte[] byteArrHash = md.digest(byteArrContent);
			// Removing the content makes the encoding below a detached signature, and the content
			// is then represented only by the hash.
			obj_signedData.setContent(null);

			String str_signatureType = "CMS";

			// Only the first signer is checked; either version of the signing-certificate signed
			// attribute makes the type "CAdES" instead of "CMS".
			if (null != obj_signedData.getSignerInfos()[0].getSignedAttribute(ObjectID.signingCertificate) || null != obj_signedData.getSignerInfos()[0].getSignedAttribute(SigningCertificateV2.oid))
			{
				str_signatureType = "CAdES";
			}

			SignatureInfo obj_apiSignatureInfo = new SignatureInfo("Signature1", obj_signedData.getEncoded(), str_signatureType);
			obj_apiSignatureInfo.setContentHash(byteArrHash, obj_signedData.getDigestAlgorithms()[0].getName());
			a_objSignatureVerificationRequest.addSignatureInfo(obj_apiSignatureInfo);

			m_objLogger.logDebug("Signature Processed");
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			m_strErrorMessage = ASC_ErrorMessage.getFormattedMessage("50012");
		}
	}
	public String getErrorMessage()
	{
		return m_strErrorMessage;
	}
}
