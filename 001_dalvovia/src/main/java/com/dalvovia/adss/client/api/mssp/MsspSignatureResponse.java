/*
 * Holds the server's signature reply. parse unmarshals the received DOM document with JAXB and
 * copies the versions, originator and MSSP identity, mobile user, status, signature and
 * transaction id into fields inherited from MsspResponse or declared here. Failures inside parse
 * are recorded through setError rather than thrown, so a caller reads the status and error from
 * the object. The getters return what parse stored, null where an element was absent, and
 * publishDocument writes the received document out.
 */
package com.dalvovia.adss.client.api.mssp;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.mss.MSSSignatureRespType;
import com.dalvovia.adss.protocol.mss.MeshMemberType;
import com.dalvovia.adss.protocol.mss.MessageAbstractType;
import com.dalvovia.adss.protocol.mss.MobileUserType;
import com.dalvovia.adss.protocol.mss.SignatureType;
import com.dalvovia.adss.protocol.mss.StatusType;

import java.io.OutputStream;
import java.security.cert.X509Certificate;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * <p> This class represent the signature response from MSSP. User can get the Signature (byte[]) 
 * from this object using getSignature() method. */
public final class MsspSignatureResponse extends MsspResponse
{
	/**
	 * Set from parse's argument before unmarshalling, so it stays available even if unmarshalling
	 * then fails; it stays null for responses built by the error constructor.
	 */
	protected Document m_docMsspResponse;
	private String m_strMSISDN;
	private String m_strUserIdentifier;
	private String m_strHomeMsspIdentifier;
	private String m_strHomeMsspURI;
	private String m_strHomeMsspDnsName;
	private String m_strHomeMsspIpAddress;
	private String m_strMsspTransID;
	private byte[] m_byteArrSignature;

	/**
	 * Used for received documents; the certificates go to the base class, and parse must be called
	 * next to fill the fields.
	 */
	protected MsspSignatureResponse( X509Certificate[] a_ObjValidationCerts )
	{
		super( a_ObjValidationCerts );
	}

	/**
	 * Used when no document was received; every field parsed from a document stays null.
	 */
	protected MsspSignatureResponse( String a_strErrorMessage, Exception exceptionObj )
	{
		super( a_strErrorMessage, exceptionObj );
	}

	/**
	 * @param a_objDocument
	 */
	@Override
	protected void parse( Object a_objDocument )
	{
		try
		{
			// A non-Document argument throws ClassCastException here, which the catch below
			// records as the error.
			this.m_docMsspResponse = (Document) a_objDocument;
			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.mss");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();

			// The cast is unchecked, so a root element of another type only fails at the implicit
			// cast on getValue in the next line and lands in the catch.
			@SuppressWarnings("unchecked")
			JAXBElement<MSSSignatureRespType> obj_jaxbRes = (JAXBElement<MSSSignatureRespType>) obj_unmarshaller.unmarshal( this.m_docMsspResponse );
			MSSSignatureRespType obj_signatureResponseType = obj_jaxbRes.getValue();

			m_biMajorVersion = obj_signatureResponseType.getMajorVersion();
			m_biMinorVersion = obj_signatureResponseType.getMinorVersion();

			MessageAbstractType.APInfo obj_apInfo = obj_signatureResponseType.getAPInfo();
			if ( obj_apInfo != null )
			{
				m_strAppProviderID = obj_apInfo.getAPID();
				m_strAppProviderTransID = obj_apInfo.getAPTransID();
			}

			MessageAbstractType.MSSPInfo obj_msspInfo = obj_signatureResponseType.getMSSPInfo();
			if ( obj_msspInfo != null )
			{
				// The instant and the MSSP identity come from MSSPInfo, each read only when
				// present.
				if ( obj_msspInfo.getInstant() != null )
					m_dtInstant = obj_msspInfo.getInstant().toGregorianCalendar().getTime();

				if ( obj_msspInfo.getMSSPID() != null )
				{
					m_strMsspDnsName = obj_msspInfo.getMSSPID().getDNSName();
					m_strMsspIpAddress = obj_msspInfo.getMSSPID().getIPAddress();
					m_strMsspIdentifier = obj_msspInfo.getMSSPID().getIdentifierString();
					m_strMsspURI = obj_msspInfo.getMSSPID().getURI();
				}
			}

			MobileUserType obj_mobileUserType = obj_signatureResponseType.getMobileUser();
			if ( obj_mobileUserType != null )
			{
				m_strUserIdentifier = obj_mobileUserType.getUserIdentifier();
				m_strMSISDN = obj_mobileUserType.getMSISDN();

				MeshMemberType obj_meshMemberHomeMSSP = obj_mobileUserType.getHomeMSSP();
				if ( obj_meshMemberHomeMSSP != null )
				{
					m_strHomeMsspDnsName = obj_meshMemberHomeMSSP.getDNSName();
					m_strHomeMsspIpAddress = obj_meshMemberHomeMSSP.getIPAddress();
					m_strHomeMsspIdentifier = obj_meshMemberHomeMSSP.getIdentifierString();
					m_strHomeMsspURI = obj_meshMemberHomeMSSP.getURI();
				}
			}

			StatusType obj_statusType = obj_signatureResponseType.getStatus();

			if ( obj_statusType != null )
			{
				// checking error code from response
				if ( obj_statusType.getStatusCode() != null )
				{
					m_biStatusCode = obj_statusType.getStatusCode().getValue();
					m_strStatusMessage = obj_statusType.getStatusMessage();

					if ( obj_statusType.getStatusDetail() != null )
					{
						if ( obj_statusType.getStatusDetail().getAny() != null && !obj_statusType.getStatusDetail().getAny().isEmpty() )
						{
							// Only the text of the first detail element is kept. An empty list
							// leaves the error message unset.
							Element obj_eleDetail = (Element) obj_statusType.getStatusDetail().getAny().get( 0 );
							m_strErrorMessage = obj_eleDetail.getTextContent();
						}
					}
				}
			}

			// An absent MSSSignature leaves the signature null.
			SignatureType obj_sigType = obj_signatureResponseType.getMSSSignature();
			if ( obj_sigType != null )
			{
				this.m_byteArrSignature = obj_sigType.getBase64Signature();
			}

			// Read last, so an exception in any earlier step leaves the transaction id null while
			// fields read before the failure keep their values.
			this.m_strMsspTransID = obj_signatureResponseType.getMSSPTransID();
		}
		catch ( Exception ex )
		{
			// The message and exception are stored through the base class, so no exception leaves
			// parse.
			super.setError( ex.getMessage(), ex );
		}
	}

	/*
	 * @return : signature received as byte[]. */
	public byte[] getSignature()
	{
		// Returns the array as stored by parse; null when the response had no signature or parsing
		// failed before it.
		return m_byteArrSignature;
	}

	public String getHomeMsspIdentifier()
	{
		return m_strHomeMsspIdentifier;
	}

	public String getHomeMsspDnsName()
	{
		return m_strHomeMsspDnsName;
	}

	public String getHomeMsspIpAddress()
	{
		return m_strHomeMsspIpAddress;
	}

	public String getHomeMsspURI()
	{
		return m_strHomeMsspURI;
	}

	public String getMSISDN()
	{
		return m_strMSISDN;
	}

	public String getUserIdentifier()
	{
		return m_strUserIdentifier;
	}

	public String getMsspTransID()
	{
		return m_strMsspTransID;
	}

	/**
	 * Returns the received response document.
	 */
	@Override
	protected Document toXML() throws Exception
	{
		return m_docMsspResponse;
	}

	/**
	 * Both overloads throw when no document is held, as for a response made by the error
	 * constructor.
	 */
	public void publishDocument( String a_strDestinationPath ) throws Exception
	{
		if ( m_docMsspResponse != null )
		{
			Util.writeToFile( m_docMsspResponse, a_strDestinationPath );
		}
		else
		{
			throw new Exception( "No mssp response document available" );
		}
	}

	public void publishDocument( OutputStream a_objOutStream ) throws Exception
	{
		if ( m_docMsspResponse != null )
		{
			Util.writeToStream( m_docMsspResponse, a_objOutStream );
		}
		else
		{
			throw new Exception( "No mssp response document available" );
		}
	}
}
