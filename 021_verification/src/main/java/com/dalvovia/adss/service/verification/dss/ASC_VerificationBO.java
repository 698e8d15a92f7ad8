package com.dalvovia.adss.service.verification.dss;

import com.dalvovia.adss.protocol.dss.ObjectFactory;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.x509.X509Certificate;

public class ASC_VerificationBO
{
    ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    private X509Certificate m_signerCert = null;

    /**
     * Static, so all instances share one factory; it stays null until the first instance is
     * constructed.
     */
    protected static ObjectFactory m_objDssObjFactory = null;
    private ASC_VerificationRequestVO m_objVerificationRequestVO;

    // verification status
    private String m_strCertValidationOverAllStatus = "NOT TRUSTED";

    public ASC_VerificationBO()
    {
        // Every construction replaces the shared factory, including for instances already created.
        m_objDssObjFactory = new ObjectFactory();
    }
}
