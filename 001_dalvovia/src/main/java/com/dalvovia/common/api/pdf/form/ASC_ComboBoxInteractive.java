/*
 * Reads a combo box form field from a PDF through the iText reader: its rectangle on the page, its
 * selected value and its option texts. Both constructors pass the field to the base class, which
 * keeps the reader's AcroFields, and then copy the name, reader and AcroFields into this class.
 * The three-argument constructor also keeps the field item, which the position and option methods
 * read. getPositionSize takes the rectangle from the field itself or from its first kid and turns
 * it by the page rotation. Option texts come either from AcroFields or from a walk over the Opt
 * array, where export values go into m_vSelectionIndicator.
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
import java.util.Vector;

public class ASC_ComboBoxInteractive extends ASC_InteractiveFieldImpl {	
	private String m_strFieldName;
	private PdfReader m_objPdfReader;
	private AcroFields m_objAcroFields;
	/**
	 * Filled with export values by getComboBoxValues, in Opt order.
	 */
	public Vector m_vSelectionIndicator;
	/**
	 * Display texts from the last getComboBoxValues call, flattened into one array.
	 */
	public String m_strComboValues[];
	private AcroFields.Item m_objItem;

	@Override
	public ASC_InteractiveFieldImpl getFieldType() {
		return this;
	}
		
	public ASC_ComboBoxInteractive(String a_strFieldName, PdfReader a_objPdfReader) {	
		super(a_strFieldName, a_objPdfReader);		
		setFieldType(this);
		m_strFieldName = a_strFieldName;
		m_objPdfReader = a_objPdfReader;
		m_objAcroFields = this.getAcroFields();
		m_vSelectionIndicator = new Vector();
	}
	
	/**
	 * Keeps the item in this class's own field, which getPositionSize and getComboBoxValues read.
	 */
	public ASC_ComboBoxInteractive(String a_strFieldName, PdfReader a_objPdfReader, AcroFields.Item a_objItem) {
		super(a_strFieldName, a_objPdfReader, a_objItem);
		m_objItem = a_objItem;
		setFieldType(this);
		m_strFieldName = a_strFieldName;
		m_objPdfReader = a_objPdfReader;
		m_objAcroFields = this.getAcroFields();
		m_vSelectionIndicator = new Vector();
	}
	
	/**
	 * Only the first merged dictionary of the item is read. With no Kids entry, that dictionary is
	 * itself the widget and its Rect is used. Otherwise the first kid's Rect is used, and an empty
	 * Kids array gives null.
	 */
	public Rectangle getPositionSize() {
		ArrayList al = m_objItem.values;
		String str_values[] = null;
		for(int i = 0; i < 1; i++) {
			PdfDictionary d = (PdfDictionary) al.get(i);
			PdfObject z = d.get(PdfName.KIDS); 
			PdfArray ar;
			if(z == null) {
				return getComboBoxPositionSize(d);
			}
			
			if(z.type() == PdfObject.INDIRECT) {
				ar = (PdfArray) PdfReader.getPdfObject(z);
			} else {
				ar = (PdfArray) z;
			}
			ArrayList alt = ar.getArrayList();
			// the position of the first widget kid is used
			for(int k = 0; k < alt.size(); k++) {
				PdfObject q = (PdfObject) alt.get(k);
				PdfDictionary d2;
				if (q.type() == PdfObject.INDIRECT) {
					d2 = (PdfDictionary) PdfReader.getPdfObject(q);
				} else {
					d2 = (PdfDictionary) q;
				}					
				return getComboBoxPositionSize(d2);
			}
		}
		return null;
	}
	
	private Rectangle getComboBoxPositionSize(PdfDictionary a_objPDFDic) {
		PdfObject q2 = a_objPDFDic.get(PdfName.RECT);	
		PdfArray ar2;
		if (q2.type() == PdfObject.INDIRECT) {
			ar2 =  (PdfArray) PdfReader.getPdfObject(q2);
		} else {
			ar2 =  (PdfArray) q2;
		}
		ArrayList al2 = ar2.getArrayList();
		float fl_posSize[] = new float[al2.size()]; 
		for(int i_pos = 0; i_pos < al2.size(); i_pos++) {
			 PdfNumber n = (PdfNumber) al2.get(i_pos);
			fl_posSize[i_pos] = n.floatValue();
		}	
		
		// Rect must hold at least four numbers: lower-left x and y, then upper-right x and y.
		Rectangle obj_rect = new Rectangle(fl_posSize[0], fl_posSize[1], fl_posSize[2], fl_posSize[3]);
		// The rotation of the widget's page decides the turns: 270 gives three quarter turns, 0
		// gives none.
		int i_widget = m_objItem.widgets.indexOf(a_objPDFDic);
		for( int i_rotation  = m_objPdfReader.getPageRotation(i_widget == -1 ? 1 : ((Integer) m_objItem.page.get(i_widget)).intValue()); i_rotation > 0; i_rotation -= 90) {
			obj_rect = obj_rect.rotate();
		}
		// normalize orders the corners so that width and height come out positive after the turns.
		obj_rect.normalize();
		return obj_rect;
	}
	
	public String getFieldName() {
		return m_strFieldName;
	}

	public String getSelectedValue() {
		String str_selectedValue = null;
		if(m_objAcroFields != null) {
			// Only the first selected entry is returned, and null comes back when there is no
			// AcroFields.
			str_selectedValue = m_objAcroFields.getListSelection(m_strFieldName)[0];			
		}
		return str_selectedValue;
	}
	
	public String[] getComboValues() {
		String[] str_selectedValue = null;		
		if(m_objAcroFields != null) {
			// getListOptionDisplay gives the texts shown for the options, not their export values.
			str_selectedValue = m_objAcroFields.getListOptionDisplay(m_strFieldName);
		}
		return str_selectedValue;	
	}
	
	/**
	 * For Opt [[(A) (Apple)] (Pear)], the pair sends A to m_vSelectionIndicator and Apple to the
	 * values, and the plain string adds Pear. The result is {Apple, Pear}, with i_size 2.
	 */
	private String[] getComboBoxValues() {
		ArrayList al = m_objItem.values;
		Vector v_values = new Vector();
		int i_size = 0;
		for(int k = 0; k < 1; k++) {
			PdfDictionary d = (PdfDictionary) al.get(k);
			
			PdfReader m_objPdfReader = this.m_objPdfReader;
			PdfArray ar = (PdfArray) PdfReader.getPdfObject(d.get(PdfName.OPT));
				
			ArrayList alt = ar.getArrayList();
			for(int r = 0; r < alt.size(); r++) {
				String str_values_temp[] = getStrings((PdfObject)alt.get(r),m_vSelectionIndicator);
				if(str_values_temp != null) {
					i_size += str_values_temp.length; 
					v_values.addElement(str_values_temp);
				}
			}
		}
		
		// The array is sized to the total of all rows, so the rows can be copied end to end.
		m_strComboValues = new String[i_size];
		int i_index = 0;
		for(int i_sel = 0; i_sel < v_values.size(); i_sel++) {
			String[] str_row = (String[]) v_values.elementAt(i_sel);
			for(int i_str = 0; i_str < str_row.length; i_str++) {
				m_strComboValues[i_index++] = str_row[i_str];
			}
		}
		
		return m_strComboValues;
	}
}
