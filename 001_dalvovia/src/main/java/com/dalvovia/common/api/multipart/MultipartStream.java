/*
 * Wraps the request input in a counting filter before handing it to the commons-fileupload
 * multipart parser, so each byte the parser pulls is tallied and, once a notifier is set, reported
 * as a running total. The private constructor keeps a reference to the same counting stream the
 * parser reads, which lets setProgressNotifier reach it later.
 */
package com.dalvovia.common.api.multipart;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The multipart/form-data stream reader of commons-fileupload, reporting the number of bytes read
 * so far to this package's {@link com.dalvovia.common.api.multipart.ProgressNotifier}.
 */
public class MultipartStream extends org.apache.commons.fileupload.MultipartStream
{
    private final CountingInputStream m_objCountingStream;

    public MultipartStream(InputStream a_objInputStream, byte[] a_byteArrBoundary, int a_iBufferSize)
    {
        this(new CountingInputStream(a_objInputStream), a_byteArrBoundary, a_iBufferSize);
    }

    private MultipartStream(CountingInputStream a_objInputStream, byte[] a_byteArrBoundary, int a_iBufferSize)
    {
        // The library's own progress notifier is passed as null because counting happens in the
        // wrapping stream instead.
        super(a_objInputStream, a_byteArrBoundary, a_iBufferSize, null);
        m_objCountingStream = a_objInputStream;
    }

    /**
     * Sets the notifier told the number of bytes read so far; null for none.
     */
    public void setProgressNotifier(com.dalvovia.common.api.multipart.ProgressNotifier a_objProgressNotifier)
    {
        m_objCountingStream.m_objProgressNotifier = a_objProgressNotifier;
    }

    private static class CountingInputStream extends FilterInputStream
    {
        private com.dalvovia.common.api.multipart.ProgressNotifier m_objProgressNotifier;
        private int m_iBytesRead = 0;

        CountingInputStream(InputStream a_objInputStream)
        {
            super(a_objInputStream);
        }

        @Override
        public int read() throws IOException
        {
            int i_byte = super.read();
            // A single-byte read returns -1 at end of stream; only real bytes are counted.
            if (i_byte >= 0)
                count(1);
            return i_byte;
        }

        @Override
        public int read(byte[] a_byteArr, int a_iOffset, int a_iLength) throws IOException
        {
            int i_read = super.read(a_byteArr, a_iOffset, a_iLength);
            // Neither -1 at end of stream nor 0 from a zero-length request is counted.
            if (i_read > 0)
                count(i_read);
            return i_read;
        }

        private void count(int a_iBytes)
        {
            // The notifier receives the cumulative total, not the increment: reads of 4096 and
            // then 100 bytes report 4096 and then 4196.
            m_iBytesRead += a_iBytes;
            if (m_objProgressNotifier != null)
                m_objProgressNotifier.setDownloadedSize(Integer.valueOf(m_iBytesRead));
        }
    }
}
