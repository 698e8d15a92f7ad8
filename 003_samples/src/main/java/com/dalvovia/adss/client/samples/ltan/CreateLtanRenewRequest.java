/*
 * Sends an LTANS renew request for previously archived data to an ADSS server and prints the meta
 * items returned for each reference. main reads the archive bytes from a file, attaches them along
 * with the given reference number, and posts the request over HTTP to the /adss/hltans path. On
 * success the response's meta items table goes to parseMetaData. It walks each reference ID and
 * passes that reference's Properties to parseMetaDataByReference for printing. Neither the request
 * nor the response is saved to disk.
 */
package com.dalvovia.adss.client.samples.ltan;

import com.dalvovia.adss.client.api.ltan.ArchivingRequest;
import com.dalvovia.adss.client.api.ltan.ArchivingResponse;
import com.dalvovia.adss.client.api.util.Util;

import java.security.Security;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CreateLtanRenewRequest {

	   public static void main(String[] args) throws Exception {
	      Security.addProvider(new BouncyCastleProvider());
	      // Three arguments are needed, and the server address comes first here, unlike the
	      // list-IDs sample where it is second.
	      if(args.length < 3) {
	         System.out.println("Insufficient Command Line parameters");
	         System.out.println("Usage: ");
	         System.out.println("args[0] - ADSS Server Address like http://localhost:8777");
	         System.out.println("args[1] - Input File name (Archived data to be renewed)");
	         System.out.println("args[2] - Reference Number of Archived object ");
	         System.exit(0);
	      }

	      ArchivingRequest obj_archiveRequest = new ArchivingRequest("samples_test_client", ArchivingRequest.SERVICE_TYPE_RENEW, "Service_001");  //Hybrid Ltans
	      obj_archiveRequest.setRequestMode(ArchivingRequest.HTTP);
	      obj_archiveRequest.setRequestId("Request_001");        // Optional
	      obj_archiveRequest.setPolicyId("adss:ltan:profile:001");
	      obj_archiveRequest.setTransactionId("trans.id.001");
	      obj_archiveRequest.setRequestTime(new Date());        // Optional


	      Util obj_util = new Util();
	      // The whole file is read into memory and sent as the request data; trim removes stray
	      // spaces around the path.
	      byte[] byteArrArchiveData = obj_util.readFile(args[1].trim());
	      obj_archiveRequest.setData(byteArrArchiveData);
	      // The reference number is passed as given, without trimming.
	      obj_archiveRequest.setReference(args[2]);

	      System.out.println("\nA request has been sent. Waiting for response...");

	      ArchivingResponse obj_archiveResponse = (ArchivingResponse) obj_archiveRequest.send(args[0].trim() + "/adss/hltans");

	      if(obj_archiveResponse.isSuccessful()) {
	         System.out.println("\nRequest has been processed successfully.");
	         System.out.println("\nStatus : " + obj_archiveResponse.getStatus());

	         // Only null is checked here, so an empty message still prints an empty Reason line.
	         if(obj_archiveResponse.getErrorMessage() != null) {
	            System.out.println("\nReason : " + obj_archiveResponse.getErrorMessage());
	         }

				Hashtable pr_metaItems = obj_archiveResponse.getMetaItems();
		      String str_UUID = UUID.randomUUID().toString(); 
				parseMetaData(pr_metaItems, str_UUID);

	      } else {
	         System.out.println("\nStatus : " + obj_archiveResponse.getStatus());
	         System.out.println("\nReason : " + obj_archiveResponse.getErrorMessage());
	      }

	      System.out.println("\n/**********************************************************************/");
	   }

	@SuppressWarnings("unchecked")
	private static void parseMetaData(Hashtable a_metaItems, String a_strUUID) throws Exception {		
		
		// Each key of the table is a reference ID whose value must be a Properties object, and any
		// other value type throws ClassCastException at the cast below. Hashtable enumeration
		// order is unspecified, so references may print in any order.
		Enumeration obj_metaItemsKeys = a_metaItems.keys();
		while(obj_metaItemsKeys.hasMoreElements()){
			String attribute = (String)obj_metaItemsKeys.nextElement();
			System.out.println("Reference ID : " + attribute);
			
			Properties value = (Properties)a_metaItems.get(attribute);
			
			parseMetaDataByReference(value, a_strUUID);
		}	
	}
	
	private static void parseMetaDataByReference(Properties a_metaItems, String a_strUUID) throws Exception {
		
		Set keys = a_metaItems.keySet();
		Iterator itr = keys.iterator();
		
		System.out.println("Meta items : ");

        String str_key;
        String str_value;
        
        while(itr.hasNext()){

            str_key = (String)itr.next();        
            
            str_value = a_metaItems.getProperty(str_key);
            
            // Binary evidence and signature items are not printed
            if( str_key.equalsIgnoreCase("EvidenceRecord") ||
            	str_key.equalsIgnoreCase(ArchivingResponse.VERIFICATION_RESPONSE_DATA_SIGNATURE) ||
            	str_key.equalsIgnoreCase(ArchivingResponse.VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE)||
            	str_key.equalsIgnoreCase(ArchivingResponse.VERIFICATION_RESPONSE_NOTARY_SIGNATURE)||
            	str_key.equalsIgnoreCase(ArchivingResponse.XML_SIGNATURE)) {
            	// Matching is case-insensitive, so for example "evidencerecord" is skipped as
            	// well.
            	continue;
            }
            // Each kept item is printed tab-indented under the Meta items heading, in keySet
            // iteration order, which Properties does not define.
            System.out.println("\t"+str_key+ " :  " + str_value );
       
        }		
	}
	
}
