/*
 * Lists the certificates held by one user with a GET_USER_CERTIFICATES request to the RA service
 * at args[0] plus /adss/ra/cri. The request and response XML are saved under ../data/ra. Each
 * returned certificate's user ID, key alias, key status and certificate content is printed, with
 * entries separated by blank lines.
 */
package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;
import com.dalvovia.adss.protocol.ra.xml.UserCertificateType;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class GetUserCertificates {

	public static void main(String[] args) throws Exception{
		Security.addProvider(new BouncyCastleProvider());
		
		// With no arguments this prints and falls through to the count check below, which exits.
		if (args.length == 0){
			System.out.println("Command Line Parameters not provided");
		}
		
		// Exactly two arguments are accepted, so extra arguments also end here even though the
		// message says insufficient.
		if (args.length != 2){
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: " );
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - User id like 'sample_user'");
			System.exit(0);
		}

		// No alias is passed; the user whose certificates are listed is set through setUserID.
		RegistrationRequest obj_registrationRequest = new RegistrationRequest ("samples_test_client" , "GET_USER_CERTIFICATES");

		obj_registrationRequest.setProfileId ("adss:ra:profile:001");
		obj_registrationRequest.setUserID (args[1]);
		//Saves the XML request.
		obj_registrationRequest.writeTo ("../data/ra/GetUserCertificates-request.xml"); 
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to RA Service to get User's Certificates. Waiting for response...");	
	    
	    //send request to RA service
		RegistrationResponse obj_registrationResponse = (RegistrationResponse)obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
		
		obj_registrationResponse.writeTo("../data/ra/GetUserCertificates-response.xml");
			
		if (obj_registrationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			
			if(obj_registrationResponse.getTransactionId()!= null&& !obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}
			
			// Entries print in list order; an empty list prints nothing after the status line.
			if(obj_registrationResponse.getUserCertificates()!= null){
				for(UserCertificateType obj_userCertificate : obj_registrationResponse.getUserCertificates()){
					System.out.println("User ID : " +obj_userCertificate.getUserID());
					System.out.println("Key Alias : " +obj_userCertificate.getKeyAlias());
					System.out.println("Key Status : " +obj_userCertificate.getKeyStatus());
					// The String constructor turns the certificate value into printable text.
					System.out.println("Certificate : " + new String(obj_userCertificate.getCertificate()));
					System.out.println();
				}
			}
		} else {
			System.out.println("\nFailed to get User's Certificates");
            System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
            // The Reason line is skipped when the response has no error message.
            if(obj_registrationResponse.getErrorMessage() != null){
            	System.out.println("Reason : " +obj_registrationResponse.getErrorMessage());            
            }
		}

		System.out.println("\n/**********************************************************************/");
	}
}
