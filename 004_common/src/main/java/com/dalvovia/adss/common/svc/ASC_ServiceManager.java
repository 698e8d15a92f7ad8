package com.dalvovia.adss.common.svc;

/**
 * This interface provides methods to stop and start different services of ADSS
 * Core Engine.
 * 
 */
public interface ASC_ServiceManager {

	/**
	 * This variable contains string constant "VERIFICATION".
	 */
	String VERIFICATION = "VERIFICATION";

	/**
	 * This variable contains string constant "CRLMANAGER".
	 */
	String CRLMANAGER = "CRLMANAGER";

	/**
	 * This variable contains string constant "SIGNING".
	 */
	String SIGNING = "SIGNING";

	/**
	 * This variable contains string constant "CERTIFICATION".
	 */
	String CERTIFICATION = "CERTIFICATION";

	/**
	 * This variable contains string constant "OCSP".
	 */
	String OCSP = "OCSP";

	/**
	 * This variable contains string constant "TSA".
	 */
	String TSA = "TSA";

	/**
	 * This variable contains string constant "XKMS".
	 */
	String XKMS = "XKMS";

	/**
	 * This variable contains string constant "LTAP".
	 */
	String LTAP = "LTAP";

	/**
	 * This variable contains string constant "ENCRYPTION".
	 */
	String ENCRYPTION = "ENCRYPTION";
	
	/**
	 * This variable contains string constant "SCVP".
	 */
	String SCVP = "SCVP";
        
	/**
	 * This variable contains string constant "GATEWAY".
	 */
	String GATEWAY = "GATEWAY";
        
	/**
	 * This variable contains string constant "LOG_ARCHIVING".
	 */
	String LOG_ARCHIVING = "LOG_ARCHIVING";
        
	/**
	 * This variable contains string constant "CRL_ARCHIVING".
	 */
	String CRL_ARCHIVING = "CRL_ARCHIVING";

	/**
	 * This variable contains string constant "PROXY_SETTINGS".
	 */
	String PROXY_SETTINGS = "PROXY_SETTINGS";
        
	/**
	 * This variable contains string constant "CERTIFICATE_EXPIRY_NOTIFICATION".
	 */
	String CERTIFICATE_EXPIRY_NOTIFICATION = "CERTIFICATE_EXPIRY_NOTIFICATION";
        
	/**
	 * This variable contains string constant "CERTIFICATE_RENEWAL".
	 */
	String CERTIFICATE_RENEWAL = "CERTIFICATE_RENEWAL";
        
	/**
	 * This variable contains string constant "CRL_GENERATION".
	 */
	String CRL_GENERATION = "CRL_GENERATION";

    /**
     * This variable contains string constant "KEYSTORE_MANAGER".
     */
    String KEYSTORE_MANAGER = "KEYSTORE_MANAGER";

	/**
	 * This variable contains string constant "HMAC_MANAGER".
	 */
	String HMAC_MANAGER = "HMAC_MANAGER";
    
	/**
	 * This variable contains string constant "HMAC_VERIFICATION".
	 */
	String HMAC_VERIFICATION = "HMAC_VERIFICATION";
    
    /**
     * This variable contains string constant "ALERT_MANAGER".
     */
    String ALERT_MANAGER = "ALERT_MANAGER";
    
    /**
     * This variable contains string constant "TRUST_MANAGER".
     */
    String TRUST_MANAGER = "TRUST_MANAGER";
	
	/**
     * This variable contains string constant "TIMESTAMP_MANAGER".
     */
    String TIMESTAMP_MANAGER = "TIMESTAMP_MANAGER";
    
	/**
     * This variable contains string constant "STATUS_MANAGER".
     */
	String STATUS_MANAGER = "STATUS_MANAGER";
	
	/**
     * This variable contains string constant "SMS_MANAGER".
     */
	String SMS_MANAGER = "SMS_MANAGER";

	/**
     * This variable contains string constant "SYSTEM".
     */
	String SYSTEM = "SYSTEM";
	
	/**
     * This variable contains string constant "SERVICES".
     */
	String SERVICES = "SERVICES";
	

	/**
     * This variable contains string constant "CONFIGURATIONS".
     */
	String CONFIGURATIONS = "CONFIGURATIONS";
	
	/**
	 * This method sets string parameter for the requested operation
	 * 
	 * @param p_strServiceParameter
	 *            provides the request parameter information with respect to the
	 *            requested operation
	 */
	public void setServiceParameter(String p_strServiceParameter);

	/**
	 * This method returns running status of current service.
	 * 
	 * @return True if the service is running; false otherwise.
	 */
	public boolean isRunning();

	/**
	 * This method stop the current service.
	 * 
	 * @return True if the service is stopped; False otherwise.
	 */
	public boolean stop();

	/**
	 * This method starts the current service.
	 * 
	 * @return True if the service started; False otherwise.
	 */
	public boolean start();

	/**
	 * This method restarts the current service.
	 * 
	 * @return True if the service restarted; False otherwise.
	 */
	public boolean restart();
	
	/**
	 * This method gets the statistics of the current service.
	 * 
	 * @return object of <tt>ASC_ServiceStats</tt> having service statistics.
	 */
	public ASC_ServiceStats getStats();
}
