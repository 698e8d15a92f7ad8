package com.dalvovia.adss.client.samples.verification;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.mail.BodyPart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This sample sends the signature of an S/MIME signed message to ADSS Server in order to validate it. 
 * The signed message is parsed and its signature is taken as a CMS byte array; for a clear-signed message 
 * the signed content is added to the request as well.
 * <br>
 * After successful completion of Verification Process, the application displays the response in the console.
 */
public class VerifySignedEmail {

	/**
	 * <B>Main Method</B>
	 * <p>
	 * 		Executed as a Java application. 
	 * 
	 */
	public static void main(String[] args) {
		
		// Exactly two arguments are required. Otherwise the process ends before reading the file,
		// with exit status 0.
		if (args.length!=2){
			System.out.println(" Insufficient Command Line Paremeters. ");
			System.out.println(" Usage : ");
			System.out.println(" args[0] - Input File name for Verification. ");
			System.out.println(" args[1] - ADSS Server Address. e.g http://localhost:8777 ");
			System.exit(0);
		}
						
		try{
			byte[] signature = null;

			// clientID, requestID
			SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest("samples_test_client", "PKCS7_Type_RT-C1_S1-1024-C1");
			
			// certificate details to be returned in the response
			obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
			obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");	
			obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");	
			
			
			// set the request mode
			obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);
			
			// verification profile
			obj_signatureVerificationRequest.setProfileId("adss:verification:profile:001");
						
			// The path is used as given, without the trim applied to the server address. The whole
			// message is held in memory.
			byte[] data = Files.readAllBytes(Paths.get(args[0]));
			// This must run before the signature info is added and before sending, because for a
			// clear-signed message it also sets the signed content on the request.
			signature = getSignatureFromEmail(obj_signatureVerificationRequest, data);
			// Null means the message is neither opaque nor multipart. Main returns here without
			// contacting the server. This sample writes no request or response file at any point.
			if (signature == null) {
				System.out.println("Unsigned email");
				return;
			}

			// The signature is passed as bytes and typed as CMS, not as a file path.
			SignatureInfo obj_signatureInfo = new SignatureInfo ("signature.id.001" , signature ,"CMS");
			obj_signatureInfo.setSignatureFormat("C");
			// add it to the request
			obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);
			
			System.out.println("\n/**********************************************************************/");
			System.out.println("\nA request has been sent to verify the PKCS7 signature. Waiting for response...");

			// send to server
			VerificationResponse obj_verificationResponse = (VerificationResponse)obj_signatureVerificationRequest.send(args[1].trim() + "/adss/verification/dss");

			if (obj_verificationResponse.isSuccessful()) {
				System.out.println("\nRequest has been processed successfully.");
	                System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
	                if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals("")) {
	                    System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
	                }
				
				System.out.println("\nResponse ID : " + obj_verificationResponse.getResponseId());
				// checking whether this response has response date
				if (obj_verificationResponse.getVerificationTimeInfo() != null) {
					System.out.println("\nResponse Date/Time: " + obj_verificationResponse.getVerificationTimeInfo());
				}			
				// display overall trust status
				System.out.println("\nOverall Trust Status: " + obj_verificationResponse.getOverallAssertionStatus());				
					
				System.out.println("\nProcessing Status: " + obj_verificationResponse.getResultMajor());								
				
				// list of verification information
				ArrayList obj_lstVerifyInfo = obj_verificationResponse.getVerifyInfo();
				
				// loop through the list of verification information
				for (int i=0; i<obj_lstVerifyInfo.size(); i++) {	

					// get the individual Verify Info from the list
					VerifyInfo obj_verifyInfo = (VerifyInfo)obj_lstVerifyInfo.get(i);
					
					// display signature status
					System.out.println("\nSignature Status: " + obj_verifyInfo.getSignatureStatus());
					
					// display reason of invalid signature
					if (obj_verifyInfo.getSignatureStatus().equals("Invalid")) {
						System.out.println("\nReason: " + obj_verifyInfo.getFailureReason());
					} 
				}

				// check if any error occurred during the verification process
				if (obj_verificationResponse.getErrorMessage() != null) {
					System.out.println("\nPKCS7 signature has not been verified");
					System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());
				}
					
			} else {
				System.out.println("\nRequest hasn't been processed successfully.");
	            System.out.println("\nPKCS7 signature has not been verified");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
	            if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals("")) {
	                System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
	            }
				System.out.println("\nError Code : " + obj_verificationResponse.getErrorCode());
				if (obj_verificationResponse.getErrorMessage() != null)
					System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());		
	
			}		                    
			System.out.println("\n/**********************************************************************/");		
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}	
	}

	/**
	 * Method to Extract PKCS7 Signature from a Signed S/MIME Message
	 */
	public static byte[] getSignatureFromEmail(SignatureVerificationRequest a_objSignatureVerificationRequest, byte [] a_byteArrData)
			throws Exception {
		// No Session is created, because the message is only parsed from bytes and never sent.
		Session obj_session = null;
		MimeMessage obj_mimeMessage = new MimeMessage(obj_session, new ByteArrayInputStream(a_byteArrData));
		// The content is parsed before the type check. For a multipart body it is the
		// MimeMultipart tested below.
		Object obj_content = obj_mimeMessage.getContent();

		// This is a substring match, so parameters such as smime-type are tolerated. It is
		// case-sensitive, and both media type names are accepted.
		if (obj_mimeMessage.getContentType().contains("application/x-pkcs7-mime") || obj_mimeMessage.getContentType().contains("application/pkcs7-mime")) {
			// opaque PKCS7 Signed Message

			// get signature	
			byte [] b_mimeMessage = byteReader(obj_mimeMessage.getInputStream());
			// getInputStream removes the transfer encoding, so these are the decoded CMS bytes
			// that hold the content themselves. No separate content is set on the request.
			System.out.println("Constructed opaque request");
			return b_mimeMessage;
			
		} else if (obj_content instanceof MimeMultipart) { // clear-signed multipart message
			// Any multipart body is taken as clear-signed; the subtype is not checked.
			MimeMultipart obj_mimeMultiPart = (MimeMultipart) obj_content;


			// Part 0 must be the content and part 1 the signature. A multipart with fewer than two
			// parts throws here, into the catch in main.
			BodyPart obj_bodyPart1 = obj_mimeMultiPart.getBodyPart(0); // MESSAGE CONTENT
			BodyPart obj_bodyPart2 = obj_mimeMultiPart.getBodyPart(1); // SIGNATURE

			// content
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// writeTo keeps the part's MIME headers and encoded body, because a clear signature
			// covers the whole first part, not only its decoded text.
			obj_bodyPart1.writeTo(baos);
			// Closing a ByteArrayOutputStream has no effect, and toByteArray still works
			// afterwards.
			baos.close();
			byte [] b_bodyPart1 = baos.toByteArray();

			// signature
			byte [] b_bodyPart2 = byteReader(obj_bodyPart2.getInputStream());
	
			// set the signed content of the message
			a_objSignatureVerificationRequest.setContent(b_bodyPart1);
			System.out.println("Constructed clear text request");
	
			return b_bodyPart2;
	

		}
		// Any other message type is reported to the caller as unsigned.
		return null;
	}

	/**
	 * Method to read data from InputStream
	 */
	public static byte[] byteReader(InputStream a_inputStream) throws IOException {
		int i_lenth = 0;
		ByteArrayOutputStream obj_ByteArrOutputStream = new ByteArrayOutputStream(1024);
		byte[] byte_buffer = new byte[1024];
		// With a 1024-byte buffer, read blocks until it gets at least one byte, so the loop ends
		// only at end of stream (-1). The given stream is not closed here; the caller owns it.
		while ((i_lenth = a_inputStream.read(byte_buffer)) > 0) {
			obj_ByteArrOutputStream.write(byte_buffer, 0, i_lenth);
		}
		obj_ByteArrOutputStream.close();
		return obj_ByteArrOutputStream.toByteArray();
	}
}
