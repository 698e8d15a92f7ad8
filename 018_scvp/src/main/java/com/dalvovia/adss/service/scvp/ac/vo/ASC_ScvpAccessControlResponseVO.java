package com.dalvovia.adss.service.scvp.ac.vo;

import com.dalvovia.adss.service.ocsp.ac.vo.ASC_OcspAccessControlResponseVO;

/**
 * Access control response of the SCVP service: the same values as the OCSP service's.
 */
public class ASC_ScvpAccessControlResponseVO extends ASC_OcspAccessControlResponseVO
{
}
