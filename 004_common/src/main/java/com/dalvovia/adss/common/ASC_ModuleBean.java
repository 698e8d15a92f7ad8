/*
 * Holds a module's id, display name and operations string, and can look the name up from the
 * "access_control" resource bundle by id. Equality and hashing use only the id and name, so two
 * beans that differ only in their operations compare equal and hash alike.
 */
package com.dalvovia.adss.common;

import com.dalvovia.common.api.util.ASC_Util;

import java.util.Objects;

public class ASC_ModuleBean {

    private String moduleId;
    private String moduleName;
    private String moduleOperations;

    public ASC_ModuleBean(String moduleId, String moduleName) {
        this.moduleId = moduleId;
        this.moduleName = moduleName;
    }

    /**
     * The name is whatever the access_control bundle's getProperty returns for this id, so the
     * name and id stay tied to the bundle's key.
     */
    public ASC_ModuleBean(String moduleId) {
        this(moduleId, ASC_Util.getResourceBundle("access_control", null).getProperty(moduleId));
    }

    /**
     * Does the same lookup as the one-argument constructor; the operations string stays null until
     * setModuleOperations is called.
     */
    public static ASC_ModuleBean getInstance(String a_strModId) throws Exception {
        return new ASC_ModuleBean(a_strModId, ASC_Util.getResourceBundle("access_control", null).getProperty(a_strModId));
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleOperations(String moduleOperations) {
        this.moduleOperations = moduleOperations;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleOperations() {
        return moduleOperations;
    }

    /**
     * Equality uses only the id and the name, not the operations. Passing another type or null
     * returns false.
     */
    @Override
    public boolean equals(Object a_mBean) {
        if (!(a_mBean instanceof ASC_ModuleBean)) {
            return false;
        }
        ASC_ModuleBean obj_tbcBean = (ASC_ModuleBean) a_mBean;
        return Objects.equals(obj_tbcBean.getModuleId(), this.moduleId) && Objects.equals(obj_tbcBean.getModuleName(), this.moduleName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans always get equal hash
        // codes.
        return Objects.hash(moduleId, moduleName);
    }

}
