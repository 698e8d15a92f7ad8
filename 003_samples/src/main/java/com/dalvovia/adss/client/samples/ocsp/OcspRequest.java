package com.dalvovia.adss.client.samples.ocsp;

import com.dalvovia.adss.client.api.ocsp.OcspResponse;

import java.io.FileInputStream;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * This sample demonstrates the use of ADSS's OCSP Service. In this example a Certificate is validated using OCSP call using ADSS Client SDK. The
 * OCSP Service provides status of the Certificate like GOOD, REVOKED or UNKNOWN.
 * 
 */

public class OcspRequest {

	public static void main(String[] args) throws Exception {

		// Here the provider is registered before the argument check, so it is added even when the
		// sample exits with the usage text.
		Security.addProvider(new BouncyCastleProvider());

		// The certificate, the issuer certificate and the server address are all required.
		if (args.length < 3) {
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - Path of the certificate to validate");
			System.out.println("args[1] - Path of the issuer certificate");
			System.out.println("args[2] - ADSS Server Address like http://localhost:8777");
			System.exit(0);
		}

		CertificateFactory obj_certFactory = CertificateFactory.getInstance("X.509");

		// Each file must hold one X.509 certificate, DER or PEM encoded. The issuer is needed to
		// build the OCSP certificate ID.
		X509Certificate obj_x509Certificate;
		try (FileInputStream obj_certStream = new FileInputStream(args[0])) {
			obj_x509Certificate = (X509Certificate) obj_certFactory.generateCertificate(obj_certStream);
		}
		X509Certificate obj_certIssuerCert;
		try (FileInputStream obj_issuerStream = new FileInputStream(args[1])) {
			obj_certIssuerCert = (X509Certificate) obj_certFactory.generateCertificate(obj_issuerStream);
		}

		com.dalvovia.adss.client.api.ocsp.OcspRequest obj_ocspRequest = new com.dalvovia.adss.client.api.ocsp.OcspRequest(obj_x509Certificate,
				obj_certIssuerCert);

		// Set a nonce built from a random value in the request.
		double d_random = new SecureRandom().nextDouble();
		// The nonce is the decimal text of a double in [0, 1), encoded with the platform charset.
		// For example 0.25 gives "0.25", which is 4 bytes.
		String str_random = String.valueOf(d_random);
		obj_ocspRequest.setNonce(str_random.getBytes());

		System.out.println("\n/**********************************************************************/");
		System.out.println("\nRequest has been sent. Waiting for response...");

		// Send Request
		OcspResponse obj_ocspResponse = (OcspResponse) obj_ocspRequest.send(args[2].trim() + "/adss/ocsp");

		if (obj_ocspResponse.isSuccessful()) {

			System.out.println("\nRequest has been processed successfully.");

			// OCSP Request is successful, so print response information.

			System.out.println("\nStatus : " + obj_ocspResponse.getStatus());

			// An error message can be present even on a successful response.
			if (obj_ocspResponse.getErrorMessage() != null) {
				System.out.println("\nReason : " + obj_ocspResponse.getErrorMessage());
			}

			// Certificate status codes: 0 = GOOD, 1 = REVOKED, 2 = UNKNOWN
			if (obj_ocspResponse.getCertStatus() == OcspResponse.GOOD) {
				System.out.println("\nCertificate Status : GOOD");
			}
			else if (obj_ocspResponse.getCertStatus() == OcspResponse.REVOKED) {
				System.out.println("\nCertificate Status : REVOKED");
			}
			else if (obj_ocspResponse.getCertStatus() == OcspResponse.UNKNOWN) {
				System.out.println("\nCertificate Status : UNKNOWN");
			}

			System.out.println("\nThis Update : " + obj_ocspResponse.getThisUpdate());
			System.out.println("\nNext Update : " + obj_ocspResponse.getNextUpdate());
			System.out.println("\nProduce At : " + obj_ocspResponse.getProducedAt());

		}
		else {
			// OCSP Request has been failed, so print error information.
			System.out.println("\nStatus : " + obj_ocspResponse.getStatus());
			// A null error message is printed as an empty reason.
			System.out.println("Reason : " + (obj_ocspResponse.getErrorMessage() != null ? obj_ocspResponse.getErrorMessage() : ""));
		}

		System.out.println("\n/**********************************************************************/");
	}
}
