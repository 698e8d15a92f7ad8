package com.dalvovia.adss.console.shared.mca.common;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpSession;

/**
 *
 *This thread class is used to test whether a file can be written at the file path
 * provided by the user.
 */
public class ASC_TestingFilePathThread extends Thread {

    private ASC_LogManager m_logger = new ASC_LogManager(getClass());
    private String m_strFilePath;
    private HttpSession m_objSession;

    public ASC_TestingFilePathThread(HttpSession a_objSession, String a_strFilePath) {
        m_strFilePath = a_strFilePath;
        m_objSession = a_objSession;
    }

    @Override
    public void run() {

        try {
            File obj_test = new File(m_strFilePath);
            // An existing file or directory is neither written nor deleted, and it ends with
            // success code 26 only when it is writable.
            if (obj_test.exists() || obj_test.isDirectory()) {
                if (!obj_test.canWrite()) {
                    throw new IOException("Path is not writable: " + m_strFilePath);
                }
            } else {

                try (FileOutputStream fos = new FileOutputStream(obj_test)) {
                    fos.write("abc".getBytes());
                }
                obj_test.delete();
            }
            m_objSession.setAttribute("ProgressCode", 26);
            // An interrupt during this wait lands in the catch and replaces 26 with 27.
            sleep(1000);
        } catch (Exception ex) {
            m_objSession.setAttribute("ProgressCode", 27);
            m_logger.logException("Test FilePath Exception :", ex);
        }
    }
}
