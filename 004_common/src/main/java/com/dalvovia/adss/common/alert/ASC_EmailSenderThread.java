/*
 * Queues outgoing alert emails and delivers them from a polling loop through an SMTP manager. The
 * caller sets the logger and then calls init. init reads the SMTP host, port, optional
 * credentials, poll interval and retry limit, and creates the queue; send and run can only be used
 * after that. send appends to the shared Vector queue. On each pass, run tries every queued email,
 * collects the delivered and exhausted ones, removes them afterwards and then sleeps. end clears
 * the volatile flag, so the loop stops at its next check.
 */
package com.dalvovia.adss.common.alert;

import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.common.api.email.ASC_SMTPEmailManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Properties;
import java.util.Vector;

class ASC_EmailSenderThread implements ASC_InternalProcess {
	/**
	 * Volatile so that a call to end() from another thread is seen by the loop in run.
	 */
	private volatile boolean m_bRunThread = true;
	private ASC_SMTPEmailManager m_objSmtpEmailManager = null;
	private String m_strSmtpHost = null;				// SMTP Server Url
	private int m_iSmtpPort = -1;				// SMTP Server Port No.
	private long m_lSleepInterval = 60;		// Sleep interval for checking queued emails
	private int m_iEmailFailureRetries = 3;		// Email sending retry attempts in case an email could not be sent.
	/**
	 * Pending emails, created in init; send and run fail with NullPointerException until init has
	 * run. Vector methods are synchronized, so send can add entries while run is working.
	 */
	private Vector m_vTbsEmails = null;
	private ASC_LogManager m_objLogger = null;
	private boolean m_bEnableEmail = false;
	
	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}
	
	/**
	 * The logger must already be set, because init logs first. Any failure, such as a missing or
	 * non-numeric port, interval or retry count, is rethrown wrapped in a new Exception.
	 */
	protected void init(Properties a_objProps) throws Exception {
		try {
			m_bEnableEmail = Boolean.parseBoolean(a_objProps.getProperty("ENABLE_EMAIL")) ;
			m_objLogger.logInfo("Email alerts enabled : " + m_bEnableEmail);
			m_strSmtpHost = a_objProps.getProperty("SMTP_MAIL_SERVER_ADDRESS");
			m_iSmtpPort = Integer.parseInt(a_objProps.getProperty("SMTP_MAIL_SERVER_PORT"));
			/*
			 * If use authentication is set, read credentials to connect SMTP
			 * server with authentication. Otherwise, server will be connected
			 * directly.
			 */
			String strSmtpAuthUse = a_objProps.getProperty("SMTP_AUTH_USE");
			// A missing SMTP_AUTH_USE property gives null here, which throws and fails init.
			if (strSmtpAuthUse.equalsIgnoreCase("TRUE")) {
				m_objLogger.logInfo("SMTP authentication enabled");
				String strSmtpUser = a_objProps.getProperty("SMTP_AUTH_USER");
				String strSmtpPassword = ASC_SecurityManager.getSecureInfo("SMTP_PASSWORD");
				// The user and the stored password must both be non-empty, and both are trimmed
				// before use.
				if ((strSmtpUser == null) || strSmtpUser.equals("")
						|| (strSmtpPassword == null) || strSmtpPassword.equals("")) {
					throw new Exception("SMTP User Id / password required");
				}
				m_objLogger.logInfo("SMTP User Id : " + strSmtpUser);
				m_objLogger.logInfo("Connecting SMTP Server : " + m_strSmtpHost+ ":" + m_iSmtpPort);
				m_objSmtpEmailManager = new ASC_SMTPEmailManager(m_strSmtpHost,m_iSmtpPort,strSmtpUser.trim(),strSmtpPassword.trim());
			} else {
				m_objLogger.logInfo("SMTP authentication disabled");
				m_objSmtpEmailManager = new ASC_SMTPEmailManager(m_strSmtpHost,m_iSmtpPort);
			}
			m_objSmtpEmailManager.setDebug(false);
			m_vTbsEmails = new Vector();
			m_lSleepInterval = Long.parseLong(a_objProps.getProperty("EMAIL_SLEEP_INTERVAL"));
			m_iEmailFailureRetries = Integer.parseInt(a_objProps.getProperty("EMAIL_FAILURE_RETRIES"));
		} catch(Exception ex) {
			throw new Exception(ex);
		}
	}
	
	public void send(ASC_TBSEmail a_objTbsEmail) {
		m_vTbsEmails.add(a_objTbsEmail);
	}

	public void run() {
		while (m_bRunThread) {
			ASC_TBSEmail obj_tbsEmail = new ASC_TBSEmail();
			Vector v_sentEmails = new Vector();
			if(m_vTbsEmails.size()>0){
				m_objLogger.logDebug("Email queue size : " + m_vTbsEmails.size());
			}
			// Handled emails are only collected during this loop; removing them inside the index
			// loop would shift later elements and skip one.
			for(int i=0; i<m_vTbsEmails.size(); i++) {
				obj_tbsEmail = (ASC_TBSEmail) m_vTbsEmails.elementAt(i);
				try {
					/**********************	For Logging *****************************/
					m_objLogger.logDebug("Sending email ..."
										+"\nFrom: "+obj_tbsEmail.from
										+"\nTo: "+(obj_tbsEmail.to[0]!= null?obj_tbsEmail.to[0]:"N/A")
										+ "\nSubject: "+obj_tbsEmail.subject
										+"\nMessage: "+obj_tbsEmail.message);
					// attachments as binary or text
					if (obj_tbsEmail.content != null) {
						m_objSmtpEmailManager.sendMail(obj_tbsEmail.from, obj_tbsEmail.to, null, null, obj_tbsEmail.subject, obj_tbsEmail.message, obj_tbsEmail.content, obj_tbsEmail.contentType);
					} else {
						m_objSmtpEmailManager.sendMail(obj_tbsEmail.from, obj_tbsEmail.to, null, null, obj_tbsEmail.subject, obj_tbsEmail.message, obj_tbsEmail.attachment != null ? obj_tbsEmail.attachment : null , false);
					}
					m_objLogger.logInfo("Email sent to " + (obj_tbsEmail.to[0] != null ? obj_tbsEmail.to[0]:"N/A"));
					v_sentEmails.add(obj_tbsEmail);
				} catch(Exception ex) {
					// The count logged is the one before this failure, e.g. 0 on the first
					// failure.
					m_objLogger.logException("Faied to send email "+obj_tbsEmail.retries+" times", ex);
					obj_tbsEmail.retries++;
					// With a limit of 3, an email that fails on every pass is dropped after its
					// third failure; a limit of 0 or 1 drops it after the first.
					if(obj_tbsEmail.retries >= m_iEmailFailureRetries){
						m_objLogger.logDebug("Removing email from queue"); // remove the email from the queue
						v_sentEmails.add(obj_tbsEmail);
					}
				}
			}
			for(int i=0; i<v_sentEmails.size(); i++) {
				m_vTbsEmails.remove(v_sentEmails.elementAt(i));
			}
			try {
				// The setting is scaled by 1000, so 60 becomes 60000. An interrupted or failed
				// sleep is only logged and the loop goes on.
				ASC_Util.sleep(m_lSleepInterval*1000); // sleep for configured time
			} catch(Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}

	public String getName() {
		return "EmailSenderThread";
	}

	public void end() {
		// Emails still queued stay unsent; the loop exits only after it finishes the current pass
		// and its sleep.
		m_bRunThread = false;
	}

}
