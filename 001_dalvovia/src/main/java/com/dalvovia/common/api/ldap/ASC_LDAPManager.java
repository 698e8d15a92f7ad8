/*
 * Holds one JNDI directory context at a time. connect opens it anonymously, and login replaces it
 * with one bound as a user. create, update and delete use whichever context is current and throw
 * until connect or login has run. Each entry is addressed by the CA's distinguished name, and its
 * certificates are written as their encoded bytes in the cACertificate;binary attribute.
 */
package com.dalvovia.common.api.ldap;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;

/**
 * Publishes certification authority entries (objectClass pkiCA with their cACertificate values)
 * to an LDAP server over JNDI: connect, login, then create, update or delete.
 */
public class ASC_LDAPManager
{
	private static final String CA_CERTIFICATE = "cACertificate;binary";
	
	private String m_strHost;
	private int m_iPort;
	private DirContext m_objContext;
	
	public ASC_LDAPManager( String a_strHost, int a_iPort )
	{
		m_strHost = a_strHost;
		m_iPort = a_iPort;
	}
	
	/**
	 * Connects to the server anonymously.
	 */
	public void connect() throws Exception
	{
		m_objContext = open( null, null );
	}
	
	/**
	 * Binds to the server as the given user; later operations run as that user.
	 */
	public void login( String a_strUserDn, String a_strPassword ) throws Exception
	{
		// The new context is opened before the old one is closed, so a failed bind throws and
		// leaves the existing connection in place.
		DirContext obj_context = open( a_strUserDn, a_strPassword );
		disconnect();
		m_objContext = obj_context;
	}
	
	/**
	 * Adds the CA entry with its certificates.
	 */
	public void create( ASC_CertificationAuthority a_objCa ) throws Exception
	{
		// true makes attribute ids case-insensitive within this set.
		BasicAttributes obj_attributes = new BasicAttributes( true );
		Attribute obj_objectClass = new BasicAttribute( "objectClass" );
		obj_objectClass.add( "top" );
		obj_objectClass.add( "applicationProcess" );
		obj_objectClass.add( "pkiCA" );
		obj_attributes.put( obj_objectClass );
		obj_attributes.put( "cn", a_objCa.getCommonName() );
		obj_attributes.put( getCertificateAttribute( a_objCa ) );
		
		// createSubcontext returns a context for the new entry; it is closed at once because only
		// the entry itself is needed.
		getContext().createSubcontext( a_objCa.getDistinguishedName(), obj_attributes ).close();
	}
	
	/**
	 * Replaces the certificates of the existing CA entry.
	 */
	public void update( ASC_CertificationAuthority a_objCa ) throws Exception
	{
		// REPLACE_ATTRIBUTE swaps all existing certificate values for the CA's current list; with
		// an empty list, LDAP removes the attribute.
		getContext().modifyAttributes( a_objCa.getDistinguishedName(), 
				new ModificationItem[] { new ModificationItem( DirContext.REPLACE_ATTRIBUTE, getCertificateAttribute( a_objCa ) ) } );
	}
	
	/**
	 * Removes the CA entry.
	 */
	public void delete( ASC_CertificationAuthority a_objCa ) throws Exception
	{
		getContext().destroySubcontext( a_objCa.getDistinguishedName() );
	}
	
	public void disconnect()
	{
		// Errors on close are ignored and the field is cleared either way, so calling disconnect
		// again does nothing.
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
	
	/**
	 * Adds one value per certificate, in array order, using getEncoded for each; an empty array
	 * gives an attribute with no values.
	 */
	private Attribute getCertificateAttribute( ASC_CertificationAuthority a_objCa ) throws Exception
	{
		Attribute obj_certificates = new BasicAttribute( CA_CERTIFICATE );
		for ( java.security.cert.X509Certificate obj_cert : a_objCa.getCertificates() )
			obj_certificates.add( obj_cert.getEncoded() );
		return obj_certificates;
	}
	
	private DirContext getContext() throws Exception
	{
		if ( m_objContext == null )
			throw new Exception( "Not connected to LDAP server " + m_strHost + ":" + m_iPort );
		return m_objContext;
	}
	
	private DirContext open( String a_strUserDn, String a_strPassword ) throws NamingException
	{
		Hashtable<String, String> ht_env = new Hashtable<String, String>();
		ht_env.put( Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory" );
		ht_env.put( Context.PROVIDER_URL, "ldap://" + m_strHost + ":" + m_iPort );
		// With no user DN the bind is anonymous; with a DN it is a simple bind, and a null
		// password is sent as an empty one.
		if ( a_strUserDn == null )
		{
			ht_env.put( Context.SECURITY_AUTHENTICATION, "none" );
		}
		else
		{
			ht_env.put( Context.SECURITY_AUTHENTICATION, "simple" );
			ht_env.put( Context.SECURITY_PRINCIPAL, a_strUserDn );
			ht_env.put( Context.SECURITY_CREDENTIALS, a_strPassword == null ? "" : a_strPassword );
		}
		return new InitialDirContext( ht_env );
	}
}
