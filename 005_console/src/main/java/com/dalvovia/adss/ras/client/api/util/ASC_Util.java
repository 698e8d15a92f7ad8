package com.dalvovia.adss.ras.client.api.util;

/**
 * <p>Helpers of the RAS client API.</p>
 */
public class ASC_Util
{
	/**
	 * @return true when the string is null or ""
	 */
	public static boolean isNulOrEmpty(String a_strValue)
	{
		return isNullOrEmpty(a_strValue);
	}

	/**
	 * @return true when the string is null or ""
	 */
	public static boolean isNullOrEmpty(String a_strValue)
	{
		return a_strValue == null || a_strValue.length() == 0;
	}

	/**
	 * @return the Base64 text of the bytes
	 */
	public static String encode(byte[] a_byteArrData)
	{
		return java.util.Base64.getEncoder().encodeToString(a_byteArrData);
	}
}
