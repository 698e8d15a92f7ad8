package com.dalvovia.x509.connector;

import java.io.Serializable;

/**
 * The external CA's answer to one single request: the request it answers and its status,
 * SUCCESS, REJECTED or PENDING.
 */
public class ASC_SingleResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String SUCCESS = "SUCCESS";
	public static final String REJECTED = "REJECTED";
	public static final String PENDING = "PENDING";

	private ASC_SingleRequest m_objRequest = null;
	private String m_strStatus = null;

	public ASC_SingleResponse(ASC_SingleRequest a_objRequest, String a_strStatus) {
		m_objRequest = a_objRequest;
		m_strStatus = a_strStatus;
	}

	public ASC_SingleRequest getRequest() {
		return m_objRequest;
	}

	public String getStatus() {
		return m_strStatus;
	}
}
