package com.dalvovia.adss.protocol.xkms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CompoundRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CompoundRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}RequestAbstractType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element name="RevokeRequest" type="{http://www.w3.org/2002/03/xkms#}RevokeRequestType"/>
 *           &lt;element name="RecoverRequest" type="{http://www.w3.org/2002/03/xkms#}RecoverRequestType"/>
 *           &lt;element name="ReissueRequest" type="{http://www.w3.org/2002/03/xkms#}ReissueRequestType"/>
 *           &lt;element name="ValidateRequest" type="{http://www.w3.org/2002/03/xkms#}ValidateRequestType"/>
 *           &lt;element name="LocateRequest" type="{http://www.w3.org/2002/03/xkms#}LocateRequestType"/>
 *           &lt;element name="RegisterRequest" type="{http://www.w3.org/2002/03/xkms#}RegisterRequestType"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompoundRequestType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
    "locateRequestOrValidateRequestOrRegisterRequest"
})
public class CompoundRequestType
    extends RequestAbstractType
{

    // This repeated choice picks each entry's element name from its runtime class. Every entry
    // must therefore be an instance of one of the six listed classes, because any other
    // RequestAbstractType subclass has no element name here. The list holds all six kinds, not
    // only the three in the field name, in any mix and order. These entries are written after the
    // properties inherited from RequestAbstractType.
    @XmlElements({
        @XmlElement(name = "RevokeRequest", namespace = "http://www.w3.org/2002/03/xkms#", type = RevokeRequestType.class),
        @XmlElement(name = "RecoverRequest", namespace = "http://www.w3.org/2002/03/xkms#", type = RecoverRequestType.class),
        @XmlElement(name = "ReissueRequest", namespace = "http://www.w3.org/2002/03/xkms#", type = ReissueRequestType.class),
        @XmlElement(name = "ValidateRequest", namespace = "http://www.w3.org/2002/03/xkms#", type = ValidateRequestType.class),
        @XmlElement(name = "LocateRequest", namespace = "http://www.w3.org/2002/03/xkms#", type = LocateRequestType.class),
        @XmlElement(name = "RegisterRequest", namespace = "http://www.w3.org/2002/03/xkms#", type = RegisterRequestType.class)
    })
    protected List<RequestAbstractType> locateRequestOrValidateRequestOrRegisterRequest;

    /**
     * Gets the value of the locateRequestOrValidateRequestOrRegisterRequest property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the locateRequestOrValidateRequestOrRegisterRequest property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLocateRequestOrValidateRequestOrRegisterRequest().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link RevokeRequestType }
     * {@link RecoverRequestType }
     * {@link ReissueRequestType }
     * {@link ValidateRequestType }
     * {@link LocateRequestType }
     * {@link RegisterRequestType }
     * 
     * 
     */
    public List<RequestAbstractType> getLocateRequestOrValidateRequestOrRegisterRequest() {
        // The list is created on demand, so callers never get null. Element order on the wire is
        // the list order. The schema wants at least one entry, which is not checked here.
        if (locateRequestOrValidateRequestOrRegisterRequest == null) {
            locateRequestOrValidateRequestOrRegisterRequest = new ArrayList<RequestAbstractType>();
        }
        return this.locateRequestOrValidateRequestOrRegisterRequest;
    }

}
