package com.dalvovia.adss.protocol.dss.peppol;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SignatureStatusEnum.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;simpleType name="SignatureStatusEnum"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="Valid"/&gt;
 *     &lt;enumeration value="Invalid"/&gt;
 *     &lt;enumeration value="Indeterminate"/&gt;
 *     &lt;enumeration value="InsufficientQuality"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "SignatureStatusEnum", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
@XmlEnum
public enum SignatureStatusEnum {

	/**
	 * InsufficientQuality is added beyond the three content statuses. Indeterminate has the same
	 * text as in ContentStatusEnum, but the two types are separate and nothing here converts
	 * between them.
	 */
	@XmlEnumValue("Valid")
	VALID("Valid"), @XmlEnumValue("Invalid")
	INVALID("Invalid"), @XmlEnumValue("Indeterminate")
	INDETERMINATE("Indeterminate"), @XmlEnumValue("InsufficientQuality")
	INSUFFICIENT_QUALITY("InsufficientQuality");
	private final String value;

	SignatureStatusEnum(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * The lookup is exact and case-sensitive on the schema text. Null, empty or unknown text
	 * throws IllegalArgumentException.
	 */
	public static SignatureStatusEnum fromValue(String v) {
		for (SignatureStatusEnum c : SignatureStatusEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
