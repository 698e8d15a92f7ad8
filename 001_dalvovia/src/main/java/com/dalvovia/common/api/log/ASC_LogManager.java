package com.dalvovia.common.api.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.apache.logging.log4j.core.config.properties.PropertiesConfiguration;
import org.apache.logging.log4j.core.config.properties.PropertiesConfigurationBuilder;

/**
 * This class provides methods to log message.
 *
 */
public class ASC_LogManager implements Serializable
{

    private static final long serialVersionUID = 486590303952450226L;
    private String obj_storedtMessage  = null;
    private Exception obj_storedException = null;
    private Date obj_storedDateTime = null;
    private int obj_count = 0;

    private PrintStream    m_objOutStream     = System.out;
    private PrintStream    m_objErrStream     = System.err;
    private Logger obj_logger;

    /**
     * Create instance of logger
     *
     */
    public ASC_LogManager()
    {
    }

    /**
     * Create instance of logger
     *
     * @param a_objOutStream Stream object for info log
     * @param a_objErrStream Strem object for error log
     *
     */
    public ASC_LogManager(PrintStream a_objOutStream,PrintStream a_objErrStream)
    {
        m_objOutStream = a_objOutStream;
        m_objErrStream = a_objErrStream;
    }

    /**
     * Create instance of logger and get logger object by class name
     *
     * @param a_objClass class whose named log to get by class
     *
     */
    public ASC_LogManager(Class a_objClass)
    {
        obj_logger = LogManager.getLogger(a_objClass.getName());
    }

    /**
     * Create instance of logger and get logger object by class name
     *
     * @param a_strClassName class whose named log to get by name
     *
     */
    public ASC_LogManager(String a_strClassName)
    {
        obj_logger = LogManager.getLogger(a_strClassName);
    }

    public ASC_LogManager(Logger a_objLogger)
    {
        obj_logger = a_objLogger;
    }

    public static void initialize(String a_strPropsFile) 
    {
    	try {
            a_strPropsFile = a_strPropsFile.replace("/", File.separator);
        	Configurator.initialize(null, a_strPropsFile);
		} catch (Exception ex) {
			System.out.println("[ERROR] Failed to load log4j properties file " + ex.getMessage());
		}
        
    }
   
    public static void initialize(ConfigurationBuilder<BuiltConfiguration> a_objConfigurationBuilder) {
    	try {
			Configurator.initialize(a_objConfigurationBuilder.build());
		} catch (Exception ex) {
			System.out.println("[ERROR] Failed to load log4j properties file " + ex.getMessage());
		}
	}
    
    public static void initialize(Properties a_propsFile) {
    	try {
			 //Convert properties config to ByteArray for read resource
            ByteArrayOutputStream obj_outputStream = new ByteArrayOutputStream();
            a_propsFile.store(obj_outputStream, null);
            ConfigurationSource obj_confSource;
            obj_confSource = new ConfigurationSource(new ByteArrayInputStream(obj_outputStream.toByteArray()));
    		
            PropertiesConfiguration config = new PropertiesConfigurationBuilder()
                    .setConfigurationSource(obj_confSource)
                    .setRootProperties(a_propsFile)
                    .build();
            config.reconfigure();
            config.initialize();
		} catch (Exception ex) {
			System.out.println("[ERROR] Failed to load log4j properties " + ex.getMessage());
		}
    }
    /**
     * Log method
     *
     * @param  a_strMsg  message to log
     *
     */
    public void logDebug(String a_strMsg)
    {
        if (obj_logger == null)
        {
            m_objOutStream.println("[DEBUG] " + a_strMsg);
        }
        else
        {
            obj_logger.debug(a_strMsg);
        }
    }
    
    /**
     * Logs message when server receive request form client application.
     *
     * @param  a_strRequestType  specifies request type.
     * @param  a_strIpAddress  specifies IP address of request's sender.
     * @param  a_objCertificate  specifies certificate sent by client application.
     *
     */
    public void logServiceRequestStart(String a_strRequestType, String a_strIpAddress, Object a_objCertificate)
    {
        logInfo("### REQUEST RECEIVED (" + a_strRequestType + ") [PID: " + Thread.currentThread().getId() + "] ###");

        if(a_objCertificate != null)
        {
            logDebug("Request received over TLS Client Authentication");
        }
        else
        {
            logDebug("Request received over HTTP/HTTPS");
        }

        if(a_strIpAddress != null)
        {
            logInfo("Client IP address: " + a_strIpAddress);
        }
    }

    /**
     * Logs message when server complete response of request.
     *
     * @param  a_strRequestType  specifies request type.
     *
     */
    public void logServiceRequestEnd(String a_strRequestType)
    {
        logInfo("Response sent");
        logInfo("### FINISHED REQUEST (" + a_strRequestType + ") [PID: " + Thread.currentThread().getId() + "] ###");
    }

    /**
     * Logs info messages for service
     *
     * @param  a_strMsg  message to log
     *
     */
    public void logInfo(String a_strMsg)
    {
        if (obj_logger == null)
        {
            m_objOutStream.println("[INFO] " + a_strMsg);
        }
        else
        {
            obj_logger.info(a_strMsg);
        }
    }
    
    // Audit Log Methods;
    static Map<String, Map<String, String>> s_mapAuditEvent = new HashMap<String, Map<String, String>>();
    public static void setAuditEvents(Map<String, Map<String, String>> a_mapAuditEvent)
    {
        s_mapAuditEvent = a_mapAuditEvent;
    }

    /**
     * Logs Audit Log events for service
     *
     * @param  a_strAuditID    unique ID for an audit event
     * @param  a_arrStrArgument arguments for parameterize messages (if any)
     *
     */
    public void logAuditEvent(String a_strAuditID, String a_arrStrArgument[])
    {
        Map<String, String> obj_auditEvent = s_mapAuditEvent.get(a_strAuditID);
        String str_message = null;
        
        if(obj_auditEvent == null)
        {
            logError("Unknown audit event: " + a_strAuditID);
        }
        else
        {
            str_message =  obj_auditEvent.get("message");
            
            for(String a_strArgument: a_arrStrArgument) 
            {
                str_message = str_message.replaceFirst(Pattern.quote("[argument]"), Matcher.quoteReplacement(a_strArgument));
            }
            
            str_message = a_strAuditID + " - " + str_message;
            
            switch(obj_auditEvent.get("level"))
            {
                case "INFO" :
                {
                    logInfo(str_message);
                    break;
                }
                case "ERROR" :
                {
                    logError(str_message);
                    break;
                }
                case "FATAL" :
                {
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }
    
    /**
     * Logs parameterless Audit Log events for service
     *
     * @param  a_strAuditID    unique ID for an audit event
     *
     */
    public void logAuditEvent(String a_strAuditID)
    {
        logAuditEvent(a_strAuditID, new String[0]);
    }
    
    /**
     * Logs Audit Log events for exception
     *
     * @param  a_strAuditID     unique ID for an audit event
     * @param  a_objException   required to store exception messages
     * @param  a_arrStrArgument arguments for parameterize messages (if any)
     *
     */
    public void logAuditEvent(String a_strAuditID, Throwable a_objException, String a_arrStrArgument[])
    {
        Map<String, String> obj_auditEvent = s_mapAuditEvent.get(a_strAuditID);
        String str_message = null;
        
        if(obj_auditEvent == null)
        {
            logError("Unknown audit event: " + a_strAuditID);
        }
        else
        {            
            str_message =  obj_auditEvent.get("message").replace("[failure_description]", a_objException.getMessage());
            
            for(String a_strArgument: a_arrStrArgument)
            {
                str_message = str_message.replaceFirst(Pattern.quote("[argument]"), Matcher.quoteReplacement(a_strArgument));
            }
            
            str_message = a_strAuditID + " - " + str_message;
            
            logError(str_message, a_objException);
        }
    }
    
    /**
     * Logs parameterless Audit Log events for exception
     *
     * @param  a_strAuditID     unique ID for an audit event
     * @param  a_objException   required to store exception messages
     *
     */
    public void logAuditEvent(String a_strAuditID, Throwable a_objException)
    {
        logAuditEvent(a_strAuditID,a_objException, new String[0]);
    }

    /**
     * Logs warning messages for service
     *
     * @param  a_strMsg  message to log
     *
     */
    public void logWarning(String a_strMsg)
    {
        if (obj_logger == null)
        {
            m_objOutStream.println("[WARN] " + a_strMsg);
        }
        else
        {
            obj_logger.warn(a_strMsg);
        }
    }
    
    /**
     * Logs error messages for service
     *
     * @param  a_strMsg  message to log
     *
     */
    public void logError(String a_strMsg)
    {
        if (obj_logger == null)
        {
            m_objErrStream.println("[ERROR] " + a_strMsg);
        }
        else
        {
            obj_logger.error(a_strMsg);
        }
    }
    
    public void logFatal(String a_strMsg)
    {
        if (obj_logger == null)
        {
            m_objErrStream.println("[FATAL] " + a_strMsg);
        }
        else
        {
            obj_logger.fatal(a_strMsg);
        }
    }
    
    /**
     * Logs Exception messages in log locales
     *
     * @param a_strMessage  required method for exception string message
     * @param a_objException required for Exception messages
     *
     */
    public void logException(String a_strMessage, Throwable a_objException)
    {
    	boolean blocked = isBlocked(a_strMessage,(Exception)a_objException, new Date());
    	if (blocked){
    		if (obj_logger == null) {
                m_objErrStream.println("[ERROR] " + a_strMessage + " (too frequent exception, stack trace blocked)");
            } else {
                obj_logger.error(a_strMessage + " (too frequent exception, stack trace blocked)");
            }
    	} else {
	        if (obj_logger == null) {
	            m_objErrStream.println("[ERROR] " + a_strMessage);
	            a_objException.printStackTrace(m_objErrStream);
	        } else {
	            obj_logger.error(a_strMessage, a_objException);
	        }
    	}
    }

   

    public void logError(String a_strMessage, Throwable a_objError)
    {
        if (obj_logger == null)
        {
            m_objErrStream.println("[ERROR] " + a_strMessage);
            a_objError.printStackTrace(m_objErrStream);
        }
        else
        {
            obj_logger.error(a_strMessage, a_objError);
        }
    }

    public boolean isBlocked(String a_currentMessage, Exception a_currentException, Date a_currentDateTime) {
    	if (obj_storedtMessage == null && obj_storedException == null){
    		obj_storedtMessage = a_currentMessage;
    		obj_storedException = a_currentException;
    		obj_storedDateTime = a_currentDateTime; 	
    		return false;
    	}
    	boolean isSame = false;
    	if ((a_currentMessage == null && obj_storedtMessage == null)  ||
    		(a_currentMessage != null && a_currentMessage.equals(obj_storedtMessage))){
    		isSame = true;
    	}
    	if (isSame){
    		boolean isExcetionSame = isSameException(a_currentException, obj_storedException);
    		
    		if (isExcetionSame){
    			if (a_currentDateTime.getTime() > obj_storedDateTime.getTime() + (1000)){
    				// reset count as dateTime is one second from last occurrence 
    				obj_storedDateTime = a_currentDateTime;	
    				obj_count = 1;
    				
    				return false;
    			} else {
    				// exception occurred within 1 second
    				if (obj_count == -1){					
    					// need to block Exception
    					obj_storedDateTime = a_currentDateTime;
    					return true;
    				} else if (obj_count < 9) {
    					obj_count++;
    					obj_storedDateTime = a_currentDateTime;	
    					return false;
    				} else {
    					// block exception as 9 exception occurred within 1 second
    					obj_storedDateTime = a_currentDateTime;
    					obj_count = -1;
    					return false;
    				}
    			}
    		} else {
    			// not same exception 
    			
    			obj_storedtMessage = a_currentMessage;
        		obj_storedException = a_currentException;
        		obj_storedDateTime = a_currentDateTime; 	
        		obj_count = 1;
        		
        		return false;
    		}
    		
    	} else {
    		// reset for new exception
    		obj_storedtMessage = a_currentMessage;
    		obj_storedException = a_currentException;
    		obj_storedDateTime = a_currentDateTime; 	
    		obj_count = 1;
    		
    		return false;
    	}
    	
    }

	private boolean isSameException(Exception ex1, Exception ex2) {

		if (ex1 == null && ex2 == null){
			return true;
		}
		if (ex1 == null || ex2 == null){
			return false;
		}
		StackTraceElement[] obj_ste1 = ex1.getStackTrace();
		StackTraceElement[] obj_ste2 = ex2.getStackTrace();
		
		if (obj_ste1.length == obj_ste2.length){
			for (int i=0; i<obj_ste1.length; i++){
				if (!obj_ste1[i].equals(obj_ste2[i])){
					return false;
				}
			}
			
		} else {
			return false;
		}
		
		return true;
	}
}
