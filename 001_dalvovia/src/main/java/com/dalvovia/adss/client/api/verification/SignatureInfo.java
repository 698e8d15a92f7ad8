package com.dalvovia.adss.client.api.verification;

import com.dalvovia.adss.client.api.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/** 
 * Class to encapsulate signature information that needs to be sent to ADSS server to be verified 
 */
public class SignatureInfo
	{
		//enlisting different document types
		/**
		 * Identifier for PDF Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_PDF = "PDF";
		
		/**
		 * Identifier for XML Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_XML = "XML";
				
		/**
		 * Identifier for PKCS_7 Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_PKCS7 = "PKCS_7";
		
		/**
		 * Identifier for CMS Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_CMS = "CMS";
		
		/**
		 * Identifier for MIME (SMIME) Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_MIME = "SMIME";
		
		/**
		 * Identifier for XAdES Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_XAdES = "XAdES";
		
		/**
		 * Identifier for CAdES Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_CAdES = "CAdES";
		
		/**
		 * Identifier for MS_OFFICE Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_MS_OFFICE = "MS_OFFICE";
		
		/**
		 * Identifier for OTHER Document type
		 */
		public static final String SIGNED_DOCUMENT_TYPE_OTHER = "OTHER";
		
		/**
		 * Identifier for Signature format A
		 */
		public static final String SIGNATURE_FORMAT_A = "A";
		
		/**
		 * Identifier for Signature format B
		 */
		public static final String SIGNATURE_FORMAT_B = "B";
		
		/**
		 * Identifier for Signature format C
		 */
		public static final String SIGNATURE_FORMAT_C = "C";
		
		/**
		 * Identifier for OTHER Signature format
		 */
		public static final String SIGNATURE_FORMAT_OTHER= "OTHER";							
				
		private String m_strSignatureId;														//id of the signature
		private String m_strContentHashAlgorithm;												//hash algorithm that is used for content hash
		/**
		 * Null means no content hash. isSetContentHash looks only at this field.
		 */
		private byte[] m_byteContentHash;														//content hash used in POHash verification
		private XMLGregorianCalendar m_calHistoricalValidation;								//Calendar object for historical validation date
		private boolean m_bHistoricalValidation;												//flag indicating whether to perform historical validation or not
		private byte certificate[];															//certificate the signature is expected to be created with
		private byte m_byteSignatureToValidate[];												//binary representation of the signature that needs to be validated
		private String m_strXmlSignatureToValidate;												//will be used in case of XML and XAdES
		private String m_strSignedDocumentType;												//type of the signed document, e.g. PDF, XML, CAdES
		private String m_strSignatureFormat;													//type of the signature format.It can be A, B, C, OTHER
		private ArrayList m_listRespondWithItems;											//List of response types that user can request from ADSS Verifier
		
		/**
		 * Constructor
		 * @param a_strSignatureId id of the signature to be set later while instantiating Verification Request API object
		 * @param a_byteSignatureToValidate byte array containing the signature to be verified
		 * @param a_strSignedDocumentType document type associated with the signature to be signed e.g. XML, CAdES etc.
		 */
		public SignatureInfo(String a_strSignatureId, byte a_byteSignatureToValidate[], String a_strSignedDocumentType)										
			{
				m_strSignatureId = a_strSignatureId;
				m_strSignedDocumentType = a_strSignedDocumentType;
				// Document type names are compared case-sensitively, so "xml" takes the binary
				// path. A null type throws NullPointerException after the id and type are already
				// assigned.
				if (a_strSignedDocumentType.equals(SignatureInfo.SIGNED_DOCUMENT_TYPE_XML) || a_strSignedDocumentType.equals(SignatureInfo.SIGNED_DOCUMENT_TYPE_XAdES)) 
					{
						// The bytes are decoded with the platform default charset. For XML and
						// XAdES the byte form stays null, so getSignature returns null for these
						// types.
						m_strXmlSignatureToValidate = new String(a_byteSignatureToValidate);
					}													
				else	
					{
						// The caller's array is kept, not copied, so later changes to it show
						// through.
						m_byteSignatureToValidate = a_byteSignatureToValidate;
					}
				m_listRespondWithItems = new ArrayList();
				// An empty string, not null, means no digest algorithm has been given.
				m_strContentHashAlgorithm = "";
				// Historical validation stays off until setHistoricalValidation is called. Nothing
				// in this class turns it off again.
				m_bHistoricalValidation = false;
			}

		/**
		 * Constructor
		 * @param a_strSignatureId id of signature
		 * @param a_strFilePath complete file path of binary representation of the signature
		 * @param a_strSignedDocumentType document types of signature file entered as first parameter 
		 * @throws Exception exception thrown in case method 'readFile' of class 'Util' does not get called successfully
		 */
		public SignatureInfo(String a_strSignatureId, String a_strFilePath, String a_strSignedDocumentType) throws Exception 
			{
				m_strSignatureId = a_strSignatureId;
				m_strSignedDocumentType = a_strSignedDocumentType;
				// Same document type rules as the byte-array constructor, except that the bytes
				// come from the file.
				if (a_strSignedDocumentType.equals(SignatureInfo.SIGNED_DOCUMENT_TYPE_XML) || a_strSignedDocumentType.equals(SignatureInfo.SIGNED_DOCUMENT_TYPE_XAdES)) 
					{
						m_strXmlSignatureToValidate = new String(Util.readFile(a_strFilePath));
					}													
				else	
					{
						// Any failure in Util.readFile propagates out of the constructor.
						m_byteSignatureToValidate = Util.readFile(a_strFilePath);
					}
				m_listRespondWithItems = new ArrayList();
				
				m_strContentHashAlgorithm = "";
				m_bHistoricalValidation = false;
			}
		
		/**
		 * Sets the time at which the signature is to be validated and enables historical validation
		 * @param a_calHistoricalValidation historical validation time
		 * @throws Exception exception if any is thrown
		 */
		public void setHistoricalValidation(Calendar a_calHistoricalValidation) throws Exception
			{
				// A new XMLGregorianCalendar has every field undefined. Only the fields below are
				// copied, from the calendar's local values. The timezone is left undefined, unlike
				// VerificationRequest.setHistoricalValidation, which always sets one.
				DatatypeFactory factory = DatatypeFactory.newInstance();
				XMLGregorianCalendar xmlCalendar = factory.newXMLGregorianCalendar();
				
				xmlCalendar.setDay(a_calHistoricalValidation.get(Calendar.DAY_OF_MONTH));
				// Calendar.MONTH counts from 0 and XML months count from 1, so March is 2 in
				// Calendar and 3 here.
				xmlCalendar.setMonth(a_calHistoricalValidation.get(Calendar.MONTH) + 1);
				xmlCalendar.setYear(a_calHistoricalValidation.get(Calendar.YEAR));
				xmlCalendar.setHour(a_calHistoricalValidation.get(Calendar.HOUR_OF_DAY));
				xmlCalendar.setMinute(a_calHistoricalValidation.get(Calendar.MINUTE));
				xmlCalendar.setSecond(a_calHistoricalValidation.get(Calendar.SECOND));
				xmlCalendar.setMillisecond(a_calHistoricalValidation.get(Calendar.MILLISECOND));
				
				m_calHistoricalValidation = xmlCalendar;
				// The flag is set only after every field has been copied. If anything above
				// throws, historical validation stays off and the earlier time is kept.
				m_bHistoricalValidation = true;
			}

		/**
		 * Checks flag to determine if historical validation is required from application or not
		 * @return true if historical validation is required and false otherwise
		 */
		protected boolean isRequiredHistoricalValidation()
			{
				return m_bHistoricalValidation;
			}

		/**
		 * Checks if content hash set or not
		 * @return true if content hash has been set, false otherwise
		 */
		protected boolean isSetContentHash()
			{
				// The algorithm may still be the empty default when this returns true.
				if(this.m_byteContentHash != null)
					return true;
				return false;
			}
		
		/**
		 * get binary signature to validate
		 * @return byte array containing the signature to validate
		 */
		protected byte[] getSignature() 
			{
				return m_byteSignatureToValidate;
			}
		
		/**
		 * get xml string containing the signature to validate
		 * @return XML String containing the signature to validate
		 */
		protected String getXmlSignature() 
			{
				return m_strXmlSignatureToValidate;
			}
		
		/**
		 * Sets content hash along with the digest algorithm to be used in case of POHash
		 * @param a_byteContentHash content hash in byte array
		 * @param a_strContentHashAlgorithm digest algorithm used for the content hash
		 */
		public void setContentHash(byte a_byteContentHash[], String a_strContentHashAlgorithm)
			{
				m_strContentHashAlgorithm = a_strContentHashAlgorithm;
				// Passing a null hash makes isSetContentHash return false again. Neither array nor
				// string is copied.
				m_byteContentHash = a_byteContentHash;
			}
		
		/**
		 * Gets content hash algorithm to be used in case of POHash
		 * @return content hash algorithm
		 */
		protected String getContentHashAlgorithm()
			{
				return m_strContentHashAlgorithm;
			}
		
		/**
		 * Gets content hash to be used in case of POHash
		 * @return content hash value
		 */
		protected byte[] getContentHash()
			{
				return m_byteContentHash;
			}
		
		/**
		 * Gets Id of Signature
		 * @return signature Id
		 */
		protected String getSignatureId()
			{
				return m_strSignatureId;
			}
		
		/**
		 * Sets certificate against which client want to ensure that the signature was created with that particular certificate
		 * @param a_byteCertificate byte array of certificate
		 */
		public void setCertificate(byte a_byteCertificate[]) 
			{	
				// Null clears the certificate. The array is kept without copying.
				certificate = a_byteCertificate;
			}
		
		/**
		 * Gets certificate to be used with verification
		 * @return certificate byte array
		 */
		protected byte[] getCertificate()
			{
				return certificate;
			}
		
		/**
		 * get signature type
		 * @return signature type e.g. XML, XAdES etc.
		 */
		protected String getDocumentType() 
			{
				return m_strSignedDocumentType;
			}
		
		/**
		 * Sets signature format that helps in specifying verification policy
		 * @param a_strSignatureFormat signature format e.g. A, B, C or OTHER
		 */
		public void setSignatureFormat(String a_strSignatureFormat)
			{
				this.m_strSignatureFormat = a_strSignatureFormat;
			}
		
		/**
		 * Gets signature format that is used in verification policy
		 * @return signature format
		 */
		protected String getSignatureFormat()
			{
				return this.m_strSignatureFormat;
			}
		
		/**
		 * Gets respond with items
		 * @return ArrayList of respondWithItems
		 */
		protected ArrayList getRespondWithItems()
			{
				// The live list is returned, so changes made through it affect what this object
				// holds.
				return m_listRespondWithItems;
			}
		
		/**
		 * Gets historical validation time
		 * @return historical validation time as an XMLGregorianCalendar
		 */
		protected XMLGregorianCalendar getHistoricalValidation()
			{
				return m_calHistoricalValidation;
			}
		
		/**
		 * Adds respond with item to be returned from ADSS Verifier
		 * @param a_strRespondWith respond with item to be returned
		 */
		public void addRespondWithItem(String a_strRespondWith)										//predefined values can be accessed using the VerificationRequest.RESPOND_WITH_* constants
			{
				// Duplicates and values outside the RESPOND_WITH_* constants are kept as given.
				// The list starts empty in both constructors.
				m_listRespondWithItems.add(a_strRespondWith);
			}
	}
