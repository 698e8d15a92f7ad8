package com.dalvovia.adss.client.samples.verification;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;

import java.security.Security;
import java.util.ArrayList;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * A sample client application to demonstrate validation of the MS-Office
 * Signature by sending request to ADSS Server
 */

public class VerifyMsOfficeSignatures {
	/**
	 * Needs exactly two arguments: the signed document path in args[0] and the server base address
	 * in args[1]. Any other count prints usage and exits with status 0.
	 */
	public static void main(String[] args) {
		Security.addProvider(new BouncyCastleProvider());
		if (args.length != 2) {
			System.out.println(" Insufficient Command Line Paremeters. ");
			System.out.println(" Usage : ");
			System.out.println(" args[0] - Input File name for Verification. ");
			System.out.println(" args[1] - ADSS Server Address. e.g http://localhost:8777 ");
			System.exit(0);
		}
		// Exceptions from any step below are caught and printed, so main ends normally. The
		// ../data/verification output paths are relative to the start directory.
		try {
			//A valid Client ID and one of its operator profiles is used to create a new request
			SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest("samples_test_client",
					"MS-Office-Sig");

			//A profile from ADSS server
			obj_signatureVerificationRequest.setProfileId("adss:verification:profile:001");

			//Set the certificate quality and public key algorithm quality level for the request
			obj_signatureVerificationRequest.setCertificateQualityLevel("5");
			obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel("5");

			//These certificate details are requested in the response.
			obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
			obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");
			obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");
			// Apart from the output file names, the only difference from VerifyMsOfficeDocument is
			// the sendOfficeSignaturesOnly call below.
			obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);
			//Sending only MS signature
			obj_signatureVerificationRequest.sendOfficeSignaturesOnly();
			//Creates a signature representation for the request.
			SignatureInfo obj_signatureInfo = new SignatureInfo("signature.id.001", args[0].trim(), "MS_OFFICE");
			// The type passed above is "MS_OFFICE" while the signature format is set to "OTHER".
			obj_signatureInfo.setSignatureFormat("OTHER");

			//Add signature to the request
			obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);

			//Create a File to view the request.
			obj_signatureVerificationRequest.writeTo("../data/verification/VerifyMSOfficeSignatures-request.xml");

			System.out.println("\n/**********************************************************************/");

			System.out.println("\nA request has been sent to verify the MS Office signature. Waiting for response...");

			//Sending request to ADSS Server to validate the signature.
			VerificationResponse obj_verificationResponse = (VerificationResponse)obj_signatureVerificationRequest.send(args[1].trim() +
					"/adss/verification/dss");

			//Create a File to view the response
			obj_verificationResponse.writeTo("../data/verification/VerifyMSOfficeSignatures-response.xml");

			//If the response has been processed successfully, extract the certificate validation status,
			//otherwise use error information from the response.
			if (obj_verificationResponse.isSuccessful()) {
				System.out.println("\nRequest has been processed successfully.");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				// The null check comes first so equals never runs on null, and an empty minor
				// result prints nothing.
				if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals(""))
					System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());

				System.out.println("\nResponse ID : " + obj_verificationResponse.getResponseId());

				// The verification time is printed only when present.
				if (obj_verificationResponse.getVerificationTimeInfo() != null)
					System.out.println("\nResponse Date/Time: " + obj_verificationResponse.getVerificationTimeInfo());

				//The verification status of the overall document.
				System.out.println("\nOverall Trust Status : " + obj_verificationResponse.getOverallAssertionStatus());

				// The verification status of the document processed by ADSS Server.
				System.out.println("\nProcessing Status : " + obj_verificationResponse.getResultMajor());

				ArrayList obj_lstVerifyInfo = obj_verificationResponse.getVerifyInfo();
				for (int i = 0; i < obj_lstVerifyInfo.size(); i++) {
					VerifyInfo obj_verifyInfo = (VerifyInfo)obj_lstVerifyInfo.get(i);

					//This determines whether the signature is valid or not.
					System.out.println("\nSignature Status : " + obj_verifyInfo.getSignatureStatus());

					// This is an exact, case-sensitive match, so other statuses print no reason.
					if (obj_verifyInfo.getSignatureStatus().equals("Invalid")) {
						System.out.println("\nReason : " + obj_verifyInfo.getFailureReason());
					}

					// The quality of certificate and public key are provided in the response.
					System.out.println("\nQuality Level : ");
					System.out.println("\n--------------");
					System.out.println("\nCertificate Quality : " + obj_verifyInfo.getCertificateQualityLevel());
					System.out.println("\nIndependent Assurance : " + obj_verifyInfo.getIndependentAssuranceLevel());
					// The hash level is printed without a null check, so a missing value shows as
					// "null".
					System.out.println("\nHash Quality : " + obj_verifyInfo.getHashAlgoQualityLevel());
					System.out.println("\nPublic Key Quality : " + obj_verifyInfo.getPublicKeyAlgoQualityLevel());

				}

				// An error message on a successful response is still reported as an unverified
				// signature.
				if (obj_verificationResponse.getErrorMessage() != null) {
					System.out.println("\nMS Office signature has not been verified");
					System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());
				}
			} else {
				System.out.println("\nRequest hasn't been processed successfully.");
				System.out.println("\nMS Office signature has not been verified");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals(""))
					System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());

				// The error code is always printed, while the message is printed only when
				// non-null.
				System.out.println("\nError Code : " + obj_verificationResponse.getErrorCode());

				if (obj_verificationResponse.getErrorMessage() != null)
					System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());

			}

			System.out.println("\n/**********************************************************************/");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
