/*
 * Queries one NTP server on its own thread and keeps the outcome for callers to read after the
 * thread is done. run resolves the configured host, sends one NTP version 3 request through an
 * NTPUDPClient, and stores the reply along with a success flag. The result fields are volatile, so
 * a polling thread sees the values the worker wrote. Callers wait until getStartStopStatus returns
 * false, then read getNtpSuccessStatus and getTimeInfo.
 */
package com.dalvovia.adss.common.ntp;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class ASC_NtpTimeServerThread extends Thread
{
	// class variables
	private String m_strNtpResource;
	private String m_strMessage = null;
	/**
	 * True from construction until run ends or stop is called; callers poll it to know when the
	 * result fields are final.
	 */
	private volatile boolean m_bStartStop = true;
	private volatile boolean m_bNtpSuccessFlag;
	private volatile TimeInfo m_objTimeInfo = null;
	private ASC_LogManager m_objLogManager = new ASC_LogManager("com.dalvovia.adss.logger.ntp");
	
	public ASC_NtpTimeServerThread(String a_strNtpResource)
	{
		this.m_strNtpResource = a_strNtpResource;
	}

	@Override
	public void run()
	{
		NTPUDPClient obj_ntpUDClient;
		try
		{
			obj_ntpUDClient = new NTPUDPClient();
	
			// set timeout from the configured NTP timeout in seconds
			obj_ntpUDClient.setDefaultTimeout((ASC_NtpTimeServerManager.m_iNtpTimeOut)*1000);
			obj_ntpUDClient.setVersion(3);
			try 
			{
				//open client
				obj_ntpUDClient.open();
				try
				{
					InetAddress hostAddr = InetAddress.getByName(this.m_strNtpResource);
					m_objLogManager.logDebug(" " + hostAddr.getHostName() + "/" + hostAddr.getHostAddress());
					
					// connect to ntpserver
					this.m_objTimeInfo = obj_ntpUDClient.getTime(hostAddr);
				
					// Set only after getTime returns, so a true flag means m_objTimeInfo holds the
					// reply.
					this.m_bNtpSuccessFlag = true;
				}
				catch(IOException ioe)
				{
					this.m_bNtpSuccessFlag = false;
					// got i/o exception
					m_objLogManager.logException("Failed to get NTP response", ioe);
				}
			}
			catch (SocketException e)
			{
				this.m_bNtpSuccessFlag = false;
				// got socket exception
				m_objLogManager.logException("Failed to get NTP response", e);
			}
			obj_ntpUDClient.close();
			obj_ntpUDClient = null;
			
			this.m_bStartStop = false;
		}
		catch (Exception ex)
		{
			this.m_bNtpSuccessFlag = false;
			// any other exception
			m_objLogManager.logException("Failed to get NTP response", ex);
		}
		finally
		{
			// The finally block clears the flag on every exit path, including the outer catch, so
			// a polling caller never waits forever.
			this.m_bStartStop = false;
		}
	}
	
	// get ntp time success status
	public boolean getNtpSuccessStatus()
	{
		return this.m_bNtpSuccessFlag;
	}
	
	// returns state, whether thread running or ended by completion
	public boolean getStartStopStatus()
	{
		return this.m_bStartStop;
	}
	
	public TimeInfo getTimeInfo()
	{
		return this.m_objTimeInfo;
	}

	public String getNtpMessage()
	{
		return this.m_strMessage;
	}
	
	public String getNtpResource()
	{
		return this.m_strNtpResource;
	}
	
	/**
	 * Marks the thread as finished and failed before interrupting it.
	 */
	public void stop(boolean b_stopFlag)
	{
		this.m_bStartStop = false;
		this.m_bNtpSuccessFlag = false;
		interrupt();
	}
}
