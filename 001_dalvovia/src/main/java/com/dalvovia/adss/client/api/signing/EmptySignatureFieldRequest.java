/*
 * Builds a request that asks the server to add an empty signature field to a document, and turns
 * the server's reply into an EmptySignatureFieldResponse. The constructors load the document
 * bytes, and the setters and overrideProfileAttribute calls gather profile ids, key details and
 * attribute overrides into fields that both encoders read. toXML marshals that state through JAXB
 * into a DOM that it keeps and returns on later calls. toHTTP copies the same values into headers,
 * with the document as the body.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.dssx.vissig.GeneralVisibleSignaturePositionType;
import com.dalvovia.adss.protocol.signing.xml.AttributeIDEnum;
import com.dalvovia.adss.protocol.signing.xml.AttributeValueType;
import com.dalvovia.adss.protocol.signing.xml.EmptySigFieldRequestType;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.signing.xml.OriginatorKeyInfoType;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributeType;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributesType;
import com.dalvovia.adss.protocol.signing.xml.SigningInfoType;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Document;


public final class EmptySignatureFieldRequest extends Request{
	
	public static final String COMPANY_LOGO = "COMPANY_LOGO";
	public static final String CONTACT_INFO = "CONTACT_INFO";
	public static final String HAND_SIGNATURE = "HAND_SIGNATURE";
	public static final String SIGNING_AREA = "SIGNING_AREA";
	public static final String SIGNING_FIELD = "SIGNING_FIELD";
	public static final String SIGNING_LOCATION = "SIGNING_LOCATION";
	public static final String SIGNING_PAGE = "SIGNING_PAGE";
	public static final String SIGNING_REASON = "SIGNING_REASON";
	
	private String m_strProfileId;
	private String m_strSigningProfileId;
	private String m_strCertAlias;
	private String m_strPKCS12Password;
	private byte[] m_byteDocToBeSigned;
	/**
	 * Maps attribute ids to override values: a byte[] for HAND_SIGNATURE and COMPANY_LOGO and a
	 * String for other ids, which is how both encoders choose an encoding. As a Hashtable it
	 * rejects null keys and values, and a repeated id replaces the earlier value.
	 */
	private Hashtable m_htAttributesTBOverridden;
	private ArrayList<GeneralVisibleSignaturePositionType> m_lstSignaturePosition = null;
	private ArrayList<String> m_lstSignatureAppearanceId;
	private ArrayList<String> m_lstSignatureFieldsName;

	
	/**
	 * Reads the whole file into memory now, so a read failure is thrown from the constructor.
	 */
	public EmptySignatureFieldRequest(String a_strOriginatorId, String a_strFilePath) throws Exception{
		
		super(a_strOriginatorId);
		m_byteDocToBeSigned = Util.readFile(a_strFilePath);
		m_htAttributesTBOverridden = new Hashtable();
		
	}
	
	/**
	 * Keeps the caller's array rather than a copy, so later changes to it appear in the encoded
	 * request.
	 */
	public EmptySignatureFieldRequest(String a_strOriginatorId, byte[] a_byteDocTBSigned){
		super(a_strOriginatorId);
		m_byteDocToBeSigned = a_byteDocTBSigned;
		m_htAttributesTBOverridden = new Hashtable();
	}
	
	public void setProfileId(String a_strProfileId){
		m_strProfileId = a_strProfileId;
	}
	
	/**
	 * The alias here and the password from setSigningCertificatePassword are sent only when this
	 * signing profile id is neither null nor empty.
	 */
	public void setSigningInfo(String a_strSigningProfileId, String a_strCertAlias){
		m_strSigningProfileId = a_strSigningProfileId;
		m_strCertAlias = a_strCertAlias;
	}
	
	public void setSigningCertificatePassword(String a_strPKCS12Password){
		m_strPKCS12Password = a_strPKCS12Password;
	}
	
	/**
	 * Hands the signing certificates held by the base request to the response before it parses the
	 * reply.
	 */
	protected Response parseResponse(Object a_objDocument){
		EmptySignatureFieldResponse obj_emptySigFieldResponse = new EmptySignatureFieldResponse(m_objResponseSigningCertificates);
		obj_emptySigFieldResponse.parse(a_objDocument);
		return obj_emptySigFieldResponse;
	}
	
	protected Response parseResponse(String a_strErrorMessage, Exception  ex){
		return new EmptySignatureFieldResponse(a_strErrorMessage, ex);
	}
	
	protected Document toXML() throws Exception{
		
		
		// Returns the document built by an earlier call unchanged, so setters called after the
		// first toXML no longer affect the XML.
		if(m_objRequestDoc != null){
			return m_objRequestDoc;
		}
		
		// Only the XML request mode is supported
		if(m_iRequestMode == XML){
			
			// Fill Originator Info
			// ==========================================================
			OriginatorInfoType obj_originatorInfo = new OriginatorInfoType();	
			obj_originatorInfo.setOriginatorID(m_strOriginatorId);
			obj_originatorInfo.setRespondAddress(m_strRespondAddress);
			
			EmptySigFieldRequestType obj_emptySigFieldRequest = new EmptySigFieldRequestType();
			// Set Profile id
			obj_emptySigFieldRequest.setProfileID(m_strProfileId);
			// Set Request id
			obj_emptySigFieldRequest.setRequestID(m_strRequestId);
			// Set Originator Info
			obj_emptySigFieldRequest.setOriginatorInfo(obj_originatorInfo);
			// Set Document to be signed
			obj_emptySigFieldRequest.setDocument(m_byteDocToBeSigned);
			
			// If Signing Profile Id is not null then add signing info to request.
			if(m_strSigningProfileId != null && !m_strSigningProfileId.equals("")){
				
				/**
				 * Set Originator key info.
				 */
				com.dalvovia.adss.protocol.signing.xml.OriginatorKeyInfoType obj_originatorKeyInfo = new OriginatorKeyInfoType();
				obj_originatorKeyInfo.setAlias(m_strCertAlias);
				obj_originatorKeyInfo.setPassword(m_strPKCS12Password);
				
				/**
				 * Set profile attributes.
				 */
				com.dalvovia.adss.protocol.signing.xml.ProfileAttributesType obj_profileAttributes = getOverriddenProfileAttributes();
				
				/**
				 * Set Signing Info.
				 */ 
				com.dalvovia.adss.protocol.signing.xml.SigningInfoType obj_signingInfo = new SigningInfoType();
				obj_signingInfo.setProfileID(m_strSigningProfileId);
				// Attributes are attached even with no overrides; getOverriddenProfileAttributes
				// then yields an empty container.
				obj_signingInfo.setProfileAttributes(obj_profileAttributes );
				obj_signingInfo.setOriginatorKeyInfo(obj_originatorKeyInfo);
				
				obj_emptySigFieldRequest.setSigningInfo(obj_signingInfo);
			}
			
			// The JAXB context is created from the package name on every build, and the output
			// goes into a fresh DOM that also becomes the cached result.
			JAXBContext obj_jc   = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
	        Marshaller obj_marshaller = obj_jc.createMarshaller();
	        m_objRequestDoc = Util.createDocument();
	     
	        // wrap the empty signature field request and marshal it into the document
	        JAXBElement<EmptySigFieldRequestType> obj_resultType = new ObjectFactory().createEmptySigFieldRequest(obj_emptySigFieldRequest);
	        obj_marshaller.marshal(obj_resultType, m_objRequestDoc);

			return m_objRequestDoc;
			
		}else{
			
			// Every mode other than XML, DSS included, fails here.
			throw new Exception("Empty Signature Field creation is not supported over DSS");
		}
	}

	/**
	 * Keeps no cache, unlike toXML, so each call builds a new message from the current fields.
	 */
	protected ASC_HttpMessage toHTTP() throws Exception{
		
		ASC_HttpMessage obj_httpMessage = new ASC_HttpMessage();
		
		// Set Profile Id, Request Id and Originator Id
		// ==========================================================
		obj_httpMessage.setHeader(HttpMessageConstants.PROFILE_ID, m_strProfileId);
		obj_httpMessage.setHeader(HttpMessageConstants.REQUEST_ID, m_strRequestId);
		obj_httpMessage.setHeader(HttpMessageConstants.ORIGINATOR_ID, m_strOriginatorId);
		
		// Set document to be signed.
		obj_httpMessage.setBody(m_byteDocToBeSigned);
        
		// Create signing information if signing profile id is not null.
		// =========================================================
		if(m_strSigningProfileId != null && !m_strSigningProfileId.equals("")){
			obj_httpMessage.setHeader(HttpMessageConstants.CERTIFICATE_ALIAS, m_strCertAlias);
			obj_httpMessage.setHeader(HttpMessageConstants.PFX_PASSWORD, m_strPKCS12Password);	
			obj_httpMessage.setHeader(HttpMessageConstants.SIGNING_PROFILE_ID, m_strSigningProfileId);
		}
		
		// If there are attributes defined in signing attributes then 
		// append those attributes in the http request
		// =======================================================
		if( m_htAttributesTBOverridden != null && !m_htAttributesTBOverridden.isEmpty()){

			byte[] data;
			java.util.Base64.Encoder obj_base64Encoder;
		
			Enumeration obj_keysEnum = m_htAttributesTBOverridden.keys();
			while(obj_keysEnum.hasMoreElements()){
				String str_key = obj_keysEnum.nextElement().toString();
				
				if(str_key.equalsIgnoreCase(HttpMessageConstants.COMPANY_LOGO) ||
					str_key.equalsIgnoreCase(HttpMessageConstants.HAND_SIGNATURE)){
					
					// Image attributes are held as bytes and Base64-encoded to fit a text header;
					// for example bytes 01 02 03 become "AQID".
					data = (byte[])m_htAttributesTBOverridden.get(str_key);
		            obj_base64Encoder = java.util.Base64.getEncoder();
		            String encodedString = obj_base64Encoder.encodeToString(data);
		            obj_httpMessage.setHeader(str_key, encodedString);
				}else{
				
					// Other values go through toString, which for values stored by the String
					// overload is the text itself.
					obj_httpMessage.setHeader(str_key, m_htAttributesTBOverridden.get(str_key).toString());
				}
			}
		}
		
		return obj_httpMessage;
	}
	
	/**
	 * For HAND_SIGNATURE and COMPANY_LOGO the value is a file path whose contents are read now and
	 * stored as bytes; other ids store the text. The id match is case-sensitive, and a null value
	 * makes the put throw.
	 */
	public void overrideProfileAttribute(String a_strAttributeId, String a_strAttributeValue) throws Exception{
		
		if(a_strAttributeId.equals(HAND_SIGNATURE) || a_strAttributeId.equals(COMPANY_LOGO)){
			m_htAttributesTBOverridden.put(a_strAttributeId, Util.readFile(a_strAttributeValue));
		}else{
			m_htAttributesTBOverridden.put(a_strAttributeId, a_strAttributeValue);
		}
	}
	
	/**
	 * Stores bytes under any id, but getOverriddenProfileAttributes reads bytes back only for the
	 * two image ids and casts other values to String.
	 */
	public void overrideProfileAttribute(String a_strAttributeId, byte[] a_byteAttributeValue){
		m_htAttributesTBOverridden.put(a_strAttributeId, a_byteAttributeValue);
	}
	
	/**
	 * Turns each stored override into a ProfileAttributeType for the XML signing info, using a
	 * Base64 value for the two image ids and a string value for the rest.
	 */
	private ProfileAttributesType getOverriddenProfileAttributes(){
		
		ProfileAttributesType obj_profileAttributes = new ProfileAttributesType();
		
		Enumeration obj_enumeration = m_htAttributesTBOverridden.keys();
		while(obj_enumeration.hasMoreElements()){
			
			ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
			AttributeValueType obj_profileAttributeValue = new AttributeValueType();
			String str_attributeId = obj_enumeration.nextElement().toString();
			Object obj_attributeValue = m_htAttributesTBOverridden.get(str_attributeId);
			// Entries equal to "" are skipped; a byte array never equals "", so even an empty
			// image array is kept.
			if(obj_attributeValue != null && !obj_attributeValue.equals("")){
			
				if(str_attributeId.equals(HAND_SIGNATURE) || str_attributeId.equals(COMPANY_LOGO)){
					// valueOf needs the id to match a constant name exactly and otherwise throws
					// IllegalArgumentException out of toXML.
					obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf(str_attributeId));
					obj_profileAttributeValue.setBase64Value((byte[])obj_attributeValue);
				}else{
					obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf(str_attributeId));
					obj_profileAttributeValue.setStringValue((String)obj_attributeValue);
				}
				
				obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
				
				obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
				
			}
		}
		
		return obj_profileAttributes;
	}
	
}
