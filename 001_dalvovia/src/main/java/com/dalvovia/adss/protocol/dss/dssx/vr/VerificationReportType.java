/*
 * Top of a verification report: when verification ran, who verified, and a list of
 * IndividualReport entries. VerificationTimeInfo comes from the DSS core namespace and the other
 * two from the report namespace, and JAXB writes them in that order.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.dss.VerificationTimeInfoType;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationReportType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "verificationTimeInfo", "verifierIdentity", "individualReport" })
public class VerificationReportType {

    @XmlElement(name = "VerificationTimeInfo", namespace = "urn:oasis:names:tc:dss:1.0:core:schema")
    protected VerificationTimeInfoType verificationTimeInfo;
    @XmlElement(name = "VerifierIdentity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected IdentifierType verifierIdentity;
    // The list has no setter. getIndividualReport creates it on the first call and returns the
    // live list, so callers add reports to it, and an unmarshalled report with none still yields
    // an empty list.
    @XmlElement(name = "IndividualReport", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected List<IndividualReportType> individualReport;

    public VerificationTimeInfoType getVerificationTimeInfo() {
        return verificationTimeInfo;
    }

    public void setVerificationTimeInfo(VerificationTimeInfoType value) {
        this.verificationTimeInfo = value;
    }

    public IdentifierType getVerifierIdentity() {
        return verifierIdentity;
    }

    public void setVerifierIdentity(IdentifierType value) {
        this.verifierIdentity = value;
    }

    public List<IndividualReportType> getIndividualReport() {
        if (individualReport == null) {
            individualReport = new ArrayList<IndividualReportType>();
        }
        return this.individualReport;
    }
}
