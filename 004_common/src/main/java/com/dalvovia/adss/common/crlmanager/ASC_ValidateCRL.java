/*
 * Decides whether a CRL just downloaded for one CA may replace the CRL stored for it, by comparing
 * the new CRL with the stored record and with the current time. validate runs its checks in a
 * fixed order: ThisUpdate against now, ThisUpdate against the stored one, NextUpdate against now,
 * then CRL number and delta base for version 2 CRLs. Each failing check sets the result code and
 * message, logs it, records a DAO event, and then either sends an alert or stores the alert type
 * on the status object. It then throws to reach the catch block. verifyFreshness and checkDeltaCRL
 * are helpers called from inside those checks. Callers read the outcome from the returned code and
 * getMessage.
 */
package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.math.BigInteger;
import java.util.Date;
import java.util.Properties;

/**
 * Holds one CA's name, its DAO, its stored CRL record and its alert settings; only m_strMessage
 * changes, being overwritten by every validate call.
 */
public class ASC_ValidateCRL {

    /**
     * Text of the last validate outcome, success or failure; null until validate has run once.
     */
    private String m_strMessage;
    public ASC_LogManager m_objLogManager;
    private String m_strCaFriendlyName;
    private ASC_CrlCommonDAO m_objCrlCommonDAO;
    /**
     * Stored record of the CA's current CRL; supplies the previous CRL number, ThisUpdate and
     * NextUpdate, and the freshness flag and period.
     */
    private CrlMaster m_objCrlMaster;
    /**
     * Passed together with each failure message to ASC_CrlUtil.updateAlertProp just before an
     * alert is sent.
     */
    private Properties m_propAlertDetails = null;

    /**
     * Stores the references as given without null checks; a null record or DAO only shows up later
     * as a generic failure inside validate.
     */
    public ASC_ValidateCRL(String a_strCaFriendlyName, ASC_CrlCommonDAO a_objCrlCommonDAO, CrlMaster a_objCrlMaster, Properties a_propAlertDetails) {
        this.m_strCaFriendlyName = a_strCaFriendlyName;
        this.m_objCrlCommonDAO = a_objCrlCommonDAO;
        this.m_objCrlMaster = a_objCrlMaster;
        this.m_propAlertDetails = a_propAlertDetails;
    }

    /**
     * Must be called before validate: every branch logs through this manager, including the catch
     * block, which sits outside the try and so cannot absorb a failure of its own.
     */
    public void setLogManager(ASC_LogManager a_objLogManager) {
        this.m_objLogManager = a_objLogManager;
    }

    /**
     * Meaningful only after validate; for thrown check failures it holds the specific reason,
     * otherwise a "CRL validation failed" text.
     */
    public String getMessage() {
        return this.m_strMessage;
    }

    /**
     * Validates the downloaded CRL against the current CRL.
     *
     * @return 1 valid, 2 valid but can be ignored, 3 invalid, 4 delta CRL not pointing to correct base CRL
     */
    public int validate(ASC_X509CRL a_objX509CRL, boolean a_bIsDeltaCRL, boolean a_bSendAlert,ASC_CrlUpdateStatusVO a_objCrlUpdateStatusVO) {
        // Starts as invalid, so an unexpected exception thrown before any branch picks a code
        // makes the method return 3.
        int i_resultCode = 3;
        // Current time is taken once and used for every comparison, so all checks judge against
        // the same instant.
        Date dt_CurrentDate = new Date();

        Date dt_PreviousThisUpdate = null;
        Date dt_PreviousNextUpdate = null;

        try {
            String str_prevCrlNo = this.m_objCrlMaster.getCrlNo();
            BigInteger bi_prevCrlNo = null;

            // A null stored number leaves bi_prevCrlNo null. A non-numeric one makes BigInteger
            // throw, which the catch turns into a generic failure with code 3.
            if (null != str_prevCrlNo) {
                bi_prevCrlNo = new BigInteger(str_prevCrlNo.trim());
            }

            BigInteger bi_crlNo = a_objX509CRL.getCRLNo();
            // Printable form of the new number, used only in the number-check message and the
            // success message.
            String strDCrlNo = "N/A";

            if (null != bi_crlNo) {
                strDCrlNo = bi_crlNo.toString();
            }

            dt_PreviousThisUpdate = new Date(this.m_objCrlMaster.getCrlThisUpdate().getTime());
            dt_PreviousNextUpdate = new Date(this.m_objCrlMaster.getCrlNextUpdate().getTime());

            // True when the stored CRL's NextUpdate has already passed. It mostly selects the
            // event name and alert type; only in the same-ThisUpdate branch does it also decide
            // the result code.
            boolean b_expired = dt_PreviousNextUpdate.before(dt_CurrentDate);

            // The two comparisons together mean strictly after now. A new ThisUpdate equal to the
            // current instant passes, while one a second ahead is rejected with code 3.
            if (a_objX509CRL.getThisUpdate().compareTo(dt_CurrentDate) >= 0 && a_objX509CRL.getThisUpdate().compareTo(dt_CurrentDate) != 0) {
                i_resultCode = 3;
                this.m_strMessage = "CRL invalid because new CRL's ThisUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(a_objX509CRL.getThisUpdate()) + "' is after the current date/time '" + ASC_CommonUtil.composeDateYYYYMMDD(new Date()) + "'";
                this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                if (b_expired) {
                    this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_EXPIRED_THIS_UPDATE_INVALID", this.m_strMessage, m_strCaFriendlyName);

                    // With a_bSendAlert true the alert is sent at once and the status object is
                    // left untouched. Otherwise only the alert type is stored on it for the caller
                    // to act on.
                    if (a_bSendAlert) {
                        ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_EXPIRED");
                    } else {
                        a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_EXPIRED");
                    }
                }
                else{
                    this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_VALID_THIS_UPDATE_INVALID", this.m_strMessage, m_strCaFriendlyName);

                    if (a_bSendAlert) {
                        ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_VALID");
                    } else {
                        a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_VALID");
                    }
                }

                // Each check throws with m_strMessage itself as the exception message, so the
                // catch sees the same String object and keeps the specific message.
                throw new Exception(this.m_strMessage);
            }

            // Rejects a new CRL issued earlier than the stored one. For example, stored ThisUpdate
            // 12:00 and new 11:00 gives code 3; equal times fall through to the next check.
            if (dt_PreviousThisUpdate.compareTo(a_objX509CRL.getThisUpdate()) >= 0 && dt_PreviousThisUpdate.compareTo(a_objX509CRL.getThisUpdate()) != 0) {
                i_resultCode = 3;

                if (b_expired) {
                    this.m_strMessage = "CRL invalid because new CRL's ThisUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(a_objX509CRL.getThisUpdate()) + "' is not later than current CRL's ThisUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(dt_PreviousThisUpdate) + "'";
                    this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                    this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_EXPIRED_THIS_UPDATE_EXPIRED", this.m_strMessage, m_strCaFriendlyName);

                    if (a_bSendAlert) {
                        ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_EXPIRED");
                    } else {
                        a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_EXPIRED");
                    }
                }
                else{
                    this.m_strMessage = "CRL invalid because new CRL's ThisUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(a_objX509CRL.getThisUpdate()) + "' is not later than current CRL's ThisUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(dt_PreviousThisUpdate) + "'";

                    this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                    this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_VALID_THIS_UPDATE_INVALID", this.m_strMessage, m_strCaFriendlyName);

                    if (a_bSendAlert) {
                        ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_VALID");
                    } else {
                        a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_VALID");
                    }
                }

                throw new Exception(this.m_strMessage);
            }

            // Same ThisUpdate means the same issue was downloaded again. It is invalid (3) if the
            // stored CRL has expired, and otherwise ignorable (2) unless the freshness policy is
            // violated.
            if (dt_PreviousThisUpdate.compareTo(a_objX509CRL.getThisUpdate()) == 0) { //This update is same
                if (b_expired) {
                    i_resultCode = 3;
                    this.m_strMessage = "Downloaded CRL is expired, current CRL in database is also expired. No valid CRL exists in the ADSS Server for this CA";

                    this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);
                    this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_EXPIRED_THIS_UPDATE_EXPIRED", this.m_strMessage, m_strCaFriendlyName);

                    if (a_bSendAlert) {
                        ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_EXPIRED");
                    } else {
                        a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_EXPIRED");
                    }
                } else {
                    // Code 2 tells the caller the CRL is acceptable but need not be stored again.
                    i_resultCode = 2;

                    //Here if check CRLFreshness is true and CRL is not fresh, it will return code 3 (invalid).
                    if ((this.m_objCrlMaster.getCheckCrlFreshness().equalsIgnoreCase("TRUE")) && (!verifyFreshness())) {
                        i_resultCode = 3;
                    }

                    if (i_resultCode == 3) {
                        // The period is shown in minutes, the same unit verifyFreshness converts
                        // to milliseconds.
                        this.m_strMessage = "CRL ignored because new CRL's ThisUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(a_objX509CRL.getThisUpdate()) + "' is same as the current CRL." + " CA is failed to publish CRL after '" + this.m_objCrlMaster.getFreshCrlPublishingPeriod().intValue() + "' minute(s) as per its freshness policy";

                        this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                        this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_VALID_CRL_NOT_FRESH", this.m_strMessage, m_strCaFriendlyName);

                        if (a_bSendAlert) {
                            ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                            ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_CRL_PUBLISHING_FAILED");
                        } else {
                            a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_CRL_PUBLISHING_FAILED");
                        }
                    } else {
                        this.m_strMessage = "CRL ignored because new CRL's ThisUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(a_objX509CRL.getThisUpdate()) + "' is same as the current CRL";

                        this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                        this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "INFO_VALID_THIS_UPDATE_SAME", this.m_strMessage, m_strCaFriendlyName);

                        if (a_bSendAlert) {
                            ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                            ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_SAME");
                        } else {
                            a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_SAME");
                        }
                    }
                }

                // This branch always throws, so validate returns 2 or 3 here with the message set
                // just above.
                throw new Exception(this.m_strMessage);
            }

            // A new CRL whose NextUpdate is at or before now is already stale. For example,
            // NextUpdate 09:00 checked at 09:00 or later gives code 3.
            if (dt_CurrentDate.compareTo(a_objX509CRL.getNextUpdate()) >= 0) { //New CRL's NextUpdate is not after the current time
                i_resultCode = 3;

                if (b_expired) {
                    this.m_strMessage = "CRL invalid because new CRL's NextUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(a_objX509CRL.getNextUpdate()) + "' is not later than current date/time '" + ASC_CommonUtil.composeDateYYYYMMDD(new Date()) + "'. All CRLs for this CA has been expired";
                    this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                    this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_EXPIRED_NEXT_UPDATE_EXPIRED", this.m_strMessage, m_strCaFriendlyName);

                    if (a_bSendAlert) {
                        ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_EXPIRED");
                    } else {
                        a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_EXPIRED");
                    }
                } else {
                    this.m_strMessage = "CRL invalid because new CRL's NextUpdate '" + ASC_CommonUtil.composeDateYYYYMMDD(a_objX509CRL.getNextUpdate()) + "' is not later than current date/time '" + ASC_CommonUtil.composeDateYYYYMMDD(new Date()) + "'. A valid CRL already exists in database";

                    this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                    this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_VALID_NEXT_UPDATE_EXPIRED", this.m_strMessage, m_strCaFriendlyName);

                    if (a_bSendAlert) {
                        ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_VALID");
                    } else {
                        a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_VALID");
                    }
                }

                throw new Exception(this.m_strMessage);
            }

            // Only version 2 CRLs get number and delta checks. Any other version skips them,
            // ignores a_bIsDeltaCRL and is accepted with code 1.
            if (a_objX509CRL.getVersion() == 2) {
                this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] CRL version : 2");

                if (bi_crlNo != null) {
                    // New number equal to stored gives 2, lower gives 3: stored 15 with new 15
                    // returns 2, and new 14 returns 3. If the stored number is null, compareTo
                    // throws and the catch reports a generic failure with code 3.
                    if (bi_crlNo.compareTo(bi_prevCrlNo) <= 0) {
                        if (bi_crlNo.compareTo(bi_prevCrlNo) == 0) {
                            i_resultCode = 2;
                        } else {
                            i_resultCode = 3;
                        }

                        this.m_strMessage = "CRL invalid because new CRL's CRLNumber '" + strDCrlNo + "' is not greater than the current CRL's CRLNumber '" + bi_prevCrlNo + "'";
                        this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                        // An alert or status alert type is produced only when the stored CRL has
                        // expired. Otherwise only the DAO event is written.
                        if (b_expired) {
                            this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_EXPIRED_CRLNO_EXPIRED", this.m_strMessage, m_strCaFriendlyName);

                            if (a_bSendAlert) {
                                ASC_CrlUtil.updateAlertProp(this.m_strMessage, this.m_propAlertDetails);
                                ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", this.m_propAlertDetails, "ALERT_DOWNLOADED_CRL_EXPIRED");
                            } else {
                                a_objCrlUpdateStatusVO.setCrlAlertType("ALERT_DOWNLOADED_CRL_EXPIRED");
                            }
                        }
                        else{
                            this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "FAILURE_VALID_CRLNO_EXPIRED", this.m_strMessage, m_strCaFriendlyName);
                        }

                        throw new Exception(this.m_strMessage);
                    }

                    // Reached only when the new number is strictly greater than the stored one;
                    // the delta outcomes here write no DAO event.
                    if (a_bIsDeltaCRL) {
                        int i_deltaCrlResultCode = checkDeltaCRL(a_objX509CRL, bi_prevCrlNo);
                        // A CRL the caller expects to be delta but that is not one, or whose delta
                        // check throws, becomes invalid (3).
                        if (i_deltaCrlResultCode == 0) {
                            i_resultCode = 3;
                            this.m_strMessage = "Not a valid delta CRL";
                            this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                            throw new Exception(this.m_strMessage);
                        }

                        if (i_deltaCrlResultCode == 1) {
                            i_resultCode = 1;
                            this.m_strMessage = "Delta CRL version : 2";
                            this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);
                        } else if (i_deltaCrlResultCode == 4) {
                            i_resultCode = 4;
                            this.m_strMessage = "Delta CRL not pointing to correct base CRL";
                            this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

                            throw new Exception(this.m_strMessage);
                        }
                    } else {
                        // A full CRL with a higher number than the stored one is accepted.
                        i_resultCode = 1;
                    }
                } else {
                    // A version 2 CRL without a CRL number is accepted without any number
                    // comparison.
                    i_resultCode = 1;
                    this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] CRL Number missing in version 2 CRL");
                }
            } else {
                i_resultCode = 1;
                this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] CRL version : 1");
            }

            // Reached only when no check threw; the success event is recorded with the new number,
            // or "N/A" when it is absent.
            this.m_strMessage = "CRL validated successfully. New CRL Number : " + strDCrlNo;
            this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);

            this.m_objCrlCommonDAO.logEvents("CRL_VALIDATION", "CRL_MANAGER", "SUCCESS", this.m_strMessage, m_strCaFriendlyName);
        } catch (Exception ex) {
            // failures are reported through the result code and getMessage()
            if (ex.getMessage() != this.m_strMessage) {
                // Reached for exceptions not raised by the checks, such as a null stored date or a
                // parse error. Their message is a different object, so it is replaced, and the
                // result keeps its last assigned value.
                this.m_strMessage = "CRL validation failed: " + ex;
                this.m_objLogManager.logInfo("[" + this.m_strCaFriendlyName + "] " + this.m_strMessage);
            }
        }

        // 1 means store the new CRL, 2 means ignore it, 3 means reject it, and 4 means a delta
        // whose base is newer than the stored CRL.
        return i_resultCode;
    }

    /**
     * Checks if is delta CRL.
     *
     * @param a_objCRL the a_object CRL
     * @param a_biPrevCrlNo the a_bi prev CRL no
     *
     * @return 1 valid delta CRL, 0 invalid delta CRL, 4 delta CRL related to a different base CRL
     */
    private int checkDeltaCRL(ASC_X509CRL a_objCRL, BigInteger a_biPrevCrlNo) {
        // Starts as valid; only a non-delta CRL, a base mismatch or an exception changes it.
        int i_resultCode = 1;

        try {
            if (a_objCRL.isDeltaCRL()) {
                // Code 4 is returned when the delta's base number is higher than the stored CRL
                // number. For example, stored 10 with base 12 gives 4, while base 10 or 8 keeps 1.
                if (a_biPrevCrlNo.compareTo(a_objCRL.getBaseCRLNo()) < 0) {
                    i_resultCode = 4;
                }
            } else {
                // The caller asked for a delta, but the CRL does not identify itself as one.
                i_resultCode = 0;
            }
        } catch (Exception ex) {
            // A null stored number or base number makes compareTo throw, which ends here as 0;
            // validate then reports it as invalid.
            i_resultCode = 0;
        }

        return i_resultCode;
    }

    /**
     * verify Freshness.
     *
     * @return boolean True or False
     */
    public boolean verifyFreshness() {
        // False means not fresh, and validate turns that into code 3.
        boolean b_successFlag = false;

        try {
            //get time when CRL should be published as per freshness policy
            int i_publishBeforeMinutes = this.m_objCrlMaster.getFreshCrlPublishingPeriod();
            // The value is in milliseconds. For example, 30 minutes gives 30 * 60
            // * 1000 = 1,800,000 ms after the stored ThisUpdate.
            long l_publishBeforeMillis = i_publishBeforeMinutes * 60 * 1000L;

            // Uses the stored CRL's ThisUpdate, which in validate's only call equals the new CRL's
            // ThisUpdate.
            long l_thisUpdateTime = this.m_objCrlMaster.getCrlThisUpdate().getTime();
            // Latest time by which the CA should have issued a newer CRL.
            Date obj_publishDate = new Date(l_thisUpdateTime + l_publishBeforeMillis);

            // With ThisUpdate 10:00 and a 30-minute period the deadline is 10:30. A check at 10:45
            // returns false and one at 10:20 returns true.
            if (obj_publishDate.before(new Date())) {
                b_successFlag = false;
            } else {
                b_successFlag = true;
            }
        } catch (Exception ex) {
            // Any failure, such as a null period breaking the unboxing to int, counts as not
            // fresh.
            b_successFlag = false;
        }

        return b_successFlag;
    }
}
