/*
 * Command-line sample that passes an SCT response XML path, a CT log server address and that
 * server's public key path to Util.generateSCT, then prints the outcome. The returned map signals
 * failure with an errorMessage entry. Otherwise its sctId, sctVersion, sctTimestamp and Base64
 * sctSignature entries are printed.
 */
package com.dalvovia.adss.client.samples.certification;

import com.dalvovia.adss.client.api.util.Util;

import java.security.Security;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class GenerateSCT {

	/**
	 * Usage: args[0] - SCT response XML path 
	 * 		  args[1] - CT log server Address
	 * 		  args[2] - CT log server public key path
	 */
	public static void main(String[] args) throws Exception {

		// Add Bouncycastle Crypto Provider.
		Security.addProvider(new BouncyCastleProvider());

		if (args.length < 1) {
			System.out.println("No Command Line Parameter provided");
		}
		if (args.length < 3) {
			System.out.println("Insufficient Command Line parameter");
			System.out.println("Usage: ");
			System.out.println("args[0] - SCT Response XML path as returned from certificate creation request");
			System.out.println("args[1] - CT Log server address");
			System.out.println("args[2] - CT Log server public key path");
			System.exit(0);
		}

		Map<String, Object> map_result = Util.generateSCT(args[0], args[1], args[2]);
		// Failure is detected by the presence of the errorMessage key, not by its value, so any
		// entry under that key counts as failure.
		if (map_result.containsKey("errorMessage")) {
			System.out.println("\nFailed to generate SCT");
			System.out.println("Reason : " + map_result.get("errorMessage"));
		} else {
			System.out.println("\nSCT generated successfully.");
			System.out.println("SCT Id:" + map_result.get("sctId"));
			System.out.println("SCT Version:" + map_result.get("sctVersion"));
			System.out.println("SCT Timestamp:" + map_result.get("sctTimestamp"));
			System.out.println("SCT Signature(Base64 encoded):" + map_result.get("sctSignature"));
		}
		
		System.out.println("\n/**********************************************************************/");
	}
}
