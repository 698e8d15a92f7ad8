/*
 * Holds, in static fields, a snapshot of the OCSP responder's configuration read from the database
 * through ASC_ServiceDAO and from the key store, and answers lookups for the request-handling
 * code. loadConfigurations opens one DAO session, fills the tables in a fixed order and then
 * closes the session; unloadConfigurations clears the tables and nulls them again. Lookups are
 * keyed by CA id, by certificate alias, or by a string that joins an issuer name hash and key hash
 * as carried in an OCSP CertID. The cached FP and CSC responses and the global settings sit
 * outside that load and unload cycle. Several getters read the tables without a null check, so
 * they rely on a load having run.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.database.OcspManualRouting;
import com.dalvovia.adss.database.OcspProxyUrl;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.Request;

import java.security.PrivateKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class ASC_OcspCacheManager
{	
	//Stores various OCSP settings
	private static Hashtable m_htSelectedPolicies				=	null;
	/**
	 * Maps each registered CA id to the ASC_CaFpCscSettings built by loadCaPolicies; the
	 * selected-policy table above uses the same CA ids as keys, plus the default key.
	 */
	private static Hashtable m_htCaPolicies						=	null;
	/**
	 * Flat table of basic policy parameter id to non-null value; the getters at the end of the
	 * class read fixed ids from it.
	 */
	private static Hashtable m_htBasicPolicies					=	null;
	/**
	 * Same shape as the basic policy table, holding service settings such as the alert and
	 * transaction-log switches.
	 */
	private static Hashtable m_htServiceSettings				=	null;
	/**
	 * Two levels: a hash algorithm OID string maps to an inner table, which maps an issuer name
	 * hash plus key hash string to ASC_LocalDomainCaInfo.
	 */
	private static Hashtable m_htLocalDomainCAs					=	null;
	/**
	 * Responder certificate alias to the chain read from the key store.
	 */
	private static Hashtable m_htAllCertificateChains			=	null;
	/**
	 * Certificate alias to every key store certificate that shares that alias's key.
	 */
	private static Hashtable m_htAllCertificates				=	null;
	/**
	 * Responder URLs that isProxyRequest matches by exact string equality.
	 */
	private static Vector	 m_vProxyURLs						=	null;
	/**
	 * Concatenated name hash and key hash from the routing rows, mapped to the responder URL those
	 * rows route to.
	 */
	private static Hashtable m_htManualRouting					=	null;
	/**
	 * Distinct certificate aliases gathered while reading the selected and default policies; it
	 * drives the two key store loaders, so it must be filled before they run.
	 */
	private static Vector	 m_vAllCertAlias						=	null;
	/**
	 * CA id to a built trust chain, present only for chains of two or more certificates.
	 */
	private static Hashtable m_htAllCaCertificateChains			=   null;
	
	//registered CA ids, cached FP and CSC responses and global settings
	public static Vector				m_vOcspRegisteredCaIds		= null;
	/**
	 * Created once when the class loads and left untouched by unloadConfigurations, so cached FP
	 * and CSC responses outlive a reload; Hashtable rejects null values, so a null response cannot
	 * be stored here.
	 */
	public static Hashtable 			m_htFpCertResponses			= new Hashtable();
	public static Hashtable 			m_htCscCertResponses		= new Hashtable();
	/**
	 * Replaced wholesale on each load and not cleared by unloadConfigurations.
	 */
	public static Properties 			m_propGlobalSettings;
	
	
	/**
	 * Key under which the default policies sit in the selected-policy table; getSelectedPolicies
	 * falls back to it only for a null id.
	 */
	private static String				m_strDefaultPolicy					=	"OCSP_SERVICE_DEFAULT_SELECTED_POLICIES";
	private static ASC_LogManager		m_objLogManager						=	new ASC_LogManager(ASC_OcspCacheManager.class);
	
	
	//this function loads the Configurations from db 
	public boolean loadConfigurations()
	{
		// Reloads every table from one DAO session and returns true only when all loaders finish.
		// Any loader exception is caught below, logged and reported as false, and the session is
		// cleared and closed on each exit path. Tables loaded before a failure keep their new
		// contents.
		ASC_ServiceDAO obj_serviceDAO		=	null;
		
		// Both vectors are recreated before any loader runs because the loaders only append to
		// them; reusing the old ones would carry aliases and CA ids over from the previous load.
		m_vAllCertAlias							=	new Vector();
		m_vOcspRegisteredCaIds					=   new Vector();
		
		try
		{
			// The loaders below depend on their order. CA ids come first because every per-CA
			// loader loops over them. The selected and default policies must run before
			// loadAllCertChains and loadAllCertificates, which walk the alias vector those
			// policies fill.
			obj_serviceDAO		=	new ASC_ServiceDAO();
			m_propGlobalSettings				=   obj_serviceDAO.getGlobalSettings();
			
			//Load all the CA ids configured in CA
			loadRegisteredCertificationAuthorityIds(obj_serviceDAO);
			
			// With no registered CA the load stops here and reports false, so every later table
			// keeps whatever a previous load or unload left in it.
			if (m_vOcspRegisteredCaIds.size() < 1)
			{
				m_objLogManager.logInfo("No active CA available for OCSP service");
				obj_serviceDAO.clearSession();
				obj_serviceDAO.closeSession();
				return false;
			}
			
			//load all policies for configured CA
			loadSelectedPolicies(obj_serviceDAO);

			//load the FP and CSC policies of each configured CA
			loadCaPolicies(obj_serviceDAO);

			//load all the basic policies
			loadBasicPolicies(obj_serviceDAO);
			
			//load the OCSP service settings
			loadServiceSettings(obj_serviceDAO);

			//loads chains of all responder certs
			loadAllCertChains(obj_serviceDAO);
			
			//loads chains of all authority certs
			loadAllCaCertChains(obj_serviceDAO);

			//loads all certificates against a certificate Alias
			loadAllCertificates();

			//load all the CAs / domains configured locally
			loadLocalDomainCAs(obj_serviceDAO);

			//load all reachable proxy server URLs
			loadProxyUrls(obj_serviceDAO);

			//load all manual routing configurations and hashes
			loadManualRouting(obj_serviceDAO);
			
			obj_serviceDAO.clearSession();
			obj_serviceDAO.closeSession();
			
			return true;
		}
		catch(Exception ex)
		{
			if (obj_serviceDAO != null)
			{
				obj_serviceDAO.clearSession();
				obj_serviceDAO.closeSession();
			}

			m_objLogManager.logException("Failed to load OCSP service configurations", ex);
			return false;
		}
	}
	
	/**
	 * Returns null both before any load and when the id is absent; unloadConfigurations does not
	 * null these settings, so values from the last load stay visible.
	 */
	public static String getGlobalSetting	(String a_strSettingID)
	{
		if (m_propGlobalSettings != null)
		{
			return m_propGlobalSettings.getProperty(a_strSettingID);
		}	
		
		return null;
	}
	
	/**
	 * Clears and nulls the configuration tables and vectors, but leaves the FP and CSC response
	 * caches and the global settings as they are. Afterwards the null-checked getters return null
	 * or false, while the other getters need loadConfigurations to run again.
	 */
	public boolean unloadConfigurations()
	{
		try
		{
			if(m_htSelectedPolicies != null && m_htSelectedPolicies.size() > 0){ m_htSelectedPolicies.clear();}
			m_htSelectedPolicies=null;
			
			if(m_htCaPolicies != null && m_htCaPolicies.size() > 0){ m_htCaPolicies.clear();}
			m_htCaPolicies=null;
			
			if(m_htBasicPolicies != null && m_htBasicPolicies.size() > 0){ m_htBasicPolicies.clear();}
			m_htBasicPolicies=null;
			
			if(m_htServiceSettings != null && m_htServiceSettings.size() > 0){ m_htServiceSettings.clear();}
			m_htServiceSettings=null;
			
			if(m_htLocalDomainCAs != null && m_htLocalDomainCAs.size() > 0){ m_htLocalDomainCAs.clear();}
			m_htLocalDomainCAs=null;
			
			if(m_htAllCertificateChains != null && m_htAllCertificateChains.size() > 0){ m_htAllCertificateChains.clear();}
			m_htAllCertificateChains=null;
			
			if(m_htAllCaCertificateChains != null && m_htAllCaCertificateChains.size() > 0){ m_htAllCaCertificateChains.clear();}
			m_htAllCaCertificateChains=null;
			
			if(m_htAllCertificates != null && m_htAllCertificates.size() > 0){ m_htAllCertificates.clear();}
			m_htAllCertificates=null;
			
			if(m_htManualRouting != null && m_htManualRouting.size() > 0){ m_htManualRouting.clear();}
			m_htManualRouting=null;
			
			if(m_vProxyURLs != null && m_vProxyURLs.size() > 0){ m_vProxyURLs.clear();}
			m_vProxyURLs=null;
			
			if(m_vOcspRegisteredCaIds != null && m_vOcspRegisteredCaIds.size() > 0){ m_vOcspRegisteredCaIds.clear();}
			m_vOcspRegisteredCaIds=null;
			
			if(m_vAllCertAlias != null && m_vAllCertAlias.size() > 0){ m_vAllCertAlias.clear();}
			m_vAllCertAlias=null;
			
			return true;
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to unload OCSP service configurations", ex);
			return false;
		}
	}

	
	//this function loads the CA alias configured in ca 
	public static void loadRegisteredCertificationAuthorityIds(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// Appends each id to the registered vector; a null list adds nothing, which leads
		// loadConfigurations to stop and return false. The method does not clear the vector, so it
		// relies on the caller having created a fresh one.
		String str_caId					=	null;
		List objList_caIds					=	null;
		
		objList_caIds		=	a_objserviceDAO.getcertificationAuthorityIds();
		
		if (objList_caIds != null)
		{
			for (int i=0; i < objList_caIds.size(); i++)
			{
				str_caId	  	=	(String) objList_caIds.get(i);
				// Trimming means " CA1 " is stored as "CA1", and that trimmed form is the id
				// passed to the DAO and used as the key in every per-CA table.
				m_vOcspRegisteredCaIds.add(str_caId.trim());
			}
		}
	}



	//this function loads the configured selected policies from db 
	public static void loadSelectedPolicies(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// Builds one ASC_SelectedPolicies per registered CA from that CA's parameter values and
		// keys it by CA id, then adds the default entry through loadDefaultPolicies. A non-numeric
		// TIME_OUT or CLOCK_TOLERANCE raises NumberFormatException, which aborts the whole load.
		m_objLogManager.logInfo("Loading OCSP configurations for configured CA");
		
		String str_CaId						=	null;
		String str_parameterValue			=	null;
		ASC_SelectedPolicies obj_selectedPolicies	=	null;
		
		// A fresh table on each load, so CAs removed from the database also disappear from the
		// policies.
		m_htSelectedPolicies				=	new Hashtable();
		
		
		for (int i=0; i < m_vOcspRegisteredCaIds.size(); i++)
		{
			obj_selectedPolicies 	=	new ASC_SelectedPolicies();
			
			str_CaId 		=	(String) m_vOcspRegisteredCaIds.get(i);
			
			str_parameterValue 	=	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "RESPONSE_SIGNING_CERT");
			// The alias is stored as read, even when it is null or "N/A"; only the shared alias
			// vector filters those values out.
			obj_selectedPolicies.setRpComCertAlias(str_parameterValue);
			// An alias joins the vector once, however many CAs name it, and the "N/A" test ignores
			// case, so "n/a" is left out too; the key store loaders then read each listed alias
			// exactly once.
			if (null != str_parameterValue && !m_vAllCertAlias.contains(str_parameterValue) && !str_parameterValue.equalsIgnoreCase("N/A"))
			{
				m_vAllCertAlias.add(str_parameterValue);
			}
			
			str_parameterValue 	=	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "REQUEST_SIGNING_CERT");
			obj_selectedPolicies.setVaComCertAlias(str_parameterValue);
			if (null != str_parameterValue && !m_vAllCertAlias.contains(str_parameterValue) && !str_parameterValue.equalsIgnoreCase("N/A"))
			{
				m_vAllCertAlias.add(str_parameterValue);
			}
						
			str_parameterValue 	=	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "SSL_CLIENT_AUTH_CERT");
			obj_selectedPolicies.setSslClientAuthCertAlias(str_parameterValue);
			if (null != str_parameterValue && !m_vAllCertAlias.contains(str_parameterValue) && !str_parameterValue.equalsIgnoreCase("N/A"))
			{
				m_vAllCertAlias.add(str_parameterValue);
			}
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "REQUEST_SIGNING_HASH_ALGORITHM");
			// When no hash algorithm is configured the setter is skipped and the policy object
			// keeps its own default.
			if(str_parameterValue != null){obj_selectedPolicies.setRequestSigningHashAlgorithm(str_parameterValue);}
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "RESPONSE_SIGNING_HASH_ALGORITHM");
			if(str_parameterValue != null){obj_selectedPolicies.setResponseSigningHashAlgorithm(str_parameterValue);}
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "SSL_CLIENT_AUTH_ENABLE");
			// A flag is enabled only by a value equal to "TRUE" ignoring case: "true" enables it,
			// while "yes" or "1" leave it false. The flags below follow the same rule.
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{ 	obj_selectedPolicies.setSslClientAuthEnable(true);}
			else
			{	obj_selectedPolicies.setSslClientAuthEnable(false);	}
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "RP_REQUEST_EXT_NONCE");
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{ 	obj_selectedPolicies.setRpNonceEnable(true); }
			else
			{ 	obj_selectedPolicies.setRpNonceEnable(false); }
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "RP_RESPONSE_EXT_CRL");
			if (str_parameterValue.equalsIgnoreCase("TRUE")) 
			{	obj_selectedPolicies.setRpCrlEnable(true); }
			else
			{	obj_selectedPolicies.setRpCrlEnable(false); }
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "REQUEST_FORWARDING_ENABLE");
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{	obj_selectedPolicies.setREquestForwarding(true); }
			else
			{	obj_selectedPolicies.setREquestForwarding(false); }

			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "REQUEST_SIGNING_ENABLE");
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{	obj_selectedPolicies.setRequestForwardingSign(true); }
			else
			{	obj_selectedPolicies.setRequestForwardingSign(false); }
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "REQUEST_FORWARDING_NONCE");
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{	obj_selectedPolicies.setRequestForwardingNonce(true); }
			else
			{	obj_selectedPolicies.setRequestForwardingNonce(false); }

			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "RESPONDER_CERT_STATUS_CHECK");
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{	obj_selectedPolicies.setResponderRevocation(true); }
			else
			{	obj_selectedPolicies.setResponderRevocation(false); }
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "RESPONDER_AUTHORIZATION_CHECK");
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{	obj_selectedPolicies.setResponderAuthorization(true); }
			else
			{	obj_selectedPolicies.setResponderAuthorization(false); }
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "INCLUDE_RESPONDER_CERTCHAIN");
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{	obj_selectedPolicies.setIncludResponderCertChain(true); }
			else
			{	obj_selectedPolicies.setIncludResponderCertChain(false); }
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "IDENTIFY_RESPONDER_BY");
			if(str_parameterValue != null){	obj_selectedPolicies.setIdentifyResponderBy(str_parameterValue); }
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "TIME_OUT");
			// The value is trimmed before parsing, so " 30 " yields 30; a null value skips the
			// setter.
			if(str_parameterValue != null){	obj_selectedPolicies.setTimeOut(Integer.parseInt(str_parameterValue.trim())); }
			

			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "CLOCK_TOLERANCE");
			if(str_parameterValue != null){	obj_selectedPolicies.setClockTolerance(Integer.parseInt(str_parameterValue.trim())); }
			
			//store in hash 
			m_htSelectedPolicies.put(str_CaId, obj_selectedPolicies);
		}
		
		//logic to utilize the Default OCSP Selected Policies
		loadDefaultPolicies(a_objserviceDAO, m_htSelectedPolicies);
	}

	
	//this function loads the default  configured selected policies from db 
	public static void loadDefaultPolicies(ASC_ServiceDAO a_objserviceDAO, Hashtable a_htSelectedPolicies)
	throws Exception
	{
		// Mirrors loadSelectedPolicies but reads the basic policy values instead of one CA's, and
		// stores the result in the static selected-policy table under the default key, where a
		// null id in getSelectedPolicies finds it. Aliases named here go into the same alias
		// vector, so the default responder and signing certificates also get their chains loaded.
		m_objLogManager.logInfo("Loading default OCSP configurations");
		
		String str_parameterValue			=	null;
		ASC_SelectedPolicies obj_selectedPolicies	=	null;
		
		obj_selectedPolicies 	=	new ASC_SelectedPolicies();
			
		str_parameterValue 	=	a_objserviceDAO.getOcspBasicPolicyValue("RESPONSE_SIGNING_CERT");
		obj_selectedPolicies.setRpComCertAlias(str_parameterValue);
		if (null != str_parameterValue && !m_vAllCertAlias.contains(str_parameterValue) && !str_parameterValue.equalsIgnoreCase("N/A"))
		{
			m_vAllCertAlias.add(str_parameterValue);
		}
		
		str_parameterValue 	=	a_objserviceDAO.getOcspBasicPolicyValue("REQUEST_SIGNING_CERT");
		obj_selectedPolicies.setVaComCertAlias(str_parameterValue);
		if (null != str_parameterValue && !m_vAllCertAlias.contains(str_parameterValue) && !str_parameterValue.equalsIgnoreCase("N/A"))
		{
			m_vAllCertAlias.add(str_parameterValue);
		}
					
		str_parameterValue 	=	a_objserviceDAO.getOcspBasicPolicyValue("SSL_CLIENT_AUTH_CERT");
		obj_selectedPolicies.setSslClientAuthCertAlias(str_parameterValue);
		if (null != str_parameterValue && !m_vAllCertAlias.contains(str_parameterValue) && !str_parameterValue.equalsIgnoreCase("N/A"))
		{
			m_vAllCertAlias.add(str_parameterValue);
		}
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("REQUEST_SIGNING_HASH_ALGORITHM");
		if(str_parameterValue != null){obj_selectedPolicies.setRequestSigningHashAlgorithm(str_parameterValue);}
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("RESPONSE_SIGNING_HASH_ALGORITHM");
		if(str_parameterValue != null){obj_selectedPolicies.setResponseSigningHashAlgorithm(str_parameterValue);}
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("SSL_CLIENT_AUTH_ENABLE");
		if (str_parameterValue.equalsIgnoreCase("TRUE"))
		{ 	obj_selectedPolicies.setSslClientAuthEnable(true);}
		else
		{	obj_selectedPolicies.setSslClientAuthEnable(false);	}
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("RP_REQUEST_EXT_NONCE");
		if (str_parameterValue.equalsIgnoreCase("TRUE"))
		{ 	obj_selectedPolicies.setRpNonceEnable(true); }
		else
		{ 	obj_selectedPolicies.setRpNonceEnable(false); }
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("RP_RESPONSE_EXT_CRL");
		if (str_parameterValue.equalsIgnoreCase("TRUE")) 
		{	obj_selectedPolicies.setRpCrlEnable(true); }
		else
		{	obj_selectedPolicies.setRpCrlEnable(false); }
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("REQUEST_FORWARDING_ENABLE");
		if (str_parameterValue.equalsIgnoreCase("TRUE"))
		{	obj_selectedPolicies.setREquestForwarding(true); }
		else
		{	obj_selectedPolicies.setREquestForwarding(false); }

		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("REQUEST_SIGNING_ENABLE");
		if (str_parameterValue.equalsIgnoreCase("TRUE"))
		{	obj_selectedPolicies.setRequestForwardingSign(true); }
		else
		{	obj_selectedPolicies.setRequestForwardingSign(false); }
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("REQUEST_FORWARDING_NONCE");
		if (str_parameterValue.equalsIgnoreCase("TRUE"))
		{	obj_selectedPolicies.setRequestForwardingNonce(true); }
		else
		{	obj_selectedPolicies.setRequestForwardingNonce(false); }

		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("RESPONDER_CERT_STATUS_CHECK");
		if (str_parameterValue.equalsIgnoreCase("TRUE"))
		{	obj_selectedPolicies.setResponderRevocation(true); }
		else
		{	obj_selectedPolicies.setResponderRevocation(false); }
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("RESPONDER_AUTHORIZATION_CHECK");
		if (str_parameterValue.equalsIgnoreCase("TRUE"))
		{	obj_selectedPolicies.setResponderAuthorization(true); }
		else
		{	obj_selectedPolicies.setResponderAuthorization(false); }
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("INCLUDE_RESPONDER_CERTCHAIN");
		if (str_parameterValue.equalsIgnoreCase("TRUE"))
		{	obj_selectedPolicies.setIncludResponderCertChain(true); }
		else
		{	obj_selectedPolicies.setIncludResponderCertChain(false); }
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("IDENTIFY_RESPONDER_BY");
		if(str_parameterValue != null){	obj_selectedPolicies.setIdentifyResponderBy(str_parameterValue); }
		
		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("TIME_OUT");
		if(str_parameterValue != null){	obj_selectedPolicies.setTimeOut(Integer.parseInt(str_parameterValue.trim())); }
		

		str_parameterValue	 =	a_objserviceDAO.getOcspBasicPolicyValue("CLOCK_TOLERANCE");
		if(str_parameterValue != null){	obj_selectedPolicies.setClockTolerance(Integer.parseInt(str_parameterValue.trim())); }

		//store in hash 
		m_htSelectedPolicies.put(m_strDefaultPolicy, obj_selectedPolicies);
	}
	
	
	
	/**
	 * Indexes every registered CA by the issuer name hash and key hash that an OCSP CertID would
	 * carry for certificates it issued. These are computed under seven hash algorithms, so a
	 * request using any of them can be matched. Each CA's info object is shared by all seven inner
	 * tables.
	 */
	public static void loadLocalDomainCAs(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		m_objLogManager.logInfo("Loading locally configured CAs");
		
		String 					str_CaId 					= 	null;
		String 					str_nameHash 				= 	null;
		String 					str_keyHash 				= 	null;
		String 					str_nameAndKeyHash 			= 	null;
		ASC_LocalDomainCaInfo	obj_localDomainCaInfo		=	null;
		TrustedAuthority		obj_trustedAuthority		=	null;
		
		m_htLocalDomainCAs = new Hashtable();	
		
		Hashtable ht_sha1NameAndKeyHashes 	= new Hashtable();
		Hashtable ht_sha224NameAndKeyHashes 	= new Hashtable();
		Hashtable ht_sha256NameAndKeyHashes 	= new Hashtable();
		Hashtable ht_sha384NameAndKeyHashes 	= new Hashtable();
		Hashtable ht_sha512NameAndKeyHashes 	= new Hashtable();
		Hashtable ht_ripemd160NameAndKeyHashes = new Hashtable();
		Hashtable ht_ripemd128NameAndKeyHashes = new Hashtable();
		
		
		for (int i=0; i < m_vOcspRegisteredCaIds.size(); i++)
		{		
			obj_localDomainCaInfo	=	new ASC_LocalDomainCaInfo();
	
			str_CaId = (String) m_vOcspRegisteredCaIds.get(i);
			
			m_objLogManager.logDebug("OCSP cert fn: " + str_CaId);
			
			//get the trusted authority
			obj_trustedAuthority		=	a_objserviceDAO.getTrustedAuthority(str_CaId);
			
			
			// The CA info holds the id and status from the database record; the certificate is
			// decoded only to derive the hashes.
			obj_localDomainCaInfo.setCaId(obj_trustedAuthority.getId());
			obj_localDomainCaInfo.setCaStatus(obj_trustedAuthority.getStatus());
					
			X509Certificate obj_caCert  = ASC_Util.decodeCertificate(obj_trustedAuthority.getCertificate()); 

			
			m_objLogManager.logDebug("OCSP cert dn: " + obj_caCert.getSubjectDN().getName());

			
			// Each call adds one entry to one algorithm's table; if a CA's hashes equal an earlier
			// CA's under that algorithm, the later CA replaces the earlier one there.
			loadNameAndKeyHashForCAs(ht_sha1NameAndKeyHashes, obj_localDomainCaInfo, obj_caCert, AlgorithmID.sha1);
			loadNameAndKeyHashForCAs(ht_sha224NameAndKeyHashes, obj_localDomainCaInfo, obj_caCert, AlgorithmID.sha224);
			loadNameAndKeyHashForCAs(ht_sha256NameAndKeyHashes, obj_localDomainCaInfo, obj_caCert, AlgorithmID.sha256);
			loadNameAndKeyHashForCAs(ht_sha384NameAndKeyHashes, obj_localDomainCaInfo, obj_caCert, AlgorithmID.sha384);
			loadNameAndKeyHashForCAs(ht_sha512NameAndKeyHashes, obj_localDomainCaInfo, obj_caCert, AlgorithmID.sha512);
			loadNameAndKeyHashForCAs(ht_ripemd160NameAndKeyHashes, obj_localDomainCaInfo, obj_caCert, AlgorithmID.ripeMd160);
			loadNameAndKeyHashForCAs(ht_ripemd128NameAndKeyHashes, obj_localDomainCaInfo, obj_caCert, AlgorithmID.ripeMd128);
		}
		
		// The outer keys are the algorithms' OID strings, the same form isLocalDomainCA reads from
		// a request's CertID, so a request using SHA-256 looks only in the SHA-256 inner table.
		m_htLocalDomainCAs.put(AlgorithmID.sha1.getAlgorithm().getID(),ht_sha1NameAndKeyHashes);
		m_htLocalDomainCAs.put(AlgorithmID.sha224.getAlgorithm().getID(),ht_sha224NameAndKeyHashes);
		m_htLocalDomainCAs.put(AlgorithmID.sha256.getAlgorithm().getID(),ht_sha256NameAndKeyHashes);
		m_htLocalDomainCAs.put(AlgorithmID.sha384.getAlgorithm().getID(),ht_sha384NameAndKeyHashes);
		m_htLocalDomainCAs.put(AlgorithmID.sha512.getAlgorithm().getID(),ht_sha512NameAndKeyHashes);
		m_htLocalDomainCAs.put(AlgorithmID.ripeMd160.getAlgorithm().getID(),ht_ripemd160NameAndKeyHashes);
		m_htLocalDomainCAs.put(AlgorithmID.ripeMd128.getAlgorithm().getID(),ht_ripemd128NameAndKeyHashes);
	}
	
	/**
	 * The name hash is taken over the CA certificate's subject name and the key hash over its
	 * public key, both with the given algorithm, then encoded to text and trimmed. Trimming here
	 * and in isLocalDomainCA keeps the concatenated keys comparable.
	 */
	public static void loadNameAndKeyHashForCAs(Hashtable a_htLocalDomainCAs, ASC_LocalDomainCaInfo a_objLocalDomainCaInfo, X509Certificate a_objCaCert, AlgorithmID a_objAlgoId)
	throws Exception
	{
		m_objLogManager.logInfo("CertID composed using hash algo: " + a_objAlgoId.getAlgorithm().getNameAndID());

		String str_nameHash = ASC_Util.encode(CertID.calculateIssuerNameHash((Name)a_objCaCert.getSubjectDN(), a_objAlgoId));
		String str_keyHash = ASC_Util.encode(CertID.calculateIssuerKeyHash(a_objCaCert.getPublicKey(), a_objAlgoId));
		
		// Name hash first, then key hash, with no separator; isLocalDomainCA builds the lookup
		// string from a request in the same order.
		String str_caKey = str_nameHash.trim()+ str_keyHash.trim(); 
		
		a_htLocalDomainCAs.put(str_caKey, a_objLocalDomainCaInfo);
	}

	
	//this function loads the configured ca policies from db 
	public static void loadCaPolicies(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// For each registered CA, reads whether FP and CSC are enabled and how long their cache
		// periods are, and keys the result by CA id for getCaPolicies.
		m_objLogManager.logInfo("Loading FP/CSC configurations");
		
		String str_CaId								=	null;
		String str_parameterValue					=	null;
		ASC_CaFpCscSettings obj_CaFpCscSettings		=	null;
		
		m_htCaPolicies									=	new Hashtable();
		
		
		for (int i=0; i < m_vOcspRegisteredCaIds.size(); i++)
		{
			obj_CaFpCscSettings 	=	new ASC_CaFpCscSettings();			
			str_CaId			 =	(String) m_vOcspRegisteredCaIds.get(i);
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "FP_ENABLE");
			
			// FP is enabled only when the value is "TRUE" ignoring case.
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{	obj_CaFpCscSettings.setFpEnable(true); }
			else
			{	obj_CaFpCscSettings.setFpEnable(false); }

			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "CSC_ENABLE");
			if (str_parameterValue.equalsIgnoreCase("TRUE"))
			{	obj_CaFpCscSettings.setCscEnable(true); }
			else
			{	obj_CaFpCscSettings.setCscEnable(false); }
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "FP_CACHE_PERIOD");
			// The periods are parsed without trimming, so the stored value must be plain digits; a
			// null or empty value leaves the object's own default period.
			if (str_parameterValue != null && !str_parameterValue.equalsIgnoreCase("")){ obj_CaFpCscSettings.setFpCachePeriod(Integer.parseInt(str_parameterValue));}
			
			str_parameterValue	 =	a_objserviceDAO.getOcspCaPolicyValue(str_CaId, "CSC_CACHE_PERIOD");
			if (str_parameterValue != null && !str_parameterValue.equalsIgnoreCase("")){ obj_CaFpCscSettings.setCscCachePeriod(Integer.parseInt(str_parameterValue));}
			
			//store in hash 
			m_htCaPolicies.put(str_CaId, obj_CaFpCscSettings);
		}
	}
	
	
	
	//this function loads the configured basic policies from db 
	public static void loadBasicPolicies(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// Copies the basic policy rows into a flat id-to-value table. Rows with a null value are
		// skipped, so the getters at the end of this class see null for them; a repeated id keeps
		// the last row's value.
		OcspBasicPolicy obj_ocspBasicPolicy	 = null;
		
		m_htBasicPolicies							=	new Hashtable();
		
		List obj_list								=	a_objserviceDAO.getOcspBasicPolicy();
		
		for(int i=0; i < obj_list.size(); i++)
		{
			obj_ocspBasicPolicy		=	(OcspBasicPolicy) obj_list.get(i);
			String str_parameterId	=	obj_ocspBasicPolicy.getParameterId();
			String str_parameterValue=	obj_ocspBasicPolicy.getParameterValue();
				
			if(str_parameterValue != null && str_parameterValue != "")
			{	m_htBasicPolicies.put(str_parameterId, str_parameterValue); }
		}
	}

	
	//this function loads the configured service settings from db
	public static void loadServiceSettings(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// Same pattern as loadBasicPolicies, for the service setting rows read by
		// isEmailAlertEnable and isOcspLogEnable.
		m_objLogManager.logInfo("Loading OCSP service settings");
		
		OcspServiceSetting obj_ocspServiceSetting	 	=	null;
		
		m_htServiceSettings							=	new Hashtable();
		
		List obj_list									=	a_objserviceDAO.getOcspServiceSettings();
		
		for(int i=0; i < obj_list.size(); i++)
		{
			obj_ocspServiceSetting		=	(OcspServiceSetting) obj_list.get(i);
			String str_parameterId		=	obj_ocspServiceSetting.getParameterId();
			String str_parameterValue	=	obj_ocspServiceSetting.getParameterValue();
				
			if(str_parameterValue != null && str_parameterValue != "")
			{	m_htServiceSettings.put(str_parameterId, str_parameterValue); }
		}
	}
	
	
	//this function loads the configured proxy server URLs from db
	public static void loadProxyUrls(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// Collects the responder URL of every proxy row, keeping duplicates and the DAO's order;
		// isProxyRequest only tests membership.
		m_objLogManager.logInfo("Loading proxy URLs");
		
		OcspProxyUrl obj_ocspProxyUrl	 	=	null;
		
		m_vProxyURLs						=	new Vector();
		
		List obj_list						=	a_objserviceDAO.getOcspProxyUrl();
		
		for(int i=0; i < obj_list.size(); i++)
		{
			obj_ocspProxyUrl 	=	(OcspProxyUrl) obj_list.get(i);
			m_vProxyURLs.add(obj_ocspProxyUrl.getResponderUrl());
		}
	}
	
	
	//this function loads the configured manual routing settings from db
	public static void loadManualRouting(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// Builds the routing table by joining each row's name hash and key hash exactly as stored,
		// with no trimming or re-encoding, so callers of getManualRoutingAddress must pass keys in
		// that stored form. A later row with the same pair replaces the earlier URL.
		m_objLogManager.logInfo("Loading manual routing configurations");
		
		String str_nameHash 							=	null;
		String str_keyHash								=	null;
		String str_nameAndKeyHash						=	null;
		OcspManualRouting obj_ocspManualRouting	 		=	null;

		m_htManualRouting							=	new Hashtable();
		
		List obj_list									=	a_objserviceDAO.getOcspManualRouting();
		
		for(int i=0; i < obj_list.size(); i++)
		{
			obj_ocspManualRouting 	=	(OcspManualRouting) obj_list.get(i);
			str_nameHash				=	obj_ocspManualRouting.getNameHash();
			str_keyHash					=	obj_ocspManualRouting.getKeyHash();
			str_nameAndKeyHash			=	str_nameHash + str_keyHash;
				
			m_htManualRouting.put(str_nameAndKeyHash, obj_ocspManualRouting.getResponderUrl());
		}
	}
	
	
	//loads the certificate chain of every responder certificate alias from the key store
	//so that it need not be reloaded later
	public static void loadAllCertChains(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// For each collected alias, reads its chain from the key store at index 0 and caches it. A
		// missing chain throws and, through loadConfigurations, fails the whole load, so every
		// configured alias must exist in the key store.
		m_objLogManager.logInfo("Loading OCSP responder certificates");
		
		String str_certAlias = null;

		X509Certificate[] objArr_X509Certificate = null;
		
		m_htAllCertificateChains = new Hashtable();
		
		for(int i=0; i<m_vAllCertAlias.size(); i++)
		{
			str_certAlias			=	(String) m_vAllCertAlias.get(i);
			
			
			m_objLogManager.logDebug("Loading responder certificate chain for : " + str_certAlias);
			
			objArr_X509Certificate = ASC_KeyStoreManager.getCertificateChain(str_certAlias,0);
			
			if(objArr_X509Certificate == null)
			{
				throw new Exception("Failed to load certificate chain for : " + str_certAlias);
			}
			else
			{
				m_htAllCertificateChains.put(str_certAlias,objArr_X509Certificate);
			}
		}
	}
	
	
	//this function parse the configured CAs to load certificate chains 
	public static void loadAllCaCertChains(ASC_ServiceDAO a_objserviceDAO)
	throws Exception
	{
		// For each registered CA, decodes its certificate from the database and asks
		// ASC_TrustManager to build a trust path. The chain is cached under the CA id only if the
		// path is built and holds at least two certificates; otherwise getCaCertificateChain
		// returns null for that CA and loading goes on.
		String str_certAlias 								= null;
		TrustedAuthority 	obj_trustedAuthority			= null;
		X509Certificate 	obj_cAX509Certificate			= null;
		ASC_TrustManager 	m_objTrustManager 				= null;
		boolean 			b_pathBuild 					= false;

		X509Certificate[] objArr_X509Certificate = null;
		
		m_htAllCaCertificateChains = new Hashtable();
		
		m_objLogManager.logDebug("OCSP registered CAs count : " + m_vOcspRegisteredCaIds.size());
		
		for(int i=0; i<m_vOcspRegisteredCaIds.size(); i++)
		{
			str_certAlias			=	(String) m_vOcspRegisteredCaIds.get(i);
				
			m_objLogManager.logDebug("Loading registered CA cert chain for : " + str_certAlias);
			
			//get the trusted authority
			obj_trustedAuthority	=	a_objserviceDAO.getTrustedAuthority(str_certAlias);
			obj_cAX509Certificate  	= 	ASC_Util.decodeCertificate(obj_trustedAuthority.getCertificate());
			
			m_objTrustManager	 	= 	new ASC_TrustManager(obj_cAX509Certificate);
			m_objTrustManager.setLogManager(m_objLogManager);
			
			b_pathBuild	 			= 	m_objTrustManager.buildTrust();
			// Reset on each iteration so that the previous CA's chain cannot be cached under this
			// CA's id when path building fails.
			objArr_X509Certificate	= 	null;
			
			if(b_pathBuild)
			{
				objArr_X509Certificate = m_objTrustManager.getTrustedCertificateChain();
			}
			
			//only chains with at least the CA and its issuer are cached
			if(objArr_X509Certificate != null && objArr_X509Certificate.length >= 2)
			{
				m_htAllCaCertificateChains.put(str_certAlias,objArr_X509Certificate);
			}
		}
	}
	
	
	//loads all certificates sharing the key of every responder certificate alias
	//so that they need not be reloaded later
	public static void loadAllCertificates()
	throws Exception
	{
		// Like loadAllCertChains, but caches every key store certificate that shares the alias's
		// key; a null result also aborts the load.
		String str_certAlias = null;
		String str_keyAlias = null;
		
		X509Certificate[] objArr_X509Certificate = null;
		
		m_htAllCertificates = new Hashtable();
		
		for(int i=0; i<m_vAllCertAlias.size(); i++)
		{
			str_certAlias			=	(String) m_vAllCertAlias.get(i);
			
			m_objLogManager.logDebug("Loading all certificates for : " + str_certAlias);

			objArr_X509Certificate = ASC_KeyStoreManager.getAllCertificatesOfSameKey(str_certAlias);
			
			if(objArr_X509Certificate == null)
			{
				throw new Exception("Failed to load certificate chain for : " + str_certAlias);
			}
			else
			{
				m_htAllCertificates.put(str_certAlias,objArr_X509Certificate);
			}
		}
	}
	
	
	/**
	 * A null id returns the default policies, but an unknown non-null id returns null rather than
	 * falling back, so a caller that needs the default must pass null.
	 */
	public static ASC_SelectedPolicies getSelectedPolicies(String a_strId)
	{
		if (a_strId != null)
		{
			return (ASC_SelectedPolicies) m_htSelectedPolicies.get(a_strId);
		}
		
		return (ASC_SelectedPolicies) m_htSelectedPolicies.get(m_strDefaultPolicy);
	}
	
	/**
	 * Returns null for a CA that was not registered at the last load; as with the other Hashtable
	 * lookups, a null id is not accepted.
	 */
	public static ASC_CaFpCscSettings getCaPolicies(String a_strId)
	{
		return (ASC_CaFpCscSettings)m_htCaPolicies.get(a_strId);
	}
	
	/**
	 * Also true for the default policy key, since it lives in the same table.
	 */
	public static boolean isCaPolicyExists(String a_strId)
	{
		return m_htSelectedPolicies.containsKey(a_strId);
	}
	

	
	/**
	 * Exact lookup in the routing table; null when no row matched.
	 */
	public static String getManualRoutingAddress(String a_strNameAndKeyHash)
	{
		return (String) m_htManualRouting.get(a_strNameAndKeyHash);
	}
	

	//this function checks whether an incoming request is for locally configured CA / domain or not
	public static ASC_LocalDomainCaInfo isLocalDomainCA(Request a_objRequest)
	throws Exception
	{		
		// Builds, from the request's CertID, the same name-hash-plus-key-hash string that
		// loadNameAndKeyHashForCAs produces, and picks the inner table by the CertID's hash
		// algorithm OID. Returns the CA info for a local CA and null for a supported algorithm
		// with no matching CA. Throws an exception with message "44001" when the algorithm is none
		// of the seven indexed.
		String str_IssuerNameHash	=	null;
		String str_IssuerKeyHash	=	null;
		ASC_LocalDomainCaInfo obj_localDomainCaInfo =	null;
		
		CertID obj_certID = (CertID)a_objRequest.getReqCert().getReqCert();
		
		str_IssuerNameHash		=	ASC_Util.encode(obj_certID.getIssuerNameHash()).trim();
		str_IssuerKeyHash		=	ASC_Util.encode(obj_certID.getIssuerKeyHash()).trim();
		
		String str_nameAndKeyHash = str_IssuerNameHash + str_IssuerKeyHash;

		Hashtable ht_localDomainCa = (Hashtable)m_htLocalDomainCAs.get(obj_certID.getHashAlgorithm().getAlgorithm().getID());
		
		if (ht_localDomainCa != null)
		{
			obj_localDomainCaInfo = (ASC_LocalDomainCaInfo)ht_localDomainCa.get(str_nameAndKeyHash);
		}
		else
		{
			m_objLogManager.logInfo("CertID algorithm not supported: " + obj_certID.getHashAlgorithm().getAlgorithm().getNameAndID());
			throw new Exception("44001");
		}
		
		return obj_localDomainCaInfo;
	}
	
	
	public static boolean isProxyRequest(String a_strProxyUrl)
	{
		if(m_vProxyURLs != null)
		{
			return m_vProxyURLs.contains(a_strProxyUrl);
		}
		
		return false;
	}
	
	
	//this function checks whether an incoming request is for proxy server or not
	public static boolean isProxyRequest_old(Request a_objRequest)
	{
		// Reports true when the routing table holds a URL for the request's issuer name hash and
		// key hash. Here the hashes are turned into text with Util.toString, so a match needs
		// routing rows stored in that form.
		boolean b_flag = false;
		String str_IssuerNameHash	=	null;
		String str_IssuerKeyHash	=	null;
		
		CertID obj_certID = (CertID)a_objRequest.getReqCert().getReqCert();
		
		str_IssuerNameHash		=	Util.toString(obj_certID.getIssuerNameHash());
		str_IssuerKeyHash		=	Util.toString(obj_certID.getIssuerKeyHash());
		
		String str_nameAndKeyHash = str_IssuerNameHash + str_IssuerKeyHash;

		String str_serviceLocator = (String)m_htManualRouting.get(str_nameAndKeyHash);
		
		if (str_serviceLocator != null)
		{
			b_flag = true;
		}
		
		return b_flag;
	}
	
	
	/**
	 * Reads the key from the key store on each call rather than from a cache; failures are logged
	 * and turned into null, so callers must check the result.
	 */
	public static PrivateKey getPrivateKey(String a_strCetAlies)
	{
		try
		{
			return ASC_KeyStoreManager.getPrivateKey(a_strCetAlies, 0, null);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to load private key for certificate : " + a_strCetAlies, ex);
			return null;
		}
	}
	
	/**
	 * Returns null before a load, after an unload, or for an alias that was not collected from the
	 * policies.
	 */
	public static X509Certificate[] getCertificateChain(String a_strCertAlies)
	throws Exception
	{
		if(m_htAllCertificateChains != null)
		{
			return (X509Certificate[])m_htAllCertificateChains.get(a_strCertAlies);
		}
		
		return null;
	}
	
	/**
	 * Keyed by CA id; also null when path building failed or produced fewer than two certificates.
	 */
	public static X509Certificate[] getCaCertificateChain(String a_strCertAlies)
	throws Exception
	{
		if(m_htAllCaCertificateChains != null)
		{
			return (X509Certificate[])m_htAllCaCertificateChains.get(a_strCertAlies);
		}
		
		return null;
	}
	
	
	/**
	 * Null before a load or for an unknown alias.
	 */
	public static X509Certificate[] getAllCertificates(String a_strCertAlies)
	throws Exception
	{
		if(m_htAllCertificates != null)
		{
			return (X509Certificate[])m_htAllCertificates.get(a_strCertAlies);
		}
		
		return null;
	}
	
	/**
	 * Overwrites any earlier response for the alias; the table itself records no age or expiry.
	 */
	public static void setFpResponse(String a_strCertAlias, OCSPResponse a_objOcspResponse)
	throws Exception
	{
		m_htFpCertResponses.put(a_strCertAlias, a_objOcspResponse);
	}
	
	/**
	 * Same as setFpResponse, for the CSC table.
	 */
	public static void setCscResponse(String a_strCertAlias, OCSPResponse a_objOcspResponse)
	throws Exception
	{
		m_htCscCertResponses.put(a_strCertAlias, a_objOcspResponse);
	}
	
	/**
	 * Returns null for an empty table or an unknown alias.
	 */
	public static OCSPResponse getFpResponse(String a_strCertAlias)
	throws Exception
	{
		if(m_htFpCertResponses != null && m_htFpCertResponses.size() > 0)
		{
			return (OCSPResponse)m_htFpCertResponses.get(a_strCertAlias);
		}

		return null;
	}
	
	/**
	 * Same as getFpResponse, for the CSC table.
	 */
	public static OCSPResponse getCscResponse(String a_strCertAlias)
	throws Exception
	{
		if(m_htCscCertResponses != null && m_htCscCertResponses.size() > 0)
		{
			return (OCSPResponse)m_htCscCertResponses.get(a_strCertAlias);
		}

		return null;
	}
	

	/**
	 * The raw configured string, or null when it is not set.
	 */
	public static String getRequestHandlingMode()
	{
		return (String)m_htBasicPolicies.get("OCSP_REQUEST_HANDLING");
	}
	
	/**
	 * Parses MAX_REQUEST_CERTS, so "10" gives 10; a missing or non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	public static int getRequestCountSupported()
	{
		String str_value = null;
		
		str_value = (String)m_htBasicPolicies.get("MAX_REQUEST_CERTS");
		
		return Integer.parseInt(str_value);
	}

	/**
	 * Only "TRUE" ignoring case counts as enabled, and the MANUAL_ROUTING value must be present.
	 */
	public static boolean isManualRoutingEnable()
	{
		String str_value = null;
		
		str_value = (String)m_htBasicPolicies.get("MANUAL_ROUTING");
		
		if (str_value.equalsIgnoreCase("TRUE"))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads ALERT_INTERNAL_ERROR from the service settings with the same "TRUE" rule; the value
	 * must be present.
	 */
	public static boolean isEmailAlertEnable()
	{
		String str_value = null;
		
		str_value = (String)m_htServiceSettings.get("ALERT_INTERNAL_ERROR");
		
		if (str_value.equalsIgnoreCase("TRUE"))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Reads LOG_OCSP_TRANSACTIONS from the service settings with the same rule.
	 */
	public static boolean isOcspLogEnable()
	{
		String str_value = null;
		
		str_value = (String)m_htServiceSettings.get("LOG_OCSP_TRANSACTIONS");
		
		if (str_value.equalsIgnoreCase("TRUE"))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * The raw configured mode, or null when it is not set.
	 */
	public static String getManualRoutingMode()
	{
		return (String)m_htBasicPolicies.get("MANUAL_ROUTING_MODE");
	}
	
	
	/**
	 * Reads REQUEST_SIGNER_STATUS from the basic policies; only "TRUE" ignoring case enables it,
	 * and the value must be present.
	 */
	public static boolean isRequesterRevocationEnable()
	{
		String str_value = null;
		
		str_value = (String)m_htBasicPolicies.get("REQUEST_SIGNER_STATUS");
		
		if (str_value.equalsIgnoreCase("TRUE"))
		{
			return true;
		}
		
		return false;
	}
}
