/*
 * Command-line sample that asks an ADSS RA service to renew a user's certificate. Static fields
 * hold defaults. populateParameters overwrites them from positional arguments. main then builds a
 * RENEW registration request from the fields, posts it to the server URL ending in /adss/ra/cri,
 * and prints the status plus the transaction ID or the error message. The fields are shared
 * mutable state, so main must add the URL suffix before populateParameters runs.
 */
package com.dalvovia.adss.client.samples.ras;

import com.dalvovia.adss.client.api.ra.RegistrationRequest;
import com.dalvovia.adss.client.api.ra.RegistrationResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RenewCertificate {

    /**
     * Base server address; main appends the RA path to it, and populateParameters may replace the
     * whole value, path included.
     */
    private static String m_adssURL = "http://localhost:8777";
    private static String m_strCertAlias = "sample_user";
    private static String m_strClientID = "samples_test_client";
    private static String m_strProfileID = "adss:ra:profile:001";
    private static String m_strUserId = "sample_user";
    private static String m_strUserEmail = "sample@company.example";

    public static void main(String[] args) throws Exception {
        // Registers Bouncy Castle as a JCA provider for the process before any request object is
        // created.
        Security.addProvider(new BouncyCastleProvider());
        // The suffix added here covers the case where no URL argument is given; if args[0] is
        // non-empty, populateParameters rebuilds the URL from it, so the path still appears only
        // once.
        m_adssURL += "/adss/ra/cri";

        if (args.length < 1) {
            System.out.println("Command Line Parameters not provided");
        }

        if (args.length > 6) {
            System.out.println("Insufficient Command Line parameters");
            System.out.println("Usage: ");
            System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
            System.out.println("args[1] - User ID sample_user");
            System.out.println("args[2] - User email ");
            System.out.println("args[3] - RA profile ID ");
            System.out.println("args[4] - Client ID like sample_test_client");
            System.out.println("args[5] - Alias of the certificate to be created like 'AliceTest'");
            System.exit(0);
        }

        populateParameters(args);

        // Create registration request
        RegistrationRequest obj_registrationRequest = new RegistrationRequest(m_strClientID, "RENEW", m_strCertAlias);
        obj_registrationRequest.setProfileId(m_strProfileID);
        obj_registrationRequest.setUserID(m_strUserId);

        System.out.println("\n/**********************************************************************/");
        System.out.println("\nA request has been sent to RA Service to renew certificate. Waiting for response...");

        // Send registration request
        RegistrationResponse obj_registrationResponse = (RegistrationResponse) (obj_registrationRequest.send(m_adssURL));
        // Only isSuccessful decides the branch; the transaction ID is printed only when it is
        // non-null and non-empty.
        if (obj_registrationResponse.isSuccessful()) {

            System.out.println("\nRequest has been processed successfully.");
            System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
            if ((obj_registrationResponse.getTransactionId() != null) && !obj_registrationResponse.getTransactionId().isEmpty()) {
                System.out.println("\nTransaction ID: " + obj_registrationResponse.getTransactionId());
            }
        }
        else {
            System.out.println("\nFailed to renew certificate.");
            System.out.println("\nStatus : " + obj_registrationResponse.getStatus());
            System.out.println("Reason : " + obj_registrationResponse.getErrorMessage());
        }

        System.out.println("\n/**********************************************************************/");
    }

    public static void populateParameters(String[] args) {
        if ((args != null) && (args.length > 0)) {

            if ((args[0] != null) && !args[0].isEmpty()) {
                // Assigns rather than appends, discarding the suffix main added to the default
                // address.
                m_adssURL = args[0] + "/adss/ra/cri";
            }

            if ((args.length > 1) && (args[1] != null) && !args[1].isEmpty()) {
                m_strUserId = args[1];
            }

            if ((args.length > 2) && (args[2] != null) && !args[2].isEmpty()) {
                m_strUserEmail = args[2];
            }

            if ((args.length > 3) && (args[3] != null) && !args[3].isEmpty()) {
                m_strProfileID = args[3];
            }

            if ((args.length > 4) && (args[4] != null) && !args[4].isEmpty()) {
                m_strClientID = args[4];
            }

            if ((args.length > 5) && (args[5] != null) && !args[5].isEmpty()) {
                m_strCertAlias = args[5];
            }

        }
    }
}
