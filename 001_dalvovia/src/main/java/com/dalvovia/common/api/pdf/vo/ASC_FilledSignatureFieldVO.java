/*
 * Holds everything known about one signature field already present in a PDF: its position, the
 * signature dictionary entries, the signer certificates and the raw CMS signature bytes. A caller
 * fills it through the setters, and setRevision and setDictionary must both have been called
 * before anything that re-reads the signed bytes or the signature dictionary. The signed byte
 * ranges are re-read from the stored revision and hashed. The CMS blob is parsed on demand to find
 * an embedded time-stamp token and revocation data. isLongTerm looks for CRLs and OCSP responses
 * first in the document security store and then inside the signature, and it caches what it finds,
 * as isTimestamped does for the token, in fields that have no setters of their own.
 */
package com.dalvovia.common.api.pdf.vo;

import com.dalvovia.common.api.pdf.util.ASC_Util;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.RandomAccessFileOrArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.Store;

/*
This includes getter/setter and other methods for filled form fields
 */
public class ASC_FilledSignatureFieldVO {

	// information related to name, position and positioning of a signature
	int m_iRevision;
	/**
	 * Raw bytes of the PDF revision this signature belongs to; getSignedPdfContent opens a
	 * PdfReader over them to read the signed byte ranges.
	 */
	byte[] m_btRevision;
	String m_strName;
	private float m_fX;
	private float m_fY;
	private float m_fWidth;
	private float m_fHeight;
	private int m_iPageNo;

	// signature dictionary entries
	private String m_strFilter;
	private String m_strSubFilter;
	private String m_strSigningReason;
	private String m_strSigningLocation;
	private String m_strContactInfo;
	private Calendar m_calSigningTime;
	private String m_strSignerName;

	private String m_strSignatureAlgorithm;
	private String m_strHashAlgorithm;
	private byte[] m_byteArrSignature;
	/**
	 * Signature dictionary; getEncodedPKCS7, getSignedPdfContent and getSignatureCreatorName read
	 * /Contents, /ByteRange and /Prop_Build from it, so it must be set before any of them is
	 * called.
	 */
	private PdfDictionary m_objPdfDictionary = null;

	/**
	 * Filled only as a side effect of isTimestamped; stays null until that method finds a
	 * time-stamp attribute.
	 */
	private TimeStampToken m_objTimeStampToken;
	/**
	 * Both lists are replaced on every isLongTerm call and stay null until one runs; each entry is
	 * one DER-encoded CRL or OCSP response.
	 */
	private List<byte[]> m_arrListCrls = null;
	private List<byte[]> m_arrListOcspResponses = null;
	/**
	 * Set by isTimestamped only when the token's TSA general name is a directory name whose chosen
	 * attribute value is a PrintableString or UTF8String.
	 */
	private String m_strTimeStampingAuthorityName;

	// signer cert associated with the signature and used for signing
	private X509Certificate m_signerCert;

	// cert chain associated with the signature and retrieved by default if
	// available
	private X509Certificate[] m_certChain;
	/**
	 * Filled by timeStampTokenCertChain from all certificates carried in the time-stamp token, in
	 * the order the certificate store returns them.
	 */
	private X509Certificate[] m_timeStampCertChain;

	/**
	 * Package-visible flag that this class only stores; it does not compute it from the byte
	 * ranges.
	 */
	boolean m_bSignatureCoversWholeDocument;

	private boolean m_bDocTimeStamp;

	// Document Certification Information
	private int m_iCertificationLevel = 0;
	
	/**
	 * Cache for getSignatureCreatorName; it keeps its last value when the dictionary lacks the
	 * creator entries.
	 */
	private String m_strSignatureCreator;
	/**
	 * Set only by isLongTerm, to SIGNATURE_TYPE_PART4 when validation data comes from the document
	 * security store or to SIGNATURE_TYPE_PART2 when it comes from inside the signature.
	 */
	private String m_strSignaturePartType;
	
	/**
	 * Explicit validity time; when null, getLtvSignatureValidity falls back to the time-stamp
	 * generation time.
	 */
	private Date m_dtLtvSigValidity;

	private boolean m_bLocked;

	//
	// User Defined
	//
	public final static String SIGNATURE_TYPE_PART2 = "part2";
	public final static String SIGNATURE_TYPE_PART3 = "part3";
	public final static String SIGNATURE_TYPE_PART4 = "part4";

	private String m_strSigner;

	//
	// DSS
	private DocumentSecurityStore m_objDocSecStore;

	@Override
	public String toString() {
		// Arrays are concatenated directly, so the byte arrays and certificate arrays appear as
		// identity strings rather than their contents.
		return "ASC_FilledSignatureFieldVO{" + "\nm_iRevision=" + m_iRevision + "\n, m_btRevision="
				+ m_btRevision + "\n, m_strName=" + m_strName + "\n, m_fX=" + m_fX + "\n, m_fY=" + m_fY
				+ "\n, m_fWidth=" + m_fWidth + "\n, m_fHeight=" + m_fHeight + "\n, m_iPageNo=" + m_iPageNo
				+ "\n, m_strFilter=" + m_strFilter + "\n, m_strSubFilter=" + m_strSubFilter + "\n, m_strSigningReason="
				+ m_strSigningReason + "\n, m_strSigningLocation=" + m_strSigningLocation 
				+ "\n, m_strContactInfo=" + m_strContactInfo + "\n, m_calSigningTime=" + m_calSigningTime
				+ "\n, m_strSignerName=" + m_strSignerName + "\n, m_strSignatureAlgorithm=" + m_strSignatureAlgorithm
				+ "\n, m_strHashAlgorithm=" + m_strHashAlgorithm + "\n, m_byteArrSignature="
				+ m_byteArrSignature + "\n, m_objPdfDictionary=" + m_objPdfDictionary
				+ "\n, m_objTimeStampToken=" + m_objTimeStampToken + "\n, m_arrListCrls=" + m_arrListCrls
				+ "\n, m_arrListOcspResponses=" + m_arrListOcspResponses + "\n, m_strTimeStampingAuthorityName="
				+ m_strTimeStampingAuthorityName + "\n, m_signerCert=" + m_signerCert + "\n, m_certChain="
				+ m_certChain + "\n, m_timeStampCertChain=" + m_timeStampCertChain
				+ "\n, m_bSignatureCoversWholeDocument=" + m_bSignatureCoversWholeDocument + "\n, m_bDocTimeStamp="
				+ m_bDocTimeStamp + "\n, m_iCertificationLevel=" + m_iCertificationLevel + "\n, m_strSigner="
				+ m_strSigner + "\n, m_objDocSecStore=" + m_objDocSecStore + '}';
	}

	/******************************************************************
	 * GETTER/SETTER METHODS
	 ******************************************************************/

	public void setDocumentSecurityStore(DocumentSecurityStore a_objDocSecStore) {
		this.m_objDocSecStore = a_objDocSecStore;
	}

	public DocumentSecurityStore getDocumentSecurityStore() {
		return m_objDocSecStore;
	}

	public void setName(String a_strName) {
		m_strName = a_strName;
	}

	public void setRevisionNo(int a_iRevision) {
		m_iRevision = a_iRevision;
	}

	public void setRevision(InputStream a_objRevisionStream) throws Exception {
		// The whole stream is read into memory and kept; getSignedPdfContent reparses these bytes
		// each time it runs.
		m_btRevision = ASC_Util.readStream(a_objRevisionStream);
	}

	public void setDictionary(PdfDictionary a_objPdfDictionary) {
		m_objPdfDictionary = a_objPdfDictionary;
	}

	public String getName() {
		return m_strName;
	}

	public float[] getPosition() {
		// Order is page, x, y, width, height; the integer page number is widened to float, so a
		// caller must cast index 0 back.
		float[] f_position = new float[5];

		f_position[0] = m_iPageNo;
		f_position[1] = m_fX;
		f_position[2] = m_fY;
		f_position[3] = m_fWidth;
		f_position[4] = m_fHeight;

		return f_position;
	}

	public void setFilter(String a_strFilter) {
		m_strFilter = a_strFilter;
	}

	public void setSubFilter(String a_strSubFilter) {
		m_strSubFilter = a_strSubFilter;
	}

	public void setSigningReason(String a_strSigningReason) {
		m_strSigningReason = a_strSigningReason;
	}

	public void setSigningLocation(String a_strSigningLocation) {
		m_strSigningLocation = a_strSigningLocation;
	}

	public void setContactInfo(String a_strContactInfo) {
		m_strContactInfo = a_strContactInfo;
	}

	public String getSigningReason() {
		return m_strSigningReason;
	}

	public String getSigningLocation() {
		return m_strSigningLocation;
	}

	public void setX(float a_fX) {
		m_fX = a_fX;
	}

	public void setY(float a_fY) {
		m_fY = a_fY;
	}

	public void setWidth(float a_fWidth) {
		m_fWidth = a_fWidth;
	}

	public void setHeight(float a_fHeight) {
		m_fHeight = a_fHeight;
	}

	public void setPageNo(int a_iPageNo) {
		m_iPageNo = a_iPageNo;
	}

	public int getPageNo() {
		return m_iPageNo;
	}

	public float getX() {
		return m_fX;
	}

	public float getY() {
		return m_fY;
	}

	public float getWidth() {
		return m_fWidth;
	}

	public float getHeight() {
		return m_fHeight;
	}

	public int getRevisionNumber() {
		return m_iRevision;
	}

	public byte[] getRevision() {
		return m_btRevision;
	}

	public void setSigningCertificate(X509Certificate a_signerCert) {
		this.m_signerCert = a_signerCert;
	}

	public X509Certificate getSigningCertificate() {
		return this.m_signerCert;
	}

	public void setCertificateChain(X509Certificate[] a_certChain) {
		this.m_certChain = a_certChain;
	}

	public X509Certificate[] getCertificateChain() {
		return this.m_certChain;
	}

	public byte[] getEncodedPKCS7() {
		// Returns the /Contents string in its raw, undecoded form, which holds the encoded CMS
		// signature and any padding stored with it.
		PdfString contents = m_objPdfDictionary.getAsString(PdfName.CONTENTS);
		byte[] byteArr_originalBytes = contents.getOriginalBytes();

		return byteArr_originalBytes;
	}

	public void setSignatureCoversWholeDocument(boolean a_bSignatureCoversWholeDocument) {
		this.m_bSignatureCoversWholeDocument = a_bSignatureCoversWholeDocument;
	}

	public boolean isSignatureCoversWholeDocument() {
		return this.m_bSignatureCoversWholeDocument;
	}

	public void setSigningTime(Calendar a_calSigningTime) {
		this.m_calSigningTime = a_calSigningTime;
	}

	public void setSignerName(String a_strSignerName) {
		this.m_strSignerName = a_strSignerName;
	}

	public void setSignatureAlogrithm(String a_strSignatureAlgorithm) {
		this.m_strSignatureAlgorithm = a_strSignatureAlgorithm;
	}

	public void setHashAlgorithm(String a_strHashAlgorithm) {
		this.m_strHashAlgorithm = a_strHashAlgorithm;
	}

	public String getFilter() {
		return m_strFilter;
	}

	public String getSubFilter() {
		return m_strSubFilter;
	}

	public String getContactInfo() {
		return m_strContactInfo;
	}

	public Calendar getSigningTime() {
		return this.m_calSigningTime;
	}

	public String getSignerName() {
		return this.m_strSignerName;
	}

	public String getHashAlgorithm() {
		return m_strHashAlgorithm;
	}

	public String getSignatureAlgorithm() {
		return m_strSignatureAlgorithm;
	}

	public boolean isVisible() {
		// A field counts as visible if x, width or height is positive; y and the page number play
		// no part, so a widget with x, width and height all zero or negative is treated as
		// invisible.
		if (m_fX > 0 || m_fWidth > 0 || m_fHeight > 0)
			return true;
		else
			return false;
	}

	public void setSignature(byte[] a_byteArrSignature) {
		m_byteArrSignature = a_byteArrSignature;
	}

	public byte[] getSignature() {
		return m_byteArrSignature;
	}

	public X509Certificate[] getTimeStampCertChain() {
		return m_timeStampCertChain;
	}

	public byte[] getSignedPdfContent() {
		try {
			// A fresh reader is built on every call, so the revision bytes are parsed again each
			// time; nothing here is cached.
			PdfReader obj_Reader = new PdfReader(m_btRevision);

			// /ByteRange is a flat array of start and length pairs; for example [0 100 300 50]
			// yields bytes 0 to 99 followed by bytes 300 to 349, 150 bytes in all.
			PdfArray b = (PdfArray) PdfReader
					.getPdfObject(m_objPdfDictionary.get(PdfName.BYTERANGE));

			RandomAccessFileOrArray rf = obj_Reader.getSafeFile();
			ByteArrayOutputStream obj_ByteOutputStream = new ByteArrayOutputStream();
			rf.reOpen();
			byte[] buf = new byte[8192];
			ArrayList ar = b.getArrayList();

			// The index advances twice per pair, once here and once inside the body, so an
			// odd-length array reads past the last element and ends in the catch below.
			for (int k = 0; k < ar.size(); ++k) {
				int start = ((PdfNumber) ar.get(k)).intValue();

				++k;

				int length = ((PdfNumber) ar.get(k)).intValue();
				rf.seek(start);

				// Copies in chunks of at most 8192 bytes; a read that returns zero or less stops
				// this range early, so the result can be shorter than the ranges declare.
				while (length > 0) {
					int rd = rf.read(buf, 0, Math.min(length, buf.length));

					if (rd <= 0) {
						break;
					}

					length -= rd;

					obj_ByteOutputStream.write(buf, 0, rd);
				}
			}

			rf.close();
			obj_Reader.close();
			obj_ByteOutputStream.flush();

			byte[] byte_value = obj_ByteOutputStream.toByteArray();

			obj_ByteOutputStream.close();

			return byte_value;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public byte[] getSignedPdfHash() throws Exception {

		// Default is SHA-1
		String str_hashAlgo = "sha1";

		// A detached signature uses the stored hash algorithm. An attached document time-stamp
		// uses the algorithm of the token's message imprint. Any other attached signature keeps
		// the SHA-1 default.
		if (!this.isAttachedSignature()) {
			str_hashAlgo = this.getHashAlgorithm();
		} else if (this.isDocumentTimeStamp()) {

			// For a document time-stamp the signature bytes themselves are the time-stamp token,
			// so they are parsed as one to read the imprint algorithm.
			CMSSignedData obj_sd = new CMSSignedData(this.getSignature());
			TimeStampToken obj_tsToken = new TimeStampToken(obj_sd);

			str_hashAlgo = getDigestAlgorithmName(
					obj_tsToken.getTimeStampInfo().getMessageImprintAlgOID().getId());
		}

		// getInstance throws if the stored hash algorithm name is null or unknown to the installed
		// providers, before any content is read.
		MessageDigest obj_messageDigest = MessageDigest.getInstance(str_hashAlgo);

		byte[] byteArr_content = getSignedPdfContent();
		if (byteArr_content == null) {
			throw new Exception("Signed byte ranges could not be read");
		}

		return obj_messageDigest.digest(byteArr_content);
	}

	private static String getDigestAlgorithmName(String a_strSigAlgoOID) throws Exception {
		// Maps the five digest OIDs listed here to JCA names and returns SHA256 for any other OID,
		// so an unlisted algorithm silently hashes with SHA-256 instead of failing.
		if(a_strSigAlgoOID.equalsIgnoreCase("1.3.14.3.2.26")) {
			return "SHA1";
		} else if(a_strSigAlgoOID.equalsIgnoreCase("2.16.840.1.101.3.4.2.4")) {
			return "SHA224";
		} else if(a_strSigAlgoOID.equalsIgnoreCase("2.16.840.1.101.3.4.2.1")) {
			return "SHA256";
		} else if(a_strSigAlgoOID.equalsIgnoreCase("2.16.840.1.101.3.4.2.2")) {
			return "SHA384";
		} else if(a_strSigAlgoOID.equalsIgnoreCase("2.16.840.1.101.3.4.2.3")) {
			return "SHA512";
		} else {
			return "SHA256";
		}
	}
	
	public byte[] getDefaultContentHash() throws Exception {
		// Always SHA-256, whatever algorithm the signature itself declares.
		MessageDigest obj_messageDigest = MessageDigest.getInstance("sha256");

		byte[] byteArr_content = getSignedPdfContent();
		if (byteArr_content == null) {
			throw new Exception("Signed byte ranges could not be read");
		}

		return obj_messageDigest.digest(byteArr_content);
	}

	public byte[] getContentReHash() throws Exception {
		// Digests the output of getSignedPdfHash a second time with the stored hash algorithm, so
		// the two digest steps can use different algorithms.
		MessageDigest obj_messageDigest = MessageDigest.getInstance(this.getHashAlgorithm());

		return obj_messageDigest.digest(getSignedPdfHash());

	}

	public boolean isTimestamped() {
		boolean b_timestamped = false;

		try {
			byte[] byteArrSig = getSignature();

			// Only the first signer in the CMS structure is examined; any further signer infos are
			// ignored.
			CMSSignedData obj_cmsSignedData = new CMSSignedData(byteArrSig);

			// Get the signer information
			Collection ss = obj_cmsSignedData.getSignerInfos().getSigners();
			SignerInformation obj_sigInfo = (SignerInformation) ss.iterator().next();

			AttributeTable obj_attTable = obj_sigInfo.getUnsignedAttributes();

			// Looks up the unsigned attribute whose first value is then parsed as a time-stamp
			// token; a null unsigned-attribute table surfaces as the NullPointerException handled
			// below.
			Attribute obj_attr = obj_attTable
					.get(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.14"));

			if (obj_attr != null) {
				ASN1Set obj_asn1Set = obj_attr.getAttrValues();
				ASN1Encodable obj_encod = obj_asn1Set.getObjectAt(0);

				ASN1Object obj_derObject = obj_encod.toASN1Primitive();
				// The attribute value is itself a CMS SignedData, so it is re-encoded and parsed
				// before it is wrapped as a token.
				CMSSignedData obj = new CMSSignedData(obj_derObject.getEncoded());

				m_objTimeStampToken = new TimeStampToken(obj);

				// Time Stamping Authority
				GeneralName obj_gn = m_objTimeStampToken.getTimeStampInfo().getTsa();

				// Tag 4 is the directoryName choice of an X.509 GeneralName; other name forms
				// leave the authority name unchanged.
				if (obj_gn != null && obj_gn.getTagNo() == 4) {
					ASN1Sequence obj_derSeq = (ASN1Sequence) obj_gn.getName().toASN1Primitive();
					// Takes the last RDN of the name, then the first type and value pair in that
					// RDN's set, whose index-1 element is the attribute value.
					RDN obj_RDN = (RDN) obj_derSeq.getObjectAt(obj_derSeq.size() - 1);
					ASN1Set obj_d = (ASN1Set) obj_RDN.toASN1Primitive();
					ASN1Sequence obj_dseq = (ASN1Sequence) obj_d.getObjectAt(0);

					if (obj_dseq.getObjectAt(1) instanceof DERPrintableString) {
						DERPrintableString derPrint = (DERPrintableString) obj_dseq.getObjectAt(1);
						m_strTimeStampingAuthorityName = derPrint.getString();
					} else if (obj_dseq.getObjectAt(1) instanceof DERUTF8String) {
						DERUTF8String derUtf8Str = (DERUTF8String) obj_dseq.getObjectAt(1);
						m_strTimeStampingAuthorityName = derUtf8Str.getString();
					}
				}

				// Reached only after the token parsed; the certificate chain lookup below catches
				// its own errors, so a failure there still reports the signature as time-stamped.
				b_timestamped = true;

				// Get Cert Chain
				timeStampTokenCertChain();
			}
		} catch (NullPointerException ex) {
			// no signature or no unsigned attributes: not timestamped
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return b_timestamped;
	}

	private void timeStampTokenCertChain() {
		try {
			// getMatches with a null selector returns every certificate in the token, not just the
			// TSA's own.
			Store obj_certStore = m_objTimeStampToken.getCertificates();
			Collection obj_colCerts = obj_certStore.getMatches(null);

			if (obj_colCerts != null && obj_colCerts.size() > 0) {
				Object[] arrObj = obj_colCerts.toArray();
				m_timeStampCertChain = new X509Certificate[arrObj.length];

				for (int i = 0; i < arrObj.length; i++) {
					X509CertificateHolder obj_certHolder = (X509CertificateHolder) arrObj[i];

					// Each holder is converted through the BC provider, so that provider must be
					// registered or the catch below leaves the array partly filled.
					m_timeStampCertChain[i] = new JcaX509CertificateConverter().setProvider("BC")
							.getCertificate(obj_certHolder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Date getTimestampedTime() {
		Date dt_timeStampTime = null;

		// Returns null until isTimestamped has found and stored a token.
		if (m_objTimeStampToken != null)
			dt_timeStampTime = m_objTimeStampToken.getTimeStampInfo().getGenTime();

		return dt_timeStampTime;
	}

	public TimeStampToken getTimeStampToken() {
		return m_objTimeStampToken;
	}

	public byte[] getTimeStampTokenAsBytes() throws Exception {
		// Requires a prior successful isTimestamped call, since the token field is otherwise null.
		return m_objTimeStampToken.getEncoded();
	}

	public boolean isAttachedSignature() throws Exception {
		boolean b_AttachedSig = false;
		byte[] byteArrSig = getSignature();
		CMSSignedData obj_cmsSignedData = new CMSSignedData(byteArrSig);

		// A signature counts as attached only when the CMS structure carries encapsulated content
		// that is non-null; a blob that does not parse throws instead of returning false.
		if (obj_cmsSignedData.getSignedContent() != null
				&& obj_cmsSignedData.getSignedContent().getContent() != null) {
			b_AttachedSig = true;
		}

		return b_AttachedSig;
	}

	//
	// OCSP/CRL
	//

	public boolean isLongTerm() {
		// Works on the stored signature and chain, so setSignature and setCertificateChain must
		// come first.
		return this.isLongTerm(getSignature(), getCertificateChain());
	}

	public boolean isLongTerm(byte[] a_byteArrSignature, X509Certificate[] a_certChain) {
		boolean b_longTerm = false;

		try {

			// Sources are tried in a fixed order: a per-signature VRI entry, then all DSS CRLs and
			// OCSP responses that match the chain, then revocation data inside the signature. The
			// first source that yields data wins.
			if(this.m_objDocSecStore != null) {
				System.out.println("Document Security Store available");

				// This lookup already assigns the CRL and OCSP fields itself; they are assigned
				// again here from the same result.
				SignatureValidationInformation obj_sigValidInfo = validationDataFromDssVRIs(a_byteArrSignature);

				if (obj_sigValidInfo != null) {
					System.out.println("Validation Information found from VRI");

					this.m_arrListCrls = obj_sigValidInfo.getCrls();
					this.m_arrListOcspResponses = obj_sigValidInfo.getOcspResponses();
					b_longTerm = true;

					m_strSignaturePartType = SIGNATURE_TYPE_PART4;
				}

				// Both lists are recomputed and always overwrite the fields, so an empty result
				// replaces any earlier value with an empty list.
				if(!b_longTerm) {
					this.m_arrListCrls = validationDataFromDssCrls(a_certChain);
					if(this.m_arrListCrls != null && this.m_arrListCrls.size() > 0) {
						System.out.println("Validation Information found from DSS CRLs");
						b_longTerm = true;

						m_strSignaturePartType = SIGNATURE_TYPE_PART4;
					}

					// Runs even when CRLs were found, so a DSS with both kinds of data fills both
					// fields.
					this.m_arrListOcspResponses = validationDataFromDssOcspResponses(a_certChain);
					if(this.m_arrListOcspResponses != null && this.m_arrListOcspResponses.size() > 0) {
						System.out.println("Validation Information found from DSS OCSPs");
						b_longTerm = true;

						m_strSignaturePartType = SIGNATURE_TYPE_PART4;
					}
				}
			}

			// The embedded fallback always overwrites both fields with its two lists, even when
			// those lists are empty.
			if(!b_longTerm) {
				List list_validationData = embededValidationData(a_byteArrSignature);
				System.out.println("Validation Information found from signature embedded");

				// CRLs
				this.m_arrListCrls = (List) list_validationData.get(0);

				// OCSPs
				this.m_arrListOcspResponses = (List) list_validationData.get(1);

				// Long-term here means at least one CRL or OCSP response was found inside the
				// signature's signed attributes.
				if((this.m_arrListCrls != null && !this.m_arrListCrls.isEmpty())
						|| (m_arrListOcspResponses != null && !this.m_arrListOcspResponses.isEmpty())) {
					b_longTerm = true;

					m_strSignaturePartType = SIGNATURE_TYPE_PART2;
				}
			}
		} catch (Exception ex) {
			// On any exception the flag found so far is returned, and fields assigned before the
			// failure keep their new values.
			ex.printStackTrace();
			return b_longTerm;
		}

		System.out.println("Signature is long term : " + b_longTerm);

		return b_longTerm;
	}
	
	private SignatureValidationInformation validationDataFromDssVRIs(byte[] a_byteArrSignature) throws Exception {
		SignatureValidationInformation obj_sigValidInfo = null;
		
		if(this.m_objDocSecStore != null) {
			if(this.m_objDocSecStore.getSignaturesValidationInfo() != null) {
				// This loop only prints a comparison between each VRI signature key and a hashed
				// hex value of the signature; it neither selects nor returns anything.
				Iterator it_vri = this.m_objDocSecStore.getSignaturesValidationInfo().iterator();

				while(it_vri.hasNext()) {
					SignatureValidationInformation obj_sigValid  = (SignatureValidationInformation) it_vri.next();

					String str_dssSigKey = new String(obj_sigValid.getSignature());

					String str_sigHashKey = ASC_Util.getHashedHexValue(a_byteArrSignature);

					System.out.println("Siganture from VRI : " + str_dssSigKey + " and length is : " + str_dssSigKey.getBytes().length);
					System.out.println("Siganture is : " + str_sigHashKey + " and length is : " + str_sigHashKey.getBytes().length);

					if(str_dssSigKey.contains(str_sigHashKey)) {
						System.out.println("Both Signatures are same");
					} else {
						System.out.println("Signatures are different");
					}
				}
			}
			// The result comes entirely from the store's own lookup by the raw signature bytes;
			// null means no VRI entry matched.
			obj_sigValidInfo = this.m_objDocSecStore.getSignatureValidInfo(a_byteArrSignature);

			if(obj_sigValidInfo != null) {
				m_arrListCrls = obj_sigValidInfo.getCrls();
				m_arrListOcspResponses = obj_sigValidInfo.getOcspResponses();

				System.out.println("Signature validation information found from document security store");
			}
		} else {
			System.out.println("Document security store not found in PDF document");
		} 

		return obj_sigValidInfo;
	}

	private List<byte[]> validationDataFromDssCrls(X509Certificate[] a_arrCertChain) throws Exception {
		List list_arrTimeStampCrls = new ArrayList();   
		if(this.m_objDocSecStore != null) {
			// Each DSS CRL is kept once if it verifies against the public key of a chain
			// certificate next to one whose issuer DN matches the CRL issuer.
			List<byte[]> lst_allDssCrls = (ArrayList)this.m_objDocSecStore.getCrls();
			if(lst_allDssCrls != null && lst_allDssCrls.size() > 0) {
				System.out.println("Number of CRLs :" + lst_allDssCrls.size());

				CertificateFactory obj_certificateFactory = CertificateFactory.getInstance("X.509", "BC");

				for (byte[] obj_byteArr : lst_allDssCrls) {
					X509CRL obj_x509CRL = (X509CRL)obj_certificateFactory.generateCRL(new ByteArrayInputStream(obj_byteArr));

					String str_crlIssuer = obj_x509CRL.getIssuerDN().getName();
					str_crlIssuer = ASC_Util.getFormattedDN(str_crlIssuer);

					System.out.println("Crl Issuer: " + str_crlIssuer );
					boolean b_crlIssuerFound = false;
					// First pass assumes end-entity-first order: when certificate i names the CRL
					// issuer, the certificate after it should be that issuer, so its key verifies
					// the CRL.
					for(int i=0; i<a_arrCertChain.length; i++) {
						String str_issuerDN = a_arrCertChain[i].getIssuerDN().getName();
						str_issuerDN = ASC_Util.getFormattedDN(str_issuerDN);

						System.out.println("Cert Issuer DN :" + str_issuerDN 
								+ " - CRL issuer : " + str_crlIssuer);

						// DNs are compared after ASC_Util.getFormattedDN, so the match depends on
						// that formatting and not on the raw string form.
						if(str_issuerDN.equals(str_crlIssuer)) {
							try {
								// Any exception from verification, including a wrong key, is
								// swallowed and the scan moves on to the next chain entry.
								obj_x509CRL.verify(a_arrCertChain[i+1].getPublicKey());
								list_arrTimeStampCrls.add(obj_byteArr);

								b_crlIssuerFound = true;
								break;
							} catch(Exception e) {}
						} 
					}

					// Second pass assumes root-first order, walks the chain backwards and verifies
					// with the key of the certificate before the match.
					if(!b_crlIssuerFound) {
						System.out.println("Chain is arranged in CA order");

						// A CRL that matches in neither pass is not added, so the returned list
						// can be shorter than the DSS list or empty.
						for(int i=a_arrCertChain.length - 1; i>=0; i--) {
							String str_issuerDN = a_arrCertChain[i].getIssuerDN().getName();
							str_issuerDN = ASC_Util.getFormattedDN(str_issuerDN); 

							System.out.println("CRL issuer : " + str_crlIssuer + " - Cert DN: " + str_issuerDN );

							if(str_issuerDN.equals(str_crlIssuer)) {
								try {
									obj_x509CRL.verify(a_arrCertChain[i-1].getPublicKey());
									list_arrTimeStampCrls.add(obj_byteArr);
									break;
								} catch(Exception e) {}
							} 
						}
					}
				}   
			}
		} else {
			System.out.println("Document security store not found in PDF document");
		}

		return list_arrTimeStampCrls;
	}

	private List<byte[]> validationDataFromDssOcspResponses(X509Certificate[] a_arrCertChain) throws Exception {
		DigestCalculatorProvider digCalcProv =
				new JcaDigestCalculatorProviderBuilder().setProvider("BC").build();

		List list_arrTimeStampOcspResponses = new ArrayList();
		if(this.m_objDocSecStore != null) {
			List<byte[]> lst_allDssOcspResponses = (ArrayList)this.m_objDocSecStore.getOcspResponses();  

			if(lst_allDssOcspResponses != null && lst_allDssOcspResponses.size() > 0) {
				// Treats the chain as end-entity first: each certificate i is checked with
				// certificate i+1 as its issuer, so the last certificate is never looked up as a
				// subject.
				for(int i=0; i<a_arrCertChain.length-1; i++) {
					System.out.println("Main Cert " + a_arrCertChain[i].getSubjectDN().toString() );

					for (byte[] obj_byteArr : lst_allDssOcspResponses) {
						OCSPResp ocsp_res = new OCSPResp(obj_byteArr);
						BasicOCSPResp obj_basicOcspResponse = (BasicOCSPResp)ocsp_res.getResponseObject();
						SingleResp[] obj_singResponse = obj_basicOcspResponse.getResponses();

						System.out.println("Issue Cert : " + a_arrCertChain[i+1].getSubjectDN().toString() );
						System.out.println("Serial Number of signer " + a_arrCertChain[i].getSerialNumber() + " " + a_arrCertChain[i].getSubjectDN().toString());


						// The expected certificate ID is built from a SHA-1 hash of the issuer
						// certificate and the subject's serial number, then compared with the ID
						// of the response's first single response.
						CertificateID obj_certid = new CertificateID(digCalcProv.get(CertificateID.HASH_SHA1), 
								new JcaX509CertificateHolder(a_arrCertChain[i+1]), 
								a_arrCertChain[i].getSerialNumber());

						// Only the first single response of each OCSP response is compared; the
						// first match for a certificate is kept and the rest are skipped for that
						// certificate.
						if(obj_singResponse[0].getCertID().equals(obj_certid)) {
							list_arrTimeStampOcspResponses.add(obj_byteArr);
							break;
						}
					}
				}
			}

		} else {
			System.out.println("Document security store not found in PDF document");
		} 

		return list_arrTimeStampOcspResponses;
	}

	private List embededValidationData(byte[] a_byteArrSignature) throws Exception {
		// Always returns a two-element list, CRLs at index 0 and OCSP responses at index 1, each
		// possibly empty, which isLongTerm depends on.
		List obj_list = new ArrayList();

		List<byte[]> list_crls = new ArrayList();
		List<byte[]> list_ocspResponses  = new ArrayList();

		System.out.println("Getting revocation information from signature");

		CMSSignedData obj_cmsSignedData = new CMSSignedData(a_byteArrSignature);
		// Get the signer information
		Collection ss = obj_cmsSignedData.getSignerInfos().getSigners();
		// Takes the first signer; a blob with no signer throws here and the exception reaches
		// isLongTerm's catch.
		SignerInformation obj_sigInfo = (SignerInformation) ss.iterator().next();

		AttributeTable obj_attTable = obj_sigInfo.getSignedAttributes();

		// Revocation data is read from the signed attributes, unlike the time-stamp token, which
		// sits in the unsigned ones.
		if(obj_attTable != null) {
			Attribute obj_attr = obj_attTable.get(
					new ASN1ObjectIdentifier("1.2.840.113583.1.1.8"));

			if(obj_attr != null) {
				ASN1Set obj_asn1Set = obj_attr.getAttrValues();
				// The attribute's first value is a sequence of context-tagged entries, where tag 0
				// holds CRLs and tag 1 holds OCSP responses; entries with other tags are ignored.
				ASN1Sequence obj_derSeq = (ASN1Sequence)obj_asn1Set.getObjectAt(0);

				if(obj_derSeq.size() > 0) {
					for(int j=0; j<obj_derSeq.size(); j++) {
						ASN1TaggedObject obj_revoObject = 
								(ASN1TaggedObject)obj_derSeq.getObjectAt(j).toASN1Primitive();

						// Each tagged entry is read implicitly as a sequence whose first element
						// is the actual sequence of items, and each item is re-encoded to DER and
						// collected.
						if(obj_revoObject.getTagNo() == 0) {
							// CRLs
							ASN1Sequence obj_crlSequence1 
								= ASN1Sequence.getInstance(obj_revoObject, false);

							ASN1Sequence obj_crlSequence2 = (ASN1Sequence)obj_crlSequence1.getObjectAt(0);

							if(obj_crlSequence2 != null && obj_crlSequence2.size() > 0) {
								for(int i=0; i<obj_crlSequence2.size(); i++) {
									ASN1Sequence obj_crl = (ASN1Sequence)obj_crlSequence2.getObjectAt(i);

									list_crls.add(obj_crl.getEncoded());
								}
							}
						} else if(obj_revoObject.getTagNo() == 1) {
							// OCSP responses
							ASN1Sequence obj_mainSequence = 
								ASN1Sequence.getInstance(obj_revoObject, false);

							ASN1Sequence ocspSequences = (ASN1Sequence)obj_mainSequence.getObjectAt(0);

							if(ocspSequences != null && ocspSequences.size() > 0) {
								for(int i=0; i<ocspSequences.size(); i++) {
									ASN1Sequence obj_ocspResponse = (ASN1Sequence)ocspSequences.getObjectAt(i);

									list_ocspResponses.add(obj_ocspResponse.getEncoded());
								}
							}
						}
					}
				}
			}
		} else {
			System.out.println("Signed attriubtes not found");
		}

		// The order of these two additions fixes the index contract that isLongTerm reads back.
		obj_list.add(list_crls);
		obj_list.add(list_ocspResponses);

		return obj_list;
	}

	public String getTimeStampingAuthorityName() {
		return this.m_strTimeStampingAuthorityName;
	}

	public List<byte[]> getCRLs() {
		return this.m_arrListCrls;
	}

	public List<byte[]> getOcspReponses() {
		return this.m_arrListOcspResponses;
	}

	public void setSigner(String a_strSigner) {
		m_strSigner = a_strSigner;
	}

	public String getSigner() {
		return m_strSigner;
	}

	public void setDocumentTimeStamp(boolean a_bDocTimeStamp) {
		this.m_bDocTimeStamp = a_bDocTimeStamp;
	}

	public boolean isDocumentTimeStamp() {
		return this.m_bDocTimeStamp;
	}

	public boolean isLocked() {
		return this.m_bLocked;
	}

	public void setLocked(boolean a_bLocked) {
		this.m_bLocked = a_bLocked;
	}

	public int getCertificationLevel() {
		return this.m_iCertificationLevel;
	}
	
	public void setCertificationLevel(int a_iCertificationLevel) {
		this.m_iCertificationLevel = a_iCertificationLevel;
	}
	
	public String getSignatureCreatorName() {
		// Walks /Prop_Build, then /App, then /Name; if any level is missing, the previously cached
		// value, possibly null, is returned.
		PdfDictionary obj_propBuildDic = m_objPdfDictionary.getAsDict(new PdfName("Prop_Build"));

		if(obj_propBuildDic != null) {
			PdfDictionary obj_appDic = obj_propBuildDic.getAsDict(new PdfName("App"));
			if(obj_appDic != null) {
				PdfName obj_name = obj_appDic.getAsName(PdfName.NAME);
				if(obj_name != null) {
					// The name's raw bytes are turned back into text, and decodeName undoes the
					// PDF name escaping.
					String str_string = new String(obj_name.getBytes());
					this.m_strSignatureCreator = PdfName.decodeName(str_string);
				}
			}
		}

		return m_strSignatureCreator;
	}

	public String getSignatureType() {
		// Computes the type lazily through isLongTerm, which can overwrite the CRL and OCSP
		// fields; if no validation data is found, the result stays null.
		if(this.m_strSignaturePartType == null || this.m_strSignaturePartType.equals("")) {
			this.isLongTerm();
		}

		return this.m_strSignaturePartType;
	}
	
	public void setLtvSignatureValidity(Date a_dtValidationTime) {
		this.m_dtLtvSigValidity = a_dtValidationTime;
	}
	
	public Date getLtvSignatureValidity() {
		// isTimestamped is called for its side effect of loading the token, so this getter can
		// parse the signature and fill the time-stamp fields as well.
		if(this.m_dtLtvSigValidity == null && this.isTimestamped()) {
			this.m_dtLtvSigValidity = this.getTimestampedTime();
			
		} 
		
		return this.m_dtLtvSigValidity;
	}
}
