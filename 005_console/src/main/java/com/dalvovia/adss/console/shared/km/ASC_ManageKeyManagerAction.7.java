package com.dalvovia.adss.console.shared.km;
import com.dalvovia.adss.console.ASC_CertSigningRequestViewerForm;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.asn1.structures.DistributionPoint;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.CRLDistributionPoints;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;

/**
 * Struts action behind the key manager console pages that view a service certificate or pending
 * request, toggle auto-renew or auto-rekey, and pre-load the form for renewing a certificate.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware {

	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageKeyManagerAction.class);
	/**
	 * Both editAutoRenew and renewCertificate dereference this form without a null check, so it
	 * must be populated before either runs.
	 */
	private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;
	
	/**
	 * The lookup order is pending request first, then the stored service certificate, then the
	 * issued-certificate record under the same id.
	 */
	public String viewCertificate() throws Exception 
	{
		HttpSession m_objSession = request.getSession(false);

		// Cleared first so that a pending request, which returns without setting it, never shows a
		// certificate from an earlier view.
		m_objSession.removeAttribute("certInfo");
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		ServiceCertificate m_objCertificate = new ServiceCertificate();
		ServiceCertificate objServiceCertificate = obj_consoleDAO.getServiceCertificatebyId(request.getParameter("id"));
		// A PENDING certificate has only a signing request, so the request viewer is shown instead
		// of the certificate viewer.
		if(objServiceCertificate != null && objServiceCertificate.getStatus() != null  && objServiceCertificate.getStatus().equalsIgnoreCase("PENDING"))
		{
			ASC_CertSigningRequestViewerForm obj_certSigReqForm = new ASC_CertSigningRequestViewerForm();
			obj_certSigReqForm.loadCertSigningRequest(objServiceCertificate.getCertificateRequest(), objServiceCertificate.getId(), "", "");
			m_objSession.setAttribute("certificateRequest", obj_certSigReqForm);
            
            return "view_certSigningRequest";
		}
		else if(objServiceCertificate != null)
		{
			m_objCertificate.setCertificate(objServiceCertificate.getCertificate());
		}
		else
		{
			// Reached only when no service certificate has this id; the id is then looked up as an
			// issued certificate under KEY_MANAGER.
			IssuedCertificateDetail obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(request.getParameter("id"), "KEY_MANAGER");
			m_objCertificate.setCertificate(obj_certDetail.getCertificate());
		}
			
		ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();
		objCertViewerForm.loadCertificate(m_objCertificate.getCertificate());
		m_objSession.setAttribute("certInfo", objCertViewerForm);
		
		// The DAO is closed with the same module name it was opened with.
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		
		return "view_certificate" ;
	}

	public String editAutoRenew() throws Exception 
	{
		if ( !this.isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession m_objSession = request.getSession(false);

		m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm.getServiceCertId());
		// The stored flag is set to the opposite of the requested one before the snapshot below.
		// The before-state XML therefore records the auto-rekey value as it was before the toggle.
		m_objManageKeyManagerForm.setAutoRekey(!m_objManageKeyManagerForm.isEditAutoRekey());
			
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);
		
		// CSCA certificates are rekeyed rather than renewed, so only the rekey flag changes for
		// them. Every other purpose changes only the renewal flag.
		if (ASC_PurposeEnum.CSCA.getValue().equals(m_objManageKeyManagerForm.getPurpose())) {
			//Edit auto rekey for CSCA
			if (m_objManageKeyManagerForm.isEditAutoRekey()) {
				m_objManageKeyManagerForm.setAutoRekey(true);
				m_logger.logInfo("Auto Rekey is enabled for certificate : "+m_objManageKeyManagerForm.getServiceCertId());
			} else {
				m_objManageKeyManagerForm.setAutoRekey(false);
				m_logger.logInfo("Auto Rekey is disabled for certificate : "+m_objManageKeyManagerForm.getServiceCertId());
			}
		} else {
			//Edit auto renew for other than CSCA
			if (m_objManageKeyManagerForm.isEditAutoRenew()) {
				m_objManageKeyManagerForm.setAutoRenewal(true);
				m_logger.logInfo("Auto Renew is enabled for certificate : "+m_objManageKeyManagerForm.getServiceCertId());
			} else {
				m_objManageKeyManagerForm.setAutoRenewal(false);
				m_logger.logInfo("Auto Renew is disabled for certificate : "+m_objManageKeyManagerForm.getServiceCertId());
			}
		}
		
		int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
				"UPDATE_PKCS10", m_objManageKeyManagerForm,
				(String) m_objSession.getAttribute("user"), new Date(), m_strBeforeStateXML,request);

		// A result of 2 means the change awaits dual-control approval and 1 means it was applied.
		// Any other result sets no message.
		if (result == 2) {
			ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(m_objSession, "ALERT_MESSAGE", "adss.console.km.certificate.autorenew");
		}
		
		return "certificates";
	}
	
	public String renewCertificate() throws Exception
	{
		if ( !this.isValidToken())
		{
			return "notAuthorized";
		}
		// Renewal reuses the update path, so the next page treats this as an update of an existing
		// certificate.
		m_objManageKeyManagerForm.setRequestPage("Update");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		
		ServiceCertificate objServiceCertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());
		m_objManageKeyManagerForm.setCertificateAlias(objServiceCertificate.getId());
		HttpSession obj_session = request.getSession(false);

		// Drops values left by an earlier pre-load so that fields absent from this certificate do
		// not show stale data.
		obj_session.removeAttribute("list_localCertificateAuthorities");
		obj_session.removeAttribute("externalAuthorityAddresses");
		obj_session.removeAttribute("list_rfc822Name");
		obj_session.removeAttribute("list_dNSName");
		obj_session.removeAttribute("certCommonName");
		obj_session.removeAttribute("certGivenName");
		obj_session.removeAttribute("certOrganizationUnit");
		obj_session.removeAttribute("certOrganization");
		obj_session.removeAttribute("certEmail");
		obj_session.removeAttribute("certLocality");
		obj_session.removeAttribute("certStreet");
		obj_session.removeAttribute("certPostalCode");
		obj_session.removeAttribute("certState");
		obj_session.removeAttribute("certSerialNumber");
		obj_session.removeAttribute("certBusinessCategory");
		
		ServiceKey obj_serviceKey = obj_consoleDAO.getServiceKey(objServiceCertificate.getServiceKey().getId());
		
		m_objManageKeyManagerForm.setKeyAlias(obj_serviceKey.getId());
		// This is a provisional value. It is replaced below by the template id taken from the
		// certificate itself.
		m_objManageKeyManagerForm.setCertficateTemplateId(obj_serviceKey.getCertificatePurpose());

		Map<String, String> map_certTemplates = this.buildKeyValueMap(obj_consoleDAO.loadCertificateTempaltes(obj_serviceKey.getCertificatePurpose()));

		if (obj_session.getAttribute("list_certTemplates") != null)
		{
			obj_session.removeAttribute("list_certTemplates");
		}
		obj_session.setAttribute("list_certTemplates", map_certTemplates);
		
		m_objManageKeyManagerForm.setCertficateTemplateId(buildCertTemplate(map_certTemplates, objServiceCertificate.getCertificateTemplate().getId()));
		
		// The subject is split on every comma, so "CN=a,O=b" gives ["CN=a", "O=b"]. A value that
		// itself contains a comma ends up in more than one piece.
		String[] str_subjectName=objServiceCertificate.getSubjectName().split(",");
		
		// Repeated attributes are joined with commas, so two OU values x and y become "x,y".
		m_objManageKeyManagerForm.setCommonName(String.join(",", this.getSubjectNameFields(str_subjectName,"CN")));
		m_objManageKeyManagerForm.setCertificateStatus(objServiceCertificate.getStatus());
		m_objManageKeyManagerForm.setPkcsRequest(objServiceCertificate.getCertificateRequest());
		m_objManageKeyManagerForm.setCertKeyAlias(obj_serviceKey.getId());
		
		if(objServiceCertificate.getLocalCertificateAuthority()!=null)
		{
			m_objManageKeyManagerForm.setLocalCertificateAuthority(objServiceCertificate.getLocalCertificateAuthority().getId());
		}
		
		if(objServiceCertificate.getExternalAuthorityAddress()!=null)
		{
			m_objManageKeyManagerForm.setExternalCA(objServiceCertificate.getExternalAuthorityAddress().getId());
		}
		
		List<String> str_businessCateogry = this.getSubjectNameFields(str_subjectName, "2.5.4.15");
		
		if(str_businessCateogry.isEmpty())
		{
			str_businessCateogry = this.getSubjectNameFields(str_subjectName, "businessCategory");
		}
		
		// This is replaced below by the matching entry from the country list.
		m_objManageKeyManagerForm.setCountry(String.join(",", this.getSubjectNameFields(str_subjectName,"C")));
		m_objManageKeyManagerForm.setCommonName(String.join(",", this.getSubjectNameFields(str_subjectName,"CN")));
		m_objManageKeyManagerForm.setGivenName(String.join(",", this.getSubjectNameFields(str_subjectName,"givenName")));
		m_objManageKeyManagerForm.setSurname(String.join(",", this.getSubjectNameFields(str_subjectName,"SN")));
		m_objManageKeyManagerForm.setTitle(String.join(",", this.getSubjectNameFields(str_subjectName,"T")));
		m_objManageKeyManagerForm.setOrganizationIdentifier(String.join(",", this.getSubjectNameFields(str_subjectName,"2.5.4.97")));
		m_objManageKeyManagerForm.setOrganizationUnit(String.join(",", this.getSubjectNameFields(str_subjectName,"OU")));
		m_objManageKeyManagerForm.setOrganization(String.join(",", this.getSubjectNameFields(str_subjectName,"O")));
		m_objManageKeyManagerForm.setEmail(String.join(",", this.getSubjectNameFields(str_subjectName,"EMAIL")));
		m_objManageKeyManagerForm.setLocality(String.join(",", this.getSubjectNameFields(str_subjectName,"L")));
		m_objManageKeyManagerForm.setStreet(String.join(",", this.getSubjectNameFields(str_subjectName,"STREET")));
		m_objManageKeyManagerForm.setPostalCode(String.join(",", this.getSubjectNameFields(str_subjectName,"postalCode")));
		m_objManageKeyManagerForm.setState(String.join(",", this.getSubjectNameFields(str_subjectName,"ST")));
		m_objManageKeyManagerForm.setSerialNumber(String.join(",", this.getSubjectNameFields(str_subjectName,"serialNumber")));
		
		// These are the EV jurisdiction locality and state OIDs, which appear in the subject only
		// by number.
		m_objManageKeyManagerForm.setEvSslLocality(String.join(",", this.getSubjectNameFields(str_subjectName,"1.3.6.1.4.1.311.60.2.1.1")));
		m_objManageKeyManagerForm.setEvSslState(String.join(",", this.getSubjectNameFields(str_subjectName,"1.3.6.1.4.1.311.60.2.1.2")));
		m_objManageKeyManagerForm.setBusinessCatagory(String.join(",", str_businessCateogry));
			
		obj_session.setAttribute("certCommonName", this.getSubjectNameFields(str_subjectName,"CN"));
		obj_session.setAttribute("certGivenName", this.getSubjectNameFields(str_subjectName,"givenName"));
		obj_session.setAttribute("certSurName", this.getSubjectNameFields(str_subjectName,"SN"));
		obj_session.setAttribute("certTitle", this.getSubjectNameFields(str_subjectName,"T"));
		obj_session.setAttribute("certOrganizationIdentifier", this.getSubjectNameFields(str_subjectName,"2.5.4.97"));
		obj_session.setAttribute("certOrganizationUnit", this.getSubjectNameFields(str_subjectName,"OU"));
		obj_session.setAttribute("certOrganization", this.getSubjectNameFields(str_subjectName,"O"));
		obj_session.setAttribute("certEmail", this.getSubjectNameFields(str_subjectName,"EMAIL"));
		obj_session.setAttribute("certLocality", this.getSubjectNameFields(str_subjectName,"L"));
		obj_session.setAttribute("certStreet", this.getSubjectNameFields(str_subjectName,"STREET"));
		obj_session.setAttribute("certPostalCode", this.getSubjectNameFields(str_subjectName,"postalCode"));
		obj_session.setAttribute("certState", this.getSubjectNameFields(str_subjectName,"ST"));
		obj_session.setAttribute("certSerialNumber",this.getSubjectNameFields(str_subjectName,"serialNumber"));
		obj_session.setAttribute("certBusinessCategory", str_businessCateogry);
		obj_session.setAttribute("EV_SSL_LOCALITY", this.getSubjectNameFields(str_subjectName,"1.3.6.1.4.1.311.60.2.1.1"));
		obj_session.setAttribute("EV_SSL_STATE", this.getSubjectNameFields(str_subjectName,"1.3.6.1.4.1.311.60.2.1.2"));
		
		
		List<String> list_adminEmails = new ArrayList<String>();
		List<String> list_certificateAuthorities = new ArrayList<String>();
		List<String> list_localCertificateAuthorities = new ArrayList<String>();
		List<String> list_externalCertificateAuthorities = new ArrayList<String>();
		
	
		X509Certificate obj_x509Certificate = ASC_Util.decodeCertificate(objServiceCertificate.getCertificate());
		CRLDistributionPoints obj_crlDistributionPoints = null;
		try
		{
			// If the extension is malformed, the exception is ignored and the CDP address keeps
			// whatever value the form already held.
			obj_crlDistributionPoints =(CRLDistributionPoints)obj_x509Certificate.getExtension(CRLDistributionPoints.oid);
		}
		catch(X509ExtensionInitException obj_exp)
		{
			//do nothing
		}
		
		if (obj_crlDistributionPoints != null)
		{
			List<String> list_crlDistributionPoints = new ArrayList<String>();
			Enumeration<DistributionPoint> distributionPoints = obj_crlDistributionPoints.getDistributionPoints();
		    while (distributionPoints.hasMoreElements()) 
		    {
		    	DistributionPoint objDistributionPoint = distributionPoints.nextElement();
		    	list_crlDistributionPoints.addAll(Arrays.asList(objDistributionPoint.getDistributionPointNameURIs()));
		    }
		    // All distribution point URIs are joined with "!!", so two URIs u1 and u2 become
		    // "u1!!u2".
		    m_objManageKeyManagerForm.setCdpAddress(String.join("!!", list_crlDistributionPoints));
		}
		
		setSubjectAltName(obj_x509Certificate, obj_session);
		
		List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

		if (obj_session.getAttribute("list_countries") != null)
		{
			obj_session.removeAttribute("list_countries");
		}
		obj_session.setAttribute("list_countries", list_countries);
		
		m_objManageKeyManagerForm.setCountry(buildCountryValueBean(list_countries, getSubjectCountryField(str_subjectName,"C")));
		// This is the EV jurisdiction country OID, resolved against the same country list as C.
		m_objManageKeyManagerForm.setEvSslCountry(buildCountryValueBean(list_countries, getSubjectCountryField(str_subjectName,"1.3.6.1.4.1.311.60.2.1.3")));
		
		// The CA choice is decided in order: local CA, then external CA, then self-signed. Each
		// later match overrides the earlier one, so a self-signed type always ends as
		// SELF_SIGNED_CERTIFICATE.
		if(objServiceCertificate.getLocalCertificateAuthority()!=null)
		{
			m_objManageKeyManagerForm.setLocalCertificateAuthority(objServiceCertificate.getLocalCertificateAuthority().getId());
			list_localCertificateAuthorities.add(objServiceCertificate.getLocalCertificateAuthority().getId());
			obj_session.setAttribute("list_localCertificateAuthorities", list_localCertificateAuthorities);
			m_objManageKeyManagerForm.setInternalCA(true);
			m_objManageKeyManagerForm.setUseCA("LOCAL_CA");
		}
		
		if(objServiceCertificate.getExternalAuthorityAddress()!=null)
		{
			list_externalCertificateAuthorities.add(objServiceCertificate.getExternalAuthorityAddress().getId());
			obj_session.setAttribute("externalAuthorityAddresses", list_externalCertificateAuthorities);
			m_objManageKeyManagerForm.setUseCA("EXTERNAL_CA");
			m_objManageKeyManagerForm.setInternalCA(false);
			m_objManageKeyManagerForm.setExternalCA(objServiceCertificate.getExternalAuthorityAddress().getId());
		}

		if("SELF_SIGNED".equalsIgnoreCase(objServiceCertificate.getType()))
		{
			m_objManageKeyManagerForm.setUseCA("SELF_SIGNED_CERTIFICATE");
			m_objManageKeyManagerForm.setInternalCA(false);
		}
		// The CA is treated as offline only when neither a local CA nor an external authority is
		// linked. This applies to self-signed certificates too.
		if(objServiceCertificate.getLocalCertificateAuthority()==null && objServiceCertificate.getExternalAuthorityAddress()==null){
			m_objManageKeyManagerForm.setOfflineCA(true);
		}
		else{
			m_objManageKeyManagerForm.setOfflineCA(false);
		}
				
		m_objManageKeyManagerForm.setAutoRenewal(Boolean.valueOf(objServiceCertificate.getAutoRenew()));
		m_objManageKeyManagerForm.setCertficateTemplateId(objServiceCertificate.getCertificateTemplate().getId());
		
		// This snapshot is taken after every field is filled, so it reflects the stored
		// certificate before the user edits anything.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		
		return "preloadPKCS10";
	}
	
}
