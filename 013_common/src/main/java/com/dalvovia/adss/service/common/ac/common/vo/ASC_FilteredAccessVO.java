/*
 * Gathers three holders, one each for signing-certificate, SSL client certificate and IP address
 * settings; every field starts null and is reached through plain getters and setters.
 */
package com.dalvovia.adss.service.common.ac.common.vo;

public class ASC_FilteredAccessVO {
	/**
	 * These fields are package-private, so other classes in this package can also read and replace
	 * them directly.
	 */
	ASC_SigningCertificateVO obj_signingCertificateVO;
	ASC_SslClientCertificateVO obj_sslClientCertificateVO;
	ASC_IpAddressVO obj_ipAddressVO;

	public ASC_SigningCertificateVO getSigningCertificateVO() {
		return this.obj_signingCertificateVO;
	}

	public void setSigningCertificateVO(ASC_SigningCertificateVO a_objSigningCertificateVO) {
		this.obj_signingCertificateVO = a_objSigningCertificateVO;
	}

	public ASC_SslClientCertificateVO getSslClientCertificateVO() {
		return this.obj_sslClientCertificateVO;
	}

	public void setSslClientCertificateVO(ASC_SslClientCertificateVO a_objSslClientCertificateVO) {
		this.obj_sslClientCertificateVO = a_objSslClientCertificateVO;
	}

	public ASC_IpAddressVO getIpAddressVO() {
		return this.obj_ipAddressVO;
	}

	public void setIpAddressVO(ASC_IpAddressVO a_objIpAddressVO) {
		this.obj_ipAddressVO = a_objIpAddressVO;
	}

}
