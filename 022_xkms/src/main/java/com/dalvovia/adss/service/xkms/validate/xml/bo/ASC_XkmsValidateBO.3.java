package com.dalvovia.adss.service.xkms.validate.xml.bo;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import com.dalvovia.adss.protocol.digsig.KeyValueType;
import com.dalvovia.adss.protocol.digsig.RSAKeyValueType;
import com.dalvovia.adss.protocol.digsig.SPKIDataType;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.xkms.KeyBindingType;
import com.dalvovia.adss.protocol.xkms.OpaqueClientDataType;
import com.dalvovia.adss.protocol.xkms.StatusType;
import com.dalvovia.adss.protocol.xkms.UseKeyWithType;
import com.dalvovia.adss.protocol.xkms.ValidateResultType;
import com.dalvovia.adss.protocol.xkms.peppol.CertificateRevocationDetails;
import com.dalvovia.adss.protocol.xkms.peppol.EIDQualityType;
import com.dalvovia.adss.protocol.xkms.peppol.ErrorExtensionType;
import com.dalvovia.adss.protocol.xkms.peppol.ObjectFactory;
import com.dalvovia.adss.protocol.xkms.peppol.ResponderDetailsType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidateResultExtLSPType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidationDetailsType;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.constants.ASC_XkmsConstants;
import com.dalvovia.adss.service.xkms.validate.engine.bo.ASC_ValidationEngineBO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateResultVO;
import com.dalvovia.adss.service.xkms.vo.ASC_XkmsProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.security.rsa.RSAPublicKey;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

 public class ASC_XkmsValidateBO
{
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	
	/**
	 * Builds the XKMS ValidateResult from the engine's result VO. ResultMajor, ResultMinor,
	 * RequestId, Service and OpaqueClientData are always considered. The KeyBinding and the LSP
	 * message extension are attached only when a certificate validator response is present;
	 * otherwise the result carries neither. Side effect: the certificate status is written back
	 * into a_objValidateResultVO.
	 */
	private ValidateResultType getValidateResultType( ASC_ValidateResultVO a_objValidateResultVO, String a_strID)
	{
		ASC_ValidationEngineBO obj_validationEngineBO = new ASC_ValidationEngineBO();
		
		List<String> obj_listValidReason = new ArrayList<String>();
		List<String> obj_listInvalidReason = new ArrayList<String>();
		List<String> obj_listIndeterminateReason = new ArrayList<String>();
				
		// create validate result type from XKMS namespace
		ValidateResultType obj_validateResultType = new ValidateResultType();		
		
		// set response ID
		obj_validateResultType.setId( a_strID );

		// get request ID
		if( a_objValidateResultVO.getRequestID() != null)
		{
			// set it in response result type
			obj_validateResultType.setRequestId( a_objValidateResultVO.getRequestID() );			
		}
		
		// get service
		if( a_objValidateResultVO.getService() != null)
		{
			// set it in response result type
			obj_validateResultType.setService( a_objValidateResultVO.getService() );			
		}
		
		byte[] a_bytSPKI = null;
		
		// check certificate validation status
		ASC_CertificateValidityVO obj_certValidityVO = null;
		
		if( a_objValidateResultVO.getCertificateValidatorResponseVO() != null &&
			a_objValidateResultVO.getCertificateValidatorResponseVO().getCertPathValidationDetail() != null &&
			a_objValidateResultVO.getCertificateValidatorResponseVO().getCertPathValidationDetail().size() > 0 )
		{
			// Index 0 of the path validation detail is treated as the end-entity certificate, here
			// and in the RespondWith handling below.
			obj_certValidityVO = a_objValidateResultVO.getCertificateValidatorResponseVO().getCertPathValidationDetail().get(0);
		}

		String str_certStatus = null;
		if( obj_certValidityVO != null && obj_certValidityVO.getCertStatusOK() != null )
		{
			str_certStatus = obj_certValidityVO.getCertStatusOK().getResultMajor();	
		}
		
		// An indeterminate end-entity status takes priority over the overall boolean status and
		// yields Receiver with the trust-violation minor. Any ResultMajor chosen here can still be
		// replaced by Success when the validator status is true further down.
		if( str_certStatus != null && str_certStatus.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:indetermined") )
		{
			obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_RECEIVER );
			obj_validateResultType.setResultMinor( ASC_XkmsConstants.RESULT_MINOR_TRUST_VOILATION );
		}
		else
		{
			// get response status
			boolean b_AllValid = a_objValidateResultVO.getStatus();
			
			// check if status is true
			if( b_AllValid )
			{
				obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_SUCCESS );				
			}
			else
			{
				obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_SENDER );
				obj_validateResultType.setResultMinor( ASC_XkmsConstants.RESULT_MINOR_FAILURE );
			}
		}

		List<String> lst_supportedRespondWithItems = new ArrayList<String>();
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_X509CRL );		
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_EID );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_KEYNAME );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_KEYVALUE );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_OCSP_NO_CACHE );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_SPKI );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_VALIDATION_DETAILS );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_X509CERT );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_X509CHAIN );
		
		ArrayList<String> obj_lstRequiredRespondWith = a_objValidateResultVO.getRespondWith();
		
		// getRespondWith() must return a non-null list here, because it is iterated without a
		// check.
		for( int i = 0; i < obj_lstRequiredRespondWith.size(); i++)
		{
			// The first unsupported RespondWith value sets the OptionalElementNotSupported minor,
			// overwriting any minor set above, such as Failure or the trust violation. Later
			// values are not examined.
			if( !lst_supportedRespondWithItems.contains( obj_lstRequiredRespondWith.get( i) ) )
			{								
				obj_validateResultType.setResultMinor( ASC_XkmsConstants.RESULT_MINOR_OPTION_ELEMENT_NOT_SUPPORTED );
				break;
			}
		}
		
		// set object for opaque client data type
		if( a_objValidateResultVO.getOpaqueClientData() != null)
		{
			OpaqueClientDataType obj_opaqueClientDataType = new OpaqueClientDataType();
		
			// The whole opaque data is added as one entry, even when it is longer than the limit
			// checked below.
			obj_opaqueClientDataType.getOpaqueData().add( a_objValidateResultVO.getOpaqueClientData() ); 
					
			obj_validateResultType.setOpaqueClientData( obj_opaqueClientDataType );
		}
		
		// key binding
		KeyBindingType obj_keyBindingType = new KeyBindingType();
		
		ValidateResultExtLSPType obj_validationResultExtLsp = new ValidateResultExtLSPType();
		 
		ErrorExtensionType obj_errExtensionType = new ErrorExtensionType();
		
		// add error extension if opaque client dta is longer than 256 bytes
		if( a_objValidateResultVO.getOpaqueClientData() != null && a_objValidateResultVO.getOpaqueClientData().length > 256 )
		{			
			obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#OpaqueClientDataTooLong");
			obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
		}

		// add quality extension
		if( a_objValidateResultVO.getQualityOK() != null && a_objValidateResultVO.getQualityOK().equalsIgnoreCase("TRUE") )
		{
			m_objLogManager.logDebug("Adding quality extension in response");
			EIDQualityType obj_eidQualityType = new EIDQualityType();			
			obj_eidQualityType.setCertificateQuality( a_objValidateResultVO.getCaCertificateQuality() );
	
			// get CSP assurance
			obj_eidQualityType.setCSPAssurance( a_objValidateResultVO.getCaIndependentAssuranceLevel() );
				
			obj_validationResultExtLsp.setEIDQuality( obj_eidQualityType );
		}
		
		ResponderDetailsType obj_responderDetailType = new ResponderDetailsType(); 
		
		// When no profile is found for the id, ConfigurationVersion is left unset.
		ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap.getXkmsProfile( a_objValidateResultVO.getProfileId() );		
		  
		if( obj_xkmsProfile != null )
		{
			String strConfigurationID = obj_xkmsProfile.getConfigurationId();			
			m_objLogManager.logDebug("Configuration Id : " + strConfigurationID);

			obj_responderDetailType.setConfigurationVersion( strConfigurationID );			
		}
		
		// Failure to load the signing information is only logged, and InstanceName is then left
		// unset.
		try
		{
			// load the response signing information
			Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();
			
			// load signing certificate from hashtable
			X509Certificate[] obj_responseSigningCert =( X509Certificate[]) obj_htResponseSigningInfo.get( "Certificates" );
			
			if( obj_responseSigningCert != null)
			{
				// arrange the signing certificate chain 
				obj_responseSigningCert = Util.arrangeCertificateChain( obj_responseSigningCert, false );
				
				// After arranging, the first certificate's subject DN is used as the responder
				// instance name.
				String strInstanceName = obj_responseSigningCert[0].getSubjectDN().toString(); 				
				m_objLogManager.logDebug("Instance name : " + strInstanceName);
				
				obj_responderDetailType.setInstanceName( strInstanceName );			
			}
		}
		catch( Exception ex)
		{
			m_objLogManager.logException( ex.getMessage(), ex);
		}
		
		if( a_objValidateResultVO.getService() != null)
		{
			obj_responderDetailType.setInstanceURI( a_objValidateResultVO.getService() );			
		}
		
		try
		{
			// A zero-length duration, so the reported OCSP caching interval is always 0. A
			// DatatypeFactory failure is only logged, and the interval is then left unset.
			Duration obj_dur = DatatypeFactory.newInstance().newDuration(0L);
			obj_responderDetailType.setOCSPCachingInterval( obj_dur );
		}
		catch( DatatypeConfigurationException ex)
		{
			m_objLogManager.logException( ex.getMessage(), ex);
		}
		
		obj_validationResultExtLsp.setResponderDetails( obj_responderDetailType );
				
		if( a_objValidateResultVO != null && a_objValidateResultVO.getErrorCode() != null && a_objValidateResultVO.getErrorCode().equals("46035") )
		{
			obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongTimeInstant");
			obj_errExtensionType.setDetail( a_objValidateResultVO.getErrorMessage() );
			obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
		}
		// get certificate validation details
		ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO = a_objValidateResultVO.getCertificateValidatorResponseVO();
		
		if( obj_certificateValidatorResponseVO != null)
		{
			// Stops the generic Unknown reason from being added when UnknownCA has already been
			// added for an untrusted chain.
			boolean b_isErrExtensionAdded = false;// added to aviod duplicate addition of errExtiontoin again
			// get trust status 
			if( obj_certificateValidatorResponseVO.getTrustedCertificateChain() != null )
			{
				obj_listValidReason.add( ASC_XkmsConstants.REASON_ISSUER_TRUST );
			}						
			else 
			{	
				if( obj_certificateValidatorResponseVO.getUntrustedCertificateChain() != null)
				{
					obj_listInvalidReason.add( ASC_XkmsConstants.REASON_ISSUER_TRUST );					
					
					obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#UnknownCA");
					obj_errExtensionType.setDetail( obj_certificateValidatorResponseVO.getErrorMessage() );
					obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
					b_isErrExtensionAdded = true;
				}
			}

			// A true validator status forces Success, whatever ResultMajor was chosen earlier from
			// the certificate status or the VO status.
			if( obj_certificateValidatorResponseVO.getStatus() )
			{
				obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_SUCCESS );	
			}
			else
			{
				// check if major and minor are not set then set it
				if( obj_validateResultType.getResultMajor() == null)
				{
					obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_SENDER );	
				}								

				// Because && binds tighter than ||, this is true when the validator error code
				// contains the future-date code or 84003, or when the end-entity error code does.
				// contains is a substring test, so a code string such as "184003" also matches.
				// This WrongTimeInstant branch takes precedence over the 46035 branch and over the
				// generic Unknown reason below.
				if( (obj_certificateValidatorResponseVO.getErrorCode() != null) && ( obj_certificateValidatorResponseVO.getErrorCode().contains( "" + ASC_StatusManager.FUTURE_DATE_ERROR) || obj_certificateValidatorResponseVO.getErrorCode().contains("84003")) || 
						( obj_certValidityVO  != null ) && ( ( obj_certValidityVO.getErrorCode() != null ) && (obj_certValidityVO.getErrorCode().contains( "" + ASC_StatusManager.FUTURE_DATE_ERROR) || obj_certValidityVO.getErrorCode().contains("84003") ) ) )
				{				
					obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongTimeInstant");
					obj_errExtensionType.setDetail( obj_certificateValidatorResponseVO.getErrorMessage() );
					obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
				}
				else if( a_objValidateResultVO != null && a_objValidateResultVO.getErrorCode() != null && a_objValidateResultVO.getErrorCode().equals("46035") )
				{
					obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongTimeInstant");
					obj_errExtensionType.setDetail( a_objValidateResultVO.getErrorMessage() );
					obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
				}
								
				// check if already added then dont add it again
				else if( !b_isErrExtensionAdded )
				{					
					obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#Unknown");
					obj_errExtensionType.setDetail( obj_certificateValidatorResponseVO.getErrorMessage() );
					obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
				}				
			}
			
			// certificate path validation details
			List<ASC_CertificateValidityVO> obj_listCertValidityVO =  obj_certificateValidatorResponseVO.getCertPathValidationDetail();
			
			if( obj_listCertValidityVO != null && obj_listCertValidityVO.size() > 0)
			{
								
				boolean b_signatureVerified = false;
				boolean b_CertPeriodValid = false;
				boolean b_CertStatusGood = false;
				
				// certificate status: 1 valid, 2 invalid, 3 indeterminate
				int i_certStatus = 0;
					
				ASC_CertificateValidityVO obj_certificateValidityVO = null;
				
				// The walk starts at the end entity and stops at the first certificate where any
				// of the three flags is false. The flags therefore describe that certificate, or
				// the last one when every certificate passes. All flags start false, and a missing
				// OK element keeps the previous value, so an end entity without ValidityPeriodOK
				// breaks out on the first pass. Example: the end entity passes all three checks
				// and its issuer has an invalid status, so the loop stops at the issuer and
				// RevocationStatus becomes an invalid reason.
				for( int i = 0; i < obj_listCertValidityVO.size(); i++)
				{
					obj_certificateValidityVO = obj_listCertValidityVO.get( i );
											
					// check certificate status
					if( obj_certificateValidityVO.getCertStatusOK() != null)
					{
						// The ResultMajor of a present CertStatusOK must be non-null, because it
						// is compared without a check.
						if( obj_certificateValidityVO.getCertStatusOK().getResultMajor().equalsIgnoreCase( "urn:oasis:names:tc:dss:1.0:detail:valid" ) )
						{
							b_CertStatusGood = true;
							
							i_certStatus = 1;
						}
						else if( obj_certificateValidityVO.getCertStatusOK().getResultMajor().equalsIgnoreCase( "urn:oasis:names:tc:dss:1.0:detail:invalid" ) )
						{
							b_CertStatusGood = false;
							i_certStatus = 2;
						}
						else
						{
							b_CertStatusGood = false;
							i_certStatus = 3;
						}
					}
									
					// check if validity peiod present then set the value
					if( obj_certificateValidityVO.getValidityPeriodOK() != null )
					{
						// The validity period and signature results are compared case-sensitively,
						// while the certificate status above ignores case.
						if( obj_certificateValidityVO.getValidityPeriodOK().getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid") )
						{
							b_CertPeriodValid = true;
						}
						else
						{
							b_CertPeriodValid = false;
						}							
					}
					
					// check signature verification status
					if( obj_certificateValidityVO.getSignatureOK() != null)
					{
						if( obj_certificateValidityVO.getSignatureOK().getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid") )
						{
							b_signatureVerified = true;
						}
						else
						{
							b_signatureVerified = false;
						}							
					}	
					
					if(  (!b_CertStatusGood || !b_CertPeriodValid || !b_signatureVerified ) )										
					{							
						break;
					}
					
				} // endfor				

				
				// check now that any one is false then set invalid status
				if( b_CertStatusGood ) 
				{
					obj_listValidReason.add( ASC_XkmsConstants.REASON_REVOCATION_STATUS );
				}
				else
				{	
					// When no examined certificate carried CertStatusOK, i_certStatus stays 0 and
					// no RevocationStatus reason of any kind is added.
					if( i_certStatus == 2)
					{
						obj_listInvalidReason.add( ASC_XkmsConstants.REASON_REVOCATION_STATUS );
					}
					else if( i_certStatus == 3 )
					{
						obj_listIndeterminateReason.add( ASC_XkmsConstants.REASON_REVOCATION_STATUS );
					}
				}
				
				// check now that any one is false then set invalid status
				if( b_CertPeriodValid ) 
				{
					obj_listValidReason.add( ASC_XkmsConstants.REASON_VALIDITY_INTERVAL );
				}
				else
				{
					obj_listInvalidReason.add( ASC_XkmsConstants.REASON_VALIDITY_INTERVAL );
				}
				
				// check now that any one is false then set invalid status
				if( b_signatureVerified ) 
				{
					obj_listValidReason.add( ASC_XkmsConstants.REASON_SIGNATURE );
				}
				else
				{
					obj_listInvalidReason.add( ASC_XkmsConstants.REASON_SIGNATURE );
				}
			}
			
			boolean b_invalidReasonExist = false;
			boolean b_indeterminentReasonExist = false;
			
			StatusType obj_statusType = new StatusType();
			// add valid reason
			if( obj_listValidReason != null && obj_listValidReason.size() > 0)
			{
				for( int i = 0; i < obj_listValidReason.size(); i++)
				{
					obj_statusType.getValidReason().add( obj_listValidReason.get( i) );
				}
			}

			if( obj_listInvalidReason != null && obj_listInvalidReason.size() > 0)
			{
				b_invalidReasonExist = true;
				for( int i = 0; i < obj_listInvalidReason.size(); i++)
				{
					obj_statusType.getInvalidReason().add( obj_listInvalidReason.get( i) );
				}
			}
			
			if( obj_listIndeterminateReason != null && obj_listIndeterminateReason.size() > 0)
			{
				b_indeterminentReasonExist = true;
				for( int i = 0; i < obj_listIndeterminateReason.size(); i++)
				{
					obj_statusType.getIndeterminateReason().add( obj_listIndeterminateReason.get( i) );
				}
			}
			
			// set value
			if( b_invalidReasonExist )
			{
				obj_statusType.setStatusValue( ASC_XkmsConstants.STATUS_INVALID );
				
				// set certificate status
				a_objValidateResultVO.setCertStatus( ASC_XkmsConstants.STATUS_INVALID );
			}
			else if( b_indeterminentReasonExist )
			{
				obj_statusType.setStatusValue( ASC_XkmsConstants.STATUS_INDETERMINATE );
				
				// set certificate status
				a_objValidateResultVO.setCertStatus( ASC_XkmsConstants.STATUS_INDETERMINATE );
			}
			else
			{
				obj_statusType.setStatusValue( ASC_XkmsConstants.STATUS_VALID );
				
				// set certificate status
				a_objValidateResultVO.setCertStatus( ASC_XkmsConstants.STATUS_VALID );
			}
			
			obj_keyBindingType.setStatus( obj_statusType );
		}

		X509Certificate[] obj_certChain = null;
		
		// The trusted chain is preferred over the untrusted one. Element 0 of the chosen chain is
		// dereferenced for KeyName, KeyValue, SPKI, the default certificate, key usage and
		// UseKeyWith, so a non-empty chain must be present whenever those are reached.
		if( obj_certificateValidatorResponseVO != null)
		{
			if( obj_certificateValidatorResponseVO.getTrustedCertificateChain() != null)
			{
				obj_certChain = obj_certificateValidatorResponseVO.getTrustedCertificateChain();
			}
			else
			{
				obj_certChain = obj_certificateValidatorResponseVO.getUntrustedCertificateChain();
			}
			
			ArrayList<String> obj_lstRespondWith = a_objValidateResultVO.getRespondWith();
			
			if( obj_lstRespondWith != null && obj_lstRespondWith.size() > 0)
			{
				m_objLogManager.logDebug("Adding required respond with in response");
				KeyInfoType obj_keyInfoType = new KeyInfoType();
								
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_KEYNAME ) )
				{
					m_objLogManager.logDebug("Adding key name respondWith in response");
					JAXBElement obj_jaxbEleKeyName = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createKeyName( obj_certChain[0].getSubjectDN().toString() );
					
					obj_keyInfoType.getContent().add( obj_jaxbEleKeyName );  
				}
				
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_KEYVALUE) )
				{
					m_objLogManager.logDebug("Adding key value respondWith in response");
					byte[] obj_byteArrKeyValue = obj_certChain[ 0 ].getPublicKey().getEncoded();
					 
					// convert it to RSA public key
					try
					{
						// Any exception while building the RSA key value is logged, and KeyValue
						// is then left out while the other KeyInfo items are still added.
						RSAPublicKey obj_publicKey = (RSAPublicKey) RSAPublicKey.getPublicKey(obj_byteArrKeyValue );
						
						// build RSA key value from the public key
						RSAKeyValueType obj_rsaKeyValueType = new RSAKeyValueType();
						// BigInteger.toByteArray returns two's-complement bytes with a sign byte
						// when the top bit is set. Example: exponent 65537 becomes the 3 bytes 01
						// 00 01, and a 2048-bit modulus with its top bit set becomes 257 bytes.
						obj_rsaKeyValueType.setExponent( obj_publicKey.getPublicExponent().toByteArray() );
						obj_rsaKeyValueType.setModulus( obj_publicKey.getModulus().toByteArray() );
						
						JAXBElement<RSAKeyValueType> obj_jaxbEleRsaKeyValue = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createRSAKeyValue( obj_rsaKeyValueType );
						
						KeyValueType obj_keyValueType = new KeyValueType();
						obj_keyValueType.getContent().add(obj_jaxbEleRsaKeyValue);
					
						JAXBElement obj_jaxbEleKeyValue = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createKeyValue( obj_keyValueType );
						
						obj_keyInfoType.getContent().add( obj_jaxbEleKeyValue );
					}
					catch( Exception ex)
					{
						// print the exception
						m_objLogManager.logException( ex.getMessage(), ex);
					}
				}				
				
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_SPKI) )
				{

					// The SPKI element is added only when an identifier can be derived from the
					// first certificate of the chain.
					a_bytSPKI = getSubjectPublicKeyIdentifier( obj_certChain[ 0 ] ); 
					
					if( a_bytSPKI != null)
					{
						m_objLogManager.logDebug("Adding SPKI respondWith in response");
						JAXBElement<byte[]> obj_jaxbEleSPKISexp = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createSPKIDataTypeSPKISexp( a_objValidateResultVO.getSubjectPublicKeyIdentifier() );
						
						SPKIDataType obj_spkiDataType = new SPKIDataType();
						obj_spkiDataType.getSPKISexpAndAny().add( obj_jaxbEleSPKISexp );
											
						JAXBElement obj_jaxbEleSpkiData = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createSPKIData( obj_spkiDataType );
						
						obj_keyInfoType.getContent().add( obj_jaxbEleSpkiData );									
					}
				}
				
				// get certificate chain
				List<ASC_CertificateValidityVO> obj_listCertChainValidity = obj_certificateValidatorResponseVO.getCertPathValidationDetail();
				
				if( obj_listCertChainValidity != null && obj_listCertChainValidity.size() > 0)
				{
					// get certificate validity for end entity
					ASC_CertificateValidityVO obj_certValidityVoEE = obj_listCertChainValidity.get( 0 );
					
					// add end entity certificate only if respond with does not contain X509CHAIN
					if( !obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_X509CHAIN) )
					{
						try
						{
							X509DataType obj_x509DataType = new X509DataType();
							
							if( obj_certValidityVoEE.getCert() != null)
							{
								m_objLogManager.logDebug("Adding certificate respondWith in response");
								JAXBElement<byte[]> obj_x509Certificate = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate( obj_certValidityVoEE.getCert().getEncoded() );

								obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509Certificate );
							}													
							
							if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_X509CRL ) )
							{
								if( obj_certValidityVoEE.getRevocationSource() != null && obj_certValidityVoEE.getRevocationSource().equals( "CRL" ) && obj_certValidityVoEE.getCrlValidity() != null)
								{
									byte[] obj_byteArrCRL = obj_certValidityVoEE.getCrlValidity().getCRL();
	
									if( obj_byteArrCRL != null)
									{
										m_objLogManager.logDebug("Adding CRL respondWith in response");
										JAXBElement<byte[]> obj_x509CRL = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509CRL( obj_byteArrCRL );								
										obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509CRL );
									}
								}																							
								
								if( obj_certValidityVoEE.getRevocationSource() != null && obj_certValidityVoEE.getRevocationSource().equals( "OCSP" ) && obj_certValidityVoEE.getOcspValidity() != null && obj_certValidityVoEE.getOcspValidity().getOcspValue() != null)
								{
									m_objLogManager.logDebug("Adding OCSP respondwith in response");
									
									// The OCSP response is carried as a DOM element with a fixed
									// ns6 prefix. Each element is created in its own new document.
									Document obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
									Element obj_ocspElement = obj_doc.createElementNS( "http://www.dalvovia.com/products/adss/protocol/xkms", "ns6:OCSP" );
									obj_ocspElement.setTextContent( ASC_Util.encode( obj_certValidityVoEE.getOcspValidity().getOcspValue() ) );
									
									obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_ocspElement );									
								}
							}
							else if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_OCSP ) )	
							{
								if( obj_certValidityVoEE.getRevocationSource() != null && obj_certValidityVoEE.getRevocationSource().equals( "OCSP" ) && obj_certValidityVoEE.getOcspValidity() != null && obj_certValidityVoEE.getOcspValidity().getOcspValue() != null)
								{
									m_objLogManager.logDebug("Adding OCSP respondwith in response");
									
									Document obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
									Element obj_ocspElement = obj_doc.createElementNS( "http://www.dalvovia.com/products/adss/protocol/xkms", "ns6:OCSP" );
									obj_ocspElement.setTextContent( ASC_Util.encode( obj_certValidityVoEE.getOcspValidity().getOcspValue() ) );
									
									obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_ocspElement );									
								}
							}
														
							// add certificate to key info
							JAXBElement<X509DataType> obj_jaxbEleX509Data = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509Data( obj_x509DataType );
						
							obj_keyInfoType.getContent().add( obj_jaxbEleX509Data );   
						}
						catch( Exception ex)
						{
							// print the exception
							m_objLogManager.logException( ex.getMessage(), ex);
						}
					}
					else 
					{										
						if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_X509CHAIN ) )
						{						
							m_objLogManager.logDebug("Adding certificate chain respondwithin response");
							// add the whole chain	
							X509DataType obj_x509DataType = null;
							
							boolean b_addRootCA = true;
							
							// a temp object for certvalidityVo
							ASC_CertificateValidityVO obj_certValidityVO_temp = null;
							
							// add each certificate in key info
							for( int i = 0; i < obj_listCertChainValidity.size(); i++ )
							{
								obj_certValidityVO_temp = obj_listCertChainValidity.get( i );
								
								try 
								{
									obj_x509DataType = new X509DataType();
																	
									if( obj_certValidityVO_temp.getCert() != null)
									{
										JAXBElement<byte[]> obj_x509Certificate = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate( obj_certValidityVO_temp.getCert().getEncoded() );
										obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509Certificate );
										
										if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_X509CRL ) )
										{
											if( obj_certValidityVO_temp.getRevocationSource() != null && obj_certValidityVO_temp.getRevocationSource().equals( "CRL" ) && obj_certValidityVO_temp.getCrlValidity() != null && obj_certValidityVO_temp.getCrlValidity().getCRL() != null)
											{
												JAXBElement<byte[]> obj_x509CRL = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509CRL( obj_certValidityVO_temp.getCrlValidity().getCRL());								
												obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509CRL );
											}	
											
											if( obj_certValidityVO_temp.getRevocationSource() != null && obj_certValidityVO_temp.getRevocationSource().equals( "OCSP" ) && obj_certValidityVO_temp.getOcspValidity() != null && obj_certValidityVO_temp.getOcspValidity().getOcspValue() != null)
											{
												Document obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
												
												Element obj_ocspElement = obj_doc.createElementNS( "http://www.dalvovia.com/products/adss/protocol/xkms", "ns6:OCSP" );
												obj_ocspElement.setTextContent( ASC_Util.encode( obj_certValidityVO_temp.getOcspValidity().getOcspValue() ) );
												obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_ocspElement );									
											}
										}										
										else if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_OCSP ) )
										{
											// OCSP will be present for end-entity only
											if( i == 0)
											{
												if( obj_certValidityVoEE.getRevocationSource() != null && obj_certValidityVoEE.getRevocationSource().equals( "OCSP" ) && obj_certValidityVoEE.getOcspValidity() != null && obj_certValidityVoEE.getOcspValidity().getOcspValue() != null)
												{
													m_objLogManager.logDebug("Adding OCSP respondwith in response");
													
													Document obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
													
													Element obj_ocspElement = obj_doc.createElementNS( "http://www.dalvovia.com/products/adss/protocol/xkms", "ns6:OCSP" );
													obj_ocspElement.setTextContent( ASC_Util.encode(obj_certValidityVoEE.getOcspValidity().getOcspValue()) );
													obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_ocspElement );									
												}
											}												
										}
										
										// add certificate to key info
										JAXBElement<X509DataType> obj_jaxbEleX509Data = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509Data( obj_x509DataType );
									
										obj_keyInfoType.getContent().add( obj_jaxbEleX509Data );   
									}
									else
									{
										b_addRootCA = false;
									}
								} 
								catch( Exception ex)
								{
									// dont add root certificate
									b_addRootCA = false;
									
									// print the exception
									m_objLogManager.logException( ex.getMessage(), ex);
								}	
							}					
						}
					}					
				}
				
				// set back keyInfo element
				obj_keyBindingType.setKeyInfo( obj_keyInfoType );

				// check if validation details needs to be added
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_VALIDATION_DETAILS ) )
				{
					m_objLogManager.logDebug("Adding validation details respondwith in response");
					
					ValidationDetailsType obj_validationDetails = new ValidationDetailsType();
					
					// set OCSPNoCache
					obj_validationDetails.setOCSPNoCache( true );
					
					// set validation model
					obj_validationDetails.setValidateModel( ASC_XkmsConstants.VALIDATION_MODEL );
															
					if( obj_listCertChainValidity != null && obj_listCertChainValidity.size() > 0)
					{
						// get certificate validity for end entity
						ASC_CertificateValidityVO obj_certValidityVoEE = obj_listCertChainValidity.get( 0 );
						
						if( obj_certValidityVoEE != null && obj_certValidityVoEE.getRevocationSource() != null)
						{
							m_objLogManager.logDebug("Revocation source :"+obj_certValidityVoEE.getRevocationSource());
							// The revocation source is matched ignoring case here, but with exact
							// equals in the KeyInfo building above. Any other source leaves the
							// validation scheme unset.
							if( obj_certValidityVoEE.getRevocationSource().equalsIgnoreCase( "CRL" ) )
							{								
								obj_validationDetails.setValidateScheme( ASC_XkmsConstants.VALIDATION_SCHEME_CRL );
							}
							else if( obj_certValidityVoEE.getRevocationSource().equalsIgnoreCase( "OCSP" ) )
							{
								obj_validationDetails.setValidateScheme( ASC_XkmsConstants.VALIDATION_SCHEME_OCSP );	
							}
						}
						
						// check if certificate was revoked then add certificate revocation details
						if( obj_certValidityVoEE.getCertStatusOK() != null && obj_certValidityVoEE.getCertStatusOK().getResultMajor().equalsIgnoreCase( "urn:oasis:names:tc:dss:1.0:detail:invalid" ) && ( obj_certValidityVoEE.getRevocationDate() != null || obj_certValidityVoEE.getRevocationReasonCode() != null ) )
						{									
							// create certificate revocation details
							CertificateRevocationDetails obj_certRevocationDetail = new CertificateRevocationDetails();
							
							if( obj_certValidityVoEE.getRevocationReasonCode() != null)
							{
								obj_certRevocationDetail.setRevocationReason( obj_certValidityVoEE.getRevocationReasonCode() );
								m_objLogManager.logDebug("Revocation reason :"+obj_certValidityVoEE.getRevocationReason());
							}
							// check if revocation date is not null then set the revocation date							
							if( obj_certValidityVoEE.getRevocationDate() != null)
							{
								try
								{
									m_objLogManager.logDebug("Revocation date :"+obj_certValidityVoEE.getRevocationDate());
									// convert revocation date to XML calendar
									XMLGregorianCalendar obj_xmlGregorianCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar();
									
									// GregorianCalendar uses the JVM default time zone, and no
									// time zone is set on the XML calendar, so the instant is
									// emitted as local wall-clock time without an offset.
									Calendar obj_cal = new GregorianCalendar();
									
									obj_cal.setTime( obj_certValidityVoEE.getRevocationDate() );
									obj_xmlGregorianCalender.setDay( obj_cal.get( Calendar.DATE ) );
									
									// add 1 in get month because january start from 0
									obj_xmlGregorianCalender.setMonth( obj_cal.get( Calendar.MONTH ) + 1 );
									obj_xmlGregorianCalender.setYear( obj_cal.get( Calendar.YEAR ) );									
									obj_xmlGregorianCalender.setHour( obj_cal.get( Calendar.HOUR_OF_DAY ) );
									obj_xmlGregorianCalender.setMinute( obj_cal.get( Calendar.MINUTE ) );
									obj_xmlGregorianCalender.setSecond( obj_cal.get( Calendar.SECOND ) );
									obj_xmlGregorianCalender.setMillisecond( obj_cal.get( Calendar.MILLISECOND ) );									
									
									// add revocation tiem instant
									obj_certRevocationDetail.setRevocationTimeInstant( obj_xmlGregorianCalender );
								}
								catch( Exception ex)
								{
									// print the exception
									m_objLogManager.logException( ex.getMessage(), ex);
								}
							}						
							
							obj_validationDetails.setCertificateRevocationDetails( obj_certRevocationDetail );
						}
					}
					
					if( a_objValidateResultVO.getValidationTime() != null)
					{
						try 
						{
							m_objLogManager.logDebug("Validation Time :"+a_objValidateResultVO.getValidationTime());
							// convert validation time to XML calendar
							XMLGregorianCalendar obj_xmlCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar();
							
							// Same conversion as for the revocation date: default time zone, no
							// offset emitted, month shifted by one.
							Calendar obj_cal = new GregorianCalendar();													
							obj_cal.setTime( a_objValidateResultVO.getValidationTime() );
							
							obj_xmlCalender.setDay( obj_cal.get( Calendar.DATE ) );
														
							// add 1 in get month because january start from 0
							obj_xmlCalender.setMonth( obj_cal.get( Calendar.MONTH ) + 1 );
							obj_xmlCalender.setYear( obj_cal.get( Calendar.YEAR ) );									
							obj_xmlCalender.setHour( obj_cal.get( Calendar.HOUR_OF_DAY ) );
							obj_xmlCalender.setMinute( obj_cal.get( Calendar.MINUTE ) );
							obj_xmlCalender.setSecond( obj_cal.get( Calendar.SECOND ) );
							obj_xmlCalender.setMillisecond( obj_cal.get( Calendar.MILLISECOND ) );									
								
							// add validation time
							obj_validationDetails.setValidationTime( obj_xmlCalender );
						}
						catch( DatatypeConfigurationException ex)
						{
							// print the exception
							m_objLogManager.logException( ex.getMessage(), ex);
						}
					}
					
					obj_validationResultExtLsp.setValidationDetails( obj_validationDetails );
				}
				
				// check if OCSP should not be cached
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_OCSP_NO_CACHE ) )
				{
					m_objLogManager.logDebug("adding OCSP no cache respondWith in response");					
				}
			}
			else
			{
				// add end entity certificate as default
				try 
				{
					m_objLogManager.logDebug("adding certificate as default respondWith");					
					
					// initialize key info type
					KeyInfoType obj_keyInfoType = new KeyInfoType();
					
					X509DataType obj_x509DataType = new X509DataType();
																						
					if( obj_certChain[0] != null)
					{
						JAXBElement<byte[]> obj_x509Certificate = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate( obj_certChain[0].getEncoded() );
						obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509Certificate );
						
						// add certificate to key info
						JAXBElement<X509DataType> obj_jaxbEleX509Data = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509Data( obj_x509DataType );
					
						obj_keyInfoType.getContent().add( obj_jaxbEleX509Data );   
						
						// set back keyInfo element
						obj_keyBindingType.setKeyInfo( obj_keyInfoType );
					}
				} 
				catch( Exception ex)
				{
					// print the exception
					m_objLogManager.logException( ex.getMessage(), ex);
				}	
			}
			
			// verify key usage and add response
			ArrayList<String> obj_arrLstKeyUsage = a_objValidateResultVO.getKeyUsage();
			
			// Requested key usages are echoed only when the first certificate of the chain
			// supports them. Unknown values are logged and dropped. When none are requested, every
			// supported usage is reported.
			if( obj_arrLstKeyUsage != null && obj_arrLstKeyUsage.size() > 0)
			{
				for( int i = 0; i < obj_arrLstKeyUsage.size(); i++)
				{
					String strKeyUsage = obj_arrLstKeyUsage.get( i );
					
					if( strKeyUsage.equals( ASC_XkmsConstants.KEYUSAGE_SIGNATURE) )
					{
						if( obj_validationEngineBO.isSignatureKeyUsagePresent( obj_certChain[0] ) )
						{
							obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_SIGNATURE );
						}						
					}
					else if( strKeyUsage.equals( ASC_XkmsConstants.KEYUSAGE_ENCRYPTION) )
					{
						if( obj_validationEngineBO.isEncryptionKeyUsagePresent( obj_certChain[0] ) )
						{
							obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_ENCRYPTION );
						}						
					}
					else if( strKeyUsage.equals( ASC_XkmsConstants.KEYUSAGE_EXCHANGE) )
					{
						if( obj_validationEngineBO.isExchangeKeyUsagePresent( obj_certChain[0] ) )
						{
							obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_EXCHANGE );
						}						
					}
					else
					{
						m_objLogManager.logDebug("Invalid key usage option");
					}
				}
			}
			else
			{
				m_objLogManager.logDebug("No key usage specified in request, returning all key usages");
					
				if( obj_validationEngineBO.isSignatureKeyUsagePresent( obj_certChain[0] ) )
				{
					obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_SIGNATURE );
				}
					
				if( obj_validationEngineBO.isEncryptionKeyUsagePresent( obj_certChain[0] ) )
				{
					obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_ENCRYPTION );
				}
					
				if( obj_validationEngineBO.isExchangeKeyUsagePresent( obj_certChain[0] ) )
				{
					obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_EXCHANGE );
				}
			}		
			
			// verify use key with and add response
			Properties obj_propUseKeyWith = a_objValidateResultVO.getUseKeyWith();
			
			// Only these four applications are checked. Each is echoed with its requested
			// identifier only when the certificate matches it, and any other key in the properties
			// is ignored.
			if( obj_propUseKeyWith != null && obj_propUseKeyWith.size() > 0)
			{
				UseKeyWithType obj_useKeyWithType = null; 
				
				if( obj_propUseKeyWith.containsKey( ASC_XkmsConstants.USE_KEY_WITH_SMIME ) )
				{
					if( obj_validationEngineBO.isUseKeyWithPresent( obj_certChain[0], ASC_XkmsConstants.USE_KEY_WITH_SMIME, obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_SMIME ) ) )
					{
						obj_useKeyWithType = new UseKeyWithType();
						obj_useKeyWithType.setApplication( ASC_XkmsConstants.USE_KEY_WITH_SMIME );
						obj_useKeyWithType.setIdentifier( obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_SMIME ) );
					
						obj_keyBindingType.getUseKeyWith().add( obj_useKeyWithType );					
					}
				}
				
				if( obj_propUseKeyWith.containsKey( ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS ) )
				{
					if( obj_validationEngineBO.isUseKeyWithPresent( obj_certChain[0], ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS, obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS ) ) )
					{
						obj_useKeyWithType = new UseKeyWithType();
						obj_useKeyWithType.setApplication( ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS );
						obj_useKeyWithType.setIdentifier( obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS ) );
					
						obj_keyBindingType.getUseKeyWith().add( obj_useKeyWithType );				
					}
				}
				
				if( obj_propUseKeyWith.containsKey( ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP ) )
				{
					if( obj_validationEngineBO.isUseKeyWithPresent( obj_certChain[0], ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP, obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP ) ) )
					{
						obj_useKeyWithType = new UseKeyWithType();
						obj_useKeyWithType.setApplication( ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP );
						obj_useKeyWithType.setIdentifier( obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP ) );
					
						obj_keyBindingType.getUseKeyWith().add( obj_useKeyWithType );					
					}
				}
				
				if( obj_propUseKeyWith.containsKey( ASC_XkmsConstants.USE_KEY_WITH_PKIX ) )
				{
					if( obj_validationEngineBO.isUseKeyWithPresent( obj_certChain[0], ASC_XkmsConstants.USE_KEY_WITH_PKIX, obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_PKIX ) ) )
					{
						obj_useKeyWithType = new UseKeyWithType();
						obj_useKeyWithType.setApplication( ASC_XkmsConstants.USE_KEY_WITH_PKIX );
						obj_useKeyWithType.setIdentifier( obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_PKIX ) );
					
						obj_keyBindingType.getUseKeyWith().add( obj_useKeyWithType );											
					}
				}
			}
			else
			{
				m_objLogManager.logDebug("No UseKeyWith set in request");
			}
			
			// The LSP extension and the key binding are attached only inside this branch, so a
			// result without a validator response carries neither.
			JAXBElement<ValidateResultExtLSPType> obj_jaxbValidationResultExtLSP = new ObjectFactory().createValidateResultExtLSP( obj_validationResultExtLsp );								
			obj_validateResultType.getMessageExtension().add( obj_jaxbValidationResultExtLSP );			
			obj_validateResultType.getKeyBinding().add( obj_keyBindingType);
		}
				
		return obj_validateResultType;
	}
	


}
