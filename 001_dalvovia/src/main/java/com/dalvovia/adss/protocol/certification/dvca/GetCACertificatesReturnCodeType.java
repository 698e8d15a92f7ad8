package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetCACertificates_returnCodeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="GetCACertificates_returnCodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="ok_cert_available"/>
 *     &lt;enumeration value="ok_syntax"/>
 *     &lt;enumeration value="ok_reception_ack"/>
 *     &lt;enumeration value="failure_syntax"/>
 *     &lt;enumeration value="failure_synchronous_processing_not_possible"/>
 *     &lt;enumeration value="failure_internal_error"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "GetCACertificates_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum GetCACertificatesReturnCodeType {

    /**
     * Codes start with ok_ or failure_. The literal in each XmlEnumValue is what is matched on the
     * wire, so changing a literal changes what is accepted.
     */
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
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match. Any unlisted code or null throws IllegalArgumentException, so a
     * new server code fails here.
     */
    public static GetCACertificatesReturnCodeType fromValue(String v) {
        for (GetCACertificatesReturnCodeType c: GetCACertificatesReturnCodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
