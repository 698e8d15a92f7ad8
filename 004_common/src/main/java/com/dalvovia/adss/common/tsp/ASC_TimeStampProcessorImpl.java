/*
 * Time-stamps a block of data through ASC_TimeStampManager and hands the resulting TSP token to
 * the XAdES library, after trying to embed the TSA's certificate chain and revocation data (OCSP
 * responses or CRLs) as unsigned attributes of the token. timeStamp reads the data and requests
 * the token, then addTSARevocationInformation builds trust for the signing certificate.
 * collectRevRefAndValues walks the chain with ASC_StatusManager, and the compose helpers turn each
 * certificate, CRL and OCSP response into ASN.1 structures. The results pass between methods
 * through m_objHtRevRefAndValues, and b_timeStampSuccess and m_strErrorReason keep the outcome of
 * the last call. setLogManager must be called before timeStamp, because every path logs through
 * m_objLogger without a null check.
 */
package com.dalvovia.adss.common.tsp;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.status.ASC_StatusDetail;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.GeneralizedTime;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTCTime;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.Name;
import iaik.tsp.TimeStampToken;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.attr.IssuerSerial;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;
import iaik.xml.crypto.xades.impl.TSPTimeStampProcessor;
import iaik.xml.crypto.xades.timestamp.TimeStampProcessor;
import iaik.xml.crypto.xades.timestamp.impl.TSPTimeStampTokenImpl;

import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.crypto.OctetStreamData;

/**
 * Acts as the XAdES TimeStampProcessor, so the signing library calls timeStamp whenever a
 * signature needs a time-stamp.
 */
public class ASC_TimeStampProcessorImpl extends TSPTimeStampProcessor implements TimeStampProcessor {
  public String str_url;
  /**
   * Holds the result of the last timeStampData call and is returned by getTimeStampStatus.
   */
  private boolean b_timeStampSuccess = false;
  public TimeStampToken m_objTSToken;
  private ASC_LogManager m_objLogger = null;
  /**
   * Starts as a single space and is replaced by the last status-detail message when a chain
   * certificate is not reported good.
   */
  private String m_strErrorReason = " ";
  ASC_TimeStampManager m_objTimeStampManager = null; 
  
  /**
   * Is reset to null at the start of each collectRevRefAndValues call and filled with four
   * Attribute objects only when collection succeeds; addTSARevocationInformation treats null or
   * empty as no revocation data.
   */
  private Hashtable m_objHtRevRefAndValues = null;
  private static final String SHA1 = "SHA1";
  private static final String SHA224 = "SHA224";
  private static final String SHA256 = "SHA256";
  private static final String SHA384 = "SHA384";
  private static final String SHA512 = "SHA512";
  private static final String RipeMD128 = "RipeMD128";
  private static final String RipeMD160 = "RipeMD160";
  
  /**
   * The same name goes to MessageDigest.getInstance and to getDigestAlgorithm, so the computed
   * hash and the declared AlgorithmID come from one value.
   */
  private String m_strDigestAlgo = "SHA1";
  
  /**
   * These four OIDs are the attribute types of the CMS/ETSI certificate references, revocation
   * references, certificate values and revocation values attributes built in
   * collectRevRefAndValues.
   */
  private static final ObjectID COMPLETE_CERT_REF_OID = new ObjectID("1.2.840.113549.1.9.16.2.21", "CompleteCertificateRefs");
  private static final ObjectID COMPLETE_REVOCATION_REF_OID = new ObjectID("1.2.840.113549.1.9.16.2.22", "Complete Revocation Refs");
  private static final ObjectID CERT_VALUES_OID = new ObjectID("1.2.840.113549.1.9.16.2.23");
  private static final ObjectID REVOCATION_VALUES_OID = new ObjectID("1.2.840.113549.1.9.16.2.24", "Revocation Values");
  
  /**
   * Default constructor without param
   */
  public ASC_TimeStampProcessorImpl() {
    // Creates a manager without any time-stamping authority IDs, leaving the choice of authority
    // to ASC_TimeStampManager.
    m_objTimeStampManager = new ASC_TimeStampManager();
  }
  
  /**
   * Constructor to initialize the ASC_TimeStampManager 
   * @param m_strArrTimeStampingAuthIds
   */
  public ASC_TimeStampProcessorImpl(String[] m_strArrTimeStampingAuthIds) {
    // The authority IDs are passed on unchanged; this class never reads them itself.
    m_objTimeStampManager = new ASC_TimeStampManager(m_strArrTimeStampingAuthIds);
  }
  
  /**
   * Sets the log manager.
   * @param a_objLogger the logger object of type ASC_LogManager.
   */
  public void setLogManager(ASC_LogManager a_objLogger) {
    this.m_objLogger = a_objLogger;
  }
   /**
    * Timestamps the given data and returns the timestamp token, or null on failure.
    */
  public iaik.xml.crypto.xades.timestamp.TimeStampToken timeStamp(OctetStreamData a_data) {
    try {
      InputStream obj_in = a_data.getOctetStream();
      // Reads the whole stream into memory, because timeStampData takes a byte array.
      byte [] byte_data = Util.readStream(obj_in); 
      
      m_objLogger.logDebug("Length of data to be timestamped : " + byte_data.length);
      m_objLogger.logDebug("Data mime type : " + a_data.getMimeType());
      m_objLogger.logDebug("Available data : " + a_data.getOctetStream().available());
      m_objLogger.logDebug("Data URI : " + a_data.getURI());
      
      if (m_objTimeStampManager == null) {
        m_objLogger.logDebug("TimeStampManager is NULL");
      }
      
      // The logger is passed to the manager on every call, so a logger set after construction
      // still reaches it.
      m_objTimeStampManager.setLogManager(m_objLogger);
      b_timeStampSuccess = m_objTimeStampManager.timeStampData(byte_data);
      
      if (b_timeStampSuccess) {
        m_objLogger.logDebug("Got the timestamp token");
        m_objLogger.logInfo("Adding TSA revocation information in timestamp token");
        TimeStampToken obj_timestampToken = m_objTimeStampManager.getTimeStampToken();
        // A failure while adding revocation data is only logged, and the token is still returned.
        // The unsigned attributes are added as the last step, so an exception before that point
        // leaves the token unchanged.
        try {
          obj_timestampToken = addTSARevocationInformation(obj_timestampToken);
        } catch (Exception ex) {
          m_objLogger.logException("", ex);
        }
        // Wraps the IAIK TSP token in the XAdES token type this interface must return.
        return new TSPTimeStampTokenImpl(obj_timestampToken);
      } else {
        // On failure, every collected error detail is logged and null tells the caller that no
        // token was produced.
        Iterator<ASC_TimeStampDetail> it_timestampDetail = m_objTimeStampManager.getTimeStampDetails().iterator();
        while (it_timestampDetail.hasNext()) {
          ASC_TimeStampDetail obj_timestampDetail = it_timestampDetail.next();
          m_objLogger.logDebug("Error code : " + obj_timestampDetail.getErrorCode());
          m_objLogger.logDebug("Error message : " + obj_timestampDetail.getErrorMessage());
        }
        
        return null;
      }
    } catch(Exception ex) {
      m_objLogger.logException("", ex);
      return null;
    }
  }
  
  /**
   * Returns the same token object, either unchanged or with certificate values and revocation
   * values added to its first signer. Revocation data is gathered only when the TSA certificate
   * builds trust in a mode other than Direct.
   */
  private TimeStampToken addTSARevocationInformation(TimeStampToken a_objTimestampToken) throws Exception {
    // Converts the token's signing certificate to the IAIK X509Certificate type that
    // ASC_TrustManager and the status checks use.
    X509Certificate obj_tsaCert = Util.convertCertificate(a_objTimestampToken.getSigningCertificate());
    ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_tsaCert);
    obj_trustManager.setLogManager(m_objLogger);
    X509Certificate[] obj_tsaCertificateChain = null;
    
    m_objLogger.logInfo("Buliding trust for TSA certificate");
    
    obj_trustManager.setTrustPurpose("TSA");
    if (obj_trustManager.buildTrust()) {
    	  // With Direct trust the TSA certificate is accepted as it stands, so no revocation
    	  // lookup is made.
    	  if(obj_trustManager.getTrustMode()!= null && obj_trustManager.getTrustMode().equalsIgnoreCase("Direct"))
	    	  {
	    		  m_objLogger.logInfo("Revocation status of timestamp token response signing certificate [" + obj_tsaCert.getSubjectDN().toString() + "] is not required");
		      return a_objTimestampToken;
	    	  }
	    	  else {
	        m_objLogger.logInfo("Checking revocation status of timestamp token response signing cert.");
	        // collectRevRefAndValues treats element i+1 as the issuer of element i, so this chain
	        // must run from the TSA certificate up to a self-signed root.
	        obj_tsaCertificateChain = obj_trustManager.getTrustedCertificateChain();
	        
	        m_objLogger.logInfo("Requesting revocation information for TSA certificate");
	        collectRevRefAndValues(obj_tsaCertificateChain);
	        
	        if (m_objHtRevRefAndValues != null && m_objHtRevRefAndValues.size() > 0) {
	          
	          // Only the certificate values and revocation values attributes are attached. The two
	          // reference attributes stay in the table.
	          Attribute [] obj_unSignedAttributes = new Attribute [2];
	          obj_unSignedAttributes[0] = (Attribute) m_objHtRevRefAndValues.get("CertificateValues");
	          obj_unSignedAttributes[1] = (Attribute) m_objHtRevRefAndValues.get("RevocationValues");
	          
	          // Adds the attributes to the first SignerInfo, so the token must carry at least one
	          // signer.
	          a_objTimestampToken.getSignedData().getSignerInfos()[0].addUnsignedAttributes(obj_unSignedAttributes);
	        } else {
	          m_objLogger.logInfo("Revocation information not available");
	        }
	      
	    	  }
    } else {
      m_objLogger.logInfo("TSA signer certificate not trusted");
    }
    
    return a_objTimestampToken;
  }
  
  /**
   * Fills m_objHtRevRefAndValues only when every checked certificate and every OCSP responder
   * involved is reported good. For a chain [TSA, CA, Root], values get all three certificates and
   * references get CA and Root. TSA is checked against CA and CA against Root, and the loop stops
   * at Root because it is self-signed. The result is two reference entries, three value entries
   * and up to two revocation entries, plus any for responders.
   */
  private void collectRevRefAndValues(X509Certificate[] a_certChain) throws Exception {
    // Clears any result from an earlier call, so a failure here never leaves stale attributes for
    // addTSARevocationInformation.
    m_objHtRevRefAndValues = null;
    OCSPResponse obj_ocspResponse = null;
    X509CRL obj_x509Crl = null;
    
    SEQUENCE obj_completeCertificateRefs = new SEQUENCE();
    SEQUENCE obj_completeRevocationRefs = new SEQUENCE();
    SEQUENCE obj_completeCertificateValues = new SEQUENCE();
    SEQUENCE obj_certificateListIds = new SEQUENCE();
    SEQUENCE obj_basicOcspResponses = new SEQUENCE();
    // Keyed by the checked certificate, so one certificate, whether a chain member or an OCSP
    // responder, adds its OCSP response or CRL only once.
    Hashtable ht_revocationInfo = new Hashtable();
    int i_countRevocation = 0;
    byte [] byte_arrCrl = null;
    
    boolean b_responderRevokeStatus = true;
    
    for (int i=0; i < a_certChain.length; i++) {
      X509Certificate cert = a_certChain[i];
      
      // The first certificate, the TSA's own, gets no reference entry, but every visited
      // certificate gets a value entry.
      if (i > 0)
        obj_completeCertificateRefs.addComponent(composeCertificateReference(cert));
      
      obj_completeCertificateValues.addComponent(cert.toASN1Object());
      
      boolean b_selfSigned = ASC_Util.isCertificateSelfSigned(cert);
      // A self-signed certificate ends the walk after its value is recorded and before any issuer
      // lookup.
      if (b_selfSigned) {
        m_objLogger.logInfo("Target certificate [" + cert.getSubjectDN().getName() + "] is a self-signed certificate. Revocation information not available");
        break;
      }
      
      X509Certificate cert_issuer = a_certChain[i+1];
      ASC_StatusManager obj_statusManager = new ASC_StatusManager(cert, cert_issuer);
      // Asks the status manager to check the OCSP responder's own certificate too. The status
      // details read below carry those nested checks.
      obj_statusManager.setResponderChainRevocation(true);
      obj_statusManager.setLogManager(m_objLogger);
      
      m_objLogger.logInfo("Getting revocation values at current time");
      // Any result other than good abandons the whole collection. The method returns with the
      // table still null, so nothing is attached to the token.
      if (obj_statusManager.checkStatus() != obj_statusManager.CERTIFICATE_GOOD) {
        // The last status detail is taken as the reason for failure, if any detail exists.
        int i_size = obj_statusManager.getStatusDetails().size() - 1;
        if(i_size >= 0)
	      {
	        ASC_StatusDetail obj_statusDetail = (ASC_StatusDetail) obj_statusManager.getStatusDetails().get(i_size);
		      m_strErrorReason = obj_statusDetail.getMessage();
		      m_objLogger.logDebug("Failed to get revocation information : " +  m_strErrorReason);
	      }
	      m_objLogger.logInfo("Target certificate [" + cert.getSubjectDN().getName() + "] eiither revoked or revocation status is unknown");
        return;
      }
      
      // Counts certificates with a good status. At the end a zero count means no attributes are
      // built.
      i_countRevocation++;
      
      if (obj_statusManager.getRevocationSource().equals("OCSP")) {
        m_objLogger.logInfo("Got the revocation information for certificate [" + cert.getSubjectDN().getName() + "] using OCSP");
        if (ht_revocationInfo.containsKey(obj_statusManager.getTargetCertificate())) {
          m_objLogger.logDebug("OCSP response already added for certificate [" + cert.getSubjectDN().getName() + "]");
        } else {
          obj_ocspResponse = new OCSPResponse(obj_statusManager.getOcspResponse());
          BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse) obj_ocspResponse.getResponse();
          // The reference goes into the revocation references, and the same response's basic part
          // goes into the OCSP values list.
          obj_completeRevocationRefs.addComponent(composeOCSPReference(obj_statusManager.getOcspResponse()));
          obj_basicOcspResponses.addComponent(composeOCSPRevocationValue(obj_statusManager.getOcspResponse()));
          
          ht_revocationInfo.put(obj_statusManager.getTargetCertificate(), obj_ocspResponse);
        }
        
        // Only details with their own status manager describe an OCSP responder check. Each one
        // that is good adds that responder's OCSP response or CRL to the same lists as the chain
        // certificates.
        Vector vt_revocationStatusDetail = obj_statusManager.getStatusDetails();
        if(vt_revocationStatusDetail!= null && vt_revocationStatusDetail.size()>0)
        {
        	m_objLogger.logInfo("Getting OCSP responder certificate revocation information");
	        for (int j = 0; j < vt_revocationStatusDetail.size(); j++) {
	        	ASC_StatusDetail obj_statusDetail = (ASC_StatusDetail) vt_revocationStatusDetail.get(j);
		        if(obj_statusDetail.getStatusManager() != null)
		        {
		        	if(obj_statusDetail.getStatus() == obj_statusManager.CERTIFICATE_GOOD) {
		        		m_objLogger.logInfo("OCSP responder certificate [" + obj_statusDetail.getStatusManager().getTargetCertificate().getSubjectDN().toString() + "]");	        		
		        		if (obj_statusDetail.getType().equalsIgnoreCase("OCSP")) {
		            		m_objLogger.logInfo("Got the revocation information for OCSP responder certificate using OCSP");
		            		if (ht_revocationInfo.containsKey(obj_statusDetail.getStatusManager().getTargetCertificate())) {
				              m_objLogger.logDebug("OCSP response already added for OCSP responder certificate");
				            } else {
				              obj_completeRevocationRefs.addComponent(composeOCSPReference(obj_statusDetail.getOcspResponse()));
				              obj_basicOcspResponses.addComponent(composeOCSPRevocationValue(obj_statusDetail.getOcspResponse()));
				              
				              obj_ocspResponse = new OCSPResponse(obj_statusDetail.getOcspResponse());
				              BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse) obj_ocspResponse.getResponse();
				              
				              ht_revocationInfo.put(obj_statusDetail.getStatusManager().getTargetCertificate(), obj_ocspResponse);
				            }
				        } else if (obj_statusDetail.getType().equalsIgnoreCase("CRL")) {		       
				            m_objLogger.logInfo("Got the revocation information for OCSP responder certificate using CRL");
				            if (ht_revocationInfo.containsKey(obj_statusDetail.getStatusManager().getTargetCertificate())) {
				              m_objLogger.logDebug("CRL already added for OCSP responder certificate");
				            } else {
				              byte_arrCrl = obj_statusDetail.getStatusManager().getCRL();
				              obj_x509Crl = new X509CRL(byte_arrCrl);
				              obj_completeRevocationRefs.addComponent(composeCRLReference(byte_arrCrl));
				              obj_certificateListIds.addComponent(composeCRLRevocationValue(byte_arrCrl));
				              
				              ht_revocationInfo.put(obj_statusDetail.getStatusManager().getTargetCertificate(), obj_x509Crl);
				            }
				        }
		        	} else {
		        		m_objLogger.logInfo("OCSP responder certificate is either revoked or revocation status is unknown");
		        		// One responder that is not good stops the inner loop. The flag then
		        		// breaks the outer loop and blocks the attributes below.
		        		b_responderRevokeStatus = false;
		        		break;
		        	}
			    }
	    	}
        }
      } else if (obj_statusManager.getRevocationSource().equals("CRL")) {
        m_objLogger.logInfo("Got the revocation information for certificate [" + cert.getSubjectDN().getName() + "] using CRL");
        if (ht_revocationInfo.containsKey(obj_statusManager.getTargetCertificate())) {
          m_objLogger.logDebug("CRL already added for certificate [" + cert.getSubjectDN().getName() + "]");
        } else {
          // The CRL bytes are kept for the two compose calls, which parse them again.
          byte_arrCrl = obj_statusManager.getCRL();
          obj_x509Crl = new X509CRL(byte_arrCrl);
          obj_completeRevocationRefs.addComponent(composeCRLReference(byte_arrCrl));
          obj_certificateListIds.addComponent(composeCRLRevocationValue(byte_arrCrl));
          
          ht_revocationInfo.put(obj_statusManager.getTargetCertificate(), obj_x509Crl);
        }
      }
      
      if (!b_responderRevokeStatus) {
    	  m_objLogger.logInfo("OCSP responder certificate is either revoked or revocation status is unknown. Not adding revocation information");
    	  break;
      }
    }
    
    // Attributes are built only if at least one certificate was checked good and no responder
    // failed. A chain whose first certificate is self-signed therefore yields nothing.
    if (i_countRevocation != 0 && b_responderRevokeStatus) {
      m_objHtRevRefAndValues = new Hashtable();
      
      m_objLogger.logDebug("Adding certificate references");
      Attribute obj_attributeCertRefs = new Attribute(COMPLETE_CERT_REF_OID, new ASN1Object [] {new ASN1(obj_completeCertificateRefs).toASN1Object()});
      m_objLogger.logDebug("Adding revocation references");
      Attribute obj_attributeRevRefs = new Attribute(COMPLETE_REVOCATION_REF_OID, new ASN1Object [] {new ASN1(obj_completeRevocationRefs).toASN1Object()});
      m_objLogger.logDebug("Adding certificate values");
      Attribute obj_attributeCertValues = new Attribute(CERT_VALUES_OID, new ASN1Object [] {new ASN1(obj_completeCertificateValues).toASN1Object()});
      m_objLogger.logDebug("Adding revocation values");
      
      // RevocationValues tags CRL values [0] and OCSP values [1], and each tagged part is included
      // only when it has entries. If neither has entries, the SEQUENCE stays empty.
      CON_SPEC obj_contextSpecificCrlValues = new CON_SPEC(0, obj_certificateListIds);
      CON_SPEC obj_contextSpecificOcspValues = new CON_SPEC(1, obj_basicOcspResponses);
      
      SEQUENCE obj_revocationValues = new SEQUENCE();
      if (obj_certificateListIds.countComponents() > 0)
        obj_revocationValues.addComponent(obj_contextSpecificCrlValues);
      if (obj_basicOcspResponses.countComponents() > 0)
        obj_revocationValues.addComponent(obj_contextSpecificOcspValues);
      
      Attribute obj_attributeRevValues = new Attribute(REVOCATION_VALUES_OID, new ASN1Object [] {new ASN1(obj_revocationValues).toASN1Object()});
      
      // The keys here must match the strings addTSARevocationInformation uses to look the
      // attributes up.
      m_objHtRevRefAndValues.put("CompleteCertificateRefs", obj_attributeCertRefs);
      m_objHtRevRefAndValues.put("CompleteRevocationRefs", obj_attributeRevRefs);
      m_objHtRevRefAndValues.put("CertificateValues", obj_attributeCertValues);
      m_objHtRevRefAndValues.put("RevocationValues", obj_attributeRevValues);
    }
  }
  
  /**
   * Builds an OtherCertID: a SHA-1 digest of the certificate's DER encoding followed by its
   * IssuerSerial. SHA-1 is used here whatever m_strDigestAlgo holds, so the plain octet-string
   * hash form applies.
   */
  private SEQUENCE composeCertificateReference(X509Certificate a_cert) throws Exception {
    m_objLogger.logDebug("Composing certificate references");
    IssuerSerial obj_issuerSerial = new IssuerSerial(a_cert);
    
    SEQUENCE obj_certIDs = new SEQUENCE();
    obj_certIDs.addComponent(new OCTET_STRING(MessageDigest.getInstance("SHA1").digest(a_cert.getEncoded())));
    obj_certIDs.addComponent(obj_issuerSerial.toASN1Object());
    
    return obj_certIDs;
  }
  
  /**
   * Builds a CrlOcspRef holding only the [1] OCSP part. That part nests an OcspListID, a list with
   * one OcspResponsesID, and an OcspIdentifier of responder ID and production time, followed by
   * the hash.
   */
  private SEQUENCE composeOCSPReference(byte [] a_byteOCSPResponse) throws Exception {
    m_objLogger.logDebug("Composing OCSP references");
    OCSPResponse obj_ocspResponse = new OCSPResponse(a_byteOCSPResponse);
    
    SEQUENCE obj_ocspIdentifier = new SEQUENCE();
    
    BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse) obj_ocspResponse.getResponse();
    
    obj_ocspIdentifier.addComponent(obj_basicResponse.getResponderID().toASN1Object());
    
    // GeneralizedTime text uses a four-digit year down to whole seconds in UTC with a trailing Z,
    // so any fractional seconds of producedAt are dropped.
    SimpleDateFormat obj_parser = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
    obj_parser.setTimeZone(TimeZone.getTimeZone("UTC"));
    String strGeneralizedTime = obj_parser.format(obj_basicResponse.getProducedAt());
    
    m_objLogger.logDebug("OCSP response produceAt date in Generalised Time format : " + strGeneralizedTime);
    
    obj_ocspIdentifier.addComponent(new GeneralizedTime(strGeneralizedTime));
    
    SEQUENCE obj_ocspResponsesID = new SEQUENCE();
    obj_ocspResponsesID.addComponent(obj_ocspIdentifier);
    
    m_objLogger.logDebug("Hash algorithm for hashing OCSP responses : " + m_strDigestAlgo);
    
    // SHA1 hashes are stored directly; other algorithms use OtherHashAlgAndValue.
    if(m_strDigestAlgo.equalsIgnoreCase("SHA1") || m_strDigestAlgo.equalsIgnoreCase("SHA")) {
      obj_ocspResponsesID.addComponent(new OCTET_STRING(MessageDigest.getInstance(m_strDigestAlgo).digest(obj_basicResponse.getEncoded())));
      
    } else {
      SEQUENCE obj_OtherHashAlgAndValue = new SEQUENCE();
      
      // The AlgorithmID is written next to the hash so that a reader can recompute it with the
      // same algorithm.
      AlgorithmID obj_HashAlgoID = getDigestAlgorithm();

      obj_OtherHashAlgAndValue.addComponent(obj_HashAlgoID.toASN1Object());
      
      OCTET_STRING obj_otherHashValue =  new OCTET_STRING(MessageDigest.getInstance(m_strDigestAlgo).digest(obj_basicResponse.getEncoded()));

      obj_OtherHashAlgAndValue.addComponent(obj_otherHashValue);
      obj_ocspResponsesID.addComponent(obj_OtherHashAlgAndValue);
      
    }
    
    SEQUENCE obj_ocspResponsesIDs = new SEQUENCE();
    obj_ocspResponsesIDs.addComponent(obj_ocspResponsesID);
    
    SEQUENCE obj_ocspListID = new SEQUENCE();
    obj_ocspListID.addComponent(obj_ocspResponsesIDs);
    
    CON_SPEC obj_ocspListContext = new CON_SPEC(1, obj_ocspListID);
    
    SEQUENCE obj_crlOcspRefs = new SEQUENCE();
    obj_crlOcspRefs.addComponent(obj_ocspListContext);
    
    return obj_crlOcspRefs;
  }
  
  /**
   * Wraps one CRL as a CrlOcspRef holding a single entry: the hash, then issuer, thisUpdate and
   * CRL number when present.
   */
  private SEQUENCE composeCRLReference(byte [] a_byteCRL) throws Exception {
    m_objLogger.logDebug("Composing CRL references");
    X509CRL obj_crl = new X509CRL(a_byteCRL);
    
    SEQUENCE obj_crlIdentifier = new SEQUENCE();
    
    obj_crlIdentifier.addComponent(((Name) obj_crl.getIssuerDN()).toASN1Object());
    
    // UTCTime carries a two-digit year, unlike the four-digit GeneralizedTime used for OCSP.
    SimpleDateFormat obj_parser = new SimpleDateFormat("yyMMddHHmmss'Z'");
    obj_parser.setTimeZone(TimeZone.getTimeZone("UTC"));
    String utcDate = obj_parser.format(obj_crl.getThisUpdate());
    
    m_objLogger.logDebug("CRL this Update in UTC format : " + utcDate);
    
    obj_crlIdentifier.addComponent(new UTCTime(utcDate));
    if (obj_crl.getExtension(new ObjectID("2.5.29.20")) != null)
      obj_crlIdentifier.addComponent(obj_crl.getExtension(new ObjectID("2.5.29.20")).toASN1Object());
    
    SEQUENCE obj_crlValidatedID = new SEQUENCE();
    
    m_objLogger.logDebug("Hash algorithm for hashing CRL : " + m_strDigestAlgo);
    // Only the exact name "SHA1", in any case, takes the plain octet-string form here. "SHA" is
    // accepted by the OCSP branch but not by this one.
    if(m_strDigestAlgo.equalsIgnoreCase("SHA1")) {
      obj_crlValidatedID.addComponent(new OCTET_STRING(MessageDigest.getInstance(m_strDigestAlgo).digest(obj_crl.getEncoded())));
    } else {
      SEQUENCE obj_OtherHashAlgAndValue = new SEQUENCE();
      
      AlgorithmID obj_HashAlgoID = getDigestAlgorithm();
      obj_OtherHashAlgAndValue.addComponent(obj_HashAlgoID.toASN1Object());
      
      OCTET_STRING obj_otherHashValue =  new OCTET_STRING(MessageDigest.getInstance(m_strDigestAlgo).digest(obj_crl.getEncoded()));
      obj_OtherHashAlgAndValue.addComponent(obj_otherHashValue);
      obj_crlValidatedID.addComponent(obj_OtherHashAlgAndValue);
    }
    obj_crlValidatedID.addComponent(obj_crlIdentifier);
    
    SEQUENCE obj_crlValidateIds = new SEQUENCE();
    obj_crlValidateIds.addComponent(obj_crlValidatedID);
    
    SEQUENCE obj_crlListId = new SEQUENCE();
    obj_crlListId.addComponent(obj_crlValidateIds);
    
    // Tag [0] marks the CRL part of CrlOcspRef, in the same way tag [1] marks the OCSP part built
    // in composeOCSPReference.
    CON_SPEC obj_crlListContext = new CON_SPEC(0, obj_crlListId);
    
    SEQUENCE obj_crlOcspRefs = new SEQUENCE();
    obj_crlOcspRefs.addComponent(obj_crlListContext);
    
    return obj_crlOcspRefs;
  }
  
  /**
   * Returns the BasicOCSPResponse rather than the whole response, to match the BasicOCSPResponse
   * list that collectRevRefAndValues tags [1].
   */
  private ASN1Object composeOCSPRevocationValue(byte [] a_byteOCSPResponse) throws Exception {
    m_objLogger.logDebug("Composing OCSP revocation values");
    BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse) new OCSPResponse(a_byteOCSPResponse).getResponse();
    
    return obj_basicResponse.toASN1Object();
  }
  
  /**
   * Returns the parsed CRL as its ASN.1 form for the [0] CRL values list.
   */
  private ASN1Object composeCRLRevocationValue(byte [] a_byteCRL) throws Exception {
    m_objLogger.logDebug("Composing CRL revocation values");
    X509CRL obj_crl = new X509CRL(a_byteCRL);
    
    return obj_crl.toASN1Object();
  }
  
  /**
   * Matches the digest name case-insensitively against the seven constants, and any name that does
   * not match gets sha1.
   */
  private AlgorithmID getDigestAlgorithm()
	{
		AlgorithmID algoID = AlgorithmID.sha1;		
		if (m_strDigestAlgo.equalsIgnoreCase(SHA1)) 
		{
			algoID = AlgorithmID.sha1;
		} 
		else if (m_strDigestAlgo.equalsIgnoreCase(SHA224)) 
		{
			algoID = AlgorithmID.sha224;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase(SHA256)) 
		{
			algoID = AlgorithmID.sha256;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase(SHA384)) 
		{
			algoID = AlgorithmID.sha384;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase(SHA512)) 
		{
			algoID = AlgorithmID.sha512;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase(RipeMD128)) 
		{
			algoID = AlgorithmID.ripeMd128;
		}
		else if (m_strDigestAlgo.equalsIgnoreCase(RipeMD160)) 
		{
			algoID = AlgorithmID.ripeMd160;
		}
		else
		{
			algoID = AlgorithmID.sha1;
		}
		
		return algoID;
	}
  /**
	 * Returns the timestamp status.
	 * @return b_timeStampSuccess
	 */
  public boolean getTimeStampStatus() 
  {
	  // Is false before the first timeStamp call and when an exception happens before
	  // timeStampData returns.
	  return b_timeStampSuccess;
  } 
  
  /**
   * Gives callers access to the manager, for example to read its error details after a failed
   * timeStamp.
   */
  public ASC_TimeStampManager getTimeStampManager(){
		return m_objTimeStampManager;
	}
  
 public String getErrorReson()
 {
	 // Returns a single space unless a chain certificate's status check failed during the last
	 // revocation collection.
	 return m_strErrorReason;
 }
}
