package com.dalvovia.adss.client.samples.ra;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Description: This class is dumonstrating the usage of the "RenewCertificate"
 * functionality offered by the "ADSS Server Registration Authority".
 * 
 * "RENEW" RequestType is used as command. The call to
 * ADSS-API is arranged as follows
 * 
 * 1. Create an instance of "RegistrationRequest API" with
 *    <b>RequestType=RENEW</b>, the client id and the alias of the
 *    certificate to be renewed.
 * 2. Use one of the "RegistrationRequest.setProfileId()" API to
 *    set profile id.
 * 3. Use "RegistrationRequest.setPKCS10()" and "RegistrationRequest.setSubjectDN()"
 *    APIs to set the PKCS#10 request and Subject DN for user certificate.
 * 4. Use one of the "RegistrationRequest.send()" API to send the request to
 *    the specified server address.
 * 5. Use "RegistrationResponse.isSuccessful()" API to check for the success or
 *    failure of the operation.
 * 6. In case of success, User certificate will be renewed. Other relevant information
 *    can be obtained like status code and transaction id.
 * 7. In case of failure, the status and error message are printed.
 */
public class RenewCertificate
{
  private static String m_adssURL = "http://localhost:8777";
  private static String m_strCertAlias = "sample_user";
  private static String m_strClientID  = "samples_test_client";
  private static String m_strProfileID = "adss:ra:profile:001";
  private static String m_strUserEmail = "sample@company.example";
  
  public static void main(String[] args) throws Exception
  {
    Security.addProvider(new BouncyCastleProvider());

    m_adssURL = m_adssURL + "/adss/ra/cri";

    if (args.length < 1)
      System.out.println("Command Line Parameters not provided");

    if (args.length > 4)
    {
      System.out.println("Insufficient Command Line parameters");
      System.out.println("Usage: ");
      System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
      System.out.println("args[1] - RA profile ID ");
      System.out.println("args[2] - Client ID like sample_test_client");
      System.out.println("args[3] - Alias of the certificate to be created like 'AliceTest'");
      
      // exit from here if parameters are insufficient.
      System.exit(0);
    }
    
    populateParameters(args);

    // Creating an instance of registration request
    RegistrationRequest obj_registrationRequest = new RegistrationRequest(m_strClientID, "RENEW", m_strCertAlias);
    
    // Profile ID identifies the RA profile to be used.
    obj_registrationRequest.setProfileId(m_strProfileID);
    
    obj_registrationRequest.setPKCS10("../data/ra/sample-pkcs10.p10");

    // Set Subject DN.
    obj_registrationRequest.setSubjectDN( "CN=Sample,OU=Dev,O=ASC,C=PK" );

    // Send the request object to ADSS Server.
    System.out.println("\n/**********************************************************************/");
    System.out.println("\nA request has been sent to RA Service to renew certificate. Waiting for response...");
    
    RegistrationResponse obj_registrationResponse = (RegistrationResponse) obj_registrationRequest.send(m_adssURL);
    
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
      System.out.println("\nFailed to renew certificate.");
      System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
      System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());
    }
    System.out.println("\n/**********************************************************************/");
  }
  
  public static void populateParameters(String[] args)
  {
    if( args == null || args.length <=0)
    {
      return;
    }

    if( args[0] != null && !args[0].isEmpty() )
    {
      m_adssURL = args[0] + "/adss/ra/cri";
    }

    if( args.length > 1 && args[1] != null && !args[1].isEmpty() )
    {
      m_strProfileID = args[1];
    }

    if( args.length > 2 && args[2] != null && !args[2].isEmpty() )
    {
      m_strClientID = args[2];
    }

    if( args.length > 3 && args[3] != null && !args[3].isEmpty() )
    {
      m_strCertAlias = args[3];
    }
  }
}
