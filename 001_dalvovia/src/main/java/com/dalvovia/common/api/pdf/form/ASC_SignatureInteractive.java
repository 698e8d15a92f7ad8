/*
 * Wraps one named signature field of a PDF and adds two checks to the inherited field behaviour.
 * isBlankSignature asks AcroFields whether this field name is among the blank signature names.
 * isVisibleNotPrint reads the inherited i_f_option array.
 */
package com.dalvovia.common.api.pdf.form;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

public class ASC_SignatureInteractive
    extends ASC_InteractiveFieldImpl
{
    private String m_strFieldName;
    private PdfReader m_objPdfReader;
    private AcroFields m_objAcroFields;
    private AcroFields.Item m_objItem;
    public ASC_InteractiveFieldImpl getFieldType()
    {
        return(this);
    }
    public String getFieldName()
    {
        return this.m_strFieldName;
    }
    public ASC_SignatureInteractive(String a_strFieldName, PdfReader a_objPdfReader)
    {
        super(a_strFieldName,a_objPdfReader);
        setFieldType(this);
        m_strFieldName = a_strFieldName;
        m_objPdfReader = a_objPdfReader;
        m_objAcroFields = getAcroFields();
    }
    public ASC_SignatureInteractive(String a_strFieldName, PdfReader a_objPdfReader,com.lowagie.text.pdf.AcroFields.Item a_objItem)
    {
        super(a_strFieldName,a_objPdfReader,a_objItem); // call the super constructor
        m_objItem = a_objItem;
        setFieldType(this);
        m_strFieldName = a_strFieldName;
        m_objPdfReader = a_objPdfReader;
        m_objAcroFields = getAcroFields();
    }
    public boolean isBlankSignature()
    {
        return m_objAcroFields.getBlankSignatureNames().contains(m_strFieldName);
    }
    public boolean isVisibleNotPrint()
    {
        // Returns true when i_f_option is null or its entry at index 2 is 0, and false for any
        // other value there. The array needs at least three entries when present.
        if (this.i_f_option == null) return true;
        if (this.i_f_option[2] == 0) return true;
        return false;
    }
}
