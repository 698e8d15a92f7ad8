package com.dalvovia.adss.common.alert;

/**
 * It contains important constants which are used in service internal/external
 * error alerts.
 *
 */
public class ASC_AlertConstants
{
	/**
	 * This attribute holds the notification which is sent to the administrator to notify
	 * that archiving is being perfromed for a particular service.
	 */
	public static final String		ALERT_ARCHIVING_PERFORMED       = "ALERT_ARCHIVING_PERFORMED";
	
	/**
	 * This attribute holds the notification which is sent to the administrator 
	 * in case any error occurs during archiving.
	 */
	public static final String		ALERT_ARCHIVING_ERROR           = "ALERT_ARCHIVING_ERROR";

	public static final String  ENABLE_SMS                      = "ENABLE_SMS";
	public static final String  ENABLE_EMAIL                    = "ENABLE_EMAIL";
}
