/*
 * Turns a signing reply into signed PDF output. parse unpacks its argument list, which holds the
 * reply, an optional signer list with PAdES settings, and the request mode, then dispatches on the
 * mode to the XML, DSS or HTTP parser. Each parser copies status, IDs and error details into
 * inherited fields. When signers are present, each returned signature is embedded into the signer
 * at the same position; for PAdES-LT or PAdES-LTV, CRL/OCSP data is fetched from a verification
 * service and embedded, and LTV also adds a document timestamp. Without signers, returned bytes
 * are collected unchanged.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.tsp.TspRequest;
import com.dalvovia.adss.client.api.tsp.TspResponse;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.client.api.verification.CertificateInfo;
import com.dalvovia.adss.client.api.verification.CertificateValidationRequest;
import com.dalvovia.adss.client.api.verification.ResponseItem;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;
import com.dalvovia.adss.protocol.dss.DocumentWithSignature;
import com.dalvovia.adss.protocol.dss.SignResponse;
import com.dalvovia.common.api.multipart.FormData;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.pdf.ASC_PdfSigner;
import com.dalvovia.common.api.pdf.vo.DocumentSecurityStore;
import com.dalvovia.common.api.pdf.vo.SignatureValidationInformation;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.Store;
import org.w3c.dom.Document;

public final class PdfSigningResponse extends SigningResponse {

	/**
	 * Signers matched to returned signatures by position: the i-th signature in a reply is
	 * embedded by the i-th signer. It is null when parse got the two-element list, and the parsers
	 * then keep raw document bytes instead of embedding.
	 */
	private List m_lstPdfSigners;

	/**
	 * Set to true by parse only when its argument list carries a signer list, i.e. when it has
	 * more than two elements.
	 */
	protected boolean m_bLocalHash = false;

	public static final String PADES_LTV = "PAdES-LTV";
	public static final String PADES_LT = "PAdES-LT";
	/**
	 * PAdES level read from element 3 of the parse list; a value matching PADES_LT or PADES_LTV,
	 * ignoring case, triggers createPAdESLTV after embedding.
	 */
	private String m_strPadesSignatureType;
	private String m_strHashAlgorithm;
	private String m_strVerificationURL;
	private String m_strVerificationProfileID = null;
	private String m_strTimestampURL;
	private String m_strPolicyOID = null;
	private String m_strOriginatorId;

	/**
	 * Builds a response that will carry the given signing certificates; parse fills in the rest.
	 */
	protected PdfSigningResponse(X509Certificate[] a_objSigningCertificates) {
		super(a_objSigningCertificates);
	}

	/**
	 * Builds a response already in the error state with the given message and cause.
	 */
	protected PdfSigningResponse(String a_strErrorMessage, Exception ex) {
		super(a_strErrorMessage, ex);
	}

	/**
	 * Expects a List laid out as [reply, mode] or [reply, signers, mode, padesType, hashAlg, ...].
	 * With ten elements, indices 5 to 9 are verification URL, verification profile ID, TSA URL,
	 * policy OID and originator; with eight, indices 5 to 7 are verification URL, TSA URL and
	 * originator. Example: a ten-element list gives size 10 > 8, so element 6 becomes the profile
	 * ID.
	 */
	@Override
	protected void parse(Object a_objResponse) {

		long responseParsingTimeStart = 0, responseParsingTimeEnd = 0, responseParsingTimeSpent = 0;

		responseParsingTimeStart = System.currentTimeMillis();

		this.m_listSignedDocument = new ArrayList();

		List obj_list = (List) a_objResponse;

		if (obj_list.size() == 2) {
			m_iRequestMode = ((Integer) obj_list.get(1)).intValue();

		} else {
			m_iRequestMode = ((Integer) obj_list.get(2)).intValue();

			this.m_lstPdfSigners = (List) obj_list.get(1);

			// The PAdES block runs only when element 3 exists and is non-null; otherwise no hash
			// algorithm or URLs are read.
			if (obj_list.size() > 3) {
				m_strPadesSignatureType = (String) obj_list.get(3);
			}

			if (m_strPadesSignatureType != null) {
				m_strHashAlgorithm = (String) obj_list.get(4);
				if (obj_list.size() > 8) {
					m_strVerificationURL = (String) obj_list.get(5);
					m_strVerificationProfileID = (String) obj_list.get(6);
					m_strTimestampURL = (String) obj_list.get(7);
					m_strPolicyOID = (String) obj_list.get(8);
					m_strOriginatorId = (String) obj_list.get(9);
				} else {
					m_strVerificationURL = (String) obj_list.get(5);
					m_strTimestampURL = (String) obj_list.get(6);
					m_strOriginatorId = (String) obj_list.get(7);
				}
			}

			m_bLocalHash = true;
		}

		if (m_iRequestMode == Request.XML) {

			this.m_docSignResponse = (Document) obj_list.get(0);
			parseXML(this.m_docSignResponse, m_lstPdfSigners);

		} else if (m_iRequestMode == Request.DSS) {

			this.m_docSignResponse = (Document) obj_list.get(0);
			parseDSS(this.m_docSignResponse, m_lstPdfSigners);

		} else if (m_iRequestMode == Request.HTTP) {

			if (obj_list.get(0) instanceof ASC_HttpMessage) {
				parseHTTP((ASC_HttpMessage) obj_list.get(0), m_lstPdfSigners);

			} else if (obj_list.get(0) instanceof HttpMultiPartParser) {
				parseHTTP((HttpMultiPartParser) obj_list.get(0), m_lstPdfSigners);
			}

		} else {

			this.m_docSignResponse = (Document) obj_list.get(0);
			this.m_strResponseStatus = "SUCCESS";
			this.m_listSignedDocument.add(this.m_docSignResponse);
		}

		// Timing is measured for every call but printed only in debug mode.
		if (this.b_debug) {
			responseParsingTimeEnd = System.currentTimeMillis();
			responseParsingTimeSpent = responseParsingTimeEnd - responseParsingTimeStart;
			System.out.println(
					"Time spent in PDF signing response parsing: " + responseParsingTimeSpent + " milliseconds");
		}

	}

	/**
	 * Reads headers from a multipart reply, then on SUCCESS walks the form-data parts in order.
	 * Any exception, including a non-numeric ERROR_CODE or a part with no matching signer, is
	 * routed to setError rather than thrown.
	 */
	private void parseHTTP(HttpMultiPartParser a_objHttpMessage, List a_listPdfSigners) {

		try {

			HttpMultiPartParser obj_multiPartParser = a_objHttpMessage;

			this.m_strProfileId = obj_multiPartParser.getHeader("PROFILE_ID");
			this.m_strRequestId = obj_multiPartParser.getHeader("REQUEST_ID");
			this.m_strTransactionID = obj_multiPartParser.getHeader("TRANSACTION_ID");
			this.m_strResponseStatus = obj_multiPartParser.getHeader("RESPONSE_STATUS");
			this.m_strErrorMessage = obj_multiPartParser.getHeader("MESSAGE");
			String str_errorCode = obj_multiPartParser.getHeader("ERROR_CODE");

			// ERROR_CODE is trimmed before parsing, so " 42 " yields 42; a missing or empty header
			// leaves m_iErrorCode unchanged.
			if (str_errorCode != null && !str_errorCode.equalsIgnoreCase("")) {
				m_iErrorCode = Integer.parseInt(str_errorCode.trim());
			}

			if (this.m_strResponseStatus != null && !this.m_strResponseStatus.equalsIgnoreCase("")
					&& this.m_strResponseStatus.equalsIgnoreCase("SUCCESS")) {

				List lst_allFormData = obj_multiPartParser.getAllFormDataList();

				if (lst_allFormData != null && lst_allFormData.size() > 0) {
					FormData obj_formData = null;

					int index = 0;

					for (Object formData : lst_allFormData) {
						obj_formData = (FormData) formData;

						// index counts only the parts handed to signers, so part n goes to signer
						// n.
						if (a_listPdfSigners != null) {
							embedAndEnhanceSignatures(index, obj_formData.getData());
							index++;
						} else {
							this.m_listSignedDocument.add(obj_formData.getData());
						}
					}
				}
			}

		} catch (Exception ex) {
			super.setError(ex.getMessage(), ex);
		}

	}

	/**
	 * Takes the signer at a_index, so the index must be below the signer list size or an
	 * IndexOutOfBoundsException follows. The signer's document is appended to the output list only
	 * after any PAdES enhancement, so the stored bytes already include revocation data and a
	 * timestamp when those were added.
	 */
	private void embedAndEnhanceSignatures(int a_index, byte[] a_byteArrData) throws Exception {
		ASC_PdfSigner obj_pdfSigner = (ASC_PdfSigner) m_lstPdfSigners.get(a_index);
		obj_pdfSigner.embedSignature(a_byteArrData);

		if (m_strPadesSignatureType != null && (m_strPadesSignatureType.equalsIgnoreCase(PADES_LTV)
				|| m_strPadesSignatureType.equalsIgnoreCase(PADES_LT))) {
			createPAdESLTV(obj_pdfSigner, a_byteArrData);
		}

		this.m_listSignedDocument.add(obj_pdfSigner.getSignedDocument());
	}

	/**
	 * Public entry for embedding signatures obtained by the caller. Item i goes to signer i, and a
	 * null or empty list throws at once. The input is first copied into a new list, and that copy
	 * is what gets iterated.
	 */
	@Override
	public void embedSignatures(List<byte[]> a_lstByteArrData) throws Exception {

		if (a_lstByteArrData != null && !a_lstByteArrData.isEmpty()) {
			int i_index = 0;

			List<byte[]> obj_lstBytes = a_lstByteArrData.stream().collect(Collectors.toList());
			for (byte[] obj_byteArrData : obj_lstBytes) {
				embedAndEnhanceSignatures(i_index, obj_byteArrData);
				i_index++;
			}
		} else {
			throw new Exception("Signatures are not available for embedding");
		}

	}

	/**
	 * Single-part HTTP reply. It keeps the message in m_objHttpResponse and reads the same headers
	 * as the multipart version. Because the body is always handed to signer 0, only one signature
	 * can come back this way.
	 */
	private void parseHTTP(ASC_HttpMessage a_objHttpMessage, List a_listPdfSigners) {

		try {
			this.m_objHttpResponse = a_objHttpMessage;

			m_strProfileId = a_objHttpMessage.getHeader("PROFILE_ID");
			m_strRequestId = a_objHttpMessage.getHeader("REQUEST_ID");
			m_strTransactionID = a_objHttpMessage.getHeader("TRANSACTION_ID");
			m_strResponseStatus = a_objHttpMessage.getHeader("RESPONSE_STATUS");
			m_strErrorMessage = a_objHttpMessage.getHeader("MESSAGE");
			String str_errorCode = a_objHttpMessage.getHeader("ERROR_CODE");

			if (str_errorCode != null && !str_errorCode.equalsIgnoreCase("")) {
				m_iErrorCode = Integer.parseInt(str_errorCode.trim());
			}

			if ("SUCCESS".equalsIgnoreCase(m_strResponseStatus)) {

				if (a_listPdfSigners != null) {
					embedAndEnhanceSignatures(0, a_objHttpMessage.getBody());
				}

				else {
					this.m_listSignedDocument.add(a_objHttpMessage.getBody());
				}
			}

		} catch (Exception ex) {
			super.setError(ex.getMessage(), ex);
		}

	}

	/**
	 * Unmarshals a DSS SignResponse. The major result is stripped of its URN prefix, so
	 * "urn:oasis:names:tc:dss:1.0:resultmajor:Success" gives "Success", while the full major and
	 * minor URIs are stored separately. Every exception, including "Unknown Result", ends in
	 * setError.
	 */
	private void parseDSS(Document a_objDocument, List a_listPdfSigners) {
		try {
			this.m_docSignResponse = a_objDocument;

			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();

			SignResponse obj_dssSignResponse = (SignResponse) obj_unmarshaller.unmarshal(a_objDocument);

			this.m_strProfileId = obj_dssSignResponse.getProfile();

			this.m_strRequestId = obj_dssSignResponse.getRequestID();

			this.m_strResponseStatus = obj_dssSignResponse.getResult().getResultMajor()
					.substring("urn:oasis:names:tc:dss:1.0:resultmajor:".length());
			m_strResultMajor = obj_dssSignResponse.getResult().getResultMajor();
			m_strResultMinor = obj_dssSignResponse.getResult().getResultMinor();

			if (this.m_strResponseStatus.equalsIgnoreCase("Success")) {

				// Each optional output is cast to DocumentWithSignature; its position i selects
				// the signer that embeds it.
				int i_optionalOutputSize = obj_dssSignResponse.getOptionalOutputs().getAny().size();

				DocumentWithSignature obj_signedDoc = null;

				for (int i = 0; i < i_optionalOutputSize; i++) {

					obj_signedDoc = (DocumentWithSignature) obj_dssSignResponse.getOptionalOutputs().getAny().get(i);

					if (a_listPdfSigners != null)

					{

						byte[] signatures_data = obj_signedDoc.getDocument().getBase64Data().getValue();

						embedAndEnhanceSignatures(i, signatures_data);

					} else {

						this.m_listSignedDocument.add(obj_signedDoc.getDocument().getBase64Data().getValue());
					}

				}

			} else {
				String str_message = obj_dssSignResponse.getResult().getResultMessage().getValue();

				// The error code is the five characters at offsets 7 to 11 of the result message.
				// A message shorter than 12 characters or a non-numeric slice gives -1.
				try {
					this.m_iErrorCode = Integer.parseInt(str_message.substring(7, 12));
				} catch (Exception ex) {
					this.m_iErrorCode = -1;
				}

				if (this.m_strResponseStatus.equalsIgnoreCase("RequesterError")) {
					this.m_strErrorMessage = "RequesterError: " + str_message;
				} else if (this.m_strResponseStatus.equalsIgnoreCase("ResponderError")) {
					this.m_strErrorMessage = "ResponderError: " + str_message;
				} else if (this.m_strResponseStatus.equals("InsufficientInformation")) {
					this.m_strErrorMessage = "InsufficientInformation: " + str_message;
				} else {
					// A status other than the three known error kinds raises an exception, and the
					// outer catch turns it into an error result.
					throw new Exception("Unknown Result");
				}

			}

		} catch (Exception ex) {
			super.setError(ex.getMessage(), ex);
		}
	}

	/**
	 * Appends the lists stored under the X509CRL and OCSP keys to the caller's accumulators; an
	 * absent key adds nothing.
	 */
	private void populateCrlOcspList(Hashtable a_htCrlOcspResponse, List a_lstCrl, List a_lstOCSP) {

		if (a_htCrlOcspResponse.get("X509CRL") != null) {
			a_lstCrl.addAll((List) a_htCrlOcspResponse.get("X509CRL"));
		}

		if (a_htCrlOcspResponse.get("OCSP") != null) {
			a_lstOCSP.addAll((List) a_htCrlOcspResponse.get("OCSP"));
		}

	}

	/**
	 * Sends a DSS certificate validation request for every certificate in the chain, asking for
	 * X_509_CRL and OCSP items. It returns a table keyed X509CRL and/or OCSP with the lists found.
	 * When no matching item came back, the table holds a single ERROR entry instead.
	 */
	private Hashtable getRevocationInformationFromVerService(X509Certificate[] a_certX509CertificateChain)
			throws Exception {

		long requestingRrevocationInfoTimeStart = 0, requestingRrevocationInfoTimeEnd = 0,
				requestingRrevocationInfoTimeSpent = 0;

		requestingRrevocationInfoTimeStart = System.currentTimeMillis();

		List lst_resultCrl = null;
		List lst_resultOcsp = null;
		Hashtable ht_resultCrlOcsp = null;

		try {

			CertificateValidationRequest obj_certificateValidationRequest = null;
			VerificationResponse obj_verificationResponse = null;
			String str_relativeURI = m_strVerificationURL;

			String a_strClient = m_strOriginatorId;

			// Negative random values are negated before the number is turned into the decimal
			// transaction ID string.
			SecureRandom obj_random = new SecureRandom();
			long l_value = obj_random.nextLong();
			if (l_value < 0) {
				l_value *= -1;
			}

			String str_tranId = "" + l_value;

			obj_certificateValidationRequest = new CertificateValidationRequest(a_strClient, str_tranId);

			// SSL client credentials and truststore are set only when both parts of each pair are
			// present.
			if (m_objSslKey != null && m_objSslCerts != null) {
				obj_certificateValidationRequest.setSslClientCredentials(m_objSslKey, m_objSslCerts);
			}

			if (m_strSslTruststorePath != null && m_strSslTruststorePass != null) {
				obj_certificateValidationRequest.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
			}

			if (this.m_strVerificationProfileID != null) {
				obj_certificateValidationRequest.setProfileId(this.m_strVerificationProfileID);
			}

			obj_certificateValidationRequest.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser,
					m_strProxyPass, m_bDigestAuth);

			obj_certificateValidationRequest.setRequestMode(CertificateValidationRequest.DSS);

			obj_certificateValidationRequest.addRespondWithItem("X_509_CRL");
			obj_certificateValidationRequest.addRespondWithItem("OCSP");

			for (int i = 0; i < a_certX509CertificateChain.length; i++) {

				// Each certificate gets the ID "sig-medo" plus its chain index, e.g. "sig-medo0"
				// for the first.
				CertificateInfo obj_certificateInfo = new CertificateInfo("sig-medo" + i, "X_509",
						a_certX509CertificateChain[i].getEncoded());
				obj_certificateValidationRequest.addCertificateInfo(obj_certificateInfo);

			}

			obj_verificationResponse = (VerificationResponse) obj_certificateValidationRequest.send(str_relativeURI);

			ArrayList arr_verifyInfo = obj_verificationResponse.getVerifyInfo();

			if (arr_verifyInfo != null && arr_verifyInfo.size() > 0) {

				for (int i = 0; i < arr_verifyInfo.size(); i++) {

					VerifyInfo obj_verifyInfo = (VerifyInfo) arr_verifyInfo.get(i);

					ArrayList arr_responseItem = obj_verifyInfo.getResponseItems();

					if (arr_responseItem != null && arr_responseItem.size() > 0) {

						for (int j = 0; j < arr_responseItem.size(); j++) {

							ResponseItem obj_responseItem = (ResponseItem) arr_responseItem.get(j);

							String str_responseItemId = obj_responseItem.getResponseItemId();

							// The table is created the first time an X509CRL or OCSP item is seen,
							// even if its list is empty. In that case no ERROR entry is added and
							// callers get an empty table.
							if (str_responseItemId != null && str_responseItemId.equalsIgnoreCase("X509CRL")) {

								if (ht_resultCrlOcsp == null) {
									ht_resultCrlOcsp = new Hashtable();
								}

								List lst_crls = obj_responseItem.getResponseItemValueAsCrlsOrOcspResponses();
								if (lst_crls != null && lst_crls.size() > 0) {
									lst_resultCrl = lst_crls;
									ht_resultCrlOcsp.put("X509CRL", lst_resultCrl);
								}
							}

							if (str_responseItemId != null && str_responseItemId.equalsIgnoreCase("OCSP")) {

								if (ht_resultCrlOcsp == null) {
									ht_resultCrlOcsp = new Hashtable();
								}

								List lst_ocsp = obj_responseItem.getResponseItemValueAsCrlsOrOcspResponses();
								if (lst_ocsp != null && lst_ocsp.size() > 0) {
									lst_resultOcsp = lst_ocsp;
									ht_resultCrlOcsp.put("OCSP", lst_resultOcsp);
								}
							}

						}

					}
				}
			}

			// The service error text is split on "] " and the part after it is kept, so "[X] no
			// data" becomes "no data". Without an error message a fixed text is used.
			if (ht_resultCrlOcsp == null) {
				ht_resultCrlOcsp = new Hashtable();

				String str_verErrorMessage = obj_verificationResponse.getErrorMessage();
				String[] str_errorMessage = str_verErrorMessage != null ? str_verErrorMessage.split("\\] ")
						: new String[] { "Revocation information is not available" };
				ht_resultCrlOcsp.put("ERROR", str_errorMessage.length > 1 ? str_errorMessage[1] : str_errorMessage[0]);

			}

		} catch (Exception ex) {
			throw ex;
		}

		if (this.b_debug) {
			requestingRrevocationInfoTimeEnd = System.currentTimeMillis();
			requestingRrevocationInfoTimeSpent = requestingRrevocationInfoTimeEnd - requestingRrevocationInfoTimeStart;
			System.out.println("Time spent in requesting revocation information: " + requestingRrevocationInfoTimeSpent
					+ " milliseconds");
		}

		return ht_resultCrlOcsp;
	}

	/**
	 * Requests a timestamp token over the content, hashed with the given algorithm, asking for the
	 * TSA certificate and a non-negative nonce taken from a random UUID. On "rejection" it copies
	 * the status, message and code into this response and returns null, and the debug timing is
	 * skipped.
	 */
	private byte[] timeStamp(byte[] a_contentForTimeStamp, String a_tsaServiceURL, String a_hashAlgorithm)
			throws Exception {

		long requestingTimestampTimeStart = 0, requestingTimestampTimeEnd = 0, requestingTimestampTimeSpent = 0;

		requestingTimestampTimeStart = System.currentTimeMillis();

		TspRequest obj_tspRequest = new TspRequest(a_contentForTimeStamp);

		obj_tspRequest.setDigestAlgorithm(a_hashAlgorithm);
		obj_tspRequest.setRequestCertificate(true);
		obj_tspRequest.setComputeMessageImprint(true);
		obj_tspRequest.setNonce(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
		obj_tspRequest.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass,
				m_bDigestAuth);

		if (m_objSslKey != null && m_objSslCerts != null) {
			obj_tspRequest.setSslClientCredentials(m_objSslKey, m_objSslCerts);
		}

		if (m_strSslTruststorePath != null && m_strSslTruststorePass != null) {
			obj_tspRequest.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
		}

		if (m_strPolicyOID != null) {
			obj_tspRequest.setPolicyId(m_strPolicyOID);
		}

		TspResponse obj_tspResponse = (TspResponse) obj_tspRequest.send(a_tsaServiceURL);

		if (obj_tspResponse.getStatus().equalsIgnoreCase("rejection")) {

			this.m_strResponseStatus = obj_tspResponse.getStatus();
			this.m_strErrorMessage = obj_tspResponse.getErrorMessage();
			this.m_iErrorCode = obj_tspResponse.getErrorCode();

			return null;
		}

		if (this.b_debug) {
			requestingTimestampTimeEnd = System.currentTimeMillis();
			requestingTimestampTimeSpent = requestingTimestampTimeEnd - requestingTimestampTimeStart;
			System.out.println(
					"Time spent in requesting timestamp token: " + requestingTimestampTimeSpent + " milliseconds");
		}

		return obj_tspResponse.getTimestampToken().getEncoded();

	}

	/**
	 * Same flow as parseDSS for the XML signing protocol. An error status other than
	 * RequesterError or ResponderError leaves m_strErrorMessage as set before and throws nothing.
	 */
	private void parseXML(Document a_objDocument, List a_listPdfSigners) {
		try {

			this.m_docSignResponse = a_objDocument;

			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();

			com.dalvovia.adss.protocol.signing.xml.SignResponse obj_signResponse = (com.dalvovia.adss.protocol.signing.xml.SignResponse) obj_unmarshaller
					.unmarshal(a_objDocument);

			this.m_strProfileId = obj_signResponse.getProfile();

			this.m_strRequestId = obj_signResponse.getRequestID();

			this.m_strResponseStatus = obj_signResponse.getResult().getResultMajor()
					.substring("urn:oasis:names:tc:dss:1.0:resultmajor:".length());
			m_strResultMajor = obj_signResponse.getResult().getResultMajor();
			m_strResultMinor = obj_signResponse.getResult().getResultMinor();

			if (this.m_strResponseStatus.equalsIgnoreCase("Success")) {

				int i_optionalOutputSize = obj_signResponse.getOptionalOutputs().getAny().size();

				com.dalvovia.adss.protocol.signing.xml.DocumentWithSignature obj_signedDoc = null;

				for (int i = 0; i < i_optionalOutputSize; i++) {

					obj_signedDoc = (com.dalvovia.adss.protocol.signing.xml.DocumentWithSignature) obj_signResponse
							.getOptionalOutputs().getAny().get(i);

					// XML mode embeds signatures and adds PAdES-LT/LTV data when requested, like
					// the DSS and HTTP paths.
					if (a_listPdfSigners != null) {

						embedAndEnhanceSignatures(i, obj_signedDoc.getDocument().getBase64Data().getValue());

					} else {

						this.m_listSignedDocument.add(obj_signedDoc.getDocument().getBase64Data().getValue());
					}

				}

			} else {

				// As in parseDSS, characters 7 to 11 of the message are parsed as the error code,
				// with -1 when that fails.
				String str_message = obj_signResponse.getResult().getResultMessage().getValue();
				try {
					this.m_iErrorCode = Integer.parseInt(str_message.substring(7, 12));
				} catch (Exception ex) {
					this.m_iErrorCode = -1;
				}

				if (this.m_strResponseStatus.equalsIgnoreCase("RequesterError")) {
					this.m_strErrorMessage = "RequesterError: " + str_message;
				} else if (this.m_strResponseStatus.equalsIgnoreCase("ResponderError")) {
					this.m_strErrorMessage = "ResponderError: " + str_message;
				}
			}

		} catch (Exception ex) {
			super.setError(ex.getMessage(), ex);
		}
	}

	/**
	 * Expects m_strPadesSignatureType to be set, since it is compared at the end. It gathers
	 * CRL/OCSP data for the signer chain and then for the chain of the signature's timestamp
	 * token. Any ERROR entry aborts with an exception. The data is embedded as a security store,
	 * and for PAdES-LTV a document timestamp is added afterwards.
	 */
	public void createPAdESLTV(ASC_PdfSigner a_objPdfSigner, byte[] a_arrByteSignaturesData) throws Exception {

		System.currentTimeMillis();

		List lst_clrs = new ArrayList();
		List lst_ocspResponse = new ArrayList();

		X509Certificate signer_certs[] = Util.getSignerCertChain(a_arrByteSignaturesData);

		Hashtable ht_crlOcspResponse = getRevocationInformationFromVerService(signer_certs);

		String str_errorMessage = null;

		if (ht_crlOcspResponse.get("ERROR") != null) {
			str_errorMessage = (String) ht_crlOcspResponse.get("ERROR");

			throw new Exception(str_errorMessage);
		}

		populateCrlOcspList(ht_crlOcspResponse, lst_clrs, lst_ocspResponse);

		// signer_certs is reused here for the timestamp chain. A signature without a timestamp
		// token gives null, and an empty table stands in so no service call is made.
		signer_certs = getTimestampCertChain(a_arrByteSignaturesData);
		ht_crlOcspResponse = signer_certs != null ? getRevocationInformationFromVerService(signer_certs)
				: new Hashtable();

		if (ht_crlOcspResponse.get("ERROR") != null) {
			str_errorMessage = (String) ht_crlOcspResponse.get("ERROR");

			throw new Exception(str_errorMessage);
		}

		populateCrlOcspList(ht_crlOcspResponse, lst_clrs, lst_ocspResponse);

		// The security store is written only when at least one CRL or OCSP response was collected;
		// otherwise the document stays as the signer produced it.
		if (!lst_clrs.isEmpty() || !lst_ocspResponse.isEmpty()) {
			DocumentSecurityStore obj_documentSecurityStore = new DocumentSecurityStore();
			SignatureValidationInformation obj_sigValidationInformation = new SignatureValidationInformation();

			if (lst_clrs.size() > 0) {
				obj_documentSecurityStore.setCrls(lst_clrs);
				obj_sigValidationInformation.setCrls(lst_clrs);
			}

			if (lst_ocspResponse.size() > 0) {
				obj_documentSecurityStore.setOcspResponses(lst_ocspResponse);
				obj_sigValidationInformation.setOcspResponses(lst_ocspResponse);
			}

			ArrayList<byte[]> lst_certs = new ArrayList<byte[]>();

			// The loop guard allows signer_certs to be null, in which case the certificate list
			// stays empty.
			for (int j = 0; signer_certs != null && j < signer_certs.length; j++) {
				lst_certs.add(signer_certs[j].getEncoded());
			}

			obj_sigValidationInformation.setCerts(lst_certs);
			obj_sigValidationInformation.setSignature(a_arrByteSignaturesData);

			obj_documentSecurityStore.addSignaturesValidationInfo(obj_sigValidationInformation);

			try {

				a_objPdfSigner.embedSecurityStore(a_objPdfSigner.getSignedDocument(), obj_documentSecurityStore);

			} catch (Exception ex) {
				throw ex;
			}

		}

		// PAdES-LT ends after the revocation data; only LTV goes on to the document timestamp.
		if (this.m_strPadesSignatureType.equalsIgnoreCase(PADES_LT))
			return;

		// timestamping the pdf
		byte[] byteArr_signedDocFinal = a_objPdfSigner.getSignedDocument();

		// The timestamp is computed over data the signer derives from the document that now
		// includes the security store, so this step must follow the embedding above.
		byte[] contentForTimeStamp = a_objPdfSigner.getDocumentTimeStampData(byteArr_signedDocFinal);

		String str_relativeURI = this.m_strTimestampURL;

		byte[] byteArr_timeStampToken = null;

		// With no TSA URL or a rejected request, the document is left without a document timestamp
		// and no exception is raised.
		if (str_relativeURI != null) {
			byteArr_timeStampToken = timeStamp(contentForTimeStamp, str_relativeURI, this.m_strHashAlgorithm);

			if (byteArr_timeStampToken != null) {
				a_objPdfSigner.embedDocumentTimeStamp(byteArr_signedDocFinal, byteArr_timeStampToken);
			}
		}

	}

	/**
	 * Parses the CMS signature and looks for the first signer with an unsigned
	 * signatureTimeStampToken attribute. The first value of that attribute is read as a
	 * TimeStampToken. Only the certificates in the token that match its signer ID are returned,
	 * and the search stops at the first signer that yields any. It returns null when no signer has
	 * a token or no certificate matches.
	 */
	public static X509Certificate[] getTimestampCertChain(byte[] a_byteSignature) throws Exception {

		X509Certificate[] obj_signingCertificateChain = null;

		CMSSignedData obj_SignedData = new CMSSignedData(new ByteArrayInputStream(a_byteSignature));

		SignerInformationStore obj_signerInfoStore = obj_SignedData.getSignerInfos();

		Iterator it_signers = obj_signerInfoStore.getSigners().iterator();

		while (it_signers.hasNext()) {
			SignerInformation obj_signerInfo = (SignerInformation) it_signers.next();

			if (obj_signerInfo.getUnsignedAttributes() == null) {
				continue;
			}
			Attribute attribute = obj_signerInfo.getUnsignedAttributes()
					.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
			if (attribute == null) {
				continue;
			}
			ContentInfo contentInfo = ContentInfo.getInstance(attribute.getAttrValues().getObjectAt(0));

			TimeStampToken obj_tsToken = new TimeStampToken(contentInfo);

			Store obj_store = obj_tsToken.getCertificates();

			Collection<X509CertificateHolder> obj_colCerts = obj_store.getMatches(obj_tsToken.getSID());

			if (obj_colCerts != null && obj_colCerts.size() > 0) {

				Object[] arrObj = obj_colCerts.toArray();
				obj_signingCertificateChain = new X509Certificate[arrObj.length];

				for (int i = 0; i < arrObj.length; i++)

				{

					obj_signingCertificateChain[i] = new JcaX509CertificateConverter()
							.getCertificate(((X509CertificateHolder) arrObj[i]));

				}

				break;
			}

		}

		return obj_signingCertificateChain;
	}

}
