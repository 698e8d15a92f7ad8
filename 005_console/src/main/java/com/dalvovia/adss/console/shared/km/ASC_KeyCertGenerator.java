/*
 * Creates service keys and their certificates for the key manager console, with each public method
 * reading its inputs from a form object and writing encoded keys, requests and certificates back
 * into it. Key generation takes one of four paths: software generation when no crypto profile is
 * set, Azure Key Vault generation, KAK-bound generation on a common-criteria-certified HSM
 * profile, or generic device generation followed by an optional export wrapped under a KEK. The
 * certificate methods build a PKCS#10 request from the form's subject and SAN fields and sign it
 * themselves, either self-signed or with an older service key and its certificate. The CA methods
 * instead decode the PKCS#10 request already held in the form, such as one stored there by the
 * self-signed path, and pass it to an external or local CA wrapper. The logger field is the only
 * state the class holds.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper;
import com.dalvovia.adss.common.cert.ca.ASC_CertificationAuthorityVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.keyvault.azure.provider.ASC_AzureKeyVaultPrivateKey;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.certificate.ASC_CertificateGenerator;
import com.dalvovia.common.api.certificate.ASC_CertificateTemplate;
import com.dalvovia.common.api.certificate.errors.ASC_Errors;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.SecretKey;

import org.apache.commons.lang.StringUtils;

/**
 * Each public method works only on its arguments and the key store, so one instance can serve many
 * calls; the form passed in acts as both input and output.
 */
public class ASC_KeyCertGenerator {

    /**
     * Shared by every method that logs, and handed both to the certified-HSM helpers and to the CA
     * wrappers built in the two CA methods.
     */
    public ASC_LogManager m_logger = new ASC_LogManager("com.dalvovia.adss.console.km.ASC_KeyCertGenerator");

    /**
     * Creates a software key authorisation key (KAK) pair, stores it in the form, has the key
     * store generate and back up the service key pair on the device under the given alias bound to
     * that KAK, and then reads the device public key back. The form's private key is cleared
     * because the service private key is never exported on this path.
     */
    private void generateServiceKeyPairInDeviceUtimacoCp5HSM(String str_hsmKeyAlias, String m_strKeyType, int m_iKeySize,
            String m_strKAKType, int m_iKAKSize, String a_strCryptoProfileName, ASC_ManageKeyManagerForm a_objForm,
            com.dalvovia.common.api.log.ASC_LogManager m_objLogger) throws Exception
    {
        // The KAK algorithm and size come from the form's KAK fields, as passed in by the caller,
        // not from the service key settings.
        KeyPair obj_keyPairKAK = ASC_KeyStoreManager.generateKeyPair(m_strKAKType, m_iKAKSize);
        PublicKey obj_kakPublicKey = obj_keyPairKAK.getPublic();
        PrivateKey obj_kakPrivateKey = obj_keyPairKAK.getPrivate();
        a_objForm.setPublicKAK(ASC_Util.encode(obj_kakPublicKey.getEncoded()));
        // Unlike the public KAK, which is encoded as is, the private KAK bytes pass through
        // HouseKeeper.record before encoding.
        a_objForm.setPrivateKAK(ASC_Util.encode(HouseKeeper.record(obj_kakPrivateKey.getEncoded())));

        m_objLogger.logDebug("Authorisation Key pair generated for the service key '" + str_hsmKeyAlias + "'");

        // The KAK fields are already set on the form before this call, so if generation or backup
        // throws, the form still holds a KAK but no service public key.
        ASC_KeyStoreManager.generateAndBackupKeyPair(a_strCryptoProfileName, str_hsmKeyAlias, m_strKeyType, m_iKeySize,
                obj_kakPrivateKey, obj_kakPublicKey);

        // The service private key stays on the device, so nothing is stored for it in the form.
        a_objForm.setPrivateKey(null);
        m_objLogger.logInfo("Service key '" + str_hsmKeyAlias + "' is generated");
        m_objLogger.logDebug("Retrieving the public key from hardware device");

        // The public key is read back by alias and key type, so this only succeeds once the device
        // has the key generated under the same alias.
        a_objForm.setPublicKey(ASC_Util.encode(
                ASC_KeyStoreManager.exportPublicKeyFromDevice(a_strCryptoProfileName, str_hsmKeyAlias, m_strKeyType).getEncoded()));
    }

    /**
     * Follows the same steps as the overload above, but for the CV service certificate form; a
     * change to either copy needs to be mirrored in the other.
     */
    private void generateServiceKeyPairInDeviceUtimacoCp5HSM(String str_hsmKeyAlias, String m_strKeyType, int m_iKeySize,
            String m_strKAKType, int m_iKAKSize, String a_strCryptoProfileName, ASC_ManageCvServiceCertForm a_objForm,
            com.dalvovia.common.api.log.ASC_LogManager m_objLogger) throws Exception
    {
        // Generate the key authorisation key pair

        KeyPair obj_keyPairKAK = ASC_KeyStoreManager.generateKeyPair(m_strKAKType, m_iKAKSize);
        // The KAK pair is created in software; only the service key itself is created on the
        // device.
        PublicKey obj_kakPublicKey = obj_keyPairKAK.getPublic();
        PrivateKey obj_kakPrivateKey = obj_keyPairKAK.getPrivate();
        a_objForm.setPublicKAK(ASC_Util.encode(obj_kakPublicKey.getEncoded()));
        a_objForm.setPrivateKAK(ASC_Util.encode(HouseKeeper.record(obj_kakPrivateKey.getEncoded())));

        m_objLogger.logDebug("Authorisation Key pair generated for the service key '" + str_hsmKeyAlias + "'");

        // Generate service key pair in Utimaco Cp5 HSM and back up the service key
        // pair on the HSM backup device

        ASC_KeyStoreManager.generateAndBackupKeyPair(a_strCryptoProfileName, str_hsmKeyAlias, m_strKeyType, m_iKeySize,
                obj_kakPrivateKey, obj_kakPublicKey);

        // The private key is kept on the device, so the form's private key field is cleared.
        a_objForm.setPrivateKey(null);
        m_objLogger.logInfo("Service key '" + str_hsmKeyAlias + "' is generated");
        m_objLogger.logDebug("Retrieving the public key from hardware device");

        // The device public key is exported by alias and key type and then encoded into the form.
        a_objForm.setPublicKey(ASC_Util.encode(
                ASC_KeyStoreManager.exportPublicKeyFromDevice(a_strCryptoProfileName, str_hsmKeyAlias, m_strKeyType).getEncoded()));
    }

    /**
     * Symmetric counterpart of the KAK flow. It binds a secret key on the device to a fresh KAK
     * pair, stores that KAK in the form, and leaves both of the form's key fields null because the
     * secret key is never exported.
     */
    private void generateServiceSymmetricKeyInDeviceUtimacoCp5HSM(String str_hsmKeyAlias, String m_strKeyType, int m_iKeySize,
            String m_strKAKType, int m_iKAKSize, String a_strCryptoProfileName, ASC_ManageKeyManagerForm a_objForm,
            com.dalvovia.common.api.log.ASC_LogManager m_objLogger) throws Exception
    {
        // Generate the key authorisation key pair

        KeyPair obj_keyPairKAK = ASC_KeyStoreManager.generateKeyPair(m_strKAKType, m_iKAKSize);
        // The KAK pair is asymmetric even though the service key is symmetric.
        PublicKey obj_kakPublicKey = obj_keyPairKAK.getPublic();
        PrivateKey obj_kakPrivateKey = obj_keyPairKAK.getPrivate();
        a_objForm.setPublicKAK(ASC_Util.encode(obj_kakPublicKey.getEncoded()));

        // ASC_PurposeEnum.valueOf throws IllegalArgumentException if the form's purpose is not
        // exactly an enum constant name, and NullPointerException if it is null, so the purpose
        // has to be set before this call.
        if (ASC_PurposeEnum.KEY_ENCRYPTING_KEY == ASC_PurposeEnum.valueOf(a_objForm.getPurpose())) {
            // Only a key-encrypting-key purpose passes true as the extra argument to
            // HouseKeeper.record; every other purpose uses the one-argument form.
            a_objForm.setPrivateKAK(ASC_Util.encode(HouseKeeper.record(obj_kakPrivateKey.getEncoded(), true)));
        } else {
            a_objForm.setPrivateKAK(ASC_Util.encode(HouseKeeper.record(obj_kakPrivateKey.getEncoded())));
        }

        m_objLogger.logDebug("Authorisation Key pair generated for the service key '" + str_hsmKeyAlias + "'");

        // Generate the symmetric service key in Utimaco Cp5 HSM bound to the authorisation key

        ASC_KeyStoreManager.generateAndBindSymmetricKey(a_strCryptoProfileName, str_hsmKeyAlias, m_strKeyType, m_iKeySize,
                obj_kakPrivateKey, obj_kakPublicKey);

        // The secret key stays on the device, so no key material goes into the form.
        a_objForm.setPrivateKey(null);
        m_objLogger.logInfo("Service key '" + str_hsmKeyAlias + "' is generated");
        m_objLogger.logDebug("Retrieving the public key from hardware device");

        // A symmetric key has no public part, so this field is cleared as well.
        a_objForm.setPublicKey(null);
    }

    /**
     * Generates an asymmetric service key pair, either in software or on the
     * crypto device of the selected crypto profile, and stores the encoded keys
     * in the form.
     */
    public void generateKey(ASC_ManageKeyManagerForm a_objForm, String a_strKEK, String a_strDynamicKek,
            boolean a_bIsCryptoSource) throws Exception
    {
        // A null or empty crypto profile id selects software generation; any other value, for
        // example a device profile id, selects one of the three device paths below.
        if (a_objForm.getCryptoProfileId() == null || a_objForm.getCryptoProfileId().equals("")) {
            // Software generation passes the form's purpose as well as the algorithm and key
            // length.
            KeyPair obj_keyPair = ASC_KeyStoreManager.generateKeyPair(a_objForm.getAlgorithm(), a_objForm.getKeyLength(),
                    a_objForm.getPurpose());

            a_objForm.setPublicKey(ASC_Util.encode(obj_keyPair.getPublic().getEncoded()));
            // The comparison is exact and case-sensitive: only "GOST" takes the keystore-image
            // branch, and every other algorithm stores the raw private key encoding.
            if (a_objForm.getAlgorithm().equals("GOST")) {

                // KeyStore.setKeyEntry requires a certificate chain when storing a private key, so
                // a minimal self-signed certificate is built over the new public key only to fill
                // that slot.
                X509Certificate objCertificate = new X509Certificate();

                // BigInteger(String) parses a decimal string, so ASC_Util.createRandomNumber has
                // to return digits only; otherwise a NumberFormatException ends the call.
                objCertificate.setSerialNumber(new BigInteger(ASC_Util.createRandomNumber()));

                Name obj_subjectDN = new Name();
                // Subject and issuer share the same Name object, which makes the certificate
                // self-signed.
                obj_subjectDN.addRDN(iaik.asn1.ObjectID.serialNumber, "1234567890");
                objCertificate.setSubjectDN(obj_subjectDN);
                objCertificate.setIssuerDN(obj_subjectDN);

                objCertificate.setPublicKey(obj_keyPair.getPublic());

                objCertificate.setValidNotBefore(new Date());
                // Math.round(364.80F) gives 365, and that value is passed to
                // ASC_Util.calculateDate to get the not-after date.
                int i_validityPeriod = Math.round((364.80F));
                Date obj_date = ASC_Util.calculateDate(i_validityPeriod);
                objCertificate.setValidNotAfter(obj_date);

                // The certificate is signed with the new private key itself, using the GOST R
                // 34.11-94 with GOST R 34.10-2001 identifier taken from the Bouncy Castle
                // CryptoPro constants.
                objCertificate.sign(new AlgorithmID(org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001.getId(), "GOST3411withGOST3410EL"), obj_keyPair.getPrivate());

                X509Certificate[] obj_certChain = new X509Certificate[1];
                obj_certChain[0] = objCertificate;

                // With a single certificate the arranged chain still holds just that certificate.
                obj_certChain = iaik.utils.Util.arrangeCertificateChain(obj_certChain, false);

                java.io.ByteArrayOutputStream obj_byteArrayOutputStream = new java.io.ByteArrayOutputStream();
                // KeyStore.getInstance throws KeyStoreException unless an installed provider
                // supplies the "HDImageStore" type.
                java.security.KeyStore hdImageStore = java.security.KeyStore.getInstance("HDImageStore");
                // Loading with a null stream initialises an empty keystore, which has to happen
                // before any entry can be set.
                hdImageStore.load(null, null);
                // The entry is stored under the form's key alias, with the chain built above.
                hdImageStore.setKeyEntry(a_objForm.getKeyAlias(), obj_keyPair.getPrivate(), "password".toCharArray(), obj_certChain);
                hdImageStore.store(obj_byteArrayOutputStream, "password".toCharArray());
                // The whole serialised keystore, not just the private key, becomes the form's
                // private key value on this branch.
                byte[] arr_bHdImageStoreContents = obj_byteArrayOutputStream.toByteArray();

                a_objForm.setPrivateKey(ASC_Util.encode(HouseKeeper.record(arr_bHdImageStoreContents)));

            } else {
                // Every non-GOST algorithm stores the private key's standard encoding after
                // HouseKeeper.record.
                a_objForm.setPrivateKey(ASC_Util.encode(HouseKeeper.record(obj_keyPair.getPrivate().getEncoded())));
            }

        } else {
            // When a_bIsCryptoSource is set, the key is generated in Azure Key Vault and only its
            // public key reaches the form; the early return leaves the form's private key field as
            // it was.
            if (a_bIsCryptoSource) {

                KeyPair obj_keyPair = ASC_KeyStoreManager.generateAzureKey(a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(),
                        a_objForm.getAlgorithm(), a_objForm.getKeyLength());

                a_objForm.setPublicKey(ASC_Util.encode(obj_keyPair.getPublic().getEncoded()));
                return;

            } else if (ASC_KeyStoreManager.getMultiHsmManager() != null
                    && ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(a_objForm.getCryptoProfileId()) != null
                    && ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(a_objForm.getCryptoProfileId()).getHsmProfileVO().isCommonCriteriaCertified())
            {

                // The certified-HSM path is taken only if a multi-HSM manager exists, that manager
                // has an HSM manager for this profile id, and that profile is flagged
                // common-criteria certified; otherwise the generic device path below runs.
                this.generateServiceKeyPairInDeviceUtimacoCp5HSM(a_objForm.getKeyAlias(), a_objForm.getAlgorithm(), a_objForm.getKeyLength(),
                        a_objForm.getKakAlgorithm(), a_objForm.getKakLength(), a_objForm.getCryptoProfileId(), a_objForm, m_logger);

            } else {
                // The returned key pair is not kept here; the key stays on the device under the
                // form's alias, and the KEK name is passed along to the key store.
                ASC_KeyStoreManager.generateKeyPair(a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(),
                        a_objForm.getAlgorithm(), a_objForm.getKeyLength(), a_strKEK);

                // The private key is exported only when a KEK name is given and the KEY_WRAPPING
                // sub-module of KEY_MANAGER is licensed; otherwise the else branch clears the
                // form's key fields.
                if (a_strKEK != null && !a_strKEK.isEmpty()
                        && ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING"))
                {
                    try {
                        // Derive a per-key KEK when a dynamic KEK is requested

                        if (a_strDynamicKek != null && a_strDynamicKek.equalsIgnoreCase("TRUE")) {
                            // A dynamic KEK is requested only by the string "TRUE", in any letter
                            // case. For a key alias "sign1", a KEK named "Dynamic_kek_sign1" is
                            // generated from the configured KEK.
                            ASC_KeyStoreManager.generateKEK(a_objForm.getCryptoProfileId(), a_strKEK,
                                    "Dynamic_kek_" + a_objForm.getKeyAlias(), null, a_objForm.getKeyAlias());

                            // After this reassignment, both the export and the cleanup in the
                            // finally block refer to the per-key KEK instead of the configured
                            // one.
                            a_strKEK = "Dynamic_kek_" + a_objForm.getKeyAlias();
                        }

                        // The exported private key is already wrapped under the KEK, so it is
                        // encoded directly without going through HouseKeeper.record as the
                        // software path does.
                        byte[] wrappedPrivateKey = ASC_KeyStoreManager.exportPrivateKeyFromDevice(a_objForm.getCryptoProfileId(),
                                a_objForm.getKeyAlias(), a_strKEK);
                        PublicKey obj_publicKey = ASC_KeyStoreManager.exportPublicKeyFromDevice(a_objForm.getCryptoProfileId(),
                                a_objForm.getKeyAlias(), a_objForm.getAlgorithm());

                        a_objForm.setPublicKey(ASC_Util.encode(obj_publicKey.getEncoded()));
                        a_objForm.setPrivateKey(ASC_Util.encode(wrappedPrivateKey));
                    } catch (Exception ex) {

                        // Any failure during KEK derivation or export is rethrown with this
                        // message, and the original exception is kept as the cause; the finally
                        // block still runs first.
                        throw new Exception("Failed to export key", ex);

                    } finally {
                        // The per-key KEK is deleted only if the reassignment above happened; if
                        // generateKEK threw, a_strKEK still names the configured KEK, which is
                        // left in place.
                        if (a_strDynamicKek != null && a_strDynamicKek.equalsIgnoreCase("TRUE")
                                && a_strKEK.equals("Dynamic_kek_" + a_objForm.getKeyAlias())) {
                            ASC_KeyStoreManager.deleteKey(a_objForm.getCryptoProfileId(), a_strKEK);
                        }
                        // The device key pair is deleted on success as well as on failure, so
                        // after this branch the key exists only as the wrapped export in the form.
                        // If deleteKey above throws, this line is not reached.
                        ASC_KeyStoreManager.deleteKeyPair(a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(),
                                a_objForm.getAlgorithm());
                    }

                } else {
                    // Without a KEK or the licence, the key stays only on the device and nothing
                    // is exported into the form.
                    a_objForm.setPublicKey(null);
                    a_objForm.setPrivateKey(null);
                }

            }

        }

    }

    /**
     * Generates an asymmetric CV service key pair, either in software or on the
     * crypto device of the selected crypto profile, and stores the encoded keys
     * in the form.
     */
    public void generateKey(ASC_ManageCvServiceCertForm a_objForm, String a_strKEK, String a_strDynamicKek, boolean a_bIsCryptoSource)
            throws Exception
    {

        // Mirrors the generateKey overload above for the CV service certificate form. On the
        // software path a GOST key stores only the public key in the form, and the device path
        // keeps the returned key pair for its export and delete calls.
        if (a_objForm.getCryptoProfileId() == null || a_objForm.getCryptoProfileId().equals("")) {
            // Software generation uses the form's algorithm, key length and purpose.
            KeyPair obj_keyPair = ASC_KeyStoreManager.generateKeyPair(a_objForm.getAlgorithm(), a_objForm.getKeyLength(),
                    a_objForm.getPurpose());

            a_objForm.setPublicKey(ASC_Util.encode(obj_keyPair.getPublic().getEncoded()));
            // This branch builds no keystore image for GOST; only non-GOST private keys are
            // written to the form here.
            if (!a_objForm.getAlgorithm().equals("GOST")) {
                a_objForm.setPrivateKey(ASC_Util.encode(HouseKeeper.record(obj_keyPair.getPrivate().getEncoded())));
            }
        } else {
            if (a_bIsCryptoSource) {

                // Azure Key Vault generation stores only the public key and returns at once.
                KeyPair obj_keyPair = ASC_KeyStoreManager.generateAzureKey(a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(),
                        a_objForm.getAlgorithm(), a_objForm.getKeyLength());

                a_objForm.setPublicKey(ASC_Util.encode(obj_keyPair.getPublic().getEncoded()));
                return;

            } else if (ASC_KeyStoreManager.getMultiHsmManager() != null
                    && ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(a_objForm.getCryptoProfileId()) != null
                    && ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(a_objForm.getCryptoProfileId()).getHsmProfileVO().isCommonCriteriaCertified())
            {

                // The same certified-HSM test as in the other overload selects the KAK-bound
                // generation helper for the CV form.
                this.generateServiceKeyPairInDeviceUtimacoCp5HSM(a_objForm.getKeyAlias(), a_objForm.getAlgorithm(), a_objForm.getKeyLength(),
                        a_objForm.getKakAlgorithm(), a_objForm.getKakLength(), a_objForm.getCryptoProfileId(), a_objForm, m_logger);

            } else {
                // The returned key pair is kept because the export and delete calls on this path
                // take it as an argument.
                KeyPair obj_keyPair = ASC_KeyStoreManager.generateKeyPair(a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(),
                        a_objForm.getAlgorithm(), a_objForm.getKeyLength(), a_strKEK);

                // The export requires both a non-empty KEK name and the KEY_WRAPPING licence, the
                // same rule as in the other overload.
                if (a_strKEK != null && !a_strKEK.isEmpty()
                        && ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING"))
                {
                    try {
                        // Derive a per-key KEK when a dynamic KEK is requested

                        if (a_strDynamicKek != null && a_strDynamicKek.equalsIgnoreCase("TRUE")) {
                            // The KEK naming is the same as in the other overload, for example
                            // alias "cv1" becomes "Dynamic_kek_cv1".
                            ASC_KeyStoreManager.generateKEK(a_objForm.getCryptoProfileId(), a_strKEK,
                                    "Dynamic_kek_" + a_objForm.getKeyAlias(), null, a_objForm.getKeyAlias());
                            a_strKEK = "Dynamic_kek_" + a_objForm.getKeyAlias();
                        }

                        // The key pair variant of the export is used here, with the key pair
                        // returned by generation passed alongside the alias and KEK.
                        byte[] wrappedPrivateKey = ASC_KeyStoreManager.exportPrivateKeyFromDeviceUsingKeyPair(
                                a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(), a_strKEK, obj_keyPair);
                        PublicKey obj_publicKey = ASC_KeyStoreManager.exportPublicKeyFromDevice(a_objForm.getCryptoProfileId(),
                                a_objForm.getKeyAlias(), a_objForm.getAlgorithm());
                        a_objForm.setPublicKey(ASC_Util.encode(obj_publicKey.getEncoded()));
                        a_objForm.setPrivateKey(ASC_Util.encode(wrappedPrivateKey));
                    } catch (Exception ex) {
                        // The cause is kept on the rethrown exception, and the cleanup below runs
                        // first.
                        throw new Exception("Failed to export key", ex);
                    } finally {

                        // As in the other overload, only a per-key KEK that was actually switched
                        // to is deleted.
                        if (a_strDynamicKek != null && a_strDynamicKek.equalsIgnoreCase("TRUE")
                                && a_strKEK.equals("Dynamic_kek_" + a_objForm.getKeyAlias())) {
                            ASC_KeyStoreManager.deleteKey(a_objForm.getCryptoProfileId(), a_strKEK);
                        }
                        // The generated key pair is removed from the device whether or not the
                        // export succeeded.
                        ASC_KeyStoreManager.deleteKeyUsingKeyPair(a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(),
                                a_objForm.getAlgorithm(), obj_keyPair);

                    }
                } else {
                    // Without a KEK or the licence, no key material is written to the form.
                    a_objForm.setPublicKey(null);
                    a_objForm.setPrivateKey(null);
                }

            }
        }
    }

    /**
     * Generates an HMAC secret key, either in software or on the crypto device
     * of the selected crypto profile, and sets the key length shown in the form.
     */
    public void generateSymmetricKey(ASC_ManageKeyManagerForm a_objForm) throws Exception {

        // With no crypto profile the HMAC key is made in software and its bytes are stored in the
        // form; with a profile it is made on the device and nothing is stored. In both cases the
        // form's key length is set to a display value in bits.
        if (a_objForm.getCryptoProfileId() == null || a_objForm.getCryptoProfileId().equals("")) {
            // Only the algorithm name is passed; the software generator chooses the key size.
            SecretKey obj_secretKey = ASC_KeyStoreManager.generateHmacKey(a_objForm.getAlgorithm());

            a_objForm.setPublicKey(null);
            a_objForm.setPrivateKey(ASC_Util.encode(HouseKeeper.record(obj_secretKey.getEncoded())));
            String str_algorithm = a_objForm.getAlgorithm();
            // For example, HmacSHA256 sets 512 and HmacSHA512 sets 1024. An algorithm name outside
            // these five leaves the form's key length unchanged, whereas the device path below
            // falls back to 512.
            if (str_algorithm.equalsIgnoreCase("HmacMD5") || str_algorithm.equalsIgnoreCase("HmacSHA1")
                    || str_algorithm.equalsIgnoreCase("HmacSHA256"))
            {
                a_objForm.setKeyLength(512);
            } else if (str_algorithm.equalsIgnoreCase("HmacSHA384") || str_algorithm.equalsIgnoreCase("HmacSHA512")) {
                a_objForm.setKeyLength(1024);
            }
        } else {

            // The device length is in bytes: 64 for HmacMD5, HmacSHA1, HmacSHA256 and unknown
            // names, and 128 for HmacSHA384 and HmacSHA512.
            long l_keyLength = this.getSecretKeyLengthForHmac(a_objForm.getAlgorithm());
            if (ASC_KeyStoreManager.getMultiHsmManager() != null
                    && ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(a_objForm.getCryptoProfileId()) != null
                    && ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(a_objForm.getCryptoProfileId()).getHsmProfileVO().isCommonCriteriaCertified())
            {

                // The cast to int keeps the value unchanged, since the length is only ever 64 or
                // 128.
                this.generateServiceSymmetricKeyInDeviceUtimacoCp5HSM(a_objForm.getKeyAlias(), a_objForm.getAlgorithm(), (int) l_keyLength,
                        a_objForm.getKakAlgorithm(), a_objForm.getKakLength(), a_objForm.getCryptoProfileId(), a_objForm, m_logger);

            } else {
                // A device without common-criteria certification receives the length in bytes as a
                // long.
                ASC_KeyStoreManager.generateHmacKey(a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(), a_objForm.getAlgorithm(),
                        l_keyLength);
            }

            // Both device paths leave the key on the device, so both key fields are cleared.
            a_objForm.setPublicKey(null);
            a_objForm.setPrivateKey(null);
            // The display length is in bits, for example 1024 for HmacSHA384, and stays in step
            // with the byte length above.
            a_objForm.setKeyLength(this.getSecretKeyLengthForDisplay(a_objForm.getAlgorithm()));

        }

    }

    /**
     * Generates a secret key for encryption, either in software or on the
     * crypto device of the selected crypto profile.
     */
    public void generateSymmetricKeyForEncryption(ASC_ManageKeyManagerForm a_objForm) throws Exception {

        // The form's key length is in bits. The software generator receives it unchanged, while
        // both device paths first convert it to bytes with getAESKeyLengthByte.
        if (a_objForm.getCryptoProfileId() == null || a_objForm.getCryptoProfileId().equals("")) {
            // For example, a key length of 256 is passed here as 256, but a device would receive
            // 32.
            SecretKey obj_secretKey = ASC_KeyStoreManager.generateEncryptionKey(a_objForm.getAlgorithm(), a_objForm.getKeyLength());

            a_objForm.setPublicKey(null);
            // The same purpose check as in the symmetric KAK helper: only a key-encrypting-key
            // purpose passes true to HouseKeeper.record, and an unknown purpose name throws.
            if (ASC_PurposeEnum.KEY_ENCRYPTING_KEY == ASC_PurposeEnum.valueOf(a_objForm.getPurpose())) {
                a_objForm.setPrivateKey(ASC_Util.encode(HouseKeeper.record(obj_secretKey.getEncoded(), true)));
            } else {
                a_objForm.setPrivateKey(ASC_Util.encode(HouseKeeper.record(obj_secretKey.getEncoded())));
            }
        } else {

            if (ASC_KeyStoreManager.getMultiHsmManager() != null
                    && ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(a_objForm.getCryptoProfileId()) != null
                    && ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(a_objForm.getCryptoProfileId()).getHsmProfileVO().isCommonCriteriaCertified())
            {

                // A key length of 128 bits becomes 16 bytes here; the cast to int keeps the value
                // for any realistic key length.
                this.generateServiceSymmetricKeyInDeviceUtimacoCp5HSM(a_objForm.getKeyAlias(), a_objForm.getAlgorithm(), (int) getAESKeyLengthByte(a_objForm.getKeyLength()), a_objForm.getKakAlgorithm(), a_objForm.getKakLength(), a_objForm.getCryptoProfileId(), a_objForm, m_logger);

            }

            else {
                // The non-certified device path receives the same byte length as a long.
                ASC_KeyStoreManager.generateEncryptionKey(a_objForm.getCryptoProfileId(), a_objForm.getKeyAlias(), a_objForm.getAlgorithm(),
                        getAESKeyLengthByte(a_objForm.getKeyLength()));

            }

            // The device keeps the secret key, so the form gets no key material.
            a_objForm.setPublicKey(null);
            a_objForm.setPrivateKey(null);

        }

    }

    /**
     * Uses integer division: 256 gives 32 and 128 gives 16, while a length that is not a multiple
     * of 8 is truncated, for example 100 gives 12.
     */
    private long getAESKeyLengthByte(long a_lKeyLength) {
        return (a_lKeyLength / 8);
    }

    /**
     * Builds a PKCS#10 request from the subject and SAN values in the form and
     * issues a self-signed certificate for the service key.
     */
    public void generateSelfSignedCertificate(ASC_ManageKeyManagerForm a_objForm, ServiceKey objServiceKey,
            CertificateTemplate a_objCertificateTemplate) throws Exception
    {
        // The service key pair is loaded by id and replaced by an Azure Key Vault signing key
        // where needed. A subject Name and SAN properties are built from the form, and a signed
        // PKCS#10 request is stored. Finally a certificate signed by the key itself is generated
        // and stored with its PKCS#7 chain.
        PublicKey objPublicKey = null;
        PrivateKey objPrivateKey = null;

        try {
            try {

                // Both halves are loaded by the service key id, and the public key also needs the
                // key's algorithm.
                objPublicKey = ASC_KeyStoreManager.getPublicKeyImpl(objServiceKey.getId(), objServiceKey.getAlgorithm());
                objPrivateKey = ASC_KeyStoreManager.getPrivateKeyImpl(objServiceKey.getId());
                // Keys held in Azure Key Vault are not loaded locally
                if (objServiceKey.getHardwareCryptoProfile() != null
                        && !objServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT"))
                {
                    // This null check runs only for a hardware profile that is not Azure Key
                    // Vault; with no hardware profile, null keys pass through and only fail later
                    // when used.
                    if (objPublicKey == null || objPrivateKey == null) {
                        throw new Exception("Failed to load key pair from crypto device - crypto device might be disconnected");
                    }
                }
            } catch (Exception exc) {
                throw exc;
            }

            KeyPair objKeyPair;
            if (objServiceKey.getHardwareCryptoProfile() != null
                    && objServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT"))
            {
                // For Azure Key Vault the locally loaded private key is replaced by an object
                // built from the profile id, key id and algorithm, and every signature below goes
                // through that object.
                ASC_AzureKeyVaultPrivateKey obj_privateKey = new ASC_AzureKeyVaultPrivateKey(
                        objServiceKey.getHardwareCryptoProfile().getId(), objServiceKey.getId(), objServiceKey.getAlgorithm());
                objKeyPair = new KeyPair(objPublicKey, obj_privateKey);
            } else {
                objKeyPair = new KeyPair(objPublicKey, objPrivateKey);
            }

            // The order of the field blocks below sets the order in which RDNs are added to the
            // subject Name.
            Name obj_name = new Name();

            // Each subject field is a "!!"-separated list, read from the last piece to the first
            // with empty pieces skipped. For example "A!!!!B" splits into "A", "" and "B" and adds
            // B and then A, and String.split drops trailing empty pieces.
            if (a_objForm.getEvSslCountries() != null) {
                String str_arrRDN[] = a_objForm.getEvSslCountries().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // Each EV SSL country value is added under the OID literal given in this
                        // call.
                        obj_name.addRDN(new RDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.3"), str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getEvSslState() != null) {
                String str_arrRDN[] = a_objForm.getEvSslState().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // The EV SSL state values follow the same reverse-order rule, under their
                        // own OID literal.
                        obj_name.addRDN(new RDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.2"), str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getEvSslLocality() != null) {
                String str_arrRDN[] = a_objForm.getEvSslLocality().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // The EV SSL locality values follow the same reverse-order rule, under
                        // their own OID literal.
                        obj_name.addRDN(new RDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.1"), str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getBusinessCatagory() != null) {
                String str_arrRDN[] = a_objForm.getBusinessCatagory().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // Values from the form's business category field are added under the OID
                        // literal in this call.
                        obj_name.addRDN(new RDN(new ObjectID("2.5.4.15"), str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getSerialNumber() != null) {
                String str_arrRDN[] = a_objForm.getSerialNumber().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // These values fill the subject serialNumber attribute and have nothing to
                        // do with the certificate's own serial number.
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.serialNumber, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getCountries() != null) {
                String str_arrRDN[] = a_objForm.getCountries().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // Country values are added with the IAIK country attribute, in the same
                        // reverse order.
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.country, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getState() != null) {
                String str_arrRDN[] = a_objForm.getState().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.stateOrProvince, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getPostalCode() != null) {
                String str_arrRDN[] = a_objForm.getPostalCode().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.postalCode, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getStreet() != null) {
                String str_arrRDN[] = a_objForm.getStreet().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.streetAddress, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getLocality() != null) {
                String str_arrRDN[] = a_objForm.getLocality().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.locality, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getEmail() != null) {
                String str_arrRDN[] = a_objForm.getEmail().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // E-mail values become emailAddress RDNs in the subject; the rfc822 SAN
                        // entries are built separately below.
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.emailAddress, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getOrganization() != null) {
                String str_arrRDN[] = a_objForm.getOrganization().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.organization, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getOrganizationUnit() != null) {
                String str_arrRDN[] = a_objForm.getOrganizationUnit().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.organizationalUnit, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getCommonName() != null) {
                String str_arrRDN[] = a_objForm.getCommonName().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // Several common names can be given; "CN1!!CN2" adds CN2 first and then
                        // CN1.
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.commonName, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getGivenName() != null) {
                String str_arrRDN[] = a_objForm.getGivenName().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.givenName, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getSurname() != null) {
                String str_arrRDN[] = a_objForm.getSurname().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.surName, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getTitle() != null) {
                String str_arrRDN[] = a_objForm.getTitle().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.title, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getOrganizationIdentifier() != null) {
                String str_arrRDN[] = a_objForm.getOrganizationIdentifier().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        // Values from the organisation identifier field are added under the OID
                        // literal in this call.
                        obj_name.addRDN(new RDN(new ObjectID("2.5.4.97"), str_arrRDN[i]));
                    }
                }
            }

            // Holds one property per SAN type, with the value being that type's entries joined
            // with "~".
            Properties obj_propSAN = new Properties();

            String str_rfc822Name = null;
            String str_dNSName = null;
            String str_iPAddress = null;
            String str_directoryName = null;
            String str_otherName = null;

            // SAN entries are used only when the type's flag is set and its array is non-empty.
            // For example, the entries "a@x", "" and "b@x" become "a@x~b@x", and if every entry is
            // empty no property is set.
            if (a_objForm.isRfc822Name() && a_objForm.getRfc822NameValues() != null && a_objForm.getRfc822NameValues().length > 0) {
                for (int i = 0; i < a_objForm.getRfc822NameValues().length; i++) {
                    // Each array element must be non-null, because equals is called on it.
                    if (!a_objForm.getRfc822NameValues()[i].equals("")) {
                        str_rfc822Name = this.concatStrings(str_rfc822Name, a_objForm.getRfc822NameValues()[i]);
                    }
                }
                if (str_rfc822Name != null) {
                    obj_propSAN.setProperty("rfc822Name", str_rfc822Name);
                }
            }

            if (a_objForm.isDnsName() && a_objForm.getDnsNameValues() != null && a_objForm.getDnsNameValues().length > 0) {
                for (int i = 0; i < a_objForm.getDnsNameValues().length; i++) {
                    // DNS names follow the same rule: empty entries are dropped and the rest are
                    // joined with "~".
                    if (!a_objForm.getDnsNameValues()[i].equals("")) {
                        str_dNSName = this.concatStrings(str_dNSName, a_objForm.getDnsNameValues()[i]);
                    }
                }
                if (str_dNSName != null) {
                    obj_propSAN.setProperty("dNSName", str_dNSName);
                }
            }

            if (a_objForm.isIpAddress() && a_objForm.getIpAddressValues() != null && a_objForm.getIpAddressValues().length > 0) {
                for (int i = 0; i < a_objForm.getIpAddressValues().length; i++) {
                    // IP addresses are joined the same way under the property key "iPAddress".
                    if (!a_objForm.getIpAddressValues()[i].equals("")) {
                        str_iPAddress = this.concatStrings(str_iPAddress, a_objForm.getIpAddressValues()[i]);
                    }
                }
                if (str_iPAddress != null) {
                    obj_propSAN.setProperty("iPAddress", str_iPAddress);
                }
            }

            if (a_objForm.isDirectoryName() && a_objForm.getDirectoryNameValues() != null
                    && a_objForm.getDirectoryNameValues().length > 0)
            {
                // Directory names go under the key "DirectoryName" with a capital D, unlike the
                // other SAN keys, so the spelling has to match what the generator reads.
                for (String directoryNameValue : a_objForm.getDirectoryNameValues()) {
                    if (!directoryNameValue.equals("")) {
                        str_directoryName = this.concatStrings(str_directoryName, directoryNameValue);
                    }
                }

                if (str_directoryName != null) {
                    obj_propSAN.setProperty("DirectoryName", str_directoryName);
                }
            }

            // The value and encoding arrays are indexed by the OID array's length, so both must be
            // at least as long as it. An entry is kept if either its OID or its value is
            // non-empty, in the form "oid=value,encoding=enc".
            if (a_objForm.isOtherName() && a_objForm.getOtherNameOidValues() != null && a_objForm.getOtherNameOidValues().length > 0) {
                for (int i = 0; i < a_objForm.getOtherNameOidValues().length; i++) {

                    String str_oid = a_objForm.getOtherNameOidValues()[i];
                    String str_value = a_objForm.getOtherNameValues()[i];
                    String str_encoding = a_objForm.getOtherNameEncodeValues()[i];

                    if (!str_oid.equals("") || !str_value.equals("")) {
                        String str_temp = str_oid + "=" + str_value + ",encoding=" + str_encoding;
                        str_otherName = this.concatStrings(str_otherName, str_temp);
                    }
                }
                if (str_otherName != null) {
                    obj_propSAN.setProperty("otherName", str_otherName);
                }
            }

            // The template's signature algorithm name is used only for EC and RSA keys; DSA and
            // GOST requests use fixed algorithms.
            String str_signaureAlgorithm = a_objCertificateTemplate.getSignatureAlgorithm();

            // The request carries the loaded public key and the subject built above.
            CertificateRequest obj_request = new CertificateRequest(objKeyPair.getPublic(), obj_name);

            // For Azure Key Vault keys, this is the algorithm reported by the
            // ASC_AzureKeyVaultPrivateKey object.
            String strAlgorithm = objKeyPair.getPrivate().getAlgorithm();

            // For example, an EC key with template "SHA384" signs with ecdsa_With_SHA384. DSA
            // always uses SHA-1 and GOST3410 always uses the fixed GOST identifier, and any other
            // algorithm goes to the RSA mapping, which defaults to SHA-256.
            if (strAlgorithm.equalsIgnoreCase("ECDSA") || strAlgorithm.equalsIgnoreCase("EC")) {
                obj_request.sign(this.getEcdsaSignatureAlgorithm(str_signaureAlgorithm), objKeyPair.getPrivate());
            } else if (strAlgorithm.equalsIgnoreCase("DSA")) {
                obj_request.sign(AlgorithmID.dsa_With_SHA1, objKeyPair.getPrivate());
            } else if (strAlgorithm.equalsIgnoreCase("GOST3410")) {
                obj_request.sign(new AlgorithmID(org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001.getId(), "GOST3411withGOST3410EL"), objKeyPair.getPrivate());
            } else {
                obj_request.sign(this.getRsaSignatureAlgorithm(str_signaureAlgorithm), objKeyPair.getPrivate());
            }

            // The encoded request stays on the form, which is where both CA methods read it from.
            a_objForm.setPkcsRequest(ASC_Util.encode(obj_request.toByteArray()));

            // The template is built from the stored template and an empty Properties object.
            ASC_CertificateTemplate obj_certTemp = new ASC_CertificateTemplate(a_objCertificateTemplate.getTemplate(),
                    new Properties());

            // "FALSE" is passed as the CA validation check, and the issuer chain argument below is
            // null, so the generator signs with the service key's own private key.
            String str_caValidationCheck = "FALSE";
            String str_sigPadding = ASC_AdvancedSettings.get("console").getProperty("SIGNATURE_PADDING_SCHEME");

            obj_certTemp.setPurpose(a_objForm.getPurpose());
            // The validity period and signature algorithm come from the stored template, and the
            // padding scheme from the console setting SIGNATURE_PADDING_SCHEME.
            ASC_CertificateGenerator obj_certGen = new ASC_CertificateGenerator(obj_request, obj_certTemp,
                    a_objCertificateTemplate.getValidityPeriod(), a_objCertificateTemplate.getSignatureAlgorithm(),
                    objKeyPair.getPrivate(), null, str_caValidationCheck, str_sigPadding);

            // Set CDPs addresses
            if (!ASC_Util.isNullOrEmpty(a_objForm.getCdpAddress()) && (a_objForm.getCdpAddress().split("!!").length > 0)) {
                // CDP addresses are a "!!"-separated list. A value of just "!!" splits into an
                // empty array, which the guard skips, while empty pieces between separators are
                // kept as they are.
                String[] str_arrCDPs = a_objForm.getCdpAddress().split("!!");
                ArrayList<String> cdpAddresses = new ArrayList<String>();
                Collections.addAll(cdpAddresses, str_arrCDPs);
                obj_certGen.setCdpAddresses(cdpAddresses);
            }

            // The purpose is the literal "csca_rekey_name_change" when the form's CSCA request
            // equals it and the form's purpose otherwise; getCscaRequest must not return null.
            obj_certGen
                    .setCertPurpose(a_objForm.getCscaRequest().equals("csca_rekey_name_change") ? "csca_rekey_name_change" : a_objForm.getPurpose());
            // The SAN properties built above are passed to the generator before generate is
            // called.
            obj_certGen.setOverrideableSAN(obj_propSAN);
            obj_certGen.generate();

            // The leaf certificate is stored separately from the chain below.
            a_objForm.setX509SelfSignCert(ASC_Util.encode(obj_certGen.getCertificate().getEncoded()));

            // The generator's full chain is packed into a PKCS#7 certificate list for the form.
            X509Certificate arr_certs[] = obj_certGen.getCertificateChain();

            PKCS7CertList obj_pkcs7list = new PKCS7CertList();
            obj_pkcs7list.setCertificateList(arr_certs);

            a_objForm.setCertificateChain(ASC_Util.encode(obj_pkcs7list.toByteArray()));

            // With key wrapping licensed and a non-empty wrapping key alias on the profile, a key
            // pair named after the service key id and this host is deleted. For example, id "k1"
            // on host "node1" gives "k1@node1".
            if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING")
                    && objServiceKey.getHardwareCryptoProfile() != null
                    && objServiceKey.getHardwareCryptoProfile().getWrappingKeyAlias() != null
                    && !objServiceKey.getHardwareCryptoProfile().getWrappingKeyAlias().isEmpty())
            {
                String str_host = java.net.InetAddress.getLocalHost().getHostName();
                ASC_KeyStoreManager.deleteKeyPair(objServiceKey.getHardwareCryptoProfile().getId(),
                        objServiceKey.getId() + "@" + str_host, objServiceKey.getAlgorithm());
            }

        } catch (Exception exc) {
            throw exc;
        }

    }

    /**
     * Builds a PKCS#10 request for the new service key and issues a certificate
     * for it signed with the old service key and its certificate.
     */
    public void generateSelfIssuedCertificate(ASC_ManageKeyManagerForm a_objForm, ServiceKey a_oldServiceKey,
            ServiceKey a_newServiceKey, CertificateTemplate a_objCertificateTemplate) throws Exception
    {
        // Certifies the new service key's public key with a request and certificate signed by the
        // old service key's private key. The old certificate, looked up by the form's old alias,
        // is passed as the issuer and "LINK_CSCA" as the validation mode. The database session is
        // opened here and closed in the finally block.
        KeyPair objKeyPair = null;
        PublicKey objPublicKey = null;
        PrivateKey objPrivateKey = null;
        X509Certificate[] x509Certs = null;
        ASC_CommonDAO obj_commonDAO = null;

        try {
            try {
                // The DAO is created inside the try block, so the null check in the finally block
                // covers a failed construction.
                obj_commonDAO = new ASC_CommonDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
                // The public key comes from the new service key, while the private key comes from
                // the old one.
                objPublicKey = ASC_KeyStoreManager.getPublicKeyImpl(a_newServiceKey.getId(), a_newServiceKey.getAlgorithm());
                objPrivateKey = ASC_KeyStoreManager.getPrivateKeyImpl(a_oldServiceKey.getId());
                // The issuer certificate is looked up by the form's old certificate alias, and it
                // becomes the only element of the issuer chain.
                X509Certificate obj_issuerX509Certificate = obj_commonDAO.getServiceCertificate(a_objForm.getOldCertAlias());
                x509Certs = new X509Certificate[] { obj_issuerX509Certificate };

                // Keys held in Azure Key Vault are not loaded locally
                if (a_oldServiceKey.getHardwareCryptoProfile() != null
                        && !a_oldServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT"))
                {
                    // The null check follows the old key's profile, so it also covers the new
                    // key's public key only when the old key is on a hardware profile that is not
                    // Azure Key Vault.
                    if (objPublicKey == null || objPrivateKey == null) {
                        throw new Exception("Failed to load key pair from crypto device - crypto device might be disconnected");
                    }
                }
            } catch (Exception exc) {
                throw exc;
            }

            if (a_oldServiceKey.getHardwareCryptoProfile() != null
                    && a_oldServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT"))
            {
                // The Azure signing key is built from the old service key, since the old key signs
                // the new certificate.
                ASC_AzureKeyVaultPrivateKey obj_privateKey = new ASC_AzureKeyVaultPrivateKey(
                        a_oldServiceKey.getHardwareCryptoProfile().getId(), a_oldServiceKey.getId(), a_oldServiceKey.getAlgorithm());
                objKeyPair = new KeyPair(objPublicKey, obj_privateKey);
            } else {
                objKeyPair = new KeyPair(objPublicKey, objPrivateKey);
            }

            // Builds the subject with the same field order and "!!" reverse-order rule as
            // generateSelfSignedCertificate; both copies need to stay in step.
            Name obj_name = new Name();

            if (a_objForm.getEvSslCountries() != null) {
                String str_arrRDN[] = a_objForm.getEvSslCountries().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.3"), str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getEvSslState() != null) {
                String str_arrRDN[] = a_objForm.getEvSslState().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.2"), str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getEvSslLocality() != null) {
                String str_arrRDN[] = a_objForm.getEvSslLocality().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.1"), str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getBusinessCatagory() != null) {
                String str_arrRDN[] = a_objForm.getBusinessCatagory().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(new ObjectID("2.5.4.15"), str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getSerialNumber() != null) {
                String str_arrRDN[] = a_objForm.getSerialNumber().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.serialNumber, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getCountries() != null) {
                String str_arrRDN[] = a_objForm.getCountries().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.country, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getState() != null) {
                String str_arrRDN[] = a_objForm.getState().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.stateOrProvince, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getPostalCode() != null) {
                String str_arrRDN[] = a_objForm.getPostalCode().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.postalCode, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getStreet() != null) {
                String str_arrRDN[] = a_objForm.getStreet().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.streetAddress, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getLocality() != null) {
                String str_arrRDN[] = a_objForm.getLocality().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.locality, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getEmail() != null) {
                String str_arrRDN[] = a_objForm.getEmail().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.emailAddress, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getOrganization() != null) {
                String str_arrRDN[] = a_objForm.getOrganization().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.organization, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getOrganizationUnit() != null) {
                String str_arrRDN[] = a_objForm.getOrganizationUnit().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.organizationalUnit, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getCommonName() != null) {
                String str_arrRDN[] = a_objForm.getCommonName().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.commonName, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getGivenName() != null) {
                String str_arrRDN[] = a_objForm.getGivenName().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.givenName, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getSurname() != null) {
                String str_arrRDN[] = a_objForm.getSurname().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.surName, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getTitle() != null) {
                String str_arrRDN[] = a_objForm.getTitle().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(iaik.asn1.ObjectID.title, str_arrRDN[i]));
                    }
                }
            }

            if (a_objForm.getOrganizationIdentifier() != null) {
                String str_arrRDN[] = a_objForm.getOrganizationIdentifier().split("!!");
                for (int i = str_arrRDN.length - 1; i >= 0; i--) {
                    if (StringUtils.isNotEmpty(str_arrRDN[i])) {
                        obj_name.addRDN(new RDN(new ObjectID("2.5.4.97"), str_arrRDN[i]));
                    }
                }
            }

            Properties obj_propSAN = new Properties();

            String str_rfc822Name = null;
            String str_dNSName = null;
            String str_directoryName = null;
            String str_iPAddress = null;
            String str_otherName = null;

            // The SAN properties are joined with "~" exactly as in the self-signed method.
            if (a_objForm.isRfc822Name() && a_objForm.getRfc822NameValues() != null && a_objForm.getRfc822NameValues().length > 0) {
                for (int i = 0; i < a_objForm.getRfc822NameValues().length; i++) {
                    if (!a_objForm.getRfc822NameValues()[i].equals("")) {
                        str_rfc822Name = this.concatStrings(str_rfc822Name, a_objForm.getRfc822NameValues()[i]);
                    }
                }
                if (str_rfc822Name != null) {
                    obj_propSAN.setProperty("rfc822Name", str_rfc822Name);
                }
            }

            if (a_objForm.isDnsName() && a_objForm.getDnsNameValues() != null && a_objForm.getDnsNameValues().length > 0) {
                for (int i = 0; i < a_objForm.getDnsNameValues().length; i++) {
                    if (!a_objForm.getDnsNameValues()[i].equals("")) {
                        str_dNSName = this.concatStrings(str_dNSName, a_objForm.getDnsNameValues()[i]);
                    }
                }
                if (str_dNSName != null) {
                    obj_propSAN.setProperty("dNSName", str_dNSName);
                }
            }

            if (a_objForm.isIpAddress() && a_objForm.getIpAddressValues() != null && a_objForm.getIpAddressValues().length > 0) {
                for (int i = 0; i < a_objForm.getIpAddressValues().length; i++) {
                    if (!a_objForm.getIpAddressValues()[i].equals("")) {
                        str_iPAddress = this.concatStrings(str_iPAddress, a_objForm.getIpAddressValues()[i]);
                    }
                }

                if (str_iPAddress != null) {
                    obj_propSAN.setProperty("iPAddress", str_iPAddress);
                }
            }

            if (a_objForm.isDirectoryName() && a_objForm.getDirectoryNameValues() != null
                    && a_objForm.getDirectoryNameValues().length > 0)
            {
                for (String directoryNameValue : a_objForm.getDirectoryNameValues()) {
                    // Because equals is called on the literal here, a null directory name entry is
                    // skipped rather than dereferenced.
                    if (!"".equals(directoryNameValue)) {
                        str_directoryName = this.concatStrings(str_directoryName, directoryNameValue);
                    }
                }

                if (str_directoryName != null) {
                    obj_propSAN.setProperty("DirectoryName", str_directoryName);
                }
            }

            if (a_objForm.isOtherName() && a_objForm.getOtherNameOidValues() != null && a_objForm.getOtherNameOidValues().length > 0) {
                for (int i = 0; i < a_objForm.getOtherNameOidValues().length; i++) {

                    String str_oid = a_objForm.getOtherNameOidValues()[i];
                    String str_value = a_objForm.getOtherNameValues()[i];
                    String str_encoding = a_objForm.getOtherNameEncodeValues()[i];

                    // An other-name entry is kept when its OID or its value is non-empty, and the
                    // three arrays are read in parallel.
                    if (!str_oid.equals("") || !str_value.equals("")) {
                        String str_temp = str_oid + "=" + str_value + ",encoding=" + str_encoding;
                        str_otherName = this.concatStrings(str_otherName, str_temp);
                    }
                }
                if (str_otherName != null) {
                    obj_propSAN.setProperty("otherName", str_otherName);
                }
            }

            String str_signaureAlgorithm = a_objCertificateTemplate.getSignatureAlgorithm();

            CertificateRequest obj_request = new CertificateRequest(objKeyPair.getPublic(), obj_name);

            String strAlgorithm = objKeyPair.getPrivate().getAlgorithm();

            // The algorithm is chosen from the old private key, because that key signs the
            // request.
            if (strAlgorithm.equalsIgnoreCase("ECDSA") || strAlgorithm.equalsIgnoreCase("EC")) {
                obj_request.sign(this.getEcdsaSignatureAlgorithm(str_signaureAlgorithm), objKeyPair.getPrivate());
            } else if (strAlgorithm.equalsIgnoreCase("DSA")) {
                obj_request.sign(AlgorithmID.dsa_With_SHA1, objKeyPair.getPrivate());
            } else if (strAlgorithm.equalsIgnoreCase("GOST3410")) {
                obj_request.sign(new AlgorithmID(org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001.getId(), "GOST3411withGOST3410EL"), objKeyPair.getPrivate());
            } else {
                obj_request.sign(this.getRsaSignatureAlgorithm(str_signaureAlgorithm), objKeyPair.getPrivate());
            }

            // The request holds the new public key but is signed with the old private key.
            a_objForm.setPkcsRequest(ASC_Util.encode(obj_request.toByteArray()));

            ASC_CertificateTemplate obj_certTemp = new ASC_CertificateTemplate(a_objCertificateTemplate.getTemplate(),
                    new Properties());

            // "LINK_CSCA" together with the non-null issuer chain makes the generator issue the
            // certificate under the old certificate, not as a self-signed one.
            String str_caValidationCheck = "LINK_CSCA";
            String str_sigPadding = ASC_AdvancedSettings.get("console").getProperty("SIGNATURE_PADDING_SCHEME");

            obj_certTemp.setPurpose(a_objForm.getPurpose());
            ASC_CertificateGenerator obj_certGen = new ASC_CertificateGenerator(obj_request, obj_certTemp,
                    a_objCertificateTemplate.getValidityPeriod(), a_objCertificateTemplate.getSignatureAlgorithm(),
                    objKeyPair.getPrivate(), x509Certs, str_caValidationCheck, str_sigPadding);

            // The "csca_rekey_name_change" purpose rule is the same as in the self-signed method.
            obj_certGen
                    .setCertPurpose(a_objForm.getCscaRequest().equals("csca_rekey_name_change") ? "csca_rekey_name_change" : a_objForm.getPurpose());
            obj_certGen.setOverrideableSAN(obj_propSAN);
            obj_certGen.generate();

            a_objForm.setX509SelfSignCert(ASC_Util.encode(obj_certGen.getCertificate().getEncoded()));

            X509Certificate arr_certs[] = obj_certGen.getCertificateChain();

            PKCS7CertList obj_pkcs7list = new PKCS7CertList();
            obj_pkcs7list.setCertificateList(arr_certs);

            a_objForm.setCertificateChain(ASC_Util.encode(obj_pkcs7list.toByteArray()));

            // The host-suffixed key pair cleanup uses the old key's profile and id, because the
            // old key is the one loaded for signing.
            if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING")
                    && a_oldServiceKey.getHardwareCryptoProfile() != null
                    && a_oldServiceKey.getHardwareCryptoProfile().getWrappingKeyAlias() != null
                    && !a_oldServiceKey.getHardwareCryptoProfile().getWrappingKeyAlias().isEmpty())
            {
                String str_host = java.net.InetAddress.getLocalHost().getHostName();
                ASC_KeyStoreManager.deleteKeyPair(a_oldServiceKey.getHardwareCryptoProfile().getId(),
                        a_oldServiceKey.getId() + "@" + str_host, a_oldServiceKey.getAlgorithm());
            }

        } catch (Exception exc) {
            throw exc;
        } finally {
            // The session is cleared and closed under the same module name it was opened with, on
            // success and on failure alike.
            if (obj_commonDAO != null) {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
        }

    }

    /**
     * Decodes the PKCS#10 request from the form and submits it through the external CA named in
     * the form. On "create" it requests a new certificate and on "update" it renews the issued
     * one. A failed response becomes an exception, and on success the chain and leaf certificate
     * are written to the form and the CA result is returned.
     */
    public ASC_CertificationAuthorityVO generateCertificateFromExternalCA(ASC_ManageKeyManagerForm a_objManageKeyManagerForm,
            ServiceKey a_objServiceKey) throws Exception
    {
        ASC_CertificateGeneratorWrapper obj_certificateGenerator = null;
        // The form must already hold an encoded PKCS#10 request, for example one stored by
        // generateSelfSignedCertificate.
        CertificateRequest obj_PKCS10 = new CertificateRequest(ASC_Util.decode(a_objManageKeyManagerForm.getPkcsRequest()));
        obj_certificateGenerator = new ASC_CertificateGeneratorWrapper(obj_PKCS10.toByteArray(), a_objManageKeyManagerForm.getExternalCA(),
                m_logger);

        // The subject defaults to the request's subject; some renewals replace it further down.
        obj_certificateGenerator.setSubejctDN(obj_PKCS10.getSubject());

        Map<String, String> obj_htProfileAttrib = new HashMap<String, String>();
        // The certificate alias is passed to the CA wrapper as the overrideable profile attribute
        // CERT_ALIAS.
        obj_htProfileAttrib.put("CERT_ALIAS", a_objManageKeyManagerForm.getCertificateAlias());
        obj_certificateGenerator.setOverrideableProfileAttributes(obj_htProfileAttrib);

        ASC_CertificationAuthorityVO obj_certificationAuthorityVO = new ASC_CertificationAuthorityVO();

        ASC_CommonDAO obj_commonDAO = null;
        try {
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

            // With a template id, the template's validity period is applied in months; a missing
            // template throws, while a null or empty id keeps the wrapper's own validity.
            if (a_objManageKeyManagerForm.getCertficateTemplateId() != null && !a_objManageKeyManagerForm.getCertficateTemplateId().isEmpty()) {
                m_logger.logDebug("Loading certificate template for purpose : " + a_objManageKeyManagerForm.getCertficateTemplateId());
                CertificateTemplate obj_certTemplateDB = obj_commonDAO.getCertificateTemplate(a_objManageKeyManagerForm.getCertficateTemplateId());
                if (obj_certTemplateDB == null) {
                    throw new Exception("Failed to load certificate template. Certificate template doesn't exist.");
                }
                obj_certificateGenerator.setValidityPeriod(obj_certTemplateDB.getValidityPeriod());
                obj_certificateGenerator.setValidityPeriodUnit("MONTHS");
            }

            // The request page is compared without regard to case. Any value other than create or
            // update skips both calls and leaves the newly constructed VO to the status check
            // below.
            if (a_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("create")) {
                // Generating the certificate for the first time.
                obj_certificationAuthorityVO = obj_certificateGenerator.generate();
            } else if (a_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("update")) {
                // Renewing the certificate.
                obj_commonDAO = new ASC_CommonDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

                // Renewal looks up the issued certificate by client "KEY_MANAGER" and the form's
                // alias, and passes its order id to the CA.
                IssuedCertificate obj_issuedCertificate = obj_commonDAO.getIssuedCertByClientAndAlias(
                        "KEY_MANAGER", a_objManageKeyManagerForm.getCertificateAlias());
                ExternalAuthorityAddress obj_extCaAddress = obj_commonDAO
                        .getExternalAuthorityAddress(a_objManageKeyManagerForm.getExternalCA());
                obj_certificateGenerator.setOrderId(obj_issuedCertificate.getOrderId());

                // Entrust renewals reuse the subject DN of the issued certificate
                if (obj_extCaAddress.getType().equalsIgnoreCase("EntrustCA")) {
                    // For CAs of type "EntrustCA", the subject DN is taken from the decoded issued
                    // certificate, replacing the request's subject.
                    obj_certificateGenerator
                            .setSubejctDN(new Name(new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate())).getSubjectDN().toString()));

                }

                // DigiCert CA renewals need the serial number of the issued certificate
                if (obj_extCaAddress.getType().equalsIgnoreCase("DigiCertCA")) {
                    // For CAs of type "DigiCertCA", the stored serial number of the issued
                    // certificate is also passed.
                    obj_certificateGenerator.setCertSerialNumber(obj_issuedCertificate.getSerialNo());
                }

                obj_certificationAuthorityVO = obj_certificateGenerator.renewCertificate();
            }
            // A failed CA response turns its error message into an exception, after which the
            // finally block still closes the session.
            if (!obj_certificationAuthorityVO.isResponseStatus()) {
                throw new Exception(obj_certificationAuthorityVO.getErrorMessage());
            }

            // The first certificate in the array is taken as the issued leaf certificate, so an
            // empty array would throw here.
            X509Certificate arr_certs[] = obj_certificationAuthorityVO.getCertificates();

            PKCS7CertList obj_pkcs7list = new PKCS7CertList();
            obj_pkcs7list.setCertificateList(arr_certs);

            a_objManageKeyManagerForm.setCertificateChain(ASC_Util.encode(obj_pkcs7list.toByteArray()));
            // The leaf certificate is stored next to the full PKCS#7 chain.
            a_objManageKeyManagerForm.setX509Certificate(ASC_Util.encode(arr_certs[0].getEncoded()));

        } catch (Exception ex) {
            throw ex;
        } finally {

            // The session is cleared and closed on every exit from the try block.
            if (obj_commonDAO != null) {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
        }

        // The returned VO is the same one whose certificates were written to the form.
        return obj_certificationAuthorityVO;
    }

    /**
     * Sends the form's PKCS#10 request to the local CA selected in the form, using the template id
     * and the console padding scheme. Success stores the chain, the leaf certificate and the SCT
     * data and returns the result; failure throws an exception chosen by the error code.
     */
    public ASC_CertificationAuthorityVO generateCertificateFromLocalCA(ASC_ManageKeyManagerForm a_objManageKeyManagerForm,
            ServiceKey a_objServiceKey, CertificateTemplate a_objCertificateTemplate) throws Exception
    {
        ASC_CertificateGeneratorWrapper obj_certificateGenerator = null;
        CertificateRequest obj_PKCS10 = new CertificateRequest(ASC_Util.decode(a_objManageKeyManagerForm.getPkcsRequest()));
        String str_paddingScheme = ASC_AdvancedSettings.get("console").getProperty("SIGNATURE_PADDING_SCHEME");
        // The wrapper receives the template id together with -1L and "MONTHS" as its validity
        // arguments.
        obj_certificateGenerator = new ASC_CertificateGeneratorWrapper(obj_PKCS10.toByteArray(), a_objCertificateTemplate.getId(),
                -1L, "MONTHS", a_objManageKeyManagerForm.getLocalCertificateAuthority(), m_logger, str_paddingScheme);

        // When the form already holds a certificate, it is passed as the old certificate, and the
        // renew flag is set only when the request page is "Update", in any letter case.
        if (!ASC_Util.isNullOrEmpty(a_objManageKeyManagerForm.getX509Certificate())) {
            obj_certificateGenerator.setRenewRequest("Update".equalsIgnoreCase(a_objManageKeyManagerForm.getRequestPage()));
            obj_certificateGenerator.setOldCertificate(new X509Certificate(a_objManageKeyManagerForm.getX509Certificate().getBytes()));
        }

        // The certificate generation call here serves both new requests and renewals.
        ASC_CertificationAuthorityVO obj_certificationAuthorityVO = obj_certificateGenerator.generate();
        // On success the first certificate in the array is taken as the leaf, as in the external
        // CA method.
        if (obj_certificationAuthorityVO.isResponseStatus()) {
            X509Certificate arr_certs[] = obj_certificationAuthorityVO.getCertificates();

            PKCS7CertList obj_pkcs7list = new PKCS7CertList();
            obj_pkcs7list.setCertificateList(arr_certs);

            a_objManageKeyManagerForm.setCertificateChain(ASC_Util.encode(obj_pkcs7list.toByteArray()));
            a_objManageKeyManagerForm.setX509Certificate(ASC_Util.encode(arr_certs[0].getEncoded()));

            //SCT Req Res
            a_objManageKeyManagerForm.setSctReqRes(obj_certificationAuthorityVO.getSctReqResp());
            return obj_certificationAuthorityVO;
        } else if (ASC_Errors.ASC_CertificateValidationErrors.isCertificateValidationError(String.valueOf(obj_certificationAuthorityVO.getErrorCode())))
        {
            // The error code is converted to a string and checked; certificate validation codes
            // raise ASC_InvalidCertificateException carrying that code, and every other failure
            // uses the CA's error message.
            throw new ASC_InvalidCertificateException(String.valueOf(obj_certificationAuthorityVO.getErrorCode()));
        } else {
            throw new Exception(obj_certificationAuthorityVO.getErrorMessage());
        }
    }

    /**
     * Returns the HMAC key length in bytes for the device paths: 64 for HmacMD5, HmacSHA1 and
     * HmacSHA256, 128 for HmacSHA384 and HmacSHA512, and 64 for any other name. Because the
     * comparison is made on the literal, a null name also gets 64.
     */
    private long getSecretKeyLengthForHmac(String str_algorithm) {
        if ("HmacMD5".equalsIgnoreCase(str_algorithm) || "HmacSHA1".equalsIgnoreCase(str_algorithm)
                || "HmacSHA256".equalsIgnoreCase(str_algorithm))
        {
            return 512 / 8;
        } else if ("HmacSHA384".equalsIgnoreCase(str_algorithm) || "HmacSHA512".equalsIgnoreCase(str_algorithm)) {
            return 1024 / 8;
        } else {
            return 512 / 8;
        }
    }

    /**
     * Returns the bit length shown in the form, 512 or 1024, following the same cases and fallback
     * as getSecretKeyLengthForHmac; the two methods must change together.
     */
    private int getSecretKeyLengthForDisplay(String str_algorithm) {
        if ("HmacMD5".equalsIgnoreCase(str_algorithm) || "HmacSHA1".equalsIgnoreCase(str_algorithm)
                || "HmacSHA256".equalsIgnoreCase(str_algorithm))
        {
            return 512;
        } else if ("HmacSHA384".equalsIgnoreCase(str_algorithm) || "HmacSHA512".equalsIgnoreCase(str_algorithm)) {
            return 1024;
        } else {
            return 512;
        }
    }

    /**
     * Appends a value after a "~" separator, or starts the list when the original is null. For
     * example, null and "a" give "a", and "a" and "b" give "a~b".
     */
    private String concatStrings(String a_strOriginal, String a_strConcat) {
        if (a_strOriginal != null) {
            a_strOriginal = a_strOriginal + "~" + a_strConcat;
        } else {
            a_strOriginal = a_strConcat;
        }
        return a_strOriginal;
    }

    /**
     * Maps a hash name, in any letter case, to an RSA signature algorithm. For example "sha384"
     * gives sha384WithRSAEncryption, and null or an unrecognised name falls through to SHA-256.
     */
    private AlgorithmID getRsaSignatureAlgorithm(String a_strSignatureAlgorithm) {
        if ("SHA1".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.sha1WithRSAEncryption;
        } else if ("SHA224".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.sha224WithRSAEncryption;
        } else if ("SHA384".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.sha384WithRSAEncryption;
        } else if ("SHA512".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.sha512WithRSAEncryption;
        }
        return AlgorithmID.sha256WithRSAEncryption;
    }

    /**
     * Uses the same hash-name mapping as the RSA method but for ECDSA, again defaulting to SHA-256
     * for null or unknown names.
     */
    private AlgorithmID getEcdsaSignatureAlgorithm(String a_strSignatureAlgorithm) {
        if ("SHA1".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.ecdsa_With_SHA1;
        } else if ("SHA224".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.ecdsa_With_SHA224;
        } else if ("SHA384".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.ecdsa_With_SHA384;
        } else if ("SHA512".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.ecdsa_With_SHA512;
        }
        return AlgorithmID.ecdsa_With_SHA256;
    }

}
