package com.dalvovia.adss.console.ocsp.report;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The Class ASC_Comparator.
 */
class ASC_Comparator implements Comparator, Serializable {
	
	/** The m str id. */
	private String m_strId;

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 486590303952458962L;

	/**
	 * Instantiates a new ASC comparator.
	 *
	 * @param a_strId the a str id
	 */
	public ASC_Comparator(String a_strId) {
		this.m_strId = a_strId;
	}

	@Override
	public int compare(Object a_obj1, Object a_obj2) {
		// Orders the maps by the integer stored under m_strId, largest first. Each argument must
		// be a HashMap, and a missing or non-numeric value throws NumberFormatException.
		int i_value1 = Integer.parseInt((String) ((HashMap) a_obj1).get(m_strId));
		int i_value2 = Integer.parseInt((String) ((HashMap) a_obj2).get(m_strId));
		if (i_value1 > i_value2) {
			return -1;
		}
		if (i_value1 < i_value2) {
			return 1;
		}
		return 0;
	}
}
