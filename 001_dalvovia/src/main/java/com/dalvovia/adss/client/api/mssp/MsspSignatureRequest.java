/*
 * Builds an MSS signature request document from the values held in this object, and turns the
 * server's reply into a MsspSignatureResponse. The constructor takes the required values, and the
 * setters fill the optional home-MSSP, display, profile, format and validity fields. toXML reads
 * all of them, together with the version, originator and MSSP values inherited from MsspRequest,
 * into a JAXB object that it marshals into a new DOM Document. Setters therefore take effect only
 * if called before toXML. The two parseResponse overloads build the reply object, one for a
 * received document and one for an error.
 */
package com.dalvovia.adss.client.api.mssp;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.mss.DataType;
import com.dalvovia.adss.protocol.mss.MSSSignatureReqType;
import com.dalvovia.adss.protocol.mss.MeshMemberType;
import com.dalvovia.adss.protocol.mss.MessageAbstractType;
import com.dalvovia.adss.protocol.mss.MessagingModeType;
import com.dalvovia.adss.protocol.mss.MobileUserType;
import com.dalvovia.adss.protocol.mss.MssURIType;
import com.dalvovia.adss.protocol.mss.ObjectFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;

/**
 * <p>
 * This class is used to send signature request to a MSSP service according to
 * ETSI TS 102 204 specifications. The response is returned as a MsspSignatureResponse object.
 * The constructor of MsspSignatureRequest takes following parameters: 
 * 
 * <p>
 * <li>originatorId: This is an identifier which verifies the AP originating the request 
 * <li>APTransID: transactionID of signature request is provided/controlled by AP.  
 * <li>strMSISDN: mobile user for which signature is intended.
 * <li>dataToBeSignedMimeType: mimeType of data tobe signed. 
 * <li>dataToBeSignedValue: byte[] of document or data to be signed. 
 * <li>messagingMode: SYNCHRONOUS or ASYNCHRONOUS_CLIENT_SERVER.
 */
public final class MsspSignatureRequest extends MsspRequest
{
	/**
	 * Label values a caller may pass as dataToBeSignedMimeType; toXML copies whatever string was
	 * given, unchanged, into DataToBeSigned.
	 */
	public static final String MIME_TYPE_XML = "XML";
	public static final String MIME_TYPE_FILE = "FILE";
	/**
	 * These are compared case-insensitively with the constructor's messagingMode in toXML; a value
	 * matching neither leaves MessagingMode unset.
	 */
	public static final String SYNCHRONOUS = "synch";
	public static final String ASYNCHRONOUS_CLIENT_SERVER = "asynchClientServer";
	/**
	 * Format URIs meant for setSignatureFormat, whose value toXML places as the MssURI of
	 * MSSFormat.
	 */
	public static final String SIGNATURE_FORMAT_XML = "http://uri.etsi.org/TS102204/v1.1.2#XML-Signature";
	public static final String SIGNATURE_FORMAT_CMS = "http://uri.etsi.org/TS102204/v1.1.2#CMS-Signature";
	public static final String SIGNATURE_FORMAT_PKCS7 = "http://uri.etsi.org/TS102204/v1.1.2#PKCS7";
	/**
	 * The home-MSSP fields feed the optional HomeMSSP element of the mobile user; that element is
	 * written only when at least one of them is non-null.
	 */
	private String m_strMSISDN;
	private String m_strUserIdentifier;
	private String m_strHomeMsspIdentifier;
	private String m_strHomeMsspURI;
	private String m_strHomeMsspDnsName;
	private String m_strHomeMsspIpAddress;
	
	private String m_strDataToBeSignedMimeType;
	/**
	 * Holds the caller's array itself, so changes made to it before toXML runs show up in the
	 * request.
	 */
	private byte[] m_byteArrDataToBeSignedValue;
	private String m_strMessagingMode;
	
	private String m_strDataToBeDisplayedMimeType;
	private byte[] m_byteArrDataToBeDisplayedValue;
	private String m_strSignatureProfile;
	private String m_strSignatureFormat;
	/**
	 * In UTC with offset 0 once set through setValidityDate; while null, ValidityDate is left out
	 * of the request.
	 */
	protected XMLGregorianCalendar m_calValidityDate;
	
	/**
	 * Only stores the values; nothing is checked here, so null or empty values are first met when
	 * toXML marshals them.
	 */
	public MsspSignatureRequest(String originatorId, String APTransID, String strMSISDN,
			String dataToBeSignedMimeType, byte[] dataToBeSignedValue,
			String messagingMode) throws Exception
	{
	    super( originatorId );
		m_strAppProviderTransID = APTransID;
		m_strMSISDN = strMSISDN;
		
		m_strMessagingMode = messagingMode;
		m_strDataToBeSignedMimeType = dataToBeSignedMimeType;
		m_byteArrDataToBeSignedValue = dataToBeSignedValue;
	}

	public void setHomeMsspDnsName( String strDnsName )
	{
		m_strHomeMsspDnsName = strDnsName;
	}
	
	public void setHomeMsspIpAddress( String strIpAddress )
	{
		m_strHomeMsspIpAddress = strIpAddress;
	}
	
	public void setHomeMsspIdentifier( String strIdentifier )
	{
		m_strHomeMsspIdentifier = strIdentifier;
	}

	public void setHomeMsspURI( String strHomeMsspURI )
	{
		m_strHomeMsspURI = strHomeMsspURI;
	}
	
	public void setUserIdentifier( String strUserIdentifer )
	{
		m_strUserIdentifier = strUserIdentifer;
	}
	/** 
	 * optional data to be displayed on mobile user's screen
	 * @param bDataToBeDisplayedValue
	 */
	public void setDataToBeDisplayedValue( byte[] bDataToBeDisplayedValue )
	{ 
		m_byteArrDataToBeDisplayedValue = bDataToBeDisplayedValue;
	}

	public void setDataToBeDisplayedMimeType( String strDataToBeDisplayedMimeType )
	{
		m_strDataToBeDisplayedMimeType = strDataToBeDisplayedMimeType;
	}

	public void setSignatureFormat( String strSignatureFormat )
	{
		m_strSignatureFormat = strSignatureFormat;
	}

	public void setSignatureProfile( String strSignatureProfile )
	{
		this.m_strSignatureProfile = strSignatureProfile;
	}

	/**
	 * @param calValidityDate
	 * @throws Exception 
	 */
	public void setValidityDate( Calendar calValidityDate ) throws Exception
	{
		// Copies the instant field by field into a new XMLGregorianCalendar after moving it to
		// UTC, e.g. 14:30:05.250 at UTC+02:00 becomes 12:30:05.250 with offset 0. A null argument
		// fails at getTimeInMillis with a NullPointerException.
		XMLGregorianCalendar calValDate = DatatypeFactory.newInstance().newXMLGregorianCalendar();
		// Re-expressing the same millisecond instant in UTC makes the fields read below UTC
		// values, and the caller's Calendar is left untouched.
		Calendar calUtc = new GregorianCalendar( TimeZone.getTimeZone("UTC") );
		calUtc.setTimeInMillis( calValidityDate.getTimeInMillis() );
		calValidityDate = calUtc;
		
		calValDate.setDay( calValidityDate.get(Calendar.DAY_OF_MONTH) );
		// Calendar.MONTH counts from 0 and XMLGregorianCalendar from 1, so January (0) is written
		// as 1.
		calValDate.setMonth( calValidityDate.get(Calendar.MONTH) + 1);
		calValDate.setYear( calValidityDate.get(Calendar.YEAR) );
		calValDate.setHour( calValidityDate.get(Calendar.HOUR_OF_DAY) );
		calValDate.setMinute( calValidityDate.get(Calendar.MINUTE) );
		calValDate.setSecond( calValidityDate.get(Calendar.SECOND) );
		calValDate.setMillisecond( calValidityDate.get(Calendar.MILLISECOND) );
		// The offset is in minutes; 0 labels the copied fields as UTC, which they are after the
		// conversion above.
		calValDate.setTimezone(0);
		
		this.m_calValidityDate = calValDate;
	}

	/**
	 * @return : Document object of the final request on success. otherwise throws exception.
	 */
	@Override
	protected Document toXML() throws Exception
	{
		JAXBContext obj_jc;
		Marshaller obj_marshaller;
		
		// The whole request is rebuilt from the current field values on each call, so a second
		// call gives a new document with a new Instant.
		ObjectFactory obj_objectFactory = new ObjectFactory();
		MSSSignatureReqType obj_mssSignatureReqType = obj_objectFactory.createMSSSignatureReqType();
		
		obj_mssSignatureReqType.setMajorVersion(m_biMajorVersion);
		obj_mssSignatureReqType.setMinorVersion(m_biMinorVersion);
		
		MessageAbstractType.APInfo obj_apInfo = new MessageAbstractType.APInfo();
		obj_apInfo.setAPID(m_strOriginatorId);
		obj_apInfo.setAPTransID(m_strAppProviderTransID);
		
		// Instant is the current time in the JVM's default time zone, taken when toXML runs, not
		// when the object was constructed.
		XMLGregorianCalendar obj_instant = DatatypeFactory.newInstance().newXMLGregorianCalendar( new GregorianCalendar() );
		obj_apInfo.setInstant(obj_instant);
		obj_mssSignatureReqType.setAPInfo(obj_apInfo);
		
		// Created every time but attached only inside the block below, so with no MSSP field set
		// the request carries no MSSPInfo.
		MessageAbstractType.MSSPInfo obj_msspInfo = new MessageAbstractType.MSSPInfo();
		
		// The m_strMssp* values are inherited from MsspRequest; each non-null one becomes one
		// attribute of MSSP_ID.
		if( m_strMsspDnsName != null || m_strMsspIpAddress != null || m_strMsspIdentifier != null || m_strMsspURI != null )
		{
			MeshMemberType obj_mssMeshMemberType = new MeshMemberType();
			
			if( m_strMsspDnsName != null )
			{
				obj_mssMeshMemberType.setDNSName( m_strMsspDnsName );
			}
			
			if( m_strMsspIpAddress != null )
			{
				obj_mssMeshMemberType.setIPAddress( m_strMsspIpAddress );
			}
			
			if( m_strMsspIdentifier != null )
			{
				obj_mssMeshMemberType.setIdentifierString( m_strMsspIdentifier );
			}
			
			if( m_strMsspURI != null )
			{
				obj_mssMeshMemberType.setURI( m_strMsspURI );
			}
			
			obj_msspInfo.setMSSPID( obj_mssMeshMemberType );
			obj_mssSignatureReqType.setMSSPInfo( obj_msspInfo );
		}
		
		
		MobileUserType obj_mobileUserType = new MobileUserType();
		// MSISDN is set unconditionally, even when null, while UserIdentifier is added only when
		// given.
		obj_mobileUserType.setMSISDN( m_strMSISDN );
		if( m_strUserIdentifier != null )
		{
			obj_mobileUserType.setUserIdentifier( m_strUserIdentifier );
		}
		
		// Same pattern as the MSSP block: HomeMSSP appears only when at least one home field was
		// set.
		if( m_strHomeMsspDnsName != null || m_strHomeMsspIpAddress != null 
				|| m_strHomeMsspIdentifier != null || m_strHomeMsspURI != null )
		{
			MeshMemberType obj_homeMeshMemberType = new MeshMemberType();
			
			if( m_strHomeMsspDnsName != null )
			{
				obj_homeMeshMemberType.setDNSName( m_strHomeMsspDnsName );
			}
			
			if( m_strHomeMsspIpAddress != null )
			{
				obj_homeMeshMemberType.setIPAddress( m_strHomeMsspIpAddress );
			}
			
			if( m_strHomeMsspIdentifier != null )
			{
				obj_homeMeshMemberType.setIdentifierString( m_strHomeMsspIdentifier );
			}
			
			if( m_strHomeMsspURI != null )
			{
				obj_homeMeshMemberType.setURI( m_strHomeMsspURI );
			}
			
			obj_mobileUserType.setHomeMSSP( obj_homeMeshMemberType );
		}
		
		obj_mssSignatureReqType.setMobileUser(obj_mobileUserType);
		
		
			DataType obj_dataTypeSignedData = new DataType();
			obj_dataTypeSignedData.setMimeType(m_strDataToBeSignedMimeType);
			// Util.encode turns the bytes into the string stored as the element value; a null
			// array is passed to it as is.
			String str_xmlFile = Util.encode( m_byteArrDataToBeSignedValue );
			obj_dataTypeSignedData.setValue(str_xmlFile);
			obj_mssSignatureReqType.setDataToBeSigned(obj_dataTypeSignedData);						

			// setting the data to be displayed
			if( m_byteArrDataToBeDisplayedValue != null )
			{
				DataType obj_dataTypeDisplayedData = new DataType();
				if( m_strDataToBeDisplayedMimeType != null )
				{
					obj_dataTypeDisplayedData.setMimeType( m_strDataToBeDisplayedMimeType);
				}
				
				String str_dataToBeDisplayed = Util.encode( m_byteArrDataToBeDisplayedValue );
				obj_dataTypeDisplayedData.setValue(str_dataToBeDisplayed);
				obj_mssSignatureReqType.setDataToBeDisplayed(obj_dataTypeDisplayedData);
			}
			
			// setting the signatureProfile
			if( m_strSignatureProfile != null )
			{
				MssURIType obj_mssURITypeProfile = new MssURIType();
				obj_mssURITypeProfile.setMssURI( m_strSignatureProfile );
				// Only the profile URI is sent; no digest algorithm or value accompanies it.
				obj_mssURITypeProfile.setDigestAlgAndValue( null );
				obj_mssSignatureReqType.setSignatureProfile( obj_mssURITypeProfile );
			}
			
			// setting the signatureFormat 
			if( m_strSignatureFormat != null )
			{
				MssURIType obj_mssURITypeXmlSig = new MssURIType();
				obj_mssURITypeXmlSig.setMssURI( m_strSignatureFormat );
				obj_mssURITypeXmlSig.setDigestAlgAndValue( null );
				obj_mssSignatureReqType.setMSSFormat( obj_mssURITypeXmlSig );
			}
		
			
			// setting optional validity date.
			if( m_calValidityDate != null )
			{
				obj_mssSignatureReqType.setValidityDate( m_calValidityDate );
			}
		
		// setting the messaging mode
		if( m_strMessagingMode != null )
		{
			// Both checks run independently, but as the constants differ at most one can match.
			// E.g. "SYNCH" matches SYNCHRONOUS, while "asynch" matches neither and no mode is set.
			if( m_strMessagingMode.equalsIgnoreCase( SYNCHRONOUS ) )
			{
				obj_mssSignatureReqType.setMessagingMode(MessagingModeType.SYNCH);
			}

			if( m_strMessagingMode.equalsIgnoreCase( ASYNCHRONOUS_CLIENT_SERVER ) )
			{
				obj_mssSignatureReqType.setMessagingMode(MessagingModeType.ASYNCH_CLIENT_SERVER);
			}
		}
 
		JAXBElement<MSSSignatureReqType> obj_jaxbMssSignatureReqType = obj_objectFactory.createMSSSignatureReq(obj_mssSignatureReqType);

		// A new JAXBContext is built for the protocol package on every call.
		obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.mss");

		obj_marshaller = obj_jc.createMarshaller();
			
		// The marshalled document is also kept in the inherited m_objRequestDoc, replacing any
		// earlier one.
		m_objRequestDoc = Util.createDocument();
		obj_marshaller.marshal(obj_jaxbMssSignatureReqType, m_objRequestDoc );

		return m_objRequestDoc;
	}

	/**
	 * this method parse the response and return an instance of Response class.
	 * 
	 * @param objSignatureResp
	 */
	@Override
	protected MsspResponse parseResponse(Object objSignatureResp)
	{
		// The certificates held by the request are handed to the response; parse records failures
		// inside the response instead of throwing.
		MsspSignatureResponse obj_msspSignatureResponse = new MsspSignatureResponse( m_objResponseSigningCertificates );
		
		obj_msspSignatureResponse.parse( objSignatureResp );
		return obj_msspSignatureResponse;
	}
	
	/**
	 * this method will be invoked in case of receiving error from server to provide the exception message to client
	 * 
	 * @param strErrorMessage
	 * @param ex
	 */
	@Override
	protected MsspResponse parseResponse(String strErrorMessage, Exception ex)
	{
		// Builds a response that carries only the error text and exception, with no document
		// behind it.
		return new MsspSignatureResponse( strErrorMessage, ex );
	}
}
