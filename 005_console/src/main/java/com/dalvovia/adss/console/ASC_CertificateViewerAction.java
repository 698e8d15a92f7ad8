/*
 * A Struts2 action that views and exports certificates and signing requests by reading and writing
 * HttpSession attributes. Each action method uses the request injected through setServletRequest
 * and fetches the existing session with getSession(false). The export methods store the bytes, a
 * "memoryData" type and a file name in the session, then return "exportReport".
 * viewIssuerCertificate picks a certificate map from the "list_cert" list by the alias in the
 * request, stores it as a new form under "certInfo", and forwards to the view.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;

import iaik.pkcs.pkcs10.CertificateRequest;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;

public class ASC_CertificateViewerAction extends ActionSupport implements ServletRequestAware
{
	private HttpServletRequest request;
	
	public static final String FWD_VIEW_CERTIFICATE = "view_cert_info";
	
	/**
	 * Struts calls this before the action method runs, and every action method below reads the
	 * stored request.
	 */
	public void setServletRequest(HttpServletRequest obj_request) 
	{
        this.request = obj_request;
    }
	
	public ASC_CertificateViewerAction()
	{
		
	}
	
	public String processViewCertificate() throws Exception
	{	
		return FWD_VIEW_CERTIFICATE;
	}
	
	public String exportCertificate() throws Exception
	{	
		HttpSession obj_session = request.getSession( false );
		// Reads the form stored under "certInfo", such as the one viewIssuerCertificate puts
		// there.
		ASC_CertificateViewerForm obj_certActionForm = (ASC_CertificateViewerForm) obj_session.getAttribute( "certInfo" );
		obj_session.setAttribute("dataType", "memoryData");
		obj_session.setAttribute("file", ASC_Util.decode(obj_certActionForm.getCertificateString())); 
		obj_session.setAttribute("fileName", "certificate.cer");
		return "exportReport";
	}
	
	public String exportCSR() throws Exception
	{	
		HttpSession obj_session = request.getSession( false );
		
		ASC_CertSigningRequestViewerForm obj_certActionForm = (ASC_CertSigningRequestViewerForm) obj_session.getAttribute( "certificateRequest" );

		// The request is parsed and then re-encoded, so the PEM body comes from the parsed
		// object's encoding.
		CertificateRequest obj_certificateRequest = new CertificateRequest( ASC_Util.decode( obj_certActionForm.getCertificateSigningRequest() ) );

		// set pem encoding.
		String str_pemCert = "-----BEGIN CERTIFICATE REQUEST-----\n" + 
		ASC_Util.encode( obj_certificateRequest.toByteArray()) + "\n-----END CERTIFICATE REQUEST-----";

		obj_session.setAttribute("dataType", "memoryData");
		obj_session.setAttribute("file", str_pemCert.getBytes("UTF-8") ); 
		// The file name is built from the alias, so an alias "web" gives "web.p10".
		obj_session.setAttribute("fileName", obj_certActionForm.getCertAlias()+".p10");
		return "exportReport";
	}
	
	public String viewIssuerCertificate() throws Exception
	{
		HttpSession obj_session = request.getSession( false );
		List<Map<String, String>>  list_certs = (List<Map<String, String>> ) obj_session.getAttribute( "list_cert" );
		Map<String, String>  obj_hashMap = null;
		// If no alias matches, obj_hashMap stays null.
		for( Map<String, String> map_cert : list_certs)
		{
			String str_certAlias = map_cert.get("certAlias");
			
			// The first matching alias wins, so if aliases repeat, the earliest entry in the list
			// is used.
			if (str_certAlias.equals(request.getParameter("certAlias") ) )
			{
				obj_hashMap = map_cert;
				break;
			}
		}
		if (obj_hashMap == null)
		{
			throw new IllegalArgumentException("Certificate alias not found");
		}
		
		
		ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
		obj_CertActionForm.loadCertificate(obj_hashMap.get("certificate"));
		// Replaces any certificate viewed before, so the view forward shows this issuer.
		obj_session.removeAttribute("certInfo");
		obj_session.setAttribute( "certInfo",obj_CertActionForm);
		
		return FWD_VIEW_CERTIFICATE;
	}
}
