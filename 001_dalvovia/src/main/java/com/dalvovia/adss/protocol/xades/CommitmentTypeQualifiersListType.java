/*
 * Holds free-form qualifiers of a commitment type, each an AnyType written as a
 * CommitmentTypeQualifier element.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommitmentTypeQualifiersListType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "commitmentTypeQualifier" })
public class CommitmentTypeQualifiersListType {

    // Not marked required, so the wrapper may hold an empty list and still match its declaration.
    @XmlElement(name = "CommitmentTypeQualifier", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected List<AnyType> commitmentTypeQualifier;

    // Created lazily, so the returned list is never null.
    public List<AnyType> getCommitmentTypeQualifier() {
        if (commitmentTypeQualifier == null) {
            commitmentTypeQualifier = new ArrayList<AnyType>();
        }
        return this.commitmentTypeQualifier;
    }
}
