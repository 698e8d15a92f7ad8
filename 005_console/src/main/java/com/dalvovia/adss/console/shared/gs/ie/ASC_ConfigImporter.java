package com.dalvovia.adss.console.shared.gs.ie;

import com.dalvovia.adss.console.ASC_Form;

/**
 * Form handed to the import operation (INSERT_IMPORT_DATA): it carries the configuration XML
 * that ASC_ImportExportUtil.importData parses and writes to the database.
 */
public class ASC_ConfigImporter extends ASC_Form
{
	private String xml;

	public String getXml()
	{
		return xml;
	}

	public void setXml(String a_strXml)
	{
		this.xml = a_strXml;
	}
}
