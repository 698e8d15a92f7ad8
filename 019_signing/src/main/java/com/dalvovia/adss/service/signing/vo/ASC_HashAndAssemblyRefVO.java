/*
 * Groups a PDF hash string, an ASC_PdfSigner reference and a profile id as plain get/set pairs.
 * The signer is stored by reference, so a change made through either holder is seen by both.
 */
package com.dalvovia.adss.service.signing.vo;

import com.dalvovia.common.api.pdf.ASC_PdfSigner;

public class ASC_HashAndAssemblyRefVO
{
	private String m_strPdfHash;
	private ASC_PdfSigner m_objPdfSig;
	private String m_strProfileId;
	
	public String getPdfHash()
	{
		return m_strPdfHash;
	}

	public void setPdfHash(String a_strPdfHash)
	{
		m_strPdfHash = a_strPdfHash;
	}
	
	public ASC_PdfSigner getPdfSignature()
	{
  	    return m_objPdfSig;
	}
	
	public void setPdfSignature(ASC_PdfSigner a_objPdfSig)
	{
		m_objPdfSig = a_objPdfSig;
	}

    public String getProfileId()
    {
        return m_strProfileId;
    }
    
    public void setProfileId(String a_strProfileId)
    {
    	m_strProfileId = a_strProfileId;
    }
	    
}
