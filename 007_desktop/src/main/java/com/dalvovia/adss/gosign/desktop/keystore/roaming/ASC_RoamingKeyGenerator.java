/*
 * Prompts the user for a confirmed password, then creates a new key pair and hands it back as a
 * password-protected PKCS#12 store, a PKCS#10 certificate request and the encoded public key. The
 * constructor only stores the request, response and logger. generate() reads the key algorithm,
 * size, curve, subject DN, strength pattern and SAN entries from the request and writes its three
 * results to the response. A short-lived self-signed certificate is built so the private key can
 * be stored with a chain in the PKCS#12 entry. Error codes are recorded through the error-code
 * composer before each exception is thrown.
 */
package com.dalvovia.adss.gosign.desktop.keystore.roaming;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.keystore.util.Util;
import com.dalvovia.adss.gosign.desktop.util.ASC_CertUtil;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;
import javax.swing.JOptionPane;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class ASC_RoamingKeyGenerator {

	/**
	 * The request supplies every input and may have its SAN map replaced or extended. The response
	 * receives the three encoded outputs.
	 */
	private ASC_Request m_objRequest;
	private ASC_Response m_objResponse;
	private ASC_LogManager m_objLogManager;

	public ASC_RoamingKeyGenerator(ASC_Request a_objRequest, ASC_Response a_objResponse, ASC_LogManager a_objLogManager) {
		this.m_objRequest = a_objRequest;
		this.m_objResponse = a_objResponse;
		this.m_objLogManager = a_objLogManager;
	}

    /**
     * Runs the password dialogs first and generates keys only after an entry and its confirmation
     * match. Cancelling either dialog throws error 1119, and failing every attempt throws error
     * 1109. The response is filled only on success.
     */
    public void generate() throws Exception {

        // Counts the attempts left shown in the dialog text. It drops only on a confirmation
        // mismatch, not on a strength failure.
        int i_retries = 3;
        // Removing and re-inserting at position 1 makes Bouncy Castle the first provider
        // consulted, even if it was already registered at a lower priority.
        Security.removeProvider("BC");
        Provider obj_provider = new BouncyCastleProvider();
        Security.insertProviderAt(obj_provider, 1);

        String str_passFieldTitle = ASC_Message.getProperty("gosign.common.password.dialog.ttl");
        String str_passFieldMessage = ASC_Message.getProperty("gosign.common.password.dialog.message2") + " " + i_retries + "]";
        boolean b_isIncorrectPin = false;
        String str_originalPassword = null;
        String str_confirmPassword, str_passwordStrength;
        String str_messageType = "message";
        int i_result;
        // Each pass is one attempt. A strength failure, a mismatch or a success each ends the
        // pass, so at most three entries are accepted.
        for (int i = 0; i < 3; i++) {
            i_result = Util.showOptionWindow(str_passFieldTitle, str_passFieldMessage, m_objRequest, str_messageType);
            if (i_result == JOptionPane.OK_OPTION) {

                str_originalPassword = Util.getPasswordValue();
                str_passwordStrength = m_objRequest.getPasswordStrength();
                if (str_passwordStrength != null) {
                // do password validation as per strength requirement.
                    Pattern obj_passwordStrength = Pattern.compile(str_passwordStrength);
                    Matcher obj_passwordMatcher = obj_passwordStrength.matcher(str_originalPassword);
                    if (!obj_passwordMatcher.matches()) {
                        b_isIncorrectPin = false;
                         str_passFieldMessage = ASC_Message.getProperty("gosign.common.password.strength.mismatch.error.message.retry");
                        // Skips the retry bookkeeping below, so the next prompt shows the strength
                        // message and i_retries is unchanged, but the attempt still counts toward
                        // the three.
                        continue;
                    }
                }
                str_passFieldTitle = ASC_Message.getProperty("gosign.common.password.confirm.dialog.message");
                str_passFieldMessage = ASC_Message.getProperty("gosign.common.password.confirm.dialog.message");
                i_result = Util.showOptionWindow(str_passFieldTitle, str_passFieldMessage, m_objRequest, "message");
                if (i_result == JOptionPane.OK_OPTION) {
                    str_confirmPassword = Util.getPasswordValue();
                    if (str_originalPassword.equals(str_confirmPassword)) {
                        // Set true only here. Despite its name, it marks that entry and
                        // confirmation matched and that key generation may go ahead.
                        b_isIncorrectPin = true;
                        break;
                    }
                } else {
                    b_isIncorrectPin = false;
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119);
                    throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119));
                }
            } else {
                b_isIncorrectPin = false;
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119));
            }

            // Reached only on a confirmation mismatch. The next pass reopens the first dialog with
            // an error giving the attempts left, e.g. 3 becomes 2. After a second mismatch it is
            // 1, and a warning text without a count replaces it.
            str_passFieldTitle = ASC_Message.getProperty("gosign.common.password.dialog.ttl");
            str_passFieldMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1093);
            i_retries--;
            str_passFieldMessage = str_passFieldMessage + " " + i_retries + " ]";
            str_messageType = "error";
            if (i_retries == 1) {
                str_passFieldMessage = ASC_Message.getProperty("gosign.common.password.dialog.message3");
                str_messageType = "warning";
            }
        }
        if (b_isIncorrectPin) {

            // Key algorithm, size and curve come straight from the request. The same pair is used
            // for the certificate, the store and the CSR.
            KeyPair obj_keyPair = ASC_Util.generateKeyPairs(
                    m_objRequest.getKeyAlgorithm(), m_objRequest.getKeySize(),
                    m_objRequest.getCurveType());
            PrivateKey obj_privateKey = obj_keyPair.getPrivate();
            PublicKey obj_publicKey = obj_keyPair.getPublic();

            X509V3CertificateGenerator obj_certGen = new X509V3CertificateGenerator();
            // The serial is the current time in milliseconds. Issuer and subject are the same DN,
            // so the certificate is self-signed by the new key.
            obj_certGen.setSerialNumber(BigInteger.valueOf(System
                    .currentTimeMillis()));
            obj_certGen.setIssuerDN(new X500Principal(m_objRequest
                    .getSubjectDN()));
            // Validity runs 50 seconds either side of the current time, about 100 seconds in
            // total.
            obj_certGen
                    .setNotBefore(new Date(System.currentTimeMillis() - 50000));
            obj_certGen
                    .setNotAfter(new Date(System.currentTimeMillis() + 50000));
            obj_certGen.setSubjectDN(new X500Principal(m_objRequest
                    .getSubjectDN()));
            obj_certGen.setPublicKey(obj_publicKey);
            // The key algorithm is compared case-insensitively. For ML-DSA the signature algorithm
            // is looked up from the key size.
            if(m_objRequest.getKeyAlgorithm().equalsIgnoreCase("RSA")) {
                obj_certGen.setSignatureAlgorithm("SHA256WithRSAEncryption");
            } else if(m_objRequest.getKeyAlgorithm().equalsIgnoreCase("ECDSA")) {
                obj_certGen.setSignatureAlgorithm("SHA256WITHECDSA");
            }
            else if(m_objRequest.getKeyAlgorithm().equalsIgnoreCase("ML-DSA")) {
                String signatureAlgo = ASC_Util.getOIDByKeyAlgoAndSecLevel(m_objRequest.getKeyAlgorithm(), m_objRequest.getKeySize());
                obj_certGen.setSignatureAlgorithm(signatureAlgo);
            }

            // Signs with the new private key through the Bouncy Castle provider registered above.
            X509Certificate cert = obj_certGen.generate(obj_privateKey, "BC");

            KeyStore obj_keyStore = KeyStore.getInstance("PKCS12", "SunJSSE");
            // Loading with a null stream initialises an empty store, which is required before
            // entries can be added.
            obj_keyStore.load(null, null);
            // The alias is the subject DN string. Both the key entry and the whole store use
            // Util.getPinValue() as their password, not the local str_originalPassword.
            obj_keyStore.setKeyEntry(m_objRequest.getSubjectDN(), obj_privateKey,
                    Util.getPinValue(), new X509Certificate[]{cert});

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            obj_keyStore.store(baos, Util.getPinValue());
            byte[] b_arrEncryptedStore = baos.toByteArray();
            X500Principal obj_subjectName = new X500Principal(m_objRequest
                    .getSubjectDN());
            String str_Subject[] = m_objRequest.getSubjectDN().split(",");
            String rfc822Name = "";
            for (String Subject : str_Subject) {
                String[] str_Email = Subject.split("=", 2);
                if (str_Email.length > 1 && str_Email[0].toLowerCase().contains("email")) {
                    if (!str_Email[1].equals("")) {
                        rfc822Name = str_Email[1];
                    }
                }
            }
            PKCS10CertificationRequest obj_pkcs10CertRequest = null;
            Attribute attribute=null;
            // If the request already has SAN entries, the DN email is added as rfc822Name only
            // when that key is absent. This changes the request's own map.
            if(m_objRequest.getSanExtensions() != null){
                if(!m_objRequest.getSanExtensions().containsKey("rfc822Name") && !ASC_Util.isNullOrEmpty(rfc822Name)) {
                    ArrayList ls_rfc822Name = new ArrayList<>();
                    ls_rfc822Name.add(rfc822Name);
                    m_objRequest.getSanExtensions().put("rfc822Name", ls_rfc822Name);
                }
                attribute = ASC_CertUtil.getSubjectAlternativeExtension(m_objRequest.getSanExtensions());
            } else if (!ASC_Util.isNullOrEmpty(rfc822Name)) {
                m_objLogManager.logInfo("SAN extension: " + rfc822Name);
                HashMap<String, Object> obj_map = new HashMap<>();
                ArrayList ls_rfc822Name = new ArrayList<>();
                ls_rfc822Name.add(rfc822Name);
                obj_map.put("rfc822Name", ls_rfc822Name);
                m_objRequest.setSanExtensions(obj_map);
                attribute = ASC_CertUtil.getSubjectAlternativeExtension(m_objRequest.getSanExtensions());
            }


            // The CSR uses the same signature algorithm choice as the certificate, and it includes
            // the SAN attribute only when one was built.
            if(m_objRequest.getKeyAlgorithm().equalsIgnoreCase("RSA")) {
                obj_pkcs10CertRequest = new PKCS10CertificationRequest("SHA256WithRSAEncryption",
                        obj_subjectName, obj_publicKey, attribute != null ? new DERSet(attribute) : null, obj_privateKey);
            } else if(m_objRequest.getKeyAlgorithm().equalsIgnoreCase("ECDSA")) {
                obj_pkcs10CertRequest = new PKCS10CertificationRequest("SHA256WITHECDSA",
                        obj_subjectName, obj_publicKey, attribute != null ? new DERSet(attribute) : null, obj_privateKey);
            }
            else if(m_objRequest.getKeyAlgorithm().equalsIgnoreCase("ML-DSA")) {
                String signatureAlgo = ASC_Util.getOIDByKeyAlgoAndSecLevel(m_objRequest.getKeyAlgorithm(), m_objRequest.getKeySize());
                obj_pkcs10CertRequest = new PKCS10CertificationRequest(signatureAlgo,
                        obj_subjectName, obj_publicKey, attribute != null ? new DERSet(attribute) : null, obj_privateKey);
            }

            // Each output is encoded with ASC_Util.encode and has CRLF pairs removed, so every
            // stored value is a single line.
            m_objResponse.setPKCS10CertificationRequest(ASC_Util
                    .encode(obj_pkcs10CertRequest.getEncoded()).replaceAll("\r\n", ""));
            m_objResponse.setPKCS12EncryptedStore(ASC_Util.encode(b_arrEncryptedStore).replaceAll(
                    "\r\n", ""));
            m_objResponse.setPublicKey(ASC_Util.encode(obj_publicKey.getEncoded())
                    .replaceAll("\r\n", ""));
        }
        else {
            // Reached when all three attempts end without a matching confirmation, including
            // attempts lost to strength failures.
            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.INVALID_PASSWORD_1109);
            throw new Exception("No. of retries exceeded for entering a valid password");
        }
    }

}
