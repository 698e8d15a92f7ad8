/*
 * Builds two OCSP monitor report views for the console, writing into a form model and the HTTP
 * session. preload takes the transaction log returned by loadLastWarningReport, looks up its
 * scenario and test case, and copies their details into the form. preloadDailySummary rebuilds the
 * "report_list" session attribute from getDailySummaryReport. That method reads the last
 * summary-report date and, for each summary scenario, gathers response times, pass/fail counts and
 * failure counts per test case for that day.
 */
package com.dalvovia.adss.console.ocspmonitor.report;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.trustmonitor.ocspmonitor.dao.ASC_DailySummaryReportVO;
import com.dalvovia.adss.common.trustmonitor.ocspmonitor.dao.ASC_OcspMonitorCommonDAO;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_NewPagingManager;
import com.dalvovia.adss.console.ocspmonitor.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspMonitorScenario;
import com.dalvovia.adss.database.OcspMonitorTestCase;
import com.dalvovia.adss.database.OcspMonitorTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_UsageReportAction extends ASC_CommonAction
{
	ASC_LogManager m_objLogger          = new ASC_LogManager(this.getClass());
	ASC_NewPagingManager m_objNewPagingManager=null;
    private int m_iTotal                    = 0;
    /**
     * Message key handed to setActionMessage, not literal text; both actions use it when they find
     * no data.
     */
    private final static String NO_RECORDS_FOUND    = "adss.console.ltan.service.norecord";
    /**
     * The single form returned by getModel; preload fills it and getDailySummaryReport sets its
     * createdAt.
     */
    private ASC_UsageReportForm m_objUsageReportForm  = new ASC_UsageReportForm();

    @Override
    public ASC_UsageReportForm getModel() {
        return m_objUsageReportForm;
    }

    public String preload() throws Exception
    {
    	HttpSession session      	 = request.getSession(false);
    	ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
    	try
    	{
    	
    	OcspMonitorTransactionLog obj_log = obj_consoleDAO.loadLastWarningReport();
    	// A null log skips every lookup and only sets the warning message.
    	if(obj_log != null)
    	{
    		String str_scenarioId = obj_log.getTestScenarioName();
    		OcspMonitorScenario obj_scenario = obj_consoleDAO.loadTestScenario(str_scenarioId);
    		// The scenario and test case lookups are independent, so a null result leaves those
    		// form fields as they were while the transaction fields are still filled.
    		if(obj_scenario != null)
    		{
    			m_objUsageReportForm.setScenarioName(obj_scenario.getName());
    			m_objUsageReportForm.setStartTime(obj_scenario.getStartTime());
    			m_objUsageReportForm.setStopTime(obj_scenario.getStopTime());
    			// Frequency becomes a bare string, for example 5 gives "5", without the " (min)"
    			// suffix the daily summary adds.
    			m_objUsageReportForm.setInterval(obj_scenario.getFrequency() + "");
    			m_objUsageReportForm.setOcspResponder(obj_scenario.getResponderUrl());
    		}
    		
    		String str_testcaseId = obj_log.getTestCaseName();
    		OcspMonitorTestCase obj_testCase = obj_consoleDAO.loadTestCase(str_testcaseId);
    		if(obj_testCase != null)
    		{
    			m_objUsageReportForm.setTestCaseName(obj_testCase.getName());
    		}
    		
    		m_objUsageReportForm.setTransactionId(obj_log.getId() + "");
    		m_objUsageReportForm.setReceivedResponse(obj_log.getReceivedResponse());
    		m_objUsageReportForm.setExpectedResponse(obj_log.getExpectedResponse());
    		m_objUsageReportForm.setResult(obj_log.getResult());
    		m_objUsageReportForm.setCreatedAt(ASC_Util.composeDateToIsoFormat(obj_log.getRequestTime()));
    	}
    	else
    	{
    		ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
    	}
    	}
    	finally
    	{
    		// Runs even when a lookup throws, so the DAO session is released; with no catch here,
    		// the exception still propagates to the caller.
    		obj_consoleDAO.clearSession();
    		obj_consoleDAO.closeSession();
    	}
    	return "preload";
    }
    
    public String preloadDailySummary() throws Exception
    {
    	HttpSession session      	 = request.getSession(false);
    	// Removed first so a list from an earlier call is not shown when the new report comes back
    	// empty.
    	session.removeAttribute("report_list");
    	
    	List obj_list = getDailySummaryReport(m_objUsageReportForm);
    	// getDailySummaryReport returns an empty list rather than null on error, so a failure
    	// before any scenario is added shows the no-records warning.
    	if(obj_list != null && obj_list.size() > 0) 
    	{
    		session.setAttribute("report_list", obj_list);
    	}
    	else
    	{
    		ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
    	}
    	return "preloadDailySummary";
    }
    
    /**
     * Returns one report VO per scenario that has response-time data for the last summary date. On
     * an exception it returns the scenarios added before the failure.
     */
    private List getDailySummaryReport(ASC_UsageReportForm a_objForm)
    {
    	ASC_OcspMonitorCommonDAO m_objOcspMonitorDao = null;
    	ArrayList obj_scenarioReportList = new ArrayList();
    	
    	try
    	{
			m_objOcspMonitorDao = new ASC_OcspMonitorCommonDAO();
			m_objOcspMonitorDao.setLogManager(m_objLogger);
			
			Date obj_currentDate = m_objOcspMonitorDao.getLastSummaryReportDate();
			
			// With no summary date, the list stays empty and the form's createdAt is left
			// unchanged.
			if(obj_currentDate != null)
			{
				a_objForm.setCreatedAt(getDate(obj_currentDate));
				String str_date = getDate(obj_currentDate);
				
				ASC_DailySummaryReportVO obj_reportVO = null;
				List<OcspMonitorScenario> obj_scenarios = m_objOcspMonitorDao.getDailySummaryReportScenarios();
				Iterator obj_scenariosIT = obj_scenarios.iterator();
				
				while (obj_scenariosIT.hasNext())
				{
					obj_reportVO = new ASC_DailySummaryReportVO();
					OcspMonitorScenario obj_scenario = (OcspMonitorScenario) obj_scenariosIT.next();
					String str_scenarioId = obj_scenario.getId();
					
					List obj_scenarioReport = m_objOcspMonitorDao.getScenarioResponseTimes(str_scenarioId, str_date);
					// Scenarios with no response-time rows for the day are skipped, so the list
					// can be shorter than the scenario list.
					if(obj_scenarioReport != null && obj_scenarioReport.size() > 0)
					{
						// Only the first row is used; elements 1, 2 and 3 are read as min, max and
						// average milliseconds through toString, so a null element throws and ends
						// the loop.
						Object[] obj_scenariRespTime = (Object[]) obj_scenarioReport.get(0);
						obj_reportVO.setScenarioName(obj_scenario.getName());
		    			obj_reportVO.setStartTime(obj_scenario.getStartTime());
		    			obj_reportVO.setStopTime(obj_scenario.getStopTime());
		    			obj_reportVO.setInterval(obj_scenario.getFrequency() + " (min)");
		    			obj_reportVO.setOcspResponder(obj_scenario.getResponderUrl());
		    			
		    			double d_min = ASC_CommonUtil.convertMillisToSeconds(Double.valueOf(obj_scenariRespTime[1].toString()), 3);
		    			double d_max = ASC_CommonUtil.convertMillisToSeconds(Double.valueOf(obj_scenariRespTime[2].toString()), 3);
		    			double d_avg = ASC_CommonUtil.convertMillisToSeconds(Double.valueOf(obj_scenariRespTime[3].toString()), 3);
		    			
		    			// A converted value such as 1.5 is stored as "1.5 (sec)".
		    			obj_reportVO.setMinResponseTime(d_min + " (sec)");
		    			obj_reportVO.setMaxResponseTime(d_max + " (sec)");
		    			obj_reportVO.setAvgResponseTime(d_avg + " (sec)");
		    			
		    			int total_failed = m_objOcspMonitorDao.getTotalFailedTestCasesInScenario(str_scenarioId, str_date);
		    			int total_passed = m_objOcspMonitorDao.getTotalPassedTestCasesInScenario(str_scenarioId, str_date);
		    			obj_reportVO.setTotalFailed(total_failed+"");
		    			obj_reportVO.setTotalPassed(total_passed+"");

						List obj_failedTestCases = m_objOcspMonitorDao.getTotalFailedTestCases(str_scenarioId, str_date);
						if(obj_failedTestCases != null && obj_failedTestCases.size() > 0)
						{
							// Keyed by test case name, so two ids sharing a name collapse into one
							// entry, the last count read winning.
							Hashtable obj_htTestCases = new Hashtable();
							Iterator obj_tempIt = obj_failedTestCases.iterator();
							
							while (obj_tempIt.hasNext())
							{
								// Each row holds the test case id at index 0 and its failure count
								// at index 1.
								Object[] obj_totalPassedTestCases = (Object[]) obj_tempIt.next();
								String str_testCaseId = obj_totalPassedTestCases[0].toString();
								String str_totalFailed = obj_totalPassedTestCases[1].toString();
								String str_testCaseName = m_objOcspMonitorDao.getTestCaseName(str_testCaseId);
								
								obj_htTestCases.put(str_testCaseName, str_totalFailed);
							}
							// Left unset when no failed test cases are returned.
							obj_reportVO.setTestCases(obj_htTestCases);
						}
						obj_scenarioReportList.add(obj_reportVO);
					}
				}
			}
    	}
    	catch(Exception exception)
    	{
    		// Logged with an empty message and swallowed, so callers see only a shorter list.
    		m_objLogger.logException("", exception);
    	}
    	finally
    	{
    		// Guarded because the constructor itself may have thrown, leaving the DAO null.
    		if(m_objOcspMonitorDao != null){m_objOcspMonitorDao.closeSession();}
    	}
    	return obj_scenarioReportList;
    }
    
    /**
     * Formats as yyyy-MM-dd in the default time zone; a new formatter is built per call because
     * SimpleDateFormat is not thread-safe.
     */
    public String getDate(Date a_objDate)throws Exception
	{
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return obj_dateFormat.format(a_objDate);
	}

}	//End of Class
