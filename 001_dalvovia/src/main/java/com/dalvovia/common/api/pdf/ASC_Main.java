/*
 * Command-line driver that registers the BouncyCastle provider and prints details of each filled
 * signature field that ASC_PdfParser finds in a fixed input PDF. encryptedDoc is a separate helper
 * that writes an encrypted copy of a fixed source file, with an owner password and no user
 * password.
 */
package com.dalvovia.common.api.pdf;

import com.dalvovia.common.api.pdf.vo.ASC_FilledSignatureFieldVO;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ASC_Main {

	public static void main(String[] args) throws Exception {

		BouncyCastleProvider obj_provider = new BouncyCastleProvider();
		// Position 1 makes BouncyCastle the most preferred JCA provider, so lookups without an
		// explicit provider find it first; this must run before main1.
		Security.insertProviderAt(obj_provider, 1);

		main1(args);
	}

	public static void main1(String[] args) {
		// The stream is closed by try-with-resources. Any failure, including a missing file, is
		// printed rather than rethrown, so main still returns normally.
		try (FileInputStream fis = new FileInputStream(
					"D:\\Acme Technical\\PDF Specifications\\PDF-PAdes-Files\\LTV-document-example-dss.pdf")) {
			ASC_PdfParser obj_pdfParser = new ASC_PdfParser(fis);
			ASC_FilledSignatureFieldVO[] obj_filledSignatureFields = obj_pdfParser.getFilledSignatureFields();

			for (ASC_FilledSignatureFieldVO obj_filledSignatureField : obj_filledSignatureFields) {
				System.out.println("Signing Time: " + obj_filledSignatureField.getSigningTime().getTime());
				System.out.println("LTV Validity: " + obj_filledSignatureField.getLtvSignatureValidity());
				System.out.println("Certify Permissions: " + obj_filledSignatureField.getCertificationLevel());
				System.out.println("Signer: " + obj_filledSignatureField.getSignerName());
				// Timestamp time and authority are printed only for timestamped signatures.
				if (obj_filledSignatureField.isTimestamped()) {
					System.out.println("Timestamped time : " + obj_filledSignatureField.getTimestampedTime());
					System.out.println("TSA Name : " + obj_filledSignatureField.getTimeStampingAuthorityName());

				} else {
					System.out.println("Signature is not timestamped");
				}
				System.out.println("Signature Application: " + obj_filledSignatureField.getSignatureCreatorName());
				System.out.println("Signature Field Name: " + obj_filledSignatureField.getName());
				System.out.println("///////////////////////////////////////////////////////////////////");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void encryptedDoc() throws Exception {

		String source = "/home/jdoe/adss/sprint10/signing67/document.pdf";
		String dest = "/home/jdoe/adss/sprint10/signing67/encryption.pdf";

		PdfReader reader = new PdfReader(source);
		PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(dest));
		// A null user password lets the file open without one, and the owner bytes come from the
		// platform default charset. The last two arguments are passed through as given.
		stamper.setEncryption(null, "owner".getBytes(), 2052, 10);
		stamper.close();
	}

}
