/*
 * Turns a signing server's answer into one or more signed Office documents and exposes them to
 * callers. parse receives a list from the request side, reads the mode and any local-signing
 * settings from it, then hands the first element to parseDSS or to one of the two parseHTTP
 * overloads. Each parser fills the shared status, profile and error fields and appends documents
 * to m_listSignedDocument. Documents are stored as received or, when local signers are present,
 * after embedAndEnhancedSignatures has asked the matching signer for its signature, optionally
 * upgraded through a verification server by upgradeSignature. Failures inside the three parsers
 * are passed to setError rather than thrown.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.protocol.dss.DocumentWithSignature;
import com.dalvovia.adss.protocol.dss.SignResponse;
import com.dalvovia.common.api.multipart.FormData;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.office.signature.ASC_ExcelSignature;
import com.dalvovia.common.api.office.signature.ASC_OfficeSignature;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;

public class OfficeSigningResponse extends SigningResponse
{
	/**
	 * Signer objects in the same order as the returned documents, so the i-th document is handed
	 * to the i-th entry; stays null when the response list has only two elements.
	 */
	private List m_lstLocalSigners;

	private Document m_docOfficeSigningResponse;

	private String m_strProfileId;

	protected String m_strResultMajor;

	protected String m_strResultMinor;

	protected ASC_HttpMessage m_objHttpResponse;

	private String m_strOriginatorId;

	private String m_strVerificationURL;

	/**
	 * Assigned only when the response list carries seven or more entries; otherwise it stays null
	 * and upgradeSignature leaves the verification profile unset.
	 */
	private String m_strVerificationProfileID = null;

	/**
	 * Selects the handling in embedAndEnhancedSignatures: null or "OFFICE_SIG_XADES" embeds the
	 * signature as produced, and any other value is sent for upgrade first.
	 */
	private String m_strSignatureForm;

	protected OfficeSigningResponse(X509Certificate[] a_objSigningCertificates)
	{
		super(a_objSigningCertificates);
	}

	protected OfficeSigningResponse(String a_strErrorMessage, Exception ex)
	{
		super(a_strErrorMessage, ex);
	}

	@Override
	public String getProfileId()
	{
		return m_strProfileId;
	}

	@Override
	public byte[] getDocument()
	{
		// Assumes parse has stored at least one document; with several, only the first is returned
		// here, while getDocuments returns them all.
		return (byte[]) m_listSignedDocument.get(0);
	}

	
	@Override 
	 public String getResultMajor()
	 {
		 return m_strResultMajor;
	 }
	 
	
	@Override
	public String getResultMinor()
	{

		return m_strResultMinor;
	}

	@Override
	public void publishDocument(String a_strDestinationPath) throws Exception
	{

		if (m_listSignedDocument != null)
		{
			// A single document goes to the exact path given, and several are numbered before the
			// extension, e.g. "/out/report.docx" with two documents yields "/out/report0.docx" and
			// "/out/report1.docx".
			if (m_listSignedDocument.size() == 1)
				Util.writeToFile((byte[]) m_listSignedDocument.get(0), a_strDestinationPath);
			else
			{
				// The split relies on "/" as the separator and on a "." after the last "/"; the
				// directory part keeps its trailing slash so names can be appended directly.
				String str_dirPath = a_strDestinationPath.substring(0, a_strDestinationPath.lastIndexOf("/") + 1);
				String str_fileName = a_strDestinationPath.substring(a_strDestinationPath.lastIndexOf("/") + 1, a_strDestinationPath.lastIndexOf("."));
				String str_fileExtension = a_strDestinationPath.substring(a_strDestinationPath.lastIndexOf(".") + 1);
				for (int i = 0; i < m_listSignedDocument.size(); i++)
				{
					Util.writeToFile((byte[]) m_listSignedDocument.get(i), str_dirPath + str_fileName + i + "." + str_fileExtension);
				}
			}
		}
		else
			throw new Exception("No signed document available");

	}

	// Parse Response
	@Override
	protected void parse(Object a_objResponse)
	{
		// element 0 is the server response, followed by the request mode or by the
		// local signers, request mode and verification settings
		m_listSignedDocument = new ArrayList();
		// Two layouts are read: [response, mode], or [response, signers, mode, verificationURL,
		// verificationProfileID, originatorId, signatureForm], where the profile ID slot exists
		// only when the list has at least seven entries.
		List obj_list = (List) a_objResponse;
		if (obj_list.size() == 2)
			m_iRequestMode = (int) obj_list.get(1);
		else
		{
			this.m_lstLocalSigners = (List) obj_list.get(1);
			this.m_iRequestMode = (int) obj_list.get(2);
			if (obj_list.size()>=7)
			{
			this.m_strVerificationURL = (String) obj_list.get(3);
			this.m_strVerificationProfileID = (String) obj_list.get(4);
			this.m_strOriginatorId = (String) obj_list.get(5);
			this.m_strSignatureForm = (String) obj_list.get(6);
			}
			else
			{
			this.m_strVerificationURL = (String) obj_list.get(3);			
			this.m_strOriginatorId = (String) obj_list.get(4);
			this.m_strSignatureForm = (String) obj_list.get(5);			
			}
		}
		// Only DSS and HTTP modes are parsed; for any other mode the document list stays empty and
		// no status fields are set.
		if (m_iRequestMode == Request.DSS)
		{
			m_docOfficeSigningResponse = (Document) obj_list.get(0);
			parseDSS(m_docOfficeSigningResponse, m_lstLocalSigners);
		}

		else if (m_iRequestMode == Request.HTTP)
		{
			// The HTTP element may be a single message or a multipart parser; an element of any
			// other type is ignored without error.
			if (obj_list.get(0) instanceof ASC_HttpMessage)
				parseHTTP((ASC_HttpMessage) obj_list.get(0), m_lstLocalSigners);

			else if (obj_list.get(0) instanceof HttpMultiPartParser)
				parseHTTP((HttpMultiPartParser) obj_list.get(0), m_lstLocalSigners);
		}

	}

	/**
	 * Unmarshals the DSS SignResponse, copies profile, request ID and result codes, then on
	 * success collects every optional output as a signed document. On a non-success result it
	 * derives an error code and a prefixed error message; an unrecognised status, or any
	 * unmarshalling or cast failure, ends in setError.
	 */
	private void parseDSS(Document a_objDocument, List a_listLocalSigners)
	{
		try
		{
			this.m_docOfficeSigningResponse = a_objDocument;

			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
			SignResponse obj_dssSignResponse = (SignResponse) obj_unmarshaller.unmarshal(a_objDocument);
			m_strProfileId = obj_dssSignResponse.getProfile();
			m_strRequestId = obj_dssSignResponse.getRequestID();

			// strip the result URN prefix to keep only the status name
			m_strResponseStatus = obj_dssSignResponse.getResult().getResultMajor().substring(39);
			m_strResultMajor = obj_dssSignResponse.getResult().getResultMajor();
			m_strResultMinor = obj_dssSignResponse.getResult().getResultMinor();

			// Optional outputs are read only on success, and a successful response without
			// optional outputs leaves the document list empty.
			if (m_strResponseStatus.equalsIgnoreCase("Success"))
			{
				DocumentWithSignature obj_signedDocument = null;
				if (obj_dssSignResponse.getOptionalOutputs() != null)
				{
					int i_optionalOutputSize = obj_dssSignResponse.getOptionalOutputs().getAny().size();
					byte[] byte_responceSignedDoc = null;
					for (int i = 0; i < i_optionalOutputSize; i++)
					{
						// Each optional output is cast to DocumentWithSignature, and its position
						// i also selects the i-th local signer.
						obj_signedDocument = (DocumentWithSignature) obj_dssSignResponse.getOptionalOutputs().getAny().get(i);
						byte_responceSignedDoc = obj_signedDocument.getDocument().getBase64Data().getValue();

						if (a_listLocalSigners != null)
							embedAndEnhancedSignatures(i, byte_responceSignedDoc);

						else
						{
							m_listSignedDocument.add(byte_responceSignedDoc);
						}

					}
				}
			}

			// response non successful
			else
			{
				String str_message = obj_dssSignResponse.getResult().getResultMessage().getValue();
				try
				{
					// The code is read from the five characters at positions 7 to 11 of the
					// message; a shorter message or non-digit text falls back to -1.
					this.m_iErrorCode = Integer.parseInt(str_message.substring(7, 12));
				}
				catch (Exception ex)
				{
					m_iErrorCode = -1;
				}

				if (m_strResponseStatus.equalsIgnoreCase("RequesterError"))
				{
					this.m_strErrorMessage = "RequesterError: " + str_message;
				}
				else if (m_strResponseStatus.equalsIgnoreCase("ResponderError"))
				{
					this.m_strErrorMessage = "ResponderError: " + str_message;
				}
				else if (m_strResponseStatus.equals("InsufficientInformation"))
				{
					this.m_strErrorMessage = "InsufficientInformation: " + str_message;
				}
				else
				{
					// Thrown inside the try so that the outer catch records it through setError
					// with this message.
					throw new Exception("Unknown Result");
				}
			}
		}
		catch (Exception ex)
		{
			super.setError(ex.getMessage(), ex);
		}
	}

	/**
	 * Reads the status headers, then on "SUCCESS" in any case treats each form part as one signed
	 * document. index advances only when signers are present, so part n pairs with signer n. A
	 * missing RESPONSE_STATUS header or a non-numeric ERROR_CODE throws and is recorded through
	 * setError.
	 */
	private void parseHTTP(HttpMultiPartParser a_objHttpResponse, List a_objListSigners)
	{
		try
		{
			HttpMultiPartParser obj_multiPartParser = a_objHttpResponse;
			m_strProfileId = obj_multiPartParser.getHeader("PROFILE_ID");

			m_strRequestId = obj_multiPartParser.getHeader("REQUEST_ID");
			m_strTransactionID = obj_multiPartParser.getHeader("TRANSACTION_ID");
			m_strResponseStatus = obj_multiPartParser.getHeader("RESPONSE_STATUS");
			m_strErrorMessage = obj_multiPartParser.getHeader("MESSAGE");
			String str_errorCode = obj_multiPartParser.getHeader("ERROR_CODE");
			if (str_errorCode != null && !str_errorCode.equalsIgnoreCase(""))
				m_iErrorCode = Integer.parseInt(str_errorCode.trim());

			if (m_strResponseStatus.equalsIgnoreCase("SUCCESS"))
			{
				List lst_allFormData = obj_multiPartParser.getAllFormDataList();
				if (lst_allFormData != null && lst_allFormData.size() > 0)
				{
					FormData obj_formData = null;
					int index = 0;
					for (Object formData : lst_allFormData)
					{
						obj_formData = (FormData) formData;
						if (a_objListSigners != null)
						{
							embedAndEnhancedSignatures(index, obj_formData.getData());
							index++;
						}

						else
							m_listSignedDocument.add(obj_formData.getData());

					}
				}
			}
		}
		catch (Exception ex)
		{
			super.setError(ex.getMessage(), ex);
		}
	}

	/**
	 * Passes the received bytes to the signer at the same index to obtain its signature,
	 * optionally upgrades it, and appends the document returned by embedSignature. Requires
	 * m_lstLocalSigners to hold an entry at index; exceptions propagate to the caller, which in
	 * the parsers ends in setError.
	 */
	private void embedAndEnhancedSignatures(int index, byte[] a_byteArrData) throws Exception
	{
		byte[] b_arrSignedData = null;
		byte[] arr_signedDoc = null;
		Object obj_signer = m_lstLocalSigners.get(index);
		if (obj_signer instanceof ASC_OfficeSignature)
		{
			ASC_OfficeSignature obj_officeSignature = (ASC_OfficeSignature) obj_signer;
			b_arrSignedData = obj_officeSignature.getSignature(a_byteArrData);

			// A failed upgrade throws here, so that document is never added to the list.
			if (m_strSignatureForm != null && !m_strSignatureForm.equals("OFFICE_SIG_XADES"))
			{
				byte[] b_arrUpgradedSignature = upgradeSignature(b_arrSignedData, m_strSignatureForm);
				arr_signedDoc = obj_officeSignature.embedSignature(b_arrUpgradedSignature);
			}
			else
			{
				arr_signedDoc = obj_officeSignature.embedSignature(b_arrSignedData);
			}

		}
		else if (obj_signer instanceof ASC_ExcelSignature)
		{
			ASC_ExcelSignature obj_excelSignature = (ASC_ExcelSignature) obj_signer;
			b_arrSignedData = obj_excelSignature.getSignature(a_byteArrData);

			if (m_strSignatureForm != null && !m_strSignatureForm.equals("OFFICE_SIG_XADES"))
			{
				byte[] b_arrUpgradedSignature = upgradeSignature(b_arrSignedData, m_strSignatureForm);
				arr_signedDoc = obj_excelSignature.embedSignature(b_arrUpgradedSignature);
			}
			else
			{
				arr_signedDoc = obj_excelSignature.embedSignature(b_arrSignedData);
			}
		}

		m_listSignedDocument.add(arr_signedDoc);
	}

	/**
	 * Pairs the i-th byte array with the i-th local signer, in list order, for callers that supply
	 * signature data after parsing. A null or empty list throws; a list longer than the signer
	 * list fails once the signer lookup runs past its last entry.
	 */
	@Override
	public void embedSignatures(List<byte[]> a_lstByteArrData) throws Exception
	{
		if (a_lstByteArrData != null && !a_lstByteArrData.isEmpty())
		{
			int i_index = 0;
			// Iterates over a new list collected from the stream rather than over the caller's
			// list.
			List<byte[]> obj_lstBytes = a_lstByteArrData.stream().collect(Collectors.toList());
			for (byte[] obj_byteArrData : obj_lstBytes)
			{
				embedAndEnhancedSignatures(i_index, obj_byteArrData);
				i_index++;
			}
		}
		else
		{
			throw new Exception("Signatures are not available for embedding");
		}
	}

	/**
	 * Single-body variant: the whole HTTP body is one signed document, embedded through signer 0
	 * only when the signer list is non-empty. Header handling and error recording match the
	 * multipart overload.
	 */
	private void parseHTTP(ASC_HttpMessage a_objHttpMessage, List a_listLocalSigners)
	{
		try
		{
			m_objHttpResponse = a_objHttpMessage;

			m_strProfileId = a_objHttpMessage.getHeader("PROFILE_ID");
			m_strRequestId = a_objHttpMessage.getHeader("REQUEST_ID");
			m_strTransactionID = a_objHttpMessage.getHeader("TRANSACTION_ID");
			m_strResponseStatus = a_objHttpMessage.getHeader("RESPONSE_STATUS");
			m_strErrorMessage = a_objHttpMessage.getHeader("MESSAGE");
			String str_errorCode = a_objHttpMessage.getHeader("ERROR_CODE");

			if (str_errorCode != null && !str_errorCode.equalsIgnoreCase(""))
				m_iErrorCode = Integer.parseInt(str_errorCode.trim());

			if (m_strResponseStatus.equalsIgnoreCase("SUCCESS"))
			{
				byte[] m_byteSignedDocument = a_objHttpMessage.getBody();

				if (a_listLocalSigners != null && !a_listLocalSigners.isEmpty())
				{
					embedAndEnhancedSignatures(0, m_byteSignedDocument);
				}
				else
				{
					m_listSignedDocument.add(m_byteSignedDocument);
				}
			}
		}
		catch (Exception ex)
		{
			super.setError(ex.getMessage(), ex);
		}
	}

	@Override
	protected Document toXML()
	{
		// Returns the DSS document kept by parse; stays null when only an HTTP-mode response has
		// been parsed.
		return m_docOfficeSigningResponse;
	}

	/**
	 * Sends the signature to m_strVerificationURL as a one-signature DSS verification request,
	 * asking for it back in the AdES form mapped from a_strSignatureType. SSL credentials,
	 * truststore and proxy are taken from the values held by this object. An unsuccessful
	 * verification response throws with the server's error message.
	 */
	private byte[] upgradeSignature(byte[] a_bArrSignatureToBeUpgrade, String a_strSignatureType) throws Exception
	{
		byte[] byte_upgradedSignature = null;
		SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest(m_strOriginatorId, "Trans-1");
		obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS); // set DSS request mode for request class
		SignatureInfo obj_signatureInfo = new SignatureInfo("signature.id.001", a_bArrSignatureToBeUpgrade,"MS_OFFICE");
		obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo); // set signature info
		obj_signatureVerificationRequest.setReturnUpdatedSignature(getAdvanceSignatureType(a_strSignatureType)); // set advance signature type
		// A null or empty verification profile is simply left unset on the request.
		if (m_strVerificationProfileID != null && !m_strVerificationProfileID.equalsIgnoreCase(""))
			obj_signatureVerificationRequest.setProfileId(m_strVerificationProfileID);
		obj_signatureVerificationRequest.setSslClientCredentials(m_objSslKey, m_objSslCerts);
		obj_signatureVerificationRequest.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
		obj_signatureVerificationRequest.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth);
		VerificationResponse obj_verificationResponse = (VerificationResponse) obj_signatureVerificationRequest.send(m_strVerificationURL);
		if (obj_verificationResponse.isSuccessful())
		{
			byte_upgradedSignature = obj_verificationResponse.getUpdatedSignature();
		}
		else
		{
			throw new Exception(obj_verificationResponse.getErrorMessage());
		}
		return byte_upgradedSignature;
	}

	/**
	 * Maps the four supported OFFICE_SIG_XADES_* forms to DSS AdES form URNs, e.g.
	 * "OFFICE_SIG_XADES_C" to the ES-C URN; anything else, including plain "OFFICE_SIG_XADES",
	 * throws.
	 */
	private String getAdvanceSignatureType(String a_strSignatureType) throws Exception
	{
		if (a_strSignatureType.equals("OFFICE_SIG_XADES_T"))
			return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-T";
		else if (a_strSignatureType.equals("OFFICE_SIG_XADES_C"))
			return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-C";
		else if (a_strSignatureType.equals("OFFICE_SIG_XADES_X_TYPE1"))
			return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X";
		else if (a_strSignatureType.equals("OFFICE_SIG_XADES_X_L_TYPE1"))
			return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L";
		else
			throw new Exception("Signature Type " + a_strSignatureType + " not supported");
	};

	/**
	 * Null until parse runs, so publishDocument throws "No signed document available" before then;
	 * getDocuments returns this same list, not a copy.
	 */
	protected ArrayList m_listSignedDocument = null;

	@Override
	public ArrayList getDocuments()
	{
		return this.m_listSignedDocument;
	}

}
