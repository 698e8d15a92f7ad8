/*
 * Sends a DELETE registration request for one certificate alias to the RA service and prints the
 * result. The server address, profile ID, client ID and alias start as static defaults.
 * populateParameters then overrides them with the four required command-line arguments, and it
 * must run after the service path is appended to the default URL. The request and response XML are
 * saved under ../data/ra.
 */
package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class DeleteCertificate {
	
	/**
	 * Base address default. main appends the service path to it before parsing arguments, so it is
	 * used only when args[0] is empty.
	 */
	private static String m_adssURL ="http://localhost:8777";
	private static String m_strClientID = "samples_test_client";
	private static String m_strProfileID = "adss:ra:profile:001";
	private static String m_strUserId = "sample_user3";
	private static String m_strCertAlias = "sample_user3";

	public static void main(String[] args) throws Exception {
		
		Security.addProvider(new BouncyCastleProvider());
		
		if (args.length == 0){
			System.out.println("Command Line Parameters not provided");
		}
		// Exactly four arguments are required, so supplying five or more also ends here and exits.
		if (args.length != 4){
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: " );
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] - RA profile id like 'adss:ra:profile:001'");
			System.out.println("args[2] - client ID like 'samples_test_client'");
			System.out.println("args[3] - cert alias like 'sample_user'");
			System.exit(0);
		}
		
		m_adssURL += "/adss/ra/cri";
		populateParameters(args);

		System.out.println("\n/**********************************************************************/");
		RegistrationRequest obj_registrationRequest = new RegistrationRequest (m_strClientID , "DELETE", m_strCertAlias);

		obj_registrationRequest.setProfileId (m_strProfileID);
		// The request carries no user ID; the certificate is selected only by the alias passed to
		// the constructor.
		obj_registrationRequest.setUserID (null);

		//Saves the XML request.
		obj_registrationRequest.writeTo ("../data/ra/DeleteUserCertificate-request.xml"); 
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent to RA Service to delete User's Certificates. Waiting for response...");	
	    
	    //send request to RA service
		RegistrationResponse obj_registrationResponse = (RegistrationResponse)obj_registrationRequest.send(m_adssURL);
		
		obj_registrationResponse.writeTo("../data/ra/DeleteUserCertificates-response.xml");
			
		if (obj_registrationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			
			if(obj_registrationResponse.getTransactionId()!= null&& ! obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}
		}else{
			System.out.println("\nFailed to delete User's Certificates");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			// The Reason line is skipped when the server returns no error message.
			if(obj_registrationResponse.getErrorMessage() != null){
				System.out.println("Reason : " +obj_registrationResponse.getErrorMessage());            
			}
		}

		System.out.println("\n/**********************************************************************/");
	}
	
	/**
	 * Copies each non-null, non-empty argument over its static default, so an empty string keeps
	 * the default. Indexes 1 to 3 are read without a length check, so callers must pass at least
	 * four elements, as main ensures. A null or empty array changes nothing.
	 */
	public static void populateParameters(String[] args){
		if(args != null && args.length > 0){
			if(args[0] != null && !args[0].isEmpty()){
				m_adssURL  = args[0] + "/adss/ra/cri";
			}
			if(args[1] != null && !args[1].isEmpty()){
				m_strProfileID  = args[1];
			}
			if(args[2] != null && !args[2].isEmpty()){
				m_strClientID  = args[2];
			}
			if(args[3] != null && !args[3].isEmpty()){
				m_strCertAlias  = args[3];
			}
		}
	}

}
