/*
 * Binds a repeated VerifyInfo element, an optional Reason text and an OverallAssertionStatus
 * attribute holding one of the ContentStatusEnum values.
 */
package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentVerifyInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "verifyInfo", "reason" })
public class ContentVerifyInfoType {

    @XmlElement(name = "VerifyInfo", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected List<VerifyInfoType> verifyInfo;
    @XmlElement(name = "Reason", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected String reason;
    // This attribute has no namespace, unlike the elements around it. It is written as the
    // constant's text, so NOT_TRUSTED becomes OverallAssertionStatus="NotTrusted".
    @XmlAttribute(name = "OverallAssertionStatus", required = true)
    protected ContentStatusEnum overallAssertionStatus;

    // Created empty on first call and returned live. Entries are added through this list, and
    // their order is the document order.
    public List<VerifyInfoType> getVerifyInfo() {
        if (verifyInfo == null) {
            verifyInfo = new ArrayList<VerifyInfoType>();
        }
        return this.verifyInfo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String value) {
        this.reason = value;
    }

    public ContentStatusEnum getOverallAssertionStatus() {
        return overallAssertionStatus;
    }

    // Setting null drops the attribute on write, even though the schema marks it required.
    public void setOverallAssertionStatus(ContentStatusEnum value) {
        this.overallAssertionStatus = value;
    }
}
