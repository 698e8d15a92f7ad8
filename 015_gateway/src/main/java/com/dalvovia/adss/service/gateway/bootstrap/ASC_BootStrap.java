/*
 * Keeps the gateway's process-wide configuration in static fields: service settings read from the
 * database, and certificate chains read from the key store, plus a pass-through that fetches
 * private keys. loadGatewayServiceSettings fills the settings first and then calls loadCertChains,
 * which decides from those settings which chains to load, so settings must be in place before any
 * chain lookup. Readers use getGatewayServiceSetting and getCertificateChain, which return null
 * when nothing was loaded. distroy empties the chain cache but leaves the settings as they were.
 */
package com.dalvovia.adss.service.gateway.bootstrap;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.database.GatewayServiceSetting;
import com.dalvovia.adss.service.gateway.dao.ASC_GatewayDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class ASC_BootStrap 
{
	// Certificate chains
	private static Hashtable m_htAllCertificateChains = new Hashtable();
	
	// Gateway Service Settings
	private static Properties m_propsGatewayServiceSettings;
        
        // Logger
        private static ASC_LogManager m_objLogger = new ASC_LogManager(ASC_BootStrap.class);
		
        // Load Gateway Service Settings from database
        public static void loadGatewayServiceSettings() 
        {                    
            ASC_GatewayDAO obj_gatewayDAO = null;
		
            try 
            {                                        
                obj_gatewayDAO = new ASC_GatewayDAO();

                List obj_lstServiceSetting = obj_gatewayDAO.loadServiceSetting();
                // When the DAO returns null or an empty list, the previous Properties object is
                // kept. On the first load that is null, so every lookup then returns null.
                if ((obj_lstServiceSetting != null) && (!obj_lstServiceSetting.isEmpty()))
                {
                    // A new Properties object replaces the old one, so a reload drops parameters
                    // that are no longer present.
                    m_propsGatewayServiceSettings = new Properties();

                    for (Object obj_eachElem : obj_lstServiceSetting) {

                        // Properties inherits Hashtable's rejection of null values, so rows
                        // without a value are skipped, and a lookup of their id returns null.
                        if (((GatewayServiceSetting) obj_eachElem).getParameterValue() != null) {
                            m_propsGatewayServiceSettings.setProperty(((GatewayServiceSetting) obj_eachElem).getParameterId(), ((GatewayServiceSetting) obj_eachElem).getParameterValue());
                        }
                    }
                }

                // Runs only after the settings are loaded, since the flags and aliases come from
                // them. It also runs when no settings were found; both flags then read as null and
                // no chain is loaded.
                loadCertChains();
            } 
            catch (Exception objException) 
            {
                // Failures are only logged, so a caller such as the service start continues even
                // when settings or chains did not load.
                m_objLogger.logException(objException.getMessage(), objException);
            } 
            finally 
            {
                if (obj_gatewayDAO != null) 
                {
                    // The DAO session is closed on every path, whether the load succeeded or
                    // failed.
                    obj_gatewayDAO.closeSession();
                }
            }
	}
	 
        // Get value of parameter in gateway service settings using parameter id
	public static String getGatewayServiceSetting(String a_strParameterId) 
	{
            // Null until a load has found at least one setting.
            if (m_propsGatewayServiceSettings != null) 
            {
                return m_propsGatewayServiceSettings.getProperty(a_strParameterId);
            } 
            else 
            {
                return null;
            }
	}
	 
        // Get Private Key of Service Certificate
	public static PrivateKey getPrivateKey(String a_strCetAlies) 
	{    
            try
            {
                 // Any failure yields null rather than an exception, so callers must check the
                 // result.
                 return ASC_KeyStoreManager.getPrivateKey(a_strCetAlies, 0, null);
            }
            catch (Exception objException) 
            { 
                m_objLogger.logException("Failed to load private key for certificate : "+a_strCetAlies, objException);
                return null;
            }
	}
	
        // Get certificate Chain of alias
        public static X509Certificate[] getCertificateChain(String a_strCertAlies) throws Exception 
        { 
            // Lookup is by exact alias. An alias that was never loaded returns null, and a null
            // alias makes Hashtable.get throw.
            if (m_htAllCertificateChains != null) 
            {
                return (X509Certificate[]) m_htAllCertificateChains.get(a_strCertAlies);
            } 
            else 
            {
                return null;
            }
        }
		
	// Load Certificate Chains
        public static void loadCertChains() throws Exception 
        {                     
            // The flag must equal "TRUE" ignoring case. A missing setting compares false against
            // null, so the chain is skipped.
            if ("TRUE".equalsIgnoreCase(getGatewayServiceSetting("SIGN_VERIFICATION_REQUEST"))) 
            { 
                X509Certificate[] objArr_X509Certificate = null;
                
                // Request Signing Certificate
                String str_certAlias = getGatewayServiceSetting("REQUEST_SIGNING_CERT");

                if (str_certAlias != null)
                {
                    m_objLogger.logDebug("Loading certificate chain for : "+str_certAlias);
                     
                    objArr_X509Certificate = ASC_KeyStoreManager.getCertificateChain(str_certAlias, 0);
                    // A missing chain aborts the whole method, so when the signing chain fails,
                    // the SSL client chain below is not loaded either.
                    if (objArr_X509Certificate == null)
                    { 
                        throw new Exception("Failed to load certificate chain for : "+str_certAlias);
                    }
                     
                    // Keyed by alias, so loading again replaces an earlier chain for the same
                    // alias.
                    m_htAllCertificateChains.put(str_certAlias, objArr_X509Certificate);
                }
            }
                
            // Checked independently of the signing flag, so both, either or neither chain may end
            // up cached.
            if ("TRUE".equalsIgnoreCase(getGatewayServiceSetting("SSL_AUTH_VERIFICATION_REQUEST"))) 
            { 
                X509Certificate[] objArr_X509Certificate = null;

                // SSL Client Certificate
                String str_sslCertAlias = getGatewayServiceSetting("SSL_CLIENT_CERT");

                if (str_sslCertAlias != null)
                {
                    m_objLogger.logDebug("Loading certificate chain for : "+str_sslCertAlias);
                     
                    objArr_X509Certificate = ASC_KeyStoreManager.getCertificateChain(str_sslCertAlias, 0);
                    if (objArr_X509Certificate == null)
                    { 
                        throw new Exception("Failed to load certificate chain for : "+str_sslCertAlias);
                    }
                    
                    m_htAllCertificateChains.put(str_sslCertAlias, objArr_X509Certificate);
                }
            }  
	}
	
	// destroy BootStrap
	public static void distroy() 
	{
            try 
            {  				   			
               // Only the chain cache is emptied; the settings survive until the next load
               // replaces them.
               if (m_htAllCertificateChains != null && m_htAllCertificateChains.size() > 0) 
               {
                   m_htAllCertificateChains.clear();
               }  
            } 
            catch (Exception objException) 
            {
                m_objLogger.logException("Failed to unload Gateway configurations", objException);
            }
	}
}
