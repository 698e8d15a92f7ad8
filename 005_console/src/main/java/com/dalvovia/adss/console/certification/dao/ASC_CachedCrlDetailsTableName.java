/*
 * Wraps an archive table name and orders instances by the integer after "CachedCrlDetails" in the
 * name, so sorting gives numeric rather than alphabetical order.
 */
package com.dalvovia.adss.console.certification.dao;

/**
 * Holds CachedCrlDetails archive table name.
 */
class ASC_CachedCrlDetailsTableName implements Comparable
{
	String m_strTableName = null;
	
	/**
	 * Parameterized Constructor 
	 * @param a_strTableName
	 */
	public ASC_CachedCrlDetailsTableName(String a_strTableName)
	{
		m_strTableName = a_strTableName;
	}

	/**
	 * Gets name of the table. 
	 * @return
	 */
	public String getTableName()
	{
		return m_strTableName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareTo(Object a_objTableName) 
	{
		// For example, "CachedCrlDetails12" splits into "" and "12", giving 12; a name without a
		// number after the marker throws instead of comparing.
		int i_thisTableNo = Integer.parseInt((m_strTableName.split("CachedCrlDetails")[1]));
		int i_passedTableNo = Integer.parseInt((((ASC_CachedCrlDetailsTableName)a_objTableName).getTableName().split("CachedCrlDetails")[1]));
		
		if(i_thisTableNo < i_passedTableNo)
		{
			return -1;
		}
		else if(i_thisTableNo == i_passedTableNo)
		{
			return 0;
		}
		
		return 1;
	}

}
