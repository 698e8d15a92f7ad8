package com.dalvovia.adss.client.samples.verification;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;

import java.security.Security;
import java.util.ArrayList;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Command-line sample that builds one verification request for an XML signature file, saves the
 * request and response as XML, and prints the outcome.
 */
public class VerifyXmlEnveloped {

	/**
	 *	The objective of this sample is to verify an XML Signature that is using <b>XML Enveloped Signature Format</b>. <br><br>
	 * In order to verify any given XML signature, a SignatureVerificationRequest object is created with the relevant request parameters.
	 * Initially a SignatureVerificationRequest object is constructed with the <code>profile id</code> and the <code>request id</code>. Here <code>
	 * request id</code> uniquely identifies this request on a client machine.
	 * <br><br>
	 * Once the SignatureVerificationRequest is constructed, client can configure a number of properties using the set/add methods.
	 * These set/add methods are for various properties such as quality requirements of verification, the extent of signature content and certificates to be returned in the response.
	 * Once a SignatureVerificationRequest object has been configured correctly, then its send() method is used to call ADSS's verification service.
	 * This verification service processes the request and returns a VerificationResponse object to the client.
	 * This response object is then probed for the result of the verification.
	*/
	public static void main(String args[])
	{
		// The provider is registered before any request object is built. Security.addProvider
		// appends it at the lowest priority and does nothing if it is already installed.
		Security.addProvider(new BouncyCastleProvider());

		//--------------------------------------------
		// Show Help if commands line arguments are inappropriate
		//--------------------------------------------
		if (args.length != 2)
		{
			System.out.println(" Insufficient Command Line Paremeters. ");
			System.out.println(" Usage : ");
			System.out.println(" args[0] - Input File name for Verification. ");
			System.out.println(" args[1] - ADSS Server Address. e.g http://localhost:8777 ");
			// Any argument count other than exactly two, including extra arguments, prints usage
			// and exits with status 0. A calling script cannot detect wrong usage from the exit
			// code.
			System.exit(0);
		}

		try
		{
			SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest("samples_test_client","XML_DigSign_Enveloped_RT-C1_S1-1024-C1");
			obj_signatureVerificationRequest.setCertificateQualityLevel("5");
			obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel("5");

			obj_signatureVerificationRequest.addRespondWithItem("BASIC_CONSTRAINTS");
	    	obj_signatureVerificationRequest.addRespondWithItem("KEY_USAGE");
	    	obj_signatureVerificationRequest.addRespondWithItem("VALID_FROM");
	    	obj_signatureVerificationRequest.addRespondWithItem("VALID_TO");
	    	obj_signatureVerificationRequest.addRespondWithItem("ISSUER_NAME");
	    	obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);

			//Create a request to verify XML Signature
			SignatureInfo obj_signatureInfo = new SignatureInfo("signature.id.001",args[0].trim(),"XML");
			obj_signatureInfo.setSignatureFormat("OTHER");

			obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);
			// The request is saved before sending, so it is on disk even if send throws. The path
			// is relative to the working directory.
			obj_signatureVerificationRequest.writeTo("../data/verification/VerifyXMLEnveloped-request.xml");

			System.out.println("\n/**********************************************************************/");
			System.out.println("\nA request has been sent to verify the XML signature. Waiting for response...");

			VerificationResponse obj_verificationResponse = (VerificationResponse)obj_signatureVerificationRequest.send(args[1].trim()  + "/adss/verification/dss");
			obj_verificationResponse.writeTo("../data/verification/VerifyXMLEnveloped-response.xml");

			if(obj_verificationResponse.isSuccessful())
			{
				System.out.println("\nRequest has been processed successfully.");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				// Result Minor is printed only when it is neither null nor empty.
				if (obj_verificationResponse.getResultMinor() !=null && !obj_verificationResponse.getResultMinor().equals(""))
				{
					System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
				}

				System.out.println("\nResponse ID : "+obj_verificationResponse.getResponseId());
				if(obj_verificationResponse.getVerificationTimeInfo() != null)
				{
					System.out.println("\nResponse Date/Time: " + obj_verificationResponse.getVerificationTimeInfo());
				}
				System.out.println("\nOverall Trust Status : " +obj_verificationResponse.getOverallAssertionStatus());
				System.out.println("\nProcessing Status : " + obj_verificationResponse.getResultMajor());

				// This is a raw list, and each element is cast to VerifyInfo. An empty list prints
				// no per-signature block. A null list throws on size() and ends in the catch
				// below.
				ArrayList obj_lstVerifyInfo = obj_verificationResponse.getVerifyInfo();

				for (int i=0;i<obj_lstVerifyInfo.size();i++)
				{
					VerifyInfo obj_verifyInfo = (VerifyInfo)obj_lstVerifyInfo.get(i);
					System.out.println("\nSignature Status : "+obj_verifyInfo.getSignatureStatus());

					// The comparison is case-sensitive against "Invalid", so the failure reason is
					// printed only for that exact status. A null status throws here.
					if(obj_verifyInfo.getSignatureStatus().equals("Invalid"))
					{
						System.out.println("\nReason : " +obj_verifyInfo.getFailureReason());
					}

					System.out.println("\nQuality Level : ");
					System.out.println("\n--------------");
					System.out.println("\nCertificate Quality : "+obj_verifyInfo.getCertificateQualityLevel());
					System.out.println("\nIndependent Assurance : "+obj_verifyInfo.getIndependentAssuranceLevel());
					System.out.println("\nHash Quality : "+obj_verifyInfo.getHashAlgoQualityLevel());
					System.out.println("\nPublic Key Quality : "+obj_verifyInfo.getPublicKeyAlgoQualityLevel());
				}

				// An error message can accompany a successful request. In that case the signature
				// is still reported as not verified.
				if(obj_verificationResponse.getErrorMessage() != null)
				{
					System.out.println("\nXML signature has not been verified");
					System.out.println("\nError Message : "+obj_verificationResponse.getErrorMessage());
				}
			}

			else
			{
				System.out.println("\nRequest hasn't been processed successfully.");
				System.out.println("\nXML signature has not been verified");
				System.out.println("Result Major : " + obj_verificationResponse.getResultMajor());
				if (obj_verificationResponse.getResultMinor() != null && !obj_verificationResponse.getResultMinor().equals(""))
				{
					System.out.println("Result Minor : " + obj_verificationResponse.getResultMinor());
				}
				System.out.println("\nError Code : "+obj_verificationResponse.getErrorCode());
				if(obj_verificationResponse.getErrorMessage() != null)
				{
					System.out.println("\nError Message : "+obj_verificationResponse.getErrorMessage());
				}
			}

			System.out.println("\n/**********************************************************************/");
		}

		catch (Exception ex)
		{
			// Every failure ends here: file writes, the network call, casts and nulls. main then
			// returns normally, so the exit status stays 0.
			ex.printStackTrace();
		}
	}
}
