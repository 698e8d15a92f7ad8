/*
 * Collects string constants for signature appearance handling: field identifiers, names of
 * settings entries, and date format labels. The class has only static final values and no state.
 */
package com.dalvovia.adss.console.signing.pdfsigappearance.utils;

public class ASC_Constants {
	
	/**
	 * Each value here equals its constant's name, unlike most of the keys below.
	 */
	public static final String SIGNED_BY = "SIGNED_BY";
	public static final String SIGNING_REASON = "SIGNING_REASON";
	public static final String SIGNING_LOCATION = "SIGNING_LOCATION";
	public static final String CONTACT_INFO = "CONTACT_INFO";
	public static final String SIGNING_DATE = "SIGNING_DATE";
	public static final String COMPANY_LOGO = "COMPANY_LOGO";
	public static final String HAND_SIGNATURE = "HAND_SIGNATURE";
	
	/**
	 * Case matters in these values: BORDER is "Border" while FIELD_BORDER is "border", and
	 * FONT_SIZE is just "size", so the constants are not interchangeable even where their values
	 * look alike.
	 */
	public static final String SIGNATURE_APPEARANCE_SETTINGS = "SignatureAppearanceSettings";
	public static final String SIGNATURE_APPERANCE = "SignatureAppearance";
	public static final String PREVIEW = "Preview";
	public static final String FIELDS = "Fields";
	public static final String FIELD = "Field";
	public static final String BORDER = "Border";
	public static final String SHOW_BORDER = "showBorder";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String X = "x";
	public static final String Y = "y";
	/**
	 * These keys are the single upper-case letters themselves, while X and Y map to lower-case "x"
	 * and "y".
	 */
	public static final String R = "R";
	public static final String G = "G";
	public static final String B = "B";
	public static final String COLOR = "Color";
	public static final String NAME = "name";
	public static final String DISCRIPTION = "discription";
	public static final String SHOW_LABEL = "showLabel";
	public static final String LABEL_NAME = "labelName";
	public static final String FIELD_BORDER = "border";
	public static final String VALUE = "Value";
	public static final String FONT = "Font";
	public static final String FONT_SIZE = "size";
	public static final String POSITION = "Position";
	public static final String BORDER_POSITION = "BorderPosition";
	public static final String IMAGE_NAME = "ImageName";
	/**
	 * The date labels contain spaces and mixed case, so any comparison must use these exact
	 * strings.
	 */
	public static final String EU_DATE = "EU Date";
	public static final String US_DATE = "US Date";
	public static final String FULL_DATE = "FULL Date";
	public static final String SHORT_DATE = "SHORT Date";
	public static final String SHORT_US_DATE = "SHORT US Date";
	public static final String ISO_8601_DATE = "ISO 8601 Date";
	
}
