/*
 * Backs the import and export screen: it holds the chosen modules, submodules and table records,
 * the uploaded XML file, a record processing pointer and a list of records. The validate method
 * checks the inputs of the current method: the upload method needs a file whose XML root has
 * Module children, and the export method needs at least one module. Errors are reported to the
 * calling action and, for missing input, also stored as a warning message in the session.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ASC_ManageImportExportForm extends ASC_CommonForm {

    public static final String INSERT_IMPORT_DATA = "INSERT_IMPORT_DATA";
    private String[] selectedModules;
    private String[] selectedSubModules;
    private String[] selectedTableRecords;
    private File fileToImport;
    private RecordProcessingPointer m_objRecordProcessingPointer = null;
    private ArrayList m_listRecords = null;

    public String[] getSelectedModules() {
        return selectedModules;
    }

    public String[] getSelectedSubModules() {
        return selectedSubModules;
    }

    public String[] getSelectedTableRecords() {
        return selectedTableRecords;
    }

    public File getFileToImport() {
        return fileToImport;
    }

    public void setSelectedModules(String[] selectedModues) {
        this.selectedModules = selectedModues;
    }

    public void setSelectedSubModules(String[] selectedSubModules) {
        this.selectedSubModules = selectedSubModules;
    }

    public void setSelectedTableRecords(String[] selectedTableRecords) {
        this.selectedTableRecords = selectedTableRecords;
    }

    public void setFileToImport(File fileToImport) {
        this.fileToImport = fileToImport;
    }

    public static final String PRE_LOAD = "preload";
    public static final String PRE_IMPORT_DATA = "preImportData";
    public static final String PRE_EXPORT_DATA = "preExportData";
    public static final String EXPORT = "export";
    public static final String LOAD_XML = "loadXML";
    
    public void setRecordProcessingPointer (RecordProcessingPointer a_objRecordProcessingPointer) {
        m_objRecordProcessingPointer = a_objRecordProcessingPointer;
    }
    
    public RecordProcessingPointer getRecordProcessingPointer () {
    	return m_objRecordProcessingPointer;
    }
    
    public void setListRecords (ArrayList a_listRecords) {
    	m_listRecords = a_listRecords;
    }
    
    public ArrayList getListRecords() {
        return m_listRecords;
    }
    
    /**
     * Clears only the uploaded file, so the selected modules, submodules, records, processing
     * pointer and record list keep their values after a reset.
     */
    @Override
    public void reset() {
        this.setFileToImport(null);
    }

    /**
     * Works in two passes: the first checks that the input is present and returns after reporting
     * an error, so the second pass, which parses the file, only runs when a file was given.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {

        if (getMethod().equals(LOAD_XML)) {
            if (this.getFileToImport() == null) {
                obj_commonAction.addFieldError("fileToImport1", obj_commonAction.getText("managegs.fileimport.notempty"));
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.fileimport.invalidfile");
                obj_commonAction.addActionError(obj_commonAction.getText("managegs.fileimport.invalidfile"));
                return;
            }
        } else if (getMethod().equals("exportData")) {
            // A null array and an empty array are treated the same: both count as no module
            // selected.
            if ((this.selectedModules == null) || (selectedModules.length == 0)) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.fileexport.required");
                obj_commonAction.addActionError(obj_commonAction.getText("managegs.fileexport.required"));
                return;
            }
        }

        if (getMethod().equals(LOAD_XML)) {
            Document doc = null;
            InputStream obj_inputStreamReader = null;

            try {
                // The false argument makes the builder non-validating, so a file is accepted as
                // long as it is well-formed XML.
                SAXBuilder builder = new SAXBuilder(false);
                // uploaded file: do not resolve external entities or DTDs
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                obj_inputStreamReader = new FileInputStream(getFileToImport());

                doc = builder.build(obj_inputStreamReader);

                Element root = doc.getRootElement();
                // Only direct children of the root named Module are counted; for example, a root
                // whose children are all named Table gives an empty list and the file is rejected.
                List rootChilds = root.getChildren("Module");

                if (rootChilds == null || rootChilds.size() <= 0) {
                    obj_commonAction.addFieldError("fileToImport1", obj_commonAction.getText("managegs.fileimport.invalidfile"));
                }
            }
            catch (Exception ex) {
                // Every failure, whether the file cannot be opened or the XML cannot be parsed,
                // ends in the same field error, so the user sees no cause.
                obj_commonAction.addFieldError("fileToImport1", obj_commonAction.getText("managegs.fileimport.invalidfile"));
            } finally {
                // The stream is closed in finally so the file handle is released on success and on
                // failure; an error while closing is ignored.
                try {
                    if (obj_inputStreamReader != null) {
                        obj_inputStreamReader.close();
                    }
                } catch (IOException ex) {
                }
            }
        }
    }
}
