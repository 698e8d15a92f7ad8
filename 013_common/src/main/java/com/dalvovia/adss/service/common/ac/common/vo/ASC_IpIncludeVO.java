/*
 * Collects IP address strings in a list created with the object; add appends without checks,
 * keeping duplicates, and getAddresses returns the live list.
 */
package com.dalvovia.adss.service.common.ac.common.vo;

import java.util.ArrayList;

public class ASC_IpIncludeVO {
	private ArrayList obj_arrayList = new ArrayList();

	public boolean add(String strIPAddress) {
		return this.obj_arrayList.add(strIPAddress);
	}

	public ArrayList getAddresses() {
		return this.obj_arrayList;
	}

}
