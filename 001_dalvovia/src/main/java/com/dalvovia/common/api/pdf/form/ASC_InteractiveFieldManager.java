package com.dalvovia.common.api.pdf.form;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the interactive form fields of a PDF document and groups them by the page their widgets
 * are on.
 */
public class ASC_InteractiveFieldManager
{
	/**
	 * Number of pages that hold at least one field widget.
	 */
	public int m_iNumberofPagesWithWidgets = 0;

	/**
	 * Fields per page: index 0 holds the fields of page 1.
	 */
	private ArrayList[] m_arrInteractiveFields;

	public ASC_InteractiveFieldManager(PdfReader a_objPdfReader, AcroFields a_objAcroFields)
	{
		int i_pages = a_objPdfReader.getNumberOfPages();
		m_arrInteractiveFields = new ArrayList[i_pages];
		for (int i = 0; i < i_pages; i++)
		{
			m_arrInteractiveFields[i] = new ArrayList();
		}
		HashMap obj_fields = a_objAcroFields.getFields();
		for (Iterator it = obj_fields.keySet().iterator(); it.hasNext();)
		{
			String str_fieldName = (String) it.next();
			AcroFields.Item obj_item = (AcroFields.Item) obj_fields.get(str_fieldName);
			ASC_InteractiveFieldImpl obj_field;
			switch (a_objAcroFields.getFieldType(str_fieldName))
			{
				case AcroFields.FIELD_TYPE_TEXT:
					obj_field = new ASC_TextFieldInteractive(str_fieldName, a_objPdfReader, obj_item);
					break;
				case AcroFields.FIELD_TYPE_CHECKBOX:
					obj_field = new ASC_CheckBoxInteractive(str_fieldName, a_objPdfReader, obj_item);
					break;
				case AcroFields.FIELD_TYPE_RADIOBUTTON:
					obj_field = new ASC_RadioButtonInteractive(str_fieldName, a_objPdfReader, obj_item);
					break;
				case AcroFields.FIELD_TYPE_COMBO:
					obj_field = new ASC_ComboBoxInteractive(str_fieldName, a_objPdfReader, obj_item);
					break;
				case AcroFields.FIELD_TYPE_LIST:
					obj_field = new ASC_ListInteractive(str_fieldName, a_objPdfReader, obj_item);
					break;
				case AcroFields.FIELD_TYPE_SIGNATURE:
					obj_field = new ASC_SignatureInteractive(str_fieldName, a_objPdfReader, obj_item);
					break;
				default:
					// push buttons and unknown fields are not shown
					continue;
			}
			int i_page = obj_field.getPageNum();
			if (i_page >= 1 && i_page <= i_pages)
			{
				m_arrInteractiveFields[i_page - 1].add(obj_field);
			}
		}
		for (int i = 0; i < i_pages; i++)
		{
			if (!m_arrInteractiveFields[i].isEmpty())
			{
				m_iNumberofPagesWithWidgets++;
			}
		}
	}

	/**
	 * @return the fields per page, index 0 for page 1
	 */
	public ArrayList[] getInteractiveFields()
	{
		return m_arrInteractiveFields;
	}
}
