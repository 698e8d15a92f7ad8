/*
 * Command-line sample that requests a new certificate for an alias under a given certification
 * profile, protecting the generated PKCS#12 with the supplied password. It builds a CREATE request
 * and overrides the profile's subject DN with a CN equal to the alias. It then saves the request
 * XML, sends it synchronously to the certification endpoint and saves the response XML. On
 * success, each returned item (certificate, PKCS#12, PKCS#7) is printed or written to a file only
 * if it is present. On failure, it prints the status and any error text.
 */
package com.dalvovia.adss.client.samples.certification;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;
import com.dalvovia.adss.client.api.util.Util;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class GenerateCertificate {

	/**
	 * Usage: args[0] - ADSS Server Address like http://localhost:8777 
	 *        args[1] - Alias of the certificate to be created like "AliceTest" 
	 *        args[2] - Password for the certificate 
	 *        args[3] - Certification Profile Id like
	 *                  "adss:certification:profile:001"
	 * 
	 */
	public static void main(String[] args) throws Exception {

		// Add Bouncycastle Crypto Provider.
		Security.addProvider(new BouncyCastleProvider());

		if (args.length < 1) {
			System.out.println("No Command Line Parameter provided");
		} 
		// Four arguments are required. With none, both this and the previous message print, since
		// the two checks are separate ifs.
		if (args.length < 4) {
			System.out.println("Insufficient Command Line parameter");
			System.out.println("Usage: ");
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - Alias of the certificate to be created like 'AliceTest'");
			System.out.println("args[2] - Password for the certificate");
			System.out.println("args[3] - Certification Profile ID like 'adss:certification:profile:001'");
			System.exit(0);
		}

		// Client Id set as "samples_test_client" for demonstration.
		// This Id should only be used for demonstrative purpose.
		CertificationRequest obj_certificationRequest = new CertificationRequest("samples_test_client", "CREATE", args[1]);

		obj_certificationRequest.setPkcs12Password(args[2]);
		obj_certificationRequest.setProfileId(args[3]);
		obj_certificationRequest.addRespondWithItem("CERTIFICATE");
		obj_certificationRequest.addRespondWithItem("PKCS_12");
		obj_certificationRequest.addRespondWithItem("PKCS_7");
		obj_certificationRequest.addRespondWithItem("EXPIRY_DATE");
		// This replaces the profile's subject DN, so the alias AliceTest gives a certificate whose
		// subject is CN=AliceTest.
		obj_certificationRequest.overrideProfileAttribute("SUBJECT_DN", "CN=" + args[1]);
		obj_certificationRequest.writeTo("../data/certification/GenerateCertificate-request.xml");
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to get certificate. Waiting for response...");

		// Send the prepared request to server and waits for response in
		// synchronous mode.
		CertificationResponse obj_certificationResponse = (CertificationResponse) obj_certificationRequest
				.send(args[0].trim() + "/adss/certification/csi");
		obj_certificationResponse.writeTo("../data/certification/GenerateCertificate-response.xml");

		if (obj_certificationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());

			// Each returned item is guarded separately, so a reply that lacks one part still
			// prints and publishes the others.
			if (obj_certificationResponse.getCertificate() != null) {
				System.out.println("\nSubject DN : " + obj_certificationResponse.getCertificate().getSubjectDN().getName());
				// The expiry date is formatted through Util.convertDateToString rather than
				// printed in the object's default string form.
				System.out.println("\nExpiry Date : " + Util.convertDateToString(obj_certificationResponse.getExpiryDate()));
				obj_certificationResponse.publishCertificate("../data/certification/certificate.cer");
			}

			if (obj_certificationResponse.getPKCS12() != null) {
				obj_certificationResponse.publishPKCS12("../data/certification/certificate.pfx");
			}

			if (obj_certificationResponse.getPKCS7() != null) {
				obj_certificationResponse.publishPKCS7("../data/certification/certificate.p7b");
			}

		} else {

			// A WAITING status skips the failure line, and so does a null status. The status
			// itself is printed in every case.
			if (obj_certificationResponse.getStatus() != null && !obj_certificationResponse.getStatus().equalsIgnoreCase("WAITING")) {
				System.out.println("\nFailed to generate certificate.");
			}
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			
			// The reason prints only when the error message is non-null and non-empty.
			if (obj_certificationResponse.getErrorMessage() != null && !obj_certificationResponse.getErrorMessage().equals(""))
				System.out.println("Reason : " + obj_certificationResponse.getErrorMessage());
		}
		System.out.println("\n/**********************************************************************/");
	}
}
