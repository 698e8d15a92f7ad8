package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Description: This class is dumonstrating the usage of the "RevokeCertificate"
 * functionality offered by the "ADSS Server Registration Authority".
 * 
 * "REVOKE" RequestType is used as command. The call to
 * ADSS-API is arranged as follows
 * 
 * 1. Create an instance of "RegistrationRequest API" with
 *    <b>RequestType=REVOKE</b> and the alias of the certificate
 *    to be revoked.
 * 2. Use one of the "RegistrationRequest.setProfileId()" API to
 *    set profile id.
 * 3. Use "RegistrationRequest.setRevocationReason()" API to set the reason
 *    for revoke certificate.
 * 4. Use one of the "RegistrationRequest.send()" API to send the request to
 *    the specified server address.
 * 5. Use "RegistrationResponse.isSuccessful()" API to check for the success or
 *    failure of the operation.
 * 6. In case of success, certificate will be revoke. Other relevant information
 *    can be obtained like status code.
 * 7. In case of failure, the status and error message are printed.
 */
public class RevokeCertificate
{
  public static void main(String[] args) throws Exception
  {
    // Register the Bouncy Castle security provider.
    Security.addProvider(new BouncyCastleProvider());

    if (args.length < 1)
      System.out.println("Command Line Parameters not provided");
    
    if (args.length < 2)
    {
      System.out.println("Insufficient Command Line parameters");
      System.out.println("Usage: ");
      System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
      System.out.println("args[1] - Alias of the certificate to be revoked like 'AliceTest'");

      // exit from here if parameters are insufficient.
      System.exit(0);
    }

    // Creating an instance of registration request
    RegistrationRequest obj_registrationRequest = new RegistrationRequest("samples_test_client", "REVOKE", args[1]);
    
    // Set request id.
    obj_registrationRequest.setRequestId("revoke-request-001");
    
    // Profile ID identifies the RA profile to be used.
    obj_registrationRequest.setProfileId("adss:ra:profile:001");
    
    // Set Reason for the certificate revoke operation.
    obj_registrationRequest.setRevocationReason("keyCompromise");

    // Persist the request in a local folder so it can be reviewed
    obj_registrationRequest.writeTo("../data/ra/RevokeCertificate-request.xml");

    // Send the request object to ADSS Server.
    System.out.println("\n/**********************************************************************/");
    System.out.println("\nA request has been sent to RA Service to revoke certificate. Waiting for response...");
    
    RegistrationResponse obj_registrationResponse = (RegistrationResponse) obj_registrationRequest.send(args[0].trim() + "/adss/ra/cri");
    
    // Persist the response in a local folder so it can be reviewed
    obj_registrationResponse.writeTo("../data/ra/RevokeCertificate-response.xml");

    // Checking the "isSuccessful" property of the received response object
    // to determine whether the request was successfully processed by ADSS
    if (obj_registrationResponse.isSuccessful())
    {
      System.out.println("\nRequest has been processed successfully.");
      System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
    }
    else
    {
      System.out.println("\nFailed to revoke certificate.");
      System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
      System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());
    }
    System.out.println("\n/**********************************************************************/");
  }
}
