/*
 * Builds a CMS SignedData around a document and adds one signer whose signed attributes hold the
 * content type and a digest of that content. The constructor chooses embedded or detached content
 * and stores the digest name. sign then fills in the certificates and the SignerInfo, and
 * getSignedData returns the structure, so sign must run before the result is encoded.
 */
package com.dalvovia.adss.service.signing.core.engine.file;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.cms.IssuerAndSerialNumber;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.x509.X509Certificate;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.ArrayList;

public class ASC_CmsSigningManager {

	private byte[] m_byteArrDocument;
	private SignedData m_objSignedData;
	private String m_strDigestAlgo = "SHA1";
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	public ASC_CmsSigningManager(byte[] a_byteArrDocument, String a_strSignatureType, String a_strDigestAlgo) {
		m_byteArrDocument = a_byteArrDocument;

		// Type names are compared case-sensitively, and only ENVELOPING and DETACHED build a
		// SignedData.
		if (a_strSignatureType.equals("ENVELOPING"))
		{
			m_objSignedData = new SignedData(m_byteArrDocument, SignedData.IMPLICIT);
		} 
		else if (a_strSignatureType.equals("DETACHED")) 
		{
			m_objSignedData = new SignedData(m_byteArrDocument, SignedData.EXPLICIT);
		}
		m_strDigestAlgo = a_strDigestAlgo;
	}

	public boolean sign(PrivateKey a_objPrivateKey, X509Certificate[] a_certSignerChain) {
		boolean b_signSuccess = true;
		try {
			// The whole chain is embedded, but only its first entry identifies the signer, so the
			// chain must start with the signer's certificate. An empty array throws, is caught
			// below and yields false.
			m_objSignedData.setCertificates(a_certSignerChain);
			// Java evaluates arguments left to right, so getDigestAlgorithm rejects an unsupported
			// pairing of digest and key before the signature AlgorithmID is built.
			SignerInfo m_objSignerInfo = new SignerInfo(
					new IssuerAndSerialNumber(a_certSignerChain[0]),
					getDigestAlgorithm(a_objPrivateKey.getAlgorithm()),
					ASC_Util.convertToAlgorithmID(m_strDigestAlgo, a_objPrivateKey.getAlgorithm()),
					a_objPrivateKey);

			Attribute[] attributes = null;
			ArrayList obj_alAttributes = new ArrayList();

			obj_alAttributes.add(new Attribute(ObjectID.contentType,
					new ASN1Object[] { ObjectID.cms_data }));

			// The same digest name given to the constructor is used here; for example, SHA256
			// yields 32 bytes, matching the digest AlgorithmID placed in the SignerInfo.
			byte[] ba_md = ((MessageDigest.getInstance(m_strDigestAlgo))
					.digest(m_objSignedData.getContent()));

			obj_alAttributes.add(new Attribute(ObjectID.messageDigest,
					new ASN1Object[] { new OCTET_STRING(ba_md) }));

			attributes = new Attribute[obj_alAttributes.size()];

			for (int i = 0; i < obj_alAttributes.size(); i++) {
				attributes[i] = (Attribute) obj_alAttributes.get(i);
			}

			m_objSignerInfo.addSignedAttributes(attributes);
			m_objSignedData.addSignerInfo(m_objSignerInfo);
			b_signSuccess = true;
		} 
		catch (Exception ex) {
			m_objLogManager.logException("Failed to create CMS signature. " + ex.getMessage(), ex);
			b_signSuccess = false;
		}

		return b_signSuccess;
	}

	public SignedData getSignedData() {
		return m_objSignedData;
	}
	
	/**
	 * Maps the digest name case-insensitively to an AlgorithmID, falling back to SHA-1 for unknown
	 * names. It then throws if the name and the key's algorithm give no signature algorithm.
	 */
	private AlgorithmID getDigestAlgorithm(String a_strSigAlgo) throws Exception {

		AlgorithmID algoID = AlgorithmID.sha1;
		
		if(m_strDigestAlgo.equalsIgnoreCase("SHA1")) {
			algoID = AlgorithmID.sha1;
		} else if(m_strDigestAlgo.equalsIgnoreCase("SHA224")) {
			algoID = AlgorithmID.sha224;
		} else if(m_strDigestAlgo.equalsIgnoreCase("SHA256")) {
			algoID = AlgorithmID.sha256;
		} else if(m_strDigestAlgo.equalsIgnoreCase("SHA384")) {
			algoID = AlgorithmID.sha384;
		} else if(m_strDigestAlgo.equalsIgnoreCase("SHA512")) {
			algoID = AlgorithmID.sha512;
		} else if(m_strDigestAlgo.equalsIgnoreCase("RipeMD128")) {
			algoID = AlgorithmID.ripeMd128;
		} else if(m_strDigestAlgo.equalsIgnoreCase("RipeMD160")) {
			algoID = AlgorithmID.ripeMd160;
		}
		else {
			algoID = AlgorithmID.sha1;
		}
	
		if(ASC_Util.convertToAlgorithmID(m_strDigestAlgo, a_strSigAlgo) == null) {
			throw new Exception("Invalid algorithm combination: " + m_strDigestAlgo +  " & "+ a_strSigAlgo);	
		}
		
		return algoID;
	}
}
