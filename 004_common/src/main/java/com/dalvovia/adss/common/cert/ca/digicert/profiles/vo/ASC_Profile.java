package com.dalvovia.adss.common.cert.ca.digicert.profiles.vo;

/**
 * A certificate profile as listed by the DigiCert CA.
 */
public class ASC_Profile {

	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String a_strId) {
		id = a_strId;
	}
	public String getName() {
		return name;
	}
	public void setName(String a_strName) {
		name = a_strName;
	}
}
