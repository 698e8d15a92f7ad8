/*
 * Collects claimed signer roles as free-form AnyType content, one ClaimedRole element per list
 * item in order.
 */
package com.dalvovia.adss.protocol.xades;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClaimedRolesListType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "claimedRole" })
public class ClaimedRolesListType {

    @XmlElement(name = "ClaimedRole", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected List<AnyType> claimedRole;

    // Returns the live list, created empty on first use; adding an AnyType to it is the only way
    // to add a role.
    public List<AnyType> getClaimedRole() {
        if (claimedRole == null) {
            claimedRole = new ArrayList<AnyType>();
        }
        return this.claimedRole;
    }
}
