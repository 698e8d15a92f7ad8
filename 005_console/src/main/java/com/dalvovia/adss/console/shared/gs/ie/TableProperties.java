/*
 * Describes one table for import and export: its name, persistence class, action, type, columns,
 * id columns, child tables, foreign key ids, label column, references and its records. Every field
 * is a plain value with a getter and a setter, and the class does no checking, splitting or
 * parsing of its own.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import java.util.ArrayList;

public class TableProperties {

    private String name;
    private String persistanceClass;
    private String action;
    /**
     * The column names, the column types and the id columns are each kept as one string, and the
     * class does not split or check them.
     */
    private String columnNames;
    private String columnTypes;
    private String idColumns;
    private String type;
    
    /**
     * Child tables, foreign key ids and reference tables are also stored as single strings;
     * pulling the separate names out of them is left to the code that reads them.
     */
    private String childTables;
    private String fkIds;
    private String labelColumn;
    private String referenceTables;
    private String referenceId;
    /**
     * A raw list, so the class does not fix the type of its records, and the getter returns the
     * same list object that was passed to the setter.
     */
    private ArrayList records;

    public String getName() {
        return name;
    }

    public String getPersistanceClass() {
        return persistanceClass;
    }

    public String getAction() {
        return action;
    }

    public String getColumnNames() {
        return columnNames;
    }

    public String getColumnTypes() {
        return columnTypes;
    }

    public String getIdColumns() {
        return idColumns;
    }

    public String getType() {
        return type;
    }

    public ArrayList getRecords() {
        return records;
    }

    public String getChildTables() {
        return childTables;
    }

    public String getFkIds() {
        return fkIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersistanceClass(String persistanceClass) {
        this.persistanceClass = persistanceClass;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setColumnNames(String columnNames) {
        this.columnNames = columnNames;
    }

    public void setColumnTypes(String columnTypes) {
        this.columnTypes = columnTypes;
    }

    public void setIdColumns(String idColumns) {
        this.idColumns = idColumns;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecords(ArrayList records) {
        this.records = records;
    }

    public void setChildTables(String childTables) {
        this.childTables = childTables;
    }

    public void setFkIds(String fkIds) {
        this.fkIds = fkIds;
    }

	public String getLabelColumn() {
		return labelColumn;
	}

	public void setLabelColumn(String labelColumn) {
		this.labelColumn = labelColumn;
	}

	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getReferenceTables() {
		return referenceTables;
	}

	public void setReferenceTables(String referenceTables) {
		this.referenceTables = referenceTables;
	}
}
