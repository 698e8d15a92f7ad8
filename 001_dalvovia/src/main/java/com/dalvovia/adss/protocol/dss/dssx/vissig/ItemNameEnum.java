package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for ItemNameEnum.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="ItemNameEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Subject:CommonName"/>
 *     &lt;enumeration value="Subject:Title"/>
 *     &lt;enumeration value="Subject:Organization"/>
 *     &lt;enumeration value="CertSerialNum"/>
 *     &lt;enumeration value="Issuer:CommonName"/>
 *     &lt;enumeration value="Issuer:Country"/>
 *     &lt;enumeration value="Issuer:Organization"/>
 *     &lt;enumeration value="SignatureTime"/>
 *     &lt;enumeration value="SignerImage"/>
 *     &lt;enumeration value="SignatureReason"/>
 *     &lt;enumeration value="SignerContactInfo"/>
 *     &lt;enumeration value="SignatureProductionPlace"/>
 *     &lt;enumeration value="CustomText"/>
 *     &lt;enumeration value="SignatureValue"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ItemNameEnum", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
@XmlEnum
public enum ItemNameEnum {

	@XmlEnumValue("Subject:CommonName") SUBJECT_COMMON_NAME("Subject:CommonName"), @XmlEnumValue("Subject:Title") SUBJECT_TITLE("Subject:Title"), @XmlEnumValue("Subject:Organization") SUBJECT_ORGANIZATION("Subject:Organization"), @XmlEnumValue("CertSerialNum") CERT_SERIAL_NUM("CertSerialNum"), @XmlEnumValue("Issuer:CommonName") ISSUER_COMMON_NAME("Issuer:CommonName"), @XmlEnumValue("Issuer:Country") ISSUER_COUNTRY("Issuer:Country"), @XmlEnumValue("Issuer:Organization") ISSUER_ORGANIZATION("Issuer:Organization"), @XmlEnumValue("SignatureTime") SIGNATURE_TIME("SignatureTime"), @XmlEnumValue("SignerImage") SIGNER_IMAGE("SignerImage"), @XmlEnumValue("SignatureReason") SIGNATURE_REASON("SignatureReason"), @XmlEnumValue("SignerContactInfo") SIGNER_CONTACT_INFO("SignerContactInfo"), @XmlEnumValue("SignatureProductionPlace") SIGNATURE_PRODUCTION_PLACE("SignatureProductionPlace"), @XmlEnumValue("CustomText") CUSTOM_TEXT("CustomText"), @XmlEnumValue("SignatureValue") SIGNATURE_VALUE("SignatureValue");
	private final String value;

	ItemNameEnum(String v) {
		value = v;
	}

	/**
	 * Returns the XML spelling, for example "CertSerialNum" for CERT_SERIAL_NUM, which differs
	 * from name().
	 */
	public String value() {
		return value;
	}

	/**
	 * This is a linear, case-sensitive exact match. "Subject:Title" gives SUBJECT_TITLE, while
	 * "subject:title" or null throws IllegalArgumentException with the input as its message.
	 */
	public static ItemNameEnum fromValue(String v) {
		for (ItemNameEnum c : ItemNameEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
