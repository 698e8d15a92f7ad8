/*
 * Builds and reads CMC revocation requests as PKI data. Its control sequence holds one tagged
 * attribute, a revoke request made of issuer DN, serial number, CRL reason code and an optional
 * invalidity date and comment. Empty request, CMS and other-message sequences follow, and ASC_Util
 * wraps the result in CMS. The field constructor and the setters prepare an encoding, and the byte
 * constructor parses one. getEncoded rebuilds from the fields on every call, so the setters must
 * run before it. Reason text becomes a numeric code through ASC_Util, and the parser maps the code
 * back.
 */
package com.dalvovia.adss.protocol.certification.cmc;

import java.math.BigInteger;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.X509Name;

/**
 * Implementation of CMC Revocation Request
 */
public class ASC_CmcRevocationRequest {

	private String m_strIssuerDN;
	private BigInteger m_biCertificateSerialNumber;
	private String m_strRevocationReason;
	/**
	 * Holds the last structure received or built; each getEncoded call overwrites it.
	 */
	private byte[] m_cmcRevocationRequestStructure;
	private Date m_dtInvalidityDate;
	private String m_strComment;

	public ASC_CmcRevocationRequest(String a_strIssuerDN, BigInteger a_biCertificateSerialNumber,
			String a_strRevocationReason) {

		m_strIssuerDN = a_strIssuerDN;
		m_biCertificateSerialNumber = a_biCertificateSerialNumber;
		m_strRevocationReason = a_strRevocationReason;
	}

	/**
	 * If ASC_Util returns no encapsulated content, nothing is parsed and every getter returns
	 * null.
	 */
	public ASC_CmcRevocationRequest(byte[] a_cmcRevocationRequestStructure) throws Exception {

		m_cmcRevocationRequestStructure = a_cmcRevocationRequestStructure;
		
		// get the content of signedData
		ASN1Sequence obj_seqRevReqPkiData = ASC_Util.getEncapsulatedContentFromCms(m_cmcRevocationRequestStructure);
		if (obj_seqRevReqPkiData != null) {
			parseCMCRevRequest(obj_seqRevReqPkiData);
		}

	}
	
	/**
	 * Encodes from the current fields. An instance parsed from bytes re-encodes only the DN,
	 * serial and reason, because the parser does not read a date or a comment.
	 */
	public byte[] getEncoded() throws Exception {
		ASN1Sequence obj_seqRevReqPkiData = createRevRequestPkiData();

		// addPkiDataInCMC
		m_cmcRevocationRequestStructure = ASC_Util.addPkiDataInCmc(obj_seqRevReqPkiData,
				"1.3.6.1.5.5.7.12.2");
		return m_cmcRevocationRequestStructure;
	}

	public String getIssuerDN() {
		return m_strIssuerDN;
	}

	public BigInteger getCertificateSerialNumber() {
		return m_biCertificateSerialNumber;
	}

	public String getRevocationReason() {
		return m_strRevocationReason;
	}

	public void setInvalidityDate(Date a_dtInvalidityDate) {
		m_dtInvalidityDate = a_dtInvalidityDate;
	}

	public Date getInvalidityDate() {
		return m_dtInvalidityDate;
	}

	public void setComment(String a_strComment) {
		m_strComment = a_strComment;
	}

	public String getComment() {
		return m_strComment;
	}

	private ASN1Sequence createRevRequestPkiData() {
		// construct Tagged Attribute
		ASN1EncodableVector obj_vTaggedAttr = new ASN1EncodableVector();

		// add BodyPartID
		ASN1Integer obj_bodyPartID = new ASN1Integer(1);
		obj_vTaggedAttr.add(obj_bodyPartID);

		// add attributeType
		ASN1ObjectIdentifier obj_attrType = new ASN1ObjectIdentifier("1.3.6.1.5.5.7.7.17");
		obj_vTaggedAttr.add(obj_attrType);

		// construct RevokeRequest
		ASN1EncodableVector obj_vRevokeRequest = new ASN1EncodableVector();
		// The DN string is parsed here, so the encoded name's form can differ from the input text.
		X509Name obj_issuer = new X509Name(m_strIssuerDN);
		obj_vRevokeRequest.add(obj_issuer);

		ASN1Integer obj_serialNo = new ASN1Integer(m_biCertificateSerialNumber);
		obj_vRevokeRequest.add(obj_serialNo);

		// Add Reason
		int iReasonCode = ASC_Util.getCrlReasonCode(m_strRevocationReason);
		// The code comes from ASC_Util.getCrlReasonCode. The parser turns it back into text with
		// getCrlReasonValue, so a round trip keeps the reason only where the two mappings agree.
		ASN1Enumerated obj_crlReasonCode = new ASN1Enumerated(iReasonCode);
		obj_vRevokeRequest.add(obj_crlReasonCode);

		// Optional invalidity date and comment follow the reason.
		if (m_dtInvalidityDate != null) {
			// The date goes before the comment. The parser reads only the first three entries, so
			// neither is recovered.
			obj_vRevokeRequest.add(new DERGeneralizedTime(m_dtInvalidityDate));
		}
		if (m_strComment != null) {
			obj_vRevokeRequest.add(new DERUTF8String(m_strComment));
		}

		// Now construct the revocation request.
		ASN1Sequence obj_revRequest = new DERSequence(obj_vRevokeRequest);
		// The revoke request is the only value in the set, and the parser reads index 0.
		ASN1Set obj_attrValues = new DERSet(obj_revRequest);
		obj_vTaggedAttr.add(obj_attrValues);
		ASN1Sequence obj_seqTaggedAttr = new DERSequence(obj_vTaggedAttr);

		ASN1EncodableVector obj_vPkidata = new ASN1EncodableVector();

		// Add controlSequence
		ASN1Sequence obj_seqControlAttr = new DERSequence(obj_seqTaggedAttr);
		obj_vPkidata.add(obj_seqControlAttr);

		// Add empty reqSequence, cmsSequence and otherMsgSequence
		ASN1Sequence obj_seqReq = new DERSequence();
		obj_vPkidata.add(obj_seqReq);
		
		ASN1Sequence obj_seqcms = new DERSequence();
		obj_vPkidata.add(obj_seqcms);
		ASN1Sequence obj_seqOtherMessage = new DERSequence();
		obj_vPkidata.add(obj_seqOtherMessage);
		ASN1Sequence obj_seqPkiData = new DERSequence(obj_vPkidata);
		return obj_seqPkiData;
	}

	/**
	 * Parse CMC Revoke RequestBodyPart
	 * 
	 * @param a_objSeqPkiDataRevReq
	 *            PKI Data revocation request
	 * 
	 * @throws Exception
	 */
	private void parseCMCRevRequest(ASN1Sequence a_objSeqPkiDataRevReq) throws Exception {
		// Read the first control attribute of the PKI data.
		ASN1Sequence obj_seqControlAttributes = (ASN1Sequence) a_objSeqPkiDataRevReq.getObjectAt(0);
		// Only the first control attribute is used, and its attribute type is not checked.
		ASN1Sequence obj_TaggedAttribute = (ASN1Sequence) obj_seqControlAttributes.getObjectAt(0);
		ASN1Integer obj_bodyPartID = (ASN1Integer) obj_TaggedAttribute.getObjectAt(0);
		ASN1ObjectIdentifier obj_identifierAttrType = (ASN1ObjectIdentifier) obj_TaggedAttribute.getObjectAt(1);
		ASN1Set obj_setAttrValues = (ASN1Set) obj_TaggedAttribute.getObjectAt(2);
		ASN1Sequence obj_seqRevokeCertificate = (ASN1Sequence) obj_setAttrValues.getObjectAt(0);
		ASN1Sequence obj_issuerName = (ASN1Sequence) obj_seqRevokeCertificate.getObjectAt(0);
		X509Name obj_issurerName = new X509Name(obj_issuerName);
		m_strIssuerDN = obj_issurerName.toString();

		ASN1Integer obj_certSerial = (ASN1Integer) obj_seqRevokeCertificate.getObjectAt(1);
		// getPositiveValue reads the serial bytes as unsigned, so a leading byte such as 0x80
		// still yields a positive number.
		m_biCertificateSerialNumber = obj_certSerial.getPositiveValue();

		ASN1Enumerated obj_reason = (ASN1Enumerated) obj_seqRevokeCertificate.getObjectAt(2);
		int iCrlReasonCode = obj_reason.getValue().intValue();
		m_strRevocationReason = ASC_Util.getCrlReasonValue(iCrlReasonCode);

	}

}
