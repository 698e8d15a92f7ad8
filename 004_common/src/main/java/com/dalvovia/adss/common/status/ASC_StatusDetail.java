package com.dalvovia.adss.common.status;

import java.util.Date;

/**
 * This class is used to store status detail of certificate.
 *
 */
public class ASC_StatusDetail {

    /**
     * The status type.
     */
    String m_strType = null;

    /**
     * The status address.
     */
    String m_strAddress = null;

    /**
     * The CRL information.
     */
    String m_strCrlInfo = null;

    /**
     * The OCSP request.
     */
    byte[] m_byteArrOcspRequest = null;

    /**
     * The OCSP request time.
     */
    Date m_dtOcspRequestTime = null;

    /**
     * The OCSP response.
     */
    byte[] m_byteArrOcspResponse = null;

    /**
     * The OCSP response time.
     */
    Date m_dtOcspResponseTime = null;

    /**
     * The status.
     */
    int m_iStatus = 0;

    /**
     * The Error Code.
     */
    int m_iErrorCode = 0;

    /**
     * The Message.
     */
    String m_strMessage = null;

    /**
     * This contains the this-update attribute in certStatus(OCSP) / CRLInfo(SCVP) for CERT status.
     */
    Date m_dtThisUpdate;

    /**
     * This contains the next-update attribute in certStatus(OCSP) / CRLInfo(SCVP) for CERT status.
     */
    Date m_dtNextUpdate;

    /**
     * The status manager.
     */
    private ASC_StatusManager m_objStatusManager;

    /**
     * This method get status type.
     *
     * @return The status type.
     */
    public String getType() {
        return m_strType;
    }

    /**
     * This method set status type.
     *
     * @param a_strType     The status type.
     *
     */
    public void setType(String a_strType) {
        m_strType = a_strType;
    }

    /**
     * This method get status address.
     *
     * @return The status address.
     */
    public String getAddress() {
        return m_strAddress;
    }

    /**
     * This method set status address.
     *
     * @param a_strAddress     The status address.
     *
     */
    public void setAddress(String a_strAddress) {
        m_strAddress = a_strAddress;
    }

    /**
     * This method get CRL information.
     *
     * @return The CRL information.
     */
    public String getCrlInfo() {
        return m_strCrlInfo;
    }

    /**
     * This method set CRL information.
     *
     * @param a_strCrlInfo     The CRL information.
     *
     */
    public void setCrlInfo(String a_strCrlInfo) {
        m_strCrlInfo = a_strCrlInfo;
    }

    /**
     * This method get Message.
     *
     * @return The Message.
     */
    public String getMessage() {
        return m_strMessage;
    }

    /**
     * This method set Message.
     *
     * @param a_strMessage     The Message detail.
     *
     */
    public void setMessage(String a_strMessage) {
        m_strMessage = a_strMessage;
    }

    /**
     * This method get OCSP request.
     *
     * @return The OCSP request.
     */
    public byte[] getOcspRequest() {
        return m_byteArrOcspRequest;
    }

    /**
     * This method set the OCSP request.
     *
     * @param a_byteArrOcspRequest     The OCSP request.
     *
     */
    public void setOcspRequest(byte[] a_byteArrOcspRequest) {
        m_byteArrOcspRequest = a_byteArrOcspRequest;
    }

    /**
     * This method get OCSP request time.
     *
     * @return The OCSP request time.
     */
    public Date getOcspRequestTime() {
        return m_dtOcspRequestTime;
    }

    /**
     * This method set OCSP request time.
     *
     * @param a_dtOcspRequestTime     The OCSP request time.
     *
     */
    public void setOcspRequestTime(Date a_dtOcspRequestTime) {
        m_dtOcspRequestTime = a_dtOcspRequestTime;
    }

    /**
     * This method get OCSP response.
     *
     * @return The OCSP response.
     */
    public byte[] getOcspResponse() {
        return m_byteArrOcspResponse;
    }

    /**
     * This method set the OCSP response.
     *
     * @param a_byteArrOcspResponse     The OCSP response.
     *
     */
    public void setOcspResponse(byte[] a_byteArrOcspResponse) {
        m_byteArrOcspResponse = a_byteArrOcspResponse;
    }

    /**
     * This method get OCSP response time.
     *
     * @return The OCSP response time.
     */
    public Date getOcspResponseTime() {
        return m_dtOcspResponseTime;
    }

    /**
     * This method set OCSP response time.
     *
     * @param a_dtOcspResponseTime     The OCSP response time.
     *
     */
    public void setOcspResponseTime(Date a_dtOcspResponseTime) {
        m_dtOcspResponseTime = a_dtOcspResponseTime;
    }

    /**
     * This method get Error Code.
     *
     * @return The Error Code.
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

    /**
     * This method set Error Code.
     *
     * @param a_iErrorCode     The Error Code.
     *
     */
    public void setErrorCode(int a_iErrorCode) {
        m_iErrorCode = a_iErrorCode;
    }

    /**
     * This method get Status.
     *
     * @return The Status.
     */
    public int getStatus() {
        return m_iStatus;
    }

    /**
     * This method set Status.
     *
     * @param a_iStatus     The Status.
     *
     */
    public void setStatus(int a_iStatus) {
        m_iStatus = a_iStatus;
    }

    /**
     * This method set this-update in certStatus(OCSP) / CRLInfo(SCVP) for CERT status.
     *
     * @param a_dtThisUpdate     The this-update time.
     *
     */
    public void setThisUpdate(Date a_dtThisUpdate) {
        m_dtThisUpdate = a_dtThisUpdate;
    }

    /**
     * This method gets the this-update in certStatus(OCSP) / CRLInfo(SCVP) for CERT status.
     *
     * @return The this-update time.
     *
     */
    public Date getThisUpdate() {
        return m_dtThisUpdate;
    }

    /**
     * This method set next-update in certStatus(OCSP) / CRLInfo(SCVP) for CERT status.
     *
     * @param a_dtNextUpdate     The next-update time.
     *
     */
    public void setNextUpdate(Date a_dtNextUpdate) {
        m_dtNextUpdate = a_dtNextUpdate;
    }

    /**
     * This method gets next-update in certStatus(OCSP) / CRLInfo(SCVP) for CERT status.
     *
     * @return The next-update time.
     *
     */
    public Date getNextUpdate() {
        return m_dtNextUpdate;
    }

    //main
    public static void main(String arg[]) {
        ASC_StatusDetail obj_statusDetail = new ASC_StatusDetail();
    }

    public void setStatusManager(ASC_StatusManager a_objStatusManager) {
        m_objStatusManager = a_objStatusManager;
    }

    public ASC_StatusManager getStatusManager() {
        return m_objStatusManager;
    }
}
