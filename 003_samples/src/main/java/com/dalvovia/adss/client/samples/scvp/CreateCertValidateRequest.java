/*
 * Builds a certificate validation request for an X.509 certificate read from a file, sends it to
 * the server's SCVP endpoint and prints the reply to the console. The command line gives the
 * certificate path and the server base address. The request takes two fixed OID options before it
 * is sent. The response is then checked once for success. On success the header fields the server
 * filled in are printed, along with a status line for the first certificate reply. On failure the
 * status and error message are printed.
 */
package com.dalvovia.adss.client.samples.scvp;

import com.dalvovia.adss.client.api.scvp.CertReply;
import com.dalvovia.adss.client.api.scvp.ScvpRequest;
import com.dalvovia.adss.client.api.scvp.ScvpResponse;

import java.io.FileInputStream;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/*
 * This class provides the sample code for consuming SCVP services of the ADSS
 * Server to create certificate validate request.
 * 
 */
public class CreateCertValidateRequest {

    public static void main(String[] args) throws Exception {
        // Adds BouncyCastle to the JCA provider list before any certificate or request work in
        // this run; if a provider with the same name is already installed, the call has no effect.
        Security.addProvider(new BouncyCastleProvider());
        // With fewer than two arguments the usage text is printed and the process exits with
        // status 0, so a calling script sees the same exit code as a normal run.
        if (args.length < 2) {
            System.out.println("Insufficient Command Line parameters");
            System.out.println("Usage: ");
            System.out.println("args[0] - Path of the certificate to validate");
            System.out.println("args[1] - ADSS Server Address like http://localhost:8777");
            System.exit(0);
        }

        // Load a certificate to be validated
        CertificateFactory obj_certFactory = CertificateFactory.getInstance("X.509");
        X509Certificate obj_x509Certificate;
        // The try-with-resources block closes the stream even when parsing throws;
        // generateCertificate reads the first certificate in the file, in DER or PEM form.
        try (FileInputStream obj_certStream = new FileInputStream(args[0])) {
            obj_x509Certificate = (X509Certificate) obj_certFactory.generateCertificate(obj_certStream);
        }

        // Create certificate validate request
        ScvpRequest obj_scvpRequest = new ScvpRequest(obj_x509Certificate, "1.3.6.1.5.5.7.19.1");
        // Both OID options are attached before send is called, so they are part of the request
        // that goes out.
        obj_scvpRequest.addWantBack("1.3.6.1.5.5.7.18.13");
        obj_scvpRequest.addCertChecks("1.3.6.1.5.5.7.17.3");

        System.out.println("\n/**********************************************************************/");
        System.out.println("\nRequest has been sent. Waiting for response...");

        // send certificate validate request
        ScvpResponse obj_scvpResponse = (ScvpResponse) (obj_scvpRequest.send(args[1].trim() + "/adss/scvp"));

        // Only the success branch reads the optional response fields; each one is guarded because
        // the server may leave it unset.
        if (obj_scvpResponse.isSuccessful()) {
            System.out.println("\nRequest has been processed successfully.");
            System.out.println("\nStatus : " + obj_scvpResponse.getStatus());

            // A configuration ID of -1 is treated as absent, so that line is skipped instead of
            // printing -1.
            if (obj_scvpResponse.getServerConfigurationId() != -1L)
                System.out.println("\r\n\r\nServer Configuration ID : " + obj_scvpResponse.getServerConfigurationId());

            if (obj_scvpResponse.getProducedAt() != null)
                System.out.println("\nProduce at : " + obj_scvpResponse.getProducedAt());

            if (obj_scvpResponse.getResponseValidationPolicy() != null)
                System.out.println("\nValidation Policy : " + obj_scvpResponse.getResponseValidationPolicy());

            // Requestor text is printed only when it is neither null nor empty, and the same check
            // applies to both algorithm OIDs below.
            if (obj_scvpResponse.getRequestorText() != null && !"".equals(obj_scvpResponse.getRequestorText()))
                System.out.println("\nRequestor text : " + obj_scvpResponse.getRequestorText());

            System.out.println("\nInhibitPolicyMapping : " + obj_scvpResponse.isInhibitPolicyMapping());
            System.out.println("\nRequireExplicitPolicy : " + obj_scvpResponse.isRequireExplicitPolicy());
            System.out.println("\nInhibitAnyPolicy : " + obj_scvpResponse.isInhibitAnyPolicy());

            if (obj_scvpResponse.getBasicValidationAlgorithmOID() != null && !"".equals(obj_scvpResponse.getBasicValidationAlgorithmOID()))
                System.out.println("\nBasicValidationAlgorithmOID : " + obj_scvpResponse.getBasicValidationAlgorithmOID());

            if (obj_scvpResponse.getNameValidationAlgorithmOID() != null && !"".equals(obj_scvpResponse.getNameValidationAlgorithmOID()))
                System.out.println("\nNameValidationAlgorithmOid : " + obj_scvpResponse.getNameValidationAlgorithmOID());

            // Only the first CertReply in the list is examined; a reply status of 0 prints a
            // success line, and any other status prints nothing at all.
            if (obj_scvpResponse.getReplyObjects() != null && obj_scvpResponse.getReplyObjects().size() > 0) {
                CertReply a_objCertReply = obj_scvpResponse.getReplyObjects().get(0);
                // Reply status 0 means success
                if (a_objCertReply.getReplyStatus() == 0)
                    System.out.println("\nCert Reply status : Success ");
            }

        }
        else {
            // The error message is concatenated without a null check, so a missing message is
            // printed as the text "null".
            System.out.println("\nStatus : " + obj_scvpResponse.getStatus());
            System.out.println("\nResponse failed : " + obj_scvpResponse.getErrorMessage());
        }

        System.out.println("\n/**********************************************************************/");
    }
}
