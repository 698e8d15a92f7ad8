/*
 * Builds in-memory caches of certification profiles and service settings from the database through
 * ASC_CertificationDAO and holds them in static fields shared by all instances.
 * loadCertificationProfiles turns each profile entity and its attributes into value objects keyed
 * by profile id, and loadCertificationServiceSettings turns setting rows into Properties. The
 * static getters only read these caches, so they return null until a load has filled them.
 * isCertificationProfilesExist queries the database directly and does not touch either cache. Each
 * DAO session is closed in a finally block.
 */
package com.dalvovia.adss.service.certification.bootstrap;

import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.CertificateProfileAttribute;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.service.certification.dao.ASC_CertificationDAO;
import com.dalvovia.adss.service.certification.vo.ASC_CertificationProfileAttributeVO;
import com.dalvovia.adss.service.certification.vo.ASC_CertificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ASC_BootStrap {

    /**
     * Maps profile id to ASC_CertificationProfileVO; it stays null until a load finds at least one
     * profile.
     */
    private static Hashtable m_htCertificationProfiles;
    /**
     * Maps setting parameter id to value; it stays null until a load returns at least one setting
     * row.
     */
    private static Properties m_propsCertificationServiceSettings;
  
    /**
     * Loads Active Certification Profiles.
     *
     * @throws Exception if profiles cannot be loaded from database
     */
    public static void loadCertificationProfiles() throws Exception {
        // A single DAO session serves the profile query and is closed in the outer finally,
        // whether or not loading throws.
        ASC_CertificationDAO obj_certDAO = new ASC_CertificationDAO();
        try {
        List obj_listCertProfiles = obj_certDAO.loadCertificationProfiles();

        // On a null or empty result the existing cache is left as it is, so an earlier table
        // survives a reload that finds nothing.
        if (obj_listCertProfiles != null && obj_listCertProfiles.size() > 0) {
            // The new table is filled privately and published only at the end, so a failure midway
            // leaves the old cache in place.
            Hashtable obj_htProfiles = new Hashtable();
            Iterator obj_iterator = obj_listCertProfiles.iterator();

            com.dalvovia.adss.database.CertificateProfile obj_certificationProfile = null;
            // has list of profiles
            // now populate these profiles into hashtable
            while (obj_iterator.hasNext()) {
                ASC_CertificationProfileVO obj_certificationProfileVO = new ASC_CertificationProfileVO();

                obj_certificationProfile = (com.dalvovia.adss.database.CertificateProfile) obj_iterator.next();

                obj_certificationProfileVO.setId(obj_certificationProfile.getId());
                obj_certificationProfileVO.setName(obj_certificationProfile.getName());
                obj_certificationProfileVO.setDescription(obj_certificationProfile.getDescription());
                obj_certificationProfileVO.setStatus(obj_certificationProfile.getStatus());
                obj_certificationProfileVO.setRenewKeyPair(obj_certificationProfile.getRenewKeyPair());

                // Entity attributes are copied into value objects so that the cache does not rely
                // on the DAO session, which is closed afterwards.
                Set obj_certificationProfileAttributeSet = obj_certificationProfile.getCertificateProfileAttributes();
                Iterator obj_certificationProfileAttributesIterator = obj_certificationProfileAttributeSet.iterator();
                while (obj_certificationProfileAttributesIterator.hasNext()) {
                    ASC_CertificationProfileAttributeVO obj_certificationProfileAttributeVO = new ASC_CertificationProfileAttributeVO();
                    com.dalvovia.adss.database.CertificateProfileAttribute obj_certificationProfileAttribute =
                            (com.dalvovia.adss.database.CertificateProfileAttribute)
                            obj_certificationProfileAttributesIterator.next();

                    // set attribute name and its value
                    // if attribute id is referring to template_id attribute
                    // also add the template's key purpose
                    if (obj_certificationProfileAttribute.getComp_id().getAttributeId().equalsIgnoreCase("CERTIFICATE_TEMPLATE_ID")) {
                        String strCertTemplateID = obj_certificationProfileAttribute.getAttributeValue();
                        // The purpose lookup uses its own DAO and closes it right away, even if
                        // the lookup throws.
                        ASC_CertificationDAO obj_certTempDAO = new ASC_CertificationDAO();
                        String strKeyPurpose;
                        try {
                            strKeyPurpose = obj_certTempDAO.getCertificateTemplatePurpose(strCertTemplateID);
                        } finally {
                            // close db session
                            obj_certTempDAO.closeSession();
                        }
                        // set template id attribute
                        ASC_CertificationProfileAttributeVO obj_certificationProfileAttributeTempIdVO = new ASC_CertificationProfileAttributeVO();
                        obj_certificationProfileAttributeTempIdVO.setAttributeID("CERTIFICATE_TEMPLATE_ID");
                        obj_certificationProfileAttributeTempIdVO.setAttributeValue(strCertTemplateID);
                        obj_certificationProfileAttributeTempIdVO.setOverridable("FALSE");
                        // The template id value object is added here, and the reused value object
                        // below is filled as KEY_PURPOSE and added after the if/else.
                        obj_certificationProfileVO.addProfileAttributes(obj_certificationProfileAttributeTempIdVO);
                        //set key purpose value by replacing template value
                        obj_certificationProfileAttributeVO.setAttributeID("KEY_PURPOSE");
                        obj_certificationProfileAttributeVO.setAttributeValue(strKeyPurpose);
                        obj_certificationProfileAttributeVO.setOverridable("FALSE");
                    } else {
                        // Other attributes keep their stored id, value and overridable flag
                        // unchanged.
                        obj_certificationProfileAttributeVO.setAttributeID(obj_certificationProfileAttribute.getComp_id().getAttributeId());
                        obj_certificationProfileAttributeVO.setAttributeValue(obj_certificationProfileAttribute.getAttributeValue());
                        obj_certificationProfileAttributeVO.setOverridable(obj_certificationProfileAttribute.getOverrideable());
                    }

                    // add attribute to profile
                    obj_certificationProfileVO.addProfileAttributes(obj_certificationProfileAttributeVO);
                }
                // put profile into hashtable
                obj_htProfiles.put(obj_certificationProfileVO.getId(), obj_certificationProfileVO);
            }
            // This single assignment swaps in the complete table, so callers of
            // getCertificationProfile see either the old table or the new one.
            m_htCertificationProfiles = obj_htProfiles;
        }
        } finally {
            obj_certDAO.closeSession();
        }
    }

    /**
     * Loads Certification Service Settings. Failures are logged.
     */
    public static void loadCertificationServiceSettings() {
        // Any failure, including a failure to close the session, is logged and swallowed, so
        // callers never see an exception and the old settings stay cached.
        try {
            ASC_CertificationDAO obj_certificationDAO = new ASC_CertificationDAO();
            try {
            List obj_lstServiceSetting = obj_certificationDAO.loadServiceSetting();
            if (obj_lstServiceSetting != null && !obj_lstServiceSetting.isEmpty()) {

                // A fresh Properties replaces the previous settings, so parameters missing from
                // this load are dropped.
                m_propsCertificationServiceSettings = new Properties();
                for (Object obj_eachElem : obj_lstServiceSetting) {
                    // Rows with a null value are skipped, because Properties is a Hashtable and
                    // rejects null values.
                    if(((com.dalvovia.adss.database.CertificationServiceSetting) obj_eachElem).getParameterValue() != null){
                        m_propsCertificationServiceSettings.setProperty(((com.dalvovia.adss.database.CertificationServiceSetting) obj_eachElem).getParameterId(), ((com.dalvovia.adss.database.CertificationServiceSetting) obj_eachElem).getParameterValue());
                    }
                }
            }
            } finally {
                obj_certificationDAO.closeSession();
            }
        } catch (Exception ex) {
          m_objLogger.logException("Failed to load certification service settings", ex);
        }
    }

    /**
     * Returns active certification profiles.
     *
     * @return Hashtable all active certification profiles
     */
    public Hashtable getAllCertificationProfiles() {
        // Returns the shared static table itself, so changes made through it affect every reader.
        return m_htCertificationProfiles;
    }

    /**
     * Returns service settings parameters & values.
     * 
     * @return all service settings parameters & values
     */
    public Properties getAllCertificationServiceSettings(){
        // Returns the shared static Properties, or null if no settings have been loaded.
        return m_propsCertificationServiceSettings;
    }
    
    /**
     *  Retrieves certification profile against profile id provided as argument.
     * 
     * @param a_strCertificationProfile profile id whose profile is required
     * @return ASC_CertificationProfileVO object with specific id
     */
    public static ASC_CertificationProfileVO getCertificationProfile(String a_strCertificationProfile) {
		// A null table means profiles have not been loaded yet, and this yields null just as an
		// unknown id does.
		if (m_htCertificationProfiles != null) {
			return (ASC_CertificationProfileVO) m_htCertificationProfiles.get(a_strCertificationProfile);
		} else {
			return null;
		}
    }
    
    /**
     * Gets Certification Service Setting
     *
     * @param a_strParameterId Parameter Name
     * @return String Setting Value
     */
    public static String getCertificationServiceSetting(String a_strParameterId) {
        // Returns null both before settings are loaded and for a parameter that is absent or was
        // stored with a null value.
        if (m_propsCertificationServiceSettings != null) {
            return m_propsCertificationServiceSettings.getProperty(a_strParameterId);
        } else {
            return null;
        }
    }

    /**
     * Checks if at least one certification profile is active.
     * 
     * @return true if at least one certification profile is active
     */
    public boolean isCertificationProfilesExist() {
        
        ASC_CertificationDAO obj_certDAO = null;
        List obj_list = null;
        
        // Checks only that the profile query returns at least one row, without building value
        // objects or changing the cache.
        try {
            // load certification profiles from database
            obj_certDAO = new ASC_CertificationDAO();
            obj_list = obj_certDAO.loadCertificationProfiles();
            if (obj_list != null && obj_list.size() > 0) {
                return true;
            } else {
                m_objLogger.logInfo("No active certification profile found");
                return false;
            }
        } catch (Exception ex) {
            // A query failure is reported as false, so a database error looks the same as having
            // no profiles.
            m_objLogger.logException("Failed to load certification profiles",ex);
            return false;
        } finally {
            // close database session
            try {
                // The DAO is null if its constructor threw, and closing it is skipped in that
                // case.
                if(obj_certDAO != null){
                    obj_certDAO.closeSession();
                }
            } catch (Exception ex) {
                // A failure to close is logged here so it cannot replace the true or false already
                // returned.
                m_objLogger.logException("Failed to close database session", ex);
            }
            
        }
    }

    /**
     * Being static, this logger is ready before any static method runs, even though it is declared
     * last.
     */
    private static ASC_LogManager m_objLogger = new ASC_LogManager("com.dalvovia.adss.service.certification.bootstrap");
}
