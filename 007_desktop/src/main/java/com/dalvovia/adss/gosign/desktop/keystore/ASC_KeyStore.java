package com.dalvovia.adss.gosign.desktop.keystore;

import com.dalvovia.adss.gosign.desktop.exceptions.ASC_Exception;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering;

import iaik.pkcs.pkcs11.TokenException;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * This interface is used as super class for all the Key Store based
 * implementation like Roaming Key Store, PKCS#11 Key Store and MS oriented
 * implementations.
 *
 */
public interface ASC_KeyStore
{
    
    /**
     * The factory matches these type names against the request's key store type without regard to
     * case. An unmatched name makes it throw GOSIGN_ERROR_1041.
     */
    public static final String KEYSTORE_MSCAPI = "MSCAPI";
    public static final String KEYSTORE_PKCS11 = "PKCS11";
    public static final String KEYSTORE_NSS = "NSS";
    public static final String KEYSTORE_MAC = "MAC";
    public static final String KEYSTORE_ROAMING_KEY = "ROAMING_KEY";
    public static final String KEYSTORE_EMIRATES_EID_CARD = "EMIRATES_EID_CARD";

    //Belgian eID card key store type
    public static final String BELGIAN_EID_CARD = "BELGIAN_EID_CARD";
    
    public static final String FIDO_DEVICE = "FIDO_DEVICE";

    /**
     * This method initializes the ASC key store and performs other important
     * tasks related to particular implementations like viewing certificates and
     * load key store.
     *
     * @param none
     *
     * @return void.
     *
     * @exception Exception The exception containing error message and stack
     * trace.
     */
    public void init()
        throws Exception;

    /**
     * This method retuns Aliases of certificates based on the filtering.
     *
     * @param none
     *
     * @return String[] The array of certificate aliases.
     * @exception Exception
     */
    public String[] getAliases()
        throws Exception;

    /**
     * This method retuns certificates based on the filtering.
     *
     * @param none
     *
     * @return X509Certificate[] The array of certificates.
     * @exception Exception
     */
    public X509Certificate[] getCertificates()
        throws Exception;

    /**
     * This method retuns certificate chain based on the alias of the static
     * one(s).
     *
     * @param
     * @a_strAlias String The user certificate alias.
     * @return X509Certificate[] The array of X509Certificate build certificate
     * chain/path.
     *
     * @exception Exception
     */
    public X509Certificate[] getCertificateChain(String a_strAlias)
        throws Exception;

    /**
     * Returns the private key for an alias from getAliases(), to be used together with that
     * alias's certificate chain.
     */
    public PrivateKey getPrivateKey(String a_strAlias)
        throws Exception;

    public CertificateFiltering getCertificateFiltering()
        throws Exception;

    /**
     * The factory calls this before init(), so the filter is already in place while the store
     * loads.
     */
    public void setCertificateFilter(CertificateFilter a_objCertificateFilter);

    /**
     * This method clears and deletes all resources related to ASC key store and
     * Smart card.
     *
     * @param none
     *
     * @return void
     * @exception Exception
     */
    public void destroy()
        throws Exception;

    /**
     * By default this does nothing, so a store without PIN management accepts the call without
     * error. Override it to change the user PIN on the device.
     */
    default void resetUserPin(String deviceName, char[] previousPin, char[] newPin) throws ASC_Exception, TokenException {
    }

    /**
     * By default this does nothing, the same as resetUserPin. Override it where the device
     * supports changing its security officer PIN.
     */
    default void resetSoPin(String deviceName, char[] previousSoPin, char[] newSoPin) throws ASC_Exception, TokenException {
    }
}
