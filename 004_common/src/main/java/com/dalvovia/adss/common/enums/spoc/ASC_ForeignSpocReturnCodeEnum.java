package com.dalvovia.adss.common.enums.spoc;

/**
 * Return codes exchanged with a foreign SPOC; getLabel() gives the code as sent on the wire.
 */
public enum ASC_ForeignSpocReturnCodeEnum
{
	OK("ok"),
	OK_CERT_AVAILABLE("ok_cert_available"),
	OK_RECEPTION_ACK("ok_reception_ack"),
	NEW_CERT_AVAILABLE_NOTIFICATION("new_cert_available_notification"),
	FAILURE_INTERNAL_ERROR("failure_internal_error");

	private final String label;

	private ASC_ForeignSpocReturnCodeEnum(String a_strLabel)
	{
		this.label = a_strLabel;
	}

	public String getLabel()
	{
		return label;
	}
}
