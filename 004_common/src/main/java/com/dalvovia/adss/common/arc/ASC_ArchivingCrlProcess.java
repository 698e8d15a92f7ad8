/*
 * Runs as a long-lived archiving task that exports CRL rows older than a configured age from a
 * database table into a delimited text file, can wrap that file in a PKCS#7 signed envelope, and
 * then deletes the exported rows. run() loops until end() clears the status flag, or stops after
 * one pass in IMEDIATE mode. Each pass sleeps until the next scheduled time, fixes a cutoff with
 * getArchivingDuration, finds the oldest row with getMinimumDateFromDatabase, and walks forward
 * from it in 12-hour windows. Signing and deletion follow in generateSBSignedData and
 * deleteArchivedDataFromDatabase. The cutoff m_dtRecordLifeTime is shared state: it is set once
 * per pass and read by the minimum query, the window loop and the delete.
 */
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

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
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

public class ASC_ArchivingCrlProcess implements ASC_InternalProcess {

	private static final int BIG_INTEGER = -5;
	private static final int NUMBER = 2;
	private static final int VARCHAR = 12;
	private static final int DATETIME = 93;
	private static final int TEXT = -1;
	private static final int CLOB = 2005;

	/**
	 * Archive modes: ROUTINE repeats on a schedule and abandons an export when end() is called,
	 * while IMEDIATE runs a single pass.
	 */
	public static final String ROUTINE = "ROUTINE";
	public static final String IMEDIATE = "IMEDIATE";

	private boolean m_bEnable;
	/**
	 * Days between passes; countSleepTime adds it to the date of the last archive.
	 */
	private int m_ifrequency;
	/**
	 * Age in days a row must exceed before it is exported; getArchivingDuration turns it into the
	 * cutoff date.
	 */
	private int m_irecordLifeTime;
	private String m_strPathLogDir;
	private String m_strLogType;
	/**
	 * Time of day in "hh:mm a" form, for example "02:30 PM", at which scheduled passes start.
	 */
	private String m_strTimeForRunProcess;
	private String m_strTableName;
	private Connection m_objDBConnection = null;
	private String m_StrColumnNames;
	private String m_strTargetDateTimeField;
	/**
	 * Null means the first pass starts at once without sleeping; after that it is reset to the
	 * current time at the end of every pass, successful or not.
	 */
	private Date m_dtLastArchiveTime;
	private ASC_ArchivingNotifier m_objArchivingNotifier;
	private Date m_dtRecordLifeTime;
	/**
	 * Volatile because end() clears it from another thread while run() polls it between passes and
	 * between export windows.
	 */
	private volatile boolean m_bThreadStatus = true;
	private FileWriter m_Objfw = null;
	private String m_strColumnDelim = "~&~";
	private String m_strLineDelim = ";";
	private String m_strModule;
	private PrivateKey m_objPvtKey;
	private X509Certificate m_certPubKeyCert;
	private boolean m_bHasDetail;
	private String m_strDetailTableName;
	private String m_strDetailColumnNames;
	private String m_strDetailFilePath;
	private boolean m_bSignArchive;
	/**
	 * Only the part from the first lowercase "where" is kept, and for the CRL log type it must
	 * also contain "certificationAuthorityId"; both substrings are located with indexOf, and a
	 * missing one makes substring throw.
	 */
	private String m_strQuery;
	private boolean m_bHasThreadStopped = false;
	private String m_strArchiveMode = ROUTINE;
	private ASC_LogManager m_objLogManager = null;
	
	/**
	 * When false, rows are exported (and signed) but left in the table.
	 */
	private boolean m_bdeleteRecords = true;
	private boolean m_bcheckLogSigningCertRevocation = false;
	private String m_strHashingAlgorithm = null;
	/**
	 * Bound to the second placeholder of a custom delete query that has two "?" marks.
	 */
	private Timestamp m_tsLatestCrlTime = null;
	
	public ASC_ArchivingCrlProcess(boolean a_bEnable, int a_ifrequency,
						int a_irecordLifeTime, String a_strPathLogDir, 
						String a_strModule, String a_strLogType,
						String a_strTimeForRunProcess, String a_strTableName,
						Connection a_objDBConnection, String a_strQuery, String a_StrColumnNames,
						String a_strTargetDateTimeField, Date a_dtLastArchiveTime, 
						ASC_ArchivingNotifier a_objArchivingNotifier, PrivateKey a_objPvtKey, 
						X509Certificate a_certPubKeyCert, boolean a_bSignArchive) {
		this.m_bEnable = a_bEnable;
		this.m_ifrequency = a_ifrequency;
		this.m_irecordLifeTime = a_irecordLifeTime;
		this.m_strPathLogDir = a_strPathLogDir;
		this.m_strLogType = a_strLogType;
		this.m_strTimeForRunProcess = a_strTimeForRunProcess;
		this.m_strTableName = a_strTableName;
		this.m_objDBConnection = a_objDBConnection;			
		this.m_StrColumnNames = a_StrColumnNames;
		this.m_strTargetDateTimeField = a_strTargetDateTimeField;
		this.m_dtLastArchiveTime = a_dtLastArchiveTime;
		this.m_objArchivingNotifier = a_objArchivingNotifier;
		this.m_strModule = a_strModule;
		this.m_objPvtKey = a_objPvtKey;
		this.m_certPubKeyCert = a_certPubKeyCert;
		this.m_bSignArchive = a_bSignArchive;
		this.m_strQuery = a_strQuery;
		
		// A "~" in the column list splits it into main and detail parts, for example
		// "id,crl~id,entry" gives "id,crl" and "id,entry"; with no "~" split returns one element
		// and the names stay as given. Both names must be non-null here.
		String str_columnNames[] = m_StrColumnNames.split("~");
		if(str_columnNames.length >= 2)
		{
			this.m_StrColumnNames = str_columnNames[0];
			this.m_strDetailColumnNames = str_columnNames[1];
			this.m_bHasDetail = true;
		}
		
		String str_tableNames[] = m_strTableName.split("~");
		if(str_tableNames.length >= 2)
		{
			this.m_strTableName = str_tableNames[0];
			this.m_strDetailTableName = str_tableNames[1];
			this.m_bHasDetail = true;
		}
	}

	/**
	 * As the full form, for a process started from the console: the process works on a
	 * database connection of its own.
	 */
	public ASC_ArchivingCrlProcess(boolean a_bEnable, int a_ifrequency,
						int a_irecordLifeTime, String a_strPathLogDir, 
						String a_strModule, String a_strLogType,
						String a_strTimeForRunProcess, String a_strTableName,
						String a_strQuery, String a_StrColumnNames,
						String a_strTargetDateTimeField, Date a_dtLastArchiveTime, 
						ASC_ArchivingNotifier a_objArchivingNotifier, PrivateKey a_objPvtKey, 
						X509Certificate a_certPubKeyCert, boolean a_bSignArchive) throws Exception {
		// Opens a session through the common DAO and hands its JDBC connection to the full
		// constructor, so this process does not share the caller's connection.
		this(a_bEnable, a_ifrequency, a_irecordLifeTime, a_strPathLogDir, a_strModule, a_strLogType, a_strTimeForRunProcess,
				a_strTableName, new ASC_CommonDAO("ADSS.Module.COMMON").getSession().connection(), a_strQuery, a_StrColumnNames,
				a_strTargetDateTimeField, a_dtLastArchiveTime, a_objArchivingNotifier, a_objPvtKey, a_certPubKeyCert, a_bSignArchive);
	}

	/**
	 * Time of the CA's latest CRL; a delete query with a second "?" keeps the CRL of that time.
	 */
	public void setLatestCrlTime(Timestamp a_tsLatestCrlTime) {
		m_tsLatestCrlTime = a_tsLatestCrlTime;
	}

	/**
	 * @Description
	 * Sets the log manager used while running the CRL archiving process
	 * 
	 * @parameters
	 * @param a_objLogger
	 */
		
	public void setLogManager(ASC_LogManager a_objLogger) {
		// run() and the helpers call the log manager without a null check, so this must be set
		// before the thread starts.
		m_objLogManager = a_objLogger;
	}
	
	public void run() {
		
		boolean b_archivingPerformed = false;
		int i_exceptionCount = 0;
		
		File obj_file = null;
		File obj_detailFile = null;
		
		InputStream in_fileStream = null;
		InputStream in_fileStreamDetail = null;
		
		FileOutputStream obj_fileStream = null;
		PrintStream obj_ps = null;
		
		// Each iteration is one archiving pass; an exception in a pass is logged and reported, and
		// the loop goes on to the next pass.
		while (m_bThreadStatus) {
			try {
				b_archivingPerformed = false;
				obj_file = null;
				m_objLogManager.logInfo("Starting CRL archiving process for CA : " + m_strModule);
				
				long l_currentTimeMillis = System.currentTimeMillis();
				long l_frequencyMillis = m_ifrequency * 24L * 60L * 60L * 1000L;
				long l_lastArchiveTimeMillis = 0;
				long l_passedTimeMillis = 0;
				
				// Only the very first pass after construction with a null last archive time skips
				// the wait.
				if (m_dtLastArchiveTime != null) {
					long l_timeToSleep = countSleepTime(new Date(), m_dtLastArchiveTime, m_ifrequency, m_strTimeForRunProcess);
					m_objLogManager.logInfo("CRL archiving process for CA '" + m_strModule + "' waiting for '" + l_timeToSleep + "' milliseconds");
					Thread.sleep(l_timeToSleep);
				}
				// Cutoff is taken after the sleep, so it reflects the moment the pass really
				// starts.
				this.m_dtRecordLifeTime = getArchivingDuration();
				
				//create data file name
				String str_fileNameFormat = ASC_Util.getResourceBundle("archiving", null).getProperty("ADSS_ARCHIVE_FILE_NAME_FORMAT");
				Properties prop_values = new Properties();
				prop_values.setProperty("MODULE", m_strModule);
				prop_values.setProperty("TYPE", m_strLogType);
				prop_values.setProperty("TIMESTAMP", (new Date()).getTime() + "");
				String str_fileName = ASC_Util.formatNotification(str_fileNameFormat, prop_values);
				
				String str_filePath = m_strPathLogDir + "/" + str_fileName;
				//PATH FOR PROCESS DETAILS
				if(m_strDetailFilePath == null || m_strDetailFilePath.equals(""))
				{
					m_strDetailFilePath = m_strPathLogDir + "/detail_" + str_fileName;
				}
				
				// Rebuilds the query as a select of the configured columns on the main table
				// followed by the stored where clause; since the select part is the same every
				// time, repeating this on later passes gives the same query.
				String str_selectClause = "Select " + m_StrColumnNames + " from " + m_strTableName + " ";
				int i_indexOfWhereClause =  m_strQuery.indexOf("where");
				String str_whereClause =  m_strQuery.substring(i_indexOfWhereClause);
				m_strQuery = str_selectClause + str_whereClause;
				
				m_objLogManager.logInfo("Archiving CRLs inserted at or before : " + new Timestamp(m_dtRecordLifeTime.getTime()).toString());
				
				HashMap obj_criteria = new HashMap();
				Date minDate = null;
				Date maxDate = null;
				Date prevDate = null;
				
				// get minimum date 
				minDate = getMinimumDateFromDatabase();
				// No row is older than the cutoff: the pass counts as done, the archive time is
				// recorded and a success notice is sent, with no file written and nothing deleted.
				if(minDate ==null)
				{
					b_archivingPerformed = true;
					this.m_dtLastArchiveTime = new java.util.Date();
					m_objArchivingNotifier.updateArchivingDateTime(
							m_strModule, m_strLogType, m_dtLastArchiveTime);
				}
				else
				{
					m_objLogManager.logDebug("Minimum date/time before : '" + new Timestamp(m_dtRecordLifeTime.getTime()).toString() + "' : '" + new Timestamp(minDate.getTime()) + "'");
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(minDate);
					
					//set maxDate
					calendar.add(Calendar.HOUR, 12);
					maxDate = calendar.getTime();
					m_objLogManager.logDebug("Maximum date/time before : '" + new Timestamp(m_dtRecordLifeTime.getTime()).toString() + "' : '" + new Timestamp(maxDate.getTime()) + "'");
					ASC_DataFileGenerator obj_dataFileGenerator = new ASC_DataFileGenerator();
					
					// The file is opened only when there is something to export, and its first
					// line is the column list so the delimited rows can be read back.
					obj_fileStream = new FileOutputStream (str_filePath);
					obj_ps = new PrintStream (obj_fileStream);
					
					//Printing Column Names to the File
					obj_ps.println(m_StrColumnNames);
					// One list is passed to every generator call in this pass, so anything it
					// gathers spans all windows.
					ArrayList list_mainTableIDs = new ArrayList();
					//fetch records between these dates and save in a file
					m_objLogManager.logInfo("CRL archiving for CA '" + m_strModule + "' started");
					// In ROUTINE mode the loop stops as soon as end() is called; in any other mode
					// it runs until the final window regardless of the flag.
					while(m_bThreadStatus == true || !m_strArchiveMode.equals(ROUTINE))
					{
						// Example: minimum at hour 0 and cutoff at hour 30 gives windows [0,12]
						// and [12,24]. The next max, 36, passes the cutoff, so the final query
						// runs from minDate (24) to 30.
						if(maxDate.getTime() <= m_dtRecordLifeTime.getTime())
						{
							// Placeholders 1 and 2 of the query take the window start and end; the
							// end of one window becomes the start of the next.
							obj_criteria.put(new Integer(1), new Timestamp(minDate.getTime()));
							obj_criteria.put(new Integer(2), new Timestamp(maxDate.getTime()));
							obj_dataFileGenerator.generateDataFile(m_strQuery, m_strColumnDelim, m_strLineDelim,
																   m_objDBConnection, m_StrColumnNames, obj_criteria,
																   obj_ps, list_mainTableIDs, m_strModule, m_strLogType);
							prevDate = minDate;
		//						add twelve hours to this date and do archiving on next loop.
							minDate = maxDate;
							calendar.setTime(minDate);
							//set maxDate
							calendar.add(Calendar.HOUR, 12);
							maxDate = calendar.getTime();
						}
						else
						{
							if(prevDate == null)
							{
								prevDate = minDate;
							}
							m_objLogManager.logDebug("Getting remaining records to fetch between '" + new Timestamp(minDate.getTime()) + "' and '" + new Timestamp(m_dtRecordLifeTime.getTime()) + "'");
							// The last window is clipped to the cutoff rather than a full 12
							// hours, so no row newer than the cutoff is exported.
							obj_criteria.put(new Integer(1), new Timestamp(minDate.getTime()));
							obj_criteria.put(new Integer(2), new Timestamp(m_dtRecordLifeTime.getTime()));
							obj_dataFileGenerator.generateDataFile(m_strQuery, m_strColumnDelim, m_strLineDelim,
																   m_objDBConnection, m_StrColumnNames, obj_criteria,
																   obj_ps, list_mainTableIDs, m_strModule, m_strLogType);
							
							m_objLogManager.logInfo("CRL archiving for CA '" + m_strModule + "' completed");
							
							// Closed before breaking so the file is complete on disk before it is
							// read for signing; the finally block's second close is harmless.
							obj_fileStream.close();
							break;
						}
					}
					
					// An export cut short by end() in ROUTINE mode throws here, which skips
					// signing, the archive time update and the delete, so rows missing from the
					// file stay in the table.
					if (!m_bThreadStatus && m_strArchiveMode.equals(ROUTINE))
					{
						throw new Exception("CRL archiving process interrupted. Records would not be deleted from database (if required)");
					}
					
					//check the revocation status of the signing certificate if required
					if(m_bSignArchive && m_bcheckLogSigningCertRevocation){
						m_objLogManager.logInfo("Checking revocation status for log signing certificate");
						ASC_StatusManager obj_statusManager= new ASC_StatusManager(m_certPubKeyCert);
						obj_statusManager.setLogManager(m_objLogManager);
						int i_revocationStatus = obj_statusManager.checkStatus();
						if(i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD){
							throw new Exception("Log signing certificate is either revoked or its revocation status is unknown");
						}
					}
					// obj_file is set only here, so the catch block below can delete the unsigned
					// file only for failures from this point on.
					obj_file = new File(str_filePath);
					if ((obj_file != null) && (obj_file.exists()))
					{
						//check whether to sign the file or not
						if(m_bSignArchive)
						{
						// sign the file
							m_objLogManager.logInfo("Signing the CRL archive file for CA : " + m_strModule);
							in_fileStream = new FileInputStream(obj_file);
							// The signed copy is written beside the original with a "signed_"
							// prefix; if signing throws, the unsigned file is left for the catch
							// block to delete.
							generateSBSignedData (in_fileStream, m_strPathLogDir + "/signed_" + str_fileName);
							in_fileStream.close();
							
							//deleting the unsigned archive file
							obj_file.delete();
							m_objLogManager.logInfo("CRL archive signing for CA '" + m_strModule + "' completed");
						}
					}
					
					// Recorded before the delete, so the schedule advances even if the delete then
					// fails.
					this.m_dtLastArchiveTime = new java.util.Date();
					m_objArchivingNotifier.updateArchivingDateTime(
							m_strModule, m_strLogType, m_dtLastArchiveTime);
					
					if (isDeleteRecords()) {
						//delete data from database
						m_objLogManager.logInfo("Deleting CRLs from database for CA : " + m_strModule);
					
						deleteArchivedDataFromDatabase ();
					
						m_objLogManager.logInfo("CRLs for CA '" + m_strModule + "' deleted from database");
					}
					
					b_archivingPerformed = true;
					//when archiving done then make list null to save memory
					list_mainTableIDs = null;
				}
			} catch (InterruptedException iexp) {
				// Reached when the scheduling sleep is interrupted; no failure notice is sent and
				// the last archive time is unchanged, so the next pass recomputes the wait.
				b_archivingPerformed = false;
				m_objLogManager.logInfo("CRL archiving process for CA '" + m_strModule + "' Interrupted");
			} catch (Exception ex) {
				// Any other failure is logged, open inputs are closed, files from this pass are
				// removed, a failure notice with the stack trace is sent, and the last archive
				// time is set to now so the retry waits a full period.
				b_archivingPerformed = false;
				m_objLogManager.logException (ex.getMessage(), ex);
				
				try {
					if (in_fileStream != null)
					{
						in_fileStream.close();
					}
				} catch (Exception ex1) {
				}
				try {
					if(in_fileStreamDetail != null)
					{
						in_fileStreamDetail.close();
					}
				}catch (Exception exp) {
				}
				if (obj_file != null && obj_file.exists()) {
					obj_file.delete();
					m_objLogManager.logDebug("CRL archive file deleted");
				}
				
				if (obj_detailFile != null && obj_detailFile.exists())
				{
					obj_detailFile.delete();
					m_objLogManager.logDebug("Detail file deleted");
				}
				
				m_objArchivingNotifier.notifyCompletion(m_strModule, 
						m_strLogType, false, ASC_Util.getExceptionStackTrace(ex));
				this.m_dtLastArchiveTime = new java.util.Date();
			} finally {
				// The success notice is sent here and not in the try, so it goes out both for an
				// empty pass and for a full export.
				if(b_archivingPerformed == true)
				{
					m_objArchivingNotifier.notifyCompletion(m_strModule, 
							m_strLogType, true, "");
				}
				
				try {
					if(obj_fileStream != null)
					{
						obj_fileStream.close();
					}
				}catch (Exception ex1) {
					m_objLogManager.logException (ex1.getMessage(), ex1);
				}
				
				//immediate mode runs only once; leaving here also drops any pending error
				if(getArchiveMode().equals(IMEDIATE)) {
					break;
				}
			}
		}
		
		m_objLogManager.logInfo("CRL archiving process for CA '" + m_strModule + "' stopped");
		// Set only after the loop exits, so callers can tell that the thread has stopped.
		m_bHasThreadStopped= true;
	}


	/**
	 * @Description
	 * Signs the Archieve Log
	 * 
	 * @parameters
	 * @param a_objData Log Data
	 * @param str_signedFileName Signed Data Archieve File Name
	 */
	private void generateSBSignedData (InputStream a_objData, 
				String str_signedFileName) throws Exception {
		
		// Checks the certificate, streams the archive into a PKCS#7 SignedData with the content
		// embedded, adds the certificate and one signer, and writes the ContentInfo to the named
		// file. On any failure it deletes the partial signed file and rethrows, so run() aborts
		// before deleting rows.
		File obj_signedFile = null;
		OutputStream out_fileStream = null;
		
		try {
			//check log signing certificate validity
			
			m_certPubKeyCert.checkValidity();
			
			obj_signedFile = new File (str_signedFileName);
			out_fileStream = new FileOutputStream (obj_signedFile);
			
			//create the signeddata object
			SignedDataStream obj_signedData = new SignedDataStream(a_objData, 
				SignedDataStream.IMPLICIT);
			
			//add the certificate to it
			X509Certificate[] certArr_signCertificate = new X509Certificate[1];
			certArr_signCertificate[0] = m_certPubKeyCert;
			
			obj_signedData.setCertificates(certArr_signCertificate);
			
			//create the signer info object
			SignerInfo signerInfo =null;
			// Names match case-insensitively, for example "sha256" selects SHA-256; a null or
			// empty setting falls back to SHA-1.
			if(m_strHashingAlgorithm != null && !m_strHashingAlgorithm.equalsIgnoreCase(""))
			{
				AlgorithmID obj_AlgorithmID = null;
				if(m_strHashingAlgorithm.equalsIgnoreCase("SHA1")){
					obj_AlgorithmID = AlgorithmID.sha1;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("SHA224")){
					obj_AlgorithmID = AlgorithmID.sha224;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("SHA256")){
					obj_AlgorithmID = AlgorithmID.sha256;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("SHA384")){
					obj_AlgorithmID = AlgorithmID.sha384;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("SHA512")){
					obj_AlgorithmID = AlgorithmID.sha512;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("RipeMD128")){
					obj_AlgorithmID = AlgorithmID.ripeMd128;
				}
				else if(m_strHashingAlgorithm.equalsIgnoreCase("RipeMD160")){
					obj_AlgorithmID = AlgorithmID.ripeMd160;
				}
				
				signerInfo = new SignerInfo(new IssuerAndSerialNumber (m_certPubKeyCert),obj_AlgorithmID, m_objPvtKey);			
			}
			else
			{
				signerInfo = new SignerInfo(new IssuerAndSerialNumber (m_certPubKeyCert),
						AlgorithmID.sha1, m_objPvtKey);
			}
			
			
			Attribute[] attributes = null;
			//build the attribute list and give it to the signer info as its authenticated attributes
			ArrayList obj_alAttributes = new ArrayList ();
			// Authenticated attributes are the content type (plain data) and the signing time, so
			// the signature also covers when the file was signed.
			obj_alAttributes.add (new Attribute(ObjectID.contentType, 
				new ASN1Object[] { ObjectID.pkcs7_data }));
			obj_alAttributes.add (new Attribute(ObjectID.signingTime, 
				new ASN1Object[] { (new ChoiceOfTime()).toASN1Object() }));
			
			attributes = (Attribute[]) obj_alAttributes.toArray (new Attribute[0]);
			signerInfo.setAuthenticatedAttributes (attributes);
			m_objLogManager.logInfo("Hash algorithm for for CRL archive signing : "+signerInfo.getDigestAlgorithm().toString());
			obj_signedData.addSignerInfo(signerInfo);
			
			//Sign the contents
			ContentInfoStream obj_stream = new ContentInfoStream(obj_signedData);
			obj_stream.writeTo(out_fileStream);
			out_fileStream.close();
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			
			try {
				if (out_fileStream != null) {
					out_fileStream .close();
				}
			} catch (Exception ex1) {
			}
			
			// A half-written signed file is removed so a failed pass leaves no signed archive
			// behind.
			if (obj_signedFile != null && obj_signedFile.exists()) {
				obj_signedFile.delete();
				m_objLogManager.logDebug("Signed CRL archive file deleted");
			}
			
			throw ex;
		}
	}
	
	public synchronized void end() {
		// Only clears the flag: a thread in its scheduling sleep keeps sleeping, a ROUTINE export
		// stops at the next window check, and the outer loop ends after the current pass.
		this.m_bThreadStatus = false;
	}

	/**
	 * @Description
	 * Deletes the archived data from the database
	 * 
	 * @parameters
	 * 
	 * @throws Exception
	 */
	private void deleteArchivedDataFromDatabase () throws Exception {
		
		PreparedStatement obj_statement = null;
		
		try {
			// Uses the custom delete query when one is set; otherwise it deletes every row whose
			// target date field is before the cutoff, matching the strict comparison of the
			// minimum query.
			String str_query = "";
			if(deleteQuery != null && !deleteQuery.equals(""))
			{
				str_query = deleteQuery;
			}
			else
			{
				str_query = "delete FROM " + this.m_strTableName + " where " +
							m_strTargetDateTimeField + " < ?";
			}
			m_objLogManager.logDebug("SQL query for delete CRLs from database : " + str_query);

			// Auto-commit is turned off so the delete is one transaction that is committed below
			// or rolled back on an SQL error.
			m_objDBConnection.setAutoCommit(false);
			
			obj_statement = m_objDBConnection.prepareStatement(str_query);

			Timestamp obj_timeStamp = new Timestamp(m_dtRecordLifeTime.getTime());
			
			m_objLogManager.logDebug("Deleting CRLs inserted at or before : " + obj_timeStamp);

			obj_statement.setTimestamp(1, obj_timeStamp);
			// The first and last "?" differ only when the query has two or more placeholders; then
			// the latest CRL time goes into the second, for example "... < ? and crlTime <> ?". A
			// query with no "?" fails on the first bind.
			if (str_query.indexOf('?') != str_query.lastIndexOf('?')) {
				obj_statement.setTimestamp(2, m_tsLatestCrlTime);
			}
			
			obj_statement.executeUpdate();
			m_objDBConnection.commit();
		} catch (SQLException ae) {
			m_objLogManager.logException("Error in deleting data from database", ae);
			m_objDBConnection.rollback();
			throw ae;
		} finally {
			if(obj_statement != null) {
				obj_statement.close();
			}
		}
	}
		
	/**
	 * @Description
	 * Gets the Duration for Archieving the Logs...
	 * 
	 * @parameters
	 * 
	 * @return Archieve Duration (Date)
	 */
	private synchronized Date getArchivingDuration() {

		Date obj_Date = null;
		// Converts the life time in days to milliseconds and subtracts it from now; for example 30
		// days is 2,592,000 seconds, or 2,592,000,000 ms, giving a cutoff 30 days back.
		long currentTime = System.currentTimeMillis();
		//convert days to milliseconds and subtract from current time
		long recordLifeTime = m_irecordLifeTime * 24 * 60 * 60 * 1000L;
		long archivingTime = currentTime - recordLifeTime;
		obj_Date = new Date (archivingTime);
		m_objLogManager.logDebug("CRL archiving duration for CA '" + 
				m_strModule + "' : " + obj_Date);
		return obj_Date;
	}
	
	/**
	 * @Description
	 * get the minimum date from data base
	 * 
	 * @parameters
	 * 
	 * @return  Date
	 */
	private synchronized Timestamp getMinimumDateFromDatabase() throws Exception {
		
		PreparedStatement obj_statement = null;
		ResultSet obj_rs = null;
		Timestamp obj_timestamp = null;
		
		try {
			String str_query = "";
			// For the CRL log type the minimum is scoped by appending the query text from
			// "certificationAuthorityId" onward, so only this CA's rows set the starting point.
			if(m_strLogType.equalsIgnoreCase("CRL"))
			{
				int i_indexOfCertificationAuthorityId = m_strQuery.indexOf("certificationAuthorityId");
				
				String str_certificationAuthorityId =  m_strQuery.substring(i_indexOfCertificationAuthorityId);
				
				str_query = "select min(" + m_strTargetDateTimeField + ") as minDate FROM " + 
				this.m_strTableName + " where " + m_strTargetDateTimeField + 
				" < ? and " + str_certificationAuthorityId;
			}
			else
			{
				str_query = "select min(" + m_strTargetDateTimeField + ") as minDate FROM " + 
				this.m_strTableName + " where " + m_strTargetDateTimeField + 
				" < ?";
			}
			obj_statement = m_objDBConnection.prepareStatement(str_query);

			Timestamp obj_timeStamp = new Timestamp(m_dtRecordLifeTime.getTime());
			obj_statement.setTimestamp(1, obj_timeStamp);
			
			obj_rs = obj_statement.executeQuery();
			
			// MIN over no matching rows yields SQL NULL, so the method returns null, which run()
			// treats as nothing to archive.
			if(obj_rs.next())
			{
				obj_timestamp = obj_rs.getTimestamp("minDate");
			}
			return obj_timestamp;
		} catch (SQLException ae) {
			m_objLogManager.logException("Database error while getting mininmum archiving date", ae);
			throw ae;
		} finally {
			// The statement and result set are closed whether the query succeeds or fails.
			if(obj_statement != null) {
				obj_statement.close();
			}
			
			if(obj_rs != null) {
				obj_rs.close();
			}
		}
	}
	
	/**
	 * @Description
	 * Count Thread Sleep Time
	 * 
	 * @return long
	 */
	private long countSleepTime(Date a_currentDate, 
							Date a_lastArchiveDate, int frequency, String a_timeToArchive)
							throws Exception{
		// Computes the target as midnight of the last archive date plus frequency days plus the
		// configured time of day, and returns the wait from now, or 0 if the target has passed.
		// Example: last archive on 03/10 at 09:00, frequency 1, time "02:30 PM" gives 03/11 14:30;
		// at 03/11 10:00 the wait is 4.5 hours, 16,200,000 ms.
		long l_time = 0;
		SimpleDateFormat obj_format = new SimpleDateFormat("MM/dd/yy");
		
		Calendar cal_lastArchiveDate = Calendar.getInstance();
		// Formatting to "MM/dd/yy" and parsing back drops the time part, so the schedule is
		// counted from midnight of the last archive day.
		a_lastArchiveDate = new Date(obj_format.format(a_lastArchiveDate));

		cal_lastArchiveDate.setTime(a_lastArchiveDate);
		
		//time
		Date temp_date = null;
		Calendar obj_tempCal = Calendar.getInstance();
		SimpleDateFormat obj_simpleDateFormat = new SimpleDateFormat("hh:mm a");
		// The "hh:mm a" pattern means the time needs an AM/PM marker; text that does not match
		// makes parse throw, and the pass fails.
		temp_date = obj_simpleDateFormat.parse(a_timeToArchive);
		obj_tempCal.setTime(temp_date);
		// add no of days
		cal_lastArchiveDate.add(Calendar.DAY_OF_MONTH, frequency);
		
		//add time for archiving
		cal_lastArchiveDate.add(Calendar.HOUR, obj_tempCal.get(Calendar.HOUR_OF_DAY));
		cal_lastArchiveDate.add(Calendar.MINUTE, obj_tempCal.get(Calendar.MINUTE));
		cal_lastArchiveDate.set(Calendar.AM_PM, obj_tempCal.get(Calendar.AM_PM));
		
		if(a_currentDate.after(cal_lastArchiveDate.getTime()) == true){
			l_time = 0;
		}
		else if(a_currentDate.before(cal_lastArchiveDate.getTime()) == true){
			l_time = cal_lastArchiveDate.getTime().getTime() - a_currentDate.getTime();
		}
		else{
			l_time = 0;
		}
		return l_time;
	}
	
	/**
	 * @Description	Get the name of Archive Process
	 * 
	 * return Name
	 */
		
	public String getName () {
		
		// Combines module and log type, for example "ArchivingCrlProcess:CA1:CRL", so each CA and
		// log type has its own name.
		return "ArchivingCrlProcess:" + m_strModule + ":" + m_strLogType;
	}
	
	/**
	 * @Description
	 * Gets the Log Type
	 * 
	 * return Log Type
	 */
	
	public synchronized String getLogType () {
		
		return m_strLogType;
	}
	
	/**
	 * @Description
	 * Gets the Archive stauts 
	 * 
	 * return Enable(true)/Disable(false) 
	 * 
	 */
	
	public synchronized boolean getArchiveEnable () {
		
		// run() does not read this flag; it is only reported to callers.
		return m_bEnable;
	}
	
	/**
	 * Custom delete SQL; null or empty selects the default delete built from the table and the
	 * target date field.
	 */
	private String deleteQuery;
	
	/**
	 * @Description
	 * set Delete query
	 * 
	 * @param deleteQuery
	 * 
	 */
	public void setDeleteQuery (String deleteQuery) {
		this.deleteQuery = deleteQuery; 
	}
	/**
	 * @Description
	 * get Delete query
	 * 
	 * @return deleteQuery
	 * 
	 */
	public String getDeleteQuery () {
		return this.deleteQuery;
	}
	
	/**
	 * Sets the mode for log archiving
	 * 
	 * @param a_strArchiveMode
	 */
	public void setArchiveMode(String a_strArchiveMode){
		// Read by run() on each pass; any value other than ROUTINE keeps exporting after end(),
		// but only IMEDIATE ends the loop after one pass.
		m_strArchiveMode = a_strArchiveMode;
	}
	/**
	 * Returns the mode for log archiving (ROUTINE/IMEDIATE)
	 * @return
	 */
	public String getArchiveMode(){
		return m_strArchiveMode;
	}
	
	/**
	 * Sets the deleteRecords flag.
	 * @param a_deleteRecords The deleteRecords flag to set
	 */
	public void setDeleteRecords(boolean a_deleteRecords) {
		m_bdeleteRecords = a_deleteRecords;
	}
	
	/**
	 * @param a_bcheckLogSigningCertRevocation
	 */
	public void setCheckLogSigningCertRevocation(boolean a_bcheckLogSigningCertRevocation) {
		// Has an effect only when signing is enabled; the check then runs once per pass, before
		// the file is signed.
		m_bcheckLogSigningCertRevocation = a_bcheckLogSigningCertRevocation;
	}
	
	/**
	 * @param a_strHashingAlgorithm
	 */
	public void setHashingAlgorithm(String a_strHashingAlgorithm) {
		// Accepted names are SHA1, SHA224, SHA256, SHA384, SHA512, RipeMD128 and RipeMD160,
		// matched case-insensitively when the next archive is signed.
		m_strHashingAlgorithm = a_strHashingAlgorithm;
	}
	
	/**
	 * Returns the deleteRecords flag.
	 * @return Returns the deleteRecords flag.
	 */
	public boolean isDeleteRecords() {
		return m_bdeleteRecords;
	}
}
