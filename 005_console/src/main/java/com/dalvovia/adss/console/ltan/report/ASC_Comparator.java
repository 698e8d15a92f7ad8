/*
 * Orders row maps by the integer held as a string under one key, putting larger values first.
 */
package com.dalvovia.adss.console.ltan.report;

import java.util.Comparator;
import java.util.HashMap;

 class ASC_Comparator implements Comparator {

	private final String m_strId;

	public ASC_Comparator(String a_strId) {
		this.m_strId = a_strId;
	}

	/**
	 * Both maps need a numeric string under m_strId, or Integer.parseInt throws
	 * NumberFormatException. Example: values "5" and "3" give -1, so the "5" row sorts before the
	 * "3" row.
	 */
	public int compare(Object a_obj1, Object a_obj2) {

		HashMap obj_value1 = (HashMap) a_obj1;
		int i_value1 = Integer.parseInt((String) obj_value1.get(m_strId));

		HashMap obj_value2 = (HashMap) a_obj2;
		int i_value2 = Integer.parseInt((String) obj_value2.get(m_strId));

		if (i_value1 > i_value2) {
			return -1;
		} else if (i_value1 < i_value2) {
			return 1;
		} else {
			return 0;
		}

	}

}
