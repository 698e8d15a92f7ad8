/*
 * Requests a certificate through the SEND_SCT service and attaches one or more signed certificate
 * timestamps, built from comma-separated command-line lists. Arguments 1 to 3 give the request ID,
 * the PKCS#12 password and the profile ID, and argument 1 also becomes the common name of the
 * subject DN. The request and the reply are saved as XML under ../data/certification. On success
 * the certificate, if one is present, is printed and written out in DER form; otherwise the status
 * and error are printed.
 */
package com.dalvovia.adss.client.samples.certification;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;
import com.dalvovia.adss.client.api.certification.SctInfo;
import com.dalvovia.adss.client.api.util.Util;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SendSct {

	public static void main(String[] args) throws Exception {
		Security.addProvider(new BouncyCastleProvider());		
		
		if(args.length<1){
			System.out.println("No Command Line Parameter provided");
		}
		
		// All nine arguments are required. args[0] is the server address used as the base URL, and
		// args[1] to args[3] are the request ID, PKCS#12 password and profile ID that are set
		// below.
		if(args.length<9){
			System.out.println("Insufficient Command Line parameter");
			System.out.println("Usage: ");
			System.out.println("args[4] - Key ID");
			System.out.println("args[5] - Sct Version");
			System.out.println("args[6] - Sct Timestamp");
			System.out.println("args[7] - Sct Signature");
			System.out.println("args[8] - Sct Server Address");
			System.exit(0);
		}
		
		
		CertificationRequest obj_certificationRequest = new CertificationRequest(
				"samples_test_client",
				"SEND_SCT",
				args[1]
		);
	
		obj_certificationRequest.setPkcs12Password(args[2]);
		obj_certificationRequest.setProfileId(args[3]);
		
		// Each of these lists is split on commas and read at the same index, so entry i of every
		// list describes the i-th SCT. For example, args[4] = "k1,k2" and args[5] = "0,0" give two
		// SCTs.
		String[] arr_sctId = args[4].split(",");
		String[] arr_sctVersion = args[5].split(",");
		String[] arr_sctTimestamp = args[6].split(",");
		String[] arr_sctSignature = args[7].split(",");
		String[] arr_sctServerAddress = args[8].split(",");
		
		SctInfo obj_sctInfo = null;
		
		// The loop count comes from the key ID list alone. Any other list with fewer entries
		// throws ArrayIndexOutOfBoundsException, and any extra entries are ignored.
		for(int i = 0; i < arr_sctId.length; i++) {
			// A fresh SctInfo is created on every pass because each one is handed to addSCT as a
			// separate timestamp entry.
			obj_sctInfo = new SctInfo();
			obj_sctInfo.setSctId(arr_sctId[i]);
			obj_sctInfo.setSctVersion(arr_sctVersion[i]);
			obj_sctInfo.setSctServerAddress(arr_sctServerAddress[i]);
			obj_sctInfo.setSctTimestamp(arr_sctTimestamp[i]);;
			obj_sctInfo.setSctSignature(arr_sctSignature[i]);		
			
			obj_certificationRequest.addSCT(obj_sctInfo);
		}
		
		obj_certificationRequest.addRespondWithItem("CERTIFICATE");
		obj_certificationRequest.addRespondWithItem("PKCS_12");
		obj_certificationRequest.addRespondWithItem("PKCS_7");
		obj_certificationRequest.addRespondWithItem("EXPIRY_DATE");
		// Replaces the profile's subject DN with a common name built from args[1]; for example,
		// device01 gives CN=device01.
		obj_certificationRequest.overrideProfileAttribute("SUBJECT_DN", "CN=" + args[1]);
		
		obj_certificationRequest.writeTo("../data/certification/SendSCT-request.xml");
		
		System.out.println("\n/**********************************************************************/");		
		System.out.println("\nA request has been sent to get certificate. Waiting for response...");
		
		CertificationResponse obj_certificationResponse = (CertificationResponse) obj_certificationRequest
				.send(args[0].trim() + "/adss/certification/csi");
		
		obj_certificationResponse.writeTo("../data/certification/SendSCT-response.xml");

		
		if(obj_certificationResponse.isSuccessful()){
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			
			// The null check skips printing and publishing when the reply carries no certificate.
			if(obj_certificationResponse.getCertificate() != null) {
				System.out.println("\nSubject DN : " + obj_certificationResponse.getCertificate().getSubjectDN().getName());
				System.out.println("\nExpiry Date : " + Util.convertDateToString(obj_certificationResponse.getExpiryDate()));
				// Publishing the certificate as DER cerificate encoded
				obj_certificationResponse.publishCertificate("../data/certification/certificate.cer");
			}
			
		} else {
			System.out.println("\nFailed to generate certificate.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			System.out.println("Reason : " + obj_certificationResponse.getErrorMessage());
		}
		System.out.println("\n/**********************************************************************/");		
	}
		
}
