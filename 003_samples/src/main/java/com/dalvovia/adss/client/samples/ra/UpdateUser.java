package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Description: This class is dumonstrating the usage of the "UpdateUser"
 * functionality offered by the "ADSS Server Registration Authority".
 * 
 * "UPDATE_USER" RequestType is used as command. The call to
 * ADSS-API is arranged as follows
 * 
 * 1. Create an instance of "RegistrationRequest API" with
 *    <b>RequestType=UPDATE_USER</b>.
 * 2. Use one of the "RegistrationRequest.setProfileId()" API to
 *    set profile id.
 * 3. Use "RegistrationRequest.setUserID()" API to set the unique id
 *    of the client application user.
 * 4. Use "RegistrationRequest.setUserName()", "RegistrationRequest.setEmailAddress()"
 *    and "RegistrationRequest.setMobileNumber()" APIs to set user's updated information.
 * 5. Use "RegistrationRequest.setUserStatus()" API to update user's status,
 *    e.g. "ACTIVE".
 * 6. Use one of the "RegistrationRequest.send()" API to send the request to
 *    the specified server address.
 * 7. Use "RegistrationResponse.isSuccessful()" API to check for the success or
 *    failure of the operation.
 * 8. In case of success, User's information will be successfully updated. Other
 *    relevant information can be obtained like status code and transaction id.
 * 9. In case of failure, the status and error message are printed.
 */
public class UpdateUser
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
      System.out.println("args[3] - User email like 'user@company.example'");
      System.out.println("args[4] - User phone like '004412345678'");
      System.out.println("args[5] - User Status like 'ACTIVE'");
      
      // exit from here if parameters are insufficient.
      System.exit(0);
    }
    
    // Creating an instance of registration request
    RegistrationRequest obj_registrationRequest = new RegistrationRequest("samples_test_client", "UPDATE_USER");
    
    // Profile ID identifies the RA profile to be used.
    obj_registrationRequest.setProfileId("adss:ra:profile:001");

    // Set user id of the user to be updated.
    obj_registrationRequest.setUserID(args[1]);
    
    // Set user's new name.
    obj_registrationRequest.setUserName(args[2]);

    // Set email address.
    obj_registrationRequest.setEmailAddress(args[3]);

    // Setting user phone number.
    obj_registrationRequest.setMobileNumber(args[4]);

    // Set user status, e.g. ACTIVE.
    obj_registrationRequest.setUserStatus(args[5]);

    // Persist the request in a local folder so it can be reviewed
    obj_registrationRequest.writeTo("../data/ra/UpdateUser-request.xml");

    // Send the request object to ADSS Server.
    System.out.println("\n/**********************************************************************/");
    System.out.println("\nA request has been sent to RA Service to Update User. Waiting for response...");
    
    RegistrationResponse obj_registrationResponse = (RegistrationResponse) obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
    
    // Persist the response in a local folder so it can be reviewed
    obj_registrationResponse.writeTo("../data/ra/UpdateUser-response.xml");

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
      System.out.println("\nFailed to Update User.");
      System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
      System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());
    }
    System.out.println("\n/**********************************************************************/");
  }
}
