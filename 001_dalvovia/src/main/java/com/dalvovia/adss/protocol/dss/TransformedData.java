/*
 * Binds the DSS TransformedData element, an input document given as already-transformed bytes. It
 * inherits the common document fields from DocumentBaseType and adds the XML-DSig transforms, the
 * required Base64Data payload and an optional WhichReference number. The propOrder lists only this
 * class's own elements; the inherited elements are written before them.
 */
package com.dalvovia.adss.protocol.dss;

import com.dalvovia.adss.protocol.digsig.TransformsType;
import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "transforms", "base64Data" })
@XmlRootElement(name = "TransformedData", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
public class TransformedData extends DocumentBaseType {

    @XmlElement(name = "Transforms", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected TransformsType transforms;
    @XmlElement(name = "Base64Data", namespace = "urn:oasis:names:tc:dss:1.0:core:schema", required = true)
    protected Base64Data base64Data;
    // Mapped to an unbounded XML integer, hence the BigInteger. This class makes no range check,
    // so negative values are accepted, and a null leaves the attribute out.
    @XmlAttribute(name = "WhichReference")
    protected BigInteger whichReference;

    public TransformsType getTransforms() {
        return transforms;
    }

    public void setTransforms(TransformsType value) {
        this.transforms = value;
    }

    public Base64Data getBase64Data() {
        return base64Data;
    }

    public void setBase64Data(Base64Data value) {
        this.base64Data = value;
    }

    public BigInteger getWhichReference() {
        return whichReference;
    }

    public void setWhichReference(BigInteger value) {
        this.whichReference = value;
    }
}
