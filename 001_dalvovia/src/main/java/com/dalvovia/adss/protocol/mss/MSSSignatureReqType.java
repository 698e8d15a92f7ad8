/*
 * Binds a signature request: the user to ask, the data to sign and optionally data to display,
 * with an optional signature profile and format. Attributes carry the messaging mode, an optional
 * timeout and an optional validity date. The base class supplies AP_Info and MSSP_Info, which JAXB
 * writes before these elements in propOrder sequence.
 */
package com.dalvovia.adss.protocol.mss;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MSSSignatureReqType", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", propOrder = { "mobileUser", "dataToBeSigned", "dataToBeDisplayed", "signatureProfile", "mssFormat" })
public class MSSSignatureReqType extends MessageAbstractType {

    @XmlElement(name = "MobileUser", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected MobileUserType mobileUser;
    // Required data element whose text and optional MIME type and encoding come from DataType.
    @XmlElement(name = "DataToBeSigned", namespace = "http://uri.etsi.org/TS102204/v1.1.2#", required = true)
    protected DataType dataToBeSigned;
    // Optional text shown to the user; it is a separate element from the signed data, so the two
    // can differ.
    @XmlElement(name = "DataToBeDisplayed", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected DataType dataToBeDisplayed;
    // Optional; null leaves the SignatureProfile element out.
    @XmlElement(name = "SignatureProfile", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected MssURIType signatureProfile;
    @XmlElement(name = "MSS_Format", namespace = "http://uri.etsi.org/TS102204/v1.1.2#")
    protected MssURIType mssFormat;
    // Required attribute bound to the messaging mode type; null until set or read.
    @XmlAttribute(name = "MessagingMode", required = true)
    protected MessagingModeType messagingMode;
    // Optional timeout held as BigInteger, so large values read without overflow and null means
    // the attribute is absent.
    @XmlAttribute(name = "TimeOut")
    protected BigInteger timeOut;
    // Optional date-time attribute; XMLGregorianCalendar keeps the lexical fields, timezone
    // included, as read.
    @XmlAttribute(name = "ValidityDate")
    protected XMLGregorianCalendar validityDate;

    public MobileUserType getMobileUser() {
        return mobileUser;
    }

    public void setMobileUser(MobileUserType value) {
        this.mobileUser = value;
    }

    public DataType getDataToBeSigned() {
        return dataToBeSigned;
    }

    public void setDataToBeSigned(DataType value) {
        this.dataToBeSigned = value;
    }

    public DataType getDataToBeDisplayed() {
        return dataToBeDisplayed;
    }

    public void setDataToBeDisplayed(DataType value) {
        this.dataToBeDisplayed = value;
    }

    public MssURIType getSignatureProfile() {
        return signatureProfile;
    }

    public void setSignatureProfile(MssURIType value) {
        this.signatureProfile = value;
    }

    // The accessor name uses MSS, and the XML element name is MSS_Format.
    public MssURIType getMSSFormat() {
        return mssFormat;
    }

    public void setMSSFormat(MssURIType value) {
        this.mssFormat = value;
    }

    public MessagingModeType getMessagingMode() {
        return messagingMode;
    }

    public void setMessagingMode(MessagingModeType value) {
        this.messagingMode = value;
    }

    public BigInteger getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(BigInteger value) {
        this.timeOut = value;
    }

    public XMLGregorianCalendar getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(XMLGregorianCalendar value) {
        this.validityDate = value;
    }
}
