/*
 * Reads one or more certificate files named in a comma separated first argument and builds one
 * XKMS validate request for each. Every request gets the same respond-with items, key usage and
 * S/MIME use-key-with. The requests are wrapped in a single compound request, which is written to
 * ../data/xkms and sent to the server's /adss/xkms path, and the compound result is written beside
 * it. On success, result i is printed under the file name of path i, so the labels match the
 * certificates only when results come back in request order. A result counts as trusted only when
 * it has at least one valid reason and no invalid reason.
 */
package com.dalvovia.adss.client.samples.xkms;

import com.dalvovia.adss.client.api.xkms.CompoundRequest;
import com.dalvovia.adss.client.api.xkms.CompoundResult;
import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import com.dalvovia.adss.client.api.util.Util;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CreateCompoundValidateRequest {

    /**
     * Nothing here is caught, so any exception from reading a certificate file or from sending
     * ends the program with a stack trace.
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
            // Exits with status 0 after the usage text, the same status as a normal run.
            System.exit(0);
        }

        // Holds the ValidateRequest objects in argument order, and the printing loop labels each
        // result by that same index.
        ArrayList obj_lstRequests = new ArrayList();

        // Create a Validate Request for each comma separated certificate path
        String[] str_arrCerts = args[0].split(",");
        // For example "a.cer, b.cer" splits into "a.cer" and " b.cer". The leading space is
        // trimmed when the file is read, so this run builds two requests.
        for (int i = 0; i < str_arrCerts.length; i++) {
            ValidateRequest obj_validateRequest = new ValidateRequest(ValidateRequest.RESPONDWITH_X509CERT);
            // Adding the loop index keeps ids distinct within one batch even when every iteration
            // falls in the same millisecond, e.g. base 1000 gives 1000, 1001 and 1002 for three
            // certificates.
            obj_validateRequest.setRequestId((System.currentTimeMillis() + i) + "");
            // Uses args[1] as given, without the trim that is applied to the send URL.
            obj_validateRequest.setRespondAddress(args[1]);
            obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_KEYNAME);
            obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_KEYVALUE);
            obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_SPKI);
            obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CHAIN);
            obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CRL);
            obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_VALIDATIONDETAILS);

            Util obj_util = new Util();
            // The contents of the certificate file become the key info that the server is asked to
            // validate.
            obj_validateRequest.setKeyInfo(obj_util.readFile(str_arrCerts[i].trim()));

            obj_validateRequest.addKeyUsage(ValidateRequest.KEYUSAGE_SIGNATURE);
            // The same S/MIME identifier is attached to every request, whichever certificate was
            // read.
            obj_validateRequest.addUseKeyWith(ValidateRequest.USEKEYWITH_SMIME, "alice@example.com");
            obj_lstRequests.add(obj_validateRequest);
        }

        // All per-certificate requests travel in this one message, and the reply arrives as one
        // CompoundResult.
        CompoundRequest obj_compoundRequest = new CompoundRequest(obj_lstRequests);
        // Write the CompoundRequest object to the disk.
        obj_compoundRequest.writeTo("../data/xkms/Validate-Request.xml");

        // Send the CompoundRequest object to the Server
        System.out.println("\n/**********************************************************************/");
        System.out.println("\nA request has been sent. Waiting for response...");
        CompoundResult obj_compoundResult = (CompoundResult) obj_compoundRequest.send(args[1].trim() + "/adss/xkms");
        // Write Result file
        obj_compoundResult.writeTo("../data/xkms/Validate-Result.xml");

        // Checking if the response is successful or not.
        if (obj_compoundResult.isSuccessful()) {
            System.out.println("\nRequest has been processed successfully.");

            List list_compundResult = obj_compoundResult.getResults();
            // Guards against a null or empty result list, in which case nothing per certificate is
            // printed.
            if (list_compundResult != null && list_compundResult.size() > 0) {
                for (int i = 0; i < list_compundResult.size(); i++) {
                    // The label is the text after the last '/', e.g. "certs/user.cer" gives
                    // "user.cer". A path without '/' gives lastIndexOf -1, so the whole path is
                    // printed.
                    System.out.println("\n***************************  Validation Result of  " + str_arrCerts[i].substring(str_arrCerts[i].lastIndexOf("/") + 1) + "    ***************************");
                    ValidateResult obj_validateResult = (ValidateResult) list_compundResult.get(i);

                    System.out.println("Certificate Subject Name : " + obj_validateResult.getKeyName());
                    System.out.println("          Responder Name : " + obj_validateResult.getResponderName());
                    System.out.println("         Validation Time : " + obj_validateResult.getValidationTime());
                    // TRUSTED needs a non-empty valid-reason list and a null or empty
                    // invalid-reason list. For example, one valid and one invalid reason gives NOT
                    // TRUSTED, and two empty lists also give NOT TRUSTED.
                    String str_overallStatus = ((obj_validateResult.getValidReason() != null && obj_validateResult.getValidReason().size() > 0) && (obj_validateResult.getInvalidReason() == null || obj_validateResult.getInvalidReason().isEmpty())) ? "TRUSTED" : "NOT TRUSTED";
                    System.out.println("          Overall Status : " + str_overallStatus);

                    if (str_overallStatus.equalsIgnoreCase("NOT TRUSTED")) {
                        System.out.println("            Error Detail : " + obj_validateResult.getErrorDetail());
                    }
                    // Each reason list is checked for null on its own, because either can be
                    // missing while the other is present.
                    if (obj_validateResult.getValidReason() != null)
                    for (Object obj : obj_validateResult.getValidReason()) {
                        System.out.println("            Valid Reason : " + obj);
                    }
                    if (obj_validateResult.getInvalidReason() != null)
                    for (Object obj : obj_validateResult.getInvalidReason()) {
                        System.out.println("          Invalid Reason : " + obj);
                    }
                }
            }
        } //Failure Response handling
        else {
            // Only compound-level codes are printed here, with no per-certificate results.
            System.out.println("\nFailed to process request");
            System.out.println("Result Major : " + obj_compoundResult.getResultMajor());
            System.out.println("Result Minor : " + obj_compoundResult.getResultMinor());
            System.out.println("Error Reason : " + obj_compoundResult.getErrorReason());
            System.out.println("Detail Error : " + obj_compoundResult.getErrorDetail());
        }
        System.out.println("\n/**********************************************************************/");
    }
}
