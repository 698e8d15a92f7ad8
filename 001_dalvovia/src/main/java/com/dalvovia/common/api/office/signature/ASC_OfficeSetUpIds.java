package com.dalvovia.common.api.office.signature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the signature lines (o:signatureline) of an Office Open XML document: their setup ids and
 * the e-mail address of each line's suggested signer.
 */
public class ASC_OfficeSetUpIds
{
	private static final Pattern	SIGNATURE_LINE	= Pattern.compile("<o:signatureline\\b[^>]*>");
	private static final Pattern	ATTRIBUTE_ID	= Pattern.compile("\\sid=\"([^\"]*)\"");
	private static final Pattern	ATTRIBUTE_EMAIL	= Pattern.compile("o:suggestedsigneremail=\"([^\"]*)\"");

	private List<String>			m_listSetUpIds	= new ArrayList<String>();
	private Map<String, String>		m_mapEmailIds	= new HashMap<String, String>();

	public ASC_OfficeSetUpIds(byte[] a_byteArrDocument) throws Exception
	{
		ZipInputStream obj_zip = new ZipInputStream(new ByteArrayInputStream(a_byteArrDocument));
		ZipEntry obj_entry;
		while ((obj_entry = obj_zip.getNextEntry()) != null)
		{
			String str_name = obj_entry.getName();
			if (!str_name.endsWith(".xml") && !str_name.endsWith(".vml"))
			{
				continue;
			}
			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			byte[] byte_buffer = new byte[4096];
			int i_read;
			while ((i_read = obj_zip.read(byte_buffer)) != -1)
			{
				obj_baos.write(byte_buffer, 0, i_read);
			}
			Matcher obj_lines = SIGNATURE_LINE.matcher(new String(obj_baos.toByteArray(), StandardCharsets.UTF_8));
			while (obj_lines.find())
			{
				Matcher obj_id = ATTRIBUTE_ID.matcher(obj_lines.group());
				if (obj_id.find() && !m_listSetUpIds.contains(obj_id.group(1)))
				{
					m_listSetUpIds.add(obj_id.group(1));
					Matcher obj_email = ATTRIBUTE_EMAIL.matcher(obj_lines.group());
					if (obj_email.find())
					{
						m_mapEmailIds.put(obj_email.group(1).toLowerCase(), obj_id.group(1));
					}
				}
			}
		}
		obj_zip.close();
	}

	/**
	 * @return the setup ids of all signature lines, in document order
	 */
	public List getSetUpIds()
	{
		return m_listSetUpIds;
	}

	/**
	 * @return the setup id of the signature line suggested for the e-mail address, or null
	 */
	public String getSetUpId(String a_strEmail)
	{
		return a_strEmail == null ? null : m_mapEmailIds.get(a_strEmail.toLowerCase());
	}
}
