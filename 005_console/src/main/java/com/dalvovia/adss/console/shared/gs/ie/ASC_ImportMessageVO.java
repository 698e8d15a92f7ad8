package com.dalvovia.adss.console.shared.gs.ie;

import java.util.ArrayList;
import org.jdom.Document;

/**
 * Message passed between the import page and the import thread: the module and sub-module in hand, the option the operator chose for existing records (and whether it applies to all), the state text ("DONE", "FAILED", ...), the records still to import and the import summary. The two sides wait on and notify this object.
 */
public class ASC_ImportMessageVO
{
	private String module;
	private String subModule;
	private String selectedOption;
	private boolean applyForAll;
	private String text;
	private Document xml;
	private ArrayList summaryList;

	public String getModule()
	{
		return module;
	}

	public void setModule(String a_module)
	{
		this.module = a_module;
	}

	public String getSubModule()
	{
		return subModule;
	}

	public void setSubModule(String a_subModule)
	{
		this.subModule = a_subModule;
	}

	public String getSelectedOption()
	{
		return selectedOption;
	}

	public void setSelectedOption(String a_selectedOption)
	{
		this.selectedOption = a_selectedOption;
	}

	public boolean isApplyForAll()
	{
		return applyForAll;
	}

	public void setApplyForAll(boolean a_applyForAll)
	{
		this.applyForAll = a_applyForAll;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String a_text)
	{
		this.text = a_text;
	}

	public Document getXml()
	{
		return xml;
	}

	public void setXml(Document a_xml)
	{
		this.xml = a_xml;
	}

	public ArrayList getSummaryList()
	{
		return summaryList;
	}

	public void setSummaryList(ArrayList a_summaryList)
	{
		this.summaryList = a_summaryList;
	}

}
