/*
 * Wraps each persistence operation of the base DAO so that records get an HMAC, computed by
 * ASC_HmacManager and stored through a reflective setHmac call. Insert paths persist first, then
 * compute the HMAC and update, so the HMAC covers values set during the insert. Update, merge and
 * delete-and-insert compute the HMAC before delegating. For a class whose table is not
 * HMAC-enabled, calculateHMAC returns null, so setHmac(null) is stored. Any failure in computing
 * or setting is rethrown as HibernateException.
 */
package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.lang.reflect.Method;
import java.util.Set;

import org.hibernate.HibernateException;

public class ASC_HmacHibernateDAO extends ASC_DAOManager
{
	public boolean insertRecord(Object a_objRecord) throws HibernateException
	{
		if (a_objRecord.getClass().getSimpleName().endsWith("T") )
		{
			// classes whose simple name ends with "T" are inserted without HMAC
			return super.insertRecord(a_objRecord);
		}
		else
		{
			// Insert, compute, then update: without the final update the new HMAC would stay only
			// on the in-memory object.
			super.insertRecord(a_objRecord);
			calculateAndSetHMAC(a_objRecord);
			return super.updateRecord(a_objRecord);
		}
	}
	
	public boolean saveOrUpdate(Object a_objRecord) throws HibernateException
	{
		// The first saveOrUpdate persists the record; the second writes the HMAC computed from its
		// persisted state.
		super.saveOrUpdate(a_objRecord);
		calculateAndSetHMAC(a_objRecord);
		return (super.saveOrUpdate(a_objRecord));
	}
	
	public boolean insertRecords(Object[] a_objRecords) throws HibernateException
	{
		super.insertRecords(a_objRecords);
		calculateAndSetHMAC(a_objRecords);
		return (super.updateRecords(a_objRecords));
	}
	
	public boolean insertMasterDetail(Object a_objMaster, Object[] a_objDetails) throws HibernateException
	{
		// Same order as insertRecord: insert, calculate, then update so the HMAC is stored and
		// covers any value the insert sets on the master and the details. The commit comes last,
		// as in the base method.
		super.insertRecord(a_objMaster);
		super.insertRecords(a_objDetails);
		calculateAndSetHMAC(a_objMaster);
		calculateAndSetHMAC(a_objDetails);
		super.updateRecords(a_objDetails);
		super.updateRecord(a_objMaster);
		super.commitTrans();
		return true;
	}
	
	public boolean insertMasterDetail(Object a_objMaster, Set[] a_objSetArr) throws HibernateException
	{
		Set obj_set = null;
		// The base call persists master and sets; each set is then converted to an array, HMAC'd
		// and updated, and the master is updated last.
		super.insertMasterDetail(a_objMaster, a_objSetArr);
		calculateAndSetHMAC(a_objMaster);
		
		for (int i=0; i<a_objSetArr.length; i++)
		{
			obj_set =  a_objSetArr[i];
			Object[] obj_setObjects = obj_set.toArray(); 
			calculateAndSetHMAC(obj_setObjects);
			super.updateRecords(obj_setObjects);
		}
		return (super.updateRecord(a_objMaster));
	}
	
	public boolean updateRecord(Object a_objRecord) throws HibernateException
	{
		calculateAndSetHMAC(a_objRecord);
		return (super.updateRecord(a_objRecord));
	}
	
	public boolean updateRecords(Object[] a_objRecords) throws HibernateException
	{
		calculateAndSetHMAC(a_objRecords);
		return (super.updateRecords(a_objRecords));
	}
	
	public boolean updateRecord(Object a_objUpdatedObj, Object a_objKey) throws HibernateException
	{
		calculateAndSetHMAC(a_objUpdatedObj);
		return (super.updateRecord(a_objUpdatedObj, a_objKey));
	}

	public void deleteAndInsert(Object[] a_arrRecords, String a_strQuery) throws HibernateException
	{
		// HMACs are set before the base method runs the delete query and inserts, so the inserted
		// rows carry them.
		calculateAndSetHMAC(a_arrRecords);
		super.deleteAndInsert(a_arrRecords, a_strQuery);
	}
	
	public Object merge(Object a_objRecord)
	{
		calculateAndSetHMAC(a_objRecord);
		return super.merge(a_objRecord);
	}
	
	/**
	 * The object's class needs a public setHmac(String); otherwise the lookup fails and is wrapped
	 * as HibernateException.
	 */
	private void setHMAC(Object a_object, String a_strHMAC) throws HibernateException
	{
		try
		{
			Class obj_objectClass = a_object.getClass();
			// get method and invoke on it to perform operation
			// invoking setter method to set the hmac string
			Method obj_method = obj_objectClass.getMethod("setHmac", new Class[]{String.class});
			obj_method.invoke(a_object, new Object[]{a_strHMAC});
		}
		catch (Exception ex)
		{
			throw new HibernateException(ex);
		}
	}
	
	private void calculateAndSetHMAC(Object a_object) throws HibernateException
	{
		try
		{
			setHMAC(a_object, ASC_HmacManager.calculateHMAC(a_object));
		}
		catch (Exception ex)
		{
			throw new HibernateException(ex);
		}
	}
	
	/**
	 * Stops at the first failing element, and earlier elements keep their new HMAC. An empty array
	 * does nothing.
	 */
	private void calculateAndSetHMAC(Object[] a_objects) throws HibernateException
	{
		for (int i=0; i<a_objects.length; i++)
		{
			calculateAndSetHMAC(a_objects[i]);
		}
	}
	
	private static Object getTotalPageNumbers(Object a_object, Class obj_class, long a_iFetchSize) throws Exception
	{
		// Calls getTotalPages(Class, long) on the given object reflectively, passing the class and
		// fetch size.
		return (ASC_Util.invokeMethod(a_object, "getTotalPages", new Class[]{Class.class , long.class }, new Object[] {obj_class, a_iFetchSize}));
	}
}
