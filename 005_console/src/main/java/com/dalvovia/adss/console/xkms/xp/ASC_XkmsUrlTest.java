/*
 * Runs on its own thread to check whether an XKMS server address answers, reporting progress
 * through a form and the HTTP session. run() publishes code 0, waits one second, sends a short
 * text/html request, then publishes 20 or 21; each update sets the form first and copies its value
 * into the session attribute "ProgressCode".
 */
package com.dalvovia.adss.console.xkms.xp;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import javax.servlet.http.HttpSession;

public class ASC_XkmsUrlTest extends Thread{
	private ASC_LogManager m_logger = new ASC_LogManager(getClass());	
	private String m_strXkmsServerAddress;
	private ASC_ManageXkmsProfilesForm obj_manageXkmsProfilesActionForm;
	private final HttpSession m_session;
	
	public ASC_XkmsUrlTest(String str_serverAddress, ASC_ManageXkmsProfilesForm form, HttpSession obj_session){
		m_strXkmsServerAddress = str_serverAddress;
		obj_manageXkmsProfilesActionForm = form;
		m_session = obj_session;
	}
	// Progress codes: 0 = started, 20 = server answered with HTTP 200, 21 = failed
	@Override
	public void run() {
		try{
			obj_manageXkmsProfilesActionForm.setProgressCode(0);
			m_session.setAttribute("ProgressCode", obj_manageXkmsProfilesActionForm.getProgressCode());
			// Code 0 stays in the session for at least this second before the request starts.
			sleep(1000);
			ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(m_strXkmsServerAddress);
			
			obj_transporter.setContentType("text/html");
			obj_transporter.setRequestMethod(2);
          	int i_status = obj_transporter.send("abc".getBytes());
        	// Any other status, including redirects, counts as failure.
        	if (i_status == 200){
    			obj_manageXkmsProfilesActionForm.setProgressCode(20);
    			m_session.setAttribute("ProgressCode", obj_manageXkmsProfilesActionForm.getProgressCode());
        	}else{
   			  obj_manageXkmsProfilesActionForm.setProgressCode(21);
    		  m_session.setAttribute("ProgressCode", obj_manageXkmsProfilesActionForm.getProgressCode());
         }
		}catch(Exception ex){
		  // Failures to build the transporter or send the request, and interruption of the sleep,
		  // also end in code 21.
		  obj_manageXkmsProfilesActionForm.setProgressCode(21);
		  m_session.setAttribute("ProgressCode", obj_manageXkmsProfilesActionForm.getProgressCode());
		  m_logger.logException(ex.getMessage(), ex);
	}
	}
}
