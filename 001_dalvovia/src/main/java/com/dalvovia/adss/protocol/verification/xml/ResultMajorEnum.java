package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResultMajorEnum.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class. <simpleType name="ResultMajorEnum">
 * <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * <enumeration value="Success"/> <enumeration value="VersionMismatch"/>
 * <enumeration value="Sender"/> <enumeration value="Receiver"/> </restriction>
 * </simpleType>
 */
@XmlType(name = "ResultMajorEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum ResultMajorEnum {

	@XmlEnumValue("Success")
	SUCCESS("Success"), @XmlEnumValue("VersionMismatch")
	VERSION_MISMATCH("VersionMismatch"), @XmlEnumValue("Sender")
	SENDER("Sender"), @XmlEnumValue("Receiver")
	RECEIVER("Receiver");
	private final String value;

	ResultMajorEnum(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * This is an exact, case-sensitive match on the XML string: "Success" gives SUCCESS. "success"
	 * or null throws IllegalArgumentException carrying that value.
	 */
	public static ResultMajorEnum fromValue(String v) {
		for (ResultMajorEnum c : ResultMajorEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
