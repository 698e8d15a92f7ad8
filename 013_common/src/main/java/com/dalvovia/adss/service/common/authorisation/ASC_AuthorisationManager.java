/*
 * Decides whether a request is authorised under a named authorisation profile by running four
 * checks in a fixed order: profile status, the count of registered signer certificates against the
 * profile minimum, remote verification of each signature, and comparison of the document hashes
 * with the signatures' digest values. process() hands each check to ASC_AuthorisationBO. The first
 * failing check stores its message and returns, so the later checks never run and the pass flag
 * stays false. Callers construct the object, call setLogManager, run process(), then read
 * getStatus() and getErrorMessage().
 */
package com.dalvovia.adss.service.common.authorisation;

import com.dalvovia.adss.common.authorisation.bo.ASC_AuthorisationBO;
import com.dalvovia.adss.database.AuthorisationProfile;
import com.dalvovia.adss.service.common.ac.constants.ASC_Constants;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.signature.ASC_SignatureUtil;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * This class holds methods for authoisation purpose 
 */
public class ASC_AuthorisationManager {
	
	
	/**
	 * One DOM per authoriser signature; each is hashed against, verified remotely and mined for a
	 * signer certificate.
	 */
	private Document[]			m_objDocSignature			= null;
    private String				m_strAuthorisationProfile	= null;
    /**
     * Document bytes to hash; supplied by the first constructor, or rebuilt inside process() from
     * m_objDoc.
     */
    private List<byte[]>		m_listDocument				= null;
    /**
     * Selects the compareHashes branch: true digests each document, false concatenates
     * ASC_Util.encode(bytes, false) of each entry and compares that string directly.
     */
    private boolean				m_boolIsDocument 			= false;
    /**
     * Stays empty while no check has failed; holds the message of the failing check or exception.
     */
    private String 				str_errorMsg 				= "";
    /**
     * Becomes true only after all four checks pass.
     */
    private boolean 			m_bIsAuthorised 			= false;
    /**
     * Set only by the second constructor; when non-null it replaces m_listDocument and forces
     * document mode during process().
     */
    private Document[] 			m_objDoc					= null;
    private String				m_strOriginatorId			= null;
    
    private ASC_LogManager      m_objLogger                 = null;
    
    
    public void setLogManager(ASC_LogManager a_objLogger) {
        m_objLogger = a_objLogger;
    }
	
    
	/**
	 * The caller supplies the bytes and the hash mode; m_objDoc stays null, so the hash check uses
	 * the list exactly as given.
	 */
	public ASC_AuthorisationManager(Document[] a_objDocSignature, String a_strAuthorisationProfile, List<byte[]> a_listDocument, boolean a_boolIsDocument, String a_strOriginatorId) {
		this.m_objDocSignature      		= a_objDocSignature;
		this.m_strAuthorisationProfile  	= a_strAuthorisationProfile;
		this.m_listDocument 				= a_listDocument;
		this.m_boolIsDocument 				= a_boolIsDocument;
		this.m_strOriginatorId 				= a_strOriginatorId;
	}
	
	/**
	 * In this form, process compares the hashes of the documents in a_objDoc as whole documents.
	 */
	public ASC_AuthorisationManager(Document[] a_objDocSignature, String a_strAuthorisationProfile, Document[] a_objDoc, String a_strOriginatorId) {
		// m_listDocument and m_boolIsDocument keep their defaults here; process() derives both
		// from a_objDoc.
		this.m_objDocSignature      		= a_objDocSignature;
		this.m_strAuthorisationProfile  	= a_strAuthorisationProfile;
		this.m_objDoc 						= a_objDoc;
		this.m_strOriginatorId 				= a_strOriginatorId;
	}	
	

	public void process() {
		try{				        
            m_objLogger.logInfo("Authorising the request using authorisation profile");
	        ASC_AuthorisationBO obj_authorisationBO = new ASC_AuthorisationBO(m_objDocSignature, m_strAuthorisationProfile);
            obj_authorisationBO.setLogManager(m_objLogger);

            // Loaded through its own DAO session, which ASC_AuthorisationBO closes before
            // returning.
            AuthorisationProfile obj_authorisationProfile = obj_authorisationBO.getAuthorisationProfile(m_strAuthorisationProfile);
                       
            //Verify if profile is ACTIVE/INACTIVE			
			if (obj_authorisationProfile.getStatus().equals(ASC_Constants.INACTIVE)) {
				str_errorMsg = "Failed to authorise client. Authorisation profile being used is marked as inactive";
			    m_objLogger.logInfo(str_errorMsg);
				return;
			}
			

			//Get authoriser signer certificates from current signatures
			m_objLogger.logDebug("Getting signer certificates from request. No. of certificates found : " + m_objDocSignature.length);			
			
			X509Certificate[] obj_authorisorSingingCerts = new X509Certificate[m_objDocSignature.length]; 
			// Duplicates are dropped, so the length is the number of distinct signer certificates
			// and can be below the signature count.
			obj_authorisorSingingCerts = obj_authorisationBO.getAllUniqueAuthoriserCertsInRequest();

            //Matching each sigining certificate in list to authorised certificates in profile having the provided authorisation profile Id
			m_objLogger.logDebug("Checking whether all signer certifiates registered");
            // Every profile certificate is compared with every request certificate and each equal
            // pair adds one; a profile of 3 certificates and a request holding 2 of them gives 2.
            int i_status = obj_authorisationBO.isAllAuthoriserCertsRegistered(obj_authorisorSingingCerts);
			
            //Checking for minimum required authorisors  
            int i_requiredCerts = obj_authorisationProfile.getMinNumberOfAuthorisersReq(); 
                    
            m_objLogger.logDebug("No. of authorised signer certificate found : " + i_status);
            m_objLogger.logDebug("Minimum required authorised certificates : " + i_requiredCerts);
            // With a minimum of 2 and a count of 1, this check fails and stops the process.
            if (i_status < i_requiredCerts) {
            	str_errorMsg = "Failed to authorise client. Request does not contain minimum required signer certificates";
			    m_objLogger.logInfo(str_errorMsg);
				return;
			}
           
			
			//Verifying all signatures of request using Authorisor Verification Web Service 
            m_objLogger.logDebug("Verifying authorised signatures");
            // Starts one thread per signature, waits for each, and returns false if any thread did
            // not get a successful response.
            boolean b_isSigValid = obj_authorisationBO.sendVerificationRequest(m_strOriginatorId);
            
            if (!b_isSigValid) {
	            str_errorMsg = "Failed to authorise client. One or more signatures not verified";
			    m_objLogger.logInfo(str_errorMsg);
				return;
			}
            

            // Now the last part: Comparing hashes of ALL documents to the digest value of ALL provided signature in Request Authorisation. 
			m_objLogger.logDebug("Comparing hashes");
            // XML documents are serialised with transformDocument and hashed as whole documents.
            if (m_objDoc != null) {
                m_listDocument = new ArrayList<byte[]>();
                for (int i = 0; i < m_objDoc.length; i++)
                    m_listDocument.add(ASC_SignatureUtil.transformDocument(m_objDoc[i], true));
                m_boolIsDocument = true;
            }
            // In document mode the encoded digests of the documents are concatenated in list
            // order, so two documents must match encode(h1)+encode(h2) in each signature's first
            // DigestValue.
            boolean b_isHashesSame = obj_authorisationBO.compareHashes(m_listDocument, m_boolIsDocument);

            if (!b_isHashesSame) {
            	str_errorMsg = "Failed to authorise client. Document hash does not match with the hash in signature";
			    m_objLogger.logInfo(str_errorMsg);
				return;
			}
            
            // Reached only when no earlier check returned.
            m_bIsAuthorised = true;
		    m_objLogger.logInfo("Request authorised");
		    
        } catch(Exception ex) {
            // Any exception from a check ends here, with the exception text appended and
            // m_bIsAuthorised left false.
            str_errorMsg = "Failed to authorise client. Error during authorisation: " + ex;
            if (m_objLogger != null) {
                m_objLogger.logInfo(str_errorMsg);
            }
            ex.printStackTrace();
        }
    }
	
	
	/**
	 * Returns boolean flag to check whether a request is authorised by authoriser
	 */
	public boolean getStatus() {
		return m_bIsAuthorised;
	}
	
	
	/**
	 * Returns error message
	 */
	public String getErrorMessage() {
		return str_errorMsg;
	}

}
