package com.dalvovia.adss.common.crlmanager.util;

import java.io.File;
import java.io.FilenameFilter;

//Class CRLFileFilter - Filters the .crl files 
class CRLFileFilter implements FilenameFilter {
	
	private String strStartWith;
	private String strEndsWith;

	public CRLFileFilter(String strFilter1, String strFilter2) {
		this.strStartWith = strFilter1;
		this.strEndsWith = strFilter2;
	}

	// Accepts names with the given prefix and suffix.
	@Override
	public boolean accept(File dir, String name) {
		// Both checks are case-sensitive. The directory argument is ignored.
		return name.startsWith(strStartWith) && name.endsWith(strEndsWith);
	}
}
