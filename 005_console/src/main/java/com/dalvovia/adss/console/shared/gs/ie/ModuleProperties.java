/*
 * Pairs a module id with a list of its submodule tables; the getter returns the same list the
 * setter received, so edits to it are shared.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import java.util.ArrayList;

public class ModuleProperties {

    private String moduleId;
    
    private ArrayList subModuleTableList;

    public String getModuleId() {
        return moduleId;
    }

    public ArrayList getSubModuleTableList() {
        return subModuleTableList;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setSubModuleTableList(ArrayList subModuleTableList) {
        this.subModuleTableList = subModuleTableList;
    }
}
