package com.dalvovia.adss.client.api.gosign.protocol;

import java.util.Hashtable;

/**
 * The Class Group.
 */
public class Group {
	
	/** The m_str name. */
	private String m_strName;
	
	/** The m_ht blank fields. */
	private Hashtable m_htBlankFields;
	
	/** The m_ht contacts. */
	private Hashtable m_htContacts;
	
	/**
	 * Set Group Name.
	 * 
	 * @param a_strName (String) - Group Name
	 */
	public void setName(String a_strName) {
		// The name is stored as given. Null is accepted and comes back from getName.
		this.m_strName = a_strName;
	}
	
	/**
	 * Get group name.
	 * 
	 * @return (String) - Group name
	 */
	public String getName() {
		return this.m_strName;
	}
	
	/**
	 * Set Contact Blank fields which you want you user sign along with signature.
	 * 
	 * @param a_htBlankFields (Hashtable) - Hashtable of blank fields and it's label which you want to print in signature
	 */
	public void setBlankFields(Hashtable a_htBlankFields) {
		// The map is stored by reference, not copied, so later changes the caller makes to it show
		// through getBlankFields.
		this.m_htBlankFields = a_htBlankFields;
	}
	
	/**
	 * Get Blank fields which you want user sign along with signature.
	 * 
	 * @return (Hashtable) - Hashtable of blank fields and there label
	 */
	public Hashtable getBlankFields() {
		return this.m_htBlankFields;
	}
	
	/**
	 * Set User specific fields.
	 * 
	 * @param a_htContacts (Hashtable) - Hashtable of user specific fields
	 */
	public void setContacts(Hashtable a_htContacts) {
		// Stored by reference like the blank fields. The Hashtable is untyped, so any key and
		// value types are accepted.
		this.m_htContacts = a_htContacts;
	}
	
	/**
	 * Get specific user fields.
	 * 
	 * @return (Hashtable) - Hashtable of specific fields
	 */
	public Hashtable getContacts() {
		return this.m_htContacts;
	}
}
