/*
 * Maps the return codes of a RequestCertificate result to Java constants for JAXB binding in
 * namespace uri:eacBT/1.1. There are eleven codes: three begin with ok_ and eight begin with
 * failure_. Each constant stores its XML text twice. JAXB reads the @XmlEnumValue copy when
 * marshalling and unmarshalling, while the value field is what value() returns and what fromValue
 * searches.
 */
package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RequestCertificate_returnCodeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="RequestCertificate_returnCodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ok_cert_available"/>
 *     &lt;enumeration value="ok_syntax"/>
 *     &lt;enumeration value="ok_reception_ack"/>
 *     &lt;enumeration value="failure_inner_signature"/>
 *     &lt;enumeration value="failure_outer_signature"/>
 *     &lt;enumeration value="failure_expired"/>
 *     &lt;enumeration value="failure_domain_parameters"/>
 *     &lt;enumeration value="failure_request_not_accepted"/>
 *     &lt;enumeration value="failure_syntax"/>
 *     &lt;enumeration value="failure_synchronous_processing_not_possible"/>
 *     &lt;enumeration value="failure_internal_error"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "RequestCertificate_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum RequestCertificateReturnCodeType {

    /**
     * Constants follow schema order. The values() array, and so the scan order in fromValue,
     * follows this order, and so do ordinal() values.
     */
    @XmlEnumValue("ok_cert_available")
    OK_CERT_AVAILABLE("ok_cert_available"),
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
    @XmlEnumValue("failure_syntax")
    FAILURE_SYNTAX("failure_syntax"),
    @XmlEnumValue("failure_synchronous_processing_not_possible")
    FAILURE_SYNCHRONOUS_PROCESSING_NOT_POSSIBLE("failure_synchronous_processing_not_possible"),
    @XmlEnumValue("failure_internal_error")
    FAILURE_INTERNAL_ERROR("failure_internal_error");
    private final String value;

    RequestCertificateReturnCodeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Checks each constant in declaration order using a case-sensitive exact comparison. For
     * example, "failure_expired" returns FAILURE_EXPIRED, but "FAILURE_EXPIRED" or " ok_syntax"
     * matches nothing.
     */
    public static RequestCertificateReturnCodeType fromValue(String v) {
        for (RequestCertificateReturnCodeType c: RequestCertificateReturnCodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached when nothing matches. A null argument also ends here, because
        // c.value.equals(null) is false. The unmatched text becomes the exception message.
        throw new IllegalArgumentException(v);
    }

}
