/*
 * Keeps the signing service's cached data in static fields, each filled by a load method and read
 * by a static getter. Each load method opens its own ASC_SigningDAO, sets its static field only
 * after its data has been read in full, and closes the DAO session in a finally block, so a failed
 * load leaves the previous cache in place. Getters return null until the matching load has run,
 * and again after the destroy methods clear the fields. The hash document map is created with the
 * class, and no method here clears or replaces it.
 */
package com.dalvovia.adss.service.signing.bootstrap;

import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningProfileAttribute;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.service.signing.dao.ASC_SigningDAO;
import com.dalvovia.adss.service.signing.vo.ASC_PdfSignatureSettingsVO;
import com.dalvovia.adss.service.signing.vo.ASC_PreferredSignatureLocationVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfSignatureAppearance;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ASC_BootStrap class holds in memory the signing service settings, global settings, signing
 * profiles and PDF signature appearances loaded from the database, and the documents prepared by
 * the hashing service that wait for their signature to be assembled.
 */
public class ASC_BootStrap {

    /**
     * Null until loadServiceSetting runs and after destroyServiceSetting; getSigningServiceSetting
     * checks for that.
     */
    private static Properties m_propsSigningServiceSettings;
    /**
     * Whatever the DAO's getGlobalSettings returned; null before loading and after
     * destroyGlobalSettings.
     */
    private static Properties m_propGlobalSetting;
    /**
     * Profile id to ASC_SigningProfileVO; replaced whole by loadAllProfiles and cleared by
     * destroyProfiles.
     */
    private static Hashtable m_htSigningProfiles;
    /**
     * Appearance id to parsed ASC_PdfSignatureAppearance; cleared by destroyProfiles together with
     * the profiles.
     */
    private static Hashtable m_htSignatureAppearanceSettings;
    /**
     * Document id to ASC_HashAndAssemblyRefVO, filled by hashing and read by assembly. It lives as
     * long as the service class, across stop and start.
     */
    private static Hashtable m_htHashDocumentReference = new Hashtable();
    private static ASC_LogManager m_objLogger = new ASC_LogManager( "com.dalvovia.adss.service.signing.bootstrap" );

    /**
     * Null when the settings were never loaded or the parameter has no value.
     */
    public static String getSigningServiceSetting( String a_strParameterId ) {
        if ( m_propsSigningServiceSettings != null ) {
            return m_propsSigningServiceSettings.getProperty( a_strParameterId );
        }
        return null;
    }

    /**
     * Null when global settings were never loaded or the id is unknown.
     */
    public static String getGlobalSetting( String a_strGlobalSettingID ) {
        if ( m_propGlobalSetting != null ) {
            return m_propGlobalSetting.getProperty( a_strGlobalSettingID );
        }
        return null;
    }

    /**
     * Reads a setting of the system bundle (e.g. DEFAULT_FONTS_DIRECTORY); null when the bundle
     * cannot be read.
     */
    public static String getSystemProperties( String a_strPropertyId ) {
        // Nothing is cached here: each call asks ASC_Util for the bundle again, and a failure is
        // logged and returned as null, just like a missing key.
        try {
            return ASC_Util.getResourceBundle( "system", null ).getProperty( a_strPropertyId );
        } catch ( Exception ex ) {
            m_objLogger.logException( ex.getMessage() , ex );
            return null;
        }
    }

    /**
     * Null when profiles are not loaded or the id is unknown.
     */
    public static ASC_SigningProfileVO getProfile( String a_strProfileId ) {
        // Hashtable rejects null keys with a NullPointerException, so a null id is answered with
        // null before get is called.
        if ( m_htSigningProfiles != null && a_strProfileId != null ) {
            return (ASC_SigningProfileVO)m_htSigningProfiles.get( a_strProfileId );
        }
        return null;
    }

    /**
     * Null when appearances are not loaded or the id is unknown.
     */
    public static ASC_PdfSignatureAppearance getSignatureAppearanceSetting( String a_strAppearanceId ) {
        // Same null id guard as getProfile.
        if ( m_htSignatureAppearanceSettings != null && a_strAppearanceId != null ) {
            return (ASC_PdfSignatureAppearance)m_htSignatureAppearanceSettings.get( a_strAppearanceId );
        }
        return null;
    }

    /**
     * Returns the shared map itself; hashing puts and assembly reads by document id.
     */
    public static Hashtable getHashDocumentReference() {
        // Hashtable synchronises each individual get and put, so hashing and assembly threads can
        // share it call by call.
        return m_htHashDocumentReference;
    }

    public void loadServiceSetting() throws Exception {
        // A fresh DAO for each load; finally closes its session whether or not loading throws.
        ASC_SigningDAO obj_signingDAO = new ASC_SigningDAO();
        try {
            // Filled locally and published at the end, so a failure in the loop keeps the settings
            // loaded before.
            Properties obj_props = new Properties();
            List obj_lstServiceSetting = obj_signingDAO.loadServiceSetting();
            // A null list still publishes an empty Properties, after which every parameter reads
            // as null.
            if ( obj_lstServiceSetting != null ) {
                for ( Object obj_eachElem : obj_lstServiceSetting ) {
                    // Properties rejects null values, so parameters without a value are skipped.
                    SigningServiceSetting obj_setting = (SigningServiceSetting)obj_eachElem;
                    if ( obj_setting.getParameterValue() != null ) {
                        obj_props.setProperty( obj_setting.getParameterId() , obj_setting.getParameterValue() );
                    }
                }
            }
            m_propsSigningServiceSettings = obj_props;
        } finally {
            obj_signingDAO.closeSession();
        }
    }

    public void loadGlobalSettings() throws Exception {
        ASC_SigningDAO obj_signingDAO = new ASC_SigningDAO();
        try {
            // A null result makes every getGlobalSetting call return null.
            m_propGlobalSetting = obj_signingDAO.getGlobalSettings();
        } finally {
            obj_signingDAO.closeSession();
        }
    }

    /**
     * Each appearance is kept parsed from its base64 encoded XML; one that cannot be parsed is
     * logged and left out.
     */
    public void loadSignatureAppearanceSettings() throws Exception {
        ASC_SigningDAO obj_signingDAO = new ASC_SigningDAO();
        try {
            Hashtable ht_appearances = new Hashtable();
            List obj_lst = obj_signingDAO.loadSignatureAppearanceSettings();
            // A null list publishes an empty appearance map.
            if ( obj_lst != null ) {
                for ( Object obj_eachElem : obj_lst ) {
                    SignatureAppearanceSetting obj_setting = (SignatureAppearanceSetting)obj_eachElem;
                    try {
                        // Decoded, then parsed; a duplicate id replaces the earlier appearance,
                        // and bad XML or a null id throws into the catch below, skipping only that
                        // row.
                        ht_appearances.put( obj_setting.getId() ,
                            new ASC_PdfSignatureAppearance( ASC_Util.decode( obj_setting.getAppearanceXml() ) ) );
                    } catch ( Exception ex ) {
                        m_objLogger.logException( "Failed to load signature appearance : " + obj_setting.getId() , ex );
                    }
                }
            }
            // Published in one assignment after every row has been tried.
            m_htSignatureAppearanceSettings = ht_appearances;
        } finally {
            obj_signingDAO.closeSession();
        }
    }

    /**
     * Rebuilds the profile cache (active profiles only) keyed by profile id. Profile attributes
     * are kept as ASC_SigningProfileAttributeVO keyed by attribute id; COMPANY_LOGO and
     * HAND_SIGNATURE values are base64 images.
     */
    public void loadAllProfiles() throws Exception {
        ASC_SigningDAO obj_signingDAO = new ASC_SigningDAO();
        try {
            Hashtable ht_profiles = new Hashtable();
            List obj_lst = obj_signingDAO.loadSigningProfiles();
            if ( obj_lst != null ) {
                for ( Object obj_eachElem : obj_lst ) {
                    SigningProfile obj_profile = (SigningProfile)obj_eachElem;
                    ASC_SigningProfileVO obj_profileVO = new ASC_SigningProfileVO();
                    obj_profileVO.setProfileID( obj_profile.getId() );
                    obj_profileVO.setProfileName( obj_profile.getName() );
                    obj_profileVO.setType( obj_profile.getType() );
                    obj_profileVO.setDescription( obj_profile.getDescription() );
                    obj_profileVO.setDigestAlgorithm( obj_profile.getHashAlgorithm() );
                    obj_profileVO.setInputType( obj_profile.getInputType() );
                    // Service certificate and authorisation profile are optional links; when one
                    // is absent, the matching id in the VO is left unset.
                    if ( obj_profile.getServiceCertificate() != null ) {
                        obj_profileVO.setSigningCertID( obj_profile.getServiceCertificate().getId() );
                    }
                    if ( obj_profile.getAuthorisationProfiles() != null ) {
                        obj_profileVO.setAuthorisationProfileID( obj_profile.getAuthorisationProfiles().getId() );
                    }
                    obj_profileVO.setSignerBasicConsCheck( obj_profile.getSignerBcCheck() );
                    obj_profileVO.setSignerKeyUsageCheck( obj_profile.getSignerKuCheck() );
                    // Only TRUE in any letter case enables the explicit policy: "true" gives true,
                    // while "yes" or null give false.
                    obj_profileVO.setExplicityPolicyEnabled( "TRUE".equalsIgnoreCase( obj_profile.getSetExplicitPolicy() ) );
                    obj_profileVO.setExplicitPolicyOID( obj_profile.getExplicitPolicyOid() );
                    obj_profileVO.setExplicitPolicySpURI( obj_profile.getExpliciyPolicySpUri() );
                    obj_profileVO.setExplicitPolicySpUserNotice( obj_profile.getExplicitPolicyUserNotice() );
                    obj_profileVO.setSignatureConversion( obj_profile.getSignatureConversion() );
                    // a profile saved from the console has no SigG setting: it makes no SigG signatures
                    obj_profileVO.setCreateSigGSignatures( obj_profile.getCreateSigGSignatures() == null ? "FALSE" : obj_profile.getCreateSigGSignatures() );
                    // A null grace period leaves the VO's own default.
                    if ( obj_profile.getSignatureGracePeriod() != null ) {
                        obj_profileVO.setSignatureGracePeriod( obj_profile.getSignatureGracePeriod().intValue() );
                    }
                    // One more DAO query per profile, run on the same DAO before its session
                    // closes.
                    obj_profileVO.setTimeStampingAuthIds( obj_signingDAO.loadSigningProfileTimeStampAuthIds( obj_profile.getId() ) );

                    // Attribute id to ASC_SigningProfileAttributeVO; a repeated id keeps the last
                    // one read.
                    Hashtable ht_attributes = new Hashtable();
                    if ( obj_profile.getSigningProfileAttributes() != null ) {
                        Iterator obj_iterator = obj_profile.getSigningProfileAttributes().iterator();
                        while ( obj_iterator.hasNext() ) {
                            SigningProfileAttribute obj_attribute = (SigningProfileAttribute)obj_iterator.next();
                            ASC_SigningProfileAttributeVO obj_attributeVO = new ASC_SigningProfileAttributeVO();
                            // The attribute id comes from the composite key that getComp_id
                            // returns.
                            String str_attributeId = obj_attribute.getComp_id().getAttributeId();
                            obj_attributeVO.setAttributeID( str_attributeId );
                            obj_attributeVO.setAttributeValue( obj_attribute.getAttributeValue() );
                            obj_attributeVO.setOverridable( obj_attribute.getOverrideable() );
                            // Only these two ids, when they have a value, also get decoded image
                            // bytes; every attribute keeps its raw string value.
                            if ( ( str_attributeId.equals( "COMPANY_LOGO" ) || str_attributeId.equals( "HAND_SIGNATURE" ) )
                                && obj_attribute.getAttributeValue() != null ) {
                                obj_attributeVO.setImage( ASC_Util.decode( obj_attribute.getAttributeValue() ) );
                            }
                            ht_attributes.put( str_attributeId , obj_attributeVO );
                        }
                    }
                    obj_profileVO.setProfileAttributes( ht_attributes );

                    // Null or empty preferences leave the PDF signature settings unset; otherwise
                    // a parse failure ends the whole load and keeps the old cache.
                    if ( obj_profile.getXmlPreferences() != null && obj_profile.getXmlPreferences().length() > 0 ) {
                        obj_profileVO.setPdfSignatureSetting( getPdfSignatureSettings( obj_profile.getXmlPreferences() ) );
                    }
                    // A repeated profile id replaces the earlier profile.
                    ht_profiles.put( obj_profileVO.getProfileID() , obj_profileVO );
                }
            }
            m_htSigningProfiles = ht_profiles;
        } finally {
            obj_signingDAO.closeSession();
        }
    }

    /**
     * Reads the preferred signature locations of the base64 encoded XML preferences the console
     * saves: PreferredSignatureLocation (name, signatureAppearanceId) with a SignatureLocation
     * (x, y, width, height) and SignatureOnPages (comma separated pages).
     */
    private ASC_PdfSignatureSettingsVO getPdfSignatureSettings( String a_strXmlPreferences ) throws Exception {
        DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
        // With this feature the parser rejects any document that declares a DOCTYPE, so no DTD or
        // entity declaration is processed; a parser that does not know the feature makes
        // setFeature throw.
        obj_dbf.setFeature( "http://apache.org/xml/features/disallow-doctype-decl" , true );
        // The preferences are base64 decoded before parsing.
        Document obj_doc = obj_dbf.newDocumentBuilder().parse( new ByteArrayInputStream( ASC_Util.decode( a_strXmlPreferences ) ) );
        // Matches at any depth in document order, which sets the order of the locations.
        NodeList obj_nodeList = obj_doc.getElementsByTagName( "PreferredSignatureLocation" );
        Vector vt_locations = new Vector();
        for ( int i = 0; i < obj_nodeList.getLength(); i++ ) {
            Element obj_prefLocation = (Element)obj_nodeList.item( i );
            ASC_PreferredSignatureLocationVO obj_locationVO = new ASC_PreferredSignatureLocationVO();
            obj_locationVO.setSignatureName( obj_prefLocation.getAttribute( "name" ) );
            obj_locationVO.setSignatureAppearanceId( obj_prefLocation.getAttribute( "signatureAppearanceId" ) );
            // Only the first SignatureLocation and the first SignatureOnPages count; if either is
            // missing, item(0) returns null and the next call on it throws.
            Element obj_sigLocation = (Element)obj_prefLocation.getElementsByTagName( "SignatureLocation" ).item( 0 );
            // Position and size are kept as the attribute strings, unparsed.
            obj_locationVO.setX( obj_sigLocation.getAttribute( "x" ) );
            obj_locationVO.setY( obj_sigLocation.getAttribute( "y" ) );
            obj_locationVO.setWidth( obj_sigLocation.getAttribute( "width" ) );
            obj_locationVO.setHeight( obj_sigLocation.getAttribute( "height" ) );
            // Pages stay one comma separated string, such as 1,3.
            obj_locationVO.setSigningPage( obj_prefLocation.getElementsByTagName( "SignatureOnPages" ).item( 0 ).getTextContent() );
            vt_locations.add( obj_locationVO );
        }
        ASC_PdfSignatureSettingsVO obj_pdfSignatureSettings = new ASC_PdfSignatureSettingsVO();
        obj_pdfSignatureSettings.setPreciseSignatureLocations( vt_locations );
        return obj_pdfSignatureSettings;
    }

    /**
     * Appearances are cleared together with the profiles; the hash document map is kept.
     */
    public void destroyProfiles() {
        m_htSigningProfiles = null;
        m_htSignatureAppearanceSettings = null;
    }

    public void destroyServiceSetting() {
        m_propsSigningServiceSettings = null;
    }

    public void destroyGlobalSettings() {
        m_propGlobalSetting = null;
    }

    /**
     * Queries the database directly. Any exception is logged and reported as false, so false
     * means either no active profiles or a failed query.
     */
    public boolean isSigningProfilesExist() {
        // Declared outside the try so finally can close it, and null-checked there because the
        // constructor may throw first.
        ASC_SigningDAO obj_signingDAO = null;
        try {
            obj_signingDAO = new ASC_SigningDAO();
            List obj_list = obj_signingDAO.loadSigningProfiles();
            // Any non-empty list counts, so a single active profile gives true.
            if ( obj_list != null && obj_list.size() > 0 ) {
                return true;
            }
            // Reached for both a null and an empty list.
            m_objLogger.logDebug( "No signing profile exist or active" );
            return false;
        } catch ( Exception ex ) {
            m_objLogger.logException( "Failed to load signing profiles" + ex.getMessage() , ex );
            return false;
        } finally {
            if ( obj_signingDAO != null ) {
                obj_signingDAO.closeSession();
            }
        }
    }
}
