package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.signing.xml.AssemblyRequestType;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.OriginatorInfoType;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Document;

/**
 * Builds a signature assembly request that can be sent as a plain HTTP message or as XML. toXML
 * refuses the DSS form.
 */
public final class SignatureAssemblyRequest extends Request
{
	private String	m_strProfileId;
	private byte[]	m_byteSignature;
	private String	m_strDocumentId;
	
	/**
	 *	Constructor - Signature Assembly Request
	 *
	 *	Mandatory fields for ADSS SigningService Signature Assembly Request:
	 *		1.	Originator id
	 *		2.	Signature
	 *		3.	Document id
	 *			
	 *	@param	a_strOriginatorId			Originator Id
	 *	@param	a_byteSignature				Signature to be assembled into the document
	 *	@param	a_strDocumentId				Document id
	 */
	public SignatureAssemblyRequest(String a_strOriginatorId, byte[] a_byteSignature, String a_strDocumentId)
	{
		super(a_strOriginatorId);
		m_byteSignature = a_byteSignature;
		m_strDocumentId = a_strDocumentId;
	}
	
	/**
	 *	Set profile id
	 *
	 *	@param	a_strProfileId			Profile Id
	 */
	public void setProfileId(String a_strProfileId)
	{
		m_strProfileId = a_strProfileId;
	}
		
	/** {@inheritDoc} */
	protected Response parseResponse(Object a_objDocument)
	{
		// The response receives the signing certificates held by this request.
		SignatureAssemblyResponse obj_sigAssemblyResponse = new SignatureAssemblyResponse(m_objResponseSigningCertificates);
		obj_sigAssemblyResponse.parse(a_objDocument);
		
		return obj_sigAssemblyResponse;
	}
	
	/** {@inheritDoc} */
	protected Response parseResponse(String a_strErrorMessage, Exception ex)
	{
		return new SignatureAssemblyResponse(a_strErrorMessage, ex);
	}

	/**
	 * Convert request to XML format
	 * 
	 * @return	XML document	Signature Assembly Request document
	 * @throws	Exception		if the request mode is not XML or marshalling fails
	 */
	protected Document toXML() throws Exception
	{
		Marshaller						obj_marshaller = null;
		OriginatorInfoType				obj_originatorInfo = null;
		JAXBContext						obj_jc = null;
		AssemblyRequestType				obj_assemblyRequest = null;
		JAXBElement<AssemblyRequestType>	obj_resultType = null;

		// The document is built only once and then reused. Fields set after the first call, such
		// as the profile id, do not reach it.
		if (m_objRequestDoc != null)
		{
			return m_objRequestDoc;
		}
		else if (m_iRequestMode == XML)
		{
			obj_originatorInfo = new OriginatorInfoType();
			obj_originatorInfo.setOriginatorID(m_strOriginatorId);
			obj_originatorInfo.setRespondAddress(m_strRespondAddress);
			
			obj_assemblyRequest = new AssemblyRequestType();
			obj_assemblyRequest.setProfileID(m_strProfileId);
			obj_assemblyRequest.setRequestID(m_strRequestId);
			obj_assemblyRequest.setOriginatorInfo(obj_originatorInfo);
			obj_assemblyRequest.setSignature(m_byteSignature);
			obj_assemblyRequest.setDocumentID(m_strDocumentId);
			
			// The context covers the whole signing XML package, so the element made by
			// ObjectFactory can be marshalled.
			obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
			obj_marshaller = obj_jc.createMarshaller();
			
			m_objRequestDoc = Util.createDocument();
			
			obj_resultType = new ObjectFactory().createAssemblyRequest(obj_assemblyRequest);
			obj_marshaller.marshal(obj_resultType, m_objRequestDoc);
			
			return m_objRequestDoc;
		}
		// Any request mode other than 1 ends here, the DSS mode included.
		throw new Exception("Signature Assembly is not supported over DSS");
	}

	/**
	 * Convert to HTTP message
	 * 
	 * @return	HTTP message		Signature Assembly Request HTTP message
	 * @throws	Exception
	 */
	protected ASC_HttpMessage toHTTP() throws Exception
	{
		// The signature is sent as the raw body, and every other field as a header.
		ASC_HttpMessage			obj_httpMessage = new ASC_HttpMessage();
		
		obj_httpMessage.setHeader("ORIGINATOR_ID", m_strOriginatorId);
		obj_httpMessage.setHeader("PROFILE_ID", m_strProfileId);
		obj_httpMessage.setHeader("REQUEST_ID", m_strRequestId);
		obj_httpMessage.setHeader("RESPOND_ADDRESS", m_strRespondAddress);
		obj_httpMessage.setHeader("DOCUMENT_ID", m_strDocumentId);
		obj_httpMessage.setBody(m_byteSignature);
		
		return obj_httpMessage;
	}
}
