/*
 * Turns error codes into user-facing text from a message table loaded from an XML properties file
 * or byte array. Either init overload must run first: it fills the shared static table and the
 * three format templates, and before that every lookup returns a fixed fallback string. Each
 * formatting method puts the code, the looked-up message and any exception or custom text into a
 * fresh property set, then passes that set and the chosen template to ASC_Util.formatNotification.
 */
package com.dalvovia.adss.gosign.desktop.util;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.regex.Matcher;

public class ASC_ErrorMessage 
{	
	/**
	 * Message table keyed by full error code; it stays null until an init overload runs, and the
	 * getters check for null to choose their fallbacks.
	 */
	private static Properties m_propAllMsg = null;
	
	/**
	 * Names of the items put into obj_propErrorItems; the default templates refer to them as
	 * %NAME% markers.
	 */
	private static final String ERROR_CODE = "ERROR_CODE";   
	private static final String ERROR_MESSAGE = "ERROR_MESSAGE"; 
	private static final String EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE"; 
	private static final String CUSTOM_MESSAGE = "CUSTOM_MESSAGE"; 
	private static final String ARGUMENT_MESSAGE = "%ARGUMENT%"; 
	
	/**
	 * A new set is assigned at the start of each formatting call, so this field holds only the
	 * latest call's items.
	 */
	private static Properties obj_propErrorItems = null;
	
	/**
	 * Set in init from the table, falling back to a built-in template such as
	 * "[Error-%ERROR_CODE%] %ERROR_MESSAGE%" when the key is absent.
	 */
	private static String FORMATTED_ERROR_MESSAGE_TEMPLATE = null;
	private static String FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = null;
	private static String FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE = null;
	
	
	public static void init(ASC_LogManager obj_asc_log_manager, String str_error_node_ini_path) 
		throws Exception
	{
		try 
		{
			// The table is replaced before loading, so a failed load leaves an empty table, with
			// lookups giving "Undefined error." while the templates keep their earlier values.
			m_propAllMsg = new Properties();
			m_propAllMsg.loadFromXML(new FileInputStream(str_error_node_ini_path));
			
			FORMATTED_ERROR_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_ERROR_MESSAGE_TEMPLATE", "[Error-%" + ERROR_CODE + "%] %" + ERROR_MESSAGE + "%");
			FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_EXCEPTION_MESSAGE_TEMPLATE", "[Error-%" + ERROR_CODE + "%] %" + ERROR_MESSAGE + "%, %" + EXCEPTION_MESSAGE + "%");
			FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE", "[Error-%" + ERROR_CODE + "%] %" + ERROR_MESSAGE + "%");
		}
		catch (Exception ex) 
		{
			// The failure is logged, then rethrown unchanged for the caller to handle.
			obj_asc_log_manager.logException("Failed to initialize messages", ex);
			throw ex;
		} 
	}
	
	
	public static void init(ASC_LogManager obj_asc_log_manager, byte[] byteArrLanguage) 
		throws Exception
	{
		try 
		{
			m_propAllMsg = new Properties();
			m_propAllMsg.loadFromXML(new ByteArrayInputStream(byteArrLanguage));
			
			FORMATTED_ERROR_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_ERROR_MESSAGE_TEMPLATE", "[Error-%" + ERROR_CODE + "%] %" + ERROR_MESSAGE + "%");
			FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_EXCEPTION_MESSAGE_TEMPLATE", "[Error-%" + ERROR_CODE + "%] %" + ERROR_MESSAGE + "%, %" + EXCEPTION_MESSAGE + "%");
			FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE", "[Error-%" + ERROR_CODE + "%] %" + ERROR_MESSAGE + "%");
			
		}
		catch (Exception ex) 
		{
			obj_asc_log_manager.logException("Failed to initialize messages", ex);
			throw ex;
		} 
	}
	
	
	public static String getFormattedMessage(String str_error_code) 
	{
		String str_notification_message = null;
		String str_error_message = null;
		
		obj_propErrorItems = new Properties();
		
		if (ASC_Util.isNullOrEmpty(str_error_code))
			return "[Error-0000] Unknown error.";
		else
		{
			// Only the text after the last dot is shown as the code, so "sign.err.1002" gives
			// "1002"; a code with no dot stays whole because lastIndexOf returns -1. The lookup
			// still uses the full code.
			String str_formattedErrorCode = str_error_code.substring(str_error_code.lastIndexOf(".") + 1);
			obj_propErrorItems.setProperty(ERROR_CODE, str_formattedErrorCode);
		}
		
		if (m_propAllMsg != null)
		{
			// A code missing from the table is still formatted, with "Undefined error." as its
			// message.
			str_error_message = m_propAllMsg.getProperty(str_error_code, "Undefined error.");
			obj_propErrorItems.setProperty(ERROR_MESSAGE, str_error_message);
			str_notification_message = ASC_Util.formatNotification(FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
		}
		else
			str_notification_message = "[Error-0000] Unknown error.";
		
		return str_notification_message ;
	}
	
	
	public static String getErrorCode(String str_error_code) 
	{
		// Uses the same stripping rule as the one-argument getFormattedMessage; a null code throws
		// NullPointerException.
		return str_error_code.substring(str_error_code.lastIndexOf(".") + 1);
	}
	
	
	public static String getMessage(String str_error_code) 
	{
		String str_error_message = null;
		
		if (ASC_Util.isNullOrEmpty(str_error_code))
			return "Unknown error.";
		
		if (m_propAllMsg != null)
		{
			str_error_message = m_propAllMsg.getProperty(str_error_code, "Undefined error.");
			return str_error_message;
		}
		else
			return "Unknown error.";
	}
	
	
	/**
	 * For example, with the placeholder "%ARGUMENT%" (the ARGUMENT_MESSAGE constant), each
	 * occurrence in the looked-up message is replaced by the value.
	 */
	public static String getMessage(String str_error_code, String str_placeHolder, String str_argument_value) 
	{
		String str_error_message = null;
		
		str_error_message = getMessage(str_error_code);
		// replaceAll treats str_placeHolder as a regular expression; str_argument_value is quoted
		// so it is inserted literally.
		str_error_message = str_error_message.replaceAll(str_placeHolder, Matcher.quoteReplacement(str_argument_value));
		return str_error_message;
	}
	
	
	public static String getFormattedMessage(String str_error_code, Exception obj_exception) 
	{
		String str_notification_message = null;
		String str_error_message = null;
		
		obj_propErrorItems = new Properties();
		// Unlike the one-argument overload, this puts the full code, dots included, into
		// ERROR_CODE.
		if (str_error_code != null)
			obj_propErrorItems.setProperty(ERROR_CODE, str_error_code);
		
		// Returns null, not fallback text, when the code is null or no table is loaded.
		if (m_propAllMsg != null && (str_error_code != null))
		{
			str_error_message = m_propAllMsg.getProperty(str_error_code, "Undefined error.");
			obj_propErrorItems.setProperty(ERROR_MESSAGE, str_error_message);
			
			// The exception template is used only for an exception whose message is non-null;
			// otherwise the plain error template is used.
			if ((obj_exception != null) && (obj_exception.getMessage() != null))
			{
				obj_propErrorItems.setProperty(EXCEPTION_MESSAGE, obj_exception.getMessage());
				
				str_notification_message = ASC_Util.formatNotification(FORMATTED_EXCEPTION_MESSAGE_TEMPLATE, obj_propErrorItems);
			}
			else
				str_notification_message = ASC_Util.formatNotification(FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
		}
		else
			return null;
		
		return str_notification_message ;
	}
	
	
	public static String getFormattedMessage(String str_error_code, String str_custom_message) 
	{
		String str_notification_message = null;
		String str_error_message = null;
		
		obj_propErrorItems = new Properties();
		if (str_error_code != null)
			obj_propErrorItems.setProperty(ERROR_CODE, str_error_code);
		
		if (m_propAllMsg != null && (str_error_code != null))
		{
			str_error_message = m_propAllMsg.getProperty(str_error_code, "Undefined error.");
			obj_propErrorItems.setProperty(ERROR_MESSAGE, str_error_message);
			
			// A null custom message falls back to the plain error template.
			if (str_custom_message != null)
			{
				obj_propErrorItems.setProperty(CUSTOM_MESSAGE, str_custom_message);
				str_notification_message = ASC_Util.formatNotification(FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
			}
			else
				str_notification_message = ASC_Util.formatNotification(FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
		}
		else
			return null;
		
		return str_notification_message ;
	}
	
	
	/**
	 * Reads any key from the loaded table, such as a template key, and returns "Unknown property"
	 * when ASC_Util.isNullOrEmpty flags the key, when the key is missing, or when no table is
	 * loaded.
	 */
	public static String getProperty(String str_key) 
	{
		if ((ASC_Util.isNullOrEmpty(str_key)) || (m_propAllMsg == null))
			return "Unknown property";
		else
			return m_propAllMsg.getProperty(str_key, "Unknown property");
	}
}
