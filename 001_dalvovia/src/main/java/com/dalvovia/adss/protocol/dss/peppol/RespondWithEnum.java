package com.dalvovia.adss.protocol.dss.peppol;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RespondWithEnum.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;simpleType name="RespondWithEnum"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="Subject"/&gt;
 *     &lt;enumeration value="IssuerName"/&gt;
 *     &lt;enumeration value="CertificateSerialNumber"/&gt;
 *     &lt;enumeration value="KeyValue"/&gt;
 *     &lt;enumeration value="HashAlgorithm"/&gt;
 *     &lt;enumeration value="X509CertificateChain"/&gt;
 *     &lt;enumeration value="X509CRL"/&gt;
 *     &lt;enumeration value="SKI"/&gt;
 *     &lt;enumeration value="OCSP"/&gt;
 *     &lt;enumeration value="Timestamp"/&gt;
 *     &lt;enumeration value="SignHash"/&gt;
 *     &lt;enumeration value="ContentHash"/&gt;
 *     &lt;enumeration value="Content"/&gt;
 *     &lt;enumeration value="KeyUsage"/&gt;
 *     &lt;enumeration value="ExtendedKeyUsage"/&gt;
 *     &lt;enumeration value="BasicConstraints"/&gt;
 *     &lt;enumeration value="ValidFrom"/&gt;
 *     &lt;enumeration value="ValidTo"/&gt;
 *     &lt;enumeration value="CRLUrl"/&gt;
 *     &lt;enumeration value="CRLNumber"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "RespondWithEnum", namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#")
@XmlEnum
public enum RespondWithEnum {

	@XmlEnumValue("Subject")
	SUBJECT("Subject"), @XmlEnumValue("IssuerName")
	ISSUER_NAME("IssuerName"), @XmlEnumValue("CertificateSerialNumber")
	CERTIFICATE_SERIAL_NUMBER("CertificateSerialNumber"), @XmlEnumValue("KeyValue")
	KEY_VALUE("KeyValue"), @XmlEnumValue("HashAlgorithm")
	HASH_ALGORITHM("HashAlgorithm"), @XmlEnumValue("X509CertificateChain")
	X_509_CERTIFICATE_CHAIN("X509CertificateChain"), @XmlEnumValue("X509CRL")
	X_509_CRL("X509CRL"), SKI("SKI"), OCSP("OCSP"), @XmlEnumValue("Timestamp")
	TIMESTAMP("Timestamp"), @XmlEnumValue("SignHash")
	SIGN_HASH("SignHash"), @XmlEnumValue("ContentHash")
	CONTENT_HASH("ContentHash"), @XmlEnumValue("Content")
	CONTENT("Content"), @XmlEnumValue("KeyUsage")
	KEY_USAGE("KeyUsage"), @XmlEnumValue("ExtendedKeyUsage")
	EXTENDED_KEY_USAGE("ExtendedKeyUsage"), @XmlEnumValue("BasicConstraints")
	BASIC_CONSTRAINTS("BasicConstraints"), @XmlEnumValue("ValidFrom")
	VALID_FROM("ValidFrom"), @XmlEnumValue("ValidTo")
	VALID_TO("ValidTo"), @XmlEnumValue("CRLUrl")
	CRL_URL("CRLUrl"), @XmlEnumValue("CRLNumber")
	CRL_NUMBER("CRLNumber");
	/**
	 * Constant names differ from the XML text for most entries. For example, X_509_CRL is written
	 * as X509CRL, so use value(), not name(), for the XML text.
	 */
	private final String value;

	RespondWithEnum(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * This is a linear scan over the twenty constants with exact, case-sensitive matching. For
	 * example, "ocsp", empty text or null throws IllegalArgumentException.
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
