/*
 * Holds one CA's monitoring row for the console (friendly name, status text, polling state, start
 * time and a preformatted state date) and supplies orderings over such rows. Natural order via
 * compareTo and caFriendlyNameComparator both sort by friendly name, ignoring case. The other
 * three static comparators order by status, polling state or start time, so a caller can pick the
 * comparator that matches the column being sorted.
 */
package com.dalvovia.adss.console.crlmanager.cm;

import java.util.Comparator;
import java.util.Date;

public class ASC_CrlMonitorStateVO implements Comparable
{
    /**
     * Fixed state labels; the class stores the polling state as a free string and never checks it
     * against these values.
     */
    public static final String WAITING_NORMAL 		 = "WAITING_NORMAL";
    public static final String WAITING_FAILURE 		 = "WAITING_FAILURE";
    public static final String DOWNLOADING 			 = "DOWNLOADING";
    public static final String VALIDATING_UPDATING	 = "VALIDATING_UPDATING";
    public static final String RUNNING             	 = "RUNNING";
    public static final String STOPPED             	 = "STOPPED";
    
    
    private String m_caFriendlyName;
    private String m_strCaStatus;
    private String m_strPollingState;
    private Date m_dtStartedAt;
	/**
	 * Kept as already formatted text, unlike m_dtStartedAt, so it takes no part in any comparator.
	 */
	private String m_strCurrentStateDate;
    
    public String getCurrentStateDate() {
		return m_strCurrentStateDate;
	}

	public void setCurrentStateDate(String strCurrentStateDate) {
		this.m_strCurrentStateDate = strCurrentStateDate;
	}

	public void setCaFriendlyName(String caFriendlyName)
    {
        this.m_caFriendlyName = caFriendlyName;
    }

    public String getCaFriendlyName()
    {
        return m_caFriendlyName;
    }

    public void setCaStatus(String status)
    {
        this.m_strCaStatus = status;
    }

    public String getCaStatus()
    {
        return m_strCaStatus;
    }

    public void setPollingState(String poolingStatistics)
    {
        this.m_strPollingState = poolingStatistics;
    }

    public String getPollingState()
    {
        return m_strPollingState;
    }
    
    public void setStartedAt(Date startedAt)
    {
    	this.m_dtStartedAt = startedAt;
    }
    
    public Date getStartedAt()
    {
    	return m_dtStartedAt;
    }
    
    /**
     * Raw Comparable, so the argument type is checked only at run time: any other type gives
     * ClassCastException, and a null friendly name on either side gives NullPointerException. Case
     * is ignored, so "ca-One" and "CA-ONE" compare as 0.
     */
    public int compareTo(Object anotherCaMonitor) throws ClassCastException
    {
        if (!(anotherCaMonitor instanceof ASC_CrlMonitorStateVO))
        {
            throw new ClassCastException("A ASC_CrlMonitorBean object expected.");
        }
        
        String otherCaFriendlyName = ((ASC_CrlMonitorStateVO)anotherCaMonitor).getCaFriendlyName();
        
        return this.getCaFriendlyName().compareToIgnoreCase(otherCaFriendlyName);
        
    }

    /**
     * Each comparator casts both arguments without a check and dereferences the field, so every
     * row in a sort must be this type with that field non-null.
     */
    public static final Comparator statusComparator = new Comparator()
    {

        public int compare(Object ca, Object anotherCa)
        {

            String CaStatus = ((ASC_CrlMonitorStateVO) ca).getCaStatus();
            String AnotherCaStatus = ((ASC_CrlMonitorStateVO) anotherCa).getCaStatus();
            return CaStatus.compareToIgnoreCase(AnotherCaStatus);
        }
    };

    public static final Comparator pollingStatisticsComparator = new Comparator()
    {

        public int compare(Object ca, Object anotherCa)
        {

            String CaStatistics = ((ASC_CrlMonitorStateVO) ca).getPollingState();
            String AnotherCaStatistics = ((ASC_CrlMonitorStateVO) anotherCa).getPollingState();
            return CaStatistics.compareToIgnoreCase(AnotherCaStatistics);
        }
    };
    
    public static final Comparator startedAtComparator = new Comparator()
    {

        public int compare(Object ca, Object anotherCa)
        {

            // Date order is chronological, so an earlier start time sorts first.
            Date CaStartedAt = ((ASC_CrlMonitorStateVO) ca).getStartedAt();
            Date AnotherCaStartedAt = ((ASC_CrlMonitorStateVO) anotherCa).getStartedAt();
            return CaStartedAt.compareTo(AnotherCaStartedAt);
        }
    };

    public static final Comparator caFriendlyNameComparator = new Comparator()
    {

        public int compare(Object ca, Object anotherCa)
        {

            String CaFriendlyName = ((ASC_CrlMonitorStateVO) ca).getCaFriendlyName();
            String AnotherCaFriendlyName = ((ASC_CrlMonitorStateVO) anotherCa).getCaFriendlyName();
            return CaFriendlyName.compareToIgnoreCase(AnotherCaFriendlyName);
        }
    };
}
