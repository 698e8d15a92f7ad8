/*
 * Decodes the DER bytes of an HTTP time-stamp reply into a PKI status, a readable status name, the
 * time-stamp token and its nonce. TspRequest creates it in one of two ways. With the signer
 * certificates, it then calls parse with the HTTP message. With an error message, used when the
 * exchange failed, parse is not called and the status stays -1.
 */
package com.dalvovia.adss.client.api.tsp;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.security.cert.X509Certificate;

import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.w3c.dom.Document;

public class TspResponse extends Response {

    private TimeStampToken m_objTimestampToken = null;
    /**
     * Stays -1 until parse reads a status from the reply.
     */
    private int m_iPkiStatus = -1;
    /**
     * Stays 0 when the token is missing or carries no nonce.
     */
    private long m_lNonce;

    /**
     * PKIStatus codes of the time-stamp protocol, compared with the value returned by
     * TimeStampResponse.getStatus.
     */
    public static final int GRANTED = 0;
    public static final int GRANTED_WITH_MODS = 1;
    public static final int REJECTION = 2;
    public static final int WAITING = 3;
    public static final int REVOCATION_WARNING = 4;
    public static final int REVOCATION_NOTIFICATION = 5;

    /**
     * @param a_objSigningCertificates chain of certificates used to sign
     */
    protected TspResponse(X509Certificate[] a_objSigningCertificates) {
        super(a_objSigningCertificates);
    }

    /**
     * @param a_strErrorMessage error message to be set to response
     * @param ex exception to hold or make a call to set error method
     */
    protected TspResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    /**
     * @return value for Time Stamp Token
     */
    public TimeStampToken getTimestampToken() {
        return this.m_objTimestampToken;
    }

    /**
     * @return Integer PKI status from the set generated
     */
    public int getPkiStatus() {
        return this.m_iPkiStatus;
    }

    /**
     * @return Long Nonce
     */
    public long getNonce() {
        return this.m_lNonce;
    }

    @Override
    protected void parse(Object a_objMessage) {
        // A message that is not an ASC_HttpMessage, or a body that is not a valid time-stamp
        // response, throws; the catch turns it into an error with the cause appended.
        try {

            byte[] byte_timeStampResponse
                    = ((ASC_HttpMessage) a_objMessage).getBody();

            TimeStampResponse obj_resp = new TimeStampResponse(byte_timeStampResponse);
            if (obj_resp != null) {
                m_iPkiStatus = obj_resp.getStatus();
                m_objTimestampToken = obj_resp.getTimeStampToken();

                // Each known code gets a status name; a code outside 0 to 5 leaves
                // m_strResponseStatus as it was.
                if (this.m_iPkiStatus == GRANTED) {
                    m_strResponseStatus = "granted";

                } else if (this.m_iPkiStatus == GRANTED_WITH_MODS) {
                    m_strResponseStatus = "grantedWithMods";

                } else if (this.m_iPkiStatus == REJECTION) {
                    m_strResponseStatus = "rejection";

                } else if (this.m_iPkiStatus == WAITING) {
                    m_strResponseStatus = "waiting";

                } else if (this.m_iPkiStatus == REVOCATION_WARNING) {
                    m_strResponseStatus = "revocationWarning";

                } else if (this.m_iPkiStatus == REVOCATION_NOTIFICATION) {
                    m_strResponseStatus = "revocationNotification";
                }
                // For any status other than granted or grantedWithMods, the server's status text
                // becomes the error message. For example, a rejection with text "bad policy"
                // yields status rejection and that message.
                if (m_iPkiStatus != GRANTED
                        && this.m_iPkiStatus != GRANTED_WITH_MODS) {
                    m_strErrorMessage = obj_resp.getStatusString();
                }
                // A rejected reply may carry no token, hence the null check before reading the
                // nonce.
                if (m_objTimestampToken != null) {

                    if (m_objTimestampToken.getTimeStampInfo().getNonce() != null) {
                        m_lNonce = m_objTimestampToken.getTimeStampInfo().getNonce().longValue();
                    }
                }
            } else {
                m_strResponseStatus = "FAILED";
            }

        } catch (Exception ex) {

            super.setError("Failed to parse TSP response : "
                    + ex.getMessage(), ex);
        }
    }

    @Override
    protected Document toXML() throws Exception {

        return Util.createDocument("<Error>This function only works for XML based protocols. "
                + "TSP doesn't support XML format</Error>");
    }
}
