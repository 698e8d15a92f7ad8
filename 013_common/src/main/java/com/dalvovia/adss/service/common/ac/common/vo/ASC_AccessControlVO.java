/*
 * Pairs a boolean fullAccess flag with an ASC_FilteredAccessVO holder; the two are set and read
 * independently, and nothing here ties the flag to whether the holder is present.
 */
package com.dalvovia.adss.service.common.ac.common.vo;

public class ASC_AccessControlVO {

	private boolean fullAccess;
	ASC_FilteredAccessVO obj_filteredAccessVO;

	public boolean isFullAccess() {
		return this.fullAccess;
	}

	public void setFullAccess(boolean fullAccess) {
		this.fullAccess = fullAccess;
	}

	public ASC_FilteredAccessVO getFilteredAccessVO() {
		return this.obj_filteredAccessVO;
	}

	public void setFilteredAccessVO(ASC_FilteredAccessVO a_objfilteredAccessVO) {
		this.obj_filteredAccessVO = a_objfilteredAccessVO;
	}
}
