package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;
import com.dalvovia.adss.protocol.ra.xml.UserDeviceType;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Description: This class is dumonstrating the usage of the "GetUserDevices"
 * functionality offered by the "ADSS Server Registration Authority".
 * 
 * "GET_USER_DEVICES" RequestType is used as command. The call to
 * ADSS-API is arranged as follows
 * 
 * 1. Create an instance of "RegistrationRequest API" with
 *    <b>RequestType=GET_USER_DEVICES</b>.
 * 2. Use one of the "RegistrationRequest.setProfileId()" API to
 *    set profile id.
 * 3. Use "RegistrationRequest.setUserID()" API to set the id of the
 *    client application user whose devices are to be retrieved.
 * 4. Use one of the "RegistrationRequest.send()" API to send the request to
 *    the specified server address.
 * 5. Use "RegistrationResponse.isSuccessful()" API to check for the success or
 *    failure of the operation.
 * 6. In case of success, user's devices will be retrieved from
 *    "RegistrationResponse.getUserDevices()" API. Other relevant information
 *    can be obtained like status code and transaction id.
 * 7. In case of failure, the status and error message are printed.
 */
public class GetUserDevices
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
      System.out.println("args[1] - User id like 'sample_user'");
      
      // exit from here if parameters are insufficient.
      System.exit(0);
    }
    
    // Creating an instance of registration request
    RegistrationRequest obj_registrationRequest = new RegistrationRequest("samples_test_client", "GET_USER_DEVICES");
    
    // Profile ID identifies the RA profile to be used.
    obj_registrationRequest.setProfileId("adss:ra:profile:001");
    
    // Set user id. Devices of this user will be retrieved.
    obj_registrationRequest.setUserID(args[1]);
    
    // Persist the request in a local folder so it can be reviewed
    obj_registrationRequest.writeTo("../data/ra/GetUserDevices-request.xml");

    // Send the request object to ADSS Server.
    System.out.println("\n/**********************************************************************/");
    System.out.println("\nA request has been sent to RA Service to get User's Devices. Waiting for response...");

    RegistrationResponse obj_registrationResponse = (RegistrationResponse) obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
    
    // Persist the response in a local folder so it can be reviewed
    obj_registrationResponse.writeTo("../data/ra/GetUserDevices-response.xml");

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

      if( obj_registrationResponse.getUserDevices() != null )
      {
        for( UserDeviceType obj_userDevice : obj_registrationResponse.getUserDevices() )
        {
          System.out.println("Device Id : " + obj_userDevice.getDeviceID());
          System.out.println("Device Name : " + obj_userDevice.getDeviceName());
          System.out.println("Biometric : " + obj_userDevice.getBiometric());
          System.out.println("SecureElement : " + obj_userDevice.getSecureElement());
          System.out.println();
        }
      }
    }
    else
    {
      System.out.println("\nFailed to get User's Devices");
      System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
      System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());
    }
    System.out.println("\n/**********************************************************************/");
  }
}
