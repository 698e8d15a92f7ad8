/*
 * Fetches one user's record from the RA service with a GET_USER request built from the user ID in
 * args[1]. It saves the request and response XML under ../data/ra. On success it prints the user's
 * ID, name, email, mobile and creation time, plus the last update time when one is present.
 */
package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;
import com.dalvovia.adss.protocol.ra.xml.UserType;
import com.dalvovia.common.api.office.util.ASC_Util;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class GetUser {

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

		// The two-argument constructor names no alias; the user is selected by setUserID with
		// args[1].
		RegistrationRequest obj_registrationRequest = new RegistrationRequest ("samples_test_client" , "GET_USER");

		obj_registrationRequest.setProfileId ("adss:ra:profile:001");
		obj_registrationRequest.setUserID (args[1]);
		//Saves the XML request.
		obj_registrationRequest.writeTo ("../data/ra/GetUser-request.xml"); 
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to RA Service to get User. Waiting for response...");	
	    
	    //send request to RA service
		RegistrationResponse obj_registrationResponse = (RegistrationResponse)obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
		
		// The response is written before the success check, so failed lookups also leave their
		// XML.
		obj_registrationResponse.writeTo("../data/ra/GetUser-response.xml");
			
		if (obj_registrationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			
			if(obj_registrationResponse.getTransactionId()!= null&& !obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}
			
			// Only the first user in the returned list is printed. A non-null but empty list would
			// make get(0) throw IndexOutOfBoundsException.
			if(obj_registrationResponse.getUsers()!= null){
				UserType obj_user = obj_registrationResponse.getUsers().get(0);
				System.out.println("User Id : " + obj_user.getUserID());
				System.out.println("User Name : " +obj_user.getUserName());
				System.out.println("User Email : " +obj_user.getUserEmail());
				System.out.println("User Mobile : " +obj_user.getUserMobile());
				System.out.println("Created At : " +obj_user.getCreatedAt());
				// Name, email, mobile and creation time are printed even when null, while the last
				// update time is skipped when isNullOrEmptyString reports it as missing.
				if(!ASC_Util.isNullOrEmptyString(obj_user.getLastUpdatedAt())){
					System.out.println("Last Updated At : " +obj_user.getLastUpdatedAt());
				}						
			}
		}else {
			System.out.println("\nFailed to get User.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			System.out.println("Reason : " +obj_registrationResponse.getErrorMessage());            
		}

		System.out.println("\n/**********************************************************************/");
	}

}
