package com.dalvovia.adss.common.validator;

import org.apache.commons.validator.routines.EmailValidator;

/**
 * Checks e-mail addresses given by operators and registered users.
 */
public class ASC_EmailValidator
{
	/**
	 * @return true when the address is a well-formed e-mail address; false for null
	 */
	public static boolean isValidEmail(String a_strEmail)
	{
		return a_strEmail != null && EmailValidator.getInstance().isValid(a_strEmail.trim());
	}
}
