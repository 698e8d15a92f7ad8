package com.dalvovia.adss.client.api.mssp;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.mss.MSSRegistrationReqType;
import com.dalvovia.adss.protocol.mss.MeshMemberType;
import com.dalvovia.adss.protocol.mss.MessageAbstractType;
import com.dalvovia.adss.protocol.mss.MobileUserType;
import com.dalvovia.adss.protocol.mss.ObjectFactory;

import java.util.GregorianCalendar;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;

/**
 * To send mobile user's registration request with AS of ADSS Server to MSSP.
 * 
 */
public final class MsspRegistrationRequest extends MsspRequest {
	
	private String m_strMSISDN;
	private String m_strUserIdentifier;
	private String m_strHomeMsspIdentifier;
	private String m_strHomeMsspURI;
	private String m_strHomeMsspDnsName;
	private String m_strHomeMsspIpAddress;
	
	/**
	 * Constructor
	 * 
	 * @param a_strAppProviderID
	 * 	Id of the application provider
	 * @param a_strAppProviderTransID
	 * 	Application provider transaction ID
	 * @param a_strMSISDN
	 * 	Mobile Station International Subscriber Directory Number of the mobile user 
	 * @throws Exception
	 */
	public MsspRegistrationRequest(String a_strAppProviderID, String a_strAppProviderTransID, String a_strMSISDN) throws Exception {
		// The provider ID is passed up as the originator ID. toXML writes m_strOriginatorId into
		// APInfo as the APID.
		super(a_strAppProviderID);
		// This is not checked for null. It is written unchanged as the APTransID on every toXML
		// call.
		this.m_strAppProviderTransID = a_strAppProviderTransID;
		// The MSISDN is always written into MobileUser, unlike the optional fields, even when it
		// is null.
		this.m_strMSISDN = a_strMSISDN;
	}
		
	/**
	 * Set Home Mssp DNS name
	 * 
	 * @param a_strHomeMsspDnsName
	 * 	Mssp DNS name into string
	 */
	public void setHomeMsspDnsName(String a_strHomeMsspDnsName) {
		this.m_strHomeMsspDnsName = a_strHomeMsspDnsName;
	}
	
	/**
	 * Set Home Mssp IP Address
	 * 
	 * @param a_strHomeMsspIPAddress
	 * 	Mssp IP Address into string
	 */
	public void setHomeMsspIpAddress(String a_strHomeMsspIPAddress) {
		this.m_strHomeMsspIpAddress = a_strHomeMsspIPAddress;
	}
	
	/**
	 * Set Home Mssp Identifier
	 * 
	 * @param a_strHomeMsspIdentifier
	 * 	Mssp Identifier into string
	 */
	public void setHomeMsspIdentifier(String a_strHomeMsspIdentifier) {
		this.m_strHomeMsspIdentifier = a_strHomeMsspIdentifier;
	}
	
	/**
	 * Set Home Mssp URI
	 * 
	 * @param a_strHomeMsspURI
	 * 	Mssp URI into string
	 */
	public void setHomeMsspURI(String a_strHomeMsspURI) {
		this.m_strHomeMsspURI = a_strHomeMsspURI;
	}
		
	/**
	 * To set user identifier in registration request
	 * 
	 * @param a_strUserIdentifier
	 * 	User identifier into string
	 */
	public void setUserIdentifier(String a_strUserIdentifier) {
		this.m_strUserIdentifier = a_strUserIdentifier;
	}
		
	/**
	 * Convert request values in XML Document
	 * 
	 * @return
	 * 	MSSP request document
	 * @throws Exception
	 * 	Throws exception in case of any error while processing
	 */
	@Override
	protected Document toXML()throws Exception{		
		//Create MSSP Registration Request type object
		MSSRegistrationReqType obj_mssRegistrationReqType = new ObjectFactory().createMSSRegistrationReqType();
		// Unless a subclass changes them, these carry MsspRequest's defaults of 1 and 1.
		obj_mssRegistrationReqType.setMajorVersion(this.m_biMajorVersion);
		obj_mssRegistrationReqType.setMinorVersion(this.m_biMinorVersion);
		
		//Set AP Info
		MessageAbstractType.APInfo obj_apInfo = new MessageAbstractType.APInfo();
		obj_apInfo.setAPID(this.m_strOriginatorId);
		obj_apInfo.setAPTransID(this.m_strAppProviderTransID);
		// The instant is the local current time, taken each time toXML runs. Rebuilding the
		// document gives it a new timestamp.
		XMLGregorianCalendar obj_instant = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()); // Created at the time
		obj_apInfo.setInstant(obj_instant);
		
		obj_mssRegistrationReqType.setAPInfo(obj_apInfo);
		
		//Set MSSP Info
		MessageAbstractType.MSSPInfo obj_msspInfo = new MessageAbstractType.MSSPInfo();
		// MSSPInfo is attached only when at least one MSSP field is set. With all four null, the
		// request carries no MSSPInfo element.
		if(this.m_strMsspDnsName != null || this.m_strMsspIpAddress != null
				|| this.m_strMsspIdentifier != null || this.m_strMsspURI != null){
			MeshMemberType obj_mssMeshMemberType = new MeshMemberType();
			// A null field is left unset, so its element is omitted rather than sent empty.
			if(m_strMsspDnsName != null)
				obj_mssMeshMemberType.setDNSName(this.m_strMsspDnsName);
			
			if(m_strMsspIpAddress != null)
				obj_mssMeshMemberType.setIPAddress(this.m_strMsspIpAddress);
			
			if(m_strMsspIdentifier != null)
				obj_mssMeshMemberType.setIdentifierString(this.m_strMsspIdentifier);
			
			if(m_strMsspURI != null)
				obj_mssMeshMemberType.setURI(this.m_strMsspURI);
			
			obj_msspInfo.setMSSPID(obj_mssMeshMemberType);
		
			obj_mssRegistrationReqType.setMSSPInfo(obj_msspInfo);
		}
		
		//Create Mobile User Type object and set parameters
		MobileUserType obj_mobileUserType = new MobileUserType();
		obj_mobileUserType.setMSISDN(this.m_strMSISDN);
		if(this.m_strUserIdentifier != null)
			obj_mobileUserType.setUserIdentifier(this.m_strUserIdentifier);
		
		//Create Home MSSP Member Type object and set parameters
		if(this.m_strHomeMsspDnsName != null || this.m_strHomeMsspIpAddress != null 
				|| this.m_strHomeMsspIdentifier != null|| this.m_strHomeMsspURI != null){
			MeshMemberType obj_homeMeshMemberType = new MeshMemberType();
			if(m_strHomeMsspDnsName != null)
				obj_homeMeshMemberType.setDNSName(this.m_strHomeMsspDnsName);
			
			if(m_strHomeMsspIpAddress != null)
				obj_homeMeshMemberType.setIPAddress(this.m_strHomeMsspIpAddress);
			
			if(m_strHomeMsspIdentifier != null)
				obj_homeMeshMemberType.setIdentifierString(this.m_strHomeMsspIdentifier);
			
			if(m_strHomeMsspURI != null)
				obj_homeMeshMemberType.setURI(this.m_strHomeMsspURI);
			
			obj_mobileUserType.setHomeMSSP(obj_homeMeshMemberType);
		}
		
		obj_mssRegistrationReqType.setMobileUser(obj_mobileUserType);
		
		//Create Registration Request element object and marshall the properties into XML
		JAXBElement<MSSRegistrationReqType> obj_jaxbMssRegistrationReqType = new ObjectFactory().createMSSRegistrationReq(obj_mssRegistrationReqType);
		// The context is built from the package name on every call, so that package must keep its
		// JAXB ObjectFactory.
		JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.mss");
		Marshaller obj_marshaller = obj_jc.createMarshaller();
		
		// A fresh document replaces any earlier one, so m_objRequestDoc always matches the latest
		// toXML call.
		this.m_objRequestDoc = Util.createDocument();
		obj_marshaller.marshal(obj_jaxbMssRegistrationReqType, this.m_objRequestDoc);
		return this.m_objRequestDoc;
	}
	
	/**
	 * To parse ADSS Server's MSSP registration response 
	 * 
	 * @param a_objDocument
	 * 	ADSS Server's registration response document
	 * @return
	 * 	Null values with errors or parsed values set in MSSPREgistrationResponse object
	 */
	@Override
	protected MsspResponse parseResponse(Object a_objDocument){
		// The response gets this request's signing certificates. Parse failures are stored on the
		// response instead of being thrown.
		MsspRegistrationResponse obj_msspRegistrationResponse = new MsspRegistrationResponse(this.m_objResponseSigningCertificates);
		obj_msspRegistrationResponse.parse(a_objDocument);
		return obj_msspRegistrationResponse;
	}

	/**
	 * Set error and returns MssRegistrationResponse object with specified error
	 * 
	 * @param a_strErrorMessage
	 * 	Error message to be set into Registration Response object
	 * @param ex
	 * 	Exception to set into Registration Response object
	 * @return
	 * 	MSSPRegistrationResponse object
	 */
	@Override
	protected MsspResponse parseResponse(String a_strErrorMessage,
			Exception ex) {
		// Used when no response document could be obtained. All parsed fields stay null.
		return new MsspRegistrationResponse(a_strErrorMessage, ex);
	}
}
