package com.dalvovia.adss.console.ocsprepeater.report;

import java.util.Comparator;
import java.util.HashMap;

/**
 * <pre>
 *      The comparator objects which is used to compare counts.
 *     </pre>
 * 
 */
class ASC_Comparator implements Comparator {

	private final String m_strId;

	/**
	 * Constructor used to initialise the ID.
	 * 
	 * @param a_strId - key of the count value in the compared maps
	 */
	public ASC_Comparator(final String a_strId) {
		m_strId = a_strId;
	}

	/**
	 * compare method compares the values of two objects.
	 * 
	 * @param a_obj1 first object
	 * @param a_obj2 second object
	 * @return -1 if obj1>obj2, 1 if obj1<obj2 and 0 if obj1 = obj2
	 */
	@Override
	@SuppressWarnings("unchecked")
	public int compare(final Object a_obj1, final Object a_obj2) {

		final HashMap obj_value1 = (HashMap) a_obj1;
		final int i_value1 = Integer.parseInt((String) obj_value1.get(m_strId));
		final HashMap obj_value2 = (HashMap) a_obj2;
		final int i_value2 = Integer.parseInt((String) obj_value2.get(m_strId));

		if (i_value1 > i_value2) {
			return -1;
		} else {
			if (i_value1 < i_value2) {
				return 1;
			} else {
				return 0;
			}
		}
	}
}
