/*
 * Builds and reads CMC enrollment responses. The response body holds one status control, an
 * optional tagged content info carrying a PKCS#7 certificate bundle, and an empty other-message
 * sequence, and ASC_Util wraps it in CMS under content type 1.3.6.1.5.5.7.12.3. The three
 * constructors prepare different states: a bundle plus a mode for encoding, a received structure
 * for parsing, or a status plus a message for an error reply. getEncoded chooses full or simple
 * output from the mode, and a non-empty error message forces the full form. Parsing fills the
 * status, message and bundle from the response body, or keeps the whole input as the bundle when
 * ASC_Util returns no encapsulated content.
 */
package com.dalvovia.adss.protocol.certification.cmc;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * Implementation of CMC Enrollment Response
 */
public class ASC_CmcEnrollmentResponse {
	
	private byte[] m_byteCmcResponseStructure;
	private byte[] m_objP7b;
	private String m_strRequestMode;
	/**
	 * Written into the CMC status info and read back from it. Instances built from a bundle keep
	 * the default 0, which the parser treats as success.
	 */
	private int m_iStatus;
	private String m_strErrorMessage;

	public ASC_CmcEnrollmentResponse(byte[] a_objP7b, String a_strRequestMode) {
		m_objP7b = a_objP7b;
		m_strRequestMode = a_strRequestMode;
	}

	public ASC_CmcEnrollmentResponse(byte[] a_byteCmcResponseStructure) throws Exception {
		m_byteCmcResponseStructure = a_byteCmcResponseStructure;
		
		// get the content of signedData
		ASN1Sequence obj_seqResponseBody = ASC_Util.getEncapsulatedContentFromCms(m_byteCmcResponseStructure);
		if (obj_seqResponseBody != null) {
			parseResponseBodyStructure(obj_seqResponseBody);
		} else {
			// With no encapsulated content the input is treated as a bare bundle, so the status
			// stays 0 and the error message stays null.
			m_objP7b = a_byteCmcResponseStructure;
		}

	}
	
	/**
	 * Sets no bundle and no mode, so getEncoded can build only through its error-message branch;
	 * if the message is null or empty it returns null.
	 */
	public ASC_CmcEnrollmentResponse(int a_status, String a_strErrorMessage) {

		m_iStatus = a_status;
		m_strErrorMessage = a_strErrorMessage;
	}
	
	public byte[] getEncoded() throws Exception {

		if (m_objP7b != null && m_strRequestMode != null) {

			// A P7b without a request mode keeps the received structure.
			if (m_strRequestMode.equalsIgnoreCase(ASC_Constant.FULL_MODE)) {

				
				// create full enrollment CMC response 
				m_byteCmcResponseStructure = createFullEnrollmentCmcResponse();

			} else if (m_strRequestMode.equalsIgnoreCase(ASC_Constant.SIMPLE_MODE)) {
				// create simple enrollment cmc response 
				m_byteCmcResponseStructure = createSimpleEnrollmentCmcResponse();

			}

		}
		// Runs after the mode branch, so a simple-mode result is replaced by a full response that
		// carries the message. If a bundle is also set, that full response includes it, because
		// constructPkiResponseBody adds m_objP7b whenever it is present.
		if (m_strErrorMessage != null && !m_strErrorMessage.equalsIgnoreCase("")) {
			m_byteCmcResponseStructure = createFullEnrollmentCmcResponse();

		}

		// Without a known mode and a non-empty error message this is the received structure, or null.
		return m_byteCmcResponseStructure;
	}
	
	public byte[] getP7b() {
		return m_objP7b;
	}
	
	public int getStatus() {
		return m_iStatus;
	}
	
	public String getErrorMessage() {
		return m_strErrorMessage;
	}
	

	/**
	 * Create Full Enrollment Cmc Response
	 * 
	 * @return CMC Enrollment Response
	 */
	public byte[] createFullEnrollmentCmcResponse() throws Exception {

		DERSequence obj_seqPkiResponseBody = constructPkiResponseBody();

		byte[] obj_byteArrCmcResponse = ASC_Util.addPkiDataInCmc(obj_seqPkiResponseBody,
				"1.3.6.1.5.5.7.12.3");
		return obj_byteArrCmcResponse;

	}

	/**
	 * Create Simple Enrollment Cmc Response
	 * 
	 * @return CMC Enrollment Response with PKCS#7b only
	 */
	public byte[] createSimpleEnrollmentCmcResponse() {
		return m_objP7b;

	}
	
	/**
	 * parse Response Body Structure
	 * 
	 * @param a_objSeqResponseBody
	 * @throws Exception
	 */
	private void parseResponseBodyStructure(ASN1Sequence a_objSeqResponseBody) throws Exception {
		ASN1Sequence obj_controlSeq = (ASN1Sequence) a_objSeqResponseBody.getObjectAt(0);
		ASN1Sequence obj_cmsSeq = (ASN1Sequence) a_objSeqResponseBody.getObjectAt(1);

		// parse controlSeq
		ASN1Sequence obj_taggedAttribute = (ASN1Sequence) obj_controlSeq.getObjectAt(0);
		ASN1Integer bodyPartID = (ASN1Integer) obj_taggedAttribute.getObjectAt(0);
		ASN1ObjectIdentifier obj_attrType = (ASN1ObjectIdentifier) obj_taggedAttribute.getObjectAt(1);
		ASN1Set obj_attributeValues = (ASN1Set) obj_taggedAttribute.getObjectAt(2);
		ASN1Sequence obj_cmcStatusInfo = (ASN1Sequence) obj_attributeValues.getObjectAt(0);
		ASN1Integer obj_cmcStatus = (ASN1Integer) obj_cmcStatusInfo.getObjectAt(0);
		m_iStatus = obj_cmcStatus.getPositiveValue().intValue();
		ASN1Sequence obj_bodyList = (ASN1Sequence) obj_cmcStatusInfo.getObjectAt(1);
		ASN1Integer obj_bodyPartID = (ASN1Integer) obj_bodyList.getObjectAt(0);
		// The status string is read only for a non-zero status. A zero status that has a string
		// leaves the message null, and a non-zero status with no third element makes getObjectAt
		// throw.
		if (obj_cmcStatus.getPositiveValue().intValue() != 0) {
			DERUTF8String obj_statusString = (DERUTF8String) obj_cmcStatusInfo.getObjectAt(2);
			m_strErrorMessage = obj_statusString.getString();
		}

		// parse cms
		if (obj_cmsSeq.size() > 0) {
			ASN1Sequence obj_TaggedContentInfo = (ASN1Sequence) obj_cmsSeq.getObjectAt(0);
			ASN1Integer obj_bodyPartIDContent = (ASN1Integer) obj_TaggedContentInfo.getObjectAt(0);
			ASN1Sequence obj_contentInfo = (ASN1Sequence) obj_TaggedContentInfo.getObjectAt(1);
			m_objP7b = obj_contentInfo.getEncoded();
		}

	}
	
	/**
	 * create PKI Response Body
	 * 
	 * @return PKI Response body
	 * @throws Exception
	 */
	private DERSequence constructPkiResponseBody() throws Exception {

		// create CMC Status Info
		ASN1EncodableVector obj_vCMCStatusInfo = new ASN1EncodableVector();
		ASN1Integer obj_cmcStatus = new ASN1Integer(m_iStatus);
		obj_vCMCStatusInfo.add(obj_cmcStatus);
		// The body list names body part 1, the same ID given to the control attribute and to the
		// content info.
		ASN1Integer obj_listBody = new ASN1Integer(1);
		DERSequence obj_seqListBody = new DERSequence(obj_listBody);
		obj_vCMCStatusInfo.add(obj_seqListBody);
		// Added only when the message is non-empty; the parser reads it only when the status is
		// non-zero.
		if (m_strErrorMessage != null && !m_strErrorMessage.equals("")) {
			DERUTF8String obj_statusString = new DERUTF8String(m_strErrorMessage);
			obj_vCMCStatusInfo.add(obj_statusString);
		}
		DERSequence obj_seqCMCStatusInfo = new DERSequence(obj_vCMCStatusInfo);
		
		// create Tagged Attribute
		ASN1EncodableVector obj_vTaggedAttribute = new ASN1EncodableVector();
		ASN1Integer bodyPartID = new ASN1Integer(1);
		obj_vTaggedAttribute.add(bodyPartID);
		// The parser reads this attribute by position and never checks its type.
		ASN1ObjectIdentifier obj_attrType = new ASN1ObjectIdentifier("1.3.6.1.5.5.7.7.1");
		obj_vTaggedAttribute.add(obj_attrType);
		DERSet obj_attrValues = new DERSet(obj_seqCMCStatusInfo);
		obj_vTaggedAttribute.add(obj_attrValues);
		DERSequence obj_seqTaggedAttr = new DERSequence(obj_vTaggedAttribute);

		// Create Tagged Content Info
		DERSequence obj_TaggedContentInfo = null;
		if (m_objP7b != null) {
			// The bundle must be encoded ASN.1 whose first object is a sequence, or the cast
			// fails. Base64 or PEM text is not decoded here.
			ASN1InputStream obj_certStream = new ASN1InputStream(m_objP7b);
			ASN1Sequence obj_seqP7b = (ASN1Sequence) obj_certStream.readObject();
			ASN1EncodableVector obj_vTaggedContentInfo = new ASN1EncodableVector();
			ASN1Integer obj_bodyPart = new ASN1Integer(1);
			obj_vTaggedContentInfo.add(obj_bodyPart);
			obj_vTaggedContentInfo.add(obj_seqP7b);
			obj_TaggedContentInfo = new DERSequence(obj_vTaggedContentInfo);
		}

		// Create PKI Response Body
		ASN1EncodableVector obj_vResponseBody = new ASN1EncodableVector();
		DERSequence obj_seqControlAttr = new DERSequence(obj_seqTaggedAttr);
		obj_vResponseBody.add(obj_seqControlAttr);
		
		// The cms sequence is always present, even when empty, so index 1 of the body is a
		// sequence when parseResponseBodyStructure reads it.
		DERSequence obj_seqcms = null;
		if (obj_TaggedContentInfo != null) {
			obj_seqcms = new DERSequence(obj_TaggedContentInfo);
		} else {
			obj_seqcms = new DERSequence();
		}
		obj_vResponseBody.add(obj_seqcms);
		
		DERSequence obj_seqOtherMessage = new DERSequence();
		obj_vResponseBody.add(obj_seqOtherMessage);
		DERSequence obj_seqResponseBody = new DERSequence(obj_vResponseBody);
		
		return obj_seqResponseBody;
	}
	
}
