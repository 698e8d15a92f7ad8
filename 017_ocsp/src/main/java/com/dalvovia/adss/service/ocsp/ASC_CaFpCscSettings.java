/*
 * Holds per-CA on/off flags and cache periods for two features, FP and CSC, as plain mutable
 * state. Both features start disabled with a period of 4, and ASC_CscStatusCachingThread reads the
 * CSC flag and period.
 */
package com.dalvovia.adss.service.ocsp;

public class ASC_CaFpCscSettings
{
	private boolean m_bFpEnable = false;	
	private int m_iFpCachePeriod = 4;
	private boolean m_bCscEnable = false;
	/**
	 * Passed unchanged to each per-CA CSC thread; the unit is not fixed by this class.
	 */
	private int m_iCscCachePeriod = 4;

	public void setFpEnable(boolean a_bFpEnable)
	{
		m_bFpEnable = a_bFpEnable;
	}
	
	public void setCscEnable(boolean a_bCscEnable)
	{
		m_bCscEnable = a_bCscEnable;
	}

	public void setFpCachePeriod(int a_iFpCachePeriod)
	{
		m_iFpCachePeriod = a_iFpCachePeriod;
	}
	
	public void setCscCachePeriod(int a_iCscCachePeriod)
	{
		m_iCscCachePeriod = a_iCscCachePeriod;
	}
	
	public boolean isFpEnable()
	{
		return m_bFpEnable;
	}
	
	public boolean isCscEnable()
	{
		return m_bCscEnable;
	}
	
	public int getFpCachePeriod()
	{
		return m_iFpCachePeriod;
	}
	
	public int getCscCachePeriod()
	{
		return m_iCscCachePeriod;
	}
	
}
