package com.dalvovia.common.api.transporter;

import java.security.cert.X509Certificate;

/**
 * Revocation check a transporter asks about the SSL server certificate chain it connected to.
 */
public interface ASC_RevocationProvider {

    /**
     * @param a_objCertChain certificate chain, the certificate to check first
     * @return true if the certificate is revoked, false if it is good
     * @throws Exception if the status cannot be determined
     */
    public boolean isRevoked(X509Certificate[] a_objCertChain) throws Exception;
}
