/*
 * Binds a repeated X509Certificate element, each occurrence decoded from base64 into its own byte
 * array.
 */
package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "x509Certificate" })
public class CertificateType {

    @XmlElement(name = "X509Certificate", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected List<byte[]> x509Certificate;

    // Created empty on first call and returned live. required marks at least one element in the
    // schema, but an empty list is not rejected here and marshals with no X509Certificate child.
    public List<byte[]> getX509Certificate() {
        if (x509Certificate == null) {
            x509Certificate = new ArrayList<byte[]>();
        }
        return this.x509Certificate;
    }
}
