/*
 * Binds the result of one operation as three required parts, in order: information about the
 * request, a status notice and the archive data.
 */
package com.dalvovia.adss.protocol.ltan;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperationResponse", namespace = "http://www.setcce.org/schemas/ltap", propOrder = {
    "information",
    "status",
    "data"
})
public class OperationResponse {

    // All three fields are marked required for the schema, yet the setters accept null. A caller
    // must therefore set each one before marshalling.
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected RequestInformation information;
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected StatusNotice status;
    @XmlElement(namespace = "http://www.setcce.org/schemas/ltap", required = true)
    protected ArchiveData data;

    public RequestInformation getInformation() {
        return information;
    }

    public void setInformation(RequestInformation value) {
        this.information = value;
    }

    public StatusNotice getStatus() {
        return status;
    }

    public void setStatus(StatusNotice value) {
        this.status = value;
    }

    public ArchiveData getData() {
        return data;
    }

    public void setData(ArchiveData value) {
        this.data = value;
    }

}
