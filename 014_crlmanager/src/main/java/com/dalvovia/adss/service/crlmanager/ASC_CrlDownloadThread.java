package com.dalvovia.adss.service.crlmanager;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_Boolean;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.transporter.ASC_LdapTransporter;

import java.util.Hashtable;

/**
 * The ASC_CrlDownloadThread class is responsible for downloading CRLs 
 * from certificate authorities Distribution Point.
 * 
 */

public class ASC_CrlDownloadThread extends Thread {	

	/**
	 * State filled in by run(). Until run() reaches the matching step, the CRL bytes and
	 * verification status stay null and the download flag stays false.
	 */
	private byte[] m_byteArrCRL = null;	
	private String m_strMessage = null;
	private int m_iTimeOut = 0;	
	/**
	 * Holds whatever is currently working for this CA. That is first the transporter, then the
	 * ASC_CrlManager once verification starts, so stopCrlDownloadThread() can signal whichever one
	 * is active.
	 */
	private Hashtable m_objHardStop = new Hashtable();	
	private String m_strCaFriendlyName = null;	
	private volatile boolean m_bStartStop = true;
	private ASC_CrlServiceDAO m_objCrlServiceDAO;
	private String m_strCrlResource;
	private ASC_CrlUpdateStatusVO m_objCrlUpdateStatusVO ;
	private boolean m_bCrlDownloadFlag;
	private boolean m_bDeltaCrlFlag;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_CrlDownloadThread.class);
	
	/**
	 * 
	 * The ASC_CrlDownloadThread class is responsible for downloading CRLs 
	 * from certificate authorities Distribution Point.
	 * 
	 * @param a_strCaFriendlyName CA certificate's name 
	 * @param a_strCrlResource CRL resource address
	 * 
	 */
	
	public ASC_CrlDownloadThread(String a_strCaFriendlyName, String a_strCrlResource){		
		m_strCaFriendlyName = a_strCaFriendlyName;
		m_strCrlResource=a_strCrlResource;
	}
	
	/**
	 * Method run() uses to CRL download for selected Certificate Authority.
	 */
	
	public void run() {
		
		try{
			
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] Starting CRL monitoring for CRL resource address : " + m_strCrlResource);
			
			m_objCrlServiceDAO = new ASC_CrlServiceDAO();
			m_objCrlServiceDAO.setLogManager(m_objLogManager);
				
			m_strMessage = "CRL monitoring initialised for CRL resource : " + m_strCrlResource;
			m_objLogManager.logDebug("[" + m_strCaFriendlyName + "] " + m_strMessage);
				
			// These are substring checks. "http" also matches https and wins over "ldap". A
			// resource matching neither downloads nothing, so verification is skipped.
			if (m_strCrlResource.contains("http")) {
				m_byteArrCRL = httpDownload(m_strCrlResource, m_iTimeOut);
			} else if(m_strCrlResource.contains("ldap")) {
				m_byteArrCRL = ldapDownload(m_strCrlResource, m_iTimeOut);
			}
				
			// Verification runs only when bytes arrived and no stop was requested meanwhile.
			// Otherwise m_bCrlDownloadFlag stays false and getCrlVerifyStatus() returns null.
			if(m_bStartStop && m_byteArrCRL != null){
				
				m_bCrlDownloadFlag=true;
				
				ASC_CrlManager obj_crlManager = new ASC_CrlManager(m_strCaFriendlyName);
				obj_crlManager.setLogManager(m_objLogManager);
				
				if(null != m_strCrlResource)
				{
					obj_crlManager.setCrlResource(m_strCrlResource);
				}
				else
				{
					obj_crlManager.setCrlResource("CRL_SERVICE");
				}
				// Replaces the transporter entry, so a stop issued during verifyCRL() reaches the
				// manager through setStopNotifier(true).
				m_objHardStop.put(m_strCaFriendlyName, obj_crlManager);
				m_objCrlUpdateStatusVO=obj_crlManager.verifyCRL(m_byteArrCRL,m_bDeltaCrlFlag);
			}
			
			m_bStartStop=false;
		}
		catch(Exception ex){
			m_objLogManager.logException( "[" + m_strCaFriendlyName + "] Failed to download/verify CRL", ex);
		}
		finally{
			m_bStartStop = false;	
			m_objCrlServiceDAO.closeSession();
		}
	}
		
	/**
	 * Method getCrlVerifyStatus() returns the CRL verification status.
	 * @return ASC_CrlUpdateStatusVO CRL verification status
	 */
	
	public ASC_CrlUpdateStatusVO getCrlVerifyStatus(){
		return this.m_objCrlUpdateStatusVO;
	}
	
	/**
	 * Method getCrlDownloadStatus() returns the CRL downloading status.
	 * 
	 * @return boolean  true for successful download else false
	 */
	
	public boolean getCrlDownloadStatus(){
		// True once bytes were downloaded and verification was started. It says nothing about the
		// outcome of verifyCRL(), which getCrlVerifyStatus() reports.
		return this.m_bCrlDownloadFlag;
	}
	
	/**
	 * The method getCrlDownloadMessage() returns the CRL downloading status message.
	 * @return String download/error message
	 */
	
	public String getCrlDownloadMessage() {
		return m_strMessage;
	}
	
	/**
	 * The method getCrlResource() returns the CRL resource this thread downloads from.
	 * @return String return CRL resource URL
	 */
	
	public String getCrlResource() {
		return this.m_strCrlResource;
	}
	
	/**
	 * True from construction until run() ends, whether it succeeded or failed, or until
	 * stopCrlDownloadThread() is called.
	 */
	public boolean getStartStopStatus(){
		return m_bStartStop;
	}
	
	/**
	 * Method httpDownload(String a_strHttpAddress, int a_iTimeOut) downloads CRL
	 * from Distribution Point using http protocol  
	 * @param a_strHttpAddress: CRL Distribution Point/Address
	 * @param a_iTimeOut: Timeout value that will be used while downloading CRL through HTTP 
	 * @return byte[] Downloaded CRL bytes
	 */
	
	private byte[] httpDownload(String a_strHttpAddress, int a_iTimeOut) throws Exception {
		
		ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(a_strHttpAddress);
		obj_httpTransporter.setContentType("text/html");
		obj_httpTransporter.setRequestMethod(1);
		
		m_strMessage = "Downloading CRL from HTTP/HTTPS resource address : " + a_strHttpAddress;
		m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
		
		// The HTTP transporter gets the timeout multiplied by 60, so a setting of 5 becomes 300.
		// The LDAP path passes the value unchanged.
		obj_httpTransporter.setTimeout(a_iTimeOut*60);
				
		try{	
			
			// Registered before download() starts, so a stop request can reach the transporter
			// while the call is blocked.
			m_objHardStop.put(m_strCaFriendlyName, obj_httpTransporter);
			
			m_byteArrCRL = obj_httpTransporter.download();			
			// A null result from download() throws here and is handled by the catch below as a
			// failed download.
			m_strMessage = "CRL of size '" + m_byteArrCRL.length + "' (bytes) downloaded";
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
				
			m_objCrlServiceDAO.logEvents("CRL_DOWNLOAD", "CRL_MANAGER", "SUCCESS", m_strMessage, m_strCaFriendlyName);			

		}
		catch(Exception ex){																	
			m_strMessage = "Failed to download CRL from HTTP/HTTPS resource address '" + a_strHttpAddress + "'. " + ex.getMessage();
			m_objLogManager.logException("[" + m_strCaFriendlyName + "] " + m_strMessage, ex);			
		}
		
		return m_byteArrCRL;
	}
	
	/**
	 * Method ldapDownload(String a_strLdapAddress, int a_iTimeOut) downloads CRL
	 * from Distribution Point using ldap protocol  
	 * @param a_strLdapAddress: CRL Distribution Point/Address
	 * @param a_iTimeOut: Timeout value that will be used while downloading CRL through LDAP 
	 * @return byte[] Downloaded CRL bytes
	 */
	
	private byte[] ldapDownload(String a_strLdapAddress, int a_iTimeOut) {							
		
		try{		
			
			ASC_LdapTransporter obj_ldapTransporter = new ASC_LdapTransporter(a_strLdapAddress) ;					
			obj_ldapTransporter.setTimeout(a_iTimeOut);
			
			m_strMessage = "Downloading CRL from LDAP/LDAPS resource address : " + a_strLdapAddress;
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
			
			m_objHardStop.put(m_strCaFriendlyName, obj_ldapTransporter);
			
			m_byteArrCRL = obj_ldapTransporter.download();
			
			m_strMessage = "CRL of size '" + m_byteArrCRL.length + "' (bytes) downloaded";
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
			
			m_objCrlServiceDAO.logEvents("CRL_DOWNLOAD", "CRL_MANAGER", "SUCCESS", m_strMessage, m_strCaFriendlyName);			

		}
		catch(Exception ex){
			m_strMessage = "Failed to download CRL from LDAP/LDAPS resource address '" + a_strLdapAddress + "'. " + ex.getMessage();
			m_objLogManager.logException("[" + m_strCaFriendlyName + "] " + m_strMessage, ex);
		}
		
		return m_byteArrCRL;
	}
	
	/**
	 * Method stopCrlDownloadThread() stops the CRL download thread 
	 */
	
	public void stopCrlDownloadThread() {
		
		m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " +"Stopping CRL monitoring");
		// Cleared before signalling, so a stop that lands between the end of the download and the
		// check in run() still skips verification.
		m_bStartStop=false;
		
		Object obj = null;
		obj = m_objHardStop.get(m_strCaFriendlyName);
		
		if(null != obj){
		
			if (obj instanceof ASC_HttpTransporter) {
				ASC_HttpTransporter obj_httpTransporter = (ASC_HttpTransporter)obj;
				ASC_Boolean obj_ascBoolean = new ASC_Boolean(true);
				obj_httpTransporter.setStopNotifier( obj_ascBoolean );	
			} else if (obj instanceof ASC_LdapTransporter) {
				ASC_LdapTransporter obj_ldapTransporter = (ASC_LdapTransporter)obj;
				ASC_Boolean obj_ascBoolean = new ASC_Boolean(true);
				obj_ldapTransporter.setStopNotifier( obj_ascBoolean );	
			}
			else if (obj instanceof ASC_CrlManager) {
				ASC_CrlManager obj_crlManager = (ASC_CrlManager)obj;
				obj_crlManager.setStopNotifier( true );	
			}
			
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " +"CRL monitoring stopped");
			m_objHardStop.clear();
			m_objHardStop = null;
		}
	}
	
	/**
	 * The method setTimeOut(int a_iTimeOut) sets the time out that will be used while downloading CRL.
	 * @param int a_iTimeOut: Time out for CRL download
	 */
	
	public void setTimeOut(int a_iTimeOut) {
		m_iTimeOut = a_iTimeOut;
	}
	
	/**
	 * The method setDelatCrlFlag(boolean a_bDeltaCrlFlag) sets Delta CRL flag
	 * @param a_bDeltaCrlFlag: Only be true for delta
	 */
	
	public void setDelatCrlFlag(boolean a_bDeltaCrlFlag){
		this.m_bDeltaCrlFlag = a_bDeltaCrlFlag;
	}
}
