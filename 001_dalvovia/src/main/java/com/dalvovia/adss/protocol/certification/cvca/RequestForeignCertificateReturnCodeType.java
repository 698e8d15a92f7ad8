/*
 * Lists the fifteen return codes of a RequestForeignCertificate reply as JAXB enum constants bound
 * to XML tokens in namespace uri:eacBT/1.1. It holds all eleven RequestCertificate codes plus one
 * extra success, ok_request_forwarded, and three failures about the foreign request. value() and
 * fromValue convert between constant and token.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RequestForeignCertificate_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum RequestForeignCertificateReturnCodeType {

    @XmlEnumValue("ok_cert_available")
    OK_CERT_AVAILABLE("ok_cert_available"),
    /**
     * The one success code found only in this enum, placed between ok_cert_available and
     * ok_syntax.
     */
    @XmlEnumValue("ok_request_forwarded")
    OK_REQUEST_FORWARDED("ok_request_forwarded"),
    @XmlEnumValue("ok_syntax")
    OK_SYNTAX("ok_syntax"),
    @XmlEnumValue("ok_reception_ack")
    OK_RECEPTION_ACK("ok_reception_ack"),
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
     * The token keeps the mixed-case foreignCAR spelling while the constant name uses FOREIGN_CAR;
     * fromValue matches only the exact token, so "failure_foreigncar_unknown" throws.
     */
    @XmlEnumValue("failure_foreignCAR_unknown")
    FAILURE_FOREIGN_CAR_UNKNOWN("failure_foreignCAR_unknown"),
    @XmlEnumValue("failure_not_forwarded")
    FAILURE_NOT_FORWARDED("failure_not_forwarded"),
    @XmlEnumValue("failure_request_not_accepted_foreign")
    FAILURE_REQUEST_NOT_ACCEPTED_FOREIGN("failure_request_not_accepted_foreign"),
    @XmlEnumValue("failure_syntax")
    FAILURE_SYNTAX("failure_syntax"),
    @XmlEnumValue("failure_synchronous_processing_not_possible")
    FAILURE_SYNCHRONOUS_PROCESSING_NOT_POSSIBLE("failure_synchronous_processing_not_possible"),
    @XmlEnumValue("failure_internal_error")
    FAILURE_INTERNAL_ERROR("failure_internal_error");
    private final String value;

    RequestForeignCertificateReturnCodeType(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Linear, case-sensitive lookup over all fifteen constants; "ok_request_forwarded" returns
     * OK_REQUEST_FORWARDED, and an unknown or null token throws IllegalArgumentException carrying
     * the input.
     */
    public static RequestForeignCertificateReturnCodeType fromValue(String v) {
        for (RequestForeignCertificateReturnCodeType c : RequestForeignCertificateReturnCodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
