/*
 * Groups a signer's certified and claimed roles. Certified roles use the report's own list type in
 * the report namespace, while claimed roles reuse the XAdES list in the ETSI namespace. Both are
 * optional, and certified roles are written first.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.xades.ClaimedRolesListType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignerRoleType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "certifiedRoles", "claimedRoles" })
public class SignerRoleType {

    // Either role list may be null on its own, and JAXB then omits just that element.
    @XmlElement(name = "CertifiedRoles", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected CertifiedRolesListType certifiedRoles;
    @XmlElement(name = "ClaimedRoles", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected ClaimedRolesListType claimedRoles;

    public CertifiedRolesListType getCertifiedRoles() {
        return certifiedRoles;
    }

    public void setCertifiedRoles(CertifiedRolesListType value) {
        this.certifiedRoles = value;
    }

    public ClaimedRolesListType getClaimedRoles() {
        return claimedRoles;
    }

    public void setClaimedRoles(ClaimedRolesListType value) {
        this.claimedRoles = value;
    }
}
