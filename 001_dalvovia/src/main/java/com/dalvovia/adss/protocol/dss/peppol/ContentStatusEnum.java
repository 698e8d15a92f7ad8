package com.dalvovia.adss.protocol.dss.peppol;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ContentStatusEnum.
 * </p>
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;simpleType name="ContentStatusEnum"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="Trusted"/&gt;
 *     &lt;enumeration value="NotTrusted"/&gt;
 *     &lt;enumeration value="Indeterminate"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "ContentStatusEnum", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
@XmlEnum
public enum ContentStatusEnum {

	@XmlEnumValue("Trusted")
	TRUSTED("Trusted"), @XmlEnumValue("NotTrusted")
	NOT_TRUSTED("NotTrusted"), @XmlEnumValue("Indeterminate")
	INDETERMINATE("Indeterminate");
	private final String value;

	ContentStatusEnum(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * The match is exact and case-sensitive. Null, empty or unknown text throws
	 * IllegalArgumentException carrying that text.
	 */
	public static ContentStatusEnum fromValue(String v) {
		for (ContentStatusEnum c : ContentStatusEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
