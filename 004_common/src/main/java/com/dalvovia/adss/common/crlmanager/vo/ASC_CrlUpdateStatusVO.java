package com.dalvovia.adss.common.crlmanager.vo;

import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;

import iaik.x509.X509Certificate;

import java.util.Date;

/**
 * This class is responsible to hold the status of a CRL update operation.
 *  
 */
public class ASC_CrlUpdateStatusVO 
{
	/* Int constant for type of message -> INFORMATION */
	public static final int 	INFORMATION 		= 1;

	/* Int constant for type of message -> ERROR */
	public static final int 	ERROR 				= 2;

	/* Int constant for type of message -> GENERAL_ERROR */
	public static final int 	GENERAL_ERROR 		= 3;

	/* Int constant for type of message -> DANGLING_DELTA_CRL */
	public static final int 	DANGLING_DELTA_CRL 	= 4;

	/* Int constant for type of message -> GENERAL_INFO */
	public static final int 	GENERAL_INFO 		= 5;
	
	
	/* String CA Friendly Name */
	private String 				m_strCaFriendlyName = null;

	/* String CRL Resource */
	private String 				m_strCrlResource = null;
		
	/* String message */
	private String 				m_strMessage = null;
	
	/* This object holds the CRL ThisUpdate as read from the CRL */
	private Date 				m_dtCrlThisUpdate = null;
	
	/* int type of message */
	private int 				m_iMessageType = INFORMATION;
	
	/* String crlAlertType */
	private String 				m_strCrlAlertType = null;
	
	/* Holds the CRL issuer certificate */
	private X509Certificate 	m_certCrlIssuerCert = null;

	/* Holds the target issuer certificate */
	private X509Certificate 	m_certTargetIssuerCert = null;
	
	/* Holds the instance of ASC_X509CRL containing the information about updated CRL */
	private ASC_X509CRL				m_objX509CRL = null;
	
	/* Stores the Byte representation of the new created CRL. */
	private byte[] 				m_byteDerNewCRL = null;
	

	/**
	 * Constructor
     * @param  a_strMessage  string containing message to tell about the update status
     * @param  a_iMessageType  integer containing message type
	 */
	public ASC_CrlUpdateStatusVO( String a_strMessage, int a_iMessageType )
	{
		// The only constructor overwrites the INFORMATION default, so the type is always what the
		// caller passes. It is not checked against the five constants.
		m_strMessage = a_strMessage;
		m_iMessageType = a_iMessageType;
	}
	
	/**
	 * This method is responsible to set the CRL Issuer Certificate. 
     * @param  a_certCrlIssuerCert  X509Certificate object as CRL Issuer Certificate 
	 */
	public void setCrlIssuerCert( X509Certificate a_certCrlIssuerCert )
	{
		// The CRL issuer and target issuer certificates are held separately. Nothing here requires
		// them to match or differ.
		m_certCrlIssuerCert = a_certCrlIssuerCert;
	}
	
	/**
	 * This method is responsible to get the CRL Issuer Certificate. 
     * @return  X509Certificate object as CRL Issuer Certificate 
	 */
	public X509Certificate getCrlIssuerCert()
	{
		return m_certCrlIssuerCert;
	}

	/**
	 * This method is responsible to set the target Issuer Certificate. 
     * @param  a_certTargetIssuerCert  X509Certificate object as target Issuer Certificate 
	 */
	public void setTargetIssuerCert( X509Certificate a_certTargetIssuerCert )
	{
		m_certTargetIssuerCert = a_certTargetIssuerCert;
	}
    /**
     * This method is responsible to get the target Issuer Certificate. 
     * @return X509Certificate object as target Issuer Certificate
     */
    public X509Certificate getTargetIssuerCert( )
    {       
        return m_certTargetIssuerCert;
    }
    
	/**
	 * This method is responsible to set the CRL Object holding information about the updated CRL. 
     * @param  a_objX509CRL  CRL Object holding information about the updated CRL.
	 */
	public void setX509CRL( ASC_X509CRL a_objX509CRL )
	{
		// The CRL object is held by reference. Null until set.
		m_objX509CRL = a_objX509CRL;
	}

	/**
	 * This method is responsible to get the CRL Object holding information about the updated CRL. 
     * @return  CRL Object holding information about the updated CRL.
	 */
	public ASC_X509CRL getX509CRL( )
	{
		return m_objX509CRL;
	}

	
	/**
	 * This method is responsible to set the DER encoded newly updated CRL. 
     * @param  a_byteDerNewCRL  byte array containing the newly updated CRL.
	 */
	public void setDerNewCRL( byte[] a_byteDerNewCRL )
	{
		// The array is stored by reference, not copied, so changes the caller makes after this
		// call show through.
		m_byteDerNewCRL = a_byteDerNewCRL;
	}
	
	/**
	 * This method is responsible to get the DER encoded newly updated CRL. 
     * @return  byte array containing the newly updated CRL.
	 */
	public byte[] getDerNewCRL( )
	{
		// Returns the internal array itself, or null if setDerNewCRL was never called.
		return m_byteDerNewCRL;
	}

	
	/**
	 * This method is responsible for setting the type of alert. 
     * @param  a_strCrlAlertType  A string describing the nature of the alert.
	 */
	public void setCrlAlertType( String a_strCrlAlertType )
	{
		// A free-form string, held separately from the int message type. Nothing keeps the two
		// consistent.
		m_strCrlAlertType = a_strCrlAlertType;
	}
	
	/**
	 * This method is responsible for revealing the alert type of this class's current instance. 
     * @return  Nature of alert
	 */
	public String getCrlAlertType( )
	{
		return m_strCrlAlertType;
	}

	
	/**
	 * This method is responsible to set the status message. 
     * @param  a_strMessage  status as a string message.
	 */
	public void setMessage( String a_strMessage )
	{
		m_strMessage = a_strMessage;
	}
	
	/**
	 * This method is responsible to get the status message. 
     * @return  status as a string message.
	 */
	public String getMessage( )
	{
		return m_strMessage;
	}

	/**
	 * This method is responsible for setting the Friendly Name. 
     * @param  a_strCaFriendlyName  String containing CA Friendly Name. 
     */
	public void setCaFriendlyName( String a_strCaFriendlyName )
	{
		m_strCaFriendlyName = a_strCaFriendlyName;
	}
	
	/**
	 * This method is responsible for getting the Friendly Name. 
     * @return   string containing CA Friendly Name. 
     */
	public String getCaFriendlyName()
	{
		return m_strCaFriendlyName;
	}

	/**
	 * This method is responsible for setting the Crl Resource Name.
     * @param  a_strCrlResource  String containing CA Crl Resource. 
     */
	public void setCrlResource( String a_strCrlResource )
	{
		m_strCrlResource = a_strCrlResource;
	}
	
	/**
     * This method is responsible for getting the Crl Resource Name.
	 * 
     * @return	The string which represents the Resource name to which this CRL corresponds to 
	 */
	public String getCrlResource()
	{
		return m_strCrlResource;
	}

	/**
	 * This method is responsible to set the message type. 
     * @param  a_iMessageType  the type of the message as an int.
	 */
	public void setMessageType( int a_iMessageType )
	{
		// Any int is accepted, including values outside INFORMATION through GENERAL_INFO.
		m_iMessageType = a_iMessageType;
	}
	
	/**
	 * This method is responsible to get the message type. 
     * @return  type of the message as an integer.
	 */
	public int getMessageType( )
	{
		return m_iMessageType;
	}
	
    /**
     * Returns this update time of the CRL. 
     * @return This update time of the CRL.
     */
	public Date getCrlThisUpdate( )
	{
		return m_dtCrlThisUpdate;
	}

	/**
	 * This method is responsible for setting the Crl This Update date
     * @param  a_dtCrlThisUpdate  Date The CRL this update date
     */
	public void setCrlThisUpdate(Date a_dtCrlThisUpdate)
	{
		// The Date is kept by reference, not copied. Null until set.
		m_dtCrlThisUpdate = a_dtCrlThisUpdate;
	}
}
