/*
 * Pairs an ASC_FilterCriteriaVO with a certificateInTrustManager flag; the criteria stay null
 * until set and the flag starts false, and the two are stored independently with no check between
 * them.
 */
package com.dalvovia.adss.service.common.ac.common.vo;

public class ASC_SigningCertificateVO {
	private ASC_FilterCriteriaVO obj_FilterCriteriaVO;
	private boolean certificateInTrustManager = false;

	public ASC_FilterCriteriaVO getFilterCriteriaVO() {
		return this.obj_FilterCriteriaVO;
	}

	public void setFilterCriteriaVO(ASC_FilterCriteriaVO a_objFilterCriteriaVO) {
		this.obj_FilterCriteriaVO = a_objFilterCriteriaVO;
	}

	public boolean isCertificateInTrustManager() {
		return certificateInTrustManager;
	}

	public void setCertificateInTrustManager(boolean certificateInTrustManager) {
		this.certificateInTrustManager = certificateInTrustManager;
	}

}
