/*
 * Groups the settings for placing and drawing a PDF signature: a Vector of precise locations, an
 * appearance settings object and an engineering drawing settings object. Each is stored and
 * returned by reference, with no copying or null checks, so a caller that changes the Vector after
 * setting it changes what later readers see.
 */
package com.dalvovia.adss.service.signing.vo;

import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;

import java.util.Vector;

public class ASC_PdfSignatureSettingsVO
{
	/**
	 * Raw Vector; its element type is fixed only by whatever code fills it.
	 */
	private Vector m_vtPreciseSignatureLocations;
	private ASC_SignatureAppearanceSettingVO m_objSignatureAppearanceSettingVO;
	private ASC_EngineeringDrawingSignatureVO m_objEngineeringDrawingSignatureVO;
	
	public void setPreciseSignatureLocations(Vector a_vtPreciseSignatureLocations)
	{
		m_vtPreciseSignatureLocations = a_vtPreciseSignatureLocations;
	}
	
	public Vector getPreciseSignatureLocations()
	{
		return m_vtPreciseSignatureLocations;
	}
	
	public void setSignatureAppearanceSetting(ASC_SignatureAppearanceSettingVO a_objSignatureAppearanceSetting)
	{
		m_objSignatureAppearanceSettingVO = a_objSignatureAppearanceSetting;
	}
	
	public ASC_SignatureAppearanceSettingVO getSignatureAppearanceSetting()
	{
		return m_objSignatureAppearanceSettingVO;
	}
	
	public void setEngineeringDrawingSignature(ASC_EngineeringDrawingSignatureVO a_objEngineeringDrawingSignatureVO)
	{
		m_objEngineeringDrawingSignatureVO = a_objEngineeringDrawingSignatureVO;
	}
	
	public ASC_EngineeringDrawingSignatureVO getEngineeringDrawingSignature()
	{
		return m_objEngineeringDrawingSignatureVO;
	}
}
