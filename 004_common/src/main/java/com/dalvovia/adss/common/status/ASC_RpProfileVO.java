package com.dalvovia.adss.common.status;

public class ASC_RpProfileVO {

    private String m_strID;
    private String m_strTableName;
    private String m_strInputFolderPath;
    private String m_strOutputFolderPath;
    private String m_strErrorFolderPath;
    private int m_iIdleSleepTime;
    private int m_iBatchSize;
    private String m_strFileExtension;
    private String m_strFileNameContains;
    private int m_iGracePeriod;
    
    /**
     * @param a_strID
     *            sets RP profile id
     */
    public void setID(String a_strID) {
	this.m_strID = a_strID;
    }

    /**
     * @return returns RP profile id
     */
    public String getID() {
	return this.m_strID;
    }

    /**
     * @param a_strTableName
     *            sets table name
     */
    public void setTableName(String a_strTableName) {
	this.m_strTableName = a_strTableName;
    }

    /**
     * @return returns table name
     */
    public String getTableName() {
	return this.m_strTableName;
    }

    /**
     * @param a_strInputFolderPath
     *            sets input folder path
     */
    public void setInputFolderPath(String a_strInputFolderPath) {
	this.m_strInputFolderPath = a_strInputFolderPath;
    }

    /**
     * @return returns input folder path
     */
    public String getInputFolderPath() {
	return this.m_strInputFolderPath;
    }

    /**
     * @param a_strOutputFolderPath
     *            sets output folder path
     */
    public void setOutputFolderPath(String a_strOutputFolderPath) {
	this.m_strOutputFolderPath = a_strOutputFolderPath;
    }

    /**
     * @return returns output folder path
     */
    public String getOutputFolderPath() {
	return this.m_strOutputFolderPath;
    }

    /**
     * @param a_strErrorFolderPath
     *            sets error folder path
     */
    public void setErrorFolderPath(String a_strErrorFolderPath) {
	this.m_strErrorFolderPath = a_strErrorFolderPath;
    }

    /**
     * @return returns error folder path
     */
    public String getErrorFolderPath() {
	return this.m_strErrorFolderPath;
    }

    /**
     * @param a_iIdleSleepTime
     *            sets idle sleep time
     */
    public void setIdleSleepTime(int a_iIdleSleepTime) {
	this.m_iIdleSleepTime = a_iIdleSleepTime;
    }

    /**
     * @return returns idle sleep time
     */
    public int getIdleSleepTime() {
	return this.m_iIdleSleepTime;
    }

    /**
     * @param a_iBatchSize
     *            sets batch size
     */
    public void setBatchSize(int a_iBatchSize) {
	this.m_iBatchSize = a_iBatchSize;
    }

    /**
     * @return returns batch size
     */
    public int getBatchSize() {
	return this.m_iBatchSize;
    }

    /**
     * @param a_strFileExtension
     *            sets the file extension
     */
    public void setFileExtension(String a_strFileExtension) {
	this.m_strFileExtension = a_strFileExtension;
    }

    /**
     * @return returns file extension
     */
    public String getFileExtension() {
	return this.m_strFileExtension;
    }

    /**
     * @param a_strFileNameContains
     *            sets fileNameContains string
     */
    public void setFileNameContains(String a_strFileNameContains) {
	this.m_strFileNameContains = a_strFileNameContains;
    }

    /**
     * @return returns fileNameContains string
     */
    public String getFileNameContains() {
	return this.m_strFileNameContains;
    }

    /**
     * @param a_iGracePeriod
     *            sets grace period
     */
    public void setGracePeriod(int a_iGracePeriod) {
	this.m_iGracePeriod = a_iGracePeriod;
    }

    /**
     * @return returns grace period
     */
    public int getGracePeriod() {
	return this.m_iGracePeriod;
    }

}
