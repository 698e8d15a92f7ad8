package com.dalvovia.adss.common.crlmanager.vo;

import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * This class is responsible for holding the onHold information.
 * <br>
 * 
 */
public class ASC_OnHoldEntryVO
{
    /**
     * This is the string for serial number.
     */
    private String m_strSerialNo = null;
    
    /**
     * This is the string for reason code.
     */
    private String m_strReasonCode = null;
    
    /**
     * This is the string for hold instruction code.
     */
    private String m_strHoldInstructionCode = null;
    
    /**
     * This is an instance of the ASC_LogManager
     */
    private ASC_LogManager m_objLogMnaager = null;
    
    /**
     * This is a boolean which tells whether the equality has been checked.
     */
    private boolean m_bEqualityChecked = false;
    
    /**
     * This is the constructor of the class which accepts the serial number, reason code and hold instruction code as an argument.
     * @param a_strSerialNo  string object containing serial no
     * @param a_strReasonCode  string object containing reason code 
     * @param a_strHoldInstructionCode  string object containing hold instruction code
     */
    public ASC_OnHoldEntryVO( String a_strSerialNo, String a_strReasonCode, String a_strHoldInstructionCode )
    {        
        m_strSerialNo = a_strSerialNo;
        m_strReasonCode = a_strReasonCode;
        m_strHoldInstructionCode = a_strHoldInstructionCode;
    }
    
    /**
     * uses log manager object.
     * @param a_objLogManager  object of the ASC_LogManager
     */
    public void setLogManager( ASC_LogManager a_objLogManager )
    {
        m_objLogMnaager = a_objLogManager;
    }
    
    /**
     * This method returns serial number.
     * @return string containing serial number represented by this VO
     */
    public String getSerialNo()
    {
        return m_strSerialNo;
    }

    /**
     * This method returns reason code.
     * @return string containing reason code represented by this VO
     */
    public String getReasonCode()
    {
        return m_strReasonCode;
    }

    /**
     * This method returns hold instruction code.
     * @return string containing hold instruction code represented by this VO
     */
    public String getHoldInstructionCode()
    {
        return m_strHoldInstructionCode;
    }

    /**
     * This method returns whether equality has been checked or not.
     * @return boolean value specifying whether the equality has been checked
     */
    public boolean isEqualityChecked()
    {
        return m_bEqualityChecked;
    }

    /**
     * This method compare objects for equality.
     * @param a_bjEntry  object representing onHold entry. 
     * @return boolean value true in case objects are equal otherwise false
     */
    public boolean equals( Object a_bjEntry )
    {
        /* Sets the m_bEqualityChecked value to true indicating that the equality has been checked */
        m_bEqualityChecked = true;
                    
        // The flag above is set on the receiver before the cast, so it stays true even if the
        // comparison fails or throws. The argument must be a non-null ASC_OnHoldEntryVO, otherwise
        // the cast or the toString call fails.
        ASC_OnHoldEntryVO obj_entry = (ASC_OnHoldEntryVO ) a_bjEntry;
        // All three fields are compared through toString: "12:6:x" and "12:6:y" differ. Null
        // fields print as "null", so two entries with the same null fields are equal.
        boolean b_result = toString().equals( obj_entry.toString() );
        
        if( b_result == false )
        {
            // Only mismatches are logged, at debug level, or to standard output when no log
            // manager is set.
            log( "New entry '"+toString()+"' differes with existing onHold entry '"+a_bjEntry.toString()+"'" );
        }

        return b_result;
    }
    
    /**
     * This method return Hash code
     * @return hash code for this object.
     */
    public int hashCode( )
    {
        // Hashes the serial number only, so entries that share a serial but differ in codes land
        // in one bucket and are separated by equals. The serial number must not be null.
        return m_strSerialNo.hashCode();
    }

    /**
     * This method returns string object for this Entry VO
     * @return string object for this Entry VO
     */
    public String toString()
    {
        return ( m_strSerialNo+":"+m_strReasonCode+":"+m_strHoldInstructionCode );
    }
    
    /**
     * This method logs the message.
     * @param a_strMessage  string containing message to log
     */
    private void log( String a_strMessage )
    {
        // The log manager is optional, and setLogManager may never be called.
        if( m_objLogMnaager != null )
        {
            m_objLogMnaager.logDebug( a_strMessage );
        }
        else
        {
            System.out.println( a_strMessage );
        }
    }
}
