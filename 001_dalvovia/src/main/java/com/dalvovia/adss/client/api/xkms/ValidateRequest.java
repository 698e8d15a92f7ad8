/*
 * Builds an XKMS validate request that asks a service to check a certificate or certificate chain,
 * and turns the server's answer into a ValidateResult. The setters only store values in fields.
 * getValidateRequestType later reads all of them at once and copies them into JAXB protocol
 * objects: request id, service address, extension ids, opaque data, respond-with list, time
 * instant, certificates, key usages and use-key-with pairs. toXML wraps that object and marshals
 * it into a DOM Document. The two parseResponse methods build the result either from a returned
 * document or from an error message and exception.
 */
package com.dalvovia.adss.client.api.xkms;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.xkms.OpaqueClientDataType;
import com.dalvovia.adss.protocol.xkms.QueryKeyBindingType;
import com.dalvovia.adss.protocol.xkms.TimeInstantType;
import com.dalvovia.adss.protocol.xkms.UseKeyWithType;
import com.dalvovia.adss.protocol.xkms.ValidateRequestType;
import com.dalvovia.adss.protocol.xkms.extensions.ObjectFactory;
import com.dalvovia.adss.protocol.xkms.extensions.ValidateRequestExtType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;

/**
 * A request holds one certificate list at a time, and getValidateRequestType needs it to be set
 * before it runs.
 */
public class ValidateRequest extends Request 
{
	//Response With constants
	public static String RESPONDWITH_KEYNAME = "http://www.w3.org/2002/03/xkms#KeyName";
	public static String RESPONDWITH_KEYVALUE = "http://www.w3.org/2002/03/xkms#KeyValue";
	public static String RESPONDWITH_X509CERT = "http://www.w3.org/2002/03/xkms#X509Cert";
	public static String RESPONDWITH_X509CHAIN = "http://www.w3.org/2002/03/xkms#X509Chain";
	public static String RESPONDWITH_X509CRL = "http://www.w3.org/2002/03/xkms#X509CRL";
	public static String RESPONDWITH_OCSP = "http://www.w3.org/2002/03/xkms#OCSP";
	public static String RESPONDWITH_SPKI = "http://www.w3.org/2002/03/xkms#SPKI";
	
	public static String RESPONDWITH_EIDQUALITY = "http://www.lsp.eu/2009/04/xkmsExt#edIDQuality";
	public static String RESPONDWITH_OCSPNOCACHE = "http://www.lsp.eu/2009/04/xkmsExt#OCSPNoCache";
	public static String RESPONDWITH_VALIDATIONDETAILS = "http://www.lsp.eu/2009/04/xkmsExt#ValidationDetails";
	
	public static String KEYUSAGE_ENCRYPTION = "http://www.w3.org/2002/03/xkms#Encryption";		
	public static String KEYUSAGE_SIGNATURE = "http://www.w3.org/2002/03/xkms#Signature";		
	public static String KEYUSAGE_EXCHANGE = "http://www.w3.org/2002/03/xkms#Exchange";	
	public static String USEKEYWITH_SMIME = "urn:ietf:rfc:2633";
	public static String USEKEYWITH_TLS_HTTPS = "urn:ietf:rfc:2818";
	public static String USEKEYWITH_TLS_SMTP = "urn:ietf:rfc:2487";
	public static String USEKEYWITH_PKIX = "urn:ietf:rfc:2459";
	
	/**
	 * Sent only inside the message extension, and only when non-empty.
	 */
	private String m_strProfileId; // (extension) 
	private String m_strOpaqueClientData; // (optional) 
	/**
	 * Starts with the value given to the constructor, so every request carries at least one
	 * RespondWith entry.
	 */
	private List m_lstRespondWith = new ArrayList();
	/**
	 * Holds byte arrays in chain order, and each one becomes one X509Certificate element; it stays
	 * null until a setKeyInfo overload is called.
	 */
	private ArrayList m_arrListCertificateToValidateChain = null;// (required) 	
	private Date m_dtTime = null; // (optional) 
	private List m_lstKeyUsage = new ArrayList();
	/**
	 * Keyed by application, so calling addUseKeyWith twice with the same application keeps only
	 * the last identifier.
	 */
	private Hashtable m_htUseKeyWith = new Hashtable(); // (optional)
	
	public ValidateRequest(String a_strRespondWith)
	{
		// Passes null to the parent constructor, which receives no value from this class.
		super(null);
		m_lstRespondWith.add(a_strRespondWith);
	}
	
	public void setProfileId(String a_strProfileId)
	{
		m_strProfileId = a_strProfileId;
	}
	
	public void setOriginatorId(String a_strOriginatorId)
	{
		// Writes a field inherited from Request that getValidateRequestType reads together with
		// the profile id.
		m_strOriginatorId = a_strOriginatorId;
	}
	
	public void setOpaqueClientData(String a_strOpaqueClientData)
	{
		m_strOpaqueClientData = a_strOpaqueClientData;
	}
	
	public void addRespondWith(String a_strRespondWith)
	{
		// Duplicates are not filtered; each call adds one more RespondWith element.
		m_lstRespondWith.add(a_strRespondWith);	
	}
	
	public void setKeyInfo(byte[] a_byteCertificateToValidate)
  	{
		// Each setKeyInfo overload replaces any list set earlier instead of adding to it.
		m_arrListCertificateToValidateChain = new ArrayList();
		m_arrListCertificateToValidateChain.add(a_byteCertificateToValidate);		
  	}
  	
	public void setKeyInfo(String a_strCertFilePath) throws Exception
  	{
		m_arrListCertificateToValidateChain = new ArrayList();
		// The file contents are stored as raw bytes without checking that they form a certificate.
		m_arrListCertificateToValidateChain.add(Util.readFile(a_strCertFilePath));		
  	}
	
	public void setKeyInfo(ArrayList a_arrListCertificateToValidateList)
  	{
		// Keeps the caller's list object itself, so later changes to that list show up in the
		// built request; its elements are cast to byte[] when the request is built.
		m_arrListCertificateToValidateChain = a_arrListCertificateToValidateList;
  	}
  	
  	public void setTimeInstant(Date a_dtTime)
  	{
  		m_dtTime = a_dtTime;	
  	}
  	
  	public void addKeyUsage(String a_strKeyUsage)
  	{
  		m_lstKeyUsage.add(a_strKeyUsage);	
  	}
  	
  	public void addUseKeyWith(String a_strApplication, String a_strIdentifier)
  	{
  		// Hashtable does not accept null keys or values, so a null application or identifier
  		// throws here.
  		m_htUseKeyWith.put(a_strApplication, a_strIdentifier);	
  	}
  	
  	protected Response parseResponse(Object a_objDocument)
  	{
  		// Passes the inherited signing-certificate field to the result, which checks the response
  		// document against it while parsing.
  		ValidateResult obj_result = new ValidateResult(m_objResponseSigningCertificates);
  		obj_result.parse(a_objDocument);
  		
  		return obj_result;
  	}

  	protected Response parseResponse(String a_strErrorMessage, Exception a_ex)
  	{
  		// Used when no response document exists; the result holds only the message and the
  		// exception.
  		return new ValidateResult(a_strErrorMessage, a_ex);
  	}
	// --------------------------------------------------------
	//	Build the XML for the request.
  	protected ValidateRequestType getValidateRequestType() throws Exception
  	{
  		ValidateRequestType obj_validateRequestType =new ValidateRequestType();
  		ValidateRequestExtType obj_ext = new ValidateRequestExtType();
  		//Adding ID for the Request
  		if( m_strRequestId != null && !m_strRequestId.equals("") )
  			obj_validateRequestType.setId(m_strRequestId);
  		
  		//Adding Service URL for the request
  		if( m_strRespondAddress != null && !m_strRespondAddress.equals("") )
  			obj_validateRequestType.setService(m_strRespondAddress);
  		
  		//Adding Profile ID and Originator ID
  		if( m_strProfileId != null || m_strOriginatorId != null )
  		{
  			if( m_strProfileId != null && !m_strProfileId.equals("") )
  				obj_ext.setProfileID(m_strProfileId);
  			
  			if( m_strOriginatorId != null && !m_strOriginatorId.equals("") )
  				obj_ext.setOriginatorID(m_strOriginatorId);  			
  			
  			JAXBElement<ValidateRequestExtType> obj_jaxbValidateReqExt = new ObjectFactory().createValidateRequestExt(obj_ext);	
  			obj_validateRequestType.getMessageExtension().add(obj_jaxbValidateReqExt);
  		}
  		
  		//OPAQUE CLIENT DATA
  		if( m_strOpaqueClientData != null )
  		{
  			OpaqueClientDataType obj_opaqueClientDAtaType = new OpaqueClientDataType();
  			// getBytes uses the platform default charset, so non-ASCII data can produce different
  			// bytes on different machines.
  			obj_opaqueClientDAtaType.getOpaqueData().add(m_strOpaqueClientData.getBytes());
  			obj_validateRequestType.setOpaqueClientData(obj_opaqueClientDAtaType);
  		}
  		
  		// RespondWith values are copied in insertion order, starting with the one given to the
  		// constructor.
  		Iterator obj_iteratorRespondWith = m_lstRespondWith.iterator();
  		while( obj_iteratorRespondWith.hasNext() )
  			obj_validateRequestType.getRespondWith().add((String)obj_iteratorRespondWith.next());
  		
  		QueryKeyBindingType obj_queryKeyBindingType = new QueryKeyBindingType();
  		// Created on every call but filled in and attached only when a time is set.
  		XMLGregorianCalendar obj_xmlGregorianCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar();
  		
  		if( m_dtTime != null && !m_dtTime.equals("") )
  		{
  			TimeInstantType obj_timeInstantType = new TimeInstantType();
  			Calendar cal = new GregorianCalendar();
  			cal.setTime(m_dtTime);
  			// Changing the zone after setTime keeps the instant and recomputes the fields in GMT;
  			// for example, 14:30 at UTC+2 is read back below as hour 12, minute 30.
  			cal.setTimeZone(TimeZone.getTimeZone("GMT"));
  			obj_xmlGregorianCalendar.setDay(cal.get(Calendar.DAY_OF_MONTH));
  			// Calendar months count from zero, so January (0) is written as month 1.
  			obj_xmlGregorianCalendar.setMonth(cal.get(Calendar.MONTH) + 1);
  			obj_xmlGregorianCalendar.setYear(cal.get(Calendar.YEAR));
  			obj_xmlGregorianCalendar.setHour(cal.get(Calendar.HOUR_OF_DAY));
  			obj_xmlGregorianCalendar.setMinute(cal.get(Calendar.MINUTE));
  			obj_xmlGregorianCalendar.setSecond(cal.get(Calendar.SECOND));
  			obj_xmlGregorianCalendar.setMillisecond(cal.get(Calendar.MILLISECOND));
  			// An offset of 0 minutes marks the fields as UTC, which matches the GMT values read
  			// above.
  			obj_xmlGregorianCalendar.setTimezone(0);
  			
  			obj_timeInstantType.setTime(obj_xmlGregorianCalendar);
  			obj_queryKeyBindingType.setTimeInstant(obj_timeInstantType);
  		}
  		
  		// Create X509Data
  		X509DataType obj_x509DataType = new X509DataType();
  		
  		// Reads the list's size, so a setKeyInfo overload must have been called first, or this
  		// line throws.
  		for( int i =0; i<m_arrListCertificateToValidateChain.size(); i++)
  		{
  			JAXBElement<byte[]> obj_X509Cert = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate((byte[]) m_arrListCertificateToValidateChain.get(i));
  			// Adds the certificates in list order, so the chain order the caller gave is kept in
  			// the XML.
  			obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add(obj_X509Cert);
  		}
  		
  		JAXBElement<X509DataType> obj_X509Data = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509Data(obj_x509DataType);
  		
  		// Create KeyInfo
  		KeyInfoType obj_keyInfoType = new KeyInfoType();
  		obj_keyInfoType.getContent().add(obj_X509Data);  		
  	
  		// set KeyInfo on the query key binding
  		obj_queryKeyBindingType.setKeyInfo(obj_keyInfoType);
  		
  		Iterator obj_iteratorKeyUsage = m_lstKeyUsage.iterator();
  		while( obj_iteratorKeyUsage.hasNext() )
  		{
  			// The element wrapper only carries the string, and getValue takes it out again, so the
  			// plain key usage value is what gets stored.
  			JAXBElement<String> obj_keyUsageSignature = new com.dalvovia.adss.protocol.xkms.ObjectFactory().createKeyUsage(obj_iteratorKeyUsage.next().toString());  			
  			obj_queryKeyBindingType.getKeyUsage().add(obj_keyUsageSignature.getValue());
  		}
  		
  		// Hashtable keys come out in no fixed order, so the order of UseKeyWith elements may
  		// differ from the order of the addUseKeyWith calls.
  		Enumeration obj_enumerationUseKeyWith = m_htUseKeyWith.keys();
  		UseKeyWithType obj_useKeyWithType = null;
  		while( obj_enumerationUseKeyWith.hasMoreElements() )
  		{
  			// A fresh object for each pair keeps each entry separate in the list.
  			obj_useKeyWithType = new UseKeyWithType();
  			String str_key = obj_enumerationUseKeyWith.nextElement().toString();
  			obj_useKeyWithType.setApplication(str_key);
  			obj_useKeyWithType.setIdentifier((String)m_htUseKeyWith.get(str_key));
  			
  			JAXBElement<UseKeyWithType> obj_useKeyWith = new com.dalvovia.adss.protocol.xkms.ObjectFactory().createUseKeyWith(obj_useKeyWithType);
  			obj_queryKeyBindingType.getUseKeyWith().add(obj_useKeyWith.getValue());
  		}
  		
  		JAXBElement<QueryKeyBindingType> obj_queryKeyBinding = new com.dalvovia.adss.protocol.xkms.ObjectFactory().createQueryKeyBinding(obj_queryKeyBindingType);
  		// As with key usage, only the unwrapped value is set on the request.
  		obj_validateRequestType.setQueryKeyBinding(obj_queryKeyBinding.getValue());
  		
  		return obj_validateRequestType;
  	}
  		
	protected Document toXML() throws Exception
  	{
        ValidateRequestType obj_validateRequestType = getValidateRequestType();
        // The root element wrapper is needed because the type alone carries no element name to
        // marshal.
        JAXBElement<ValidateRequestType> obj_requestType = new com.dalvovia.adss.protocol.xkms.ObjectFactory().createValidateRequest(obj_validateRequestType);
       
        Document obj_document = null;
        
        try 
        {
           // The context lists the xkms, extension and peppol packages, so the marshaller can
           // handle the extension element added above.
           JAXBContext obj_jc = JAXBContext.
                   newInstance("com.dalvovia.adss.protocol.xkms:com.dalvovia.adss.protocol.xkms.extensions:com.dalvovia.adss.protocol.xkms.peppol");

           Marshaller obj_marshaller = obj_jc.createMarshaller();
           obj_document = Util.createDocument();
           // Marshals directly into a new DOM document rather than into text, which is the form
           // toXML returns.
           obj_marshaller.marshal(obj_requestType, obj_document);          
        }
        catch(Exception ex)
        {
        	// Prints the stack trace and then rethrows, so the caller still gets the original
        	// exception.
        	ex.printStackTrace();
        	throw ex;
        }


        return obj_document;
  	}
}
