package com.dalvovia.common.api.secure;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The secure store. Secrets (passwords, PINs, keys) are kept in named stores: "SECURE_DAT_FILE"
 * (loaded from &lt;install&gt;/conf/secure.dat), "SECURE_INFO" (the GlobalObject row of that id)
 * and any other named store (e.g. "HSM_SECURE_INFO"). A store is held as the Base64 text of an
 * encrypted record of its key=value lines.
 * <p>
 * Records are AES-256-GCM: one byte naming the key (built-in, data encryption key, or a key the
 * caller passes), a 12 byte IV and the cipher text with its tag. The IV is derived from the key
 * and the data, so the same data under the same key always gives the same record. The built-in
 * key is derived inside this class; once a data encryption key (DEK) is set, records made
 * without an explicit key and the SECURE_INFO store use it.
 */
public class ASC_SecurityManager
{
	public static final String SECURE_INFO = "SECURE_INFO";
	public static final String SECURE_DAT_FILE = "SECURE_DAT_FILE";
	
	private static final byte KEY_BUILT_IN = 1;
	private static final byte KEY_DEK = 2;
	private static final byte KEY_GIVEN = 3;
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	
	private static final byte[] BUILT_IN_KEY = deriveKey( "ASC_SecurityManager/secure-store/v1".getBytes( StandardCharsets.US_ASCII ) );
	
	private static final Map<String, Properties> m_mapStores = new ConcurrentHashMap<String, Properties>();
	private static volatile byte[] m_byteArrDEK = null;
	
	/**
	 * Loads the secure.dat file (the text getPreservedSubject gives) into the SECURE_DAT_FILE store.
	 */
	public static void loadData( InputStream a_objInputStream ) throws Exception
	{
		prepareHome( a_objInputStream, SECURE_DAT_FILE );
	}
	
	/**
	 * Loads the SECURE_INFO row text into the SECURE_INFO store; null leaves the store empty.
	 */
	public static void loadData( String a_strSecureInfo ) throws Exception
	{
		prepareHome( a_strSecureInfo, SECURE_INFO );
	}
	
	/**
	 * @return the secret from the SECURE_INFO store, else from the SECURE_DAT_FILE store, else from
	 * the HSM_SECURE_INFO store (where the console keeps the crypto profiles' PINs), else null
	 */
	public static String getSecureInfo( String a_strKey )
	{
		String str_value = getHouseRecord( a_strKey, SECURE_INFO );
		str_value = str_value != null ? str_value : getHouseRecord( a_strKey, SECURE_DAT_FILE );
		return str_value != null ? str_value : getHouseRecord( a_strKey, "HSM_SECURE_INFO" );
	}
	
	/**
	 * Sets a secret in the SECURE_INFO store; getSecureData then gives the text to save.
	 */
	public static void setSecureInfo( String a_strKey, String a_strValue )
	{
		setHouseRecord( a_strKey, a_strValue, SECURE_INFO );
	}
	
	/**
	 * @return the SECURE_INFO store as the text kept in its GlobalObject row
	 */
	public static String getSecureData() throws Exception
	{
		return getPreservedSubject( SECURE_INFO );
	}
	
	/**
	 * Encrypts data with the data encryption key, or the built-in key when none is set.
	 */
	public static byte[] encrypt( byte[] a_byteArrData )
	{
		return record( a_byteArrData, false );
	}
	
	/**
	 * Decrypts a record made by encrypt.
	 * 
	 * @return the data, or null if the input is not a record
	 */
	public static byte[] decrypt( byte[] a_byteArrRecord ) throws Exception
	{
		return recordNext( a_byteArrRecord );
	}
	
	/**
	 * @return the secret of the store, or null
	 */
	public static String getHouseRecord( String a_strKey, String a_strStore )
	{
		Properties obj_store = m_mapStores.get( a_strStore );
		return obj_store == null ? null : obj_store.getProperty( a_strKey );
	}
	
	/**
	 * Sets a secret in the store; a null value removes it.
	 */
	public static void setHouseRecord( String a_strKey, String a_strValue, String a_strStore )
	{
		Properties obj_store = m_mapStores.computeIfAbsent( a_strStore, k -> new Properties() );
		if ( a_strValue == null )
			obj_store.remove( a_strKey );
		else
			obj_store.setProperty( a_strKey, a_strValue );
	}
	
	public static void clearHouseRecord( String a_strKey, String a_strStore )
	{
		setHouseRecord( a_strKey, null, a_strStore );
	}
	
	/**
	 * Replaces the store with the secrets of the text (as getPreservedSubject gives); null or
	 * empty text gives an empty store.
	 */
	public static void prepareHome( String a_strData, String a_strStore ) throws Exception
	{
		Properties obj_store = new Properties();
		if ( a_strData != null && !a_strData.trim().isEmpty() )
		{
			byte[] byte_data = recordNext( Base64.getMimeDecoder().decode( a_strData.trim() ) );
			if ( byte_data == null )
				throw new Exception( "Secure data of '" + a_strStore + "' is not a secure record" );
			obj_store.load( new StringReader( new String( byte_data, StandardCharsets.UTF_8 ) ) );
		}
		m_mapStores.put( a_strStore, obj_store );
	}
	
	/**
	 * Replaces the store with the secrets of the stream's text.
	 */
	public static void prepareHome( InputStream a_objInputStream, String a_strStore ) throws Exception
	{
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		byte[] byte_buffer = new byte[4096];
		int i_read;
		while ( ( i_read = a_objInputStream.read( byte_buffer ) ) != -1 )
			obj_out.write( byte_buffer, 0, i_read );
		prepareHome( new String( obj_out.toByteArray(), StandardCharsets.US_ASCII ), a_strStore );
	}
	
	/**
	 * @return the store as Base64 text of its encrypted key=value lines: under the data
	 * encryption key for SECURE_INFO when one is set, else under the built-in key
	 */
	public static String getPreservedSubject( String a_strStore ) throws Exception
	{
		Properties obj_store = m_mapStores.get( a_strStore );
		StringWriter obj_writer = new StringWriter();
		( obj_store == null ? new Properties() : obj_store ).store( obj_writer, null );
		
		// only the key=value lines are kept, not the date comment line
		String str_lines = obj_writer.toString().replaceFirst( "^#[^\\n]*\\n", "" );
		byte[] byte_record = record( str_lines.getBytes( StandardCharsets.UTF_8 ), !SECURE_INFO.equals( a_strStore ) );
		return Base64.getEncoder().encodeToString( byte_record );
	}
	
	/**
	 * Sets the data encryption key used from now on by record/encrypt without a key and by the
	 * SECURE_INFO store; null returns to the built-in key.
	 */
	public static void setHouseRecordKeeper( byte[] a_byteArrDEK )
	{
		m_byteArrDEK = a_byteArrDEK == null ? null : a_byteArrDEK.clone();
	}
	
	/**
	 * Encrypts data under the built-in key (a_bBuiltInKey true) or under the data encryption key
	 * when one is set.
	 */
	public static byte[] record( byte[] a_byteArrData, boolean a_bBuiltInKey )
	{
		byte[] byte_dek = m_byteArrDEK;
		if ( a_bBuiltInKey || byte_dek == null )
			return seal( KEY_BUILT_IN, BUILT_IN_KEY, a_byteArrData );
		return seal( KEY_DEK, deriveKey( byte_dek ), a_byteArrData );
	}
	
	/**
	 * Encrypts data under the given key; a null key acts as record(data, false).
	 */
	public static byte[] record( byte[] a_byteArrKey, byte[] a_byteArrData )
	{
		if ( a_byteArrKey == null )
			return record( a_byteArrData, false );
		return seal( KEY_GIVEN, deriveKey( a_byteArrKey ), a_byteArrData );
	}
	
	/**
	 * Decrypts a record made without an explicit key, or with the data encryption key set as the
	 * given key (as a change of that key re-encrypts the records).
	 * 
	 * @return the data, or null if the input is not a record
	 * @throws Exception if the record does not decrypt, or needs a key not at hand
	 */
	public static byte[] recordNext( byte[] a_byteArrRecord ) throws Exception
	{
		if ( !isRecord( a_byteArrRecord ) )
			return null;
		
		switch ( a_byteArrRecord[0] )
		{
			case KEY_BUILT_IN:
				return open( BUILT_IN_KEY, a_byteArrRecord );
			default:
				byte[] byte_dek = m_byteArrDEK;
				if ( byte_dek == null )
					throw new Exception( "Record is encrypted with a data encryption key that is not set" );
				return open( deriveKey( byte_dek ), a_byteArrRecord );
		}
	}
	
	/**
	 * Decrypts a record with the given key; a null key, or a record under the built-in key (made
	 * before a data encryption key was set), acts as recordNext(record).
	 * 
	 * @return the data, or null if the input is not a record
	 * @throws Exception if the record does not decrypt with the key
	 */
	public static byte[] recordNext( byte[] a_byteArrKey, byte[] a_byteArrRecord ) throws Exception
	{
		if ( a_byteArrKey == null || isRecord( a_byteArrRecord ) && a_byteArrRecord[0] == KEY_BUILT_IN )
			return recordNext( a_byteArrRecord );
		if ( !isRecord( a_byteArrRecord ) )
			return null;
		return open( deriveKey( a_byteArrKey ), a_byteArrRecord );
	}
	
	private static boolean isRecord( byte[] a_byteArrRecord )
	{
		return a_byteArrRecord != null && a_byteArrRecord.length >= 1 + IV_LENGTH + TAG_BITS / 8 
				&& a_byteArrRecord[0] >= KEY_BUILT_IN && a_byteArrRecord[0] <= KEY_GIVEN;
	}
	
	private static byte[] seal( byte a_bKeyType, byte[] a_byteArrKey, byte[] a_byteArrData )
	{
		try
		{
			return sealRecord( a_bKeyType, a_byteArrKey, a_byteArrData );
		}
		catch ( GeneralSecurityException ex )
		{
			throw new IllegalStateException( "Failed to encrypt secure record", ex );
		}
	}
	
	private static byte[] sealRecord( byte a_bKeyType, byte[] a_byteArrKey, byte[] a_byteArrData ) throws GeneralSecurityException
	{
		Mac obj_mac = Mac.getInstance( "HmacSHA256" );
		obj_mac.init( new SecretKeySpec( a_byteArrKey, "HmacSHA256" ) );
		obj_mac.update( a_bKeyType );
		byte[] byte_iv = Arrays.copyOf( obj_mac.doFinal( a_byteArrData ), IV_LENGTH );
		
		Cipher obj_cipher = Cipher.getInstance( "AES/GCM/NoPadding" );
		obj_cipher.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( a_byteArrKey, "AES" ), new GCMParameterSpec( TAG_BITS, byte_iv ) );
		obj_cipher.updateAAD( new byte[] { a_bKeyType } );
		byte[] byte_cipherText = obj_cipher.doFinal( a_byteArrData );
		
		byte[] byte_record = new byte[1 + IV_LENGTH + byte_cipherText.length];
		byte_record[0] = a_bKeyType;
		System.arraycopy( byte_iv, 0, byte_record, 1, IV_LENGTH );
		System.arraycopy( byte_cipherText, 0, byte_record, 1 + IV_LENGTH, byte_cipherText.length );
		return byte_record;
	}
	
	private static byte[] open( byte[] a_byteArrKey, byte[] a_byteArrRecord ) throws Exception
	{
		Cipher obj_cipher = Cipher.getInstance( "AES/GCM/NoPadding" );
		obj_cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( a_byteArrKey, "AES" ), 
				new GCMParameterSpec( TAG_BITS, a_byteArrRecord, 1, IV_LENGTH ) );
		obj_cipher.updateAAD( a_byteArrRecord, 0, 1 );
		return obj_cipher.doFinal( a_byteArrRecord, 1 + IV_LENGTH, a_byteArrRecord.length - 1 - IV_LENGTH );
	}
	
	private static byte[] deriveKey( byte[] a_byteArrKeyMaterial )
	{
		try
		{
			return MessageDigest.getInstance( "SHA-256" ).digest( a_byteArrKeyMaterial );
		}
		catch ( Exception ex )
		{
			throw new IllegalStateException( ex );
		}
	}
}
