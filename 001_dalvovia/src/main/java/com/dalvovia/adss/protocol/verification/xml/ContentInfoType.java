/*
 * Holds two optional children, Content and ContentHash. The binding lets both, one or neither be
 * set.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = { "content", "contentHash" })
public class ContentInfoType {

    // When both are set, Content is written before ContentHash because of propOrder. A null field
    // is simply omitted.
    @XmlElement(name = "Content", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected ContentType content;
    @XmlElement(name = "ContentHash", namespace = "http://www.dnv.com/ict/va/xdsss/")
    protected ContentHashType contentHash;

    public ContentType getContent() {
        return content;
    }

    public void setContent(ContentType value) {
        this.content = value;
    }

    public ContentHashType getContentHash() {
        return contentHash;
    }

    public void setContentHash(ContentHashType value) {
        this.contentHash = value;
    }
}
