/*
 * Sorts HashMap rows in descending order of the integer parsed from the string each row holds
 * under the key given at construction.
 */
package com.dalvovia.adss.console.scvp.report;

import java.util.Comparator;
import java.util.HashMap;

class ASC_Comparator implements Comparator {

	private final String m_strId;

	public ASC_Comparator(String a_strId) {
		m_strId = a_strId;
	}

	@Override
	public int compare(Object a_obj1, Object a_obj2) {
		HashMap obj_value1 = (HashMap) a_obj1;
		int i_value1 = Integer.parseInt((String) obj_value1.get(m_strId));

		HashMap obj_value2 = (HashMap) a_obj2;
		int i_value2 = Integer.parseInt((String) obj_value2.get(m_strId));

		// The order is reversed: "7" against "3" returns -1, so 7 sorts first.
		if (i_value1 > i_value2)
			return -1;
		else if (i_value1 < i_value2)
			return 1;

		return 0;
	}
}
