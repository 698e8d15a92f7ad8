/*
 * Reads an ePassport LDS file, sends it over HTTP to the server's signing endpoint and saves the
 * signed result to an output path. Six command-line arguments give the file paths, the certificate
 * alias, the client ID, the signing profile and the server base address. The request is configured
 * fully before send is called. After that, one success check decides whether the document is saved
 * or the error is reported.
 */
package com.dalvovia.adss.client.samples.signing;

import com.dalvovia.adss.client.api.signing.SigningRequest;
import com.dalvovia.adss.client.api.signing.SigningResponse;
import com.dalvovia.adss.client.api.util.Util;

public class EpassportLdsHTTP {

    public static void main( String[] args ) throws Exception {
        Util util = new Util();
        // All six arguments are required; with fewer, the usage text is printed and the process
        // exits with status 0.
        if( args.length < 6 ) {
            System.out.println( "Insufficient Command Line parameters" );
            System.out.println( "Usage: " );
            System.out.println( "args[0] - Input File name" );
            System.out.println( "args[1] - Output File name" );
            System.out.println( "args[2] - Certificate Alias like 'samples_test_signing_certificate'" );
            System.out.println( "args[3] - Client ID like 'samples_test_client'" );
            System.out.println( "args[4] - Signing Profile id like 'adss:signing:profile:009'" );
            System.out.println( "args[5] - ADSS Server Address like http://localhost:8777" );
            System.exit( 0 );
        }

        // The client ID comes from argument 3 and the document bytes from the file named by
        // argument 0; the EPASS_LDS string passed here selects the document type for this request.
        SigningRequest obj_signingRequest = new SigningRequest( args[3], util.readFile( args[0] ), "EPASS_LDS");
        
        obj_signingRequest.setProfileId( args[4] );
        obj_signingRequest.setCertificateAlias( args[2] );
        // The request uses HTTP mode, leaves the document signer certificate out of the output and
        // asks for a signing time.
        obj_signingRequest.setRequestMode(SigningRequest.HTTP);
        obj_signingRequest.setAddDocSignerCertificate(false);
        obj_signingRequest.requestSigningTime(true);

        System.out.println( "\n/**********************************************************************/" );
        System.out.println( "\nA request has been sent to sign the Epassport LDS. Waiting for response..." );

        SigningResponse obj_signingResponse = (SigningResponse)obj_signingRequest.send( args[5] + "/adss/signing/hdsi" );

        if( obj_signingResponse.isSuccessful() ) {
            System.out.println( "\nLDS has been signed successfully." );
            // The signed document is written to argument 1 after surrounding whitespace is
            // trimmed.
            obj_signingResponse.publishDocument( args[1].trim() );
            System.out.println( "\nSigned LDS has been saved at: " + args[1].trim() );
        } else {
            System.out.println( "Failed to sign the LDS" );
            System.out.println( "Reason : " + obj_signingResponse.getErrorMessage() );
        }

        System.out.println( "\n/**********************************************************************/" );
    }
}
