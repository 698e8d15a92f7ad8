/*
 * Exports the rows of SQL queries as delimited text. Each column is read by its JDBC type and
 * written as NULL, as plain text, as a double-quoted string or as a formatted date; columns are
 * joined by a column delimiter, and each row starts with a row delimiter. The first overload
 * writes a header and the master rows to a new file, keeps each row's first column, and can then
 * query a detail table once per kept value into a second file. The other overloads write to a
 * stream the caller supplies and these methods do not close. This lets a master export that
 * collects first-column values into the caller's list be followed by a detail export over that
 * list, or by a detail export over numeric key ranges that formats rows through publishToFile.
 */
package com.dalvovia.adss.common.arc;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The only fields are static constants, so instances carry no state; the synchronized methods
 * still let one instance run only one export at a time.
 */
public class ASC_DataFileGenerator 
{
	/**
	 * Type codes compared with ResultSetMetaData.getColumnType. NUMBER and INT_ORA both equal
	 * Types.NUMERIC, so NUMERIC columns match the INT test and are written as the text that
	 * getString returns.
	 */
	private static final int BIG_INTEGER 	= Types.BIGINT;
	private static final int NUMBER 		= Types.NUMERIC;
	private static final int VARCHAR 		= Types.VARCHAR;
	private static final int DATETIME 		= Types.TIMESTAMP;
	private static final int TEXT 			= Types.LONGVARCHAR;
	private static final int CLOB 			= Types.CLOB;
	private static final int INT 			= Types.INTEGER;
	private static final int INT_ORA 		= Types.NUMERIC;
	/**
	 * Writes the header and master rows to a_strFilePath, then, if a_bGenerateDetail is set,
	 * writes the detail rows to str_detailFilePath. The connection is only used here, never
	 * closed, so the caller keeps ownership of it.
	 */
	public synchronized void generateDataFile(String a_strQuery,
												String a_strColumnDelim,
												String a_strRowDelim,
												Connection a_objDBConnection,
												String a_strColNames,
												String a_strFilePath,
												HashMap a_objCriteria,
												boolean a_bGenerateDetail,
												String a_strDetailColNames,
												String a_strDetailTableName,
												String str_detailFilePath) throws Exception
	{
		FileOutputStream 	obj_fileStream 			= null;
		FileOutputStream 	obj_detailFileStream 	= null;
		PreparedStatement 	obj_preparedStatement 	= null;
		ResultSet 			obj_resultSet 			= null;
		PreparedStatement 	obj_detailPreparedStatement = null;
		ResultSet 			obj_detailResultSet 	= null;
		try
		{
			// Creates the file, or truncates an existing one, before the query runs, so a failing
			// query still leaves a file behind.
			obj_fileStream 		= new FileOutputStream(a_strFilePath);
			PrintStream 		obj_ps 	= new PrintStream(obj_fileStream);
			String 				str_rowsValues = "";		
	        // The header is printed exactly as given, for example "ID,NAME,CREATED", before any
	        // data row.
	        obj_ps.println(a_strColNames);
	        obj_preparedStatement = a_objDBConnection.prepareStatement(a_strQuery);
			if(a_objCriteria != null)
			{
				Set 	obj_keys = a_objCriteria.keySet();
				// Keys are 1-based parameter indexes and values are the parameters' values. Each key
				// sets its own index, so HashMap iteration order does not matter.
				for(Object obj_key : obj_keys)
				{
					Integer 	obj_parameter = (Integer)obj_key;
					obj_preparedStatement.setObject(obj_parameter.intValue(), a_objCriteria.get(obj_key));
				}
			}
			obj_resultSet = obj_preparedStatement.executeQuery();
			// The number of values per row comes from the comma-separated header, not from the
			// result set. The select list must therefore have at least that many columns, since a
			// larger index makes the metadata call fail.
			int i_colCount = a_strColNames.split(",").length;
			// Collects the first column of every master row, in result order; these values become
			// the keys for the detail queries below.
			List list_mainTableIDs = new ArrayList();
			while(obj_resultSet.next())
			{
				ResultSetMetaData obj_metaData = obj_resultSet.getMetaData();
				for(int j = 1; j <= i_colCount; j++)
				{
					int colType = obj_metaData.getColumnType(j);
					Object str_colValue = null;
					// Dates are read as Timestamps and turned into java.util.Date for
					// SimpleDateFormat. A null timestamp leaves the value null, so it is written
					// as NULL.
					if (colType == DATETIME)
					{
						Timestamp obj_timeStamp = obj_resultSet.getTimestamp(j);
						if(obj_timeStamp != null)
						{
							str_colValue = new Date(obj_timeStamp.getTime());
						}
					}
					else
					{
						str_colValue = obj_resultSet.getString(j);
					}
					// The first column is stored before formatting, so a null key is kept as null
					// and a date key as a Date object.
					if(j == 1)
					{
						list_mainTableIDs.add(str_colValue);
					}
					if(str_colValue == null)
					{
						str_rowsValues += "NULL" + a_strColumnDelim;
					}
					else if (colType == INT || colType == INT_ORA)
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
					else if (colType == BIG_INTEGER || colType == INT_ORA)
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
					else if (colType == DATETIME)
					{
						// The four S letters pad milliseconds to four digits. A timestamp of
						// 12:05:09.007 on 3 March 2021 becomes "03/03/2021 12:05:09:0007".
						SimpleDateFormat obj_sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS");
						str_rowsValues += obj_sdf.format((Date)str_colValue) + a_strColumnDelim;
					}
					else if (colType == VARCHAR || colType == TEXT || colType == CLOB)
					{
						// An empty string is written as two double-quote characters. Other strings
						// are wrapped in double quotes as they are, so "abc" becomes "abc" with
						// its quotes.
						if(str_colValue.equals(""))
						{
							str_colValue = "\"\"";
							str_rowsValues += str_colValue + a_strColumnDelim;
						}
						else
						{
							str_rowsValues += "\"" + str_colValue + "\"" + a_strColumnDelim;
						}
					}
					else
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
				}
				// Drops the trailing column delimiter and prepends the row delimiter. With "|" and
				// row delimiter "#", values 5, abc and NULL build 5|"abc"|NULL| and then
				// #5|"abc"|NULL; println then adds the line separator.
				str_rowsValues = a_strRowDelim + str_rowsValues.substring(0, str_rowsValues.lastIndexOf(a_strColumnDelim));
				obj_ps.println(str_rowsValues);
				// Resets the buffer so the next row starts empty.
				str_rowsValues = "";
			}
			//generate detail dump from here
			if(a_bGenerateDetail)
			{
				str_rowsValues = "";
				// The detail file is only created when the flag is set. If the master query
				// returned no rows, it still gets its header and nothing else.
				obj_detailFileStream = new FileOutputStream(str_detailFilePath);
				PrintStream obj_detailPS = new PrintStream(obj_detailFileStream);
				obj_detailPS.println(a_strDetailColNames);
				// The detail rows get their own column count, taken from the detail header, and
				// the same select-list rule applies.
				i_colCount = a_strDetailColNames.split(",").length;
				if(list_mainTableIDs != null && !list_mainTableIDs.isEmpty())
				{
					//query based on the foreign key added in a detail table
					String[] strArrColumns = a_strDetailColNames.split(",");
					String str_foreignKeyColumn = "";
					int columnIndex = 1;
					for(String str_eachColumn : strArrColumns)
					{
						// The key column is the second name in the detail list. For
						// "DETAIL_ID,ORDER_ID,AMOUNT" it is ORDER_ID; with fewer than two names it
						// stays an empty string.
						if(columnIndex == 2)
						{
							str_foreignKeyColumn = str_eachColumn;
							break;
						}
						columnIndex++;
					}
					for(Object obj_PK : list_mainTableIDs)
					{
						// Table and column names go into the SQL text as given; only the master
						// key value is bound as a parameter. One query runs per collected key, so
						// duplicate keys produce their detail rows again.
						String str_query = "Select " + a_strDetailColNames + " From "+a_strDetailTableName+" Where "+str_foreignKeyColumn+"=?";
						obj_detailPreparedStatement = a_objDBConnection.prepareStatement(str_query);
						obj_detailPreparedStatement.setObject(1, obj_PK);
						obj_detailResultSet = obj_detailPreparedStatement.executeQuery();
						while(obj_detailResultSet.next())
						{
							for(int j = 1; j <= i_colCount; j++)
							{
								int colType = obj_detailResultSet.getMetaData().getColumnType(j);
								Object str_colValue = null;
								if (colType == DATETIME)
								{
									Timestamp obj_timeStamp = obj_detailResultSet.getTimestamp(j);
									if(obj_timeStamp != null)
									{
										str_colValue = new Date(obj_timeStamp.getTime());
									}
								}
								else
								{
									str_colValue = obj_detailResultSet.getString(j);
								}
								if(str_colValue == null)
								{
									str_rowsValues += "NULL" + a_strColumnDelim;
								}
								else if (colType == INT || colType == INT_ORA)
								{
									str_rowsValues += str_colValue + a_strColumnDelim;
								}
								else if (colType == BIG_INTEGER || colType == INT_ORA)
								{
									str_rowsValues += str_colValue + a_strColumnDelim;
								}
								else if (colType == DATETIME)
								{
									SimpleDateFormat obj_sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS");
									str_rowsValues += obj_sdf.format((Date)str_colValue) + a_strColumnDelim;
								}
								else if (colType == VARCHAR || colType == TEXT || colType == CLOB)
								{
									if(str_colValue.equals(""))
									{
										str_colValue = "\"\"";
										str_rowsValues += str_colValue + a_strColumnDelim;
									}
									else
									{
										str_rowsValues += "\"" + str_colValue + "\"" + a_strColumnDelim;
									}
								}
								else
								{
									str_rowsValues += str_colValue + a_strColumnDelim;
								}
							}
							str_rowsValues = a_strRowDelim + str_rowsValues.substring(0, str_rowsValues.lastIndexOf(a_strColumnDelim));
							obj_detailPS.println(str_rowsValues);
							str_rowsValues = "";
						}
						// Closes each key's result set and statement before the next key is
						// prepared, so only one detail statement is open at a time.
						if(obj_detailResultSet != null)
						{
							obj_detailResultSet.close();
						}
						if(obj_detailPreparedStatement != null)
						{
							obj_detailPreparedStatement.close();
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				// Closes the file streams first and then the JDBC objects. The PrintStreams write
				// straight into these file streams, so closing the file streams ends the output.
				if(obj_fileStream != null)
				{
					obj_fileStream.close();
				}
				if(obj_detailFileStream != null)
				{
					obj_detailFileStream.close();
				}
				if(obj_resultSet != null)
				{
					obj_resultSet.close();
				}
				if(obj_preparedStatement != null)
				{
					obj_preparedStatement.close();
				}
				if(obj_detailResultSet != null)
				{
					obj_detailResultSet.close();
				}
				if(obj_detailPreparedStatement != null)
				{
					obj_detailPreparedStatement.close();
				}
			}catch(Exception ex)
			{
				throw ex;
			}
		}
	}
	
	/**
	 * Writes only data rows, with no header line, to the caller's stream and leaves it open.
	 * Criteria keys are 1-based parameter indexes, and each value must be a non-null Integer, or
	 * the cast or unboxing fails.
	 */
	public synchronized void generateDataFile(String a_strQuery,
												String a_strColumnDelim,
												String a_strRowDelim,
												Connection a_objDBConnection,
												String a_strColNames,
												HashMap a_objCriteria,
												PrintStream obj_ps,
												String a_strModule,
												String a_strLogType) throws Exception
	{
		PreparedStatement 	obj_preparedStatement 	= null;
		ResultSet 			obj_resultSet 			= null;
		try
		{
			String 				str_rowsValues = "";		
	        obj_preparedStatement = a_objDBConnection.prepareStatement(a_strQuery);
			if(a_objCriteria != null)
			{
				Set 	obj_keys = a_objCriteria.keySet();
				for(Object obj_key : obj_keys)
				{
					Integer 	obj_parameter = (Integer)obj_key;
					// Here the criteria values are Integers bound with setInt; the other overloads
					// bind Timestamps (setTimestamp) or values of any type (setObject).
					obj_preparedStatement.setInt(obj_parameter, ((Integer)a_objCriteria.get(obj_key)).intValue());
				}
			}
			obj_resultSet = obj_preparedStatement.executeQuery();
			// The column count again comes from the comma-separated names, so the select list must
			// have at least that many columns.
			int i_colCount = a_strColNames.split(",").length;
			while(obj_resultSet.next())
			{
				ResultSetMetaData obj_metaData = obj_resultSet.getMetaData();
				for(int j = 1; j <= i_colCount; j++)
				{
					int colType = obj_metaData.getColumnType(j);
					Object str_colValue = null;
					if (colType == DATETIME)
					{
						Timestamp obj_timeStamp = obj_resultSet.getTimestamp(j);
						if(obj_timeStamp != null)
						{
							str_colValue = new Date(obj_timeStamp.getTime());
						}
					}
					else
					{
						str_colValue = obj_resultSet.getString(j);
					}
					// Values are formatted in the same way as in the first overload: NULL, plain
					// text, quoted strings, or dates in dd/MM/yyyy HH:mm:ss:SSSS.
					if(str_colValue == null)
					{
						str_rowsValues += "NULL" + a_strColumnDelim;
					}
					else if (colType == INT || colType == INT_ORA)
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
					else if (colType == BIG_INTEGER || colType == INT_ORA)
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
					else if (colType == DATETIME)
					{
						SimpleDateFormat obj_sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS");
						str_rowsValues += obj_sdf.format((Date)str_colValue) + a_strColumnDelim;
					}
					else if (colType == VARCHAR || colType == TEXT || colType == CLOB)
					{
						if(str_colValue.equals(""))
						{
							str_colValue = "\"\"";
							str_rowsValues += str_colValue + a_strColumnDelim;
						}
						else
						{
							str_rowsValues += "\"" + str_colValue + "\"" + a_strColumnDelim;
						}
					}
					else
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
				}
				// Trims the last column delimiter and prefixes the row delimiter before printing.
				str_rowsValues = a_strRowDelim + str_rowsValues.substring(0, str_rowsValues.lastIndexOf(a_strColumnDelim));
				obj_ps.println(str_rowsValues);
				str_rowsValues = "";
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				if(obj_resultSet != null)
				{
					obj_resultSet.close();
				}
				if(obj_preparedStatement != null)
				{
					obj_preparedStatement.close();
				}
			}catch(Exception ex)
			{
				throw ex;
			}
		}
	}
	/**
	 * Writes the data rows to the caller's stream like the previous overload, but binds every
	 * criteria value as a Timestamp, so each value must be a Timestamp or null. It also appends
	 * each row's first column to list_mainTableIDs.
	 */
	public synchronized void generateDataFile(String a_strQuery,
												String a_strColumnDelim,
												String a_strRowDelim,
												Connection a_objDBConnection,
												String a_strColNames,
												HashMap a_objCriteria,
												PrintStream obj_ps,
												ArrayList list_mainTableIDs,
												String a_strModule,
												String a_strLogType) throws Exception
	{
		PreparedStatement 	obj_preparedStatement 	= null;
		ResultSet 			obj_resultSet 			= null;
		try
		{
			String 				str_rowsValues = "";		
	        obj_preparedStatement = a_objDBConnection.prepareStatement(a_strQuery);
			if(a_objCriteria != null)
			{
				Set 	obj_keys = a_objCriteria.keySet();
				for(Object obj_key : obj_keys)
				{
					Integer 	obj_parameter = (Integer)obj_key;
					// A criteria value that is not a Timestamp makes this cast throw
					// ClassCastException before the query runs.
					obj_preparedStatement.setTimestamp(obj_parameter.intValue(), (Timestamp)a_objCriteria.get(obj_key));
				}
			}
			obj_resultSet = obj_preparedStatement.executeQuery();
			int i_colCount = a_strColNames.split(",").length;
			while(obj_resultSet.next())
			{
				ResultSetMetaData obj_metaData = obj_resultSet.getMetaData();
				for(int j = 1; j <= i_colCount; j++)
				{
					int colType = obj_metaData.getColumnType(j);
					Object str_colValue = null;
					if (colType == DATETIME)
					{
						Timestamp obj_timeStamp = obj_resultSet.getTimestamp(j);
						if(obj_timeStamp != null)
						{
							str_colValue = new Date(obj_timeStamp.getTime());
						}
					}
					else
					{
						str_colValue = obj_resultSet.getString(j);
					}
					if(j == 1)
					{
						// Values are appended to the caller's list, which is never cleared here;
						// repeated calls add to what it already holds.
						list_mainTableIDs.add(str_colValue);
					}
					if(str_colValue == null)
					{
						str_rowsValues += "NULL" + a_strColumnDelim;
					}
					else if (colType == INT || colType == INT_ORA)
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
					else if (colType == BIG_INTEGER || colType == INT_ORA)
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
					else if (colType == DATETIME)
					{
						SimpleDateFormat obj_sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS");
						str_rowsValues += obj_sdf.format((Date)str_colValue) + a_strColumnDelim;
					}
					else if (colType == VARCHAR || colType == TEXT || colType == CLOB)
					{
						if(str_colValue.equals(""))
						{
							str_colValue = "\"\"";
							str_rowsValues += str_colValue + a_strColumnDelim;
						}
						else
						{
							str_rowsValues += "\"" + str_colValue + "\"" + a_strColumnDelim;
						}
					}
					else
					{
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
				}
				// Same row assembly as above: the last delimiter is removed and the row delimiter
				// is put in front.
				str_rowsValues = a_strRowDelim + str_rowsValues.substring(0, str_rowsValues.lastIndexOf(a_strColumnDelim));
				obj_ps.println(str_rowsValues);
				str_rowsValues = "";
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				if(obj_resultSet != null)
				{
					obj_resultSet.close();
				}
				if(obj_preparedStatement != null)
				{
					obj_preparedStatement.close();
				}
			}catch(Exception ex)
			{
				throw ex;
			}
		}
	}
	
	/**
	 * Writes detail rows for each key in list_mainTableIDs to the caller's stream, with no header,
	 * using the second name in a_strDetailColNames as the key column. A null or empty list writes
	 * nothing.
	 */
	public synchronized void generateDetailTableDataFile(PrintStream obj_detailPS,
														String a_strDetailTableName,
														String a_strDetailColNames,
														String a_strColumnDelim,
														String a_strRowDelim,
														ArrayList list_mainTableIDs,
														Connection a_objDBConnection) throws Exception
	{
		PreparedStatement 	obj_detailPreparedStatement = null;
		ResultSet 			obj_detailResultSet 	= null;
		int i_colCount = a_strDetailColNames.split(",").length;
		String 				str_rowsValues = "";
		if(list_mainTableIDs != null && !list_mainTableIDs.isEmpty())
		{
			//query based on the foreign key added in a detail table
			String[] strArrColumns = a_strDetailColNames.split(",");
			// Stays empty when fewer than two column names are given.
			String str_foreignKeyColumn = "";
			int columnIndex = 1;
			for(String str_eachColumn : strArrColumns)
			{
				if(columnIndex == 2)
				{
					str_foreignKeyColumn = str_eachColumn;
					break;
				}
				columnIndex++;
			}
			try
			{
				for(Object obj_PK : list_mainTableIDs)
				{
					// The table and column names are placed in the SQL text; the key taken from
					// the list is the only bound parameter.
					String str_query = "Select " + a_strDetailColNames + " From "+a_strDetailTableName+" Where "+str_foreignKeyColumn+"=?";
					obj_detailPreparedStatement = a_objDBConnection.prepareStatement(str_query);
					obj_detailPreparedStatement.setObject(1, obj_PK);
					obj_detailResultSet = obj_detailPreparedStatement.executeQuery();
					while(obj_detailResultSet.next())
					{
						for(int j = 1; j <= i_colCount; j++)
						{
							int colType = obj_detailResultSet.getMetaData().getColumnType(j);
							Object str_colValue = null;
							if (colType == DATETIME)
							{
								Timestamp obj_timeStamp = obj_detailResultSet.getTimestamp(j);
								if(obj_timeStamp != null)
								{
									str_colValue = new Date(obj_timeStamp.getTime());
								}
							}
							else
							{
								str_colValue = obj_detailResultSet.getString(j);
							}
							if(str_colValue == null)
							{
								str_rowsValues += "NULL" + a_strColumnDelim;
							}
							else if (colType == INT || colType == INT_ORA)
							{
								str_rowsValues += str_colValue + a_strColumnDelim;
							}
							else if (colType == BIG_INTEGER || colType == INT_ORA)
							{
								str_rowsValues += str_colValue + a_strColumnDelim;
							}
							else if (colType == DATETIME)
							{
								SimpleDateFormat obj_sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS");
								str_rowsValues += obj_sdf.format((Date)str_colValue) + a_strColumnDelim;
							}
							else if (colType == VARCHAR || colType == TEXT || colType == CLOB)
							{
								if(str_colValue.equals(""))
								{
									str_colValue = "\"\"";
									str_rowsValues += str_colValue + a_strColumnDelim;
								}
								else
								{
									str_rowsValues += "\"" + str_colValue + "\"" + a_strColumnDelim;
								}
							}
							else
							{
								str_rowsValues += str_colValue + a_strColumnDelim;
							}
						}
						str_rowsValues = a_strRowDelim + str_rowsValues.substring(0, str_rowsValues.lastIndexOf(a_strColumnDelim));
						obj_detailPS.println(str_rowsValues);
						str_rowsValues = "";
					}
					// Closed after each key, so each iteration opens its own statement.
					if(obj_detailResultSet != null)
					{
						obj_detailResultSet.close();
					}
					if(obj_detailPreparedStatement != null)
					{
						obj_detailPreparedStatement.close();
					}
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			finally
			{
				// After a normal run these objects are already closed; JDBC treats a second close
				// on a closed statement or result set as a no-op.
				if(obj_detailResultSet != null)
				{
					obj_detailResultSet.close();
				}
				if(obj_detailPreparedStatement != null)
				{
					obj_detailPreparedStatement.close();
				}
			}
		}
	}
	//exports detail rows in consecutive foreign key ranges of a_maxBatchSize
	public synchronized void generateDetailTableDataFile(PrintStream obj_detailPS,
														String a_strDetailTableName,
														String a_strDetailColNames,
														String a_strColumnDelim,
														String a_strRowDelim,
														int a_minBatchCount,
														int a_maxBatchCount,
														int a_maxBatchSize,
														Connection a_objDBConnection) throws Exception
	{
		// Writes detail rows whose key column falls in ranges from a_minBatchCount to
		// a_maxBatchCount to the caller's stream, with no header.
		PreparedStatement 	obj_detailPreparedStatement = null;
		ResultSet 			obj_detailResultSet 	= null;
		int i_colCount = a_strDetailColNames.split(",").length;
		String 				str_rowsValues = "";
		// A starting value of zero skips the export entirely and writes nothing.
		if(a_minBatchCount != 0)
		{
			int minBatchCount = a_minBatchCount;
			// Each range spans a_maxBatchSize + 1 key values, both ends inclusive. With min 1, max
			// 250 and size 100 the queries cover 1–101, 102–202 and 203–250.
			int i_tempBatchCount = minBatchCount + a_maxBatchSize;
			//query based on the foreign key added in a detail table
			String[] strArrColumns = a_strDetailColNames.split(",");
			String str_foreignKeyColumn = "";
			int columnIndex = 1;
			for(String str_eachColumn : strArrColumns)
			{
				if(columnIndex == 2)
				{
					str_foreignKeyColumn = str_eachColumn;
					break;
				}
				columnIndex++;
			}
			try
			{
				boolean b_breakLoop = false;
				while(true)
				{
					// Once the next upper bound would pass a_maxBatchCount, this last range is
					// capped at a_maxBatchCount. If the start is already above the maximum, for
					// example min 300 and max 250, one query runs and matches no rows.
					if(i_tempBatchCount > a_maxBatchCount)
					{
						b_breakLoop = true;
					}
					if(b_breakLoop)
					{
						String str_query = "Select " + a_strDetailColNames + " From "+a_strDetailTableName+" Where "+str_foreignKeyColumn+">=? and "+str_foreignKeyColumn+"<=?";
						obj_detailPreparedStatement = a_objDBConnection.prepareStatement(str_query);
						obj_detailPreparedStatement.setInt(1, minBatchCount);
						obj_detailPreparedStatement.setInt(2, a_maxBatchCount);
						obj_detailResultSet = obj_detailPreparedStatement.executeQuery();
						// The buffer passed in is always the empty string here, so every row
						// starts from an empty buffer.
						publishToFile(obj_detailResultSet, i_colCount, str_rowsValues, a_strColumnDelim, a_strRowDelim, obj_detailPS);
						if(obj_detailResultSet != null)
						{
							obj_detailResultSet.close();
						}
						if(obj_detailPreparedStatement != null)
						{
							obj_detailPreparedStatement.close();
						}
						// Only the capped final range ends the loop.
						break;
					}
					else
					{
						String str_query = "Select " + a_strDetailColNames + " From "+a_strDetailTableName+" Where "+str_foreignKeyColumn+">=? and "+str_foreignKeyColumn+"<=?";
						obj_detailPreparedStatement = a_objDBConnection.prepareStatement(str_query);
						obj_detailPreparedStatement.setInt(1, minBatchCount);
						obj_detailPreparedStatement.setInt(2, i_tempBatchCount);
						obj_detailResultSet = obj_detailPreparedStatement.executeQuery();
						publishToFile(obj_detailResultSet, i_colCount, str_rowsValues, a_strColumnDelim, a_strRowDelim, obj_detailPS);
						if(obj_detailResultSet != null)
						{
							obj_detailResultSet.close();
						}
						if(obj_detailPreparedStatement != null)
						{
							obj_detailPreparedStatement.close();
						}
						// The next range starts one past the previous upper bound, so consecutive
						// ranges neither overlap nor leave gaps.
						minBatchCount = i_tempBatchCount + 1;
						i_tempBatchCount = minBatchCount + a_maxBatchSize;
					}
				}
			}
			catch(Exception ex)
			{
				throw ex;
			}
			finally
			{
				if(obj_detailResultSet != null)
				{
					obj_detailResultSet.close();
				}
				if(obj_detailPreparedStatement != null)
				{
					obj_detailPreparedStatement.close();
				}
			}
		}
	}
	
	/**
	 * Writes every remaining row of the given result set to the stream, formatting each value by
	 * its column type as the public methods do. str_rowsValues is only a working buffer: its
	 * incoming value prefixes the first row's values, and it is reset after each row.
	 */
	private void publishToFile(ResultSet obj_detailResultSet,
										int i_colCount,
										String str_rowsValues,
										String a_strColumnDelim,
										String a_strRowDelim,
										PrintStream obj_detailPS) throws Exception
	{
		while(obj_detailResultSet.next())
		{
			for(int j = 1; j <= i_colCount; j++)
			{
				// The column count comes from the caller's header split, so the result set must
				// have at least i_colCount columns.
				int colType = obj_detailResultSet.getMetaData().getColumnType(j);
				Object str_colValue = null;
				if (colType == DATETIME)
				{
					Timestamp obj_timeStamp = obj_detailResultSet.getTimestamp(j);
					if(obj_timeStamp != null)
					{
						str_colValue = new Date(obj_timeStamp.getTime());
					}
				}
				else
				{
					str_colValue = obj_detailResultSet.getString(j);
				}
				if(str_colValue == null)
				{
					str_rowsValues += "NULL" + a_strColumnDelim;
				}
				else if (colType == INT || colType == INT_ORA)
				{
					str_rowsValues += str_colValue + a_strColumnDelim;
				}
				else if (colType == BIG_INTEGER || colType == INT_ORA)
				{
					str_rowsValues += str_colValue + a_strColumnDelim;
				}
				else if (colType == DATETIME)
				{
					SimpleDateFormat obj_sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS");
					str_rowsValues += obj_sdf.format((Date)str_colValue) + a_strColumnDelim;
				}
				else if (colType == VARCHAR || colType == TEXT || colType == CLOB)
				{
					if(str_colValue.equals(""))
					{
						str_colValue = "\"\"";
						str_rowsValues += str_colValue + a_strColumnDelim;
					}
					else
					{
						str_rowsValues += "\"" + str_colValue + "\"" + a_strColumnDelim;
					}
				}
				else
				{
					str_rowsValues += str_colValue + a_strColumnDelim;
				}
			}
			// Removes the trailing column delimiter and adds the row delimiter in front, for
			// example #5|"abc" for values 5 and abc.
			str_rowsValues = a_strRowDelim + str_rowsValues.substring(0, str_rowsValues.lastIndexOf(a_strColumnDelim));
			obj_detailPS.println(str_rowsValues);
			str_rowsValues = "";
		}
	}
}
