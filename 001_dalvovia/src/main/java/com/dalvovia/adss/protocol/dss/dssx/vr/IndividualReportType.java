/*
 * Reports the result for one signed object, for JAXB: which object was checked, the DSS core
 * result, and optional free-form details.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Result;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndividualReportType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "signedObjectIdentifier", "result", "details" })
public class IndividualReportType {

    @XmlElement(name = "SignedObjectIdentifier", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected SignedObjectIdentifierType signedObjectIdentifier;
    // Result comes from the DSS core package and is written in that namespace. It is marked
    // required, though the setter accepts null.
    @XmlElement(name = "Result", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected Result result;
    // Typed as AnyType, which leaves the details unstructured. A reader must inspect the content
    // to learn what kind of detail it holds.
    @XmlElement(name = "Details", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected AnyType details;

    public SignedObjectIdentifierType getSignedObjectIdentifier() {
        return signedObjectIdentifier;
    }

    public void setSignedObjectIdentifier(SignedObjectIdentifierType value) {
        this.signedObjectIdentifier = value;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    public AnyType getDetails() {
        return details;
    }

    public void setDetails(AnyType value) {
        this.details = value;
    }
}
