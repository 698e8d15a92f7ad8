/*
 * Tests whether a certificate authority service answers, on a background thread, and records the
 * outcome in the caller's HTTP session. The constructor stores the alias, addresses, CA type
 * string, SSL credential reference and session. The credential setters must be called before
 * start(), because run() reads those fields only when it executes. run() picks the request shape
 * from the type string and sends one request. It then maps the returned status to the session
 * attribute ProgressCode: 0 at the start, 26 on success, and 1 on failure or any exception.
 */
package com.dalvovia.adss.console.shared.mca.eca;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.cert.ca.ASC_EjbCA;
import com.dalvovia.adss.common.cert.ca.ASC_SymantecCA;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class ASC_TestingCAAddressThread extends Thread {
    
    /**
     * Logger bound to the runtime class, used for the info and exception messages written by
     * run().
     */
    private ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
    
    /**
     * Used only in the opening log message; the request itself always goes to m_strCaAddress.
     */
    private String m_strCaBaseAddress;
    private String m_strCaAlias;
    private String m_strCaAddress;
    /**
     * Compared case-insensitively against fixed type strings. A null value makes the first
     * comparison throw NullPointerException, which the catch in run() turns into ProgressCode 1.
     */
    private String m_strCaType;
    /**
     * Credential reference passed to populateSslCredentials or ASC_KeyStoreManager. For the ADSSCA
     * and SPOC types, a null or empty value means no client certificate is set.
     */
    private String m_strSslCertificate;
    /**
     * Sent in the JSON body, together with clientSecret, only for the HVCICA type.
     */
    private String clientKey;
    private String clientSecret;
    /**
     * username and password feed the Basic Authorization header, used only in the branch that
     * opens a plain HttpURLConnection.
     */
    private String username;
    private String password;
    private HttpSession m_objSession;
    /**
     * Sent as the X-API-Key header only in the branch that also fixes the Host header.
     */
    private String apiKey;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Only stores the arguments; no connection is made until the thread runs.
     */
    public ASC_TestingCAAddressThread(String a_strCAAlias, String a_strCABaseAddress, String a_strCaAddress, String a_strCaType, String a_strSslCertificate, HttpSession a_objSession) {
        try {
            m_strCaAlias = a_strCAAlias;
            m_strCaBaseAddress = a_strCABaseAddress;
            m_strCaAddress = a_strCaAddress;
            m_strCaType = a_strCaType;
            m_strSslCertificate = a_strSslCertificate;
            m_objSession = a_objSession;
        } catch (Exception ex) {
            Logger.getLogger(ASC_TestingCAAddressThread.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public void run() {
        try {
            // Overwrites any result left in the session by an earlier test before the one-second
            // pause.
            m_objSession.setAttribute("ProgressCode", 0);
            Thread.sleep(1000);
            m_logger.logInfo("Testing external CA '" + m_strCaAlias + "' service at '" + m_strCaBaseAddress + "'");
            int i_status = 0;
            // getResponseCode performs the request with the Basic header. The finally block
            // disconnects even if that call throws.
            if (m_strCaType.equalsIgnoreCase("MicrosoftCA")) {
                HttpURLConnection obj_http = (HttpURLConnection) new URL(m_strCaAddress).openConnection();
                try {
                    obj_http.setRequestProperty("Authorization", "Basic " + getEncCredentials(this.username, this.password));
                    obj_http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    i_status = obj_http.getResponseCode();
                } finally {
                    obj_http.disconnect();
                }
            } else {
                // Every other type shares this transporter. The first chain below sets credentials
                // and headers per type, and the second chain chooses the body and sends it.
                ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(m_strCaAddress);
                // EJBCA and HVCICA always load client credentials, while ADSSCA loads them only
                // when a non-empty reference is given.
                if (m_strCaType.equalsIgnoreCase("EJBCA")) {
                    ASC_EjbCA obj_ejbca = new ASC_EjbCA();
                    obj_ejbca.populateSslCredentials(m_strSslCertificate);
                    obj_transporter.setSslClientCredentials(obj_ejbca.getPrivateKey(), obj_ejbca.getSslCerts());
                } else if (m_strCaType.equalsIgnoreCase("ADSSCA")) {
                    if(m_strSslCertificate!=null && !m_strSslCertificate.isEmpty()){
                        ASC_EjbCA obj_ejbca = new ASC_EjbCA();
                        obj_ejbca.populateSslCredentials(m_strSslCertificate);
                        obj_transporter.setSslClientCredentials(obj_ejbca.getPrivateKey(), obj_ejbca.getSslCerts());
                    }
                } else if (m_strCaType.equalsIgnoreCase("HVCICA")) {
                    ASC_EjbCA obj_ejbca = new ASC_EjbCA();
                    obj_ejbca.populateSslCredentials(m_strSslCertificate);
                    obj_transporter.setSslClientCredentials(obj_ejbca.getPrivateKey(), obj_ejbca.getSslCerts());
                } else if (m_strCaType.equalsIgnoreCase("SymantecMPKICA")) {
                    ASC_SymantecCA obj_symantecCA = new ASC_SymantecCA(m_logger);
                    obj_symantecCA.populateSslCredentials(m_strSslCertificate);
                    obj_transporter.setSslClientCredentials(obj_symantecCA.getPrivateKey(), obj_symantecCA.getSslCerts());
                    obj_transporter.setRequestMethod(2);
                    obj_transporter.getRequestHeaders().put("SOAPAction", "\"http://schemas.verisign.com/pkiservices/2009/07/policy/requestPolicies\"");
                } else if (m_strCaType.equalsIgnoreCase("DigiCertCA")) {
                    // This type sends its request here. In the second chain it fails both the
                    // third and the fourth test, so i_status keeps this result.
                    obj_transporter.setRequestHeader("X-API-Key", this.getApiKey());
                    obj_transporter.setRequestHeader("Host", "pki-ws-rest.symauth.com");
                    obj_transporter.setRequestHeader("Content-Type", "application/json");
                    obj_transporter.setRequestMethod(1);
                    i_status=obj_transporter.send("abc".getBytes());
                    
                }
                // The SOAPAction type from the first chain sends here with a text/xml body.
                if(m_strCaType.equalsIgnoreCase("SymantecMPKICA")) {
                    obj_transporter.setContentType("text/xml");
                    i_status = obj_transporter.send("abc".getBytes());
                }
                else if (m_strCaType.equalsIgnoreCase("SPOC")) {
                    if (m_strSslCertificate != null && !m_strSslCertificate.isEmpty()) {
                        obj_transporter.setSslClientCredentials(ASC_KeyStoreManager.getPrivateKey(m_strSslCertificate, 0, null), ASC_KeyStoreManager.getCertificateChain(m_strSslCertificate, 0));
                    }
                    obj_transporter.setRequestMethod(1);
                    obj_transporter.setContentType("text/xml");
                    i_status = obj_transporter.send("abc".getBytes());
                }
                else if(!m_strCaType.equalsIgnoreCase("HVCICA") & !m_strCaType.equalsIgnoreCase("DigiCertCA")) {
                    obj_transporter.setContentType("text/html");
                    obj_transporter.setRequestMethod(1);
                    i_status=obj_transporter.send("abc".getBytes());
                }
                else if(!m_strCaType.equalsIgnoreCase("DigiCertCA")) {
                    obj_transporter.setContentType("application/json;charset=utf-8");
                    obj_transporter.setRequestMethod(2);
                    String str_json = "{\n" +
                            "  \"api_key\": \"" + this.clientKey + "\",\n" +
                            "  \"api_secret\": \"" + this.clientSecret + "\"\n" +
                            "}";
                    i_status = obj_transporter.send(str_json.getBytes());
                }
            }
            
            // A status of 500 also counts as success, but only for EpkiCA and the SOAPAction type.
            // Every other non-200 status sets 1.
            if (i_status == 200) {
                m_logger.logInfo("Service connection tested successfully.");
                m_objSession.setAttribute("ProgressCode", 26);
            } //If it is EPKI and server return error then success status is sent.
            else if (m_strCaType.equalsIgnoreCase("EpkiCA") && i_status == 500) {
                m_logger.logInfo("Service connection tested successfully.");
                m_objSession.setAttribute("ProgressCode", 26);
            } else if (m_strCaType.equalsIgnoreCase("SymantecMPKICA") && i_status == 500) {
                m_logger.logInfo("Service connection tested successfully.");
                m_objSession.setAttribute("ProgressCode", 26);
            } else {
                m_logger.logInfo("Service connection testing failed.");
                m_objSession.setAttribute("ProgressCode", 1);
            }
        } catch (Exception ex) {
            m_objSession.setAttribute("ProgressCode", 1);
            m_logger.logException("Test Service Responder Exception :", ex);
        }
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    /**
     * Joins user name and password with a colon, takes the UTF-8 bytes and returns them encoded by
     * ASC_Util.encode. An unset user name or password becomes the text null in the joined string,
     * as Java string concatenation does.
     */
    private static String getEncCredentials(String a_strUserName, String a_strPassword) throws Exception {
        String str_userName = a_strUserName;
        String strPassword = a_strPassword;
        String str_rawCredentials = str_userName + ":" + strPassword;
        return ASC_Util.encode(str_rawCredentials.getBytes("UTF8"));
    }

}
