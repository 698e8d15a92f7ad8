/*
 * Decides whether an X.509 certificate is trusted, using a static table of trusted authorities
 * read from the database. loadTrustedAuthorities fills that shared table, grouped first by purpose
 * and then by subject DN. Each ASC_TrustManager instance holds one target certificate, and
 * optionally its provided chain, a trust style and an allowed-DN list. buildTrust then either
 * matches the target directly against a purpose table or walks issuer by issuer up to a registered
 * CA or a registered self-signed root, recording the outcome in instance fields that the getters
 * read afterwards. The static load must run before buildTrust, and setLogManager must be called
 * first because buildTrust logs unconditionally.
 */
package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public class ASC_TrustManager
{
	//trust authority purpose
	public static final String CA 			= "CI";
	/**
	 * Purpose values are matched with equalsIgnoreCase against the '&'-separated tokens of each
	 * authority's trust type, and they are also the outer keys of the static table.
	 */
	public static final String OCSP 		= "OCSP";
	public static final String TSA 			= "TSA";
	public static final String CRL 			= "CRL";
	public static final String SSL 			= "TSU";
	
	//trust styles 
	public static final String UPTO_ROOT_CA 		= "UPTO_ROOT_CA";
	/**
	 * With UPTO_ROOT_CA the walk must end at a registered self-signed certificate. With
	 * UPTO_REGISTERED_CA the first registered CA whose key verifies the current certificate is
	 * enough. Styles are compared with equals, so case matters, and any other value runs no walk
	 * at all.
	 */
	public static final String UPTO_REGISTERED_CA 	= "UPTO_REGISTERED_CA";
	
	//trust modes
	public static final String DIRECT		= "Direct";
	/**
	 * DIRECT is set when the target itself is a registered authority certificate; INHERITED is set
	 * when trust comes from a registered issuer reached by a chain walk.
	 */
	public static final String INHERITED	= "Inherited";
	
	/**
	 * Default style, used by the one-argument constructors, which cannot set it.
	 */
	private String m_strTrustStyle = UPTO_ROOT_CA;
	/**
	 * Stays null with the one-argument constructors, so buildTrust skips the purpose branch and
	 * goes straight to the fallback walk over the CA table.
	 */
	private String m_strTrustPurpose = null;
	private String m_strTrustMode = null;
	private String m_strCertificationAuthorityID = null;
	private X509Certificate m_certTargetCertificate = null;
	/**
	 * Element 0 is the target. The whole array, the target included, is searched by subject DN for
	 * issuers that are not registered.
	 */
	private X509Certificate m_certTargetCertificateChain[] = null;
	private X509Certificate m_certTrustedCaCertificate = null;
	/**
	 * Ordered from the target up to the anchor. In DIRECT mode it holds only the target.
	 */
	private X509Certificate [] m_certTrustedCertificateChain = null;
    private byte[] m_byteTrustedCaKeyHash = null;
    private byte[] m_byteTrustedCaNameHash = null;
    private String m_strTrustedCaFriendlyName = null;
	private String m_strSubjectName = null;
	private String m_strIssuerName = null;
  	/**
  	 * Static and shared by every instance. It maps each purpose constant to a Hashtable from
  	 * subject DN, as stored in the database, to a List of TrustedAuthoritiesInfo. It stays null
  	 * until a load reads at least one authority.
  	 */
  	private static Hashtable m_htTrustAuthorities = null;
	private ASC_LogManager m_objLogManager = null;
	/**
	 * When non-null, every purpose table is filtered down to these DNs, with an exact,
	 * case-sensitive key match, before any trust check runs.
	 */
	private String []m_strArrAllowedTaDN = null;
	/**
	 * Filled when a walk fails, or when no tables are loaded. It holds the target plus every
	 * issuer that was verified before the walk stopped.
	 */
	private X509Certificate [] m_certNotTrustedCertificateChain = null;
  	/**
  	 * Set to true when the target's own issuer, found on the first walk iteration, is a registered
  	 * CA that verifies it. It is never reset to false, so it can stay true even when the walk
  	 * later fails.
  	 */
  	private boolean m_bImmediateIssuerIsLocalCA = false;
	/**
	 * Holds the first registered CA that verified any certificate during a walk. Later walks on
	 * the same instance do not overwrite it.
	 */
	private X509Certificate m_certFirstTrustedCaCertificate = null;
  	
  	Hashtable	obj_htAllowedTrustedAuthorties = null;
  	Hashtable	obj_htAllowedTrustedCaAuthortiesOnly = null;
  	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		m_objLogManager = a_objLogger;
	}//method

	/**
	 * Without a chain, any unregistered issuer ends the walk, so the target's issuer, or the
	 * target itself for the direct checks, must be registered.
	 */
	public ASC_TrustManager(X509Certificate a_certTarget)
	{
		m_certTargetCertificate = a_certTarget;
	}//method

	/**
	 * An empty array throws ArrayIndexOutOfBoundsException here, because element 0 is taken as the
	 * target.
	 */
	public ASC_TrustManager(X509Certificate[] a_certTargetChain)
	{
		m_certTargetCertificate = a_certTargetChain[0];
		m_certTargetCertificateChain = a_certTargetChain;
	}//method

	public ASC_TrustManager(X509Certificate [] a_certTargetChain,String a_strTrustStyle){
		m_certTargetCertificate = a_certTargetChain[0];
		m_certTargetCertificateChain = a_certTargetChain;
		m_strTrustStyle = a_strTrustStyle;
		// These constructors fix the purpose to CA, so buildTrust always starts with a chain walk
		// over the CA table, and the fallback repeats that walk if it fails.
		setTrustPurpose(CA);
	}//method
	
	public ASC_TrustManager(X509Certificate [] a_certTargetChain,String a_strTrustStyle,String [] a_strArrAllowedTaDN){
		m_certTargetCertificate = a_certTargetChain[0];
		m_certTargetCertificateChain = a_certTargetChain;
		m_strTrustStyle = a_strTrustStyle;
		m_strArrAllowedTaDN = a_strArrAllowedTaDN;
		setTrustPurpose(CA);
	}//method
	
	/**
	 * Loads all the trusted authorities.
	 * @throws Exception
	 */
	public static void loadTrustedAuthorities() throws Exception
	{
		// Uses a freshly created ASC_LogManager for the load messages.
		loadTrustedAuthorities(new ASC_LogManager());
	}

	/**
	 * Loads all the trusted authorities, logging to the given logger.
	 * @throws Exception
	 */
	public static void loadTrustedAuthorities(ASC_LogManager m_objLogManager) throws Exception
	{
		// One table per purpose, keyed by subject DN. They are built locally and only published at
		// the end, so trust checks keep seeing the previous table while the load runs.
		Hashtable obj_htCA 		= new Hashtable();
		Hashtable obj_htOCSP	= new Hashtable();
		Hashtable obj_htCRL		= new Hashtable();
		Hashtable obj_htTSA 	= new Hashtable();
		Hashtable obj_htSSL 	= new Hashtable();
		
		ASC_CommonDAO obj_CommonDAO= new ASC_CommonDAO("ADSS.Module.COMMON");
		try	{
			
			TrustedAuthoritiesInfo obj_TrustedAuthoritiesInfo=null;
			// Each element is cast to TrustedAuthority, one database row per authority.
			List listTrustedAuthorities = obj_CommonDAO.getAllTrustedAuthorties();
			// An empty or null result leaves m_htTrustAuthorities as it was, so an earlier load
			// stays in effect.
			if (listTrustedAuthorities != null && listTrustedAuthorities.isEmpty() == false)
			{
				for (Object obj_eachAuthority: listTrustedAuthorities)
				{
					TrustedAuthority obj_TrustedAuthority =  (TrustedAuthority)obj_eachAuthority;
					String strSupportedTrustType = obj_TrustedAuthority.getTrustType();
					// For example, a trust type of "CI&OCSP" yields the tokens "CI" and "OCSP",
					// and the same authority is registered in both the CA table and the OCSP
					// table.
					String strArrTrustType[] = strSupportedTrustType.split("&");
					m_objLogManager.logInfo("Loading trusted authority '" + obj_TrustedAuthority.getId() + "' with Subject DN [" + obj_TrustedAuthority.getSubjectName() + "]");
					if (strArrTrustType != null && strArrTrustType.length > 0)
					{
						for (int i = 0 ; i < strArrTrustType.length ; i++)
						{
							// A new info object is created for each token, so one authority listed
							// under two purposes is held as two separate objects.
							obj_TrustedAuthoritiesInfo = new TrustedAuthoritiesInfo();  	
							obj_TrustedAuthoritiesInfo.m_strID = obj_TrustedAuthority.getId();
							obj_TrustedAuthoritiesInfo.m_strSubjectName = obj_TrustedAuthority.getSubjectName();
							obj_TrustedAuthoritiesInfo.m_strIssuerName = obj_TrustedAuthority.getIssuerName();
							
							// Key and name hashes are optional; when the column is null they stay
							// null, and getTrustedCaKeyHash or getTrustedCaNameHash then return
							// null for that authority.
							if(obj_TrustedAuthority.getKeyHash() != null)
							{
								obj_TrustedAuthoritiesInfo.m_bytekeyHash = ASC_Util.decode(obj_TrustedAuthority.getKeyHash());
							}
							if(obj_TrustedAuthority.getNameHash() != null)
							{
								obj_TrustedAuthoritiesInfo.m_byteNameHash = ASC_Util.decode(obj_TrustedAuthority.getNameHash());
							}

							if(obj_TrustedAuthority.getCertificate() != null)
							{
								X509Certificate obj_cert = null;
								try
								{
									// The certificate is decoded twice. The stored copy goes into
									// the info object, and the local copy is used for the validity
									// check and for the log message.
									obj_TrustedAuthoritiesInfo.m_certAuthorityCertificate = ASC_Util.decodeCertificate(obj_TrustedAuthority.getCertificate());
									obj_cert = ASC_Util.decodeCertificate(obj_TrustedAuthority.getCertificate());
									// checkValidity tests the current time against the
									// certificate's notBefore and notAfter dates, and throws if it
									// is outside them.
									obj_cert.checkValidity();
								}
								catch(Exception ex)
								{
									String strCertName = (obj_cert != null) ? obj_cert.getSubjectDN().toString() : obj_TrustedAuthority.getSubjectName();
									m_objLogManager.logException("Certificate ["+strCertName+"] expired or invalid",ex);
									// The break leaves the loop over trust types. An authority
									// whose certificate fails to decode or is out of date
									// therefore fails on its first token, and none of its purposes
									// are registered. Loading continues with the next authority.
									break;
								}
							}

							// Tokens that match no purpose constant fall through every branch and
							// are ignored.
							if (CA.equalsIgnoreCase(strArrTrustType[i]))
							{
								List<TrustedAuthoritiesInfo> lst_trustedAuthCA = null;
								// Several authorities with the same subject DN, for example after
								// a CA key rollover, accumulate in one list in database order. The
								// walks try them in that order.
								if (obj_htCA.containsKey(obj_TrustedAuthority.getSubjectName()) == true)
								{
									lst_trustedAuthCA =  (List<TrustedAuthoritiesInfo>) obj_htCA.get(obj_TrustedAuthority.getSubjectName());
									lst_trustedAuthCA.add(obj_TrustedAuthoritiesInfo);
									
								}
								else
								{
									lst_trustedAuthCA = new ArrayList<TrustedAuthoritiesInfo>();
									lst_trustedAuthCA.add(obj_TrustedAuthoritiesInfo);
									
								}
								obj_htCA.put(obj_TrustedAuthority.getSubjectName(),lst_trustedAuthCA);
								
							}
							else if (OCSP.equalsIgnoreCase(strArrTrustType[i]))
							{
								List<TrustedAuthoritiesInfo> lst_trustedAuthOCSP = null;

								if (obj_htOCSP.containsKey(obj_TrustedAuthority.getSubjectName()) == true)
								{
									lst_trustedAuthOCSP =  (List<TrustedAuthoritiesInfo>) obj_htOCSP.get(obj_TrustedAuthority.getSubjectName());
									lst_trustedAuthOCSP.add(obj_TrustedAuthoritiesInfo);
								}
								else
								{
									lst_trustedAuthOCSP = new ArrayList<TrustedAuthoritiesInfo>();
									lst_trustedAuthOCSP.add(obj_TrustedAuthoritiesInfo);
								}
								obj_htOCSP.put(obj_TrustedAuthority.getSubjectName(),lst_trustedAuthOCSP);
							}
							else if (TSA.equalsIgnoreCase(strArrTrustType[i]))
							{
								List<TrustedAuthoritiesInfo> lst_trustedAuthTSA = null;
								if (obj_htTSA.containsKey(obj_TrustedAuthority.getSubjectName()) == true)
								{
									lst_trustedAuthTSA =  (List<TrustedAuthoritiesInfo>) obj_htTSA.get(obj_TrustedAuthority.getSubjectName());
									lst_trustedAuthTSA.add(obj_TrustedAuthoritiesInfo);
								}	
								else
								{
									lst_trustedAuthTSA = new ArrayList<TrustedAuthoritiesInfo>();
									lst_trustedAuthTSA.add(obj_TrustedAuthoritiesInfo);
								}
								obj_htTSA.put(obj_TrustedAuthority.getSubjectName(),lst_trustedAuthTSA);
							}
							else if (CRL.equalsIgnoreCase(strArrTrustType[i]))
							{
								List<TrustedAuthoritiesInfo> lst_trustedAuthCRL = null;
								if (obj_htCRL.containsKey(obj_TrustedAuthority.getSubjectName()) == true)
								{
									lst_trustedAuthCRL =  (List<TrustedAuthoritiesInfo>) obj_htCRL.get(obj_TrustedAuthority.getSubjectName());
									lst_trustedAuthCRL.add(obj_TrustedAuthoritiesInfo);
								}	
								else
								{
									lst_trustedAuthCRL = new ArrayList<TrustedAuthoritiesInfo>();
									lst_trustedAuthCRL.add(obj_TrustedAuthoritiesInfo);
								}
								obj_htCRL.put(obj_TrustedAuthority.getSubjectName(),lst_trustedAuthCRL);
							}
							else if (SSL.equalsIgnoreCase(strArrTrustType[i]))
							{
								List<TrustedAuthoritiesInfo> lst_trustedAuthSSL = null;
								if (obj_htSSL.containsKey(obj_TrustedAuthority.getSubjectName()) == true)
								{
									lst_trustedAuthSSL =  (List<TrustedAuthoritiesInfo>) obj_htSSL.get(obj_TrustedAuthority.getSubjectName());
									lst_trustedAuthSSL.add(obj_TrustedAuthoritiesInfo);
								}	
								else
								{
									lst_trustedAuthSSL = new ArrayList<TrustedAuthoritiesInfo>();
									lst_trustedAuthSSL.add(obj_TrustedAuthoritiesInfo);
								}
								obj_htSSL.put(obj_TrustedAuthority.getSubjectName(),lst_trustedAuthSSL);
								
							}
						}//for
					}//if 

				}//for
				// The whole table is replaced in one assignment, so readers see either the old
				// table or the complete new one.
				m_htTrustAuthorities = new Hashtable();
				m_htTrustAuthorities.put(CA,obj_htCA);
				m_htTrustAuthorities.put(OCSP,obj_htOCSP);
				m_htTrustAuthorities.put(TSA,obj_htTSA);
				m_htTrustAuthorities.put(CRL,obj_htCRL);
				m_htTrustAuthorities.put(SSL,obj_htSSL);
			}//if 
		}//try 
		catch (Exception ex)	{
			// Database errors reach the caller unchanged. The finally block still closes the
			// session.
			throw ex;
		}//catch
   		finally {
   			obj_CommonDAO.closeSession("ADSS.Module.COMMON");
   		}
	}//method
	
	public X509Certificate getTrustedCaCertificate()
	{
		return m_certTrustedCaCertificate;
	}//method
	
	public X509Certificate [] getTrustedCertificateChain()
	{
		// A two-element chain of equal certificates, or one whose first element is self-signed, is
		// collapsed to one element. For example, [root, root] becomes [root], and so does a chain
		// whose self-signed target was directly trusted.
		if(m_certTrustedCertificateChain != null && m_certTrustedCertificateChain.length == 2)
		{
			if(m_certTrustedCertificateChain[0].equals(m_certTrustedCertificateChain[1]))
			{
				X509Certificate [] obj_ArrX509Cert = new X509Certificate[1];
				obj_ArrX509Cert[0] = m_certTrustedCertificateChain[0];
				return obj_ArrX509Cert;
			}
			
			if(ASC_Util.isCertificateSelfSigned(m_certTrustedCertificateChain[0]))
			{
				X509Certificate [] obj_ArrX509Cert = new X509Certificate[1];
				obj_ArrX509Cert[0] = m_certTrustedCertificateChain[0];
				return obj_ArrX509Cert;
			}
		}
		return m_certTrustedCertificateChain;
	}//method
	
	public String getTrustMode()
	{
		return m_strTrustMode;
	}//method
	
	public byte[] getTrustedCaKeyHash()
	{
		return m_byteTrustedCaKeyHash;
	}//method
	
	public byte[] getTrustedCaNameHash()
	{
		return m_byteTrustedCaNameHash;
	}//method
	
	public void setTrustPurpose (String a_strTrustPurpose)
	{
		m_strTrustPurpose = a_strTrustPurpose;
	}//method 
	
	public String getTrustedCaFriendlyName()
	{
		return m_strTrustedCaFriendlyName;
	}//method

	/**
	 * Applies the same two-element collapse as getTrustedCertificateChain, this time to the chain
	 * recorded by a failed walk.
	 */
	public X509Certificate [] getUnTrustedCertificateChain()
	{
		if(m_certNotTrustedCertificateChain != null && m_certNotTrustedCertificateChain.length == 2)
		{
			if(m_certNotTrustedCertificateChain[0].equals(m_certNotTrustedCertificateChain[1]))
			{
				X509Certificate [] obj_ArrX509Cert = new X509Certificate[1];
				obj_ArrX509Cert[0] = m_certNotTrustedCertificateChain[0];
				return obj_ArrX509Cert;
			}
			
			if(ASC_Util.isCertificateSelfSigned(m_certNotTrustedCertificateChain[0]))
			{
				X509Certificate [] obj_ArrX509Cert = new X509Certificate[1];
				obj_ArrX509Cert[0] = m_certNotTrustedCertificateChain[0];
				return obj_ArrX509Cert;
			}
		}
		return m_certNotTrustedCertificateChain;
	}//method

	public boolean isImmediateIssuerIsLocalCA() {
		return m_bImmediateIssuerIsLocalCA;
	}//method

	public X509Certificate getFirstTrustedCA(){
		return m_certFirstTrustedCaCertificate;
	}//method

	/**
	 * Returns the CA table as stored, without filtering by any allowed DN list. It returns null
	 * before a successful load.
	 */
	public static Hashtable getAllTrustedCaAuthorities()
	{
		Hashtable obj_htAllCA = null;
		if (m_htTrustAuthorities != null && m_htTrustAuthorities.isEmpty() == false)
		{
			obj_htAllCA = (Hashtable) m_htTrustAuthorities.get(CA);
		}
		 return obj_htAllCA;
	}
	/**
	 * Returns the CA table filtered by this instance's allowed DN list, or the full CA table when
	 * there is no list, or null when nothing is loaded.
	 */
	public Hashtable getAllowedTrustedCaAuthoritiesOnly()
	{
		if (m_htTrustAuthorities != null && m_htTrustAuthorities.isEmpty() == false)
		{
			Hashtable obj_htAllCA = (Hashtable) m_htTrustAuthorities.get(CA);
			if (m_strArrAllowedTaDN != null)
			{
				return getAllowedCA(obj_htAllCA);
			}
			else
			{
				return obj_htAllCA;
			}
		}
		return null;
	}
	
	/**
	 * Merges the five purpose tables into a single table keyed by subject DN. putAll runs in the
	 * order SSL, TSA, OCSP, CRL, CA, so for a DN present under several purposes the CA list
	 * replaces the others.
	 */
	public Hashtable getAllowedTrustedAuthorities()
	{
		Hashtable	obj_htAllowedTrustedAuthorties = new Hashtable();

		if (m_htTrustAuthorities != null && m_htTrustAuthorities.isEmpty() == false)
		{
			Hashtable obj_htAllowedSSL = (Hashtable) m_htTrustAuthorities.get(SSL);
			if (m_strArrAllowedTaDN != null)
			{
				obj_htAllowedSSL = getAllowedCA(obj_htAllowedSSL);
			}
			if(obj_htAllowedSSL != null)
			{
				obj_htAllowedTrustedAuthorties.putAll(obj_htAllowedSSL);
			}
			
			Hashtable obj_htAllowedTSA = (Hashtable) m_htTrustAuthorities.get(TSA);
			if (m_strArrAllowedTaDN != null)
			{
				obj_htAllowedTSA = getAllowedCA(obj_htAllowedTSA);
			}
			if(obj_htAllowedTSA != null)
			{
				obj_htAllowedTrustedAuthorties.putAll(obj_htAllowedTSA);
			}
			
			Hashtable obj_htAllowedOCSP = (Hashtable) m_htTrustAuthorities.get(OCSP);
			if (m_strArrAllowedTaDN != null)
			{
				obj_htAllowedOCSP = getAllowedCA(obj_htAllowedOCSP);
			}
			if(obj_htAllowedOCSP != null)
			{
				obj_htAllowedTrustedAuthorties.putAll(obj_htAllowedOCSP);
			}
			
			Hashtable obj_htAllowedCRL = (Hashtable) m_htTrustAuthorities.get(CRL);
			if (m_strArrAllowedTaDN != null)
			{
				obj_htAllowedCRL = getAllowedCA(obj_htAllowedCRL);
			}
			if(obj_htAllowedCRL != null)
			{
				obj_htAllowedTrustedAuthorties.putAll(obj_htAllowedCRL);
			}
			
			Hashtable obj_htAllowedCA = (Hashtable) m_htTrustAuthorities.get(CA);
			if (m_strArrAllowedTaDN != null)
			{
				obj_htAllowedCA = getAllowedCA(obj_htAllowedCA);
			}
			if(obj_htAllowedCA != null)
			{
				obj_htAllowedTrustedAuthorties.putAll(obj_htAllowedCA);
			}
		}
		return obj_htAllowedTrustedAuthorties;
	}
	
	/**
	 * Returns true when trust is found and fills the trust-mode, trusted-CA, hash, friendly-name
	 * and chain fields. On failure it may fill the untrusted chain instead.
	 */
	public boolean buildTrust()
	{
		boolean isCertificateTrusted = false;

		// These trimmed DN strings are used as lookup keys: the subject by the direct check, the
		// issuer logged here.
		m_strSubjectName = m_certTargetCertificate.getSubjectDN().toString().trim();
		m_strIssuerName = m_certTargetCertificate.getIssuerDN().toString().trim();

		m_objLogManager.logInfo("Building trust for certificate ["+m_strSubjectName+"]");
		 
		if (m_strTrustPurpose != null)
		{
			m_objLogManager.logInfo("Building trust for purpose : "+m_strTrustPurpose);
		
			//check if the certificate belonged to a CA registered with the adss server
			if(m_strTrustPurpose.equalsIgnoreCase(OCSP))
			{
				if (m_htTrustAuthorities != null &&  m_htTrustAuthorities.isEmpty() == false)
				{
					Hashtable obj_htAllAllowedOCSP = (Hashtable) m_htTrustAuthorities.get(OCSP);
					if (m_strArrAllowedTaDN != null)
					{
						
						obj_htAllAllowedOCSP = getAllowedCA(obj_htAllAllowedOCSP);
					}
					// The OCSP, CRL, TSA and SSL purposes use only the direct check, so the target
					// certificate must itself be registered under that purpose.
					if(checkCertificateDirectTrustBuild(obj_htAllAllowedOCSP))
					{
						isCertificateTrusted = true;
						m_objLogManager.logInfo("Direct trust built with OCSP responder certificate");
					}
				}
			}
			else if(m_strTrustPurpose.equalsIgnoreCase(CRL))
			{
				if (m_htTrustAuthorities != null &&  m_htTrustAuthorities.isEmpty() == false)
				{
					Hashtable obj_htCRL = (Hashtable) m_htTrustAuthorities.get(CRL);
					if (m_strArrAllowedTaDN != null)
					{
						obj_htCRL = getAllowedCA(obj_htCRL);
					}
					if(checkCertificateDirectTrustBuild(obj_htCRL))
					{
						isCertificateTrusted = true;
						m_objLogManager.logInfo("Direct trust built with CRL issuer certificate");
					}
				}
			}
			else if(m_strTrustPurpose.equalsIgnoreCase(TSA))
			{
				if (m_htTrustAuthorities != null &&  m_htTrustAuthorities.isEmpty() == false)
				{
					Hashtable obj_htTSA = (Hashtable) m_htTrustAuthorities.get(TSA);
					if (m_strArrAllowedTaDN != null)
					{
						obj_htTSA = getAllowedCA(obj_htTSA);
					}
					if(checkCertificateDirectTrustBuild(obj_htTSA))
					{
						isCertificateTrusted = true;
						m_objLogManager.logInfo("Direct trust built with TSA certificate");
					}
				}
			}
			else if(m_strTrustPurpose.equalsIgnoreCase(SSL))
			{
				if (m_htTrustAuthorities != null &&  m_htTrustAuthorities.isEmpty() == false)
				{
					Hashtable obj_htSSL = (Hashtable) m_htTrustAuthorities.get(SSL);
					if (m_strArrAllowedTaDN != null)
					{
						obj_htSSL = getAllowedCA(obj_htSSL);
					}
					if(checkCertificateDirectTrustBuild(obj_htSSL))
					{
						isCertificateTrusted = true;
						m_objLogManager.logInfo("Direct trust built with SSL client authentication CA");
					}
				}
			}
			else if(m_strTrustPurpose.equalsIgnoreCase(CA))
			{
				if (m_htTrustAuthorities != null &&  m_htTrustAuthorities.isEmpty() == false)
				{
					Hashtable obj_htCA = (Hashtable) m_htTrustAuthorities.get(CA);

					// For the CA purpose, the style chooses between stopping at the first
					// registered issuer and requiring a registered root.
					if(m_strTrustStyle.equals(UPTO_REGISTERED_CA))
					{
						if (m_strArrAllowedTaDN != null)
						{
							Hashtable obj_htAllowedCA = getAllowedCA(obj_htCA);
							
							if(checkCertificateTrustUpToRegisteredCA(obj_htAllowedCA))
							{
								isCertificateTrusted = true;
								m_objLogManager.logInfo("Trust built up to a registered CA using selected CAs list");
							}
						}
						else
						{
							if(checkCertificateTrustUpToRegisteredCA(obj_htCA))
							{
								isCertificateTrusted = true;
								m_objLogManager.logInfo("Trust built up to a registered CA");
							}
						}//else
					}//if
					else if(m_strTrustStyle.equals(UPTO_ROOT_CA))
					{
						if (m_strArrAllowedTaDN != null)
						{
							Hashtable obj_htAllowedCA = getAllowedCA(obj_htCA);
							if(checkCertificateTrustUpToRootCA(obj_htAllowedCA))
							{
								isCertificateTrusted = true;
								m_objLogManager.logInfo("Trust built up to registered root CA using selected CAs list");
							}
						}
						else
						{
							if(checkCertificateTrustUpToRootCA(obj_htCA))
							{
								isCertificateTrusted = true;
								m_objLogManager.logInfo("Trust built up to registered root CA using registered CAs");
							}
						}//else
					}//else
				}
				else
				{
					m_objLogManager.logInfo("No trusted authority certificate found");
				}				
			}//if
		}//if
		
		// The fallback runs after any failed purpose check, including a failed CA walk. This means
		// a certificate not registered for, say, OCSP can still be trusted through the CA table.
		if(!isCertificateTrusted)
		{
			m_objLogManager.logInfo("Trust not built using TAs with requested purpose. Trying trust building using registered CAs");
			if (m_htTrustAuthorities != null &&  m_htTrustAuthorities.isEmpty() == false)
			{
				Hashtable obj_htCA = (Hashtable) m_htTrustAuthorities.get(CA);
				
				if(m_strTrustStyle.equals(UPTO_REGISTERED_CA))
				{
					if (m_strArrAllowedTaDN != null)
					{
						Hashtable obj_htAllowedCA = getAllowedCA(obj_htCA);
						
						if(checkCertificateTrustUpToRegisteredCA(obj_htAllowedCA))
						{
							isCertificateTrusted = true;
							m_objLogManager.logInfo("Trust built up to a registered CA using selected CAs list");
						}
					}
					else
					{
						if(checkCertificateTrustUpToRegisteredCA(obj_htCA))
						{
							isCertificateTrusted = true;
							m_objLogManager.logInfo("Trust built up to a registered CA");
						}
					}//else
				}//if
				else if(m_strTrustStyle.equals(UPTO_ROOT_CA))
				{
					if (m_strArrAllowedTaDN != null)
					{
						Hashtable obj_htAllowedCA = getAllowedCA(obj_htCA);
						if(checkCertificateTrustUpToRootCA(obj_htAllowedCA))
						{
							isCertificateTrusted = true;
							m_objLogManager.logInfo("Trust built up to registered root CA using selected CAs list");
						}
					}
					else
					{
						if(checkCertificateTrustUpToRootCA(obj_htCA))
						{
							isCertificateTrusted = true;
							m_objLogManager.logInfo("Trust built up to registered root CA using registered CAs");
						}
					}//else
				}//else
			}
			else
			{
				m_objLogManager.logInfo("No trusted authority certificate found");
				// As with no anchors in the chain walk, the untrusted chain is just the target.
				m_certNotTrustedCertificateChain = new X509Certificate[] { m_certTargetCertificate };
			}
		}//if
		
		
		
		return isCertificateTrusted;
	}//method
	
	/**
	 * Builds a new table holding only the allowed DNs that have a non-empty list. It returns null
	 * when there is no allowed list or no input table, and the callers then treat that as no
	 * trusted authorities.
	 */
	private Hashtable getAllowedCA(Hashtable a_htAllCA)
	{
		Hashtable obj_htAllowedCA = null;
		if (m_strArrAllowedTaDN != null )
		{
			if (a_htAllCA != null)
			{
				obj_htAllowedCA = new Hashtable();
				for (int i = 0; i < m_strArrAllowedTaDN.length ; i++)
				{
					// Hashtable.get needs the allowed DN to equal the stored key exactly, case and
					// spacing included. This is unlike the case-insensitive search used by the
					// trust checks.
					List<TrustedAuthoritiesInfo> lst_TrustedAuthoritiesInfo = (List<TrustedAuthoritiesInfo>)a_htAllCA.get(m_strArrAllowedTaDN[i]);
					
					if (lst_TrustedAuthoritiesInfo != null && lst_TrustedAuthoritiesInfo.size() >0)
					{
						obj_htAllowedCA.put(m_strArrAllowedTaDN[i], lst_TrustedAuthoritiesInfo);
					}
				}
				return obj_htAllowedCA;
			}
		}
		return obj_htAllowedCA;
	}//method
	
	@Deprecated
	private Hashtable getAllowedCA1(Hashtable a_htAllCA)
	{
		Hashtable obj_htAllowedCA = null;
		if (m_strArrAllowedTaDN != null )
		{
			if (a_htAllCA != null)
			{
				obj_htAllowedCA = new Hashtable();
				for (int i = 0; i < m_strArrAllowedTaDN.length ; i++)
				{
					TrustedAuthoritiesInfo obj_TrustedAuthoritiesInfo = (TrustedAuthoritiesInfo)a_htAllCA.get(m_strArrAllowedTaDN[i]);
					if (obj_TrustedAuthoritiesInfo != null)
					{
						obj_htAllowedCA.put(m_strArrAllowedTaDN[i], obj_TrustedAuthoritiesInfo);		
					}
				}
				return obj_htAllowedCA;
			}
		}
		return obj_htAllowedCA;
	}//method
	
	/**
	 * Scans every key and returns the list of the first one equal to the name ignoring case, or
	 * null when none matches. The stored keys are not space-normalised, so they must already be in
	 * the compact form that removeExtraSpaces produces.
	 */
	public List<TrustedAuthoritiesInfo> getTrustedAuthorityWhileIgnoringCase(Hashtable a_htTrustedAuthorities,String a_strSubName){
		

		 List<TrustedAuthoritiesInfo> lst_TrustedAuthoritiesInfo = null;
		 Enumeration obj_taKeys = a_htTrustedAuthorities.keys();
		 while(obj_taKeys.hasMoreElements()){
			 String strTaKey = (String)obj_taKeys.nextElement();
			 if(a_strSubName.equalsIgnoreCase((strTaKey))){
				 lst_TrustedAuthoritiesInfo = (List<TrustedAuthoritiesInfo>)a_htTrustedAuthorities.get(strTaKey);
				 return lst_TrustedAuthoritiesInfo;
			 }
		 }
		 return lst_TrustedAuthoritiesInfo;
	}
	
	/**
	 * Trusts the target only when a registered certificate with the target's own subject DN is
	 * equal to the target and is within its validity dates.
	 */
	private boolean checkCertificateDirectTrustBuild(Hashtable a_htTrustAuthorities)
	{
		boolean isCertificateTrusted = false;
		String str_subNameWithoutSpaces = null;
		
		if (a_htTrustAuthorities != null && a_htTrustAuthorities.isEmpty() == false )
		{
			str_subNameWithoutSpaces = removeExtraSpaces(m_strSubjectName);
			List<TrustedAuthoritiesInfo> lst_TrustedAuthoritiesInfo = getTrustedAuthorityWhileIgnoringCase(a_htTrustAuthorities,str_subNameWithoutSpaces);
			
			
			if(lst_TrustedAuthoritiesInfo != null && lst_TrustedAuthoritiesInfo.size() > 0)
			{
				TrustedAuthoritiesInfo obj_TrustedAuthoritiesInfo = null;
				try
				{
					for (int i=0;i<lst_TrustedAuthoritiesInfo.size();i++){
						obj_TrustedAuthoritiesInfo = lst_TrustedAuthoritiesInfo.get(i);
						// X509Certificate.equals compares the encoded certificates, so a
						// certificate with the same name but a different key or serial number does
						// not match.
						if (m_certTargetCertificate.equals(obj_TrustedAuthoritiesInfo.getAuthorityCertificate()))
						{
							obj_TrustedAuthoritiesInfo.getAuthorityCertificate().checkValidity();
							
							// The loop does not stop at a match, so a later equal entry in the
							// list overwrites these fields.
							m_strTrustMode 				= DIRECT;
							m_certTrustedCaCertificate 	= m_certTargetCertificate;
							m_certTrustedCertificateChain = new X509Certificate[] {m_certTargetCertificate};
							m_byteTrustedCaKeyHash 		= obj_TrustedAuthoritiesInfo.getKeyHash();
							m_byteTrustedCaNameHash 	= obj_TrustedAuthoritiesInfo.getNameHash();
							m_strTrustedCaFriendlyName 	= obj_TrustedAuthoritiesInfo.getID();
							isCertificateTrusted 		= true;
						}//if
					}//for
				}//try
				catch(Exception ex)
				{
					// A validity failure ends the whole scan, because the try block wraps the
					// loop, and the result is reported as untrusted.
					isCertificateTrusted = false;
					m_objLogManager.logException("Certificate ["+obj_TrustedAuthoritiesInfo.getAuthorityCertificate().getSubjectDN().toString()+"] expired or invalid",ex);
				}
			}//if
		}//if
		return isCertificateTrusted;
	}//method

	
	/**
	 * Collapses runs of whitespace to one space, trims, then drops spaces on either side of ","
	 * and "=". Example: "CN = Foo ,  O=Bar" becomes "CN = Foo , O=Bar" and then "CN=Foo,O=Bar".
	 * Spaces inside values, as in "CN=Foo Bar" or after an escaped comma "O=Foo\, Inc.", stay.
	 * A null name throws from StringTokenizer.
	 */
	public String removeExtraSpaces(String a_strName)
	{
		String str_newName="";
		// StringTokenizer's default delimiters are space, tab, newline, carriage return and form
		// feed, so all of them collapse into single spaces.
		StringTokenizer obj_stringTokenizer = new StringTokenizer(a_strName);
		while(obj_stringTokenizer.hasMoreTokens())
		{
			str_newName += obj_stringTokenizer.nextToken();
			str_newName += " ";
		}
		str_newName = str_newName.trim();
		// remove spaces around "," and "="
		str_newName = str_newName.replaceAll("(?<!\\\\), ", ",");
		str_newName = str_newName.replaceAll(" ,", ",");
		str_newName = str_newName.replaceAll(" =", "=");
		str_newName = str_newName.replaceAll("= ", "=");
		

		return str_newName;
	}//method
	
	/**
	 * Walks up from the target. At each step the current issuer DN is looked up first in the
	 * registered table and then in the provided chain. Trust holds only when a registered
	 * certificate whose subject equals its issuer, and which is self-signed, verifies the
	 * certificate below it.
	 */
	private boolean checkCertificateTrustUpToRootCA(Hashtable a_htTrustAuthorities)
	{
		boolean isCertificateTrusted = false;
		X509Certificate obj_newTargetCert = null;
		X509Certificate obj_newCaCert = null;
		ArrayList obj_trustedCertChain = null;
		int count = 0;
		

		if (a_htTrustAuthorities != null && a_htTrustAuthorities.isEmpty() == false)
		{
			//1. build trusted chain array list list containing target certificate chain
			obj_trustedCertChain = new ArrayList();
			obj_trustedCertChain.add(m_certTargetCertificate);
			obj_newTargetCert = m_certTargetCertificate;
			// Issuer names are trimmed and space-normalised before the case-insensitive lookups.
			String str_newTargetCertIssuerName = obj_newTargetCert.getIssuerDN().toString().trim();
			str_newTargetCertIssuerName = removeExtraSpaces(str_newTargetCertIssuerName);
			boolean b_breakOutLoop = false;

			//2. iterate while certificate chain is trusted or all certificates in the certificate chain are processed

			chainLoop:
			while (true)
			{
				// The count is 1 only while the target's own issuer is being resolved. That is
				// what drives m_bImmediateIssuerIsLocalCA.
				count++;
				b_breakOutLoop = false;
				//2.1. get trusted certificate trusted/registered for the issuer name of the target certificate.
				List<TrustedAuthoritiesInfo> lst_TrustedAuthoritiesInfo = getTrustedAuthorityWhileIgnoringCase(a_htTrustAuthorities,str_newTargetCertIssuerName);
				if (lst_TrustedAuthoritiesInfo != null && lst_TrustedAuthoritiesInfo.size() > 0)
				{
					TrustedAuthoritiesInfo obj_TrustedAuthoritiesInfo = null;
					//2.2. if(trusted certificate != null)
					for (int ii=0;ii<lst_TrustedAuthoritiesInfo.size();ii++){
						obj_TrustedAuthoritiesInfo = lst_TrustedAuthoritiesInfo.get(ii);
						try
						{
							// Each candidate must be within its validity dates and its public key
							// must verify the current certificate's signature. Either check throws
							// and sends control to the catch block.
							PublicKey obj_CaPublicKey = obj_TrustedAuthoritiesInfo.getAuthorityCertificate().getPublicKey();
							obj_newCaCert = obj_TrustedAuthoritiesInfo.getAuthorityCertificate();
							obj_TrustedAuthoritiesInfo.getAuthorityCertificate().checkValidity();
							//2.3. verify the current certificate with the trusted issuer's key
							obj_newTargetCert.verify(obj_CaPublicKey);
							
							if(count == 1)
							{
								m_bImmediateIssuerIsLocalCA = true;
							}
							
							if(m_certFirstTrustedCaCertificate == null)
							{
								m_certFirstTrustedCaCertificate = obj_newCaCert;
							}
							//2.4. add the trusted certificate in the trusted certificate chain list
							obj_trustedCertChain.add(obj_newCaCert);

							// A root is required to have a subject equal to its issuer, compared
							// ignoring case, and also to be self-signed by ASC_Util's test.
							if (obj_newCaCert.getSubjectDN().toString().equalsIgnoreCase(obj_newCaCert.getIssuerDN().toString()) && ASC_Util.isCertificateSelfSigned(obj_newCaCert))
							{
								m_certTrustedCertificateChain = new X509Certificate[obj_trustedCertChain.size()] ;
								for (int i=0;i<obj_trustedCertChain.size();i++){
									X509Certificate obj_x509Cert = (X509Certificate) obj_trustedCertChain.get(i);
									m_certTrustedCertificateChain[i] = obj_x509Cert;
								}
								
								
								//2.5. root CA reached: set the trusted chain details and stop
								m_strTrustMode 				= INHERITED;
								m_certTrustedCaCertificate 	= obj_TrustedAuthoritiesInfo.getAuthorityCertificate();
								m_byteTrustedCaKeyHash 		= obj_TrustedAuthoritiesInfo.getKeyHash();
								m_byteTrustedCaNameHash 	= obj_TrustedAuthoritiesInfo.getNameHash();
								m_strTrustedCaFriendlyName 	= obj_TrustedAuthoritiesInfo.getID();
								isCertificateTrusted 		= true;
								// The labelled break ends both loops. The chain array copies every
								// certificate appended so far, for example [target, intermediate,
								// root].
								break chainLoop;
							}//if
							else
							{
								// continue with the issuer of this CA
								obj_newTargetCert = obj_newCaCert;
								// A registered CA that is not a root becomes the next certificate
								// to check. The plain break leaves the candidate loop, and the
								// while loop resolves that CA's own issuer.
								str_newTargetCertIssuerName = removeExtraSpaces(obj_newTargetCert.getIssuerDN().toString().trim());
								break;
							}//else
						}//try
						catch (Exception ex)
						{
							m_objLogManager.logException(ex.getMessage(),ex);
							isCertificateTrusted = false;
							if(ii == lst_TrustedAuthoritiesInfo.size()-1){
								break chainLoop;
							}
						}//catch
					}//for
				}//if
				else
				{
					//2.6. issuer not registered: look it up in the provided certificate chain
					obj_newCaCert = IssuerExistInProvidedCertChainList(removeExtraSpaces(str_newTargetCertIssuerName));
					if(obj_newCaCert != null)
					{
						try
						{
							//check the validity of this ca certificate till now
							obj_newCaCert.checkValidity();
							// A provided certificate used as an issuer must carry a CA basic
							// constraint. An end-entity certificate in the chain throws here and
							// ends the walk untrusted.
							checkIsCaCertificate(obj_newCaCert);
							obj_newTargetCert.verify(obj_newCaCert.getPublicKey());
							obj_trustedCertChain.add(obj_newCaCert);
							if(!ASC_Util.isCertificateSelfSigned(obj_newCaCert))
							{
								obj_newTargetCert = obj_newCaCert;
								str_newTargetCertIssuerName = removeExtraSpaces(obj_newTargetCert.getIssuerDN().toString().trim());
								continue;
							}
							else
							{
								// A provided self-signed certificate that is not registered ends
								// the walk untrusted, because a root counts only when it is in the
								// registered table.
								isCertificateTrusted = false;
								break;
							}
						}//try
						catch(Exception ex)
						{
							m_objLogManager.logException(ex.getMessage(),ex);
							isCertificateTrusted = false;
							break;
						}//catch
					}//if
					else
					{
						isCertificateTrusted = false;
						break;
					}//else
				}//else
			}//while
			if(!isCertificateTrusted)
			{
				// On failure, every certificate appended before the walk stopped is kept: the
				// target and the issuers that verified.
				m_certNotTrustedCertificateChain = getNotTrustedCertificateChain(obj_trustedCertChain);
			}
		}//if
		else
		{
			//no trust anchors provided or registered in adss server
			m_objLogManager.logInfo("Trust anchors are not provided or registered");
			// Without any table, the untrusted chain is only the target.
			obj_trustedCertChain = new ArrayList();
			obj_trustedCertChain.add(m_certTargetCertificate);
			m_certNotTrustedCertificateChain = getNotTrustedCertificateChain(obj_trustedCertChain);
		}
		
		return isCertificateTrusted;
	}//method
	
	/**
	 * Uses the same walk as checkCertificateTrustUpToRootCA, except that the first registered CA
	 * whose key verifies the current certificate and which is in its validity dates ends the walk
	 * trusted, whether or not it is a root.
	 */
	private boolean checkCertificateTrustUpToRegisteredCA(Hashtable a_htTrustAuthorities)
	{
		boolean isCertificateTrusted = false;
		X509Certificate obj_newTargetCert = null;
		X509Certificate obj_newCaCert = null;
		ArrayList obj_trustedCertChain = null;
		int count = 0; 
		
		if (a_htTrustAuthorities != null && a_htTrustAuthorities.isEmpty() == false)
		{
			//1. build trusted chain array list list containing target certificate chain
			obj_trustedCertChain = new ArrayList();
			obj_trustedCertChain.add(m_certTargetCertificate);
			obj_newTargetCert = m_certTargetCertificate;
			String str_newTargetCertIssuerName = obj_newTargetCert.getIssuerDN().toString().trim();
			str_newTargetCertIssuerName = removeExtraSpaces(str_newTargetCertIssuerName);
			
			//2. iterate while certificate chain is trusted or all certificates in the certificate chain are processed
			chainLoop:
			while (true)
			{
				count++;
				//2.1. get trusted certificate trusted/registered for the issuer name of the target certificate.
				List<TrustedAuthoritiesInfo> lst_TrustedAuthoritiesInfo = getTrustedAuthorityWhileIgnoringCase(a_htTrustAuthorities,str_newTargetCertIssuerName);
				if (lst_TrustedAuthoritiesInfo != null && lst_TrustedAuthoritiesInfo.size() > 0)
				{
					TrustedAuthoritiesInfo obj_TrustedAuthoritiesInfo = null;
					//2.2. if(trusted certificate != null)
					for (int ii=0;ii<lst_TrustedAuthoritiesInfo.size();ii++){
						obj_TrustedAuthoritiesInfo = lst_TrustedAuthoritiesInfo.get(ii);
						try
						{
							PublicKey obj_CaPublicKey = obj_TrustedAuthoritiesInfo.getAuthorityCertificate().getPublicKey();
							obj_newCaCert = obj_TrustedAuthoritiesInfo.getAuthorityCertificate();
							// Here the signature is verified before the validity check, the
							// reverse order of the root walk. A failure of either check still
							// moves on to the next candidate.
							obj_newTargetCert.verify(obj_CaPublicKey);
							obj_TrustedAuthoritiesInfo.getAuthorityCertificate().checkValidity();
							if(count == 1)
							{
								m_bImmediateIssuerIsLocalCA = true;
							}
							
							if(m_certFirstTrustedCaCertificate == null)
							{
								m_certFirstTrustedCaCertificate = obj_newCaCert;
							}

							//2.3. add the trusted certificate in the trusted certificate chain list
							obj_trustedCertChain.add(obj_newCaCert);
							
							//2.4. set the trusted certificate chain as certificate has been trusted 
							m_certTrustedCertificateChain = new X509Certificate[obj_trustedCertChain.size()];
							for (int i=0;i<obj_trustedCertChain.size();i++){
								X509Certificate obj_x509Cert = (X509Certificate) obj_trustedCertChain.get(i);
								m_certTrustedCertificateChain[i] = obj_x509Cert;
							}
									//2.5. set trust building status as returned parameter of this function and stop
								m_strTrustMode 				= INHERITED;
								m_certTrustedCaCertificate 	= obj_TrustedAuthoritiesInfo.getAuthorityCertificate();
								m_byteTrustedCaKeyHash 		= obj_TrustedAuthoritiesInfo.getKeyHash();
								m_byteTrustedCaNameHash 	= obj_TrustedAuthoritiesInfo.getNameHash();
								m_strTrustedCaFriendlyName 	= obj_TrustedAuthoritiesInfo.getID();
								isCertificateTrusted 		= true;
								break chainLoop;
						}//try
						catch (Exception ex)
						{
							m_objLogManager.logException(ex.getMessage(),ex);
							isCertificateTrusted = false;
							if(ii == lst_TrustedAuthoritiesInfo.size()-1){
								break chainLoop;
							}
						}//catch
					}//for
				}//if
				else
				{
					//2.6. if trusted certificate == null and issuer is present in certificate chain provided
					//2.6.1 repeat for ( upto trust built of target's next issuer certificate )
					obj_newCaCert = IssuerExistInProvidedCertChainList(removeExtraSpaces(str_newTargetCertIssuerName));
					if(obj_newCaCert != null)
					{
						try
						{
							//check the validity of this CA certificate till now
							obj_newCaCert.checkValidity();
							checkIsCaCertificate(obj_newCaCert);
							obj_newTargetCert.verify(obj_newCaCert.getPublicKey());
							obj_trustedCertChain.add(obj_newCaCert);
							// Provided issuers are followed until one of them is registered. An
							// unregistered self-signed certificate in the chain ends the walk
							// untrusted.
							if(!ASC_Util.isCertificateSelfSigned(obj_newCaCert))
							{
								obj_newTargetCert = obj_newCaCert;
								str_newTargetCertIssuerName = removeExtraSpaces(obj_newTargetCert.getIssuerDN().toString().trim());
								continue;
							}
							else
							{
								//loops of repeat for trust building upto ca certificates provided ends here
								//set trust building status as returned parameter of this function
								isCertificateTrusted = false;
								break;
							}
						}//try
						catch(Exception ex)
						{
							m_objLogManager.logException(ex.getMessage(),ex);
							isCertificateTrusted = false;
							break;
						}//catch
					}//if
					else
					{
						//set trust building status as returned parameter of this function
						isCertificateTrusted = false;
						break;
					}//else
				}//else
			}//while
			if(!isCertificateTrusted)
			{
				// On failure, the partial chain of verified certificates becomes the untrusted
				// chain.
				m_certNotTrustedCertificateChain = getNotTrustedCertificateChain(obj_trustedCertChain);
			}
		}//if
		else
		{
			//no trust anchors provided or registered in adss server
			m_objLogManager.logInfo("Trust anchors are not provided or registered");
			obj_trustedCertChain = new ArrayList();
			obj_trustedCertChain.add(m_certTargetCertificate);
			m_certNotTrustedCertificateChain = getNotTrustedCertificateChain(obj_trustedCertChain);
		}
		
		return isCertificateTrusted;
	}//method
	
	private void checkIsCaCertificate(X509Certificate a_certIssuer) throws CertificateException
	{
		// getBasicConstraints returns -1 for a certificate that is not a CA, and the path-length
		// limit otherwise, so any non-negative value is accepted.
		if (a_certIssuer.getBasicConstraints() < 0)
		{
			throw new CertificateException("Certificate [" + a_certIssuer.getSubjectDN().toString() + "] is not a CA certificate");
		}
	}//method

	/**
	 * Returns the first certificate in the provided chain, the target included, whose subject DN
	 * string equals the given name ignoring case, or null when there is no chain or no match. The
	 * subject string is compared without space normalisation.
	 */
	private X509Certificate IssuerExistInProvidedCertChainList(String a_strIssuerName)
	{
		if(m_certTargetCertificateChain != null && m_certTargetCertificateChain.length > 0)
		{
			for (int i=0;i<m_certTargetCertificateChain.length;i++)
			{
				X509Certificate obj_cert = (X509Certificate)m_certTargetCertificateChain[i];
				if(a_strIssuerName.equalsIgnoreCase(obj_cert.getSubjectDN().toString()))
				{
					return obj_cert;
				}
			}
		}
		return null;
	}//method

	private X509Certificate[] getNotTrustedCertificateChain(ArrayList a_ArrLstNotTrustedCertList)
	{
		// Copies the list into an array in the same order. It returns null for a null or empty
		// list.
		X509Certificate obj_CertChain[] = null;
		if(a_ArrLstNotTrustedCertList != null && a_ArrLstNotTrustedCertList.isEmpty() == false)
		{
			obj_CertChain = new X509Certificate[a_ArrLstNotTrustedCertList.size()]; 
			for (int i=0;i<a_ArrLstNotTrustedCertList.size();i++){
				X509Certificate obj_x509Cert = (X509Certificate) a_ArrLstNotTrustedCertList.get(i);
				obj_CertChain[i] = obj_x509Cert;
			}
		}
		return obj_CertChain;
	}//method
	
	/**
	 * Loads the tables, builds trust for a certificate, and on success reads the trust mode, the
	 * CA, the hashes and the chain through the getters.
	 */
	public static void main(String[] args) throws Exception
	{
		loadTrustedAuthorities();
		ASC_TrustManager obj_trustManager = new ASC_TrustManager(new X509Certificate());
		boolean b_trustStatus = obj_trustManager.buildTrust();
		if (b_trustStatus){
			String strTrustMode = obj_trustManager.getTrustMode();
			X509Certificate obj_TrustedCACert = obj_trustManager.getTrustedCaCertificate();
			byte[] byteTrustedCaKeyHash = obj_trustManager.getTrustedCaKeyHash();
			byte[] byteTrustedCaNameHash = obj_trustManager.getTrustedCaNameHash();
			X509Certificate [] obj_certTrustedCertificateChain = obj_trustManager.getTrustedCertificateChain();
		}
	}//main
}//class
