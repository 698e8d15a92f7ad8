/*
 * Verifies one authoriser signature by sending it to the verification service on localhost.
 * ASC_AuthorisationBO creates one instance per signature, sets the logger and port, starts it,
 * joins it and then reads isVerified(). run() serialises the signature DOM, wraps it in a
 * single-signature XML-mode request and records success in m_bVerified. On failure it also clears
 * the static ASC_AuthorisationBO.m_isAllSignatureVerified, a flag that every thread of a run
 * writes.
 */
package com.dalvovia.adss.service.common.authorisation.bo;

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
 * This class is used to make threads for verification request during authorisation process
 */
public class ASC_AuthoriserVerificationThread extends Thread { 

	private Document 		m_objDocSignature	= null;
	private String 			m_strOriginatorId 	= null;
	private ASC_LogManager	m_objLogger			= null;
	/**
	 * Becomes part of the service URL; ASC_AuthorisationBO fills it from the SERVICE_MANAGER_PORT
	 * property.
	 */
	public 	String 			m_strPort			= null;  
	/**
	 * Written by this thread and read by the thread that joins it; starts false, so a run that
	 * fails or throws reports as unverified.
	 */
	private volatile boolean m_bVerified		= false;

	/**
	 * Returns true only if the signature was verified successfully by this thread
	 */
	public boolean isVerified() {
		// Gives the final result only after join() has returned.
		return m_bVerified;
	}

	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}
	
	public void setPort(String a_strPort) {
		this.m_strPort = a_strPort;
	}
	
	
	/**
	 * ASC_AuthorisationBO passes a shared group and names the threads "T1" followed by the
	 * signature index.
	 */
	public ASC_AuthoriserVerificationThread(Document a_objDocSignature, String a_strOriginatorId,ThreadGroup a_objThreadGroup, String a_strThreadName) {
		super(a_objThreadGroup, a_strThreadName);
		this.m_objDocSignature 		= a_objDocSignature;
		this.m_strOriginatorId 		= a_strOriginatorId;
	}

	public void run() {

		try {
			// An identity transform turns the whole signature document into bytes for the request.
			DOMSource source = new DOMSource(m_objDocSignature); // Document obj contain Authoriser Signature  
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(out);

			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			transformer.transform(source, result);
			
			byte[] byte_arrDocSignature = out.toByteArray(); // converting Authoriser Signature document into byte array
			
			//Forming request of Verification Web Service for Signature Verification 
	    	// Requesting Verification details
			SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest(m_strOriginatorId, "XML_DigSign_Enveloped_RT-C1_S1-1024-C1");
			// the verification service's /svi servlet reads the SDK's XML form (not the default HTTP one)
			obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.XML);
			obj_signatureVerificationRequest.setCertificateQualityLevel("5");
			obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel("5");
			// The same five response items are requested at both the request level and the
			// signature level.
			obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
			obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");
			obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");
			
			// A fixed identifier is enough, because each request carries exactly one signature.
			SignatureInfo obj_signatureInfo = new SignatureInfo("signature.id.001", byte_arrDocSignature, "XML");
			obj_signatureInfo.setSignatureFormat("OTHER");
			obj_signatureInfo.addRespondWithItem("BASIC_CONSTRAINTS");
			obj_signatureInfo.addRespondWithItem("KEY_USAGE");
			obj_signatureInfo.addRespondWithItem("VALID_FROM");
			obj_signatureInfo.addRespondWithItem("VALID_TO");
			obj_signatureInfo.addRespondWithItem("ISSUER_NAME");
	
			obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);
	
            // Sending verification request via ADSS Client SDK API, to extract signature verification details
            m_objLogger.logInfo("Sending signature verification request to 'http://localhost:" + m_strPort + "/adss/verification/svi' to verify authroisation signature");
            // A blocking HTTP call; transport errors are thrown and handled in the catch below.
            VerificationResponse obj_verificationResponse  = (VerificationResponse) obj_signatureVerificationRequest.send("http://localhost:"+m_strPort+"/adss/verification/svi");
	
	        // Check response status
            if (!obj_verificationResponse.isSuccessfull()) {
	            m_objLogger.logInfo("Response status from verification service : " + obj_verificationResponse.getStatus());
	            // Cleared by any thread that fails, and never set back to true by a successful
	            // one.
	            ASC_AuthorisationBO.m_isAllSignatureVerified = false;
	        
	        	if (obj_verificationResponse.containsException()) {
	        		m_objLogger.logException("Exception from ADSS Client SDK", obj_verificationResponse.getException());
	            }
	        } else {
	        	m_objLogger.logInfo("Verification response status : SUCCESS");
	        	// The only place that marks this signature as verified.
	        	m_bVerified = true;
	        }
		} catch(Exception ex) {
			// Any exception during serialisation, request building or sending counts as a failed
			// verification.
			m_bVerified = false;
			ASC_AuthorisationBO.m_isAllSignatureVerified = false;
			ex.printStackTrace();
		} 
    }  	
}
