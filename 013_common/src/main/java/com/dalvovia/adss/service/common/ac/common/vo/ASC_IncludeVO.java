/*
 * Holds one subject DN and one issuer DN value, both null until set; it matches ASC_ExcludeVO
 * field for field, and ASC_FilterCriteriaVO keeps a list of each.
 */
package com.dalvovia.adss.service.common.ac.common.vo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;

public class ASC_IncludeVO {

	private ASC_SubjectDnVO obj_SubjectDN;
	private ASC_IssuerDnVO obj_IssuerDN;

	public ASC_SubjectDnVO getSubjectDN() {
		return this.obj_SubjectDN;
	}

	public void setSubjectDN(ASC_SubjectDnVO a_objSubjectDN) {
		this.obj_SubjectDN = a_objSubjectDN;
	}

	public ASC_IssuerDnVO getIssuerDN() {
		return this.obj_IssuerDN;
	}

	public void setIssuerDN(ASC_IssuerDnVO a_objIssuerDN) {
		this.obj_IssuerDN = a_objIssuerDN;
	}

}
