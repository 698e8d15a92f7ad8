/*
 * Binds an entry of two required children: TSPInformation followed by TSPServices. propOrder fixes
 * that order on marshal.
 */
package com.dalvovia.adss.protocol.tsl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSPType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "tspInformation", "tspServices" })
public class TSPType {

    // Both fields are required by the schema. Even so, JAXB leaves either one null when its
    // element is missing and no schema validation is set, so readers should check before
    // descending into them.
    @XmlElement(name = "TSPInformation", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected TSPInformationType tspInformation;
    @XmlElement(name = "TSPServices", namespace = "http://uri.etsi.org/02231/v2#", required = true)
    protected TSPServicesListType tspServices;

    public TSPInformationType getTSPInformation() {
        return tspInformation;
    }

    public void setTSPInformation(TSPInformationType value) {
        this.tspInformation = value;
    }

    public TSPServicesListType getTSPServices() {
        return tspServices;
    }

    public void setTSPServices(TSPServicesListType value) {
        this.tspServices = value;
    }
}
