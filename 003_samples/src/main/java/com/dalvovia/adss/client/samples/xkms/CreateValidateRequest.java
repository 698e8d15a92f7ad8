/*
 * Validates a single certificate file over XKMS. It builds one validate request with the file's
 * contents as key info, writes the request to ../data/xkms, sends it to the server's /adss/xkms
 * path and writes the returned result beside it. Success is judged from the result major text, and
 * the verdict is TRUSTED only when there is at least one valid reason and no invalid reason.
 */
package com.dalvovia.adss.client.samples.xkms;

import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import com.dalvovia.adss.client.api.util.Util;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CreateValidateRequest {

    /**
     * Exceptions from reading the file or sending propagate out of main uncaught.
     */
    public static void main(String[] args) throws Exception {

        // Add BouncyCastle Provider at Runtime
        Security.addProvider(new BouncyCastleProvider());

        // Ensure that enough Command Line Parameters are given
        if (args.length < 2) {
            System.out.println("Insufficient Command Line parameters");
            System.out.println("Usage: ");
            System.out.println("args[0] - Path of the certificate to validate");
            System.out.println("args[1] - ADSS Server Address like http://localhost:8777");
            // Exits with status 0, the same status as a successful run.
            System.exit(0);
        }

        // Create Validate Request
        ValidateRequest obj_validateRequest = new ValidateRequest(ValidateRequest.RESPONDWITH_X509CERT);
        // The id is the current time in milliseconds, which is enough here because only one
        // request is built.
        obj_validateRequest.setRequestId(System.currentTimeMillis() + "");
        // Uses args[1] untrimmed, while the send URL below trims it.
        obj_validateRequest.setRespondAddress(args[1]);
        obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_KEYNAME);
        obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_KEYVALUE);
        obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_SPKI);
        obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CHAIN);
        obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CRL);
        obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_VALIDATIONDETAILS);

        Util obj_util = new Util();
        // The path is trimmed before reading, so surrounding spaces in the argument are ignored.
        obj_validateRequest.setKeyInfo(obj_util.readFile(args[0].trim()));
        obj_validateRequest.addKeyUsage(ValidateRequest.KEYUSAGE_SIGNATURE);
        obj_validateRequest.addUseKeyWith(ValidateRequest.USEKEYWITH_SMIME, "alice@example.com");

        // Write the ValidateRequest object to the disk.
        obj_validateRequest.writeTo("../data/xkms/Validate-Request.xml");

        // Send the ValidateRequest object to the Server
        System.out.println("\n/**********************************************************************/");
        System.out.println("\nA request has been sent. Waiting for response...");
        // The cast expects the server's reply to parse as a ValidateResult.
        ValidateResult obj_validateResult = (ValidateResult) obj_validateRequest.send(args[1].trim() + "/adss/xkms");
        // Write Result file
        obj_validateResult.writeTo("../data/xkms/Validate-Result.xml");

        // Checking if the response is successful or not.
        if (obj_validateResult.getResultMajor().contains("Success")) {
            // Reaching this branch means the result major string contains "Success" somewhere, as
            // a case-sensitive substring test.
            System.out.println("\nRequest has been processed successfully.");

            System.out.println("Certificate Subject Name : " + obj_validateResult.getKeyName());
            System.out.println("          Responder Name : " + obj_validateResult.getResponderName());
            System.out.println("         Validation Time : " + obj_validateResult.getValidationTime());
            // For example, valid reasons ["ok"] with a null invalid list gives TRUSTED, while an
            // empty valid list gives NOT TRUSTED whatever the invalid list holds.
            String str_overallStatus = ((obj_validateResult.getValidReason() != null && obj_validateResult.getValidReason().size() > 0) && (obj_validateResult.getInvalidReason() == null || obj_validateResult.getInvalidReason().isEmpty())) ? "TRUSTED" : "NOT TRUSTED";
            System.out.println("          Overall Status : " + str_overallStatus);

            if (str_overallStatus.equalsIgnoreCase("NOT TRUSTED")) {
                // Error detail is printed only for the NOT TRUSTED verdict.
                System.out.println("            Error Detail : " + obj_validateResult.getErrorDetail());
            }
            // Each reason list is checked for null separately before its loop.
            if (obj_validateResult.getValidReason() != null)
            for (Object obj : obj_validateResult.getValidReason()) {
                System.out.println("            Valid Reason : " + obj);
            }
            if (obj_validateResult.getInvalidReason() != null)
            for (Object obj : obj_validateResult.getInvalidReason()) {
                System.out.println("          Invalid Reason : " + obj);
            }
        } //Failure Response handling
        else {
            // The failure branch also prints the error message, which the success branch never
            // shows.
            System.out.println(" Result Major : " + obj_validateResult.getResultMajor());
            System.out.println("Error Message : " + obj_validateResult.getErrorMessage());
            System.out.println(" Error Reason : " + obj_validateResult.getErrorReason());
            System.out.println(" Detail Error : " + obj_validateResult.getErrorDetail());
        }
        System.out.println("\n/**********************************************************************/");
    }
}
