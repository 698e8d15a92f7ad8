/*
 * Fetches an archived object by reference ID from the LTAN export service and writes the returned
 * bytes to a local path. args[0] is the reference, args[1] the output path and args[2] the server
 * address, which serves as both the respond address and the send base URL. The request and the
 * reply are saved as XML under ../data/ltan. On success the details are printed and the content is
 * written out; on failure only the status and reason are printed.
 */
package com.dalvovia.adss.client.samples.ltan;

import com.dalvovia.adss.client.api.ltan.ArchivingRequest;
import com.dalvovia.adss.client.api.ltan.ArchivingResponse;
import com.dalvovia.adss.client.api.util.Util;

import java.security.Security;
import java.util.Date;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CreateLtanExportRequest {

	public static void main(String[] args) throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		
		// All three arguments are needed up front, even though the output path is used only after
		// a successful reply.
		if (args.length < 3) {
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - Reference Id to export");
			System.out.println("args[1] - path to place exported content");
			System.out.println("args[2] - ADSS Server Address like http://localhost:8777");
			System.exit(0);
		}
	
		ArchivingRequest obj_archivingRequest = new ArchivingRequest(
				"samples_test_client", 	// Client ID,
				ArchivingRequest.SERVICE_TYPE_EXPORT, // Service Name,
				args[1]	// Service ID
		);
		
		obj_archivingRequest.setVersion("1.0");							// Optional

		obj_archivingRequest.setRequestId("Request_001");				// Optional

		obj_archivingRequest.setPolicyId("adss:ltan:profile:001");		// Optional

		obj_archivingRequest.setTransactionId("trans.id.001");			// Optional

		obj_archivingRequest.setRespondAddress(args[2]);			    // Optional

		obj_archivingRequest.setNonce("Nonce:001");						// Optional
		
		obj_archivingRequest.setRequestTime(new Date());				// Optional
		
		// The reference identifies which archived object the server should return; it is sent
		// untrimmed.
		obj_archivingRequest.setReference(args[0]);
		
		obj_archivingRequest.writeTo("../data/ltan/Export-Request.xml");
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent. Waiting for response...");

		ArchivingResponse obj_archivingResponse = (ArchivingResponse) obj_archivingRequest
				.send(args[2].trim() + "/adss/ltap");

		obj_archivingResponse.writeTo("../data/ltan/Export-Response.xml");

		if (obj_archivingResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_archivingResponse.getStatus());
			
			// This check also skips an empty message, not just a null one, so no blank reason line
			// is printed.
			if (obj_archivingResponse.getErrorMessage() != null && !obj_archivingResponse.getErrorMessage().equals("")) {
				System.out.println("\nReason : " + obj_archivingResponse.getErrorMessage());
			}
			System.out.println("\nService Type : " + obj_archivingResponse.getCoreServiceType());
			System.out.println("\nNonce : " + obj_archivingResponse.getNonce());
			System.out.println("\nRequest Time : " + obj_archivingResponse.getRequestTime());
			System.out.println("\nRequester ID : " + obj_archivingResponse.getRequesterId());
			
			// The reference is printed only when the reply carries one.
			if(obj_archivingResponse.getReference() != null){
				System.out.println("\nReference ID : " + obj_archivingResponse.getReference());
			}
			
			Util obj_util = new Util();
			
			// The data from the reply is written to the trimmed output path. This happens only on
			// success, so a failed export writes no content file here.
			obj_util.writeToFile(obj_archivingResponse.getData(), args[1].trim());		

		} else {
			System.out.println("\nStatus : " + obj_archivingResponse.getStatus());
			System.out.println("\nReason : " + obj_archivingResponse.getErrorMessage());
		}
		System.out.println("\n/**********************************************************************/");
		
	}

}
