/*
 * Reads a checkbox form field from a PdfReader and reports its value, its per-widget state names
 * and the position of each widget. Both constructors pass the name and reader to the parent and
 * keep the field's AcroFields. Only the three-argument constructor stores the AcroFields.Item, and
 * every child method reads that item, so they need that constructor. Each child method takes the
 * item's first merged dictionary. If it has no Kids array, most of them read that dictionary
 * directly; otherwise they use the kid at the given index. getSelectedValue does not use the item
 * and instead asks AcroFields for the field's value string.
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

public class ASC_CheckBoxInteractive extends ASC_InteractiveFieldImpl
{

	public ASC_InteractiveFieldImpl getFieldType()
	{
		return this;
	}

	public String getFieldName()
	{
		return m_strFieldName;
	}

	private String			m_strFieldName;
	private PdfReader		m_objPdfReader;
	private AcroFields		m_objAcroFields;
	/**
	 * Set only by the three-argument constructor. Its values, widgets and page lists are the
	 * source for every child method.
	 */
	private AcroFields.Item	m_objItem;

	// constructor having parameter of fieldname and reader object.
	// ---------------------------------------------
	public ASC_CheckBoxInteractive( String a_strFieldName, PdfReader a_objPdfReader)
	{
		super(a_strFieldName, a_objPdfReader);

		this.setFieldType(this);
		m_strFieldName = a_strFieldName;
		m_objPdfReader = a_objPdfReader;
		// Read after the super call, from the inherited getAcroFields, so getSelectedValue can
		// look up the field by m_strFieldName.
		m_objAcroFields = this.getAcroFields();

	}

	public ASC_CheckBoxInteractive( String a_strFieldName,PdfReader a_objPdfReader, AcroFields.Item a_objItem)
	{
		super(a_strFieldName, a_objPdfReader, a_objItem);

		m_objItem = a_objItem;
		this.setFieldType(this);
		m_strFieldName = a_strFieldName;
		m_objPdfReader = a_objPdfReader;
		m_objAcroFields = this.getAcroFields();

	}
	
	
	
	// end of constructor ---------------------------------------------

	// ////////////////////////////////////object specific methods for
	// AcroFields.Item field values
	// ------------------------------------------------------//

	/**
	 * Returns the current appearance state of the given child of the checkbox or returns the default ON option.
	 * @param <code>int a_iIndex</code>
	 * @return String
	 */
	public String getChildCurrentOption(int a_iIndex)
	{
		// values holds the field's merged dictionaries, and the loop below reads only the first
		// one.
		ArrayList al = m_objItem.values;
		String[] str_values = null;
		for (int i = 0; i < 1; i++)
		{
			PdfDictionary pdfDic = (PdfDictionary) al.get(i);
			PdfObject pdfObj = pdfDic.get(PdfName.KIDS);
			if (pdfObj == null)
			{
				PdfObject obj_pdfObj3 = pdfDic.get(PdfName.AS);
				PdfName obj_pdfName3;
				// Type 10 is PdfObject.INDIRECT, so a reference is resolved before the cast. The
				// same check is used below for every entry that may be indirect.
				if (obj_pdfObj3.type() == 10)
				{
					obj_pdfName3 = (PdfName) PdfReader.getPdfObject(obj_pdfObj3);
				} else
					obj_pdfName3 = (PdfName) obj_pdfObj3;
				String str_On3 = obj_pdfName3.toString();
				// PdfName.toString includes the leading slash, so "/Yes" becomes "Yes", and a
				// string without a slash is returned as it is.
				return (str_On3.indexOf("/")==-1)?str_On3:str_On3.substring(1);
			}

			PdfArray pdfArray;
			if (pdfObj.type() == 10)
			{
				pdfArray = (PdfArray) PdfReader.getPdfObject(pdfObj);
			} else
				pdfArray = (PdfArray) pdfObj;
			ArrayList alt = pdfArray.getArrayList();

			// Only the kid at a_iIndex is read. An index outside the Kids array leaves the loop
			// and falls through to the "On" default.
			for (int r = 0; r < alt.size(); r++)
			{
				if (r != a_iIndex)
					continue;
				PdfObject pdfObj12 = (PdfObject) alt.get(r);
				PdfDictionary pdfDic2;
				if (pdfObj12.type() == 10)
				{
					pdfDic2 = (PdfDictionary) PdfReader.getPdfObject(pdfObj12);
				} else
					pdfDic2 = (PdfDictionary) pdfObj12;
				PdfObject obj_pdfObj = pdfDic2.get(PdfName.AS);
				PdfName obj_pdfName;
				if (obj_pdfObj.type() == 10)
				{
					obj_pdfName = (PdfName) PdfReader.getPdfObject(obj_pdfObj);
				} else
					obj_pdfName = (PdfName) obj_pdfObj;
				String str_On = obj_pdfName.toString();
				return (str_On.indexOf("/")==-1)?str_On:str_On.substring(1);
			}

		}
		return "On";
	}

	@SuppressWarnings("unchecked")
	public String getChildOnOption(int a_iIndex)
	{
		ArrayList al = m_objItem.values;
		String[] str_values = null;
		for (int i = 0; i < 1; i++)
		{
			PdfDictionary pdfDic = (PdfDictionary) al.get(i);
			PdfObject pdfObj = pdfDic.get(PdfName.KIDS);
			if (pdfObj == null)
			{
				PdfObject obj_pdfObj3 = pdfDic.get(PdfName.AP);
				PdfDictionary obj_pdfDic3;
				if (obj_pdfObj3.type() == 10)
				{
					obj_pdfDic3 = (PdfDictionary) PdfReader.getPdfObject(obj_pdfObj3);
				} else
					obj_pdfDic3 = (PdfDictionary) obj_pdfObj3;

				// The down appearance dictionary D is preferred, with the normal one N as the
				// fallback. The keys of that dictionary are the widget's state names.
				PdfObject obj_pdfObj23 = obj_pdfDic3.get(PdfName.D);
				if (obj_pdfObj23 == null)
				{
					obj_pdfObj23 = obj_pdfDic3.get(PdfName.N);
				}

				PdfDictionary obj_pdfDic23;
				if (obj_pdfObj23.type() == 10)
				{
					obj_pdfDic23 = (PdfDictionary) PdfReader.getPdfObject(obj_pdfObj23);
				} else
					obj_pdfDic23 = (PdfDictionary) obj_pdfObj23;

				// The first key that is not "/Off" is taken as the on state. For example, keys
				// {/Off, /Choice1} give "Choice1". The key order is whatever the dictionary's key
				// set yields.
				Iterator obj_itrtr3 = obj_pdfDic23.getKeys().iterator();
				while (obj_itrtr3.hasNext())
				{
					String str_On3 = obj_itrtr3.next().toString();
					if (str_On3.equals("/Off"))
						continue;
					return (str_On3.indexOf("/")==-1)?str_On3:str_On3.substring(1);
				}
				// If the appearance dictionary has only "/Off" or no keys, "On" is returned.
				return "On";
			}

			PdfArray pdfArray;
			if (pdfObj.type() == 10)
			{
				pdfArray = (PdfArray) PdfReader.getPdfObject(pdfObj);
			} else
				pdfArray = (PdfArray) pdfObj;
			ArrayList alt = pdfArray.getArrayList();

			// As in getChildCurrentOption, an index with no matching kid reaches the "On" at the
			// end. A kid whose keys are all "/Off" also reaches it.
			for (int r = 0; r < alt.size(); r++)
			{
				if (r != a_iIndex)
					continue;
				PdfObject pdfObj12 = (PdfObject) alt.get(r);
				PdfDictionary pdfDic2;
				if (pdfObj12.type() == 10)
				{
					pdfDic2 = (PdfDictionary) PdfReader.getPdfObject(pdfObj12);
				} else
					pdfDic2 = (PdfDictionary) pdfObj12;
				PdfObject obj_pdfObj = pdfDic2.get(PdfName.AP);
				PdfDictionary obj_pdfDic;
				if (obj_pdfObj.type() == 10)
				{
					obj_pdfDic = (PdfDictionary) PdfReader.getPdfObject(obj_pdfObj);
				} else
					obj_pdfDic = (PdfDictionary) obj_pdfObj;

				PdfObject obj_pdfObj2 = obj_pdfDic.get(PdfName.D);
				if (obj_pdfObj2 == null)
				{
					obj_pdfObj2 = obj_pdfDic.get(PdfName.N);
				}

				PdfDictionary obj_pdfDic2;
				if (obj_pdfObj2.type() == 10)
				{
					obj_pdfDic2 = (PdfDictionary) PdfReader.getPdfObject(obj_pdfObj2);
				} else
					obj_pdfDic2 = (PdfDictionary) obj_pdfObj2;

				Iterator obj_itrtr = obj_pdfDic2.getKeys().iterator();
				while (obj_itrtr.hasNext())
				{
					String str_On = obj_itrtr.next().toString();
					if (str_On.equals("/Off"))
						continue;
					return (str_On.indexOf("/")==-1)?str_On:str_On.substring(1);
				}
			}
		}
		return "On";
	}

	public String getChildOffOption(int a_iIndex)
	{
		// The off state is always reported as "Off", whatever the index and whatever the widget's
		// appearance keys.
		return "Off";
	}

	public Rectangle getChildCheckBoxPositionSize(int a_iIndex)
	{
		ArrayList al = m_objItem.values;
		String[] str_values = null;
		for (int i = 0; i < 1; i++)
		{
			PdfDictionary pdfDic = (PdfDictionary) al.get(i);
			PdfObject pdfObj = pdfDic.get(PdfName.KIDS);
			if (pdfObj == null)
			{
				// A field with no Kids array has no separate child widgets, so no rectangle is
				// returned.
				return null;
			}
			PdfArray pdfArray;
			if (pdfObj.type() == 10)
			{
				pdfArray = (PdfArray) PdfReader.getPdfObject(pdfObj);
			} else
				pdfArray = (PdfArray) pdfObj;
			ArrayList alt = pdfArray.getArrayList();

			for (int r = 0; r < alt.size(); r++)
			{
				if (r != a_iIndex)
					continue;

				PdfObject pdfObj12 = (PdfObject) alt.get(r);
				PdfDictionary pdfDic2;
				if (pdfObj12.type() == 10)
				{
					pdfDic2 = (PdfDictionary) PdfReader.getPdfObject(pdfObj12);
				} else
					pdfDic2 = (PdfDictionary) pdfObj12;
				PdfObject pdfObj2 = pdfDic2.get(PdfName.RECT);
				PdfArray pdfArray2;
				if (pdfObj2.type() == 10)
				{
					pdfArray2 = (PdfArray) PdfReader.getPdfObject(pdfObj2);
				} else
					pdfArray2 = (PdfArray) pdfObj2;
				ArrayList alt2 = pdfArray2.getArrayList();
				// Rect is read as [llx, lly, urx, ury], and the first four numbers build the
				// rectangle.
				float[] fl_posSize = new float[alt2.size()];
				for (int k = 0; k < alt2.size(); k++)
				{
					PdfNumber pdfNum = (PdfNumber) alt2.get(k);
					fl_posSize[k] = pdfNum.floatValue();
				}
				Rectangle obj_rect = new Rectangle(fl_posSize[0], fl_posSize[1], fl_posSize[2], fl_posSize[3]);
				// this code is added to read rotation of PDF and find width height accordingly.
				// ---------------------------------------------
	            int i_widget = m_objItem.widgets.indexOf(pdfDic2);
	            // The kid's position in widgets selects its page from the parallel page list. If
	            // the kid is not found, page 1's rotation is used.
	            int i_rotation = m_objPdfReader.getPageRotation(i_widget == -1 ? 1 : ((Integer) m_objItem.page.get(i_widget)).intValue());
                // Each rotate() turns the rectangle by 90 degrees and swaps width and height. A
                // page rotation of 90 gives one turn and 270 gives three, so the size matches the
                // page as it is displayed.
                while (i_rotation > 0) {obj_rect = obj_rect.rotate(); i_rotation -= 90;}
                // normalize orders the corners so that the lower-left one is below and left of the
                // upper-right one, whatever order Rect used.
                obj_rect.normalize();
		        return obj_rect;
			}
		}
		// Reached when a_iIndex matches no kid.
		return null;
			
	}
	

	// ////////////////////////////////////object specific methods for AcroFields
	// field values
	// ------------------------------------------------------//

	public String getSelectedValue()
	{
		// Any on-state name, not only "Yes", maps to "On". A missing field, no value, or "Off"
		// reports "Off".
		if (m_objAcroFields.getField(m_strFieldName) == null)
		{
			return "Off";
		} else
		{
			// Any value other than "Off" with at least one character is reported as "On". For
			// example, "Choice1" gives "On", while "" and "Off" give "Off".
			if (!m_objAcroFields.getField(m_strFieldName).equals("Off") && m_objAcroFields.getField(m_strFieldName).length() > 0)
				return "On";
		}
		return "Off";
	}
	
}
