package com.dalvovia.adss.console;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.cryptosource.ASC_HardwareCryptoProfileAttributesEnum;
import com.dalvovia.adss.common.validation.exceptions.ASC_NotFoundException;
import com.dalvovia.adss.common.validation.exceptions.ASC_NotSupportedException;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.HardwareCryptoProfileAttribute;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.hibernate.Criteria;
import org.hibernate.engine.spi.QueryParameters;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.internal.CriteriaImpl;
import org.hibernate.loader.criteria.CriteriaJoinWalker;
import org.hibernate.loader.criteria.CriteriaQueryTranslator;
import org.hibernate.persister.entity.OuterJoinLoadable;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;
import org.hibernate.type.TimestampType;
import org.hibernate.type.Type;

public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm> {
	protected static final boolean isCCEnabled = ASC_LicensingManager.isSubModuleEnabled("SAM_SERVICE", "COMMON_CRITERIA_MODE");
	
	public enum ServiceStatus{ WSNotConnected, RUNNING, STOPPED, DISABLED, EXPIRED }
	
	private String ascInfo;

	protected HttpServletRequest request;

	protected ASC_CommonForm m_commonForm=null;

	public String testService() throws Exception{
		HttpSession obj_session = request.getSession(false);

		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", request.getParameter("serviceURL"));

		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
		
		Map<String, String> m_objCriteria = new HashMap<String, String>();
		if(!ASC_Util.isNullOrEmpty(request.getParameter("clientID"))){
			m_objCriteria.put("client_id", request.getParameter("clientID"));
		}
		
		if(!ASC_Util.isNullOrEmpty(request.getParameter("profileID"))){
			m_objCriteria.put("profile_id", request.getParameter("profileID"));
		}
			
		String str_urlAddress = request.getParameter("urlAddress");
		if(!m_objCriteria.isEmpty()) {
			int i_count = 0;
			for(String a_strKey : m_objCriteria.keySet()) {
				str_urlAddress = str_urlAddress + ((i_count++ == 0) ? "?" : "&");
				str_urlAddress = str_urlAddress + a_strKey + "=" + URLEncoder.encode(m_objCriteria.get(a_strKey), "UTF-8").replaceAll("\\+", "%20");
			}
		}
		
		//To Get Test SSl Certificate in case of mTLS
		if (!ASC_Util.isNullOrEmpty(request.getParameter("sslClientCertificate"))) {
			m_commonForm.setSslClientCertificate(request.getParameter("sslClientCertificate"));
		}
		ASC_TestingServiceUrlThread obj_TestingUrlThread = new ASC_TestingServiceUrlThread(m_commonForm, str_urlAddress, obj_session);
		obj_TestingUrlThread.start();
		return "test_url";
	}

	public ASC_CommonForm getCommonForm() {
		return m_commonForm;
	}

	public void setCommonForm(ASC_CommonForm a_objCommonForm) {
		this.m_commonForm = a_objCommonForm;
	}

	public String createDirectoryName() {

		HttpSession obj_session = request.getSession(false);

		obj_session.setAttribute("map_supportedRDNs",getRDNsMap());

		Object attribute = request.getParameter("initialValue");
		obj_session.setAttribute("list_parsedRDNs",parseDirectoryNameStringForComposerPage(attribute != null ? (String)attribute : ""));

		obj_session.setAttribute("list_coutriesListKey",getCountriesList());

		return "create_directory_name";

	}


	public List<ASC_ComposeRDNVO> parseDirectoryNameStringForComposerPage(String a_strDN){

		List<ASC_ComposeRDNVO> list_parsedRDNs =new ArrayList<ASC_ComposeRDNVO>();

		HashMap<String,String> map_supportedRDNs=getRDNsMap();

		if(a_strDN!=null){
			if (!a_strDN.isEmpty()) {
				String[] str_arrDN = a_strDN.split(",");
				String str_temp;
				
				for (int i = str_arrDN.length - 1; i >= 0; i--) {
					
					str_temp = str_arrDN[i];
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("CN=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("CN"),
										"CN", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("G=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("G"),
										"G", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("SN=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("SN"),
										"SN", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("T=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("T"),
										"T", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("OU=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("OU"),
										"OU", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("O=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("O"),
										"O", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("OI=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("OI"),
										"OI", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("E=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("E"),
										"E", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("L=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("L"),
										"L", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("ST=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("ST"),
										"ST", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("S=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("S"),
										"S", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("P=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("P"),
										"P", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.substring(0, str_temp.indexOf("=") + 1).equals("C=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("C"),
										"C", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("SERIALNUMBER=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("SERIALNUMBER"),
										"SERIALNUMBER", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("B=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("B"),
										"B", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("EVL=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("EVL"),
										"EVL", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("EVS=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("EVS"),
										"EVS", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("EVC=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("EVC"),
										"EVC", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}					
				}				
			}
		}

		return list_parsedRDNs;

	}

	public HashMap<String,String> getRDNsMap(){

		//indexed elements
		LinkedHashMap<String,String> obj_rdnsMap =new LinkedHashMap<String,String>();
		obj_rdnsMap.put("CN","Common Name ");
		obj_rdnsMap.put("G","Given Name");
		obj_rdnsMap.put("SN","Surname");
		obj_rdnsMap.put("T","Title");

		obj_rdnsMap.put("OU","Organization Unit");
		obj_rdnsMap.put("O","Organization");
		obj_rdnsMap.put("OI"," Organization Identifier");
		obj_rdnsMap.put("E","Email");
		obj_rdnsMap.put("L","Locality");

		obj_rdnsMap.put("ST","Street Address");
		obj_rdnsMap.put("S","State");
		obj_rdnsMap.put("P","Postal Code");
		obj_rdnsMap.put("C","Country");
		obj_rdnsMap.put("SERIALNUMBER","Subject Serial Number");
		obj_rdnsMap.put("B","Business Category");
		obj_rdnsMap.put("EVL","Extended Validation locality");
		obj_rdnsMap.put("EVS","Extended Validation state");
		obj_rdnsMap.put("EVC","Extended Validation country");
		
		return obj_rdnsMap;

	}

	public static Map<String,String> loadCryptoProfiles (HttpSession obj_session, ASC_CommonDAO obj_DAO,
														 ASC_LogManager m_objLogManager ) throws Exception{

		obj_session.removeAttribute("cryptoProfileList");
		Map<String,String> map_cryptoSource = new LinkedHashMap<String, String>();
		
		// If CC mode is enabled, prevent using default software
		if (!isCCEnabled) {
			map_cryptoSource.put("Software", "Software");
		}

		List<HardwareCryptoProfile> list_hardwareCryptoProfiles = obj_DAO.getAllCryptoProfiles();
		if (list_hardwareCryptoProfiles != null && !list_hardwareCryptoProfiles.isEmpty()) {

			for (HardwareCryptoProfile obj_hardwareCryptoProfile : list_hardwareCryptoProfiles) {

				switch (obj_hardwareCryptoProfile.getCryptoSource()) {
					case "AZURE_KEY_VAULT" : {
						map_cryptoSource.put("azure~" + obj_hardwareCryptoProfile.getId(), 
								obj_hardwareCryptoProfile.getId());
						break;
					}
					case "AWS_CLOUD_HSM" : {
						map_cryptoSource.put("aws~" + obj_hardwareCryptoProfile.getId(), 
								obj_hardwareCryptoProfile.getId());
						break;
					}
					case "PKCS_11" : {
						if (obj_hardwareCryptoProfile.getHardwareCryptoProfileAttributes().stream().filter(prop -> { 
							HardwareCryptoProfileAttribute hardwareAttribute = (HardwareCryptoProfileAttribute) prop;
							return ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED.name().equalsIgnoreCase(hardwareAttribute.getComp_id().getAttributeId())
								    && "TRUE".equalsIgnoreCase(hardwareAttribute.getAttributeValue());}).count() > 0) {
							map_cryptoSource.put("cc_enabled~" + obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
						} else if (!isCCEnabled) { //Non-Common Criteria pkcs11 profiles are only listed when CC mode is disabled
							map_cryptoSource.put(obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
						}
						break;
					}
					
				}
			}
		}

		if( map_cryptoSource.isEmpty()) {
			map_cryptoSource.put("","");
		}
		
		obj_session.setAttribute("cryptoProfileList", map_cryptoSource);
		return map_cryptoSource;
	}


	public boolean isValidToken() {


		String csrfToken = (String) request.getSession(false).getAttribute("asc_info");

		if(!csrfToken.equalsIgnoreCase(ascInfo)) {			
			return false;
		}
		return true;

	}

	protected String getColumnNamesForExport(String a_strModuleID, String a_strLogType, ASC_ConsoleDAO obj_commonDAO) throws ASC_NotFoundException {
		
		AutoArchiveLogSetting obj_autoArchivelogSetting = obj_commonDAO.loadAutoArchiveSettings(a_strModuleID, a_strLogType);
		
		if (obj_autoArchivelogSetting != null ) {
			
			String str_columns = obj_autoArchivelogSetting.getColumnNames();
			String str_columnNames;
			
			if ( str_columns.contains("~")) {
				str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
			}
			else {
				str_columnNames = str_columns;
			}
			
			return str_columnNames;
		}
		else {
			
			throw new ASC_NotFoundException("Column names not found for this module: "+ a_strModuleID);
		}
		
	}

	protected String getCriteriaSqlForExport(Criteria obj_criteria, ASC_ConsoleDAO obj_commonDAO) throws Exception {
		
		// Retrieve the CriteriaImpl instance
		CriteriaImpl obj_criteriaImpl = (CriteriaImpl) obj_criteria; 
		// Get the session from the CriteriaImpl
		SharedSessionContractImplementor obj_sessionImplementor = obj_criteriaImpl.getSession();
		
		// Get the SessionFactory from the session
		SessionFactoryImplementor obj_sessionFactoryImplementor = 
				(SessionFactoryImplementor) obj_sessionImplementor.getFactory();
		
		CriteriaQueryTranslator obj_criteriaQueryTranslator = new CriteriaQueryTranslator(obj_sessionFactoryImplementor,
				obj_criteriaImpl, obj_criteriaImpl.getEntityOrClassName(), "this_");
		String[] implementors = obj_sessionFactoryImplementor
				.getMetamodel().getImplementors(obj_criteriaImpl.getEntityOrClassName());
	
		CriteriaJoinWalker obj_criteriaJoinWalker = new CriteriaJoinWalker(
				(OuterJoinLoadable) obj_sessionFactoryImplementor.getEntityPersister(implementors[0]), 
				obj_criteriaQueryTranslator, 
				obj_sessionFactoryImplementor, 
				obj_criteriaImpl, 
				obj_criteriaImpl.getEntityOrClassName(), 
				obj_sessionImplementor.getLoadQueryInfluencers());
		
		String str_query = obj_criteriaJoinWalker.getSQLString();
		if (str_query != null) {
			str_query = str_query.substring(str_query.indexOf(" from "));
			
			QueryParameters parameters =  obj_criteriaQueryTranslator.getQueryParameters();
			
			// Get the parameter types
			Type[] types = parameters.getPositionalParameterTypes();
			
			// Get the parameter values
			Object[] values = parameters.getPositionalParameterValues();
		
			for(int i=0; i<values.length; i++) {
				
				if (types[i] instanceof TimestampType) {
					str_query = str_query.replaceFirst("\\?", "'" + ASC_Util.composeDateForDatabase((Date) values[i], obj_commonDAO.getSession().connection()) + "'");
				}
				else if (types[i] instanceof StringType) {
					// check for malicious data in the passed values
					String str_value = (String) values[i];
					if (str_value.contains("\'") || str_value.contains(";")) { 
						throw new ASC_NotSupportedException("Un-supported value " + str_value + " for type: " + types[i]);
					}
					else {
						str_query = str_query.replaceFirst("\\?", "'"+(String)values[i]+"'");
					}
				}
				else if (types[i] instanceof LongType) {
					str_query = str_query.replaceFirst("\\?", (Long)values[i]+"");
				}
				else {
					throw new ASC_NotSupportedException("Un-supported data type: " + types[i]);
				}
			}
		}
		
		return str_query;
	}

	public void checkDisplaySettings(HttpSession a_objHttpSession, String a_strModule){
		checkDisplaySettingsWithMaps(a_objHttpSession, a_strModule);
	}


	public void checkDisplaySettingsWithMaps(HttpSession obj_session, String a_strModule){

		ASC_UserDisplaySettings objUserDisplaySettings=(ASC_UserDisplaySettings)obj_session.getAttribute("userDisplaySettings");
		Map<String, Map<String, String>> hm_remainingAndSelectedCols=objUserDisplaySettings.getAvailableAndSelectedColumnsMap(a_strModule, getSubModule(a_strModule));

		if(hm_remainingAndSelectedCols.get("selectedCols") != null && hm_remainingAndSelectedCols.get("selectedCols").size() > 0){

			obj_session.setAttribute("list_selectedColumns", (Map<String, String>)hm_remainingAndSelectedCols.get("selectedCols"));

		}else if (hm_remainingAndSelectedCols.get("availableCols") != null && hm_remainingAndSelectedCols.get("availableCols").size() > 0 
				&& hm_remainingAndSelectedCols.get("selectedCols").isEmpty()){

			obj_session.removeAttribute("list_selectedColumns");
			obj_session.removeAttribute("list_availableColumns");
			obj_session.removeAttribute("listTotalAvailableColumns");

		}else{

			obj_session.setAttribute("list_selectedColumns", (Map<String, String>)hm_remainingAndSelectedCols.get("totalAvailableCols"));
			obj_session.removeAttribute("list_availableColumns");
			obj_session.setAttribute("listTotalAvailableColumns", (Map<String, String>)hm_remainingAndSelectedCols.get("totalAvailableCols"));
		}

	}

	protected String getFirstAvailableServiceAddress(String a_strServiceName, List<String> a_listWebServiceAddresses, ASC_LogManager a_objLogManager) {
		if (ASC_Util.isNullorEmpty(a_listWebServiceAddresses)) {
			return null;
		}
		String str_userCert = ((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate();
		String str_serviceAddress = a_listWebServiceAddresses.get(0);
		com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_smCient;
	 	for (String a_strServiceAddress : a_listWebServiceAddresses) {
	 		obj_smCient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient(a_strServiceName, a_strServiceAddress, str_userCert);
	 		obj_smCient.setLogManager(a_objLogManager);
			if (ServiceStatus.RUNNING == ServiceStatus.valueOf(obj_smCient.getServiceStatus())) {
				return a_strServiceAddress;
			}
		}
		return str_serviceAddress;
	}
	
	protected ServiceStatus getServiceStatus(String a_strServiceName, String a_strServiceAdress, ASC_LogManager a_objLogManager) throws Exception {
		com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient(a_strServiceName, a_strServiceAdress, ((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate());
		obj_smCient.setLogManager(a_objLogManager);
		return ServiceStatus.valueOf(obj_smCient.getServiceStatus());
	}
	
	protected ServiceStatus startService(String a_strServiceName, String a_strServiceAdress) throws Exception {
		ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient(a_strServiceName, a_strServiceAdress, ((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate());
		return ServiceStatus.valueOf(obj_smCient.start());
	}

	protected ServiceStatus stopService(String a_strServiceName, String a_strServiceAdress) throws Exception {
		ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient(a_strServiceName, a_strServiceAdress, ((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate());
		return ServiceStatus.valueOf(obj_smCient.stop());
	}

}
