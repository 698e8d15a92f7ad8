/*
 * Controls the lifecycle of the signing service. start checks that signing profiles exist and that
 * the service is enabled by both the license and the ENABLE_SERVICE property of the signing
 * resource bundle; it then starts transaction logging and loads settings through ASC_BootStrap,
 * and stop destroys those settings again. The running flag is static, so start and stop on one
 * instance are seen by every instance, while the start and stop times belong to each instance.
 * restart runs stop and then start with a pause between them, and getStats reports the times plus
 * a status string derived from the flag, the license and the bundle property.
 */
package com.dalvovia.adss.service.signing.bootstrap;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.signing.log.ASC_SigningTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

public class	ASC_ServiceManagerImpl	implements ASC_ServiceManager
{	
	/**
	 * Static, so the running state is shared by all instances of this class; start sets it last,
	 * and stop clears it before teardown.
	 */
	private static boolean m_bStatus		= false;
	/**
	 * Both times stay null until the first successful start or stop on this instance, and getStats
	 * leaves out any time that is null.
	 */
	private Date 			m_dtStart;
	private Date 			m_dtStop;
	
	private ASC_LogManager		m_objLogger	= new ASC_LogManager(this.getClass());
	
    public boolean isRunning()
    {
        return m_bStatus;
    }

    /**
     * This function called at service stop.
     * @return
     */
    public boolean stop()
    {
    	// An already stopped service counts as success, so restart still goes on to call start.
    	if (! m_bStatus)
    	{
    		m_objLogger.logInfo("Signing service already stopped");
    		return true;
    	}
    	
    	// If the license or the bundle property now disables the service, stop returns false and
    	// leaves the flag true and the settings loaded.
    	boolean b_serviceEnabled = isServiceEnabled();
    	if (b_serviceEnabled	== false)
    	{
    		m_objLogger.logInfo("Signing service disabled ");
    		return false;
    	}
    	
    	m_objLogger.logInfo("Stopping signing service......");
    	
    	//set the service status to false.
    	m_bStatus	= false;
    	   	 
    	//stop signing transaction logging.
    	ASC_SigningTransactionLogManager.stop(m_objLogger);
    	
    	// destroy all the signing settings
    	ASC_BootStrap obj_bootStrap	= new ASC_BootStrap();
    	obj_bootStrap.destroyProfiles();
    	obj_bootStrap.destroyServiceSetting();
    	obj_bootStrap.destroyGlobalSettings();
    	
    	m_dtStop	= new Date();
    	
    	m_objLogger.logInfo("Signing service stopped");
     	return true;
    }

    /**
     * This function called at service start.
     * @return
     */
    public boolean start()
    {
    	// Any exception from the checks, the logging start or the settings loads is logged and
    	// reported as false.
    	try
    	{
	    	if (m_bStatus)
	    	{
	    		m_objLogger.logInfo("Signing Service already running");
	    		return true;
	    	}
	    	
	    	ASC_BootStrap obj_bootStrap	= new ASC_BootStrap();
			// Profiles are checked before the license, so missing profiles make start fail even
			// when the service is licensed and enabled.
			boolean b_profileExists = obj_bootStrap.isSigningProfilesExist();
	    	if (b_profileExists	== false)
	    	{
	    		obj_bootStrap	= null;
	    		m_objLogger.logInfo("Failed to start signing service, signing profiles does not exist");
	    		return false;
	    	}
	    	
	    	boolean b_serviceEnabled = isServiceEnabled();
	    	if (b_serviceEnabled	== false)
	    	{
	    		m_objLogger.logInfo("Signing service disabled");
	    		return false;
	    	}
	    	
	     	m_objLogger.logInfo("Starting signing service......");
	
	     	//start logging from signing transactions.
	     	ASC_SigningTransactionLogManager.start(m_objLogger);
	     	
	     	// load all the signing settings.
	     	obj_bootStrap.loadGlobalSettings();
	     	obj_bootStrap.loadAllProfiles();
	     	obj_bootStrap.loadServiceSetting();
	     	obj_bootStrap.loadSignatureAppearanceSettings();
	     	
	     	
	     	//at the end, set the service status to true.
	     	m_bStatus	= true;
	     	// The flag is set only after every load has returned, so a load that throws leaves
	     	// isRunning reporting false.
	     	m_dtStart	= new Date();
	     	
	     	m_objLogger.logInfo("Signing service started");
	     	return true;
    	}
    	catch (Exception ex)
    	{
    		m_objLogger.logInfo("Failed to start signing service");
    		m_objLogger.logException(ex.getMessage(), ex);
    		return false;
    	}
    }

    /** 
     * This function ignores the given parameter.
     * @param a_strServiceParameter
     */
    public void setServiceParameter(String a_strServiceParameter)
    {
    	
    }

    /**
     * Stops and starts the service again; returns true if both succeeded.
     * @return
     */
    public boolean restart()
    {
    	m_objLogger.logInfo("Restarting signing service......");
    	
		// A false from stop, for instance when the service has become disabled, ends restart
		// without calling start.
		boolean b_status	= stop();
		
		if (b_status)
		{
			//pause before starting again.
			try
			{
				// This is a fixed 3-second pause; an interrupt is only logged, and start still
				// runs afterwards.
				Thread.sleep(3000);
			}
			catch (Exception ex)
			{
				m_objLogger.logException(ex.getMessage(),ex);
			}
			
			b_status	= start();
			if (b_status)
				m_objLogger.logInfo("Signing service restarted");
			else
				m_objLogger.logInfo("Failed to restart signing service");
			
			return b_status;
		}
		
		m_objLogger.logInfo("Failed to restart signing service");
		return false;
    }
    
    /**
     * Stats for service with status.
     * @return
     */
    public ASC_ServiceStats getStats()
    {
    	String str_serviceStatus	= "RUNNING";
    	ASC_ServiceStats obj_serviceStats	= new ASC_ServiceStats();
    	if (m_dtStart	!= null)
    	{
    		obj_serviceStats.put("SERVICE_START_TIME", m_dtStart);
    	}
    	if (m_dtStop	!= null)
    	{
    		obj_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
    	}
    	
    	// When running, only license expiry decides between RUNNING and EXPIRED. When not running,
    	// license enablement, then expiry, then the bundle property choose NOT_LICENSED, EXPIRED,
    	// STOPPED or DISABLED.
    	if (m_bStatus	== true)
    	{
    		/*
    		 * Check whether the license has expired.
    		 */
			boolean b_expired	= false;
			
	        try 
	        {
	        	b_expired	= ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
	        }
	        catch(Exception ex)
	        {
	        	m_objLogger.logException(ex.getMessage(), ex);
	        	// An error while reading expiry is treated as expired, so the status reads EXPIRED
	        	// rather than RUNNING.
	        	b_expired	= true;
	        }
	        
			if (b_expired	== true)
			{
				m_objLogger.logInfo("Signing service license has expired");
				str_serviceStatus		= "EXPIRED";
			}
			else
			{
				str_serviceStatus		= "RUNNING";
			}
    	}
    	else
    	{
	        // This call is not inside a try, so an exception from isModuleEnabled propagates out
	        // of getStats.
	        boolean b_enabled = ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE");
	        if (b_enabled	== true)
	        {
	        	m_objLogger.logInfo("Signing service enabled in license");
	    		boolean b_expired	= false;
	    			
	    	        try 
	    	        {
	    	        	b_expired	= ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
	    	        }
	    	        catch(Exception ex)
	    	        {
	    	        	m_objLogger.logException(ex.getMessage(), ex);
	    	        	b_expired	= true;
	    	        }
	    	        
	    			if (b_expired	== true)
	    		{
	    				m_objLogger.logInfo("Signing service license has expired");
	    				str_serviceStatus		= "EXPIRED";
	    		}
	    		else
	    		{
	    			String str_serviceInstalled = null;
	    			try
	    			{
	    				str_serviceInstalled	= ASC_Util.getResourceBundle("signing", null).getProperty("ENABLE_SERVICE");
	    				// For example, ENABLE_SERVICE set to "true" in any letter case gives
	    				// STOPPED, and "no" gives DISABLED. A null property fails in
	    				// equalsIgnoreCase, and the catch also gives DISABLED.
	    				if (str_serviceInstalled.equalsIgnoreCase("TRUE"))
	    				{
	    					str_serviceStatus		= "STOPPED";
	    				}
	    				else
	    				{
	    					str_serviceStatus		= "DISABLED";
	    				}
	    			}
	    			catch (Exception ex)
	    			{
	    				m_objLogger.logException("", ex);
	    				str_serviceStatus		= "DISABLED";
	    			}
	    		}
	        }
	        else
	        {
	        	m_objLogger.logInfo("Signing service disabled in license");
	        	str_serviceStatus		= "NOT_LICENSED";
	        }
    	}
    	
    	obj_serviceStats.put("SERVICE_STATUS", str_serviceStatus);
    	return obj_serviceStats;
    }
    
    /**
     * Checks if the service is enabled or not.
     * @return
     */
    private boolean isServiceEnabled()
    {
    	// Enabled only when the license enables SIGNING_SERVICE and the bundle's ENABLE_SERVICE
    	// equals TRUE, ignoring case; an exception while reading the property counts as disabled.
    	boolean b_serviceEnabled = false;
    	
    	/*
    	 * Check the license.
    	 */
        b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE");
        if (b_serviceEnabled	== true)
        {
        	m_objLogger.logInfo("Signing service enabled in license");
        	
        	try
        	{
				String str_serviceInstalled = ASC_Util.getResourceBundle("signing", null).getProperty("ENABLE_SERVICE");
				if (str_serviceInstalled.equalsIgnoreCase("TRUE"))
				{
		        	m_objLogger.logInfo("Signing service enabled in system");
					b_serviceEnabled = true;
				}
				else
				{
		        	m_objLogger.logInfo("Signing service disabled in system");
					b_serviceEnabled = false;
				}
        	}
        	catch (Exception ex)
        	{
        		m_objLogger.logException("Signing service disabled in system", ex);
        		b_serviceEnabled = false;
        	}
        }
        else
        {
        	m_objLogger.logInfo("Signing service disabled in license");
        }
        
        return b_serviceEnabled;
    }
}
