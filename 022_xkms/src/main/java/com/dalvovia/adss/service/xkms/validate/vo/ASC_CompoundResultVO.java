/*
 * Collects the per-request validate results of one call with the call-level id, the id of the
 * request it answers, the service, the major and minor result codes and the status. Results are
 * appended in order through addValidateResult. isCompoundResult is a separate flag that callers
 * set, not one computed from the number of results.
 */
package com.dalvovia.adss.service.xkms.validate.vo;

import java.util.ArrayList;

public class ASC_CompoundResultVO
{
    private String m_strID;
    private String m_strRequestID;
    private String m_strService;
    private String m_strResultMajor;
    private String m_strResultMinor;
    private String m_strStatus;
    private ArrayList<ASC_ValidateResultVO> m_objValidateResultVO;
    private boolean m_bCompoundResult;
    
    public String getID(){ return m_strID; }
    public void setID(String a_strID) { m_strID = a_strID; }
    
    public String getRequestID(){ return m_strRequestID; }
    public void setRequestID(String a_strID){ m_strRequestID = a_strID; }
    
    public String getService(){ return m_strService; }
    public void setService(String a_strService){ m_strService = a_strService; }
    
    public String getResultMajor(){ return m_strResultMajor; }
    public void setResultMajor(String a_strResultMajor){ m_strResultMajor = a_strResultMajor; }
    
    public String getResultMinor(){ return m_strResultMinor; }
    public void setResultMinor(String a_strResultMinor){ m_strResultMinor = a_strResultMinor; }
    
    public String getStatus(){ return m_strStatus; }
    public void setStatus(String a_strStatus){ m_strStatus = a_strStatus; }
    
    public void addValidateResult(ASC_ValidateResultVO a_objValidationResultVO)
	{
		// The list is created on the first add only, so getValidateResult returns null for a
		// result with no entries, and callers that iterate it must check for null.
		if(this.m_objValidateResultVO == null)
			this.m_objValidateResultVO = new ArrayList<ASC_ValidateResultVO>();
		this.m_objValidateResultVO.add(a_objValidationResultVO);
	}
    
    /**
     * Returns the internal list itself, so changes a caller makes to it change this object.
     */
    public ArrayList<ASC_ValidateResultVO> getValidateResult() { return this.m_objValidateResultVO; }
    
    public void setCompoundResult(boolean a_bCompoundResult){ this.m_bCompoundResult = a_bCompoundResult; }
    public boolean isCompoundResult() { return m_bCompoundResult; }
}
