/*
 * Serves a live report of OCSP monitor results to a polling browser page, and handles listing,
 * searching, creating, loading, updating and deleting OCSP monitor test cases. The live report
 * keeps its time window in the form's startTime and previousTime strings, formatted "yyyy-MM-dd
 * HH:mm:ss", and in the static INTERVAL, measured in minutes. showLiveReport must run first to set
 * these values. The polling calls nextIntervalReached, setNextTimeSlot and getReportData then move
 * previousTime forward and query each window through getTestCaseResult. For test cases, search
 * leaves its filter in str_query and str_pagingQuery for later list calls, and load records the
 * before-state XML that update and delete pass to processUpdate.
 */
package com.dalvovia.adss.console.ocspmonitor.livereport;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.trustmonitor.ocspmonitor.dao.ASC_OcspMonitorCommonDAO;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ocspmonitor.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspMonitorScenario;
import com.dalvovia.adss.database.OcspMonitorScenarioTestCase;
import com.dalvovia.adss.database.OcspMonitorTestCase;
import com.dalvovia.adss.database.OcspMonitorTransactionLog;
import com.dalvovia.adss.database.TestCaseCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import iaik.pkcs.PKCS7CertList;
import iaik.utils.ASN1InputStream;
import iaik.x509.X509Certificate;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * Each public method returns a result name, or returns null after writing its answer straight to
 * the response for polling requests.
 */
public class ASC_LiveReportAction extends ASC_CommonAction {
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_LiveReportAction.class);

    /**
     * Length of one report window in minutes, starting at 1. It is static, so it is shared by
     * every instance and request, and showLiveReport replaces it with the smallest scenario
     * interval that the DAO reports.
     */
    private static int INTERVAL = 1;

    
    int intFetchRecSize;
    
    /**
     * Holds the HQL filter from the last search, and the matching count query used for paging, so
     * that later list calls page through the same filtered rows; list clears both when the user
     * asks for everything or re-sorts.
     */
    String str_query = "";
    String str_pagingQuery = "";
    Map pageMap = new HashMap();

    @Override
    public ASC_LiveReportForm getModel() {
        return m_objLiveReportForm;
    }

    /**
     * The single form instance handed out by getModel; all the handlers read and write its fields,
     * so the report times and the before-state snapshot travel through it.
     */
    private final ASC_LiveReportForm m_objLiveReportForm = new ASC_LiveReportForm();

    public String mainPage() throws Exception {
        return "mainPage";
    }

    /**
     * Starts a live report session. It stores the service URL, refreshes INTERVAL, and sets both
     * startTime and previousTime to now with the seconds zeroed, so a start at 10:42:37 gives both
     * fields the time part 10:42:00. It then puts the active scenarios into the session.
     */
    public String showLiveReport() throws Exception {

        // Requires an existing HTTP session, because getSession(false) does not create one.
        HttpSession obj_session = request.getSession(false);

        // Cleared first, so previousTime holds no value from an earlier report until the new start
        // time is written below.
        m_objLiveReportForm.setPreviousTime(null);

        m_objLogManager.logInfo("ServiceUrl: " + m_objLiveReportForm.getServiceURL());

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", (m_objLiveReportForm.getServiceURL().replace("","")));

        // Changing this static value also changes the window length for every other report that is
        // being polled at the same time.
        INTERVAL = getMinInterval();
        m_objLiveReportForm.setStartDate(new Date());
        m_objLiveReportForm.setStartTime(this.getformattedDate(this.setSecondsToZero(m_objLiveReportForm.getStartDate())));
        m_objLiveReportForm.setPreviousTime(this.getformattedDate(this.setSecondsToZero(m_objLiveReportForm.getStartDate())));

        m_objLogManager.logInfo("start time: " + m_objLiveReportForm.getStartTime());

        // Removed before reloading, so when no scenario is active the page finds no stale list
        // from an earlier visit.
        obj_session.removeAttribute("scenariosList");

        List obj_scenariosList = loadRunningScenarios();

        if (obj_scenariosList != null && obj_scenariosList.size() > 0) {
            obj_session.setAttribute("scenariosList", obj_scenariosList);
        }

        return "showLiveReport";
    }

    /**
     * Returns the results for the window that ends at the report's start time and begins INTERVAL
     * minutes earlier. With a start of 10:42 and an interval of 5, the DAO is asked for 10:37 to
     * 10:42.
     */
    public String loadLiveReport() throws Exception {
        String scenarioId = request.getParameter("scenarioId");
        String testcaseId = request.getParameter("testcasesId");
        String start_Time = getTime(computeNextInterval(parseDate(m_objLiveReportForm.getStartTime()), (-1 * INTERVAL)));
        String end_Time = getTime(parseDate(m_objLiveReportForm.getStartTime()));

        String result = this.getTestCaseResult(scenarioId, testcaseId, start_Time, end_Time);
        
        response.setContentType("text/html");
        m_objLogManager.logDebug("Result: " + result);
        // Encoded so that result text, including formatted error messages, cannot insert markup
        // into the page; the separators #, = and , pass through unchanged.
        response.getWriter().write(encodeHtml(result));
        
        return null;
    }

    /**
     * Moves the window back to the report's start time and returns that time as HH:mm for display.
     */
    public String changeTimeSlot() throws Exception {
        
        m_objLiveReportForm.setPreviousDate(this.setSecondsToZero(this.parseDate(m_objLiveReportForm.getStartTime())));
        m_objLiveReportForm.setPreviousTime(this.getformattedDate(m_objLiveReportForm.getPreviousDate()));
        
        response.getWriter().write(this.getTime(this.parseDate(m_objLiveReportForm.getStartTime())));
        return null;
    }

    /**
     * Advances previousTime by one interval and writes the new full timestamp. For example,
     * 10:42:00 becomes 10:47:00 when INTERVAL is 5, and the next getReportData call then covers
     * 10:47 to 10:52.
     */
    public String setNextTimeSlot() throws Exception {
        response.setContentType("text/html");
        
        m_objLogManager.logDebug("TimeSlotFrom: " + m_objLiveReportForm.getPreviousTime());

        m_objLiveReportForm.setPreviousDate(this.computeNextInterval(this.parseDate(m_objLiveReportForm.getPreviousTime()), INTERVAL));
        m_objLiveReportForm.setPreviousTime(this.getformattedDate(m_objLiveReportForm.getPreviousDate()));
        
        m_objLogManager.logDebug("TimeSlotTo: " + m_objLiveReportForm.getPreviousTime());
        
        response.getWriter().write(m_objLiveReportForm.getPreviousTime());
        return null;
    }

    /**
     * Waits half a second and then answers "TRUE", which gives the client a short pause between
     * polls.
     */
    public String sleep() throws Exception {
        Thread.sleep(500);
        response.getWriter().write("TRUE");
        
        return null;
    }

    /**
     * Answers with the next window boundary once the current minute has reached previousTime plus
     * INTERVAL, and answers "FALSE" before that. It does not move previousTime itself;
     * setNextTimeSlot does that.
     */
    public String nextIntervalReached() throws Exception {
        Date now = new Date();
        // Only the seconds are zeroed here, so milliseconds remain. At 10:47:00.300 the value
        // still compares as greater than or equal to a boundary of 10:47:00.000.
        now = this.setSecondsToZero(now);
        response.setContentType("text/html");
        
        if (now.compareTo(this.computeNextInterval(this.parseDate(m_objLiveReportForm.getPreviousTime()), INTERVAL)) >= 0) {
            
            m_objLogManager.logInfo("======================================================================");
            m_objLogManager.logInfo("interval reached: TRUE");
            
            response.getWriter().write(getformattedDate(this.computeNextInterval(this.parseDate(m_objLiveReportForm.getPreviousTime()), INTERVAL)));
            
        } else {
            response.getWriter().write("FALSE");
        }

        return null;
    }

    /**
     * Returns the results for the current window, from previousTime to previousTime plus INTERVAL,
     * in the same "logId#testCaseId=result," form that getTestCaseResult builds.
     */
    public String getReportData() throws Exception {
        
        response.setContentType("text/html");
        
        String scenarioId = request.getParameter("scenarioId");
        String testcaseId = request.getParameter("testcasesId");
        String startTime = this.getTime(this.parseDate(m_objLiveReportForm.getPreviousTime()));
        String endTime = this.getTime(this.computeNextInterval(this.parseDate(m_objLiveReportForm.getPreviousTime()), INTERVAL));

        m_objLogManager.logDebug("getReportData.......................");
        m_objLogManager.logDebug("scenarioId: " + scenarioId);
        m_objLogManager.logDebug("testcaseId: " + testcaseId);
        m_objLogManager.logDebug("startTime: " + startTime);
        m_objLogManager.logDebug("endTime: " + endTime);
        
        String result = this.getTestCaseResult(scenarioId, testcaseId, startTime, endTime);
        
        m_objLogManager.logDebug("Result: " + result);

        response.getWriter().write(encodeHtml(result));
        
        return null;
    }

    /**
     * Shifts a date by a whole number of minutes; a negative count moves it back. Calendar carries
     * the change into the hour and the day, so 23:58 plus 5 becomes 00:03 on the next day.
     */
    private Date computeNextInterval(Date a_objDate, int a_interval) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(a_objDate);

        cal.add(Calendar.MINUTE, a_interval);

        return cal.getTime();
    }

    /**
     * Zeroes only the seconds field; milliseconds are kept as they are.
     */
    private Date setSecondsToZero(Date a_objDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(a_objDate);

        cal.set(Calendar.SECOND, 0);

        return cal.getTime();
    }

    /**
     * Writes an HTML table of results for the running scenarios; the body is empty when none are
     * running or when loading them fails.
     */
    public String showAjaxLiveReport() throws Exception {
        response.getWriter().write(getHtml());
        return null;
    }

    /**
     * Keeps only the hour and minute, so the DAO receives window bounds without a date.
     */
    private String getTime(Date a_objDate) {

        String str_time = null;
        DateFormat df = new SimpleDateFormat("HH:mm");
        str_time = df.format(a_objDate);

        return str_time;
    }

    /**
     * Returns detached copies of the scenarios whose status is ACTIVE. It returns null when there
     * are none or when the lookup fails; failures are logged and not thrown.
     */
    private List loadRunningScenarios() throws Exception {
        List obj_scenariosList = null;

        ASC_OcspMonitorCommonDAO obj_dao = null;

        try {
            obj_dao = new ASC_OcspMonitorCommonDAO();

            List obj_list = obj_dao.getScenariosByStatus("ACTIVE");

            if (obj_list != null && obj_list.size() > 0) {
                obj_scenariosList = getDetachedScenarios(obj_list);
            }

        } catch (Exception exception) {
            m_objLogManager.logException("error generating html", exception);
        } finally {
            if (obj_dao != null) {
                obj_dao.closeSession();
            }
        }

        return obj_scenariosList;
    }

    /**
     * Builds new scenario objects holding only the id, name, 24-hour start and stop times,
     * frequency, and the id and name of each test case. They can then be kept in the HTTP session
     * after the DAO session is closed. The copy's set holds OcspMonitorTestCase objects directly,
     * not the scenario-to-test-case link objects of the source.
     */
    private List getDetachedScenarios(List a_objList) {
        List obj_scenariosList = new ArrayList();

        OcspMonitorScenario a_objScenario;
        OcspMonitorScenario obj_scenario;
        OcspMonitorScenarioTestCase obj_scenarioTestCase;
        OcspMonitorTestCase obj_testCase;
        OcspMonitorTestCase obj_newTestCase;

        for (Iterator sc_it = a_objList.iterator(); sc_it.hasNext();) {
            a_objScenario = (OcspMonitorScenario) sc_it.next();

            obj_scenario = new OcspMonitorScenario();
            obj_scenario.setId(a_objScenario.getId());
            obj_scenario.setName(a_objScenario.getName());
            
            try {
                obj_scenario.setStartTime(ASC_CommonUtil.convertTo24HoursFormat(a_objScenario.getStartTime()));
                obj_scenario.setStopTime(ASC_CommonUtil.convertTo24HoursFormat(a_objScenario.getStopTime()));
            } catch(ParseException ex) {
                m_objLogManager.logException("error converting start/stop time of scenario " + a_objScenario.getId(), ex);
            }
            
            obj_scenario.setFrequency(a_objScenario.getFrequency());

            Set obj_testCases = a_objScenario.getOcspMonitorTestCases();

            Set new_testCases = new HashSet();
            Iterator it;
            for (it = obj_testCases.iterator(); it.hasNext();) {
                obj_scenarioTestCase = (OcspMonitorScenarioTestCase) it.next();

                obj_testCase = obj_scenarioTestCase.getOcspMonitorTestCase();

                obj_newTestCase = new OcspMonitorTestCase();
                obj_newTestCase.setId(obj_testCase.getId());
                obj_newTestCase.setName(obj_testCase.getName());

                new_testCases.add(obj_newTestCase);
            }

            obj_scenario.setOcspMonitorTestCases(new_testCases);

            obj_scenariosList.add(obj_scenario);
        }

        return obj_scenariosList;
    }

    /**
     * Selects scenarios by state RUNNING, unlike loadRunningScenarios, which selects by status
     * ACTIVE.
     */
    private String getHtml() throws Exception {
        String str_html = "";
        ASC_OcspMonitorCommonDAO obj_dao = null;

        try {
            obj_dao = new ASC_OcspMonitorCommonDAO();

            List obj_scenariosList = obj_dao.getScenariosByState("RUNNING");

            if (obj_scenariosList != null && obj_scenariosList.size() > 0) {
                str_html = generateHTML(obj_scenariosList);
            }

        } catch (Exception exception) {
            m_objLogManager.logException("error generating html", exception);            
        } finally {
            if (obj_dao != null) {
                obj_dao.closeSession();
            }
        }

        return str_html;
    }

    /**
     * Falls back to the current INTERVAL when the DAO call fails, so a failed lookup keeps the
     * previous window length.
     */
    private int getMinInterval() {
        int i_interval = INTERVAL;
        ASC_OcspMonitorCommonDAO obj_dao = null;

        try {
            obj_dao = new ASC_OcspMonitorCommonDAO();

            i_interval = obj_dao.getMinInterval();

        } catch (Exception exception) {
            m_objLogManager.logException("error getting minimum scenarios interval", exception);            
        } finally {
            if (obj_dao != null) {
                obj_dao.clearSession();
                obj_dao.closeSession();
            }
        }

        return i_interval;
    }

    /**
     * Looks up one transaction log per test case id in a comma-separated list and joins the
     * answers. For the ids "a,b", where a has log 12 with PASSED and b has no log, the result is
     * "12#a=PASSED,-#b=-,". Empty entries such as the middle one in "a,,b" are skipped. An
     * exception stops the loop, and the text built so far is returned.
     */
    private String getTestCaseResult(String a_strScenarioId, String a_strTestCaseId, String a_startTime, String a_endTime) {
        // This local variable hides the inherited response object, so within this method the name
        // refers to the text being built, not to the HTTP response.
        String response = "";

        String str_testCaseId;
        // The id list must not be null, because split runs before the try block.
        String[] arr_testcases = a_strTestCaseId.split(",");

        ASC_OcspMonitorCommonDAO obj_dao = null;
        List obj_list = new ArrayList();
        OcspMonitorTransactionLog obj_log;
        String result;
        
        try {
            obj_dao = new ASC_OcspMonitorCommonDAO();

                obj_dao.setLogManager(m_objLogManager);
                
                for (int i = 0; i < arr_testcases.length; i++) {
                    str_testCaseId = arr_testcases[i];

                     if (str_testCaseId != null && !str_testCaseId.isEmpty()) {


                        obj_log = obj_dao.getTestCaseResult(a_strScenarioId, str_testCaseId, a_startTime, a_endTime);

                        if (obj_log != null) {
                            
                            m_objLogManager.logDebug("TestCaseID: " + str_testCaseId);
                            
                            result = obj_log.getResult();
                            
                            // A FAILED result is replaced by the formatted message for the log's
                            // error code, so the client gets a readable reason instead of the word
                            // FAILED.
                            if(result != null && result.equalsIgnoreCase("FAILED")) {
                                result = ASC_ErrorMessage.getFormattedMessage(obj_log.getErrorCode());
                            }
                            
                            response += obj_log.getId() + "#" + str_testCaseId + "=" + result + ",";
                        } else {
                            m_objLogManager.logInfo("No data found at this interval [" + a_startTime + " - " + a_endTime + "]");

                            response += "-#" + str_testCaseId + "=-,";
                        }
                    }
                }
        } catch (Exception exception) {
            m_objLogManager.logException("error getting result", exception);            
        } finally {
            if (obj_dao != null) {
                obj_dao.closeSession();
            }            
        }

        return response;
    }

    /**
     * Renders a table with the window start as its header, a blank spacer row for each scenario,
     * and one row for each of the scenario's test cases holding that test case's encoded result
     * string. The window runs from the present moment, with seconds kept, to INTERVAL minutes
     * later.
     */
    private String generateHTML(List a_objScenariosList) throws Exception {
        m_objLogManager.logDebug("Computing HTML %%%%%%%%%%%%  ");
        
        StringBuilder sb = new StringBuilder();

        List lst_scenarios = a_objScenariosList;
        OcspMonitorScenario obj_scenario;
        Set obj_testCasasList;
        Iterator tc_it;

        OcspMonitorScenarioTestCase obj_stc;

        Calendar now = Calendar.getInstance();

        DateFormat df = new SimpleDateFormat("HH:mm");

        String start_time = df.format(now.getTime());

        now.add(Calendar.MINUTE, INTERVAL);

        String end_time = df.format(now.getTime());

        m_objLogManager.logDebug("Start Time: " + start_time);
        m_objLogManager.logDebug("End Time: " + end_time);

        sb.append("<table border='1' cellpadding='0' cellspacing='0'>");
        sb.append("<tr>");
        sb.append("<th>");
        sb.append(start_time);
        sb.append("</th>");
        sb.append("</tr>");
        
        for (int k = 0; k < lst_scenarios.size(); k++) {
            sb.append("<tr>");
                sb.append("<td>&nbsp;</td>");
            sb.append("</tr>");

            m_objLogManager.logDebug("///////////////////////////////////////////////////////////////");

            obj_scenario = (OcspMonitorScenario) lst_scenarios.get(k);

            m_objLogManager.logDebug("Scenario Name: " + obj_scenario.getName());

            obj_testCasasList = obj_scenario.getOcspMonitorTestCases();
            
            // These are the persisted scenarios, not the detached copies, so their set is read as
            // scenario-to-test-case link objects, and the id comes from the composite key.
            for (tc_it = obj_testCasasList.iterator(); tc_it.hasNext();) {
                obj_stc = (OcspMonitorScenarioTestCase) tc_it.next();

                m_objLogManager.logDebug("Test Case: " + obj_stc.getComp_id().getTestCaseId());

                sb.append("<tr>");
                sb.append("<td>");
                sb.append(encodeHtml(getTestCaseResult(obj_scenario.getId(), obj_stc.getComp_id().getTestCaseId(), start_time, end_time)));
                sb.append("</td>");
                sb.append("</tr>");
            }
        }

        sb.append("</table>");

        return sb.toString();
    }

    /**
     * Shows one page of test cases. A "ShowAll" request, or any request with both sort parameters,
     * clears the saved search filter so the full table is paged. When the page comes back empty,
     * the session list is not removed here, unlike in search. The DAO session is closed in finally
     * on every path.
     */
    public String list() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {

        HttpSession obj_session = request.getSession(false);

        m_objLogManager.logInfo("inside list");

        if (m_objLiveReportForm.getFetchDirection().equalsIgnoreCase("ShowAll")
                || (request.getParameter("sortColumn") != null && request.getParameter("sortOrder") != null)) {
            str_pagingQuery = "";
            str_query = "";
        }
        processPagingTraverse(request, m_objLiveReportForm, "ADSS.Module.OCSPMONITOR_SERVICE", "OcspMonitorTestCase", intFetchRecSize, str_pagingQuery);

        int intStartRecPointer = new Long(m_objLiveReportForm.getStartRecordPointer()).intValue();

        m_objLogManager.logInfo("intStartRecPointer: " + intStartRecPointer);

        // The sort choices are stored on the form before the query runs, so this page and later
        // pages use them.
        if (request.getParameter("sortColumn") != null) {
            m_objLiveReportForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            m_objLiveReportForm.setSortedOrder(request.getParameter("sortOrder"));
        }


        List list_newData = obj_DAO.listTestCases(intStartRecPointer, m_objLiveReportForm.getIntFetchRecSize(), str_query, m_objLiveReportForm.getSortedColumn(),
                m_objLiveReportForm.getSortedOrder());

        if (list_newData != null && list_newData.size() > 0) {
            m_objLogManager.logInfo("data found: " + list_newData.size());
            obj_session.setAttribute("listTestCaseData", list_newData);
        } else {
            m_objLogManager.logInfo("no data found");
        }

        // Runs even when the page is empty or null.
        verifyHmacForGrid(list_newData);
        return "list";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
    }

    /**
     * Prepares the create screen. It proposes the next test case id from the current maximum,
     * defaults to one existing individual certificate, and puts the OCSP request signing
     * certificates and the known test case certificates, keyed by id with the subject name as
     * value, into the session.
     */
    public String initInsert() throws Exception {

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        // A local query that hides the field of the same name, so preparing an insert leaves the
        // saved search filter unchanged.
        String str_query = "select max(tc.id) from OcspMonitorTestCase as tc";
        String str_newID = getTestCaseMaxID(obj_DAO.loadByQuery(str_query));

        m_objLiveReportForm.setTestCaseId(str_newID);
        m_objLiveReportForm.setCertificateType("INDIVIDUAL");
        m_objLiveReportForm.setCertificateSource("EXISTING");

        Map<String, String> map_certs = obj_DAO.getOcspCertificates("OCSP_REQUEST_SIGNING");

        if (map_certs != null && map_certs.size() > 0) {
            obj_session.setAttribute("ocspCertList", map_certs);
        }

        Map<String, String> new_testCaseCertList = new HashMap<String, String>();

        List list_testCaseCerts = obj_DAO.loadTestCaseCertificates();
        if (list_testCaseCerts != null && list_testCaseCerts.size() > 0) {
            Iterator it = list_testCaseCerts.iterator();
            TestCaseCertificate obj_tsc;

            while (it.hasNext()) {
                obj_tsc = (TestCaseCertificate) it.next();
                new_testCaseCertList.put(obj_tsc.getId(), obj_tsc.getSubjectName());
            }

            obj_session.setAttribute("testCertList", new_testCaseCertList);
        }

        obj_DAO.clearSession();
        obj_DAO.closeSession();
        
        return "insert";
    }

    /**
     * Creates a test case through processUpdate. A name that already exists sends the user back to
     * the insert screen with no message and no call to processUpdate.
     */
    public String insert() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        int result;
        HttpSession obj_session = request.getSession(false);

        OcspMonitorTestCase obj_testCase = obj_DAO.loadTestCaseByName(m_objLiveReportForm.getTestCaseName());

        if (obj_testCase != null) {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
            return "insert";
        }

        result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE", "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES",
                "insert".toUpperCase(), m_objLiveReportForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);

        // A pending result means the change awaits approval under dual control, and a completed
        // result means it was applied; any other result sets no message.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocspmonitor.testcase.create.success");
        }


        obj_DAO.clearSession();
        obj_DAO.closeSession();

        return "moveToList";
    }

    /**
     * Fills the form from the stored test case for editing, after showing a warning when the
     * record's HMAC check reported tampering or an unreachable PKCS#11 device. A missing record
     * returns to the list.
     */
    public String load() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        HttpSession obj_session = request.getSession(false);

        OcspMonitorTestCase obj_testCase = null;

        if (m_objLiveReportForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objLiveReportForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        m_objLiveReportForm.setTestCaseId(request.getParameter("testCaseId"));

        obj_testCase = obj_DAO.loadTestCase(m_objLiveReportForm.getTestCaseId());
        if (obj_testCase == null) {
            m_objLogManager.logError("No record found for provided ID: " + m_objLiveReportForm.getTestCaseId());
            obj_DAO.clearSession();
            obj_DAO.closeSession();
            return "moveToList";
        }

        m_objLiveReportForm.setStatus(obj_testCase.getStatus());
        m_objLiveReportForm.setTestCaseName(obj_testCase.getName());
        m_objLiveReportForm.setDescription(obj_testCase.getDescription());
        m_objLiveReportForm.setExpectedResult(obj_testCase.getExpectedResult());
        m_objLiveReportForm.setTestCaseCertId(obj_testCase.getTestCaseCertificate().getId());

        // A stored certificate chain marks the case as CHAIN; otherwise it is treated as one
        // existing individual certificate.
        if (obj_testCase.getTestCaseCertificate().getCertificateChain() != null) {
            m_objLiveReportForm.setCertificateType("CHAIN");
        } else {
            m_objLiveReportForm.setCertificateType("INDIVIDUAL");
            m_objLiveReportForm.setCertificateSource("EXISTING");
        }

        // The stored flags are text, and only a case-insensitive "TRUE" turns a form option on;
        // this code never sets the options to false.
        if (obj_testCase.getNonce() != null && obj_testCase.getNonce().equalsIgnoreCase("TRUE")) {
            m_objLiveReportForm.setNonce(true);
        }

        if (obj_testCase.getServiceLocator() != null && obj_testCase.getServiceLocator().equalsIgnoreCase("TRUE")) {
            m_objLiveReportForm.setServiceLocator(true);
        }

        // Unlike the other flags, request signing is inferred from whether a request signing
        // certificate is linked, not from a TRUE string.
        if (obj_testCase.getServiceCertificateOcspRequestSignCert() != null) {
            m_objLiveReportForm.setSignOcspRequest(true);

        }

        if (obj_testCase.getVerifyOcspResponseSig() != null && obj_testCase.getVerifyOcspResponseSig().equalsIgnoreCase("TRUE")) {
            m_objLiveReportForm.setVerifyOcspRespSign(true);
        }

        if (obj_testCase.getVerifyOcspResponder() != null && obj_testCase.getVerifyOcspResponder().equalsIgnoreCase("TRUE")) {
            m_objLiveReportForm.setVerifyOcspRespCA(true);
        }

        Map<String, String> new_testCaseCertList = new HashMap<String, String>();

        List list_testCaseCerts = obj_DAO.loadTestCaseCertificates();
        if (list_testCaseCerts != null && list_testCaseCerts.size() > 0) {
            Iterator it = list_testCaseCerts.iterator();
            TestCaseCertificate obj_tsc;

            while (it.hasNext()) {
                obj_tsc = (TestCaseCertificate) it.next();
                new_testCaseCertList.put(obj_tsc.getId(), obj_tsc.getSubjectName());
            }

            obj_session.setAttribute("testCertList", new_testCaseCertList);
        }

        m_strBeforeStateXML = null;
        // Taken after the form is filled, so the XML records the stored values; update and delete
        // pass it to processUpdate as the before state.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objLiveReportForm, null);

        obj_DAO.clearSession();
        obj_DAO.closeSession();

        return "update";
    }

    /**
     * Applies the edited form through processUpdate and shows the pending or success message.
     */
    public String update() throws Exception {

        HttpSession obj_session = request.getSession(false);
        int result;
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE", "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES",
                "update".toUpperCase(), m_objLiveReportForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocspmonitor.testcase.update.success");
        }

        // A warning left in the session is cleared unless the update failed, so a failed update
        // keeps it on screen.
        if(obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
            obj_session.removeAttribute("warning_message");
        }
        
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        
        return "moveToList";
    }

    /**
     * Deletes through processUpdate, using the before state recorded by load.
     */
    public String delete() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        int result;

        HttpSession obj_session = request.getSession(false);

        result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE", "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES",
                "delete".toUpperCase(), m_objLiveReportForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocspmonitor.testcase.delete.success");
        }

        obj_DAO.clearSession();
        obj_DAO.closeSession();
        
        return "moveToList";
    }

    public String initSearch() throws Exception {
        m_objLiveReportForm.setMethod("list");
        m_objLiveReportForm.reset();
        return "search";
    }

    /**
     * Runs a filtered search and stores its filter for later paging. The count query reuses
     * everything from "where" onward in the filter, so "from OcspMonitorTestCase as tc where 1=1
     * and Name LIKE '%x%'" gives "select count(*) from OcspMonitorTestCase as tc where 1=1  and
     * Name LIKE '%x%'".
     */
    public String search() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        HttpSession obj_session = request.getSession(false);

        String query = "from OcspMonitorTestCase as tc where ";

        str_query = this.makeSearchTestCaseQuery(m_objLiveReportForm);

        str_pagingQuery = "select count(*) from OcspMonitorTestCase as tc ";
        str_pagingQuery += str_query.substring(str_query.indexOf("where"), str_query.length());

        processPagingTraverse(request, m_objLiveReportForm, "ADSS.Module.OCSPMONITOR_SERVICE", "OcspMonitorTestCase", intFetchRecSize, str_pagingQuery);

        int intStartRecPointer = new Long(m_objLiveReportForm.getStartRecordPointer()).intValue();

        // Removed before querying, so a search with no matches shows an empty grid instead of the
        // previous results.
        obj_session.removeAttribute("listTestCaseData");

        List list_newData = obj_DAO.listTestCases(intStartRecPointer, m_objLiveReportForm.getIntFetchRecSize(), str_query, m_objLiveReportForm.getSortedColumn(),
                m_objLiveReportForm.getSortedOrder());

        if (list_newData != null && list_newData.size() > 0) {
            obj_session.setAttribute("listTestCaseData", list_newData);
        }
        
        verifyHmacForGrid(list_newData);
        
        obj_DAO.clearSession();
        obj_DAO.closeSession();

         
        return "list";
    }

    /**
     * Puts the service URL and service name in the session and starts a background thread that
     * tests the given URL, then returns at once; the thread reports through the form and the
     * session it is given.
     */
    @Override
    public String testService() throws Exception {

        HttpSession obj_session = request.getSession(false);

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", m_objLiveReportForm.getServiceURL());
        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));
        
        ASC_TestingServiceUrlThread objTestingLdapUrlThread = new ASC_TestingServiceUrlThread(m_objLiveReportForm, request.getParameter("urlAddress"), obj_session);
        objTestingLdapUrlThread.start();

        
        return "test_url";
    }

    /**
     * Derives the next id from the largest stored id by taking the number after the last colon and
     * adding one, padding it to three digits. For example, ":007" gives ":008", ":042" gives
     * ":043", and ":999" gives ":1000". No stored id gives ":001". A part after the colon that is
     * not a number makes parseInt throw NumberFormatException.
     */
    private static String getTestCaseMaxID(List a_listProfileID) {
        String str_oldData = null;
        String str_newData = null;

        if (a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null) {
            str_oldData = a_listProfileID.get(0).toString();

            str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1, str_oldData.length());
            int i_newData = Integer.parseInt(str_newData);

            // The pre-increment runs in the first test, so every branch below sees the incremented
            // number.
            if (++i_newData <= 9) {
                str_newData = "trustmonitor:ocsp:testcase:00" + i_newData;
            } else if (i_newData <= 99) {
                str_newData = "trustmonitor:ocsp:testcase:0" + i_newData;
            } else {
                str_newData = "trustmonitor:ocsp:testcase:" + i_newData;
            }
        } else {
            str_newData = "trustmonitor:ocsp:testcase:001";
        }

        return str_newData;
    }

    /**
     * Builds an HQL query with a substring LIKE filter for each of the id, name, expected result
     * and status that is non-empty after null checks; values are trimmed and their quotes escaped.
     * "1=1" lets every filter start with "and". It returns null if building fails.
     */
    private String makeSearchTestCaseQuery(ASC_LiveReportForm a_form) {
        try {
            String query = "from OcspMonitorTestCase as tc where 1=1 ";

            String str_id = a_form.getTestCaseId();
            String str_status = a_form.getStatus();
            String str_name = a_form.getTestCaseName();
            String str_expResult = a_form.getExpectedResult();

            if (str_id != null && !str_id.isEmpty()) {
                query += " and Id LIKE '%" + escapeQueryLiteral(str_id.trim()) + "%'";
            }

            if (str_name != null && !str_name.isEmpty()) {
                query += " and Name LIKE '%" + escapeQueryLiteral(str_name.trim()) + "%'";
            }

            if (str_expResult != null && !str_expResult.isEmpty()) {
                query += " and ExpectedResult LIKE '%" + escapeQueryLiteral(str_expResult.trim()) + "%'";
            }

            if (str_status != null && !str_status.isEmpty()) {
                query += " and status LIKE '%" + escapeQueryLiteral(str_status.trim()) + "%'";
            }

            return query;
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    // doubles single quotes so user input cannot leave the quoted query literal
    private static String escapeQueryLiteral(String a_strValue) {
        // For example, the input it's becomes it''s, which the query reads back as a single quote.
        return a_strValue.replace("'", "''");
    }

    /**
     * Escapes the five characters that are special in HTML. For example, "a<b" becomes "a&lt;b",
     * and a null value becomes "".
     */
    private static String encodeHtml(String a_strValue) {
        if (a_strValue == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(a_strValue.length());
        for (int i = 0; i < a_strValue.length(); i++) {
            char c = a_strValue.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Checks the certificate files uploaded for a test case and stores their bytes on the form.
     * For individual certificates, the raw file bytes are stored only when they parse as X.509.
     * For a chain, the parsed PKCS#7 list is encoded again and stored. Any parse failure sets
     * error 11014. Every path returns "initInsert", and a missing certificate type checks nothing.
     */
    public String checkFileValid() throws Exception {

        byte[] byte_certificate;
        X509Certificate obj_x509Certificate;
        HttpSession m_objSession = request.getSession(false);

        if (m_objLiveReportForm.getCertificateType() != null) {
            if (m_objLiveReportForm.getCertificateType().equalsIgnoreCase("INDIVIDUAL")) {

                if (m_objLiveReportForm.getTargetCert() != null) {
                    byte_certificate = ASC_Util.readFile(m_objLiveReportForm.getTargetCert());
                    obj_x509Certificate = null;
                    try {
                        obj_x509Certificate = new X509Certificate(byte_certificate);

                        m_objLiveReportForm.setTargetCertBytes(byte_certificate);
                    } catch (Exception ex) {
                        ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
                        // The session's earlier file marker is removed on a failed individual
                        // certificate; the chain branch does not remove it.
                        m_objSession.removeAttribute("preCertFile");
                        return "initInsert";
                    }
                }

                if (m_objLiveReportForm.getIssuerCert() != null) {
                    byte_certificate = ASC_Util.readFile(m_objLiveReportForm.getIssuerCert());
                    obj_x509Certificate = null;
                    try {
                        obj_x509Certificate = new X509Certificate(byte_certificate);

                        m_objLiveReportForm.setIssuerCertBytes(byte_certificate);
                    } catch (Exception ex) {
                        ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
                        m_objSession.removeAttribute("preCertFile");
                        return "initInsert";
                    }
                }

            } else if (m_objLiveReportForm.getCertificateType().equalsIgnoreCase("CHAIN")) {
                if (m_objLiveReportForm.getPkcs7Chain() != null) {
                    FileInputStream obj_chainStream = null;
                    try {
                        obj_chainStream = new FileInputStream(m_objLiveReportForm.getPkcs7Chain());
                        PKCS7CertList obj_pkcs7 = new PKCS7CertList(new ASN1InputStream(obj_chainStream));

                        m_objLiveReportForm.setPkcs7ChainBytes(obj_pkcs7.toByteArray());
                    } catch (Exception ex) {
                        ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
                        return "initInsert";
                    } finally {
                        // Closing here covers both the success and the failure path; a failure to
                        // close is only logged, so the result already chosen stands.
                        if (obj_chainStream != null) {
                            try {
                                obj_chainStream.close();
                            } catch (IOException ioe) {
                                m_objLogManager.logException(ioe.getMessage(), ioe);
                            }
                        }
                    }
                }
            }
        }

        return "initInsert";
    }

    /**
     * Uses the same pattern as parseDate, so every timestamp stored on the form can be parsed
     * back.
     */
    private String getformattedDate(Date a_objDate) {

        SimpleDateFormat obj_simpleDateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return obj_simpleDateFormate.format(a_objDate);
    }

    /**
     * Returns null after logging when the text does not match "yyyy-MM-dd HH:mm:ss", for example
     * when a report's times were never set.
     */
    private Date parseDate(String a_strDate) {
        SimpleDateFormat obj_simpleDateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            return obj_simpleDateFormate.parse(a_strDate);
        } catch (ParseException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return null;
    }
}
