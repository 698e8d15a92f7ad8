package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GetCrlList_returnCodeType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="GetCrlList_returnCodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ok_list_available"/>
 *     &lt;enumeration value="ok_syntax"/>
 *     &lt;enumeration value="ok_reception_ack"/>
 *     &lt;enumeration value="failure_syntax"/>
 *     &lt;enumeration value="failure_list_not_available"/>
 *     &lt;enumeration value="failure_internal_error"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "GetCrlList_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum GetCrlListReturnCodeType {

	/**
	 * These strings are the wire values. They match the defect and master list codes, but this set
	 * has no failure_synchronous_processing_not_possible.
	 */
	@XmlEnumValue("ok_list_available")
	OK_LIST_AVAILABLE("ok_list_available"),

	@XmlEnumValue("ok_syntax")
	OK_SYNTAX("ok_syntax"),

	@XmlEnumValue("ok_reception_ack")
	OK_RECEPTION_ACK("ok_reception_ack"),

	@XmlEnumValue("failure_syntax")
	FAILURE_SYNTAX("failure_syntax"),

	@XmlEnumValue("failure_list_not_available")
	FAILURE_LIST_NOT_AVAILABLE("failure_list_not_available"),

	@XmlEnumValue("failure_internal_error")
	FAILURE_INTERNAL_ERROR("failure_internal_error");

	private final String value;

	GetCrlListReturnCodeType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Compares against the schema text exactly. Unknown text or null throws
	 * IllegalArgumentException, so a new code sent by a peer fails here instead of mapping to a
	 * default.
	 */
	public static GetCrlListReturnCodeType fromValue(String v) {
		for (GetCrlListReturnCodeType c : GetCrlListReturnCodeType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
