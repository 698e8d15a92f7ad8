package com.dalvovia.adss.common.authorisation.bo;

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
 * This class is providing all functionality related to authorisation.<br>
 * Main method available in this class is <b>sendVerificationRequest(String a_strOriginatorId)</b><br>
 * This method sends requests to the ADSS verification service to verify authoriser signatures. 
 * @see ASC_AuthoriserVerificationThread
 */
@SuppressWarnings("unused")
public class ASC_AuthorisationBO 
{
	/**
	 * One signed authorisation document per authoriser. Every method iterates this array, so an
	 * empty array yields no certificates, a true verification result and a true hash comparison.
	 */
	private Document m_objDocSignature[];
	private String m_strAuthorisationProfile = null;
	/**
	 * Null until setLogManager is called. The counting, hashing and verification methods log
	 * through it, so it has to be set before they are used.
	 */
	private ASC_LogManager m_objLogger = null;
	
	public void setLogManager(ASC_LogManager a_objLogger){this.m_objLogger = a_objLogger;}
	
	/**
	 * Static, so it is shared by every instance and every verification thread. The verification
	 * threads only ever set it to false.
	 */
	public static boolean m_isAllSignatureVerified = true;
	/**
	 * Class Constructor
	 * @param a_objDocument array of Document object<br>which is needs to be verified exist in authroisation data
	 * @param a_strAuthorisationProfile Authorisation profile id
	 */
	public ASC_AuthorisationBO(Document a_objDocument[], String a_strAuthorisationProfile)
	{
		this.m_objDocSignature = a_objDocument;
		this.m_strAuthorisationProfile = a_strAuthorisationProfile;
	}
	
	/**
	 * This method is used to get all certificates from authoriser object 
	 * @return unique Array of X509Certificates used in authoriser object
	 * @throws Exception
	 */
	public X509Certificate[] getAllUniqueAuthoriserCertsInRequest() throws Exception 
	{
		List obj_lstCerts = new ArrayList();
		
		
		// Only the first certificate returned for each document is taken as that authoriser's
		// certificate.
		for(int i=0; i<m_objDocSignature.length; i++)
		{
			ASC_XMLSigningManager obj_xmlSigningManager = new ASC_XMLSigningManager(this.m_objDocSignature[i]);
			
			boolean b_isExist = false;
			
			// Linear scan over the certificates kept so far, so first-seen order is preserved and
			// equal certificates appear once. Example: documents signed by A, B, A give [A, B].
			Iterator obj_iter = obj_lstCerts.iterator(); 
			while(obj_iter.hasNext()) 
			{
				if(obj_iter.next().equals(obj_xmlSigningManager.getSignerCertificate()[0]))
				{
					b_isExist = true;
				}
			}
			if(!b_isExist)
				obj_lstCerts.add(obj_xmlSigningManager.getSignerCertificate()[0]);
		}
		
		X509Certificate obj_authoriserCerts[] = new X509Certificate[obj_lstCerts.size()];
		Iterator obj_iter = obj_lstCerts.iterator();
		int i=0; 
		while(obj_iter.hasNext()) 
		{
			obj_authoriserCerts[i] =  (X509Certificate)obj_iter.next();
			i++;
		}
		
		return obj_authoriserCerts;
	}
	
	/**
	 * Counts how many of the authoriser certificates in the request are registered in the authorisation profile.
	 * @param a_objAuthoriserCerts array of X509Certificate
	 * @return number of matches between request certificates and registered certificates
	 * @throws Exception
	 */
	public int isAllAuthoriserCertsRegistered(X509Certificate[] a_objAuthoriserCerts) throws Exception
	{
		// Counts matching pairs rather than distinct certificates. Each registered certificate is
		// compared with every request certificate, so a certificate registered twice counts twice.
		// Passing the array from getAllUniqueAuthoriserCertsInRequest keeps request-side
		// duplicates from being counted twice.
		ASC_AuthorisationDAO obj_authorisationDAO = new ASC_AuthorisationDAO();
		try
		{
		AuthorisationProfile obj_authorisationProfile = obj_authorisationDAO.getAuthorisationProfile(m_strAuthorisationProfile);
		Set obj_setCerts = obj_authorisationProfile.getAuthoriserCertificates();
		Iterator obj_iterator = obj_setCerts.iterator();
		AuthoriserCertificate obj_authroriserCerts = null;
		int counter = 0;
        while (obj_iterator.hasNext()) 
        {
        	obj_authroriserCerts = (AuthoriserCertificate) obj_iterator.next();
        	// The stored certificate value is turned into bytes and parsed as an X.509 certificate
        	// before comparison.
        	X509Certificate obj_cert =  new X509Certificate(obj_authroriserCerts.getCertificate().getBytes());
        	
			for(int i=0; i<a_objAuthoriserCerts.length; i++)
			{
				m_objLogger.logDebug("Certificate in request [" + a_objAuthoriserCerts[i].getSubjectDN().getName() + "]");
				m_objLogger.logDebug("Registered certificate [" + obj_cert.getSubjectDN().getName() + "]");
				
				if(a_objAuthoriserCerts[i].equals(obj_cert))
				{
					counter++;
				}
			}
        }
                	
        return counter;
		}
		finally
		{
			obj_authorisationDAO.closeSession();
		}
	}
	
	/**
	 * This method is used to send verification request to adss
	 * @param String a_strOriginatorId
	 * @return boolean : true if all signatures verified successfully false otherwise
	 * @throws Exception
	 */
	public boolean sendVerificationRequest(String a_strOriginatorId) throws Exception
	{
		ThreadGroup obj_threadGroup = new ThreadGroup("MyGroup");		  
		
		// The port comes from the SERVICE_MANAGER_PORT entry of the "system" bundle, and every
		// thread sends to that port on localhost.
		Properties obj_systemProps = ASC_Util.getResourceBundle("system", null);
		String str_Port = obj_systemProps.getProperty("SERVICE_MANAGER_PORT");
		
	    List<ASC_AuthoriserVerificationThread> obj_lstAllRefToAuthoriserVerificationThreads = new ArrayList<ASC_AuthoriserVerificationThread>();
		
		// All threads are started before any is joined, so the verification requests run
		// concurrently, one per document.
		for(int i=0; i<m_objDocSignature.length; i++)
		{
			ASC_AuthoriserVerificationThread obj_authVerificationThread = new ASC_AuthoriserVerificationThread(m_objDocSignature[i], a_strOriginatorId,
			  obj_threadGroup, "T1" + i);
			
			obj_authVerificationThread.setLogManager(m_objLogger);
			obj_authVerificationThread.setPort(str_Port);
			
			obj_lstAllRefToAuthoriserVerificationThreads.add(obj_authVerificationThread);
			
			obj_authVerificationThread.start();
		}
		
		boolean b_isAllVerified = true;
		// Joins in start order and waits for every thread even after a failure. The result is true
		// only if every thread reported success.
		for(int i=0; i<obj_lstAllRefToAuthoriserVerificationThreads.size(); i++)
		{
			obj_lstAllRefToAuthoriserVerificationThreads.get(i).join();	
			if(!obj_lstAllRefToAuthoriserVerificationThreads.get(i).isVerified())
				b_isAllVerified = false;
		}
		
		return b_isAllVerified;
	}
	
	/**
	 * This method is used to compare document key hash or document hash
	 * @param a_listDocument list of byteArray which contains document bytes
	 * @param a_boolIsDocument if true compare document DigestValue accumulated hash to authorisation object DigestValue
	 * if false then compare documentkey hash to authorisation object DigestValue
	 * @return true if hash is similar to authroisation data false otherwise
	 * @throws Exception
	 */
	public boolean compareHashes(List <byte[]> a_listDocument, boolean a_boolIsDocument) throws Exception
	{		
		// Document mode: each signature's DigestValue must equal the concatenation of the encoded
		// digests of all supplied documents, in list order. Example: documents D1, D2 must give
		// encode(h(D1)) + encode(h(D2)).
		if(a_boolIsDocument)
		{
			for(int i=0; i<this.m_objDocSignature.length; i++)
			{
				String str_hash = "";
				String str_tempHash = "";
				
				
				// Only the first DigestMethod and DigestValue elements are read. The DigestMethod
				// Algorithm attribute is mapped to the algorithm name for the IAIK provider.
				Init.init();
				String str_digestMethod = JCEMapper.translateURItoJCEID(((Element) this.m_objDocSignature[i].getElementsByTagName("DigestMethod").item(0)).getAttribute("Algorithm"));
				String str_digestValue = this.m_objDocSignature[i].getElementsByTagName("DigestValue").item(0).getTextContent();
				
				m_objLogger.logDebug("Digest value from authorisation data : " + i + " : " + str_digestValue);
							
				
				for(int j=0; j<a_listDocument.size(); j++)
				{
					// A fresh digest per document, so each document is hashed on its own rather
					// than into one running digest.
					MessageDigest obj_messageDigest = MessageDigest.getInstance(str_digestMethod, "IAIK");
					
					ByteArrayInputStream obj_byteArrayInputStream = null;
					
					try 
					{
						obj_byteArrayInputStream = new ByteArrayInputStream(a_listDocument.get(j)); 
						
						DocumentBuilderFactory obj_docBuilderFactory  = DocumentBuilderFactory.newInstance();
						obj_docBuilderFactory.setNamespaceAware(true);
						// do not resolve external entities or DTDs of the supplied document
						obj_docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						obj_docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						obj_docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						
						// parsing only checks whether the document is XML; non-XML falls back to raw bytes below
						obj_docBuilderFactory.newDocumentBuilder().parse(obj_byteArrayInputStream);
						
						m_objLogger.logDebug("Request contains XML document");
						
						// The Apache XML Security library must be initialised before a
						// Canonicalizer can be obtained.
						Init.init();
						
						// Inclusive canonical XML without comments. The original bytes are
						// canonicalised, not the parsed tree.
						Canonicalizer obj_can = Canonicalizer.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
						java.io.ByteArrayOutputStream obj_c14nOut = new java.io.ByteArrayOutputStream();
						obj_can.canonicalize(a_listDocument.get(j), obj_c14nOut, false);
						byte[] canonicalBytes = obj_c14nOut.toByteArray();
						
						//update the message digest with the canonicalized bytes
						obj_messageDigest.update(canonicalBytes);
						
						str_tempHash = ASC_Util.encode(obj_messageDigest.digest());
					}
					catch(Exception ex)
					{
						// Any failure while parsing or canonicalising, not just non-XML input,
						// falls back to hashing the raw bytes.
						obj_messageDigest.update(a_listDocument.get(j));
						
						str_tempHash = ASC_Util.encode(obj_messageDigest.digest());
					}
					finally
					{
						if(obj_byteArrayInputStream != null)
							obj_byteArrayInputStream.close();
					}
				
					str_hash = str_hash + str_tempHash;
				}
				
				m_objLogger.logDebug("Accumulated hash : " + i + " : " + str_hash);
				
				if(!str_digestValue.equals(str_hash))
					return false;
			}
		}
		else
		{
			// Key mode: the supplied byte arrays are encoded and concatenated without hashing, and
			// that one string must match the DigestValue of every signature.
			String str_hash = "";
			String str_tempHash = "";
			
			for(int i=0; i<a_listDocument.size(); i++)
			{
				str_tempHash = ASC_Util.encode(a_listDocument.get(i), false);
				str_hash = str_hash + str_tempHash;
			}
			
			m_objLogger.logDebug("Accumulated hash : " + str_hash);
			
			for(int i=0; i<this.m_objDocSignature.length; i++)
			{
				String str_digestValue = this.m_objDocSignature[i].getElementsByTagName("DigestValue").item(0).getTextContent();
				
				m_objLogger.logDebug("Digest value from authorisation data : " + i + " : " + str_digestValue);
				
				if(!str_digestValue.equals(str_hash))
					return false;
			}
		}

		return true;
	}
	
	/**
	 * This method is used to get authorisation profile information.
	 * @param a_strAuthorisationProfile authorisation profile id
	 * @return AuthorisationProfile object
	 * @throws Exception
	 */
	public AuthorisationProfile getAuthorisationProfile(String a_strAuthorisationProfile) throws Exception
	{
		ASC_AuthorisationDAO obj_authorisationDAO = new ASC_AuthorisationDAO();
		try
		{
		AuthorisationProfile obj_authorisationProfile = obj_authorisationDAO.getAuthorisationProfile(a_strAuthorisationProfile);
		AuthorisationProfile  obj_authorisationProfileTemp = new AuthorisationProfile();
		obj_authorisationProfileTemp.setStatus(obj_authorisationProfile.getStatus());
		obj_authorisationProfileTemp.setMinNumberOfAuthorisersReq(obj_authorisationProfile.getMinNumberOfAuthorisersReq());
		
		return obj_authorisationProfile;
		}
		finally
		{
			obj_authorisationDAO.closeSession();
		}
	}
}
