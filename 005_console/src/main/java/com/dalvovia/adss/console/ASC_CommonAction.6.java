package com.dalvovia.adss.console;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import iaik.cms.ContentInfo;
import iaik.cms.SignedData;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.servlet.http.HttpSession;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ASC_CommonAction extends ActionSupport 
		implements ServletRequestAware, 
		ServletResponseAware, 
		ModelDriven<ASC_CommonForm> {
	
	static final ASC_LogManager m_logger 			= new ASC_LogManager(ASC_CommonAction.class);
	
	// following variables will be used when archive file columns are compared with db columns
	private boolean 			m_bTableColumnsCompared = false;
	private List<String>		m_listDeletedColumns 	= new ArrayList<String>();

	private List<String>	    m_listColumnsToAdd 		= new ArrayList<String>();

	// variables will be used to set data in persistance object
	private Map<String, Class> 		 m_htLogColumnDataTpes 		= null;
	private Properties				 m_propLogColumnSetters 	= null;
	private byte[]					 m_byteArrFileData;
	
	// this variable will be used to avoid duplication of data
	private HashSet<String> m_setDuplicateIds;

	// following variables will be used to make parent object and set in complex object
	private String m_strID 			  = null;
	private Class m_objPersisCls 	  = null;
	private Object m_objPersis 		  = null;
	private boolean m_bChildFile 	  = false;

	private SimpleDateFormat m_dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS");

    /**
	 * Parse string containing values of separate columns and create a corresponding object
	 * @param String[] a_strColumns The string array containing columns names of a table
	 * @param String a_strLine The String containing values read from file for individual columns
	 * @param String a_strTableName The name of table for which object is to be created
	 * @return Object[] An array whose first element is the created archive record
	 */
	private Object[] getArchiveObject(String[] a_strColumns, String a_strLine, String a_strTableName) 
	{
		Object objDAO = null;
		String str_method 						= "";
		Object[] obj_argumentlist 				= null;
		Class<?> obj_DAOClass 					= null;
		Class<?> obj_parameterTypes[] 			= null;
		Object obj_argslist[] 					= null;
		Object obj_resultantObject 				= null;

		try
		{
			String[] strArr_values = a_strLine.split( "~&~");

			// skip records whose id has already been read
			if( m_setDuplicateIds != null && m_setDuplicateIds.contains( strArr_values[0]))
			{
				return null;
			}
			if (m_setDuplicateIds!=null) {
				m_setDuplicateIds.add(strArr_values[0]);
			}
			obj_DAOClass = Class.forName(	"com.dalvovia.adss.common.dao.ASC_CommonDAO" );
			objDAO 		 = ASC_Util.invokeStaticMethod( 
					obj_DAOClass,
						"getInstance",
						new Class[] { String.class },
						new String[] { "ADSS.Module.COMMON" } ) ;

			obj_parameterTypes = new Class[1];
			obj_argumentlist = new Object[1];
			obj_parameterTypes[0] = String.class;
			obj_argumentlist[0] = a_strTableName;
			Class obj_class = (Class)ASC_Util.invokeMethod( objDAO, "getClass", obj_parameterTypes, obj_argumentlist);
			obj_resultantObject = obj_class.newInstance();

			obj_parameterTypes = new Class[1];
			obj_argslist = new Object[1];
			int valueCounter = -1;

			for (int i = 0; i < a_strColumns.length; i++) {

                if (! m_bTableColumnsCompared && 
                		( m_listDeletedColumns.contains(a_strColumns[i]) ||
                				m_listColumnsToAdd.contains(a_strColumns[i]) ) )
                {
                    continue;
                }
                valueCounter++;
				obj_parameterTypes[0] = m_htLogColumnDataTpes.get( a_strColumns[i] );

                if ( m_bChildFile && i == 1 )
				{
                    if ( m_strID != null )
                    {
                        if ( m_strID.equalsIgnoreCase( strArr_values[1] ) )
                        {
                            obj_parameterTypes[0] = m_objPersisCls;
                            obj_argslist[0] = m_objPersis;
                        }
                        else
                        {
                            m_strID = strArr_values[1];
                            Object obj_identifier = null;
                            if (obj_parameterTypes[0].toString().contains("Long"))
                            {
                                obj_identifier = Long.valueOf(m_strID);
                            } 
                            else if (obj_parameterTypes[0].toString().contains("Integer"))
                            {
                                obj_identifier = java.lang.Integer.valueOf(m_strID);
                            }
                            m_objPersis = getPersistanceObject( m_objPersisCls, obj_identifier );
                            obj_parameterTypes[0] = m_objPersisCls;
                            obj_argslist[0] = m_objPersis;
                        }
                    }
                    else
                    {
                        m_strID = strArr_values[1];
                        Object obj_identifier = null;
                        if (obj_parameterTypes[0].toString().contains("Long"))
                        {
                            obj_identifier = new Long(m_strID);
                        } 
                        else if (obj_parameterTypes[0].toString().contains("Integer"))
                        {
                            obj_identifier = new Integer(m_strID);
                        }
                        m_objPersis = getPersistanceObject( m_objPersisCls, obj_identifier );
                        obj_parameterTypes[0] = m_objPersisCls;
                        obj_argslist[0] = m_objPersis;
                    }
                    String str = m_objPersisCls.toString();
                    str_method = "set"+str.substring( str.lastIndexOf('.') + 1, str.length() );
				}
				else
                {
                    if ( strArr_values[valueCounter].equals("NULL") )
                    {
                        if (obj_parameterTypes[0].toString().contains("Integer"))
                        {
                            obj_parameterTypes[0] = Integer.TYPE;
                        }
                       
                        obj_argslist[0] = null;
                    } 
                    //Check for data type of column
                    else if (obj_parameterTypes[0].toString().contains("Date"))
                    {
                        obj_argslist[0] = m_dateFormat.parse(strArr_values[valueCounter]);
                    }
                    else if (obj_parameterTypes[0].toString().contains("Long"))
                    {
                        obj_argslist[0] = new Long(strArr_values[valueCounter]);
                    } 
                    else if (obj_parameterTypes[0].toString().contains("Integer"))
                    {
                        obj_parameterTypes[0] = Integer.TYPE;
                        obj_argslist[0] = new Integer(strArr_values[valueCounter]);
                    }
                    else
                    {
                    	// removing quotes from string
                        obj_argslist[0] = strArr_values[valueCounter].substring(1, strArr_values[valueCounter].length()-1);
                    }
                    str_method = m_propLogColumnSetters.getProperty( a_strColumns[i] );
                }
				try {
				ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
				}catch (NoSuchMethodException ex) {
                    if (obj_parameterTypes[0].toString().contains("Long"))
                    {
                        obj_parameterTypes[0] = Integer.TYPE;
                        obj_argslist[0] = new Integer(strArr_values[valueCounter]);
                        ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
                    } 
                    else if (obj_parameterTypes[0].toString().contains("Integer"))
                    {
                        obj_argslist[0] = new Long(strArr_values[valueCounter]);
                        ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
                    }
				
				}
				
			}
			
			// columns missing from the archive file are filled with default values
			if( !m_bTableColumnsCompared )
            {
				for( int i = 0; i < m_listColumnsToAdd.size(); i++ )
                {
					obj_parameterTypes[0] = m_htLogColumnDataTpes.get( m_listColumnsToAdd.get(i) );
					
					// setting different values in obj_argslist[0] variable on the basis of data type of the value 
					if( obj_parameterTypes[0].toString().contains("Date"))
                    {
						obj_argslist[0] = new Date();
                    }
					else if( obj_parameterTypes[0].toString().contains("Long") )
					{
						obj_argslist[0] = new Long(strArr_values[i]);
					}
					else if( obj_parameterTypes[0].toString().contains("Integer") )
					{
						obj_parameterTypes[0] = Integer.TYPE;
						obj_argslist[0] = new Integer("0");
					}
					else
                    {
                         obj_argslist[0] = "N/A";
                    }
					 
					str_method = m_propLogColumnSetters.getProperty( m_listColumnsToAdd.get(i) );
                    
					try {
						ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
					} catch (NoSuchMethodException e) {
						if( obj_parameterTypes[0].toString().contains("Long") ) {
							obj_parameterTypes[0] = Integer.TYPE;
							obj_argslist[0] = new Integer("0");
							ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
						} else if( obj_parameterTypes[0].toString().contains("Integer") ) {
							obj_argslist[0] = new Long("0");
							ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
                        }
					}
                }
            }
			obj_argumentlist[0] = obj_resultantObject;
			return( obj_argumentlist );
		}
        catch( Exception ex )
        {
            m_logger.logException( "Exception occurred while saving object", ex );
        }
        finally
        {
        	try
        	{
	            if( objDAO != null )
                {
	                ASC_Util.invokeMethod(  objDAO, "closeSession", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" } );
                }
			}
			catch( Exception ex )
        	{
				m_logger.logException( ex.getMessage(), ex );
        	}
		}
		return obj_argumentlist;
	}

	/**
	 * this method will decode the signed archived file and return plain text content
	 * @param a_byteArrFileData  byte array of signed file
	 * @return byte array of decoded file, or the given bytes if the file is not signed
	 * @throws Exception if the input stream cannot be closed
	 */
	private byte[] getFileContents(byte[] a_byteArrFileData)
   		throws Exception
   	{
   		ByteArrayInputStream 	obj_bais	= null;
			
   		try {
   			m_logger.logDebug("Checking file is signed or not");
   			obj_bais 					= new ByteArrayInputStream( a_byteArrFileData );
            ContentInfo obj_contentInfo = new ContentInfo(obj_bais); // store file(inputstream) into ContentInfo object
            SignedData obj_signedData 	= (SignedData) obj_contentInfo.getContent(); //tries the given Object as an object of type SignedData.
            m_byteArrFileData = obj_signedData.getContent(); //decoded data of file
   		}
   		catch( Exception ex )
   		{
   			m_byteArrFileData = a_byteArrFileData;
   		}
   		finally
   		{
   			if( obj_bais != null )
   			{
   				obj_bais.close();
   			}
   		}
   		return m_byteArrFileData;
   	}

	public Date getDate(String a_strDate) throws Exception {
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date obj_date = obj_dateFormat.parse(a_strDate);
		return obj_date;
	}

	/**
	 * this method will take table name and return its corresponding persist class
	 * @param a_strTableName it is table name for which persist class is required
	 * @return Persist class for the specified table name, or null on failure
	 */
	private Class getPersistanceClass( String a_strTableName ) throws Exception
	{
		Object objDAO 			= null;
		Class objDAOClass 		= null;
		Class obj_class 		= null;
		
		try
		{
			m_logger.logDebug( "Getting Persistance Class " + a_strTableName );
			objDAOClass          = Class.forName("com.dalvovia.adss.common.dao.ASC_CommonDAO");
			objDAO               = ASC_Util.invokeStaticMethod(objDAOClass, "getInstance", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" }) ;
			
			Class[] obj_paramTypes 			= new Class[1];
			Object[] obj_argumentlist 		= new Object[1];
			obj_paramTypes[0] 				= String.class;
			obj_argumentlist[0] 			= a_strTableName;
			obj_class 						= (Class)ASC_Util.invokeMethod( objDAO, "getClass", obj_paramTypes, obj_argumentlist );
		}
		catch( Exception ex )
		{
			m_logger.logException( "Exception occurred while getting persistance class of " + a_strTableName, ex );
		}
	    finally
	    {
	    	try
	    	{
	            if( objDAO != null )
	            {
	                ASC_Util.invokeMethod( objDAO, "clearSession", null, null );
	                ASC_Util.invokeMethod(  objDAO, "closeSession", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" } );
	            }
	        }
			
			catch( Exception ex )
	    	{
				m_logger.logException( ex.getMessage(), ex );
	    	}
		}
		return obj_class;
	}

	/**
	 * Load the persistance object of the given class for the given identifier
	 * @param Class a_objCls The class of the requested persistance object
	 * @param Object a_strID The ID that is requested in persistance object
	 * @return Object The resultant persistance object
	 */
	private Object getPersistanceObject( Class a_objCls, Object a_strID )
			throws Exception
	{
		Object objDAO 			= null;
		Class objDAOClass 		= null;
		Object obj_persis 		= null;
		
		try 
		{
			objDAOClass          = Class.forName("com.dalvovia.adss.common.dao.ASC_CommonDAO");
			objDAO               = ASC_Util.invokeStaticMethod(objDAOClass, "getInstance", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" }) ;
			Class[] obj_paramTypes 			= new Class[2];
			Object[] obj_argumentlist 		= new Object[2];
			obj_paramTypes[0] 				= Class.class;
			obj_argumentlist[0] 			= a_objCls;
			obj_paramTypes[1] 				= Serializable.class;
			obj_argumentlist[1] 			= a_strID;
			obj_persis 						= ASC_Util.invokeMethod( objDAO, "getRecordForId", obj_paramTypes, obj_argumentlist );
		}
		catch( Exception ex )
		{
			m_logger.logException( "Exception occurred while getting persistance object of identifier : " + a_strID, ex );
		}
		finally
		{
			try
			{
			    if( objDAO != null )
			    {
			        ASC_Util.invokeMethod( objDAO, "clearSession", null, null );
				    ASC_Util.invokeMethod(  objDAO, "closeSession", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" } );
			    }
			}
			catch( Exception ex )
			{
				m_logger.logException( ex.getMessage(), ex );
			}
		}
		return obj_persis;
	}

    private int getDatabaseCode()
	{
		Object objDAO 			= null;
		Class objDAOClass 		= null;
		int i_DBCode 			= 0;
		
		try 
		{
			objDAOClass          = Class.forName("com.dalvovia.adss.common.dao.ASC_CommonDAO");
			objDAO               = ASC_Util.invokeStaticMethod(objDAOClass, "getInstance", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" }) ;
			i_DBCode			 = ((Long)ASC_Util.invokeMethod( objDAO, "getDatabaseName", null, null )).intValue();
			m_logger.logDebug( "DB Code : " + i_DBCode );
		}
		catch( Exception ex )
		{
			m_logger.logException( "Exception occurred while getting database name ", ex );
		}
		finally
		{
			try
			{
			    if( objDAO != null )
			    {
			        ASC_Util.invokeMethod( objDAO, "clearSession", null, null );
				    ASC_Util.invokeMethod(  objDAO, "closeSession", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" } );
			    }
			}
			catch( Exception ex )
			{
				m_logger.logException( ex.getMessage(), ex );
			}
		}
		return i_DBCode;
	}

	/**
	 * When HMAC is disabled, sets the previous HMAC status of every record to EMPTY
	 * 
	 * @param a_objRecordList list of log records
	 */
	public void verifyPreviousHMACStatus(List a_objRecordList) throws Exception {
		boolean b_doVerify		= Boolean.valueOf(isHmacEnable());

		if(!b_doVerify){
			for( Object obj_logRecord : a_objRecordList )
			{
				ASC_Util.invokeMethod(obj_logRecord, "setPreviousHmacStatus", new Class[] { String.class },  new Object[] { "EMPTY" });
			}
		}
	}

	/**
	 * @param a_objRecordList : this list contains individual log records
	 *            loaded from archive file or old table
	 * @param a_objSession : HTTP session for the ongoing request
	 */
	public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception {
		boolean b_doVerify		= true;
		boolean b_verified		= true;
		ASC_GenericConsoleDAO obj_genericConsoleDAO = new ASC_GenericConsoleDAO( "ADSS.Module.COMMON" );
		b_doVerify = Boolean.valueOf( obj_genericConsoleDAO.getGlobalSetting( "HMAC_ENABLE" ) );
		if( obj_genericConsoleDAO != null )
		{
			obj_genericConsoleDAO.clearSession();
			obj_genericConsoleDAO.closeSession( "ADSS.Module.COMMON" );
		}
		if(b_doVerify){
			for( Object obj_logRecord : a_objRecordList ) {
				b_verified = ASC_HmacManager.isHmacValid( obj_logRecord );
				// check for case when signature of an old archived file is verified
				if ( a_objSession.getAttribute( "LogMode" ) != null
				&& ((String) a_objSession.getAttribute( "LogMode" )).equalsIgnoreCase( "Archived" )
				&& a_objSession.getAttribute( "signedFile" ) != null
				&& ((String) a_objSession.getAttribute( "signedFile" )).equalsIgnoreCase( "true" )
				&& a_objSession.getAttribute( "oldArchivedFile" ) != null
				&& ((String) a_objSession.getAttribute( "oldArchivedFile" )).equalsIgnoreCase( "true" )
				&& a_objSession.getAttribute( "signatureVerified" ) != null
				&& ((String) a_objSession.getAttribute( "signatureVerified" )).equalsIgnoreCase( "true" ) ) {
					// HMAC verification call is set to true without
					// actual verification because data is verified
					// by signature not HMAC
					b_verified = true;
				} else {
					// verify HMAC of each audit trail record
					b_verified = ASC_HmacManager.isHmacValid( obj_logRecord );
				}
				if( ! b_verified ) {
					// recompute HMAC to tell a device error from a tampered record
					String str_hmac = getHMAC( obj_logRecord );
					if( str_hmac == null || str_hmac.equalsIgnoreCase("") 
							|| str_hmac.equalsIgnoreCase( "PKCS11_DEVICE_CONNECTION_ERROR" ) )
					{
						ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[] { String.class }, 
								new Object[] { "PKCS11_DEVICE_CONNECTION_ERROR" });
					}
					else
					{
						ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[] { String.class }, new Object[] { "TAMPERED" });
					}
				}
			}
		}
	}
}
