/*
 * Answers a status request with "GoSign Desktop is running" and the build number, after first
 * running a reset call on the same request. In multi-user installations with the heartbeat
 * enabled, it asks the parent instance how many child instances the current OS user has and
 * compares that with the configured per-user maximum. Over the limit, the response is FAILED and
 * an error dialog is posted to the Swing event thread. A background thread then calls the desktop
 * main entry with "stop" after ten seconds.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.ASC_DesktopMain;
import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.dao.ASC_DesktopDAO;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class ASC_StatusCall implements ASC_DesktopProcessor {
    private ASC_Response m_objResponse;
    private final ASC_Request m_objRequest;
    protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    public ASC_StatusCall(ASC_Request a_objRequest) {
        this.m_objRequest = a_objRequest;
    }

    @Override
    public void process() {
        {
            try {
                // The reset call's own response is discarded; this call builds its own response
                // afterwards.
                new ASC_ResetCall(m_objRequest).process();
                m_objResponse = new ASC_Response();
                // Both settings are compared case-insensitively, so "multi_user" and "true" also
                // enable the limit check. Any other combination reports the instance as running
                // without counting.
                if (ASC_Bootstrap.getSettings().getInstallationMode().equalsIgnoreCase("MULTI_USER")
                        && ASC_Bootstrap.getSettings().getEnableHeartBeat().equalsIgnoreCase("TRUE")) {
                    int totalGSDChildInstances = 0;
                    // The count is fetched only for a non-empty user name other than LOCAL
                    // SERVICE. Otherwise it stays 0, which passes the check unless the configured
                    // maximum is negative.
                    if (!ASC_Util.isNullOrEmpty(System.getProperty("user.name"))
                            && !System.getProperty("user.name").equalsIgnoreCase("LOCAL SERVICE")) {
                        m_objLogManager.logInfo(
                                "getting total child instances against user: " + System.getProperty("user.name"));

                        totalGSDChildInstances = getNumberOfChildInstanceWithUserName();
                        m_objLogManager.logInfo("Number of Child Instances Available per user: " + totalGSDChildInstances);
                        m_objLogManager.logInfo("Max Instances Available against User: " + ASC_Bootstrap.getSettings().getMaxInstancesPerUser());

                    }
                    // The comparison is strict: with a maximum of 3, a count of 3 still returns
                    // SUCCESS and only 4 or more fails.
                    if (totalGSDChildInstances > ASC_Bootstrap.getSettings().getMaxInstancesPerUser()) {
                        m_objResponse.setResponseStatus("FAILED");
                        m_objResponse.setErrorCode(
                                ASC_Message.getErrorCode(ASC_GoSignErrorCodes.MAX_INSTANCE_LIMIT_REACHED_1120));
                        m_objResponse.setErrorMessage(
                                ASC_Message.getMessage(ASC_GoSignErrorCodes.MAX_INSTANCE_LIMIT_REACHED_1120));

                        // invokeLater runs the modal dialog on the Swing event thread instead of
                        // the request thread, so process returns at once with the FAILED response.
                        javax.swing.SwingUtilities.invokeLater(() -> {
                            ASC_StatusCall.showErrorDialog();
                            m_objLogManager.logInfo("Maximum instance limit has been reached for the user");
                        });

                        // stop this child instance after a delay
                        new Thread(() -> {
                            try {
                                // An interrupted sleep only prints its trace, and the stop call
                                // still follows.
                                TimeUnit.MILLISECONDS.sleep(10000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            m_objLogManager.logInfo("Child shutdown due to limit reached");
                            ASC_DesktopMain.main(new String[] { "stop" });

                        }).start();

                    } else {
                        m_objResponse.setResponseStatus("SUCCESS");
                        m_objResponse.setBuildNumber(ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_BUILD_NO"));
                        m_objResponse.setResponseMessage("GoSign Desktop is running");
                    }
                } else {
                    m_objResponse.setResponseStatus("SUCCESS");
                    m_objResponse.setBuildNumber(ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_BUILD_NO"));
                    m_objResponse.setResponseMessage("GoSign Desktop is running");
                }

            } catch (Exception e) {
                // Any failure here, including one from the parent query, is reported as internal
                // error 500 with the exception's message.
                m_objResponse.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
                m_objResponse.setErrorMessage(e.getMessage());
                m_objResponse.setException(e);
            } 
        }

    }

    @Override
    public ASC_Response getResponse() {
        return m_objResponse;
    }

    /**
     * Builds a new request instead of reusing the incoming one. It carries the OS user name and
     * this installation's configured application id, with the hash-application-id flag set to
     * false. ASC_DesktopDAO sends it to the parent instance to get the child-instance count
     * registered under that user. Any failure propagates up to process.
     */
    private int getNumberOfChildInstanceWithUserName() throws Exception {
        ASC_DesktopDAO obj_desktopDAO = new ASC_DesktopDAO();
        ASC_Request obj_request = new ASC_Request();
        obj_request.setUserName(System.getProperty("user.name"));
        obj_request.setApplicationId(ASC_Bootstrap.getSettings().getApplicationId());
        obj_request.setHashApplicationId(false);
        obj_request.setRequestType("TYPE_GET_CHILD_INSTANCE_COUNT_USERNAME");
        m_objLogManager.logInfo("Sending request to parent for getting child Instance count register against username : " + System.getProperty("user.name"));
        ASC_Response obj_response = obj_desktopDAO.sendDBCallToParentInstance(obj_request);
        m_objLogManager.logInfo("Count returned: " + obj_response.getInstanceCount());
        return obj_response.getInstanceCount();
    }

    /**
     * Blocks the calling thread until the user closes the dialog; process calls it only through
     * invokeLater.
     */
    public static void showErrorDialog() {
        JLabel messageLabel = new JLabel("Maximum instance limit has been reached for user");
        JOptionPane.showMessageDialog(null, messageLabel, "Go>Sign Desktop", JOptionPane.ERROR_MESSAGE);
    }

    //not being used anywhere
    private static void errorPopup() {
        // This dialog variant closes itself. A single-shot ten-second Swing timer disposes the
        // window that holds the label, and the AtomicBoolean lets that dispose happen at most
        // once.
        JLabel messageLabel = new JLabel("Maximum instance limit has been reached for user");
        AtomicBoolean timerStarted = new AtomicBoolean(false);
        Timer timer = new Timer(10000, event -> {
            if (!timerStarted.getAndSet(true)) {
                SwingUtilities.getWindowAncestor(messageLabel).dispose();
            }
        });
        timer.setRepeats(false);
        timer.start();
        JOptionPane.showMessageDialog(null, messageLabel, "Go>Sign Desktop", JOptionPane.ERROR_MESSAGE);
    }

}
