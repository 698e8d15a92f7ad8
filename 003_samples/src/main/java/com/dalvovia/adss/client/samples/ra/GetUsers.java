package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;
import com.dalvovia.adss.protocol.ra.xml.UserType;
import com.dalvovia.common.api.office.util.ASC_Util;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Description: This class is dumonstrating the usage of the "GetUsers"
 * functionality offered by the "ADSS Server Registration Authority".
 * 
 * "GET_USERS" RequestType is used as command. The call to
 * ADSS-API is arranged as follows
 * 
 * 1. Create an instance of "RegistrationRequest API" with
 *    <b>RequestType=GET_USERS</b>.
 * 2. Use one of the "RegistrationRequest.setProfileId()" API to
 *    set profile id.
 * 3. Use one of the "RegistrationRequest.send()" API to send the request to
 *    the specified server address.
 * 4. Use "RegistrationResponse.isSuccessful()" API to check for the success or
 *    failure of the operation.
 * 5. In case of success, Users will be retrieved from
 *    "RegistrationResponse.getUsers()" API. Other relevant information
 *    can be obtained like status code and transaction id.
 * 6. In case of failure, the status and error message are printed.
 */
public class GetUsers
{
  public static void main(String[] args) throws Exception
  {
    Security.addProvider(new BouncyCastleProvider());

    if (args.length == 0)
      System.out.println("Command Line Parameters not provided");
    
    if (args.length != 2)
    {
      System.out.println("Insufficient Command Line parameters");
      System.out.println("Usage: ");
      System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
      System.out.println("args[1] - Client ID like 'samples_test_client'");
      
      // exit from here if parameters are insufficient.
      System.exit(0);
    }
    
    // Creating an instance of registration request
    RegistrationRequest obj_registrationRequest = new RegistrationRequest(args[1], "GET_USERS");
    
    // Profile ID identifies the RA profile to be used.
    obj_registrationRequest.setProfileId("adss:ra:profile:001");
      
    // Persist the request in a local folder so it can be reviewed
    obj_registrationRequest.writeTo("../data/ra/GetUsers-request.xml");

    // Send the request object to ADSS Server.
    System.out.println("\n/**********************************************************************/");
    System.out.println("\nA request has been sent to RA Service to get Users. Waiting for response...");
    
    RegistrationResponse obj_registrationResponse = (RegistrationResponse) obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
    
    // Persist the response in a local folder so it can be reviewed
    obj_registrationResponse.writeTo("../data/ra/GetUsers-response.xml");

    // Checking the "isSuccessful" property of the received response object
    // to determine whether the request was successfully processed by ADSS
    if (obj_registrationResponse.isSuccessful())
    {
      System.out.println("\nRequest has been processed successfully.");
      System.out.println("\nStatus : " + obj_registrationResponse.getStatus());

      if( obj_registrationResponse.getTransactionId() != null && !obj_registrationResponse.getTransactionId().isEmpty() )
      {
        System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
      }

      if( obj_registrationResponse.getUsers() != null )
      {
        for( UserType obj_user : obj_registrationResponse.getUsers() )
        {
          System.out.println("User Id : " + obj_user.getUserID());
          System.out.println("User Name : " + obj_user.getUserName());
          System.out.println("User Email : " + obj_user.getUserEmail());
          System.out.println("User Mobile : " + obj_user.getUserMobile());
          System.out.println("Created At : " + obj_user.getCreatedAt());

          if( !ASC_Util.isNullOrEmptyString(obj_user.getLastUpdatedAt()) )
            System.out.println("Last Updated At : " + obj_user.getLastUpdatedAt());
          System.out.println();
        }
      }
    }
    else
    {
      System.out.println("\nFailed to get Users");
      System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
      System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());
    }
    System.out.println("\n/**********************************************************************/");
  }
}
