/*
 * Periodically applies an archiving profile's validity period to its archived data. A setup loop
 * loads the profile and two settings once. A processing loop then repeats a pass every configured
 * number of minutes: it builds a cutoff of now minus the validity span and formats it for the
 * database code that ASC_LtapDAO reports. It then either calls deleteArchiveDataByCriteria with
 * that cutoff, or loads and updates batches, logged as marked INACTIVE, until a load comes back
 * empty. stop() ends both loops through a volatile flag shared with this thread.
 */
package com.dalvovia.adss.service.ltan.ltap.engine.thread;

import com.dalvovia.adss.service.ltan.bootstrap.ASC_LtapBootStrap;
import com.dalvovia.adss.service.ltan.dao.ASC_LtapDAO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_ArchivingProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

public class ASC_ArchiveValidityThread extends Thread{

	private String            m_strProfileId  = null;
	private volatile boolean  m_bStartStatus  = true;
	private ASC_LogManager    m_objLogger     = new ASC_LogManager(getClass());
	
	public ASC_ArchiveValidityThread(String a_strProfileId){
	  this.m_strProfileId = a_strProfileId;
	}
	
	public void run(){
		
		long   				           l_sleepInterval 	   = 60;
		int    				           i_numberOfRecords   = 5;
		long   				           l_configuredTime    = 0;
		int   				             i_dbName            = 0;
		ASC_ArchivingProfileVO   obj_ArchivingProfileVO = null;
		
		// get run config
		while(m_bStartStatus){

			try{
				this.m_objLogger.logInfo("Starting archive validation process for profile '" + this.m_strProfileId + "'");

				// Retries every five seconds until the profile can be loaded. Any exception in
				// this setup, such as a missing or non-numeric property, clears m_bStartStatus, so
				// the processing loop never runs.
				obj_ArchivingProfileVO = ASC_LtapBootStrap.getArchivingProfileVoByID(this.m_strProfileId);
				if(null == obj_ArchivingProfileVO){
					this.m_objLogger.logDebug("Failed to load profile : " + this.m_strProfileId);
					sleep(1000 * 5);
					continue;
				}
				
				l_configuredTime =  calculateTimeInMillis(obj_ArchivingProfileVO);
				Properties obj_processSettings = ASC_Util.getResourceBundle("ltan", null);
				// The check interval is in minutes: a value of 60 makes each pause 60 * 60 * 1000
				// = 3,600,000 ms.
				l_sleepInterval    = Long.parseLong(obj_processSettings.getProperty("ARCHIVE_CHECK_INTERVAL"));
				i_numberOfRecords  = Integer.parseInt(ASC_Util.getResourceBundle("system", null).getProperty("LOAD_ARCHIVE_RECORDS_COUNT"));

				// The validity span and settings are read once here and are not reloaded while the
				// thread runs.
				break;
			}catch(Exception e){
				this.m_bStartStatus = false;
				this.m_objLogger.logException("Failed to start archive validation process",e);
			}
		}
		
		// start process
		while(this.m_bStartStatus){
			ASC_LtapDAO obj_ltapDAO = null;
			try{
				try{
                    //for while loop index
					int i_startIndex = 0;
					boolean b_continueFlag = true;
					while(b_continueFlag && this.m_bStartStatus){
						// A new DAO is made on the first batch of each pass, since the previous
						// one is closed and set to null at the end of a pass.
						if(obj_ltapDAO == null){
							obj_ltapDAO =  new ASC_LtapDAO();
							i_dbName = obj_ltapDAO.getDatabaseName();
						}
						
						
						// Delete-after-validity profiles get one delete call per pass. Other
						// profiles are processed in batches until a load returns nothing.
						if(obj_ArchivingProfileVO.isDeleteArchiveAfterValidity()){
						// With a validity span of 428 days, the cutoff is 428 days before the
						// current time.
						long l_graceTime = System.currentTimeMillis() - l_configuredTime;
						Date dt_gracePeriod = new Date(l_graceTime);
						String str_gracePeriod = null;
						
						// A database code of 1 selects the month/day/year format; any other code
						// selects year-month-day.
						if(i_dbName==1)
							str_gracePeriod = composeOracleDate(dt_gracePeriod);
						else
							str_gracePeriod = composeNewDate(dt_gracePeriod);
						
							this.m_objLogger.logDebug("Comparison date : "+str_gracePeriod);
							int i_recordsDeleted = obj_ltapDAO.deleteArchiveDataByCriteria(this.m_strProfileId,str_gracePeriod);
							if(i_recordsDeleted>0){
								this.m_objLogger.logInfo("Deleting archived objects for profile : " + m_strProfileId);
								this.m_objLogger.logInfo("Total number of archived objects deleted : " + i_recordsDeleted);
								this.m_objLogger.logInfo("Archived objects deletion process completed for profile : " + m_strProfileId);
							}else{
								this.m_objLogger.logInfo("No archived object available for deletion for profile : " + m_strProfileId);
							}
						i_startIndex = 0;
						b_continueFlag = false;
						}
						else{
						
						this.m_objLogger.logDebug("Archive record count : " + i_numberOfRecords);
						long l_graceTime = System.currentTimeMillis() - l_configuredTime;
						Date dt_gracePeriod = new Date(l_graceTime);
						String str_gracePeriod = null;
						
						if(i_dbName==1)
							str_gracePeriod = composeOracleDate(dt_gracePeriod);
						else
							str_gracePeriod = composeNewDate(dt_gracePeriod);
						
						this.m_objLogger.logDebug("Comparison date : "+str_gracePeriod);
						// Loads at most i_numberOfRecords entries for the profile using the
						// cutoff. A null or empty result ends the batch loop.
						List list_archiveData  = obj_ltapDAO.loadArchivedDataByProfileId(this.m_strProfileId, str_gracePeriod, i_startIndex, i_numberOfRecords);
						
				            // check for records
				            if((list_archiveData != null) && (list_archiveData.size() > 0)){
				            	Object[] arr_ltanArchivedData    = list_archiveData.toArray();
				            	
				            	this.m_objLogger.logInfo("Updating archived objects for profile : " + this.m_strProfileId);
				            	this.m_objLogger.logInfo("Marking archived objects as 'INACTIVE' for profile : " + this.m_strProfileId);
				            	
				            	obj_ltapDAO.updateArchiveDataByObjects(arr_ltanArchivedData);
				            	
				            	this.m_objLogger.logInfo("Total number of archived objects marked as 'INACTIVE' : " + list_archiveData.size());
				            	this.m_objLogger.logInfo("Archived objects updation process completed for profile : " + this.m_strProfileId);
				            }else{
				            	this.m_objLogger.logInfo("No archived object available for updation for profile : " + this.m_strProfileId);
				            	i_startIndex = 0;
				            	b_continueFlag = false;
				            }
				   
				        // clear session
				        if(obj_ltapDAO != null){
				      	  obj_ltapDAO.clearSession();
				        }
				        // clean
				        if(list_archiveData != null){
                              list_archiveData.clear();
                              list_archiveData = null;
                              
                              // The one-second pause between batches is skipped once stop has been
                              // requested.
                              if(this.m_bStartStatus){
                            	  sleep(1000);	
                        		}
                        }
					}
				}
					
					if(obj_ltapDAO != null){
						obj_ltapDAO.clearSession();
						obj_ltapDAO.closeSession();
						obj_ltapDAO = null;
					}
					
					this.m_objLogger.logInfo("Archived objects validation process completed for profile : " + this.m_strProfileId);
					// stop() interrupts the thread, so this sleep ends at once. The empty
					// InterruptedException handler then lets the loop condition see the cleared
					// flag.
					if(this.m_bStartStatus){
					sleep(l_sleepInterval * 60 *1000);
					}
					
				}catch(InterruptedException ex){
				}finally{
					if(obj_ltapDAO != null){
						obj_ltapDAO.closeSession();
					}
				}
			}catch(Exception e){
				// Other failures are logged and retried after a full check interval rather than
				// ending the thread.
				this.m_objLogger.logException("Failed to validate archived objects", e);
				if(this.m_bStartStatus){
					try{
						sleep(l_sleepInterval * 60 *1000);
					}catch(InterruptedException ex){
					}
				}
			}
		}
		
		this.m_objLogger.logInfo("Archive validation process stopped for profile : " + this.m_strProfileId);
	}
	
	/**
	 * Converts the profile's validity into milliseconds, counting a year as 365 days and a month
	 * as 30 days. For 1 year, 2 months and 3 days that is 428 days: 428 * 86,400,000 =
	 * 36,979,200,000 ms.
	 */
	private long  calculateTimeInMillis(ASC_ArchivingProfileVO a_objArchivingProfileVO){
		long l_timeInMillis = (long)0;
		
		double f_days = 30;
		long l_yearMilliis = (a_objArchivingProfileVO.getArchiveValidityYears()) * (365) * (24) * (60) * (60) * 1000L;
	    double d_monthMilliis = (a_objArchivingProfileVO.getArchiveValidityMonths()) * (f_days)* (24.0) * (60.0) * (60.0) * 1000.0;
	    long l_monthMilliis = (long)d_monthMilliis;
	    long l_dayMilliis = (a_objArchivingProfileVO.getArchiveValidityDays()) * (24) * (60) * (60) * 1000L ;
	    l_timeInMillis = l_yearMilliis + l_monthMilliis + l_dayMilliis;
        System.out.println("time1: " + l_timeInMillis);
		return l_timeInMillis;
	}
	
	/**
	 * Formats in the default time zone as year-month-day hour:minute:second with no zero padding.
	 * March 5th at 07:08:09 gives "<year>-3-5 7:8:9". Calendar.MONTH is zero-based, hence the + 1.
	 */
	public static String composeNewDate(Date dt_Date) {
	    GregorianCalendar dt_CurrentTime = new GregorianCalendar();
	    dt_CurrentTime.setTime(dt_Date);	    
	    String str_date = String.valueOf(dt_CurrentTime.get(Calendar.YEAR))+ "-"
	            + String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1)  + "-"
	            + String.valueOf(dt_CurrentTime.get(Calendar.DATE));
	    str_date = str_date + " " + dt_CurrentTime.get(Calendar.HOUR_OF_DAY) + ":" + dt_CurrentTime.get(Calendar.MINUTE) + ":" + dt_CurrentTime.get(Calendar.SECOND);
	    return str_date;
	} 
	
	/**
	 * Uses the same fields in month/day/year order, giving "3/5/<year> 7:8:9" for the same
	 * instant.
	 */
	public static String composeOracleDate(Date dt_Date) {
	    GregorianCalendar dt_CurrentTime = new GregorianCalendar();
	    dt_CurrentTime.setTime(dt_Date);	    
	    String str_date =  String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1)  + "/"
	            + String.valueOf(dt_CurrentTime.get(Calendar.DATE))+ "/"
	            + String.valueOf(dt_CurrentTime.get(Calendar.YEAR)) ;
	    str_date = str_date + " " + dt_CurrentTime.get(Calendar.HOUR_OF_DAY) + ":" + dt_CurrentTime.get(Calendar.MINUTE) + ":" + dt_CurrentTime.get(Calendar.SECOND);
	    return str_date;
	} 
	
	/**
	 * This method is used to stop process.
	 * 
	 */
	public void stop(boolean a_bStopThread){
		// The flag is cleared before the interrupt, so a thread woken from any sleep already sees
		// it false.
		this.m_bStartStatus = false;
		this.interrupt();
	}
	
}
