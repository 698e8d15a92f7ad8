/*
 * Verification response message that extends the shared response type and adds the required
 * ContentsVerifyResult element after the inherited content.
 */
package com.dalvovia.adss.protocol.verification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyResponseType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = {
    "contentsVerifyResult"
})
public class VerifyResponseType extends ResponseType {

    // Required in the schema but not enforced by the setter. Without schema validation, a null
    // result is omitted when marshalled.
    @XmlElement(name = "ContentsVerifyResult", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
    protected ContentsVerifyResultType contentsVerifyResult;

    public ContentsVerifyResultType getContentsVerifyResult() {
        return contentsVerifyResult;
    }

    public void setContentsVerifyResult(ContentsVerifyResultType value) {
        this.contentsVerifyResult = value;
    }

}
