/*
 * Command-line sample that asks the certification service to renew an existing certificate alias
 * with an RSA 2048-bit key. It builds a RENEW request with a fixed PKCS#12 password, saves the
 * request XML, sends it synchronously to the certification endpoint and saves the response XML. On
 * success, each returned item is printed or published only if it is present. On failure, the
 * status is printed, with a failure line unless the status is WAITING or null, and a reason only
 * if one is non-empty.
 */
package com.dalvovia.adss.client.samples.certification;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RenewCertificate {
	
	/**
	 * Usage: args[0] - ADSS Server Address like http://localhost:8777
	 * 		  args[1] - Alias of certificate to be renewed like "AliceTest"
	 * 	
	 */
	public static void main(String[] args) throws Exception {

		// Add Bouncycastle Crypto Provider.
		Security.addProvider(new BouncyCastleProvider());
		
		// With no arguments, both this line and the usage text print, since the checks are
		// separate ifs.
		if (args.length < 1) {
			System.out.println("No Command Line Parameter provided");
		} if (args.length < 2) {
			System.out.println("Insufficient Command Line parameter");
			System.out.println("Usage: ");
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - Alias of the certificate to be renewed like 'AliceTest'");
			System.exit(0);
		}
		// Client Id set as "samples_test_client" for demonstration.
		// This Id should only be used for demonstrative purpose.
		CertificationRequest obj_certificationRequest = new CertificationRequest("samples_test_client", "RENEW", args[1]);	
		// The PKCS#12 password is a fixed literal and is not read from the command line.
		obj_certificationRequest.setPkcs12Password("password");
		obj_certificationRequest.addRespondWithItem("CERTIFICATE");
		obj_certificationRequest.addRespondWithItem("PKCS_12");
		obj_certificationRequest.addRespondWithItem("PKCS_7");
		obj_certificationRequest.addRespondWithItem("EXPIRY_DATE");
		// The key type and key size override the profile's values for this renewal. Both are
		// passed as strings, so the size is the text "2048".
		obj_certificationRequest.overrideProfileAttribute("KEY_TYPE", "RSA");
		obj_certificationRequest.overrideProfileAttribute("KEY_SIZE", "2048");
		obj_certificationRequest.writeTo("../data/certification/RenewCertificate-request.xml");
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to renew the certificate. Waiting for response...");

		// Send the prepared request to server and waits for response in synchronous mode.
		CertificationResponse obj_certificationResponse = (CertificationResponse) obj_certificationRequest.send(args[0].trim() + "/adss/certification/csi");
		obj_certificationResponse.writeTo("../data/certification/RenewCertificate-response.xml");
		
		if (obj_certificationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			
			// Items are guarded one at a time, so a reply that is missing any part still prints
			// and publishes the rest.
			if (obj_certificationResponse.getCertificate() != null) {
				System.out.println("\nSubject DN : " + obj_certificationResponse.getCertificate().getSubjectDN().getName());
				System.out.println("\nExpiry Date : " + obj_certificationResponse.getExpiryDate());
				obj_certificationResponse.publishCertificate("../data/certification/certificate.cer");
			}

			if (obj_certificationResponse.getPKCS12() != null) {	
				obj_certificationResponse.publishPKCS12("../data/certification/certificate.pfx");
				}

			if (obj_certificationResponse.getPKCS7() != null) {
				obj_certificationResponse.publishPKCS7("../data/certification/certificate.p7b");
				}
			
		} else {
			
			// A WAITING or null status skips the failure line, but the status itself is printed in
			// every case.
			if (obj_certificationResponse.getStatus() != null && !obj_certificationResponse.getStatus().equalsIgnoreCase("WAITING")) {
				System.out.println("\nFailed to generate certificate.");
			}
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			
			// The reason prints only for a non-null, non-empty error message.
			if (obj_certificationResponse.getErrorMessage() != null && !obj_certificationResponse.getErrorMessage().equals(""))
				System.out.println("Reason : " + obj_certificationResponse.getErrorMessage());
		}
		System.out.println("\n/**********************************************************************/");
	}
}
