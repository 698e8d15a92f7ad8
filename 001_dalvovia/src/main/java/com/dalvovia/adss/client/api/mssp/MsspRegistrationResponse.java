package com.dalvovia.adss.client.api.mssp;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.mss.MSSRegistrationRespType;
import com.dalvovia.adss.protocol.mss.MessageAbstractType;
import com.dalvovia.adss.protocol.mss.StatusType;

import java.io.OutputStream;
import java.security.cert.X509Certificate;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The result of a mobile user's registration request sent to MSSP.
 *
 */
public final class MsspRegistrationResponse extends MsspResponse {
	
	/**
	 * The raw response is kept so that toXML and publishDocument can return or write it. It stays
	 * null for error-built responses.
	 */
	protected Document m_docMsspResponse;
	private byte[] m_byteArrCertificate;

	protected MsspRegistrationResponse(X509Certificate[] a_objSigningCertificates) {
		super(a_objSigningCertificates);
	}
	
	protected MsspRegistrationResponse(String a_strErrorMessage, Exception ex) {
		super(a_strErrorMessage, ex);
	}
	
	/**
	 * To parse ADSS Server's response cocument for mobile user's registration on AS
	 * 
	 * @param a_objDocument
	 * 	ADSS Server's response for Registration request document
	 */
	@Override
	protected void parse(Object a_objDocument){
						
		//Set response in m_docMsspResponse, which will be used in any case if it is needed in future
		try{
			// The document is stored before unmarshalling, so a parse failure still leaves it
			// available to publish. If the cast fails, the field stays null.
			this.m_docMsspResponse = (Document)a_objDocument;
			//Create JAXB Context object and unmarshal the response document
			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.mss");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
			// Unmarshal data from doc, you can pass either doc or doc.getDocumentElement()
			JAXBElement<MSSRegistrationRespType> obj_jaxbRes = (JAXBElement<MSSRegistrationRespType>) obj_unmarshaller.unmarshal(this.m_docMsspResponse);
			MSSRegistrationRespType obj_regResponseType = obj_jaxbRes.getValue();
			
			this.m_biMajorVersion = obj_regResponseType.getMajorVersion();
			this.m_biMinorVersion = obj_regResponseType.getMinorVersion();
			
			//Set AP info
			MessageAbstractType.APInfo obj_apInfo = obj_regResponseType.getAPInfo();
			if(obj_apInfo != null){
				this.m_strAppProviderID = obj_apInfo.getAPID();
				this.m_strAppProviderTransID = obj_apInfo.getAPTransID();
			}
			
			//Set MSSP info
			MessageAbstractType.MSSPInfo obj_msspInfo = obj_regResponseType.getMSSPInfo();
			// The response instant comes from MSSPInfo, while the request sets it in APInfo.
			if(obj_msspInfo != null){
				if(obj_msspInfo.getInstant() != null)
					this.m_dtInstant = obj_msspInfo.getInstant().toGregorianCalendar().getTime();
					
				if(obj_msspInfo.getMSSPID() != null){
					this.m_strMsspDnsName = obj_msspInfo.getMSSPID().getDNSName();
					this.m_strMsspIpAddress = obj_msspInfo.getMSSPID().getIPAddress();
					this.m_strMsspIdentifier = obj_msspInfo.getMSSPID().getIdentifierString();
					this.m_strMsspURI = obj_msspInfo.getMSSPID().getURI();
				}
			}
			
			//Set Certificate
			if(obj_regResponseType.getX509Certificate() != null){
				// This returns the array held by the JAXB object, with no copy.
				this.m_byteArrCertificate = obj_regResponseType.getX509Certificate();
			}
			
			//Set Status Type
			StatusType obj_statusType = obj_regResponseType.getStatus();
			if(obj_statusType != null){
				// The status message and detail are read only when a status code is present.
				if(obj_statusType.getStatusCode() != null){
					this.m_biStatusCode = obj_statusType.getStatusCode().getValue();
					
					this.m_strStatusMessage = obj_statusType.getStatusMessage();
					if(obj_statusType.getStatusDetail() != null && obj_statusType.getStatusDetail().getAny() != null && !obj_statusType.getStatusDetail().getAny().isEmpty()){
						// Only the first detail entry is used, and it must be an Element. Another
						// node type throws, and the catch records that as an error.
						Element obj_eleDetail = (Element) obj_statusType.getStatusDetail().getAny().get(0);
						this.m_strErrorMessage = obj_eleDetail.getTextContent();
					}
				}
			}
		}catch(Exception ex){
			// Fields assigned before the failure keep their values. Callers should check the error
			// as well as the getters.
			super.setError(ex.getMessage(), ex);
		}	
	}
	
	/**
	 * Returns Certificate received in MSSP registration response
	 * 
	 * @return
	 * 	Receoved certificate into byte array
	 */
	public byte[] getX509Certificate(){
		// This is null when the response had no certificate. The stored array itself is returned.
		return this.m_byteArrCertificate;
	}
	
	/**
	 * To convert documnet in to XML format
	 * 
	 * @return
	 * 	Response document set into MSSP Registration Response
	 * @throws Exception
	 * 	Exception in case of any error while processing
	 */
	@Override
	protected Document toXML()throws Exception{
		return this.m_docMsspResponse;
	}
	
	//Publish
	/**
	 * To publish ADSS Server's response document to specified location
	 * 
	 * @param a_strDestinationPath
	 * 	Response document locaton
	 * @throws Exception
	 * 	Exception in case of any error while processing
	 */
	public void publishDocument(String a_strDestinationPath)throws Exception{
		// Throws when parse never stored a document, for example on error-built responses.
		if(this.m_docMsspResponse != null)
			Util.writeToFile(this.m_docMsspResponse, a_strDestinationPath);
		else
			throw new Exception("No mssp response document available");
	}

	/**
	 * To publish ADSS Server's response document in to specified stream
	 * 
	 * @param a_objOutStream
	 * 	Output stream to send ADSS Server's response document
	 * @throws Exception
	 * 	Throws exception in case of any error while processing
	 */
	public void publishDocument(OutputStream a_objOutStream)throws Exception{
		if(this.m_docMsspResponse != null)
			Util.writeToStream(m_docMsspResponse, a_objOutStream);
		else
			throw new Exception("No mssp response document available");		
	}
}
