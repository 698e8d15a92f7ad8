/*
 * Describes one commitment made by the signer: a required commitment type identifier, then
 * references to specific signed objects, a marker covering all signed objects, and optional
 * qualifiers, written in that order.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommitmentTypeIndicationType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "commitmentTypeId", "objectReference", "allSignedDataObjects", "commitmentTypeQualifiers" })
public class CommitmentTypeIndicationType {

    @XmlElement(name = "CommitmentTypeId", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected ObjectIdentifierType commitmentTypeId;
    // Each string is one object reference; the list is built lazily by its getter and has no
    // setter.
    @XmlElement(name = "ObjectReference", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected List<String> objectReference;
    // Typed as plain Object: any non-null value makes the AllSignedDataObjects element appear and
    // null omits it. Nothing here stops it being set alongside entries in objectReference.
    @XmlElement(name = "AllSignedDataObjects", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected Object allSignedDataObjects;
    @XmlElement(name = "CommitmentTypeQualifiers", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected CommitmentTypeQualifiersListType commitmentTypeQualifiers;

    public ObjectIdentifierType getCommitmentTypeId() {
        return commitmentTypeId;
    }

    public void setCommitmentTypeId(ObjectIdentifierType value) {
        this.commitmentTypeId = value;
    }

    // Returns the live list, created on first access, so callers append references to it directly.
    public List<String> getObjectReference() {
        if (objectReference == null) {
            objectReference = new ArrayList<String>();
        }
        return this.objectReference;
    }

    public Object getAllSignedDataObjects() {
        return allSignedDataObjects;
    }

    public void setAllSignedDataObjects(Object value) {
        this.allSignedDataObjects = value;
    }

    public CommitmentTypeQualifiersListType getCommitmentTypeQualifiers() {
        return commitmentTypeQualifiers;
    }

    public void setCommitmentTypeQualifiers(CommitmentTypeQualifiersListType value) {
        this.commitmentTypeQualifiers = value;
    }
}
