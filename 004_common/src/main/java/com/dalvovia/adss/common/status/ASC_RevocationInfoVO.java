/*
 * Carries one certificate's revocation details: its serial number as a string, the revocation
 * date, an integer reason code and a status string. Unset object fields stay null, and the reason
 * stays 0 until set.
 */
package com.dalvovia.adss.common.status;

import java.util.Date;

public class ASC_RevocationInfoVO {

	private String serialNumber;
	private Date revocationDate;
	private int revocationReason;
	private String certStatus;

	public String getCertStatus() {
		return certStatus;
	}

	public void setCertStatus(String a_strCertStatus) {
		certStatus = a_strCertStatus;
	}

	public void setSerialNumber(String a_strSerialNumber) {
		serialNumber = a_strSerialNumber;
	}

	public void setRevocationReason(int a_iRevocationReason) {
		revocationReason = a_iRevocationReason;
	}

	public void setRevocationDate(Date a_objRevocationDate) {
		revocationDate = a_objRevocationDate;
	}

	public Date getRevocationDate() {
		return revocationDate;
	}

	public int getRevocationReason() {
		return revocationReason;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

}
