package com.dalvovia.common.api.ldap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import iaik.x509.X509Certificate;

/**
 * Reads certificates, CRLs and ARLs from the directory entry an LDAP URL names
 * (ldap[s]://host[:port]/dn[?attributes[?scope[?filter]]]), over JNDI, anonymously.
 */
public class ASC_LdapSearch
{
	public static final String USER_CERTIFICATE = "userCertificate";
	public static final String CA_CERTIFICATE = "cACertificate";
	public static final String CRL = "certificateRevocationList";
	public static final String ARL = "authorityRevocationList";
	
	private static final String[] DEFAULT_ATTRIBUTES = { USER_CERTIFICATE + ";binary", CA_CERTIFICATE + ";binary", 
		CRL + ";binary", ARL + ";binary" };
	
	private String m_strProviderUrl;
	private String m_strDn;
	private String[] m_arrAttributes;
	private int m_iScope = SearchControls.OBJECT_SCOPE;
	private String m_strFilter = "(objectClass=*)";
	
	private boolean m_bConnectionCheckOnly;
	private int m_iTimeout;
	
	private InitialDirContext m_objContext;
	private List<Attributes> m_listEntries = new ArrayList<Attributes>();
	
	/**
	 * @param a_strLdapUrl				LDAP URL of the entry
	 * @param a_bConnectionCheckOnly	true when the object only checks that the server accepts a
	 * 									connection: connect() closes it again at once
	 * @param a_iTimeout				connect and read time out in seconds
	 */
	public ASC_LdapSearch( String a_strLdapUrl, boolean a_bConnectionCheckOnly, int a_iTimeout ) throws Exception
	{
		m_bConnectionCheckOnly = a_bConnectionCheckOnly;
		m_iTimeout = a_iTimeout;
		parseUrl( a_strLdapUrl );
	}
	
	/**
	 * Opens the connection to the LDAP server.
	 * 
	 * @return true if the server accepted the connection, false otherwise
	 */
	public boolean connect()
	{
		try
		{
			Hashtable<String, String> ht_env = new Hashtable<String, String>();
			ht_env.put( Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory" );
			ht_env.put( Context.PROVIDER_URL, m_strProviderUrl );
			ht_env.put( Context.SECURITY_AUTHENTICATION, "none" );
			ht_env.put( "java.naming.ldap.attributes.binary", USER_CERTIFICATE + " " + CA_CERTIFICATE + " " + CRL + " " + ARL );
			if ( m_iTimeout > 0 )
			{
				ht_env.put( "com.sun.jndi.ldap.connect.timeout", String.valueOf( m_iTimeout * 1000L ) );
				ht_env.put( "com.sun.jndi.ldap.read.timeout", String.valueOf( m_iTimeout * 1000L ) );
			}
			m_objContext = new InitialDirContext( ht_env );
			
			if ( m_bConnectionCheckOnly )
				disconnect();
			
			return true;
		}
		catch ( NamingException ex )
		{
			m_objContext = null;
			return false;
		}
	}
	
	/**
	 * Reads the entry (or, with a one-level or subtree scope, the entries) the URL names.
	 * 
	 * @return true if at least one entry was found
	 */
	public boolean doSearch() throws Exception
	{
		if ( m_objContext == null )
			throw new Exception( "Not connected to LDAP server " + m_strProviderUrl );
		
		m_listEntries.clear();
		SearchControls obj_controls = new SearchControls();
		obj_controls.setSearchScope( m_iScope );
		obj_controls.setReturningAttributes( m_arrAttributes );
		if ( m_iTimeout > 0 )
			obj_controls.setTimeLimit( m_iTimeout * 1000 );
		
		try
		{
			NamingEnumeration<SearchResult> enum_results = m_objContext.search( m_strDn, m_strFilter, obj_controls );
			while ( enum_results.hasMore() )
				m_listEntries.add( enum_results.next().getAttributes() );
			enum_results.close();
		}
		catch ( NameNotFoundException ex )
		{
			return false;
		}
		return !m_listEntries.isEmpty();
	}
	
	/**
	 * @return the user and CA certificates of the entries found, possibly empty
	 */
	public X509Certificate[] getCertificates() throws Exception
	{
		List<X509Certificate> list_certs = new ArrayList<X509Certificate>();
		for ( byte[] byte_cert : getValues( USER_CERTIFICATE ) )
			list_certs.add( new X509Certificate( byte_cert ) );
		for ( byte[] byte_cert : getValues( CA_CERTIFICATE ) )
			list_certs.add( new X509Certificate( byte_cert ) );
		return list_certs.toArray( new X509Certificate[0] );
	}
	
	/**
	 * @return the encoded CRLs (byte[]) of the entries found, possibly empty
	 */
	public Vector getCRLsByArrayOfByteArray() throws Exception
	{
		return getValues( CRL );
	}
	
	/**
	 * @return the encoded ARLs (byte[]) of the entries found, possibly empty
	 */
	public Vector getARLsByArrayOfByteArray() throws Exception
	{
		return getValues( ARL );
	}
	
	/**
	 * @return the values of the attribute (with or without the ";binary" option) in the entries
	 * found, in order
	 */
	public Vector<byte[]> getValues( String a_strAttribute ) throws Exception
	{
		Vector<byte[]> v_values = new Vector<byte[]>();
		for ( Attributes obj_attributes : m_listEntries )
		{
			NamingEnumeration<? extends Attribute> enum_attributes = obj_attributes.getAll();
			while ( enum_attributes.hasMore() )
			{
				Attribute obj_attribute = enum_attributes.next();
				String str_id = obj_attribute.getID();
				int i_option = str_id.indexOf( ';' );
				if ( !( i_option < 0 ? str_id : str_id.substring( 0, i_option ) ).equalsIgnoreCase( a_strAttribute ) )
					continue;
				
				for ( int i = 0; i < obj_attribute.size(); i++ )
				{
					Object obj_value = obj_attribute.get( i );
					v_values.add( obj_value instanceof byte[] ? (byte[]) obj_value : obj_value.toString().getBytes( StandardCharsets.UTF_8 ) );
				}
			}
		}
		return v_values;
	}
	
	public void disconnect()
	{
		if ( m_objContext != null )
		{
			try
			{
				m_objContext.close();
			}
			catch ( NamingException ex )
			{
			}
			m_objContext = null;
		}
	}
	
	private void parseUrl( String a_strLdapUrl ) throws Exception
	{
		String str_url = a_strLdapUrl.trim();
		int i_scheme = str_url.indexOf( "://" );
		if ( i_scheme < 0 )
			throw new Exception( "Invalid LDAP URL : " + a_strLdapUrl );
		
		String str_scheme = str_url.substring( 0, i_scheme ).toLowerCase();
		if ( !str_scheme.equals( "ldap" ) && !str_scheme.equals( "ldaps" ) )
			throw new Exception( "Invalid LDAP URL : " + a_strLdapUrl );
		
		String str_rest = str_url.substring( i_scheme + 3 );
		int i_path = str_rest.indexOf( '/' );
		String str_hostPort = i_path < 0 ? str_rest : str_rest.substring( 0, i_path );
		if ( str_hostPort.isEmpty() )
			str_hostPort = "localhost";
		if ( str_hostPort.indexOf( ':' ) < 0 || str_hostPort.endsWith( "]" ) )
			str_hostPort += str_scheme.equals( "ldaps" ) ? ":636" : ":389";
		m_strProviderUrl = str_scheme + "://" + str_hostPort;
		
		String[] arr_parts = ( i_path < 0 ? "" : str_rest.substring( i_path + 1 ) ).split( "\\?", -1 );
		m_strDn = decode( arr_parts[0] );
		
		if ( arr_parts.length > 1 && !arr_parts[1].isEmpty() )
		{
			m_arrAttributes = decode( arr_parts[1] ).split( "," );
			for ( int i = 0; i < m_arrAttributes.length; i++ )
				m_arrAttributes[i] = m_arrAttributes[i].trim();
		}
		else
		{
			m_arrAttributes = DEFAULT_ATTRIBUTES;
		}
		
		if ( arr_parts.length > 2 )
		{
			if ( arr_parts[2].equalsIgnoreCase( "one" ) )
				m_iScope = SearchControls.ONELEVEL_SCOPE;
			else if ( arr_parts[2].equalsIgnoreCase( "sub" ) )
				m_iScope = SearchControls.SUBTREE_SCOPE;
		}
		
		if ( arr_parts.length > 3 && !arr_parts[3].isEmpty() )
			m_strFilter = decode( arr_parts[3] );
	}
	
	/*
	 * Percent-decoding of an LDAP URL part (RFC 4516); "+" stays as it is.
	 */
	private static String decode( String a_strText )
	{
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		for ( int i = 0; i < a_strText.length(); )
		{
			if ( a_strText.charAt( i ) == '%' && i + 2 < a_strText.length() && isHex( a_strText.charAt( i + 1 ) ) && isHex( a_strText.charAt( i + 2 ) ) )
			{
				obj_out.write( Integer.parseInt( a_strText.substring( i + 1, i + 3 ), 16 ) );
				i += 3;
			}
			else
			{
				int i_next = i + Character.charCount( a_strText.codePointAt( i ) );
				byte[] byte_char = a_strText.substring( i, i_next ).getBytes( StandardCharsets.UTF_8 );
				obj_out.write( byte_char, 0, byte_char.length );
				i = i_next;
			}
		}
		return new String( obj_out.toByteArray(), StandardCharsets.UTF_8 );
	}
	
	private static boolean isHex( char c )
	{
		return Character.digit( c, 16 ) >= 0;
	}
}
