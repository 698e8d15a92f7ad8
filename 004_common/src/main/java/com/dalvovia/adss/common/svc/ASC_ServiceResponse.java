package com.dalvovia.adss.common.svc;

import java.io.Serializable;

/**
 * This class holds the response of the corresponding request sent to the 
 * services.
 * 
 */
public class ASC_ServiceResponse implements Serializable{

    /**
     * This variable specifies operation result.
     */
    private boolean m_bSuccess = true;
    
    private ASC_ServiceStats obj_serviceStats = null;

    private String m_strSystemInfo = null;

    /**
     * The constructor creates the object of this class and sets the success.
     * 
     * @param a_bSuccess The success status of the operation.
     */
    public ASC_ServiceResponse(boolean a_bSuccess){
        m_bSuccess = a_bSuccess;
    }
    
    /**
     * This method returns the success status.
     * 
     * @return True if the operation is successful; false otherwise.
     */
    public boolean isSuccess(){
        return m_bSuccess;
    }
    
    /**
     * This method sets service stats.
     * 
     * @param a_objSeriveStats represents service stats.
     */
    public void setStats(ASC_ServiceStats a_objSeriveStats){
        obj_serviceStats = a_objSeriveStats;
    }
    
    /**
     * This method get the statistics of service.
     * 
     * @return A <tt>ASC_ServiceStats</tt> object indicating service stats.
     */
    public ASC_ServiceStats getStats(){
        return obj_serviceStats;
    }

    /**
     * This method sets the system information (operating system name and version) of the
     * answering instance.
     */
    public void setSystemInfo(String a_strSystemInfo){
        m_strSystemInfo = a_strSystemInfo;
    }

    public String getSystemInfo(){
        return m_strSystemInfo;
    }
}
