package com.dalvovia.adss.console.shared.dao;

/**
 * 
 * This class is used to set sub table name of cached crl details
 *
 */
class ASC_CachedCrlDetailsTableName implements Comparable
{
	/**
	 * Sub table name for cached crl details table
	 */
	String m_strTableName = null;

	/**
	 * Overloaded constructor to set table name
	 */
	public ASC_CachedCrlDetailsTableName(String a_strTableName)
	{
		super();

		this.m_strTableName = a_strTableName;
	}

	/**
	 * Getter method to get table name
	 */
	public String getTableName()
	{
		return m_strTableName;
	}

	/**
	 * Compares table names by the number following "CachedCrlDetails"
	 */
	@Override
	public int compareTo(Object a_objTableName)
	{
		// Compares the number after "CachedCrlDetails" rather than the text, so
		// "CachedCrlDetails2" sorts before "CachedCrlDetails12". Names without that marker
		// followed by digits throw.
		int i_thisTableNo = Integer.parseInt(m_strTableName.split("CachedCrlDetails")[1]);
		int i_passedTableNo = Integer.parseInt(((ASC_CachedCrlDetailsTableName) a_objTableName).getTableName().split("CachedCrlDetails")[1]);
		if(i_thisTableNo < i_passedTableNo)
		{
			return -1;
		}
		else if(i_thisTableNo == i_passedTableNo)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
}
