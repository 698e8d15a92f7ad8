/*
 * Holds one part of a multipart message: its raw bytes, content type and file name, plus two
 * optional Properties sets. The multipart response handler fills one of these sets with the part's
 * parsed headers. Both constructors leave the Properties fields null until a setter runs.
 */
package com.dalvovia.common.api.transporter.multipart;

import java.util.Properties;

public class ASC_FormData {

    /**
     * Map key under which the response handler stores a part's file name; the handler reads the
     * name back with this same constant, so both sides must use it.
     */
    public static final String FILE_NAME = "finlname";
    public static final String CONTENT_TYPE = "Content-Type";
    
    /**
     * Each constant wraps one of the two key strings above, and getErrorCode returns that key
     * string.
     */
    public enum properties {
        FILE_NAME(com.dalvovia.common.api.transporter.multipart.ASC_FormData.FILE_NAME),
        CONTENT_TYPE(com.dalvovia.common.api.transporter.multipart.ASC_FormData.CONTENT_TYPE);

        private final String m_strErrorCode;

        private properties(String a_strErrorCode) {
            this.m_strErrorCode = a_strErrorCode;
        }

        public String getErrorCode() {
            return this.m_strErrorCode;
        }

    }

    private byte[] m_byteArrData;
    private String m_strContentType;
    private String m_strFileName;
    private Properties m_objProperties;
    private Properties m_allPropParameters;

    /**
     * Stores the given array and strings as they are; no copy is made here.
     */
    public ASC_FormData(byte[] data, String type, String fileName) {
        m_byteArrData = data;
        m_strContentType = type;
        m_strFileName = fileName;
    }

    public ASC_FormData() {
    }

    public void setProperties(Properties a_objProperties) {
        this.m_objProperties = a_objProperties;
    }

    public Properties getProperties() {
        return m_objProperties;
    }

    public byte[] getData() {
        return m_byteArrData;
    }

    public String getContentType() {
        return m_strContentType;
    }

    public String getFileName() {
        return m_strFileName;
    }

    public void setData(byte[] a_byteArrData) {
        this.m_byteArrData = a_byteArrData;
    }

    public void setContentType(String a_strContentType) {
        this.m_strContentType = a_strContentType;
    }

    public void setFileName(String a_strFileName) {
        this.m_strFileName = a_strFileName;
    }

    public Properties getAllPropParameters() {
        return m_allPropParameters;
    }

    public void setAllPropParameters(Properties a_allPropParameters) {
        this.m_allPropParameters = a_allPropParameters;
    }
}
