/*
 * Builds a CREATE registration request for one certificate alias, saves its XML, sends it to the
 * RA service and reports the outcome. Both the request and the response are written under
 * ../data/ra, relative to the working directory. When the response carries a certificate, that
 * certificate is also saved in two formats.
 */
package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CreateCertificate {

	public static void main(String[] args) throws Exception {
		
		// Registers the Bouncy Castle JCA provider for this run; if a provider with that name is
		// already installed, addProvider leaves the list unchanged.
		Security.addProvider(new BouncyCastleProvider());
		
		// With no arguments this message prints and execution falls through to the next check,
		// which also fails and exits.
		if (args.length < 1){
			System.out.println("Command Line Parameters not provided");
		}
		if (args.length < 2){
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: " );
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - Alias of the certificate to be created like 'AliceTest'");
			System.exit(0);
		}

		// args[1] becomes the alias of the new certificate; the client ID and the other request
		// fields use fixed sample values.
		RegistrationRequest obj_registrationRequest = new RegistrationRequest("samples_test_client", "CREATE", args[1]);

		obj_registrationRequest.setRequestId("create-request-001");

		obj_registrationRequest.setProfileId("adss:ra:profile:001");

		obj_registrationRequest.setUserName("sample_user");

		obj_registrationRequest.setEmailAddress("sample@company.example");

		obj_registrationRequest.setPKCS10("../data/ra/sample-pkcs10.p10"); 

		//Saves the XML request.
		obj_registrationRequest.writeTo("../data/ra/CreateCertificate-request.xml"); 
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to RA Service to create certificate. Waiting for response...");	
	    
	    //send request to RA service
		RegistrationResponse obj_registrationResponse = (RegistrationResponse)obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
		
		obj_registrationResponse.writeTo("../data/ra/CreateCertificate-response.xml");
			
		if (obj_registrationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			
			if(obj_registrationResponse.getTransactionId()!= null&& !obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}
			
			// Certificate details and the .cer and .p7b files are produced only when the response
			// holds a certificate; a successful response without one prints only the status.
			if(obj_registrationResponse.getCertificate()!= null){
				System.out.println("\nSubject DN : " +obj_registrationResponse.getCertificate().getSubjectDN().getName());
				
				//Saves certificate in .cer format
				obj_registrationResponse.publishCertificate("../data/ra/certificate.cer");
				
				//Saves certificate in .p7b format
				obj_registrationResponse.publishPKCS7("../data/ra/certificate.p7b");
			}
		} else {
			System.out.println("\nFailed to get certificate.");

			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			System.out.println("Reason : " +obj_registrationResponse.getErrorMessage());            
		}

		System.out.println("\n/**********************************************************************/");
	}
}
