package com.dalvovia.adss.service.common.authorisation.bo;

import com.dalvovia.adss.common.authorisation.dao.ASC_AuthorisationDAO;
import com.dalvovia.adss.database.AuthorisationProfile;
import com.dalvovia.adss.database.AuthoriserCertificate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class holds business logic methods for the purpose of  
 * authoisation. It also interacts with DAO and provide methods which are to 
 * be used in authorisation process
 */

public class ASC_AuthorisationBO {
	
	private Document[] 			m_objDocSignature			= null;
    private String				m_strAuthorisationProfile	= null;    
    private ASC_LogManager      m_objLogger                 = null;
    
    public void setLogManager(ASC_LogManager a_objLogger) {
        m_objLogger = a_objLogger;
    }
    
    /**
     * This field is static, so every instance and every thread shares it. sendVerificationRequest
     * resets it at the start, but its returned result comes from each thread's isVerified.
     */
    public static boolean 		m_isAllSignatureVerified	= true;
	
    
	public ASC_AuthorisationBO(Document[] a_objDocument, String a_strAuthorisationProfile) {
		this.m_objDocSignature      		= a_objDocument;
		this.m_strAuthorisationProfile  	= a_strAuthorisationProfile;
	}
	
	
	/**
	 * This method extracts signing certificates from all signatures and returns it in an unique list   
	 */
	public X509Certificate[] getAllUniqueAuthoriserCertsInRequest() throws Exception {
		
		//Lst to remove duplicate certificate
		List obj_lstCerts = new ArrayList();
		
		//Extracting singer certificates from all signatures
		for(int i = 0; i < m_objDocSignature.length; i++) {
			// Only the first certificate returned for each signature is taken. Duplicates are
			// detected with X509Certificate.equals.
			ASC_XMLSigningManager obj_xmlSigningManager = new ASC_XMLSigningManager(m_objDocSignature[i]);
			boolean b_isExist = false;
			
			Iterator obj_iter = obj_lstCerts.iterator();
			while(obj_iter.hasNext()) {
	             if (obj_iter.next().equals(obj_xmlSigningManager.getSignerCertificate()[0])){
	            	 b_isExist = true;
	             }
			}
			
			if (!b_isExist) {
				obj_lstCerts.add(obj_xmlSigningManager.getSignerCertificate()[0]);
			}
	    }
		
		// The certificates keep the order in which they were first seen in the signatures.
		X509Certificate[] obj_authoriserCerts = new X509Certificate[obj_lstCerts.size()];
		Iterator obj_iter = obj_lstCerts.iterator();
		int i = 0;
		
		while(obj_iter.hasNext()){
			obj_authoriserCerts[i] = (X509Certificate)obj_iter.next();
			i++;
		}
		
		return (obj_authoriserCerts);
	}
	
	
	
	/**
	 * This mehtod compares authoriser certificates in the request to 
	 * the authoriser certificates in profile having the provided authorisation profile Id
	 */
	public int isAllAuthoriserCertsRegistered(X509Certificate[] a_objAuthoriserCerts) throws Exception {
		// Returns a count, not a flag: the number of equal pairs between registered certificates
		// and request certificates. Example: the request holds A and B and the profile holds A and
		// C, so the result is 1.
		X509Certificate obj_cert = null;
    	ASC_AuthorisationDAO obj_authorisationDAO = new ASC_AuthorisationDAO();
    	try {
    	
    	//get authorisation profile
    	AuthorisationProfile obj_authorisationProfile = obj_authorisationDAO.getAuthorisationProfile(m_strAuthorisationProfile);
    	

    	Set obj_setCerts = obj_authorisationProfile.getAuthoriserCertificates();
    	
    	Iterator obj_iterator = obj_setCerts.iterator();
		AuthoriserCertificate obj_authroriserCerts = null;
    	
		int counter = 0;
		while(obj_iterator.hasNext()) {
			obj_authroriserCerts = (AuthoriserCertificate) obj_iterator.next();
			// The stored certificate text is turned into bytes with the platform default charset
			// before parsing.
			obj_cert = new X509Certificate(obj_authroriserCerts.getCertificate().getBytes());
			
			for(int i = 0;i < a_objAuthoriserCerts.length; i++) {
				m_objLogger.logDebug("Certificate in request [" + a_objAuthoriserCerts[i].getSubjectDN().getName() + "]");
				m_objLogger.logDebug("Registered certificate ["+obj_cert.getSubjectDN().getName()+"]");
				
				if(a_objAuthoriserCerts[i].equals(obj_cert)) {
					counter ++;
				}
			}
		}
		
		return(counter);
    	} finally {
    		obj_authorisationDAO.closeSession();
    	}
	}
	
    
	/**
	 * This method sends verification request for all signatures to Authorisor Verification Web Service 
	 */
    public boolean sendVerificationRequest(String m_strOriginatorId) throws Exception {
		// Result of a previous request must not carry over into this one
		m_isAllSignatureVerified = true;

		// All threads are started before any is joined, so the requests reach the verification
		// service concurrently.
		ThreadGroup obj_threadGroup = new ThreadGroup("MyGroup");

		Properties obj_systemProps = ASC_Util.getResourceBundle("system", null);
    	// The port comes from the "system" resource bundle. Each thread sends to localhost on this
    	// port.
    	String str_Port = obj_systemProps.getProperty("SERVICE_MANAGER_PORT");
    	
		List<ASC_AuthoriserVerificationThread> obj_lstAllRefToAuthoriserVerificationThreads = new ArrayList<ASC_AuthoriserVerificationThread>();
		for (int i=0;i<m_objDocSignature.length;i++) {
			ASC_AuthoriserVerificationThread obj_authVerificationThread = new ASC_AuthoriserVerificationThread(m_objDocSignature[i], m_strOriginatorId, obj_threadGroup, "T1" + i);
			obj_authVerificationThread.setLogManager(m_objLogger);
			
			obj_authVerificationThread.setPort(str_Port);
			obj_lstAllRefToAuthoriserVerificationThreads.add(obj_authVerificationThread);
			
			obj_authVerificationThread.start();
		}

		// Every thread is joined even after one fails, so the method returns only when all
		// requests have finished. With no signatures, it returns true.
		boolean b_isAllVerified = true;
		for(int i = 0; i < obj_lstAllRefToAuthoriserVerificationThreads.size(); i++) {
			obj_lstAllRefToAuthoriserVerificationThreads.get(i).join();
			if (!obj_lstAllRefToAuthoriserVerificationThreads.get(i).isVerified()) {
				b_isAllVerified = false;
			}
		}

		return b_isAllVerified;
	}

    /**
     * This method compares two hashes. 
     * If document part exist then it calculates hashes of all documents extracted from database.
     * If signed info exist then it only compares signature's digest values
     */
	public boolean compareHashes(List<byte[]> a_listDocument, boolean a_boolIsDocument) throws Exception {
		// Document mode: each entry is hashed here with the algorithm named in each signature.
		if (a_boolIsDocument) {
			for(int i = 0; i < m_objDocSignature.length; i++) {
				String str_hash = "";
				String str_tempHash = "";
				
	            // Only the first DigestMethod and DigestValue in each signature are read. The
	            // DigestMethod Algorithm attribute is mapped to the algorithm name for the IAIK provider.
	            Init.init();
	            String str_digestMethod = JCEMapper.translateURItoJCEID(((Element) m_objDocSignature[i].getElementsByTagName("DigestMethod").item(0)).getAttribute("Algorithm"));
				String str_digestValue = m_objDocSignature[i].getElementsByTagName("DigestValue").item(0).getTextContent();
				
				m_objLogger.logDebug("Digest value from authorisation data : " + i + " : " + str_digestValue);
				// The encoded digests of all documents are joined in list order. The signature's
				// DigestValue must equal the joined string. Example: "aaa=" and "bbb=" must match
				// "aaa=bbb=".
				for(int j = 0;  j < a_listDocument.size(); j ++) {
					// A fresh digest per document keeps earlier data out of each hash.
					MessageDigest obj_messageDigest = MessageDigest.getInstance(str_digestMethod, "IAIK");
					
					// now hash currently processing data in the upload file
					ByteArrayInputStream obj_byteArrayInputStream = null;

					try {			
			            obj_byteArrayInputStream = new ByteArrayInputStream(a_listDocument.get(j));
						DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance() ;
						obj_docBuilderFactory.setNamespaceAware(true);
						// Do not resolve external entities or DTDs of untrusted documents
						obj_docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						obj_docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						obj_docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						obj_docBuilderFactory.setExpandEntityReferences(false);
						// Parsing only tests whether the bytes are XML. The parsed tree is
						// discarded.
						obj_docBuilderFactory.newDocumentBuilder().parse(obj_byteArrayInputStream);
						m_objLogger.logDebug("Request contains XML document");
						
						// Digest Value for XML data is calculated on canonicalized document  
			            Init.init();
			             
			            // This is inclusive canonical XML without comments. It is applied to the
			            // original bytes, not to the parsed tree.
			            Canonicalizer obj_can = Canonicalizer.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
			            byte[] canonicalBytes = null;					
			            java.io.ByteArrayOutputStream obj_c14nOut = new java.io.ByteArrayOutputStream();
			            obj_can.canonicalize(a_listDocument.get(j), obj_c14nOut, false);
			            canonicalBytes = obj_c14nOut.toByteArray();
						obj_messageDigest.update(canonicalBytes);
						str_tempHash = ASC_Util.encode(obj_messageDigest.digest());
						
					} catch(Exception ex) {
						
						// Bytes that fail parsing or canonicalisation are hashed as they are.
						obj_messageDigest.update(a_listDocument.get(j));
						str_tempHash = ASC_Util.encode(obj_messageDigest.digest());
					} finally {
						
						if(obj_byteArrayInputStream != null) {
							obj_byteArrayInputStream.close();
						}
					}
					str_hash = str_hash + str_tempHash;
				}
				
				m_objLogger.logDebug("Accumulated hash : " + i + " : " + str_hash);
				
				// A single mismatching signature ends the check with false.
				if (!str_digestValue.equals(str_hash)) {
					return false;
				}
			}
		} else {
			// In this mode the entries are already digest bytes. They are only encoded and joined,
			// then compared with the first DigestValue of every signature.
			String str_hash = "";
			String str_tempHash = "";
			
			for(int j = 0;  j < a_listDocument.size(); j ++) {
				str_tempHash = ASC_Util.encode(a_listDocument.get(j), false);
				str_hash = str_hash + str_tempHash;
			}
			
			m_objLogger.logDebug("Accumulated hash : " + str_hash);
			
			for(int i = 0; i < m_objDocSignature.length; i++) {
				String str_digestValue = m_objDocSignature[i].getElementsByTagName("DigestValue").item(0).getTextContent();
				
				m_objLogger.logDebug("Digest value from authorisation data : " + i + " : " + str_digestValue);
				if (!str_digestValue.equals(str_hash)) {
					return false;
				}
			}
		}
		
		return true;
	}

	
	/**
	 * This method return the required fields of Authorisation Profile to be used during authorisation process
	 */
	public AuthorisationProfile getAuthorisationProfile(String a_strAuthorisationProfile) throws Exception {
		ASC_AuthorisationDAO obj_authorisationDAO = new ASC_AuthorisationDAO();
		try {
		AuthorisationProfile obj_authorisationProfile = obj_authorisationDAO.getAuthorisationProfile(a_strAuthorisationProfile);

		AuthorisationProfile obj_authorisationProfileTemp = new AuthorisationProfile();
		
		obj_authorisationProfileTemp.setStatus(obj_authorisationProfile.getStatus());
		obj_authorisationProfileTemp.setMinNumberOfAuthorisersReq(obj_authorisationProfile.getMinNumberOfAuthorisersReq());

		// The DAO session is closed before the profile is returned to the caller.
		return obj_authorisationProfile;
		} finally {
			obj_authorisationDAO.closeSession();
		}
	}
}
