/*
 * Collects certified signer roles, each carried as encapsulated PKI data, in document order under
 * repeated CertifiedRole elements.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertifiedRolesListType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "certifiedRole" })
public class CertifiedRolesListType {

    @XmlElement(name = "CertifiedRole", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected List<EncapsulatedPKIDataType> certifiedRole;

    // Lazily creates the list so it is never null; with no setter, roles are added through this
    // returned live list.
    public List<EncapsulatedPKIDataType> getCertifiedRole() {
        if (certifiedRole == null) {
            certifiedRole = new ArrayList<EncapsulatedPKIDataType>();
        }
        return this.certifiedRole;
    }
}
