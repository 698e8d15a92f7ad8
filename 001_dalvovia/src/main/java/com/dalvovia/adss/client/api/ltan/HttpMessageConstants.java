/*
 * Holds the string keys and content types for the multipart HTTP mode of LTAN requests;
 * ArchivingRequest.toHTTP uses the request keys to name entries of its JSON parameters part.
 */
package com.dalvovia.adss.client.api.ltan;

/// <summary>
/// Defines constants used to send LTAN Http messages
/// </summary>
public class HttpMessageConstants {

	// Constants used in Request
	public static final String REQUEST_ID = "REQUEST_ID";
	/**
	 * Each key goes into that JSON only when its request field is non-null, so an unset value
	 * sends no key at all.
	 */
	public static final String LTANS_PROFILE = "LTANS_PROFILE";
	public static final String REQUEST_TYPE = "REQUEST_TYPE";
	public static final String ORIGINATOR_ID = "ORIGINATOR_ID";
	public static final String DATA_REFERENCE = "DATA_REFERENCE";
	public static final String DATA_REFERENCES = "DATA_REFERENCES";
	/**
	 * At most one of these two is sent: the import path for archive or renew, the export path for
	 * export, and neither for other service types.
	 */
	public static final String ARCHIVE_IMPORT_PATH = "ARCHIVE_IMPORT_PATH";
	public static final String ARCHIVE_EXPORT_PATH = "ARCHIVE_EXPORT_PATH";
	public static final String SERVICE_ID = "SERVICE_ID";
	public static final String NONCE = "NONCE";
	public static final String SERIAL = "SERIAL";
	public static final String VERSION = "VERSION";
	public static final String REQUEST_TIME = "REQUEST_TIME";

	// Multipart Message Data
	public static final String HTTP_MULTIPART_DATA = "data";
	public static final String HTTP_MULTIPART_ERS = "ers";
	/**
	 * These part names, and the ltans content types below, equal the literal strings
	 * ArchivingRequest writes for its data and meta-data parts.
	 */
	public static final String HTTP_MULTIPART_METADATA = "meta-data";

	// Multipart Message Data type
	public static final String HTTP_LTANS_DATA = "ltans/data";
	public static final String HTTP_LTANS_ERS = "ltans/ers";
	public static final String HTTP_LTANS_METADATA = "ltans/meta-data";

	// Constants used in Response
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String STATUS = "STATUS";
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";
}
