/*
 * Holds the outcome of checking revocation data embedded in a signature as plain bean fields: a
 * result string, a trust-build check string, initialisation and wrap-up value objects, and an
 * untyped list of certificate path validity details. Setters store the passed reference and
 * getters return it, so a caller that changes the list after setting it changes what this object
 * holds.
 */
package com.dalvovia.adss.console.verification.logs;

import com.dalvovia.adss.console.shared.vo.ASC_InitialisationVO;
import com.dalvovia.adss.console.shared.vo.ASC_WrapUpVO;

import java.util.ArrayList;

public class ASC_EmbeddedRevocationCheckVO {
    private String result;
    private String trustBuildCheck;
    private ASC_InitialisationVO initialisationVO;
    private ASC_WrapUpVO wrapUpVO;
    /**
     * Starts as null, so the getter returns null until the setter runs; the list is raw, so its
     * elements are whatever the caller put in.
     */
    private ArrayList certificatePathValidatityDetail = null;
    
    public String getResult() {
        return this.result;
    }
    
    public ArrayList getCertificatePathValidatityDetail()
    {
        return this.certificatePathValidatityDetail;
    }
    
    public String getTrustBuildCheck() {
        return this.trustBuildCheck;
    }
        
    public ASC_InitialisationVO getInitialisationVO() {
        return this.initialisationVO;
    }
           
    public ASC_WrapUpVO getWrapUpVO() {
        return this.wrapUpVO;
    }
    
    public void setResult(String result) {
        this.result = result;
    }
    
    public void setCertificatePathValidatityDetail(ArrayList certificatePathValidatityDetail)
    {
        this.certificatePathValidatityDetail = certificatePathValidatityDetail;
    }
       
    public void setTrustBuildCheck(String trustBuildCheck) {
        this.trustBuildCheck = trustBuildCheck;
    }
      
    public void setInitialisationVO(ASC_InitialisationVO initialisationVO) {
        this.initialisationVO = initialisationVO;
    }   
    
    public void setWrapUpVO(ASC_WrapUpVO wrapUpVO) {
        this.wrapUpVO = wrapUpVO;
    }
    
}
