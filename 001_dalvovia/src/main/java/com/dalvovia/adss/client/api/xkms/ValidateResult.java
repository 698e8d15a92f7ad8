/*
 * Turns an XKMS ValidateResult DOM document into plain Java fields that callers read through
 * getters. parse unmarshals the root element with JAXB and looks at ResultMajor. On success it
 * hands the typed object to parseValidateResult, which walks every key binding and the first
 * message extension. Otherwise it keeps only error-extension details and records an error through
 * the superclass. Any exception raised along the way is caught in parse and also recorded as an
 * error, so callers check the inherited error state rather than catching exceptions.
 */
package com.dalvovia.adss.client.api.xkms;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import com.dalvovia.adss.protocol.digsig.KeyValueType;
import com.dalvovia.adss.protocol.digsig.RSAKeyValueType;
import com.dalvovia.adss.protocol.digsig.SPKIDataType;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.xkms.KeyBindingType;
import com.dalvovia.adss.protocol.xkms.StatusType;
import com.dalvovia.adss.protocol.xkms.UseKeyWithType;
import com.dalvovia.adss.protocol.xkms.ValidateResultType;
import com.dalvovia.adss.protocol.xkms.peppol.CertificateRevocationDetails;
import com.dalvovia.adss.protocol.xkms.peppol.ErrorExtensionType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidateResultExtLSPType;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ValidateResult extends Response 
{
	private String m_strId;
	protected String m_strRequestId;
	private String m_strService;
	private String m_strResultMajor;
	private String m_strResultMinor;
	private byte[] m_byteArrCertificate;
	/**
	 * Certificates from all key bindings are appended here in document order, so index 0 is the
	 * first X509Certificate seen; getCertificate relies on that position.
	 */
	private List<byte[]> m_lstCertificateChain = new ArrayList<byte[]>(); 
	private List<byte[]> m_listByteArrX509CRL = new ArrayList<byte[]>();
	private List<byte[]> m_listByteArrOCSP = new ArrayList<byte[]>();
	private String m_strKeyName;
	private byte[] m_byteArrKeyValueExponent;
	private byte[] m_byteArrKeyValueModulus;
	private byte[] m_byteArrSPKI;
	private List<String> m_lstKeyUsage;
	/**
	 * Maps each UseKeyWith application to its identifier and stays null until parseValidateResult
	 * finds at least one UseKeyWith entry.
	 */
	private Hashtable m_htUseKeyWith;
	private List<String> m_lstValidReason;
	private List<String> m_lstInvalidReason;
	private List<String> m_lstIndeterminateReason;
	
	/**
	 * Holds the document passed to parse so that toXML can return the same object; it stays null
	 * if parse was never called or the cast failed.
	 */
	private Document m_objDocument;

	//client extensions
	private String m_strCertificateQuality;
	private String m_strCspAssurance;
	
	private String m_strValidationScheme;
	private String m_strValidationModel;
	
	private Date m_dtRevocationTime;
	private String m_strRevocationReason;
	private Date m_dtValidationTime;
	/**
	 * Starts as true and is overwritten only when the LSP extension carries ValidationDetails.
	 */
	private boolean m_boolOcspNoCache = true;
	
	private String m_strErrorReason;
	private String m_strErrorDetail;

	private String m_strResponderName;
	private String m_strResponderURI;
	private String m_strResponderConfigurationVersion;
	/**
	 * Holds seconds; stays 0 unless ResponderDetails carries an OCSP caching interval.
	 */
	private int m_intOcspCacheInterval;
	
	/**
	 * Built from the first opaque data entry only, using the platform default charset for the
	 * byte-to-string conversion.
	 */
	private String m_strOpaqueClientData;
	
	/**
	 * Used for a response that will be filled by parse; fields start null, while the certificate,
	 * CRL and OCSP lists start empty so parsing can append to them directly.
	 */
	protected ValidateResult(X509Certificate[] a_objSigningCertificates) 
	{
		super(a_objSigningCertificates);
		
		m_strId = null;
		m_strResultMajor = null;
		m_strResultMinor = null;
		m_byteArrCertificate = null;
		m_byteArrKeyValueExponent = null;
		m_byteArrKeyValueModulus = null;
		m_byteArrSPKI = null;
	
		m_lstKeyUsage = null;
		m_htUseKeyWith = null;
		m_lstValidReason = null;
		m_lstInvalidReason = null;
		m_lstIndeterminateReason = null;
		
		m_objDocument = null;
		
		m_strCertificateQuality = null;
		m_strCspAssurance = null;
		
		m_strValidationScheme = null;
		m_strValidationModel = null;
		
		m_dtRevocationTime = null;
		m_strRevocationReason = null;
		m_dtValidationTime = null;

	}

	/**
	 * Builds an instance that only carries an error; every getter keeps its default value.
	 */
	protected ValidateResult(String a_strErrorMessage, Exception a_ex) 
	{
		super(a_strErrorMessage, a_ex);
	}

	public String getId()
	{
		return m_strId;
	}
	
	public String getService()
	{
		return m_strService;
	}
	
	public String getResultMajor()
	{
		return m_strResultMajor;
	}
	
	public String getResultMinor()
	{
		return m_strResultMinor;
	}
	
	/**
	 * Prefers the first chain entry and caches it in the field. When the chain is empty or its
	 * first slot is null, the previous field value is returned, which is null unless set earlier.
	 */
	public byte[] getCertificate()
	{
		if (m_lstCertificateChain != null && m_lstCertificateChain.size() > 0 && m_lstCertificateChain.get(0) != null)
		{
			m_byteArrCertificate = m_lstCertificateChain.get(0);
		}
		return m_byteArrCertificate;
	}
	
	public List getCertificateChain()
	{
		return m_lstCertificateChain;
	}
	
	public List getCRLs()
	{
		return m_listByteArrX509CRL;
	}

	public List getOcspResponses()
	{
		return m_listByteArrOCSP;
	}
	
	public String getKeyName()
	{
		return m_strKeyName;
	}
	
	public byte[] getKeyValueExponent()
	{
		return m_byteArrKeyValueExponent;
	}
	
	public byte[] getKeyValueModulus()
	{
		return m_byteArrKeyValueModulus;
	}
	
	public byte[] getSPKI()
	{
		return m_byteArrSPKI;
	}
	
	public List getKeyUsage()
	{
		return m_lstKeyUsage;
	}
	
	public Hashtable getUseKeyWith()
	{
		return m_htUseKeyWith;
	}

	public List getValidReason()
	{
		return m_lstValidReason;
	}
	
	public List getInvalidReason()
	{
		return m_lstInvalidReason;
	}
	
	public List getIndeterminateReason()
	{
		return m_lstIndeterminateReason;
	}
	
	public String getCertificateQuality()
	{
		return m_strCertificateQuality;
	}
	
	public String getCspAssurance()
	{
		return m_strCspAssurance;
	}
	
	public String getValidationScheme()
	{
		return m_strValidationScheme;
	}
	
	public String getValidationModel()
	{
		return m_strValidationModel;
	}
	
	public Date getRevocationTime()
	{
		return m_dtRevocationTime;
	}
	
	public String getRevocationReason()
	{
		return m_strRevocationReason;
	}
	
	public Date getValidationTime()
	{
		return m_dtValidationTime;
	}
	
	public boolean isOcspNoCache()
	{
		return m_boolOcspNoCache;
	}

	public String getErrorReason()
	{
		return m_strErrorReason;
	}

	public String getErrorDetail()
	{
		return m_strErrorDetail;
	}
	
	public String getResponderName()
	{
		return m_strResponderName;
	}
	
	public String getResponderURI()
	{
		return m_strResponderURI;
	}

	public String getResponderConfigurationVersion()
	{
		return m_strResponderConfigurationVersion;
	}

	public int getOcspCacheInterval()
	{
		return m_intOcspCacheInterval;
	}

	public String getOpaqueClientData()
	{
		return m_strOpaqueClientData;
	}

	
	/**
	 * Copies the identifying result fields, then processes each key binding. Across several
	 * bindings, the certificate, CRL and OCSP lists accumulate and UseKeyWith entries merge, while
	 * key name, key value, SPKI, key usage and status reasons keep only the last binding's values.
	 * Any exception propagates to parse, which turns it into an error.
	 */
	protected void parseValidateResult(ValidateResultType obj_validateResult)throws Exception 
	{
		
	    m_strId = obj_validateResult.getId();
		m_strResultMajor = obj_validateResult.getResultMajor();
		m_strResultMinor = obj_validateResult.getResultMinor();
		m_strRequestId = obj_validateResult.getRequestId();
		m_strService = obj_validateResult.getService();

		
		// All three levels are checked so that a response without opaque data leaves the field
		// null instead of failing.
		if (obj_validateResult.getOpaqueClientData() != null 
				&& obj_validateResult.getOpaqueClientData().getOpaqueData() != null 
				&& obj_validateResult.getOpaqueClientData().getOpaqueData().size() > 0 )
		{
			m_strOpaqueClientData = new String(obj_validateResult.getOpaqueClientData().getOpaqueData().get(0));
		}
		
		List<KeyBindingType> obj_lstKeyBindingType = obj_validateResult.getKeyBinding();
		Iterator obj_iteratorKeyBinding = obj_lstKeyBindingType.iterator();
		while (obj_iteratorKeyBinding.hasNext()) 
		{
			KeyBindingType obj_keyBindingType = (KeyBindingType) obj_iteratorKeyBinding.next();
			
			KeyInfoType obj_keyInfoType = obj_keyBindingType.getKeyInfo();
			// KeyInfo content mixes JAXBElement wrappers with other objects; only wrapped elements
			// are examined, and each is tested against every kind below independently.
			List obj_lstkeyInfoType = obj_keyInfoType.getContent();
			Iterator obj_iteratorKeyInfoType = obj_lstkeyInfoType.iterator();
			while (obj_iteratorKeyInfoType.hasNext())
			{
				Object obj_keyInfo = obj_iteratorKeyInfoType.next();
				if( obj_keyInfo instanceof JAXBElement )
				{
					JAXBElement obj_jaxbKeyInfo = (JAXBElement) obj_keyInfo;
					
					// Element names are compared case-insensitively, so "keyname" and "KeyName"
					// are both accepted.
					if (obj_jaxbKeyInfo.getName().getLocalPart().equalsIgnoreCase("KeyName")) 
					{
						if (obj_jaxbKeyInfo.getValue() instanceof String) 
						{
							m_strKeyName = (String) obj_jaxbKeyInfo.getValue(); 
						}
					}
	
					if (obj_jaxbKeyInfo.getName().getLocalPart().equalsIgnoreCase("KeyValue")) 
					{
						
						if (obj_jaxbKeyInfo.getValue() instanceof KeyValueType) 
						{
							KeyValueType obj_keyValueType = (KeyValueType) obj_jaxbKeyInfo.getValue();
							List obj_lstKeyValueType = obj_keyValueType.getContent();
							// Only the first KeyValue child is read, and only when it wraps an
							// RSAKeyValue; other key types leave the exponent and modulus
							// untouched.
							if( obj_lstKeyValueType != null && obj_lstKeyValueType.size() > 0 )
							{
								Object obj_keyValue = obj_lstKeyValueType.get(0);
								if( obj_keyValue instanceof JAXBElement )
								{
									JAXBElement obj_jaxbKeyValueType = (JAXBElement) obj_keyValue;
									if (obj_jaxbKeyValueType.getValue() instanceof RSAKeyValueType) 
									{
										RSAKeyValueType obj_rsaKeyValueType = (RSAKeyValueType) obj_jaxbKeyValueType.getValue(); 
										m_byteArrKeyValueExponent = obj_rsaKeyValueType.getExponent();
										m_byteArrKeyValueModulus = obj_rsaKeyValueType.getModulus();
									}
								}
							}
						}
					}
					if (obj_jaxbKeyInfo.getName().getLocalPart().equalsIgnoreCase("SPKIData"))
					{
						if (obj_jaxbKeyInfo.getValue() instanceof SPKIDataType ) 
						{
							SPKIDataType obj_spkiDataType = (SPKIDataType) obj_jaxbKeyInfo.getValue();
							List obj_lstSPKIDataType = obj_spkiDataType.getSPKISexpAndAny();
							// As with KeyValue, only the first SPKISexp entry is used, and only
							// when its value is raw bytes.
							if( obj_lstSPKIDataType != null && obj_lstSPKIDataType.size() > 0 )
							{
								Object obj_spki = obj_lstSPKIDataType.get(0);
								if( obj_spki instanceof JAXBElement )
								{
									JAXBElement obj_jaxbKeyValueType = (JAXBElement) obj_spki;
									if (obj_jaxbKeyValueType.getValue() instanceof byte[]) 
									{
										m_byteArrSPKI = (byte[])obj_jaxbKeyValueType.getValue();
									}
								}
							}
						}
					}
					// This branch is chosen by value type, not by element name, so any wrapped
					// X509DataType is scanned for certificates, CRLs and OCSP responses.
					if (obj_jaxbKeyInfo.getValue() instanceof X509DataType) 
					{
				          X509DataType obj_X509DataType = (X509DataType) obj_jaxbKeyInfo.getValue();
				          List obj_lstX509CertOrCRL = obj_X509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName();
				          if( obj_lstX509CertOrCRL != null && obj_lstX509CertOrCRL.size() > 0 )
				          {
				        	  Iterator obj_iterX509CertOrCRL = obj_lstX509CertOrCRL.iterator();
				        	  while( obj_iterX509CertOrCRL.hasNext() )
				        	  {
				        		  Object obj_CertOrCRL= obj_iterX509CertOrCRL.next();
				        		  if( obj_CertOrCRL instanceof JAXBElement )
				        		  {
				        			  JAXBElement obj_jaxbCertOrCRL = (JAXBElement) obj_CertOrCRL;
				        			  
				        			  // The null check on the name guards the getLocalPart call; a
				        			  // certificate and a CRL are told apart only by local name,
				        			  // since both carry byte arrays.
				        			  if((obj_jaxbCertOrCRL.getName() !=null) && (obj_jaxbCertOrCRL.getName().getLocalPart().equalsIgnoreCase("X509Certificate"))) 
				        			  {
				        				  if (obj_jaxbCertOrCRL.getValue() instanceof byte[]) 
				        				  {
				        					  byte[] byte_arrCert = (byte[]) obj_jaxbCertOrCRL.getValue(); 
				        					  m_lstCertificateChain.add(byte_arrCert);
				        				  }
				        			  }
				        			  if((obj_jaxbCertOrCRL.getName() !=null) && (obj_jaxbCertOrCRL.getName().getLocalPart().equalsIgnoreCase("X509CRL"))) 
				        			  {
				        				  if (obj_jaxbCertOrCRL.getValue() instanceof byte[]) 
				        				  {
				        					  byte[] byte_arrCRL = (byte[]) obj_jaxbCertOrCRL.getValue(); 
				        					  m_listByteArrX509CRL.add(byte_arrCRL);
				        				  }
				        			  }
				        		  }
				        		  else 
				        		  {
				        			  // OCSP responses arrive as unbound DOM elements rather than
				        			  // JAXB wrappers; their text content is turned into bytes by
				        			  // Util.decode before being stored.
				        			  if (obj_CertOrCRL instanceof Element)
				        			  {
				        				  Element obj_ocspElement = (Element) obj_CertOrCRL;
				        				  if (obj_ocspElement != null &&
				        						  obj_ocspElement.getLocalName().equalsIgnoreCase("OCSP"))
				        				  {
				        					  String str_ocspResponse = obj_ocspElement.getTextContent();
				        					  byte[] byte_arrOCSP = Util.decode(str_ocspResponse);
				        					  m_listByteArrOCSP.add(byte_arrOCSP);
				        				  }
				        			  }
				        		  }
				        	  }
				          }
					}
				}
			}
			
			// Key usage is the binding's own list, assigned rather than copied; a later binding
			// replaces it.
			m_lstKeyUsage = obj_keyBindingType.getKeyUsage();
			List<UseKeyWithType> obj_useKeyWithTemp = obj_keyBindingType.getUseKeyWith();
			Iterator obj_iteratorUseKeyWith = obj_useKeyWithTemp.iterator();
			while (obj_iteratorUseKeyWith.hasNext()) 
			{
				UseKeyWithType obj_useKeyWithType = (UseKeyWithType) obj_iteratorUseKeyWith.next();
				// The table is created lazily, so getUseKeyWith returns null when no binding lists
				// any UseKeyWith. A repeated application key keeps the identifier seen last.
				if (m_htUseKeyWith == null)
				{
					m_htUseKeyWith = new Hashtable();
				}
				m_htUseKeyWith.put(obj_useKeyWithType.getApplication(), obj_useKeyWithType.getIdentifier());
			}
			
			// Status reasons are taken from the last key binding processed, so with several
			// bindings the earlier ones are not visible through the getters.
			StatusType	 obj_stausType = obj_keyBindingType.getStatus();
			m_lstValidReason = obj_stausType.getValidReason(); 
		    m_lstInvalidReason = obj_stausType.getInvalidReason();
		    m_lstIndeterminateReason = obj_stausType.getIndeterminateReason();
		}
		
		// Only the first message extension is inspected, and only when it wraps a
		// ValidateResultExtLSPType; any other extension is ignored.
		List obj_messageExtension = obj_validateResult.getMessageExtension();
		if (obj_messageExtension != null && obj_messageExtension.size() > 0) 
		{
			if (obj_messageExtension.get(0) instanceof JAXBElement) 
			{
				JAXBElement obj_jaxbValidationResultExtLsp = (JAXBElement)obj_messageExtension.get(0);
				if(obj_jaxbValidationResultExtLsp.getValue() instanceof ValidateResultExtLSPType	)
				{
					ValidateResultExtLSPType obj_validationResultExtLsp = (ValidateResultExtLSPType)obj_jaxbValidationResultExtLsp.getValue();
					if(obj_validationResultExtLsp.getEIDQuality() != null)
					{
						m_strCertificateQuality = obj_validationResultExtLsp.getEIDQuality().getCertificateQuality();
						m_strCspAssurance = obj_validationResultExtLsp.getEIDQuality().getCSPAssurance();
					}
					
					if(obj_validationResultExtLsp.getResponderDetails() != null)
					{
						m_strResponderConfigurationVersion = obj_validationResultExtLsp.getResponderDetails().getConfigurationVersion();
						m_strResponderName = obj_validationResultExtLsp.getResponderDetails().getInstanceName();
						m_strResponderURI = obj_validationResultExtLsp.getResponderDetails().getInstanceURI();
						// For example, a caching interval of PT5M is added to the current date and
						// yields 300000 milliseconds, stored as 300 seconds.
						if(obj_validationResultExtLsp.getResponderDetails().getOCSPCachingInterval() != null)
						{
							// The xs:duration is read as whole seconds.
							m_intOcspCacheInterval = (int) (obj_validationResultExtLsp.getResponderDetails().getOCSPCachingInterval().getTimeInMillis(new Date()) / 1000);
						}
					}

					if(obj_validationResultExtLsp.getValidationDetails() != null)
					{
						m_strValidationModel = obj_validationResultExtLsp.getValidationDetails().getValidateModel();
						m_strValidationScheme = obj_validationResultExtLsp.getValidationDetails().getValidateScheme();
						if(obj_validationResultExtLsp.getValidationDetails().getValidationTime() != null)
						{
							XMLGregorianCalendar obj_xmlGregorianCalender = obj_validationResultExtLsp.getValidationDetails().getValidationTime();
							m_dtValidationTime = obj_xmlGregorianCalender.toGregorianCalendar().getTime();
						}
						// Overwrites the default of true whenever ValidationDetails is present.
						m_boolOcspNoCache = obj_validationResultExtLsp.getValidationDetails().isOCSPNoCache();
						
						CertificateRevocationDetails obj_certificateRevocationDetails = obj_validationResultExtLsp.getValidationDetails().getCertificateRevocationDetails();
						// The revocation reason and time are independent: a reason can be recorded
						// while the time stays null if no time instant is given.
						if( obj_certificateRevocationDetails != null )
						{
							m_strRevocationReason = obj_certificateRevocationDetails.getRevocationReason();
							if(obj_certificateRevocationDetails.getRevocationTimeInstant() != null)
							{
								m_dtRevocationTime = obj_certificateRevocationDetails.getRevocationTimeInstant().toGregorianCalendar().getTime();
							}
						}
					}
					
					// Only the first error extension is used. The numeric code is taken from
					// characters 7 to 11 of the detail text; for example, a detail of
					// "abcdefg12345xyz" gives "12345" and an error code of 12345. A shorter or
					// non-numeric detail throws, and parse records that as a parse failure.
					if (obj_validationResultExtLsp.getErrorExtension() != null && obj_validationResultExtLsp.getErrorExtension().size() > 0 )
					{
						List obj_lstErrorExtension = obj_validationResultExtLsp.getErrorExtension();
						if( obj_lstErrorExtension.get(0) instanceof ErrorExtensionType)
						{
							ErrorExtensionType obj_errorExtensionType = (ErrorExtensionType)obj_lstErrorExtension.get(0);
							m_strErrorReason = obj_errorExtensionType.getReason();
							m_strErrorDetail = obj_errorExtensionType.getDetail();
							
							// get the error code as integer
							m_iErrorCode = Integer.parseInt(m_strErrorDetail.substring(7,12));
						}
					}
				} 
			}
		}
	}
	
	/**
	 * Expects a DOM Document. Everything, including a failed cast, ends up either in the parsed
	 * fields or in an error set through the superclass.
	 */
	@Override
	protected void parse(Object a_objDocument) 
	{
    	try 
    	{
    		m_objDocument = (Document)a_objDocument;
    		Element el = m_objDocument.getDocumentElement();

    		// The context covers the core XKMS package plus both extension packages, so the LSP
    		// extension and error types unmarshal as typed objects instead of plain DOM elements.
    		JAXBContext a_objJaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.xkms:com.dalvovia.adss.protocol.xkms.extensions:com.dalvovia.adss.protocol.xkms.peppol");
    		Unmarshaller obj_unmarshaller = a_objJaxbContext.createUnmarshaller();
    											
    		// The root element is copied into a document of its own before unmarshalling, so JAXB
    		// sees it as a standalone tree.
    		JAXBElement obj_jaxbValidateResultType = (JAXBElement)obj_unmarshaller.unmarshal(Util.createDocument(el));
    		ValidateResultType obj_validateResult = (ValidateResultType)obj_jaxbValidateResultType.getValue();
    		
			m_strResultMajor = obj_validateResult.getResultMajor();
			m_strResultMinor = obj_validateResult.getResultMinor();
				
			// Any ResultMajor value containing "Success" counts as success, whatever its namespace
			// prefix or URI. A null ResultMajor takes the error branch.
			if( m_strResultMajor != null && m_strResultMajor.contains("Success"))
			{
				parseValidateResult(obj_validateResult);
			}
			else 
			{
				List obj_messageExtension = obj_validateResult.getMessageExtension();
				if (obj_messageExtension != null && obj_messageExtension.size() > 0)
				{
					// Unlike the success path, this branch casts without checking the type first,
					// so an unexpected extension raises an exception that the catch below records
					// instead of this error.
					JAXBElement obj_jaxbValidationResultExtLsp = (JAXBElement)obj_messageExtension.get(0);
					
					ValidateResultExtLSPType obj_validationResultExtLsp = (ValidateResultExtLSPType)obj_jaxbValidationResultExtLsp.getValue();
					
					if (obj_validationResultExtLsp.getErrorExtension() != null && obj_validationResultExtLsp.getErrorExtension().size() > 0 )
					{
						List obj_lstErrorExtension = obj_validationResultExtLsp.getErrorExtension();
						if( obj_lstErrorExtension.get(0) instanceof ErrorExtensionType)
						{
							ErrorExtensionType obj_errorExtensionType = (ErrorExtensionType)obj_lstErrorExtension.get(0);
							m_strErrorReason = obj_errorExtensionType.getReason();
							m_strErrorDetail = obj_errorExtensionType.getDetail();
							
							// get the error code as integer
							m_iErrorCode = Integer.parseInt(m_strErrorDetail.substring(7,12));
						}
					}
				}
				
				// The error is set even when error-extension details were extracted, so callers
				// always see the major and minor result codes in the message.
				super.setError("Result Major : " + obj_validateResult.getResultMajor() + " Result Minor : " + obj_validateResult.getResultMinor(), null);
			}
		} 
    	catch (Exception ex) 
    	{
    		// This catch records failures from both branches, including those thrown by
    		// parseValidateResult and by the error-code extraction, along with the exception
    		// itself.
    		super.setError("Failed to parse XKMS response : " + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Returns the exact document given to parse rather than building new XML, so it reflects the
	 * received response, not the parsed fields.
	 */
	@Override
	protected Document toXML() throws Exception 
	{
		return m_objDocument;
	}
}
