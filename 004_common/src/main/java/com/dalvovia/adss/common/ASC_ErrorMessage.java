/*
 * Turns numeric error codes into message text and into formatted notifications, in plain or HTML
 * form. init must run first: it merges three message property files from the installation
 * directory into one shared table, and it reads the notification templates from the system
 * resource bundle. Until init runs, lookups that read the table return null. Each code-based
 * lookup passes the code through getErrorCodeId, which maps the code's first two digits to a
 * module key prefix. It then reads that key from the table, and the formatted variants fill an
 * item set into the chosen template through ASC_Util.formatNotification.
 */
package com.dalvovia.adss.common;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.FileInputStream;
import java.util.Properties;

public class ASC_ErrorMessage
{
	/**
	 * Merged message table from all three files, null until init runs; when a key appears in more
	 * than one file, the file merged later wins.
	 */
	private static Properties	obj_propAllMsg		= null;
	/**
	 * Names under which the code, the looked-up message, the exception text and the custom text
	 * are put into the item set passed to ASC_Util.formatNotification.
	 */
	private static final String	ERROR_CODE			= "ERROR_CODE";
	private static final String	ERROR_MESSAGE		= "ERROR_MESSAGE";
	private static final String	EXCEPTION_MESSAGE	= "EXCEPTION_MESSAGE";
	private static final String	CUSTOM_MESSAGE		= "CUSTOM_MESSAGE";

	private static Properties	obj_propErrorItems	= null;
	/**
	 * Template texts taken from the system bundle by init; each stays null if init failed before
	 * reaching it or if the bundle lacks that property.
	 */
	private static String		FORMATTED_ERROR_MESSAGE_TEMPLATE	= null;
	private static String		FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = null;
	private static String		FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE = null;
	private static String		HTML_FORMATTED_ERROR_MESSAGE_TEMPLATE	= null;
	private static String		HTML_FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = null;
	/**
	 * Kept from init so getErrorCodeId can log codes that are too short.
	 */
	private static ASC_LogManager m_objLogManager = null;

	public static void init(ASC_LogManager a_objLogManager)
	{
		try
		{
			m_objLogManager = a_objLogManager;
			// The table is created before any file is read, so if a file cannot be opened it stays
			// non-null but empty and every key lookup then yields null.
			obj_propAllMsg = new Properties();
			
			Properties obj_propSystem = ASC_Util.getResourceBundle("system", null);
			
			Properties obj_propServiceMessage = new Properties();
			try (FileInputStream objServiceIn = new FileInputStream(obj_propSystem.getProperty("ADSS_INSTALLATION_DIR") + "/service/service_messages.properties"))
			{
				obj_propServiceMessage.load(objServiceIn);
			}

			Properties obj_propConsoleMessage = new Properties();
			try (FileInputStream objConsoleIn = new FileInputStream(obj_propSystem.getProperty("ADSS_INSTALLATION_DIR") + "/console/console_messages.properties"))
			{
				obj_propConsoleMessage.load(objConsoleIn);
			}

			Properties obj_propSystemMessage = new Properties();
			try (FileInputStream objSystemIn = new FileInputStream(obj_propSystem.getProperty("ADSS_INSTALLATION_DIR") + "/conf/messages.properties"))
			{
				obj_propSystemMessage.load(objSystemIn);
			}

			// Merge order sets precedence: a key found in both console_messages and conf/messages
			// ends up with the conf/messages value.
			if(obj_propServiceMessage != null)
			{
				obj_propAllMsg.putAll(obj_propServiceMessage);
			}

			if(obj_propConsoleMessage != null)
			{
				obj_propAllMsg.putAll(obj_propConsoleMessage);
			}

			if(obj_propSystemMessage != null)
			{
				obj_propAllMsg.putAll(obj_propSystemMessage);
			}
			
			// Templates come from the system bundle, not from the merged message files.
			FORMATTED_ERROR_MESSAGE_TEMPLATE = obj_propSystem.getProperty("FORMATTED_ERROR_MESSAGE_TEMPLATE");
			FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = obj_propSystem.getProperty("FORMATTED_EXCEPTION_MESSAGE_TEMPLATE");
			FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE = obj_propSystem.getProperty("FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE");
			
			HTML_FORMATTED_ERROR_MESSAGE_TEMPLATE = obj_propSystem.getProperty("HTML_FORMATTED_ERROR_MESSAGE_TEMPLATE");
			HTML_FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = obj_propSystem.getProperty("HTML_FORMATTED_EXCEPTION_MESSAGE_TEMPLATE");
			
		}
		catch (Exception ex)
		{
			// The failure is only logged, so a caller of init cannot tell whether the table and
			// templates were loaded.
			a_objLogManager.logException("", ex);
		}
	}

	/**
	 * Takes a full message key as given, with no prefix mapping, for callers that already hold the
	 * complete key.
	 */
	public static String getCompleteCodeMessage(String a_strErrorCode)
	{
		if((obj_propAllMsg != null) && (a_strErrorCode != null))
		{
			return obj_propAllMsg.getProperty(a_strErrorCode);

		}
		else
			return null;
	}

	/**
	 * Returns the raw message for a numeric code, with no template applied.
	 */
	public static String getMessage(String a_strErrorCode)
	{
		String strCompleteErrorCode = getErrorCodeId(a_strErrorCode);
		if((obj_propAllMsg != null) && (strCompleteErrorCode != null))
		{
			return obj_propAllMsg.getProperty(strCompleteErrorCode);

		}
		else
			return null;
	}

	public static String getFormattedMessage(String a_strErrorCode)
	{
		Properties obj_propErrorItems = new Properties();
		// Properties rejects null values, so a null code throws NullPointerException here instead
		// of reaching the null check below.
		obj_propErrorItems.setProperty(ERROR_CODE, a_strErrorCode);
		String strCompleteErrorCode = getErrorCodeId(a_strErrorCode);

		if((obj_propAllMsg != null) && (strCompleteErrorCode != null))
		{
			String strErrorMessage = obj_propAllMsg.getProperty(strCompleteErrorCode);
			// For a code with a known prefix but no entry in the table, the message is null and
			// setProperty throws NullPointerException.
			obj_propErrorItems.setProperty(ERROR_MESSAGE, strErrorMessage);

			return ASC_Util.formatNotification(FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);

		}
		else
			return null;
	}

	public static String getFormattedMessage(String a_strErrorCode, Exception a_objException)
	{
		Properties obj_propErrorItems = new Properties();
		obj_propErrorItems.setProperty(ERROR_CODE, a_strErrorCode);
		String strCompleteErrorCode = getErrorCodeId(a_strErrorCode);

		if((obj_propAllMsg != null) && (strCompleteErrorCode != null))
		{
			String strErrorMessage = obj_propAllMsg.getProperty(strCompleteErrorCode);
			obj_propErrorItems.setProperty(ERROR_MESSAGE, strErrorMessage);
			String strFormattedMessage = null;

			// An exception without a message text is treated like no exception, so the plain error
			// template is used instead of the exception template.
			if(a_objException != null && a_objException.getMessage() != null)
			{
				obj_propErrorItems.setProperty(EXCEPTION_MESSAGE, a_objException.getMessage());
				strFormattedMessage = ASC_Util.formatNotification(FORMATTED_EXCEPTION_MESSAGE_TEMPLATE, obj_propErrorItems);
			}
			else
			{
				strFormattedMessage = ASC_Util.formatNotification(FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
			}

			return strFormattedMessage;

		}
		else
			return null;
	}

	public static String getFormattedMessage(String a_strErrorCode, String a_strCustomMsg)
	{
		Properties obj_propErrorItems = new Properties();
		obj_propErrorItems.setProperty(ERROR_CODE, a_strErrorCode);
		String strCompleteErrorCode = getErrorCodeId(a_strErrorCode);

		if((obj_propAllMsg != null) && (strCompleteErrorCode != null))
		{
			String strErrorMessage = obj_propAllMsg.getProperty(strCompleteErrorCode);
			obj_propErrorItems.setProperty(ERROR_MESSAGE, strErrorMessage);
			String strFormattedMessage = null;

			// With no custom text, this gives the same result as getFormattedMessage(code).
			if(a_strCustomMsg != null)
			{
				obj_propErrorItems.setProperty(CUSTOM_MESSAGE, a_strCustomMsg);
				strFormattedMessage = ASC_Util.formatNotification(FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
			}
			else
			{
				strFormattedMessage = ASC_Util.formatNotification(FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
			}
			return strFormattedMessage;

		}
		else
			return null;
	}

	/**
	 * Same flow as getFormattedMessage(code), but it fills the HTML template.
	 */
	public static String getHtmlFormattedMessage(String a_strErrorCode)
	{
		Properties obj_propErrorItems = new Properties();
		obj_propErrorItems.setProperty(ERROR_CODE, a_strErrorCode);
		String strCompleteErrorCode = getErrorCodeId(a_strErrorCode);

		if((obj_propAllMsg != null) && (strCompleteErrorCode != null))
		{
			String strErrorMessage = obj_propAllMsg.getProperty(strCompleteErrorCode);
			obj_propErrorItems.setProperty(ERROR_MESSAGE, strErrorMessage);

			return ASC_Util.formatNotification(HTML_FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);

		}
		else
			return null;
	}

	public static String getHtmlFormattedMessage(String a_strErrorCode, Exception a_objException)
	{
		Properties obj_propErrorItems = new Properties();
		obj_propErrorItems.setProperty(ERROR_CODE, a_strErrorCode);
		String strCompleteErrorCode = getErrorCodeId(a_strErrorCode);

		if((obj_propAllMsg != null) && (strCompleteErrorCode != null))
		{
			String strErrorMessage = obj_propAllMsg.getProperty(strCompleteErrorCode);
			obj_propErrorItems.setProperty(ERROR_MESSAGE, strErrorMessage);
			String strFormattedMessage = null;

			// As in the plain variant, an exception with a null message falls back to the HTML
			// error template.
			if(a_objException != null && a_objException.getMessage() != null)
			{
				obj_propErrorItems.setProperty(EXCEPTION_MESSAGE, a_objException.getMessage());
				strFormattedMessage = ASC_Util.formatNotification(HTML_FORMATTED_EXCEPTION_MESSAGE_TEMPLATE, obj_propErrorItems);
			}
			else
			{
				strFormattedMessage = ASC_Util.formatNotification(HTML_FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
			}

			return strFormattedMessage;

		}
		else
			return null;
	}

	/**
	 * Gives the full table key for a code, for example 41005 becomes
	 * adss.service.signing.errorcode.41005, or null when the code cannot be mapped.
	 */
	public static String getErrorCodeString(String a_strErrorCode)
	{
		String strCompleteErrorCode = getErrorCodeId(a_strErrorCode);
		if(strCompleteErrorCode != null)
		{
			return strCompleteErrorCode;
		}
		else
			return null;
	}

	// The first two digits of the error code select the module's message key prefix
	private static String getErrorCodeId(String a_strErrorCode)
	{
		String strCompleteErrCode = null;
		// A null code, or one shorter than two characters, is logged and yields null.
		if(a_strErrorCode != null && a_strErrorCode.length() >= 2)
		{
			String strModuleId = a_strErrorCode.substring(0, 2);

			// A non-numeric prefix such as 0a makes parseInt throw NumberFormatException, which
			// goes up to the caller. Leading zeros are allowed: 01234 gives module 1 and the key
			// adss.console.signing.errorcode.01234.
			int iModuleId = Integer.parseInt(strModuleId);

			// Module numbers without a case, such as 11 to 20 or 31 to 40, leave the key null
			// without logging anything.
			switch (iModuleId)
			{
			// CONSOLE
				case 1:
					strCompleteErrCode = "adss.console.signing.errorcode." + a_strErrorCode;
					break;
				case 2:
					strCompleteErrCode = "adss.console.verification.errorcode." + a_strErrorCode;
					break;
				case 3:
					strCompleteErrCode = "adss.console.certification.errorcode." + a_strErrorCode;
					break;
				case 4:
					strCompleteErrCode = "adss.console.ocsp.errorcode." + a_strErrorCode;
					break;
				case 5:
					strCompleteErrCode = "adss.console.tsa.errorcode." + a_strErrorCode;
					break;
				case 6:
					strCompleteErrCode = "adss.console.xkms.errorcode." + a_strErrorCode;
					break;
				case 7:
					strCompleteErrCode = "adss.console.scvp.errorcode." + a_strErrorCode;
					break;
				case 8:
					strCompleteErrCode = "adss.console.ltap.errorcode." + a_strErrorCode;
					break;
				case 9:
					strCompleteErrCode = "adss.console.decryption.errorcode." + a_strErrorCode;
					break;
				case 10:
					strCompleteErrCode = "adss.console.gateway.errorcode." + a_strErrorCode;
					break;
				case 21:
					strCompleteErrCode = "adss.console.km.errorcode." + a_strErrorCode;
					break;
				case 22:
					strCompleteErrCode = "adss.console.tm.errorcode." + a_strErrorCode;
					break;
				case 23:
					strCompleteErrCode = "adss.console.crlm.errorcode." + a_strErrorCode;
					break;
				case 24:
					strCompleteErrCode = "adss.console.gs.errorcode." + a_strErrorCode;
					break;
				case 25:
					strCompleteErrCode = "adss.console.ac.errorcode." + a_strErrorCode;
					break;
				case 26:
					strCompleteErrCode = "adss.console.cl.errorcode." + a_strErrorCode;
					break;
				case 27:
					strCompleteErrCode = "adss.console.slv.errorcode." + a_strErrorCode;
					break;
					// security policy manager errorcode
				case 28:
					strCompleteErrCode = "adss.console.sm.errorcode." + a_strErrorCode;
					break;
				case 29:
					strCompleteErrCode = "adss.console.am.errorcode." + a_strErrorCode;
					break;
					// mca errorcode
				case 30:
					strCompleteErrCode = "adss.console.mca.errorcode." + a_strErrorCode;
					break;

					// SERVICES
				case 41:
					strCompleteErrCode = "adss.service.signing.errorcode." + a_strErrorCode;
					break;
				case 42:
					strCompleteErrCode = "adss.service.verification.errorcode." + a_strErrorCode;
					break;
				case 43:
					strCompleteErrCode = "adss.service.certification.errorcode." + a_strErrorCode;
					break;
				case 44:
					strCompleteErrCode = "adss.service.ocsp.errorcode." + a_strErrorCode;
					break;
				case 45:
					strCompleteErrCode = "adss.service.tsa.errorcode." + a_strErrorCode;
					break;
				case 46:
					strCompleteErrCode = "adss.service.xkms.errorcode." + a_strErrorCode;
					break;
				case 47:
					strCompleteErrCode = "adss.service.scvp.errorcode." + a_strErrorCode;
					break;
				case 48:
					strCompleteErrCode = "adss.service.ltap.errorcode." + a_strErrorCode;
					break;
				case 49:
					strCompleteErrCode = "adss.service.decryption.errorcode." + a_strErrorCode;
					break;
				case 50:
					strCompleteErrCode = "adss.service.gateway.errorcode." + a_strErrorCode;
					break;
				case 68:
					strCompleteErrCode = "adss.service.ntp.errorcode." + a_strErrorCode;
					break;

					// API
				case 84:
					strCompleteErrCode = "adss.api.certvalidity.errorcode." + a_strErrorCode;
					break;
				case 86:
					strCompleteErrCode = "adss.api.ac.errorcode." + a_strErrorCode;
					break;
			}
		}
		else
		{
			m_objLogManager.logInfo("Invalid error code : " + a_strErrorCode);
		}

		return strCompleteErrCode;

	}

	/**
	 * Returns the console message of the complete key as HTML, with the custom text in place of
	 * %ARGUMENT% (or after the message when it has no such place); the custom text alone when the
	 * key is unknown.
	 */
	public static String getHtmlFormattedMessageForConsole(String a_strMessageKey, String a_strCustomMsg)
	{
		// Unlike the code-based methods, this one uses the key exactly as given and never fails on
		// a missing entry.
		String strMessage = (obj_propAllMsg != null) ? obj_propAllMsg.getProperty(a_strMessageKey) : null;
		if (strMessage == null)
		{
			return a_strCustomMsg;
		}
		// With the message "Cannot open %ARGUMENT%" and the custom text store.p12, the result is
		// "Cannot open store.p12". With "Load failed", it is "Load failed : store.p12". A null
		// custom text appears as the word null in both cases.
		strMessage = strMessage.contains("%ARGUMENT%") ? strMessage.replace("%ARGUMENT%", String.valueOf(a_strCustomMsg))
				: strMessage + " : " + a_strCustomMsg;
		// If init did not load an HTML template, the message text is returned unwrapped.
		if (HTML_FORMATTED_ERROR_MESSAGE_TEMPLATE == null)
		{
			return strMessage;
		}
		Properties obj_propItems = new Properties();
		// ERROR_CODE gets the whole message key here, not a numeric code.
		obj_propItems.setProperty(ERROR_CODE, a_strMessageKey);
		obj_propItems.setProperty(ERROR_MESSAGE, strMessage);
		return ASC_Util.formatNotification(HTML_FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propItems);
	}
}
