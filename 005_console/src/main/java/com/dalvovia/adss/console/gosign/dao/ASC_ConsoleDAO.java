/*
 * Data access for the GoSign console: it reads transaction logs, GoSign profiles with their
 * attributes, service settings, signature appearances and languages, and it writes profiles,
 * languages and service settings through the generic console DAO it extends. Profile insert and
 * update turn one submitted form into a GoSignProfile row plus a set of name/value
 * GoSignProfileAttribute rows, each built by createGoSignProfileAttribute, which rejects empty
 * values. Update deletes every stored attribute of the profile and inserts the rebuilt set in the
 * same transaction. Writes wrap their work in the base class's beginTrans and commitTrans, and
 * profile insert and delete also adjust an evaluation count kept by ASC_LicensingManager after the
 * commit. Most load methods log a failure and return null, while the search methods return
 * Hibernate Criteria for the caller to run.
 */
package com.dalvovia.adss.console.gosign.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.gosign.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.GoSignServiceSetting;
import com.dalvovia.adss.database.GoSignTransactionLog;
import com.dalvovia.adss.database.GoSignTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm.OperationType;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.util.HashSet;
import java.util.Set;
import com.dalvovia.adss.common.validation.exceptions.ASC_ValidationExceptions;
import com.dalvovia.adss.database.GoSignProfileAttribute;
import com.dalvovia.adss.database.GoSignProfileAttributePK;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.console.gosign.lm.ASC_ManageGoSignLanguageForm;
import com.dalvovia.adss.console.gosign.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.database.GoSignLanguage;
import com.dalvovia.adss.database.PreferredSigLocationSetting;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.pdf.ASC_PdfSignatureAppearance;
import java.util.Hashtable;
import java.util.Properties;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
/**
 * The suppression covers the raw List, Map, Set and HashMap use throughout the class; the results
 * of getRecordsForQuery are untyped lists whose elements the methods below cast one by one.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    // Static logger shared by every instance; the load methods log caught exceptions through it,
    // with message and stack, and then return null instead of rethrowing.
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Is a constructor method which creates instance of DAO
     *
     * @throws Exception
     */
    public ASC_ConsoleDAO() throws Exception {
        // The module key given to the base class here is the same one closeSession passes back, so
        // the two strings must change together.
        super("ADSS.Module.GOSIGN_SERVICE_CONSOLE");
    }

    /**
     * This method closes hibernate session
     */
    public void closeSession() {
        // Any failure while closing is only logged, so a caller never sees an exception from
        // closing and cannot tell from here whether the session really closed.
        try {
            super.closeSession("ADSS.Module.GOSIGN_SERVICE_CONSOLE");
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * This method load the information of specific log.
     *
     * @param a_iLogID . Log ID
     * @return Returns the list of the logs.
     */
    public List loadTransactionsLog(long a_iLogID, boolean a_isAuditTrail, String a_strTableName) {
        try {
            HashMap obj_map = new HashMap();
            obj_map.put("id", a_iLogID);
            // The table name chooses the entity only by its last character: a name ending in "t"
            // or "T" selects GoSignTransactionLogsT, and anything else selects
            // GoSignTransactionLog, so "GOSIGN_TRANSACTION_LOGS_T" maps to GoSignTransactionLogsT.
            // An empty name makes substring(-1) throw and a null name throws too; both reach the
            // catch and give null. The parameter is reused to hold the chosen entity name.
            a_strTableName = (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) ? "GoSignTransactionLog" : "GoSignTransactionLogsT";
            // In HQL a select of several properties yields each row as an Object[], here with
            // seventeen entries in the order written, from id to documentName, so callers read
            // columns by position and must change together with this list.
            String query = "select logs.id, logs.documentId, logs.responseStatus, logs.requestTime,"
                    + "logs.responseTime, logs.profileId, logs.relyingPartyId, logs.hmac, "
                    + "logs.relyingPartySslCert, logs.errorCode, logs.isRequestDocumentExist,"
                    + "logs.isResponseDocumentExist, logs.request, logs.requestType, logs.userId, logs.userName, logs.documentName from " + a_strTableName + " as logs where id= :id";

            // The log id is bound as the named parameter :id from the map; only the entity name is
            // concatenated into the text, and it can only be one of the two fixed names chosen
            // above.
            return super.getRecordsForQuery(query, obj_map);
        } catch (Exception ex) {
            // A bad table name and a database error both end here, so a null result reports a
            // failure rather than an answer about the log id.
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    // Same entity choice as the overload above, but through a Criteria on the current session, so
    // the list holds whole log entities instead of column arrays; any failure is logged and gives
    // null.
    public List loadTransactionsLog(long a_iLogID, String a_strTableName) {
        try {
            Criteria obj_criteria;
            if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t"))
                obj_criteria = getSession().createCriteria(GoSignTransactionLog.class, "logs");
            else
                obj_criteria = getSession().createCriteria(GoSignTransactionLogsT.class, "logs");

            // The restriction is an equality on the aliased id property, compared with the long id
            // as given.
            return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * This method loads records by passing a query string.
     *
     * @param a_query query to execute for retrieving records
     * @return Returns the list of the query resultant records.
     */
    public List loadByQuery(String a_query) {
        List lst_result;
        try {
            // The HQL text is run unchanged with no bound parameters, so any values must already
            // be inside the string; on failure the error is logged and null is returned.
            lst_result = super.getRecordsForQuery(a_query);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            lst_result = null;
        }

        return lst_result;
    }

    /**
     * This method loads the GoSignProfile by ID.
     *
     * @param a_strProfileID GoSignProfile ID
     * @return Returns the GoSignProfile
     */
    public GoSignProfile loadGoSignProfileByID(String a_strProfileID) {
        List lst_profiles;
        GoSignProfile obj_profile = null;

        try {
            HashMap obj_map = new HashMap();
            obj_map.put("strProfileId", a_strProfileID);
            // The id is bound as strProfileId and matched exactly; if several rows came back only
            // the first would be used, and a null or empty result leaves the profile null, as does
            // any exception.
            lst_profiles = super.getRecordsForQuery("from GoSignProfile as gp where gp.id = :strProfileId", obj_map);
            if (lst_profiles != null && lst_profiles.size() > 0) {
                obj_profile = (GoSignProfile) lst_profiles.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_profile = null;
        }

        return obj_profile;
    }

    /**
     * This method loads the GoSignProfile by name.
     *
     * @param a_strProfileName GoSignProfile name
     * @return Returns the GoSignProfile
     */
    public GoSignProfile loadGoSignProfileByName(String a_strProfileName) {
        List lst_profiles;
        GoSignProfile obj_profile = null;

        try {
            HashMap obj_map = new HashMap();
            obj_map.put("strProfileName", a_strProfileName);
            // The name is matched exactly as given, without trimming; insert and update store the
            // name trimmed, so a search name with surrounding spaces finds nothing.
            lst_profiles = super.getRecordsForQuery("from GoSignProfile as gp where gp.name = :strProfileName", obj_map);
            if (lst_profiles != null && lst_profiles.size() > 0) {
                obj_profile = (GoSignProfile) lst_profiles.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_profile = null;
        }

        return obj_profile;
    }

    /**
     * Returns the list of certificates against specific purpose
     *
     * @param a_enumPurpose Purpose as defined in the ASC_PurposeEnum
     * @return Returns the list of choices, where key is the certificate alias
     */
    public Map getCertificatesByPurpose(ASC_PurposeEnum a_enumPurpose) {
        // A LinkedHashMap keeps the aliases in the order the key store manager returns them, and
        // iteration over the result follows that order.
        Map list_certsByPurpose = new LinkedHashMap();
        String str_certsByPurpose[];
        try {
            // Only the enum's name is passed on; a null purpose throws here and, like any key
            // store failure, makes the method return null rather than an empty map.
            str_certsByPurpose = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_enumPurpose.name());
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }

        if (str_certsByPurpose != null && str_certsByPurpose.length > 0) {
            for (int iCounter = 0; iCounter < str_certsByPurpose.length; iCounter++) {
                // An alias that both starts and ends with "~" is treated as a group: the key stays
                // the full alias and the label is the text between the first and last tilde with "
                // [Group]" appended, so "~signers~" is shown as "signers [Group]". Any other alias
                // is its own label.
                if (str_certsByPurpose[iCounter].startsWith("~") && str_certsByPurpose[iCounter].endsWith("~")) {
                    list_certsByPurpose.put(str_certsByPurpose[iCounter], str_certsByPurpose[iCounter].substring(str_certsByPurpose[iCounter].indexOf("~") + 1, str_certsByPurpose[iCounter].lastIndexOf("~")) + " [Group]");
                } else {
                    list_certsByPurpose.put(str_certsByPurpose[iCounter], str_certsByPurpose[iCounter]);
                }
            }
        }
        // With no aliases the map comes back empty, not null; null only comes from a failure
        // above.
        return list_certsByPurpose;
    }

    /**
     * This method update GoSign Service Settings.
     *
     * @param form           GoSign Service Setting form
     * @param request        HTTP Servlet request
     * @param a_user         USer ID
     * @param a_date         date
     * @throws Exception
     */
    public void updateGoSignServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        m_objLogManager.logDebug("updating gosign service settings");

        ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm) form;
        // Exactly two settings rows are changed, each fetched by its fixed key; both rows must
        // already exist, because a missing row comes back null and its setter then throws before
        // the commit.
        GoSignServiceSetting obj_goSignSvcSetting[] = new GoSignServiceSetting[2];

        // The transaction is begun before the two rows are read and committed only after both are
        // updated, so the two new values are written together.
        super.beginTrans();

        /* Store Document Setting */
        obj_goSignSvcSetting[0] = (GoSignServiceSetting) super.get(GoSignServiceSetting.class, "STORE_DOCUMENT_LOG");
        // The boolean becomes the text "TRUE" or "FALSE" through String.valueOf and toUpperCase,
        // the same upper-case form the profile attributes below use.
        obj_goSignSvcSetting[0].setParameterValue(String.valueOf(obj_serviceActionForm.isStoreDocument()).toUpperCase());

        /* GoSign Service Address Setting */
        obj_goSignSvcSetting[1] = (GoSignServiceSetting) super.get(GoSignServiceSetting.class, "GOSIGN_SERVICE_ADDRESS");
        // The address is stored exactly as the form holds it; nothing here checks it for null or
        // emptiness.
        obj_goSignSvcSetting[1].setParameterValue(obj_serviceActionForm.getGoSignServiceAddress());

        // Both rows are handed to the base class in one array call, and the following commit makes
        // them durable together.
        super.updateRecords(obj_goSignSvcSetting);

        super.commitTrans();
    }

    /**
     * Builds a new GoSign profile and its attributes from the submitted form and stores them in one transaction.
     */
    @SuppressWarnings( { "unchecked" })
    public void insertGoSignProfile ( ASC_Form form, HttpServletRequest request, String a_user, Date a_date ) throws Exception {
        m_objLogManager.logDebug( "Inserting gosign profile" );
        ASC_ManageGoSignProfileActionForm obj_goSignProfileActionForm = (ASC_ManageGoSignProfileActionForm)form;
        // The creating user is looked up once here and attached as creator just before the insert.
        SystemUser obj_user = getSystemUser( a_user );
        GoSignProfile obj_goSignProfile = new GoSignProfile();
        Set set_goSignProfileAtt = null;
        // Every attribute built below goes into this one set. HashSet.add ignores an element equal
        // to one already present, so when a key such as VISIBILITY or
        // USE_SCRIBBLED_HAND_SIGNATURE_IMAGE is added twice, whether the first, both or only
        // distinct values survive depends on GoSignProfileAttribute's equals and hashCode.
        set_goSignProfileAtt = new HashSet<>();
        obj_goSignProfile.setStatus( obj_goSignProfileActionForm.getStatus() );
        // The id comes from the form instead of being generated, and every attribute key below is
        // built from the profile's id, so it must be set before the first
        // createGoSignProfileAttribute call.
        obj_goSignProfile.setId( obj_goSignProfileActionForm.getGoSignProfileID() );
        // The name is trimmed before saving, so "  Sales " is stored as "Sales", the form
        // loadGoSignProfileByName can find.
        obj_goSignProfile.setName( obj_goSignProfileActionForm.getGoSignProfileName().trim() );
        if( obj_goSignProfileActionForm.getDescription() != null ) {
            obj_goSignProfile.setDescription( obj_goSignProfileActionForm.getDescription() );
        }
        obj_goSignProfile.setOperationType( obj_goSignProfileActionForm.getOperationType() );
        // The stored type follows the operation: SIGNING keeps the form's type, CSR becomes "CSR",
        // and any other operation, such as CERTIFICATION, becomes "X509". OperationType.valueOf
        // throws for a null or unknown name, so the form must carry one of the enum's exact
        // constant names.
        if( OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.SIGNING ) {
            obj_goSignProfile.setType( obj_goSignProfileActionForm.getType() );
        }
        else if( OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.CSR ) {
            obj_goSignProfile.setType( "CSR" );
        }
        else {
            obj_goSignProfile.setType( "X509" );
        }

        // From here the signing branch collects document, signature, client, filter and address
        // settings; this string test and the enum test above agree because the constant is named
        // SIGNING.
        if( obj_goSignProfileActionForm.getOperationType().equals( "SIGNING" ) ) {
            // Document input and output sources are columns of the profile row itself, not
            // attributes, and they are filled only for signing profiles.
            obj_goSignProfile.setDocInputSource( obj_goSignProfileActionForm.getDocInputSource() );
            obj_goSignProfile.setDocOutputSource( obj_goSignProfileActionForm.getDocOutputSource() );
            if( obj_goSignProfileActionForm.getCallbackURL() != null ) {
                obj_goSignProfile.setCallbackURL( obj_goSignProfileActionForm.getCallbackURL() );
            }
            // A non-empty GoSign profile type is stored as GOSIGN_PROFILE_TYPE and also replaces
            // the profile's type, except when the form's type is PKCS1 in any case. For example
            // type "PDF" with profile type "PDF_SIG_PADES_LTV" ends as "PDF_SIG_PADES_LTV", while
            // type "PKCS1" stays "PKCS1".
            if( obj_goSignProfileActionForm.getGoSignProfileType() != null && obj_goSignProfileActionForm.getGoSignProfileType().length() > 0 ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "GOSIGN_PROFILE_TYPE", obj_goSignProfileActionForm.getGoSignProfileType() ) );
                if( !obj_goSignProfileActionForm.getType().equalsIgnoreCase( "PKCS1" ) ) {
                    obj_goSignProfile.setType( obj_goSignProfileActionForm.getGoSignProfileType() );
                }
            }
            // Text settings are added only when present, because an empty value handed to
            // createGoSignProfileAttribute would throw and abort the whole insert.
            if( obj_goSignProfileActionForm.getSigDocRelationship() != null && !obj_goSignProfileActionForm.getSigDocRelationship().equalsIgnoreCase( "" ) ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNATURE_RELATIONSHIP", obj_goSignProfileActionForm.getSigDocRelationship() ) );
            }
            if( obj_goSignProfileActionForm.getHashAlgorithm() != null && !obj_goSignProfileActionForm.getHashAlgorithm().equalsIgnoreCase( "" ) ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HASH_ALGORITHM", obj_goSignProfileActionForm.getHashAlgorithm() ) );
            }
            // Partial XML signing applies only to profile types starting with "XML_". The profile
            // type is read without a null guard here and in the later checks, so a signing form
            // must always carry one.
            if( obj_goSignProfileActionForm.getGoSignProfileType().startsWith( "XML_" ) && obj_goSignProfileActionForm.isSignXmlDocumentInParts() ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGN_XML_DOCUMENT_IN_PARTS", "TRUE" ) );
                // The chosen locator mode decides what is stored: ELEMENT_NAME stores the element
                // name, XML_XPATH stores the XPath expression, and a missing locator stores
                // neither, leaving only SIGN_XML_DOCUMENT_IN_PARTS.
                if( obj_goSignProfileActionForm.getSignXmlElementInXmlDoc() != null ) {
                    // for signing element name in xml doc
                    if( obj_goSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase( "ELEMENT_NAME" ) ) {
                        if( !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getXmlSigningElementName() ) ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_ELEMENT_NAME", obj_goSignProfileActionForm.getXmlSigningElementName() ) );
                        }
                    }
                    // for signing element name using xml xpath expression
                    else if( obj_goSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase( "XML_XPATH" ) && !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getSigningXmlXpathExpression() ) ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_XML_XPATH_EXPRESSION", obj_goSignProfileActionForm.getSigningXmlXpathExpression() ) );
                    }
                }
                // This flag is written only when set; a cleared box leaves no attribute at all
                // rather than a FALSE value.
                if( obj_goSignProfileActionForm.isSigningPartUnavailableError() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_PART_UNAVAILABLE_ERROR", "TRUE" ) );
                }
            }
            // SIGNATURE_SOURCE records the processing mode whose CLIENT, SERVER and MOBILE values
            // select the blocks further down. CLIENT_TYPE is kept for any mode except MOBILE,
            // compared without case, when a client type was given.
            if( obj_goSignProfileActionForm.getSignatureProcessing() != null && !obj_goSignProfileActionForm.getSignatureProcessing().equalsIgnoreCase( "" ) ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_SOURCE", obj_goSignProfileActionForm.getSignatureProcessing() ) );

                if( !"MOBILE".equalsIgnoreCase( obj_goSignProfileActionForm.getSignatureProcessing() ) && !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getClientType() ) ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType() ) );
                }
            }


            // Profile types containing "OFFICE" always get VISIBILITY TRUE, whatever the
            // visibility box says; update instead writes TRUE or FALSE from the box.
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "OFFICE" ) ) {
               
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VISIBILITY", "TRUE" ) );
                if( obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0 ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName() ) );
                }                            
                // The tablet decides the scribbled-image flag first: with a tablet it is FALSE
                // whatever the hand-signature setting, otherwise it follows that setting.
                if( obj_goSignProfileActionForm.isUseTabletDevice() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_TABLET_DEVICE_NAME", obj_goSignProfileActionForm.getTabletDeviceName() ) );
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                }
                else if( obj_goSignProfileActionForm.isHandSignatureSetting() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE" ) );
                }
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                }
                
                // The viewer branch can add USE_SCRIBBLED_HAND_SIGNATURE_IMAGE again: viewer on
                // with a tablet adds FALSE, viewer off without a tablet adds the hand-signature
                // setting. In each case the value equals the one already added just above.
                if( obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "TRUE" ) );                             
                    if( obj_goSignProfileActionForm.isUseTabletDevice() ) {                       
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                    }                              
                }
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE" ) );
                    if( !obj_goSignProfileActionForm.isUseTabletDevice() ) {
                        if( obj_goSignProfileActionForm.isHandSignatureSetting() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE" ) );
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                        }
                    }
                }
               
                // The viewer options below are written as explicit TRUE or FALSE only while the
                // viewer is enabled; with the viewer off none of them is stored.
                if( obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    if( obj_goSignProfileActionForm.isDocDownload() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_DOWNLOAD", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_DOWNLOAD", "FALSE" ) );
                    }

                    if( obj_goSignProfileActionForm.isDeclineOperation() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_OPERATION", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_OPERATION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isDeclineReason() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_REASON", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_REASON", "FALSE" ) );
                    }
                    // With hand signature on, a tablet forces HAND_SIGNATURE and its draw, text
                    // and upload modes to FALSE, while without a tablet HAND_SIGNATURE is TRUE and
                    // each mode follows its own box. With hand signature off none of the four is
                    // stored.
                    if( obj_goSignProfileActionForm.isHandSignature() ) {
                        if( !obj_goSignProfileActionForm.isUseTabletDevice() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE", "TRUE" ) );
                            if( obj_goSignProfileActionForm.isHandSignatureDraw() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE" ) );
                            }
                            if( obj_goSignProfileActionForm.isHandSignatureText() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE" ) );
                            }
                            if( obj_goSignProfileActionForm.isHandSignatureUpload() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE" ) );
                            }
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE" ) );
                        }
                    }
                    if( obj_goSignProfileActionForm.isDocPrinting() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_PRINTING", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_PRINTING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isDocSigning() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNING", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isSigVerification() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_VERIFICATION", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_VERIFICATION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isViewSigInfo() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VIEW_SIGNATURE_INFO", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VIEW_SIGNATURE_INFO", "FALSE" ) );
                    }                                
                    // ON_CLOSE_URL is stored only when non-empty, so clearing the field simply
                    // leaves the attribute out.
                    if( obj_goSignProfileActionForm.getOnCloseURL() != null && obj_goSignProfileActionForm.getOnCloseURL().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ON_CLOSE_URL", obj_goSignProfileActionForm.getOnCloseURL() ) );
                    }
                }
               
                
            }
          
            // The PDF block runs for any profile type containing "PDF", which includes names such
            // as PDF_SIG_PADES_LTV and HASH_PDF_SIG_TS.
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "PDF" ) ) {
                
                // The certification restriction is stored only together with APPLY_CERTIFY_CHANGES
                // TRUE, and the chosen options must then be non-empty or the attribute builder
                // throws.
                if( obj_goSignProfileActionForm.isApplyCertifyChanges() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "APPLY_CERTIFY_CHANGES", "TRUE" ) );
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CERTIFIED_SIGNATURE_RESTRICTION", obj_goSignProfileActionForm.getCertifyOptions() ) );
                }
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "APPLY_CERTIFY_CHANGES", "FALSE" ) );
                }
                // Reason, location and contact text are skipped when null, empty or the literal
                // text "null" in any case, so a form value of "null" is not saved as a real
                // reason.
                if( obj_goSignProfileActionForm.getDefaultSigningReason() != null && !obj_goSignProfileActionForm.getDefaultSigningReason().equalsIgnoreCase( "null" ) && !obj_goSignProfileActionForm.getDefaultSigningReason().isEmpty() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_REASON", obj_goSignProfileActionForm.getDefaultSigningReason() ) );
                }
                if( obj_goSignProfileActionForm.getDefaultSigningLocation() != null && !obj_goSignProfileActionForm.getDefaultSigningLocation().equalsIgnoreCase( "null" ) && !obj_goSignProfileActionForm.getDefaultSigningLocation().isEmpty() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_LOCATION", obj_goSignProfileActionForm.getDefaultSigningLocation() ) );
                }
                if( obj_goSignProfileActionForm.getDefaultSignerContactInfo() != null && !obj_goSignProfileActionForm.getDefaultSignerContactInfo().equalsIgnoreCase( "null" ) && !obj_goSignProfileActionForm.getDefaultSignerContactInfo().isEmpty() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNER_CONTACT_INFORMATION", obj_goSignProfileActionForm.getDefaultSignerContactInfo() ) );
                }
                // Start - contains signature visibility attributes
                if( obj_goSignProfileActionForm.isSignatureVisibility() ) {
                    // With visibility on, the appearance, font embedding and target field are
                    // stored; with it off only VISIBILITY FALSE is written and no appearance
                    // settings are kept.
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VISIBILITY", "TRUE" ) );
                    if( obj_goSignProfileActionForm.getAppearanceName() != null ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getAppearanceName() ) );
                    }
                    // Font embedding is written as TRUE or FALSE whenever visibility is on.
                    if( obj_goSignProfileActionForm.isEmbedFont() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMBEDD_FONT_APPEARANCE_OBJECTS", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMBEDD_FONT_APPEARANCE_OBJECTS", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName() ) );
                    }
                    // A field type other than BLANK_SIG_FIELD stores a preferred location and the
                    // default appearance, both of which must then be non-empty; BLANK_SIG_FIELD
                    // adds the appearance name and target field again, already added above.
                    // SIGNATURE_APPEARANCE_ID can therefore be offered twice with different
                    // values, and the set rule decides which survives.
                    if( obj_goSignProfileActionForm.getUseSignatureFieldType() != null && !obj_goSignProfileActionForm.getUseSignatureFieldType().equalsIgnoreCase( "" ) ) {
                        if( !obj_goSignProfileActionForm.getUseSignatureFieldType().equalsIgnoreCase( "BLANK_SIG_FIELD" ) ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PREFERRED_SIGNATURE_LOCATION_ID", obj_goSignProfileActionForm.getPreferredSigLocation() ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getDefaultAppName() ) );
                        }
                        else {
                            if( obj_goSignProfileActionForm.getAppearanceName() != null ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getAppearanceName() ) );
                            }
                            if( obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0 ) { 
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName() ) );
                            }
                        }
                    }
                } // End - contains signature visibility attributes
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VISIBILITY", "FALSE" ) );
                }
                // Start - contains document viewer attributes
                if( obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    // For PDF types ENABLE_DOCUMENT_VIEWER is always written, TRUE or FALSE, so a
                    // PDF profile saved by insert always carries it.
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "TRUE" ) );
                }
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE" ) );
                }
                // The same viewer options as the OFFICE block plus field creation, form filling
                // and the reason, location and contact rules; in this block HAND_SIGNATURE itself
                // is never stored, only its three modes.
                if( obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    if( obj_goSignProfileActionForm.isDocDownload() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_DOWNLOAD", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_DOWNLOAD", "FALSE" ) );
                    }

                    if( obj_goSignProfileActionForm.isDeclineOperation() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_OPERATION", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_OPERATION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isDeclineReason() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_REASON", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_REASON", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isHandSignature() ) {
                        if( !obj_goSignProfileActionForm.isUseTabletDevice() ) {
                            if( obj_goSignProfileActionForm.isHandSignatureDraw() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE" ) );
                            }
                            if( obj_goSignProfileActionForm.isHandSignatureText() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE" ) );
                            }
                            if( obj_goSignProfileActionForm.isHandSignatureUpload() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE" ) );
                            }
                        }
                        else{
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE" ) );
                        }
                    }
                    if( obj_goSignProfileActionForm.isDocPrinting() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_PRINTING", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_PRINTING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isDocSigning() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNING", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isSigVerification() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_VERIFICATION", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_VERIFICATION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isViewSigInfo() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VIEW_SIGNATURE_INFO", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VIEW_SIGNATURE_INFO", "FALSE" ) );
                    }
                    // AUTO_GENERATE_SIGNATURE_FIELD_NAME is recorded only when blank field
                    // creation and deletion is allowed; with it off the attribute is absent.
                    if( obj_goSignProfileActionForm.isFieldCreationDeletion() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "BLANK_FIELD_CREATION_DELETION", "TRUE" ) );  
                        // Start - SP attribute added to determine whether to generate dynamic signature field
                        if( obj_goSignProfileActionForm.isAutoAssignFieldName() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "AUTO_GENERATE_SIGNATURE_FIELD_NAME", "TRUE" ) );
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "AUTO_GENERATE_SIGNATURE_FIELD_NAME", "FALSE" ) );
                        }
                        // End - SP attribute added to determine whether to generate dynamic signature field
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "BLANK_FIELD_CREATION_DELETION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isAllowFormFilling() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PDF_FORM_FILLING", "TRUE" ) );                                
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PDF_FORM_FILLING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.getOnCloseURL() != null && obj_goSignProfileActionForm.getOnCloseURL().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ON_CLOSE_URL", obj_goSignProfileActionForm.getOnCloseURL() ) );
                    }                              
                    
                    // Required fields checks: reason, location and contact information
                    if (obj_goSignProfileActionForm.isRequireSigningReason()) {
                        // Each REQUIRE_ flag is stored TRUE or FALSE on its own, independent of
                        // the matching SHOW_ flag below; no combination of the two is checked
                        // here.
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_REASON", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_REASON", "FALSE"));
                    }

                    if (obj_goSignProfileActionForm.isRequireSigningLocation()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_LOCATION", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_LOCATION", "FALSE"));
                    }
                    if (obj_goSignProfileActionForm.isRequireSigningContactInfo()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_CONTACT_INFO", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_CONTACT_INFO", "FALSE"));
                    }

                    // Show sign all fields and show/hide options of reason, location and contact information
                    if (obj_goSignProfileActionForm.isShowSignAllFields()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGN_ALL_FIELDS", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGN_ALL_FIELDS", "FALSE"));
                    }
                    if (obj_goSignProfileActionForm.isShowSigningReason()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_REASON", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_REASON", "FALSE"));
                    }
                    if (obj_goSignProfileActionForm.isShowSigningLocation()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_LOCATION", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_LOCATION", "FALSE"));
                    }
                    if (obj_goSignProfileActionForm.isShowSigningContactInfo()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_CONTACT_INFO", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_CONTACT_INFO", "FALSE"));
                    }
                    
                }// End - contains document viewer attributes

                // Start - contains sp attributes related to hand-signature settings 
                boolean b_flagToStoreHandSignatureSettings = true;
                // The flag ends true exactly when visibility is on and the viewer is off:
                // visibility with the viewer gives false, and no visibility gives false. Only then
                // is USE_SCRIBBLED_HAND_SIGNATURE_IMAGE stored for a PDF type.
                if( obj_goSignProfileActionForm.isSignatureVisibility() && obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    b_flagToStoreHandSignatureSettings = false;
                }
                else if( obj_goSignProfileActionForm.isSignatureVisibility() && !obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    b_flagToStoreHandSignatureSettings = true;
                }
                else if( obj_goSignProfileActionForm.isSignatureVisibility() ) {
                    b_flagToStoreHandSignatureSettings = true;
                }
                else {
                    b_flagToStoreHandSignatureSettings = false;
                }

                if( b_flagToStoreHandSignatureSettings ) {
                    if( obj_goSignProfileActionForm.isHandSignatureSetting() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                    }
                }// End - contains sp attributes related to hand-signature settings
                
                // The dictionary size is stored as the text the form holds; nothing here checks
                // that it is a number.
                if( obj_goSignProfileActionForm.getDictionarySpace() != null && obj_goSignProfileActionForm.getDictionarySpace().length() > 0 ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_DICTIONARY_SIZE", obj_goSignProfileActionForm.getDictionarySpace() ) );
                }         
            }
            
          
            // The tablet device name is added for any signing type when a tablet is used, so an
            // OFFICE profile with a tablet offers it a second time.
            if( obj_goSignProfileActionForm.isUseTabletDevice() ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_TABLET_DEVICE_NAME", obj_goSignProfileActionForm.getTabletDeviceName() ) );
            }
            // The processing mode is read without a null guard here and in the SERVER test below,
            // so a signing form must always carry one, even though SIGNATURE_SOURCE above accepted
            // null.
            if( obj_goSignProfileActionForm.getSignatureProcessing().equals( "CLIENT" ) ) {
                // A Belgian eID client type fixes CRYPTO_SOURCE to BELGIAN_EID_CARD and skips the
                // key-type settings; otherwise a non-null key type becomes CRYPTO_SOURCE.
                if ("BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getClientType())) {                    
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CRYPTO_SOURCE", "BELGIAN_EID_CARD"));
                }
                else if( obj_goSignProfileActionForm.getSigKeyType() != null ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType() ) );
                    // PKCS11 stores the chosen device settings as one comma-joined string and
                    // always records whether the native PKCS11 dialog is shown; NSSKSP stores the
                    // browser name instead, which must then be non-empty.
                    if( obj_goSignProfileActionForm.getSigKeyType().equals( "PKCS11" ) ) {
                        if( obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0 ) {
                            String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
                            String str_commonSepPkcs11Settings = new String();
                            // A comma goes between items but not after the last: ["A","B","C"]
                            // becomes "A,B,C". An empty item in the middle gives "A,,C", which the
                            // attribute builder rejects.
                            for( int i = 0; i < str_pkcs11Settings.length; i++ ) {
                                str_commonSepPkcs11Settings += str_pkcs11Settings[i];
                                if( i != str_pkcs11Settings.length - 1 ) {
                                    str_commonSepPkcs11Settings += ",";
                                }
        
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings ) );
        
                        }
                        
                        if( obj_goSignProfileActionForm.isUseNativeAuthentication() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE" ) );
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE" ) );
                        }
                    }
                    else if( obj_goSignProfileActionForm.getSigKeyType().equals( "NSSKSP" ) ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "BROWSER_NAME", obj_goSignProfileActionForm.getBrowserName() ) );
                    }
                }                            
                // Certificate filters apply only to signing with client processing; each filter
                // writes its on/off flag, and its value list only when the flag is on and the list
                // is non-empty.
                if(OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.SIGNING ) {
                    if( obj_goSignProfileActionForm.isContainsKU() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_KEY_USAGE", "TRUE" ) );
                        if( obj_goSignProfileActionForm.getKeyUsageExtChecks() != null && obj_goSignProfileActionForm.getKeyUsageExtChecks().length > 0 ) {
                            String[] str_keyUsageExtChecks = obj_goSignProfileActionForm.getKeyUsageExtChecks();
                            String str_commonSepKeyUsageExtChecks = new String();
                            for( int i = 0; i < str_keyUsageExtChecks.length; i++ ) {
                                str_commonSepKeyUsageExtChecks += str_keyUsageExtChecks[i];
                                if( i != str_keyUsageExtChecks.length - 1 ) {
                                    str_commonSepKeyUsageExtChecks += ",";
                                }
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_USAGE_CONTAINS", str_commonSepKeyUsageExtChecks ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_KEY_USAGE", "FALSE" ) );
                    }
                    
                    if( obj_goSignProfileActionForm.isContainsEKU() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_EXTENDED_KEY_USAGE", "TRUE" ) );
                        if( obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks() != null && obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks().length > 0 ) {
                            String[] str_exkeyUsageExtChecks = obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks();
                            String str_commonSepExKeyUsageExtChecks = new String();
                            for( int i = 0; i < str_exkeyUsageExtChecks.length; i++ ) {
                                str_commonSepExKeyUsageExtChecks += str_exkeyUsageExtChecks[i];
                                if( i != str_exkeyUsageExtChecks.length - 1 ) {
                                    str_commonSepExKeyUsageExtChecks += ",";
                                }
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EXTENDED_KEY_USAGE_CONTAINS", str_commonSepExKeyUsageExtChecks ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_EXTENDED_KEY_USAGE", "FALSE" ) );
                    }
                    
                    if( obj_goSignProfileActionForm.isContainsPOID() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_POLICY_OID", "TRUE" ) );
                        if( obj_goSignProfileActionForm.getPolicyOids() != null && obj_goSignProfileActionForm.getPolicyOids().length > 0 ) {
                            String[] str_PolicyOids = obj_goSignProfileActionForm.getPolicyOids();
                            String str_commonSepPolicyOids = new String();
                            for( int i = 0; i < str_PolicyOids.length; i++ ) {
                                str_commonSepPolicyOids += str_PolicyOids[i];
                                if( i != str_PolicyOids.length - 1 ) {
                                    str_commonSepPolicyOids += ",";
                                }
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "POLICY_OID_CONTAINS", str_commonSepPolicyOids ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_POLICY_OID", "FALSE" ));
                    }
                    
                    if( obj_goSignProfileActionForm.isContainsSA() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SIGNATURE_ALGORITHM", "TRUE" ) );
                        if( obj_goSignProfileActionForm.getSignatureAlgorithms() != null && obj_goSignProfileActionForm.getSignatureAlgorithms().length > 0 ) {
                            String[] str_sigAlgos = obj_goSignProfileActionForm.getSignatureAlgorithms();
                            String str_commonSepSigAlgos = new String();
                            for( int i = 0; i < str_sigAlgos.length; i++ ) {
                                str_commonSepSigAlgos += str_sigAlgos[i];
                                if( i != str_sigAlgos.length - 1 ) {
                                    str_commonSepSigAlgos += ",";
                                }
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_ALGORITHM_CONTAINS", str_commonSepSigAlgos ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SIGNATURE_ALGORITHM", "FALSE" ) );
                    }
                    
                    // The SSCD QC statement filter and the expired-certificate choice are always
                    // written, TRUE or FALSE, on this path.
                    if( obj_goSignProfileActionForm.isContainsSSCD() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "QC_STATEMENT_SSCD_CONTAINS", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "QC_STATEMENT_SSCD_CONTAINS", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isShowExpireCertificate() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_EXPIRED_CERTIFICATES", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_EXPIRED_CERTIFICATES", "FALSE" ) );
                    }
                    // SAN filtering stores other-name OIDs only when that sub-option is on and
                    // OIDs were chosen, and it always writes the RFC 822 name flag while SAN
                    // filtering is on.
                    if( obj_goSignProfileActionForm.isSanBasedFiltering() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SAN", "TRUE" ) );
                        if( obj_goSignProfileActionForm.isOtherNameBasedFiltering() ) {
                            if( obj_goSignProfileActionForm.getOtherNameTypeIdOids() != null && obj_goSignProfileActionForm.getOtherNameTypeIdOids().length > 0 ) {
                                String[] str_otherNameTypeIdOids = obj_goSignProfileActionForm.getOtherNameTypeIdOids();
                                String str_tempOids = new String();
                                for( int i = 0; i < str_otherNameTypeIdOids.length; i++ ) {
                                    str_tempOids += str_otherNameTypeIdOids[i];
                                    if( i != str_otherNameTypeIdOids.length - 1 ) {
                                        str_tempOids += ",";
                                    }
                                }
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SAN_OTHER_NAME_CONTAINS", str_tempOids ) );
                            }
                        }
                        if( obj_goSignProfileActionForm.isRfc822NameBasedFiltering() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SAN_RFC822_NAME", "TRUE" ) );
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SAN_RFC822_NAME", "FALSE" ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SAN", "FALSE" ) );
                    }
                    
                    // Store whether DN based filtering is enabled or not
                    if( obj_goSignProfileActionForm.isDnBasedFiltering() ) {
                        // DN_VALUE records which DN the filter reads; exactly "SUBJECTDN",
                        // case-sensitive, stores the subject DN text as typed, and any other value
                        // stores the issuer DN list.
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DN_BASED_FILTERING", "TRUE" ) );
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DN_VALUE", obj_goSignProfileActionForm.getDnValues() ) );
                        if( obj_goSignProfileActionForm.getDnValues().equals( "SUBJECTDN" ) ) {
                            if( obj_goSignProfileActionForm.getSubjectDNValues() != null && obj_goSignProfileActionForm.getSubjectDNValues().length() > 0 ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SUBJECT_DN_CONTAINS", obj_goSignProfileActionForm.getSubjectDNValues() ) );
                            }
                        }
                        else {
                            if( obj_goSignProfileActionForm.getIssuerDNValues() != null && obj_goSignProfileActionForm.getIssuerDNValues().length > 0 ) {
                                String tempIssuerDN = new String();
                                // Issuer DNs are joined with "~" instead of ",", keeping the
                                // commas inside each DN apart from the separator:
                                // ["CN=A,O=X","CN=B"] gives "CN=A,O=X~CN=B". The attribute builder
                                // still splits this on commas, so every comma-separated piece of
                                // each DN must be non-empty.
                                for( int i = 0; i < obj_goSignProfileActionForm.getIssuerDNValues().length; i++ ) {
                                    tempIssuerDN += obj_goSignProfileActionForm.getIssuerDNValues()[i];
                                    if( i != obj_goSignProfileActionForm.getIssuerDNValues().length - 1 ) {
                                        tempIssuerDN += "~";
                                    }
                                }
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ISSUER_DN_CONTAINS", tempIssuerDN ) );
                            }
                        }
        
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DN_BASED_FILTERING", "FALSE" ) );
                    }
                    
                    // The alias display template and the missing-value text are optional and
                    // stored only when non-empty.
                    if( obj_goSignProfileActionForm.getAliasDisplayTemplate() != null && obj_goSignProfileActionForm.getAliasDisplayTemplate().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ALIAS_DISPLAY_TEMPLATE", obj_goSignProfileActionForm.getAliasDisplayTemplate() ) );
                    }
                    if( obj_goSignProfileActionForm.getAliasDisplayValueMissing() != null && obj_goSignProfileActionForm.getAliasDisplayValueMissing().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ALIAS_DISPLAY_VALUE_MISSING", obj_goSignProfileActionForm.getAliasDisplayValueMissing() ) );
                    }
                }
                
                // An explicit policy stores its OID, which must then be non-empty; the policy URI
                // and user notice are each stored only when their own box is on.
                if( obj_goSignProfileActionForm.isEnableExplicitPolicy() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EPES_SIGNATURE_POLICY_OID", obj_goSignProfileActionForm.getExplicitPolicyOid() ) );
                    if( obj_goSignProfileActionForm.isEnablePolicySpUri() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EPES_SIGNATURE_POLICY_URI", obj_goSignProfileActionForm.getExplicitPolicySpUri() ) );
                    }
                    if( obj_goSignProfileActionForm.isEnableExplicitPolicyUserNotice() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EPES_SIGNATURE_POLICY_USER_NOTICE", obj_goSignProfileActionForm.getExplicitPolicyUserNotice() ) );
                    }
                }
            }
            // SERVER processing always records two-factor authentication and remote authorisation
            // as TRUE or FALSE, while the signing service addresses go onto the profile row,
            // comma-joined, or null when none were chosen.
            if( obj_goSignProfileActionForm.getSignatureProcessing().equals( "SERVER" ) ) {
                if( !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getSigningProfile() ) ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_SIGNING_PROFILE", obj_goSignProfileActionForm.getSigningProfile() ) );
                }
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "TWO_FACTOR_AUTHENTICATION", String.valueOf( obj_goSignProfileActionForm.isTwoFactorAuth() ).toUpperCase() ) );
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "REMOTE_AUTHORISE_SIGNING", String.valueOf( obj_goSignProfileActionForm.isRemoteAuthoriseSigning() ).toUpperCase() ) );
                if( obj_goSignProfileActionForm.getSigningServiceAddresses() != null && obj_goSignProfileActionForm.getSigningServiceAddresses().length > 0 ) {
                    String[] str_signingServiceAddresses = obj_goSignProfileActionForm.getSigningServiceAddresses();
                    String str_commonSepsigningServiceAddresses = new String();
                    for( int i = 0; i < str_signingServiceAddresses.length; i++ ) {
                        str_commonSepsigningServiceAddresses += str_signingServiceAddresses[i];
                        if( i != str_signingServiceAddresses.length - 1 ) {
                            str_commonSepsigningServiceAddresses += ",";
                        }
                    }
                    obj_goSignProfile.setSigningServiceAddresses( str_commonSepsigningServiceAddresses );
                }
                else {
                    obj_goSignProfile.setSigningServiceAddresses( null );
                }

            }
            // MOBILE processing, matched without case, stores the MSSP profile and provider when
            // given; the SSL client certificate is kept only for the CONSENTID provider.
            if( "MOBILE".equalsIgnoreCase( obj_goSignProfileActionForm.getSignatureProcessing() ) ) {
                if( obj_goSignProfileActionForm.getMsspProfile() != null && obj_goSignProfileActionForm.getMsspProfile().length() > 0 ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "MSSP_PROFILE", obj_goSignProfileActionForm.getMsspProfile() ) );
                }
                if( obj_goSignProfileActionForm.getMsspServiceProvider() != null && obj_goSignProfileActionForm.getMsspServiceProvider().length() > 0 ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "MOBILE_SERVICE_PROVIDER", obj_goSignProfileActionForm.getMsspServiceProvider() ) );
                }
                if ("CONSENTID".equalsIgnoreCase(obj_goSignProfileActionForm.getMsspServiceProvider()) && obj_goSignProfileActionForm.getSslClientCertificate() != null
                        && obj_goSignProfileActionForm.getSslClientCertificate().length() > 0) {
                    set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "MSSP_SSL_CLIENT_CERT", obj_goSignProfileActionForm.getSslClientCertificate()));
		    	}
            }

            // MSSP and verification service addresses are set for every signing profile, not only
            // MOBILE ones; an empty selection stores null on the row.
            if( obj_goSignProfileActionForm.getMsspServiceAddresses() != null && obj_goSignProfileActionForm.getMsspServiceAddresses().length > 0 ) {
                String[] str_msspServiceAddresses = obj_goSignProfileActionForm.getMsspServiceAddresses();
                String str_commonSepVSA = new String();
                for( int i = 0; i < str_msspServiceAddresses.length; i++ ) {
                    str_commonSepVSA += str_msspServiceAddresses[i];
                    if( i != str_msspServiceAddresses.length - 1 ) {
                        str_commonSepVSA += ",";
                    }
                }
                obj_goSignProfile.setMsspServiceAddresses( str_commonSepVSA );
            }
            else {
                obj_goSignProfile.setMsspServiceAddresses( null );
            }
            if( obj_goSignProfileActionForm.getVerificationProfile() != null && obj_goSignProfileActionForm.getVerificationProfile().length() > 0 ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VERIFICATION_PROFILE", obj_goSignProfileActionForm.getVerificationProfile() ) );
            }

            if( obj_goSignProfileActionForm.getVerificationServiceAddresses() != null && obj_goSignProfileActionForm.getVerificationServiceAddresses().length > 0 ) {
                String[] str_verificationServiceAddresses = obj_goSignProfileActionForm.getVerificationServiceAddresses();
                String str_commonSepVSA = new String();
                for( int i = 0; i < str_verificationServiceAddresses.length; i++ ) {
                    str_commonSepVSA += str_verificationServiceAddresses[i];
                    if( i != str_verificationServiceAddresses.length - 1 ) {
                        str_commonSepVSA += ",";
                    }
                }
                obj_goSignProfile.setVerificationServiceAddresses( str_commonSepVSA );
            }
            else {
                obj_goSignProfile.setVerificationServiceAddresses( null );
            }
            // TSA addresses are kept only for types containing "PDF_SIG_PADES_LTV", which also
            // matches PDF_SIG_PADES_LTV_A; every other type clears them to null.
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "PDF_SIG_PADES_LTV" ) ) {           
                if( obj_goSignProfileActionForm.getSelectedTsaProfiles() != null && obj_goSignProfileActionForm.getSelectedTsaProfiles().length > 0 ) {
                 
                    String[] str_selectedTsaProfiles = obj_goSignProfileActionForm.getSelectedTsaProfiles(); 
                    String str_tsaProfile = new String();
                     
                    for( int i = 0; i < str_selectedTsaProfiles.length; i++ ) {
                        str_tsaProfile += str_selectedTsaProfiles[i];
                        if( i != str_selectedTsaProfiles.length - 1 ) {
                            str_tsaProfile += ",";
                        }
                    }
                  
                  obj_goSignProfile.setTsaServiceAddresses(str_tsaProfile);
                 
                }
                else {
                    obj_goSignProfile.setTsaServiceAddresses( null );
                }
            }
            else {
                obj_goSignProfile.setTsaServiceAddresses( null );
            }           
           
            // Types containing "XML" always record the XML implementation choice; the encrypted
            // element name is stored only with encrypt-after-sign on and must then be non-empty.
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "XML" ) ) {
                if( obj_goSignProfileActionForm.isUseSystemXmlImplementation() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SYSTEM_XML_IMPLIMENTATION", "TRUE" ) );
                }
                else
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SYSTEM_XML_IMPLIMENTATION", "FALSE" ) );
                
                if( obj_goSignProfileActionForm.isEncryptAfterSign() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENCRYPTED_ELEMENT_NAME", obj_goSignProfileActionForm.getEncryptedElementName() ) );
                }
            }
            
            // Chain signing goSign profile
            if(obj_goSignProfileActionForm.isEnableChainSigning()) {
                // The chain-signing profile is stored only when chain signing is on and a profile
                // was chosen; turning it on with no choice stores nothing.
                if(obj_goSignProfileActionForm.getChainSigningGoSignProfile() != null && obj_goSignProfileActionForm.getChainSigningGoSignProfile().length() > 0){
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CHAIN_SIGNING_GOSIGN_PROFILE", obj_goSignProfileActionForm.getChainSigningGoSignProfile() ) );
                }
            }
            
            // For PDF types DOCUMENT_CONVERSTION is always written, and the archive format only
            // when conversion is allowed, where an empty format makes the attribute builder throw.
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "PDF" ) ) {
                if (obj_goSignProfileActionForm.isAllowDocConversion()) {
                    set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_CONVERSTION", "TRUE"));
                } else {
                    set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_CONVERSTION", "FALSE"));
                }
                if (obj_goSignProfileActionForm.isAllowDocConversion()) {
                    set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PDF_ARCHIVE_FORMAT", obj_goSignProfileActionForm.getPdfArchiveFormat()));
                }
            }
        }
        else if( OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.CERTIFICATION ) {
            // Certification profiles keep the client type unless the key type is BELGIAN_EID_CARD,
            // compared without case. Key size and algorithm are stored whenever they are not null,
            // so an empty string still reaches the attribute builder and throws.
            if( !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getClientType() ) && !"BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getSigKeyType())) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType() ) );   
            }
            if( obj_goSignProfileActionForm.getKeySize() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_SIZE", obj_goSignProfileActionForm.getKeySize() ) );
            }
            if( obj_goSignProfileActionForm.getKeyAlgorithm() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_ALGORITHM", obj_goSignProfileActionForm.getKeyAlgorithm() ) );
            }

            // Password strength is stored as an attribute as well
            if( obj_goSignProfileActionForm.getPasswordStrength() != null && obj_goSignProfileActionForm.getPasswordStrength().length() > 0 ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PASSWORD_STRENGTH", obj_goSignProfileActionForm.getPasswordStrength() ) );
            }
            // Key-type handling mirrors the signing client branch: CRYPTO_SOURCE, then for PKCS11
            // the joined device settings and the native dialog flag.
            if( obj_goSignProfileActionForm.getSigKeyType() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType() ) );
                if( obj_goSignProfileActionForm.getSigKeyType().equals( "PKCS11" ) ) {
                    if( obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0 ) {
                        String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
                        String str_commonSepPkcs11Settings = new String();
                        for( int i = 0; i < str_pkcs11Settings.length; i++ ) {
                            str_commonSepPkcs11Settings += str_pkcs11Settings[i];
                            if( i != str_pkcs11Settings.length - 1 ) {
                                str_commonSepPkcs11Settings += ",";
                            }
    
                        }
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings ) );
    
                    }
                    if( obj_goSignProfileActionForm.isUseNativeAuthentication() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE" ) );
                    }
                }
            }
        }
        else if( OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.CSR ) {
            // CSR profiles take the same client, key and crypto settings as certification
            // profiles, except that no password strength is stored.
            if( !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getClientType() ) && !"BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getSigKeyType()) ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType() ) );   
            }
            if( obj_goSignProfileActionForm.getKeySize() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_SIZE", obj_goSignProfileActionForm.getKeySize() ) );
            }
            if( obj_goSignProfileActionForm.getKeyAlgorithm() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_ALGORITHM", obj_goSignProfileActionForm.getKeyAlgorithm() ) );
            }

            if( obj_goSignProfileActionForm.getSigKeyType() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType() ) );
                if( obj_goSignProfileActionForm.getSigKeyType().equals( "PKCS11" ) ) {
                    if( obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0 ) {
                        String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
                        String str_commonSepPkcs11Settings = new String();
                        for( int i = 0; i < str_pkcs11Settings.length; i++ ) {
                            str_commonSepPkcs11Settings += str_pkcs11Settings[i];
                            if( i != str_pkcs11Settings.length - 1 ) {
                                str_commonSepPkcs11Settings += ",";
                            }
    
                        }
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings ) );
    
                    }
                    if( obj_goSignProfileActionForm.isUseNativeAuthentication() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE" ) );
                    }
                }
            }
           
        }  
        
        // The settings from here on apply to every operation type; certification profile and
        // generation service are skipped when null, empty or the text "null".
        if( obj_goSignProfileActionForm.getCertificationProfile() != null && !obj_goSignProfileActionForm.getCertificationProfile().equalsIgnoreCase( "" ) && !obj_goSignProfileActionForm.getCertificationProfile().equalsIgnoreCase( "null" ) && obj_goSignProfileActionForm.getCertificationProfile().length() > 0 ) {
            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CERTIFICATION_PROFILE", obj_goSignProfileActionForm.getCertificationProfile() ) );
        }
        if( obj_goSignProfileActionForm.getServiceForCertGeneration() != null && !obj_goSignProfileActionForm.getServiceForCertGeneration().equalsIgnoreCase( "" ) && !obj_goSignProfileActionForm.getServiceForCertGeneration().equalsIgnoreCase( "null" ) && obj_goSignProfileActionForm.getServiceForCertGeneration().length() > 0 ) {
            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CERTIFICATE_GENERATION_SETTING", obj_goSignProfileActionForm.getServiceForCertGeneration() ) );
        }
                 

        // Certification addresses are comma-joined onto the row; with none chosen the field of the
        // new profile is simply left unset.
        if( obj_goSignProfileActionForm.getCertificationServiceAddresses() != null && obj_goSignProfileActionForm.getCertificationServiceAddresses().length > 0 ) {
            String[] str_certificationServiceAddresses = obj_goSignProfileActionForm.getCertificationServiceAddresses();
            String str_commonSepCSA = new String();
            for( int i = 0; i < str_certificationServiceAddresses.length; i++ ) {
                str_commonSepCSA += str_certificationServiceAddresses[i];
                if( i != str_certificationServiceAddresses.length - 1 ) {
                    str_commonSepCSA += ",";
                }
            }

            obj_goSignProfile.setCertificationServiceAddresses( str_commonSepCSA );
        }
        
        // Enable/Disable HTML5 attribute of GoSign Profile
        if( obj_goSignProfileActionForm.isUseHTML5() ) {
            // USE_HTML5 is always written, TRUE or FALSE, whatever the operation.
            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_HTML5", "TRUE" ) );
        }
        else {
            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_HTML5", "FALSE" ) );
        }
        
        if(obj_goSignProfileActionForm.getGosignServiceAddress() != null && !obj_goSignProfileActionForm.getGosignServiceAddress().equalsIgnoreCase("") && !obj_goSignProfileActionForm.getGosignServiceAddress().equalsIgnoreCase("null") && obj_goSignProfileActionForm.getGosignServiceAddress().length() > 0){
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "GOSIGN_SERVICE_ADDRESS", obj_goSignProfileActionForm.getGosignServiceAddress()));
        }
        
        // Insert stores the signer revocation check exactly as chosen, whereas update forces it
        // off for a fixed list of signature types.
        if (obj_goSignProfileActionForm.isSignerCertRevCheck()) {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CHECK_REVOCATION", "TRUE"));
        } else {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CHECK_REVOCATION", "FALSE"));
        }
        
		if (obj_goSignProfileActionForm.isEnablePrefixSigField()) {
            // USE_SIGNATURE_FIELD_NAME_AS_PREFIX is always written, TRUE or FALSE.
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SIGNATURE_FIELD_NAME_AS_PREFIX", "TRUE"));
        } else {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SIGNATURE_FIELD_NAME_AS_PREFIX", "FALSE"));
        }
        
    	String str_sigKeyType = obj_goSignProfileActionForm.getSigKeyType();
        // HASHING_SIGNING_TIME is forced TRUE for MSCAPI and EMIRATES_EID_CARD and FALSE for
        // BELGIAN_EID_CARD, all compared without case. Any other key type, null included since
        // equalsIgnoreCase(null) is false, follows the form's box, so insert always writes this
        // attribute.
        if ("MSCAPI".equalsIgnoreCase(str_sigKeyType) || "EMIRATES_EID_CARD".equalsIgnoreCase(str_sigKeyType)) {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "TRUE"));
        } 
        else if ("BELGIAN_EID_CARD".equalsIgnoreCase(str_sigKeyType)) {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "FALSE"));        
        }
        else {
            if( obj_goSignProfileActionForm.isHashingSigningTime() ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HASHING_SIGNING_TIME", "TRUE" ) );
            }
            else {
            	set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HASHING_SIGNING_TIME", "FALSE" ) );
            }    	
        }
            
        // Creation time and creator come from the arguments rather than from the database.
        obj_goSignProfile.setCreatedAt( a_date );
        obj_goSignProfile.setSystemUserByCreatedBy( obj_user );
        // The attribute set is linked to the profile object before the insert; an empty set leaves
        // the profile's collection as it was.
        if( set_goSignProfileAtt != null && !set_goSignProfileAtt.isEmpty() ) {
            obj_goSignProfile.setGoSignProfileAttributes( set_goSignProfileAtt );
        }
        // The profile row is inserted first and its attributes after it, in one transaction, so
        // both are committed together.
        super.beginTrans();
        super.insertRecord( obj_goSignProfile );
        if( set_goSignProfileAtt != null && !set_goSignProfileAtt.isEmpty() ) {
            // toArray gives an Object[] that the base insertRecords takes as is; its order follows
            // the HashSet and not the order in which the attributes were added.
            super.insertRecords( set_goSignProfileAtt.toArray() );
        }
        super.commitTrans();
        // The licensing count is raised only after a successful commit; if anything above throws,
        // the count stays unchanged.
        ASC_LicensingManager.incrementSubModuleEvaluationCount( "GOSIGN_SERVICE", "PROFILES" );

    }


	// Writes one attribute without beginning or committing a transaction, so it takes part in
	// whatever transaction the caller has opened.
	public void insertGoSignProfileAttribute(GoSignProfileAttribute a_spAtt) throws Exception {
		super.insertRecord(a_spAtt);
	}
	// Builds one unsaved attribute keyed by the profile id and attribute name after checking the
	// value; insert and update create their attributes through it, so one failed check aborts the
	// whole save with ASC_ValidationExceptions.
	private GoSignProfileAttribute createGoSignProfileAttribute(GoSignProfile a_sp, String a_strSPAttribute,
			String a_strSPAttributeValue) throws ASC_ValidationExceptions {
		GoSignProfileAttribute obj_goSignProfileAtt = null;
		if (ASC_Util.isNullOrEmpty(a_strSPAttributeValue)) {
			throw new ASC_ValidationExceptions("Mandatory value is missing");
		} else {
			// After the whole value is checked, it is split on commas and each piece is checked
			// too, which covers the comma-joined lists. String.split drops trailing empty pieces,
			// so "A,B," yields two pieces, while "A,,B" and ",A" yield an empty piece that is
			// checked and rejected.
			String[] a_strValus = a_strSPAttributeValue.split(",");
			for (String a_strValu : a_strValus) {
				if (ASC_Util.isNullOrEmpty(a_strValu)) {
					throw new ASC_ValidationExceptions("Mandatory value is missing");
				}
			}

		}

		// The attribute name and full value are logged at debug level, so every value stored
		// through here appears in debug output.
		m_objLogManager.logDebug(a_strSPAttribute + " " + a_strSPAttributeValue);
		try {
			obj_goSignProfileAtt = new GoSignProfileAttribute();
			// The key pairs the profile id with the attribute name, so a_sp must already have its
			// id set when this is called.
			GoSignProfileAttributePK obj_goSignProfileAttPK = new GoSignProfileAttributePK(a_sp.getId(), a_strSPAttribute);
			obj_goSignProfileAtt.setComp_id(obj_goSignProfileAttPK);
			obj_goSignProfileAtt.setGoSigningProfile(a_sp);
			obj_goSignProfileAtt.setAttributeValue(a_strSPAttributeValue);
			return obj_goSignProfileAtt;
		} catch (Exception ex) {
			// If building the object fails, the error is logged and null is returned; the callers
			// add whatever comes back to their set.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return null;
	}


	// Refuses to delete a profile still assigned to any relying party, then removes the profile's
	// attributes and the profile row in one transaction.
	public void deleteGoSignProfile(ASC_Form a_form, HttpServletRequest a_request, String a_userName,
	        Date a_date) throws Exception {
	    ASC_ManageGoSignProfileActionForm obj_goSignProfileActionForm = ((ASC_ManageGoSignProfileActionForm) a_form);
	    HashMap obj_map = new HashMap();
	    obj_map.put("goSignProfId", obj_goSignProfileActionForm.getGoSignProfileID());
	    // The id is bound as a parameter against the ProfileId property, the same property
	    // loadGoSignProfileAttributes filters on.
	    String query = "from GoSignProfileAttribute as gpa where ProfileId=:goSignProfId";
	    String strRelyingParties = "from RelyingParty";

	    super.beginTrans();
	    // Every relying party is loaded and scanned in memory after the transaction has begun; an
	    // assigned profile throws an Exception whose message explains the refusal before anything
	    // is deleted.
	    List listRelyingParties = super.getRecordsForQuery(strRelyingParties);
	    for (int i = 0; i < listRelyingParties.size(); i++) {
	        RelyingParty obj_relyingPary = (RelyingParty) listRelyingParties.get(i);
	        if (obj_relyingPary.getAssignedGoSignProfiles() != null && obj_relyingPary.getAssignedGoSignProfiles().length() > 0) {
	            // Assigned profiles are a comma-separated id list compared with exact,
	            // case-sensitive equals and no trimming: in "GP1,GP2" the id GP2 matches, but in
	            // "GP1, GP2" the piece " GP2" does not.
	            String[] arr_strAssignedXkmsProfiles = obj_relyingPary.getAssignedGoSignProfiles().split(",");
	            for (int j = 0; j < arr_strAssignedXkmsProfiles.length; j++) {
	                if (arr_strAssignedXkmsProfiles[j].equals(obj_goSignProfileActionForm.getGoSignProfileID())) {
	                    throw new Exception("Failed to delete GoSign profile. GoSign profile is being used by relying party");
	                }
	            }
	        }
	    }
	    // Attributes are deleted one by one before the profile, so none remain tied to a profile
	    // that no longer exists.
	    List list_spa = super.getRecordsForQuery(query, obj_map);
	    for (int i = 0; i < list_spa.size(); i++) {
	        super.deleteRecord((GoSignProfileAttribute) list_spa.get(i));
	    }
	    super.deleteRecordById(GoSignProfile.class, obj_goSignProfileActionForm.getGoSignProfileID());
	    super.commitTrans();
	    // The licensing count is lowered only after the commit succeeds.
	    ASC_LicensingManager.decrementSubModuleEvaluationCount("GOSIGN_SERVICE", "PROFILES");
	}

	 public GoSignProfile loadGoSignProfile(String a_strSPID) {
	        GoSignProfile obj_sp = null;

	        try {
	            // Fetches by primary key through the base get; any exception is logged and gives
	            // null, so updateGoSignProfile needs the profile to exist.
	            obj_sp = (GoSignProfile) super.get(GoSignProfile.class, a_strSPID);
	            return obj_sp;
	        } catch (Exception ex) {
	            m_objLogManager.logException(ex.getMessage(), ex);
	        }
	        return null;
	    }

	// Rewrites an existing profile from the form: the row's fields are overwritten, a fresh
	// attribute set is built with rules close to insert's, and then all stored attributes are
	// deleted and the new set inserted. Settings missing from the new set are therefore removed
	// rather than kept.
	public void updateGoSignProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		GoSignProfile obj_goSignProfile = null;
		GoSignProfileAttribute obj_goSignProfileAtt = null;
		GoSignProfileAttributePK obj_goSignProfileAttPK = null;
		ASC_ManageGoSignProfileActionForm obj_goSignProfileActionForm = (ASC_ManageGoSignProfileActionForm) form;
		SystemUser obj_user = this.getSystemUser(a_user);
		Set set_goSignProfileAtt = null;
		set_goSignProfileAtt = new HashSet();
		// The profile is loaded by the form's id and changed in place; if null comes back, the
		// next line throws before any transaction begins.
		obj_goSignProfile = this.loadGoSignProfile(obj_goSignProfileActionForm.getGoSignProfileID());
		obj_goSignProfile.setStatus(obj_goSignProfileActionForm.getStatus());
		obj_goSignProfile.setId(obj_goSignProfileActionForm.getGoSignProfileID());
		obj_goSignProfile.setName(obj_goSignProfileActionForm.getGoSignProfileName().trim());
		// Unlike insert, the description is copied even when null, so clearing it in the form
		// clears it on the row.
		obj_goSignProfile.setDescription(obj_goSignProfileActionForm.getDescription());
		obj_goSignProfile.setOperationType(obj_goSignProfileActionForm.getOperationType());
		// Same type rule as insert: SIGNING keeps the form's type, CSR gives "CSR", anything else
		// "X509", and valueOf throws for a null or unknown operation name.
		if (ASC_ManageGoSignProfileActionForm.OperationType.valueOf(obj_goSignProfileActionForm.getOperationType()) == ASC_ManageGoSignProfileActionForm.OperationType.SIGNING) {
			obj_goSignProfile.setType(obj_goSignProfileActionForm.getType());
		} else if(ASC_ManageGoSignProfileActionForm.OperationType.valueOf(obj_goSignProfileActionForm.getOperationType()) == ASC_ManageGoSignProfileActionForm.OperationType.CSR){
			obj_goSignProfile.setType("CSR");
		}else{
			obj_goSignProfile.setType("X509");
		}
		if (obj_goSignProfileActionForm.getOperationType().equals("SIGNING")) {
			obj_goSignProfile.setDocInputSource(obj_goSignProfileActionForm.getDocInputSource());
			obj_goSignProfile.setDocOutputSource(obj_goSignProfileActionForm.getDocOutputSource());
			// The callback URL is copied even when null, so clearing it in the form clears it on
			// the row.
			obj_goSignProfile.setCallbackURL(obj_goSignProfileActionForm.getCallbackURL());
			if (obj_goSignProfileActionForm.getGoSignProfileType() != null && obj_goSignProfileActionForm.getGoSignProfileType().length() > 0) {
				// Here a non-empty profile type always replaces the type, so a PKCS1 signing
				// profile is saved with its profile type, whereas insert keeps PKCS1.
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "GOSIGN_PROFILE_TYPE", obj_goSignProfileActionForm.getGoSignProfileType()));
					obj_goSignProfile.setType(obj_goSignProfileActionForm.getGoSignProfileType());
			}
			if (obj_goSignProfileActionForm.getSigDocRelationship() != null && !obj_goSignProfileActionForm.getSigDocRelationship().equalsIgnoreCase("")) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNATURE_RELATIONSHIP", obj_goSignProfileActionForm.getSigDocRelationship()));
			}
			if (obj_goSignProfileActionForm.getHashAlgorithm() != null && !obj_goSignProfileActionForm.getHashAlgorithm().equalsIgnoreCase("")) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASH_ALGORITHM", obj_goSignProfileActionForm.getHashAlgorithm()));
			}
			// Same partial XML signing rule as insert: only "XML_" types, and only the locator
			// that matches the chosen mode is stored.
			if(obj_goSignProfileActionForm.getGoSignProfileType().startsWith("XML_") && obj_goSignProfileActionForm.isSignXmlDocumentInParts()){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGN_XML_DOCUMENT_IN_PARTS", "TRUE"));
				if(obj_goSignProfileActionForm.getSignXmlElementInXmlDoc()!=null){
					if(obj_goSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase("ELEMENT_NAME")){
						if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getXmlSigningElementName())){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_ELEMENT_NAME", obj_goSignProfileActionForm.getXmlSigningElementName()));
						}
					}else if(obj_goSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase("XML_XPATH")){
						if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getSigningXmlXpathExpression())){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_XML_XPATH_EXPRESSION", obj_goSignProfileActionForm.getSigningXmlXpathExpression()));
						}
					}
				}
				if(obj_goSignProfileActionForm.isSigningPartUnavailableError()){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_PART_UNAVAILABLE_ERROR", "TRUE"));
				}
			}
			if (obj_goSignProfileActionForm.getSignatureProcessing() != null && !obj_goSignProfileActionForm.getSignatureProcessing().equalsIgnoreCase("")) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_SOURCE", obj_goSignProfileActionForm.getSignatureProcessing()));
				// CLIENT_TYPE is stored here for every processing mode, MOBILE included, whereas
				// insert leaves it out for MOBILE.
				if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getClientType())){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType()));
				}
			}
			// For OFFICE types update follows the visibility box and writes VISIBILITY TRUE or
			// FALSE, where insert always writes TRUE.
			if (obj_goSignProfileActionForm.getGoSignProfileType().contains("OFFICE")) {
				if (obj_goSignProfileActionForm.isSignatureVisibility()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VISIBILITY", "TRUE"));
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VISIBILITY", "FALSE"));
				}
				if (obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName()));
				}
				// A tablet forces the scribbled-image flag to FALSE and stores the device name;
				// without a tablet the hand-signature setting decides, and the viewer block below
				// repeats the same value for the same cases.
				if (obj_goSignProfileActionForm.isUseTabletDevice()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_TABLET_DEVICE_NAME", obj_goSignProfileActionForm.getTabletDeviceName()));
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
				} else {
					if(obj_goSignProfileActionForm.isHandSignatureSetting()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
					}
				}
				if(obj_goSignProfileActionForm.isEnableDocViewer()){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "TRUE"));
					if(obj_goSignProfileActionForm.isUseTabletDevice()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
					}
				}else{
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE"));
					if(!obj_goSignProfileActionForm.isUseTabletDevice()){
						if(obj_goSignProfileActionForm.isHandSignatureSetting()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE"));
						}else{
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
						}
					}
				}
				if (obj_goSignProfileActionForm.isEnableDocViewer()) {
					if (obj_goSignProfileActionForm.isDocDownload()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_DOWNLOAD", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_DOWNLOAD", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isDeclineOperation()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_OPERATION", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_OPERATION", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isDeclineReason()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_REASON", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_REASON", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isHandSignature()) {
						// With hand signature on, a tablet forces HAND_SIGNATURE and its three
						// modes to FALSE, otherwise HAND_SIGNATURE is TRUE and each mode follows
						// its box; with hand signature off none of the four is stored.
						if (obj_goSignProfileActionForm.isUseTabletDevice()) {
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE"));
						} else {
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE", "TRUE"));
							if (obj_goSignProfileActionForm.isHandSignatureDraw()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE"));
							}
							if (obj_goSignProfileActionForm.isHandSignatureText()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE"));
							}
							if (obj_goSignProfileActionForm.isHandSignatureUpload()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE"));
							}
						}
					}
					if (obj_goSignProfileActionForm.isDocPrinting()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_PRINTING", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_PRINTING", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isDocSigning()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNING", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNING", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isSigVerification()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_VERIFICATION", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_VERIFICATION", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isViewSigInfo()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VIEW_SIGNATURE_INFO", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VIEW_SIGNATURE_INFO", "FALSE"));
					}		
					if (obj_goSignProfileActionForm.getOnCloseURL() != null && obj_goSignProfileActionForm.getOnCloseURL().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ON_CLOSE_URL", obj_goSignProfileActionForm.getOnCloseURL()));
					}
				}
			}
			if (obj_goSignProfileActionForm.getGoSignProfileType().contains("PDF")) {
				// Reason, location and contact text are skipped for null, the text "null" in any
				// case, or exactly the empty string.
				if (obj_goSignProfileActionForm.getDefaultSigningReason() != null && !obj_goSignProfileActionForm.getDefaultSigningReason().equalsIgnoreCase("null") && !obj_goSignProfileActionForm.getDefaultSigningReason().equals("")) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_REASON", obj_goSignProfileActionForm.getDefaultSigningReason()));					
				}
				if (obj_goSignProfileActionForm.getDefaultSigningLocation() != null && !obj_goSignProfileActionForm.getDefaultSigningLocation().equalsIgnoreCase("null") && !obj_goSignProfileActionForm.getDefaultSigningLocation().equals("")) {
					
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_LOCATION", obj_goSignProfileActionForm.getDefaultSigningLocation()));					
				}
				if (obj_goSignProfileActionForm.getDefaultSignerContactInfo() != null && !obj_goSignProfileActionForm.getDefaultSignerContactInfo().equalsIgnoreCase("null") && !obj_goSignProfileActionForm.getDefaultSignerContactInfo().equals("")) {
					
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CONTACT_INFORMATION", obj_goSignProfileActionForm.getDefaultSignerContactInfo()));				
				}

				// The certification restriction is stored only with APPLY_CERTIFY_CHANGES TRUE,
				// and must then be non-empty.
				if (obj_goSignProfileActionForm.isApplyCertifyChanges()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "APPLY_CERTIFY_CHANGES", "TRUE"));
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CERTIFIED_SIGNATURE_RESTRICTION", obj_goSignProfileActionForm.getCertifyOptions()));
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "APPLY_CERTIFY_CHANGES", "FALSE"));
				}
				// With visibility on, font embedding is always recorded and the field type picks
				// the location settings; unlike insert, the appearance name and target field are
				// added only when the field type is BLANK_SIG_FIELD.
				if (obj_goSignProfileActionForm.isSignatureVisibility()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VISIBILITY", "TRUE"));
					if (obj_goSignProfileActionForm.isEmbedFont()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EMBEDD_FONT_APPEARANCE_OBJECTS", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EMBEDD_FONT_APPEARANCE_OBJECTS", "FALSE"));
					}
					if (obj_goSignProfileActionForm.getUseSignatureFieldType() != null && !obj_goSignProfileActionForm.getUseSignatureFieldType().equalsIgnoreCase("")) {
						if (!obj_goSignProfileActionForm.getUseSignatureFieldType().equalsIgnoreCase("BLANK_SIG_FIELD")) {
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PREFERRED_SIGNATURE_LOCATION_ID", obj_goSignProfileActionForm.getPreferredSigLocation()));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getDefaultAppName()));
						} else {
							if (obj_goSignProfileActionForm.getAppearanceName() != null) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getAppearanceName()));
							}
							if (obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName()));
							}
						}
					}
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VISIBILITY", "FALSE"));
				}
				// The viewer options match insert's PDF block, except that ENABLE_DOCUMENT_VIEWER
				// itself is written further down from the form's type rather than here.
				if(obj_goSignProfileActionForm.isEnableDocViewer()){
					if(obj_goSignProfileActionForm.isDocDownload()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_DOWNLOAD", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_DOWNLOAD", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isDeclineOperation()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_OPERATION", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_OPERATION", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isDeclineReason()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_REASON", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_REASON", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isHandSignature()){
						// HAND_SIGNATURE itself is not stored for PDF types; a tablet sets the
						// three modes to FALSE, otherwise each follows its box.
						if(obj_goSignProfileActionForm.isUseTabletDevice()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE"));
						} else {
							if (obj_goSignProfileActionForm.isHandSignatureDraw()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE"));
							}
							if (obj_goSignProfileActionForm.isHandSignatureText()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE"));
							}
							if (obj_goSignProfileActionForm.isHandSignatureUpload()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE"));
							}
						}
					} 
					if(obj_goSignProfileActionForm.isDocPrinting()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_PRINTING", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_PRINTING", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isDocSigning()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNING", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNING", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isSigVerification()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_VERIFICATION", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_VERIFICATION", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isViewSigInfo()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VIEW_SIGNATURE_INFO", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VIEW_SIGNATURE_INFO", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isFieldCreationDeletion()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"BLANK_FIELD_CREATION_DELETION", "TRUE"));
						if(obj_goSignProfileActionForm.isAutoAssignFieldName()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "AUTO_GENERATE_SIGNATURE_FIELD_NAME", "TRUE"));
						}else{
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "AUTO_GENERATE_SIGNATURE_FIELD_NAME", "FALSE"));
						}
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"BLANK_FIELD_CREATION_DELETION", "FALSE"));
					}
					if( obj_goSignProfileActionForm.isAllowFormFilling()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PDF_FORM_FILLING", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PDF_FORM_FILLING", "FALSE"));
					}
					if (obj_goSignProfileActionForm.getOnCloseURL() != null && obj_goSignProfileActionForm.getOnCloseURL().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ON_CLOSE_URL", obj_goSignProfileActionForm.getOnCloseURL()));
					}
					if(obj_goSignProfileActionForm.isRequireSigningReason()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_REASON", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_REASON", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isRequireSigningLocation()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_LOCATION", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_LOCATION", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isRequireSigningContactInfo()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_CONTACT_INFO", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_CONTACT_INFO", "FALSE"));
					}
					
					if(obj_goSignProfileActionForm.isShowSignAllFields()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGN_ALL_FIELDS", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGN_ALL_FIELDS", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isShowSigningReason()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_REASON", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_REASON", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isShowSigningLocation()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_LOCATION", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_LOCATION", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isShowSigningContactInfo()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_CONTACT_INFO", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_CONTACT_INFO", "FALSE"));
					}
				}
				// As in insert, the flag ends true only for visibility on with the viewer off, and
				// only then is the scribbled-image setting stored for a PDF type.
				boolean b_flagToStoreHandSignatureSettings = true;
	            if(obj_goSignProfileActionForm.isSignatureVisibility() && obj_goSignProfileActionForm.isEnableDocViewer()){
	            	b_flagToStoreHandSignatureSettings = false;
	            }else if(obj_goSignProfileActionForm.isSignatureVisibility() && !obj_goSignProfileActionForm.isEnableDocViewer()){
	            	b_flagToStoreHandSignatureSettings = true;
	            }else if(obj_goSignProfileActionForm.isSignatureVisibility()){
	            	b_flagToStoreHandSignatureSettings = true;
	            }else{
	            	b_flagToStoreHandSignatureSettings = false;
	            }
	            
	            if(b_flagToStoreHandSignatureSettings){
					if(obj_goSignProfileActionForm.isHandSignatureSetting()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
					}
	            }
				if (obj_goSignProfileActionForm.getDictionarySpace() != null && obj_goSignProfileActionForm.getDictionarySpace().length() > 0) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_DICTIONARY_SIZE", obj_goSignProfileActionForm.getDictionarySpace()));
				}
			}
			// ENABLE_DOCUMENT_VIEWER is decided from the form's type, not the GoSign profile type:
			// a type not equal to "PDF" in any case and not containing "OFFICE" gets FALSE
			// whatever the box says. For example "XML" gives FALSE, and "PDF" with the box on
			// gives TRUE. OFFICE types thus offer this key a second time with the value written
			// above.
			if(!obj_goSignProfileActionForm.getType().equalsIgnoreCase("PDF") && !obj_goSignProfileActionForm.getType().contains("OFFICE")){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE"));
			}else if(obj_goSignProfileActionForm.isEnableDocViewer()){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "TRUE"));
			}else{
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE"));
			}
			if(obj_goSignProfileActionForm.isUseTabletDevice()){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_TABLET_DEVICE_NAME", obj_goSignProfileActionForm.getTabletDeviceName()));
			}
			// Client processing needs a non-empty key type before any crypto setting is stored;
			// then a Belgian eID client type fixes CRYPTO_SOURCE to BELGIAN_EID_CARD, and
			// otherwise the key type is used with its PKCS11 or NSSKSP extras, the browser name
			// only when it is not null.
			if (obj_goSignProfileActionForm.getSignatureProcessing().equals("CLIENT")) {
				if (obj_goSignProfileActionForm.getSigKeyType() != null && !obj_goSignProfileActionForm.getSigKeyType().isEmpty()) {
					if("BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getClientType())){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CRYPTO_SOURCE", "BELGIAN_EID_CARD"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType()));				
						if (obj_goSignProfileActionForm.getSigKeyType().equals("PKCS11")) {
							if (obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0) {
								String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
								String str_commonSepPkcs11Settings = new String();
								// Same comma join as elsewhere, with no separator after the last
								// item: ["A","B"] gives "A,B".
								for (int i = 0; i < str_pkcs11Settings.length; i++) {
									str_commonSepPkcs11Settings = str_commonSepPkcs11Settings + str_pkcs11Settings[i];
									if (i != str_pkcs11Settings.length - 1) {
										str_commonSepPkcs11Settings = str_commonSepPkcs11Settings + ",";
									}
								}
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings));
							}
							if(obj_goSignProfileActionForm.isUseNativeAuthentication()){
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE"));
							}else{
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE"));
							}
						}else if (obj_goSignProfileActionForm.getSigKeyType().equals("NSSKSP")) {
							if(obj_goSignProfileActionForm.getBrowserName() != null ){
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "BROWSER_NAME", obj_goSignProfileActionForm.getBrowserName()));
							}
						}
					}
				}

				// Certificate filters are stored only for SIGNING inside the CLIENT branch, so
				// server and mobile profiles get none of them.
				if(obj_goSignProfileActionForm.getOperationType().equals("SIGNING")){
					if (obj_goSignProfileActionForm.isContainsKU()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_KEY_USAGE", "TRUE"));
						if (obj_goSignProfileActionForm.getKeyUsageExtChecks() != null && obj_goSignProfileActionForm.getKeyUsageExtChecks().length > 0) {
							String str_keyUsageExtChecks[] = obj_goSignProfileActionForm.getKeyUsageExtChecks();
							String str_commonSepKeyUsageExtChecks = new String();
							for (int i = 0; i < str_keyUsageExtChecks.length; i++) {
								str_commonSepKeyUsageExtChecks = str_commonSepKeyUsageExtChecks + str_keyUsageExtChecks[i];
								if (i != str_keyUsageExtChecks.length - 1) {
									// Appending the char ',' gives the same text as appending ",";
									// the result is again a comma list without a trailing comma.
									str_commonSepKeyUsageExtChecks = str_commonSepKeyUsageExtChecks + ',';
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"KEY_USAGE_CONTAINS", str_commonSepKeyUsageExtChecks));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "FILTER_KEY_USAGE", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isContainsEKU()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_EXTENDED_KEY_USAGE", "TRUE"));
						if (obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks() != null && obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks().length > 0) {
							String str_exkeyUsageExtChecks[] = obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks();
							String str_commonSepExKeyUsageExtChecks = new String();
							for (int i = 0; i < str_exkeyUsageExtChecks.length; i++) {
								str_commonSepExKeyUsageExtChecks = str_commonSepExKeyUsageExtChecks + str_exkeyUsageExtChecks[i];
								if (i != str_exkeyUsageExtChecks.length - 1) {
									str_commonSepExKeyUsageExtChecks = str_commonSepExKeyUsageExtChecks + ',';
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"EXTENDED_KEY_USAGE_CONTAINS", str_commonSepExKeyUsageExtChecks));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_EXTENDED_KEY_USAGE", "FALSE"));
					}
			
					if (obj_goSignProfileActionForm.isContainsPOID()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_POLICY_OID", "TRUE"));
						if (obj_goSignProfileActionForm.getPolicyOids() != null && obj_goSignProfileActionForm.getPolicyOids().length > 0) {
							String str_PolicyOids[] = obj_goSignProfileActionForm.getPolicyOids();
							String str_commonSepPolicyOids = new String();
							for (int i = 0; i < str_PolicyOids.length; i++) {
								str_commonSepPolicyOids = str_commonSepPolicyOids + str_PolicyOids[i];
								if (i != str_PolicyOids.length - 1) {
									str_commonSepPolicyOids = str_commonSepPolicyOids + ',';
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"POLICY_OID_CONTAINS", str_commonSepPolicyOids));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_POLICY_OID", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isContainsSA()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_SIGNATURE_ALGORITHM", "TRUE"));
						if (obj_goSignProfileActionForm.getSignatureAlgorithms() != null && obj_goSignProfileActionForm.getSignatureAlgorithms().length > 0) {
							String str_sigAlgos[] = obj_goSignProfileActionForm.getSignatureAlgorithms();
							String str_commonSepSigAlgos = new String();
							for (int i = 0; i < str_sigAlgos.length; i++) {
								str_commonSepSigAlgos = str_commonSepSigAlgos + str_sigAlgos[i];
								if (i != str_sigAlgos.length - 1) {
									str_commonSepSigAlgos = str_commonSepSigAlgos + ',';
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"SIGNATURE_ALGORITHM_CONTAINS", str_commonSepSigAlgos));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_SIGNATURE_ALGORITHM", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isContainsSSCD()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"QC_STATEMENT_SSCD_CONTAINS", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"QC_STATEMENT_SSCD_CONTAINS", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isShowExpireCertificate()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_EXPIRED_CERTIFICATES", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_EXPIRED_CERTIFICATES", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isSanBasedFiltering()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "FILTER_SAN", "TRUE"));
						if (obj_goSignProfileActionForm.isOtherNameBasedFiltering()){
							if(obj_goSignProfileActionForm.getOtherNameTypeIdOids() != null && obj_goSignProfileActionForm.getOtherNameTypeIdOids().length > 0){
								String[] str_otherNameTypeIdOids = obj_goSignProfileActionForm.getOtherNameTypeIdOids();
								String str_tempOids = new String();
								for (int i = 0; i < str_otherNameTypeIdOids.length; i++) {
									str_tempOids = str_tempOids + str_otherNameTypeIdOids[i];
									if (i != str_otherNameTypeIdOids.length - 1) {
										str_tempOids = str_tempOids + ',';
									}
								}
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SAN_OTHER_NAME_CONTAINS", str_tempOids));
							}
						}
						if(obj_goSignProfileActionForm.isRfc822NameBasedFiltering()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_SAN_RFC822_NAME", "TRUE"));
						}else{
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_SAN_RFC822_NAME", "FALSE"));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "FILTER_SAN", "FALSE"));
					}
					// Exactly "SUBJECTDN", case-sensitive, stores the subject DN text; any other
					// value stores the issuer DNs joined with '~', keeping their inner commas
					// apart from the separator.
					if (obj_goSignProfileActionForm.isDnBasedFiltering()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DN_BASED_FILTERING", "TRUE"));
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DN_VALUE", obj_goSignProfileActionForm.getDnValues()));
						if (obj_goSignProfileActionForm.getDnValues().equals("SUBJECTDN")) {
							if (obj_goSignProfileActionForm.getSubjectDNValues() != null && obj_goSignProfileActionForm.getSubjectDNValues().length() > 0) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SUBJECT_DN_CONTAINS", obj_goSignProfileActionForm.getSubjectDNValues()));
							}
						} else {
							if (obj_goSignProfileActionForm.getIssuerDNValues() != null && obj_goSignProfileActionForm.getIssuerDNValues().length > 0) {
								String tempIssuerDN = new String();
								for (int i = 0; i < obj_goSignProfileActionForm.getIssuerDNValues().length; i++) {
									tempIssuerDN = tempIssuerDN + obj_goSignProfileActionForm.getIssuerDNValues()[i];
									if ( i != obj_goSignProfileActionForm.getIssuerDNValues().length - 1) {
										tempIssuerDN = tempIssuerDN + '~';
									}
								}
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ISSUER_DN_CONTAINS", tempIssuerDN));
							}
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DN_BASED_FILTERING", "FALSE"));
					}
					if (obj_goSignProfileActionForm.getAliasDisplayTemplate() != null && obj_goSignProfileActionForm.getAliasDisplayTemplate().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ALIAS_DISPLAY_TEMPLATE", obj_goSignProfileActionForm.getAliasDisplayTemplate()));
					}
					if (obj_goSignProfileActionForm.getAliasDisplayValueMissing() != null && obj_goSignProfileActionForm.getAliasDisplayValueMissing().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ALIAS_DISPLAY_VALUE_MISSING", obj_goSignProfileActionForm.getAliasDisplayValueMissing()));
					}
				}
				// An explicit policy stores its OID, which must then be non-empty; URI and user
				// notice each depend on their own box.
				if (obj_goSignProfileActionForm.isEnableExplicitPolicy()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EPES_SIGNATURE_POLICY_OID", obj_goSignProfileActionForm.getExplicitPolicyOid()));
					if (obj_goSignProfileActionForm.isEnablePolicySpUri()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EPES_SIGNATURE_POLICY_URI", obj_goSignProfileActionForm.getExplicitPolicySpUri()));
					}
					if (obj_goSignProfileActionForm.isEnableExplicitPolicyUserNotice()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EPES_SIGNATURE_POLICY_USER_NOTICE", obj_goSignProfileActionForm.getExplicitPolicyUserNotice()));
					}
				}
			}
			// SERVER processing always writes the two-factor and remote authorisation flags, and
			// signing addresses are comma-joined onto the row or cleared to null.
			if (obj_goSignProfileActionForm.getSignatureProcessing().equals("SERVER")) {
				if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getSigningProfile())){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_SIGNING_PROFILE", obj_goSignProfileActionForm.getSigningProfile()));
				}	
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "TWO_FACTOR_AUTHENTICATION", String.valueOf(obj_goSignProfileActionForm.isTwoFactorAuth()).toUpperCase()));
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REMOTE_AUTHORISE_SIGNING", String.valueOf(obj_goSignProfileActionForm.isRemoteAuthoriseSigning()).toUpperCase()));
				if (obj_goSignProfileActionForm.getSigningServiceAddresses() != null && obj_goSignProfileActionForm.getSigningServiceAddresses().length > 0) {
					String[] str_signingServiceAddresses = obj_goSignProfileActionForm.getSigningServiceAddresses();
					String str_commonSepsigningServiceAddresses = new String();
					for (int i = 0; i < str_signingServiceAddresses.length; i++) {
						str_commonSepsigningServiceAddresses = str_commonSepsigningServiceAddresses + str_signingServiceAddresses[i];
						if (i != str_signingServiceAddresses.length - 1) {
							str_commonSepsigningServiceAddresses = str_commonSepsigningServiceAddresses + ',';
						}
					}
					obj_goSignProfile.setSigningServiceAddresses(str_commonSepsigningServiceAddresses);
				} else {
					obj_goSignProfile.setSigningServiceAddresses(null);
				}
			}
			if ("MOBILE".equalsIgnoreCase(obj_goSignProfileActionForm.getSignatureProcessing())) {
				if (obj_goSignProfileActionForm.getMsspProfile() != null && obj_goSignProfileActionForm.getMsspProfile().length() > 0) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "MSSP_PROFILE", obj_goSignProfileActionForm.getMsspProfile()));
				}
				if (obj_goSignProfileActionForm.getMsspServiceProvider() != null && obj_goSignProfileActionForm.getMsspServiceProvider().length() > 0) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "MOBILE_SERVICE_PROVIDER", obj_goSignProfileActionForm.getMsspServiceProvider()));
				}
				// The SSL client certificate is stored only for the CONSENTID provider, matched
				// without case, and only when one was given.
				if ("CONSENTID".equalsIgnoreCase(obj_goSignProfileActionForm.getMsspServiceProvider())) {
					if (obj_goSignProfileActionForm.getSslClientCertificate() != null && obj_goSignProfileActionForm.getSslClientCertificate().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "MSSP_SSL_CLIENT_CERT", obj_goSignProfileActionForm.getSslClientCertificate()));
					}
				}
			} 
			// MSSP addresses are set for every signing profile, not only MOBILE ones; an empty
			// selection clears them to null.
			if (obj_goSignProfileActionForm.getMsspServiceAddresses() != null && obj_goSignProfileActionForm.getMsspServiceAddresses().length > 0) {
				String[] str_msspServiceAddresses = obj_goSignProfileActionForm.getMsspServiceAddresses();
				String str_commonSepVSA = new String();
				for (int i = 0; i < str_msspServiceAddresses.length; i++) {
					str_commonSepVSA = str_commonSepVSA + str_msspServiceAddresses[i];
					if (i != str_msspServiceAddresses.length - 1) {
						str_commonSepVSA = str_commonSepVSA + ',';
					}
				}
				obj_goSignProfile.setMsspServiceAddresses(str_commonSepVSA);
			} else {
				obj_goSignProfile.setMsspServiceAddresses(null);
			}
			
			if (obj_goSignProfileActionForm.getVerificationProfile() != null && obj_goSignProfileActionForm.getVerificationProfile().length() > 0) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VERIFICATION_PROFILE", obj_goSignProfileActionForm.getVerificationProfile()));
			}
			// Verification addresses follow the same rule: comma-joined when chosen, otherwise
			// null on the row.
			if (obj_goSignProfileActionForm.getVerificationServiceAddresses() != null && obj_goSignProfileActionForm.getVerificationServiceAddresses().length > 0) {
				String[] str_verificationServiceAddresses = obj_goSignProfileActionForm.getVerificationServiceAddresses();
				String str_commonSepVSA = new String();
				for (int i = 0; i < str_verificationServiceAddresses.length; i++) {
					str_commonSepVSA = str_commonSepVSA + str_verificationServiceAddresses[i];
					if (i != str_verificationServiceAddresses.length - 1) {
						str_commonSepVSA = str_commonSepVSA + ',';
					}
				}
				obj_goSignProfile.setVerificationServiceAddresses(str_commonSepVSA);
			} else {
				obj_goSignProfile.setVerificationServiceAddresses(null);
			}
			
			// TSA addresses are kept only for types containing "PDF_SIG_PADES_LTV", which also
			// matches PDF_SIG_PADES_LTV_A; every other type clears them.
			if(obj_goSignProfileActionForm.getGoSignProfileType().contains("PDF_SIG_PADES_LTV")){
				if (obj_goSignProfileActionForm.getSelectedTsaProfiles() != null && obj_goSignProfileActionForm.getSelectedTsaProfiles().length > 0) {
					String[] str_selectedTsaProfiles = obj_goSignProfileActionForm.getSelectedTsaProfiles();
					String str_tsaProfile = new String();
					for (int i = 0; i < str_selectedTsaProfiles.length; i++) {
						str_tsaProfile = str_tsaProfile + str_selectedTsaProfiles[i];
						if (i != str_selectedTsaProfiles.length - 1) {
							str_tsaProfile = str_tsaProfile + ',';
						}
					}
					obj_goSignProfile.setTsaServiceAddresses(str_tsaProfile);
				}else {
					obj_goSignProfile.setTsaServiceAddresses(null);
				}
			}else{
				obj_goSignProfile.setTsaServiceAddresses(null);
			}
			
			// XML types always record the XML implementation choice; the encrypted element name is
			// stored only with encrypt-after-sign on.
			if (obj_goSignProfileActionForm.getGoSignProfileType().contains("XML")) {
				if (obj_goSignProfileActionForm.isUseSystemXmlImplementation()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SYSTEM_XML_IMPLIMENTATION", "TRUE"));
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SYSTEM_XML_IMPLIMENTATION", "FALSE"));
				}
				if (obj_goSignProfileActionForm.isEncryptAfterSign()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENCRYPTED_ELEMENT_NAME", obj_goSignProfileActionForm.getEncryptedElementName()));
				}
			}
			// The chain-signing profile is stored only when chain signing is on and a profile was
			// chosen.
			if (obj_goSignProfileActionForm.isEnableChainSigning() && obj_goSignProfileActionForm.getChainSigningGoSignProfile() != null && obj_goSignProfileActionForm.getChainSigningGoSignProfile().length() > 0) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CHAIN_SIGNING_GOSIGN_PROFILE", obj_goSignProfileActionForm.getChainSigningGoSignProfile()));
			}
			if (obj_goSignProfileActionForm.getGoSignProfileType().contains("PDF")) {
				if (obj_goSignProfileActionForm.isAllowDocConversion()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_CONVERSTION", "TRUE"));
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_CONVERSTION", "FALSE"));
				}
				if (obj_goSignProfileActionForm.isAllowDocConversion()) {
					// Here the archive format is built directly instead of through
					// createGoSignProfileAttribute, so an empty format is skipped rather than
					// rejected and the value is not written to the debug log.
					if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getPdfArchiveFormat())){
						obj_goSignProfileAtt = new GoSignProfileAttribute();
						obj_goSignProfileAttPK = new GoSignProfileAttributePK(obj_goSignProfile.getId(), "PDF_ARCHIVE_FORMAT");
						obj_goSignProfileAtt.setComp_id(obj_goSignProfileAttPK);
						obj_goSignProfileAtt.setGoSigningProfile(obj_goSignProfile);
						obj_goSignProfileAtt.setAttributeValue(obj_goSignProfileActionForm.getPdfArchiveFormat());
						set_goSignProfileAtt.add(obj_goSignProfileAtt);
					}
				}
			}
		} else if (obj_goSignProfileActionForm.getOperationType().equals("CERTIFICATION") || obj_goSignProfileActionForm.getOperationType().equals("CSR")) {
			// Certification and CSR share one branch in update. A Belgian eID key type replaces
			// the client type with GOSIGN_DESKTOP instead of dropping it, and when a key type is
			// set it turns CRYPTO_SOURCE into MSCAPI.
			if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getClientType())){
				if(!"BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getSigKeyType())){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType()));
				}else{
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CLIENT_TYPE", "GOSIGN_DESKTOP"));
				}
			}
			// Switching a profile away from signing clears its document sources and callback URL,
			// since only the signing branch fills them.
			obj_goSignProfile.setDocInputSource(null);
			obj_goSignProfile.setDocOutputSource(null);
			obj_goSignProfile.setCallbackURL(null);
			if (obj_goSignProfileActionForm.getKeySize() != null ) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "KEY_SIZE", obj_goSignProfileActionForm.getKeySize()));
			}
			if (obj_goSignProfileActionForm.getKeyAlgorithm() != null) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "KEY_ALGORITHM", obj_goSignProfileActionForm.getKeyAlgorithm()));
			}
			// Password strength is stored for CSR here as well, which insert does not do.
			if (obj_goSignProfileActionForm.getPasswordStrength() != null && obj_goSignProfileActionForm.getPasswordStrength().length() > 0) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PASSWORD_STRENGTH", obj_goSignProfileActionForm.getPasswordStrength()));
			}
			if (obj_goSignProfileActionForm.getSigKeyType() != null) {
				if(!"BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getSigKeyType())){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType()));				
					if (obj_goSignProfileActionForm.getSigKeyType().equals("PKCS11")) {
						if (obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0) {
							String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
							String str_commonSepPkcs11Settings = new String();
							for (int i = 0; i < str_pkcs11Settings.length; i++) {
								str_commonSepPkcs11Settings = str_commonSepPkcs11Settings + str_pkcs11Settings[i];
								if (i != str_pkcs11Settings.length - 1) {
									str_commonSepPkcs11Settings = str_commonSepPkcs11Settings + ",";
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings));
						}
						if(obj_goSignProfileActionForm.isUseNativeAuthentication()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE"));
						}else{
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE"));
						}
					}
				}else{
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CRYPTO_SOURCE", "MSCAPI"));
				}
			}
		}
		if (obj_goSignProfileActionForm.getCertificationProfile() != null && !obj_goSignProfileActionForm.getCertificationProfile().equalsIgnoreCase("") && !obj_goSignProfileActionForm.getCertificationProfile().equalsIgnoreCase("null") && obj_goSignProfileActionForm.getCertificationProfile().length() > 0) {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CERTIFICATION_PROFILE", obj_goSignProfileActionForm.getCertificationProfile()));
		}
		if (obj_goSignProfileActionForm.getServiceForCertGeneration() != null && !obj_goSignProfileActionForm.getServiceForCertGeneration().equalsIgnoreCase("") && !obj_goSignProfileActionForm.getServiceForCertGeneration().equalsIgnoreCase("null") && obj_goSignProfileActionForm.getServiceForCertGeneration().length() > 0) {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CERTIFICATE_GENERATION_SETTING", obj_goSignProfileActionForm.getServiceForCertGeneration()));
		}
		// An empty selection clears the certification addresses to null, so removing all of them
		// in the form removes them from the row.
		if (obj_goSignProfileActionForm.getCertificationServiceAddresses() != null && obj_goSignProfileActionForm.getCertificationServiceAddresses().length > 0) {
			String[] str_certificationServiceAddresses = obj_goSignProfileActionForm.getCertificationServiceAddresses();
			String str_commonSepCSA = new String();
			for (int i = 0; i < str_certificationServiceAddresses.length; i++) {
				str_commonSepCSA = str_commonSepCSA + str_certificationServiceAddresses[i];
				if (i != str_certificationServiceAddresses.length - 1) {
					str_commonSepCSA = str_commonSepCSA + ',';
				}
			}
			obj_goSignProfile.setCertificationServiceAddresses(str_commonSepCSA);
		} else {
			obj_goSignProfile.setCertificationServiceAddresses(null);
		}
		if(obj_goSignProfileActionForm.isUseHTML5()){
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_HTML5", "TRUE"));
		}else{
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_HTML5", "FALSE"));
		}
		if (obj_goSignProfileActionForm.getGosignServiceAddress() != null && !obj_goSignProfileActionForm.getGosignServiceAddress().equalsIgnoreCase("") && !obj_goSignProfileActionForm.getGosignServiceAddress().equalsIgnoreCase("null") && obj_goSignProfileActionForm.getGosignServiceAddress().length() > 0) {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "GOSIGN_SERVICE_ADDRESS", obj_goSignProfileActionForm.getGosignServiceAddress()));
		}
		
		// these signature types never check the signer's revocation status
		boolean b_signerCertRevCheck = true;
		// The type tested is the GoSign profile type; a null type skips every comparison and keeps
		// the check allowed.
		String str_signType = obj_goSignProfileActionForm.getGoSignProfileType();
		// Comparisons ignore case, so "pdf_sig_ts" also matches; PDF_SIG_PADES_T is not in the
		// list, only HASH_PDF_SIG_PADES_T is, so it follows the form's box.
		if (str_signType != null && str_signType.equalsIgnoreCase("PDF_SIG_TS")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("PDF_SIG_TS_RI")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("PDF_SIG_PADES_LTV")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("PDF_SIG_PADES_LTV_A")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("FILE_SIG_CADES_C")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("FILE_SIG_CADES_X")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("FILE_SIG_CADES_X_L")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("FILE_SIG_CADES_A")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("XML_SIG_XADES_C")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("XML_SIG_XADES_X")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("XML_SIG_XADES_X_L")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("XML_SIG_XADES_A")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("HASH_PDF_SIG_TS")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("HASH_PDF_SIG_TS_RI")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("HASH_PDF_SIG_PADES_T")) {
			b_signerCertRevCheck = false;
		}

		// Both conditions must hold, so a listed type is saved with FALSE even when the box is
		// ticked.
		if (obj_goSignProfileActionForm.isSignerCertRevCheck() && b_signerCertRevCheck) {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CHECK_REVOCATION", "TRUE"));
		} else {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CHECK_REVOCATION", "FALSE"));
		}
		
		if(obj_goSignProfileActionForm.isEnablePrefixSigField()){
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SIGNATURE_FIELD_NAME_AS_PREFIX", "TRUE"));
		}else{
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SIGNATURE_FIELD_NAME_AS_PREFIX", "FALSE"));
		}
		
		//hash signing time if signer is selected to include hash signing time in signature
		String str_sigKeyType = obj_goSignProfileActionForm.getSigKeyType();
		// A null key type writes no HASHING_SIGNING_TIME at all, so the profile ends without that
		// attribute, while insert always writes it.
		if(str_sigKeyType != null){
			if(str_sigKeyType.equalsIgnoreCase("MSCAPI") || str_sigKeyType.equalsIgnoreCase("EMIRATES_EID_CARD")){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "TRUE"));
			}else if(str_sigKeyType.equalsIgnoreCase("BELGIAN_EID_CARD")){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "FALSE"));
			}else{
				if(obj_goSignProfileActionForm.isHashingSigningTime()){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "TRUE"));
				}else{
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "FALSE"));
				}
			}
		}
		
		// Only the last-updated time and user change; creation time and creator stay as loaded.
		obj_goSignProfile.setLastUpdatedAt(a_date);
		obj_goSignProfile.setSystemUserByLastUpdatedBy(obj_user);
	
		if (set_goSignProfileAtt != null && set_goSignProfileAtt.size() > 0) {
			obj_goSignProfile.setGoSignProfileAttributes(set_goSignProfileAtt);
		}
		
		// Start the DB transaction now.
				super.beginTrans();

				//First delete all the existing attributes of specified GoSignProfile
				String query = "delete from GoSignProfileAttribute where ProfileId='"+String.valueOf(obj_goSignProfile.getId()).replace("'", "''")+"'";
				// All stored attributes of the profile are removed by one delete built as text,
				// with the id in quotes and each ' doubled, so the id A'B gives ProfileId='A''B'.
				// Deleting first clears every profile id and name key before the same keys are
				// inserted again.
				super.executeQuery(query);
				
				//Update the specified GoSignProfile
				super.updateRecord(obj_goSignProfile);
				
				//Update all the new attributes of specified GoSignProfile
				if(set_goSignProfileAtt!=null || set_goSignProfileAtt.size()>0){
					// The rebuilt set is inserted as new rows inside the same transaction, so
					// after the commit the profile holds only the attributes built by this call.
					super.insertRecords(set_goSignProfileAtt.toArray());
				}
				
				// Commit now.
				super.commitTrans();
		
	}

    // Casts each element into a new typed array of the same length; null or empty input gives
    // null, and an element of another type throws ClassCastException.
    private GoSignProfileAttribute[] convertGPAIntoArray(Object[] a_objSPA) {
        GoSignProfileAttribute[] obj_spa = null;
        if (a_objSPA != null && a_objSPA.length > 0) {
            obj_spa = new GoSignProfileAttribute[a_objSPA.length];
            for (int i = 0; i < obj_spa.length; i++) {
                obj_spa[i] = (GoSignProfileAttribute) a_objSPA[i];
            }
        }
        return obj_spa;
    }

    public List loadGoSignProfileAttributes(String a_strProfileID) {
        try {
            HashMap obj_map = new HashMap();
            obj_map.put("strProfileId", a_strProfileID);
            String str_query = "from GoSignProfileAttribute as gpa where ProfileId=:strProfileId";
            // Only HibernateException is caught here, so other runtime failures reach the caller;
            // the id is matched exactly on ProfileId.
            return super.getRecordsForQuery(str_query, obj_map);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    public List loadGoSignServiceSettings() {
        try {
            // Returns every service setting row, including the STORE_DOCUMENT_LOG and
            // GOSIGN_SERVICE_ADDRESS rows updated above; a HibernateException gives null.
            return super.getAllRecords(GoSignServiceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    public List<TimeStampingAuthority> getTimeStampAuthorities() {
        // No exception handling here, so a failure propagates to the caller.
        return super.getAllRecords(TimeStampingAuthority.class);
    }

    public List<GoSignProfile> getGoSignProfiles(String a_strType) {
        HashMap obj_map = new HashMap();
        // Certification profiles are always left out, and so are rows with a null operation type,
        // because != against null is not true in SQL; without a type filter every other profile is
        // returned.
        String query = "from GoSignProfile gp where gp.operationType != 'CERTIFICATION' ";
        if (a_strType != null && !a_strType.equals("")) {
            // The char '%' concatenated with a String gives text, so "PDF" becomes "%PDF%" and
            // matches "PDF_SIG_PADES_LTV" and "HASH_PDF_SIG_TS".
            obj_map.put("strType", '%' + a_strType + '%');
            query = query + " and gp.type like :strType";
            return super.getRecordsForQuery(query, obj_map);
        } else {
            return super.getRecordsForQuery(query);
        }
    }

    public Map loadSignatureApperance() {
        List list_rec = null;
        Map list_sigAppearance = null;
        try {
            list_rec = super.getAllRecords(SignatureAppearanceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
        // Each appearance id maps to itself in the order the records come back; with no records
        // the method returns null rather than an empty map.
        if (list_rec != null && list_rec.size() > 0) {
            list_sigAppearance = new LinkedHashMap();
            for (int i = 0; i < list_rec.size(); i++) {
                SignatureAppearanceSetting obj_signatureAppearanceSetting = (SignatureAppearanceSetting) list_rec
                        .get(i);
                list_sigAppearance.put(obj_signatureAppearanceSetting.getId(), obj_signatureAppearanceSetting.getId());
            }
        }
        return list_sigAppearance;
    }

    public Map loadSignatureApperanceHandsignature() {
        List list_rec = null;
        Map list_sigAppearance = null;
        try {
            list_rec = super.getAllRecords(SignatureAppearanceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;

        }
        try {

            if (list_rec != null && list_rec.size() > 0) {
                list_sigAppearance = new LinkedHashMap();
                for (int i = 0; i < list_rec.size(); i++) {
                    SignatureAppearanceSetting obj_signatureAppearanceSetting = (SignatureAppearanceSetting) list_rec
                            .get(i);
                    // Each stored appearance is decoded and parsed in full; a failure on any one
                    // record is logged and makes the whole method return null, not a partial map.
                    byte[] obj_byteSigAppXml = ASC_Util.decode(obj_signatureAppearanceSetting.getAppearanceXml());
                    ASC_PdfSignatureAppearance obj_pdfSignatureAppearance = new ASC_PdfSignatureAppearance(
                            obj_byteSigAppXml);

                    // Only whether HAND_SIGNATURE maps to a non-null field counts; the field's
                    // content is not inspected.
                    String lable = obj_pdfSignatureAppearance.getSignatureAppearanceSetting().getSigAppearanceFields()
                            .get("HAND_SIGNATURE") != null ? "TRUE" : "FALSE";
                    list_sigAppearance.put(obj_signatureAppearanceSetting.getId(), lable);
                }
            }
            return list_sigAppearance;
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    public Hashtable loadSignatureApperanceList() {
        List list_rec = null;
        SignatureAppearanceSetting obj_signatureAppearanceSetting = null;
        // Unlike loadSignatureApperance, this returns an empty Hashtable when there are no records
        // and maps each id to its full setting object; Hashtable refuses null keys and values, so
        // a record with a null id would throw.
        Hashtable obj_htSigAppearance = new Hashtable();
        try {
            list_rec = super.getAllRecords(SignatureAppearanceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
        if (list_rec != null && list_rec.size() > 0) {
            for (int i = 0; i < list_rec.size(); i++) {
                obj_signatureAppearanceSetting = (SignatureAppearanceSetting) list_rec.get(i);
                obj_htSigAppearance.put(obj_signatureAppearanceSetting.getId(), obj_signatureAppearanceSetting);
            }
        }

        return obj_htSigAppearance;
    }

    public void insertGoSignLanguage(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        ASC_ManageGoSignLanguageForm obj_form = (ASC_ManageGoSignLanguageForm) form;
        SystemUser obj_user = getSystemUser(a_user);
        GoSignLanguage obj_goSignLanguage = new GoSignLanguage();
        // The language id comes from the form rather than being generated here.
        obj_goSignLanguage.setLanguageId(obj_form.getLanguageId());
        obj_goSignLanguage.setLanguageName(obj_form.getLanguageName());
        obj_goSignLanguage.setShortName(obj_form.getShortName());
        obj_goSignLanguage.setDescription(obj_form.getDescription());
        obj_goSignLanguage.setStatus(obj_form.getStatus());
        obj_goSignLanguage.setLanguageFile(obj_form.getLanguageFile());
        obj_goSignLanguage.setCreatedAt(a_date);
        obj_goSignLanguage.setSystemUserByCreatedBy(obj_user);
        // A new row starts with no localization instance, the same reset updateGoSignLanguage
        // applies when the language file changes.
        obj_goSignLanguage.setLocalizationInstance(null);

        // The insert runs in its own transaction, committed at once.
        super.beginTrans();
        super.insertRecord(obj_goSignLanguage);
        super.commitTrans();
    }

    public void updateGoSignLanguage(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        ASC_ManageGoSignLanguageForm obj_form = (ASC_ManageGoSignLanguageForm) form;

        SystemUser obj_user = getSystemUser(a_user);
        // The existing row is fetched by id before the transaction; if null comes back, the first
        // setter throws before anything is written.
        GoSignLanguage obj_goSignLanguage = (GoSignLanguage) super.getRecordForId(GoSignLanguage.class,
                obj_form.getLanguageId());
        obj_goSignLanguage.setLanguageName(obj_form.getLanguageName());
        obj_goSignLanguage.setShortName(obj_form.getShortName());
        obj_goSignLanguage.setDescription(obj_form.getDescription());
        obj_goSignLanguage.setStatus(obj_form.getStatus());
        // The language file is replaced only when a new one is given, and the localization
        // instance is cleared with it; an empty upload keeps the stored file and instance.
        if (!ASC_Util.isNullOrEmpty(obj_form.getLanguageFile())) {
            obj_goSignLanguage.setLanguageFile(obj_form.getLanguageFile());
            obj_goSignLanguage.setLocalizationInstance(null);
        }
        obj_goSignLanguage.setSystemUserByLastUpdatedBy(obj_user);
        obj_goSignLanguage.setLastUpdatedAt(a_date);

        super.beginTrans();
        super.updateRecord(obj_goSignLanguage);
        super.commitTrans();
    }

    public void deleteGoSignLanguage(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        ASC_ManageGoSignLanguageForm obj_form = (ASC_ManageGoSignLanguageForm) form;
        GoSignLanguage obj_goSignLanguage = (GoSignLanguage) super.getRecordForId(GoSignLanguage.class,
                obj_form.getLanguageId());

        // The row is read before the transaction begins and deleted inside it.
        super.beginTrans();
        super.deleteRecord(obj_goSignLanguage);
        super.commitTrans();
    }

    public GoSignLanguage loadGoSignLanguageByName(String a_strLanguageName) {
        List lst_languages = null;
        GoSignLanguage obj_gsLanguage = null;
        try {
            // Exact match on languageName, with the name bound through a Properties object used as
            // the parameter map; a null name makes setProperty throw, which is caught and gives
            // null.
            String str_query = "from GoSignLanguage as lm where lm.languageName =:Name ";
            Properties props = new Properties();
            props.setProperty("Name", a_strLanguageName);
            lst_languages = super.getRecordsForQuery(str_query, props);
            if (lst_languages != null && lst_languages.size() > 0) {
                obj_gsLanguage = (GoSignLanguage) lst_languages.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_gsLanguage = null;
        }
        return obj_gsLanguage;
    }

    public GoSignLanguage loadGoSignLanguageByShortName(String a_strShortName) {
        List lst_languages = null;
        GoSignLanguage obj_gsLanguage = null;
        try {
            // Same lookup on shortName: exact match, first row wins, null on no match or failure.
            String str_query = "from GoSignLanguage as lm where lm.shortName =:ShortName ";
            Properties props = new Properties();
            props.setProperty("ShortName", a_strShortName);
            lst_languages = super.getRecordsForQuery(str_query, props);
            if (lst_languages != null && lst_languages.size() > 0) {
                obj_gsLanguage = (GoSignLanguage) lst_languages.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_gsLanguage = null;
        }
        return obj_gsLanguage;
    }

    public Criteria getGoSignProfileSearchCriteria(ASC_ManageGoSignProfileActionForm a_objManageGoSignProfileActionForm)
            throws Exception {
        // Builds but does not run a Criteria over GoSignProfile; a null form returns it without
        // filters, matching every profile.
        Criteria obj_criteria = getSession().createCriteria(GoSignProfile.class, "gp");
        if (a_objManageGoSignProfileActionForm != null) {
            // Id and name are matched without case anywhere in the value after trimming, so " gp "
            // finds "MyGP1"; status and type must match exactly after trimming.
            if (!ASC_Util.isNullOrEmpty(a_objManageGoSignProfileActionForm.getSearchGoSignProfileID())) {
                obj_criteria.add(
                        Restrictions.ilike("gp.id", a_objManageGoSignProfileActionForm.getSearchGoSignProfileID().trim(),
                                MatchMode.ANYWHERE));
            }
            if (!ASC_Util.isNullOrEmpty(a_objManageGoSignProfileActionForm.getSearchGoSignProfileName())) {
                obj_criteria.add(Restrictions.ilike("gp.name",
                        a_objManageGoSignProfileActionForm.getSearchGoSignProfileName().trim(), MatchMode.ANYWHERE));
            }
            if (!ASC_Util.isNullOrEmpty(a_objManageGoSignProfileActionForm.getSearchStatus())) {
                obj_criteria.add(Restrictions.eq("gp.status", a_objManageGoSignProfileActionForm.getSearchStatus().trim()));
            }
            if (!ASC_Util.isNullOrEmpty(a_objManageGoSignProfileActionForm.getSearchType())) {
                obj_criteria.add(Restrictions.eq("gp.type", a_objManageGoSignProfileActionForm.getSearchType().trim()));
            }
            // Boolean.valueOf is true only for "true" in any case, so any other alert type, null
            // included, skips this filter. When on, quotes are removed from the unassigned-id
            // string and the rest is split on commas, so "'GP1','GP2'" would become GP1 and GP2.
            if (Boolean.valueOf(a_objManageGoSignProfileActionForm.getAlertType())) {
                String str_unassignedProfileIDs = getTotalUnAssignedGoSignProfilesIDs();
                String[] arrStr_unassignedProfileIDs = new String[0];
                if (!ASC_Util.isNullOrEmpty(str_unassignedProfileIDs)) {
                    arrStr_unassignedProfileIDs = str_unassignedProfileIDs.replaceAll("'", "")
                            .split(",");
                }
                obj_criteria.add(Restrictions.in("gp.id", arrStr_unassignedProfileIDs));
            }
        }
        return obj_criteria;
    }

    public Criteria getGoSignLanguagesCriteria(ASC_ManageGoSignLanguageForm obj_GoSignLanguageForm) {
        Criteria obj_criteria = getSession().createCriteria(GoSignLanguage.class, "lm");
        // The form is read without a null check, so a null form throws; each non-empty filter is
        // trimmed, with id, short name and name matched anywhere without case and status matched
        // exactly.
        if (!ASC_Util.isNullOrEmpty(obj_GoSignLanguageForm.getSearchLanguageId())) {
            obj_criteria.add(
                    Restrictions.ilike("lm.languageId", obj_GoSignLanguageForm.getSearchLanguageId().trim(),
                            MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_GoSignLanguageForm.getSearchShortName())) {
            obj_criteria.add(Restrictions.ilike("lm.shortName", obj_GoSignLanguageForm.getSearchShortName().trim(),
                    MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_GoSignLanguageForm.getSearchLanguageName())) {
            obj_criteria.add(Restrictions.ilike("lm.languageName", obj_GoSignLanguageForm.getSearchLanguageName().trim(),
                    MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_GoSignLanguageForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("lm.status", obj_GoSignLanguageForm.getSearchStatus().trim()));
        }
        return obj_criteria;
    }

    public Criteria getGoSignTransactionLogsSearchCriteria(ASC_ManageLogsForm a_objManageLogsActionForm,
            String a_strTableName) throws Exception {
        Criteria obj_criteria = null;
        // A table name ending in "t" selects the GoSignTransactionLogsT entity
        if (!a_strTableName.substring((a_strTableName.length() - 1)).equalsIgnoreCase("t")) {
            obj_criteria = getSession().createCriteria(GoSignTransactionLog.class, "logs");
        } else {
            obj_criteria = getSession().createCriteria(GoSignTransactionLogsT.class, "logs");
        }

        // The log id must parse as a long; text such as "12a" throws NumberFormatException to the
        // caller.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getLogID())) {
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsActionForm.getLogID().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getDocumentId())) {
            obj_criteria.add(Restrictions.eq("logs.documentId", a_objManageLogsActionForm.getDocumentId().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestType())) {
            obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsActionForm.getRequestType().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseStatus())) {
            obj_criteria
                    .add(Restrictions.eq("logs.responseStatus", a_objManageLogsActionForm.getResponseStatus().trim()));
        }
        // User and relying party ids match anywhere without case, while document id, request type
        // and response status must be equal after trimming.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getUserId())) {
            obj_criteria.add(
                    Restrictions.ilike("logs.userId", a_objManageLogsActionForm.getUserId().trim(),
                            MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRelyingPartyId())) {
            obj_criteria.add(
                    Restrictions.ilike("logs.relyingPartyId", a_objManageLogsActionForm.getRelyingPartyId().trim(),
                            MatchMode.ANYWHERE));
        }

        // Both time ranges are inclusive at each end through ge and le; each bound is converted by
        // ASC_Util.composeDateToIsoFormat first, and a bound left empty leaves that side open.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestTimeFrom())) {
            obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsActionForm.getRequestTimeFrom().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsActionForm.getRequestTimeTo().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseTimeFrom())) {
            obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsActionForm.getResponseTimeFrom().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsActionForm.getResponseTimeTo().trim())));
        }
        return obj_criteria;

    }

    public Criteria getSigningAppearanceSearchCriteria(String str_preferenceId) {

        Criteria obj_criteria = getSession().createCriteria(PreferredSigLocationSetting.class, "psl");
        // Preferred locations are matched by id anywhere without case; the text is used untrimmed,
        // and an empty one adds no filter, giving every location.
        if (!ASC_Util.isNullOrEmpty(str_preferenceId)) {
            obj_criteria.add(Restrictions.ilike("psl.id", str_preferenceId, MatchMode.ANYWHERE));
        }
        return obj_criteria;
    }

    // Returns the largest GoSignLanguage id as text, or "000" when there is none; the value is
    // cast to String, so the id property must hold strings.
    public String getMaxID() {
        String str_id = "000";
        List obj_list = super.getMaxId(GoSignLanguage.class, "id");

        // An empty list and a null maximum both yield the default "000"; otherwise the first
        // element is returned as the maximum.
        if (obj_list.size() > 0) {
            if (null != obj_list.get(0)) {
                str_id = (String) obj_list.get(0);
            }
            m_objLogger.logDebug("Profile ID : " + str_id);
            return str_id;
        } else {
            m_objLogger.logDebug("Profile ID : " + str_id);
            return str_id;
        }

    }
}
