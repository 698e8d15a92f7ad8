/*
 * Lists the eleven return codes of a RequestCertificate reply as JAXB enum constants tied to their
 * XML tokens in namespace uri:eacBT/1.1. Besides the three ok_ codes and the syntax,
 * synchronous-processing and internal-error failures it shares with GetCACertificates, it adds
 * five failures about signatures, expiry, domain parameters and rejected requests.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RequestCertificate_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum RequestCertificateReturnCodeType {

    @XmlEnumValue("ok_cert_available")
    OK_CERT_AVAILABLE("ok_cert_available"),
    @XmlEnumValue("ok_syntax")
    OK_SYNTAX("ok_syntax"),
    @XmlEnumValue("ok_reception_ack")
    OK_RECEPTION_ACK("ok_reception_ack"),
    /**
     * Inner and outer signature failures are separate tokens and map to separate constants, so
     * callers can tell which signature failed.
     */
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
    @XmlEnumValue("failure_syntax")
    FAILURE_SYNTAX("failure_syntax"),
    @XmlEnumValue("failure_synchronous_processing_not_possible")
    FAILURE_SYNCHRONOUS_PROCESSING_NOT_POSSIBLE("failure_synchronous_processing_not_possible"),
    @XmlEnumValue("failure_internal_error")
    FAILURE_INTERNAL_ERROR("failure_internal_error");
    private final String value;

    RequestCertificateReturnCodeType(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Walks the constants in declaration order and returns the one whose token equals the input
     * exactly; "failure_expired" gives FAILURE_EXPIRED, while "FAILURE_EXPIRED" or null fails the
     * equals test on every constant and throws IllegalArgumentException with that input as
     * message.
     */
    public static RequestCertificateReturnCodeType fromValue(String v) {
        for (RequestCertificateReturnCodeType c : RequestCertificateReturnCodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
