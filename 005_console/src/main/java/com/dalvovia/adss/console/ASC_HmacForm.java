package com.dalvovia.adss.console;

/**
 * <p>Base of the console forms that carry the HMAC status of the record they show and the name
 * of the action method the form was last submitted to.</p>
 */
public abstract class ASC_HmacForm extends ASC_Form
{
	/**
	 * HMAC status of the loaded record ("TRUE" or "TAMPERED" marks it as modified outside the
	 * console).
	 */
	protected String m_strHmac = null;

	/**
	 * Action method the form is submitted to (e.g. "list", "initInsert").
	 */
	protected String m_strMethod = null;

	/**
	 * Clears the fields of the form; runs when the form is created.
	 */
	protected abstract void reset();

	public String getHmac()
	{
		return m_strHmac;
	}

	public void setHmac(String a_strHmac)
	{
		this.m_strHmac = a_strHmac;
	}

	public String getMethod()
	{
		return m_strMethod;
	}

	public void setMethod(String a_strMethod)
	{
		this.m_strMethod = a_strMethod;
	}
}
