/*
 * Wraps one radio-button field of a PdfReader and reads each button's state, on-state name and
 * position from the field's raw PDF dictionaries. The index-taking methods read the first
 * dictionary of the stored AcroFields.Item, so they need the constructor that takes an item. When
 * that dictionary has /Kids, the index picks one kid; without /Kids, the dictionary itself is read
 * as a single button, or treated as having no position. Every step resolves indirect references
 * with PdfReader.getPdfObject before casting. getSelectedValue instead asks AcroFields for the
 * field value and reduces it to "On" or "Off".
 */
package com.dalvovia.common.api.pdf.form;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;

import java.util.ArrayList;
import java.util.Iterator;

public class ASC_RadioButtonInteractive
    extends ASC_InteractiveFieldImpl
{
    private String m_strFieldName;
    private PdfReader m_objPdfReader;
    private AcroFields m_objAcroFields;
    /**
     * Set only by the three-argument constructor; getChildCurrentOption, getChildOnOption and
     * getChildPositionSize all dereference it.
     */
    private AcroFields.Item m_objItem;
    public ASC_InteractiveFieldImpl getFieldType()
    {
        return (this);
    }
    public ASC_RadioButtonInteractive(String a_strFieldName, PdfReader a_objPdfReader)
    {
        super(a_strFieldName,a_objPdfReader);
        setFieldType(this);
        m_strFieldName = a_strFieldName;
        m_objPdfReader = a_objPdfReader;
        m_objAcroFields = getAcroFields();
    }
    public ASC_RadioButtonInteractive(String a_strFieldName, PdfReader a_objPdfReader,com.lowagie.text.pdf.AcroFields.Item a_objItem)
    {
        super(a_strFieldName,a_objPdfReader,a_objItem); // call the super constructor
        m_objItem = a_objItem;
        setFieldType(this);
        m_strFieldName = a_strFieldName;
        m_objPdfReader = a_objPdfReader;
        m_objAcroFields = getAcroFields();
    }
    /**
     * Returns the button's /AS appearance-state name without its slash. For example, /AS /Off
     * gives "Off" and /AS /choice2 gives "choice2". Without /Kids, a_iIndex is ignored and the
     * field's own /AS is read. An index that matches no kid falls through to "On".
     */
    public String getChildCurrentOption(int a_iIndex)
    {
        ArrayList itemValues = m_objItem.values;
        String[] str_values = null;
        for(int i=0;i < 1;i++){
            PdfDictionary pdfDic = (PdfDictionary)itemValues.get(i);
            PdfObject pdfObj = pdfDic.get(PdfName.KIDS);
            if(pdfObj == null)
            {
                PdfObject obj_pdfObj3 = pdfDic.get(PdfName.AS);
                PdfName obj_pdfName3 = null;
                if(obj_pdfObj3.type() == PdfObject.INDIRECT) 
                    obj_pdfName3 = (PdfName)PdfReader.getPdfObject(obj_pdfObj3);
                else
                    obj_pdfName3 = (PdfName)obj_pdfObj3;
                String str_On3 = obj_pdfName3.toString();
                // PdfName text starts with "/", so when a slash is present the first character is
                // dropped.
                return (str_On3.indexOf("/") == -1)? str_On3:str_On3.substring(1);
            }
            PdfArray pdfArray = null;
            if(pdfObj.type() == PdfObject.INDIRECT) 
                pdfArray = (PdfArray)PdfReader.getPdfObject(pdfObj);
            else
                pdfArray = (PdfArray)pdfObj;
            ArrayList alt = pdfArray.getArrayList();
            // Acts only when r equals a_iIndex, so this is a bounds-checked lookup of one kid. A
            // negative or too-large index matches nothing.
            for(int r = 0; r < alt.size(); r++){
                if(r != a_iIndex)
                    continue;
                PdfObject pdfObj12 = (PdfObject)alt.get(r);
                PdfDictionary pdfDic2 = null;
                if(pdfObj12.type() == PdfObject.INDIRECT) 
                    pdfDic2 = (PdfDictionary)PdfReader.getPdfObject(pdfObj12);
                else
                    pdfDic2 = (PdfDictionary)pdfObj12;
                PdfObject obj_pdfObj = pdfDic2.get(PdfName.AS);
                PdfName obj_pdfName = null;
                if(obj_pdfObj.type() == PdfObject.INDIRECT) 
                    obj_pdfName = (PdfName)PdfReader.getPdfObject(obj_pdfObj);
                else
                    obj_pdfName = (PdfName)obj_pdfObj;
                String str_On = obj_pdfName.toString();
                return (str_On.indexOf("/") == -1)? str_On:str_On.substring(1);
            }
        }
        return "On";
    }
    /**
     * Finds the button's on-state name from its /AP dictionary. It uses /D if present, otherwise
     * /N, and returns the first state key that is not /Off. For example, /N << /Off … /Yes … >>
     * gives "Yes". If /Off is the only key, the result is "On". Index handling is the same as in
     * getChildCurrentOption.
     */
    public String getChildOnOption(int a_iIndex)
    {
        ArrayList itemValues = m_objItem.values;
        String[] str_values = null;
        for(int i=0;i < 1;i++){
            PdfDictionary pdfDic = (PdfDictionary)itemValues.get(i);
            PdfObject pdfObj = pdfDic.get(PdfName.KIDS);
            if(pdfObj == null)
            {
                PdfObject obj_pdfObj3 = pdfDic.get(PdfName.AP);
                PdfDictionary obj_pdfDic3 = null;
                if(obj_pdfObj3.type() == PdfObject.INDIRECT) 
                    obj_pdfDic3 = (PdfDictionary)PdfReader.getPdfObject(obj_pdfObj3);
                else
                    obj_pdfDic3 = (PdfDictionary)obj_pdfObj3;
                // Both the down (/D) and normal (/N) appearance dictionaries are keyed by state
                // names, so either one lists the on-state. /D is simply tried first.
                PdfObject obj_pdfObj23 = obj_pdfDic3.get(PdfName.D);
                if(obj_pdfObj23 == null)
                    obj_pdfObj23 = obj_pdfDic3.get(PdfName.N);
                PdfDictionary obj_pdfDic23 = null;
                if(obj_pdfObj23.type() == PdfObject.INDIRECT) 
                    obj_pdfDic23 = (PdfDictionary)PdfReader.getPdfObject(obj_pdfObj23);
                else
                    obj_pdfDic23 = (PdfDictionary)obj_pdfObj23;
                Iterator obj_itrtr3 = obj_pdfDic23.getKeys().iterator();
                while(obj_itrtr3.hasNext())
                {
                    String str_On3 = obj_itrtr3.next() + "";
                    // Keys are PdfNames whose text keeps the leading slash, hence the comparison
                    // with "/Off" rather than "Off".
                    if(str_On3.equals("/Off"))
                        continue;
                    return (str_On3.indexOf("/") == -1)? str_On3:str_On3.substring(1);
                }                    
                return "On";
            }
            PdfArray pdfArray = null;
            if(pdfObj.type() == PdfObject.INDIRECT) 
                pdfArray = (PdfArray)PdfReader.getPdfObject(pdfObj);
            else
                pdfArray = (PdfArray)pdfObj;
            ArrayList alt = pdfArray.getArrayList();
            for(int r = 0; r < alt.size(); r++){
                if(r != a_iIndex)
                    continue;
                PdfObject pdfObj12 = (PdfObject)alt.get(r);
                PdfDictionary pdfDic2 = null;
                if(pdfObj12.type() == PdfObject.INDIRECT) 
                    pdfDic2 = (PdfDictionary)PdfReader.getPdfObject(pdfObj12);
                else
                    pdfDic2 = (PdfDictionary)pdfObj12;
                PdfObject obj_pdfObj = pdfDic2.get(PdfName.AP);
                PdfDictionary obj_pdfDic = null;
                if(obj_pdfObj.type() == PdfObject.INDIRECT) 
                    obj_pdfDic = (PdfDictionary)PdfReader.getPdfObject(obj_pdfObj);
                else
                    obj_pdfDic = (PdfDictionary)obj_pdfObj;
                PdfObject obj_pdfObj2 = obj_pdfDic.get(PdfName.D);
                if(obj_pdfObj2 == null)
                    obj_pdfObj2 = obj_pdfDic.get(PdfName.N);
                PdfDictionary obj_pdfDic2 = null;
                if(obj_pdfObj2.type() == PdfObject.INDIRECT) 
                    obj_pdfDic2 = (PdfDictionary)PdfReader.getPdfObject(obj_pdfObj2);
                else
                    obj_pdfDic2 = (PdfDictionary)obj_pdfObj2;
                Iterator obj_itrtr = obj_pdfDic2.getKeys().iterator();
                while(obj_itrtr.hasNext())
                {
                    String str_On = obj_itrtr.next() + "";
                    // If every key is /Off, this loop ends without returning and control falls to
                    // the "On" at the end of the method.
                    if(str_On.equals("/Off"))
                        continue;
                    return (str_On.indexOf("/") == -1)? str_On:str_On.substring(1);
                }                    
            }
        }
        return "On";
    }
    /**
     * The index is not used; the off-state name returned is the same for every button.
     */
    public String getChildOffOption(int a_iIndex)
    {
        return "Off";
    }
    /**
     * Returns the chosen kid's /Rect as a Rectangle turned to match its page's rotation. Returns
     * null when the field has no /Kids or the index matches no kid.
     */
    public Rectangle getChildPositionSize(int a_iIndex)
    {
        ArrayList itemValues = m_objItem.values;
        String[] str_values = null;
        for(int i=0;i < 1;i++){
            PdfDictionary pdfDic = (PdfDictionary)itemValues.get(i);
            PdfObject pdfObj = pdfDic.get(PdfName.KIDS);
            if(pdfObj == null)
                return null;
            PdfArray pdfArray = null;
            if(pdfObj.type() == PdfObject.INDIRECT) 
                pdfArray = (PdfArray)PdfReader.getPdfObject(pdfObj);
            else
                pdfArray = (PdfArray)pdfObj;
            ArrayList alt = pdfArray.getArrayList();
            for(int r = 0; r < alt.size(); r++){
                if(r != a_iIndex)
                    continue;
                PdfObject pdfObj12 = (PdfObject)alt.get(r);
                PdfDictionary pdfDic2 = null;
                if(pdfObj12.type() == PdfObject.INDIRECT) 
                    pdfDic2 = (PdfDictionary)PdfReader.getPdfObject(pdfObj12);
                else
                    pdfDic2 = (PdfDictionary)pdfObj12;
                PdfObject pdfObj2 = pdfDic2.get(PdfName.RECT);
                PdfArray pdfArray2 = null;
                if(pdfObj2.type() == PdfObject.INDIRECT) 
                    pdfArray2 = (PdfArray)PdfReader.getPdfObject(pdfObj2);
                else
                    pdfArray2 = (PdfArray)pdfObj2;

                ArrayList alt2 = pdfArray2.getArrayList();
                // /Rect holds llx, lly, urx, ury; only the first four numbers are used for the
                // corners.
                float[] fl_posSize = new float[alt2.size()];
                for(int k=0;k < alt2.size();k++)
                {
                    PdfNumber pdfNum = (PdfNumber)alt2.get(k);
                    fl_posSize[k] = pdfNum.floatValue();
                }
                Rectangle obj_rect = new Rectangle(fl_posSize[0], fl_posSize[1], fl_posSize[2], fl_posSize[3]);
                // Rotation comes from the kid's page. Each 90 degrees adds one rotate, e.g. 270
                // rotates three times, and normalize then orders the corners.
                int i_widget = m_objItem.widgets.indexOf(pdfDic2);
                int i_rotation = m_objPdfReader.getPageRotation(i_widget == -1 ? 1 : ((Integer) m_objItem.page.get(i_widget)).intValue());
                while(i_rotation > 0)
                {
                    obj_rect = obj_rect.rotate();
                    i_rotation = i_rotation - 90;
                }
                obj_rect.normalize();
                return obj_rect;
            }
        }
        return null;
    }
    /**
     * "On" when the field value names a selected button, whatever its on-state name; a missing
     * field, no value, or "Off" gives "Off".
     */
    public String getSelectedValue()
    {
        // getField is called up to three times. A null value is tested first, so equals and length
        // never run on null.
        if(m_objAcroFields.getField(m_strFieldName) == null || 
           m_objAcroFields.getField(m_strFieldName).equals("Off") || m_objAcroFields.getField(m_strFieldName).length() == 0)
            return "Off";
        return "On";
    }
    public String getFieldName()
    {
        return this.m_strFieldName;
    }
    
}
