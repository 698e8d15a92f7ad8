/*
 * Starts one CRL publishing process for each local certificate authority read from the database,
 * registering and starting each with ASC_ProcessManager by name. It then idles, polling a stop
 * flag every five seconds, and closes its DAO session once stopped. end() clears the flag and
 * stops every child it recorded. Both sides lock this object, so a child started after end() has
 * run is stopped straight away rather than recorded and left running.
 */
package com.dalvovia.adss.common.cert;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.List;

public class ASC_CrlGeneratorThread implements ASC_InternalProcess
{

    private ASC_LogManager m_objLogger = null;
    /**
     * Names of started child processes; it is read and written only while holding this object's
     * monitor.
     */
    private ArrayList m_listCrlGeneratorProcess = null;
    private volatile boolean m_bRunThread = true;

    /**
     * Parameterized Constructor.
     *
     * @param a_objLogger ASC_LogManager Object for logging
     */
    public ASC_CrlGeneratorThread(ASC_LogManager a_objLogger)
    {
        m_objLogger = a_objLogger;
    }

    /**
     * Allow Java Threading.
     */
    @Override
    public void run()
    {
        m_listCrlGeneratorProcess = new ArrayList();
        boolean b_enable = true;
        ASC_CommonDAO obj_commonDAO = null;
        ASC_LocalCertificateAuthorityVO obj_localCertificateAuthorityVO = null;

        try {
            // The same module key is passed to closeSession() when the thread stops.
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

            List list_localCertificateAuthorities = obj_commonDAO.getAllRecords(LocalCertificateAuthority.class);

            // With no CAs, nothing is started, but the thread still idles until end() is called.
            if (list_localCertificateAuthorities != null && list_localCertificateAuthorities.size() > 0) {

                // start a CRL generation process for each local CA
                for (int i = 0; i < list_localCertificateAuthorities.size(); i++) {
                    LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) list_localCertificateAuthorities.get(i);

                    // The process schedules from these copied values, so database changes made
                    // after startup do not change its mode, interval or update times.
                    obj_localCertificateAuthorityVO = new ASC_LocalCertificateAuthorityVO();

                    obj_localCertificateAuthorityVO.setId(obj_localCertificateAuthority.getId());
                    obj_localCertificateAuthorityVO.setCrlPublishMode(obj_localCertificateAuthority.getCrlPublishMode());
                    obj_localCertificateAuthorityVO.setCrlPublishInterval(obj_localCertificateAuthority.getCrlPublishInterval());
                    obj_localCertificateAuthorityVO.setCrlPublishLocationLocal(obj_localCertificateAuthority.getCrlPublishLocationLocal());
                    obj_localCertificateAuthorityVO.setCrlNo(obj_localCertificateAuthority.getCrlNo());
                    obj_localCertificateAuthorityVO.setCrlThisUpdate(obj_localCertificateAuthority.getCrlThisUpdate());
                    obj_localCertificateAuthorityVO.setCrlNextUpdate(obj_localCertificateAuthority.getCrlNextUpdate());

                    ASC_CrlGeneratorProcess obj_crlGeneratorProcess = null;
                    obj_crlGeneratorProcess = new ASC_CrlGeneratorProcess(obj_localCertificateAuthorityVO, m_objLogger);

                    ASC_ProcessManager.addProcess(obj_crlGeneratorProcess);
                    ASC_ProcessManager.startProcess(obj_crlGeneratorProcess.getName());
                    // Under the lock, either the name is recorded for end() to stop later, or
                    // end() has already cleared the flag and the process is stopped here.
                    synchronized (this) {
                        if (m_bRunThread) {
                            m_listCrlGeneratorProcess.add(obj_crlGeneratorProcess.getName());
                        } else {
                            ASC_ProcessManager.stopProcess(obj_crlGeneratorProcess.getName());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // An exception for one CA skips every remaining CA, while the processes already
            // started keep running.
            m_objLogger.logException(ex.getMessage(), ex);
        }
        // Keeps run() alive so the DAO session is closed only after end() is called.
        while (m_bRunThread) {
            try {
                ASC_Util.sleep(5000);
            } catch (Exception ex) {
                m_objLogger.logException(ex.getMessage(), ex);
            }
        }

        m_objLogger.logInfo("CRL generation process stopped");
        if (obj_commonDAO != null) {
            try {
                obj_commonDAO.closeSession("ADSS.Module.COMMON");
            } catch (Exception ex) {
                m_objLogger.logException(ex.getMessage(), ex);
            }
        }
    }

    @Override
    public String getName()
    {
        return "CrlGeneratorThread";
    }

    /**
     * Method stops CRL generation thread
     */
    @Override
    public void end()
    {
        // Cleared before taking the lock, so a registration waiting on the lock sees false and
        // stops its own process.
        m_bRunThread = false;
        m_objLogger.logDebug("Stopping CRL generation process...");

        synchronized (this) {
            for (int i = 0; i < m_listCrlGeneratorProcess.size(); i++) {
                ASC_ProcessManager.stopProcess((String) m_listCrlGeneratorProcess.get(i));
            }
        }
    }

}
