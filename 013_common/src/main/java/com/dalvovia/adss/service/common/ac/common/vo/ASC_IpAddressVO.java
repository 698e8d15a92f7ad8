/*
 * Holds one ASC_IpIncludeVO and one ASC_IpExcludeVO; neither is created here, so both are null
 * until set and callers must check before reading their addresses.
 */
package com.dalvovia.adss.service.common.ac.common.vo;

public class ASC_IpAddressVO {

	private ASC_IpIncludeVO obj_ipIncludeVO;
	private ASC_IpExcludeVO obj_ipExcludeVO;

	public ASC_IpIncludeVO getIpIncludeVO() {
		return this.obj_ipIncludeVO;
	}

	public void setIpIncludeVO(ASC_IpIncludeVO a_objIpIncludeVO) {
		this.obj_ipIncludeVO = a_objIpIncludeVO;
	}

	public ASC_IpExcludeVO getIpExcludeVO() {
		return this.obj_ipExcludeVO;
	}

	public void setIpExcludeVO(ASC_IpExcludeVO a_objIpExcludeVO) {
		this.obj_ipExcludeVO = a_objIpExcludeVO;
	}

}
