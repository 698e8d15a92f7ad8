package com.dalvovia.common.api.log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A PrintStream that writes each line printed to it to a log4j logger at INFO level instead of
 * the stream it replaces (e.g. System.out). Nothing is written to that stream.
 */
public class ASC_Log4JPrintStream extends PrintStream
{
	private final Logger m_objLogger;
	private final ByteArrayOutputStream m_objLine = new ByteArrayOutputStream();
	
	/**
	 * @param a_objOriginal		the stream being replaced
	 * @param a_strLoggerName	name of the logger the lines go to
	 */
	public ASC_Log4JPrintStream( OutputStream a_objOriginal, String a_strLoggerName )
	{
		super( a_objOriginal, true );
		m_objLogger = LogManager.getLogger( a_strLoggerName );
	}
	
	@Override
	public synchronized void write( int a_iByte )
	{
		if ( a_iByte == '\n' )
			flushLine();
		else if ( a_iByte != '\r' )
			m_objLine.write( a_iByte );
	}
	
	@Override
	public synchronized void write( byte[] a_byteArr, int a_iOffset, int a_iLength )
	{
		for ( int i = a_iOffset; i < a_iOffset + a_iLength; i++ )
			write( a_byteArr[i] );
	}
	
	@Override
	public synchronized void flush()
	{
	}
	
	@Override
	public synchronized void close()
	{
		if ( m_objLine.size() > 0 )
			flushLine();
	}
	
	private void flushLine()
	{
		m_objLogger.info( new String( m_objLine.toByteArray(), Charset.defaultCharset() ) );
		m_objLine.reset();
	}
}
