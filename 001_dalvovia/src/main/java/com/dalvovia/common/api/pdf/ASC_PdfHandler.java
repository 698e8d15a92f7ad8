/*
 * Turns the filled signature fields reported by ASC_PdfParser into ASC_SignatureInfo records, one
 * per field and in the same order. The constructor parses the PDF bytes. process copies each
 * field's signature data and hashes its signed bytes. getSignaturesInfo then returns the resulting
 * array, so process must run before it.
 */
package com.dalvovia.common.api.pdf;

import com.dalvovia.common.api.pdf.vo.ASC_FilledSignatureFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureInfo;

import java.security.MessageDigest;

public class ASC_PdfHandler {

	ASC_PdfParser m_objPdfParser = null;
	/**
	 * Both arrays are filled by process and share indexes: info entry i is built from field i.
	 */
	ASC_FilledSignatureFieldVO[] m_objFillSigFields = null;
	ASC_SignatureInfo[]	m_objSignatureInfo = null;

	public ASC_PdfHandler(byte[] a_byteArrPDF) throws Exception {
		m_objPdfParser = new ASC_PdfParser(a_byteArrPDF);
	}

	/**
	 * This method extracts signature fields including digital signatures and document time stamps from pdf document
	 * @throws Exception
	 */
	
	public void process() throws Exception {
		m_objFillSigFields = m_objPdfParser.getFilledSignatureFields();
		m_objSignatureInfo = new ASC_SignatureInfo[m_objFillSigFields.length];
		
		for (int i = 0; i < m_objFillSigFields.length; i++) {
			
			m_objSignatureInfo[i] = new ASC_SignatureInfo();
			m_objSignatureInfo[i].setPKCS7(m_objFillSigFields[i].getEncodedPKCS7());
			m_objSignatureInfo[i].setOriginalPDFContent(m_objFillSigFields[i].getSignedPdfContent());
			m_objSignatureInfo[i].setRevisionBytes(m_objFillSigFields[i].getRevision());
			MessageDigest obj_ShA1Digest = null;
			MessageDigest obj_ShA1DigestReHash = null;
			// Picks the digest from the field's algorithm name, and unlisted names fall back to
			// SHA-256. Matching ignores case except in the GOST branch, which needs the upper-case
			// substring. getInstance throws if no installed provider offers the algorithm, which
			// aborts the whole loop.
			if (m_objFillSigFields[i].getHashAlgorithm().equalsIgnoreCase("SHA224")) {
				obj_ShA1Digest = MessageDigest.getInstance("sha224");
				obj_ShA1DigestReHash = MessageDigest.getInstance("sha224");
			} else if (m_objFillSigFields[i].getHashAlgorithm().equalsIgnoreCase("SHA256")) {
				obj_ShA1Digest = MessageDigest.getInstance("sha256");
				obj_ShA1DigestReHash = MessageDigest.getInstance("sha256");
			} else if (m_objFillSigFields[i].getHashAlgorithm().equalsIgnoreCase("SHA384")) {
				obj_ShA1Digest = MessageDigest.getInstance("sha384");
				obj_ShA1DigestReHash = MessageDigest.getInstance("sha384");
			} else if (m_objFillSigFields[i].getHashAlgorithm().equalsIgnoreCase("SHA512")) {
				obj_ShA1Digest = MessageDigest.getInstance("sha512");
				obj_ShA1DigestReHash = MessageDigest.getInstance("sha512");
			} else if (m_objFillSigFields[i].getHashAlgorithm().equalsIgnoreCase("RIPEMD160")) {
				obj_ShA1Digest = MessageDigest.getInstance("ripeMd160");
				obj_ShA1DigestReHash = MessageDigest.getInstance("ripeMd160");
			} else if (m_objFillSigFields[i].getHashAlgorithm().equalsIgnoreCase("RIPEMD128")) {
				obj_ShA1Digest = MessageDigest.getInstance("ripeMd128");
				obj_ShA1DigestReHash = MessageDigest.getInstance("ripeMd128");
			} else if (m_objFillSigFields[i].getHashAlgorithm().contains("GOST")) {
				obj_ShA1Digest = MessageDigest.getInstance("GOST3411");
				obj_ShA1DigestReHash = MessageDigest.getInstance("GOST3411");
			} else {
				obj_ShA1Digest = MessageDigest.getInstance("sha256");
				obj_ShA1DigestReHash = MessageDigest.getInstance("sha256");
			}
			
			// The content hash is the digest of the signed bytes, and the re-hash is the same
			// algorithm applied once more to that hash; for SHA384 both are 48 bytes.
			byte[] obj_Digest = obj_ShA1Digest.digest(m_objSignatureInfo[i].getOriginalPDFContent());
			byte[] obj_ReDigest = obj_ShA1DigestReHash.digest(obj_Digest);
			m_objSignatureInfo[i].setContentHash(obj_Digest);
			m_objSignatureInfo[i].setContentReHash(obj_ReDigest);

			// A SHA-1 hash of the same bytes is kept whatever algorithm the field declares, giving
			// a 20-byte value.
			MessageDigest	md_sha1 		= MessageDigest.getInstance("sha1");
			byte[]		  	byteArrDefaultHash	= md_sha1.digest(m_objSignatureInfo[i].getOriginalPDFContent());
			m_objSignatureInfo[i].setDefaultContentHash(byteArrDefaultHash);
			
			m_objSignatureInfo[i].setFilter(m_objFillSigFields[i].getFilter());
			m_objSignatureInfo[i].setRevision(m_objFillSigFields[i].getRevisionNumber());
			m_objSignatureInfo[i].setSignatureCoverageWholeDocument(m_objFillSigFields[i].isSignatureCoversWholeDocument());
			m_objSignatureInfo[i].setHashAlgorithm(m_objFillSigFields[i].getHashAlgorithm());
			m_objSignatureInfo[i].setSignerCertificate(m_objFillSigFields[i].getSigningCertificate());
			m_objSignatureInfo[i].setSignerCertificateChain(m_objFillSigFields[i].getCertificateChain());
			m_objSignatureInfo[i].setFieldName(m_objFillSigFields[i].getName());
			m_objSignatureInfo[i].setLocation(m_objFillSigFields[i].getSigningLocation());
			// A missing signing time is stored as null instead of calling getTime on it.
			m_objSignatureInfo[i].setSigningTime(m_objFillSigFields[i].getSigningTime() != null ? m_objFillSigFields[i].getSigningTime().getTime() : null);
			m_objSignatureInfo[i].setDocumentTimeStamp(m_objFillSigFields[i].isDocumentTimeStamp());
			
		}

	}
	
	/**
	 * Returns the array itself, not a copy. It is null until process has run and empty when the
	 * parser found no filled signature fields.
	 */
	public ASC_SignatureInfo[] getSignaturesInfo() {
		return m_objSignatureInfo;
	}
}
