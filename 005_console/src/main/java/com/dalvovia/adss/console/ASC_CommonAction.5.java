package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import iaik.cms.ContentInfo;
import iaik.cms.ContentInfoStream;
import iaik.cms.SignedData;
import iaik.cms.SignedDataStream;
import iaik.cms.SignerInfo;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * Struts2 action whose model is m_commonForm. It handles archived-log import, signature checks and
 * file-path testing.
 */
public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm> 
{
	//Create an instance of logger
	final static ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);
	
	private boolean m_bTableColumnsCompared = false;
	private List<String> m_listDeletedColumns = new ArrayList<String>();
	private List<String> m_listColumnsToAdd = new ArrayList<String>();
	private String m_strReason = "";
	/**
	 * Maps a column name to the Java type used when parsing archived values.
	 */
	private Map<String, Class> m_htLogColumnDataTpes = null;
	/**
	 * Maps a column name to its setter name.
	 */
	private Properties m_propLogColumnSetters = null;
	/**
	 * The default is replaced by the advanced setting on each populateTable call.
	 */
	private int i_maxBatchSize = 100;
	protected HttpServletRequest request;
	protected ASC_CommonForm m_commonForm = null;

	
	public String cancelImportArchived() throws Exception
	{
		return "manageLogs";
	}
	

	private static List<String> unzipArchivedLogs(String a_inputFile, String a_outputPath) throws Exception 
	{
		List<String> list_filesPath = new ArrayList<String>();
		String str_filePath = null;
		ZipInputStream zin = null;

		// Extract all file in zip folder
		try 
		{
			zin = new ZipInputStream(new FileInputStream(a_inputFile));
			byte[] buffer = new byte[1024];

			m_logger.logInfo("Extracting archive file '" + a_inputFile + "' to path '" + a_outputPath +"'");

			// Appending "x" and taking the parent of the canonical file gives the canonical
			// extraction folder. For example, "/tmp/logs/" becomes "/tmp/logs/x", whose parent is
			// "/tmp/logs". Entry paths are built by the same plain concatenation, so the
			// containment check below compares like with like.
			File obj_baseDir = new File(a_outputPath + "x").getCanonicalFile().getParentFile();
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) 
			{
				str_filePath = (a_outputPath + ze.getName());
				File newFile = new File(str_filePath);
				// The check runs before any output stream is opened, so an entry whose name
				// resolves outside the folder (for example through "..") aborts the whole
				// extraction and writes nothing for that entry.
				if (!isInsideFolder(newFile, obj_baseDir))
				{
					throw new IOException("Archive entry '" + ze.getName() + "' is outside of the extraction path");
				}
				try (FileOutputStream fos1 = new FileOutputStream(newFile)) 
				{				
					int size;
					// read returns -1 at the end of the current entry, so each entry goes to its
					// own file.
					while ((size = zin.read(buffer)) >= 0) 
					{
						fos1.write(buffer, 0, size);
					}
					fos1.flush();
				}
				// Paths are returned in archive order.
				list_filesPath.add(str_filePath);
			}
		} 
		catch (Exception ex) 
		{
			m_logger.logError("Error occur during extraction of log archive zip file");
			throw ex;
		} 
		finally 
		{
			// Close the stream when all files extracted
			if (zin != null) 
			{
				zin.closeEntry();
				zin.close();
			}
		}
		m_logger.logInfo("Extracted files count: " + list_filesPath.size());
		return list_filesPath;
	}

	/**
	 * The trailing separator stops a sibling with a longer name from passing. With base
	 * "/tmp/logs/", the path "/tmp/logs2/a" is rejected. Only the file side is canonicalised here,
	 * so callers must pass an already canonical base.
	 */
	private static boolean isInsideFolder(File a_file, File a_baseDir) throws IOException
	{
		String str_base = a_baseDir.getPath();
		if (!str_base.endsWith(File.separator))
			str_base = str_base + File.separator;
		return a_file.getCanonicalPath().startsWith(str_base);
	}

	public String testpath() throws Exception
	{	
		HttpSession obj_session=this.request.getSession(false);
		this.request.getAttribute("service");

		//refresh service URL in session
		obj_session.removeAttribute("ServiceURL"); 
		obj_session.setAttribute("ServiceURL", this.m_commonForm.getServiceURL());

		// "service" defaults to MANAGE_FILE_PATH only when the session has no value yet.
		obj_session.setAttribute("service", obj_session.getAttribute("service") != null ? obj_session.getAttribute("service") : "MANAGE_FILE_PATH");

		String	str_filePath = (String)this.request.getParameter("filePath");
		//Create an instance of Testing Common Path Thread
		ASC_TestingCommonPathThread objTestCommonPath = new ASC_TestingCommonPathThread(this.m_commonForm,str_filePath,"filePath",obj_session);
		//Start Testing Common Path Thread
		objTestCommonPath.start();

		return "test_url";	
	}

	private Class getClass(int a_colIndex, ResultSet a_rs) throws SQLException 
	{
		int int_columnType = a_rs.getMetaData().getColumnType(a_colIndex);
		if(int_columnType ==  Types.VARCHAR || int_columnType ==  Types.NVARCHAR || 
				int_columnType ==  Types.LONGVARCHAR || int_columnType == Types.CLOB || int_columnType == Types.NCLOB) 
		{
			return String.class;
		} 
		else if(int_columnType == Types.TIMESTAMP) 
		{
			return Date.class;
		} 
		else if(int_columnType ==  Types.BIGINT  || int_columnType == Types.NUMERIC){
			// NUMERIC is caught here, so only INTEGER reaches the Integer branch.
			return Long.class;
		} 
		else if(int_columnType == Types.NUMERIC || int_columnType == Types.INTEGER) 
		{
			m_logger.logDebug("Integer found");
			return Integer.class;
		}

		// Any other SQL type has no mapping.
		return null;
	}

	private boolean isSignedFile(String a_strFilePath)
	{
		boolean b_validFile = false;
		@SuppressWarnings("unused")
		Object obj_resultantObject = null;
		File obj_file = null;
		InputStream obj_ins = null;
		ContentInfoStream obj_contentInfoStr = null;
		@SuppressWarnings("unused")
		X509Certificate cert = null;
		@SuppressWarnings("unused")
		ContentInfo obj_contentInfo = null;
		@SuppressWarnings("unused")
		SignedData obj_signedData = null;
		SignedDataStream obj_signedDataStr = null;
		try
		{
			obj_file = new File(a_strFilePath);
			obj_ins = new FileInputStream(obj_file);
			obj_contentInfoStr = new ContentInfoStream(obj_ins);
			// True only means the file parses as CMS ContentInfo. No signature is checked here.
			b_validFile = true;
		}
		catch (Exception ex)
		{
			m_logger.logInfo("File is not digitally signed");
		}
		finally
		{
			try
			{
				obj_ins.close();
			}
			catch(Exception ex)
			{
				m_logger.logException("error occur while checking for signed file", ex);	
			}			
		}
		return b_validFile;
	}
	private boolean verifySignature(String a_strSignedFilePath, String a_strFilePath) throws Exception
	{
		boolean verifySignature = false;
		X509Certificate obj_cert = null;
		X509Certificate obj_certChain[] = null;
		ContentInfoStream obj_contentInfoStr = null;
		SignedDataStream obj_signedDataStr = null;
		File obj_file = null;
		InputStream obj_in = null;
		try
		{
			obj_file = new File(a_strSignedFilePath);
			obj_in = new FileInputStream(obj_file);
			obj_contentInfoStr = new ContentInfoStream(obj_in);
			// Content is copied out in full before verify. With a streaming SignedData, the digest
			// is only computed while the content stream is read.
			obj_signedDataStr = (SignedDataStream)obj_contentInfoStr.getContent();
			FileOutputStream fos = null;
			try
			{
				// 524288 bytes is 512 KiB per read.
				int i_blockSize = 524288;

				try (BufferedInputStream bis = new BufferedInputStream(obj_signedDataStr.getInputStream(), i_blockSize))
				{
					fos = new FileOutputStream(a_strFilePath);
					byte[] byte_Buffer = new byte[i_blockSize];
					int i_byteRead = -1;
					while ((i_byteRead = bis.read(byte_Buffer)) > -1)
					{
						fos.write(byte_Buffer, 0, i_byteRead);
					}
					fos.flush();
					obj_signedDataStr.getInputStream().close();
				}
				fos.close();
			}
			catch(Exception ex)
			{
				m_logger.logException("Invalid File Format", ex);
				throw new Exception("Invalid File Format");
			}
			finally
			{
				if(fos!= null)
					fos.close();
				obj_in.close();
				// The signed input is deleted once its content has been extracted, whether the
				// extraction succeeded or not. An empty path skips the delete.
				if(!a_strSignedFilePath.equals(""))
					this.deleteFile(a_strSignedFilePath);
			}

			obj_certChain = Util.convertCertificateChain(obj_signedDataStr.getCertificates());
			if(obj_certChain != null && obj_certChain.length > 0)
				obj_cert = obj_certChain[0];
			else
			{
				m_logger.logInfo("Signer Info not found");
				throw new Exception("Signer Info not found");
			}


			//Verify signature
			SignerInfo[] signerInfo = obj_signedDataStr.getSignerInfos();
			// Only the first signer is verified. verify throws if the signature does not match,
			// and the catch below turns any failure in this method into the same message and sets
			// m_strReason.
			if(signerInfo != null && signerInfo.length > 0)
				obj_signedDataStr.verify(0);
			else
			{
				m_logger.logInfo("Signer Certificate not found");
				throw new Exception("Signer Certificate not found");
			}
			if(obj_cert!= null)
				verifySignature = true;
			else
			{
				m_logger.logInfo("Signature can't be verified ");
				throw new Exception("Signature can't be verified");
			}
		}
		catch (Exception ex)
		{
			m_strReason = "Signature can't be verified";
			m_logger.logException("Signature can't be verified ", ex);
			throw new Exception("Signature can't be verified");
		}
		finally
		{
			if(obj_in!=null)
				obj_in.close();			
		}
		return verifySignature;
	}
	
	
	
	public String[] getColumnNames(String a_strModuleName, String a_strLogType) throws Exception
	{
		m_logger.logDebug("Getting Column names of Module : "+ a_strModuleName + " and LogType "+ a_strLogType);
		String[] str_columnNames = new String[2];
		String str_columns = "";
		ASC_CommonDAO obj_commonDAO = null;
		try 
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			str_columns = obj_commonDAO.getArchivingColumns(a_strModuleName,a_strLogType);
			// The string is split at the first "~". "A,B~C,D" gives ["A,B","C,D"]. Without "~",
			// element 1 stays null, and on an exception both elements are null.
			if(str_columns.contains("~"))
			{
				str_columnNames[0] = new String();
				str_columnNames[0] = str_columns.substring(0,str_columns.indexOf('~'));
				str_columnNames[1] = new String();
				str_columnNames[1] = str_columns.substring(str_columns.indexOf('~')+1,str_columns.length());
			}
			else
			{
				str_columnNames[0] = new String();
				str_columnNames[0] = str_columns;
			}
		}
		catch (Exception ex) 
		{
			m_logger.logException("Exception occurred while getting Archiving column names ", ex);
		}
		finally
		{
			// closing session
			if(obj_commonDAO != null)
			{
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return str_columnNames;
	}

	private boolean compareColumns(String a_strColumns, String a_strFilePath)
	{
		boolean b_success = false;
		File obj_file = null;
		FileInputStream obj_fileIns = null;
		BufferedReader obj_bufferReader = null;

		try
		{
			obj_file = new File(a_strFilePath);
			obj_fileIns = new FileInputStream(obj_file);
			obj_bufferReader = new BufferedReader(new InputStreamReader(obj_fileIns), 524288);

			String str_cols = obj_bufferReader.readLine();
			m_logger.logDebug("Columns from File : " + str_cols);
			m_logger.logDebug("Columns from Table : " + a_strColumns);
			// This is an exact match against the file's first line. An empty file yields null and
			// therefore false.
			if(a_strColumns.equals(str_cols))
				b_success = true;
		}
		catch(Exception ex)
		{
			m_logger.logException("Exception occurred while comparing columns", ex);
		}
		finally
		{
			try
			{
				obj_bufferReader.close();
			}
			catch(Exception ex)
			{
				m_logger.logException("Exception occurred while closing file", ex);
			}
		}
		return b_success;
	}

	private boolean deleteRecordsFromTable(String a_strTableName) 
	{
		boolean b_success = false;
		ASC_CommonDAO obj_commonDAO = null;

		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			// Any exception yields false.
			b_success = obj_commonDAO.deleteRecords(a_strTableName);			
		}
		catch(Exception ex)
		{
			m_logger.logException("Exception occurred while deleting records ", ex);
		}
		finally
		{
			try
			{
				if(obj_commonDAO != null)
				{
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
			}
			catch(Exception ex)
			{
				m_logger.logException("Exception occurred ", ex);
			}			
		}
		return b_success;
	}

	/**
	 * Returns null on any failure.
	 */
	private ResultSet getColumnsDetail(String a_strTableName, String a_strColumns) 
	{
		ResultSet obj_resultSet = null;
		ASC_CommonDAO obj_commonDAO = null;
		try 
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			obj_resultSet = obj_commonDAO.getColumnsDetail(a_strTableName, a_strColumns);
		} 
		catch (Exception ex) 
		{
			m_logger.logException("Exception occurred while getting types and populating", ex);
		}
		return obj_resultSet;
	}

	/**
	 * The caller owns the DAO and its session.
	 */
	private ResultSet getColumnsDetail(String a_strTableName, String a_strColumns, ASC_CommonDAO a_objCommonDAO) 
	{
		ResultSet obj_resultSet = null;
		try 
		{
			obj_resultSet = a_objCommonDAO.getColumnsDetail(a_strTableName, a_strColumns);
		} 
		catch (Exception ex) 
		{
			m_logger.logException("Exception occurred while getting types and populating", ex);
		}
		return obj_resultSet;
	}

	private void populateProperties(String[] a_strColumns, ResultSet a_objResultSet) 
	{
		m_htLogColumnDataTpes = new HashMap<String, Class>();
		m_propLogColumnSetters = new Properties();
		for(int i = 0; i < a_strColumns.length; i++)
		{
			try 
			{
				m_logger.logDebug("Column Name : " + a_strColumns[i]);
				// Column i of the array is read from result-set column i+1, since JDBC is 1-based,
				// so both must be in the same order. A type with no mapping returns null, getName
				// then throws, and the catch leaves that column out of both maps.
				m_logger.logDebug("Column Class : " + this.getClass(i+1, a_objResultSet).getName());
				m_htLogColumnDataTpes.put(a_strColumns[i], this.getClass(i+1, a_objResultSet));
				// The setter name is "set" plus the column name as given, so "ID" becomes "setID".
				m_propLogColumnSetters.setProperty(a_strColumns[i], "set"+a_strColumns[i]);									
			} 
			catch (Exception ex) 
			{
				m_logger.logException("Exception occurred while populating properties", ex);
			}
		}	

	}

	@SuppressWarnings("unused")
	private boolean populateTable(String[] a_strColumns	, String a_strTableName, String a_strFilePath) throws Exception
	{
		boolean b_success = false;
		File obj_file = null;
		FileInputStream obj_fileIns = null;
		BufferedReader obj_bufferReader = null;
		List<Object[]> list_persistanceObject = new ArrayList<Object[]>();
		Class[] obj_paramTypes = new Class[1];
		obj_paramTypes[0] = Object.class;
		Object objDAO = null;		
		Object[] obj_persist = null;
		
		try
		{
			Class obj_DAOClass = Class.forName("com.dalvovia.adss.common.dao.ASC_CommonDAO");
			objDAO =  ASC_Util.invokeStaticMethod(obj_DAOClass, "getInstance", new Class[] {String.class}, new String[]{"ADSS.Module.COMMON"});
			
			//load max batch size from AdvanceSettings
			i_maxBatchSize = Integer.parseInt(ASC_AdvancedSettings.get("archiving").getProperty("ARCHIVE_LOG_BATCH_SIZE") );

			//Instantiate objects
			obj_file = new File(a_strFilePath);
			obj_fileIns = new FileInputStream(obj_file);
			obj_bufferReader = new BufferedReader(new InputStreamReader(obj_fileIns,"UTF-8"), 524288);
			//Get First line of file it contains columns names
			String str_archivedFileCols = obj_bufferReader.readLine();
			// While the flag is false, the column difference is recomputed and records are parsed
			// using the file's own header columns instead of the table's.
			if(!m_bTableColumnsCompared)
				this.manageColumns(a_strColumns, str_archivedFileCols.split(","));
			
			//Method for populating record	
			StringBuffer str_line = new StringBuffer("");
			String str_chunk = "";
			String str_temp = "";
			int i_lineCount = 0;	
			while ((str_chunk = obj_bufferReader.readLine())!=null)
			{					
				i_lineCount++;
				// A record starts on a line beginning with ";". Lines without it are
				// continuations, joined with CRLF. For example, ";a", "b", ";c" give the records
				// "a\r\nb" and "c". The leading ";" is dropped by substring(1).
				if(!str_chunk.startsWith(";"))
					str_line.append("\r\n")	.append(str_chunk);
				else
				{					
					// On the first data line nothing is buffered yet, so only later ";" lines
					// flush the previous record.
					if (i_lineCount > 1)
					{						
						str_temp = str_line.substring(1, str_line.length());
						if(!m_bTableColumnsCompared)
						{
							obj_persist = this.getArchiveObject(str_archivedFileCols.split(","), str_temp, a_strTableName);
							if (obj_persist != null)
								list_persistanceObject.add(obj_persist);						
						}
						else	
						{
							obj_persist = this.getArchiveObject(a_strColumns, str_temp, a_strTableName);
							if (obj_persist != null)
								list_persistanceObject.add(obj_persist);	
						}	
						// The list is cleared after each flush, so a batch size of 100 with 250
						// records inserts 100, 100, then the remaining 50 below.
						if(i_maxBatchSize == list_persistanceObject.size())
						{
							insertRecord(obj_paramTypes,list_persistanceObject,objDAO);							
							list_persistanceObject.clear();
						}
					}
					str_line = new StringBuffer(str_chunk);			
				}				
			}			

			// This flushes the last buffered record, which no following ";" line will close. If
			// the file has only a header, the buffer is empty and nothing is added.
			if(str_chunk == null && str_line.toString().length() > 0 )
			{
				str_temp = str_line.substring(1, str_line.length());
				if(!m_bTableColumnsCompared)
				{
					obj_persist = this.getArchiveObject(str_archivedFileCols.split(","), str_temp, a_strTableName);
					if(obj_persist != null)
						list_persistanceObject.add(obj_persist);
				}
				else
				{
					obj_persist = this.getArchiveObject(a_strColumns, str_temp, a_strTableName);
					if (obj_persist != null)
						list_persistanceObject.add(obj_persist);
				}				
			}

			//Insert remaining records
			if(list_persistanceObject.size()>0)
			{				
				insertRecord(obj_paramTypes, list_persistanceObject,objDAO);
				list_persistanceObject.clear();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				if(objDAO!= null)
				{
					ASC_Util.invokeMethod(objDAO, "clearSession",	null, null);
					ASC_Util.invokeMethod(objDAO, "closeSession", new Class[] {String.class}, new String[] {"ADSS.Module.COMMON"});
				}				
				
				if(obj_bufferReader != null)
					obj_bufferReader.close();
			}
			catch(Exception e)
			{				
				m_logger.logException(e.getMessage(), e);
			}
		}
		return b_success;
	}
	private void insertRecord(Class[] a_ParamTypes,List<Object[]> a_persistenceObjList , Object a_objDAO ) throws Exception {
	
		try {
			// Each batch is one transaction. A failing insert skips the commit and propagates, and
			// the session is cleared in every case.
			ASC_Util.invokeMethod(a_objDAO, "beginTrans",	null, null);
			for(Object[] param:a_persistenceObjList)
			{
				ASC_Util.invokeMethod(a_objDAO, "insertRecord", a_ParamTypes, param);
			}
			ASC_Util.invokeMethod(a_objDAO, "commitTrans",	null, null);
			m_logger.logDebug("Record has been inserted successfully");
		}
		catch (Exception ex) 
		{
			throw ex;
		}
		finally
		{
			try {
				if (a_objDAO != null)
					ASC_Util.invokeMethod(a_objDAO, "clearSession",	null, null);
				}
			catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
				}
		}
	}
	private void manageColumns(String [] a_strLatestVersionCols, String[] a_strOldVersionCols)
	{
		List<String> strOldVersionCols = Arrays.asList(a_strOldVersionCols);
		List<String> strLatestVersionCols = Arrays.asList(a_strLatestVersionCols);

		// The lists are copied because Arrays.asList lists are fixed-size and removeAll on them
		// would throw. With old [A,B,C] and latest [B,C,D], deleted is [A] and to-add is [D].
		m_listDeletedColumns = new ArrayList<String>(Arrays.asList(a_strOldVersionCols));
		m_listColumnsToAdd = new ArrayList<String>(Arrays.asList(a_strLatestVersionCols));

		m_listDeletedColumns.removeAll(strLatestVersionCols);	
		m_listColumnsToAdd.removeAll(strOldVersionCols);
	}
        

				 
}
