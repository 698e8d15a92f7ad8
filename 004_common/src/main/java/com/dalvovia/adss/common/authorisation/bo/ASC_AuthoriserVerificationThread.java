package com.dalvovia.adss.common.authorisation.bo;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayOutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * This class is used to initiate thread to verify authoriser signature.<br>
 * The verification request is sent from the run method.
 * @see ASC_AuthorisationBO
 *
 */
public class ASC_AuthoriserVerificationThread extends Thread
{
	private Document m_objDocSignature = null;
	private String m_strOriginatorId = null;
	private ASC_LogManager m_objLogger = null;
	public String m_strPort = null;
	/**
	 * Volatile and set only after a successful response; the caller's join() also makes it
	 * visible. Any failure or exception leaves it false.
	 */
	private volatile boolean m_bVerified = false;
	
	public void setLogManager(ASC_LogManager a_objLogger){this.m_objLogger = a_objLogger;}
	public void setPort(String a_strPort){this.m_strPort = a_strPort;}
	
	/**
	 * @return true if the signature handled by this thread was verified successfully
	 */
	boolean isVerified(){return this.m_bVerified;}
	
	/**
	 * class constructor
	 * @param a_objDocSignature Document object 
	 * @param a_strOriginatorId Originator id
	 * @param a_objThreadGroup ThreadGroup object
	 * @param a_strThreadName Thread name
	 */
	public ASC_AuthoriserVerificationThread(Document a_objDocSignature, String a_strOriginatorId, ThreadGroup a_objThreadGroup, String a_strThreadName)
	{
		this.m_objDocSignature = a_objDocSignature; 
		this.m_strOriginatorId = a_strOriginatorId;
	}

	/**
	 * This method is implemented to send verification request to ADSS Server
	 */
	@Override
	public void run()
	{
		try
		{
			// The signature document is serialised with an identity transform into the bytes sent
			// for verification.
			DOMSource source = new DOMSource(this.m_objDocSignature);
			ByteArrayOutputStream out 	= new ByteArrayOutputStream( );
			StreamResult result = new StreamResult( out );
			TransformerFactory factory 	= TransformerFactory.newInstance();
			Transformer transformer 	= factory.newTransformer();
			transformer.transform( source, result );
			byte [] byte_arrDocSignature = out.toByteArray( );
			
			// Defining the main request object to send signature(s) for verification.
		    SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest(
		        m_strOriginatorId, "XML_DigSign_Enveloped_RT-C1_S1-1024-C1");
		    // the verification service's /svi servlet reads the SDK's XML form (not the default HTTP one)
		    obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.XML);
		    
		    obj_signatureVerificationRequest.setCertificateQualityLevel("5");
		    obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel("5");
		    obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
		    obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
		    obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
		    obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");
		    obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");
		    
		    // Creating and populating and signature object.
		    SignatureInfo obj_signatureInfo = new SignatureInfo("signature.id.001",
		        byte_arrDocSignature, "XML");
		    obj_signatureInfo.setSignatureFormat("OTHER");
		    obj_signatureInfo.addRespondWithItem("BASIC_CONSTRAINTS");
		    obj_signatureInfo.addRespondWithItem("KEY_USAGE");
		    obj_signatureInfo.addRespondWithItem("VALID_FROM");
		    obj_signatureInfo.addRespondWithItem("VALID_TO");
		    obj_signatureInfo.addRespondWithItem("ISSUER_NAME");
		    obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);
		    
		    // The logger must be set before start(). If it is null this call throws, the catch
		    // below runs, and the signature counts as not verified.
		    m_objLogger.logInfo("Sending signature verification request to 'http://localhost:" + m_strPort + "/adss/verification/svi'" + " to verify authroisation signature");

		    // Always sent to localhost over plain HTTP at the configured port. A missing port
		    // property puts "null" into the URL and the request fails.
		    VerificationResponse obj_verificationResponse = (VerificationResponse) obj_signatureVerificationRequest.send("http://localhost:" + m_strPort + "/adss/verification/svi");
		    
		    // Making sure the received response from ADSS is successful.
		    if (!obj_verificationResponse.isSuccessfull())
		    {
		    	m_objLogger.logInfo("Response status from verification service : " + obj_verificationResponse.getStatus());
		    	// Clears the static flag shared with ASC_AuthorisationBO, so one failed signature
		    	// marks the whole set as unverified for every instance.
		    	ASC_AuthorisationBO.m_isAllSignatureVerified = false;
		    	
		    	if (obj_verificationResponse.containsException())
		        {
		          // The SDK can report an exception inside the response instead of throwing it. It
		          // is only logged here.
		          Exception sdkException = obj_verificationResponse.getException();
		          m_objLogger.logException("Exception from ADSS Client SDK", sdkException);
		        }
		    }
		    else
		    {
		    	m_objLogger.logInfo("Verification response status : SUCCESS");
		    	this.m_bVerified = true;
		    }
		}
		catch(Exception ex)
		{
			// a signature that could not be verified must not count as verified
			ASC_AuthorisationBO.m_isAllSignatureVerified = false;
			// Only printed, not logged through the log manager. The thread ends with m_bVerified
			// still false.
			ex.printStackTrace();
		}
	}
}
