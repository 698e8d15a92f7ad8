/*
 * Signs XML bytes with a private key using the Java XML Digital Signature API and returns the
 * signed document as bytes. createXMLSignature maps a hash name to digest and signature-method
 * URIs and parses the input with bytesToXml. It then builds one Reference, a SignedInfo and a
 * KeyInfo carrying the certificate chain. The Signature goes either inside the root element
 * (enveloped) or around it in an Object (enveloping). After signing, doc2bytes serializes the
 * whole tree, so the output holds the original content together with the signature.
 */
package com.dalvovia.adss.applet.gosign;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This class provides methods to generate XML 
 * signature packet using DOM tree.
 * 
 */
public class ASC_XMLSignatureGenerator 
{

	/**
	 * This method will sign the DOM tree with Enveloping or 
	 * enveloped signature based on another parameter.
	 * @param a_objPvtKey, Private Key (RSA) using for the signing
	 * @param a_objCertificate, User certificate
	 * @param a_byteData, Original bytes of a XML file
	 * @param a_strMechanism, Either Enveloping or enveloped 
	 * @param a_strHashAlgorithm, Hashing algorithm
	 * @return, This will return the bytes of XML signature
	 * @throws Exception
	 */
    public byte[] createXMLSignature (PrivateKey a_objPvtKey, X509Certificate [] a_objCertificate, byte [] a_byteData, String a_strMechanism, String a_strHashAlgorithm) throws Exception 
    {
    	/* Default is SHA1 */
    	String str_hashAlgorithm = "http://www.w3.org/2000/09/xmldsig#sha1";
    	String str_signatureMethod = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
    	// Only "SHA1", "SHA256", "SHA384" and "SHA512" are matched, case-sensitively; any other
    	// name keeps the SHA-1 defaults, and a null name throws a NullPointerException here.
    	if(a_strHashAlgorithm.equals("SHA1"))
    	{
    		str_hashAlgorithm = "http://www.w3.org/2000/09/xmldsig#sha1";
    		str_signatureMethod = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
    	}
    	else
    		if(a_strHashAlgorithm.equals("SHA256"))
    		{
    			str_hashAlgorithm = "http://www.w3.org/2001/04/xmlenc#sha256";
    			str_signatureMethod = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
    		}
    		else
    			if(a_strHashAlgorithm.equals("SHA384"))
    			{
    				str_hashAlgorithm = "http://www.w3.org/2001/04/xmldsig-more#sha384";
    				str_signatureMethod = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384";
    			}
    			else
    				if(a_strHashAlgorithm.equals("SHA512"))
    				{
    					str_hashAlgorithm = "http://www.w3.org/2001/04/xmlenc#sha512";
    					str_signatureMethod = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512";
    				}
    	Document obj_Document = null;
    	// Any parse failure, including a parser that rejects one of the features set in
    	// bytesToXml, is replaced by an Exception with message NOT_XML_FILE, so the original cause
    	// is not passed on.
    	try
    		{
    		obj_Document = this.bytesToXml(a_byteData);
    		}
			catch(Exception ex)
			{
				System.out.println("Input XML file is not in proper format");
				throw new Exception("NOT_XML_FILE");
			}
        	
    	
        
        

        // The DOM mechanism type builds the signature directly into the parsed org.w3c.dom tree.
        XMLSignatureFactory obj_xmlSignatureFactory = XMLSignatureFactory.getInstance("DOM");
        // URI "" references the whole document that holds the signature. The enveloped-signature
        // transform removes the Signature element itself before digesting. For the enveloping
        // mechanism the reference points to the Object with Id "object" and has no transform.
        boolean b_enveloping = ASC_SignatureProcessorFactory.ENVELOPING.equals(a_strMechanism);
        Reference obj_reference = 
        obj_xmlSignatureFactory.newReference(b_enveloping ? "#object" : "", obj_xmlSignatureFactory.newDigestMethod(str_hashAlgorithm, null), 
        b_enveloping ? null : Collections.nCopies(1, obj_xmlSignatureFactory.newTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature", (TransformParameterSpec) null)), null, null);
        KeyInfoFactory obj_keyInfoFactory = obj_xmlSignatureFactory.getKeyInfoFactory();
        
        // This canonicalization is applied to SignedInfo before it is signed; the digest and
        // signature methods both use the hash chosen above.
        SignedInfo obj_signedInfo = obj_xmlSignatureFactory.newSignedInfo
        (
            obj_xmlSignatureFactory.newCanonicalizationMethod
            (
					"http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments", (C14NMethodParameterSpec)null
            ), 
            obj_xmlSignatureFactory.newSignatureMethod
            (
					str_signatureMethod, null
            ),
            Collections.singletonList(obj_reference)
        );
        List obj_certList   = new ArrayList();
        // Every certificate of the array goes into a single X509Data, in array order.
        for(int i=0;i<a_objCertificate.length;i++)
        	obj_certList.add(a_objCertificate[i]);
        
        X509Data obj_X509Data = obj_keyInfoFactory.newX509Data(obj_certList);
        KeyInfo obj_keyInfo = obj_keyInfoFactory.newKeyInfo(Collections.nCopies(1, obj_X509Data));
        DOMSignContext obj_DomSignContext = null;
        XMLSignature obj_XMLSignature = null;
        
        // Enveloped: the Signature is appended as the last child of the root element, which the
        // empty-URI reference with the enveloped transform covers.
        if(a_strMechanism.equals(ASC_SignatureProcessorFactory.ENVELOPED))
        {
        	obj_DomSignContext = new DOMSignContext(a_objPvtKey, obj_Document.getDocumentElement());
            obj_XMLSignature = obj_xmlSignatureFactory.newXMLSignature(obj_signedInfo, obj_keyInfo);
        }
        else if(a_strMechanism.equals(ASC_SignatureProcessorFactory.ENVELOPING))
        {
        	// Enveloping: the root element becomes the content of an Object with Id "object",
        	// matching the reference URI "#object", and the signature is attached to the Document
        	// node.
        	XMLStructure obj_content = new DOMStructure(obj_Document.getDocumentElement());
        	XMLObject obj_xml = obj_xmlSignatureFactory.newXMLObject(Collections.nCopies(1, obj_content), "object", null, null);
            obj_DomSignContext = new DOMSignContext(a_objPvtKey, obj_Document);
            // A prefix keeps the signature's namespace from becoming the default one of the wrapped
            // content, which would change that content once written out.
            obj_DomSignContext.putNamespacePrefix(XMLSignature.XMLNS, "ds");
            obj_XMLSignature = obj_xmlSignatureFactory.newXMLSignature(obj_signedInfo, obj_keyInfo, Collections.nCopies(1, obj_xml), null, null);
        }
        else 
        {
        	// Any other mechanism value attaches the signature to the Document node while keeping
        	// the enveloped-style reference built above.
        	obj_DomSignContext = new DOMSignContext(a_objPvtKey, obj_Document);
        	obj_XMLSignature = obj_xmlSignatureFactory.newXMLSignature(obj_signedInfo, obj_keyInfo);
        }
        
        
        // Computes the reference digest, signs the canonicalized SignedInfo with the private key
        // and inserts the Signature element at the place set by the sign context.
        obj_XMLSignature.sign(obj_DomSignContext);
        // Serializes the whole, now modified, document; the result is null if the transform fails.
        return doc2bytes(obj_Document);
    }
	private Document bytesToXml(byte [] xml) throws SAXException, ParserConfigurationException, IOException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness lets the DOM signing code and the later output keep each element's
		// namespace.
		factory.setNamespaceAware(true);
		// Do not resolve external entities or DTDs from the input document
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// Parses the bytes in memory; malformed XML throws SAXException to the caller.
		return builder.parse(new ByteArrayInputStream(xml));
		
	}
	
	/**
	 * Runs an identity Transformer with default output settings over the node; transformer errors
	 * are printed and yield null rather than an exception.
	 */
	private byte[] doc2bytes(Node node) 
    {
        try
        {
            Source source = new DOMSource(node);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Result result = new StreamResult(out);
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            transformer.transform(source, result);
            return out.toByteArray();
            
        } 
        catch (TransformerConfigurationException e) 
        {
			e.printStackTrace();
		}
        catch(TransformerException e)
        {
        	e.printStackTrace();
        }
        return null;
    }
}
