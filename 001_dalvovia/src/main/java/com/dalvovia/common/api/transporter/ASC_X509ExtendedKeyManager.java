/*
 * Supplies one TLS client identity from memory: setPrivateKey and setCertificateChain store
 * entries in two maps keyed by alias, and setClientAlias names the alias that the choose methods
 * return. The TLS layer then looks up the chain and key with that alias, so the alias, key and
 * chain must all be set under the same name before a handshake. Otherwise those lookups return
 * null. Every server-side method returns null.
 */
package com.dalvovia.common.api.transporter;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

/**
 * Key manager offering one TLS client key and certificate chain, held in memory (the key may
 * live on a device), under the alias set with setClientAlias. It offers no server keys.
 */
public class ASC_X509ExtendedKeyManager extends X509ExtendedKeyManager {

    /**
     * Stays null until setClientAlias is called, and while it is null no client alias is offered
     * or chosen.
     */
    private String m_strClientAlias;
    /**
     * A HashMap, so setting an alias again replaces its earlier key, and the same applies to the
     * chain map below.
     */
    private final Map<String, PrivateKey> m_mapPrivateKeys = new HashMap<String, PrivateKey>();
    private final Map<String, X509Certificate[]> m_mapCertificateChains = new HashMap<String, X509Certificate[]>();

    public void setClientAlias(String a_strClientAlias) {
        m_strClientAlias = a_strClientAlias;
    }

    public void setPrivateKey(String a_strAlias, PrivateKey a_objPrivateKey) {
        m_mapPrivateKeys.put(a_strAlias, a_objPrivateKey);
    }

    public void setCertificateChain(String a_strAlias, X509Certificate[] a_objCertChain) {
        m_mapCertificateChains.put(a_strAlias, a_objCertChain);
    }

    @Override
    public String[] getClientAliases(String a_strKeyType, Principal[] a_objIssuers) {
        // The single alias is returned whatever key type or issuers are asked for, so it is
        // offered even when its key type differs.
        return m_strClientAlias == null ? null : new String[]{m_strClientAlias};
    }

    @Override
    public String chooseClientAlias(String[] a_strKeyTypes, Principal[] a_objIssuers, Socket a_objSocket) {
        return m_strClientAlias;
    }

    @Override
    public String chooseEngineClientAlias(String[] a_strKeyTypes, Principal[] a_objIssuers, SSLEngine a_objEngine) {
        return m_strClientAlias;
    }

    @Override
    public String[] getServerAliases(String a_strKeyType, Principal[] a_objIssuers) {
        return null;
    }

    @Override
    public String chooseServerAlias(String a_strKeyType, Principal[] a_objIssuers, Socket a_objSocket) {
        return null;
    }

    @Override
    public X509Certificate[] getCertificateChain(String a_strAlias) {
        // Returns null for an alias that has no stored chain.
        return m_mapCertificateChains.get(a_strAlias);
    }

    @Override
    public PrivateKey getPrivateKey(String a_strAlias) {
        return m_mapPrivateKeys.get(a_strAlias);
    }
}
