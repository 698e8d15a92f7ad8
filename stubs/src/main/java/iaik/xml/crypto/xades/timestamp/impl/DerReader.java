// A small DER/BER reader written for this project; it backs the working replacement of the IAIK
// XSECT XAdES classes (timestamp tokens, OCSP responses and CRL numbers) on the JDK alone.
package iaik.xml.crypto.xades.timestamp.impl;

import java.io.ByteArrayOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * One ASN.1 element: its tag byte, where its contents start and how long they are. Definite and
 * indefinite lengths are read; single-byte tags only, which covers the structures read here.
 */
public final class DerReader
{
	public final byte[] m_byteArr;
	public final int m_iTag;
	public final int m_iStart;
	public final int m_iContentOffset;
	public final int m_iContentLength;
	public final int m_iEnd;

	public DerReader(byte[] a_byteArr, int a_iPos)
	{
		m_byteArr = a_byteArr;
		m_iStart = a_iPos;
		m_iTag = a_byteArr[a_iPos] & 0xff;
		int pos = a_iPos + 1;
		int len = a_byteArr[pos++] & 0xff;
		if (len == 0x80)
		{
			// indefinite: contents run until the end-of-contents octets
			m_iContentOffset = pos;
			int p = pos;
			while (!((a_byteArr[p] == 0) && (a_byteArr[p + 1] == 0)))
			{
				p = new DerReader(a_byteArr, p).m_iEnd;
			}
			m_iContentLength = p - pos;
			m_iEnd = p + 2;
			return;
		}
		if (len > 0x80)
		{
			int n = len & 0x7f;
			len = 0;
			for (int i = 0; i < n; i++)
			{
				len = (len << 8) | (a_byteArr[pos++] & 0xff);
			}
		}
		m_iContentOffset = pos;
		m_iContentLength = len;
		m_iEnd = pos + len;
	}

	public DerReader(byte[] a_byteArr)
	{
		this(a_byteArr, 0);
	}

	public boolean isConstructed()
	{
		return (m_iTag & 0x20) != 0;
	}

	public List<DerReader> children()
	{
		List<DerReader> list = new ArrayList<DerReader>();
		int p = m_iContentOffset;
		int end = m_iContentOffset + m_iContentLength;
		while (p < end)
		{
			DerReader c = new DerReader(m_byteArr, p);
			list.add(c);
			p = c.m_iEnd;
		}
		return list;
	}

	public DerReader child(int a_iIndex)
	{
		return children().get(a_iIndex);
	}

	/** Contents octets; a constructed string is joined from its segments. */
	public byte[] contents()
	{
		if (isConstructed() && ((m_iTag & 0x1f) == 0x04))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (DerReader c : children())
			{
				byte[] b = c.contents();
				out.write(b, 0, b.length);
			}
			return out.toByteArray();
		}
		byte[] b = new byte[m_iContentLength];
		System.arraycopy(m_byteArr, m_iContentOffset, b, 0, m_iContentLength);
		return b;
	}

	/** The whole element, header included. */
	public byte[] encoded()
	{
		byte[] b = new byte[m_iEnd - m_iStart];
		System.arraycopy(m_byteArr, m_iStart, b, 0, b.length);
		return b;
	}

	public String oid()
	{
		byte[] b = contents();
		StringBuilder sb = new StringBuilder();
		long value = 0;
		boolean first = true;
		for (byte x : b)
		{
			value = (value << 7) | (x & 0x7f);
			if ((x & 0x80) == 0)
			{
				if (first)
				{
					int a = (int) Math.min(value / 40, 2);
					sb.append(a).append('.').append(value - a * 40L);
					first = false;
				}
				else
				{
					sb.append('.').append(value);
				}
				value = 0;
			}
		}
		return sb.toString();
	}

	/** GeneralizedTime or UTCTime. */
	public Date time()
	{
		String s = new String(contents(), java.nio.charset.StandardCharsets.US_ASCII);
		boolean utc = (m_iTag == 0x17);
		String main = s.replace("Z", "");
		String frac = "";
		int dot = main.indexOf('.');
		if (dot >= 0)
		{
			frac = main.substring(dot + 1);
			main = main.substring(0, dot);
		}
		SimpleDateFormat f = new SimpleDateFormat(utc ? (main.length() == 10 ? "yyMMddHHmm" : "yyMMddHHmmss") : "yyyyMMddHHmmss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = f.parse(main, new ParsePosition(0));
		if (d != null && frac.length() > 0)
		{
			d = new Date(d.getTime() + Math.round(Double.parseDouble("0." + frac) * 1000));
		}
		return d;
	}
}
