package com.dalvovia.adss.console.shared.gs.ntp;

import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import javax.servlet.http.HttpSession;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * The Class ASC_TestingNtpUrlThread.
 */
public class ASC_TestingNtpUrlThread extends Thread {

	/** The m_obj log manager. */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	/** The m_obj cmn form. */
	private ASC_CommonForm m_objCommonForm;

	/** The str url address. */
	private String strUrlAddress;

	/** The ntpTimeout in seconds. */
	private int ntpTimeout = 10;

	/** The HTTP session. */
	private final HttpSession m_session;

	/**
	 * Sets the ntp timeout.
	 * 
	 * @param ntpTimeout the NTP timeout in seconds
	 */
	public void setNtpTimeout(int ntpTimeout) {
		this.ntpTimeout = ntpTimeout;
	}

	/**
	 * Instantiates a new asc testing ntp url thread.
	 * 
	 * @param a_commonForm   the a_common form
	 * @param str_urlAddress the url address
	 * @param a_session      the session
	 */
	public ASC_TestingNtpUrlThread(ASC_CommonForm a_commonForm, String str_urlAddress, HttpSession a_session) {
		m_objCommonForm = a_commonForm;
		strUrlAddress = str_urlAddress;
		m_session = a_session;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		NTPUDPClient obj_ntpUDClient = null;
		try {

			// Progress 0 is published to the session before the one-second pause.
			m_objCommonForm.setProgressCode(0);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			sleep(1000);

			// The timeout setting is in seconds; the default of 10 becomes 10000 ms.
			obj_ntpUDClient = new NTPUDPClient();
			// Timeout is configured in seconds
			obj_ntpUDClient.setDefaultTimeout(ntpTimeout * 1000);
			obj_ntpUDClient.setVersion(3);
			obj_ntpUDClient.open();
			// A name that cannot be resolved raises an IOException, which ends with progress code
			// 16.
			InetAddress hostAddr = InetAddress.getByName(strUrlAddress);

			m_objLogManager.logDebug(" " + hostAddr.getHostName() + "/" + hostAddr.getHostAddress());
			m_objLogManager.logDebug("sending request to NTP Server...");

			TimeInfo obj_TimeInfo = obj_ntpUDClient.getTime(hostAddr);
			// Offset and delay are filled only by computeDetails, so this must run before
			// getOffset. The offset is in milliseconds.
			obj_TimeInfo.computeDetails();

			m_objLogManager.logDebug("NTP Server response received.");

			// Code 14 is published as soon as a reply arrives. Code 15 or 17 is published only in
			// finally.
			m_objCommonForm.setProgressCode(14);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());

			if (obj_TimeInfo != null) {
				if (obj_TimeInfo.getOffset() != null) {
					m_objCommonForm.setNtpTmeDifference(obj_TimeInfo.getOffset());
				} else {
					m_objCommonForm.setNtpTmeDifference(0l);
				}
				m_objCommonForm.setProgressCode(15);
			} else {
				m_objCommonForm.setProgressCode(17);
			}

			// NtpTimeDiff is written only on the success path, so a failure leaves any earlier
			// value in the session.
			m_session.setAttribute("NtpTimeDiff", m_objCommonForm.getNtpTmeDifference());

			// Done with the request object...
			obj_ntpUDClient.close();
			// Nulled so that finally does not close the client a second time.
			obj_ntpUDClient = null;// to release ntp client socket resource.

		} catch (SocketException e) {
			// Every failure ends with code 16, published by finally despite the return.
			m_objCommonForm.setProgressCode(16);
			m_objLogManager.logException("Failed to get NTP response", e);
			return;
		} catch (IOException ioe) {
			m_objCommonForm.setProgressCode(16);
			m_objLogManager.logException("Failed to get NTP response", ioe);
			return;
		} catch (Exception ex) {
			m_objCommonForm.setProgressCode(16);
			m_objLogManager.logException("Failed to get NTP response", ex);
			return;
		} finally {
			if (obj_ntpUDClient != null) {
				obj_ntpUDClient.close();
			}
			// Runs on every path, so the session always receives the final progress code.
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
		}
	}

}
