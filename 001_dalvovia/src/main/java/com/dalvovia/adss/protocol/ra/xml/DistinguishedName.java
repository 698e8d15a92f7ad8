/*
 * Holds the attribute values of a certificate subject name as repeatable XML elements, each bound
 * straight to a list field because field access is selected. JAXB fills the lists while
 * unmarshalling and reads them while marshalling. Callers reach the lists through lazily creating
 * getters and, with no setters present, change content by editing the returned live list. A field
 * that is still null and a list that is empty both produce no element on output, so the two states
 * look the same in XML.
 */
package com.dalvovia.adss.protocol.ra.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order in which elements are written and must name each bound field by its
 * Java field name, not its XML element name; a field added without an entry here, or a misspelt
 * entry, makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DistinguishedName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", propOrder = {
    "commonName",
    "surName",
    "emailAddress",
    "subjectSerialNumber",
    "organisationUnit",
    "organisation",
    "businessCategory",
    "streetAddress",
    "postalCode",
    "locality",
    "state",
    "country",
    "evLocality",
    "evState",
    "evCountry",
    "givenName",
    "title",
    "organisationIdentifier",
    "unstructuredName",
    "unstructuredAddress"
})
public class DistinguishedName {

    // required = true only sets minOccurs in a generated schema; unless a schema is attached to
    // the marshaller or unmarshaller, an empty list still marshals and a document without
    // CommonName still unmarshals.
    @XmlElement(name = "CommonName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected List<String> commonName;
    // Every other element is optional and, like CommonName, may repeat, so several values of one
    // attribute are kept in the order they appear in the document.
    @XmlElement(name = "SurName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> surName;
    @XmlElement(name = "EmailAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> emailAddress;
    @XmlElement(name = "SubjectSerialNumber", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> subjectSerialNumber;
    @XmlElement(name = "OrganisationUnit", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> organisationUnit;
    @XmlElement(name = "Organisation", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> organisation;
    @XmlElement(name = "BusinessCategory", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> businessCategory;
    @XmlElement(name = "StreetAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> streetAddress;
    @XmlElement(name = "PostalCode", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> postalCode;
    @XmlElement(name = "Locality", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> locality;
    @XmlElement(name = "State", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> state;
    @XmlElement(name = "Country", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> country;
    // The EV-prefixed elements have their own lists, separate from Locality, State and Country;
    // nothing in this type copies values between the two groups.
    @XmlElement(name = "EVLocality", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> evLocality;
    @XmlElement(name = "EVState", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> evState;
    @XmlElement(name = "EVCountry", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> evCountry;
    @XmlElement(name = "GivenName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> givenName;
    @XmlElement(name = "Title", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> title;
    @XmlElement(name = "OrganisationIdentifier", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> organisationIdentifier;
    @XmlElement(name = "UnstructuredName", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> unstructuredName;
    @XmlElement(name = "UnstructuredAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
    protected List<String> unstructuredAddress;

    // Creates the list on the first call and returns that same instance afterwards, so
    // getCommonName().add(x) changes this object; two adds of "a" and "b" followed by marshalling
    // give two CommonName elements, "a" then "b".
    public List<String> getCommonName() {
        if (commonName == null) {
            // Because lazy creation only turns null into an empty list, and both marshal to
            // nothing, calling a getter just to read never changes the XML output.
            commonName = new ArrayList<String>();
        }
        return this.commonName;
    }

    // The remaining getters follow the same pattern: none returns null, and clearing the returned
    // list is how all values of that attribute are dropped.
    public List<String> getSurName() {
        if (surName == null) {
            surName = new ArrayList<String>();
        }
        return this.surName;
    }
    public List<String> getEmailAddress() {
        if (emailAddress == null) {
            emailAddress = new ArrayList<String>();
        }
        return this.emailAddress;
    }

    public List<String> getSubjectSerialNumber() {
        if (subjectSerialNumber == null) {
            subjectSerialNumber = new ArrayList<String>();
        }
        return this.subjectSerialNumber;
    }

    public List<String> getOrganisationUnit() {
        if (organisationUnit == null) {
            organisationUnit = new ArrayList<String>();
        }
        return this.organisationUnit;
    }

    public List<String> getOrganisation() {
        if (organisation == null) {
            organisation = new ArrayList<String>();
        }
        return this.organisation;
    }
    public List<String> getBusinessCategory() {
        if (businessCategory == null) {
            businessCategory = new ArrayList<String>();
        }
        return this.businessCategory;
    }
    public List<String> getStreetAddress() {
        if (streetAddress == null) {
            streetAddress = new ArrayList<String>();
        }
        return this.streetAddress;
    }

    public List<String> getPostalCode() {
        if (postalCode == null) {
            postalCode = new ArrayList<String>();
        }
        return this.postalCode;
    }

    public List<String> getLocality() {
        if (locality == null) {
            locality = new ArrayList<String>();
        }
        return this.locality;
    }

    public List<String> getState() {
        if (state == null) {
            state = new ArrayList<String>();
        }
        return this.state;
    }

    public List<String> getCountry() {
        if (country == null) {
            country = new ArrayList<String>();
        }
        return this.country;
    }

    // The getter is spelt getEVLocality while the field is evLocality; with field access JAXB
    // binds the field, so the getter name plays no part in the XML mapping.
    public List<String> getEVLocality() {
        if (evLocality == null) {
            evLocality = new ArrayList<String>();
        }
        return this.evLocality;
    }

    public List<String> getEVState() {
        if (evState == null) {
            evState = new ArrayList<String>();
        }
        return this.evState;
    }

    public List<String> getEVCountry() {
        if (evCountry == null) {
            evCountry = new ArrayList<String>();
        }
        return this.evCountry;
    }

    public List<String> getGivenName() {
        if (givenName == null) {
            givenName = new ArrayList<String>();
        }
        return this.givenName;
    }

    public List<String> getTitle() {
        if (title == null) {
            title = new ArrayList<String>();
        }
        return this.title;
    }

    public List<String> getOrganisationIdentifier() {
        if (organisationIdentifier == null) {
            organisationIdentifier = new ArrayList<String>();
        }
        return this.organisationIdentifier;
    }

    public List<String> getUnstructuredName() {
        if (unstructuredName == null) {
            unstructuredName = new ArrayList<String>();
        }
        return this.unstructuredName;
    }

    // UnstructuredAddress is last in propOrder, so its elements are written after every other
    // element of this type.
    public List<String> getUnstructuredAddress() {
        if (unstructuredAddress == null) {
            unstructuredAddress = new ArrayList<String>();
        }
        return this.unstructuredAddress;
    }

}
