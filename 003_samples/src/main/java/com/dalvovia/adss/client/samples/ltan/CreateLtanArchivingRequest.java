/*
 * Archives the bytes of a local file with the LTAN archive service and prints the reference the
 * server assigns to it. The request carries fixed version, request, policy, transaction and nonce
 * values plus the current time. The file content is loaded with Util.readFile and attached with
 * data type JPG. The request and the reply are saved as XML under ../data/ltan, and the request is
 * posted to the server address plus /adss/ltap.
 */
package com.dalvovia.adss.client.samples.ltan;

import com.dalvovia.adss.client.api.ltan.ArchivingRequest;
import com.dalvovia.adss.client.api.ltan.ArchivingResponse;
import com.dalvovia.adss.client.api.util.Util;

import java.security.Security;
import java.util.Date;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CreateLtanArchivingRequest {

	public static void main(String[] args) throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		
		if (args.length < 2) {
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - Input File name");
			System.out.println("args[1] - ADSS Server Address like http://localhost:8777");
			System.exit(0);
		}
		
		// args[1], the server address, is used here as the service ID, and also as the respond
		// address and the base of the send URL.
		ArchivingRequest obj_archivingRequest = new ArchivingRequest(
				"samples_test_client", 	// Client ID,
				ArchivingRequest.SERVICE_TYPE_ARCHIVE, // Service Name,
				args[1]		// Service ID
		);
		
		obj_archivingRequest.setVersion("1.0");					// Optional

		obj_archivingRequest.setRequestId("Request_001");		// Optional

		obj_archivingRequest.setPolicyId("adss:ltan:profile:001");

		obj_archivingRequest.setTransactionId("trans.id.001");

		obj_archivingRequest.setRespondAddress(args[1]);		// Optional

		obj_archivingRequest.setNonce("Nonce:001");			// Optional
		
		obj_archivingRequest.setRequestTime(new Date());		// Optional

		Util obj_util = new Util();
		
		// The whole file is read into memory. Its path is trimmed so stray spaces from the command
		// line do not break the lookup.
		byte[] byteArrArchiveData = obj_util.readFile(args[0].trim());
		
		obj_archivingRequest.setData(byteArrArchiveData);
		
		obj_archivingRequest.setDataType("JPG");				// Optional
		
		// Written before sending, so the XML on disk matches what is posted.
		obj_archivingRequest.writeTo("../data/ltan/Archiving-Request.xml");
		
		System.out.println("\n/**********************************************************************/");
		System.out.println("\nA request has been sent. Waiting for response...");

		ArchivingResponse obj_archivingResponse = (ArchivingResponse) obj_archivingRequest
				.send(args[1].trim() + "/adss/ltap");

		obj_archivingResponse.writeTo("../data/ltan/Archiving-Response.xml");

		if (obj_archivingResponse.isSuccessful()) {
			System.out.println("\nRequest has been processed successfully.");
			System.out.println("\nStatus : " + obj_archivingResponse.getStatus());
			
			// A successful reply may still carry a message, so a reason line is printed only when
			// one is present.
			if (obj_archivingResponse.getErrorMessage() != null) {
				System.out.println("\nReason : " + obj_archivingResponse.getErrorMessage());
			}
			System.out.println("\nService Type : " + obj_archivingResponse.getCoreServiceType());
			System.out.println("\nNonce : " + obj_archivingResponse.getNonce());
			System.out.println("\nRequest Time : " + obj_archivingResponse.getRequestTime());
			System.out.println("\nRequester ID : " + obj_archivingResponse.getRequesterId());
			
			// The reference printed here identifies the archived object and is what the delete and
			// export samples take as args[0].
			System.out.println("\nReference ID : " + obj_archivingResponse.getReference());

		} else {
			System.out.println("\nStatus : " + obj_archivingResponse.getStatus());
			System.out.println("\nReason : " + obj_archivingResponse.getErrorMessage());
		}
		System.out.println("\n/**********************************************************************/");
		
	}

}
