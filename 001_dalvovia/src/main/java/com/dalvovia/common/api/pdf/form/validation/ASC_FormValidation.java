package com.dalvovia.common.api.pdf.form.validation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ASC_FormValidation {
	public static final String DATE = "DATE";
	public static final String NUMBER = "NUMBER";
	public static final String PERCENT = "PERCENT";
	public static final String TIME = "TIME";
	public static final String ZIP_CODE_1 = "ZIP_CODE_1";
	public static final String ZIP_CODE_4 = "ZIP_CODE_4";
	public static final String SSN = "SSN";
	public static final String PHONE_NUMBER = "PHONE_NUMBER";
	public static final String FORMAT_TYPE = "FormatType";
	public static final String MASK = "Mask";
	
	// from the pdf
	public static final String DATE_FORMAT_EX = "AFDate_FormatEx";
	public static final String AF_NUMBER_FORMAT = "AFNumber_Format";
	public static final String AF_PERCENT_FORMAT = "AFPercent_Format";
	public static final String SPECIAL_FORMAT = "AFSpecial_Format";
	public static final String AF_TIME_FORMAT = "AFTime_Format";

	
	/**
	 * input: AFDate_FormatEx("dd/mm/yyyy"), output: dd/mm/yyyy
	 * @param a_strDateMethod will contain the value of the method, e.g. AFDate_FormatEx("dd/mm/yyyy")
	 * @return the date format between the quotes, e.g. dd/mm/yyyy
	 */
	public static String getDateFormat(String a_strDateMethod) {
		String str_dateFormat = a_strDateMethod.substring(DATE_FORMAT_EX.length()+2, a_strDateMethod.lastIndexOf("\"")); // want to exclude the + 2 which is ("
		return str_dateFormat;
	}
	
	/**
	 * AFNumber_Format(2,0,0,0,"",true): Negative red with symbol
	 * @param a_strNumberMethod format AFNumber_Format(2,0,0,0,"",true): Negative red with symbol
	 * @return String array with formatMask and readableFormat, 1: the format mask, 2: Readable format
	 */
	public static String[] getNumberFormat(String a_strNumberMethod) {
		String str_format = null;
		String str_readableFormat = null;
		// get what is inside the method
		String str_numberFormat =  a_strNumberMethod.substring(AF_NUMBER_FORMAT.length()+1, a_strNumberMethod.lastIndexOf(")"));
		
		// parse, 0: decimalPTs, 1: separator style, 2: Negative Style, 3: Currency Style, 4: Currency String, 5: Prepend
		String[] arr_format = str_numberFormat.split(",");
		
		// get the decimal places
		int decimalPt = Integer.parseInt(arr_format[0].trim());
		String str_decimalPt = null;
		String str_readableDecimalPt = null;

		if (decimalPt > 0) {
			for (int i = 0; i < decimalPt; ++i) {
				if (str_decimalPt == null) {
					str_decimalPt = "#";
					str_readableDecimalPt = "0";
				} else {
					str_decimalPt += "#";
					str_readableDecimalPt += "0";
				}
			}
		}

		// get the separator style
		// 0: comma separator, dot decimal
		// 1: no separator, dot decimal
		// 2: dot separator, comma decimal
		// 3: no separator, comma decimal
		int useSepStyle = Integer.parseInt(arr_format[1].trim());

		if (decimalPt > 0) {
			if (useSepStyle == 0) {
				str_format = "###,###." + str_decimalPt;
				str_readableDecimalPt = "123,456." + str_readableDecimalPt;
			} else if (useSepStyle == 2) {
				str_format = "###.###," + str_decimalPt;
				str_readableDecimalPt = "123.456," + str_readableDecimalPt;
			} else if (useSepStyle == 1) {
				str_format = "######." + str_decimalPt;
				str_readableDecimalPt = "123456." + str_readableDecimalPt;
			} else if (useSepStyle == 3) {
				str_format = "######," + str_decimalPt;
				str_readableDecimalPt = "123456," + str_readableDecimalPt;			}
		} else {
			if (useSepStyle == 0) {
				str_format = "###,###";
				str_readableDecimalPt = "123,456";	
			} else if (useSepStyle == 2) {
				str_format = "###.###";
				str_readableDecimalPt = "123.456";	
			} else {
				str_format = "######";
				str_readableDecimalPt = "123456";	
			}
		}
		
		if(!arr_format[4].replaceAll("\"", "").trim().equalsIgnoreCase("") && arr_format[5].trim().equalsIgnoreCase("true"))
			str_format = arr_format[4].replaceAll("\"", "").trim() + str_format;
			
		String[] arr_formatMaskAndValue = new String[2];
		arr_formatMaskAndValue[0] = str_format;
		arr_formatMaskAndValue[1] = str_readableDecimalPt;
		
		return arr_formatMaskAndValue;
	}
	
	
	public static String[] getPercentFormat(String a_strPercentMethod) {
		
		String str_format = null;
		// Get whats inside the method
		
		String str_numberFormat =  a_strPercentMethod.substring(AF_PERCENT_FORMAT.length()+1, a_strPercentMethod.lastIndexOf(")"));
		String[] arr_format = str_numberFormat.split(",");
		
		// get the decimal places
		int decimalPt = Integer.parseInt(arr_format[0].trim());
		String str_decimalPt = null;
		String str_readableDecimalPt = null;

		if (decimalPt > 0) {
			for (int i = 0; i < decimalPt; ++i) {
				if (str_decimalPt == null) {
					str_decimalPt = "#";
					str_readableDecimalPt = "0";
				} else {
					str_decimalPt += "#";
					str_readableDecimalPt += "0";
				}
			}
		}

		// get the separator style
		// 0: comma separator, dot decimal
		// 1: no separator, dot decimal
		// 2: dot separator, comma decimal
		// 3: no separator, comma decimal
		int useSepStyle = Integer.parseInt(arr_format[1].trim());

		if (decimalPt > 0) {
			if (useSepStyle == 0) {
				str_format = "###,###." + str_decimalPt;
				str_readableDecimalPt = "123,456." + str_readableDecimalPt;
			} else if (useSepStyle == 2) {
				str_format = "###.###," + str_decimalPt;
				str_readableDecimalPt = "123.456," + str_readableDecimalPt;
			} else if (useSepStyle == 1) {
				str_format = "######." + str_decimalPt;
				str_readableDecimalPt = "123456." + str_readableDecimalPt;
			} else if (useSepStyle == 3) {
				str_format = "######," + str_decimalPt;
				str_readableDecimalPt = "123456," + str_readableDecimalPt;
			}
		} else {
			if (useSepStyle == 0) {
				str_format = "###,###";
				str_readableDecimalPt = "123,456";	
			} else if (useSepStyle == 2) {
				str_format = "###.###";
				str_readableDecimalPt = "123.456";	
			} else {
				str_format = "######";
				str_readableDecimalPt = "123456";	
			}
		}
		
		String[] arr_formatMaskAndValue = new String[2];
		arr_formatMaskAndValue[0] = str_format + "%";
		arr_formatMaskAndValue[1] = str_readableDecimalPt + "%";
		
		return arr_formatMaskAndValue;
	}
	
		
	/**
	 * AFTime_Format(0): 13:33
	 * @param a_strTimeMethod format: AFTime_Format(0): 13:33
	 * @return The supported format on java.text.SimpleDateFormat
	 */
	public static final String getTimeFormat(String a_strTimeMethod) {
		// get what is inside the method
		String str_timeFormat =  a_strTimeMethod.substring(AF_TIME_FORMAT.length()+1, a_strTimeMethod.lastIndexOf(")"));
		
		// parse
		if(str_timeFormat.equalsIgnoreCase("0"))
			str_timeFormat = "H:mm"; 			// 13:33
		else if(str_timeFormat.equalsIgnoreCase("1"))
			str_timeFormat = "h:mm a";			// 1:33 PM
		else if(str_timeFormat.equalsIgnoreCase("2"))
			str_timeFormat = "H:mm:ss";			// 13:33:28
		else if(str_timeFormat.equalsIgnoreCase("3"))
			str_timeFormat = "h:mm:ss a";			// 1:33:28 PM
		
		return str_timeFormat;
	}
	
	public static boolean validateDate(String a_strDarte, String a_strDateFormat)	{
		
		/* Date format string. */
		SimpleDateFormat obj_simpleDateFormat = new SimpleDateFormat(a_strDateFormat); 

		/*
		 * Disable lenient parsing
		 */
		obj_simpleDateFormat.setLenient(false);

		Date testDate = null;

		try	{
			/*
			 * Converting the input String to Date
			 */
			testDate = obj_simpleDateFormat.parse(a_strDarte);
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	
		/*
		 * If date is not equal to input than date format is not valid
		 */
		if (!obj_simpleDateFormat.format(testDate).equals(a_strDarte)) {
			return false;
		}

		return true;

	}
	
	public static boolean validateZipCode(String strZipCode)	{
		return strZipCode.matches("^\\d{5}$");
	}
	
	public static boolean validateZipCode4(String strZipCode4)	{
		return strZipCode4.matches("^\\d{5}-\\d{4}$");
	}
	
	public static boolean validateSSN(String strSSN)
	{
		return strSSN.matches("^(?!000)([0-6]\\d{2}|7([0-6]\\d|7[012]))([ -]?)(?!00)\\d\\d\\3(?!0000)\\d{4}$");
	}
	
}
