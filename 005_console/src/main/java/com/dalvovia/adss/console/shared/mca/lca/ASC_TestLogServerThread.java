/*
 * Checks on a separate thread whether a Certificate Transparency log server answers at its
 * add-pre-chain endpoint, and publishes the result in the session attribute ProgressCode: 0 while
 * running, 24 on success, 25 on failure. run turns the address into a URL, sends a three-byte
 * dummy body and reads the reply. A status of 200 or 400 counts as success, and so does an
 * exception whose message mentions 400.
 */
package com.dalvovia.adss.console.shared.mca.lca;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.net.HttpURLConnection;

import javax.servlet.http.HttpSession;

public class ASC_TestLogServerThread extends Thread {

    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    private HttpSession m_objSession;
    private String m_strAddress;

    public ASC_TestLogServerThread(HttpSession a_objSession, String a_strAddress) {
        this.m_objSession = a_objSession;
        this.m_strAddress = a_strAddress;
    }

    @Override
    public void run() {
        try {
            this.m_objSession.setAttribute("ProgressCode", 0);
            if (!m_strAddress.contains("https://") && !m_strAddress.contains("http://")) {
                m_strAddress = "https://" + m_strAddress;
            }
            // The path is appended after the scheme fix, so a trailing slash in the address would
            // give a double slash.
            m_strAddress += "/ct/v1/add-pre-chain";
            ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(m_strAddress);
            obj_transporter.setContentType("text/html");
            obj_transporter.setRequestMethod(2);

            int i_status = obj_transporter.send("abc".getBytes());

            m_objLogger.logDebug("Response Recivided from log Server:\n" + new String(obj_transporter.getResponse().getBody()));

            // A 400 reply still proves the log server is reachable
            if (i_status == HttpURLConnection.HTTP_OK || i_status == HttpURLConnection.HTTP_BAD_REQUEST) {
                m_objLogger.logInfo("Log Server connection tested successfully.");
                this.m_objSession.setAttribute("ProgressCode", 24);
            } else {
                m_objLogger.logInfo("Log Server connection testing failed.");
                this.m_objSession.setAttribute("ProgressCode", 25);
            }
        } catch (Exception ex) {

            // This covers a 400 that arrives as an exception rather than as a returned status. The
            // match is a plain substring test, so any message containing the digits 400 passes. A
            // null message counts as failure.
            if (ex.getMessage() != null && ex.getMessage().contains("400")) {
                m_objLogger.logInfo("Log Server connection tested successfully.");
                this.m_objSession.setAttribute("ProgressCode", 24);
            } else {
                m_objLogger.logException(ex.getMessage(), ex);
                this.m_objSession.setAttribute("ProgressCode", 25);
            }
        }
    }
}
