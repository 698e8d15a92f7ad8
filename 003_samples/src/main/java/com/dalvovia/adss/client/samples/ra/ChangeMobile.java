package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * This sample demonstrates how to change mobile phone number of an existing user in RA database.
 */

public class ChangeMobile {

	/**
	 * Requests a mobile number change for an existing RA user, saving the request and response as
	 * XML.
	 */
	public static void main(String[] args) throws Exception {

		Security.addProvider(new BouncyCastleProvider());

		// This check only prints a message; the check below is the one that exits.
		if (args.length < 1) {
			System.out.println("Command Line Parameters not provided");
		}

		// Exits with status 0 unless the address, user id and new mobile number are all given.
		if (args.length < 3) {
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - User id like 'sample_user'");
			System.out.println("args[2] - User new mobile");
			System.exit(0);
		}

		// Create a new request for ChangeMobile operation. Use Profile Id from configurations
		// to process the request for correct profile. Pass a valid user id (already registered)
		// and the new mobile number.

		RegistrationRequest obj_registrationRequest = new RegistrationRequest("samples_test_client", "CHANGE_MOBILE");
		// The profile id is fixed and must match a profile configured on the server.
		obj_registrationRequest.setProfileId("adss:ra:profile:001");

		obj_registrationRequest.setUserID(args[1]);
		obj_registrationRequest.setUserNewMobile(args[2]);

		// The request is written before sending, so the file exists even if send throws. The path
		// is relative to the working directory.
		obj_registrationRequest.writeTo("../data/ra/ChangeMobile-request.xml");

		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to RA Service to Change User Mobile. Waiting for response...");

		// Send Request
		RegistrationResponse obj_registrationResponse = (RegistrationResponse) obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");

		// The response is saved before the success check, so failed responses are kept too.
		obj_registrationResponse.writeTo("../data/ra/ChangeMobile-response.xml");

		if (obj_registrationResponse.isSuccessful()) {

			System.out.println("\nRequest has been processed successfully.");

			// obj_registrationResponse is successful, so print response information.
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());

			// Extract the response information that is received as part of the response
			if (obj_registrationResponse.getTransactionId() != null && !obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}

			System.out.println("Email : " + obj_registrationResponse.getEmail());
			System.out.println("Mobile : " + obj_registrationResponse.getMobile());

		}
		else {
			// obj_registrationResponse has been failed, so print error information.
			System.out.println("\nFailed to Change User Mobile.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());

		}

		System.out.println("\n/**********************************************************************/");
	}
}
