/*
 * Checks on a separate thread that an LDAP server accepts a connection and a login with the given
 * credentials. Progress goes to the session attribute "ProgressCode": 0 while running, 24 on
 * success, and 25 on any exception, which is also logged.
 */
package com.dalvovia.adss.console.shared.mca.common;

import com.dalvovia.common.api.ldap.ASC_LDAPManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import javax.servlet.http.HttpSession;

/**
 *
 * This thread class is used to Test the LDAP Server the User Provides
 */
public class ASC_TestingLdapServerThread extends Thread {

    private ASC_LogManager m_logger = new ASC_LogManager(getClass());

    private HttpSession m_objSession;
    private String m_strLdapServerHost;
    private String m_strLdapServerPort;
    private String m_LdapUserName;
    private String m_LdapUserPassword;

    public ASC_TestingLdapServerThread(HttpSession a_objSession, String a_strLdapServerHost, String a_strLdapServerPort,
            String a_LdapUserName, String a_LdapUserPassword) {
        m_objSession = a_objSession;
        m_strLdapServerHost = a_strLdapServerHost;
        m_strLdapServerPort = a_strLdapServerPort;
        m_LdapUserName = a_LdapUserName;
        m_LdapUserPassword = a_LdapUserPassword;
    }

    @Override
    public void run() {

        try {
            // Overwrites any code left by an earlier test before the connection attempt starts.
            m_objSession.setAttribute("ProgressCode", 0);
            sleep(1000);

            // A port string that is not a decimal integer makes parseInt throw
            // NumberFormatException. That lands in the catch and sets 25, the same as a refused
            // connection or a failed login.
            ASC_LDAPManager obj_ldapManager = new ASC_LDAPManager(m_strLdapServerHost, Integer.parseInt(m_strLdapServerPort));
            obj_ldapManager.connect();
            obj_ldapManager.login(m_LdapUserName, m_LdapUserPassword);
            m_objSession.setAttribute("ProgressCode", 24);
            sleep(1000);
        } catch (Exception ex) {
            m_objSession.setAttribute("ProgressCode", 25);
            m_logger.logException("Test LDAP Responder Exception :", ex);

        }

    }
}
