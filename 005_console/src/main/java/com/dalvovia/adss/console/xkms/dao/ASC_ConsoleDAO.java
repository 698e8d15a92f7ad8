/*
 * Reads and writes the XKMS service console's data through Hibernate: profiles with their
 * attributes, trust anchors and LDAP addresses, service settings, transaction logs and details,
 * report counts, and per-user temporary rows. Creating or updating a profile first builds every
 * dependent record from the submitted form, then writes them all between beginTrans and
 * commitTrans. Each such write also stores a ProfileConfiguration row holding the form serialised
 * to XML, which loadProfileConfiguration reads back. Log and report searches build Criteria
 * objects, adding a restriction only for filters that are non-empty, and callers run them directly
 * or page them with loadXkmsUsageDataList. Several loaders catch any exception, log it and return
 * null, so callers have to handle null.
 */
package com.dalvovia.adss.console.xkms.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ha.ASC_HighAvailabilityHosts;
import com.dalvovia.adss.console.xkms.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.console.xkms.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.adss.database.ProfileConfiguration;
import com.dalvovia.adss.database.ProfileConfigurationPK;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.XkmsLdapAuthAddress;
import com.dalvovia.adss.database.XkmsLdapAuthAddressPK;
import com.dalvovia.adss.database.XkmsProfile;
import com.dalvovia.adss.database.XkmsProfileAttribute;
import com.dalvovia.adss.database.XkmsProfileAttributePK;
import com.dalvovia.adss.database.XkmsProfileTrustAnchor;
import com.dalvovia.adss.database.XkmsProfileTrustAnchorPK;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.adss.database.XkmsTransactionLogsT;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * XKMS-specific queries and writes on top of the generic console DAO, whose session, query and
 * transaction helpers (getRecordsForQuery, beginTrans, commitTrans, insertRecord, deleteRecord and
 * the rest) do the actual Hibernate work.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    /**
     * One logger per instance, named after the runtime class, so a subclass logs under its own
     * name.
     */
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    public ASC_ConsoleDAO() throws Exception {
        // The module id given here is the same one closeSession passes back to the superclass.
        super("ADSS.Module.XKMS_SERVICE_CONSOLE");
        try {
            // jbInit does nothing. Any exception it threw would be printed and the constructor
            // would still complete.
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void closeSession() {
        try {
            // Closes the session registered under the same module id the constructor used.
            // Failures are logged and not rethrown, so callers may close unconditionally.
            super.closeSession("ADSS.Module.XKMS_SERVICE_CONSOLE");
        } catch (Exception ex) {
            m_objLogger.logException("", ex);
        }
    }

    /**
     * @param a_query - valid hibernate query
     * @return The List of records returned by the query.
     */
    public List loadByQuery(String a_query) {
        try {
            // Runs the caller's HQL unchanged. Any failure is printed, logged and turned into a
            // null result, so null means failure, not "no rows".
            return super.getRecordsForQuery(a_query);
        } catch (Exception ex) {
            System.out.println("exception  " + ex);
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Returns one Object[] {id, status} row per trusted authority linked to the profile, joining
     * through the link's composite key and ordered by authority id.
     */
    public List getSelectedXkmsProfileTrustAnchors(String strXkmsProfileId) {
        HashMap obj_param = new HashMap();

        obj_param.put("profileId", strXkmsProfileId);
        String query = " select ta.id,ta.status from XkmsProfileTrustAnchor as xpta , TrustedAuthority as ta "
                + " where xpta.comp_id.xkmsProfileId = :profileId and ta.id = xpta.comp_id.certificationAuthorityId order by ta.id";

        return super.getRecordsForQuery(query, obj_param);
    }

    /**
     * Returns list of trust anchors excluding selected trust anchors from list
     * of all trust anchors to be presented on add/update Console.
     *
     * @param strXkmsProfileId
     * @return
     */
    public List getTrustAnchors(String strXkmsProfileId) {
        // Complement of getSelectedXkmsProfileTrustAnchors, with the same row shape. With
        // authorities A, B and C, and B linked to the profile, this gives [A, C] and the other
        // method gives [B], so together they split the full list for the add/update page.
        HashMap obj_param = new HashMap();
        obj_param.put("profileId", strXkmsProfileId);
        String query = " select ta.id,ta.status from  TrustedAuthority as ta "
                + " where ta.id NOT IN ( select xpta.comp_id.certificationAuthorityId  from "
                + " XkmsProfileTrustAnchor as xpta "
                + " where xpta.comp_id.xkmsProfileId = :profileId ) order by ta.id";
        return super.getRecordsForQuery(query, obj_param);
    }

    /**
     * return id and status of all trust anchors, ordered by id
     */
    public List getAllTrustAnchors() {
        // Same {id, status} row shape with no profile filter, for a new profile that has no links
        // yet.
        String query = " select ta.id,ta.status from TrustedAuthority as ta order by ta.id";
        return super.getRecordsForQuery(query);
    }

    /**
     * @param a_strXPID - Id of record to be loaded
     * @return XkmsProfile record having id a_strXPID
     */
    public XkmsProfile loadXkmsProfile(String a_strXPID) {
        try {
            // Primary-key lookup. Any exception is logged and becomes null, so a caller such as
            // updateXkmsProfile receives null in that case.
            return (XkmsProfile) super.get(XkmsProfile.class, a_strXPID);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * used to get trust anchor certificate against certificate ID
     *
     * @param a_alias is id of certificate to be displayed in trust anchors
     * details page
     * @return trust anchor certificate, or null if it could not be loaded
     */
    public String getCertificate(String a_alias) {
        try {
            // If getRecordForId yields null, the dereference on the next line throws, and the
            // catch turns that into a null return as well.
            TrustedAuthority obj_serviceCert = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, a_alias);
            return obj_serviceCert.getCertificate();
        } catch (Exception ex) {
            m_objLogger.logException("Unable to get Certificate", ex);
        }
        return null;
    }

    /**
     * @param a_strSysUserId
     * @return SystemUser record having id a_strSysUserId.
     */
    @Override
    public SystemUser getSystemUser(String a_strSysUserId) {
        SystemUser objSysUser = null;
        // Unlike the other loaders, this one has no catch, so lookup exceptions reach the caller.
        // insertXkmsProfile and updateXkmsProfile call it before opening their transactions.
        objSysUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strSysUserId);
        return objSysUser;
    }

    /**
     * Load certificate aliases for the given purpose from the keystore.
     * Certificate groups (aliases enclosed in "~") are labelled with " [Group]".
     *
     * @return
     */
    public Map getXkmsCertificates(String a_strPurpose) {

        // LinkedHashMap keeps the keystore's alias order for display. Keys are the raw aliases and
        // values are the labels to show.
        LinkedHashMap<String, String> map_xKMSCerts = new LinkedHashMap();
        String[] str_xKMSCerts = null;

        try {
            str_xKMSCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);

        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            // A keystore failure returns null. No aliases at all returns an empty map, so the two
            // cases can be told apart.
            return null;
        }

        if (str_xKMSCerts != null && str_xKMSCerts.length > 0) {
            for (int i = 0; i < str_xKMSCerts.length; i++) {
                // An alias wrapped in tildes is a group. For "~Signers~", the key stays
                // "~Signers~" and the label becomes "Signers [Group]", taken between the first and
                // last tilde. Any other alias maps to itself.
                if (str_xKMSCerts[i].startsWith("~") && str_xKMSCerts[i].endsWith("~")) {
                    map_xKMSCerts.put(str_xKMSCerts[i], str_xKMSCerts[i].substring(str_xKMSCerts[i].indexOf("~") + 1, str_xKMSCerts[i].lastIndexOf("~")) + " [Group]");
                } else {
                    map_xKMSCerts.put(str_xKMSCerts[i], str_xKMSCerts[i]);
                }
            }
        }

        return map_xKMSCerts;

    }

    /**
     * Get list of XKMS profile ids.
     *
     * @return
     */
    public List getXkmsProfile() {
        // Returns bare id strings in no particular order, one per profile.
        String query = " select xp.id from XkmsProfile as xp ";
        return super.getRecordsForQuery(query);
    }

    /**
     * @param a_strAlias id of Certificate which is to be loaded
     * @return ServiceCertificate record with id a_strAlias
     */
    @Override
    public ServiceCertificate loadServiceCertificate(String a_strAlias) {
        try {
            // Same null-on-exception behaviour as loadXkmsProfile.
            return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * updates XkmsServiceSetting records on update_button on xkms service page.
     * Following parameters are stored:
     * REQUEST_SIGNATURE, RESPONSE_SIGNING_CERT,
     * UNAUTHENTICATED_CLIENT_PROFILE,RESPONSE_SIGNING_HASH_ALGORITHM,
     * UPDATED_AT, UPDATED_BY
     *
     * @param form object of serviceForm which hold user selected data for the
     * resources
     * @param a_user logged in user who is performing operation
     * @param a_date date when operation is performed
     */
    public void updateServiceActionForm(ASC_Form form, HttpServletRequest a_objRequest, String a_user, Date a_date) throws Exception {
        // The cast throws ClassCastException for any other form type, before any record is built.
        ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm) form;
        // Exactly six setting rows are rewritten on every call, identified by parameterId, so the
        // page always saves the whole group together.
        XkmsServiceSetting[] obj_services = new XkmsServiceSetting[6];

        obj_services[0] = new XkmsServiceSetting();
        obj_services[0].setParameterId("REQUEST_SIGNATURE");
        // A boolean is stored as the text "TRUE" or "FALSE", the same convention used by the
        // profile attributes below.
        obj_services[0].setParameterValue(String.valueOf(obj_serviceActionForm.isSignedXKMS()).toUpperCase());

        obj_services[1] = new XkmsServiceSetting();
        obj_services[1].setParameterId("RESPONSE_SIGNING_CERT");

        // An empty selection is stored as null rather than "", so a cleared certificate and one
        // never set look the same.
        if (obj_serviceActionForm.getResponseSigningCertificate() != null
                && !obj_serviceActionForm.getResponseSigningCertificate().equals("")) {
            obj_services[1].setParameterValue(obj_serviceActionForm.getResponseSigningCertificate());
        } else {
            obj_services[1].setParameterValue(null);
        }

        obj_services[2] = new XkmsServiceSetting();
        obj_services[2].setParameterId("UNAUTHENTICATED_CLIENT_PROFILE");

        if (obj_serviceActionForm.getUnAuthenticatedClientProfile() != null
                && !obj_serviceActionForm.getUnAuthenticatedClientProfile().equals("")) {
            obj_services[2].setParameterValue(obj_serviceActionForm.getUnAuthenticatedClientProfile());
        } else {
            obj_services[2].setParameterValue(null);
        }

        obj_services[3] = new XkmsServiceSetting();
        obj_services[3].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
        // Unlike the two settings above, the hash algorithm is stored exactly as the form gives
        // it, with no empty-to-null mapping.
        obj_services[3].setParameterValue(obj_serviceActionForm.getHashAlgorithm());

        obj_services[4] = new XkmsServiceSetting();
        obj_services[4].setParameterId("UPDATED_AT");
        // Records the moment this line runs, formatted by Date.toString. The a_date parameter is
        // not used here.
        obj_services[4].setParameterValue(new Date().toString());

        obj_services[5] = new XkmsServiceSetting();
        obj_services[5].setParameterId("UPDATED_BY");
        obj_services[5].setParameterValue(a_user);

        // All six rows are written in a single transaction. Exceptions from these calls propagate
        // to the caller, as the throws clause allows.
        this.beginTrans();
        this.updateRecords(obj_services);
        this.commitTrans();
    }

    /**
     * Get list of XKMS service setting records settings to load on XKMS view
     * Service page and Update page
     *
     * @return
     */
    public List getXkmsServiceSettings() {
        // Returns every setting row. The view and update pages pick out the parameter ids they
        // need.
        return super.getAllRecords(XkmsServiceSetting.class);
    }

    /**
     * @param a_iLogID is log Id of record which is to be loaded
     * @param a_strTableName is transaction table name , from which log is to be
     * loaded
     * @return List containing one record only having id a_iLogID from
     * transaction table
     */
    public List loadTransactionsLog(String a_iLogID, String a_strTableName) {
        try {
            // A name ending in upper-case "T" selects the XkmsTransactionLogsT entity; any other
            // name selects XkmsTransactionLog. The match is case-sensitive, unlike
            // getXkmsTransactionLogs.
            if (a_strTableName.endsWith("T")) {
                Criteria obj_criteria = this.getSession().createCriteria(XkmsTransactionLogsT.class, "logs");
                // The id string is parsed with Long.valueOf. A non-numeric id, or a null table
                // name, ends in the catch and returns null. Otherwise the list holds at most the
                // single matching log.
                return obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_iLogID))).list();
            } else {
                Criteria obj_criteria = this.getSession().createCriteria(XkmsTransactionLog.class, "logs");
                return obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_iLogID))).list();
            }
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * @param id transaction id
     * @param a_strTableName name of the transaction detail table
     * @return List of XKMS Transaction Detail records against the transaction id
     */
    public List getTransactionDetail(String id, String a_strTableName) {
        String str_query = "";
        m_objLogger.logDebug("Table Name : " + a_strTableName);
        // Only the exact name "XkmsTransactionDetail" selects the main detail entity. Every other
        // value, null aside, selects XkmsTransactionDetailsT and its back-reference to
        // XkmsTransactionLogsT.
        if (a_strTableName.equals("XkmsTransactionDetail")) {
            str_query = "from XkmsTransactionDetail as transdetail where transdetail.xkmsTransactionLog.id = :id order by id";
        } else {
            str_query = "from XkmsTransactionDetailsT as transdetail where transdetail.xkmsTransactionLogsT.id = :id order by id";
        }

        // Details come back ordered by their own id, which keeps the entries of one transaction in
        // a stable order.
        return super.createQuery(str_query).setParameter("id", id).list();
    }

    /**
     * Fetches a single detail by its own id rather than by its parent log's id. The id is trimmed
     * before Long.valueOf, so " 42 " becomes 42, and a non-numeric value throws
     * NumberFormatException to the caller.
     */
    public List getTransactionDetailbyId(String id, String a_strTableName) {
        HashMap obj_params = new HashMap();
        obj_params.put("id", Long.valueOf(id.trim()));
        // Only one of these two fixed entity names can reach the concatenated HQL. The id itself
        // is bound as a parameter.
        String str_entityName = a_strTableName.equals("XkmsTransactionDetail") ? "XkmsTransactionDetail" : "XkmsTransactionDetailsT";
        return super.getRecordsForQuery("from  " + str_entityName + " as transdetail where transdetail.id = :id", obj_params);
    }

    public void insertXkmsProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        // Every record is built in memory first. Nothing touches the database until beginTrans
        // further down, so a validation exception here leaves no partial profile.
        ASC_ManageXkmsProfilesForm obj_manageXkmsProfilesActionForm = (ASC_ManageXkmsProfilesForm) form;
        XkmsProfile obj_xkmsProfile = new XkmsProfile();

        // The creating user is loaded before the transaction and stored as the profile's creator,
        // and again on the configuration snapshot.
        SystemUser obj_user = this.getSystemUser(a_user);

        Set set_xkmsProfileAtt = new HashSet();
        XkmsProfileTrustAnchor[] objVerificationProfileTrustAnch = null;
        XkmsProfileTrustAnchorPK objVerificationProfileTrustAnchPK;

        obj_xkmsProfile.setId(obj_manageXkmsProfilesActionForm.getXkmsProfileId());
        obj_xkmsProfile.setStatus(obj_manageXkmsProfilesActionForm.getStatus());
        // The name is trimmed before it is stored. A null name throws here, before any write.
        obj_xkmsProfile.setName(obj_manageXkmsProfilesActionForm.getXkmsProfileName().trim());
        obj_xkmsProfile.setConfigurationId(obj_manageXkmsProfilesActionForm.getXkmsConfigurationID());
        obj_xkmsProfile.setDescription(obj_manageXkmsProfilesActionForm.getDescription());
        // The boolean checkbox becomes "TRUE" or "FALSE".
        obj_xkmsProfile.setAutoAssignTrustedAuthority(String.valueOf(obj_manageXkmsProfilesActionForm.isTrustAnyNewAuthorities()).toUpperCase());

        String[] strArrTrustAnchors = obj_manageXkmsProfilesActionForm.getSelectedTrustAnchors();

        // One link row per selected authority, keyed by (profile id, authority id). With no
        // selection, the array stays null and no links are inserted.
        if (strArrTrustAnchors != null && strArrTrustAnchors.length > 0) {
            objVerificationProfileTrustAnch = new XkmsProfileTrustAnchor[strArrTrustAnchors.length];
            objVerificationProfileTrustAnchPK = null;
            for (int i = 0; i < strArrTrustAnchors.length; i++) {
                objVerificationProfileTrustAnch[i] = new XkmsProfileTrustAnchor();
                objVerificationProfileTrustAnchPK
                        = new XkmsProfileTrustAnchorPK(obj_manageXkmsProfilesActionForm.getXkmsProfileId(), strArrTrustAnchors[i]);
                objVerificationProfileTrustAnch[i].setComp_id(objVerificationProfileTrustAnchPK);

            }
        }

        // The path discovery algorithm is always stored. Only its value "ADVANCED", together with
        // the local-LDAP flag, enables the address rows below.
        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PATH_DISCOVERY_ALGORITHM", obj_manageXkmsProfilesActionForm.getPathDiscovery()));

        XkmsLdapAuthAddress[] obj_arrXkmsLdapAuthAddress = null;

        // getPathDiscovery() must not be null here, or equals throws before any write.
        if (obj_manageXkmsProfilesActionForm.getPathDiscovery().equals("ADVANCED") && obj_manageXkmsProfilesActionForm.isLocallyConfiguredLDAP()) {
            String[] strArrLdapAddresses = obj_manageXkmsProfilesActionForm.getLdapAddresses();

            if (strArrLdapAddresses != null && strArrLdapAddresses.length > 0) {
                obj_arrXkmsLdapAuthAddress = new XkmsLdapAuthAddress[strArrLdapAddresses.length];
                XkmsLdapAuthAddressPK obj_xkmsLdapAuthAddressPK = null;
                for (int i = 0; i < strArrLdapAddresses.length; i++) {
                    obj_arrXkmsLdapAuthAddress[i] = new XkmsLdapAuthAddress();
                    obj_xkmsLdapAuthAddressPK = new XkmsLdapAuthAddressPK(obj_manageXkmsProfilesActionForm.getXkmsProfileId(), strArrLdapAddresses[i]);
                    obj_arrXkmsLdapAuthAddress[i].setComp_id(obj_xkmsLdapAuthAddressPK);
                    // Priority follows the order the form lists the addresses and starts at 1.
                    // ["ldapA", "ldapB"] gets priorities 1 and 2.
                    obj_arrXkmsLdapAuthAddress[i].setPriority(i + 1);
                }
            }
        }

        // The path-building setting is written only when the form supplies it. A null value means
        // no row, not a row holding null.
        if (obj_manageXkmsProfilesActionForm.getBuildAndValidateRegCACert() != null) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PATH_BUILDING_SETTINGS", obj_manageXkmsProfilesActionForm.getBuildAndValidateRegCACert()));
        }

        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PATH_VALIDATION_ALGORITHM", obj_manageXkmsProfilesActionForm.getPathValidation()));

        // The three policy flags and the three optional lists exist only for ADVANCED validation.
        // On insert, a list that is disabled or empty gets no row at all.
        if (obj_manageXkmsProfilesActionForm.getPathValidation().equals("ADVANCED")) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "INHIBIT_POLICY_MAPPINGS", String.valueOf(obj_manageXkmsProfilesActionForm.getInhibitPolicyMapping()).toUpperCase()));
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "REQUIRE_EXPLICIT_POLICY", String.valueOf(obj_manageXkmsProfilesActionForm.getRequireExplicitPolicy()).toUpperCase()));
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "INHIBIT_ANYPOLICY", String.valueOf(obj_manageXkmsProfilesActionForm.getInhibitAnyPolicy()).toUpperCase()));

            if (obj_manageXkmsProfilesActionForm.isCertPolicyOidAllowed()) {
                if (obj_manageXkmsProfilesActionForm.getCertPolicyOIDs() != null
                        && obj_manageXkmsProfilesActionForm.getCertPolicyOIDs().length > 0) {
                    // The policy OIDs are joined with commas, skipping empty entries: ["1.2.3",
                    // "", "1.2.4"] is stored as "1.2.3,1.2.4".
                    set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "ACCEPTABLE_CERTIFICATE_POLICY_OIDS", getCommaSeparatedString(obj_manageXkmsProfilesActionForm.getCertPolicyOIDs())));
                }
            }

            if (obj_manageXkmsProfilesActionForm.isPermittedSN()) {
                if (obj_manageXkmsProfilesActionForm.getPermittedSubjectNames() != null
                        && obj_manageXkmsProfilesActionForm.getPermittedSubjectNames().length > 0) {
                    // Subject names are joined with ":" rather than ",". A reader must split on
                    // the same separator.
                    set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PERMITTED_SUBJECT_NAMES", getColonSeparatedString(obj_manageXkmsProfilesActionForm.getPermittedSubjectNames())));
                }
            }

            if (obj_manageXkmsProfilesActionForm.isExcludedSN()) {
                if (obj_manageXkmsProfilesActionForm.getExcludedSubjectNames() != null
                        && obj_manageXkmsProfilesActionForm.getExcludedSubjectNames().length > 0) {
                    set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "EXCLUDED_SUBJECT_NAMES", getColonSeparatedString(obj_manageXkmsProfilesActionForm.getExcludedSubjectNames())));
                }
            }
        }

        // Key usage and extended key usage checks are stored only when at least one is selected.
        // Both are colon-joined.
        if (obj_manageXkmsProfilesActionForm.getKeyUsageExtChecks() != null
                && obj_manageXkmsProfilesActionForm.getKeyUsageExtChecks().length > 0) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "SIGNER_KU_CHECK", getColonSeparatedString(obj_manageXkmsProfilesActionForm.getKeyUsageExtChecks())));
        }

        if (obj_manageXkmsProfilesActionForm.getExtendedKeyUsageExtChecks() != null
                && obj_manageXkmsProfilesActionForm.getExtendedKeyUsageExtChecks().length > 0) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "SIGNER_EKU_CHECK", getColonSeparatedString(obj_manageXkmsProfilesActionForm.getExtendedKeyUsageExtChecks())));
        }

        /// For OCSP Attributes start here
        if (obj_manageXkmsProfilesActionForm.getTargetOcspAddress() != null
                && obj_manageXkmsProfilesActionForm.getTargetOcspAddress().length > 0) {
            //TargetOCSP Addresses
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_VALIDATION_POLICY", getCommaSeparatedString(obj_manageXkmsProfilesActionForm.getTargetOcspAddress())));

            // The whole non-local CA block is written only when target OCSP addresses exist.
            // Inside it, the responder row is always present, holding null when no address was
            // given.
            if (obj_manageXkmsProfilesActionForm.getOcspResponderAddress() != null
                    && !obj_manageXkmsProfilesActionForm.getOcspResponderAddress().isEmpty()) {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONDER", obj_manageXkmsProfilesActionForm.getOcspResponderAddress()));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONDER", null));
            }

            // Adding NONCE Extension Check
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_ADD_OCSP_NONCE", String.valueOf(obj_manageXkmsProfilesActionForm.isAddNonceExt()).toUpperCase()));

            // Stored as the form gives it, with no empty-to-null mapping.
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM", obj_manageXkmsProfilesActionForm.getNonRegisteredCaHashAlgo()));

            // Adding Service Locator Extension Check
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR", String.valueOf(obj_manageXkmsProfilesActionForm.isAddServiceLocatorExt()).toUpperCase()));

            // Adding SignRequest Check
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_SIGN_OCSP_REQUEST", String.valueOf(obj_manageXkmsProfilesActionForm.isSignRequest()).toUpperCase()));

            // The signing certificate is kept only while request signing is on. Otherwise the row
            // holds null, so a stale certificate is never saved alongside a disabled flag.
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE", (obj_manageXkmsProfilesActionForm.isSignRequest() ? obj_manageXkmsProfilesActionForm.getSigningCertificate() : null)));

            // Checking Responder Revocation
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION", String.valueOf(obj_manageXkmsProfilesActionForm.isCheckResponderRevocation()).toUpperCase()));

            // Adding OCSP Autherization CA
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION", String.valueOf(obj_manageXkmsProfilesActionForm.isOcspResponderAuthCA()).toUpperCase()));

            // Adding Timeout in case of Non Reg. CA
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT", String.valueOf(obj_manageXkmsProfilesActionForm.getResponseTimeout())));

            // Adding OCSPClockTolerance in case of Non Reg CA feature
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE", String.valueOf(obj_manageXkmsProfilesActionForm.getOcspClockTolerance())));

            // For Peer XKMS server
            if (obj_manageXkmsProfilesActionForm.getServerAddress() != null && !obj_manageXkmsProfilesActionForm.getServerAddress().trim().equals("")) {
                // A blank or whitespace-only peer server address is stored as null. The stored
                // value is untrimmed.
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS", obj_manageXkmsProfilesActionForm.getServerAddress()));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS", null));
            }
            // The peer signing certificate needs both the flag and a non-blank alias. Failing
            // either one stores null.
            if (obj_manageXkmsProfilesActionForm.isSignReq4PeerServer() && obj_manageXkmsProfilesActionForm.getRequestSigningCert4Peer() != null && !obj_manageXkmsProfilesActionForm.getRequestSigningCert4Peer().trim().equals("")) {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE", obj_manageXkmsProfilesActionForm.getRequestSigningCert4Peer()));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE", null));
            }
        }

        /// For Client attributes
        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "MIN_CERTIFICATE_QUALITY_LEVEL", String.valueOf(obj_manageXkmsProfilesActionForm.getMinimumCertQualityLevel())));
        // Both assurance levels are always stored, as the decimal text of whatever the getters
        // return.
        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "MIN_INDEPENDENT_ASSURANCE_LEVEL", String.valueOf(obj_manageXkmsProfilesActionForm.getMinimumIndependentAssurance())));
        // On insert, this row exists only when historical requests are allowed, so absence means
        // false. updateXkmsProfile always writes it, as "TRUE" or "FALSE".
        if (obj_manageXkmsProfilesActionForm.isAllowHistoricalVerReq()) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "ALLOW_HISTORICAL_TIME_REQUEST", String.valueOf(obj_manageXkmsProfilesActionForm.isAllowHistoricalVerReq()).toUpperCase()));
        }

        obj_xkmsProfile.setCreatedAt(a_date);
        obj_xkmsProfile.setSystemUserByCreatedBy(obj_user);

        // The snapshot takes its key from the form's configuration id and profile id, and its
        // content from the whole form as XML.
        ProfileConfiguration obj_profileConfiguration = this.getPopulatedProfileConfigObj(obj_manageXkmsProfilesActionForm, obj_user, a_date);

        // The profile row is inserted first, ahead of every row that carries its id in its key.
        // Then come the LDAP addresses, the snapshot, the trust-anchor links and the attributes,
        // all in one transaction.
        super.beginTrans();
        super.insertRecord(obj_xkmsProfile);

        if (obj_arrXkmsLdapAuthAddress != null) {
            super.insertRecords(obj_arrXkmsLdapAuthAddress);
        }
        super.insertRecord(obj_profileConfiguration);

        if (objVerificationProfileTrustAnch != null) {
            super.insertRecords(objVerificationProfileTrustAnch);
        }

        Iterator it_xpAtt = set_xkmsProfileAtt.iterator();
        XkmsProfileAttribute obj_xpa = null;

        while (it_xpAtt.hasNext()) {
            obj_xpa = (XkmsProfileAttribute) it_xpAtt.next();
            // Attributes are inserted one at a time in HashSet iteration order, which is
            // unspecified. Nothing here depends on their order.
            super.insertRecord(obj_xpa);
        }
        super.commitTrans();

        // The profile count is incremented only after the commit succeeds. Any exception earlier
        // leaves the licensing count unchanged.
        ASC_LicensingManager.incrementSubModuleEvaluationCount("XKMS_SERVICE", "PROFILES");
    }

    /**
     * Creates an attribute record of the given XKMS profile.
     *
     * @param xp the XKMS profile the attribute belongs to
     * @param a_strXPAttribute name of the attribute to set
     * @param a_strXPAttributeValue value of the attribute to set
     * @return XkmsProfileAttribute record of the XKMS profile
     */
    private XkmsProfileAttribute createXkmsProfileAttribute(XkmsProfile xp, String a_strXPAttribute, String a_strXPAttributeValue) {
        // The attribute's key is (profile id, attribute name), and it keeps a reference back to
        // the profile object. A null value is allowed and is how updateXkmsProfile records a
        // cleared setting. Any exception is logged and yields null.
        m_objLogger.logDebug("AttributeID : " + a_strXPAttribute);
        try {
            XkmsProfileAttribute obj_xkmsProfileAttribute = new XkmsProfileAttribute();
            XkmsProfileAttributePK obj_xkmsProfileAttributePK = new XkmsProfileAttributePK(xp.getId(), a_strXPAttribute);
            obj_xkmsProfileAttribute.setComp_id(obj_xkmsProfileAttributePK);
            obj_xkmsProfileAttribute.setXkmsProfile(xp);
            obj_xkmsProfileAttribute.setAttributeValue(a_strXPAttributeValue);

            return obj_xkmsProfileAttribute;
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Concatenate string contained in array using colon as separator and create
     * string out of it.
     *
     * @param a_strArrColNames Array of string which contents are to concatenate with
     * colon(":")character.
     * @return String created from array of string separated by colon.
     */
    private static String getColonSeparatedString(String[] a_strArrColNames) {
        // Empty entries are skipped and ":" follows each kept entry that is not at the last index.
        // ["a", "", "b"] gives "a:b". A null or empty array gives "".
        int i;
        String str_output = "";

        if (a_strArrColNames != null && a_strArrColNames.length > 0) {
            for (i = 0; i < a_strArrColNames.length; i++) {
                if (!a_strArrColNames[i].equalsIgnoreCase("")) {
                    if (i != (a_strArrColNames.length - 1)) {
                        str_output = str_output + a_strArrColNames[i] + ":";
                    } else {
                        str_output = str_output + a_strArrColNames[i];
                    }
                }
            }
        }

        return str_output;
    }

    /**
     * Concatenate string contained in array using comma as separator and create
     * string out of it.
     *
     * @param a_strArrColNames Array of string which contents are to concatenate with comma(",")
     * character.
     * @return String created from array of string separated by comma.
     */
    private static String getCommaSeparatedString(String[] a_strArrColNames) {
        // Like getColonSeparatedString, with "," as the separator, but a trailing separator is
        // dropped: ["x","","y"] gives "x,y" and ["x","y",""] gives "x,y".
        int i;
        String str_output = "";

        if (a_strArrColNames != null && a_strArrColNames.length > 0) {
            for (i = 0; i < a_strArrColNames.length; i++) {
                if (!a_strArrColNames[i].equalsIgnoreCase("")) {
                    if (i != (a_strArrColNames.length - 1)) {
                        str_output = str_output + a_strArrColNames[i] + ",";
                    } else {
                        str_output = str_output + a_strArrColNames[i];
                    }
                }
            }
            // The loop adds "," after any non-empty entry that is not last by position. When the
            // final entries are empty, that separator ends the string, and this step strips it.
            if (str_output.endsWith(",")) {
                str_output = str_output.substring(0, str_output.length() - 1);
            }
        }

        return str_output;
    }

    public void deleteXkmsProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        // Removes a profile together with its attributes, trust-anchor links and LDAP addresses,
        // but refuses while any relying party still lists it.
        ASC_ManageXkmsProfilesForm obj_manageXkmsProfilesActionForm = (ASC_ManageXkmsProfilesForm) form;

        // One parameter map serves all three profile-scoped queries, so the attribute, anchor and
        // LDAP lookups share the :selectedPofId name.
        HashMap obj_param = new HashMap();
        obj_param.put("selectedPofId", obj_manageXkmsProfilesActionForm.getSelectedProfileId());
        String query = "from XkmsProfileAttribute as xpa where ProfileId = :selectedPofId";
        String strTrustAnchor = "from XkmsProfileTrustAnchor as xpta where xpta.comp_id.xkmsProfileId = :selectedPofId";
        String strRelyingParties = "from RelyingParty";

        // The transaction opens before the reads, so the in-use check and the deletes all run
        // inside it.
        super.beginTrans();
        List list_spa = super.getRecordsForQuery(query, obj_param);
        List listTrustAnchors = super.getRecordsForQuery(strTrustAnchor, obj_param);
        List listRelyingParties = super.getRecordsForQuery(strRelyingParties);

        for (int i = 0; i < listRelyingParties.size(); i++) {
            RelyingParty obj_relyingPary = (RelyingParty) listRelyingParties.get(i);
            if (obj_relyingPary.getAssignedXkmsProfiles() != null && obj_relyingPary.getAssignedXkmsProfiles().length() > 0) {
                // Assigned profiles are a comma-separated id list compared by exact match, with no
                // trimming. "P1,P2" matches "P2", but "P1, P2" would not.
                // isProfileUsedinClientManager performs the same check.
                String[] arr_strAssignedXkmsProfiles = obj_relyingPary.getAssignedXkmsProfiles().split(",");
                for (int j = 0; j < arr_strAssignedXkmsProfiles.length; j++) {
                    if (arr_strAssignedXkmsProfiles[j].equals(obj_manageXkmsProfilesActionForm.getSelectedProfileId())) {
                        // Thrown before any delete call, so a profile still in use loses none of
                        // its rows through this method.
                        throw new Exception("Failed to delete XKMS profile. XKMS profile is being used by relying party");
                    }
                }
            }
        }

        // Dependent rows are deleted first (attributes, then links, then LDAP addresses), and the
        // profile row is deleted last.
        for (int i = 0; i < list_spa.size(); i++) {
            super.deleteRecord((XkmsProfileAttribute) list_spa.get(i));
        }

        for (int i = 0; i < listTrustAnchors.size(); i++) {
            super.deleteRecord((XkmsProfileTrustAnchor) listTrustAnchors.get(i));
        }

        List listLdapAddress = super.getRecordsForQuery("from XkmsLdapAuthAddress as xp where xp.comp_id.profileId = :selectedPofId", obj_param);
        for (int i = 0; i < listLdapAddress.size(); i++) {
            super.deleteRecord((XkmsLdapAuthAddress) listLdapAddress.get(i));
        }

        super.deleteRecordById(XkmsProfile.class, obj_manageXkmsProfilesActionForm.getSelectedProfileId());
        super.commitTrans();

        // The licensing count is decremented only after a successful commit, matching the
        // increment in insertXkmsProfile.
        ASC_LicensingManager.decrementSubModuleEvaluationCount("XKMS_SERVICE", "PROFILES");

    }

    public void updateXkmsProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        // Rather than changing attribute, link and LDAP rows one by one, this method deletes them
        // all and inserts a fresh set built from the form. It also writes a new configuration
        // snapshot under an incremented configuration id.
        ASC_ManageXkmsProfilesForm obj_manageXkmsProfilesActionForm = (ASC_ManageXkmsProfilesForm) form;
        XkmsProfile obj_xkmsProfile = null;
        SystemUser obj_user = getSystemUser(a_user);
        Set set_xkmsProfileAtt = new HashSet();
        XkmsProfileTrustAnchor[] objVerificationProfileTrustAnch;
        XkmsProfileTrustAnchorPK objVerificationProfileTrustAnchPK;

        // The profile is loaded by the selected id. If loadXkmsProfile returns null, the setter on
        // the next line throws before any write begins.
        obj_xkmsProfile = this.loadXkmsProfile(obj_manageXkmsProfilesActionForm.getSelectedProfileId());

        obj_xkmsProfile.setStatus(obj_manageXkmsProfilesActionForm.getStatus());
        obj_xkmsProfile.setName(obj_manageXkmsProfilesActionForm.getXkmsProfileName().trim());
        // The new configuration id is the form's id plus one. Form "4" gives the profile "5". A
        // non-numeric id throws NumberFormatException here, before any write.
        obj_xkmsProfile.setConfigurationId(String.valueOf(Integer.parseInt(obj_manageXkmsProfilesActionForm.getXkmsConfigurationID()) + 1));
        obj_xkmsProfile.setDescription(obj_manageXkmsProfilesActionForm.getDescription());
        obj_xkmsProfile.setAutoAssignTrustedAuthority(String.valueOf(obj_manageXkmsProfilesActionForm.isTrustAnyNewAuthorities()).toUpperCase());

        String[] strArrTrustAnchors = obj_manageXkmsProfilesActionForm.getSelectedTrustAnchors();
        objVerificationProfileTrustAnch = null;
        if (strArrTrustAnchors != null && strArrTrustAnchors.length > 0) {
            // Links are rebuilt from scratch and keyed by the form's profile id. The old links are
            // deleted inside the transaction below.
            objVerificationProfileTrustAnch = new XkmsProfileTrustAnchor[ strArrTrustAnchors.length];
            objVerificationProfileTrustAnchPK = null;
            for (int i = 0; i < strArrTrustAnchors.length; i++) {
                objVerificationProfileTrustAnch[i] = new XkmsProfileTrustAnchor();
                objVerificationProfileTrustAnchPK = new XkmsProfileTrustAnchorPK(obj_manageXkmsProfilesActionForm.getXkmsProfileId(), strArrTrustAnchors[i]);
                objVerificationProfileTrustAnch[i].setComp_id(objVerificationProfileTrustAnchPK);
            }
        }

        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PATH_DISCOVERY_ALGORITHM", obj_manageXkmsProfilesActionForm.getPathDiscovery()));

        XkmsLdapAuthAddress[] obj_arrXkmsLdapAuthAddress = null;

        // Same LDAP rule as insert. Priorities restart at 1 in form order on every update.
        if (obj_manageXkmsProfilesActionForm.getPathDiscovery().equals("ADVANCED") && obj_manageXkmsProfilesActionForm.isLocallyConfiguredLDAP()) {
            String[] strArrLdapAddresses = obj_manageXkmsProfilesActionForm.getLdapAddresses();

            if (strArrLdapAddresses != null && strArrLdapAddresses.length > 0) {
                obj_arrXkmsLdapAuthAddress = new XkmsLdapAuthAddress[strArrLdapAddresses.length];
                XkmsLdapAuthAddressPK obj_xkmsLdapAuthAddressPK = null;
                for (int i = 0; i < strArrLdapAddresses.length; i++) {
                    obj_arrXkmsLdapAuthAddress[i] = new XkmsLdapAuthAddress();
                    obj_xkmsLdapAuthAddressPK = new XkmsLdapAuthAddressPK(obj_manageXkmsProfilesActionForm.getXkmsProfileId(), strArrLdapAddresses[i]);
                    obj_arrXkmsLdapAuthAddress[i].setComp_id(obj_xkmsLdapAuthAddressPK);
                    obj_arrXkmsLdapAuthAddress[i].setPriority(i + 1);
                }
            }
        }

        if (obj_manageXkmsProfilesActionForm.getBuildAndValidateRegCACert() != null) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PATH_BUILDING_SETTINGS", obj_manageXkmsProfilesActionForm.getBuildAndValidateRegCACert()));
        }

        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PATH_VALIDATION_ALGORITHM", obj_manageXkmsProfilesActionForm.getPathValidation()));

        // When validation is not ADVANCED, none of the advanced keys are rebuilt. Because every
        // old attribute row is deleted below, any earlier advanced settings disappear.
        if (obj_manageXkmsProfilesActionForm.getPathValidation().equals("ADVANCED")) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "INHIBIT_POLICY_MAPPINGS", String.valueOf(obj_manageXkmsProfilesActionForm.getInhibitPolicyMapping()).toUpperCase()));
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "REQUIRE_EXPLICIT_POLICY", String.valueOf(obj_manageXkmsProfilesActionForm.getRequireExplicitPolicy()).toUpperCase()));
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "INHIBIT_ANYPOLICY", String.valueOf(obj_manageXkmsProfilesActionForm.getInhibitAnyPolicy()).toUpperCase()));

            // Unlike insert, a disabled or empty option still writes a row, holding null. This
            // keeps the full key set after the delete-and-reinsert.
            if (obj_manageXkmsProfilesActionForm.isCertPolicyOidAllowed()
                    && obj_manageXkmsProfilesActionForm.getCertPolicyOIDs() != null
                    && obj_manageXkmsProfilesActionForm.getCertPolicyOIDs().length > 0) {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "ACCEPTABLE_CERTIFICATE_POLICY_OIDS", getCommaSeparatedString(obj_manageXkmsProfilesActionForm.getCertPolicyOIDs())));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "ACCEPTABLE_CERTIFICATE_POLICY_OIDS", null));
            }

            if (obj_manageXkmsProfilesActionForm.isPermittedSN()
                    && obj_manageXkmsProfilesActionForm.getPermittedSubjectNames() != null
                    && obj_manageXkmsProfilesActionForm.getPermittedSubjectNames().length > 0) {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PERMITTED_SUBJECT_NAMES", getColonSeparatedString(obj_manageXkmsProfilesActionForm.getPermittedSubjectNames())));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "PERMITTED_SUBJECT_NAMES", null));
            }

            if (obj_manageXkmsProfilesActionForm.isExcludedSN()
                    && obj_manageXkmsProfilesActionForm.getExcludedSubjectNames() != null
                    && obj_manageXkmsProfilesActionForm.getExcludedSubjectNames().length > 0) {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "EXCLUDED_SUBJECT_NAMES", getColonSeparatedString(obj_manageXkmsProfilesActionForm.getExcludedSubjectNames())));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "EXCLUDED_SUBJECT_NAMES", null));
            }
        }

        if (obj_manageXkmsProfilesActionForm.getKeyUsageExtChecks() != null
                && obj_manageXkmsProfilesActionForm.getKeyUsageExtChecks().length > 0) {
            // Also written as a null-valued row when nothing is selected, again unlike insert.
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "SIGNER_KU_CHECK", getColonSeparatedString(obj_manageXkmsProfilesActionForm.getKeyUsageExtChecks())));
        } else {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "SIGNER_KU_CHECK", null));
        }

        if (obj_manageXkmsProfilesActionForm.getExtendedKeyUsageExtChecks() != null
                && obj_manageXkmsProfilesActionForm.getExtendedKeyUsageExtChecks().length > 0) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "SIGNER_EKU_CHECK", getColonSeparatedString(obj_manageXkmsProfilesActionForm.getExtendedKeyUsageExtChecks())));
        } else {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "SIGNER_EKU_CHECK", null));
        }

        // Same non-local CA rules as insert. When there are no target addresses, the whole block
        // is skipped, and the old rows vanish with the bulk delete.
        if (obj_manageXkmsProfilesActionForm.getTargetOcspAddress() != null
                && obj_manageXkmsProfilesActionForm.getTargetOcspAddress().length > 0) {
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_VALIDATION_POLICY", getCommaSeparatedString(obj_manageXkmsProfilesActionForm.getTargetOcspAddress())));

            if (obj_manageXkmsProfilesActionForm.getOcspResponderAddress() != null
                    && !obj_manageXkmsProfilesActionForm.getOcspResponderAddress().isEmpty()) {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONDER", obj_manageXkmsProfilesActionForm.getOcspResponderAddress()));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONDER", null));
            }

            // Adding NONCE Extension Check
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_ADD_OCSP_NONCE", String.valueOf(obj_manageXkmsProfilesActionForm.isAddNonceExt()).toUpperCase()));
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM", obj_manageXkmsProfilesActionForm.getNonRegisteredCaHashAlgo()));
            // Adding Service Locator Extension Check
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR", String.valueOf(obj_manageXkmsProfilesActionForm.isAddServiceLocatorExt()).toUpperCase()));
            // Adding SignRequest Check
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_SIGN_OCSP_REQUEST", String.valueOf(obj_manageXkmsProfilesActionForm.isSignRequest()).toUpperCase()));
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE", (obj_manageXkmsProfilesActionForm.isSignRequest() ? obj_manageXkmsProfilesActionForm.getSigningCertificate() : null)));
            // Checking Responder Revocation
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION", String.valueOf(obj_manageXkmsProfilesActionForm.isCheckResponderRevocation()).toUpperCase()));
            // Adding OCSP Autherization CA
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION", String.valueOf(obj_manageXkmsProfilesActionForm.isOcspResponderAuthCA()).toUpperCase()));
            // Adding Timeout in case of Non Reg. CA
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT", String.valueOf(obj_manageXkmsProfilesActionForm.getResponseTimeout())));
            //  Adding OCSPClockTolerance in case of Non Reg CA feature
            set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE", String.valueOf(obj_manageXkmsProfilesActionForm.getOcspClockTolerance())));
            // For Peer XKMS server
            if (obj_manageXkmsProfilesActionForm.getServerAddress() != null && !obj_manageXkmsProfilesActionForm.getServerAddress().trim().equals("")) {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS", obj_manageXkmsProfilesActionForm.getServerAddress()));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS", null));
            }
            if (obj_manageXkmsProfilesActionForm.isSignReq4PeerServer() && obj_manageXkmsProfilesActionForm.getRequestSigningCert4Peer() != null && !obj_manageXkmsProfilesActionForm.getRequestSigningCert4Peer().trim().equals("")) {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE", obj_manageXkmsProfilesActionForm.getRequestSigningCert4Peer()));
            } else {
                set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE", null));
            }

        }

        /// For Client attributes
        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "MIN_CERTIFICATE_QUALITY_LEVEL", String.valueOf(obj_manageXkmsProfilesActionForm.getMinimumCertQualityLevel())));
        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "MIN_INDEPENDENT_ASSURANCE_LEVEL", String.valueOf(obj_manageXkmsProfilesActionForm.getMinimumIndependentAssurance())));
        // Always written here as "TRUE" or "FALSE", whereas insert writes the row only when the
        // flag is set.
        set_xkmsProfileAtt.add(this.createXkmsProfileAttribute(obj_xkmsProfile, "ALLOW_HISTORICAL_TIME_REQUEST", String.valueOf(obj_manageXkmsProfilesActionForm.isAllowHistoricalVerReq()).toUpperCase()));

        obj_xkmsProfile.setLastUpdatedAt(a_date);
        obj_xkmsProfile.setSystemUserByLastUpdatedBy(obj_user);

        // The incremented id is also written back into the form, because
        // getPopulatedProfileConfigObj reads it from there. Form "4" becomes "5" in both the
        // profile and the snapshot key, and the XML snapshot records "5" too.
        obj_manageXkmsProfilesActionForm.setXkmsConfigurationID(String.valueOf(Integer.parseInt(obj_manageXkmsProfilesActionForm.getXkmsConfigurationID()) + 1));

        ProfileConfiguration obj_profileConfiguration = this.getPopulatedProfileConfigObj(obj_manageXkmsProfilesActionForm, obj_user, a_date);

        HashMap obj_param1 = new HashMap();
        obj_param1.put("id", obj_xkmsProfile.getId());
        String query = "from XkmsProfileAttribute as xpa where ProfileId = :id";

        HashMap obj_param2 = new HashMap();
        obj_param2.put("selecteProfId", obj_manageXkmsProfilesActionForm.getSelectedProfileId());
        String strTrustAnchor = "from XkmsProfileTrustAnchor as xpta where xpta.comp_id.xkmsProfileId = :selecteProfId";

        XkmsProfileAttribute[] obj_xpa = null;
        List list_xpa = null;
        // The existing attribute rows and links are read before the transaction opens. Attributes
        // are looked up by the loaded profile's id and links by the selected id.
        list_xpa = super.getRecordsForQuery(query, obj_param1);
        List listTrustAnchors = super.getRecordsForQuery(strTrustAnchor, obj_param2);

        super.beginTrans();
        // The new snapshot row is inserted. Earlier snapshots are left in place, so each update
        // adds one more configuration row for the profile.
        super.insertRecord(obj_profileConfiguration);
        if (list_xpa != null || list_xpa.size() > 0) {
            // The generic list is copied into a typed array so that deleteRecords can remove all
            // the old attributes in one call.
            obj_xpa = this.convertXPAIntoArray(list_xpa.toArray());
            super.deleteRecords(obj_xpa);
        }

        for (int i = 0; i < listTrustAnchors.size(); i++) {
            super.deleteRecord((XkmsProfileTrustAnchor) listTrustAnchors.get(i));
        }

        HashMap obj_param3 = new HashMap();
        obj_param3.put("selecteProfId", obj_manageXkmsProfilesActionForm.getSelectedProfileId());
        String strLdapAddress = "from XkmsLdapAuthAddress as xp where xp.comp_id.profileId = :selecteProfId";
        // LDAP addresses are read inside the transaction, then deleted before the new ones are
        // inserted.
        List listLdapAddress = super.getRecordsForQuery(strLdapAddress, obj_param3);
        for (int i = 0; i < listLdapAddress.size(); i++) {
            super.deleteRecord((XkmsLdapAuthAddress) listLdapAddress.get(i));
        }

        // The profile row is updated only after its old dependents are removed, and before the new
        // links, addresses and attributes are inserted.
        super.updateRecord(obj_xkmsProfile);

        if (objVerificationProfileTrustAnch != null) {
            super.insertRecords(objVerificationProfileTrustAnch);
        }

        if (obj_arrXkmsLdapAuthAddress != null) {
            super.insertRecords(obj_arrXkmsLdapAuthAddress);
        }

        // A one-element array is reused as a holder. Each new attribute is inserted individually,
        // in unspecified HashSet order.
        obj_xpa = new XkmsProfileAttribute[1];
        if (set_xkmsProfileAtt != null || set_xkmsProfileAtt.size() > 0) {
            Iterator it_spAtt = set_xkmsProfileAtt.iterator();
            while (it_spAtt.hasNext()) {
                obj_xpa[0] = (XkmsProfileAttribute) it_spAtt.next();
                super.insertRecord(obj_xpa[0]);
            }
        }

        // No licensing count changes on update, since the number of profiles stays the same.
        super.commitTrans();
    }

    /**
     * Convert Objects into XkmsProfileAttributes
     *
     * @param a_objXPA
     * @return
     */
    private XkmsProfileAttribute[] convertXPAIntoArray(Object[] a_objXPA) {
        // Casts each element to XkmsProfileAttribute. A list holding any other type throws
        // ClassCastException.
        XkmsProfileAttribute[] obj_xpa = null;

        if (a_objXPA != null || a_objXPA.length > 0) {
            obj_xpa = new XkmsProfileAttribute[a_objXPA.length];
            for (int i = 0; i < obj_xpa.length; i++) {
                obj_xpa[i] = (XkmsProfileAttribute) a_objXPA[i];
            }
        }

        return obj_xpa;
    }

    // This method is used to set the value in ProfileConfiguration
    public ProfileConfiguration getPopulatedProfileConfigObj(ASC_ManageXkmsProfilesForm obj_manageXkmsProfilesActionForm, SystemUser a_objUser, Date a_date) {
        ProfileConfiguration obj_profileConfiguration = new ProfileConfiguration();
        try {
            
            ProfileConfigurationPK obj_profileConfigurationPK = new ProfileConfigurationPK();
            
            obj_profileConfigurationPK.setModuleId("ADSS.Module.XKMS_SERVICE");
            obj_profileConfigurationPK.setSubModuleId("ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES");
            obj_profileConfigurationPK.setConfigurationId(obj_manageXkmsProfilesActionForm.getXkmsConfigurationID());
            obj_profileConfigurationPK.setProfileId(obj_manageXkmsProfilesActionForm.getXkmsProfileId());
            
            obj_profileConfiguration.setComp_id(obj_profileConfigurationPK);
            obj_profileConfiguration.setCreatedAt(a_date);
            // The whole form bean is serialised, search fields included, and this XML text is
            // stored as the snapshot's transaction state.
            String strProfileStateStateXML = ASC_BeanToXML.createXML(obj_manageXkmsProfilesActionForm, new ASC_ObjectHandlerImpl());
            obj_profileConfiguration.setTransactionState(strProfileStateStateXML);
            obj_profileConfiguration.setSystemUserByCreatedBy(a_objUser);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return obj_profileConfiguration;
    }

    /**
     * pass a config ID and XKMS Profile ID to load XKMS profile configuration
     *
     * @param a_strConfigId
     * @param a_strProfileId
     * @return List of XKMS profile configuration
     */
    public List loadProfileConfiguration(String a_strConfigId, String a_strProfileId) {
        // Both ids are bound as parameters, while the module and submodule ids are literals
        // matching those in getPopulatedProfileConfigObj. Returns null on failure and an empty
        // list when no snapshot exists.
        HashMap obj_param = new HashMap();
        obj_param.put("configId", a_strConfigId);
        obj_param.put("profId", a_strProfileId);
        String str_query = "from ProfileConfiguration pc where pc.comp_id.moduleId='ADSS.Module.XKMS_SERVICE' and pc.comp_id.subModuleId='ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES' and pc.comp_id.configurationId = :configId and pc.comp_id.profileId = :profId";
        List obj_lst = null;
        try {
            obj_lst = super.getRecordsForQuery(str_query, obj_param);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }

        return obj_lst;
    }

    /**
     * pass a Profile ID to load the configuration id of that XKMS profile
     *
     * @param a_strProfileId
     * @return configuration id, or null if the profile is not found
     */
    public String getCongigIdAgainstProfileId(String a_strProfileId) {
        // Returns the current configuration id stored on the profile row, or null when no profile
        // has that id. Exceptions from the query are not caught.
        String str_configId = null;
        HashMap obj_params = new HashMap();
        obj_params.put("profileId", a_strProfileId);
        String str_query = "from XkmsProfile xp where xp.id = :profileId ";
        List obj_lst = super.getRecordsForQuery(str_query, obj_params);
        if (obj_lst != null && obj_lst.size() > 0) {
            XkmsProfile obj_xkmsProfile = (XkmsProfile) obj_lst.get(0);
            str_configId = obj_xkmsProfile.getConfigurationId();
        }

        return str_configId;
    }

    /**
     * pass a TransactionID to load transaction which will hold trans details
     * w.r.t to transID
     *
     * @param a_strTransId
     * @return List of transDetails records
     */
    public List getTransactionLogData(String a_strTransId) {
        // The transaction id is parsed with Long.parseLong, so a non-numeric id throws
        // NumberFormatException to the caller. The result holds the matching log row, if any.
        String str_configId = null;
        HashMap obj_params = new HashMap();
        obj_params.put("transId", Long.parseLong(a_strTransId));
        String str_query = "from XkmsTransactionLog xtl where xtl.id = :transId ";
        return super.getRecordsForQuery(str_query, obj_params);
    }

    /**
     * Performs no initialisation.
     *
     * @throws Exception never thrown
     */
    private void jbInit() throws Exception {
    }

    /**
     * Runs the caller's HQL as given, with no parameters and no exception handling.
     */
    public List getReportRecords(String str_reportQuery) {
        return super.getRecordsForQuery(str_reportQuery);
    }

    /**
     * Loads the page size setting from global settings table.
     *
     * @return Integer value of page size.
     */
    public int loadPageSize() {
        // The NO_OF_RECORDS global setting must exist and hold an integer. " 25 " parses to 25,
        // while a missing row or non-numeric text throws to the caller.
        GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");
        String str_pageSize = obj_globalSetting.getParameterValue();

        return Integer.parseInt(str_pageSize.trim());
    }

    /**
     * This method deletes the temporary data of the given user
     *
     */
    public void deleteGlobalTemp(String userId) {
        // Deletes every row whose recordId equals the user id in one transaction, and starts none
        // when nothing matches. A HibernateException is logged, rolled back and rethrown to the
        // caller.
        try {
            List<GlobalTemp> list_tempGlobalByUser = new ArrayList<GlobalTemp>();
            HashMap obj_params = new HashMap();
            obj_params.put("userId", userId);
            list_tempGlobalByUser = super.getRecordsForQuery("from GlobalTemp as temp where temp.recordId = :userId", obj_params);
            if (null != list_tempGlobalByUser && list_tempGlobalByUser.size() > 0) {
                // The results are copied into a typed array because deleteRecords takes an array,
                // not a list.
                GlobalTemp[] obj_GlobalTemp = new GlobalTemp[list_tempGlobalByUser.size()];
                for (int i = 0; i < list_tempGlobalByUser.size(); i++) {
                    obj_GlobalTemp[i] = list_tempGlobalByUser.get(i);
                }
                super.beginTrans();
                super.deleteRecords(obj_GlobalTemp);
                super.commitTrans();
            }

        } catch (HibernateException e) {
            m_objLogger.logException("Failed to delete GlobalTemp records", e);
            super.rollbackTrans();
            throw e;
        }

    }

    public void saveGlobalTemp(GlobalTemp a_objGlobalTemp) {
        try {
            // A HibernateException is logged, rolled back and rethrown to the caller.
            super.beginTrans();
            // Hibernate's saveOrUpdate inserts a transient object and updates one that already has
            // a persistent identity, so one method serves both new and existing temp rows.
            super.saveOrUpdate(a_objGlobalTemp);
            super.commitTrans();
        } catch (HibernateException e) {
            m_objLogger.logException("Failed to save GlobalTemp record", e);
            super.rollbackTrans();
            throw e;
        }

    }

    public List getCAsForEnableOCSPService() throws Exception {
        // Matches every authority whose trustType contains "CI" anywhere, so multi-valued trust
        // types that include it are selected too.
        return super.getRecordsForQuery("from TrustedAuthority as ta where ta.trustType like '%CI%'");
    }

    public int getTotalRecords(String a_strReportQuery) throws Exception {
        // Counts by loading every row the query returns and taking the list size. An empty result
        // gives 0.
        List list_totalRecords = super.getRecordsForQuery(a_strReportQuery);
        return list_totalRecords.size();
    }

    public List getReportData(String a_strReportQuery) {
        // Same plain execution as getReportRecords. Which of the two to call depends only on the
        // caller.
        return super.getRecordsForQuery(a_strReportQuery);
    }

    /**
     * load XKMS profile by name
     *
     * @param a_strProfileName
     * @return the profile, or null if not found
     */
    public XkmsProfile loadXkmsProfileByName(String a_strProfileName) {
        // Exact, case-sensitive name match that returns the first row, or null when none matches
        // or the query fails.
        XkmsProfile obj_profile = null;

        try {

            HashMap obj_params = new HashMap();
            obj_params.put("profileName", a_strProfileName);

            List lst_profiles = super.getRecordsForQuery("from XkmsProfile as vp where vp.name = :profileName", obj_params);

            if (lst_profiles != null && lst_profiles.size() > 0) {
                obj_profile = (XkmsProfile) lst_profiles.get(0);
            }

        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            obj_profile = null;
        }

        return obj_profile;

    }

    /**
     * Same comma-list scan as the in-use check in deleteXkmsProfile, but it returns true at the
     * first exact match instead of throwing. With "P1,P2" assigned, "P2" gives true and "P" gives
     * false.
     */
    public boolean isProfileUsedinClientManager(String a_strProfileID) {

        List listRelyingParties = super.getRecordsForQuery("from RelyingParty");

        for (int i = 0; i < listRelyingParties.size(); i++) {
            RelyingParty obj_relyingPary = (RelyingParty) listRelyingParties.get(i);

            if (obj_relyingPary.getAssignedXkmsProfiles() != null && obj_relyingPary.getAssignedXkmsProfiles().length() > 0) {
                String[] arr_strAssignedXkmsProfiles = obj_relyingPary.getAssignedXkmsProfiles().split(",");
                for (int j = 0; j < arr_strAssignedXkmsProfiles.length; j++) {
                    if (arr_strAssignedXkmsProfiles[j].equals(a_strProfileID)) {
                        return true;
                    }
                }

            }

        }
        return false;
    }

    public Criteria getXkmsServiceProfileSearchCriteria(ASC_ManageXkmsProfilesForm m_objManageXkmsProfilesForm) {

        // Returned without being run, so the caller can add paging or ordering. With every filter
        // empty, it matches all profiles.
        Criteria obj_criteria = this.getSession().createCriteria(XkmsProfile.class, "xp");

        if (!ASC_Util.isNullOrEmpty(m_objManageXkmsProfilesForm.getSearchXkmsProfileId())) {
            // The id and name filters are case-insensitive substring matches. Searching "01" finds
            // "001" and "010".
            obj_criteria.add(Restrictions.ilike("xp.id", m_objManageXkmsProfilesForm.getSearchXkmsProfileId().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(m_objManageXkmsProfilesForm.getSearchXkmsProfileName())) {
            obj_criteria.add(Restrictions.ilike("xp.name", m_objManageXkmsProfilesForm.getSearchXkmsProfileName().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(m_objManageXkmsProfilesForm.getSearchStatus())) {
            // Status must match exactly after the search value is trimmed.
            obj_criteria.add(Restrictions.eq("xp.status", m_objManageXkmsProfilesForm.getSearchStatus().trim()));
        }

        return obj_criteria;
    }

    /**
     *
     * @param a_strToDate
     * @param a_strFromDate
     * @return
     * @throws Exception
     */
    public List getXkmsReportCriteria(String a_strToDate, String a_strFromDate) throws Exception {
        // The parameters arrive as (to, from), so callers must pass the end date first. The
        // row-count projection makes the list hold a single count.
        Criteria obj_criteria = this.getSession().createCriteria(XkmsTransactionLog.class, "tlog");
        obj_criteria.setProjection(Projections.rowCount());

        // Both bounds are inclusive, and either can be omitted. With neither given, every log is
        // counted.
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }

        return obj_criteria.list();
    }

    /**
     *
     * @param a_strToDate
     * @param a_strFromDate
     * @param a_strResponseStatus
     * @param a_bCountProj
     * @return
     * @throws Exception
     */
    public List getXkmsReportSuccessfulTransactions(String a_strToDate, String a_strFromDate, String a_strResponseStatus, boolean a_bCountProj, boolean a_bOld) throws Exception {
        Criteria obj_criteria = this.getSession().createCriteria(XkmsTransactionLog.class, "tlog");

        // The flag chooses between a single row count and one transactionDetail value per matching
        // log.
        if (a_bCountProj) {
            obj_criteria.setProjection(Projections.rowCount());
        } else {
            obj_criteria.setProjection(Projections.property("tlog.transactionDetail"));
        }

        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }

        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }

        if (!ASC_Util.isNullOrEmpty(a_strResponseStatus)) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", a_strResponseStatus.trim()));
        }

        if (a_bOld) {
            // With the flag set, logs whose detail text contains "OLD_DETAIL" are excluded.
            obj_criteria.add(Restrictions.not(Restrictions.like("tlog.transactionDetail", "%OLD_DETAIL%")));
        }

        return obj_criteria.list();
    }

    /**
     *
     * @param a_strToDate
     * @param a_strFromDate
     * @param a_bProj
     * @return
     * @throws Exception
     */
    public Criteria getXkmsUsageReportCriteria(String a_strToDate, String a_strFromDate, boolean a_bProj, String a_strDbName) throws Exception {
        Criteria obj_criteria = this.getSession().createCriteria(XkmsTransactionLog.class, "tlog");

        // Without the projection, the criteria returns whole log entities. With it, rows are
        // grouped per client IP and client id.
        if (a_bProj) {
            obj_criteria.setProjection(this.getXkmsUsageReportProjection());
        }
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }

        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }

        if (!ASC_Util.isNullOrEmpty(a_strDbName)) {
            // Sorting by the countIds alias happens only when a database name is given and the
            // case-sensitive text "Oracle" is absent from it. Otherwise the row order is
            // unspecified.
            if(!a_strDbName.contains("Oracle")){
                obj_criteria.addOrder(Order.desc("countIds"));
            }
        }
        return obj_criteria;
    }

    /**
     *
     * @param a_strToDate
     * @param a_strFromDate
     * @param a_strClientIp
     * @param a_strClientId
     * @return
     * @throws Exception
     */
    public Criteria getXkmsUsageReportCriteriaByClient(String a_strToDate, String a_strFromDate, String a_strClientIp, String a_strClientId) throws Exception {
        Criteria obj_criteria = this.getSession().createCriteria(XkmsTransactionLog.class, "tlog");

        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }

        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }

        if (!ASC_Util.isNullOrEmpty(a_strClientIp)) {
            obj_criteria.add(Restrictions.eq("tlog.relyingPartyIp", a_strClientIp.trim()));
        }

        // An empty client id does not mean "any client": it restricts the results to logs whose
        // relyingPartyId is null. The IP filter is skipped entirely when empty.
        if (!ASC_Util.isNullOrEmpty(a_strClientId)) {
            obj_criteria.add(Restrictions.eq("tlog.relyingPartyId", a_strClientId.trim()));
        } else {
            obj_criteria.add(Restrictions.isNull("tlog.relyingPartyId"));
        }
        return obj_criteria;
    }

    /**
     * used to get projection for usage report.
     *
     *
     * @return
     */
    private Projection getXkmsUsageReportProjection() {
        // Each row starts with the client IP, the client id and the count of log ids, aliased
        // countIds for the ordering in getXkmsUsageReportCriteria. The two group properties set
        // the grouping.
        return Projections.projectionList().
                add(Projections.property("tlog.relyingPartyIp")).
                add(Projections.property("tlog.relyingPartyId")).
                add(Projections.count("tlog.id").as("countIds")).
                add(Projections.groupProperty("tlog.relyingPartyIp")).
                add(Projections.groupProperty("tlog.relyingPartyId"));
    }

    public List loadXkmsUsageDataList(Criteria criteria, int startPointer, int fetchSize) {
        // startPointer and fetchSize are passed through to the superclass paging helper.
        return super.getPagingRecordsForCriteria(criteria, startPointer, fetchSize);
    }

    /**
     *
     * @param a_objLogs
     * @param a_strTableName
     * @return
     * @throws Exception
     */
    public Criteria getXkmsTransactionLogs(ASC_ManageLogsForm a_objLogs, String a_strTableName) throws Exception {
        Criteria obj_criteria;
        // The last character of the table name, compared case-insensitively, chooses the entity: a
        // trailing "t" or "T" selects XkmsTransactionLogsT.
        if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {
            obj_criteria = this.getSession().createCriteria(XkmsTransactionLog.class, "logs");
        } else {
            obj_criteria = this.getSession().createCriteria(XkmsTransactionLogsT.class, "logs");
        }

        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchLogId())) {
            // The log id must parse as a long, or NumberFormatException reaches the caller.
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objLogs.getSearchLogId().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchResponseStatus())) {
            obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objLogs.getSearchResponseStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchIpAddress())) {
            obj_criteria.add(Restrictions.like("logs.relyingPartyIp", "%" + a_objLogs.getSearchIpAddress().trim() + "%"));
        }
        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchRequestTimeFrom())) {
            obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objLogs.getSearchRequestTimeFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchRequestTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objLogs.getSearchRequestTimeTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchResponseTimeFrom())) {
            obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objLogs.getSearchResponseTimeFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchResponseTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objLogs.getSearchResponseTimeTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchSslCertHidden())) {
            // The certificate filters use MatchMode.EXACT, so no wildcards are added around the
            // hidden certificate values.
            obj_criteria.add(Restrictions.like("logs.relyingPartySslCert", a_objLogs.getSearchSslCertHidden(), MatchMode.EXACT));
        }
        if (!ASC_Util.isNullOrEmpty(a_objLogs.getSearchSigningCertHidden())) {
            obj_criteria.add(Restrictions.like("logs.relyingPartySigningCert", a_objLogs.getSearchSigningCertHidden(), MatchMode.EXACT));
        }
        return obj_criteria;
    }

    /**
     * Returns max id of profile
     *
     * @return
     */
    public String getMaxID() {
        // "000" is returned when the table has no profiles or the maximum comes back null.
        // Otherwise the largest id string is returned as stored.
        String str_id="000";
        List obj_list = super.getMaxId(XkmsProfile.class, "id");
        if (obj_list.size() > 0) {
            if (null != obj_list.get(0)) {
                str_id = (String) obj_list.get(0);
            }
            // Logs through the logger of the high-availability hosts class, not through this DAO's
            // own logger.
            ASC_HighAvailabilityHosts.m_objLogManager.logDebug("Profile ID : " + str_id);
            return str_id;
        }
        
        ASC_HighAvailabilityHosts.m_objLogManager.logDebug("Profile ID : " + str_id);
        return str_id;
    }

}
