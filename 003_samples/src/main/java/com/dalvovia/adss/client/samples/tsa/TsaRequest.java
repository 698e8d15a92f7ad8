package com.dalvovia.adss.client.samples.tsa;

import com.dalvovia.adss.client.api.tsp.TspRequest;
import com.dalvovia.adss.client.api.tsp.TspResponse;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * A sample client application to demonstrate Time Stamping by sending
 * a request to ADSS Server
 */

public class TsaRequest {
	/**
	 * Expects the text to stamp in args[0] and the server base address in args[1]. With fewer than
	 * two arguments it prints usage and exits with status 0, and any extra arguments are ignored.
	 */
	public static void main(String[] args) throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		if (args.length < 2) {
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - String data to be timestamp");
			System.out.println("args[1] - ADSS Server Address like http://localhost:8777");
			System.exit(0);
		}

		//A request needs to be created to timestamp the data.
		TspRequest obj_tspRequest = new TspRequest(args[0].getBytes());

		//We require ADSS Server to accompany the certificate along with Time Stamp response for verification purpose.
		obj_tspRequest.setRequestCertificate(true);

		//A nonce needs to be set based on a random number
		double d_random = Math.random();
		// Math.random() lies in [0, 1), so the cast gives a nonce from 0 up to just below
		// Long.MAX_VALUE. For example, 0.5 yields about 4.61e18.
		obj_tspRequest.setNonce((long)(d_random * Long.MAX_VALUE));

		System.out.println("\n/**********************************************************************/");

		System.out.println("\nRequest has been sent. Waiting for response...");

		//Send the time stamp request to the ADSS Server
		TspResponse obj_tspResponse = (TspResponse)obj_tspRequest.send(args[1].trim() + "/adss/tsa");

		//If the response has been processed successfully, extract the timestamp values, otherwise
		//use error information from the response.
		if (obj_tspResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("Status : " + obj_tspResponse.getStatus());
			if (obj_tspResponse.getErrorMessage() != null)
				System.out.println("Reason : " + obj_tspResponse.getErrorMessage());

			// Only PKI status 0 and 2 are named, so any other value prints no PKI line.
			if (obj_tspResponse.getPkiStatus() == TspResponse.GRANTED)
				System.out.println("PKI Status  : GRANTED");
			else if (obj_tspResponse.getPkiStatus() == TspResponse.REJECTION)
				System.out.println("PKI Status  : REJECTION");

		} else {
			System.out.println("Status : " + obj_tspResponse.getStatus());
			System.out.println("Reason : " + obj_tspResponse.getErrorMessage());

		}

		System.out.println("\n/**********************************************************************/");

	}
}
