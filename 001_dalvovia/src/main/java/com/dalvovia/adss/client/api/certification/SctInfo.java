/*
 * Holds the details of one SCT as five plain strings: version, ID, timestamp, signature and server
 * address. Each field has a getter and a setter that copy the reference with no validation or
 * conversion, so a field stays null until its setter is called.
 */
package com.dalvovia.adss.client.api.certification;

public class SctInfo {

	/**
	 * The timestamp and signature are kept as text, in whatever form the caller passes to the
	 * setter; nothing here parses or checks them.
	 */
	private String m_strSctVersion;
	private String m_strSctId;
	private String m_strSctTimestamp;
	private String m_strSctSignature;
	private String m_strSctServerAddress;

    public String getSctVersion() {
		return m_strSctVersion;
	}
	public void setSctVersion(String m_strSctVersion) {
		this.m_strSctVersion = m_strSctVersion;
	}
	public String getSctId() {
		return m_strSctId;
	}
	public void setSctId(String m_strSctId) {
		this.m_strSctId = m_strSctId;
	}
	public String getSctTimestamp() {
		return m_strSctTimestamp;
	}
	public void setSctTimestamp(String m_strSctTimestamp) {
		this.m_strSctTimestamp = m_strSctTimestamp;
	}
	public String getSctSignature() {
		return m_strSctSignature;
	}
	public void setSctSignature(String m_strSctSignature) {
		this.m_strSctSignature = m_strSctSignature;
	}
	public String getSctServerAddress() {
		return m_strSctServerAddress;
	}
	public void setSctServerAddress(String m_strSctServerAddress) {
		this.m_strSctServerAddress = m_strSctServerAddress;
	}
	
}
