package com.dalvovia.x509.connector;

import java.io.Serializable;

/**
 * One request to an external CA inside an ASC_Request: the end user's request id, the user
 * details, the request type (e.g. REGISTRATION) and the CA policy to use.
 */
public class ASC_SingleRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_strRequestId = null;
	private ASC_UserInfo m_objUserInfo = null;
	private String m_strRequestType = null;
	private String m_strPolicyId = null;

	public ASC_SingleRequest(String a_strRequestId, ASC_UserInfo a_objUserInfo, String a_strRequestType) {
		m_strRequestId = a_strRequestId;
		m_objUserInfo = a_objUserInfo;
		m_strRequestType = a_strRequestType;
	}

	public void setPolicyId(String a_strPolicyId) {
		m_strPolicyId = a_strPolicyId;
	}

	@Override
	public String toString() {
		return "Request id : " + m_strRequestId + "\nRequest type : " + m_strRequestType + "\nPolicy id : " + m_strPolicyId
				+ "\nUser info : " + m_objUserInfo;
	}
}
