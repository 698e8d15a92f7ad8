package com.dalvovia.adss.common.arc;

import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.ChoiceOfTime;
import iaik.pkcs.pkcs7.ContentInfoStream;
import iaik.pkcs.pkcs7.IssuerAndSerialNumber;
import iaik.pkcs.pkcs7.SignedDataStream;
import iaik.pkcs.pkcs7.SignerInfo;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.PrivateKey;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

/**
 * Runs on its own thread. Each cycle waits for the configured day and time and exports rows older
 * than the record lifetime in id batches, with detail rows when configured. It can sign the files
 * as PKCS#7 signed data, then reports the archive time and can delete the archived rows.
 */
public class ASC_ArchivingProcess implements ASC_InternalProcess
{

	/**
	 * These codes equal the java.sql.Types values for BIGINT, NUMERIC, VARCHAR, TIMESTAMP,
	 * LONGVARCHAR and CLOB.
	 */
	private static final int BIG_INTEGER = -5; 
	private static final int NUMBER = 2; 
	private static final int VARCHAR = 12; 
	private static final int DATETIME = 93;
	private static final int TEXT = -1;
	private static final int CLOB = 2005;
	/**
	 * Modes are compared with equals, so callers must pass exactly these strings.
	 */
	public static final String ROUTINE = "ROUTINE";
	public static final String IMEDIATE = "IMEDIATE";

	/**
	 * takes a boolean value to switch on/off for the archiving process.
	 */
	private boolean m_bEnable;	
	/**
	 * the archiving cycle length (measured in days).
	 */
	private int m_ifrequency;

	/**
	 * the number of days to keep the log entries.
	 */
	private int m_irecordLifeTime;	
	/**
	 * The path where the files will be produced.
	 */
	private String m_strPathLogDir;	
	/**
	 * The log type to be archived.
	 */
	private String m_strLogType;	
	
	/**
	 * The time of day to run the archiving process (in hh:mm a format).
	 */
	private String m_strTimeForRunProcess;	
	/**
	 * The name of the table to archive its records.
	 */
	private String m_strTableName;	

	/**
	 * The parent database where the table is defined.
	 */
	private Connection m_objDBConnection = null;

	/**
	 * The names of columns of the table to archive.
	 */
	private String m_StrColumnNames;	
	/**
	 * The Date/Time or timestamp field to depend on in archiving.
	 */
	private String m_strTargetDateTimeField;

	/**
	 * a date instance holds the last archiving date
	 */
	private Date m_dtLastArchiveTime;	
	/**
	 * an object refence to ArchivingNotifier class.
	 */
	private ASC_ArchivingNotifier m_objArchivingNotifier;	
	/**
	 * a date instance holds the date before which records are archived.
	 */
	private Date m_dtRecordLifeTime;	
	/**
	 * flag that keeps the archiving thread running.
	 */
	private volatile boolean m_bThreadStatus = true;	
	private FileWriter m_Objfw = null;
	/**
	 * holds the field delimeter string
	 */
	private String m_strColumnDelim = "~&~";
	/**
	 * holds the line delimeter string
	 */
	private String m_strLineDelim = ";";
	/**
	 * holds the module for which archiving is performed
	 */
	private String m_strModule;
	/**
	 * holds the private key of the signer
	 */
	private PrivateKey  m_objPvtKey;
	/**
	 * holds the digital certificate of the signer
	 */
	private X509Certificate m_certPubKeyCert;
	/**
	 * holds true/false value for detail log flag
	 */
	private boolean m_bHasDetail;
	/**
	 * holds detail table name
	 */
	private String m_strDetailTableName;
	/**
	 * holds detail table column names
	 */
	private String m_strDetailColumnNames;
	/**
	 * holds detail table file path
	 */
	private String m_strDetailFilePath;
	/**
	 * flag to indicate if archive file should be signed or not.
	 */
	private boolean m_bSignArchive;
	/**
	 * Holds the default query for archive
	 */
	private String m_strQuery;
	/**
	 * Flag set when the process has stopped
	 */
	private boolean m_bHasThreadStopped = false;
	/**
	 * Archive mode, ROUTINE or IMEDIATE
	 */
	private String m_strArchiveMode = ROUTINE;
	/**
	 * Batch size to archive in one batch
	 * Default value is 100
	 */
	private int i_maxBatchSize = 100;
	
	/**
	 * minimum batch count
	 */
	private int i_minBatchCount = 0;
	
	/**
	 * maximum batch count
	 */
	private int i_maxBatchCount = 0;
		
	/**
	 * Object of log manager
	 */
	private ASC_LogManager m_objLogManager = null;
	
	/**
	 * Archiving records will be deleted or not after archiving
	 */
	private boolean m_bdeleteRecords = true;

	/**
	 * Check Revocation information of log signing certificate before signing
	 */
	private boolean m_bcheckLogSigningCertRevocation = false;
	/**
	 * Hashing algorithm for log archive signing 
	 */
	private String m_strHashingAlgorithm = null;
	private String deleteQuery;

	
	

	public ASC_ArchivingProcess(boolean a_bEnable, int a_ifrequency, int a_irecordLifeTime,
		String a_strPathLogDir, String a_strModule, String a_strLogType,
		String a_strTimeForRunProcess, String a_strTableName, Connection a_objDBConnection,
		String a_strQuery, String a_StrColumnNames, String a_strTargetDateTimeField,
		Date a_dtLastArchiveTime, ASC_ArchivingNotifier a_objArchivingNotifier, PrivateKey a_objPvtKey,
		X509Certificate a_certPubKeyCert, boolean a_bSignArchive)
	{
		m_bEnable = a_bEnable;
		m_ifrequency = a_ifrequency;
		m_irecordLifeTime = a_irecordLifeTime;
		m_strPathLogDir = a_strPathLogDir;
		m_strLogType = a_strLogType;
		m_strTimeForRunProcess = a_strTimeForRunProcess;
		m_strTableName = a_strTableName;
		m_objDBConnection = a_objDBConnection;
		m_StrColumnNames = a_StrColumnNames;
		m_strTargetDateTimeField = a_strTargetDateTimeField;
		m_dtLastArchiveTime = a_dtLastArchiveTime;
		m_objArchivingNotifier = a_objArchivingNotifier;
		m_strModule = a_strModule;
		m_objPvtKey = a_objPvtKey;
		m_certPubKeyCert = a_certPubKeyCert;
		m_bSignArchive = a_bSignArchive;
		m_strQuery = a_strQuery;
		
		// A "~" splits master and detail parts: "a,b~c,d" gives master columns "a,b" and detail
		// columns "c,d". Parts after the second are ignored, and either split on its own turns on
		// detail archiving.
		String[] str_columnNames = m_StrColumnNames.split("~");
		if(str_columnNames.length >= 2)
		{
			m_StrColumnNames = str_columnNames[0];
			m_strDetailColumnNames = str_columnNames[1];
			m_bHasDetail = true;
		}

		// Table names follow the same rule: "T~D" archives T with detail table D.
		String[] str_tableNames = m_strTableName.split("~");
		if(str_tableNames.length >= 2)
		{
			m_strTableName = str_tableNames[0];
			m_strDetailTableName = str_tableNames[1];
			m_bHasDetail = true;
		}
	}
	
	/**
	 * Sets the ASC_LogManager object for logging
	 * @param a_objLogger
	 */
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		m_objLogManager = a_objLogger;
	}

	public void run()
	{
		int i_exceptionCount = 0;
		File obj_file = null;
		File obj_detailFile = null;
		InputStream in_fileStream = null;
		InputStream in_fileStreamDetail = null;
		FileOutputStream obj_fileStream = null;
		PrintStream obj_ps = null;
		
		while(m_bThreadStatus)
		{
			boolean b_archivingPerformed = false;
			obj_file = null;
			obj_detailFile = null;
			try
			{
				m_objLogManager.logInfo("Starting log archiving process for module '" + m_strModule + "' and type '" + m_strLogType + "'");
				
				long l_startTimeMillis = System.currentTimeMillis();
				
				long l_frequencyMillis = m_ifrequency * 24L * 60L * 60L * 1000L;
				long l_lastArchiveTimeMillis = 0L;
				long l_passedTimeMillis = 0L;
								
				//check if first time called
				if(m_dtLastArchiveTime != null)
				{
					//if not, then get the time to sleep and sleep for that much amount of time
					long l_timeToSleep = countSleepTime(new Date(), m_dtLastArchiveTime, m_ifrequency, m_strTimeForRunProcess);
					m_objLogManager.logInfo("Log archiving process for module '" + m_strModule + "' and type '" + m_strLogType + "' waiting for '" + l_timeToSleep + "' milliseconds");
					Thread.sleep(l_timeToSleep);
				}

				m_dtRecordLifeTime = getArchivingDuration();				
				
				//format the file name using standard tokens to replace with values
				String str_fileNameFormat = ASC_Util.getResourceBundle("archiving", null).getProperty("ADSS_ARCHIVE_FILE_NAME_FORMAT");
				// The name format receives MODULE, TYPE and TIMESTAMP tokens, with TIMESTAMP as
				// current epoch milliseconds, so each cycle writes a new main file.
				Properties prop_values = new Properties();
				prop_values.setProperty("MODULE", m_strModule);
				prop_values.setProperty("TYPE", m_strLogType);
				prop_values.setProperty("TIMESTAMP", (new Date()).getTime() + "");
				
				String str_fileName = ASC_Util.formatNotification(str_fileNameFormat, prop_values);
				String str_filePath = m_strPathLogDir + "/" + str_fileName;
				
				// This is set each cycle from the new main file name, so each cycle writes a new
				// detail file.
				m_strDetailFilePath = m_strPathLogDir + "/detail_" + str_fileName;
				
				String str_selectClause = "Select " + m_StrColumnNames + " from " + m_strTableName + " ";
				// The stored query is cut at its first lowercase "where" and joined to this
				// table's select list. The result still contains "where", so rebuilding it each
				// cycle gives the same text. A query without a lowercase "where" makes substring
				// throw.
				int i_indexOfWhereClause = m_strQuery.indexOf("where");
				String str_whereClause = m_strQuery.substring(i_indexOfWhereClause);
				m_strQuery = str_selectClause + str_whereClause;
			
				m_objLogManager.logInfo("Archiving log records inserted at or before : " + new Timestamp(m_dtRecordLifeTime.getTime()).toString());

				//batch size of records
				m_objLogManager.logDebug("Batch size : " + i_maxBatchSize);

				HashMap obj_criteria = new HashMap();
				int minBatchCount = 0;
				// The fields keep the full id range for the detail export and the delete, while
				// the local copy moves forward batch by batch.
				i_minBatchCount = getMinimumBatchCountFromDatabase();
				minBatchCount = i_minBatchCount;
				m_objLogManager.logDebug("Minimum date/time before : " + new Timestamp(m_dtRecordLifeTime.getTime()).toString() + " : " + i_minBatchCount);

				//get the maximum id before create date 
				i_maxBatchCount = getMaximumBatchCountFromDatabase();
				m_objLogManager.logDebug("Maximum date/time before : " + new Timestamp(m_dtRecordLifeTime.getTime()).toString() + " : " + i_maxBatchCount);
				
				//records found?
				if(minBatchCount != 0)
				{
					// Batches advance by i_maxBatchSize from the lowest id. With min 1, size 100
					// and max 250, the criteria pairs are (1,101), then (102,202), then the
					// remainder (203,250), which also ends the loop.
					int i_tempBatchCount = minBatchCount + i_maxBatchSize;
					
					//get the object of data file generator
					ASC_DataFileGenerator obj_dataFileGenerator = new ASC_DataFileGenerator();

					obj_fileStream = new FileOutputStream(str_filePath);
					obj_ps = new PrintStream(obj_fileStream);
					//writing headers
					obj_ps.println(m_StrColumnNames);
					
					m_objLogManager.logInfo("Log archiving for module '" + m_strModule + "' and type '" + m_strLogType + "' started");					
					
					// In ROUTINE mode, end() stops the batch loop before the next batch. In any
					// other mode the loop runs to the last batch even after end().
					while(true && ( (m_bThreadStatus) || (!m_strArchiveMode.equals(ROUTINE)) ))
					{
						if(i_tempBatchCount <= i_maxBatchCount)
						{
							obj_criteria.put(new Integer(1), minBatchCount);
							obj_criteria.put(new Integer(2), i_tempBatchCount);
							obj_dataFileGenerator.generateDataFile(m_strQuery, m_strColumnDelim, m_strLineDelim, m_objDBConnection, m_StrColumnNames, obj_criteria, obj_ps, m_strModule, m_strLogType);
							minBatchCount = i_tempBatchCount + 1;
							i_tempBatchCount = minBatchCount + i_maxBatchSize;
						}
						else
						{
							  m_objLogManager.logDebug("Getting remaining records to fetch between '" + minBatchCount + "' and '" + i_maxBatchCount + "'");
							  obj_criteria.put(new Integer(1), minBatchCount);
							  obj_criteria.put(new Integer(2), i_maxBatchCount);
							  obj_dataFileGenerator.generateDataFile(m_strQuery, m_strColumnDelim, m_strLineDelim, m_objDBConnection, m_StrColumnNames, obj_criteria, obj_ps, m_strModule, m_strLogType);
							  
							  m_objLogManager.logInfo("Log archiving for module '" + m_strModule + "' and type '" + m_strLogType + "' completed");
							  obj_fileStream.close();
							  break;
						}
					}
					
					// A ROUTINE run stopped part way throws here, so the detail export, signing,
					// archive time update and deletion are all skipped and the rows stay in the
					// table.
					if((!m_bThreadStatus)  && (m_strArchiveMode.equals(ROUTINE)))
						throw new Exception("Log archiving process interrupted. Skipping archiving of detail log records (if available), also records would not be deleted from database (if required)");
					
					if(m_bHasDetail)
					{
						m_objLogManager.logInfo("Log archiving of detail logs for module '" + m_strModule + "' and type '" + m_strLogType + "' started");

						obj_fileStream = new FileOutputStream(m_strDetailFilePath);
						obj_ps = new PrintStream(obj_fileStream);
						//writing headers
						obj_ps.println(m_strDetailColumnNames);
						
						obj_dataFileGenerator.generateDetailTableDataFile(obj_ps, m_strDetailTableName, m_strDetailColumnNames, m_strColumnDelim, m_strLineDelim, i_minBatchCount, i_maxBatchCount, i_maxBatchSize, m_objDBConnection);
						obj_fileStream.close();
						
						m_objLogManager.logInfo("Log archiving of detail logs for module '" + m_strModule + "' and type '" + m_strLogType + "' completed");						
					}

					// Both flags are needed. Any status other than CERTIFICATE_GOOD, including
					// unknown, aborts before any file is signed or any row is deleted.
					if(m_bSignArchive && m_bcheckLogSigningCertRevocation)
					{
						m_objLogManager.logInfo("Checking revocation status for log signing certificate");						

						ASC_StatusManager obj_statusManager = new ASC_StatusManager(m_certPubKeyCert);
						obj_statusManager.setLogManager(m_objLogManager);
						int i_revocationStatus = obj_statusManager.checkStatus();
						
						if(i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD)
							throw new Exception("Log signing certificate is either revoked or its revocation status is unknown");
					}

					//File Handler for signing
					obj_file = new File(str_filePath);

					//Sign the output file if flag is true
					if(obj_file.exists() && m_bSignArchive)
					{
						m_objLogManager.logInfo("Signing the log archive file for module '" + m_strModule + "' and type '" + m_strLogType + "'");						
						in_fileStream = new FileInputStream(obj_file);
						// Signed output is written beside the plain file as "signed_" plus its
						// name. The plain file is removed afterwards so only the signed copy
						// stays.
						generateSBSignedData(in_fileStream, m_strPathLogDir + "/signed_" + str_fileName);
						in_fileStream.close();
						
						//delete the unsigned file 
						obj_file.delete();
						m_objLogManager.logInfo("Log archive signing for module '" + m_strModule + "' and type '" + m_strLogType + "' completed");						
					}

					//archive signing for detail logs
					if(m_bHasDetail)
					{
						obj_detailFile = new File(m_strDetailFilePath);
						
						if(obj_detailFile.exists() && m_bSignArchive)
						{
							m_objLogManager.logInfo("Signing the detail log archive file for module '" + m_strModule + "' and type '" + m_strLogType + "'");						
							in_fileStreamDetail = new FileInputStream(obj_detailFile);
							generateSBSignedData(in_fileStreamDetail, m_strPathLogDir + "/signed_detail_" + str_fileName);
							in_fileStreamDetail.close();
							
							//delete the unsigned file 
							obj_detailFile.delete();
							m_objLogManager.logInfo("Detail log archive signing for module '" + m_strModule + "' and type '" + m_strLogType + "' completed");						
						}
					}
					
					//refresh object's property for last archive time
					m_dtLastArchiveTime = new Date();
					
					//report the archive time
					m_objArchivingNotifier.updateArchivingDateTime(m_strModule, m_strLogType, m_dtLastArchiveTime);

					//check whether archiving records shoulld be deleted from tables
					if(isDeleteRecords())
					{
						// The archive time has already been reported, so the recorded time stands
						// even if the delete below fails.
						m_objLogManager.logInfo("Deleting log records from database for module '" + m_strModule + "' and type '" + m_strLogType + "'");						
						deleteArchivedDataFromDatabase();
						m_objLogManager.logDebug("Log records deleted for module '" + m_strModule + "' and type '" + m_strLogType + "'");						
					}
					b_archivingPerformed = true;					
				}//if records found for archiving
				else
				{
					// Finding nothing to archive still counts as a completed cycle and moves the
					// archive time forward.
					b_archivingPerformed = true;
					
					//refresh object's property for last archive time
					m_dtLastArchiveTime = new Date();
					
					//report the archive time
					m_objArchivingNotifier.updateArchivingDateTime(m_strModule, m_strLogType, m_dtLastArchiveTime);					
				}
			}
			catch (InterruptedException iexp) 
			{
				// An interrupted cycle reports nothing and leaves the archive time as it was. The
				// loop goes round again unless end() has cleared the flag.
				b_archivingPerformed  = false;
				m_objLogManager.logInfo("Log archiving process for module '" + m_strModule + "' and type '" + m_strLogType + "' Interrupted");						
			}
			catch(Exception ex)
			{
				b_archivingPerformed  = false;
				
				m_objLogManager.logException(ex.getMessage(), ex);
				
				try
				{
					if(in_fileStream != null)
						in_fileStream.close();
				}
				catch (Exception e) {
				}
				
				try
				{
					if(in_fileStreamDetail != null)
						in_fileStreamDetail.close();
				}
				catch (Exception e) {
				}
				
				if(obj_file != null && obj_file.exists())
				{
					obj_file.delete();
					m_objLogManager.logDebug("Log archive file deleted");
				}
				
				if(obj_detailFile != null && obj_detailFile.exists())
				{
					obj_detailFile.delete();
					m_objLogManager.logDebug("Detail log archive file deleted");					
				}
				
		        // A failure is reported with the stack trace and the archive time is moved to now,
		        // so the next cycle waits a full frequency instead of retrying at once.
		        m_objArchivingNotifier.notifyCompletion(m_strModule, m_strLogType, false, ASC_Util.getExceptionStackTrace(ex));					

				//refresh object's property for last archive time
				m_dtLastArchiveTime = new Date();
			}
			finally
			{
				// Success is reported only when the try body ran to the end, whether or not
				// records were found. IMEDIATE mode leaves the loop after this single pass,
				// whatever its outcome.
				if(b_archivingPerformed)
					m_objArchivingNotifier.notifyCompletion(m_strModule, m_strLogType, true, "");
					
					//close the input/output streams
					try
					{
						if(obj_fileStream != null)
							obj_fileStream.close();
					} catch (Exception ex)
					{
						m_objLogManager.logException(ex.getMessage(), ex);															
					}
				
					//run only once in IMEDIATE mode
					if(getArchiveMode().equals(IMEDIATE)) break;										
			}
		}//while(m_bThreadStatus)
	
		m_objLogManager.logInfo("Log archiving process for module '" + m_strModule + "' and type '" + m_strLogType + "' stopped");						
		
		// Set last, after the loop has exited, so a caller that sees it knows run() has finished
		// with the files and the connection.
		m_bHasThreadStopped = true;
	}

	/**
	 * @param a_objData
	 * @param str_signedFileName
	 */
	private void generateSBSignedData(InputStream a_objData, String str_signedFileName)  throws Exception
	{   
		File obj_signedFile = null;
		OutputStream out_fileStream = null;
		
		try
		{
		   //check certificate's validity
			m_certPubKeyCert.checkValidity();
			
			obj_signedFile = new File(str_signedFileName);
		    out_fileStream = new FileOutputStream(obj_signedFile );

			// IMPLICIT embeds the file content in the signed structure, so the signed file alone
			// carries the log data.
			SignedDataStream obj_signedData = new SignedDataStream(a_objData, SignedDataStream.IMPLICIT);

			X509Certificate[] certArr_signCertificate = new X509Certificate[1];
			certArr_signCertificate[0] = m_certPubKeyCert;
			obj_signedData.setCertificates(certArr_signCertificate);

			SignerInfo signerInfo = null;
			// Names are matched ignoring case. Null or empty falls back to SHA-1, and a name
			// outside this list leaves the algorithm null.
			if(m_strHashingAlgorithm != null && !m_strHashingAlgorithm.equalsIgnoreCase(""))
			{
				AlgorithmID obj_AlgorithmID = null;
				if(m_strHashingAlgorithm.equalsIgnoreCase("SHA1"))
				{
					obj_AlgorithmID = AlgorithmID.sha1;	
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("SHA224"))
				{
					obj_AlgorithmID = AlgorithmID.sha224;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("SHA256"))
				{
					obj_AlgorithmID = AlgorithmID.sha256;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("SHA384"))
				{
					obj_AlgorithmID = AlgorithmID.sha384;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("SHA512"))
				{
					obj_AlgorithmID = AlgorithmID.sha512;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("RipeMD128"))
				{
					obj_AlgorithmID = AlgorithmID.ripeMd128;	
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("RipeMD160"))
				{
					obj_AlgorithmID = AlgorithmID.ripeMd160;
				}
				signerInfo = new SignerInfo(new IssuerAndSerialNumber(m_certPubKeyCert), obj_AlgorithmID, m_objPvtKey);
			}
			else
			{
				signerInfo = new SignerInfo(new IssuerAndSerialNumber(m_certPubKeyCert), AlgorithmID.sha1, m_objPvtKey);
			}
			
			Attribute[] attributes = null;
			ArrayList obj_alAttributes = new ArrayList();
			obj_alAttributes.add(new Attribute(ObjectID.contentType, new ASN1Object[]{ObjectID.pkcs7_data}));
			obj_alAttributes.add(new Attribute(ObjectID.signingTime, new ASN1Object[]{ new  ChoiceOfTime().toASN1Object() }));

			attributes = (Attribute[]) obj_alAttributes.toArray(new Attribute[0]);
			signerInfo.setAuthenticatedAttributes(attributes);
			
			m_objLogManager.logInfo("Hash algorithm for for CRL archive signing : "+signerInfo.getDigestAlgorithm().toString());
			obj_signedData.addSignerInfo(signerInfo);

			ContentInfoStream obj_stream = new ContentInfoStream(obj_signedData);
			obj_stream.writeTo(out_fileStream);
			out_fileStream.close();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			
			//close the stream and delete the old signed file in case of exception
			try
			{
				if(out_fileStream != null)
					out_fileStream.close();
			}
			catch (Exception e)
			{
			}
			
			// This removes a partly written signed file and passes the exception up. The unsigned
			// input is left for run() to handle.
			if(obj_signedFile != null && obj_signedFile.exists())
			{
				obj_signedFile.delete();
				m_objLogManager.logDebug("Signed log archive file deleted");
			} 		
			
			//raise the exeption to upper layers
			throw ex;
		}
	}

	/*
	 * Stops the archiving process.
	 */
	public synchronized void end()
	{
		// This only clears the flag. A thread sleeping in run() keeps sleeping unless it is
		// interrupted, and an IMEDIATE export runs to its end regardless.
		m_bThreadStatus = false;
	}

	/**
	 * This method is used to delete the archived records from the database
	 * between the minimum and maximum batch ids.
	 */

	private void deleteArchivedDataFromDatabase() throws Exception
	{
		PreparedStatement obj_statement = null;
		
		try
		{
			String str_query = "";
			// The default delete removes ids from min to max inclusive. A custom deleteQuery must
			// take the same two integer parameters in that order.
			if (deleteQuery == null || deleteQuery.equals("")){
				str_query = "delete FROM " + m_strTableName + " where id >= ? and id <= ?";
			}
			else
			{
				str_query = deleteQuery;
			}
			m_objLogManager.logDebug("SQL query for delete log records from database : " + str_query);
			// Auto-commit is turned off so the delete is committed as one unit and rolled back on
			// SQLException.
			m_objDBConnection.setAutoCommit(false);
			obj_statement = m_objDBConnection.prepareStatement(str_query);
			
			m_objLogManager.logDebug("Deleting log recordes between Id '" + i_minBatchCount + "' and '" + i_maxBatchCount + "'");
			obj_statement.setInt(1, i_minBatchCount);
			obj_statement.setInt(2, i_maxBatchCount);
			obj_statement.executeUpdate();
			m_objDBConnection.commit();
		} 
		catch (SQLException ae)
		{
			m_objLogManager.logError("Error in deleting data from database");
			m_objDBConnection.rollback();
			throw ae;
		}
		finally
		{
			if(obj_statement != null)
				obj_statement.close();
		}
	}

	/**
	 * This method gives the date before which records are archived.
	 */
	private synchronized Date getArchivingDuration()
	{
		long currentTime = System.currentTimeMillis();
		// The cutoff is now minus the lifetime in days; 30 days is 2,592,000,000 ms.
		long recordLifeTime = m_irecordLifeTime * 24*60*60*1000L;
		long archivingTime = currentTime - recordLifeTime;
		Date obj_Date = new Date(archivingTime);		
		
		m_objLogManager.logDebug("Log archiving duration for module '" + m_strModule + "' and type '" + m_strLogType + "' : " + obj_Date);
		return obj_Date;
	}

	/**
	 * Calculates the minimum batch id which is less than the create date
	 * @return int
	 * @throws Exception
	 */
	private synchronized int getMinimumBatchCountFromDatabase() throws Exception
	{
		PreparedStatement obj_statement = null;
		ResultSet obj_rs = null;
		int minBatchCount = 0;
		
		try
		{
			String str_query = "";
			if(m_strLogType.equalsIgnoreCase("CRL"))
			{
				// The CRL filter is copied from the first "certificationAuthorityId" to the end of
				// the stored query and appended as it is. The query must contain that name, or
				// substring throws.
				int i_indexOfCertificationAuthorityId = m_strQuery.indexOf("certificationAuthorityId");
				String str_certificationAuthorityId =  m_strQuery.substring(i_indexOfCertificationAuthorityId);
					str_query = "select min(id) as minBatchCount FROM " + m_strTableName + " where " + m_strTargetDateTimeField + " < ? and " + str_certificationAuthorityId ;
			}
			else
			{
				str_query = "select min(id) as minBatchCount FROM " + m_strTableName + " where " + m_strTargetDateTimeField + " < ?";
			}
			
			obj_statement = m_objDBConnection.prepareStatement(str_query);
			
			Timestamp obj_timeStamp = new Timestamp(m_dtRecordLifeTime.getTime()); 
			obj_statement.setTimestamp(1, obj_timeStamp);
			obj_rs = obj_statement.executeQuery();

			if (obj_rs.next())
			{
				// This returns 0 when no row qualifies, since getInt maps SQL NULL to 0.
				minBatchCount = obj_rs.getInt("minBatchCount");
			}
		}
		catch (SQLException ae)
		{
			m_objLogManager.logException("Database error while getting mininmum batch count", ae);
			
			throw ae;
		} 
		
		finally
		{
			if(obj_statement != null)
			{
				obj_statement.close();
			}
			if(obj_rs != null)
			{
				obj_rs.close();
			}
		}
		
		return minBatchCount;
	}

	/**
	 * Calculates the maximum batch id which is less than the create date
	 * @return int
	 * @throws Exception
	 */		
	private synchronized int getMaximumBatchCountFromDatabase() throws Exception
	{
		PreparedStatement obj_statement = null;
		ResultSet obj_rs = null;
		int mxnBatchCount = 0;
		
		try
		{
			String str_query = "";
			if(m_strLogType.equalsIgnoreCase("CRL"))
			{
			 	int i_indexOfCertificationAuthorityId = m_strQuery.indexOf("certificationAuthorityId");
			 	String str_certificationAuthorityId =  m_strQuery.substring(i_indexOfCertificationAuthorityId);
					str_query = "select max(id) as maxBatchCount FROM " + m_strTableName + " where " + m_strTargetDateTimeField + " < ? and " + str_certificationAuthorityId ;
			}
			else
			{
				str_query = "select max(id) as maxBatchCount FROM " + m_strTableName + " where " + m_strTargetDateTimeField + " < ?";
			}

			obj_statement = m_objDBConnection.prepareStatement(str_query);
			
			Timestamp obj_timeStamp = new Timestamp(m_dtRecordLifeTime.getTime()); 
			obj_statement.setTimestamp(1, obj_timeStamp);
			obj_rs = obj_statement.executeQuery();

			if (obj_rs.next())
			{
				mxnBatchCount = obj_rs.getInt("maxBatchCount");
			}
		}
		catch (SQLException ae)
		{
			m_objLogManager.logException("Database error while getting maximum batch count ", ae);
			
			throw ae;
		} 
		
		finally
		{
			if(obj_statement != null)
			{
				obj_statement.close();
			}
			if(obj_rs != null)
			{
				obj_rs.close();
			}
		}
		return mxnBatchCount;
	}
		/**
		 * Returns the milliseconds until midnight of the last archive day plus frequency days plus
		 * the "hh:mm a" time, or 0 if that moment has passed.
		 */
		private long countSleepTime(Date a_currentDate, Date a_lastArchiveDate, int frequency, String a_timeToArchive) throws Exception
		{
			long l_time = 0;
			SimpleDateFormat obj_format = new SimpleDateFormat("MM/dd/yy");
			Calendar cal_lastArchiveDate = Calendar.getInstance();
			// Formatting to MM/dd/yy and parsing it back drops the time of day, so the next run is
			// counted from midnight of the last archive day.
			a_lastArchiveDate = new Date(obj_format.format(a_lastArchiveDate));
			cal_lastArchiveDate.setTime(a_lastArchiveDate);

			Date temp_date = null;
			Calendar obj_tempCal = Calendar.getInstance();
			SimpleDateFormat obj_simpleDateFormat = new SimpleDateFormat("hh:mm a");
			temp_date = obj_simpleDateFormat.parse(a_timeToArchive);
			obj_tempCal.setTime(temp_date);

			//get the next archiving date
			cal_lastArchiveDate.add(Calendar.DATE, frequency);

			// Adding the parsed 24-hour value to midnight sets the wall time directly. With "02:30
			// PM" and frequency 1, the target is 14:30 on the day after the last archive. Setting
			// AM_PM afterwards matches the half of the day already reached, so it does not move
			// the time.
			cal_lastArchiveDate.add(Calendar.HOUR, obj_tempCal.get(Calendar.HOUR_OF_DAY));
			cal_lastArchiveDate.add(Calendar.MINUTE, obj_tempCal.get(Calendar.MINUTE));
			cal_lastArchiveDate.set(Calendar.AM_PM, obj_tempCal.get(Calendar.AM_PM));

			// A target that has already passed gives a sleep of 0, so a run missed while the
			// process was down starts at once.
			if(a_currentDate.after(cal_lastArchiveDate.getTime()))
				l_time = 0L;
			else if(a_currentDate.before(cal_lastArchiveDate.getTime()))
				l_time = (cal_lastArchiveDate.getTime().getTime()) - a_currentDate.getTime();
			else
				l_time = 0L;

			return l_time; 
		}
		
		public String getName()
		{
			// Gives "ArchivingProcess:<module>:<type>", so each module and log type pair has its
			// own name.
			return "ArchivingProcess" + ":" + m_strModule + ":" + m_strLogType;
		}
		
		public synchronized boolean getArchiveEnable()
		{
			return this.m_bEnable;
		}
			public void setDeleteQuery(String deleteQuery) {
				this.deleteQuery = deleteQuery;
			}
		public String getDeleteQuery() {
				return deleteQuery;
			}
	public void setArchiveMode(String a_strArchiveMode)
	{
		m_strArchiveMode = a_strArchiveMode;
	}
	public String getArchiveMode()
	{
		return m_strArchiveMode;
	}

	public void setDeleteRecords(boolean a_deleteRecords)
	{
		m_bdeleteRecords = a_deleteRecords;
		}
		
		/**
		 * @param a_bcheckLogSigningCertRevocation
		 */
		public void setCheckLogSigningCertRevocation(boolean a_bcheckLogSigningCertRevocation)
		{
			m_bcheckLogSigningCertRevocation = a_bcheckLogSigningCertRevocation;
		}
	
		/**
		 * @param a_maxBatchSize
		 */
		public void setMaxBatchSize(int a_maxBatchSize)
		{
			this.i_maxBatchSize = a_maxBatchSize;
		}
		
		public boolean isDeleteRecords() 
		{
			return m_bdeleteRecords;
		}

		public void setHashingAlgorithm(String a_strHashingAlgorithm) 
		{
			this.m_strHashingAlgorithm = a_strHashingAlgorithm;
		}

		public synchronized String getLogType() 
		{
			return m_strLogType;
		}
}
