package com.dalvovia.common.api.util;

import javax.servlet.http.HttpSession;

/**
 * Helpers for the web console.
 */
public class ASC_WebUtil
{
	/** session attribute of a warning (input) message */
	private static final String WARNING_MESSAGE_ATTRIBUTE = "warning_message";

	/** session attribute of any other message */
	private static final String ACTION_MESSAGE_ATTRIBUTE = "action_message";

	/**
	 * Puts a message for the next page into the session as an ASC_MessageBean: a
	 * WARNING_MESSAGE under "warning_message", any other type under "action_message".
	 * It replaces the message held there before.
	 *
	 * @param a_objSession session
	 * @param a_strMessageType WARNING_MESSAGE, ERROR_MESSAGE, SUCCESS_MESSAGE, PENDING_MESSAGE, ALERT_MESSAGE, ...
	 * @param a_strMessage message key (or error code)
	 * @param a_strArrArguments arguments of the message
	 */
	public static void setActionMessage(HttpSession a_objSession, String a_strMessageType, String a_strMessage, String... a_strArrArguments)
	{
		ASC_MessageBean obj_message = new ASC_MessageBean();
		obj_message.setMessageType(a_strMessageType);
		obj_message.setMessage(a_strMessage);
		obj_message.setArguments(a_strArrArguments);

		if ("WARNING_MESSAGE".equals(a_strMessageType))
		{
			a_objSession.setAttribute(WARNING_MESSAGE_ATTRIBUTE, obj_message);
		}
		else
		{
			a_objSession.setAttribute(ACTION_MESSAGE_ATTRIBUTE, obj_message);
		}
	}
}
