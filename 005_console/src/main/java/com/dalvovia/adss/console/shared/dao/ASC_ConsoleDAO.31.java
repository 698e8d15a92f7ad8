package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.enums.ASC_AuthenticationProfileEnum;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.gs.ap.ASC_AuthorisationProfileForm;
import com.dalvovia.adss.console.shared.gs.uap.ASC_AuthenticationProfileForm;
import com.dalvovia.adss.database.AuthenticationProfile;
import com.dalvovia.adss.database.AuthenticationProfileAttribute;
import com.dalvovia.adss.database.AuthenticationProfileAttributePK;
import com.dalvovia.adss.database.AuthorisationProfile;
import com.dalvovia.adss.database.AuthoriserCertificate;
import com.dalvovia.adss.database.AuthoriserCertificatePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for authentication and authorisation profiles. Profile rows and their
 * attributes or certificates go through the inherited transaction methods. MS Active Directory
 * domain passwords are held separately in HouseKeeper records and the secure store.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{

	public void insertAuthenticationProfile(ASC_Form form , HttpServletRequest request, String a_user, Date a_date) throws Exception
	{

		ASC_AuthenticationProfileForm obj_authenticationProfileActionForm = (ASC_AuthenticationProfileForm)form;
		SystemUser obj_user = getSystemUser(a_user);
		Set set_profileAtt = new HashSet();
		AuthenticationProfile obj_authenticationProfile = new AuthenticationProfile();
		obj_authenticationProfile.setId(obj_authenticationProfileActionForm.getProfileId());
		obj_authenticationProfile.setName(obj_authenticationProfileActionForm.getProfileName());
		if(obj_authenticationProfileActionForm.getDescription()!=null)
		{
			obj_authenticationProfile.setDescription(obj_authenticationProfileActionForm.getDescription());
		}	
		obj_authenticationProfile.setStatus(obj_authenticationProfileActionForm.getStatus());
		obj_authenticationProfile.setAuthenticationType(obj_authenticationProfileActionForm.getUserAuthMethod());
		// The stored domain password for this profile ID is cleared before any branch runs, so a
		// profile that is not MS Active Directory keeps no password record under this key. The key
		// is the enum name, "_" and the profile ID; for ID "P1" it is
		// "MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD_P1".
		HouseKeeper.clearHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + obj_authenticationProfileActionForm.getProfileId(), "SECURE_INFO");
		// The secure store is written after every HouseKeeper change; without this the cleared
		// record would not be kept.
		setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"), "SECURE_INFO");
		
//Azure Active directory profile
		if(obj_authenticationProfileActionForm.getUserAuthMethod().equalsIgnoreCase(ASC_AuthenticationProfileEnum.AZURE_ACTIVE_DIRECTORY.name()))
		{
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile, ASC_AuthenticationProfileEnum.AZURE_ACTIVE_DIRECTORY_CLIENT_ID.name(), obj_authenticationProfileActionForm.getAzureClientID()));
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile, ASC_AuthenticationProfileEnum.AZURE_ACTIVE_DIRECTORY_AUTH_URL.name(), obj_authenticationProfileActionForm.getAzureURL()));
		
		}
		
//MS Active directory profile
		if(obj_authenticationProfileActionForm.getUserAuthMethod().equalsIgnoreCase(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY.name()))
		{
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile , ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_HOSTNAME.name() , obj_authenticationProfileActionForm.getDomainHostname()));
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile , ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PORT.name() , obj_authenticationProfileActionForm.getDomainPort()));
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile, ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_USERNAME.name() , obj_authenticationProfileActionForm.getDomainUsername()));
			// The domain password is kept only in the HouseKeeper record under the same
			// per-profile key, never as a profile attribute, so it never reaches the debug log in
			// createProfileAttribute.
			HouseKeeper.setHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + obj_authenticationProfileActionForm.getProfileId(), new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_authenticationProfileActionForm.getDomainPassword()))), "SECURE_INFO");
			setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"), "SECURE_INFO");
			if(obj_authenticationProfileActionForm.isCommunicateOverSSL())
			{
				set_profileAtt.add(createProfileAttribute(obj_authenticationProfile , ASC_AuthenticationProfileEnum.USE_TLS.name(), "TRUE"));
			}
			else
			{
				set_profileAtt.add(createProfileAttribute(obj_authenticationProfile , ASC_AuthenticationProfileEnum.USE_TLS.name(), "FALSE"));
			}
		}
		obj_authenticationProfile.setCreatedAt(a_date);
		obj_authenticationProfile.setSystemUserByCreatedBy(obj_user);
		
		// An empty set leaves the profile's attribute collection as it was.
		if(set_profileAtt.size()>0)
		{
			obj_authenticationProfile.setAuthenticationProfileAttributes(set_profileAtt);
		}
		// The profile is committed in its own transaction before its attributes, whose keys carry
		// the profile ID. If an attribute insert fails, the profile row stays committed without
		// attributes.
		super.beginTrans();
		super.insertRecord(obj_authenticationProfile);
		super.commitTrans();
		super.beginTrans();
		for (Iterator itr = set_profileAtt.iterator(); itr.hasNext();)
		{
			Object obj =  itr.next();
			insertRecord(obj);
		}
		super.commitTrans();
	}
	
	/**
	 * Builds one attribute keyed by (profile ID, attribute name), so a profile holds at most one
	 * value per attribute name. Every attribute is marked not overrideable. The name and value are
	 * logged at debug level. On an exception it logs and returns null.
	 */
	private AuthenticationProfileAttribute createProfileAttribute(AuthenticationProfile a_objAuthProfile , String a_strSPAttribute , String a_strSPAttributeValue)
	{
		m_objLogger.logDebug(a_strSPAttribute + " " +a_strSPAttributeValue);
		try
		{
			AuthenticationProfileAttribute obj_authProfileAtt = new AuthenticationProfileAttribute();
			AuthenticationProfileAttributePK obj_authProfileAttPK = new AuthenticationProfileAttributePK(a_objAuthProfile.getId(), a_strSPAttribute);
			obj_authProfileAtt.setComp_id(obj_authProfileAttPK);
			obj_authProfileAtt.setAuthenticationProfile(a_objAuthProfile);
			obj_authProfileAtt.setAttributeValue(a_strSPAttributeValue);
			obj_authProfileAtt.setOverrideable("FALSE");
		
			return obj_authProfileAtt;
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return null;
	}
	
	public void insertAuthoriserProfile(ASC_Form form , HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_AuthorisationProfileForm obj_authorisationProfileActionForm = (ASC_AuthorisationProfileForm)form;

		SystemUser obj_user = getSystemUser(a_user);

		AuthorisationProfile obj_authorisationProfile = new AuthorisationProfile();
		obj_authorisationProfile.setId(obj_authorisationProfileActionForm.getProfileId());
		obj_authorisationProfile.setName(obj_authorisationProfileActionForm.getProfileName());
		obj_authorisationProfile.setDescription(obj_authorisationProfileActionForm.getDescription());
		obj_authorisationProfile.setStatus(obj_authorisationProfileActionForm.getStatus());
		obj_authorisationProfile.setMinNumberOfAuthorisersReq(obj_authorisationProfileActionForm.getMinNumberOfAuthorisersReq());
		obj_authorisationProfile.setCreatedAt(a_date);
		obj_authorisationProfile.setSystemUserByCreatedBy(obj_user);

		// The profile and all its certificates share one transaction. A certificate that fails to
		// parse throws before the commit.
		super.beginTrans();
		super.insertRecord(obj_authorisationProfile);

		AuthoriserCertificate obj_authoriserCertificate[] = new AuthoriserCertificate[obj_authorisationProfileActionForm.getAuthoriserCertificates().length];
		AuthoriserCertificatePK obj_authoriserCertificatePK = null;

		String strarr_authCertificates[] = obj_authorisationProfileActionForm.getAuthoriserCertificates();
		X509Certificate obj_x509Certificate = null;
		for (int  i =0 ; i < obj_authorisationProfileActionForm.getAuthoriserCertificates().length ; i++)
		{
			obj_authoriserCertificate[i] = new AuthoriserCertificate();
			
			obj_authoriserCertificate[i].setCertificate(strarr_authCertificates[i]);
			// The certificate string is parsed from its bytes in the platform default charset. The
			// validity dates come from the parsed certificate, not from the form.
			obj_x509Certificate = new X509Certificate(strarr_authCertificates[i].getBytes());
			obj_authoriserCertificate[i].setValidFrom(obj_x509Certificate.getNotBefore());
			obj_authoriserCertificate[i].setValidTo(obj_x509Certificate.getNotAfter());
			
			
			// The certificate key is (profile ID, subject DN string), so two certificates with the
			// same subject DN in one profile share a key. An empty certificate array stores the
			// profile with no certificates.
			obj_authoriserCertificatePK = new AuthoriserCertificatePK(obj_authorisationProfileActionForm.getProfileId(), obj_x509Certificate.getSubjectDN().toString());
			obj_authoriserCertificate[i].setComp_id(obj_authoriserCertificatePK);
			obj_authoriserCertificate[i].setAuthorisationProfiles(obj_authorisationProfile);
			super.insertRecord(obj_authoriserCertificate[i]);
		}
		
		super.commitTrans();
	}

	public void updateAuthenticationProfile(ASC_Form form , HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		m_objLogger.logDebug("Updating CSP profile");
		ASC_AuthenticationProfileForm obj_authenticationProfileActionForm = (ASC_AuthenticationProfileForm)form;
		SystemUser obj_user = getSystemUser(a_user);
		AuthenticationProfile obj_authenticationProfile = loadAuthenticationProfileProfile(obj_authenticationProfileActionForm.getProfileId());

		Set set_profileAtt = new HashSet();
		obj_authenticationProfile.setStatus(obj_authenticationProfileActionForm.getStatus());
		obj_authenticationProfile.setId(obj_authenticationProfileActionForm.getProfileId());
		// The name is trimmed on update only; insert stores it as entered.
		obj_authenticationProfile.setName(obj_authenticationProfileActionForm.getProfileName().trim());
		if(obj_authenticationProfileActionForm.getDescription()!=null)
		{
			obj_authenticationProfile.setDescription(obj_authenticationProfileActionForm.getDescription());
		}
		super.beginTrans();
		
		// Old attributes are deleted and committed before the new ones are built. A later failure
		// leaves the profile with none, and the password record is not rolled back.
		for (Iterator itr = obj_authenticationProfile.getAuthenticationProfileAttributes().iterator(); itr.hasNext();)
		{
			Object obj =  itr.next();
			deleteRecord(obj);
		}
		super.commitTrans();
		obj_authenticationProfile.setAuthenticationType(obj_authenticationProfileActionForm.getUserAuthMethod());
		//Azure Active Directory profile
		if(obj_authenticationProfileActionForm.getUserAuthMethod().equalsIgnoreCase(ASC_AuthenticationProfileEnum.AZURE_ACTIVE_DIRECTORY.name()))
		{
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile, ASC_AuthenticationProfileEnum.AZURE_ACTIVE_DIRECTORY_CLIENT_ID.name(), obj_authenticationProfileActionForm.getAzureClientID()));
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile, ASC_AuthenticationProfileEnum.AZURE_ACTIVE_DIRECTORY_AUTH_URL.name(), obj_authenticationProfileActionForm.getAzureURL()));
		
		}

		//MS Active directory profile
		if(obj_authenticationProfileActionForm.getUserAuthMethod().equalsIgnoreCase(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY.name()))
		{
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile , ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_HOSTNAME.name() , obj_authenticationProfileActionForm.getDomainHostname()));
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile , ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PORT.name() , obj_authenticationProfileActionForm.getDomainPort()));
			set_profileAtt.add(createProfileAttribute(obj_authenticationProfile, ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_USERNAME.name() , obj_authenticationProfileActionForm.getDomainUsername()));
			// An empty password field keeps the stored password unchanged.
			if(!ASC_Util.isNullOrEmpty(obj_authenticationProfileActionForm.getDomainPassword()))
			{
				// The stored record is passed through HouseKeeper.record and encodeToString, then
				// compared with the submitted value. Only a different value rewrites the record.
				// With no stored record the comparison is against "", which a non-empty field
				// never equals, so the record is always written.
				String str_password = HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + obj_authenticationProfileActionForm.getProfileId(), "SECURE_INFO");
				String str_encodedPassword = "";
				if (str_password !=  null)
				{
					str_encodedPassword =  ASC_Util.encodeToString(HouseKeeper.record(str_password.getBytes()));
				}
				if (!obj_authenticationProfileActionForm.getDomainPassword().equals(str_encodedPassword))
				{
					HouseKeeper.setHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + obj_authenticationProfileActionForm.getProfileId(), new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_authenticationProfileActionForm.getDomainPassword()))), "SECURE_INFO");
					setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"), "SECURE_INFO");
				}
			}
			if(obj_authenticationProfileActionForm.isCommunicateOverSSL())
			{
				set_profileAtt.add(createProfileAttribute(obj_authenticationProfile , ASC_AuthenticationProfileEnum.USE_TLS.name(), "TRUE"));
			}
			else
			{
				set_profileAtt.add(createProfileAttribute(obj_authenticationProfile , ASC_AuthenticationProfileEnum.USE_TLS.name(), "FALSE"));
			}
		}
		
		// The update sets the created date and creator to this request's date and user.
		obj_authenticationProfile.setCreatedAt(a_date);
		obj_authenticationProfile.setSystemUserByCreatedBy(obj_user);
		if(set_profileAtt.size()>0)
		{
			obj_authenticationProfile.setAuthenticationProfileAttributes(set_profileAtt);
		}
		super.beginTrans();
		super.updateRecord(obj_authenticationProfile);
		super.commitTrans();
		super.beginTrans();
		for (Iterator itr = set_profileAtt.iterator(); itr.hasNext();)
		{
			Object obj =  itr.next();
			insertRecord(obj);
		}
		super.commitTrans();
	}

	/**
	 * This makes the same lookup as getAuthenticationProfile but declares throws Exception.
	 */
	public AuthenticationProfile loadAuthenticationProfileProfile(String a_strId) throws Exception
	{
		return (AuthenticationProfile) super.get(AuthenticationProfile.class, a_strId);
	}

	public void updateAuthoriserProfile(ASC_Form form , HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_AuthorisationProfileForm obj_authorisationProfileActionForm = (ASC_AuthorisationProfileForm)form;

		SystemUser obj_user = getSystemUser(a_user);
		AuthorisationProfile obj_authorisationProfile = loadAuthorisationProfile(obj_authorisationProfileActionForm.getProfileId());

		obj_authorisationProfile.setName(obj_authorisationProfileActionForm.getProfileName());
		obj_authorisationProfile.setDescription(obj_authorisationProfileActionForm.getDescription());
		obj_authorisationProfile.setStatus(obj_authorisationProfileActionForm.getStatus());
		obj_authorisationProfile.setMinNumberOfAuthorisersReq(obj_authorisationProfileActionForm.getMinNumberOfAuthorisersReq());

		// An update stamps the last-updated fields and leaves the created fields unchanged.
		obj_authorisationProfile.setLastUpdatedAt(a_date);
		obj_authorisationProfile.setSystemUserByLastUpdatedBy(obj_user);
		super.beginTrans();
		
		super.updateRecord(obj_authorisationProfile);
		//delete authoriser certificate and then create fresh ones as per form values.
		super.deleteRecords(obj_authorisationProfile.getAuthoriserCertificates().toArray());
		
		AuthoriserCertificate obj_authoriserCertificate[] = new AuthoriserCertificate[obj_authorisationProfileActionForm.getAuthoriserCertificates().length];
		AuthoriserCertificatePK obj_authoriserCertificatePK = null;

		String strarr_authCertificates[] = obj_authorisationProfileActionForm.getAuthoriserCertificates();
		X509Certificate obj_x509Certificate = null;
		for (int  i =0 ; i < obj_authorisationProfileActionForm.getAuthoriserCertificates().length ; i++)
		{
			obj_authoriserCertificate[i] = new AuthoriserCertificate();
			obj_authoriserCertificate[i].setCertificate(strarr_authCertificates[i]);
			obj_x509Certificate = new X509Certificate(strarr_authCertificates[i].getBytes());
			obj_authoriserCertificate[i].setValidFrom(obj_x509Certificate.getNotBefore());
			obj_authoriserCertificate[i].setValidTo(obj_x509Certificate.getNotAfter());
			// The key rule matches insertAuthoriserProfile: (profile ID, subject DN string).
			obj_authoriserCertificatePK = new AuthoriserCertificatePK(obj_authorisationProfileActionForm.getProfileId(), obj_x509Certificate.getSubjectDN().toString());
			obj_authoriserCertificate[i].setComp_id(obj_authoriserCertificatePK);
			obj_authoriserCertificate[i].setAuthorisationProfiles(obj_authorisationProfile);
			super.insertRecord(obj_authoriserCertificate[i]);
		}
		
		super.commitTrans();
	}

	public AuthenticationProfile getAuthenticationProfile(String a_strProfileId)
	{
		return (AuthenticationProfile) super.get(AuthenticationProfile.class, a_strProfileId);
	}

	public void deleteAuthenticationProfile(ASC_Form form , HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_AuthenticationProfileForm obj_cspProfileActionForm = (ASC_AuthenticationProfileForm)form;
		AuthenticationProfile obj_authProfile = (AuthenticationProfile)getRecordForId(AuthenticationProfile.class, obj_cspProfileActionForm.getProfileId());
		
		super.beginTrans();
		// Attributes are deleted before the profile row they reference.
		for (Iterator itr = obj_authProfile.getAuthenticationProfileAttributes().iterator(); itr.hasNext();)
		{
			Object obj = itr.next();
			deleteRecord(obj);
		}
		// The password record is cleared only for MS Active Directory profiles that have a
		// non-empty record. The secure store is written after the commit, so it changes only once
		// the database delete has succeeded.
		if (obj_authProfile.getAuthenticationType().equalsIgnoreCase(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY.name()) && !ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + obj_authProfile.getId(), "SECURE_INFO")))
		{
			HouseKeeper.clearHouseRecord(ASC_AuthenticationProfileEnum.MS_ACTIVE_DIRECTORY_DOMAIN_PASSWORD.name() + "_" + obj_authProfile.getId(), "SECURE_INFO");
		}
		deleteRecord(obj_authProfile);
		super.commitTrans();
		setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"), "SECURE_INFO");
	}

	public void deleteAuthoriserProfile(ASC_Form form , HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_AuthorisationProfileForm obj_authorisationProfileActionForm = (ASC_AuthorisationProfileForm)form;

		AuthorisationProfile obj_authorisationProfile = loadAuthorisationProfile(obj_authorisationProfileActionForm.getProfileId());

		super.beginTrans();
		// Certificates are deleted before the profile in the same transaction.
		super.deleteRecords(obj_authorisationProfile.getAuthoriserCertificates().toArray());
		super.deleteRecord(obj_authorisationProfile);

		super.commitTrans();
	}

	/**
	 * Returns null when the lookup throws, after logging it through this class's static log
	 * manager.
	 */
	public AuthorisationProfile loadAuthorisationProfile(String a_strProfileID)
	{
		try
		{
			return (AuthorisationProfile)super.get(AuthorisationProfile.class, a_strProfileID);

		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return null;
	}

	/**  
	 * iLog Desc: this static object used for logging
	 */  
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
}
