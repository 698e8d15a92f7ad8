package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * This sample demonstrates how to change previous email address with new email address for an existing user in RA database.
 */

public class ConfirmChangeEmail {

	/**
	 * Confirms a pending email change using the OTPs sent to the user.
	 */
	public static void main(String[] args) throws Exception {

		Security.addProvider(new BouncyCastleProvider());

		// This check only prints a message; the check below is the one that exits.
		if (args.length < 1) {
			System.out.println("Command Line Parameters not provided");
		}

		// Both the mobile OTP and the email OTP are required, even though only the email changes.
		if (args.length < 4) {
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - User id like 'sample_user'");
			System.out.println("args[2] - Mobile OTP");
			System.out.println("args[3] - Email OTP");
			System.exit(0);
		}

		// Create a new request for ConfirmChangeEmail operation. Use Profile Id from configurations
		// to process the request for correct profile. Pass a valid user id (already registered)
		// and the OTPs.

		RegistrationRequest obj_registrationRequest = new RegistrationRequest("samples_test_client", "CONFIRM_CHANGE_EMAIL");
		// The profile id is fixed and must match a profile configured on the server.
		obj_registrationRequest.setProfileId("adss:ra:profile:001");
		obj_registrationRequest.setUserID(args[1]);
		obj_registrationRequest.setMobileOtp(args[2]);
		obj_registrationRequest.setEmailOtp(args[3]);

		// The request is written before sending, so the file exists even if send throws. The path
		// is relative to the working directory.
		obj_registrationRequest.writeTo("../data/ra/ConfirmChangeEmail-request.xml");

		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to RA Service to Confirm Change Email. Waiting for response...");

		// Send Request
		RegistrationResponse obj_registrationResponse = (RegistrationResponse) obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");

		// The response is saved before the success check, so failed responses are kept too.
		obj_registrationResponse.writeTo("../data/ra/ConfirmChangeEmail-response.xml");

		if (obj_registrationResponse.isSuccessful()) {

			System.out.println("\nRequest has been processed successfully.");

			// obj_registrationResponse is successful, so print response information.
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());

			// Extract the response information that is received as part of the response
			if (obj_registrationResponse.getTransactionId() != null && !obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}
		}
		else {
			// obj_registrationResponse has been failed, so print error information.
			System.out.println("\nFailed to Confirm Change Email.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());

		}

		System.out.println("\n/**********************************************************************/");
	}
}
