package com.dalvovia.adss.client.samples.verification;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;

import java.security.Security;
import java.util.ArrayList;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * This sample program provides a simple PKCS7 Signature Verification.
 * <br>
 * A request is made to ADSS Server to verify the signature provided in a file containing PKCS7 signature. 
 * The request and the response are saved under ../data/verification/ and the application displays the 
 * response in the console.
 */

public class VerifyPKCS7 {

	/**
	 * <B>Main Method</B>
	 * <p>
	 * 		Executed as a Java application. 
	 * 
	 */
	public static void main(String[] args) {
		// Registers the Bouncy Castle provider for the whole JVM before any request is built. If a
		// provider with that name is already installed, the call changes nothing and returns -1.
		Security.addProvider(new BouncyCastleProvider());
		
		// Exactly two arguments are required. With any other count the process ends here, before a
		// request is built or a file is written, and the exit status is 0 in this case too.
		if (args.length!=2){
			System.out.println(" Insufficient Command Line Paremeters. ");
			System.out.println(" Usage : ");
			System.out.println(" args[0] - Input File name for Verification. ");
			System.out.println(" args[1] - ADSS Server Address. e.g http://localhost:8777 ");
			System.exit(0);
		}
						
		// Every failure below, from writing files, sending, or reading the response, lands in the
		// single catch at the end. That catch prints the stack trace, and main then returns
		// normally.
		try{

			// clientID, requestID
			SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest("samples_test_client", "PKCS7_Type_RT-C1_S1-1024-C1");

			// setting up parameters here
			obj_signatureVerificationRequest.setCertificateQualityLevel("5");
			obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel("5");		
			
			// certificate details to be returned in the response
			obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
			obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");	
			obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");	
			
			// set the request mode
			obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);
						
			//we indicate the signature Type only when Signature Format = OTHER					
			SignatureInfo obj_signatureInfo = new SignatureInfo ("signature.id.001" , // name of the signature
																 args[0].trim(),      // signature document
																 "PKCS_7" // signature type is pkcs7
																);
			// indicate OTHER as signature format
			obj_signatureInfo.setSignatureFormat("OTHER");						
			// add it to the request
			obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);

			//Logger : save the request to physical path
			obj_signatureVerificationRequest.writeTo("../data/verification/VerifyPKCS7-request.xml");			
			
			// The request was written to disk before sending, so the request file exists even when
			// the send fails.
			System.out.println("\n/**********************************************************************/");
			System.out.println("\nA request has been sent to verify the PKCS7 signature. Waiting for response...");

			// send to server
			VerificationResponse obj_verificationResponse = (VerificationResponse)obj_signatureVerificationRequest.send(args[1].trim() + "/adss/verification/dss");
		                    
			// Logger : save the response
			obj_verificationResponse.writeTo("../data/verification/VerifyPKCS7-response.xml");
			
			if (obj_verificationResponse.isSuccessful()) {
				System.out.println("\nRequest has been processed successfully.");
	                System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
	                // The null check comes first so equals is never called on null. An empty minor
	                // code prints nothing.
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
					
				// This prints the same result major already shown above, under another label.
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
						// The match is exact and case-sensitive, so only "Invalid" gets a reason
						// line. A null status throws here and skips the remaining output through
						// the outer catch.
						System.out.println("\nReason: " + obj_verifyInfo.getFailureReason());
					}
					
					// display values of quality level
					System.out.println("\nQuality Level");
					System.out.println("\n--------------");			
					System.out.println("\nCertificate Quality: " + obj_verifyInfo.getCertificateQualityLevel());
					System.out.println("\nIndependent Assurance: " + obj_verifyInfo.getIndependentAssuranceLevel());			
					System.out.println("\nHash Quality: " + obj_verifyInfo.getHashAlgoQualityLevel());		
					System.out.println("\nPublic Key Quality: " + obj_verifyInfo.getPublicKeyAlgoQualityLevel());			

				}	

				// check if any error occurred during the verification process
				if (obj_verificationResponse.getErrorMessage() != null) {
					// A successful request can still carry an error message. It is printed after
					// all per-signature details.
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
				// The error code is printed even when it is null. The message is printed only when
				// present.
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
}
