package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Certificate Revocation Reason Enums
 * 
 */
@XmlType(name = "RevocationReasonEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
@XmlEnum
public enum RevocationReasonEnum {

    /**
     * -
     * Only Applicable for Certificate Revoation.
     * 
     */
    @XmlEnumValue("unspecified")
    UNSPECIFIED("unspecified"),

    /**
     * -
     * Only Applicable for Certificate Revoation.
     * 
     */
    @XmlEnumValue("keyCompromise")
    KEY_COMPROMISE("keyCompromise"),

    /**
     * -
     * Only Applicable for Certificate Revoation.
     * 
     */
    @XmlEnumValue("cACompromise")
    C_A_COMPROMISE("cACompromise"),

    /**
     * -
     * Only Applicable for Certificate Revoation.
     * 
     */
    @XmlEnumValue("affiliationChanged")
    AFFILIATION_CHANGED("affiliationChanged"),

    /**
     * -
     * Only Applicable for Certificate Revoation.
     * 
     */
    @XmlEnumValue("superseded")
    SUPERSEDED("superseded"),

    /**
     * -
     * Only Applicable for Certificate Revoation.
     * 
     */
    @XmlEnumValue("cessationOfOperation")
    CESSATION_OF_OPERATION("cessationOfOperation"),

    /**
     * -
     * Only Applicable for Certificate Revoation.
     * 
     */
    @XmlEnumValue("certificateHold")
    CERTIFICATE_HOLD("certificateHold"),

    /**
     * -
     * Only Applicable for Certificate Revoation.
     * 
     */
    @XmlEnumValue("removeFromCRL")
    REMOVE_FROM_CRL("removeFromCRL"),

    /**
     * -
     * Only Applicable for Attribute Certificate Revoation.
     * 
     */
    @XmlEnumValue("privilegeWithdrawn")
    PRIVILEGE_WITHDRAWN("privilegeWithdrawn"),

    /**
     * -
     * Only Applicable for Attribute Certificate Revoation.
     * 
     */
    @XmlEnumValue("aACompromise")
    A_A_COMPROMISE("aACompromise");
    /**
     * Holds the XML spelling, which differs from the constant name, so valueOf cannot parse wire
     * values. Use fromValue instead.
     */
    private final String value;

    RevocationReasonEnum(String v) {
        value = v;
    }

    /**
     * Returns the camel-case XML form; for example, KEY_COMPROMISE gives "keyCompromise".
     */
    public String value() {
        return value;
    }

    /**
     * Searches all ten constants for an exact, case-sensitive match. Null never matches, so like
     * any unknown string it ends in an IllegalArgumentException whose message is the input.
     */
    public static RevocationReasonEnum fromValue(String v) {
        for (RevocationReasonEnum c: RevocationReasonEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
