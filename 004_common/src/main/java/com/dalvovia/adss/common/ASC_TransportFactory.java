/*
 * Reads retry, proxy and server revocation-check settings once into static fields, then builds
 * HTTP transporters from them. initialize must run before getHttpTransporter, isLocalAddress or
 * getProxyProperties, because those read the static state it fills; that state is shared by all
 * callers. The retry count comes from the system resource bundle, and the rest comes from global
 * settings loaded through ASC_CommonDAO. Proxy credentials are read only when both proxy use and
 * proxy authentication are switched on. Each transporter bypasses the proxy for URLs that look
 * local.
 */
package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.status.ASC_RevocationProviderImpl;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import java.net.InetAddress;
import java.util.Properties;

public class ASC_TransportFactory {

    static Properties m_globalSettingsProps = null;
    static boolean m_bProxyEnable = false;
    static String m_strProxyAuthType = null;
    static String m_strProxyHost = null;
    static String m_strProxyUser = null;
    static String m_strProxyPassword = null;
    /**
     * Stays 8080 unless initialize finds the proxy enabled and reads PROXY_PORT.
     */
    static int m_iProxyPort = 8080;
    /**
     * Handed to every transporter; stays 0 if the system bundle entry is missing or is not a
     * number, since that exception is caught and logged.
     */
    static int m_iConnectionRetry = 0;
    static String m_strAuthScheme;
    static String m_strDomainName;
    static boolean m_bDigestAuth = false;
    static boolean m_bUserAuth = false;
    static boolean m_bCheckServerCertRevocation = false;
    /**
     * Fixed markers that isLocalAddress looks for in a URL, alongside the machine's own name and
     * IP read in initialize.
     */
    static String m_strLocalhost = "localhost";
    static String m_strLocalhostIP = "127.0.0.1";
    static String m_strHostName = null;
    static String m_strHostIP = null;
    private static ASC_LogManager m_objLogManager = null;

    public static void initialize(ASC_LogManager a_objLogManager) {
        m_objLogManager = a_objLogManager;
        ASC_CommonDAO obj_commonDAO = null;
        try {
            // get connection retries from the system resource bundle.
            m_iConnectionRetry = Integer.parseInt(ASC_Util.getResourceBundle("system", null).getProperty("EXTERNAL_CONNECTION_RETRY_COUNT")
                    .trim());
        } catch (Exception ex) {
            m_objLogManager.logException("", ex);
        }
        try {
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
            m_globalSettingsProps = obj_commonDAO.getGlobalSettings();

            // Get the IP/Name of the machine on which ADSS Server is running.
            InetAddress obj_inetAddress = InetAddress.getLocalHost();
            m_strHostName = obj_inetAddress.getHostName();
            m_strHostIP = obj_inetAddress.getHostAddress();
            m_objLogManager.logInfo("Localhost Name : " + m_strHostName);
            m_objLogManager.logInfo("Localhost Address : " + m_strHostIP);

        } catch (Exception ex) {
            m_objLogManager.logException("", ex);
        } finally {
            try {
                // If the DAO constructor threw, obj_commonDAO is null here; the resulting
                // exception is caught and logged like any other close failure.
                obj_commonDAO.closeSession("ADSS.Module.COMMON");
            } catch (Exception ex) {
                m_objLogManager.logException("", ex);
            }
        }
        String str_proxyEnable = m_globalSettingsProps.getProperty("PROXY_USE");
        // Without a PROXY_USE entry the proxy stays disabled and no proxy field is set.
        if (str_proxyEnable != null) {
            m_bProxyEnable = Boolean.parseBoolean(str_proxyEnable);

            if (m_bProxyEnable) {
                // Once the proxy is enabled, PROXY_AUTH_TYPE, PROXY_HOST, PROXY_PORT and
                // PROXY_USE_AUTH are each trimmed without a null check, so all four must be
                // present.
                m_strProxyAuthType = m_globalSettingsProps.getProperty("PROXY_AUTH_TYPE").trim();
                m_objLogManager.logInfo("Proxy Auth Type : " + m_strProxyAuthType);
                m_strProxyHost = m_globalSettingsProps.getProperty("PROXY_HOST").trim();
                m_objLogManager.logInfo("Proxy Host : " + m_strProxyHost);
                m_iProxyPort = Integer.parseInt(m_globalSettingsProps.getProperty("PROXY_PORT").trim());
                m_objLogManager.logInfo("Proxy Port : " + m_iProxyPort);
                m_bUserAuth = Boolean.parseBoolean(m_globalSettingsProps.getProperty("PROXY_USE_AUTH").trim());
                m_objLogManager.logInfo("User Authentication : " + m_bUserAuth);

                if (m_bUserAuth) {
                    m_strProxyUser = m_globalSettingsProps.getProperty("PROXY_USER").trim();
                    m_objLogManager.logInfo("Proxy User : " + m_strProxyUser);
                    // The password is taken from ASC_SecurityManager under this key as written,
                    // not from the global settings.
                    m_strProxyPassword = ASC_SecurityManager.getSecureInfo("PROXY_PASSOWRD");
                    m_strAuthScheme = m_globalSettingsProps.getProperty("PROXY_AUTH_SCHEME");
                    if (m_strAuthScheme != null) {
                        m_strAuthScheme = m_strAuthScheme.trim();
                    }

                    // The scheme decides the proxy style. NTLM stores a domain, which later
                    // selects the domain form of setProxy. DIGEST sets the digest flag. Any other
                    // value, or none, means BASIC with the flag cleared.
                    if (m_strAuthScheme != null && m_strAuthScheme.equalsIgnoreCase("NTLM")) {
                        m_strDomainName = m_globalSettingsProps.getProperty("PROXY_AUTH_DOMAIN").trim();
                        m_objLogManager.logInfo("Authentication Scheme : NTLM");
                        m_objLogManager.logInfo("NTLM Authentication Domain : " + m_strDomainName);
                    } else if (m_strAuthScheme != null && m_strAuthScheme.equalsIgnoreCase("DIGEST")) {
                        m_bDigestAuth = true;
                        m_objLogManager.logInfo("Authentication Scheme : DIGEST");
                    } else {
                        m_bDigestAuth = false;
                        m_objLogManager.logInfo("Authentication Scheme : BASIC");
                    }
                }
            }
        }

        // Read whether or not the proxy is on; when true, every transporter gets its own
        // revocation provider.
        m_bCheckServerCertRevocation = Boolean.parseBoolean(m_globalSettingsProps.getProperty("CHECK_SSL_SERVER_REVOCATION").trim());
    }

    public static ASC_HttpTransporter getHttpTransporter(String a_strUrl) {

        ASC_HttpTransporter obj_httpTransporter = new ASC_HttpTransporter(a_strUrl);

        // URLs judged local by isLocalAddress connect directly even when the proxy is enabled.
        if (m_bProxyEnable && !isLocalAddress(a_strUrl)) {

            // An auth type of exactly "PROXY_AUTH" maps to 0, and any other value maps to 1; this
            // code only reaches the non-NTLM overload.
            int i_proxyAuthType = m_strProxyAuthType.equals("PROXY_AUTH") ? 0 : 1;
            // A domain is set only under NTLM, so its presence picks the NTLM overload, which
            // takes neither the auth type code nor the digest flag.
            if (m_strDomainName != null) {
                obj_httpTransporter.setProxy(m_strProxyHost, m_iProxyPort, m_strProxyUser, m_strProxyPassword, m_strDomainName);
            } else {
                obj_httpTransporter.setProxy(i_proxyAuthType, m_strProxyHost, m_iProxyPort, m_strProxyUser, m_strProxyPassword, m_bDigestAuth);
            }
        }

        if (m_bCheckServerCertRevocation) {
            ASC_RevocationProviderImpl obj_revocationProviderImpl = new ASC_RevocationProviderImpl(m_objLogManager);
            obj_httpTransporter.setRevocationProvider(obj_revocationProviderImpl);
        }

        // Applied on every path, so transporters with or without a proxy use the same retry count.
        obj_httpTransporter.setConnectionRetries(m_iConnectionRetry);

        return obj_httpTransporter;

    }

    public static boolean isLocalAddress(String a_strUrl) {
        boolean b_flag = false;

        // This is a plain substring test on the whole URL, so a URL whose path or query merely
        // contains "localhost" or the host name also counts as local. The host name and IP take
        // part only once initialize has set them.
        if (a_strUrl.contains(m_strLocalhost) || a_strUrl.contains(m_strLocalhostIP) || (m_strHostName != null && a_strUrl.contains(m_strHostName))
                || (m_strHostIP != null && a_strUrl.contains(m_strHostIP))) {
            b_flag = true;
        }

        return b_flag;
    }

    /**
     * Tells whether connections go through the configured proxy (PROXY_USE).
     */
    public static boolean isProxyEnabled() {
        return m_bProxyEnable;
    }

    /**
     * Returns the proxy settings: PROXY_HOST, PROXY_PORT and, with proxy authentication,
     * PROXY_USER and PROXY_PASSWORD.
     */
    public static Properties getProxyProperties() {
        Properties obj_proxyProps = new Properties();
        // Host and port are added only when a host was set, which happens only after initialize
        // finds the proxy enabled.
        if (m_strProxyHost != null) {
            obj_proxyProps.setProperty("PROXY_HOST", m_strProxyHost);
            obj_proxyProps.setProperty("PROXY_PORT", String.valueOf(m_iProxyPort));
        }
        // Credentials are added only when proxy authentication is on; the password is left out
        // when the secure store returned none.
        if (m_bUserAuth && m_strProxyUser != null) {
            obj_proxyProps.setProperty("PROXY_USER", m_strProxyUser);
            if (m_strProxyPassword != null) {
                obj_proxyProps.setProperty("PROXY_PASSWORD", m_strProxyPassword);
            }
        }
        return obj_proxyProps;
    }
}
