package com.dalvovia.adss.common.svc;

import java.util.Hashtable;

/**
 * This class holds different parameters for the statistics of the services.
 * 
 */
public class ASC_ServiceStats extends Hashtable {
    
    /**
     * This variable contains string constant "SERVICE_START_TIME".
     */
    public final static String SERVICE_START_TIME = "SERVICE_START_TIME";

    /**
     * This variable contains string constant "SERVICE_STOP_TIME".
     */
    public final static String SERVICE_STOP_TIME = "SERVICE_STOP_TIME";

    /**
     * This variable contains string constant "SERVICE_STATUS".
     */
    public final static String SERVICE_STATUS = "SERVICE_STATUS";

    /**
     * This variable contains string constant "MACHINE_START_TIME".
     */
    public final static String MACHINE_START_TIME = "MACHINE_START_TIME";

    /**
     * This variable contains string constant "MACHINE_STATUS".
     */
    public final static String MACHINE_STATUS = "MACHINE_STATUS";

    /**
     * This variable contains string constant "RUNNING".
     */
    public final static String RUNNING = "RUNNING";
    
    /**
     * This variable contains string constant "STOPPED".
     */
    public final static String STOPPED = "STOPPED";
    
    /**
     * This variable contains string constant "DISABLED".
     */
    public final static String DISABLED = "DISABLED";
    
    /**
     * This variable contains string constant "EXPIRED".
     */
    public final static String EXPIRED = "EXPIRED";
    
    /**
     * This variable contains string constant "NOT_LICENSED".
     */
    public final static String NOT_LICENSED = "NOT_LICENSED";
}
