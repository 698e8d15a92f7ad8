/*
 * Collects the results of checking one time stamp so they can be handed on as a single value.
 * Every member is a setter or getter over one field, with no logic linking them. Fields read null,
 * or false for the status, until their setter is called.
 */
package com.dalvovia.adss.common.tsp;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;

/*
 * Class to hold time-stamp validation results i.e. time-stamp content, message hash algorithm,
 * format and signature checks, TSA certificate validity, and overall status and error message.
 */
public class ASC_TimeStampValidityVO {

	/**
	 * The caller's array is stored as is; no copy is taken on set or get.
	 */
	private byte[] m_byteArrTimeStampContent;
	private String m_strMessageHashAlgorithm;
	private ASC_ResultVO m_objSignatureOK;
	private ASC_ResultVO m_objFormatOK;
	private ASC_CertificateValidityVO m_objTsaCertificateValidity;

	/**
	 * The overall status is set on its own and is not worked out from the format, signature or
	 * certificate results.
	 */
	private boolean m_bStatus;
	private String m_strErrorMessage;
	
	public byte[] getTimeStampContent(){
		return m_byteArrTimeStampContent;
	}

	public void setTimeStampContent(byte[] m_byteArrTimeStampContent) {
		this.m_byteArrTimeStampContent = m_byteArrTimeStampContent;
	}

	public void setMessageHashAlgorithm(String m_strMessageHashAlgorithm) {
		this.m_strMessageHashAlgorithm = m_strMessageHashAlgorithm;
	}

	public void setTsaCertificateValidity(
			ASC_CertificateValidityVO m_objTsaCertificateValidity) {
		this.m_objTsaCertificateValidity = m_objTsaCertificateValidity;
	}

	/**
	 * seSignatureOK is the only setter for the value that getSignatureOK returns.
	 */
	public void seSignatureOK(ASC_ResultVO m_objSignatureOK) {
		this.m_objSignatureOK = m_objSignatureOK;
	}

	public void setFormatOK(ASC_ResultVO m_objFormatOK) {
		this.m_objFormatOK = m_objFormatOK;
	}

	public ASC_ResultVO getFormatOK() {
		return m_objFormatOK;
	}

	public ASC_ResultVO getSignatureOK() {
		return m_objSignatureOK;
	}

	public ASC_CertificateValidityVO getTsaCertificateValidity() {
		return m_objTsaCertificateValidity;
	}

	public String getMessageHashAlgorithm() {
		return m_strMessageHashAlgorithm;
	}
	public void setStatus(boolean a_bStatus)
	{
		m_bStatus=a_bStatus;
	}
	public boolean getStatus()
	{
		return m_bStatus;
	}
	public void setErrorMessage(String a_strErrorMessage)
	{
		m_strErrorMessage=a_strErrorMessage;
	}
	public String getErrorMessage()
	{
		return m_strErrorMessage;
	}
}
