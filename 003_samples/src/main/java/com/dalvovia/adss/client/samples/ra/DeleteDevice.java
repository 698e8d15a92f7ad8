/*
 * Sends a DELETE_USER_DEVICE request for one user's device to the RA service at args[0] plus
 * /adss/ra/cri. It saves the request and response XML under ../data/ra, then prints the status and
 * transaction ID, or the reason on failure.
 */
package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DeleteDevice {

	public static void main(String[] args) throws Exception {
		
		Security.addProvider(new BouncyCastleProvider());
		
		// With no arguments this prints and falls through to the length check below, which exits.
		if (args.length < 1){
			System.out.println("Command Line Parameters not provided");
		}
		
		if (args.length < 3){
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: " );
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - User id like 'sample_user'");
			System.out.println("args[2] - Device id like 'sample_device'");
			System.exit(0);
		}

		// This two-argument constructor takes no alias; the target is given instead through
		// setUserID and setDeviceID below.
		RegistrationRequest obj_registrationRequest = new RegistrationRequest ("samples_test_client" , "DELETE_USER_DEVICE");

		obj_registrationRequest.setProfileId ("adss:ra:profile:001");
		obj_registrationRequest.setUserID (args[1]);
		obj_registrationRequest.setDeviceID (args[2]);
		//Saves the XML request.
		obj_registrationRequest.writeTo ("../data/ra/DeleteUserDevice-request.xml"); 
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to RA Service to Delete User Device. Waiting for response...");	
	    
	    //send request to RA service
		RegistrationResponse obj_registrationResponse = (RegistrationResponse)obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
		
		// The response is saved before the success check, so a rejected request still leaves its
		// XML on disk.
		obj_registrationResponse.writeTo ("../data/ra/DeleteUserDevice-response.xml");
			
		if (obj_registrationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			
			// The transaction ID is printed only when present and non-empty.
			if(obj_registrationResponse.getTransactionId()!= null&& !obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}
		} else {
			System.out.println("\nFailed to Delete User Device.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			System.out.println("Reason : " +obj_registrationResponse.getErrorMessage());            
		}

		System.out.println("\n/**********************************************************************/");
	}
}
