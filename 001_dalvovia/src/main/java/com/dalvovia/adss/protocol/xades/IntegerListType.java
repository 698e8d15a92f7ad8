/*
 * Holds a list of arbitrary-size integers, each written as an Int element in list order.
 */
package com.dalvovia.adss.protocol.xades;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegerListType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "_int" })
public class IntegerListType {

    // The leading underscore avoids the Java keyword int; the getter is getInt and creates the
    // empty list on first call.
    @XmlElement(name = "Int", namespace = "http://uri.etsi.org/01903/v1.3.2#")
    protected List<BigInteger> _int;

    public List<BigInteger> getInt() {
        if (_int == null) {
            _int = new ArrayList<BigInteger>();
        }
        return this._int;
    }
}
