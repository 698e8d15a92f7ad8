/*
 * Records the outcome of fetching and checking one CRL: the raw bytes, where it came from, its
 * issuer and CRL number, its update times, its signature algorithm and three ASC_ResultVO check
 * results. It also holds the CRL issuer's certificate and a list of ASC_CertificateValidityVO
 * results for that issuer, so a certificate's result can contain the results for the CRL that
 * checked it.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ASC_CrlValidityVO
{
	/**
	 * Defaults to false until setStatus is called; it is not derived from the three result fields.
	 */
	private boolean				m_bStatus;
	private String				m_strErrorMessage;
	private String				m_strErrorCode;
	private String				m_strIssuer;
	private String				m_strCrlNumber;
	private String 				m_strCrlAddress;
	private Date 				m_dtIssueTime;
	private Date 				m_dtThisUpdate;
	private Date 				m_dtNextUpdate;
	/**
	 * The encoded CRL, kept by reference, so getCRL returns the same array that was set.
	 */
	private byte[]				m_byteArrCrl;
	private String 				m_strCrlSignatureAlgorithm;
	private ASC_ResultVO 		m_CrlFormatOK;
	private ASC_ResultVO 		m_CrlSignatureOK;	
	private ASC_ResultVO 		m_CrlValidityOK;
	private X509Certificate 	m_CrlIssuerCertificate;
	/**
	 * Null until set or until the first addCrlIssuerValidity call, so readers of
	 * getCrlIssuerValidity must allow for null.
	 */
	private List<ASC_CertificateValidityVO> 	m_lstCrlIssuerValidity;

	public ASC_ResultVO getCrlSignatureOK()
	{
		return this.m_CrlSignatureOK;
	}

	/**
	 * The parameter shadows the field name, so this. is needed to store it.
	 */
	public void setCrlSignatureOK(ASC_ResultVO m_CrlSignatureOK)
	{
		this.m_CrlSignatureOK = m_CrlSignatureOK;
	}

	public void setCrlIssuer( String a_strIssuer )
	{
		this.m_strIssuer = a_strIssuer;
	}

	public void setCrlNumber( String a_strCrlNumber )
	{
		this.m_strCrlNumber = a_strCrlNumber;
	}

	public void setIssueTime( Date a_dtIssueTime )
	{
		this.m_dtIssueTime = a_dtIssueTime;
	}
	
	public void setCRL( byte[] a_byteArrCrl )
	{
		this.m_byteArrCrl = a_byteArrCrl;
	}
	
	public byte[] getCRL()
	{
		return this.m_byteArrCrl;
	}

	public Date getIssueTime()
	{
		return this.m_dtIssueTime;
	}

	public String getCrlNumber()
	{
		return this.m_strCrlNumber;
	}

	public String getCrlIssuer()
	{
		return this.m_strIssuer;
	}
	
	
	
	public Date getThisUpdate()
	{
		return this.m_dtThisUpdate;
	}
	
	public void setNextUpdate(Date a_dtNextUpdate)
	{
		this.m_dtNextUpdate = a_dtNextUpdate;
	}

	public void setThisUpdate(Date a_dtThisUpdate)
	{
		this.m_dtThisUpdate = a_dtThisUpdate;
	}

	public Date getNextUpdate()
	{
		return this.m_dtNextUpdate;
	}
	
	public ASC_ResultVO getCrlValidityOK()
	{
		return this.m_CrlValidityOK;
	}
	
	public void setCrlIssuerCertificate(X509Certificate m_CrlIssuerCertificate)
	{
		this.m_CrlIssuerCertificate = m_CrlIssuerCertificate;
	}

	public void setCrlValidityOK(ASC_ResultVO a_CrlValidOK)
	{
		this.m_CrlValidityOK = a_CrlValidOK;
	}

	public X509Certificate getCrlIssuerCertificate()
	{
		return this.m_CrlIssuerCertificate;
	}

	public void setCrlSignatureAlgorithm(String a_strCrlSignatureAlgorithm)
	{
		this.m_strCrlSignatureAlgorithm = a_strCrlSignatureAlgorithm;
	}
	
	public String getCrlSignatureAlgorithm()
	{
		return this.m_strCrlSignatureAlgorithm;
	}

	public void setCrlAddress(String a_strCrlAddress)
	{
		this.m_strCrlAddress = a_strCrlAddress;
	}

	public String getCrlAddress()
	{
		return m_strCrlAddress;
	}

	public void setCrlFormatOK(ASC_ResultVO a_CrlFormatOK)
	{
		this.m_CrlFormatOK = a_CrlFormatOK;
	}

	public ASC_ResultVO getCrlFormatOK()
	{
		return m_CrlFormatOK;
	}
	
	public boolean getStatus()
	{
		return this.m_bStatus;
	}
	
	public void setStatus(boolean a_bStatus)
	{
		this.m_bStatus = a_bStatus;
	}
	
	public void setErrorMessage( String a_strErrorMessage )
	{
		this.m_strErrorMessage = a_strErrorMessage;
	}
	
	public String getErrorMessage()
	{
		return this.m_strErrorMessage;
	}
	
	public void setErrorCode( String a_strErrorCode )
	{
		this.m_strErrorCode = a_strErrorCode;
	}

	public String getErrorCode()
	{
		return this.m_strErrorCode;
	}

	/**
	 * Raw List stored by reference; later calls to addCrlIssuerValidity append to this same list
	 * object, which the caller also sees.
	 */
	public void setCrlIssuerValidity( List a_lstCrlIssuerValidity )
	{
		this.m_lstCrlIssuerValidity = a_lstCrlIssuerValidity;
	}
	
	/**
	 * Returns the stored list itself, typed as a raw List; it may be null.
	 */
	public List getCrlIssuerValidity()
	{
		return this.m_lstCrlIssuerValidity;
	}
	
	/**
	 * Appends one issuer result and creates the list on first use. For example, after
	 * setCrlIssuerValidity(null), two adds leave a new two-element ArrayList.
	 */
	public void addCrlIssuerValidity(ASC_CertificateValidityVO a_objCertificateValidityVO)
	{
		// The null check is needed because the field has no initial list and setCrlIssuerValidity
		// may store null.
		if (this.m_lstCrlIssuerValidity != null)
		{
			this.m_lstCrlIssuerValidity.add(a_objCertificateValidityVO);
		}
		else
		{
			// Creates a fresh ArrayList so the first add can succeed; later adds take the branch
			// above.
			this.m_lstCrlIssuerValidity = new ArrayList<ASC_CertificateValidityVO>();
			this.m_lstCrlIssuerValidity.add(a_objCertificateValidityVO);
		}
	}
}
