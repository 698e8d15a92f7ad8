/*
 * Loads XKMS configuration from the database into static tables that request handling reads later:
 * service settings as properties, profiles as value objects keyed by ID, certificate quality
 * profiles and global settings. Each loader opens its own DAO and closes its session in a finally
 * block. loadXkmsProfiles passes errors to the caller, while the other loaders log them and keep
 * the previous static value. loadResponseSigningInfo reads the service settings, so
 * loadServiceSetting must run before it. Because the tables are static, every instance and the
 * static getters share them, and a reload replaces a whole table reference rather than editing the
 * old table.
 */
package com.dalvovia.adss.service.xkms.bootstrap;

import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.database.XkmsLdapAuthAddress;
import com.dalvovia.adss.database.XkmsProfile;
import com.dalvovia.adss.database.XkmsProfileAttribute;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.adss.service.xkms.dao.ASC_XkmsDAO;
import com.dalvovia.adss.service.xkms.vo.ASC_XkmsProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Class ASC_XkmsBootStrap.java This class loads the XKMS entities from DB on
 * start up of service and provides them for XKMS request handling.
 * 
 * 
 */
public class ASC_XkmsBootStrap {

	/** XKMS SERVICE SETTING. */
	private static java.util.Properties m_propServiceSetting;

	/** Xkms global setting */
	private static java.util.Properties m_propGlobalSetting;

	/** XKMS profiles. */
	private static java.util.Hashtable m_htXkmsProfiles;
	
	/**
	 * Holds whatever table the DAO's getCertificateQualityProfiles returned, and
	 * getCertificateQualityProfile hands it out unchanged.
	 */
	private static java.util.Hashtable m_htCertificateQualityProfile;

	/**
	 * Static, so calling the setter on any instance changes the value that every instance's getter
	 * returns.
	 */
	private static String m_strUnauthenticatedClientProfileID = null;

	/** The logger object. */
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * LOAD SERVICE SETTING.
	 */
	public void loadServiceSetting() {
		ASC_XkmsDAO obj_ascXkmsDAO = null;
		try {

			obj_ascXkmsDAO = new ASC_XkmsDAO();
			// A null or empty result leaves the previously loaded settings in place, so on a first
			// load the table stays null.
			List obj_lstServiceSetting = obj_ascXkmsDAO.loadServiceSetting();
			if (obj_lstServiceSetting == null
					|| obj_lstServiceSetting.isEmpty() == true) {
			} else {
				java.util.Properties obj_propServiceSetting = new java.util.Properties();
				for(Object obj_eachElem : obj_lstServiceSetting) {
					// Settings with a null value are dropped because Properties.setProperty throws
					// NullPointerException on a null value.
					if (((XkmsServiceSetting) obj_eachElem).getParameterValue() != null) {
						obj_propServiceSetting.setProperty(
								((XkmsServiceSetting) obj_eachElem).getParameterId(),
								((XkmsServiceSetting) obj_eachElem).getParameterValue());
					}
				}
				// The table is built locally and assigned only at the end, so getters see either
				// the old table or the complete new one.
				m_propServiceSetting = obj_propServiceSetting;
			}
		} catch (Exception ex) {
			// Failures are logged, not rethrown, so start goes on to the next loader.
			m_objLogger.logException(ex.getMessage(), ex);
		} finally {
			if (obj_ascXkmsDAO != null)
				obj_ascXkmsDAO.closeSession();
		}
	}

	/**
	 * Load xkms profiles.
	 *
	 * @throws Exception
	 *           the exception
	 */
    public static void loadXkmsProfiles() throws Exception {
		// Loading XKMS profiles from DB into memory here
		ASC_XkmsDAO obj_xkmsDAO = new ASC_XkmsDAO();
		try {
		// Unlike the other loaders, exceptions here reach the caller, and the finally block still
		// closes the session.
		List obj_listXkmsProfiles = obj_xkmsDAO.getAllXkmsProfiles();

		// With no profiles in the database, the old profile table, or null on a first load, stays
		// in place.
		if (obj_listXkmsProfiles != null && obj_listXkmsProfiles.size() > 0) {
			Hashtable obj_htXkmsProfiles = new Hashtable();
			Iterator obj_iterator = obj_listXkmsProfiles.iterator();
			XkmsProfile obj_xkmsProfile = null;
			ASC_XkmsProfileVO obj_xkmsProfileVO = null;
			while (obj_iterator.hasNext()) {

				obj_xkmsProfileVO = new ASC_XkmsProfileVO();
				obj_xkmsProfile = (XkmsProfile) obj_iterator.next();

				obj_xkmsProfileVO.setId(obj_xkmsProfile.getId());
				obj_xkmsProfileVO.setName(obj_xkmsProfile.getName());
				obj_xkmsProfileVO.setConfigurationId(obj_xkmsProfile.getConfigurationId());
				obj_xkmsProfileVO.setDescription(obj_xkmsProfile.getDescription());
				obj_xkmsProfileVO.setStatus(obj_xkmsProfile.getStatus());
				obj_xkmsProfileVO.setAutoAssignTrustedAuthority(obj_xkmsProfile.getAutoAssignTrustedAuthority());
				// getLdapAddresses returns null rather than an empty list when the profile has no
				// addresses.
				obj_xkmsProfileVO.setLdapAddresses(ASC_XkmsBootStrap.getLdapAddresses(obj_xkmsProfile));

				Set obj_xkmsProfileAttributes = obj_xkmsProfile
						.getXkmsProfileAttributes();
				Iterator obj_xkmsProfileAttributesIterator = obj_xkmsProfileAttributes
						.iterator();

				XkmsProfileAttribute obj_xkmsProfileAttribute = null;
				Properties obj_propProfileAttributes = new Properties();

				while (obj_xkmsProfileAttributesIterator.hasNext()) {
					obj_xkmsProfileAttribute = ((XkmsProfileAttribute) obj_xkmsProfileAttributesIterator
							.next());

					// An attribute with a null value is neither stored nor parsed by any of the
					// blocks below.
					if (obj_xkmsProfileAttribute.getAttributeValue() == null)
						continue;

					// Every attribute is stored raw under its ID; the prefix checks below also
					// parse some IDs into typed lists, so an ID with a suffix still matches.
					obj_propProfileAttributes.put(
							obj_xkmsProfileAttribute.getComp_id().getAttributeId(),
							obj_xkmsProfileAttribute.getAttributeValue());

					// For example "1.2,3.4" gives a vector of two strings, and an empty value
					// gives one empty string. The setter replaces, so when several attributes
					// share this prefix the last one iterated wins.
					if (obj_xkmsProfileAttribute.getComp_id().getAttributeId()
							.startsWith("ACCEPTABLE_CERTIFICATE_POLICY_OIDS")) {
						String strAllowedCertPolicyOids = obj_xkmsProfileAttribute
								.getAttributeValue();
						String[] strArrAllowedCertPolicyOids = strAllowedCertPolicyOids
								.split(",");
						if (strArrAllowedCertPolicyOids != null
								&& strArrAllowedCertPolicyOids.length > 0) {
							Vector obj_vAllowedPoliciesForCertificate = new Vector();
							for (int i = 0; i < strArrAllowedCertPolicyOids.length; i++) {
								obj_vAllowedPoliciesForCertificate
										.add(strArrAllowedCertPolicyOids[i]);
							}
							obj_xkmsProfileVO
									.setPoliciesForCertificate(obj_vAllowedPoliciesForCertificate);
						}
					}

					// For example "CN=a,O=b:CN=c" gives two DN objects. These are added rather
					// than set, so several matching attributes combine.
					if (obj_xkmsProfileAttribute.getComp_id().getAttributeId()
							.startsWith("PERMITTED_SUBJECT_NAMES")) {
						String strPermittedSubjectNames = obj_xkmsProfileAttribute
								.getAttributeValue();
						String[] strArrPermittedSubjectNames = strPermittedSubjectNames
								.split(":");
						if (strArrPermittedSubjectNames != null
								&& strArrPermittedSubjectNames.length > 0) {
							for (int i = 0; i < strArrPermittedSubjectNames.length; i++) {
								String strSubjectDN = strArrPermittedSubjectNames[i];
								ASC_SubjectDnVO obj_subjectDnVO = ASC_XkmsBootStrap
										.getSubjectDN(strSubjectDN);
								if (obj_subjectDnVO != null) {
									obj_xkmsProfileVO
											.addPermittedSubjectNames(obj_subjectDnVO);
								}
							}
						}
					}

					// Parsed the same way as permitted names, and also cumulative.
					if (obj_xkmsProfileAttribute.getComp_id().getAttributeId()
							.startsWith("EXCLUDED_SUBJECT_NAMES")) {
						String strExcludedSubjectNames = obj_xkmsProfileAttribute
								.getAttributeValue();
						String[] strArrExcludedSubjectNames = strExcludedSubjectNames
								.split(":");
						if (strArrExcludedSubjectNames != null
								&& strArrExcludedSubjectNames.length > 0) {
							for (int i = 0; i < strArrExcludedSubjectNames.length; i++) {
								String strSubjectDN = strArrExcludedSubjectNames[i];
								ASC_SubjectDnVO obj_subjectDnVO = ASC_XkmsBootStrap
										.getSubjectDN(strSubjectDN);
								if (obj_subjectDnVO != null) {
									obj_xkmsProfileVO
											.addExcludedSubjectNames(obj_subjectDnVO);
								}
							}
						}
					}

					// read keyusage settings for signer certificate of client
					if (obj_xkmsProfileAttribute.getComp_id().getAttributeId()
							.startsWith("SIGNER_KU_CHECK")) {
						// For example "A:B" becomes the list [A, B]; the setter replaces any list
						// set earlier by another matching attribute.
						String strKeyUsages = obj_xkmsProfileAttribute.getAttributeValue();
						String[] strArrMustKeyUsages = strKeyUsages.split(":");
						if (strArrMustKeyUsages != null && strArrMustKeyUsages.length > 0) {
							List<String> obj_lstKeyUsage = new ArrayList<String>();
							for (int i = 0; i < strArrMustKeyUsages.length; i++) {
								String strOptionalKeyUsages = strArrMustKeyUsages[i];
								obj_lstKeyUsage.add(strOptionalKeyUsages);
							}
							obj_xkmsProfileVO.setRequiredKeyUsages(obj_lstKeyUsage);
						}

					}

					// read ExtenderKeyusage settings for signer certificate of client
					if (obj_xkmsProfileAttribute.getComp_id().getAttributeId()
							.startsWith("SIGNER_EKU_CHECK")) {
						// Same colon split as key usages, for example "X:Y:Z" becomes three
						// entries, replacing any earlier list.
						String strKeyUsages = obj_xkmsProfileAttribute.getAttributeValue();
						String[] strArrExtendedKeyUsages = strKeyUsages.split(":");
						if (strArrExtendedKeyUsages != null
								&& strArrExtendedKeyUsages.length > 0) {
							List<String> obj_lstExtKeyUsage = new ArrayList<String>();
							for (int i = 0; i < strArrExtendedKeyUsages.length; i++) {
								String strOptionalExtKeyUsages = strArrExtendedKeyUsages[i];

								obj_lstExtKeyUsage.add(strOptionalExtKeyUsages);
							}
							obj_xkmsProfileVO.setRequiredExtendedKeyUsages(obj_lstExtKeyUsage);
						}
					}
				}
				obj_xkmsProfileVO.setProfileAttributes(obj_propProfileAttributes);
				// Trust anchor names and IDs are fetched per profile through the same DAO session,
				// before the finally block closes it.
				obj_xkmsProfileVO.setXkmsProfileTrustAnchsName(obj_xkmsDAO.getXkmsProfileTrustAnchsName(obj_xkmsProfile.getId()));
				obj_xkmsProfileVO.setXkmsProfileTrustAnchsID(obj_xkmsDAO.getXkmsProfileTrustAnchsID(obj_xkmsProfile.getId()));
				
				// Keyed by profile ID, so a duplicate ID keeps the profile processed last.
				obj_htXkmsProfiles.put(obj_xkmsProfileVO.getId(),obj_xkmsProfileVO);
			}
			m_htXkmsProfiles = obj_htXkmsProfiles;
		}
		} finally {
			// The DAO is created before the try, so if its constructor fails there is no session
			// to close.
			obj_xkmsDAO.closeSession();
		}
	}
	
	/**
	 * Gets the ldap addresses of the given XKMS profile.
	 * 
	 * @param a_objXkmsProfile
	 *            the xkms profile
	 * @return the ldap addresses, or null if there are none
	 */
	public static List<String> getLdapAddresses(XkmsProfile a_objXkmsProfile) {
		// Expects the profile's address set to be non-null; only its size decides between null and
		// a list.
		Set obj_setLdapAddresses = a_objXkmsProfile.getXkmsLdapAuthAddress();
		List<String> obj_lstLdapAddresses = null;
		if (obj_setLdapAddresses.size() > 0) {
			Iterator obj_ldapAddIterator = obj_setLdapAddresses.iterator();
			XkmsLdapAuthAddress obj_ldapAddress = null;
			obj_lstLdapAddresses = new ArrayList<String>();
			while (obj_ldapAddIterator.hasNext()) {
				obj_ldapAddress = (XkmsLdapAuthAddress) obj_ldapAddIterator
						.next();
				obj_lstLdapAddresses.add(obj_ldapAddress.getComp_id()
						.getLdapAddress());
			}
		}
		return obj_lstLdapAddresses;
	}

	// LOAD CERTIFICATE QUALITY PROFILES
	public void loadCertificateQualityProfiles() {
		ASC_XkmsDAO obj_ascXkmsDAO = null;
		try {
			obj_ascXkmsDAO = new ASC_XkmsDAO();

			// Any value the DAO returns, including null, replaces the current table; only an
			// exception keeps the old one.
			m_htCertificateQualityProfile = obj_ascXkmsDAO
					.getCertificateQualityProfiles();

		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		} finally {
			if (obj_ascXkmsDAO != null)
				obj_ascXkmsDAO.closeSession();
		}
	}

	// LOAD GLOBAL SETTINGS
	public void loadGlobalSettings() {
		ASC_XkmsDAO obj_ascXkmsDAO = null;
		try {
			obj_ascXkmsDAO = new ASC_XkmsDAO();
			// As with quality profiles, only an exception keeps the previous settings.
			m_propGlobalSetting = obj_ascXkmsDAO.getGlobalSettigs();
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		} finally {
			if (obj_ascXkmsDAO != null)
				obj_ascXkmsDAO.closeSession();
		}
	}

	/**
	 * Gets the global setting for the given ID.
	 * 
	 * @param a_strGlobalSettingID
	 *            the global setting ID
	 * @return the global setting value
	 */
	public static String getGlobalSetting(String a_strGlobalSettingID) {
		// Requires loadGlobalSettings to have stored a table first, because this getter does no
		// null check.
		return m_propGlobalSetting.getProperty(a_strGlobalSettingID);
	}

	public void loadResponseSigningInfo() throws Exception {
		// Reads the table filled by loadServiceSetting, so it must run after that loader.
		String str_responseSigningCertAlias = getXkmsServiceSetting("RESPONSE_SIGNING_CERT");

		// An alias that is null, empty or "none" in any case aborts startup;
		// ASC_ServiceManagerImpl.start catches this, stops transaction logging and returns false.
		if (str_responseSigningCertAlias == null
				|| str_responseSigningCertAlias.equalsIgnoreCase("")
				|| str_responseSigningCertAlias.equalsIgnoreCase("NONE")) {
			throw new Exception("XKMS response signing certificate not configured");
	
		}

	}

	/**
	 * Gets the xkms profiles.
	 * 
	 * @return the xkms profiles
	 */
	public static Hashtable getXkmsProfiles() {
		// Returns the shared static table itself, so changes made through it affect every later
		// profile lookup.
		return m_htXkmsProfiles;
	}

	/**
	 * Gets the xkms profile as per a_strXkmsProfile.
	 * 
	 * @param a_strXkmsProfile
	 *            the a_str xkms profile
	 * 
	 * @return the xkms profile
	 */

	public static ASC_XkmsProfileVO getXkmsProfile(String a_strXkmsProfile) {
		// The table is null until the first load that finds at least one profile.
		if (m_htXkmsProfiles != null) {
			return (ASC_XkmsProfileVO) m_htXkmsProfiles.get(a_strXkmsProfile);
		} else
			return null;
	}

	/**
	 * Returns the live shared properties, or null before any settings were loaded.
	 */
	public static Properties getXkmsServiceSettings() {
		return m_propServiceSetting;
	}

	/**
	 * Null both before any load and when the parameter is absent or had a null value in the
	 * database.
	 */
	public static String getXkmsServiceSetting(String a_strParameterId) {
		if (m_propServiceSetting != null) {
			return m_propServiceSetting.getProperty(a_strParameterId);
		} else
			return null;
	}

	/**
	 * Null when profiles are not loaded or the ID is unknown; otherwise the raw attribute table,
	 * without the parsed lists.
	 */
	public static Properties getXkmsProfileAttributes(String a_strXkmsProfile) {
		if (m_htXkmsProfiles != null) {
			ASC_XkmsProfileVO obj_xkmsProfileVO = (ASC_XkmsProfileVO) m_htXkmsProfiles.get(a_strXkmsProfile);
			if (obj_xkmsProfileVO != null) {
				return obj_xkmsProfileVO.getProfileAttributes();
			} else
				return null;
		} else
			return null;

	}

	/**
	 * Each level is checked for null, so a missing profile, a missing table and a missing
	 * attribute all give null.
	 */
	public static String getXkmsProfileAttribute(String a_strXkmsProfile,
			String a_strProfileAttr) {
		if (m_htXkmsProfiles != null) {
			ASC_XkmsProfileVO obj_xkmsProfileVO = (ASC_XkmsProfileVO) m_htXkmsProfiles.get(a_strXkmsProfile);
			if (obj_xkmsProfileVO != null) {
				Properties obj_propProfileAttributes = obj_xkmsProfileVO.getProfileAttributes();
				if (obj_propProfileAttributes != null) {
					return obj_propProfileAttributes
							.getProperty(a_strProfileAttr);
				} else
					return null;
			} else
				return null;
		} else
			return null;
	}

	/**
	 * Each comma-separated part has the form key=value, and the value is the text between the
	 * first and second '='; a part with no value is skipped. Keys are matched ignoring case; keys
	 * other than CN, OU, O, C and E are ignored, and a repeated key keeps its last value. A null
	 * input returns null.
	 */
	private static ASC_SubjectDnVO getSubjectDN(String a_strSubjectDN) {
		ASC_SubjectDnVO obj_subjectDnVO = null;
		if (a_strSubjectDN != null) {
			obj_subjectDnVO = new ASC_SubjectDnVO();
			// Parts are not trimmed, so in "CN=a, O=b" the second key is " O" and is ignored.
			String str_arrProfileSubjectDN[] = a_strSubjectDN.split(",");

			for (int i = 0; i < str_arrProfileSubjectDN.length; i++) {
				String SubjectRDN = str_arrProfileSubjectDN[i];
				String str_rdnKeyValue[] = SubjectRDN.split("=");
				// For example "CN=svc,junk,X=1" keeps CN "svc", skips "junk" for having no '=',
				// and ignores X; a non-null input always gives an object, even when no key
				// matches.
				if (str_rdnKeyValue.length < 2)
					continue;

				String key = str_rdnKeyValue[0];
				String value = str_rdnKeyValue[1];

				if (key.equalsIgnoreCase("CN")) {
					obj_subjectDnVO.setCN(value);
				}
				if (key.equalsIgnoreCase("OU")) {
					obj_subjectDnVO.setOU(value);
				}
				if (key.equalsIgnoreCase("O")) {
					obj_subjectDnVO.setO(value);
				}
				if (key.equalsIgnoreCase("C")) {
					obj_subjectDnVO.setC(value);
				}
				if (key.equalsIgnoreCase("E")) {
					obj_subjectDnVO.setEmail(value);
				}
			}
		}
		return obj_subjectDnVO;
	}

	public void setUnauthenticatedClientProfileID(
			String a_strUnauthenticatedClientProfileID) {
		// An instance method writing a static field, so the value is shared across all bootstrap
		// objects.
		m_strUnauthenticatedClientProfileID = a_strUnauthenticatedClientProfileID;
	}

	public String getUnauthenticatedClientProfileID() {
		return m_strUnauthenticatedClientProfileID;
	}

	public static Hashtable getCertificateQualityProfile() {
		return m_htCertificateQualityProfile;
	}

}
