package com.dalvovia.adss.common.hmac;

/**
 *
 *
 *
 * This class holds the database table HMAC related properties
 *
 */
public class ASC_TableHmacProperties {

    /**
     * Calculate HMAC property
     */
    public static final String CALCULATE_HMAC = "CalculateHMAC";
    /**
     * Mode property
     */
    public static final String MODE = "Mode";
    /**
     * Persistent class property
     */
    public static final String PERSISTENT_CLASS = "PersistentClass";
    /**
     * Get/Set default methods of the class property
     */
    public static final String CLASS_METHODS = "Methods";
    /**
     * Primary key property
     */
    public static final String PRIMARY_KEY = "PrimaryKey";
    /**
     * Batch size property
     */
    public static final String BATCH_SIZE = "BatchSize";
    /**
     * Table columns property
     */
    public static final String TABLE_COLUMNS = "TableColumns";
    /**
     * Table list query property comprising criteria parameters
     */
    public static final String TABLE_LIST_QUERY = "TableListQuery";
    /**
     * Hibernate property
     */
    public static final String HIBERNATE = "HIBERNATE";
    /**
     * JDBC property
     */
    public static final String JDBC = "JDBC";
    /**
     * Get/Set child's methods of the class property
     */
    public static final String CHILD_METHODS = "ChildMethods";
    /**
     * Every field starts unset, so a getter returns null until its setter runs. No setter checks
     * or converts its argument.
     */
    private String calculateHMAC = null;
    private String mode = null;
    private String persistentClass = null;
    private String classMethods = null;
    private String primaryKey = null;
    /**
     * There is no explicit default, so this is 0 until setBatchSize is called. Nothing here
     * requires a positive value.
     */
    private int batchSize;
    private String tableColumns = null;
    private String tableListQuery = null;
    private String childMethods = null;

    /**
     *
     * @return - calculateHMAC
     *
     */
    public String getCalculateHMAC() {
        return calculateHMAC;
    }

    /**
     *
     * @return persistentClass - name
     *
     */
    public String getPersistentClass() {
        return persistentClass;
    }

    /**
     *
     * @return persistent class primary key
     *
     */
    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     *
     * @return mode - hibernate or JDBC
     *
     */
    public String getMode() {
        return mode;
    }

    /**
     *
     * @return tableColumns - name
     *
     */
    public String getTableColumns() {
        return tableColumns;
    }

    /**
     *
     * @return tableListQuery - a query needs to be executed for extracting
     * necessary data
     *
     */
    public String getTableListQuery() {
        return tableListQuery;
    }

    /**
     *
     * @return classMethods - default class methods in comma separated format
     *
     */
    public String getClassMethods() {
        return classMethods;
    }

    /**
     *
     * @return batchSize - size of the records to be processed in a single DB
     * transaction
     *
     */
    public int getBatchSize() {
        return batchSize;
    }

    /**
     *
     * @return childMethods - any default child methods in comma separated
     * format
     *
     */
    public String getChildMethods() {
        return childMethods;
    }

    /**
     *
     * @param classMethods sets the default class methods
     *
     */
    public void setClassMethods(String classMethods) {
        // The comma-separated list is stored as one string and is not split or validated here.
        this.classMethods = classMethods;
    }

    /**
     *
     * @param calculateHMAC sets HMAC calculation flag
     *
     */
    public void setCalculateHMAC(String calculateHMAC) {
        // The flag is kept as raw text and is never parsed here, so any string is accepted as
        // given.
        this.calculateHMAC = calculateHMAC;
    }

    /**
     *
     * @param className peristent class name for which needs to calculate the
     * HMAC
     *
     */
    public void setPersistentClass(String className) {
        // The parameter name differs from the field, but it sets persistentClass.
        this.persistentClass = className;
    }

    /**
     *
     * @param primaryKey - primary key of the persistent class
     *
     */
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     *
     * @param mode - Hibernate or JDBC
     *
     */
    public void setMode(String mode) {
        // The value is stored as given. Comparing it with HIBERNATE or JDBC is left to the
        // callers.
        this.mode = mode;
    }

    /**
     *
     * @param tableColumns - columns names of the table
     *
     */
    public void setTableColumns(String tableColumns) {
        this.tableColumns = tableColumns;
    }

    /**
     *
     * @param tableListQuery - database query to be executed
     *
     */
    public void setTableListQuery(String tableListQuery) {
        this.tableListQuery = tableListQuery;
    }

    /**
     *
     * @param batchSize - size of the records to process per transaction
     *
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    /**
     *
     * @param childMethods - any default child methods in comma separated format
     *
     */
    public void setChildMethods(String childMethods) {
        // This is kept as one comma-separated string, like classMethods.
        this.childMethods = childMethods;
    }
}
