package com.dalvovia.common.api.attribute.certificate.vo;

/**
 * A Service Authentication Information or Access Identity value (RFC 5755): the service, the
 * holder's identity at it and, optionally, authentication information.
 */
public class ASC_ServiceAuthInfoVO
{
	private ASC_GeneralNameVO m_objService;
	private ASC_GeneralNameVO m_objIdent;
	private byte[] m_byteArrAuthInfo;

	public ASC_GeneralNameVO getService() { return m_objService; }
	public void setService(ASC_GeneralNameVO a_objService) { m_objService = a_objService; }
	public ASC_GeneralNameVO getIdent() { return m_objIdent; }
	public void setIdent(ASC_GeneralNameVO a_objIdent) { m_objIdent = a_objIdent; }
	public byte[] getAuthInfo() { return m_byteArrAuthInfo; }
	public void setAuthInfo(byte[] a_byteArrAuthInfo) { m_byteArrAuthInfo = a_byteArrAuthInfo; }
}
