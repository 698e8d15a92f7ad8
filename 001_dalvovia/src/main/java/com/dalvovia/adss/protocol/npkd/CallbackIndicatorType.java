package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CallbackIndicatorType.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="CallbackIndicatorType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="callback_possible"/>
 *     &lt;enumeration value="callback_not_possible"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "CallbackIndicatorType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum CallbackIndicatorType {

	/**
	 * The XmlEnumValue text, not the constant name, is written to the XML. Keep it equal to the
	 * constructor argument so that value() and fromValue agree with the wire form.
	 */
	@XmlEnumValue("callback_possible")
	CALLBACK_POSSIBLE("callback_possible"),

	@XmlEnumValue("callback_not_possible")
	CALLBACK_NOT_POSSIBLE("callback_not_possible");

	private final String value;

	CallbackIndicatorType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * The match is exact and case-sensitive. An unknown value, or null, throws
	 * IllegalArgumentException rather than returning null.
	 */
	public static CallbackIndicatorType fromValue(String v) {
		for (CallbackIndicatorType c : CallbackIndicatorType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
