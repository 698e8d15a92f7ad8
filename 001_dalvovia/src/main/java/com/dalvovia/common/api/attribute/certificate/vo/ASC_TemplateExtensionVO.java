package com.dalvovia.common.api.attribute.certificate.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * An extension of an attribute certificate defined by RFC 5755 (audit identity, targeting, no
 * revocation available, authority key identifier, authority information access, CRL distribution
 * points), with its values as text.
 */
public class ASC_TemplateExtensionVO
{
	private String m_strName;
	private String m_strOID;
	private boolean m_bCritical;
	private List<String> m_listValues = new ArrayList<String>();

	public ASC_TemplateExtensionVO(String a_strName, String a_strOID, boolean a_bCritical)
	{
		m_strName = a_strName;
		m_strOID = a_strOID;
		m_bCritical = a_bCritical;
	}

	public String getName() { return m_strName; }
	public String getOID() { return m_strOID; }
	public boolean isCritical() { return m_bCritical; }
	public List<String> getValues() { return m_listValues; }
}
