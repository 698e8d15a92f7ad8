/*
 * Mutable holder shared between the code that starts an integrity check and
 * ASC_SystemIntegrityThread. The caller supplies the entity class name, the start index, the end
 * index, the original end index and an optional child table. The thread writes back its progress
 * indexes, the running record count and the three result vectors while it works, and others read
 * them through the getters.
 */
package com.dalvovia.adss.console;

import java.util.Vector;

public class ASC_SystemIntegrityData
{
	private long startIndex = 0;
	private long nextProcessingIndex = 0;
	private long processingIndex = 0;
	private long endIndex = 0;
	private long endOriginalIndex = 0;
	private int totalRecordsChecked = 0;
	private String className = null;
	
	/**
	 * Each vector holds record ids as strings: modified ids failed the HMAC check, ambiguous ids
	 * had no usable recomputed HMAC, and missing ids fall in the range but have no row.
	 */
	public Vector m_vModified = new Vector();
	public Vector m_vAmbiguous = new Vector();
	public Vector m_vMissing = new Vector();
	
	/**
	 * Any non-null value makes the thread also validate the detail rows of OCSP transaction log
	 * records; the thread tests only for null.
	 */
	private String m_strChildTable = null;

	public long getStartIndex()
	{
		return startIndex;
	}

	public long getNextProcessingIndex()
	{
		return nextProcessingIndex;
	}

	public long getProcessingIndex()
	{
		return processingIndex;
	}

	public long getEndIndex()
	{
		return endIndex;
	}

	public int getTotalRecordsChecked()
	{
		return totalRecordsChecked;
	}

	public String getClassName()
	{
		return className;
	}

	public long getEndOriginalIndex()
	{
		return endOriginalIndex;
	}

	public void setStartIndex(long startIndex)
	{
		this.startIndex = startIndex;
	}

	public void setNextProcessingIndex(long nextProcessingIndex)
	{
		this.nextProcessingIndex = nextProcessingIndex;
	}

	public void setProcessingIndex(long processingIndex)
	{
		this.processingIndex = processingIndex;
	}

	public void setEndIndex(long endIndex)
	{
		this.endIndex = endIndex;
	}

	public void setTotalRecordsChecked(int totalRecordsChecked)
	{
		this.totalRecordsChecked = totalRecordsChecked;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public void setEndOriginalIndex(long endOriginalIndex)
	{
		this.endOriginalIndex = endOriginalIndex;
	}

	public String getChildTable () 
	{
		return m_strChildTable;
	}

	public void setChildTable (String a_strChildTable) 
	{
		m_strChildTable = a_strChildTable;
	}
}
