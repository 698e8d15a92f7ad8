/*
 * Builds a request to verify one or more signatures and renders it in one of three forms: native
 * verification XML, an OASIS DSS VerifyRequest, or an HTTP multipart body. Callers add
 * SignatureInfo entries, may set shared detached content, and may set return flags. Then toXML or
 * toHTTP reads that state together with inherited fields such as the originator, transaction id,
 * quality levels, respond-with items and historical time. All three forms get their signature
 * bytes from getSignatures. When sendOfficeSignaturesOnly was called, that method expands an MS
 * Office document into its XML signature parts. Both XML forms store the built document in
 * m_objRequestDoc, so a later call returns it unchanged. Server answers, and errors, become a
 * VerificationResponse.
 */
package com.dalvovia.adss.client.api.verification;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.digsig.DigestMethodType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.Base64Signature;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentHash;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.InputDocuments;
import com.dalvovia.adss.protocol.dss.ReturnUpdatedSignature;
import com.dalvovia.adss.protocol.dss.SignatureObject;
import com.dalvovia.adss.protocol.dss.UseVerificationTimeType;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.protocol.dss.dssx.vr.ReturnVerificationReport;
import com.dalvovia.adss.protocol.dss.peppol.QualityLevelType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;
import com.dalvovia.adss.protocol.verification.xml.ContentHashType;
import com.dalvovia.adss.protocol.verification.xml.ContentInfoType;
import com.dalvovia.adss.protocol.verification.xml.ContentType;
import com.dalvovia.adss.protocol.verification.xml.MultiSignatureFormatEnum;
import com.dalvovia.adss.protocol.verification.xml.ObjectFactory;
import com.dalvovia.adss.protocol.verification.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.verification.xml.QualityLevelRequestType;
import com.dalvovia.adss.protocol.verification.xml.RequestType;
import com.dalvovia.adss.protocol.verification.xml.RespondWithEnum;
import com.dalvovia.adss.protocol.verification.xml.SVType;
import com.dalvovia.adss.protocol.verification.xml.SignatureInfoType;
import com.dalvovia.adss.protocol.verification.xml.SignatureType;
import com.dalvovia.adss.protocol.verification.xml.SignaturesType;
import com.dalvovia.adss.protocol.verification.xml.SignedDocumentTypeEnum;
import com.dalvovia.adss.protocol.verification.xml.VerifyRequestType;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.json.simple.JSONObject;
import org.w3c.dom.Document;

/**
 * Builds a signature verification request in one of three forms, like its sibling
 * {@link CertificateValidationRequest}: native XML when the request mode is 1, a DSS VerifyRequest
 * when it is 2, or an HTTP multipart body.
 */
public class SignatureVerificationRequest extends VerificationRequest
{
	/**
	 * Namespace of the DSS core elements that toDSS builds by hand: UseVerificationTime and the
	 * empty flag elements from createDssElement.
	 */
	private static final String DSS_NAMESPACE = "urn:oasis:names:tc:dss:1.0:core:schema";

	/**
	 * Holds SignatureInfo entries in insertion order.
	 */
	private ArrayList				m_lstSignatureInfo					= new ArrayList();

	/**
	 * Signed content for detached signatures; sent once for all signatures.
	 */
	private byte[]					m_byteArrContent;

	/**
	 * These four flags and the updated signature type are read only by toDSS and toHTTP; the
	 * native XML built in toXML carries none of them.
	 */
	private boolean					m_isReturnVerificationTimeInfo		= false;
	private boolean					m_isReturnSigningTimeInfo			= false;
	private boolean					m_isReturnSignerIdentity			= false;
	private boolean					m_isReturnTimeStampSignature		= false;
	private String					m_strReturnUpdatedSignature;

	/**
	 * When set, an MS Office document is not sent whole: only its XML signature parts are.
	 */
	private boolean					m_bSendOfficeSignaturesOnly			= false;

	public SignatureVerificationRequest(String a_strOriginatorId, String a_strTransactionId) throws Exception
	{
		// The fixed version "2.0" is written into the native XML request.
		super(a_strOriginatorId, "2.0", a_strTransactionId);
	}

	public void addSignatureInfo(SignatureInfo a_objSignatureInfo)
	{
		// Nothing is checked here, and duplicates are kept. toHTTP throws when it reaches a null
		// entry, and toDSS throws when the first entry is null.
		m_lstSignatureInfo.add(a_objSignatureInfo);
	}

	/**
	 * Sets the signed content of detached signatures.
	 */
	public void setContent(byte[] a_byteArrContent)
	{
		// In toDSS, non-null content also moves an XML signature off the enveloped path and sends
		// it as a SignatureObject, with this content as its input document.
		m_byteArrContent = a_byteArrContent;
	}

	public void sendOfficeSignaturesOnly()
	{
		// The flag cannot be cleared once set. It also makes isXmlType treat MS Office entries as
		// XML, because only XML signature parts are then sent.
		m_bSendOfficeSignaturesOnly = true;
	}

	public void setReturnVerificationTimeInfo()
	{
		m_isReturnVerificationTimeInfo = true;
	}

	public void setReturnSigningTimeInfo()
	{
		m_isReturnSigningTimeInfo = true;
	}

	public void setReturnSignerIdentity()
	{
		m_isReturnSignerIdentity = true;
	}

	public void setReturnTimeStampSignature()
	{
		m_isReturnTimeStampSignature = true;
	}

	/**
	 * Asks for the signature upgraded to the given advanced type; null or empty asks for none.
	 */
	public void setReturnUpdatedSignature(String a_strSignatureType)
	{
		// toDSS and toHTTP both skip a null or empty value, so either one leaves the option out.
		m_strReturnUpdatedSignature = a_strSignatureType;
	}

	protected Response parseResponse(Object a_objDocument)
	{
		// The response receives the inherited response signing certificates before it parses the
		// returned document.
		VerificationResponse obj_verificationResponse = new VerificationResponse(m_objResponseSigningCertificates);
		obj_verificationResponse.parse(a_objDocument);
		return obj_verificationResponse;
	}

	protected Response parseResponse(String a_strErrorMessage, Exception a_objException)
	{
		// Used when no document came back; the response carries only the error text and the
		// exception.
		return new VerificationResponse(a_strErrorMessage, a_objException);
	}

	/**
	 * Returns the signatures to send for one entry: the XML signature parts of an MS Office
	 * document when only those are to be sent, else the entry's own signature.
	 */
	private ArrayList getSignatures(SignatureInfo a_objSignatureInfo) throws Exception
	{
		// Always returns at least one element. It holds either the extracted Office parts or the
		// entry's single signature, which may be a null array if neither signature form was set.
		ArrayList lst_signatures = new ArrayList();
		byte[] byte_signature = a_objSignatureInfo.getSignature();
		// A binary signature takes precedence; the XML string is used only when no bytes were set,
		// and it is encoded as UTF-8.
		if (byte_signature == null && a_objSignatureInfo.getXmlSignature() != null)
		{
			byte_signature = a_objSignatureInfo.getXmlSignature().getBytes(StandardCharsets.UTF_8);
		}
		// The ZIP is opened only when both the flag is set and the document type equals the MS
		// Office constant; any other entry keeps its signature whole.
		if (m_bSendOfficeSignaturesOnly && SignatureInfo.SIGNED_DOCUMENT_TYPE_MS_OFFICE.equals(a_objSignatureInfo.getDocumentType()))
		{
			ZipInputStream obj_zip = new ZipInputStream(new ByteArrayInputStream(byte_signature));
			ZipEntry obj_entry;
			while ((obj_entry = obj_zip.getNextEntry()) != null)
			{
				String str_name = obj_entry.getName();
				// For example, "_xmlsignatures/sig1.xml" is taken, while
				// "_xmlsignatures/origin.sigs" and "word/document.xml" are skipped.
				if (str_name.startsWith("_xmlsignatures/") && str_name.endsWith(".xml"))
				{
					ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
					byte[] byte_buffer = new byte[4096];
					int i_read;
					// ZipInputStream.read returns -1 at the end of the current entry, so this loop
					// copies exactly one entry's bytes.
					while ((i_read = obj_zip.read(byte_buffer)) != -1)
					{
						obj_baos.write(byte_buffer, 0, i_read);
					}
					lst_signatures.add(obj_baos.toByteArray());
				}
			}
			obj_zip.close();
			// An Office document with no matching entry is an error, which stops an empty request
			// from being sent.
			if (lst_signatures.isEmpty())
			{
				throw new Exception("No signature found in the MS Office document");
			}
			return lst_signatures;
		}
		// Not an Office document, or not sending signatures only: the whole signature is the one
		// element.
		lst_signatures.add(byte_signature);
		return lst_signatures;
	}

	private boolean isXmlType(String a_strDocumentType)
	{
		// The comparisons ignore case, and a null type matches nothing.
		return SignatureInfo.SIGNED_DOCUMENT_TYPE_XML.equalsIgnoreCase(a_strDocumentType)
				|| SignatureInfo.SIGNED_DOCUMENT_TYPE_XAdES.equalsIgnoreCase(a_strDocumentType)
				|| (m_bSendOfficeSignaturesOnly && SignatureInfo.SIGNED_DOCUMENT_TYPE_MS_OFFICE.equalsIgnoreCase(a_strDocumentType));
	}

	@Override
	protected Document toXML() throws Exception
	{
		// Set by both toXML and toDSS, so once either has run, later setter calls no longer affect
		// the returned document.
		if (m_objRequestDoc != null)
		{
			return m_objRequestDoc;
		}
		// Any mode other than XML is built as a DSS VerifyRequest.
		if (m_iRequestMode != XML)
		{
			return toDSS();
		}
		// With no entries there is nothing to verify, so the request fails before any element is
		// built.
		if (m_lstSignatureInfo.isEmpty())
		{
			throw new Exception("Signature Info. is not present");
		}
		VerifyRequestType obj_verifyRequest = new VerifyRequestType();
		obj_verifyRequest.setTransactionID(m_strTransactionId);
		obj_verifyRequest.setVersion(m_strVersion);
		obj_verifyRequest.setTimeInstant(m_calTimeInstant);

		OriginatorInfoType obj_originatorInfo = new OriginatorInfoType();
		obj_originatorInfo.setOriginatorID(m_strOriginatorId);
		obj_originatorInfo.setRespondAddress(m_strRespondAddress);
		obj_verifyRequest.setOriginatorInfo(obj_originatorInfo);

		// Quality levels are comma joined as in the certificate validation request.
		QualityLevelRequestType obj_qualityLevelRequestType = new QualityLevelRequestType();
		boolean bool_quality = false;
		// Example: certificate level "QL1" with independent assurance "IA" gives "QL1,IA".
		// Independent assurance set alone is dropped, because it is only appended to a non-empty
		// certificate level.
		if (m_strCertificateQualityLevel != null && !m_strCertificateQualityLevel.equals(""))
		{
			bool_quality = true;
			obj_qualityLevelRequestType.setCertificateQualityLevel(m_strIndependentAssuranceLevel != null && !m_strIndependentAssuranceLevel.equals("")
					? m_strCertificateQualityLevel + "," + m_strIndependentAssuranceLevel : m_strCertificateQualityLevel);
		}
		// The same rule applies here: the hash algorithm level is appended after the public key
		// level, and it is dropped if that level is empty.
		if (m_strPublicKeyAlgQualityLevel != null && !m_strPublicKeyAlgQualityLevel.equals(""))
		{
			bool_quality = true;
			obj_qualityLevelRequestType.setSignatureQualityLevel(m_strHashAlgoQualityLevel != null && !m_strHashAlgoQualityLevel.equals("")
					? m_strPublicKeyAlgQualityLevel + "," + m_strHashAlgoQualityLevel : m_strPublicKeyAlgQualityLevel);
		}
		// The QualityLevelRequest element is added only when at least one level was set.
		if (bool_quality)
		{
			obj_verifyRequest.setQualityLevelRequest(obj_qualityLevelRequestType);
		}
		for (int i = 0; i < m_lstRespondWithItems.size(); i++)
		{
			// valueOf throws IllegalArgumentException for any item that is not the exact name of a
			// RespondWithEnum constant.
			obj_verifyRequest.getRespondWith().add(RespondWithEnum.valueOf((String) m_lstRespondWithItems.get(i)));
		}
		if (m_calHistoricalValidation != null)
		{
			obj_verifyRequest.setHistoricalValidationTimeInstant(m_calHistoricalValidation);
		}

		SignaturesType obj_signaturesType = new SignaturesType();
		// Each entry may expand into several signatures, and each of them becomes its own
		// SignatureInfo element.
		for (int i = 0; i < m_lstSignatureInfo.size(); i++)
		{
			SignatureInfo obj_signatureInfo = (SignatureInfo) m_lstSignatureInfo.get(i);
			ArrayList lst_signatures = getSignatures(obj_signatureInfo);
			for (int j = 0; j < lst_signatures.size(); j++)
			{
				byte[] byte_signature = (byte[]) lst_signatures.get(j);
				SignatureInfoType obj_signatureInfoType = new SignatureInfoType();
				// A single signature keeps the entry's id. Several get a one-based suffix: id
				// "sig" with three Office parts gives "sig-1", "sig-2" and "sig-3".
				obj_signatureInfoType.setId(lst_signatures.size() == 1 ? obj_signatureInfo.getSignatureId() : obj_signatureInfo.getSignatureId() + "-" + (j + 1));
				obj_signatureInfoType.setSignedDocumentType(getSignedDocumentType(obj_signatureInfo.getDocumentType()));
				if (obj_signatureInfo.getSignatureFormat() != null)
				{
					obj_signatureInfoType.setMultiSignatureFormat(MultiSignatureFormatEnum.fromValue(obj_signatureInfo.getSignatureFormat()));
				}
				SignatureType obj_signatureType = new SignatureType();
				// XML signatures are sent inline as UTF-8 text; every other type is sent as base64
				// binary.
				if (isXmlType(obj_signatureInfo.getDocumentType()))
				{
					obj_signatureType.setXML(new String(byte_signature, StandardCharsets.UTF_8));
				}
				else
				{
					obj_signatureType.setBase64Value(byte_signature);
				}
				obj_signatureInfoType.setSignature(obj_signatureType);
				// A content hash belongs to the entry and is repeated for each of its parts, while
				// detached content is shared by all entries.
				if (obj_signatureInfo.isSetContentHash())
				{
					ContentHashType obj_contentHash = new ContentHashType();
					obj_contentHash.setHashInfo(obj_signatureInfo.getContentHash());
					obj_signatureInfoType.setContentHash(obj_contentHash);
				}
				// The entry's own respond-with items and historical time are copied to each part,
				// in addition to the request-level ones.
				ArrayList lst_respondWith = obj_signatureInfo.getRespondWithItems();
				for (int k = 0; k < lst_respondWith.size(); k++)
				{
					obj_signatureInfoType.getRespondWith().add(RespondWithEnum.valueOf((String) lst_respondWith.get(k)));
				}
				if (obj_signatureInfo.getHistoricalValidation() != null)
				{
					obj_signatureInfoType.setHistoricalValidationTimeInstant(obj_signatureInfo.getHistoricalValidation());
				}
				obj_signaturesType.getSignatureInfo().add(obj_signatureInfoType);
			}
		}
		SVType obj_svType = new SVType();
		obj_svType.setSignatures(obj_signaturesType);
		// The detached content is attached once to the SV element, not to each signature.
		if (m_byteArrContent != null)
		{
			ContentInfoType obj_contentInfo = new ContentInfoType();
			ContentType obj_content = new ContentType();
			obj_content.setBase64Value(m_byteArrContent);
			obj_contentInfo.setContent(obj_content);
			obj_svType.setContentInfo(obj_contentInfo);
		}
		RequestType obj_requestType = new RequestType();
		obj_requestType.setSV(obj_svType);
		obj_verifyRequest.setRequest(obj_requestType);

		// JAXB marshals the root element into a fresh DOM document, which is also cached for later
		// calls.
		Marshaller obj_marshaller = JAXBContext.newInstance("com.dalvovia.adss.protocol.verification.xml").createMarshaller();
		m_objRequestDoc = Util.createDocument();
		obj_marshaller.marshal(new ObjectFactory().createVerifyRequest(obj_verifyRequest), m_objRequestDoc);
		return m_objRequestDoc;
	}

	/**
	 * Maps the API's signed document types onto the native ones: PKCS_7, CMS and CAdES are CMS,
	 * SMIME is S/MIME, XAdES and the XML signature parts of an MS Office document are XML, anything
	 * else is Other.
	 */
	private SignedDocumentTypeEnum getSignedDocumentType(String a_strDocumentType)
	{
		// PDF is checked first; a null or unknown type falls through to OTHER.
		if (SignatureInfo.SIGNED_DOCUMENT_TYPE_PDF.equalsIgnoreCase(a_strDocumentType))
		{
			return SignedDocumentTypeEnum.PDF;
		}
		if (isXmlType(a_strDocumentType))
		{
			return SignedDocumentTypeEnum.XML;
		}
		if (SignatureInfo.SIGNED_DOCUMENT_TYPE_PKCS7.equalsIgnoreCase(a_strDocumentType)
				|| SignatureInfo.SIGNED_DOCUMENT_TYPE_CMS.equalsIgnoreCase(a_strDocumentType)
				|| SignatureInfo.SIGNED_DOCUMENT_TYPE_CAdES.equalsIgnoreCase(a_strDocumentType))
		{
			return SignedDocumentTypeEnum.CMS;
		}
		if (SignatureInfo.SIGNED_DOCUMENT_TYPE_MIME.equalsIgnoreCase(a_strDocumentType))
		{
			return SignedDocumentTypeEnum.S_MIME;
		}
		return SignedDocumentTypeEnum.OTHER;
	}

	/**
	 * The element carries no value. It is used for options whose presence alone asks for
	 * something.
	 */
	private JAXBElement<Object> createDssElement(String a_strName)
	{
		return new JAXBElement<Object>(new QName(DSS_NAMESPACE, a_strName), Object.class, null);
	}

	@SuppressWarnings("unchecked")
	private Document toDSS() throws Exception
	{
		// Only the first entry is checked, because only that entry is sent in this form.
		if (m_lstSignatureInfo.isEmpty() || m_lstSignatureInfo.get(0) == null)
		{
			throw new Exception("Signature Info. is not present");
		}
		VerifyRequest obj_verifyRequest = new VerifyRequest();
		AnyType obj_optionalInputs = new AnyType();

		// The originator id becomes the ClaimedIdentity name and is always the first optional
		// input.
		NameIdentifierType obj_nameIdentifierType = new NameIdentifierType();
		obj_nameIdentifierType.setValue(m_strOriginatorId);
		ClaimedIdentity obj_claimedIdentity = new ClaimedIdentity();
		obj_claimedIdentity.setName(obj_nameIdentifierType);
		obj_optionalInputs.getAny().add(obj_claimedIdentity);

		obj_verifyRequest.setRequestID(m_strTransactionId);
		if (m_strProfileID != null)
		{
			obj_verifyRequest.setProfile(m_strProfileID);
		}

		// A historical time wins over the current-time flag. The current time is requested with an
		// empty CurrentTime value.
		if (m_calHistoricalValidation != null || m_bCurrentTimeValidation)
		{
			UseVerificationTimeType obj_useVerificationTimeType = new UseVerificationTimeType();
			if (m_calHistoricalValidation != null)
			{
				obj_useVerificationTimeType.setSpecificTime(m_calHistoricalValidation);
			}
			else
			{
				obj_useVerificationTimeType.setCurrentTime("");
			}
			obj_optionalInputs.getAny().add(new JAXBElement<UseVerificationTimeType>(new QName(DSS_NAMESPACE, "UseVerificationTime"),
					UseVerificationTimeType.class, null, obj_useVerificationTimeType));
		}

		// Unlike the native form, the four levels go into separate fields here and are not comma
		// joined.
		QualityLevelType obj_qualityLevelType = new QualityLevelType();
		boolean bool_quality = false;
		if (m_strCertificateQualityLevel != null && !m_strCertificateQualityLevel.equals(""))
		{
			bool_quality = true;
			obj_qualityLevelType.setCertificateQuality(m_strCertificateQualityLevel);
		}
		if (m_strIndependentAssuranceLevel != null && !m_strIndependentAssuranceLevel.equals(""))
		{
			bool_quality = true;
			obj_qualityLevelType.setIndependentAssurance(m_strIndependentAssuranceLevel);
		}
		if (m_strPublicKeyAlgQualityLevel != null && !m_strPublicKeyAlgQualityLevel.equals(""))
		{
			bool_quality = true;
			obj_qualityLevelType.setPublicKeyAlgQuality(m_strPublicKeyAlgQualityLevel);
		}
		if (m_strHashAlgoQualityLevel != null && !m_strHashAlgoQualityLevel.equals(""))
		{
			bool_quality = true;
			obj_qualityLevelType.setHashAlgQuality(m_strHashAlgoQualityLevel);
		}
		if (bool_quality)
		{
			obj_optionalInputs.getAny().add(new com.dalvovia.adss.protocol.dss.peppol.ObjectFactory().createQualityLevelRequirements(obj_qualityLevelType));
		}

		// Each set flag adds one empty DSS element. The time-stamp flag maps to the element named
		// ReturnTimestampedSignature.
		if (m_isReturnVerificationTimeInfo)
		{
			obj_optionalInputs.getAny().add(createDssElement("ReturnVerificationTimeInfo"));
		}
		if (m_isReturnSigningTimeInfo)
		{
			obj_optionalInputs.getAny().add(createDssElement("ReturnSigningTimeInfo"));
		}
		if (m_isReturnSignerIdentity)
		{
			obj_optionalInputs.getAny().add(createDssElement("ReturnSignerIdentity"));
		}
		if (m_isReturnTimeStampSignature)
		{
			obj_optionalInputs.getAny().add(createDssElement("ReturnTimestampedSignature"));
		}
		if (m_strReturnUpdatedSignature != null && !m_strReturnUpdatedSignature.equals(""))
		{
			ReturnUpdatedSignature obj_returnUpdatedSignature = new ReturnUpdatedSignature();
			obj_returnUpdatedSignature.setType(m_strReturnUpdatedSignature);
			obj_optionalInputs.getAny().add(obj_returnUpdatedSignature);
		}
		// The detail level is written only when set, while the four include and expand booleans
		// are always written.
		if (m_bIsReturnVarificationReport)
		{
			ReturnVerificationReport obj_returnVerificationReport = new ReturnVerificationReport();
			if (m_strReportDetailLevel != null)
			{
				obj_returnVerificationReport.setReportDetailLevel(m_strReportDetailLevel);
			}
			obj_returnVerificationReport.setExpandBinaryValues(m_bExpandBinaryValues);
			obj_returnVerificationReport.setIncludeCertificateValues(m_bIncludeCertificateValues);
			obj_returnVerificationReport.setIncludeRevocationValues(m_bIncludeRevocationValues);
			obj_returnVerificationReport.setIncludeVerifier(m_bIncludeVerifier);
			obj_optionalInputs.getAny().add(obj_returnVerificationReport);
		}
		// Items are mapped through the peppol RespondWithEnum, so a name unknown to that enum
		// throws.
		for (int i = 0; i < m_lstRespondWithItems.size(); i++)
		{
			obj_optionalInputs.getAny().add(new com.dalvovia.adss.protocol.dss.peppol.ObjectFactory().createRespondWith(
					com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum.valueOf((String) m_lstRespondWithItems.get(i))));
		}
		obj_verifyRequest.setOptionalInputs(obj_optionalInputs);

		// Only the first signature goes into the DSS form. An enveloped or enveloping XML signature
		// is the input document itself; any other signature is the signature object, with the
		// signed content or its hash as the input document.
		SignatureInfo obj_signatureInfo = (SignatureInfo) m_lstSignatureInfo.get(0);
		// With Office signatures only, this list can hold several XML parts of the first entry.
		ArrayList lst_signatures = getSignatures(obj_signatureInfo);
		InputDocuments obj_inputDocuments = new InputDocuments();
		// An XML signature with neither detached content nor a content hash is treated as
		// self-contained: every part goes in as a Base64XML input document.
		if (isXmlType(obj_signatureInfo.getDocumentType()) && m_byteArrContent == null && !obj_signatureInfo.isSetContentHash())
		{
			for (int i = 0; i < lst_signatures.size(); i++)
			{
				DocumentType obj_document = new DocumentType();
				obj_document.setBase64XML((byte[]) lst_signatures.get(i));
				obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add(obj_document);
			}
		}
		else
		{
			Base64Signature obj_base64Signature = new Base64Signature();
			// Only the first part is used as the signature. Its type is the entry's raw document
			// type string, not the mapped enum.
			obj_base64Signature.setValue((byte[]) lst_signatures.get(0));
			obj_base64Signature.setType(obj_signatureInfo.getDocumentType());
			SignatureObject obj_signatureObject = new SignatureObject();
			obj_signatureObject.setBase64Signature(obj_base64Signature);
			obj_verifyRequest.setSignatureObject(obj_signatureObject);
			// When both are present, detached content takes precedence over the content hash.
			if (m_byteArrContent != null)
			{
				Base64Data obj_base64Data = new Base64Data();
				obj_base64Data.setValue(m_byteArrContent);
				DocumentType obj_document = new DocumentType();
				obj_document.setBase64Data(obj_base64Data);
				obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add(obj_document);
			}
			else if (obj_signatureInfo.isSetContentHash())
			{
				DigestMethodType obj_digestMethod = new DigestMethodType();
				obj_digestMethod.setAlgorithm(obj_signatureInfo.getContentHashAlgorithm());
				DocumentHash obj_documentHash = new DocumentHash();
				obj_documentHash.setDigestMethod(obj_digestMethod);
				obj_documentHash.setDigestValue(obj_signatureInfo.getContentHash());
				obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add(obj_documentHash);
			}
		}
		// InputDocuments is left out when nothing was added, for example for a CMS signature with
		// neither content nor hash.
		if (!obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().isEmpty())
		{
			obj_verifyRequest.setInputDocuments(obj_inputDocuments);
		}

		// The context path lists three packages separated by colons, so their element classes can
		// be marshalled together.
		Marshaller obj_marshaller = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss.dssx.vr:com.dalvovia.adss.protocol.dss.dssx.dalvovia:com.dalvovia.adss.protocol.dss.peppol").createMarshaller();
		m_objRequestDoc = Util.createDocument();
		obj_marshaller.marshal(obj_verifyRequest, m_objRequestDoc);
		return m_objRequestDoc;
	}

	@Override
	protected HttpMultipartComposer toHTTP(HttpMultipartComposer a_objHttpMultipartComposer) throws Exception
	{
		// Header values are collected here and sent at the end as one JSON part, and only if at
		// least one was set.
		Properties obj_propHeaders = new Properties();
		if (m_strOriginatorId != null)
		{
			obj_propHeaders.put("ORIGINATOR_ID", m_strOriginatorId);
		}
		if (m_strTransactionId != null)
		{
			obj_propHeaders.put("REQUEST_ID", m_strTransactionId);
		}
		if (m_strProfileID != null)
		{
			obj_propHeaders.put("VERIFICATION_PROFILE", m_strProfileID);
		}
		if (m_calHistoricalValidation != null)
		{
			// The XML calendar is converted to a Date and formatted by Util before it is sent as a
			// string.
			obj_propHeaders.put("USE_VERIFICATION_TIME", Util.convertDateToString(Util.convertXmlCalendar(m_calHistoricalValidation).getTime()));
		}
		if (m_isReturnVerificationTimeInfo)
		{
			obj_propHeaders.put("RETURN_VERIFICATION_TIME_INFO", "TRUE");
		}
		if (m_isReturnSigningTimeInfo)
		{
			obj_propHeaders.put("RETURN_SIGNING_TIME_INFO", "TRUE");
		}
		if (m_isReturnSignerIdentity)
		{
			obj_propHeaders.put("RETURN_SIGNER_IDENTITY", "TRUE");
		}
		if (m_isReturnTimeStampSignature)
		{
			obj_propHeaders.put("RETURN_TIME_STAMPED_SIGNATURE", "TRUE");
		}
		if (m_strReturnUpdatedSignature != null && !m_strReturnUpdatedSignature.equals(""))
		{
			obj_propHeaders.put("RETURN_UPDATED_SIGNATURE", m_strReturnUpdatedSignature);
		}
		if (m_bIsReturnVarificationReport)
		{
			// The value is the report detail level when set; otherwise it is "TRUE".
			obj_propHeaders.put("RETURN_VERIFICATION_REPORT", m_strReportDetailLevel != null ? m_strReportDetailLevel : "TRUE");
		}

		// The part counter runs across all entries: an Office entry with two parts followed by a
		// CMS entry gives "Part 1", "Part 2" and "Part 3".
		int i_part = 1;
		for (int i = 0; i < m_lstSignatureInfo.size(); i++)
		{
			SignatureInfo obj_signatureInfo = (SignatureInfo) m_lstSignatureInfo.get(i);
			if (obj_signatureInfo == null)
			{
				throw new Exception("Signature Info. is not present");
			}
			ArrayList lst_signatures = getSignatures(obj_signatureInfo);
			for (int j = 0; j < lst_signatures.size(); j++)
			{
				Properties obj_propParameters = new Properties();
				// The Content-Type parameter carries the API document type string, not a MIME
				// type.
				obj_propParameters.put("Content-Type", obj_signatureInfo.getDocumentType());
				if (obj_signatureInfo.getSignatureId() != null)
				{
					// The same id suffix rule as in toXML applies. No Content-ID is sent when the
					// entry has no signature id.
					obj_propParameters.put("Content-ID", lst_signatures.size() == 1 ? obj_signatureInfo.getSignatureId() : obj_signatureInfo.getSignatureId() + "-" + (j + 1));
				}
				a_objHttpMultipartComposer.setParameter("Part " + (i_part++), obj_propParameters, (byte[]) lst_signatures.get(j));
			}
		}
		// The detached content is sent once, as a part with the fixed name and id "Content".
		if (m_byteArrContent != null)
		{
			Properties obj_propParameters = new Properties();
			obj_propParameters.put("Content-ID", "Content");
			obj_propParameters.put("Content-Type", "CONTENT");
			a_objHttpMultipartComposer.setParameter("Content", obj_propParameters, m_byteArrContent);
		}
		if (!obj_propHeaders.isEmpty())
		{
			Properties obj_propParameters = new Properties();
			// json-simple serialises the header Properties as a JSON object and encodes it as
			// UTF-8.
			byte[] byte_data = new JSONObject(obj_propHeaders).toString().getBytes(StandardCharsets.UTF_8);
			obj_propParameters.put("Content-ID", "HTTPRequestParameters");
			obj_propParameters.put("Content-Type", "RequestParameters");
			a_objHttpMultipartComposer.setParameter("HTTPRequestParameters", obj_propParameters, byte_data);
		}
		return a_objHttpMultipartComposer;
	}
}
