package com.dalvovia.adss.client.samples.verification.historical;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;

import java.security.Security;
import java.util.ArrayList;
import java.util.Calendar;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Command-line sample that verifies a PDF signature at a given point in time and prints the
 * server's verdict. The request and response are saved as XML files.
 */
public class VerifyPDF {

    /**
     * The objective of this sample is to verify a Historical Signature (that is
     * valid on a specified historical date and time). <br>
     * <br>
     * In order to verify any historical signature, a
     * SignatureVerificationRequest object is created with the relevant request
     * parameters. Initially a SignatureVerificationRequest object is
     * constructed with the <b>profile id</b> and the <b>request id</b>. Here
     * <b>request id</b> uniquely identifies this request on a client machine.
     * <br>
     * <br>
     * Once the SignatureVerificationRequest is constructed, client can
     * configure a number of properties using the set/add methods. These
     * set/add methods are for various properties such as quality requirements
     * of verification, the extent of signature content and certificates to be
     * returned in the response. Once a SignatureVerificationRequest object has
     * been configured correctly, then its send() method is used to call ADSS's
     * verification service. This verification service processes the request and
     * returns a VerificationResponse object to the client. This response object
     * is then probed for the result of the verification.
     */

    public static void main(String args[])
    {
        // Registered before any request is built. Security.addProvider appends the provider at the
        // lowest priority and is a no-op if it is already present.
        Security.addProvider(new BouncyCastleProvider());

        // --------------------------------------------
        // Show Help if commands line arguments are inappropriate
        // --------------------------------------------
        if (args.length != 2)
        {
            System.out.println(" Insufficient Command Line Paremeters. ");
            System.out.println(" Usage : ");
            System.out.println(" args[0] - Input File name for Verification.");
            System.out.println(" args[1] - ADSS Server Address. e.g http://localhost:8777 ");
            // Wrong argument counts, too many as well as too few, exit with status 0 after
            // printing usage.
            System.exit(0);
        }

        try
        {
            // The first param is a profile ID, used to enforce a server side
            // profile and constraints on any request.
            // The second param is a Request ID, used to uniquely identify a
            // request. Here System time is used as the Request ID but you can
            // use any unique identifier
            SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest("samples_test_client", System.currentTimeMillis() + "");

            // Quality Requirements
            obj_signatureVerificationRequest.setCertificateQualityLevel("2");
            // Both quality levels are passed as strings rather than numbers.
            obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel("2");

            // Add the desired signer Certificate information to be returned in
            // the response
            obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
            obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
            obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
            obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");
            obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");
            obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);

            // Specify the datetime for verifying historical signatures.
            Calendar cal = Calendar.getInstance();
            // Calendar.getInstance returns the current moment in the default time zone, so as
            // written the "historical" date is now. Set fields on cal before this call to validate
            // at an earlier time.
            obj_signatureVerificationRequest.setHistoricalValidation(cal, 300);

            // Create a request to verify PDF Signature
            // SignatureInfo represents a signature that is to be verified.The
            // first parameter represents its ID.The second parameter is the
            // name of the file to be verified.The third parameter is the
            // signature type
            SignatureInfo obj_signatureInfo = new SignatureInfo("signature.id.001", args[0].trim(), "PDF");
            obj_signatureInfo.setSignatureFormat("OTHER");

            obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);
            // Written before send, so the outgoing request is kept even when the call fails. The
            // path is relative to the working directory.
            obj_signatureVerificationRequest.writeTo("../data/verification/verifyPDF_historical-request.xml");

            System.out.println("\n/**********************************************************************/");
            System.out.println("\nA request has been sent to verify the PDF signature. Waiting for response...");

            VerificationResponse obj_verificationResponse = (VerificationResponse) obj_signatureVerificationRequest.send(args[1].trim() + "/adss/verification/dss");
            obj_verificationResponse.writeTo("../data/verification/verifyPDF_historical-response.xml");

            if (obj_verificationResponse.isSuccessful())
            {
                System.out.println("\nRequest has been processed successfully.");
                System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
                // Result Minor is shown only when it is non-null and non-empty.
                if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals(""))
                {
                    System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
                }

                System.out.println("\nResponse ID : " + obj_verificationResponse.getResponseId());
                System.out.println("\nOverall Trust Status: " + obj_verificationResponse.getOverallAssertionStatus());
                System.out.println("\nProcessing Status: " + obj_verificationResponse.getResultMajor());

                ArrayList obj_lstVerifyInfo = obj_verificationResponse.getVerifyInfo();

                // Elements are cast to VerifyInfo from a raw list. An empty list skips this block.
                // A null list throws on size() and is caught below.
                for (int i = 0; i < obj_lstVerifyInfo.size(); i++)
                {
                    VerifyInfo obj_verifyInfo = (VerifyInfo) obj_lstVerifyInfo.get(i);
                    System.out.println("\nStatus Signature: " + obj_verifyInfo.getSignatureStatus());

                    // The match is exact and case-sensitive. Only a status of "Invalid" shows a
                    // failure reason, and a null status throws.
                    if (obj_verifyInfo.getSignatureStatus().equals("Invalid"))
                    {
                        System.out.println("\nReason: " + obj_verifyInfo.getFailureReason());
                    }

                    System.out.println("\nQuality Level");
                    System.out.println("\n--------------");
                    System.out.println("\nCertificate Quality: " + obj_verifyInfo.getCertificateQualityLevel());
                    System.out.println("\nIndependent Assurance: " + obj_verifyInfo.getIndependentAssuranceLevel());
                    System.out.println("\nHash Quality: " + obj_verifyInfo.getHashAlgoQualityLevel());
                    System.out.println("\nPublic Key Quality: " + obj_verifyInfo.getPublicKeyAlgoQualityLevel());
                }

                // A successful request may still carry an error message. The signature is then
                // reported as not verified.
                if (obj_verificationResponse.getErrorMessage() != null)
                {
                    System.out.println("\nPDF signature has not been verified");
                    System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());
                }
            } else
            {
                System.out.println("\nRequest hasn't been processed successfully.");
                System.out.println("\nPDF signature has not been verified");
                System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
                if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals(""))
                {
                    System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
                }
                // The error code is printed unconditionally, while the message below is printed
                // only when non-null.
                System.out.println("\nError Code : " + obj_verificationResponse.getErrorCode());
                if (obj_verificationResponse.getErrorMessage() != null)
                {
                    System.out.println("\nError Message : " + obj_verificationResponse.getErrorMessage());
                }
            }

            System.out.println("\n/**********************************************************************/");
        } catch (Exception ex)
        {
            // All exceptions, including those from writeTo and send, are printed here and main
            // returns normally with exit status 0.
            ex.printStackTrace();
        }
    }
}
