package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResponseTypeEnum.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class. <simpleType name="ResponseTypeEnum">
 * <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * <enumeration value="SV"/> <enumeration value="CV"/> </restriction>
 * </simpleType>
 */
@XmlType(name = "ResponseTypeEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum ResponseTypeEnum {

	SV, CV;

	public String value() {
		return name();
	}

	/**
	 * valueOf is exact and case-sensitive. An unknown string throws IllegalArgumentException, and
	 * null throws NullPointerException.
	 */
	public static ResponseTypeEnum fromValue(String v) {
		return valueOf(v);
	}

}
