/*
 * Groups a list of ASC_IncludeVO entries and a list of ASC_ExcludeVO entries; both stay null until
 * set, and the getters return the stored list itself, so a caller's changes show here.
 */
package com.dalvovia.adss.service.common.ac.common.vo;

import java.util.ArrayList;

public class ASC_FilterCriteriaVO {
	ArrayList<ASC_IncludeVO> obj_includeList;
	ArrayList<ASC_ExcludeVO> obj_excludeList;

	public ArrayList<ASC_IncludeVO> getIncludeList() {
		return this.obj_includeList;
	}

	public void setIncludeList(ArrayList<ASC_IncludeVO> a_objIncludeList) {
		this.obj_includeList = a_objIncludeList;
	}

	public ArrayList<ASC_ExcludeVO> getExcludeList() {
		return this.obj_excludeList;
	}

	public void setExcludeList(ArrayList<ASC_ExcludeVO> a_objExcludeList) {
		this.obj_excludeList = a_objExcludeList;
	}
}
