/*
 * Collects repeated ContentVerifyInfo elements in document order, one ContentVerifyInfoType per
 * element.
 */
package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentsVerifyResultType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "contentVerifyInfo" })
public class ContentsVerifyResultType {

    @XmlElement(name = "ContentVerifyInfo", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected List<ContentVerifyInfoType> contentVerifyInfo;

    // Creates the list on first call and returns it live. An empty list is not rejected here,
    // though the schema asks for at least one element.
    public List<ContentVerifyInfoType> getContentVerifyInfo() {
        if (contentVerifyInfo == null) {
            contentVerifyInfo = new ArrayList<ContentVerifyInfoType>();
        }
        return this.contentVerifyInfo;
    }
}
