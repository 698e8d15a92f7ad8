package com.dalvovia.common.meta.calta;

import com.dalvovia.common.api.secure.ASC_SecurityManager;

import java.io.InputStream;
import java.text.SimpleDateFormat;

/**
 * The console's name for the secure store: every member hands on to {@link ASC_SecurityManager},
 * which keeps the named stores ("SECURE_DAT_FILE", "SECURE_INFO", "HSM_SECURE_INFO", ...) and
 * makes and opens the encrypted records (record encrypts, recordNext decrypts).
 */
public class HouseKeeper
{
	/**
	 * Format of dates kept in house records, e.g. the expiry of the HMAC recompute OTP.
	 */
	public static final SimpleDateFormat m_dateFormatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
	
	public static String getHouseRecord( String a_strKey, String a_strStore )
	{
		return ASC_SecurityManager.getHouseRecord( a_strKey, a_strStore );
	}
	
	public static void setHouseRecord( String a_strKey, String a_strValue, String a_strStore )
	{
		ASC_SecurityManager.setHouseRecord( a_strKey, a_strValue, a_strStore );
	}
	
	public static void clearHouseRecord( String a_strKey, String a_strStore )
	{
		ASC_SecurityManager.clearHouseRecord( a_strKey, a_strStore );
	}
	
	public static void prepareHome( String a_strData, String a_strStore ) throws Exception
	{
		ASC_SecurityManager.prepareHome( a_strData, a_strStore );
	}
	
	public static void prepareHome( InputStream a_objInputStream, String a_strStore ) throws Exception
	{
		ASC_SecurityManager.prepareHome( a_objInputStream, a_strStore );
	}
	
	public static String getPreservedSubject( String a_strStore ) throws Exception
	{
		return ASC_SecurityManager.getPreservedSubject( a_strStore );
	}
	
	public static void setHouseRecordKeeper( byte[] a_byteArrDEK )
	{
		ASC_SecurityManager.setHouseRecordKeeper( a_byteArrDEK );
	}
	
	public static byte[] record( byte[] a_byteArrData )
	{
		return ASC_SecurityManager.record( a_byteArrData, false );
	}
	
	public static byte[] record( byte[] a_byteArrData, boolean a_bBuiltInKey )
	{
		return ASC_SecurityManager.record( a_byteArrData, a_bBuiltInKey );
	}
	
	public static byte[] record( byte[] a_byteArrKey, byte[] a_byteArrData )
	{
		return ASC_SecurityManager.record( a_byteArrKey, a_byteArrData );
	}
	
	public static byte[] recordNext( byte[] a_byteArrRecord ) throws Exception
	{
		return ASC_SecurityManager.recordNext( a_byteArrRecord );
	}
	
	public static byte[] recordNext( byte[] a_byteArrKey, byte[] a_byteArrRecord ) throws Exception
	{
		return ASC_SecurityManager.recordNext( a_byteArrKey, a_byteArrRecord );
	}
}
