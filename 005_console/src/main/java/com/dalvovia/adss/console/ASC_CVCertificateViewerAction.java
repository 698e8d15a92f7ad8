/*
 * Struts action that shows certificates kept in the HTTP session and stages one for export. Each
 * viewing method builds a new ASC_CVCertificateViewerForm from an encoded certificate string found
 * in a session map or list and stores it under "certInfo". exportCvCertificate later reads that
 * form back, so a view must come before an export. All methods use the existing session and expect
 * its collections to have been set earlier.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;

public class ASC_CVCertificateViewerAction extends ActionSupport implements ServletRequestAware {

	/**
	 * Set by Struts through setServletRequest before an action method runs.
	 */
	private HttpServletRequest request;
    public static final String FWD_VIEW_CV_CERTIFICATE = "view_cv_cert_info";

	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String processViewCvCertificate() throws Exception {
		return FWD_VIEW_CV_CERTIFICATE;
	}

	public String exportCvCertificate() throws Exception {

		HttpSession obj_session = request.getSession(false);
		// Expects the form that loadCVCertificate or viewIssuerCertificate put under "certInfo".
		ASC_CVCertificateViewerForm obj_certActionForm = (ASC_CVCertificateViewerForm) obj_session.getAttribute("certInfo");
		obj_session.setAttribute("dataType", "memoryData");
		obj_session.setAttribute("file", obj_certActionForm.getCvCertRequest().getDEREncoded());
		// Every slash in the holder reference becomes an underscore, so "AB/CD/1" gives
		// "AB_CD_1.cvcert".
		obj_session.setAttribute("fileName", obj_certActionForm.getCvCertRequest().getHolderReference().toString().replaceAll("/", "_") + ".cvcert");
		return "exportReport";
	}

	public String loadCVCertificate() throws Exception {
		HttpSession m_objSession = request.getSession(false);
		// Removed first, so a lookup or load that throws leaves no earlier form behind.
		m_objSession.removeAttribute("certInfo");
		String certificate = null;
		String holderRefrence = request.getParameter("id");
		Map<String, String> map = (LinkedHashMap) m_objSession.getAttribute("issuerChainMap");
		Map<String, String> oldChainMap = (LinkedHashMap) m_objSession.getAttribute("oldChain");
		
		// The "id" parameter is the holder reference and acts as the key into the issuer chain
		// map.
		certificate = map.get(holderRefrence);
		// fall back to the old chain when the holder is not in the issuer chain
		if(ASC_Util.isNullOrEmpty(certificate)) {
			certificate = oldChainMap.get(holderRefrence);
		}
		
		ASC_CVCertificateViewerForm objCertViewerForm = new ASC_CVCertificateViewerForm();
		objCertViewerForm.loadCertificate(certificate, m_objSession);
		m_objSession.setAttribute("certInfo", objCertViewerForm);
		return "view_cv_certificate";
	}

	public String viewIssuerCertificate() throws Exception {
		HttpSession obj_session = request.getSession(false);
		List<Map<String, String>> list_certs = (List<Map<String, String>>) obj_session.getAttribute("list_cert");
		Map<String, String> obj_hashMap = null;

		// If no alias matches, obj_hashMap stays null.
		for (Map<String, String> map_cert : list_certs) {
			String str_certAlias = map_cert.get("certAlias");
			// Calls equals on the stored alias, and the break keeps the first matching entry.
			if (str_certAlias.equals(request.getParameter("certAlias"))) {
				obj_hashMap = map_cert;
				break;
			}
		}
		ASC_CVCertificateViewerForm obj_CertActionForm = new ASC_CVCertificateViewerForm();

		// When no alias matches, an unloaded form is stored as "certInfo".
		if (obj_hashMap != null) {
			obj_CertActionForm.loadCertificate(obj_hashMap.get("certificate"), obj_session);
		}
		obj_session.removeAttribute("certInfo");
		obj_session.setAttribute("certInfo", obj_CertActionForm);
		return FWD_VIEW_CV_CERTIFICATE;
	}

}
