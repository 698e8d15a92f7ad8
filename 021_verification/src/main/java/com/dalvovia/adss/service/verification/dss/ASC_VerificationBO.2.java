package com.dalvovia.adss.service.verification.dss;

import com.dalvovia.adss.protocol.dss.AdditionalKeyInfo;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.Base64Signature;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentHash;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.InputDocuments;
import com.dalvovia.adss.protocol.dss.RequesterIdentity;
import com.dalvovia.adss.protocol.dss.ReturnTransformedDocument;
import com.dalvovia.adss.protocol.dss.ReturnUpdatedSignature;
import com.dalvovia.adss.protocol.dss.SignatureObject;
import com.dalvovia.adss.protocol.dss.UseVerificationTimeType;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignatureType;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignaturesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ReturnVerificationReport;
import com.dalvovia.adss.protocol.dss.peppol.IdentityType;
import com.dalvovia.adss.protocol.dss.peppol.QualityLevelType;
import com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum;
import com.dalvovia.adss.service.verification.constants.ASC_VerificationConstants;
import com.dalvovia.adss.service.verification.engine.vo.ASC_SignatureInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationReportVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.exception.ASC_OptionalInputNotSupportedException;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Turns one DSS VerifyRequest into an ASC_VerificationRequestVO. Each call to getRequestInfo
 * replaces the VO held in m_objVerificationRequestVO, so the field only reflects the most recent
 * request.
 */
public class ASC_VerificationBO {

	ASC_LogManager m_objLogManager = new ASC_LogManager(
			this.getClass());
	private ASC_VerificationRequestVO m_objVerificationRequestVO;

// Converts an incoming DSS verify request into the internal verification request object
public ASC_VerificationRequestVO getRequestInfo(VerifyRequest a_objVerifyRequest) 
throws ASC_OptionalInputNotSupportedException
{
	// These flags record what the request carried. The PEPPOL checks at the end rely on them, so
	// every branch that satisfies a PEPPOL requirement must set its flag.
	boolean b_signatureObjectExist = false;
	
	boolean b_peppolComplienceProfile = false;
	boolean b_QualityParameterExist = false; 
	boolean b_RequesterIdentityExist = false;
	boolean b_ReturnVerificationTimeInfoExist = false;
	
	m_objVerificationRequestVO = new ASC_VerificationRequestVO();
	
	// The profile is compared ignoring case. A null profile means the request is not PEPPOL.
	if (a_objVerifyRequest.getProfile() != null 
			&& a_objVerifyRequest.getProfile().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:profiles:extended-validation"))
	{
		b_peppolComplienceProfile = true;
		m_objLogManager.logInfo("Request on DSS PEPPOL profile");
	}
	
	m_objVerificationRequestVO.setRequestId(a_objVerifyRequest.getRequestID());
	m_objVerificationRequestVO.setProfileId(a_objVerifyRequest.getProfile());
	
	if (b_peppolComplienceProfile)
	{
		m_objVerificationRequestVO.setDssPeppolComplenceRequest(true);
		// For PEPPOL requests, downstream code sees no profile id. The PEPPOL flag carries the
		// profile instead.
		m_objVerificationRequestVO.setProfileId(null);
		
		//Check if request id is provided or not
		if (a_objVerifyRequest.getRequestID() == null || a_objVerifyRequest.getRequestID().equals(""))
		{
			throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
					"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing RequestID");	
		}
	}
	
	ASC_SignatureInfoVO[] obj_signatureInfos = null;
	//Get signature object
	SignatureObject obj_signatureObject = a_objVerifyRequest.getSignatureObject();
	if (obj_signatureObject != null)
	{
		//Signed document
		Base64Signature obj_base64Signature = obj_signatureObject.getBase64Signature();
		if (obj_base64Signature != null)
		{
			b_signatureObjectExist = true;
			
			String str_signatureType = obj_base64Signature.getType();
			
			m_objLogManager.logDebug("Signature type : "+str_signatureType);
			m_objVerificationRequestVO.setSignatureType(str_signatureType);
			
			byte[] obj_byteArrSignature = obj_base64Signature.getValue();
			
			m_objLogManager.logDebug("Signature value : "+obj_byteArrSignature);
			m_objVerificationRequestVO.setSignature(obj_byteArrSignature);
		}
		
		// Only the first entry of Other is read. Any further entries are ignored.
		if (obj_signatureObject.getOther() != null && obj_signatureObject.getOther().getAny() != null
				&& obj_signatureObject.getOther().getAny().size() > 0)
		{
			if(obj_signatureObject.getOther().getAny().get(0) instanceof JAXBElement)
			{
				JAXBElement obj_signaturesTypeEle = 
						(JAXBElement) obj_signatureObject.getOther().getAny().get(0);
			
				SignaturesType obj_signatureObjects = (SignaturesType)obj_signaturesTypeEle.getValue();
				if( obj_signatureObjects.getSignature() != null && obj_signatureObjects.getSignature().size() > 0)
				{	
					// One info object per embedded signature, in the order given. The
					// multiple-hash branch later pairs hash i with signature i by this position.
					obj_signatureInfos = new ASC_SignatureInfoVO[obj_signatureObjects.getSignature().size()];
					for (int i=0; i<obj_signatureObjects.getSignature().size(); i++)
					{
						SignatureType obj_signatureType = (SignatureType)obj_signatureObjects.getSignature().get(i);
						obj_signatureInfos[i] = new ASC_SignatureInfoVO();
						
						obj_signatureInfos[i].setSigId(obj_signatureType.getId());
						obj_signatureInfos[i].setSignatureType(obj_signatureType.getBase64Signature().getType());
						obj_signatureInfos[i].setSignature(obj_signatureType.getBase64Signature().getValue());
					}
					// Embedded signatures switch the request to the CMS_TYPE_G type, overriding
					// any type taken from Base64Signature above.
					m_objVerificationRequestVO.setSignatureType("CMS_TYPE_G");
				}
			}
			else
			{
				m_objLogManager.logDebug("Signature Object is not identified");
			}
		}
	}
	
	//Content
	InputDocuments obj_inputDocuments = a_objVerifyRequest.getInputDocuments();
	if (obj_inputDocuments != null)
	{
		List obj_lstInputDocumentOrHash = obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash();
		if(obj_lstInputDocumentOrHash != null && obj_lstInputDocumentOrHash.size() > 0)
		{
			//As only single signature is verified
			if (obj_lstInputDocumentOrHash.size() == 1)
			{
				Object obj_docOrHash =  obj_lstInputDocumentOrHash.get(0);
				
				if (obj_docOrHash instanceof DocumentType) 
				{
					// A DocumentType with neither Base64Data nor Base64XML leaves the VO
					// unchanged.
					DocumentType obj_docType = (DocumentType) obj_docOrHash;
					if (obj_docType.getBase64Data() != null) 
					{
						Base64Data obj_64Data = obj_docType.getBase64Data();

						byte[] obj_doc = obj_64Data.getValue();
						String str_mimeType = obj_64Data.getMimeType();
						m_objLogManager.logDebug("Document MIME type : "+str_mimeType);
						
				    // Meaning depends on whether a SignatureObject was sent. With one, this
				    // document is the signed content. Without one, the document itself is taken as
				    // the signature.
				    if (b_signatureObjectExist)
				    {
				  	  //Set signed content
				  	  m_objVerificationRequestVO.setContent(obj_doc);
				  	  m_objVerificationRequestVO.setContentType(str_mimeType);
				    }
				    else
				    {
				  	  //Set detached signature
				  	  m_objVerificationRequestVO.setSignature(obj_doc);
				  	  m_objVerificationRequestVO.setSignatureType(str_mimeType);
				    }
					} 
					else if ( obj_docType.getBase64XML() != null) 
					{
						byte[] obj_byteArrXml = obj_docType.getBase64XML();
						
						if (b_signatureObjectExist)
				    {
				  	  //Set signed content
				  	  m_objVerificationRequestVO.setContent(obj_byteArrXml);
				  	  // For Base64XML, the content type is the fixed string "XML", not a MIME
				  	  // type.
				  	  m_objVerificationRequestVO.setContentType("XML");
				    }
				    else
				    {
				  	  //Set detached signature
				  	  m_objVerificationRequestVO.setSignature(obj_byteArrXml);
				  	  m_objVerificationRequestVO.setSignatureType("XML");
				    }
					}
				} 
				else if (obj_docOrHash instanceof DocumentHash)
				{
					DocumentHash obj_docHash = (DocumentHash)obj_docOrHash;
					byte[] obj_byteArrDocHash = obj_docHash.getDigestValue();
					obj_docHash.getDigestMethod().getAlgorithm();
					
					// The content type becomes HASH even without a SignatureObject, but the digest
					// is only stored when a signature is present.
					m_objVerificationRequestVO.setContentType("HASH");
					if (b_signatureObjectExist)
				    {
						//Set content hash
				    m_objVerificationRequestVO.setContentHash(obj_byteArrDocHash);
				    }
				}
			}
			else//mutiple hash are given
			{
				// Infos already built from embedded signatures are reused, so each hash attaches
				// to the signature at the same index.
				if (obj_signatureInfos == null)
				{
					obj_signatureInfos = new ASC_SignatureInfoVO[obj_lstInputDocumentOrHash.size()];
				}
				
				for (int i=0; i<obj_lstInputDocumentOrHash.size(); i++)
				{
					Object obj_docOrHash =  obj_lstInputDocumentOrHash.get(i);
					
					// Entries that are not DocumentHash are skipped. Their slot stays empty and
					// nothing is added to the VO for it.
					if (obj_docOrHash instanceof DocumentHash)
					{
						DocumentHash obj_docHash = (DocumentHash)obj_docOrHash;
						byte[] obj_byteArrDocHash = obj_docHash.getDigestValue();
						String hashAlgo = obj_docHash.getDigestMethod().getAlgorithm();
						
						m_objVerificationRequestVO.setContentType("HASH");
						if (obj_signatureInfos[i] == null)
						{
							obj_signatureInfos[i] = new ASC_SignatureInfoVO();
						}
						//Set content hash
						obj_signatureInfos[i].setContentHash(obj_byteArrDocHash);
				    obj_signatureInfos[i].setHashAlgo(hashAlgo);
				    // Signatures are added in list order, one per DocumentHash entry.
				    m_objVerificationRequestVO.addSignature(obj_signatureInfos[i]);
					}
				}
				m_objVerificationRequestVO.setSignatureType("CMS_TYPE_G");
			}
		}
		else
		{
			m_objLogManager.logInfo("Input document or hash not provided in request");
		}
	}
	
	// Collects the requested response items, keyed by name. Values are a marker string, a
	// requested type, a report VO or a RespondWithEnum. The map is always set on the VO, even when
	// empty.
	Hashtable obj_htRespondWith = new Hashtable();
	
	AnyType obj_optionalInputs = a_objVerifyRequest.getOptionalInputs();
	
	if (obj_optionalInputs != null)
	{
		List obj_lstOptionalInputs = obj_optionalInputs.getAny();
		if (obj_lstOptionalInputs != null && obj_lstOptionalInputs.size() > 0)
		{
			for (int i=0; i<obj_lstOptionalInputs.size(); i++)
			{
				Object anyOptionalInput = obj_lstOptionalInputs.get(i);
				
				// Requestor precedence: ClaimedIdentity and GatewayRequesterIdentity always
				// overwrite the requestor. RequesterIdentity only fills it if it is still unset.
				// The result therefore depends on the order of the optional inputs.
				if (anyOptionalInput instanceof ClaimedIdentity)
				{
					ClaimedIdentity obj_claimedIdentity = (ClaimedIdentity)anyOptionalInput;
					
					String originatorID = obj_claimedIdentity.getName().getValue();
					m_objLogManager.logDebug("Originator Id : "+originatorID);
					m_objVerificationRequestVO.setRequestorId(originatorID);
				}
				else if (anyOptionalInput instanceof RequesterIdentity)
				{
					// Only RequesterIdentity and GatewayRequesterIdentity satisfy the PEPPOL
					// requester rule. ClaimedIdentity does not.
					b_RequesterIdentityExist = true;
					
					RequesterIdentity obj_requesterIdentity = (RequesterIdentity)anyOptionalInput;
					
					String originatorID = obj_requesterIdentity.getName().getValue();
					m_objLogManager.logDebug("Originator Id : "+originatorID);
					if (m_objVerificationRequestVO.getRequestorId() == null)
					{
						m_objVerificationRequestVO.setRequestorId(originatorID);
					}
				}
				else if (anyOptionalInput instanceof AdditionalKeyInfo)
				{
					AdditionalKeyInfo obj_additionalKeyInfo = (AdditionalKeyInfo)anyOptionalInput;
					obj_additionalKeyInfo.getKeyInfo();
					m_objLogManager.logDebug("AdditionalKeyInfo not supported : ");
					// Throwing here aborts the whole conversion. Any inputs after this one are not
					// read.
					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "AdditionalKeyInfo not supported");
				}
				else if (anyOptionalInput instanceof ReturnUpdatedSignature)
				{
					ReturnUpdatedSignature obj_updatedSignature = (ReturnUpdatedSignature) anyOptionalInput;	
					String str_updatedSignatureType = obj_updatedSignature.getType();	
					m_objLogManager.logDebug("Upgrated signature : "+obj_updatedSignature.getType());
					obj_htRespondWith.put("RETURN_UPDATED_SIGNATURE", str_updatedSignatureType);
				}
				else if (anyOptionalInput instanceof ReturnTransformedDocument)
				{
					ReturnTransformedDocument obj_returnTransformedDocument = (ReturnTransformedDocument)anyOptionalInput;
					m_objLogManager.logDebug("ReturnTransformedDocument not supported");
					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "ReturnTransformedDocument not supported");
				}
				else if (anyOptionalInput instanceof ReturnVerificationReport)
				{
					ReturnVerificationReport obj_verificationReport = (ReturnVerificationReport)anyOptionalInput;
					
					ASC_VerificationReportVO obj_verificationReportVO = new ASC_VerificationReportVO();
					obj_verificationReportVO.setIncludeVerifier(obj_verificationReport.isIncludeVerifier());
					obj_verificationReportVO.setIncludeCertificateValues(obj_verificationReport.isIncludeCertificateValues());
					obj_verificationReportVO.setIncludeRevocationValues(obj_verificationReport.isIncludeRevocationValues());
					obj_verificationReportVO.setExpandBinaryValues(obj_verificationReport.isExpandBinaryValues());
					obj_verificationReportVO.setReportDetailLevel(obj_verificationReport.getReportDetailLevel());
					
					obj_htRespondWith.put("RETURN_VERIFICATION_REPORT", obj_verificationReportVO);
					m_objLogManager.logDebug("Report detail level : "+obj_verificationReport.getReportDetailLevel());
					m_objLogManager.logDebug("ExpandBinary : "+obj_verificationReport.isExpandBinaryValues());
					m_objLogManager.logDebug("Certificate values : "+obj_verificationReport.isIncludeCertificateValues());
					m_objLogManager.logDebug("Revocation values : "+obj_verificationReport.isIncludeRevocationValues());
					m_objLogManager.logDebug("Verifier : "+obj_verificationReport.isIncludeVerifier());
				}
				else if (anyOptionalInput instanceof JAXBElement)
				{
					JAXBElement obj_jaxb = (JAXBElement)anyOptionalInput;
					// A JAXBElement without a name is passed over without error.
					if (obj_jaxb.getName() != null)
					{
						if (obj_jaxb.getName().equals(ASC_VerificationConstants._ServicePolicy_QNAME))
						{
							m_objLogManager.logDebug("ServicePolicy not supported");
							throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
					    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "ServicePolicy not supported");
						}
						else if (obj_jaxb.getName().equals(ASC_VerificationConstants._Language_QNAME))
						{
							m_objLogManager.logDebug("Language not supported");
							throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
					    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Language not supported");
						}
						else if (obj_jaxb.getName().equals(ASC_VerificationConstants._AdditionalProfile_QNAME))
						{
							m_objLogManager.logDebug("AdditionalProfile not supported");
							throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
					    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "AdditionalProfile not supported");
						}
						else if (obj_jaxb.getName().equals(ASC_VerificationConstants._Schemas_QNAME))
						{
							m_objLogManager.logDebug("Schemas not supported");
							throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
					    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Schemas not supported");
						}
						else if( obj_jaxb.getName().equals(ASC_VerificationConstants._UseVerificationTime_QNAME))
						{
							// A later UseVerificationTime replaces an earlier one. A missing
							// SpecificTime resets verification to the current time.
							UseVerificationTimeType obj_useVerificationTime = (UseVerificationTimeType)obj_jaxb.getValue();
							
							XMLGregorianCalendar obj_xmlCalender = obj_useVerificationTime.getSpecificTime();
							if (obj_xmlCalender != null)
							{
								Date obj_dtSpecificTime = obj_xmlCalender.toGregorianCalendar().getTime();
								m_objLogManager.logDebug("Specific time : "+obj_dtSpecificTime);
								//Set historical time so validation will perform validation with this time
								m_objVerificationRequestVO.setHistoricalTime(obj_dtSpecificTime);
							}
							else
							{
								m_objLogManager.logDebug("Use current time");
								//Default is use current time
				  			m_objVerificationRequestVO.setHistoricalTime(null);
							}
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._QualityLevelRequirements_QNAME))
		  			{
		  				QualityLevelType obj_qualityLevelType = (QualityLevelType)obj_jaxb.getValue();
							
		  				b_QualityParameterExist = true;
		  				m_objLogManager.logDebug("Quality parameter");
		  				// Outside PEPPOL, missing quality fields are simply left unset. Under
		  				// PEPPOL, each missing field is rejected, checked in the order
		  				// certificate, hash algorithm, independent assurance, public key
		  				// algorithm.
		  				if (obj_qualityLevelType.getCertificateQuality() != null)
		  				{
		  					m_objVerificationRequestVO.setCertQualityLevel(obj_qualityLevelType.getCertificateQuality());
		  				}
		  				else if (b_peppolComplienceProfile)
		  				{
		  					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			  						"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing CertificateQuality ");
		  				}
		  				
		  				if (obj_qualityLevelType.getHashAlgQuality() != null)
		  				{
		  					m_objVerificationRequestVO.setHashAlgoQualityLevel(obj_qualityLevelType.getHashAlgQuality());
		  				}
		  				else if (b_peppolComplienceProfile)
		  				{
		  					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			  						"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing HashAlgQuality ");
		  				}
		  				if (obj_qualityLevelType.getIndependentAssurance() != null)
		  				{
		  					m_objVerificationRequestVO.setIndependenceAssuranceLevel(obj_qualityLevelType.getIndependentAssurance());
		  				}
		  				else if (b_peppolComplienceProfile)
		  				{
		  					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			  						"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing IndependentAssurance ");
		  				}
		  				if (obj_qualityLevelType.getPublicKeyAlgQuality() != null)
		  				{
		  					m_objVerificationRequestVO.setKeyAlgoQualityLevel(obj_qualityLevelType.getPublicKeyAlgQuality());
		  				}
		  				else if (b_peppolComplienceProfile)
		  				{
		  					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			  						"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing PublicKeyAlgQuality ");
		  				}
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnVerificationTimeInfo_QNAME))
		  			{
		  				// Both the flag and the map entry are needed. The flag feeds the PEPPOL
		  				// check and the entry feeds the response.
		  				b_ReturnVerificationTimeInfoExist = true;
		  				m_objLogManager.logDebug("ReturnverificationTimeInfo");
		  				obj_htRespondWith.put("RETURN_VERIFICATION_TIME_INFO", "RETURN_VERIFICATION_TIME_INFO");
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnProcessingDetails_QNAME))
		  			{
		  				m_objLogManager.logDebug("Return processing details not supported");
		  				throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
		  						"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "ReturnProcessingDetails not supported");
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnSigningTimeInfo_QNAME))
		  			{
		  				m_objLogManager.logDebug("Return signing time info");
		  				obj_htRespondWith.put("RETURN_SIGNING_TIME_INFO", "RETURN_SIGNING_TIME_INFO");
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnSignerIdentity_QNAME))
		  			{
		  				m_objLogManager.logDebug("Return signer identity");
		  				obj_htRespondWith.put("RETURN_SIGNER_IDENTITY", "RETURN_SIGNER_IDENTITY");
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnTimestampedSignature_QNAME))
		  			{
		  				m_objLogManager.logDebug("Return timestamp signature");
		  				obj_htRespondWith.put("RETURN_TIME_STAMPED_SIGNATURE", "RETURN_TIME_STAMPED_SIGNATURE");
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnTimestampedSignature_QNAME))
		  			{
		  				m_objLogManager.logDebug("Return timestamp signature");
		  				obj_htRespondWith.put("RETURN_TIME_STAMPED_SIGNATURE", "RETURN_TIME_STAMPED_SIGNATURE");
		  			}
		  			else if (obj_jaxb.getValue() instanceof RespondWithEnum)
		  			{
		  				obj_htRespondWith.put(obj_jaxb.getValue().toString(), RespondWithEnum.valueOf(obj_jaxb.getValue().toString()));
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._GatewayRequesterIdentity_QNAME))
		  			{
		  				b_RequesterIdentityExist = true;
		  				IdentityType obj_gatewayRequesterIdentity = (IdentityType) obj_jaxb.getValue();
		  				String originatorID = obj_gatewayRequesterIdentity.getName().getValue();
							m_objLogManager.logDebug("Originator Id (Gateway): "+originatorID);
							m_objVerificationRequestVO.setRequestorId(originatorID);
		  			}
						else
						{
							// Any named element not matched above rejects the whole request.
							throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
						    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Unknown optional input not supported");
						}
					}
				}
				else
				{
					// Optional inputs of an unrecognised class also reject the whole request.
					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Unknown optional input not supported");
				}
			}
		}
	}
	
	//Check if it is PEPPOL complenace request
	if (b_peppolComplienceProfile)
	{
		// The PEPPOL profile needs all three inputs: QualityLevelRequirements, a requester
		// identity, and ReturnVerificationTimeInfo. Each one was recorded by its flag during the
		// loop.
		if (!b_QualityParameterExist || !b_RequesterIdentityExist 
				|| !b_ReturnVerificationTimeInfoExist)
		{
			m_objLogManager.logDebug("Request not complaint with DSS PEPPOL profile, missing either " +
					"QualityLevelRequirements ["+b_QualityParameterExist+"], "+
					"RequesterIdentity ["+b_RequesterIdentityExist+"] "+
					"or ReturnVerificationTimeInfo ["+b_ReturnVerificationTimeInfoExist+"]");
			
			throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
					"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile");
		}
		if (obj_htRespondWith == null)
		{
			throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
					"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing RespondWith ");
		}
		else
		{
			// All three RespondWith keys must be present. Any one missing fails the request with
			// the same message.
			boolean b_requiredRespondWithExist = true;
			if (!obj_htRespondWith.containsKey("SUBJECT"))
			{
				b_requiredRespondWithExist = false;
			}
			if (!obj_htRespondWith.containsKey("ISSUER_NAME"))
			{
				b_requiredRespondWithExist = false;
			}
			if (!obj_htRespondWith.containsKey("CERTIFICATE_SERIAL_NUMBER"))
			{
				b_requiredRespondWithExist = false;
			}
						
			if (!b_requiredRespondWithExist)
			{
				throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
	  						"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing RespondWith ");
			}
		}
	}
	
	m_objVerificationRequestVO.setRespondWith(obj_htRespondWith);
	return m_objVerificationRequestVO;
}
}
