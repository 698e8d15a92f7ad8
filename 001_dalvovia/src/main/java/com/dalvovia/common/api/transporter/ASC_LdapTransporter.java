package com.dalvovia.common.api.transporter;

import com.dalvovia.common.api.ldap.ASC_LdapSearch;

import java.util.Vector;

/**
 * Downloads a CRL (or, where the entry holds none, an ARL) from an LDAP URL
 * (ldap[s]://host[:port]/dn[?attribute]). The download can be cancelled through the stop notifier.
 */
public class ASC_LdapTransporter {

    protected String m_strLdapUrl;
    protected int m_iTimeout = 60;
    protected ASC_Boolean m_bStopNotifier = new ASC_Boolean(false);

    public ASC_LdapTransporter(String a_strLdapUrl) {
        m_strLdapUrl = a_strLdapUrl;
    }

    /**
     * @param a_iTimeout connect and read time out in seconds
     */
    public void setTimeout(int a_iTimeout) {
        m_iTimeout = a_iTimeout;
    }

    /**
     * Sets the notifier whose value true stops the download.
     */
    public void setStopNotifier(ASC_Boolean a_bStopNotifier) {
        m_bStopNotifier = a_bStopNotifier;
    }

    /**
     * @return true if the LDAP server of the URL accepts a connection
     */
    public boolean isConnected() throws Exception {
        return new ASC_LdapSearch(m_strLdapUrl, true, m_iTimeout).connect();
    }

    /**
     * Reads the entry of the URL.
     *
     * @return the first CRL of the entry, else its first ARL
     * @throws Exception if the server cannot be reached, the entry holds neither or the download
     * was stopped
     */
    public byte[] download() throws Exception {
        ASC_LdapSearch obj_search = new ASC_LdapSearch(m_strLdapUrl, false, m_iTimeout);
        if (!obj_search.connect()) {
            throw new Exception("Failed to connect to LDAP server : " + m_strLdapUrl);
        }
        try {
            checkStopped();
            if (!obj_search.doSearch()) {
                throw new Exception("No entry found at LDAP address : " + m_strLdapUrl);
            }
            checkStopped();
            Vector v_crls = obj_search.getCRLsByArrayOfByteArray();
            if (v_crls.isEmpty()) {
                v_crls = obj_search.getARLsByArrayOfByteArray();
            }
            if (v_crls.isEmpty()) {
                throw new Exception("No CRL found at LDAP address : " + m_strLdapUrl);
            }
            return (byte[]) v_crls.firstElement();
        } finally {
            obj_search.disconnect();
        }
    }

    private void checkStopped() throws Exception {
        if (m_bStopNotifier != null && m_bStopNotifier.getValue()) {
            throw new Exception("LDAP download stopped : " + m_strLdapUrl);
        }
    }
}
