/*
 * Periodically compares the local clock with a set of configured NTP servers, and raises alerts or
 * stops request processing when the deviation is too large. The constructor calls init, which
 * reads the licence and global settings into static fields shared by every instance, along with
 * the server list and the core instance name. run then repeats rounds: it starts one worker thread
 * per address, polls once a second until all have finished, keeps the valid responses and narrows
 * them to one by stratum, offset and dispersion. The absolute offset of that response is checked
 * against the service and alert thresholds, and the thread then sleeps for the configured number
 * of minutes. end() clears the volatile run flag from another thread and stops the workers of the
 * current round.
 */
package com.dalvovia.adss.common.ntp;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_NtpRequestProcessor;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.TsaNtpServer;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;

//it creates NTP threads and sends request to configured NTP servers to verify the synchronization of ADSS Server time
public class ASC_NtpTimeServerManager implements ASC_InternalProcess
{
	/**
	 * Set only from ENABLE_NTP when that setting exists. It is static, so a value loaded by an
	 * earlier instance stays in force if the setting is later absent. run loops only while it is
	 * true.
	 */
	private static boolean m_bNtpUse = false;
	/**
	 * Response timeout from NTP_RESPONSE_TIMEOUT; 10 is kept when the setting is absent. Like the
	 * other settings it is static, so every instance sees the last value loaded.
	 */
	public static int m_iNtpTimeOut = 10;
	/**
	 * Alert threshold in milliseconds, compared with the absolute offset of the chosen response.
	 * For example, offset -120 with threshold 100 gives 120 >= 100, so an alert is sent.
	 */
	private static long m_lNtpThreshold = 0;
	/**
	 * Minutes between rounds. Sleeps use m_lNtpInterval*60*1000, so 5 gives 300000 ms, and 0 makes
	 * rounds follow one another without pause.
	 */
	private static long m_lNtpInterval = 0;
	private static boolean m_bEnableNtpAlerThreshold = false;
	private static boolean m_bEnableNtpServiceThreshold = false;
	/**
	 * Milliseconds. This threshold is checked before the alert threshold, and reaching it stops
	 * services through the request processor.
	 */
	private static long m_lNtpServiceThreshold = 0;
	/**
	 * Server addresses in database order. The list is replaced only when the database returns at
	 * least one server; otherwise the previous static list or null remains.
	 */
	private static List<String> m_listNtpAddresses = null;
	private String m_strMessage;
	/**
	 * Volatile because end() clears it from another thread while run polls it in every loop. init
	 * also clears it when the licence lacks the NTP sub-module, so run never loops.
	 */
	private volatile boolean m_bStartStop = true;
	/**
	 * Response chosen in the current round. It is reset to null at the start of each round and
	 * overwritten as each narrowing stage picks its first entry.
	 */
	private TimeInfo m_objFinalTimeInfo = null;
	/**
	 * Worker threads of the current round, keyed by "0", "1", ... in start order. end() relies on
	 * these contiguous keys to look them up by index. Cleared after each round.
	 */
	private Hashtable m_objHardStop = new Hashtable();
	private ASC_LogManager m_objLogManager = new ASC_LogManager("com.dalvovia.adss.logger.ntp");
	public static final String THREAD_NAME = "NTPServer";
	private ASC_NtpRequestProcessor m_objNtpRequestProcessor;
	private String m_strCoreInsName, m_strRequestorName;
	/**
	 * Requestor names. run compares m_strRequestorName only against SERVICE, so any other name,
	 * CORE included, always sends alerts.
	 */
	public static String CORE="CORE";
	public static String SERVICE="SERVICE";
	
	//load the NTP parameters and initialize the class variables
	public ASC_NtpTimeServerManager(ASC_NtpRequestProcessor a_objNtpRequestProcessor, String a_strReqName)
	{
		m_objNtpRequestProcessor = a_objNtpRequestProcessor;
		m_strRequestorName = a_strReqName; 
		init();
	}

	/**
	 * Reads licence and global settings into the fields; called by the constructor. A parse error,
	 * such as a non-numeric threshold, is logged: settings read before it keep their new values
	 * and later ones keep their old values. The DAO session is closed in finally whether or not
	 * loading failed.
	 */
	public void init()
	{
		ASC_CommonDAO obj_commonDao = null;
		
		try
		{
			// Without the sub-module nothing else is loaded and m_bStartStop is cleared, so run
			// returns at once.
			if(!ASC_LicensingManager.isSubModuleEnabled("GLOBAL_SETTINGS", "NTP_MONITOR") )
			{
				m_objLogManager.logInfo("NTP Time Monitoring module is disabled");
				m_bStartStop = false;
				return;
			}
			
			m_objLogManager.logInfo("Loading NTP Time Monitoring settings");
			
			obj_commonDao = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			String str_ntpEnable = obj_commonDao.loadGlobalSettingParamVal("ENABLE_NTP");
			// A null value leaves m_bNtpUse as it was; any value other than TRUE, case ignored,
			// disables monitoring.
			if(str_ntpEnable != null)
			{
				if(str_ntpEnable.equalsIgnoreCase("TRUE"))
				{
					m_bNtpUse = true;
				}
				else
				{
					m_bNtpUse = false;
				}
			}
			
			// Thresholds, interval and server list are loaded only when monitoring is on. When it
			// is off, run's loop condition fails immediately.
			if(m_bNtpUse)
			{
				String str_ntpTimeout = obj_commonDao.loadGlobalSettingParamVal("NTP_RESPONSE_TIMEOUT");
				if(str_ntpTimeout != null)
				{
					m_iNtpTimeOut = Integer.parseInt(str_ntpTimeout);
				}
				
				String str_ntpAlertThreshold = obj_commonDao.loadGlobalSettingParamVal("NTP_ALERT_THRESHOLD");
				if(str_ntpAlertThreshold != null)
				{
					m_lNtpThreshold = Long.parseLong(str_ntpAlertThreshold);
				}
				
				String str_ntpCheckInterval = obj_commonDao.loadGlobalSettingParamVal("NTP_TIME_CHECK_INTERVAL");
				if(str_ntpCheckInterval != null)
				{
					m_lNtpInterval = Long.parseLong(str_ntpCheckInterval);
				}
				
				String str_enableNtpAlertThreshold = obj_commonDao.loadGlobalSettingParamVal("ENABLE_NTP_ALERT_THRESHOLD");
				if(str_enableNtpAlertThreshold != null)
				{
					if(str_enableNtpAlertThreshold.equalsIgnoreCase("TRUE"))
					{
						m_bEnableNtpAlerThreshold = true;
					}
					else
					{
						m_bEnableNtpAlerThreshold = false;
					}
				}
				
				String str_enableNtpServiceThreshold = obj_commonDao.loadGlobalSettingParamVal("ENABLE_NTP_SERVICE_THRESHOLD");
				if(str_enableNtpServiceThreshold != null)
				{
					if(str_enableNtpServiceThreshold.equalsIgnoreCase("TRUE"))
					{
						m_bEnableNtpServiceThreshold = true;
					}
					else
					{
						m_bEnableNtpServiceThreshold = false;
					}
				}
				
				String str_ntpServiceThreshold = obj_commonDao.loadGlobalSettingParamVal("NTP_SERVICE_THRESHOLD");
				if(str_ntpServiceThreshold != null)
				{
					m_lNtpServiceThreshold = Long.parseLong(str_ntpServiceThreshold);
				}
				
				//get all the NTP server entities from the database and extract their addresses
				List list_NtpServers = obj_commonDao.loadAllNtpServers();
				
				// A null or empty result leaves m_listNtpAddresses untouched, so run sleeps an
				// interval each round until a list exists.
				if (list_NtpServers != null && list_NtpServers.size() > 0)
				{
					m_listNtpAddresses = new Vector<String>();
					TsaNtpServer obj_NtpServers = null;
					Iterator it = list_NtpServers.iterator();
					String str_NtpServer = null;
					
					while (it.hasNext())
					{
						obj_NtpServers = (TsaNtpServer) it.next();
						str_NtpServer = obj_NtpServers.getAddress();
						m_listNtpAddresses.add(str_NtpServer);
					}
					
					list_NtpServers.clear();
					list_NtpServers = null;
				}
				
				// Compared by isSameInstName with the local host/address text to decide whether
				// this instance is the core one.
				GlobalSetting obj_globalSettingCore = obj_commonDao.loadGlobalSetting("ADSS_CORE_INSTANCE");			
				if (obj_globalSettingCore != null)
				{
					m_strCoreInsName = obj_globalSettingCore.getParameterValue();
				}
			}
			else
			{
				m_objLogManager.logInfo("NTP Time Monitoring is disabled");
			}
			
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				if(obj_commonDao != null)
				{
					obj_commonDao.closeSession("ADSS.Module.COMMON");
				}
			}
			catch(Exception ex)
			{
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		}
	}
	
	//create NTP threads and request NTP time from configured servers
	@Override
	public void run()
	{	
		// Three working lists per round: all valid responses, those at the reference stratum, and
		// those also at the reference offset. Each stage narrows the previous one.
		Vector v_validTimeInfo = null;
		Vector v_sortToOffset = null;
		Vector v_sortToDispersion = null;
		
		// One pass of this loop is one round. Every completing path ends in
		// waitUpToConfiguredInterval or the exception sleep, so rounds are spaced by the
		// configured interval.
		while(m_bStartStop && m_bNtpUse)
		{
			v_validTimeInfo = new Vector<TimeInfo>();
			v_sortToOffset = new Vector<TimeInfo>();
			v_sortToDispersion = new Vector<TimeInfo>();
			// Reset so that a response chosen in a previous round can never be reported again.
			m_objFinalTimeInfo = null;
			
			try
			{
				// With no server list the round only sleeps; the next check re-reads the static
				// list.
				if(m_listNtpAddresses == null)
				{
					this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
				}
				if(m_listNtpAddresses != null)//get NTP server addresses
				{
					//create ntp thread for each address
					Iterator itr_NtpAddresses = m_listNtpAddresses.iterator();
					// Incremented only after a thread starts and is stored, so a failed
					// construction leaves no gap in the keys that end() walks.
					int i_addressCount = 0;
					
					while(itr_NtpAddresses.hasNext() && m_bStartStop)
					{
						try
						{
							String str_address = (String)itr_NtpAddresses.next();
							m_objLogManager.logInfo("Sending request to NTP server: " + str_address);
							ASC_NtpTimeServerThread obj_ntpServerThread = new ASC_NtpTimeServerThread(str_address);
							obj_ntpServerThread.start();
							m_objHardStop.put(""+i_addressCount, obj_ntpServerThread);
							i_addressCount++;
						}
						catch(Exception ex)
						{
							m_objLogManager.logException(m_strMessage, ex);
						}
					}
					
					// Counts finished workers. It is polled once a second until every stored
					// thread reports it has stopped, or end() clears m_bStartStop. There is no
					// separate deadline here, so the round waits as long as the slowest worker.
					int i_stopCount = 0;
					
					//wait for threads to be completed
					while(m_bStartStop && i_stopCount < m_objHardStop.size())
					{
						Thread.sleep(1000);
						i_stopCount = 0;
						Enumeration obj_enum = m_objHardStop.elements();
						
						while(m_bStartStop && obj_enum.hasMoreElements())
						{
							ASC_NtpTimeServerThread obj_ntpThread = (ASC_NtpTimeServerThread) obj_enum.nextElement();
							// getStartStopStatus returning false means the worker has finished,
							// whether or not it succeeded.
							if (!obj_ntpThread.getStartStopStatus())
							{
								i_stopCount++;
							}
						}
					}
					
					//once all threads are completed, store valid responses
					Enumeration obj_enum = m_objHardStop.elements();
					while(m_bStartStop && obj_enum.hasMoreElements())
					{
						ASC_NtpTimeServerThread obj_ntpTimeServerThread = (ASC_NtpTimeServerThread) obj_enum.nextElement();
						// Failed workers are skipped here; only successful ones whose response
						// passes isNtpTimeInfoValid count. m_objFinalTimeInfo ends up as the last
						// valid response, which is the final choice when only one is valid.
						if(obj_ntpTimeServerThread.getNtpSuccessStatus())
						{
							TimeInfo obj_timeInfo = obj_ntpTimeServerThread.getTimeInfo();
							if(obj_timeInfo != null && isNtpTimeInfoValid(obj_timeInfo))
							{
								m_objFinalTimeInfo = obj_timeInfo;
								v_validTimeInfo.add(obj_timeInfo);
								m_objLogManager.logDebug("Valid time received from: " 
										+ obj_ntpTimeServerThread.getNtpResource() + "");
							}
							else
							{
								m_objLogManager.logInfo("Failed to receive valid time from: " 
										+ obj_ntpTimeServerThread.getNtpResource() + "");
							}
						}
					}
					
					//if no valid response is received, send an alert; otherwise narrow down the responses (stored in sorted order)
					if(m_bStartStop && v_validTimeInfo.size() == 0)
					{
						// No server gave usable time, so the alert lists every configured address
						// and the local clock, with N/A as the offset.
						m_objLogManager.logInfo("Failed to receive valid time from any NTP time servers");
						String str_errorMessage = ASC_ErrorMessage.getFormattedMessage("68001");
						//display all NTP servers which are configured and not responding
						StringBuilder str_ntpServerAddresses = new StringBuilder("");
						String str_ntpServers = "";
						itr_NtpAddresses = m_listNtpAddresses.iterator();
						
						while(itr_NtpAddresses.hasNext() && m_bStartStop)
						{
							String str_address = (String)itr_NtpAddresses.next();
							str_ntpServerAddresses.append(str_address + ",");
						}
						
						// Drops the trailing comma, so "a,b," becomes "a,b". N/A is used when
						// nothing was appended, which happens if end() stops the loop before the
						// first address.
						if(!(str_ntpServerAddresses.toString()).equalsIgnoreCase(""))
						{
							str_ntpServers = str_ntpServerAddresses.toString().substring(0, str_ntpServerAddresses.toString().lastIndexOf(","));
						}
						else
						{
							str_ntpServers = "N/A";
						}
						
						String str_adssServerTime = Calendar.getInstance().getTime().toString();
						m_objLogManager.logInfo("Sending alert");
						ASC_AlertManager.sendNtpErrorAlert(str_ntpServers, str_adssServerTime, "N/A", str_errorMessage);
						
						this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
					}
					else
					{
						// With a single valid response no narrowing is needed: the lists below
						// stay empty and that response stays chosen.
						if(m_bStartStop && v_validTimeInfo.size() > 1)
						{
							//Sort TimeInfo 
							Collections.sort(v_validTimeInfo, new ASC_Comparator(0));	
							
							// After sorting with comparator mode 0, the first entry's stratum
							// becomes the reference, and only responses with exactly that stratum
							// pass on. For example, strata 1, 1, 2 after sorting keep the first
							// two.
							int i_stratumValue = 0;
							
							for(int i_count=0; i_count < v_validTimeInfo.size(); i_count++)
							{
								TimeInfo obj_timeInfo = (TimeInfo) v_validTimeInfo.get(i_count);
									
								if( i_count == 0)
								{
									i_stratumValue = obj_timeInfo.getMessage().getStratum();
									m_objLogManager.logDebug("Stratum level: " + i_stratumValue);
									m_objFinalTimeInfo = obj_timeInfo;
									v_sortToOffset.add(obj_timeInfo);	
								}
								else
								{
									if(i_stratumValue == obj_timeInfo.getMessage().getStratum())
									{	
										m_objLogManager.logDebug("Matched stratum level: " + i_stratumValue);
										v_sortToOffset.add(obj_timeInfo);
									}
								}							
							}	
						}
						
						// Entered only if at least two responses share the reference stratum;
						// otherwise the first sorted entry stays chosen.
						if(m_bStartStop && v_sortToOffset.size() > 1)
						{
							//Sort TimeInfo
							Collections.sort(v_sortToOffset, new ASC_Comparator(1));	
							
							// After sorting with mode 1, offsets are compared as exact millisecond
							// longs against the first entry. Offsets 12, 12, 15 keep the first two
							// for the dispersion stage.
							long l_offsetValue = 0;
							
							for(int i_count=0; i_count < v_sortToOffset.size(); i_count++)
							{
								TimeInfo obj_timeInfo = (TimeInfo) v_sortToOffset.get(i_count);
								
								if ( i_count == 0)
								{
									l_offsetValue = obj_timeInfo.getOffset();
									m_objLogManager.logDebug("Offset value: " + l_offsetValue);
									m_objFinalTimeInfo = obj_timeInfo;
									v_sortToDispersion.add(obj_timeInfo);									
								}
								else
								{
									if(l_offsetValue == obj_timeInfo.getOffset().longValue())	
									{
										m_objLogManager.logDebug("Matched offset value: " + l_offsetValue);
										v_sortToDispersion.add(obj_timeInfo);	
									}
								}							
							}							
						}
						
						// When two or more responses tie on both stratum and offset, the first one
						// after sorting with mode 2 is the final choice.
						if(m_bStartStop && v_sortToDispersion.size() > 1)
						{ 
							//Sort TimeInfo
							Collections.sort(v_sortToDispersion, new ASC_Comparator(2));

							if (v_sortToDispersion.size() > 0)
							{
								TimeInfo obj_timeInfo =(TimeInfo) v_sortToDispersion.get(0);
								m_objFinalTimeInfo = obj_timeInfo;
							}
						}
						
						// This is reset at the start of every round, so a value here was set
						// during this round.
						if (m_objFinalTimeInfo != null)
						{
							// Absolute value, so a clock ahead or behind is judged alike: -250
							// becomes 250, and with a service threshold of 200 services are
							// stopped. The signed value is still sent in alerts.
							long l_offset = m_objFinalTimeInfo.getOffset();
							
							if (l_offset < 0)
							{
								l_offset = (-1) * l_offset;
							}
							
							// Taken from the reply's datagram source address; getHostName may
							// perform a reverse name lookup.
							String a_strNtpServerName = m_objFinalTimeInfo.getMessage().getDatagramPacket().getAddress().getHostName();

							m_objLogManager.logInfo("NTP server name: " + a_strNtpServerName + "");	
							
							// The originate timestamp is the local send time echoed back by the
							// server, so it stands for ADSS server time here.
							String str_adssServerTime = m_objFinalTimeInfo.getMessage().getOriginateTimeStamp().toDateString();

							m_objLogManager.logInfo("ADSS server time: " + str_adssServerTime + "");

							String str_ntpServerTime = m_objFinalTimeInfo.getMessage().getTransmitTimeStamp().toDateString();
							
							m_objLogManager.logInfo("NTP server time: " + str_ntpServerTime + "");	
							
							m_objLogManager.logInfo("Time deviation: " + m_objFinalTimeInfo.getOffset().longValue() + "(ms)");	
							
							String str_offset = String.valueOf(m_objFinalTimeInfo.getOffset().longValue());
							
							// The service threshold is checked first, and the alert threshold is
							// consulted only when the offset is below it, so one round never sends
							// both alerts.
							if(m_bEnableNtpServiceThreshold)						
							{
								if(l_offset >= m_lNtpServiceThreshold)
								{
									String str_errorMessage = ASC_ErrorMessage.getFormattedMessage("68003");							
									m_objLogManager.logDebug("ADSS Server time is not synchronized with configured NTP Time server");
									m_objLogManager.logInfo("" + str_errorMessage);
									m_objLogManager.logDebug("Service threshold: " + m_lNtpServiceThreshold + "(ms)");
									
									// For the SERVICE requestor on the core instance the alert is
									// skipped, but services are still stopped below in both cases.
									if(m_strRequestorName.equalsIgnoreCase(SERVICE)) 
									{
										if (!isSameInstName())
										{
											m_objLogManager.logInfo("Sending alert and stopping services");
											ASC_AlertManager.sendNtpServiceErrorAlert(a_strNtpServerName, str_adssServerTime, str_offset, str_errorMessage);
										}
										else
										{
											m_objLogManager.logInfo("Stopping services...");
										}
									}
									else
									{
										m_objLogManager.logInfo("Sending alert and stopping services");
										ASC_AlertManager.sendNtpServiceErrorAlert(a_strNtpServerName, str_adssServerTime, str_offset, str_errorMessage);
									}							
									
									// Stops request processing on every path where the service
									// threshold is reached, then waits the full interval before
									// checking again.
									m_objNtpRequestProcessor.stop();
									
									this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
								}
								else
								{
									if(m_bEnableNtpAlerThreshold)						
									{
										if(l_offset >= m_lNtpThreshold)
										{										
											String str_errorMessage = ASC_ErrorMessage.getFormattedMessage("68002");										
											m_objLogManager.logDebug("ADSS Server time is not synchronised with configured NTP Time server");
											m_objLogManager.logInfo("" + str_errorMessage);
											m_objLogManager.logDebug("Alert threshold: " + m_lNtpThreshold + "(ms)");

											// Same core-instance rule as above: a SERVICE
											// requestor running on the core host sends no alert
											// and only waits.
											if(m_strRequestorName.equalsIgnoreCase(SERVICE)) 
											{
												if (!isSameInstName())
												{
													m_objLogManager.logInfo("sending alert");
													ASC_AlertManager.sendNtpErrorAlert(a_strNtpServerName, str_adssServerTime, str_offset, str_errorMessage);
												}												
											}
											else
											{
												m_objLogManager.logInfo("sending alert");
												ASC_AlertManager.sendNtpErrorAlert(a_strNtpServerName, str_adssServerTime, str_offset, str_errorMessage);
											}

											this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
										}
										else
										{
											m_objLogManager.logInfo("Time deviation is within the configured limit, which is acceptable"); 
											this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);										
										}
									}
									else
									{
										m_objLogManager.logInfo("NTP alert setting is disabled"); 
										this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
									}
								}								
							}
							else
							{
								// Service threshold disabled, so only the alert threshold applies,
								// with the same requestor and core-instance rules.
								if(m_bEnableNtpAlerThreshold)						
								{
									if(l_offset >= m_lNtpThreshold)
									{
										String str_errorMessage = ASC_ErrorMessage.getFormattedMessage("68002");
										m_objLogManager.logDebug("ADSS Server time is not synchronised with configured NTP Time server");
										m_objLogManager.logInfo("" + str_errorMessage);
										m_objLogManager.logDebug("Alert threshold: " + m_lNtpThreshold + "(ms)");
										
										m_objLogManager.logInfo("sending alert");
										if(m_strRequestorName.equalsIgnoreCase(SERVICE)) 
										{
											if (!isSameInstName())
											{
												m_objLogManager.logInfo("sending alert");
												ASC_AlertManager.sendNtpErrorAlert(a_strNtpServerName, str_adssServerTime, str_offset, str_errorMessage);
											}												
										}
										else
										{
											m_objLogManager.logInfo("sending alert");
											ASC_AlertManager.sendNtpErrorAlert(a_strNtpServerName, str_adssServerTime, str_offset, str_errorMessage);
										}
										
										this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
									}
									else
									{
										m_objLogManager.logInfo("Time deviation is within the configured limit, which is acceptable");
										this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
									}
								}
								else
								{
									m_objLogManager.logInfo("NTP alert setting is disabled");
									this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
								}
							}
						}
						else
						{
							// Reached when no response was chosen, which happens when end()
							// stopped the round before any valid response was recorded.
							m_objLogManager.logDebug("TimeInfo is null");
							this.waitUpToConfiguredInterval(v_validTimeInfo, v_sortToOffset, v_sortToDispersion);
						}						
					}
				}				 
			}
			catch(Exception ex)
			{
				// Any failure in a round is logged and the round's state dropped, and the thread
				// sleeps the interval before retrying. One example is isSameInstName failing to
				// resolve the local host.
				m_objLogManager.logException(ex.getMessage(), ex);
				v_validTimeInfo.clear();
				v_sortToOffset.clear();
				v_sortToDispersion.clear();
				m_objHardStop.clear();
				
				try
				{
					m_objLogManager.logDebug("exception occured. NTP time monitoring thread sleeping for " + m_lNtpInterval*60*1000 + " ms");
					Thread.sleep(m_lNtpInterval*60*1000);
				}
				catch(Exception exx)
				{
					m_objLogManager.logException(exx.getMessage(), exx);
				}
			}
			finally
			{
				// Runs after every round, including normal ones that already cleared, so no worker
				// reference outlives its round.
				v_validTimeInfo.clear();
				v_sortToOffset.clear();
				v_sortToDispersion.clear();
				m_objHardStop.clear();
			}
		}
	}
	
	//check core instance name before generating alert in case of service
	private boolean isSameInstName() throws Exception
	{
		// Builds the current instance name as host name, slash, host address, which is compared
		// case-insensitively with the ADSS_CORE_INSTANCE setting. Returns false when that setting
		// was not loaded. Throws if the local host cannot be resolved, and run's handler catches
		// it.
		InetAddress obj_inetAddress = InetAddress.getLocalHost();
		String str_hostName = obj_inetAddress.getHostName();
		String str_hostIP = obj_inetAddress.getHostAddress();
		String str_currInstName = str_hostName + "/" + str_hostIP;
		
		m_objLogManager.logDebug("Current instance name " + str_currInstName);
		m_objLogManager.logDebug("Core instance name " + m_strCoreInsName);
		
		if (m_strCoreInsName != null && m_strCoreInsName.equalsIgnoreCase(str_currInstName))
		{
			m_objLogManager.logInfo("NTP time monitor is already running on core [" + m_strCoreInsName + "] instance.");
			return true;
		}
		else
		{
			return false;
		}
	}
	
	//wait up to the configured interval after NTP request is served
	private void waitUpToConfiguredInterval(Vector a_validTimeInfo, Vector a_sortToOffset, Vector a_sortToDispersion)
	{
		try
		{
			// Clears the round's lists and thread table before sleeping, so an end() call during
			// the sleep finds no workers to stop. An interrupted sleep is logged, and the loop
			// goes on checking m_bStartStop.
			m_objLogManager.logDebug("NTP time monitoring thread sleeping for " + m_lNtpInterval*60*1000 + " ms");
			if(a_validTimeInfo != null)
			{
				a_validTimeInfo.clear();
			}
			if(a_sortToOffset != null)
			{
				a_sortToOffset.clear();
			}
			if(a_sortToDispersion != null)
			{
				a_sortToDispersion.clear();
			}
			m_objHardStop.clear();
			Thread.sleep(m_lNtpInterval*60*1000);
		}
		catch(Exception ex)
		{
			m_objLogManager.logDebug("NTP sleep interrupted [method: waitUpToConfiguredInterval]");
		}
	}
	
	//validate NTP response
	private boolean isNtpTimeInfoValid(TimeInfo a_objTimeInfo)
	{
		// Starts true and any failed check clears it; an exception during the checks also yields
		// false.
		boolean b_successFlag = true;	
		
		try
		{
			m_objLogManager.logDebug("Validating NTP response");
			NtpV3Packet obj_ntpV3Packet = a_objTimeInfo.getMessage();
			
			//check if NTP server is not synchronized
			int i_leapIndicator = obj_ntpV3Packet.getLeapIndicator();
			
			// Leap indicator 3 is the NTP alarm value meaning the server's clock is not
			// synchronised, so its time is rejected outright.
			if(i_leapIndicator == 3)
			{
				b_successFlag = false;
			}
			else
			{							
				TimeStamp obj_transmitTimeStamp = obj_ntpV3Packet.getTransmitTimeStamp();
				
				if ( obj_transmitTimeStamp != null )
				{
					m_objLogManager.logDebug("Transmit timestamp: " + obj_transmitTimeStamp.toDateString());
				}
				else
				{
					b_successFlag = false;
				}

				// Computes offset and delay from the packet's timestamps. It runs even when the
				// transmit timestamp was missing, and the offset check below decides the rest.
				a_objTimeInfo.computeDetails();
				
				if ( a_objTimeInfo.getOffset() != null )
				{
					m_objLogManager.logDebug("Offset value: " + a_objTimeInfo.getOffset());
				}
				else
				{
					b_successFlag = false;
				}
			}
		}
		catch(Exception ex)
		{
			b_successFlag = false;
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		
		return b_successFlag;
	}
	
	@Override
	public String getName()
    {
    	return THREAD_NAME;
    }
	
	@Override
	public void end() 
	{
		try
		{
			// Cleared first, so run stops starting, polling and evaluating workers as soon as it
			// next checks the flag.
			m_bStartStop = false;
			
			if(m_objHardStop != null && m_objHardStop.size() > 0)
			{
				m_objLogManager.logInfo("Stopping NTP Time Monitoring");
				Object obj = null;
				
				// Looks workers up by the index keys "0".."size-1" that run assigns in start
				// order, and asks each to stop(true) before the table is cleared. If run has
				// already cleared the table, for example while sleeping, nothing is stopped here.
				for(int i = 0; i <m_objHardStop.size(); i++)
				{
					obj = m_objHardStop.get(""+i);
					if(obj instanceof ASC_NtpTimeServerThread)
					{
						ASC_NtpTimeServerThread obj_ntpThread = (ASC_NtpTimeServerThread)obj;
						m_objLogManager.logInfo("Stopping NTP thread " + obj_ntpThread.getName());
						obj_ntpThread.stop(true);
					}
				}
				
				m_objLogManager.logInfo("NTP time monitoring stopped");
				m_objHardStop.clear();
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}
}
