/*
 * Carries the PDF editor's state between the server and the page as one JSON object, converted
 * both ways with Gson, with the field names used as the JSON keys. The page size and page count
 * travel as numbers, while the document size is kept as text. The two lists hold the drawn
 * signature locations and the signature appearances. statusCode and statusDetail report the
 * outcome of the last request.
 */
package com.dalvovia.adss.console.signing.sp.pdfeditor.vo;

import com.google.gson.Gson;
import java.util.List;

/**
 * State of the PDF editor exchanged with the page as JSON: the document, its page size and count, the signature locations and appearances, and the status of the last request.
 */
public class ASC_EditorRequestResponseVO
{
	private String statusCode;
	private String statusDetail;
	private String documentName;
	private String documentSize;
	private int totalNoOfPages;
	private double pageWidth;
	private double pageHeight;
	/**
	 * Null unless it was set or the JSON carried the key, so callers must check it before
	 * iterating.
	 */
	private List<ASC_FieldInfoVO> fieldInfoVO;
	private List<ASC_SignatureAppearenceVO> signatureAppVo;

	public String getStatusCode()
	{
		return statusCode;
	}

	public void setStatusCode(String a_statusCode)
	{
		this.statusCode = a_statusCode;
	}

	public String getStatusDetail()
	{
		return statusDetail;
	}

	public void setStatusDetail(String a_statusDetail)
	{
		this.statusDetail = a_statusDetail;
	}

	public String getDocumentName()
	{
		return documentName;
	}

	public void setDocumentName(String a_documentName)
	{
		this.documentName = a_documentName;
	}

	public String getDocumentSize()
	{
		return documentSize;
	}

	public void setDocumentSize(String a_documentSize)
	{
		this.documentSize = a_documentSize;
	}

	public int getTotalNoOfPages()
	{
		return totalNoOfPages;
	}

	public void setTotalNoOfPages(int a_totalNoOfPages)
	{
		this.totalNoOfPages = a_totalNoOfPages;
	}

	public double getPageWidth()
	{
		return pageWidth;
	}

	public void setPageWidth(double a_pageWidth)
	{
		this.pageWidth = a_pageWidth;
	}

	public double getPageHeight()
	{
		return pageHeight;
	}

	public void setPageHeight(double a_pageHeight)
	{
		this.pageHeight = a_pageHeight;
	}

	public List<ASC_FieldInfoVO> getFieldInfoVO()
	{
		return fieldInfoVO;
	}

	public void setFieldInfoVO(List<ASC_FieldInfoVO> a_fieldInfoVO)
	{
		this.fieldInfoVO = a_fieldInfoVO;
	}

	public List<ASC_SignatureAppearenceVO> getSignatureAppVo()
	{
		return signatureAppVo;
	}

	public void setSignatureAppVo(List<ASC_SignatureAppearenceVO> a_signatureAppVo)
	{
		this.signatureAppVo = a_signatureAppVo;
	}

	/**
	 * @return this object as JSON
	 */
	public String convertJavaToJson()
	{
		// A new Gson is built on each call; Gson leaves null fields out of its output by default,
		// so an unset list is absent from the JSON rather than written as null.
		return new Gson().toJson(this);
	}

	/**
	 * @return the editor state read from JSON
	 */
	public static ASC_EditorRequestResponseVO convertJsonToJava(String a_strJson)
	{
		// Keys missing from the JSON leave fields at their Java defaults (null, 0, 0.0); a null
		// string gives null rather than an object.
		return new Gson().fromJson(a_strJson, ASC_EditorRequestResponseVO.class);
	}
}
