/*
 * Lists documentation URIs, one DocumentationReference element per string, in list order.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentationReferencesType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "documentationReference" })
public class DocumentationReferencesType {

    // Each entry is typed anyURI but stored as a String, so values are not validated as URIs here;
    // the element is marked required, meaning at least one entry is expected.
    @XmlElement(name = "DocumentationReference", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    @XmlSchemaType(name = "anyURI")
    protected List<String> documentationReference;

    public List<String> getDocumentationReference() {
        if (documentationReference == null) {
            documentationReference = new ArrayList<String>();
        }
        return this.documentationReference;
    }
}
