/*
 * Command-line sample that asks the certification service to recover the key material for an
 * existing certificate alias. It builds a RECOVER_KEY request asking for the certificate, PKCS#12,
 * PKCS#7 and expiry date. It saves the request XML, sends the request synchronously and saves the
 * response XML. On success it prints the status, subject DN and expiry date and writes the three
 * files. Otherwise it prints the status and error message.
 */
package com.dalvovia.adss.client.samples.certification;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RecoverKey {
	
	/**
	 * Usage: args[0] - ADSS Server Address like http://localhost:8777
	 * 		  args[1] - Alias of certificate like "AliceTest"
	 * 	
	 */
	public static void main(String[] args) throws Exception {

		// Add Bouncycastle Crypto Provider.
		Security.addProvider(new BouncyCastleProvider());
		
		// With no arguments, both messages print, because the second check is a separate if.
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
		CertificationRequest obj_certificationRequest = new CertificationRequest("samples_test_client", "RECOVER_KEY", args[1]);	
		// No PKCS#12 password is set on this request, unlike the change-password and renew
		// samples. The client ID and alias passed to the constructor are all that identify what to
		// recover.
		obj_certificationRequest.addRespondWithItem("CERTIFICATE");
		obj_certificationRequest.addRespondWithItem("PKCS_12");
		obj_certificationRequest.addRespondWithItem("PKCS_7");
		obj_certificationRequest.addRespondWithItem("EXPIRY_DATE");

		// The request is written before sending, so the request XML exists even when send throws.
		obj_certificationRequest.writeTo("../data/certification/RecoverKey-request.xml");
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to Recover Key. Waiting for response...");

		// Send the prepared request to server and waits for response in synchronous mode.
		CertificationResponse obj_certificationResponse = (CertificationResponse) obj_certificationRequest.send(args[0].trim() + "/adss/certification/csi");
		// The response is saved before its status is checked, so failed replies are recorded as
		// well.
		obj_certificationResponse.writeTo("../data/certification/RecoverKey-response.xml");

		if (obj_certificationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			System.out.println("\nSubject DN : " + obj_certificationResponse.getCertificate().getSubjectDN().getName());
			System.out.println("\nExpiry Date : " + obj_certificationResponse.getExpiryDate());
			// These paths are shared with the other certification samples, so each run overwrites
			// the previous output files.
			obj_certificationResponse.publishCertificate("../data/certification/certificate.cer");
            obj_certificationResponse.publishPKCS12("../data/certification/certificate.pfx");
            obj_certificationResponse.publishPKCS7("../data/certification/certificate.p7b");

		} else {
			System.out.println("\nFailed to recover key.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			System.out.println("Reason : " + obj_certificationResponse.getErrorMessage());
		}
		System.out.println("\n/**********************************************************************/");
	}
}
