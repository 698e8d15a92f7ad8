package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RespondWithEnum.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class. <simpleType name="RespondWithEnum">
 * <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * <enumeration value="KeyValue"/> <enumeration value="HashAlgorithm"/>
 * <enumeration value="X509CertificateChain"/> <enumeration
 * value="X509CRL"/> <enumeration value="SKI"/> <enumeration value="OCSP"/>
 * <enumeration value="Timestamp"/> <enumeration value="SignHash"/>
 * <enumeration value="ContentHash"/> <enumeration value="Content"/>
 * <enumeration value="SignatureQualityLevel"/> <enumeration
 * value="CertificateQualityLevel"/> <enumeration value="KeyUsage"/>
 * <enumeration value="ExtendedKeyUsage"/> <enumeration
 * value="BasicConstraints"/> <enumeration value="ValidFrom"/> <enumeration
 * value="ValidTo"/> <enumeration value="CertificateSerialNumber"/>
 * <enumeration value="IssuerName"/> <enumeration value="CRLUrl"/>
 * <enumeration value="CRLNumber"/> <enumeration value="LongTerm"/>
 * </restriction> </simpleType>
 */
@XmlType(name = "RespondWithEnum", namespace = "http://www.dnv.com/ict/va/xdsss/")
@XmlEnum
public enum RespondWithEnum {

	@XmlEnumValue("KeyValue")
	KEY_VALUE("KeyValue"), @XmlEnumValue("HashAlgorithm")
	HASH_ALGORITHM("HashAlgorithm"), @XmlEnumValue("X509CertificateChain")
	X_509_CERTIFICATE_CHAIN("X509CertificateChain"), @XmlEnumValue("X509CRL")
	X_509_CRL("X509CRL"), SKI("SKI"), OCSP("OCSP"), @XmlEnumValue("Timestamp")
	TIMESTAMP("Timestamp"), @XmlEnumValue("SignHash")
	SIGN_HASH("SignHash"), @XmlEnumValue("ContentHash")
	CONTENT_HASH("ContentHash"), @XmlEnumValue("Content")
	CONTENT("Content"), @XmlEnumValue("SignatureQualityLevel")
	SIGNATURE_QUALITY_LEVEL("SignatureQualityLevel"), @XmlEnumValue("CertificateQualityLevel")
	CERTIFICATE_QUALITY_LEVEL("CertificateQualityLevel"), @XmlEnumValue("KeyUsage")
	KEY_USAGE("KeyUsage"), @XmlEnumValue("ExtendedKeyUsage")
	EXTENDED_KEY_USAGE("ExtendedKeyUsage"), @XmlEnumValue("BasicConstraints")
	BASIC_CONSTRAINTS("BasicConstraints"), @XmlEnumValue("ValidFrom")
	VALID_FROM("ValidFrom"), @XmlEnumValue("ValidTo")
	VALID_TO("ValidTo"), @XmlEnumValue("CertificateSerialNumber")
	CERTIFICATE_SERIAL_NUMBER("CertificateSerialNumber"), @XmlEnumValue("IssuerName")
	ISSUER_NAME("IssuerName"), @XmlEnumValue("CRLUrl")
	CRL_URL("CRLUrl"), @XmlEnumValue("CRLNumber")
	CRL_NUMBER("CRLNumber"), @XmlEnumValue("LongTerm")
	LONG_TERM("LongTerm");
	private final String value;

	RespondWithEnum(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * This is a linear, case-sensitive match on the XML string: "X509CRL" gives X_509_CRL, but
	 * "x509crl" does not. Any unmatched value, null included, ends in IllegalArgumentException
	 * carrying that value.
	 */
	public static RespondWithEnum fromValue(String v) {
		for (RespondWithEnum c : RespondWithEnum.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
