/*
 * Wraps one text field of a PDF form read by iText. The current value comes from AcroFields.
 * Format details come from the first merged dictionary in the field item: its additional-actions
 * /F JavaScript is returned raw, or classified into a map with FormatType and Mask entries using
 * ASC_FormValidation. getChildPositionSize also returns a kid widget's rectangle, corrected for
 * page rotation. Only the three-argument constructor sets the item that these format and position
 * methods read.
 */
package com.dalvovia.common.api.pdf.form;

import com.dalvovia.common.api.pdf.form.validation.ASC_FormValidation;
import com.dalvovia.common.api.pdf.util.ASC_Util;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;

import java.util.ArrayList;
import java.util.HashMap;

public class ASC_TextFieldInteractive extends ASC_InteractiveFieldImpl {
	// member variables

	private String m_strFieldName;
	private PdfReader m_objPdfReader;
	private AcroFields m_objAcroFields;
	/**
	 * Stays null when the two-argument constructor is used, and getFieldFormat,
	 * getChildPositionSize and getFormatType all dereference it.
	 */
	private AcroFields.Item m_objItem;

	@Override
	public ASC_InteractiveFieldImpl getFieldType() {
		return this;
	}

	public ASC_TextFieldInteractive(String a_strFieldName, PdfReader a_objPdfReader, AcroFields.Item a_objItem)
	{
		super(a_strFieldName, a_objPdfReader, a_objItem);
		super.setFieldType(this);
			m_objItem = a_objItem;
		// copy local values
		m_strFieldName     = a_strFieldName;
		m_objPdfReader     = a_objPdfReader; 		

		// set local member variable where possible
		m_objAcroFields    = super.getAcroFields();
	}
	
	@Override
	public String getFieldName() { return m_strFieldName; }

	public ASC_TextFieldInteractive(String a_strFieldName, PdfReader a_objPdfReader) 
	{
		super(a_strFieldName, a_objPdfReader);
		super.setFieldType(this);
		
		// copy local values
		m_strFieldName     = a_strFieldName;
		m_objPdfReader     = a_objPdfReader; 		

		// set local member variable where possible
		m_objAcroFields    = super.getAcroFields();
	}

	@Override
	public String getSelectedValue()
	{
		String str_selectedValue = null;

		// Returns null when there are no AcroFields; otherwise it returns the field's value as a
		// string.
		if(m_objAcroFields != null) 	str_selectedValue = m_objAcroFields.getField(m_strFieldName);

		return str_selectedValue;
	}
	// format: AFDate_FormatEx("dd/mm/yyyy")  0/1/2  
	//
	public String getFieldFormat() {

		ArrayList al = m_objItem.values;

		// The loop runs once, so only the first merged dictionary is examined; an empty values
		// list throws IndexOutOfBoundsException.
		for (int k = 0; k < 1; ++k) {

			PdfDictionary pdfDic = (PdfDictionary) al.get(k);
			PdfObject pdfObj = ASC_Util.getPdfObject(pdfDic, PdfName.AA);
			
			// A missing /AA yields "", whereas an /AA with no /F string yields null, so callers
			// see two different empty results.
			if (pdfObj == null)
				return "";
			if(pdfObj instanceof PdfDictionary )
			{
				PdfDictionary pdfDic_AA = (PdfDictionary)pdfObj; // additional actions dictionary
				pdfObj = ASC_Util.getPdfObject(pdfDic_AA, PdfName.F);
				if( pdfObj != null ){
					//TODO Indirect here, check it.	
					PdfDictionary fontDic = (PdfDictionary) PdfReader.getPdfObject(pdfObj);
					pdfObj = ASC_Util.getPdfObject(fontDic, PdfName.JS);
					if( pdfObj instanceof PdfString ){
						return ASC_Util.getString(pdfObj);
					}
				}
			}else if( pdfObj instanceof PdfString ) return ASC_Util.getString(pdfObj) ;   // the format is stored directly as a PdfString
		}
		return null;
	}


	public com.lowagie.text.Rectangle getChildPositionSize(int a_iIndex) {

		// get the kids array
		ArrayList al = m_objItem.values;
		String[] str_values = null;

		for (int i = 0; i < 1; ++i) {

			PdfDictionary pdfDic = (PdfDictionary) al.get(i);
			// A missing /KIDS array makes the method return null before any rectangle is read.
			PdfObject pdfObj = pdfDic.get(PdfName.KIDS);
			if ( pdfObj == null) 
				return null;

			PdfArray pdfArray;
			if (pdfObj.type() == PdfObject.INDIRECT)
				pdfArray = (PdfArray) PdfReader
				.getPdfObject(pdfObj);
			else
				pdfArray = (PdfArray) pdfObj;

			ArrayList alt = pdfArray.getArrayList(); // the kid widget dictionaries

			// Only the kid at a_iIndex is used; an index outside the kids array falls through to
			// the final null.
			for(int r = 0; r < alt.size(); ++r) {
				if(r != a_iIndex)
					continue;

				PdfObject pdfObj12 = (PdfObject) alt.get(r);
				PdfDictionary pdfDic2;
				if (pdfObj12.type() == PdfObject.INDIRECT) 
					pdfDic2 = (PdfDictionary) PdfReader.getPdfObject(pdfObj12);
				else
					pdfDic2 = (PdfDictionary) pdfObj12;

				pdfObj12 = pdfDic2.get(PdfName.RECT); // the widget rectangle
				PdfArray pdfArray2;
				if (pdfObj12.type() == PdfObject.INDIRECT)
					pdfArray2 = (PdfArray) PdfReader.getPdfObject(pdfObj12);
				else
					pdfArray2 = (PdfArray) pdfObj12;
				ArrayList alt2 = pdfArray2.getArrayList();
				// The /Rect array must hold at least four numbers (llx, lly, urx, ury), or the
				// Rectangle constructor below throws an index error.
				float[] fl_posSize = new float[alt2.size()];

				for (int k = 0; k < alt2.size(); ++k) {
					PdfNumber pdfNum = (PdfNumber) alt2.get(k);
					fl_posSize[k] = pdfNum.floatValue();
				}
				com.lowagie.text.Rectangle obj_rect= new com.lowagie.text.Rectangle( fl_posSize[0],
						fl_posSize[1], 
						fl_posSize[2],  
						fl_posSize[3] ); 

				//Getting Rotation for Rect it is necessary when PDF is landscaped. 
				int i_widget = m_objItem.widgets.indexOf(pdfDic2);
				// Finds the page through this kid's position in the widgets list; if the kid is
				// not found there, page 1's rotation is used.
				int i_rotation = m_objPdfReader.getPageRotation(i_widget == -1 ? 1 : ((Integer) m_objItem.page.get(i_widget)).intValue());
				// Applies one rotate() per 90 degrees; for example, a rotation of 270 gives three
				// calls and a rotation of 0 gives none.
				while (i_rotation > 0) {
					obj_rect = obj_rect.rotate();
					i_rotation -= 90;
				}
				// normalize orders the corners so that the lower-left corner lies below and to the
				// left of the upper-right corner.
				obj_rect.normalize();
				return obj_rect;
			}
		}
		return null;
	}
	public HashMap getFormatType(){
		
		// Stays null unless a /JS string exists; if the script matches no known prefix, an empty
		// map is returned.
		HashMap obj_hashMap = null;
		ArrayList al = m_objItem.values;
		String[] str_values = null;
		for (int k = 0; k < 1; ++k) {
			PdfDictionary pdfDic = (PdfDictionary) al.get(k);
			PdfObject pdfObj = pdfDic.get(PdfName.AA);
			// Only a direct /AA dictionary is examined here; /F and /JS are resolved through
			// PdfReader.getPdfObject.
			if (pdfObj != null) 
				if (pdfObj instanceof PdfDictionary) {
					PdfDictionary aa = (PdfDictionary) pdfObj;
					PdfDictionary f = (PdfDictionary)PdfReader.getPdfObject(aa.get(PdfName.F));
					if (f != null)
					{
						PdfString js = (PdfString)PdfReader.getPdfObject(f.get(PdfName.JS));
						if (js != null) {
							obj_hashMap = new HashMap();

							// For example, AFNumber_Format(2,0,0,0,"",true) gives the mask
							// {"###,###.##", "123,456.00"}, and AFSpecial_Format(2…) gives
							// PHONE_NUMBER with no mask.
							if (js.toString().startsWith(ASC_FormValidation.DATE_FORMAT_EX)) { 
								obj_hashMap.put(ASC_FormValidation.FORMAT_TYPE, ASC_FormValidation.DATE);	
								// For AFDate_FormatEx("dd/mm/yyyy"), the text between the opening
								// quote and the last quote gives the mask "dd/mm/yyyy".
								obj_hashMap.put(ASC_FormValidation.MASK, ASC_FormValidation.getDateFormat(js.toString()));	
							} else if (js.toString().startsWith(ASC_FormValidation.AF_NUMBER_FORMAT)) {
								obj_hashMap.put(ASC_FormValidation.FORMAT_TYPE, ASC_FormValidation.NUMBER);		
								obj_hashMap.put(ASC_FormValidation.MASK, ASC_FormValidation.getNumberFormat(js.toString()));	
							} else if (js.toString().startsWith(ASC_FormValidation.AF_PERCENT_FORMAT)) {
								obj_hashMap.put(ASC_FormValidation.FORMAT_TYPE, ASC_FormValidation.PERCENT);	
								obj_hashMap.put(ASC_FormValidation.MASK, ASC_FormValidation.getPercentFormat(js.toString()));
							} else if (js.toString().startsWith(ASC_FormValidation.SPECIAL_FORMAT + "(0")) {
								obj_hashMap.put(ASC_FormValidation.FORMAT_TYPE, ASC_FormValidation.ZIP_CODE_1);	
							} else if (js.toString().startsWith(ASC_FormValidation.SPECIAL_FORMAT + "(1")) {
								obj_hashMap.put(ASC_FormValidation.FORMAT_TYPE, ASC_FormValidation.ZIP_CODE_4);	
							} else if (js.toString().startsWith(ASC_FormValidation.SPECIAL_FORMAT + "(2")) {
								obj_hashMap.put(ASC_FormValidation.FORMAT_TYPE, ASC_FormValidation.PHONE_NUMBER);	
							} else if (js.toString().startsWith(ASC_FormValidation.SPECIAL_FORMAT + "(3")) {	
								obj_hashMap.put(ASC_FormValidation.FORMAT_TYPE, ASC_FormValidation.SSN);	
							} else if (js.toString().startsWith(ASC_FormValidation.AF_TIME_FORMAT)) {
								obj_hashMap.put(ASC_FormValidation.FORMAT_TYPE, ASC_FormValidation.TIME);	
								// A code of 0 to 3 maps to a SimpleDateFormat pattern, for example
								// AFTime_Format(1) gives "h:mm a"; any other code is kept as the
								// raw argument.
								obj_hashMap.put(ASC_FormValidation.MASK, ASC_FormValidation.getTimeFormat(js.toString()));
							}
						}
					}
				} 
		}
		return obj_hashMap;
	}
}
