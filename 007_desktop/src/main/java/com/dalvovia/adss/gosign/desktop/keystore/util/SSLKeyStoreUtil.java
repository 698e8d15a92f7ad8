/*
 * Builds a self-signed RSA server certificate, stores its private key and certificate in a
 * keystore file, writes the certificate next to it and publishes an empty signed CRL.
 * createKeyStore runs the steps in order: it makes the key pair, then the certificate, then a CRL
 * signed with the same private key, then saves the CRL, the keystore and the certificate file.
 * BouncyCastle is registered as the first JCA provider before certificate generation, because the
 * generator asks for provider "BC" by name.
 */
package com.dalvovia.adss.gosign.desktop.keystore.util;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class SSLKeyStoreUtil {

    public static void createKeyStore(String a_strKeyStorePath) throws Exception {
        
        // The file name is appended with no separator, so the caller's path needs a trailing one:
        // "/home/u/conf/" gives "/home/u/conf/gosign.keystore".
        File file = new File(a_strKeyStorePath + "gosign.keystore");

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType(), new BouncyCastleProvider());

        // Loading from a null stream initializes an empty keystore, which setKeyEntry and store
        // require.
        keyStore.load(null, null);

        
        Provider obj_provider = new BouncyCastleProvider();
        // Position 1 also makes the KeyPairGenerator.getInstance call with no provider prefer
        // BouncyCastle. If a provider named "BC" is already installed, Java leaves the list
        // unchanged.
        Security.insertProviderAt(obj_provider, 1);
        
        KeyPair obj_keyPair = generateKeyPairs("RSA", 2048);
        PrivateKey key = obj_keyPair.getPrivate();
        
        X509Certificate cert = generateV3Certificate(obj_keyPair);
        
        // The CRL's issuer is the certificate's issuer, and it is signed with the certificate's
        // own key, as the certificate is self-signed.
        X509CRL crl = generateAndSignCRL(cert, obj_keyPair.getPrivate());
        
        // saveCRLToFile adds "/gsd-self-signed.crl" to this directory path.
        String str_crlsFilePath = ASC_Bootstrap.APPLICATION_USER_CONF_DIR_PATH + "crls";
        saveCRLToFile(crl, str_crlsFilePath);

        // A self-signed certificate is its own complete chain, so the chain has one element.
        X509Certificate[] chain = { cert };

        // The entry password and the store password come from the same decoded string, so they are
        // always equal.
        keyStore.setKeyEntry("gosign", key, new String(ASC_Util.decode(getKeyStoreCred())).toCharArray(), chain);
        
        try (FileOutputStream obj_keyStoreOut = new FileOutputStream(file)) {
            keyStore.store(obj_keyStoreOut, new String(ASC_Util.decode(getKeyStoreCred())).toCharArray());
        }
        // If writing the DER-encoded certificate fails, the error is dropped and the keystore
        // already written remains.
        try {
            ASC_Util.write(a_strKeyStorePath + "gosign.cer", cert.getEncoded());
        } catch (Exception e) {
        }

    }
    
    /**
     * Example call: ("RSA", 2048) returns a 2048-bit RSA key pair.
     */
    private static KeyPair generateKeyPairs(String a_strKeyAlgorithm, int a_iKeySize) throws Exception {
        KeyPairGenerator obj_keyGen = KeyPairGenerator.getInstance(a_strKeyAlgorithm);
        obj_keyGen.initialize(a_iKeySize);
        return obj_keyGen.generateKeyPair();
    }
    
    private static X509Certificate generateV3Certificate(KeyPair pair) throws Exception {
        
        X509V3CertificateGenerator certGen = new X509V3CertificateGenerator();

        // 16 random bytes, passed to generateSerialNumber.
        certGen.setSerialNumber(generateSerialNumber(16)); // 128 bit serial number

        // The issuer equals the subject set below, which makes the certificate self-signed.
        certGen.setIssuerDN(new X500Principal("CN=service.host.example"));

        Calendar c1 = Calendar.getInstance();

        certGen.setNotBefore(c1.getTime());
        // The certificate is valid for 398 days from the current time.
        c1.add(Calendar.DAY_OF_YEAR, 398);
        certGen.setNotAfter(c1.getTime());

        certGen.setSubjectDN(new X500Principal("CN=service.host.example"));

        certGen.setPublicKey(pair.getPublic());

        certGen.setSignatureAlgorithm("SHA256WithRSAEncryption");

        // The URL's file name matches the name that saveCRLToFile writes.
        CRLDistPoint crlDistPoint = createCRLDistributionPointExtension(
        		"https://service.host.example:8782/gosign-desktop/crls/gsd-self-signed.crl");

        certGen.addExtension(Extension.cRLDistributionPoints, false, crlDistPoint);

        // Marked critical, and it allows only TLS server authentication.
        certGen.addExtension(X509Extensions.ExtendedKeyUsage, true,
                new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));

        // Critical and cA=false, so the certificate cannot sign other certificates.
        certGen.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(false));

        certGen.addExtension(X509Extensions.SubjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.dNSName, "service.host.example")));

        // Signed with the pair's own private key through the BouncyCastle provider.
        X509Certificate obj_cert = certGen.generate(pair.getPrivate(), "BC");

        // Reset the generator after creating the certificate
        certGen.reset();

        return obj_cert;
    }

    /**
     * Wraps the URL as a single URI distribution point, encodes the sequence to DER, then reads it
     * back to get a CRLDistPoint.
     */
    private static CRLDistPoint createCRLDistributionPointExtension(String crlUrl) throws IOException {

        // Create GeneralName for the CRL URL
        GeneralName[] generalNames = new GeneralName[] { new GeneralName(GeneralName.uniformResourceIdentifier, crlUrl) };

        // Create DistributionPointName from GeneralNames
        DistributionPointName distributionPointName = new DistributionPointName(new GeneralNames(generalNames));

        // Create DistributionPoint with the DistributionPointName
        DistributionPoint distributionPoint = new DistributionPoint(distributionPointName, null, null);

        // Collect the DistributionPoint into a vector
        ASN1EncodableVector crlDistributionPoints = new ASN1EncodableVector();
        crlDistributionPoints.add(distributionPoint);

        // Wrap the CRLDistributionPoints inside a DERSequence
        ASN1InputStream asn1InputStream = new ASN1InputStream(
                new DERSequence(crlDistributionPoints).getEncoded());

        // Create CRLDistPoint from the ASN1InputStream
        return CRLDistPoint.getInstance(asn1InputStream.readObject());
    }
    
    
    /**
     * Reads the random bytes as a signed two's-complement number, then makes it non-negative.
     * Example: 0x80 followed by 15 zero bytes gives -2^127, and abs returns 2^127, whose encoding
     * is 17 bytes.
     */
    private static BigInteger generateSerialNumber(int a_ibyteLength) throws Exception {
        SecureRandom obj_random = null;
        try {
            obj_random = new SecureRandom();
        } catch (Exception ex) {
            // Used only when constructing the default SecureRandom throws.
            obj_random = SecureRandom.getInstance("SHA256PRNG-SP80090");
        }
        BigInteger bi_randomNumber = null;
        byte[] arr_bSeed = new byte[a_ibyteLength];

        boolean b_continue = true;
        while (b_continue) {
            obj_random.nextBytes(arr_bSeed);
            bi_randomNumber = new java.math.BigInteger(arr_bSeed);
            // The loop draws again if the encoding is over 20 bytes. With 16 input bytes,
            // toByteArray returns at most 16.
            if (bi_randomNumber.toByteArray().length > 20) {
                continue;
            }
            if (bi_randomNumber.signum() < 0) {
                bi_randomNumber = bi_randomNumber.abs();
            }
            b_continue = false;
        }
        return bi_randomNumber;
    }

    private static X509CRL generateAndSignCRL(X509Certificate issuerCert, PrivateKey issuerPrivateKey)
            throws Exception {
        // The issuer's X500 name is rebuilt from the string form of the certificate's issuer DN.
        X500Name issuer = new X500Name(issuerCert.getIssuerDN().getName());

        // Create a CRL builder
        X509v2CRLBuilder crlBuilder = new X509v2CRLBuilder(issuer, new Date());

        // Calculate nextUpdate one day after the end date of the certificate
        Date nextUpdate = new Date(issuerCert.getNotAfter().getTime() + 24 * 60 * 60 * 1000);
        // nextUpdate is notAfter plus 86,400,000 ms, that is one day after the certificate
        // expires.
        crlBuilder.setNextUpdate(nextUpdate);

        // Sign the CRL with the issuer's private key
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(issuerPrivateKey);
        // No revoked entries are added, so the CRL lists none.
        X509CRLHolder crlHolder = crlBuilder.build(signer);

        // Convert the CRL holder to an X509CRL
        return new JcaX509CRLConverter().getCRL(crlHolder);
    }

    private static void saveCRLToFile(X509CRL crl, String filePath) throws Exception {
        // Save the CRL to a file for publishing
    	String str_crlFileName = filePath + "/gsd-self-signed.crl";
    	File obj_crlDir = new File(filePath);
		// if the crls directory is missing, create it.
		if (!obj_crlDir.exists()) {
			// mkdir creates only the last path element, so the parent directory must already
			// exist.
			if (!obj_crlDir.mkdir()) {
				throw new Exception("Failed to create crls directory for crl publishing " + filePath);
			}
		}
		
        // Any existing CRL file at this path is overwritten.
        FileOutputStream fos = new FileOutputStream(str_crlFileName);
        fos.write(crl.getEncoded());
        fos.close();
    }



    /**
     * createKeyStore passes this string through ASC_Util.decode, and the result is both the entry
     * password and the store password.
     */
    public static final String getKeyStoreCred() {
        return "T3dUciRQYXNzMTg3NjY3ODFBRHNTPQ==";
    }
    
}
