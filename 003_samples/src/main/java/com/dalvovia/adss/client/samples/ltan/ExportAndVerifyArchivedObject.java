package com.dalvovia.adss.client.samples.ltan;

import com.dalvovia.adss.client.api.ltan.ArchivingRequest;
import com.dalvovia.adss.client.api.ltan.ArchivingResponse;
import com.dalvovia.adss.client.api.util.Util;

import java.io.ByteArrayOutputStream;
import java.security.Security;
import java.util.Properties;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.bouncycastle.asn1.tsp.MessageImprint;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.encoders.Hex;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This sample client allow you to test the Long-Term Archiving & Notary Service of ADSS Server. You can export the existing archived object from
 * the Long-Term storage along with its Evidence Record XML. The received response is then verified using Bouncy Castle API.
 *
 */
public class ExportAndVerifyArchivedObject {
	/**
	 * Exports one archived object by reference, then checks each archive timestamp in the Evidence
	 * Record and compares the exported data with the hash recorded at archiving.
	 */
	public static void main(String[] args) throws Exception
	{
		// Both the reference and the server address are required; the sample exits with status 0
		// when either is missing.
		if(args.length < 2)
		{
			System.out.println("Insufficient Command Line parameters");
			System.out.println("Usage: ");
			System.out.println("args[0] - Reference Id to export");
			System.out.println("args[1] - ADSS Server Address like http://localhost:8777");
			System.exit(0);
		}
		// Bouncy Castle is registered before any timestamp token is parsed or digest computed.
		Security.addProvider(new BouncyCastleProvider());
		
		ArchivingRequest archivingRequest = new ArchivingRequest("samples_test_client",ArchivingRequest.SERVICE_TYPE_EXPORT, "Service-ID");
		
		// Set the unique reference that was initially provided at the time of archiving
		archivingRequest.setReference(args[0]);

		//send request
		ArchivingResponse archivingResponse = (ArchivingResponse) archivingRequest.send(args[1]+ "/adss/ltap");
		
		// check the response
		if(archivingResponse.isSuccessful())
		{
			// extract the input XML that was used to generate Evidence Record XML
			Node ersInputDataNode = archivingResponse.getErsInputXML();			
			
			// canonicalize the input XML that was used to generate Evidence Record XML
			byte[] ersInputDataBytes = canonicalizeErsElement(ersInputDataNode);
			// ArchiveTimeStamp elements come back at any depth in document order, and the chain
			// check below depends on that order.
			NodeList archiveTimeStampNodeList = getArchiveTimeStampElements(archivingResponse.getMetaItems("default_reference"));
			TimeStampToken timeStampToken = null;
			// Each token is checked against its predecessor. Token 1 covers the canonical ERS
			// input; token n covers the canonical content of ArchiveTimeStamp element n-1. With
			// three elements, token 3 is checked against element index 1.
			for(int i=0;i<archiveTimeStampNodeList.getLength();i++) {
				Element el_archiveTimeStamp = (Element) archiveTimeStampNodeList.item(i);
				timeStampToken = getTimeStampToken(el_archiveTimeStamp);				
				// The token's signature is checked with the signer certificate the token carries, as
				// the SDK's TspRequest checks a timestamp reply; a token that fails ends the run.
				X509CertificateHolder tsaCertificate = (X509CertificateHolder) timeStampToken.getCertificates().getMatches(timeStampToken.getSID()).iterator().next();
				timeStampToken.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(tsaCertificate));
				MessageImprint messageImprint = (timeStampToken.getTimeStampInfo().toASN1Structure()).getMessageImprint();
				String timestampDigest = Hex.toHexString(messageImprint.getHashedMessage());
				String ersInputXMLDigest="";
				if(i==0) {					
					// SHA-256 is fixed here, so a match is only possible when the timestamp
					// imprint was made with SHA-256.
					ersInputXMLDigest = Hex.toHexString(Util.computeDigest("SHA256", ersInputDataBytes));
					System.out.println("Digest in timestamp token "+(i+1)+" verifying with the archived object digest");
				}				
				else {
					Node archiveTimeStampElement = archiveTimeStampNodeList.item(i-1);
					// Only the previous element's child nodes are digested, not its own start and
					// end tags.
					ersInputDataBytes = canonicalizeErsElement(archiveTimeStampElement);
					ersInputXMLDigest = Hex.toHexString(Util.computeDigest("SHA256", ersInputDataBytes));
					System.out.println("Digest in timestamp token "+(i+1)+" verifying with the "+i+" ArchiveTimestamp element digest ");
				}
				
				// Both digests are hex strings, so case is ignored when comparing them.
				if(ersInputXMLDigest.equalsIgnoreCase(timestampDigest)) {
					System.out.println("Digest verified");
				} else{
					System.out.println("Invalid Digest");
				}
			}
			// check if the archived object is same that was archived
			String hexArchiveData = Hex.toHexString(Util.computeDigest("SHA1", archivingResponse.getData()));
			// The first "data" element of the ERS input is decoded and compared with a SHA-1
			// digest of the exported bytes. A different algorithm on either side never matches.
			String hexArchiveDataHash = Hex.toHexString(Util.decode(getElementValue((Document)ersInputDataNode, "data")));
			if(hexArchiveData.equalsIgnoreCase(hexArchiveDataHash)) {
				System.out.println("Archived object state unchanged since archived");
			} else{
				System.out.println("Archived object state changed after archived");
			}
		}
		
		}
	
	/**
	 * Reads the Evidence Record from the response meta items, decodes it and parses it into a DOM
	 * document.
	 */
	private static NodeList getArchiveTimeStampElements(Properties propMetaItems) throws Exception {
		String base64ERS = propMetaItems.getProperty(ArchivingResponse.VERIFICATION_RESPONSE_EVIDENCE_RECORD);
		Document doc_ers = Util.createDocument(Util.decode(base64ERS));
		return doc_ers.getElementsByTagName("ArchiveTimeStamp");
	}
	
	/**
	 * Only the first matching element is read. With no match, item(0) is null and getTextContent
	 * throws NullPointerException.
	 */
	private static String getElementValue(Document a_objDocument, String a_strElementName) throws Exception {
		NodeList nodeList = a_objDocument.getElementsByTagName(a_strElementName);
		return nodeList.item(0).getTextContent();
	}
	
	/**
	 * Utility method to canonicalize the child nodes of the given node, e.g. the input XML data that was used
	 * to generate Evidence Record XML, so that its digest can be compared at the time of verification
	 */
	private static byte[] canonicalizeErsElement(Node a_objElement) throws Exception
	{
		// The XML security library must be initialised before a Canonicalizer is obtained.
		Init.init();
		
		// Inclusive C14N 1.0 without comments. The digest only matches when the server
		// canonicalised with the same method.
		Canonicalizer c14n = Canonicalizer.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
		NodeList nl = a_objElement.getChildNodes();
		int length = nl.getLength();
		ByteArrayOutputStream c14nValue = new ByteArrayOutputStream();
		// Children are canonicalised one after another into one buffer. A node with no children
		// gives an empty array.
		for (int i = 0; i < length; i++) {
			c14n.canonicalizeSubtree(nl.item(i), c14nValue);
		}
		return c14nValue.toByteArray();

	}
	
	/**
	 * Returns the token from the first TimeStamp descendant, or null when there is none.
	 */
	private static TimeStampToken getTimeStampToken(Element el_archiveTimeStamp) throws Exception
	{
		NodeList lst_archiveTimeStampChildrens = el_archiveTimeStamp.getElementsByTagName("TimeStamp");
		if(lst_archiveTimeStampChildrens != null && lst_archiveTimeStampChildrens.getLength() > 0)
		{
			Element el_timeStamp = (Element) lst_archiveTimeStampChildrens.item(0);
			byte[] byteArr_timeStampToken = Util.decode(el_timeStamp.getTextContent());
			// The decoded bytes must be CMS SignedData holding a timestamp; otherwise one of these
			// constructors throws.
			CMSSignedData signature = new CMSSignedData(byteArr_timeStampToken);
			return new TimeStampToken(signature);
		}
		return null;
	}
}
