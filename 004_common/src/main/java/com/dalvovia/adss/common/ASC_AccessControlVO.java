/*
 * Holds the permissions of one module or sub-module (an id, four flags and an optional list of
 * sub-modules), filled by ASC_AccessControl when parsing and read by it when writing XML.
 */
package com.dalvovia.adss.common;

import java.util.ArrayList;

public class ASC_AccessControlVO {

  private String moduleId;
  /**
   * Read starts true and the others false, so a freshly parsed VO grants read only unless its
   * operations say otherwise.
   */
  private boolean readEnable = true;
  private boolean addUpdateEnable = false;
  private boolean deleteEnable = false;
  private boolean dualControlEnable = false;

  /**
   * Null until setSubModules is called; ASC_AccessControl treats null and empty alike.
   */
  private ArrayList subModules;

  public String getModuleId() {
    return moduleId;
  }

  public boolean isReadEnable() {
    return readEnable;
  }

  public boolean isAddUpdateEnable() {
    return addUpdateEnable;
  }

  public boolean isDeleteEnable() {
    return deleteEnable;
  }

  public boolean isDualControlEnable() {
    return dualControlEnable;
  }

  public ArrayList<ASC_AccessControlVO> getSubModules() {
    return subModules;
  }

  public void setModuleId(String moduleId) {
    this.moduleId = moduleId;
  }

  public void setSubModules(ArrayList subModules) {
    this.subModules = subModules;
  }

  public void setRead(boolean readEnable) {
    this.readEnable = readEnable;
  }

  public void setAddUpdate(boolean addUpdateEnable) {
    this.addUpdateEnable = addUpdateEnable;
  }

  public void setDelete(boolean deleteEnable) {
    this.deleteEnable = deleteEnable;
  }

  public void setDualControl(boolean dualControlEnable) {
    this.dualControlEnable = dualControlEnable;
  }
}
