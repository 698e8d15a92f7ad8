/*
 * Holds one certificate to be validated, with its id and type strings, a list of respond-with
 * items and an optional historical validation time. The constructors take the certificate bytes
 * directly or read them from a file path through Util.readFile, and both start with an empty item
 * list and historical validation off. setHistoricalValidation converts a Calendar into an
 * XMLGregorianCalendar and turns the flag on, while the protected getters expose this state to
 * code in the same package.
 */
package com.dalvovia.adss.client.api.verification;

import com.dalvovia.adss.client.api.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * This class is used to define certificate information which is required at ADSS Server side
 *  
 *
 */
public class CertificateInfo 
{
	public static final String CERTIFICATE_TYPE_X509 = "X_509";     
	
	private String m_strCertificateId = null;
	private String m_strCertificateType = null;
	private byte[] m_byteCertificateToValidate = null;
	/**
	 * getRespondWithItems returns this same list, so code in the package can add items to it
	 * directly.
	 */
	private ArrayList m_listRespondWithItems = null;
	private boolean m_bHistoricalValidation = false;
	/**
	 * Stays null until setHistoricalValidation succeeds, and isHistoricalValidationSet reports
	 * whether that has happened.
	 */
	private XMLGregorianCalendar m_calHistoricalValidation = null;

	
	public CertificateInfo(String a_strCertificateId, String a_strCertificateType, byte[] a_byteCertificateToValidate)
	{
		m_strCertificateId = a_strCertificateId;
		m_strCertificateType = a_strCertificateType;
		m_byteCertificateToValidate = a_byteCertificateToValidate;
		m_listRespondWithItems = new ArrayList();
		m_bHistoricalValidation = false;
	}
	
	public CertificateInfo(String a_strCertificateId, String a_strCertificateType, String a_strFilePath) throws Exception
	{
		m_strCertificateId = a_strCertificateId;
		m_strCertificateType = a_strCertificateType;
		m_byteCertificateToValidate = Util.readFile(a_strFilePath);
		m_listRespondWithItems = new ArrayList();
		m_bHistoricalValidation = false;
	}

	protected String getCertificateId() {
		return m_strCertificateId;
	}

	protected String getCertificateType() {
		return m_strCertificateType;
	}

	protected byte[] getCertificateToValidate() {
		return m_byteCertificateToValidate;
	}
	protected ArrayList getRespondWithItems() {
		return m_listRespondWithItems;
	}
	
	public void setHistoricalValidation(Calendar a_calHistoricalValidation) throws Exception
	{
		// Fields are copied one by one and the Calendar's time zone is not copied, so the result
		// carries no zone offset.
		XMLGregorianCalendar calendar = DatatypeFactory.newInstance().newXMLGregorianCalendar();
		calendar.setDay(a_calHistoricalValidation.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH counts from zero, so March arrives as 2 and is stored as 3.
		calendar.setMonth(a_calHistoricalValidation.get(Calendar.MONTH) + 1);
		calendar.setYear(a_calHistoricalValidation.get(Calendar.YEAR));
		calendar.setHour(a_calHistoricalValidation.get(Calendar.HOUR_OF_DAY));
		calendar.setMinute(a_calHistoricalValidation.get(Calendar.MINUTE));
		calendar.setSecond(a_calHistoricalValidation.get(Calendar.SECOND));
		calendar.setMillisecond(a_calHistoricalValidation.get(Calendar.MILLISECOND));
		m_calHistoricalValidation = calendar;
		// The flag is set only after the conversion finishes, so a call that throws leaves
		// historical validation off.
		m_bHistoricalValidation = true;
	}
	
	protected boolean isHistoricalValidationSet() 
	{
		return m_bHistoricalValidation;
	}
	
	protected XMLGregorianCalendar getHistoricalValidation() 
	{
		return m_calHistoricalValidation;
	}
}
