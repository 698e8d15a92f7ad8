package com.dalvovia.adss.common.keyvault.vo;

/**
 * Outcome of a key deletion in a key vault: the vault's response body, or the error that stopped
 * the deletion (null when the key was deleted).
 */
public class ASC_KeyDeletionVO {

	private String m_strResponse = null;
	private Exception m_objError = null;

	public String getResponse() {
		return m_strResponse;
	}
	public void setResponse(String a_strResponse) {
		m_strResponse = a_strResponse;
	}
	public Exception getError() {
		return m_objError;
	}
	public void setError(Exception a_objError) {
		m_objError = a_objError;
	}
}
