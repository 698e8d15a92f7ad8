/*
 * Holds one configured workflow as read from the mapping file: its id, name, target class,
 * optional library name, and a table of operations keyed by request type.
 */
package com.dalvovia.adss.client.api.gosign;

import java.util.Hashtable;

public class WorkFlow {

    private String m_strID;

    private String m_strName;

    private String m_strTargetClass;

    /**
     * Null when the library attribute is absent.
     */
    private String m_strLibraryName;

    /**
     * Maps each request type string to its WorkFlowRequest. It is set by WorkFlowMappingProcessor
     * and returned directly, so callers receive the shared table itself.
     */
    private Hashtable m_htOperations;

    public void setID(String a_strID) {
        m_strID = a_strID;
    }

    public String getID() {
        return m_strID;
    }

    public void setName(String a_strName) {
        m_strName = a_strName;
    }

    public void setOperations(Hashtable a_htOperations) {
        m_htOperations = a_htOperations;
    }

    public String getName() {
        return m_strName;
    }

    public Hashtable getOperations() {
        return m_htOperations;
    }

    public void setTargetClass(String a_strTargetClass) {
        m_strTargetClass = a_strTargetClass;
    }

    public String getTargetClass() {
        return m_strTargetClass;
    }

    public void setLibraryName(String a_strLibraryName) {
        m_strLibraryName = a_strLibraryName;
    }

    public String getLibraryName() {
        return m_strLibraryName;
    }
}
