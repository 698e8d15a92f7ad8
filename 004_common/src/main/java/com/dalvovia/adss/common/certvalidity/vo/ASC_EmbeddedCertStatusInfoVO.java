/*
 * Holds revocation status data for a certificate: the source, either an IAIK X509CRL or a
 * BasicOCSPResponse, a text status, a message and an ASC_ResultVO result, with each field null
 * until it is set.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import iaik.x509.X509CRL;
import iaik.x509.ocsp.BasicOCSPResponse;

public class ASC_EmbeddedCertStatusInfoVO
{
	private String 					m_strRevocationSource = null;	
	private X509CRL 				m_objCrl = null;
	private BasicOCSPResponse  		m_OcspResponse = null;
	/**
	 * The status here is a String, unlike the boolean status of the other result objects, and it
	 * is null until setStatus is called.
	 */
	private String 					m_strStatus;
	private String 					m_strMessage = null;	
	private ASC_ResultVO			m_objCertStatus;

	public String getRevocationSource()
	{
		return m_strRevocationSource;
	}

	public void setRevocationSource( String a_strRevocationSource )
	{
		this.m_strRevocationSource = a_strRevocationSource;
	}

	public X509CRL getCrl()
	{
		return m_objCrl;
	}

	public void setCrl( X509CRL a_objX509Crl )
	{
		this.m_objCrl = a_objX509Crl;
	}

	public String getMessage()
	{
		return m_strMessage;
	}

	public void setMessage( String a_strMessage )
	{
		this.m_strMessage = a_strMessage;
	}

	public BasicOCSPResponse getOcspResponse()
	{
		return m_OcspResponse;
	}

	public void setOcspResponse( BasicOCSPResponse a_objOcspResponse )
	{
		this.m_OcspResponse = a_objOcspResponse;
	}

	public String getStatus()
	{
		return m_strStatus;
	}

	public void setStatus( String a_strStatus )
	{
		this.m_strStatus = a_strStatus;
	}
	/**
	 * The parameter shares its name with the field, so the this. qualifier is what sets the field.
	 */
	public void setCertStatus( ASC_ResultVO m_objCertStatus )
	{
		this.m_objCertStatus = m_objCertStatus;
	}

	public ASC_ResultVO getCertStatus()
	{
		return this.m_objCertStatus;
	}


}
