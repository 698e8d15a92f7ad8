/*
 * Keeps one error code, an optional exception and optional placeholder values in static fields,
 * and builds a display string from them. Callers call a setError overload first, then getErrorCode
 * or getErrorReason. All callers share the same state, so the latest setError wins.
 */
package com.dalvovia.adss.gosign.desktop.keystore.util;

import com.dalvovia.adss.gosign.desktop.util.ASC_Message;

import java.util.regex.Matcher;

public class ASC_ErrorCodeComposer {

	private static String m_strErrorCode;
	private static Exception m_objException = null;
	private static String []m_arrVariables = null;

	public static void setError(String a_strErrorCode, Exception a_objException)
	{
		m_strErrorCode = a_strErrorCode;
		if(a_objException != null) {
			m_objException = a_objException;
		}
		else {
			m_objException = null;
		}
	}
	/**
	 * Leaves any earlier exception and variables in place, so getErrorReason still appends them.
	 */
	public static void setError(String a_strErrorCode)
	{
		m_strErrorCode = a_strErrorCode;
	}

	public static void setError(String a_strErrorCode, String []a_arrVariables)
	{
		m_strErrorCode = a_strErrorCode;
		if(a_arrVariables != null) {
			m_arrVariables = a_arrVariables;
		}else {
			m_arrVariables = null;	
		}
	}

	public static String getErrorCode() {
		if(m_strErrorCode == null) 
			return "";
		else 
			return m_strErrorCode;
	}

	public static String getErrorReason() 
	{
		StringBuffer str_buffer = new StringBuffer();
		if(m_strErrorCode != null) {
			// Only the text after the last dot is shown. For code a.b.1001 the prefix is
			// [Error-1001]. With no dot, lastIndexOf gives -1, so the whole code is used.
			str_buffer.append("[Error-"+m_strErrorCode.substring(m_strErrorCode.lastIndexOf(".")+1)+"] "+ASC_Message.getMessage(m_strErrorCode));
		}
		if(m_objException != null && m_objException.getMessage() != null) 
			str_buffer.append(m_objException.getMessage());

		if(m_arrVariables != null && m_arrVariables.length>0) {
			// Value i replaces only the first <%i%> in the text built so far, including any
			// exception text.
			for(int i=0; i<m_arrVariables.length; i++) {
				String str_tempMsg = str_buffer.toString();
				// values are inserted literally, so '$' and '\' are not treated as group references
				str_tempMsg = str_tempMsg.replaceFirst("<%"+i+"%>", Matcher.quoteReplacement(m_arrVariables[i]));
				str_buffer = new StringBuffer(str_tempMsg);
			}
		}
		return str_buffer.toString();  
	}

}
