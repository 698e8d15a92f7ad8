/*
 * String constants used as HTTP header names and values by the signing client's HTTP form.
 * EmptySignatureFieldRequest.toHTTP and EmptySignatureFieldResponse.parseHTTP use several of them.
 * Most constants have text equal to their identifier. The exceptions are noted below, because code
 * that builds or matches headers must use the constant and not retype the name.
 */
package com.dalvovia.adss.client.api.signing;

public class HttpMessageConstants{
	
	/**
	 * These attribute ids have the same text as the constants in EmptySignatureFieldRequest. As a
	 * result, toHTTP's case-insensitive test against COMPANY_LOGO and HAND_SIGNATURE matches keys
	 * stored under the request's constants, and those keys also become header names.
	 */
	public static final String COMPANY_LOGO = "COMPANY_LOGO";
	public static final String CONTACT_INFO = "CONTACT_INFO";
	public static final String HAND_SIGNATURE = "HAND_SIGNATURE";
	public static final String SIGNING_AREA = "SIGNING_AREA";
	public static final String SIGNING_FIELD = "SIGNING_FIELD";
	public static final String SIGNING_LOCATION = "SIGNING_LOCATION";
	public static final String SIGNING_PAGE = "SIGNING_PAGE";
	public static final String SIGNING_REASON = "SIGNING_REASON";
	public static final String SIGNED_BY = "SIGNED_BY";
	public static final String VISIBILITY = "VISIBILITY";
	
	/**
	 * Document-type tags. Some differ from their identifiers: MIME_TYPE_EPASSPORT_LDS is
	 * "EPASS_LDS", and MIME_TYPE_WORD and MIME_TYPE_EXCEL below are "MS_WORD" and "MS_EXCEL".
	 */
	public static final String MIME_TYPE_PDF = "PDF";
	public static final String MIME_TYPE_FILE = "FILE";
	public static final String MIME_TYPE_CADES = "CADES";
	public static final String MIME_TYPE_MIME = "MIME";
	public static final String MIME_TYPE_XML = "XML";
	public static final String MIME_TYPE_XADES = "XADES";
	public static final String MIME_TYPE_HASH = "HASH";
	public static final String MIME_TYPE_STATUS = "STATUS";
	public static final String MIME_TYPE_EPASSPORT_LDS = "EPASS_LDS";
	
	public static final String ADD_DOCUMENT_SIGNER_CERTIFICATE = "ADD_DOCUMENT_SIGNER_CERTIFICATE";
	public static final String RESPOND_WITH_ITEMS = "RESPOND_WITH_ITEMS";
	public static final String DOCUMENT_SIGNATURE_RELATIONSHIP = "DOCUMENT_SIGNATURE_RELATIONSHIP";
	
	
	/**
	 * Request header names. EmptySignatureFieldRequest.toHTTP always sets ORIGINATOR_ID and
	 * REQUEST_ID. It sets CERTIFICATE_ALIAS, PFX_PASSWORD and SIGNING_PROFILE_ID only when a
	 * signing profile id is present.
	 */
	public static final String MIME_TYPE = "MIME_TYPE";
	public static final String ORIGINATOR_ID = "ORIGINATOR_ID";
	public static final String RESPOND_ADDRESS = "RESPOND_ADDRESS";
	public static final String CERTIFICATE_ALIAS = "CERTIFICATE_ALIAS";
	public static final String PFX_PASSWORD = "PFX_PASSWORD";
	public static final String SIGNING_PROFILE_ID = "SIGNING_PROFILE_ID";
	public static final String REQUEST_ID = "REQUEST_ID";
	public static final String TRANSACTION_ID = "TRANSACTION_ID";
	public static final String SAML_ASSERTION = "SAML_ASSERTION";
	
	/**
	 * Reply header names read by parseHTTP. RESPONSE_STATUS is compared with "Success" ignoring
	 * case, and MESSAGE is read in both outcomes. PROFILE_ID is also sent on the request.
	 */
	public static final String RESPONSE_STATUS = "RESPONSE_STATUS";
	public static final String DOCUMENT_ID = "DOCUMENT_ID";
	public static final String ERROR_CODE = "ERROR_CODE";
	public static final String MESSAGE = "MESSAGE";
	public static final String PROFILE_ID = "PROFILE_ID";
	
	public static final String PASSWORD = "PASSWORD";
	public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
	public static final String USER_ID = "USER_ID";
	/**
	 * Unlike its neighbours, this is a value, "N/A", rather than a name equal to its identifier.
	 */
	public static final String NOT_APPLICABLE = "N/A";
	public static final String PKCS12 = "PKCS12";
	
	public static final String ASSEMBLING_SIGNATURE = "ASSEMBLING_SIGNATURE";
	public static final String DOC_TYPE = "DOC_TYPE";
	public static final String DOCUMENT_NAME = "DOCUMENT_NAME";
	public static final String USER_CERTIFICATE_CHAIN = "USER_CERTIFICATE_CHAIN";
	
	/**
	 * The text is "SIGNATURE_APPEARANCE_ID", longer than the identifier, so header lookups must
	 * use this constant.
	 */
	public static final String SIGNATURE_APPEARANCE = "SIGNATURE_APPEARANCE_ID";
	public static final String SIGNATURE_FORM = "SIGNATURE_FORM";
	public static final String UNSIGNED_PROPERTY_COUNTER_SIGNATURE = "UNSIGNED_PROPERTY_COUNTER_SIGNATURE";

	//Signed Properties over XAdES, Basic Keywords
	public static final String SIGNED_PROPERTY_SIGNING_TIME = "SIGNED_PROPERTY_SIGNING_TIME";
	public static final String SIGNED_PROPERTY_COMMITMENT_TYPE_INDICATION = "SIGNED_PROPERTY_COMMITMENT_TYPE_INDICATION";
	
	/**
	 * Each part of the production place has its own key, so a caller can send any subset of city,
	 * street, state, postal code and country.
	 */
	public static final String SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_CITY = "SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_CITY";
	public static final String SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_STREET_ADDRESS = "SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_STREET_ADDRESS";
	public static final String SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_STATE_OR_PROVINCE = "SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_STATE_OR_PROVINCE";
	public static final String SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_POSTAL_CODE = "SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_POSTAL_CODE";
	public static final String SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_COUNTRY = "SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_COUNTRY";
	
	public static final String SIGNED_PROPERTY_SIGNER_ROLE = "SIGNED_PROPERTY_SIGNER_ROLE"; 
	
	/**
	 * The value keeps the mixed-case "All" exactly as in the identifier, so anything matching it
	 * with case-sensitive comparison must spell it the same way.
	 */
	public static final String SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP = "SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP";
	
	public static final String SIGNED_PROPERTY_DATA_OBJECT_FORMAT = "SIGNED_PROPERTY_DATA_OBJECT_FORMAT";
	public static final String SIGNED_PROPERTY_MIME_TYPE = "SIGNED_PROPERTY_MIME_TYPE";
	
	
	// Visible signature co-ordinates constants
	public static final String VISIBLE_SIGNATURE_X1_COORDINATE = "VISIBLE_SIGNATURE_X1_COORDINATE";
	/**
	 * Each coordinate has its own key, so the visible signature position is sent as four separate
	 * values.
	 */
	public static final String VISIBLE_SIGNATURE_Y1_COORDINATE = "VISIBLE_SIGNATURE_Y1_COORDINATE";
	public static final String VISIBLE_SIGNATURE_X2_COORDINATE = "VISIBLE_SIGNATURE_X2_COORDINATE";
	public static final String VISIBLE_SIGNATURE_Y2_COORDINATE = "VISIBLE_SIGNATURE_Y2_COORDINATE";
	
	public static final String GENERAL_POLICY = "GENERAL_POLICY";
	
	public static final String MIME_TYPE_WORD = "MS_WORD";
	public static final String MIME_TYPE_EXCEL = "MS_EXCEL";
	/**
	 * Plain keys whose text equals the identifier. SIGNATURE_LOCATION is a different key from the
	 * SIGNING_LOCATION attribute id above.
	 */
	public static final String SIGNING_ELEMENT_NAME = "SIGNING_ELEMENT_NAME";
	public static final String DATA_TO_BE_DISPLAYED = "DATA_TO_BE_DISPLAYED";
	public static final String SIGNING_CERTIFICATE = "SIGNING_CERTIFICATE";
	public static final String XML_DOC_OBJECT_ID = "XML_DOC_OBJECT_ID";
	public static final String SIGNATURE_LOCATION = "SIGNATURE_LOCATION";
	
	/**
	 * A pair of keys: ADD_SIGNATURE_PROPERTY and SIGNATURE_PROPERTY_VALUE.
	 */
	public static final String ADD_SIGNATURE_PROPERTY = "ADD_SIGNATURE_PROPERTY";
	public static final String SIGNATURE_PROPERTY_VALUE = "SIGNATURE_PROPERTY_VALUE";
	
}
