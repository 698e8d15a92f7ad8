package com.dalvovia.adss.common.crlmanager.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * This VO holds the CRL monitoring polling state of a CA.
 */
public class ASC_CrlMonitorStateVO implements Serializable
{
	/**
	 * A String to hold the polling state.
	 */
	private String m_strPollingState;
	
	/**
	 * the date object to hold the time since the polling has been started.
	 */
	private Date m_dtStartedSince;
	
	/**
	 * the date object to hold the time at which the polling has been started.
	 */
	private Date m_dtStartedAt;
	
	/**
	 * the date object to hold the time at which the polling has been stopped.
	 */
	private Date m_dtStoppedAt;
	
	/**
	 * Status of the CA
	 */
	private String m_strCaStatus;
	
	/**
	 * Friendly name of the CA
	 */
	private String m_caFriendlyName;
	
	/**
	 * Sets the Polling State
	 * @param a_strPollingState Holds the value of the state of Polling
	 */
	public void setPollingState( String a_strPollingState )
	{
		// Any string, including null, is kept as given. Nothing here limits it to a fixed set of
		// states.
		m_strPollingState = a_strPollingState;
	}
	
	/**
	 * @return Returns the String object containing the information about polling state
	 */
	public String getPollingState()
	{
		return m_strPollingState;
	}
	
	/**
	 * Sets the started since date.
	 * @param a_dtStartedSince Holds the value of the date since polling has been started.
	 */
	public void setStartedSince( Date a_dtStartedSince )
	{
		// The Date is kept by reference, not copied, so later changes to the caller's object show
		// through here. The other date setters behave the same way.
		m_dtStartedSince = a_dtStartedSince;
	}
	
	/**
	 * @return Returns the Date Object containing the time since polling has been started.
	 */
	public Date getStartedSince()
	{
		// Returns the stored instance itself, so a caller that changes it also changes this state.
		return m_dtStartedSince;
	}
	
	/**
	 * Sets the started at date.
	 * @param a_dtStartedAt Holds the value of the date at which polling has been started.
	 */
	public void setStartedAt( Date a_dtStartedAt )
	{
		// Nothing here checks that the start time comes before the stop time. Either may be null.
		m_dtStartedAt = a_dtStartedAt;
	}
	
	/**
	 * @return Returns the Date Object containing the time at which polling has been started.
	 */
	public Date getStartedAt()
	{
		return m_dtStartedAt;
	}
	
	/**
	 * Sets the stopped at date.
	 * @param a_dtStoppedAt Holds the value of the date at which polling has been stopped.
	 */
	public void setStoppedAt( Date a_dtStoppedAt )
	{
		m_dtStoppedAt = a_dtStoppedAt;
	}
	
	/**
	 * @return Returns the Date Object containing the time at which polling has been stopped.
	 */
	public Date getStoppedAt()
	{
		return m_dtStoppedAt;
	}
	
	/**
	 * Sets the status of the CA
	 * @param a_strCaStatus Holds the Status of the CA
	 */
	public void setCaStatus( String a_strCaStatus )
	{
		this.m_strCaStatus = a_strCaStatus;
	}
	
	/**
	 * @return Returns the String Object containing the Status of the CA
	 */
	public String getCaStatus()
	{
		return m_strCaStatus;
	}
	/**
	 * Sets the CA's Friendly Name.
	 * @param a_caFriendlyName Holds the CA's Friendly Name
	 */
	public void setCaFriendlyName( String a_caFriendlyName )
	{
		m_caFriendlyName = a_caFriendlyName;
	}
	
	/**
	 * @return Returns the String Object containing the CA's Friendly Name. 
	 */
	public String getCaFriendlyName()
	{
		// Returns null until setCaFriendlyName is called.
		return m_caFriendlyName;
	}

}
