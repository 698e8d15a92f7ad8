/*
 * Pairs a digest algorithm with a digest value, letting the certificate, CRL and OCSP reference
 * types in this package carry a hash.
 */
package com.dalvovia.adss.protocol.xades;

import com.dalvovia.adss.protocol.digsig.DigestMethodType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DigestAlgAndValueType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "digestMethod", "digestValue" })
public class DigestAlgAndValueType {

    // Both elements sit in the XML digital signature namespace, not the XAdES one, even though the
    // enclosing type is XAdES.
    @XmlElement(name = "DigestMethod", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected DigestMethodType digestMethod;
    // JAXB maps byte[] to base64Binary, so the raw digest bytes are held here and encoded as
    // base64 text on output.
    @XmlElement(name = "DigestValue", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected byte[] digestValue;

    public DigestMethodType getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(DigestMethodType value) {
        this.digestMethod = value;
    }

    public byte[] getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(byte[] value) {
        this.digestValue = value;
    }
}
