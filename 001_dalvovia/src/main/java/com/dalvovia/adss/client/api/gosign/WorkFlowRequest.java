/*
 * Holds one configured operation of a workflow: the request type it answers, the name of the
 * method to invoke on the workflow's target class, and its parameters, which are null when none
 * were configured.
 */
package com.dalvovia.adss.client.api.gosign;

import java.util.Properties;

public class WorkFlowRequest {

    private String m_strType;

    private String m_strMethod;

    private Properties m_paramsProps;

    public void setType(String a_strType) {
        this.m_strType = a_strType;
    }

    public void setMethod(String a_strMethod) {
        this.m_strMethod = a_strMethod;
    }

    public void setParameters(Properties a_paramsProps) {
        this.m_paramsProps = a_paramsProps;
    }

    public String getType() {
        return m_strType;
    }

    public String getMethod() {
        return m_strMethod;
    }

    public Properties getParameters() {
        return m_paramsProps;
    }

}
