/*
 * Builds a REVOKE request for the certificate whose alias is given on the command line, asks the
 * server to put it on hold, and sends it to the certification endpoint under the given server
 * address. The request and the reply are each saved as XML under ../data/certification before the
 * outcome is printed. On success the status, subject DN and expiry date are printed and the
 * returned certificate is written out in DER, PKCS#12 and PKCS#7 form. On failure the status and
 * error message are printed.
 */
package com.dalvovia.adss.client.samples.certification;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RevokeCertificate {

	public static void main(String[] args) throws Exception {
		// Registers Bouncy Castle as a JCE security provider for this JVM before any request
		// object is built.
		Security.addProvider(new BouncyCastleProvider());
		
		// With no arguments this message prints and execution falls through to the next check,
		// which also fails and exits, so both messages appear.
		if(args.length<1){
			System.out.println("No Command Line Parameter provided");
		}
		
		if(args.length<2){
			System.out.println("Insufficient Command Line parameter");
			System.out.println("Usage: ");
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - Alias of the certificate to be revoked like 'AliceTest'");
			System.exit(0);
		}
		
		CertificationRequest obj_certificationRequest = new CertificationRequest(
				"samples_test_client", // Client ID
				"REVOKE", // Service name
				args[1] // Request ID
		);
		
		// certificateHold suspends the certificate rather than revoking it for good, and the RFC
		// 5280 hold instruction code none attaches no special action to the hold.
		obj_certificationRequest.setRevocationReason("certificateHold");				
		obj_certificationRequest.setOnholdInstructionCode("id-holdinstruction-none");
		
		// Each respond-with item asks the server to include that part in the reply. The publish
		// calls below write out the certificate, PKCS#12 and PKCS#7 items requested here.
		obj_certificationRequest.addRespondWithItem("CERTIFICATE");
		obj_certificationRequest.addRespondWithItem("PKCS_12");
		obj_certificationRequest.addRespondWithItem("PKCS_7");
		obj_certificationRequest.addRespondWithItem("EXPIRY_DATE");
		
		obj_certificationRequest.writeTo("../data/certification/RevokeCertificate-request.xml");
		
		System.out.println("\n/**********************************************************************/");		
		System.out.println("\nA request has been sent to revoke the certificate. Waiting for response...");
		
		// The server address is trimmed before /adss/certification/csi is appended, so a stray
		// trailing space from the command line does not end up inside the URL.
		CertificationResponse obj_certificationResponse = (CertificationResponse) obj_certificationRequest
				.send(args[0].trim() + "/adss/certification/csi");
		
		// The reply is saved before the success check, so failed replies are kept on disk too.
		obj_certificationResponse.writeTo("../data/certification/RevokeCertificate-response.xml");

		
		if(obj_certificationResponse.isSuccessful()){
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			System.out.println("\nSubject DN : " + obj_certificationResponse.getCertificate().getSubjectDN().getName());
			System.out.println("\nExpiry Date : " + obj_certificationResponse.getExpiryDate());

			// Publishing the certificate as DER cerificate encoded
			obj_certificationResponse.publishCertificate("../data/certification/certificate.cer");
			
			// Publishing the certificate as PKCS#12
			obj_certificationResponse.publishPKCS12("../data/certification/certificate.pfx");
			
			// Publishing the certificate as PKCS#7
			obj_certificationResponse.publishPKCS7("../data/certification/certificate.p7b");
			
		} else {
			System.out.println("\nFailed to revoke certificate.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			System.out.println("Reason : " + obj_certificationResponse.getErrorMessage());
		}
		System.out.println("\n/**********************************************************************/");
	}

}
