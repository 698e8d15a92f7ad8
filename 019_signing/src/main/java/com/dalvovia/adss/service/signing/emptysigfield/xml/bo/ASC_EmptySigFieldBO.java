/*
 * Turns an empty-signature-field SOAP request into a DOM response document. verifyRequest checks
 * the envelope signature, or whether unsigned requests are allowed, and keeps the signer
 * certificate. It then unmarshals the body into a request object. authenticateRequest sends
 * profile, originator, certificate and key details to the access control manager; emptySigField
 * combines the request with that access control result and runs the engine; generateResponse
 * marshals the engine result. The signer certificate is instance state written by verifyRequest
 * and read by authenticateRequest, so both calls must go to the same instance, with verifyRequest
 * first.
 */
package com.dalvovia.adss.service.signing.emptysigfield.xml.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.signing.xml.EmptySigFieldRequestType;
import com.dalvovia.adss.protocol.signing.xml.EmptySigFieldResponseType;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributeType;
import com.dalvovia.adss.protocol.signing.xml.ResponseStatusEnum;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.emptysigfield.ac.facade.ASC_EmptySigAccessControlManager;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.ASC_EmptySigFieldEngine;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_EmptySigFieldBO
{
	/**
	 * Set only by verifyRequest when the envelope is signed and verifies; an instance that has
	 * only seen unsigned requests keeps null here, and authenticateRequest then sends no signing
	 * certificate.
	 */
	private X509Certificate m_signerCert = null;

	/**
	 * The same logger is handed to the access control manager in authenticateRequest, so its
	 * messages are logged under this class.
	 */
	ASC_LogManager m_objLogger= new ASC_LogManager( this.getClass());

	/*
	 * verify: signature, request 
	 */
	public Object verifyRequest(
		ASC_SOAPEnvelope a_objSoapEnveop,
		JAXBContext a_objJaxbContext,
		SigningTransactionLog a_objSigningTransactionLog)
	{
		// verifyRequest returns either an EmptySigFieldRequestType or a Document holding a SOAP
		// fault, so callers must test the result type. Each fault path also stores the matching
		// error code in the transaction log before returning.
		Element obj_elementRequestWithoutSig= null;
		
		if( ! a_objSoapEnveop.isEnvelopedSigned())	//Check for Un-Signed Request
		{
			m_objLogger.logInfo( "Unsigned request received from client application");
			// A REQUEST_SIGNATURE setting of "true", in any letter case, rejects unsigned requests
			// with error 41022; any other value lets the unsigned envelope go on to unmarshalling.
			if (ASC_BootStrap.getSigningServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("true"))
			{
				m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("41022"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41022"));
				return generateSoapFault("Server",ASC_ErrorMessage.getFormattedMessage("41022"));
			}
			else
			{
				obj_elementRequestWithoutSig= a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
			}
		}
		else	//Signed Request
		{
			m_objLogger.logInfo( "Signed request received from client application");
			//Verification of request
			try	
			{
				// Any exception from verification, chain conversion or arrangement is reported as
				// error 41024, and no signer certificate is stored.
				java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
				// The chain is converted to IAIK certificates and arranged, and element 0 of the
				// arranged chain is kept as the signer certificate for authenticateRequest.
				m_signerCert = Util.arrangeCertificateChain(Util.convertCertificateChain( certChain), false)[0];
				m_objLogger.logInfo( "Signed request verified");
			}
			catch(Exception ex)
			{
				m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("41024"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41024"));
				return generateSoapFault("Server",ASC_ErrorMessage.getFormattedMessage("41024"));
			}

			// The element is read only after verification succeeds, so a signed request that fails
			// verification never reaches unmarshalling.
			obj_elementRequestWithoutSig= a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}

		//Validate Request and Generate Object
		EmptySigFieldRequestType obj_emptySigFieldRequestType= null;
		try
		{  
			// Unmarshalling errors become error 41023, and the exception is logged in full, unlike
			// the signature failures above.
			obj_emptySigFieldRequestType= ValidateRequest( obj_elementRequestWithoutSig, a_objJaxbContext);
		}
		catch(Exception ex) 
		{
			m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("41023"));
			m_objLogger.logException( ex.getMessage(),ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41023"));
			return generateSoapFault("Server",ASC_ErrorMessage.getFormattedMessage("41023"));
		}

		return obj_emptySigFieldRequestType;
	}

	/*
	 * Unmarshal the request DOM element and generate
	 *	the EmptySigFieldRequestType object
	 */
	private synchronized EmptySigFieldRequestType ValidateRequest(
		Element a_objElementRequestWithoutSig,
		JAXBContext a_objJaxbContext) 
		throws Exception
	{
		// Runs under the instance lock, and a new Unmarshaller is created on every call, because
		// one JAXB Unmarshaller should not be used by two threads at once.
		m_objLogger.logDebug( "Root element name : " +a_objElementRequestWithoutSig.getNodeName());
		Unmarshaller obj_unMarshaller= a_objJaxbContext.createUnmarshaller();

		//unwrap the element and cast object
		@SuppressWarnings("unchecked")
		JAXBElement<EmptySigFieldRequestType> obj_jaxbEmptySigFieldRequestType= 
			(JAXBElement<EmptySigFieldRequestType>) obj_unMarshaller.unmarshal(a_objElementRequestWithoutSig);
		// The cast is unchecked. If the root element maps to another type, a ClassCastException
		// arises here or at the cast above, and verifyRequest turns it into error 41023.
		return obj_jaxbEmptySigFieldRequestType.getValue();
	}

	/*
	 * Create the empty signature field for the request
	 */
	public ASC_EmptySigFieldResponseVO emptySigField(
			EmptySigFieldRequestType a_objEmptySigFieldRequestType,
			ASC_EmptySigAccessControlResponseVO a_objEmptySigAccessCtrlResponseVO)
	{
		// Request ID and document come from the client request, while the profile and originator
		// IDs come from the access control response, so the values that access control settled on
		// are the ones the engine uses.
		ASC_EmptySigFieldRequestVO obj_emptySigFieldRequestVO = 
										new ASC_EmptySigFieldRequestVO(); 
		
		obj_emptySigFieldRequestVO.setRequestID(a_objEmptySigFieldRequestType.getRequestID());

		obj_emptySigFieldRequestVO.setProfileID(a_objEmptySigAccessCtrlResponseVO.getEmptySigProfile());
		
		obj_emptySigFieldRequestVO.setDocument(a_objEmptySigFieldRequestType.getDocument());
		
		obj_emptySigFieldRequestVO.setOriginatorID(a_objEmptySigAccessCtrlResponseVO.getOriginatorId());
		
		//SigningInfo
		if(a_objEmptySigFieldRequestType.getSigningInfo()!=null)
		{
			//Signing profile attributes
			if( a_objEmptySigFieldRequestType.getSigningInfo().getProfileAttributes()!=null &&
					a_objEmptySigFieldRequestType.getSigningInfo().getProfileAttributes().getProfileAttribute() !=null)
			{		
				// Only nine attribute IDs are copied, and any other ID in the list is skipped. If
				// the list has no recognised ID, an empty table is still passed to the engine.
				List<ProfileAttributeType> obj_list= a_objEmptySigFieldRequestType.getSigningInfo().getProfileAttributes().getProfileAttribute();
				
				// The table is keyed by attribute ID, so a repeated ID overwrites the earlier
				// entry. For example, two SIGNING_PAGE attributes with values 1 and 3 leave only
				// 3.
				Hashtable<String,ASC_SigningProfileAttributeVO> obj_htProfileAtributes = new Hashtable<String,ASC_SigningProfileAttributeVO>();
				
				for( Iterator iter= obj_list.iterator(); iter.hasNext();)
				{
					ProfileAttributeType obj_profileAttributeType= (ProfileAttributeType) iter.next();
					
					//Adding SIGNING_AREA
					if(obj_profileAttributeType.getAttributeID().value().equals("SIGNING_AREA"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_AREA");
						obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
						obj_htProfileAtributes.put("SIGNING_AREA",obj_ascSigningProfileAttributeVO);
					}
					//Adding SIGNING_FIELD
					if(obj_profileAttributeType.getAttributeID().value().equals("SIGNING_FIELD"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_FIELD");
						obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
						obj_htProfileAtributes.put("SIGNING_FIELD",obj_ascSigningProfileAttributeVO);
					}
					//adding SIGNING_LOCATION
					if(obj_profileAttributeType.getAttributeID().value().equals("SIGNING_LOCATION"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_LOCATION");
						obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
						obj_htProfileAtributes.put("SIGNING_LOCATION",obj_ascSigningProfileAttributeVO);
					}
					//adding SIGNING_PAGE
					if(obj_profileAttributeType.getAttributeID().value().equals("SIGNING_PAGE"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_PAGE");
						obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
						obj_htProfileAtributes.put("SIGNING_PAGE",obj_ascSigningProfileAttributeVO);
					}
					//adding SIGNING_REASON
					if(obj_profileAttributeType.getAttributeID().value().equals("SIGNING_REASON"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_REASON");
						obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
						obj_htProfileAtributes.put("SIGNING_REASON",obj_ascSigningProfileAttributeVO);
					}	
					
					//adding VISIBILITY
					if(obj_profileAttributeType.getAttributeID().value().equals("VISIBILITY"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("VISIBILITY");
						obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
						obj_htProfileAtributes.put("VISIBILITY",obj_ascSigningProfileAttributeVO);
					}
					//adding CONTACT_INFO
					if(obj_profileAttributeType.getAttributeID().value().equals("CONTACT_INFO"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("CONTACT_INFO");
						obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
						obj_htProfileAtributes.put("CONTACT_INFO",obj_ascSigningProfileAttributeVO);
					}	
					//adding COMPANY_LOGO
					if(obj_profileAttributeType.getAttributeID().value().equals("COMPANY_LOGO"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("COMPANY_LOGO");
						// COMPANY_LOGO and HAND_SIGNATURE carry image bytes from the base64 value
						// through setImage; all other attributes are taken as string values.
						obj_ascSigningProfileAttributeVO.setImage(obj_profileAttributeType.getAttributeValue().getBase64Value());
						obj_htProfileAtributes.put("COMPANY_LOGO",obj_ascSigningProfileAttributeVO);
					}	
					//adding HAND_SIGNATURE
					if(obj_profileAttributeType.getAttributeID().value().equals("HAND_SIGNATURE"))
					{
						ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO= new ASC_SigningProfileAttributeVO();
						obj_ascSigningProfileAttributeVO.setAttributeID("HAND_SIGNATURE");
						obj_ascSigningProfileAttributeVO.setImage(obj_profileAttributeType.getAttributeValue().getBase64Value());
						obj_htProfileAtributes.put("HAND_SIGNATURE",obj_ascSigningProfileAttributeVO);
					}	
				}		
				obj_emptySigFieldRequestVO.setProfileAttributes(obj_htProfileAtributes);		
			}
			else
			{
				// A null table here, rather than an empty one, marks that the request carried no
				// profile attributes at all.
				obj_emptySigFieldRequestVO.setProfileAttributes(null);
			}
			
			//SigningProfileID
			obj_emptySigFieldRequestVO.setSigningProfileID(a_objEmptySigAccessCtrlResponseVO.getSigningProfile());
			//KeyAlias
			obj_emptySigFieldRequestVO.setKeyAlias(a_objEmptySigAccessCtrlResponseVO.getCertificateAlias());	
			
			//Password
			if( a_objEmptySigFieldRequestType.getSigningInfo().getOriginatorKeyInfo()!= null )
				obj_emptySigFieldRequestVO.setPassword(a_objEmptySigFieldRequestType.getSigningInfo().getOriginatorKeyInfo().getPassword());
			else
				obj_emptySigFieldRequestVO.setPassword(null);
			
			//PKCS12
			if( a_objEmptySigFieldRequestType.getSigningInfo().getOriginatorKeyInfo()!= null )
				obj_emptySigFieldRequestVO.setPKCS12(a_objEmptySigFieldRequestType.getSigningInfo().getOriginatorKeyInfo().getPKCS12());
			else
				obj_emptySigFieldRequestVO.setPKCS12(null);
		}
		else
		{
			// In this branch profile attributes and PKCS12 are not set, so they keep whatever
			// defaults the request VO starts with.
			m_objLogger.logDebug("Signer info not provided in request");
			
			obj_emptySigFieldRequestVO.setSigningProfileID(null);	
			obj_emptySigFieldRequestVO.setKeyAlias(null);
			obj_emptySigFieldRequestVO.setPassword(null);	
		}
		// A new engine is built for each call, and process must run before getResponse. Its
		// response is returned as is, with success or failure carried inside the VO.
		ASC_EmptySigFieldEngine obj_emptySigFieldEngine= new ASC_EmptySigFieldEngine(obj_emptySigFieldRequestVO);
		
		obj_emptySigFieldEngine.process();
		
		return obj_emptySigFieldEngine.getResponse();
	}

	/*
	 * Generate XML response, validate response objects
	 */
	
	public Document generateResponse(
		ASC_EmptySigFieldResponseVO a_objEmptySigFieldResponseVO,
		JAXBContext a_objJaxbContext)
	{
		// The document stays null if marshalling fails, so callers must handle a null return.
		Document obj_docEmptySigFieldResponse= null;
		
		EmptySigFieldResponseType obj_emptySigFieldResponseType= new EmptySigFieldResponseType();

		//Request ID
		if(a_objEmptySigFieldResponseVO.getRequestID()!=null)
		{
			obj_emptySigFieldResponseType.setRequestID(a_objEmptySigFieldResponseVO.getRequestID());
		}
		else
		{
			// A null request ID is written as an empty string; the profile ID below gets the same
			// treatment.
			obj_emptySigFieldResponseType.setRequestID("");
		}

		//ProfileID
		if(a_objEmptySigFieldResponseVO.getProfileID() != null)
		{
			obj_emptySigFieldResponseType.setProfileID(a_objEmptySigFieldResponseVO.getProfileID());
		}
		else
		{
			obj_emptySigFieldResponseType.setProfileID("");
		}
		
		// Only a status of "SUCCESS", in any letter case, returns the document. Any other status
		// returns FAILED with the message "errorCode, message", for example "41023, some text".
		if( a_objEmptySigFieldResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) 
		{	
			obj_emptySigFieldResponseType.setResponseStatus( ResponseStatusEnum.SUCCESS);
			obj_emptySigFieldResponseType.setDocument(a_objEmptySigFieldResponseVO.getDocument());
		}
		else
		{	
			obj_emptySigFieldResponseType.setResponseStatus( ResponseStatusEnum.FAILED);
			obj_emptySigFieldResponseType.setMessage( a_objEmptySigFieldResponseVO.getErrorCode()+", "+ 
					a_objEmptySigFieldResponseVO.getMessage());
		}
		try	
		{
			obj_docEmptySigFieldResponse= ValidateResponse( obj_emptySigFieldResponseType, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			// The exception is only logged. The status and message changes below stay on the type
			// object and are not marshalled again.
			m_objLogger.logException( ex.getMessage(),ex);
			obj_emptySigFieldResponseType.setResponseStatus( ResponseStatusEnum.FAILED);
			obj_emptySigFieldResponseType.setMessage( "Failed to create empty signature field response");
		}

		return obj_docEmptySigFieldResponse;
	}

	//Validate Response
	private synchronized Document ValidateResponse( 
			EmptySigFieldResponseType a_objEmptySigFieldResponseType,
			JAXBContext a_objJaxbContext) 
			throws Exception
	{	
		// ValidateResponse runs under the instance lock, and a new document builder and Marshaller
		// are created on every call. The ObjectFactory wrapper supplies the root element name that
		// the bare type object does not carry.
		m_objLogger.logDebug( "Marshall the response object");

		//create an empty Document
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document obj_docEmptySigFieldResponse = db.newDocument();

		//Create JAXBElement<EmptySigFieldResponseType>
		JAXBElement<EmptySigFieldResponseType> obj_jaxbEmptySigFieldResponseType= new ObjectFactory().
			createEmptySigFieldResponse(a_objEmptySigFieldResponseType);
		
		//prepare marshaller
		Marshaller obj_marshaller= a_objJaxbContext.createMarshaller();

		//Marshall object and generate XML document
		obj_marshaller.marshal( obj_jaxbEmptySigFieldResponseType, obj_docEmptySigFieldResponse);
		
		return obj_docEmptySigFieldResponse;
	}

	/*
	 * create SOAP fault
	 */
	public Document generateSoapFault(String a_strFaultCode,String a_strFaultMessage)
	{
		// Returns the fault as a DOM document; if building the fault throws, it logs the exception
		// and returns null, so verifyRequest can return null instead of a fault.
		ASC_SOAPFault obj_soapFault= null;
		try
		{
			m_objLogger.logDebug( "Generating SOAP fault message");
			
			obj_soapFault= 
				new ASC_SOAPFault( 
						a_strFaultCode,
						a_strFaultMessage);

			return obj_soapFault.getDocument();
		}
		catch(Exception ex)
		{
			m_objLogger.logException( ex.getMessage(),ex);
			return null;
		}
	}

	public Object authenticateRequest(
			EmptySigFieldRequestType a_objEmptySigFieldRequestType,
			String a_strSSLClientCertificate)
			throws Exception
	{
		// Builds the access control request and returns the manager's response as an Object.
		// emptySigField expects it to be an ASC_EmptySigAccessControlResponseVO. Exceptions from
		// the manager are not caught here.
		Object obj_emptySigAccessCtrlResponseVO = null;
		
		ASC_EmptySigAccessControlRequestVO obj_emptySigAccessCtrlRequestVO = 
									new ASC_EmptySigAccessControlRequestVO();
			
		m_objLogger.logDebug("Getting Originator Id, certificate alias and profile Id from empty signature field request");
		
		//getting empty signature profile 
		obj_emptySigAccessCtrlRequestVO.setEmptySigProfile(a_objEmptySigFieldRequestType.getProfileID());
		
		//getting originator ID OriginatorID
		if( a_objEmptySigFieldRequestType.getOriginatorInfo()!= null )
		{
			obj_emptySigAccessCtrlRequestVO.setOriginatorId( a_objEmptySigFieldRequestType.getOriginatorInfo().getOriginatorID());
		}
		
		//setting signing certificate
		if( this.m_signerCert != null)
		{
			// The certificate kept by verifyRequest is encoded with ASC_Util before it goes to
			// access control.
			obj_emptySigAccessCtrlRequestVO.setSigningCertificate( ASC_Util.encodeCertificate( this.m_signerCert));
		}
		else
		{
			obj_emptySigAccessCtrlRequestVO.setSigningCertificate(null);
		}
		
		//setting SSL client certificate
		obj_emptySigAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		
		//getting  signing profile
		if( a_objEmptySigFieldRequestType.getSigningInfo()!= null )
		{
			// The signing profile ID is passed only when both SigningInfo and OriginatorKeyInfo
			// exist. SigningInfo alone with a profile ID still gives null.
			if(a_objEmptySigFieldRequestType.getSigningInfo().getOriginatorKeyInfo()!= null)
				obj_emptySigAccessCtrlRequestVO.setSigningProfile(a_objEmptySigFieldRequestType.getSigningInfo().getProfileID());
			else
				obj_emptySigAccessCtrlRequestVO.setSigningProfile(null);
		}
		else
			obj_emptySigAccessCtrlRequestVO.setSigningProfile(null);
		
		//getting certificate Alias
		if( a_objEmptySigFieldRequestType.getSigningInfo()!= null )
		{
			// The key alias follows the same rule: it needs both SigningInfo and
			// OriginatorKeyInfo, and is null otherwise.
			if(a_objEmptySigFieldRequestType.getSigningInfo().getOriginatorKeyInfo()!= null)
				obj_emptySigAccessCtrlRequestVO.setCertificateAlias(a_objEmptySigFieldRequestType.getSigningInfo().getOriginatorKeyInfo().getAlias());
			else
				obj_emptySigAccessCtrlRequestVO.setCertificateAlias(null);
		}
		else
			obj_emptySigAccessCtrlRequestVO.setCertificateAlias(null);
		
		// The logger is handed over before process, so messages logged during process go to this
		// class's logger; getResponse is read only after process has run.
		ASC_EmptySigAccessControlManager obj_accessCtrlManager = new ASC_EmptySigAccessControlManager( obj_emptySigAccessCtrlRequestVO); 
		obj_accessCtrlManager.setLogManager(m_objLogger);
		obj_accessCtrlManager.process();

		obj_emptySigAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
		
		return obj_emptySigAccessCtrlResponseVO;
	}

	/**
	 * @return the m_signerCert
	 */
	public X509Certificate getSignerCertificate()
	{
		// Returns the certificate from the last signed request this instance verified, or null if
		// none was stored.
		return m_signerCert;
	}
}
