package com.dalvovia.adss.common.transporter;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * Fetches the licence files (license.xml and license.xsd) from the core instance, through its
 * manager end point, for instances that keep no licence of their own.
 */
public class ASC_Util
{
	/**
	 * @return the bytes of license.xml sent by the core instance, or null when the core is down
	 *         or sends none
	 */
	public static byte[] getLicenseXmlFile(ASC_CommonDAO a_commonDAO, ASC_LogManager a_objLogger)
	{
		return getLicenseFile(a_commonDAO, a_objLogger, ASC_AdssRequestTransporter.LICENSE_FILE_XML, "abc", "license.xml");
	}

	/**
	 * @return the bytes of license.xsd sent by the core instance, or null when the core is down
	 *         or sends none
	 */
	public static byte[] getLicenseXsdFile(ASC_CommonDAO a_commonDAO, ASC_LogManager a_objLogger)
	{
		return getLicenseFile(a_commonDAO, a_objLogger, ASC_AdssRequestTransporter.LICENSE_FILE_XSD, "xsd", "license.xsd");
	}

	// asks the core instance named by the ADSS_CORE_INSTANCE global setting for one licence file
	private static byte[] getLicenseFile(ASC_CommonDAO a_commonDAO, ASC_LogManager a_objLogger, String a_strName, String a_strRequest, String a_strFileName)
	{
		byte[] byte_file = null;
		try
		{
			GlobalSetting obj_globalSetting = a_commonDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
			ASC_AdssRequestTransporter obj_AdssRequestTransporter = new ASC_AdssRequestTransporter(ASC_AdssRequestTransporter.HTTP_PROTOCOL, obj_globalSetting.getParameterValue(),
					ASC_AdvancedSettings.get("system").getProperty(ASC_AdssRequestTransporter.CORE_MANAGER_PORT), ASC_AdssRequestTransporter.CORE_URI);
			obj_AdssRequestTransporter.setRequestObject(a_strName, a_strRequest.getBytes(), a_strName);
			a_objLogger.logDebug("sending request to adss-core for getting " + a_strFileName + " , wait ................");
			obj_AdssRequestTransporter.sendRequest();
			byte_file = obj_AdssRequestTransporter.getResponseObject(a_strName);
			if (byte_file != null)
			{
				a_objLogger.logDebug(a_strFileName + " received from adss-core successfully");
				a_objLogger.logDebug(a_strFileName + " file bytes length:  " + byte_file.length);
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logDebug("Fail to get " + a_strFileName + " from adss-core because of core down");
			byte_file = null;
		}
		return byte_file;
	}
}
