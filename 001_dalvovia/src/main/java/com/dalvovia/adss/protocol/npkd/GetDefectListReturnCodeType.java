package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GetDefectList_returnCodeType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="GetDefectList_returnCodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ok_list_available"/>
 *     &lt;enumeration value="ok_syntax"/>
 *     &lt;enumeration value="ok_reception_ack"/>
 *     &lt;enumeration value="failure_syntax"/>
 *     &lt;enumeration value="failure_list_not_available"/>
 *     &lt;enumeration value="failure_synchronous_processing_not_possible"/>
 *     &lt;enumeration value="failure_internal_error"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "GetDefectList_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum GetDefectListReturnCodeType {

	/**
	 * The same strings appear in GetMasterListReturnCodeType and GetCrlListReturnCodeType, but
	 * each enum is a separate type and is not interchangeable.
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

	/**
	 * This code exists here and in the master list codes, but not in the CRL list codes.
	 */
	@XmlEnumValue("failure_synchronous_processing_not_possible")
	FAILURE_SYNCHRONOUS_PROCESSING_NOT_POSSIBLE("failure_synchronous_processing_not_possible"),

	@XmlEnumValue("failure_internal_error")
	FAILURE_INTERNAL_ERROR("failure_internal_error");

	private final String value;

	GetDefectListReturnCodeType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * The match is exact and case-sensitive. Any text outside the seven listed values, including
	 * null, throws IllegalArgumentException.
	 */
	public static GetDefectListReturnCodeType fromValue(String v) {
		for (GetDefectListReturnCodeType c : GetDefectListReturnCodeType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
