package com.dalvovia.common.api.attribute.certificate.vo;

import java.util.List;

/**
 * A Role value (RFC 5755): the role name and the authorities that assign it.
 */
public class ASC_AttributeRoleVO
{
	private List<ASC_GeneralNameVO> m_listRoleAuthority;
	private ASC_GeneralNameVO m_objRoleName;

	public List<ASC_GeneralNameVO> getRoleAuthority() { return m_listRoleAuthority; }
	public void setRoleAuthority(List<ASC_GeneralNameVO> a_listRoleAuthority) { m_listRoleAuthority = a_listRoleAuthority; }
	public ASC_GeneralNameVO getRoleName() { return m_objRoleName; }
	public void setRoleName(ASC_GeneralNameVO a_objRoleName) { m_objRoleName = a_objRoleName; }
}
