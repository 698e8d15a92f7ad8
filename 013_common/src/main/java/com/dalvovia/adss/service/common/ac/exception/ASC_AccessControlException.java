/*
 * Checked exception pairing an access-control error code with a message, both returned unchanged
 * by their getters.
 */
package com.dalvovia.adss.service.common.ac.exception;

/**
 * Exception class for Access Control
 */
public class ASC_AccessControlException extends Exception {
    
    private String m_strErrorCode;
    private String m_strErrorMessage;
    
    public ASC_AccessControlException(String a_strErrorCode, String a_strErrorMessage) {
        this.m_strErrorCode     = a_strErrorCode;
        this.m_strErrorMessage  = a_strErrorMessage;
    }
    
    
    public String getErrorCode(){
        return(m_strErrorCode);
    }
    
    public String getErrorMessage(){
        return(m_strErrorMessage);
    }
    
    
    /**
     * Joins code and message, e.g. "86000" and "expired" give "86000 - expired"; getMessage() from
     * Exception stays null because no message reaches the superclass.
     */
    public String toString() {
        return m_strErrorCode + " - " + m_strErrorMessage;
    }
}
