package com.dalvovia.adss.client.api.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.Security;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * This class is used to generate Authorisation Data
 * 
 *
 */
public class AuthorisationData 
{
	/**
	 * CONTENT_TYPE_HASH means each data entry is already a digest and is only encoded; any other
	 * value, including the 0 left by the validity-only constructor, makes getDigestValue hash the
	 * entry with m_strHashAlgorithm.
	 */
	public static final int CONTENT_TYPE_HASH = 1;
	public static final int CONTENT_TYPE_DOCUMENT = 2;
	
	/**
	 * Hashing algorithm constants
	 */
	public static final String HASH_ALGO_SHA1    	= "SHA1";
	/**
	 * The same string is passed to MessageDigest.getInstance and written as the DigestMethod text,
	 * so it must be a name the installed providers accept.
	 */
	public static final String HASH_ALGO_SHA224 	= "SHA224";
	public static final String HASH_ALGO_SHA256 	= "SHA256";
	public static final String HASH_ALGO_SHA384 	= "SHA384";
	public static final String HASH_ALGO_SHA512 	= "SHA512";

	private String m_strOriginatorID;
	/**
	 * Holds only byte[] entries, which getAuthorisationData casts back; digests are emitted in the
	 * order the entries were added.
	 */
	private ArrayList m_listOfData = new ArrayList();
	private String m_strValidFrom;
	private String m_strValidTo;
	/**
	 * Stays null until the first addMetaDataElement call; an empty MetaData element is written
	 * either way.
	 */
	private ArrayList m_metaData;
	private String m_strHashAlgorithm = HASH_ALGO_SHA1;
	
	/**
	 * Only the data constructors set this; with the validity-only constructor it stays 0, which is
	 * neither constant.
	 */
	private int m_iContentType;
	
	
	/**
	 * Create an authorisation data which needs validity period information only
	 * 
	 * @param a_strOriginatorId
	 * 			Originator id for this authorisation data
	 * @param a_strValidFrom
	 * 			Valid From time
	 * @param a_strValidTo
	 * 			Valid to time
	 * @throws Exception
	 * 			throws exception if originator id is null
	 */
	public AuthorisationData(String a_strOriginatorId, String a_strValidFrom, String a_strValidTo) throws Exception
	{		
		// Only the originator is checked; validity strings and data may be null.
		if(a_strOriginatorId == null)
			throw new Exception("Originator ID cannot be null");
		
		m_strOriginatorID = a_strOriginatorId;
		m_strValidFrom = a_strValidFrom;
		m_strValidTo = a_strValidTo;
	}
	
	/**
	 * Create an authorisation data which needs data also
	 * 
	 * @param a_strOriginatorId
	 * 			Originator id for this authorisation data
	 * @param a_arrData 
	 * @param a_iContentType
	 * @throws Exception
	 * 			throws exception if originator id is null
	 */
	public AuthorisationData(String a_strOriginatorId, byte[] a_arrData,  int a_iContentType) throws Exception 
	{
		if(a_strOriginatorId == null)
			throw new Exception("Originator ID cannot be null");
		
		m_strOriginatorID = a_strOriginatorId;
		m_listOfData.add(a_arrData);
		m_iContentType = a_iContentType;
	}
	
	/**
	 * Create an authorisation data which needs data also
	 * 
	 * @param a_strOriginatorId
	 * 			Originator id for this authorisation data
	 * @param a_strFilePath 
	 * @param a_iContentType
	 * @throws Exception
	 * 			throws exception if originator id is null
	 */
	public AuthorisationData(String a_strOriginatorId, String a_strFilePath, int a_iContentType) throws Exception
	{	
		if(a_strOriginatorId == null)
			throw new Exception("Originator ID cannot be null");

		m_strOriginatorID = a_strOriginatorId;
		m_listOfData.add(Util.readFile(a_strFilePath));
		m_iContentType = a_iContentType;
	}
	
	/**
	 * Create an authorisation data which needs data also
	 * 
	 * @param a_strOriginatorId
	 * 			Originator id for this authorisation data
	 * @param a_objInputStream 
	 * @param a_iContentType
	 * @throws Exception
	 * 			throws exception if originator id is null
	 */
	public AuthorisationData(String a_strOriginatorId, InputStream a_objInputStream,  int a_iContentType) throws Exception
	{		
		if(a_strOriginatorId == null)
			throw new Exception("Originator ID cannot be null");
		
		m_strOriginatorID = a_strOriginatorId;
		m_listOfData.add(Util.readStream(a_objInputStream));
		m_iContentType = a_iContentType;
	}
	
	/**
	 * Add document for digest value
	 * 
	 * @param a_arrData
	 */
	public void addDocument(byte[] a_arrData)
	{
		m_listOfData.add(a_arrData);
	}

	/**
	 * Add document for digest value
	 * 
	 * @param a_strFilePath 
	 */
	public void addDocument(String a_strFilePath) throws Exception
	{
		addDocument(Util.readFile(a_strFilePath));
	}

	/**
	 * Add document for digest value
	 * 
	 * @param a_objInputStream 
	 */
	public void addDocument(InputStream a_objInputStream)  throws Exception
	{
		addDocument(Util.readStream(a_objInputStream));
	}

	/**
	 * Add any other meta data that can be used for specific purpose i.e. personalized data
	 * 
	 * @param a_strKey 
	 * @param a_strValue
	 */
	public void addMetaDataElement(String a_strKey, String a_strValue)
	{
		// Keys are kept in insertion order and duplicates are kept, each becoming its own child
		// element.
		if(m_metaData == null)
			m_metaData = new ArrayList();
		
		m_metaData.add(new MetaDataElement(a_strKey, a_strValue));
	}
	
	
	/**
	 * Set hash algorithm
	 * 
	 * @param a_strHashAlgorithm @see HASH_ALGO_ constants
	 */
	public void setHashAlgorithm(String a_strHashAlgorithm)
	{
		m_strHashAlgorithm = a_strHashAlgorithm;
	}
	
	/**
	 * Returns an authorization data object
	 * 
	 * @return
	 * 			bytes containing authorisation data object
	 * @throws Exception
	 * 			throws exception if can not generate Authorisation Data
	 */
	public byte[] getAuthorisationData() throws Exception
	{
		Document obj_document = Util.createDocument();
		Element obj_rootElement = null;
		Element obj_originatorIdElement = null;  
		Element obj_documentDigestElement = null;
		Element obj_digestMethodElement = null;
		Element obj_digestValueElement = null;
		Element obj_validityPeriodElement = null;
		Element obj_ValidFromElement = null;
		Element obj_validToElement = null;
		Element obj_metaDataElement = null;
		Element ob_metaDataChildElement = null;
		
		Text ob_tempText = null;
		
		// Position 1 makes the BouncyCastle provider the first one MessageDigest.getInstance
		// tries. insertProviderAt returns -1 and changes nothing when the provider is already
		// installed, so repeated calls add no duplicates. It is installed whenever the entries
		// are hashed, including content type 0.
		if (m_iContentType != CONTENT_TYPE_HASH)
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
		
		// Child order is OriginatorID, MetaData, DocumentDigest, ValidityPeriod; readers of this
		// XML may depend on it.
		obj_rootElement = obj_document.createElement("AuthorisationData");
		obj_document.appendChild(obj_rootElement);
		
		obj_originatorIdElement = obj_document.createElement("OriginatorID");
		ob_tempText = obj_document.createTextNode(m_strOriginatorID);
		obj_originatorIdElement.appendChild(ob_tempText);
		obj_rootElement.appendChild(obj_originatorIdElement);
		
		obj_metaDataElement = obj_document.createElement("MetaData");
		
		if(m_metaData != null)
		{
			for (int i = 0; i < m_metaData.size(); i++) 
			{
				// The key becomes an element name, so a key that is not a legal XML name makes
				// createElement throw a DOMException.
				ob_metaDataChildElement = obj_document.createElement(((MetaDataElement)m_metaData.get(i)).getElementName());
				ob_tempText = obj_document.createTextNode(((MetaDataElement)m_metaData.get(i)).getElementValue());
				ob_metaDataChildElement.appendChild(ob_tempText);
				obj_metaDataElement.appendChild(ob_metaDataChildElement);
			}
		}
		
		obj_rootElement.appendChild(obj_metaDataElement);
		
		// DocumentDigest is omitted entirely when no data was given.
		if (m_listOfData != null && m_listOfData.size() > 0)
		{
		   	obj_documentDigestElement = obj_document.createElement("DocumentDigest");
			obj_digestMethodElement = obj_document.createElement("DigestMethod");
			ob_tempText = obj_document.createTextNode(m_strHashAlgorithm);
			obj_digestMethodElement.appendChild(ob_tempText);
			obj_documentDigestElement.appendChild(obj_digestMethodElement);
			
			String str_digestValue = "";
			obj_digestValueElement = obj_document.createElement("DigestValue");
			
			if (m_listOfData != null)
			{
				for (int i = 0; i < m_listOfData.size(); i++) 
				{
					// Digests are joined with no separator into a single DigestValue. For example,
					// two documents give encode(d1) followed by encode(d2), and a reader has to
					// split them by the fixed encoded length.
					str_digestValue = str_digestValue + getDigestValue((byte[])m_listOfData.get(i));
				}
			}

			ob_tempText = obj_document.createTextNode(str_digestValue);
			obj_digestValueElement.appendChild(ob_tempText);
			obj_documentDigestElement.appendChild(obj_digestValueElement);
			
			obj_rootElement.appendChild(obj_documentDigestElement);
		}
		
		// Either time being non-null emits ValidityPeriod; if both are "" it is written with no
		// children.
		if (m_strValidFrom != null || m_strValidTo != null)
		{
			obj_validityPeriodElement = obj_document.createElement("ValidityPeriod");
			
			if (m_strValidFrom != null && !m_strValidFrom.equals(""))
			{
				obj_ValidFromElement = obj_document.createElement("ValidFrom");
				ob_tempText = obj_document.createTextNode(m_strValidFrom);
				obj_ValidFromElement.appendChild(ob_tempText);
				obj_validityPeriodElement.appendChild(obj_ValidFromElement);	
			}
			
			if (m_strValidTo != null && !m_strValidTo.equals(""))
			{
				obj_validToElement = obj_document.createElement("ValidTo");
				ob_tempText = obj_document.createTextNode(m_strValidTo);
				obj_validToElement.appendChild(ob_tempText);
				obj_validityPeriodElement.appendChild(obj_validToElement);	
			}
	
			obj_rootElement.appendChild(obj_validityPeriodElement);
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The default transformer is used, so the output keeps the XML declaration.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_document),new StreamResult(baos));
	
		return baos.toByteArray();
	}
	
	/**
	 * Publish authorisation data
	 * 
	 * @param a_strFilePath
	 * 			Authorisation Data File path
	 * @throws Exception
	 * 			throws exception if can not get Authorisation Data
	 */
	public void publishAuthorisationData(String a_strFilePath) throws Exception
	{
		// The XML is rebuilt on every call, so it reflects the object's state at publish time.
		Util.writeToFile(getAuthorisationData(), a_strFilePath);
	}
	
	/**
	 * Publish authorisation data
	 * 
	 * @param a_objOutputStream
	 * 			Authorisation Data stream
	 * @throws Exception
	 * 			throws exception if can not get Authorisation Data
	 */
	public void publishAuthorisationData(OutputStream a_objOutputStream) throws Exception
	{
		Util.writeToStream(getAuthorisationData(), a_objOutputStream);
	}
	
	
	/**
	 * Get digest value depending on the a_iContentType type
	 * 
	 * @param a_arrData 
	 * @return
	 * 			String digest value
	 * @throws Exception
	 * 			throws exception if can not compute authorisation data			 
	 */
	private String getDigestValue(byte[] a_arrData) throws Exception
	{
		String str_digestValue = "";
		
		// No check is made that hash bytes match the length of the chosen algorithm.
		if (m_iContentType == CONTENT_TYPE_HASH)
		{
			str_digestValue = Util.encode(a_arrData);
		}
		else		// CONTENT_TYPE_DOCUMENT
		{	
			// This throws NoSuchAlgorithmException if no provider recognises m_strHashAlgorithm.
			MessageDigest obj_messageDigest = MessageDigest.getInstance(m_strHashAlgorithm);
			obj_messageDigest.update(a_arrData);
			byte[] hash = obj_messageDigest.digest();	
			str_digestValue = Util.encode(hash);
		}
		
		return str_digestValue;
	}
	
	/**
	 * Util method
	 * 
	 * @param a_objNode 
	 * @param a_bOmitXmlDeclaration
	 * @return
	 * 			Bytes arrary
	 * @throws Exception
	 * 			throws exception If can not transform a document
	 */
	private byte[] transformDocument(Document a_objNode, boolean a_bOmitXmlDeclaration) throws Exception
	{
		 
		 ByteArrayOutputStream obj_data = new ByteArrayOutputStream();
		 TransformerFactory obj_tf = TransformerFactory.newInstance();
		 Transformer obj_trans = obj_tf.newTransformer();
		 // When this is false the serialiser's default applies and the declaration is written.
		 if(a_bOmitXmlDeclaration){
			 obj_trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		 }
		 obj_trans.transform(new DOMSource(a_objNode), new StreamResult(obj_data));
		 
		 byte[] bytedataOctets =obj_data.toByteArray();
		 obj_data.close();
		 return bytedataOctets;
	}
	
	/**
	 * Returns originator id
	 * 
	 * @return
	 * 			Originator ID
	 */
	public String getOriginatorID() {
		return m_strOriginatorID;
	}

	/**
	 * Sets originator id
	 * 
	 * @param a_strOriginatorID
	 * 			Originator ID
	 */
	public void setOriginatorID(String a_strOriginatorID) {
		this.m_strOriginatorID = a_strOriginatorID;
	}

	/**
	 * Returns valid from time
	 * 
	 * @return
	 * 			Valid From TIme
	 */
	public String getValidFrom() {
		return m_strValidFrom;
	}

	/**
	 * Sets valid from time
	 * 
	 * @param a_strValidFrom
	 * 			Valid From Time
	 */
	public void setValidFrom(String a_strValidFrom) {
		this.m_strValidFrom = a_strValidFrom;
	}

	/**
	 * Returns valid to time
	 * 
	 * @return
	 * 			Valid To Time
	 */
	public String getValidTo() {
		return m_strValidTo;
	}

	/**
	 * Sets valid to time
	 * 
	 * @param a_strValidTo
	 * 			Valid To Time
	 */
	public void setValidTo(String a_strValidTo) {
		this.m_strValidTo = a_strValidTo;
	}
}
