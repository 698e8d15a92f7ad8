/*
 * Maps error conditions to string codes. One value is a bare number, and all the others are dotted
 * keys starting with gosign.error.message., followed by a number or, in one case, a further word
 * group. The fields are independent: the class has no behaviour, and nothing here reads or
 * combines them.
 */
package com.dalvovia.adss.gosign.desktop.constants;

public class ASC_GoSignErrorCodes {

	/**
	 * The only value that is a bare number rather than a gosign.error.message key.
	 */
	public static String INTERNAL_ERROR_500										= "500";
	/**
	 * Fields from here down to UNSUPPORTED_SIGNING_ALGORITHM_1121 are static but not final. Each
	 * is set once when the class loads, is read at run time rather than inlined into callers, and
	 * can be reassigned by any code.
	 */
	public static String FAILED_TO_DISPLAY_CERTIFICATES_1014					= "gosign.error.message.1014";
	public static String FAILED_TO_DISPLAY_CERTIFICATES_1112					= "gosign.error.message.1112";
	public static String FAILED_TO_PERFORM_SIGNING_1108							= "gosign.error.message.1108";
	public static String TOKEN_NOT_AVAILABLE_1110								= "gosign.error.message.1110";
	/**
	 * Where a name ends in a number, that number matches the numeric tail of its key; for example,
	 * GOSIGN_ERROR_1111 gives gosign.error.message.1111.
	 */
	public static String GOSIGN_ERROR_1111										= "gosign.error.message.1111";
	public static String GOSIGN_ERROR_1113										= "gosign.error.message.1113";
	public static String GOSIGN_ERROR_1114										= "gosign.error.message.1114";
	public static String GOSIGN_ERROR_1115										= "gosign.error.message.1115";
	public static String GOSIGN_ERROR_1116										= "gosign.error.message.1116";
	public static String GOSIGN_ERROR_1117										= "gosign.error.message.1117";
	public static String GOSIGN_ERROR_1118										= "gosign.error.message.1118";
	public static String GOSIGN_ERROR_1119										= "gosign.error.message.1119";
	public static String GOSIGN_ERROR_1122										= "gosign.error.message.1122";
	public static String INVALID_PASSWORD_1109                  				= "gosign.error.message.1109";
	/**
	 * Declaration order does not follow the numbers: 1016 comes after 1122 and 1109. To find a
	 * key, search for its number rather than relying on its position.
	 */
	public static String GOSIGN_ERROR_1016										= "gosign.error.message.1016";
	public static String GOSIGN_ERROR_1017										= "gosign.error.message.1017";
	public static String GOSIGN_ERROR_1018										= "gosign.error.message.1018";
	public static String GOSIGN_ERROR_1041										= "gosign.error.message.1041";
	public static String GOSIGN_ERROR_1043										= "gosign.error.message.1043";
	public static String GOSIGN_ERROR_1045										= "gosign.error.message.1045";
	public static String GOSIGN_ERROR_1046										= "gosign.error.message.1046";
	public static String DOCUMENT_HASH_NOT_AVAILABLE_1049						= "gosign.error.message.1049";
	public static String GOSIGN_ERROR_1070										= "gosign.error.message.1070";
	public static String GOSIGN_ERROR_1086										= "gosign.error.message.1086";
	public static String GOSIGN_ERROR_1087										= "gosign.error.message.1087";
	public static String GOSIGN_ERROR_1088										= "gosign.error.message.1088";
	public static String GOSIGN_ERROR_1090										= "gosign.error.message.1090";
	public static String GOSIGN_ERROR_1092										= "gosign.error.message.1092";
	public static String GOSIGN_ERROR_1093										= "gosign.error.message.1093";
	public static String GOSIGN_ERROR_1095										= "gosign.error.message.1095";
	public static String GOSIGN_ERROR_1096										= "gosign.error.message.1096";
	public static String GOSIGN_ERROR_1097										= "gosign.error.message.1097";
	public static String GOSIGN_ERROR_1098										= "gosign.error.message.1098";
	public static String GOSIGN_ERROR_1099										= "gosign.error.message.1099";
	public static String GOSIGN_ERROR_1107										= "gosign.error.message.1107";
	public static String GOSIGN_ERROR_1109										= "gosign.error.message.1109";
	/**
	 * These six keys run without gaps from 1101 to 1106, each named for its condition with the
	 * number as a suffix.
	 */
	public static String NO_CERTIFICATE_FOUND_IN_KEYSTORE_1101  				= "gosign.error.message.1101";
	public static String UNSUPPORTED_KEYSTORE_1102  							= "gosign.error.message.1102";
	public static String SIGNER_KEY_IS_NOT_AVAILABLE_1103  						= "gosign.error.message.1103";
	public static String TABLET_SIGNATURE_IMAGE_NOT_AVAILABLE_1104  			= "gosign.error.message.1104";
	public static String FAILED_TO_LOAD_SIGNATURE_TABLET_DEVICE_1105  			= "gosign.error.message.1105";
	public static String CONNECTION_FAILED_WITH_KEYSTORE_1106  					= "gosign.error.message.1106";
	public static String MAX_INSTANCE_LIMIT_REACHED_1120                        = "gosign.error.message.1120";
	public static String UNSUPPORTED_SIGNING_ALGORITHM_1121                     = "gosign.error.message.1121";
	/**
	 * From here on the fields are final static literals, so they are compile-time constants copied
	 * into calling classes, and changing one needs those classes rebuilt. Their names carry no
	 * number, but their keys continue the sequence from 1123 to 1137.
	 */
	public final static String CERTIFICATE_KEY_MISMATCH							= "gosign.error.message.1123";
	public final static String FAILED_TO_RESET_USER_PIN							= "gosign.error.message.1124";
	public final static String FAILED_TO_RESET_SO_PIN							= "gosign.error.message.1125";
	public final static String FAILED_TO_IMPORT_CERTIFICATE 					= "gosign.error.message.1126";
	public final static String FAILED_TO_IMPORT_CERTIFICATE_INVALID_FILE		= "gosign.error.message.1127";
	public final static String FAILED_TO_IMPORT_CERTIFICATE_ALREADY_EXISTS		= "gosign.error.message.1128";
	public final static String FAILED_TO_GENERATE_CERT_DEVICE_MEMORY_ERROR		= "gosign.error.message.1129";
	/**
	 * The eight PIN reset keys cover user and SO, each with an old and a new PIN. Each of those is
	 * split into a null-or-empty case and a validation case, numbered in that order, so user old
	 * gets 1130 and 1131 and SO new gets 1136 and 1137.
	 */
	public final static String FAILED_TO_RESET_USER_OLD_PIN_NULL_OR_EMPTY		= "gosign.error.message.1130";
	public final static String FAILED_TO_RESET_USER_OLD_PIN_VALIDATION_FAILED 	= "gosign.error.message.1131";
	public final static String FAILED_TO_RESET_USER_NEW_PIN_NULL_OR_EMPTY		= "gosign.error.message.1132";
	public final static String FAILED_TO_RESET_USER_NEW_PIN_VALIDATION_FAILED 	= "gosign.error.message.1133";
	public final static String FAILED_TO_RESET_SO_OLD_PIN_NULL_OR_EMPTY			= "gosign.error.message.1134";
	public final static String FAILED_TO_RESET_SO_OLD_PIN_VALIDATION_FAILED 	= "gosign.error.message.1135";
	public final static String FAILED_TO_RESET_SO_NEW_PIN_NULL_OR_EMPTY			= "gosign.error.message.1136";
	public final static String FAILED_TO_RESET_SO_NEW_PIN_VALIDATION_FAILED 	= "gosign.error.message.1137";
	
	/**
	 * Ends in a dot and has no number, unlike every other key here, and the field is not final.
	 */
	public static String GOSIGN_UAE_EID_ERROR                                   = "gosign.error.message.uae.eid.";
}
