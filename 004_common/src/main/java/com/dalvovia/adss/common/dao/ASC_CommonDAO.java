package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AccessControlVO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.BlockedClient;
import com.dalvovia.adss.database.BlockedUser;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.RegisteredCvca;
import com.dalvovia.adss.database.RegisteredSpoc;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.adss.database.InstanceHaQueuePK;
import com.dalvovia.adss.database.RegisteredUser;
import com.dalvovia.adss.database.UserKey;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.adss.database.GatewayServiceSetting;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.AttributeCertificate;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.XkmsServiceSetting;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import com.dalvovia.adss.common.status.ASC_CertificateStatus;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.RelyingParty;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.security.ecc.ecdsa.ECPublicKey;
import iaik.security.rsa.RSAPublicKey;
import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.DualControlOperationsQueue;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OperationalLog;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import java.sql.CallableStatement;
import java.util.HashSet;
import java.util.Set;
import com.dalvovia.adss.common.ASC_ModuleBean;
import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.adss.common.ASC_XMLRequestMonitor;
import com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import org.hibernate.Transaction;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.transform.JDOMSource;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import com.dalvovia.adss.common.crlmanager.ASC_NewCrlParser;
import com.dalvovia.adss.database.GlobalObject;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import iaik.utils.Util;
import java.sql.DatabaseMetaData;
import java.text.SimpleDateFormat;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateRecordsVO;
import com.dalvovia.adss.database.CertificateGroup;
import java.sql.SQLException;
import com.dalvovia.adss.database.EventLog;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.adss.database.CrlLog;
import com.dalvovia.adss.database.TsaNtpServer;
import com.dalvovia.common.api.license.ASC_ModuleCount;
import java.io.InputStream;

/**
 * Data access for common ADSS records: module name constants, module connection counting,
 * and user, role and settings lookups.
 * <p>
 * It also reads service and global settings, admin contact details, time stamping authorities
 * and stored keys and certificates, and runs plain JDBC reads, including rows together with their
 * Hmac column. Lookups of keys, certificates, CRLs and settings by alias or id: single-record
 * lookups mostly return null when the record is missing. Alert switches, alert recipients and
 * auto-archive bookkeeping. It reads and writes CachedCrlDetail tables directly through the
 * session's JDBC connection; most of those methods log failures and return a fallback value
 * instead of throwing. Counting and reporting queries: profile assignment totals, certificate
 * expiry counts, key usage, crypto source connectivity and HMAC/archiving event checks.
 */
public class ASC_CommonDAO extends ASC_HmacHibernateDAO
{
    public static final String ADSS_Module_COMMON = "ADSS.Module.COMMON";
    
    public static final String ADSS_Module_KEY_MANAGER_CONSOLE 			= "ADSS.Module.KEY_MANAGER_CONSOLE";
    public static final String ADSS_Module_TRUST_MANAGER_CONSOLE 		= "ADSS.Module.TRUST_MANAGER_CONSOLE";
    public static final String ADSS_Module_ACCESS_CONTROL_CONSOLE 		= "ADSS.Module.ACCESS_CONTROL_CONSOLE";
    public static final String ADSS_Module_GLOBAL_SETTINGS_CONSOLE 		= "ADSS.Module.GLOBAL_SETTINGS_CONSOLE";
    public static final String ADSS_Module_RELYING_PARTIES_CONSOLE 	= "ADSS.Module.RELYING_PARTIES_CONSOLE";
    public static final String ADSS_Module_APPROVAL_MANAGER_CONSOLE 	= "ADSS.Module.APPROVAL_MANAGER_CONSOLE";
    public static final String ADSS_Module_SYSTEM_LOGS_CONSOLE 			= "ADSS.Module.SYSTEM_LOGS_CONSOLE";
    public static final String ADSS_Module_CRLMANAGER_SERVICE 			= "ADSS.Module.CRLMANAGER_SERVICE";
    public static final String ADSS_Module_CRLMANAGER_SERVICE_CONSOLE 	= "ADSS.Module.CRLMANAGER_SERVICE_CONSOLE";
    public static final String ADSS_Module_CERTIFICATION_SERVICE 		= "ADSS.Module.CERTIFICATION_SERVICE";
    public static final String ADSS_Module_CERTIFICATION_SERVICE_CONSOLE= "ADSS.Module.CERTIFICATION_SERVICE_CONSOLE";
    public static final String ADSS_Module_SIGNING_SERVICE 	            = "ADSS.Module.SIGNING_SERVICE";
    public static final String ADSS_Module_SIGNING_SERVICE_CONSOLE 	    = "ADSS.Module.SIGNING_SERVICE_CONSOLE";
    public static final String ADSS_Module_VERIFICATION_SERVICE 		= "ADSS.Module.VERIFICATION_SERVICE";
    public static final String ADSS_Module_VERIFICATION_SERVICE_CONSOLE = "ADSS.Module.VERIFICATION_SERVICE_CONSOLE";
    public static final String ADSS_Module_OCSP_SERVICE 				= "ADSS.Module.OCSP_SERVICE";
    public static final String ADSS_Module_OCSP_SERVICE_CONSOLE 		= "ADSS.Module.OCSP_SERVICE_CONSOLE";
    public static final String ADSS_Module_TSA_SERVICE 					= "ADSS.Module.TSA_SERVICE";
    public static final String ADSS_Module_TSA_SERVICE_CONSOLE 			= "ADSS.Module.TSA_SERVICE_CONSOLE";
    public static final String ADSS_Module_SERVICE_MANAGER_CONSOLE      = "ADSS.Module.SERVICE_MANAGER_CONSOLE";
    public static final String ADSS_Module_XKMS_SERVICE                 = "ADSS.Module.XKMS_SERVICE";
    public static final String ADSS_Module_XKMS_SERVICE_CONSOLE         = "ADSS.Module.XKMS_SERVICE_CONSOLE";

    public static final String ADSS_Module_LTAN_SERVICE                 = "ADSS.Module.LTAN_SERVICE";
    public static final String ADSS_Module_LTAN_SERVICE_CONSOLE         = "ADSS.Module.LTAN_SERVICE_CONSOLE";

    public static final String ADSS_Module_DECRYPTION_SERVICE           = "ADSS.Module.DECRYPTION_SERVICE";
    public static final String ADSS_Module_DECRYPTION_SERVICE_CONSOLE   = "ADSS.Module.DECRYPTION_SERVICE_CONSOLE";

    public static final String ADSS_Module_SCVP_SERVICE                 = "ADSS.Module.SCVP_SERVICE";
    public static final String ADSS_Module_SCVP_SERVICE_CONSOLE         = "ADSS.Module.SCVP_SERVICE_CONSOLE";

    public static final String ADSS_Module_MANAGE_CAS_CONSOLE           = "ADSS.Module.MANAGE_CAS_CONSOLE";

    public static final String ADSS_Module_GATEWAY_SERVICE              = "ADSS.Module.GATEWAY_SERVICE";
    public static final String ADSS_Module_GATEWAY_SERVICE_CONSOLE      = "ADSS.Module.GATEWAY_SERVICE_CONSOLE";

    public static final String ADSS_Module_CSP_SERVICE                  = "ADSS.Module.CSP_SERVICE";
    public static final String ADSS_Module_RAS_SERVICE                  = "ADSS.Module.RAS_SERVICE";
    public static final String ADSS_Module_SAM_SERVICE                  = "ADSS.Module.SAM_SERVICE";
    public static final String ADSS_Module_RA_SERVICE_CONSOLE           = "ADSS.Module.RA_SERVICE_CONSOLE";
    public static final String ADSS_Module_SPOC_SERVICE_CONSOLE         = "ADSS.Module.SPOC_SERVICE_CONSOLE";
    public static final String ADSS_Module_GOSIGN_SERVICE_CONSOLE       = "ADSS.Module.GOSIGN_SERVICE_CONSOLE";
    public static final String ADSS_Module_HMAC_SERVICE_CONSOLE         = "ADSS.Module.HMAC_SERVICE_CONSOLE";
    public static final String ADSS_Module_NPKD_SERVICE_CONSOLE         = "ADSS.Module.NPKD_SERVICE_CONSOLE";
    public static final String ADSS_Module_OCSPMONITOR_SERVICE_CONSOLE  = "ADSS.Module.OCSPMONITOR_SERVICE_CONSOLE";
    public static final String ADSS_Module_OCSP_REPEATER_CONSOLE        = "ADSS.Module.OCSP_REPEATER_CONSOLE";

    public static final String INACTIVE                                 = "INACTIVE";
    public static final String ACTIVE                                 = "ACTIVE";

    public static final int DB_ORACLE = 1;
    public static final int DB_MSSQL = 2;
    public static final int DB_MYSQL = 3;
    public static final int DB_PGSQL = 4;
    
    public static synchronized ASC_CommonDAO getInstance(String a_strModuleName) throws Exception 
    {
       // Always builds a new instance, so every call counts as one more open connection for the
       // module.
       return new ASC_CommonDAO( a_strModuleName );
    }
    
    // Number of open instances per module name
    private static Hashtable m_htModulesConnection = new Hashtable();
    /**
     * The keys of this table are the only module names the constructor and closeSession accept. A
     * new module constant must also be added here, or every instance for it is rejected.
     */
    static
	{
    	m_htModulesConnection.put(ADSS_Module_COMMON, new Integer(0));
    	
    	m_htModulesConnection.put(ADSS_Module_CRLMANAGER_SERVICE, new Integer(0));
    	m_htModulesConnection.put(ADSS_Module_CERTIFICATION_SERVICE, new Integer(0));
    	m_htModulesConnection.put(ADSS_Module_SIGNING_SERVICE, new Integer(0));
    	m_htModulesConnection.put(ADSS_Module_VERIFICATION_SERVICE, new Integer(0));
    	m_htModulesConnection.put(ADSS_Module_OCSP_SERVICE, new Integer(0));
    	m_htModulesConnection.put(ADSS_Module_TSA_SERVICE, new Integer(0));
    	m_htModulesConnection.put(ADSS_Module_XKMS_SERVICE, new Integer(0));
        m_htModulesConnection.put(ADSS_Module_LTAN_SERVICE, new Integer(0));
        m_htModulesConnection.put(ADSS_Module_DECRYPTION_SERVICE, new Integer(0));
        m_htModulesConnection.put(ADSS_Module_SCVP_SERVICE, new Integer(0));
        m_htModulesConnection.put(ADSS_Module_GATEWAY_SERVICE, new Integer(0));

    	// Autoboxed to Integer. Every value must be an Integer because the counters are cast back
    	// to Integer when read.
    	m_htModulesConnection.put(ADSS_Module_KEY_MANAGER_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_TRUST_MANAGER_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_ACCESS_CONTROL_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_GLOBAL_SETTINGS_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_RELYING_PARTIES_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_APPROVAL_MANAGER_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_SYSTEM_LOGS_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_CRLMANAGER_SERVICE_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_CERTIFICATION_SERVICE_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_SIGNING_SERVICE_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_VERIFICATION_SERVICE_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_OCSP_SERVICE_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_TSA_SERVICE_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_SERVICE_MANAGER_CONSOLE, 0);
    	m_htModulesConnection.put(ADSS_Module_XKMS_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_LTAN_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_SCVP_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_MANAGE_CAS_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_GATEWAY_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_CSP_SERVICE, 0);
        m_htModulesConnection.put(ADSS_Module_RAS_SERVICE, 0);
        m_htModulesConnection.put(ADSS_Module_SAM_SERVICE, 0);
        m_htModulesConnection.put(ADSS_Module_RA_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_SPOC_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_GOSIGN_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_HMAC_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_NPKD_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_OCSPMONITOR_SERVICE_CONSOLE, 0);
        m_htModulesConnection.put(ADSS_Module_OCSP_REPEATER_CONSOLE, 0);
	}
    
    /**
     * Each successful construction adds one to the module's counter, and closeSession(String)
     * takes one away. A null, empty or unknown name throws before the counter changes.
     */
    public ASC_CommonDAO(String a_strModuleName) throws Exception
    {
    	try
    	{
    		if((a_strModuleName == null) || (a_strModuleName.equalsIgnoreCase("")))
    		{
    			throw new Exception("Invalid module name specification : "+a_strModuleName);
    		}
    		else if(! m_htModulesConnection.containsKey(a_strModuleName))
    		{
    			throw new Exception("Invalid module name specification : "+a_strModuleName);
    		}
    		else
    		{
	    		synchronized (m_htModulesConnection)
	    		{
	    		Integer obj_intCount = (Integer)m_htModulesConnection.get(a_strModuleName);
	    		int icount = obj_intCount.intValue();
	    		icount++;				
	    		m_htModulesConnection.put(a_strModuleName, new Integer(icount));
	    		}
    		}
    	}
    	catch (Exception ex)
    	{
    	    // Closes the session before rethrowing, so a rejected module name leaves no session
    	    // open through this instance.
    	    super.closeSession();
    		throw ex;
    	}
    }

    /**
     * Closes database connection.
     */
    public void closeSession(String a_strModuleName) throws Exception
	{
    	try
    	{
    		if((a_strModuleName == null) || (a_strModuleName.equalsIgnoreCase("")))
    		{
    			throw new Exception("Invalid module name specification : "+a_strModuleName);
    		}
    		else if(! m_htModulesConnection.containsKey(a_strModuleName))
    		{
    			throw new Exception("Invalid module name specification : "+a_strModuleName);
    		}
    		else
    		{
    		    // The session is closed before the counter is read. If closing throws, the counter
    		    // keeps its old value.
    		    super.closeSession();

	    		synchronized (m_htModulesConnection)
	    		{
	    		Integer obj_intCount = (Integer)m_htModulesConnection.get(a_strModuleName);
	    		int icount = obj_intCount.intValue();
	    		// The counter never drops below zero, so extra closes for a module leave it at 0.
	    		if(icount > 0) 
				{
					icount--;				
				}
	    		m_htModulesConnection.put(a_strModuleName, new Integer(icount));
	    		}
	    	}
	    }
    	catch (Exception ex)
    	{
    		throw ex;
    	}
	}

    public boolean validateConnection(boolean a_boolCreateNewConnection) throws Exception
	{
	    try
	    {
	        // A null session skips the probe and is treated like a failed one.
	        if(super.getSession() != null)
	        {
        	    Connection obj_conn = super.getSession().connection();
        	    Statement obj_stmt = obj_conn.createStatement();
        	    try
        	    {
        	        // A query on cachedcrldetails serves as a liveness probe. Any exception from it
        	        // means the connection is not usable.
        	        obj_stmt.executeQuery("select * from cachedcrldetails");
        	    }
        	    finally
        	    {
        	        obj_stmt.close();
        	    }
        	    return true;
	        }
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	    
	    // After a reset, true is returned without probing the new session again.
	    if(a_boolCreateNewConnection)
	    {
	        super.resetSession();
	        return true;
	    }
	    else
	    {
	        return false;
	    }
	}

    public static void dumpModuleConnectionStatistics( OutputStream out ) throws Exception {
        if ( m_htModulesConnection != null ) {
            // Writes the table's toString form, for example "{ADSS.Module.COMMON=2, ...}", in the
            // platform default charset.
            out.write( m_htModulesConnection.toString().getBytes() );
        } else {
            throw new Exception( "Database module connection statistics are NULL" );
        }
    }

    /**
	 * Looks up the active system user registered with the given certificate.
	 * 
	 * @param a_objCertificate the user's certificate
	 * @return the user id, or null when no active user matches
	 * @throws Exception
	 */
	public String getUser(X509Certificate a_objCertificate) throws Exception
	{
		String str_encodedCertificate = "";
		String strQuery = "";
		try
		{
			String str_base64Cert = ASC_Util.encode(a_objCertificate.getEncoded());
			// The query compares the stored certificate text with this string, so the line layout
			// matters. Encoder output that already has line breaks is kept as it is. Single-line
			// output is cut into 64-character lines, each ended with CRLF.
			if(str_base64Cert.split("\n").length > 1)
			{
				str_encodedCertificate = str_base64Cert;
			}
			else
			{
				String str_64LengthString = null;
				// For example, 1000 characters give 15 full lines (960 characters) and a last line
				// of 40.
				for (int i = 0; i < str_base64Cert.length(); i += 64) 
				{
					if(i + 64 > str_base64Cert.length())
					{
						str_64LengthString = str_base64Cert.substring(i, str_base64Cert.length());	
					}
					else
					{
						str_64LengthString = str_base64Cert.substring(i, i + 64);
					}
					str_encodedCertificate += str_64LengthString + "\r\n"; 			
				}
			}
		}
		catch(Exception ex)
		{
			throw ex;	
		}
		// trim() drops the CRLF after the last line. Only users with status ACTIVE are matched.
		strQuery = "from SystemUser where certificate like '" + str_encodedCertificate.trim() + "' and status = 'ACTIVE'";
		List obj_list = super.getRecordsForQuery(strQuery);
		if(obj_list.size() == 0)
		{
			return null;
		}
		else
		{
			// When several active users share the certificate, only the first returned record's id
			// is used.
			SystemUser obj_systemUser = (SystemUser)obj_list.get(0);
			return obj_systemUser.getId();
		}
	}

	/**
	 * @param a_strUserId the ID of the system user
	 * @return the role of the system user
	 */
	public Role getUserRole(String a_strUserId)
	{
		SystemUser obj_user = (SystemUser)super.getRecordForId(SystemUser.class, a_strUserId);
		return obj_user.getRole();
	}

	/**
     * Retrieves a {@link List} of {@link SystemUserGridSetting} records from database for a system user.
     * 
     * @return {@link List} of {@link SystemUserGridSetting} records.
     */
	public List getRecords(String a_strUserId) 
	{
		// Quotes are doubled so the id stays inside the string literal
		String str_userId = a_strUserId == null ? null : a_strUserId.replace("'", "''");
		String query ="from SystemUserGridSetting as gs where gs.comp_id.systemUserId ='"+str_userId+"'";
		return getRecordsForQuery(query);
	}
	
	public String[] getUserModules(String a_strUserId) throws Exception
	{
		SystemUser obj_user = (SystemUser)super.getRecordForId(SystemUser.class, a_strUserId);
		Role obj_userRole = obj_user.getRole();
		// The role's module list is stored encoded and is decoded with ASC_Util before
		// ASC_AccessControl parses it.
		ASC_AccessControl obj_accessControl = new ASC_AccessControl(ASC_Util.decode(obj_userRole.getRoleModules()));
		ASC_AccessControlVO obj_accessControlVO = null;
		Vector v_userRoles = new Vector();
		
		// Module ids are returned in the order ASC_AccessControl lists them. A role without
		// modules gives an empty array.
		for(int i = 0 ; i < obj_accessControl.getUserModules().size(); i++)
		{
			obj_accessControlVO = obj_accessControl.getUserModules().get(i);
			v_userRoles.add(obj_accessControlVO.getModuleId());
		}
		
		String[] str_userRoles = new String[v_userRoles.size()];
		v_userRoles.toArray(str_userRoles);
		return str_userRoles;
	}

	public String[] getUserSubModules(String a_strUserId) throws Exception
	{
		SystemUser obj_user = (SystemUser)super.getRecordForId(SystemUser.class, a_strUserId);
		Role obj_userRole = obj_user.getRole();
		ASC_AccessControl obj_accessControl = new ASC_AccessControl(ASC_Util.decode(obj_userRole.getRoleModules()));
		ASC_AccessControlVO obj_accessControlVO = null;
		Vector v_userRoles = new Vector();
		
		// Same as getUserModules, but reads the sub-module list.
		for(int i = 0 ; i < obj_accessControl.getUserSubModules().size(); i++)
		{
			obj_accessControlVO = (ASC_AccessControlVO)obj_accessControl.getUserSubModules().get(i);
			v_userRoles.add(obj_accessControlVO.getModuleId());
		}
		
		String[] str_userRoles = new String[v_userRoles.size()];
		v_userRoles.toArray(str_userRoles);
		return str_userRoles;
	}

	/**
	 * @param a_strUserId - a {@link String} value containing the ID of the system user.
	 * @return - always false.
	 */
	public boolean isUserRoleReadOnly(String a_strUserId) 
	{
		SystemUser obj_user = (SystemUser)super.getRecordForId(SystemUser.class, a_strUserId);
		obj_user.getRole();
		return false;
	}
	
	public long getNumberOfRecords()
    {
        // Takes the first NO_OF_RECORDS row. With no such row, get(0) throws
        // IndexOutOfBoundsException.
        GlobalSetting obj_serviceSettings = (GlobalSetting)super.getRecordsForQuery("from GlobalSetting where parameterId = 'NO_OF_RECORDS'").get(0);
        // A value that is not a decimal long throws NumberFormatException.
        return new Long(obj_serviceSettings.getParameterValue()).longValue();
    }
	
	/**
	 * Works for any mapped class with getParameterId and getParameterValue getters, called by
	 * reflection. It returns one property per stored row.
	 */
	public Properties getServiceSettings(Class a_objClass) throws Exception
    {
        Properties obj_properties = new Properties();
        List list_serviceSettings = super.getAllRecords( a_objClass );
        Object obj_serviceSettings = null;
        String str_paramId = null;
        String str_paramValue = null;
        for(int i = 0; i < list_serviceSettings.size(); i++)
        {
            obj_serviceSettings = list_serviceSettings.get(i);
            str_paramId = (String) ASC_Util.invokeMethod( obj_serviceSettings, "getParameterId", null, null );
            str_paramValue = (String) ASC_Util.invokeMethod( obj_serviceSettings, "getParameterValue", null, null );

            // Rows with a null value are skipped, because Properties cannot hold null values.
            if(str_paramValue != null)
            {
                obj_properties.setProperty(str_paramId, str_paramValue);
            }
        }
        
        return obj_properties;
    }
	/**
	 * This method gets the Module Level properties from database
	 * 
	 * @param a_strModuleName
	 *            Module name
	 * @return Returns Module Settings
	 */
	public Properties getServiceSettings(String a_strModuleName)
	{
		Properties obj_properties = null;
		Class obj_tableClass = null;

		// get corresponding class
		if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
		{
			obj_tableClass = SigningServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
		{
			obj_tableClass = CertificationServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
		{
			obj_tableClass = TsaServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
		{
			obj_tableClass = CrlManagerServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
		{
			obj_tableClass = VerificationServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
		{
			obj_tableClass = OcspServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
		{
			obj_tableClass = LtanServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
		{
			obj_tableClass = XkmsServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
		{
			// SYSTEM_LOGS and KEY_MANAGER both read GlobalSetting, so they return the same set of
			// properties.
			obj_tableClass = GlobalSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
		{
			obj_tableClass = EncryptionServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
		{
			obj_tableClass = ScvpServiceSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.KEY_MANAGER"))
		{
			obj_tableClass = GlobalSetting.class;
		}
		else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
		{
			obj_tableClass = GatewayServiceSetting.class;
		}

		// get all rows
		List list_serviceSettings = super.getAllRecords(obj_tableClass);

		// check for null and empty
		if (list_serviceSettings != null && !list_serviceSettings.isEmpty())
		{
			// make properties instance
			obj_properties = new Properties();

			// iterate each row
			for (Object obj_eachRow : list_serviceSettings)
			{
				// for each module
				if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
				{
					// Each row is cast to the same class chosen in the first block; the two name
					// lists must stay in step, or the cast fails with ClassCastException. Null
					// values are skipped because Properties, as a Hashtable, throws on a null
					// value.
					if (((SigningServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((SigningServiceSetting) obj_eachRow).getParameterId(), ((SigningServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
				{
					if (((CertificationServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((CertificationServiceSetting) obj_eachRow).getParameterId(),
								((CertificationServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
				{
					if (((TsaServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((TsaServiceSetting) obj_eachRow).getParameterId(), ((TsaServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
				{
					if (((CrlManagerServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((CrlManagerServiceSetting) obj_eachRow).getParameterId(),
								((CrlManagerServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
				{
					if (((VerificationServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((VerificationServiceSetting) obj_eachRow).getParameterId(),
								((VerificationServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
				{
					if (((OcspServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((OcspServiceSetting) obj_eachRow).getParameterId(), ((OcspServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
				{
					if (((LtanServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((LtanServiceSetting) obj_eachRow).getParameterId(), ((LtanServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
				{
					if (((XkmsServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((XkmsServiceSetting) obj_eachRow).getParameterId(), ((XkmsServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
				{
					if (((GlobalSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((GlobalSetting) obj_eachRow).getParameterId(), ((GlobalSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
				{
					if (((EncryptionServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((EncryptionServiceSetting) obj_eachRow).getParameterId(),
								((EncryptionServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
				{
					if (((ScvpServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((ScvpServiceSetting) obj_eachRow).getParameterId(), ((ScvpServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
				{
					if (((GatewayServiceSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((GatewayServiceSetting) obj_eachRow).getParameterId(), ((GatewayServiceSetting) obj_eachRow).getParameterValue());
				}
				else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.KEY_MANAGER"))
				{
					if (((GlobalSetting) obj_eachRow).getParameterValue() != null)
						obj_properties.setProperty(((GlobalSetting) obj_eachRow).getParameterId(), ((GlobalSetting) obj_eachRow).getParameterValue());
				}
			}
		}

		// Null when the table has no rows. Module names are matched case-insensitively.
		return obj_properties;
	}

	/**
	 * Query the admin users table for a given list of user IDs and return their email addresses
	 * 
	 * @param a_strAdminIds
	 *            String array of the admin user ids whose email addresss are to be returned
	 * @return String []
	 * 		Array of email addresses of the selected users
	 * @throws Exception
	 */
	public String[] getAdminEmailAddresses(String[] a_strAdminIds) throws Exception
	{
		ArrayList list_emailAddresses = new ArrayList();
		SystemUser obj_systemUser = null;

		for (int i = 0; i < a_strAdminIds.length; i++)
		{
			obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strAdminIds[i]);
			if (obj_systemUser != null)
			{
				// Inactive users are left out, as are ids with no record, so the result can be
				// shorter than the input. The order of the remaining ids is kept.
				if (obj_systemUser.getStatus().equalsIgnoreCase("INACTIVE"))
					continue;

				list_emailAddresses.add(obj_systemUser.getEmailAddress());
			}
		}

		String[] str_emailAddresses = new String[list_emailAddresses.size()];
		list_emailAddresses.toArray(str_emailAddresses);

		return str_emailAddresses;
	}

	/**
	 * Query the admin users table for a given list of user IDs and return their mobile numbers
	 * 
	 * @param a_strAdminIds
	 *            String array of the admin user ids whose mobile numbers are to be returned
	 * @return String []
	 * 		Array of mobile numbers of the selected users
	 * @throws Exception
	 */
	public String[] getAdminMobileNumbers(String[] a_strAdminIds) throws Exception
	{
		ArrayList list_mobileNumbers = new ArrayList();
		SystemUser obj_systemUser = null;

		for (int i = 0; i < a_strAdminIds.length; i++)
		{
			obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strAdminIds[i]);
			if (obj_systemUser != null)
			{
				// No status check here, so inactive users' numbers are included, unlike the email
				// lookup. Ids with no record are skipped.
				list_mobileNumbers.add(obj_systemUser.getMobileNo());
			}
		}

		String[] str_mobileNumbers = new String[list_mobileNumbers.size()];
		list_mobileNumbers.toArray(str_mobileNumbers);

		return str_mobileNumbers;
	}

	/**
	 * Paged search Method
	 * 
	 * @param a_strQuery
	 *            Search Query
	 * @param a_iStartIndex
	 *            start Index in list
	 * @param a_iEndIndex
	 *            end index in list
	 * @return List of Matching records
	 * @throws HibernateException
	 */
	@Override
	public List getPagingRecordsForQuery(String a_strQuery, int a_iStartIndex, int a_iEndIndex) throws HibernateException
	{
		try
		{
			// The session is cleared before the superclass runs the paged query.
			super.clearSession();
			return super.getPagingRecordsForQuery(a_strQuery, a_iStartIndex, a_iEndIndex);
		}
		catch (HibernateException ex)
		{
			throw ex;
		}
	}

	/**
	 * Paged search Method
	 * 
	 * @param a_objQuery
	 *            Query Object
	 * @param a_iStartIndex
	 *            start Index in list
	 * @param a_iEndIndex
	 *            end index in list
	 * @return List of Matching records
	 * @throws HibernateException
	 */
	@Override
	public List getPagingRecordsForQuery(Query a_objQuery, int a_iStartIndex, int a_iEndIndex) throws HibernateException
	{
		try
		{
			// The session is cleared before the superclass runs the paged query.
			super.clearSession();
			return super.getPagingRecordsForQuery(a_objQuery, a_iStartIndex, a_iEndIndex);
		}
		catch (HibernateException ex)
		{
			throw ex;
		}
	}

	/**
	 * Runs the query and returns the value of the first column in the result set returned by the query
	 * 
	 * @param a_strQuery
	 *            SQL query whose result is to be returned
	 * @return List 
	 *            list of values from the first column 
	 * @throws Exception
	 */
	public List getTableNamesBySqlQuery(String a_strQuery) throws Exception
	{
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{

			// first clear the current session
			super.clearSession();

			// The statement runs on the session's own JDBC connection. Only the result set and
			// statement are closed here; the connection stays with the session.
			obj_stmt = super.getSession().connection().createStatement();

			// execute the given select query
			obj_rs = obj_stmt.executeQuery(a_strQuery);

			// Only the first column of each row is kept, read as a string.
			ArrayList obj_list = new ArrayList();
			while (obj_rs.next())
			{
				// store values in a list
				obj_list.add(obj_rs.getString(1));
			}
			// return the list
			return obj_list;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// The result set is closed before its statement. Close failures are swallowed so they
			// cannot replace the returned value or the exception already thrown.
			try
			{
				if (obj_rs != null)
				{
					obj_rs.close();
				}

				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{}
		}
	}

	/**
	 * Runs the query and returns the total number of records in the specified table
	 * .
	 * @param a_strTableName
	 *            name of the table whose records are to be counted
	 * @return long 
	 *            total number of records in the table
	 * @throws Exception
	 */

	public long getTotalRecordsBySqlQuery(String a_strTableName) throws Exception
	{
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{

			// first clear the current session
			super.clearSession();

			obj_stmt = super.getSession().connection().createStatement();

			// The table name is put into the SQL text as given.
			String str_query = "select count(*) as TotalRecords from " + a_strTableName;
			// execute the given select query
			obj_rs = obj_stmt.executeQuery(str_query);

			// count(*) always returns exactly one row, so next() is called without checking its
			// result.
			obj_rs.next();
			return obj_rs.getLong("TotalRecords");
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				if (obj_rs != null)
				{
					obj_rs.close();
				}

				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{}
		}
	}

	/**
	 * Get records of specified columns with specified range of Ids
	 * @param a_strTableName
	 * @param a_strColumnNames
	 * @param a_iStartIndex
	 * @param a_iPageSize
	 * @return list of Properties, one per row, holding the requested columns and the Hmac
	 * @throws Exception
	 */

	public List getHmacRecordsBySqlQuery(String a_strTableName, String a_strColumnNames, int a_iStartIndex, int a_iPageSize) throws Exception
	{
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{

			// first clear the current session
			super.clearSession();

			obj_stmt = super.getSession().connection().createStatement();

			// Ids run inclusive at both ends, so a start of 101 with a page size of 50 selects Id
			// 101 through 150. The table and column names go into the SQL text as given.
			String str_query = "select " + a_strColumnNames + ",Hmac from " + a_strTableName + " where Id >= " + a_iStartIndex + " and Id <= "
					+ (a_iStartIndex + a_iPageSize - 1);
			// execute the given select query
			obj_rs = obj_stmt.executeQuery(str_query);

			// Each piece of the comma list is used as-is both as the result column label and for
			// the date-column test, so names must not carry spaces around the commas.
			String[] str_columnNames = a_strColumnNames.split(",");
			Properties obj_records = null;
			ArrayList list_records = new ArrayList();
			while (obj_rs.next())
			{
				obj_records = new Properties();
				for (int i = 0; i < str_columnNames.length; i++)
				{
					// These three columns are read as timestamps and turned into MM-dd-yyyy
					// HH:mm:ss text; every other column is read as its plain string value.
					if (str_columnNames[i].equalsIgnoreCase("RevocationDate") || str_columnNames[i].equalsIgnoreCase("InvalidityDate")
							|| str_columnNames[i].equalsIgnoreCase("InstantRevocatonTime"))
					{
						Timestamp obj_timeStamp = obj_rs.getTimestamp(str_columnNames[i]);
						if (obj_timeStamp != null)
						{
							// to make date to follow format MM-dd-yyyy HH:mm:ss
							Date obj_date = new Date(obj_timeStamp.getTime());
							obj_records.setProperty(str_columnNames[i], this.composeDate(obj_date));
						}
					}
					else
					{
						obj_records.setProperty(str_columnNames[i], obj_rs.getString(str_columnNames[i]));
					}
				}
				// Hmac is always added to the select list and to each row, on top of the requested
				// columns.
				obj_records.setProperty("Hmac", obj_rs.getString("Hmac"));
				list_records.add(obj_records);
			}
			return list_records;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				if (obj_rs != null)
				{
					obj_rs.close();
				}

				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{}
		}
	}

	/**
	 * This method formats the date as MM-dd-yyyy HH:mm:ss
	 * 
	 * @param dt_Date
	 * @return formatted date
	 */
	private String composeDate(Date dt_Date)
	{
		String str_date;
		// A new GregorianCalendar uses the default time zone, so the text shows local wall-clock
		// time.
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		dt_CurrentTime.setTime(dt_Date);

		String strday, strhours, strminutes, strsec;

		// Calendar months start at 0, so the month is raised by one; a month index of 2 gives "3"
		// and then "03".
		str_date = String.valueOf((dt_CurrentTime.get((Calendar.MONTH)) + 1));
		int month = Integer.parseInt(str_date);
		if (month < 10)
			str_date = "0" + str_date;
		strday = String.valueOf((dt_CurrentTime.get(Calendar.DATE)));
		int day = Integer.parseInt(strday);
		if (day < 10)
			strday = ("0" + strday);
		str_date = str_date + '-' + strday;
		// The year is not padded and the hour comes from HOUR_OF_DAY, so 7 PM gives "19". A month
		// 3, day 5, 19:04:09 value reads "03-05-<year> 19:04:09".
		String stryear = String.valueOf((dt_CurrentTime.get(Calendar.YEAR)));
		str_date = str_date + '-' + stryear;
		strhours = String.valueOf(dt_CurrentTime.get(Calendar.HOUR_OF_DAY)).trim();
		int hours = Integer.parseInt(strhours);
		if (hours < 10)
			strhours = "0" + strhours;
		str_date = str_date + ' ' + strhours;
		strminutes = String.valueOf(dt_CurrentTime.get(Calendar.MINUTE)).trim();
		int minutes = Integer.parseInt(strminutes);
		if (minutes < 10)
			strminutes = "0" + strminutes;
		str_date = str_date + ':' + strminutes;
		strsec = String.valueOf(dt_CurrentTime.get(Calendar.SECOND)).trim();
		int sec = Integer.parseInt(strsec);
		if (sec < 10)
			strsec = "0" + strsec;
		str_date = str_date + ':' + strsec;

		return str_date;
	}

	/**
	 * Get Time Stamping Authorities
	 * 
	 * @return Time StampingAuthority[]
	 */
	public TimeStampingAuthority[] getTimeStampingAuthorities()
	{

		List lst_tsa = super.getAllRecords(TimeStampingAuthority.class);

		if (lst_tsa != null && lst_tsa.size() > 0)
		{
			TimeStampingAuthority[] obj_array = new TimeStampingAuthority[lst_tsa.size()];
			lst_tsa.toArray(obj_array);
			return obj_array;
		}
		else
		{
			// Null, not an empty array, when there are no authorities.
			return null;
		}
	}

	/**
	 * Get active time stamp authorities in ascending processing order
	 * @return list of authorities, or null if there are none
	 * @throws Exception
	 */
	public List<TimeStampingAuthority> getOrderedTimeStampingAuthorities() throws Exception
	{
		List<TimeStampingAuthority> list_tsaAuths = null;
		TimeStampingAuthority obj_oneTSA = null;
		try
		{
			// Only ACTIVE authorities are returned, lowest processingOrder first; the list keeps
			// that order.
			String str_query = "FROM TimeStampingAuthority auths WHERE Status = 'ACTIVE' ORDER BY processingOrder ASC";
			List lst_tsa = super.getRecordsForQuery(str_query);

			if (lst_tsa != null && lst_tsa.size() > 0)
			{
				list_tsaAuths = new ArrayList<TimeStampingAuthority>();
				Iterator it = lst_tsa.iterator();
				while (it.hasNext())
				{
					obj_oneTSA = (TimeStampingAuthority) it.next();
					list_tsaAuths.add(obj_oneTSA);
				}
			}

			// Null, not an empty list, when no authority is active.
			return list_tsaAuths;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	/**
	 * Get Global Settings
	 * 
	 * @return Properties
	 */
	public Properties getGlobalSettings()
	{
		// make properties instance
		Properties obj_properties = new Properties();

		// get all rows
		List list_serviceSettings = super.getAllRecords(GlobalSetting.class);
		GlobalSetting obj_serviceSettings = null;
		for (int i = 0; i < list_serviceSettings.size(); i++)
		{
			obj_serviceSettings = (GlobalSetting) list_serviceSettings.get(i);
			// Null values are skipped because Properties rejects them.
			if (obj_serviceSettings.getParameterValue() != null)
				obj_properties.setProperty(obj_serviceSettings.getParameterId(), obj_serviceSettings.getParameterValue());
		}
		// Unlike getServiceSettings, this never returns null; an empty table gives empty
		// Properties.
		return obj_properties;
	}

	/**
	 * Loads the service certificate of the given alias.
	 *
	 * @return the certificate, or null when there is none
	 */
	public ServiceCertificate loadServiceCertificate(String a_strAlias)
	{
		return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
	}

	/**
	 * Lists the local CAs that are ACTIVE or INACTIVE, newest first.
	 */
	public List<LocalCertificateAuthority> getAllLocalCertificateAuthorities()
	{
		return super.getRecordsForQuery("from LocalCertificateAuthority as lca where status in ('ACTIVE','INACTIVE') order by createdAt desc");
	}

	/**
	 * Get private key for given keyAlias from Keys table
	 * 
	 * @param a_strKeyAlias
	 *            Alias for which private key is required
	 * @return PrivateKey
	 * @throws Exception
	 */

	public PrivateKey getPrivateKey(String a_strKeyAlias) throws Exception
	{
		PrivateKey obj_privateKey = null;

		try
		{
			byte[] byte_key = null;
			iaik.security.rsa.RSAPrivateKey obj_rsaPrivateKey = null;

			// The alias is the record id in the keys table; an unknown alias gives null rather
			// than an exception.
			ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);

			if (obj_serviceKey == null)
				return obj_privateKey;

			// Get PrivateKey Byte array from Encoded Private Key
			byte_key = ASC_Util.decode(obj_serviceKey.getPrivateKey());
			// The key manager stores keys as secure records (HouseKeeper.record); a key stored as
			// plain PKCS#8 is not a record and is read as it is.
			byte[] byte_openedKey = ASC_SecurityManager.decrypt(byte_key);
			if (byte_openedKey != null)
				byte_key = byte_openedKey;
			// Create RSAPrivateKey from PKCS8; a key of another PKCS#8 algorithm (EC) is built by it
			String str_keyAlgo = org.bouncycastle.asn1.pkcs.PrivateKeyInfo.getInstance(byte_key).getPrivateKeyAlgorithm().getAlgorithm().getId();
			if (!str_keyAlgo.equals(org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.rsaEncryption.getId()))
				return java.security.KeyFactory.getInstance(str_keyAlgo, iaik.security.provider.IAIK.bc()).generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(byte_key));
			obj_rsaPrivateKey = iaik.security.rsa.RSAPrivateKey.getPrivateKey(byte_key);
			obj_privateKey = obj_rsaPrivateKey;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return obj_privateKey;
	}

	/**
	 * Get public key for given certificate alias from ServiceCertificates table
	 * 
	 * @param a_strCertAlias
	 *            Alias for which public key is required
	 * @return PublicKey
	 * @throws Exception
	 */

	public PublicKey getServiceCertificatePublicKey(String a_strCertAlias) throws Exception
	{
		PublicKey obj_publicKey = null;

		try
		{
			byte[] byte_cert = null;

			// An unknown alias gives null rather than an exception.
			ServiceCertificate obj_serviceCertificate = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strCertAlias);

			if (obj_serviceCertificate == null)
				return obj_publicKey;

			// Get public key Byte array from decoded certificate
			byte_cert = ASC_Util.decode(obj_serviceCertificate.getCertificate());

			// The public key is taken from the stored certificate, not from a separate column.
			iaik.x509.X509Certificate obj_cert = new iaik.x509.X509Certificate(byte_cert);

			obj_publicKey = obj_cert.getPublicKey();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return obj_publicKey;
	}

	/**
	 * Get public key for given certificate alias from IssuedCertificates table
	 * 
	 * @param a_strKeyAlias
	 *            Alias for which public key is required
	 * @return PublicKey
	 * @throws Exception
	 */

	public PublicKey getIssuedCertificatePublicKey(String a_strKeyAlias) throws Exception
	{
		PublicKey obj_publicKey = null;

		try
		{
			byte[] byte_cert = null;

			// An unknown alias gives null rather than an exception.
			IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class, a_strKeyAlias);

			if (obj_issuedCert == null)
				return obj_publicKey;

			// Get public key Byte array from decoded certificate
			byte_cert = ASC_Util.decode(obj_issuedCert.getCertificate());

			iaik.x509.X509Certificate obj_cert = new iaik.x509.X509Certificate(byte_cert);

			obj_publicKey = obj_cert.getPublicKey();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return obj_publicKey;
	}

	/**
	 * This function retrieve the private key from the stored PKCS12 file which is
	 * decrypted using the password provided.
	 * 
	 * @param String:
	 *            a_strCertAlias, cert alias to identify the PKCS12 file
	 * @param String:
	 *            a_strPassword, password for extracting the private key from the
	 *            PKCS12 file
	 * @return PrivateKey: , extracted from the PKCS12 file
	 * @exception Exception
	 */
	public PrivateKey getPrivateKey(String a_strCertAlias, String a_strPassword) throws Exception {
		try {
			IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strCertAlias);
			if (obj_issuedCert == null) {
				return null;
			}
			// The PKCS12 is stored in encoded form and is decoded before parsing, as is every
			// binary value read in this class.
			byte[] byte_pkcs12 = ASC_Util.decode(obj_issuedCert.getPkcs12());
			PKCS12 obj_PKCS12 = new PKCS12(new ByteArrayInputStream(byte_pkcs12));
			// A null password becomes an empty char array, so toCharArray is never called on null.
			obj_PKCS12.decrypt(a_strPassword == null ? "".toCharArray() : a_strPassword.toCharArray());
			KeyBag obj_parseKeyBag = obj_PKCS12.getKeyBag();
			return obj_parseKeyBag.getPrivateKey();
		} catch (Exception ex) {

			throw ex;
		}
	}

	/**
	 * This function retrieve the public key from database and return in required
	 * format
	 * 
	 * @param String
	 *            ,a_strKeyAlias, key alias, to identify the key in the database
	 * @return PublicKey: , extracted from the database
	 * @exception Exception
	 */
	public PublicKey getPublicKey(String a_strKeyAlias) throws Exception {
		try {
			ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);
			if (obj_serviceKey == null) {
				return null;
			}
			byte[] byte_key = ASC_Util.decode(obj_serviceKey.getPublicKey());
			// The algorithm must be non-null. It is compared case-insensitively: "ecdsa" (a key the
			// console makes) and "EC" (an imported key) are parsed as EC keys, every other value as RSA.
			if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("ecdsa") || obj_serviceKey.getAlgorithm().equalsIgnoreCase("EC")) {
				return ECPublicKey.getPublicKey(byte_key);
			} else {
				return RSAPublicKey.getPublicKey(byte_key);
			}
		} catch (Exception ex) {

			throw ex;
		}
	}

	/**
	 * This function is to get Key alias against a certificate alias.
	 * 
	 * @param String:
	 *            a_strCertAlias,a certificate alias
	 * @return String: a_strKeyAlias, key alias.
	 * @exception exception
	 */
	public String getKeyAlias(String a_strCertAlias) throws Exception {
		validateConnection(true);
		ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strCertAlias);
		// The service certificate must exist, because its key is read without a null check.
		return obj_serviceCert.getServiceKey().getId();
	}

	/**
	 * This function checks, whether a key is in use by some service certificate or
	 * not
	 * 
	 * @param String:
	 *            a_strKeyAlias, alias of the key to be checked
	 * @return boolean, true if provided key alias is used by some service
	 *         certificate
	 */
	public boolean isKeyInUse(String a_strKeyAlias) {
		String str_query = "Select Count(*) From ServiceCertificate As SC Where SC.serviceKey.id = :keyAlias";
		// Count(*) always yields exactly one row. Parsing its string form works whatever numeric
		// type the count comes back as.
		int i_numberOfCerts = Integer
				.parseInt(listRecordsForParameter(str_query, "keyAlias", a_strKeyAlias).get(0).toString());
		if (i_numberOfCerts > 0) {
			return true;
		}
		return false;
	}

	/**
	 * This function is to get an array of key aliases for the given key purpose.
	 * 
	 * @param String:
	 *            a_strKeyPurpose, purpose of the keys
	 * @return String[], containing the matching key aliases
	 */
	public String[] getKeyAliases(String a_strKeyPurpose) {
		String str_query = "Select SK.id From ServiceKey As SK Where SK.certificatePurpose = :keyPurpose";
		List list_records = listRecordsForParameter(str_query, "keyPurpose", a_strKeyPurpose);
		// No matches give null, unlike getKeyAliases(), which returns an empty array.
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * This function is to get an array of all key aliases.
	 * 
	 * @return String[], containing all key aliases
	 */
	public String[] getKeyAliases() {
		String str_query = "Select SK.id From ServiceKey As SK";
		// Returns an empty array when no keys exist.
		return (String[]) super.getRecordsForQuery(str_query).toArray(new String[0]);
	}

	/**
	 * This function is used to get CertificateRequest for a specified certificate
	 * 
	 * @param String:
	 *            a_strCertAlias, alias to identify the certificate
	 * @return CertificateRequest:
	 * @exception exception
	 */
	public CertificateRequest getIssuedCertificateRequest(String a_strCertAlias) throws Exception {
		try {
			IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strCertAlias);
			if (obj_issuedCert == null) {
				return null;
			}
			byte[] byte_request = ASC_Util.decode(obj_issuedCert.getCertificateRequest());
			return new CertificateRequest(byte_request);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * This function is used to get CertificateRequest for a specified key pair alias
	 * 
	 * @param String:
	 *            a_strCertAlias, alias to identify the key pair
	 * @return CertificateRequest, certificate request for the given certificate
	 *         alias
	 * @exception exception
	 */
	public CertificateRequest getServiceCertificateRequest(String a_strCertAlias) throws Exception {
		ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strCertAlias);
		if (obj_serviceCert != null) {
			byte[] byte_request = ASC_Util.decode(obj_serviceCert.getCertificateRequest());
			return new CertificateRequest(byte_request);
		}
		return null;
	}

	/**
	 * This function is to get an array of all certificates in the chain. It is used
	 * only when key pair is used in combination with PKCS12 file
	 * 
	 * @param String:
	 *            a_strCertAlias, alias to identify the certificate
	 * @return iaik.x509.X509Certificate[], certificate chain for the given
	 *         certificate alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getIssuedCertificateChain(String a_strCertAlias) throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class, a_strCertAlias);
		if (obj_issuedCert != null) {
			byte[] byte_certChain = ASC_Util.decode(obj_issuedCert.getCertificateChain());
			PKCS7CertList pbj_pkcs7 = new PKCS7CertList(new ByteArrayInputStream(byte_certChain));
			obj_certs = pbj_pkcs7.getCertificateList();
		}
		return obj_certs;
	}

	/**
	 * This function is to get an array of all certificates in the chain.
	 * 
	 * @param String:
	 *            a_strCertAlias, alias to identify the certificate
	 * @return iaik.x509.X509Certificate[], certificate chain for the given
	 *         certificate alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getServiceCertificateChain(String a_strCertAlias) throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		byte[] byte_certChain = null;
		validateConnection(true);
		ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strCertAlias);
		if (obj_serviceCert != null) {
			// Without a stored chain, the result is a one-element array holding the certificate
			// itself.
			if (obj_serviceCert.getCertificateChain() != null) {
				byte_certChain = ASC_Util.decode(obj_serviceCert.getCertificateChain());
				PKCS7CertList pbj_pkcs7 = new PKCS7CertList(new ByteArrayInputStream(byte_certChain));
				obj_certs = pbj_pkcs7.getCertificateList();
			} else {
				byte_certChain = ASC_Util.decode(obj_serviceCert.getCertificate());
				obj_certs = new iaik.x509.X509Certificate[] { new iaik.x509.X509Certificate(byte_certChain) };
			}
		}
		return obj_certs;
	}

	/**
	 * This function is to get all service certificates of a particular key alias
	 * 
	 * @param String:
	 *            a_strKeyAlias, alias to identify the key
	 * @return iaik.x509.X509Certificate[], service certificates for the given
	 *         key alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getServiceCertificates(String a_strKeyAlias) throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		String str_query = "From ServiceCertificate As SC Where SC.serviceKey.id = :keyAlias";
		ServiceCertificate[] obj_serviceCertificates = (ServiceCertificate[]) listRecordsForParameter(str_query,
				"keyAlias", a_strKeyAlias).toArray(new ServiceCertificate[0]);
		// toArray never yields null, so no matches give an empty array rather than null.
		if (obj_serviceCertificates != null) {
			obj_certs = new iaik.x509.X509Certificate[obj_serviceCertificates.length];
			for (int i = 0; i < obj_serviceCertificates.length; i++) {
				obj_certs[i] = new iaik.x509.X509Certificate(ASC_Util.decode(obj_serviceCertificates[i].getCertificate()));
			}
		}
		return obj_certs;
	}

	/**
	 * This function is to get the certificate against some certificate alias
	 * 
	 * @param String:
	 *            a_strCertAlias, alias of the certificate to be returned
	 * @return iaik.x509.X509Certificate, certificate for the given certificate alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate getIssuedCertificate(String a_strCertAlias) throws Exception {
		iaik.x509.X509Certificate obj_cert = null;
		IssuedCertificate obj_issuedCertificate = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
				a_strCertAlias);
		if (obj_issuedCertificate != null) {
			obj_cert = new iaik.x509.X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
		}
		return obj_cert;
	}

	/**
	 * This function is to get the certificate against some certificate alias
	 * 
	 * @param String:
	 *            a_strCertAlias, alias of the certificate to be returned
	 * @return iaik.x509.X509Certificate, certificate for the given certificate alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate getServiceCertificate(String a_strCertAlias) throws Exception {
		iaik.x509.X509Certificate obj_cert = null;
		ServiceCertificate obj_serviceCertificate = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class,
				a_strCertAlias);
		if (obj_serviceCertificate != null) {
			obj_cert = new iaik.x509.X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
		}
		return obj_cert;
	}

	/**
	 * This function is to get an array of certificate aliases against a key alias.
	 * 
	 * @param String:
	 *            a_strKeyAlias, key alias, to identify the key in the database
	 * @return String[], array of aliases against the given key alias
	 */
	public String[] getServiceCertificatesAliases(String a_strKeyAlias) {
		// Certificates in PENDING status are left out.
		String str_query = "Select SC.id From ServiceCertificate as SC Where SC.serviceKey.id = :keyAlias"
				+ " and SC.status != 'PENDING'";
		List list_records = listRecordsForParameter(str_query, "keyAlias", a_strKeyAlias);
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * Ids of the CV service certificates of the keys of the purpose, PENDING ones left out as
	 * getServiceCertificatesAliases leaves them out; null when there are none.
	 */
	public String[] getCvServiceCertificatesAliases(String a_strKeyPurpose) {
		String str_query = "Select CSC.id From CvServiceCertificate as CSC Where CSC.serviceKey.certificatePurpose = :keyPurpose"
				+ " and CSC.status != 'PENDING'";
		List list_records = listRecordsForParameter(str_query, "keyPurpose", a_strKeyPurpose);
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * This function is to get aliases of all issued certificates.
	 * 
	 * @return String[], array of all issued certificate aliases.
	 */
	public String[] getIssuedCertificatesAliases() {
		String str_query = "Select id From IssuedCertificate";
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * This function is to get aliases of all service certificates.
	 * 
	 * @return String[], array of all service certificate aliases.
	 */
	public String[] getServiceCertificatesAliases() {
		String str_query = "Select id From ServiceCertificate";
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * This function is to get all certificates which are issued by ADSS Server
	 * 
	 * @return iaik.x509.X509Certificate[], array of all issued certificate.
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getIssuedCertificates() throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		IssuedCertificate[] obj_issuedCertificates = (IssuedCertificate[]) super.getAllRecords(IssuedCertificate.class)
				.toArray(new IssuedCertificate[0]);
		// An empty table gives an empty array, never null.
		if (obj_issuedCertificates != null) {
			obj_certs = new iaik.x509.X509Certificate[obj_issuedCertificates.length];
			for (int i = 0; i < obj_issuedCertificates.length; i++) {
				obj_certs[i] = new iaik.x509.X509Certificate(ASC_Util.decode(obj_issuedCertificates[i].getCertificate()));
			}
		}
		return obj_certs;
	}

	/**
	 * This function is to get all issued service certificates
	 * 
	 * @return iaik.x509.X509Certificate[], array of all Service certificate
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getServiceCertificates() throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		ServiceCertificate[] obj_serviceCertificates = (ServiceCertificate[]) super
				.getAllRecords(ServiceCertificate.class).toArray(new ServiceCertificate[0]);
		// An empty table gives an empty array, never null.
		if (obj_serviceCertificates != null) {
			obj_certs = new iaik.x509.X509Certificate[obj_serviceCertificates.length];
			for (int i = 0; i < obj_serviceCertificates.length; i++) {
				obj_certs[i] = new iaik.x509.X509Certificate(ASC_Util.decode(obj_serviceCertificates[i].getCertificate()));
			}
		}
		return obj_certs;
	}

	/**
	 * This function is used to delete key pair (without PKCS12 file) against a key
	 * alias
	 * 
	 * @param String:
	 *            a_strKeyAlias, a key alias
	 * @return boolean, true if success false otherwise.
	 * @exception Exception
	 */
	public boolean deleteKeyPair(String a_strKeyAlias) throws Exception {
		boolean b_result = false;
		// A key referenced by any service certificate is never deleted. This method returns true
		// or throws, and never returns false.
		if (!isKeyInUse(a_strKeyAlias)) {
			super.deleteRecordById(ServiceKey.class, a_strKeyAlias);
			b_result = true;
		} else {
			throw new Exception("key is being used by some service certificate(s).");
		}
		return b_result;
	}

	/**
	 * This function is used to delete key pair (with PKCS12 file) against a key
	 * alias
	 * 
	 * @param String:
	 *            a_strKeyAlias, a key alias
	 * @return boolean, true if success false otherwise.
	 * @exception Exception
	 */
	public boolean deleteKeyPair(String a_strKeyAlias, String a_strPassword) throws Exception {
		boolean b_result = false;
		try {
			IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strKeyAlias);
			if (obj_issuedCert == null) {
				return false;
			}
			byte[] byte_pkcs12 = ASC_Util.decode(obj_issuedCert.getPkcs12());
			// Decrypting the PKCS12 with the given password is a check that comes before deletion.
			// If it throws, the record stays and the exception reaches the caller. A null password
			// is passed on as an empty one.
			ASC_Util.constructAndDecryptPKCS12(new ByteArrayInputStream(byte_pkcs12),
					a_strPassword == null ? "" : a_strPassword);
			b_result = true;
			// The flag is set before the delete, but a failing delete still throws, so a true
			// result never comes back without the delete having run.
			super.deleteRecordById(IssuedCertificate.class, a_strKeyAlias);
		} catch (Exception ex) {
			throw ex;
		}
		return b_result;
	}

	/**
	 * check if the given certificate is service certificate
	 * 
	 * @param a_strCertAlias
	 * @return
	 */
	public boolean isItServiceCertificate(String a_strCertAlias) {
		// Returns false only when an issued certificate exists and has a relying party. A missing
		// record, whether it comes back as null or as ObjectNotFoundException, counts as a service
		// certificate.
		try {
			IssuedCertificate obj_issuedCertificate = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strCertAlias);
			if (obj_issuedCertificate != null && obj_issuedCertificate.getRelyingParty() != null) {
				return false;
			}
		} catch (ObjectNotFoundException ex) {
			return true;
		}
		return true;
	}

	/**
	 * this function checks that the certificate is entered in the IssuedCertificate
	 * table with a PKCS12 file or Not
	 * 
	 * @param a_strCertAlias
	 * @return
	 */
	public boolean isCertExistsInIssuedCertificate(String a_strCertAlias) {
		// True only when the issued certificate exists and also carries a PKCS12. A missing record
		// gives false in either form.
		try {
			IssuedCertificate obj_issuedCertificate = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strCertAlias);
			if (obj_issuedCertificate != null && obj_issuedCertificate.getPkcs12() != null) {
				return true;
			}
		} catch (ObjectNotFoundException ex) {
			return false;
		}

		return false;
	}

	/**
	 * The function is find whether the provided alias exists in the database with a
	 * private key or not
	 * 
	 * @param a_strKeyAlias
	 * @return boolean, "True" if provided key exists in the database,
	 *         "false" otherwise
	 * @throws Exception
	 */
	public boolean isKeyExistsInDatabase(String a_strKeyAlias) throws Exception {
		ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);
		// A key record without a private key counts as not existing.
		if (obj_serviceKey != null && obj_serviceKey.getPrivateKey() != null) {
			return true;
		}
		return false;
	}

	public String getHmacKeyAlgo(String a_strKeyAlias) throws Exception {
		String str_algo = null;
		ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);
		if (obj_serviceKey != null && obj_serviceKey.getAlgorithm() != null) {
			// The algorithm is trimmed. Returns null when the key or its algorithm is missing.
			str_algo = obj_serviceKey.getAlgorithm().trim();
		}
		return str_algo;
	}

	public boolean isCertificateBelongToRelyingParty(String a_strCertAlias, String a_strRelyingPartyId)
			throws Exception {
		IssuedCertificate obj_issuedCertificate = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
				a_strCertAlias);

		if (obj_issuedCertificate != null && obj_issuedCertificate.getRelyingParty() != null) {
			RelyingParty obj_rp = obj_issuedCertificate.getRelyingParty();

			// Relying party ids are compared case-insensitively. A certificate with no relying
			// party belongs to none.
			if (obj_rp.getId().equalsIgnoreCase(a_strRelyingPartyId)) {
				return true;
			}
		}
		return false;
	}

	public String getInternalCaCertAlias(String a_strLocalCaId) {
		LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) super
				.getRecordForId(LocalCertificateAuthority.class, a_strLocalCaId);
		if (obj_localCertificateAuthority != null) {
			// The CA must have a service certificate, since its id is read without a null check.
			// Returns null when the CA record is missing.
			return obj_localCertificateAuthority.getServiceCertificate().getId();
		}

		return null;
	}

	public CertificateTemplate getCertificateTemplate(String a_strId) {
		return (CertificateTemplate) super.getRecordForId(CertificateTemplate.class, a_strId);
	}

	public Properties getCertificationServiceSettings() {
		Properties obj_properties = new Properties();
		List list_serviceSettings = super.getAllRecords(CertificationServiceSetting.class);
		CertificationServiceSetting obj_serviceSettings = null;
		for (int i = 0; i < list_serviceSettings.size(); i++) {
			obj_serviceSettings = (CertificationServiceSetting) list_serviceSettings.get(i);
			// Properties cannot hold null values, so settings without a value are skipped.
			// Parameter ids must be non-null.
			if (obj_serviceSettings.getParameterValue() != null) {
				obj_properties.setProperty(obj_serviceSettings.getParameterId(), obj_serviceSettings.getParameterValue());
			}
		}
		return obj_properties;
	}

	public Properties getLocalCaSettings(String a_strLocalCaId) {
		Properties obj_properties = new Properties();
		LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) super
				.getRecordForId(LocalCertificateAuthority.class, a_strLocalCaId);

		// The CA record must exist, because it is used without a null check. Null and empty
		// addresses are left out of the returned properties.
		if (obj_localCertificateAuthority.getCaOcspAddress() != null
				&& !obj_localCertificateAuthority.getCaOcspAddress().equalsIgnoreCase("")) {
			obj_properties.setProperty("CA_OCSP_ADDRESS", obj_localCertificateAuthority.getCaOcspAddress());
		}

		if (obj_localCertificateAuthority.getCrlPublishLocationHttp() != null
				&& !obj_localCertificateAuthority.getCrlPublishLocationHttp().equalsIgnoreCase("")) {
			obj_properties.setProperty("CRL_PUBLISH_LOCATION_HTTP",
					obj_localCertificateAuthority.getCrlPublishLocationHttp());
		}
		return obj_properties;

	}

	/**
	 * 
	 * this function checks if the certificate with serial number 'a_strCertSerialNumber' is revoked or not 
	 * it also checks this certificate serial number exist or not on the revoked certificate list
	 * @param a_strTableName: in which table certificate exist 
	 * @param a_strCertSerialNumber: target certificate serial number
	 * @throws Exception 
	 *  
	 */

	public ASC_CertificateStatus checkTargetCertificateRevocation(String a_strTableName, String a_strCertSerialNumber)
			throws Exception {


		ResultSet obj_ResultSet = null;
		PreparedStatement obj_Statement = null; 
		Connection jdbcConnection = null; 
		// The status starts out holding the requested serial number, so a certificate with no row
		// is still returned with its serial and the revoked flag left at its default.
		ASC_CertificateStatus obj_certStatus = new ASC_CertificateStatus() ; 
		obj_certStatus.setSerialNumber(a_strCertSerialNumber);
		try{ 
			// Only the serial number is bound as a parameter, while the table name goes into the
			// SQL text as given. The caller must therefore pass the name of an existing table with
			// the columns SerialNo, RevocationDate, RevocationReason, HoldInstructionCode and
			// InvalidityDate.
			String strQuery= "select * from  " + a_strTableName + " where SerialNo = ?"; 

			jdbcConnection = super.getSession().connection(); 
			obj_Statement = jdbcConnection.prepareStatement(strQuery); 
			obj_Statement.setString(1, a_strCertSerialNumber);

			obj_ResultSet = obj_Statement.executeQuery(); 

			// A matching row is all it takes to mark the certificate revoked. Only the first row
			// is read, and any further rows with the same serial are ignored.
			if(obj_ResultSet.next()) { 

				obj_certStatus.setCertStatusRevoked(true) ; 
				obj_certStatus.setSerialNumber(obj_ResultSet.getString("SerialNo"));
				// RevocationDate must be non-null in a matching row, since getTimestamp returns
				// null for SQL NULL and getTime would then throw. Reading it as a Timestamp keeps
				// the time of day.
				obj_certStatus.setRevocationDate(new Date(obj_ResultSet.getTimestamp("RevocationDate").getTime())); 
				// getInt returns 0 when the column is SQL NULL, so a missing reason cannot be told
				// apart from a stored 0.
				obj_certStatus.setRevocationReason(obj_ResultSet.getInt("RevocationReason"));
				obj_certStatus.setHoldInstructionCode(obj_ResultSet.getString("HoldInstructionCode"));
				obj_certStatus.setInvalidityDate(obj_ResultSet.getDate("InvalidityDate")); 

			}

		} 
		catch(Exception ex) { 
			throw ex;  
		}
		finally 
		{
			if(obj_ResultSet != null) { 
				obj_ResultSet.close(); 
			}

			if(obj_Statement != null) { 
				obj_Statement.close();
			}
		}

		return obj_certStatus; 
	}


	/**
	 * this function get CA CRL, from cache, for the given CA friendly name and CRL number
	 * 
	 * @param a_strCaFriendlyName : CA friendly name
	 * @param a_strCrlNo : CRL Number
	 * @return byte[] : CRL byte[] 
	 * @throws Exception: exception if any
	 */
	public byte[] getCachedCrlOfCA(String a_strCaFriendlyName, String a_strCrlNo) throws Exception {
		List list_CaCachedCrl = null; 
		byte[] byteArr_crl = null;

		Session obj_hibernateSession = super.getSession();

		try {
			//create String query to get CVS Service Database Cached CRL object from the cachcedCRL table against CA friendly name and CRL number 
			String str_query = "from CachedCrl as crl " 
					+ "where crl.comp_id.certificationAuthorityId = :caFriendlyName" 
					+ " and crl.comp_id.crlNo = :crlNo";

			Query obj_query = obj_hibernateSession.createQuery(str_query);
			obj_query.setParameter("caFriendlyName", a_strCaFriendlyName);
			obj_query.setParameter("crlNo", a_strCrlNo);
			list_CaCachedCrl = obj_query.list();

			// The CA id and CRL number are both parts of the composite id, so only the first row
			// is used. Returns null when nothing is cached.
			if(list_CaCachedCrl != null && list_CaCachedCrl.size() > 0) {
				CachedCrl obj_cachedCRL = (CachedCrl) list_CaCachedCrl.get(0);
				String strCRL = obj_cachedCRL.getCrl();
				byteArr_crl = ASC_Util.decode(strCRL);
			}
		}
		catch(Exception ex) {
			throw ex;
		}

		return byteArr_crl;

	}

	/**
	 * this function get all CA CRLs, from cache, for the given CA friendly name and historical validation data/time
	 * 
	 * @param a_strCaFriendlyName : CA friendly name
	 * @param a_dtHistoricalValidationDateTime : Historical validation data/time
	 * @return List : List of all CRLs according above parameters 
	 * @throws Exception: exception if any
	 */
	public List getAllCachedCrlsOfCA(String a_strCaFriendlyName, Date a_dtHistoricalValidationDateTime) throws Exception{
		List list_CaCachedCrl = null; 

		Session obj_hibernateSession = super.getSession();

		try {
			//create String query to get all CVS Service Database Cached CRL objects from the cachcedCRL table against CA friendly name and historical date/time 
			String str_query = 	"from CachedCrl as crl "
					+ "where crl.comp_id.certificationAuthorityId = :caFriendlyName "  
					+ "and crl.thisUpdate <= :dtHistoricalValidationDateTime "
					+ "and crl.nextUpdate >= :dtHistoricalValidationDateTime "
					+ "order by crl.thisUpdate desc ";

			Query obj_query = obj_hibernateSession.createQuery(str_query);
			obj_query.setParameter("caFriendlyName", a_strCaFriendlyName);
			obj_query.setParameter("dtHistoricalValidationDateTime", a_dtHistoricalValidationDateTime);
			list_CaCachedCrl = obj_query.list();
		}
		catch(Exception ex) {
			throw ex;
		}

		return list_CaCachedCrl;
	}

	/**
	 * this function get the CRL master setting for the given CA friendly name
	 * 
	 * @param a_strCaFriendlyName : CA friendly name
	 * @return CrlMaster : CRL master setting of the CA
	 * @throws Exception: exception if any
	 */
	public CrlMaster getCaCurrentlyCrlMasterSetting(String a_strCaFriendlyName) throws Exception{
		CrlMaster obj_CrlMaster = null;
		try{
			obj_CrlMaster = (CrlMaster) super.getRecordForId(CrlMaster.class, a_strCaFriendlyName);
		}
		catch(Exception ex){
			// Any failure is wrapped in a new Exception, while the other lookups rethrow it
			// unchanged.
			throw new Exception(ex);
		}

		return obj_CrlMaster;
	}

	/**
	 * Binds one named parameter on a query run in the current session.
	 */
	private List listRecordsForParameter(String a_strQuery, String a_strParamName, String a_strParamValue) {
		Query obj_query = super.getSession().createQuery(a_strQuery);
		obj_query.setParameter(a_strParamName, a_strParamValue);
		return obj_query.list();
	}

	 /**
	   * This method returns Hashtable of all available CA's validation policies.
	   *
	   * List of Active certification authorities is returned on the basis of
	   * "ACTIVE" status.
	   * @return Hashtable of all available CA's validation policies.
	   * @throws Exception
	   */
	  public Hashtable getAllCaValidationPolicies() throws Exception {
	    Hashtable htAllCaValidationPolicies = new Hashtable();

	    HashSet hsOcspResponders = null;
	    HashSet hsOcspTemplates = null;

	    TrustedAuthority obj_TrustedAuthorityTransient = null;
	    ServiceCertificate obj_ServiceCertificateTransient = null;

	    // Only ACTIVE authorities whose trust type contains "CI" are included here.
	    // getAllTrustedAuthorties applies the status filter alone.
	    List list_TrustedAuthorties = super.getRecordsForQuery(
	        "from TrustedAuthority trustAuth where trustAuth.status = 'ACTIVE'  and trustAuth.trustType like '%CI%' ");

	    Iterator it_TrustedAuthorties = list_TrustedAuthorties.iterator();
	    while (it_TrustedAuthorties.hasNext()) {
	      // Each authority is copied into a new TrustedAuthority that carries only the fields set
	      // below, together with its HMAC.
	      obj_TrustedAuthorityTransient = new TrustedAuthority();

	      TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) it_TrustedAuthorties.
	          next();

	      obj_TrustedAuthorityTransient.setId(obj_TrustedAuthority.getId());
	      obj_TrustedAuthorityTransient.setCertificate(obj_TrustedAuthority.
	          getCertificate());
	      obj_TrustedAuthorityTransient.setSubjectName(obj_TrustedAuthority.
	          getSubjectName());
	      obj_TrustedAuthorityTransient.setIssuerName(obj_TrustedAuthority.
	          getIssuerName());
	      obj_TrustedAuthorityTransient.setNameHash(obj_TrustedAuthority.getNameHash());
	      obj_TrustedAuthorityTransient.setKeyHash(obj_TrustedAuthority.getKeyHash());
	      obj_TrustedAuthorityTransient.setIssuerNameHash(obj_TrustedAuthority.
	          getIssuerNameHash());
	      obj_TrustedAuthorityTransient.setTrustType(obj_TrustedAuthority.getTrustType());
	      obj_TrustedAuthorityTransient.setEnableOcsp(obj_TrustedAuthority.getEnableOcsp());
	      obj_TrustedAuthorityTransient.setStatus(obj_TrustedAuthority.getStatus());
	      obj_TrustedAuthorityTransient.setCreatedAt(obj_TrustedAuthority.getCreatedAt());
	      obj_TrustedAuthorityTransient.setLastUpdatedAt(obj_TrustedAuthority.
	          getLastUpdatedAt());

	      obj_TrustedAuthorityTransient.setHmac(obj_TrustedAuthority.getHmac());

	      ValidationPolicy obj_ValidationPolicy = obj_TrustedAuthority.
	          getValidationPolicy();
	      Set setOcspResponders = obj_TrustedAuthority.getOcspResponders();
	      Set setOcspTemplates = obj_TrustedAuthority.getOcspTemplates();

	      ServiceCertificate obj_ServiceCertificate = obj_TrustedAuthority.
	          getServiceCertificateByOcspCertId();
	      //Following code section is used to get OCSP Certificate if available
	      if (obj_ServiceCertificate != null) {
	        obj_ServiceCertificateTransient = null;
	        // The OCSP certificate is copied only when its status is ACTIVE, compared without
	        // regard to case.
	        if (obj_ServiceCertificate.getStatus().equalsIgnoreCase("ACTIVE")) {
	          obj_ServiceCertificateTransient = new ServiceCertificate();

	          obj_ServiceCertificateTransient.setId(obj_ServiceCertificate.getId());
	          obj_ServiceCertificateTransient.setSubjectName(obj_ServiceCertificate.
	              getSubjectName());
	          obj_ServiceCertificateTransient.setType(obj_ServiceCertificate.getType());
	          obj_ServiceCertificateTransient.setStatus(obj_ServiceCertificate.getStatus());
	          obj_ServiceCertificateTransient.setAutoRenew(obj_ServiceCertificate.
	              getAutoRenew());

	        }
	        obj_TrustedAuthorityTransient.setServiceCertificateByOcspCertId(
	            obj_ServiceCertificateTransient);
	      }

	      // Only the revocation-related fields of the validation policy are copied.
	      if (obj_ValidationPolicy != null) {
	        ValidationPolicy obj_ValidationPolicyTransient = new ValidationPolicy();
	        obj_ValidationPolicyTransient.setCheckResponderRev(obj_ValidationPolicy.
	            getCheckResponderRev());
	        obj_ValidationPolicyTransient.setCertificationAuthorityId(
	            obj_ValidationPolicy.getCertificationAuthorityId());
	        obj_ValidationPolicyTransient.setStatus(obj_ValidationPolicy.getStatus());
	        obj_ValidationPolicyTransient.setTargetCertValidationStrategy(
	            obj_ValidationPolicy.getTargetCertValidationStrategy());
	        obj_ValidationPolicyTransient.setTargetPrimaryRevAddress(
	            obj_ValidationPolicy.getTargetPrimaryRevAddress());
	        obj_ValidationPolicyTransient.setTargetPrimaryRevMethod(
	            obj_ValidationPolicy.getTargetPrimaryRevMethod());
	        obj_ValidationPolicyTransient.setTargetSecondryRevAddress(
	            obj_ValidationPolicy.getTargetSecondryRevAddress());
	        obj_ValidationPolicyTransient.setTargetSecondryRevMethod(
	            obj_ValidationPolicy.getTargetSecondryRevMethod());
	        obj_ValidationPolicyTransient.setUseRealTimeRevocation(
	            obj_ValidationPolicy.getUseRealTimeRevocation());
	        obj_TrustedAuthorityTransient.setValidationPolicy(
	            obj_ValidationPolicyTransient);
	      }

	      // A null or empty responder set leaves the copy's responder set unset. Null entries
	      // inside the set are skipped.
	      if (setOcspResponders != null && !setOcspResponders.isEmpty()) {
	        hsOcspResponders = new HashSet();
	        Iterator it_OcspResponders = setOcspResponders.iterator();
	        while (it_OcspResponders.hasNext()) {
	          OcspResponder obj_OcspResponder = (OcspResponder) it_OcspResponders.
	              next();

	          if (obj_OcspResponder != null) {
	            OcspResponder obj_OcspResponderTransient = new OcspResponder();

	            obj_OcspResponderTransient.setComp_id(obj_OcspResponder.getComp_id());
	            obj_OcspResponderTransient.setProcessingOrder(obj_OcspResponder.
	                getProcessingOrder());
	            obj_OcspResponderTransient.setTrustedAuthority(obj_OcspResponder.
	                getTrustedAuthority());
	            obj_OcspResponderTransient.setHmac(obj_OcspResponder.getHmac());

	            hsOcspResponders.add(obj_OcspResponderTransient);
	          }
	        }
	        obj_TrustedAuthorityTransient.setOcspResponders(hsOcspResponders);
	      }
	      // Templates follow the same rule as responders: null or empty sets are not copied, and
	      // null entries are skipped.
	      if (setOcspTemplates != null && !setOcspTemplates.isEmpty()) {
	        hsOcspTemplates = new HashSet();
	        Iterator it_OcspTemplates = setOcspTemplates.iterator();
	        while (it_OcspTemplates.hasNext()) {

	          OcspTemplate obj_OcspTemplate = (OcspTemplate) it_OcspTemplates.next();

	          if (obj_OcspTemplate != null) {
	            OcspTemplate obj_OcspTemplateTrainsient = new OcspTemplate();

	            obj_OcspTemplateTrainsient.setComp_id(obj_OcspTemplate.getComp_id());
	            obj_OcspTemplateTrainsient.setHmac(obj_OcspTemplate.getHmac());
	            obj_OcspTemplateTrainsient.setNonce(obj_OcspTemplate.getNonce());
	            obj_OcspTemplateTrainsient.setPerformAuthorityCheck(obj_OcspTemplate.
	                getPerformAuthorityCheck());
	            obj_OcspTemplateTrainsient.setResponseTimeOut(obj_OcspTemplate.
	                getResponseTimeOut());
	            obj_OcspTemplateTrainsient.setServiceLocator(obj_OcspTemplate.
	                getServiceLocator());
	            obj_OcspTemplateTrainsient.setSignOcspRequest(obj_OcspTemplate.
	                getSignOcspRequest());
	            obj_OcspTemplateTrainsient.setStatus(obj_OcspTemplate.getStatus());
	            obj_OcspTemplateTrainsient.setThreshold(obj_OcspTemplate.getThreshold());
	            obj_OcspTemplateTrainsient.setTrustedAuthority(obj_OcspTemplate.
	                getTrustedAuthority());

	            hsOcspTemplates.add(obj_OcspTemplateTrainsient);

	          }
	        }
	        obj_TrustedAuthorityTransient.setOcspTemplates(hsOcspTemplates);
	      }

	      // The map is keyed by the decoded CA certificate. A certificate that cannot be decoded
	      // throws and aborts the whole lookup.
	      iaik.x509.X509Certificate obj_CACertificate = new iaik.x509.X509Certificate(ASC_Util.decode(
	          obj_TrustedAuthority.getCertificate()));

	      htAllCaValidationPolicies.put(obj_CACertificate,
	                                    obj_TrustedAuthorityTransient);

	    } // end of while

	    return htAllCaValidationPolicies;
	  }

	  
	  
	  /**
	   * 
	   * This method returns the list of active TRUSTED AUTHORITIES i.e. registered CAs.
	   * 
	   * 
	   * @return List containing all active CAs. 
	   * @throws Exception
	   */
	  
	  public List getAllTrustedAuthorties() throws Exception{
		  
		  
		  List listTrustedAuthorties = null;		  
		  Session obj_hibernateSession = super.getSession();
		
		  try{			 		  			  			  
			  String str_query = "from TrustedAuthority trustAuth where trustAuth.status = 'ACTIVE'";			  		  
			  Query obj_query = obj_hibernateSession.createQuery(str_query);
			  listTrustedAuthorties = obj_query.list();
			 			  
			  if(listTrustedAuthorties != null && !listTrustedAuthorties.isEmpty())
			  {
			  }		  		  
		  }
		  
		  catch(Exception ex){			  
			  
			  throw (ex);
	  		 }
		  
		  return listTrustedAuthorties;		  
	  		   }
	  
	  
	  /**
	   *This method retrieves list of revoked certificates of given CA. 
	   *
	   * @param a_strCaAlias CA id of which revoked certificates are required. 
	   * @return List of revoked certificates against provided CA.
	   * @throws Exception
	   */
	  public List getAllRevokedCertificates(String a_strCaAlias) throws Exception{
		  
		  List listRevokedCerts = null;			  
		  Session obj_hibernateSession = super.getSession();
		  
		  try{		  		  			  			  			  
			  // Only certificates from a local CA (no external authority address) that are REVOKED
			  // and not yet expired are returned. Revoked certificates past validTo drop out of
			  // the list.
			  String str_query = "from IssuedCertificate revokedCert where revokedCert.externalAuthorityAddress IS NULL AND revokedCert.localCertificateAuthority.id = :caAlias" +
					  						" AND revokedCert.status ='REVOKED' and revokedCert.validTo >= :currentDate";
			  		  
			  Query obj_query = obj_hibernateSession.createQuery(str_query);
			  obj_query.setParameter("caAlias", a_strCaAlias);
			  // The current time is taken when the query is built, so the expiry cut-off is fixed
			  // at that moment.
			  obj_query.setParameter("currentDate",new GregorianCalendar().getTime());
				
			  listRevokedCerts = obj_query.list();		
				  		  
			  if(listRevokedCerts != null && !listRevokedCerts.isEmpty())
			  	{
			  	}		  		  		  
		  }
		  
		  catch(Exception ex){			  
			  throw (ex);
	
	  		 }
		  
		  return listRevokedCerts;		  		  		  		  
	  		   }
	  
	  
	  /**
	   * Revoked, not yet expired attribute certificates of a local attribute authority.
	   */
	  public List getAllRevokedAttributeCertificates(String a_strAaAlias) throws Exception{
		  Query obj_query = super.getSession().createQuery("from AttributeCertificate revokedCert where revokedCert.localAaName.id = :aaAlias" +
				  " AND revokedCert.status ='REVOKED' and revokedCert.validTo >= :currentDate");
		  obj_query.setParameter("aaAlias", a_strAaAlias);
		  obj_query.setParameter("currentDate", new GregorianCalendar().getTime());
		  return obj_query.list();
	  }

	  /**
	   * Stores the number of the last CRL published by a local attribute authority.
	   */
	  public void updateAaCrlPublishingSetting(String a_strAaAlias, String a_strPublishNumber) throws Exception{
		  LocalAttributeAuthority obj_localAttributeAuthority =
				  (LocalAttributeAuthority) super.getRecordForId(LocalAttributeAuthority.class, a_strAaAlias);
		  obj_localAttributeAuthority.setCrlNo(a_strPublishNumber);
		  super.beginTrans();
		  super.updateRecord(obj_localAttributeAuthority);
		  super.commitTrans();
	  }

	  /**
	   * This method updates the CA settings of certificate revocation list i.e. CRL Update number,
	   * CRL ThisUpdate and CRL NextUpdate.
	   *      
	   * @param a_strCaAlias    CA Alias                                        
	   * @param a_strPublishNumber  number of times CRl has been published                                                                
	   * @param a_dThisUpdate  date & time when CRL was published                             
	   * @param a_dNextUpdate  date & time when next CRL is supposed to be published                         
	   * @throws Exception                                                                                             
	   */        
	  public void updateCrlPublishingSetting(String a_strCaAlias, 
	                                         String a_strPublishNumber, 
	                                         java.util.Date a_dThisUpdate, 
	                                         java.util.Date a_dNextUpdate) throws Exception{
	      
	    try{
	      // The record is loaded and changed before the transaction begins. Only the update itself
	      // runs inside it.
	      LocalCertificateAuthority obj_localCertificateAuthority = 
	        (LocalCertificateAuthority) super.getRecordForId(LocalCertificateAuthority.class, 
	                                                         a_strCaAlias);
	      obj_localCertificateAuthority.setCrlNo(a_strPublishNumber);
	      obj_localCertificateAuthority.setCrlThisUpdate(a_dThisUpdate);
	      obj_localCertificateAuthority.setCrlNextUpdate(a_dNextUpdate);
	      
	      super.beginTrans();
	      super.updateRecord(obj_localCertificateAuthority);
	      super.commitTrans();
	    }
	    catch(Exception ex){
	      
	      throw(ex);
	    }
	  }
	  

	  
	  
	   
	  
	  /**
	   * This method used to log the events for request being processed by the Service
	   *  
	   * @param obj_EventLog	EventLogger to be logged 
	   * @throws Exception
	   */
	  public void logEvent(com.dalvovia.adss.database.EventLog obj_EventLog)
			  throws Exception {
		  try{			  
			  // The event is inserted before the log pointer is updated because its id is read
			  // only after insertRecord. Both run in one transaction, so a failure in either rolls
			  // back both.
			  super.beginTrans();
			  super.insertRecord(obj_EventLog);
			  updateLogCurrentRecordId("ADSS.Module.SYSTEM_LOGS", "EVENT_LOGS", obj_EventLog.getId());
			  super.commitTrans();
		  }
		  
		  catch(Exception ex){					  
			  super.rollbackTrans();
			  throw (ex);
		  }
	  }
	  
	  /**
	   * This method retrieves an External Authority Address from Database. 
	   * @param a_strId	Id of required exernal authority address
	   * @return			ExternalAuthorityAddress object
	   */
	  public ExternalAuthorityAddress getExternalAuthorityAddress(String a_strId){
		  return (ExternalAuthorityAddress)super.getRecordForId(ExternalAuthorityAddress.class, a_strId);
	  		   }

	  /**
	   * This method returns total number of all entries of Trusted Anchor.
	   * 
	   * @return Int count of all entries of Trusted Anchor.
	   */
	  public int getRegisteredTrustedAnchorsCount(){
		  // The count covers every status, unlike the lookups above that return ACTIVE rows only.
		  // A null list counts as 0.
		  List obj_list = this.getAllRecords(TrustedAuthority.class);
		  
		  return (obj_list != null)?obj_list.size():0; 
	  		   }
	  
	  /**
	   * This method returns total number of all entries of Relying Parties.
	   * 
	   * @return Int count of all entries of Relying Parties.
	   */
	  public int getRegisteredRelyingPartiesCount(){
		  // Every relying party is counted regardless of status. A null list counts as 0.
		  List obj_list = this.getAllRecords(RelyingParty.class);		  
		  return (obj_list != null)?obj_list.size():0; 
	  		   }
	  
	
	  public final void saveDualControlOperationsQueue(String a_operationId, String a_moduleId, String a_subModuleId, String a_beforeState, String a_afterState,
				String a_systemUser, Date a_performedAt) throws Exception{
			
		  beginTrans();			
			
			DualControlOperationsQueue obj_DualControl = new DualControlOperationsQueue();
			
			obj_DualControl.setOperationId(a_operationId);
			obj_DualControl.setModuleId(a_moduleId);
			obj_DualControl.setSubModuleId(a_subModuleId);
			obj_DualControl.setBeforeState(a_beforeState);
			obj_DualControl.setAfterState(a_afterState);
			// The user is looked up by id inside the open transaction. An unknown id is stored as
			// whatever getRecordForId returns.
			obj_DualControl.setSystemUser((SystemUser)this.getRecordForId(SystemUser.class, a_systemUser));
			obj_DualControl.setPerformedAt(a_performedAt);
			
			super.insertRecord(obj_DualControl);
			commitTrans();
												
			
		 }
	  

	  
	  public final void saveOperationalLogs(String a_operationId, String a_moduleId, String a_subModuleId, String a_beforeState, String a_afterState,
				String a_messageType, String a_message, String a_systemUser, Date a_performedAt) throws Exception{
			
		  		beginTrans();
				OperationalLog obj_OperationLog = new OperationalLog();			
				obj_OperationLog.setOperationId(a_operationId);
				obj_OperationLog.setModuleId(a_moduleId);
				obj_OperationLog.setSubModuleId(a_subModuleId);
				obj_OperationLog.setBeforeState(a_beforeState);
				obj_OperationLog.setAfterState(a_afterState);				
				obj_OperationLog.setMessage(a_message);
			
				obj_OperationLog.setMessageType(a_messageType);			
				// A null user id stores the log with no system user instead of attempting a
				// lookup.
				if(a_systemUser != null) {
					obj_OperationLog.setSystemUser((SystemUser)super.getRecordForId(SystemUser.class, a_systemUser));
				} else {
					obj_OperationLog.setSystemUser(null);
				}
				obj_OperationLog.setPerformedAt(a_performedAt);						
				super.insertRecord(obj_OperationLog);
				// The record id passed on is read after insertRecord, so this call must stay after
				// the insert and before the commit.
				updateLogCurrentRecordId("ADSS.Module.SYSTEM_LOGS", "OPERATIONAL_LOGS", obj_OperationLog.getId());
				commitTrans();								
		 }
	  
	  /**
	   * 
	   * if the query is given as string, then it returns the total number of pages for full result set of 
	   * that string query. 
	   * It is caller's responsibility to pass a valid query.
	   * 
	   * @param a_clsName
	   * @param a_intFetchSize
	   * @param a_strQuery
	   */
	  public final long getTotalPageNumbers(String a_clsName, long a_intFetchSize, String a_strQuery){
		  
		  // An empty query string falls back to counting every row of the named entity. A null
		  // query throws NullPointerException here. Any query passed in must return the count as
		  // its first row.
		  if(a_strQuery.equals("")){
			  
			  a_strQuery = "select count(*) from "+a_clsName+"";
		  		  }
			  List objListRecordNumber = super.getRecordsForQuery(a_strQuery);
			  
			  return getTotalPageNumbers(a_intFetchSize, objListRecordNumber);
	  		   }

	  
	  
	  /**
	   * 
	   * total number of pages for full result set of that query. 
	   * It is caller's responsibility to pass a valid query.
	   * 
	   * @param a_clsName
	   * @param a_intFetchSize
	   * @param a_objQuery
	   */
	  public final long getTotalPageNumbers(String a_clsName, long a_intFetchSize, Query a_objQuery){
		  
		  // A null query is replaced by a count over every row of the named entity.
		  if(a_objQuery == null){
			  a_objQuery = getSession().createQuery("select count(*) from "+a_clsName+"");
		  		  }
			  List objListRecordNumber = a_objQuery.list();			  
			  return getTotalPageNumbers(a_intFetchSize, objListRecordNumber);
	  		   }

	  
	  /**
	   * Ceiling division of the count in the first row by the page size. For example, 25 records
	   * at 10 per page give 3 pages, while 20 records give 2. An empty list or a null count gives
	   * 0. A page size of 0 throws ArithmeticException.
	   */
	  private final long getTotalPageNumbers(long a_intFetchSize, List a_objList){
		  
		  long intTotalPageNumbers = 0;
		  long longTotalRecords = 0;
		  
		  if(a_objList.size() > 0){
			  if(null != a_objList.get(0)){
				  longTotalRecords = ((Number)a_objList.get(0)).longValue(); 
				  if(0 == (longTotalRecords % a_intFetchSize)){
					  intTotalPageNumbers = (longTotalRecords/a_intFetchSize);
				  }
				  else{
					  intTotalPageNumbers = (longTotalRecords/a_intFetchSize) + 1;
				  }
			  	  }
		  		  }
		  return intTotalPageNumbers;
	  		   }
	  
	  
	  public AutoArchiveLogSetting loadAutoArchiveSettings(String a_moduleId, String a_logType){
			
			
			// Returns the first matching setting, or null when there is none.
			String str_query = "from AutoArchiveLogSetting aals where aals.comp_id.module = '"+a_moduleId+"'";			
			str_query += " and aals.comp_id.logType = '"+a_logType+"'";
			List lst = super.getRecordsForQuery(str_query);
			if(lst!=null && lst.size()>0){
				return (AutoArchiveLogSetting)lst.get(0);
		 		 }
			return null;
		 }
	  
	  
	

	  /**
	   * Both branches call the same UpdateLogCurrentRecordID procedure with module, log type,
	   * record id and HMAC, in that order. MySQL goes through prepareStatement with the call
	   * escape, while other databases use prepareCall. The call runs on the Hibernate session's
	   * JDBC connection.
	   */
	  private void updateLogCurrentRecordIdProcedure(String a_moduleId, String a_logType, long a_currentRecordId, String a_strHmac) throws Exception {
	      
	      Connection obj_con = super.getSession().connection();
	      String str_dbName = obj_con.getMetaData().getDatabaseProductName();
	      if (str_dbName.contains("MySQL"))
	       {
	        PreparedStatement obj_prepStatement =
	          obj_con.prepareStatement("{call UpdateLogCurrentRecordID(?,?,?,?)}");
	        obj_prepStatement.setString(1, a_moduleId);
	        obj_prepStatement.setString(2, a_logType);
	        obj_prepStatement.setLong(3, a_currentRecordId);
	        obj_prepStatement.setString(4, a_strHmac);
	        obj_prepStatement.execute();
	        obj_prepStatement.close();
	      } else {
	        CallableStatement obj_callableStatement =
	          super.getSession().connection().prepareCall("{call UpdateLogCurrentRecordID(?,?,?,?)}");
	        obj_callableStatement.setString(1, a_moduleId);
	        obj_callableStatement.setString(2, a_logType);
	        obj_callableStatement.setLong(3, a_currentRecordId);
	        obj_callableStatement.setString(4, a_strHmac);
	        obj_callableStatement.execute();
	        obj_callableStatement.close();
	      }
	    }


	 /**
	  * Synchronized so two log writers cannot interleave the load, HMAC calculation and procedure
	  * call for the same setting. Nothing is updated when no AutoArchiveLogSetting row exists for
	  * the module and log type.
	  */
	 public synchronized void updateLogCurrentRecordId(String a_moduleId, String a_logType, long a_currentRecordId) throws Exception {
	    AutoArchiveLogSetting obj_autoArchiveLogSetting =
	      loadAutoArchiveSettings(a_moduleId, a_logType);
	    if (obj_autoArchiveLogSetting != null) {
	      try {
	        String str_newHmac = null;
	        // The HMAC is recomputed only when the stored one still verifies. Otherwise the stored
	        // HMAC is passed on unchanged, so a row that fails the check keeps failing after its
	        // record id moves.
	        if (ASC_HmacManager.isHmacValid(obj_autoArchiveLogSetting)) {
	          // compute the HMAC for the new record id, then restore the entity's old value
	          long l_oldValue = obj_autoArchiveLogSetting.getCurrentRecordId();
	          obj_autoArchiveLogSetting.setCurrentRecordId(a_currentRecordId);
	          str_newHmac = ASC_HmacManager.calculateHMAC(obj_autoArchiveLogSetting);
	          // Restoring the old id leaves the loaded entity as it was read. The new id and its
	          // HMAC reach the database only through the stored procedure call.
	          obj_autoArchiveLogSetting.setCurrentRecordId(l_oldValue);
	          updateLogCurrentRecordIdProcedure(a_moduleId, a_logType, a_currentRecordId,
	                                            str_newHmac);
	        } else {
	          updateLogCurrentRecordIdProcedure(a_moduleId, a_logType, a_currentRecordId,
	                                            obj_autoArchiveLogSetting.getHmac());
	        }
	      } catch (Exception ex) {
	        throw ex;
	      }
	    }
	  }
	  
	  /**
	   *This method loads the ALERT parameters of the given service's settings.
	   * @param a_serviceName
	   */
	  public List loadAlertServiceSettings(String a_serviceName) throws Exception{
		  
		  // The entity name is built from the service name. For example, "OCSP" becomes
		  // "OCSPServiceSetting", and an unknown name fails when the query runs.
		  String str_serviceName = a_serviceName + "ServiceSetting";
			
		  // Only parameters whose id starts with ALERT are returned, ordered by parameter id.
		  String str_query = "from " + str_serviceName + "  ss where ss.parameterId like 'ALERT%' order by ss.parameterId";
		 
		  return super.getRecordsForQuery(str_query);
	  			   }
	
	  
	  /**
	   * Load list of system users assigned to a specific module.
	   * @param a_ModuleId
	   * @throws Exception 
	   */
	  public List loadSystemUserByModule(String a_ModuleId) throws Exception{
		  
		  List list_systemUsers = new ArrayList();
		  List lst = super.getAllRecords(SystemUser.class);
		  
		  for(int i=0; i<lst.size(); i++){
					 SystemUser obj_systemUser=(SystemUser)lst.get(i);
					 // Each user's role modules are decoded to decide membership, so every
					 // SystemUser must have a role. A user is kept when the module id resolves to
					 // a module.
					 ASC_AccessControl obj_accessControl=new ASC_AccessControl(ASC_Util.decode(obj_systemUser.getRole().getRoleModules()));
					 					 
					 if(obj_accessControl.getModuleById(a_ModuleId) != null){
						 list_systemUsers.add(obj_systemUser); 
					 				   }
					
				   		  }	
		  
		  return list_systemUsers;
	  			  }

	/**
	 * Renews every auto-renewable certificate whose validTo is at or before now. Each new
	 * certificate is issued from the stored request through the record's local certificate
	 * authority.
	 */
	public boolean autoRenewCertificates(ASC_LogManager a_objLogger) throws Exception {
		boolean b_result = false;

		Session obj_hibernateSession = super.getSession();
		try {
			// get auto-renewable certificates whose validity has ended.
			String str_query = "from ServiceCertificate syscert where syscert.autoRenew = 'TRUE' AND syscert.validTo <= :currentDate";
			Query obj_query = obj_hibernateSession.createQuery(str_query);
			obj_query.setParameter("currentDate", new GregorianCalendar().getTime());

			List l_serviceCerts = obj_query.list();

			if (null != l_serviceCerts && !l_serviceCerts.isEmpty()) {

				for (Object obj_eachCert : l_serviceCerts) {
					ServiceCertificate obj_serviceCert = (ServiceCertificate) obj_eachCert;

					byte[] b_certRequest = ASC_Util.decode(obj_serviceCert.getCertificateRequest());
					CertificateTemplate obj_certificateTemlate = obj_serviceCert.getCertificateTemplate();
					String str_purpose = obj_certificateTemlate.getCertificatePurpose();

					ASC_CertificateGeneratorWrapper obj_certGenerator = new ASC_CertificateGeneratorWrapper(b_certRequest,
							str_purpose, obj_serviceCert.getLocalCertificateAuthority().getId(), a_objLogger);

					iaik.x509.X509Certificate[] obj_newCertChain = obj_certGenerator.generate().getCertificates();
					// Entry 0 of the generated chain is the new certificate, and its validity
					// period replaces the old one.
					iaik.x509.X509Certificate obj_newCertificate = obj_newCertChain[0];
					
					obj_serviceCert.setStatus("ACTIVE");
					obj_serviceCert.setSystemUserByLastUpdatedBy(null);
					obj_serviceCert.setValidFrom(obj_newCertificate.getNotBefore());
					obj_serviceCert.setValidTo(obj_newCertificate.getNotAfter());
					obj_serviceCert.setLastUpdatedAt(new GregorianCalendar().getTime());
					obj_serviceCert.setCertificate(ASC_Util.encode(obj_newCertificate.getEncoded()));
					obj_serviceCert.setCertificateChain(ASC_Util.encodeCertificateChain(obj_newCertChain));

                    // Each renewed certificate is committed in its own transaction. A failure on
                    // one leaves the earlier renewals saved and skips the rest.
                    Transaction obj_hibernateTransaction = obj_hibernateSession.beginTransaction();
                    obj_hibernateSession.update(obj_serviceCert);
                    obj_hibernateTransaction.commit();
				}
				
			}

		} catch (Exception ex) {
			throw ex;
		}

		// Only reached when no exception was thrown, so the method never returns false.
		b_result = true;
		return b_result;
	}
	
	/**
	 * Returns the active, non-auto-renewed certificates whose expiry is exactly the configured
	 * alert period in days away.
	 */
	public List<ServiceCertificate> getExpirableCertificates() throws Exception {
		List<ServiceCertificate> list_serviceCerts = null;
		
		Properties prop_globalSettings = this.getGlobalSettings();

		String str_period = prop_globalSettings.getProperty("KM_ALERT_CERTIFICATE_EXPIRATION_PERIOD");
		int i_period = 0;

		if (str_period != null && !str_period.equals("")) {
			// A non-numeric setting makes parseInt throw NumberFormatException out of the method.
			i_period = Integer.parseInt(str_period);
		}

		try {
			// get active certificates that are not renewed automatically.
			String str_query = "from ServiceCertificate syscert where syscert.autoRenew = 'FALSE' and syscert.status = 'ACTIVE'";

			List l_serviceCerts = super.getRecordsForQuery(str_query);

			// When the query finds no rows the method returns null rather than an empty list.
			if (null != l_serviceCerts && !l_serviceCerts.isEmpty()) {
				
				list_serviceCerts = new ArrayList<>();
				Date dt_currentDate = new Date();

				for (Object obj_eachCert : l_serviceCerts) {
					ServiceCertificate obj_serviceCert = (ServiceCertificate) obj_eachCert;
					// Rows with no stored certificate are skipped, since there is no expiry date
					// to read.
					if (obj_serviceCert.getCertificate() != null) {
						iaik.x509.X509Certificate cert_serviceCert = ASC_Util.decodeCertificate(obj_serviceCert.getCertificate());
						
						Date dt_certificateExpiryDate = cert_serviceCert.getNotAfter();
						
						// The match is exact, so a certificate is reported only on the one day it
						// is i_period days from expiry. With no setting the period is 0, which
						// selects certificates expiring today.
						if(i_period == findDifferenceInDays(dt_currentDate, dt_certificateExpiryDate)) {
							list_serviceCerts.add(obj_serviceCert);
						}
					}
				}
			}
			
			return list_serviceCerts;
		}  catch (Exception ex) {
			throw ex;
		}
	}
	
	private int findDifferenceInDays(Date a_dtCurrentDate, Date a_dtCertExpiryDate) {
		Calendar cal_temp = new GregorianCalendar();
		cal_temp.setTime(a_dtCurrentDate);
		// Both dates are cut to midnight of their calendar day in the default time zone, so the
		// time of day does not shift the result. Example: now at 23:00 on day D and expiry at
		// 01:00 on day D+2 gives 2, not 1. An expiry already past gives a negative number.
		Calendar cal_currentDate = new GregorianCalendar(cal_temp.get(Calendar.YEAR), cal_temp.get(Calendar.MONTH),cal_temp.get(Calendar.DATE));
		
		cal_temp.setTime(a_dtCertExpiryDate);
		Calendar cal_certExpiryDate = new GregorianCalendar(cal_temp.get(Calendar.YEAR), cal_temp.get(Calendar.MONTH),cal_temp.get(Calendar.DATE));
		
		long l_difference = Math.round((cal_certExpiryDate.getTime().getTime()- cal_currentDate.getTime().getTime())/(1000.0 * 60 * 60 * 24));
		
		return (int)l_difference;
	}

	/**
	 * This method accepts the certificate in the params and authenticates the
	 * service requester against the rp records in database. <br>
	 * Returns null if a request signing certificate matches no relying party
	 * record, and the active relying party allowed to access the service otherwise.
	 * 
	 * @param a_strService     The service requesting request authentication.
	 * @param a_objCertificate The certificate used for authentication.
	 * @param a_iCertType      Type of certificate - client authentication or request
	 *                         signing.
	 * @throws java.lang.Exception If some error occurs during processing, or the
	 *                             relying party is not accepted.
	 * @see ASC_XMLRequestMonitor
	 */
	public RelyingParty authenticateRelyingParty(String a_strService, X509Certificate a_objCertificate, int a_iCertType)
			throws Exception {
		try {
			// Type 1 is matched against the client authentication column, and every other value is
			// matched against the request signing column.
			RelyingParty obj_relyingParty = a_iCertType == ASC_XMLRequestMonitor.CLIENT_AUTH_CERT
					? getRPRecordCorrespondingToCert(a_objCertificate, "clientAuthCertificate")
					: getRPRecordCorrespondingToCert(a_objCertificate, "requestSigningCertificate");

			// check if the relying party is not null. If it is null, that means provided
			// certificate doesn't exist against any RP.
			if (a_iCertType == ASC_XMLRequestMonitor.REQUEST_SIGNING_CERT && obj_relyingParty == null) {
				return null;
			}
			if (a_iCertType == ASC_XMLRequestMonitor.CLIENT_AUTH_CERT && obj_relyingParty == null) {
				throw new Exception(
						"Relying party record not found corresponding to the provided client authentication certificate.");
			}

			// check if this relying party record is active or not.
			if (!obj_relyingParty.getStatus().equalsIgnoreCase("ACTIVE")) {
				throw new Exception("Status of found relying party is not active at the moment.");
			}

			// check if this relying party is allowed to access the requested service.
			String str_allowed = a_strService.equals(ASC_XMLRequestMonitor.SERVICE_TYPE_SS) ? obj_relyingParty.getAllowSigning()
					: a_strService.equals(ASC_XMLRequestMonitor.SERVICE_TYPE_SV) ? obj_relyingParty.getAllowSignatureVerification()
					: a_strService.equals(ASC_XMLRequestMonitor.SERVICE_TYPE_CV) ? obj_relyingParty.getAllowCertificateValidation()
					: a_strService.equals(ASC_XMLRequestMonitor.SERVICE_TYPE_CS) ? obj_relyingParty.getAllowCertification() : null;
			if (!"TRUE".equalsIgnoreCase(str_allowed)) {
				throw new Exception("Found relying party is not allowed to access the particular service.");
			}
			return obj_relyingParty;

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * This method will look up the relying party against the provided
	 * certificate, and will return the record of matched relying party.<br>
	 * If no relying party record is matched to the provided certificate,
	 * <code>null</code> is returned.
	 * 
	 * @param a_objCertificate The certificate against which relying party record is
	 *                         taken out.
	 * @param a_strCertType    Type of certificate - client authentication or
	 *                         request signing.
	 * @return RelyingParty object found against the certificate.
	 * @throws java.lang.Exception If some error occurs during processing.
	 */
	public RelyingParty getRPRecordCorrespondingToCert(X509Certificate a_objCertificate, String a_strCertType)
			throws Exception {
		String str_base64Cert = null;
		str_base64Cert = ASC_Util.encode(a_objCertificate.getEncoded());

		// a_strCertType is placed into the query as a property name, so it must be a RelyingParty
		// property holding the encoded text of a certificate.
		String strQuery = "From RelyingParty As RP where RP." + a_strCertType + " like '" + str_base64Cert.trim() + "'";
		
		List obj_list = super.getRecordsForQuery(strQuery);
		// When several records match, the first returned row is used.
		return (obj_list.size() == 0 ? null : (RelyingParty) obj_list.get(0));
	}
	
	public boolean isRequestTBSigned(String a_strType)
	{
		boolean b_result = false;
			
		// Types other than SS and CS give false without touching the database.
		if(a_strType.equalsIgnoreCase("SS"))
		{
			SigningServiceSetting obj_signingServiceSettings = (SigningServiceSetting)super.getRecordForId(
				SigningServiceSetting.class, "REQUEST_SIGNATURE");
			
			// Any value other than TRUE, in any case, means requests are not signed.
			b_result = "TRUE".equalsIgnoreCase(obj_signingServiceSettings.getParameterValue());
		}
		else if(a_strType.equalsIgnoreCase("CS"))
		{
			CertificationServiceSetting obj_signingServiceSettings = (CertificationServiceSetting)super.getRecordForId(
				CertificationServiceSetting.class, "REQUEST_SIGNATURE");
			
			b_result = "TRUE".equalsIgnoreCase(obj_signingServiceSettings.getParameterValue());
		}
		
		return b_result;
	}
	
	public final boolean isRelyingPartyExist(String a_strRpId){
		RelyingParty obj_relyingParty = (RelyingParty)super.getRecordForId(RelyingParty.class, a_strRpId);
		
		try {
			// Any exception, including one from a null record, is taken as the record not
			// existing.
			obj_relyingParty.toString();
			return true;
		} catch (Exception ex){
			return false;
		}
	}
	
	public boolean isCertificateChainTrusted(iaik.x509.X509Certificate[] a_certChain) throws Exception
	{
		List list_certs = super.getAllRecords(TrustedAuthority.class);
		
		// An empty trust store means no chain can be trusted.
		if(list_certs!=null && list_certs.size()==0)
			return false;
		
		Vector v_certs = new Vector(list_certs.size());
		iaik.x509.X509Certificate obj_cert = null;
		for(int i=0; i<list_certs.size(); i++)
		{
			obj_cert = ASC_Util.decodeCertificate(((TrustedAuthority)list_certs.get(i)).getCertificate());
			v_certs.add(obj_cert);
		}
		
		for(int i=0; i<v_certs.size(); i++)
		{
			obj_cert = (iaik.x509.X509Certificate)v_certs.get(i);
			// A chain is trusted if its first entry equals a trusted certificate, or if some entry
			// reached by the issuer walk below verifies under a trusted certificate's public key.
			// a_certChain must hold at least one entry.
			if(obj_cert.equals(a_certChain[0]))
				return true;
			else
			{
				for(int j=0; j<a_certChain.length; j++)
				{
					try
					{
						a_certChain[j].verify(obj_cert.getPublicKey());
						return true;
					}
					catch(Exception ex)
					{
						// not signed by this trusted certificate, try the next chain entry
						// provided that it is the issuer of the current one.
					}
					// The walk moves to the next chain entry only while the current entry verifies
					// under it, so entries past a broken link are never tested against this
					// trusted certificate.
					if(j + 1 >= a_certChain.length || !isIssuedBy(a_certChain[j], a_certChain[j + 1]))
						break;
				}
			}
		}
		
		//no trusted certificate found.
		return false;
		
	}
	
	/**
	 * Only checks the signature of a_cert against a_issuer's public key. Any failure of any kind
	 * counts as not issued.
	 */
	private boolean isIssuedBy(iaik.x509.X509Certificate a_cert, iaik.x509.X509Certificate a_issuer)
	{
		try
		{
			a_cert.verify(a_issuer.getPublicKey());
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	
	/**
	 * This method will insert the default module data for roles 1, 2 and 3, in
	 * case if they are not already present.
	 * 
	 * @throws java.lang.Exception If some error occured during the operation.
	 */
	public void insertDefaultRoleModulesIfNotPresent() throws Exception {
		try {
			int i_roleId = 1;
			// Roles are processed in order 1, 2, 3. An exception stops the remaining roles, while
			// earlier updates stay committed.
			insertRoleModule(i_roleId);
			i_roleId = i_roleId + 1;

			insertRoleModule(i_roleId);
			i_roleId = i_roleId + 1;

			insertRoleModule(i_roleId);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * This method will insert the module data against the incoming role in
	 * database, in case if module data is not present already against that role.
	 * 
	 * @param a_iRoleId Id of the role to be checked and inserted.
	 * @throws java.lang.Exception If some error occured during operation.
	 */
	public void insertRoleModule(int a_iRoleId) throws Exception {
		try {
			// goto database and get the role detials against incoming role id.
			// Role ids are text: the default roles 1, 2 and 3 are stored under their names.
			Role obj_role = (Role) super.getRecordForId(Role.class, new String[] {"Administrator", "Security Officer", "Auditor"}[a_iRoleId - 1]);
			// A role that already holds module data is left as is. Only a null value or "N/A" in
			// any case is replaced.
			if (obj_role.getRoleModules() == null || obj_role.getRoleModules().equalsIgnoreCase("N/A")) {
				// The role XML is serialized and encoded before being stored in the role record.
				obj_role.setRoleModules(ASC_Util.encode(getDocumentBytes(getXmlForRole(a_iRoleId))));
				super.beginTrans();
				super.updateRecord(obj_role);
				super.commitTrans();
			}
		} catch (Exception ex) {
			// Any failure is rolled back and rethrown to the caller.
			super.rollbackTrans();
			throw ex;
		}
	}

	/**
	 * This method will create an XML document for the incoming role, and return it.
	 * 
	 * @param a_iRoleId Role against which XML is to be created.
	 * @return XML document created for the incoming role.
	 * @throws java.lang.Exception If some error occurs during operation.
	 */
	private Document getXmlForRole(int a_iRoleId) throws Exception {
		// get the list of modules.
		ASC_ModuleList obj_moduleList = new ASC_ModuleList();
		List list_modules = obj_moduleList.getModules();

		Properties obj_prop = ASC_Util.getResourceBundle("access_control", null);

		// Create the root element and some child elements.
		Element root = new Element("Role");
		Element ele_modules = createElement("Modules", null);// child element of root.

		for (int i = 0; i < list_modules.size(); i++) {
			boolean flag = false;
			ASC_ModuleBean obj_moduleBean = (ASC_ModuleBean) list_modules.get(i);

			// Role 1 never gets the approval manager module.
			if(a_iRoleId == 1 && obj_moduleBean.getModuleId().equals("ADSS.Module.APPROVAL_MANAGER"))
				continue;
			
			String str_moduleId = obj_moduleBean.getModuleId();
			Element ele_module = createElement("Module", null);
			ele_module.setAttribute("id", str_moduleId);
			// Display names come from the access_control resource bundle, keyed by module id.
			ele_module.setAttribute("name", obj_prop.getProperty(str_moduleId));

			// check if any sub modules exist against this module.
			ArrayList list_subModules = obj_moduleList.getSubModules(str_moduleId);
			if (list_subModules != null && list_subModules.size() > 0) {
				Element ele_subModules = createElement("SubModules", null);

				for (int j = 0; j < list_subModules.size(); j++) {
					ASC_ModuleBean obj_subModuleBean = (ASC_ModuleBean) list_subModules.get(j);
					
					// Role 3 keeps only the listed log sub-modules, and flag records whether any
					// were kept.
					if (a_iRoleId == 3) {
						if (obj_subModuleBean.getModuleId().equals("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.CERTIFICATION_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.SIGNING_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.VERIFICATION_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.OCSP_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.TSA_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.LTAN_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.XKMS_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.DECRYPTION_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.SCVP_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.SYSTEM_LOGS.OPERATIONAL_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.SYSTEM_LOGS.EVENT_LOGS")) {
							Element ele_subModule = createElement("SubModule", null);
							ele_subModule.setAttribute("id", obj_subModuleBean.getModuleId());
							ele_subModule.setAttribute("name", obj_prop.getProperty(obj_subModuleBean.getModuleId()));
							ele_subModule.addContent(getOperations(a_iRoleId, obj_subModuleBean.getModuleOperations()));
							ele_subModules.addContent(ele_subModule);
							flag = true;
						}
					} else {
						Element ele_subModule = createElement("SubModule", null);
						ele_subModule.setAttribute("id", obj_subModuleBean.getModuleId());
						ele_subModule.setAttribute("name", obj_prop.getProperty(obj_subModuleBean.getModuleId()));
						ele_subModule.addContent(getOperations(a_iRoleId, obj_subModuleBean.getModuleOperations()));
						ele_subModules.addContent(ele_subModule);
					}
				}// end for loop
				ele_module.addContent(ele_subModules);
			} else if (a_iRoleId != 3) {
				ele_module.addContent(getOperations(a_iRoleId, obj_moduleBean.getModuleOperations()));
			}
			// For role 3 a module is added only if at least one of its sub-modules was kept, so
			// modules without sub-modules are left out entirely.
			if (a_iRoleId == 3) {
				if(flag==true){
					ele_modules.addContent(ele_module);
					flag=false;
				}
			} else
				ele_modules.addContent(ele_module);
		} // end for loop
		root.addContent(ele_modules);
		return new Document(root);
	}

	private Element createElement(String a_strElement, String a_strElementText) {
		Element tempElement = new Element(a_strElement);
		if (a_strElementText != null && !a_strElementText.equals(""))
			tempElement.setText(a_strElementText);
		return tempElement;
	}

	/**
	 * This method created the operations which will be allowed for this role and
	 * module. That means what permissions this particular role needs in this
	 * particular module.
	 * 
	 * @param a_iRoleId           The role for which operations for module are to be
	 *                            specified.
	 * @param a_strModuleOperation Operations need to be performed for the incoming
	 *                            role on the particular module.
	 * @return Element with operations for module and role.
	 */
	private Element getOperations(int a_iRoleId, String a_strModuleOperation) {
		Element ele_operations = createElement("Operations", null);

		Element ele_operation = null;

		// create read operation. this is a default operation, anybody can perform a
		// read operation.
		ele_operation = createElement("Operation", null);
		ele_operation.setAttribute("id", "READ");
		ele_operation.setAttribute("value", "TRUE");
		ele_operations.addContent(ele_operation);

		// A null operation string leaves READ as the only operation.
		if (a_strModuleOperation != null) {
			// create the update operations. update operation should be allowed if while
			// designing, update or insert operation was allowed.
			ele_operation = createElement("Operation", null);
			ele_operation.setAttribute("id", "UPDATE");
			// These checks are substring matches on the operation string. Example: "INSERT,DELETE"
			// gives UPDATE TRUE and DELETE TRUE.
			if (a_strModuleOperation.indexOf("INSERT") == -1 && a_strModuleOperation.indexOf("UPDATE") == -1) {
				ele_operation.setAttribute("value", "FALSE");
			} else {
				ele_operation.setAttribute("value", "TRUE");
			}
			ele_operations.addContent(ele_operation);

			// create the delete operation. it is allowed only if the module supports
			// delete.
			ele_operation = createElement("Operation", null);
			ele_operation.setAttribute("id", "DELETE");

			if (a_strModuleOperation.indexOf("DELETE") != -1) {
				ele_operation.setAttribute("value", "TRUE");
			} else {
				ele_operation.setAttribute("value", "FALSE");
			}
			ele_operations.addContent(ele_operation);

			// create the dual control operation.
			ele_operation = createElement("Operation", null);
			ele_operation.setAttribute("id", "DUAL_CONTROL");

			// Dual control is always written as FALSE in the default data.
			ele_operation.setAttribute("value", "FALSE");
			ele_operations.addContent(ele_operation);
		}

		return ele_operations;
	}

	/**
	 * This method accepts an XML document object of role, and converts it
	 * into a byte array.
	 * 
	 * @param a_doc XML Document of a role.
	 * @return Byte Array of incoming XML Document.
	 * @throws java.lang.Exception If some error occurs during operation.
	 */
	private byte[] getDocumentBytes(Document a_doc) throws Exception {
		byte[] arr_byetArrXmlData = null;

		// following code is necessary to perform saving operation from JDOM Document
		// to Byte Stream.
		Source source = new JDOMSource(a_doc);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Result result = new StreamResult(out);

		TransformerFactory factory = TransformerFactory.newInstance();
		// A transformer created without a stylesheet copies the DOM as it is, turning the JDOM
		// document into serialized XML bytes.
		Transformer transformer = factory.newTransformer();
		// serialize the DOM source into the byte stream.
		transformer.transform(source, result);
		arr_byetArrXmlData = out.toByteArray();
		return arr_byetArrXmlData;
	}
	
	public boolean isInternalErrorAlertEnabled(String a_strServiceName) throws Exception {
		boolean b_alertEnabled=false;
		String str_serviceName = null;

		// handling in case of LTANS and CRL Manager;
		if ("CRL Monitor".equalsIgnoreCase(a_strServiceName)) {
			str_serviceName = "CrlManagerServiceSetting";
		} else if ("LTANS".equalsIgnoreCase(a_strServiceName)) {
			str_serviceName = "LtanServiceSetting";
		} else {
			str_serviceName = a_strServiceName + "ServiceSetting";
		}

		String str_query = "from " + str_serviceName + "  where " + "parameterId = 'ALERT_INTERNAL_ERROR'";

		List list_results = super.getRecordsForQuery(str_query);

		if (list_results != null) {
			try {
				// The setting entity class differs per service, so getParameterValue is called by
				// reflection. An empty result makes get(0) throw, so the ALERT_INTERNAL_ERROR row
				// must exist.
				Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
				Method obj_method = obj_cls.getMethod("getParameterValue", null);
				Object obj_value = obj_method.invoke(list_results.get(0), null);
				b_alertEnabled="TRUE".equalsIgnoreCase(obj_value.toString());
			} catch (Exception ex) {
				throw ex;
			}
		}

		return b_alertEnabled;
	}
	
	public boolean isInternalErrorAlertEnabled(String a_strServiceName, String a_strParamName) throws Exception {
		boolean b_alertEnabled=false;
		String str_serviceName = null;

		// handling in case of LTANS and CRL Manager;
		if ("CRL Monitor".equalsIgnoreCase(a_strServiceName)) {
			str_serviceName = "CrlManagerServiceSetting";
		} else if ("LTANS".equalsIgnoreCase(a_strServiceName)) {
			str_serviceName = "LtanServiceSetting";
		} else {
			str_serviceName = a_strServiceName + "ServiceSetting";
		}

		// escape quotes so the parameter name cannot break out of the literal.
		String str_paramName = a_strParamName == null ? null : a_strParamName.replace("'", "''");
		String str_query = "from " + str_serviceName + "  where " + "parameterId = '" + str_paramName + "'";

		List list_results = super.getRecordsForQuery(str_query);

		if (list_results != null) {
			try {
				// Same rule as the one-argument form: the named parameter row must exist, or
				// get(0) throws.
				Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
				Method obj_method = obj_cls.getMethod("getParameterValue", null);
				Object obj_value = obj_method.invoke(list_results.get(0), null);
				b_alertEnabled="TRUE".equalsIgnoreCase(obj_value.toString());
			} catch (Exception ex) {
				throw ex;
			}
		}

		return b_alertEnabled;
	}

	    /**
	     * This method returns a boolean value indicating if alerting is enabled or not.
	     * @param	a_strServiceName	name of the service e.g., SigningService
	     * @param	a_strParamName		name of the parameter e.g., ALERT_ENABLED
	     * @return	a boolean value indicating if alerting is enabled or not
	     * @throws	Exception
	     */
	    public boolean isAlertEnabled(String a_strServiceName, String a_strParamName) throws Exception {
	        boolean b_alertEnabled = false;
	        String str_serviceName  = null;
	        
	        // Two display names do not follow the "<name>ServiceSetting" pattern and are mapped
	        // explicitly, ignoring case. Every other name gets the suffix as given, e.g. "Signing"
	        // becomes "SigningServiceSetting".
	        if ("CRL Monitor".equalsIgnoreCase(a_strServiceName))
	        	str_serviceName  = "CrlManagerServiceSetting";
	        else if ("LTANS".equalsIgnoreCase(a_strServiceName))
	        	str_serviceName  = "LtanServiceSetting";
	        else
	        	str_serviceName = a_strServiceName + "ServiceSetting";
	        
	        String str_query = "from " + str_serviceName + "  where parameterId = '" + a_strParamName + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        // Only a null result leaves the default false; otherwise the first record decides.
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                // The entity class differs per service, so getParameterValue is found by
	                // reflection. Any entity with that no-argument getter works.
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                // The comparison ignores case: "true" or "TRUE" enables, and any other value
	                // disables.
	                b_alertEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_alertEnabled;
	    }

	    /**
	     * This method returns a boolean value indicating if alerting for archiving performed, is enabled or not.
	     * @param	a_strModuleName	name of the module e.g., ADSS.Module.SIGNING_SERVICE
	     * @return	a boolean value indicating if alerting is enabled or not
	     * @throws	Exception
	     */
	    public boolean isArchPerformedAlertEnabled(String a_strModuleName) throws Exception {
	        boolean b_alertEnabled = false;
	        String str_serviceName  = null;
	        
	    	// Module names are matched ignoring case. DECRYPTION_SERVICE reads
	    	// EncryptionServiceSetting and SYSTEM_LOGS reads GlobalSetting. Only the listed
	    	// modules map to an entity.
	    	if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
	    		str_serviceName = "SigningServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
				str_serviceName = "CertificationServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
				str_serviceName = "TsaServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
				str_serviceName = "CrlManagerServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
				str_serviceName = "VerificationServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
				str_serviceName = "OcspServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
				str_serviceName = "LtanServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
				str_serviceName = "XkmsServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
				str_serviceName = "EncryptionServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
				str_serviceName = "GlobalSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
				str_serviceName = "ScvpServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
				str_serviceName = "GatewayServiceSetting";

	        // Reads the ALERT_ARCHIVING_PERFORMED flag from the first matching record. A null
	        // result leaves false.
	        String str_query = "from " + str_serviceName + "  where parameterId = '" + "ALERT_ARCHIVING_PERFORMED" + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_alertEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_alertEnabled;
	    }

	    /**
	     * This method returns a boolean value indicating if alerting for archiving error, is enabled or not.
	     * @param	a_strModuleName	name of the module e.g., ADSS.Module.SIGNING_SERVICE
	     * @return	a boolean value indicating if alerting is enabled or not
	     * @throws	Exception
	     */
	    public boolean isArchErrorAlertEnabled(String a_strModuleName) throws Exception {
	        boolean b_alertEnabled = false;
	        String str_serviceName  = null;
	        
	    	// Same module mapping as isArchPerformedAlertEnabled; only the parameter read differs.
	    	if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
	    		str_serviceName = "SigningServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
				str_serviceName = "CertificationServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
				str_serviceName = "TsaServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
				str_serviceName = "CrlManagerServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
				str_serviceName = "VerificationServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
				str_serviceName = "OcspServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
				str_serviceName = "LtanServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
				str_serviceName = "XkmsServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
				str_serviceName = "EncryptionServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
				str_serviceName = "GlobalSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
				str_serviceName = "ScvpServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
				str_serviceName = "GatewayServiceSetting";

	        // Reads ALERT_ARCHIVING_ERROR and evaluates it the same way as
	        // isArchPerformedAlertEnabled.
	        String str_query = "from " + str_serviceName + "  where parameterId = '" + "ALERT_ARCHIVING_ERROR" + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_alertEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_alertEnabled;
	    }

	    /**
	     * This method returns a boolean value indicating if email alerts are enabled or not.
	     * @return	a boolean value indicating if email alerts are enabled or not.
	     * @throws	Exception
	     */
	    public boolean isEmailEnabled() throws Exception {
	        boolean b_mailEnabled = false;
	        String str_tableName  = "GlobalSetting";
	        // The email and SMS switches live in GlobalSetting rather than in a per-service
	        // entity.
	        String str_query = "from " + str_tableName + "  where parameterId = '" + "ENABLE_EMAIL" + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_mailEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_mailEnabled;
	    }
	    

	    /**
	     * This method returns a boolean value indicating if sms alerts are enabled or not.
	     * @return	a boolean value indicating if sms alerts are enabled or not.
	     * @throws	Exception
	     */
	    public boolean isSmsEnabled() throws Exception {
	        boolean b_smsEnabled = false;
	        String str_tableName  = "GlobalSetting";
	        String str_query = "from " + str_tableName + "  where parameterId = '" + "ENABLE_SMS" + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_smsEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_smsEnabled;
	    }
	    

	    /**
	     * This method returns a boolean value indicating if alert for response signing keys errors is enabled or not.
	     * @param	a_strServiceName	name of the service (Verification, Signing etc)
	     * @return	a boolean value indicating if the response signing error alert is enabled or not.
	     * @throws	Exception
	     */
	    public boolean isVerificationResponseSigningKeyAlertEnabled(String a_strServiceName) throws Exception {
	        boolean b_alertEnabled = false;

	        // No special cases here: "Verification" becomes "VerificationServiceSetting", and "CRL
	        // Monitor" or "LTANS" are not remapped.
	        String str_serviceName  = a_strServiceName + "ServiceSetting";
	        
	        String str_query = "from " + str_serviceName + "  where parameterId = 'ALERT_RESPONSE_SIGNING_ERROR'";
	        @SuppressWarnings({ "rawtypes"})
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_alertEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_alertEnabled;
	    }
	    
	    /**
	     * This method returns a list of valid mail addresses of the alert target users of a given service
	     * @param	a_strServiceName	name of the service e.g., SigningService
	     * @return	an array of mail addresses. Returns null if there are no target users or no addresses.
	     * @throws	Exception
	     */
	    public String[] getUserAddresses(String a_strServiceName) throws Exception {
	        // Null when the service names no target users.
	        String[] str_serviceUsers = getServiceUserNames(a_strServiceName);
	        if (str_serviceUsers == null)
	        	return null;
			// Only non-empty addresses of users that are not INACTIVE are collected, in the order
			// the user names were listed. If none remain, the result is null, not an empty array.
			List<String> list_emailAddresses = new ArrayList<String>();
	        for(int i = 0; i < str_serviceUsers.length; i++) {
	            String str_emailAddress = getUserEmailAddress(str_serviceUsers[i]);
	            if (str_emailAddress != null && !str_emailAddress.equals(""))
	                list_emailAddresses.add(str_emailAddress);
	        }
	        return convertListToArray(list_emailAddresses);
	    }
	    
	    public String[] convertListToArray(@SuppressWarnings("rawtypes") List a_list){
	        String[] arr_strValues = null;
	        // Null or empty input yields null, never a zero-length array. Elements must be
	        // Strings, or toArray throws ArrayStoreException.
	        if (a_list != null && a_list.size() > 0){
	              arr_strValues = new String[a_list.size()];
	              a_list.toArray(arr_strValues);
	        }
	        return arr_strValues;
	     }
	    
	    
	    
	    /**
	     * This method returns a list of mobile numbers of the alert target users of a given service
	     * @param	a_strServiceName	name of the service e.g., SigningService
	     * @return	an array of mobile numbers. Returns null if there are no target users.
	     * @throws	Exception
	     */
	    public String[] getUserMobileNumbers(String a_strServiceName) throws Exception {
	        String[] str_serviceUsers = getServiceUserNames(a_strServiceName);
	        if (str_serviceUsers == null)
	        	return null;
	        // The array keeps one slot per target user, so index i always refers to user i. Users
	        // without a number leave a null slot. User status is not checked here.
	        String[] str_userMobileNumbers = new String[str_serviceUsers.length];
	        for(int i = 0; i < str_serviceUsers.length; i++) {
	            String str_mobileNumber = getUserMobileNumber(str_serviceUsers[i]);
	            if (str_mobileNumber != null && !str_mobileNumber.equals("")) {
	                str_userMobileNumbers[i] = str_mobileNumber; 
	            }
	        }
	        return str_userMobileNumbers;
	    }

	    /**
	     * This method returns a mobile number of a given system user
	     * @param	a_strUserId	ID of the system user
	     * @return	a string containing the mobile number of the system user, null if it is empty
	     */
	    private String getUserMobileNumber(String a_strUserId) {
	        SystemUser obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strUserId);
	        // An empty number is reported as null, so callers need to test only for null.
	        if (obj_systemUser == null || obj_systemUser.getMobileNo() == null || obj_systemUser.getMobileNo().equals(""))
	            return null;
	        return obj_systemUser.getMobileNo();
	    }

	    
	    /**
	     * This method returns names of all the users against a given service. The names are fetched from the Settings table.
	     * The table name is constructed from the provided parameter by concatenating the word 'ServiceSetting'
	     * @param	a_strServiceName	String containing the service name
	     * @return	an array of names for the users. Returns null if no record is returned
	     * @throws	Exception
	     */
	    private String[] getServiceUserNames(String a_strServiceName) throws Exception {
	        String[] str_userNames = null;
	        String str_serviceName  = null;
	        
	        // Same name mapping as isAlertEnabled, so both read the same settings entity for a
	        // given service.
	        if ("CRL Monitor".equalsIgnoreCase(a_strServiceName))
	        	str_serviceName  = "CrlManagerServiceSetting";
	        else if ("LTANS".equalsIgnoreCase(a_strServiceName))
	        	str_serviceName  = "LtanServiceSetting";
	        
	        else
	        	str_serviceName = a_strServiceName + "ServiceSetting";
	        
	        String str_query = "from " + str_serviceName + "  where parameterId = 'ALERT_TARGET_SYSTEM_USERS'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                // An empty value means no target users and leaves the result null.
	                if (obj_value.toString().equals("") || obj_value == null)
	                    return str_userNames;
	                // The value is a comma-separated list of user IDs, split without trimming.
	                // "admin,ops" gives "admin" and "ops", while "admin, ops" gives "admin" and "
	                // ops", and the second ID is then looked up with its leading space.
	                str_userNames = obj_value.toString().split(",");
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return str_userNames;
	    }
	    
	    

	    /**
	     * This method returns a mail address for the given user name
	     * @param	a_strUserId	string containing the user ID
	     * @return	a string containing the user mail address. null if the address is empty or the user is inactive.
	     */
	    private String getUserEmailAddress(String a_strUserId) {
	        SystemUser obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strUserId);
	        // Status is compared ignoring case, so any capitalization of INACTIVE excludes the
	        // user.
	        if (obj_systemUser == null || obj_systemUser.getEmailAddress() == null || obj_systemUser.getEmailAddress().equals("") ||
	        						obj_systemUser.getStatus().equalsIgnoreCase("INACTIVE") ) {
	        	return null;
	        }
	        return obj_systemUser.getEmailAddress();
	    }

	    /**
	     * This method returns an email address from which alerts are sent
	     * @return	an email address from which alerts are sent
	     */
	    public String getFromEmailAddress() {
	        String str_emailAddress = null;
	        
	        String str_query = "from GlobalSetting where parameterId = 'FROM_EMAIL_ADDRESS' ";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            GlobalSetting obj_globalSetting = (GlobalSetting) list_results.get(0);
	            // An empty stored value is returned as null, the same as a missing one.
	            if (obj_globalSetting.getParameterValue() != null && !obj_globalSetting.getParameterValue().equals(""))
	            	str_emailAddress = obj_globalSetting.getParameterValue();
	        }
	        return str_emailAddress;
	    }

	    /**
	     * This method fetches the name of the table in which the data to be archived will be stored.
	     * @param	a_strModuleName	name of the module for which the data is to be archived.
	     * @param	a_strLogType	log type of the module for which the data is to be archived.
	     * @return	the table name for the given module name and log type
	     * @throws Exception
	     */
	    public String getArchivingTableName(String a_strModuleName, String a_strLogType) throws Exception {
	        // Stays empty when the query yields null.
	        String str_tableName = "";
	        
	        // The trailing '%' makes both filters prefix matches, so a module argument of
	        // "ADSS.Module.TSA" matches every module starting with it. When several rows match,
	        // only the first returned is used.
	        String str_query = "from AutoArchiveLogSetting arc where arc.comp_id.module like '" + a_strModuleName +
	        								"%' and arc.comp_id.logType like '" + a_strLogType + "%'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            AutoArchiveLogSetting obj_autoArchivingSetting = (AutoArchiveLogSetting)list_results.get(0);
	            str_tableName = obj_autoArchivingSetting.getTableName();
	        }
	        return str_tableName;
	    }

	    public AutoArchiveLogSetting getAutoArchivingLogRecord(String a_strModuleName, String a_strLogType) throws Exception
	    {
	        AutoArchiveLogSetting obj_autoArchivingSetting = null;
	        
	        // Same prefix match as getArchivingTableName. Returns null when the query yields null.
	        String str_query = "from AutoArchiveLogSetting arc where arc.comp_id.module like '" + a_strModuleName +
										"%' and arc.comp_id.logType like '" + a_strLogType + "%'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) 
	            obj_autoArchivingSetting = (AutoArchiveLogSetting)list_results.get(0);
	        
	        return obj_autoArchivingSetting;
	    }

	    /**
	     * This method fetches a string of comma separated column names.
	     * The names of the columns are extracted from the AutoArchivingSetting table.
	     * The data in those columns is to be archived.
	     * @param	a_strModuleName	name of the module for which the data is to be archived.
	     * @param	a_strLogType	log type of the module for which the data is to be archived.
	     * @return	a string of comma separated column names
	     * @throws Exception
	     */
	    public String getArchivingColumns(String a_strModuleName, String a_strLogType) throws Exception {
	        // Empty string when the query yields null. Otherwise it is the stored comma-separated
	        // list, in the form getColumnsDetail takes as its column argument.
	        String str_columnNames = "";
	        
	        String str_query = "from AutoArchiveLogSetting arc where arc.comp_id.module like '" + a_strModuleName +
	        												"%' and arc.comp_id.logType like '" + a_strLogType + "%'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            AutoArchiveLogSetting obj_autoArchivingSetting = (AutoArchiveLogSetting)list_results.get(0);
	            str_columnNames = obj_autoArchivingSetting.getColumnNames();
	        }
	        return str_columnNames;
	    }

	    /**
	     * This method selects a set of columns for all the records in a given table.
	     * The columns and the table to be acted upon are determined through the passed parameters.
	     * @param	a_strTableName	name of the table to be acted upon.
	     * @param	a_strColumns	string containing the names of the columns to be read, separated by commas
	     * @return	a result set containing the records
	     * @throws Exception
	     */
	    public ResultSet getColumnsDetail(String a_strTableName, String a_strColumns) throws Exception {
	        ResultSet obj_resultSet = null;
	        // The statement is left open because closing it would also close the returned result
	        // set. The caller owns both and can reach the statement through getStatement().
	        Statement obj_statement = super.getSession().connection().createStatement();
	        String str_query = "select " +  a_strColumns + " from " + a_strTableName;
	        obj_statement.execute(str_query);
	        obj_resultSet = obj_statement.getResultSet();
	        return obj_resultSet;
	    }

	    /**
	     * This method will delete all records from a given table. 
	     * The table to be acted upon is determined through the passed parameter.
	     * @param	a_strTableName	name of the table to be acted upon.
	     * @return	boolean value indicating the result of delete operation
	     * @throws	Exception
	     */
	    public boolean deleteRecords(String a_strTableName) throws Exception {
	        boolean b_success = false;
	        String str_query = "delete from " + a_strTableName;
	        // The delete runs between its own begin and commit, so it is committed as soon as it
	        // succeeds.
	        super.beginTrans();
	        b_success = super.executeQuery(str_query);
	        super.commitTrans();
	        return b_success;
	    }

	    /**
	     * This method loads a class from the com.dalvovia.adss.database package into the JVM to be used. 
	     * @param	a_strClassName	string containing the simple class name (without package name)
	     * @return	class type specifying the loaded class
	     * @throws	Exception
	     */
	    public Class getClass(String a_strClassName) throws Exception {
	        // This overloads, not overrides, Object.getClass(), which takes no argument. Only
	        // simple names are accepted, e.g. "GlobalSetting" loads
	        // com.dalvovia.adss.database.GlobalSetting. An unknown name throws
	        // ClassNotFoundException.
	        String str_className = "com.dalvovia.adss.database." + a_strClassName;
	        @SuppressWarnings("rawtypes")
			Class obj_class = Class.forName(str_className);
	        return obj_class;
	    }
	    
	    /**
	     * This method selects all the records from AutoArchiveLogSettings table 
	     * @return	a list of AutoArchiveLogSetting objects
	     */
		public List<AutoArchiveLogSetting> getAllAutoArchiveLogSettings(){
			
			List<AutoArchiveLogSetting> list_logSettings = null;
			@SuppressWarnings("rawtypes")
			List list_allRecords = super.getAllRecords(AutoArchiveLogSetting.class);
			// No records yields null rather than an empty list, so callers must test for null.
			if(list_allRecords != null && !list_allRecords.isEmpty()){
				list_logSettings = new ArrayList<AutoArchiveLogSetting>();
				for(Object obj_singleRecord : list_allRecords){
					AutoArchiveLogSetting obj_logSetting = (AutoArchiveLogSetting) obj_singleRecord;
					list_logSettings.add(obj_logSetting);
				}				
			}
			return list_logSettings;
		}
		

		/**
	     * This method selects all the records from AutoArchiveCrlSettings table 
	     * @return	a list of AutoArchiveCrlSetting objects
	     */
		public List<AutoArchiveCrlSetting> getAllAutoCRLArchiveLogSettings() 
		{
			List<AutoArchiveCrlSetting> list_logSettings = null;
			@SuppressWarnings("rawtypes")
			List list_allRecords = super.getAllRecords(AutoArchiveCrlSetting.class);
			// As with the log settings, no records yields null rather than an empty list.
			if(list_allRecords != null && !list_allRecords.isEmpty())
			{
				list_logSettings = new ArrayList<AutoArchiveCrlSetting>();
				for(Object obj_singleRecord : list_allRecords)
				{
					AutoArchiveCrlSetting obj_logSetting = (AutoArchiveCrlSetting) obj_singleRecord;
					list_logSettings.add(obj_logSetting);
				}				
			}
			return list_logSettings;
		}
		
		/**
	     * This method updates the last archive date for a log type table.
	     * If the HMAC of the settings record is not valid, the date is written with a direct SQL update.
		 * @param a_strModule			module of the table
		 * @param a_strLogType			log type of the table
		 * @param a_dtDate				date till which the archiving was performed 
		 * @param a_bIsCRL				boolean flag indicating if the table belongs to CRL service or not.
		 * @throws Exception
		 * @return	a boolean value indicating result of the operation
		 */
		public synchronized boolean finishAutoArchiveForLogType(String a_strModule, String a_strLogType, Date a_dtDate, boolean a_bIsCRL)
															throws Exception {
			// Synchronized on this DAO instance, so two finishes through the same object never
			// interleave. The method either returns true after the commit or throws; it never
			// returns false.
			boolean b_result = false;
			
			Session obj_hibernateSession	= null;
			Transaction obj_transaction		= null;
			Connection conn				= null;
			Statement stmt				= null;
			try {
				obj_hibernateSession = super.getSession();
				// One transaction covers whichever branch runs, the entity update or the direct
				// SQL update.
				obj_transaction = obj_hibernateSession.beginTransaction();
				if(a_bIsCRL == false){
					AutoArchiveLogSettingPK obj_compositeKey = new AutoArchiveLogSettingPK();
					obj_compositeKey.setLogType(a_strLogType);
					obj_compositeKey.setModule(a_strModule);
					AutoArchiveLogSetting obj_settings = (AutoArchiveLogSetting) getRecordForId(AutoArchiveLogSetting.class, obj_compositeKey);
					
					if (ASC_HmacManager.isHmacValid(obj_settings)) {
						obj_settings.setLastArchiveDate(a_dtDate);
						updateRecord(obj_settings);
					} else {
				        // The direct update runs on the session's own connection, so it falls
				        // inside the transaction begun above and is committed or rolled back with
				        // it. It writes lastArchiveDate without passing the record through
				        // updateRecord.
				        conn = super.getSession().connection();
				        stmt = conn.createStatement();
				        String str_updateQuery = "update AutoArchiveLogSettings set lastArchiveDate = '" + composeDateForDatabase(stmt, a_dtDate)
				        	  											+ "'  where module = '" + a_strModule + "' and logType = '" + a_strLogType + "'";
				        stmt.executeUpdate(str_updateQuery);
			        }
				}
				else{
					// CRL settings are keyed by the module argument alone; the log type plays no
					// part on this branch.
					AutoArchiveCrlSetting obj_settings = (AutoArchiveCrlSetting) getRecordForId(AutoArchiveCrlSetting.class, a_strModule);
					
					if (ASC_HmacManager.isHmacValid(obj_settings)) {
						obj_settings.setLastArchiveDate(a_dtDate);
						updateRecord(obj_settings);
					} else {
						// Same direct SQL path for CRL settings; here the module argument is
						// matched against certificationAuthorityId.
						conn = super.getSession().connection();
				        stmt = conn.createStatement();
				        String str_updateQuery = "update AutoArchiveCrlSettings set lastArchiveDate = '" + composeDateForDatabase(stmt, a_dtDate)
				        													+ "'  where certificationAuthorityId = '" + a_strModule + "'";
				        stmt.executeUpdate(str_updateQuery);
			        }
				}
				obj_transaction.commit();
				b_result = true;
			} catch (Exception ex) {
	            // Any failure rolls back the whole transaction before the exception reaches the
	            // caller.
	            if (obj_transaction != null)
	                obj_transaction.rollback();
	            throw ex;
	        } finally {
	        	// Only the statement is closed; the connection belongs to the Hibernate session
	        	// and stays open for it.
	        	if (stmt != null)
	        		stmt.close();
	        }
			return b_result;
		}
	
	public boolean updateArchiveLogCounter(String a_strModule, String a_strLogType)
            throws Exception {
        boolean b_result = false;
        try {

            AutoArchiveLogSettingPK obj_compositeKey = new AutoArchiveLogSettingPK();
            obj_compositeKey.setLogType(a_strLogType);
            obj_compositeKey.setModule(a_strModule);

            // A settings row must exist for this module and log type, because its table name is
            // read without a null check.
            AutoArchiveLogSetting obj_settings = (AutoArchiveLogSetting) getRecordForId(AutoArchiveLogSetting.class, obj_compositeKey);

            String str_tableName = obj_settings.getTableName();
            // The table name may list several tables separated by "~". Only the first one is read
            // for the lowest Id.
            String[] str_tables = str_tableName.split("~");
            str_tableName = str_tables[0];
            String str_query = "select min(Id) as minLog from " + str_tableName;

            Statement obj_minStmt = super.getSession().connection().createStatement();
            ResultSet obj_result = obj_minStmt.executeQuery(str_query);

            long long_id = 0;
            if (obj_result.next()) {
                long_id = obj_result.getLong("minLog");
            }
            obj_result.close();
            obj_minStmt.close();

            // min(Id) on an empty table is SQL NULL, which getLong reads as 0. In that case the
            // last archived id becomes the current record id plus one, so 500 gives 501.
            if (long_id == 0) {
                long_id = obj_settings.getCurrentRecordId() + 1;
            }

            // A record that passes its HMAC check is saved through the session. Otherwise the else
            // branch runs instead.
            if (ASC_HmacManager.isHmacValid(obj_settings)) {
                Long obj_id = new Long(long_id);
                obj_settings.setLastArchivedId(obj_id);

                super.beginTrans();
                super.saveOrUpdate(obj_settings);
                super.commitTrans();
            } else {
                // the record failed its HMAC check, so the column is updated directly
                String str_updateQuery = "update AutoArchiveLogSettings set LastArchivedId = ?  where Module = ? and LogType = ?";
                super.beginTrans();
                PreparedStatement obj_update = super.getSession().connection().prepareStatement(str_updateQuery);
                obj_update.setLong(1, long_id);
                obj_update.setString(2, a_strModule);
                obj_update.setString(3, a_strLogType);
                obj_update.executeUpdate();
                obj_update.close();
                super.commitTrans();
            }

        } catch (Exception ex) {
            b_result = false;
            throw ex;
        }

        // True is returned only when no exception occurred. Every failure is rethrown.
        b_result = true;
        return b_result;
    }

    protected String composeDateForDatabase(Statement a_objStatement, Date a_objDate) throws Exception {
        SimpleDateFormat obj_sdf = null;
        String str_date = "";

        // PostgreSQL gets year-first "yyyy-MM-dd HH:mm:ss", and every other product gets
        // month-first "MM/dd/yyyy HH:mm:ss". Both are formatted in the JVM's default time zone.
        if (a_objStatement.getConnection().getMetaData().getDatabaseProductName().contains("PostgreSQL")) {
            obj_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            str_date = obj_sdf.format(a_objDate);
        } else {
            obj_sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            str_date = obj_sdf.format(a_objDate);
        }
        return str_date;
    }

    /**
     * This method gets a code for the database product in use
     * (1 Oracle, 2 SQL Server, 3 MySQL, 4 PostgreSQL)
     */
    public int getDatabaseName() throws Exception {
        DatabaseMetaData obj_dbMetaData = super.getSession().connection().getMetaData();

        // Names are matched by substring in this order, and the first match wins. Any other
        // product throws.
        if (obj_dbMetaData.getDatabaseProductName().contains("Oracle")) {
            return 1;
        } else if (obj_dbMetaData.getDatabaseProductName().contains("SQL Server")) {
            return 2;
        } else if (obj_dbMetaData.getDatabaseProductName().contains("MySQL")) {
            return 3;
        } else if (obj_dbMetaData.getDatabaseProductName().contains("PostgreSQL")) {
            return 4;
        } else {
            throw new Exception("Unsupported database : " + obj_dbMetaData.getDatabaseProductName());
        }
    }

    /**
     * Checks the user of the given certificate against the module or sub module.
     * Returns 0 if allowed, 1 if no user is found and 2 if access is not granted.
     */
    public int authenticateServiceUser(X509Certificate a_objCert, String a_strModule, String a_strSubModule) throws Exception {

        String str_userId = getUser(a_objCert);

        if (str_userId == null) {
            return 1;
        }
        SystemUser obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, str_userId);

        // The role's module list is stored encoded and must be decoded before the access control
        // can parse it.
        ASC_AccessControl obj_accessControl = new ASC_AccessControl(ASC_Util.decode(obj_systemUser.getRole().getRoleModules()));

        // With sub-module "N/A" (any case), only the module is checked. Otherwise only the
        // sub-module is checked and the module is ignored.
        if (("N/A".equalsIgnoreCase(a_strSubModule)) && (obj_accessControl.getModuleById(a_strModule) == null)) {
            return 2;
        } else if ((!"N/A".equalsIgnoreCase(a_strSubModule)) && (obj_accessControl.getSubModuleById(a_strSubModule) == null)) {
            return 2;
        } else {
            return 0;
        }
    }

    public String loadSecureInfo() {
        GlobalObject obj_global = (GlobalObject) getRecordForId(GlobalObject.class, "SECURE_INFO");

        // Returns null when no SECURE_INFO row exists.
        if (obj_global != null) {
            return obj_global.getObject();
        } else {
            return null;
        }
    }

    public void setSecureInfo(String a_strSecureInfo) throws Exception {
        // The SECURE_INFO row must already exist. This method only updates it and never creates
        // one.
        GlobalObject obj_global = (GlobalObject) getRecordForId(GlobalObject.class, "SECURE_INFO");
        obj_global.setObject(a_strSecureInfo);
        try {
            super.beginTrans();
            super.saveOrUpdate(obj_global);
            super.commitTrans();
        } catch (Exception ex) {
            // The transaction is rolled back before rethrowing so the session is not left inside
            // an open transaction.
            super.rollbackTrans();
            throw ex;
        }
    }

    /**
     * This method gets list of ServiceCertificate for auto certificate renewal
     */
    public List getAllServiceCertificatesForAutoRenewal() throws Exception {
        String str_query = "from ServiceCertificate syscert "
                + "where syscert.autoRenew = 'TRUE' and syscert.type = 'DELEGATED' "
                + "order by syscert.validTo";

        return super.getRecordsForQuery(str_query);

    }

    public void autoRenewCertificates(iaik.x509.X509Certificate[] a_objCertChain, String a_strId) throws Exception {

        try {
            //first arrange the certificate chain
            a_objCertChain = Util.arrangeCertificateChain(a_objCertChain, false);

            ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strId);
            obj_serviceCert.setStatus("ACTIVE");
            // The last updater is cleared for a renewal.
            obj_serviceCert.setSystemUserByLastUpdatedBy(null);
            obj_serviceCert.setValidFrom(a_objCertChain[0].getNotBefore());
            obj_serviceCert.setValidTo(a_objCertChain[0].getNotAfter());
            obj_serviceCert.setLastUpdatedAt(new GregorianCalendar().getTime());
            obj_serviceCert.setCertificate(ASC_Util.encode(a_objCertChain[0].getEncoded()));
            obj_serviceCert.setCertificateChain(ASC_Util.encodeCertificateChain(a_objCertChain));

            super.updateRecord(obj_serviceCert);
        } catch (Exception ex) {
            throw ex;
        }
    }

    public GlobalSetting loadGlobalSetting(String a_strKey) {
        return (GlobalSetting) super.get(GlobalSetting.class, a_strKey);
    }

    public void updateGlobalSetting(GlobalSetting a_objGlobalSetting) {
        super.beginTrans();
        super.updateRecord(a_objGlobalSetting);
        super.commitTrans();
    }

    public String convertStringToDate(String a_strDateValue) throws Exception {
        String dbmsName = "";
        DatabaseMetaData obj_dbMetaData = getSession().connection().getMetaData();
        dbmsName = obj_dbMetaData.getDatabaseProductName();

        // Returns an SQL fragment, not a date. SQL Server gets a plain quoted literal. Every other
        // product, MySQL included, gets TO_TIMESTAMP, so the input must be in "yyyy/mm/dd
        // hh24:mi:ss" form.
        if (dbmsName.contains("SQL Server")) {
            a_strDateValue = "'" + a_strDateValue + "'";
        } else {
            a_strDateValue = "TO_TIMESTAMP('" + a_strDateValue + "','yyyy/mm/dd hh24:mi:ss')";
        }

        return a_strDateValue;
    }

    //Wraps a field/column in a database specific conversion to a number
    public String convertStringToInteger(String a_strFieldName) throws Exception {
        String chunk = null;
        String dbmsName = "";
        DatabaseMetaData obj_dbMetaData = getSession().connection().getMetaData();
        dbmsName = obj_dbMetaData.getDatabaseProductName();
        if (dbmsName.contains("PostgreSQL")) {
            chunk = "int8(" + a_strFieldName + ")";
        } else if (dbmsName.contains("SQL Server")) {
            chunk = "CONVERT(numeric, " + a_strFieldName + ")";
        } else if (dbmsName.contains("Oracle")) {
            chunk = "TO_NUMBER(" + a_strFieldName + ")";
        }

        // Returns null for any product other than PostgreSQL, SQL Server and Oracle, MySQL
        // included.
        return chunk;
    }

    public boolean isTableExistsInDataBase(String a_strTableName) throws Exception {
        boolean b_isTableExists = false;
        Statement obj_stmt = null;
        ResultSet obj_resultSet = null;
        Connection obj_conn = null;

        try {
            obj_conn = super.getSession().connection();
            obj_stmt = obj_conn.createStatement();
            // A table that exists but has no rows returns false. A missing table makes the query
            // fail, which rolls back the connection and rethrows instead of returning false.
            obj_resultSet = obj_stmt.executeQuery("select serialno from " + a_strTableName);
            if (obj_resultSet.next()) {
                b_isTableExists = true;
            }
        } catch (Exception ex) {
            b_isTableExists = false;
            obj_conn.rollback();
            throw ex;
        } finally {
            try {
                obj_stmt.close();
            } catch (Exception ex) {
            }
        }

        return b_isTableExists;
    }

    /**
     * This method gets list of minimum id from the passed in alias name for any
     * hibernate object
     */
    public List getMinId(Class cls, String fldName) throws Exception {
        try {
            String className = cls.getName();
            // The alias is the simple class name. A class com.x.Foo with field "id" gives "select
            // min(Foo.id) from com.x.Foo as Foo", and the list holds that single value.
            String alias = className.substring(className.lastIndexOf(".") + 1);
            String query = "select min(";
            query += alias + "." + fldName + ")";
            query += " from ";
            query += className + " as " + alias;
            return getRecordsForQuery(cls, query);
        } catch (HibernateException he) {
            throw he;
        }
    }

    /** The PKCS#11 profiles; the cloud ones (Azure, AWS) have no module or slot to open. */
    public List<HardwareCryptoProfile> getAllHardwareCryptoProfiles() {
        return super.getRecordsForQuery("from HardwareCryptoProfile where cryptoSource in (:cryptoSources)",
                java.util.Collections.singletonMap("cryptoSources", java.util.Arrays.asList("PKCS_11", "PKCS#11")));
    }

    public SecretKey getHmacKey(String a_strKeyAlias) throws Exception {
        try {
            ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);


            // Returns null when no key exists under this alias.
            if (obj_serviceKey == null) {
                return null;
            }

            String str_algo = obj_serviceKey.getAlgorithm();

            // The stored key is encoded and encrypted. It is decoded first, then decrypted, and
            // the raw bytes are wrapped with the algorithm name saved on the record.
            byte[] byte_key = ASC_Util.decode(obj_serviceKey.getPrivateKey());
            byte[] byte_decryptKey = ASC_SecurityManager.decrypt(byte_key);

            return new SecretKeySpec(byte_decryptKey, str_algo);

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * This method inserts a new HMAC ServiceKey and increments the key manager
     * evaluation count
     *
     * @param a_strKeyAlias
     * @param a_strKeyAlgo
     * @param a_iKeyLength
     * @param a_strHmacKey
     * @throws Exception
     */
    public void saveHmacKey(String a_strKeyAlias, String a_strKeyAlgo, int a_iKeyLength, String a_strHmacKey) throws Exception {
        try {
            ServiceKey obj_serviceKey = new ServiceKey();

            obj_serviceKey.setId(a_strKeyAlias);
            obj_serviceKey.setAlgorithm(a_strKeyAlgo);

            Date obj_date = new Date();
            obj_serviceKey.setCreatedAt(obj_date);
            obj_serviceKey.setKeyLength(a_iKeyLength);
            obj_serviceKey.setLastUpdatedAt(obj_date);
            // The value is stored as given. getHmacKey decodes and then decrypts it, so the caller
            // must pass it already in that encrypted, encoded form.
            obj_serviceKey.setPrivateKey(a_strHmacKey);
            obj_serviceKey.setCertificatePurpose("HMAC");
            obj_serviceKey.setHardwareCryptoProfile(null);
            obj_serviceKey.setCertified("FALSE");
            obj_serviceKey.setStatus("ACTIVE");
            obj_serviceKey.setExportable("FALSE");
            // The key is recorded as created by the "admin" user.
            obj_serviceKey.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, "admin"));

            super.beginTrans();
            super.insertRecord(obj_serviceKey);
            super.commitTrans();
            // This is the only difference from saveFreshHmacKey. The evaluation count is
            // incremented only after the insert has committed, so a failed insert is not counted.
            ASC_LicensingManager.incrementModuleEvaluationCount("KEY_MANAGER");
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void saveFreshHmacKey(String a_strKeyAlias, String a_strKeyAlgo, int a_iKeyLength, String a_strHmacKey) throws Exception {
        try {
            ServiceKey obj_serviceKey = new ServiceKey();

            obj_serviceKey.setId(a_strKeyAlias);
            obj_serviceKey.setAlgorithm(a_strKeyAlgo);

            Date obj_date = new Date();
            obj_serviceKey.setCreatedAt(obj_date);
            obj_serviceKey.setKeyLength(a_iKeyLength);
            obj_serviceKey.setLastUpdatedAt(obj_date);
            obj_serviceKey.setPrivateKey(a_strHmacKey);
            obj_serviceKey.setCertificatePurpose("HMAC");
            obj_serviceKey.setHardwareCryptoProfile(null);
            obj_serviceKey.setCertified("FALSE");
            obj_serviceKey.setStatus("ACTIVE");
            obj_serviceKey.setExportable("FALSE");
            obj_serviceKey.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, "admin"));

            super.beginTrans();
            super.insertRecord(obj_serviceKey);
            super.commitTrans();
        } catch (Exception ex) {
            throw ex;
        }
    }

    public SystemUser getSystemUser(String a_strSysUserId) {

        SystemUser objSysUser = null;
        objSysUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strSysUserId);

        return objSysUser;
    }

    public String getCachedCrlDetailTableName(String a_strAuthorityId, ASC_LogManager a_objLogger) {
        try {
            String str_query =
                    "from CrlMaster cm where cm.certificationAuthorityId = :authorityId";

            List obj_lstTrustedAuthority = super.getSession().createQuery(str_query)
                    .setString("authorityId", a_strAuthorityId).list();
            CrlMaster objCrlMaster;

            // Only the first CrlMaster for the authority is used. Returns null when there is none
            // or when the lookup fails, which is logged.
            if ((obj_lstTrustedAuthority != null) && (obj_lstTrustedAuthority.size() > 0)) {
                objCrlMaster = (CrlMaster) obj_lstTrustedAuthority.get(0);
                return objCrlMaster.getCachedCrlDetailTable();
            }

        } catch (Exception ex) {
            a_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
        return null;
    }

    public boolean checkRecordExistInCachedCrlDetail(String a_strSerialNo, String a_strCachedCrlDetailTableName) {

        String str_query = "select * from " + a_strCachedCrlDetailTableName + " where SerialNo = ?";

        PreparedStatement obj_stmt = null;
        Connection conn = null;
        ResultSet obj_rs = null;

        boolean b_result = false;

        try {
            obj_stmt = super.getSession().connection().prepareStatement(str_query);
            obj_stmt.setString(1, a_strSerialNo);
            obj_rs = obj_stmt.executeQuery();

            // The early return still runs the finally block, so the result set and statement are
            // closed.
            if (obj_rs.next()) {
                b_result = true;
                return true;
            }

        } catch (Exception ex) {
            throw new IllegalStateException("Unable to look up serial " + a_strSerialNo + " in " + a_strCachedCrlDetailTableName, ex);
        } finally {
            try {
                if (obj_rs != null) {
                    obj_rs.close();
                }
                if (obj_stmt != null) {
                    obj_stmt.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return b_result;
    }

    public String getCertificateIDFromTrustAuth(String a_strCertificate, ASC_LogManager a_objLogger) {
        String strAuthId = null;
        try {
            // The value is matched with LIKE, so any % or _ in it act as wildcards. The first
            // match wins, and null is returned when nothing matches or on error.
            String str_query =
                    "from TrustedAuthority ta where ta.certificate like :certificate";

            List obj_lstTrustedAuthority = super.getSession().createQuery(str_query)
                    .setString("certificate", a_strCertificate).list();
            TrustedAuthority objTrustedAuthority;

            if ((obj_lstTrustedAuthority != null) && (obj_lstTrustedAuthority.size() > 0)) {
                objTrustedAuthority = (TrustedAuthority) obj_lstTrustedAuthority.get(0);
                strAuthId = objTrustedAuthority.getId();
            }
        } catch (Exception ex) {
            a_objLogger.logException("Exception while fetching certId from TrustedAuthority", ex);
            return strAuthId;
        }
        return strAuthId;
    }

    public void insertRevokedCertRecord(String a_strCachedCrlDetailTableName, String a_strSerialNo, IssuedCertificate obj_updatedIssuedCert, int a_iRevocationReasonCode, ASC_LogManager a_objLogger) {

        Statement obj_stmt = null;
        PreparedStatement obj_insert = null;
        PreparedStatement obj_hmacUpdate = null;

        try {
            obj_stmt = getSession().connection().createStatement();

            // The HMAC input leads with the id the table gives the row on insert, so the HMAC is
            // written once the row is in. For example, with id 42 and serial "1A", the HMAC input
            // starts "421A".
            String str_hmac = "";

            String strQuery = "";

            String strTobeHmac = "";

            if (obj_updatedIssuedCert.getInvalidityDate() != null) {

                // The HMAC input is id, serial, revocation date, reason code and hold code, with
                // the invalidity date appended only when present. The dates use
                // ASC_NewCrlParser.composeDate, not the database format used in the SQL.
                strTobeHmac = a_strSerialNo + ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getLastUpdatedAt()) + a_iRevocationReasonCode + getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode()) + ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getInvalidityDate());

                strQuery = "INSERT INTO "
                        + a_strCachedCrlDetailTableName
                        + " (SerialNo,RevocationDate,RevocationReason,HoldInstructionCode,InvalidityDate,InstantRevocation,InstantRevocatonTime,hmac) VALUES(?,'"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
                        + "',"
                        + a_iRevocationReasonCode
                        + ",?,'"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getInvalidityDate())
                        + "','TRUE','"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt()) + "',?)";
            } else {

                strTobeHmac =
                        a_strSerialNo + ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getLastUpdatedAt()) + a_iRevocationReasonCode + getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode());

                strQuery = "INSERT INTO "
                        + a_strCachedCrlDetailTableName
                        + " (SerialNo,RevocationDate,RevocationReason,HoldInstructionCode,InstantRevocation,InstantRevocatonTime,hmac ) VALUES(?,'"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
                        + "',"
                        + a_iRevocationReasonCode
                        + ",?,'TRUE','"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
                        + "',?)";
            }

            obj_insert = obj_stmt.getConnection().prepareStatement(strQuery);
            obj_insert.setString(1, a_strSerialNo);
            obj_insert.setString(2, String.valueOf(getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode())));
            obj_insert.setString(3, str_hmac);

            super.beginTrans();
            obj_insert.executeUpdate();
            str_hmac = calculateHMAC(getCachedCrlRecord(a_strCachedCrlDetailTableName, a_strSerialNo, a_objLogger).getMaxId() + strTobeHmac);
            obj_hmacUpdate = obj_stmt.getConnection().prepareStatement("UPDATE " + a_strCachedCrlDetailTableName + " SET hmac = ? WHERE SerialNo = ?");
            obj_hmacUpdate.setString(1, str_hmac);
            obj_hmacUpdate.setString(2, a_strSerialNo);
            obj_hmacUpdate.executeUpdate();
            super.commitTrans();
        } catch (Exception ex) {
            // Failures are logged and not rethrown, so the caller cannot tell whether the row was
            // inserted.
            a_objLogger.logException("Exception while inserting record in cachedCrlDetail", ex);
        } finally {
            try {
                if (obj_insert != null) {
                    obj_insert.close();
                }
                if (obj_hmacUpdate != null) {
                    obj_hmacUpdate.close();
                }
                if (obj_stmt != null) {
                    obj_stmt.close();
                }
            } catch (Exception ex) {
                a_objLogger.logException(ex.getMessage(), ex);
            }
        }
    }

	/**
	 * Updates an existing revocation record in the CachedCrlDetail table
	 * 
	 * @param a_strCachedCrlDetailTableName
	 *            CachedCrlDetail table name
	 * @param a_strSerialNo
	 *            String serialNo
	 * @param obj_updatedIssuedCert
	 *            IssuedCertificate Object
	 * @param a_iReasonCode
	 *            CRL reason code
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 */
	public void updateRevokedCertRecord(String a_strCachedCrlDetailTableName,
			String a_strSerialNo, IssuedCertificate obj_updatedIssuedCert,
			int a_iReasonCode, ASC_LogManager a_objLogger)
	{
		Statement obj_stmt = null;
		String strTobeHmac = "";
		String str_hmac = "";
		try
		{
			ASC_CrlUpdateRecordsVO obj_crlUpdateRecordsVO = getCachedCrlRecord(
					a_strCachedCrlDetailTableName, a_strSerialNo, a_objLogger);
			obj_stmt = super.getSession().connection().createStatement();
			String strCachedCrlDetailQuery = "";
			if (obj_updatedIssuedCert.getInvalidityDate() != null)
			{
				// The HMAC input joins the row's existing Id, the serial, the revocation date, the
				// reason code and the mapped hold code, plus the invalidity date only when one is
				// set. Whatever checks this value must join the same fields in the same order. If
				// getCachedCrlRecord returned null, getMaxId throws here, and the catch below only
				// logs it.
				strTobeHmac = obj_crlUpdateRecordsVO.getMaxId()
						+ a_strSerialNo
						+ ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getLastUpdatedAt())
						+ a_iReasonCode
						+ getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode())
						+ ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getInvalidityDate());
				str_hmac = calculateHMAC(strTobeHmac);
				strCachedCrlDetailQuery = "update "
						+ a_strCachedCrlDetailTableName
						+ " set RevocationDate = '"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
						+ "'," + "HoldInstructionCode = '"
						+ getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode())
						+ "'," + "RevocationReason = " + a_iReasonCode + ","
						+ "InvalidityDate='"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getInvalidityDate())
						+ "'," + "InstantRevocation='TRUE',"
						+ "InstantRevocatonTime ='"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
						+ "',hmac='" + str_hmac + "' " + "where SerialNo='"
						+ a_strSerialNo + "'";
			}
			else
			{
				strTobeHmac = obj_crlUpdateRecordsVO.getMaxId()
						+ a_strSerialNo
						+ ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getLastUpdatedAt())
						+ a_iReasonCode
						+ getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode());
				str_hmac = calculateHMAC(strTobeHmac);
				strCachedCrlDetailQuery = "update "
						+ a_strCachedCrlDetailTableName
						+ " set RevocationDate = '"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
						+ "'," + "HoldInstructionCode = '"
						+ getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode())
						+ "'," + "RevocationReason = " + a_iReasonCode + ","
						+ "InstantRevocation='TRUE',"
						+ "InstantRevocatonTime ='"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
						+ "',hmac='" + str_hmac
						+ "',InvalidityDate=NULL where SerialNo='"
						+ a_strSerialNo + "'";
			}
			// The transaction covers only the single update statement. Failures are logged and not
			// rethrown, so callers cannot see whether the row changed.
			super.beginTrans();
			obj_stmt.executeUpdate(strCachedCrlDetailQuery);
			super.commitTrans();
		}
		catch (Exception ex)
		{
			a_objLogger.logException(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Removes a record from the CachedCrlDetail table
	 * 
	 * @param a_strCachedCrlDetailTableName
	 *            CachedCrlDetail table name
	 * @param a_strSerialNo
	 *            String serialNo
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 */
	public void removeFromCachedCrlDetail(String a_strCachedCrlDetailTableName,
			String a_strSerialNo, ASC_LogManager a_objLogger)
	{
		PreparedStatement obj_stmt = null;
		try
		{
			// The table name is joined into the SQL text, while the serial is bound as a
			// parameter.
			String strQuery = "delete from " + a_strCachedCrlDetailTableName
					+ " where SerialNo = ?";
			obj_stmt = super.getSession().connection().prepareStatement(strQuery);
			obj_stmt.setString(1, a_strSerialNo);
			// A missing row deletes nothing and raises no error.
			super.beginTrans();
			obj_stmt.executeUpdate();
			super.commitTrans();
		}
		catch (Exception ex)
		{
			a_objLogger.logException(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{
				a_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Returns the maximum Id of a detail table, 0 on failure
	 * 
	 * @param a_strDetailTableName
	 *            detail table name
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 * @return int
	 */
	public int getMaxDetailId(String a_strDetailTableName,
			ASC_LogManager a_objLogger)
	{
		Statement obj_statement = null;
		ResultSet obj_resultSet = null;
		int i_maxId = 0;
		try
		{
			obj_statement = getSession().connection().createStatement();
			String str_Query = "select max(Id) as maxId from "
					+ a_strDetailTableName;
			obj_resultSet = obj_statement.executeQuery(str_Query);
			if (obj_resultSet.next())
			{
				i_maxId = obj_resultSet.getInt("maxId");
			}
		}
		catch (Exception a_ex)
		{
			// On an empty table max(Id) is SQL NULL, which getInt reads as 0, so 0 means either
			// "no rows" or "query failed".
			i_maxId = 0;
			a_objLogger.logException(
					"GetMaxDetailId >> Error occured while processing", a_ex);
		}
		finally
		{
			try
			{
				if (obj_resultSet != null)
				{
					obj_resultSet.close();
				}
				if (obj_statement != null)
				{
					obj_statement.close();
				}
			}
			catch (SQLException ex)
			{
				a_objLogger.logException("", ex);
			}
		}
		return i_maxId;
	}

	/**
	 * Calculates the HMAC of the given data if HMAC is enabled for the
	 * CachedCrlDetails table, otherwise returns an empty string
	 * 
	 * @param a_strTBH
	 *            data to be HMACed
	 * @return String
	 */
	private String calculateHMAC(String a_strTBH) throws Exception
	{
		// When HMAC is off for CachedCrlDetails, an empty string is stored in the hmac column
		// rather than a value.
		if (ASC_HmacManager.isHmacEnabledForTable("CachedCrlDetails"))
		{
			return ASC_HmacManager.calculateHMAC(a_strTBH);
		}
		return "";
	}

	/**
	 * Loads a record of a CachedCrlDetail table against Serial#
	 * 
	 * @param a_strDetailTableName
	 *            detail table name
	 * @param a_strSerialNo
	 *            String serialNo
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 * @return ASC_CrlUpdateRecordsVO, null if not found or on failure
	 */
	public ASC_CrlUpdateRecordsVO getCachedCrlRecord(String a_strDetailTableName,
			String a_strSerialNo, ASC_LogManager a_objLogger)
	{
		ASC_CrlUpdateRecordsVO obj_crlUpdateRecordsVO = null;
		PreparedStatement obj_statement = null;
		ResultSet obj_resultSet = null;
		try
		{
			String str_Query = "select * from " + a_strDetailTableName
					+ " where SerialNo = ?";
			obj_statement = getSession().connection().prepareStatement(str_Query);
			obj_statement.setString(1, a_strSerialNo);
			obj_resultSet = obj_statement.executeQuery();
			if (obj_resultSet.next())
			{
				obj_crlUpdateRecordsVO = new ASC_CrlUpdateRecordsVO();
				// The VO's "max id" holds this row's own Id, not the table maximum.
				// updateRevokedCertRecord puts it into the HMAC input.
				obj_crlUpdateRecordsVO.setMaxId(obj_resultSet.getInt("Id"));
				obj_crlUpdateRecordsVO.setSerialNo(a_strSerialNo);
				obj_crlUpdateRecordsVO.setRevocationDate(obj_resultSet.getString("RevocationDate"));
				obj_crlUpdateRecordsVO.setReasonCode(obj_resultSet.getString("RevocationReason"));
				obj_crlUpdateRecordsVO.setHiCode(obj_resultSet.getString("HoldInstructionCode"));
				obj_crlUpdateRecordsVO.setInvalidityDate(obj_resultSet.getString("InvalidityDate"));
				obj_crlUpdateRecordsVO.setInstantRevocation(obj_resultSet.getString("InstantRevocation"));
				obj_crlUpdateRecordsVO.setInstantRevocationDate(obj_resultSet.getString("InstantRevocatonTime"));
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logException("", ex);
			// Failure and "no row for this serial" both give null, so callers cannot tell them
			// apart.
			return null;
		}
		finally
		{
			try
			{
				if (obj_resultSet != null)
				{
					obj_resultSet.close();
				}
				if (obj_statement != null)
				{
					obj_statement.close();
				}
			}
			catch (SQLException ex)
			{
				a_objLogger.logException("", ex);
			}
		}
		return obj_crlUpdateRecordsVO;
	}

	/**
	 * Loads revoked certificate info
	 * 
	 * @param a_strCertAlias
	 *            String certificate alias
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 * @return IssuedCertificate
	 */
	public IssuedCertificate getRevokedCertificateInfo(String a_strCertAlias,
			ASC_LogManager a_objLogger)
	{
		IssuedCertificate obj_issuedCert = null;
		List list_records = null;
		// The certificate alias is matched against the entity id, and only the first match is
		// used.
		String str_query = "from IssuedCertificate where id = :certAlias";
		try
		{
			list_records = super.getSession().createQuery(str_query)
					.setString("certAlias", a_strCertAlias).list();
			if (list_records != null && list_records.size() > 0)
				obj_issuedCert = (IssuedCertificate) list_records.get(0);
		}
		catch (Exception ex)
		{
			a_objLogger.logException(ex.getMessage(), ex);
		}
		return obj_issuedCert;
	}

	/**
	 * Checks whether a Table exist in Database
	 * 
	 * 
	 * @param a_strTableName
	 *            table name
	 * @param a_objLogger
	 *            LogManager
	 * 
	 * @return boolean
	 * 
	 */
	public boolean checkTableExistsInDataBase(String a_strTableName,
			ASC_LogManager a_objLogger) throws Exception
	{
		boolean b_isTableExists = false;
		ResultSet obj_resultSet = null;
		Statement obj_stmt = null;
		try
		{
			// Any failure of this query, not only a missing table, is reported as "table does not
			// exist". Closing the statement below also closes its result set.
			obj_stmt = super.getSession().connection().createStatement();
			obj_resultSet = obj_stmt.executeQuery("select * from "
					+ a_strTableName);
			b_isTableExists = true;
		}
		catch (Exception ex)
		{
			a_objLogger
					.logException(
							a_strTableName
									+ " table doesn't exist in Database. Table is created once crl is defined ",
							ex);
			b_isTableExists = false;
		}
		finally
		{
			try
			{
				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
				obj_stmt = null;
			}
			catch (Exception ex)
			{
			}
		}

		return b_isTableExists;
	}

	/**
	 * Performs revocation on CachedCrlDetail table
	 * 
	 * @param a_objIssuedCertificate
	 *            IssuedCertificate Object
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 */
	public void performRevocationOnCachedCrlDetail(
			IssuedCertificate a_objIssuedCertificate,
			ASC_LogManager a_objLogger)
	{
		String str_certAlias = null;
		String strSerialNo = null;
		String strCertAuthorityId = null;
		String strCachedCrlDetailTableName = null;
		String strCertSignKey = null;
		iaik.x509.X509Certificate obj_x509Cert = null;
		String strEncodedCert = null;
		iaik.x509.X509Certificate obj_x509CertToBeRevoked = null;
		IssuedCertificate obj_updatedIssuedCert = null;
		String REMOVE_FROM_CRL = null;
		int crlReasonCode = 0;

		// Every failure in this method, including a null CA or service certificate along the
		// getter chain, ends in the single logged catch below and is not reported to the caller.
		try
		{
			// Alias of the revoked certificate
			str_certAlias = a_objIssuedCertificate.getId();
			strCertSignKey = a_objIssuedCertificate
					.getLocalCertificateAuthority().getServiceCertificate()
					.getId();
			if (strCertSignKey == null)
			{
				throw new Exception("Exception while loading CA certificate");
			}
			// Load CA certificate from repository
			obj_x509Cert = ASC_KeyStoreManager.getCertificate(strCertSignKey, 0);
			strEncodedCert = ASC_Util.encode(obj_x509Cert.getEncoded());

			// loading CertificationAuthorityID from CertificationAuthority
			a_objLogger.logDebug("Loading CertificationAuthorityID");
			// The CA is found by its encoded signing certificate, so the encoding must match what
			// is stored for the trust authority.
			strCertAuthorityId = getCertificateIDFromTrustAuth(strEncodedCert,
					a_objLogger);
			a_objLogger.logDebug("CertificationAuthorityID : "
					+ strCertAuthorityId);

			// loading CachedCrlDetail table name from CrlMaster
			a_objLogger
					.logDebug("Loading CachedCrlDetail table name from CrlMaster");
			strCachedCrlDetailTableName = getCachedCrlDetailTableName(
					strCertAuthorityId, a_objLogger);
			a_objLogger.logDebug("CachedCrlDetail table name : "
					+ strCachedCrlDetailTableName);
			// Without a table name from CrlMaster, or without the table itself, there is nothing
			// to revoke into, so the method stops.
			if (strCachedCrlDetailTableName == null)
			{
				throw new Exception(
						"CachedCrlDetail table name not available in CrlMaster");
			}

			// Check whether table exists in database or not
			a_objLogger
					.logDebug("Checking whether CachedCrlDetail table exists in database");
			if (!this.checkTableExistsInDataBase(strCachedCrlDetailTableName,
					a_objLogger))
				throw new Exception(
						strCachedCrlDetailTableName
								+ " table doesn't exist in data. CA has not issued a CRL yet");

			// Revoked certificate object
			obj_x509CertToBeRevoked = new iaik.x509.X509Certificate(
					a_objIssuedCertificate.getCertificate().getBytes());
			// BigInteger.toString(16) gives lowercase hex with no leading zeros, so serial 255
			// becomes "ff". Every SerialNo lookup, update and delete below matches on this exact
			// text.
			strSerialNo = obj_x509CertToBeRevoked.getSerialNumber().toString(16);

			a_objLogger.logDebug("Certificate Serial# : " + strSerialNo);

			// Loading revoked certificate record
			obj_updatedIssuedCert = this.getRevokedCertificateInfo(
					str_certAlias, a_objLogger);
			if (obj_updatedIssuedCert == null)
			{
				throw new Exception("Unable to load issued certificate record : "
						+ str_certAlias);
			}

			a_objLogger.logDebug("Revocation reason in request : "
					+ a_objIssuedCertificate.getRevocationReason());
			// resolving revocation reason
			crlReasonCode = 0;
			// A reloaded record with no revocation reason is written with code 0.
			if (obj_updatedIssuedCert.getRevocationReason() != null)
			{
				crlReasonCode = this.returnCrlReasonCode(
						obj_updatedIssuedCert.getRevocationReason(), a_objLogger);
				if (crlReasonCode < 0)
					throw new Exception("Invalid revocation reason : " + crlReasonCode);
			}

			// Check whether request is for revocation or remove from CRL
			REMOVE_FROM_CRL = "removeFromCRL";

			// delete entry from CachedCrlDetail
			if (REMOVE_FROM_CRL.equalsIgnoreCase(a_objIssuedCertificate.getRevocationReason()))
			{
				a_objLogger
						.logDebug("Removing record from : " + strCachedCrlDetailTableName);
				removeFromCachedCrlDetail(strCachedCrlDetailTableName, strSerialNo, a_objLogger);
			}
			else if (checkRecordExistInCachedCrlDetail(strSerialNo, strCachedCrlDetailTableName))
			{
				a_objLogger
						.logDebug("Updating revocation record in : " + strCachedCrlDetailTableName);
				updateRevokedCertRecord(strCachedCrlDetailTableName, strSerialNo, obj_updatedIssuedCert, crlReasonCode, a_objLogger);
			}
			else
			{
				a_objLogger
						.logDebug("Inserting new revocation record in : " + strCachedCrlDetailTableName);
				insertRevokedCertRecord(strCachedCrlDetailTableName, strSerialNo, obj_updatedIssuedCert, crlReasonCode, a_objLogger);
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logException("Failed updating CachedCrlDetail", ex);
		}

	}

	/**
	 * Same as performRevocationOnCachedCrlDetail, for a certificate kept in IssuedCertificateDetail:
	 * the stored record is reloaded by its id and its revocation details are written.
	 */
	public void performRevocationOnCachedCrlDetailForICD(IssuedCertificateDetail a_objIssuedCertificateDetail, ASC_LogManager a_objLogger)
	{
		try
		{
			IssuedCertificateDetail obj_stored = (IssuedCertificateDetail) getRecordForId(IssuedCertificateDetail.class, a_objIssuedCertificateDetail.getId());
			if (obj_stored == null)
			{
				throw new Exception("Unable to load issued certificate record : " + a_objIssuedCertificateDetail.getId());
			}
			String str_serialNo = new iaik.x509.X509Certificate(a_objIssuedCertificateDetail.getCertificate().getBytes()).getSerialNumber().toString(16);
			revokeOnCachedCrlDetail(a_objIssuedCertificateDetail.getLocalCertificateAuthority().getServiceCertificate().getId(), str_serialNo,
					a_objIssuedCertificateDetail.getRevocationReason(), obj_stored.getRevocationReason(), obj_stored.getLastUpdatedAt(),
					obj_stored.getInvalidityDate(), obj_stored.getHoldInstructionCode(), a_objLogger);
		}
		catch (Exception ex)
		{
			a_objLogger.logException("Failed updating CachedCrlDetail", ex);
		}
	}

	/**
	 * Same as performRevocationOnCachedCrlDetail, for an attribute certificate of a local
	 * attribute authority, which signs the CRL with its service certificate. The serial number is
	 * the stored hexadecimal one.
	 */
	public void performAttributeRevocationOnCachedCrlDetail(AttributeCertificate a_objAttributeCertificate, ASC_LogManager a_objLogger)
	{
		try
		{
			AttributeCertificate obj_stored = (AttributeCertificate) getRecordForId(AttributeCertificate.class, a_objAttributeCertificate.getId());
			if (obj_stored == null)
			{
				throw new Exception("Unable to load attribute certificate record : " + a_objAttributeCertificate.getId());
			}
			String str_serialNo = new java.math.BigInteger(obj_stored.getSerialNo().trim(), 16).toString(16);
			revokeOnCachedCrlDetail(a_objAttributeCertificate.getLocalAaName().getServiceCertificate().getId(), str_serialNo,
					a_objAttributeCertificate.getRevocationReason(), obj_stored.getRevocationReason(), obj_stored.getLastUpdatedAt(),
					obj_stored.getInvalidityDate(), obj_stored.getHoldInstructionCode(), a_objLogger);
		}
		catch (Exception ex)
		{
			a_objLogger.logException("Failed updating CachedCrlDetail", ex);
		}
	}

	// the CachedCrlDetail steps of performRevocationOnCachedCrlDetail, for a certificate given by
	// its serial number and stored revocation details
	private void revokeOnCachedCrlDetail(String a_strCertSignKey, String a_strSerialNo, String a_strRequestReason, String a_strStoredReason,
			Date a_dtRevocation, Date a_dtInvalidity, String a_strHoldInstructionCode, ASC_LogManager a_objLogger) throws Exception
	{
		String strCertAuthorityId = getCertificateIDFromTrustAuth(ASC_Util.encode(ASC_KeyStoreManager.getCertificate(a_strCertSignKey, 0).getEncoded()), a_objLogger);
		String strCachedCrlDetailTableName = getCachedCrlDetailTableName(strCertAuthorityId, a_objLogger);
		if (strCachedCrlDetailTableName == null)
		{
			throw new Exception("CachedCrlDetail table name not available in CrlMaster");
		}
		if (!this.checkTableExistsInDataBase(strCachedCrlDetailTableName, a_objLogger))
		{
			throw new Exception(strCachedCrlDetailTableName + " table doesn't exist in data. CA has not issued a CRL yet");
		}
		int crlReasonCode = 0;
		if (a_strStoredReason != null)
		{
			crlReasonCode = this.returnCrlReasonCode(a_strStoredReason, a_objLogger);
			if (crlReasonCode < 0)
				throw new Exception("Invalid revocation reason : " + crlReasonCode);
		}
		// the insert and update steps read the revocation details from an IssuedCertificate
		IssuedCertificate obj_revocation = new IssuedCertificate();
		obj_revocation.setRevocationReason(a_strStoredReason);
		obj_revocation.setLastUpdatedAt(a_dtRevocation);
		obj_revocation.setInvalidityDate(a_dtInvalidity);
		obj_revocation.setHoldInstructionCode(a_strHoldInstructionCode);
		if ("removeFromCRL".equalsIgnoreCase(a_strRequestReason))
		{
			removeFromCachedCrlDetail(strCachedCrlDetailTableName, a_strSerialNo, a_objLogger);
		}
		else if (checkRecordExistInCachedCrlDetail(a_strSerialNo, strCachedCrlDetailTableName))
		{
			updateRevokedCertRecord(strCachedCrlDetailTableName, a_strSerialNo, obj_revocation, crlReasonCode, a_objLogger);
		}
		else
		{
			insertRevokedCertRecord(strCachedCrlDetailTableName, a_strSerialNo, obj_revocation, crlReasonCode, a_objLogger);
		}
	}

	/**
	 * Maps hold instruction code for revocation
	 * 
	 * @param String
	 *            a_strCode
	 * 
	 * @return String
	 */
	protected String getRevocationHoldInstructionCode(String a_strCode)
	{
		// hold instruction code
		String str_code = "N/A";
		// a_strCode must not be null. Any code not listed maps to "N/A". The same mapped text goes
		// into both the stored column and the HMAC input, so the two stay in step.
		if (a_strCode.equalsIgnoreCase("N/A"))
		{
			str_code = "N/A";
		}
		else if (a_strCode.equalsIgnoreCase("id-holdinstruction-none"))
		{
			str_code = "OBJECT ID = holdInstructionNone";
		}
		else if (a_strCode.equalsIgnoreCase("id-holdinstruction-callissuer"))
		{
			str_code = "OBJECT ID = holdInstructionCallIssuer";
		}
		else if (a_strCode.equalsIgnoreCase("id-holdinstruction-reject"))
		{
			str_code = "OBJECT ID = holdInstructionReject";
		}

		return str_code;
	}
	/**
	 * Returns CRL reason code, -1 if the reason is not valid
	 * 
	 * @param a_strCrlReson
	 *            String crlReason
	 * 
	 * @param a_objLogger
	 *            ASC_LogManager
	 * 
	 * @return int
	 */
	public int returnCrlReasonCode(String a_strCrlReson,
			ASC_LogManager a_objLogger)
	{
		// These are the X.509 CRLReason values, and 7 is not assigned. Matching is case-sensitive,
		// unlike the removeFromCRL check in performRevocationOnCachedCrlDetail. A null or unknown
		// reason returns -1.
		int i_crlReasonCode = -1;
		String CRL_REASON_UNSPEDIFIED = "unspecified";
		String CRL_REASON_KEYCOMPROMISE = "keyCompromise";
		String CRL_REASON_CACOMPROMISE = "cACompromise";
		String CRL_REASON_AFFILIATIONCHANGED = "affiliationChanged";
		String CRL_REASON_SUPERSEEDED = "superseded";
		String CRL_REASON_CESSATIONOFOPERATION = "cessationOfOperation";
		String CRL_REASON_CERTIFICATEHOLD = "certificateHold";
		String CRL_REASON_REMOVEFROMCRL = "removeFromCRL";
		String CRL_REASON_PRIVILEGEWITHDRAWN = "privilegeWithdrawn";
		String CRL_REASON_AACOMPROMISE = "aACompromise";
		try
		{
			if (CRL_REASON_UNSPEDIFIED.equals(a_strCrlReson))
			{
				i_crlReasonCode = 0;
			}
			else if (CRL_REASON_KEYCOMPROMISE.equals(a_strCrlReson))
			{
				i_crlReasonCode = 1;
			}
			else if (CRL_REASON_CACOMPROMISE.equals(a_strCrlReson))
			{
				i_crlReasonCode = 2;
			}
			else if (CRL_REASON_AFFILIATIONCHANGED.equals(a_strCrlReson))
			{
				i_crlReasonCode = 3;
			}
			else if (CRL_REASON_SUPERSEEDED.equals(a_strCrlReson))
			{
				i_crlReasonCode = 4;
			}
			else if (CRL_REASON_CESSATIONOFOPERATION.equals(a_strCrlReson))
			{
				i_crlReasonCode = 5;
			}
			else if (CRL_REASON_CERTIFICATEHOLD.equals(a_strCrlReson))
			{
				i_crlReasonCode = 6;
			}
			else if (CRL_REASON_REMOVEFROMCRL.equals(a_strCrlReson))
			{
				i_crlReasonCode = 8;
			}
			else if (CRL_REASON_PRIVILEGEWITHDRAWN.equals(a_strCrlReson))
			{
				i_crlReasonCode = 9;
			}
			else if (CRL_REASON_AACOMPROMISE.equals(a_strCrlReson))
			{
				i_crlReasonCode = 10;
			}
			else
			{
				a_objLogger.logInfo("Invalid revocation reason : "
						+ a_strCrlReson);
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logException("Failed to resolve CRL reason code", ex);
		}
		return i_crlReasonCode;
	}

	/**
	 * Gets the CertificateKey of the Signing Certificate of a CA
	 * 
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 * @return String
	 */
	public String getCASigningCertKey(ASC_LogManager a_objLogger)
	{
		String str_query = "select ParameterValue from CertificationServiceSettings where ParameterId = 'CA_SIGNING_CERT'";
		Statement obj_stmt = null;
		ResultSet obj_rs = null;
		String strResult = null;
		try
		{
			obj_stmt = super.getSession().connection().createStatement();
			obj_rs = obj_stmt.executeQuery(str_query);
			// Only the first row is read. The result is null if the setting is absent or the query
			// fails.
			while (obj_rs.next())
			{
				strResult = obj_rs.getString("ParameterValue");
				break;
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logException(
					"exception while fetching CA_SIGNING_CERT", ex);
		}
		finally
		{
			try
			{
				if (obj_rs != null)
				{
					obj_rs.close();
					obj_rs = null;
				}
				if (obj_stmt != null)
				{
					obj_stmt.close();
					obj_stmt = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return strResult;
	}

	// ///////////////Certificate Group////////////////////////

	public CertificateGroup loadCertificateGroup(String a_strId)
	{
		return (CertificateGroup) super.getRecordForId(CertificateGroup.class,
				a_strId);
	}

	/**
	 * Unlike the other methods here, query errors propagate to the caller.
	 */
	public List getAllCertificateGroupsByPurpose(String a_strPurposeId)
	{
		return super.getSession().createQuery(
				"from CertificateGroup where certificatePurpose = :purposeId")
				.setString("purposeId", a_strPurposeId).list();
	}
  /**
   * Loads certificate templates, paged when a sort column or sort order is given.
   */
  @SuppressWarnings( "unchecked")
  public List loadLicensedTempaltes(int startPointer,int fetchSize,String a_strSortColumn,String a_strSortOrder) 
  {
    String strTemplateQuery = null;
    
    if((a_strSortOrder == null) && (a_strSortColumn == null))
    {
      strTemplateQuery = "from CertificateTemplate ct Order by ct.name asc";
    }
    else
    {
      strTemplateQuery = "from CertificateTemplate ct Order by";  
    }
    if(a_strSortColumn != null)
    {
      strTemplateQuery = strTemplateQuery+" "+a_strSortColumn+"";
    }
    if(a_strSortOrder != null)
    {
      strTemplateQuery = strTemplateQuery+" "+a_strSortOrder+"";
    }
    List listRecords = null;
    if((a_strSortColumn == null) && (a_strSortOrder == null))
    {
      listRecords = super.getRecordsForQuery(strTemplateQuery);  
    }
    else
    {
      listRecords = super.getPagingRecordsForQuery(strTemplateQuery,startPointer,fetchSize);  
    }
    return listRecords;
  }
  
  /**
   * Gets comma separated string value from an array
   * @param a_strArrColNames The Array containing Columns
   * @return  string of comma spearated colmuns
   */
  public String getCommaSeparateInString(String[] a_strArrColNames) 
  {
    String str_output = ""; 

    if ((a_strArrColNames != null) && (a_strArrColNames.length > 0)) 
    {
      for (int i = 0; i < a_strArrColNames.length; i++) 
      {
        if(i != (a_strArrColNames.length - 1)) 
        {
          str_output += "\'" + a_strArrColNames[i] + "\',";
        } 
        else 
        {
          str_output += "\'" + a_strArrColNames[i] + "\'";          
        }
      }
    }
    return str_output;
  }

  /**
   * Returns Certificates purposes On the basis of modules..
   *
   * @param a_strArrMoudulesName This array contains the list of module names
   *
   * @return  String array of Licensed Cert Purposes.
   */
  public String[] getCertPurposeModuleBasedList(String[] a_strArrMoudulesName) 
  {
    List listModules = new ArrayList();
    
    for (Object module : a_strArrMoudulesName) 
    {
      if (module.equals("CERTIFICATION_SERVICE")) 
      {
        listModules.add("CERTIFICATE_CRL_SIGNING");
        listModules.add("CODE_SIGNING");
        listModules.add("DRM_AGENT");
        listModules.add("IP_SEC");
        listModules.add("RIGHTS_ISSUER");
        listModules.add("EMAIL_PROTECTION");  
        listModules.add("QUALIFIED_CERTIFICATE");
        
      } 
      else if(module.equals("SIGNING_SERVICE")) 
      {
        listModules.add("DOCUMENT_SIGNING");
        
      } 
      else if(module.equals("VERIFICATION_SERVICE")) 
      {
        listModules.add("VERIFICATION_RESPONSE_SIGNING");
  
      } 
      else if(module.equals("XKMS_SERVICE")) 
      {
        listModules.add("XKMS_RESPONSE_SIGNING");
        listModules.add("XKMS_REQUEST_SIGNING");
        
      }
      else if(module.equals("LTAN_SERVICE")) 
      {
        listModules.add("ARCHIVE_RESPONSE_SIGNING");
        
      }
      else if(module.equals("DECRYPTION_SERVICE")) 
      {
        listModules.add("DOCUMENT_ENCRYPTION");
        
      }
      else if(module.equals("OCSP_SERVICE")) 
      {
        listModules.add("OCSP_RESPONSE_SIGNING");
        
      }
      else if(module.equals("TSA_SERVICE")) 
      {
        listModules.add("TIMESTAMP_RESPONSE_SIGNING");
        
      }
      else if(module.equals("SCVP_SERVICE")) 
      {
        listModules.add("SCVP_RESPONSE_SIGNING");
        listModules.add("SCVP_REQUEST_SIGNING");
        
      }
      else if(module.equals("VERIFICATION_GATEWAY")) 
      {
        listModules.add("VERIFICATION_REQUEST_SIGNING");

      }
    }
    listModules.add("LOG_SIGNING");
    listModules.add("SSL_CLIENT_AUTHENTICATION");
    listModules.add("SSL_SERVER_AUTHENTICATION");
    listModules.add("OCSP_REQUEST_SIGNING");
    listModules.add("OTHER");
    
    return getArrayString(listModules);
  }

  public String[] getArrayString(List a_listValues) 
  {
    String[] strArrValues = null;

    if((a_listValues != null) && (a_listValues.size() > 0))
    {
      strArrValues = new String[a_listValues.size()];
      int i = 0;

      for(Object obj : a_listValues) 
      {
        strArrValues[i] = (String) obj;
        i++;
      }
    }

    return strArrValues;
  }
  
  /**
   * Ids of the profiles of the given entity that no client lists in the given comma separated
   * assigned-profiles property of RelyingParty.
   */
  private List<String> getUnAssignedProfileIds(String a_strProfileEntity, String a_strAssignedProperty)
  {
    List<String> list_unassigned = new ArrayList<String>();
    java.util.Set<String> set_assigned = new java.util.HashSet<String>();
    List list_assigned = super.getRecordsForQuery("select rp." + a_strAssignedProperty + " from RelyingParty rp where rp." + a_strAssignedProperty + " is not null");
    for (Object obj_assigned : list_assigned)
    {
      for (String str_id : ((String) obj_assigned).split(","))
      {
        set_assigned.add(str_id.trim());
      }
    }
    for (Object obj_id : super.getRecordsForQuery("select p.id from " + a_strProfileEntity + " as p"))
    {
      if (!set_assigned.contains(String.valueOf(obj_id)))
      {
        list_unassigned.add(String.valueOf(obj_id));
      }
    }
    return list_unassigned;
  }

  /**
   * Quotes and joins the ids, e.g. "'P1','P2'"; "" when there are none.
   */
  private String quoteIds(List<String> a_listIds)
  {
    StringBuilder obj_ids = new StringBuilder();
    for (String str_id : a_listIds)
    {
      obj_ids.append(obj_ids.length() > 0 ? "," : "").append("'").append(str_id).append("'");
    }
    return obj_ids.toString();
  }

  /**
   * Gets the total of GoSign profiles assigned to no client.
   */
  public String getTotalUnAssignedGoSignProfiles()
  {
    return String.valueOf(getUnAssignedProfileIds("GoSignProfile", "assignedGoSignProfiles").size());
  }

  /**
   * Gets the ids of the GoSign profiles assigned to no client, quoted and comma separated.
   */
  public String getTotalUnAssignedGoSignProfilesIDs()
  {
    return quoteIds(getUnAssignedProfileIds("GoSignProfile", "assignedGoSignProfiles"));
  }

  /**
   * Gets the total of RAS profiles assigned to no client.
   */
  public String getTotalUnAssignedRasProfiles()
  {
    return String.valueOf(getUnAssignedProfileIds("RasProfile", "assignedRasProfiles").size());
  }

  /**
   * Gets the ids of the RAS profiles assigned to no client, quoted and comma separated.
   */
  public String getTotalUnAssignedRasProfilesIDs()
  {
    return quoteIds(getUnAssignedProfileIds("RasProfile", "assignedRasProfiles"));
  }

  /**
   * Gets the total of HMAC profiles assigned to no client.
   */
  public String getTotalUnAssignedHmacProfiles()
  {
    return String.valueOf(getUnAssignedProfileIds("HmacProfile", "assignedHmacProfiles").size());
  }

  /**
   * Gets the total of CV certificate profiles that no client uses.
   */
  public String getTotalUnAssignedCvCertificationProfiles()
  {
    String count = "0";
    String query = "select count(*) from CvCertificateProfile as cp "
        + " where cp.id NOT IN ( select rp.cvCertificateProfile.id from RelyingParty as rp where rp.cvCertificateProfile is not null ) ";
    List list_result = super.getRecordsForQuery(query);
    if (list_result != null && list_result.size() > 0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count;
  }

  /**
   * Gets The Total Records of Unasigned signing profesles...
   * 
   * @return String Values conating details.
   */
  public String getTotalUnAssignedSigningProfiles() 
  {
    String count="0";
    
    String query = "select count(*) from SigningProfile as sp "
        + " where sp.id NOT IN ( select rpsigning.comp_id.profileId from RpSigningProfile as rpsigning ) ";
   
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count;    

  }
  
  /**
   * Gets The Total Records of Unassigned verification profiles...
   * 
   * @return String Values conating details. 
   */
  public String getTotalUnAssignedVerificationProfiles() 
  {
    String count="0";
    
    String query = " select count(*) from "
            + " VerificationProfile as vp "
            + " where vp.id NOT IN ( select rpvp.comp_id.profileId from"
            + " RpVerificationProfile as rpvp )";
    
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count;
  }
  
  /**
   * Gets The Total Records of Unassigned Certification Profiles...
   * 
   * @return String Values conating details.
   */
  public String getTotalUnAssignedCertificationProfiles() 
  {
    String count="0";
    
    String query = " select count(*) from CertificateProfile as cp "
            + " where cp.id NOT IN ( select rpcertp.comp_id.profileId from"
            + " RpCertificateProfile as rpcertp)";
    
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count; 
  }
  
  /**
   * Gets The Total Records of Unassigned Decryption Profiles...
   * 
   * @return String Values conating details.
   */
  public String getTotalUnAssignedDecryptionProfiles() 
  {
    String count="0";
    
    String query = " select count(*) from EncryptionProfile as ep "
            + " where ep.id NOT IN ( select rpcertp.comp_id.profileId from"
            + " RpEncryptionProfile as rpcertp)";
    
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count;  
  }
  
  /**
   * Gets The Total Records of Unassigned Archiving  Profiles...
   * 
   * @return String Values conating details.
   */ 
  public String getTotalUnAssignedArchivingProfiles() 
  {
    String count="0";
    
    String query = " select count(*) from LtanProfile as ap "
            + " where ap.id NOT IN ( select rpcertp.comp_id.profileId from"
            + " RpLtanProfile as rpcertp)";
      
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count; 
  }
  
  /**
   * Returns the number of certificates who will expire according to certificate expiry threshold.
   * 
   * @param a_iCertificateExpiryThreshold Certificate Expiry Threshold.
   * 
   * @return number of such certificates as a string. 
   * @throws Exception 
   */
  public String getTotalCertificatesGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception
  {
    int count=0;
    
    Calendar obj_ca1endar = Calendar.getInstance();
    obj_ca1endar.setTime(new Date());
    obj_ca1endar.add(Calendar.DATE, a_iCertificateExpiryThreshold);
    
    String query = "select sc.certificate" 
        + " from ServiceCertificate as sc";
    
    try
    {
      List list_result = super.getRecordsForQuery(query);
      
      if(list_result != null && list_result.size() > 0)
      { 
        for (int i = 0; i < list_result.size(); i++)
        { 
          if(list_result.get(i) != null)
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
              
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());    
              }
              catch(Exception exp)
              {
                count = count+1;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      throw ex;
    }     
    return String.valueOf(count);  
  }
  
  /**
   * Gets The Total Records of Expired Certificates...
   * 
   * @return String Values conating details.
   * @throws Exception 
   */
  public String getTotalExpiredCertificates() throws Exception 
  {
    int count=0;
    String query = "select sc.certificate from ServiceCertificate as sc";
      
    try
    {
      List list_result = super.getRecordsForQuery(query); 
      
      if(list_result != null && list_result.size() > 0)
      {
        for (int i = 0; i < list_result.size(); i++)
        {
          if(list_result.get(i) != null)
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              count = count+1;
            }
          }
        }    
      } 
    }
    catch(Exception ex)
    {
      throw ex;
    }     
    
    return String.valueOf(count);
  }
  
  /** Returns the total No of expired trust anchors
   *
   * @return total No of expired trust anchors
   * @throws Exception 
   */
  public String getTotalExpiredTrustAnchors() throws Exception
  {
    int count=0;
    
    String query = "select ta.certificate from TrustedAuthority as ta where ta.status='ACTIVE'";
    
    try
    {
      List list_result = super.getRecordsForQuery(query); 
      
      if(list_result != null && list_result.size() > 0)
      {
        for (int i = 0; i < list_result.size(); i++)
        {
          if(list_result.get(i) != null)
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              count = count+1;
            }
          }
        }    
      }    
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return String.valueOf(count);
  }
  
  /**
   * Returns the number of Trust anchors who will expire according to certificate expiry threshold.
   * 
   * @param a_iCertificateExpiryThreshold Certificate Expiry Threshold.
   * 
   * @return number of such trust anchors as a string. 
   * @throws Exception 
   */
  public String getTotalTrustAnchorsGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception
  {
    int count=0;
    
    Calendar obj_ca1endar = Calendar.getInstance();
    obj_ca1endar.setTime(new Date());
    obj_ca1endar.add(Calendar.DATE, a_iCertificateExpiryThreshold);
    
    try
    {
      String query = "select ta.certificate from TrustedAuthority as ta where ta.status='ACTIVE'";
      List list_result = super.getRecordsForQuery(query);
      
      if(list_result != null && list_result.size() > 0)
      { 
        for (int i = 0; i < list_result.size(); i++)
        { 
          if(list_result.get(i) != null) 
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            
            try
            {
              obj_cert.checkValidity();
              
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());
              }
              catch(Exception exp)
              {
                count = count+1;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return String.valueOf(count);
  }

  /**
   * Functions Returns the total number of keys not in use
   * 
   * @return total Number of keys unused
   * @throws Exception 
   */
  public String getTotalKeysNotInUse() throws Exception 
  {
    int count=0;
    
    String query = "from ServiceKey as sk where sk.id is Not NULL";
    
    //getting result list
    List list_result = super.getRecordsForQuery(query);    
    
    //checking if list is null or empty
    if(list_result != null && list_result.size() > 0)
    {
      //for loop to get the keys 
      for(int i=0;i<list_result.size();i++)
      {
        //extracting serviceKey
        ServiceKey obj_serviceKey = (ServiceKey)list_result.get(i);
        
        //Skipping hmac Keys
        if(!obj_serviceKey.getAlgorithm().contains("Hmac"))
        {
          if(obj_serviceKey.getServiceCertificates() == null ||
              obj_serviceKey.getServiceCertificates().isEmpty())
          {
            count = count+1;
          }
        }
      }
    }
    
    return String.valueOf(count);
  }

  /**
   * Returns The total No of Certification Authorities Using expire CRl
   *
   * @return string values containing number of expire crl.
   * @throws Exception 
   */
  public String getTotalCasUsingExpireCRL() throws Exception 
  {
    String count="0";
    
    String query="select count(*) from CrlMaster as crl where crl.trustedAuthorityByCertificationAuthorityId.trustType like ('%CI%')" +
        " and crl.crlNextUpdate < '"+ASC_Util.composeDateForDatabase(new Date(),getSession().connection())+"'";
    
    List list_result = super.getRecordsForQuery(query);
    
    if(list_result != null && list_result.size() >0)
    {
      count=String.valueOf(list_result.get(0));
    }
    
    return count;
  }
  
  /**
   * Returns the number of operator certificates who will expire according to certificate expiry threshold.
   * 
   * @param a_iCertificateExpiryThreshold Certificate Expiry Threshold.
   * 
   * @return number of such certificates as a string. 
   * @throws Exception 
   */
  public String getTotalOperatorCertificatesGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception
  {
    int count=0;
    
    Calendar obj_ca1endar = Calendar.getInstance();
    obj_ca1endar.setTime(new Date());
    obj_ca1endar.add(Calendar.DATE, a_iCertificateExpiryThreshold); 
    
    try
    {
      String query = " select su.certificate from SystemUser as su ";
      List list_result = super.getRecordsForQuery(query);
      
      if(list_result != null && list_result.size() > 0)
      { 
        for (int i = 0; i < list_result.size(); i++)
        { 
          if(list_result.get(i) != null)
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
              
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());   
              }
              catch(Exception exp)
              {
                count = count+1;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return String.valueOf(count);
  } 

  /**
   * Gets The Total Records of Expired Operator Certificates...
   * 
   * @return String Values conating details.
   * @throws Exception 
   */
  public String getTotalOperatorWithExpireCertificates() throws Exception 
  {
    int count=0;
    
    try
    {
      String query = " select su.certificate from SystemUser as su ";
      List list_result = super.getRecordsForQuery(query); 
      
      if(list_result != null && list_result.size() > 0)
      {
        for (int i = 0; i < list_result.size(); i++)
        {
          if(list_result.get(i) != null) 
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              count = count+1;
            }
          }
        }    
      } 
    }
    catch(Exception ex)
    {
      throw ex;
    }     
    
    return String.valueOf(count);
  }
  
  /**
   * Gets The Total Records of Expired RelyingParty Certificates...
   * 
   * @return String Values conating details.
   * @throws Exception 
   */
  public String getTotalRelyingPartyWithExpireCertificates() throws Exception 
  {
    int count=0;
    
    try
    {
      String query = " select rp.requestSigningCertificate,rp.clientAuthCertificate from RelyingParty as rp ";
      List list_result = super.getRecordsForQuery(query); 
      
      if(list_result != null && list_result.size() > 0)
      {
        String str_certificate;
        
        for (int i = 0; i < list_result.size(); i++)
        {
          Object[] obj_rpCerts = (Object[])list_result.get(i);
          str_certificate = (String)obj_rpCerts[0];
          
          if((str_certificate != null) && !str_certificate.equalsIgnoreCase(""))
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate(str_certificate);
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              //relying party already counted, skip its second certificate
              count = count+1;
              continue;
            }
          }
          
          str_certificate = (String)obj_rpCerts[1];
          
          if((str_certificate != null) && !str_certificate.equalsIgnoreCase(""))
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate(str_certificate);
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              count = count+1;
            }
          }
        }    
      } 
    }
    catch(Exception ex)
    {
      throw ex;
    }     
    
    return String.valueOf(count);
  }
  
  /**
   * Returns the number of RelyingParty who have certificates going to expire according to certificate expiry threshold.
   * 
   * @param a_iCertificateExpiryThreshold Certificate Expiry Threshold.
   * 
   * @return number of such relying parties as a string. 
   * @throws Exception 
   */
  public String getTotalRelyingPartyWithCertificatesGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception
  {
    int count=0;
    
    Calendar obj_ca1endar = Calendar.getInstance();
    
    obj_ca1endar.setTime(new Date());
    obj_ca1endar.add(Calendar.DATE, a_iCertificateExpiryThreshold);
    
    try
    {
      String query = " select rp.requestSigningCertificate,rp.clientAuthCertificate from RelyingParty as rp ";
      List list_result = super.getRecordsForQuery(query);
      
      if(list_result != null && list_result.size() > 0)
      { 
        String str_certificate;
        
        for (int i = 0; i < list_result.size(); i++)
        { 
          Object[] obj_rpCerts = (Object[])list_result.get(i);
          str_certificate = (String)obj_rpCerts[0];
          
          if((str_certificate != null) && !str_certificate.equalsIgnoreCase(""))
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate(str_certificate);
            try
            {
              obj_cert.checkValidity();
          
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());    
              }
              catch(Exception exp)
              {
                //relying party already counted, skip its second certificate
                count = count+1;
                continue;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
          
          str_certificate = (String)obj_rpCerts[1];
          if((str_certificate != null) && !str_certificate.equalsIgnoreCase(""))
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate(str_certificate);
            try
            {
              obj_cert.checkValidity();
          
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());    
              }
              catch(Exception exp)
              {
                count = count+1;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
        }  
      }   
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return String.valueOf(count);
  }
  
  /**
   * @return number of hardware crypto sources that are not connected, as a string.
   */
  public String getAllDisconnectedCryptoSources()
  {
    int count=0;
    
    List list_result =  super.getRecordsForQuery("from HardwareCryptoProfile as hcp");
    
    if(list_result != null && list_result.size() > 0)
    {
      for(int i=0;i<list_result.size();i++)
      {
        HardwareCryptoProfile obj_hardwareCryptoProfile = (HardwareCryptoProfile)list_result.get(i);
        
        if(ASC_KeyStoreManager.getMultiHsmManager() != null)
        {
            if((ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers() != null) &&
                   (ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers().length > 0))
             {
               if(ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId()) != null)
               {
                 ASC_HsmManager hsm = ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId());

                 try
                 {
                     if(!hsm.validateConnection() && !hsm.isUserLoggedIn())
                     {
                       count=count+1;
                     }
                 }
                 catch(Exception ex)
                 {
                   //Exception caught, only increment count
                   count=count+1;
                 }
               }
               else
               {
                 //no hsm manager for this profile
                 count=count+1;
               }
             }
             else
             {
               //no hsm managers available
               count=count+1;
             }
        }
        else
        {
          //no multi hsm manager available
          count=count+1;
        }
      }
    }
    
    return String.valueOf(count);
  }
  
  /**
   * @return Flag indicating whether altered records are present or not.
   * @throws Exception 
   */
  public boolean getAlteredRecordsPresent() throws Exception
  {
    boolean flag=false;
    
    SimpleDateFormat obj_dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    
    try
    {
      GlobalSetting obj_globalSetting = (GlobalSetting)super.getRecordForId(GlobalSetting.class,"HMAC_VERIFICATION_PERFORMED_AT");
      
      if(obj_globalSetting.getParameterValue() != null && !obj_globalSetting.getParameterValue().equalsIgnoreCase(""))
      {
        List list_result = super.getRecordsForQuery("from EventLog as el where '"+ASC_Util.composeDateForDatabase(obj_dateFormat.parse(obj_globalSetting.getParameterValue()),getSession().connection())+"' <=el.occurredAt " +
            		" and el.eventId ='AUTO_HMAC_VERIFICATION' order by el.occurredAt desc");
        
        if(list_result != null && list_result.size() >0)
        {
          EventLog obj_eventLog = (EventLog)list_result.get(0);      
          
          if(!obj_eventLog.getMessage().contains("N/A"))
          {
            flag=true;
          }
        }
      }
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return flag;
  }
  
  /**
   * @return Flag indicating whether archiving failure records are present or not.
   * @throws Exception 
   */
  public boolean getArchivingFauilerRecordsPresent() throws Exception
  {
    boolean flag=false;

    List list_result = super.getRecordsForQuery("from EventLog as el where el.eventId ='ARCHIVING_FAILED' and el.messageType='ERROR' order by el.occurredAt desc");

    if(list_result != null && list_result.size() >0)
    {
      EventLog obj_eventLog = (EventLog)list_result.get(0);

      if(obj_eventLog != null)
      {
        flag=true;
      }
    }
    
    return flag;
  }

    /**
     * Counts CAs that have CRL polling enabled, are ACTIVE, and have at least one CRL log in the
     * listed failure message types. The result is a decimal string, and it is "0" when there are
     * no CRL masters.
     */
    public String getAllCAsWithPoolingFauiler() throws Exception {
        int count = 0;
        
        List list_crlMaster = super.getAllRecords(CrlMaster.class);

        if (list_crlMaster != null && list_crlMaster.size() > 0) {
            for (int i = 0; i < list_crlMaster.size(); i++) {
                // Only CAs whose polling flag is "TRUE" and whose trusted authority status is
                // "ACTIVE" are considered, both matched case-insensitively. Each qualifying CA
                // adds at most 1, however many failure logs it has.
                CrlMaster obj_crlMaster = (CrlMaster) list_crlMaster.get(i);

                // Checks if crl pooling is enabled for this CA, then 
                // gets the CRL log of this CA
                if (obj_crlMaster.getPollingEnabled().equalsIgnoreCase("TRUE")
                		&& obj_crlMaster.getTrustedAuthorityByCertificationAuthorityId().getStatus().equalsIgnoreCase("ACTIVE")) {
                    // The ordering only decides which row is read first. The count depends only on
                    // whether any matching row exists.
                    String str_query = "from CrlLog as cl where cl.eventData='"
                            + obj_crlMaster.getTrustedAuthorityByCertificationAuthorityId().getId() + "' " +
                            " and cl.messageType IN('FAILURE_EXPIRED_THIS_UPDATE_EXPIRED','FAILURE_EXPIRED_THIS_UPDATE_INVALID'" +
                            ",'FAILURE_EXPIRED_NEXT_UPDATE_EXPIRED','FAILURE_EXPIRED_CRLNO_EXPIRED','FAILURE_VALID_THIS_UPDATE_INVALID'" +
                            ",'FAILURE_VALID_NEXT_UPDATE_EXPIRED','FAILURE_VALID_CRLNO_EXPIRED','INFO_VALID_THIS_UPDATE_SAME'" +
                            ",'FAILURE_VALID_CRL_NOT_FRESH','FAILURE') order by cl.performedAt desc";

                    List list_result = super.getRecordsForQuery(str_query);
                    if (list_result != null && list_result.size() > 0) {                    
                        CrlLog obj_crlLog = (CrlLog) list_result.get(0);
                        // a failure log exists for this CA, so count it
                        if (obj_crlLog != null) {
                            count++;
                        }
                    }
                }
            }
        }
        return String.valueOf(count);
    }

	/**
	 * Loads the license from the stream, then builds one ASC_ModuleCount per enabled module it
	 * knows. Names are matched case-insensitively but stored under the fixed upper-case keys. A
	 * module whose count comes back null gets no entry, and unknown module names are ignored.
	 */
	public Hashtable getLicenseDat(InputStream a_fis) throws Exception
	{
		ASC_LicensingManager.loadXmlLicense(a_fis);
		String[] str_enableModules = ASC_LicensingManager.getEnabledModuleNames();
		Hashtable m_htModuleCount = new Hashtable();
		Integer obj_count = null;
		ASC_ModuleCount obj_moduleCount = new ASC_ModuleCount();

		for (int i = 0; i < str_enableModules.length; i++)
		{
			String str_moduleName = str_enableModules[i];

			if (str_moduleName.equalsIgnoreCase("TRUST_MANAGER"))
			{
				obj_count = getCount("count", "id", "TrustedAuthority");

				if (obj_count != null)
				{
					obj_moduleCount.setModuleCount(obj_count);
					m_htModuleCount.put("TRUST_MANAGER", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("KEY_MANAGER"))
			{
				obj_count = null;
				obj_count = getCount("count", "id", "ServiceKey");

				if (obj_count != null)
				{
					// A new instance per module is needed because the table keeps the reference.
					// Setting the count on an instance already stored would change that earlier
					// entry as well.
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					// The sub-module table is attached only when the license enables that
					// sub-module. Otherwise the entry carries just the module count.
					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_subModule = new Hashtable();
						obj_count = getCount("count", "id", "HardwareCryptoProfile");
						ht_subModule.put("PROFILES", obj_count.intValue());
						obj_moduleCount.setSubModulesTable(ht_subModule);
					}

					m_htModuleCount.put("KEY_MANAGER", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("RELYING_PARTIES"))
			{
				obj_count = null;
				obj_count = getCount("count", "id", "RelyingParty");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);
					m_htModuleCount.put("RELYING_PARTIES", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("ACCESS_CONTROL"))
			{
				obj_count = null;
				obj_count = getCount("count", "id", "SystemUser");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);
					m_htModuleCount.put("ACCESS_CONTROL", obj_moduleCount);
				}
			}
			if (str_moduleName.equalsIgnoreCase("MANAGE_CAS"))
			{
				obj_count = null;
				obj_count = getCount("count", "id", "LocalCertificateAuthority");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName,
							"CERTIFICATES"))
					{
						Hashtable ht_subModule = new Hashtable();
						obj_count = getCount("count", "id", "IssuedCertificate");
						ht_subModule.put("CERTIFICATES", obj_count.intValue());
						obj_moduleCount.setSubModulesTable(ht_subModule);
					}

					m_htModuleCount.put("MANAGE_CAS", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("CERTIFICATION_SERVICE"))
			{
				obj_count = null;
				// For service modules the count is the current record id of the module's
				// TRANSACTION_LOGS archive setting. It is not a row count of any table.
				obj_count = getServiceCount("ADSS.Module.CERTIFICATION_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_certificationProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "CertificateProfile");
						ht_certificationProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_certificationProfile);
					}

					m_htModuleCount.put("CERTIFICATION_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("SIGNING_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.SIGNING_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_signingProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "SigningProfile");
						ht_signingProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_signingProfile);
					}

					m_htModuleCount.put("SIGNING_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("VERIFICATION_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.VERIFICATION_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_verificationProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "VerificationProfile");
						ht_verificationProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_verificationProfile);
					}

					m_htModuleCount.put("VERIFICATION_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("XKMS_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.XKMS_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_xkmsProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "XkmsProfile");
						ht_xkmsProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_xkmsProfile);
					}

					m_htModuleCount.put("XKMS_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("LTAN_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.LTAN_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_ltanProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "LtanProfile");
						ht_ltanProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_ltanProfile);
					}

					m_htModuleCount.put("LTAN_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("DECRYPTION_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.DECRYPTION_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_encryptionProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "EncryptionProfile");
						ht_encryptionProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_encryptionProfile);
					}

					m_htModuleCount.put("DECRYPTION_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("OCSP_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.OCSP_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName,
							"TRUSTED_AUTHORITIES"))
					{
						Hashtable ht_ocspProfile = new Hashtable();
						// Unlike TRUST_MANAGER, which counts every trusted authority, this counts
						// only those with enableOcsp = 'TRUE'.
						Integer obj_profileCount = getOCSPCount("count", "id", "TrustedAuthority");
						ht_ocspProfile.put("TRUSTED_AUTHORITIES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_ocspProfile);
					}

					m_htModuleCount.put("OCSP_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("TSA_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.TSA_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_tsaProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "TsaPolicy");
						ht_tsaProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_tsaProfile);
					}

					m_htModuleCount.put("TSA_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("SCVP_SERVICE"))
			{
				obj_count = null;
				obj_count = getServiceCount("ADSS.Module.SCVP_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					if (ASC_LicensingManager.isSubModuleEnabled(str_moduleName, "PROFILES"))
					{
						Hashtable ht_scvpProfile = new Hashtable();
						Integer obj_profileCount = getCount("count", "id", "ScvpProfile");
						ht_scvpProfile.put("PROFILES", obj_profileCount);
						obj_moduleCount.setSubModulesTable(ht_scvpProfile);
					}

					m_htModuleCount.put("SCVP_SERVICE", obj_moduleCount);
				}
			}

			if (str_moduleName.equalsIgnoreCase("VERIFICATION_GATEWAY"))
			{
				obj_count = null;
				// The license name VERIFICATION_GATEWAY is read from the GATEWAY_SERVICE archive
				// setting. It has no sub-modules.
				obj_count = getServiceCount("ADSS.Module.GATEWAY_SERVICE");

				if (obj_count != null)
				{
					obj_moduleCount = new ASC_ModuleCount();
					obj_moduleCount.setModuleCount(obj_count);

					m_htModuleCount.put("VERIFICATION_GATEWAY", obj_moduleCount);
				}
			}
		}
		return m_htModuleCount;
	}

	/**
	 * Builds an aggregate query such as "select count(alias.id) from TrustedAuthority alias" and
	 * returns its single value. The result is null when the query returns no rows. The arguments
	 * are joined into the query text as they are, so they must be entity and property names.
	 */
	private Integer getCount(String a_function, String a_colom, String a_table) throws Exception
	{
		Integer obj_count = null;

		String select = "select " + a_function + "(alias." + a_colom + ") from " + a_table + " alias";
		List list_result = super.getRecordsForQuery(select);

		if (list_result != null && list_result.size() > 0)
		{
			obj_count = ((Number) list_result.get(0)).intValue();
		}

		return obj_count;
	}

	/**
	 * Returns the current record id of the archive setting for the given module and the
	 * TRANSACTION_LOGS log type. It returns null when the first row is null.
	 */
	private Integer getServiceCount(String a_strModuleName) throws Exception
	{
		Integer obj_count = null;

		String select = "from AutoArchiveLogSetting arc where arc.comp_id.module = '" + a_strModuleName + "' and arc.comp_id.logType = 'TRANSACTION_LOGS'";
		List list_result = super.getRecordsForQuery(select);
		AutoArchiveLogSetting obj_autoArchivingSetting = (AutoArchiveLogSetting) list_result.get(0);
		if(obj_autoArchivingSetting!=null)
		{
			// The long is narrowed through its decimal text, for example 42L becomes "42" and then
			// 42. A value above Integer.MAX_VALUE makes Integer.valueOf throw
			// NumberFormatException, so it is never silently truncated.
			long l_currentRecordId = obj_autoArchivingSetting.getCurrentRecordId();
			String str_count = Long.toString(l_currentRecordId);
			obj_count = Integer.valueOf(str_count);
		}
		
		return obj_count;
	}

	/**
	 * Same as getCount but restricted to rows whose enableOcsp equals 'TRUE'.
	 */
	private Integer getOCSPCount(String a_function, String a_colom, String a_table) throws Exception
	{
		Integer obj_count = null;

		String select = "select " + a_function + "(alias." + a_colom + ") from " + a_table
				+ " alias where alias.enableOcsp = 'TRUE'";
		List list_result = super.getRecordsForQuery(select);

		if (list_result != null && list_result.size() > 0)
		{
			obj_count = ((Number) list_result.get(0)).intValue();
		}

		return obj_count;
	}
	
	/**
	 * Returns the parameter value of the global setting with this id. It returns null when no such
	 * setting exists.
	 */
	public String loadGlobalSettingParamVal(String a_strId) throws Exception
	{
		GlobalSetting obj_globalSetting = (GlobalSetting) super.getRecordForId(GlobalSetting.class, a_strId);
		if(obj_globalSetting != null)
		{
			return obj_globalSetting.getParameterValue();
		}
		return null;
	}

	public List loadAllNtpServers()
	{

		return super.getAllRecords(TsaNtpServer.class);
	}
	
	/**
	 * Returns null for a null input. Users whose address is null or empty are dropped, so the
	 * result can be shorter than the input and its positions need not match the user positions.
	 */
	public String[] getEmailAddresses(String[] a_strArrUsersName) throws Exception
	{
		String[] str_serviceUsers = a_strArrUsersName;
		String str_emailAddress;
		List<String> list_emailAddresses = null;

		if (str_serviceUsers == null)
		{
			return null;
		}

		list_emailAddresses = new ArrayList<String>();

		for (int i = 0; i < str_serviceUsers.length; i++)
		{
			str_emailAddress = getUserEmailAddress(str_serviceUsers[i]);

		if(str_emailAddress!=null && !str_emailAddress.equals(""))
			{
				list_emailAddresses.add(str_emailAddress);
			}
		}

		return convertListToArray(list_emailAddresses);
	}

	/**
	 * Returns null for a null input. The result always has the input's length and keeps each
	 * user's position. A user with no number, or an empty one, leaves null at that index, so
	 * callers must skip null elements.
	 */
	public String[] getMobileNumbers(String[] a_strUserNames) throws Exception
	{
		String[] str_serviceUsers = a_strUserNames;
		String[] str_userMobileNumbers = null;
		String str_mobileNumber;

		if (str_serviceUsers == null)
		{
			return null;
		}

		// The array is sized to the input so that index i always refers to user i.
		str_userMobileNumbers = new String[str_serviceUsers.length];

		for (int i = 0; i < str_serviceUsers.length; i++)
		{
			str_mobileNumber = getUserMobileNumber(str_serviceUsers[i]);
			

			if (str_mobileNumber != null && !str_mobileNumber.equals(""))
			{
				str_userMobileNumbers[i] = str_mobileNumber;
			}
		}

		return str_userMobileNumbers;

	}

    /**
     * User name of the console user who made the change being recorded, set by the console
     * before it writes a change.
     */
    public static String LOGIN_USER = null;

    /**
     * Status of a request that an operator decides on.
     */
    public enum Status
    {
        PENDING, APPROVED, DECLINED
    }

    /**
     * Returns the value of the GlobalObject row with the given id, or null when there is no such
     * row.
     */
    public String loadSecureInfo(String a_strObjectId) {
        GlobalObject obj_global = (GlobalObject) getRecordForId(GlobalObject.class, a_strObjectId);
        if (obj_global != null) {
            return obj_global.getObject();
        } else {
            return null;
        }
    }

    /**
     * Returns the SECURE_INFO GlobalObject row, or null when there is none.
     */
    public GlobalObject loadSecureInfoGlobalObject() {
        return (GlobalObject) getRecordForId(GlobalObject.class, "SECURE_INFO");
    }

    /**
     * Stores the value in the GlobalObject row with the given id, creating the row when it does
     * not exist yet.
     */
    public void setSecureInfo(String a_strSecureInfo, String a_strObjectId) throws Exception {
        GlobalObject obj_global = (GlobalObject) getRecordForId(GlobalObject.class, a_strObjectId);
        if (obj_global == null) {
            obj_global = new GlobalObject();
            obj_global.setId(a_strObjectId);
        }
        obj_global.setObject(a_strSecureInfo);
        try {
            super.beginTrans();
            super.saveOrUpdate(obj_global);
            super.commitTrans();
        } catch (Exception ex) {
            super.rollbackTrans();
            throw ex;
        }
    }

    /**
     * Returns the query timeout in seconds from the QUERY_TIMEOUT global setting; 0 (no limit)
     * when it is not set or not a number.
     */
    public int getQueryTimeout() {
        GlobalSetting obj_globalSetting = loadGlobalSetting("QUERY_TIMEOUT");
        try {
            return Integer.parseInt(obj_globalSetting.getParameterValue().trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns the address ("host/ip") of the master core instance.
     */
    public String getMasterCoreInstanceAddress() throws Exception {
        return getMasterInstanceAddress("CORE", "ADSS_CORE_INSTANCE");
    }

    /**
     * Returns the address ("host/ip") of the master console instance.
     */
    public String getMasterConsoleInstanceAddress() throws Exception {
        return getMasterInstanceAddress("CONSOLE", "ADSS_CONSOLE_INSTANCE");
    }

    /**
     * The master is the instance of priority 1 in the HA queue. Its entry in the comma separated
     * instance list of the global setting is returned; with no HA queue, or no entry naming the
     * master, the first entry of the list is.
     */
    private String getMasterInstanceAddress(String a_strInstanceType, String a_strSettingId) throws Exception {
        GlobalSetting obj_globalSetting = loadGlobalSetting(a_strSettingId);
        if (obj_globalSetting == null || obj_globalSetting.getParameterValue() == null) {
            throw new Exception("No " + a_strSettingId + " configured");
        }
        String[] arr_strInstances = obj_globalSetting.getParameterValue().split(",");
        InstanceHaQueue obj_master = getInstanceHaQueueByPriority(1, a_strInstanceType);
        if (obj_master != null && obj_master.getMachineName() != null) {
            for (int i = 0; i < arr_strInstances.length; i++) {
                if (arr_strInstances[i].trim().split("/")[0].equalsIgnoreCase(obj_master.getMachineName().trim())) {
                    return arr_strInstances[i].trim();
                }
            }
        }
        return arr_strInstances[0].trim();
    }

    /**
     * Returns the HA queue entry of the given priority for the instance type, or null.
     */
    public InstanceHaQueue getInstanceHaQueueByPriority(int a_iPriority, String a_strInstanceType) {
        InstanceHaQueuePK obj_key = new InstanceHaQueuePK();
        obj_key.setInstanceType(a_strInstanceType);
        obj_key.setPriority(Integer.valueOf(a_iPriority));
        return (InstanceHaQueue) getRecordForId(InstanceHaQueue.class, obj_key);
    }

    /**
     * Returns the HA queue entries of the instance type by priority, or null when there are none.
     */
    public List getInstanceHaQueueList(String a_strInstanceType) {
        HashMap obj_params = new HashMap();
        obj_params.put("type", a_strInstanceType);
        List list_hosts = getRecordsForQuery("from InstanceHaQueue ha where ha.comp_id.instanceType = :type order by ha.comp_id.priority", obj_params);
        return (list_hosts == null || list_hosts.isEmpty()) ? null : list_hosts;
    }

    /**
     * Returns the HA queue entries of the instance type by priority.
     */
    public List getAllInstances(String a_strInstanceType) {
        HashMap obj_params = new HashMap();
        obj_params.put("type", a_strInstanceType);
        return getRecordsForQuery("from InstanceHaQueue ha where ha.comp_id.instanceType = :type order by ha.comp_id.priority", obj_params);
    }

    /**
     * Returns the HA queue entry of the host (machine name, any case) for the instance type, or
     * null.
     */
    public InstanceHaQueue getInstanceHaHost(String a_strHostName, String a_strInstanceType) {
        HashMap obj_params = new HashMap();
        obj_params.put("type", a_strInstanceType);
        obj_params.put("host", a_strHostName.trim().toLowerCase());
        return (InstanceHaQueue) getRecordForQuery("from InstanceHaQueue ha where ha.comp_id.instanceType = :type and lower(ha.machineName) = :host", obj_params);
    }

    /**
     * Returns the HA priority of the host for the instance type: 1 for the master, more for a
     * slave, 0 when the host is not in the queue.
     */
    public int amIMasterORSlave(String a_strHostName, String a_strInstanceType) {
        InstanceHaQueue obj_host = getInstanceHaHost(a_strHostName, a_strInstanceType);
        return obj_host == null ? 0 : obj_host.getComp_id().getPriority().intValue();
    }

    /**
     * Adds the host to the end of the HA queue of the instance type, or updates its address and
     * status when it is already there.
     */
    public boolean addInstanceHaHosts(String a_strHostName, String a_strServiceAddress, String a_strStatus, String a_strInstanceType) throws Exception {
        InstanceHaQueue obj_host = getInstanceHaHost(a_strHostName, a_strInstanceType);
        try {
            super.beginTrans();
            if (obj_host == null) {
                List list_hosts = getAllInstances(a_strInstanceType);
                obj_host = new InstanceHaQueue();
                InstanceHaQueuePK obj_key = new InstanceHaQueuePK();
                obj_key.setInstanceType(a_strInstanceType);
                obj_key.setPriority(Integer.valueOf(list_hosts == null ? 1 : list_hosts.size() + 1));
                obj_host.setComp_id(obj_key);
                obj_host.setMachineName(a_strHostName);
            }
            obj_host.setServiceAddress(a_strServiceAddress);
            obj_host.setStatus(a_strStatus);
            super.saveOrUpdate(obj_host);
            super.commitTrans();
            return true;
        } catch (Exception ex) {
            super.rollbackTrans();
            throw ex;
        }
    }

    /**
     * Sets the status of the host in the HA queue of the instance type. Returns false when the
     * host is not in the queue.
     */
    public boolean updateHaHostsStatus(String a_strHostName, String a_strStatus, String a_strInstanceType) throws Exception {
        InstanceHaQueue obj_host = getInstanceHaHost(a_strHostName, a_strInstanceType);
        if (obj_host == null) {
            return false;
        }
        try {
            super.beginTrans();
            obj_host.setStatus(a_strStatus);
            super.updateRecord(obj_host);
            super.commitTrans();
            return true;
        } catch (Exception ex) {
            super.rollbackTrans();
            throw ex;
        }
    }

    /**
     * Replaces the HA queue of the instance type with the given entries, whose priorities the
     * caller has set.
     */
    public boolean updateInstanceHaQueueList(InstanceHaQueue[] a_objArrHosts, String a_strInstanceType) throws Exception {
        HashMap obj_params = new HashMap();
        obj_params.put("type", a_strInstanceType);
        try {
            super.beginTrans();
            super.executeQuery("delete from InstanceHaQueue ha where ha.comp_id.instanceType = :type", obj_params);
            super.getSession().clear();
            for (int i = 0; i < a_objArrHosts.length; i++) {
                super.getSession().save(a_objArrHosts[i]);
            }
            super.commitTrans();
            return true;
        } catch (Exception ex) {
            super.rollbackTrans();
            throw ex;
        }
    }

    /**
     * Returns every distinct instance address of the core, console and service instance lists
     * (any of which may be null), in that order.
     */
    public static String[] getTotalInstalledInstancesCount(String[] a_strArrCore, String[] a_strArrConsole, String[] a_strArrService) {
        java.util.LinkedHashSet<String> set_instances = new java.util.LinkedHashSet<String>();
        for (String[] arr_strInstances : new String[][] { a_strArrCore, a_strArrConsole, a_strArrService }) {
            if (arr_strInstances != null) {
                for (int i = 0; i < arr_strInstances.length; i++) {
                    if (arr_strInstances[i] != null && arr_strInstances[i].trim().length() > 0) {
                        set_instances.add(arr_strInstances[i].trim());
                    }
                }
            }
        }
        return set_instances.toArray(new String[set_instances.size()]);
    }

    /**
     * Deletes the registered user together with its keys (and the requests authorised with them)
     * and its authorised devices, in one transaction.
     */
    public void deleteUserAndData(RegisteredUser a_objRegisteredUser) throws Exception {
        HashMap obj_params = new HashMap();
        obj_params.put("userId", a_objRegisteredUser.getUserId());
        try {
            super.beginTrans();
            List list_keys = getRecordsForQuery("from UserKey uk where uk.comp_id.userId = :userId", obj_params);
            for (int i = 0; list_keys != null && i < list_keys.size(); i++) {
                UserKey obj_userKey = (UserKey) list_keys.get(i);
                if (obj_userKey.getAuthorizedRequests() != null) {
                    super.deleteRecords(obj_userKey.getAuthorizedRequests().toArray());
                }
                super.deleteRecord(obj_userKey);
            }
            List list_devices = getRecordsForQuery("from AuthorizedDevice ad where ad.registeredUser.userId = :userId", obj_params);
            if (list_devices != null) {
                super.deleteRecords(list_devices.toArray());
            }
            super.deleteRecord(a_objRegisteredUser);
            super.commitTrans();
        } catch (Exception ex) {
            super.rollbackTrans();
            throw ex;
        }
    }

    /**
     * Returns all hardware crypto profiles.
     */
    public List<HardwareCryptoProfile> getAllCryptoProfiles() {
        return super.getRecordsForQuery("from HardwareCryptoProfile as hcp");
    }

    /**
     * Returns all relying parties (clients).
     */
    public List<RelyingParty> getAllRelyingParty() {
        return super.getRecordsForQuery("from RelyingParty as rp");
    }

    /**
     * Returns a one-element list holding the highest operational log id (null when there are no
     * logs).
     */
    public List getOperationalLogId() {
        return super.getRecordsForQuery("select max(log.id) from OperationalLog as log");
    }

    /**
     * Returns the certificate issued to the client under the alias, or null.
     */
    public IssuedCertificate getIssuedCertByClientAndAlias(String a_strClientId, String a_strAlias) {
        IssuedCertificatePK obj_key = new IssuedCertificatePK();
        obj_key.setId(a_strAlias);
        obj_key.setRelyingPartyId(a_strClientId);
        return (IssuedCertificate) getRecordForId(IssuedCertificate.class, obj_key);
    }

    /**
     * Returns the CV trusted authority (CVCA) with the id, or null.
     */
    public CvTrustedAuthorities getForeignCvca(String a_strId) {
        return (CvTrustedAuthorities) getRecordForId(CvTrustedAuthorities.class, a_strId);
    }

    /**
     * Tells whether a registered SPOC uses the CVCA with the id.
     */
    public boolean getRegisteredSPOCsByFriendlyName(String a_strCvcaId) {
        HashMap obj_params = new HashMap();
        obj_params.put("cvcaId", a_strCvcaId);
        List list_spocs = getRecordsForQuery("from RegisteredSpoc spoc where spoc.foreignCvca.id = :cvcaId", obj_params);
        return list_spocs != null && !list_spocs.isEmpty();
    }

    /**
     * Returns the trusted authority id under which a local CA of the alias is registered.
     */
    public static String createLocalCaID(String a_strSubjectAlias) {
        return a_strSubjectAlias.trim() + " (Local CA)";
    }

    /**
     * Returns the trusted authority id under which a local attribute authority of the alias is
     * registered.
     */
    public String createLocalAttributeID(String a_strSubjectAlias) {
        return a_strSubjectAlias.trim() + " (Local AA)";
    }

    /**
     * Counts the X.509 certificates (base64) the HQL query selects that have expired, or, with a
     * threshold of days (>= 0), that are valid now but expire within it.
     */
    private String countCertificatesByExpiry(String a_strQuery, int a_iThresholdDays) throws Exception {
        int count = 0;
        Calendar obj_calendar = Calendar.getInstance();
        obj_calendar.add(Calendar.DATE, Math.max(a_iThresholdDays, 0));
        List list_result = super.getRecordsForQuery(a_strQuery);
        for (int i = 0; list_result != null && i < list_result.size(); i++) {
            if (list_result.get(i) != null) {
                iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String) list_result.get(i));
                boolean b_expired = obj_cert.getNotAfter().before(new Date());
                if (a_iThresholdDays < 0 ? b_expired : (!b_expired && obj_cert.getNotAfter().before(obj_calendar.getTime()))) {
                    count = count + 1;
                }
            }
        }
        return String.valueOf(count);
    }

    /**
     * Counts the rows of the entity (status ACTIVE) whose validTo has passed, or, with a threshold
     * of days (>= 0), lies between now and the threshold.
     */
    private String countByValidTo(String a_strEntity, int a_iThresholdDays) {
        HashMap obj_params = new HashMap();
        obj_params.put("now", new Date());
        String str_query = "select count(*) from " + a_strEntity + " as e where e.status = 'ACTIVE' and e.validTo ";
        if (a_iThresholdDays < 0) {
            str_query = str_query + "< :now";
        } else {
            Calendar obj_calendar = Calendar.getInstance();
            obj_calendar.add(Calendar.DATE, a_iThresholdDays);
            obj_params.put("limit", obj_calendar.getTime());
            str_query = str_query + ">= :now and e.validTo < :limit";
        }
        List list_result = getRecordsForQuery(str_query, obj_params);
        return (list_result != null && list_result.size() > 0) ? String.valueOf(list_result.get(0)) : "0";
    }

    /**
     * @return number of CV service certificates that have expired
     */
    public String getTotalExpiredCVCertificates() {
        return countByValidTo("CvServiceCertificate", -1);
    }

    /**
     * @return number of CV service certificates expiring within the threshold (days)
     */
    public String getTotalCVCertificatesGoingToExpire(int a_iCertificateExpiryThreshold) {
        return countByValidTo("CvServiceCertificate", a_iCertificateExpiryThreshold);
    }

    /**
     * @return number of CV trust anchors (CVCAs) that have expired
     */
    public String getTotalExpiredCvTrustAnchors() {
        return countByValidTo("CvTrustedAuthorities", -1);
    }

    /**
     * @return number of CV trust anchors (CVCAs) expiring within the threshold (days)
     */
    public String getTotalCvTrustAnchorsGoingToExpire(int a_iCertificateExpiryThreshold) {
        return countByValidTo("CvTrustedAuthorities", a_iCertificateExpiryThreshold);
    }

    /**
     * @return number of authoriser certificates of authorisation profiles that have expired
     */
    public String getTotalAuthProfilesWithCertExpired() throws Exception {
        return countCertificatesByExpiry("select ac.certificate from AuthoriserCertificate as ac", -1);
    }

    /**
     * @return number of authoriser certificates of authorisation profiles expiring within the
     *         threshold (days)
     */
    public String getTotalAuthProfilesWithCertGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception {
        return countCertificatesByExpiry("select ac.certificate from AuthoriserCertificate as ac", a_iCertificateExpiryThreshold);
    }

    /**
     * @return number of OCSP manual routing certificates that have expired
     */
    public String getTotalOcspManualRoutingCertsExpired() throws Exception {
        return countCertificatesByExpiry("select mr.certificate from OcspManualRouting as mr", -1);
    }

    /**
     * @return number of OCSP manual routing certificates expiring within the threshold (days)
     */
    public String getTotalOcspManualRoutingCertsGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception {
        return countCertificatesByExpiry("select mr.certificate from OcspManualRouting as mr", a_iCertificateExpiryThreshold);
    }

    /**
     * @return number of OCSP monitor test case certificates that have expired
     */
    public String getTotalOcspMonitorTestCasesCertsExpired() throws Exception {
        return countCertificatesByExpiry("select tc.testCaseCertificate.certificate from OcspMonitorTestCase as tc", -1);
    }

    /**
     * @return number of OCSP monitor test case certificates expiring within the threshold (days)
     */
    public String getTotalOcspMonitorTestCasesCertsGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception {
        return countCertificatesByExpiry("select tc.testCaseCertificate.certificate from OcspMonitorTestCase as tc", a_iCertificateExpiryThreshold);
    }

    /**
     * Returns the record of one of the simple lookups below: the first row the HQL query with
     * the single named parameter "value" gives, or null.
     */
    private Object getRecordByValue(String a_strQuery, Object a_objValue) {
        HashMap obj_params = new HashMap();
        obj_params.put("value", a_objValue);
        return getRecordForQuery(a_strQuery, obj_params);
    }

    /**
     * @return the blocked-client row of the client, or null
     */
    public BlockedClient getBlockedClient(String a_strClientId) {
        return (BlockedClient) getRecordForId(BlockedClient.class, a_strClientId);
    }

    /**
     * @return the blocked-user row of the user, or null
     */
    public BlockedUser getBlockedUser(String a_strUserId) {
        return (BlockedUser) getRecordForId(BlockedUser.class, a_strUserId);
    }

    /**
     * @return the service certificate of the alias, or null
     */
    public ServiceCertificate getServiceCertificateRecord(String a_strCertAlias) {
        return (ServiceCertificate) getRecordForId(ServiceCertificate.class, a_strCertAlias);
    }

    /**
     * @return the service certificates of the key
     */
    public ArrayList<ServiceCertificate> getServiceCerts(String a_strKeyAlias) {
        HashMap obj_params = new HashMap();
        obj_params.put("value", a_strKeyAlias);
        List list_certs = getRecordsForQuery("from ServiceCertificate as sc where sc.serviceKey.id = :value", obj_params);
        return list_certs == null ? new ArrayList<ServiceCertificate>() : new ArrayList<ServiceCertificate>(list_certs);
    }

    /**
     * @return the CRL master of the CA, or null
     */
    public CrlMaster getCrlMaster(String a_strCaFriendlyName) throws Exception {
        return (CrlMaster) getRecordForId(CrlMaster.class, a_strCaFriendlyName);
    }

    /**
     * @return the local CVCA whose CV service certificate has the alias, or null
     */
    public LocalCVCA getCVCAsByAlias(String a_strCertAlias) {
        return (LocalCVCA) getRecordByValue("from LocalCVCA as cvca where cvca.cvServiceCertificate.id = :value", a_strCertAlias);
    }

    /**
     * @return the CV trusted authorities of the type (e.g. DOMESTIC, FOREIGN)
     */
    public List<CvTrustedAuthorities> loadCvTrustedAuthorities(String a_strType) {
        HashMap obj_params = new HashMap();
        obj_params.put("value", a_strType);
        return getRecordsForQuery("from CvTrustedAuthorities as cvta where cvta.type = :value", obj_params);
    }

    /**
     * @return all registered CVCAs
     */
    public List<RegisteredCvca> loadRegisteredCVCAs() {
        return getRecordsForQuery("from RegisteredCvca as rc");
    }

    /**
     * @return all registered SPOCs
     */
    public List<RegisteredSpoc> loadRegisteredSPOCs() {
        return getRecordsForQuery("from RegisteredSpoc as rs");
    }

    /**
     * Tells whether a registered CVCA uses the domestic CVCA with the id.
     */
    public boolean getRegisteredCvcasByDomesticCVCA(String a_strCvcaId) {
        return getRecordByValue("from RegisteredCvca as rc where rc.domesticCvca.id = :value", a_strCvcaId) != null;
    }

    /**
     * @return the issued CV certificate with the id, or null
     */
    public IssuedCvCertificate getIssuedCvCertificate(long a_lId) {
        return (IssuedCvCertificate) getRecordForId(IssuedCvCertificate.class, Long.valueOf(a_lId));
    }

    /**
     * @return the CV certificate template with the id, or null
     */
    public CvCertificateTemplate getCvCertificateTemplate(String a_strTemplateId) {
        return (CvCertificateTemplate) getRecordForId(CvCertificateTemplate.class, a_strTemplateId);
    }

    /**
     * Tells whether a CV service certificate was made from the CV certificate template.
     */
    public boolean isCvCertTemplateBeingUsed(String a_strTemplateId) {
        return getRecordByValue("from CvServiceCertificate as cvsc where cvsc.cvCertificateTemplate.id = :value", a_strTemplateId) != null;
    }

    /**
     * @return the ICAO PKD upload settings, the rows whose parameter id starts with "UPLOAD_PKD_"
     */
    public List getAllPKDUploadSetttings() {
        return getRecordsForQuery("from IcaoPkdSetting as pkd where upper(pkd.parameterId) like 'UPLOAD_PKD_%'");
    }
}
