/*
 * Copies the fields of a time-stamp token's TstInfo into plain Java values that callers read
 * through getters. The constructor does all the work. It checks that the serial number and
 * creation time are present, converts the creation time to a Date, and flattens the error bound
 * and TSA name to strings. When the TstContentType carries no TstInfo, the object is still built,
 * and every getter returns null, or false for isOrdered.
 */
package com.dalvovia.adss.client.api.verification.report;

import com.dalvovia.adss.protocol.dss.TstInfo;
import com.dalvovia.adss.protocol.dss.dssx.vr.TstContentType;

import java.math.BigInteger;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeStampContent
{
    private BigInteger m_biSerialNumber;
    private Date m_dtCreationTime;
    private String m_strPolicy;
    private String m_strErrorBound;
    private boolean m_bOrdered;
    private String m_strTSA;

    /*
     * Constructor
     */
    public TimeStampContent(TstContentType a_objTstContentType) throws Exception
    {
        constructTimeStampContent(a_objTstContentType);
    }// end constructor TimeStampContent

    /**
     * Throws before assigning any field, so a failed check never leaves a partly filled object
     * behind; TimeStampValidity.getTimeStampContent turns that exception into a null result.
     */
    private void constructTimeStampContent(TstContentType a_objTstContentType) throws Exception
    {
        TstInfo objTstInfo = a_objTstContentType.getTstInfo();

        if (objTstInfo != null)
        {
            if (objTstInfo.getSerialNumber() == null)
            {
                throw new Exception("Failed to create TimeStampContent object - missing required attribute [Serial Number]");
            }

            if (objTstInfo.getCreationTime() == null)
            {
                throw new Exception("Failed to create TimeStampContent object - missing required attribute [Creation Time]");
            }

            this.m_biSerialNumber = objTstInfo.getSerialNumber();

            // The XML calendar goes through GregorianCalendar to its epoch milliseconds, so the
            // Date keeps the instant but not the time-zone offset the XML value carried.
            GregorianCalendar obj_cal = objTstInfo.getCreationTime().toGregorianCalendar();
            this.m_dtCreationTime = new Date(obj_cal.getTimeInMillis());

            this.m_strPolicy = objTstInfo.getPolicy();

            // Error bound and TSA are optional; when they are absent, their fields stay null.
            if(objTstInfo.getErrorBound() != null)
                this.m_strErrorBound = objTstInfo.getErrorBound().toString();

            this.m_bOrdered = objTstInfo.isOrdered();

            if (objTstInfo.getTSA() != null)
                this.m_strTSA = objTstInfo.getTSA().getValue();
        }
    }// end method constructTimeStampContent

    public BigInteger getSerialNumber()
    {
        return m_biSerialNumber;
    }// end getSerialNumber

    public Date getCreationTime()
    {
        return m_dtCreationTime;
    }// end getCreationTime

    public String getPolicy()
    {
        return m_strPolicy;
    }// end getPolicy

    public String getErrorBound()
    {
        return m_strErrorBound;
    }// end method getErrorBound

    public boolean isOrdered()
    {
        return m_bOrdered;
    }// end method isOrdered

    public String getTSA()
    {
        return m_strTSA;
    }// end method getTSA
}// end class TimeStampContent
