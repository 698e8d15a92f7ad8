package com.dalvovia.adss.protocol.ra.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RequestTypeEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
@XmlEnum
public enum RequestTypeEnum {

    CREATE,
    REVOKE,
    STATUS,
    IMPORT,
    RECOVER_KEY,
    DELETE,
    RENEW,
    REGISTER_USER,
    UPDATE_USER,
    DELETE_USER,
    GET_USER,
    GET_USERS,
    GET_USER_DEVICES,
    DELETE_USER_DEVICE,
    GET_USER_CERTIFICATES,
    CHANGE_PASSWORD,
    RECOVER_PASSWORD,
    CONFIRM_RECOVER_PASSWORD,
    CHANGE_EMAIL,
    CONFIRM_CHANGE_EMAIL,
    CHANGE_MOBILE,
    CONFIRM_CHANGE_MOBILE,
    GET_PROFILE_INFO;

    /**
     * The XML text is the constant name itself, so renaming a constant changes the value sent and
     * accepted on the wire.
     */
    public String value() {
        return name();
    }

    /**
     * Case-sensitive; unknown names throw IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static RequestTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
