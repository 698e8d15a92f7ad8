/*
 * Pairs a CA id with a status string; both public fields start null and are also reachable through
 * setters and getters.
 */
package com.dalvovia.adss.service.ocsp;

public class ASC_LocalDomainCaInfo 
{
	
	public String m_strCaId = null;
	public String m_strCaStatus = null;
	
	public void setCaId(String a_strCaId)
	{
		m_strCaId = a_strCaId;
	}
	
	public void setCaStatus(String a_strCaStatus)
	{
		m_strCaStatus = a_strCaStatus;
	}

	public String getCaId()
	{
		return m_strCaId;
	}
	
	public String getCaStatus()
	{
		return m_strCaStatus;
	}


}
