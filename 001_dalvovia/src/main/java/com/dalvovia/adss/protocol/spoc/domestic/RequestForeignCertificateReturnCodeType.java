/*
 * Maps each RequestForeignCertificate_returnCodeType string to an enum constant, used as the
 * required returnCode of RequestForeignCertificateResult. Its strings are those of
 * RequestCertificateReturnCodeType plus four more: ok_request_forwarded,
 * failure_foreignCAR_unknown, failure_not_forwarded and failure_request_not_accepted_foreign. The
 * two enums are distinct Java types, so moving a code from one to the other has to go through its
 * string, and the four extra strings make the other enum's fromValue throw. JAXB converts through
 * the XmlEnumValue strings, and value() and fromValue() do the same in code.
 */
package com.dalvovia.adss.protocol.spoc.domestic;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RequestForeignCertificate_returnCodeType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="RequestForeignCertificate_returnCodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="ok_cert_available"/>
 *     &lt;enumeration value="ok_request_forwarded"/>
 *     &lt;enumeration value="ok_syntax"/>
 *     &lt;enumeration value="ok_reception_ack"/>
 *     &lt;enumeration value="failure_inner_signature"/>
 *     &lt;enumeration value="failure_outer_signature"/>
 *     &lt;enumeration value="failure_expired"/>
 *     &lt;enumeration value="failure_domain_parameters"/>
 *     &lt;enumeration value="failure_request_not_accepted"/>
 *     &lt;enumeration value="failure_foreignCAR_unknown"/>
 *     &lt;enumeration value="failure_not_forwarded"/>
 *     &lt;enumeration value="failure_request_not_accepted_foreign"/>
 *     &lt;enumeration value="failure_syntax"/>
 *     &lt;enumeration value="failure_synchronous_processing_not_possible"/>
 *     &lt;enumeration value="failure_internal_error"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "RequestForeignCertificate_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum RequestForeignCertificateReturnCodeType {

    @XmlEnumValue("ok_cert_available")
    OK_CERT_AVAILABLE("ok_cert_available"),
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
     * The wire string keeps the mixed-case "foreignCAR" while the constant name splits it, so only
     * "failure_foreignCAR_unknown" parses and "failure_foreign_car_unknown" throws in fromValue.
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
    /**
     * Exact string written to and read from XML; it is final and set once per constant by the
     * constructor.
     */
    private final String value;

    RequestForeignCertificateReturnCodeType(String v) {
        value = v;
    }

    /**
     * Returns the string JAXB writes for this constant; passing it back to fromValue yields the
     * same constant, because no two constants share a string.
     */
    public String value() {
        return value;
    }

    /**
     * Case-sensitive linear scan over the fifteen constants in declaration order;
     * "failure_not_forwarded" returns FAILURE_NOT_FORWARDED on the eleventh comparison.
     */
    public static RequestForeignCertificateReturnCodeType fromValue(String v) {
        for (RequestForeignCertificateReturnCodeType c: RequestForeignCertificateReturnCodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached for any text no constant matches, null included, with v as the exception
        // message.
        throw new IllegalArgumentException(v);
    }
}
