/*
 * Runs the CRL publishing schedule for one local certificate authority, using the publish mode,
 * interval in minutes and last this/next update times held in its VO. run() handles only automatic
 * mode: it works out how long to wait before the next CRL from the stored update times, then hands
 * over to publishCrl(), which regenerates the CRL in a loop. Each wait is the publish interval
 * minus the whole minutes that generation took. The loop keeps going until end() clears a volatile
 * flag from another thread, and that flag is checked only before each generation.
 */
package com.dalvovia.adss.common.cert;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;

public class ASC_CrlGeneratorProcess implements ASC_InternalProcess
{

    ASC_CommonDAO m_objCommonDAO = null;
    /**
     * Replaced with a new generator for the CA's id on every loop pass in publishCrl(), so no
     * generator state carries over between CRLs.
     */
    private ASC_CrlGenerator m_objCrlGenerator = null;
    private ASC_LocalCertificateAuthorityVO m_objLocalCertificateAuthority = null;
    /**
     * Written by end() on another thread and read at the top of the publishCrl() loop; volatile
     * makes the change visible without locking.
     */
    private volatile boolean m_bAllowThreadRun = true;
    private ASC_LogManager m_objLogManager = null;

    /**
     * Parameterized Constructor.
     *
     * @param a_objLocalCertificateAuthority Local Certificate Authority Object
     * @param a_objLogManager ASC_LogManager Object for logging
     * @throws Exception
     */
    public ASC_CrlGeneratorProcess(ASC_LocalCertificateAuthorityVO a_objLocalCertificateAuthority, ASC_LogManager a_objLogManager) throws Exception
    {
        m_objLogManager = a_objLogManager;

        // The CA is dereferenced here, before the try, so a null CA makes the constructor throw a
        // NullPointerException.
        m_objLogManager.logInfo("Initialising CRL generation for CA : " + a_objLocalCertificateAuthority.getId());
        try {
            m_objLocalCertificateAuthority = a_objLocalCertificateAuthority;

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Allow Java Threading.
     */
    @Override
    public void run()
    {
        try {
            m_objLogManager.logInfo("CRL publishing processs started for CA : " + m_objLocalCertificateAuthority.getId());

            // The mode is compared case-insensitively with the AUTOMATIC constant's text; any
            // other mode only logs "manual" and run() returns without publishing.
            if (m_objLocalCertificateAuthority.getCrlPublishMode().equalsIgnoreCase(ASC_CertificationSettingEnum.AUTOMATIC.toString())) {

                // The interval is read as whole minutes; a non-numeric value throws, is logged by
                // the outer catch, and nothing is published.
                long l_crlPublishInterval = Long.parseLong(m_objLocalCertificateAuthority.getCrlPublishInterval().trim());
                m_objLogManager.logInfo("CRL publishing mode : " + "automatic");

                // A missing this-update time means no CRL has been generated yet, so one is
                // published at once with the first-time flag.
                if (m_objLocalCertificateAuthority.getCrlThisUpdate() == null) { // first time scenario
                    m_objLogManager.logInfo("Generating CRL for the first time");
                    publishCrl(true);
                } else {
                    Date obj_dateThisUpdate = m_objLocalCertificateAuthority.getCrlThisUpdate();
                    Date obj_dateNextUpdate = m_objLocalCertificateAuthority.getCrlNextUpdate();
                    Date obj_dateCurrent = new Date(System.currentTimeMillis());

                    // Integer division truncates both times to whole minutes since the epoch, so
                    // the difference below is in minutes.
                    long l_thisUpdateInMinute = obj_dateThisUpdate.getTime() / 60000;
                    long l_dateCurrentInMinute = obj_dateCurrent.getTime() / 60000;

                    long l_MinutesAfterThreadExecute = l_dateCurrentInMinute - l_thisUpdateInMinute;
                    // Clamped so a this-update time in the future counts as zero minutes elapsed.
                    if (l_MinutesAfterThreadExecute < 0l) {
                        l_MinutesAfterThreadExecute = 0l;
                    }

                    // Example: interval 60, last update 20 minutes ago gives a wait of 40; if
                    // next-update is 15 minutes away, the wait drops to 15 so the CRL is renewed
                    // before it expires.
                    if (l_crlPublishInterval > l_MinutesAfterThreadExecute) {
                        long l_shortInterval = l_crlPublishInterval - l_MinutesAfterThreadExecute;
                        long l_nextUpdateInMinute = obj_dateNextUpdate.getTime() / 60000;

                        long l_MinutesAfterCrlExpired = l_nextUpdateInMinute - l_dateCurrentInMinute;
                        // A next-update time already in the past clamps to zero, which the check
                        // below raises to one minute.
                        if (l_MinutesAfterCrlExpired < 0l) {
                            l_MinutesAfterCrlExpired = 0l;
                        }

                        if (l_MinutesAfterCrlExpired < l_shortInterval) {
                            l_shortInterval = l_MinutesAfterCrlExpired;
                        }

                        // Keeps the sleep at least one minute so a zero wait cannot turn into an
                        // immediate tight loop.
                        if (l_shortInterval <= 0) {
                            l_shortInterval = 1;
                        }

                        m_objLogManager.logInfo("Next CRL will be generated after '" + l_shortInterval + "' minutes");
                        long l_shortIntervalInMilliSecond = l_shortInterval * 1000 * 60;
                        Thread.sleep(l_shortIntervalInMilliSecond);

                        m_objLogManager.logDebug("Going to generate new CRL");
                        publishCrl(false);
                    } else {
                        m_objLogManager.logDebug("Going to generate new CRL");
                        publishCrl(true);
                    }
                }
            } else {
                m_objLogManager.logInfo("CRL publishing mode : " + "manual");
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Method generates CRL.
     *
     * @param a_bFirstTimeOrUnPlanned boolean value is true or false for CRL generation.
     */
    public void publishCrl(boolean a_bFirstTimeOrUnPlanned)
    {
        // Measured in minutes and reset each pass; if generation throws it stays 0 and is later
        // raised to 1, so a failed CRL is retried after one minute.
        long l_timeForThreadSleep = 0;
        long l_crlPublishInterval = Long.parseLong(m_objLocalCertificateAuthority.getCrlPublishInterval().trim());

        long l_startTimeForCrlPublishing = 0;
        long l_endTimeForCrlPublishing = 0;

        try {
            while (m_bAllowThreadRun) {
                m_objLogManager.logDebug("CRL publishing started at : " + new Date());
                l_timeForThreadSleep = 0;

                l_startTimeForCrlPublishing = System.currentTimeMillis();
                try {
                    m_objCrlGenerator = new ASC_CrlGenerator(m_objLocalCertificateAuthority.getId(), m_objLogManager);

                    // if CRL is generating for the first time.
                    if (a_bFirstTimeOrUnPlanned) {
                        // After the first pass, later passes in this loop call generateCRL with
                        // false.
                        m_objCrlGenerator.generateCRL(a_bFirstTimeOrUnPlanned);

                        a_bFirstTimeOrUnPlanned = false;
                        // The first wait is five minutes shorter than the interval, e.g. 60 gives
                        // 55, before the generation time is subtracted.
                        l_timeForThreadSleep = l_crlPublishInterval - 5;
                    } // following code will execute when time interval elapsed.
                    else {
                        m_objCrlGenerator.generateCRL(a_bFirstTimeOrUnPlanned);
                        l_timeForThreadSleep = l_crlPublishInterval;
                    }
                } catch (Exception ex) {
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
                l_endTimeForCrlPublishing = System.currentTimeMillis();
                long l_timeConsumedForCrlPublishing = (l_endTimeForCrlPublishing - l_startTimeForCrlPublishing);
                // Whole minutes only: a generation taking 90 seconds subtracts 1 minute from the
                // wait.
                long l_timeConsumedForCrlPublishInMinutes = l_timeConsumedForCrlPublishing / (1000 * 60);

                l_timeForThreadSleep -= l_timeConsumedForCrlPublishInMinutes;

                m_objLogManager.logDebug("Time taken during CRL publishing : " + (l_timeConsumedForCrlPublishInMinutes) + " minutes");
                m_objLogManager.logDebug("CRL published at : " + (new Date(System.currentTimeMillis())));

                // An interval under five minutes, or a generation longer than the interval, would
                // give zero or less; the wait is raised to one minute instead.
                if (l_timeForThreadSleep <= 0) {
                    l_timeForThreadSleep = 1;
                }
                m_objLogManager.logInfo("Next CRL will be generated after '" + l_timeForThreadSleep + "' minutes");
                // An InterruptedException here leaves the while loop through the outer catch,
                // ending publishing without waiting for the flag.
                Thread.sleep(l_timeForThreadSleep * 1000 * 60);
            }

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    @Override
    public String getName()
    {
        // ASC_CrlGeneratorThread registers, starts and stops this process through
        // ASC_ProcessManager under this name, built from the VO's string form.
        return "CrlGeneratorProcess:" + m_objLocalCertificateAuthority;
    }

    /**
     * Method stops CRL generation thread
     */
    @Override
    public void end()
    {
        m_objLogManager.logInfo("CRL publishing processs stopped for CA : " + m_objLocalCertificateAuthority.getId());
        // The loop in publishCrl() only sees this after its current sleep, unless that sleep is
        // interrupted.
        m_bAllowThreadRun = false;
    }

}
