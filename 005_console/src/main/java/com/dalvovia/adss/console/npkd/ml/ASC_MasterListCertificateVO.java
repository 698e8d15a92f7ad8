package com.dalvovia.adss.console.npkd.ml;

import com.dalvovia.adss.database.MasterListCertificate;

import java.io.Serializable;
import java.util.Date;

/**
 * One CSCA certificate of a master list, as shown on the master list pages (request attribute
 * "mlCerts"). The values are copied from the record when the VO is built, so the page does not
 * need the database session.
 */
public class ASC_MasterListCertificateVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String masterListId;
    private final String certHash;
    private final String subjectDN;
    private final Date validFrom;
    private final Date validTo;
    private final String certificate;

    public ASC_MasterListCertificateVO(MasterListCertificate a_objMasterListCertificate) {
        this.masterListId = a_objMasterListCertificate.getComp_id() == null ? null : a_objMasterListCertificate.getComp_id().getMasterListId();
        this.certHash = a_objMasterListCertificate.getComp_id() == null ? null : a_objMasterListCertificate.getComp_id().getCertHash();
        this.subjectDN = a_objMasterListCertificate.getSubjectDN();
        this.validFrom = a_objMasterListCertificate.getValidFrom();
        this.validTo = a_objMasterListCertificate.getValidTo();
        this.certificate = a_objMasterListCertificate.getCertificate();
    }

    public String getMasterListId() {
        return masterListId;
    }

    public String getCertHash() {
        return certHash;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public String getCertificate() {
        return certificate;
    }
}
