/*
 * Fills AcroForm fields of a PDF held as bytes and returns the changed document. Callers queue
 * name-to-values pairs with addAcroFieldValue. getDocument then parses the stored bytes afresh,
 * writes each queued value through a PdfStamper in append mode and returns the new bytes. The
 * queue and the source bytes are left as they are, so getDocument can run again. getFieldFormat
 * separately reads a script string from a field's widget dictionary.
 */
package com.dalvovia.common.api.pdf;

import com.dalvovia.common.api.pdf.util.ASC_Util;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ASC_FormFieldSetter {

	/**
	 * Source PDF as given to the constructor; getDocument parses it anew on each call and never
	 * overwrites it.
	 */
	private byte[] m_bytePdfDocument;
	String m_strFieldName;
	String m_strFieldValue;
	/**
	 * Maps field name to values; a second add for the same name replaces the first, and fields are
	 * written in no set order.
	 */
	private Map<String, String[]> m_mapAcroFields;

	@Deprecated
	public String getFieldName() {
		return m_strFieldName;
	}

	@Deprecated
	public void setFieldName(String a_strFieldName) {
		this.m_strFieldName = a_strFieldName;
	}

	@Deprecated
	public String getFieldValue() {
		return m_strFieldValue;
	}

	@Deprecated
	public void setFieldValue(String a_strFieldValue) {
		this.m_strFieldValue = a_strFieldValue;
	}

	public ASC_FormFieldSetter(byte[] a_bytePdfDocument) {
		m_bytePdfDocument = a_bytePdfDocument;
		m_mapAcroFields = new HashMap<String, String[]>();
	}

	public void addAcroFieldValue(String a_strAcroFieldName,
			String[] a_strAcroFieldValue) {
		m_mapAcroFields.put(a_strAcroFieldName, a_strAcroFieldValue);
	}

	public byte[] getDocument() throws Exception {
		ByteArrayOutputStream obj_byteOutputStream = new ByteArrayOutputStream();
		PdfReader obj_reader = new PdfReader(m_bytePdfDocument);
		// The '\0' keeps the source PDF version, and true makes the stamper append an incremental
		// update rather than rewrite the file.
		PdfStamper obj_stamper = new PdfStamper(obj_reader,
				obj_byteOutputStream, '\0', true);
		if (m_mapAcroFields != null && !m_mapAcroFields.isEmpty()) {
			Set obj_set = m_mapAcroFields.keySet();
			String str_key;
			String[] str_currentValues;
			for (Iterator it = obj_set.iterator(); it.hasNext();) {
				str_key = (String) it.next();
				str_currentValues = m_mapAcroFields.get(str_key);
				// List fields take the whole array as their selection. Every other type, including
				// names the form lacks, takes only element 0, so {"A","B"} sets a text field to
				// "A".
				if (AcroFields.FIELD_TYPE_LIST == obj_stamper.getAcroFields()
						.getFieldType(str_key)) {
					// Null or zero-length arrays are skipped, leaving the field's current value.
					if (str_currentValues != null
							&& !str_currentValues.equals("")
							&& str_currentValues.length > 0) {
						obj_stamper.getAcroFields().setListSelection(str_key,
								str_currentValues);
					}
				} else {
					if (str_currentValues != null
							&& !str_currentValues.equals("")
							&& str_currentValues.length > 0) {
                                            obj_stamper.getAcroFields().setField(str_key,
								str_currentValues[0]);
					}

				}
			}
		}
		// Closing the stamper writes the output, so the byte array is complete only after this.
		obj_stamper.close();
		return obj_byteOutputStream.toByteArray();

	}
        
        /**
         * Reads only the first widget dictionary, since k stays 0. It returns "" when there is no
         * AA entry. When AA is a dictionary whose F entry resolves to a dictionary with a string
         * JS, it returns that JS string. When AA itself is a string, it returns AA. In every other
         * case it returns null.
         */
        public String getFieldFormat(AcroFields.Item a_objItem) {
            ArrayList al=a_objItem.values;
            PdfObject pdfObj = null;
		for (int k = 0; k < 1; k++) {
			PdfDictionary pdfDic = (PdfDictionary) al.get(k);

			pdfObj = ASC_Util.getPdfObject(pdfDic, PdfName.AA);
			if (pdfObj == null)
                            return "";
                        if(pdfObj instanceof PdfDictionary) {
                            PdfDictionary pdfDic_AA = (PdfDictionary) pdfObj;
                            pdfObj = ASC_Util.getPdfObject(pdfDic_AA, PdfName.F);
                            if (pdfObj != null) {
                                PdfDictionary fontDic = (PdfDictionary) PdfReader
                                                    .getPdfObject(pdfObj);
                                pdfObj = ASC_Util.getPdfObject(fontDic, PdfName.JS);
                                if (pdfObj instanceof PdfString) {
                                    return ASC_Util.getString(pdfObj);
                                }
                            }
                        } else if(pdfObj instanceof PdfString){
                        	return ASC_Util.getString(pdfObj);
                        }
                }
                return null;
        }	
	public static void main(String args[]) throws Exception {
	}

}
