/*
 * Binds the SAML 1.0 Assertion element to a Java object for JAXB. Conditions, advice, a mixed list
 * of statements and an optional XML Signature become child elements in that order. The version
 * numbers, identifier, issuer and issue instant become attributes. Because access is by field,
 * JAXB reads and writes the fields directly, so the getters and setters serve application code and
 * add no checks of their own.
 */
package com.dalvovia.adss.protocol.saml;

import com.dalvovia.adss.protocol.digsig.SignatureType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder fixes the order in which child elements are written, and every name in it must match a
 * field; renaming a field without updating this list makes building the JAXB context fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssertionType", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", propOrder = {
    "conditions",
    "advice",
    "statementOrSubjectStatementOrAuthenticationStatement",
    "signature"
})
public class AssertionType {

    @XmlElement(name = "Conditions", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
    protected ConditionsType conditions;
    @XmlElement(name = "Advice", namespace = "urn:oasis:names:tc:SAML:1.0:assertion")
    protected AdviceType advice;
    // One list holds every statement kind in document order. When reading, the element name
    // chooses the Java class of each entry, so AttributeStatement yields an
    // AttributeStatementType. When writing, the entry's class chooses the element name. Statement
    // declares no type, so it maps to the list's element type.
    @XmlElements({
        @XmlElement(name = "AttributeStatement", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", type = AttributeStatementType.class),
        @XmlElement(name = "AuthorizationDecisionStatement", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", type = AuthorizationDecisionStatementType.class),
        @XmlElement(name = "SubjectStatement", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", type = SubjectStatementAbstractType.class),
        @XmlElement(name = "Statement", namespace = "urn:oasis:names:tc:SAML:1.0:assertion"),
        @XmlElement(name = "AuthenticationStatement", namespace = "urn:oasis:names:tc:SAML:1.0:assertion", type = AuthenticationStatementType.class)
    })
    protected List<StatementAbstractType> statementOrSubjectStatementOrAuthenticationStatement;
    // Unlike every other child here, the signature sits in the XML Signature namespace, so it must
    // be written with that namespace to be recognised.
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected SignatureType signature;
    // required = true shapes only the schema view: JAXB does not enforce it when reading, and a
    // null value is simply left out when writing.
    @XmlAttribute(name = "MajorVersion", required = true)
    protected BigInteger majorVersion;
    @XmlAttribute(name = "MinorVersion", required = true)
    protected BigInteger minorVersion;
    // @XmlID makes this value the identifier that IDREF references in the same document resolve
    // to. The adapter strips leading and trailing whitespace and collapses inner runs, so " a  b "
    // is stored as "a b".
    @XmlAttribute(name = "AssertionID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String assertionID;
    @XmlAttribute(name = "Issuer", required = true)
    protected String issuer;
    // The calendar keeps whatever time zone the XML carried; nothing in this class normalises it.
    @XmlAttribute(name = "IssueInstant", required = true)
    protected XMLGregorianCalendar issueInstant;

    public ConditionsType getConditions() {
        return conditions;
    }

    public void setConditions(ConditionsType value) {
        this.conditions = value;
    }

    public AdviceType getAdvice() {
        return advice;
    }

    public void setAdvice(AdviceType value) {
        this.advice = value;
    }

    // Returns the live list, created empty on the first call when nothing was unmarshalled. There
    // is no setter, so callers add or remove statements through the returned list.
    public List<StatementAbstractType> getStatementOrSubjectStatementOrAuthenticationStatement() {
        if (statementOrSubjectStatementOrAuthenticationStatement == null) {
            statementOrSubjectStatementOrAuthenticationStatement = new ArrayList<StatementAbstractType>();
        }
        return this.statementOrSubjectStatementOrAuthenticationStatement;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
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

    public String getAssertionID() {
        return assertionID;
    }

    public void setAssertionID(String value) {
        this.assertionID = value;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String value) {
        this.issuer = value;
    }

    public XMLGregorianCalendar getIssueInstant() {
        return issueInstant;
    }

    public void setIssueInstant(XMLGregorianCalendar value) {
        this.issueInstant = value;
    }
}
