package com.dalvovia.adss.service.crlmanager;

import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * This class downloads the CRL of a CA from its configured CRL resources.
 *
 */
public class ASC_MultiCrlResourceManager {
	
	/** The Configured Trusted Authority i.e. CA. */
	private String m_strCaFriendlyName = null;
	
	/** The DAO Class Object. */
	private ASC_CrlServiceDAO m_objCrlServiceDAO = null;
	
	/** The message holding object. */
	private String m_strMessage = null;
	
	/** The flag to stop CRL Multi Thread Download Manager. */
	private volatile boolean m_bStartStop = true;
	
	/** The CRL connection time out. */
	private int m_iTimeOut = 0;
	
	/** The CRL file type. */
	private boolean m_bDeltaCrlFlag = false;
	
	/** The List of Configured Crl Resources. */
	private List m_listCrlAddresses = null;
	
	/** The instances of CRL Download thread holder. */
	private Hashtable m_objHardStop = new Hashtable();
	
	/** The update failure status obeject. */
	private Properties m_propFailureStats = new Properties();
	
	/** The success status obeject of downloaded CRL. */
	private ASC_CrlUpdateStatusVO m_objCrlUpdateStatusVO = null;
	
	/** The Log Manager Class Object. */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_MultiCrlResourceManager.class);
	
	/**
	 * Instantiates a new CRL multi resource manager.
	 *
	 * @param a_strCaFriendlyName CA friendly name
	 */
	public ASC_MultiCrlResourceManager(String a_strCaFriendlyName) {
		m_strCaFriendlyName = a_strCaFriendlyName;
	}
	
	/**
	 * This method downloads the CRL from all the configured sources for CRL and the latest successfully downloaded CRL is returned.
	 *
	 * @return CRL bytes
	 */
	public byte[] download() {
		m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] Downloading CRL");
		byte[] byte_newCRL = null;
		try {
			m_objCrlServiceDAO = new ASC_CrlServiceDAO();
			m_objCrlServiceDAO.setLogManager(m_objLogManager);
			// setCrlResources() must be called first. A null list fails here and is only logged by
			// the outer catch, and the method returns null.
			Iterator itr_CrlAddresses = m_listCrlAddresses.iterator();
			int i_addressCount = 0;
			while (itr_CrlAddresses.hasNext() && m_bStartStop) {
				try {
					CrlProvider obj_crlProvider = (CrlProvider) itr_CrlAddresses.next();
					String str_address = obj_crlProvider.getComp_id().getCrlAddress();
					String str_crlResource = str_address;
					ASC_CrlDownloadThread obj_crlDownloadThread = new ASC_CrlDownloadThread(m_strCaFriendlyName, str_crlResource);
					obj_crlDownloadThread.setDelatCrlFlag(m_bDeltaCrlFlag);
					obj_crlDownloadThread.setTimeOut(m_iTimeOut);
					obj_crlDownloadThread.start();
					// Keys are "0", "1", ... with no gaps. The counter advances only after a
					// successful put, and stopCrlDownloadManager() relies on this to look threads
					// up by index.
					m_objHardStop.put(i_addressCount + "", obj_crlDownloadThread);
					i_addressCount++;
				} catch (Exception ex) {
					m_objLogManager.logException(m_strMessage, ex);
				}
			}
			int i_stopCount = 0;
			// The count is rebuilt from zero every second until all threads report stopped. For
			// example, with 3 threads and one still busy, the count is 2 < 3 and it sleeps again.
			// There is no limit of its own. With no addresses the loop is skipped.
			while (m_bStartStop && (i_stopCount < m_objHardStop.size())) {
				Thread.sleep(1000);
				i_stopCount = 0;
				Enumeration obj_enum = m_objHardStop.elements();
				while (m_bStartStop && obj_enum.hasMoreElements()) {
					ASC_CrlDownloadThread obj_crlDownloadThread = (ASC_CrlDownloadThread) obj_enum.nextElement();
					if (!obj_crlDownloadThread.getStartStopStatus()) {
						i_stopCount++;
					}
				}
			}
			int i_count = 0;
			Enumeration obj_enum = m_objHardStop.elements();
			// Hashtable enumeration order is not address order. When several threads succeed, the
			// CRL returned is the one from the last thread enumerated.
			while (m_bStartStop && obj_enum.hasMoreElements()) {
				ASC_CrlDownloadThread obj_crlDownloadThread = (ASC_CrlDownloadThread) obj_enum.nextElement();
				if (obj_crlDownloadThread.getCrlDownloadStatus()) {
					ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO = obj_crlDownloadThread.getCrlVerifyStatus();
					if (obj_crlUpdateStatusVO.getMessageType() == 1) {
						m_objCrlUpdateStatusVO = obj_crlUpdateStatusVO;
						byte_newCRL = m_objCrlUpdateStatusVO.getDerNewCRL();
					} else {
						// The first non-success status is kept only until some success replaces
						// it.
						if (m_objCrlUpdateStatusVO == null) {
							m_objCrlUpdateStatusVO = obj_crlUpdateStatusVO;
						}
						// Failures that lack a resource or an alert type are left out of the
						// failure stats.
						if (obj_crlUpdateStatusVO.getCrlResource() != null && obj_crlUpdateStatusVO.getCrlAlertType() != null){
							Properties obj_prop = new Properties();
							obj_prop.put("ALERT_TYPE", obj_crlUpdateStatusVO.getCrlAlertType());
							obj_prop.put("CRL_ADDRESS", obj_crlUpdateStatusVO.getCrlResource());
							obj_prop.put("DETAIL", obj_crlUpdateStatusVO.getMessage());
							m_propFailureStats.put(i_count + "", obj_prop);
							i_count++;
						}
					}
				} else {
					// A thread that did not finish downloading is reported as a fetch failure,
					// using its own message.
					Properties obj_prop = new Properties();
					obj_prop.put("ALERT_TYPE", "ALERT_CRL_FETCH_FAILED");
					obj_prop.put("CRL_ADDRESS", obj_crlDownloadThread.getCrlResource());
					obj_prop.put("DETAIL", obj_crlDownloadThread.getCrlDownloadMessage());
					m_propFailureStats.put(i_count + "", obj_prop);
					i_count++;
				}
			}
		} catch (Exception ex) {
			m_objLogManager.logException("[" + m_strCaFriendlyName + "] Failed to download CRL", ex);
		} finally {
			m_objCrlServiceDAO.closeSession();
		}
		// Null when no thread returned message type 1, or when downloading was stopped.
		return byte_newCRL;
	}
	
	/**
	 * This method returns the CRL update status
	 *
	 * @return CRL update status
	 */
	public ASC_CrlUpdateStatusVO getVerifyStatus() {
		return m_objCrlUpdateStatusVO;
	}
	
	/**
	 * This method returns the stats of failures
	 *
	 * @return Properties integer key and string as value
	 */
	public Properties getFailureStats() {
		return m_propFailureStats;
	}

	/**
	 * This method sets the connection time out.
	 *
	 * @param a_iTimeOut time out duration
	 */
	public void setTimeOut(int a_iTimeOut) {
		m_iTimeOut = a_iTimeOut;
		m_objLogManager.logDebug("[" + m_strCaFriendlyName + "] CRL downloading time out : " + m_iTimeOut);
	}
	
	/**
	 * This method sets the configured Crl Sources
	 *
	 * @param a_lstCrlResource crl resources
	 */
	public void setCrlResources(List a_lstCrlResource) {
		m_listCrlAddresses = a_lstCrlResource;
	}
	
	/**
	 * This method sets the flag for delta or full CRL.
	 *
	 * @param a_bDeltaCrlFlag type of CRL
	 */
	public void setDelatCrlFlag(boolean a_bDeltaCrlFlag) {
		m_bDeltaCrlFlag = a_bDeltaCrlFlag;
	}
	
	/**
	 * This method stops the CRL download manager.
	 *
	 */
	public void stopCrlDownloadManager() {
		m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] Stopping CRL downloading");
		// Cleared first so that the launch, wait and result loops in download() all exit.
		m_bStartStop = false;
		Object obj = null;
		for (int i = 0; i < m_objHardStop.size(); i++) {
			obj = m_objHardStop.get(i + "");
			if (obj instanceof ASC_CrlDownloadThread) {
				ASC_CrlDownloadThread obj_crlDownloadThread = (ASC_CrlDownloadThread) obj;
				obj_crlDownloadThread.stopCrlDownloadThread();
			}
		}
		m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] CRL downloading stopped");
		m_objHardStop.clear();
		// After this the instance cannot download again, because download() puts threads into this
		// table.
		m_objHardStop = null;
	}
}
