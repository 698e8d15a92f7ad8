/*
 * Turns DSS verify requests into internal request objects, and turns verification engine results
 * into DSS verify responses that can be signed and timestamped. verifyRequest checks any SOAP
 * envelope signature and unmarshals the body. getRequestInfo maps the request to an
 * ASC_VerificationRequestVO, authenticateRequest asks access control about it, processRequest runs
 * ASC_VerificationEngine, and generateResponse builds the response document with PEPPOL
 * content-verify info and optional DSS-X verification reports. The instance carries state between
 * these calls: the signer certificate found by verifyRequest, the request VO kept by
 * getRequestInfo and read again by generateResponse, and an overall status string that
 * generateResponse sets and getTransactionDetailLog reads. One instance therefore follows one
 * request through that order, with generateSignedXmlResponse or generateErrorResponse producing
 * the final document.
 */
package com.dalvovia.adss.service.verification.dss;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampDetail;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.protocol.digsig.DigestMethodType;
import com.dalvovia.adss.protocol.digsig.SignatureValueType;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.digsig.X509IssuerSerialType;
import com.dalvovia.adss.protocol.dss.AdditionalKeyInfo;
import com.dalvovia.adss.protocol.dss.AdditionalTimeInfoType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.Base64Signature;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentHash;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.InputDocuments;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.ObjectFactory;
import com.dalvovia.adss.protocol.dss.RequesterIdentity;
import com.dalvovia.adss.protocol.dss.ResponseBaseType;
import com.dalvovia.adss.protocol.dss.Result;
import com.dalvovia.adss.protocol.dss.ReturnTransformedDocument;
import com.dalvovia.adss.protocol.dss.ReturnUpdatedSignature;
import com.dalvovia.adss.protocol.dss.SignatureObject;
import com.dalvovia.adss.protocol.dss.SigningTimeInfoType;
import com.dalvovia.adss.protocol.dss.UpdatedSignatureType;
import com.dalvovia.adss.protocol.dss.UseVerificationTimeType;
import com.dalvovia.adss.protocol.dss.VerificationTimeInfoType;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignatureType;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignaturesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.AlgorithmValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CRLContentType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CRLValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateContentType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityVerificationDetailType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateStatusType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.DetailedSignatureReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ExtensionType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ExtensionsType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IdentifierType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IndividualReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.OCSPContentType;
import com.dalvovia.adss.protocol.dss.dssx.vr.OCSPValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.PropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ReturnVerificationReport;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignatureValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignedObjectIdentifierType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignedPropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignedSignaturePropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignerRoleType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SingleResponseType;
import com.dalvovia.adss.protocol.dss.dssx.vr.TimeStampValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.UnsignedPropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.UnsignedSignaturePropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ValidityPeriodType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationResultType;
import com.dalvovia.adss.protocol.dss.peppol.ContentStatusEnum;
import com.dalvovia.adss.protocol.dss.peppol.ContentVerifyInfoType;
import com.dalvovia.adss.protocol.dss.peppol.IdentityType;
import com.dalvovia.adss.protocol.dss.peppol.QualityLevelType;
import com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum;
import com.dalvovia.adss.protocol.dss.peppol.ResponseItemType;
import com.dalvovia.adss.protocol.dss.peppol.SignatureStatusEnum;
import com.dalvovia.adss.protocol.dss.peppol.VerifyInfoType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;
import com.dalvovia.adss.protocol.xades.CRLIdentifierType;
import com.dalvovia.adss.protocol.xades.CRLRefType;
import com.dalvovia.adss.protocol.xades.CRLRefsType;
import com.dalvovia.adss.protocol.xades.CertIDListType;
import com.dalvovia.adss.protocol.xades.CertIDType;
import com.dalvovia.adss.protocol.xades.ClaimedRolesListType;
import com.dalvovia.adss.protocol.xades.CompleteCertificateRefsType;
import com.dalvovia.adss.protocol.xades.CompleteRevocationRefsType;
import com.dalvovia.adss.protocol.xades.DigestAlgAndValueType;
import com.dalvovia.adss.protocol.xades.OCSPIdentifierType;
import com.dalvovia.adss.protocol.xades.OCSPRefType;
import com.dalvovia.adss.protocol.xades.OCSPRefsType;
import com.dalvovia.adss.protocol.xades.ObjectIdentifierType;
import com.dalvovia.adss.protocol.xades.ResponderIDType;
import com.dalvovia.adss.protocol.xades.SignaturePolicyIdType;
import com.dalvovia.adss.protocol.xades.SignaturePolicyIdentifierType;
import com.dalvovia.adss.protocol.xades.SignatureProductionPlaceType;
import com.dalvovia.adss.service.common.sig.ASC_BesVO;
import com.dalvovia.adss.service.common.sig.ASC_CertRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_CrlRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_EpesDetail;
import com.dalvovia.adss.service.common.sig.ASC_OcspRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.verification.ac.facade.ASC_VerificationAccessControlManager;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlRequestVO;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlResponseVO;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.common.ASC_CommonBO;
import com.dalvovia.adss.service.verification.constants.ASC_VerificationConstants;
import com.dalvovia.adss.service.verification.engine.ASC_VerificationEngine;
import com.dalvovia.adss.service.verification.engine.vo.ASC_CertStatusInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_SignatureInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationReportVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.adss.service.verification.exception.ASC_OptionalInputNotSupportedException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;
import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.AuthorityInfoAccess;
import iaik.x509.extensions.AuthorityKeyIdentifier;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.CRLDistributionPoints;
import iaik.x509.extensions.CRLNumber;
import iaik.x509.extensions.CertificatePolicies;
import iaik.x509.extensions.DeltaCRLIndicator;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.FreshestCRL;
import iaik.x509.extensions.InhibitAnyPolicy;
import iaik.x509.extensions.IssuerAltName;
import iaik.x509.extensions.IssuingDistributionPoint;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.NameConstraints;
import iaik.x509.extensions.PolicyConstraints;
import iaik.x509.extensions.PolicyMappings;
import iaik.x509.extensions.SubjectAltName;
import iaik.x509.extensions.SubjectDirectoryAttributes;
import iaik.x509.extensions.SubjectInfoAccess;
import iaik.x509.extensions.SubjectKeyIdentifier;
import iaik.x509.extensions.netscape.NetscapeCertType;
import iaik.x509.extensions.qualified.QCStatements;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.SingleResponse;
import iaik.x509.ocsp.extensions.AcceptableResponses;
import iaik.x509.ocsp.extensions.ArchiveCutoff;
import iaik.x509.ocsp.extensions.CrlID;
import iaik.x509.ocsp.extensions.Nonce;
import iaik.x509.ocsp.extensions.ServiceLocator;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Instance fields carry results from one call to the next: verifyRequest fills the signer
 * certificate, getRequestInfo fills the request VO, and generateResponse fills the overall status.
 * A single instance therefore has to see one request's calls in order, and its results must not be
 * mixed with another request's. ValidateRequest and ValidateResponse are synchronized on the
 * instance, but the public methods that write the fields are not.
 */
public class ASC_VerificationBO
{
    /**
     * The same logger is handed to the access control manager and to the certificate status
     * manager, so their messages are logged under this class.
     */
    ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    /**
     * Set only by verifyRequest when the SOAP envelope carries a signature that verifies; it is
     * element 0 of the arranged chain. It stays null for unsigned requests, and
     * authenticateRequest then sends a null signing certificate to access control.
     */
    private X509Certificate m_signerCert = null;

    /**
     * Static, so all instances share it, and each constructor call replaces it with a fresh
     * factory. generateErrorResponse creates its VerifyResponse element through it;
     * generateResponse builds its own ObjectFactory instead.
     */
    protected static ObjectFactory m_objDssObjFactory = null;
    /**
     * Written by getRequestInfo. generateResponse reads this field, not its parameter, for the
     * respond-with items, the signature type and the signature bytes used for timestamped output,
     * and getTransactionDetailLog reads it too. getRequestInfo must therefore run on this instance
     * before those methods.
     */
    private ASC_VerificationRequestVO m_objVerificationRequestVO;

    // verification status
    private String m_strCertValidationOverAllStatus = "NOT TRUSTED";

    /**
     * Each constructed instance overwrites the shared static DSS object factory, so instances
     * built later replace the factory that earlier ones see.
     */
    public ASC_VerificationBO()
    {
        m_objDssObjFactory = new ObjectFactory();
    }

    // Turns one DSS VerifyRequest into an ASC_VerificationRequestVO. Each call to getRequestInfo replaces the VO held in m_objVerificationRequestVO, so the field only reflects the most recent request.
// Converts an incoming DSS verify request into the internal verification request object
public ASC_VerificationRequestVO getRequestInfo(VerifyRequest a_objVerifyRequest) 
throws ASC_OptionalInputNotSupportedException
{
	// Chooses how a single input document is read: when a Base64Signature came with the request,
	// the document is the signed content; otherwise the document itself is taken as the signature.
	boolean b_signatureObjectExist = false;
	
	// True only for the extended-validation profile URI. It makes RequestID, all four quality
	// levels, a requester identity, ReturnVerificationTimeInfo and three RespondWith items
	// mandatory, and each missing one ends in an ASC_OptionalInputNotSupportedException.
	boolean b_peppolComplienceProfile = false;
	// These three flags are raised while scanning the optional inputs and are checked together
	// after the loop, and only for PEPPOL requests. A ClaimedIdentity does not raise the requester
	// flag; only RequesterIdentity or a gateway requester identity does.
	boolean b_QualityParameterExist = false; 
	boolean b_RequesterIdentityExist = false;
	boolean b_ReturnVerificationTimeInfoExist = false;
	
	// A fresh VO on every call replaces the one from any earlier request, so later reads of the
	// field see only the latest request.
	m_objVerificationRequestVO = new ASC_VerificationRequestVO();
	
	// The profile check ignores case, and a request without a profile is never treated as PEPPOL.
	if (a_objVerifyRequest.getProfile() != null 
			&& a_objVerifyRequest.getProfile().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:profiles:extended-validation"))
	{
		b_peppolComplienceProfile = true;
		m_objLogManager.logInfo("Request on DSS PEPPOL profile");
	}
	
	// Request id and profile are copied as given; for PEPPOL the profile is cleared again just
	// below.
	m_objVerificationRequestVO.setRequestId(a_objVerifyRequest.getRequestID());
	m_objVerificationRequestVO.setProfileId(a_objVerifyRequest.getProfile());
	
	if (b_peppolComplienceProfile)
	{
		m_objVerificationRequestVO.setDssPeppolComplenceRequest(true);
		// Clearing the profile means authenticateRequest forwards no verification profile for
		// PEPPOL requests, because it only sets one when the id is non-null and non-empty.
		// generateResponse writes the extended-validation URI back into the response profile.
		m_objVerificationRequestVO.setProfileId(null);
		
		//Check if request id is provided or not
		if (a_objVerifyRequest.getRequestID() == null || a_objVerifyRequest.getRequestID().equals(""))
		{
			// An absent or empty RequestID is rejected for PEPPOL before anything else in the
			// request is read.
			throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
					"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing RequestID");	
		}
	}
	
	// Holds one ASC_SignatureInfoVO per signature in the Other element. When several document
	// hashes follow, the same array is reused so that hash i is paired with signature i.
	ASC_SignatureInfoVO[] obj_signatureInfos = null;
	//Get signature object
	SignatureObject obj_signatureObject = a_objVerifyRequest.getSignatureObject();
	// With no SignatureObject at all, the signature can only come from the input documents further
	// down.
	if (obj_signatureObject != null)
	{
		//Signed document
		Base64Signature obj_base64Signature = obj_signatureObject.getBase64Signature();
		if (obj_base64Signature != null)
		{
			// Marks the request as carrying its own signature, which switches a single input
			// document from the signature role to the signed-content role.
			b_signatureObjectExist = true;
			
			String str_signatureType = obj_base64Signature.getType();
			
			m_objLogManager.logDebug("Signature type : "+str_signatureType);
			m_objVerificationRequestVO.setSignatureType(str_signatureType);
			
			byte[] obj_byteArrSignature = obj_base64Signature.getValue();
			
			// Concatenating a byte array prints the array's type and identity hash, not its bytes,
			// so this log line shows no signature content.
			m_objLogManager.logDebug("Signature value : "+obj_byteArrSignature);
			m_objVerificationRequestVO.setSignature(obj_byteArrSignature);
			// An X509 signature object is the certificate of a certificate validation request.
			if ("X509".equalsIgnoreCase(str_signatureType))
			{
				m_objVerificationRequestVO.setCertificateToValidate(obj_byteArrSignature);
			}
		}
		
		// Only the first entry of Other.getAny() is examined; any further entries are ignored.
		if (obj_signatureObject.getOther() != null && obj_signatureObject.getOther().getAny() != null
				&& obj_signatureObject.getOther().getAny().size() > 0)
		{
			// The JAXBElement's value is cast to SignaturesType, so any other value type stops the
			// call with a ClassCastException instead of the NotSupported exception used for
			// unknown inputs.
			if(obj_signatureObject.getOther().getAny().get(0) instanceof JAXBElement)
			{
				JAXBElement obj_signaturesTypeEle = 
						(JAXBElement) obj_signatureObject.getOther().getAny().get(0);
			
				SignaturesType obj_signatureObjects = (SignaturesType)obj_signaturesTypeEle.getValue();
				if( obj_signatureObjects.getSignature() != null && obj_signatureObjects.getSignature().size() > 0)
				{	
					// One VO per listed signature, holding its id, type and bytes. For example,
					// three signatures fill slots 0 to 2, and three document hashes later fill the
					// content hashes of the same three slots.
					obj_signatureInfos = new ASC_SignatureInfoVO[obj_signatureObjects.getSignature().size()];
					for (int i=0; i<obj_signatureObjects.getSignature().size(); i++)
					{
						SignatureType obj_signatureType = obj_signatureObjects.getSignature().get(i);
						obj_signatureInfos[i] = new ASC_SignatureInfoVO();
						
						obj_signatureInfos[i].setSigId(obj_signatureType.getId());
						obj_signatureInfos[i].setSignatureType(obj_signatureType.getBase64Signature().getType());
						obj_signatureInfos[i].setSignature(obj_signatureType.getBase64Signature().getValue());
					}
					// Any signature type set from Base64Signature above is overwritten, so a
					// request with an Other signature list is always handled as CMS_TYPE_G.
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
		// The list can mix Document, TransformedData and DocumentHash entries. The single-entry
		// path reads Document or DocumentHash; the multi-entry path reads only DocumentHash
		// entries.
		List obj_lstInputDocumentOrHash = obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash();
		if(obj_lstInputDocumentOrHash != null && obj_lstInputDocumentOrHash.size() > 0)
		{
			//As only single signature is verified
			if (obj_lstInputDocumentOrHash.size() == 1)
			{
				// Exactly one entry: either a document in one of two encodings, or a single hash
				// for one signature.
				Object obj_docOrHash =  obj_lstInputDocumentOrHash.get(0);
				
				if (obj_docOrHash instanceof DocumentType) 
				{
					DocumentType obj_docType = (DocumentType) obj_docOrHash;
					// Base64Data keeps its MIME type, which becomes the content type or, for a
					// detached call without a signature object, the signature type.
					if (obj_docType.getBase64Data() != null) 
					{
						Base64Data obj_64Data = obj_docType.getBase64Data();

						byte[] obj_doc = obj_64Data.getValue();
						String str_mimeType = obj_64Data.getMimeType();
						m_objLogManager.logDebug("Document MIME type : "+str_mimeType);
						
				    // Example: a request with a Base64Signature plus one Base64Data PDF stores the
				    // PDF as content. The same PDF sent alone is stored as the signature, with its
				    // MIME type as the signature type.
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
						// Base64XML has no MIME type, so the fixed label XML is used in either
						// role.
						byte[] obj_byteArrXml = obj_docType.getBase64XML();
						
						if (b_signatureObjectExist)
				    {
				  	  //Set signed content
				  	  m_objVerificationRequestVO.setContent(obj_byteArrXml);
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
					// A single DocumentHash gives the signature's content hash; without a
					// signature object only the content type changes.
					DocumentHash obj_docHash = (DocumentHash)obj_docOrHash;
					byte[] obj_byteArrDocHash = obj_docHash.getDigestValue();
					obj_docHash.getDigestMethod().getAlgorithm();
					
					// The content type becomes HASH whether or not a signature object was
					// supplied.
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
				// If the Other element already produced signature VOs, the hashes are added to
				// those by index. Otherwise empty slots are created, one per list entry. The hash
				// list must not be longer than an existing array, or the indexed write goes out of
				// bounds.
				if (obj_signatureInfos == null)
				{
					obj_signatureInfos = new ASC_SignatureInfoVO[obj_lstInputDocumentOrHash.size()];
				}
				
				for (int i=0; i<obj_lstInputDocumentOrHash.size(); i++)
				{
					Object obj_docOrHash =  obj_lstInputDocumentOrHash.get(i);
					
					// Non-hash entries in a multi-entry list are skipped, and their array slots
					// stay unfilled.
					if (obj_docOrHash instanceof DocumentHash)
					{
						DocumentHash obj_docHash = (DocumentHash)obj_docOrHash;
						byte[] obj_byteArrDocHash = obj_docHash.getDigestValue();
						String hashAlgo = obj_docHash.getDigestMethod().getAlgorithm();
						
						m_objVerificationRequestVO.setContentType("HASH");
						// Example: two signatures from Other and two hashes give each existing VO
						// a content hash and algorithm. Without Other, new VOs carry only the hash
						// and algorithm.
						if (obj_signatureInfos[i] == null)
						{
							obj_signatureInfos[i] = new ASC_SignatureInfoVO();
						}
						//Set content hash
						obj_signatureInfos[i].setContentHash(obj_byteArrDocHash);
				    obj_signatureInfos[i].setHashAlgo(hashAlgo);
				    // Signatures are added to the request VO in list order, and only for hash
				    // entries; the VOs built from Other alone are not added on the single-entry
				    // path.
				    m_objVerificationRequestVO.addSignature(obj_signatureInfos[i]);
					}
				}
				// Several hashes always mean CMS_TYPE_G, whatever type was set earlier.
				m_objVerificationRequestVO.setSignatureType("CMS_TYPE_G");
			}
		}
		else
		{
			m_objLogManager.logInfo("Input document or hash not provided in request");
		}
	}
	
	// Collects every output the client asked for. Keys are strings; values are the
	// updated-signature type string, a report VO, marker strings, or RespondWithEnum constants.
	// generateResponse checks these keys by name.
	Hashtable obj_htRespondWith = new Hashtable();
	
	AnyType obj_optionalInputs = a_objVerifyRequest.getOptionalInputs();
	
	if (obj_optionalInputs != null)
	{
		List obj_lstOptionalInputs = obj_optionalInputs.getAny();
		if (obj_lstOptionalInputs != null && obj_lstOptionalInputs.size() > 0)
		{
			// Inputs are handled in document order, and the first unsupported one throws, so later
			// inputs are never read.
			for (int i=0; i<obj_lstOptionalInputs.size(); i++)
			{
				Object anyOptionalInput = obj_lstOptionalInputs.get(i);
				
				if (anyOptionalInput instanceof ClaimedIdentity)
				{
					// ClaimedIdentity always overwrites the requestor id. Example:
					// RequesterIdentity A followed by ClaimedIdentity B leaves B; B followed by A
					// also leaves B, because RequesterIdentity only fills an empty id.
					ClaimedIdentity obj_claimedIdentity = (ClaimedIdentity)anyOptionalInput;
					
					String originatorID = obj_claimedIdentity.getName().getValue();
					m_objLogManager.logDebug("Originator Id : "+originatorID);
					m_objVerificationRequestVO.setRequestorId(originatorID);
				}
				else if (anyOptionalInput instanceof RequesterIdentity)
				{
					// Only this identity and the gateway identity count toward the PEPPOL
					// requester requirement.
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
					// The key info is read but not used; the input is rejected with a NotSupported
					// result.
					AdditionalKeyInfo obj_additionalKeyInfo = (AdditionalKeyInfo)anyOptionalInput;
					obj_additionalKeyInfo.getKeyInfo();
					m_objLogManager.logDebug("AdditionalKeyInfo not supported : ");
					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "AdditionalKeyInfo not supported");
				}
				else if (anyOptionalInput instanceof ReturnUpdatedSignature)
				{
					ReturnUpdatedSignature obj_updatedSignature = (ReturnUpdatedSignature) anyOptionalInput;	
					String str_updatedSignatureType = obj_updatedSignature.getType();	
					m_objLogManager.logDebug("Upgrated signature : "+obj_updatedSignature.getType());
					// Only the requested type string is kept; generateResponse upgrades the
					// signature to it, and only when every signature verified.
					obj_htRespondWith.put("RETURN_UPDATED_SIGNATURE", str_updatedSignatureType);
				}
				else if (anyOptionalInput instanceof ReturnTransformedDocument)
				{
					ReturnTransformedDocument obj_returnTransformedDocument = (ReturnTransformedDocument)anyOptionalInput;
					m_objLogManager.logDebug("ReturnTransformedDocument not supported");
					// ReturnTransformedDocument is always refused, whatever it contains.
					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "ReturnTransformedDocument not supported");
				}
				else if (anyOptionalInput instanceof ReturnVerificationReport)
				{
					ReturnVerificationReport obj_verificationReport = (ReturnVerificationReport)anyOptionalInput;
					
					// Copies the four include/expand switches and the detail level into a VO.
					// generateResponse later passes this VO to the report builders, which compare
					// the detail level with the noDetails and noPathDetails URIs.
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
					// A JAXBElement with no name is skipped without error, unlike an unknown name,
					// which throws.
					if (obj_jaxb.getName() != null)
					{
						// ServicePolicy, Language, AdditionalProfile and Schemas are recognised
						// only so they can be refused with a specific message.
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
							// A given SpecificTime becomes the historical validation time. An
							// element without one sets null, which stands for validation at the
							// current time and clears any time set by an earlier
							// UseVerificationTime in the same request.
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
							
		  				// Any QualityLevelRequirements element satisfies the PEPPOL presence
		  				// check, even before its parts are checked.
		  				b_QualityParameterExist = true;
		  				m_objLogManager.logDebug("Quality parameter");
		  				// The four parts are checked in a fixed order, certificate, hash,
		  				// independent assurance, public key, so under PEPPOL the error names the
		  				// first missing one. Outside PEPPOL, missing parts are simply left unset.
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
		  				// Only a marker is stored; generateResponse then adds VerificationTimeInfo
		  				// holding the first signature's verification time and the current server
		  				// time.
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
		  				// Marker for generateResponse, which adds SigningTimeInfo only when the
		  				// first response carries a signing time.
		  				obj_htRespondWith.put("RETURN_SIGNING_TIME_INFO", "RETURN_SIGNING_TIME_INFO");
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnSignerIdentity_QNAME))
		  			{
		  				m_objLogManager.logDebug("Return signer identity");
		  				// Marker for generateResponse, which adds the subject DN, or for
		  				// certificate validation the issuer DN, of the first response's leading
		  				// chain certificate.
		  				obj_htRespondWith.put("RETURN_SIGNER_IDENTITY", "RETURN_SIGNER_IDENTITY");
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnTimestampedSignature_QNAME))
		  			{
		  				m_objLogManager.logDebug("Return timestamp signature");
		  				// Marker for generateResponse, which adds a timestamped signature only
		  				// when every signature verified.
		  				obj_htRespondWith.put("RETURN_TIME_STAMPED_SIGNATURE", "RETURN_TIME_STAMPED_SIGNATURE");
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._ReturnTimestampedSignature_QNAME))
		  			{
		  				m_objLogManager.logDebug("Return timestamp signature");
		  				obj_htRespondWith.put("RETURN_TIME_STAMPED_SIGNATURE", "RETURN_TIME_STAMPED_SIGNATURE");
		  			}
		  			else if (obj_jaxb.getValue() instanceof RespondWithEnum)
		  			{
		  				// The key is the enum's toString and is turned back with valueOf, so the
		  				// round trip relies on toString returning the constant name.
		  				// generateResponse matches these names, such as SUBJECT or X_509_CRL, to
		  				// build ResponseItems. This check comes before the gateway check, so its
		  				// order decides which branch takes a given element.
		  				obj_htRespondWith.put(obj_jaxb.getValue().toString(), RespondWithEnum.valueOf(obj_jaxb.getValue().toString()));
		  			}
		  			else if (obj_jaxb.getName().equals(ASC_VerificationConstants._GatewayRequesterIdentity_QNAME))
		  			{
		  				// The gateway identity overwrites any requestor id set so far and
		  				// satisfies the PEPPOL requester requirement.
		  				b_RequesterIdentityExist = true;
		  				IdentityType obj_gatewayRequesterIdentity = (IdentityType) obj_jaxb.getValue();
		  				String originatorID = obj_gatewayRequesterIdentity.getName().getValue();
							m_objLogManager.logDebug("Originator Id (Gateway): "+originatorID);
							m_objVerificationRequestVO.setRequestorId(originatorID);
		  			}
						else
						{
							// A named JAXBElement that matches none of the known names or value
							// types is refused.
							throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
						    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Unknown optional input not supported");
						}
					}
				}
				else
				{
					// Any optional input that is neither a known type nor a JAXBElement is
					// refused.
					throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError",
			    		"urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Unknown optional input not supported");
				}
			}
		}
	}
	
	//Check if it is PEPPOL complenace request
	if (b_peppolComplienceProfile)
	{
		// Example: a PEPPOL request with quality levels and a RequesterIdentity but no
		// ReturnVerificationTimeInfo fails here, and the log line shows which of the three flags
		// stayed false.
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
			// PEPPOL requires RespondWith entries SUBJECT, ISSUER_NAME and
			// CERTIFICATE_SERIAL_NUMBER. Example: sending only SUBJECT and ISSUER_NAME leaves the
			// flag false and the request is refused.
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
	
	// The table is stored even when empty, so generateResponse always finds a non-null
	// respond-with table after this method has run.
	m_objVerificationRequestVO.setRespondWith(obj_htRespondWith);
	return m_objVerificationRequestVO;
}

	

	/**
	 * Overwrites the requestor id and profile with the values access control decided, so the
	 * engine runs with the authenticated originator and profile, not the ones in the request. The
	 * returned list is read by generateResponse as one entry per signature.
	 */
	public List<ASC_VerificationResponseVO> processRequest(ASC_VerificationRequestVO   a_objVerificationRequestVO,
												ASC_VerificationAccessControlResponseVO a_objVerificationAccessCtrlResponseVO)
	{
		a_objVerificationRequestVO.setRequestorId( a_objVerificationAccessCtrlResponseVO.getOriginatorId() );
		a_objVerificationRequestVO.setProfileId( a_objVerificationAccessCtrlResponseVO.getVerificationProfile() );
		
		//Creating instance of verification engine and processing request
		ASC_VerificationEngine     obj_verificationEngine = new ASC_VerificationEngine(a_objVerificationRequestVO);
		obj_verificationEngine.process();
		
		//Retrieving verification response
		return obj_verificationEngine.getResponse();
	}
	
	/**
	 * Builds a VerifyResponse that echoes the request id and profile and carries the major code,
	 * minor code and message from the exception. If marshalling fails, a SOAP Server fault is
	 * returned instead, so the caller receives a Document in both cases.
	 */
	public Document generateErrorResponse(VerifyRequest   						a_objVerifyRequest,
										  ASC_OptionalInputNotSupportedException a_objNotSupportedOptionalInput,
										  JAXBContext      a_objJaxbContext)
	{
		Document     obj_docVerifyResponse   = null;
		
		//Initializing verify response object
		ResponseBaseType   obj_verifyResponse    = new ResponseBaseType();
		
		//Setting requestId in response
		String     str_requestId    = a_objVerifyRequest.getRequestID();
		
		if( str_requestId != null )
		{
			obj_verifyResponse.setRequestID( str_requestId );
		}
		
		//Setting profile in response
		String str_profileId = a_objVerifyRequest.getProfile();
		
		if( str_profileId != null )
		{
			obj_verifyResponse.setProfile(str_profileId);
		}
		
		//Setting result main and minor result code.
		Result   obj_result = new Result();
		
		obj_result.setResultMajor(a_objNotSupportedOptionalInput.getResultMajor());
		obj_result.setResultMinor(a_objNotSupportedOptionalInput.getResultMinor());
		
		//Setting result message in result object.
		InternationalStringType   obj_message = new InternationalStringType();
		
		obj_message.setValue(a_objNotSupportedOptionalInput.getErrorMessage());
		obj_result.setResultMessage(obj_message);
		
		//Setting result in verify response.
		obj_verifyResponse.setResult( obj_result );
		
		//Creating instance of main element of response which is verify response class.
		JAXBElement<ResponseBaseType>  obj_jaxbVerifyResponse =  m_objDssObjFactory.createVerifyResponse(obj_verifyResponse);
		
		//Validating and retrieving DOM document of response.
		try
		{
			obj_docVerifyResponse   = ValidateResponse(obj_jaxbVerifyResponse, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
	        return generateSoapFault("Server", "Failed to create verification response. " + ex.getMessage());
		}
		
		return obj_docVerifyResponse;
	}

	/**
	 * Returns null when the fault document itself cannot be built; the failure is only logged.
	 */
	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage)
	{
		Document obj_docSoapFault = null;
		
		try
		{
			m_objLogManager.logDebug("Generating SOAP fault message");
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);
			obj_docSoapFault = obj_soapFault.getDocument();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		
		return obj_docSoapFault;
	}
	
	/**
	 * Returns either the unmarshalled VerifyRequest or a SOAP fault Document, so callers must test
	 * the result type. When the request is refused or fails, the error code goes into the
	 * transaction log before the fault is returned.
	 */
	public Object verifyRequest(ASC_SOAPEnvelope         	a_objSoapEnveop,
			 				 	JAXBContext	     			a_objJaxbContext,
			 				 	VerificationTransactionLog	a_objVerificationTransactionLog)
	{
		// check if it is signed or unsigned
		// and get request unsigned document
		// in case of signed content verify signature
		Element	obj_elementRequestWithoutSig = null;
		
		if(!a_objSoapEnveop.isEnvelopedSigned())
		{
			m_objLogManager.logInfo("Unsigned request received from client application");
			
			// Unsigned requests are refused only when the REQUEST_SIGNATURE service setting equals
			// TRUE, ignoring case. The setting must exist, since its value is compared directly.
			if( ASC_BootStrap.getVerificationServiceSetting( "REQUEST_SIGNATURE" ).equalsIgnoreCase("TRUE") )
			{
				m_objLogManager.logInfo( ASC_ErrorMessage.getFormattedMessage("42011") );
				a_objVerificationTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString("42011") );
				// The request type is unknown at this point because the body was never parsed.
				a_objVerificationTransactionLog.setRequestType("N/A");
				
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42011"));
			}
			
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		else
		{
			m_objLogManager.logInfo("Signed request received from client application");

			try
			{
				// verifyEnvelopedDocument throws when the envelope signature does not verify. The
				// chain is arranged without reversal and its element 0 is kept as the signer for
				// authenticateRequest and getSignerCertificate.
				java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
				m_signerCert = Util.arrangeCertificateChain(
						Util.convertCertificateChain(certChain), false)[0];
				
				m_objLogManager.logInfo("Signed request verified");
			}
			catch(Exception ex)
			{
				// Any failure in verifying or arranging the chain gives the same 42012 fault, and
				// m_signerCert keeps its earlier value.
				m_objLogManager.logInfo( ASC_ErrorMessage.getFormattedMessage("42012") );
				a_objVerificationTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString("42012") );
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42012"));
			}
			
			// Both branches unmarshal the root element of the enveloped document returned by the
			// envelope object.
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}

		// generate request object
		VerifyRequest obj_verifyRequest = null;
		
		try
		{
			// Unmarshalling errors, including a root element that is not a VerifyRequest, end in
			// the 42013 fault.
			obj_verifyRequest = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("42013"), ex);
			a_objVerificationTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString("42013") );
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42013"));
		}
		
		return obj_verifyRequest;
	}

	/**
	 * Null until verifyRequest has accepted a signed envelope on this instance.
	 */
	public X509Certificate getSignerCertificate()
	{
		return m_signerCert;
	}
	
	/**
	 * A new unmarshaller is created on every call, and the result is cast to VerifyRequest, so any
	 * other root type throws and is reported by verifyRequest as message 42013.
	 */
	private synchronized VerifyRequest  ValidateRequest(Element a_objElementRequestWithoutSig,
												 		JAXBContext     a_objJaxbContext) throws Exception
	{
		//Printing root element name
		m_objLogManager.logDebug("Root element name : "+a_objElementRequestWithoutSig.getNodeName() );
		
		VerifyRequest   obj_verifyRequest= null;
		
		//Generating instance of verifyrequest from request document
		obj_verifyRequest= (VerifyRequest)a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);
		
		return obj_verifyRequest;
	}

	/**
	 * Builds the access control request from the requestor id set by getRequestInfo, the signer
	 * certificate from verifyRequest, the SSL client certificate string and the fixed request type
	 * SV. The result is returned as Object; processRequest needs it as an
	 * ASC_VerificationAccessControlResponseVO.
	 */
	public Object authenticateRequest(	ASC_VerificationRequestVO a_objVerificationRequestVO,
										String						a_strSSLClientCertificate) throws Exception 
	{
		// initialize objects
		Object											obj_verificationAccessCtrlResponseVO = null;
		ASC_VerificationAccessControlRequestVO        obj_verificationAccessCtrlRequestVO = new ASC_VerificationAccessControlRequestVO();

		
		// setting request vo parameters
		obj_verificationAccessCtrlRequestVO.setOriginatorId(a_objVerificationRequestVO.getRequestorId());
		
		if( m_signerCert != null )
		{
			// The certificate is encoded with ASC_Util.encodeCertificate before it goes to access
			// control; an unsigned request passes null instead.
			obj_verificationAccessCtrlRequestVO.setSigningCertificate( ASC_Util.encodeCertificate(m_signerCert) );	
		}
		else
		{
			obj_verificationAccessCtrlRequestVO.setSigningCertificate( null );
		}
		
		if( (a_objVerificationRequestVO.getProfileId() != null) &&
			(!a_objVerificationRequestVO.getProfileId().equals("")) )
		{
			// A profile is forwarded only when non-null and non-empty, which PEPPOL requests never
			// are because getRequestInfo clears their profile.
			m_objLogManager.logDebug("Verification profile : " + a_objVerificationRequestVO.getProfileId() + " found in request");
			
			// set verification profile received in request
			obj_verificationAccessCtrlRequestVO.setVerificationProfile(a_objVerificationRequestVO.getProfileId());
		}
		
		obj_verificationAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		obj_verificationAccessCtrlRequestVO.setVerificationRequestType("SV");

		// creating access control manager instance and processing it
		// returning authentication response
		ASC_VerificationAccessControlManager	 obj_accessCtrlManager = new  ASC_VerificationAccessControlManager(obj_verificationAccessCtrlRequestVO);
		// The manager logs through this object's logger, and process must run before getResponse
		// reads the result.
		obj_accessCtrlManager.setLogManager(m_objLogManager);
		obj_accessCtrlManager.process();
		obj_verificationAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
		
		return obj_verificationAccessCtrlResponseVO;
	}

    // Turns the verification engine's per-signature results into a DSS verify response. PEPPOL content-verify info, times, identities, upgraded signatures and reports are placed in OptionalOutputs.
	// Builds the verify response document from the per-signature results.
	public Document generateResponse(ASC_VerificationRequestVO a_objVerificationRequestVO,
			List<ASC_VerificationResponseVO> a_lstVerificationResponseVO, JAXBContext a_objJaxbContext) {

		// The response is assembled from the whole result list, but the profile, hash algorithm,
		// times, signer identity and report type come from the first entry only.
		m_objLogManager.logDebug("Generating response");
		// Becomes true only when the certificate status check below finds an indeterminate status.
		// It then picks INDETERMINATE for the overall and per-signature assertions.
		boolean b_certificateStatusIndeterminated = false;
		ASC_CommonBO obj_commonBO = null;
		ResponseBaseType obj_verifyResponse = new ResponseBaseType();
		// Starts true and drops on the first failed entry, whose error message becomes the result
		// message. Example: results ok, fail(S2, m2), fail(S3, m3) give overall false, message m2
		// and ids "S2, S3".
		boolean b_overAllStatus = true;
		String strErrorMessage = null;
		String str_sigIds = "";
		for (int i = 0; i < a_lstVerificationResponseVO.size(); i++) {
			ASC_VerificationResponseVO obj_VerificationResponseVO = a_lstVerificationResponseVO.get(i);
			if (obj_VerificationResponseVO.getStatus() != true) {
				// The indeterminate flag is set only by the certificate-status check further
				// down.
				if (b_overAllStatus) // for the first time if failed or status
										// indetermined
				{
					b_overAllStatus = false;
					strErrorMessage = obj_VerificationResponseVO.getErrorMessage();
				}
				// Failed signatures with an id are joined with ", " into the text that later
				// becomes the ContentVerifyInfo reason.
				if (obj_VerificationResponseVO.getSignatueID() != null) {
					if (str_sigIds.equals("")) {
						str_sigIds += obj_VerificationResponseVO.getSignatueID();
					} else {
						str_sigIds += ", " + obj_VerificationResponseVO.getSignatueID();
					}
				}
			}
		}

		// The list must not be empty; element 0 supplies the hash algorithm used for signature
		// upgrades and the values read below.
		ASC_VerificationResponseVO obj_verificationResponseVO = a_lstVerificationResponseVO.get(0);

		// getting signature hash algo
		String strSignatureHashAlgo = obj_verificationResponseVO.getSignatureHashAlgorithm();

		if (a_objVerificationRequestVO.getRequestId() != null) {
			obj_verifyResponse.setRequestID(a_objVerificationRequestVO.getRequestId());
		}
		// The profile comes from the engine's response, not from the request, because
		// processRequest replaced it with the access-controlled one.
		if (obj_verificationResponseVO.getProfileId() != null) {
			obj_verifyResponse.setProfile(obj_verificationResponseVO.getProfileId());
		}

		// DSS PEPPOL compliance requires the extended validation profile
		if (a_objVerificationRequestVO.isDssPeppolComplenceRequest()) {
			obj_verifyResponse.setProfile("urn:oasis:names:tc:dss:1.0:profiles:extended-validation");
		}

		m_objLogManager.logDebug("OverAll Status : " + b_overAllStatus);
		// Only this line sets the field to TRUSTED, and nothing in this class sets it back, so
		// getTransactionDetailLog sees TRUSTED after any fully successful response on this
		// instance.
		if (b_overAllStatus) {
			m_strCertValidationOverAllStatus = "TRUSTED";
		}
		Result obj_resultSummary = new Result();
		if (b_overAllStatus != true) {
			obj_resultSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor:Success");
			String str_signatureStatus = null;
			// Finds the signature-level outcome: null when an entry has no SignatureOK (the scan
			// stops there), "2" at the first invalid signature, otherwise "1". Example: [valid,
			// invalid] gives "2"; [valid, none] gives null.
			for (int i = 0; i < a_lstVerificationResponseVO.size(); i++) {
				ASC_VerificationResponseVO a_objVerificationResponseVO = a_lstVerificationResponseVO.get(i);
				ASC_ResultVO obj_SignatureOK = a_objVerificationResponseVO.getSignatureOK();
				if (obj_SignatureOK == null) {
					str_signatureStatus = null;
					break;
				}
				if (!obj_SignatureOK.getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid")) {
					str_signatureStatus = "2"; // signature not valid
					break;
				} else {
					str_signatureStatus = "1"; // signature valid
				}
			}
			// When no signature was found invalid, the failure is traced to certificate status; an
			// indeterminate status changes the major code to InsufficientInformation.
			if (str_signatureStatus == null || !str_signatureStatus.equals("2")) {
				ASC_CommonBO a_objCommonBO = new ASC_CommonBO();
				ASC_CertStatusInfoVO obj_CertStatusInfoVO = a_objCommonBO.getCertStatus(a_lstVerificationResponseVO);
				if (obj_CertStatusInfoVO != null && obj_CertStatusInfoVO.getStatus() != null
						&& obj_CertStatusInfoVO.getStatus().equals("urn:oasis:names:tc:dss:1.0:detail:indetermined")) {
					obj_resultSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor:InsufficientInformation");
					b_certificateStatusIndeterminated = true;
					// The minor code names the revocation source that could not be reached: CRL or
					// OCSP, compared ignoring case. Any other source leaves the minor code unset.
					if (obj_CertStatusInfoVO.getRevocationSource() != null
							&& obj_CertStatusInfoVO.getRevocationSource().equalsIgnoreCase("CRL")) {
						obj_resultSummary.setResultMinor("urn:oasis:names:tc:dss:1.0:resultminor:CrlNotAvailiable");
					} else if (obj_CertStatusInfoVO.getRevocationSource() != null
							&& obj_CertStatusInfoVO.getRevocationSource().equalsIgnoreCase("OCSP")) {
						obj_resultSummary.setResultMinor("urn:oasis:names:tc:dss:1.0:resultminor:OcspNotAvailiable");
					}
				}
			} else {
				// At least one signature value failed to verify, so the minor code reports an
				// incorrect signature.
				obj_resultSummary
						.setResultMinor("urn:oasis:names:tc:dss:1.0:resultminor:invalid:IncorrectSignature");

			}
			// The message is always the first failed entry's text, even when the major and minor
			// codes come from the certificate status check.
			InternationalStringType obj_errorMessage = new InternationalStringType();
			obj_errorMessage.setValue(strErrorMessage);
			obj_resultSummary.setResultMessage(obj_errorMessage);
		} else {
			// Every entry passed, so the result reports success with the multi-signature minor
			// code, even for a single signature.
			obj_resultSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor:Success");
			obj_resultSummary.setResultMinor("urn:oasis:names:tc:dss:1.0:resultminor:ValidMultiSignatures");

		}
		obj_verifyResponse.setResult(obj_resultSummary);
		AnyType obj_optionalOutput = new AnyType();

		// read responder key for signing response
		X509Certificate[] obj_responseSigningCert = null;
		PrivateKey obj_privateKey = null;
		try {
			// loadResponseSigningInfo throws when no response signing alias is configured. The
			// exception is only logged, and the response is then built without a
			// ResponderIdentity.
			Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();
			obj_privateKey = (PrivateKey) obj_htResponseSigningInfo.get("Key");
			obj_responseSigningCert = (X509Certificate[]) obj_htResponseSigningInfo.get("Certificates");
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		if (obj_privateKey != null && obj_responseSigningCert != null) {
			// After arranging, element 0 is read as the responder certificate, and its CN becomes
			// the ResponderIdentity name. If CN extraction throws, the full subject DN is used
			// instead.
			obj_responseSigningCert = Util.arrangeCertificateChain(obj_responseSigningCert, false);
			IdentityType obj_identityType = new IdentityType();
			NameIdentifierType obj_nameIdentityType = new NameIdentifierType();

			String str_subjectDN = obj_responseSigningCert[0].getSubjectDN().getName();
			String strCN = null;

			try {
				strCN = ASC_Util.getSubjectAttributeValue(str_subjectDN, "CN");
			} catch (Exception ex) {
				strCN = str_subjectDN;
			}
			obj_nameIdentityType.setValue(strCN);
			obj_identityType.setName(obj_nameIdentityType);

			com.dalvovia.adss.protocol.dss.peppol.ObjectFactory obj_objectFactory = new com.dalvovia.adss.protocol.dss.peppol.ObjectFactory();
			JAXBElement<IdentityType> obj_jaxBElement = obj_objectFactory.createResponderIdentity(obj_identityType);
			obj_optionalOutput.getAny().add(obj_jaxBElement);
		}

		// The overall assertion is TRUSTED when all signatures passed, INDETERMINATE when the
		// certificate status check found an indeterminate status, and NOT_TRUSTED otherwise.
		ContentVerifyInfoType obj_contentVerifyInfo = new ContentVerifyInfoType();
		if (b_overAllStatus) {
			obj_contentVerifyInfo.setOverallAssertionStatus(ContentStatusEnum.TRUSTED);
		} else {
			if (b_certificateStatusIndeterminated) {
				obj_contentVerifyInfo.setOverallAssertionStatus(ContentStatusEnum.INDETERMINATE);
			} else {
				obj_contentVerifyInfo.setOverallAssertionStatus(ContentStatusEnum.NOT_TRUSTED);
			}
		}

		// PDF signature field names are read by response position, so the list must hold at least
		// as many names as there are responses.
		List obj_lstPdfSignatureFieldNames = null;
		if (a_objVerificationRequestVO != null && a_objVerificationRequestVO.getPdfSignatureFieldsName() != null
				&& a_objVerificationRequestVO.getPdfSignatureFieldsName().size() > 0) {
			obj_lstPdfSignatureFieldNames = a_objVerificationRequestVO.getPdfSignatureFieldsName();
		}

		VerifyInfoType obj_verifyInfoType = null;
		Iterator obj_iter = a_lstVerificationResponseVO.iterator();

		ASC_VerificationResponseVO obj_verificationRespVO = null;

		int index = 0;

		// Reset on every pass, so it describes only the current signature when failing ids are
		// added to the reason text.
		boolean isSignatureOK = true;
		// getting verification info from each signature object
		while (obj_iter.hasNext()) {
			obj_verificationRespVO = (ASC_VerificationResponseVO) obj_iter.next();
			obj_verifyInfoType = new VerifyInfoType();
			if (obj_verificationRespVO.getStatus()) {
				obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.VALID);
				isSignatureOK = true;
			} else {
				// Error code 42010 maps to INSUFFICIENT_QUALITY ahead of every other case.
				// INDETERMINATE needs both an error code and an indeterminate overall certificate
				// status; everything else, including a failure with no error code, is INVALID.
				if (obj_verificationRespVO.getErrorCode() != null
						&& obj_verificationRespVO.getErrorCode().equals("42010")) {
					obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.INSUFFICIENT_QUALITY);
				} else {
					if (obj_verificationRespVO.getErrorCode() != null && b_certificateStatusIndeterminated) {
						obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.INDETERMINATE);
					} else {
						obj_verifyInfoType.setAssertionStatus(SignatureStatusEnum.INVALID);
					}
				}
				isSignatureOK = false;
			}

			// With field names, each VerifyInfo id is the PDF field name at the same index, and
			// failing fields are added to the reason text.
			if (obj_lstPdfSignatureFieldNames != null && obj_lstPdfSignatureFieldNames.size() > 0) {
				obj_verifyInfoType.setId(obj_lstPdfSignatureFieldNames.get(index).toString());
				if (!isSignatureOK) {
					if (str_sigIds.equals("")) {
						str_sigIds += obj_lstPdfSignatureFieldNames.get(index).toString();
					} else {
						str_sigIds += ", " + obj_lstPdfSignatureFieldNames.get(index).toString();
					}
				}
				index++;
			} else if (obj_verificationRespVO.getSignatureValue() != null) {
				String strSignatureID = null;
				try {
					MessageDigest obj_messageDigest = MessageDigest.getInstance("SHA1");
					byte[] obj_byteArrSigHash = obj_messageDigest.digest(obj_verificationRespVO.getSignatureValue());
					strSignatureID = ASC_Util.encode(obj_byteArrSigHash);
					obj_verifyInfoType.setId(strSignatureID);
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
					strSignatureID = "SigId001_";
					obj_verifyInfoType.setId(strSignatureID);
				}

				if (!isSignatureOK) {
					if (str_sigIds.equals("")) {
						str_sigIds += strSignatureID;
					} else {
						str_sigIds += ", " + strSignatureID;
					}
				}
			}
			ResponseItemType obj_responseItemType = null;
			X509Certificate[] obj_x509CertChain = null;

			// The trusted chain is preferred and the untrusted chain is the fallback. Element 0 of
			// whichever is used is the certificate that the respond-with items describe.
			if (obj_verificationRespVO.getTrustedCertificateChain() != null) {
				obj_x509CertChain = obj_verificationRespVO.getTrustedCertificateChain();
			} else if (obj_verificationRespVO.getUntrustedCertificateChain() != null) {
				obj_x509CertChain = obj_verificationRespVO.getUntrustedCertificateChain();
			}

			// Response items are built only when a chain exists. Note that the respond-with table
			// is read from the field written by getRequestInfo, not from the
			// a_objVerificationRequestVO parameter.
			if (obj_x509CertChain != null && m_objVerificationRequestVO.getRespondWith() != null) {
				ASC_CertificateValidityVO obj_certValidityVO = null;
				// For certificate validation (response type CV, ignoring case), CRL and OCSP items
				// come from the first entry of the validator's path detail.
				if (obj_verificationRespVO.getResponseType().equalsIgnoreCase("CV")) {
					ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO = obj_verificationRespVO
							.getCertificateVerificationDetail();
					if (obj_certificateValidatorResponseVO != null
							&& obj_certificateValidatorResponseVO.getCertPathValidationDetail() != null
							&& obj_certificateValidatorResponseVO.getCertPathValidationDetail().size() > 0) {
						obj_certValidityVO = (ASC_CertificateValidityVO) obj_certificateValidatorResponseVO
								.getCertPathValidationDetail().get(0);
					}
				} else {
					Hashtable obj_htPropertyDetails = obj_verificationRespVO.getPropertiesDetails();
					List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = null;
					// in case of (C or XL)
					if (obj_htPropertyDetails != null && obj_htPropertyDetails.size() > 0) {
						// For signatures carrying C or XL properties, the CRL and OCSP evidence
						// comes from the stored path validator result, preferring PDF_XL over
						// ADES_C. Otherwise it comes from the response's own certificate path
						// validity.
						if ((obj_htPropertyDetails.containsKey("ADES_C") || obj_htPropertyDetails.containsKey("PDF_XL"))) {
							ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVoFromCOrXL = null;
							if (obj_htPropertyDetails.containsKey("PDF_XL")) {
								obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htPropertyDetails
										.get("PDF_XL");
							} else if (obj_htPropertyDetails.containsKey("ADES_C")) {
								obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htPropertyDetails
										.get("ADES_C");
							}
							if (obj_certPathValidatorResponseVoFromCOrXL != null) {
								obj_lstCertPathValidationDetail = obj_certPathValidatorResponseVoFromCOrXL
										.getCertificateChainValidationDetail();
							}

							if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) {
								obj_certValidityVO = obj_lstCertPathValidationDetail.get(0);
							}
						} else {
							if (obj_verificationRespVO.getCertificatePathValidity() != null) {
								// When path validity is present, its chain detail list must hold
								// at least one entry, because the first entry is taken without a
								// size check.
								obj_certValidityVO = obj_verificationRespVO
										.getCertificatePathValidity().getCertificateChainValidationDetail().get(0);
							}
						}
					} else if (obj_verificationRespVO.getCertificatePathValidity() != null) {
						obj_certValidityVO = obj_verificationRespVO
								.getCertificatePathValidity().getCertificateChainValidationDetail().get(0);
					}
				}
				// A Hashtable enumerates keys in no defined order, so the ResponseItems can appear
				// in any order. Keys not named below, such as the RETURN_ markers, produce no
				// item.
				Hashtable obj_htRespondWith = m_objVerificationRequestVO.getRespondWith();
				Enumeration obj_enumeration = obj_htRespondWith.keys();
				String str_key = null;
				String strSignatureType = null;
				while (obj_enumeration.hasMoreElements()) {
					str_key = (String) obj_enumeration.nextElement();
					if (str_key.equals("KEY_VALUE")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// KEY_VALUE returns the encoded public key of the leading chain
						// certificate.
						obj_responseItemType.getBase64Value().add(obj_x509CertChain[0].getPublicKey().getEncoded());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("HASH_ALGORITHM")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// HASH_ALGORITHM returns the signature hash algorithm, or N/A when the
						// engine did not report one.
						if (obj_verificationRespVO.getSignatureHashAlgorithm() != null) {
							obj_responseItemType.setStringValue(obj_verificationRespVO.getSignatureHashAlgorithm());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("X_509_CERTIFICATE_CHAIN")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// Every chain certificate is added in chain order; one that fails to
						// encode is logged and left out while the rest are still added.
						if (obj_x509CertChain != null && obj_x509CertChain.length > 0) {
							for (int i = 0; i < obj_x509CertChain.length; i++) {
								try {
									obj_responseItemType.getBase64Value().add(obj_x509CertChain[i].getEncoded());
								} catch (Exception ex) {
									m_objLogManager.logException(ex.getMessage(), ex);
								}
							}
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("X_509_CRL")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// The raw CRL bytes come from the validity VO chosen above; there is no
						// CRL item content when the evidence was OCSP or no VO was found.
						if (obj_certValidityVO != null && obj_certValidityVO.getCrlValidity() != null) {
							obj_responseItemType.getBase64Value().add(obj_certValidityVO.getCrlValidity().getCRL());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("SKI")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// If reading the extension throws, an item with only its id is still
						// added, because the add follows the try block.
						try {
							iaik.x509.extensions.SubjectKeyIdentifier obj_spki = (iaik.x509.extensions.SubjectKeyIdentifier) obj_x509CertChain[0]
									.getExtension(iaik.x509.extensions.SubjectKeyIdentifier.oid);
							if (obj_spki != null) {
								obj_responseItemType.getBase64Value().add(obj_spki.get());
							} else {
								obj_responseItemType.setStringValue("N/A");
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("OCSP")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// The raw OCSP response bytes come from the same validity VO as the CRL
						// items.
						if (obj_certValidityVO != null && obj_certValidityVO.getOcspValidity() != null) {
							obj_responseItemType.getBase64Value().add(obj_certValidityVO.getOcspValidity().getOcspValue());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("TIMESTAMP") && b_overAllStatus) {
						obj_responseItemType = new ResponseItemType();
						strSignatureType = com.dalvovia.adss.service.verification.engine.common.ASC_Util
								.computeSignatureType(m_objVerificationRequestVO);
						obj_commonBO = null;
						if (strSignatureType == null) {
							strSignatureType = m_objVerificationRequestVO.getSignatureType();
						}
						m_objLogManager.logDebug("Signature type : " + strSignatureType);
						// PDF and CAdES signatures are upgraded to CAdES-T as CMS, and XAdES to
						// XAdES-T. Each uses the whole request signature and the first response's
						// hash algorithm, so every VerifyInfo in one response receives the same
						// upgraded bytes.
						if (strSignatureType != null && strSignatureType.equalsIgnoreCase("PDF")) {
							obj_commonBO = new ASC_CommonBO();
							try {
								byte[] obj_byteArrSignature = m_objVerificationRequestVO.getSignature();
								byte[] obj_byteArrTimeStampSignature = obj_commonBO.getCmsUpdatedSignature(
										obj_byteArrSignature, "CAdES-T", strSignatureHashAlgo);

								// The item is added only after a successful upgrade; if the
								// upgrade throws, no TIMESTAMP item appears for this signature.
								obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
								obj_responseItemType.getBase64Value().add(obj_byteArrTimeStampSignature);
								obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
							}
						} else if (strSignatureType != null && strSignatureType.equalsIgnoreCase("XAdES")) {
							obj_commonBO = new ASC_CommonBO();
							try {
								byte[] obj_byteArrXmlSignature = m_objVerificationRequestVO.getSignature();
								byte[] obj_byteArrTimeStampSignature = obj_commonBO.getXmlUpdatedSignature(
										obj_byteArrXmlSignature, "XAdES-T", strSignatureHashAlgo);

								obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
								obj_responseItemType.getBase64Value().add(obj_byteArrTimeStampSignature);
								obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
							}
						} else if (strSignatureType != null && strSignatureType.equalsIgnoreCase("CAdES")) {
							obj_commonBO = new ASC_CommonBO();
							try {
								byte[] obj_byteArrCmsSignature = m_objVerificationRequestVO.getSignature();
								byte[] obj_byteArrTimeStampSignature = obj_commonBO.getCmsUpdatedSignature(
										obj_byteArrCmsSignature, "CAdES-T", strSignatureHashAlgo);

								obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
								obj_responseItemType.getBase64Value().add(obj_byteArrTimeStampSignature);
								obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
							}
						} else {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							obj_responseItemType.setStringValue("N/A");
							obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
							m_objLogManager.logInfo("Creating timestamped signature not available for : "
									+ strSignatureType);
						}
					} else if (str_key.equals("SIGN_HASH")) {
						obj_responseItemType = new ResponseItemType();
						try {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							// SIGN_HASH is the SHA-1 of the request-level signature bytes, not of
							// this response's own signature value. If hashing fails, the item is
							// still added, with its id but without a value.
							MessageDigest obj_messageDigest = MessageDigest.getInstance("SHA1");
							obj_responseItemType.getBase64Value()
									.add(obj_messageDigest.digest(m_objVerificationRequestVO.getSignature()));
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CONTENT_HASH")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						if (obj_verificationRespVO.getSignatureContent() != null) {
							try {
								// CONTENT_HASH asks for SHA-1 from the IAIK provider by name, so a
								// runtime without that provider throws here, and the item keeps
								// only its id.
								MessageDigest obj_messageDigest = MessageDigest.getInstance("SHA1", "IAIK");

								obj_messageDigest.update(obj_verificationRespVO.getSignatureContent());
								byte hash[] = obj_messageDigest.digest();
								obj_responseItemType.getBase64Value().add(hash);
							} catch (Exception ex) {
								m_objLogManager.logException(ex.getMessage(), ex);
							}
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CONTENT")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// CONTENT returns the signed content exactly as the engine reported it.
						if (obj_verificationRespVO.getSignatureContent() != null) {
							obj_responseItemType.getBase64Value().add(obj_verificationRespVO.getSignatureContent());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("KEY_USAGE")) {
						obj_responseItemType = new ResponseItemType();
						try {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							iaik.x509.extensions.KeyUsage obj_keyUsage = (iaik.x509.extensions.KeyUsage) obj_x509CertChain[0]
									.getExtension(iaik.x509.extensions.KeyUsage.oid);
							if (obj_keyUsage != null) {
								// Key usage and extended key usage are given as the extension's
								// toString text, or N/A when the certificate lacks the extension.
								obj_responseItemType.setStringValue(obj_keyUsage.toString());
							} else {
								obj_responseItemType.setStringValue("N/A");
							}

						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("EXTENDED_KEY_USAGE")) {
						obj_responseItemType = new ResponseItemType();
						try {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							iaik.x509.extensions.ExtendedKeyUsage obj_extendedKeyUsage = (iaik.x509.extensions.ExtendedKeyUsage) obj_x509CertChain[0]
									.getExtension(iaik.x509.extensions.ExtendedKeyUsage.oid);
							if (obj_extendedKeyUsage != null) {
								obj_responseItemType.setStringValue(obj_extendedKeyUsage.toString());
							} else {
								obj_responseItemType.setStringValue("N/A");
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("BASIC_CONSTRAINTS")) {
						obj_responseItemType = new ResponseItemType();
						try {
							obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
							iaik.x509.extensions.BasicConstraints obj_constraints = (iaik.x509.extensions.BasicConstraints) obj_x509CertChain[0]
									.getExtension(iaik.x509.extensions.BasicConstraints.oid);
							String str_type = null;
							// Example: a CA certificate with path length 0 gives "Type=CA,
							// PathLength=0", an end-entity certificate gives "Type=End Entity",
							// and a missing extension gives N/A.
							if (obj_constraints != null) {
								if (obj_constraints.ca()) {
									str_type = "Type=CA, PathLength=" + obj_constraints.getPathLenConstraint();
								} else {
									str_type = "Type=End Entity";
								}
							}
							if (str_type != null) {
								obj_responseItemType.setStringValue(str_type);
							} else {
								obj_responseItemType.setStringValue("N/A");
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("VALID_FROM")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// Validity dates use Date.toString, so their format follows the JVM
						// default time zone, not an XML date format.
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getNotBefore().toString());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("VALID_TO")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getNotAfter().toString());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CERTIFICATE_SERIAL_NUMBER")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// The serial number is written in lowercase hex without a prefix; for
						// example serial 255 becomes "ff".
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getSerialNumber().toString(16));
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("ISSUER_NAME")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// Issuer and subject use the DN objects' toString text.
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getIssuerDN().toString());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("SUBJECT")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						obj_responseItemType.setStringValue(obj_x509CertChain[0].getSubjectDN().toString());
						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CRL_URL")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// CRL_URL needs CRL evidence with a recorded address; otherwise the item
						// reports N/A.
						if (obj_certValidityVO != null && obj_certValidityVO.getCrlValidity() != null
								&& obj_certValidityVO.getCrlValidity().getCrlAddress() != null) {
							obj_responseItemType.setStringValue(obj_certValidityVO.getCrlValidity().getCrlAddress());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}

						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					} else if (str_key.equals("CRL_NUMBER")) {
						obj_responseItemType = new ResponseItemType();
						obj_responseItemType.setId(RespondWithEnum.valueOf(str_key));
						// CRL_NUMBER reports the number string as stored, which can itself be null
						// when the VO has none.
						if (obj_certValidityVO != null && obj_certValidityVO.getCrlValidity() != null) {
							obj_responseItemType.setStringValue(obj_certValidityVO.getCrlValidity().getCrlNumber());
						} else {
							obj_responseItemType.setStringValue("N/A");
						}

						obj_verifyInfoType.getResponseItem().add(obj_responseItemType);
					}
				} // while end
			}
			// add quality levels to the verify info
			QualityLevelType obj_qualityLevelType = new QualityLevelType();
			obj_qualityLevelType.setCertificateQuality(obj_verificationRespVO.getCertQualityLevel());
			obj_qualityLevelType.setHashAlgQuality(obj_verificationRespVO.getHashAlgoQualityLevel());
			obj_qualityLevelType.setIndependentAssurance(obj_verificationRespVO.getIndependenceAssuranceLevel());
			obj_qualityLevelType.setPublicKeyAlgQuality(obj_verificationRespVO.getKeyAlgoQualityLevel());
			obj_verifyInfoType.setQualityLevel(obj_qualityLevelType);

			// The failure reason is the formatted text for the response's error code, and is set
			// whether or not the signature failed.
			if (obj_verificationRespVO.getErrorCode() != null) {
				obj_verifyInfoType.setFailureReason(ASC_ErrorMessage.getFormattedMessage(obj_verificationRespVO
						.getErrorCode()));
			}

			obj_contentVerifyInfo.getVerifyInfo().add(obj_verifyInfoType);
		}

		// The reason lists the failing signature ids collected from the engine ids and from the
		// field names or hashes added in the loop.
		if (str_sigIds != null && !str_sigIds.equals("")) {
			obj_contentVerifyInfo.setReason(str_sigIds);
		}

		// ContentVerifyInfo is always added after any ResponderIdentity; the optional outputs
		// after it follow the order of the checks below.
		com.dalvovia.adss.protocol.dss.peppol.ObjectFactory obj_objectFactory = new com.dalvovia.adss.protocol.dss.peppol.ObjectFactory();
		JAXBElement obj_jaxbElementContentVerifyInfo = obj_objectFactory.createContentVerifyInfo(obj_contentVerifyInfo);
		obj_optionalOutput.getAny().add(obj_jaxbElementContentVerifyInfo);

		// From here on the respond-with table comes from the parameter, whereas the per-signature
		// items above read the field.
		Hashtable obj_htRespondWith = a_objVerificationRequestVO.getRespondWith();
		m_objLogManager.logDebug("RespondWith : " + obj_htRespondWith);

		if (obj_htRespondWith != null && obj_htRespondWith.size() > 0) {
			if (obj_htRespondWith.containsKey("RETURN_VERIFICATION_TIME_INFO")) {
				try {

					// The verification time, when present, is converted first. The same calendar
					// is then reset to the current server time for AdditionalTimeInfo, so the
					// conversion order keeps the two values apart.
					GregorianCalendar obj_calender = new GregorianCalendar();
					VerificationTimeInfoType obj_verificationTimeInfoType = new VerificationTimeInfoType();
					if (obj_verificationResponseVO.getSignatureVerificationTime() != null) {
						obj_calender.setTime(obj_verificationResponseVO.getSignatureVerificationTime());
						XMLGregorianCalendar obj_xmlGregorianCalendar = DatatypeFactory.newInstance()
								.newXMLGregorianCalendar(obj_calender);
						obj_verificationTimeInfoType.setVerificationTime(obj_xmlGregorianCalendar);
					}

					obj_calender.setTime(new Date());
					XMLGregorianCalendar obj_xmlCalendarAdditionalTime = DatatypeFactory.newInstance()
							.newXMLGregorianCalendar(obj_calender);
					// the current server time
					AdditionalTimeInfoType obj_AdditionalTimeInfoType = new AdditionalTimeInfoType();
					obj_AdditionalTimeInfoType.setValue(obj_xmlCalendarAdditionalTime);
					obj_verificationTimeInfoType.getAdditionalTimeInfo().add(obj_AdditionalTimeInfoType);

					ObjectFactory obj_ObjectFactory = new ObjectFactory();
					JAXBElement obj_jaxbVerificationTimeInfo = obj_ObjectFactory
							.createVerificationTimeInfo(obj_verificationTimeInfoType);
					obj_optionalOutput.getAny().add(obj_jaxbVerificationTimeInfo);
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
			if (obj_htRespondWith.containsKey("RETURN_SIGNING_TIME_INFO")) {
				try {
					GregorianCalendar obj_calender = new GregorianCalendar();
					// SigningTimeInfo is added only when the first response carries a signing
					// time; otherwise the request marker has no effect.
					if (obj_verificationResponseVO.getSigningTime() != null) {
						obj_calender.setTime(obj_verificationResponseVO.getSigningTime());
						// the signing time provided by the signer
						XMLGregorianCalendar obj_xmlGregorianCalendar = DatatypeFactory.newInstance()
								.newXMLGregorianCalendar(obj_calender);
						SigningTimeInfoType obj_signingTimeInfo = new SigningTimeInfoType();
						obj_signingTimeInfo.setSigningTime(obj_xmlGregorianCalendar);

						ObjectFactory obj_ObjectFactory = new ObjectFactory();
						JAXBElement obj_jaxbSigningTimeInfo = obj_ObjectFactory
								.createSigningTimeInfo(obj_signingTimeInfo);
						obj_optionalOutput.getAny().add(obj_jaxbSigningTimeInfo);
					}
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
			if (obj_htRespondWith.containsKey("RETURN_SIGNER_IDENTITY")) {
				X509Certificate obj_signerCert = null;
				// Trusted chain first, untrusted chain as fallback, both taken from the first
				// response only.
				if (obj_verificationResponseVO.getTrustedCertificateChain() != null) {
					obj_signerCert = obj_verificationResponseVO.getTrustedCertificateChain()[0];
				} else if (obj_verificationResponseVO.getUntrustedCertificateChain() != null) {
					obj_signerCert = obj_verificationResponseVO.getUntrustedCertificateChain()[0];
				}
				if (obj_signerCert != null) {
					NameIdentifierType obj_nameIdentifierType = new NameIdentifierType();
					// For certificate validation the issuer DN is reported as signer identity; for
					// signatures it is the subject DN.
					if (obj_verificationResponseVO.getResponseType().equalsIgnoreCase("CV"))
						obj_nameIdentifierType.setValue(obj_signerCert.getIssuerDN().getName());
					else
						obj_nameIdentifierType.setValue(obj_signerCert.getSubjectDN().getName());
					JAXBElement obj_jaxbSignerIdentity = new ObjectFactory().createSignerIdentity(obj_nameIdentifierType);
					obj_optionalOutput.getAny().add(obj_jaxbSignerIdentity);
				}
			}

			// Upgraded and timestamped signatures are produced only when every signature verified.
			if (b_overAllStatus) {
				if (obj_htRespondWith.containsKey("RETURN_UPDATED_SIGNATURE")) {
					obj_commonBO = new ASC_CommonBO();
					String updatedSignatueType = (String) obj_htRespondWith.get("RETURN_UPDATED_SIGNATURE");
					m_objLogManager.logInfo("Upgrade signature to : " + updatedSignatueType);
					byte[] obj_byteArrUpdatedSignature = null;
					// XAdES, compared ignoring case, is upgraded as XML and every other type as
					// CMS. The request's signature type must be set, since it is compared
					// directly.
					if (a_objVerificationRequestVO.getSignatureType().equalsIgnoreCase("XAdES")) {
						try {
							byte[] obj_byteArrXmlSignature = a_objVerificationRequestVO.getSignature();
							if (obj_byteArrXmlSignature != null) {
								obj_byteArrUpdatedSignature = obj_commonBO.getXmlUpdatedSignature(
										obj_byteArrXmlSignature, updatedSignatueType, strSignatureHashAlgo);
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
					} else {
						try {
							byte[] obj_byteArrCmsSignature = a_objVerificationRequestVO.getSignature();
							if (obj_byteArrCmsSignature != null) {
								obj_byteArrUpdatedSignature = obj_commonBO.getCmsUpdatedSignature(
										obj_byteArrCmsSignature, updatedSignatueType, strSignatureHashAlgo);
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
					}
					// If the upgrade produced nothing, the minor code and message are replaced
					// with the upgrade-failed URI and message 42034, while the major code stays as
					// set above.
					if (obj_byteArrUpdatedSignature != null) {
						Base64Signature obj_base64Sig = new Base64Signature();
						obj_base64Sig.setValue(obj_byteArrUpdatedSignature);
						SignatureObject obj_signatureObject = new SignatureObject();
						obj_signatureObject.setBase64Signature(obj_base64Sig);
						UpdatedSignatureType obj_updatedSignatureType = new UpdatedSignatureType();
						obj_updatedSignatureType.setType(updatedSignatueType);
						obj_updatedSignatureType.setSignatureObject(obj_signatureObject);
						JAXBElement obj_jaxbUpdatedSignature = new ObjectFactory()
								.createUpdatedSignature(obj_updatedSignatureType);
						obj_optionalOutput.getAny().add(obj_jaxbUpdatedSignature);
					} else {
						obj_resultSummary
								.setResultMinor("http://www.dalvovia.com/adss/xkms#SignatureUpgradationFailed");
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42034"));
						InternationalStringType obj_internationString = new InternationalStringType();
						obj_internationString.setValue(ASC_ErrorMessage.getFormattedMessage("42034"));
						obj_resultSummary.setResultMessage(obj_internationString);
						obj_verifyResponse.setResult(obj_resultSummary);
					}
				}

				// The timestamped form is XAdES-T for XAdES and CAdES-T for everything else. The
				// result is wrapped as an UpdatedSignature of type TimeStamp, and its
				// Base64Signature carries the upgraded type.
				if (obj_htRespondWith.containsKey("RETURN_TIME_STAMPED_SIGNATURE")) {
					byte[] obj_byteArrTimeStampSignature = null;
					String strSignatureType = null;
					obj_commonBO = new ASC_CommonBO();
					m_objLogManager.logInfo("Return timestamped signature ");
					if (a_objVerificationRequestVO.getSignatureType().equalsIgnoreCase("XAdES")) {
						strSignatureType = "XAdES-T";
						try {
							byte[] obj_byteArrXmlSignature = a_objVerificationRequestVO.getSignature();
							if (obj_byteArrXmlSignature != null) {
								obj_byteArrTimeStampSignature = obj_commonBO.getXmlUpdatedSignature(
										obj_byteArrXmlSignature, "XAdES-T", strSignatureHashAlgo);
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
					} else {
						try {
							strSignatureType = "CAdES-T";
							byte[] obj_byteArrCmsSignature = a_objVerificationRequestVO.getSignature();
							if (obj_byteArrCmsSignature != null) {
								obj_byteArrTimeStampSignature = obj_commonBO.getCmsUpdatedSignature(
										obj_byteArrCmsSignature, "CAdES-T", strSignatureHashAlgo);
							}
						} catch (Exception ex) {
							m_objLogManager.logException(ex.getMessage(), ex);
						}
					}

					if (obj_byteArrTimeStampSignature != null) {
						Base64Signature obj_base64TimeStampSig = new Base64Signature();
						obj_base64TimeStampSig.setValue(obj_byteArrTimeStampSignature);
						obj_base64TimeStampSig.setType(strSignatureType);
						SignatureObject obj_TimeStampSignatureObject = new SignatureObject();
						obj_TimeStampSignatureObject.setBase64Signature(obj_base64TimeStampSig);
						UpdatedSignatureType obj_TimeStampSignatureType = new UpdatedSignatureType();
						obj_TimeStampSignatureType.setType("TimeStamp");
						obj_TimeStampSignatureType.setSignatureObject(obj_TimeStampSignatureObject);
						JAXBElement obj_jaxbTimeStampSignature = new ObjectFactory()
								.createTimestampedSignature(obj_TimeStampSignatureType);
						obj_optionalOutput.getAny().add(obj_jaxbTimeStampSignature);
					} else {
						// Same failure handling as for an upgraded signature: the minor code and
						// message are replaced, and the major code is left unchanged.
						obj_resultSummary
								.setResultMinor("http://www.dalvovia.com/adss/xkms#SignatureUpgradationFailed");
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("42034"));
						InternationalStringType obj_internationString = new InternationalStringType();
						obj_internationString.setValue(ASC_ErrorMessage.getFormattedMessage("42034"));
						obj_resultSummary.setResultMessage(obj_internationString);
						obj_verifyResponse.setResult(obj_resultSummary);
					}
				}
			}
			if (obj_htRespondWith.containsKey("RETURN_VERIFICATION_REPORT")) {
				m_objLogManager.logInfo("Returning verification report");
				// The report VO was stored by getRequestInfo under this key. A CV response gets
				// the certificate-only report; anything else gets a signature report covering
				// every response in the list.
				ASC_VerificationReportVO obj_verificationReportVO = (ASC_VerificationReportVO) obj_htRespondWith
						.get("RETURN_VERIFICATION_REPORT");
				m_objLogManager.logInfo("Report detail level : " + obj_verificationReportVO.getReportDetailLevel());
				JAXBElement<VerificationReportType> obj_verificationReport;
				if (obj_verificationResponseVO.getResponseType().equalsIgnoreCase("CV")) {
					obj_verificationReport = getCertificateVerificationReport(a_objVerificationRequestVO,
							obj_verificationResponseVO, obj_verificationReportVO);
					obj_optionalOutput.getAny().add(obj_verificationReport);
				} else {
					obj_verificationReport = getVerificationReport(a_objVerificationRequestVO,
							a_lstVerificationResponseVO, obj_verificationReportVO);
					obj_optionalOutput.getAny().add(obj_verificationReport);
				}
			}
		}
		// Optional outputs are always attached, even when they hold only ContentVerifyInfo.
		obj_verifyResponse.setOptionalOutputs(obj_optionalOutput);
		JAXBElement<ResponseBaseType> obj_jaxbVerifyResponse = new ObjectFactory()
				.createVerifyResponse(obj_verifyResponse);
		Document obj_docVerifyResponse = null;
		try {
			// Marshalling is the last step; if it fails, the caller gets a SOAP Server fault in
			// place of the response.
			obj_docVerifyResponse = ValidateResponse(obj_jaxbVerifyResponse, a_objJaxbContext);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to create verification response", ex);
			return generateSoapFault("Server", "Failed to create verification response");
		}

		return obj_docVerifyResponse;
	}

    /**
     * getting certificates used to sign response
     */
    private X509Certificate[] getResponseSigningCertificate() throws Exception {

        X509Certificate[] obj_responseSigningCertChain = null;

        // An empty or NONE alias, ignoring case, means no response signing certificate is
        // configured, and null is returned. The chain is read with index 0 from the key store.
        String str_responseSigningCertAlias = ASC_BootStrap.getVerificationServiceSetting("RESPONSE_SIGNING_CERT");
        if(str_responseSigningCertAlias != null && !str_responseSigningCertAlias.equalsIgnoreCase("") && !str_responseSigningCertAlias.equalsIgnoreCase("NONE")) {
            obj_responseSigningCertChain = ASC_KeyStoreManager.getCertificateChain(str_responseSigningCertAlias , 0);
        }
        
        return obj_responseSigningCertChain;
    }

    private IdentifierType getVerifierIdentity() {

        // Stays null unless a chain was found and every certificate encoded, because the
        // identifier is created only after the loop finishes.
        IdentifierType obj_IdentifierType = null;
        X509Certificate[] obj_responseSigningCertChain = null;

        byte []obj_arrCert = null;
        X509DataType obj_x509DataType = new X509DataType();
        try {
            obj_responseSigningCertChain = getResponseSigningCertificate();
            if(obj_responseSigningCertChain != null) {
                
                // Every certificate of the configured chain is added in key-store order as an
                // X509Certificate element.
                for(int i = 0; i < obj_responseSigningCertChain.length; i++) {
                    obj_arrCert = obj_responseSigningCertChain[i].getEncoded();
                    JAXBElement obj_jaxbCertificate = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate(obj_arrCert);
                    obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add(obj_jaxbCertificate);
                }

                obj_IdentifierType = new IdentifierType();
                obj_IdentifierType.setX509Data(obj_x509DataType);
            }
            else {
                m_objLogManager.logDebug("Verifier identity certificate not available");
            }
        }
        catch(Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return obj_IdentifierType;
    }

    private VerificationTimeInfoType getVerificationTimeInfoType(Date a_dtVerifcation) {

        //set timestamp
        GregorianCalendar   obj_calenderReport = new GregorianCalendar();
        // A null date would make setTime throw before the try block, so callers pass only non-null
        // times.
        obj_calenderReport.setTime(a_dtVerifcation);

        XMLGregorianCalendar obj_xmlGregorianCalendarReport = null;
        try {
            // If the conversion fails, the returned element carries no verification time; the
            // failure is only logged.
            obj_xmlGregorianCalendarReport = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calenderReport);
        }
        catch(Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        
        VerificationTimeInfoType obj_verificationTimeInfoType = new VerificationTimeInfoType();
        obj_verificationTimeInfoType.setVerificationTime(obj_xmlGregorianCalendarReport);
        
        return obj_verificationTimeInfoType;
    }

	
	/**
	 * Builds the DSS-X report for one certificate from its validity VO, and returns null for a
	 * null VO. a_bIsCrlIssuerOrOcspResponderCert stops recursion: issuer and responder
	 * certificates are reported with true, so their own revocation chains are not expanded again.
	 */
	private CertificateValidityType getIndividualCertificateReport(ASC_CertificateValidityVO a_objCertificateValidityVO,boolean a_bIsCrlIssuerOrOcspResponderCert,ASC_VerificationReportVO a_objVerificationReportVO)
	{
		CertificateValidityType obj_certificateValidityType = null;
		
		if(a_objCertificateValidityVO != null)
		{
			obj_certificateValidityType = new CertificateValidityType();
		
			//Certificate Identifier
			if(a_objCertificateValidityVO.getCertSerialNumber() != null)
			{
				X509IssuerSerialType obj_issuerSerialType = new X509IssuerSerialType();
				// The serial number string is parsed as decimal, so it must hold decimal digits; a
				// hex string such as 1a would throw NumberFormatException.
				obj_issuerSerialType.setX509SerialNumber(new BigInteger(a_objCertificateValidityVO.getCertSerialNumber()));
				obj_issuerSerialType.setX509IssuerName(a_objCertificateValidityVO.getIssuerName());
				obj_certificateValidityType.setCertificateIdentifier(obj_issuerSerialType);
			}
			
			//Chaining OK
			ASC_ResultVO obj_resultChainOK = a_objCertificateValidityVO.getChainOK();
			if(obj_resultChainOK != null)
			{
				VerificationResultType obj_chainOK = new VerificationResultType();
			
				// Any major code other than valid, compared ignoring case, is reported as invalid
				// together with the stored error message. The same mapping is used for validity
				// period, extensions, signature and status.
				if(obj_resultChainOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					obj_chainOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				}
				else
				{
					obj_chainOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_internationString = new InternationalStringType();
					obj_internationString.setValue(obj_resultChainOK.getErrorMessage());
					obj_chainOK.setResultMessage(obj_internationString);
				}			
			
				obj_certificateValidityType.setChainingOK(obj_chainOK);
			}
			
			//ValidityPeriodOK
			ASC_ResultVO obj_resultValidityPeriodOK = a_objCertificateValidityVO.getValidityPeriodOK();
			if(obj_resultValidityPeriodOK != null)
			{
				VerificationResultType obj_validityPeriodOK = new VerificationResultType();
			
				if(obj_resultValidityPeriodOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					obj_validityPeriodOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				}
				else
				{
					obj_validityPeriodOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_validityPeriodErrorMsg = new InternationalStringType();
					obj_validityPeriodErrorMsg.setValue(obj_resultValidityPeriodOK.getErrorMessage());
					obj_validityPeriodOK.setResultMessage(obj_validityPeriodErrorMsg);
				}			
			
				obj_certificateValidityType.setValidityPeriodOK(obj_validityPeriodOK);
			}
			
			//extension OK
			ASC_ResultVO obj_resultExtensionOK = a_objCertificateValidityVO.getExtensionOK();
			if(obj_resultExtensionOK != null)
			{
				VerificationResultType obj_ExtensionOK = new VerificationResultType();
			
				if(obj_resultExtensionOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					// For a valid result, the original major string is copied, so its letter case
					// is kept, unlike chaining and validity period, which write the literal URI.
					obj_ExtensionOK.setResultMajor(obj_resultExtensionOK.getResultMajor());
				}
				else
				{
					obj_ExtensionOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_ExtensionErrorMsg = new InternationalStringType();
					obj_ExtensionErrorMsg.setValue(obj_resultExtensionOK.getErrorMessage());
					obj_ExtensionOK.setResultMessage(obj_ExtensionErrorMsg);
				}			
			
				obj_certificateValidityType.setExtensionsOK(obj_ExtensionOK);
			}
			
		
			X509Certificate obj_certX509 = a_objCertificateValidityVO.getCert(); 
			if(obj_certX509 != null)
			{
				// The subject is reported whenever a certificate is present; value and content
				// depend on the report options.
				obj_certificateValidityType.setSubject(obj_certX509.getSubjectDN().toString());
			
				//certificate value
				if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getIncludeCertificateValues()))
				{
					try
					{
						// The encoded certificate is included only when the report asked for
						// certificate values.
						obj_certificateValidityType.setCertificateValue(obj_certX509.getEncoded());
					}
					catch(Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(), ex);
					}
				}
			
				//certificate content
				if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getExpandBinaryValues()))
				{
					// ExpandBinaryValues decodes the certificate into issuer, serial, subject,
					// validity period, version, signature algorithm and extensions.
					CertificateContentType obj_certificateContentType = new CertificateContentType();
					
					obj_certificateContentType.setIssuer(obj_certX509.getIssuerDN().getName());
					obj_certificateContentType.setSerialNumber(obj_certX509.getSerialNumber());
					obj_certificateContentType.setSubject(obj_certX509.getSubjectDN().getName());
				
					GregorianCalendar obj_calenderNotBefore = new GregorianCalendar();
					obj_calenderNotBefore.setTime(obj_certX509.getNotBefore());
					XMLGregorianCalendar obj_xmlGregorianCalendarNotBefore = null;
					try
					{
						// A failed date conversion leaves that bound null, while the other bound
						// and the rest of the content are still filled.
						obj_xmlGregorianCalendarNotBefore = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calenderNotBefore);
					}
					catch(Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(), ex);
					}
					
					GregorianCalendar obj_calenderNotAfter = new GregorianCalendar();
					obj_calenderNotAfter.setTime(obj_certX509.getNotAfter());
					XMLGregorianCalendar obj_xmlGregorianCalendarNotAfter = null;
					try
					{
						obj_xmlGregorianCalendarNotAfter = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calenderNotAfter);
					}
					catch(Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(), ex);
					}
								
					ValidityPeriodType obj_certValidityPeriod = new ValidityPeriodType();
					obj_certValidityPeriod.setNotBefore(obj_xmlGregorianCalendarNotBefore);
					obj_certValidityPeriod.setNotAfter(obj_xmlGregorianCalendarNotAfter);
					
					obj_certificateContentType.setValidityPeriod(obj_certValidityPeriod);
				
					
					// The version integer is turned into a BigInteger through its decimal string.
					obj_certificateContentType.setVersion(new BigInteger(obj_certX509.getVersion()+""));
					obj_certificateContentType.setSignatureAlgorithm(obj_certX509.getSigAlgName());
				
					//Extensions
					ExtensionsType obj_extensionsType = new ExtensionsType();
					ExtensionType obj_extensionType = null;
					// Each extension becomes an ExtensionType holding its name as identifier, its
					// critical flag and a DOM element named after the extension type, with text
					// built from that extension's data.
					if(obj_certX509.hasExtensions())
					{
						// get list of certificate extensions
						Enumeration obj_enum = obj_certX509.listExtensions();
						while (obj_enum.hasMoreElements())
						{
							// get reference to extension
							V3Extension obj_v3Extension = (V3Extension)obj_enum.nextElement();
							
							obj_extensionType = new ExtensionType();
							com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
							obj_identifierType.setValue(obj_v3Extension.getName());
							ObjectIdentifierType obj_objIdentifierType = new ObjectIdentifierType();
							obj_objIdentifierType.setIdentifier(obj_identifierType);
							obj_extensionType.setExtnId(obj_objIdentifierType);
							obj_extensionType.setCritical(obj_v3Extension.isCritical());
														
							try
							{
								// Each extension's element is created in a new namespace-aware
								// document from createDocument.
								Document obj_doc = ASC_VerificationBO.createDocument();
								Element obj_elem = null;
								
								if (obj_v3Extension instanceof AuthorityKeyIdentifier)
								{
									AuthorityKeyIdentifier obj_ext = (AuthorityKeyIdentifier)obj_v3Extension;
									obj_elem = obj_doc.createElement("AuthorityKeyIdentifier");
									// Key identifiers are binary and are written with
									// ASC_Util.encode; most other extensions use their toString
									// text.
									obj_elem.setTextContent(ASC_Util.encode(obj_ext.getKeyIdentifier()));
								}	
								else if (obj_v3Extension instanceof SubjectKeyIdentifier)
								{
									SubjectKeyIdentifier obj_ext = (SubjectKeyIdentifier)obj_v3Extension;
									obj_elem = obj_doc.createElement("SubjectKeyIdentifier");
									obj_elem.setTextContent(ASC_Util.encode(obj_ext.get()));
								}								
								else if (obj_v3Extension instanceof KeyUsage)
								{
									KeyUsage obj_ext = (KeyUsage)obj_v3Extension;
									obj_elem = obj_doc.createElement("KeyUsage");
									obj_elem.setTextContent(obj_ext.toString());									
								}								
								else if(obj_v3Extension instanceof CertificatePolicies)
								{
								   CertificatePolicies obj_ext  = (CertificatePolicies)obj_v3Extension;
								   obj_elem = obj_doc.createElement("CertificatePolicies");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof PolicyMappings)
								{
								   PolicyMappings obj_ext  = (PolicyMappings)obj_v3Extension;
								   obj_elem = obj_doc.createElement("PolicyMappings");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof SubjectAltName)
								{
								   SubjectAltName obj_ext  = (SubjectAltName)obj_v3Extension;
								   obj_elem = obj_doc.createElement("SubjectAltName");
								   // Alternative names are written from their GeneralNames text,
								   // not from the extension's own toString.
								   obj_elem.setTextContent(obj_ext.getGeneralNames().toString());
								}								
								else if(obj_v3Extension instanceof IssuerAltName)
								{
								   IssuerAltName obj_ext  = (IssuerAltName)obj_v3Extension;
								   obj_elem = obj_doc.createElement("IssuerAltName");
								   obj_elem.setTextContent(obj_ext.getGeneralNames().toString());
								}								
								else if(obj_v3Extension instanceof SubjectDirectoryAttributes)
								{
								   SubjectDirectoryAttributes obj_ext  = (SubjectDirectoryAttributes)obj_v3Extension;
								   obj_elem = obj_doc.createElement("SubjectDirectoryAttributes");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof BasicConstraints)
								{
								   BasicConstraints  obj_ext = (BasicConstraints)obj_v3Extension;
								   String str_type = null; 
								   // Written the same way as the BASIC_CONSTRAINTS response item:
								   // the CA type with its path length, or End Entity.
								   if(obj_ext !=  null)
								   {
								 	  if(obj_ext.ca())
									 	str_type ="Type=CA, PathLength="+obj_ext.getPathLenConstraint(); 
									  else
									 	str_type = "Type=End Entity"; 
								   }
								   obj_elem = obj_doc.createElement("BasicConstraints");
								   obj_elem.setTextContent(str_type);
								}								
								else if(obj_v3Extension instanceof NameConstraints)
								{
								   NameConstraints obj_ext =(NameConstraints)obj_v3Extension;
								   obj_elem = obj_doc.createElement("NameConstraints");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof PolicyConstraints)
								{
								   PolicyConstraints obj_ext = (PolicyConstraints)obj_v3Extension;
								   obj_elem = obj_doc.createElement("PolicyConstraints");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof ExtendedKeyUsage)
								{
								   ExtendedKeyUsage obj_ext = (ExtendedKeyUsage)obj_v3Extension;
								   obj_elem = obj_doc.createElement("ExtendedKeyUsage");
								   obj_elem.setTextContent(obj_ext.toString());
								}								
								else if(obj_v3Extension instanceof CRLDistributionPoints)
								{
								   CRLDistributionPoints obj_ext =  (CRLDistributionPoints)obj_v3Extension;
								   obj_elem = obj_doc.createElement("CRLDistributionPoints");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof InhibitAnyPolicy)
								{
								   InhibitAnyPolicy obj_ext = (InhibitAnyPolicy)obj_v3Extension;
								   obj_elem = obj_doc.createElement("InhibitAnyPolicy");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof FreshestCRL)
								{
								   FreshestCRL obj_ext = (FreshestCRL)obj_v3Extension;
								   obj_elem = obj_doc.createElement("FreshestCRL");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof AuthorityInfoAccess)
								{
								   AuthorityInfoAccess obj_ext = (AuthorityInfoAccess)obj_v3Extension;
								   obj_elem = obj_doc.createElement("AuthorityInfoAccess");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}									
								else if(obj_v3Extension instanceof SubjectInfoAccess)
								{
								   SubjectInfoAccess obj_ext = (SubjectInfoAccess)obj_v3Extension;
								   obj_elem = obj_doc.createElement("SubjectInfoAccess");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof QCStatements)
								{
								   QCStatements obj_ext = (QCStatements)obj_v3Extension;
								   obj_elem = obj_doc.createElement("QCStatements");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}								
								else if(obj_v3Extension instanceof NetscapeCertType)
								{
								   NetscapeCertType obj_ext =   (NetscapeCertType)obj_v3Extension;
								   obj_elem = obj_doc.createElement("NetscapeCertType");
								   obj_elem.setTextContent(obj_ext.toString());								   
								}
								
								// If building the element throws, the extension is still added,
								// with identifier and critical flag but no value, because the add
								// follows the try block.
								com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new AnyType(); 
								obj_anyType.getAny().add(obj_elem);
								
								obj_extensionType.setExtnValue(obj_anyType);
							}
							catch(Exception ex)
							{
								m_objLogManager.logException(ex.getMessage(), ex);
							}
							
							obj_extensionsType.getExtension().add(obj_extensionType);
						}
						
						// The extensions list is set only when the certificate has extensions.
						obj_certificateContentType.setExtensions(obj_extensionsType);
					}
					
					obj_certificateValidityType.setCertificateContent(obj_certificateContentType);
				}			
			}
		
			//SignatureOK
			ASC_ResultVO obj_signatureOkVO  = a_objCertificateValidityVO.getSignatureOK();
			// The signature check result is reported together with the certificate's own signature
			// algorithm name, when a certificate is present.
			if(obj_signatureOkVO != null)
			{
				SignatureValidityType obj_sigValidityType = new SignatureValidityType();
				VerificationResultType obj_signatureMathOK = new VerificationResultType();
			
				if(obj_signatureOkVO.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					obj_signatureMathOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				}
				else
				{
					obj_signatureMathOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_signatureMathErrorMsg = new InternationalStringType();
					obj_signatureMathErrorMsg.setValue(obj_signatureOkVO.getErrorMessage());
					obj_signatureMathOK.setResultMessage(obj_signatureMathErrorMsg);
				}			
			
				obj_sigValidityType.setSigMathOK(obj_signatureMathOK);
			
				AlgorithmValidityType obj_algoValidityType = new AlgorithmValidityType();
				if(obj_certX509 != null)
				{
					obj_algoValidityType.setAlgorithm(obj_certX509.getSigAlgName());
				
					obj_sigValidityType.setSignatureAlgorithm(obj_algoValidityType);
				}
				
				obj_certificateValidityType.setSignatureOK(obj_sigValidityType);
			}
			
			//Certificate Status
			ASC_ResultVO obj_resultCertStatusOK = a_objCertificateValidityVO.getCertStatusOK();
			// Status evidence depends on the revocation source: CRL or OCSP, compared ignoring
			// case. With any other source, or none, the computed status is never attached to the
			// certificate report.
			if(obj_resultCertStatusOK != null)
			{
				CertificateStatusType obj_certStatusType = new CertificateStatusType();
				VerificationResultType obj_certStatusOK = new VerificationResultType();
			
				if(obj_resultCertStatusOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
				{
					obj_certStatusOK.setResultMajor(obj_resultCertStatusOK.getResultMajor());
				}
				else
				{
					obj_certStatusOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									
					InternationalStringType obj_certStatusErrorMsg = new InternationalStringType();
					obj_certStatusErrorMsg.setValue(obj_resultCertStatusOK.getErrorMessage());
					obj_certStatusOK.setResultMessage(obj_certStatusErrorMsg);
				}			
			
				obj_certStatusType.setCertStatusOK(obj_certStatusOK);
			
				if(a_objCertificateValidityVO.getRevocationSource() != null)
				{
					if(a_objCertificateValidityVO.getRevocationSource().equalsIgnoreCase("CRL"))
					{
						ASC_CrlValidityVO obj_crlvalidityVO = a_objCertificateValidityVO.getCrlValidity();
					
						if(obj_crlvalidityVO != null)
						{
							CertificateStatusType.RevocationEvidence obj_revocationEvidence = new CertificateStatusType.RevocationEvidence();
							CRLValidityType obj_crlValidityType = new CRLValidityType();
						
							//CRL Value
							if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getIncludeRevocationValues()))
							{
								// The raw CRL is included only when the report asked for
								// revocation values.
								obj_crlValidityType.setCRLValue(obj_crlvalidityVO.getCRL());
							}
						
							CRLIdentifierType obj_crlIdentifierType = new CRLIdentifierType();
							
							// The CRL identifier holds the issuer and, when present, the CRL
							// number parsed as decimal and thisUpdate as the issue time.
							obj_crlIdentifierType.setIssuer(obj_crlvalidityVO.getCrlIssuer());
							
							if(obj_crlvalidityVO.getCrlNumber() != null)
								obj_crlIdentifierType.setNumber(new BigInteger(obj_crlvalidityVO.getCrlNumber()));
							
							try
							{
								if(obj_crlvalidityVO.getThisUpdate() != null)
								{
									GregorianCalendar obj_calender = new GregorianCalendar();
									obj_calender.setTime(obj_crlvalidityVO.getThisUpdate());
									XMLGregorianCalendar obj_issueTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
								
									obj_crlIdentifierType.setIssueTime(obj_issueTimeCalender);
								}
							}
							catch(Exception ex)
							{
								m_objLogManager.logException(ex.getMessage(), ex);
							}
							
							obj_crlValidityType.setCRLIdentifier(obj_crlIdentifierType);
							
							// The CRL signature result carries only a valid or invalid major code,
							// without a message. It is null when the VO has no CRL signature
							// result.
							VerificationResultType obj_crlSigVerificationResultType = null;
							if(obj_crlvalidityVO.getCrlSignatureOK() != null)
							{
								obj_crlSigVerificationResultType = new VerificationResultType();
								SignatureValidityType obj_signatureValidity = new SignatureValidityType();
								if(obj_crlvalidityVO.getCrlSignatureOK().getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
									obj_crlSigVerificationResultType.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
								else
									obj_crlSigVerificationResultType.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
								
								obj_signatureValidity.setSigMathOK(obj_crlSigVerificationResultType);
								obj_crlValidityType.setSignatureOK(obj_signatureValidity);
							}	
							
							// ExpandBinaryValues decodes the CRL: issuer, this and next update,
							// the signature result object above, and the CRL's extensions.
							if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getExpandBinaryValues()))
							{
								CRLContentType obj_crlContentType = new CRLContentType();
								
								obj_crlContentType.setIssuer(obj_crlvalidityVO.getCrlIssuer());
								
								try
								{
									if(obj_crlvalidityVO.getThisUpdate() != null)
									{
										GregorianCalendar obj_calender = new GregorianCalendar();
										obj_calender.setTime(obj_crlvalidityVO.getThisUpdate());
										XMLGregorianCalendar obj_crlThisUpdateTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
									
										obj_crlContentType.setThisUpdate(obj_crlThisUpdateTimeCalender);
									}
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
								
								try
								{
									if(obj_crlvalidityVO.getNextUpdate() != null)
									{
										GregorianCalendar obj_calender = new GregorianCalendar();
										obj_calender.setTime(obj_crlvalidityVO.getNextUpdate());
										XMLGregorianCalendar obj_crlNextUpdateTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
									
										obj_crlContentType.setNextUpdate(obj_crlNextUpdateTimeCalender);
									}
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
								
								obj_crlContentType.setSignature(obj_crlSigVerificationResultType);
								
								try
								{
									// The CRL is parsed again from its stored bytes, and any
									// failure here skips only the CRL extensions.
									X509CRL obj_x509Crl = new X509CRL(obj_crlvalidityVO.getCRL());
									if(obj_x509Crl.hasExtensions())
									{
										ExtensionsType obj_extensionsType = new ExtensionsType();
										ExtensionType obj_extensionType = null;
									
										Enumeration obj_enum = obj_x509Crl.listExtensions(); 
										
										while (obj_enum.hasMoreElements())
										{
												// get reference to extension
												V3Extension obj_v3Extension = (V3Extension)obj_enum.nextElement();
												obj_extensionType = new ExtensionType();
												com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
												obj_identifierType.setValue(obj_v3Extension.getName());
												ObjectIdentifierType obj_objIdentifierType = new ObjectIdentifierType();
												obj_objIdentifierType.setIdentifier(obj_identifierType);
												obj_extensionType.setExtnId(obj_objIdentifierType);
												obj_extensionType.setCritical(obj_v3Extension.isCritical());
											
												Document obj_doc = ASC_VerificationBO.createDocument();
												Element obj_elem = null;
											
												// CRL extensions use their own smaller set of types;
												// each element is again named after its extension
												// type.
												if (obj_v3Extension instanceof AuthorityKeyIdentifier){
													AuthorityKeyIdentifier obj_ext = (AuthorityKeyIdentifier)obj_v3Extension;
													
													obj_elem = obj_doc.createElement("AuthorityKeyIdentifier");
													obj_elem.setTextContent(ASC_Util.encode(obj_ext.getKeyIdentifier()));
												}else if(obj_v3Extension instanceof IssuerAltName){
													IssuerAltName obj_ext = (IssuerAltName)obj_v3Extension;
													
													obj_elem = obj_doc.createElement("IssuerAltName");
													obj_elem.setTextContent(obj_ext.toString());
												}else if(obj_v3Extension instanceof CRLNumber){
													CRLNumber obj_ext = (CRLNumber)obj_v3Extension;
													
													obj_elem = obj_doc.createElement("CRLNumber");
													obj_elem.setTextContent(obj_ext.getCRLNumber().toString());
												}else if(obj_v3Extension instanceof DeltaCRLIndicator){
													DeltaCRLIndicator obj_ext = (DeltaCRLIndicator)obj_v3Extension;
													obj_elem = obj_doc.createElement("DeltaCRLIndicator");
													obj_elem.setTextContent(obj_ext.toString());
												}else if(obj_v3Extension instanceof IssuingDistributionPoint){
													IssuingDistributionPoint obj_ext = (IssuingDistributionPoint)obj_v3Extension;
													obj_elem = obj_doc.createElement("IssuingDistributionPoint");
													obj_elem.setTextContent(obj_ext.toString());
												}else if(obj_v3Extension instanceof FreshestCRL){
													FreshestCRL obj_ext = (FreshestCRL)obj_v3Extension;
													obj_elem = obj_doc.createElement("FreshestCRL");
													obj_elem.setTextContent(obj_ext.toString());
												}else if(obj_v3Extension instanceof AuthorityInfoAccess){
													AuthorityInfoAccess obj_ext = (AuthorityInfoAccess)obj_v3Extension;
													obj_elem = obj_doc.createElement("AuthorityInfoAccess");
													obj_elem.setTextContent(obj_ext.toString());
												}
												
												AnyType obj_anyType = new AnyType(); 
												obj_anyType.getAny().add(obj_elem);
												
												obj_extensionType.setExtnValue(obj_anyType);
												
												obj_extensionsType.getExtension().add(obj_extensionType);
										}
										
										obj_crlContentType.setCrlExtensions(obj_extensionsType);
									}
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
							
								obj_crlValidityType.setCRLContent(obj_crlContentType);
							}
						
							//CRL certificatePathValidity
							if(!a_bIsCrlIssuerOrOcspResponderCert)
							{
								List<ASC_CertificateValidityVO> list_crlIssuerCertValidityVO = obj_crlvalidityVO.getCrlIssuerValidity();
						
								if(list_crlIssuerCertValidityVO != null && list_crlIssuerCertValidityVO.size() > 0)
								{
									CertificatePathValidityType obj_crlIssuerCertPathValidityType = new CertificatePathValidityType();
									CertificatePathValidityVerificationDetailType obj_CertificateChainValidity = new CertificatePathValidityVerificationDetailType();
								
									for(int i = 0; i < list_crlIssuerCertValidityVO.size(); i++)
									{
										CertificateValidityType obj_crlIssuerCertValidityType = getIndividualCertificateReport(list_crlIssuerCertValidityVO.get(i),true,a_objVerificationReportVO);
										obj_CertificateChainValidity.getCertificateValidity().add(obj_crlIssuerCertValidityType);
									}
								
									obj_crlIssuerCertPathValidityType.setPathValidityDetail(obj_CertificateChainValidity);
								
									obj_crlValidityType.setCertificatePathValidity(obj_crlIssuerCertPathValidityType);
								}
							}
						
							obj_revocationEvidence.setCRLValidity(obj_crlValidityType);
							obj_certStatusType.setRevocationEvidence(obj_revocationEvidence);
						} 		
						// The status is attached even when the CRL VO was missing; it then holds
						// CertStatusOK without revocation evidence.
						obj_certificateValidityType.setCertificateStatus(obj_certStatusType);				
					}
					else if(a_objCertificateValidityVO.getRevocationSource().equalsIgnoreCase("OCSP"))
					{
						ASC_OcspValidityVO obj_ocspValidityVO = a_objCertificateValidityVO.getOcspValidity();
						
						if(obj_ocspValidityVO != null)
						{
							CertificateStatusType.RevocationEvidence obj_revocationEvidence = new CertificateStatusType.RevocationEvidence();
							OCSPValidityType obj_ocspValidityType = new OCSPValidityType();
														
							OCSPIdentifierType obj_OcspIdentifierType = new OCSPIdentifierType();
							
							try
							{
								GregorianCalendar obj_calender = new GregorianCalendar();
								// A missing produced-at time makes setTime throw inside the try
								// block, so the identifier is then built without ProducedAt.
								obj_calender.setTime(obj_ocspValidityVO.getOcspProducedAt());
								XMLGregorianCalendar obj_issueTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
							
								obj_OcspIdentifierType.setProducedAt(obj_issueTimeCalender);
							}
							catch(Exception ex)
							{
								m_objLogManager.logException(ex.getMessage(), ex);
							}
							
							ResponderIDType obj_responderIdType = new ResponderIDType();
							// The responder is identified by name only, using the stored responder
							// id string.
							obj_responderIdType.setByName(obj_ocspValidityVO.getOcspResponderID());
							obj_OcspIdentifierType.setResponderID(obj_responderIdType);
							
							obj_ocspValidityType.setOCSPIdentifier(obj_OcspIdentifierType);
							
							if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getIncludeRevocationValues()))
							{
								// The raw OCSP response is included only when the report asked for
								// revocation values.
								obj_ocspValidityType.setOCSPValue(obj_ocspValidityVO.getOcspValue());
							}
							
							if(obj_ocspValidityVO.getSignatureOK() != null)
							{
								VerificationResultType obj_verificationResultType = new VerificationResultType();
								SignatureValidityType obj_ocspSignatureValidity = new SignatureValidityType();
								if(obj_ocspValidityVO.getSignatureOK().getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
									obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
								else
									obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
								
								obj_ocspSignatureValidity.setSigMathOK(obj_verificationResultType);
								obj_ocspValidityType.setSignatureOK(obj_ocspSignatureValidity);
							}
						
							if((a_objVerificationReportVO != null) && (a_objVerificationReportVO.getExpandBinaryValues()))
							{
								OCSPContentType obj_ocspContentType = new OCSPContentType();
								
								try
								{
									GregorianCalendar obj_calender = new GregorianCalendar();
									obj_calender.setTime(obj_ocspValidityVO.getOcspProducedAt());
									XMLGregorianCalendar obj_ocspProduceTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
								
									obj_ocspContentType.setProducedAt(obj_ocspProduceTimeCalender);
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
								
								// the report's ResponderID is the XAdES ResponderIDType; the responder is known by name
								com.dalvovia.adss.protocol.xades.ResponderIDType obj_responderID = new com.dalvovia.adss.protocol.xades.ResponderIDType();
								obj_responderID.setByName(obj_ocspValidityVO.getOcspResponderID());
								obj_ocspContentType.setResponderID(obj_responderID);
								
								// The stored bytes are parsed first as a full OCSPResponse, and if
								// that fails, as a bare BasicOCSPResponse. If both fail, the outer
								// catch skips all of the decoded response content.
								BasicOCSPResponse obj_basicOcspResp = null;
								try
								{
									try
									{
										OCSPResponse obj_ocspResponse = new OCSPResponse(obj_ocspValidityVO.getOcspValue());
										obj_basicOcspResp = (BasicOCSPResponse)obj_ocspResponse.getResponse();
									}
									catch(Exception ex)
									{
										m_objLogManager.logInfo("Cannot build OCSP Response object, trying to build Basic OCSP Response object");
										obj_basicOcspResp = new BasicOCSPResponse(obj_ocspValidityVO.getOcspValue());
									}
								
									// Response-level extensions are written the same way as
									// certificate extensions, using the OCSP extension types.
									if(obj_basicOcspResp.hasExtensions())
									{
										ExtensionsType obj_extensionsType = new ExtensionsType();
										ExtensionType obj_extensionType = null;
									
										// get list of response extensions
										Enumeration obj_enum = obj_basicOcspResp.listExtensions();
										while (obj_enum.hasMoreElements())
										{
											// get reference to extension
											V3Extension obj_v3Extension = (V3Extension)obj_enum.nextElement();
											obj_extensionType = new ExtensionType();
											com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
											obj_identifierType.setValue(obj_v3Extension.getName());
											ObjectIdentifierType obj_objIdentifierType = new ObjectIdentifierType();
											obj_objIdentifierType.setIdentifier(obj_identifierType);
											obj_extensionType.setExtnId(obj_objIdentifierType);
											obj_extensionType.setCritical(obj_v3Extension.isCritical());
											
											Document obj_doc = ASC_VerificationBO.createDocument();
											Element obj_elem = null;
											
											if(obj_v3Extension instanceof Nonce)
											{
												Nonce obj_ext =  (Nonce)obj_v3Extension;
												obj_elem = obj_doc.createElement("Nonce");
												obj_elem.setTextContent(obj_ext.toString());												
											}
											else if(obj_v3Extension instanceof CrlID)
											{
												CrlID obj_ext =  (CrlID)obj_v3Extension;
												obj_elem = obj_doc.createElement("CrlID");
												obj_elem.setTextContent(obj_ext.toString());												
											}
											else if(obj_v3Extension instanceof AcceptableResponses)
											{
												AcceptableResponses obj_ext = (AcceptableResponses) obj_v3Extension;
												obj_elem = obj_doc.createElement("AcceptableResponses");
												obj_elem.setTextContent(obj_ext.toString());												
											}
											else if(obj_v3Extension instanceof ArchiveCutoff)
											{
												ArchiveCutoff obj_ext =  (ArchiveCutoff)obj_v3Extension;
												obj_elem = obj_doc.createElement("ArchiveCutoff");
												obj_elem.setTextContent(obj_ext.toString());												
											}
											else if (obj_v3Extension instanceof ServiceLocator)
											{
												ServiceLocator obj_ext = (ServiceLocator)obj_v3Extension;
												obj_elem = obj_doc.createElement("ServiceLocator");
												obj_elem.setTextContent(obj_ext.toString());
											}
												
											com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new AnyType(); 
											obj_anyType.getAny().add(obj_elem);
											
											obj_extensionType.setExtnValue(obj_anyType);
											obj_extensionsType.getExtension().add(obj_extensionType);
										}
								
										obj_ocspContentType.setResponseExtensions(obj_extensionsType);					
									}
								
									OCSPContentType.Responses obj_ocspResponses = new OCSPContentType.Responses();							
									SingleResponseType obj_singleResponseType = null;
								
									// Each single response in the OCSP answer becomes one
									// SingleResponse entry, not only the one for this certificate.
									SingleResponse[] obj_arrSigleResponse = obj_basicOcspResp.getSingleResponses();
									for(int i = 0; i < obj_arrSigleResponse.length; i++)
									{
										obj_singleResponseType = new SingleResponseType();
									
										// map the OCSP cert status code to its DSS-X status URI
										VerificationResultType obj_verificationResultType = new VerificationResultType();
										// The status codes 1, 2 and 3 map to the good, revoked and
										// unknown certstatus URIs; any other value leaves the
										// ResultMajor unset.
										if(obj_arrSigleResponse[i].getCertStatus().getCertStatus() == 1)
											obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:good");
										else if(obj_arrSigleResponse[i].getCertStatus().getCertStatus() == 2)
											obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:revoked");
										else if(obj_arrSigleResponse[i].getCertStatus().getCertStatus() == 3)
											obj_verificationResultType.setResultMajor("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:unknown");
										obj_singleResponseType.setCertStatus(obj_verificationResultType);
										 
										if(obj_arrSigleResponse[i].getThisUpdate() != null)
										{
											GregorianCalendar obj_calender = new GregorianCalendar();
											obj_calender.setTime(obj_arrSigleResponse[i].getThisUpdate());
											XMLGregorianCalendar obj_ThisUpdateTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
										
											obj_singleResponseType.setThisUpdate(obj_ThisUpdateTimeCalender);
										}
																					
										if(obj_arrSigleResponse[i].getNextUpdate() != null)
										{
											GregorianCalendar obj_calender = new GregorianCalendar();
											obj_calender.setTime(obj_arrSigleResponse[i].getNextUpdate());
											XMLGregorianCalendar obj_crlNextUpdateTimeCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar(obj_calender);
										
											obj_singleResponseType.setNextUpdate(obj_crlNextUpdateTimeCalender);
										}
										
										// Single-response extensions reuse the response-level
										// mapping of extension types to elements.
										if(obj_arrSigleResponse[i].hasExtensions())
										{
											ExtensionsType obj_extensionsType = new ExtensionsType();
											ExtensionType obj_extensionType = null;
										
											// get list of single response extensions
											Enumeration obj_enum = obj_arrSigleResponse[i].listExtensions();
											while (obj_enum.hasMoreElements())
											{
												// get reference to extension
												V3Extension obj_v3Extension = (V3Extension)obj_enum.nextElement();
												obj_extensionType = new ExtensionType();
												com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
												obj_identifierType.setValue(obj_v3Extension.getName());
												ObjectIdentifierType obj_objIdentifierType = new ObjectIdentifierType();
												obj_objIdentifierType.setIdentifier(obj_identifierType);
												obj_extensionType.setExtnId(obj_objIdentifierType);
												obj_extensionType.setCritical(obj_v3Extension.isCritical());
											
												Document obj_doc = ASC_VerificationBO.createDocument();
												Element obj_elem = null;
												
												if(obj_v3Extension instanceof Nonce)
												{
													Nonce obj_ext =  (Nonce)obj_v3Extension;
													obj_elem = obj_doc.createElement("Nonce");
													obj_elem.setTextContent(obj_ext.toString());												
												}
												else if(obj_v3Extension instanceof CrlID)
												{
													CrlID obj_ext =  (CrlID)obj_v3Extension;
													obj_elem = obj_doc.createElement("CrlID");
													obj_elem.setTextContent(obj_ext.toString());												
												}
												else if(obj_v3Extension instanceof AcceptableResponses)
												{
													AcceptableResponses obj_ext = (AcceptableResponses) obj_v3Extension;
													obj_elem = obj_doc.createElement("AcceptableResponses");
													obj_elem.setTextContent(obj_ext.toString());												
												}
												else if(obj_v3Extension instanceof ArchiveCutoff)
												{
													ArchiveCutoff obj_ext =  (ArchiveCutoff)obj_v3Extension;
													obj_elem = obj_doc.createElement("ArchiveCutoff");
													obj_elem.setTextContent(obj_ext.toString());												
												}
												else if (obj_v3Extension instanceof ServiceLocator)
												{
													ServiceLocator obj_ext = (ServiceLocator)obj_v3Extension;
													obj_elem = obj_doc.createElement("ServiceLocator");
													obj_elem.setTextContent(obj_ext.toString());
												}
													
												com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new AnyType(); 
												obj_anyType.getAny().add(obj_elem);
												
												obj_extensionType.setExtnValue(obj_anyType);
												obj_extensionsType.getExtension().add(obj_extensionType);
											}
										
											obj_singleResponseType.setSingleExtensions(obj_extensionsType);
										}
										
										obj_ocspResponses.getSingleResponse().add(obj_singleResponseType);
									}
								
									obj_ocspContentType.setResponses(obj_ocspResponses);
									
								}
								catch(Exception ex)
								{
									m_objLogManager.logException(ex.getMessage(), ex);
								}
								
								obj_ocspValidityType.setOCSPContent(obj_ocspContentType);
							}
						
							//OCSP certificatePathValidity
							if(!a_bIsCrlIssuerOrOcspResponderCert)
							{
								List lst_ocspResponderCertValidityVO = obj_ocspValidityVO.getOcspResponderValidity();
						
								if(lst_ocspResponderCertValidityVO != null && lst_ocspResponderCertValidityVO.size() > 0)
								{
									CertificatePathValidityType obj_OcspResponderCertPathValidityType = new CertificatePathValidityType();
									CertificatePathValidityVerificationDetailType obj_CertificateChainValidity = new CertificatePathValidityVerificationDetailType();
								
									// Each responder certificate is reported with the recursion
									// flag set. The path's CertificateIdentifier is overwritten on
									// every pass, so it ends with the last certificate's serial
									// and issuer.
									for(int i = 0; i < lst_ocspResponderCertValidityVO.size(); i++)
									{
										CertificateValidityType obj_ocspResponderCertValidityType = getIndividualCertificateReport((ASC_CertificateValidityVO)lst_ocspResponderCertValidityVO.get(i),true,a_objVerificationReportVO);
									
										X509IssuerSerialType obj_issuerSerial =  new X509IssuerSerialType();
									
										obj_issuerSerial.setX509SerialNumber(((ASC_CertificateValidityVO)lst_ocspResponderCertValidityVO.get(i)).getCert().getSerialNumber());
										obj_issuerSerial.setX509IssuerName(((ASC_CertificateValidityVO)lst_ocspResponderCertValidityVO.get(i)).getCert().getIssuerDN().getName());
									
										obj_OcspResponderCertPathValidityType.setCertificateIdentifier(obj_issuerSerial);
									
										obj_CertificateChainValidity.getCertificateValidity().add(obj_ocspResponderCertValidityType);
									}
								
									obj_OcspResponderCertPathValidityType.setPathValidityDetail(obj_CertificateChainValidity);
								
									obj_ocspValidityType.setCertificatePathValidity(obj_OcspResponderCertPathValidityType);
								}
							}
						
							obj_revocationEvidence.setOCSPValidity(obj_ocspValidityType);
							obj_certStatusType.setRevocationEvidence(obj_revocationEvidence);
						} 
						// As in the CRL branch, the status is attached even without OCSP evidence.
						obj_certificateValidityType.setCertificateStatus(obj_certStatusType);
					}
				}			
			}			
		}					
		return obj_certificateValidityType;
	}
	

	
	/**
	 * Builds the report for a certificate validation request: verification time, optional verifier
	 * identity, and one IndividualReport. Unless the detail level is noDetails, the report lists
	 * an IndividualCertificateReport for every certificate in the validated path.
	 */
	private JAXBElement<VerificationReportType> getCertificateVerificationReport(ASC_VerificationRequestVO a_objVerificationRequestVO, ASC_VerificationResponseVO a_objVerificationResponseVO, ASC_VerificationReportVO a_objVerificationReportVO)
	{
		VerificationReportType obj_verificationReportType		=	new VerificationReportType();
		
		IndividualReportType obj_individulReportType			=	null;

		ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO	=	a_objVerificationResponseVO.getCertificateVerificationDetail();
		
		if(obj_certificateValidatorResponseVO != null)
		{
			if(obj_certificateValidatorResponseVO != null && obj_certificateValidatorResponseVO.getCertificateValidationTime() != null)
			{
				VerificationTimeInfoType obj_verificationTimeInfoType	=	getVerificationTimeInfoType(obj_certificateValidatorResponseVO.getCertificateValidationTime());
				obj_verificationReportType.setVerificationTimeInfo(obj_verificationTimeInfoType);
			}
			
			if(a_objVerificationReportVO!=null && a_objVerificationReportVO.getIncludeVerifier())
			{
				// getVerifierIdentity can return null, which leaves VerifierIdentity empty.
				IdentifierType obj_IdentifierType					=	getVerifierIdentity();
				obj_verificationReportType.setVerifierIdentity(obj_IdentifierType);
			}
			
			obj_individulReportType										=	new IndividualReportType();
			
			if(a_objVerificationRequestVO.getSignature() != null)
			{
				// identify the signed object by the SHA-1 hash of the signature
				SignatureValueType obj_signatureValueType					=	new SignatureValueType();
				byte[] obj_byteArrSigHash									=	null;
				try
				{
					// The signed object is identified by the SHA-1 digest of the request's
					// signature bytes, under the fixed id SignatureHash1. A failed digest leaves
					// the value null.
					obj_byteArrSigHash										=	MessageDigest.getInstance("SHA1").digest((a_objVerificationRequestVO.getSignature()));
				}
				catch(Exception ex)
				{
					m_objLogManager.logException(ex.getMessage(), ex);
				}
				obj_signatureValueType.setValue(obj_byteArrSigHash);
				obj_signatureValueType.setId("SignatureHash1");
				
				SignedObjectIdentifierType obj_SignedObjectIdentifierType	=	new SignedObjectIdentifierType();
				obj_SignedObjectIdentifierType.setSignatureValue(obj_signatureValueType);
				
				obj_individulReportType.setSignedObjectIdentifier(obj_SignedObjectIdentifierType);
			}
			
			Result obj_resultIndividual										=	new Result();
			// Only the validator's overall status decides valid or invalid, and an invalid result
			// also carries the validator's error message.
			if (obj_certificateValidatorResponseVO.getStatus())
	        {
				obj_resultIndividual.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
	        }
	        else
	        {
	        	obj_resultIndividual.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
	        	
	        	InternationalStringType obj_resultIndividualSigErrorMsg		=	new InternationalStringType();        	
	        	obj_resultIndividualSigErrorMsg.setValue(obj_certificateValidatorResponseVO.getErrorMessage());
	        	obj_resultIndividual.setResultMessage(obj_resultIndividualSigErrorMsg);
	        }
			obj_individulReportType.setResult(obj_resultIndividual);
			
			// A detail level other than noDetails expands every certificate of the path, each
			// reported without the recursion flag so that its CRL and OCSP issuers are included.
			if(a_objVerificationReportVO!=null && !a_objVerificationReportVO.getReportDetailLevel().equals("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noDetails"))
			{
				AnyType obj_details											=	new AnyType();
				List<ASC_CertificateValidityVO> obj_lstCertificateChainValidity	=	obj_certificateValidatorResponseVO.getCertPathValidationDetail();
				if(obj_lstCertificateChainValidity != null && obj_lstCertificateChainValidity.size() > 0)
				{
					CertificateValidityType obj_certificateValidityType		=	null;
					for(int i=0;i<obj_lstCertificateChainValidity.size();i++)
					{
						ASC_CertificateValidityVO obj_certificateValidityVO		=	obj_lstCertificateChainValidity.get(i);
						obj_certificateValidityType								=	getIndividualCertificateReport(obj_certificateValidityVO,false,a_objVerificationReportVO);
						
						JAXBElement obj_jaxbIndividualCertificateReport			=	new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory().createIndividualCertificateReport(obj_certificateValidityType);
						obj_details.getAny().add(obj_jaxbIndividualCertificateReport);
					}
					
					obj_individulReportType.setDetails(obj_details);
				}
			}
		}
		
		obj_verificationReportType.getIndividualReport().add(obj_individulReportType);
		
		return new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory().createVerificationReport(obj_verificationReportType);
	}
	

	/**
	 * Builds one IndividualReport per response, in list order. The verification time comes from
	 * the first response. Details cover format, signed and unsigned properties, signature math and
	 * certificate path validity, unless the detail level is noDetails.
	 */
	private JAXBElement<VerificationReportType> getVerificationReport(
			ASC_VerificationRequestVO a_objVerificationRequestVO,
			List<ASC_VerificationResponseVO> a_lstVerificationResponseVO,
			ASC_VerificationReportVO a_objVerificationReportVO) {
		m_objLogManager.logDebug("Generating verification report for '" + a_lstVerificationResponseVO.size()
				+ "' number of signatures");

		// Element 0 supplies the report-wide verification time; the loop below then reuses the
		// variable for each response.
		ASC_VerificationResponseVO obj_verificationResponseVO = a_lstVerificationResponseVO.get(0);
		VerificationReportType obj_verificationReportType = new VerificationReportType();
		IndividualReportType obj_individulReportType = null;

		/*
		 * Check for the verificationTimeInfo and add it to the
		 * VerificationReport
		 */
		if (obj_verificationResponseVO != null && obj_verificationResponseVO.getSignatureVerificationTime() != null) {
			VerificationTimeInfoType obj_verificationTimeInfoType = getVerificationTimeInfoType(
					obj_verificationResponseVO.getSignatureVerificationTime());
			obj_verificationReportType.setVerificationTimeInfo(obj_verificationTimeInfoType);
		}

		/*
		 * Check the verifier identity and add it to the VerificationReport
		 */
		if (a_objVerificationReportVO != null && a_objVerificationReportVO.getIncludeVerifier()) {
			IdentifierType obj_IdentifierType = getVerifierIdentity();
			obj_verificationReportType.setVerifierIdentity(obj_IdentifierType);
		}

		List obj_lstPdfSignatureFieldNames = null;

		if (a_objVerificationRequestVO != null && a_objVerificationRequestVO.getPdfSignatureFieldsName() != null
				&& a_objVerificationRequestVO.getPdfSignatureFieldsName().size() > 0) {
			// Field names are read by response index, as in generateResponse, so there must be at
			// least as many names as responses.
			obj_lstPdfSignatureFieldNames = a_objVerificationRequestVO.getPdfSignatureFieldsName();
		}

		/*
		 * Iterate on individual signature and construct the individual report
		 * element of VerificationReportType
		 */
		for (int index = 0; index < a_lstVerificationResponseVO.size(); index++) {

			obj_verificationResponseVO = a_lstVerificationResponseVO.get(index);
			obj_individulReportType = new IndividualReportType();

			/*
			 * Create SignatureHash and add it to the SignedObjectIdentifier
			 * element of IndividualReport.
			 */
			if (obj_verificationResponseVO.getSignatureValue() != null) {

				SignatureValueType obj_signatureValueType = new SignatureValueType();
				byte[] obj_byteArrSigHash = null;

				try {
					obj_byteArrSigHash = MessageDigest.getInstance("SHA1")
							.digest(obj_verificationResponseVO.getSignatureValue());
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
				obj_signatureValueType.setValue(obj_byteArrSigHash);
				// Every signature gets the same id, SignatureHash1; the SHA-1 value and the
				// optional PDF field name are what tell them apart.
				obj_signatureValueType.setId("SignatureHash1");

				SignedObjectIdentifierType obj_SignedObjectIdentifierType = new SignedObjectIdentifierType();
				obj_SignedObjectIdentifierType.setSignatureValue(obj_signatureValueType);

				if (obj_lstPdfSignatureFieldNames != null) {
					obj_SignedObjectIdentifierType.setFieldName(obj_lstPdfSignatureFieldNames.get(index).toString());
				}

				obj_individulReportType.setSignedObjectIdentifier(obj_SignedObjectIdentifierType);
			}

			/*
			 * Check for the status and construct the individual signature
			 * verification result
			 */
			Result obj_resultIndividual = new Result();
			// The per-signature result follows the engine status, and failures carry the engine's
			// error message.
			if (obj_verificationResponseVO.getStatus()) {
				obj_resultIndividual.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
			} else {
				obj_resultIndividual.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				InternationalStringType obj_resultIndividualSigErrorMsg = new InternationalStringType();
				obj_resultIndividualSigErrorMsg.setValue(obj_verificationResponseVO.getErrorMessage());
				obj_resultIndividual.setResultMessage(obj_resultIndividualSigErrorMsg);

			}
			obj_individulReportType.setResult(obj_resultIndividual);

			/* Check for the report detail level */
			if (a_objVerificationReportVO != null
					&& !a_objVerificationReportVO.getReportDetailLevel().equals("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noDetails")) {
				AnyType obj_details = new AnyType();
				DetailedSignatureReportType obj_detailedSignatureReportType = new DetailedSignatureReportType();

				/*
				 * Check for the format status and construct the Format status
				 * result
				 */
				if (obj_verificationResponseVO.getFormatOK() != null) {
					// The format check result follows the same mapping: valid, or invalid with its
					// message.
					VerificationResultType objformatOK = new VerificationResultType();
					ASC_ResultVO obj_formatOkVO = obj_verificationResponseVO.getFormatOK();

					if (obj_formatOkVO.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
						objformatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					} else {

						objformatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						InternationalStringType obj_FormatOkErrorMsg = new InternationalStringType();
						obj_FormatOkErrorMsg.setValue(obj_formatOkVO.getErrorMessage());
						objformatOK.setResultMessage(obj_FormatOkErrorMsg);
					}

					obj_detailedSignatureReportType.setFormatOK(objformatOK);
				}
				/*
				 * Check for the BES and EPES details and add them to the
				 * SignedSignatureProperties element of
				 * DetailedSignatureReportType
				 */
				Hashtable obj_htProperties = obj_verificationResponseVO.getPropertiesDetails();
				ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVoFromCOrXL = null;

				if (obj_htProperties != null) {
					PropertiesType obj_propType = new PropertiesType();

					SignedPropertiesType obj_signedProp = null;
					SignedSignaturePropertiesType obj_SignedSignatureProperties = null;

					// Signing certificate, production place and signer role are reported only when
					// the BES status is valid. Otherwise the signed properties object exists but
					// stays empty.
					if (obj_htProperties.containsKey("BES")) {
						obj_signedProp = new SignedPropertiesType();
						obj_SignedSignatureProperties = new SignedSignaturePropertiesType();

						ASC_BesVO obj_besVO = (ASC_BesVO) obj_htProperties.get("BES");

						if (obj_besVO.getStatus() != null) {
							ASC_ResultVO obj_signedBesStatus = obj_besVO.getStatus();

							if (obj_signedBesStatus.getResultMajor()
									.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
								/* Digest alg id */
								DigestMethodType obj_DigestMethodType = new DigestMethodType();
								obj_DigestMethodType.setAlgorithm(obj_besVO.getDigestAlgorithm());

								/* Digest alg and value */
								DigestAlgAndValueType obj_digestAlgorithAndValueType = new DigestAlgAndValueType();
								obj_digestAlgorithAndValueType.setDigestMethod(obj_DigestMethodType);
								obj_digestAlgorithAndValueType.setDigestValue(obj_besVO.getDigestValue());

								/* issuer Serial Number */
								X509IssuerSerialType obj_x509IssuerSerialType = new X509IssuerSerialType();
								obj_x509IssuerSerialType.setX509IssuerName(obj_besVO.getIssuerName());
								// The issuer serial number is stored as a decimal string and
								// parsed as one.
								obj_x509IssuerSerialType
										.setX509SerialNumber(new BigInteger(obj_besVO.getIssuerSerialNumber()));

								/* Issuer Serial */
								CertIDType obj_certIDType = new CertIDType();
								obj_certIDType.setCertDigest(obj_digestAlgorithAndValueType);
								obj_certIDType.setIssuerSerial(obj_x509IssuerSerialType);

								/* Signing Certificate */
								CertIDListType obj_certIDListType = new CertIDListType();
								obj_certIDListType.getCert().add(obj_certIDType);
								obj_SignedSignatureProperties.setSigningCertificate(obj_certIDListType);

								/* Signature Production */
								SignatureProductionPlaceType obj_sigProductionPlaceType = new SignatureProductionPlaceType();
								obj_sigProductionPlaceType.setCity(obj_verificationResponseVO.getProductionPlaceCity());
								obj_sigProductionPlaceType.setCountryName(
										obj_verificationResponseVO.getProductionPlaceCountryName());
								obj_sigProductionPlaceType.setPostalCode(
										obj_verificationResponseVO.getProductionPlacePostalCode());
								obj_sigProductionPlaceType.setStateOrProvince(
										obj_verificationResponseVO.getProductionPlaceStateOrProvince());

								// The production place is attached only if at least one of its
								// four fields is set.
								if (obj_verificationResponseVO.getProductionPlaceCity() != null
										|| obj_verificationResponseVO.getProductionPlaceCountryName() != null
										|| obj_verificationResponseVO.getProductionPlacePostalCode() != null
										|| obj_verificationResponseVO.getProductionPlaceStateOrProvince() != null) {
									obj_SignedSignatureProperties
											.setSignatureProductionPlace(obj_sigProductionPlaceType);
								}

								/* Signer Role */
								SignerRoleType obj_signerRoleType = new SignerRoleType();
								ClaimedRolesListType obj_claimedRoleListType = new ClaimedRolesListType();
								com.dalvovia.adss.protocol.xades.AnyType obj_anyType = new com.dalvovia.adss.protocol.xades.AnyType();

								obj_anyType.getContent().add(obj_verificationResponseVO.getSignerRole());
								obj_claimedRoleListType.getClaimedRole().add(obj_anyType);

								obj_signerRoleType.setClaimedRoles(obj_claimedRoleListType);

								// The claimed-role wrapper is filled in any case, but it is
								// attached only when a signer role exists.
								if (obj_verificationResponseVO.getSignerRole() != null) {
									obj_SignedSignatureProperties.setSignerRole(obj_signerRoleType);
								}
							}
						}

					} else {
						/* add location */
						m_objLogManager.logDebug("Location : " + obj_verificationResponseVO.getLocation());
						// Without BES, only a location can populate the signed properties, and
						// only when the engine reported one.
						if(obj_verificationResponseVO.getLocation() !=null) { 
							obj_signedProp = new SignedPropertiesType();
							obj_SignedSignatureProperties = new SignedSignaturePropertiesType();
							obj_SignedSignatureProperties.setLocation(obj_verificationResponseVO.getLocation());
						}
					}

					// The EPES policy id, hash algorithm and policy hash are written into the same
					// SignedSignatureProperties created above, and only when the EPES status is
					// valid.
					if (obj_htProperties.containsKey("EPES")) {
						ASC_EpesDetail obj_epesDetail = (ASC_EpesDetail) obj_htProperties.get("EPES");
						if (obj_epesDetail.getStatus() != null) {
							ASC_ResultVO obj_signedEpesStatus = obj_epesDetail.getStatus();
							if (obj_signedEpesStatus.getResultMajor()
									.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
								SignaturePolicyIdentifierType obj_signaturePolicyIdentifierType = new SignaturePolicyIdentifierType();
								SignaturePolicyIdType obj_signaturePolicyIdType = new SignaturePolicyIdType();
								ObjectIdentifierType obj_objectIdentifierType = new ObjectIdentifierType();
								com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
								obj_identifierType.setValue(obj_epesDetail.getSigPolicyID());
								obj_objectIdentifierType.setIdentifier(obj_identifierType);
								obj_signaturePolicyIdType.setSigPolicyId(obj_objectIdentifierType);

								DigestAlgAndValueType obj_digestAlgAndValueType = new DigestAlgAndValueType();
								DigestMethodType obj_digestMethodType = new DigestMethodType();
								obj_digestMethodType.setAlgorithm(obj_epesDetail.getHashingAlgoID());
								obj_digestAlgAndValueType.setDigestMethod(obj_digestMethodType);

								obj_digestAlgAndValueType.setDigestValue(obj_epesDetail.getSigPolicyHash());

								obj_signaturePolicyIdType.setSigPolicyHash(obj_digestAlgAndValueType);

								obj_signaturePolicyIdentifierType.setSignaturePolicyId(obj_signaturePolicyIdType);

								obj_SignedSignatureProperties
										.setSignaturePolicyIdentifier(obj_signaturePolicyIdentifierType);
							}
						}
					}

					// Signed properties are attached only when one of the branches above created
					// them.
					if (obj_signedProp != null) {
						obj_signedProp.setSignedSignatureProperties(obj_SignedSignatureProperties);
						obj_propType.setSignedProperties(obj_signedProp);
					}

					// *Start> Check for the unsigned properties in the signature*//*
					UnsignedPropertiesType obj_UnsignedPropertiestype = new UnsignedPropertiesType();
					UnsignedSignaturePropertiesType obj_UnsignedSignaturePropertiesType = null;

					// *Start> Check for T timestamp*//*
					if (obj_htProperties.containsKey("ADES_T")) {
						obj_UnsignedSignaturePropertiesType = new UnsignedSignaturePropertiesType();
						ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO) obj_htProperties
								.get("ADES_T");

						TimeStampValidityType obj_timeStampValidityType = getTimeStampValidityDetail(
								obj_timeStampValidityVO, a_objVerificationReportVO);

						JAXBElement<TimeStampValidityType> obj_SignatureTimeStamp = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory()
								.createUnsignedSignaturePropertiesTypeSignatureTimeStamp(obj_timeStampValidityType);

						obj_UnsignedSignaturePropertiesType
								.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
								.add(obj_SignatureTimeStamp);
					}

					// ADES_C adds CompleteCertificateRefs, when ADES_CERT_REFS has entries, and
					// always a CompleteRevocationRefs element, possibly empty.
					if (obj_htProperties.containsKey("ADES_C")) {
						/* *Start> CompleteCertificateRefs*/
						m_objLogManager.logInfo("CompleteCertificateRefs");

						if (obj_htProperties.containsKey("ADES_CERT_REFS")) {

							Vector obj_vCompleteCertRef = (Vector) obj_htProperties.get("ADES_CERT_REFS");

							if (obj_vCompleteCertRef.size() > 0) {
								CompleteCertificateRefsType obj_compCertRefType = new CompleteCertificateRefsType();

								CertIDListType obj_certIDListType = new CertIDListType();
								CertIDType obj_certIDType = null;
								for (int i = 0; i < obj_vCompleteCertRef.size(); i++) {
									ASC_CertRefsVO obj_certRefVO = (ASC_CertRefsVO) obj_vCompleteCertRef.get(i);
									obj_certIDType = new CertIDType();

									/* Digest Algo Id */
									DigestAlgAndValueType obj_digestAlgAndValueType = new DigestAlgAndValueType();
									DigestMethodType obj_digestMethodType = new DigestMethodType();
									obj_digestMethodType.setAlgorithm(obj_certRefVO.getDigestAlgorithm());
									obj_digestAlgAndValueType.setDigestMethod(obj_digestMethodType);

									/* Set Digest Value */
									try {
										// Certificate ref digest values are stored encoded and are
										// decoded here; if decoding fails, that reference is added
										// without a digest value. CRL and OCSP refs below use
										// their digest bytes as stored.
										obj_digestAlgAndValueType.setDigestValue(ASC_Util.decode(obj_certRefVO.getDigestValue()));
									} catch (Exception ex) {
										m_objLogManager.logException(ex.getMessage(), ex);
									}
									obj_certIDType.setCertDigest(obj_digestAlgAndValueType);

									/* Set issuer serial */
									X509IssuerSerialType obj_x509IssuerSerialType = new X509IssuerSerialType();
									obj_x509IssuerSerialType.setX509IssuerName(obj_certRefVO.getIssuerName());
									obj_x509IssuerSerialType.setX509SerialNumber(
											new BigInteger(obj_certRefVO.getIssuerSerialNumber()));
									obj_certIDType.setIssuerSerial(obj_x509IssuerSerialType);

									obj_certIDListType.getCert().add(obj_certIDType);
								}
								obj_compCertRefType.setCertRefs(obj_certIDListType);

								JAXBElement<CompleteCertificateRefsType> obj_jaxbCompleteCertificateRefsType = new com.dalvovia.adss.protocol.xades.ObjectFactory()
										.createCompleteCertificateRefs(obj_compCertRefType);

								obj_UnsignedSignaturePropertiesType
										.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
										.add(obj_jaxbCompleteCertificateRefsType);
							}
						}
						/* *End> CompleteCertificateRefs*/

						/* *Start> CompleteRevocationRefs*/
						m_objLogManager.logInfo("CompleteRevocationRefs");
						// The ADES_C path validator result becomes the default source for the
						// certificate path validity section below.
						obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htProperties
								.get("ADES_C");

						CompleteRevocationRefsType obj_completeRevocationRefsType = new CompleteRevocationRefsType();

						if (obj_htProperties.containsKey("ADES_CRL_REFS")) {
							List obj_lstCrlRefs = (List) obj_htProperties.get("ADES_CRL_REFS");

							if (obj_lstCrlRefs != null && obj_lstCrlRefs.size() > 0) {
								CRLRefsType obj_crlRefsType = new CRLRefsType();
								CRLRefType obj_crlRefType = null;

								for (int i = 0; i < obj_lstCrlRefs.size(); i++) {
									obj_crlRefType = new CRLRefType();
									ASC_CrlRefsVO obj_crlRefsVO = (ASC_CrlRefsVO) obj_lstCrlRefs.get(i);

									/* Digest algo value */
									DigestAlgAndValueType obj_crlDigestAlgoAndValue = new DigestAlgAndValueType();

									/* Digest Method type */
									DigestMethodType obj_crlDigestMethodType = new DigestMethodType();
									obj_crlDigestMethodType.setAlgorithm(obj_crlRefsVO.getDigestAlgorithm());

									obj_crlDigestAlgoAndValue.setDigestMethod(obj_crlDigestMethodType);
									obj_crlDigestAlgoAndValue.setDigestValue(obj_crlRefsVO.getDigestValue());
									obj_crlRefType.setDigestAlgAndValue(obj_crlDigestAlgoAndValue);

									// A CRL identifier is written only when both issuer and issue
									// time exist, although only the issuer and the number are put
									// into it.
									if (obj_crlRefsVO.getIssuerName() != null
											&& obj_crlRefsVO.getIssueTime() != null) {
										CRLIdentifierType obj_crlIdentifierType = new CRLIdentifierType();
										obj_crlIdentifierType.setIssuer(obj_crlRefsVO.getIssuerName());

										if (obj_crlRefsVO.getCrlNumber() != null) {
											obj_crlIdentifierType
													.setNumber(new BigInteger(obj_crlRefsVO.getCrlNumber()));
										}
										obj_crlRefType.setCRLIdentifier(obj_crlIdentifierType);
									}
									obj_crlRefsType.getCRLRef().add(obj_crlRefType);
								}

								obj_completeRevocationRefsType.setCRLRefs(obj_crlRefsType);
							}
						}

						/* *Set the OCSP refs */

						if (obj_htProperties.containsKey("ADES_OCSP_REFS")) {
							List obj_lstOcspRefs = (List) obj_htProperties.get("ADES_OCSP_REFS");

							if (obj_lstOcspRefs != null && obj_lstOcspRefs.size() > 0) {
								OCSPRefsType obj_OcspRefsType = new OCSPRefsType();
								OCSPRefType obj_OcspRefType = null;

								for (int i = 0; i < obj_lstOcspRefs.size(); i++) {
									obj_OcspRefType = new OCSPRefType();
									ASC_OcspRefsVO obj_ocspRefsVO = (ASC_OcspRefsVO) obj_lstOcspRefs.get(i);

									/* Digest algo value */
									DigestAlgAndValueType obj_ocspDigestAlgoAndValue = new DigestAlgAndValueType();

									/* Digest Method type */
									DigestMethodType obj_ocspDigestMethodType = new DigestMethodType();
									obj_ocspDigestMethodType.setAlgorithm(obj_ocspRefsVO.getDigestAlgorithm());

									obj_ocspDigestAlgoAndValue.setDigestMethod(obj_ocspDigestMethodType);
									obj_ocspDigestAlgoAndValue.setDigestValue(obj_ocspRefsVO.getDigestValue());

									obj_OcspRefType.setDigestAlgAndValue(obj_ocspDigestAlgoAndValue);

									// An OCSP identifier needs both responder id and produced-at
									// time; a failed time conversion still keeps the responder id.
									if (obj_ocspRefsVO.getResponderID() != null
											&& obj_ocspRefsVO.getProducedAt() != null) {
										OCSPIdentifierType obj_ocspIdentifierType = new OCSPIdentifierType();
										GregorianCalendar obj_calenderOcspProduceTime = new GregorianCalendar();
										obj_calenderOcspProduceTime.setTime(obj_ocspRefsVO.getProducedAt());

										XMLGregorianCalendar obj_xmlGregorianCalendar = null;

										try {
											obj_xmlGregorianCalendar = DatatypeFactory.newInstance()
													.newXMLGregorianCalendar(obj_calenderOcspProduceTime);
											obj_ocspIdentifierType.setProducedAt(obj_xmlGregorianCalendar);
										} catch (Exception ex) {
											m_objLogManager.logException(ex.getMessage(), ex);
										}

										if (obj_ocspRefsVO.getResponderID() != null) {
											ResponderIDType obj_ocspResponderID = new ResponderIDType();
											obj_ocspResponderID.setByName(obj_ocspRefsVO.getResponderID());
											obj_ocspIdentifierType.setResponderID(obj_ocspResponderID);
										}

										obj_OcspRefType.setOCSPIdentifier(obj_ocspIdentifierType);
									}

									obj_OcspRefsType.getOCSPRef().add(obj_OcspRefType);
								}

								obj_completeRevocationRefsType.setOCSPRefs(obj_OcspRefsType);
							}
						}

						/* *Convert the obj_completeRevocationRefsType object to JAXBElement */
						JAXBElement<CompleteRevocationRefsType> obj_jaxbCompleteRevocationRefsType = new com.dalvovia.adss.protocol.xades.ObjectFactory()
								.createCompleteRevocationRefs(obj_completeRevocationRefsType);

						obj_UnsignedSignaturePropertiesType
								.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
								.add(obj_jaxbCompleteRevocationRefsType);
						/* *End> CompleteRevocationRefs*/
					}
					// *End> Check for C verification profile*//*

					// *Start> Check for x timestamp*//*
					if (obj_htProperties.containsKey("ADES_X")) {
						// ADES_X adds a RefsOnlyTimeStamp report.
						m_objLogManager.logDebug("RefOnly  timestamp");
						ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO) obj_htProperties
								.get("ADES_X");

						TimeStampValidityType obj_timeStampValidityType = getTimeStampValidityDetail(
								obj_timeStampValidityVO, a_objVerificationReportVO);

						JAXBElement<TimeStampValidityType> obj_refsOnlyTimeStamp = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory()
								.createUnsignedSignaturePropertiesTypeRefsOnlyTimeStamp(obj_timeStampValidityType);

						obj_UnsignedSignaturePropertiesType
								.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
								.add(obj_refsOnlyTimeStamp);
					}
					// *End> Check for x timestamp*//*

					// *Start> Check for XL level*//*
					if (obj_htProperties.containsKey("ADES_XL")
							|| obj_htProperties.containsKey("PDF_XL")) {
						m_objLogManager.logDebug("Signature contain revocation info (XL) ");

						// Any XL marker replaces the ADES_C path result with the PDF_XL entry.
						// With only ADES_XL present, that lookup returns null, so the response's
						// own certificate path validity is used later.
						obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htProperties
								.get("PDF_XL");
					}
					// *End> Check for XL level*//*

					// *Start> Check for archive timestamps*//*
					if (obj_htProperties.containsKey("ADES_A")) {
						m_objLogManager.logDebug("Archive timestamp");

						ArrayList lst_archiveTimeStamp = (ArrayList) obj_htProperties.get("ADES_A");

						if (lst_archiveTimeStamp != null) {
							ASC_TimeStampValidityVO obj_timeStampValidityVO = null;

							// Archive timestamps are added in reverse list order; for example [A1,
							// A2, A3] is written as A3, A2, A1.
							for (int i = lst_archiveTimeStamp.size() - 1; i >= 0; i--) {
								obj_timeStampValidityVO = (ASC_TimeStampValidityVO) lst_archiveTimeStamp.get(i);

								TimeStampValidityType obj_timeStampValidityType = getTimeStampValidityDetail(
										obj_timeStampValidityVO, a_objVerificationReportVO);

								JAXBElement<TimeStampValidityType> obj_archiveTimeStamp = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory()
										.createUnsignedSignaturePropertiesTypeArchiveTimeStamp(
												obj_timeStampValidityType);

								obj_UnsignedSignaturePropertiesType
										.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
										.add(obj_archiveTimeStamp);
							}
						}
					}
					// *End> Check for archive timestamps*//*

					obj_UnsignedPropertiestype.setUnsignedSignatureProperties(obj_UnsignedSignaturePropertiesType);

					obj_propType.setUnsignedProperties(obj_UnsignedPropertiestype);
					obj_detailedSignatureReportType.setProperties(obj_propType);
				}

				/*
				 * Check for the signature OK status and construct the Signature
				 * Math result
				 */
				if (obj_verificationResponseVO.getSignatureOK() != null) {

					SignatureValidityType obj_SignatureValidityType = new SignatureValidityType();

					if (obj_verificationResponseVO.getSignatureAlgorithm() != null) {
						AlgorithmValidityType obj_algorithmValidityType = new AlgorithmValidityType();
						obj_algorithmValidityType.setAlgorithm(obj_verificationResponseVO.getSignatureAlgorithm());
						obj_SignatureValidityType.setSignatureAlgorithm(obj_algorithmValidityType);
					}

					VerificationResultType obj_sigMathOK = new VerificationResultType();
					ASC_ResultVO obj_signatureOK = obj_verificationResponseVO.getSignatureOK();

					if (obj_signatureOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
						obj_sigMathOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					} else {
						obj_sigMathOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						InternationalStringType obj_SignatureOkErrorMsg = new InternationalStringType();
						obj_SignatureOkErrorMsg.setValue(obj_signatureOK.getErrorMessage());
						obj_sigMathOK.setResultMessage(obj_SignatureOkErrorMsg);
					}

					obj_SignatureValidityType.setSigMathOK(obj_sigMathOK);
					obj_detailedSignatureReportType.setSignatureOK(obj_SignatureValidityType);
				}

				/* Check for the certificate path validity and construct the result */

				ASC_CertificatePathValidatorResponseVO obj_ascCertificatePathValidity = null;

				// Path validity comes from the C or XL result when one was found, and otherwise
				// from the response's own path validation.
				if (obj_certPathValidatorResponseVoFromCOrXL != null) {
					obj_ascCertificatePathValidity = obj_certPathValidatorResponseVoFromCOrXL;
				} else {
					obj_ascCertificatePathValidity = obj_verificationResponseVO.getCertificatePathValidity();
				}

				if (obj_ascCertificatePathValidity != null) {

					CertificatePathValidityType obj_certificatePathValidityType = new CertificatePathValidityType();

					ASC_ResultVO obj_certPathValiditySummaryVO = obj_ascCertificatePathValidity.getPathValidationSummary();

					if (obj_certPathValiditySummaryVO != null) {
						
						VerificationResultType obj_pathValiditySummary = new VerificationResultType();

						// The summary keeps the original major string when it is valid, and
						// otherwise writes invalid with the summary's error message.
						if (obj_certPathValiditySummaryVO.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
							obj_pathValiditySummary.setResultMajor(obj_certPathValiditySummaryVO.getResultMajor());
						} else {
							obj_pathValiditySummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							InternationalStringType obj_PathvaliditySummaryErrorMsg = new InternationalStringType();
							obj_PathvaliditySummaryErrorMsg.setValue(obj_certPathValiditySummaryVO.getErrorMessage());
							obj_pathValiditySummary.setResultMessage(obj_PathvaliditySummaryErrorMsg);

						}
						obj_certificatePathValidityType.setPathValiditySummary(obj_pathValiditySummary);
					}
					

					X509IssuerSerialType obj_x509IssuerSerialType = new X509IssuerSerialType();

					// The target certificate serial is parsed as decimal; the issuer name is set
					// even when the serial is missing.
					if (obj_ascCertificatePathValidity.getTargetCertSerialNumber() != null) {
						obj_x509IssuerSerialType
								.setX509SerialNumber(new BigInteger(obj_ascCertificatePathValidity.getTargetCertSerialNumber()));
					}

					obj_x509IssuerSerialType.setX509IssuerName(obj_ascCertificatePathValidity.getTargetCertIssuerName());
					obj_certificatePathValidityType.setCertificateIdentifier(obj_x509IssuerSerialType);

					/* check for the report detail level */
					if (a_objVerificationReportVO != null && !a_objVerificationReportVO.getReportDetailLevel()
							.equals("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noPathDetails")) {

						List<ASC_CertificateValidityVO> obj_lstCertificateChainValidity = obj_ascCertificatePathValidity.getCertificateChainValidationDetail();

						if (obj_lstCertificateChainValidity != null && obj_lstCertificateChainValidity.size() > 0) {
							CertificatePathValidityVerificationDetailType obj_CertificateChainValidity = new CertificatePathValidityVerificationDetailType();
							CertificateValidityType obj_certificateValidityType = null;

							for (int i = 0; i < obj_lstCertificateChainValidity.size(); i++) {
								ASC_CertificateValidityVO obj_certificateValidityVO = obj_lstCertificateChainValidity
										.get(i);
								obj_certificateValidityType = getIndividualCertificateReport(obj_certificateValidityVO, false, a_objVerificationReportVO);
								obj_CertificateChainValidity.getCertificateValidity().add(obj_certificateValidityType);
							}
							
							VerificationResultType obj_trustedAnchorStorage = new VerificationResultType();
							obj_trustedAnchorStorage.setResultMajor("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:trustanchor:certDataBase");
							obj_CertificateChainValidity.setTrustAnchor(obj_trustedAnchorStorage);
							obj_certificatePathValidityType.setPathValidityDetail(obj_CertificateChainValidity);
						}
					}

					obj_detailedSignatureReportType.setCertificatePathValidity(obj_certificatePathValidityType);
				}

				// The detailed report is wrapped in a JAXBElement so that it can sit in the
				// Details any list of the IndividualReport.
				JAXBElement obj_jaxbDetailedSignatureReport = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory().createDetailedSignatureReport(obj_detailedSignatureReportType);
				obj_details.getAny().add(obj_jaxbDetailedSignatureReport);
				obj_individulReportType.setDetails(obj_details);
			}
			// Each response adds exactly one IndividualReport, so the report lines up with the
			// result list by position.
			obj_verificationReportType.getIndividualReport().add(obj_individulReportType);
		}
		JAXBElement obj_verificationReport = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory()
				.createVerificationReport(obj_verificationReportType);
		return obj_verificationReport;
	}

    // Builds DSS verification report parts and signs, checks and optionally timestamps verification responses.
    // method return time stamp validity detail.
    private TimeStampValidityType getTimeStampValidityDetail(ASC_TimeStampValidityVO a_objTimeStampValidityVO, ASC_VerificationReportVO a_objVerificationReportVO) {
        // TimeStampValidity type reference.
        TimeStampValidityType obj_timestampValidityType = new TimeStampValidityType();

        // get timestamp format ok resultVO
        ASC_ResultVO obj_timeStampFormatOkVO = a_objTimeStampValidityVO.getFormatOK();
        // Unlike the certificate report, the timestamp results are compared with case-sensitive
        // equals, so a valid URI in a different case is reported as invalid.
        if (obj_timeStampFormatOkVO != null) {
            // VerificationResult type reference
            VerificationResultType obj_timeStampFormatOK = new VerificationResultType();
            // check timestamp formatOK result i.e. valid or invalid
            if (obj_timeStampFormatOkVO.getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid")) {
                // setting result major
                obj_timeStampFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
            } else {
                // setting result major
                obj_timeStampFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
                //InternationalStringType type reference
                InternationalStringType obj_timeStampErrorMsg = new InternationalStringType();
                obj_timeStampErrorMsg.setValue(obj_timeStampFormatOkVO.getErrorMessage());
                // setting result message
                obj_timeStampFormatOK.setResultMessage(obj_timeStampErrorMsg);
            }
            //setting format ok
            obj_timestampValidityType.setFormatOK(obj_timeStampFormatOK);
        }

        // check either message hash algorithm ok or not
        if (a_objTimeStampValidityVO.getMessageHashAlgorithm() != null) {
            // AlgorithmValidityType type reference
            AlgorithmValidityType obj_algoValidityTypeForTimeStamp = new AlgorithmValidityType();
            // setting algorithm.
            obj_algoValidityTypeForTimeStamp.setAlgorithm(a_objTimeStampValidityVO.getMessageHashAlgorithm());
            // setting message hash algorithm
            obj_timestampValidityType.setMessageHashAlgorithm(obj_algoValidityTypeForTimeStamp);
        }

        // check if signature ok or not
        if (a_objTimeStampValidityVO.getSignatureOK() != null) {
            // The timestamp token's signature check is mapped to SigMathOK in the same
            // valid-or-invalid way.
            ASC_ResultVO obj_signatureOkVO = a_objTimeStampValidityVO.getSignatureOK();
            //SignatureValidityType type reference
            SignatureValidityType obj_timeStampSignatureValidityType = new SignatureValidityType();
            //VerificationResultType type reference
            VerificationResultType obj_timeStampSignatureOK = new VerificationResultType();
            // check signatureOK result i.e. valid or invalid
            if (obj_signatureOkVO.getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid")) {
                // setting result mator
                obj_timeStampSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
            } else {
                // setting result mator
                obj_timeStampSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
                //InternationalStringType type reference
                InternationalStringType obj_timeStampSignatureErrorMsg = new InternationalStringType();
                obj_timeStampSignatureErrorMsg.setValue(obj_signatureOkVO.getErrorMessage());
                // setting signature error message
                obj_timeStampSignatureOK.setResultMessage(obj_timeStampSignatureErrorMsg);
            }
            obj_timeStampSignatureValidityType.setSigMathOK(obj_timeStampSignatureOK);
            //setting signatureOK
            obj_timestampValidityType.setSignatureOK(obj_timeStampSignatureValidityType);
        }
        // check either tsa certificate is valid or not
        ASC_CertificateValidityVO obj_tsaCertValidityVO = a_objTimeStampValidityVO.getTsaCertificateValidity();
        // The TSA path summary uses the timestamp's overall status, not a separate certificate
        // result. The TSA certificate is expanded, unless noPathDetails was asked, with the
        // recursion flag set.
        if (obj_tsaCertValidityVO != null) {
            //CertificatePathValidityType type reference
            CertificatePathValidityType obj_tsaCertificatePathValidityType = new CertificatePathValidityType();
            if (obj_tsaCertValidityVO.getCertSerialNumber() != null) {
                // set tsa certificate serial number
                //X509IssuerSerialType type reference.
                X509IssuerSerialType obj_x509TsaIssuerSerialType = new X509IssuerSerialType();
                // The TSA serial string is parsed as decimal, like the other certificate serials
                // in these reports.
                obj_x509TsaIssuerSerialType.setX509SerialNumber(new BigInteger(obj_tsaCertValidityVO.getCertSerialNumber()));
                obj_x509TsaIssuerSerialType.setX509IssuerName(obj_tsaCertValidityVO.getIssuerName());
                obj_tsaCertificatePathValidityType.setCertificateIdentifier(obj_x509TsaIssuerSerialType);
            }
            //VerificationResultType type reference.
            VerificationResultType obj_tsaCertSummary = new VerificationResultType();
            if (a_objTimeStampValidityVO.getStatus()) {
                // setting result mator
                obj_tsaCertSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
            } else {
                // setting result mator
                obj_tsaCertSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
            }
            //setting tsa certificate summary
            obj_tsaCertificatePathValidityType.setPathValiditySummary(obj_tsaCertSummary);
            // check iff verification report detail level not equals to NoPath
            if (a_objVerificationReportVO != null && !a_objVerificationReportVO.getReportDetailLevel().equals("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noPathDetails")) {
                //CertificatePathValidityVerificationDetailType type reference. 
                CertificatePathValidityVerificationDetailType obj_CertificateChainValidity = new CertificatePathValidityVerificationDetailType();
                // set TSA certificate detail
                CertificateValidityType obj_certificateValidityType = getIndividualCertificateReport(obj_tsaCertValidityVO, true, a_objVerificationReportVO);
                obj_CertificateChainValidity.getCertificateValidity().add(obj_certificateValidityType);

                // setting path validity detail
                obj_tsaCertificatePathValidityType.setPathValidityDetail(obj_CertificateChainValidity);
            }
            //setting tsa certificate path validity
            obj_timestampValidityType.setCertificatePathValidity(obj_tsaCertificatePathValidityType);
        }
        return obj_timestampValidityType;
    }

    /**
     * Marshals a JAXBElement into a new Document object using the given JAXB context.
     *
     * @param a_objJaxbVerifyResponse the response element to marshal
     * @param a_objJaxbContext the JAXB context used to create the marshaller
     * @return the newly created Document
     * @throws Exception if the document cannot be created or marshalling fails
     */
    private synchronized org.w3c.dom.Document ValidateResponse(JAXBElement<ResponseBaseType> a_objJaxbVerifyResponse, JAXBContext a_objJaxbContext) throws Exception {

        //Log Write
        m_objLogManager.logDebug("Marshall the response object");
        // Document object reference
        org.w3c.dom.Document obj_docResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        //Creating marshaller instance to marshall object
        a_objJaxbContext.createMarshaller().marshal(a_objJaxbVerifyResponse, obj_docResponse);
        // The returned document is newly created and holds only the marshalled response element,
        // which generateSignedXmlResponse can then sign.
        return obj_docResponse;

    }

    /**
     * Returns a table holding the private key under Key and the certificate chain under
     * Certificates, both read from the configured alias with key-store index 0. It throws when the
     * alias is missing, empty or NONE.
     */
    public Hashtable loadResponseSigningInfo() throws Exception {
        //load response signing certificate alias name from setting file.
        String str_responseSigningCertAlias = ASC_BootStrap.getVerificationServiceSetting("RESPONSE_SIGNING_CERT");

        // Hashtable
        Hashtable obj_htRosponseSigningInfo = new Hashtable();

        // The same NONE convention as getResponseSigningCertificate, but here a missing
        // configuration is an exception rather than a null result.
        if (str_responseSigningCertAlias == null || str_responseSigningCertAlias.equalsIgnoreCase("") || str_responseSigningCertAlias.equalsIgnoreCase("NONE")) {
            throw new Exception("Verification response signing certificate not configured");
        }

        //read signing key and certificates from the keystore
        obj_htRosponseSigningInfo.put("Key", ASC_KeyStoreManager.getPrivateKey(str_responseSigningCertAlias, 0, null));
        obj_htRosponseSigningInfo.put("Certificates", ASC_KeyStoreManager.getCertificateChain(str_responseSigningCertAlias, 0));

        return obj_htRosponseSigningInfo;
    }

    /**
     * Signs the response document with the configured key after checking the certificate's
     * validity period and, if the global setting asks for it, its revocation status. If RFC 3161
     * time is enabled, a timestamp is added to a copy of the signed document. Each refusal sends a
     * general error alert and throws.
     */
    public Document generateSignedXmlResponse(Document a_objDocResult) throws Exception {
        //X509Certificate for response signing certificate
        X509Certificate[] obj_responseSigningCert = null;
        //PrivateKey for response signing certificate key
        PrivateKey obj_privateKey = null;
        // response signing key and certificates
        Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();

        obj_privateKey = (PrivateKey) obj_htResponseSigningInfo.get("Key");
        obj_responseSigningCert = (X509Certificate[]) (X509Certificate[]) obj_htResponseSigningInfo.get("Certificates");

        // Both the key and the chain must exist. The alert is sent before throwing, and an alert
        // failure is only logged, so the configuration exception still reaches the caller.
        if (obj_privateKey == null || obj_responseSigningCert == null) {
            //write in log file
            m_objLogManager.logDebug("Failed to load verification response signing key and certificate");

            try {
                //send general error email alert
                ASC_AlertManager.sendGeneralErrorAlert("Verification", "Verification response signing key and certificate not found", new Date(), null);
            } catch (Exception ex) {
                m_objLogManager.logException(ex.getMessage(), ex);
            }

            throw new Exception("Verification response signing key and certificate not configured");
        }

        //write in log file
        m_objLogManager.logDebug("Verification response signing key and certificate found");

        //arrange certificate chain
        obj_responseSigningCert = Util.arrangeCertificateChain(obj_responseSigningCert, false);

        //Check certificate expiry
        try {
            m_objLogManager.logInfo("Checking verification response signing certificate expiry");
            // After arranging, element 0 is checked against the current time; an expired or
            // not-yet-valid certificate stops signing with an alert.
            obj_responseSigningCert[0].checkValidity();
        } catch (Exception ex) {
            //write in log file
            m_objLogManager.logInfo("Verification response signing certificate has been expired");
            m_objLogManager.logException(ex.getMessage(), ex);

            try {
                //send general error email alert
                ASC_AlertManager.sendGeneralErrorAlert("Verification", "Verification response signing certificate has been expired.", new Date(), null);
            } catch (Exception ex1) {
                m_objLogManager.logException(ex1.getMessage(), ex1);
            }
            //throw exception
            throw new Exception("Verification response signing certificate has been expired");
        }

        //read the global setting to determine whether revocation status of infrastructure certificates is to be checked or not
        String str_localCertRevocationRequired = ASC_BootStrap.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
        // Revocation is checked only when CHECK_INFRASTRUCTURE_CERTS_REVOCATION is TRUE, ignoring
        // case. Any result other than good, including indeterminate, stops signing.
        if (str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("TRUE")) {
            //Check status information
            m_objLogManager.logInfo("Checking verification response signing certificate revocation status information");

            //status
            String strCertStatus = "";

            //create status manager
            ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_responseSigningCert[0]);
            //set log manager
            obj_statusManager.setLogManager(m_objLogManager);

            //check status
            int i_revocationStatus = obj_statusManager.checkStatus();
            // check it is good
            if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD) {
                // status set as good
                strCertStatus = "GOOD";
                // it is revoked
            } else if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED) {
                // status set as revoked
                strCertStatus = "REVOKED";
                // indeterminate
            } else {
                // status set as indeterminate
                strCertStatus = "INDETERMINATE";
            }

            //write in log file
            m_objLogManager.logInfo("Verification response signing certificate status : " + strCertStatus);

            if (i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD) {
                try {
                    //send general error email alert
                    ASC_AlertManager.sendGeneralErrorAlert("Verification", "Verification response signing certificate status is "
                            + strCertStatus, new Date(), null);
                } catch (Exception ex) {
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
                //throw exception
                throw new Exception("Verification response signing certificate status : " + strCertStatus);
            }
        }

        // instance of signature manager
        ASC_XMLSigningManager obj_signingManager = null;
        // The mode is read from a static field of ASC_VerificationServlet. Only the enveloping
        // mode builds an enveloping signature; every other value, including null, gives an
        // enveloped signature.
        if (ASC_VerificationServlet.m_responseSignatureMode != null
                && ASC_VerificationServlet.m_responseSignatureMode.equalsIgnoreCase(ASC_SOAPEnvelope.SIGNING_MODE_ENVELOPING)) {
            //write in log file
            m_objLogManager.logDebug("Create enveloping signature on verification response");
            //create enveloping signature
            obj_signingManager = new ASC_XMLSigningManager(a_objDocResult, "object");
        } else {
            //write in log file
            m_objLogManager.logDebug("Create enveloped signature on verification response");
            //create enveloped signature
            obj_signingManager = new ASC_XMLSigningManager(a_objDocResult);
        }

        //set digest algorithm for response signing
        ASC_XMLSigningManager.setDigestAlgorithm(ASC_BootStrap.getVerificationServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM"));

        //sign the resposne
        obj_signingManager.sign(obj_privateKey, (java.security.cert.X509Certificate[]) obj_responseSigningCert);

        //get signed document
        a_objDocResult = obj_signingManager.getSignedDocument();

        //write in log file
        m_objLogManager.logDebug("Response root element name : " + a_objDocResult.getDocumentElement().getLocalName());

        // Holds the TSA addresses joined with newlines; it is used only for the alert text when
        // timestamping fails.
        String str_timeStampAuthAddresses = ""; // tsa addresses for logging
        Document obj_documentWithTimeStamp = null; //document with time stamp info
        Document obj_clonedNode = null; // cloned node
        ASC_XAdESSigningManager obj_XAdESSigningManager = null;  //XAdES signing manager object
        ASC_TimeStampManager obj_TimeStampManager = null;  //time stamp manager object
        //check iff verification service settings equal to true
        if (ASC_BootStrap.getVerificationServiceSetting("USE_RFC3161_TIME").equalsIgnoreCase("true")) {
            //clone node that will contain time stamp info
            obj_clonedNode = (Document) a_objDocResult.cloneNode(true);
            m_objLogManager.logInfo("Generating timestamped verification response");
            //XAdESSigning manager object coll empty constructor.
            obj_XAdESSigningManager = new ASC_XAdESSigningManager();
            obj_XAdESSigningManager.setLogManager(m_objLogManager);
            //calling addtime stamp method of signingmanager to embed timestamp in document  
            if (obj_XAdESSigningManager.addTimeStamp(obj_clonedNode)) {
                //get document
                obj_documentWithTimeStamp = obj_XAdESSigningManager.getDocument();
                // On success the returned document is the timestamped one from the XAdES signing
                // manager, not the copy passed in.
                a_objDocResult = obj_documentWithTimeStamp;
                m_objLogManager.logInfo("Verification response timestamped");
            } else {
                m_objLogManager.logInfo("Failed to generate timestamped response");
                // get time stamp manager object 
                obj_TimeStampManager = obj_XAdESSigningManager.getTimeStampManager();
                m_objLogManager.logDebug("Timestamp manager object: " + obj_TimeStampManager);
                // time stamp detail object
                ASC_TimeStampDetail obj_TimeStampDetail = null;
                // get time stamp details from time stamp manager
                List list_timeStampDetail = obj_TimeStampManager.getTimeStampDetails();
                // check if list is not null
                if (list_timeStampDetail != null && list_timeStampDetail.size() > 0) {
                    // iterator is used for traversing elements of list
                    Iterator it_tsa = list_timeStampDetail.iterator();
                    // traverse loop for getting all tsa addresses
                    while (it_tsa.hasNext()) {
                        // get ASC_TimeStampDetail from iterator
                        obj_TimeStampDetail = (ASC_TimeStampDetail) it_tsa.next();
                        // generate string of tsa addresses
                        str_timeStampAuthAddresses = str_timeStampAuthAddresses + " \n" + obj_TimeStampDetail.getTsaAddress();
                        m_objLogManager.logDebug("TimeStamp auth addresses : " + str_timeStampAuthAddresses);
                    }// end while
                }//end if
                // sent error alert when fail to generate time stamp response
                ASC_AlertManager.sendGeneralErrorAlert("Verification", "Failed to generate timestamped verification"
                        + " response using : " + str_timeStampAuthAddresses, new Date(), null);
            }

        }
        return a_objDocResult;

    }

    //This method returns the transaction detail log for verification statement
    public byte[] getTransactionDetailLog(List a_lstVerificationRespVO) {

        // The transaction detail log is built by ASC_CommonBO from the result list, the overall
        // status and the request VO left by earlier calls on this instance. The first response
        // only adds debug lines about the path validation constraints.
        ASC_CommonBO obj_commonBo = new ASC_CommonBO();
        // The overall status and request VO are handed over as they stand; generateResponse sets
        // the status to TRUSTED when every signature passed, otherwise it stays NOT TRUSTED.
        obj_commonBo.setCertValidationOverAllStatus(m_strCertValidationOverAllStatus);
        obj_commonBo.setVerificationRequestVO(m_objVerificationRequestVO);
        // The list must not be empty; its first element is the only one inspected here.
        ASC_VerificationResponseVO obj_verResonse = (ASC_VerificationResponseVO) a_lstVerificationRespVO.get(0);
        m_objLogManager.logDebug("verification response vo for making transaction log detail");
        if (obj_verResonse.getCertificatePathValidity() != null) {
            m_objLogManager.logDebug("signature verification ");
            ASC_CertificatePathValidatorResponseVO obj_pathValidator = obj_verResonse.getCertificatePathValidity();
            m_objLogManager.logDebug("explicit policy : " + obj_pathValidator.getExplicitPolicy());
            if (obj_pathValidator.getPermittedSubjectNames() != null) {
                m_objLogManager.logDebug("permitted subject names : " + obj_pathValidator.getPermittedSubjectNames().size());
            }
            if (obj_pathValidator.getExcludedSubjectNames() != null) {
                m_objLogManager.logDebug("excluded subject names : " + obj_pathValidator.getExcludedSubjectNames().size());
            }
            if (obj_pathValidator.getAcceptableCertificatePolicies() != null) {
                m_objLogManager.logDebug("policies oids : " + obj_pathValidator.getAcceptableCertificatePolicies());
            }
            if (obj_pathValidator.getAcceptableKeyUsages() != null) {
                m_objLogManager.logDebug("key usages : " + obj_pathValidator.getAcceptableKeyUsages());
            }

        } else if (obj_verResonse.getCertificateVerificationDetail() != null) {
            obj_verResonse.getCertificateVerificationDetail();
        }
        return obj_commonBo.getTransactionDetailLog(a_lstVerificationRespVO);

    }

    /**
     * Creates a new & empty <code>Document</code> object.
     *
     * @return The <code>Document</code> object.
     * @throws java.lang.Exception
     */
    public static Document createDocument() throws Exception {
        // Namespace awareness is switched on, which plain DocumentBuilderFactory defaults leave
        // off. The report builders use these documents to create the extension elements.
        DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
        obj_dbf.setNamespaceAware(true);
        return obj_dbf.newDocumentBuilder().newDocument();
    }
}
