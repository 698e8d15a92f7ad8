/*
 * Binds the verification report AlgorithmValidityType, which records one algorithm URI together
 * with optional parameters and an optional suitability result. The three children are written in
 * propOrder sequence, and null ones are left out.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.dss.AnyType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmValidityType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "algorithm", "parameters", "suitability" })
public class AlgorithmValidityType {

    // Required in the mapping. The URI string is written unchanged, with no check that it is a
    // valid URI.
    @XmlElement(name = "Algorithm", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String algorithm;
    // Uses the shared AnyType from the DSS core package rather than a type defined in this
    // package.
    @XmlElement(name = "Parameters", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected AnyType parameters;
    @XmlElement(name = "Suitability", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected VerificationResultType suitability;

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String value) {
        this.algorithm = value;
    }

    public AnyType getParameters() {
        return parameters;
    }

    public void setParameters(AnyType value) {
        this.parameters = value;
    }

    public VerificationResultType getSuitability() {
        return suitability;
    }

    public void setSuitability(VerificationResultType value) {
        this.suitability = value;
    }
}
