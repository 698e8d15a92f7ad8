/*
 * Carries the settings of one profile as single-valued text elements plus one whitespace-separated
 * list, bound by field access so JAXB reads and writes the fields directly. The getters and
 * setters serve application code only. Setters store the given reference without checks and
 * getters return it, so an element absent from the input reads back as null and a null field is
 * left out of the output. Every value, including ones that look numeric or boolean, stays a
 * String; this type does no parsing or range checking.
 */
package com.dalvovia.adss.protocol.ra.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder gives the order in which elements are written and must list each bound field exactly
 * once by its Java name, so adding or renaming a field without updating this list makes building
 * the JAXBContext fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileInfoType", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "profileStatus",
    "profileName",
    "profileDescription",
    "certProfileID",
    "certServiceAddress",
    "profileCategory",
    "keyAlgo",
    "keySize",
    "subjectDN",
    "validity",
    "validityUnit",
    "renewalNotification",
    "autoApproval",
    "userRegistration",
    "rasProfile",
    "rasOriginatorID",
    "rasClientAuth",
    "rasClientAuthCert",
    "rasServiceAddress"
})
public class ProfileInfoType {

    // required = true only sets minOccurs in a generated schema; at runtime a null required field
    // is simply omitted unless a schema is attached for validation.
    @XmlElement(name = "ProfileStatus", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String profileStatus;
    @XmlElement(name = "ProfileName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String profileName;
    @XmlElement(name = "ProfileDescription", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String profileDescription;
    @XmlElement(name = "CertProfileID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String certProfileID;
    // @XmlSchemaType anyURI changes only the declared schema type; the value stays a String and
    // nothing here checks that it parses as a URI.
    @XmlElement(name = "CertServiceAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String certServiceAddress;
    @XmlElement(name = "ProfileCategory", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String profileCategory;
    @XmlElement(name = "KeyAlgo", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String keyAlgo;
    // KeySize, like Validity and ValidityUnit, is text: 2048 arrives as the string "2048", and a
    // non-numeric value unmarshals without error.
    @XmlElement(name = "KeySize", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String keySize;
    @XmlElement(name = "SubjectDN", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String subjectDN;
    @XmlElement(name = "Validity", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String validity;
    @XmlElement(name = "ValidityUnit", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected String validityUnit;
    @XmlElement(name = "RenewalNotification", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String renewalNotification;
    @XmlElement(name = "AutoApproval", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String autoApproval;
    @XmlElement(name = "UserRegistration", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String userRegistration;
    @XmlElement(name = "RasProfile", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String rasProfile;
    @XmlElement(name = "RasOriginatorID", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String rasOriginatorID;
    @XmlElement(name = "RasClientAuth", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String rasClientAuth;
    @XmlElement(name = "RasClientAuthCert", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected String rasClientAuthCert;
    // @XmlList writes all entries into one RasServiceAddress element separated by spaces and
    // splits on whitespace when reading, so the entries "a" and "b" become <RasServiceAddress>a
    // b</RasServiceAddress>; an entry that itself contains a space comes back as two entries.
    @XmlList
    @XmlElement(name = "RasServiceAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> rasServiceAddress;

    public String getProfileStatus() {
        return profileStatus;
    }

    // Setters accept null, which drops the element from marshalled output; for a required element
    // this yields a document that a schema would reject.
    public void setProfileStatus(String value) {
        this.profileStatus = value;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String value) {
        this.profileName = value;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public void setProfileDescription(String value) {
        this.profileDescription = value;
    }

    public String getCertProfileID() {
        return certProfileID;
    }

    public void setCertProfileID(String value) {
        this.certProfileID = value;
    }

    public String getCertServiceAddress() {
        return certServiceAddress;
    }

    public void setCertServiceAddress(String value) {
        this.certServiceAddress = value;
    }

    public String getProfileCategory() {
        return profileCategory;
    }

    public void setProfileCategory(String value) {
        this.profileCategory = value;
    }

    public String getKeyAlgo() {
        return keyAlgo;
    }

    public void setKeyAlgo(String value) {
        this.keyAlgo = value;
    }

    public String getKeySize() {
        return keySize;
    }

    public void setKeySize(String value) {
        this.keySize = value;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String value) {
        this.subjectDN = value;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String value) {
        this.validity = value;
    }

    public String getValidityUnit() {
        return validityUnit;
    }

    public void setValidityUnit(String value) {
        this.validityUnit = value;
    }

    public String getRenewalNotification() {
        return renewalNotification;
    }

    public void setRenewalNotification(String value) {
        this.renewalNotification = value;
    }

    public String getAutoApproval() {
        return autoApproval;
    }

    public void setAutoApproval(String value) {
        this.autoApproval = value;
    }

    public String getUserRegistration() {
        return userRegistration;
    }

    public void setUserRegistration(String value) {
        this.userRegistration = value;
    }

    public String getRasProfile() {
        return rasProfile;
    }

    public void setRasProfile(String value) {
        this.rasProfile = value;
    }

    // RasOriginatorID, RasClientAuth and RasClientAuthCert are optional, so their getters return
    // null whenever the input omitted them.
    public String getRasOriginatorID() {
        return rasOriginatorID;
    }

    public void setRasOriginatorID(String value) {
        this.rasOriginatorID = value;
    }

    public String getRasClientAuth() {
        return rasClientAuth;
    }

    public void setRasClientAuth(String value) {
        this.rasClientAuth = value;
    }

    public String getRasClientAuthCert() {
        return rasClientAuthCert;
    }

    public void setRasClientAuthCert(String value) {
        this.rasClientAuthCert = value;
    }

    // This property has no setter: the getter creates the list on first use and returns the live
    // instance, so callers add or clear entries on it directly, and later calls see those changes.
    public List<String> getRasServiceAddress() {
        if (rasServiceAddress == null) {
            rasServiceAddress = new ArrayList<String>();
        }
        return this.rasServiceAddress;
    }
}
