/*
 * Loads SCVP configuration from the database into two static caches that the rest of the service
 * reads. One cache holds profile value objects keyed by profile id, and the other holds service
 * settings as parameter id to value. The load methods open an ASC_ScvpDAO, copy rows into these
 * structures, and close the DAO session in a finally block. Each profile object gathers its LDAP
 * addresses, attributes keyed by attribute id, trust anchor ids, subject names, and policy OIDs
 * split from one attribute. Lookups return null until a load has found data.
 */
package com.dalvovia.adss.service.scvp.bootstrap;

import com.dalvovia.adss.database.ScvpLdapAuthAddress;
import com.dalvovia.adss.database.ScvpProfile;
import com.dalvovia.adss.database.ScvpProfileAttribute;
import com.dalvovia.adss.database.ScvpProfileTrustAnch;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.service.scvp.dao.ASC_ScvpDAO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileAttributeVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class ASC_ScvpBootStrap {

    /**
     * Null until the first load that finds at least one profile.
     */
    private static Hashtable m_htScvpProfiles = null;

    /**
     * Null until the first load that finds at least one setting.
     */
    private static Properties m_propsScvpServiceSettings = null;
    private static ASC_LogManager m_objLogger = new ASC_LogManager("com.dalvovia.adss.service.scvp.bootstrap");

    /**
     * Exceptions from the DAO propagate to the caller. The DAO session is closed whether or not
     * loading succeeds, and a close failure is only logged.
     */
    public static void loadScvpProfiles() throws Exception {
        ASC_ScvpDAO obj_scvpDAO = new ASC_ScvpDAO();
        try {
        List obj_listScvpProfiles = obj_scvpDAO.loadScvpProfiles();

        // When the query returns null or an empty list, the previously loaded table is left in
        // place rather than cleared.
        if (obj_listScvpProfiles != null && obj_listScvpProfiles.size() > 0) {
            m_htScvpProfiles = new Hashtable();

            Iterator obj_iterator = obj_listScvpProfiles.iterator();
            ScvpProfile obj_scvpProfile = null;
            while (obj_iterator.hasNext()) {
                ASC_ScvpProfileVO obj_scvpProfileVO = new ASC_ScvpProfileVO();
                obj_scvpProfile = (ScvpProfile) obj_iterator.next();
                obj_scvpProfileVO.setProfileID(obj_scvpProfile.getId());
                obj_scvpProfileVO.setConfigurationId(obj_scvpProfile.getConfigurationId());
                obj_scvpProfileVO.setProfileName(obj_scvpProfile.getName());
                obj_scvpProfileVO.setDescription(obj_scvpProfile.getDescription());
                obj_scvpProfileVO.setStatus(obj_scvpProfile.getStatus());

                // equalsIgnoreCase is null-safe, so "TRUE" or "true" gives true, while null or any
                // other text gives false.
                if ("true".equalsIgnoreCase(obj_scvpProfile.getAutoAssignTrustedAuthority())) {
                    obj_scvpProfileVO.setAutoAssignTrustedAuthority(true);
                } else {
                    obj_scvpProfileVO.setAutoAssignTrustedAuthority(false);
                }

                obj_scvpProfileVO.setLdapAddresses(getLdapAddresses(obj_scvpProfile));
                obj_scvpProfileVO.setProfileAttributes(getProfileAttributes(obj_scvpProfile));
                obj_scvpProfileVO.setTrustAnchors(getTrustAnchors(obj_scvpProfile));

                m_objLogger.logDebug("Populating subjectName");
                // Subject names come from a separate DAO query per profile, run on the same
                // session.
                obj_scvpProfileVO.setSubjectDN(obj_scvpDAO.loadScvpTrustAnchsSubjectName(obj_scvpProfile.getId()));

                ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = obj_scvpProfileVO
                        .getProfileAttributes().get("ACCEPTABLE_CERTIFICATE_POLICY_OIDS");

                // The policy OID list is set only when the profile has this attribute; otherwise
                // the value object keeps whatever default it has.
                if (obj_scvpProfileAttributeVO != null) {
                    obj_scvpProfileVO.setPolicyOID(getSplittedPolicyOIDs(obj_scvpProfileAttributeVO.getAttributeValue()));
                }

                // Hashtable rejects null keys, so a profile with a null id throws and aborts the
                // whole load. With duplicate ids, the later profile replaces the earlier one.
                m_htScvpProfiles.put(obj_scvpProfileVO.getProfileID(), obj_scvpProfileVO);
            }
        }
        } finally {
            try {
                obj_scvpDAO.closeSession();
            } catch (Exception ex) {
                m_objLogger.logException("Failed to close database session", ex);
            }
        }
    }

    /**
     * Unlike loadScvpProfiles, any failure here is logged and swallowed, so callers cannot tell
     * whether the settings loaded.
     */
    public static void loadScvpServiceSettings() {
        ASC_ScvpDAO obj_scvpDAO = null;
        try {
            obj_scvpDAO = new ASC_ScvpDAO();
            List obj_lstServiceSetting = obj_scvpDAO.loadServiceSetting();

            if (obj_lstServiceSetting != null && !obj_lstServiceSetting.isEmpty()) {
                m_propsScvpServiceSettings = new Properties();

                for (Object obj_eachElem : obj_lstServiceSetting) {
                    // Rows with a null value are skipped because Properties, being a Hashtable,
                    // cannot store null values.
                    if (((ScvpServiceSetting) obj_eachElem).getParameterValue() != null) {
                        m_propsScvpServiceSettings.setProperty(((ScvpServiceSetting) obj_eachElem).getParameterId(),
                                ((ScvpServiceSetting) obj_eachElem).getParameterValue());
                    }
                }
            }
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        } finally {
            try {
                if (obj_scvpDAO != null) {
                    obj_scvpDAO.closeSession();
                }
            } catch (Exception ex) {
                m_objLogger.logException("Failed to close database session", ex);
            }
        }
    }

    /**
     * Returns the static table itself, not a copy. A later load that finds profiles assigns a new
     * table, so references taken earlier keep the old contents.
     */
    public Hashtable getAllScvpProfiles() {
        return m_htScvpProfiles;
    }

    public Properties getAllScvpServiceSettings() {

        return m_propsScvpServiceSettings;
    }

    /**
     * Returns null both when nothing has been loaded and when no profile is stored under this key.
     */
    public static ASC_ScvpProfileVO getScvpProfile(String a_strScvpProfile) {
        if (m_htScvpProfiles != null) {
            return (ASC_ScvpProfileVO) m_htScvpProfiles.get(a_strScvpProfile);
        } else {
            return null;
        }
    }

    public static String getScvpServiceSetting(String a_strParameterId) {
        if (m_propsScvpServiceSettings != null) {
            return m_propsScvpServiceSettings.getProperty(a_strParameterId);
        } else {
            return null;
        }
    }

    /**
     * Runs its own database query and does not read or update the cached profiles. Query errors
     * are logged and reported as false.
     */
    public boolean isScvpProfilesExist() {
        ASC_ScvpDAO obj_scvpDAO = null;
        List obj_list = null;

        try {
            obj_scvpDAO = new ASC_ScvpDAO();
            obj_list = obj_scvpDAO.loadScvpProfiles();
            if (obj_list != null && obj_list.size() > 0) {
                return true;
            } else {
                m_objLogger.logDebug("Failed to load SCVP profiles, either profiles does not exist or inactive");
                return false;
            }
        } catch (Exception ex) {
            m_objLogger.logException("Failed to load SCVP profiles " + ex.getMessage(), ex);
            return false;
        } finally {
            try {
                if (obj_scvpDAO != null) {
                    obj_scvpDAO.closeSession();
                }
            } catch (Exception ex) {
                m_objLogger.logException("Failed to close database session", ex);
            }
        }
    }

    /**
     * This method returns a collection of LDAP addresses, or null if the profile has none.
     *
     * @param a_objScvpProfile
     * @return
     */
    public static List<String> getLdapAddresses(ScvpProfile a_objScvpProfile) {
        // The set is used directly, so the profile must return a non-null set.
        Set obj_setLdapAddresses = a_objScvpProfile.getScvpLdapAuthAddress();
        Iterator obj_ldapAddIterator;
        ScvpLdapAuthAddress obj_ldapAddress;
        List<String> obj_lstLdapAddresses = null;

        if (obj_setLdapAddresses.size() > 0) {
            obj_ldapAddIterator = obj_setLdapAddresses.iterator();
            obj_ldapAddress = null;
            obj_lstLdapAddresses = new ArrayList<String>();
            while (obj_ldapAddIterator.hasNext()) {
                obj_ldapAddress = (ScvpLdapAuthAddress) obj_ldapAddIterator.next();
                // Each address is taken from the row's composite id.
                obj_lstLdapAddresses.add(obj_ldapAddress.getComp_id().getLdapAddress());
            }

        }
        return obj_lstLdapAddresses;
    }
    /**
     * This method returns a Hashtable of SCVP profile attributes keyed by attribute id.
     *
     * @param a_objScvpProfile
     * @return
     */

    private static Hashtable<String, ASC_ScvpProfileAttributeVO> getProfileAttributes(ScvpProfile a_objScvpProfile) {
        m_objLogger.logDebug("Populating SCVP profile attributes");
        ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = null;

        Set obj_ProfileAttributeSet = a_objScvpProfile.getScvpProfileAttributes();
        Iterator obj_ProfileAttributesIterator = obj_ProfileAttributeSet.iterator();

        Hashtable<String, ASC_ScvpProfileAttributeVO> obj_htScvpProfileAttributes = new Hashtable<String, ASC_ScvpProfileAttributeVO>();

        while (obj_ProfileAttributesIterator.hasNext()) {
            ScvpProfileAttribute obj_scvpProfileAttribute = (ScvpProfileAttribute) obj_ProfileAttributesIterator.next();

            obj_scvpProfileAttributeVO = new ASC_ScvpProfileAttributeVO();
            obj_scvpProfileAttributeVO.setAttributeID(obj_scvpProfileAttribute.getComp_id().getAttributeId());
            obj_scvpProfileAttributeVO.setAttributeValue(obj_scvpProfileAttribute.getAttributeValue());
            obj_scvpProfileAttributeVO.setOverridable(obj_scvpProfileAttribute.getOverridable());

            // A later attribute with the same id replaces the earlier one. A null attribute id
            // makes the Hashtable throw a NullPointerException.
            obj_htScvpProfileAttributes.put(obj_scvpProfileAttribute.getComp_id().getAttributeId(),
                    obj_scvpProfileAttributeVO);
        }

        return obj_htScvpProfileAttributes;
    }
    /**
     * This method returns a string array of TrustAnchors.
     *
     * @param a_objScvpProfile
     * @return
     */

    private static String[] getTrustAnchors(ScvpProfile a_objScvpProfile) {
        m_objLogger.logDebug("Populating TrustAnchors");
        ScvpProfileTrustAnch obj_scvpProfileTrustAnchors;
        Set obj_scvpTrustAnchSet = a_objScvpProfile.getScvpProfileTrustAnchor();
        Iterator obj_scvpTrustAnchIterator = obj_scvpTrustAnchSet.iterator();
        int i = 0;
        // The array is sized from the set, so an empty set yields a zero-length array, whereas
        // getLdapAddresses returns null in that case.
        String[] strTrustAnchors = new String[obj_scvpTrustAnchSet.size()];

        while (obj_scvpTrustAnchIterator.hasNext()) {
            obj_scvpProfileTrustAnchors = new ScvpProfileTrustAnch();
            obj_scvpProfileTrustAnchors = (ScvpProfileTrustAnch) obj_scvpTrustAnchIterator.next();
            // Slots are filled in the set's iteration order, with i counting from 0 up to the set
            // size.
            strTrustAnchors[i++] = obj_scvpProfileTrustAnchors.getComp_id().getCertificationAuthorityId();
        }

        return strTrustAnchors;
    }

    /**
     * A null or empty input returns null, not an empty Vector.
     */
    public static Vector<String> getSplittedPolicyOIDs(String a_strPolicyOIDs) {
        Vector<String> obj_vtPolicyId = null;

        if (a_strPolicyOIDs != null && !"".equals(a_strPolicyOIDs)) {
            // No trimming is done: "1.2.3, 4.5" gives "1.2.3" and " 4.5" with a leading space.
            // String.split drops trailing empty strings, so "1.2.3," gives only "1.2.3", while
            // ",1.2.3" keeps a leading empty entry.
            String[] str_arrPolOIDs = a_strPolicyOIDs.split(",");
            obj_vtPolicyId = new Vector<String>();
            for (String str_val : str_arrPolOIDs) {
                m_objLogger.logDebug("PolicyOID = " + str_val);
                obj_vtPolicyId.add(str_val);
            }
        }
        return obj_vtPolicyId;
    }
}
