package com.dalvovia.x509.connector;

import java.io.Serializable;

/**
 * The external CA's answer to an ASC_Request: one single response per single request.
 */
public class ASC_Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private ASC_SingleResponse[] m_objArrResponses = null;

	public ASC_Response(ASC_SingleResponse[] a_objArrResponses) {
		m_objArrResponses = a_objArrResponses;
	}

	public ASC_SingleResponse[] getResponses() {
		return m_objArrResponses;
	}
}
