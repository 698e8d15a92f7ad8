/*
 * Contract for forms that validate their own input against an action.
 */
package com.dalvovia.adss.console;

public interface ASC_ValidateableForm 
{
	public void validate (ASC_CommonAction a_Action);
}
