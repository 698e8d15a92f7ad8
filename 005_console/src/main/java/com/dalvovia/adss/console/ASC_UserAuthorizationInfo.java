/*
 * Holds a user's pages, protected pages, role, read-only flag, module and sub-module ids, and
 * access control as public fields, with no behaviour.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AccessControl;

import java.util.List;

class ASC_UserAuthorizationInfo
{
	public List<String> pages = null;
	public List<String> protectedPages = null;
	public String role = null;
	public boolean roleReadOnly = false;
	
	public String[] modules = null;
	public String[] submodules = null;
	
	public ASC_AccessControl accessControl = null;
}
