/*
 * Carries the input and the collected references for one export: three string arrays for the
 * selected tables, record ids and modules, and five strings for reference tables, reference ids,
 * parent reference ids, parent table names and reference columns. Each getter and setter passes
 * the value straight through, so the arrays handed in are the same objects handed back and edits
 * to them are shared.
 */
package com.dalvovia.adss.console.shared.gs.ie;

public class ASC_ExportReferencesVO {

	/**
	 * The three arrays start as null and stay null until their setters are called, so a reader
	 * must check for null before using their length.
	 */
	private String [] selectedTables;
    private String [] selectedRecordIds;    
    private String [] selectedModules;
    /**
     * This string and the four below start as an empty string, not null, so a caller that reads
     * them before any setter gets "" and can append to it directly.
     */
    private String referenceTables ="";
    private String referenceIds ="";
    private String parentReferenceIds ="";
    private String parentReferenceTableNames ="";
    private String referenceColumns ="";
    
    public String[] getSelectedRecordIds() {
        return selectedRecordIds;
    }

    public void setSelectedRecordIds(String[] selectedRecordIds) {
        this.selectedRecordIds = selectedRecordIds;
    }

    public String[] getSelectedTables() {
        return selectedTables;
    }

    public void setSelectedTables(String[] selectedTables) {
        this.selectedTables = selectedTables;
    }

	public String getReferenceIds() {
		return referenceIds;
	}

	public void setReferenceIds(String referenceIds) {
		this.referenceIds = referenceIds;
	}
	
	public String getReferenceTables() {
		return referenceTables;
	}

	public void setReferenceTables(String referenceTables) {
		this.referenceTables = referenceTables;
	}
	
	public String getParentReferenceIds() {
		return parentReferenceIds;
	}

	public void setParentReferenceIds(String parentReferenceIds) {
		this.parentReferenceIds = parentReferenceIds;
	}
	
	public String getParentReferenceTableNames() {
		return parentReferenceTableNames;
	}

	public void setParentReferenceTableNames(String parentReferenceTableNames) {
		this.parentReferenceTableNames = parentReferenceTableNames;
	}

	public String getReferenceColumns() {
		return referenceColumns;
	}

	public void setReferenceColumns(String referenceColumns) {
		this.referenceColumns = referenceColumns;
	}
	
	public String[] getSelectedModules() {
		return selectedModules;
	}

	public void setSelectedModules(String[] selectedModules) {
		this.selectedModules = selectedModules;
	}
}
