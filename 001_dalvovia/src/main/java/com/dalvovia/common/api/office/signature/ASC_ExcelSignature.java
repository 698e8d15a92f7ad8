package com.dalvovia.common.api.office.signature;

/**
 * Signs an Office Open XML workbook (Excel) on one of its signature lines. A workbook package is
 * signed the same way as a Word document: see {@link ASC_OfficeSignature}.
 */
public class ASC_ExcelSignature extends ASC_OfficeSignature
{
	public ASC_ExcelSignature(byte[] a_byteArrDocument)
	{
		super(a_byteArrDocument);
	}
}
