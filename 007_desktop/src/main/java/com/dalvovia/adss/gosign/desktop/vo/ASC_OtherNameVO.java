package com.dalvovia.adss.gosign.desktop.vo;

/**
 * Value holder for a subject alternative name of a certificate: the alias of the certificate, the
 * otherName type OID (null for an rfc822Name) and the name's value.
 */
public class ASC_OtherNameVO {
	private String certAlias;
	private String oid;
	private String value;

	public String getCertAlias() {
		return certAlias;
	}
	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
