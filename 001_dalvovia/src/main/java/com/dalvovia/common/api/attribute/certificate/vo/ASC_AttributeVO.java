/*
 * Holds one attribute: its type OID as text, plus one slot for each known kind of value, all null
 * until set. Nothing ties the type to the slot that gets filled, so a reader finds the values by
 * checking which slot is not null.
 */
package com.dalvovia.common.api.attribute.certificate.vo;

import java.util.List;

/**
 * One attribute of an attribute certificate: its type OID and the parsed values of that type.
 */
public class ASC_AttributeVO
{
	private String m_strAttributeType;
	private List<ASC_ServiceAuthInfoVO> m_listServiceAuthInfo;
	/**
	 * Access identity values reuse the service authentication shape: a service, an identity there
	 * and optional authentication bytes.
	 */
	private List<ASC_ServiceAuthInfoVO> m_listAccessIdentity;
	/**
	 * Group, like m_objChargingIdentity, is a single IetfAttrSyntax object rather than a list;
	 * that object's own lists carry the several values.
	 */
	private ASC_IetfAttrSyntaxVO m_objGroup;
	private ASC_IetfAttrSyntaxVO m_objChargingIdentity;
	private List<ASC_AttributeRoleVO> m_listRole;
	private List<ASC_GeneralNameVO> m_listHolderData;

	public String getAttributeType() { return m_strAttributeType; }
	public void setAttributeType(String a_strType) { m_strAttributeType = a_strType; }
	public List<ASC_ServiceAuthInfoVO> getServiceAuthInfo() { return m_listServiceAuthInfo; }
	public void setServiceAuthInfo(List<ASC_ServiceAuthInfoVO> a_list) { m_listServiceAuthInfo = a_list; }
	public List<ASC_ServiceAuthInfoVO> getAccessIdentity() { return m_listAccessIdentity; }
	public void setAccessIdentity(List<ASC_ServiceAuthInfoVO> a_list) { m_listAccessIdentity = a_list; }
	public ASC_IetfAttrSyntaxVO getGroup() { return m_objGroup; }
	public void setGroup(ASC_IetfAttrSyntaxVO a_objGroup) { m_objGroup = a_objGroup; }
	public ASC_IetfAttrSyntaxVO getChargingIdentity() { return m_objChargingIdentity; }
	public void setChargingIdentity(ASC_IetfAttrSyntaxVO a_objChargingIdentity) { m_objChargingIdentity = a_objChargingIdentity; }
	public List<ASC_AttributeRoleVO> getRole() { return m_listRole; }
	public void setRole(List<ASC_AttributeRoleVO> a_list) { m_listRole = a_list; }
	public List<ASC_GeneralNameVO> getHolderData() { return m_listHolderData; }
	public void setHolderData(List<ASC_GeneralNameVO> a_list) { m_listHolderData = a_list; }
}
