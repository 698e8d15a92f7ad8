/*
 * Asks a certification server for the settings of one certification profile and prints them. The
 * program registers the BouncyCastle provider, checks the command-line arguments, and builds a
 * GET_PROFILE_INFO request. It writes that request to an XML file, sends it synchronously to the
 * server's certification endpoint, and writes the reply to a second file. On success it prints the
 * profile fields, and what it prints depends on whether RAS is enabled and whether a certificate
 * template is set. On failure it prints the status and the error message.
 */
package com.dalvovia.adss.client.samples.certification;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;
import com.dalvovia.adss.protocol.certification.xml.ProfileInfoType;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class GetCertificationProfileInfo {

	/**
	 * Usage: args[0] - ADSS Server Address like http://localhost:8777 
	 *        args[1] - Certification profile Id like
	 *                  "adss:certification:profile:001" 
	 *        args[2] - Client Id like "samples_test_client"
	 * 
	 */
	public static void main(String[] args) throws Exception {

		// Add Bouncycastle Crypto Provider.
		Security.addProvider(new BouncyCastleProvider());

		// With no arguments this message prints, and then the next check also fires because 0 is
		// less than 3, so the usage text follows and the program exits.
		if (args.length < 1) {
			System.out.println("Command Line Parameters not provided");
		}
		if (args.length < 3) {
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] -  Certification profile Id like 'adss:certification:profile:001'");
			System.out.println("args[2] -  Client Id like 'samples_test_client'");
			// The program exits with status 0 even though the arguments were insufficient.
			System.exit(0);
		}
		
		// Note the argument order: the client id (args[2]) comes first, then the request type
		// string, then the profile id (args[1]).
		CertificationRequest obj_certificationRequest = new CertificationRequest(args[2], "GET_PROFILE_INFO", args[1]);
		obj_certificationRequest.setRequestId("Get_profile_request01");
		// The request is written out before it is sent, so the file exists even if sending fails;
		// the relative path is resolved against the working directory.
		obj_certificationRequest.writeTo("../data/certification/GetCertificiatonProfileInfo-request.xml");
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to Certification Service to get Profile. Waiting for response...");

		// Send the prepared request to server and waits for response in synchronous mode.
		CertificationResponse obj_certificationResponse = (CertificationResponse) obj_certificationRequest
				.send(args[0] + "/adss/certification/csi");
		// The response is written to a file before its success flag is checked, so failed replies
		// are also kept for inspection.
		obj_certificationResponse.writeTo("../data/certification/GetCertificaitonProfileInfo-response.xml");

		if (obj_certificationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());

			// The transaction id line is skipped when the request id is null or empty.
			if (obj_certificationResponse.getRequestId() != null && !obj_certificationResponse.getRequestId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_certificationResponse.getRequestId());
			}

			// A successful response without profile info prints only the status lines above.
			if (obj_certificationResponse.getProfileInfo() != null) {
				ProfileInfoType obj_profileInfoType = obj_certificationResponse.getProfileInfo();
				System.out.println("Certification Profile Id : " + obj_certificationResponse.getProfileId());
				System.out.println("Certification Profile Status : " + obj_profileInfoType.getProfileStatus());
				System.out.println("Certification Profile Name : " + obj_profileInfoType.getProfileName());
				if (obj_profileInfoType.getProfileDescription() != null)
					System.out.println("Certification Profile Description : " + obj_profileInfoType.getProfileDescription());
				System.out.println("Auto Process Request : " + obj_profileInfoType.getAutoProcessReq());
				
				// The comparison ignores case, so "true", "True" and "TRUE" all count as enabled;
				// any other value takes the else branch and prints only the flag.
				if (obj_profileInfoType.getEnableRAS().equalsIgnoreCase("TRUE")) {
					System.out.println("RAS Enabled : " + obj_profileInfoType.getEnableRAS());
					System.out.println("Ras Service Addresses: " + obj_profileInfoType.getRasServiceAddress().toString());
					System.out.println("Ras Profile : " + obj_profileInfoType.getRasProfile());
					System.out.println("Ras Origination Id : " + obj_profileInfoType.getRasOriginatorID());
					// The client authentication certificate is printed only when TLS client
					// authentication is on; otherwise only the flag is shown.
					if (obj_profileInfoType.getRasClientAuth().equalsIgnoreCase("TRUE")) {
						System.out.println("Ras TLS Client Authenticaion Enabled : " + obj_profileInfoType.getRasClientAuth());
						System.out.println("Ras TLS Client Authenticaion Certificate : " + obj_profileInfoType.getRasClientAuthCert());
					} else {
						System.out.println("Ras TLS Client Authenticaion Enabled : " + obj_profileInfoType.getRasClientAuth());
					}
				} else {
					System.out.println("RAS Enabled : " + obj_profileInfoType.getEnableRAS());
				}

				// A present certificate template selects the local-CA block with purpose and
				// extension details; without one, only the external CA is printed.
				if (obj_profileInfoType.getCertTemplate() != null) {
					System.out.println("Certificate Template : " + obj_profileInfoType.getCertTemplate());
					System.out.println("Certificate Purpose: " + obj_profileInfoType.getCertPurpose());
					System.out.println("Certificate Purpose Name: " + obj_profileInfoType.getCertPurposeName());
					System.out.println("Certificate Purpose Description: " + obj_profileInfoType.getCertPurposeDescription());
					// Each extension is printed with its criticality only when it is present, for
					// example "Key Usage : <value> is Critical true".
					if (obj_profileInfoType.getSubjectAltName() != null)
						System.out.println("SAN : " + obj_profileInfoType.getSubjectAltName().getValue() + " is Critical "
								+ obj_profileInfoType.getSubjectAltName().isCritical());
					if (obj_profileInfoType.getKeyUsages() != null)
						System.out.println("Key Usage : " + obj_profileInfoType.getKeyUsages().getValue() + " is Critical "
								+ obj_profileInfoType.getKeyUsages().isCritical());
					if (obj_profileInfoType.getExtendedKeyUsages() != null)
						System.out.println("Extended Key Usage : " + obj_profileInfoType.getExtendedKeyUsages().getValue() + " is Critical "
								+ obj_profileInfoType.getExtendedKeyUsages().isCritical());
					System.out.println("Local CA : " + obj_profileInfoType.getLocalCA());
				} else {
					System.out.println("External CA : " + obj_profileInfoType.getExternalCA());
				}

				if (obj_profileInfoType.getCryptoSource() != null)
					System.out.println("Crypto Source : " + obj_profileInfoType.getCryptoSource());
				if (obj_profileInfoType.getKeyAlgo() != null) {
					// When RAS is enabled, the key algorithm, curve type and key size are printed
					// without their overrideable flag; otherwise the flag is appended.
					if (obj_profileInfoType.getEnableRAS().equalsIgnoreCase("True")) {
						System.out.println("Key Alog : " + obj_profileInfoType.getKeyAlgo().getValue());
					} else {
						System.out.println("Key Alog : " + obj_profileInfoType.getKeyAlgo().getValue() + " is Overrideable "
								+ obj_profileInfoType.getKeyAlgo().isOverrideable());
					}
				}
				if (obj_profileInfoType.getCurveType() != null) {
					// print is used instead of println so the overrideable suffix can be added to
					// the same line; the else branch just ends the line.
					System.out.print("Curve Type : " + obj_profileInfoType.getCurveType().getValue());
					if (!obj_profileInfoType.getEnableRAS().equalsIgnoreCase("True")) {
						System.out.println(" is Overrideable " + obj_profileInfoType.getCurveType().isOverrideable());
					} else {
						System.out.println();
					}
				}
				if (obj_profileInfoType.getKeySize() != null) {
					if (obj_profileInfoType.getEnableRAS().equalsIgnoreCase("True")) {
						System.out.println("Key Size : " + obj_profileInfoType.getKeySize().getValue());
					} else {
						System.out.println("Key Size : " + obj_profileInfoType.getKeySize().getValue() + " is Overrideable "
								+ obj_profileInfoType.getKeySize().isOverrideable());
					}

				}

				// SubjectDN, validity period and validity unit are printed without null checks,
				// unlike the optional fields above.
				System.out.println("SubjectDN : " + obj_profileInfoType.getSubjectDN().getValue() + " is Overrideable "
						+ obj_profileInfoType.getSubjectDN().isOverrideable());
				System.out.println("Validity Period : " + obj_profileInfoType.getValidity().getValue() + " is Overrideable "
						+ obj_profileInfoType.getValidity().isOverrideable());
				System.out.println("Validity Unit : " + obj_profileInfoType.getValidityUnit().getValue() + " is Overrideable "
						+ obj_profileInfoType.getValidityUnit().isOverrideable());
				System.out.println("Certification Renewal Option Enabled : " + obj_profileInfoType.getCertRenewalOption());
				System.out.println("Match Pattern : " + obj_profileInfoType.getMatchPattern());
				// The valid-from time is always printed; the at-time and after-days details follow
				// only when they are set.
				System.out.println("Valid From : " + obj_profileInfoType.getValidFrom().getTime());
				if (obj_profileInfoType.getValidFrom().getAtTime() != null)
					System.out.println("At Time : " + obj_profileInfoType.getValidFrom().getAtTime());
				if (obj_profileInfoType.getValidFrom().getAfterDays() != null)
					System.out.println("After Days : " + obj_profileInfoType.getValidFrom().getAfterDays());

			}

		} else {
			// On the failure path, only the status and the server's error message are shown.
			System.out.println("\nFailed to get Certificaton Profile.");
			System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
			System.out.println("Reason : " + obj_certificationResponse.getErrorMessage());
		}
		// The closing banner prints on both the success and the failure paths.
		System.out.println("\n/**********************************************************************/");
	}
}
