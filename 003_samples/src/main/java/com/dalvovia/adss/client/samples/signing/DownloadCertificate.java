/*
 * Downloads a signing certificate and its chain from the server's certificate endpoint and saves
 * both under a local data folder. The command line supplies the server base address, the client
 * ID, the signing profile ID and the certificate alias. The response list holds the certificate at
 * index 0 and the chain at index 1. Each one is written to a file named after the alias, but only
 * when its bytes are present.
 */
package com.dalvovia.adss.client.samples.signing;

import com.dalvovia.adss.client.api.signing.CertificateRequest;
import com.dalvovia.adss.client.api.signing.CertificateResponse;
import com.dalvovia.adss.client.api.util.Util;

/*
 * This class provides the sample code for downloading the certificate from
 * ADSS Server.
 * 
 */
public class DownloadCertificate {

    public static void main(String[] args) throws Exception {
        // Check the parameters number
        if (args.length < 4){
            System.out.println("Insufficient Command Line parameter");
            System.out.println("Usage: ");
            System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
            System.out.println("args[1] - Client Alias ");
            System.out.println("args[3] - Signing Profile Alias ");
            System.out.println("args[4] - Certificate Alias");
            System.exit(0);
        }
        
        //Create download certificate request
        CertificateRequest obj_certRequest = new CertificateRequest(args[3]);
        // Argument 1 sets the client ID, argument 2 the profile ID and argument 3 the alias, while
        // argument 0 is used only to build the endpoint URL.
        obj_certRequest.set_strClientId(args[1]);
        obj_certRequest.set_strProfileId(args[2]);
        obj_certRequest.set_strAlias(args[3]);

        System.out.println("\n/**********************************************************************/");
        System.out.println("\nA request has been sent to download the certificate . Waiting for response...");
        
        //send download certificate request
        CertificateResponse obj_certificationResponse = (CertificateResponse) (obj_certRequest.send(args[0].trim() + "/adss/signing/hcert"));
        if (obj_certificationResponse.isSuccessful()) {
            System.out.println("\nRequest has been processed successfully.");
            System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
           
            byte[] obj_Cert =null;
            // The certificate comes from index 0 of the response list; it is written only if that
            // entry is non-null and non-empty.
            obj_Cert = obj_certificationResponse.getcertificate().get(0);
             
            // Write signer certificate in file
            if (obj_Cert != null && obj_Cert.length > 0) {
                Util obj_util = new Util();
                // The path is relative to the working directory; for an alias of signer1 the file
                // is ../data/signing/signer1.cer.
                obj_util.writeToFile(obj_Cert, "../data/signing/" + obj_certRequest.get_strAlias() + ".cer");
            }
            
             // The certificate chain comes from index 1 and goes to a file of the same name with a
             // .p7b extension, for example ../data/signing/signer1.p7b.
             byte[] obj_certChain = obj_certificationResponse.getcertificate().get(1);

            // Write signer certificate chain in .p7b file
            if (obj_certChain != null && obj_certChain.length > 0) {
                Util obj_util = new Util();
                obj_util.writeToFile(obj_certChain, "../data/signing/" + obj_certRequest.get_strAlias() + ".p7b");
            }
        }
        else {
            System.out.println("\nStatus : " + obj_certificationResponse.getStatus());
            // The reason line is printed only for a non-null, non-empty message, so a bare failure
            // shows just the status.
            if (obj_certificationResponse.getErrorMessage() != null && !obj_certificationResponse.getErrorMessage().equals("")) {
                System.out.println("Reason : " + obj_certificationResponse.getErrorMessage());
            }
        }

        System.out.println("\n/**********************************************************************/");

    }
}
