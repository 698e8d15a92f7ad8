package com.dalvovia.common.api.license;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;

/**
 * The usage counts checked against the licensed counts: module name to {@link ASC_ModuleCount},
 * plus "STARTUP_DATETIME" to the Date the installation was first started. They are loaded with
 * the licence and kept up to date by {@link ASC_LicensingManager}.
 */
public class ASC_EvaluationCountManager
{
	public static final String STARTUP_DATETIME = "STARTUP_DATETIME";
	
	private static Hashtable m_htCounts = new Hashtable();
	
	/**
	 * @return the usage count of the module, 0 when none is recorded
	 */
	public static synchronized int getEvaluationCount( String a_strModule )
	{
		ASC_ModuleCount obj_count = getModule( a_strModule, false );
		return obj_count == null ? 0 : obj_count.getModuleCount().intValue();
	}
	
	/**
	 * @return the usage count of the sub-module, 0 when none is recorded
	 */
	public static synchronized int getEvaluationCount( String a_strModule, String a_strSubModule )
	{
		ASC_ModuleCount obj_count = getModule( a_strModule, false );
		Object obj_subCount = obj_count == null ? null : obj_count.getSubModulesTable().get( a_strSubModule );
		return obj_subCount instanceof Number ? ( (Number) obj_subCount ).intValue() : 0;
	}
	
	static synchronized Date getStartupDate()
	{
		Object obj_date = m_htCounts.get( STARTUP_DATETIME );
		return obj_date instanceof Date ? (Date) obj_date : null;
	}
	
	/**
	 * Replaces the counts with the serialized Hashtable of the stream; null clears them.
	 */
	static synchronized void load( InputStream a_objCounts ) throws Exception
	{
		Hashtable ht_counts = new Hashtable();
		if ( a_objCounts != null )
		{
			Object obj_counts = new ObjectInputStream( a_objCounts ).readObject();
			if ( !( obj_counts instanceof Hashtable ) )
				throw new Exception( "Evaluation counts are not a Hashtable" );
			ht_counts = (Hashtable) obj_counts;
		}
		m_htCounts = ht_counts;
	}
	
	static synchronized void save( OutputStream a_objOutputStream ) throws Exception
	{
		ObjectOutputStream obj_out = new ObjectOutputStream( a_objOutputStream );
		obj_out.writeObject( m_htCounts );
		obj_out.flush();
	}
	
	static synchronized void add( String a_strModule, int a_iDelta )
	{
		ASC_ModuleCount obj_count = getModule( a_strModule, true );
		obj_count.setModuleCount( Integer.valueOf( Math.max( 0, obj_count.getModuleCount().intValue() + a_iDelta ) ) );
	}
	
	static synchronized void add( String a_strModule, String a_strSubModule, int a_iDelta )
	{
		ASC_ModuleCount obj_count = getModule( a_strModule, true );
		int i_count = getEvaluationCount( a_strModule, a_strSubModule );
		obj_count.getSubModulesTable().put( a_strSubModule, Integer.valueOf( Math.max( 0, i_count + a_iDelta ) ) );
	}
	
	private static ASC_ModuleCount getModule( String a_strModule, boolean a_bCreate )
	{
		Object obj_count = m_htCounts.get( a_strModule );
		if ( obj_count instanceof ASC_ModuleCount )
			return (ASC_ModuleCount) obj_count;
		if ( !a_bCreate )
			return null;
		ASC_ModuleCount obj_newCount = new ASC_ModuleCount();
		m_htCounts.put( a_strModule, obj_newCount );
		return obj_newCount;
	}
}
