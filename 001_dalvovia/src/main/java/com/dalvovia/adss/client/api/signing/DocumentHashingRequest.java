/*
 * Builds a request asking the server to hash a document under a profile, carrying the document
 * bytes, one user certificate and optional profile-attribute overrides. The constructors take the
 * document and certificate as file paths, byte arrays or an X509Certificate.
 * overrideProfileAttribute fills a shared Hashtable that both serializers read. toXML turns
 * everything into a JAXB HashRequest DOM in XML mode and caches it. toHTTP puts the ids and
 * overrides in headers and the document in the body. The profile id and overrides are read only
 * when a serializer runs, so they must be set before toXML or toHTTP is called.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemNameEnum;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueImageType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueStringType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureConfigurationType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureItemType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureItemsConfigurationType;
import com.dalvovia.adss.protocol.signing.xml.AttributeIDEnum;
import com.dalvovia.adss.protocol.signing.xml.AttributeValueType;
import com.dalvovia.adss.protocol.signing.xml.HashRequestType;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributeType;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributesType;
import com.dalvovia.adss.protocol.signing.xml.UserCertificateChainType;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Document;


/**
 * A class for building Document Hashing Request.
 */
public final class DocumentHashingRequest extends Request {

	/**
	 * Stays null until setProfileId is called; it is sent as the ProfileID element in XML and the
	 * PROFILE_ID header over HTTP.
	 */
	private String m_strProfileId;

	/**
	 * Sent unchanged as the HTTP body, or as the Document element of the XML request.
	 */
	private byte[] m_byteDocToBeHashed;

	/**
	 * Encoded certificate bytes; over HTTP they are Base64- and URL-encoded into one header, and
	 * in XML they form a one-entry certificate chain.
	 */
	private byte[] m_byteUserCertificate;

	/**
	 * These names serve as override keys, HTTP header names and, in XML, the AttributeIDEnum
	 * constant names looked up by valueOf.
	 */
	public static final String CONTACT_INFO = "CONTACT_INFO";

	public static final String COMPANY_LOGO = "COMPANY_LOGO";

	/**
	 * HAND_SIGNATURE and COMPANY_LOGO are the only keys whose values are treated as image bytes
	 * rather than strings.
	 */
	public static final String HAND_SIGNATURE = "HAND_SIGNATURE";

	public static final String SIGNING_REASON = "SIGNING_REASON";

	public static final String SIGNING_LOCATION = "SIGNING_LOCATION";

	public static final String SIGNING_FIELD = "SIGNING_FIELD";
	
	public static final String SIGNING_PAGE = "SIGNING_PAGE";
	
	public static final String SIGNING_AREA = "SIGNING_AREA";
	
	/**
	 * Maps an attribute name to its override value: a byte[] under the two image keys when set
	 * through the String overload, otherwise a String. Hashtable rejects null keys and values, so
	 * put throws NullPointerException on either.
	 */
	private Hashtable m_htAttributesTBOverridden;

	/**
	 * Constructor invokes the constructor of the super class which initializes
	 * the originator Id. The document and the user certificate are read from
	 * the given file paths.
	 * 
	 * @param a_strOriginatorId
	 * @param a_strFilePath
	 * @param a_strCertificatePath
	 */
	public DocumentHashingRequest(String a_strOriginatorId, String a_strFilePath, String a_strCertificatePath) throws Exception
	{
		// The base class stores the originator id, which both serializers read.
		super(a_strOriginatorId);

		// Both files are read in full here, and any exception from Util.readFile escapes the
		// constructor.
		m_byteDocToBeHashed = Util.readFile(a_strFilePath);
		m_byteUserCertificate = Util.readFile(a_strCertificatePath);

		// Each constructor creates the table, so the override methods and serializers can use it
		// without a null check.
		m_htAttributesTBOverridden = new Hashtable();
	}

	/**
	 * Constructor invokes the constructor of the super class which initializes
	 * the originator Id.
	 * 
	 * @param a_strOriginatorId
	 * @param a_byteDocToBeHashed
	 * @param a_byteUserCertificate
	 */
	public DocumentHashingRequest(String a_strOriginatorId, byte[] a_byteDocToBeHashed, byte[] a_byteUserCertificate)
	{
		super(a_strOriginatorId);

		// The arrays are kept by reference, so changes the caller makes to them later show up in
		// the request.
		m_byteDocToBeHashed = a_byteDocToBeHashed;
		m_byteUserCertificate = a_byteUserCertificate;

		m_htAttributesTBOverridden = new Hashtable();
	}
	
	/**
	 * Constructor invokes the constructor of the super class which initializes
	 * the originator Id. The document is read from the given file path.
	 * 
	 * @param a_strOriginatorId
	 * @param a_strFilePath
	 * @param a_byteUserCertificate
	 */
	public DocumentHashingRequest(String a_strOriginatorId, String a_strFilePath, byte[] a_byteUserCertificate) throws Exception
	{
		super(a_strOriginatorId);

		m_byteDocToBeHashed = Util.readFile(a_strFilePath);
		m_byteUserCertificate = a_byteUserCertificate;

		m_htAttributesTBOverridden = new Hashtable();
	}
	
	/**
	 * Constructor invokes the constructor of the super class which initializes
	 * the originator Id.
	 * 
	 * @param a_strOriginatorId
	 * @param a_byteDocToBeHashed
	 * @param a_objUserCertificate
	 */
	public DocumentHashingRequest(String a_strOriginatorId, byte[] a_byteDocToBeHashed, X509Certificate a_objUserCertificate) 
				throws Exception
	{
		super(a_strOriginatorId);

		m_byteDocToBeHashed = a_byteDocToBeHashed;
		// getEncoded can throw CertificateEncodingException, which is why this constructor
		// declares Exception; a null certificate causes a NullPointerException here.
		m_byteUserCertificate = a_objUserCertificate.getEncoded();

		m_htAttributesTBOverridden = new Hashtable();
	}

	/**
	 * This method sets the profile Id
	 * 
	 * @param a_strProfileId
	 *            Profile ID on which the request has to be executed by ADSS
	 */
	public void setProfileId(String a_strProfileId)
	{
		// Stored without validation; a later serializer sends whatever value is here.
		m_strProfileId = a_strProfileId;
	}
          
	/**
	 * this method will be responsible for parsing the response.
	 * @param a_objDocument
	 * @return
	 */
	protected Response parseResponse(Object a_objDocument)
	{
		// Passes on the response-signing certificates held by the base class; parse then reads the
		// payload and mode from the list it is given.
		DocumentHashingResponse obj_docHashingResponse = new DocumentHashingResponse(m_objResponseSigningCertificates);
		obj_docHashingResponse.parse(a_objDocument);
		return obj_docHashingResponse;
	}

	/**
	 * In case of an error occurred during the processing of the request, this
	 * method is invoked.
	 */
	protected Response parseResponse(String a_strErrorMessage, Exception ex)
	{
		// Builds an error-only response without parsing anything.
		return new DocumentHashingResponse(a_strErrorMessage, ex);
	}

	/**
	 * This method traverses the request object and creates the XML Document
	 * object that will be send to ADSS
	 */
	protected org.w3c.dom.Document toXML() throws Exception
	{
		// Once built, the DOM is reused, so overrides or a new profile id set after the first call
		// do not reach the XML.
		if (m_objRequestDoc != null)
			return m_objRequestDoc;

		else if (m_iRequestMode == XML)
		{
			OriginatorInfoType obj_originatorInfo = new OriginatorInfoType();
			obj_originatorInfo.setOriginatorID(m_strOriginatorId);
			obj_originatorInfo.setRespondAddress(m_strRespondAddress);

			// The chain holds only the single user certificate.
			UserCertificateChainType obj_userCertificateChain = new UserCertificateChainType();
			obj_userCertificateChain.getX509Certificate().add(m_byteUserCertificate);

			// An override key that names no AttributeIDEnum constant makes valueOf throw
			// IllegalArgumentException, which escapes toXML.
			ProfileAttributesType obj_profileAttributes = getOverriddenProfileAttributes();

			HashRequestType obj_hashRequest = new HashRequestType();
			obj_hashRequest.setProfileID(m_strProfileId);
			obj_hashRequest.setRequestID(m_strRequestId);
			obj_hashRequest.setOriginatorInfo(obj_originatorInfo);
			obj_hashRequest.setDocument(m_byteDocToBeHashed);
			obj_hashRequest.setUserCertificateChain(obj_userCertificateChain);
			obj_hashRequest.setProfileAttributes(obj_profileAttributes);
			
			// A new JAXB context is created on every uncached call, bound to the signing XML
			// package.
			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
			Marshaller obj_marshaller = obj_jc.createMarshaller();
			// The fresh DOM is stored in the cache field before marshalling, and the marshaller
			// fills it in place.
			m_objRequestDoc = Util.createDocument();
			ObjectFactory f = new ObjectFactory();
			// The factory wraps the type in its named HashRequest root element so that the
			// marshaller can write it.
			JAXBElement<HashRequestType> obj_resultType = f.createHashRequest(obj_hashRequest);
			obj_marshaller.marshal(obj_resultType,m_objRequestDoc);
			return m_objRequestDoc;
		}

		else
			throw new Exception("Document Hashing is not supported over DSS");
	}

	/**
	 * This method is responsible for setting all the header variables for
	 * signing request over HTTP.
	 * 
	 * @throws Exception
	 */
	protected ASC_HttpMessage toHTTP() throws Exception
	{
		ASC_HttpMessage obj_httpMessage = new ASC_HttpMessage();
		obj_httpMessage.setHeader("RESPOND_ADDRESS", this.m_strRespondAddress);
		obj_httpMessage.setHeader("ORIGINATOR_ID", this.m_strOriginatorId);
		// Carries the same ids as the XML request, with each one in its own header.
		obj_httpMessage.setHeader("PROFILE_ID", this.m_strProfileId);
		obj_httpMessage.setHeader("REQUEST_ID", this.m_strRequestId);
		
		if(m_htAttributesTBOverridden != null && ! m_htAttributesTBOverridden.isEmpty())
		{
			// Each override becomes a header named after its key, in the table's enumeration
			// order, which is unspecified.
			for (Enumeration obj_keysEnum = m_htAttributesTBOverridden.keys(); obj_keysEnum.hasMoreElements();)
			{
				String str_key = obj_keysEnum.nextElement().toString();
				
				// Matching here ignores case, so bytes stored through the byte[] overload under a
				// key such as company_logo are also Base64-encoded; for example, the bytes 01 02
				// 03 become the header value AQID.
				if(str_key.equalsIgnoreCase("COMPANY_LOGO") || str_key.equalsIgnoreCase("HAND_SIGNATURE"))
				{
					byte data[] = (byte[]) m_htAttributesTBOverridden.get(str_key);
					java.util.Base64.Encoder obj_base64Encoder = java.util.Base64.getEncoder();
					obj_httpMessage.setHeader(str_key, obj_base64Encoder.encodeToString(data));
				}
				else
				{
					// Non-image values are sent as their toString text, so an empty-string
					// override still yields an empty header, whereas XML drops it.
					obj_httpMessage.setHeader(str_key, m_htAttributesTBOverridden.get(str_key).toString());
				}
				
			}			 			
		}
		
		// The certificate header is left out entirely when no certificate bytes were given.
		if(m_byteUserCertificate != null)
		{
			java.util.Base64.Encoder base64Encoder = java.util.Base64.getEncoder();
			final String base64Certificate = base64Encoder.encodeToString(m_byteUserCertificate);
			// The Base64 text is then URL-encoded with the charset named Unicode, so letters and
			// digits pass through unchanged and only characters such as +, / and = are
			// percent-escaped; the receiver must undo both steps.
			obj_httpMessage.setHeader("USER_CERTIFICATE_CHAIN", URLEncoder.encode(base64Certificate,"Unicode"));
		}

		Properties prop = obj_httpMessage.getHeaders();
		prop.propertyNames();
		
		// Over HTTP the document goes in raw, with no Base64 wrapping.
		obj_httpMessage.setBody(m_byteDocToBeHashed);

		return obj_httpMessage;
	}
	
	/**
	 * @purpose will override the parameter passed that had already stored in
	 *          stored profile.
	 * @param a_strAttributeId
	 * @param a_strAttributeValue
	 */
	public void overrideProfileAttribute(String a_strAttributeId , String a_strAttributeValue) throws Exception
	{
		// For the two image keys, matched case-sensitively, the value is a file path and the
		// file's bytes are stored instead. For example, (COMPANY_LOGO, "logo.png") stores the file
		// contents, while (SIGNING_REASON, "Approval") stores the string. Repeating a key replaces
		// its earlier value.
		if(a_strAttributeId.equals(HAND_SIGNATURE) || a_strAttributeId.equals(COMPANY_LOGO))
			m_htAttributesTBOverridden.put(a_strAttributeId, Util.readFile(a_strAttributeValue));
		else
			m_htAttributesTBOverridden.put(a_strAttributeId, a_strAttributeValue);
	}
	
	/**
	 * @purpose will override the parameter passed that had already stored in
	 *          stored profile.
	 * @param a_strAttributeId
	 * @param a_byteAttributeValue
	 */
	public void overrideProfileAttribute(String a_strAttributeId , byte[] a_byteAttributeValue)
	{
		// Stores the bytes under any key; only the two image keys are read back as bytes when the
		// XML is built.
		m_htAttributesTBOverridden.put(a_strAttributeId, a_byteAttributeValue);
	}
	
	/**
	 * @purpose will get all the profileAttributes to be overridden.
	 * @return
	 */
	private ProfileAttributesType getOverriddenProfileAttributes()
	{
		// An empty table yields an empty ProfileAttributes element rather than none.
		ProfileAttributesType obj_profileAttributes = new ProfileAttributesType();  

		// Hashtable enumeration order is unspecified, so the attributes do not appear in insertion
		// order.
		for (Enumeration obj_enumeration = m_htAttributesTBOverridden.keys(); obj_enumeration.hasMoreElements();)
		{
			ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
			AttributeValueType obj_profileAttributeValue = new AttributeValueType();			
			String str_attributeId = obj_enumeration.nextElement().toString();
			Object obj_attributeValue = m_htAttributesTBOverridden.get(str_attributeId);
			// Empty-string values are skipped, so such an override sends nothing in XML.
			if(obj_attributeValue != null && ! obj_attributeValue.equals(""))
			{
				// Image bytes go into Base64Value, which JAXB encodes on marshalling; other values
				// are cast to String for StringValue.
				if(str_attributeId.equals(HAND_SIGNATURE) || str_attributeId.equals(COMPANY_LOGO))
				{
					obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf(str_attributeId));			
					obj_profileAttributeValue.setBase64Value((byte[]) obj_attributeValue);
				}
				else
				{
					obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf(str_attributeId));			
					obj_profileAttributeValue.setStringValue((String) obj_attributeValue);
				}
								
				obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
				
				obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
			}
		}
				
		return obj_profileAttributes;	
	}

	/**
	 * @purpose will get all the visibleSignatureConfiguration for over ridden profileAttribute.
	 * @return
	 */
	private VisibleSignatureConfigurationType getVisibleSignatureConfigurationType()
	{
		// Maps the overrides onto a visible-signature setup: SIGNING_FIELD names the field,
		// reason, location and contact info become string items, and logo and hand signature
		// become image items. SIGNING_PAGE and SIGNING_AREA are not mapped.
		VisibleSignatureConfigurationType obj_visibleSignatureConfigurationType = new VisibleSignatureConfigurationType();
		VisibleSignatureItemsConfigurationType obj_visibleSignatureItemsConfigurationType = new VisibleSignatureItemsConfigurationType();
		
		// Keys are compared ignoring case in this method, unlike in overrideProfileAttribute.
		for (Enumeration obj_enumeration = m_htAttributesTBOverridden.keys(); obj_enumeration.hasMoreElements();)
		{
			String str_attributeId = obj_enumeration.nextElement().toString();
			Object obj_attributeValue = m_htAttributesTBOverridden.get(str_attributeId);
			
			if(str_attributeId != null && ! str_attributeId.equals(""))
			{		
				// The field is set on the configuration itself rather than added as an item; a
				// later matching key would overwrite it.
				if(str_attributeId.equalsIgnoreCase(SIGNING_FIELD) && obj_attributeValue != null)
				{
					obj_visibleSignatureConfigurationType.setFieldName((String)obj_attributeValue);
				}
				
				// Each matched key adds one item, so the item order follows the enumeration order
				// of the table.
				if(str_attributeId.equalsIgnoreCase(SIGNING_REASON) && obj_attributeValue != null)
				{							
					VisibleSignatureItemType obj_visibleSignatureItemTypeSignReason = new VisibleSignatureItemType();
					obj_visibleSignatureItemTypeSignReason.setItemName(ItemNameEnum.SIGNATURE_REASON);
					ItemValueStringType obj_itemValueStringTypeSignReason = new ItemValueStringType();
					obj_itemValueStringTypeSignReason.setItemValue((String)obj_attributeValue);
					obj_visibleSignatureItemTypeSignReason.setItemValue(obj_itemValueStringTypeSignReason);
					obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignReason);
				}
				
				if(str_attributeId.equalsIgnoreCase(SIGNING_LOCATION) && obj_attributeValue != null)
				{							
					VisibleSignatureItemType obj_visibleSignatureItemTypeSignLacation = new VisibleSignatureItemType();
					obj_visibleSignatureItemTypeSignLacation.setItemName(ItemNameEnum.SIGNATURE_PRODUCTION_PLACE);
					ItemValueStringType obj_itemValueStringTypeSignLoation = new ItemValueStringType();
					obj_itemValueStringTypeSignLoation.setItemValue((String)obj_attributeValue);
					obj_visibleSignatureItemTypeSignLacation.setItemValue(obj_itemValueStringTypeSignLoation);
					obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignLacation);
				}
								
				if(str_attributeId.equalsIgnoreCase(CONTACT_INFO) && obj_attributeValue != null)
				{							
					VisibleSignatureItemType obj_visibleSignatureItemTypeSignContactInfo = new VisibleSignatureItemType();
					obj_visibleSignatureItemTypeSignContactInfo.setItemName(ItemNameEnum.SIGNER_CONTACT_INFO);
					ItemValueStringType obj_itemValueStringTypeSignContantInfo = new ItemValueStringType();
					obj_itemValueStringTypeSignContantInfo.setItemValue((String)obj_attributeValue);
					obj_visibleSignatureItemTypeSignContactInfo.setItemValue(obj_itemValueStringTypeSignContantInfo);
					obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignContactInfo);
				}
							
				// The logo is added as a CUSTOM_TEXT item holding image data with the MIME type
				// string "logo"; its value must be a byte[] or the cast throws.
				if(str_attributeId.equalsIgnoreCase(COMPANY_LOGO) && obj_attributeValue != null)
				{							
					VisibleSignatureItemType obj_visibleSignatureItemTypeSignCompanyLogo = new VisibleSignatureItemType();
					obj_visibleSignatureItemTypeSignCompanyLogo.setItemName(ItemNameEnum.CUSTOM_TEXT);
					ItemValueImageType obj_itemValueImageTypeCompanyLogo = new ItemValueImageType();
					Base64Data obj_base64Data = new Base64Data();
					obj_base64Data.setMimeType("logo");
					obj_base64Data.setValue((byte[])obj_attributeValue);
					obj_itemValueImageTypeCompanyLogo.setBase64Data(obj_base64Data);
					obj_visibleSignatureItemTypeSignCompanyLogo.setItemValue(obj_itemValueImageTypeCompanyLogo);
					obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignCompanyLogo);
				}
				
				// Built the same way as the logo, but tagged SIGNER_IMAGE.
				if(str_attributeId.equalsIgnoreCase(HAND_SIGNATURE) && obj_attributeValue != null)
				{							
					VisibleSignatureItemType obj_visibleSignatureItemTypeSignHandSignature = new VisibleSignatureItemType();
					obj_visibleSignatureItemTypeSignHandSignature.setItemName(ItemNameEnum.SIGNER_IMAGE);         //Handsign
					ItemValueImageType obj_itemValueImageTypeHandSign = new ItemValueImageType();
					Base64Data obj_base64Data = new Base64Data();
					obj_base64Data.setMimeType("logo");
					obj_base64Data.setValue((byte[])obj_attributeValue);
					obj_itemValueImageTypeHandSign.setBase64Data(obj_base64Data);
					obj_visibleSignatureItemTypeSignHandSignature.setItemValue(obj_itemValueImageTypeHandSign);
					obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignHandSignature);
				}
			}			
		}
		
		// The items container is attached even when no key matched, leaving it empty.
		obj_visibleSignatureConfigurationType.setVisibleSignatureItemsConfiguration(obj_visibleSignatureItemsConfigurationType);
		
		return obj_visibleSignatureConfigurationType;
	}		
}
