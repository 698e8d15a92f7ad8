/*
 * Runs as a separate thread that probes a server address over HTTP and reports the outcome as a
 * progress code, written both to the verification profile form and to the HTTP session under the
 * attribute "ProgressCode". The thread first publishes 0, pauses one second, then sends a short
 * fixed body through a transporter from ASC_TransportFactory. A 200 status publishes 20; any other
 * status, or any exception along the way, publishes 21 and the exception is logged.
 */
package com.dalvovia.adss.console.verification.vp;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import javax.servlet.http.HttpSession;

public class ASC_XkmsUrlTest extends Thread {

    private ASC_LogManager	m_logger = new ASC_LogManager(getClass());
    private String m_strXkmsServerAddress;
    private ASC_ManageVerificationProfilesForm obj_manageVerificationProfilesActionForm;
    private final HttpSession m_session;

    public ASC_XkmsUrlTest(String str_serverAddress, ASC_ManageVerificationProfilesForm form, HttpSession obj_session) {
        m_strXkmsServerAddress = str_serverAddress;
        obj_manageVerificationProfilesActionForm = form;
        m_session = obj_session;
    }

    @Override
    public void run() {
        try {
            obj_manageVerificationProfilesActionForm.setProgressCode(0);
            // run returns nothing, so the result leaves this thread only through the shared form
            // and this session attribute; each step updates both together so they hold the same
            // code.
            m_session.setAttribute("ProgressCode", obj_manageVerificationProfilesActionForm.getProgressCode());
            sleep(1000L);

            ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(m_strXkmsServerAddress);

            obj_transporter.setContentType("text/html");
            obj_transporter.setRequestMethod(1);

            int i_status = obj_transporter.send("abc".getBytes());

            // Only exactly 200 counts as reachable; a 302 or a 404, for example, ends at 21, just
            // like a failed connection.
            if (i_status == 200) {
                obj_manageVerificationProfilesActionForm.setProgressCode(20);
                m_session.setAttribute("ProgressCode", obj_manageVerificationProfilesActionForm.getProgressCode());
            } else {
                obj_manageVerificationProfilesActionForm.setProgressCode(21);
                m_session.setAttribute("ProgressCode", obj_manageVerificationProfilesActionForm.getProgressCode());
            }
        } catch (Exception ex) {
            obj_manageVerificationProfilesActionForm.setProgressCode(21);
            m_session.setAttribute("ProgressCode", obj_manageVerificationProfilesActionForm.getProgressCode());
            m_logger.logException(ex.getMessage(), ex);
        }
    }
}
