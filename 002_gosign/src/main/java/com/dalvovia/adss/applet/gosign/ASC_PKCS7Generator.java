package com.dalvovia.adss.applet.gosign;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;

public class ASC_PKCS7Generator {

    public byte[] createPKCS7(PrivateKey a_objPvtKey, X509Certificate[] a_objCertificate,
            byte[] a_byteTBSData, String a_strMechanism, String a_strHashAlgorithm) throws Exception {

        String m_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA1;

        if (a_strHashAlgorithm.equals("SHA1")) {
            m_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA1;
        } else if (a_strHashAlgorithm.equals("SHA256")) {
            m_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA256;
        } else if (a_strHashAlgorithm.equals("SHA384")) {
            m_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA384;
        } else if (a_strHashAlgorithm.equals("SHA512")) {
            m_hashAlgorithm = CMSSignedDataGenerator.DIGEST_SHA512;
        }

        CMSProcessable msg = new CMSProcessableByteArray(a_byteTBSData);
        CMSSignedDataGenerator obj_cmsGen = new CMSSignedDataGenerator();
        obj_cmsGen.addSigner(a_objPvtKey, a_objCertificate[0], m_hashAlgorithm);

        ArrayList obj_al = new ArrayList();
        for (int i = 0; i < a_objCertificate.length; i++) {
            obj_al.add(a_objCertificate[i]);
        }

        boolean b_enveloping = true;
        if (a_strMechanism.equalsIgnoreCase("DETACHED") == true) {
            b_enveloping = false;
        }

        CertStore certs = CertStore.getInstance("Collection", new CollectionCertStoreParameters(obj_al));
        obj_cmsGen.addCertificatesAndCRLs(certs);

        Provider[] providers = java.security.Security.getProviders();

        CMSSignedData obj_cmsSD = obj_cmsGen.generate(CMSSignedDataGenerator.DATA,
                msg, b_enveloping, providers[0].getName(), false);
        return obj_cmsSD.getEncoded();
    }//end createPKCS7()
}
