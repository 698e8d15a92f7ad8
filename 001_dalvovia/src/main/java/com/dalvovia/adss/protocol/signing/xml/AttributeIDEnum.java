package com.dalvovia.adss.protocol.signing.xml;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for AttributeIDEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="AttributeIDEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="COMPANY_LOGO"/>
 *     &lt;enumeration value="CONTACT_INFO"/>
 *     &lt;enumeration value="DOCUMENT_SIGNATURE_RELATIONSHIP"/>
 *     &lt;enumeration value="HAND_SIGNATURE"/>
 *     &lt;enumeration value="SIGNING_AREA"/>
 *     &lt;enumeration value="SIGNING_FIELD"/>
 *     &lt;enumeration value="SIGNING_LOCATION"/>
 *     &lt;enumeration value="SIGNING_PAGE"/>
 *     &lt;enumeration value="SIGNING_REASON"/>
 *     &lt;enumeration value="VISIBILITY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum AttributeIDEnum {

    COMPANY_LOGO,
    CONTACT_INFO,
    DOCUMENT_SIGNATURE_RELATIONSHIP,
    HAND_SIGNATURE,
    SIGNING_AREA,
    SIGNING_FIELD,
    SIGNING_LOCATION,
    SIGNING_PAGE,
    SIGNING_REASON,
    VISIBILITY;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for a name that matches no constant, and
     * NullPointerException for null.
     */
    public static AttributeIDEnum fromValue(String v) {
        return valueOf(v);
    }

}
