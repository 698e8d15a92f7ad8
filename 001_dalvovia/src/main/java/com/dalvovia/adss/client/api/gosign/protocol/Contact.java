/*
 * Holds one signer's name, email address, created flag and a table of blank fields, each stored as
 * given. Contacts sort by name without regard to case.
 */
package com.dalvovia.adss.client.api.gosign.protocol;

import java.util.Hashtable;

public class Contact implements Comparable{

	private String m_strName;
	private String m_strEmailAddress;
	private boolean m_bCreated;
	private Hashtable m_htBlankFields;
	
	public void setName(String a_strName)
	{
		m_strName = a_strName;
	}
	
	public void setEmailAddress(String a_strEmailAddress)
	{
		m_strEmailAddress = a_strEmailAddress;
	}
	
	public void setBlankFields(Hashtable a_htBlankFields)
	{
		m_htBlankFields = a_htBlankFields;
	}
	
	public void setCreated(boolean a_bCreated)
	{
		m_bCreated = a_bCreated;
	}
	
	public String getName()
	{
		return m_strName;
	}
	
	public String getEmailAddress()
	{
		return m_strEmailAddress;
	}
	
	public Hashtable getBlankFields()
	{
		return m_htBlankFields;
	}
	
	public boolean getCreated()
	{
		return m_bCreated;
	}
	
	public int compareTo(Object a_objUserContact)
	{
		if( !(a_objUserContact instanceof Contact) ) {
			 throw new ClassCastException("Contact expected");
		}
		
		String str_contactName = ((Contact)a_objUserContact).getName();
		// "amber" against "Blue" gives a negative result, so sorting is alphabetical ignoring
		// capitals; a null name on either side raises NullPointerException.
		return  this.getName().compareToIgnoreCase(str_contactName);
	}
}
