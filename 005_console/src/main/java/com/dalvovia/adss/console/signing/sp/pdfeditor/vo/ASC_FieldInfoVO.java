package com.dalvovia.adss.console.signing.sp.pdfeditor.vo;

/**
 * A preferred signature location drawn in the PDF editor: its name, the signature appearance used, the pages it is on and its rectangle in display units; computed tells a location read from the document, fieldExistInDocument a signature field the document already has.
 */
public class ASC_FieldInfoVO
{
	private String fieldName;
	private String signatureAppearenceId;
	private String[] pageNumbers;
	private long x;
	private long y;
	private long width;
	private long height;
	private boolean computed;
	private boolean fieldExistInDocument;

	public String getFieldName()
	{
		return fieldName;
	}

	public void setFieldName(String a_fieldName)
	{
		this.fieldName = a_fieldName;
	}

	public String getSignatureAppearenceId()
	{
		return signatureAppearenceId;
	}

	public void setSignatureAppearenceId(String a_signatureAppearenceId)
	{
		this.signatureAppearenceId = a_signatureAppearenceId;
	}

	public String[] getPageNumbers()
	{
		return pageNumbers;
	}

	public void setPageNumbers(String[] a_pageNumbers)
	{
		this.pageNumbers = a_pageNumbers;
	}

	public long getX()
	{
		return x;
	}

	public void setX(long a_x)
	{
		this.x = a_x;
	}

	public long getY()
	{
		return y;
	}

	public void setY(long a_y)
	{
		this.y = a_y;
	}

	public long getWidth()
	{
		return width;
	}

	public void setWidth(long a_width)
	{
		this.width = a_width;
	}

	public long getHeight()
	{
		return height;
	}

	public void setHeight(long a_height)
	{
		this.height = a_height;
	}

	public boolean isComputed()
	{
		return computed;
	}

	public void setComputed(boolean a_computed)
	{
		this.computed = a_computed;
	}

	public boolean isFieldExistInDocument()
	{
		return fieldExistInDocument;
	}

	public void setFieldExistInDocument(boolean a_fieldExistInDocument)
	{
		this.fieldExistInDocument = a_fieldExistInDocument;
	}

}
