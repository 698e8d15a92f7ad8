/*
 * Command-line sample that asks the certification service to change the password on the PKCS#12
 * file of an existing certificate alias. It builds a CHANGE_PASSWORD request, saves it as XML,
 * sends it synchronously to the server's /adss/certification/csi endpoint and saves the reply as
 * XML. On success it prints the status, subject DN and expiry date and writes the certificate,
 * PKCS#12 and PKCS#7 files. Otherwise it prints the status and error message.
 */
package com.dalvovia.adss.client.samples.certification;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ChangePassword {
	/**
	 * Usage: args[0] - ADSS Server Address like http://localhost:8777
	 * 		  args[1] - Alias of certificate like "AliceTest"
	 * 	
	 */
	public static void main(String[] args) throws Exception {

		// Add Bouncycastle Crypto Provider.
		Security.addProvider(new BouncyCastleProvider());
		
		// With no arguments, both this line and the usage text print, because the next check is a
		// separate if rather than an else.
		if (args.length < 1) {
			System.out.println("No Command Line Parameter provided");
		} if (args.length < 2) {
			System.out.println("Insufficient Command Line parameter");
			System.out.println("Usage: ");
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - Alias of the certificate like 'AliceTest'");
			System.exit(0);
		}
		// Client Id set as "samples_test_client" for demonstration.
		// This Id should only be used for demonstrative purpose.
		CertificationRequest obj_certificationRequest = new CertificationRequest("samples_test_client", "CHANGE_PASSWORD", args[1]);	
		// The current and new PKCS#12 passwords are fixed literals here and are not taken from the
		// command line.
		obj_certificationRequest.setPkcs12Password("password");
		obj_certificationRequest.setPkcs12NewPassword("password");
		// Each item asks the server to return that part, and they match the getters and publish
		// calls used on success.
		obj_certificationRequest.addRespondWithItem("CERTIFICATE");
		obj_certificationRequest.addRespondWithItem("PKCS_12");
		obj_certificationRequest.addRespondWithItem("PKCS_7");
		obj_certificationRequest.addRespondWithItem("EXPIRY_DATE");

		// The request is written before sending, so the request XML exists even when send throws.
		obj_certificationRequest.writeTo("../data/certification/ChangePassword-request.xml");
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to change password. Waiting for response...");

		// Send the prepared request to server and waits for response in synchronous mode.
		CertificationResponse obj_certificationResponse = (CertificationResponse) obj_certificationRequest.send(args[0].trim() + "/adss/certification/csi");
		obj_certificationResponse.writeTo("../data/certification/ChangePassword-response.xml");

		if (obj_certificationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			System.out.println("\nSubject DN : " + obj_certificationResponse.getCertificate().getSubjectDN().getName());
			System.out.println("\nExpiry Date : " + obj_certificationResponse.getExpiryDate());
			// These output paths are shared with the other certification samples, so each run
			// overwrites the files from the previous one.
			obj_certificationResponse.publishCertificate("../data/certification/certificate.cer");
            obj_certificationResponse.publishPKCS12("../data/certification/certificate.pfx");
            obj_certificationResponse.publishPKCS7("../data/certification/certificate.p7b");

		} else {
			System.out.println("\nFailed to Change Password.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			System.out.println("Reason : " + obj_certificationResponse.getErrorMessage());
		}
		System.out.println("\n/**********************************************************************/");
	}
}
