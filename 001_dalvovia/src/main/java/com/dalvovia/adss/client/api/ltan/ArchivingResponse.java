/*
 * Turns an LTANS archive service reply into readable fields. The reply arrives either as a DOM
 * document, which is unmarshalled through JAXB, or as an HTTP multipart body whose JSON part
 * carries the header fields. Both paths fill the same instance fields: status and error text,
 * request information, data references, per-reference meta item sets, archive timestamp tokens,
 * verification responses and an optional XML document. Each meta item set is stored in
 * m_htDataElement under its reference, or under "default_reference" when there is none, and the
 * later steps read the set that was just built. Errors raised inside either parsing path are
 * caught and recorded through the inherited setError rather than propagated.
 */
package com.dalvovia.adss.client.api.ltan;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.protocol.ltan.ArchiveData;
import com.dalvovia.adss.protocol.ltan.DataOrTransaction;
import com.dalvovia.adss.protocol.ltan.EntityIdentifier;
import com.dalvovia.adss.protocol.ltan.IA5String;
import com.dalvovia.adss.protocol.ltan.LTAPResponse;
import com.dalvovia.adss.protocol.ltan.MetaData;
import com.dalvovia.adss.protocol.ltan.MetaItem;
import com.dalvovia.adss.protocol.ltan.OperationResponse;
import com.dalvovia.adss.protocol.ltan.PolicyInformation;
import com.dalvovia.adss.protocol.ltan.RawData;
import com.dalvovia.adss.protocol.ltan.RequestInformation;
import com.dalvovia.adss.protocol.ltan.ServiceType;
import com.dalvovia.adss.protocol.ltan.StatusInformation;
import com.dalvovia.adss.protocol.ltan.StatusNotice;
import com.dalvovia.adss.protocol.ltan.UTF8String;
import com.dalvovia.adss.protocol.ltan.Version;
import com.dalvovia.common.api.multipart.FormData;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.tsp.TimeStampToken;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


/**
 * This class represents the LTANS archiving response.
 */
public class ArchivingResponse extends Response {

	/** The mode the response was received in; 1 for XML document, 2 for HTTP multipart. */
    protected int m_iRequestMode = 1;
    
    /** Status is granted. */
    public static String GRANTED = "granted";
    
    /** Status is rejected. */
    public static String REJECTED = "rejected";
    
	/** Archiving response document. */
	private Document m_docArchivingResponse;
	
	/** Archive response version. */
	private String m_strVersion;
	
	/** Policy Identifier. */
	private String m_strPolicyIdentifier;
	
	/** Core service type. */
	private String m_strCoreServiceType;
	
	/** Requester identifier. */
	private String m_strOriginatorID;
	
	/** Archive service Identifier. */
	private String m_strServiceID;
	
	/** Response serial number. */
	private BigInteger m_biSerial;;
	
	/** Nonce to uniquely identify each request/response. */
	private String m_strNonce;
	
	/** Time of message construction. */
	private String m_strRequestTime;
	
	/** Base64 encoded data string. */
	private String m_strDataString;
	
	/** Base64 encoded data C14n Opaque. */
	private String m_strDataOpaque;
	
	/** Data reference or transaction identifier. */
	private String m_strReference;
	
	/** Transaction identifier. */
	private String m_strTransactionIdentifier; 
	
	/** List of data references. */
	private ArrayList m_arrListIds = new  ArrayList();
	
	/** The meta items */
	private Properties m_prMetaItems = new Properties();
	
	/** Hash table mapping data references to their metadata items. */
	private Hashtable m_htDataElement = new Hashtable();
	
	/** The item name */
	private String m_metaDataType;
	
	/** The item value */
	private String m_metaDataValue;
		
    /**
     * Used both as the multipart part type suffix ("ltans/" + this value) and as the meta item key
     * whose value is a base64 verification response for the notary signature;
     * parseVerificationResponse decodes it into m_objVerificationResponseNotarySiganture.
     */
    public static String VERIFICATION_RESPONSE_NOTARY_SIGNATURE = "verificationResponseNotarySignature";
    
	/** Certificate verification response for the notary xml signature */
	private VerificationResponse m_objVerificationResponseNotarySiganture = null;
		
    /**
     * Serves as a multipart part suffix and as a meta item key for the base64 verification
     * response of the data signature at archive time, decoded into
     * m_objVerificationResponseDataSignatureWhenArchive.
     */
    public static String VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE = "verificationResponseDataSignatureWhenArchive";

    /** Certificate verification response for the data signature when archive */
	private VerificationResponse m_objVerificationResponseDataSignatureWhenArchive = null;

    /**
     * Serves as a multipart part suffix and as a meta item key for the base64 verification
     * response of the data signature, decoded into m_objVerificationResponseDataSignature.
     */
    public static String VERIFICATION_RESPONSE_DATA_SIGNATURE = "verificationResponseDataSignature";

    /** Certificate verification response for the data signature */
	private VerificationResponse m_objVerificationResponseDataSignature = null;
    
    /**
     * Meta item key, and multipart suffix "ltans/notarySignatureXML", for a base64 XML document;
     * parseXMLNotarySignature decodes it into m_byteArrErsInputXML and parseERSInputXML then
     * builds a DOM from those bytes.
     */
    public static String XML_SIGNATURE = "notarySignatureXML";
    
    /** Byte array of XML contain signature */
	private byte[] m_byteArrErsInputXML = null;
	
	/** The xml signature document */	
	private Document m_objErsInputXML = null;
	
	/**
	 * Set only when parseERSInputXML finds that Util.isArchiveDataSigned accepts the document; it
	 * then refers to the same Document object as m_objErsInputXML.
	 */
	private Document m_docXAdESXlNotarySignature = null;
	
	/**
	 * Array form of m_arrLstTimestampTokens, rebuilt by composeTimestampTokens; it stays null
	 * until an evidence record yields at least one token.
	 */
	private TimeStampToken[] m_arrTimeStampToken = null;
	
	/**
	 * Working list that parseArchiveTimeStamp appends to; parseTimeStampToken replaces it with a
	 * new list each time an evidence record has a non-empty timestamp sequence.
	 */
	private ArrayList m_arrLstTimestampTokens = null;
	
	/**
	 * Meta item key for the base64 evidence record; the multipart part type "ltans/ers" is stored
	 * under this key so both modes reach parseTimeStampToken the same way.
	 */
	public static String VERIFICATION_RESPONSE_EVIDENCE_RECORD = "EvidenceRecord";
	
	/**
     * Constructs LTANS archiving response with the signing certificates.
     *
     * @param a_objSigningCertificates Signing certificates
     */
    protected ArchivingResponse( X509Certificate[] a_objSigningCertificates )
    {
        super( a_objSigningCertificates );
    }

    /**
     * Constructs LTANS archiving response with error description and offending exception
     *
     * @param a_strErrorMessage Error information
     * @param a_ex              Exception that caused the error
     */
    protected ArchivingResponse( String a_strErrorMessage, Exception a_ex )
    {
        super( a_strErrorMessage, a_ex );
    }
    
    /**
     * Returns the archiving response DOM document.
     * 
     * @return Document object.
     */
    @Override
	protected Document toXML() throws Exception
    {
		// Only the XML mode assigns this document, so after an HTTP mode parse it is still null.
		return m_docArchivingResponse;
	}

    /**
     * Parses archiving response which can be in Document or HttpMultiPartParser.
     * 
     * @param a_objData List holding the response object and the request mode.
     */
    @Override
	protected void parse( Object a_objData )
    {
        // Precondition: a_objData is a List with the response object at index 0 and an Integer
        // mode at index 1. These casts and the unboxing run outside the try blocks, so a mismatch
        // propagates instead of being recorded with setError.
        List obj_list = (List)a_objData;
        m_iRequestMode = (Integer)obj_list.get(1);
		// A mode equal to neither constant leaves every field unparsed and sets no error.
		if( m_iRequestMode == ArchivingRequest.XML )
		{
			m_docArchivingResponse = (Document)obj_list.get(0);
			parseXML( m_docArchivingResponse );
		}
		else if( m_iRequestMode == ArchivingRequest.HTTP )
		{
			try
			{
				parseHTTP(obj_list.get(0));
			}
			catch(Exception e)
			{
				// If parseHTTP had already read an ERROR_MESSAGE from the JSON part before
				// failing, that server text becomes the error message and the exception is kept as
				// the cause.
				if(m_strErrorMessage != null)
				{
					super.setError(m_strErrorMessage, e);
				}
				else
				{
					super.setError("Failed to parse LTANS response : " + e.getMessage(), e);
				}
			}
		}
	}
    
    /**
     * Parses the multipart response when api is used in HTTP mode. 
     * 
     * @param a_objHttpMultipartResponse The object contains HTTP data.
     * 
     * @throws Exception If an error occurs during parsing the data.
     */
	@SuppressWarnings("unchecked")
	private void parseHTTP(Object a_objHttpMultipartResponse) throws Exception
    {
    // Parts are visited in the hashtable's key enumeration order, which is not defined. When two
    // parts write the same meta item key, whichever is visited last wins.
    HttpMultiPartParser obj_multiPartParser = (HttpMultiPartParser)a_objHttpMultipartResponse;
    Hashtable obj_htMultipartData = obj_multiPartParser.getAllFormData();
    Enumeration obj_enum = obj_htMultipartData.keys();
    // Defaults to an empty object, so a reply without a ResponseParameters part leaves every
    // JSON-derived field at null.
    JSONObject obj_json = new JSONObject();
    while(obj_enum.hasMoreElements())
    {		
		FormData obj_formData = (FormData)obj_htMultipartData.get(obj_enum.nextElement());
		// Part types are matched case-insensitively. A part whose type matches none of the
		// branches is ignored.
		if (obj_formData.getType().equalsIgnoreCase("ResponseParameters"))
		{
			JSONParser parser = new JSONParser();
			obj_json = (JSONObject) parser.parse(new String(obj_formData.getData(),StandardCharsets.UTF_8));
		}
		else if (obj_formData.getType().equalsIgnoreCase("ltans/data"))
		{
			// The raw bytes are re-encoded to base64, so m_strDataString holds base64 in both
			// modes and getData and getDataAsString decode it the same way.
			m_strDataString = Util.encode(obj_formData.getData());
		}
		else if (obj_formData.getType().equalsIgnoreCase("ltans/ers"))
		{
			 // Storing the evidence record as a base64 meta item lets parseTimeStampToken read it
			 // exactly as it does for items taken from XML meta data.
			 m_prMetaItems.setProperty(VERIFICATION_RESPONSE_EVIDENCE_RECORD, Util.encode(obj_formData.getData()));
		}
		else if (obj_formData.getType().equalsIgnoreCase("ltans/"+XML_SIGNATURE))
		{
			 m_prMetaItems.setProperty(XML_SIGNATURE, Util.encode(obj_formData.getData()));
		}
		else if (obj_formData.getType().equalsIgnoreCase("ltans/"+VERIFICATION_RESPONSE_NOTARY_SIGNATURE))
		{
			 m_prMetaItems.setProperty(VERIFICATION_RESPONSE_NOTARY_SIGNATURE, Util.encode(obj_formData.getData()));
		}
		else if (obj_formData.getType().equalsIgnoreCase("ltans/"+VERIFICATION_RESPONSE_DATA_SIGNATURE))
		{
			 m_prMetaItems.setProperty(VERIFICATION_RESPONSE_DATA_SIGNATURE, Util.encode(obj_formData.getData()));
		}
		else if (obj_formData.getType().equalsIgnoreCase("ltans/"+VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE))
		{
			 m_prMetaItems.setProperty(VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE, Util.encode(obj_formData.getData()));
		}
		else if (obj_formData.getType().equalsIgnoreCase("ltans/meta-data"))
		{
			// Each property of the meta-data part is copied into the same shared set. Such a key
			// can therefore overwrite, or be overwritten by, a value that a dedicated part stored
			// under the same name.
			Properties obj_prMetaData = obj_formData.getProperties();
			if(obj_prMetaData != null && obj_prMetaData.size()>0)
            {
				Enumeration obj_enumMetadata = obj_prMetaData.keys();
				while(obj_enumMetadata.hasMoreElements())
				{
					String str_key = (String)obj_enumMetadata.nextElement();
					String str_value = obj_prMetaData.getProperty(str_key);
					m_prMetaItems.setProperty(str_key, str_value);
				}
            }
		}
    }
	// Each JSON field is copied only when it is present and its string form is non-empty. toString
	// lets numeric and string JSON values be handled alike.
	if(obj_json.get("REQUEST_ID") != null && !obj_json.get("REQUEST_ID").toString().isEmpty()) m_strRequestId=obj_json.get("REQUEST_ID").toString();
	if(obj_json.get("LTANS_PROFILE") != null && !obj_json.get("LTANS_PROFILE").toString().isEmpty()) m_strPolicyIdentifier=obj_json.get("LTANS_PROFILE").toString();
	if(obj_json.get("DATA_REFERENCE") != null && !obj_json.get("DATA_REFERENCE").toString().isEmpty()) m_strReference=obj_json.get("DATA_REFERENCE").toString();
	if(obj_json.get("ORIGINATOR_ID") != null && !obj_json.get("ORIGINATOR_ID").toString().isEmpty()) m_strOriginatorID=obj_json.get("ORIGINATOR_ID").toString();
	// Fills the inherited status directly. Unlike the XML path, a "rejected" status here does not
	// raise an exception.
	if(obj_json.get("STATUS") != null && !obj_json.get("STATUS").toString().isEmpty()) m_strResponseStatus=obj_json.get("STATUS").toString();
	// This value is what the catch in parse reports if any later step in parseHTTP throws.
	if(obj_json.get("ERROR_MESSAGE") != null && !obj_json.get("ERROR_MESSAGE").toString().isEmpty()) m_strErrorMessage=obj_json.get("ERROR_MESSAGE").toString();
	
	if(obj_json.get("VERSION") != null && !obj_json.get("VERSION").toString().isEmpty()) m_strVersion=obj_json.get("VERSION").toString();
	if(obj_json.get("REQUEST_TYPE") != null && !obj_json.get("REQUEST_TYPE").toString().isEmpty()) m_strCoreServiceType=obj_json.get("REQUEST_TYPE").toString();
	if(obj_json.get("SERVICE_ID") != null && !obj_json.get("SERVICE_ID").toString().isEmpty()) m_strServiceID=obj_json.get("SERVICE_ID").toString();
	if(obj_json.get("NONCE") != null && !obj_json.get("NONCE").toString().isEmpty()) m_strNonce=obj_json.get("NONCE").toString();
	if(obj_json.get("REQUEST_TIME") != null && !obj_json.get("REQUEST_TIME").toString().isEmpty()) m_strRequestTime=obj_json.get("REQUEST_TIME").toString();
	// SERIAL is checked only for null. new BigInteger throws NumberFormatException on empty or
	// non-numeric text, and parse catches it; for example "42" gives 42.
	if(obj_json.get("SERIAL") != null ) m_biSerial = new BigInteger(obj_json.get("SERIAL").toString());
	// DATA_REFERENCES is split on '~' and appended to m_arrListIds before DATA_REFERENCE is added
	// below, so a reference named in both appears twice in the list.
	if(obj_json.get("DATA_REFERENCES") != null ) parseDataReferences(obj_json.get("DATA_REFERENCES").toString());
	
	// Multipart mode builds a single meta item set for the whole reply and files it under the
	// single DATA_REFERENCE.
	if( m_strReference != null )
	{
		m_htDataElement.put(m_strReference, m_prMetaItems);
		m_arrListIds.add(m_strReference);
	}
	else
	{
		// With no reference, the set goes under "default_reference", which getMetaItems(String)
		// falls back to when it is the only entry.
		m_htDataElement.put("default_reference", m_prMetaItems);
	}

	// Timestamp tokens are extracted for every service type except list-ids. A missing
	// REQUEST_TYPE leaves the type null and also skips this step.
	if(m_strCoreServiceType != null && !m_strCoreServiceType.equalsIgnoreCase(ArchivingRequest.SERVICE_TYPE_LISTIDS))
	{
		parseTimeStampToken(m_prMetaItems);
	}

	// The array is built only when the evidence record yielded at least one token, so
	// m_arrTimeStampToken otherwise keeps its previous value.
	if(m_arrLstTimestampTokens != null && m_arrLstTimestampTokens.size() > 0)
	{
		composeTimestampTokens(m_arrLstTimestampTokens);
	}		
	
	// Each of the three verification responses is decoded only when its key is present. They write
	// separate fields, so the order of these calls does not matter.
	if ( m_prMetaItems != null && m_prMetaItems.size() > 0 )
	{
		String str_base64VerificationResponse = m_prMetaItems.getProperty(VERIFICATION_RESPONSE_NOTARY_SIGNATURE);
		if ( str_base64VerificationResponse != null )
		{
			parseVerificationResponse(m_prMetaItems, VERIFICATION_RESPONSE_NOTARY_SIGNATURE);
		}
		
		str_base64VerificationResponse = m_prMetaItems.getProperty(VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE);
		if ( str_base64VerificationResponse != null )
		{
			parseVerificationResponse(m_prMetaItems, VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE);
		}			
		
		str_base64VerificationResponse = m_prMetaItems.getProperty(VERIFICATION_RESPONSE_DATA_SIGNATURE);
		if ( str_base64VerificationResponse != null )
		{
			parseVerificationResponse(m_prMetaItems, VERIFICATION_RESPONSE_DATA_SIGNATURE);
		}			
	}
	
	// The XML signature bytes are decoded under the same service type rule; they must be stored
	// before the check below can turn them into a DOM.
	if(m_strCoreServiceType != null && !m_strCoreServiceType.equalsIgnoreCase(ArchivingRequest.SERVICE_TYPE_LISTIDS))
	{
		parseXMLNotarySignature(m_prMetaItems);
	}
	
	if ( m_byteArrErsInputXML != null )
	{
		parseERSInputXML( m_byteArrErsInputXML );
	}
    }    
    
    /**
     * Adds the '~' separated data references to the list of ids.
     * @param a_strDataReferences The data references.
     */
    private void parseDataReferences(String a_strDataReferences)
    {
    	// Example: "a~b~c" gives three references. "~" gives an empty array, which the length
    	// check skips, while "" gives one empty reference. String.split drops trailing empty
    	// strings.
    	String[] str_arrReferences = a_strDataReferences.split("~");
    	if (str_arrReferences != null && str_arrReferences.length > 0)
    	{
    		m_arrListIds.addAll(Arrays.asList(str_arrReferences));
    	}
    }
    
    /**
     * Parses LTANS archiving response from DOM Document object.
     * 
     * @param a_objDocument The response in DOM Document object.
     */
    private void parseXML(Object a_objDocument)
    {
    	try
    	{
	    	m_docArchivingResponse = (Document)a_objDocument;
	    	// A JAXB context for the protocol package is created on every call. The unmarshaller
	    	// returns a JAXBElement wrapping the LTAPResponse root.
	    	JAXBContext obj_context = JAXBContext.newInstance("com.dalvovia.adss.protocol.ltan");
	        Unmarshaller obj_unmarshaller = obj_context.createUnmarshaller();
	        JAXBElement obj_ltapResponseElement = (JAXBElement)obj_unmarshaller.unmarshal(m_docArchivingResponse);
	        LTAPResponse obj_ltapResponse = (LTAPResponse)obj_ltapResponseElement.getValue();
	        // Fully qualified because the simple name Response already refers to the imported
	        // superclass.
	        com.dalvovia.adss.protocol.ltan.Response obj_response = obj_ltapResponse.getResponse();
	        OperationResponse obj_OperationResponse = obj_response.getOperationResponse();
	
   	              // for success archiving response
	        if(obj_OperationResponse != null)
	        {
	        	StatusNotice obj_StatusNotice  = obj_OperationResponse.getStatus();
	        	if( obj_StatusNotice != null)
	        	{
	        		StatusInformation obj_statusInformation = obj_StatusNotice.getStatus();
	        		if( obj_statusInformation != null)
	        		{
	        			String str_status = null;
	        			// Granted takes precedence when both elements are set. The element text
	        			// itself becomes the status, and the check further on compares that text
	        			// with REJECTED.
	        			if( obj_statusInformation.getGranted() != null)
	        			{
	        				str_status = obj_statusInformation.getGranted();
	        			}
	        			else if( obj_statusInformation.getRejection() != null)
	        			{
	        				str_status = obj_statusInformation.getRejection();
	        			}
	        			m_strResponseStatus = str_status;
	        		}
	            	StatusNotice.ErrorInformation obj_ErrorInformation = obj_StatusNotice.getErrorInformation();
	            	if(obj_ErrorInformation != null)
	            	{
	            		List obj_lstErrorInformation = obj_ErrorInformation.getContent();
	            		if(obj_lstErrorInformation != null && obj_lstErrorInformation.size()>0)
	            		{
	            			// Only the first content entry of the error information is taken, and
	            			// it is cast to String.
	            			String strErrorInformation = (String) obj_lstErrorInformation.get(0);
	            			m_strErrorMessage = strErrorInformation;
	            		}
	            	}
	            	// A status equal to "rejected", ignoring case, throws. The catch below then
	            	// records it, and the request information and data elements are never read.
	            	if(m_strResponseStatus.equalsIgnoreCase(REJECTED))
	            	{
	            		throw new Exception("Status : " + m_strResponseStatus + " Error Message : " + m_strErrorMessage );
	            	}
	        	}
	        	// Each request information field is copied only when present, so absent ones stay
	        	// null.
	        	RequestInformation obj_requestInformation = obj_OperationResponse.getInformation();
	        	if(obj_requestInformation != null)
	        	{
	        		Version obj_version = obj_requestInformation.getVersion();
		        	if(obj_version != null)
		        	{
		        		String str_version = obj_version.getV0();
		        		m_strVersion = str_version;           		
		        	}           		 
		        	
		        	PolicyInformation obj_policyInformation = obj_requestInformation.getServicePolicyInfo();
		        	if( obj_policyInformation != null)
		        	{
		        		String str_policyID = obj_policyInformation.getPolicyIdentifier();
		        		m_strPolicyIdentifier = str_policyID;
		        	}
		        	ServiceType obj_serviceType = obj_requestInformation.getServiceType();
		        	if(obj_serviceType != null)
		        	{
		        		ServiceType.Core obj_core = obj_serviceType.getCore();
		        		if( obj_core != null )
		        		{
		        			// The first non-null of archive, delete, export, listids, status and
		        			// verify, checked in that order, becomes the core service type. This
		        			// value later decides whether timestamps and the XML signature are
		        			// parsed.
		        			String str_coreService = null;
		        			if(obj_core.getArchive() != null)
		        			{
		        				str_coreService = obj_core.getArchive();
		        			}
		        			else if( obj_core.getDelete() != null)
		        			{
		        				str_coreService = obj_core.getDelete();
		        			}
		        			else if( obj_core.getExport() != null)
		        			{
		        				str_coreService = obj_core.getExport();
		        			}
		        			else if( obj_core.getListids() != null)
		        			{
		        				str_coreService = obj_core.getListids();
		        			}
		        			else if( obj_core.getStatus() != null)
		        			{
		        				str_coreService = obj_core.getStatus();
		        			}
		        			else if( obj_core.getVerify() != null)
		        			{
		        				str_coreService = obj_core.getVerify();
		        			}
		        			m_strCoreServiceType = str_coreService;
		        		}
		        	}
		        	// The requester id is taken only when the first general-name entry is a
		        	// JAXBElement wrapping an IA5String whose first content is a String. Any other
		        	// name form leaves m_strOriginatorID null.
		        	EntityIdentifier obj_entityIdentiferRequestor = obj_requestInformation.getRequestorID();
		        	if(obj_entityIdentiferRequestor != null)
		        	{
		        		List obj_lstRequisterID = obj_entityIdentiferRequestor.getRfc822NameOrDNSNameOrDirectoryName();
		        		if(obj_lstRequisterID != null && obj_lstRequisterID.size() > 0)
		        		{
		        			if(obj_lstRequisterID.get(0) instanceof JAXBElement)
		        			{
		        				JAXBElement obj_jaxbEleRequisterID = (JAXBElement) obj_lstRequisterID.get(0);
		        				if(obj_jaxbEleRequisterID.getValue() instanceof IA5String)
		        				{
		        					IA5String obj_IA5StringRequisterID = (IA5String) obj_jaxbEleRequisterID.getValue();
		        					List obj_lstRequisterID1 = obj_IA5StringRequisterID.getContent();
		        					if(obj_lstRequisterID1 != null && obj_lstRequisterID1.size() > 0)
		        					{
		        						if(obj_lstRequisterID1.get(0) instanceof String)
		        						{
		        							String str_requisterID = (String) obj_lstRequisterID1.get(0);
		        							m_strOriginatorID = str_requisterID;
		        						}
		        					}
		        				}
		        			}
		        		}
		        	}
		        	
		        	// The service id follows the same first-entry, IA5String-only rule as the
		        	// requester id.
		        	EntityIdentifier obj_entityIdentiferServiceID = obj_requestInformation.getServiceID();
		        	if(obj_entityIdentiferServiceID != null)
		        	{
		        		List obj_lstServiceID = obj_entityIdentiferServiceID.getRfc822NameOrDNSNameOrDirectoryName();
		        		if(obj_lstServiceID != null && obj_lstServiceID.size() > 0)
		        		{
		        			if(obj_lstServiceID.get(0) instanceof JAXBElement)
		        			{
		        				JAXBElement obj_jaxbEleServiceID = (JAXBElement) obj_lstServiceID.get(0);
		        				if(obj_jaxbEleServiceID.getValue() instanceof IA5String)
		        				{
		        					IA5String obj_IA5StringServiceID = (IA5String) obj_jaxbEleServiceID.getValue();
		        					List obj_lstServiceID1 = obj_IA5StringServiceID.getContent();
		        					if(obj_lstServiceID1 != null && obj_lstServiceID1.size() > 0)
		        					{
		        						if(obj_lstServiceID1.get(0) instanceof String)
		        						{
		        							String str_serviceID = (String) obj_lstServiceID1.get(0);
		        							m_strServiceID = str_serviceID;	
		        						}
		        					}
		        				}
		        			}
		        		}
		        	}
		        	     		
		        	BigInteger obj_biSerialNo = obj_requestInformation.getSerial();
		        	if( obj_biSerialNo != null)
		        	{
		        		m_biSerial = obj_biSerialNo;
		        	}
		        	
		        	String str_nonce = obj_requestInformation.getNonce();
		        	if( str_nonce != null)
		        	{
		        		m_strNonce = str_nonce;
		        	}
		        	
		        	String str_requestTime = obj_requestInformation.getRequestTime();
		        	if( str_requestTime != null)
		        	{
		        		m_strRequestTime = str_requestTime;
		        	}        	
		
		            // Data elements are handled in document order, each with its own meta item
		            // set. Fields such as m_strReference and m_strDataString end up holding the
		            // last element's values.
		            ArchiveData obj_archiveData = obj_OperationResponse.getData();
		            if( obj_archiveData != null )
		            {
		            	List obj_lstArchiveDataElement = obj_archiveData.getElement();
		            	if(obj_lstArchiveDataElement != null & obj_lstArchiveDataElement.size() > 0)
		            	{
		            		for(int i = 0; i < obj_lstArchiveDataElement.size(); i++ )
		            		{
		            			ArchiveData.Element obj_element = (ArchiveData.Element) obj_lstArchiveDataElement.get(i);
		            			parseElement(obj_element);
		            		}
		            	}
		            }
	        	}
	        }
	        // Case when error notice is received instead of Operation Response
	        else if(obj_response.getErrorNotice() != null)
	        {
	        	// An error notice always ends in the throw below, even when its status reads
	        	// granted. That way setError is always called and the status text, possibly
	        	// "null", appears in the message.
	        	StatusNotice obj_StatusNotice  = obj_response.getErrorNotice();
	        	String str_status = null;
	        	StatusInformation obj_statusInformation = obj_StatusNotice.getStatus();
	        	if( obj_statusInformation != null)
	        	{
	        		if( obj_statusInformation.getGranted() != null)
	        		{
	        			str_status = obj_statusInformation.getGranted();
	        		}
	        		else if( obj_statusInformation.getRejection() != null)
	        		{
	        			str_status = obj_statusInformation.getRejection();
	        		}
	        		m_strResponseStatus = str_status;
	        	}
	        	StatusNotice.ErrorInformation obj_ErrorInformation = obj_StatusNotice.getErrorInformation();
            	if(obj_ErrorInformation != null)
            	{
            		List obj_lstErrorInformation = obj_ErrorInformation.getContent();
            		if(obj_lstErrorInformation != null && obj_lstErrorInformation.size()>0)
            		{
            			String strErrorInformation = (String) obj_lstErrorInformation.get(0);
            			m_strErrorMessage = strErrorInformation;
            		}
            	}
            	throw new Exception("Status : " + str_status + " Error Message : " + m_strErrorMessage );
	        }
    	}    
        catch (Exception ex) 
        {
        	// The server's error text, when one was found, is preferred over the exception message
        	// as the recorded error.
        	if(m_strErrorMessage != null)
        	{
        		super.setError(m_strErrorMessage ,ex);     		
        	}
        	else
        	{
            super.setError("Failed to parse LTANS response : " + ex.getMessage(), ex);
        	}
        }
    }
    
    /**
     * Returns version information.
     *
     * @return <code>String</code> representation of the version.
     */

    public String getVersion()
    {
        // Set from the Version V0 value in XML mode or the VERSION field in HTTP mode.
        return m_strVersion;
    }

    /**
     * Returns Policy ID.
     *
     * @return <code>String</code> representation of the policy.
     */
    public String getPolicyId()
    {
        return m_strPolicyIdentifier;
    }
    
    /**
     * Returns the ID of the requester.
     *
     * @return <code>String</code> representation of the requester.
     */

    public String getRequesterId()
    {
        return m_strOriginatorID;
    }
    
    /**
     * Returns the archive service identifier.
     *
     * @return <code>String</code> identifying the LTANS service.
     */
    public String getServiceId()
    {
        return m_strServiceID;
    }
    
    /**
     * Get core service type.
     *
     * @return core service type.
     */
    public String getCoreServiceType()
    {
        return m_strCoreServiceType;
    }
    
    /**
     * Returns nonce.
     *
     * @return <code>String</code> representation of nonce.
     */
    public String getNonce()
    {
        return m_strNonce;
    }
    
    /**
     * Returns request time.
     *
     * @return <code>Date</code> representation of the request time.
     */
    public Date getRequestTime()
    {
        // The stored text is handed to Util.convertStringToDate on every call; no Date is cached.
        return Util.convertStringToDate(m_strRequestTime);
    }

    /**
     * Returns opaque data.
     *
     * @return opaque data as <code>String</code>.
     */
	public String getDataOpaque() 
	{
		// Only XML mode fills this, from the opaque form of the last element's raw data.
		return m_strDataOpaque;
	}
	
    /**
     * Returns the decoded data.
     *
     * @return data bytes, or null if no data is present.
     */
	public byte[] getData() throws Exception 
	{
		byte[] byteArrayDataString = null;
		// The MIME decoder ignores line breaks and other characters outside the base64 alphabet,
		// so wrapped base64 text decodes.
		java.util.Base64.Decoder obj_decoder = java.util.Base64.getMimeDecoder();
		if(m_strDataString != null)
		{
			byteArrayDataString = obj_decoder.decode( m_strDataString );
		}
		return byteArrayDataString;
	}

	/**
     * Returns batch data string as {@link String}.
     *
     * @return batch data string as {@link String}.
     */
	public String getDataAsString() throws Exception 
	{
		java.util.Base64.Decoder obj_decoder = java.util.Base64.getMimeDecoder();
		if(m_strDataString == null)
		{
			return null;
		}
		// new String without a charset decodes with the platform default charset.
		return new String(obj_decoder.decode( m_strDataString ));
	}

    /**
     * Gets data reference for the archived object.
     *
     * @return <code>String</code> data reference for the archived object.
     */
    public String getReference()
    {
        return m_strReference;
    }

    /**
     * Returns transaction identifier.
     *
     * @return <code>String</code>.
     */
    public String getTransactionId()
    {
        return m_strTransactionIdentifier;
    }
    
    /**
     * Returns serial number.
     *
     * @return <code>BigInteger</code> .
     */
    public BigInteger getSerial()
    {
        return m_biSerial;
    }
    
	/** 
	 * Returns references for archived object.
	 * @return references for archived object as ArrayList
	 */
	public ArrayList getListIds() 
	{
		// Returns the internal list itself, so a caller's changes to it alter this response.
		return m_arrListIds;
	}

 	/** 
	 * Returns Meta Items.
	 * @return Meta Items as Properties object.
	 */
	public Properties getMetaItems(String a_strReferenceId) 
	{
		// Example: when the only entry is "default_reference", any id returns that set. When the
		// only entry is keyed by a real reference that does not match, the fallback lookup also
		// finds nothing and null is returned.
		Properties obj_metaItems = (Properties)m_htDataElement.get(a_strReferenceId);
		if (obj_metaItems == null && m_htDataElement.size() == 1)
		{
			obj_metaItems = (Properties)m_htDataElement.get("default_reference");
		}
    	return obj_metaItems;
    }

   	/** 
	 * Returns meta items of all data references.
	 * @return Meta items keyed by data reference.
	 */
	public Hashtable getMetaItems() 
	{
		// Returns the internal table, whose values are Properties keyed by data reference or
		// "default_reference".
		return m_htDataElement;
	}
	
   	/** 
	 * Returns Verification status of notary certificate.
	 * @return The response indicating the verification status of the notary certificate.
	 */
	public VerificationResponse getNotarySignatureStatus() 
	{
		return m_objVerificationResponseNotarySiganture;
	}
	
   	/** 
	 * Returns Verification status of signing certificate when data was archived.
	 * @return The response indicating the verification status of the signing certificate when data was archived.
	 */
	public VerificationResponse getDataSignatureStatusWhenArchived() 
	{
		return m_objVerificationResponseDataSignatureWhenArchive;
	}
	
	/** 
	* Returns Verification status of data signature.
	* @return The response indicating the verification status of data signature.
	*/
	public VerificationResponse getDataSignatureStatus() 
	{
		return m_objVerificationResponseDataSignature;
	}
	
   	/** 
	 * Returns Archive timestamps.
	 * @return Timestamp tokens.
	 */
	public TimeStampToken[] getTimestampTokens() 
	{
		return m_arrTimeStampToken;
	}
	
   	/** 
	 * Returns ERS Input XML.
	 * @return ERS Input XML.
	 */
	public Document getErsInputXML() 
	{
		return m_objErsInputXML;
	}
	
   	/** 
	 * Returns notary signature.
	 * @return notary signature.
	 */
	public Document getNotarySignature() 
	{
		return m_docXAdESXlNotarySignature;
	}

    /**
     * Parses data element from the response
     * @param obj_element The archive data element.
     */
	private void parseElement(ArchiveData.Element obj_element)
	{
		DataOrTransaction obj_dataOrTransaction = obj_element.getDataReference();
		// Cleared first so that an element without a reference does not inherit the previous
		// element's reference.
		m_strReference = null;
		parseDataReference(obj_dataOrTransaction);
		
		// Each element's meta items are a set of their own.
		m_prMetaItems = new Properties();
		// parseMetaData fills the fresh set that was assigned just above.
		MetaData obj_metaData =  obj_element.getMetaData();
		parseMetaData(obj_metaData);
		
		// Elements without a reference all share the key "default_reference", so each replaces the
		// one before. A repeated reference also replaces the earlier set but is added to the list
		// again.
		if( m_strReference != null )
		{
			m_htDataElement.put(m_strReference, m_prMetaItems);
			m_arrListIds.add(m_strReference);
		}
		else
		{
			m_htDataElement.put("default_reference", m_prMetaItems);
		}

		// This relies on parseXML having set m_strCoreServiceType from the request information
		// before it iterates the data elements.
		if(m_strCoreServiceType != null && !m_strCoreServiceType.equalsIgnoreCase(ArchivingRequest.SERVICE_TYPE_LISTIDS))
		{
			parseTimeStampToken(m_prMetaItems);
		}

		// The token list is not cleared per element, so the array reflects the most recent
		// evidence record parsed, whichever element carried it.
		if(m_arrLstTimestampTokens != null && m_arrLstTimestampTokens.size() > 0)
		{
			composeTimestampTokens(m_arrLstTimestampTokens);
		}		
		
		if ( m_prMetaItems != null && m_prMetaItems.size() > 0 )
		{
			String str_base64VerificationResponse = m_prMetaItems.getProperty(VERIFICATION_RESPONSE_NOTARY_SIGNATURE);
			if ( str_base64VerificationResponse != null )
			{
				parseVerificationResponse(m_prMetaItems, VERIFICATION_RESPONSE_NOTARY_SIGNATURE);
			}
			
			str_base64VerificationResponse = m_prMetaItems.getProperty(VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE);
			if ( str_base64VerificationResponse != null )
			{
				parseVerificationResponse(m_prMetaItems, VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE);
			}			
			
			str_base64VerificationResponse = m_prMetaItems.getProperty(VERIFICATION_RESPONSE_DATA_SIGNATURE);
			if ( str_base64VerificationResponse != null )
			{
				parseVerificationResponse(m_prMetaItems, VERIFICATION_RESPONSE_DATA_SIGNATURE);
			}			
		}
		
		if(m_strCoreServiceType != null && !m_strCoreServiceType.equalsIgnoreCase(ArchivingRequest.SERVICE_TYPE_LISTIDS))
		{
			parseXMLNotarySignature(m_prMetaItems);
		}
		
		// The decoded XML bytes persist across elements, so every later element parses the most
		// recently stored bytes again.
		if ( m_byteArrErsInputXML != null )
		{
			parseERSInputXML( m_byteArrErsInputXML );
		}
	}
	
	/**
	 * Parses data reference from element
	 * @param obj_dataOrTransaction data reference during parsing response. 
	 */
	private void parseDataReference(DataOrTransaction obj_dataOrTransaction)
	{
		String str_archiveReference = null;
		// The reference is read from the first content entry, and only when that entry is a
		// String.
		IA5String obj_IA5StringReference = obj_dataOrTransaction.getReference();
		if(obj_IA5StringReference != null)
		{
			List obj_lstRef = obj_IA5StringReference.getContent();
			if(obj_lstRef != null && obj_lstRef.size() > 0)
			{
				if(obj_lstRef.get(0) instanceof String)
				{
					str_archiveReference =(String) obj_lstRef.get(0);
					m_strReference = str_archiveReference;
				}
			}
		}
		RawData obj_rawData = obj_dataOrTransaction.getData();
		String str_requestedDataForArchive = null;
		if(obj_rawData != null)
		{
			// Opaque data takes precedence over the string form. Each element writes only one of
			// the two fields, so the other may still hold an earlier element's value.
			if(obj_rawData.getOpaque()!= null)
			{
				str_requestedDataForArchive = obj_rawData.getOpaque();
				m_strDataOpaque = str_requestedDataForArchive;
			}
			else if(obj_rawData.getString() != null)
			{
				UTF8String obj_utf8StringData = obj_rawData.getString();
				List obj_lstData = obj_utf8StringData.getContent();
				if(obj_lstData != null && obj_lstData.size() > 0)
				{
					if(obj_lstData.get(0) instanceof String)
					{
						str_requestedDataForArchive =(String) obj_lstData.get(0);
						m_strDataString = str_requestedDataForArchive;
					}
				}
			}
		}
	}
	
	/**
	 * Parses meta data from element
	 * @param obj_metaData The meta data of the element. 
	 */
	private void parseMetaData(MetaData obj_metaData)
	{
		if(obj_metaData != null)
		{
			List obj_lstMetaItem = obj_metaData.getMetaItem();
			if(obj_lstMetaItem != null && obj_lstMetaItem.size() > 0)
			{	
				for(int i = 0; i< obj_lstMetaItem.size(); i++)
				{
					if(obj_lstMetaItem.get(i) instanceof MetaItem)
					{
						MetaItem obj_metaItem = (MetaItem)obj_lstMetaItem.get(i);
						// Resetting both fields before each item ensures that an item missing its
						// type or value is skipped instead of reusing the previous item's text.
						m_metaDataType = null;
						m_metaDataValue = null;
						parseMetaItem(obj_metaItem);
						if(m_metaDataType != null && m_metaDataValue != null)
						{
							// setProperty overwrites, so the last of several items with the same
							// type wins.
							m_prMetaItems.setProperty(m_metaDataType, m_metaDataValue);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Parses meta items inside the meta data tag.
	 * @param obj_metaItem The meta item inside the meta data tag 
	 */
	private void parseMetaItem(MetaItem obj_metaItem)
	{
		String str_metaItemTypeValue = "";
		String str_metaItemValue = "";
		MetaItem.Type obj_type = obj_metaItem.getType();
		if(obj_type != null)
		{
			UTF8String obj_utf8StrMetaItemTypeAttr = obj_type.getAttribute();
			if(obj_utf8StrMetaItemTypeAttr != null)
			{
				List obj_lstMetaItemTypeAttr= obj_utf8StrMetaItemTypeAttr.getContent();
				if(obj_lstMetaItemTypeAttr != null && obj_lstMetaItemTypeAttr.size() > 0)
				{
					if(obj_lstMetaItemTypeAttr.get(0) instanceof String)
					{
						String str_temp = (String) obj_lstMetaItemTypeAttr.get(0);
						// substring(0, length) returns the same text.
						str_metaItemTypeValue = str_temp.substring(0, str_temp.length());
						m_metaDataType = str_metaItemTypeValue;
					}
				}
			}
		}
		
		MetaItem.Values obj_values = obj_metaItem.getValues();
		if(obj_values != null)
		{
			// Only the first value is read, and only in UTF8String form. OID or URI values leave
			// m_metaDataValue null, so the item is dropped.
			List obj_lstValues = obj_values.getOidValueOrStringValueOrUriValue();
			if(obj_lstValues != null && obj_lstValues.size() > 0)
			{
				if(obj_lstValues.get(0) instanceof JAXBElement)
				{
					JAXBElement obj_jaxbEleMetaItemValues = (JAXBElement)obj_lstValues.get(0);
					if(obj_jaxbEleMetaItemValues.getValue() instanceof UTF8String)
					{
						UTF8String obj_UTF8StringMetaItemValue = (UTF8String)obj_jaxbEleMetaItemValues.getValue();
						if(obj_UTF8StringMetaItemValue.getContent()!= null && obj_UTF8StringMetaItemValue.getContent().size() > 0)
						{
							if(obj_UTF8StringMetaItemValue.getContent().get(0) instanceof String)
							{
								String str_temp = (String) obj_UTF8StringMetaItemValue.getContent().get(0);
								str_metaItemValue = str_temp.substring(0,str_temp.length());
								m_metaDataValue = str_metaItemValue;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Extracts the archive timestamp tokens from the canonicalized evidence record.
	 * @param m_prMetaItems The meta items holding the base64 evidence record.
	 */
	private void parseTimeStampToken(Properties m_prMetaItems) 
	{
		// Any failure here is printed and swallowed. The token list is left partially filled or
		// unchanged, and parsing of the response continues.
		try
		{
			String str_base64ERS = m_prMetaItems.getProperty(VERIFICATION_RESPONSE_EVIDENCE_RECORD);
			if ( str_base64ERS != null )
			{
				byte[] byteArr_ers = Util.decode(str_base64ERS);
				ByteArrayOutputStream obj_docValueData = new ByteArrayOutputStream();
				// Initialises the Apache XML Security library, which must be done before
				// Canonicalizer.getInstance can resolve an algorithm.
				Init.init();
				// Selects inclusive XML canonicalization 1.0 without comments. The canonical bytes
				// are then parsed into a fresh DOM.
				Canonicalizer obj_can = Canonicalizer.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
	           
				obj_can.canonicalize(byteArr_ers, obj_docValueData, true);
				Document doc_ers = Util.createDocument(obj_docValueData.toByteArray());
				Element el_evidenceRecord = doc_ers.getDocumentElement();
	
				// This assumes the first child element of the evidence record root is the timestamp
				// sequence, and that each child of that node is one archive timestamp chain.
				NodeList lst_archiveTimeStampSequence = el_evidenceRecord.getChildNodes();
				Node node_archiveTimeStampSequence = lst_archiveTimeStampSequence.item(0);
				// Skips leading text and whitespace nodes to reach the first element child. The
				// loop starts at index 1 because index 0 was already fetched.
				for(int j = 1; node_archiveTimeStampSequence != null && node_archiveTimeStampSequence.getNodeType() != Node.ELEMENT_NODE; j++)
				{
					node_archiveTimeStampSequence = lst_archiveTimeStampSequence.item(j);
				}
	
				NodeList lst_archiveTimeStampChain =  node_archiveTimeStampSequence.getChildNodes();
				if(lst_archiveTimeStampChain != null && lst_archiveTimeStampChain.getLength() > 0)
				{
					// A new list replaces tokens gathered from any earlier evidence record before
					// the chains are walked.
					m_arrLstTimestampTokens = new ArrayList();
					
					for(int i=0; i<lst_archiveTimeStampChain.getLength(); i++)
					{
						parseArchiveTimeStampChain(lst_archiveTimeStampChain.item(i));
					}
				}
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Parses archive timestamp chain
	 * @param a_elArchiveTimeStampChain the archive timestamp chain
	 */
	private void parseArchiveTimeStampChain(Node a_elArchiveTimeStampChain) throws Exception
	{
		NodeList lst_archiveTimeStamp = a_elArchiveTimeStampChain.getChildNodes();
		if(lst_archiveTimeStamp != null)
		{
			for(int i=0; i<lst_archiveTimeStamp.getLength(); i++)
			{
				// getLocalName is null for text nodes, and equalsIgnoreCase(null) is false, so
				// only ArchiveTimeStamp elements are handled.
				String str_archiveTimeStampChainChild = lst_archiveTimeStamp.item(i).getLocalName();
				if("ArchiveTimeStamp".equalsIgnoreCase(str_archiveTimeStampChainChild))
				{
					parseArchiveTimeStamp(lst_archiveTimeStamp.item(i));
				}			
			}
		}
	}
	
	/**
	 * Parses archive timestamp 
	 * @param a_elArchiveTimeStamp the archive timestamp
	 */
	private void parseArchiveTimeStamp(Node a_elArchiveTimeStamp) throws Exception
	{
		NodeList lst_archiveTimeStampChildrens = a_elArchiveTimeStamp.getChildNodes();
		if(lst_archiveTimeStampChildrens != null && lst_archiveTimeStampChildrens.getLength()>0)
		{
			for( int i=0; i<lst_archiveTimeStampChildrens.getLength(); i++ )
			{
				Node node_archiveTimeStampChild = lst_archiveTimeStampChildrens.item(i);
				String str_archiveTimeStampChild = node_archiveTimeStampChild.getLocalName();
				if("TimeStamp".equalsIgnoreCase(str_archiveTimeStampChild))
				{
					// Only element nodes carry a local name here, so a match on "TimeStamp" is an
					// Element.
					Element el_timeStamp = (Element) node_archiveTimeStampChild;
					String str_timeStamp = el_timeStamp.getTextContent();
					// The text content is base64 DER of a CMS ContentInfo. It is read as an ASN.1
					// sequence and wrapped in a Bouncy Castle TimeStampToken, whose constructor
					// throws if the content is not a time-stamp token; that exception ends
					// extraction in parseTimeStampToken.
					byte[] byteArr_timeStampToken = Util.decode(str_timeStamp);
					
					ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(byteArr_timeStampToken));
			        ASN1Sequence obj_timeStampTokenSeq = (ASN1Sequence)aIn.readObject();
			        aIn.close();
	
			        ContentInfo obj_contentInfo = ContentInfo.getInstance(obj_timeStampTokenSeq);
			        TimeStampToken obj_timeStampToken = new org.bouncycastle.tsp.TimeStampToken(obj_contentInfo);
			        
			        m_arrLstTimestampTokens.add(obj_timeStampToken);
				}			
			}
		}
	}
	
	/**
	 * Copies the list into a new array in the same order, replacing any earlier array.
	 */
	private void composeTimestampTokens(List lst_timestampTokens) 
	{
		m_arrTimeStampToken = new TimeStampToken[lst_timestampTokens.size()];
		for( int i=0; i<lst_timestampTokens.size(); i++ )
		{
			m_arrTimeStampToken[i] =  (org.bouncycastle.tsp.TimeStampToken)lst_timestampTokens.get(i);
		}
	}

	/**
	 * Loads the verification response stored under the given meta item type.
	 * @param m_prMetaItems The meta items.
	 * @param a_metaItemType The meta item type holding the base64 verification response.
	 */
	private void parseVerificationResponse(Properties m_prMetaItems, String a_metaItemType) 
	{
		try
		{
			String str_base64VerificationResponse = m_prMetaItems.getProperty( a_metaItemType );
			if ( str_base64VerificationResponse != null )
			{
				byte[] byteArr_ers = Util.decode(str_base64VerificationResponse);

				// The decoded bytes go to VerificationResponse.loadResponse with a mode argument
				// of 2. A failure is printed and swallowed, and the target field keeps its
				// previous value.
				VerificationResponse obj_verificationResponse = (VerificationResponse) VerificationResponse.loadResponse( byteArr_ers, 2 );
				// The key is matched case-insensitively, and the result is stored in the field for
				// that key; any other key stores nothing.
				if  ( a_metaItemType.equalsIgnoreCase(VERIFICATION_RESPONSE_NOTARY_SIGNATURE ))
				{
					m_objVerificationResponseNotarySiganture = obj_verificationResponse;
				}
				else if  ( a_metaItemType.equalsIgnoreCase(VERIFICATION_RESPONSE_DATA_SIGNATURE_WHEN_ARCHIVE ))
				{
					m_objVerificationResponseDataSignatureWhenArchive = obj_verificationResponse;
				}					
				else if  ( a_metaItemType.equalsIgnoreCase(VERIFICATION_RESPONSE_DATA_SIGNATURE ))
				{
					m_objVerificationResponseDataSignature = obj_verificationResponse;
				}				
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only decodes and stores the bytes; building the DOM is left to parseERSInputXML, which runs
	 * afterwards.
	 */
	private void parseXMLNotarySignature(Properties m_prMetaItems) 
	{
		try
		{
			String str_xmlNotarySignature = m_prMetaItems.getProperty( XML_SIGNATURE );
			if ( str_xmlNotarySignature != null )
			{
				byte[] byteArr_xmlNotarySignature = Util.decode(str_xmlNotarySignature);
				// Overwrites the bytes from any earlier element, so the latest notary XML item
				// wins.
				m_byteArrErsInputXML = byteArr_xmlNotarySignature;
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	private void parseERSInputXML(byte[] a_byteArrErsInputXML) 
	{
		try
		{
			Document a_docErsInputXML = Util.createDocument(a_byteArrErsInputXML);
			// When Util.isArchiveDataSigned accepts the document, both fields point to the same
			// Document. Otherwise only m_objErsInputXML is replaced and
			// m_docXAdESXlNotarySignature keeps any earlier value.
			if ( Util.isArchiveDataSigned( a_docErsInputXML) )
			{
				m_docXAdESXlNotarySignature  = a_docErsInputXML; 
				m_objErsInputXML = a_docErsInputXML;
			}
			else
			{
				m_objErsInputXML = a_docErsInputXML;
			}
		}
		catch( Exception ex )
		{
			// When parsing fails, the error is printed and both document fields keep their
			// previous values.
			ex.printStackTrace();
		}
	}

}
