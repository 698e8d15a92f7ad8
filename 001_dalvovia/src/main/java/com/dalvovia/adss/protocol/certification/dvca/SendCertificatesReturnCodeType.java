package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SendCertificates_returnCodeType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SendCertificates_returnCodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ok_received_correctly"/>
 *     &lt;enumeration value="failure_syntax"/>
 *     &lt;enumeration value="failure_messageID_unknown"/>
 *     &lt;enumeration value="failure_internal_error"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SendCertificates_returnCodeType", namespace = "uri:eacBT/1.1")
@XmlEnum
public enum SendCertificatesReturnCodeType {

    @XmlEnumValue("ok_received_correctly")
    OK_RECEIVED_CORRECTLY("ok_received_correctly"),
    @XmlEnumValue("failure_syntax")
    FAILURE_SYNTAX("failure_syntax"),
    /**
     * The wire value keeps the mixed-case "messageID" while the constant name does not. Convert
     * strings through fromValue, not valueOf.
     */
    @XmlEnumValue("failure_messageID_unknown")
    FAILURE_MESSAGE_ID_UNKNOWN("failure_messageID_unknown"),
    @XmlEnumValue("failure_internal_error")
    FAILURE_INTERNAL_ERROR("failure_internal_error");
    private final String value;

    SendCertificatesReturnCodeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the wire string. Null or any unknown value throws
     * IllegalArgumentException instead of returning null.
     */
    public static SendCertificatesReturnCodeType fromValue(String v) {
        for (SendCertificatesReturnCodeType c: SendCertificatesReturnCodeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
