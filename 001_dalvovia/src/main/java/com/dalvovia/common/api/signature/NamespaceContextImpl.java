/*
 * Resolves XPath namespace prefixes through a caller-supplied map of prefix to namespace URI, and
 * searches that map in reverse for prefixes.
 */
package com.dalvovia.common.api.signature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context of XPath expressions: resolves the prefixes of a map of prefix to namespace
 * URI.
 */
public class NamespaceContextImpl implements NamespaceContext
{
	/**
	 * setNamespace replaces this reference with the caller's map; the map is not copied.
	 */
	private Map m_mapNamespaces = new HashMap();

	/**
	 * @param a_mapNamespaces prefix (String) to namespace URI (String)
	 */
	public void setNamespace(Map a_mapNamespaces)
	{
		m_mapNamespaces = a_mapNamespaces;
	}

	public String getNamespaceURI(String a_strPrefix)
	{
		Object obj_uri = m_mapNamespaces.get(a_strPrefix);
		// An unknown prefix yields the empty namespace URI, not null.
		return obj_uri != null ? (String) obj_uri : XMLConstants.NULL_NS_URI;
	}

	public String getPrefix(String a_strNamespaceURI)
	{
		// With several prefixes bound to one URI, HashMap iteration order decides which prefix is
		// returned.
		Iterator it = getPrefixes(a_strNamespaceURI);
		return it.hasNext() ? (String) it.next() : null;
	}

	public Iterator getPrefixes(String a_strNamespaceURI)
	{
		List list_prefixes = new ArrayList();
		for (Iterator it = m_mapNamespaces.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry obj_entry = (Map.Entry) it.next();
			// A null URI argument throws NullPointerException here.
			if (a_strNamespaceURI.equals(obj_entry.getValue()))
			{
				list_prefixes.add(obj_entry.getKey());
			}
		}
		return list_prefixes.iterator();
	}
}
