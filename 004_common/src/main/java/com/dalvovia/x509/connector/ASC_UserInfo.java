package com.dalvovia.x509.connector;

import java.util.Properties;

/**
 * Details of the end user a connector request is made for, sent to the external CA with the
 * request as name/value pairs.
 */
public class ASC_UserInfo extends Properties {

	private static final long serialVersionUID = 1L;
}
