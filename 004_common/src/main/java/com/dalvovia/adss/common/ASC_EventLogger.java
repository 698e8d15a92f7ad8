/*
 * Writes event records to the database through ASC_CommonDAO and supplies the fixed catalogs
 * callers choose from: event IDs, message types, and the modules each event ID applies to.
 * logEvent opens a DAO session for the common module, persists one EventLog and closes that
 * session whether or not the write failed. The catalogs are static and are built once in the
 * static initialiser.
 */
package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.EventLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ASC_EventLogger
{

	public static final String EVENT_ID_CRL_PUBLISHING = "CRL_PUBLISHING";
	public static final String EVENT_ID_CERTIFICATE_RENEWING = "CERTIFICATE_RENEWING";
	public static final String EVENT_ID_CERTIFICATE_GENERATION = "CERTIFICATE_GENERATION";
	public static final String EVENT_ID_ALERT = "ALERT";
	public static final String ARCHIVING_PERFORMED = "ARCHIVING_PERFORMED";
	public static final String ARCHIVING_FAILED = "ARCHIVING_FAILED";
	public static final String EVENT_ID_AUTO_HMAC_VERIFICATION = "AUTO_HMAC_VERIFICATION";
	public static final String EVENT_ID_MANUAL_HMAC_VERIFICATION = "MANUAL_HMAC_VERIFICATION";
	
	public static final String MSG_TYPE_INFO = "INFORMATION";
	public static final String MSG_TYPE_ERROR = "ERROR";
	
	/**
	 * Insertion-ordered map in which each event ID maps to itself, so iteration returns the IDs in
	 * the order added below; getEventIDs hands out this same mutable map.
	 */
	public static Map<String, String> list_eventIDs = null;
	/**
	 * Raw list holding the two message type strings, returned as is by getMessageTypes.
	 */
	public static List list_msgTypes = null;
	
	static{
		list_eventIDs = new LinkedHashMap<String, String>();
		list_msgTypes = new ArrayList();
		list_eventIDs.put(EVENT_ID_CRL_PUBLISHING, EVENT_ID_CRL_PUBLISHING);
		list_eventIDs.put(EVENT_ID_CERTIFICATE_RENEWING, EVENT_ID_CERTIFICATE_RENEWING);
		list_eventIDs.put(EVENT_ID_CERTIFICATE_GENERATION, EVENT_ID_CERTIFICATE_GENERATION);
		list_eventIDs.put(EVENT_ID_ALERT, EVENT_ID_ALERT);
		list_eventIDs.put(ARCHIVING_PERFORMED, ARCHIVING_PERFORMED);
		list_eventIDs.put(ARCHIVING_FAILED, ARCHIVING_FAILED);
		list_eventIDs.put(EVENT_ID_AUTO_HMAC_VERIFICATION, EVENT_ID_AUTO_HMAC_VERIFICATION);
		list_eventIDs.put(EVENT_ID_MANUAL_HMAC_VERIFICATION, EVENT_ID_MANUAL_HMAC_VERIFICATION);
		
		list_msgTypes.add(MSG_TYPE_INFO);
		list_msgTypes.add(MSG_TYPE_ERROR);
	}

	/**
	 * Fields are copied into EventLog without checks; any DAO failure is rethrown unchanged to the
	 * caller.
	 */
	public static void logEvent(String a_strEventID, String a_strModuleID, String a_strSubModuleID, String a_strMessageType, String a_strMessage, Date a_dtOccurredAt) throws Exception
	{
		ASC_CommonDAO obj_CommonDAO = null;
		try
		{
			obj_CommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			EventLog obj_EventLog = new EventLog();
			obj_EventLog.setEventId(a_strEventID);
			obj_EventLog.setModuleId(a_strModuleID);
			obj_EventLog.setSubModuleId(a_strSubModuleID);
			obj_EventLog.setMessageType(a_strMessageType);
			obj_EventLog.setMessage(a_strMessage);
			obj_EventLog.setOccurredAt(a_dtOccurredAt);
			
			obj_CommonDAO.logEvent(obj_EventLog);

		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Closing errors are swallowed so they never replace an exception already thrown by
			// the write.
			try
			{
				if(obj_CommonDAO != null)
				{
					obj_CommonDAO.closeSession("ADSS.Module.COMMON");
				}
			}
			catch (Exception ex)
			{}
		}

	}
	
	// event id to the name shown for it
	public static Map<String, String> getEventIDs(){
		return list_eventIDs;
	}
	
	public static List getMessageTypes(){
		return list_msgTypes;
	}
	
	/**
	 * a_strEventId must not be null. Example: ALERT yields the six services plus GLOBAL_SETTINGS
	 * and KEY_MANAGER, eight entries; ARCHIVING_PERFORMED, ARCHIVING_FAILED and
	 * MANUAL_HMAC_VERIFICATION yield the six services plus SYSTEM_LOGS; AUTO_HMAC_VERIFICATION
	 * yields only GLOBAL_SETTINGS; an unknown ID yields an empty list.
	 */
	public static List getModules(String a_strEventId){
		List list_modules = new ArrayList();
		
		String arr_strServices[] = { 
				"ADSS.Module.CERTIFICATION_SERVICE",
				"ADSS.Module.CRLMANAGER_SERVICE",
				"ADSS.Module.SIGNING_SERVICE",
				"ADSS.Module.TSA_SERVICE",
				"ADSS.Module.VERIFICATION_SERVICE",
				"ADSS.Module.OCSP_SERVICE" 
		};
		
		if( a_strEventId.equals(ARCHIVING_PERFORMED) || a_strEventId.equals(ARCHIVING_FAILED) 
				|| a_strEventId.equals(EVENT_ID_ALERT) || a_strEventId.equals(EVENT_ID_MANUAL_HMAC_VERIFICATION) ){
		
			for (int i=0; i<arr_strServices.length;i++){
				list_modules.add(arr_strServices[i]);
			}
			
			
		}
		if( a_strEventId.equals(ARCHIVING_PERFORMED) || a_strEventId.equals(ARCHIVING_FAILED) || a_strEventId.equals(EVENT_ID_MANUAL_HMAC_VERIFICATION) ){

			list_modules.add("ADSS.Module.SYSTEM_LOGS");
		}
		if( a_strEventId.equals(EVENT_ID_ALERT) ){
			list_modules.add("ADSS.Module.GLOBAL_SETTINGS");
			list_modules.add("ADSS.Module.KEY_MANAGER");
		}
		if( a_strEventId.equals(EVENT_ID_AUTO_HMAC_VERIFICATION) ){
			list_modules.add("ADSS.Module.GLOBAL_SETTINGS");
			
		}
		// The three certificate and CRL events list only the first array entry, the certification
		// service, so reordering arr_strServices changes this result.
		if( a_strEventId.equals(EVENT_ID_CRL_PUBLISHING) || a_strEventId.equals(EVENT_ID_CERTIFICATE_RENEWING) || a_strEventId.equals(EVENT_ID_CERTIFICATE_GENERATION) ){
			list_modules.add(arr_strServices[0]);
		}
		
		return list_modules;
	}

}
