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

    /**
     * Reads the CRL partitions below the entry of the URL: every entry of the subtree matching the
     * filter, with a simple bind as the user given (none when the user is null or empty).
     *
     * @return the encoded CRLs (byte[]) found, possibly empty
     * @throws Exception if the server cannot be reached or the download was stopped
     */
    public Vector downloadPartitionedCrls(String a_strFilter, String a_strUser, String a_strPassword) throws Exception {
        String str_url = m_strLdapUrl.trim();
        int i_path = str_url.indexOf('/', str_url.indexOf("://") + 3);
        String str_dn = i_path < 0 ? "" : str_url.substring(i_path + 1);
        if (str_dn.indexOf('?') >= 0) {
            str_dn = str_dn.substring(0, str_dn.indexOf('?'));
        }
        java.util.Hashtable<String, String> ht_env = new java.util.Hashtable<String, String>();
        ht_env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        ht_env.put(javax.naming.Context.PROVIDER_URL, i_path < 0 ? str_url : str_url.substring(0, i_path));
        ht_env.put("java.naming.ldap.attributes.binary", ASC_LdapSearch.CRL);
        ht_env.put("com.sun.jndi.ldap.connect.timeout", String.valueOf(m_iTimeout * 1000L));
        ht_env.put("com.sun.jndi.ldap.read.timeout", String.valueOf(m_iTimeout * 1000L));
        if (a_strUser != null && !a_strUser.isEmpty()) {
            ht_env.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
            ht_env.put(javax.naming.Context.SECURITY_PRINCIPAL, a_strUser);
            ht_env.put(javax.naming.Context.SECURITY_CREDENTIALS, a_strPassword == null ? "" : a_strPassword);
        }
        javax.naming.directory.InitialDirContext obj_context = new javax.naming.directory.InitialDirContext(ht_env);
        Vector v_crls = new Vector();
        try {
            javax.naming.directory.SearchControls obj_controls = new javax.naming.directory.SearchControls();
            obj_controls.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
            obj_controls.setReturningAttributes(new String[] { ASC_LdapSearch.CRL + ";binary" });
            javax.naming.NamingEnumeration<javax.naming.directory.SearchResult> enum_results = obj_context.search(java.net.URLDecoder.decode(str_dn, "UTF-8"),
                    a_strFilter == null || a_strFilter.isEmpty() ? "(objectClass=*)" : a_strFilter, obj_controls);
            while (enum_results.hasMore()) {
                checkStopped();
                javax.naming.NamingEnumeration<? extends javax.naming.directory.Attribute> enum_attributes = enum_results.next().getAttributes().getAll();
                while (enum_attributes.hasMore()) {
                    javax.naming.directory.Attribute obj_attribute = enum_attributes.next();
                    for (int i = 0; i < obj_attribute.size(); i++) {
                        v_crls.add(obj_attribute.get(i));
                    }
                }
            }
        } finally {
            obj_context.close();
        }
        return v_crls;
    }

    private void checkStopped() throws Exception {
        if (m_bStopNotifier != null && m_bStopNotifier.getValue()) {
            throw new Exception("LDAP download stopped : " + m_strLdapUrl);
        }
    }
}
