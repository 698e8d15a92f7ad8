/*
 * Decides whether the session's operator may open the requested module. The "module" parameter is
 * mapped with getModuleMapping and checked with ASC_UserManager.isModuleAuthorized against the
 * session's "user" attribute; a refusal is recorded as a PRIVILEGE_ESCALATION_DETECTED warning
 * event plus an error log entry, and "accessDenied" is returned.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;

import javax.servlet.http.HttpSession;

public class ASC_LoadModuleAction extends ASC_CommonAction {

    ASC_LogManager m_objLogger = new ASC_LogManager(getClass());

    public String loadModule() throws Exception {
        boolean blnAllowed;

        String str_module = request.getParameter("module");

        // With false, no session is created. A request without a session is denied.
        HttpSession obj_session = request.getSession(false);
        if (obj_session == null) {
            return "accessDenied";
        }
        String str_user = (String) obj_session.getAttribute("user");

        String str_moduleName = getModuleMapping(str_module);

        blnAllowed = ASC_UserManager.isModuleAuthorized(str_user, str_moduleName);

        if (!blnAllowed) {
            ASC_EventLogger.logEvent("PRIVILEGE_ESCALATION_DETECTED", str_moduleName, "", "WARNING",
                    "An operator ‘" + str_user + "’ tried to access the module or modify its data without proper privileges",
                    new Date());
            m_objLogger.logError("Access Denied. The operator '" + str_user + "' is either not authorised to access the '" + prettyModuleName(str_moduleName) + "' module or modify its data");
            return "accessDenied";
        }

        // On success the raw parameter, not the mapped name, becomes the result.
        return str_module;

    }

}
