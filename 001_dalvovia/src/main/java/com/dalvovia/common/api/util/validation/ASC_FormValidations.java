package com.dalvovia.common.api.util.validation;

import java.net.URI;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Checks of the values entered in the forms of the console.
 */
public class ASC_FormValidations
{
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);

	private static final Pattern TIME_PATTERN = Pattern.compile("^(([01]?[0-9]|2[0-3]):[0-5][0-9](:[0-5][0-9])?|(0?[1-9]|1[0-2]):[0-5][0-9] [AaPp][Mm])$");

	private static final Pattern IPV4_PATTERN = Pattern.compile("^((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])$");

	private static final Pattern IPV6_PATTERN = Pattern.compile("^[0-9A-Fa-f:.]+$");

	private static final Pattern OID_PATTERN = Pattern.compile("^[0-2](\\.(0|[1-9][0-9]*))+$");

	private static final Pattern MOBILE_PATTERN = Pattern.compile("^\\+?[0-9]{7,15}$");

	private static final Pattern DOMAIN_PATTERN = Pattern.compile("^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*$");

	/** '<', a single quote or a double quote marks input that could inject HTML or script */
	private static final Pattern INJECTION_PATTERN = Pattern.compile("[<'\"]");

	private static final Set<String> ISO_COUNTRIES = new HashSet<String>(Arrays.asList(Locale.getISOCountries()));

	/**
	 * @param a_strValue value
	 * @param a_iMaxLength the most characters the value may have
	 * @return true if the value is longer than allowed (a null value is not)
	 */
	public static boolean validateLength(String a_strValue, int a_iMaxLength)
	{
		return a_strValue != null && a_strValue.length() > a_iMaxLength;
	}

	/**
	 * @param a_strValue value
	 * @return true if the value is a whole number greater than 0 that fits an int
	 */
	public static boolean isValidInteger(String a_strValue)
	{
		try
		{
			return isValidInteger(Integer.parseInt(a_strValue.trim()));
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * @param a_iValue value
	 * @return true if the value is greater than 0
	 */
	public static boolean isValidInteger(int a_iValue)
	{
		return a_iValue > 0;
	}

	/**
	 * @param a_strValue value
	 * @return true if the value is a whole number greater than 0
	 */
	public static boolean isValidHmacInterval(String a_strValue)
	{
		return isValidInteger(a_strValue);
	}

	/**
	 * @param a_strUrl address
	 * @return true if the address is an http, https, ldap, ldaps or ftp URL (http/https/ftp with a host)
	 */
	public static boolean validateUrl(String a_strUrl)
	{
		try
		{
			URI obj_uri = new URI(a_strUrl.trim());
			String str_scheme = obj_uri.getScheme();
			if (str_scheme == null)
			{
				return false;
			}
			str_scheme = str_scheme.toLowerCase();
			if (str_scheme.equals("ldap") || str_scheme.equals("ldaps"))
			{
				return true;
			}
			return (str_scheme.equals("http") || str_scheme.equals("https") || str_scheme.equals("ftp")) && obj_uri.getHost() != null;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * @param a_strValue text
	 * @return the text with &amp;, &lt;, &gt;, double and single quotes written as HTML entities
	 */
	public static String escapeHtmlInjection(String a_strValue)
	{
		if (a_strValue == null)
		{
			return null;
		}
		StringBuilder obj_result = new StringBuilder();
		for (char c : a_strValue.toCharArray())
		{
			switch (c)
			{
				case '&':	obj_result.append("&amp;"); break;
				case '<':	obj_result.append("&lt;"); break;
				case '>':	obj_result.append("&gt;"); break;
				case '"':	obj_result.append("&quot;"); break;
				case '\'':	obj_result.append("&#39;"); break;
				default:	obj_result.append(c);
			}
		}
		return obj_result.toString();
	}

	/**
	 * @param a_strValue input
	 * @return true if the input holds '<', a single quote or a double quote (null or empty input never does)
	 */
	public static boolean isInjection(String a_strValue)
	{
		return a_strValue != null && INJECTION_PATTERN.matcher(a_strValue).find();
	}

	/**
	 * @param a_strValue OID text
	 * @return true if it is a dotted OID whose first arc is 0, 1 or 2
	 */
	public static boolean isValidOID(String a_strValue)
	{
		return a_strValue != null && OID_PATTERN.matcher(a_strValue.trim()).matches();
	}

	/**
	 * @param a_strValue country code
	 * @return true if it is an ISO 3166 two-letter country code (any case)
	 */
	public static boolean isValidISOCountry(String a_strValue)
	{
		return a_strValue != null && ISO_COUNTRIES.contains(a_strValue.trim().toUpperCase());
	}

	/**
	 * @param a_strValue e-mail address
	 * @return true if it has the form name@domain.tld
	 */
	public static boolean validateEmail(String a_strValue)
	{
		return a_strValue != null && EMAIL_PATTERN.matcher(a_strValue.trim()).matches();
	}

	/**
	 * @param a_strValue time of day
	 * @return true if it is HH:mm or HH:mm:ss on a 24-hour clock, or hh:mm AM/PM on a 12-hour clock
	 *         (the form the archiving settings store and the archiving processes read)
	 */
	public static boolean validateTime(String a_strValue)
	{
		return a_strValue != null && TIME_PATTERN.matcher(a_strValue.trim()).matches();
	}

	/**
	 * @param a_strValue time
	 * @return true if it is a 12-hour time ("hh:mm AM"), the form the archiving process reads
	 */
	public static boolean validateTwelveHourTime(String a_strValue)
	{
		return validateTime(a_strValue) && a_strValue.trim().matches(".* [AaPp][Mm]");
	}

	/**
	 * @param a_strValue address
	 * @return true if it is a dotted IPv4 address
	 */
	public static boolean validateIPv4(String a_strValue)
	{
		return a_strValue != null && IPV4_PATTERN.matcher(a_strValue.trim()).matches();
	}

	/**
	 * @param a_strValue address
	 * @return true if it is an IPv6 address (with '::' shortening and an IPv4 tail allowed)
	 */
	public static boolean validateIPv6(String a_strValue)
	{
		if (a_strValue == null || !a_strValue.contains(":") || !IPV6_PATTERN.matcher(a_strValue.trim()).matches())
		{
			return false;
		}
		try
		{
			java.net.InetAddress obj_address = java.net.InetAddress.getByName(a_strValue.trim());
			return obj_address instanceof java.net.Inet6Address || obj_address instanceof java.net.Inet4Address;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * @param a_strValue host name
	 * @return true if it is a host or domain name, or an IPv4 address
	 */
	public static boolean validateDomain(String a_strValue)
	{
		return a_strValue != null && DOMAIN_PATTERN.matcher(a_strValue.trim()).matches();
	}

	/**
	 * @param a_strValue phone number
	 * @return true if it holds 7 to 15 digits, with an optional leading '+'
	 */
	public static boolean validateMobileNumber(String a_strValue)
	{
		return a_strValue != null && MOBILE_PATTERN.matcher(a_strValue.trim()).matches();
	}

	/**
	 * @param a_strValue identifier
	 * @return true if it holds '<', a single quote or a double quote, which no name the local CA page accepts (and so no
	 *         trusted id "<name> (Local CA)" it makes) holds
	 */
	public static boolean specialCharCheck(String a_strValue)
	{
		return isInjection(a_strValue);
	}

	/**
	 * @param a_strValue value
	 * @return true if it holds only ASCII letters and digits (at least one)
	 */
	public static boolean isAlphanumeric(String a_strValue)
	{
		return a_strValue != null && a_strValue.matches("[A-Za-z0-9]+");
	}

	/**
	 * @param a_strValue value
	 * @return true if it is "true" or "false" (any case)
	 */
	public static boolean isBoolean(String a_strValue)
	{
		return "true".equalsIgnoreCase(a_strValue) || "false".equalsIgnoreCase(a_strValue);
	}

	/**
	 * @param a_dtRestart scheduled restart time
	 * @return true if it lies in the future
	 */
	public static boolean validateScheduleRestart(Date a_dtRestart)
	{
		return a_dtRestart != null && a_dtRestart.after(new Date());
	}
}
