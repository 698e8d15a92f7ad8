package com.dalvovia.adss.common.dao;
import com.dalvovia.adss.common.ASC_ModuleBean;
import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.adss.common.ASC_XMLRequestMonitor;
import com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.DOMOutputter;

public class ASC_CommonDAO extends ASC_HmacHibernateDAO {

	/**
	 * Renews every auto-renewable certificate whose validTo is at or before now. Each new
	 * certificate is issued from the stored request through the record's local certificate
	 * authority.
	 */
	public boolean autoRenewCertificates(ASC_LogManager a_objLogger) throws Exception {
		boolean b_result = false;

		Session obj_hibernateSession = super.getSession();
		try {
			// get auto-renewable certificates whose validity has ended.
			String str_query = "from ServiceCertificate syscert where syscert.autoRenew = 'TRUE' AND syscert.validTo <= :currentDate";
			Query obj_query = obj_hibernateSession.createQuery(str_query);
			obj_query.setParameter("currentDate", new GregorianCalendar().getTime());

			List l_serviceCerts = obj_query.list();

			if (null != l_serviceCerts && !l_serviceCerts.isEmpty()) {

				for (Object obj_eachCert : l_serviceCerts) {
					ServiceCertificate obj_serviceCert = (ServiceCertificate) obj_eachCert;

					byte[] b_certRequest = ASC_Util.decode(obj_serviceCert.getCertificateRequest());
					CertificateTemplate obj_certificateTemlate = obj_serviceCert.getCertificateTemplate();
					String str_purpose = obj_certificateTemlate.getCertificatePurpose();

					ASC_CertificateGeneratorWrapper obj_certGenerator = new ASC_CertificateGeneratorWrapper(b_certRequest,
							str_purpose, obj_serviceCert.getLocalCertificateAuthority().getId(), a_objLogger);

					iaik.x509.X509Certificate[] obj_newCertChain = obj_certGenerator.generate();
					// Entry 0 of the generated chain is the new certificate, and its validity
					// period replaces the old one.
					iaik.x509.X509Certificate obj_newCertificate = obj_newCertChain[0];
					
					obj_serviceCert.setStatus("ACTIVE");
					obj_serviceCert.setSystemUserByLastUpdatedBy(null);
					obj_serviceCert.setValidFrom(obj_newCertificate.getNotBefore());
					obj_serviceCert.setValidTo(obj_newCertificate.getNotAfter());
					obj_serviceCert.setLastUpdatedAt(new GregorianCalendar().getTime());
					obj_serviceCert.setCertificate(ASC_Util.encode(obj_newCertificate.getEncoded()));
					obj_serviceCert.setCertificateChain(ASC_Util.encodeCertificateChain(obj_newCertChain));

                    // Each renewed certificate is committed in its own transaction. A failure on
                    // one leaves the earlier renewals saved and skips the rest.
                    Transaction obj_hibernateTransaction = obj_hibernateSession.beginTransaction();
                    obj_hibernateSession.update(obj_serviceCert);
                    obj_hibernateTransaction.commit();
				}
				
			}

		} catch (Exception ex) {
			throw ex;
		}

		// Only reached when no exception was thrown, so the method never returns false.
		b_result = true;
		return b_result;
	}
	
	/**
	 * Returns the active, non-auto-renewed certificates whose expiry is exactly the configured
	 * alert period in days away.
	 */
	public List<ServiceCertificate> getExpirableCertificates() throws Exception {
		List<ServiceCertificate> list_serviceCerts = null;
		
		Properties prop_globalSettings = this.getGlobalSettings();

		String str_period = prop_globalSettings.getProperty("KM_ALERT_CERTIFICATE_EXPIRATION_PERIOD");
		int i_period = 0;

		if (str_period != null && !str_period.equals("")) {
			// A non-numeric setting makes parseInt throw NumberFormatException out of the method.
			i_period = Integer.parseInt(str_period);
		}

		try {
			// get active certificates that are not renewed automatically.
			String str_query = "from ServiceCertificate syscert where syscert.autoRenew = 'FALSE' and syscert.status = 'ACTIVE'";

			List l_serviceCerts = super.getRecordsForQuery(str_query);

			// When the query finds no rows the method returns null rather than an empty list.
			if (null != l_serviceCerts && !l_serviceCerts.isEmpty()) {
				
				list_serviceCerts = new ArrayList<>();
				Date dt_currentDate = new Date();

				for (Object obj_eachCert : l_serviceCerts) {
					ServiceCertificate obj_serviceCert = (ServiceCertificate) obj_eachCert;
					// Rows with no stored certificate are skipped, since there is no expiry date
					// to read.
					if (obj_serviceCert.getCertificate() != null) {
						iaik.x509.X509Certificate cert_serviceCert = ASC_Util.decodeCertificate(obj_serviceCert.getCertificate());
						
						Date dt_certificateExpiryDate = cert_serviceCert.getNotAfter();
						
						// The match is exact, so a certificate is reported only on the one day it
						// is i_period days from expiry. With no setting the period is 0, which
						// selects certificates expiring today.
						if(i_period == findDifferenceInDays(dt_currentDate, dt_certificateExpiryDate)) {
							list_serviceCerts.add(obj_serviceCert);
						}
					}
				}
			}
			
			return list_serviceCerts;
		}  catch (Exception ex) {
			throw ex;
		}
	}
	
	private int findDifferenceInDays(Date a_dtCurrentDate, Date a_dtCertExpiryDate) {
		Calendar cal_temp = new GregorianCalendar();
		cal_temp.setTime(a_dtCurrentDate);
		// Both dates are cut to midnight of their calendar day in the default time zone, so the
		// time of day does not shift the result. Example: now at 23:00 on day D and expiry at
		// 01:00 on day D+2 gives 2, not 1. An expiry already past gives a negative number.
		Calendar cal_currentDate = new GregorianCalendar(cal_temp.get(Calendar.YEAR), cal_temp.get(Calendar.MONTH),cal_temp.get(Calendar.DATE));
		
		cal_temp.setTime(a_dtCertExpiryDate);
		Calendar cal_certExpiryDate = new GregorianCalendar(cal_temp.get(Calendar.YEAR), cal_temp.get(Calendar.MONTH),cal_temp.get(Calendar.DATE));
		
		long l_difference = (cal_certExpiryDate.getTime().getTime()- cal_currentDate.getTime().getTime())/(1000 * 60 * 60 * 24);
		
		return (int)l_difference;
	}

	/**
	 * This method accepts the certificate in the params and authenticates the
	 * service requester against the rp records in database. <br>
	 * Returns null if a request signing certificate matches no relying party
	 * record; in every other case an exception is thrown.
	 * 
	 * @param a_strService     The service requesting request authentication.
	 * @param a_objCertificate The certificate used for authentication.
	 * @param a_strCertType    Type of certificate - client authentication or request
	 *                         signing.
	 * @throws java.lang.Exception If some error occurs during processing, or the
	 *                             relying party is not accepted.
	 * @see ASC_XMLRequestMonitor
	 */
	public RelyingParty authenticateRelyingParty(String a_strService, X509Certificate a_objCertificate, int a_strCertType)
			throws Exception {
		try {
			// Type 1 is matched against the client authentication column, and every other value is
			// matched against the request signing column.
			RelyingParty obj_relyingParty = a_strCertType == 1
					? (RelyingParty) getRPRecordCorrespondingToCert(a_objCertificate, "clientAuthCertificate")
					: (RelyingParty) getRPRecordCorrespondingToCert(a_objCertificate, "requestSigningCertificate");

			// check if the relying party is not null. If it is null, that means provided
			// certificate doesn't exist against any RP.
			if (a_strCertType == ASC_XMLRequestMonitor.REQUEST_SIGNING_CERT && obj_relyingParty == null) {
				return null;
			}
			if (a_strCertType == 1 && obj_relyingParty == null) {
				throw new Exception(
						"Relying party record not found corresponding to the provided client authentication certificate.");
			}

			// check if this relying party record is active or not.
			if (!obj_relyingParty.getStatus().equalsIgnoreCase("ACTIVE")) {
				throw new Exception("Status of found relying party is not active at the moment.");
			}

			// access to the service is refused for any relying party reaching this point.
			throw new Exception("Found relying party is not allowed to access the particular service.");

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * This method will look up the relying party against the provided
	 * certificate, and will return the record of matched relying party.<br>
	 * If no relying party record is matched to the provided certificate,
	 * <code>null</code> is returned.
	 * 
	 * @param a_objCertificate The certificate against which relying party record is
	 *                         taken out.
	 * @param a_strCertType    Type of certificate - client authentication or
	 *                         request signing.
	 * @return RelyingParty object found against the certificate.
	 * @throws java.lang.Exception If some error occurs during processing.
	 */
	public RelyingParty getRPRecordCorrespondingToCert(X509Certificate a_objCertificate, String a_strCertType)
			throws Exception {
		String str_base64Cert = null;
		str_base64Cert = ASC_Util.encode(a_objCertificate.getEncoded());

		// a_strCertType is placed into the query as a property name, so it must be a RelyingParty
		// property holding the encoded text of a certificate.
		String strQuery = "From RelyingParty As RP where RP." + a_strCertType + " like '" + str_base64Cert.trim() + "'";
		
		List obj_list = super.getRecordsForQuery(strQuery);
		// When several records match, the first returned row is used.
		return (obj_list.size() == 0 ? null : (RelyingParty) obj_list.get(0));
	}
	
	public boolean isRequestTBSigned(String a_strType)
	{
		boolean b_result = false;
			
		// Types other than SS and CS give false without touching the database.
		if(a_strType.equalsIgnoreCase("SS"))
		{
			SigningServiceSetting obj_signingServiceSettings = (SigningServiceSetting)super.getRecordForId(
				SigningServiceSetting.class, "REQUEST_SIGNATURE");
			
			// Any value other than TRUE, in any case, means requests are not signed.
			b_result = "TRUE".equalsIgnoreCase(obj_signingServiceSettings.getParameterValue());
		}
		else if(a_strType.equalsIgnoreCase("CS"))
		{
			CertificationServiceSetting obj_signingServiceSettings = (CertificationServiceSetting)super.getRecordForId(
				CertificationServiceSetting.class, "REQUEST_SIGNATURE");
			
			b_result = "TRUE".equalsIgnoreCase(obj_signingServiceSettings.getParameterValue());
		}
		
		return b_result;
	}
	
	public final boolean isRelyingPartyExist(String a_strRpId){
		RelyingParty obj_relyingParty = (RelyingParty)super.getRecordForId(RelyingParty.class, a_strRpId);
		
		try {
			// Any exception, including one from a null record, is taken as the record not
			// existing.
			obj_relyingParty.toString();
			return true;
		} catch (Exception ex){
			return false;
		}
	}
	
	public boolean isCertificateChainTrusted(iaik.x509.X509Certificate[] a_certChain) throws Exception
	{
		List list_certs = super.getAllRecords(TrustedAuthority.class);
		
		// An empty trust store means no chain can be trusted.
		if(list_certs!=null && list_certs.size()==0)
			return false;
		
		Vector v_certs = new Vector(list_certs.size());
		iaik.x509.X509Certificate obj_cert = null;
		for(int i=0; i<list_certs.size(); i++)
		{
			obj_cert = ASC_Util.decodeCertificate(((TrustedAuthority)list_certs.get(i)).getCertificate());
			v_certs.add(obj_cert);
		}
		
		for(int i=0; i<v_certs.size(); i++)
		{
			obj_cert = (iaik.x509.X509Certificate)v_certs.get(i);
			// A chain is trusted if its first entry equals a trusted certificate, or if some entry
			// reached by the issuer walk below verifies under a trusted certificate's public key.
			// a_certChain must hold at least one entry.
			if(obj_cert.equals(a_certChain[0]))
				return true;
			else
			{
				for(int j=0; j<a_certChain.length; j++)
				{
					try
					{
						a_certChain[j].verify(obj_cert.getPublicKey());
						return true;
					}
					catch(Exception ex)
					{
						// not signed by this trusted certificate, try the next chain entry
						// provided that it is the issuer of the current one.
					}
					// The walk moves to the next chain entry only while the current entry verifies
					// under it, so entries past a broken link are never tested against this
					// trusted certificate.
					if(j + 1 >= a_certChain.length || !isIssuedBy(a_certChain[j], a_certChain[j + 1]))
						break;
				}
			}
		}
		
		//no trusted certificate found.
		return false;
		
	}
	
	/**
	 * Only checks the signature of a_cert against a_issuer's public key. Any failure of any kind
	 * counts as not issued.
	 */
	private boolean isIssuedBy(iaik.x509.X509Certificate a_cert, iaik.x509.X509Certificate a_issuer)
	{
		try
		{
			a_cert.verify(a_issuer.getPublicKey());
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	
	/**
	 * This method will insert the default module data for roles 1, 2 and 3, in
	 * case if they are not already present.
	 * 
	 * @throws java.lang.Exception If some error occured during the operation.
	 */
	public void insertDefaultRoleModulesIfNotPresent() throws Exception {
		try {
			int i_roleId = 1;
			// Roles are processed in order 1, 2, 3. An exception stops the remaining roles, while
			// earlier updates stay committed.
			insertRoleModule(i_roleId);
			i_roleId = i_roleId + 1;

			insertRoleModule(i_roleId);
			i_roleId = i_roleId + 1;

			insertRoleModule(i_roleId);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * This method will insert the module data against the incoming role in
	 * database, in case if module data is not present already against that role.
	 * 
	 * @param a_iRoleId Id of the role to be checked and inserted.
	 * @throws java.lang.Exception If some error occured during operation.
	 */
	public void insertRoleModule(int a_iRoleId) throws Exception {
		try {
			// goto database and get the role detials against incoming role id.
			Role obj_role = (Role) super.getRecordForId(Role.class, a_iRoleId);
			// A role that already holds module data is left as is. Only a null value or "N/A" in
			// any case is replaced.
			if (obj_role.getRoleModules() == null || obj_role.getRoleModules().equalsIgnoreCase("N/A")) {
				// The role XML is serialized and encoded before being stored in the role record.
				obj_role.setRoleModules(ASC_Util.encode(getDocumentBytes(getXmlForRole(a_iRoleId))));
				super.beginTrans();
				super.updateRecord(obj_role);
				super.commitTrans();
			}
		} catch (Exception ex) {
			// Any failure is rolled back and rethrown to the caller.
			super.rollbackTrans();
			throw ex;
		}
	}

	/**
	 * This method will create an XML document for the incoming role, and return it.
	 * 
	 * @param a_iRoleId Role against which XML is to be created.
	 * @return XML document created for the incoming role.
	 * @throws java.lang.Exception If some error occurs during operation.
	 */
	private Document getXmlForRole(int a_iRoleId) throws Exception {
		// get the list of modules.
		ASC_ModuleList obj_moduleList = new ASC_ModuleList();
		List list_modules = obj_moduleList.getModules();

		Properties obj_prop = ASC_Util.getResourceBundle("access_control", null);

		// Create the root element and some child elements.
		Element root = new Element("Role");
		Element ele_modules = createElement("Modules", null);// child element of root.

		for (int i = 0; i < list_modules.size(); i++) {
			boolean flag = false;
			ASC_ModuleBean obj_moduleBean = (ASC_ModuleBean) list_modules.get(i);

			// Role 1 never gets the approval manager module.
			if(a_iRoleId == 1 && obj_moduleBean.getModuleId().equals("ADSS.Module.APPROVAL_MANAGER"))
				continue;
			
			String str_moduleId = obj_moduleBean.getModuleId();
			Element ele_module = createElement("Module", null);
			ele_module.setAttribute("id", str_moduleId);
			// Display names come from the access_control resource bundle, keyed by module id.
			ele_module.setAttribute("name", obj_prop.getProperty(str_moduleId));

			// check if any sub modules exist against this module.
			ArrayList list_subModules = obj_moduleList.getSubModules(str_moduleId);
			if (list_subModules != null && list_subModules.size() > 0) {
				Element ele_subModules = createElement("SubModules", null);

				for (int j = 0; j < list_subModules.size(); j++) {
					ASC_ModuleBean obj_subModuleBean = (ASC_ModuleBean) list_subModules.get(j);
					
					// Role 3 keeps only the listed log sub-modules, and flag records whether any
					// were kept.
					if (a_iRoleId == 3) {
						if (obj_subModuleBean.getModuleId().equals("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.CERTIFICATION_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.SIGNING_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.VERIFICATION_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.OCSP_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.TSA_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.LTAN_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.XKMS_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.DECRYPTION_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.SCVP_SERVICE.TRANSACTION_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.SYSTEM_LOGS.OPERATIONAL_LOGS")
								|| obj_subModuleBean.getModuleId().equals(
										"ADSS.SubModule.SYSTEM_LOGS.EVENT_LOGS")) {
							Element ele_subModule = createElement("SubModule", null);
							ele_subModule.setAttribute("id", obj_subModuleBean.getModuleId());
							ele_subModule.setAttribute("name", obj_prop.getProperty(obj_subModuleBean.getModuleId()));
							ele_subModule.addContent(getOperations(a_iRoleId, obj_subModuleBean.getModuleOperations()));
							ele_subModules.addContent(ele_subModule);
							flag = true;
						}
					} else {
						Element ele_subModule = createElement("SubModule", null);
						ele_subModule.setAttribute("id", obj_subModuleBean.getModuleId());
						ele_subModule.setAttribute("name", obj_prop.getProperty(obj_subModuleBean.getModuleId()));
						ele_subModule.addContent(getOperations(a_iRoleId, obj_subModuleBean.getModuleOperations()));
						ele_subModules.addContent(ele_subModule);
					}
				}// end for loop
				ele_module.addContent(ele_subModules);
			} else if (a_iRoleId != 3) {
				ele_module.addContent(getOperations(a_iRoleId, obj_moduleBean.getModuleOperations()));
			}
			// For role 3 a module is added only if at least one of its sub-modules was kept, so
			// modules without sub-modules are left out entirely.
			if (a_iRoleId == 3) {
				if(flag==true){
					ele_modules.addContent(ele_module);
					flag=false;
				}
			} else
				ele_modules.addContent(ele_module);
		} // end for loop
		root.addContent(ele_modules);
		Document doc = new Document(root);
		return doc;
	}

	private Element createElement(String a_strElement, String a_strElementText) {
		Element tempElement = new Element(a_strElement);
		if (a_strElementText != null && !a_strElementText.equals(""))
			tempElement.setText(a_strElementText);
		return tempElement;
	}

	/**
	 * This method created the operations which will be allowed for this role and
	 * module. That means what permissions this particular role needs in this
	 * particular module.
	 * 
	 * @param a_iRoleId           The role for which operations for module are to be
	 *                            specified.
	 * @param a_strModuleOperation Operations need to be performed for the incoming
	 *                            role on the particular module.
	 * @return Element with operations for module and role.
	 */
	private Element getOperations(int a_iRoleId, String a_strModuleOperation) {
		Element ele_operations = createElement("Operations", null);

		Element ele_operation = null;

		// create read operation. this is a default operation, anybody can perform a
		// read operation.
		ele_operation = createElement("Operation", null);
		ele_operation.setAttribute("id", "READ");
		ele_operation.setAttribute("value", "TRUE");
		ele_operations.addContent(ele_operation);

		// A null operation string leaves READ as the only operation.
		if (a_strModuleOperation != null) {
			// create the update operations. update operation should be allowed if while
			// designing, update or insert operation was allowed.
			ele_operation = createElement("Operation", null);
			ele_operation.setAttribute("id", "UPDATE");
			// These checks are substring matches on the operation string. Example: "INSERT,DELETE"
			// gives UPDATE TRUE and DELETE TRUE.
			if (a_strModuleOperation.indexOf("INSERT") == -1 && a_strModuleOperation.indexOf("UPDATE") == -1) {
				ele_operation.setAttribute("value", "FALSE");
			} else {
				ele_operation.setAttribute("value", "TRUE");
			}
			ele_operations.addContent(ele_operation);

			// create the delete operation. it is allowed only if the module supports
			// delete.
			ele_operation = createElement("Operation", null);
			ele_operation.setAttribute("id", "DELETE");

			if (a_strModuleOperation.indexOf("DELETE") != -1) {
				ele_operation.setAttribute("value", "TRUE");
			} else {
				ele_operation.setAttribute("value", "FALSE");
			}
			ele_operations.addContent(ele_operation);

			// create the dual control operation.
			ele_operation = createElement("Operation", null);
			ele_operation.setAttribute("id", "DUAL_CONTROL");

			// Dual control is always written as FALSE in the default data.
			ele_operation.setAttribute("value", "FALSE");
			ele_operations.addContent(ele_operation);
		}

		return ele_operations;
	}

	/**
	 * This method accepts an XML document object of role, and converts it
	 * into a byte array.
	 * 
	 * @param a_doc XML Document of a role.
	 * @return Byte Array of incoming XML Document.
	 * @throws java.lang.Exception If some error occurs during operation.
	 */
	private byte[] getDocumentBytes(Document a_doc) throws Exception {
		byte[] arr_byetArrXmlData = null;

		// following code is necessary to perform saving operation from JDOM Document
		// to Byte Stream.
		Source source = new DOMSource(new DOMOutputter().output(a_doc));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Result result = new StreamResult(out);

		TransformerFactory factory = TransformerFactory.newInstance();
		// A transformer created without a stylesheet copies the DOM as it is, turning the JDOM
		// document into serialized XML bytes.
		Transformer transformer = factory.newTransformer();
		// serialize the DOM source into the byte stream.
		transformer.transform(source, result);
		arr_byetArrXmlData = out.toByteArray();
		return arr_byetArrXmlData;
	}
	
	public boolean isInternalErrorAlertEnabled(String a_strServiceName) throws Exception {
		boolean b_alertEnabled=false;
		String str_serviceName = null;

		// handling in case of LTANS and CRL Manager;
		if ("CRL Monitor".equalsIgnoreCase(a_strServiceName)) {
			str_serviceName = "CrlManagerServiceSetting";
		} else if ("LTANS".equalsIgnoreCase(a_strServiceName)) {
			str_serviceName = "LtanServiceSetting";
		} else {
			str_serviceName = a_strServiceName + "ServiceSetting";
		}

		String str_query = "from " + str_serviceName + "  where " + "parameterId = 'ALERT_INTERNAL_ERROR'";

		List list_results = super.getRecordsForQuery(str_query);

		if (list_results != null) {
			try {
				// The setting entity class differs per service, so getParameterValue is called by
				// reflection. An empty result makes get(0) throw, so the ALERT_INTERNAL_ERROR row
				// must exist.
				Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
				Method obj_method = obj_cls.getMethod("getParameterValue", null);
				Object obj_value = obj_method.invoke(list_results.get(0), null);
				b_alertEnabled="TRUE".equalsIgnoreCase(obj_value.toString());
			} catch (Exception ex) {
				throw ex;
			}
		}

		return b_alertEnabled;
	}
	
	public boolean isInternalErrorAlertEnabled(String a_strServiceName, String a_strParamName) throws Exception {
		boolean b_alertEnabled=false;
		String str_serviceName = null;

		// handling in case of LTANS and CRL Manager;
		if ("CRL Monitor".equalsIgnoreCase(a_strServiceName)) {
			str_serviceName = "CrlManagerServiceSetting";
		} else if ("LTANS".equalsIgnoreCase(a_strServiceName)) {
			str_serviceName = "LtanServiceSetting";
		} else {
			str_serviceName = a_strServiceName + "ServiceSetting";
		}

		// escape quotes so the parameter name cannot break out of the literal.
		String str_paramName = a_strParamName == null ? null : a_strParamName.replace("'", "''");
		String str_query = "from " + str_serviceName + "  where " + "parameterId = '" + str_paramName + "'";

		List list_results = super.getRecordsForQuery(str_query);

		if (list_results != null) {
			try {
				// Same rule as the one-argument form: the named parameter row must exist, or
				// get(0) throws.
				Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
				Method obj_method = obj_cls.getMethod("getParameterValue", null);
				Object obj_value = obj_method.invoke(list_results.get(0), null);
				b_alertEnabled="TRUE".equalsIgnoreCase(obj_value.toString());
			} catch (Exception ex) {
				throw ex;
			}
		}

		return b_alertEnabled;
	}
}
