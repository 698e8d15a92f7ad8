/*
 * Presents one time stamp's verification outcome from a DSS verification report as Result objects
 * and wrapper types. Each check method reads one VerificationResultType from the wrapped
 * TimeStampValidityType. It copies the major code, minor code and, when present, the message text
 * into a fresh Result. Nested content is wrapped on demand: each call to getTimeStampContent or
 * getCertificatePathValidity builds a new object from the XML data and returns null when that part
 * is absent.
 */
package com.dalvovia.adss.client.api.verification.report;

import com.dalvovia.adss.protocol.dss.dssx.vr.SignatureValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.TimeStampValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationResultType;

public class TimeStampValidity
{
    /**
     * Set once by the constructor and only read afterwards; every accessor goes back to it.
     */
    private TimeStampValidityType m_objTimeStampValidityType;

    public TimeStampValidity(TimeStampValidityType a_objTimeStampValidityType)
    {
        this.m_objTimeStampValidityType = a_objTimeStampValidityType;
    }// end constructor TimeStampValidity

    /**
     * Expects FormatOK to be present in the report; the message is copied only when the result
     * carries one.
     */
    public Result isFormatOK()
    {
        Result obj_result = new Result();

        VerificationResultType obj_veriRT = this.m_objTimeStampValidityType.getFormatOK();

        obj_result.setResultMajor(obj_veriRT.getResultMajor());
        obj_result.setResultMinor(obj_veriRT.getResultMinor());

        if(obj_veriRT.getResultMessage() != null)
                obj_result.setResultMessage(obj_veriRT.getResultMessage().getValue());

        return obj_result;
    }// end method isFormatOK

    public String getMessageHashAlgorithm()
    {
        String str_msgHashAlgo = null;

        str_msgHashAlgo = this.m_objTimeStampValidityType.getMessageHashAlgorithm().getAlgorithm();

        return str_msgHashAlgo;
    }// end method getMessageHashAlgorithm

    /**
     * When the hash algorithm or its suitability result is absent, the Result is returned as
     * constructed, with nothing set, rather than null.
     */
    public Result getMessaheHashAlgorithmSuitability() 
    {
        Result obj_result = new Result();

        if(this.m_objTimeStampValidityType.getMessageHashAlgorithm() != null)
        {
            if(this.m_objTimeStampValidityType.getMessageHashAlgorithm().getSuitability() != null)
            {
                VerificationResultType obj_veriRT = this.m_objTimeStampValidityType.getMessageHashAlgorithm().getSuitability();

                obj_result.setResultMajor(obj_veriRT.getResultMajor());
                obj_result.setResultMinor(obj_veriRT.getResultMinor());

                if(obj_veriRT.getResultMessage() != null)
                        obj_result.setResultMessage(obj_veriRT.getResultMessage().getValue());
           }
        }
        return obj_result;
    }// end method getMessaheHashAlgorithmSuitability

    /**
     * Only the SigMathOK part of the signature check is reported; an absent SignatureOK or
     * SigMathOK yields an unset Result.
     */
    public Result isSignatureOK()
    {
        Result obj_result = new Result();

        SignatureValidityType obj_sigVT = this.m_objTimeStampValidityType.getSignatureOK();

        if(obj_sigVT != null)
        {
            VerificationResultType obj_veriRT = obj_sigVT.getSigMathOK();
            if(obj_veriRT != null)
            {
                obj_result.setResultMajor(obj_veriRT.getResultMajor());
                obj_result.setResultMinor(obj_veriRT.getResultMinor());

                if(obj_veriRT.getResultMessage() != null)
                    obj_result.setResultMessage(obj_veriRT.getResultMessage().getValue());
            }
        }

        return obj_result;
    }// end method isSignatureOK

    /**
     * A TstInfo without serial number or creation time makes the TimeStampContent constructor
     * throw, and the catch turns that into null, so callers cannot tell it apart from absent
     * content.
     */
    public TimeStampContent getTimeStampContent()
    {
        TimeStampContent obj_tstContent = null;

        if(this.m_objTimeStampValidityType.getTimeStampContent() != null)
        {
            try
            {
                obj_tstContent = new TimeStampContent(this.m_objTimeStampValidityType.getTimeStampContent());
            }
            catch (Exception exception)
            {
                obj_tstContent = null;
            }
        }// end if

        return obj_tstContent;
    }// end method getTimeStampContent

    public CertificatePathValidity getCertificatePathValidity()
    {
        CertificatePathValidity obj_certPathValidity = null;

        if(this.m_objTimeStampValidityType.getCertificatePathValidity() != null)
        {
            obj_certPathValidity = new CertificatePathValidity(this.m_objTimeStampValidityType.getCertificatePathValidity());
        }// end if

        return obj_certPathValidity;
    }// end method getCertificatePathValidity
}// end class TimeStampValidity
