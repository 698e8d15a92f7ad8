/*
 * Attribute-certificate action for the certification-service console that reuses its parent action
 * as it is. Its constructor only presets the inherited module, sub-module and console-module names
 * and the DELETE, UPDATE and ACTIVATE action labels.
 */
package com.dalvovia.adss.console.certification.ac;

import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_AttributeCertificateAction extends com.dalvovia.adss.console.shared.mca.ac.ASC_AttributeCertificateAction {
	
	String str_beforeStateXML							= null;
	String str_afterStateXML							= null;
	int i_fetchRecSize;
	String str_pagingQry								= "";
	String str_criteriaQry								= "";
	
	private static final long serialVersionUID 			= 486590303952450223L;

	private static ASC_LogManager m_objLogManager 		= new ASC_LogManager(ASC_AttributeCertificateAction.class);

	/**
	 * Runs for every instance, so each one carries these module and action labels from
	 * construction onward.
	 */
	public ASC_AttributeCertificateAction(){
		this.str_moduleName = "ADSS.Module.CERTIFICATION_SERVICE";
		this.str_subModuleName = "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES";
		this.str_deleteAttribute = "DELETE";
		this.str_updateAttribute = "UPDATE";
		this.str_activateAttribute = "ACTIVATE";
		this.str_moduleConsole ="ADSS.Module.CERTIFICATION_SERVICE_CONSOLE" ;
	}
}
