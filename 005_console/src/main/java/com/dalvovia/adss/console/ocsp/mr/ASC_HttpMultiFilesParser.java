package com.dalvovia.adss.console.ocsp.mr;

import com.dalvovia.common.api.multipart.FormData;
import com.dalvovia.common.api.multipart.HttpConnection;
import com.dalvovia.common.api.multipart.MultipartStream;
import com.dalvovia.common.api.multipart.ProgressNotifier;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class handles the multipart form data request and parses it for different fields.
 */
public class ASC_HttpMultiFilesParser
{
    private Hashtable m_htParameters = new Hashtable();
    private HttpConnection m_objConnection = null;
    private int m_iBufferSize = 4096;    //default
    private ProgressNotifier m_objProgressNotifier;
    
    private InputStream input_stream = null;
    private HashMap<String, String> Header_map = null;
    /**
     * The constructor takes the request input stream and a map of the request headers.
     */	
    public ASC_HttpMultiFilesParser(InputStream input_stream, HashMap<String, String> Header_map) throws Exception
    {	
    	this.input_stream = input_stream;
    	this.Header_map = Header_map;
        parse(); 
    } 
    
    public ASC_HttpMultiFilesParser(HttpConnection a_objConnection) throws Exception
    {	
        m_objConnection = a_objConnection; 
        parse(); 
    }
    
    /**
     * The constructor which has 2 arguments. One is the connection object, second one is the progress notifier object.
     * Use this constructor instead of the single-argument one if you want to keep track of the progress of the request processing.
     */	
    public ASC_HttpMultiFilesParser(HttpConnection a_objConnection, ProgressNotifier a_objProgressNotifier) throws Exception
    {	
        m_objConnection = a_objConnection; 
        m_objProgressNotifier = a_objProgressNotifier;
        parse(); 
    }    
    
    /**
     * This function returns the header value against the header name provided.
     * @param @String a_strHeader - this string contains the header name for which the value is needed
     * @return String - returns the string value of the header from the connection or the header map.
     */	
    public String getHeader(String a_strHeader)
    {
    	if(m_objConnection==null)
    	{
    		return Header_map.get(a_strHeader);
    	}else
        return(m_objConnection.getHeader(a_strHeader));
    }
     
    /**
     * This function returns the object of the FormData containing the file / data according to the key provided.
     * @param @String a_strKey - this string contains the key name for which the associated FormData Object is needed
     * @return FormData - FormData object containing the information of the file/data against the key name.
     */	
    private FormData getFormData(String a_strKey)
    {
        Object obj_value = m_htParameters.get(a_strKey);
        if(obj_value instanceof ArrayList)
            return((FormData)((ArrayList)obj_value).get(0));
        return((FormData)obj_value);
    }    
    
    /**
     * This function returns the list of FormData object containing the files/ data according to the key provided.
     * @param @String a_strKey - this string contains the key name for which the associated FormData object is needed
     * @return ArrayList - ArrayList containing the FormData Objects which contains the information of the files/data 
     * 					   against the key name.
     */	
    @SuppressWarnings("unchecked")
    public ArrayList<FormData> getMultipleFormData(String a_strKey)
    {
        Object obj_value = m_htParameters.get(a_strKey);
        if(obj_value instanceof FormData)
        {
            ArrayList<FormData> list = new ArrayList<FormData>();
            list.add((FormData)obj_value);
            return list;
        }
        return((ArrayList<FormData>)obj_value);
    }
    
    
    /**
     * This function returns the hash table consisting all the FormData object parsed from the incoming MR request.
     * @return HashTable - contains all the parsed FormData objects from the multipart Request.
     */	
    public Hashtable getAllFormData()
    {
    	return(m_htParameters);
    }
    
    /**
     * This function returns the data attached to the FormData object against the provided key.
     * @param @String a_strKey - this string contains the key name for which the associated Form 
     * 							 data Object which contains the file/data.
     * @return byte[] - a byte Array containing the data for the required key.
     */	
    public byte[] getData(String a_strKey)
    {
	    if(getFormData(a_strKey) != null)
	        return(getFormData(a_strKey).getData());
	    else
	        return null;
    }
    
    /**
     * This function returns the Content type for the provided key.
     * @param @String a_strKey - this string contains the key name for which the associated Content Type of the 
     * 							 data Object is needed.
     * @return String - Content Type of the specified data object
     */	
    public String getContentType(String a_strKey)
    {
        FormData obj_formData = getFormData(a_strKey);
        return obj_formData != null ? obj_formData.getType() : null;
    }
    
    /**
     * This function returns the File Name for the provided key.
     * @param @String a_strKey - this string contains the key name for which the file name is needed.
     * @return String _ Return the File Name of the specified data object
     */	
    public String getFileName(String a_strKey)
    {
        FormData obj_formData = getFormData(a_strKey);
        return obj_formData != null ? obj_formData.getFileName() : null;
    }
    
    /**
     * This function sets the buffer size used when parsing the contents in the HttpMultiFilesParser.
     * @param int a_iBufferSize - the buffer size to use.
     */		
    public void setBufferSize(int a_iBufferSize)
    {
        m_iBufferSize = a_iBufferSize;
    }
    
    /**
     *This Function performs the actual parsing of the inputStream attached with the MR request. 
     *Stores the properties and data obtained through reading the input stream into the proper corresponding
     * FormData object.
     */	    
    private void parse() throws Exception
    {
        //read headers
        String str_contentType = getHeader("Content-Type");
        String str_contentLength = getHeader("Content-Length");
        if(m_objProgressNotifier != null && str_contentLength != null)
        {
            m_objProgressNotifier.setTotalSize(Integer.valueOf(str_contentLength));
        } 
        InputStream obj_inputStream;
        if(m_objConnection==null)
        {
        	obj_inputStream=input_stream;
        }else
        	obj_inputStream=m_objConnection.getInputStream();
        
        //find boundary
        int i_boundaryIndex = str_contentType.indexOf("boundary=");
        if(i_boundaryIndex < 0)
            throw new Exception("No boundary in Content-Type header");
        
        //get boundary bytes
        String str_boundary = str_contentType.substring(i_boundaryIndex+9);
        int i_paramEnd = str_boundary.indexOf(';');
        if(i_paramEnd >= 0)
            str_boundary = str_boundary.substring(0, i_paramEnd);
        str_boundary = str_boundary.trim();
        if(str_boundary.length() > 1 && str_boundary.startsWith("\"") && str_boundary.endsWith("\""))
            str_boundary = str_boundary.substring(1, str_boundary.length()-1);
        byte[] b_arrBoundary = str_boundary.getBytes(StandardCharsets.UTF_8);
        //parse
        MultipartStream obj_multipartStream = new MultipartStream(obj_inputStream, b_arrBoundary, m_iBufferSize);
        obj_multipartStream.setProgressNotifier(m_objProgressNotifier);
        
        boolean b_nextPart = obj_multipartStream.skipPreamble();
        //default values
        FormData obj_formData = null;
        String str_id = null;
        //I am going to re-use these vars for each part
        while(b_nextPart)
        {
            obj_formData = new FormData();
            String multipartHeaders = obj_multipartStream.readHeaders();
            multipartHeaders = multipartHeaders.trim();
            String[] arr_strHeaderParts = multipartHeaders.split("\r\n");
                       
            //field name
            String str_temp = arr_strHeaderParts[0].substring("Content-Disposition: form-data;".length());
            String[] arr_strTemp = str_temp.split(";");
            str_id = arr_strTemp[0].substring( "name=\"".length()).replaceAll("\"", "");            
            //filename if specified
            if(arr_strTemp.length > 1)
            {
                obj_formData.setFileName(arr_strTemp[1].substring("filename=\"".length()).replaceAll("\"", ""));
            }
            //other properties if specified
            if(arr_strHeaderParts.length > 1)
            {
                Properties obj_properties = new Properties();
                for(int i = 1; i < arr_strHeaderParts.length; i++)
                {
                    String str_key = arr_strHeaderParts[i].substring(0,arr_strHeaderParts[i].indexOf(":"));
                    if(str_key.trim().startsWith("Content-Type"))
                    {
                       obj_formData.setType(arr_strHeaderParts[i].substring("Content-Type:".length()+1));
                    }
                    else
                    {
                       obj_properties.put(str_key, arr_strHeaderParts[i].substring(arr_strHeaderParts[i].indexOf(":")+2)); 
                    }
                }//each additional header
                obj_formData.setProperties(obj_properties);
            }//other properties
            //read body data into byte[]
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            obj_multipartStream.readBodyData(data);
            obj_formData.setData(data.toByteArray());
        
            
            //some Parts can be Multiple in the multipart form data request. this mechanism handles accurately
            if(m_htParameters.get(str_id) != null)
            {
                try
                {
                    //if several parts of this name are already stored as a list
                    ArrayList<FormData> list = (ArrayList<FormData>)m_htParameters.get(str_id);
                    list.add(obj_formData);
                    m_htParameters.put(str_id, list);
                }
                catch(RuntimeException rue)
                {
                    //if only a single part of this name has been stored so far
                    ArrayList<FormData> list= new ArrayList<FormData>();
                    list.add((FormData)m_htParameters.get(str_id));
                    list.add(obj_formData);
                    m_htParameters.put(str_id, list);
                }
            }
            else
            {
                //first part encountered for this name
                m_htParameters.put(str_id, obj_formData);
            }
             b_nextPart = obj_multipartStream.readBoundary();
        }//while multiple parts exist
    }     
}
