/*
 * Background thread that waits one second, asks the CRL manager service at the given address for
 * its statistics, and starts CRL polling for one CA when the stats show no monitor for that CA in
 * a state other than STOPPED. The caller supplies the CA id, the user certificate handed to the
 * service manager client, the service address and a log manager, then starts the thread. Every
 * outcome, including failure to reach the service, is only logged, and nothing is reported back to
 * the caller.
 */
package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlMonitorStateVO;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ASC_CrlMonitorThread extends Thread {

    ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
    String m_strCaId;
    String m_strUserCert;
    String m_strAddress;

    public ASC_CrlMonitorThread(String a_strCaId, String a_strUserCert, String a_strAddress,
            ASC_LogManager a_objLogManager) {
        m_strCaId = a_strCaId;
        m_strUserCert = a_strUserCert;
        m_strAddress = a_strAddress;
        // The supplied log manager replaces the one created at field initialisation. Messages from
        // run therefore go to the caller's logger, except an interrupted sleep, which goes to
        // java.util.logging.
        m_objLogManager = a_objLogManager;
    }

    @Override
    public synchronized void run() {
        //Starts CRL polling for the CA unless polling for it is already
        //running.
        this.m_objLogManager.logInfo("Master Machine host/IP: " + this.m_strAddress);

        try {
            // An interrupt only cuts this pause short; the service call still goes ahead.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            Logger.getLogger(ASC_CrlMonitorThread.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The client is built for the CRLMANAGER service at m_strAddress with m_strUserCert.
        com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", this.m_strAddress, m_strUserCert);
        obj_serviceManagerClient.setLogManager(m_objLogManager);
        ASC_ServiceStats obj_serviceStats = obj_serviceManagerClient.getStats();
        if (obj_serviceStats != null) {
            //Monitoring state per CA, as reported by the server.
            Hashtable obj_hashTable = (Hashtable) obj_serviceStats.get("CRL_MONITORING_STATS");
            // Polling starts by default, including when the stats hold no monitoring table.
            boolean b_startpolling = true;
            if (obj_hashTable != null) {
                Enumeration e = obj_hashTable.keys();
                ASC_CrlMonitorStateVO obj_monitor = null;
                while (e.hasMoreElements()) {
                    //key is CA alias name.
                    String key = (String) e.nextElement();
                    obj_monitor = (ASC_CrlMonitorStateVO) obj_hashTable.get(key);
                    // A key that equals the CA id, ignoring case, blocks the start unless its
                    // status is STOPPED in any letter case. For example, status 'stopped' still
                    // allows a restart, while 'RUNNING' does not.
                    if (m_strCaId.equalsIgnoreCase(key) && !obj_monitor.getCaStatus().equalsIgnoreCase("STOPPED")) {
                        b_startpolling = false;
                    }

                }
            }
            if (b_startpolling) {
                // set the CA id as the service parameter
                obj_serviceManagerClient.setServiceParameter(m_strCaId.trim());
                try {
                    // A false result from start() is logged at info level, and exceptions are
                    // logged separately below.
                    if (obj_serviceManagerClient.start()) {
                        this.m_objLogManager.logInfo("CRL polling for CA '" + m_strCaId + "' started successfully");
                    } else {
                        this.m_objLogManager.logInfo("Unable to start CRL polling for CA '" + m_strCaId + "' start manually from CRL Monitor");
                    }
                } catch (Exception ex) {
                    this.m_objLogManager.logException(ex.getMessage(), ex);
                }
            }

        } else {
            this.m_objLogManager.logInfo("Could not get CRL Monitor stats, ADSS Service instance might be down");
        }

    }
}
