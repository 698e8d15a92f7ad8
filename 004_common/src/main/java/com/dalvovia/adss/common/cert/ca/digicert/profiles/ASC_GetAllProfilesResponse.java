package com.dalvovia.adss.common.cert.ca.digicert.profiles;

import com.dalvovia.adss.common.cert.ca.digicert.profiles.vo.ASC_Profile;

/**
 * Answer of the DigiCert CA to a profile listing: the HTTP status and, on success, the profiles.
 */
public class ASC_GetAllProfilesResponse {

	private int m_iHttpStatus = 0;
	private ASC_Profile [] m_objProfiles = null;

	public int getHttpStatus() {
		return m_iHttpStatus;
	}
	public void setHttpStatus(int a_iHttpStatus) {
		m_iHttpStatus = a_iHttpStatus;
	}
	public ASC_Profile[] getProfiles() {
		return m_objProfiles;
	}
	public void setProfiles(ASC_Profile[] a_objProfiles) {
		m_objProfiles = a_objProfiles;
	}
}
