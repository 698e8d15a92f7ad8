/*
 * Struts action behind the service manager console pages. It lists the configured ADSS core,
 * console and service instances with their connection state or health figures, restarts them, and
 * starts, stops, enables or disables their services. It also edits the comma-separated instance
 * lists and the scheduled restart setting. Public methods are the entry points: each reads the
 * user's certificate from the session's UserInfoBean, and private helpers build one
 * ASC_ServiceManagerClient per target host and turn its replies into ASC_ManageSMForm rows placed
 * on the request or session. Instance lists come from the ADSS_CORE_INSTANCE,
 * ADSS_CONSOLE_INSTANCE and ADSS_SERVICE_INSTANCE global settings, whose HMAC is checked first,
 * with a failed check only adding a warning. Changes go through processUpdate with an XML snapshot
 * of the form, and the listing helpers reassign the shared m_objManageSMForm field once per
 * server.
 */
package com.dalvovia.adss.console.shared.sm;

import com.dalvovia.adss.common.ASC_HealthStatsFormBean;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.common.svc.ASC_ServiceResponse;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.ASC_UserManager;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.WordUtils;

/**
 * The entry points restartAllInstances, performActionForServer, deleteServer, editServer and
 * scheduleRestart each call isValidToken first and return notAuthorized without doing anything if
 * it fails. The read-only load, healthStats and loadServerConfiguration make no token check.
 * Implementing ValidationErrorAware lets actionErrorOccurred choose the result after failed
 * validation.
 */
public class ASC_ManageSMAction extends ASC_CommonAction implements ValidationErrorAware {
    //Logger instance

    ASC_LogManager            m_logger             		= new ASC_LogManager(this.getClass());
    /**
     * Result name returned after validation errors. It starts as input, and validate switches it
     * to load for the scheduleRestart and editServer methods, so those requests render the
     * reloaded list page instead.
     */
    private String            m_errorResult  	= "input";
    /**
     * Form shared by all methods. load, healthStats and their helpers replace it with a fresh form
     * for each server they list, so after a listing it refers to the last server's row. The other
     * methods work on whichever instance is current when they run.
     */
    private ASC_ManageSMForm m_objManageSMForm    = new ASC_ManageSMForm();

    /**
     * Client from the latest single-server operation. startStopRestartService and
     * performActionForServer assign it, and performActionForServer then reads start times from its
     * response after the call has returned.
     */
    private ASC_ServiceManagerClient  m_objServiceManagerClient;

    /**
     * The XWork workflow calls this when validation errors exist. The name it returns, input
     * unless validate changed it, selects the result to render, and the name the framework
     * proposes is ignored.
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    /**
     * Returns the current form. The listing helpers reassign the field, so the object returned
     * depends on which methods have already run on this action.
     */
    @Override
    public ASC_ManageSMForm getModel() {
        return m_objManageSMForm;
    }

    /**
     * Loading initial settings
     *
     * @return
     * @throws Exception
     */
    public String load() throws Exception {
    	 // One DAO session serves the whole method. The finally block clears and closes it even
    	 // when a lookup or a client call throws, and the catch rethrows the exception unchanged,
    	 // so the caller still sees it.
    	 ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SERVICE_MANAGER_CONSOLE");
         try {
            //get session
            HttpSession obj_session = request.getSession(false);

            //local variable
            ArrayList list_server = new ArrayList();
            GlobalSetting obj_globalSetting = null;
            // Needs an existing session that holds UserInfoBean. Its certificate is passed to
            // every client built for the instances below.
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
            
            // The scheduled restart value is copied into the form before any instance list is
            // read. The helpers then replace m_objManageSMForm, so this value stays on the form
            // object the request started with and not on the per-server rows.
            GlobalSetting obj_globalSetting_sRestart = obj_consoleDAO.loadGlobalSetting("SCHEDULED_RESTART_TIME");
            m_objManageSMForm.setScheduledRestart(obj_globalSetting_sRestart.getParameterValue());

            // Each of the three instance settings goes through the same steps: load it, verify its
            // HMAC, warn on failure, then list its hosts. The settings are read core, console,
            // service, and rows are appended to list_server in that order.
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
            // verify HMAC
            String str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            // A null result or VERIFIED adds no message. An empty result or
            // PKCS11_DEVICE_CONNECTION_ERROR adds the unavailable warning, and any other text adds
            // the generic HMAC warning. In every case the setting is still used afterwards, so a
            // failed check does not hide the instances.
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
				if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }

            // The value is a comma-separated list of server addresses, so srv1,srv2 yields two
            // rows. A null value skips this type. split drops trailing empty entries, so
            // srv1,srv2, also yields two rows, but an empty value yields one row with an empty
            // name.
            if (obj_globalSetting.getParameterValue() != null) {
                getAdssServerInstanceInfo("CORE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_server, obj_consoleDAO);
            }

            // Same sequence for the console instances, tagged CONSOLE for the helper.
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
            // verify HMAC
            str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
            	if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }

            if (obj_globalSetting.getParameterValue() != null) {
                getAdssServerInstanceInfo("CONSOLE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_server, obj_consoleDAO);
            }

            // Same sequence for the service instances. The helper reaches these through SYSTEM
            // clients rather than CONFIGURATIONS clients.
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
            // verify HMAC
            str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
            	if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }

            if (obj_globalSetting.getParameterValue() != null) {
                getAdssServerInstanceInfo("SERVICE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_server, obj_consoleDAO);
            }
            //set list attributes on the request object
            if (list_server.size() > 0) {
                // Set only when at least one row exists. The page therefore gets no list_server
                // attribute, rather than an empty list, when all three settings are null.
                request.setAttribute("list_server", list_server);
            }

            //saving obj state before audit in string format in XML
            m_strBeforeStateXML = null;
            // The helpers reassign m_objManageSMForm, so when any server was listed this snapshot
            // serializes the last row built and not the form that holds the scheduled restart.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSMForm, null);
        } catch (Exception e) {
            throw e;
        } finally {
            // clearSession runs before closeSession, using the module name the DAO was opened
            // with.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.SERVICE_MANAGER_CONSOLE");
        }
        return "load";
    }

    /**
     * 
     * @param a_strInstanceId
     * @param a_strArrServerNames
     * @param a_strUserCert
     * @param a_listServers 
     */
    private void getAdssServerInstanceInfo(String a_strInstanceId, String[] a_strArrServerNames, String a_strUserCert, ArrayList a_listServers, ASC_ConsoleDAO  obj_consoleDAO) {

        // Builds one row per address and appends it to the caller's list. A new client is created
        // for every address, and its kind depends on the instance type.
        ASC_ServiceManagerClient obj_serviceManagerClient = null;


        // These initial values are replaced by the DAO counts just below. The counts are read once
        // per call, not once per server, and decide whether HA priority is looked up.
        Long l_totalCores = Long.getLong("0");
        Long l_totalConsoles = Long.getLong("0");

        //Count instances if CORE
        l_totalCores = obj_consoleDAO.countHaQueueInstances("CORE");

        //Count instances if CONSOLE
        l_totalConsoles = obj_consoleDAO.countHaQueueInstances("CONSOLE");

        // Rows follow the order of addresses in the setting. One row is added for every address,
        // whether or not the host answers.
        for (int i = 0; i < a_strArrServerNames.length; i++) {

            //Connecting to every single instance entry available in DB
            if (a_strInstanceId.equalsIgnoreCase("CONSOLE") || a_strInstanceId.equalsIgnoreCase("CORE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", a_strArrServerNames[i], a_strUserCert);
                obj_serviceManagerClient.setClientId(a_strInstanceId);
            } else {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("SYSTEM", a_strArrServerNames[i], a_strUserCert);
            }
            obj_serviceManagerClient.setLogManager(m_logger);
            // Preparing Service Manager Instance to view on UI
            try {

                // Each server gets a fresh form assigned to the shared field before anything can
                // fail. That way the catch block below records the failure on this server's row
                // and not on the previous one.
                m_objManageSMForm = new ASC_ManageSMForm();

                // Printing instance name
                m_objManageSMForm.setServerName(a_strArrServerNames[i]);
                // Title-cases the id for display. For CORE, c keeps C, the lowercase core has
                // every c replaced by C, giving Core. CONSOLE gives Console and SERVICE gives
                // Service, because each lowercase word holds its first letter only once. The
                // parameter itself is overwritten, so later iterations and the priority check see
                // the rewritten value.
                char c = a_strInstanceId.charAt(0);
                a_strInstanceId = a_strInstanceId.toLowerCase();
                a_strInstanceId = a_strInstanceId.replace(a_strInstanceId.charAt(0), c);
                m_objManageSMForm.setIntanceId(a_strInstanceId);

                //Connecting to target Server if it is up/running
                if (obj_serviceManagerClient.connect()) {

                    ASC_ServiceResponse obj_response = obj_serviceManagerClient.getResponse();
                    if (obj_response != null) {

                        // The cast unboxes to boolean, so a missing MACHINE_STATUS entry throws.
                        // That exception is caught below and the row shows NotConnected.
                        boolean b_status = (Boolean) obj_response.getStats().get("MACHINE_STATUS");

                        //if MACHINE STATUS FLAG will be true, then that mean its up/running,
                        if (b_status) {

                            //Setting UI Status as Connected
                            m_objManageSMForm.setStatus("Connected");
                            m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " connected.");

                        } else {

                            m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " not connected. ");
                            m_objManageSMForm.setStatus("NotConnected");
                        }

                        // The machine start time is recorded even when MACHINE_STATUS is false.
                        // The two failure branches below clear it instead.
                        m_objManageSMForm.setStartedAt((Date) obj_response.getStats().get("MACHINE_START_TIME"));

                    } else {
                        m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " not connected. ");
                        m_objManageSMForm.setStatus("NotConnected");
                        m_objManageSMForm.setStartedAt(null);
                    }


                } else {

                    m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " not connected. ");
                    m_objManageSMForm.setStatus("NotConnected");
                    m_objManageSMForm.setStartedAt(null);
                }

            } catch (Exception ex) {
                m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " not connected. ");
                m_objManageSMForm.setStatus("NotConnected");
                m_objManageSMForm.setStartedAt(null);
            }

            //Priority for HA instances
            if ((a_strInstanceId.equalsIgnoreCase("CONSOLE") || a_strInstanceId.equalsIgnoreCase("CORE"))) {
                //If we have more than 1 instance of CONSOLE. 
                if (a_strInstanceId.equalsIgnoreCase("CONSOLE") && l_totalConsoles > 1) {
					// Priority is looked up only when more than one HA queue instance of this type
					// exists, using the address part before the first slash, so srv1/adss is
					// looked up as srv1. A null or zero priority leaves the row's priority unset.
					Long priority = obj_consoleDAO.getInstancePriority("CONSOLE",
							m_objManageSMForm.getServerName().split("/")[0]);
                    if (priority == null || priority == 0) {
                        //do nothing
                    }else {
                        m_objManageSMForm.setServerPriority(priority);
                    }

                }else if (a_strInstanceId.equalsIgnoreCase("CORE") && l_totalCores > 1) {

					// Same rule for core instances. Service rows never get a priority, since
					// neither branch covers them.
					Long priority = obj_consoleDAO.getInstancePriority("CORE",
							m_objManageSMForm.getServerName().split("/")[0]);
                    if (priority == null || priority.longValue() == 0) {
                        //do nothing
                    }else {
                        m_objManageSMForm.setServerPriority(priority);
                    }
                }
            }

            // Added whether the host answered or not, so the list holds exactly one row per
            // configured address.
            a_listServers.add(m_objManageSMForm);
        }
    }

    /**
     * Loading health stats of all instances
     *
     * @return
     * @throws Exception
     */
    public String healthStats() throws Exception {
    	 // Follows the same sequence as load, but fills list_HealthServers with health rows and
    	 // does not read the scheduled restart setting. Debug lines trace each HMAC step, and the
    	 // same DAO open, clear and close rules apply.
    	 ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SERVICE_MANAGER_CONSOLE");
         try {
            //get session
            HttpSession obj_session = request.getSession(false);

            //local variable
            ArrayList list_server = new ArrayList();
            GlobalSetting obj_globalSetting = null;
            // The session and its UserInfoBean must exist. The certificate goes to every health
            // client built by the helper.
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            m_logger.logDebug("Getting core instances from Global Settings");
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
            // verify HMAC

            m_logger.logDebug("Verifying HMAC integrity for core instances");
            String str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
            	if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
            		m_logger.logDebug("HMAC integrity verification failed due to unavailable PKCS11 device");
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
            		m_logger.logDebug("HMAC integrity verification failed");
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }else {
            	m_logger.logDebug("HMAC verification completed successfully");
            }

            if (obj_globalSetting.getParameterValue() != null) {
                // Core hosts first. The helper sorts the shared list after each addition, so this
                // early order does not survive.
                getAdssServerHealthInfo("CORE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_server, obj_consoleDAO);
            }

            m_logger.logDebug("Getting console instances from Global Settings");
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
            // verify HMAC
            str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            m_logger.logDebug("Verifying HMAC integrity for console instances");
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
            	if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
            		m_logger.logDebug("HMAC integrity verification failed due to unavailable PKCS11 device");
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
            		m_logger.logDebug("HMAC integrity verification failed");
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }else {
            	m_logger.logDebug("HMAC verification completed successfully");
            }

            if (obj_globalSetting.getParameterValue() != null) {
                getAdssServerHealthInfo("CONSOLE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_server, obj_consoleDAO);
            }

            m_logger.logDebug("Getting service instances from Global Settings");
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
            // verify HMAC
            m_logger.logDebug("Verifying HMAC integrity for service instances");
            str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
            	if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
            		m_logger.logDebug("HMAC integrity verification failed due to unavailable PKCS11 device");
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
            		m_logger.logDebug("HMAC integrity verification failed");
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }else {
            	m_logger.logDebug("HMAC verification completed successfully");
            }

            if (obj_globalSetting.getParameterValue() != null) {
                getAdssServerHealthInfo("SERVICE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_server, obj_consoleDAO);
            }
            //set list attributes on the request object
            if (list_server.size() > 0) {
                // Set only when non-empty. Because the helper re-sorts the whole shared list,
                // core, console and service rows end up mixed in case-insensitive server-name
                // order.
                request.setAttribute("list_HealthServers", list_server);
            }

            //saving obj state before audit in string format in XML
            m_strBeforeStateXML = null;
            // As in load, the field now holds the last health row built, so that row is what gets
            // serialized here.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSMForm, null);
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.SERVICE_MANAGER_CONSOLE");
        }
        return "health";
    }

    /**
     * 
     * @param a_strInstanceId
     * @param a_strArrServerNames
     * @param a_strUserCert
     * @param a_listServers 
     */
    private void getAdssServerHealthInfo(String a_strInstanceId, String[] a_strArrServerNames, String a_strUserCert, ArrayList a_listServers, ASC_ConsoleDAO  obj_consoleDAO) {

        // Uses the same client choice, title-casing and priority rules as
        // getAdssServerInstanceInfo. Instead of a plain connect, it asks each host for health
        // stats and fills an ASC_HealthStatsFormBean on rows whose machine reports itself up.
        ASC_ServiceManagerClient obj_serviceManagerClient = null;

        Long l_totalCores = Long.getLong("0");
        Long l_totalConsoles = Long.getLong("0");

        //Count instances if CORE
        l_totalCores = obj_consoleDAO.countHaQueueInstances("CORE");

        //Count instances if CONSOLE
        l_totalConsoles = obj_consoleDAO.countHaQueueInstances("CONSOLE");

        for (int i = 0; i < a_strArrServerNames.length; i++) {

            //Connecting to every single instance entry available in DB
            if (a_strInstanceId.equalsIgnoreCase("CONSOLE") || a_strInstanceId.equalsIgnoreCase("CORE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", a_strArrServerNames[i], a_strUserCert);
                obj_serviceManagerClient.setClientId(a_strInstanceId);
            } else {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("SYSTEM", a_strArrServerNames[i], a_strUserCert);
            }
            obj_serviceManagerClient.setLogManager(m_logger);
            // Preparing Service Manager Instance to view on UI
            try {

                m_objManageSMForm = new ASC_ManageSMForm();

                // Printing instance name
                m_objManageSMForm.setServerName(a_strArrServerNames[i]);
                char c = a_strInstanceId.charAt(0);
                a_strInstanceId = a_strInstanceId.toLowerCase();
                a_strInstanceId = a_strInstanceId.replace(a_strInstanceId.charAt(0), c);
                m_objManageSMForm.setIntanceId(a_strInstanceId);

                //Getting health stats from target Server if it is up/running
                m_logger.logDebug("Getting health stats for ADSS Server "+a_strInstanceId+" at "+ a_strArrServerNames[i] ); 
                // Only checks whether getHealthStats() returns null. The figures are then read
                // from getResponse(), so the client must keep the health reply as its current
                // response.
                if (obj_serviceManagerClient.getHealthStats() != null) {
                	 ASC_ServiceResponse obj_response = obj_serviceManagerClient.getResponse();
                	
                    if (obj_response != null) {
                    	
                        // A missing MACHINE_STATUS entry fails the unboxing cast, and the catch
                        // below turns that into a NotConnected row.
                        boolean b_status = (Boolean) obj_response.getStats().get("MACHINE_STATUS");

                        //if MACHINE STATUS FLAG will be true, then that mean its up/running,
                        if (b_status) {
                            
                        	// Six counters are read from the stats table as Long objects. A value
                        	// of another type throws ClassCastException, and the catch marks the
                        	// row NotConnected, with any fields already copied left on the bean.
                        	ASC_ServiceStats obj_serviceStat = obj_response.getStats();
                            
                            //Setting UI Status as Connected
                        	m_objManageSMForm.setStatus("Connected");
                            m_logger.logInfo("ADSS Server Instance " + m_objManageSMForm.getServerName() + " connected.");
                            
                            m_objManageSMForm.setHealthStatsBean(new ASC_HealthStatsFormBean());
                            
                            m_objManageSMForm.getHealthStatsBean().setInstanceType(a_strInstanceId);
                            m_objManageSMForm.getHealthStatsBean().setTotalMemory((Long) obj_serviceStat.get("TOTAL_MEMORY"));
                            m_objManageSMForm.getHealthStatsBean().setFreeMemory((Long) obj_serviceStat.get("FREE_MEMORY"));
                            m_objManageSMForm.getHealthStatsBean().setUsedMemory((Long) obj_serviceStat.get("USED_MEMORY"));
                            m_objManageSMForm.getHealthStatsBean().setTotalConnections((Long) obj_serviceStat.get("TOTAL_CONNECTIONS"));
                            m_objManageSMForm.getHealthStatsBean().setUsedConnections((Long) obj_serviceStat.get("USED_CONNECTIONS"));
                            m_objManageSMForm.getHealthStatsBean().setFreeConnections((Long) obj_serviceStat.get("FREE_CONNECTIONS"));
                            
                            
                            // Memory status comes from used divided by total, computed as a
                            // double. At most 0.8 is OK, above 0.8 and below 0.95 is Alarming, and
                            // from 0.95 up is Critical. For example, 850 used of 1000 gives 0.85,
                            // Alarming. A zero total with nonzero use gives infinity, hence
                            // Critical, while 0 of 0 gives NaN, which fails every test and leaves
                            // the status unset.
                            double d_percentageMemory = (double) m_objManageSMForm.getHealthStatsBean().getUsedMemory() / m_objManageSMForm.getHealthStatsBean().getTotalMemory();
                            
                            if(d_percentageMemory <= .8)
                            	m_objManageSMForm.getHealthStatsBean().setMemoryStatus("OK");
                            else if(d_percentageMemory > .8 && d_percentageMemory < .95)
                            	m_objManageSMForm.getHealthStatsBean().setMemoryStatus("Alarming");
                            else if(d_percentageMemory >= .95)
                            	m_objManageSMForm.getHealthStatsBean().setMemoryStatus("Critical");
                            
                            
                            // Connections use the same bands. 190 used of 200 gives exactly 0.95,
                            // which is Critical, because the Alarming band stops below 0.95. 160
                            // of 200 gives 0.8, still OK.
                            double d_percentageConn = (double) m_objManageSMForm.getHealthStatsBean().getUsedConnections() / m_objManageSMForm.getHealthStatsBean().getTotalConnections();
                            
                            if(d_percentageConn <= .8)
                            	m_objManageSMForm.getHealthStatsBean().setConnectionStatus("OK");
                            else if(d_percentageConn > .8 && d_percentageConn < .95)
                            	m_objManageSMForm.getHealthStatsBean().setConnectionStatus("Alarming");
                            else if(d_percentageConn >= .95)
                            	m_objManageSMForm.getHealthStatsBean().setConnectionStatus("Critical");
                            
                            
                            m_logger.logDebug("ADSS Server health stats received successfully for "+a_strInstanceId+" at "+ a_strArrServerNames[i] ); 
                            

                        } else {

                            // No health bean is created on this branch or the ones below, so
                            // NotConnected rows carry no health figures.
                            m_logger.logInfo(" ADSS Server " + a_strInstanceId+" "+m_objManageSMForm.getServerName() + " not connected. ");
                            m_objManageSMForm.setStatus("NotConnected");
                        }
                        

                    } else {
                        m_logger.logInfo(" ADSS Server " + a_strInstanceId+" "+m_objManageSMForm.getServerName() + " not connected. ");
                        m_objManageSMForm.setStatus("NotConnected");
                        m_objManageSMForm.setStartedAt(null);
                    }


                } else {

                    m_logger.logInfo(" ADSS Server " + a_strInstanceId+" "+m_objManageSMForm.getServerName() + " not connected. ");
                    m_objManageSMForm.setStatus("NotConnected");
                    m_objManageSMForm.setStartedAt(null);
                }

            } catch (Exception ex) {
                // Failures are only logged, so the loop goes on with the next host. The row still
                // receives the status set here.
                m_logger.logInfo(" ADSS Server " + a_strInstanceId+" " + m_objManageSMForm.getServerName() + " not connected. ");
                m_objManageSMForm.setStatus("NotConnected");
                m_objManageSMForm.setStartedAt(null);
            }

            //Priority for HA instances
            if ((a_strInstanceId.equalsIgnoreCase("CONSOLE") || a_strInstanceId.equalsIgnoreCase("CORE"))) {
                //If we have more than 1 instance of CONSOLE. 
                if (a_strInstanceId.equalsIgnoreCase("CONSOLE") && l_totalConsoles > 1) {
					// HA priority for console rows, under the same count and nonzero rules as the
					// listing helper.
					Long priority = obj_consoleDAO.getInstancePriority("CONSOLE",
							m_objManageSMForm.getServerName().split("/")[0]);
                    if (priority == null || priority == 0) {
                        //do nothing
                    }else {
                        m_objManageSMForm.setServerPriority(priority);
                    }

                }else if (a_strInstanceId.equalsIgnoreCase("CORE") && l_totalCores > 1) {

					// Core rows follow the same priority rule, keyed by the address part before
					// the first slash.
					Long priority = obj_consoleDAO.getInstancePriority("CORE",
							m_objManageSMForm.getServerName().split("/")[0]);
                    if (priority == null || priority.longValue() == 0) {
                        //do nothing
                    }else {
                        m_objManageSMForm.setServerPriority(priority);
                    }
                }
            }

            // After each addition the whole shared list is sorted by server name, ignoring case,
            // including rows added by earlier calls for other types. Sorting after every addition
            // ends in the same order as one sort at the end. The comparator casts every element to
            // ASC_ManageSMForm, which holds because only forms go into this list.
            a_listServers.add(m_objManageSMForm);
            Collections.sort(a_listServers,
                    new Comparator<ASC_ManageSMForm>() {
                    @Override
                    public int compare(ASC_ManageSMForm one, ASC_ManageSMForm other) {
						return one.getServerName().compareToIgnoreCase(other.getServerName()); // ascending
                    }
                });
        }
    }
    
    /**
     * Restarting all ADSS Services running on each and every instance
     * @return
     * @throws Exception
     */
    public String restartAllInstances() throws Exception {

        // Restarts are refused before any setting is read when the token check fails.
        if (!isValidToken())
        {
            return "notAuthorized";
        }

    	 // The DAO serves only the three setting lookups. The restarts themselves go through
    	 // service manager clients.
    	 ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SERVICE_MANAGER_CONSOLE");
         try {
            //get session
            HttpSession obj_session = request.getSession(false);

            //local variable
            ArrayList list_success = new ArrayList();
            // Collect the labels of hosts whose restart returned true or false. A host whose
            // restart throws goes into neither list and shows up only in the log.
            ArrayList list_fauiler = new ArrayList();
            GlobalSetting obj_globalSetting = null;
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            // Restarts run core first, then service, then console, which differs from the listing
            // order. Each type's HMAC check can add a warning but never stops its restart.
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
            // verify HMAC
            String str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
            	if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }

            if (obj_globalSetting.getParameterValue() != null) {
                // restartInstance needs only the addresses, the certificate and the two result
                // lists, so no DAO is passed.
                restartInstance("CORE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_success, list_fauiler);
            }

            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
            // verify HMAC
            str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
            	if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }

            if (obj_globalSetting.getParameterValue() != null) {
                restartInstance("SERVICE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_success, list_fauiler);
            }

            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
            // verify HMAC
            str_hmacResult = verifyHmacForSingleObject(obj_globalSetting);
            if (null != str_hmacResult && !str_hmacResult.equals("VERIFIED")) {
            	if (str_hmacResult.equalsIgnoreCase("")
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
            }

            if (obj_globalSetting.getParameterValue() != null) {
                restartInstance("CONSOLE", obj_globalSetting.getParameterValue().split(","), str_userCert, list_success, list_fauiler);
            }

            //Succssed Instance names list
            if (list_success.size() > 0) {
                // The results go to the session, where the updatedList page shows them once and
                // drops them. Each list is stored only when it is non-empty.
                obj_session.setAttribute("list_success", list_success);
            }

            //Failure Instance names list
            if (list_fauiler.size() > 0) {
                // Stored only when non-empty, under the session key list_fauiler as spelled here.
                obj_session.setAttribute("list_fauiler", list_fauiler);
            }
            // The audit row records the bulk action text. A schedule value still set to the
            // placeholder Select Date/Time is recorded as N/A.
            m_objManageSMForm.setActionPerformed("Restart All ADSS Server Instances");
            if (m_objManageSMForm.getScheduledRestart().equals("Select Date/Time")) {
                m_objManageSMForm.setScheduledRestart("N/A");
            }

            //saving obj state before audit in string format in XML
            m_strBeforeStateXML = null;
            // The snapshot is taken after the action text is set, so the before image handed to
            // processUpdate already contains it.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSMForm, null);
            //process update for auditing
            processUpdate("ADSS.Module.SERVICE_MANAGER", null, "RESTART", m_objManageSMForm,
                    (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.SERVICE_MANAGER_CONSOLE");
        }
        return "updatedList";
    }

    /**
     * 
     * @param a_strInstanceId
     * @param a_strArrServerNames
     * @param a_strUserCert
     * @param a_listSuccess
     * @param a_listFauiler 
     */
    private void restartInstance(String a_strInstanceId, String[] a_strArrServerNames, String a_strUserCert, ArrayList a_listSuccess, ArrayList a_listFauiler) {

        // Client choice matches the listing helpers. The instance id is not rewritten here, so it
        // keeps the caller's upper case for setClientId on every iteration.
        ASC_ServiceManagerClient obj_serviceManagerClient = null;

        for (int i = 0; i < a_strArrServerNames.length; i++) {

            //Connecting to every single instance entry available in DB
            if (a_strInstanceId.equalsIgnoreCase("CONSOLE") || a_strInstanceId.equalsIgnoreCase("CORE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", a_strArrServerNames[i], a_strUserCert);
                obj_serviceManagerClient.setClientId(a_strInstanceId);
            } else {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("SYSTEM", a_strArrServerNames[i], a_strUserCert);
            }
            obj_serviceManagerClient.setLogManager(m_logger);

            // Restarting all ADSS Server Instances
            try {

                // Each label is the address followed by the capitalized type. For example, srv1
                // restarted as CORE is recorded as srv1 (Core), and as SERVICE it becomes srv1
                // (Service).
                if (obj_serviceManagerClient.restart()) {
                    a_listSuccess.add(a_strArrServerNames[i] + " (" + WordUtils.capitalize(a_strInstanceId.toLowerCase()) + ")");
                } else {
                    a_listFauiler.add(a_strArrServerNames[i] + " (" + WordUtils.capitalize(a_strInstanceId.toLowerCase()) + ")");
                }

            } catch (Exception ex) {
                // The exception is logged with its stack trace and the loop moves to the next
                // host, so one failure does not stop the remaining restarts.
                m_logger.logException(ex.getMessage(), ex);
            }
        }
    }
    /**
     * Performing actions against each and every Instance
     * @return
     * @throws Exception
     */
    public String performActionForServer() throws Exception {

        // A failed token check returns before the form's action string is read.
        if (!isValidToken())
        {
            return "notAuthorized";
        }

        //get session
        HttpSession obj_session = request.getSession(false);
        //selected server option.
        int i_temp = 1;
        // The target host is the form's serverName. actionToPerform is split on colons into
        // action, name and type fields. For example, Stop:signing:SERVICE stops one service, a
        // name of ALL with type SERVICES restarts the whole host, and a first field of CORE or
        // CONSOLE restarts that instance. Three fields are expected.
        String str_selectedServer = m_objManageSMForm.getServerName();
        String[] arr_temp = m_objManageSMForm.getActionToPerform().split(":");

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

        //for ADSS Instances
        if (!arr_temp[0].equalsIgnoreCase("CORE") && !arr_temp[0].equalsIgnoreCase("CONSOLE")) {

            // With type SERVICE the second field names one service, and startStopRestartService
            // maps it to the client's service name and runs the action.
            if (arr_temp[2].equalsIgnoreCase("SERVICE")) {

                //do operations
                if (startStopRestartService(arr_temp[1], str_selectedServer, str_userCert, arr_temp[0])) {

                    m_logger.logInfo(arr_temp[0] + " Service operation performed at " + str_selectedServer + "");
                    ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "server.operation.success");
                    // Reads from the client that startStopRestartService left in
                    // m_objServiceManagerClient, so that call must come first. The service start
                    // time is copied to the form only when the reply contains one.
                    Date obj_startTime = (Date) m_objServiceManagerClient.getResponse().getStats().get("SERVICE_START_TIME");

                    if (obj_startTime != null) {
                        m_objManageSMForm.setStartUpTime(ASC_Util.composeDateToIsoFormat((Date) m_objServiceManagerClient.getResponse().getStats().get("SERVICE_START_TIME")));
                        m_objManageSMForm.setStartedAt((Date) m_objServiceManagerClient.getResponse().getStats().get("SERVICE_START_TIME"));
                    }

                } else {
                    // The failure log names a log file taken from the type field, which gives
                    // service.log on this branch.
                    m_logger.logInfo("Unable to perform " + arr_temp[0] + " Service operation at " + str_selectedServer + ". For further information see " + arr_temp[2].toLowerCase() + ".log");
                    ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "28002");
                }


                // To display action performed on audit screen
                if ("enable".equalsIgnoreCase(arr_temp[0])) {
                    // Audit text is built from the fields. Enable and Disable are spelled out, and
                    // any other action gets ing appended. So Start:signing:SERVICE records
                    // Starting signing service, and Stop becomes Stoping, which still contains
                    // Stop for the operation id chosen below.
                    m_objManageSMForm.setActionPerformed("Enabling " + arr_temp[1] + " service");
                } else if ("disable".equalsIgnoreCase(arr_temp[0])) {
                    m_objManageSMForm.setActionPerformed("Disabling " + arr_temp[1] + " service");
                } else {
                    m_objManageSMForm.setActionPerformed(arr_temp[0] + "ing " + arr_temp[1] + " service");
                }

            } else if (arr_temp[2].equalsIgnoreCase("SERVICES")) {

                // With ALL as the name, the host is restarted through a SYSTEM client and the
                // action field is not read. The start time shown afterwards is the host's
                // MACHINE_START_TIME.
                if (arr_temp[1].equalsIgnoreCase("ALL")) {

                    i_temp=2;
                    String str_compAddr = str_selectedServer;

                    m_objServiceManagerClient = new ASC_ServiceManagerClient("SYSTEM", str_compAddr, str_userCert);
                    m_objServiceManagerClient.setLogManager(m_logger);

                    //restart operation
                    if (m_objServiceManagerClient.restart()) {

                        m_logger.logInfo("Restart Service performed at " + str_selectedServer + "");
                        ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "server.operation.success");
                        m_objManageSMForm.setStartUpTime(ASC_Util.composeDateToIsoFormat((Date) m_objServiceManagerClient.getResponse().getStats().get("MACHINE_START_TIME")));
                        m_objManageSMForm.setStartedAt((Date) m_objServiceManagerClient.getResponse().getStats().get("MACHINE_START_TIME"));

                    } else {
                        ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "28002");
                    }

                    //Setting message for Action performed.
                    m_objManageSMForm.setActionPerformed("Restart Instance '" + str_compAddr + "'");

                } else {

                    //start, stop and enable, disable ALL services other than RESTART.
                    //do operations
                    if (startStopRestartAllServices(str_selectedServer, str_userCert, arr_temp[0])) {
                        // On success startedAt is stamped with the console's current time, not a
                        // value from the host, because startStopRestartAllServices keeps its
                        // client local and exposes no reply here.
                        m_logger.logInfo(arr_temp[0] + " Services operation performed at " + str_selectedServer + "");
                        ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "server.operation.success");
                        m_objManageSMForm.setStartUpTime(m_objManageSMForm.getStartUpTime());
                        m_objManageSMForm.setStartedAt(new Date());
                    } else {
                        m_logger.logInfo("Unable to perform " + arr_temp[0] + " Services operation at " + str_selectedServer);
                        ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "28002");
                    }

                    // To display action performed on audit screen
                    if ("enable".equalsIgnoreCase(arr_temp[0])) {
                        m_objManageSMForm.setActionPerformed("Enabling All Services");
                    } else if ("disable".equalsIgnoreCase(arr_temp[0])) {
                        m_objManageSMForm.setActionPerformed("Disabling All Services");
                    } else {
                        // Other actions use the same ing rule as the single-service branch,
                        // combined with the name field.
                        m_objManageSMForm.setActionPerformed(arr_temp[0] + "ing " + arr_temp[1] + " service");
                    }
                }
            }

        } // resatart ADSS instances
        else {
            // A first field of CORE or CONSOLE restarts that instance through a CONFIGURATIONS
            // client whose client id is that field. On failure, the log points at the log file
            // named by the third field.
            m_objServiceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", str_selectedServer, str_userCert);
            m_objServiceManagerClient.setLogManager(m_logger);
            m_objServiceManagerClient.setClientId(arr_temp[0]);

            //restart operation
            if (m_objServiceManagerClient.restart()) {

                m_logger.logInfo("Restart " + arr_temp[0] + " performed at " + str_selectedServer + "");
                ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "server.operation.success");
                m_objManageSMForm.setStartUpTime(ASC_Util.composeDateToIsoFormat((Date) m_objServiceManagerClient.getResponse().getStats().get("MACHINE_START_TIME")));
                m_objManageSMForm.setStartedAt((Date) m_objServiceManagerClient.getResponse().getStats().get("MACHINE_START_TIME"));

            } else {
                m_logger.logInfo("Unable to restart " + arr_temp[0] + " at " + str_selectedServer + ". For further information see " + arr_temp[2].toLowerCase() + ".log");
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "28002");

            }
            //setting message for Action performed.
            m_objManageSMForm.setActionPerformed("Restart " + arr_temp[0]);
        }

        String operationId = "";
        // The operation id comes from substring tests on the audit text, in the order Restart,
        // Stop, Start, Enabl, Disabl. Restart Instance 'srv1' gives RESTART, Stoping signing
        // service gives STOP, and Enabling All Services gives ENABLE_UPDATE. Text that matches
        // none of them leaves the id empty.
        if (m_objManageSMForm.getActionPerformed().contains("Restart")) {
            operationId = "RESTART";
        } else if (m_objManageSMForm.getActionPerformed().contains("Stop")) {
            operationId = "STOP";
        } else if (m_objManageSMForm.getActionPerformed().contains("Start")) {
            operationId = "START";
        } else if (m_objManageSMForm.getActionPerformed().contains("Enabl")) {
            operationId = "ENABLE_UPDATE";
        } else if (m_objManageSMForm.getActionPerformed().contains("Disabl")) {
            operationId = "DISABLE_UPDATE";
        }
        // The placeholder Select Date/Time is stored as N/A. A null value is left as it is.
        if (m_objManageSMForm.getScheduledRestart() != null) {
            if (m_objManageSMForm.getScheduledRestart().equals("Select Date/Time")) {
                m_objManageSMForm.setScheduledRestart("N/A");
            }
        }

        //saving obj state before audit in string format in XML
        m_strBeforeStateXML = null;
        // The snapshot is taken after the operation, so it holds the start times and action text
        // set above.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSMForm, null);

        //process update for auditing
        processUpdate("ADSS.Module.SERVICE_MANAGER", null, operationId, m_objManageSMForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // Any target request parameter, whatever its value, returns to the instance list. Without
        // it the configuration page is shown.
        if (request.getParameter("target") != null) {
            return "updatedList";
        } else {
            return "updatedConf";
        }
    }

    /**
     * load Server configuration
     *
     * @return
     */
    public String loadServerConfiguration() throws Exception {

        //get session.
        HttpSession obj_session = request.getSession(false);

        //local variable
        ArrayList list_info = new ArrayList();
        ASC_ServiceManagerClient obj_serviceManagerClient = null;
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        String str_user = (String) request.getSession(false).getAttribute("user");
        // The host whose services are listed is the form's serverName. The same address is used
        // for the probe and for every per-service client.
        String str_compAddr = m_objManageSMForm.getServerName();
        ASC_ServiceStats obj_serviceStat = null;

        m_logger.logDebug("Server Address : " + str_compAddr);

        try {

            // to check sertver is up or not.
            obj_serviceManagerClient = new ASC_ServiceManagerClient("SYSTEM", str_compAddr, str_userCert);
            // A SYSTEM client first probes the host to fill status and start time. Any failure of
            // this probe is caught and shown as NotConnected, and the method then goes on to the
            // service rows.
            if (obj_serviceManagerClient.connect()) {

                ASC_ServiceResponse obj_response = obj_serviceManagerClient.getResponse();

                if (obj_response != null) {
                    boolean b_status = (Boolean) obj_response.getStats().get("MACHINE_STATUS");
                    if (b_status) {
                    	 m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " connected.");
                        m_objManageSMForm.setStatus("Connected");
                    } else {
                        m_objManageSMForm.setStatus("NotConnected");
                        m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " not connected. ");
                    }
                    // The start time is set even when MACHINE_STATUS is false. The failure
                    // branches below clear only startUpTime and leave startedAt as the form had
                    // it.
                    m_objManageSMForm.setStartUpTime(ASC_Util.composeDateToIsoFormat((Date) obj_response.getStats().get("MACHINE_START_TIME")));
                    m_objManageSMForm.setStartedAt((Date) obj_response.getStats().get("MACHINE_START_TIME"));

                } else {
                    m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " not connected. ");
                    m_objManageSMForm.setStatus("NotConnected");
                    m_objManageSMForm.setStartUpTime(null);
                }
            } else {
                m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " not connected. ");
                m_objManageSMForm.setStatus("NotConnected");
                m_objManageSMForm.setStartUpTime(null);
            }
        } catch (Exception ex) {
            m_logger.logInfo( " ADSS Server Instance " + m_objManageSMForm.getServerName() + " not connected. ");
            m_objManageSMForm.setStatus("NotConnected");
            m_objManageSMForm.setStartUpTime(null);
        }


        // A service row is added only when its module is licensed and the session user is
        // authorized for it, and the fixed order of these checks sets the row order on the page.
        // These calls sit outside the try above, so an exception from any getStats call ends the
        // method with that exception.
        if (ASC_UserManager.isModuleLicensed("ADSS.Module.SIGNING_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SIGNING_SERVICE")) {
                // Each block pairs a module with a client service name and a display label passed
                // to getSeviceStats. In most blocks the client name is the module's stem in upper
                // case, and the label is the display text.
                obj_serviceManagerClient = new ASC_ServiceManagerClient("SIGNING", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "Signing"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.VERIFICATION_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.VERIFICATION_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("VERIFICATION", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "Verification"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.CERTIFICATION_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CERTIFICATION_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("CERTIFICATION", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "Certification"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.OCSP_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSP_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("OCSP", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "OCSP"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.TSA_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.TSA_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("TSA", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "TSA"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.XKMS_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.XKMS_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("XKMS", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "XKMS"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.SCVP_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SCVP_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("SCVP", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "SCVP"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.LTAN_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.LTAN_SERVICE")) {
                // The LTAN module is served by the LTAP client. startStopRestartService maps the
                // name LTAN to the same LTAP client.
                obj_serviceManagerClient = new ASC_ServiceManagerClient("LTAP", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "LTAN"));
            }
        }
        
        /*
         * The decryption service is managed through the ENCRYPTION service client.
         */

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.DECRYPTION_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.DECRYPTION_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("ENCRYPTION", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "Decryption"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.MSS_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.MSS_SERVICE")) {
                // MSS_SERVICE uses the MSS client and is labelled MSSP. startStopRestartService
                // maps MSSP back to MSS.
                obj_serviceManagerClient = new ASC_ServiceManagerClient("MSS", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "MSSP"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.CRLMANAGER_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CRLMANAGER_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "Crl Manager"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.GOSIGN_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.GOSIGN_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("GOSIGN", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "Go>Sign"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.OCSPMONITOR_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSPMONITOR_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("OCSPMONITOR", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "OCSP Monitor"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.RA_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.RA_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("RA", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "RA"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.OCSP_REPEATER")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.OCSP_REPEATER")) {
                // This module key has no _SERVICE suffix. Its client name is OCSP_REPEATER, which
                // startStopRestartService reaches from the name OCSPREPEATER.
                obj_serviceManagerClient = new ASC_ServiceManagerClient("OCSP_REPEATER", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "OCSP Repeater"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.RAS_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.RAS_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("RAS", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "RAS"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.SAM_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SAM_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("SAM", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "SAM"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.CSP_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.CSP_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("CSP", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "CSP"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.HMAC_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.HMAC_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("HMAC", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "HMAC"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.NPKD_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.NPKD_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("NPKD", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "NPKD"));
            }
        }

		if (ASC_UserManager.isModuleLicensed("ADSS.Module.SPOC_SERVICE")) {
			if (ASC_UserManager.isModuleAuthorized(str_user, "ADSS.Module.SPOC_SERVICE")) {
                obj_serviceManagerClient = new ASC_ServiceManagerClient("SPOC", str_compAddr, str_userCert);
                obj_serviceManagerClient.setLogManager(m_logger);
                obj_serviceStat = obj_serviceManagerClient.getStats();
                list_info.add(getSeviceStats(obj_serviceStat, "SPOC"));
            }
        }

        //set list attributes on the request object
        request.setAttribute("list_info", list_info);

        // list_info is set even when no module qualifies and the list is empty, unlike the listing
        // attributes. loadServerConf selects the configuration page.
        return "loadServerConf";

    }

    /**
     * 
     * @param a_seviceStatTable
     * @param a_serviceName
     * @return 
     */
    private ASC_ManageSMForm getSeviceStats(ASC_ServiceStats a_seviceStatTable, String a_serviceName) {

        // Builds one service row. The name is always set, and status and start time only when the
        // table has them. A null table, as when getStats returns null, gives a row with just the
        // name. The start time is stored both as a Date and as its ISO-format text.
        ASC_ManageSMForm obj_temp = new ASC_ManageSMForm();
        obj_temp.setServiceName(a_serviceName);
        if (a_seviceStatTable != null) {
            if (a_seviceStatTable.get("SERVICE_STATUS") != null) {
                obj_temp.setStatus((String) a_seviceStatTable.get("SERVICE_STATUS"));
            }
            if (a_seviceStatTable.get("SERVICE_START_TIME") != null) {
                obj_temp.setStartedAt((Date) a_seviceStatTable.get("SERVICE_START_TIME"));
                obj_temp.setStartUpTime(ASC_Util.composeDateToIsoFormat((Date) a_seviceStatTable.get("SERVICE_START_TIME")));
            }
        }
        return obj_temp;
    }

    /**
     * Delete Server Instances
     *
     * @return
     */
    public String deleteServer() throws Exception {
        if (!isValidToken())
        {
            return "notAuthorized";
        }

        //get session
        HttpSession obj_session = request.getSession(false);
        String str_temp = "";
        // The DAO is cleared and closed in finally. There is no catch, so exceptions reach the
        // caller after that cleanup.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SERVICE_MANAGER_CONSOLE");
        try {
        GlobalSetting obj_globalSetting = null;

        // deleteInstance, compared ignoring case, selects which of the three instance settings is
        // edited.
        if (m_objManageSMForm.getDeleteInstance().equalsIgnoreCase("CONSOLE")) {
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
        } else if ((m_objManageSMForm.getDeleteInstance().equalsIgnoreCase("SERVICE"))) {
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
        } else if (m_objManageSMForm.getDeleteInstance().equalsIgnoreCase("CORE")) {
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
        }
        // Before the change, serverName holds the full comma-separated list and actionPerformed is
        // cleared. The XML snapshot captures this state as the before image for the audit.
        m_objManageSMForm.setServerName(obj_globalSetting.getParameterValue());
        m_objManageSMForm.setActionPerformed(null);

        //saving obj state before audit in string format in XML
        m_strBeforeStateXML = null;
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSMForm, null);

        // Rebuilds the list without any entry exactly equal to selectedServer, compared
        // case-sensitively, keeping the order. For example, srv1,srv2,srv3 with srv2 selected
        // becomes srv1,srv3 once the trailing comma is cut. A name not in the list leaves it
        // unchanged, and duplicate matches are all removed.
        String[] arr_prevServerList = obj_globalSetting.getParameterValue().split(",");
        for (int j = 0; j < arr_prevServerList.length; j++) {
            if (!arr_prevServerList[j].equals(m_objManageSMForm.getSelectedServer())) {
                str_temp = str_temp + arr_prevServerList[j] + ",";
            }
        }
        // Cuts the trailing comma at its last index. Removing the only entry leaves nothing to
        // keep, so serverName becomes null.
        if (!str_temp.equalsIgnoreCase("")) {
            m_objManageSMForm.setServerName(str_temp.substring(0, str_temp.lastIndexOf(",")));
        } else {
            m_objManageSMForm.setServerName(null);
        }

        //process update for auditing
        int result = processUpdate("ADSS.Module.SERVICE_MANAGER", null, "UPDATE", m_objManageSMForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // processUpdate receives the form whose serverName now holds the shortened list. Its
        // result picks the message: pending, completed or failed. A value other than these three
        // constants adds no message.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managesm.delete.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "28008");
        }

        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.SERVICE_MANAGER_CONSOLE");
        }
        return "updatedList";
    }
    
    /**
     * Rename Server Instances
     *
     * @return
     */
    public String editServer() throws Exception {
	
        if (!isValidToken())
        {
            return "notAuthorized";
        }

        //get session
        HttpSession obj_session = request.getSession(false);
        String str_temp = "";
        // newInstanceName is read straight from the request parameter and stored on the form, so
        // the update record carries it.
        String newInstanceName = request.getParameter("newInstanceName");
        m_objManageSMForm.setNewInstanceName(newInstanceName);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SERVICE_MANAGER_CONSOLE");
        try {
        GlobalSetting obj_globalSetting = null;

        // The instance type comes from the same deleteInstance field that deleteServer uses.
        if (m_objManageSMForm.getDeleteInstance().equalsIgnoreCase("CONSOLE")) {
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
        } else if ((m_objManageSMForm.getDeleteInstance().equalsIgnoreCase("SERVICE"))) {
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
        } else if (m_objManageSMForm.getDeleteInstance().equalsIgnoreCase("CORE")) {
            obj_globalSetting = obj_consoleDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
        }
        // As in deleteServer, the before image holds the full current list with no action text.
        m_objManageSMForm.setServerName(obj_globalSetting.getParameterValue());
        m_objManageSMForm.setActionPerformed(null);

        //saving obj state before audit in string format in XML
        m_strBeforeStateXML = null;
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSMForm, null);

        // Every entry exactly equal to selectedServer is replaced in place, and other entries are
        // copied unchanged. For example, srv1,srv2,srv3 with srv2 selected and new name srv9 gives
        // srv1,srv9,srv3.
        String[] arr_prevServerList = obj_globalSetting.getParameterValue().split(",");
        for (int j = 0; j < arr_prevServerList.length; j++) {
            if (!arr_prevServerList[j].equals(m_objManageSMForm.getSelectedServer())) {
                str_temp = str_temp + arr_prevServerList[j] + ",";
            } else {
                str_temp = str_temp + newInstanceName + ",";
            }
        }

        // Same trailing-comma trim as deleteServer. An empty result is stored as null.
        if (!str_temp.equalsIgnoreCase("")) {
            m_objManageSMForm.setServerName(str_temp.substring(0, str_temp.lastIndexOf(",")));
        } else {
            m_objManageSMForm.setServerName(null);
        }

        //process update for auditing
        int result = processUpdate("ADSS.Module.SERVICE_MANAGER", null, "EDIT", m_objManageSMForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // Same three outcomes as deleteServer, with edit-specific message keys for success and
        // failure.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managesm.edit.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "managesm.edit.failure");
        }

        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.SERVICE_MANAGER_CONSOLE");
        }
        return "updatedList";
    }
    
    /**
     * Schedule Restart action
     *
     * @return
     */
    public String scheduleRestart() throws Exception {
        if (!isValidToken())
        {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SERVICE_MANAGER_CONSOLE");

        try {
            // The unpicked placeholder Select Date/Time is stored as N/A. Any other value goes to
            // processUpdate as entered.
            if (m_objManageSMForm.getScheduledRestart().equals("Select Date/Time")) {
                m_objManageSMForm.setScheduledRestart("N/A");
            }

            m_objManageSMForm.setActionPerformed("Date/Time Updated");

            // The user id from UserInfoBean is put on the form that processUpdate receives for
            // this schedule change.
            String str_userId = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getUserId();
            m_objManageSMForm.setUserId(str_userId);

            //process update for auditing
            int result = processUpdate("ADSS.Module.SERVICE_MANAGER", null, "UPDATE_SCHEDULE_RESTART", m_objManageSMForm,
                    (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

            // This method does not rebuild m_strBeforeStateXML, so the before image passed above
            // is whatever the field already held.
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managesm.scheduleRestart.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "managesm.scheduleRestart.failure");
            }

        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.SERVICE_MANAGER_CONSOLE");
        }
        return "updatedList";
    }

    /**
     * Start, Stop , Restart, Enable, Disable any service
     *
     * @param a_serviceName name of the service
     *
     * @param a_serCert  user certificate
     *
     * @return true if the operation succeeded, false otherwise
     */
    private boolean startStopRestartService(String a_serviceName, String a_serverName, String a_serCert, String a_action) throws Exception {

        // Maps the requested service name, ignoring case, to the client's service name. Most are
        // upper-case copies, but LTAN maps to LTAP, Decryption to ENCRYPTION, MSSP to MSS and
        // OCSPREPEATER to OCSP_REPEATER. Both CRLManager and CRLMonitor map to CRLMANAGER. A name
        // matching none leaves the initial value.
        String str_selectedService = "";
        boolean b_flag = false;

        if (a_serviceName.equalsIgnoreCase("signing")) {
            str_selectedService = "SIGNING";
        } else if (a_serviceName.equalsIgnoreCase("verification")) {
            str_selectedService = "VERIFICATION";
        } else if (a_serviceName.equalsIgnoreCase("CRLManager")) {
            str_selectedService = "CRLMANAGER";
        } else if (a_serviceName.equalsIgnoreCase("TSA")) {
            str_selectedService = "TSA";
        } else if (a_serviceName.equalsIgnoreCase("OCSP")) {
            str_selectedService = "OCSP";
        } else if (a_serviceName.equalsIgnoreCase("Certification")) {
            str_selectedService = "CERTIFICATION";
        } else if (a_serviceName.equalsIgnoreCase("XKMS")) {
            str_selectedService = "XKMS";
        } else if (a_serviceName.equalsIgnoreCase("LTAN")) {
            str_selectedService = "LTAP";
        } else if (a_serviceName.equalsIgnoreCase("Decryption")) {
            str_selectedService = "ENCRYPTION";
        } else if (a_serviceName.equalsIgnoreCase("SCVP")) {
            str_selectedService = "SCVP";
        } else if (a_serviceName.equalsIgnoreCase("GoSign")) {
            str_selectedService = "GOSIGN";
        } else if (a_serviceName.equalsIgnoreCase("OCSPMonitor")) {
            str_selectedService = "OCSPMONITOR";
        } else if (a_serviceName.equalsIgnoreCase("CRLMonitor")) {
            str_selectedService = "CRLMANAGER";
        } else if (a_serviceName.equalsIgnoreCase("RA")) {
            str_selectedService = "RA";
        } else if (a_serviceName.equalsIgnoreCase("MSSP")) {
            str_selectedService = "MSS";
        } else if (a_serviceName.equalsIgnoreCase("OCSPREPEATER")) {
            str_selectedService = "OCSP_REPEATER";
        } else if (a_serviceName.equalsIgnoreCase("RAS")) {
            str_selectedService = "RAS";
        } else if (a_serviceName.equalsIgnoreCase("SAM")) {
            str_selectedService = "SAM";
        } else if (a_serviceName.equalsIgnoreCase("CSP")) {
            str_selectedService = "CSP";
        } else if (a_serviceName.equalsIgnoreCase("HMAC")) {
            str_selectedService = "HMAC";
        } else if (a_serviceName.equalsIgnoreCase("NPKD")) {
            str_selectedService = "NPKD";
        } else if (a_serviceName.equalsIgnoreCase("SPOC")) {
            str_selectedService = "SPOC";
        }

        // Stored in the shared field rather than a local, because performActionForServer reads
        // this client's response for the service start time after this method returns.
        m_objServiceManagerClient = new ASC_ServiceManagerClient(str_selectedService, a_serverName, a_serCert);
        // The action is matched, ignoring case, against Start, Stop, Restart, Enable and Disable.
        // The flag becomes true only when the matching client call returns true. An unknown action
        // makes no call and returns false, and client exceptions are not caught here.
        m_objServiceManagerClient.setLogManager(m_logger);

        //start operation
        if (a_action.equalsIgnoreCase("Start")) {

            m_logger.logInfo("Starting " + str_selectedService.toLowerCase() + " service at " + a_serverName);

            if (m_objServiceManagerClient.start()) {

                b_flag = true;
                m_logger.logInfo(str_selectedService.toLowerCase() + " service at " + a_serverName + " started successfully");
            }
        } // stop operation 
        else if (a_action.equalsIgnoreCase("Stop")) {

            m_logger.logInfo("Stopping " + str_selectedService.toLowerCase() + " service at " + a_serverName);
            if (m_objServiceManagerClient.stop()) {

                m_logger.logInfo(str_selectedService.toLowerCase() + " service at " + a_serverName + " stopped successfully");
                b_flag = true;
            }

        } // restart operation 
        else if (a_action.equalsIgnoreCase("Restart")) {

            m_logger.logInfo("Restarting " + str_selectedService.toLowerCase() + " service at " + a_serverName);
            if (m_objServiceManagerClient.restart()) {

                m_logger.logInfo(str_selectedService.toLowerCase() + " service at " + a_serverName + " restarted successfully");
                b_flag = true;
            }

        } // enable service
        else if (a_action.equalsIgnoreCase("Enable")) {

            m_logger.logInfo("Enabling " + str_selectedService.toLowerCase() + " service at " + a_serverName);
            if (m_objServiceManagerClient.enableService()) {

                m_logger.logInfo(str_selectedService.toLowerCase() + " service at " + a_serverName + " enabled successfully");
                b_flag = true;
            }
        } // disable service
        else if (a_action.equalsIgnoreCase("Disable")) {

            m_logger.logInfo("Disabling " + str_selectedService.toLowerCase() + " service at " + a_serverName);
            if (m_objServiceManagerClient.disableService()) {

                m_logger.logInfo(str_selectedService.toLowerCase() + " service at " + a_serverName + " disabled successfully");
                b_flag = true;
            }

        }
        return b_flag;
    }

    /**
     * Start, Stop, Restart, Enable, Disable all services
     * 
     * @param a_serverName name of the ADSS Sevrver
     * @param a_serCert user certificate
     * @param a_action action operation identifier
     * @return
     * @throws Exception 
     */
    private boolean startStopRestartAllServices(String a_serverName, String a_serCert, String a_action) throws Exception {

        // Same dispatch as startStopRestartService, but a single SERVICES client addresses every
        // service on the host. The client stays local and gets no log manager, and progress is
        // logged at debug level.
        ASC_ServiceManagerClient obj_serviceManagerClient = null;
        String str_compAddr = a_serverName;
        boolean b_flag = false;

        // Preparing Service Manager Instance for all services
        obj_serviceManagerClient = new ASC_ServiceManagerClient("SERVICES", str_compAddr, a_serCert);

        // To start all services of an ADSS Server Instance
        if (a_action.equalsIgnoreCase("Start")) {

            m_logger.logDebug("Starting all services at " + a_serverName);

            if (obj_serviceManagerClient.start()) {
                m_logger.logDebug("Services at " + a_serverName + " started successfully");
                b_flag = true;
            }

        } else if (a_action.equalsIgnoreCase("Stop")) {

            m_logger.logDebug("Stopping all services at " + a_serverName);

            if (obj_serviceManagerClient.stop()) {
                m_logger.logDebug("Services at " + a_serverName + " stopped successfully");
                b_flag = true;
            }

        } else if (a_action.equalsIgnoreCase("Restart")) {

            m_logger.logDebug("Restarting all services at " + a_serverName);

            if (obj_serviceManagerClient.restart()) {
                m_logger.logDebug("Services at " + a_serverName + " restarted successfully");
                b_flag = true;
            }
        } else if (a_action.equalsIgnoreCase("Enable")) {
            m_logger.logDebug("Enabling all services at " + a_serverName);
            if (obj_serviceManagerClient.enableService()) {
                m_logger.logDebug("Services at " + a_serverName + " enabled successfully");
                b_flag = true;
            }
        } else if (a_action.equalsIgnoreCase("Disable")) {

            m_logger.logDebug("Disabling all services at " + a_serverName);

            if (obj_serviceManagerClient.disableService()) {
                m_logger.logDebug("Services at " + a_serverName + " disabled successfully");
                b_flag = true;
            }
        }

        return b_flag;
    }

    /**
     * Overriden method is used for form validations
     */
    public void validate() {
        // Reads the method and scheduledRestartMethod request parameters through the XWork action
        // context. The form's own validate performs the checks and records any errors on this
        // action.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();             //Get action method name, for targetting required validation
        String scheduledRestartMethod = ActionContext.getContext().getParameters().get("scheduledRestartMethod").getValue();             //Get scheduled restart method parameter
        m_objManageSMForm.validate(this, request.getSession(false), scheduledRestartMethod);             //Actual Validations are placed in the form class.

        //If has errors in Action, then forward application flow to LOAD action.
        if (hasErrors()) {
            // On errors, scheduleRestart and editServer switch the error result to load and call
            // load() so the list page has its data. scheduleRestart calls it inside its case and
            // again after the switch, so load runs twice for it. Any other method returns with the
            // error result unchanged.
            switch (actionMethod) {
                case "scheduleRestart":
                    m_errorResult = "load";
                    try {
                        load();
                    } catch (Exception ex) {
                        // A failed reload is only logged through java.util.logging, so the error
                        // result is still returned to the framework.
                        Logger.getLogger(ASC_ManageSMAction.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    break;
                case "editServer":
                    break;
                default:
                    return;
            }
            m_errorResult = "load";
            try {
                load();
            } catch (Exception ex) {
                Logger.getLogger(ASC_ManageSMAction.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
