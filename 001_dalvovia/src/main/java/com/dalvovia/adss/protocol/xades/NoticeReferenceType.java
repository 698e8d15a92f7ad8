/*
 * Pairs an organization name with a list of notice numbers, writing Organization before
 * NoticeNumbers.
 */
package com.dalvovia.adss.protocol.xades;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoticeReferenceType", namespace = "http://uri.etsi.org/01903/v1.3.2#", propOrder = { "organization", "noticeNumbers" })
public class NoticeReferenceType {

    @XmlElement(name = "Organization", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected String organization;
    // Both elements are required by the schema, but the fields start null and nothing here checks
    // them; setNoticeNumbers replaces the whole IntegerListType, while single numbers are added
    // through its getInt list.
    @XmlElement(name = "NoticeNumbers", namespace = "http://uri.etsi.org/01903/v1.3.2#", required = true)
    protected IntegerListType noticeNumbers;

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String value) {
        this.organization = value;
    }

    public IntegerListType getNoticeNumbers() {
        return noticeNumbers;
    }

    public void setNoticeNumbers(IntegerListType value) {
        this.noticeNumbers = value;
    }
}
