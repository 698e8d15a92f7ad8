/*
 * Sends a DELETE_USER request for the user ID in args[1] to the RA service at args[0] plus
 * /adss/ra/cri. It saves both XML messages under ../data/ra and prints the status, transaction ID
 * or failure reason.
 */
package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DeleteUser {

	public static void main(String[] args) throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		
		// With no arguments this prints and falls through to the length check below, which exits.
		if (args.length < 1){
			System.out.println("Command Line Parameters not provided");
		}
		
		if (args.length < 2){
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: " );
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - User id like 'sample_user'");
			System.exit(0);
		}

		// No alias is passed; the user to delete is named only through setUserID.
		RegistrationRequest obj_registrationRequest = new RegistrationRequest ("samples_test_client" , "DELETE_USER");

		obj_registrationRequest.setProfileId ("adss:ra:profile:001");
		obj_registrationRequest.setUserID (args[1]);
		//Saves the XML request.
		obj_registrationRequest.writeTo ("../data/ra/DeleteUser-request.xml"); 
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to RA Service to Delete User. Waiting for response...");	
	    
	    //send request to RA service
		RegistrationResponse obj_registrationResponse = (RegistrationResponse)obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
		
		// The response is saved before isSuccessful is checked, so failures are recorded as well.
		obj_registrationResponse.writeTo ("../data/ra/DeleteUser-response.xml");
			
		if (obj_registrationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			
			// The transaction ID is printed only when non-null and non-empty.
			if(obj_registrationResponse.getTransactionId()!= null&& !obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}
		} else {
			System.out.println("\nFailed to Delete User.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			System.out.println("Reason : " +obj_registrationResponse.getErrorMessage());            
		}

		System.out.println("\n/**********************************************************************/");
	}
}
