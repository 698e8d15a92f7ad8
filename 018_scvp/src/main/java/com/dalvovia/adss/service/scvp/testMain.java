/*
 * Builds XML reports of certificate checks with the DOM API, reads and prints details of X.509
 * certificates and key usage extensions through IAIK types, and sends a request file to an HTTP
 * endpoint. The methods share no state and none calls another except in one chain:
 * transactionLogDetail calls getCertValidityElement, which calls getCrlIssuerValidity. That chain
 * builds one nested tree in a single Document and then serializes it to a file. Every element is
 * created by the Document passed down the chain, and each builder returns a detached element that
 * its caller must append. The other methods stand alone and report through standard output or
 * stack traces.
 */
package com.dalvovia.adss.service.scvp;

import iaik.asn1.ObjectID;
import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.X509Extensions;
import iaik.x509.extensions.KeyUsage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import javax.servlet.ServletOutputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Declares no fields, so methods can run in any order; the static ones need no instance, while
 * streamBinaryData, getMimeType, test2 and scvpRequest need one.
 */
public class testMain {
	
	/**
	 * Prints one random (version 4) UUID in its 36-character hyphenated hex form, preceded by a
	 * single space; it calls no other method of the class.
	 */
	public static void main(String[] args) throws Exception {
	      UUID uuid = UUID.randomUUID();
	      String randomUUIDString = uuid.toString();
	      System.out.println(" "+randomUUIDString);
	}
	
	/**
	 * Prints a fixed literal only; nothing is read from the KeyUsage class or any certificate.
	 */
	public static void KeyUsagesOIDS() {
		System.out.println( "KeyUsage.digitalSignature : 2" );
	}
	
	/**
	 * Builds a root with two section elements, puts one SubjectName under the first, stores the
	 * same string as its text and as attribute testKey, prints the attribute read back, then
	 * writes the tree to a file.
	 */
	public static void testnew() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = factory.newDocumentBuilder();

			// Create new document
			Document doc = docBuilder.newDocument();
			Element ele_ScvpTransactionDetail = doc.createElement("ScvpTransactionDetail");
			doc.appendChild(ele_ScvpTransactionDetail);
			
			// 1 CertificatePathValidationSummary
			Element ele_CertificatePathValidationSummary = doc.createElement("CertificatePathValidationSummary");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
			
			// 2 CertificatePathValidityDetail
			Element ele_CertificatePathValidatityDetail = doc.createElement("CertificatePathValidatityDetail");			
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidatityDetail);
			
			// 1.1 SubjectName
			Element ele_SubjectName = doc.createElement("SubjectName");
			ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);			
			String strSubjectName = "CN = John Doe, OU = Example Unit";
			ele_SubjectName.setTextContent(strSubjectName);
			ele_SubjectName.setAttribute("testKey", strSubjectName);
			
			System.out.println("testing val "+ele_SubjectName.getAttribute("testKey") );
			// Reassigning the local after the DOM calls leaves the document unchanged, because the
			// element already holds the earlier string; the file gets the first value and the
			// printed line shows it too.
			strSubjectName="TESTING";
			
			// write the content into xml file
			TransformerFactory tranFactory = TransformerFactory.newInstance();
			// A Transformer with no stylesheet performs an identity copy, so the DOM is written as
			// is with an XML declaration; no indentation is added because OutputKeys.INDENT is not
			// set.
			Transformer aTransformer = tranFactory.newTransformer();
			Source src = new DOMSource(doc);
			// The output path is relative to the current directory of drive e:; if the file cannot
			// be opened, the exception goes to the empty catch below and the method ends without
			// output.
			Result dest = new StreamResult(new FileOutputStream("e:data/scvpTransXmlDEL.xml"));
			aTransformer.transform(src, dest);
							
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Builds the full report: the summary section receives six child elements and the detail
	 * section receives one CertificateValidity subtree, then the document is written to a file.
	 */
	public static void transactionLogDetail() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = factory.newDocumentBuilder();

			// Create new document
			Document doc = docBuilder.newDocument();
			Element ele_ScvpTransactionDetail = doc.createElement("ScvpTransactionDetail");
			doc.appendChild(ele_ScvpTransactionDetail);
			
			// 1 CertificatePathValidationSummary
			Element ele_CertificatePathValidationSummary = doc.createElement("CertificatePathValidationSummary");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
			
			// 2 CertificatePathValidityDetail
			Element ele_CertificatePathValidatityDetail = doc.createElement("CertificatePathValidatityDetail");			
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidatityDetail);
			
			// 1.1 SubjectName
			Element ele_SubjectName = doc.createElement("SubjectName");
			ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);			
			String strSubjectName = "CN = John Doe, OU = Example Unit";
			ele_SubjectName.setTextContent(strSubjectName);
					
			// 1.2 SerialNumber
			Element ele_SerialNumber = doc.createElement("SerialNumber");
			ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);
			String strSerialNumber = "123456";
			ele_SerialNumber.setTextContent(strSubjectName);
			
			// 1.3 ValidFrom
			Element ele_ValidFrom = doc.createElement("ValidFrom");
			ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);
			String strValidFrom = "CN = John Doe, OU = Example Unit";
			ele_ValidFrom.setTextContent(strSubjectName);
			
			// 1.4 ValidTo
			Element ele_ValidTo = doc.createElement("ValidTo");
			ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);
			String strValidTo = "CN = John Doe, OU = Example Unit";
			ele_ValidTo.setTextContent(strSubjectName);

			// 1.5 OverallStatus		
			Element ele_OverallStatus = doc.createElement("OverallStatus");
			ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
			String strOverallStatus = "CN = John Doe, OU = Example Unit";
			ele_OverallStatus.setTextContent(strSubjectName);
			
			// 1.6 IssuerName
			Element ele_IssuerName = doc.createElement("IssuerName");
			// Setting text before appending gives the same result as appending first; DOM keeps
			// the child's content when it is moved under a parent.
			ele_IssuerName.setTextContent("adfda");
			ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);
			
			// The subtree must be built from this same Document, because appendChild rejects nodes
			// owned by another document with a WRONG_DOCUMENT_ERR DOMException.
			Element ele_CertificateValidity = getCertValidityElement(doc);			
			ele_CertificatePathValidatityDetail.appendChild(ele_CertificateValidity);			
			
			// write the content into xml file
			TransformerFactory tranFactory = TransformerFactory.newInstance();
			Transformer aTransformer = tranFactory.newTransformer();
			Source src = new DOMSource(doc);
			Result dest = new StreamResult(new FileOutputStream("e:data/scvpTransXml.xml"));
			aTransformer.transform(src, dest);
							
		} catch (Exception e) {
			// Only the message is printed, with no stack trace; an exception without a message
			// prints the word null.
			System.out.println(e.getMessage());
		}		
	}
	
	/**
	 * Builds a detached CertificateValidity element whose values all come from literals in this
	 * method. In order, its children are SubjectName, SerialNumber, Certificate,
	 * CertificateExpiryCheck (ValidFrom, ValidTo), ExtensionCheck (KeyUsage, BasicConstraint),
	 * CertificateSignatureCheck (SignatureAlgorithm, KeyLength) and RevocationCheck.
	 * RevocationCheck holds a CRL whose CrlValidity ends with the subtree from
	 * getCrlIssuerValidity. Each check element carries its outcome in a result attribute, and
	 * child order follows the order of the appendChild calls.
	 */
	public static Element getCertValidityElement(Document obj_document) throws Exception {
		String strAttrCertificateValidity = "pass";
		Element ele_CertificateValidity = obj_document.createElement("CertificateValidity");
		ele_CertificateValidity.setAttribute("result", strAttrCertificateValidity);		
		
		// 3.1 SubjectName		
		String strSubjectName = "alkdfjal";
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);
		
		// 3.2 SerialNumber
		String strSerialNumber = "adfad";
		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);
		
		// 3.3 Certificate		
		byte[] bArrayCert = Util.Base64Encode("hello".getBytes());
		// The five ASCII bytes of "hello" encode to the eight Base64 characters "aGVsbG8=", which
		// become the Certificate element's text.
		String strBase64Cert = new String(bArrayCert);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);
		
		// 3.4 ValidFrom, ValidTo
		String strValidFrom = "sdfa";
		String strValidTo = "asdfa";

		String strAttrExpiryCheck = "success";		
		// ValidFrom and ValidTo are nested inside this expiry element rather than placed directly
		// under CertificateValidity, so readers must look one level deeper.
		Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
		ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
		ele_CertificateValidity.appendChild(ele_CertificateExpiryCheck);
		
		Element ele_ValidFrom = obj_document.createElement("ValidFrom");
		ele_ValidFrom.setTextContent(strValidFrom);
		ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);
		
		Element ele_ValidTo = obj_document.createElement("ValidTo");
		ele_ValidTo.setTextContent(strValidTo);
		ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
				
		// 3.5 Extension
		String strKeyUsageItem = "adfa";
		String strBasicConstItem = "adsfas";
		
		String strAttrExtensionCheck = "success";
		String strAttrKeyUsage = "success";
		String strAttrBasicConst = "asdaasadf";
		
		// Groups the two extension results; KeyUsage and BasicConstraint each get their own result
		// attribute and one item child, separate from the group's result.
		Element ele_ExtensionCheck = obj_document.createElement("ExtensionCheck");
		ele_ExtensionCheck.setAttribute("result", strAttrExtensionCheck);
		ele_CertificateValidity.appendChild(ele_ExtensionCheck);
		
		// 3.6 KeyUsage
		Element ele_KeyUsage = obj_document.createElement("KeyUsage");
		ele_KeyUsage.setAttribute("result", strAttrKeyUsage);
		ele_ExtensionCheck.appendChild(ele_KeyUsage);
		
		Element ele_KeyUsageItem = obj_document.createElement("KeyUsageItem");
		ele_KeyUsageItem.setTextContent(strKeyUsageItem);
		ele_KeyUsage.appendChild(ele_KeyUsageItem);
		
		// 3.7 BasicConstraint
		Element ele_BasicConstraint = obj_document.createElement("BasicConstraint");
		ele_BasicConstraint.setAttribute("result", strAttrBasicConst);
		ele_ExtensionCheck.appendChild(ele_BasicConstraint);
		
		Element ele_BasicConstraintItem = obj_document.createElement("BasicConstraintItem");
		ele_BasicConstraintItem.setTextContent(strBasicConstItem);
		ele_BasicConstraint.appendChild(ele_BasicConstraintItem);
		
		// 3.8 Signature Alogrithm and Key Length
		String strAttrCertSignatureCheck = "ddf";
		String strSignatureAlgorithm = "asdf";
		String strKeyLength = "keylength";
		
		// Signature algorithm and key length are kept as text under one check element whose result
		// attribute is set independently of their values.
		Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
		ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
		ele_CertificateValidity.appendChild(ele_CertificateSignatureCheck);
		
		Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
		ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
		ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);
		
		Element ele_KeyLength = obj_document.createElement("KeyLength");
		ele_KeyLength.setTextContent(strKeyLength);
		ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		
		// 3.9 RevocationCheck		
		String strAttrRevocationCheck = "rev";
		String strCrlNumber = "crlnumber";		
		String strIssuerName = "adsfad";
		String strThisUpdate = "asdfa";
		String strNextUpdate = "asdf";

		// Revocation data nests three levels: RevocationCheck, then CRL with its number, issuer
		// and update times, then CrlValidity inside that CRL.
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		ele_CertificateValidity.appendChild(ele_RevocationCheck);
		
		// 3.10  CRL
		Element ele_CRL = obj_document.createElement("CRL");
		ele_RevocationCheck.appendChild(ele_CRL);
		
		Element ele_CrlNumber = obj_document.createElement("CrlNumber");
		ele_CrlNumber.setTextContent(strCrlNumber);
		ele_CRL.appendChild(ele_CrlNumber);
		
		Element ele_IssuerName = obj_document.createElement("IssuerName");
		ele_IssuerName.setTextContent(strIssuerName);
		ele_CRL.appendChild(ele_IssuerName);
		
		Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
		ele_ThisUpdate.setTextContent(strThisUpdate);
		ele_CRL.appendChild(ele_ThisUpdate);
		
		Element ele_NextUpdate = obj_document.createElement("NextUpdate");
		ele_NextUpdate.setTextContent(strNextUpdate);
		ele_CRL.appendChild(ele_NextUpdate);
			
		String strAttrCrlValidity = "dfa";
		String strAttrCrlSignatureCheck = "asdf";
		String strAttrCrlExpiryCheck = "ads";
		
		Element ele_CrlValidity = obj_document.createElement("CrlValidity");
		ele_CrlValidity.setAttribute("result", strAttrCrlValidity);		
		// CrlValidity is a child of CRL, not of RevocationCheck; its two check elements and the
		// issuer subtree are appended to it in that order.
		ele_CRL.appendChild(ele_CrlValidity);
		
		Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
		ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);		
		ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
		
		Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
		ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);		
		ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
		
		// The issuer subtree is created from the same Document and appended last, so it follows
		// CrlSignatureCheck and CrlExpiryCheck in the output.
		Element ele_CrlIssuerValidity = getCrlIssuerValidity(obj_document);
		
		ele_CrlValidity.appendChild(ele_CrlIssuerValidity);
		
		// The element is returned unattached; transactionLogDetail places it under the detail
		// section.
		return ele_CertificateValidity;		
	}
	
	/**
	 * Builds the same layout as getCertValidityElement under a CrlIssuerValidity root with the
	 * same literal values, except that its CrlValidity contains only the two check elements and
	 * does not call any builder. The nesting therefore stops here, and the two methods are
	 * separate copies: a change to one layout does not affect the other.
	 */
	public static Element getCrlIssuerValidity(Document obj_document) throws Exception {
		String strAttrCrlIssuerValidity = "pass";
		Element ele_CrlIssuerValidity = obj_document.createElement("CrlIssuerValidity");
		ele_CrlIssuerValidity.setAttribute("result", strAttrCrlIssuerValidity);
		// 3.1 SubjectName		
		String strSubjectName = "alkdfjal";
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CrlIssuerValidity.appendChild(ele_SubjectName);
		
		// 3.2 SerialNumber
		String strSerialNumber = "adfad";
		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CrlIssuerValidity.appendChild(ele_SerialNumber);
		
		// 3.3 Certificate		
		byte[] bArrayCert = Util.Base64Encode("hello".getBytes());
		String strBase64Cert = new String(bArrayCert);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CrlIssuerValidity.appendChild(ele_Certificate);
		
		// 3.4 ValidFrom, ValidTo
		String strValidFrom = "sdfa";
		String strValidTo = "asdfa";

		String strAttrExpiryCheck = "success";		
		Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
		ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
		ele_CrlIssuerValidity.appendChild(ele_CertificateExpiryCheck);
		
		Element ele_ValidFrom = obj_document.createElement("ValidFrom");
		ele_ValidFrom.setTextContent(strValidFrom);
		ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);
		
		Element ele_ValidTo = obj_document.createElement("ValidTo");
		ele_ValidTo.setTextContent(strValidTo);
		ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
				
		// 3.5 Extension
		String strKeyUsageItem = "adfa";
		String strBasicConstItem = "adsfas";
		
		String strAttrExtensionCheck = "success";
		String strAttrKeyUsage = "success";
		String strAttrBasicConst = "asdaasadf";
		
		Element ele_ExtensionCheck = obj_document.createElement("ExtensionCheck");
		ele_ExtensionCheck.setAttribute("result", strAttrExtensionCheck);
		ele_CrlIssuerValidity.appendChild(ele_ExtensionCheck);
		
		// 3.6 KeyUsage
		Element ele_KeyUsage = obj_document.createElement("KeyUsage");
		ele_KeyUsage.setAttribute("result", strAttrKeyUsage);
		ele_ExtensionCheck.appendChild(ele_KeyUsage);
		
		Element ele_KeyUsageItem = obj_document.createElement("KeyUsageItem");
		ele_KeyUsageItem.setTextContent(strKeyUsageItem);
		ele_KeyUsage.appendChild(ele_KeyUsageItem);
		
		// 3.7 BasicConstraint
		Element ele_BasicConstraint = obj_document.createElement("BasicConstraint");
		ele_BasicConstraint.setAttribute("result", strAttrBasicConst);
		ele_ExtensionCheck.appendChild(ele_BasicConstraint);
		
		Element ele_BasicConstraintItem = obj_document.createElement("BasicConstraintItem");
		ele_BasicConstraintItem.setTextContent(strBasicConstItem);
		ele_BasicConstraint.appendChild(ele_BasicConstraintItem);
		
		// 3.8 Signature Alogrithm and Key Length
		String strAttrCertSignatureCheck = "ddf";
		String strSignatureAlgorithm = "asdf";
		String strKeyLength = "keylength";
		
		Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
		ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
		ele_CrlIssuerValidity.appendChild(ele_CertificateSignatureCheck);
		
		Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
		ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
		ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);
		
		Element ele_KeyLength = obj_document.createElement("KeyLength");
		ele_KeyLength.setTextContent(strKeyLength);
		ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		
		// 3.9 RevocationCheck		
		String strAttrRevocationCheck = "rev";
		String strCrlNumber = "crlnumber";		
		String strIssuerName = "adsfad";
		String strThisUpdate = "asdfa";
		String strNextUpdate = "asdf";

		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		ele_CrlIssuerValidity.appendChild(ele_RevocationCheck);
		
		// 3.10  CRL
		Element ele_CRL = obj_document.createElement("CRL");
		ele_RevocationCheck.appendChild(ele_CRL);
		
		Element ele_CrlNumber = obj_document.createElement("CrlNumber");
		ele_CrlNumber.setTextContent(strCrlNumber);
		ele_CRL.appendChild(ele_CrlNumber);
		
		Element ele_IssuerName = obj_document.createElement("IssuerName");
		ele_IssuerName.setTextContent(strIssuerName);
		ele_CRL.appendChild(ele_IssuerName);
		
		Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
		ele_ThisUpdate.setTextContent(strThisUpdate);
		ele_CRL.appendChild(ele_ThisUpdate);
		
		Element ele_NextUpdate = obj_document.createElement("NextUpdate");
		ele_NextUpdate.setTextContent(strNextUpdate);
		ele_CRL.appendChild(ele_NextUpdate);
			
		String strAttrCrlValidity = "dfa";
		String strAttrCrlSignatureCheck = "asdf";
		String strAttrCrlExpiryCheck = "ads";
		
		Element ele_CrlValidity = obj_document.createElement("CrlValidity");
		ele_CrlValidity.setAttribute("result", strAttrCrlValidity);		
		ele_CRL.appendChild(ele_CrlValidity);
		
		Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
		ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);		
		ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
		
		Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
		ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);		
		ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
		
		// Returned detached; getCertValidityElement appends it inside its own CrlValidity element.
		return ele_CrlIssuerValidity;		
	}
	
	/**
	 * Parses a certificate from a file through IAIK's stream constructor and prints its subject
	 * DN, expiry, start date and serial number, in that order.
	 */
	public static void certificateChecks() {
		X509Certificate obj_certificateChain = null;
		
		try {
			obj_certificateChain=new X509Certificate(new FileInputStream("e:/data/adss_default_admin.cer"));
			// A constructor call either returns an object or throws, so this branch always runs
			// once parsing succeeds; a parse or file error goes to the catch and prints a stack
			// trace.
			if(obj_certificateChain!=null) {
				System.out.println(obj_certificateChain.getSubjectDN().getName());
				System.out.println(obj_certificateChain.getNotAfter());
				System.out.println(obj_certificateChain.getNotBefore());
				System.out.println(obj_certificateChain.getSerialNumber());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Copies the body of an HTTP response into a buffered stream that wraps outstr, then closes
	 * all streams in the finally block; any exception thrown while closing reaches the outer
	 * catch.
	 */
	private void streamBinaryData() {
        String ErrorStr = null;
        ServletOutputStream outstr = null;

        try {
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
            	URL url = new URL("http://scvp-host.example:8777/adss/scvp");
            	URLConnection urlc = url.openConnection();
            	// The buffer is sized from the Content-Length header, so for a header of 2048 one
            	// read can take the whole body; the loop still repeats because a single read may
            	// return fewer bytes.
            	int length = urlc.getContentLength();
        		InputStream in = urlc.getInputStream();
        		bis = new BufferedInputStream(in);
        		bos = new BufferedOutputStream(outstr);
        		byte[] buff = new byte[length];
        		int bytesRead;

        		// Reading stops only at end of stream (-1); each pass writes exactly the bytes
        		// read, so a short read of 1000 out of a 2048-byte buffer writes 1000.
        		while(-1 != (bytesRead=bis.read(buff, 0, buff.length))) {
        			bos.write(buff, 0, bytesRead);
        		}
            }
            catch (Exception e) {
                e.printStackTrace();
                ErrorStr = "Error Streaming the Data";

                outstr.print(ErrorStr);
            }
            finally {
                // The input is closed first; closing bos then flushes its remaining buffered bytes
                // into outstr before outstr itself is flushed and closed.
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (outstr != null) {
                    outstr.flush();
                    outstr.close();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Maps a format key to a MIME type by testing the keys one after another, ignoring case, and
	 * returns the first match. For example, "PDF" gives application/pdf, while "png" gives null
	 * because only the key image_x-png is listed. Any unknown key returns null, and a null
	 * argument throws NullPointerException because equalsIgnoreCase is called on it.
	 */
	private String getMimeType(String format) {
        if (format.equalsIgnoreCase("pdf")) {
            return ("application/pdf");
            }
        if (format.equalsIgnoreCase("audio_basic")) {
            return ("audio/basic");
            }
        if (format.equalsIgnoreCase("audio_wav")) {
            return ("audio/wav");
            }
        if (format.equalsIgnoreCase("image_gif")) {
            return ("image/gif");
            }
        if (format.equalsIgnoreCase("image_jpeg")) {
            return ("image/jpeg");
            }
        if (format.equalsIgnoreCase("image_bmp")) {
            return ("image/bmp");
            }
        if (format.equalsIgnoreCase("image_x-png")) {
            return ("image/x-png");
            }
        if (format.equalsIgnoreCase("msdownload")) {
            return ("application/x-msdownload");
            }
        if (format.equalsIgnoreCase("video_avi")) {
            return ("video/avi");
            }
        if (format.equalsIgnoreCase("video_mpeg")) {
            return ("video/mpeg");
            }
        if (format.equalsIgnoreCase("html")) {
            return ("text/html");
            }
        if (format.equalsIgnoreCase("xml")) {
            return ("text/xml");
            }
        return (null);
    }
	
	/**
	 * Sends the raw bytes of a request file to a local endpoint and prints the response line by
	 * line; failures are printed with a marker prefix that identifies which handler caught them.
	 */
	public static void callServlet() {
		try 
	    {
	        System.out.println("Connecting to Servlet");
	 
	        URL url = new URL("http://localhost:8777/adss/scvp");
	        URLConnection conn = url.openConnection();
	        // Must be set before the connection opens; for HTTP it also turns the request method
	        // from GET into POST so a body can be sent.
	        conn.setDoOutput(true);
	 
	        // Getting the output stream opens the connection; Util.readFile then loads the whole
	        // file into memory, so the body length equals the printed byte count.
	        BufferedOutputStream requestStream = new BufferedOutputStream(conn.getOutputStream());
	        byte[] bArray = Util.readFile("e:/data/SCVPRequest.dat");
	        System.out.println("bytes from dat file "+bArray.length);
	        requestStream.write(bArray);	        
	        // push buffered request bytes to the connection before reading the response
	        requestStream.flush();
	        
	        // Asking for the input stream completes the request and waits for the response; it
	        // must come after the flush, or the buffered body would not be sent. Lines are decoded
	        // with the platform default charset.
	        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        String response;
	 
	        // readLine strips line terminators, so each println prints one response line without
	        // its original ending.
	        while((response = in.readLine()) != null){
	            System.out.println(response);
	        }
	        in.close();
	    }
	    catch(MalformedURLException ex) {
	    	// MalformedURLException is a subclass of IOException, so its handler has to come
	    	// first; Java rejects the reverse order as unreachable code.
	    	System.out.println("######## "+ex);
	        ex.printStackTrace();
	    }
	    catch(IOException ex) {
	    	System.out.println("@@@@@@@@@@@@@@"+ex);
	        ex.printStackTrace();
	    }
	    catch(Exception e) 
	    {   
	    	System.out.println("$$$$$$$$$$$$$$"+e);
	        e.printStackTrace();
	    }
	
		
	}
	
	public static void testdel() throws Exception {
		// The certificate and the ObjectID are created outside the try, so their exceptions go to
		// the caller through the throws clause instead of being printed here.
		X509Certificate obj_certificateChain = new X509Certificate(new FileInputStream("e:/data/adss_default_admin.cer"));
		
		String strObjectID = "digitalSignature";
		ObjectID obj_OID = new ObjectID(strObjectID);
		V3Extension obj_extention = null;
		try {
			System.out.println("objectID  "+obj_OID.getID());
			// The KeyUsage class constant supplies the extension's identifier, and the result is
			// cast to KeyUsage; any exception between here and the print is caught and printed as
			// a stack trace.
			obj_extention = obj_certificateChain.getExtension(KeyUsage.oid);
			KeyUsage obj_keyusage = (KeyUsage)obj_extention;
			obj_keyusage.isSet(1);
			System.out.println("getExtension "+obj_extention);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds KeyUsage extensions from int bit masks, marks one critical, adds it to an empty IAIK
	 * certificate and prints an object identifier from its critical extension set.
	 */
	public void test2() {
		KeyUsage ku = new KeyUsage(64);
		ku.getObjectID().getNameAndID();
		new KeyUsage();		
		System.out.println("ObjectId "+ku.getObjectID().getID());
		
		try {
			new X509Extensions();
			X509Certificate cert = new X509Certificate();
			
	        KeyUsage keyUsage = new KeyUsage(111);
	        keyUsage.setCritical(true);
	        cert.addExtension(keyUsage);
	        
	        cert.getExtensionValue("2.5.29.15");
	        
	        Set set = cert.getCriticalExtensionOIDs();
	        Iterator it = set.iterator();
	        if(it.hasNext()) {
	        	System.out.println("ObjectId "+(String)it.next());
	        } else {
	        	System.out.println("ObjectId null");
	        }	       
	            
	        
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	
	public void scvpRequest() throws Exception{
	}
	
	/**
	 * Serializes an object with standard Java serialization and returns the bytes, which start
	 * with the serialization stream header. obj must implement Serializable, or writeObject throws
	 * NotSerializableException; a null argument is written as a null reference.
	 */
	public static byte[] getBytes(Object obj) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(obj);
        // Flushing and closing before toByteArray pushes any data still buffered in the
        // ObjectOutputStream into bos; closing a ByteArrayOutputStream has no effect, so its bytes
        // stay readable.
        oos.flush();
        oos.close();
        bos.close();
        return bos.toByteArray();
    }
	

}
