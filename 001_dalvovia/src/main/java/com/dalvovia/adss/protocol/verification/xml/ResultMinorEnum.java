package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResultMinorEnum.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class. <simpleType name="ResultMinorEnum">
 * <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * <enumeration value="Incomplete"/> <enumeration value="TryLater"/>
 * <enumeration value="SigRequired"/> <enumeration value="Failure"/>
 * <enumeration value="Refused"/> <enumeration value="NoAuthentication"/>
 * <enumeration value="MessageNotSupported"/> <enumeration
 * value="TimeInstantOutOfRange"/> </restriction> </simpleType>
 */
@XmlType(name = "ResultMinorEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum ResultMinorEnum {

	@XmlEnumValue("Incomplete")
	INCOMPLETE("Incomplete"), @XmlEnumValue("TryLater")
	TRY_LATER("TryLater"), @XmlEnumValue("SigRequired")
	SIG_REQUIRED("SigRequired"), @XmlEnumValue("Failure")
	FAILURE("Failure"), @XmlEnumValue("Refused")
	REFUSED("Refused"), @XmlEnumValue("NoAuthentication")
	NO_AUTHENTICATION("NoAuthentication"), @XmlEnumValue("MessageNotSupported")
	MESSAGE_NOT_SUPPORTED("MessageNotSupported"), @XmlEnumValue("TimeInstantOutOfRange")
	TIME_INSTANT_OUT_OF_RANGE("TimeInstantOutOfRange");
	private final String value;

	ResultMinorEnum(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * As in the other enums, the match is exact and case-sensitive. An unmatched string or null
	 * throws IllegalArgumentException.
	 */
	public static ResultMinorEnum fromValue(String v) {
		for (ResultMinorEnum c : ResultMinorEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
