/*
 * Signs a request as S/MIME by giving it to a new ASC_SMimeSigningManager on each sign call. It
 * first passes the profile's digest algorithm name to that manager, then returns the manager's
 * response as is.
 */
package com.dalvovia.adss.service.signing.core.engine.smime;

import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;

public class ASC_SMimeProcessor {
    private ASC_SigningRequestVO m_objSigningRequestVO;
    private ASC_SigningProfileVO m_objSigningProfileVO;
  
    public ASC_SMimeProcessor(ASC_SigningRequestVO a_objSigningRequestVO, ASC_SigningProfileVO a_objSigningProfileVO)
    {
        this.m_objSigningRequestVO = a_objSigningRequestVO;
        this.m_objSigningProfileVO = a_objSigningProfileVO;
    }
    
    /**
     * The digest name must be set before the manager signs, because the manager reads it while
     * adding the signer. The empty response built first is replaced by the manager's result.
     */
    public ASC_SigningResponseVO sign(PrivateKey a_objPrivateKey, X509Certificate[] a_certSignerChain)
    {
    	ASC_SigningResponseVO obj_signingResponseVO = new ASC_SigningResponseVO();
        ASC_SMimeSigningManager obj_sMimeSigningManager = new ASC_SMimeSigningManager(m_objSigningRequestVO);
        obj_sMimeSigningManager.setDigestAlgorithm(m_objSigningProfileVO.getDigestAlgorithm());
        obj_signingResponseVO=obj_sMimeSigningManager.sign(a_objPrivateKey, a_certSignerChain);
        return obj_signingResponseVO;
    }
    

}
