/*
 * Node of a policy tree: each node keeps a policy string, an expected-policy list, a depth and
 * links to its parent and child nodes, all set and read through plain accessors with no check that
 * the depth or the links agree with each other.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import java.util.List;

public class ASC_PolicyNode
{
    private String         m_strValidPolicy;
    private List<String>   m_lstQualifierSet;        // Not used yet
    private List<String>   m_lstExpectedPolicySet;
    private int            m_iDepth;
    private ASC_PolicyNode m_parentPolicyNode;
    private List<ASC_PolicyNode> m_childPolicyNodes;

	public List getChildPolicyNodes()
	{
		return m_childPolicyNodes;
	}

	public void setChildPolicyNodes( List a_childPolicyNodes )
	{
		this.m_childPolicyNodes = a_childPolicyNodes;
	}

	public void setValidPolicy( String a_strValidPolicy )
    {
        m_strValidPolicy = a_strValidPolicy;
    }

    public void setParentPolicyNode( ASC_PolicyNode a_parentPolicyNode )
    {
        m_parentPolicyNode = a_parentPolicyNode;
    }

    public void setExpectedPolicySet( List a_lstExpectedPolicySet )
    {
        m_lstExpectedPolicySet = a_lstExpectedPolicySet;
    }

    public void setDepth( int a_iDepth )
    {
        m_iDepth = a_iDepth;
    }

    public int getDepth()
    {
        return m_iDepth;
    }

    public List getExpectedPolicySet()
    {
        return m_lstExpectedPolicySet;
    }

    public ASC_PolicyNode getParentPolicyNode()
    {
        return m_parentPolicyNode;
    }

    public String getValidPolicy()
    {
        return m_strValidPolicy;
    }

    /**
     * Builds the text by following the parent chain recursively until a node has no parent; a node
     * with policy x and depth 2 whose parent has policy y, depth 1 and no parent gives
     * "ValidPolicy : x Depth : 2 Parent Node : ValidPolicy : y Depth : 1".
     */
    public String toString()
    {
        String  str = "ValidPolicy : " + m_strValidPolicy + " Depth : " + m_iDepth;
        if( m_parentPolicyNode != null )
        {
            str +=   " Parent Node : " + m_parentPolicyNode.toString();
        }
        
        return str;
    }
}
