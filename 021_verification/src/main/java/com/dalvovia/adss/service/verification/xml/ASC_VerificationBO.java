/*
 * Turns a SOAP verification request into a signature or certificate verification job, then turns
 * the engine's results back into an XML response. verifyRequest checks the optional envelope
 * signature, keeps the signer certificate and unmarshals the body. authenticateRequest then runs
 * access control with that certificate, and processRequest copies the request into a request VO
 * held in a field and runs the verification engine. generateResponse builds the JAXB response from
 * the engine's list of response VOs, and generateSignedXmlResponse may sign and timestamp that
 * document. Later calls read fields that earlier calls set: the signer certificate, the request
 * VO, the historical time and the overall status. The calls therefore rely on this order.
 */
package com.dalvovia.adss.service.verification.xml;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampDetail;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.protocol.verification.xml.CertificateInfoType;
import com.dalvovia.adss.protocol.verification.xml.CertificateType;
import com.dalvovia.adss.protocol.verification.xml.CertificateValidityInfoType;
import com.dalvovia.adss.protocol.verification.xml.CertificatesType;
import com.dalvovia.adss.protocol.verification.xml.ContentStatusEnum;
import com.dalvovia.adss.protocol.verification.xml.ContentVerifyInfoType;
import com.dalvovia.adss.protocol.verification.xml.ContentsVerifyResultType;
import com.dalvovia.adss.protocol.verification.xml.MultiSignatureFormatEnum;
import com.dalvovia.adss.protocol.verification.xml.ObjectFactory;
import com.dalvovia.adss.protocol.verification.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.verification.xml.QualityLevelRequestType;
import com.dalvovia.adss.protocol.verification.xml.QualityLevelResponseType;
import com.dalvovia.adss.protocol.verification.xml.RespondWithEnum;
import com.dalvovia.adss.protocol.verification.xml.ResponseItemType;
import com.dalvovia.adss.protocol.verification.xml.ResponseTypeEnum;
import com.dalvovia.adss.protocol.verification.xml.ResultMajorEnum;
import com.dalvovia.adss.protocol.verification.xml.SignatureAuxInfoType;
import com.dalvovia.adss.protocol.verification.xml.SignatureInfoType;
import com.dalvovia.adss.protocol.verification.xml.SignatureStatusEnum;
import com.dalvovia.adss.protocol.verification.xml.SignaturesType;
import com.dalvovia.adss.protocol.verification.xml.ValidityInfoType;
import com.dalvovia.adss.protocol.verification.xml.VerifyInfoType;
import com.dalvovia.adss.protocol.verification.xml.VerifyRequestType;
import com.dalvovia.adss.protocol.verification.xml.VerifyResponseType;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.verification.ac.facade.ASC_VerificationAccessControlManager;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlRequestVO;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlResponseVO;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.common.ASC_CommonBO;
import com.dalvovia.adss.service.verification.engine.ASC_VerificationEngine;
import com.dalvovia.adss.service.verification.engine.vo.ASC_SignatureInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.SubjectKeyIdentifier;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds per-request state in instance fields that one call writes and a later call reads. The JAXB
 * object factory is the only static field, and every constructor call replaces it.
 */
public class ASC_VerificationBO
{
	/**
	 * Also handed to the access control manager and the certificate status manager, so their
	 * messages go to this class's log.
	 */
	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * Set by verifyRequest only after the envelope signature verifies, to element 0 of the chain
	 * as the iaik utility arranges it. It stays null for unsigned requests, and
	 * authenticateRequest then sends a null signing certificate to access control.
	 */
	private X509Certificate m_signerCert = null;
	/**
	 * Built by processRequest. generateResponse reads its respond-with table, signature bytes and
	 * signature type from it, and getTransactionDetailLog passes it on. It is null until
	 * processRequest has run.
	 */
	private ASC_VerificationRequestVO m_objVerificationRequestVO;
	
	/**
	 * Used only in generateResponse, to wrap the finished response object in its root JAXB element
	 * before marshalling.
	 */
	protected static ObjectFactory m_objXmlObjFactory = null;
	/**
	 * generateResponse sets this field to TRUSTED when every signature passed; otherwise
	 * getTransactionDetailLog passes "NOT TRUSTED".
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";
	/**
	 * Copy of the request-level historical validation instant, echoed unchanged into every
	 * VerifyInfo of the response. Historical instants given on single signatures or certificates
	 * are not copied here, so it stays null unless the request itself carries one.
	 */
	private XMLGregorianCalendar m_objXmlGregorianCalendar = null;

	/**
	 * Each construction installs a new ObjectFactory in the static field shared by all instances.
	 */
	public ASC_VerificationBO()
	{			
		m_objXmlObjFactory = new ObjectFactory();
	}
	
	/**
	 * Copies the unmarshalled request and the access control result into a fresh request VO, runs
	 * the verification engine on it and returns the engine's list of response VOs.
	 * generateResponse expects that list as its input. The request counts as signature
	 * verification (SV) when getSV() is non-null; otherwise it is read as certificate verification
	 * (CV). The profile and originator id come from access control, not from the request body.
	 */
	public List processRequest(
		VerifyRequestType a_objVerifyRequestType,
		ASC_VerificationAccessControlResponseVO a_objVerificationAccessCtrlResponseVO)
	{	
		// A new VO replaces any earlier one, so generateResponse and getTransactionDetailLog
		// always see the request last processed by this instance.
		m_objVerificationRequestVO = new ASC_VerificationRequestVO();
		
		// request id
		m_objVerificationRequestVO.setRequestId(a_objVerifyRequestType.getTransactionID());
		
		// profile id
		m_objVerificationRequestVO.setProfileId(a_objVerificationAccessCtrlResponseVO.getVerificationProfile());
		
		// requestor id
		m_objVerificationRequestVO.setRequestorId(a_objVerificationAccessCtrlResponseVO.getOriginatorId());
		
		//version
		m_objVerificationRequestVO.setVersion(a_objVerifyRequestType.getVersion());
		
		//respondAddress
		m_objVerificationRequestVO.setRespondAddress(a_objVerifyRequestType.getOriginatorInfo().getRespondAddress());
		
		//historical time instance
		if(a_objVerifyRequestType.getHistoricalValidationTimeInstant() != null){
			
			// The calendar form is kept for the response, while the VO gets a java.util.Date for
			// the engine.
			m_objXmlGregorianCalendar = a_objVerifyRequestType.getHistoricalValidationTimeInstant();
			
			m_objVerificationRequestVO.setHistoricalTime(
				a_objVerifyRequestType.getHistoricalValidationTimeInstant().toGregorianCalendar().getTime());
		}
		
		//quality level
		QualityLevelRequestType obj_qualityLevelRequestType = a_objVerifyRequestType.getQualityLevelRequest();
		
		// Each quality level arrives as a comma-separated pair. The certificate pair is
		// certificate level and independence assurance level; the signature pair is key algorithm
		// level and hash algorithm level.
		if(obj_qualityLevelRequestType != null)
		{
			if(obj_qualityLevelRequestType.getCertificateQualityLevel() != null){
				
				// split keeps a leading empty part but drops trailing ones. "high,medium" gives
				// ["high","medium"] and sets both levels. ",medium" gives ["","medium"] and sets
				// only the second. "high," gives ["high"], length 1, so only the first is set. An
				// empty string gives [""], so index 0 always exists.
				String[] str_arrQualityLevel = 
					obj_qualityLevelRequestType.getCertificateQualityLevel().split(",");
				
				// Empty parts are skipped, which leaves that level unset in the VO instead of
				// storing an empty string.
				if(!str_arrQualityLevel[0].equals(""))
					m_objVerificationRequestVO.setCertQualityLevel(str_arrQualityLevel[0]);
					
				if(str_arrQualityLevel.length > 1 && !str_arrQualityLevel[1].equals(""))						
					m_objVerificationRequestVO.setIndependenceAssuranceLevel(str_arrQualityLevel[1]);
			}
			
			// Same parsing as above: the first part is the key algorithm level and the second is
			// the hash algorithm level.
			if(obj_qualityLevelRequestType.getSignatureQualityLevel() != null){
				
				String[] str_arrQualityLevel = 
					obj_qualityLevelRequestType.getSignatureQualityLevel().split(",");
				
				if(!str_arrQualityLevel[0].equals(""))
					m_objVerificationRequestVO.setKeyAlgoQualityLevel(str_arrQualityLevel[0]);
					
				if(str_arrQualityLevel.length > 1 && !str_arrQualityLevel[1].equals(""))						
					m_objVerificationRequestVO.setHashAlgoQualityLevel(str_arrQualityLevel[1]);
			}
		}
		
		//gateway info
		if(a_objVerifyRequestType.getGatewayInfo() != null){
			// Only the gateway originator id is kept from the gateway block.
			m_objVerificationRequestVO.setGatewayInfo(a_objVerifyRequestType.getGatewayInfo().getGatewayOriginatorID());
		}
		
		//respond with
		List obj_lstRespondWith = a_objVerifyRequestType.getRespondWith();
		// Maps each requested item's string form to its RespondWithEnum constant. valueOf throws
		// IllegalArgumentException unless the string matches a constant name exactly. Repeated
		// items collapse into one key. This request-level table is the default that a single
		// signature or certificate entry may replace below.
		Hashtable obj_htRespondWith = new Hashtable();
		for(int i=0;i<obj_lstRespondWith.size();i++){
			obj_htRespondWith.put(obj_lstRespondWith.get(i).toString(),
				RespondWithEnum.valueOf(obj_lstRespondWith.get(i).toString()));
		}
		m_objVerificationRequestVO.setRespondWith(obj_htRespondWith);
		
		a_objVerifyRequestType.getMessageExtension();
		
		//request to verify signature request
		if(a_objVerifyRequestType.getRequest().getSV() != null)
		{
			// str_sigType and obj_lstSignatureInfoType are filled from the SV request below.
			String str_sigType = null;
			List obj_lstSignatureInfoType = null;
			m_objLogManager.logDebug("Request type : SV");

			//Signatures
			SignaturesType obj_signaturesType = 
				a_objVerifyRequestType.getRequest().getSV().getSignatures();
			
			// At most one of these becomes non-null. When the request carries both content and a
			// content hash, the else-if keeps the content and ignores the hash.
			byte[] byte_arrContent = null;
			byte[] byte_arrContentHash = null;
			
			if(a_objVerifyRequestType.getRequest().getSV().getContentInfo()!=null)
			{
				//content info
				if(a_objVerifyRequestType.getRequest().getSV().getContentInfo().getContent()!=null)
				{
					//get content
					byte_arrContent = 
						a_objVerifyRequestType.getRequest().getSV().getContentInfo().getContent().getBase64Value();
				}	
				else if(a_objVerifyRequestType.getRequest().getSV().getContentInfo().getContentHash()!=null)
				{
					//get content hash
					byte_arrContentHash = 
						a_objVerifyRequestType.getRequest().getSV().getContentInfo().getContentHash().getHashInfo();
				}
			}				
					
			// The number of entries decides the layout. One entry fills the VO's own signature
			// fields; any other count goes into the VO's signature list through addSignature.
			obj_lstSignatureInfoType = obj_signaturesType.getSignatureInfo();
			
			if(obj_lstSignatureInfoType != null)
			{
				// single signed file
				if(obj_lstSignatureInfoType.size() == 1)
				{
					// Single-signature path: the entry's id, signature bytes, type, respond-with
					// table and the shared content are set directly on the request VO.
					SignatureInfoType obj_sigInfoType = 
						(SignatureInfoType)obj_lstSignatureInfoType.get(0);
					
					m_objVerificationRequestVO.setSignatureID(obj_sigInfoType.getId());
						
					// Signature
					if(obj_sigInfoType.getSignature().getBase64Value() != null)
						m_objVerificationRequestVO.setSignature(obj_sigInfoType.getSignature().getBase64Value());
					else if(obj_sigInfoType.getSignature().getXML() != null){
						try{
							m_objVerificationRequestVO.setSignature(obj_sigInfoType.getSignature().getXML().getBytes());
						}catch(Exception ex){
							m_objLogManager.logException("", ex);
						}
					}
					
					//signed document type
					str_sigType = obj_sigInfoType.getSignedDocumentType().value();
					
					//signature type
					if(str_sigType.equalsIgnoreCase("other"))
						m_objVerificationRequestVO.setSignatureType(null);
					else if(str_sigType.equalsIgnoreCase("CMS"))
					{
						//multi signature format
						String str_multiSigFormat = obj_sigInfoType.getMultiSignatureFormat().value();

						// Mapping for CMS: OTHER gives null, A gives CMS_TYPE_A, C gives
						// CMS_TYPE_C, and every other format value gives plain "CMS".
						if(str_multiSigFormat.equals(MultiSignatureFormatEnum.OTHER.value()))
							m_objVerificationRequestVO.setSignatureType(null);
						else if(str_multiSigFormat.equals(MultiSignatureFormatEnum.A.value()))
							m_objVerificationRequestVO.setSignatureType("CMS_TYPE_A");
						else if(str_multiSigFormat.equals(MultiSignatureFormatEnum.C.value()))
							m_objVerificationRequestVO.setSignatureType("CMS_TYPE_C");
						else
							m_objVerificationRequestVO.setSignatureType("CMS");
					}else if(str_sigType.equalsIgnoreCase("PDF")){					
						
						// A PDF without a content hash leaves the signature type unset.
						if(obj_sigInfoType.getContentHash() != null)
						{
							// With a content hash, the PDF case is sent as CMS_TYPE_G and is also
							// added to the signature list with its own id, signature and hash. The
							// signature therefore appears both on the VO and in that list.
							m_objVerificationRequestVO.setSignatureType("CMS_TYPE_G");
							
							// Holds the id, signature and content hash of the PDF entry for the
							// engine's signature list.
							ASC_SignatureInfoVO obj_sigInfoVO = new ASC_SignatureInfoVO();
							obj_sigInfoVO.setSigId(obj_sigInfoType.getId());
							
							//signature
							if(obj_sigInfoType.getSignature().getBase64Value() != null)
								obj_sigInfoVO.setSignature(obj_sigInfoType.getSignature().getBase64Value());
							
							//content hash
							obj_sigInfoVO.setContentHash(obj_sigInfoType.getContentHash().getHashInfo());
							
							// After this call the PDF entry is in the engine's signature list as
							// well as on the VO itself.
							m_objVerificationRequestVO.addSignature(obj_sigInfoVO);
						}
					}else
						m_objVerificationRequestVO.setSignatureType(str_sigType);
					
					//respond with
					obj_lstRespondWith = obj_sigInfoType.getRespondWith();

					// The signature's own respond-with list replaces the request-level table only
					// when it is non-empty. Otherwise the request-level table built earlier is set
					// again unchanged.
					if(obj_lstRespondWith.size() > 0)
					{
						obj_htRespondWith = new Hashtable();
						for(int i=0;i<obj_lstRespondWith.size();i++){
							
							obj_htRespondWith.put(obj_lstRespondWith.get(i).toString(),
								RespondWithEnum.valueOf(obj_lstRespondWith.get(i).toString()));
						}
					}
					m_objVerificationRequestVO.setRespondWith(obj_htRespondWith);

					//content
					m_objVerificationRequestVO.setContent(byte_arrContent);
					// Only one of content and content hash can be non-null here, following the
					// selection made above.
					m_objVerificationRequestVO.setContentHash(byte_arrContentHash);
					
				}else{
					
					// Multi-signature path, also taken for an empty list; in that case the loop
					// adds nothing.
					SignatureInfoType obj_sigInfoType = null;
					ASC_SignatureInfoVO obj_sigInfoVO = null;
					str_sigType = null;
					
					for(int i=0;i<obj_lstSignatureInfoType.size();i++)
					{
						obj_sigInfoType = (SignatureInfoType)obj_lstSignatureInfoType.get(i);
						// Every entry gets its own signature VO holding its id, even when none of
						// its data qualifies.
						obj_sigInfoVO = new ASC_SignatureInfoVO();
						
						obj_sigInfoVO.setSigId(obj_sigInfoType.getId());
												
						//signed document type
						str_sigType = obj_sigInfoType.getSignedDocumentType().value();
					
						// A PDF entry is filled only when it has both a base64 signature and a
						// content hash. The request-level type then becomes CMS_TYPE_G, and any
						// qualifying PDF entry in the list sets it. A PDF entry missing either
						// part is still added, carrying only its id.
						if(str_sigType.equalsIgnoreCase("PDF"))
						{
							if(obj_sigInfoType.getSignature().getBase64Value() != null && 
								obj_sigInfoType.getContentHash() != null &&
								obj_sigInfoType.getContentHash().getHashInfo() != null)
							{
								//content hash
								obj_sigInfoVO.setContentHash(obj_sigInfoType.getContentHash().getHashInfo());
								//signature
								obj_sigInfoVO.setSignature(obj_sigInfoType.getSignature().getBase64Value());
								
								m_objVerificationRequestVO.setSignatureType("CMS_TYPE_G");
							}
						}else{
						
							// Signature
							if(obj_sigInfoType.getSignature().getBase64Value() != null)
								obj_sigInfoVO.setSignature(obj_sigInfoType.getSignature().getBase64Value());
							else if(obj_sigInfoType.getSignature().getXML() != null)							
								obj_sigInfoVO.setSignature(obj_sigInfoType.getSignature().getXML().getBytes());

							// content hash
							if(obj_sigInfoType.getContentHash() != null && obj_sigInfoType.getContentHash().getHashInfo() != null)
								obj_sigInfoVO.setContentHash(obj_sigInfoType.getContentHash().getHashInfo());
							else
								obj_sigInfoVO.setContentHash(byte_arrContentHash);
							
							//content
							obj_sigInfoVO.setContent(byte_arrContent);
						}
						
						// Entries are added in request order, one per SignatureInfo.
						m_objVerificationRequestVO.addSignature(obj_sigInfoVO);						
					}
				}
			}
		}
		else
		{
			// CV path: only the first CertificateInfo entry is read.
			m_objLogManager.logDebug("Request type : CV");
			
			//get certificates
			CertificatesType obj_certificatesType =
				a_objVerifyRequestType.getRequest().getCV().getCertificates();
			
			List obj_lstCertificateInfo = obj_certificatesType.getCertificateInfo();
			
			if(obj_lstCertificateInfo != null)
			{
				CertificateInfoType obj_certInfoType = 
					(CertificateInfoType)obj_lstCertificateInfo.get(0);
				
				//id
				m_objVerificationRequestVO.setSignatureID(obj_certInfoType.getId());
				
				//certificate to validate
				m_objVerificationRequestVO.setCertificateToValidate(
					obj_certInfoType.getCertificateToValidate().getCertificate());
				// The certificate is also stored as the signature, so the SIGN_HASH item in
				// generateResponse hashes the certificate bytes for a CV request.
				m_objVerificationRequestVO.setSignature(obj_certInfoType.getCertificateToValidate().getCertificate());
				
				//certificate type
				m_objVerificationRequestVO.setCertificateType(
					obj_certInfoType.getCertificateType().value());
				// The certificate type doubles as the signature type that generateResponse later
				// reads for TIMESTAMP and LONG_TERM items.
				m_objVerificationRequestVO.setSignatureType(
					obj_certInfoType.getCertificateType().value());
				
				obj_lstRespondWith = obj_certInfoType.getRespondWith();
				
				// The certificate's respond-with table replaces the request-level one only when it
				// has at least one entry.
				obj_htRespondWith = new Hashtable();
				for(int i=0;i<obj_lstRespondWith.size();i++){
					
					obj_htRespondWith.put(obj_lstRespondWith.get(i).toString(),
							RespondWithEnum.valueOf(obj_lstRespondWith.get(i).toString()));
				}
				if(obj_htRespondWith.size() > 0)
					m_objVerificationRequestVO.setRespondWith(obj_htRespondWith);
			}
		}		
				
		//create verification engine instance		
		ASC_VerificationEngine obj_verificationEngine = 
			new ASC_VerificationEngine(m_objVerificationRequestVO);
		
		//process
		obj_verificationEngine.process();
		
		//get response
		List obj_lstVerificationResponseVO = obj_verificationEngine.getResponse();
		
		return obj_lstVerificationResponseVO;
	}
	
	/**
	 * Builds a SOAP fault document from a code and a message. If building it throws, the exception
	 * is logged and null is returned, so callers that return this result can hand back null.
	 */
	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage)
	{
		try
		{
			m_objLogManager.logDebug("Generating SOAP fault message");
			
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);

			return obj_soapFault.getDocument();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);	
			return null;
		}				
	}
	
	/**
	 * Returns either the unmarshalled VerifyRequestType or a SOAP fault Document, so the caller
	 * has to check the runtime type. On each failure it writes an error code into the transaction
	 * log before returning the fault. A verified signed envelope also sets the signer certificate
	 * that authenticateRequest uses next.
	 */
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop,
		JAXBContext a_objJaxbContext,
		VerificationTransactionLog a_objVerificationTransactionLog)
	{
		Element obj_elementRequestWithoutSig  = null;
		
		//check if request signed
		if(!a_objSoapEnveop.isEnvelopedSigned())
		{
			//check if mean to sign request is set
			String str_signRequest = 
				ASC_BootStrap.getVerificationServiceSetting("REQUEST_SIGNATURE");
			
			//check if signed request required
			if(str_signRequest.equalsIgnoreCase("TRUE"))
			{
				//create fault
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42011"));
				// Error code 42011 is logged and a Server fault returned. The request type is
				// recorded as "N/A" only on this path.
				a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42011"));
				a_objVerificationTransactionLog.setRequestType("N/A");
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42011"));
			}
			else
			{
				// Unsigned but allowed: the whole envelope document element is handed to the
				// unmarshaller.
				obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
			}
		}
		else
		{
			m_objLogManager.logInfo("Signed request received from client application");
			
			//if signed request sent then verify signature
			try
			{
				// Verification returns the signer's chain. It is converted to iaik certificates
				// and arranged, and element 0 is kept as the signer certificate. Any exception in
				// these steps becomes the 42012 fault.
				java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
				m_signerCert = Util.arrangeCertificateChain(Util.convertCertificateChain(certChain), false)[0];
				
				m_objLogManager.logInfo("Signed request verified");
			}
			catch(Exception ex)
			{			
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42012"));
				a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42012"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42012"));
			}
			
			// Reached only after the signature verified; the same document element is unmarshalled
			// as in the unsigned path.
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}

		VerifyRequestType obj_verifyRequestType = null;
		
		//unmarshal request xml
		try
		{		
			// Any unmarshalling or cast failure is logged with its stack trace and answered with
			// the 42013 fault.
			obj_verifyRequestType = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		}
		catch(Exception ex)
		{			
			m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42013"));
			m_objLogManager.logException(ex.getMessage(), ex);
			
			a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42013"));
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42013"));
		}	
		
		return obj_verifyRequestType;
	}
	
	/**
	 * Null until verifyRequest has verified a signed envelope on this instance.
	 */
	public X509Certificate getSignerCertificate(){
		return m_signerCert;
	}
	
	
	/**
	 * Only unmarshals; no check beyond what the JAXB context performs. The root must unmarshal to
	 * a JAXBElement wrapping a VerifyRequestType, otherwise a ClassCastException reaches
	 * verifyRequest's catch. The method is synchronized on this instance.
	 */
	private synchronized VerifyRequestType ValidateRequest(
		Element a_objElementRequestWithoutSig,
		JAXBContext a_objJaxbContext) throws Exception
	{
		m_objLogManager.logDebug("Root element name : " + 
				a_objElementRequestWithoutSig.getNodeName());
		
		//unmarshall record
		Unmarshaller obj_unmarshaller = a_objJaxbContext.createUnmarshaller();		
		JAXBElement obj_jaxbElement = null;
		
		VerifyRequestType obj_verifyRequestType = null;		
		
		//unmarshal object
		obj_jaxbElement = (JAXBElement)obj_unmarshaller.unmarshal(a_objElementRequestWithoutSig);
		
		//cast into VerifyRequestType
		obj_verifyRequestType = (VerifyRequestType)obj_jaxbElement.getValue();
		
		return obj_verifyRequestType;
	}

	/**
	 * Builds an access control request from the originator id, the TLS client certificate string,
	 * the signer certificate set by verifyRequest, the request kind and the historical time. It
	 * then runs the access control manager and returns its response. processRequest expects that
	 * response as an ASC_VerificationAccessControlResponseVO, so the caller casts it.
	 */
	public Object authenticateRequest(VerifyRequestType a_objVerifyRequestType,
			String a_strSSLClientCertificate)
			throws Exception{
			
			Object obj_verificationAccessCtrlResponseVO = null;
			ASC_VerificationAccessControlRequestVO obj_acVerifiactionRequestVO = 
									new ASC_VerificationAccessControlRequestVO();
			//originator id
			m_objLogManager.logDebug("Originator Id : " + getOriginatorID(a_objVerifyRequestType));
			obj_acVerifiactionRequestVO.setOriginatorId(
							a_objVerifyRequestType.getOriginatorInfo().getOriginatorID());
			
			//ssl client certificate
			obj_acVerifiactionRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
			
			//signing certificate
			if(m_signerCert != null)
				obj_acVerifiactionRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
			else
				obj_acVerifiactionRequestVO.setSigningCertificate(null);
			
			//response type
			if(a_objVerifyRequestType.getRequest().getSV() != null){
				// The same SV-versus-CV test as processRequest: a present SV part means SV,
				// anything else means CV.
				obj_acVerifiactionRequestVO.setVerificationRequestType("SV");
			}
			else{
				obj_acVerifiactionRequestVO.setVerificationRequestType("CV");
			}
			
			String strHistoricalValidationtimeInstance = 
					getHistoricalValidationTimeInstance(a_objVerifyRequestType);
			
			obj_acVerifiactionRequestVO.setHistoricalVerificationTime(strHistoricalValidationtimeInstance);
					
			
			ASC_VerificationAccessControlManager obj_accessControlManager = 
				new ASC_VerificationAccessControlManager(obj_acVerifiactionRequestVO);
			obj_accessControlManager.setLogManager(m_objLogManager);
			obj_accessControlManager.process();
			
			obj_verificationAccessCtrlResponseVO = obj_accessControlManager.getResponse();
			
			return obj_verificationAccessCtrlResponseVO;
			
		}
		
	/**
	 * Picks one historical instant for access control, in this order: the request-level instant;
	 * else the first SV signature that has one; else the first CV certificate that has one; else
	 * null. The value is XMLGregorianCalendar's toString, which gives its XML Schema lexical form.
	 */
	public String getHistoricalValidationTimeInstance(VerifyRequestType a_objVerifyRequestType){
		
		if(a_objVerifyRequestType.getHistoricalValidationTimeInstant() != null){
			
			return a_objVerifyRequestType.getHistoricalValidationTimeInstant().toString();
		}
		
		if(a_objVerifyRequestType.getRequest().getSV() != null){
			
			Iterator<SignatureInfoType> it_signatureInfo = 
				a_objVerifyRequestType.getRequest().getSV().getSignatures().getSignatureInfo().iterator();
			
			while(it_signatureInfo.hasNext()){
				
				SignatureInfoType obj_signatureInfo = it_signatureInfo.next();
				
				if(obj_signatureInfo.getHistoricalValidationTimeInstant() != null){
					return obj_signatureInfo.getHistoricalValidationTimeInstant().toString();
				}
			}
			
		}else if(a_objVerifyRequestType.getRequest().getCV() != null){
			
			Iterator<CertificateInfoType> it_certificateInfo = 
				a_objVerifyRequestType.getRequest().getCV().getCertificates().getCertificateInfo().iterator(); 
			
			while(it_certificateInfo.hasNext()){
				
				CertificateInfoType obj_certificateInfo = 
					it_certificateInfo.next();
				
				if(obj_certificateInfo.getHistoricalValidationTimeInstant() != null){
					
					return obj_certificateInfo.getHistoricalValidationTimeInstant().toString();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Reads the originator id from the request's OriginatorInfo; it is used here for logging in
	 * authenticateRequest.
	 */
	public String getOriginatorID(VerifyRequestType a_objVerifyRequestType){
		
		OriginatorInfoType obj_originatorInfo = 
			a_objVerifyRequestType.getOriginatorInfo();
		
		return obj_originatorInfo.getOriginatorID();
	}
	
	
	/**
	 * Builds the JAXB response from the engine results and marshals it into a DOM document. The
	 * first VO supplies request-wide values. Each VO in the list becomes one VerifyInfo, all
	 * inside a single ContentVerifyInfo. Any exception while building or marshalling is logged and
	 * answered with a Server fault document instead.
	 */
	public Document generateResponse(List a_lstVerificationRespVO,
			JAXBContext a_objJaxbContext)
	{		
		//Verification response type object
		VerifyResponseType obj_verifyResponseType = null;
		
		try
		{
			// The first response VO supplies the request-level fields: id, response type, quality
			// levels, hash algorithm and certificate chain. With an empty list, get(0) throws; the
			// exception is logged below and a SOAP fault is returned.
			ASC_VerificationResponseVO obj_verificationResponseVO = 
				(ASC_VerificationResponseVO)a_lstVerificationRespVO.get(0);
			
			//get signature hash algo
			String strSignatureHashAlgo = obj_verificationResponseVO.getSignatureHashAlgorithm();
			
			//overall status
			Iterator obj_iter = a_lstVerificationRespVO.iterator();
			// Reused in both loops; after the second loop it still holds the last VO, whose error
			// message becomes the overall reason.
			ASC_VerificationResponseVO obj_verificationRespVO = null;
			
			//overall status
			boolean bool_overAllStatus = true;
			
			// Overall status is true only if every VO reports true; one false VO makes it false.
			// With statuses true, false, true the result is false.
			while(obj_iter.hasNext())
			{
				obj_verificationRespVO = (ASC_VerificationResponseVO)obj_iter.next();				
				
				if(obj_verificationRespVO.getStatus() == false)
					bool_overAllStatus = obj_verificationRespVO.getStatus();
			}
			// The field only ever changes here, from its initial NOT TRUSTED to TRUSTED.
			if(bool_overAllStatus)
				m_strCertValidationOverAllStatus = "TRUSTED";
			
			obj_verifyResponseType = new VerifyResponseType();
			
			//log
			m_objLogManager.logInfo("Generating verification response");
			
			//responseid
			obj_verifyResponseType.setResponseID(obj_verificationResponseVO.getRequestId());
			
			//response type			
			if(obj_verificationResponseVO.getResponseType() != null){
				
				// Exactly "CV" gives a CV response, any other non-null value gives SV, and null
				// leaves the type unset.
				if(obj_verificationResponseVO.getResponseType().equals("CV"))
					obj_verifyResponseType.setResponseType(ResponseTypeEnum.CV);
				else
					obj_verifyResponseType.setResponseType(ResponseTypeEnum.SV);
			}
			
			//VASID
			if(obj_verificationResponseVO.getVasID() != null && 
				!obj_verificationResponseVO.getVasID().equals(""))
			{
				// VASID is copied only when non-empty.
				obj_verifyResponseType.setVASID(obj_verificationResponseVO.getVasID());
			}
			
			//quality level response
			QualityLevelResponseType obj_qualityLevelResponseType = new QualityLevelResponseType();
			
			//certificate quality level
			String str_certQualityLevel = 
				obj_verificationResponseVO.getCertQualityLevel();
			String str_independentAssuranceLevel = 
				obj_verificationResponseVO.getIndependenceAssuranceLevel();
			
			String str_keyAlgoQualityLevel = 
				obj_verificationResponseVO.getKeyAlgoQualityLevel();
			String str_hashAlgoQualityLevel = 
				obj_verificationResponseVO.getHashAlgoQualityLevel();
				
			// Missing levels become "N/A", so the pairs keep the "first,second" form parsed in
			// processRequest. Certificate level "high" with no independence level gives
			// "high,N/A".
			if(str_certQualityLevel == null) 
				str_certQualityLevel = "N/A";
			if(str_independentAssuranceLevel == null) 
				str_independentAssuranceLevel = "N/A";
			if(str_keyAlgoQualityLevel == null) 
				str_keyAlgoQualityLevel = "N/A";
			if(str_hashAlgoQualityLevel == null) 
				str_hashAlgoQualityLevel = "N/A";
			
			obj_qualityLevelResponseType.setCertificateQualityLevel(str_certQualityLevel + ","
					+ str_independentAssuranceLevel);
			
			//signature quality level
			obj_qualityLevelResponseType.setSignatureQualityLevel(str_keyAlgoQualityLevel + "," + 
					str_hashAlgoQualityLevel);
			
			obj_verifyResponseType.setQualityLevelResponse(obj_qualityLevelResponseType);
			
			// The response instant is the server's current local time at generation, converted to
			// an XML calendar.
			obj_verifyResponseType.setTimeInstant(
				DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
			
			//set response time
			obj_verifyResponseType.setTimeInstant(
				DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar()));
			
			//originator Info
			OriginatorInfoType obj_originatoreInfoType = new OriginatorInfoType();
			// The originator id echoed back is the requestor id that processRequest took from the
			// access control result.
			obj_originatoreInfoType.setOriginatorID(obj_verificationResponseVO.getRequestorId());
			obj_verifyResponseType.setOriginatorInfo(obj_originatoreInfoType);	
			
			//version
			obj_verifyResponseType.setVersion("2.0");
			
			//result Major
			if(obj_verificationResponseVO.getRequestId() != null)
				obj_verifyResponseType.setResultMajor(ResultMajorEnum.SUCCESS); 
			else
				obj_verifyResponseType.setResultMajor(ResultMajorEnum.SENDER); 
			
			//content Verify Result Type
			ContentsVerifyResultType obj_contentsVerifyResultType = 
				new ContentsVerifyResultType();
			
			//content Verify info
			ContentVerifyInfoType obj_contentVerifyInfo = new ContentVerifyInfoType();
			
			// Mirrors the overall status computed from all VOs above.
			if(bool_overAllStatus)
				obj_contentVerifyInfo.setOverallAssertionStatus(ContentStatusEnum.TRUSTED);
			else
				obj_contentVerifyInfo.setOverallAssertionStatus(ContentStatusEnum.NOT_TRUSTED);
			
			//verification info
			VerifyInfoType obj_verifyInfoType = null;
			
			// Second pass over the same list: one VerifyInfo per VO, in list order.
			obj_iter = a_lstVerificationRespVO.iterator();
			while(obj_iter.hasNext())
			{
				obj_verificationRespVO = (ASC_VerificationResponseVO)obj_iter.next();
				obj_verifyInfoType = new VerifyInfoType();
				
				// Per-signature status is reported as VALID or INVALID, separately from the
				// overall trust status.
				if(obj_verificationRespVO.getStatus())
					obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.VALID);
				else
					obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.INVALID);
				
				
				//signature id
				obj_verifyInfoType.setId(obj_verificationRespVO.getSignatueID());
										
				//---------SignatureAux info -----------
				SignatureAuxInfoType obj_sigAuxInfoType = new SignatureAuxInfoType();
				
				ResponseItemType obj_responseItemType = null;
				
				//get certificate chain
				X509Certificate[] obj_x509CertChain = null;
				
				// The chain for aux items is taken from the first VO, not the current one, so
				// every VerifyInfo's chain-based items describe the first VO's chain. The
				// preference is trusted chain, then untrusted chain, then the trusted chain inside
				// the certificate verification detail.
				if(obj_verificationResponseVO.getTrustedCertificateChain() != null)
					obj_x509CertChain = obj_verificationResponseVO.getTrustedCertificateChain();
				else if(obj_verificationResponseVO.getUntrustedCertificateChain() != null)
					obj_x509CertChain = obj_verificationResponseVO.getUntrustedCertificateChain();
				else if(obj_verificationResponseVO.getCertificateVerificationDetail() != null){
					if(obj_verificationResponseVO.getCertificateVerificationDetail().getTrustedCertificateChain() != null){
						obj_x509CertChain = obj_verificationResponseVO.getCertificateVerificationDetail().getTrustedCertificateChain();
					}
				}
				
				// SignatureAuxInfo is built only when a chain was found and the request VO has a
				// respond-with table. Otherwise the VerifyInfo has no aux items.
				if(obj_x509CertChain != null && 
					m_objVerificationRequestVO.getRespondWith() != null)
				{
					ASC_CertificateValidityVO obj_certValidityVO = null;
					
					//CV response
					if(obj_verificationRespVO.getResponseType().equalsIgnoreCase("CV"))
					{
						ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO = 
							obj_verificationRespVO.getCertificateVerificationDetail();
						
						if(obj_certificateValidatorResponseVO != null && 
							obj_certificateValidatorResponseVO.getCertPathValidationDetail() != null && 
							obj_certificateValidatorResponseVO.getCertPathValidationDetail().size() > 0)
						{
							obj_certValidityVO = (ASC_CertificateValidityVO)
										obj_certificateValidatorResponseVO.getCertPathValidationDetail().get(0);
						}
					}
					//SV response
					else
					{						
						Hashtable obj_htPropertyDetails = 
							obj_verificationRespVO.getPropertiesDetails();
						
						List<ASC_CertificateValidityVO> 
							obj_lstCertPathValidationDetail = null;

						// The SV case prefers a PDF_XL property entry, then an ADES_C one. Without
						// either it uses the first chain entry of the VO's certificate path
						// validity. CRL and OCSP items below read from whichever entry is chosen.
						if(obj_htPropertyDetails != null && obj_htPropertyDetails.size() > 0 && 
								(obj_htPropertyDetails.containsKey("ADES_C") || 
								obj_htPropertyDetails.containsKey("PDF_XL")))
						{
							ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVoFromCOrXL = null;
							
							if(obj_htPropertyDetails.containsKey("PDF_XL"))
							{
								obj_certPathValidatorResponseVoFromCOrXL = 
									(ASC_CertificatePathValidatorResponseVO)obj_htPropertyDetails.get("PDF_XL");
							}
							else if(obj_htPropertyDetails.containsKey("ADES_C"))
							{
								obj_certPathValidatorResponseVoFromCOrXL = 
									(ASC_CertificatePathValidatorResponseVO)obj_htPropertyDetails.get("ADES_C");
							}
							
							if(obj_certPathValidatorResponseVoFromCOrXL != null)
								obj_lstCertPathValidationDetail = 
									obj_certPathValidatorResponseVoFromCOrXL.getCertificateChainValidationDetail();
							
							if(obj_lstCertPathValidationDetail != null && 
									obj_lstCertPathValidationDetail.size()>0)
							{
								obj_certValidityVO = 
									obj_lstCertPathValidationDetail.get(0);
							}
						}
						else if(obj_verificationRespVO.getCertificatePathValidity() != null)
						{
							obj_certValidityVO = 
									obj_verificationRespVO.getCertificatePathValidity().getCertificateChainValidationDetail().get(0);
						}
					}
					
					// Items are produced in the Hashtable's enumeration order, which is
					// unspecified, so their order in the response need not follow the request.
					Hashtable obj_htRespondWith = m_objVerificationRequestVO.getRespondWith();					
					
					Enumeration obj_enumeration = obj_htRespondWith.keys();
					
					SubjectKeyIdentifier obj_spki = null;
					String str_key = null;
					String strSignatureType = null;
					
					while (obj_enumeration.hasMoreElements()) 
					{
						str_key = (String)obj_enumeration.nextElement();
						
						obj_responseItemType = new ResponseItemType();						
						
						//respond with key value
						if(str_key.equals("KEY_VALUE"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							// The public key's encoded form from the first certificate of the
							// chosen chain.
							obj_responseItemType.setBase64Value(obj_x509CertChain[0].getPublicKey().getEncoded());
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with hash algorithm
						else if(str_key.equals("HASH_ALGORITHM"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							// The hash algorithm comes from the current VO. The TIMESTAMP and
							// LONG_TERM updates below use the first VO's algorithm instead.
							if(obj_verificationRespVO.getSignatureHashAlgorithm() != null)
								obj_responseItemType.setStringValue(obj_verificationRespVO.getSignatureHashAlgorithm());
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with x509 certificates chain
						else if(str_key.equals("X_509_CERTIFICATE_CHAIN"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							CertificateType obj_certificateType = new CertificateType();
							
							// Each certificate's DER encoding is added in chain order; an empty
							// chain array gives "N/A".
							if((obj_x509CertChain != null) && (obj_x509CertChain.length>0))
							{
								for(int i=0;i<obj_x509CertChain.length;i++)
									obj_certificateType.getX509Certificate().add(obj_x509CertChain[i].getEncoded());
								
								obj_responseItemType.setCertificate(obj_certificateType);
							}
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with X509 CRL
						else if(str_key.equals("X_509_CRL"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							if(obj_certValidityVO != null && obj_certValidityVO.getCrlValidity() != null)
								obj_responseItemType.setBase64Value(obj_certValidityVO.getCrlValidity().getCRL());
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with subject key identifier
						else if(str_key.equals("SKI"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							// The SKI extension is read from the first certificate; if the
							// certificate lacks it, the item carries "N/A".
							obj_spki = (SubjectKeyIdentifier)obj_x509CertChain[0].getExtension(SubjectKeyIdentifier.oid);
							
							if(obj_spki != null)
								obj_responseItemType.setBase64Value(obj_spki.get());
							else							
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}						
						//respond with OCSP
						else if(str_key.equals("OCSP"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							// The raw OCSP response bytes from the chosen validity entry, or
							// "N/A".
							if(obj_certValidityVO != null && obj_certValidityVO.getOcspValidity() != null)
								obj_responseItemType.setBase64Value(obj_certValidityVO.getOcspValidity().getOcspValue());
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}						
						//respond with Time stamp
						else if(str_key.equals("TIMESTAMP") && bool_overAllStatus)
						{						
							// The type computed by the engine utility is preferred; when it
							// returns null, the type stored by processRequest is used. The
							// signature updated is the single-signature field of the request VO.
							strSignatureType = com.dalvovia.adss.service.verification.engine.common.ASC_Util.computeSignatureType(m_objVerificationRequestVO);
							
							ASC_CommonBO obj_commonBO = null;
							
							if(strSignatureType == null)
								strSignatureType = m_objVerificationRequestVO.getSignatureType();
							
							m_objLogManager.logDebug("Signature type : " + strSignatureType);
							
							// PDF and CAdES both get a CAdES-T update of the CMS signature, XAdES
							// gets a XAdES-T update of the XML signature, and every other type
							// gets "N/A". On an update exception the item is still added below,
							// with neither id nor value, because both are set inside the try.
							if(strSignatureType != null && 
									strSignatureType.equalsIgnoreCase("PDF"))
							{
								obj_commonBO = new ASC_CommonBO();
								
								try
								{
									//get signature byte array 
									byte[] obj_byteArrSignature = m_objVerificationRequestVO.getSignature();															
									
									//create update timestamp
									byte[] obj_byteArrTimeStampSignature = 
										obj_commonBO.getCmsUpdatedSignature(obj_byteArrSignature,
												"CAdES-T", strSignatureHashAlgo);
									
									//set into response item
									obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
									obj_responseItemType.setBase64Value(obj_byteArrTimeStampSignature);
									
								}catch(Exception ex){
									m_objLogManager.logException(ex.getMessage(), ex);
								}								
							}
							else if(strSignatureType != null && 
									strSignatureType.equalsIgnoreCase("XAdES"))
							{
								obj_commonBO = new ASC_CommonBO();
								
								try
								{
									//get signature byte array 
									byte[] obj_byteArrXmlSignature = m_objVerificationRequestVO.getSignature();															
									
									//create update timestamp
									byte[] obj_byteArrTimeStampSignature = 
										obj_commonBO.getXmlUpdatedSignature(obj_byteArrXmlSignature,
												"XAdES-T", strSignatureHashAlgo);
									
									//set into response item
									obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
									obj_responseItemType.setBase64Value(obj_byteArrTimeStampSignature);
									
								}catch(Exception ex){
									m_objLogManager.logException(ex.getMessage(), ex);
								}
							}
							else if(strSignatureType != null && 
									strSignatureType.equalsIgnoreCase("CAdES"))
							{
								obj_commonBO = new ASC_CommonBO();
								
								try
								{
									//get signature byte array 
									byte[] obj_byteArrCmsSignature = m_objVerificationRequestVO.getSignature();															
									
									//create update timestamp
									byte[] obj_byteArrTimeStampSignature = 
										obj_commonBO.getCmsUpdatedSignature(obj_byteArrCmsSignature,
												"CAdES-T", strSignatureHashAlgo);
									
									//set into response item
									obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
									obj_responseItemType.setBase64Value(obj_byteArrTimeStampSignature);
									
								}catch(Exception ex){
									m_objLogManager.logException(ex.getMessage(), ex);
								}
							}
							else
							{
								obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
								obj_responseItemType.setStringValue("N/A");
								
								m_objLogManager.logInfo("Response item timestamp not supported " +
										"for signature type " + strSignatureType);
							}							
							
							// Added once per TIMESTAMP request, whatever branch ran above.
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with sign hash
						else if(str_key.equals("SIGN_HASH"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							// SHA-1 over the request VO's signature bytes, which are the
							// certificate bytes in CV requests. Every VerifyInfo therefore gets
							// the same value.
							MessageDigest obj_messageDigest = MessageDigest.getInstance("SHA1");
							
							if(m_objVerificationRequestVO.getSignature() != null)
								obj_responseItemType.setBase64Value(obj_messageDigest.digest(m_objVerificationRequestVO.getSignature()));
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with content hash
						else if(str_key.equals("CONTENT_HASH"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							if(obj_verificationRespVO.getSignatureContent() != null)
							{
								// SHA-1 from the provider registered as "IAIK", over the current
								// VO's signed content. If that provider is missing, the exception
								// reaches the outer catch and a fault is returned.
								MessageDigest obj_messageDigest =
									  MessageDigest.getInstance(
									    "SHA1", "IAIK");
								obj_messageDigest.update(
									  obj_verificationRespVO.getSignatureContent());
								byte[] hash = obj_messageDigest.digest();
								
								obj_responseItemType.setBase64Value(hash);
							}
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with content
						else if(str_key.equals("CONTENT"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							if(obj_verificationRespVO.getSignatureContent() != null)
							{
								// The current VO's signed content is returned as is; the item is
								// "N/A" when the engine supplied none.
								obj_responseItemType.setBase64Value(obj_verificationRespVO.getSignatureContent());
							}
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with signature quality level
						else if(str_key.equals("SIGNATURE_QUALITY_LEVEL"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							// Read from the first VO without the "N/A" substitution used above.
							// String concatenation turns a missing level into "null": key level
							// "high" with no hash level gives "high,null".
							obj_responseItemType.setStringValue(
									obj_verificationResponseVO.getKeyAlgoQualityLevel() + "," +
									obj_verificationResponseVO.getHashAlgoQualityLevel());
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with certificate quality level
						else if(str_key.equals("CERTIFICATE_QUALITY_LEVEL"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							// Same concatenation for certificate and independence levels, also
							// from the first VO.
							obj_responseItemType.setStringValue(
									obj_verificationResponseVO.getCertQualityLevel() + "," +
									obj_verificationResponseVO.getIndependenceAssuranceLevel());
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with key usage
						else if(str_key.equals("KEY_USAGE"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							KeyUsage obj_keyUsage = 
								(KeyUsage)obj_x509CertChain[0].getExtension(KeyUsage.oid);
							
							// The extension's own toString text; "N/A" when the certificate has no
							// KeyUsage extension.
							if(obj_keyUsage != null)
								obj_responseItemType.setStringValue(obj_keyUsage.toString());
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with extended key usage
						else if(str_key.equals("EXTENDED_KEY_USAGE"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							ExtendedKeyUsage obj_extendedKeyUsage = 
								(ExtendedKeyUsage)obj_x509CertChain[0].getExtension(ExtendedKeyUsage.oid);
							
							// The extension's own toString text; "N/A" when the certificate has no
							// ExtendedKeyUsage extension.
							if(obj_extendedKeyUsage != null)
								obj_responseItemType.setStringValue(obj_extendedKeyUsage.toString());
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with basic constraints
						else if(str_key.equals("BASIC_CONSTRAINTS"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							BasicConstraints obj_constraints = 
								(BasicConstraints)obj_x509CertChain[0].getExtension(BasicConstraints.oid);
							
							String str_type = null;
							
							if(obj_constraints != null)
							{
								// A CA certificate with path length 0 gives "Type=CA,
								// PathLength=0", a non-CA certificate gives "Type=End Entity", and
								// a missing extension gives "N/A".
								if(obj_constraints.ca())
									str_type = "Type=CA, PathLength=" + obj_constraints.getPathLenConstraint();
								else
									str_type = "Type=End Entity";
							}
							
							if(str_type != null)
								obj_responseItemType.setStringValue(str_type);
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with ValidFrom
						else if(str_key.equals("VALID_FROM"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							// Date.toString of the first certificate's notBefore, in the JVM's
							// default time zone.
							obj_responseItemType.setStringValue(obj_x509CertChain[0].getNotBefore().toString());
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with ValidTo
						else if(str_key.equals("VALID_TO"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							obj_responseItemType.setStringValue(obj_x509CertChain[0].getNotAfter().toString());
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}						
						//respond with certificate serial number
						else if(str_key.equals("CERTIFICATE_SERIAL_NUMBER"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							// The serial is written in hex without a prefix: serial 255 gives
							// "ff".
							obj_responseItemType.setStringValue(obj_x509CertChain[0].getSerialNumber().toString(16));
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}						
						//respond with certificate issuer name
						else if(str_key.equals("ISSUER_NAME"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							// The issuer DN's toString form from the first certificate of the
							// chosen chain.
							obj_responseItemType.setStringValue(obj_x509CertChain[0].getIssuerDN().toString());
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with CRL URL
						else if(str_key.equals("CRL_URL"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
														
							// "N/A" unless a validity entry with a CRL and a recorded CRL address
							// exists.
							if(obj_certValidityVO != null &&
								obj_certValidityVO.getCrlValidity() != null && 
								obj_certValidityVO.getCrlValidity().getCrlAddress() != null)
							{
								obj_responseItemType.setStringValue(obj_certValidityVO.getCrlValidity().getCrlAddress());
							}
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);							
						}
						//respond with CRL Number
						else if(str_key.equals("CRL_NUMBER"))
						{
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							
							// The CRL number as the validity entry stores it, or "N/A" without a
							// CRL.
							if(obj_certValidityVO != null && obj_certValidityVO.getCrlValidity() != null)
								obj_responseItemType.setStringValue(obj_certValidityVO.getCrlValidity().getCrlNumber());
							else
								obj_responseItemType.setStringValue("N/A");
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
						//respond with long term signature
						else if(str_key.equals("LONG_TERM") && bool_overAllStatus)
						{						
							strSignatureType = com.dalvovia.adss.service.verification.engine.common.ASC_Util.computeSignatureType(m_objVerificationRequestVO);
							
							if(strSignatureType == null)
								strSignatureType = m_objVerificationRequestVO.getSignatureType();
							
							ASC_CommonBO obj_commonBO = null;
							
							m_objLogManager.logDebug("Signature type : " + strSignatureType);
							
							// XAdES gets a XAdES-X-L update and CAdES a CAdES-X-L update. Unlike
							// TIMESTAMP, PDF is not handled here and gets "N/A". A failed update
							// adds the item without id or value.
							if(strSignatureType != null && 
									strSignatureType.equalsIgnoreCase("XAdES"))
							{
								obj_commonBO = new ASC_CommonBO();
								
								try
								{
									//get signature byte array 
									byte[] obj_byteArrXmlSignature = m_objVerificationRequestVO.getSignature();															
									
									//create long term xml signature
									byte[] obj_byteArrTimeStampSignature = 
										obj_commonBO.getXmlUpdatedSignature(obj_byteArrXmlSignature,
												"XAdES-X-L", strSignatureHashAlgo);
									
									//set into response item
									obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
									obj_responseItemType.setBase64Value(obj_byteArrTimeStampSignature);
									
								}catch(Exception ex){
									m_objLogManager.logException(ex.getMessage(), ex);
								}
							}
							else if(strSignatureType != null && 
									strSignatureType.equalsIgnoreCase("CAdES"))
							{
								obj_commonBO = new ASC_CommonBO();
								
								try
								{
									//get signature byte array 
									byte[] obj_byteArrCmsSignature = m_objVerificationRequestVO.getSignature();															
									
									//create long term cms signature
									byte[] obj_byteArrTimeStampSignature = 
										obj_commonBO.getCmsUpdatedSignature(obj_byteArrCmsSignature,
												"CAdES-X-L", strSignatureHashAlgo);
									
									//set into response item
									obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
									obj_responseItemType.setBase64Value(obj_byteArrTimeStampSignature);
									
								}catch(Exception ex){
									m_objLogManager.logException(ex.getMessage(), ex);
								}
							}
							else
							{
								obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
								obj_responseItemType.setStringValue("N/A");
								
								m_objLogManager.logInfo("Response item long term is not supported " +
										"for signature type " + strSignatureType);
							}
							
							obj_sigAuxInfoType.getResponseItem().add(obj_responseItemType);
						}
					}
					
					obj_verifyInfoType.setSignatureAuxInfo(obj_sigAuxInfoType);
				}
				
				//--------set certificate validity information----------
				CertificateValidityInfoType obj_certificateValidateInfoType = 
					new CertificateValidityInfoType();
				
				//validity info
				ValidityInfoType obj_validityInfoType = new ValidityInfoType();				
				
				//get certificate path validity information
				if(obj_verificationRespVO.getCertificatePathValidity() != null)
				{
					// Certificate validity info is filled only when the current VO has path
					// validity.
					ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVO =
						obj_verificationRespVO.getCertificatePathValidity();
										
					List lst_certificateValidityVO = obj_certPathValidatorResponseVO.getCertificateChainValidationDetail();
					
					ASC_CertificateValidityVO obj_certificateValidityVO = 
						(ASC_CertificateValidityVO)lst_certificateValidityVO.get(0);
					
					// thisUpdate is reported only when the first chain entry's revocation source
					// is "CRL" and its CRL bytes are present. Those bytes are parsed with iaik's
					// X509CRL and the Date's toString is stored.
					if(obj_certificateValidityVO.getRevocationSource() != null && 
							obj_certificateValidityVO.getRevocationSource().equals("CRL")
							&& obj_certificateValidityVO.getCrlValidity() != null)
					{						
						X509CRL obj_crl = new X509CRL(
								obj_certificateValidityVO.getCrlValidity().getCRL());
										
						obj_validityInfoType.setThisUpdate(obj_crl.getThisUpdate().toString());
					}
						
					obj_certificateValidateInfoType.setValidityInfo(obj_validityInfoType);
				}
				
				//set certificate into response
				X509Certificate[] obj_certificateChain = null;
				
				// Unlike the aux items, the certificate here comes from the current VO: its
				// trusted chain, else its untrusted chain.
				if(obj_verificationRespVO.getTrustedCertificateChain() != null)
					obj_certificateChain = obj_verificationRespVO.getTrustedCertificateChain();
				else
					obj_certificateChain = obj_verificationRespVO.getUntrustedCertificateChain();
				
				// Without a chain, the certificate validity info built above is not attached, even
				// when it holds a CRL time, and the VerifyInfo gets no name.
				if(obj_certificateChain != null)
				{
					// The first certificate's DER bytes, encoded through ASC_Util, with its
					// subject DN as the VerifyInfo name.
					obj_certificateValidateInfoType.setCertificate(ASC_Util.encode(obj_certificateChain[0].getEncoded()));
				
					// set certificate validity into verify info
					obj_verifyInfoType.setCertificateValidityInfo(obj_certificateValidateInfoType);
					
					obj_verifyInfoType.setName(obj_certificateChain[0].getSubjectDN().getName());
				}
				
				//fail reason code
				obj_verifyInfoType.setFailureReason(obj_verificationRespVO.getErrorCode());
				
				// Every VerifyInfo gets the same request-level historical instant, or null.
				obj_verifyInfoType.setHistoricalValidationTimeInstant(m_objXmlGregorianCalendar);
				
				//verify info
				obj_contentVerifyInfo.getVerifyInfo().add(obj_verifyInfoType);	
			}
			
			//content Verify info
			obj_contentVerifyInfo.setReason(obj_verificationRespVO.getErrorMessage());
						
			obj_contentsVerifyResultType.getContentVerifyInfo().add(obj_contentVerifyInfo);
			
			//set contents verify result
			obj_verifyResponseType.setContentsVerifyResult(obj_contentsVerifyResultType);
		}
		catch(Exception ex)
		{
			// Exceptions raised while building the response, such as an empty input list or a
			// failing digest lookup, end here.
			m_objLogManager.logException(ex.getMessage(), ex);
			return generateSoapFault("Server", "Failed to create verification response. " + ex.getMessage());
		}
		
		// Wraps the response in its root element through the shared static factory.
		JAXBElement<VerifyResponseType> obj_jaxbVerifyResponseType =
			m_objXmlObjFactory.createVerifyResponse(obj_verifyResponseType);
		
		Document obj_docResponse = null;
		
		//marshal response
		try
		{			
			// Marshalling errors are also returned as a Server fault instead of being thrown.
			obj_docResponse = ValidateResponse(obj_jaxbVerifyResponseType, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return generateSoapFault("Server", "Failed to create verification response. " + ex.getMessage());
		}
		
		return obj_docResponse;
	}
	
	/**
	 * Marshals the root element into a new empty DOM document; no other check is made despite the
	 * method name. Synchronized on this instance.
	 */
	private synchronized Document ValidateResponse(
		JAXBElement<VerifyResponseType> a_objJaxbVerifyResponseType,
		JAXBContext a_objJaxbContext) throws Exception			
	{
		m_objLogManager.logDebug("Marshall the response object");
		
		//create marshaller
		javax.xml.bind.Marshaller obj_marshaller = a_objJaxbContext.createMarshaller();
		Document obj_docResponse = 
			DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

		//marshall response
		obj_marshaller.marshal(a_objJaxbVerifyResponseType, obj_docResponse);
		
		return obj_docResponse;
	}
	
	/**
	 * Reads the RESPONSE_SIGNING_CERT alias and returns its private key under "Key" and its chain
	 * under "Certificates". A null alias, an empty one or "NONE" (ignoring case) throws instead,
	 * so an empty table is never returned.
	 */
	public Hashtable loadResponseSigningInfo() throws Exception
	{
		String str_responseSigningCertAlias = 
			ASC_BootStrap.getVerificationServiceSetting("RESPONSE_SIGNING_CERT");
		
		Hashtable obj_htRosponseSigningInfo = new Hashtable();
		
		if(str_responseSigningCertAlias != null 
				&& !str_responseSigningCertAlias.equalsIgnoreCase("")
				&& !str_responseSigningCertAlias.equalsIgnoreCase("NONE"))
		{
			obj_htRosponseSigningInfo.put("Key", 
				ASC_KeyStoreManager.getPrivateKey(str_responseSigningCertAlias, 0, null));
			
			obj_htRosponseSigningInfo.put("Certificates", 
				ASC_KeyStoreManager.getCertificateChain(str_responseSigningCertAlias, 0));
		}
		else
		{
			throw new Exception("Verification response signing certificate not configured");
		}		
		
		return obj_htRosponseSigningInfo;
	}
	
	/**
	 * Signs the response document with the configured key and returns the signed document,
	 * timestamped when that is enabled. The certificate must pass an expiry check and, when
	 * configured, a revocation check first; each failure sends an alert and throws. A failed
	 * timestamp does not throw: the signed document without a timestamp is returned after an
	 * alert.
	 */
	public Document generateSignedXmlResponse(Document a_objDocResult) throws Exception
	{
		X509Certificate[] obj_responseSigningCert = null;
		PrivateKey obj_privateKey = null;
		
		Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();
		
		obj_privateKey = (PrivateKey)obj_htResponseSigningInfo.get("Key");
		obj_responseSigningCert = (X509Certificate[])obj_htResponseSigningInfo.get("Certificates");
		
		// Either value missing leads to the alert-and-throw branch at the end.
		if(obj_privateKey != null && obj_responseSigningCert != null)
		{
			m_objLogManager.logDebug("Verification response signing key and certificate found");
			
			// The chain is arranged so that element 0, the certificate that is checked and used,
			// is the signing certificate.
			obj_responseSigningCert = 
				Util.arrangeCertificateChain(obj_responseSigningCert, false);
			
			//check expiry of response signing certificate
			try
			{
				m_objLogManager.logInfo("Checking verification response signing certificate expiry");
				// checkValidity compares against the current time and throws for a certificate
				// that is expired or not yet valid. Both cases log and report the same expiry
				// message.
				obj_responseSigningCert[0].checkValidity();
			}
			catch(Exception ex)
			{
				m_objLogManager.logInfo("Verification response signing certificate has been expired");
				
				m_objLogManager.logException(ex.getMessage(), ex);
				
				try
				{
					ASC_AlertManager.sendGeneralErrorAlert("Verification", 
						"Verification response signing certificate has been expired", 
						new Date(), null);
				}
				catch(Exception ex1)
				{
					m_objLogManager.logException(ex1.getMessage(), ex1);
				}
				
				throw new Exception("Verification response signing certificate has been expired");
			}
			
			//check revocation of response signing certificate
			String str_localCertRevocationRequired = 
				ASC_BootStrap.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
			
			// The revocation check runs only when the global CHECK_INFRASTRUCTURE_CERTS_REVOCATION
			// setting is "TRUE", ignoring case.
			if(str_localCertRevocationRequired != null && 
					str_localCertRevocationRequired.equalsIgnoreCase("TRUE"))
			{
				m_objLogManager.logInfo("Checking verification response signing certificate revocation status information");
				
				//revocation status of signatory or signer certificate
				String strCertStatus = "";
				
				//check status of certificate
				ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_responseSigningCert[0]);
				obj_statusManager.setLogManager(m_objLogManager);
				
				//check revocation status
				int i_revocationStatus = obj_statusManager.checkStatus();
				
				//check certificate status
				if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD)
					strCertStatus = "GOOD";
				else if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED)
					strCertStatus = "REVOKED";
				else
					strCertStatus = "INDETERMINATE";
				
				m_objLogManager.logInfo("Verification response signing certificate status : " + strCertStatus);
				
				// Any status other than GOOD, including an indeterminate one, stops signing. Alert
				// errors are only logged before the throw.
				if(i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD)
				{
					try
					{
						ASC_AlertManager.sendGeneralErrorAlert("Verification",
							"Verification response signing certificate status : " + strCertStatus, 
							new Date(), null);
					}
					catch(Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(), ex);
					}
					
					throw new Exception("Verification response signing certificate status : " + strCertStatus);
				}
			}
			
			//get response signing hash algorithm
			String strHashAlgorithm = 
				ASC_BootStrap.getVerificationServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM"); 
			
			ASC_XMLSigningManager obj_signingManager = null;
			
			//signature mode
			if(ASC_VerificationServlet.m_responseSignatureMode != null &&
				ASC_VerificationServlet.m_responseSignatureMode.equalsIgnoreCase(ASC_SOAPEnvelope.SIGNING_MODE_ENVELOPING))
			{
				m_objLogManager.logDebug("Create enveloping signature on verification response");
				
				//create signing manager instance for enveloping signature
				obj_signingManager = new ASC_XMLSigningManager(a_objDocResult, "object");				
			}
			else
			{
				//create signing manager instance for enveloped signature
				m_objLogManager.logDebug("Create enveloped signature on verification response");
				
				obj_signingManager = new ASC_XMLSigningManager(a_objDocResult);
			}
			
			// The digest algorithm is set through a static method of the signing manager class,
			// and only when the setting is non-empty; it must happen before sign.
			if(strHashAlgorithm != null && !strHashAlgorithm.equals(""))
				ASC_XMLSigningManager.setDigestAlgorithm(strHashAlgorithm);
			
			//sign response
			obj_signingManager.sign(obj_privateKey, obj_responseSigningCert);

			//get signed document
			a_objDocResult = obj_signingManager.getSignedDocument();
			
			m_objLogManager.logDebug("Response root element name : " + 
				a_objDocResult.getDocumentElement().getLocalName());
			
			//create time stamp
			String str_timeStampAuthAddresses = "";
			Document obj_documentWithTimeStamp = null;
			
			ASC_XAdESSigningManager obj_XAdESSigningManager = null;
			ASC_TimeStampManager obj_TimeStampManager = null;
			
			//check if timestamping required
			if(ASC_BootStrap.getVerificationServiceSetting("USE_RFC3161_TIME").equalsIgnoreCase("true"))
			{
				m_objLogManager.logInfo("Generating timestamped verification response");
				
				//clone document
				Document obj_clonedNode = (Document)a_objDocResult.cloneNode(true);
				
				//create instance of xades signing manager
				obj_XAdESSigningManager = new ASC_XAdESSigningManager();
				
				//set log manager
				obj_XAdESSigningManager.setLogManager(m_objLogManager);
				
				// On success, the timestamped clone replaces the result document.
				if(obj_XAdESSigningManager.addTimeStamp(obj_clonedNode))
				{
					//get document in which timestamp has been added
					obj_documentWithTimeStamp = obj_XAdESSigningManager.getDocument();
					a_objDocResult = obj_documentWithTimeStamp;
					
					m_objLogManager.logInfo("Verification response timestamped");
				}
				else
				{				
					m_objLogManager.logInfo("Failed to generate timestamped response");
					
					//get time stamp manager
					obj_TimeStampManager = obj_XAdESSigningManager.getTimeStampManager();
					
					m_objLogManager.logDebug("Timestamp manager object " + obj_TimeStampManager);
					
					ASC_TimeStampDetail obj_TimeStampDetail = null;
					
					//list of timestamp details
					List list_timeStampDetail = obj_TimeStampManager.getTimeStampDetails();

					if((list_timeStampDetail!=null) && (list_timeStampDetail.size()>0))
					{					
						Iterator it_tsa = list_timeStampDetail.iterator();
						
						while(it_tsa.hasNext())
						{
							obj_TimeStampDetail = (ASC_TimeStampDetail)it_tsa.next();
							// Each address is appended after " \n": addresses a and b give " \na
							// \nb".
							str_timeStampAuthAddresses = str_timeStampAuthAddresses + " \n" + obj_TimeStampDetail.getTsaAddress();
							
							m_objLogManager.logDebug("Timestamp auth addresses : " + str_timeStampAuthAddresses);
						}
					}
					
					//send alert on failure of timestamp creation from all TSAs
					ASC_AlertManager.sendGeneralErrorAlert("Verification", 
						"Failed to generate timestamped verification response using : " + str_timeStampAuthAddresses, 
						new Date(), null);
				}
			}
		}
		else
		{
			m_objLogManager.logDebug("Failed to load verification response signing key and certificate");
			
			try
			{
				ASC_AlertManager.sendGeneralErrorAlert("Verification", 
						"Failed to load verification response signing key and certificate", 
						new Date(), null);
			}
			catch(Exception ex)
			{
				m_objLogManager.logException(ex.getMessage(), ex);
			}
			
			throw new Exception("Verification response signing key and certificate not configured");
		}
		
		return a_objDocResult;
	}
	
	/**
	 * Passes the overall trust status and the request VO to the common BO, which builds the detail
	 * log. It should run after generateResponse, since only that method can raise the status to
	 * TRUSTED.
	 */
	public byte[] getTransactionDetailLog(List a_lstVerificationRespVO)
	{
		ASC_CommonBO obj_commonBo = new ASC_CommonBO();
		obj_commonBo.setCertValidationOverAllStatus(m_strCertValidationOverAllStatus);
		obj_commonBo.setVerificationRequestVO(m_objVerificationRequestVO);
		return obj_commonBo.getTransactionDetailLog(a_lstVerificationRespVO);
	}
}
