/*
 * Enumerates the six return codes a GetCACertificates reply can carry, binding each Java constant
 * to its lowercase XML token in namespace uri:eacBT/1.1. The ok_ codes come first, then the
 * failure_ codes, and value() and fromValue convert between a constant and its token.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "GetCACertificates_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum GetCACertificatesReturnCodeType {

    @XmlEnumValue("ok_cert_available")
    OK_CERT_AVAILABLE("ok_cert_available"),
    @XmlEnumValue("ok_syntax")
    OK_SYNTAX("ok_syntax"),
    @XmlEnumValue("ok_reception_ack")
    OK_RECEPTION_ACK("ok_reception_ack"),
    @XmlEnumValue("failure_syntax")
    FAILURE_SYNTAX("failure_syntax"),
    @XmlEnumValue("failure_synchronous_processing_not_possible")
    FAILURE_SYNCHRONOUS_PROCESSING_NOT_POSSIBLE("failure_synchronous_processing_not_possible"),
    @XmlEnumValue("failure_internal_error")
    FAILURE_INTERNAL_ERROR("failure_internal_error");
    private final String value;

    GetCACertificatesReturnCodeType(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Compares the token with each constant's value in declaration order; an exact match such as
     * "ok_syntax" returns OK_SYNTAX, while anything else, null included, throws
     * IllegalArgumentException.
     */
    public static GetCACertificatesReturnCodeType fromValue(String v) {
        for (GetCACertificatesReturnCodeType c : GetCACertificatesReturnCodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
