package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.protocol.dss.DocumentWithSignature;
import com.dalvovia.adss.protocol.dss.SignResponse;
import com.dalvovia.adss.protocol.signing.xml.HashResponseType;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;

/**
 * A class for parsing Document Hashing Response.
 */
public final class DocumentHashingResponse extends Response {

	private String m_strProfileId;

	private byte[] m_byteDocumentHash;

	private String m_strDocumentId;

	private Document m_docDocumentHashingResponse;

	private ASC_HttpMessage m_objHttpResponse;

	/**
	 * 
	 * @param a_objSigningCertificates
	 */
	protected DocumentHashingResponse(X509Certificate[] a_objSigningCertificates)
	{
		super(a_objSigningCertificates);
	}

	/**
	 * 
	 * @param a_strErrorMessage
	 * @param ex
	 */
	protected DocumentHashingResponse(String a_strErrorMessage, Exception ex)
	{
		super(a_strErrorMessage, ex);
	}

	/**
	 * Gets the profile Id
	 * 
	 * @return m_strProfileId Profile Id
	 */
	public String getProfileId()
	{
		return m_strProfileId;
	}

	/**
	 * Gets the document hash
	 * 
	 * @return m_byteDocumentHash Document Hash
	 */
	public byte[] getDocumentHash()
	{
		return m_byteDocumentHash;
	}

	/**
	 * Gets the document ID
	 * 
	 * @return m_strDocumentId Document Id
	 */
	public String getDocumentId()
	{
		return m_strDocumentId;
	}

	/**
	 * Parses the response received from ADSS and sets values of all the
	 * parameters received from ADSS to the respective members of this class
	 * 
	 * @param a_objResponse
	 */
	protected void parse(Object a_objResponse)
	{
		// The list holds the payload at index 0 and the request mode as an Integer at index 1. A
		// null mode throws on unboxing, and nothing here catches it. Mode 1 is read as XML, mode 2
		// as DSS, and any other value as HTTP.
		List objList = (List) a_objResponse;
		m_iRequestMode = (Integer) objList.get(1);

		if (m_iRequestMode == Request.XML)
		{
			m_docDocumentHashingResponse = (Document) objList.get(0);
			parseXML(m_docDocumentHashingResponse);
		}
		else if (m_iRequestMode == Request.DSS)
		{
			m_docDocumentHashingResponse = (Document) objList.get(0);
			parseDSS(m_docDocumentHashingResponse);
		}
		else
		{
			m_objHttpResponse = (ASC_HttpMessage) objList.get(0);
			parseHTTP(m_objHttpResponse);
		}
	}

	/**
	 * Parses the response received from ADSS over DSS and sets values of all
	 * the parameters received from ADSS to the respective members of this class
	 * 
	 * @param a_objDocument
	 */
	private void parseDSS(Document a_objDocument)
	{
		try
		{
			m_docDocumentHashingResponse = a_objDocument;
			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
			SignResponse obj_dssSignResponse = (SignResponse) obj_unmarshaller.unmarshal(a_objDocument);

			m_strProfileId = obj_dssSignResponse.getProfile();
			m_strRequestId = obj_dssSignResponse.getRequestID();
			// Only the text from index 39 of ResultMajor on is kept and compared with Success. A
			// shorter value throws and is recorded through setError below.
			m_strResponseStatus = obj_dssSignResponse.getResult().getResultMajor().substring(39);

			if (m_strResponseStatus.equalsIgnoreCase("Success"))
			{
				// Only the first optional output is examined. An empty list throws and is recorded
				// as an error, and a first entry of another type leaves the hash and id null.
				if (obj_dssSignResponse.getOptionalOutputs() != null && obj_dssSignResponse.getOptionalOutputs().getAny() != null &&
						obj_dssSignResponse.getOptionalOutputs().getAny().get(0) instanceof DocumentWithSignature)
				{
					DocumentWithSignature obj_signedDocument = (DocumentWithSignature) obj_dssSignResponse.getOptionalOutputs().getAny().get(0);

					if (obj_signedDocument != null)
					{
						m_strDocumentId = obj_signedDocument.getDocument().getID();
						m_byteDocumentHash = obj_signedDocument.getDocument().getBase64Data().getValue();
					}
				}
			}
			else
				m_strErrorMessage = obj_dssSignResponse.getResult().getResultMessage().getValue();
		}
		catch (Exception ex)
		{
			// Failures are stored on the response instead of thrown, so callers must check its
			// error state.
			super.setError(ex.getMessage(), ex);
		}
	}

	private void parseXML(Document a_objDocument)
	{
		try
		{
			m_docDocumentHashingResponse = a_objDocument;
			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
			// A root element of another type fails this cast and is recorded as an error.
			JAXBElement<HashResponseType> obj_documentHashingResponseElement = (JAXBElement<HashResponseType>) obj_unmarshaller
					.unmarshal(a_objDocument.getDocumentElement());
			HashResponseType obj_documentHashingResponse = obj_documentHashingResponseElement.getValue();

			m_strProfileId = obj_documentHashingResponse.getProfileID();
			m_strRequestId = obj_documentHashingResponse.getRequestID();
			m_strResponseStatus = obj_documentHashingResponse.getResponseStatus().value();

			if (m_strResponseStatus.equalsIgnoreCase("Success"))
			{
				m_byteDocumentHash = obj_documentHashingResponse.getHash();
				m_strDocumentId = obj_documentHashingResponse.getDocumentID();
			}
			else
				m_strErrorMessage = obj_documentHashingResponse.getMessage();
		}
		catch (Exception ex)
		{
			super.setError(ex.getMessage(), ex);
		}
	}

	/**
	 * Parses the response received from ADSS over HTTP and sets values of all
	 * the parameters received from ADSS to the respective members of this class
	 * 
	 * @param a_httpMessage
	 */
	private void parseHTTP(ASC_HttpMessage a_httpMessage)
	{
		try
		{
			m_objHttpResponse = a_httpMessage;
			m_strProfileId = a_httpMessage.getHeader("PROFILE_ID");
			m_strResponseStatus = a_httpMessage.getHeader("RESPONSE_STATUS");
			m_strDocumentId = a_httpMessage.getHeader("DOCUMENT_ID");

			// Only a Success status takes the body as the hash. MESSAGE is read
			// in both branches, and no request id is read over HTTP.
			if (m_strResponseStatus != null && m_strResponseStatus.equalsIgnoreCase("Success"))
			{
				m_byteDocumentHash = a_httpMessage.getBody();
				m_strErrorMessage = a_httpMessage.getHeader("MESSAGE");
			}
			else
				m_strErrorMessage = a_httpMessage.getHeader("MESSAGE");
		}
		catch (Exception ex)
		{
			super.setError(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns the DOM document received as the response from ADSS
	 * 
	 * @return m_docDocumentHashingResponse XML Document
	 */
	protected org.w3c.dom.Document toXML()
	{
		return m_docDocumentHashingResponse;
	}
}
