/*
 * Tests an OCSP responder address in a background thread. It reads a target certificate and its
 * issuer from fixed files under the installation directory and builds an OCSP request from them.
 * It posts that request to the address held by the form and reports each stage as a numeric
 * progress code. Every code is set on the form and then copied into the session attribute
 * "ProgressCode", so other requests on that session can read it. The codes are 0 at start, 11 on
 * HTTP 200, 3 while parsing, 12 when the reply parses, 30 when it does not, and 13 for a non-200
 * status or any exception.
 */
package com.dalvovia.adss.console.ocspmonitor.ts;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ocsp.ASC_OcspRequestComposer;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.io.FileInputStream;
import java.security.PrivateKey;
import java.util.Properties;

import javax.servlet.http.HttpSession;

public class ASC_OcspTestURLThread extends Thread {

    private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
    /**
     * Supplies the responder address read in run and holds the progress code that run mirrors into
     * the session.
     */
    private ASC_ManageTestScenarioForm m_objActionForm = null;
    /**
     * Only the form constructor sets this, so a thread built by the second constructor never
     * configures a proxy.
     */
    private boolean m_bIsServerAuth = false;
    private String m_strHostName;
    private String m_strPort;
    private String m_strUserName;
    private String m_strPassword;
    private String m_strAuthScheme;
    private String m_strDomainName;
    private final HttpSession m_session;
    
    /**
     * Copies the proxy and credential values out of the form now, so later edits to those form
     * fields do not affect this run.
     */
    public ASC_OcspTestURLThread(ASC_ManageTestScenarioForm objActionForm, HttpSession m_session) {
        this.m_objActionForm = objActionForm;
        this.m_bIsServerAuth = objActionForm.isServerAuthentication();
        this.m_strHostName = objActionForm.getHostName();
        this.m_strPort = objActionForm.getPort();
        this.m_strUserName = objActionForm.getUserName();
        this.m_strPassword = objActionForm.getPassword();
        this.m_strAuthScheme = objActionForm.getAuthenticationScheme();
        this.m_strDomainName = objActionForm.getDomainName();
        this.m_session = m_session;
    }
    
    public ASC_OcspTestURLThread(
            String m_strHostName,
            String m_strPort,
            String m_strUserName,
            String m_strPassword,
            String m_strAuthScheme,
            String m_strDomainName,
            HttpSession m_session) {
        // A new form is created here, so run reads the responder address from this fresh instance
        // and not from a caller's form.
        this.m_objActionForm = new ASC_ManageTestScenarioForm();
        this.m_strHostName = m_strHostName;
        this.m_strPort = m_strPort;
        this.m_strUserName = m_strUserName;
        this.m_strPassword = m_strPassword;
        this.m_strAuthScheme = m_strAuthScheme;
        this.m_strDomainName = m_strDomainName;
        this.m_session = m_session;
    }
    
    @Override
    public void run() {
        try {
            Properties obj_system = ASC_AdvancedSettings.get("system");
            // The issuer stream is opened outside the inner try. If opening the target file fails,
            // the finally block still closes it. A failure to open the issuer file goes straight
            // to the outer catch and gives code 13.
            FileInputStream obj_issuer = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/console/certs/issuer.cer");
            FileInputStream obj_target = null;
            X509Certificate obj_issuercertificate;
            X509Certificate obj_targetcertificate;
            try {
                obj_target = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/console/certs/target.cer");

                obj_issuercertificate = new X509Certificate(obj_issuer);
                obj_targetcertificate = new X509Certificate(obj_target);
            } finally {
                obj_issuer.close();
                if (obj_target != null) {
                    obj_target.close();
                }
            }

            // The request identifies the target certificate by reference to its issuer
            // certificate.
            ASC_OcspRequestComposer obj_reqComposer = new ASC_OcspRequestComposer(obj_targetcertificate, obj_issuercertificate);
            OCSPRequest obj_ocspReq = obj_reqComposer.composeOcspRequest();

            String[] str_ocspadderss = new String[1];
            String str_ocsp = m_objActionForm.getOcspResponderAddress();
            m_objLogger.logDebug("Testing URL : " + str_ocsp);
            str_ocspadderss[0] = str_ocsp;
            //Initialize the progress code 
            this.m_objActionForm.setProgressCode(0);
            // The session attribute is refreshed after every progress change because readers see
            // the session, not this form.
            m_session.setAttribute("ProgressCode", this.m_objActionForm.getProgressCode());
            // Sleep for 1 sec
            sleep(1000);
            ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(str_ocspadderss[0]);
            boolean b_isDigest = false;
            // Configure for authentication scheme (Basic/Digest)
            if (m_strAuthScheme != null && m_strAuthScheme.equalsIgnoreCase("DIGEST")) {
                // Any scheme other than DIGEST, compared case-insensitively, counts as Basic, and
                // a null scheme does too.
                b_isDigest = true;
            }
            // Configure server authentication
            if (m_bIsServerAuth) {
                // With no domain, the overload that takes the digest flag is used. With a domain,
                // the overload that takes the domain name is used and the flag is not passed. A
                // non-numeric port makes Integer.valueOf throw, which ends in code 13.
                if (null == m_strDomainName || m_strDomainName.isEmpty()) {
                    obj_transporter.setProxy(1, m_strHostName, Integer.valueOf(m_strPort), m_strUserName, m_strPassword, b_isDigest);
                } else {
                    obj_transporter.setProxy(m_strHostName, Integer.valueOf(m_strPort), m_strUserName, m_strPassword, m_strDomainName);
                }
            }

            // Checked as a case-sensitive substring, so an address such as "HTTPS:..." does not
            // take the SSL branch.
            if (str_ocspadderss[0].contains("https:")) {
                ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
                try {
                OcspBasicPolicy obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("SSL_CLIENT_AUTH_ENABLE");
                m_objLogger.logDebug("Testing url over ssl : " + str_ocspadderss[0]);

                // Client authentication is enabled only when the stored value equals "TRUE",
                // ignoring case.
                if (obj_ocspBasicPolicy.getParameterValue() != null
                        && obj_ocspBasicPolicy.getParameterValue().equalsIgnoreCase("TRUE")) {

                    try {
                        obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("SSL_CLIENT_AUTH_CERT");
                        // The chain and private key both come from the key store entry named by
                        // the SSL_CLIENT_AUTH_CERT value, using index 0.
                        X509Certificate[] objArr_x509Certificate = ASC_KeyStoreManager.getCertificateChain(obj_ocspBasicPolicy.getParameterValue(), 0);
                        PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(obj_ocspBasicPolicy.getParameterValue(), 0, null);
                        obj_transporter.setSslClientCredentials(obj_pvtKey, objArr_x509Certificate);
                    } catch (Exception ex2) {
                        // The rethrow passes through the finally block below, which releases the
                        // DAO session, and then reaches the outer catch, which reports code 13.
                        throw ex2;
                    }
                }
                } finally {
                    // Runs whether or not a policy lookup fails, so the DAO session is cleared and
                    // closed on every path through the SSL branch.
                    objDAO.clearSession();
                    objDAO.closeSession();
                }
            }
            obj_transporter.setContentType("application/ocsp-request");
            obj_transporter.setRequestHeader("User-agent", "JakartaCommonsHttpClient/3.0");
            obj_transporter.setRequestMethod(2);
            obj_transporter.setTimeout(60);
            // This initial 500 is always replaced by the value send returns. If send throws,
            // control leaves for the outer catch instead.
            int i_result = 500;
            i_result = obj_transporter.send(obj_ocspReq.getEncoded());

            // Only an exact 200 counts as reachable. A redirect or any other status is reported
            // with the same 13 used for failures.
            if (i_result == 200) {
                this.m_objActionForm.setProgressCode(11);
                m_session.setAttribute("ProgressCode", this.m_objActionForm.getProgressCode());
                // Sleep for 1 sec
                    sleep(1000);
                try {
                    // Parsing Response...
                    this.m_objActionForm.setProgressCode(3);
                    m_session.setAttribute("ProgressCode", this.m_objActionForm.getProgressCode());
                    // The response is decoded only to prove it is well-formed OCSP. Its status and
                    // content are not examined, so any decodable reply yields code 12.
                    @SuppressWarnings("unused")
					OCSPResponse obj_ocspResponse = new OCSPResponse(obj_transporter.getResponseBody());
                    // Result for parsing after parsing Response...
                    this.m_objActionForm.setProgressCode(12);
                    m_session.setAttribute("ProgressCode", this.m_objActionForm.getProgressCode());
                } catch (Exception ex1) {
                    // Error OCSP Response is not parsed...
                    this.m_objActionForm.setProgressCode(30);
                    m_session.setAttribute("ProgressCode", this.m_objActionForm.getProgressCode());
                }
            } else {
                this.m_objActionForm.setProgressCode(13);
                m_session.setAttribute("ProgressCode", this.m_objActionForm.getProgressCode());
            }
        } catch (Exception ex) {   // Error while testing the URL
            this.m_objActionForm.setProgressCode(13);
            m_session.setAttribute("ProgressCode", this.m_objActionForm.getProgressCode());
            // Only exceptions are logged here. A non-200 status and an unparseable response change
            // the progress code without writing a log entry.
            m_objLogger.logException("Error occurred while testing URL", ex);
        }
    }
}
