/*
 * Turns a signing service's reply to a signature assembly request into a signed document plus
 * status, profile id and request id. The owning request builds it, then hands parse a list whose
 * first item is the raw reply and whose second is the request mode. That mode picks one of three
 * readers: the XML protocol schema, DSS SignResponse unmarshalling, or HTTP headers and body. Each
 * reader catches its own exceptions and records them through setError rather than throwing. Once
 * parsed, callers read the getters, fetch the raw reply with toXML, or write the signed document
 * out with publishDocument.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.DocumentWithSignature;
import com.dalvovia.adss.protocol.dss.SignResponse;
import com.dalvovia.adss.protocol.signing.xml.AssemblyResponseType;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;

public final class SignatureAssemblyResponse extends Response
{
	private String							m_strProfileId;
	/**
	 * Filled only when the reported status equals "Success", ignoring case; otherwise it stays
	 * null.
	 */
	private byte[]								m_byteSignedDocument;
	/**
	 * Kept for toXML; set only on the XML and DSS paths, so it stays null for HTTP replies and
	 * error responses.
	 */
	private Document	m_docSignatureAssemblyResponse;
	private ASC_HttpMessage					m_objHttpResponse;

	/**
	 *	Constructor - Signature Assembly Response
	 */
	protected SignatureAssemblyResponse(X509Certificate[] a_objSigningCertificates)
	{
		super(a_objSigningCertificates);
	}

	/**
	 *	Constructor - Signature Assembly Response
	 *
	 *  @param	a_strErrorMessage
	 *  @param	ex
	 */
	protected SignatureAssemblyResponse(String a_strErrorMessage, Exception ex)
	{
		super(a_strErrorMessage, ex);
	}
	
	/**
	 *	Get profile id from the signature assembly response
	 *
	 *	@return	Profile Id
	 */
	public String getProfileId()
	{
		return m_strProfileId;
	}
	
	/**
	 *	Get document from signature asssembly response
	 *
	 *	@return	byte[]		Signed Document
	 */
	public byte[] getDocument()
	{
		return m_byteSignedDocument;
	}
	
	/** {@inheritDoc} */
	protected void parse(Object a_objResponse)
	{
		List			obj_list = (List) a_objResponse;
		
		// Index 1 carries the mode as an Integer and index 0 the payload, whose type depends on
		// that mode.
		m_iRequestMode = (Integer) obj_list.get(1);
		
		if (m_iRequestMode == Request.XML)
		{
			m_docSignatureAssemblyResponse = (Document) obj_list.get(0);
			
			this.parseXML(m_docSignatureAssemblyResponse);
		}
		else if (m_iRequestMode == Request.DSS)
		{
			m_docSignatureAssemblyResponse = (Document) obj_list.get(0);
			
			this.parseDSS(m_docSignatureAssemblyResponse);
		}
		else 
		{
			// Any mode other than XML or DSS is read as an HTTP message.
			m_objHttpResponse = (ASC_HttpMessage) obj_list.get(0);
			
			this.parseHTTP(m_objHttpResponse);
		}
	}

	/**
	 *	Parsing Signature Assembly Response in DSS format
	 *
	 *	@param	a_objDocument				XML Document
	 */
	private void parseDSS(Document a_objDocument)
	{
		Unmarshaller			obj_unmarshaller = null;
		JAXBContext			obj_jc = null;
		SignResponse 	obj_dssSignResponse = null;
		
		try
		{
			m_docSignatureAssemblyResponse = a_objDocument;
			obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss");
			obj_unmarshaller = obj_jc.createUnmarshaller();
			
			// The whole Document is unmarshalled, and the result is cast straight to SignResponse.
			obj_dssSignResponse = (SignResponse) obj_unmarshaller.unmarshal(a_objDocument);
			m_strProfileId = obj_dssSignResponse.getProfile();
			m_strRequestId = obj_dssSignResponse.getRequestID();

			// Drops the first 39 characters of the major result and keeps the rest as the status;
			// a shorter string throws, and the catch below records it as an error.
			m_strResponseStatus = obj_dssSignResponse.getResult().getResultMajor().substring(39);
			if (m_strResponseStatus.equalsIgnoreCase("Success"))
			{
				// Only the first optional output is inspected; an empty list makes get(0) throw,
				// which again lands in setError.
				if ((obj_dssSignResponse.getOptionalOutputs() != null) &&
					(obj_dssSignResponse.getOptionalOutputs().getAny() != null) &&
					(obj_dssSignResponse.getOptionalOutputs().getAny().get(0) instanceof DocumentWithSignature))
				{
					DocumentWithSignature obj_signedDocument = (DocumentWithSignature)obj_dssSignResponse.getOptionalOutputs().getAny().get(0);
					if (obj_signedDocument != null)
					{
						this.m_byteSignedDocument = obj_signedDocument.getDocument().getBase64Data().getValue();
					}
				}
			}
			else 
			{
				m_strErrorMessage = obj_dssSignResponse.getResult().getResultMessage().getValue();
			}
		}
		catch (Exception ex)
		{
			super.setError(ex.getMessage(), ex);
		}
	}

	/**
	 *	Parsing Signature Assembly Response
	 *
	 *	@param	a_objDocument				XML Document
	 */
	private void parseXML(Document a_objDocument)
	{
		Unmarshaller			obj_unmarshaller = null;
		JAXBContext				obj_jc = null;
		JAXBElement			obj_signatureAssemblyResponseElement = null;
		AssemblyResponseType		obj_signatureAssemblyResponse = null;
		
		try
		{
			m_docSignatureAssemblyResponse = a_objDocument;
			obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
			obj_unmarshaller = obj_jc.createUnmarshaller();
			
			// Here the root element is unmarshalled, giving a JAXBElement wrapper whose value
			// holds the protocol object.
			obj_signatureAssemblyResponseElement =
							(JAXBElement) obj_unmarshaller.unmarshal(a_objDocument.getDocumentElement());
			
			obj_signatureAssemblyResponse = 
				(AssemblyResponseType) obj_signatureAssemblyResponseElement.getValue();
			
			m_strProfileId = obj_signatureAssemblyResponse.getProfileID();
			m_strRequestId = obj_signatureAssemblyResponse.getRequestID();
			
			// The status enum is turned into its string value before the same case-insensitive
			// "Success" test as the DSS path.
			m_strResponseStatus = obj_signatureAssemblyResponse.getResponseStatus().value();
			if (m_strResponseStatus.equalsIgnoreCase("Success"))
			{
				m_byteSignedDocument = obj_signatureAssemblyResponse.getDocument();
			}
			else 
			{
				m_strErrorMessage = obj_signatureAssemblyResponse.getMessage();
			}
		}
		catch (Exception ex)
		{
			super.setError(ex.getMessage(), ex);
		}
	}

	/**
	 *	Parse signature assembly response at http level
	 *
	 *	@param	a_objHttpMessage			HTTP Message
	 */
	private void parseHTTP(ASC_HttpMessage a_objHttpMessage)
	{
		try
		{
			m_objHttpResponse = a_objHttpMessage;
			m_strProfileId = a_objHttpMessage.getHeader("PROFILE_ID");
			m_strRequestId = a_objHttpMessage.getHeader("REQUEST_ID");
			
			m_strResponseStatus = a_objHttpMessage.getHeader("RESPONSE_STATUS");
			// The MESSAGE header is read whether or not the status is "Success".
			if (m_strResponseStatus.equalsIgnoreCase("Success"))
			{
				m_byteSignedDocument = a_objHttpMessage.getBody();
				m_strErrorMessage = a_objHttpMessage.getHeader("MESSAGE");
			}
			else 
			{
				m_strErrorMessage = a_objHttpMessage.getHeader("MESSAGE");
			}
		}
		catch (Exception ex)
		{
			super.setError(ex.getMessage(), ex);
		}
	}	

	/** {@inheritDoc} */
	protected Document toXML()
	{
		// Returns the parsed reply document as received, without marshalling it again.
		return m_docSignatureAssemblyResponse;
	}
	
	/**
	 *	Write the signed document to a file
	 *
	 *	@param	a_strDestinationPath		Destination file path
	 */
	public void publishDocument(String a_strDestinationPath) throws Exception
	{
		// Writes whatever m_byteSignedDocument holds, so call this only after a successful parse.
		Util.writeToFile(m_byteSignedDocument, a_strDestinationPath);
	}
	
	/**
	 *	Write the signed document to a stream
	 *
	 *	@param	a_objOutStream				Destination stream
	 */
	public void publishDocument(OutputStream a_objOutStream) throws Exception
	{
		Util.writeToStream(m_byteSignedDocument, a_objOutStream);
	}
}
