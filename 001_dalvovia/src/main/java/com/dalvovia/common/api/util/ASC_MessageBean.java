package com.dalvovia.common.api.util;

import java.io.Serializable;

/**
 * A message for the next page: its type (WARNING_MESSAGE, ERROR_MESSAGE, SUCCESS_MESSAGE,
 * PENDING_MESSAGE, ALERT_MESSAGE, ...), its message key and the arguments of the key.
 */
public class ASC_MessageBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_strMessageType = null;
	private String m_strMessage = null;
	private String[] m_strArrArguments = new String[0];

	public String getMessageType()
	{
		return m_strMessageType;
	}

	public void setMessageType(String a_strMessageType)
	{
		m_strMessageType = a_strMessageType;
	}

	public String getMessage()
	{
		return m_strMessage;
	}

	public void setMessage(String a_strMessage)
	{
		m_strMessage = a_strMessage;
	}

	public String[] getArguments()
	{
		return m_strArrArguments;
	}

	public void setArguments(String[] a_strArrArguments)
	{
		m_strArrArguments = a_strArrArguments;
	}
}
