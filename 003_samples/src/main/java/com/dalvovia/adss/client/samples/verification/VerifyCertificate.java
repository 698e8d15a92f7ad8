package com.dalvovia.adss.client.samples.verification;

import com.dalvovia.adss.client.api.verification.CertificateInfo;
import com.dalvovia.adss.client.api.verification.CertificateValidationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;

import java.security.Security;
import java.util.ArrayList;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * A sample client application to demonstrate validation of the certificate by
 * sending request to ADSS Server
 */

public class VerifyCertificate {
	/**
	 * Needs exactly two arguments: the certificate file in args[0] and the server base address in
	 * args[1], both trimmed before use. Any other count prints usage and exits with status 0.
	 */
	public static void main(String[] args) {
		Security.addProvider(new BouncyCastleProvider());
		if (args.length != 2) {
			System.out.println(" Insufficient Command Line Paremeters. ");
			System.out.println(" Usage : ");
			System.out.println(" args[0] - Input File name for Verification.");
			System.out.println(" args[1] - ADSS Server Address. e.g http://localhost:8777 ");
			System.exit(0);
		}

		// Any exception from building, writing or sending is caught below and printed, so main
		// then ends normally. The ../data/verification paths are relative to the directory the
		// program starts in.
		try {
			//A valid Client ID and one of its operator profiles is used to create a new request
			CertificateValidationRequest obj_certificateValidationRequest = new CertificateValidationRequest("samples_test_client", "X509_RT-C1_CT1");

			//Set the certificate quality and public key algorithm quality level for the request
			obj_certificateValidationRequest.setCertificateQualityLevel("5");
			obj_certificateValidationRequest.setPublicKeyAlgoQualityLevel("5");

			//These certificate details are requested in the response.
			obj_certificateValidationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
			obj_certificateValidationRequest.addRespondWithItem("KEY_USAGE");
			obj_certificateValidationRequest.addRespondWithItem("VALID_FROM");
			obj_certificateValidationRequest.addRespondWithItem("VALID_TO");
			obj_certificateValidationRequest.addRespondWithItem("ISSUER_NAME");
			obj_certificateValidationRequest.setRequestMode(CertificateValidationRequest.DSS);

			//Creates a certificate representation for the request
			CertificateInfo obj_certificateInfo = new CertificateInfo("cert.id.001", "X_509", args[0].trim());

			//Add certificate to the request
			obj_certificateValidationRequest.addCertificateInfo(obj_certificateInfo);

			//Create a File to view the request
			obj_certificateValidationRequest.writeTo("../data/verification/VerifyCertificate-request.xml");

			System.out.println("\n/**********************************************************************/");

			System.out.println("\nA request has been sent to validate the certificate. Waiting for response...");

			//Sending request to ADSS Server to validate the certificate.
			VerificationResponse obj_verificationResponse = (VerificationResponse)obj_certificateValidationRequest.send(args[1].trim() + "/adss/verification/dss");

			//Create a File to view the response
			obj_verificationResponse.writeTo("../data/verification/VerifyCertificate-response.xml");

			//If the response has been processed successfully, extract the certificate validation status, otherwise
			//use error information from the response.
			if (obj_verificationResponse.isSuccessful()) {
				System.out.println("\nRequest has been processed successfully.");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				// The null check comes first so equals is never called on null, and an empty minor
				// result prints nothing.
				if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals(""))
					System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());

				System.out.println("\nResponse ID : " + obj_verificationResponse.getResponseId());

				//Details of the status for each signature included in the request.
				ArrayList obj_lstVerifyInfo = obj_verificationResponse.getVerifyInfo();
				for (int i = 0; i < obj_lstVerifyInfo.size(); i++) {
					VerifyInfo obj_verifyInfo = (VerifyInfo)obj_lstVerifyInfo.get(i);

					//This determines whether a certificate is valid or not.
					System.out.println("\nSignature Status: " + obj_verifyInfo.getSignatureStatus());

					// This is an exact, case-sensitive match, so any other status prints no
					// reason.
					if (obj_verifyInfo.getSignatureStatus().equals("Invalid")) {
						System.out.println("\nReason: " + obj_verifyInfo.getFailureReason());
					}

					// The quality of certificate and public key are provided in the response.
					System.out.println("\nQuality Level");
					System.out.println("\n--------------");
					System.out.println("\nCertificate Quality: " + obj_verifyInfo.getCertificateQualityLevel());
					System.out.println("\nIndependent Assurance: " + obj_verifyInfo.getIndependentAssuranceLevel());
					System.out.println("\nPublic Key Quality: " + obj_verifyInfo.getPublicKeyAlgoQualityLevel());

					// Only the hash level is guarded here, so the three values above print as
					// "null" when missing.
					if (obj_verifyInfo.getHashAlgoQualityLevel() != null)
						System.out.println("\nHash Algo Quality: " + obj_verifyInfo.getHashAlgoQualityLevel());

				}

				// Even on a successful response, an error message, when present, is reported as a
				// failed validation.
				if (obj_verificationResponse.getErrorMessage() != null) {
					System.out.println("\nCertificate has not been validated");
					System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());
				}
			} else {
				System.out.println("\nRequest hasn't been processed successfully.");
				System.out.println("\nCertificate has not been validated");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				// The minor result is printed only when non-null and non-empty, the same as in the
				// success branch.
				if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals(""))
					System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());

				if (obj_verificationResponse.getErrorMessage() != null)
					System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());

			}

			System.out.println("\n/**********************************************************************/");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
