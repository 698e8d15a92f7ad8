/*
 * Reacts to servlet container session events. Creation only writes a debug line. Destruction may
 * pass the session's SSL session id to ASC_UserManager and log the user out. It then stores an
 * operational log entry holding the user bean as XML, stamped with a logout time. The DAO opened
 * for that entry is cleared and closed in the finally block, and failures are logged rather than
 * thrown back to the container.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class ASC_ADSSSessionListener implements HttpSessionListener {

    ASC_LogManager m_logger = new ASC_LogManager(getClass());

    public void sessionCreated(HttpSessionEvent se) {
        HttpSession session = se.getSession();
        m_logger.logDebug("Creating session with id : " + session.getId());
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        m_logger.logDebug("Invalidating session");
        HttpSession session = se.getSession();

        Object obj_resultantObject = null;
        ASC_CommonDAO obj_commonDAO = null;
        
        try {
            if (session != null) {
                            
                if (session.getAttribute("ssl_session_id") != null) {
                    // The SSL id is passed on only when enforceLogin is absent or equals "false"
                    // ignoring case; any other value skips it. If enforceLogin holds a non-String,
                    // the cast throws and the outer catch logs it.
                    if (session.getAttribute("enforceLogin") == null || ((String) session.getAttribute("enforceLogin")).equalsIgnoreCase("false")) {
                        ASC_UserManager.setSslSessionId((String) session.getAttribute("ssl_session_id"));
                    }
                }

                ASC_UserInfo obj_UserInfo = (ASC_UserInfo) session.getAttribute("UserInfoBean");
                if (obj_UserInfo != null) {
                    String m_strUserId = obj_UserInfo.getUserId();
                    // Unlike the SSL check above, logout runs only when enforceLogin is absent; a
                    // value of "false" does not trigger it.
                    if (session.getAttribute("enforceLogin") == null) {
                        ASC_UserManager.logoutUser(m_strUserId);
                    }

                    obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
                    String str_xml = "";

                    // One Date supplies both the logout time written into the XML and the
                    // timestamp of the log row, so the two match.
                    Date a_createdAt = new Date();
                    obj_UserInfo.setLogoutTime(a_createdAt.toString());
                    str_xml = ASC_BeanToXML.createXML(obj_UserInfo, new ASC_ObjectHandlerImpl());

                    obj_commonDAO.saveOperationalLogs("INSERT_LOGOUT", "ADSS.Module.COMMON", null, null, str_xml, "INFO", "User Successfully Logged out", m_strUserId, a_createdAt);
                }
            }
        } catch (Exception ex) {
            m_logger.logException("Error while logging out from console", ex);
        }finally{
            // Cleanup errors are caught on their own so they cannot escape sessionDestroyed after
            // the main work.
            try {
                if (obj_commonDAO != null) {
                    obj_commonDAO.clearSession();
                    obj_commonDAO.closeSession("ADSS.Module.COMMON");
                }

                if (obj_resultantObject != null) {
                    ASC_Util.invokeMethod(obj_resultantObject, "closeSession", new Class[]{String.class}, new String[]{"ADSS.Module.COMMON"});
                }
            } catch (Exception ex) {
                m_logger.logException(ex.getMessage(), ex);
            }
        }
    }
}
