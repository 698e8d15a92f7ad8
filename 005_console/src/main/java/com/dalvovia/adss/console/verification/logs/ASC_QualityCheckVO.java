/*
 * Plain bean recording a quality check: an overall result plus separate strings for certificate
 * quality, independent assurance level, hash quality and public key quality. Each field starts
 * null and changes only through its setter; this class enforces no relation between the parts and
 * the overall result, so callers must set them consistently.
 */
package com.dalvovia.adss.console.verification.logs;

public class ASC_QualityCheckVO {
    private String result;
    private String certificateQuality;
    private String independentAssuranceLevel;
    private String hashQuality;
    private String publicKeyQuality;
    
    public String getCertificateQuality() {
        return this.certificateQuality;
    }
    public String getIndependentAssuranceLevel() {
        return this.independentAssuranceLevel;
    }
    public String getHashQuality() {
        return this.hashQuality;
    }
    public String getPublicKeyQuality() {
        return this.publicKeyQuality;
    }
    public String getResult() {
        return this.result;
    }
    public void setCertificateQuality(String certificateQuality) {
        this.certificateQuality = certificateQuality;
    }
    public void setIndependentAssuranceLevel(String independentAssuranceLevel) {
        this.independentAssuranceLevel = independentAssuranceLevel;
    }
    public void setHashQuality(String hashQuality) {
        this.hashQuality = hashQuality;
    }
    public void setPublicKeyQuality(String publicKeyQuality) {
        this.publicKeyQuality = publicKeyQuality;
    }
    public void setResult(String result) {
        this.result = result;
    }
    
}
