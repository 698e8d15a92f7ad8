package com.dalvovia.adss.protocol.ra.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * User Devices
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userDevice"
})
@XmlRootElement(name = "UserDevices", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml")
public class UserDevices {

    // This root element with an anonymous type is how a device list travels as a standalone XML
    // document. required is not enforced, so an empty list is accepted.
    @XmlElement(name = "UserDevice", namespace = "http://www.dalvovia.com/products/adss/protocol/ra/xml", required = true)
    protected List<UserDeviceType> userDevice;

    /**
     * Gets the value of the userDevice property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the userDevice property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUserDevice().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link UserDeviceType }
     * 
     * 
     */
    public List<UserDeviceType> getUserDevice() {
        // Never returns null. The list is created once and shared, so changes made through it are
        // changes to this object.
        if (userDevice == null) {
            userDevice = new ArrayList<UserDeviceType>();
        }
        return this.userDevice;
    }

}
