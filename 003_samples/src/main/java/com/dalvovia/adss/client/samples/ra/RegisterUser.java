package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Description: This class is dumonstrating the usage of the "RegisterUser"
 * functionality offered by the "ADSS Server Registration Authority".
 * 
 * "REGISTER_USER" RequestType is used as command. The call to
 * ADSS-API is arranged as follows
 * 
 * 1. Create an instance of "RegistrationRequest API" with
 *    <b>RequestType=REGISTER_USER</b>.
 * 2. Use one of the "RegistrationRequest.setProfileId()" API to
 *    set profile id.
 * 3. Use "RegistrationRequest.setUserID()" API to set the desired unique id
 *    for the client application user.
 * 4. Use "RegistrationRequest.setUserName()", "RegistrationRequest.setMobileNumber()"
 *    and "RegistrationRequest.setEmailAddress()" APIs to set user details.
 * 5. Use "RegistrationRequest.setPkcs12Password()" API to set the password for PKCS12
 *    keystore to be generated for the specified user.
 * 6. Use one of the "RegistrationRequest.send()" API to send the request to
 *    the specified server address.
 * 7. Use "RegistrationResponse.isSuccessful()" API to check for the success or
 *    failure of the operation.
 * 8. In case of success, User will successfully registered. Other relevant information
 *    can be obtained like status code and transaction id.
 * 9. In case of failure, the status and error message are printed.
 */
public class RegisterUser
{
  public static void main(String[] args) throws Exception
  {
    // Register the Bouncy Castle security provider.
    Security.addProvider(new BouncyCastleProvider());

    if (args.length < 1)
      System.out.println("Command Line Parameters not provided");
    
    if (args.length < 6)
    {
      System.out.println("Insufficient Command Line parameters");
      System.out.println("Usage: ");
      System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
      System.out.println("args[1] - User id like 'sample_user'");
      System.out.println("args[2] - User name like 'sample_user_name'");
      System.out.println("args[3] - User password like 'password'");
      System.out.println("args[4] - mobile number like '1320123221'");
      System.out.println("args[5] - email like 'sample@email.com'");
      
      // exit from here if parameters are insufficient.
      System.exit(0);
    }
    
    // Creating an instance of registration request
    RegistrationRequest obj_registrationRequest = new RegistrationRequest("samples_test_client", "REGISTER_USER");
    
    // Profile ID identifies the RA profile to be used.
    obj_registrationRequest.setProfileId("adss:ra:profile:001");
    
    // Set user id. This user id will be used to create the user.
    obj_registrationRequest.setUserID(args[1]);

    // Set user name.
    obj_registrationRequest.setUserName(args[2]);

    // Set user password. This password will be used to generate PKCS12
    // keystore for the specified user.
    obj_registrationRequest.setPkcs12Password(args[3]);

    // Set mobile number.
    obj_registrationRequest.setMobileNumber(args[4]);

    // Set email address.
    obj_registrationRequest.setEmailAddress(args[5]);

    // Persist the request in a local folder so it can be reviewed
    obj_registrationRequest.writeTo("../data/ra/RegisterUser-request.xml");

    // Send the request object to ADSS Server.
    System.out.println("\n/**********************************************************************/");
    System.out.println("\nA request has been sent to RA Service to register User. Waiting for response...");
    
    RegistrationResponse obj_registrationResponse = (RegistrationResponse) obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
    
    // Persist the response in a local folder so it can be reviewed
    obj_registrationResponse.writeTo("../data/ra/RegisterUser-response.xml");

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
    }
    else
    {
      System.out.println("\nFailed to register User.");
      System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
      System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());
    }
    System.out.println("\n/**********************************************************************/");
  }
}
