package com.dalvovia.common.api.pdf.util;

import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.pdf.vo.ASC_FileAttachment;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;


/**
 * PDF Utilities Class.
 * General helper methods used by the PDF API.
 *
 */
public class ASC_Util {

	/**
	 * Read any binary file and return byte array as output
	 *
	 * @param a_strFileName File path
	 * @return Byte Array of File content
	 * @throws Exception If any error occurs.
	 */
	public static byte[] readFile(String a_strFileName) throws Exception {
		FileInputStream fis = new FileInputStream(a_strFileName);
		byte[] b_data = new byte[512 * 1024];
		int i_byteRead = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Input is read in 512 KB chunks until read returns -1. Files of any size build up in
		// memory.
		while ((i_byteRead = fis.read(b_data, 0, 512 * 1024)) > -1) {
			baos.write(b_data, 0, i_byteRead);
		}
		fis.close();
		baos.close();
		return baos.toByteArray();
	}

	/**
	 * Read any stream and return byte array as output
	 *
	 * @param a_is InputStream InputStream object.
	 * @return Byte Array
	 * @throws Exception If any error occurs.
	 */
	public static byte[] readStream(InputStream a_is) throws Exception {
		byte[] byteArrData = new byte[512 * 1024];
		int i_byteRead = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		while ((i_byteRead = a_is.read(byteArrData, 0, 512 * 1024)) > -1) {
			baos.write(byteArrData, 0, i_byteRead);
		}
		// The caller's stream is closed here, so it cannot be reused after this call.
		a_is.close();
		baos.close();

		return baos.toByteArray();
	}

	/**
	 * Decode a base64 string to a byte array.
	 *
	 * @param a_strData Base64 string to be decoded.
	 * @return Byte Array
	 * @throws Exception If any error occurs.
	 */
	public static byte[] decode(String a_strData) throws Exception {
		java.util.Base64.Decoder obj_decoder = java.util.Base64.getMimeDecoder();
		// Characters outside the base64 alphabet, such as line breaks, are skipped by
		// decodeBuffer.
		return obj_decoder.decode(a_strData);
	}

	/**
	 * Return Date-Time
	 *
	 * @param a_objDateTime Calendar
	 * @param a_strDateType specified date time format.
	 * @return the string
	 */
	public static String selectDateType(Calendar a_objDateTime, String a_strDateType) {
		SimpleDateFormat date_format = null;
		String str_dateTime = null;
		String pattern = null;

		// Only the instant is taken from the Calendar. Each pattern is then formatted in the JVM's
		// default time zone and locale, not in the Calendar's own zone.
		Date now = a_objDateTime.getTime();
		// The type is matched without regard to case, and any unknown type falls back to the LONG
		// format. A null type throws NullPointerException.
		if (a_strDateType.equalsIgnoreCase("SHORT")) {
			/*
			 * date only: e.g. 24/03/2005
			 */
			pattern = "dd/MM/yyyy";
			date_format = new SimpleDateFormat(pattern);
			str_dateTime = date_format.format(now);
		} else if (a_strDateType.equalsIgnoreCase("FULL")) {
			/*
			 * day name, date and time: e.g. Sat, 07 May 2005 12:27:06 GMT
			 */
			pattern = "EEE, dd MMMMMMMMMM yyyy HH:mm:ss z";
			date_format = new SimpleDateFormat(pattern);
			str_dateTime = date_format.format(now);
		} else if (a_strDateType.equalsIgnoreCase("US")) {
			/*
			 * complete date plus time: e.g. 03/24/2005 12:30:00 GMT
			 */
			pattern = "MM/dd/yyyy HH:mm:ss z";
			date_format = new SimpleDateFormat(pattern);
			str_dateTime = date_format.format(now);
		} else if (a_strDateType.equalsIgnoreCase("EU")) {
			/*
			 * complete date plus time: e.g. 24/03/2005 12:30:00 GMT
			 */
			pattern = "dd/MM/yyyy HH:mm:ss z";
			date_format = new SimpleDateFormat(pattern);
			str_dateTime = date_format.format(now);
		} else if (a_strDateType.equalsIgnoreCase("LONG")) {
			/*
			 * day name, date and time: e.g. Saturday, May 07, 2005 00:02:33 GMT
			 */
			pattern = "EEEEEEEEEE, MMMMMMMMMM dd, yyyy HH:mm:ss z";
			date_format = new SimpleDateFormat(pattern);
			str_dateTime = date_format.format(now);
		} else if (a_strDateType.equalsIgnoreCase("SHORT US")) {
			/*
			 * date only: e.g. 03/24/2005
			 */
			pattern = "MM/dd/yyyy";
			date_format = new SimpleDateFormat(pattern);
			str_dateTime = date_format.format(now);
		} else if (a_strDateType.equalsIgnoreCase("ISO 8601")) {
			/*
			 * complete date plus time: e.g. 2005-05-07 12:27:06 GMT
			 */
			pattern = "yyyy-MM-dd HH:mm:ss z";
			date_format = new SimpleDateFormat(pattern);
			str_dateTime = date_format.format(now);
		} else {
			/*
			 * day name, date and time: e.g. Saturday, May 07, 2005 00:02:33 GMT
			 */
			pattern = "EEEEEEEEEE, MMMMMMMMMM dd, yyyy HH:mm:ss z";
			date_format = new SimpleDateFormat(pattern);
			str_dateTime = date_format.format(now);
		}
		return str_dateTime;
	}

	/**
	 * Creates an alias from the first attribute found in the subject DN.
	 *
	 * @param a_strSubjectDN Subject DN
	 * @return the alias, or null if no known attribute is present
	 * @throws Exception If any error occurs.
	 */
	public static String createSubjectAlias(String a_strSubjectDN) throws Exception {
		String str_alias = null;
		// Parts of a multi-valued RDN are turned into separate comma parts, so "CN=a+OU=b" gives
		// the alias "a".
		a_strSubjectDN = a_strSubjectDN.replace("+", ",");
		String EVL = "1.3.6.1.4.1.311.60.2.1.1";
		String B = "2.5.4.15";
		String EVS = "1.3.6.1.4.1.311.60.2.1.2";
		String EVC = "1.3.6.1.4.1.311.60.2.1.3";

		String[] str_attributes = { "CN", "OU", "O", "S", "C", "serialNumber", "EMAIL", "STREET", "L", B, "postalCode",
				EVL, EVS, EVC };

		// The attributes are tried in the order listed, and the first one that is present gives
		// the alias. A later attribute is never looked at once a value has been found.
		for (int i = 0; str_alias == null && i < str_attributes.length; i++) {
			str_alias = ASC_Util.getSubjectAttributeValue(a_strSubjectDN, str_attributes[i]);
		}
		return str_alias;
	}

	/**
	 * Return subject attribute value.
	 *
	 * @param a_strSubject Subject DN
	 * @param a_strAttribute Specified attribute from DN.
	 * @return the string
	 * @throws Exception If any error occurs.
	 */
	private static String getSubjectAttributeValue(String a_strSubject, String a_strAttribute) throws Exception {
		String str_alias = null;

		// This is a quick substring check over the whole DN. It returns null before the split when
		// the name followed by "=" is not found anywhere.
		int i_attrStartIndex = a_strSubject.indexOf(a_strAttribute + "=");
		if (i_attrStartIndex == -1) {
			return null;
		}

		String[] str_dnParts = a_strSubject.split(",");
		for (String str_dnPart : str_dnParts) {
			if (str_dnPart.trim().contains(a_strAttribute + "=")) {

				// The value is whatever follows the first "name=" in this part. Since the part is
				// not trimmed, its leading text before the name is dropped along with it.
				str_alias = str_dnPart.split(a_strAttribute + "=")[1];

				// if attribute value is not at last,
				// then remove extra part
				int i_plusIndex = str_alias.indexOf("+");

				if (i_plusIndex >= 0) {
					str_alias = str_alias.substring(0, i_plusIndex);
				}
				break;
			}
		}
		return str_alias;
	}

	/**
	 * Creates a random number string.
	 *
	 * @param a_iLength Random number length
	 * @param a_iPrefix Two digit number placed before the random digits
	 * @return random number
	 * @throws Exception If any error occurs.
	 */
	// Function to Generate Random Number
	public static String createRandomNumber(int a_iLength, int a_iPrefix) throws Exception {

		// Checking Parameters
		if (a_iLength < 10 || a_iLength > 40 || a_iLength % 2 != 0 || a_iPrefix < 10 || a_iPrefix > 99) {
			throw new Exception("Invalid Parameters");
		}

		// Initializing an Instance of Random Number Generator
		// Generating Initial Random Number
		SecureRandom obj_random1 = new SecureRandom();
		obj_random1.nextBytes(String.valueOf(System.nanoTime()).getBytes());
		long l_randomValue1 = obj_random1.nextLong();
		l_randomValue1 = (l_randomValue1 < 0) ? (-1 * l_randomValue1) : l_randomValue1;

		// Processing Initial Random Number
		String str_randomValue1 = l_randomValue1 + "";
		int i_randomLength1 = str_randomValue1.length();
		// This keeps the last (length / 2 - 1) digits. For length 20, each half gives 9 digits, so
		// the 2-digit prefix plus 9 plus 9 adds up to 20 characters.
		str_randomValue1 = str_randomValue1.substring(i_randomLength1 - ((a_iLength / 2) - 1), i_randomLength1);

		// Initializing an Instance of Random Number Generator
		// Generating Final Random Number
		SecureRandom obj_random2 = new SecureRandom();
		obj_random2.nextBytes(String.valueOf(System.nanoTime()).getBytes());
		long l_randomValue2 = obj_random2.nextLong();
		l_randomValue2 = (l_randomValue2 < 0) ? (-1 * l_randomValue2) : l_randomValue2;

		// Processing Final Random Number
		String str_randomValue2 = l_randomValue2 + "";
		int i_randomLength2 = str_randomValue2.length();
		str_randomValue2 = str_randomValue2.substring(i_randomLength2 - ((a_iLength / 2) - 1), i_randomLength2);
		return a_iPrefix + str_randomValue1 + str_randomValue2;
	}

	/**
	 * Convert PDF rect to screen rect.
	 *
	 * @param rect the rectangle
	 * @param pageSize the page size.
	 * @return the rectangle object.
	 */
	public static java.awt.Rectangle pdfRectToScreenRect(com.lowagie.text.Rectangle rect, com.lowagie.text.Rectangle pageSize){
		int i_x = (int)rect.getLeft();
		// PDF y grows upwards from the bottom of the page, while screen y grows downwards. For a
		// page height of 842 and a rect top of 800, y becomes 42. The casts drop any fractional
		// part.
		int i_y = (int)(pageSize.getHeight() - rect.getTop());
		int i_width = (int)rect.getWidth();
		int i_height = (int)rect.getHeight();
		Rectangle obj_resultantRect = new java.awt.Rectangle(i_x, i_y, i_width, i_height);
		return obj_resultantRect;
	}

	/**
	 * Convert screen rect to PDF rect.
	 *
	 * @param rect the rectangle
	 * @param pageSize the page size.
	 * @return the rectangle object.
	 */
	public static com.lowagie.text.Rectangle screenRectToPDFRect(java.awt.Rectangle rect, com.lowagie.text.Rectangle pageSize){

		float f_left = (float)rect.getX();
		float f_top = (float)rect.getY();
		float f_right = (float)(rect.getX() + rect.getWidth());
		float f_bottom = (float)(rect.getY() + rect.getHeight());

		// The screen y is measured down from the page top and the page's left edge is added to x.
		// For rect (10, 20, 100, 50) on a page with top 842 and left 0, the result is llx 10, lly
		// 772, urx 110, ury 822.
		com.lowagie.text.Rectangle obj_resultRect = new com.lowagie.text.Rectangle(f_left + pageSize.getLeft(), pageSize.getTop() - f_bottom,
				f_right + pageSize.getLeft(), pageSize.getTop() - f_top);
		return obj_resultRect;

	}

	/**
	 * Split the string on the given delimiter characters.
	 *
	 * @param a_strValue String
	 * @param a_strRegularExp Delimiter characters.
	 * @return the sub string array.
	 */
	public static String[] split(String a_strValue, String a_strRegularExp)
	{
		String[] str_values = null;
		// Every character of the second argument counts as its own delimiter; it is not a regular
		// expression. Empty tokens are skipped, so "a,,b" split on "," gives [a, b].
		StringTokenizer str_tokens = new StringTokenizer(a_strValue, a_strRegularExp);
		// The array is sized from countTokens before any token is taken, so it is filled exactly.
		str_values = new String[str_tokens.countTokens()];

		int i = 0;
		while(str_tokens.hasMoreTokens())
		{
			str_values[i] = str_tokens.nextToken();
			i++;
		}

		return str_values;
	}

	/**
	 * Remove the single character at the first occurrence of the given string.
	 *
	 * @param a_strValue String.
	 * @param a_strRegularExp String to look for.
	 * @return the string.
	 */
	public static String removeCharacter(String a_strValue, String a_strRegularExp)
	{
		// The value must be non-empty and must contain the searched string. Otherwise the capacity
		// or the substring index goes negative and an exception is thrown. Only one character is
		// removed, even if the searched string is longer.
		StringBuffer str_buffer = new StringBuffer(a_strValue.length() - 1);
		str_buffer.append(a_strValue.substring(0, a_strValue.indexOf(a_strRegularExp))).append(
				a_strValue.substring(a_strValue.indexOf(a_strRegularExp) + 1));
		return str_buffer.toString();
	}
	/**
	 * Looks up an already embedded font by name.
	 *
	 * @param a_strFontName String value
	 * @return the font reference, or -1 if the font is not embedded
	 */
	public static int isFontAlreadyEmbedded(ASC_PdfParser a_objPdfParser, String a_strFontName){
		// The embedded-font map must have Integer references as keys and String names as values,
		// or these casts fail. The first matching name found wins.
		Enumeration enumer_fonts = a_objPdfParser.getEmbeddedFonts().keys();
		while (enumer_fonts.hasMoreElements())
		{
			Integer i_fontRef = (Integer)enumer_fonts.nextElement();
			String str_fontName = (String)a_objPdfParser.getEmbeddedFonts().get(i_fontRef);
			if (str_fontName.equals(a_strFontName))
			{
				return i_fontRef.intValue();
			}
		}

		// font is not already embedded.
		return -1;
	}

	/**
	 * Looks up an already embedded font by reference.
	 *
	 * @param a_iFontType Integer value
	 * @return the font reference, or -1 if the font is not embedded
	 */
	public static int isFontAlreadyEmbedded(ASC_PdfParser a_objPdfParser, int a_iFontType){
		Enumeration enumer_fonts = a_objPdfParser.getEmbeddedFonts().keys();
		while (enumer_fonts.hasMoreElements())
		{
			Integer i_fontRef = (Integer)enumer_fonts.nextElement();
			// This only tests whether the reference is present as a key. When it is, the number
			// passed in is returned unchanged.
			if (a_iFontType == i_fontRef.intValue())
			{
				return i_fontRef.intValue();
			}
		}

		// font is not already embedded.
		return -1;
	}

	/**
	 * Checks whether the font has the specified characters.
	 *
	 * @param a_objBaseFont BaseFont object
	 * @param a_strContent String being checked
	 * @return the boolean value
	 */
	public static boolean fontHasAllChars(BaseFont a_objBaseFont, String a_strContent){
		// Each char is checked on its own, so a surrogate pair is tested as two halves. An empty
		// string returns true.
		char[] keys = a_strContent.toCharArray();
		for(char ch : keys){
			if(!a_objBaseFont.charExists(ch)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Return the hexdecimal value of signature hash
	 *
	 * @param a_byteArrSig SignedData Signature byte array
	 * @return the upper-case hex string of the SHA1 hash
	 * @throws Exception the exception object
	 */
	public static String getHashedHexValue(byte[] a_byteArrSig) throws Exception{
		MessageDigest obj_digest = MessageDigest.getInstance("SHA1");
		byte[] byteArrSigHash = obj_digest.digest(a_byteArrSig);

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < byteArrSigHash.length; i++) {
			int b = byteArrSigHash[i] & 0xff;
			// A single hex digit is padded with a leading zero, so 0x0A becomes "0A". A 20-byte
			// SHA-1 digest always gives 40 characters.
			if (b >= 0x0 && b <= 0xf) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(b).toUpperCase());
		}
		return buf.toString();
	}

	/**
	 * Return the byte array of attached document
	 *
	 * @param a_byteArrInputDoc byte array
	 * @param a_listAttachments attachment list.
	 * @return the byte array, or null if there are no attachments
	 * @throws Exception the exception object
	 */
	public static byte[] addAttachments(byte[] a_byteArrInputDoc, List<ASC_FileAttachment> a_listAttachments) throws Exception{

		byte[] byteArrOutputDoc = null;
		ByteArrayOutputStream baos = null;
		PdfStamper obj_pdfStamper = null;
		PdfReader obj_pdfReader = null;

		try{

			if (a_listAttachments != null && a_listAttachments.size() > 0)
			{
				baos = new ByteArrayOutputStream();
				obj_pdfReader = new PdfReader(a_byteArrInputDoc);
				obj_pdfStamper = new PdfStamper(obj_pdfReader, baos);
				// Attachments are added only when the list is non-empty. Otherwise null is
				// returned, and the caller must keep using its input document.
				obj_pdfStamper.getWriter().setFullCompression();

				// Processing List of Embedded Files
				for (ASC_FileAttachment obj_fileAttach : a_listAttachments)
				{
					// With no file path given, the attachment's bytes are embedded directly. Its
					// name serves as both the display name and the attachment description.
					PdfFileSpecification obj_pdfSpecs = PdfFileSpecification.fileEmbedded(obj_pdfStamper.getWriter(),
							null, obj_fileAttach.getName(), obj_fileAttach.getData());
					obj_pdfStamper.getWriter().addFileAttachment(obj_fileAttach.getName(), obj_pdfSpecs);
				}
				// Closing the stamper is what writes the finished PDF into baos, so it must come
				// before toByteArray.
				obj_pdfStamper.close();
				byteArrOutputDoc = baos.toByteArray();
			}

		}catch(Exception ex){
			throw ex;
		}
		finally{
			// The reader is closed on both the success path and the failure path.
			if (obj_pdfReader != null)
			{
				obj_pdfReader.close();
			}

			if (baos != null)
			{
				baos.close();
			}
		}

		return byteArrOutputDoc;
	}

	/**
	 * Gets the {@link PdfObject} from {@link PdfDictionary}
	 *
	 * @param a_pdfDic the PDF Dictionary
	 * @param a_pdfName the PDF Name
	 * @return {@link PdfObject}
	 */
	public static PdfObject getPdfObject(PdfDictionary a_pdfDic, PdfName a_pdfName)
	{
		// A null dictionary gives null, the same result as a missing key.
		if (a_pdfDic != null)
		{
			return a_pdfDic.get(a_pdfName);
		}

		return null;
	}

	/**
	 * Gets the string value of PDF Object
	 *
	 * @param a_pdfObj the PDF Object
	 * @return String
	 */
	public static String  getString(PdfObject a_pdfObj)
	{
		// The object must be a PdfString, otherwise this cast throws ClassCastException.
		PdfString pdfString = (PdfString) a_pdfObj;
		return pdfString.toString();
	}

	/**
	 * Keeps only digits and dots and returns the part before the first dot.
	 *
	 * @param a_strInput the input text
	 * @return the digits, or null if the input is null
	 */
	public static String extractNumbers(String a_strInput)
	{
		if (a_strInput != null)
		{
			// Only digits and dots are kept, and the text before the first dot is returned. For
			// example, "v1.2.3" becomes "1.2.3" and then "1".
			a_strInput = a_strInput.replaceAll("[^\\d.]", "");
			return a_strInput.split("\\.")[0];
		}

		return null;
	}

	/**
	 * Reorders the DN attributes into a fixed order and normalises some attribute names.
	 *
	 * @param a_strDN the DN
	 * @return the formatted DN, or an empty string
	 */
	public static String getFormattedDN(String a_strDN)
	{
		String str_formattedDN = "";
		// A null or empty DN gives an empty string, not null.
		if (a_strDN != null && !a_strDN.equals("") && a_strDN.length() > 0)
		{
			// Each part is sorted into one bucket per attribute, and repeats of the same attribute
			// are kept in the order they appear. For example, "CN=Bob,C=GB,emailAddress=b@x" comes
			// out as "CN=Bob, E=b@x, C=GB".
			String[] str_arrCommaSplitedDN = a_strDN.split(",");

			if (str_arrCommaSplitedDN != null)
			{
				String serialNumber = "";
				String CN = "";
				String emailAddress = "";
				String OU = "";
				String O = "";
				String street = "";
				String postalCode = "";
				String L = "";
				String S = "";
				String C = "";
				String businessCategory = "";
				String EVLocality = "";
				String EVState = "";
				String EVCountry = "";
				String Other = "";

				for (int i = 0; i < str_arrCommaSplitedDN.length; i ++)
				{
					// Parts are not trimmed, so only a name that directly follows a comma is
					// recognised. In "CN=a, O=b" the second part has the name " O", which falls
					// through to Other.
					if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("serialNumber") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("SN"))
					{
						if (!serialNumber.equals(""))
							serialNumber += ", ";

						if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("serialNumber"))
							serialNumber += "SN=" + str_arrCommaSplitedDN[i].split("=")[1];
						else
							serialNumber += str_arrCommaSplitedDN[i];

						// A part with no "=" is taken as a comma that belonged inside the previous
						// value, so it is joined back on with ", ". Only one such part is joined,
						// and the same rule repeats in every branch below.
						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							serialNumber += ", ";
							serialNumber += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("CN"))
					{
						if (!CN.equals(""))
							CN += ", ";

						CN += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							CN += ", ";
							CN += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("emailAddress") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("email") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("E"))
					{
						if (!emailAddress.equals(""))
							emailAddress += ", ";

						if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("emailAddress") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("email"))
							emailAddress += "E=" + str_arrCommaSplitedDN[i].split("=")[1];
						else
							emailAddress += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							emailAddress += ", ";
							emailAddress += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("OU"))
					{
						if (!OU.equals(""))
							OU += ", ";

						OU += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							OU += ", ";
							OU += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("O"))
					{
						if (!O.equals(""))
							O += ", ";

						O += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							O += ", ";
							O += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("STREET"))
					{
						if (!street.equals(""))
							street += ", ";

						// STREET is written out as "ST", while an input "ST" is written out as "S"
						// further down. So "ST" in the output always means street.
						street += "ST=" + str_arrCommaSplitedDN[i].split("=")[1];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							street += ", ";
							street += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("P") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("postalCode"))
					{
						if (!postalCode.equals(""))
							postalCode += ", ";

						if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("postalCode"))
							postalCode += "P=" + str_arrCommaSplitedDN[i].split("=")[1];
						else
							postalCode += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							postalCode += ", ";
							postalCode += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("L"))
					{
						if (!L.equals(""))
							L += ", ";

						L += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							L += ", ";
							L += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("S") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("ST"))
					{
						if (!S.equals(""))
							S += ", ";

						if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("ST"))
							S += "S=" + str_arrCommaSplitedDN[i].split("=")[1];
						else
							S += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							S += ", ";
							S += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("C"))
					{
						if (!C.equals(""))
							C += ", ";

						C += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							C += ", ";
							C += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("B") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("2.5.4.15"))
					{
						if (!businessCategory.equals(""))
							businessCategory += ", ";

						if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("2.5.4.15"))
							businessCategory += "B=" + str_arrCommaSplitedDN[i].split("=")[1];
						else
							businessCategory += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							businessCategory += ", ";
							businessCategory += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("EVL") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.1"))
					{
						if (!EVLocality.equals(""))
							EVLocality += ", ";

						if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.1"))
							EVLocality += "EVL=" + str_arrCommaSplitedDN[i].split("=")[1];
						else
							EVLocality += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							EVLocality += ", ";
							EVLocality += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("EVS") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.2"))
					{
						if (!EVState.equals(""))
							EVState += ", ";

						if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.2"))
							EVState += "EVS=" + str_arrCommaSplitedDN[i].split("=")[1];
						else
							EVState += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							EVState += ", ";
							EVState += str_arrCommaSplitedDN[i];
						}
					}
					else if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("EVC") || str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.3"))
					{
						if (!EVCountry.equals(""))
							EVCountry += ", ";

						if (str_arrCommaSplitedDN[i].split("=")[0].equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.3"))
							EVCountry += "EVC=" + str_arrCommaSplitedDN[i].split("=")[1];
						else
							EVCountry += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							EVCountry += ", ";
							EVCountry += str_arrCommaSplitedDN[i];
						}
					}
					else
					{
						if (!Other.equals(""))
							Other += ", ";

						Other += str_arrCommaSplitedDN[i];

						if (i + 1 < str_arrCommaSplitedDN.length && !str_arrCommaSplitedDN[i + 1].contains("="))
						{
							i++;
							Other += ", ";
							Other += str_arrCommaSplitedDN[i];
						}
					}
				}

				// The output order is fixed no matter how the input is ordered: SN, CN, E, OU, O,
				// ST, P, L, S, C, B, EVL, EVS, EVC, and then every unrecognised part.
				if (!serialNumber.equals(""))
					str_formattedDN = serialNumber;

				if (!CN.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += CN;
				}

				if (!emailAddress.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += emailAddress;
				}

				if (!OU.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += OU;
				}

				if (!O.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += O;
				}

				if (!street.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += street;
				}

				if (!postalCode.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += postalCode;
				}

				if (!L.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += L;
				}

				if (!S.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += S;
				}

				if (!C.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += C;
				}

				if (!businessCategory.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += businessCategory;
				}

				if (!EVLocality.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += EVLocality;
				}

				if (!EVState.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += EVState;
				}

				if (!EVCountry.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += EVCountry;
				}

				if (!Other.equals(""))
				{
					if (!str_formattedDN.equals(""))
						str_formattedDN += ", ";
					str_formattedDN += Other;
				}
			}
		}

		return str_formattedDN;
	}

	/**
	 * Checks the Arabic character
	 *
	 * @param ch specified character
	 * @return TRUE/FALSE
	 */
	private static boolean arabicChar(char ch) {
		// Only the basic Arabic block, U+0600 to U+06FF, is counted. Arabic presentation forms and
		// supplement characters return false.
		return ch >= 0x600 && ch <= 0x6ff;
	}

	/**
	 * Checks whether the specified string contains Arabic character
	 *
	 * @param a_strText the text
	 * @return TRUE/FALSE
	 */
	public static boolean containsArabic(String a_strText) {
		AttributedString ob_attributedString = new AttributedString(a_strText);
		return containsArabic(ob_attributedString.getIterator());
	}

	/**
	 * Returns true if the AttributedCharacterIterator specified contains any Arabic char.
	 *
	 * @return boolean
	 */
	private static boolean containsArabic(AttributedCharacterIterator iterator) {
		// This stops at the first Arabic character found. Text with no characters returns false.
		for (int i = iterator.getBeginIndex(); i < iterator.getEndIndex(); i++) {
			char c = iterator.setIndex(i);
			if (arabicChar(c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the PDF/A conformance the document's XMP metadata declares, as part and level
	 * (e.g. "1B", "2A", "3U"), or null when it declares none.
	 *
	 * @param a_objReader reader of the document
	 * @return conformance such as "1B", or null
	 * @throws Exception If the metadata cannot be read.
	 */
	public static String getPdfXConformance(PdfReader a_objReader) throws Exception {
		byte[] byte_metadata = a_objReader.getMetadata();
		if (byte_metadata == null) {
			return null;
		}
		String str_xmp = new String(byte_metadata, "UTF-8");
		java.util.regex.Matcher obj_part = java.util.regex.Pattern.compile("pdfaid:part(?:=[\"']|>)\\s*(\\d)").matcher(str_xmp);
		if (!obj_part.find()) {
			return null;
		}
		java.util.regex.Matcher obj_level = java.util.regex.Pattern.compile("pdfaid:conformance(?:=[\"']|>)\\s*([A-Za-z])").matcher(str_xmp);
		return obj_part.group(1) + (obj_level.find() ? obj_level.group(1).toUpperCase() : "");
	}

	/**
	 * Puts a lock dictionary (/Lock) on an existing signature field, so that signing it locks the
	 * fields the dictionary names. A field that is not yet in the document is left as it is.
	 *
	 * @param a_objStamper stamper signing the document
	 * @param a_strFieldName signature field name
	 * @param a_objLockDic the SigFieldLock dictionary
	 * @throws Exception If the dictionary cannot be written.
	 */
	public static void setSignatureFieldLock(PdfStamper a_objStamper, String a_strFieldName, PdfDictionary a_objLockDic) throws Exception {
		AcroFields obj_acroFields = a_objStamper.getAcroFields();
		AcroFields.Item obj_item = obj_acroFields.getFieldItem(a_strFieldName);
		if (obj_item == null) {
			return;
		}
		PdfObject obj_lockRef = a_objStamper.getWriter().addToBody(a_objLockDic).getIndirectReference();
		obj_item.writeToAll(new PdfName("Lock"), obj_lockRef, AcroFields.Item.WRITE_VALUE | AcroFields.Item.WRITE_MERGED);
		obj_item.markUsed(obj_acroFields, AcroFields.Item.WRITE_VALUE);
	}
}
