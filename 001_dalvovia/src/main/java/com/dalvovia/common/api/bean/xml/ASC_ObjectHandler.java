package com.dalvovia.common.api.bean.xml;

/**
 * Converts objects of one class to text and back, for the bean properties that
 * ASC_BeanToXML should not write by itself.
 */
public interface ASC_ObjectHandler
{
	/**
	 * @param a_objValue object of the class getObjectClass names
	 * @return the object as text
	 */
	public String objectToString(Object a_objValue);

	/**
	 * @param a_strValue text written by objectToString
	 * @return the object again
	 */
	public Object stringToObject(String a_strValue);

	/**
	 * @return the class (or interface) of the objects this handler converts
	 */
	public Class getObjectClass();
}
