/*
 * Collects the outcome of validating one signature: an overall result, signer subject and issuer
 * names, a CA friendly name, format-check and verification-time strings, and nested results from
 * the quality check, timestamp checks and embedded revocation check. Getters and setters pass
 * references straight through, so nested objects and lists are shared with whoever set them. Every
 * object field starts null, so readers must test for null before using a nested result.
 */
package com.dalvovia.adss.console.verification.logs;

import java.util.ArrayList;

public class ASC_SignatureValidityVO {
   private String result;
   private String subjectName;
   private String issuerName;
   private String caFriendlyName;
   private String signatureFormatCheck;
   private String signatureVerificationTime;
   /**
    * Nested quality result with its own overall result and per-aspect strings.
    */
   private ASC_QualityCheckVO qualityCheck;
   /**
    * Raw list of timestamp information; this class fixes no element type and it stays null until
    * set.
    */
   private ArrayList timeStampInfos;
   /**
    * Path validity details for the signer's certificate; certificatePathValidatityDetailResult
    * below is a separate summary string set independently, so nothing keeps the two in step.
    */
   private ArrayList certificatePathValidatityDetail = null;
   private String certificatePathValidatityDetailResult;
   private String trustBuild;
   /**
    * Nested embedded revocation result, which carries its own path validity list apart from the
    * one in this class.
    */
   private ASC_EmbeddedRevocationCheckVO embeddedRevocationCheck = null;
   
   
      public String getSubjectName() {
          return this.subjectName;
      }
      public String getIssuerName() {
          return this.issuerName;
      }
      public String getCaFriendlyName() {
          return this.caFriendlyName;
      }
      public String getSignatureFormatCheck() {
          return this.signatureFormatCheck;
      }
      public String getSignatureVerificationTime() {
          return this.signatureVerificationTime;
      }
      public ASC_QualityCheckVO getQualityCheck() {
          return this.qualityCheck;
      }
      public ArrayList getTimeStampInfos() {
          return this.timeStampInfos;
      }
      public String getResult() {
          return this.result;
      }
        
      public ArrayList getCertificatePathValidatityDetail()
      {
          return this.certificatePathValidatityDetail;
      }
      
      /**
       * Returns null unless setEmbeddedRevocationCheck has been called.
       */
      public ASC_EmbeddedRevocationCheckVO getEmbeddedRevocationCheck()
      {
          return this.embeddedRevocationCheck;
      }
      
      public String getCertificatePathValidatityDetailResult()
      {
          return this.certificatePathValidatityDetailResult;
      }
      
      public String getTrustBuild()
      {
          return this.trustBuild;
      }
      
      public void setSubjectName(String subjectName) {
          this.subjectName = subjectName;
      }
      
      public void setIssuerName(String issuerName) {
          this.issuerName = issuerName;
      }
      
      public void setCaFriendlyName(String caFriendlyName) {
          this.caFriendlyName = caFriendlyName;
      }
      
      public void setSignatureFormatCheck(String signatureFormatCheck) {
          this.signatureFormatCheck = signatureFormatCheck;
      }
      
      public void setSignatureVerificationTime(String signatureVerificationTime) {
          this.signatureVerificationTime = signatureVerificationTime;
      }
      
      public void setQualityCheck(ASC_QualityCheckVO qualityCheck) {
          this.qualityCheck = qualityCheck;
      }
      
      public void setTimeStampInfos(ArrayList timeStampInfos) {
          this.timeStampInfos = timeStampInfos;
      }
      
      public void setResult(String result) {
          this.result = result;
      }
      
      /**
       * Stores the caller's list itself, so later changes to that list show through the getter.
       */
      public void setCertificatePathValidatityDetail(ArrayList certificatePathValidatityDetail)
      {
          this.certificatePathValidatityDetail = certificatePathValidatityDetail;
      }
      
      public void setEmbeddedRevocationCheck(ASC_EmbeddedRevocationCheckVO embeddedRevocationCheck)
      {
           this.embeddedRevocationCheck =  embeddedRevocationCheck;
      }
      
      public void setCertificatePathValidatityDetailResult(String certificatePathValidatityDetailResult)
      {
          this.certificatePathValidatityDetailResult = certificatePathValidatityDetailResult;
      }
      
      public void setTrustBuild(String trustBuild)
      {
         this.trustBuild = trustBuild;
      }
   
}
