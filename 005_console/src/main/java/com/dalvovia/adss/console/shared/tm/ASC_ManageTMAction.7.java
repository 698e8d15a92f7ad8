package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.DistributionPoint;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLDistributionPoints;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpSession;
import org.hibernate.Criteria;

public class ASC_ManageTMAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {
	
	ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
	Map<String, String> pageMap = new HashMap<String, String>();
	private ASC_ManageTMForm m_objManageTMForm;
	ASC_ConsoleDAO m_objActionDAO; 
	
	/**
	 * Tree node for the hierarchical view. Children are filled in by addCertificate and may
	 * themselves have children, to any depth.
	 */
	public class TrustAnchorVO
	{
		private String trustAnchorId;
		private X509Certificate certificate;
		private List<TrustAnchorVO> children = new ArrayList<TrustAnchorVO>();
		private TrustedAuthority trustedAuthority = null;
		
		public void setTrustAnchorId(String trustAnchorId) {
			this.trustAnchorId = trustAnchorId;
		}
		
		public String getTrustAnchorId() {
			return this.trustAnchorId;
		}
		
		public void setCertificate(X509Certificate certificate) {
			this.certificate = certificate;
		}
		
		public X509Certificate getCertificate() {
			return this.certificate;
		}
		
		public void setChild(TrustAnchorVO a_objTrustAnchorVO) {
			this.children.add(a_objTrustAnchorVO);
		}
		
		public List<TrustAnchorVO> getChildren() {
			return this.children;
		}
		
		public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
			this.trustedAuthority = trustedAuthority;
		}
		
		public TrustedAuthority getTrustedAuthority() {
			return this.trustedAuthority;
		}
	}
	
	// Returns the CRL distribution point URIs of the target certificate after checking it was issued by the
	// issuer certificate; "01" signals a name mismatch, "02" a failed signature check
	public String[] certCrlAddresses(X509Certificate obj_issuerCertificate, X509Certificate obj_targetCertificate, ASC_ManageTMForm manage_ca) throws Exception
	{
		String str_issuerSubjectDN = ASC_Util.createSubjectAlias(obj_issuerCertificate.getSubjectDN().toString());
		String str_targetCertIssuerDN = ASC_Util.createSubjectAlias(obj_targetCertificate.getIssuerDN().toString());
		if (!str_issuerSubjectDN.equals(str_targetCertIssuerDN)) {
			throw new Exception("01");
		}
		
		try {
			obj_targetCertificate.verify(obj_issuerCertificate.getPublicKey());
		} catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException ex) {
			throw new Exception("02");
		}
		
		// Returns null when the extension is absent. It returns an empty array when the extension
		// is present but holds no URIs.
		List<String> list_crlDistributionPoints = new ArrayList<>();
		// 2.5.29.31 is the CRL distribution points extension
		if (obj_targetCertificate.getExtension(new ObjectID("2.5.29.31")) != null) {
			CRLDistributionPoints objCRLDistributionPoints = (CRLDistributionPoints) obj_targetCertificate.getExtension(new ObjectID("2.5.29.31"));
			Enumeration distributionPoints = objCRLDistributionPoints.getDistributionPoints();
			while (distributionPoints.hasMoreElements()) {
				DistributionPoint objDistributionPoint = (DistributionPoint) distributionPoints.nextElement();
				// Reason flags mean the CRL is split into segments
				if (objDistributionPoint.getReasonFlags() != -1) {
					manage_ca.setDownloadAll("SEGMENTED");
				}
				list_crlDistributionPoints.addAll(Arrays.asList(objDistributionPoint.getDistributionPointNameURIs()));
			}
			String[] str_arrCrlDistributionPoints = new String[list_crlDistributionPoints.size()];
			list_crlDistributionPoints.toArray(str_arrCrlDistributionPoints);
			return str_arrCrlDistributionPoints;
		}
		return null;
	}
	
	public boolean isIssuerCertificate(X509Certificate a_objIssuerCertificate, X509Certificate a_objTargetCertificate)
	{
		try {
			String str_issuerSubjectDN = ASC_Util.createSubjectAlias(a_objIssuerCertificate.getSubjectDN().toString());
			String str_targetCertIssuerDN = ASC_Util.createSubjectAlias(a_objTargetCertificate.getIssuerDN().toString());
			String str_targetCertSubjectDN = ASC_Util.createSubjectAlias(a_objTargetCertificate.getSubjectDN().toString());

			// A self-signed certificate has matching subject and issuer. It is ruled out so that a
			// root never counts as its own issuer.
			if(str_issuerSubjectDN.equals(str_targetCertIssuerDN) && !str_issuerSubjectDN.equals(str_targetCertSubjectDN))
			{
				// Verify with issuer certificate
				try {
					a_objTargetCertificate.verify(a_objIssuerCertificate.getPublicKey());
					return true;
				} catch(CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException ex) {
					// not signed by this issuer
				}
			}
		} catch (Exception exp) {
			m_logger.logException(exp.getMessage(),exp);
		}

		return false;
	}

	// Create alert based on certificate validity
	// If any of the authority certificates is expired or going to expire system will generate alert
	private void addAlertBasedOnTrustedAuthorityCertValidity(String a_strAlertType, ASC_ConsoleDAO a_objConsoleDAO) throws Exception {

		// Alerts are built only when no alert type is set. A type of "false" suppresses them.
		if(ASC_Util.isNullOrEmpty(a_strAlertType)) {
			HttpSession obj_session = request.getSession(false);
			ASC_ManageTMForm obj_manageTMForm = new ASC_ManageTMForm();
			obj_manageTMForm.setSearchTaStatus("ACTIVE");
			Criteria obj_criteria = a_objConsoleDAO.getTMSearchCriteria(obj_manageTMForm);
			List<TrustedAuthority> ls_trustedAuthority = getRecordsList(obj_criteria);
			
			String str_alertMessage = null;
			List ls_trustedAuthorityWithExpiredCerts = ASC_CommonUtil.getExpiredCertificates(ls_trustedAuthority, "ADSS.Module.TRUST_MANAGER");	
			List ls_trustedAuthorityWithCertsGoingToBeExpired = ASC_CommonUtil.extractTrustAnchorsWithCertsGoingToBeExpired(ls_trustedAuthority);
			
			if (!ASC_Util.isNullorEmpty(ls_trustedAuthorityWithExpiredCerts) && !ASC_Util.isNullorEmpty(ls_trustedAuthorityWithCertsGoingToBeExpired)) {
				str_alertMessage = "adss.console.tm.certificate.expired.tobeexpired";
			} else if (!ASC_Util.isNullorEmpty(ls_trustedAuthorityWithCertsGoingToBeExpired)) {
				str_alertMessage = "adss.console.tm.certificate.tobeexpired";
			} else if (!ASC_Util.isNullorEmpty(ls_trustedAuthorityWithExpiredCerts)) {
				str_alertMessage = "adss.console.tm.certificate.expired";
			}
			
			if (!ASC_Util.isNullOrEmpty(str_alertMessage)) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", str_alertMessage);
			}
		}
	}
	
	private void loadRootCAListWithChildren(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDAO) throws Exception
	{
		m_objManageTMForm.getRootTAIds().clear();
		if ("HIERARCHICAL".equalsIgnoreCase(m_objManageTMForm.getViewMode())) {
		
			List<TrustedAuthority> ls_trustedAuthorities = a_objConsoleDAO.getAllRecords(TrustedAuthority.class);
			if(!ASC_Util.isNullorEmpty(ls_trustedAuthorities))
			{
				List<TrustAnchorVO> ls_rootTA = new ArrayList<>();
				List<TrustAnchorVO> list_hierarchy2 = new ArrayList<>();
				
				for(TrustedAuthority obj_trustedAuthority : ls_trustedAuthorities)
				{
					TrustAnchorVO obj_tempTrustAnchorVO = new TrustAnchorVO();
					obj_tempTrustAnchorVO.setTrustAnchorId(obj_trustedAuthority.getId());
					obj_tempTrustAnchorVO.setCertificate(ASC_Util.decodeCertificate(obj_trustedAuthority.getCertificate()));
					obj_tempTrustAnchorVO.setTrustedAuthority(obj_trustedAuthority);
	
					// The first authority always becomes a root. Later ones that fit nowhere are
					// held back in list_hierarchy2. An issuer for them may still turn up later in
					// the loop.
					if(!this.addCertificate(ls_rootTA, obj_tempTrustAnchorVO)) {
						if (ls_rootTA.size() <= 0) {
							ls_rootTA.add(obj_tempTrustAnchorVO);
						} else if (!this.addCertificate(list_hierarchy2, obj_tempTrustAnchorVO)){
							list_hierarchy2.add(obj_tempTrustAnchorVO);
						}
					}
				}
						
				// Second pass: held-back entries are tried again against the finished roots.
				// Entries that still fit nowhere become roots of their own.
				for (TrustAnchorVO obj_trustAnchorVO : list_hierarchy2) {
					if (!this.addCertificate(ls_rootTA, obj_trustAnchorVO)) {
						ls_rootTA.add(obj_trustAnchorVO);
					}
				}
				
				// Removes the same child instance added more than once. Going through a HashSet
				// loses the original child order.
				ls_rootTA.stream().forEach((obj_trustAnchorVO) -> {
					Set obj_set = new HashSet();
					obj_set.addAll(obj_trustAnchorVO.getChildren());
					obj_trustAnchorVO.getChildren().clear();
					obj_trustAnchorVO.getChildren().addAll(obj_set);
				});
				
				if(!ls_rootTA.isEmpty())
				for(TrustAnchorVO obj_trustAnchorVO : ls_rootTA)
				{
					// Only the roots' children are passed to the HMAC check. The roots themselves
					// are not checked here.
					m_objManageTMForm.getRootTAIds().add(obj_trustAnchorVO.getTrustAnchorId());
					if (!ASC_Util.isNullorEmpty(obj_trustAnchorVO.getChildren())) {
						setHmacForChilds(obj_trustAnchorVO.getChildren());
					}
				}
				
				if (a_objSession.getAttribute("list_hierarchy") != null)
				{
					a_objSession.removeAttribute("list_hierarchy");
				}
				
				a_objSession.setAttribute("list_hierarchy", ls_rootTA);
			}
			
		} else {
			m_objManageTMForm.getRootTAIds().clear();
			if (a_objSession.getAttribute("list_hierarchy") != null) {
				a_objSession.removeAttribute("list_hierarchy");
			}
		}
	}
	
	/**
	 * Places a_objTrustAnchorVO into a_certList or below one of its entries, and returns true if
	 * it went anywhere. An entry with the same id (compared ignoring case) is skipped. An entry
	 * that issued the new node takes it as a child, and the method returns at once. An entry that
	 * the new node issued is moved under the new node, and the new node takes that entry's slot in
	 * the list. The loop then keeps going, so one new node can adopt several existing entries.
	 */
	public boolean addCertificate(List<TrustAnchorVO> a_certList, TrustAnchorVO a_objTrustAnchorVO) throws Exception {
		boolean isCertificateAdded = false;
		for (int i = 0; i < a_certList.size(); i++)
		{
			TrustAnchorVO obj_trustAnchorVO = a_certList.get(i);
			if (obj_trustAnchorVO.getTrustAnchorId().equalsIgnoreCase(a_objTrustAnchorVO.getTrustAnchorId())) {
				continue;
			}
			
			if(isIssuerCertificate(obj_trustAnchorVO.getCertificate(), a_objTrustAnchorVO.getCertificate())) {
				obj_trustAnchorVO.setChild(a_objTrustAnchorVO);
				return true;
			} else if(isIssuerCertificate(a_objTrustAnchorVO.getCertificate(), obj_trustAnchorVO.getCertificate())) {
				a_objTrustAnchorVO.setChild(obj_trustAnchorVO);
				a_certList.remove(obj_trustAnchorVO);
				// The new node may already sit in the list from an earlier adoption in this loop.
				// This check keeps it from being inserted twice.
				if(!a_certList.contains(a_objTrustAnchorVO)) {
					a_certList.add(i, a_objTrustAnchorVO);
				}
				isCertificateAdded = true;
			} else if (obj_trustAnchorVO.getChildren() != null && obj_trustAnchorVO.getChildren().size() > 0) {
				if (this.addCertificate(obj_trustAnchorVO.getChildren(), a_objTrustAnchorVO)) {
					isCertificateAdded = true;
				}
			}
		} 
		
		return isCertificateAdded;
	}
	
	
	public void setHmacForChilds(List<TrustAnchorVO> a_listChildren) throws Exception {
		
		for (TrustAnchorVO obj_trustAnchorVO : a_listChildren) {
			
			// A null result leaves the record untouched. Any result other than "VERIFIED" marks
			// it. It is marked "TAMPERED" when an HMAC can still be computed now, and
			// "PKCS11_DEVICE_CONNECTION_ERROR" when the HMAC comes back empty or as that error.
			String str_hmacResult = this.verifyHmacForSingleObject(obj_trustAnchorVO.getTrustedAuthority());
			
			if(str_hmacResult!=null && !str_hmacResult.equals("VERIFIED")) {
				String str_hmac = getHMAC(obj_trustAnchorVO.getTrustedAuthority());
				if( str_hmac!=null && !str_hmac.equalsIgnoreCase("")
						&& !str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR") ){
					obj_trustAnchorVO.getTrustedAuthority().setHmac("TAMPERED");
				} else {
					obj_trustAnchorVO.getTrustedAuthority().setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
				}
			}
			
			if (obj_trustAnchorVO.getChildren() != null && obj_trustAnchorVO.getChildren().size() > 0) {
				this.setHmacForChilds(obj_trustAnchorVO.getChildren());
			}
		}
		
	}
	
	/**
	 * Searches only the given level, not the children, and matches the id exactly. Returns null
	 * when there is no match.
	 */
	public static TrustAnchorVO getTrustAnchorInfo(List<TrustAnchorVO> a_listChildren, String a_strTrustAnchorName) {
		
		TrustAnchorVO obj_trustAnchorVO = null;
		
		for (TrustAnchorVO obj_child : a_listChildren) {
			if (obj_child.getTrustAnchorId().equals(a_strTrustAnchorName)) {
				obj_trustAnchorVO = obj_child;
				break;
			}
		}
		
		return obj_trustAnchorVO;
	}

	/**
	 * Builds a quoted, comma-separated id list. For example, ids A and B give 'A','B'. An empty
	 * list gives "", and a null list gives null.
	 */
	private String getTAIds(List a_listTA) {
		String str_taIds = "";
		if(a_listTA!=null){
			for(int i=0; i<a_listTA.size(); i++){
				TrustedAuthority obj_trustedAuthority = (TrustedAuthority) a_listTA.get(i);
				if((i+1) >= a_listTA.size()){
					str_taIds += "'"+obj_trustedAuthority.getId()+"'";
				} else{
					str_taIds += "'"+obj_trustedAuthority.getId()+"',";
				}
			}
		}else{
			return null;
		}
		return str_taIds;
	}
	
	/**
	 * Returns the ACTIVE authorities whose certificates are expired or not yet valid. Authorities
	 * with any other status are ignored.
	 */
	private List getTotalTrustedAuthorities(List a_listTA) throws Exception {
		TrustedAuthority obj_trustedAuthority;
		List list_expiredCertTA = new ArrayList();
		for(Object object : a_listTA){
			obj_trustedAuthority = (TrustedAuthority) object;
			if(obj_trustedAuthority.getStatus().equals("ACTIVE")) {
				X509Certificate obj_cert = ASC_Util.decodeCertificate(obj_trustedAuthority.getCertificate());
				try{
					obj_cert.checkValidity();
				}catch(CertificateExpiredException | CertificateNotYetValidException ex){
					list_expiredCertTA.add(obj_trustedAuthority);
				}
			}
		}
		return list_expiredCertTA;
	}
	
	/**
	 * Compares the stored certificate strings ignoring case, against each local certificate
	 * authority's service certificate. Local attribute authorities are checked only when no
	 * certificate authority matched.
	 */
	private boolean isLocalCA(TrustedAuthority load_ca) throws Exception {
		boolean isLocalAuthority = false;
		m_logger.logDebug("Checking Trusted Authority is registered as Local Certification Authority " + load_ca.getId());
		String str_caCertificate = load_ca.getCertificate();
		
		List<LocalCertificateAuthority> obj_localCertificateAuthority = m_objActionDAO.getAllLocalCertificateAuthorities(); 
		if(obj_localCertificateAuthority != null && obj_localCertificateAuthority.size() > 0) {
			for(LocalCertificateAuthority localCertificateAuthority: obj_localCertificateAuthority) {
				String str_localCertAuthCertificate = localCertificateAuthority.getServiceCertificate().getCertificate();
				if(str_caCertificate.equalsIgnoreCase(str_localCertAuthCertificate)) {
					m_logger.logDebug("Trusted Authority " + load_ca.getId() + " is registered as Local Certification Authority with id " +localCertificateAuthority.getId());
					isLocalAuthority = true;
				}
			}
		}
		
		if(!isLocalAuthority) {
			
			m_logger.logDebug("Trusted Authority " + load_ca.getId() + " is not registered as Local Certification Authority");
			
			List<LocalAttributeAuthority> obj_localAttributeCertificateAuthority = m_objActionDAO.getAllLocalAttributeAuthorities(); 
			if(obj_localAttributeCertificateAuthority != null && obj_localAttributeCertificateAuthority.size() > 0) {
				for(LocalAttributeAuthority localCertificateAuthority: obj_localAttributeCertificateAuthority) {
					String str_localCertAuthCertificate = localCertificateAuthority.getServiceCertificate().getCertificate();
					if(str_caCertificate.equalsIgnoreCase(str_localCertAuthCertificate)) {
						m_logger.logDebug("Trusted Authority " + load_ca.getId() + " is registered as Local Attribute Authority with id " +localCertificateAuthority.getId());
						isLocalAuthority = true;
					}
				}
			}
		}
		
		return isLocalAuthority;
	}
	
	public String list() throws Exception {
		m_logger.logDebug("'list()'");

		if (request.getParameter("sortColumn") != null) {
			m_objManageTMForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			m_objManageTMForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		if (request.getParameter("viewMode") != null) {
			m_objManageTMForm.setViewMode(request.getParameter("viewMode"));
		}

		String str_alerts = request.getParameter("getAlerts");
		// "false" is stored in lower case whatever case the request used. A missing parameter
		// stores null, which turns alerts on.
		if ((str_alerts != null) && str_alerts.equalsIgnoreCase("false")) {
			m_objManageTMForm.setAlertType("false");
		} else {
			m_objManageTMForm.setAlertType(str_alerts);
		}

		this.doSearch();

		return "list";
	}
	
	/**
	 * 
	 * This method for search string
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String searchTM() throws Exception {
		this.doSearch();
		return "list";
	}

	/**
	 * This method loads the list of TAs from database
	 * 
	 * 
	 * @return - Nothing
	 * @throws Exception
	 */
	private void doSearch() throws Exception {
		m_logger.logDebug("'searchTM()'");

		this.loadLicensedModulesInfo();
		
		HttpSession m_session = request.getSession(false);
		Criteria obj_criteria;
		ASC_ConsoleDAO obj_consoleDAO = null;
		List<TrustedAuthority> list_records;

		try {
			// A qualified sort column such as "ta.name" becomes "name". Only the second segment is
			// kept, so "a.b.c" gives "b".
			if (m_objManageTMForm.getSortedColumn().contains(".")) {
				m_objManageTMForm.setSortedColumn(m_objManageTMForm.getSortedColumn().split("\\.")[1]);
			}
			
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
			this.addAlertBasedOnTrustedAuthorityCertValidity(m_objManageTMForm.getAlertType(), obj_consoleDAO);
			// Runs before the grid query, so the tree in the session reflects the current view
			// mode. In any mode other than HIERARCHICAL the tree is removed.
			this.loadRootCAListWithChildren(m_session, obj_consoleDAO);
			
			obj_criteria = obj_consoleDAO.getTMSearchCriteria(m_objManageTMForm);
			this.processPagingTraverse(m_objManageTMForm, obj_criteria);
			list_records = this.getRecordsList(m_objManageTMForm, obj_criteria);

			// Removed first so that an empty result does not leave the previous list in the
			// session.
			m_session.removeAttribute("m_CAsList");
			if((list_records != null && list_records.size() > 0)) {
				verifyHmacForGrid(list_records);
				m_session.setAttribute("m_CAsList", list_records);
			}

		} catch (Exception e) {
			throw e;
		} finally {
			// The DAO session is closed even when the search throws.
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}
		m_session.removeAttribute("CERTIFCIATE_ISSUANCE");
		if (pageMap != null) {
			pageMap.clear();
		}
		// Each search resets paging to the first page.
		pageMap.put("Page1", "Page1");
		m_session.setAttribute("PageMap", pageMap);
		m_objManageTMForm.setCurrentPage("Page1");
	}
	
}
