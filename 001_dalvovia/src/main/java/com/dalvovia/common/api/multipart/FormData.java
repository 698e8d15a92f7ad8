/*
 * Holds one part of a multipart body: its raw bytes, its content type, a file name, and two sets
 * of header values. The parser fills one of these per part. The parser's header properties hold
 * only the headers other than Content-Disposition and Content-Type, while the all-properties set
 * also holds Content-Type.
 */
package com.dalvovia.common.api.multipart;

import java.util.Properties;

public class FormData
{

    private byte []  data;
    private String   type;
    private String   fileName;
    /**
     * Headers of the part other than Content-Disposition and Content-Type, keyed by header name.
     */
    private Properties m_objProperties;
    /**
     * The same extra headers plus Content-Type, keyed by header name.
     */
    private Properties m_allPropParameters;

    public FormData(byte []  data, String type, String fileName )
    {
        this.data = data;
        this.type = type;
        this.fileName = fileName;
    }

    public FormData()
    {
    }

    public void setProperties(Properties a_objProperties)
    {
        m_objProperties = a_objProperties;
    }

    public Properties getProperties()
    {
        return m_objProperties;
    }
    public byte [] getData()
    {
        return data;
    }

    
    public String getType()
    {
        return type;
    }

    public String getFileName()
    {
        return fileName;
    }
    public void setData(byte [] data)
    {
        this.data = data;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    public Properties getAllPropParameters() {
		return m_allPropParameters;
	}
	public void setAllPropParameters(Properties a_allPropParameters) {
		m_allPropParameters = a_allPropParameters;
	}

}
