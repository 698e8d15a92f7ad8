package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.mca.eca.ASC_ConfigureExternalCAForm;
import com.dalvovia.adss.console.shared.mca.lca.ASC_ManageLocalCaForm;
import com.dalvovia.adss.database.ExternalAuthoritiesSettings;
import com.dalvovia.adss.database.ExternalAuthoritiesSettingsPK;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.LocalAuthoritiesSetting;
import com.dalvovia.adss.database.LocalAuthoritiesSettingsPK;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.LogServer;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.ldap.ASC_CertificationAuthority;
import com.dalvovia.common.api.ldap.ASC_LDAPManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Builds the CA's settings rows and inserts them. The CertSafe SSL alias and URL are stored
     * only when an account name is given. Each row is inserted in its own transaction, so one
     * failed insert is logged and the rest are still attempted.
     */
    public void insertLocalCAAuthoritySettings(ASC_ManageLocalCaForm a_form, LocalCertificateAuthority a_objLocalCertAuthority) {
        HashSet hs_profAtt = new HashSet();

        if (a_form.getCertSafeAccountName() != null && !a_form.getCertSafeAccountName().equals("")) {

            LocalAuthoritiesSettingsPK obj_localAuthoritiesSettingsPKAccountName = new LocalAuthoritiesSettingsPK(
                    a_objLocalCertAuthority.getId(), "CERT_SAFE_ACCOUNT_NAME");
            LocalAuthoritiesSetting obj_localAuthoritiesSettingsAccountName = new LocalAuthoritiesSetting();
            obj_localAuthoritiesSettingsAccountName.setComp_id(obj_localAuthoritiesSettingsPKAccountName);
            obj_localAuthoritiesSettingsAccountName.setAttributeValue(a_form.getCertSafeAccountName());
            hs_profAtt.add(obj_localAuthoritiesSettingsAccountName);

            if (a_form.getCertSafeSslCertificate() != null && !a_form.getCertSafeSslCertificate().equals("")) {
                LocalAuthoritiesSettingsPK obj_localAuthoritiesSettingsPK = new LocalAuthoritiesSettingsPK(
                        a_objLocalCertAuthority.getId(), "CERT_SAFE_SSL_CERT_ALIAS");
                LocalAuthoritiesSetting obj_localAuthoritiesSettings = new LocalAuthoritiesSetting();
                obj_localAuthoritiesSettings.setComp_id(obj_localAuthoritiesSettingsPK);
                obj_localAuthoritiesSettings.setAttributeValue(a_form.getCertSafeSslCertificate());
                hs_profAtt.add(obj_localAuthoritiesSettings);
            }

            if (a_form.getCertSafeUrl() != null && !a_form.getCertSafeUrl().equals("")) {
                LocalAuthoritiesSettingsPK obj_localAuthoritiesSettingsPK = new LocalAuthoritiesSettingsPK(
                        a_objLocalCertAuthority.getId(), "CERT_SAFE_URL");
                LocalAuthoritiesSetting obj_localAuthoritiesSettings = new LocalAuthoritiesSetting();
                obj_localAuthoritiesSettings.setComp_id(obj_localAuthoritiesSettingsPK);
                obj_localAuthoritiesSettings.setAttributeValue(a_form.getCertSafeUrl());
                hs_profAtt.add(obj_localAuthoritiesSettings);
            }
        }

        // The flag is written only when enabled; when off, no EXPIRED_CERTS_ON_CRL row is created.
        if (a_form.isKeepExpiredCertOnCrl()) {
            LocalAuthoritiesSettingsPK obj_localAuthoritiesSettingsPKExpiredCert = new LocalAuthoritiesSettingsPK(
                    a_objLocalCertAuthority.getId(), "EXPIRED_CERTS_ON_CRL");
            LocalAuthoritiesSetting obj_expiredCertOnCrl = new LocalAuthoritiesSetting();
            obj_expiredCertOnCrl.setComp_id(obj_localAuthoritiesSettingsPKExpiredCert);
            obj_expiredCertOnCrl.setAttributeValue(a_form.getExpiredCertOnCrl());
            hs_profAtt.add(obj_expiredCertOnCrl);
        }

        // With no settings to store, the CA's settings collection is left untouched.
        if (hs_profAtt.size() > 0) {
            a_objLocalCertAuthority.setLocalAuthoritiesSettings(hs_profAtt);

            Iterator it_dpAtt = hs_profAtt.iterator();
            while (it_dpAtt.hasNext()) {
                LocalAuthoritiesSetting obj_spa = (LocalAuthoritiesSetting) it_dpAtt.next();
                try {
                    super.beginTrans();
                    super.insertRecord(obj_spa);
                    super.commitTrans();
                } catch (Exception ex) {
                    m_objLogManager.logException("Unable to insert LocalCertificateAuthorities Settings ", ex);
                }
            }
        }
    }

    /**
     * Deletes every settings row for the CA in one transaction. If there are no rows, it just
     * commits an empty transaction.
     */
    public void deleteLocalCaSettings(String a_strLocalCaId) {
        super.beginTrans();
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strLocalCaId", a_strLocalCaId);

        String query = "from LocalAuthoritiesSetting where LocalAuthorityId = :strLocalCaId ";
        List<LocalAuthoritiesSetting> list_spa = super.getRecordsForQuery(query, obj_parameter);

        for (LocalAuthoritiesSetting laSetting : list_spa) {
            super.deleteRecord(laSetting);
        }
        super.commitTrans();
    }

    /**
     * Order matters here. Settings are removed and committed in their own transaction first, then
     * log servers and the CA row go in a second one. If the second transaction fails, the CA is
     * left without its settings. The licence count and house record are touched only if both
     * commits return normally.
     */
    public void deleteLocalCaAuthority(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageLocalCaForm obj_manageLocalCaActionForm = (ASC_ManageLocalCaForm) form;
        LocalCertificateAuthority obj_localCertificateAuthority = loadCertificateAuthority(obj_manageLocalCaActionForm
                .getCaFriendlyName());
        deleteLocalCaSettings(obj_localCertificateAuthority.getId());
        super.beginTrans();
        super.deleteRecords(obj_localCertificateAuthority.getLogServers().toArray());
        super.deleteRecordById(LocalCertificateAuthority.class, obj_manageLocalCaActionForm.getSelectedCA());
        super.commitTrans();
        ASC_LicensingManager.decrementModuleEvaluationCount("MANAGE_CAS");
        // This key must match the one read in createDeleteUpdateCertAuthOnLdap, which is built
        // from the same prefix plus the CA id.
        HouseKeeper.clearHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_manageLocalCaActionForm.getSelectedCA(),"SECURE_INFO");
    }

    /**
     * Publishes, updates or removes the CA entry on its LDAP server. str_action is matched
     * case-insensitively against "create", "update" and "delete". Any other value still connects
     * and logs in but changes nothing. Failures while decoding, connecting or logging in are
     * rethrown wrapped. Failures of the LDAP operation itself are only logged.
     */
    public void createDeleteUpdateCertAuthOnLdap(LocalCertificateAuthority a_objLocalCertificateAuthority,
            String str_action) throws Exception {

        m_objLogManager.logDebug("Publishing certificate at Ldap server ");
        m_objLogManager.logDebug("Ldap Server Host : " + a_objLocalCertificateAuthority.getLdapServerHost());
        m_objLogManager.logDebug("Ldap Server Port : " + a_objLocalCertificateAuthority.getLdapServerPort());
        m_objLogManager.logDebug("Ldap User Name : " + a_objLocalCertificateAuthority.getLdapUserName());
        m_objLogManager.logDebug("Ldap Distinguished Name : "
                + a_objLocalCertificateAuthority.getLdapDistinguishedName());
        // Parsed before the try, so a non-numeric port escapes as NumberFormatException rather
        // than the wrapped exception.
        int i_ldapServerPort = Integer.parseInt(a_objLocalCertificateAuthority.getLdapServerPort());

        try {
            // Decode the CA's service certificate
            String str_base64CertificateChain = a_objLocalCertificateAuthority.getServiceCertificate().getCertificate();
            X509Certificate[] arr_caCert = new X509Certificate[1];
            arr_caCert[0] = ASC_Util.decodeCertificate(str_base64CertificateChain);
            // Connecting to LDAP Server
            ASC_LDAPManager obj_ldapManager = new ASC_LDAPManager(a_objLocalCertificateAuthority
                    .getLdapServerHost(), i_ldapServerPort);
            obj_ldapManager.connect();
            m_objLogManager.logDebug("Connected Successfully to Ldap Server '"
                    + a_objLocalCertificateAuthority.getLdapServerHost() + "'");
            String str_password = HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_"
                    + a_objLocalCertificateAuthority.getId(),"SECURE_INFO" );

            try {
                obj_ldapManager.login(a_objLocalCertificateAuthority.getLdapUserName(), str_password);
            } catch (Exception ex) {
                throw new Exception("Failed to login LDAP Server, check User Name & password" + ex);
            }

            // Distinguished Name
            String[] arr_distinguishedName = null;
            if (a_objLocalCertificateAuthority.getLdapDistinguishedName() == null) {
                // No DN configured, use the subject DN of the certificate
                arr_distinguishedName = arr_caCert[0].getSubjectDN().getName().split(",");
            } else {
                arr_distinguishedName = a_objLocalCertificateAuthority.getLdapDistinguishedName().split(",");
            }
            String str_distinguishedName;
            String cn = null;
            String ou = null;
            String o = null;
            String c = null;
            for (int i = 0; i < arr_distinguishedName.length; i++) {
                str_distinguishedName = arr_distinguishedName[i];
                String[] arr_rdn = str_distinguishedName.split("=");
                if (arr_rdn[0].equalsIgnoreCase("cn")) {
                    cn = str_distinguishedName;
                }
                if (arr_rdn[0].equalsIgnoreCase("ou")) {
                    ou = str_distinguishedName;
                }
                if (arr_rdn[0].equalsIgnoreCase("o")) {
                    o = str_distinguishedName;
                }
                if (arr_rdn[0].equalsIgnoreCase("c")) {
                    c = str_distinguishedName;
                }
            }

            // Making Certification Authority Object
            ASC_CertificationAuthority obj_ca = new ASC_CertificationAuthority(cn);
            obj_ca.setCertificateAuthorityDN(ou + "," + o + "," + c);
            if (arr_caCert != null && arr_caCert.length > 0) {
                obj_ca.setCertificates(arr_caCert);
            }
            try {

                if (str_action.equalsIgnoreCase("create")) {
                    obj_ldapManager.create(obj_ca);
                    m_objLogManager.logDebug("Created new CA entry on LDAP Server ");
                } else if (str_action.equalsIgnoreCase("update")) {
                    // Update is create-first: any exception from create, not only an existing
                    // entry, falls through to update.
                    try {
                        obj_ldapManager.create(obj_ca);
                        m_objLogManager.logDebug("CA entry not exist already so Created new CA entry on LDAP Server ");
                    } catch (Exception ex) {
                        obj_ldapManager.update(obj_ca);
                        m_objLogManager.logDebug("Updated CA entry on LDAP Server ");

                    }

                } else if (str_action.equalsIgnoreCase("delete")) {
                    obj_ldapManager.delete(obj_ca);
                    m_objLogManager.logDebug("Deleted CA entry on LDAP Server ");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                m_objLogManager.logDebug("Error while creating/updating/deleting Certification Authority" + ex);

            }
        } catch (Exception ex) {
            throw new Exception("Failed to creating/updating/deleting Certification Authority " + ex);
        }
    }

    @Override
    public List<LocalCertificateAuthority> getAllLocalCertificateAuthorities() {
        // Only ACTIVE and INACTIVE CAs are listed, newest first.
        return super.getRecordsForQuery("from LocalCertificateAuthority as lca where status in ('ACTIVE','INACTIVE') order by createdAt desc");
    }

    public List<LogServer> getRelatedLogServers(String caAlias) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("paramCaAlias", caAlias);
        // Log servers are returned in ascending priority.
        return super.getRecordsForQuery(
                "from LogServer as ls where comp_id.certificateAuthorityId = :paramCaAlias order by ls.priority ",
                obj_parameter);
    }

    /**
     * sortCol is a property path on LocalCertificateAuthority. The serviceCertificate alias allows
     * sorting on that entity's fields. Any sortOrder other than "asc" sorts descending. An empty
     * sortCol leaves the order unspecified. Returns null on HibernateException.
     */
    public List<LocalCertificateAuthority> getAllLocalCertificateAuthorities(String sortCol, String sortOrder) {
        Criteria obj_criteria = this.getSession().createCriteria(LocalCertificateAuthority.class, "lca");
        try {
            obj_criteria.createAlias("lca.serviceCertificate", "serviceCertificate");
            if (!ASC_Util.isNullOrEmpty(sortCol)) {
                obj_criteria.addOrder("asc".equalsIgnoreCase(sortOrder) ? Order.asc(sortCol) : Order.desc(sortCol));
            }
            return obj_criteria.list();
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return null;
    }

    public LocalCertificateAuthority loadCertificateAuthority(String localCertificateAuthorityId) {

        return (LocalCertificateAuthority) super
                .getRecordForId(LocalCertificateAuthority.class, localCertificateAuthorityId);
    }

    public LocalCVCA loadCVCA(String localCertificateAuthorityId) {

        return (LocalCVCA) super.getRecordForId(LocalCVCA.class, localCertificateAuthorityId);
    }

    /**
     * Inserts the external CA row and its settings in one transaction, then stores the secret
     * separately. The secret is stored even when the insert failed. The result is false if either
     * step fails. The licence count is incremented only after a successful commit.
     */
    public boolean insertExternalCA(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date) {
        boolean insertStatus = false;
        ASC_ConfigureExternalCAForm a_form = (ASC_ConfigureExternalCAForm) obj_form;
        ExternalAuthorityAddress obj_external = new ExternalAuthorityAddress();
        SystemUser obj_systemUser = getSystemUser(a_user);
        obj_external.setId(a_form.getCaAlias());
        obj_external.setAddress(a_form.getCaAddress());

        // Entrust CAs use the proxy address in place of the CA address.
        if (a_form.getCaType().equalsIgnoreCase("EntrustCA")) {
            obj_external.setAddress(a_form.getEntrustProxyAddress());
        }

        obj_external.setType(a_form.getCaType());
        obj_external.setCreatedAt(a_date);
        obj_external.setPolicyId(a_form.getPolicyId());
        obj_external.setSystemUserByCreatedBy(obj_systemUser);
        obj_external.setLastUpdatedAt(a_date);
        obj_external.setSystemUserByLastUpdatedBy(obj_systemUser);
        try {
            super.beginTrans();
            insertStatus = super.insertRecord(obj_external);
            insertExternalCASettings(a_form, obj_external);
            super.commitTrans();

            ASC_LicensingManager.incrementModuleEvaluationCount("MANAGE_CAS");

        } catch (Exception ex) {
            m_objLogManager.logException("Unable to insert External CA", ex);
            insertStatus = false;
        }

        // Store Password for CA
        try {

            if (!ASC_Util.isNullOrEmpty(a_form.getPassword())) {
                HouseKeeper.setHouseRecord("EXTERNAL_CA_PASSWORD_" + a_form.getCaAlias(), new String(HouseKeeper
                        .recordNext(ASC_Util.decodeStringToBytes(a_form.getPassword()))), "SECURE_INFO");
            }
            // Uses the same key as the password above and runs after it, so for HVCICA the client
            // secret replaces any password.
            if (a_form.getCaType().equalsIgnoreCase("HVCICA")) {
                HouseKeeper.setHouseRecord("EXTERNAL_CA_PASSWORD_" + a_form.getCaAlias(), new String(HouseKeeper
                        .recordNext(ASC_Util.decodeStringToBytes(a_form.getClientSecret()))), "SECURE_INFO");
            }
            // Runs after both writes so the preserved subject includes the new record.
            setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
        } catch (Exception ex) {
            m_objLogManager.logException("Unable to Update Password", ex);
            insertStatus = false;
        }

        return insertStatus;
    }

    /**
     * Adds SPOC settings to hs_profAtt. SPOC_COUNTRY is added only when non-null, so an empty
     * string is still stored. USE_SSL_CLIENT_AUTHENTICATION is always added, as "TRUE" or "FALSE".
     * The SSL client certificate alias is added only when it is "TRUE".
     */
    private void getExternalCASettingForSPOC(ASC_ConfigureExternalCAForm a_form, HashSet hs_profAtt) {
        if (a_form.getSpocCountry() != null) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form
                    .getCaAlias(), "SPOC_COUNTRY");
            ExternalAuthoritiesSettings obj_spocCountryExternalAuthSettings = new ExternalAuthoritiesSettings();
            obj_spocCountryExternalAuthSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_spocCountryExternalAuthSettings.setAttributeValue(a_form.getSpocCountry());
            hs_profAtt.add(obj_spocCountryExternalAuthSettings);
        }

        ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form
                .getCaAlias(), "USE_SSL_CLIENT_AUTHENTICATION");
        ExternalAuthoritiesSettings obj_isUseSLLExternalAuthSettings = new ExternalAuthoritiesSettings();
        obj_isUseSLLExternalAuthSettings.setComp_id(obj_externalAuthoritiesSettingsPK);

        if (a_form.isUseTlsAuthenticationForSPOC()) {
            obj_isUseSLLExternalAuthSettings.setAttributeValue("TRUE");
            // setting ssl certificate for spoc
            ExternalAuthoritiesSettingsPK obj_SSLCertexterAuthSettingsPK = new ExternalAuthoritiesSettingsPK(a_form
                    .getCaAlias(), "SSL_CLIENT_CERTIFICATE_ALIAS");
            ExternalAuthoritiesSettings obj_SSLCertexterAuthSetting = new ExternalAuthoritiesSettings();
            obj_SSLCertexterAuthSetting.setComp_id(obj_SSLCertexterAuthSettingsPK);
            obj_SSLCertexterAuthSetting.setAttributeValue(a_form.getSslCertificate());
            hs_profAtt.add(obj_SSLCertexterAuthSetting);
        } else {
            obj_isUseSLLExternalAuthSettings.setAttributeValue("FALSE");
        }

        hs_profAtt.add(obj_isUseSLLExternalAuthSettings);
    }

}
