/*
 * Converts between a Hashtable whose keys map to ArrayLists of Strings and a text form with one
 * "key->id1,id2," line per key, with lines joined by newlines. objectToString builds the text and
 * stringToObject parses it back. When either fails, the error is logged and the result is an empty
 * string or the table built so far. setLogManager must be called first, because objectToString
 * logs on every call.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.bean.xml.ASC_ObjectHandler;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * converts a Hashtable of string lists to a String and back
 * (one "key->value1,value2," line per key)
 */
public class ASC_HashtableHandlerImpl implements ASC_ObjectHandler
{
	
	/**
	 * Static, so all instances share it: each objectToString call raises it once at the first key
	 * and resets it to 0 at the end.
	 */
	public  static int i=0;
		ASC_LogManager m_objLogger=null ;

	/**
	 * constructor
	 */
	public ASC_HashtableHandlerImpl()
	{
		
	}
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		m_objLogger=a_objLogger;
	}
	
	@Override
	public String objectToString(Object object)
	{
		try
		{
		Hashtable obj_ht=(Hashtable)object;
		
		
		String str_compose = "";
		String str_data = "";
		ArrayList list_data = new ArrayList<String>();
	 
		
		for (Enumeration e = obj_ht.keys(); e.hasMoreElements();)
		{
		    String str_key  = (String) e.nextElement();
		    if(str_data.length()==0)
		    {
		    	str_data=str_key+"->";
		    	i++;
		    }
		    else
		    {
		    	str_data=str_data+"\n"+ str_key+"->";
		    }
		    // Each value must be an ArrayList; any other type throws here, and the catch returns
		    // an empty string.
		    list_data = (ArrayList<String>)obj_ht.get(str_key);
		    
		    if (list_data.size() > 0)
			{
				Iterator it_lowAssigned = list_data.iterator();

				//create Comma, delimited string
				while (it_lowAssigned.hasNext())
				{
					String str_Id = (String) it_lowAssigned.next();
					// An empty id ends the list for this key, so the values [a, "", b] give
					// "k->a,".
					if(str_Id.equalsIgnoreCase(""))
					{
						break;
					}
					else
						{
						str_compose = str_compose + str_Id + ",";
						}
					
				}

				str_data = str_data + str_compose;
				str_compose = "";
			}
		    }
		
		i=0;
		
		m_objLogger.logDebug("objectToString output : " + str_data.trim());
		
		return str_data.trim();
		}
		catch (Exception ex)
		{
			m_objLogger.logException("", ex);
		}
		return "";
	}

	@Override
	public Object stringToObject(String string)
	{
		
		String str_encodedData = "";	
		
		Hashtable obj_ht4	= new Hashtable();
		try
		{
			// An empty input gives an empty table, because splitting "" would yield one empty line
			// and store it as a key.
			String[] str_encodeData=	string.isEmpty() ? new String[0] : string.split("\n");
			
			ArrayList<String> list_data = new ArrayList<String>();
			
			
			for(int i=0;i<str_encodeData.length;i++)
			{
				String[] str_subItems=str_encodeData[i].split("->");
			
					String str_key = "";
					list_data = new ArrayList<String>();

					str_key = str_subItems[0];
					obj_ht4.put(str_subItems[0],list_data);
					for (int j = 1; j < str_subItems.length; j++)
					{
						if (str_subItems.length > 1)
						{
							list_data = (ArrayList<String>)obj_ht4.get(str_key);
							
							// split drops trailing empty strings, so the trailing comma in "a,b,"
							// leaves just [a, b].
							String[] str_tempSub=str_subItems[j].split(",");
							
						for(int k=0;k<str_tempSub.length;k++)
						{
							String str_subModule = str_tempSub[k].substring(0,str_tempSub[k].length());
							list_data.add(str_subModule);
						}
						}
					}
				}			
		}
		
		
		catch (Exception ex)
		{
			m_objLogger.logException("", ex);

		}

		return obj_ht4;
		
		
	}
	@Override
	public Class getObjectClass()
	{
		return Hashtable.class;
	}


}
