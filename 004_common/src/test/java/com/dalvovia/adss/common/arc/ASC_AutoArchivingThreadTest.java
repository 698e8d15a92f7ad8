/*
 * Tests the log and CRL archiving threads as start-up runs them. Each test inserts one old data
 * row and one enabled settings row, then runOnce adds and starts the thread, polls the settings
 * row until LastArchiveDate is set and checks that the folder holds exactly one file containing
 * the key. The thread is stopped in a finally block, and removeRows deletes the rows by the fixed
 * keys after each test, pass or fail.
 */
package com.dalvovia.adss.common.arc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TestPki;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The scheduled archiving the start-up runs through ASC_ProcessManager: for each enabled setting
 * the log (or CRL) archiving thread starts a process that writes the records older than the
 * setting's record life to an archive file in the setting's folder and records the archive time.
 */
class ASC_AutoArchivingThreadTest
{
	/**
	 * Keys for the rows the tests insert, and for the deletes in removeRows.
	 */
	private static final String MODULE = "TEST.Module.ARCHIVING_TEST";
	private static final String CA = "AUTO_ARCHIVING_CA";
	private static final String REQUEST_ID = "test-archived-request";
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_AutoArchivingThreadTest.class);

	@BeforeAll
	static void init() throws Exception
	{
		ASC_TestPki.databaseWithHmac().close();
		// Key store and process manager are set up once for the class; runOnce depends on
		// ASC_ProcessManager having been initialized.
		ASC_KeyStoreManager.init(LOGGER);
		ASC_ProcessManager.init(LOGGER);
	}

	@AfterEach
	void removeRows() throws Exception
	{
		try (Connection obj_db = ASC_TestPki.database())
		{
			ASC_TestPki.sql(obj_db, "DELETE FROM AutoArchiveLogSettings WHERE Module = ?", MODULE);
			ASC_TestPki.sql(obj_db, "DELETE FROM XkmsTransactionLogs WHERE RequestId = ?", REQUEST_ID);
			ASC_TestPki.sql(obj_db, "DELETE FROM AutoArchiveCrlSettings WHERE CertificationAuthorityId = ?", CA);
			ASC_TestPki.sql(obj_db, "DELETE FROM CachedCrls WHERE CertificationAuthorityId = ?", CA);
		}
	}

	@Test
	void transactionLogsAreArchived() throws Exception
	{
		File obj_folder = Files.createTempDirectory("archived-logs").toFile();
		try (Connection obj_db = ASC_TestPki.database())
		{
			// A request time three days back is older than the one-day record life set below, so
			// the row qualifies for archiving.
			ASC_TestPki.sql(obj_db, "INSERT INTO XkmsTransactionLogs (RequestId, ResponseStatus, RequestTime) VALUES (?, 'SUCCESS', ?)", REQUEST_ID, ASC_TestPki.daysAgo(3));
			// DeleteRecords FALSE leaves the archived row in the table for removeRows; ColumnNames
			// includes RequestId, which puts REQUEST_ID into the archive text that runOnce looks
			// for.
			ASC_TestPki.sql(obj_db, "INSERT INTO AutoArchiveLogSettings (Module, LogType, Enable, Frequency, Time, RecordLife, LastArchivedId, CurrentRecordId, FilePath, TableName, TargetField, ColumnNames, DeleteRecords) VALUES (?, 'TRANSACTION_LOGS', 'TRUE', 1, '12:00 AM', 1, 0, 0, ?, 'XkmsTransactionLogs', 'RequestTime', 'Id,RequestId,RequestTime', 'FALSE')",
					MODULE, obj_folder.getAbsolutePath());
		}
		runOnce(new ASC_AutoArchivingThread(), obj_folder, REQUEST_ID, "select LastArchiveDate from AutoArchiveLogSettings where Module = ?", MODULE);
	}

	@Test
	void crlsAreArchived() throws Exception
	{
		File obj_folder = Files.createTempDirectory("archived-crls").toFile();
		try (Connection obj_db = ASC_TestPki.database())
		{
			// ThisUpdate, three days back, is the column the settings name as TargetField.
			ASC_TestPki.sql(obj_db, "INSERT INTO CachedCrls (CertificationAuthorityId, CrlNo, Version, ThisUpdate, NextUpdate, CrlType, CreatedAt) VALUES (?, '7', 2, ?, ?, 'FULL', ?)",
					CA, ASC_TestPki.daysAgo(3), ASC_TestPki.daysAgo(2), ASC_TestPki.daysAgo(3));
			ASC_TestPki.sql(obj_db, "INSERT INTO AutoArchiveCrlSettings (CertificationAuthorityId, Enable, Frequency, Time, RecordLife, FilePath, TableName, TargetField, ColumnNames, DeleteRecords) VALUES (?, 'TRUE', 1, '12:00 AM', 1, ?, 'CachedCrls', 'ThisUpdate', 'CertificationAuthorityId,CrlNo,ThisUpdate', 'FALSE')",
					CA, obj_folder.getAbsolutePath());
		}
		// The CA name is both the text expected in the archive and the key of the settings row.
		runOnce(new ASC_AutoCRLArchivingThread(), obj_folder, CA, "select LastArchiveDate from AutoArchiveCrlSettings where CertificationAuthorityId = ?", CA);
	}

	@Test
	void crlOfTheLastFullWindowIsArchivedOnce() throws Exception
	{
		// 37 hours old with a record life of one day: the first 12-hour window holds it, and the
		// remaining query starts after that window
		File obj_folder = Files.createTempDirectory("archived-crls").toFile();
		// 37 × 3600 × 1000 = 133,200,000 ms, so ThisUpdate lies 37 hours in the past.
		java.sql.Timestamp obj_thisUpdate = new java.sql.Timestamp(System.currentTimeMillis() - 37L * 3600 * 1000);
		try (Connection obj_db = ASC_TestPki.database())
		{
			ASC_TestPki.sql(obj_db, "INSERT INTO CachedCrls (CertificationAuthorityId, CrlNo, Version, ThisUpdate, NextUpdate, CrlType, CreatedAt) VALUES (?, '8', 2, ?, ?, 'FULL', ?)",
					CA, obj_thisUpdate, ASC_TestPki.daysAgo(1), obj_thisUpdate);
			ASC_TestPki.sql(obj_db, "INSERT INTO AutoArchiveCrlSettings (CertificationAuthorityId, Enable, Frequency, Time, RecordLife, FilePath, TableName, TargetField, ColumnNames, DeleteRecords) VALUES (?, 'TRUE', 1, '12:00 AM', 1, ?, 'CachedCrls', 'ThisUpdate', 'CertificationAuthorityId,CrlNo,ThisUpdate', 'FALSE')",
					CA, obj_folder.getAbsolutePath());
		}
		String str_archive = runOnce(new ASC_AutoCRLArchivingThread(), obj_folder, CA, "select LastArchiveDate from AutoArchiveCrlSettings where CertificationAuthorityId = ?", CA);
		// split with limit -1 keeps trailing empty parts, so the piece count minus one counts
		// every occurrence, even at the end: "a CA b CA" gives 3 pieces, meaning 2. The name has
		// no regex metacharacters, so split matches it literally.
		assertEquals(1, str_archive.split(CA, -1).length - 1, str_archive);
	}

	/** Starts the thread as start-up does and waits for its first archive; then stops it. Returns the archive. */
	private static String runOnce(ASC_InternalProcess a_objThread, File a_objFolder, String a_strArchived, String a_strArchiveDateQuery, String a_strKey) throws Exception
	{
		// The process is registered first, then started by the name getName reports.
		ASC_ProcessManager.addProcess(a_objThread);
		ASC_ProcessManager.startProcess(a_objThread.getName());
		try
		{
			boolean b_archived = false;
			// Up to 60 polls 500 ms apart, about 30 seconds, ending at the first non-null archive
			// date.
			for (int i = 0; i < 60 && !b_archived; i++)
			{
				Thread.sleep(500);
				b_archived = archiveDateSet(a_strArchiveDateQuery, a_strKey);
			}
			assertTrue(b_archived);
			File[] arr_files = a_objFolder.listFiles();
			// The folder must hold exactly one file, and that file must contain the expected key.
			assertTrue(arr_files.length == 1 && new String(Files.readAllBytes(arr_files[0].toPath())).contains(a_strArchived));
			// The file is read again with the platform charset to return its text to the caller.
			return new String(Files.readAllBytes(arr_files[0].toPath()));
		}
		finally
		{
			// Stopping in finally keeps a failed assertion from leaving the thread running into
			// the next test.
			ASC_ProcessManager.stopProcess(a_objThread.getName());
		}
	}

	/**
	 * Opens a fresh connection per poll and binds the key to the first parameter; true only when
	 * the row exists and its timestamp is non-null.
	 */
	private static boolean archiveDateSet(String a_strQuery, String a_strKey) throws Exception
	{
		try (Connection obj_db = ASC_TestPki.database();
				PreparedStatement obj_statement = obj_db.prepareStatement(a_strQuery))
		{
			obj_statement.setString(1, a_strKey);
			try (ResultSet obj_rs = obj_statement.executeQuery())
			{
				return obj_rs.next() && obj_rs.getTimestamp(1) != null;
			}
		}
	}
}
