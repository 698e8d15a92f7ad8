/*
 * Holds a pair of update times as unparsed strings, ThisUpdate followed by NextUpdate. Nothing
 * checks that one comes before the other.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidityInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "thisUpdate",
    "nextUpdate"
})
public class ValidityInfoType {

    // ThisUpdate is required in the schema and NextUpdate is optional. A null nextUpdate is left
    // out of the output, and neither value is parsed or validated here.
    @XmlElement(name = "ThisUpdate", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected String thisUpdate;
    @XmlElement(name = "NextUpdate", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected String nextUpdate;

    public String getThisUpdate() {
        return thisUpdate;
    }

    public void setThisUpdate(String value) {
        this.thisUpdate = value;
    }

    public String getNextUpdate() {
        return nextUpdate;
    }

    /**
     * Sets the value of the nextUpdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNextUpdate(String value) {
        this.nextUpdate = value;
    }

}
