package com.dalvovia.common.api.struts;

import com.dalvovia.common.api.bean.xml.ASC_ObjectHandler;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Handles the uploaded files (java.io.File properties) of the console's forms, so that a form
 * written by ASC_BeanToXML keeps the uploaded content after the upload's temporary file is gone:
 * the text is the file name, a line break and the Base64 of the content; reading it back writes
 * the content to a new temporary file.
 */
public class ASC_ObjectHandlerImpl implements ASC_ObjectHandler
{
	private static ASC_LogManager m_objLogger = new ASC_LogManager(ASC_ObjectHandlerImpl.class);

	/**
	 * @return "name\nBase64(content)", or "" if the file cannot be read
	 */
	@Override
	public String objectToString(Object a_objValue)
	{
		try
		{
			File obj_file = (File) a_objValue;
			return obj_file.getName() + "\n" + Base64.getEncoder().encodeToString(Files.readAllBytes(obj_file.toPath()));
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to read the file " + a_objValue, ex);
		}
		return "";
	}

	/**
	 * @return a temporary file holding the content, or null if the text holds none
	 */
	@Override
	public Object stringToObject(String a_strValue)
	{
		try
		{
			int i_lineBreak = a_strValue.indexOf('\n');
			if (i_lineBreak < 0)
			{
				return null;
			}
			String str_name = a_strValue.substring(0, i_lineBreak);
			int i_dot = str_name.lastIndexOf('.');
			File obj_file = File.createTempFile("upload_", i_dot >= 0 ? str_name.substring(i_dot) : null);
			obj_file.deleteOnExit();
			Files.write(obj_file.toPath(), Base64.getDecoder().decode(a_strValue.substring(i_lineBreak + 1).trim()));
			return obj_file;
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to restore a file", ex);
		}
		return null;
	}

	@Override
	public Class getObjectClass()
	{
		return File.class;
	}
}
