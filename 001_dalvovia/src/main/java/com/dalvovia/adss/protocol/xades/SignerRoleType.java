/*
 * Groups the roles a signer claims and the roles backed by certificates, as two optional elements,
 * each holding its own list type, with ClaimedRoles written first.
 */
package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignerRoleType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "claimedRoles", "certifiedRoles" })
public class SignerRoleType {

    // Null here omits the ClaimedRoles element; setting both fields is allowed by this class and
    // writes both.
    @XmlElement(name = "ClaimedRoles", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected ClaimedRolesListType claimedRoles;
    @XmlElement(name = "CertifiedRoles", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected CertifiedRolesListType certifiedRoles;

    public ClaimedRolesListType getClaimedRoles() {
        return claimedRoles;
    }

    public void setClaimedRoles(ClaimedRolesListType value) {
        this.claimedRoles = value;
    }

    public CertifiedRolesListType getCertifiedRoles() {
        return certifiedRoles;
    }

    public void setCertifiedRoles(CertifiedRolesListType value) {
        this.certifiedRoles = value;
    }
}
