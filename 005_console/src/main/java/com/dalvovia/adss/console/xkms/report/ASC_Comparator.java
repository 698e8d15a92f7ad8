package com.dalvovia.adss.console.xkms.report;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator class used to get the comparison for Manage Xkms Report
 */
class ASC_Comparator implements Comparator {
    
    private final String m_strId;

    /**
     * Comparator constructor, used to set the Id's attribute.
     * 
     * @param a_strId
     *            String
     */
    public ASC_Comparator(String a_strId) {
        m_strId = a_strId;
    }

    /**
     * Compares two maps by the integer value stored under the id, in descending order
     * 
     * @param a_obj1
     *            Object
     * @param a_obj2
     *            Object
     * 
     * @return -1, 1 or 0
     */
    @Override
    public int compare(Object a_obj1, Object a_obj2) {
        HashMap obj_value1 = (HashMap) a_obj1;
        // Both maps must hold a numeric String under the id. A missing key or a non-number throws
        // NumberFormatException, and a non-String value throws ClassCastException.
        int i_value1 = Integer.parseInt((String) obj_value1.get(m_strId));
        HashMap obj_value2 = (HashMap) a_obj2;
        int i_value2 = Integer.parseInt((String) obj_value2.get(m_strId));
        // Larger values sort first: comparing "5" with "3" returns -1.
        if (i_value1 > i_value2) {
            return -1;
        } else if (i_value1 < i_value2) {
            return 1;
        } else {
            return 0;
        }
    }

}
