package com.dalvovia.adss.gosign.desktop.keystore.mscapi;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_CertUtil;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * <p>
 * Provides methods to generate key and public certificate requests.
 * </p>
 */
public class ASC_MscapiKeyGenerator {

    //Object of ASC_Request, holds the user parameters.
    private final ASC_Request m_objRequest;
    //Object of ASC_Response, holds the output result.
    private final ASC_Response m_objResponse;
    //Object of ASC_LogManager, used for logging.
    private final ASC_LogManager m_objLogManager;
    //Object of PrivateKey.
    static PrivateKey m_objPrivateKey = null;
    //Object of PublicKey
    static PublicKey m_objPublicKey = null;
    //Object of KeyPair
    static KeyPair m_objKeyPair = null;

    /**
     * Object of {@link ASC_KeyStore}
     */
    static ASC_KeyStore m_objKeyStore;

    /**
     * <p>
     * Constructs the object of ASC_MscapiKeyGenerator.
     * </p>
     *
     * @param a_objRequest <code>ASC_Request</code>
     * @param a_objResponse <code>ASC_Response</code>
     * @param a_objKeyStore <code>ASC_KeyStore</code> used to import the issued certificate
     * @param a_objLogManager <code>ASC_LogManager</code>
     */
    public ASC_MscapiKeyGenerator(ASC_Request a_objRequest, ASC_Response a_objResponse, ASC_KeyStore a_objKeyStore, ASC_LogManager a_objLogManager) {

        this.m_objRequest = a_objRequest;
        this.m_objResponse = a_objResponse;
        // The keystore and the key fields are static, so the private key made by one generate()
        // call is still there when a later instance imports the issued certificate.
        ASC_MscapiKeyGenerator.m_objKeyStore = a_objKeyStore;
        this.m_objLogManager = a_objLogManager;
    }

    /**
     * <p>
     * When no certificate chain is supplied, creates an RSA key pair and a
     * PKCS#10 certificate request signed with it and sets the encoded request
     * on the response. Otherwise imports the supplied certificate together with
     * the previously generated private key into the keystore.
     * </p>
     *
     * @throws Exception
     */
    public void generate() throws Exception {

        this.m_objLogManager.logDebug("Certificate alias: " + this.m_objRequest.getCertificateAlias());
        this.m_objLogManager.logDebug("Subject DN: " + this.m_objRequest.getSubjectDN());

        // Two phases: with no chain, make a key and a CSR; with a chain, import the certificate
        // against the key made earlier.
        if (this.m_objRequest.getBase64StringCertificateChain() == null) {

            // Only algorithm names containing "RSA" continue; ML-DSA and every other name set
            // distinct error codes before throwing.
            if (!this.m_objRequest.getKeyAlgorithm().contains("RSA")) {

                if (this.m_objRequest.getKeyAlgorithm().contains("ML-DSA")) {

                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1109);
                    throw new UnsupportedOperationException("ML-DSA keys are not supported");

                } else {

                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1113);
                    throw new UnsupportedOperationException("ECDSA keys are not supported");
                }
            } else {

                this.m_objLogManager.logInfo("Generating key in the MSCAPI");

                PKCS10CertificationRequest obj_pkcs10CertRequest = null;

                // Removes any registered BC crypto provider
                Security.removeProvider("BC");

                // Adds the BC crypto provider and registers it at the highest priority position.
                Provider obj_provider = new BouncyCastleProvider();
                // Remove, then insert, so there is a single BC provider at top priority.
                Security.insertProviderAt(obj_provider, 1);

                m_objKeyPair = ASC_Util.generateKeyPairs(this.m_objRequest.getKeyAlgorithm(), this.m_objRequest.getKeySize(), this.m_objRequest.getCurveType());

                m_objPrivateKey = m_objKeyPair.getPrivate();
                m_objPublicKey = m_objKeyPair.getPublic();

                X500Principal obj_subjectName = new X500Principal(this.m_objRequest.getSubjectDN());

                String[] arr_SubjectDn = this.m_objRequest.getSubjectDN().split(",");

                String rfc822Name = "";

                for (String str_Subject : arr_SubjectDn) {
                    String[] str_Email = str_Subject.split("=", 2);
                    if (str_Email.length > 1 && str_Email[0].toLowerCase().contains("email")) {
                        if (!str_Email[1].equals("")) {
                            rfc822Name = str_Email[1];
                        }
                    }
                }

                Attribute attribute = null;

                if (this.m_objRequest.getSanExtensions() != null) {

                    // An rfc822Name already in the request's SAN map takes precedence. Otherwise
                    // the DN email is added to that same map in place.
                    if (!this.m_objRequest.getSanExtensions().containsKey("rfc822Name") && !ASC_Util.isNullOrEmpty(rfc822Name)) {
                        ArrayList ls_rfc822Name = new ArrayList();
                        ls_rfc822Name.add(rfc822Name);
                        this.m_objRequest.getSanExtensions().put("rfc822Name", ls_rfc822Name);
                    }

                    attribute = ASC_CertUtil.getSubjectAlternativeExtension(this.m_objRequest.getSanExtensions());
                } else if (!ASC_Util.isNullOrEmpty(rfc822Name)) {

                    this.m_objLogManager.logInfo("SAN extension: " + rfc822Name);

                    HashMap<String, Object> obj_map = new HashMap<>();

                    ArrayList ls_rfc822Name = new ArrayList();
                    ls_rfc822Name.add(rfc822Name);

                    obj_map.put("rfc822Name", ls_rfc822Name);

                    // The new SAN map is stored on the request, so later reads of the request see
                    // the added email.
                    this.m_objRequest.setSanExtensions(obj_map);
                    attribute = ASC_CertUtil.getSubjectAlternativeExtension(this.m_objRequest.getSanExtensions());
                }
                // Signed with SHA-256/RSA using the new private key; the attribute set is null
                // when there is no SAN.
                obj_pkcs10CertRequest = new PKCS10CertificationRequest("SHA256WithRSAEncryption", obj_subjectName, m_objPublicKey, attribute != null ? new DERSet(attribute) : null, m_objPrivateKey);
                this.m_objResponse.setPKCS10CertificationRequest(ASC_Util.encode(obj_pkcs10CertRequest.getEncoded()));
            }
        } else {

            this.m_objLogManager.logInfo("Importing key in the MSCAPI");

            // Only the first element of the supplied chain is imported; the MIME decoder accepts
            // Base64 with line breaks.
            X509Certificate obj_x509Certificate = ASC_Util.getX509Certificate(Base64.getMimeDecoder().decode(this.m_objRequest.getBase64StringCertificateChain()[0]));
            X509Certificate[] arr_certs = new X509Certificate[]{obj_x509Certificate};

            //Applying cast will work only in case of MSCAPI.
            ((ASC_WindowsKeyStore) ASC_MscapiKeyGenerator.m_objKeyStore).setKeyEntry(this.m_objRequest.getCertificateAlias(), m_objPrivateKey, arr_certs);

            // The key references are cleared after import, so another import needs a fresh
            // generate() first.
            m_objPrivateKey = null;
            m_objPublicKey = null;
        }
    }
}
