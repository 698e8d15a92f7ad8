/*
 * Records a signature field's signing state: the contacts who are to sign it, its place in the
 * signing sequence, and whether it has been created or declined. Sorting compares only the order
 * number.
 */
package com.dalvovia.adss.client.api.gosign.protocol;

import com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO;

import java.util.Vector;

public class BlankField extends ASC_EmptySignatureFieldVO implements Comparable
{
	private boolean m_bCreated;
	private Vector m_vtContacts;
	private int m_iOrder;
	private boolean m_bDeclined;
	
	public void setSignedBy(Vector a_vtToBeSignedBy)
	{
		m_vtContacts = a_vtToBeSignedBy;
	}
	public Vector getSignedBy()
	{
		return m_vtContacts;
	}
	
	public void setOrder(int a_iOrder)
	{
		m_iOrder = a_iOrder;
	}
	
	public int getOrder()
	{
		return m_iOrder;
	}
	
	public void setCreated(boolean a_bCreated)
	{
		m_bCreated = a_bCreated;
	}
	
	public void setDeclined(boolean a_bDeclined)
	{
		m_bDeclined = a_bDeclined;
	}
	
	public boolean isCreated()
	{
		return m_bCreated;
	}
	
	public boolean isDeclined()
	{
		return m_bDeclined;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object a_objEmptyField)
	{
		// Comparing with anything but a BlankField throws; orders 2 and 5 give -1, so lower orders
		// sort first, and equal orders give 0.
		if( !(a_objEmptyField instanceof BlankField) ) {
			throw new ClassCastException("Empty Signature Field object expected");
		}
		
		int i_order = this.getOrder();
		int i_anotherOrder = ((BlankField)a_objEmptyField).getOrder();
		
		if(i_order == i_anotherOrder)
			return 0;
		else if( i_anotherOrder > i_order)
			return -1;
		else
			return 1;
	}
}
