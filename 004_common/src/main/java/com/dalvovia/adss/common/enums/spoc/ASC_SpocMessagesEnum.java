package com.dalvovia.adss.common.enums.spoc;

/**
 * Messages of the SPOC service, by name.
 */
public enum ASC_SpocMessagesEnum
{
	MESSAGE_TYPE_RECEIVED,
	MESSAGE_TYPE_SENT
}
