/*
 * Fills the session for the SCT view page from the SCT request/response XML stored on the issued
 * certificate chosen by the certID and relyingPartyId request parameters. The certificates in the
 * XML become alias/encoding maps under "list_cert". Each LogServer element becomes one form with
 * the parsed timestamp fields or the server's message, stored under "LIST_SCT", plus a numbered
 * status label under "LIST_URLS". The three attributes are removed first, so a certificate without
 * SCT data shows no stale lists.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.google.protobuf.ByteString;

import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.certificatetransparency.ctlog.proto.Ct;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ASC_SctViewerAction extends ASC_CommonAction {
	
	static ASC_LogManager m_logger = new ASC_LogManager(ASC_SctViewerAction.class);
	/**
	 * Serves only as the page model; each log server gets its own form instance.
	 */
	private ASC_SctViewerActionForm obj_form = new ASC_SctViewerActionForm();
	public ASC_SctViewerAction() {
		setCommonForm(obj_form);
	}

	@Override
	public ASC_CommonForm getModel() {
		return obj_form;
	}
	
	public String viewSCT() throws Exception
	{
		// getSession(false) returns null when no session exists, so the page needs an existing
		// session.
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("LIST_SCT");
		obj_session.removeAttribute("LIST_URLS");
		obj_session.removeAttribute("list_cert");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
		
		String str_certID = request.getParameter("certID");
		String str_clientID = request.getParameter("relyingPartyId");
		IssuedCertificatePK obj_issuedCertPK = new IssuedCertificatePK(str_certID, str_clientID);
		IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(obj_issuedCertPK);
		String str_sctReqResp = obj_cert.getSct();
		if(str_sctReqResp == null || str_sctReqResp.equals(""))
		{
			//Do nothing
		}
		else
		{
			List<ASC_LabelValueBean> lst_urls = new ArrayList<ASC_LabelValueBean>();
			
			// The XML bytes are taken in the platform default charset.
			ByteArrayInputStream obj_inputStream = new ByteArrayInputStream(str_sctReqResp.getBytes());
			DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations to prevent external entity resolution
			obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			obj_factory.setExpandEntityReferences(false);
			DocumentBuilder obj_builder = obj_factory.newDocumentBuilder();
			Document obj_doc = obj_builder.parse(obj_inputStream);
			obj_inputStream.close();
			Element obj_element = obj_doc.getDocumentElement();
			// Matches X509Certificate elements at any depth, in document order; empty ones are
			// skipped.
			NodeList lst_certChain = obj_element.getElementsByTagName("X509Certificate");
			List<Map<String, String>> lst_certs = new ArrayList<Map<String, String>>();
			
			ArrayList<X509Certificate> list = new ArrayList<X509Certificate>();
			
			for(int i=0; i < lst_certChain.getLength(); i++)
			{
				Element el_x509Cert = (Element) lst_certChain.item(i);
				String str_certificate= el_x509Cert.getTextContent();
				if(str_certificate == null || str_certificate.equals(""))
				{
					continue;
				}
				Map<String, String> obj_hashMap = new HashMap<String, String>();
				// The element text is decoded to bytes and parsed as a certificate; the subject DN
				// gives the display alias.
				X509Certificate obj_certificate = new X509Certificate(ASC_Util.decode(str_certificate));
				String str_certAlias = ASC_Util.createSubjectAlias(obj_certificate.getSubjectDN().toString());
				obj_hashMap.put("certAlias", str_certAlias);
				obj_hashMap.put("certificate", str_certificate);
				lst_certs.add(obj_hashMap);
				list.add(obj_certificate);
			}
			
			obj_session.setAttribute("list_cert", lst_certs);
			
			// Each LogServer element yields one form and one label, in the same order.
			NodeList lst_node = obj_element.getElementsByTagName("LogServer");
			
			List<ASC_SctViewerActionForm> lst_scts = new ArrayList<ASC_SctViewerActionForm>();
			
			for(int i=0; i<lst_node.getLength(); i++)
			{
				ASC_SctViewerActionForm obj_sctViewerForm = new ASC_SctViewerActionForm();
				
				Element el_logServer = (Element) lst_node.item(i);
				
				String str_logURL = getAttributeValue("url", el_logServer);
				NodeList lst_responseNode = el_logServer.getElementsByTagName("Response");
				// Only the first Response child's StatusCode is read.
				String str_statusCode = getAttributeValue("StatusCode", (Element) lst_responseNode.item(0));
 		
				// Every form gets the same certificate chain.
				obj_sctViewerForm.setCertificateChain(list.toArray(new X509Certificate[list.size()]));
				
				m_logger.logInfo("Log server: " + str_logURL);
				obj_sctViewerForm.setLogURL(str_logURL);
				String str_sct = getValue("SCT", el_logServer);
				
				String str_status = ": Valid";
				
				// Without an SCT, a StatusCode of "201" marks the server Invalid; any other code
				// marks it Not Found.
				if(str_sct == null)
				{
					String str_message = getValue("Message", el_logServer);
					m_logger.logInfo("Message: " + str_message);
					obj_sctViewerForm.setMessage(str_message);
					if(str_statusCode.equalsIgnoreCase("201"))
					{
						str_status = ": Invalid";
					}
					else
					{
						str_status = ": Not Found";
					}
				}
				else
				{
					// The decoded SCT bytes are parsed as a protobuf message, and the fields are
					// then read from the builder.
					Ct.SignedCertificateTimestamp.Builder obj_signedCertificateTimestamp = Ct.SignedCertificateTimestamp.newBuilder();
					obj_signedCertificateTimestamp.mergeFrom(ByteString.copyFrom(ASC_Util.decode(str_sct)));
					obj_signedCertificateTimestamp.build();
					
					obj_sctViewerForm.setLogID(obj_signedCertificateTimestamp.getId().toByteArray());
					obj_sctViewerForm.setVersion(obj_signedCertificateTimestamp.getVersion().name());
					// The timestamp is in milliseconds since the epoch.
					obj_sctViewerForm.setIssuedAt(new Date(obj_signedCertificateTimestamp.getTimestamp()));
					obj_sctViewerForm.setHashAlgorithm(obj_signedCertificateTimestamp.getSignature().getHashAlgorithm().name());
					obj_sctViewerForm.setSignatureAlgorithm(obj_signedCertificateTimestamp.getSignature().getSigAlgorithm().name());
					obj_sctViewerForm.setSignatureData(obj_signedCertificateTimestamp.getSignature().getSignature().toByteArray());
				}
				// Example: the third log server with an SCT gets the label "3: Valid" and its URL
				// as the value.
				lst_urls.add(new ASC_LabelValueBean((i+1) + str_status, str_logURL));
				lst_scts.add(obj_sctViewerForm);
			}
			obj_session.setAttribute("LIST_SCT", lst_scts);
			obj_session.setAttribute("LIST_URLS", lst_urls);
		}
		// Reached only on a normal return; an exception above leaves the session open.
		obj_consoleDAO.closeSession("ADSS.Module.COMMON");
		
		return "sct_view";
	}
	
	/**
	 * Used for both the SCT text and the Message text of a log server.
	 */
	private String getValue(String a_strName, Element a_element) {
		// getElementsByTagName searches all descendants. Returns the value of the first child node
		// of the first match, or null when there is no match or the match has no child node.
		if(a_element.getElementsByTagName(a_strName) != null && a_element.getElementsByTagName(a_strName).item(0) != null) {
			NodeList obj_nodeList = a_element.getElementsByTagName(a_strName).item(0).getChildNodes();
			Node obj_node = obj_nodeList.item(0);
			if(obj_node == null) {
				return null;
			}
			return obj_node.getNodeValue();
		} else {
			return null;
		}
		
	}

	private String getAttributeValue(String a_strName, Element a_element) {
		// DOM returns an empty string, not null, when the attribute is absent.
		return a_element.getAttribute(a_strName);
	}
}
