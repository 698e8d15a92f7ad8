/*
 * Builds an LTANS list-IDs archiving request from command-line metadata, sends it to an ADSS
 * server and prints the reference IDs it gets back. main checks the arguments and fills in the
 * request fields. It then calls addMetaData to turn the comma-separated key=value string into meta
 * items before the request is written to disk and sent. The request XML is saved before sending
 * and the response XML right after receiving it, both under ../data/ltan. Reference IDs are
 * printed only when the response is successful and its list is non-empty.
 */
package com.dalvovia.adss.client.samples.ltan;

import com.dalvovia.adss.client.api.ltan.ArchivingRequest;
import com.dalvovia.adss.client.api.ltan.ArchivingResponse;

import java.security.Security;
import java.util.ArrayList;
import java.util.Date;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CreateLtanListIDsRequest {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Security.addProvider(new BouncyCastleProvider());

		// Both arguments are needed; with fewer, the usage text is printed and the process exits
		// with status 0, so no request is built.
		if (args.length < 2) {
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - Metadata of document to search");
			System.out.println("args[1] - ADSS Server Address like http://localhost:8777");
			System.exit(0);
		}

		String str_metaItems = args[0];
		
		// Creating Archiving request object
		ArchivingRequest obj_archivingRequest = new ArchivingRequest(
				"samples_test_client", // Client ID,
				ArchivingRequest.SERVICE_TYPE_LISTIDS, // Service Name,
				args[1] // Service ID
		);
			
		obj_archivingRequest.setVersion("1.0"); // Optional

		obj_archivingRequest.setRequestId("Request_001");		// Optional

		obj_archivingRequest.setPolicyId("adss:ltan:profile:001");

		obj_archivingRequest.setTransactionId("trans.id.001");

		// args[1] serves three roles: the service ID in the constructor, the respond address here,
		// and the base of the URL the request is sent to.
		obj_archivingRequest.setRespondAddress(args[1]);		// Optional

		obj_archivingRequest.setNonce("0123456789");			// Optional

		obj_archivingRequest.setRequestTime(new Date());		// Optional
		
		// Adding Meta data to LtansRequest object
		if (str_metaItems != null) {
			addMetaData(obj_archivingRequest, str_metaItems);
		
			// Writing happens before send, so the saved XML holds the request with the meta items
			// just added.
			obj_archivingRequest.writeTo("../data/ltan/Listids-Request.xml");

			System.out.println("\n/**********************************************************************/");
			System.out.println("\nA request has been sent. Waiting for response...");

			// Receiving the LtansResponse object by sending ArchiveRequest
			ArchivingResponse obj_archivingResponse = (ArchivingResponse) obj_archivingRequest
					.send(args[1].trim() + "/adss/ltap");


			// The response is saved before isSuccessful is checked, so failure responses are also
			// kept on disk.
			obj_archivingResponse.writeTo("../data/ltan/Listids-Response.xml");
			
			if (obj_archivingResponse.isSuccessful()) {
				
				System.out.println("\nRequest has been processed successfully.");
				System.out.println("\nStatus : " + obj_archivingResponse.getStatus());

				// Reason is printed only when the message is non-null and non-empty, while the
				// failure branch below prints it unconditionally, even when it is null.
				if (obj_archivingResponse.getErrorMessage() != null && !obj_archivingResponse.getErrorMessage().equals("")) {
					System.out.println("\nReason : " + obj_archivingResponse.getErrorMessage());
				}
				System.out.println("\nService Type : " + obj_archivingResponse.getCoreServiceType());
				System.out.println("\nNonce : " + obj_archivingResponse.getNonce());
				System.out.println("\nRequest Time : " + obj_archivingResponse.getRequestTime());
				System.out.println("\nRequester ID : " + obj_archivingResponse.getRequesterId());

				ArrayList obj_listListIds = obj_archivingResponse.getListIds();
				if (obj_listListIds != null && obj_listListIds.size() > 0) {
					System.out.println("\nSearch result :");

					for (int i = 0; i < obj_listListIds.size(); i++) {
						// Each list element is cast to String, so any other element type throws
						// ClassCastException here.
						String str_referenceId = (String) obj_listListIds.get(i);
						
						System.out.println("\nReference ID : " + str_referenceId);
					}
					
					System.out.println("\nNote : The Reference IDs printed above can be passed to samples LtanExport and LtanDelete to export and delete the archives from within ADSS LTANS Server");
				}

			} else {
				System.out.println("\nStatus : " + obj_archivingResponse.getStatus());
				System.out.println("\nReason : " + obj_archivingResponse.getErrorMessage());
			}
			System.out.println("\n/**********************************************************************/");			
		} else {
			throw new Exception("No metadata provided to search the archives");
		}
	}
	
	private static void addMetaData(ArchivingRequest a_archivingRequest, String a_strMetaItems) {
		
		// split(",") drops trailing empty strings but keeps leading and inner ones: ",a=1,,b=2,,"
		// gives ["", "a=1", "", "b=2"], which is why empty items are skipped below.
		String[] arr_strMetaItems = a_strMetaItems.split(",");
		
		if(arr_strMetaItems != null && arr_strMetaItems.length > 0) {
			for (int i = 0; i < arr_strMetaItems.length; i++) {
				String str_metaItem = arr_strMetaItems[i];
				// Every non-empty item needs an "=". An empty value such as "dept=" is kept,
				// and an empty item between commas is skipped. With "a=b=c" only "a" and "b" are used.
				if (str_metaItem.length() == 0) {
					continue;
				}
				// The -1 limit keeps a trailing empty part, so "dept=" gives ["dept", ""]; without
				// it the result would be ["dept"] and index 1 would throw.
				String [] arr_strMetaItem = str_metaItem.split("=", -1);
				a_archivingRequest.addMetaItem(arr_strMetaItem[0], arr_strMetaItem[1]);
			}
		}		
	}

}
