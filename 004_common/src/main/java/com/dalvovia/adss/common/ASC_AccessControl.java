/*
 * Converts a user's module permissions between a list of ASC_AccessControlVO objects and a Role
 * XML document. getXml walks the list and writes each module, either with its sub-modules or with
 * its own Operations block, taking display names from the access_control resource bundle.
 * parseAccessControlXml reads accessControlData back into a fresh list, ignoring names and the
 * READ entry. Both directions share m_listUserModules, which the lookup methods then scan by id.
 * Parsing needs accessControlData set first, either through the byte constructor, which parses at
 * once, or through setAccessControlData followed by an explicit call.
 */
package com.dalvovia.adss.common;

import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ASC_AccessControl {

  /**
   * Modules held as ASC_AccessControlVO objects in a raw list; it is null until a constructor,
   * setUserModules or parsing supplies one, and every method that walks it needs it set.
   */
  private ArrayList m_listUserModules;
  /**
   * Raw XML bytes read only by parseAccessControlXml; setting them leaves m_listUserModules
   * unchanged until that method runs.
   */
  private byte[] accessControlData;

  /**
   * Element and attribute names shared by getXml and parseAccessControlXml so both sides agree on
   * the layout Role > Modules > Module > (SubModules > SubModule > Operations | Operations) >
   * Operation.
   */
  final private static String ROLE = "Role";
  final private static String MODULES = "Modules";
  final private static String MODULE = "Module";
  final private static String OPERATIONS = "Operations";
  final private static String OPERATION = "Operation";
  final private static String ID = "id";
  final private static String VALUE = "value";
  final private static String SUBMODULES = "SubModules";
  final private static String SUBMODULE = "SubModule";
  final private static String NAME = "name";

  /**
   * Written as Operation values; reading compares case-insensitively, so "true" also counts.
   */
  final private static String TRUE = "TRUE";
  final private static String FALSE = "FALSE";

  /**
   * Operation ids; READ is always written as TRUE and never read back.
   */
  final private static String READ = "READ";
  final private static String UPDATE = "UPDATE";
  final private static String DELETE = "DELETE";
  final private static String DUAL_CONTROL = "DUAL_CONTROL";

  /**
   * Keeps the caller's list itself, so later changes to that list show up here.
   */
  public ASC_AccessControl(ArrayList a_listUserModules) {
    m_listUserModules = a_listUserModules;
  }

  /**
   * As the ArrayList form; the modules are copied into a new list.
   */
  public ASC_AccessControl(List<ASC_AccessControlVO> a_listUserModules) {
    m_listUserModules = new ArrayList(a_listUserModules);
  }

  /**
   * Parses at once, so malformed XML or an Operation without an id makes construction throw.
   */
  public ASC_AccessControl(byte[] accessControlData) throws Exception {
    this.accessControlData = accessControlData;
    parseAccessControlXml();
  }

  /**
   * Leaves both fields null: supply modules or data before calling getXml, parseAccessControlXml
   * or the lookups.
   */
  public ASC_AccessControl() {}

  /**
   * A module with a non-empty sub-module list gets a SubModules block and no Operations of its
   * own; otherwise it gets Operations built from its own flags. For example, module "M1" with
   * addUpdate set and no sub-modules becomes Module id="M1" holding READ=TRUE, UPDATE=TRUE,
   * DELETE=FALSE, DUAL_CONTROL=FALSE.
   */
  public String getXml() throws Exception {
    String str_xmlData = null;

    /*
    Get module names from properties files as we have to set module name in xml when xml is generated.
     */
    Properties obj_prop = ASC_Util.getResourceBundle("access_control", null);

    Element root = new Element(ROLE);
    Element ele_modules = createElement(MODULES, null);

    for (int i = 0; i < m_listUserModules.size(); i++) {
      ASC_AccessControlVO obj_accessControlModuleVO = (ASC_AccessControlVO)
          m_listUserModules.get(i);
      String str_moduleId = obj_accessControlModuleVO.getModuleId();

      Element ele_module = createElement(MODULE, null);
      ele_module.setAttribute(ID, str_moduleId);
      // The name is looked up in the bundle by module id; parsing ignores it.
      ele_module.setAttribute(NAME, obj_prop.getProperty(str_moduleId));

      ArrayList list_subModules = obj_accessControlModuleVO.getSubModules();
      if (list_subModules != null && list_subModules.size() > 0) {
        Element ele_subModules = createElement(SUBMODULES, null);
        for (int j = 0; j < list_subModules.size(); j++) {
          ASC_AccessControlVO obj_accessControlSubModuleVO = (ASC_AccessControlVO)
              list_subModules.get(j);

          Element ele_subModule = createElement(SUBMODULE, null);
          ele_subModule.setAttribute(ID, obj_accessControlSubModuleVO.getModuleId());
          ele_subModule.setAttribute(NAME,
                                     obj_prop.getProperty(obj_accessControlSubModuleVO
              .getModuleId()));
          ele_subModule.addContent(getOperations(obj_accessControlSubModuleVO));
          ele_subModules.addContent(ele_subModule);
        }
        ele_module.addContent(ele_subModules);
      }
      else {
        ele_module.addContent(getOperations(obj_accessControlModuleVO));
      }
      ele_modules.addContent(ele_module);
    }

    root.addContent(ele_modules);
    Document doc = new Document(root);
    XMLOutputter serializer = new XMLOutputter();
    str_xmlData = serializer.outputString(doc);
    return str_xmlData;
  }

  /**
   * Replaces m_listUserModules with a list built from accessControlData. Flags start from the VO
   * defaults and are only ever set to true, so an operation that is absent or not TRUE leaves its
   * flag false.
   */
  public void parseAccessControlXml() throws Exception {
    SAXBuilder builder = new SAXBuilder(false);
    // Do not resolve external entities
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document doc = builder.build(new ByteArrayInputStream(accessControlData));

    // Reset before parsing so that a second call does not append to earlier results.
    m_listUserModules = new ArrayList();

    Element root = doc.getRootElement();
    // Each child of the root is treated as a Modules element, whatever its name.
    List rootChilds = root.getChildren();
    Iterator rootChildsItr = rootChilds.iterator();
    while (rootChildsItr.hasNext()) {
      Element element_modules = (Element) rootChildsItr.next();
      List modulesChilds = element_modules.getChildren();
      Iterator modulesChildsItr = modulesChilds.iterator();
      while (modulesChildsItr.hasNext()) {
        ASC_AccessControlVO obj_accessControlModuleVO = new ASC_AccessControlVO();
        Element element_module = (Element) modulesChildsItr.next();
        obj_accessControlModuleVO.setModuleId(element_module.getAttributeValue(ID));

        List moduleChilds = element_module.getChildren();
        Iterator moduleChildsItr = moduleChilds.iterator();
        // A module is added to the list only while one of its children is handled, so a Module
        // with no child elements never reaches the list.
        while (moduleChildsItr.hasNext()) {
          Element element_moduleChild = (Element) moduleChildsItr.next();
          // Only the name Operations is checked; any other child is treated as a SubModules block.
          if (element_moduleChild.getName().equals(OPERATIONS)) {
            List operationsChilds = element_moduleChild.getChildren();
            Iterator operationsChildsItr = operationsChilds.iterator();
            while (operationsChildsItr.hasNext()) {
              Element element_operation = (Element) operationsChildsItr.next();
              // An Operation needs an id attribute, and also a value when the id is UPDATE, DELETE
              // or DUAL_CONTROL. getAttributeValue returns null for a missing attribute, and the
              // call on that null throws. Unknown ids are skipped.
              if (element_operation.getAttributeValue(ID).equalsIgnoreCase(UPDATE) &&
                  element_operation.getAttributeValue(VALUE).equalsIgnoreCase(TRUE)) {
                obj_accessControlModuleVO.setAddUpdate(true);
              }
              else if (element_operation.getAttributeValue(ID).equalsIgnoreCase(DELETE) &&
                       element_operation.getAttributeValue(VALUE).equalsIgnoreCase(TRUE)) {
                obj_accessControlModuleVO.setDelete(true);
              }
              else if (element_operation.getAttributeValue(ID).equalsIgnoreCase(DUAL_CONTROL) &&
                       element_operation.getAttributeValue(VALUE).equalsIgnoreCase(TRUE)) {
                obj_accessControlModuleVO.setDualControl(true);
              }
            }
            m_listUserModules.add(obj_accessControlModuleVO);
          }
          else {
            List subModulesChilds = element_moduleChild.getChildren();
            Iterator submodulesChildsItr = subModulesChilds.iterator();
            // Sub-modules of this block are collected here and set on the module, whose own flags
            // stay at their defaults.
            ArrayList list_subModules = new ArrayList();
            while (submodulesChildsItr.hasNext()) {
              Element element_subModule = (Element) submodulesChildsItr.next();
              ASC_AccessControlVO obj_accessControlSubModuleVO = new ASC_AccessControlVO();
              obj_accessControlSubModuleVO.setModuleId(element_subModule.getAttributeValue(ID));

              List operationsChilds = element_subModule.getChildren();
              Iterator operationsChildsItr = operationsChilds.iterator();
              // Each child of a SubModule is treated as an Operations element, and its children as
              // Operation entries.
              while (operationsChildsItr.hasNext()) {
                Element element_operations = (Element) operationsChildsItr.next();
                List operationChilds = element_operations.getChildren();
                Iterator operationChildsItr = operationChilds.iterator();
                while (operationChildsItr.hasNext()) {
                  Element element_operation = (Element) operationChildsItr.next();
                  if (element_operation.getAttributeValue(ID).equalsIgnoreCase(UPDATE) &&
                      element_operation.getAttributeValue(VALUE).equalsIgnoreCase(TRUE)) {
                    obj_accessControlSubModuleVO.setAddUpdate(true);
                  }
                  else if (element_operation.getAttributeValue(ID).equalsIgnoreCase(DELETE) &&
                           element_operation.getAttributeValue(VALUE).equalsIgnoreCase(TRUE)) {
                    obj_accessControlSubModuleVO.setDelete(true);
                  }
                  else if (element_operation.getAttributeValue(ID).equalsIgnoreCase(DUAL_CONTROL) &&
                           element_operation.getAttributeValue(VALUE).equalsIgnoreCase(TRUE)) {
                    obj_accessControlSubModuleVO.setDualControl(true);
                  }
                }
              }
              list_subModules.add(obj_accessControlSubModuleVO);
            }
            obj_accessControlModuleVO.setSubModules(list_subModules);
            m_listUserModules.add(obj_accessControlModuleVO);
          }
        }
      }
    }
  }

  /**
   * Builds the Operations element for one module or sub-module: READ is always TRUE, then UPDATE,
   * DELETE and DUAL_CONTROL follow from the VO's flags, in that fixed order.
   */
  private Element getOperations(ASC_AccessControlVO a_objAccessControlVO) {
    Element ele_operations = createElement(OPERATIONS, null);
    Element ele_operation = null;

    ele_operation = createElement(OPERATION, null);
    ele_operation.setAttribute(ID, READ);
    ele_operation.setAttribute(VALUE, TRUE);
    ele_operations.addContent(ele_operation);

    ele_operation = createElement(OPERATION, null);
    ele_operation.setAttribute(ID, UPDATE);
    if (a_objAccessControlVO.isAddUpdateEnable()) {
      ele_operation.setAttribute(VALUE, TRUE);
    }
    else {
      ele_operation.setAttribute(VALUE, FALSE);
    }
    ele_operations.addContent(ele_operation);

    ele_operation = createElement(OPERATION, null);
    ele_operation.setAttribute(ID, DELETE);
    if (a_objAccessControlVO.isDeleteEnable()) {
      ele_operation.setAttribute(VALUE, TRUE);
    }
    else {
      ele_operation.setAttribute(VALUE, FALSE);
    }
    ele_operations.addContent(ele_operation);

    ele_operation = createElement(OPERATION, null);
    ele_operation.setAttribute(ID, DUAL_CONTROL);
    if (a_objAccessControlVO.isDualControlEnable()) {
      ele_operation.setAttribute(VALUE, TRUE);
    }
    else {
      ele_operation.setAttribute(VALUE, FALSE);
    }
    ele_operations.addContent(ele_operation);

    return ele_operations;
  }

  /**
   * Text is added only when it is non-null and non-empty; every caller here passes null, so the
   * elements carry only attributes and children.
   */
  private Element createElement(String a_strElement, String a_strElementText) {
    Element tempElement = new Element(a_strElement);
    if (a_strElementText != null && !a_strElementText.equals("")) {
      tempElement.setText(a_strElementText);
    }
    return tempElement;
  }

  public void setUserModules(ArrayList a_listUserModules) {
    m_listUserModules = a_listUserModules;
  }

  /**
   * Only stores the bytes; call parseAccessControlXml to rebuild the module list from them.
   */
  public void setAccessControlData(byte[] accessControlData) {
    this.accessControlData = accessControlData;
  }

  /**
   * Returns the internal list, so changes made through it affect later getXml calls and lookups.
   */
  public ArrayList<ASC_AccessControlVO> getUserModules() {
    return m_listUserModules;
  }

  /**
   * Flattens the sub-modules of every module into a new list, module by module in list order; a
   * module with a null list adds nothing.
   */
  public ArrayList getUserSubModules() {
    ArrayList list_userSubModules = new ArrayList();
    for (int i = 0; i < m_listUserModules.size(); i++) {
      ASC_AccessControlVO obj_accessControlModuleVO = (ASC_AccessControlVO)
          m_listUserModules.get(i);
      if (obj_accessControlModuleVO.getSubModules() != null) {
        for (int j = 0; j < obj_accessControlModuleVO.getSubModules().size(); j++) {
          list_userSubModules.add(obj_accessControlModuleVO.getSubModules().get(j));
        }
      }
    }
    return list_userSubModules;
  }

  //returns the sub module with the given id (case-insensitive), or null if none matches.
  public ASC_AccessControlVO getSubModuleById(String a_strSubModuleId) {
    // Reset to null at the end of each unmatched pass, so it stays null when the loop ends without
    // a match; the first match wins.
    ASC_AccessControlVO obj_accessControlSubModuleVO = null;
    ArrayList list_userSubModules = this.getUserSubModules();
    for (int i = 0; i < list_userSubModules.size(); i++) {
      obj_accessControlSubModuleVO = (ASC_AccessControlVO)
          list_userSubModules.get(i);
      if (obj_accessControlSubModuleVO.getModuleId().equalsIgnoreCase(a_strSubModuleId)) {
        break;
      }
      obj_accessControlSubModuleVO = null;
    }

    return obj_accessControlSubModuleVO;
  }

  //returns the module with the given id (case-insensitive), or null if none matches.
  public ASC_AccessControlVO getModuleById(String a_strModuleId) {
    ASC_AccessControlVO obj_accessControlModuleVO = null;
    // Same scan as getSubModuleById, but over the top-level modules only; sub-modules are not
    // searched.
    ArrayList list_userModules = m_listUserModules;
    for (int i = 0; i < list_userModules.size(); i++) {
      obj_accessControlModuleVO = (ASC_AccessControlVO)
          m_listUserModules.get(i);
      if (obj_accessControlModuleVO.getModuleId().equalsIgnoreCase(a_strModuleId)) {
        break;
      }
      obj_accessControlModuleVO = null;
    }

    return obj_accessControlModuleVO;
  }
}
