/*
 * Pairs a submodule name with the list of its tables; the list is stored and returned without
 * copying, so edits to it are shared.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import java.util.ArrayList;

public class SubModuleProperties {

    private String subModuleName;
    private ArrayList tableList;

    public String getSubModuleName() {
        return subModuleName;
    }

    public ArrayList getTableList() {
        return tableList;
    }

    public void setSubModuleName(String subModuleName) {
        this.subModuleName = subModuleName;
    }

    public void setTableList(ArrayList tableList) {
        this.tableList = tableList;
    }
}
