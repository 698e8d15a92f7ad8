package com.dalvovia.wrapper.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates in the one fixed text form used wherever a date is part of a value that is
 * hashed or compared as text (such as a row's HMAC input), so the text does not depend on
 * Date.toString or the locale.
 */
public class ASC_DateManager {

	/**
	 * This method formats the date as MM-dd-yyyy HH:mm:ss in the default time zone.
	 * 
	 * @param a_dtDate the date to format
	 * @return formatted date
	 */
	public static String composeDate(Date a_dtDate) {
		return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(a_dtDate);
	}
}
