package com.dalvovia.adss.common.npkd;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.IcaoPkdSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * The LDAP directory of the ICAO PKD, as the publishers use it: the download or upload server
 * of the IcaoPkdSettings (&lt;DOWNLOAD|UPLOAD&gt;_PKD_SERVER_ADDRESS, then _ADDRESS_1, _2, ...;
 * _PORT, _USER, _PASSWORD), and the PKD tree: per country c=XX under dc=data (conformant) or
 * dc=nc-data (non-conformant), with o=dsc, o=crl and o=ml below it.
 */
abstract class ASC_PkdDirectory {

	static final String DOWNLOAD = "DOWNLOAD";
	static final String UPLOAD = "UPLOAD";
	private static final String PKD_ROOT = ",dc=pkd,dc=icao,dc=int";

	protected ASC_LogManager m_objLogger;

	protected ASC_PkdDirectory(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	// the container of one kind of object (dsc, crl, ml) of a country
	static String getContainer(String a_strKind, String a_strCountry, String a_strServer, boolean a_bNonConformant) {
		return "o=" + a_strKind + ",c=" + a_strCountry + ",dc=" + (a_bNonConformant ? "nc-data" : "data")
				+ (DOWNLOAD.equals(a_strServer) ? ",dc=download" : "") + PKD_ROOT;
	}

	/**
	 * Connects to the first server address of the kind that answers.
	 */
	protected DirContext connect(String a_strServer, ASC_CommonDAO a_objCommonDAO) throws Exception {
		Properties obj_settings = new Properties();
		for (Object obj_setting : a_objCommonDAO.getRecordsForQuery("from IcaoPkdSetting")) {
			IcaoPkdSetting obj_pkdSetting = (IcaoPkdSetting) obj_setting;
			if (obj_pkdSetting.getParameterValue() != null) {
				obj_settings.setProperty(obj_pkdSetting.getParameterId(), obj_pkdSetting.getParameterValue());
			}
		}
		String str_prefix = a_strServer + "_PKD_SERVER_";
		List<String> list_addresses = new ArrayList<String>();
		if (obj_settings.getProperty(str_prefix + "ADDRESS") != null) {
			list_addresses.add(obj_settings.getProperty(str_prefix + "ADDRESS"));
		}
		for (int i = 1; obj_settings.getProperty(str_prefix + "ADDRESS_" + i) != null; i++) {
			list_addresses.add(obj_settings.getProperty(str_prefix + "ADDRESS_" + i));
		}
		if (list_addresses.isEmpty()) {
			throw new Exception("ICAO PKD " + a_strServer.toLowerCase() + " server not configured");
		}
		String str_port = obj_settings.getProperty(str_prefix + "PORT", "389");
		Exception obj_lastError = null;
		for (String str_address : list_addresses) {
			Hashtable<String, String> ht_env = new Hashtable<String, String>();
			ht_env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			ht_env.put(Context.PROVIDER_URL, ("636".equals(str_port) ? "ldaps://" : "ldap://") + str_address + ":" + str_port);
			ht_env.put("com.sun.jndi.ldap.connect.timeout", "30000");
			ht_env.put("java.naming.ldap.attributes.binary", "pkdMasterListContent");
			if (obj_settings.getProperty(str_prefix + "USER") != null) {
				ht_env.put(Context.SECURITY_AUTHENTICATION, "simple");
				ht_env.put(Context.SECURITY_PRINCIPAL, obj_settings.getProperty(str_prefix + "USER"));
				ht_env.put(Context.SECURITY_CREDENTIALS, getPassword(obj_settings.getProperty(str_prefix + "PASSWORD", "")));
			}
			try {
				m_objLogger.logInfo("Connecting to ICAO PKD server : " + str_address + ":" + str_port);
				return new InitialDirContext(ht_env);
			} catch (Exception ex) {
				m_objLogger.logException("ICAO PKD server not reachable : " + str_address, ex);
				obj_lastError = ex;
			}
		}
		throw obj_lastError;
	}

	// the stored password is protected; a value that is not is used as it is
	private static String getPassword(String a_strStored) {
		try {
			return new String(HouseKeeper.recordNext(ASC_Util.decode(a_strStored)));
		} catch (Exception ex) {
			return a_strStored;
		}
	}

	/**
	 * The values of one binary attribute of the entries below a container, of the PKD version
	 * given or later (any when null). A container that does not exist has none.
	 */
	protected List<byte[]> search(DirContext a_objContext, String a_strContainer, String a_strAttribute, Integer a_iPkdVersion) throws Exception {
		List<byte[]> list_values = new ArrayList<byte[]>();
		SearchControls obj_controls = new SearchControls();
		obj_controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		obj_controls.setReturningAttributes(new String[] { a_strAttribute });
		String str_filter = a_iPkdVersion == null ? "(objectClass=*)" : "(pkdVersion>=" + a_iPkdVersion + ")";
		NamingEnumeration<SearchResult> obj_results;
		try {
			obj_results = a_objContext.search(a_strContainer, str_filter, obj_controls);
		} catch (javax.naming.NameNotFoundException ex) {
			return list_values;
		}
		while (obj_results.hasMore()) {
			Attribute obj_attribute = obj_results.next().getAttributes().get(a_strAttribute);
			if (obj_attribute != null) {
				for (NamingEnumeration<?> e = obj_attribute.getAll(); e.hasMore();) {
					list_values.add((byte[]) e.next());
				}
			}
		}
		return list_values;
	}

	protected void add(DirContext a_objContext, String a_strDN, Attributes a_objAttributes) throws Exception {
		m_objLogger.logInfo("Publishing to ICAO PKD : " + a_strDN);
		a_objContext.createSubcontext(a_strDN, a_objAttributes);
	}

	protected static SystemUser getUser(ASC_CommonDAO a_objCommonDAO, String a_strUser) {
		return a_strUser == null ? null : (SystemUser) a_objCommonDAO.getRecordForId(SystemUser.class, a_strUser);
	}

	protected static void close(DirContext a_objContext, ASC_CommonDAO a_objCommonDAO) {
		try {
			if (a_objContext != null) {
				a_objContext.close();
			}
		} catch (Exception ex) {
			// closing only
		}
		try {
			if (a_objCommonDAO != null) {
				a_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
		} catch (Exception ex) {
			// closing only
		}
	}
}
