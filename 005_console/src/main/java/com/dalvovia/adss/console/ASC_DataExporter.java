package com.dalvovia.adss.console;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Writes a CSV file with an optional warning line, then one key,"value" row per header property,
 * then the column line, then one row per data item. Each constructor makes the file's folder (a
 * fresh web application has no <module>/report/temp_reports). setLogger must be called before
 * addData(List), which logs unconditionally.
 */
public class ASC_DataExporter
{
	public static final int HASH_MAP = 1;
	public static final int VALUE_OBJECT = 2;
	
	private int m_iDataType;
	private String m_strDataKeys;

	private String m_strWarningMessage = null;
	ASC_LogManager m_objLogManager;
	PrintStream m_pos = null;
	List list = new ArrayList();

	/**
	 * This constructor writes nothing and leaves the data type at 0, so addData(List) on this
	 * instance reaches the illegal-arguments exception.
	 */
	public ASC_DataExporter(String a_strFilePath) throws FileNotFoundException
	{
		new File(a_strFilePath).getParentFile().mkdirs();
		m_pos = new PrintStream(a_strFilePath);

	}
	public ASC_DataExporter(String a_strFilePath, Properties a_propHeaders, String a_strTableColumns, int a_iDataType,	
			String a_strDataKeys) 
			throws FileNotFoundException
			{
		new File(a_strFilePath).getParentFile().mkdirs();
		m_pos = new PrintStream(a_strFilePath);
		Init(a_strFilePath, a_propHeaders, a_strTableColumns, a_iDataType, a_strDataKeys);
			}
	
	public ASC_DataExporter(String a_strFilePath, Properties a_propHeaders, String a_strTableColumns, int a_iDataType,	 
			String a_strDataKeys, String a_strWarningMessage) 
			throws FileNotFoundException
			{
		new File(a_strFilePath).getParentFile().mkdirs();

		// A non-empty warning becomes the first line of the file, ahead of the header rows.
		if (null != a_strWarningMessage && !a_strWarningMessage.isEmpty() && !"".equals(a_strWarningMessage))
		{
	
			m_pos = new PrintStream(a_strFilePath);
			
			m_pos.println(a_strWarningMessage);
			
			Init(a_strFilePath, a_propHeaders, a_strTableColumns, a_iDataType, a_strDataKeys);
		}
		else
		{
			m_pos = new PrintStream(a_strFilePath);
			Init(a_strFilePath, a_propHeaders, a_strTableColumns, a_iDataType, a_strDataKeys);
		}
			}
	
	/**
	 * prints the header properties and the table columns in the resultant csv
	 */
	public void Init(String a_strFilePath, Properties a_propHeaders, String a_strTableColumns, int a_iDataType, String a_strDataKeys) throws FileNotFoundException
	{

		String str_data=null;
		m_strDataKeys=a_strDataKeys;
		m_iDataType=a_iDataType;
		
		// Properties enumerate in hash order, not file or insertion order, so header rows may
		// appear in any order.
		if (a_propHeaders !=null)
		{
			for (Enumeration obj_enum = a_propHeaders.keys(); obj_enum.hasMoreElements();)
			{
				String str_key  = (String) obj_enum.nextElement();
				String str_value  = a_propHeaders.getProperty(str_key);		
				str_data = str_key+",\""+str_value+ "\"";
				m_pos.println(str_data);
			}
		}
		
		
		m_pos.println(a_strTableColumns);		    

	}
	/**
	 * this method 
	 * builds the string from the list of Value Objects or Hash Map provided as a param
	 * each object's data is converted into a String (quoted values separated by comma)
	 * one by one in a for loop and each String is printed as a line of the file
	 * @param a_listData
	 * 
	 * @throws Exception
	 */
	public void addData(List a_listData) throws Exception
	{
		String str_data=null;
		
		m_objLogManager.logDebug("Exporting data ....");
		//first check that the list contains either HashMap objects or Value Objects
		if(m_iDataType==HASH_MAP)
		{			
			m_objLogManager.logDebug("HashMap KeySet getting to get data ....");
			
			for(Iterator itr_listData = a_listData.iterator();itr_listData.hasNext();)
			{
				HashMap obj_hashMap = (HashMap) itr_listData.next();
				
				// Each key in m_strDataKeys becomes one column, in that order. A missing or null
				// value is written as "-". With keys "name,id" and a map holding only name=A, the
				// row is "A","-".
				String[] str_arrProperties = m_strDataKeys.split(",");
				
				int i_flag=0;
				for(int i=0;i<str_arrProperties.length;i++)
				{
					String str_key = str_arrProperties[i];
					Object obj_tempData=obj_hashMap.get(str_key);
					
					String str_tempData=null;
					
					if (obj_tempData!=null)
					{
						if (obj_tempData instanceof String)
						{
							str_tempData = (String)obj_tempData;
						}
						
						else if (obj_tempData instanceof Integer)
						{
							str_tempData = obj_tempData.toString();
						}
						
						else
						{
							str_tempData = obj_tempData.toString();
						}
					}
					
					if (str_tempData != null) str_tempData = str_tempData.replace("\"", "\"\"");
					// Only the first column is written without a leading comma.
					if(i_flag!=0)
					{
						str_data =str_data+",\"" + ((str_tempData==null)? "-" : str_tempData)+"\"";
					}
					else
					{
						str_data="\"" + ((str_tempData==null)? "-" : str_tempData)+"\"";	
						
						i_flag=1;
					}
				}
				m_pos.println(str_data);
		        

			}


		}
		//list contains value objects
		else if(m_iDataType==VALUE_OBJECT)			
		{

			m_objLogManager.logDebug("Value_Object  KeySet getting to get data ....");
			
			// Each key is passed to ASC_Util.invokeMethod with the row object. A failed call is
			// logged and its cell becomes "-". A null list element yields a row of "-" only.
			String[] str_arrProperties = m_strDataKeys.split(",");
			for(Iterator itr_listData = a_listData.iterator();itr_listData.hasNext();)
			{			
				Object obj = itr_listData.next();
			

				int i_flag=0;
				for(int i=0;i<str_arrProperties.length;i++)
				{	
					String str_key = str_arrProperties[i];
					String str_value=null;

					Object obj_tempData=null;

					if(obj !=null)
					{
						m_objLogManager.logDebug("Invoking the util method to get method name ....");
						try
						{
							obj_tempData = ASC_Util.invokeMethod(obj, str_key, null, null);
						}
						catch (Exception e)
						{
							m_objLogManager.logException("Exception Generated : ",e);
						}
						m_objLogManager.logDebug("Invoking the util method to get method name"+obj_tempData);
					}

					if(obj_tempData!=null)
					{
						if(obj_tempData instanceof String)
						{
							str_value=(String)obj_tempData;
						}
					
						else if (obj_tempData instanceof Date)
						{
							Date temp_date = (Date)obj_tempData;
							str_value=temp_date.toString();
						}
						else
						{
							str_value=obj_tempData.toString();
						}
					}

					if (str_value != null) str_value = str_value.replace("\"", "\"\"");
					if(i_flag!=0)
					{
						str_data =str_data+",\"" + ((str_value==null)? "-" : str_value)+"\"";
					}
					else
					{
						str_data="\"" + ((str_value==null)? "-" : str_value)+"\"";	
						i_flag=1;
					}
				}
				m_objLogManager.logDebug("Value_Object String build to print in file");
				m_pos.println(str_data);
			}
		}
		
		else
		{
			// Any other data type writes nothing for the batch.
			throw new Exception("Illegal Arguments : Only passed a HashMap OR List of Objects ");
		}		
		 // Flushing after each batch puts the rows in the file before notifyComplete.
		 m_pos.flush();
	}

	/**
	 * Output stream file writer
	 */
	public void addData(byte[] b_data)
	{
		
		try
		{
			// The bytes are written as given, with no line separator added.
			m_pos.write(b_data);
		} catch (Exception ex)
		{
			m_objLogManager.logException("exception :", ex);
		}
		m_pos.flush();
	}

	/**
	 * close stream
	 */
	public void notifyComplete()
	{
		// Call once, after the last addData; the stream is never reopened.
		m_pos.close();
	}
	
	/**
	 * set log manager
	 * @param a_objLogManager
	 */
	public void setLogger(ASC_LogManager a_objLogManager)
	{
		m_objLogManager = a_objLogManager;
	}
}
