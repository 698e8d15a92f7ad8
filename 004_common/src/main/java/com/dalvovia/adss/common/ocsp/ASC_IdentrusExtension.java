/*
 * Collects raw ASN.1 objects under one fixed object identifier and encodes them as a single X.509
 * extension. init appends each object it receives, toASN1Object wraps them in a SEQUENCE in
 * insertion order, and getExtensionCount lets the OCSP request composer skip the extension when
 * nothing was added.
 */
package com.dalvovia.adss.common.ocsp;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;

import java.util.Vector;

public class ASC_IdentrusExtension extends V3Extension
{
	private Vector extensions = new Vector();
	/**
	 * Set once in the static block and shared by every instance.
	 */
	public static final ObjectID oid;
	public ASC_IdentrusExtension() { }
	
	public void init(ASN1Object asn1object) throws X509ExtensionException
	{
		try
		{
			extensions.addElement(asn1object);
		}
		catch(Exception exception)
		{
			throw new X509ExtensionException("Failed to decode extension : " + exception.getMessage());
		}
	}

	static
	{
		oid = new ObjectID("1.3.6.1.4.1.2930.3.5", "Dalvovia Implementation for Identrus Extension");
	}
	
	public int hashCode()
	{
		// Every instance has the same hash, since only the identifier is hashed.
		return oid.hashCode();	
	}
	
	public ObjectID getObjectID()
	{
		return oid;
	}
	
	public ASN1Object toASN1Object() throws X509ExtensionException
	{
		SEQUENCE sequence = new SEQUENCE();
		for(int i = 0; i < extensions.size(); i++)
		{
			sequence.addComponent((ASN1Object)extensions.elementAt(i));
		}
		return sequence;
	}
	
	public int getExtensionCount()
	{
		return extensions.size();
	}
	
	public static void main(String args[])
	{
		new ASC_IdentrusExtension();
	}
}
