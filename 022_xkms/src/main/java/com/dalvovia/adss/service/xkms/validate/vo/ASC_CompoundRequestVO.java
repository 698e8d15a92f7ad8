/*
 * Groups the validate requests of one incoming call under a shared id, service, profile and
 * originator, with a flag saying whether the call was compound. Requests are appended through
 * addValidateRequest and read back as the live list. The flag is set separately and is not derived
 * from how many requests were added.
 */
package com.dalvovia.adss.service.xkms.validate.vo;

import java.util.ArrayList;

public class ASC_CompoundRequestVO
{
	private String m_strCompoundID;
    private String m_strService;
    private String m_strProfileId;
    private String m_strOriginatorId;
    private boolean m_bCompoundRequest;
    
    ArrayList<ASC_ValidateRequestVO> m_objValidateRequest;
    
    public String getId(){ return m_strCompoundID; }
    public void setId(String a_strID){ this.m_strCompoundID = a_strID; }
    
    public String getService(){ return m_strService; }
    public void setService(String a_strService){ this.m_strService = a_strService; }
  
    public void setProfileId(String a_strProfileId){ this.m_strProfileId = a_strProfileId; }        
    public String getProfileId(){ return m_strProfileId; }
    
    public void setOriginatorId(String a_strRequestorId){ this.m_strOriginatorId = a_strRequestorId; }
    public String getOriginatorId() { return this.m_strOriginatorId; }
    
    public void addValidateRequest(ASC_ValidateRequestVO a_objValidateRequest)
	{
		// The list is created on the first add, so getValidateRequest returns null, not an empty
		// list, until a request is added.
		if(this.m_objValidateRequest == null)
			this.m_objValidateRequest = new ArrayList<ASC_ValidateRequestVO>();
		this.m_objValidateRequest.add(a_objValidateRequest);
	}
    
    public ArrayList getValidateRequest() { return this.m_objValidateRequest; }
    
    public void setCompoundRequest(boolean a_bCompoundRequest){ this.m_bCompoundRequest = a_bCompoundRequest; }
    public boolean isCompoundRequest() { return m_bCompoundRequest; }
}
