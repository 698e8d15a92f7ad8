/*
 * Wraps a JAXB verification report and exposes its verification time, verifier certificates and
 * per-signature reports as client-side types. Each getter reads the wrapped report again on every
 * call. The certificate getter and the report getter also store their results in fields, so
 * repeated calls rebuild and overwrite them.
 */
package com.dalvovia.adss.client.api.verification.report;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.dssx.vr.IndividualReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationReportType;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBElement;

public class VerificationReport
{
    private VerificationReportType m_objVerificationReportType;
    /**
     * Holds the last array built by getVerifierIdentity and is never cleared, so a call that finds
     * no entries returns the previous call's array, or null on the first call.
     */
    private X509Certificate[] m_objArrX509CertificateChain;
    /**
     * getIndividualReports clears and refills this same list, so a list returned earlier changes
     * on the next call.
     */
    private ArrayList<IndividualReport> m_lstIndividualReport;

    public VerificationReport(VerificationReportType a_objVerificationReportType)
    {
        this.m_lstIndividualReport = new ArrayList<IndividualReport>();

        this.m_objVerificationReportType = a_objVerificationReportType;
    }// end constructor VerificationReport

    public Calendar getVerificationTime()
    {
        return Util.convertXmlCalendar(this.m_objVerificationReportType.getVerificationTimeInfo().getVerificationTime());
    }// end method getVerificationTime

    public X509Certificate[] getVerifierIdentity() throws CertificateException
    {
        List obj_lst = this.m_objVerificationReportType.getVerifierIdentity().getX509Data().getX509IssuerSerialOrX509SKIOrX509SubjectName();

        if(obj_lst != null && obj_lst.size() > 0)
        {
            // The array is sized to the entry count so that each encoded certificate can be stored
            // at its own entry index.
            this.m_objArrX509CertificateChain = new X509Certificate[obj_lst.size()];
            Object element = null;

            for(int i = 0; i < obj_lst.size(); i++)
            {
                element = obj_lst.get(i);

                // A whole certificate array or a single certificate replaces the array built so
                // far rather than being merged in; for example, a list holding one certificate
                // gives a one-element array.
                if(element instanceof X509Certificate[])
                {
                    this.m_objArrX509CertificateChain = (X509Certificate[]) element;
                }
                
                else if(element instanceof X509Certificate)
                {
                    this.m_objArrX509CertificateChain = new X509Certificate[1];
                    m_objArrX509CertificateChain[0] = (X509Certificate)element;
                }
                else if(element instanceof JAXBElement)
                {
                    JAXBElement obj_ele = (JAXBElement)element;

                    // Only elements carrying raw bytes are decoded, and a parse failure surfaces
                    // as the CertificateException declared by this method.
                    if(obj_ele.getValue() instanceof byte[])
                    {
                        byte[] arr_cert = (byte[]) obj_ele.getValue();
                        X509Certificate obj_x509Cert = Util.parseCertificate(arr_cert);
                        this.m_objArrX509CertificateChain[i] = obj_x509Cert;
                    }// end if
                }// end else if
            }// end for
        }// end if

        return this.m_objArrX509CertificateChain;
    }// end method getVerifierIdentity

    public ArrayList getIndividualReports()
    {
        List obj_lstReports = this.m_objVerificationReportType.getIndividualReport();
        IndividualReport obj_individualReport = null;

        this.m_lstIndividualReport.clear();
        for(int i = 0 ; i < obj_lstReports.size(); i++)
        {
            // Each entry is cast to IndividualReportType, so an entry of any other type raises
            // ClassCastException.
            obj_individualReport = new IndividualReport((IndividualReportType)obj_lstReports.get(i));
            this.m_lstIndividualReport.add(obj_individualReport);
        }// end for

        return this.m_lstIndividualReport;
    }// end method getIndividualReports
}// end class VerificationReport
