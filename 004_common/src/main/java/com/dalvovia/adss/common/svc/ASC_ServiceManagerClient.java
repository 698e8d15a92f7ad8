/*
 * Sends control requests (status, start, stop, restart, enable, disable, authorize, statistics and
 * health) to a remote service manager over HTTP and reads back a serialized response. Each public
 * operation builds an ASC_ServiceRequest from the fixed service type, an operation code and the
 * user certificate string, then passes it to sendRequest. sendRequest picks a manager port and
 * path from the "system" resource bundle according to the service type and client id. Every call
 * overwrites the shared last-response and connection-success fields, so getResponse and
 * isConnectionSuccessful describe only the most recent call. setServiceParameter, setClientId and
 * setStopConsoleScheduleThread must be called before the operation they should affect.
 */
package com.dalvovia.adss.common.svc;

import com.dalvovia.adss.common.transporter.ASC_AdssRequestTransporter;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * The service-type constants it compares against (CERTIFICATION, SIGNING, CONFIGURATIONS and so
 * on) are not declared here; they are inherited from the implemented ASC_ServiceManager interface.
 */
public class ASC_ServiceManagerClient implements ASC_ServiceManager {

    /**
     * Client-id values checked only in sendRequest, and only when the service type is
     * CONFIGURATIONS, to choose the service, console or core manager endpoint.
     */
    public static final String SERVICE = "SERVICE";
    public static final String CONSOLE = "CONSOLE";
    public static final String CORE = "CORE";
        
    /**
     * Host address given to the transporter with the manager port and path from the resource
     * bundle; fixed at construction.
     */
    private String m_strAddress = null;
    /**
     * Service type sent in every request and used by each operation to decide whether the request
     * is allowed and where it is routed.
     */
    private String m_strServiceType = null;
    /**
     * Optional parameter attached to start, stop, restart, enable and disable requests; status,
     * statistics, health and authorize requests do not carry it.
     */
    private String m_strServiceParameter = null;
    /**
     * Defaults to SERVICE, so a CONFIGURATIONS request goes to the service manager endpoint unless
     * setClientId changes it.
     */
    private String m_strClientId = ASC_ServiceManagerClient.SERVICE;
    /**
     * Starts true and is set after each call: true when the request and response round trip
     * finished without an exception, false when one was thrown. Calls rejected for an invalid
     * service type leave it unchanged.
     */
    private boolean m_bIsConnectionSuccessful = true;
    /**
     * Last response received, or a synthetic failed response when the service type was rejected
     * locally; read through getResponse.
     */
    ASC_ServiceResponse m_objResponse;
    private ASC_LogManager obj_logger = null;

    /**
     * Encoded user certificate placed in every request, as main shows by building it with
     * ASC_Util.encodeCertificate.
     */
    private String m_strUserCert = null;

    /**
     * Sent only with restart requests; defaults to true.
     */
    private boolean m_bStopConsoleScheduleThread = true;

    /**
     * A logger is optional for the exception paths, which check for null before logging.
     */
    public void setLogManager(ASC_LogManager a_objLogger) {
        obj_logger = a_objLogger;
    }

    /**
     * Stores the three values unchanged; no request is sent until an operation method is called.
     */
    public ASC_ServiceManagerClient(String a_strServiceType, String a_strAddress, String a_strUserCert) {
        m_strAddress = a_strAddress;
        m_strServiceType = a_strServiceType;
        m_strUserCert = a_strUserCert;
    }

    /**
     * This method returns running status of current service.
     * 
     * @return True if the service is running; false otherwise.
     */
    @Override
    public boolean isRunning() {
        // Accepts eleven service types; SERVICES, SYSTEM and CONFIGURATIONS are rejected here even
        // though other operations accept some of them.
        try {
            if (m_strServiceType.equals(CERTIFICATION) || m_strServiceType.equals(SIGNING) || m_strServiceType.equals(VERIFICATION) || m_strServiceType.equals(CRLMANAGER) || m_strServiceType.equals(OCSP) || m_strServiceType.equals(TSA) || m_strServiceType.equals(XKMS) || m_strServiceType.equals(LTAP) || m_strServiceType.equals(ENCRYPTION) || m_strServiceType.equals(SCVP) || m_strServiceType.equals(GATEWAY)) {
                ASC_ServiceRequest obj_request = new ASC_ServiceRequest(m_strServiceType, ASC_ServiceRequest.STATUS, this.m_strUserCert);
                m_objResponse = sendRequest(obj_request, m_strAddress);
                m_bIsConnectionSuccessful = true;
            } else {
                obj_logger.logInfo("Invalid service type : " + m_strServiceType);
                // A locally built failed response stands in for a server reply, so the return
                // statement below works the same for both branches and yields false.
                m_objResponse = new ASC_ServiceResponse(false);
            }
            return m_objResponse.isSuccess();
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            // Any exception, such as a connection failure or a response that cannot be
            // deserialized, ends in false and marks the connection as unsuccessful.
            m_bIsConnectionSuccessful = false;
        }
        return false;
    }

    /**
     * This method start the current service.
     * 
     * @return True if the service is started; False otherwise.
     */
    @Override
    public boolean start() {
        try {
            // Same check as isRunning plus SERVICES, giving twelve accepted types.
            if (m_strServiceType.equals(CERTIFICATION) || m_strServiceType.equals(SIGNING) || m_strServiceType.equals(VERIFICATION) || m_strServiceType.equals(CRLMANAGER) || m_strServiceType.equals(OCSP) || m_strServiceType.equals(TSA) || m_strServiceType.equals(XKMS) || m_strServiceType.equals(LTAP) || m_strServiceType.equals(ENCRYPTION) || m_strServiceType.equals(SCVP) || m_strServiceType.equals(GATEWAY) || m_strServiceType.equals(SERVICES)) {
                ASC_ServiceRequest obj_request = new ASC_ServiceRequest(m_strServiceType, ASC_ServiceRequest.START, this.m_strUserCert);
                // Passes the value last given to setServiceParameter, or null if it was never set.
                obj_request.setServiceParameter(m_strServiceParameter);
                m_objResponse = sendRequest(obj_request, m_strAddress);
                m_bIsConnectionSuccessful = true;
            } else {
                obj_logger.logInfo("Invalid service type : " + m_strServiceType);
                m_objResponse = new ASC_ServiceResponse(false);
            }
            return m_objResponse.isSuccess();
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            m_bIsConnectionSuccessful = false;
        }
        return false;
    }

    /**
     * This method stop the current service.
     * 
     * @return True if the service is stopped; False otherwise.
     */
    @Override
    public boolean stop() {
        try {
            // Accepts the same twelve types as start.
            if (m_strServiceType.equals(CERTIFICATION) || m_strServiceType.equals(SIGNING) || m_strServiceType.equals(VERIFICATION) || m_strServiceType.equals(CRLMANAGER) || m_strServiceType.equals(OCSP) || m_strServiceType.equals(TSA) || m_strServiceType.equals(XKMS) || m_strServiceType.equals(LTAP) || m_strServiceType.equals(ENCRYPTION) || m_strServiceType.equals(SCVP) || m_strServiceType.equals(GATEWAY) || m_strServiceType.equals(SERVICES)) {
                ASC_ServiceRequest obj_request = new ASC_ServiceRequest(m_strServiceType, ASC_ServiceRequest.STOP, this.m_strUserCert);
                obj_request.setServiceParameter(m_strServiceParameter);
                m_objResponse = sendRequest(obj_request, m_strAddress);
                m_bIsConnectionSuccessful = true;
            } else {
                obj_logger.logInfo("Invalid service type : " + m_strServiceType);
                m_objResponse = new ASC_ServiceResponse(false);
            }
            return m_objResponse.isSuccess();
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            m_bIsConnectionSuccessful = false;
        }
        return false;
    }
    
    /**
     * This method restart the current service.
     * 
     * @return True if the service is restarted; False otherwise.
     */
    @Override
    public boolean restart() {
        try {
            // The widest check of all operations: fourteen types, adding SYSTEM and
            // CONFIGURATIONS, so only restart can reach the core or console manager through the
            // CONFIGURATIONS routing in sendRequest.
            if (m_strServiceType.equals(CERTIFICATION) || m_strServiceType.equals(SIGNING) || m_strServiceType.equals(VERIFICATION) || m_strServiceType.equals(CRLMANAGER) || m_strServiceType.equals(OCSP) || m_strServiceType.equals(TSA) || m_strServiceType.equals(XKMS) || m_strServiceType.equals(LTAP) || m_strServiceType.equals(ENCRYPTION) || m_strServiceType.equals(SCVP) || m_strServiceType.equals(GATEWAY) || m_strServiceType.equals(SERVICES) || m_strServiceType.equals(SYSTEM) || m_strServiceType.equals(CONFIGURATIONS)) {
                ASC_ServiceRequest obj_request = new ASC_ServiceRequest(m_strServiceType, ASC_ServiceRequest.RESTART, this.m_strUserCert);
                // Restart is the only request that carries this flag.
                obj_request.setStopConsoleScheduleThread(m_bStopConsoleScheduleThread);
                obj_request.setServiceParameter(m_strServiceParameter);
                m_objResponse = sendRequest(obj_request, m_strAddress);
                m_bIsConnectionSuccessful = true;
            } else {
                obj_logger.logInfo("Invalid service type : " + m_strServiceType);
                m_objResponse = new ASC_ServiceResponse(false);
            }
            return m_objResponse.isSuccess();
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            m_bIsConnectionSuccessful = false;
        }
        return false;
    }

    /**
     * This method sets string parameter for the requested operation
     * 
     * @param a_strServiceParameter
     *            provides the request parameter information with respect to the
     *            requested operation
     */
    @Override
    public void setServiceParameter(String a_strServiceParameter) {
        // Kept until replaced, so one call applies to every later start, stop, restart, enable or
        // disable request.
        m_strServiceParameter = a_strServiceParameter;
    }
    
    /**
     * This method connect the current service.
     * 
     * @return True if the connection is authorized; False otherwise.
     */
    public boolean connect() {
        // No service-type check is made here, so the AUTHORIZE request is sent for whatever type
        // the client was built with, and routing depends on sendRequest alone.
        try {
            {
                ASC_ServiceRequest obj_request = new ASC_ServiceRequest(m_strServiceType, ASC_ServiceRequest.AUTHORIZE, this.m_strUserCert);
                m_objResponse = sendRequest(obj_request, m_strAddress);
                m_bIsConnectionSuccessful = true;
            } 
            return m_objResponse.isSuccess();
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            m_bIsConnectionSuccessful = false;
        }
        return false;
    }
    

    /**
     * This method gets the statistics of the current service.
     * 
     * @return object of <tt>ASC_ServiceStats</tt> having service statistics.
     */
    @Override
    public ASC_ServiceStats getStats() {
        try {
            // Accepts twelve types: the eleven status types plus SYSTEM; SERVICES and
            // CONFIGURATIONS are not accepted.
            if (m_strServiceType.equals(CERTIFICATION) || m_strServiceType.equals(SIGNING) || m_strServiceType.equals(VERIFICATION) ||
                    m_strServiceType.equals(CRLMANAGER) || m_strServiceType.equals(OCSP) || m_strServiceType.equals(TSA) ||
                    m_strServiceType.equals(XKMS) || m_strServiceType.equals(LTAP) || m_strServiceType.equals(ENCRYPTION) || 
                    m_strServiceType.equals(SCVP) || m_strServiceType.equals(GATEWAY) || m_strServiceType.equals(SYSTEM)) {
                ASC_ServiceRequest obj_request = new ASC_ServiceRequest(m_strServiceType, ASC_ServiceRequest.SERVICE_STATS, this.m_strUserCert);
                m_objResponse = sendRequest(obj_request, m_strAddress);
                m_bIsConnectionSuccessful = true;
            } else {
                obj_logger.logInfo("Invalid service type : " + m_strServiceType);
                m_objResponse = new ASC_ServiceResponse(false);
            }
            // For a rejected type the result is whatever getStats returns on the synthetic failed
            // response.
            return m_objResponse.getStats();
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            m_bIsConnectionSuccessful = false;
        }
        // Null here means an exception was thrown; getServiceStatus turns it into
        // "WSNotConnected".
        return null;
    }

    /**
     * Sets whether a restart of a console instance also stops its scheduled restart thread.
     */
    public void setStopConsoleScheduleThread(boolean a_bStopConsoleScheduleThread) {
        // Affects only later restart calls.
        m_bStopConsoleScheduleThread = a_bStopConsoleScheduleThread;
    }

    /**
     * This method enables the current service.
     * 
     * @return True if the service is enabled; False otherwise.
     */
    public boolean enableService() {
        return sendServiceRequest(ASC_ServiceRequest.ENABLE);
    }

    /**
     * This method disables the current service.
     * 
     * @return True if the service is disabled; False otherwise.
     */
    public boolean disableService() {
        return sendServiceRequest(ASC_ServiceRequest.DISABLE);
    }

    /**
     * Shared by enableService and disableService; unlike the named operations it checks no service
     * type and hands any type straight to sendRequest.
     */
    private boolean sendServiceRequest(int a_iRequestType) {
        try {
            ASC_ServiceRequest obj_request = new ASC_ServiceRequest(m_strServiceType, a_iRequestType, this.m_strUserCert);
            obj_request.setServiceParameter(m_strServiceParameter);
            m_objResponse = sendRequest(obj_request, m_strAddress);
            m_bIsConnectionSuccessful = true;
            return m_objResponse.isSuccess();
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            m_bIsConnectionSuccessful = false;
        }
        return false;
    }

    /**
     * This method gets the health statistics (memory and database connections) of the instance.
     * The full response stays available through getResponse().
     * 
     * @return the health statistics, or null when the instance cannot be reached.
     */
    public ASC_ServiceStats getHealthStats() {
        // No type check: the HEALTH_STATS request is routed by sendRequest, and the full reply is
        // kept in the shared response field for getResponse.
        try {
            ASC_ServiceRequest obj_request = new ASC_ServiceRequest(m_strServiceType, ASC_ServiceRequest.HEALTH_STATS, this.m_strUserCert);
            m_objResponse = sendRequest(obj_request, m_strAddress);
            m_bIsConnectionSuccessful = true;
            return m_objResponse.getStats();
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            m_bIsConnectionSuccessful = false;
        }
        return null;
    }

    /**
     * This method returns the status of the current service as reported in its statistics:
     * RUNNING, STOPPED, DISABLED, EXPIRED or NOT_LICENSED; WSNotConnected when the service
     * cannot be reached.
     * 
     * @return the service status.
     */
    public String getServiceStatus() {
        ASC_ServiceStats obj_stats = getStats();
        // Both an unreachable service (null statistics) and statistics without a status entry give
        // the same "WSNotConnected" result.
        if (obj_stats == null || obj_stats.get(ASC_ServiceStats.SERVICE_STATUS) == null) {
            return "WSNotConnected";
        }
        return (String) obj_stats.get(ASC_ServiceStats.SERVICE_STATUS);
    }

    /**
     * This method gets the operating system name and version of the instance at the given
     * manager port and address.
     * 
     * @param a_strPortName name of the port setting, e.g. SERVICE_MANAGER_PORT
     * @param a_strUri path of the manager, e.g. /adss/service/manager
     * @return "os name,os version", or an empty string when the instance cannot be reached.
     */
    public String getSystemInfo(String a_strPortName, String a_strUri) {
        try {
            // The port is looked up by the caller-supplied key, so this method can reach managers
            // other than the one sendRequest would choose.
            Properties obj_properties = ASC_Util.getResourceBundle("system", null);
            ASC_AdssRequestTransporter obj_AdssRequestTransporter = new ASC_AdssRequestTransporter("http", m_strAddress, obj_properties.getProperty(a_strPortName), a_strUri);
            // The body is the service type's bytes under the "system-info" part, not a serialized
            // ASC_ServiceRequest.
            obj_AdssRequestTransporter.setRequestObject("system-info", m_strServiceType.getBytes(), "adss/system-info");
            obj_AdssRequestTransporter.sendRequest();
            m_objResponse = (ASC_ServiceResponse) ASC_Util.byteArrayToObject(obj_AdssRequestTransporter.getResponseObject("service-response"));
            m_bIsConnectionSuccessful = true;
            // A reply without system information falls through to the empty-string result, as does
            // an exception.
            if (m_objResponse != null && m_objResponse.getSystemInfo() != null) {
                return m_objResponse.getSystemInfo();
            }
        } catch (Exception ex) {
            if (obj_logger != null) {
                obj_logger.logException("", ex);
            }
            m_bIsConnectionSuccessful = false;
        }
        return "";
    }

    /**
     * Reflects only the latest request; for example, a failed start followed by a successful
     * isRunning reports true.
     */
    public boolean isConnectionSuccessful() {
        return m_bIsConnectionSuccessful;
    }

    public ASC_ServiceResponse getResponse() {
        return m_objResponse;
    }

    /**
     * Only matters when the service type is CONFIGURATIONS; pass SERVICE, CONSOLE or CORE to
     * select the manager endpoint in sendRequest.
     */
    public void setClientId(String a_strClientId) {
        this.m_strClientId = a_strClientId;
    }
        
    /**
     * The request object is serialized with ASC_Util.objectToByteArray, sent as the
     * "service-request" part, and the "service-response" part of the reply is deserialized and
     * cast to ASC_ServiceResponse. Exceptions from the bundle, transport or deserialization
     * propagate to the caller, which records the connection as failed.
     */
    private ASC_ServiceResponse sendRequest(ASC_ServiceRequest a_objRequest, String a_strHostAddress) throws Exception {
        ASC_AdssRequestTransporter obj_AdssRequestTransporter = null;
        //read manager port numbers from the system properties
        Properties obj_properties = ASC_Util.getResourceBundle("system", null);
        // CONFIGURATIONS with the SERVICE client id, or any of the other twelve listed types, go
        // to the service manager. For example, a SIGNING request uses SERVICE_MANAGER_PORT and
        // path /adss/service/manager, while CONFIGURATIONS with client id CORE uses the core
        // branch below.
        if ((m_strServiceType.equals(CONFIGURATIONS) &&
                m_strClientId.equals(SERVICE)) || m_strServiceType.equals(CERTIFICATION) || m_strServiceType.equals(SIGNING) ||
                m_strServiceType.equals(VERIFICATION) || m_strServiceType.equals(CRLMANAGER) || m_strServiceType.equals(OCSP) ||
                m_strServiceType.equals(TSA) || m_strServiceType.equals(XKMS) || m_strServiceType.equals(LTAP) ||
                m_strServiceType.equals(ENCRYPTION) || m_strServiceType.equals(SCVP) || m_strServiceType.equals(GATEWAY) ||
                m_strServiceType.equals(SERVICES) || m_strServiceType.equals(SYSTEM)) {
            obj_AdssRequestTransporter = new ASC_AdssRequestTransporter("http", a_strHostAddress, obj_properties.getProperty("SERVICE_MANAGER_PORT"), "/adss/service/manager");
            obj_AdssRequestTransporter.setRequestObject("service-request", ASC_Util.objectToByteArray(a_objRequest), "adss/service-request");
        } else if (m_strServiceType.equals(CONFIGURATIONS) &&
                m_strClientId.equals(CORE)) {
            // Core manager endpoint, reached only for CONFIGURATIONS with the CORE client id.
            obj_AdssRequestTransporter = new ASC_AdssRequestTransporter("http", a_strHostAddress, obj_properties.getProperty("CORE_MANAGER_PORT"), "/adss/core/manager");
            obj_AdssRequestTransporter.setRequestObject("service-request", ASC_Util.objectToByteArray(a_objRequest), "adss/service-request");
        } else if (m_strServiceType.equals(CONFIGURATIONS) &&
                m_strClientId.equals(CONSOLE)) {
            // Console manager endpoint, reached only for CONFIGURATIONS with the CONSOLE client
            // id; restart also sends its schedule-thread flag on this path.
            obj_AdssRequestTransporter = new ASC_AdssRequestTransporter("http", a_strHostAddress, obj_properties.getProperty("CONSOLE_MANAGER_PORT"), "/adss/console/manager");
            obj_AdssRequestTransporter.setRequestObject("service-request", ASC_Util.objectToByteArray(a_objRequest), "adss/service-request");
        }
        // The transporter is built in one of the three branches above, and this send is shared by
        // all of them.
        obj_AdssRequestTransporter.sendRequest();
        return (ASC_ServiceResponse) ASC_Util.byteArrayToObject(obj_AdssRequestTransporter.getResponseObject("service-response"));
    }

    /**
     * Sample driver: loads a certificate file, encodes it, builds a client for SIGNING, and prints
     * the result of a start request.
     */
    public static void main(String arg[]){
        FileInputStream fis = null;
        try{
            fis = new FileInputStream("D:/ADSS-Default-Admin.cer");
            X509Certificate cert = new X509Certificate(fis);
            // The address is passed to the transporter as the host argument, while sendRequest
            // still adds the manager port and path.
            ASC_ServiceManagerClient obj_smClient = new ASC_ServiceManagerClient(ASC_ServiceManager.SIGNING, "http://adss-host.example:8777/adss/service/manager", ASC_Util.encodeCertificate(cert));
            // The label says "isRuuning", but the printed value is the result of start().
            System.out.println("isRuuning : " + obj_smClient.start());
      }catch(Exception ex){
          System.out.println(ex.getMessage());
          ex.printStackTrace();
      }finally{
          // The stream is closed in finally so it is released whether certificate parsing or the
          // start request succeeds or throws.
          try{
            if(fis != null)
                fis.close();
          }catch(Exception ex){ex.printStackTrace();}
      }

    }
}
