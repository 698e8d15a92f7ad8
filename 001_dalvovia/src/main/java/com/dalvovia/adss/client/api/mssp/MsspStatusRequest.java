package com.dalvovia.adss.client.api.mssp;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.mss.MSSStatusReqType;
import com.dalvovia.adss.protocol.mss.MeshMemberType;
import com.dalvovia.adss.protocol.mss.MessageAbstractType;
import com.dalvovia.adss.protocol.mss.ObjectFactory;

import java.util.GregorianCalendar;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;

/*
 * <p> This class can be used to check the status of MSSP transaction against mssp transaction identifier.
 * 
 * <p> first parameter is the same as in case of signature request. Third parameter is response of the signature 
 * request i.e. mssp transaction id. */
public final class MsspStatusRequest extends MsspRequest
{
	private String m_strMssTransID;

	/**
	 * mssTransID is the value returned by MsspSignatureResponse.getMsspTransID for the transaction
	 * being queried.
	 */
	public MsspStatusRequest(String originatorId, String APTransID, String mssTransID) throws Exception
	{
		super( originatorId );
		m_strAppProviderTransID = APTransID;
		m_strMssTransID = mssTransID;
	}

	/**
	 * @return document of the final request on success. otherwise throws exception.
	 */
	@Override
	protected Document toXML() throws Exception
	{
		JAXBContext obj_jc;
		Marshaller obj_marshaller;

		ObjectFactory obj_objectFactory = new ObjectFactory();
		MSSStatusReqType obj_mssStatusReqType = obj_objectFactory.createMSSStatusReqType();

		obj_mssStatusReqType.setMajorVersion( m_biMajorVersion );
		obj_mssStatusReqType.setMinorVersion( m_biMinorVersion );

		MessageAbstractType.APInfo obj_apInfo = new MessageAbstractType.APInfo();
		obj_apInfo.setAPID( m_strOriginatorId );
		obj_apInfo.setAPTransID( m_strAppProviderTransID); 

		// Stamped with the current time on every call, so a rebuilt request carries a new instant.
		XMLGregorianCalendar obj_instant = DatatypeFactory.newInstance().newXMLGregorianCalendar( new GregorianCalendar() );
		obj_apInfo.setInstant( obj_instant );
		obj_mssStatusReqType.setAPInfo( obj_apInfo );

		// Attached only when at least one MSSP field is set; otherwise it is left out of the
		// request.
		MessageAbstractType.MSSPInfo obj_msspInfo = new MessageAbstractType.MSSPInfo();

		if ( m_strMsspDnsName != null || m_strMsspIpAddress != null || m_strMsspIdentifier != null || m_strMsspURI != null )
		{
			MeshMemberType obj_mssMeshMemberType = new MeshMemberType();

			if ( m_strMsspDnsName != null )
			{
				obj_mssMeshMemberType.setDNSName( m_strMsspDnsName );
			}

			if ( m_strMsspIpAddress != null )
			{
				obj_mssMeshMemberType.setIPAddress( m_strMsspIpAddress );
			}

			if ( m_strMsspIdentifier != null )
			{
				obj_mssMeshMemberType.setIdentifierString( m_strMsspIdentifier );
			}

			if ( m_strMsspURI != null )
			{
				obj_mssMeshMemberType.setURI( m_strMsspURI );
			}

			obj_msspInfo.setMSSPID( obj_mssMeshMemberType );
			obj_mssStatusReqType.setMSSPInfo( obj_msspInfo );
		}

		// Set unconditionally, so a null id produces a request without that element.
		obj_mssStatusReqType.setMSSPTransID( m_strMssTransID );

		JAXBElement<MSSStatusReqType> obj_jaxbMssStatusReqType = obj_objectFactory.createMSSStatusReq( obj_mssStatusReqType );

		obj_jc = JAXBContext.newInstance( "com.dalvovia.adss.protocol.mss" );
		obj_marshaller = obj_jc.createMarshaller();

		m_objRequestDoc = Util.createDocument();
		obj_marshaller.marshal( obj_jaxbMssStatusReqType, m_objRequestDoc );

		return m_objRequestDoc;
	}

	/**
	 * this method parse the response and return an instance of Response class.
	 * 
	 * @param objStatusResp
	 */
	@Override
	protected MsspResponse parseResponse( Object objStatusResp )
	{
		// Parse errors are stored on the returned response rather than thrown.
		MsspStatusResponse obj_msspSignatureResponse = new MsspStatusResponse( m_objResponseSigningCertificates );

		obj_msspSignatureResponse.parse( objStatusResp );
		return obj_msspSignatureResponse;
	}

	/**
	 * this method will be invoked in case of receiving error from server to
	 * provide the exception message to client
	 * 
	 * @param strErrorMessage
	 * @param ex
	 */
	@Override
	protected MsspResponse parseResponse( String strErrorMessage, Exception ex )
	{
		return new MsspStatusResponse( strErrorMessage, ex );
	}
}
