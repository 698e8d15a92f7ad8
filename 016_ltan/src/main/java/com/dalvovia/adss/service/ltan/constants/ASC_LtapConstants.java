/*
 * Holds the shared string values for the long-term archiving service: request and status words,
 * service types, metadata keys, renewal, storage and deletion options, and failure messages. Code
 * elsewhere compares against or stores these values, so changing one changes what gets matched or
 * written.
 */
package com.dalvovia.adss.service.ltan.constants;

public class ASC_LtapConstants {
		
	/**
	 * Every field except ACTIVE is static but not final, so these are not compile-time constants
	 * and cannot be used as switch case labels.
	 */
	public static String REQUEST_SIGNATURE 			= "REQUEST_SIGNATURE";
	public static String STATUS_GRANTED 			= "granted";
	public static String STATUS_REJECTION 			= "rejected";
	
	public static String SERVICE_TYPE_ARCHIVE		= "archive";
	public static String SERVICE_TYPE_EXPORT		= "export";
	public static String SERVICE_TYPE_DELETE		= "delete";
	/**
	 * This service type is upper case while the others are lower case, and String.equals is
	 * case-sensitive, so "listids" would not match it.
	 */
	public static String SERVICE_TYPE_LISTIDS		= "LISTIDS";
	public static String SERVICE_TYPE_VERIFY		= "verify";
	public static String SERVICE_TYPE_STATUS		= "status";
	
	public static String FAILED						= "FAILED";
	public static String SUCCESS 					= "SUCCESS";
	
	public static String DATA_TYPE  				= "DataType";
	/**
	 * All metadata keys from here to EXPIRY_DATE share the LTANS_ prefix, but DATA_TYPE above does
	 * not.
	 */
	public static String LAST_VERIFIED_AT  			= "LTANS_LastVerifiedAt";
	public static String LAST_EXPORTED_AT  			= "LTANS_LastExportedAt";
	public static String ARCHIVED_FILE_NAME 		= "LTANS_ArchivedFileName";
	public static String EVIDENCE_CREATION_TIME 	= "LTANS_EvidenceCreationTime";
	public static String ARCHIVE_CREATION_TIME  	= "LTANS_ArchiveCreationTime";
	public static String LAST_EVIDENCE_CREATED_AT 	= "LTANS_LastEvidenceCreatedAt";
	public static String ARCHIVE_DATA_STATUS  		= "LTANS_ArchiveDataStatus";
	public static String EXPIRY_DATE  				= "LTANS_ExpiryDate";
	
	public static String RENEW_EVIDENCE_MANUAL 		= "RENEW_EVIDENCE_MANUAL";
	public static String RENEW_EVIDENCE_AFTER 		= "RENEW_EVIDENCE_AFTER";
	public static String RENEW_EVIDENCE_BEFORE_TSA 	= "RENEW_EVIDENCE_BEFORE_TSA";
	
	public static String ARCHIVE_OPTION_INTERNAL_DB = "INTERNAL_DB";
	public static String ARCHIVE_OPTION_DONOT_STORE_ARCHIVE = "DONOT_STORE_ARCHIVE";
	
	public static String FAILED_TO_PUBLISH_DATA 	= "Failed to publish data to URI";
	public static String FAILED_TO_ARCHIVE_TO_FILESYSTEM = "Failed to save archived object on file system";
	
	public static String DONT_DELETE_ARCHIVE							= "DONOT_DELETE_ARCHIVE";
	public static String DELETE_ARCHIVE 								= "DELETE_ARCHIVE";
	/**
	 * The value ends at RETENTION_PERIOD and lacks the _EXP that the field name has.
	 */
	public static String DELETE_ARCHIVE_AFTER_RETENTION_PERIOD_EXP		= "DELETE_ARCHIVE_AFTER_RETENTION_PERIOD";
	
	public static String STATUS_ACTIVE									= "ACTIVE";
	public static String STATUS_INACTIVE								= "INACTIVE";
	
	/**
	 * This holds the same text as STATUS_ACTIVE, so a match against either one accepts "ACTIVE".
	 */
	public final static String ACTIVE									= "ACTIVE";
}
