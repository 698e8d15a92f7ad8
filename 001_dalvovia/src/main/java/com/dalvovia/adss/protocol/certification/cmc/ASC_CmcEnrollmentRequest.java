package com.dalvovia.adss.protocol.certification.cmc;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

import java.util.Base64;

/**
 * Implementation of CMC Enrollment Request
 */
public class ASC_CmcEnrollmentRequest {

	private byte[] m_byteCmcRequestStructure;
	private byte[] m_bytePkcs10;
	private String m_strRequestMode;

	/**
	 * Builds a request for encoding. The mode must be non-null whenever the PKCS#10 is set,
	 * or getEncoded builds no structure.
	 */
	public ASC_CmcEnrollmentRequest(byte[] a_bytePkcs10, String a_strRequestMode) {
		m_bytePkcs10 = a_bytePkcs10;
		m_strRequestMode = a_strRequestMode;

	}

	/**
	 * Accepts either a signed CMC request or a bare PKCS#10. When no encapsulated content is
	 * found, the whole input is kept as the PKCS#10.
	 */
	public ASC_CmcEnrollmentRequest(byte[] a_byteCmcRequestStructure) throws Exception {
		m_byteCmcRequestStructure = a_byteCmcRequestStructure;
		
		// get the content of signedData
		ASN1Sequence obj_seqPkiData = ASC_Util.getEncapsulatedContentFromCms(m_byteCmcRequestStructure);
		if (obj_seqPkiData != null) {
			parsePkiDataForP10(obj_seqPkiData);
		} else {
			m_bytePkcs10 = a_byteCmcRequestStructure;
		}

	}

	public byte[] getEncoded() throws Exception {

		if (m_bytePkcs10 != null && m_strRequestMode != null) {

			// Modes match case-insensitively. A mode matching neither constant leaves the stored
			// structure as it is, which is null for an instance built from a PKCS#10.
			if (m_strRequestMode.equalsIgnoreCase(ASC_Constant.FULL_MODE)) {
				m_byteCmcRequestStructure = createFullEnrollmentCmcRequest();

			} else if (m_strRequestMode.equalsIgnoreCase(ASC_Constant.SIMPLE_MODE)) {
				m_byteCmcRequestStructure = createSimpleEnrollmentCmcRequest();

			}

		}

		return m_byteCmcRequestStructure;

	}

	public byte[] getPkcs10() {
		return m_bytePkcs10;
	}
	
	/**
	 * parse PKI data to get P10
	 * 
	 * @param a_seqPkiData
	 * @throws Exception
	 */
	private void parsePkiDataForP10(ASN1Sequence a_seqPkiData) throws Exception {
		// Reads the request sequence at index 1 of the PKI data and only its first entry, which
		// holds a body part ID and then the PKCS#10. Any other shape fails with a
		// ClassCastException. The entry's tag [0] is implicit in RFC 5272 and explicit as
		// constructPkiData writes it; either is read.
		ASN1Sequence obj_seqRequest = (ASN1Sequence) a_seqPkiData.getObjectAt(1);
		ASN1TaggedObject obj_taggedRequest = (ASN1TaggedObject) obj_seqRequest.getObjectAt(0);
		ASN1Sequence obj_seqTaggedCertificateRequest = ASN1Sequence.getInstance(obj_taggedRequest, obj_taggedRequest.isExplicit());
		ASN1Integer obj_bodyPartID = (ASN1Integer) obj_seqTaggedCertificateRequest.getObjectAt(0);
		ASN1Sequence obj_seqPkcs10 = (ASN1Sequence) obj_seqTaggedCertificateRequest.getObjectAt(1);
		m_bytePkcs10 = obj_seqPkcs10.getEncoded();

	}

	/**
	 * Construct PKI Data
	 * 
	 * @return PKI data
	 * @throws Exception
	 */
	private DERSequence constructPkiData() throws Exception {

		// read certificate request, falling back to PEM-style base64 input
		ASN1InputStream obj_asnStreamPkcs10 = null;
		ASN1Primitive obj_seqCertificateRequest = null;
		// Tries DER first. If parsing throws, the bytes are taken as text, the PKCS10 markers are
		// removed and the rest is base64-decoded.
		try {
			obj_asnStreamPkcs10 = new ASN1InputStream(m_bytePkcs10);
			obj_seqCertificateRequest = obj_asnStreamPkcs10.readObject();

		} catch (Exception ex) {
			String fileData = new String(m_bytePkcs10);
			fileData = fileData.replace("-----BEGIN PKCS10-----", "").replace("-----END PKCS10-----", "");
			byte[] bytesPkcs10 = Base64.getMimeDecoder().decode(fileData);

			obj_asnStreamPkcs10 = new ASN1InputStream(bytesPkcs10);
			obj_seqCertificateRequest = obj_asnStreamPkcs10.readObject();

		}

		// create Tagged Certificate Request
		ASN1EncodableVector obj_vTaggedCertificateRequest = new ASN1EncodableVector();
		// The request gets body part ID 1 and is wrapped in explicit tag 0.
		ASN1Integer obj_bodyPartID = new ASN1Integer(1);
		obj_vTaggedCertificateRequest.add(obj_bodyPartID);
		obj_vTaggedCertificateRequest.add(obj_seqCertificateRequest);
		DERSequence obj_seqTaggedCertificateRequest = new DERSequence(obj_vTaggedCertificateRequest);
		DERTaggedObject obj_taggedRequest = new DERTaggedObject(0, obj_seqTaggedCertificateRequest);
		DERSequence obj_seqRequest = new DERSequence(obj_taggedRequest);
		
		// create PKI data
		ASN1EncodableVector obj_vPkiData = new ASN1EncodableVector();
		DERSequence obj_seqControlAttr = new DERSequence(); // empty
		obj_vPkiData.add(obj_seqControlAttr);
		
		obj_vPkiData.add(obj_seqRequest);
		DERSequence obj_seqcms = new DERSequence(); // empty
		obj_vPkiData.add(obj_seqcms);
		DERSequence obj_seqOtherMessage = new DERSequence(); // empty
		obj_vPkiData.add(obj_seqOtherMessage);
		DERSequence obj_seqPkiData = new DERSequence(obj_vPkiData);
		return obj_seqPkiData;
	}

	/**
	 * Create Simple Enrollment Cmc Request
	 * 
	 * @return CMC Enrollment Request with PKCS#10 only
	 */
	private byte[] createSimpleEnrollmentCmcRequest() {
		// Simple mode sends the PKCS#10 unwrapped.
		return m_bytePkcs10;
	}
	
	/**
	 * Create Full Enrollment Cmc Request
	 * 
	 * @return CMC Enrollment Request with the PKCS#10 wrapped in PKI data
	 */
	private byte[] createFullEnrollmentCmcRequest() throws Exception {
		DERSequence obj_seqPkiData = constructPkiData();

		// Uses the same content type as the revocation request, while the response uses a
		// different one.
		byte[] obj_byteArrCMCRequest = ASC_Util.addPkiDataInCmc(obj_seqPkiData, "1.3.6.1.5.5.7.12.2");
		return obj_byteArrCMCRequest;
	}
	
}
