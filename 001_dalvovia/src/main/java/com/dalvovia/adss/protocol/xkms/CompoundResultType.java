package com.dalvovia.adss.protocol.xkms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CompoundResultType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CompoundResultType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}ResultType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element name="RecoverResult" type="{http://www.w3.org/2002/03/xkms#}RecoverResultType"/>
 *           &lt;element name="RevokeResult" type="{http://www.w3.org/2002/03/xkms#}RevokeResultType"/>
 *           &lt;element name="ValidateResult" type="{http://www.w3.org/2002/03/xkms#}ValidateResultType"/>
 *           &lt;element name="ReissueResult" type="{http://www.w3.org/2002/03/xkms#}ReissueResultType"/>
 *           &lt;element name="RegisterResult" type="{http://www.w3.org/2002/03/xkms#}RegisterResultType"/>
 *           &lt;element name="LocateResult" type="{http://www.w3.org/2002/03/xkms#}LocateResultType"/>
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
@XmlType(name = "CompoundResultType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
    "locateResultOrValidateResultOrRegisterResult"
})
public class CompoundResultType
    extends ResultType
{

    // The element name for each entry comes from its runtime class, so only the six listed result
    // classes can be marshalled through this list. The list holds all six kinds, not just the
    // three in the field name, mixed in any order. The entries follow the properties inherited
    // from ResultType.
    @XmlElements({
        @XmlElement(name = "RecoverResult", namespace = "http://www.w3.org/2002/03/xkms#", type = RecoverResultType.class),
        @XmlElement(name = "RevokeResult", namespace = "http://www.w3.org/2002/03/xkms#", type = RevokeResultType.class),
        @XmlElement(name = "ValidateResult", namespace = "http://www.w3.org/2002/03/xkms#", type = ValidateResultType.class),
        @XmlElement(name = "ReissueResult", namespace = "http://www.w3.org/2002/03/xkms#", type = ReissueResultType.class),
        @XmlElement(name = "RegisterResult", namespace = "http://www.w3.org/2002/03/xkms#", type = RegisterResultType.class),
        @XmlElement(name = "LocateResult", namespace = "http://www.w3.org/2002/03/xkms#", type = LocateResultType.class)
    })
    protected List<ResultType> locateResultOrValidateResultOrRegisterResult;

    /**
     * Gets the value of the locateResultOrValidateResultOrRegisterResult property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the locateResultOrValidateResultOrRegisterResult property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLocateResultOrValidateResultOrRegisterResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link RecoverResultType }
     * {@link RevokeResultType }
     * {@link ValidateResultType }
     * {@link ReissueResultType }
     * {@link RegisterResultType }
     * {@link LocateResultType }
     * 
     * 
     */
    public List<ResultType> getLocateResultOrValidateResultOrRegisterResult() {
        // Lazily created and never null to callers. List order becomes element order, and an empty
        // list writes no result at all, although the schema asks for at least one.
        if (locateResultOrValidateResultOrRegisterResult == null) {
            locateResultOrValidateResultOrRegisterResult = new ArrayList<ResultType>();
        }
        return this.locateResultOrValidateResultOrRegisterResult;
    }

}
