package com.dalvovia.adss.service.common.ac.common.vo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;

/**
 * Issuer name parts (CN, OU, O, C) of an include or exclude entry: the same parts as
 * ASC_SubjectDnVO.
 */
public class ASC_IssuerDnVO extends ASC_SubjectDnVO
{
}
