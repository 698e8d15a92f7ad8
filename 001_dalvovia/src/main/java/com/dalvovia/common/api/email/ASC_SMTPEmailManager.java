/*
 * Sends e-mail over SMTP or SMTPS with JavaMail. The constructors store the host, port, protocol,
 * auth flag and optional proxy settings once in m_objProperties. Each sendMail overload builds a
 * MimeMultipart whose first part is the message text and passes it to send. send then opens a new
 * Session from those properties, builds the message, connects the transport, sends and closes it.
 * Between calls only this configuration and the debug flag are kept.
 */
package com.dalvovia.common.api.email;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends e-mail through an SMTP server with JavaMail, optionally with authentication, over SSL
 * (useSsl "TRUE") and through an HTTP proxy (properties PROXY_HOST, PROXY_PORT and optionally
 * PROXY_USER, PROXY_PASSWORD).
 */
public class ASC_SMTPEmailManager
{
	/**
	 * Holds either "smtps" or "smtp". It sets both the property prefix and the transport requested
	 * in send.
	 */
	private final String m_strProtocol;
	private final Properties m_objProperties = new Properties();
	private final String m_strUser;
	private final String m_strPassword;
	/**
	 * Applied to each new Session in send, so a change affects only later sends.
	 */
	private boolean m_bDebug = false;
	
	public ASC_SMTPEmailManager( String a_strHost, int a_iPort )
	{
		this( a_strHost, a_iPort, null, null, "FALSE", null );
	}
	
	public ASC_SMTPEmailManager( String a_strHost, int a_iPort, String a_strUseSsl )
	{
		this( a_strHost, a_iPort, null, null, a_strUseSsl, null );
	}
	
	public ASC_SMTPEmailManager( String a_strHost, int a_iPort, String a_strUseSsl, Properties a_objProxyProperties )
	{
		this( a_strHost, a_iPort, null, null, a_strUseSsl, a_objProxyProperties );
	}
	
	public ASC_SMTPEmailManager( String a_strHost, int a_iPort, String a_strUser, String a_strPassword )
	{
		this( a_strHost, a_iPort, a_strUser, a_strPassword, "FALSE", null );
	}
	
	public ASC_SMTPEmailManager( String a_strHost, int a_iPort, String a_strUser, String a_strPassword, String a_strUseSsl )
	{
		this( a_strHost, a_iPort, a_strUser, a_strPassword, a_strUseSsl, null );
	}
	
	/**
	 * @param a_strHost				SMTP server
	 * @param a_iPort				SMTP port
	 * @param a_strUser				user to authenticate as, or null for none
	 * @param a_strPassword			password of the user
	 * @param a_strUseSsl			"TRUE" to connect over SSL
	 * @param a_objProxyProperties	proxy settings, or null for a direct connection
	 */
	public ASC_SMTPEmailManager( String a_strHost, int a_iPort, String a_strUser, String a_strPassword, String a_strUseSsl, 
			Properties a_objProxyProperties )
	{
		// Only "TRUE", in any case, selects SMTPS; null or any other value gives plain SMTP.
		m_strProtocol = "TRUE".equalsIgnoreCase( a_strUseSsl ) ? "smtps" : "smtp";
		m_strUser = a_strUser;
		m_strPassword = a_strPassword;
		
		// For example, with SSL the host goes under "mail.smtps.host"; without it, under
		// "mail.smtp.host".
		String str_prefix = "mail." + m_strProtocol + ".";
		m_objProperties.setProperty( "mail.transport.protocol", m_strProtocol );
		m_objProperties.setProperty( str_prefix + "host", a_strHost );
		m_objProperties.setProperty( str_prefix + "port", String.valueOf( a_iPort ) );
		// Authentication is requested exactly when a user is given, whether or not a password is.
		m_objProperties.setProperty( str_prefix + "auth", String.valueOf( a_strUser != null ) );
		
		// Proxy settings are used only when PROXY_HOST is present. Port, user and password are
		// then each copied only if set.
		if ( a_objProxyProperties != null && a_objProxyProperties.getProperty( "PROXY_HOST" ) != null )
		{
			m_objProperties.setProperty( str_prefix + "proxy.host", a_objProxyProperties.getProperty( "PROXY_HOST" ) );
			if ( a_objProxyProperties.getProperty( "PROXY_PORT" ) != null )
				m_objProperties.setProperty( str_prefix + "proxy.port", a_objProxyProperties.getProperty( "PROXY_PORT" ) );
			if ( a_objProxyProperties.getProperty( "PROXY_USER" ) != null )
				m_objProperties.setProperty( str_prefix + "proxy.user", a_objProxyProperties.getProperty( "PROXY_USER" ) );
			if ( a_objProxyProperties.getProperty( "PROXY_PASSWORD" ) != null )
				m_objProperties.setProperty( str_prefix + "proxy.password", a_objProxyProperties.getProperty( "PROXY_PASSWORD" ) );
		}
	}
	
	public void setDebug( boolean a_bDebug )
	{
		m_bDebug = a_bDebug;
	}
	
	/**
	 * Sends a plain text message to one recipient.
	 */
	public void sendMail( String a_strFrom, String a_strTo, String a_strSubject, String a_strMessage ) throws Exception
	{
		// One recipient, no Cc, Bcc or attachments, and the text is sent as plain text.
		sendMail( a_strFrom, new String[] { a_strTo }, null, null, a_strSubject, a_strMessage, (File[]) null, true );
	}
	
	/**
	 * Sends a message with the given files attached.
	 * 
	 * @param a_bPlainText	true if the message text is plain text, false for HTML (the alert messages)
	 */
	public void sendMail( String a_strFrom, String[] a_strTo, String[] a_strCc, String[] a_strBcc, String a_strSubject, 
			String a_strMessage, File[] a_objAttachments, boolean a_bPlainText ) throws Exception
	{
		MimeMultipart obj_multipart = new MimeMultipart();
		// a_bPlainText is negated into the HTML flag, and the text part always comes before the
		// attachments.
		obj_multipart.addBodyPart( newTextPart( a_strMessage, !a_bPlainText ) );
		
		if ( a_objAttachments != null )
		{
			for ( File obj_file : a_objAttachments )
			{
				MimeBodyPart obj_attachment = new MimeBodyPart();
				// attachFile reads the file from disk and takes the part's file name from it.
				obj_attachment.attachFile( obj_file );
				obj_multipart.addBodyPart( obj_attachment );
			}
		}
		send( a_strFrom, a_strTo, a_strCc, a_strBcc, a_strSubject, obj_multipart );
	}
	
	/**
	 * Sends a plain text message with the given content attached as one part of the given type.
	 */
	public void sendMail( String a_strFrom, String[] a_strTo, String[] a_strCc, String[] a_strBcc, String a_strSubject, 
			String a_strMessage, String a_strContent, String a_strContentType ) throws Exception
	{
		MimeMultipart obj_multipart = new MimeMultipart();
		// This overload always sends the message text as plain text.
		obj_multipart.addBodyPart( newTextPart( a_strMessage, false ) );
		
		MimeBodyPart obj_content = new MimeBodyPart();
		// The string becomes the attachment body with the given MIME type. The disposition marks
		// it as an attachment rather than inline content.
		obj_content.setDataHandler( new DataHandler( new ByteArrayDataSource( a_strContent, a_strContentType ) ) );
		obj_content.setDisposition( MimeBodyPart.ATTACHMENT );
		obj_multipart.addBodyPart( obj_content );
		
		send( a_strFrom, a_strTo, a_strCc, a_strBcc, a_strSubject, obj_multipart );
	}
	
	private MimeBodyPart newTextPart( String a_strMessage, boolean a_bHtml ) throws Exception
	{
		MimeBodyPart obj_text = new MimeBodyPart();
		// A null message becomes an empty body, so a text part always exists.
		if ( a_bHtml )
			obj_text.setContent( a_strMessage == null ? "" : a_strMessage, "text/html; charset=UTF-8" );
		else
			obj_text.setText( a_strMessage == null ? "" : a_strMessage, "UTF-8" );
		return obj_text;
	}
	
	private void send( String a_strFrom, String[] a_strTo, String[] a_strCc, String[] a_strBcc, String a_strSubject, 
			Multipart a_objContent ) throws Exception
	{
		// getInstance creates a separate session each time, so the properties of different
		// managers never mix.
		Session obj_session = Session.getInstance( m_objProperties );
		obj_session.setDebug( m_bDebug );
		
		MimeMessage obj_message = new MimeMessage( obj_session );
		obj_message.setFrom( new InternetAddress( a_strFrom ) );
		// To is always set. Cc and Bcc are added only when their arrays are non-null.
		obj_message.setRecipients( Message.RecipientType.TO, toAddresses( a_strTo ) );
		if ( a_strCc != null )
			obj_message.setRecipients( Message.RecipientType.CC, toAddresses( a_strCc ) );
		if ( a_strBcc != null )
			obj_message.setRecipients( Message.RecipientType.BCC, toAddresses( a_strBcc ) );
		obj_message.setSubject( a_strSubject, "UTF-8" );
		obj_message.setSentDate( new Date() );
		obj_message.setContent( a_objContent );
		// saveChanges updates the derived headers before sending.
		obj_message.saveChanges();
		
		Transport obj_transport = obj_session.getTransport( m_strProtocol );
		try
		{
			// With a user set, the stored credentials are used; otherwise the connection relies
			// only on the session properties.
			if ( m_strUser != null )
				obj_transport.connect( m_strUser, m_strPassword );
			else
				obj_transport.connect();
			// getAllRecipients covers To, Cc and Bcc together.
			obj_transport.sendMessage( obj_message, obj_message.getAllRecipients() );
		}
		finally
		{
			// The transport is closed even when connecting or sending throws.
			obj_transport.close();
		}
	}
	
	private static Address[] toAddresses( String[] a_strAddresses ) throws Exception
	{
		Address[] arr_addresses = new Address[a_strAddresses.length];
		for ( int i = 0; i < a_strAddresses.length; i++ )
			arr_addresses[i] = new InternetAddress( a_strAddresses[i] );
		return arr_addresses;
	}
}
