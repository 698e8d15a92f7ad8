package com.dalvovia.common.api.pdf.form.validation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
* This class performs number and currency field validation against the predefined 
* field mask. 
*/
public class ASC_NumberValidator 
{
	/**
	 * Any formatType other than CURRENCY_FORMAT or PERCENT_FORMAT falls back to the plain number
	 * formatter when no pattern is given.
	 */
	private int formatType;
	private boolean strict = true;
	private boolean allowFractions;

	public static final int STANDARD_FORMAT = 0;

	public static final int CURRENCY_FORMAT = 1;

	public static final int PERCENT_FORMAT = 2;

	/**
	 *  The constructor of ASC_NumberValidator class.
	 *  @param a_bStrict boolean
	 *  @param a_iFormatType int
	 *  @param a_bAllowFractions boolean
	 */
	public ASC_NumberValidator(boolean a_bStrict, int a_iFormatType,
			boolean a_bAllowFractions)
	{
		strict = a_bStrict;
		formatType = a_iFormatType;
		allowFractions = a_bAllowFractions;
	}

	/**
	 *  To check whether the number is of the required format.
	 *  @return boolean
	 */
	public boolean isStrict()
	{
		return strict;
	}

	/**
	 *  To check whether fractions are allowed.
	 *  @return boolean
	 */
	public boolean isAllowFractions()
	{
		return allowFractions;
	}

	/**
	 *  To validate the number format.
	 *  @param a_strValue String
	 *  @param a_strPattern String
	 *  @param a_objLocale Locale
	 *  @return Object
	 */
	public Object validate(String a_strValue, String a_strPattern,
			Locale a_objLocale)
	{
		String str_value = null;

		if (a_strValue != null)
		{
			str_value = a_strValue.trim();
		}

		// Null, empty or whitespace-only input returns null without building a formatter. Other
		// input is trimmed first, so surrounding spaces never cause a strict-mode rejection.
		if ((str_value != null) && (str_value.length() != 0))
		{
			Format obj_formatter = getFormat(a_strPattern, a_objLocale);

			return (parse(str_value, obj_formatter));
		}

		return null;
	}

	/**
	 *  Returns the parsed value, or null if the given value does not
	 *  match the required mask.
	 *  @param a_strValue String
	 *  @param a_objFormatter Format
	 *  @return Object
	 */
	private Object parse(String a_strValue, Format a_objFormatter)
	{
		ParsePosition obj_pos = new ParsePosition(0);

		Object obj_parsedValue = a_objFormatter.parseObject(a_strValue, obj_pos);

		// invalid if the value begins with invalid characters
		if (obj_pos.getErrorIndex() > -1)
		{
			return null;
		}

		if (this.isStrict())
		{
			// Strict mode needs the whole string consumed: "12abc" returns null here, while
			// non-strict mode returns 12.
			if (obj_pos.getIndex() < a_strValue.length())
			{
				// invalid if there are extra characters at the end
				return null;
			}
		}

		return obj_parsedValue;
	}

	/**
	 *  This method returns the object of the field formatter.
	 *  @param a_strPattern String
	 *  @param a_objLocale Locale
	 *  @return Format
	 */
	public Format getFormat(String a_strPattern, Locale a_objLocale)
	{
		NumberFormat obj_formatter = null;

		// create an instance of formatter according to the format type
		boolean b_usePattern = ((a_strPattern != null) && (a_strPattern.length() > 0));		
		// An explicit pattern overrides formatType and always builds a DecimalFormat. A null
		// locale then uses the default locale's symbols.
		if (!b_usePattern)
		{
			obj_formatter = (NumberFormat) this.getFormat(a_objLocale);
		}
		else if (a_objLocale == null)
		{
			obj_formatter = new DecimalFormat(a_strPattern);
		}
		else
		{
			DecimalFormatSymbols obj_symbols = new DecimalFormatSymbols(a_objLocale);
			obj_formatter = new DecimalFormat(a_strPattern, obj_symbols);
		}

		int i_scale = this.determineScale(obj_formatter);
		// With a scale of 0 parsing stops at the decimal separator, so "12.5" reads as 12 and
		// strict mode then rejects the leftover ".5".
		if (i_scale == 0)
		{
			obj_formatter.setParseIntegerOnly(true);
		} 

		return obj_formatter;
	}

	/**
	 * Determines the number of fraction digits expected by the format,
	 * or -1 if it is not fixed.
	 * @param a_objFormat NumberFormat
	 * @return int
	 */
	protected int determineScale(NumberFormat a_objFormat)
	{
		// Non-strict validators report -1, so they never switch to integer-only parsing.
		if (!this.isStrict())
		{
			return -1;
		}

		// Disallowed fractions force a scale of 0 whatever the pattern says.
		if (!this.isAllowFractions() || a_objFormat.isParseIntegerOnly())
		{
			return 0;
		}

		int i_minimumFraction = a_objFormat.getMinimumFractionDigits();
		int i_maximumFraction = a_objFormat.getMaximumFractionDigits();

		// For "#,##0.00", min and max are both 2, so the scale is 2. For "#,##0.##" they are 0 and
		// 2, so the result is -1.
		if (i_minimumFraction != i_maximumFraction)
		{
			return -1;
		}

		int i_scale = i_minimumFraction;

		// A percent value carries two extra decimal places: 12.34% is held as 0.1234, so a
		// two-digit percent mask gives a scale of 4.
		if (formatType == PERCENT_FORMAT)
		{
			i_scale += 2;
		}
		else
		{
			// The cast expects a DecimalFormat. A multiplier of 100 or 1000 shifts the decimal
			// point by two or three places.
			int i_multiplier = ((DecimalFormat) a_objFormat).getMultiplier();
			if (i_multiplier == 100)
			{
				i_scale += 2;
			}
			else if (i_multiplier == 1000)
			{
				i_scale += 3;
			}
		}

		return i_scale;
	}

	/**
	 * To get the format object of the field.
	 * @param a_objLocale Locale
	 * @return Format
	 */
	protected Format getFormat(Locale a_objLocale)
	{
		NumberFormat obj_formatter = null;

		// A null locale uses the JVM default locale.
		switch (formatType)
		{
		case CURRENCY_FORMAT:

			if (a_objLocale == null)
			{
				obj_formatter = NumberFormat.getCurrencyInstance();
			}
			else
			{
				obj_formatter = NumberFormat.getCurrencyInstance(a_objLocale);
			}

			break;

		case PERCENT_FORMAT:

			if (a_objLocale == null)
			{
				obj_formatter = NumberFormat.getPercentInstance();
			}
			else
			{
				obj_formatter = NumberFormat.getPercentInstance(a_objLocale);
			}

			break;

		default:

			if (a_objLocale == null)
			{
				obj_formatter = NumberFormat.getInstance();
			}
			else
			{
				obj_formatter = NumberFormat.getInstance(a_objLocale);
			}
		}

		return obj_formatter;
	}

	/**
	 * This validates the input value against a field's mask.
	 * @param a_strMask String
	 * @param a_inputValue String
	 * @param a_iFormat int
	 * @return boolean
	 * @throws Exception
	 */
	public boolean validateInput(String a_strMask, String a_inputValue,
			int a_iFormat)
	throws Exception
	{
		// Only separator positions are checked against fixed mask offsets, never the digits. An
		// unrecognised mask (style 0) accepts any value.
		String str_mask = a_strMask;
		// For percent format the mask must contain "%", and only the part before it is compared.
		if (a_iFormat == PERCENT_FORMAT)
		{
			str_mask = a_strMask.substring(0, a_strMask.indexOf("%"));
		}

		int i_integerAfterDecimal = 0;
		String str_sepStyle = null;
		String str_deciamlChar = null;

		// mask styles
		int i_validation = 0; // Invalid Format
		// Style 1, e.g. "###,###.##": grouping character at index 3, decimal character at index 7.
		if (str_mask.contains(",") && str_mask.contains(".")) // #,###.##
		{
			i_validation = 1;
		}
		else if ((!str_mask.contains(",")) && (!str_mask.contains(".")))
		{
			// Style 4: an integer mask with no separators.
			i_validation = 4;
		}
		else if (str_mask.substring(6, 7).equalsIgnoreCase(",")
				|| str_mask.substring(6, 7).equalsIgnoreCase("."))
		{
			// Style 2, e.g. "######.##": a single separator at index 6 is the decimal character.
			// This test runs before the index-3 test, and such masks must be at least 7 characters
			// long.
			i_validation = 2;
		}
		else if (str_mask.substring(3, 4).equalsIgnoreCase(",")
				|| str_mask.substring(3, 4).equalsIgnoreCase("."))
		{
			// Style 3, e.g. "###,###": a single separator at index 3 is a grouping character, and
			// no fraction is expected.
			i_validation = 3;
		}

		// Retrieve the style
		if (i_validation == 1)
		{
			String str_style = str_mask.substring(3, 4);
			if (str_style.equalsIgnoreCase(","))
			{
				str_sepStyle = ",";
				str_deciamlChar = ".";
			}
			else if (str_style.equalsIgnoreCase("."))
			{
				str_sepStyle = ".";
				str_deciamlChar = ",";
			}

			// Fraction digits are everything after index 8: "###,###.##" gives 2.
			i_integerAfterDecimal = str_mask.substring(8).length();
		}
		else if (i_validation == 2)
		{
			str_deciamlChar = str_mask.substring(6, 7);
			i_integerAfterDecimal = str_mask.substring(7).length();
		}
		else if (i_validation == 3)
		{
			String str_style = str_mask.substring(3, 4);
			if (str_style.equalsIgnoreCase(","))
			{
				str_sepStyle = ",";
			}
			else if (str_style.equalsIgnoreCase("."))
			{
				str_sepStyle = ".";
			}

			i_validation = 3;
		}

		// Validate the field Value

		String str_inputValue = a_inputValue;
		String str_value = null;
		String str_decimalValue = null;

		boolean b_inputValue = true;
		// A percent value without "%" is rejected. Otherwise only the text before "%" is
		// validated.
		if (a_iFormat == PERCENT_FORMAT)
		{
			if (a_inputValue.indexOf("%") == -1)
			{
				b_inputValue = false;
				return b_inputValue;

			}
			str_inputValue = a_inputValue.substring(0, a_inputValue.indexOf("%"));
		}

		if (i_validation == 1)
		{
			// The value must contain the decimal character, so "1,234" fails against "###,###.##".
			if (str_inputValue.indexOf(str_deciamlChar) == -1)
			{
				b_inputValue = false;
				return b_inputValue;

			}
			str_value = str_inputValue.substring(0, str_inputValue.indexOf(str_deciamlChar));

			str_decimalValue = str_inputValue.substring(str_inputValue.indexOf(str_deciamlChar) + 1);

			// Walks back in steps of 4 from four places before the decimal point, expecting a
			// grouping character at each stop. "1,234,567" needs ',' at indexes 5 and 1; "1234"
			// fails at index 0.
			for (int i = str_value.length() - 4; i >= 0; i -= 4)
			{
				char ch = str_value.charAt(i);
				String charText = String.valueOf(ch);
				if (charText.equalsIgnoreCase(str_sepStyle))
				{
					continue;
				}
				b_inputValue = false;

				break;
			}

			// The fraction must have exactly the mask's digit count: "12.5" fails against two
			// digits.
			if (str_decimalValue.length() != i_integerAfterDecimal)
			{
				b_inputValue = false;
				return b_inputValue;
			}
		}

		if (i_validation == 2)
		{
			if (str_inputValue.indexOf(str_deciamlChar) == -1)
			{
				b_inputValue = false;
				return b_inputValue;
			}
			str_value = str_inputValue.substring(0, str_inputValue.indexOf(str_deciamlChar));

			str_decimalValue = str_inputValue.substring(str_inputValue.indexOf(str_deciamlChar) + 1);
			// The integer part of a style-2 value may hold no separator of either kind.
			if ((str_value.contains(",")) || (str_value.contains(".")))
			{
				b_inputValue = false;
				return b_inputValue;

			}
			if (str_decimalValue.length() != i_integerAfterDecimal)
			{
				b_inputValue = false;
				return b_inputValue;
			}
		}

		if (i_validation == 3)
		{
			str_value = str_inputValue;
			// This is the same every-fourth-character grouping check as style 1, applied to the
			// whole value.
			for (int i = str_value.length() - 4; i >= 0; i -= 4)
			{
				char ch = str_value.charAt(i);
				String charText = String.valueOf(ch);
				if (charText.equalsIgnoreCase(str_sepStyle))
				{
					continue;
				}
				b_inputValue = false;

				break;

			}
		}

		if (i_validation == 4)
		{
			str_value = str_inputValue;

			if ((str_value.contains(",")) || (str_value.contains(".")))
			{
				b_inputValue = false;

				return b_inputValue;

			}
		}

		return b_inputValue;
	}
}
