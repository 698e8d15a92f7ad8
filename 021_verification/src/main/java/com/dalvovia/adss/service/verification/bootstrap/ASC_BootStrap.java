/*
 * Caches the verification service's configuration in static fields so that other code can read it
 * without going back to the database: service settings, global settings, verification profiles and
 * three quality tables. Each load method creates an ASC_VerificationDAO, stores what it reads, and
 * all except loadGlobalSettings close the DAO session in a finally block. The getters hand out the
 * cached objects themselves, so each one returns null (or, for getGlobalSetting, throws) until its
 * matching load has run. Profiles are turned into ASC_VerificationProfileVO objects keyed by id,
 * and list-like attribute values are split into collections. isVerificationProfilesExist queries
 * the database directly and leaves the cache alone.
 */
package com.dalvovia.adss.service.verification.bootstrap;

import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.database.VerificationLdapAuthAddress;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.adss.database.VerificationProfileAttribute;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.service.verification.dao.ASC_VerificationDAO;
import com.dalvovia.adss.service.verification.vo.ASC_VerificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * ASC_BootStrap class holds in memory the verification settings, quality ratings and profiles loaded from the database.
 */

public class ASC_BootStrap {

    /**
     * Maps parameter id to value. It stays null until a load returns at least one row, and an
     * empty reload keeps the previous contents.
     */
    private static Properties m_propsVerificationServiceSettings;
    /**
     * Stores the DAO's Hashtable as returned. Its key and value types are decided by the DAO, not
     * here.
     */
    private static Hashtable m_htCertQualityLevels;
    private static Hashtable m_htHashQualityRatings;
    private static Hashtable m_htKeyQualityRatings;
    /**
     * Maps profile id to ASC_VerificationProfileVO. It is replaced as a whole only after every
     * profile has been built, so readers see either the old map or the complete new one.
     */
    private static Hashtable m_htVerificationProfiles;
    private static ASC_LogManager m_objLogger = new ASC_LogManager( "com.dalvovia.adss.service.verification.bootstrap" );
    /**
     * Holds the Properties returned by the DAO. It is null until loadGlobalSettings succeeds.
     */
    private static Properties m_propGlobalSetting;

    /**
     * Any exception is logged and swallowed, so the caller cannot tell a failed load from a
     * successful one; the session is still closed in finally.
     */
    public static void loadVerificationServiceSettings() {
        ASC_VerificationDAO obj_verificationDAO = null;
        try {
            obj_verificationDAO = new ASC_VerificationDAO();
            List obj_lstServiceSetting = obj_verificationDAO.loadServiceSetting();
            // A null or empty result skips the assignment, which leaves the settings from any
            // earlier load in place.
            if ( obj_lstServiceSetting != null && !obj_lstServiceSetting.isEmpty() ) {
                m_propsVerificationServiceSettings = new Properties();
                for ( Object obj_eachElem : obj_lstServiceSetting ) {
                    // Properties is a Hashtable, which throws NullPointerException on a null
                    // value, so rows without a value are skipped. When two rows share a parameter
                    // id, the last one read wins.
                    if ( ((VerificationServiceSetting)obj_eachElem).getParameterValue() != null ) {
                        m_propsVerificationServiceSettings.setProperty(
                            ((VerificationServiceSetting)obj_eachElem).getParameterId() ,
                            ((VerificationServiceSetting)obj_eachElem).getParameterValue() );
                    }
                }
            }
        } catch ( Exception ex ) {
            m_objLogger.logException( ex.getMessage() , ex );
        } finally {
            // The null check covers the case where the DAO constructor itself threw and left the
            // variable unset.
            if ( obj_verificationDAO != null ) {
                obj_verificationDAO.closeSession();
            }
        }
    }

    /**
     * Returns null for an unknown id. Throws NullPointerException if loadGlobalSettings has not
     * yet stored a map.
     */
    public static String getGlobalSetting( String a_strGlobalSettingID ) {
        return m_propGlobalSetting.getProperty( a_strGlobalSettingID );
    }

    /**
     * On failure the exception is only logged, and the previously loaded global settings stay in
     * place.
     */
    public static void loadGlobalSettings() {
        try {
            ASC_VerificationDAO obj_ascVerificationDAO = new ASC_VerificationDAO();
            m_propGlobalSetting = obj_ascVerificationDAO.getGlobalSettigs();
        } catch ( Exception ex ) {
            m_objLogger.logException( ex.getMessage() , ex );
        }
    }

    /**
     * Exceptions propagate to the caller here, unlike in loadVerificationServiceSettings. Because
     * the new map is published only after the loop finishes, a failure partway through keeps the
     * previous profiles.
     */
    public static void loadVerificationProfiles() throws Exception {
        Iterator obj_iterator = null;
        ASC_VerificationDAO obj_verDAO = new ASC_VerificationDAO();
        try {
        List obj_listVerProfiles = obj_verDAO.loadVerificationProfiles();
        // An empty or null result leaves the cached profiles unchanged rather than clearing them.
        if ( obj_listVerProfiles != null && obj_listVerProfiles.size() > 0 ) {
            Hashtable obj_htProfiles = new Hashtable();
            obj_iterator = obj_listVerProfiles.iterator();
            VerificationProfile obj_verificationProfile = null;
            Set obj_setProfileAttributes = null;
            while ( obj_iterator.hasNext() ) {
                // A fresh set for each profile keeps one profile's signature types from leaking
                // into the next.
                obj_setProfileAttributes = new HashSet();
                ASC_VerificationProfileVO obj_verificationProfileVO = new ASC_VerificationProfileVO();
                obj_verificationProfile = (VerificationProfile)obj_iterator.next();
                obj_verificationProfileVO.setId( obj_verificationProfile.getId() );
                obj_verificationProfileVO.setName( obj_verificationProfile.getName() );
                obj_verificationProfileVO.setConfiturationId( obj_verificationProfile.getConfigurationId() );
                obj_verificationProfileVO.setDescription( obj_verificationProfile.getDescription() );
                obj_verificationProfileVO.setStatus( obj_verificationProfile.getStatus() );
                obj_verificationProfileVO.setAutoAssignTrustedAuthority( obj_verificationProfile.getAutoAssignTrustedAuthority() );
                // This is null, not an empty list, when the profile has no LDAP addresses.
                obj_verificationProfileVO.setLdapAddresses( getLdapAddresses( obj_verificationProfile ) );
                Set obj_verificationProfileAttributeSet = obj_verificationProfile.getVerificationProfileAttributes();
                Iterator obj_verificationProfileAttributesIterator = obj_verificationProfileAttributeSet.iterator();
                VerificationProfileAttribute obj_verificationProfileAttribute = null;
                // Keys are the attribute ids as stored, with their case kept, even though the
                // matching below ignores case.
                Hashtable obj_propProfileAttributes = new Hashtable();
                while ( obj_verificationProfileAttributesIterator.hasNext() ) {
                    obj_verificationProfileAttribute = (VerificationProfileAttribute)obj_verificationProfileAttributesIterator.next();
                    // Attributes with a null value are left out of both the attribute map and the
                    // signature type set.
                    if ( obj_verificationProfileAttribute.getAttributeValue() != null ) {
                        if ( obj_verificationProfileAttribute.getComp_id().getAttributeId()
                            .equalsIgnoreCase( "ACCEPTABLE_CERTIFICATE_POLICY_OIDS" ) ) {
                            String str_certificatePolicyOids = obj_verificationProfileAttribute.getAttributeValue();
                            if ( str_certificatePolicyOids != null ) {
                                // split drops trailing empty items but keeps inner ones and
                                // surrounding spaces. For example "1.2,,3," gives ["1.2", "",
                                // "3"], while "," gives an empty array, so the length check then
                                // leaves the attribute out entirely.
                                String[] strArr_certificatePolicyOids = str_certificatePolicyOids.split( "," );
                                if ( strArr_certificatePolicyOids != null && strArr_certificatePolicyOids.length > 0 ) {
                                    Vector v_certOids = new Vector();
                                    for ( int i = 0; i < strArr_certificatePolicyOids.length; i++ ) {
                                        v_certOids.add( strArr_certificatePolicyOids[i] );
                                    }
                                    obj_propProfileAttributes.put( obj_verificationProfileAttribute.getComp_id()
                                        .getAttributeId(), v_certOids );
                                    // The same Vector instance is stored both in the attribute map
                                    // and on the VO, so a change through one is seen through the
                                    // other.
                                    obj_verificationProfileVO.setPoliciesForCertificate( v_certOids );
                                }
                            }
                        } else if ( obj_verificationProfileAttribute.getComp_id().getAttributeId()
                            .equalsIgnoreCase( "ACCEPTABLE_SIGNATURE_POLICY_OIDS_CADES" ) ) {
                            String str_cadesPolicyOids = obj_verificationProfileAttribute.getAttributeValue();
                            if ( str_cadesPolicyOids != null ) {
                                // Parsed the same way as the certificate policy OIDs; the
                                // resulting Vector is shared between the map and
                                // setPoliciesForCAdES.
                                String[] strArr_cadesPolicyOids = str_cadesPolicyOids.split( "," );
                                if ( strArr_cadesPolicyOids != null && strArr_cadesPolicyOids.length > 0 ) {
                                    Vector v_cadesOids = new Vector();
                                    for ( int i = 0; i < strArr_cadesPolicyOids.length; i++ ) {
                                        v_cadesOids.add( strArr_cadesPolicyOids[i] );
                                    }
                                    obj_propProfileAttributes.put( obj_verificationProfileAttribute.getComp_id()
                                        .getAttributeId(), v_cadesOids );
                                    obj_verificationProfileVO.setPoliciesForCAdES( v_cadesOids );
                                }
                            }
                        } else if ( obj_verificationProfileAttribute.getComp_id().getAttributeId()
                            .equalsIgnoreCase( "ACCEPTABLE_SIGNATURE_POLICY_OIDS_XADES" ) ) {
                            String str_xadesPolicyOids = obj_verificationProfileAttribute.getAttributeValue();
                            if ( str_xadesPolicyOids != null ) {
                                // Parsed the same way again; the resulting Vector is shared
                                // between the map and setPoliciesForXAdES.
                                String[] strArr_xadesPolicyOids = str_xadesPolicyOids.split( "," );
                                if ( strArr_xadesPolicyOids != null && strArr_xadesPolicyOids.length > 0 ) {
                                    Vector v_xadesOids = new Vector();
                                    for ( int i = 0; i < strArr_xadesPolicyOids.length; i++ ) {
                                        v_xadesOids.add( strArr_xadesPolicyOids[i] );
                                    }
                                    obj_propProfileAttributes.put( obj_verificationProfileAttribute.getComp_id()
                                        .getAttributeId(), v_xadesOids );
                                    obj_verificationProfileVO.setPoliciesForXAdES( v_xadesOids );
                                }
                            }
                        } else if ( obj_verificationProfileAttribute.getComp_id().getAttributeId()
                            .equalsIgnoreCase( "PERMITTED_SUBJECT_NAMES" ) ) {
                            String str_permittedSubjectNames = obj_verificationProfileAttribute.getAttributeValue();
                            if ( str_permittedSubjectNames != null ) {
                                // A colon separates names and a comma separates parts within a
                                // name. For example "CN=a,O=b:CN=c" yields two ASC_SubjectDnVO
                                // objects, the first with CN a and O b, the second with CN c.
                                String[] strArr_permittedSubjectNames = str_permittedSubjectNames.split( ":" );
                                if ( strArr_permittedSubjectNames != null && strArr_permittedSubjectNames.length > 0 ) {
                                    List<ASC_SubjectDnVO> lst_permittedSubjectDnVO = new ArrayList<>();
                                    for ( int i = 0; i < strArr_permittedSubjectNames.length; i++ ) {
                                        // One VO is added for every name, even one whose parts
                                        // match no key; such a name adds a VO that this loop never
                                        // filled.
                                        ASC_SubjectDnVO obj_subjectDnVO = new ASC_SubjectDnVO();
                                        String[] strArr_permittedSubjectName = strArr_permittedSubjectNames[i].split( "," );
                                        for ( int j = 0; j < strArr_permittedSubjectName.length; j++ ) {
                                            // A part without a value (no '=' or nothing after it)
                                            // is skipped. Only the text between the first
                                            // and second '=' is used. Keys are not trimmed, so in
                                            // "CN=a, O=b" the key " O" matches none of the
                                            // branches.
                                            String[] strArr_subjectName = strArr_permittedSubjectName[j].split( "=" );
                                            if ( strArr_subjectName.length < 2 )
                                                continue;
                                            String str_key = strArr_subjectName[0];
                                            String str_value = strArr_subjectName[1];
                                            // Keys are matched ignoring case, and a repeated key
                                            // overwrites the earlier one, so "OU=x,OU=y" keeps y.
                                            if ( str_key.equalsIgnoreCase( "CN" ) ) {
                                                obj_subjectDnVO.setCN( str_value );
                                            } else if ( str_key.equalsIgnoreCase( "OU" ) ) {
                                                obj_subjectDnVO.setOU( str_value );
                                            } else if ( str_key.equalsIgnoreCase( "O" ) ) {
                                                obj_subjectDnVO.setO( str_value );
                                            } else if ( str_key.equalsIgnoreCase( "C" ) ) {
                                                obj_subjectDnVO.setC( str_value );
                                            } else if ( str_key.equalsIgnoreCase( "E" ) ) {
                                                obj_subjectDnVO.setEmail( str_value );
                                            }
                                        }
                                        lst_permittedSubjectDnVO.add( obj_subjectDnVO );
                                    }
                                    // Unlike the policy OIDs, the subject name list goes only into
                                    // the attribute map and not to a dedicated setter on the VO.
                                    obj_propProfileAttributes.put( obj_verificationProfileAttribute.getComp_id()
                                        .getAttributeId(), lst_permittedSubjectDnVO );
                                }
                            }
                        } else if ( obj_verificationProfileAttribute.getComp_id().getAttributeId()
                            .equalsIgnoreCase( "EXCLUDED_SUBJECT_NAMES" ) ) {
                            String str_excludeSubjectNames = obj_verificationProfileAttribute.getAttributeValue();
                            if ( str_excludeSubjectNames != null ) {
                                // Excluded names use the same colon, comma and '=' parsing as the
                                // permitted names above, including the untrimmed keys.
                                String[] strArr_excludeSubjectNames = str_excludeSubjectNames.split( ":" );
                                if ( strArr_excludeSubjectNames != null && strArr_excludeSubjectNames.length > 0 ) {
                                    List<ASC_SubjectDnVO> lst_excludeSubjectDnVO = new ArrayList<>();
                                    for ( int i = 0; i < strArr_excludeSubjectNames.length; i++ ) {
                                        ASC_SubjectDnVO obj_subjectDnVO = new ASC_SubjectDnVO();
                                        String[] strArr_excludeSubjectName = strArr_excludeSubjectNames[i].split( "," );
                                        for ( int j = 0; j < strArr_excludeSubjectName.length; j++ ) {
                                            String[] strArr_subjectName = strArr_excludeSubjectName[j].split( "=" );
                                            if ( strArr_subjectName.length < 2 )
                                                continue;
                                            String str_key = strArr_subjectName[0];
                                            String str_value = strArr_subjectName[1];
                                            if ( str_key.equalsIgnoreCase( "CN" ) ) {
                                                obj_subjectDnVO.setCN( str_value );
                                            } else if ( str_key.equalsIgnoreCase( "OU" ) ) {
                                                obj_subjectDnVO.setOU( str_value );
                                            } else if ( str_key.equalsIgnoreCase( "O" ) ) {
                                                obj_subjectDnVO.setO( str_value );
                                            } else if ( str_key.equalsIgnoreCase( "C" ) ) {
                                                obj_subjectDnVO.setC( str_value );
                                            } else if ( str_key.equalsIgnoreCase( "E" ) ) {
                                                obj_subjectDnVO.setEmail( str_value );
                                            }
                                        }
                                        lst_excludeSubjectDnVO.add( obj_subjectDnVO );
                                    }
                                    obj_propProfileAttributes.put( obj_verificationProfileAttribute.getComp_id()
                                        .getAttributeId(), lst_excludeSubjectDnVO );
                                }
                            }
                        } else if ( obj_verificationProfileAttribute.getComp_id().getAttributeId()
                            .equalsIgnoreCase( "SIGNER_KU_CHECK" ) ) {
                            String str_keyUsages = obj_verificationProfileAttribute.getAttributeValue();
                            if ( str_keyUsages != null ) {
                                // The list is colon-separated: "a:b" gives a two-element list.
                                // Items are kept exactly as written, with no trimming or
                                // validation.
                                String[] strArr_keyUsage = str_keyUsages.split( ":" );
                                if ( strArr_keyUsage != null && strArr_keyUsage.length > 0 ) {
                                    List<String> lst_keyUsage = new ArrayList<>();
                                    for ( int i = 0; i < strArr_keyUsage.length; i++ ) {
                                        lst_keyUsage.add( strArr_keyUsage[i] );
                                    }
                                    obj_propProfileAttributes.put( obj_verificationProfileAttribute.getComp_id()
                                        .getAttributeId(), lst_keyUsage );
                                }
                            }
                        } else if ( obj_verificationProfileAttribute.getComp_id().getAttributeId()
                            .equalsIgnoreCase( "SIGNER_EKU_CHECK" ) ) {
                            String str_extendedkeyUsages = obj_verificationProfileAttribute.getAttributeValue();
                            if ( str_extendedkeyUsages != null ) {
                                // Split on colons just like SIGNER_KU_CHECK, and stored only in
                                // the attribute map.
                                String[] strArr_extendedKeyUsage = str_extendedkeyUsages.split( ":" );
                                if ( strArr_extendedKeyUsage != null && strArr_extendedKeyUsage.length > 0 ) {
                                    List<String> lst_extendedKeyUsage = new ArrayList<>();
                                    for ( int i = 0; i < strArr_extendedKeyUsage.length; i++ ) {
                                        lst_extendedKeyUsage.add( strArr_extendedKeyUsage[i] );
                                    }
                                    obj_propProfileAttributes.put( obj_verificationProfileAttribute.getComp_id()
                                        .getAttributeId(), lst_extendedKeyUsage );
                                }
                            }
                        } else {
                            // Any other attribute id keeps its raw string value. Callers must
                            // therefore expect a String, Vector or List depending on the key.
                            obj_propProfileAttributes.put( obj_verificationProfileAttribute.getComp_id()
                                .getAttributeId(), obj_verificationProfileAttribute.getAttributeValue() );
                        }
                        // These prefix checks are case-sensitive, unlike the matches above, and
                        // run after whichever branch handled the value. Only attributes with a
                        // non-null value reach them.
                        if ( obj_verificationProfileAttribute.getComp_id().getAttributeId().startsWith( "FILE_SIG" ) ) {
                            obj_setProfileAttributes.add( obj_verificationProfileAttribute.getComp_id().getAttributeId() );
                        }
                        if ( obj_verificationProfileAttribute.getComp_id().getAttributeId().startsWith( "PDF_SIG" ) ) {
                            obj_setProfileAttributes.add( obj_verificationProfileAttribute.getComp_id().getAttributeId() );
                        }
                        if ( obj_verificationProfileAttribute.getComp_id().getAttributeId().startsWith( "XML_SIG" ) ) {
                            obj_setProfileAttributes.add( obj_verificationProfileAttribute.getComp_id().getAttributeId() );
                        }
                        if ( obj_verificationProfileAttribute.getComp_id().getAttributeId().startsWith( "SMIME_SIG" ) ) {
                            obj_setProfileAttributes.add( obj_verificationProfileAttribute.getComp_id().getAttributeId() );
                        }
                    }
                }
                // Both collections belong to this profile alone, because each is created fresh
                // inside the outer loop.
                obj_verificationProfileVO.setProfileAttributes( obj_propProfileAttributes );
                obj_verificationProfileVO.setAllowedSignatureType( obj_setProfileAttributes );
                // Each profile costs two more DAO queries, and both run on the same session that
                // is closed in finally.
                obj_verificationProfileVO.setVerificationProfileTrustAnchsName( obj_verDAO
                    .loadVerificationProfileTrustAnchsName( obj_verificationProfile.getId() ) );
                obj_verificationProfileVO.setVerificationProfileTrustAnchsID( obj_verDAO
                    .loadVerificationProfileTrustAnchsID( obj_verificationProfile.getId() ) );
                // If two rows share an id, the later one replaces the earlier.
                obj_htProfiles.put( obj_verificationProfileVO.getId(), obj_verificationProfileVO );
            }
            m_htVerificationProfiles = obj_htProfiles;
        }
        } finally {
            // The session is closed whether the build succeeds or throws.
            obj_verDAO.closeSession();
        }
    }

    /**
     * Returns the LDAP address of each linked row, in the set's iteration order, or null when the
     * set is empty. The set itself must not be null, because size() is called on it.
     */
    public static List<String> getLdapAddresses( VerificationProfile a_objVerificationProfile ) {
        VerificationLdapAuthAddress obj_ldapAddress = null;
        Set obj_setLdapAddresses = a_objVerificationProfile.getVerificationLdapAuthAddress();
        List<String> obj_lstLdapAddresses = null;
        if ( obj_setLdapAddresses.size() > 0 ) {
            Iterator obj_ldapAddIterator = obj_setLdapAddresses.iterator();
            obj_lstLdapAddresses = new ArrayList<String>();
            while ( obj_ldapAddIterator.hasNext() ) {
                obj_ldapAddress = (VerificationLdapAuthAddress)obj_ldapAddIterator.next();
                obj_lstLdapAddresses.add( obj_ldapAddress.getComp_id().getLdapAddress() );
            }
        }
        return obj_lstLdapAddresses;
    }

    /**
     * Replaces the cached table with the DAO result. If the DAO throws, the exception propagates,
     * the old table is kept, and the session is still closed.
     */
    public static void loadCertificateQualityLevels() throws Exception {
        ASC_VerificationDAO obj_verDAO = new ASC_VerificationDAO();
        try {
            m_htCertQualityLevels = obj_verDAO.loadCertificateQualityLevels();
        } finally {
            obj_verDAO.closeSession();
        }
    }

    /**
     * Follows the same load-and-close pattern as loadCertificateQualityLevels, but for hash
     * quality ratings.
     */
    public static void loadHashQualityRatings() throws Exception {
        ASC_VerificationDAO obj_verDAO = new ASC_VerificationDAO();
        try {
            m_htHashQualityRatings = obj_verDAO.loadHashQualityRatings();
        } finally {
            obj_verDAO.closeSession();
        }
    }

    /**
     * Follows the same load-and-close pattern as loadCertificateQualityLevels, but for key quality
     * ratings.
     */
    public static void loadKeyQualityRatings() throws Exception {
        ASC_VerificationDAO obj_verDAO = new ASC_VerificationDAO();
        try {
            m_htKeyQualityRatings = obj_verDAO.loadKeyQualityRatings();
        } finally {
            obj_verDAO.closeSession();
        }
    }

    /**
     * Returns the shared Hashtable itself, so a change made by a caller is seen by every reader.
     * The result is null before the first successful profile load.
     */
    public static Hashtable getVerificationProfiles() {
        return m_htVerificationProfiles;
    }

    /**
     * Returns null both when the settings were never loaded and when the id is absent.
     */
    public static String getVerificationServiceSetting( String a_strParameterId ) {
        if ( m_propsVerificationServiceSettings != null ) {
            return m_propsVerificationServiceSettings.getProperty( a_strParameterId );
        }
        return null;
    }

    /**
     * Returns the cached Properties object itself, or null if no settings were ever stored.
     */
    public static Properties getVerificationServiceSettings() {
        return m_propsVerificationServiceSettings;
    }

    /**
     * Each of these three getters returns the stored table as is, or null before its load method
     * has succeeded.
     */
    public static Hashtable getCertQualityLevels() {
        return m_htCertQualityLevels;
    }

    public static Hashtable getHashQualityRatings() {
        return m_htHashQualityRatings;
    }

    public static Hashtable getKeyQualityRatings() {
        return m_htKeyQualityRatings;
    }

    /**
     * The lookup uses the profile id exactly as stored, because Hashtable keys are compared with
     * equals, which is case-sensitive.
     */
    public static ASC_VerificationProfileVO getVerificationProfile( String a_strVerificationProfile ) {
        if ( m_htVerificationProfiles != null ) {
            return (ASC_VerificationProfileVO)m_htVerificationProfiles.get( a_strVerificationProfile );
        }
        return null;
    }

    /**
     * Returns null when no profiles are loaded and also when the id is unknown. The returned map's
     * values are mixed types, set by the attribute parsing in loadVerificationProfiles.
     */
    public static Hashtable getVerificationProfileAttribute( String a_strVerificationProfile ) {
        if ( m_htVerificationProfiles != null ) {
            ASC_VerificationProfileVO obj_verificationProfileVO = (ASC_VerificationProfileVO)m_htVerificationProfiles
                .get( a_strVerificationProfile );
            if ( obj_verificationProfileVO != null ) {
                return obj_verificationProfileVO.getProfileAttributes();
            }
            return null;
        }
        return null;
    }

    /**
     * Queries the database on each call and ignores the cached profiles. Returns true when at
     * least one row comes back, and false on an empty result or on any exception.
     */
    public boolean isVerificationProfilesExist() {
        ASC_VerificationDAO obj_verDAO = null;
        List obj_list = null;
        try {
            obj_verDAO = new ASC_VerificationDAO();
            obj_list = obj_verDAO.loadVerificationProfiles();
            if ( obj_list != null && obj_list.size() > 0 ) {
                return true;
            }
            m_objLogger.logDebug( "No verification profile exist or active" );
            return false;
        } catch ( Exception ex ) {
            m_objLogger.logException( "Failed to load verification profiles" + ex.getMessage(), ex );
            return false;
        } finally {
            // Catching a close failure here keeps an exception thrown in finally from replacing
            // the result already returned above.
            try {
                if ( obj_verDAO != null ) {
                    obj_verDAO.closeSession();
                }
            } catch ( Exception ex ) {
                m_objLogger.logException( "Failed to close database session", ex );
            }
        }
    }

}
