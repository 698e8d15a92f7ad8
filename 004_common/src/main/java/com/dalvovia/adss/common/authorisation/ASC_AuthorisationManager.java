package com.dalvovia.adss.common.authorisation;

import com.dalvovia.adss.common.authorisation.bo.ASC_AuthorisationBO;
import com.dalvovia.adss.database.AuthorisationProfile;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.signature.ASC_SignatureUtil;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Runs the checks in a fixed order: profile status, count of registered signers, signature
 * verification, then hash comparison. The first check that fails sets the error message and ends
 * processing.
 */
public class ASC_AuthorisationManager 
{
	private Document[] m_objDocSignature = null;
	private String m_strAuthorisationProfile = null;
	private List<byte[]> m_listDocument = null;
	private boolean m_boolIsDocument = false;
	private String m_strOriginatorId = null;
	/**
	 * Stays empty when authorisation succeeds and before process() runs.
	 */
	private String str_errorMsg = "";
	/**
	 * Becomes true only after every check in process() passes.
	 */
	private boolean m_bIsAuthorised = false;
	private Document[] m_objDoc = null;
	
	private ASC_LogManager m_objLogger = null;
	
	public static final String ACTIVE 		= "ACTIVE";
	public static final String INACTIVE 	= "INACTIVE";
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		m_objLogger = a_objLogger;
	}
	
	/**
	 * This is the constructor of the class and will
	 * take all required inputs to process the authorisation request
	 * @param a_objDocSignature 		: Document of signature containg signature block
	 * @param a_strAuthorisationProfile : authorisation profile id
	 * @param a_listDocument 			: Document list for which the signature is generated
	 * @param a_boolIsDocument			: Flag to indicate either the listDocument objects is document or hash
	 */
	public ASC_AuthorisationManager(	Document[] a_objDocSignature, 
										String a_strAuthorisationProfile,
										List<byte[]> a_listDocument,
										boolean a_boolIsDocument,
										String a_strOriginatorId)
	{
		m_objDocSignature = a_objDocSignature;
		m_strAuthorisationProfile = a_strAuthorisationProfile;
		m_listDocument = a_listDocument;
		m_boolIsDocument = a_boolIsDocument;
		m_strOriginatorId = a_strOriginatorId;
		
	}
	
	/**
	 * This is the constructor of the class and will
	 * take all required inputs to process the authorisation request
	 * @param a_objDocSignature 		: Document of signature containg signature block
	 * @param a_strAuthorisationProfile : authorisation profile id
	 * @param a_objDoc 					: Document in AuthorisationContent
	 */
	public ASC_AuthorisationManager(	Document[] a_objDocSignature, 
										String a_strAuthorisationProfile,
										Document[] a_objDoc,
										String a_strOriginatorId)
	{
		// process() compares the hashes of these documents as whole documents.
		m_objDocSignature = a_objDocSignature;
		m_strAuthorisationProfile = a_strAuthorisationProfile;
		m_objDoc = a_objDoc;
		m_strOriginatorId = a_strOriginatorId;
		
	}
	
	/**
	 * This method processes the authorisation request based on authorisation profile
	 */
	public void process()
	{		
		try
		{
			m_objLogger.logInfo("Authorising the request using authorisation profile");
			
			//create the object of business object which contains all authorisation methods
			ASC_AuthorisationBO obj_authorisationBO = new ASC_AuthorisationBO(m_objDocSignature, m_strAuthorisationProfile);
			obj_authorisationBO.setLogManager(m_objLogger);
			
			//bring the authorisation profile
			AuthorisationProfile obj_authorisationProfile = obj_authorisationBO.getAuthorisationProfile(m_strAuthorisationProfile);
			
			//if profile is inactive, don't process and return error message
			if(obj_authorisationProfile.getStatus().equals(INACTIVE))
			{
				str_errorMsg = "Failed to authorise client. Authorisation profile being used is marked as inactive";
				m_objLogger.logInfo(str_errorMsg);
				return;
			}
			
			m_objLogger.logDebug("Getting signer certificates from request. No. of certificates found : " + m_objDocSignature.length);
			
			X509Certificate[] obj_authorisorSingingCerts = new X509Certificate[m_objDocSignature.length];
			obj_authorisorSingingCerts = obj_authorisationBO.getAllUniqueAuthoriserCertsInRequest();
						
			m_objLogger.logDebug("Checking whether all signer certifiates registered");
				
			// This is a count of registered signer certificates. For example, a minimum of 2 with
			// only 1 registered is rejected, while 2 of 2 passes.
			int i_status = obj_authorisationBO.isAllAuthoriserCertsRegistered(obj_authorisorSingingCerts);
			int i_requiredCerts = obj_authorisationProfile.getMinNumberOfAuthorisersReq();
			
			m_objLogger.logDebug("No. of authorised signer certificate found : " + i_status);
			m_objLogger.logDebug("Minimum required authorised certificates : " + i_requiredCerts);
			
			if(i_status < i_requiredCerts)
			{
				//treat as unauthorised client
				str_errorMsg = "Failed to authorise client. Request does not contain minimum required signer certificates";
				m_objLogger.logInfo(str_errorMsg);
				return;
			}
			
			m_objLogger.logDebug("Verifying authorised signatures");
				
			//verify signatures
			boolean b_isSigValid = obj_authorisationBO.sendVerificationRequest(m_strOriginatorId);
			
			if(b_isSigValid == false)
			{
				str_errorMsg = "Failed to authorise client. One or more signatures not verified";
				m_objLogger.logInfo(str_errorMsg);
				return;
			}
			
			m_objLogger.logDebug("Comparing hashes");
			if(m_objDoc != null)
			{
				m_listDocument = new ArrayList<byte[]>();
				for(int i=0; i<m_objDoc.length; i++)
					m_listDocument.add(ASC_SignatureUtil.transformDocument(m_objDoc[i], true));
				m_boolIsDocument = true;
			}
			boolean b_isHashesSame = obj_authorisationBO.compareHashes(m_listDocument, m_boolIsDocument);
			
			//compare hashes from signature and hashes generated from processing document
			if(b_isHashesSame == false)
			{
				str_errorMsg = "Failed to authorise client. Document hash does not match with the hash in signature";
				m_objLogger.logInfo(str_errorMsg);
				return;
			}
			
			m_bIsAuthorised = true;
			m_objLogger.logInfo("Request authorised");
		}
		catch(Exception ex)
		{
			// The status stays false and the error message records the cause.
			str_errorMsg = "Failed to authorise client. Error during authorisation: " + ex;
			if(m_objLogger != null)
			{
				m_objLogger.logInfo(str_errorMsg);
			}
			ex.printStackTrace();
		}
	}
	
	/**
	 * This method return true or false value, means authorised and unauthorised flag
	 * @return
	 */
	public boolean getStatus()
	{
		// Meaningful only after process() has run. Before that it is always false.
		return m_bIsAuthorised;
	}
	
	/**
	 * This method return the error message generated during authorisation
	 * @return
	 */
	public String getErrorMessage()
	{
		return str_errorMsg;
	}
}
