package com.dalvovia.adss.client.samples.verification;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;
import com.dalvovia.adss.client.api.verification.report.CertificateValidity;
import com.dalvovia.adss.client.api.verification.report.IndividualReport;
import com.dalvovia.adss.client.api.verification.report.Result;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * This sample shows how to verify an Acrobat PDF signature and request a verification report holding the signer 
 * certificate chain and its revocation information. The request and the response are saved under 
 * ../data/verification/.
 * <p/>
 * A request is made to ADSS Server to verify the Acrobat PDF signature. 
 * After successful completion of Verification Process, the certificate chain information and the status of its 
 * revocation are displayed in the console.
 * 
 */

public class VerifyPdfReport {

	/**
	 * <B>Main Method</B>
	 * <p>
	 * 		Executed as a Java application. 
	 * 
	 */
	public static void main(String[] args) {
		// Registers the Bouncy Castle provider JVM-wide before the request is built. A second
		// registration under the same name is ignored.
		Security.addProvider(new BouncyCastleProvider());
		// Exactly two arguments are required. Otherwise the process ends before any request or
		// file is made, with exit status 0.
		if (args.length!=2){
			System.out.println(" Insufficient Command Line Paremeters. ");
			System.out.println(" Usage : ");
			System.out.println(" args[0] - Input File name for Verification. ");
			System.out.println(" args[1] - ADSS Server Address. e.g http://localhost:8777 ");
			System.exit(0);
		}
						
		// Any exception below, including one from a missing response field, stops all further
		// output and is printed by the catch at the end.
		try{
		
			// Create a verification request using clientID and a time based requestID
			SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest("samples_test_client",(System.currentTimeMillis() +""));
			
			// Set the request mode
			obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);
			
			// Setting up Certificate Quality Level for verification request
			obj_signatureVerificationRequest.setCertificateQualityLevel("2");
			obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel("2");	
			
			// Certificate details to be returned in the response
			obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
			obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
			obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");	
			obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");	
						
			// set the request mode
			obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);
			
			//Setting specific attributes for verification report
			obj_signatureVerificationRequest.setReturnVerificationReport(
					true,true,true,true,
					"urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:allDetails");
			
			// setting to return verification time information
			obj_signatureVerificationRequest.setReturnVerificationTimeInfo();
						
			//we indicate the signature Type only when Signature Format = OTHER					
			SignatureInfo obj_signatureInfo = new SignatureInfo ("signature.id.001" , // name of the signature
																 args[0].trim(),      // signature document
																 "PDF" // signature type is PDF
																);
			// Specifying the signature format as "OTHER" to ADSS Server for further processing
			obj_signatureInfo.setSignatureFormat("OTHER");						
			// Adding the signature to be verified to the request
			obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);			

			// Setting the request mode
			obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);

			//Logger code which stores the request in a local file
			obj_signatureVerificationRequest.writeTo("../data/verification/verifyPdfReport-request.xml");			
			
			// The request file is written before sending, so it exists even if the send fails.
			System.out.println("\n/**********************************************************************/");
			System.out.println("\nA request has been sent to verify the PDF signature. Waiting for response...");

			// Send to the verification request to ADSS Server and accept the verification response from ADSS Server	
			VerificationResponse obj_verificationResponse = (VerificationResponse)obj_signatureVerificationRequest.send(args[1].trim() + "/adss/verification/dss");
		                    
			//Logger code which stores the response in a local file
			obj_verificationResponse.writeTo("../data/verification/verifyPdfReport-response.xml");
			//Displays the message on the console that whether the API response was successful or unsuccessful
			if (obj_verificationResponse.isSuccessful()) {
				System.out.println("\nRequest has been processed successfully.");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
                // Result Minor when received under given circumstances
                if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals("")) {
                    System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
                }
				// The date/time line below dereferences the verification time info without a null
				// check. It was requested above, but if the response still lacks it, the
				// NullPointerException ends the output through the outer catch.
				System.out.println("\nResponse ID : " + obj_verificationResponse.getRequestId());

				//Displays the message on the console when the verification time info was returned on the basis of which the verification was performed
				System.out.println("Response Date/Time : " + obj_verificationResponse.getVerificationTimeInfo().getTime());

				//Displays the message on the console that what was the status associated with the signature
				System.out.println("Overall Trust Status : " + obj_verificationResponse.getOverallAssertionStatus());

				// This prints the local path given on the command line, trimmed, not a value taken
				// from the response.
				System.out.println("Document file name : " + args[0].trim());

				//Displays the message on the console that weather the response status was "Success" or not
				System.out.println("Processing Status : " + obj_verificationResponse.getResultMajor());   

				// List of verification information received from the verification
				ArrayList obj_lstVerifyInfo = obj_verificationResponse.getVerifyInfo();
				
				// Loop through the list of verification information
				for (int i=0; i<obj_lstVerifyInfo.size(); i++) {						
					
					// this shows the signature assertion for given signature input 
					VerifyInfo obj_verifyInfo = (VerifyInfo)obj_lstVerifyInfo.get(i);
										
					//Displays the message on the console when the signature object Id was returned from the server
					System.out.println("\nSignature ID : " + obj_verifyInfo.getSignatureId());	
					
					// Below this, the certificate report for this signature is printed. Every
					// individual report in the response is scanned once per signature. A report
					// matches only when its signature object id equals this signature's id, so a
					// report without an id is never shown.
					System.out.println("==============================================");			
					
					//Displays the message that whether signature status is valid or not
					System.out.println("Status : " +  obj_verifyInfo.getSignatureStatus());					
					//If the status of signature is the "Invalid" then reason of invalid signature is received also
					if (obj_verifyInfo.getSignatureStatus().equals("Invalid")) {
						// The match is exact and case-sensitive. A null status throws here and
						// ends the output.
						System.out.println("Reason : " + obj_verifyInfo.getFailureReason());
					}
					
					//Displays the message that was the quality of this signature
					System.out.println("\nQuality Level :");
					System.out.println("--------------");			
					//Displays the message associated with the Certificate Quality Level
					System.out.println("Certificate Quality : " + obj_verifyInfo.getCertificateQualityLevel());	
					//Displays the message associated with the Independent Assurance Level
					System.out.println("Independent Assurance: " + obj_verifyInfo.getIndependentAssuranceLevel());
					//Displays the message associated with the Hash Algorithm Quality level
					System.out.println("Hash Quality : " + obj_verifyInfo.getHashAlgoQualityLevel());		
					//Displays the message associated  with the Public Key Algorithm Quality Level
					System.out.println("Public Key Quality : " + obj_verifyInfo.getPublicKeyAlgoQualityLevel());									
					
					//Checking whether the verification report is NULL or not
					if(obj_verificationResponse.getVerificationReport()!=null){
						//Accepting an array of verification individual reports
						ArrayList obj_lstIndividualReports = obj_verificationResponse.getVerificationReport().getIndividualReports();
						
						//Checking whether the individual report is NULL or not
						if (obj_lstIndividualReports !=null){				
							//Checking the list of individual reports 
							for(int j=0;j<obj_lstIndividualReports.size();j++) {							
								//Accepting individual report from the list of individual reports
								IndividualReport obj_individualReport = (IndividualReport)obj_lstIndividualReports.get(j);
								
								//Checking whether the report belongs to the current signature
								if(obj_individualReport.getSignatureObjectId()!=null && obj_individualReport.getSignatureObjectId().equals(obj_verifyInfo.getSignatureId())){							
									//Checking whether Verifier has certificate path validity or not
									if(obj_individualReport.getCertPathValidity()!=null){
										//Checking whether the Verifier certificate validity is NULL or not
										if(obj_individualReport.getCertPathValidity().getCertValidity()!=null){
											
											//Accepting certificate list from the Verifier
											List obj_lstCertificateValidity = obj_individualReport.getCertPathValidity().getCertValidity();
											//Checking the list of certificate validity 	
											for(int k=0;k<obj_lstCertificateValidity.size();k++){
												//Accepting certificate validity from the list of certificate validity
												CertificateValidity obj_certValidity = (CertificateValidity)obj_lstCertificateValidity.get(k);
												
												//Displays the message associated with the subject of the Certificate validity
												System.out.println("\nSubject : " + obj_certValidity.getSubject());	
												//Displays the "Valid From" field from the returned Certificate Validity Period
												System.out.println("Valid from : " + obj_certValidity.getCertValidityPeriodNotBefore().getTime());
												//Displays the "Valid To" field from the returned Certificate Validity Period
												System.out.println("Valid To : " + obj_certValidity.getCertValidityPeriodNotAfter().getTime());												
												
												//Verifying whether the Certificate Status is NUll or not
												if(obj_certValidity.isCertStatusOK()!=null){
													// Reached only when a certificate status result
													// exists; a certificate without one prints neither
													// revocation status nor source. The source shows CRL
													// whenever a CRL value is present, even if an OCSP
													// value is also there, and prints null when neither
													// is present.
													Result obj_result = obj_certValidity.isCertStatusOK();
												
													//This variable accepts the value for certificate status
													String str_certStatus = null;
													
													// The valid detail URI maps to "Good" and the
													// invalid detail URI to "Revoked". Any other
													// non-null value maps to "Unknown". A null result
													// major leaves the status null, so the line prints
													// "null".
													if(obj_result.getResultMajor()!=null){
														//Mapping the returned certificate validity status from the ADSS Server
														if(obj_result.getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid"))
															str_certStatus = "Good";
														else if(obj_result.getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:invalid"))
															str_certStatus = "Revoked";
														else
															str_certStatus = "Unknown";															
													}
													
													//Displays the message associated with the certificate status
													System.out.println("Revocation Info : " + str_certStatus);
													
													//This variable is used to specify values specific to the Revocation Source Nature from where it was obtained
													String str_revocationSource = null;
													
													//Checking whether the certificate validity's CRL Value is NULL or not
													if(obj_certValidity.getCrlValue()!=null)
														str_revocationSource = "CRL";
													else if(obj_certValidity.getOcspValue()!=null)
														str_revocationSource = "OCSP";
													
													//Displays the message that associated with the Revocation Source Nature
													System.out.println("Revocation provided by : " + str_revocationSource);
													
												}												
											}												
										}										
									}													
								}
							}						
						}							
					}
				}
			} else {//Otherwise error message is received from the server and the detail of the response is displayed to the client machine
				// This branch prints no error code. The reason line prints "null" when the server
				// sent no message.
				System.out.println("\nRequest hasn't been processed successfully.");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				// Result Minor when received under given circumstances
                if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals("")) {
                    System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
                }
				System.out.println("\nReason : " + obj_verificationResponse.getErrorMessage());				
			}		                    
			
			System.out.println("\n/**********************************************************************/");		

		}
		catch (Exception ex) {
			// This catch covers parsing, writing, sending and response handling alike; main
			// returns normally afterwards.
			ex.printStackTrace();
		}							
    }
}
