/*
 * Holds shared string and integer constants for the PDF signing and form code. It covers keys for
 * signer details and images, names for appearance-settings entries, placement codes, certification
 * levels, digest names, signature packaging names, permission names and PDF/A level names. Every
 * member is a static final compile-time constant, so callers read it through the class and the
 * compiler copies the value into them; a changed value only reaches callers that are recompiled.
 */
package com.dalvovia.common.api.pdf.constants;

public class ASC_Constants
{
	/**
	 * Keys for the signer's details; each value spells the constant's own name, so a key read from
	 * text matches the constant by plain string equality.
	 */
	public static final String SIGNED_BY					= "SIGNED_BY";
	public static final String SIGNING_REASON				= "SIGNING_REASON";
	public static final String SIGNING_LOCATION				= "SIGNING_LOCATION";
	public static final String CONTACT_INFO					= "CONTACT_INFO";
	public static final String SIGNING_DATE					= "SIGNING_DATE";

	/**
	 * Keys for the two images a signature can carry, following the same rule that the value equals
	 * the name.
	 */
	public static final String COMPANY_LOGO					= "COMPANY_LOGO";
	public static final String HAND_SIGNATURE				= "HAND_SIGNATURE";

	
	/**
	 * Names for appearance-settings entries are case sensitive, and several differ only by case or
	 * wording: BORDER is "Border", FIELD_BORDER is "border" and SIGNATURE_APPEARANCE_BORDER is
	 * "showBorder". Use the constant, not a literal that looks like it.
	 */
	public static final String SIGNATURE_APPEARANCE_SETTINGS= "SignatureAppearanceSettings";
	public static final String SIGNATURE_APPERANCE			= "SignatureAppearance";
	public static final String PREVIEW                      = "Preview";
	public static final String FIELDS                       = "Fields";
	public static final String FIELD                    	= "Field";
	public static final String BORDER						= "Border";
	public static final String SIGNATURE_APPEARANCE_BORDER	= "showBorder";
	public static final String HEIGHT						= "height";
	public static final String WIDTH                        = "width";
	/**
	 * X and Y are lowercase, while the R, G and B names are uppercase.
	 */
	public static final String X                            = "x";
	public static final String Y                            = "y";
	public static final String R                            = "R";
	public static final String G                            = "G";
	public static final String B                            = "B";
	public static final String COLOR                        = "Color";
	public static final String NAME							= "name";
	public static final String SHOW_LABEL					= "showLabel";
	public static final String LABEL_NAME					= "labelName";
	public static final String FIELD_BORDER					= "border";
	public static final String VALUE						= "Value";
	public static final String FONT 						= "Font";
	public static final String FONT_SIZE 					= "size";
	public static final String POSITION 					= "Position";
	public static final String BORDER_POSITION 				= "BorderPosition";
	public static final String IMAGE_NAME					= "ImageName";
	
	/**
	 * Placement codes run from 1 through 5; code that compares against them relies on each being
	 * distinct, so a new code needs a value outside 1 to 5.
	 */
	public static final int TOP_LEFT						= 1;
	public static final int TOP_RIGHT 						= 2;
	public static final int CENTER 							= 3;
	public static final int BOTTOM_LEFT 					= 4;
	public static final int BOTTOM_RIGHT 					= 5;
	
	/**
	 * Certification levels run from 1 through 3 and overlap numerically with the placement codes,
	 * so an int from one set must not be checked against the other.
	 */
	public static final int CERTIFIED_NO_CHANGES_ALLOWED			= 1;
	public static final int CERTIFIED_FORM_FILLING					= 2;
	public static final int CERTIFIED_FORM_FILLING_AND_ANNOTATIONS	= 3;
	
	/**
	 * Digest algorithm names are written without a hyphen, e.g. "SHA256".
	 */
	public static final String SHA1							= "SHA1";
	public static final String SHA256						= "SHA256";
	public static final String SHA384						= "SHA384";
	public static final String SHA512						= "SHA512";
	
	/**
	 * Names for how a signature is packaged relative to the signed data.
	 */
	public static final String ENVELOPING					= "ENVELOPING";
	public static final String ENVELOPED					= "ENVELOPED";
	public static final String DETACHED						= "DETACHED";

	
	/**
	 * Permission names: the constant has an ALLOW_ prefix but the value does not, e.g. ALLOW_COPY
	 * is "COPY".
	 */
	public static final String ALLOW_PRINTING				= "PRINTING";
	public static final String ALLOW_DEGRADED_PRINTING		= "DEGRADED_PRINTING";
	public static final String ALLOW_MODIFY_CONTENTS		= "MODIFY_CONTENTS";
	public static final String ALLOW_ASSEMBLY				= "ASSEMBLY";
	public static final String ALLOW_COPY					= "COPY";
	public static final String ALLOW_SCREENREADERS			= "SCREENREADERS";
	public static final String ALLOW_MODIFY_ANNOTATIONS		= "MODIFY_ANNOTATIONS";
	public static final String ALLOW_FILL_IN				= "FILL_IN";
	public static final String ALLOW_READ_ONLY				= "READ_ONLY";
	
	/**
	 * PDF/A conformance names: part 1 offers A and B, and parts 2 and 3 add U.
	 */
	public static final String PDF_A_1A						= "PDF_A_1A";
	public static final String PDF_A_1B						= "PDF_A_1B";
	public static final String PDF_A_2A						= "PDF_A_2A";
	public static final String PDF_A_2B						= "PDF_A_2B";
	public static final String PDF_A_2U						= "PDF_A_2U";
	public static final String PDF_A_3A						= "PDF_A_3A";
	public static final String PDF_A_3B						= "PDF_A_3B";
	public static final String PDF_A_3U						= "PDF_A_3U";
}
