package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.mca.eca.ASC_ConfigureExternalCAForm;
import com.dalvovia.adss.database.ExternalAuthoritiesSettings;
import com.dalvovia.adss.database.ExternalAuthoritiesSettingsPK;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Console data access for external CA settings. Each setting is stored as its own row, keyed by
 * the CA alias plus a fixed setting name.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    /**
     * A single static logger is shared by all instances and is used to report failed inserts.
     */
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Builds one ExternalAuthoritiesSettings row for each populated form field, attaches the set
     * to a_objExternal, then inserts each row. getCaType() must not be null, because the SPOC
     * check below calls it on every call. Which keys are written depends on the CA type, so a
     * single form can yield anywhere from zero to about twenty rows.
     */
    public void insertExternalCASettings(ASC_ConfigureExternalCAForm a_form, ExternalAuthorityAddress a_objExternal) {
        HashSet hs_profAtt = new HashSet();
        // Null and "" both count as unset for this field, and no row is written for it rather than
        // a row with an empty value.
        if (a_form.getUserName() != null && !a_form.getUserName().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "USERNAME");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getUserName());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getEndEntityProfile() != null && !a_form.getEndEntityProfile().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "END_ENTITY_PROFILE");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getEndEntityProfile());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        // CA_NAME is kept only for EJBCA. The null and empty checks come first, so getCaType() is
        // not reached when the name is blank.
        if (a_form.getCaName() != null && !a_form.getCaName().equals("") && a_form.getCaType().equalsIgnoreCase("EJBCA")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "CA_NAME");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getCaName());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        // Unlike the other keys, this one is always written for SPOC, even when TLS authentication
        // is off. The form boolean is stored as the string "TRUE" or "FALSE".
        if (a_form.getCaType().equalsIgnoreCase("SPOC")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "USE_SSL_CLIENT_AUTHENTICATION");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            if (a_form.isUseTlsAuthenticationForSPOC()) {
                obj_externalAuthoritiesSettings.setAttributeValue("TRUE");
            } else {
                obj_externalAuthoritiesSettings.setAttributeValue("FALSE");
            }
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        // Only null is treated as unset here. An empty country string is still stored, unlike the
        // fields that also skip "".
        if (a_form.getCaType().equalsIgnoreCase("SPOC") && a_form.getSpocCountry() != null) {
                ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "SPOC_COUNTRY");
                ExternalAuthoritiesSettings obj_spocCountryExternalAuthSettings = new ExternalAuthoritiesSettings();
                obj_spocCountryExternalAuthSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
                obj_spocCountryExternalAuthSettings.setAttributeValue(a_form.getSpocCountry());
                hs_profAtt.add(obj_spocCountryExternalAuthSettings);         
        }

        // The SSL client certificate alias is kept only for EJBCA, ADSSCA, HVCICA and
        // SymantecMPKICA, or for SPOC when TLS client authentication is enabled. For SPOC without
        // TLS, the alias is dropped even if the form carries one.
        if ((a_form.getCaType().equalsIgnoreCase("EJBCA") || a_form.getCaType().equalsIgnoreCase("ADSSCA") || a_form.getCaType().equalsIgnoreCase("HVCICA") || a_form.getCaType().equalsIgnoreCase("SymantecMPKICA") || (a_form.getCaType().equalsIgnoreCase("SPOC") && a_form.isUseTlsAuthenticationForSPOC()))
                && a_form.getSslCertificate() != null && !"".equals(a_form.getSslCertificate()) && ((!a_form.getSslCertificate().equals("")) || !(a_form.getSslCertificate().equalsIgnoreCase("None")))) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "SSL_CLIENT_CERTIFICATE_ALIAS");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getSslCertificate());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        // PRODUCT_CODE is kept only for EpkiCA.
        if (a_form.getProductCode() != null && !a_form.getProductCode().equals("") && a_form.getCaType().equalsIgnoreCase("EpkiCA")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "PRODUCT_CODE");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getProductCode());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getTrustedCACertificate() != null && !a_form.getTrustedCACertificate().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "TRUSTED_AUTHORITY_ID");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getTrustedCACertificate());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        // MicrosoftCA, QuoVadisCA, SymantecMPKICA and DigiCertCA never get VALIDITY_PERIOD or
        // VALIDITY_PERIOD_UNIT rows, even when the form supplies them. Every other type stores
        // each one independently, so a period can be saved without its unit and a unit without its
        // period.
        if (!a_form.getCaType().equalsIgnoreCase("MicrosoftCA") && !a_form.getCaType().equalsIgnoreCase("QuoVadisCA") && !a_form.getCaType().equalsIgnoreCase("SymantecMPKICA") && !a_form.getCaType().equalsIgnoreCase("DigiCertCA")) {
            if (a_form.getValidityPeriod() != null && !a_form.getValidityPeriod().equals("")) {
                ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "VALIDITY_PERIOD");
                ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
                obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
                obj_externalAuthoritiesSettings.setAttributeValue(a_form.getValidityPeriod());
                hs_profAtt.add(obj_externalAuthoritiesSettings);
            }
            if (a_form.getValidityPeriodUnit() != null && !a_form.getValidityPeriodUnit().equals("")) {
                ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "VALIDITY_PERIOD_UNIT");
                ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
                obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
                obj_externalAuthoritiesSettings.setAttributeValue(a_form.getValidityPeriodUnit());
                hs_profAtt.add(obj_externalAuthoritiesSettings);
            }
        }
        if (a_form.getRequestSigningCertificate() != null && !a_form.getRequestSigningCertificate().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "REQUEST_SIGNING_CERTIFICATE_ALIAS");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getRequestSigningCertificate());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getTemplateID() != null && !a_form.getTemplateID().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "TEMPLATE_ID");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getTemplateID());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getAdminEmail() != null && !a_form.getAdminEmail().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "ADMIN_EMAIL");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getAdminEmail());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getAccountName() != null && !a_form.getAccountName().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "ACCOUNT_NAME");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getAccountName());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getOrganization() != null && !a_form.getOrganization().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "ORGANIZATION");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getOrganization());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getOriginatorID() != null && !a_form.getOriginatorID().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "ORIGINATOR_ID");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getOriginatorID());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getCertificateType() != null && !a_form.getCertificateType().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "CERTIFICATE_TYPE");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getCertificateType());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getCertificatePurpose() != null && !a_form.getCertificatePurpose().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "CERTIFICATE_PURPOSE");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getCertificatePurpose());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getUserType() != null && !a_form.getUserType().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "USER_TYPE");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getUserType());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        // The operation type is stored under CERTIFICATE_PUBLISH_MECHANISM, so readers must look
        // it up by that key, not by the form field name.
        if (a_form.getOperationType() != null && !a_form.getOperationType().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "CERTIFICATE_PUBLISH_MECHANISM");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getOperationType());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        // The search base is stored under ENTRUST_CA_SEARCHBASE, whatever the CA type.
        if (a_form.getOperationSearchBase() != null && !a_form.getOperationSearchBase().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "ENTRUST_CA_SEARCHBASE");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getOperationSearchBase());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        // The HVCI API version and client key are not limited by CA type. Any CA whose form
        // carries them gets these rows.
        if (!ASC_Util.isNullOrEmpty(a_form.getApiVersion())) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "GLOBAL_SIGN_HVCI_API_VERSION");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getApiVersion());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
        if (a_form.getClientKey() != null && !a_form.getClientKey().equals("")) {
            ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "GLOBAL_SIGN_HVCI_CLIENT_KEY");
            ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
            obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
            obj_externalAuthoritiesSettings.setAttributeValue(a_form.getClientKey());
            hs_profAtt.add(obj_externalAuthoritiesSettings);
        }
		// The DigiCert API key and profile are stored only for DigiCertCA. Each is skipped on its
		// own when null or empty.
		if (a_form.getCaType().equalsIgnoreCase("DigiCertCA")){
            if (!ASC_Util.isNullOrEmpty(a_form.getApiKey())) {
                ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "DIGICERT_PKI_API_KEY");
                ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
                obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
                obj_externalAuthoritiesSettings.setAttributeValue(a_form.getApiKey());
                hs_profAtt.add(obj_externalAuthoritiesSettings);
            }

            if (!ASC_Util.isNullOrEmpty(a_form.getDigicertProfile())) {
                ExternalAuthoritiesSettingsPK obj_externalAuthoritiesSettingsPK = new ExternalAuthoritiesSettingsPK(a_form.getCaAlias(), "DIGICERT_PROFILE");
                ExternalAuthoritiesSettings obj_externalAuthoritiesSettings = new ExternalAuthoritiesSettings();
                obj_externalAuthoritiesSettings.setComp_id(obj_externalAuthoritiesSettingsPK);
                obj_externalAuthoritiesSettings.setAttributeValue(a_form.getDigicertProfile());
                hs_profAtt.add(obj_externalAuthoritiesSettings);
            }            

        }
        // When no field was populated, nothing is attached and nothing is inserted, so
        // a_objExternal keeps whatever settings it already had.
        if (hs_profAtt != null && !hs_profAtt.isEmpty()) {
            // The set is attached to the address before any insert runs. It stays attached even
            // when some inserts fail.
            a_objExternal.setExternalAuthAddSettings(hs_profAtt);
            for (Iterator it_dpAtt = hs_profAtt.iterator(); it_dpAtt.hasNext();) {
                ExternalAuthoritiesSettings obj_spa = (ExternalAuthoritiesSettings) it_dpAtt.next();
                // Each row is inserted separately. A failed insert is logged and swallowed, and
                // the loop goes on with the remaining rows. The caller gets no signal, so a CA can
                // end up with only some of its settings stored.
                try {
                    super.insertRecord(obj_spa);
                } catch (Exception ex) {
                    m_objLogManager.logException("Unable to insert External CA", ex);
                }

            }
        }
    }


    /**
     * Removes every settings row for the given CA alias inside one transaction. If the alias has
     * no rows, the transaction commits with nothing deleted.
     */
    public void deleteExternalCaSettings(String a_strCaAlias) {

        super.beginTrans();
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strCaAlias", a_strCaAlias);

        // ExternalAuthorityId is matched against the same alias that insertExternalCASettings puts
        // into each row's key. The alias is bound as a named parameter and is not concatenated
        // into the query text.
        String query = "from ExternalAuthoritiesSettings where ExternalAuthorityId = :strCaAlias ";
        List<ExternalAuthoritiesSettings> list_spa = super.getRecordsForQuery(query, obj_parameter);

        // Rows are deleted one at a time through the generic DAO, not with a bulk delete
        // statement.
        for (ExternalAuthoritiesSettings eaSetting : list_spa) {
            super.deleteRecord(eaSetting);

        }

        // The commit covers all the deletes above, so the rows for this alias are removed
        // together.
        super.commitTrans();

    }

}
