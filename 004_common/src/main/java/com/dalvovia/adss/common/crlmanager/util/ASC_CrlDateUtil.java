package com.dalvovia.adss.common.crlmanager.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Formats dates as text. Fields are not zero-padded, so month 3, day 5, 9:07:05 in year YYYY gives
 * "3/5/YYYY 9:7:5". These strings therefore do not sort in time order.
 */
public class ASC_CrlDateUtil {

	/**
	 * This function will return composed date like M/D/YYYY H:M:S
	 * formatted current time and date.
	 * 
	 * @return String Composed date according to format
	 */
	public static String composeDate() {
		// The calendar uses the JVM default time zone and locale, so the same instant can print
		// differently on another host.
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		Calendar calendar = Calendar.getInstance();
		// Milliseconds are carried over here but never printed, since only fields up to SECOND are
		// read.
		dt_CurrentTime.setTime(calendar.getTime());
		// Calendar.MONTH is zero-based (January is 0), hence the +1.
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "/"
                + String.valueOf(dt_CurrentTime.get(Calendar.DATE)) + "/" + String.valueOf(dt_CurrentTime
                .get(Calendar.YEAR)));
		// HOUR_OF_DAY gives a 24-hour value from 0 to 23, with no AM/PM marker.
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like D/M/YYYY H:M:S
	 * formatted current time and date.
	 * 
	 * @return String Composed date according to format
	 */
	public static String composeDateDDMMYYY() {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		Calendar calendar = Calendar.getInstance();
		dt_CurrentTime.setTime(calendar.getTime());
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.DATE)) + "/"
                + String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "/" + String.valueOf(dt_CurrentTime
                .get(Calendar.YEAR)));
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like YYYY/M/D PREFIX H:M:S
	 * formatted current time and date with the given prefix.
	 * 
	 * @return String Composed date according to format
	 */
	public static String composeDateForArchive(String a_strArchivePrefix) {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		Calendar calendar = Calendar.getInstance();
		dt_CurrentTime.setTime(calendar.getTime());
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.YEAR)) + "/"
                + String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "/" + String
                .valueOf(dt_CurrentTime.get(Calendar.DATE)));
		// The prefix sits between the date and the time. A null prefix appears as the text "null".
		str_date = str_date + " " + a_strArchivePrefix;
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like M/D/YYYY H:M:S
	 * formatted current time and date in seconds.
	 * 
	 * @return String Composed date according to format
	 */
	public static String composeDateWithoutMilliSecond() {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		Calendar calendar = Calendar.getInstance();
		dt_CurrentTime.setTime(calendar.getTime());
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "/"
                + String.valueOf(dt_CurrentTime.get(Calendar.DATE)) + "/" + String.valueOf(dt_CurrentTime
                .get(Calendar.YEAR)));
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like M/D/YYYY H:M:S
	 * formatted set date and time passed in argument.
	 * 
	 * @return String Composed date according to format
	 */
	public static String composeDate(Date dt_Date) {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		// A null date makes setTime throw NullPointerException.
		dt_CurrentTime.setTime(dt_Date);
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "/"
                + String.valueOf(dt_CurrentTime.get(Calendar.DATE)) + "/" + String.valueOf(dt_CurrentTime
                .get(Calendar.YEAR)));
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like YYYY-M-D H:M:S
	 * formatted set date and time passed in argument.
	 * 
	 * @return String Composed date according to format
	 */
	public static String composeNewDate(Date dt_Date) {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		dt_CurrentTime.setTime(dt_Date);
		// The year comes first, but unpadded fields still keep these strings from sorting in time
		// order.
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.YEAR)) + "-"
                + String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "-" + String.valueOf(dt_CurrentTime
                .get(Calendar.DATE)));
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like M/D/YYYY H:M:S
	 * formatted set date and time passed in argument without thousandths of a
	 * second.
	 * 
	 * @return String Composed date according to format
	 */
	public static String composeDateWithoutMilliSecond(Date dt_Date) {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		dt_CurrentTime.setTime(dt_Date);
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "/"
                + String.valueOf(dt_CurrentTime.get(Calendar.DATE)) + "/" + String.valueOf(dt_CurrentTime
                .get(Calendar.YEAR)));
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like D/M/YYYY H:M:S
	 * formatted set date and time passed in argument.
	 * 
	 * @return String Composed date according to format
	 */
	
	public static String composeDateDDMMMYYYY(Date dt_Date) {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		dt_CurrentTime.setTime(dt_Date);
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.DATE)) + "/"
                + String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "/" + String.valueOf(dt_CurrentTime
                .get(Calendar.YEAR)));
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like M/D/YYYY H:M:S
	 * formatted set date and time passed in argument.
	 * 
	 * @return String Composed date according to format
	 */
	
	public static String composeDateMMMDDYYYYWithoutTime(Date dt_Date) {
		// The output includes the time part, the same as composeDate(Date).
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		dt_CurrentTime.setTime(dt_Date);
		String str_date = (String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1) + "/"
                + String.valueOf(dt_CurrentTime.get(Calendar.DATE)) + "/" + String.valueOf(dt_CurrentTime
                .get(Calendar.YEAR)));
		str_date = str_date + " " + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + ":" + (dt_CurrentTime.get(Calendar.MINUTE)) + ":" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
	/**
	 * This function will return composed date like YYYY-M-D^H-M-S
	 * formatted set date and time passed in argument, for use in file names.
	 * 
	 * @return String Composed date according to format
	 */
	
	public static String composeDateInReverseOrderForFileName(Date dt_Date) {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		dt_CurrentTime.setTime(dt_Date);
		// Hyphens replace the slashes and colons of the other formats, because those characters
		// are not allowed in file names on some platforms.
		String str_date = (dt_CurrentTime.get(Calendar.YEAR)) + "-"
                + (dt_CurrentTime.get(Calendar.MONTH) + 1) + "-" + (dt_CurrentTime.get(Calendar.DATE));
		// A caret separates date and time here. ASC_CrlPublishing has its own variant that uses a
		// space.
		str_date = str_date + "^";
		str_date = str_date + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + "-" + (dt_CurrentTime
                .get(Calendar.MINUTE)) + "-" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
}
