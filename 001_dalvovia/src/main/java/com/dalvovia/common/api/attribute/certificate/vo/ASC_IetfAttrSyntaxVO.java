package com.dalvovia.common.api.attribute.certificate.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A Group or Charging Identity value (IetfAttrSyntax, RFC 5755): policy authorities and values
 * that are octets, object identifiers or strings.
 */
public class ASC_IetfAttrSyntaxVO
{
	private List<ASC_GeneralNameVO> m_listPolicyAuthority;
	private List<byte[]> m_listOctets = new ArrayList<byte[]>();
	private List<String> m_listOID = new ArrayList<String>();
	private List<String> m_listSetString = new ArrayList<String>();

	public List<ASC_GeneralNameVO> getPolicyAuthority() { return m_listPolicyAuthority; }
	public void setPolicyAuthority(List<ASC_GeneralNameVO> a_listPolicyAuthority) { m_listPolicyAuthority = a_listPolicyAuthority; }
	public List<byte[]> getOctets() { return m_listOctets; }
	public List<String> getOID() { return m_listOID; }
	public List<String> getSetString() { return m_listSetString; }
}
