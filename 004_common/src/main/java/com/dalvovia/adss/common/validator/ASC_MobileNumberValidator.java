package com.dalvovia.adss.common.validator;

import java.util.regex.Pattern;

/**
 * Checks mobile numbers given for registered users: international form, an optional leading
 * "+" and 7 to 15 digits (E.164).
 */
public class ASC_MobileNumberValidator
{
	private static final Pattern MOBILE_NUMBER = Pattern.compile("^\\+?[0-9]{7,15}$");

	/**
	 * @return true when the number has the international form; false for null
	 */
	public static boolean isValid(String a_strMobileNumber)
	{
		return a_strMobileNumber != null && MOBILE_NUMBER.matcher(a_strMobileNumber.trim()).matches();
	}
}
