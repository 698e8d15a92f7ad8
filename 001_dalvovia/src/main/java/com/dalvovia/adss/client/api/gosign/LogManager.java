/*
 * Static, file-backed logger shared by the GoSign classes. init opens one log file, and the two
 * log methods append timestamped entries to it, flushing after each one.
 */
package com.dalvovia.adss.client.api.gosign;

import java.io.PrintWriter;
import java.util.Date;

public class LogManager {

    private static PrintWriter m_objFileWriter = null;

    /**
     * Only the first call takes effect. PrintWriter(String) creates or truncates the file, so an
     * existing log at that path is overwritten.
     */
    public static void init(String a_strLogFilePath) throws Exception {

        if (m_objFileWriter == null) {
            m_objFileWriter = new PrintWriter(a_strLogFilePath);
        }
    }

    public static void logDebug(Class a_objClass, String a_strDebugMessage) {
        // Until init succeeds, every call is skipped without output.
        if (m_objFileWriter != null) {
            String str_date = new Date().toString();
            m_objFileWriter.write(str_date + "  " + a_objClass.getName() + " - " + a_strDebugMessage);
            m_objFileWriter.println();
            m_objFileWriter.flush();
        }
    }

    public static void logException(Class a_objClass, Exception a_ex) {
        if (m_objFileWriter != null) {
            String str_date = new Date().toString();
            m_objFileWriter.write(str_date + "  " + a_objClass.getName() + " - " + a_ex.getMessage());
            // The stack trace follows the message text directly on the same writer.
            a_ex.printStackTrace(m_objFileWriter);
            m_objFileWriter.println();
            m_objFileWriter.flush();
        }
    }
}
