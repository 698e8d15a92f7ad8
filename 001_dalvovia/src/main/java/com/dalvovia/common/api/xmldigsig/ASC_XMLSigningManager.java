package com.dalvovia.common.api.xmldigsig;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.signature.ObjectContainer;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Signs an XML document with an enveloped signature (the ds:Signature is appended to the root
 * element) or, when built with an object id, an enveloping one (the root element moves into a
 * ds:Object of that id and the signature becomes the root). Also verifies the first signature of a
 * signed document and returns its signer certificates.
 */
public class ASC_XMLSigningManager
{
	/**
	 * Digest algorithm of new signatures, for every instance (SHA1, SHA224, SHA256, SHA384, SHA512).
	 */
	private static String	m_strDigestAlgorithm	= "SHA256";

	private Document		m_objDocument;
	private String			m_strObjectId;

	static
	{
		Init.init();
	}

	/**
	 * For enveloped signatures, and for verifying.
	 */
	public ASC_XMLSigningManager(Document a_objDocument)
	{
		m_objDocument = a_objDocument;
	}

	/**
	 * For enveloping signatures: the document is signed inside a ds:Object with the given id.
	 */
	public ASC_XMLSigningManager(Document a_objDocument, String a_strObjectId)
	{
		m_objDocument = a_objDocument;
		m_strObjectId = a_strObjectId;
	}

	/**
	 * Sets the digest algorithm of all later signatures; "SHA-256" and "sha256" are both read as
	 * SHA256.
	 */
	public static void setDigestAlgorithm(String a_strDigestAlgorithm)
	{
		m_strDigestAlgorithm = a_strDigestAlgorithm;
	}

	private static String normaliseDigest(String a_strDigest)
	{
		return a_strDigest == null ? "SHA256" : a_strDigest.replace("-", "").toUpperCase();
	}

	/**
	 * Returns the XML-DSig digest method URI of SHA1, SHA224, SHA256, SHA384 or SHA512.
	 */
	public static String getDigestURI(String a_strDigest) throws Exception
	{
		String str_digest = normaliseDigest(a_strDigest);
		if (str_digest.equals("SHA1")) return Constants.ALGO_ID_DIGEST_SHA1;
		if (str_digest.equals("SHA224")) return "http://www.w3.org/2001/04/xmldsig-more#sha224";
		if (str_digest.equals("SHA256")) return "http://www.w3.org/2001/04/xmlenc#sha256";
		if (str_digest.equals("SHA384")) return "http://www.w3.org/2001/04/xmldsig-more#sha384";
		if (str_digest.equals("SHA512")) return "http://www.w3.org/2001/04/xmlenc#sha512";
		throw new Exception("Unsupported digest algorithm: " + a_strDigest);
	}

	/**
	 * Returns the XML-DSig signature method URI of a key algorithm (RSA, EC/ECDSA or DSA) with a
	 * digest; a_bPss picks RSASSA-PSS for RSA keys.
	 */
	public static String getSignatureURI(String a_strKeyAlgorithm, String a_strDigest, boolean a_bPss) throws Exception
	{
		String str_digest = normaliseDigest(a_strDigest);
		String str_key = a_strKeyAlgorithm.toUpperCase();
		if (str_key.equals("RSA"))
		{
			if (a_bPss)
			{
				if (str_digest.equals("SHA1")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA1_MGF1;
				if (str_digest.equals("SHA224")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA224_MGF1;
				if (str_digest.equals("SHA256")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256_MGF1;
				if (str_digest.equals("SHA384")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA384_MGF1;
				if (str_digest.equals("SHA512")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA512_MGF1;
			}
			if (str_digest.equals("SHA1")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA1;
			if (str_digest.equals("SHA224")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA224;
			if (str_digest.equals("SHA256")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256;
			if (str_digest.equals("SHA384")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA384;
			if (str_digest.equals("SHA512")) return XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA512;
		}
		else if (str_key.equals("EC") || str_key.equals("ECDSA"))
		{
			if (str_digest.equals("SHA1")) return XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA1;
			if (str_digest.equals("SHA224")) return XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA224;
			if (str_digest.equals("SHA256")) return XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA256;
			if (str_digest.equals("SHA384")) return XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA384;
			if (str_digest.equals("SHA512")) return XMLSignature.ALGO_ID_SIGNATURE_ECDSA_SHA512;
		}
		else if (str_key.equals("DSA"))
		{
			if (str_digest.equals("SHA1")) return XMLSignature.ALGO_ID_SIGNATURE_DSA;
			if (str_digest.equals("SHA256")) return XMLSignature.ALGO_ID_SIGNATURE_DSA_SHA256;
		}
		throw new Exception("Unsupported signature algorithm: " + a_strKeyAlgorithm + " with " + a_strDigest);
	}

	/**
	 * Signs the document with the key; the certificates go into the KeyInfo, the signer's first.
	 */
	public void sign(PrivateKey a_objPrivateKey, X509Certificate[] a_objCerts) throws Exception
	{
		String str_keyAlgorithm = a_objCerts != null && a_objCerts.length > 0 ? a_objCerts[0].getPublicKey().getAlgorithm() : a_objPrivateKey.getAlgorithm();
		XMLSignature obj_signature = new XMLSignature(m_objDocument, "", getSignatureURI(str_keyAlgorithm, m_strDigestAlgorithm, false),
				Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
		Element obj_root = m_objDocument.getDocumentElement();
		Transforms obj_transforms = new Transforms(m_objDocument);
		if (m_strObjectId != null)
		{
			m_objDocument.removeChild(obj_root);
			m_objDocument.appendChild(obj_signature.getElement());
			ObjectContainer obj_object = new ObjectContainer(m_objDocument);
			obj_object.setId(m_strObjectId);
			obj_object.appendChild(obj_root);
			obj_signature.appendObject(obj_object);
			obj_transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
			obj_signature.addDocument("#" + m_strObjectId, obj_transforms, getDigestURI(m_strDigestAlgorithm));
		}
		else
		{
			obj_root.appendChild(obj_signature.getElement());
			obj_transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
			obj_transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
			obj_signature.addDocument("", obj_transforms, getDigestURI(m_strDigestAlgorithm));
		}
		if (a_objCerts != null)
		{
			for (int i = 0; i < a_objCerts.length; i++)
			{
				obj_signature.addKeyInfo(a_objCerts[i]);
			}
		}
		obj_signature.sign(a_objPrivateKey);
	}

	/**
	 * @return the document as signed (for an enveloping signature the signature is its root)
	 */
	public Document getSignedDocument()
	{
		return m_objDocument;
	}

	private XMLSignature getSignature() throws Exception
	{
		NodeList obj_nodes = m_objDocument.getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature");
		if (obj_nodes.getLength() == 0)
		{
			throw new Exception("XML signature not found");
		}
		return new XMLSignature((Element) obj_nodes.item(0), "");
	}

	/**
	 * Verifies the first signature of the document against its signer certificate.
	 * 
	 * @return true when the signature is valid
	 * @throws Exception when the signature is invalid or cannot be read
	 */
	public boolean verify() throws Exception
	{
		X509Certificate[] arr_certs = getSignerCertificate();
		if (arr_certs.length == 0)
		{
			throw new Exception("Signer certificate not found in XML signature");
		}
		if (!getSignature().checkSignatureValue(arr_certs[0]))
		{
			throw new Exception("XML signature verification failed");
		}
		return true;
	}

	/**
	 * @return the certificates of the first signature's KeyInfo, in document order
	 */
	public iaik.x509.X509Certificate[] getSignerCertificate() throws Exception
	{
		ArrayList lst_certs = new ArrayList();
		KeyInfo obj_keyInfo = getSignature().getKeyInfo();
		if (obj_keyInfo != null)
		{
			for (int i = 0; i < obj_keyInfo.lengthX509Data(); i++)
			{
				X509Data obj_x509Data = obj_keyInfo.itemX509Data(i);
				for (int j = 0; j < obj_x509Data.lengthCertificate(); j++)
				{
					lst_certs.add(new iaik.x509.X509Certificate(obj_x509Data.itemCertificate(j).getX509Certificate()));
				}
			}
		}
		return (iaik.x509.X509Certificate[]) lst_certs.toArray(new iaik.x509.X509Certificate[lst_certs.size()]);
	}
}
