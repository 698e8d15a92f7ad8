/*
 * Wraps one list-type form field of a PdfReader and reads its selection and options through
 * iText's AcroFields. Both constructors store the field name and take the AcroFields from the
 * superclass. The constructor that takes an AcroFields.Item also keeps that item, which
 * getListValues needs because it reads the /Opt array directly from the item's first dictionary.
 * getSelectedValue joins the current selection into one comma-separated string through
 * getCommaSeparatedString.
 */
package com.dalvovia.common.api.pdf.form;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import java.util.ArrayList;
import java.util.Vector;

public class ASC_ListInteractive
    extends ASC_InteractiveFieldImpl
{
    private String m_strFieldName;
    private PdfReader m_objPdfReader;
    private AcroFields m_objAcroFields;
    /**
     * Set only by the three-argument constructor, and getListValues dereferences it, so fields
     * built with the two-argument constructor cannot list their values.
     */
    private AcroFields.Item m_objItem;
    public ASC_InteractiveFieldImpl getFieldType()
    {
        return (this);
    }
    public ASC_ListInteractive(String a_strFieldName, PdfReader a_objPdfReader)
    {
        super(a_strFieldName,a_objPdfReader);
        setFieldType(this);
        m_strFieldName = a_strFieldName;
        m_objPdfReader = a_objPdfReader;
        // Read after the superclass constructor has run, so every accessor below works against the
        // same AcroFields instance.
        m_objAcroFields = getAcroFields();
    }
    public ASC_ListInteractive(String a_strFieldName, PdfReader a_objPdfReader,com.lowagie.text.pdf.AcroFields.Item a_objItem)
    {
        super(a_strFieldName,a_objPdfReader,a_objItem); // call the super constructor
        m_objItem = a_objItem;
        setFieldType(this);
        m_strFieldName = a_strFieldName;
        m_objPdfReader = a_objPdfReader;
        m_objAcroFields = getAcroFields();
    }
    public String getSelectedValue()
    {
        String[] str_listSelection = m_objAcroFields.getListSelection(m_strFieldName);
        // No selection gives null rather than an empty string. A selection of {"A", "", "B"} comes
        // back as "A,B".
        if(str_listSelection != null && str_listSelection.length > 0)
        {
            return getCommaSeparatedString(str_listSelection);
        }
        return null;
    }
    public String[] getListSelection()
    {
        return m_objAcroFields.getListSelection(m_strFieldName);
    }
    public String[] getListOptionDisplay()
    {
        return m_objAcroFields.getListOptionDisplay(m_strFieldName);
    }
    public String getFieldName()
    {
        return this.m_strFieldName;
    }
    /**
     * Flattens the /Opt entries into one array. Each entry goes through the inherited getStrings,
     * entries for which it returns null are dropped, and the rest keep the order of /Opt.
     */
    public String[] getListValues()
    {
        ArrayList itemValues = m_objItem.values;
        int i_size = 0;
        Vector v_values = new Vector();

        // only the first widget dictionary carries the options
        for(int k = 0; k < 1; k++){
            PdfDictionary pdfDic = (PdfDictionary)itemValues.get(k);
            // getPdfObject resolves /Opt if it is an indirect reference. When the field has no
            // /Opt, the loop is skipped and an empty array is returned.
            PdfArray pdfArray = (PdfArray)PdfReader.getPdfObject(pdfDic.get(PdfName.OPT));
            if(pdfArray == null || pdfArray.getArrayList() == null)
                continue;
            ArrayList alt = pdfArray.getArrayList();
            
            for(int r = 0; r < alt.size(); r++){
                String[] str_values_temp;
                PdfObject obj_pdfObj = (PdfObject)alt.get(r);
                str_values_temp = getStrings(obj_pdfObj, null);
                if (str_values_temp != null){
                    i_size += str_values_temp.length;
                    v_values.addElement(str_values_temp);
                }
            }
        }
        // The first pass summed the lengths, so the result is sized exactly before this second
        // pass copies the strings in order.
        String[] str_values = new String[i_size];
        int i_index = 0;

        for (int a = 0; a < v_values.size(); a++){
            String[] str_ = (String[])v_values.elementAt(a);
            for (int s = 0; s < str_.length; s++)
                str_values[i_index++] = str_[s];
        }
        return str_values;
    }

    /**
     * Empty entries are skipped and a comma goes only between kept entries, so {"", "x", "y"}
     * gives "x,y". Null or empty input gives "".
     */
    public String getCommaSeparatedString(String[] a_strArrListSelection)
    {
        String str_output = "";
        if(a_strArrListSelection != null && a_strArrListSelection.length > 0)
        {
            for(int i=0;i<a_strArrListSelection.length;i++)
            {
                if(!a_strArrListSelection[i].equalsIgnoreCase(""))
                {
                    if(str_output.length() > 0)
                        str_output += ",";
                    str_output += a_strArrListSelection[i];
                }
            }
        }
        return str_output;
    }

}
