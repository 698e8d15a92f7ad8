package com.dalvovia.adss.service.crlmanager;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_Boolean;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.transporter.ASC_LdapTransporter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The ASC_CrlDownloadManager class is responsible for downloading CRLs from 
 * certificate authorities Distribution Point.
 * 
 */

public class ASC_CrlDownloadManager {			

	/**
	 * Results of the last download() call. download() never resets m_byteArrCRL, so once it holds
	 * a CRL, later calls skip the address loop and getCrl() keeps returning the same bytes.
	 */
	private byte[] m_byteArrCRL = null;	
	private String m_strMessage = null;
	private List m_listCrlAddresses = null;
	private List m_listDetailVO =new ArrayList();
	private int m_iTimeOut = 0;	
	private Hashtable m_objTranportor = new Hashtable();	
	private String m_strCaFriendlyName = null;	
	private volatile boolean m_bStartStop=true;
	private ASC_CrlServiceDAO m_objCrlServiceDAO;
	private String m_strCrlResource;
	private boolean m_bDeltaCrlFlag;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_CrlDownloadManager.class);
	
	/**
	 * The constructor of ASC_CrlDownloadManager class
	 * @param a_strCaFriendlyName CA certificate's name
	 */
	
	public ASC_CrlDownloadManager(String a_strCaFriendlyName){		
		m_strCaFriendlyName = a_strCaFriendlyName;			
	}
	
	/**
	 * public method download() tries the configured CRL resource addresses in turn
	 * until a CRL is downloaded for the selected Certificate Authority.
	 */
	
	public void download() {
		
		m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] Starting CRL monitoring");
		
		try{
			
			m_objCrlServiceDAO = new ASC_CrlServiceDAO();
			m_objCrlServiceDAO.setLogManager(m_objLogManager);

			// A null or empty address list downloads nothing. getCrl() then returns null and
			// getErrorMessage() returns the message set below.
			if(null != m_listCrlAddresses && m_listCrlAddresses.size()>0){
				
				m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] Number of CRL resource addresses configured : " + m_listCrlAddresses.size());
				
				Iterator itr_CrlAddresses = m_listCrlAddresses.iterator();
				
				// Stops at the first address that yields bytes, or once stopCrlDownloadManager()
				// clears m_bStartStop. The download methods catch their own failures and leave
				// m_byteArrCRL null, so a failing address just moves the loop on to the next one.
				while (itr_CrlAddresses.hasNext() && m_byteArrCRL == null && m_bStartStop) {
					try{
						
						CrlProvider obj_crlProvider = (CrlProvider) itr_CrlAddresses.next();
						String str_address = obj_crlProvider.getComp_id().getCrlAddress();
						m_objLogManager.logDebug("[" + m_strCaFriendlyName + "] Downloading CRL from resource address : " + str_address);
						
						// Set before the attempt, so getCrlResource() names the address last
						// tried, whether or not it succeeded.
						m_strCrlResource = str_address;
						
						// These are substring checks. "http" also matches https addresses and is
						// tested first, so an address containing both strings goes over HTTP. An
						// address matching neither is skipped and leaves the CRL null.
						if (str_address.contains("http")) {
							m_byteArrCRL = httpDownload(str_address, m_iTimeOut);
						} else if(str_address.contains("ldap")) {
							m_byteArrCRL = ldapDownload(str_address, m_iTimeOut);
						}
					}
					catch(Exception ex){
						// Exceptions that reach here, such as a failed cast to CrlProvider, are
						// logged with whatever message the last attempt left in m_strMessage, and
						// the loop continues.
						m_objLogManager.logException(m_strMessage, ex);
					}
				}
			}
			else{
				m_strMessage = "No CRL resource address available";
				m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
			}
		}
		catch(Exception ex){
			m_objLogManager.logException( "[" + m_strCaFriendlyName + "] Failed to download CRL from configured addresses", ex);
		}
		finally{
			m_objCrlServiceDAO.closeSession();
		}
	}
		
	/**
	 * The method getCrl() returns the byte of downloaded CRL.
	 * @return byte[] downloaded CRL bytes
	 */
	
	public byte[] getCrl() {
		return m_byteArrCRL;
	}
	
	/**
	 * The method httpDownload(String a_strHttpAddress, int a_iTimeOut) downloads CRL
	 * from Distribution Point using http protocol  
	 * @param String a_strHttpAddress: CRL Distribution Point/Address
	 * @param int a_iTimeOut: Timeout value that will be used while downloading CRL through HTTP 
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
			
			// Registered under the CA name before download() starts, so stopCrlDownloadManager()
			// can reach the transporter while it is blocked. Each put replaces the previous entry,
			// so only the latest transporter can be stopped.
			m_objTranportor.put(m_strCaFriendlyName, obj_httpTransporter);
			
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
		
		// Returns the field rather than a local, so on failure the caller sees the value
		// m_byteArrCRL already had. Within download() that value is null.
		return m_byteArrCRL;
	}
	
	/**
	 * The method ldapDownload(String a_strLdapAddress, int a_iTimeOut) downloads CRL
	 * from Distribution Point using ldap protocol  
	 * @param String a_strLdapAddress: CRL Distribution Point/Address
	 * @param int a_iTimeOut: Timeout value that will be used while downloading CRL through LDAP 
	 * @return byte[] Downloaded CRL bytes
	 */
	
	private byte[] ldapDownload(String a_strLdapAddress, int a_iTimeOut) {							
		
		try{		
			
			ASC_LdapTransporter obj_ldapTransporter = new ASC_LdapTransporter(a_strLdapAddress) ;					
			obj_ldapTransporter.setTimeout(a_iTimeOut);
			
			m_strMessage = "Downloading CRL from LDAP/LDAPS resource address : " + a_strLdapAddress;
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
			
			m_objTranportor.put(m_strCaFriendlyName, obj_ldapTransporter);
			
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
	 * The method getErrorMessage() returns the CRL downloading status message.
	 * @return String download/error message
	 */
	
	public String getErrorMessage() {
		return m_strMessage;
	}
	
	/**
	 * The method getCrlResource() returns the last CRL resource a download was attempted from.
	 * @return String CRL resource/distribution point
	 */
	
	public String getCrlResource() {
		return m_strCrlResource;
	}
	
	/**
	 * The method stopCrlDownloadManager() stops the CRL downloading
	 */
	
	public void stopCrlDownloadManager() {
		
		m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " +"Stopping CRL monitoring");
		// Cleared first, so the address loop in download() ends after the current attempt even
		// when no transporter has been registered yet.
		m_bStartStop=false;
		
		Object obj = null;
		obj = m_objTranportor.get(m_strCaFriendlyName);
		
		if(null != obj){
		
			// Only the most recently registered HTTP or LDAP transporter for this CA receives the
			// stop notifier.
			if (obj instanceof ASC_HttpTransporter) {
				ASC_HttpTransporter obj_httpTransporter = (ASC_HttpTransporter)obj;
				ASC_Boolean obj_ascBoolean = new ASC_Boolean(true);
				obj_httpTransporter.setStopNotifier( obj_ascBoolean );	
			} else if (obj instanceof ASC_LdapTransporter) {
				ASC_LdapTransporter obj_ldapTransporter = (ASC_LdapTransporter)obj;
				ASC_Boolean obj_ascBoolean = new ASC_Boolean(true);
				obj_ldapTransporter.setStopNotifier( obj_ascBoolean );	
			}
			
			m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " +"CRL monitoring stopped");
			m_objTranportor.clear();
			m_objTranportor = null;
		}
	}
	
	/**
	 * The method getCrlDownloadDetailVO() returns the CRL download detail list.
	 * @return List CrlDetailVO object list.
	 */
	
	public List getCrlDownloadDetailVO( ) {
		return m_listDetailVO;
	}
	
	/**
	 * The method setTimeOut(int a_iTimeOut) sets the time out that will be used while downloading CRL.
	 * @param int a_iTimeOut: Time out for CRL download
	 */
	
	public void setTimeOut(int a_iTimeOut) {
		m_iTimeOut = a_iTimeOut;
		m_objLogManager.logDebug("CRL downloading time out : " + m_iTimeOut);
	}
	
	/**
	 * The method setCrlResources(List a_lstCrlResource) sets the CRL resource list.
	 * @param List a_lstCrlResource: CRL resource list.
	 */
	
	public void setCrlResources(List a_lstCrlResource){
		 m_listCrlAddresses=a_lstCrlResource;
	}
	
	/**
	 * The method setDelatCrlFlag(boolean a_bDeltaCrlFlag) sets Delta CRL flag
	 * @param boolean a_bDeltaCrlFlag: Only be true for delta
	 */
	
	public void setDelatCrlFlag(boolean a_bDeltaCrlFlag){
		this.m_bDeltaCrlFlag = a_bDeltaCrlFlag;
	}
}
