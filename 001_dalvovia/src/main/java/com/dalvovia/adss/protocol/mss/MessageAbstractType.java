/*
 * Holds the parts shared by all six request and response types: AP_Info and MSSP_Info elements
 * plus required MajorVersion and MinorVersion attributes. Because subclasses extend it, JAXB
 * writes these two elements before each subclass's own elements. @XmlSeeAlso adds all six
 * subclasses to any JAXB context built from this class, so reading a message can yield the
 * concrete type. It is abstract and has no create method, so callers construct a subclass and fill
 * both parts through the inherited setters.
 */
package com.dalvovia.adss.protocol.mss;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * ETSI TS 102 204 message base: application provider and MSSP information, with the protocol version.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageAbstractType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "apInfo", "msspInfo" })
@XmlSeeAlso({ MSSRegistrationReqType.class, MSSRegistrationRespType.class, MSSSignatureReqType.class, MSSSignatureRespType.class, MSSStatusReqType.class, MSSStatusRespType.class })
public abstract class MessageAbstractType {

    // Required; null until set, and then written as absent.
    @XmlElement(name = "AP_Info", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected MessageAbstractType.APInfo apInfo;
    @XmlElement(name = "MSSP_Info", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected MessageAbstractType.MSSPInfo msspInfo;
    // BigInteger, so any integer version fits; the value is not checked against a supported
    // version here.
    @XmlAttribute(name = "MajorVersion", required = true)
    protected BigInteger majorVersion;
    @XmlAttribute(name = "MinorVersion", required = true)
    protected BigInteger minorVersion;

    public MessageAbstractType.APInfo getAPInfo() {
        return apInfo;
    }

    public void setAPInfo(MessageAbstractType.APInfo value) {
        this.apInfo = value;
    }

    public MessageAbstractType.MSSPInfo getMSSPInfo() {
        return msspInfo;
    }

    public void setMSSPInfo(MessageAbstractType.MSSPInfo value) {
        this.msspInfo = value;
    }

    public BigInteger getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(BigInteger value) {
        this.majorVersion = value;
    }

    public BigInteger getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(BigInteger value) {
        this.minorVersion = value;
    }

    // Anonymous type made only of attributes; the element has no child content.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class APInfo {

        /**
         * Required URI string identifying the provider; not validated here.
         */
        @XmlAttribute(name = "AP_ID", required = true)
        @XmlSchemaType(name = "anyURI")
        protected String apid;
        /**
         * Required transaction identifier chosen by the provider, kept as an opaque string.
         */
        @XmlAttribute(name = "AP_TransID", required = true)
        protected String apTransID;
        /**
         * Required attribute held as a plain string and written as an attribute value as given.
         */
        @XmlAttribute(name = "AP_PWD", required = true)
        protected String appwd;
        /**
         * Required time the message was created, as an XML date-time kept with its timezone.
         */
        @XmlAttribute(name = "Instant", required = true)
        protected XMLGregorianCalendar instant;
        /**
         * Optional URI; null leaves the attribute out.
         */
        @XmlAttribute(name = "AP_URL")
        @XmlSchemaType(name = "anyURI")
        protected String apurl;

        public String getAPID() {
            return apid;
        }

        public void setAPID(String value) {
            this.apid = value;
        }

        public String getAPTransID() {
            return apTransID;
        }

        public void setAPTransID(String value) {
            this.apTransID = value;
        }

        public String getAPPWD() {
            return appwd;
        }

        public void setAPPWD(String value) {
            this.appwd = value;
        }

        public XMLGregorianCalendar getInstant() {
            return instant;
        }

        public void setInstant(XMLGregorianCalendar value) {
            this.instant = value;
        }

        public String getAPURL() {
            return apurl;
        }

        public void setAPURL(String value) {
            this.apurl = value;
        }
    }

    // Carries the MSSP identity element and an optional time attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "msspid" })
    public static class MSSPInfo {

        // Required identity, whose sub-elements may each be null as MeshMemberType allows.
        @XmlElement(name = "MSSP_ID", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
        protected MeshMemberType msspid;
        // Optional here, unlike the required Instant in APInfo; null when absent.
        @XmlAttribute(name = "Instant")
        protected XMLGregorianCalendar instant;

        public MeshMemberType getMSSPID() {
            return msspid;
        }

        public void setMSSPID(MeshMemberType value) {
            this.msspid = value;
        }

        public XMLGregorianCalendar getInstant() {
            return instant;
        }

        public void setInstant(XMLGregorianCalendar value) {
            this.instant = value;
        }
    }
}
