/*
 * Parses a multipart/form-data request from an HttpConnection into FormData parts, and does all
 * the work inside the constructor. The body comes from a caller-supplied byte array, from a full
 * in-memory copy of the connection stream, or from the live stream. The boundary taken from the
 * Content-Type header drives a MultipartStream, which returns each part's headers and then its
 * body. Each part is stored in a table keyed by file name, in an ordered list, and in a second
 * table keyed by field name. Lookups try the file-name table first and fall back to the field-name
 * table.
 */
package com.dalvovia.common.api.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

public class HttpMultiPartParser
{
    /**
     * Parts keyed by file name, or by field name when there is no filename attribute; a later part
     * with the same key replaces the earlier one.
     */
    private Hashtable    m_htParameters = new Hashtable();
    /**
     * Holds every part in arrival order, including parts that a duplicate key hid in the tables.
     */
    private List    m_lstParametersList = new ArrayList();
    // the same parts under their form field names, for a part whose file name differs from its name
    private Hashtable    m_htNames = new Hashtable();
    private HttpConnection m_objConnection = null;
    
    private int    m_iBufferSize     = 4096;
    private ProgressNotifier m_objProgressNotifier;
    private byte[] m_byteArrContent = null;
    /**
     * When true and no byte array was supplied, parse keeps the whole body so
     * getStreamContentInBytes can return it.
     */
    private boolean m_bReadStreamInBytes = false;
    
    /**
     * Charset MultipartStream uses to decode part headers.
     */
    private String encoding = "UTF-8";
    
    /**
     * Parsing runs here, so any read or format error is thrown from the constructor.
     */
    public HttpMultiPartParser(HttpConnection a_objConnection) throws Exception
    {
        m_objConnection = a_objConnection;    
        parse();
    }
    
    public HttpMultiPartParser(HttpConnection a_objConnection, boolean a_bReadStreamInBytes) throws Exception
    {
        m_bReadStreamInBytes = a_bReadStreamInBytes;
        m_objConnection = a_objConnection;    
        parse();
    }
    
    /**
     * The given bytes are parsed in place of the connection stream, but headers are still read
     * from the connection.
     */
    public HttpMultiPartParser(HttpConnection a_objConnection, byte[] a_byteArrContent) throws Exception
    {
        m_objConnection = a_objConnection;    
        m_byteArrContent = a_byteArrContent;
        parse();
    }
    
    
    /**
     * The notifier gets the Content-Length as its total and is handed to the stream for updates.
     */
    public HttpMultiPartParser(HttpConnection a_objConnection, ProgressNotifier a_objProgressNotifier) throws Exception
    {
        m_objConnection = a_objConnection;
        m_objProgressNotifier = a_objProgressNotifier;
        parse();
    }
    
    public String getHeader(String a_strHeader)
    {
        return m_objConnection.getHeader(a_strHeader);
    }

    /**
     * A part named "doc" with filename "a.pdf" is found directly by "a.pdf", or by "doc" through
     * the fallback table.
     */
    private FormData getFormData(String a_strKey)
    {
        return (FormData)(m_htParameters.containsKey(a_strKey) ? m_htParameters.get(a_strKey) : m_htNames.get(a_strKey));
    }
    
    public Hashtable getAllFormData()
    {
        return m_htParameters;
    }
    
    public List getAllFormDataList()
    {
        return m_lstParametersList;
    }
    
    public byte[] getStreamContentInBytes()
    {
        return m_byteArrContent;
    }
    
    public void setReadStreamInBytes(boolean a_bReadStreamInBytes)
    {
        m_bReadStreamInBytes = a_bReadStreamInBytes;
    }

    /**
     * Returns null for a key found in neither table.
     */
    public byte[] getData(String a_strKey)
    {
        if(getFormData(a_strKey) != null)
        {
            return getFormData(a_strKey).getData();
        }
        
        return null;
    }
    
    public String getContentType(String a_strKey)
    {
        return getFormData(a_strKey) != null ? getFormData(a_strKey).getType() : null;
    }
    public String getFileName(String a_strKey)
    {
        return getFormData(a_strKey) != null ? getFormData(a_strKey).getFileName() : null;
    }
    
    public void setBufferSize(int a_iBufferSize){
        m_iBufferSize = a_iBufferSize;
    }
    
    private void parse() throws Exception
    {   
        byte[] b_arrBoundary;
        InputStream obj_inputStream = null;
        
        String   str_contentType   = getHeader("Content-Type");
        String   str_contentLength = getHeader("Content-Length");
        if(m_objProgressNotifier != null && str_contentLength != null){
            m_objProgressNotifier.setTotalSize(new Integer(str_contentLength));
        }
        if(m_byteArrContent != null)
        {
            obj_inputStream = new ByteArrayInputStream(m_byteArrContent);
        }
        else if(m_bReadStreamInBytes)
        {
            m_byteArrContent = IOUtils.toByteArray(m_objConnection.getInputStream());
            obj_inputStream = new ByteArrayInputStream(m_byteArrContent);
        }
        else
        {
            obj_inputStream = m_objConnection.getInputStream();
        }
        // Adding 9 skips "boundary=". For a header value of `multipart/form-data; boundary="abc";
        // x=y`, the text is cut at ';', trimmed, and unquoted, which leaves abc.
        int i_boundaryIndex = str_contentType.indexOf( "boundary=");
        String str_boundary = str_contentType.substring(i_boundaryIndex+9);
        int i_paramEnd = str_boundary.indexOf(';');
        if(i_paramEnd >= 0)
        {
            str_boundary = str_boundary.substring(0, i_paramEnd);
        }
        str_boundary = str_boundary.trim();
        // The length check stops a lone quote, which both starts and ends with '"', from reaching
        // substring(1, 0).
        if(str_boundary.length() > 1 && str_boundary.startsWith("\"") && str_boundary.endsWith("\""))
        {
            str_boundary = str_boundary.substring(1, str_boundary.length()-1);
        }
        b_arrBoundary = str_boundary.getBytes();
        

        MultipartStream  obj_multipartStream = new MultipartStream(obj_inputStream, b_arrBoundary, m_iBufferSize);
        
        obj_multipartStream.setHeaderEncoding(encoding);
        obj_multipartStream.setProgressNotifier(m_objProgressNotifier);
         
        // Get the first b_arrBoundary
        boolean b_nextPart = obj_multipartStream.skipPreamble();
        FormData obj_formData = null;
        String str_id =null;

        // Parse the request
        while(b_nextPart)
        {
            // A fresh FormData per part keeps the data and properties of parts apart.
            obj_formData = new FormData();
             String multipartHeaders = obj_multipartStream.readHeaders();
            multipartHeaders = multipartHeaders.trim();
            
            // Trimming first drops the trailing blank line, so splitting on CRLF gives one header
            // per element.
            String []  arr_strHeaderParts = multipartHeaders.split("\r\n");
                

            if(multipartHeaders.length()>0)
            {

                Properties obj_properties = new Properties();
                Properties obj_allProperties = new Properties();

                for( int i = 0; i < arr_strHeaderParts.length;i++)
                {
                    // The header name is the text before the first colon.
                    String str_key = arr_strHeaderParts[i].substring(0,arr_strHeaderParts[i].indexOf(":"));

                    if(str_key.trim().startsWith("Content-Disposition"))
                    {
                        // For ` name="doc"; filename="a.pdf"` the split gives two attributes. Each
                        // one keeps its leading space, so substring(6) yields `"doc"` and
                        // substring(10) yields `"a.pdf"`, and the quote removal leaves doc and
                        // a.pdf.
                        String str_temp = arr_strHeaderParts[i].substring("Content-Disposition: form-data;".length());
                        String [] arr_strTemp = str_temp.split(";");

                        str_id = arr_strTemp[0].substring("name=\"".length()).replaceAll("\"", "");
                        // The same object is stored, so the body set later is also visible through
                        // this table.
                        m_htNames.put(str_id, obj_formData);

                        if(arr_strTemp!= null && arr_strTemp.length > 1)
                        {
                            obj_formData.setFileName(arr_strTemp[1].substring("filename=\"".length()).replaceAll("\"", ""));
                        }
                        else
                        {
                            // With no filename attribute, the field name doubles as the file-name
                            // key.
                            obj_formData.setFileName(str_id);
                        }
                    }
                    else if(str_key.trim().startsWith("Content-Type"))
                    {
                        // Adding 1 skips the space after the colon.
                        obj_formData.setType(arr_strHeaderParts[i].substring("Content-Type:".length()+1));
                        // Content-Type goes only into the full property set, while other headers
                        // go into both sets.
                        obj_allProperties.setProperty(str_key, obj_formData.getType());
                    }
                    else
                    {
                        obj_properties.put(str_key, arr_strHeaderParts[i].substring(arr_strHeaderParts[i].indexOf(":")+2));
                        obj_allProperties.setProperty(str_key, arr_strHeaderParts[i].substring(arr_strHeaderParts[i].indexOf(":")+2));
                                
                    }
                }
                obj_formData.setAllPropParameters(obj_allProperties);
                obj_formData.setProperties(obj_properties);
            }
            // Read the data
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // Copies the bytes up to the next boundary.
            obj_multipartStream.readBodyData(data);
            obj_formData.setData(data.toByteArray());
            
            // A part with no file name or an empty one is stored under "ab", so only the last such
            // part stays in the table.
            if(obj_formData.getFileName() == null || obj_formData.getFileName().isEmpty())
            {
                obj_formData.setFileName("ab");
            }
            // put download data to hastable
            m_htParameters.put(obj_formData.getFileName(), obj_formData);
            m_lstParametersList.add(obj_formData);
            
            // Returns false after the closing boundary, which ends the loop.
            b_nextPart = obj_multipartStream.readBoundary() ;
            
        }
    }
    
}
