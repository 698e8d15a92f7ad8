/*
 * Builds a CMS SignedData (PKCS#7) structure over the given bytes with Bouncy Castle and returns
 * its DER encoding. The hash name picks a digest OID, and the signature algorithm name is derived
 * from that digest and the key's algorithm. One signer, identified by the first certificate, signs
 * the data, and the whole chain is embedded. The content is encapsulated unless the mechanism is
 * DETACHED.
 */
package com.dalvovia.adss.applet.gosign;

import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class ASC_PKCS7Generator {

    public byte[] createPKCS7(PrivateKey a_objPvtKey, X509Certificate[] a_objCertificate,
            byte[] a_byteTBSData, String a_strMechanism, String a_strHashAlgorithm) throws Exception {

        // SHA-1 is the fallback: any name other than the four exact, case-sensitive matches below,
        // for example "sha256", keeps it. A null name throws on the first equals.
        String str_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA1;

        if (a_strHashAlgorithm.equals("SHA1")) {
            str_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA1;
        } else if (a_strHashAlgorithm.equals("SHA256")) {
            str_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA256;
        } else if (a_strHashAlgorithm.equals("SHA384")) {
            str_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA384;
        } else if (a_strHashAlgorithm.equals("SHA512")) {
            str_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA512;
        }

        CMSTypedData msg = new CMSProcessableByteArray(a_byteTBSData);
        CMSSignedDataGenerator obj_cmsGen = new CMSSignedDataGenerator();
        // signature algorithm from the digest and the key, e.g. SHA256withRSA; no signed attributes
        String str_keyAlgorithm = a_objPvtKey.getAlgorithm().equals("EC") ? "ECDSA" : a_objPvtKey.getAlgorithm();
        String str_signatureAlgorithm = new DefaultAlgorithmNameFinder().getAlgorithmName(new ASN1ObjectIdentifier(str_hashAlgorithm)) + "with" + str_keyAlgorithm;
        // The first certificate identifies the signer and has to belong to the private key; an
        // empty chain throws here.
        obj_cmsGen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setDirectSignature(true)
                .build(new JcaContentSignerBuilder(str_signatureAlgorithm).build(a_objPvtKey), a_objCertificate[0]));

        // Every certificate in the chain, the signer's included, is embedded, so a verifier can
        // build the path from the output alone.
        ArrayList obj_al = new ArrayList();
        for (int i = 0; i < a_objCertificate.length; i++) {
            obj_al.add(a_objCertificate[i]);
        }

        boolean b_enveloping = true;
        // Only "DETACHED", in any case, produces a detached signature; a null mechanism throws.
        if (a_strMechanism.equalsIgnoreCase("DETACHED") == true) {
            b_enveloping = false;
        }

        obj_cmsGen.addCertificates(new JcaCertStore(obj_al));

        // true encapsulates the signed bytes in the output; false leaves only the signature and
        // certificates.
        CMSSignedData obj_cmsSD = obj_cmsGen.generate(msg, b_enveloping);
        return obj_cmsSD.getEncoded();
    }//end createPKCS7()
}
