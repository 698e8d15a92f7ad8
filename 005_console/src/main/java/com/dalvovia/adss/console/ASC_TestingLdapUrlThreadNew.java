package com.dalvovia.adss.console;

import com.dalvovia.common.api.ldap.ASC_LdapSearch;
import com.dalvovia.common.api.log.ASC_LogManager;

import javax.servlet.http.HttpSession;

public class ASC_TestingLdapUrlThreadNew extends Thread {
	// Logger
	private ASC_LogManager m_logger = new ASC_LogManager(getClass());
	// Form object that receives the progress code.
	private  ASC_CommonForm m_commonForm;
	// LDAP URL to test.
	private  String strUrlAddress;
	
	private final HttpSession m_session;
	 
	/**
	 * Method constructor.
	 * @param m_commonForm - Action form object, should not be null.
	 * @param str_urlAddress - LDAP URL to test.
	 * @param obj_session - Session that receives the progress code.
	*/
	
	public ASC_TestingLdapUrlThreadNew( ASC_CommonForm  m_commonForm, String str_urlAddress,HttpSession obj_session ){
		this.m_commonForm = m_commonForm;
		this.strUrlAddress = str_urlAddress;
		this.m_session=obj_session;
	}

	public void run() {
		try {
//Create LDAPSearch object to test ldap server connection
			
			ASC_LdapSearch obj_ldap = new ASC_LdapSearch(strUrlAddress,true, 60);//to connect ldap server.
			if (obj_ldap.connect()) {
				m_logger.logInfo("LDAP connection tested successfully.");
				m_commonForm.setProgressCode(22);
				m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
			} else {
				m_logger.logInfo("LDAP connection testing failed.");
				m_commonForm.setProgressCode(23);
				m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
			}
			this.sleep(3000);
		} catch (Exception ex) {
			m_commonForm.setProgressCode(23);
			m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());

			m_logger.logException("Test LDAP Responder Exception :", ex);
		}
	}
}
