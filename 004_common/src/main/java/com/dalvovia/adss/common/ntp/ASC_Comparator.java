/*
 * Orders NTP TimeInfo responses ascending by one key fixed at construction: stratum, absolute
 * clock offset or root dispersion. The same key is taken from both arguments, and the two values
 * are then compared numerically.
 */
package com.dalvovia.adss.common.ntp;

import java.util.Comparator;

import org.apache.commons.net.ntp.TimeInfo;

class ASC_Comparator implements Comparator 
{
	
	public static final int SORT_BY_STRATUM = 0;
	
	public static final int SORT_BY_OFFSET = 1;
	
	public static final int SORT_BY_DISPERSION = 2;

	/**
	 * Any value other than 0 or 1 falls through to root dispersion.
	 */
	private int m_iSortBy;
	
	public ASC_Comparator( int a_iSortBy )
	{
		m_iSortBy = a_iSortBy;
	}
	
	public int compare( Object a_obj1, Object a_obj2 ) 
	{
		long l_value1;
		TimeInfo obj_value1 = (TimeInfo)a_obj1;
		if ( m_iSortBy == SORT_BY_STRATUM )
		{
			l_value1 = obj_value1.getMessage().getStratum();
		}
		else if ( m_iSortBy == SORT_BY_OFFSET )
		{
			l_value1 = obj_value1.getOffset();
			// Because the magnitude is used, offsets -30 and 20 become 30 and 20, so the second
			// sorts first.
			if ( l_value1 < 0 )
			{
				l_value1 *= -1;
			}
		}
		else
		{
			l_value1 = obj_value1.getMessage().getRootDispersion();
		}

		long l_value2;
		TimeInfo obj_value2 = (TimeInfo)a_obj2;
		if ( m_iSortBy == SORT_BY_STRATUM )
		{
			l_value2 = obj_value2.getMessage().getStratum();
		}
		else if ( m_iSortBy == SORT_BY_OFFSET )
		{
			l_value2 = obj_value2.getOffset();
			if ( l_value2 < 0 )
			{
					l_value2 *= -1;
			}
		}
		else
		{
			l_value2 = obj_value2.getMessage().getRootDispersion();
		}
		
		// Relational tests avoid the overflow that subtraction could cause.
		if ( l_value1 > l_value2 )
		{
			return 1;
		}
		else if ( l_value1 < l_value2 )
		{
			return -1;	
		}
		else 
		{
			return 0;
		}

	}
}
