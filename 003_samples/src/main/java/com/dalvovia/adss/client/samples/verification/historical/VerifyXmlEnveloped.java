package com.dalvovia.adss.client.samples.verification.historical;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;

import java.security.Security;
import java.util.ArrayList;
import java.util.Calendar;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * This sample code verifies an XML enveloped signature using historical
 * verification.
 */
public class VerifyXmlEnveloped {

	public static void main(String[] args) {

		// Registering a provider that is already installed has no effect; otherwise it goes last
		// in the provider order.
		Security.addProvider(new BouncyCastleProvider());

		// Exactly two arguments are required. Any other count prints the usage and exits with
		// status 0.
		if (args.length != 2) {
			System.out.println(" Insufficient Command Line Paremeters. ");
			System.out.println(" Usage : ");
			System.out.println(" args[0] - Input File name for Verification. ");
			System.out.println(" args[1] - ADSS Server Address. e.g http://localhost:8777 ");
			System.exit(0);
		}

		// Every exception is caught and printed, so main returns normally and the process still
		// exits with status 0.
		try {

			/** ********************************************************************** */
			// Create a VerificationRequest object with the client name and the
			// verification policy.

			SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest(
					"samples_test_client", "XML_DigSign_Enveloped_RT-C1_S1-1024-C1");

			// Set the Quality level of the verifier to include various aspects of the
			// co-relation between the certificate and public key.
			obj_signatureVerificationRequest.setCertificateQualityLevel("5");
			obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel("5");

			obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
			obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");
			obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");
			
			//set request mode for historical verification
			obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);
			
			//set validation date and leeway
			obj_signatureVerificationRequest.setHistoricalValidation(Calendar.getInstance(), 300);

			// Prepare a SignatureInfo object by providing the path of the signed
			// document that is to be verified.
			SignatureInfo obj_signatureInfo = new SignatureInfo("signature.id.001", args[0].trim(),
					"XML");

			// Set the signature format.
			obj_signatureInfo.setSignatureFormat("OTHER");

			// Add the signature object to the verification request object.
			obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);

			// Write the VerificationRequest object to the disk. The actual
			// XML message is sent to the ADSS Server when send method is called on the
			// VerificationRequest object.
			obj_signatureVerificationRequest.writeTo("../data/verification/VerifyXMLEnveloped_historical-request.xml");

			// Send the VerificationRequest object to the ADSS Server. The location of the
			// ADSS Server Request Handler is also provided. It returns a
			// VerificationResponse object for the response.
			System.out.println("\n/**********************************************************************/");
			System.out.println("\nA request has been sent to verify the XML signature. Waiting for response...");
			// The request file is written before this call, so it exists even when sending fails.
			// A failure here or in any later step lands in the catch below.
			VerificationResponse obj_verificationResponse = (VerificationResponse) obj_signatureVerificationRequest
					.send(args[1].trim() + "/adss/verification/dss");

			// Write the response from the server to the output XML response file.
			obj_verificationResponse.writeTo("../data/verification/VerifyXMLEnveloped_historical-response.xml");

			// Checking if the response is successful or not.
			if (obj_verificationResponse.isSuccessful()) {
				System.out.println("\nRequest has been processed successfully.");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				// The minor result is printed only when it is present and non-empty.
				if (obj_verificationResponse.getResultMinor() != null
						&& !obj_verificationResponse.getResultMinor().equals("")) {
					System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
				}
				System.out.println("\nResponse ID : " + obj_verificationResponse.getResponseId());
				if (obj_verificationResponse.getVerificationTimeInfo() != null) {
					System.out.println("\nResponse Date/Time: " + obj_verificationResponse.getVerificationTimeInfo());
				}
				System.out.println("\nOverall Trust Status: " + obj_verificationResponse.getOverallAssertionStatus());
				// Processing status repeats the result major printed above.
				System.out.println("\nProcessing Status: " + obj_verificationResponse.getResultMajor());
				ArrayList obj_lstVerifyInfo = obj_verificationResponse.getVerifyInfo();
				// One entry is printed per signature the server reports on.
				for (int i = 0; i < obj_lstVerifyInfo.size(); i++) {
					VerifyInfo obj_verifyInfo = (VerifyInfo) obj_lstVerifyInfo.get(i);
					System.out.println("\nSignature Status: " + obj_verifyInfo.getSignatureStatus());
					// The comparison is exact and case sensitive, so only a status of "Invalid"
					// prints a failure reason.
					if (obj_verifyInfo.getSignatureStatus().equals("Invalid")) {
						System.out.println("\nReason: " + obj_verifyInfo.getFailureReason());
					}
					System.out.println("\nQuality Level");
					System.out.println("\n--------------");
					System.out.println("\nCertificate Quality: " + obj_verifyInfo.getCertificateQualityLevel());
					System.out.println("\nIndependent Assurance: " + obj_verifyInfo.getIndependentAssuranceLevel());
					System.out.println("\nHash Quality: " + obj_verifyInfo.getHashAlgoQualityLevel());
					System.out.println("\nPublic Key Quality: " + obj_verifyInfo.getPublicKeyAlgoQualityLevel());
				}
				// A non-null error message is reported even after a successful response, so a
				// processed request can still end with an unverified signature.
				if (obj_verificationResponse.getErrorMessage() != null) {
					System.out.println("\nXML signature has not been verified");
					System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());
				}
			} else {
				System.out.println("\nRequest hasn't been processed successfully.");
				System.out.println("\nXML signature has not been verified");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				if (obj_verificationResponse.getResultMinor() != null
						&& !obj_verificationResponse.getResultMinor().equals("")) {
					System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
				}
				System.out.println("\nError Code : " + obj_verificationResponse.getErrorCode());
				if (obj_verificationResponse.getErrorMessage() != null) {
					System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());
				}
			}

			System.out.println("\n/**********************************************************************/");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
