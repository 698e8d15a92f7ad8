package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AccessControlVO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Data access for common ADSS records: module name constants, module connection counting,
 * and user, role and settings lookups.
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
	    		Integer obj_intCount = (Integer)m_htModulesConnection.get(a_strModuleName);
	    		int icount = obj_intCount.intValue();
	    		icount++;				
	    		m_htModulesConnection.put(a_strModuleName, new Integer(icount));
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
        	    // A query on cachedcrldetails serves as a liveness probe. Any exception from it
        	    // means the connection is not usable.
        	    obj_stmt.executeQuery("select * from cachedcrldetails");
        	    obj_stmt.close();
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
		Role obj_userRole = obj_user.getRole();
		return obj_userRole;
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
			obj_accessControlVO = (ASC_AccessControlVO)obj_accessControl.getUserModules().get(i);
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
}
