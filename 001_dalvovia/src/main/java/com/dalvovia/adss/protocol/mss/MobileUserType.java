/*
 * Holds the mobile user identity carried in TS 102 204 messages: two mesh member references and
 * two strings, each an optional element read and written straight through its field.
 */
package com.dalvovia.adss.protocol.mss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB binds the fields and ignores these accessors; propOrder fixes the
 * element order on output, so a new field needs an entry there as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MobileUserType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "identityIssuer", "userIdentifier", "homeMSSP", "msisdn" })
public class MobileUserType {

    @XmlElement(name = "IdentityIssuer", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected MeshMemberType identityIssuer;
    @XmlElement(name = "UserIdentifier", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected String userIdentifier;
    @XmlElement(name = "HomeMSSP", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected MeshMemberType homeMSSP;
    @XmlElement(name = "MSISDN", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected String msisdn;

    public MeshMemberType getIdentityIssuer() {
        return identityIssuer;
    }

    public void setIdentityIssuer(MeshMemberType value) {
        this.identityIssuer = value;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String value) {
        this.userIdentifier = value;
    }

    public MeshMemberType getHomeMSSP() {
        return homeMSSP;
    }

    public void setHomeMSSP(MeshMemberType value) {
        this.homeMSSP = value;
    }

    // The accessor pair for msisdn is named getMSISDN and setMSISDN; the XML name comes from the
    // field's annotation, so renaming these changes no output.
    public String getMSISDN() {
        return msisdn;
    }

    public void setMSISDN(String value) {
        this.msisdn = value;
    }
}
