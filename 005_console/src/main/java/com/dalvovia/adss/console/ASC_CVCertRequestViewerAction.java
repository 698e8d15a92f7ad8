package com.dalvovia.adss.console;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;

public class ASC_CVCertRequestViewerAction  extends ActionSupport implements ServletRequestAware{
	
	public static final String VIEW_CV_REQUEST = "viewCVReq";
	private HttpServletRequest request;
	
	
	/**
	 * method used to show the CV certificate request view
	 * @return String
	 * @throws Exception
	 */
	public String processViewCVRequest()throws Exception
	{
		return VIEW_CV_REQUEST;
	}
	
	//export CV certificate Request into file
	
	public String exportCvCertRequest()throws Exception
	{
		// Needs an existing session that already holds the form under VIEW_CV_CERT_REQ;
		// getSession(false) does not create one.
		HttpSession obj_session = this.request.getSession(false);
		ASC_CVCertRequestViewerForm obj_certActionForm = (ASC_CVCertRequestViewerForm) obj_session.getAttribute(ASC_CVCertRequestViewerForm.VIEW_CV_CERT_REQ);
		obj_session.setAttribute("dataType", "memoryData");
		obj_session.setAttribute("file", obj_certActionForm.getCertificateBytes());
		String fileName = "";
		// For example, holder "DE", "TEST", "00001" gives "DE_TEST_00001.cvreq". A null part is
		// concatenated as the text "null".
		fileName = obj_certActionForm.getHolderCountry()+"_"+obj_certActionForm.getHolderName()+"_"+obj_certActionForm.getHolderSequence()+".cvreq";
		obj_session.setAttribute("fileName", fileName);
		return "exportReport";
		
	}
	
	/**
	 * Method used to set the http servlet request object
	 */
	public void setServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}

}
