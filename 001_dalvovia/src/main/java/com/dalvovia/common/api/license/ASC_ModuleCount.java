package com.dalvovia.common.api.license;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Usage count of one licensed module, with the usage counts of its sub-modules (sub-module name
 * to Integer).
 */
public class ASC_ModuleCount implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private Integer m_iModuleCount = Integer.valueOf( 0 );
	private Hashtable m_htSubModulesTable = new Hashtable();
	
	public Integer getModuleCount()
	{
		return m_iModuleCount;
	}
	
	public void setModuleCount( Integer a_iModuleCount )
	{
		m_iModuleCount = a_iModuleCount == null ? Integer.valueOf( 0 ) : a_iModuleCount;
	}
	
	public Hashtable getSubModulesTable()
	{
		return m_htSubModulesTable;
	}
	
	public void setSubModulesTable( Hashtable a_htSubModulesTable )
	{
		m_htSubModulesTable = a_htSubModulesTable == null ? new Hashtable() : a_htSubModulesTable;
	}
}
