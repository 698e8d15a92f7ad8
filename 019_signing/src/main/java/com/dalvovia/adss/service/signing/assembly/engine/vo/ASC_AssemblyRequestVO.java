/*
 * Plain mutable holder for one assembly request. Fields start null, and each getter returns
 * exactly what its setter stored, with no checks.
 */
package com.dalvovia.adss.service.signing.assembly.engine.vo;

/*This class holds the parameters of a signature assembly request*/
public class ASC_AssemblyRequestVO 
{
	private String m_strRequestID;
	private String m_strProfileID;
	/**
	 * ASC_AssemblyProcessor uses this ID to find the stored hash reference; ASC_AssemblyBO sets it
	 * to null when the request omits it.
	 */
	private String m_strDocumentID;
	/**
	 * The array is kept by reference, so later changes to the caller's array show up here.
	 */
	private byte[] m_byteArrSignature;
	private String m_strOriginatorID;	

	public String getRequestID() {
		return m_strRequestID;
	}
	public String getProfileID() {
		return m_strProfileID;
	}
	public String getDocumentID() {
		return m_strDocumentID;
	}
	public byte[] getSignature() {
		return m_byteArrSignature;
	}
	public String getOriginatorID() {
		return m_strOriginatorID;
	}
	
	public void setRequestID(String a_strRequestID) {
		m_strRequestID = a_strRequestID;
	}
	public void setProfileID(String a_strProfileID) {
		m_strProfileID = a_strProfileID;
	}
	public void setDocumentID(String a_strDocumentID) {
		m_strDocumentID = a_strDocumentID;
	}
	public void setSignature(byte[] a_byteArrSignature) {
		m_byteArrSignature = a_byteArrSignature;
	}
	public void setOriginatorID(String a_strOriginatorID) {
		m_strOriginatorID = a_strOriginatorID;
	}

}
