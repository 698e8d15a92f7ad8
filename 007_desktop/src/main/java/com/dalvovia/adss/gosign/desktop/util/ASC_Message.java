package com.dalvovia.adss.gosign.desktop.util;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.regex.Matcher;

/**
 * Class to write all the messages to be displayed.
 */
public class ASC_Message
{
	/**
	 * Key under which the trailing part of the error code is stored in obj_propErrorItems; matches
	 * the %ERROR_CODE% placeholder in the templates.
	 */
	private static final String ERROR_CODE = "ERROR_CODE";
	private static final String ERROR_MESSAGE = "ERROR_MESSAGE";
	private static final String EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE";
	private static final String CUSTOM_MESSAGE = "CUSTOM_MESSAGE";
	private static final String ARGUMENT_MESSAGE = "%ARGUMENT%";
	/**
	 * Stays null until an init overload runs; every getter below checks for null and returns
	 * fallback text instead of looking up keys.
	 */
	private static Properties m_propAllMsg = null;
	/**
	 * Replaced with a new instance at the start of each getFormattedMessage call, so no values
	 * carry over between calls.
	 */
	private static Properties obj_propErrorItems = null;
	private static String FORMATTED_ERROR_MESSAGE_TEMPLATE = null;
	private static String FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = null;
	private static String FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE = null;

	/**
	 * This method will initialize message map for faster access from hard drive for notification and error messages.
	 * @param ASC_LogManager instance for global log file.
	 * @param String contains the file path.
	 * @throws Exception If an error occurs.
	 */
	public static void init(ASC_LogManager a_objLogManager, String a_strFilePath) throws Exception
	{
		// The map is assigned before loading, so if loadFromXML fails it stays non-null but empty
		// and the templates keep their earlier values.
		try
		{
			//Initialization of message map.
			m_propAllMsg = new Properties();

			//Get all the messages from XML file.
			m_propAllMsg.loadFromXML(new FileInputStream(a_strFilePath));

			// The defaults apply only when the XML has no such key. The custom default has no
			// %CUSTOM_MESSAGE% placeholder, so only a template from the XML can show custom text.
			FORMATTED_ERROR_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_ERROR_MESSAGE_TEMPLATE", "[Error-%ERROR_CODE%] %ERROR_MESSAGE%");
			FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_EXCEPTION_MESSAGE_TEMPLATE", "[Error-%ERROR_CODE%] %ERROR_MESSAGE%, %EXCEPTION_MESSAGE%");
			FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE", "[Error-%ERROR_CODE%] %ERROR_MESSAGE%");
		}
		catch(Exception ex)
		{
			// Logged here, then rethrown so the caller still sees that initialization failed.
			a_objLogManager.logException("Failed to initialize messages", ex);
			throw ex;
		}
	}

	/**
	 * This method will initialize message map for faster access from byte array received from attribute for notification and error messages.
	 * @param ASC_LogManager instance for global log file.
	 * @param byteArrLanguage array of bytes contains the XML in the form of stream.
	 * @throws Exception If an error occurs.
	 */
	public static void init(ASC_LogManager a_objLogManager, byte[] a_byteArrLanguage) throws Exception
	{
		try
		{
			//Initialization of message map.
			m_propAllMsg = new Properties();

			//Get all the messages from the XML byte array.
			m_propAllMsg.loadFromXML(new ByteArrayInputStream(a_byteArrLanguage));

			// Same templates and defaults as the file-path overload, so both sources format
			// messages the same way.
			FORMATTED_ERROR_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_ERROR_MESSAGE_TEMPLATE", "[Error-%ERROR_CODE%] %ERROR_MESSAGE%");
			FORMATTED_EXCEPTION_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_EXCEPTION_MESSAGE_TEMPLATE", "[Error-%ERROR_CODE%] %ERROR_MESSAGE%, %EXCEPTION_MESSAGE%");
			FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE = m_propAllMsg.getProperty("FORMATTED_CUSTOM_ERROR_MESSAGE_TEMPLATE", "[Error-%ERROR_CODE%] %ERROR_MESSAGE%");
		}
		catch(Exception ex)
		{
			a_objLogManager.logException("Failed to initialize messages", ex);
			throw ex;
		}
	}


	/**
	 * This method will return formatted message for selected error code from XML file.
	 * @param String contains the error code.
	 * @return String formatted message for selected error code or "Unknown error" message if error code is null or empty or messages are not loaded.
	 */
	public static String getFormattedMessage(String a_strErrorCode)	
	{
		obj_propErrorItems = new Properties();
		String strErrorMessage;
		String strFormattedMessage;

		//If error code is null or empty then return "Unknown error" message.
		if(ASC_Util.isNullOrEmpty(a_strErrorCode))
		{
			strFormattedMessage = "[Error-0000] Unknown error.";
		}
		else
		{
			// Keeps only the text after the last dot: "a.b.1001" gives "1001". With no dot,
			// lastIndexOf gives -1 and the whole code is kept.
			String str_formattedErrorCode = a_strErrorCode.substring(a_strErrorCode.lastIndexOf(".") + 1);
			obj_propErrorItems.setProperty(ERROR_CODE, str_formattedErrorCode);
			
			if(m_propAllMsg != null)
			{
				strErrorMessage = m_propAllMsg.getProperty(a_strErrorCode, "Undefined error.");

				obj_propErrorItems.setProperty(ERROR_MESSAGE, strErrorMessage);
				strFormattedMessage = ASC_Util.formatNotification(FORMATTED_ERROR_MESSAGE_TEMPLATE, obj_propErrorItems);
			}
			else
			{
				// Same text as for an empty code, so callers cannot tell "not loaded" from "no
				// code".
				strFormattedMessage = "[Error-0000] Unknown error.";
			}
		}

		return strFormattedMessage;
	}

	/**
	 * This method will return error code from the received string parameter.
	 * @param String contains the error code.
	 * @return String contains error code.
	 */
	public static String getErrorCode(String a_strErrorCode) 
	{
		// a_strErrorCode must not be null. Same rule as above: "x.y.42" gives "42", and "42" stays
		// "42".
		return a_strErrorCode.substring(a_strErrorCode.lastIndexOf(".") + 1);
	}

	/**
	 * This method will return error message for selected error code from XML file.
	 * @param String contains the error code.
	 * @return String error message for selected error code.
	 */
	public static String getMessage(String a_strErrorCode)
	{
		//If error code is null or empty then return "Unknown error" message.
		if(ASC_Util.isNullOrEmpty(a_strErrorCode))
		{
			// "Unknown error." means no code or no messages loaded. "Undefined error." below means
			// the messages are loaded but the key is absent.
			return "Unknown error.";
		}

		if(m_propAllMsg != null)
		{
			return m_propAllMsg.getProperty(a_strErrorCode, "Undefined error.");
		}
		else
		{
			return "Unknown error.";
		}
	}

	/**
	 * This method will return error message for selected error code from XML file and argument.
	 * @param String contains the error code.
	 * @param String contains the PlaceHolder position to insert the message.
	 * @param String contains the argument.
	 * @return String error message for selected error code.
	 */
	public static String getMessage(String a_strErrorCode, String a_strPlaceHolder, String a_strValue)
	{
		// replaceAll reads a_strPlaceHolder as a regular expression; a_strValue is quoted so it is
		// inserted literally, and every match is replaced.
		return getMessage(a_strErrorCode).replaceAll(a_strPlaceHolder, Matcher.quoteReplacement(a_strValue));
	}

	/**
	 * This method will return formatted message for selected error code from XML file.
	 * @param String contains the error code.
	 * @param Exception caught exception.
	 * @return String formatted message for selected error code, or null if error code is null or messages are not loaded.
	 */
	public static String getFormattedMessage(String a_strErrorCode, Exception a_objException)
	{
		obj_propErrorItems = new Properties();
		
		// Returns null here, not the "Unknown error" text of the one-argument overload. An empty
		// code is not rejected.
		if(m_propAllMsg != null && a_strErrorCode != null)
		{
			// Unlike the one-argument overload, the full code is used, not just the part after the
			// last dot.
			obj_propErrorItems.setProperty(ERROR_CODE, a_strErrorCode);

			String strErrorMessage;
			String strFormattedMessage;

			strErrorMessage = m_propAllMsg.getProperty(a_strErrorCode, "Undefined error.");
			obj_propErrorItems.setProperty(ERROR_MESSAGE, strErrorMessage);

			// An exception with a null message uses the plain error template, so the ",
			// %EXCEPTION_MESSAGE%" part is left out.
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
		{
			return null;
		}
	}

	/**
	 * This method will return formatted message for selected error code from XML file.
	 * @param String contains the error code.
	 * @param String contains custom error message.
	 * @return String formatted message for selected error code, or null if error code is null or messages are not loaded.
	 */
	public static String getFormattedMessage(String a_strErrorCode, String a_strCustomMsg)
	{
		obj_propErrorItems = new Properties();
		
		if(m_propAllMsg != null && a_strErrorCode != null)
		{
			obj_propErrorItems.setProperty(ERROR_CODE, a_strErrorCode);

			String strErrorMessage;
			String strFormattedMessage;

			strErrorMessage = m_propAllMsg.getProperty(a_strErrorCode, "Undefined error.");
			obj_propErrorItems.setProperty(ERROR_MESSAGE, strErrorMessage);

			// An empty custom message still selects the custom template; only null falls back to
			// the plain one.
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
		{
			return null;
		}
	}
	/**
	 * This method returns property.
	 * @param a_strKey: property title.
	 * @return A string containing property.
	 */
	public static String getProperty(String a_strKey)
	{
		//If Key is null or empty then return "Unknown property" message.
		if(ASC_Util.isNullOrEmpty(a_strKey))
		{
			return "Unknown property";
		}

		if(m_propAllMsg != null)
		{
			// The same "Unknown property" text is returned for an empty key, a missing key and
			// unloaded messages.
			return m_propAllMsg.getProperty(a_strKey,"Unknown property"); 
		}
		else
		{
			return "Unknown property";
		}
	}
}
