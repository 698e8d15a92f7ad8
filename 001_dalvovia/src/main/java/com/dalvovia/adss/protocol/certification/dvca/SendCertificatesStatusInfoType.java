/*
 * Maps the status-info literals that sendCertificates in EACPKIDVProtocolType takes as its
 * statusInfo part, in namespace uri:eacBT/1.1. It works the same way as the return-code enums:
 * @XmlEnumValue drives JAXB, and the value field drives value() and fromValue. Several literals
 * also appear in RequestCertificateReturnCodeType, but the two are separate types. Converting
 * between them means calling value() on one and fromValue on the other. That fails when a literal
 * exists on one side only; for example, "ok_syntax" has no constant here and throws.
 */
package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SendCertificates_statusInfoType.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="SendCertificates_statusInfoType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ok_cert_available"/>
 *     &lt;enumeration value="failure_inner_signature"/>
 *     &lt;enumeration value="failure_outer_signature"/>
 *     &lt;enumeration value="failure_expired"/>
 *     &lt;enumeration value="failure_domain_parameters"/>
 *     &lt;enumeration value="failure_request_not_accepted"/>
 *     &lt;enumeration value="failure_foreignCAR_unknown"/>
 *     &lt;enumeration value="failure_not_forwarded"/>
 *     &lt;enumeration value="failure_request_not_accepted_foreign"/>
 *     &lt;enumeration value="failure_syntax"/>
 *     &lt;enumeration value="failure_internal_error"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "SendCertificates_statusInfoType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum SendCertificatesStatusInfoType {
  /**
   * Eleven constants in schema order, which fixes ordinal() and the scan order of fromValue.
   */
  @XmlEnumValue("ok_cert_available")
  OK_CERT_AVAILABLE("ok_cert_available"),
  @XmlEnumValue("failure_inner_signature")
  FAILURE_INNER_SIGNATURE("failure_inner_signature"),
  @XmlEnumValue("failure_outer_signature")
  FAILURE_OUTER_SIGNATURE("failure_outer_signature"),
  @XmlEnumValue("failure_expired")
  FAILURE_EXPIRED("failure_expired"),
  @XmlEnumValue("failure_domain_parameters")
  FAILURE_DOMAIN_PARAMETERS("failure_domain_parameters"),
  @XmlEnumValue("failure_request_not_accepted")
  FAILURE_REQUEST_NOT_ACCEPTED("failure_request_not_accepted"),
  /**
   * The literal uses mixed case ("foreignCAR"), unlike the constant name. Only the literal is
   * matched, so "failure_foreigncar_unknown" would not match.
   */
  @XmlEnumValue("failure_foreignCAR_unknown")
  FAILURE_FOREIGN_CAR_UNKNOWN("failure_foreignCAR_unknown"),
  @XmlEnumValue("failure_not_forwarded")
  FAILURE_NOT_FORWARDED("failure_not_forwarded"),
  @XmlEnumValue("failure_request_not_accepted_foreign")
  FAILURE_REQUEST_NOT_ACCEPTED_FOREIGN("failure_request_not_accepted_foreign"),
  @XmlEnumValue("failure_syntax")
  FAILURE_SYNTAX("failure_syntax"),
  @XmlEnumValue("failure_internal_error")
  FAILURE_INTERNAL_ERROR("failure_internal_error");
  private final String value;

  SendCertificatesStatusInfoType(String v) {
    this.value = v;
  }

  public String value() {
    return this.value;
  }

  /**
   * Compares each constant's literal exactly and case-sensitively. For example,
   * "failure_not_forwarded" returns FAILURE_NOT_FORWARDED.
   */
  public static SendCertificatesStatusInfoType fromValue(String v) {
    for (SendCertificatesStatusInfoType c : SendCertificatesStatusInfoType.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    // Thrown for unknown text and for null. The argument is used as the message.
    throw new IllegalArgumentException(v);
  }
}
