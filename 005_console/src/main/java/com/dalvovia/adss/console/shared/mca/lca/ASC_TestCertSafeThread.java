/*
 * Tests whether a remote certificate service can be reached, on a background thread, and reports
 * the outcome through the "ProgressCode" attribute of an HTTP session. The constructor captures
 * the session, client key, certificate chain, URL, account name and logger. run() builds a client
 * from them, sets ProgressCode to 0, requests the certificate list, and then sets 26 for a 200
 * response or 1 for any other response or exception.
 */
package com.dalvovia.adss.console.shared.mca.lca;

import com.dalvovia.adss.common.cert.ASC_GlobalSignCertSafe;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;

import javax.servlet.http.HttpSession;

public class ASC_TestCertSafeThread extends Thread {

    private HttpSession m_objSession;
    private PrivateKey obj_privateKey;
    private X509Certificate[] obj_certificateChain;
    private String certSafeUrl;
    private String certSafeAccountName;
    /**
     * The logger must be non-null, because run() calls it unchecked, even inside the catch block.
     */
    private ASC_LogManager m_objLogManager = null;

    public ASC_TestCertSafeThread(HttpSession a_objSession,
            PrivateKey obj_privateKey,
            X509Certificate[] obj_certificateChain, String certSafeUrl, String certSafeAccountName, ASC_LogManager a_objLogger) {

        this.m_objSession = a_objSession;
        this.obj_privateKey = obj_privateKey;
        this.obj_certificateChain = obj_certificateChain;
        this.certSafeUrl = certSafeUrl;
        this.certSafeAccountName = certSafeAccountName;
        this.m_objLogManager = a_objLogger;
    }

    @Override
    public void run() {

        try {
            ASC_GlobalSignCertSafe obj_globalSignCertSafe = new ASC_GlobalSignCertSafe(m_objLogManager);
            obj_globalSignCertSafe.setSslKey(this.obj_privateKey);
            obj_globalSignCertSafe.setSslClientCredentials(this.obj_certificateChain);
            obj_globalSignCertSafe.setCertSafeAccountName(this.certSafeAccountName);
            obj_globalSignCertSafe.setCertSafeUrl(this.certSafeUrl);

            // Set to 0 before the network call, so a reader of the session sees this run as
            // pending rather than a result left by an earlier run.
            this.m_objSession.setAttribute("ProgressCode", 0);

            m_objLogManager.logInfo("Testing GlobalSign CertSafe URL Connection: " + this.certSafeUrl);

            int response = obj_globalSignCertSafe.getCertificateList();
            m_objLogManager.logDebug("Cert safe test url result :" + response);
            // Only an exact 200 counts as success. Any other code, for example 401 or 500, takes
            // the failure branch.
            if (response == 200) {
                m_objLogManager.logInfo("Connected to GlobalSign CertSafe URL");
                this.m_objSession.setAttribute("ProgressCode", 26);
            } else {
                m_objLogManager.logInfo("Failed to Connect GlobalSign CertSafe URL, responseCode: " + response);
                this.m_objSession.setAttribute("ProgressCode", 1);
            }
        } catch (Exception ex) {
            // Any failure sets ProgressCode to 1, the same code as a non-200 response.
            this.m_objLogManager.logException("Failed to connect to CertSafe URL", ex);
            this.m_objSession.setAttribute("ProgressCode", 1);
        }
    }
}
