/*
 * Tests one OCSP responder URL in a background thread by sending a fixed OCSP request and
 * recording each stage as a progress code. The code is stored in the form and in the HTTP session
 * attribute "ProgressCode". The constructor only stores references; run builds the request from
 * issuer.cer and target.cer under the installation directory, takes the responder URL from the
 * list entry at the given index, adds SSL client credentials for https when configured, sends the
 * request, and checks the reply. A caller starts it with start() and reads the session attribute
 * to follow the result.
 */
package com.dalvovia.adss.console.ocsp.mr;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ocsp.ASC_OcspRequestComposer;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.asn1.CodingException;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.UnknownResponseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

public class ASC_OcspTestURLThread extends Thread {

    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    private ASC_ManageOCSPMRForm m_objActionForm = null;
    /**
     * Entries must be ASC_ManageOCSPMRForm instances; any other type fails the cast in run, which
     * ends in progress code 13.
     */
    private List certificateList;
    /**
     * Index into certificateList; an out-of-range value throws in run and ends in progress code
     * 13.
     */
    private int m_iRecordId;
    private final HttpSession m_session;

    public ASC_OcspTestURLThread(ASC_ManageOCSPMRForm objActionForm,List ht_CaCertificateAndAddress,int a_iRecordId,HttpSession a_session) {
        m_objActionForm = objActionForm;
        m_iRecordId = a_iRecordId;
        certificateList = ht_CaCertificateAndAddress;
        m_session = a_session;
    }

    @Override
    public void run() {

        FileInputStream obj_issuer = null;
        FileInputStream obj_target = null;

        try {

            // If ADSS_INSTALLATION_DIR is missing, the path begins with "null", opening the file
            // fails, and the outer catch sets code 13.
            Properties obj_system = ASC_AdvancedSettings.get("system");
            obj_issuer = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/console/certs/issuer.cer");
            obj_target = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/console/certs/target.cer");
            X509Certificate obj_issuercertificate = new X509Certificate(obj_issuer);
            X509Certificate obj_targetcertificate = new X509Certificate(obj_target);
            // The request asks about the target certificate, using the issuer certificate to
            // identify it.
            ASC_OcspRequestComposer obj_reqComposer = new ASC_OcspRequestComposer(obj_targetcertificate, obj_issuercertificate);
            OCSPRequest obj_ocspReq = obj_reqComposer.composeOcspRequest();
            String[] str_ocspadderss = new String[1];
            ASC_ManageOCSPMRForm obj=(ASC_ManageOCSPMRForm)(certificateList.get(m_iRecordId));
            final String str_ocsp =obj.getResponderUrl();
            m_objLogger.logDebug("Testing URL : "+str_ocsp);
            str_ocspadderss[0] = str_ocsp;
            // Codes set in order: 0 before sending, then 11, 3 and 12 after HTTP 200 with a
            // parseable body. The code is 30 when the body fails to parse, and 13 on any other
            // status or on any exception. Each change is copied to the session so a reader sees
            // the latest value.
            m_objActionForm.setProgressCode(0);
            m_session.setAttribute("ProgressCode", m_objActionForm.getProgressCode());
            sleep(3000);
            ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(str_ocspadderss[0]);
            // A case-sensitive substring test: a URL written "HTTPS:" is sent without client
            // credentials.
            if (str_ocspadderss[0].contains("https:")) {
                ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
                try {
                OcspBasicPolicy obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("SSL_CLIENT_AUTH_ENABLE");
                m_objLogger.logDebug("Testing url over ssl : " + str_ocspadderss[0]);
                // Client credentials are added only when SSL_CLIENT_AUTH_ENABLE equals TRUE in any
                // case. The SSL_CLIENT_AUTH_CERT value then names the key store entry, and index 0
                // selects both the chain and the private key.
                if ((obj_ocspBasicPolicy.getParameterValue() != null) && obj_ocspBasicPolicy.getParameterValue().equalsIgnoreCase("TRUE")) {
                    try {
                        obj_ocspBasicPolicy = objDAO.getOcspBasicPolicy("SSL_CLIENT_AUTH_CERT");
                        X509Certificate[] objArr_x509Certificate = ASC_KeyStoreManager.getCertificateChain(obj_ocspBasicPolicy.getParameterValue(), 0);
                        PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(obj_ocspBasicPolicy.getParameterValue(), 0, null);
                        obj_transporter.setSslClientCredentials(obj_pvtKey, objArr_x509Certificate);
                    } catch (Exception ex2) {
                        throw ex2;
                    }
                }
                } finally {
                    // The DAO session is cleared and closed whether or not the policy lookup or
                    // key loading failed.
                    objDAO.clearSession();
                    objDAO.closeSession();
                }
            }
            obj_transporter.setContentType("application/ocsp-request");
            obj_transporter.setRequestHeader("User-agent", "JakartaCommonsHttpClient/3.0");
            obj_transporter.setRequestMethod(2);
            obj_transporter.setTimeout(60);
            // The 500 is replaced by send's result before it is read.
            int i_result = 500;
            i_result = obj_transporter.send(obj_ocspReq.getEncoded());
            // Only an exact 200 counts as reaching the responder; redirects and other 2xx codes
            // fall to code 13.
            if (i_result == 200) {
                m_objActionForm.setProgressCode(11);
                m_session.setAttribute("ProgressCode", m_objActionForm.getProgressCode());
                sleep(1000);
                try {
                    m_objActionForm.setProgressCode(3);
                    m_session.setAttribute("ProgressCode", m_objActionForm.getProgressCode());
                    // Parsing the body checks that it is a well-formed OCSP response
                    new OCSPResponse(obj_transporter.getResponseBody());
                    m_objActionForm.setProgressCode(12);
                    m_session.setAttribute("ProgressCode", m_objActionForm.getProgressCode());
                } catch (CodingException | UnknownResponseException ex1) {
                    // The responder answered 200 but the body is not a parseable OCSP response.
                    m_objActionForm.setProgressCode(30);
                    m_session.setAttribute("ProgressCode", m_objActionForm.getProgressCode());
                    sleep(1000);
                }
            } else {
                m_objActionForm.setProgressCode(13);
                m_session.setAttribute("ProgressCode", m_objActionForm.getProgressCode());
                sleep(1000);
            }
        } catch (Exception ex) {
            // Any failure, including a bad index, missing files, key store errors or a transport
            // error, ends with code 13 and a logged exception.
            m_objActionForm.setProgressCode(13);
            m_objLogger.logException("Error occurred while testing URL", ex);
            m_session.setAttribute("ProgressCode", m_objActionForm.getProgressCode());
        } finally {
            // Both certificate streams are closed here whatever happened, and close failures are
            // ignored so the progress code already set stays in place.
            try {
                if (obj_issuer != null) {
                    obj_issuer.close();
                }
            } catch (IOException e) {
            }
            try {
                if (obj_target != null) {
                    obj_target.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
