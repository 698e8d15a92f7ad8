/*
 * Holds one mutable boolean that every holder of the same instance sees change; it prints as true
 * or false.
 */
package com.dalvovia.common.api.transporter;

public class ASC_Boolean {

	private boolean m_bvalue;
	
	public ASC_Boolean(boolean a_bValue) {
		m_bvalue = a_bValue;
	}
	
	public boolean getValue() {
		return m_bvalue;
	}
	
	public void setValue(boolean a_bValue) {
		m_bvalue = a_bValue;
	}
	
	@Override
	public String toString(){
		return m_bvalue+"";
	}
		
}
