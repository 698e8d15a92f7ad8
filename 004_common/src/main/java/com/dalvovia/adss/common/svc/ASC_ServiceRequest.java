package com.dalvovia.adss.common.svc;

import java.io.Serializable;

/**
 * This class holds the request object which will be sent to the services.
 * 
 */
public class ASC_ServiceRequest implements Serializable{
    
    /**
     * This static field contains the request type for the status of the
     * services.
     */
    public final static int STATUS = 1;
    /**
     * This static field contains the request type for starting the services.
     */
    public final static int START = 2;
    /**
     * This static field contains the request type for stopping the services.
     */
    public final static int STOP = 3;
    /**
     * This static field contains the request type for connecting with the services.
     */
    public final static int AUTHORIZE = 4;
    /**
     * This static field contains the request type for restarting the services.
     */
    public final static int RESTART = 5;
    /**
     * This static field contains the request type for getting the services stats.
     */
    public final static int SERVICE_STATS = 6;
    /**
     * This static field contains the request type for enabling the services.
     */
    public final static int ENABLE = 7;
    /**
     * This static field contains the request type for disabling the services.
     */
    public final static int DISABLE = 8;
    /**
     * This static field contains the request type for getting the health stats (memory and
     * database connections) of the instance.
     */
    public final static int HEALTH_STATS = 10;
    /**
     * This holds the type of service, e.g. SIGNING, CRLMANAGER, 
     * CERTIFICATION or VERIFICATION.
     */
    private String m_strServiceType = null;
    /**
     * This holds the request type which may be any of the request type
     * constants of this class.
     */
    private int m_iRequestType = STATUS;
    
    private String m_strServiceParameter;
    
    private String m_strUserCert = null;

    private boolean m_bStopConsoleScheduleThread = true;

    /**
     * The constructor initialize the fields and with given values
     * 
     * @param a_iRequestType The request type.
     * @param a_strServiceType The service type.
     * @param a_strUserCert User Certificate
     */
    public ASC_ServiceRequest(String a_strServiceType, int a_iRequestType, String a_strUserCert){
        m_iRequestType = a_iRequestType;
        m_strServiceType = a_strServiceType;
        m_strUserCert = a_strUserCert;
    }
    
    /**
     * This method returns the request type.
     * 
     * @return The request type.
     */
    public int getRequestType(){
        return m_iRequestType;
    }
    
    /**
     * This method returns the service type for which the request is built up.
     * 
     * @return The service type for which the request is built up.
     */
    public String getServiceType(){
        return m_strServiceType;
    }

    /**
     * This method returns the User Certificate.
     * @return user certificate.
     */
    public String getUserCertificate(){
        return m_strUserCert;
    }

    /**
     * This method returns the string of a calling operation. If the request
     * type is STATUS then "STATUS" will be returned and so on; null is
     * returned for other request types.
     * 
     * @param a_iRequestType The request type.
     * @return string representation of called operation.
     */
    public static String getRequestTypeString(int a_iRequestType){
        if(a_iRequestType == STATUS)
            return "STATUS";
        else if(a_iRequestType == START)
            return "START";
        else if(a_iRequestType == STOP)
            return "STOP";
        else if(a_iRequestType == AUTHORIZE)
            return "AUTHORIZE";
        else if(a_iRequestType == RESTART)
            return "RESTART";
        else
            return null;
    }
    
    public void setServiceParameter(String m_strServiceParameter) {
        this.m_strServiceParameter = m_strServiceParameter;
    }
    
    public String getServiceParameter() {
        return m_strServiceParameter;
    }
    
    /**
     * Sets whether a console restart also stops the console's scheduled restart thread.
     */
    public void setStopConsoleScheduleThread(boolean a_bStopConsoleScheduleThread) {
        m_bStopConsoleScheduleThread = a_bStopConsoleScheduleThread;
    }

    public boolean isStopConsoleScheduleThread() {
        return m_bStopConsoleScheduleThread;
    }
}
