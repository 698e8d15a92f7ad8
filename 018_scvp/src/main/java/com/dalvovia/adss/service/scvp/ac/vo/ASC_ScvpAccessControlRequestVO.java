package com.dalvovia.adss.service.scvp.ac.vo;

import com.dalvovia.adss.service.ocsp.ac.vo.ASC_OcspAccessControlRequestVO;

/**
 * Access control request of the SCVP service: the OCSP service's request values plus the
 * service type.
 */
public class ASC_ScvpAccessControlRequestVO extends ASC_OcspAccessControlRequestVO
{
    private String m_strServiceType = null;

    public void setServiceType(String a_strServiceType) {
        m_strServiceType = a_strServiceType;
    }

    public String getServiceType() {
        return m_strServiceType;
    }
}
