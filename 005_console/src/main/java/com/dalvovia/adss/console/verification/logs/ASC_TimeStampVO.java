/*
 * Holds the outcome of checking one timestamp: an overall result, the timestamp type, format and
 * trust-building checks each paired with a separate result string, expiry and extension checks as
 * nested value objects, signature and nonce checks, the message imprint check and the timestamp
 * value itself. It is a plain bean with no logic; each getter returns the last value set, or null
 * if none was.
 */
package com.dalvovia.adss.console.verification.logs;

import com.dalvovia.adss.console.shared.vo.ASC_ExpiryCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_ExtensionCheckVO;

public class ASC_TimeStampVO {
    private String result;
    private String type;
    private String formatCheck;
    /**
     * Set independently of formatCheck, so nothing keeps the check text and its result consistent.
     */
    private String formatCheckResult;
    private String trustBuildingCheck;
    /**
     * Set independently of trustBuildingCheck, as with the format pair above.
     */
    private String trustBuildingCheckResult;
    /**
     * Nested expiry and extension results are stored by reference and shared with the caller that
     * set them.
     */
    private ASC_ExpiryCheckVO expiryCheck;
    private ASC_ExtensionCheckVO extensionCheck;
    private String signatureCheck;
    /**
     * Nested check holding the hash algorithm, hash and its own result.
     */
    private ASC_MessageImprintCheckVO messageImprint;
    private String nonceCheck;
    /**
     * Read and written only through getTimeStamp and setTimeStamp, which give the bean property
     * name timeStamp despite the field's capitalised name.
     */
    private String TimeStamp;
    
    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getType() {
        return this.type;
    }
    public String getFormatCheck() {
        return this.formatCheck;
    }
    public String getTrustBuildingCheck() {
        return this.trustBuildingCheck;
    }
    public ASC_ExpiryCheckVO getExpiryCheck() {
        return this.expiryCheck;
    }
    public ASC_ExtensionCheckVO getExtensionCheck() {
        return this.extensionCheck;
    }
    public String getSignatureCheck() {
        return this.signatureCheck;
    }
    public ASC_MessageImprintCheckVO getMessageImprint() {
        return this.messageImprint;
    }
    public String getNonceCheck() {
        return this.nonceCheck;
    }
    
    public String getFormatCheckResult() {
        return this.formatCheckResult;
    }
    
    public String getTrustBuildingCheckResult() {
        return this.trustBuildingCheckResult;
    }
    
    public String getResult() {
        return this.result;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    public void setFormatCheck(String formatCheck) {
        this.formatCheck = formatCheck;
    }
    public void setTrustBuildingCheck(String trustBuildingCheck) {
        this.trustBuildingCheck = trustBuildingCheck;
    }
    public void setExpiryCheck(ASC_ExpiryCheckVO expiryCheck) {
        this.expiryCheck = expiryCheck;
    }
    public void setExtensionCheck(ASC_ExtensionCheckVO extensionCheck) {
        this.extensionCheck = extensionCheck;
    }
    public void setSignatureCheck(String signatureCheck) {
        this.signatureCheck = signatureCheck;
    }
    public void setMessageImprint(ASC_MessageImprintCheckVO messageImprint) {
        this.messageImprint = messageImprint;
    }
    public void setNonceCheck(String nonceCheck) {
        this.nonceCheck = nonceCheck;
    }
    
    public void setFormatCheckResult(String formatCheckResult) {
        this.formatCheckResult = formatCheckResult;
    }
    
    public void setTrustBuildingCheckResult(String trustBuildingCheckResult) {
        this.trustBuildingCheckResult = trustBuildingCheckResult;
    }
    
    public void setResult(String result) {
        this.result = result;
    }
}
