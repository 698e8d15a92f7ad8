/*
 * Asks the RA service for the settings of one RA profile and prints them. The output covers
 * identity, status, linked certification service, key algorithm and size, subject DN and validity.
 * Registration service details appear only when user registration is enabled, and client
 * authentication details only when that is enabled too. The request and response XML are saved
 * under ../data/ra.
 */
package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;
import com.dalvovia.adss.protocol.ra.xml.ProfileInfoType;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class GetRaProfileInfo {

	public static void main(String[] args)throws Exception  {
		Security.addProvider(new BouncyCastleProvider());

		if (args.length < 1){
			System.out.println("Command Line Parameters not provided");
		}
		// Three arguments are needed; with none, the message above also prints before this check
		// exits.
		if (args.length < 3){
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: " );
			System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
			System.out.println("args[1] -  RA profile Id like 'adss:ra:profile:001'");
			System.out.println("args[2] -  Client Id like 'samples_test_client'");
			System.exit(0);
		}

		// The client ID comes from args[2], and the profile ID from args[1] goes in as the third
		// constructor argument; no profile setter is called.
		RegistrationRequest obj_registrationRequest = new RegistrationRequest (args[2], "GET_PROFILE_INFO", args[1]);

		obj_registrationRequest.setRequestId("Get_profile_request01");
		//Saves the XML request.
		obj_registrationRequest.writeTo("../data/ra/GetProfileInfo-request.xml"); 

		System.out.println("\n/**********************************************************************/");
		// The send below appends /adss/ra/cri to args[0] as given, without trimming, so the
		// address must carry no surrounding whitespace.
		System.out.println("\nA request has been sent to RA Service to get Profile. Waiting for response...");	

		//send request to RA service
		RegistrationResponse obj_registrationResponse = (RegistrationResponse)obj_registrationRequest.send(args[0] + "/adss/ra/cri");

		obj_registrationResponse.writeTo ("../data/ra/GetProfileInfo-response.xml");

		if (obj_registrationResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());

			if(obj_registrationResponse.getTransactionId()!= null&& !obj_registrationResponse.getTransactionId().isEmpty()) {
				System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
			}

			// Profile details print only when the response includes profile info; the ID on the
			// next line is read from the response rather than from the info object.
			if(obj_registrationResponse.getProfileInfo() != null){
				System.out.println( "RA Profile Id : " + obj_registrationResponse.getProfileId());
				//Profile Info
				ProfileInfoType obj_profileInfoType = obj_registrationResponse.getProfileInfo();
				System.out.println("RA Profile Status: "+ obj_profileInfoType.getProfileStatus());
				System.out.println("RA Profile Name: "+ obj_profileInfoType.getProfileName());
				// The description is optional and omitted when null. Other fields are concatenated
				// as they are, so an absent one prints as "null".
				if(obj_profileInfoType.getProfileDescription()!= null){
					System.out.println("RA Profile Description: "+ obj_profileInfoType.getProfileDescription());
				}
				System.out.println("RA Profile category: "+ obj_profileInfoType.getProfileCategory());
				System.out.println("Certification Profile Id:" + obj_profileInfoType.getCertProfileID());
				System.out.println("Certification Server Address:" + obj_profileInfoType.getCertServiceAddress());
				//End profile info
				//Keys Info
				System.out.println("Key Algo :"+ obj_profileInfoType.getKeyAlgo() );
				System.out.println("Key Size : "+ obj_profileInfoType.getKeySize());

				System.out.println("SubjectDN : "+ obj_profileInfoType.getSubjectDN());
				System.out.println("Validity : "+ obj_profileInfoType.getValidity());
				System.out.println("Validity Unit : "+ obj_profileInfoType.getValidityUnit());
				System.out.println("Renewal Notification Enabled : "+ obj_profileInfoType.getRenewalNotification());
				System.out.println("Auto Approval Enabled : "+ obj_profileInfoType.getAutoApproval());

				// The test ignores case, so "true" or "True" enables the RAS section and any other
				// value takes the else branch. getUserRegistration must not return null here,
				// because equalsIgnoreCase is called on it.
				if(obj_profileInfoType.getUserRegistration().equalsIgnoreCase("TRUE")){
					System.out.println("User Registration Eabled: "+ obj_profileInfoType.getUserRegistration());
					System.out.println("RAS Profile : "+ obj_profileInfoType.getRasProfile());
					System.out.println("RAS Originator Id : "+ obj_profileInfoType.getRasOriginatorID());
					System.out.println("RAS Service Addresses: " + obj_profileInfoType.getRasServiceAddress().toString());
					// The same case-insensitive test applies; the client authentication
					// certificate is printed only when client auth is enabled.
					if(obj_profileInfoType.getRasClientAuth().equalsIgnoreCase("TRUE")){
						System.out.println("RAS TLS Client Auth Enabled : "+ obj_profileInfoType.getRasClientAuth());
						System.out.println("RAS TLS Client Auth Certifcate : "+ obj_profileInfoType.getRasClientAuthCert());
					}else{
						System.out.println("RAS TLS Client Auth Enabled : "+ obj_profileInfoType.getRasClientAuth());
					}	
				}else{
					// Both branches print the registration flag; they differ only in whether the
					// RAS details follow.
					System.out.println("User Registration Eabled: "+ obj_profileInfoType.getUserRegistration());
				}
			}
		} else {
			System.out.println("\nFailed to get RAProfile.");
			System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
			System.out.println("Reason : " +obj_registrationResponse.getErrorMessage());            
		}

		System.out.println("\n/**********************************************************************/");
	}
}
