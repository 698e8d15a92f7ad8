/*
 * Base wrapper for one AcroForm field that reads the field's attributes from its first merged
 * dictionary: rectangle, flags, alignment, font, maximum length, kid count and page. Each
 * constructor sets the field item first and then decodes the annotation flags (F) and field flags
 * (Ff) into bit arrays. isHidden, isRequired, isNonEditable and isMultiLined index those arrays by
 * bit position. getStrings and getString turn PDF objects such as Opt entries into Java strings
 * and resolve indirect references along the way. Subclasses store themselves through setFieldType
 * and override getFieldType and getSelectedValue.
 */
package com.dalvovia.common.api.pdf.form;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfBoolean;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class ASC_InteractiveFieldImpl implements ASC_InteractiveField {
	
	private ASC_InteractiveField m_objInteractiveFieldType;
	private String m_strFieldName;
	private AcroFields m_objAcroFields = null;
	/**
	 * Ff bits, least significant first; null when the field has no Ff entry.
	 */
	public int i_ff_option[] = null;
	/**
	 * F bits, least significant first; null when the field has no F entry.
	 */
	public int i_f_option[] = null;
	private PdfReader m_objPdfReader = null;
	/**
	 * Shared by all instances; getFont looks up the font token of the DA string in it.
	 */
	private static ASC_FontDictionary obj_hashmap = new ASC_FontDictionary();
	private AcroFields.Item m_objItem;
	
	public String getFieldName() {
		return m_strFieldName;
	}
	
	public ASC_InteractiveFieldImpl getFieldType() {
		return null;
	}
	
	public String getSelectedValue(){
		return "";
	}
	
	/**
	 * The name must be an existing field, because the item is looked up here and the flag reads
	 * below use it.
	 */
	public ASC_InteractiveFieldImpl(String a_strFieldName, PdfReader a_objPdfReader) {
		m_strFieldName = a_strFieldName;
		m_objPdfReader = a_objPdfReader;
		m_objAcroFields = m_objPdfReader.getAcroFields();
		m_objItem = (AcroFields.Item) m_objAcroFields.getFields().get(a_strFieldName);
		getFFOption();
		getFOption();
	}
	
	public ASC_InteractiveFieldImpl(String a_strFieldName, PdfReader a_objPdfReader, AcroFields.Item a_objItem) {
		// The item must be set before getFFOption and getFOption run, since both of them read it.
		m_objItem = a_objItem;
		m_strFieldName = a_strFieldName;
		m_objPdfReader = a_objPdfReader;
		m_objAcroFields = m_objPdfReader.getAcroFields();		
		getFFOption();
		getFOption();
	}
	
	public void setFieldType(ASC_InteractiveField a_objInteractiveFieldType) {
		m_objInteractiveFieldType = a_objInteractiveFieldType;
	}
	
	public AcroFields getAcroFields() {
		return m_objAcroFields;
	}
	
	/**
	 * The loop body runs once and returns, so only the Rect of the first merged dictionary is
	 * used.
	 */
	public Rectangle getPositionSize() {
		ArrayList al = m_objItem.values;
		String str_values[] = null;
		for(int i = 0; i < 1; i++) {
			PdfDictionary d = (PdfDictionary) al.get(i);
			PdfObject z = d.get(PdfName.RECT);
			PdfArray ar;
			if(z.type() == PdfObject.INDIRECT) {
				ar = (PdfArray) PdfReader.getPdfObject(z);
			} else {
				ar = (PdfArray) z;
			}
			ArrayList alt = ar.getArrayList();
			float fl_posSize[] = new float[alt.size()]; 
			for(int k = 0; k < alt.size(); k++) {
				 PdfNumber n = (PdfNumber) alt.get(k);
				fl_posSize[k] = n.floatValue();
			}	
			
			Rectangle obj_rect = new Rectangle(fl_posSize[0], fl_posSize[1], fl_posSize[2], fl_posSize[3]);
			// The rotation of the widget's page is applied, one quarter turn per 90 degrees.
			int i_widget = m_objItem.widgets.indexOf(d);
			for( int i_rotation  = m_objPdfReader.getPageRotation(i_widget == -1 ? 1 : ((Integer) m_objItem.page.get(i_widget)).intValue()); i_rotation > 0; i_rotation -= 90) {
				obj_rect = obj_rect.rotate();
			}
			obj_rect.normalize();
			return obj_rect;
		}
		return null;
	}
		
	/**
	 * Reads F as an integer. For example, F 6 gives the bits 0, 1, 1, so isHidden sees index 1
	 * set. A value that is not an integer throws NumberFormatException.
	 */
	private void getFOption() {
		ArrayList al = m_objItem.values;
		String str_values[] = null;
		for(int k = 0; k < 1; k++) {
			PdfDictionary d = (PdfDictionary) al.get(k);
			PdfObject z2 = d.get(PdfName.F);
			if(z2 != null) {
				int i;
				Integer i1 = new Integer(32);
				i = Integer.parseInt(z2.toString());
				i_f_option = getBitValues(i);
			}	
		}
	}
		
	/**
	 * For example, Ff 4098 (4096 + 2) sets indexes 1 and 12, so isRequired and isMultiLined are
	 * true and isNonEditable is false.
	 */
	private void getFFOption() {
		ArrayList al = m_objItem.values;
		String str_values[] = null;
		for(int k = 0; k < 1; k++) {
			PdfDictionary d = (PdfDictionary) al.get(k);
			PdfObject z2 = d.get(PdfName.FF);
			if(z2 != null) {
				int i;
				Integer i1 = new Integer(32);
				i = Integer.parseInt(z2.toString());
				i_ff_option = getBitValues(i);
			}	
		}
	}
	
	// Splits the flag value into its bits, least significant bit first.
	private int[] getBitValues(int a_iffValue) {
		int i = 0;
		// Has 30 entries, enough for index 12, which isMultiLined reads; bits the loop never
		// reaches stay 0.
		int[] i_bitArray = new int[30];
		// For 5: 5 % 2 = 1, then 2 % 2 = 0, then 1 % 2 = 1. The value is then 0 and the loop
		// stops, leaving 1, 0, 1.
		while(a_iffValue >= 0) {
			i_bitArray[i] = a_iffValue%2;
			a_iffValue /= 2;
			if(a_iffValue == 0)
				break;
			i++;
		}
		i++;
		int[] i_actResult = new int[i];
		for(int j = 0; j < i_actResult.length; j++) {
			i_actResult[j] = i_bitArray[j];
		}
		return i_bitArray;
	}
		
	/**
	 * Returns the Q value as stored, or 0 when it is absent. In PDF, 0, 1 and 2 mean left, centred
	 * and right.
	 */
	public int getAllignment() {
		ArrayList al = m_objItem.values;
		String str_values[] = null;
		for(int k = 0; k < 1; k++) {
			PdfDictionary d = (PdfDictionary) al.get(k);
			PdfObject z2 = d.get(PdfName.Q);
			if(z2 == null) {
				return 0;
			}
			int i;
			Integer i1 = new Integer(33);
			i = Integer.parseInt(z2.toString());
			return i;
		}
		return 0;
	}
	
	/**
	 * Bit index 1 of F, value 2, marks the annotation hidden.
	 */
	public boolean isHidden() {
		if(i_f_option == null) {
			return false;
		}
		if(i_f_option[1] == 1) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Bit index 12 of Ff, value 4096.
	 */
	public boolean isMultiLined() {
		if(i_ff_option != null) {			
			if(i_ff_option[12] == 1) {
				return true;
			}else {
				return false;
			}		
		} else {			
			return false;
		}
	}
	
	/**
	 * Bit index 1 of Ff, value 2.
	 */
	public boolean isRequired() {
		boolean b_required = false;	
		if (i_ff_option != null && i_ff_option[1] == 1) {
			b_required = true;
		}
		return b_required;
	}
	
	
	/**
	 * Bit index 0 of Ff, value 1, which is read-only in PDF terms.
	 */
	public boolean isNonEditable() {
		if(i_ff_option != null) {			
			if(i_ff_option[0] == 1) {
				return true;
			}else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * The item's page list holds one page number per widget, and the loop keeps the last one, so a
	 * field on pages 2 and 5 reports 5. The result is 500 when there is no item or no widget.
	 */
	public int getPageNum() {
		int i_pageNum  = 500;
		ArrayList aList = null;
		
		if(m_objItem != null) {
			aList = m_objItem.page;
			for(int p = 0; p < aList.size(); p++) {
				i_pageNum = Integer.parseInt(aList.get(p).toString());
			}
		}
		return i_pageNum;
	}
	
	/**
	 * Counts the Kids entries of the first merged dictionary, or gives 0 when there is no Kids
	 * entry.
	 */
	public int getCountChilds() {
		ArrayList al = m_objItem.values;
		String str_values[] = null;
		for(int i = 0; i < 1; i++) {
			PdfDictionary d = (PdfDictionary) al.get(i);
			PdfObject z = d.get(PdfName.KIDS); 
			if(z == null) {
				return 0;
			}
			PdfArray ar;
			if(z.type() == PdfObject.INDIRECT) {
				ar = (PdfArray) PdfReader.getPdfObject(z);
			} else {
				ar = (PdfArray) z;
			}
			ArrayList alt = ar.getArrayList();
			return alt.size();
		}
		return 0;
	}

	/**
	 * Reads the first three tokens of DA, such as "/Helv 12 Tf", and a DA with fewer tokens throws
	 * NoSuchElementException. A size of 12 gives a plain font of 15 points. A size of 0 or 4, or a
	 * decimal such as 11.5, falls back to 9 and gives 12.
	 */
	public Font getFont() {
		ArrayList al = m_objItem.values;

		String str_values[] = null;
		for(int k = 0; k < 1; k++) {
			PdfDictionary d = (PdfDictionary) al.get(k);
			PdfObject z2 = d.get(PdfName.DA);
			
			if(z2 == null) {
				return null;
			}
			StringTokenizer tokens = new StringTokenizer(z2.toString());
			String font = tokens.nextToken();
			String size = tokens.nextToken();
			String col = tokens.nextToken();
			font = (String) obj_hashmap.get(font);
			Integer i1 = new Integer(32);
			int i_size = 0;
			try{
			i_size = Integer.parseInt(size);
			} catch(NumberFormatException nexp) {
				i_size = 9;
			}
			if(i_size < 6) {
				i_size = 9;
			}
			Font obj_ResultFont = new Font(font, 0, i_size + 3);
			return obj_ResultFont;
		}
		return null;
	}


	/**
	 * Returns MaxLen as an integer, or 0 when the field has none.
	 */
	public int getMaxLength() {
		ArrayList al = m_objItem.values;
		String str_values[] = null;
		for(int k = 0; k < 1; k++) {
			
			PdfDictionary d = (PdfDictionary) al.get(k);			
			PdfObject z2 = d.get(PdfName.MAXLEN);
			if(z2 == null) {
				return 0;
			}			
			Integer i1 = new Integer(0);
			return Integer.parseInt(z2.toString());
		}
		return 0;
	}

	/**
	 * Turns one Opt entry into display strings and sends export values into a_vIndicators when
	 * that vector is not null. Numbers, names and any type not listed give null.
	 */
	public String[] getStrings(PdfObject a_objPDFObject, Vector a_vIndicators){
				
		String[] str_values = null;
		Set obj_set;
		Iterator obj_itr;
		
		switch(a_objPDFObject.type()) {
			case PdfObject.NUMBER: {
				break;
			}
			case PdfObject.STRING: {
				PdfString obj_pdfStr = (PdfString) a_objPDFObject;
				str_values = new String[1];
				str_values[0] = obj_pdfStr.toString();
				return str_values;
			}
			case PdfObject.NAME: {
				break;			
			}
			case PdfObject.ARRAY: {
				PdfArray obj_pdfArray = (PdfArray) a_objPDFObject;
				ArrayList obj_arrayList = obj_pdfArray.getArrayList();
				// With indicators, the pair [(A) (Apple)] sends A to the vector and puts Apple in
				// the single slot, and a one-element array stores its element as the value.
				// Without indicators, every element is kept.
				str_values = new String[a_vIndicators == null && obj_arrayList.size() > 1 ? obj_arrayList.size() : 1];
				
				// even entries of a pair are export values, the others display values
				int i_indexValues = 0;
				for(int i = 0; i < obj_arrayList.size(); i++) {
					String str_value = getString((PdfObject) obj_arrayList.get(i));
					
					if(a_vIndicators != null && obj_arrayList.size() > 1 &&  i % 2 == 0) {
						a_vIndicators.addElement(str_value);
					}else {
						str_values[i_indexValues++] = str_value;
					}
				}
				return str_values;
			}
			case PdfObject.DICTIONARY: {
				PdfDictionary obj_pdfDic = (PdfDictionary) a_objPDFObject;
				// Keys are converted, not values, and since each key is a name, each entry comes
				// out as an empty string.
				obj_set = obj_pdfDic.getKeys();
				int i = 0;
				str_values = new String[obj_set.size()];
				obj_itr = obj_set.iterator();
				while(obj_itr.hasNext()) {
					str_values[i++] = getString((PdfObject) obj_itr.next());
				}
				return str_values;
			}
			case PdfObject.INDIRECT: {
				PdfIndirectReference obj_pdfIndir = (PdfIndirectReference) a_objPDFObject;
				PdfReader m_objPdfReader = this.m_objPdfReader;
				// Resolves the reference and decodes its target with the same indicator vector.
				return getStrings(PdfReader.getPdfObject(a_objPDFObject) , a_vIndicators);
			}
			default: {
				return null;
			}		
		}
		return str_values;
	}

	/**
	 * Numbers go through floatValue, so 3 becomes "3.0", and names give "". Arrays and
	 * dictionaries give their first element or first key, or "" when empty.
	 */
	private String getString(PdfObject a_objPDFObject) {

		Set obj_set;
		Iterator obj_itr;

		switch(a_objPDFObject.type()) {
			case PdfObject.BOOLEAN: {
				PdfBoolean obj_pdfBool = (PdfBoolean) a_objPDFObject;
				return "" + obj_pdfBool.booleanValue();
			}
			case PdfObject.NUMBER: {
				PdfNumber obj_pdfNum = (PdfNumber) a_objPDFObject;
				return "" + obj_pdfNum.floatValue();
			}
			case PdfObject.STRING: {
				PdfString obj_pdfStr = (PdfString) a_objPDFObject;
				return obj_pdfStr.toString();
			}
			case PdfObject.NAME: {
				PdfName obj_pdfName = (PdfName) a_objPDFObject;
				return "";		
			}
			case PdfObject.ARRAY: {
				PdfArray obj_pdfArray = (PdfArray) a_objPDFObject;
				ArrayList obj_arrayList = obj_pdfArray.getArrayList();
				
				for(int i = 0; i < obj_arrayList.size(); i++) {
					return getString((PdfObject) obj_arrayList.get(i));
				}
				return "";
			}
			case PdfObject.DICTIONARY: {
				PdfDictionary obj_pdfDic = (PdfDictionary) a_objPDFObject;
				obj_set = obj_pdfDic.getKeys();
				obj_itr = obj_set.iterator();
				while(obj_itr.hasNext()) {
					String str = getString((PdfObject) obj_itr.next());
					if(str != null) {
						return str;
					}
				}
				return "";
			}
			case PdfObject.INDIRECT: {
				PdfIndirectReference obj_pdfIndir = (PdfIndirectReference) a_objPDFObject;
				PdfReader m_objPdfReader = this.m_objPdfReader;				
				return getString(PdfReader.getPdfObject(a_objPDFObject));
			}
			default: {				
				return "";
			}		
		}
	}
}
