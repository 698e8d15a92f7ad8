/*
 * Builds the parts of certificate issuance: it merges a certification profile with per-request
 * overrides into an attribute table, generates a key pair and a PKCS#10 request, has an internal
 * or external CA issue the chain, and can wrap a key and chain into a password-protected PKCS#12.
 * The attribute table from constructProfileAttributeForCertCreation feeds generatePKCS10 and
 * generateCertificate. Its keys are names such as KEY_TYPE, KEY_SIZE, CA_ALIAS, VALIDITY_PERIOD
 * and SUBJECT_DN. generatePKCS10 keeps its key pair in an instance field, which
 * generateCertificate's DRM_AGENT branch and the two-argument generatePFX later read, so those
 * calls must follow generatePKCS10 on the same instance. Whether keys are made in software or on a
 * PKCS#11 device follows the default crypto profile name from ASC_KeyStoreManager. The remaining
 * methods each wrap one database call in its own DAO session, or pick stored items to return to
 * the caller.
 */
package com.dalvovia.adss.service.certification.engine.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.service.certification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.certification.dao.ASC_CertificationDAO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.service.certification.vo.ASC_CertificationProfileAttributeVO;
import com.dalvovia.adss.service.certification.vo.ASC_CertificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ASC_CommonBO {

	
	/**
	 * Shared logger, also passed to ASC_CertificateGeneratorWrapper so issuance messages go to the
	 * same log.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager();
	
	/**
	 * Key pair from the latest generateKeyPair call; null until generatePKCS10 has run on this
	 * instance, and replaced by each later call.
	 */
	private KeyPair m_objKeyPair = null;
	
	/**
	 * Generates a key pair for the request's alias using the table's KEY_TYPE and KEY_SIZE, builds
	 * a subject name from the SUBJECT_DN entry and returns a request signed with the new private
	 * key. It returns null when SUBJECT_DN is absent. Any failure, including a missing or
	 * non-numeric KEY_SIZE, surfaces as an Exception that wraps the cause.
	 */
	public CertificateRequest generatePKCS10(ASC_CertificateRequestVO a_objCertificationRequestVO, Hashtable a_objHtFinalProfileAttribute) throws Exception
	{
		m_objLogger.logInfo("Generating PKCS#10 certifiate request");
		try {
			String strKeyPurpose = (String) a_objHtFinalProfileAttribute.get("KEY_PURPOSE"); 
			String strKeyType = (String) a_objHtFinalProfileAttribute.get("KEY_TYPE");
			String strKeySize = (String) a_objHtFinalProfileAttribute.get("KEY_SIZE");
			// parseInt fails on null or non-numeric text, so a table without KEY_SIZE stops here
			// before any key is generated; "2048" gives 2048.
			int i_keySize = Integer.parseInt(strKeySize);
			
			/*-- 
			 * LOAD DEFAULT PROFILE NAME AND GENERATE KEY IN
			 * DEVICE OR SOFTWARE ACCORDING TO REQUIREMENT
			 */
			generateKeyPair(a_objCertificationRequestVO.getAlias(), strKeyType, i_keySize);
			
			// The key pair already exists when this check runs (on a device it can be read back by
			// the alias), so a null return still leaves that key behind. The cast expects an
			// ASC_SubjectDnVO; the $PKCS10 profile path stores an iaik Name under this key
			// instead.
			ASC_SubjectDnVO obj_SubjectDnVO = (ASC_SubjectDnVO) a_objHtFinalProfileAttribute.get("SUBJECT_DN");
					
			if(obj_SubjectDnVO==null)
			{
				m_objLogger.logInfo("Failed to generate final subject DN");
				return null;
			}

			// RDNs are added in the fixed order C, L, O, OU, CN, ST, E and null fields are
			// skipped, so the encoded name follows this order, not the order in the profile
			// template.
			Name m_objSubject = new Name();
			
			/*
			 * Subject DN includes oids. Oid arrays are taken from iaik jar file's 
			 * file iaik.asn1.ObjectID.java
			 */
			if(obj_SubjectDnVO.getCountry()!=null)
			{
				m_objSubject.addRDN(ObjectID.country, obj_SubjectDnVO.getCountry());
			}
			if(obj_SubjectDnVO.getLocation()!=null)
			{
				m_objSubject.addRDN(ObjectID.locality, obj_SubjectDnVO.getLocation());			
			}
			if(obj_SubjectDnVO.getOrignization()!=null)
			{
				m_objSubject.addRDN(ObjectID.organization, obj_SubjectDnVO.getOrignization());			
			}
			if(obj_SubjectDnVO.getOU()!=null)
			{
				m_objSubject.addRDN(ObjectID.organizationalUnit, obj_SubjectDnVO.getOU());			
			}
			if(obj_SubjectDnVO.getCN()!=null)
			{
				m_objSubject.addRDN(ObjectID.commonName, obj_SubjectDnVO.getCN());			
			}
			if(obj_SubjectDnVO.getState()!=null)
			{
				m_objSubject.addRDN(ObjectID.stateOrProvince, obj_SubjectDnVO.getState());			
			}
			if(obj_SubjectDnVO.getEmail()!=null)
			{
				m_objSubject.addRDN(ObjectID.emailAddress, obj_SubjectDnVO.getEmail());			
			}
			
			// DRM_AGENT keys get an extra serialNumber RDN. The SHA-1 of the encoded public key is
			// 20 bytes, which Base64 turns into 28 characters, so the subject is tied to this
			// exact key.
			if(strKeyPurpose!=null && strKeyPurpose.equals("DRM_AGENT"))
			{
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				byte bytemd[] = md.digest(m_objKeyPair.getPublic().getEncoded());
				m_objSubject.addRDN(ObjectID.serialNumber, new String(Util.Base64Encode( bytemd )));	
			}
						
			m_objLogger.logInfo("Subject DN in PKCS#10 certificate request  ["+m_objSubject.toString()+"]");
											
			// The request carries the public key of m_objKeyPair and is signed with the matching
			// private key, so a receiver can check the signature against the enclosed key.
			CertificateRequest m_objRequest = new CertificateRequest(m_objKeyPair.getPublic(), m_objSubject);
							
			// ASC_Util builds the algorithm ID from the digest name "SHA1" and the private key's
			// algorithm name, so the signature scheme follows the key type.
			m_objRequest.sign(ASC_Util.convertToAlgorithmID("SHA1",m_objKeyPair.getPrivate().getAlgorithm()), m_objKeyPair.getPrivate());
					
			m_objLogger.logDebug("PKCS#10 certificate request generated");
												
			return m_objRequest;		
		}
		catch (Exception ex) {					
			// The cause is kept, so callers still see the underlying key-store or provider error.
			throw new Exception("Failed to generate PKCS#10 certificate request", ex);
		}
		
	}
	
	
	
	/**
	 * Picks where the key is generated from the default crypto profile name. SOFTWARE, in any
	 * case, makes an in-memory pair; any other non-empty name is used as a device profile; null or
	 * empty is an error. The result is stored in m_objKeyPair and not returned.
	 */
	private void generateKeyPair(String a_strAlias, String a_algorithm, int a_bits) throws Exception
	{
		try{
			m_objLogger.logInfo("Generating key pair");
			String str_defaultProfileName = ASC_KeyStoreManager.getDefaultCryptoProfileName();
			m_objLogger.logInfo("Using default crypto profile : "+str_defaultProfileName);
			if(str_defaultProfileName!=null && !str_defaultProfileName.equals(""))
			{
				if(!str_defaultProfileName.equalsIgnoreCase("SOFTWARE"))
				{
					// On the device path generation only reports success. The pair is then rebuilt
					// by reading the public key (with the algorithm) and the private key back by
					// alias.
					boolean generateKeyPairStatus = ASC_KeyStoreManager.generateKeyPair(str_defaultProfileName,a_strAlias,a_algorithm, a_bits);					
					if(generateKeyPairStatus)
					{
						m_objKeyPair = new KeyPair(ASC_KeyStoreManager.getPublicKey(a_strAlias, a_algorithm),ASC_KeyStoreManager.getPrivateKey(a_strAlias));
					}
					else{
						throw new Exception("Failed to generate key pair in PKCS#11 device");
					}
					
				}
				else{
					m_objKeyPair = ASC_KeyStoreManager.generateKeyPair(a_algorithm, a_bits);
				}
			}
			else{
				throw new Exception("No default crypto profile found");
			}
		}
		catch(Exception ex)
		{
			// Every failure, including the two thrown just above, reaches the caller wrapped once
			// more under this message.
			throw new Exception("Failed to generate key pair", ex);
		}
	}
	
	/**
	 * Issues a certificate chain for a PKCS#10 request. When CERTIFICATE_TEMPLATE_ID is set, the
	 * internal CA path is used; it applies the template, VALIDITY_PERIOD, an optional subject
	 * override and an optional serial number. Without a template the request goes to the CA named
	 * by CA_ALIAS, and none of those settings is passed. The chain comes from the generator's
	 * result.
	 */
	public X509Certificate[] generateCertificate(CertificateRequest a_objCertRequest, Hashtable a_objHtFinalProfileAttribute, boolean a_bIsSubjectDNOverridingRequired, String a_strRequiredCertSerialNumber) throws Exception
	{
		
		try{
			
			Name obj_subject = null;			
			X509Certificate[] obj_certChain = null; 
						
			String str_caAlias = (String) a_objHtFinalProfileAttribute.get("CA_ALIAS");
			m_objLogger.logInfo("Generating certificate using CA : "+str_caAlias);
			String str_validityPeriod = (String) a_objHtFinalProfileAttribute.get("VALIDITY_PERIOD"); 
			// VALIDITY_PERIOD is parsed on both paths, so it must be numeric even when the
			// external CA path never uses it.
			int i_validityPeriod = Integer.parseInt(str_validityPeriod);
			String strKeyPurpose = (String) a_objHtFinalProfileAttribute.get("KEY_PURPOSE");
			String strCertificateTemplateID = (String) a_objHtFinalProfileAttribute.get("CERTIFICATE_TEMPLATE_ID");
			m_objLogger.logInfo("Using certificate template : "+strCertificateTemplateID);
			
			// When overriding, SUBJECT_DN holds one of two types. An ASC_SubjectDnVO from
			// constructSubjectDN is converted with getSubjectDN. An iaik Name, from a verified
			// PKCS#10 in the $PKCS10 profile case, is used as it stands.
			if(a_bIsSubjectDNOverridingRequired)
			{				
				if(a_objHtFinalProfileAttribute.get("SUBJECT_DN")!=null)
				{
					if(a_objHtFinalProfileAttribute.get("SUBJECT_DN") instanceof ASC_SubjectDnVO)
					{
						ASC_SubjectDnVO obj_SubjectDnVO = (ASC_SubjectDnVO) a_objHtFinalProfileAttribute.get("SUBJECT_DN");					
						obj_subject = getSubjectDN(obj_SubjectDnVO);					
					}	
					else
					{
						obj_subject = (Name) a_objHtFinalProfileAttribute.get("SUBJECT_DN");
					}				
				}
				
				// This serial RDN is computed from m_objKeyPair, so the branch depends on a prior
				// generatePKCS10 call on this instance and on SUBJECT_DN having produced a name
				// above.
				if(strKeyPurpose!=null && strKeyPurpose.equals("DRM_AGENT"))
				{
					MessageDigest md = MessageDigest.getInstance("SHA-1");
					byte bytemd[] = md.digest(m_objKeyPair.getPublic().getEncoded());
					obj_subject.addRDN(ObjectID.serialNumber, new String(Util.Base64Encode( bytemd )));
				}
			}
			
			ASC_CertificateGeneratorWrapper obj_certGenerator = null;
			if(strCertificateTemplateID!=null)
			{
				/*
				 * This case will entertain when 
				 * certificate needed to issue using internal CA
				 */
				m_objLogger.logInfo("Generating certificate using internal CA : "+str_caAlias);
				obj_certGenerator = new ASC_CertificateGeneratorWrapper(a_objCertRequest.toByteArray(),strCertificateTemplateID , i_validityPeriod, str_caAlias, m_objLogger);
				
				// The subject override and the requested serial number are applied only on this
				// internal CA path.
				if(a_bIsSubjectDNOverridingRequired)
				{
					obj_certGenerator.setOverrideableSubjectDN(obj_subject);
				}
				
				if(a_strRequiredCertSerialNumber!=null)
				{
					obj_certGenerator.setProvidedCertificateSerialNumber(a_strRequiredCertSerialNumber);
				}
			}
			else{
				/*
				 * This case will entertain when 
				 * certificate needed to issue using external CA
				 */
				m_objLogger.logInfo("Generating certificate using external CA : "+str_caAlias);
				// A different constructor is used here: only the encoded request and the CA alias
				// are passed, and the two middle arguments are null.
				obj_certGenerator = new ASC_CertificateGeneratorWrapper(a_objCertRequest.toByteArray(), str_caAlias, null,null, m_objLogger);
			}			
			obj_certChain = obj_certGenerator.generate().getCertificates();
					
			return obj_certChain;
		}
		catch(Exception ex)
		{
			throw new Exception("Failed to generate certificate", ex);
		}
	}
	
	/**
	 * Returns the certificate's encoded form and wraps any encoding failure with a message of its
	 * own.
	 */
	private byte[] getCertificate(X509Certificate a_objX509Certificate) throws Exception 
	{
		try{
			return a_objX509Certificate.getEncoded();
		}
		catch (Exception ex) {
			throw new Exception("Failed to get encoded certificate", ex);
		}
	}
	
	/**
	 * Packs a private key and a certificate chain into a password-encrypted PKCS#12 and returns
	 * its bytes. The first certificate is taken as the key's own. Its subject alias becomes the
	 * friendly name of both the key bag and its certificate bag, and the bytes of that name become
	 * the local key ID that links the two.
	 */
	byte[] constructPFX(PrivateKey a_objPrivateKey, PKCS7CertList a_objP7bCertList, String a_strPassword) throws Exception
	{
		m_objLogger.logInfo("Constructing PKCS#12/PFX");
		byte[] byte_PFX = null;
		X509Certificate[] objArr_certList = a_objP7bCertList.getCertificateList();
		
		// Index 0 is read unconditionally, so the list must hold at least one certificate, the one
		// matching the private key.
		String str_friendlyName = ASC_Util.createSubjectAlias(objArr_certList[0].getSubjectDN().toString());
		// getBytes() uses the platform default charset, so a non-ASCII alias can give different
		// key ID bytes on hosts configured differently.
		byte[] byte_keyId = str_friendlyName.getBytes();
		
		KeyBag obj_KeyBag = new KeyBag(a_objPrivateKey, str_friendlyName, byte_keyId);
		
		CertificateBag[] obj_certBag = new CertificateBag[objArr_certList.length];
				
	    obj_certBag[0] = new CertificateBag(objArr_certList[0]);
	    obj_certBag[0].setFriendlyName(str_friendlyName);
	    obj_certBag[0].setLocalKeyID(byte_keyId);
	    
	    // The other chain certificates get their own friendly names but no local key ID, since
	    // only the first is paired with the key.
	    for(int i=1;i<objArr_certList.length;i++)
	    {
	    	obj_certBag[i] = new CertificateBag(objArr_certList[i]);
		    obj_certBag[i].setFriendlyName(ASC_Util.createSubjectAlias(objArr_certList[i].getSubjectDN().toString()));
	    }
	       
		PKCS12 m_objPKCS12 = new PKCS12(obj_KeyBag, obj_certBag);
	    
	    // The password, which must be non-null for toCharArray, protects the contents. writeTo
	    // then serialises the encrypted structure into the buffer.
	    m_objPKCS12.encrypt(a_strPassword.toCharArray());
	    
	    ByteArrayOutputStream obj_bos = new ByteArrayOutputStream();
	    
	    m_objPKCS12.writeTo(obj_bos);
	    byte_PFX = obj_bos.toByteArray();		
	    return byte_PFX;
	}
	
	/**
	 * Returns true only when a default crypto profile is set and its name is not SOFTWARE in any
	 * case. A missing or empty name gives false instead of an error, unlike generatePFX.
	 */
	public boolean isCryptoSourceIsHardware() throws Exception
	{
		String str_defaultProfileName = ASC_KeyStoreManager.getDefaultCryptoProfileName();
		if(str_defaultProfileName!=null && !str_defaultProfileName.equals(""))
		{
			if(!str_defaultProfileName.equalsIgnoreCase("SOFTWARE"))
			{
				return true;
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	/**
	 * Builds a PKCS#12 from the private key kept by the last generatePKCS10 call. With a device
	 * profile it logs and returns null instead of throwing, so callers must check for null. With
	 * no default profile it throws.
	 */
	public byte[] generatePFX(PKCS7CertList a_objP7bCertList, String a_strPassword) throws Exception
	{
		byte[] byte_PFX = null;
		try{
			/*
			 * Private key associated with it's session already construct in keypair object
			 */
			String str_defaultProfileName = ASC_KeyStoreManager.getDefaultCryptoProfileName();
			if(str_defaultProfileName!=null && !str_defaultProfileName.equals(""))
			{
				if(!str_defaultProfileName.equalsIgnoreCase("SOFTWARE"))
				{
					m_objLogger.logInfo("PKCS#12/PFX generation not supported for PKCS#11 device");
					return null;
				}
				else{
					byte_PFX = constructPFX(m_objKeyPair.getPrivate(), a_objP7bCertList, a_strPassword);					
				}
			}
			else{
				throw new Exception("Default crypto profile not set");
			}						
			return byte_PFX;
		}catch(Exception ex)
		{
			throw ex;			
		}
	}
	
	/**
	 * Runs the same profile check with a caller-supplied key, but here a device profile raises an
	 * exception instead of returning null. The two overloads report the unsupported case
	 * differently.
	 */
	public byte[] generatePFX(PrivateKey a_objPrivateKey, PKCS7CertList a_objP7bCertList, String a_strPassword) throws Exception
	{
		byte[] byte_PFX = null;
		try{
			
			String str_defaultProfileName = ASC_KeyStoreManager.getDefaultCryptoProfileName();
			if(str_defaultProfileName!=null && !str_defaultProfileName.equals(""))
			{
				if(!str_defaultProfileName.equalsIgnoreCase("SOFTWARE"))
				{
					throw new Exception("PKCS#12/PFX generation not supported for PKCS#11 device");
				}
				else{
					byte_PFX = constructPFX(a_objPrivateKey, a_objP7bCertList, a_strPassword);					
				}
			}
			else{
				throw new Exception("Default crypto profile not set");
			}						
			return byte_PFX;
		}catch(Exception ex)
		{
			throw ex;			
		}
	}
	
	/**
	 * Each database wrapper from here to isCrlPublishingAllow follows one pattern. It opens a new
	 * ASC_CertificationDAO, returns its result directly, wraps any failure with a message for its
	 * task, and closes the session in finally, so the session is released on success and failure
	 * alike.
	 */
	public boolean checkCertificateAliasAlreadyExist(String a_strOriginatorID, String a_strCertificateAlias) throws Exception
	{
		ASC_CertificationDAO obj_dao = null;
		try {
			obj_dao = new ASC_CertificationDAO();
			return obj_dao.checkCertificateAliasAlreadyExist(a_strOriginatorID, a_strCertificateAlias);			
		} catch (Exception ex) {
			throw new Exception("Failed to check certificate existence", ex);
		} finally {
			// obj_dao stays null only if the DAO constructor itself failed, and then there is no
			// session to close.
			if (obj_dao != null)
				obj_dao.closeSession();
		}	
	}
	
	/**
	 * Hands the request and the item table to the DAO for storage; the DAO decides what the
	 * returned flag means.
	 */
	public boolean insertCertificateInfo(ASC_CertificateRequestVO a_objCertificateRequestVO, Hashtable a_objHtItem) throws Exception{
		ASC_CertificationDAO obj_dao = null;
		try {
			obj_dao = new ASC_CertificationDAO();
			return obj_dao.insertCertificateInfo(a_objCertificateRequestVO, a_objHtItem);			
		} catch (Exception ex) {
			throw new Exception("Failed to insert certificate", ex);
		} finally {
			if (obj_dao != null)
				obj_dao.closeSession();
		}
	}
	
	public boolean isLocalCaActive(String a_strLocalCaId) throws Exception
	{
		ASC_CertificationDAO obj_dao = null;
		try {
			obj_dao = new ASC_CertificationDAO();
			return obj_dao.isLocalCaActive(a_strLocalCaId);			
		} catch (Exception ex) {
			throw new Exception("Failed to check local CA status", ex);
		} finally {
			if (obj_dao != null)
				obj_dao.closeSession();
		}
	}
	
	/**
	 * Renewal is keyed by the existing certificate alias, passed along with the request and the
	 * item table.
	 */
	public boolean renewUserCertificate(ASC_CertificateRequestVO a_objCertificateRequestVO, Hashtable a_objHtItem, String a_strCertAlias) throws Exception
	{
		ASC_CertificationDAO obj_dao = null;
		try{
			obj_dao = new ASC_CertificationDAO();
			return obj_dao.renewUserCertificate(a_objCertificateRequestVO,a_objHtItem, a_strCertAlias);
		}
		catch(Exception ex)
		{
			throw new Exception("Failed to renew certificate", ex);			
		}
		finally{
			if (obj_dao != null)
				obj_dao.closeSession();
		}
	}
	
	/**
	 * Returns the IssuedCertificate record the DAO finds for this relying party and alias; the
	 * record type is the one getAllAvailableRespondWithItem accepts.
	 */
	public IssuedCertificate checkCertifiateAliasBelongToUser(String a_strRelyingParty, String a_strCertAlias) throws Exception{
		ASC_CertificationDAO obj_dao = null;
		try{
			obj_dao = new ASC_CertificationDAO();
			return obj_dao.checkCertifiateAliasBelongToUser(a_strRelyingParty, a_strCertAlias);
		}
		catch(Exception ex)
		{
			throw new Exception("Failed to check certificate-user relationship", ex);			
		}
		finally{
			if (obj_dao != null)
				obj_dao.closeSession();
		}
	}
	
	/**
	 * Same ownership lookup, keyed by the certificate value instead of its alias.
	 */
	public IssuedCertificate checkCertifiateBelongToUser(String a_strRelyingParty, String a_strCert) throws Exception{
		ASC_CertificationDAO obj_dao = null;
		try{
			obj_dao = new ASC_CertificationDAO();
			return obj_dao.checkCertifiateBelongToUser(a_strRelyingParty, a_strCert);
		}
		catch(Exception ex)
		{
			throw new Exception("Failed to check certificate-user relationship", ex);			
		}
		finally{
			if (obj_dao != null)
				obj_dao.closeSession();
		}
	}
	
	/**
	 * Reads the CRL publishing setting through the DAO's checkCrlPublishingSetting.
	 */
	public boolean isCrlPublishingAllow() throws Exception{
		ASC_CertificationDAO obj_dao = null;
		try{
			obj_dao = new ASC_CertificationDAO();
			return obj_dao.checkCrlPublishingSetting();
		}
		catch(Exception ex)
		{
			throw new Exception("Failed to check CRL publishing allowed to CA", ex);			
		}
		finally{
			if (obj_dao != null)
				obj_dao.closeSession();
		}
	}
	
	/**
	 * Merges the request's profile with the request's overrides into the attribute table used for
	 * issuance. There are three kinds of result: the table itself, null when the profile has no
	 * attribute list, or a small error table with ISSUE and CODE when the $PKCS10 subject cannot
	 * be taken from the request. Callers must tell these apart, for example by looking for CODE.
	 * Expects the profile ID to resolve and each attribute to carry an overridable flag.
	 */
	public Hashtable constructProfileAttributeForCertCreation(ASC_CertificateRequestVO a_objCertificateRequestVO)
	{
		Hashtable obj_htFinalProfileAttribute = new Hashtable();
		
		Hashtable obj_htReqOverrideableProfileAttribute = null;
		// An empty override table counts as no overrides, so each later check only has to test for
		// null.
		if(a_objCertificateRequestVO.getProfileAttributes()!=null && a_objCertificateRequestVO.getProfileAttributes().size()>0)
		{
			obj_htReqOverrideableProfileAttribute = a_objCertificateRequestVO.getProfileAttributes();
		}
		
		String str_profileID = a_objCertificateRequestVO.getProfileId();
		m_objLogger.logDebug("Certificate profile id : "+str_profileID);
		
		ASC_CertificationProfileVO obj_CertificationProfileVO = ASC_BootStrap.getCertificationProfile(str_profileID);
		
		// Attribute IDs are matched case-insensitively but stored under fixed upper-case keys. If
		// the profile lists an ID twice, the later entry replaces the earlier one.
		List obj_lstProfileAttributesVO = obj_CertificationProfileVO.getProfileAttributes();
		if(obj_lstProfileAttributesVO!=null)
		{
			for(int i = 0;i<obj_lstProfileAttributesVO.size();i++)
			{
				ASC_CertificationProfileAttributeVO obj_certificationProfileAttributeVO = (ASC_CertificationProfileAttributeVO) obj_lstProfileAttributesVO.get(i);
				
				String obj_strAttributeID = obj_certificationProfileAttributeVO.getAttributeID();							
				String obj_strAttributeValue = obj_certificationProfileAttributeVO.getAttributeValue();
				String obj_strOverridable = obj_certificationProfileAttributeVO.getOverridable();
								
				// For overridable attributes, CA_ALIAS, KEY_TYPE, KEY_SIZE and VALIDITY_PERIOD
				// take the request's value when present and the profile's otherwise. For example,
				// a profile KEY_SIZE of 2048 and a request KEY_SIZE of 4096 give 4096; a request
				// without KEY_SIZE keeps 2048. KEY_PURPOSE and CERTIFICATE_TEMPLATE_ID always come
				// from the profile.
				if(obj_certificationProfileAttributeVO.getOverridable().equalsIgnoreCase("TRUE"))
				{
					/*
					 * Check there is override request and 
					 * overridden when compatible with profile
					 */
					if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("KEY_PURPOSE"))
					{
						obj_htFinalProfileAttribute.put("KEY_PURPOSE", obj_certificationProfileAttributeVO.getAttributeValue());
					}
					if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("CERTIFICATE_TEMPLATE_ID"))
					{
						obj_htFinalProfileAttribute.put("CERTIFICATE_TEMPLATE_ID", obj_certificationProfileAttributeVO.getAttributeValue());
					}
					if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("CA_ALIAS"))
					{
						if(obj_htReqOverrideableProfileAttribute!=null)
						{
							// Check request override is not null
							String str_reqCaAlias = (String) obj_htReqOverrideableProfileAttribute.get("CA_ALIAS");
							if(str_reqCaAlias!=null)
							{
								obj_htFinalProfileAttribute.put("CA_ALIAS", str_reqCaAlias);
							}
							else{
								obj_htFinalProfileAttribute.put("CA_ALIAS", obj_certificationProfileAttributeVO.getAttributeValue());
							}
						}
						else{
							obj_htFinalProfileAttribute.put("CA_ALIAS", obj_certificationProfileAttributeVO.getAttributeValue());
						}
					}
					else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("KEY_TYPE"))
					{
						if(obj_htReqOverrideableProfileAttribute!=null)
						{
							String str_reqKeyType = (String) obj_htReqOverrideableProfileAttribute.get("KEY_TYPE");
							if(str_reqKeyType!=null)
							{
								// Check request override is not null
								obj_htFinalProfileAttribute.put("KEY_TYPE", str_reqKeyType);
							}
							else{
								obj_htFinalProfileAttribute.put("KEY_TYPE", obj_certificationProfileAttributeVO.getAttributeValue());
							}
						}
						else{
							obj_htFinalProfileAttribute.put("KEY_TYPE", obj_certificationProfileAttributeVO.getAttributeValue());
						}
					}	
					else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("KEY_SIZE"))
					{
						if(obj_htReqOverrideableProfileAttribute!=null)
						{
							String str_reqKeySize = (String) obj_htReqOverrideableProfileAttribute.get("KEY_SIZE");
							if(str_reqKeySize!=null)
							{
								// Check request override is not null
								obj_htFinalProfileAttribute.put("KEY_SIZE", str_reqKeySize);
							}
							else{
								obj_htFinalProfileAttribute.put("KEY_SIZE", obj_certificationProfileAttributeVO.getAttributeValue());
							}
						}
						else{
							obj_htFinalProfileAttribute.put("KEY_SIZE", obj_certificationProfileAttributeVO.getAttributeValue());
						}
					}	
					else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("VALIDITY_PERIOD"))
					{
						if(obj_htReqOverrideableProfileAttribute!=null)
						{
							String str_reqValidityPeriod = (String) obj_htReqOverrideableProfileAttribute.get("VALIDITY_PERIOD");
							if(str_reqValidityPeriod!=null)
							{
								// Check request override is not null
								obj_htFinalProfileAttribute.put("VALIDITY_PERIOD", str_reqValidityPeriod);
							}
							else{
								obj_htFinalProfileAttribute.put("VALIDITY_PERIOD", obj_certificationProfileAttributeVO.getAttributeValue());
							}
						}
						else{
							obj_htFinalProfileAttribute.put("VALIDITY_PERIOD", obj_certificationProfileAttributeVO.getAttributeValue());
						}
					}		
					else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("SUBJECT_DN"))
					{
						String str_profileSubjectDN  = obj_certificationProfileAttributeVO.getAttributeValue();
						// $PKCS10 means the whole subject comes from the request's own PKCS#10,
						// which must be present and must carry a signature that verifies.
						// Otherwise the method returns an error table with code 43048 (no
						// PKCS#10), 43040 (signature did not verify) or 43047 (parsing or
						// verification threw).
						if(str_profileSubjectDN.equalsIgnoreCase("$PKCS10"))
						{
							/*-- 
							 * If subject DN configured as PKCS#10, then
							 * it will try to construct PKCS#10 certification
							 * request if available. If not available, then
							 * error message will be sent.
							 */
							if(a_objCertificateRequestVO.getPkcs10()!=null)
							{
								try {
									CertificateRequest obj_certRequest = new CertificateRequest(a_objCertificateRequestVO.getPkcs10());
									boolean b_isCertReqVerified = obj_certRequest.verify();
									if(b_isCertReqVerified)
									{
										Name obj_finalSubjectDN = obj_certRequest.getSubject();
										// An iaik Name is stored here, not an ASC_SubjectDnVO. The
										// continue skips the put below, which would otherwise
										// replace it.
										obj_htFinalProfileAttribute.put("SUBJECT_DN", obj_finalSubjectDN);
										continue;
									}
									else{
										m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43040"));										
										Hashtable obj_htTemp = new Hashtable();
										obj_htTemp.put("ISSUE", ASC_ErrorMessage.getFormattedMessage("43040"));																		
										obj_htTemp.put("CODE", "43040");	
										return obj_htTemp;
									}
								} catch (Exception ex) {
									m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43047"), ex);
									Hashtable obj_htTemp = new Hashtable();
									obj_htTemp.put("ISSUE", ASC_ErrorMessage.getFormattedMessage("43047"));									
									obj_htTemp.put("CODE", "43047");
									return obj_htTemp;
								}
							}
							else{
								m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43048"));
								Hashtable obj_htTemp = new Hashtable();
								obj_htTemp.put("ISSUE", ASC_ErrorMessage.getFormattedMessage("43048"));
								obj_htTemp.put("CODE", "43048");
								return obj_htTemp;
							}							
						}
						
						// In every other case the profile DN is a template whose $ placeholders
						// are filled first from the request's SUBJECT_DN override and then from
						// the PKCS#10 subject. The request entry is passed as it is and may be
						// null.
						ASC_SubjectDnVO obj_finalSubjectDnVO = null;
						if(obj_htReqOverrideableProfileAttribute!=null)
						{										
							ASC_SubjectDnVO obj_reqSubjectDnVO = (ASC_SubjectDnVO) obj_htReqOverrideableProfileAttribute.get("SUBJECT_DN");
							if(obj_reqSubjectDnVO!=null)
							{
								obj_finalSubjectDnVO = constructSubjectDN(str_profileSubjectDN, obj_reqSubjectDnVO, a_objCertificateRequestVO.getPkcs10());
							}
							else{
								obj_finalSubjectDnVO = constructSubjectDN(str_profileSubjectDN, obj_reqSubjectDnVO, a_objCertificateRequestVO.getPkcs10());
							}
						}
						else{
							obj_finalSubjectDnVO = constructSubjectDN(str_profileSubjectDN, null, a_objCertificateRequestVO.getPkcs10());
						}
						
						obj_htFinalProfileAttribute.put("SUBJECT_DN", obj_finalSubjectDnVO);
					}																	
				}
				else{
					// No override required. So fill it as it comes from profile
					
					if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("KEY_PURPOSE"))
					{
						obj_htFinalProfileAttribute.put("KEY_PURPOSE", obj_certificationProfileAttributeVO.getAttributeValue());
					}
					if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("CERTIFICATE_TEMPLATE_ID"))
					{
						obj_htFinalProfileAttribute.put("CERTIFICATE_TEMPLATE_ID", obj_certificationProfileAttributeVO.getAttributeValue());
					}
					
					if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("CA_ALIAS"))
					{
						obj_htFinalProfileAttribute.put("CA_ALIAS", obj_certificationProfileAttributeVO.getAttributeValue());
					}
					else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("KEY_TYPE"))
					{
						obj_htFinalProfileAttribute.put("KEY_TYPE", obj_certificationProfileAttributeVO.getAttributeValue());
					}	
					else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("KEY_SIZE"))
					{
						obj_htFinalProfileAttribute.put("KEY_SIZE", obj_certificationProfileAttributeVO.getAttributeValue());
					}
					else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("VALIDITY_PERIOD"))
					{
						obj_htFinalProfileAttribute.put("VALIDITY_PERIOD", obj_certificationProfileAttributeVO.getAttributeValue());
					}
					else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("SUBJECT_DN"))
					{
						// Non-overridable subject: no request data or PKCS#10 is passed, so
						// placeholder RDNs stay unset and only literal values survive. For
						// example, "CN=$CN,O=Example" keeps only O=Example.
						String str_profileSubjectDN  = obj_certificationProfileAttributeVO.getAttributeValue();					
						ASC_SubjectDnVO obj_finalSubjectDnVO = null;
						obj_finalSubjectDnVO = constructSubjectDN(str_profileSubjectDN, null, null);						
						obj_htFinalProfileAttribute.put("SUBJECT_DN", obj_finalSubjectDnVO);
					}	
				}			
			}

			return obj_htFinalProfileAttribute;			
		}
		else{
			// Without an attribute list the result is logged and null is returned, which differs
			// from the error tables above.
			m_objLogger.logInfo("Failed to find certification profile attributes : "+str_profileID);
			return null;
		}
	}
	
	/**
	 * Turns a profile DN template into an ASC_SubjectDnVO. The template is split on commas and
	 * each part on "=". The keys CN, OU, O, S, C, L and E are compared case-insensitively, and any
	 * other key is ignored. A value containing $ is a placeholder, filled from the request
	 * override when it has that field and otherwise from the PKCS#10 subject; any other value is
	 * copied literally. Returns null when isValid() rejects the result.
	 */
	private ASC_SubjectDnVO constructSubjectDN(String a_strProfileSubjectDN, ASC_SubjectDnVO a_objReqSubjectDnVO, byte[] a_byteArrPKCS10)
	{
		ASC_SubjectDnVO obj_finalSubjectDnVO = new ASC_SubjectDnVO();
		
		CertificateRequest obj_pkcs10 = null;
		Name obj_pkcs10SubjectDN = null; 
		
		// A PKCS#10 that cannot be parsed is only logged; its placeholders then stay unset instead
		// of failing the call.
		if(a_byteArrPKCS10 != null) 
		{
			try {
				obj_pkcs10 = new CertificateRequest(a_byteArrPKCS10);
				obj_pkcs10SubjectDN = obj_pkcs10.getSubject();
			} catch (Exception ex) {
				m_objLogger.logException("Failed to construct PKCS#10 certificate request", ex);
			}
		}
		
		if(a_strProfileSubjectDN!=null)
		{
			// Splitting is literal and keys are not trimmed, so "CN=a, O=b" gives the key " O",
			// which matches no branch below. Every part must contain "=", or reading index 1
			// fails.
			String[] str_arrProfileSubjectDN = a_strProfileSubjectDN.split(",");
			
			for(int i = 0;i<str_arrProfileSubjectDN.length;i++)
			{
				String SubjectRDN = str_arrProfileSubjectDN[i];
				String[] str_rdnKeyValue = SubjectRDN.split("=");
				String key = str_rdnKeyValue[0];
				String value = str_rdnKeyValue[1];
								
				// Construct CN
				if(key.equalsIgnoreCase("CN"))
				{
					// Trace for "CN=$CN,O=Example,C=US" with a request CN of user1 and a PKCS#10
					// CN of host1: CN becomes user1 because the override wins, and O and C are
					// copied literally. Without the override, CN would be host1. A key repeated in
					// the template keeps its last value.
					if(value.contains("$"))
					{
						/*-- 
						 * If value contains $ sign, then it means
						 * value to retrieve from request override
						 * or PKCS#10 certification request
						 */
						if(a_objReqSubjectDnVO!=null && a_objReqSubjectDnVO.getCN()!=null)
						{
							obj_finalSubjectDnVO.setCN(a_objReqSubjectDnVO.getCN());
						}
						else if(obj_pkcs10SubjectDN!=null && obj_pkcs10SubjectDN.getRDN(ObjectID.commonName)!=null)
						{
							obj_finalSubjectDnVO.setCN(obj_pkcs10SubjectDN.getRDN(ObjectID.commonName));
						}
					}
					else{
						obj_finalSubjectDnVO.setCN(value);
					}
				}
				
				// Construct OU
				if(key.equalsIgnoreCase("OU"))
				{
					if(value.contains("$"))
					{
						if(a_objReqSubjectDnVO!=null && a_objReqSubjectDnVO.getOU()!=null)
						{
							obj_finalSubjectDnVO.setOU(a_objReqSubjectDnVO.getOU());
						}
						else if(obj_pkcs10SubjectDN!=null && obj_pkcs10SubjectDN.getRDN(ObjectID.organizationalUnit)!=null)
						{
							obj_finalSubjectDnVO.setOU(obj_pkcs10SubjectDN.getRDN(ObjectID.organizationalUnit));
						}
					}
					else{
						obj_finalSubjectDnVO.setOU(value);	
					}
				}	
				
				// Construct O
				if(key.equalsIgnoreCase("O"))
				{
					if(value.contains("$"))
					{
						if(a_objReqSubjectDnVO!=null && a_objReqSubjectDnVO.getOrignization()!=null)
						{
							obj_finalSubjectDnVO.setOrignization(a_objReqSubjectDnVO.getOrignization());
						}
						else if(obj_pkcs10SubjectDN!=null && obj_pkcs10SubjectDN.getRDN(ObjectID.organization)!=null)
						{
							obj_finalSubjectDnVO.setOrignization(obj_pkcs10SubjectDN.getRDN(ObjectID.organization));
						}
					}
					else{
						obj_finalSubjectDnVO.setOrignization(value);
					}
				}
				
				// Construct S

				if(key.equalsIgnoreCase("S"))
				{
					// State is matched by the key S, not ST, so a template part written as ST=...
					// matches no branch and is dropped.
					if(value.contains("$"))
					{
						if(a_objReqSubjectDnVO!=null && a_objReqSubjectDnVO.getState()!=null)
						{
							obj_finalSubjectDnVO.setState(a_objReqSubjectDnVO.getState());
						}
						else if(obj_pkcs10SubjectDN!=null && obj_pkcs10SubjectDN.getRDN(ObjectID.stateOrProvince)!=null)
						{
							obj_finalSubjectDnVO.setState(obj_pkcs10SubjectDN.getRDN(ObjectID.stateOrProvince));
						}
					}
					else{
						obj_finalSubjectDnVO.setState(value);
					}
				}
				
				// Construct C
				if(key.equalsIgnoreCase("C"))
				{
					if(value.contains("$"))
					{
						if(a_objReqSubjectDnVO!=null && a_objReqSubjectDnVO.getCountry()!=null)
						{
							obj_finalSubjectDnVO.setCountry(a_objReqSubjectDnVO.getCountry());
						}
						else if(obj_pkcs10SubjectDN!=null && obj_pkcs10SubjectDN.getRDN(ObjectID.country)!=null)
						{
							obj_finalSubjectDnVO.setCountry(obj_pkcs10SubjectDN.getRDN(ObjectID.country));
						}
					}
					else{
						obj_finalSubjectDnVO.setCountry(value);
					}
				}
				
				// Construct L
				if(key.equalsIgnoreCase("L"))
				{
					if(value.contains("$"))
					{
						if(a_objReqSubjectDnVO!=null && a_objReqSubjectDnVO.getLocation()!=null)
						{
							obj_finalSubjectDnVO.setLocation(a_objReqSubjectDnVO.getLocation());
						}
						else if(obj_pkcs10SubjectDN!=null && obj_pkcs10SubjectDN.getRDN(ObjectID.locality)!=null)
						{
							obj_finalSubjectDnVO.setLocation(obj_pkcs10SubjectDN.getRDN(ObjectID.locality));
						}
					}
					else{
						obj_finalSubjectDnVO.setLocation(value);
					}
				}
				
				// Construct E
				if(key.equalsIgnoreCase("E"))
				{
					if(value.contains("$"))
					{
						if(a_objReqSubjectDnVO!=null && a_objReqSubjectDnVO.getEmail()!=null)
						{
							obj_finalSubjectDnVO.setEmail(a_objReqSubjectDnVO.getEmail());
						}
						else if(obj_pkcs10SubjectDN!=null && obj_pkcs10SubjectDN.getRDN(ObjectID.emailAddress)!=null)
						{
							obj_finalSubjectDnVO.setEmail(obj_pkcs10SubjectDN.getRDN(ObjectID.emailAddress));
						}
					}
					else{
						obj_finalSubjectDnVO.setEmail(value);
					}					
				}
			}			
		}
		
		if(obj_finalSubjectDnVO.isValid())
		{
			return obj_finalSubjectDnVO;
		}
		else{
			m_objLogger.logInfo("Invalid subject DN. It contains no RDN value");
			return null;
		}		
	}
	
	/**
	 * Keeps from the full item table only the items the caller asked for, using exact,
	 * case-sensitive names. Returns null when no names were requested and an empty table when none
	 * of the requested items exist. Unknown names are ignored, and a repeated name just puts the
	 * same value again.
	 */
	public Hashtable getRequestedRespondWithItem(Hashtable a_objHtAllItem, String[] a_strArrRequestRespondWithItem)
	{
		Hashtable obj_htRespondWithItem = null;
		if(a_strArrRequestRespondWithItem!=null && a_strArrRequestRespondWithItem.length>0)
		{
			obj_htRespondWithItem = new Hashtable();
			
			for(int i = 0;i<a_strArrRequestRespondWithItem.length;i++)
			{
				if(a_strArrRequestRespondWithItem[i].equals("CERTIFICATE"))
				{
					if(a_objHtAllItem!=null && a_objHtAllItem.get("CERTIFICATE")!=null)
					{
						byte[] obj_byteArrCert = (byte[]) a_objHtAllItem.get("CERTIFICATE");
						obj_htRespondWithItem.put("CERTIFICATE", obj_byteArrCert);
					}
				}
				if(a_strArrRequestRespondWithItem[i].equals("EXPIRY_DATE"))
				{
					if(a_objHtAllItem!=null && a_objHtAllItem.get("EXPIRY_DATE")!=null)
					{
						Calendar obj_cal = (Calendar) a_objHtAllItem.get("EXPIRY_DATE");
						obj_htRespondWithItem.put("EXPIRY_DATE", obj_cal);						
					}
				}
				if(a_strArrRequestRespondWithItem[i].equals("PASSWORD"))
				{
					if(a_objHtAllItem!=null && a_objHtAllItem.get("PASSWORD")!=null)
					{
						String str_password = (String) a_objHtAllItem.get("PASSWORD");
						obj_htRespondWithItem.put("PASSWORD", str_password);
					}
				}
				if(a_strArrRequestRespondWithItem[i].equals("PKCS_12"))
				{
					if(a_objHtAllItem!=null && a_objHtAllItem.get("PKCS_12")!=null)
					{
						byte[] obj_byteArrPKCS12 = (byte[]) a_objHtAllItem.get("PKCS_12");
						obj_htRespondWithItem.put("PKCS_12", obj_byteArrPKCS12);
					}
				}
				if(a_strArrRequestRespondWithItem[i].equals("PKCS_7"))
				{
					if(a_objHtAllItem!=null && a_objHtAllItem.get("PKCS_7")!=null)
					{
						byte[] obj_byteArrPKCS7 = (byte[]) a_objHtAllItem.get("PKCS_7");
						obj_htRespondWithItem.put("PKCS_7", obj_byteArrPKCS7);
					}
				}
			}			
		}
		return obj_htRespondWithItem;
	}
	
	/**
	 * Collects every stored item for an issued certificate: the decoded certificate, PKCS#12 and
	 * PKCS#7 chain bytes, the expiry as a Calendar, and the password held by ASC_SecurityManager.
	 * Items whose source is null are left out. A failure is logged and the partly filled table is
	 * returned, so a missing key can mean either absence or an error part way through.
	 */
	public Hashtable getAllAvailableRespondWithItem(IssuedCertificate a_objIssuedCertificate)
	{				
		Hashtable obj_htItem = new Hashtable();		
		try{
			
			if(a_objIssuedCertificate.getCertificate()!=null)
			{				
				byte[] obj_byteArrCert = ASC_Util.decode(a_objIssuedCertificate.getCertificate());				
				obj_htItem.put("CERTIFICATE", obj_byteArrCert);
			}			
			if(a_objIssuedCertificate.getValidTo()!=null)
			{
				Date obj_dtValidTo = a_objIssuedCertificate.getValidTo();
				// Only the instant is copied from validTo; the Calendar carries the default time
				// zone and locale.
				Calendar obj_cal = Calendar.getInstance();
				obj_cal.setTimeInMillis(obj_dtValidTo.getTime());
				obj_htItem.put("EXPIRY_DATE", obj_cal);
			}
		
			// The password is looked up under a key built from the record ID; ID 42 gives
			// "ISSUED_CERTIFICATE_ALIAS#42".
			String str_password = ASC_SecurityManager.getSecureInfo("ISSUED_CERTIFICATE_ALIAS#"+a_objIssuedCertificate.getId());
			if(str_password!=null)
			{
				obj_htItem.put("PASSWORD", str_password);
			}
			
			if(a_objIssuedCertificate.getPkcs12()!=null)
			{				
				byte[] obj_byteArrPKCS12 = ASC_Util.decode(a_objIssuedCertificate.getPkcs12());
				obj_htItem.put("PKCS_12", obj_byteArrPKCS12);
			}
			
			if(a_objIssuedCertificate.getCertificateChain()!=null)
			{				
				byte[] obj_byteArrPKCS7 = ASC_Util.decode(a_objIssuedCertificate.getCertificateChain());
				obj_htItem.put("PKCS_7", obj_byteArrPKCS7);
			}		
			
		}
		catch(Exception ex)
		{
			m_objLogger.logException("Failed to load available RrespondWith items", ex);
		}		
		return obj_htItem;
	}
	
	/**
	 * Converts an ASC_SubjectDnVO into an iaik Name in the same fixed order as generatePKCS10 (C,
	 * L, O, OU, CN, ST, E), with serialNumber added last and null fields skipped. An all-null
	 * value object gives an empty Name. Unlike generatePKCS10, this uses the value object's own
	 * serial number instead of hashing a key.
	 */
	public Name getSubjectDN(ASC_SubjectDnVO a_objSubjectDnVO)
	{
		Name m_objSubject = new Name();
				
		/*
		 * Subject DN includes oids. Oid arrays are taken from iaik jar file's 
		 * file iaik.asn1.ObjectID.java
		 */
		if(a_objSubjectDnVO.getCountry()!=null)
		{
			m_objSubject.addRDN(ObjectID.country, a_objSubjectDnVO.getCountry());
		}
		if(a_objSubjectDnVO.getLocation()!=null)
		{
			m_objSubject.addRDN(ObjectID.locality, a_objSubjectDnVO.getLocation());			
		}
		if(a_objSubjectDnVO.getOrignization()!=null)
		{
			m_objSubject.addRDN(ObjectID.organization, a_objSubjectDnVO.getOrignization());			
		}
		if(a_objSubjectDnVO.getOU()!=null)
		{
			m_objSubject.addRDN(ObjectID.organizationalUnit, a_objSubjectDnVO.getOU());			
		}
		if(a_objSubjectDnVO.getCN()!=null)
		{
			m_objSubject.addRDN(ObjectID.commonName, a_objSubjectDnVO.getCN());			
		}
		if(a_objSubjectDnVO.getState()!=null)
		{
			m_objSubject.addRDN(ObjectID.stateOrProvince, a_objSubjectDnVO.getState());			
		}
		if(a_objSubjectDnVO.getEmail()!=null)
		{
			m_objSubject.addRDN(ObjectID.emailAddress, a_objSubjectDnVO.getEmail());			
		}
		if(a_objSubjectDnVO.getSerialNumber()!=null)
		{
			m_objSubject.addRDN(ObjectID.serialNumber, a_objSubjectDnVO.getSerialNumber());			
		}
		
		return m_objSubject;
	}
	
	/**
	 * Checks whether the key in the request's PKCS#10 fits the profile. KEY_TYPE and KEY_SIZE are
	 * each either overridable, which accepts any value, or must match the profile. The algorithm
	 * is compared case-insensitively; the length from ASC_Util.getKeyLength is compared with the
	 * parsed KEY_SIZE. Returns true only when both attributes are accepted one way or the other. A
	 * PKCS#10 that cannot be parsed throws.
	 */
	public boolean checkP10CompatibilityWithProfile(ASC_CertificateRequestVO a_objCertificateRequestVO) throws Exception
	{
		boolean b_keySizeOverridable = false;
		boolean b_keyTypeOverridable = false;		
		boolean b_keySizeCompatible = false;
		boolean b_keyTypeCompatible = false;
		
		byte[] obj_byteArrPkcs10 = a_objCertificateRequestVO.getPkcs10();
		CertificateRequest obj_certRequest = new CertificateRequest(obj_byteArrPkcs10);
		PublicKey obj_publicKey = obj_certRequest.getPublicKey();
		String str_pkcs10KeyAlgo = obj_publicKey.getAlgorithm();
		int i_pkcs10KeyLength = ASC_Util.getKeyLength(obj_publicKey);
		
		String str_profileID = a_objCertificateRequestVO.getProfileId();	
		ASC_CertificationProfileVO obj_CertificationProfileVO = ASC_BootStrap.getCertificationProfile(str_profileID);
		m_objLogger.logInfo("Verifying PKCS#10 certificate request against certification profile : "+obj_CertificationProfileVO.getId());
		List obj_lstProfileAttributesVO = obj_CertificationProfileVO.getProfileAttributes();		
		// An attribute missing from the profile leaves both of its flags false, which makes the
		// result false. If an attribute appears twice, its last occurrence decides the compatible
		// flag, while an overridable flag, once set, stays set.
		for(int i = 0;i<obj_lstProfileAttributesVO.size();i++)
		{
			ASC_CertificationProfileAttributeVO obj_certificationProfileAttributeVO = (ASC_CertificationProfileAttributeVO) obj_lstProfileAttributesVO.get(i);
			if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("KEY_TYPE"))
			{
				if(obj_certificationProfileAttributeVO.getOverridable().equalsIgnoreCase("TRUE"))
				{
					b_keyTypeOverridable = true;
				}
				else{
					// Fetch key type from profile and match
					String str_keyType = obj_certificationProfileAttributeVO.getAttributeValue();
					if(str_pkcs10KeyAlgo.equalsIgnoreCase(str_keyType))
					{
						b_keyTypeCompatible = true;
					}
					else{
						b_keyTypeCompatible = false;
					}
				}
			}
			else if(obj_certificationProfileAttributeVO.getAttributeID().equalsIgnoreCase("KEY_SIZE"))
			{
				if(obj_certificationProfileAttributeVO.getOverridable().equalsIgnoreCase("TRUE"))
				{
					b_keySizeOverridable = true;
				}
				else{
					// Fetch key size from profile and match
					String str_keySize = obj_certificationProfileAttributeVO.getAttributeValue();
					int i_keySize = Integer.parseInt(str_keySize);
					if(i_pkcs10KeyLength==i_keySize)
					{
						b_keySizeCompatible = true;
					}
					else{
						b_keySizeCompatible = false;
					}
				}
			}
		}
		
		/*
		 * All the following combinations will be entertain
		 */
		if(b_keyTypeOverridable && b_keySizeOverridable)
		{
			return true;
		}
		else if(b_keyTypeCompatible && b_keySizeCompatible)
		{
			return true;
		}
		else if(b_keyTypeOverridable && b_keySizeCompatible)
		{
			return true;
		}
		else if(b_keySizeOverridable && b_keyTypeCompatible)
		{
			// For example, a profile with KEY_TYPE fixed to RSA and KEY_SIZE overridable, checked
			// against an RSA 4096 PKCS#10, ends here with true.
			return true;
		}		
		else{
			// Reached when an attribute is neither overridable nor matching. For example, KEY_TYPE
			// fixed to RSA with an EC key in the PKCS#10 fails whatever the size.
			return false;
		}		
	}
		
}
