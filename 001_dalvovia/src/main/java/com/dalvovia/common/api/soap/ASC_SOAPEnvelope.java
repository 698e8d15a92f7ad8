package com.dalvovia.common.api.soap;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A SOAP envelope holding one body element. It is read from a stream or built with setBody, and
 * written with publish. When signing credentials are set, publish signs the body content in the
 * chosen signing mode (enveloped by default, enveloping, or detached with the signature in the SOAP
 * header). A received envelope can be checked with isEnvelopedSigned and verifyEnvelopedDocument,
 * and its body content is handed out without the signature by getEnvelopedDocument.
 */
public class ASC_SOAPEnvelope
{
	public static final String SOAP_VERSION_1_1 = "1.1";
	public static final String SOAP_VERSION_1_2 = "1.2";
	
	public static final String SIGNING_MODE_ENVELOPED = "ENVELOPED";
	public static final String SIGNING_MODE_ENVELOPING = "ENVELOPING";
	public static final String SIGNING_MODE_DETACHED = "DETACHED";
	
	public static final String SOAP_1_1_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String SOAP_1_2_NAMESPACE = "http://www.w3.org/2003/05/soap-envelope";
	
	private static final String SOAP_PREFIX = "SOAP";
	private static final String BODY_ID = "SOAP-Body";
	private static final String OBJECT_ID = "SOAP-Content";
	
	private String m_strSoapVersion = SOAP_VERSION_1_1;
	private String m_strSigningMode = SIGNING_MODE_ENVELOPED;
	
	private ASC_SOAPHeader m_objSoapHeader = null;
	private ASC_SOAPBody m_objSoapBody = null;
	
	private PrivateKey m_objSigningKey = null;
	private X509Certificate[] m_objSigningCerts = null;
	private String m_strHashAlgorithm = null;
	private boolean m_bSign = true;
	
	/**
	 * Creates an empty envelope; the body is set with setBody.
	 */
	public ASC_SOAPEnvelope()
	{
	}
	
	/**
	 * Reads a SOAP envelope (version 1.1 or 1.2) from the stream. The first element child of the
	 * SOAP Body becomes the body element.
	 * 
	 * @param a_objInputStream	stream holding the SOAP message
	 * @throws Exception		if the stream holds no SOAP envelope or an empty body
	 */
	public ASC_SOAPEnvelope( InputStream a_objInputStream ) throws Exception
	{
		Document obj_doc = newDocumentBuilderFactory().newDocumentBuilder().parse( a_objInputStream );
		
		Element obj_envelope = obj_doc.getDocumentElement();
		if ( obj_envelope == null || !"Envelope".equals( obj_envelope.getLocalName() ) )
			throw new ASC_SOAPException( "SOAP Envelope not found" );
		
		if ( SOAP_1_2_NAMESPACE.equals( obj_envelope.getNamespaceURI() ) )
			m_strSoapVersion = SOAP_VERSION_1_2;
		
		Element obj_body = null;
		for ( Element obj_child : getChildElements( obj_envelope ) )
		{
			if ( "Header".equals( obj_child.getLocalName() ) )
				m_objSoapHeader = new ASC_SOAPHeader( obj_child );
			else if ( "Body".equals( obj_child.getLocalName() ) )
				obj_body = obj_child;
		}
		
		if ( obj_body == null )
			throw new ASC_SOAPException( "SOAP Body not found" );
		
		List<Element> list_content = getChildElements( obj_body );
		if ( list_content.isEmpty() )
			throw new ASC_SOAPException( "SOAP Body is empty" );
		
		m_objSoapBody = new ASC_SOAPBody( list_content.get( 0 ) );
	}
	
	public ASC_SOAPBody getBody()
	{
		return m_objSoapBody;
	}
	
	public void setBody( ASC_SOAPBody a_objSoapBody )
	{
		m_objSoapBody = a_objSoapBody;
	}
	
	/**
	 * Sets the SOAP version used by publish, SOAP_VERSION_1_1 (default) or SOAP_VERSION_1_2.
	 */
	public void setSoapVersion( String a_strSoapVersion )
	{
		m_strSoapVersion = SOAP_VERSION_1_2.equals( a_strSoapVersion ) ? SOAP_VERSION_1_2 : SOAP_VERSION_1_1;
	}
	
	/**
	 * Sets how publish signs the body: SIGNING_MODE_ENVELOPED (default), SIGNING_MODE_ENVELOPING
	 * or SIGNING_MODE_DETACHED.
	 */
	public void setSigningMode( String a_strSigningMode )
	{
		m_strSigningMode = a_strSigningMode == null ? SIGNING_MODE_ENVELOPED : a_strSigningMode;
	}
	
	/**
	 * Sets the key and certificate chain publish signs with.
	 * 
	 * @param a_objPrivateKey		signing key
	 * @param a_objCerts			certificate chain, signer certificate first
	 * @param a_strHashAlgorithm	digest algorithm such as SHA256 or SHA-512; null selects SHA-256
	 */
	public void setSigningCredentials( PrivateKey a_objPrivateKey, X509Certificate[] a_objCerts, String a_strHashAlgorithm )
	{
		m_objSigningKey = a_objPrivateKey;
		m_objSigningCerts = a_objCerts;
		m_strHashAlgorithm = a_strHashAlgorithm;
	}
	
	/**
	 * Sets whether publish signs the body when signing credentials are set (default true).
	 */
	public void isSigned( boolean a_bSign )
	{
		m_bSign = a_bSign;
	}
	
	/**
	 * Writes the envelope, signing the body content when signing credentials are set.
	 */
	public void publish( OutputStream a_objOutputStream ) throws Exception
	{
		if ( m_objSoapBody == null )
			throw new ASC_SOAPException( "SOAP Body not set" );
		
		String str_namespace = SOAP_VERSION_1_2.equals( m_strSoapVersion ) ? SOAP_1_2_NAMESPACE : SOAP_1_1_NAMESPACE;
		
		Document obj_doc = newDocument();
		
		Element obj_envelope = obj_doc.createElementNS( str_namespace, SOAP_PREFIX + ":Envelope" );
		obj_envelope.setAttributeNS( "http://www.w3.org/2000/xmlns/", "xmlns:" + SOAP_PREFIX, str_namespace );
		obj_doc.appendChild( obj_envelope );
		
		Element obj_header = null;
		if ( m_objSoapHeader != null && m_objSoapHeader.getHeaderElement() != null )
		{
			obj_header = (Element) obj_doc.importNode( m_objSoapHeader.getHeaderElement(), true );
			obj_envelope.appendChild( obj_header );
		}
		
		Element obj_body = obj_doc.createElementNS( str_namespace, SOAP_PREFIX + ":Body" );
		obj_envelope.appendChild( obj_body );
		
		Element obj_content;
		if ( m_objSoapBody.getBodyElement() != null )
		{
			obj_content = (Element) obj_doc.importNode( m_objSoapBody.getBodyElement(), true );
		}
		else
		{
			ASC_SOAPFault obj_fault = m_objSoapBody.getFault();
			obj_fault.setSOAPVersion( m_strSoapVersion );
			obj_content = (Element) obj_doc.importNode( obj_fault.getDocument().getDocumentElement(), true );
		}
		
		if ( m_bSign && m_objSigningKey != null && m_objSigningCerts != null && m_objSigningCerts.length > 0 )
		{
			if ( SIGNING_MODE_ENVELOPING.equalsIgnoreCase( m_strSigningMode ) )
			{
				obj_body.appendChild( signEnveloping( obj_doc, obj_content ) );
			}
			else if ( SIGNING_MODE_DETACHED.equalsIgnoreCase( m_strSigningMode ) )
			{
				obj_body.appendChild( obj_content );
				if ( obj_header == null )
				{
					obj_header = obj_doc.createElementNS( str_namespace, SOAP_PREFIX + ":Header" );
					obj_envelope.insertBefore( obj_header, obj_body );
				}
				signDetached( obj_body, obj_header );
			}
			else
			{
				obj_body.appendChild( signEnveloped( obj_doc, obj_content ) );
			}
		}
		else
		{
			obj_body.appendChild( obj_content );
		}
		
		Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
		obj_transformer.transform( new DOMSource( obj_doc ), new StreamResult( a_objOutputStream ) );
		a_objOutputStream.flush();
	}
	
	/**
	 * Tells whether the received body carries an XML signature: enveloped inside the body element,
	 * enveloping (the body element is the signature) or detached in the SOAP header.
	 */
	public boolean isEnvelopedSigned()
	{
		return findSignature() != null;
	}
	
	/**
	 * Verifies the signature of the received body and returns the certificates of its KeyInfo,
	 * signer certificate first.
	 * 
	 * @throws Exception	if there is no signature, it carries no certificate or it does not verify
	 */
	public X509Certificate[] verifyEnvelopedDocument() throws Exception
	{
		Element obj_signature = findSignature();
		if ( obj_signature == null )
			throw new ASC_SOAPException( "SOAP Body is not signed" );
		
		// Enveloped signatures are checked on a copy of the body element standing as its own
		// document, the same form they were created in. The others must reference exactly the
		// element whose content is handed out: the ds:Object of an enveloping signature, the SOAP
		// Body of a detached one.
		Element obj_signedTarget = null;
		if ( obj_signature.getParentNode() == m_objSoapBody.getBodyElement() )
		{
			Document obj_doc = newDocument();
			obj_doc.appendChild( obj_doc.importNode( m_objSoapBody.getBodyElement(), true ) );
			obj_signature = getSignatureChild( obj_doc.getDocumentElement() );
		}
		else
		{
			obj_signedTarget = obj_signature == m_objSoapBody.getBodyElement() ? getSignedObject( obj_signature ) 
					: (Element) m_objSoapBody.getBodyElement().getParentNode();
			if ( obj_signedTarget == null )
				throw new ASC_SOAPException( "SOAP Body signature holds no signed content" );
			registerIds( obj_signature.getOwnerDocument().getDocumentElement() );
		}
		
		X509CertificateSelector obj_selector = new X509CertificateSelector();
		DOMValidateContext obj_context = new DOMValidateContext( obj_selector, obj_signature );
		XMLSignature obj_xmlSignature = XMLSignatureFactory.getInstance( "DOM" ).unmarshalXMLSignature( obj_context );
		
		List<?> list_references = obj_xmlSignature.getSignedInfo().getReferences();
		String str_expectedUri = obj_signedTarget == null ? "" : "#" + obj_signedTarget.getAttributeNS( null, "Id" );
		if ( list_references.size() != 1 || !str_expectedUri.equals( ( (Reference) list_references.get( 0 ) ).getURI() )
				|| ( obj_signedTarget != null && countIds( obj_signedTarget.getOwnerDocument().getDocumentElement(), str_expectedUri.substring( 1 ) ) != 1 ) )
			throw new ASC_SOAPException( "SOAP Body signature does not cover the SOAP Body content" );
		
		if ( !obj_xmlSignature.validate( obj_context ) )
			throw new ASC_SOAPException( "SOAP Body signature verification failed" );
		
		return obj_selector.getCertificates();
	}
	
	/**
	 * Returns the body content as a document of its own, without the XML signature: for an
	 * enveloping signature this is the signed content it holds.
	 * 
	 * @throws IllegalStateException	if the body cannot be copied
	 */
	public Document getEnvelopedDocument()
	{
		try
		{
			return copyEnvelopedDocument();
		}
		catch ( Exception ex )
		{
			throw new IllegalStateException( "Failed to extract the SOAP Body content : " + ex.getMessage(), ex );
		}
	}
	
	private Document copyEnvelopedDocument() throws Exception
	{
		Element obj_content = m_objSoapBody.getBodyElement();
		if ( obj_content == null )
			return m_objSoapBody.getFault().getDocument();
		
		if ( isSignatureElement( obj_content ) )
		{
			Element obj_object = getSignedObject( obj_content );
			if ( obj_object != null )
				obj_content = getChildElements( obj_object ).get( 0 );
		}
		
		Document obj_doc = newDocument();
		Element obj_root = (Element) obj_doc.importNode( obj_content, true );
		obj_doc.appendChild( obj_root );
		
		Element obj_signature = getSignatureChild( obj_root );
		if ( obj_signature != null )
			obj_root.removeChild( obj_signature );
		
		return obj_doc;
	}
	
	private Element signEnveloped( Document a_objDoc, Element a_objContent ) throws Exception
	{
		// signed as a document of its own so the reference "" covers exactly the body element
		Document obj_doc = newDocument();
		Element obj_root = (Element) obj_doc.importNode( a_objContent, true );
		obj_doc.appendChild( obj_root );
		
		XMLSignatureFactory obj_factory = XMLSignatureFactory.getInstance( "DOM" );
		List<Transform> list_transforms = new ArrayList<Transform>();
		list_transforms.add( obj_factory.newTransform( Transform.ENVELOPED, (TransformParameterSpec) null ) );
		list_transforms.add( obj_factory.newTransform( CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null ) );
		Reference obj_reference = obj_factory.newReference( "", obj_factory.newDigestMethod( getDigestUri(), null ), list_transforms, null, null );
		
		XMLSignature obj_signature = obj_factory.newXMLSignature( newSignedInfo( obj_factory, obj_reference ), newKeyInfo( obj_factory ) );
		obj_signature.sign( new DOMSignContext( m_objSigningKey, obj_root ) );
		
		return (Element) a_objDoc.importNode( obj_root, true );
	}
	
	private Element signEnveloping( Document a_objDoc, Element a_objContent ) throws Exception
	{
		Document obj_doc = newDocument();
		XMLSignatureFactory obj_factory = XMLSignatureFactory.getInstance( "DOM" );
		
		Node obj_payload = obj_doc.importNode( a_objContent, true );
		XMLObject obj_object = obj_factory.newXMLObject( Collections.singletonList( new DOMStructure( obj_payload ) ), OBJECT_ID, null, null );
		
		List<Transform> list_transforms = Collections.singletonList( obj_factory.newTransform( CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null ) );
		Reference obj_reference = obj_factory.newReference( "#" + OBJECT_ID, obj_factory.newDigestMethod( getDigestUri(), null ), list_transforms, null, null );
		
		XMLSignature obj_signature = obj_factory.newXMLSignature( newSignedInfo( obj_factory, obj_reference ), newKeyInfo( obj_factory ), 
				Collections.singletonList( obj_object ), null, null );
		obj_signature.sign( new DOMSignContext( m_objSigningKey, obj_doc ) );
		
		return (Element) a_objDoc.importNode( obj_doc.getDocumentElement(), true );
	}
	
	private void signDetached( Element a_objBody, Element a_objHeader ) throws Exception
	{
		a_objBody.setAttributeNS( null, "Id", BODY_ID );
		a_objBody.setIdAttributeNS( null, "Id", true );
		
		XMLSignatureFactory obj_factory = XMLSignatureFactory.getInstance( "DOM" );
		List<Transform> list_transforms = Collections.singletonList( obj_factory.newTransform( CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null ) );
		Reference obj_reference = obj_factory.newReference( "#" + BODY_ID, obj_factory.newDigestMethod( getDigestUri(), null ), list_transforms, null, null );
		
		XMLSignature obj_signature = obj_factory.newXMLSignature( newSignedInfo( obj_factory, obj_reference ), newKeyInfo( obj_factory ) );
		obj_signature.sign( new DOMSignContext( m_objSigningKey, a_objHeader ) );
	}
	
	private SignedInfo newSignedInfo( XMLSignatureFactory a_objFactory, Reference a_objReference ) throws Exception
	{
		return a_objFactory.newSignedInfo( 
				a_objFactory.newCanonicalizationMethod( CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null ),
				a_objFactory.newSignatureMethod( getSignatureUri(), null ), 
				Collections.singletonList( a_objReference ) );
	}
	
	private KeyInfo newKeyInfo( XMLSignatureFactory a_objFactory )
	{
		KeyInfoFactory obj_keyInfoFactory = a_objFactory.getKeyInfoFactory();
		List<X509Certificate> list_certs = new ArrayList<X509Certificate>();
		Collections.addAll( list_certs, m_objSigningCerts );
		return obj_keyInfoFactory.newKeyInfo( Collections.singletonList( obj_keyInfoFactory.newX509Data( list_certs ) ) );
	}
	
	private String getHashName()
	{
		return m_strHashAlgorithm == null ? "SHA256" : m_strHashAlgorithm.replace( "-", "" ).trim().toUpperCase();
	}
	
	private String getDigestUri() throws ASC_SOAPException
	{
		switch ( getHashName() )
		{
			case "SHA1": return DigestMethod.SHA1;
			case "SHA224": return DigestMethod.SHA224;
			case "SHA256": return DigestMethod.SHA256;
			case "SHA384": return DigestMethod.SHA384;
			case "SHA512": return DigestMethod.SHA512;
			default: throw new ASC_SOAPException( "Unsupported hash algorithm : " + m_strHashAlgorithm );
		}
	}
	
	private String getSignatureUri() throws ASC_SOAPException
	{
		String str_hash = getHashName();
		String str_keyAlgorithm = m_objSigningKey.getAlgorithm();
		
		if ( "EC".equalsIgnoreCase( str_keyAlgorithm ) || "ECDSA".equalsIgnoreCase( str_keyAlgorithm ) )
		{
			switch ( str_hash )
			{
				case "SHA1": return SignatureMethod.ECDSA_SHA1;
				case "SHA224": return SignatureMethod.ECDSA_SHA224;
				case "SHA256": return SignatureMethod.ECDSA_SHA256;
				case "SHA384": return SignatureMethod.ECDSA_SHA384;
				case "SHA512": return SignatureMethod.ECDSA_SHA512;
			}
		}
		else if ( "DSA".equalsIgnoreCase( str_keyAlgorithm ) )
		{
			switch ( str_hash )
			{
				case "SHA1": return SignatureMethod.DSA_SHA1;
				case "SHA256": return SignatureMethod.DSA_SHA256;
			}
		}
		else
		{
			switch ( str_hash )
			{
				case "SHA1": return SignatureMethod.RSA_SHA1;
				case "SHA224": return SignatureMethod.RSA_SHA224;
				case "SHA256": return SignatureMethod.RSA_SHA256;
				case "SHA384": return SignatureMethod.RSA_SHA384;
				case "SHA512": return SignatureMethod.RSA_SHA512;
			}
		}
		throw new ASC_SOAPException( "Unsupported signature algorithm : " + str_keyAlgorithm + " with " + m_strHashAlgorithm );
	}
	
	/*
	 * The signature of the received body: the body element itself (enveloping), its ds:Signature
	 * child (enveloped) or a ds:Signature child of the SOAP header (detached).
	 */
	private Element findSignature()
	{
		Element obj_content = null;
		try
		{
			obj_content = m_objSoapBody == null ? null : m_objSoapBody.getBodyElement();
		}
		catch ( Exception ex )
		{
		}
		if ( obj_content == null )
			return null;
		
		if ( isSignatureElement( obj_content ) )
			return obj_content;
		
		Element obj_signature = getSignatureChild( obj_content );
		if ( obj_signature != null )
			return obj_signature;
		
		if ( m_objSoapHeader != null && m_objSoapHeader.getHeaderElement() != null )
			return getSignatureChild( m_objSoapHeader.getHeaderElement() );
		
		return null;
	}
	
	/*
	 * The first ds:Object of an enveloping signature that holds an element: the signed content.
	 */
	private static Element getSignedObject( Element a_objSignature )
	{
		for ( Element obj_child : getChildElements( a_objSignature ) )
		{
			if ( "Object".equals( obj_child.getLocalName() ) && XMLSignature.XMLNS.equals( obj_child.getNamespaceURI() ) 
					&& !getChildElements( obj_child ).isEmpty() )
				return obj_child;
		}
		return null;
	}
	
	private static int countIds( Element a_objElement, String a_strId )
	{
		int i_count = a_strId.equals( a_objElement.getAttributeNS( null, "Id" ) ) ? 1 : 0;
		for ( Element obj_child : getChildElements( a_objElement ) )
			i_count += countIds( obj_child, a_strId );
		return i_count;
	}
	
	private static Element getSignatureChild( Element a_objElement )
	{
		for ( Element obj_child : getChildElements( a_objElement ) )
		{
			if ( isSignatureElement( obj_child ) )
				return obj_child;
		}
		return null;
	}
	
	private static boolean isSignatureElement( Element a_objElement )
	{
		return "Signature".equals( a_objElement.getLocalName() ) && XMLSignature.XMLNS.equals( a_objElement.getNamespaceURI() );
	}
	
	/*
	 * Marks every "Id" attribute under the element as an XML ID, so same-document references of
	 * detached and enveloping signatures resolve.
	 */
	private static void registerIds( Element a_objElement )
	{
		if ( a_objElement.hasAttributeNS( null, "Id" ) )
			a_objElement.setIdAttributeNS( null, "Id", true );
		
		for ( Element obj_child : getChildElements( a_objElement ) )
			registerIds( obj_child );
	}
	
	private static List<Element> getChildElements( Element a_objElement )
	{
		List<Element> list_elements = new ArrayList<Element>();
		NodeList obj_children = a_objElement.getChildNodes();
		for ( int i = 0; i < obj_children.getLength(); i++ )
		{
			if ( obj_children.item( i ).getNodeType() == Node.ELEMENT_NODE )
				list_elements.add( (Element) obj_children.item( i ) );
		}
		return list_elements;
	}
	
	private static Document newDocument() throws Exception
	{
		return newDocumentBuilderFactory().newDocumentBuilder().newDocument();
	}
	
	/*
	 * A namespace aware parser of the JDK that refuses DTDs, so external entities are never read.
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() throws Exception
	{
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
		obj_factory.setNamespaceAware( true );
		obj_factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
		return obj_factory;
	}
	
	/*
	 * Takes the verification key from the first certificate of the signature's X509Data and keeps
	 * all of its certificates.
	 */
	private static class X509CertificateSelector extends KeySelector
	{
		private X509Certificate[] m_objCertificates = null;
		
		@Override
		public KeySelectorResult select( KeyInfo a_objKeyInfo, Purpose a_objPurpose, AlgorithmMethod a_objMethod, XMLCryptoContext a_objContext )
				throws KeySelectorException
		{
			if ( a_objKeyInfo != null )
			{
				for ( Object obj_info : a_objKeyInfo.getContent() )
				{
					if ( obj_info instanceof X509Data )
					{
						List<X509Certificate> list_certs = new ArrayList<X509Certificate>();
						for ( Object obj_data : ( (X509Data) obj_info ).getContent() )
						{
							if ( obj_data instanceof X509Certificate )
								list_certs.add( (X509Certificate) obj_data );
						}
						if ( !list_certs.isEmpty() )
						{
							m_objCertificates = list_certs.toArray( new X509Certificate[0] );
							final PublicKey obj_key = m_objCertificates[0].getPublicKey();
							return new KeySelectorResult()
							{
								public Key getKey()
								{
									return obj_key;
								}
							};
						}
					}
				}
			}
			throw new KeySelectorException( "No X.509 certificate found in the signature KeyInfo" );
		}
		
		X509Certificate[] getCertificates()
		{
			return m_objCertificates;
		}
	}
}
