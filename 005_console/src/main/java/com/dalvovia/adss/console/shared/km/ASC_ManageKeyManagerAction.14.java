package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

/**
 * Action behind the key manager console form; it fills the form's key and subject fields before a
 * CSCA key request is built.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware {

    /**
     * Stays null until a form is set, and every method here dereferences it, so a form must be in
     * place before any of them runs.
     */
    private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;

    /**
     * SetKeyDetails
     */
    private void setKeyDetails() {
        // Every key set up here gets these same fixed values: CSCA purpose, self-signed, and no
        // internal CA.
        this.m_objManageKeyManagerForm.setPurpose("CSCA");
        this.m_objManageKeyManagerForm.setUseCA("SELF_SIGNED_CERTIFICATE");
        this.m_objManageKeyManagerForm.setInternalCA(false);
        // A "software" profile, in any letter case, is stored as an empty id; any other id is
        // stored trimmed. A null new profile id throws a NullPointerException on trim.
        this.m_objManageKeyManagerForm.setCryptoProfileId(this.m_objManageKeyManagerForm.getNewCryptoProfileId().trim().equalsIgnoreCase("software") ? "" : this.m_objManageKeyManagerForm.getNewCryptoProfileId().trim());
        this.m_objManageKeyManagerForm.setKeyAlias(this.m_objManageKeyManagerForm.getNewKeyAlias().trim());
        this.m_objManageKeyManagerForm.setAlgorithm(this.m_objManageKeyManagerForm.getNewAlgorithm().trim());
        this.m_objManageKeyManagerForm.setKeyLength(this.m_objManageKeyManagerForm.getNewKeyLength());
        this.m_objManageKeyManagerForm.setDescription(this.m_objManageKeyManagerForm.getNewDescription().trim());
        this.m_objManageKeyManagerForm.setCertficateTemplateId(this.m_objManageKeyManagerForm.getCertTemplate());
        //set certificate template

        if (!this.m_objManageKeyManagerForm.isNameChangeEnabled()) {

            // With name change disabled, every subject field listed below is reset to its trimmed
            // previous value, so any edits to these fields are dropped. Every previous value must
            // be non-null.
            this.m_objManageKeyManagerForm.setCommonName(this.m_objManageKeyManagerForm.getPrevCommonName().trim());
            this.m_objManageKeyManagerForm.setCountry(this.m_objManageKeyManagerForm.getPrevCountry().trim());
            this.m_objManageKeyManagerForm.setGivenName(this.m_objManageKeyManagerForm.getPrevGivenName().trim());
            this.m_objManageKeyManagerForm.setSurname(this.m_objManageKeyManagerForm.getPrevSurname().trim());
            this.m_objManageKeyManagerForm.setTitle(this.m_objManageKeyManagerForm.getPrevTitle().trim());
            this.m_objManageKeyManagerForm.setOrganizationUnit(this.m_objManageKeyManagerForm.getPrevOrganizationUnit().trim());
            this.m_objManageKeyManagerForm.setOrganization(this.m_objManageKeyManagerForm.getPrevOrganization().trim());
            this.m_objManageKeyManagerForm.setOrganizationIdentifier(this.m_objManageKeyManagerForm.getPrevOrganizationIdentifier().trim());
            this.m_objManageKeyManagerForm.setEmail(this.m_objManageKeyManagerForm.getPrevEmail().trim());
            this.m_objManageKeyManagerForm.setLocality(this.m_objManageKeyManagerForm.getPrevLocality().trim());
            this.m_objManageKeyManagerForm.setStreet(this.m_objManageKeyManagerForm.getPrevStreet().trim());
            this.m_objManageKeyManagerForm.setPostalCode(this.m_objManageKeyManagerForm.getPrevPostalCode().trim());
            this.m_objManageKeyManagerForm.setState(this.m_objManageKeyManagerForm.getPrevState().trim());
            this.m_objManageKeyManagerForm.setSerialNumber(this.m_objManageKeyManagerForm.getPrevSerialNumber().trim());
            this.m_objManageKeyManagerForm.setBusinessCatagory(this.m_objManageKeyManagerForm.getPrevBusinessCatagory().trim());
        } else {
            //Get the request type from managerAction
            String l_strManageAction = this.isSubjectDnChanged();
            // With name change enabled, the request type comes from comparing the current and
            // previous subject fields.
            this.m_objManageKeyManagerForm.setCscaRequest(l_strManageAction);
        }
    }

    /**
     * IsSubjectDnChanged
     *
     * @return String
     */
    private String isSubjectDnChanged() {

        //Check the existing status and respective name fields
        if (!this.m_objManageKeyManagerForm.getCommonName().trim().equals(this.m_objManageKeyManagerForm.getPrevCommonName().trim())) {

            // The first compared field that differs decides the result. Every branch returns the
            // same value, so the check order does not change it. Values are trimmed, then compared
            // case-sensitively: " CN1 " equals "CN1", but "cn1" differs from "CN1".
            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getGivenName().trim().equals(this.m_objManageKeyManagerForm.getPrevGivenName().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getSurname().trim().equals(this.m_objManageKeyManagerForm.getPrevSurname().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getTitle().trim().equals(this.m_objManageKeyManagerForm.getPrevTitle().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getOrganization().trim().equals(this.m_objManageKeyManagerForm.getPrevOrganization().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getOrganizationIdentifier().trim().equals(this.m_objManageKeyManagerForm.getPrevOrganizationIdentifier().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getOrganizationUnit().trim().equals(this.m_objManageKeyManagerForm.getPrevOrganizationUnit().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getEmail().trim().equals(this.m_objManageKeyManagerForm.getPrevEmail().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getLocality().trim().equals(this.m_objManageKeyManagerForm.getPrevLocality().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getStreet().trim().equals(this.m_objManageKeyManagerForm.getPrevStreet().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getPostalCode().trim().equals(this.m_objManageKeyManagerForm.getPrevPostalCode().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getState().trim().equals(this.m_objManageKeyManagerForm.getPrevState().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getSerialNumber().trim().equals(this.m_objManageKeyManagerForm.getPrevSerialNumber().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getBusinessCatagory().trim().equals(this.m_objManageKeyManagerForm.getPrevBusinessCatagory().trim())) {

            return "csca_rekey_name_change";
        }

        // Reached only when every compared field matches after trimming.
        return "csca_rekey";
    }
}
