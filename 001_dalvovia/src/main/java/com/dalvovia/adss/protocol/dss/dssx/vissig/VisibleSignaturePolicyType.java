/*
 * Names the visible signature policies as an enum bound to XML strings. Each constant keeps its
 * XML text, so value and fromValue convert between a constant and its text.
 */
package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VisibleSignaturePolicyType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
@XmlEnum
public enum VisibleSignaturePolicyType
{

	@XmlEnumValue("DocumentSubmissionPolicy")
	DOCUMENT_SUBMISSION_POLICY( "DocumentSubmissionPolicy" ),
	@XmlEnumValue("SimpleWorkflowPolicy")
	SIMPLE_WORKFLOW_POLICY( "SimpleWorkflowPolicy" ),
	@XmlEnumValue("WorkflowPolicy")
	WORKFLOW_POLICY( "WorkflowPolicy" ),
	@XmlEnumValue("GeneralPolicy")
	GENERAL_POLICY( "GeneralPolicy" );
	private final String value;

	VisibleSignaturePolicyType( String v )
	{
		value = v;
	}

	
	public String value()
	{
		return value;
	}

	/**
	 * Scans the constants in a case-sensitive match. For example, fromValue("WorkflowPolicy")
	 * returns WORKFLOW_POLICY, while unknown text or null throws IllegalArgumentException carrying
	 * the input.
	 */
	public static VisibleSignaturePolicyType fromValue( String v )
	{
		for ( VisibleSignaturePolicyType c: VisibleSignaturePolicyType.values( ) )
		{
			if ( c.value.equals( v ) )
			{
				return c;
			}
		}
		throw new IllegalArgumentException( v );
	}
}
