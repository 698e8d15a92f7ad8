/*
 * Action whose only handler returns the fixed result name for viewing a signing request.
 */
package com.dalvovia.adss.console;

public class ASC_CertSigningRequestViewerAction 
{
	public static final String VIEW_CSR = "viewCSR";
	
	public ASC_CertSigningRequestViewerAction()
	{
		
	}
	
	public String processViewCSR() throws Exception
	{
		return VIEW_CSR;
	}
}
