/*
 * Holds the outcome of an empty signature field request: profile id, request id, status, and
 * either the returned document or an error message. parse receives a two-item list of the reply
 * and its request mode and passes the reply to the XML, DSS or HTTP reader, each filling the same
 * fields and sending any exception to setError. The document can then be read with getDocument or
 * written with publishDocument, while toXML returns the stored DOM, which stays null for HTTP
 * replies.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.DocumentWithSignature;
import com.dalvovia.adss.protocol.dss.SignResponse;
import com.dalvovia.adss.protocol.signing.xml.EmptySigFieldResponseType;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;

public final class EmptySignatureFieldResponse extends Response{
	
	private String m_strProfileId;
	private byte[] m_byteSignedDocument;
	private Document m_docEmptySigFieldResponse;
	private ASC_HttpMessage m_objHttpResponse;
	
	
	protected EmptySignatureFieldResponse(X509Certificate[] a_objSigningCertificates){
		super(a_objSigningCertificates);
	}
	
	protected EmptySignatureFieldResponse(String a_strErrorMessage, Exception  ex){
		super(a_strErrorMessage, ex);
	}
	
	public String getProfileId(){
		return m_strProfileId;
	}
	
	public byte[] getDocument(){
		return m_byteSignedDocument;
	}
	/**
	 * Index 0 is a Document in XML and DSS modes and an ASC_HttpMessage otherwise, since any other
	 * mode is treated as HTTP. Cast failures here are not caught and reach the caller.
	 */
	protected void parse(Object a_objResponse){
		
		// The list holds the response object at index 0 and the request mode at index 1
		List obj_list = (List)a_objResponse;
		m_iRequestMode =  (Integer)obj_list.get(1);
		
		if(m_iRequestMode == Request.XML){
			
			m_docEmptySigFieldResponse = (Document)obj_list.get(0);
			parseXML(m_docEmptySigFieldResponse);
			
		}else if(m_iRequestMode == Request.DSS){
			
			m_docEmptySigFieldResponse = (Document)obj_list.get(0);
			parseDSS(m_docEmptySigFieldResponse);
		
		}else{
			
			m_objHttpResponse =  (ASC_HttpMessage)obj_list.get(0);
			parseHTTP(m_objHttpResponse);
		}
		
	}

	private void parseDSS(Document a_objDocument){
		try {
			
			m_docEmptySigFieldResponse = a_objDocument;
		
			JAXBContext obj_jc   = JAXBContext.newInstance( "com.dalvovia.adss.protocol.dss" );
	        Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
	        
	        SignResponse obj_dssSignResponse = (SignResponse)obj_unmarshaller.unmarshal( a_objDocument );
			
			m_strProfileId = obj_dssSignResponse.getProfile();
			m_strRequestId = obj_dssSignResponse.getRequestID();
			// Keeps ResultMajor from character 39 onward and compares that with "Success" ignoring
			// case; a shorter value throws, and the catch records it as an error.
			m_strResponseStatus = obj_dssSignResponse.getResult().getResultMajor().substring(39);
			if (m_strResponseStatus.equalsIgnoreCase("Success")) {

				// Only the first optional output is checked; if it is not a DocumentWithSignature,
				// a successful reply leaves the document null.
				if(obj_dssSignResponse.getOptionalOutputs() != null && 
						obj_dssSignResponse.getOptionalOutputs().getAny() != null &&
						obj_dssSignResponse.getOptionalOutputs().getAny().get(0) instanceof DocumentWithSignature){
					
					DocumentWithSignature obj_signedDocument = 
						(DocumentWithSignature)obj_dssSignResponse.getOptionalOutputs().getAny().get(0);
				if (obj_signedDocument != null) {
					m_byteSignedDocument = obj_signedDocument.getDocument()
							.getBase64Data().getValue();
				  }
				}
			}else{
				
				m_strErrorMessage = obj_dssSignResponse.getResult().getResultMessage().getValue();
			}

		} catch (Exception ex) {
			super.setError(ex.getMessage(), ex);
		}
		
	}
	
	private void parseXML(Document a_objDocument){
		
		try {
			
			m_docEmptySigFieldResponse = a_objDocument;
			
			JAXBContext obj_jc   = JAXBContext.newInstance( "com.dalvovia.adss.protocol.signing.xml" );
	        Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
	        // Unmarshals from the root element and unwraps the JAXBElement; a reply of another
	        // type fails the cast and ends in setError.
	        JAXBElement obj_emptySigFieldResponseElement = (JAXBElement) obj_unmarshaller.unmarshal( a_objDocument.getDocumentElement() );
	        EmptySigFieldResponseType obj_signatureFieldResponse = (EmptySigFieldResponseType)obj_emptySigFieldResponseElement.getValue();
			
			m_strProfileId = obj_signatureFieldResponse.getProfileID();
			m_strRequestId = obj_signatureFieldResponse.getRequestID();
			m_strResponseStatus = obj_signatureFieldResponse.getResponseStatus().value();
			
			if (m_strResponseStatus.equalsIgnoreCase("Success") ) {

				m_byteSignedDocument = obj_signatureFieldResponse.getDocument();
			}else{
				
				m_strErrorMessage = obj_signatureFieldResponse.getMessage();
			}

		} catch (Exception ex) {

			super.setError(ex.getMessage(), ex);
		}
		
	}

	private void parseHTTP(ASC_HttpMessage a_objHttpMessage){
		
		try {
			
			m_objHttpResponse = a_objHttpMessage;
			
			m_strProfileId = a_objHttpMessage.getHeader(HttpMessageConstants.PROFILE_ID);
			m_strRequestId = a_objHttpMessage.getHeader(HttpMessageConstants.REQUEST_ID);
			m_strResponseStatus = a_objHttpMessage.getHeader(HttpMessageConstants.RESPONSE_STATUS);
			
			// A missing status header makes this comparison throw, which ends in setError instead
			// of a status.
			if (m_strResponseStatus.equalsIgnoreCase("Success") ) {

				m_byteSignedDocument = a_objHttpMessage.getBody();
				// The MESSAGE header is copied on success as well, so the error message can hold
				// text even when the call worked.
				m_strErrorMessage = a_objHttpMessage.getHeader(HttpMessageConstants.MESSAGE);
				
			}else{
				
				m_strErrorMessage = a_objHttpMessage.getHeader(HttpMessageConstants.MESSAGE);
			}

		} catch (Exception ex) {

			super.setError(ex.getMessage(), ex);
		}
		
	}
	
	protected Document toXML(){
		return m_docEmptySigFieldResponse;
	}
	
	/**
	 * Writes the bytes kept by the parser, which stay null when the reply failed or carried no
	 * document.
	 */
	public void publishDocument(String a_strDestinationPath) throws Exception{
		Util.writeToFile(m_byteSignedDocument, a_strDestinationPath);
	}
	
	public void publishDocument(OutputStream a_objOutStream) throws Exception{
		Util.writeToStream(m_byteSignedDocument, a_objOutStream);
	}
	
}
