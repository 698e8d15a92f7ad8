/*
 * Holds the display values of a PKCS#10 certificate signing request for a console view, and fills
 * them by parsing the request with IAIK. Both loadCertSigningRequest overloads reset the
 * subject-alternative-name fields first. They then turn each request attribute into an
 * ASC_AttributesVO and finally set the alias, subject DN, key algorithm, key length and public key
 * text. Within an extension-request attribute, extensions of unknown kind go into an OID-keyed map
 * of DER bytes, while any known kind triggers parseSubjectAltNameExt, which sorts the SAN general
 * names into per-kind string arrays. Only the overload taking a CertificateRequest object also
 * reads the name-constraints extension into permitted and excluded arrays and a flag.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.IA5String;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.PrintableString;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTF8String;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.AttributeValue;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralSubtree;
import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs9.ExtensionRequest;
import iaik.utils.Util;
import iaik.x509.UnknownExtension;
import iaik.x509.V3Extension;
import iaik.x509.extensions.NameConstraints;
import iaik.x509.extensions.SubjectAltName;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.bouncycastle.asn1.x509.Extension;

/**
 * Each load call rewrites the fields below in place, so an instance reflects the most recently
 * loaded request; callers read the results through the getters after a load returns.
 */
public class ASC_CertSigningRequestViewerForm extends ASC_Form
{
	public static final String VIEW_CERT_SIGNING_REQUEST  = "view_certSigningRequest";

	/**
	 * Encoded text of the loaded request: the caller's string in the String overload, or
	 * ASC_Util.encode of the request's DER bytes in the CertificateRequest overload.
	 */
	private String		certificateSigningRequest;
	private String		certAlias;
	private String		subjectDN;
	/**
	 * Label/value pairs of the subject DN, replaced by a new list on every setSubjectDN call.
	 */
	private List<String[]> m_lStrArrSubjectDN;
	private String		keyType;
	/**
	 * Text made from ASC_Util.getKeyLength plus the suffix " Bits"; for example, a returned 2048
	 * gives "2048 Bits".
	 */
	private String		keyLength;
	private String		publicKey;
	/**
	 * Interface and keystore type are copied from the load arguments as given, without any check.
	 */
	private String		requestInterface;
	private String		keystoreType;
	/**
	 * One entry per request attribute, at the same index as in the request; null when the request
	 * carries no attributes.
	 */
	private ASC_AttributesVO[] m_objAttributes;

	//subject alt name extension
	private String[] 	m_strSubjectAltNameOtherNameOid;
	/**
	 * Filled alongside the OID array from otherName entries; index i of the two arrays refers to
	 * the same otherName only when each otherName contributes exactly one OID and one value.
	 */
	private String[] 	m_strSubjectAltNameOtherNameValue;	
	private String[] 	m_strSubjectAltNameRFC822;
	private String[] 	m_strSubjectAltNameDns;
	private String[] 	m_strSubjectAltNameiPAddress;
	private String[] 	m_strSubjectAltNameDirectoryName;

	//Name constraint extension
	private String[] 	m_strPermittedNameConstraintRFC822;	
	/**
	 * Permitted and excluded arrays are written only by parseNameConstraintsExt, which only the
	 * CertificateRequest overload reaches; clearSubjectAltNames does not reset them.
	 */
	private String[] 	m_strPermittedNameConstraintDns;	
	private String[] 	m_strPermittedNameConstraintIP;
	private String[] 	m_strPermittedNameConstraintDirectoryName;

	private String[] 	m_strExcludedNameConstraintRFC822;	
	private String[] 	m_strExcludedNameConstraintDns;	
	private String[] 	m_strExcludedNameConstraintIP;
	private String[] 	m_strExcludedNameConstraintDirectoryName;
	/**
	 * True when the last name-constraints lookup found the extension; the String overload of
	 * loadCertSigningRequest leaves it unchanged.
	 */
	private boolean     m_bNameConstraintAdded;

	/**
	 * Maps a dotted OID string to the DER bytes of an extension with no dedicated parser. It is
	 * null while the loaded request has no extension.
	 */
	private HashMap m_listOfCustomExtensions;

	/**
	 * @return the certificateSigningRequest
	 */
	public String getCertificateSigningRequest()
	{
		return certificateSigningRequest;
	}
	
	/**
	 * @param certificateSigningRequest the certificateSigningRequest to set
	 */
	public void setCertificateSigningRequest(String certificateSigningRequest)
	{
		this.certificateSigningRequest = certificateSigningRequest;
	}
	
	/**
	 * @return the certAlias
	 */
	public String getCertAlias()
	{
		return certAlias;
	}

	/**
	 * @param certAlias the certAlias to set
	 */
	public void setCertAlias(String certAlias)
	{
		this.certAlias = certAlias;
	}

	/**
	 * @param a_strSubjectDN the subject name to set
	 */
	public void setSubjectDN(Name a_strSubjectDN)
	{
		// Stores the string form of the name, then rebuilds the pair list through
		// ASC_CommonAction.setDN rather than through this class's setDN.
		this.subjectDN = a_strSubjectDN.getName();
		m_lStrArrSubjectDN = new ArrayList<String []>();
		ASC_CommonAction.setDN(a_strSubjectDN, m_lStrArrSubjectDN);
	}

	/**
	 * Splits a DN string into label/value pairs appended to the given list: each comma piece is
	 * split on "=", the first part goes through ASC_Labels.getLabel and the rest becomes the
	 * value. "CN=Alice,O=Org" gives two pairs with values "Alice" and "Org". "CN=a=b" splits into
	 * three parts, so the value rejoins "a" and "b" as "a=b". "CN=" splits into just "CN" because
	 * String.split drops trailing empty parts, giving the value "". Keys are not trimmed, so after
	 * ", " the key " O" keeps its space.
	 */
	public void setDN(String a_strSubjectDN, List<String []> a_lStrArrDN)
	{
		// A null list is replaced only in this local variable, so the caller sees the pairs only
		// when it passes in its own list.
		a_lStrArrDN = a_lStrArrDN == null ? new ArrayList<String []>() : a_lStrArrDN;

		for (String a_strValue : a_strSubjectDN.split(","))
		{
			String []str_value = a_strValue.split("=");
			a_lStrArrDN.add(new String []{ASC_Labels.getLabel(str_value[0]),
				str_value.length == 1 ? "" : (str_value.length == 2 ? str_value[1] : StringUtils.join(ArrayUtils.remove(str_value, 0),"="))});
		}
	}

	/**
	 * @return the subjectDN
	 */
	public String getSubjectDN()
	{
		return subjectDN;
	}
	
	/**
	 * @return the subject DN as label/value pairs
	 */
	public List<String []> getListSubjectDN()
	{
		// Null until setSubjectDN has run at least once.
		return m_lStrArrSubjectDN;
	}

	/**
	 * @return the keyType
	 */
	public String getKeyType()
	{
		return keyType;
	}

	/**
	 * @param keyType the keyType to set
	 */
	public void setKeyType(String keyType)
	{
		this.keyType = keyType;
	}

	/**
	 * @return the keyLength
	 */
	public String getKeyLength()
	{
		return keyLength;
	}

	/**
	 * @param keyLength the keyLength to set
	 */
	public void setKeyLength(String keyLength)
	{
		this.keyLength = keyLength;
	}

	/**
	 * @return the publicKey
	 */
	public String getPublicKey()
	{
		return publicKey;
	}

	/**
	 * @param publicKey the publicKey to set
	 */
	public void setPublicKey(String publicKey)
	{
		this.publicKey = publicKey;
	}

	/**
	 * @return the requestInterface
	 */
	public String getRequestInterface()
	{
		return requestInterface;
	}

	/**
	 * @param requestInterface the requestInterface to set
	 */
	public void setRequestInterface(String requestInterface)
	{
		this.requestInterface = requestInterface;
	}
	
	/**
	 * @return the keystoreType
	 */
	public String getKeystoreType()
	{
		return keystoreType;
	}

	/**
	 * @param keystoreType the keystoreType to set
	 */
	public void setKeystoreType(String keystoreType)
	{
		this.keystoreType = keystoreType;
	}

	/**
	 * @return the attributes
	 */
	public ASC_AttributesVO[] getAttributes()
	{
		return m_objAttributes;
	}

	/**
	 * @param m_objAttributes the attributes to set
	 */
	public void setAttributes(ASC_AttributesVO[] m_objAttributes)
	{
		this.m_objAttributes = m_objAttributes;
	}

	/**
	 * Replaces the map wholesale; both load methods reset it to null and rebuild it, so a map set
	 * here lasts only until the next load.
	 */
	public void setListOfCustomExtensions(HashMap a_listOfCustomExtensions)
	{
		m_listOfCustomExtensions = a_listOfCustomExtensions;
	}

	public HashMap getListOfCustomExtensions()
	{
		// Returns the map itself, not a copy, so changes made by the caller are seen by this form.
		return m_listOfCustomExtensions;
	}

	/**
	 * Decodes the text with ASC_Util.decode and parses it as a CertificateRequest. The text field
	 * and the cleared SAN fields are set before parsing, so if decoding or parsing throws, the
	 * form keeps the new text beside other values from the previous load. Unlike the other
	 * overload, it does not look at name constraints.
	 */
	public void loadCertSigningRequest(String a_strCSR, String a_strCertAlias, String a_strInterface, String a_strKeystoreType) throws Exception
	{
		this.certificateSigningRequest = a_strCSR;
		clearSubjectAltNames();

		CertificateRequest obj_certificateRequest = null;
		obj_certificateRequest = new CertificateRequest(ASC_Util.decode(a_strCSR));
				
		Attribute[] attributes = obj_certificateRequest.getAttributes();

		// With no attributes, m_objAttributes is reset to null; the custom extensions of an
		// earlier request are dropped.
		m_objAttributes = null;
		m_listOfCustomExtensions = null;
		if(attributes != null && attributes.length > 0)
		{
			m_objAttributes = new ASC_AttributesVO[attributes.length];

			for (int i=0;i < attributes.length;i++)
			{
				Attribute attr = attributes[i];

				m_objAttributes[i] = new ASC_AttributesVO();

				// The attribute is matched by its IAIK type name, ignoring case, and the whole
				// extension-request attribute is shown under the fixed type "Subject Alternative
				// Name" whatever extensions it holds. Its values stay unset when it holds only
				// unknown extensions.
				if(attr.getType().getName().equalsIgnoreCase("ExtensionRequest"))
				{
					m_objAttributes[i].setType("Subject Alternative Name");
						
					// An extension-request attribute with no values keeps its type label and gets
					// no values.
					if(attr.getAttributeValues().length > 0)
					{
						// Each value is cast to ExtensionRequest; a value of another class throws
						// ClassCastException out of the load.
						AttributeValue[] arr_attributeValues = (AttributeValue[])attr.getAttributeValues();
						for (AttributeValue attributeValue : arr_attributeValues) 
						{
							ExtensionRequest obj_extensionReq = (ExtensionRequest)attributeValue;
							
							Enumeration e = obj_extensionReq.listExtensions();
							
							while(e.hasMoreElements())
							{
								// The map is created on first use for this request; a repeated
								// OID replaces the earlier bytes for that key.
								if(m_listOfCustomExtensions == null)
									m_listOfCustomExtensions = new HashMap<String, byte[]>();
								
								V3Extension obj_V3Extension = (V3Extension)e.nextElement();

								// Unknown extensions go to the map and skip the SAN step. Any
								// other kind calls getSANExtensionValues, which reads the SAN from
								// the whole ExtensionRequest rather than from obj_V3Extension.
								// With several known extensions the SAN is therefore parsed once
								// per extension, and each parse writes the same arrays again.
								if(obj_V3Extension instanceof UnknownExtension)
								{
									ASN1 obj_asn1 = new ASN1(obj_V3Extension.toASN1Object());
									m_listOfCustomExtensions.put(obj_V3Extension.getObjectID().getID(), obj_asn1.toByteArray());
									continue;
								}
								else
								{
									m_objAttributes[i].setValues(getSANExtensionValues(obj_extensionReq));
								}
							}
						}
					}
				}
				else
				{
					// Attributes other than the extension request keep their IAIK type name and
					// get one slot per ASN.1 value; any slot whose value is not a String stays
					// null.
					m_objAttributes[i].setType(attr.getType().getName());
					ASN1Object[] asn1Obj = attr.getValue();

					String[] str_values = new String[asn1Obj.length];

					for (int j=0; j < asn1Obj.length; j++) 
					{
						if(asn1Obj[j].getValue() instanceof String)
							str_values[j] = (String)asn1Obj[j].getValue();
						else if(asn1Obj[j].getValue() instanceof ASN1Object[])
						{
							// nested values are left empty
						}
					}

					m_objAttributes[i].setValues(str_values);
				}
			}
		}

		// The header fields are set only after every attribute has been read, so an exception in
		// the attribute loop leaves them holding the previous request's values.
		setCertAlias(a_strCertAlias);
		setSubjectDN(obj_certificateRequest.getSubject());
		setKeyType(obj_certificateRequest.getPublicKey().getAlgorithm());
		setKeyLength(ASC_Util.getKeyLength(obj_certificateRequest.getPublicKey())+" Bits");
		setPublicKey(Util.toString(obj_certificateRequest.getPublicKey().getEncoded()));
		setRequestInterface(a_strInterface);
		setKeystoreType(a_strKeystoreType);
	}

	/**
	 * Encodes the request's DER bytes with ASC_Util.encode for the text field, handles attributes
	 * like the String overload, and then also reads the name-constraints extension into the
	 * permitted and excluded fields and the flag.
	 */
	public void loadCertSigningRequest(CertificateRequest a_objCSR, String a_strCertAlias, String a_strInterface, String a_strKeystoreType) throws Exception
	{
		this.certificateSigningRequest = ASC_Util.encode(a_objCSR.toByteArray());
		clearSubjectAltNames();
		
		// From here to the end of the attribute loop, the code matches the String overload line
		// for line, so a change to one loop needs the same change in the other.
		Attribute[] attributes = a_objCSR.getAttributes();

		m_objAttributes = null;
		m_listOfCustomExtensions = null;
		if(attributes != null && attributes.length > 0)
		{
			m_objAttributes = new ASC_AttributesVO[attributes.length];

			for (int i=0;i < attributes.length;i++)
			{
				Attribute attr = attributes[i];

				m_objAttributes[i] = new ASC_AttributesVO();

				if(attr.getType().getName().equalsIgnoreCase("ExtensionRequest"))
				{
					m_objAttributes[i].setType("Subject Alternative Name");
						
					if(attr.getAttributeValues().length > 0)
					{
						AttributeValue[] arr_attributeValues = (AttributeValue[])attr.getAttributeValues();
						for (AttributeValue attributeValue : arr_attributeValues) 
						{
							ExtensionRequest obj_extensionReq = (ExtensionRequest)attributeValue;
							
							Enumeration e = obj_extensionReq.listExtensions();
							
							while(e.hasMoreElements())
							{
								if(m_listOfCustomExtensions == null)
									m_listOfCustomExtensions = new HashMap<String, byte[]>();
								
								V3Extension obj_V3Extension = (V3Extension)e.nextElement();

								if(obj_V3Extension instanceof UnknownExtension)
								{
									ASN1 obj_asn1 = new ASN1(obj_V3Extension.toASN1Object());
									m_listOfCustomExtensions.put(obj_V3Extension.getObjectID().getID(), obj_asn1.toByteArray());
									continue;
								}
								else
								{
									m_objAttributes[i].setValues(getSANExtensionValues(obj_extensionReq));
								}
							}
						}
					}
				}
				else
				{
					m_objAttributes[i].setType(attr.getType().getName());
					ASN1Object[] asn1Obj = attr.getValue();

					String[] str_values = new String[asn1Obj.length];

					for (int j=0; j < asn1Obj.length; j++) 
					{
						if(asn1Obj[j].getValue() instanceof String)
							str_values[j] = (String)asn1Obj[j].getValue();
						else if(asn1Obj[j].getValue() instanceof ASN1Object[])
						{
							// nested values are left empty
						}
					}

					m_objAttributes[i].setValues(str_values);
				}
			}
		}

		// Name Constraint
		Attribute obj_attr = a_objCSR.getAttribute(ExtensionRequest.oid);
		// m_bNameConstraintAdded is set to false when the request has no extension-request
		// attribute.
		if (obj_attr != null) 
		{
			// The attribute value is cast to ExtensionRequest before the name-constraints lookup;
			// a value of another class throws ClassCastException.
			ExtensionRequest obj_extensionReq = (ExtensionRequest)obj_attr.getAttributeValue();
			addNameConstraintsExtensionValues(obj_extensionReq);
		}
		else
		{
			m_bNameConstraintAdded = false;
		}

		setCertAlias(a_strCertAlias);
		setSubjectDN(a_objCSR.getSubject());
		setKeyType(a_objCSR.getPublicKey().getAlgorithm());
		setKeyLength(ASC_Util.getKeyLength(a_objCSR.getPublicKey())+" Bits");
		setPublicKey(Util.toString(a_objCSR.getPublicKey().getEncoded()));
		setRequestInterface(a_strInterface);
		setKeystoreType(a_strKeystoreType);
	}

	/**
	 * Resets all six SAN arrays to null, because parseSubjectAltNameExt writes only the kinds it
	 * finds; without this, names from an earlier request would survive. Both loads call it before
	 * parsing.
	 */
	private void clearSubjectAltNames()
	{
		m_strSubjectAltNameOtherNameOid = null;
		m_strSubjectAltNameOtherNameValue = null;
		m_strSubjectAltNameRFC822 = null;
		m_strSubjectAltNameDns = null;
		m_strSubjectAltNameiPAddress = null;
		m_strSubjectAltNameDirectoryName = null;
	}

	/**
	 * Sorts each general name into a list by its tag: 0 otherName, 1 rfc822Name, 2 dNSName, 4
	 * directoryName, 7 iPAddress. Other tags are ignored. A field is written only when its list is
	 * non-empty; the load methods clear these fields first, so a name kind absent from this request
	 * stays null.
	 */
	private void parseSubjectAltNameExt(SubjectAltName a_objSubjectAltName) throws Exception
	{
		Enumeration obj_enGeneralNames = a_objSubjectAltName.getGeneralNames().getNames();
		Object otherName = null;
		String[] strArr_subjectAltNameDns = null;
		
		List lst_subjectAltNameDns = null;
		List lst_subjectAltNameRFC822 = null;
		List lst_subjectAltNameOtherNameOid = null;
		List lst_subjectAltNameOtherNameValue = null;
		List lst_subjectAltNameIPAddress = null;
		List lst_subjectAltNameDirectoryName = null;

		// Names are visited in the order the extension lists them, and each output array keeps
		// that order.
		while(obj_enGeneralNames.hasMoreElements())
		{
			GeneralName obj_generalName = (GeneralName)obj_enGeneralNames.nextElement();
			//	rfc822 name	Internet mail address	1
			if(obj_generalName.getType() == 1)
			{
				otherName = obj_generalName.getName();
				if(lst_subjectAltNameRFC822 == null)
					lst_subjectAltNameRFC822 = new ArrayList();

				lst_subjectAltNameRFC822.add(otherName.toString());
			}
			//	dNSName	DNS Name	2
			else if(obj_generalName.getType() == 2)
			{
				otherName = obj_generalName.getName();
				if(lst_subjectAltNameDns == null)
					lst_subjectAltNameDns = new ArrayList();

				lst_subjectAltNameDns.add(otherName.toString());
			}
			//	iPAddress	IP address	7
			else if(obj_generalName.getType() == 7)
			{
				otherName = obj_generalName.getName();
				if(lst_subjectAltNameIPAddress == null)
					lst_subjectAltNameIPAddress = new ArrayList();

				lst_subjectAltNameIPAddress.add(otherName.toString());
			}
			//	directoryName	X.500 Name	4
			else if(obj_generalName.getType() == 4)
			{
				otherName = obj_generalName.getName();
				if(lst_subjectAltNameDirectoryName == null)
					lst_subjectAltNameDirectoryName = new ArrayList();

				lst_subjectAltNameDirectoryName.add(ASC_Util.composeIaikNameToAscDNs((iaik.asn1.structures.Name)otherName));
			}
			// otherName		...			0
			else if(obj_generalName.getType() == 0)
			{
				otherName = obj_generalName.getName();

				// An otherName is cast to SEQUENCE; a name of another ASN.1 type throws
				// ClassCastException out of the load.
				SEQUENCE sq = (SEQUENCE) otherName;
				Enumeration obj_en = sq.getComponents();
				
				CON_SPEC obj_CONSPEC = null;

				// Components are scanned in order; every ObjectID adds one OID, and if several
				// CON_SPEC components appear, only the last one is kept for the value step.
				while(obj_en.hasMoreElements())
				{
					Object obj_ = obj_en.nextElement();
					if(obj_ instanceof ObjectID)
					{
						ObjectID objectID = (ObjectID)obj_;
						if(lst_subjectAltNameOtherNameOid == null)
							lst_subjectAltNameOtherNameOid = new ArrayList();
	
						lst_subjectAltNameOtherNameOid.add(objectID.getID());
					}
					else if (obj_ instanceof CON_SPEC)
						obj_CONSPEC = (CON_SPEC)obj_;
				}

				// If the sequence held no CON_SPEC, obj_CONSPEC is still null here and
				// getComponents throws NullPointerException.
				Enumeration enum_CONSPEC = obj_CONSPEC.getComponents();
				
				while(enum_CONSPEC.hasMoreElements())
				{
					Object obj_elem = enum_CONSPEC.nextElement();					
					
					// An OCTET_STRING becomes its bytes as text joined with ":" through
					// Util.toString, and IA5String and PrintableString give their string. Every
					// other component is cast to UTF8String, so any other type throws
					// ClassCastException.
					if(obj_elem instanceof OCTET_STRING)
					{
						OCTET_STRING obj_=(OCTET_STRING)obj_elem;
						if(lst_subjectAltNameOtherNameValue == null)
							lst_subjectAltNameOtherNameValue = new ArrayList();
	
						lst_subjectAltNameOtherNameValue.add(Util.toString(obj_.getWholeValue(), ":"));
					}
					else if (obj_elem instanceof IA5String)
					{
						IA5String obj_=(IA5String)obj_elem;
						if(lst_subjectAltNameOtherNameValue == null)
							lst_subjectAltNameOtherNameValue = new ArrayList();
	
						lst_subjectAltNameOtherNameValue.add((String)obj_.getValue());
					}
					else if (obj_elem instanceof PrintableString)
					{
						PrintableString obj_=(PrintableString)obj_elem;
						if(lst_subjectAltNameOtherNameValue == null)
							lst_subjectAltNameOtherNameValue = new ArrayList();
	
						lst_subjectAltNameOtherNameValue.add((String)obj_.getValue());
					}
					else
					{
						UTF8String obj_= (UTF8String)obj_elem;
						if(lst_subjectAltNameOtherNameValue == null)
							lst_subjectAltNameOtherNameValue = new ArrayList();
	
						lst_subjectAltNameOtherNameValue.add((String)obj_.getValue());
					}
				}
			}
		}

		if(lst_subjectAltNameDns != null && lst_subjectAltNameDns.size() > 0)
		{
			strArr_subjectAltNameDns = new String[lst_subjectAltNameDns.size()];
			
			for(int i=0;i<lst_subjectAltNameDns.size();i++)
				strArr_subjectAltNameDns[i] = (String)lst_subjectAltNameDns.get(i);

			setSubjectAltNameDns(strArr_subjectAltNameDns);
		}

		String[] temp = null;
		if(lst_subjectAltNameRFC822 != null && lst_subjectAltNameRFC822.size() > 0)
		{
			temp = new String[lst_subjectAltNameRFC822.size()];

			for(int i=0;i<lst_subjectAltNameRFC822.size();i++)
				temp[i] = (String)lst_subjectAltNameRFC822.get(i);

			// RFC822 names are stored through setSubjectAltNameRFC288, which writes the same field
			// as setSubjectAltNameRFC822.
			setSubjectAltNameRFC288(temp);
		}

		if(lst_subjectAltNameIPAddress != null && lst_subjectAltNameIPAddress.size() > 0)
		{
			m_strSubjectAltNameiPAddress = new String[lst_subjectAltNameIPAddress.size()];
			// toArray into the presized field array fills that array in place, so the field ends
			// up holding the names in list order.
			lst_subjectAltNameIPAddress.toArray(m_strSubjectAltNameiPAddress);
		}

		if(lst_subjectAltNameDirectoryName != null && lst_subjectAltNameDirectoryName.size() > 0)
		{
			m_strSubjectAltNameDirectoryName = new String[lst_subjectAltNameDirectoryName.size()];
			lst_subjectAltNameDirectoryName.toArray(m_strSubjectAltNameDirectoryName);
		}

		if(lst_subjectAltNameOtherNameOid != null && lst_subjectAltNameOtherNameOid.size() > 0)
		{			
			temp = new String[lst_subjectAltNameOtherNameOid.size()];

			for(int i=0;i<lst_subjectAltNameOtherNameOid.size();i++)
				temp[i] = (String)lst_subjectAltNameOtherNameOid.get(i);

			setSubjectAltNameOtherNameOid(temp);
		}

		if(lst_subjectAltNameOtherNameValue != null && lst_subjectAltNameOtherNameValue.size() > 0)
		{			
			temp = new String[lst_subjectAltNameOtherNameValue.size()];

			for(int i=0;i<lst_subjectAltNameOtherNameValue.size();i++)
				temp[i] = (String)lst_subjectAltNameOtherNameValue.get(i);

			setSubjectAltNameOtherNameValue(temp);
		}
	}

	/**
	 * Converts the Bouncy Castle SAN OID constant to an IAIK ObjectID, looks the extension up and
	 * casts it to SubjectAltName. When it is found, parseSubjectAltNameExt fills the SAN fields; a
	 * request without a SAN leaves those fields as they are.
	 */
	public String[] getSANExtensionValues(ExtensionRequest a_objExtensionRequest) throws Exception
	{
		String[] str_values = null;

		ObjectID objectId = new ObjectID(Extension.subjectAlternativeName.getId());
		SubjectAltName obj_san = (SubjectAltName)a_objExtensionRequest.getExtension(objectId);

		if(obj_san != null)
		{
			parseSubjectAltNameExt(obj_san);
		}

		return str_values;
	}

	/**
	 * Looks up the name-constraints extension the same way. The flag is set to true before
	 * parsing, so it stays true even if parseNameConstraintsExt then throws.
	 */
	public void addNameConstraintsExtensionValues(ExtensionRequest a_objExtensionRequest) throws Exception
	{
		ObjectID objectId = new ObjectID(Extension.nameConstraints.getId());
		NameConstraints obj_nameConstraints = (NameConstraints)a_objExtensionRequest.getExtension(objectId);

		if(obj_nameConstraints != null)
		{
			m_bNameConstraintAdded = true;
			parseNameConstraintsExt(obj_nameConstraints);
		}
		else
		{
			m_bNameConstraintAdded = false;
		}
	}

	/**
	 * Sorts the base name of each permitted and excluded subtree into eight lists by tag: 1
	 * rfc822, 2 DNS, 7 IP, 4 directory. Other tags are dropped, and the subtree minimum and
	 * maximum are never read. Either subtree array may be null, in which case that side is
	 * skipped. The same name may end up on both the permitted and the excluded side.
	 */
	private void parseNameConstraintsExt(NameConstraints a_objNameConstraints) throws Exception
	{
		GeneralSubtree[] arr_permittedSubtrees = a_objNameConstraints.getPermittedSubtrees(); 
		GeneralSubtree[] arr_excludedSubtrees = a_objNameConstraints.getExcludedSubtrees();
		Object otherName = null;
		
		String[] strArr_permittedNameConstraintDns = null;	
		String[] strArr_permittedNameConstraintIP = null;
		String[] strArr_permittedNameConstraintRFC822 = null;
		String[] strArr_permittedNameConstraintDirectoryName = null;

		String[] strArr_excludedNameConstraintDns = null;	
		String[] strArr_excludedNameConstraintIP = null;
		String[] strArr_excludedNameConstraintRFC822 = null;
		String[] strArr_excludedNameConstraintDirectoryName = null;

		List lst_permittedNameConstraintDns = null;
		List lst_permittedNameConstraintRFC288 = null;
		List lst_permittedNameConstraintIP = null;
		List lst_permittedNameConstraintDirectoryName = null;

		List lst_excludedNameConstraintDns = null;
		List lst_excludedNameConstraintRFC288 = null;
		List lst_excludedNameConstraintIP = null;
		List lst_excludedNameConstraintDirectoryName = null;
	
		//Permitted Sub Tree
		if(arr_permittedSubtrees != null)
		{
			for(int i=0;i<arr_permittedSubtrees.length;i++)
			{
				GeneralName obj_generalName = arr_permittedSubtrees[i].getBase();

				if(obj_generalName.getType() == 1)
				{
					otherName = obj_generalName.getName();

					if(lst_permittedNameConstraintRFC288 == null)
						lst_permittedNameConstraintRFC288 = new ArrayList();
	
					lst_permittedNameConstraintRFC288.add(otherName.toString());
				}
				else if(obj_generalName.getType() == 2)
				{
					otherName = obj_generalName.getName();

					if(lst_permittedNameConstraintDns == null)
						lst_permittedNameConstraintDns = new ArrayList();
	
					lst_permittedNameConstraintDns.add(otherName.toString());
				}
				else if(obj_generalName.getType() == 7)
				{
					otherName = obj_generalName.getName();

					if(lst_permittedNameConstraintIP == null)
						lst_permittedNameConstraintIP = new ArrayList();
	
					lst_permittedNameConstraintIP.add(otherName.toString());
				}
				else if(obj_generalName.getType() == 4)
				{
					otherName = obj_generalName.getName();

					if(lst_permittedNameConstraintDirectoryName == null)
						lst_permittedNameConstraintDirectoryName = new ArrayList();
	
					// Directory names are taken with Name.toString here, unlike
					// ASC_Util.composeIaikNameToAscDNs in the SAN parser, so the same name can be
					// formatted differently in the two views.
					lst_permittedNameConstraintDirectoryName.add(otherName.toString());
				}
			}
		}

		//Excluded Sub Tree
		if(arr_excludedSubtrees != null)
		{
			for(int i=0;i<arr_excludedSubtrees.length;i++)
			{
				GeneralName obj_generalName = arr_excludedSubtrees[i].getBase();

				if(obj_generalName.getType() == 1)
				{
					otherName = obj_generalName.getName();

					if(lst_excludedNameConstraintRFC288 == null)
						lst_excludedNameConstraintRFC288 = new ArrayList();
	
					lst_excludedNameConstraintRFC288.add(otherName.toString());
				}
				else if(obj_generalName.getType() == 2)
				{
					otherName = obj_generalName.getName();

					if(lst_excludedNameConstraintDns == null)
						lst_excludedNameConstraintDns = new ArrayList();
	
					lst_excludedNameConstraintDns.add(otherName.toString());
				}
				else if(obj_generalName.getType() == 7)
				{
					otherName = obj_generalName.getName();

					if(lst_excludedNameConstraintIP == null)
						lst_excludedNameConstraintIP = new ArrayList();
	
					lst_excludedNameConstraintIP.add(otherName.toString());
				}
				else if(obj_generalName.getType() == 4)
				{
					otherName = obj_generalName.getName();

					if(lst_excludedNameConstraintDirectoryName == null)
						lst_excludedNameConstraintDirectoryName = new ArrayList();
	
					lst_excludedNameConstraintDirectoryName.add(otherName.toString());
				}
			}
		}

		//Permitted Sub trees
		if(lst_permittedNameConstraintDns != null && lst_permittedNameConstraintDns.size() > 0)
		{
			// Each non-empty list becomes an array through its setter; a kind with no entries
			// calls no setter, so its field is not touched.
			strArr_permittedNameConstraintDns = new String[lst_permittedNameConstraintDns.size()];

			for(int i=0;i<lst_permittedNameConstraintDns.size();i++)
				strArr_permittedNameConstraintDns[i] = (String)lst_permittedNameConstraintDns.get(i);

			setPermittedNameConstraintDns(strArr_permittedNameConstraintDns);
		}

		if(lst_permittedNameConstraintIP != null && lst_permittedNameConstraintIP.size() > 0)
		{
			strArr_permittedNameConstraintIP = new String[lst_permittedNameConstraintIP.size()];

			for(int i=0;i<lst_permittedNameConstraintIP.size();i++)
				strArr_permittedNameConstraintIP[i] = (String)lst_permittedNameConstraintIP.get(i);

			setPermittedNameConstraintIP(strArr_permittedNameConstraintIP);
		}

		if(lst_permittedNameConstraintRFC288 != null && lst_permittedNameConstraintRFC288.size() > 0)
		{
			strArr_permittedNameConstraintRFC822 = new String[lst_permittedNameConstraintRFC288.size()];

			for(int i=0;i<lst_permittedNameConstraintRFC288.size();i++)
				strArr_permittedNameConstraintRFC822[i] = (String)lst_permittedNameConstraintRFC288.get(i);

			setPermittedNameConstraintRFC822(strArr_permittedNameConstraintRFC822);
		}

		if(lst_permittedNameConstraintDirectoryName != null && lst_permittedNameConstraintDirectoryName.size() > 0)
		{
			strArr_permittedNameConstraintDirectoryName = new String[lst_permittedNameConstraintDirectoryName.size()];

			for(int i=0;i<lst_permittedNameConstraintDirectoryName.size();i++)
				strArr_permittedNameConstraintDirectoryName[i] = (String)lst_permittedNameConstraintDirectoryName.get(i);

			setPermittedNameConstraintDirectoryName(strArr_permittedNameConstraintDirectoryName);
		}

		//Excluded Sub Trees
		if(lst_excludedNameConstraintDns != null && lst_excludedNameConstraintDns.size() > 0)
		{
			strArr_excludedNameConstraintDns = new String[lst_excludedNameConstraintDns.size()];

			for(int i=0;i<lst_excludedNameConstraintDns.size();i++)
				strArr_excludedNameConstraintDns[i] = (String)lst_excludedNameConstraintDns.get(i);

			setExcludedNameConstraintDns(strArr_excludedNameConstraintDns);
		}

		if(lst_excludedNameConstraintIP != null && lst_excludedNameConstraintIP.size() > 0)
		{
			strArr_excludedNameConstraintIP = new String[lst_excludedNameConstraintIP.size()];

			for(int i=0;i<lst_excludedNameConstraintIP.size();i++)
				strArr_excludedNameConstraintIP[i] = (String)lst_excludedNameConstraintIP.get(i);

			setExcludedNameConstraintIP(strArr_excludedNameConstraintIP);
		}

		if(lst_excludedNameConstraintRFC288 != null && lst_excludedNameConstraintRFC288.size() > 0)
		{
			strArr_excludedNameConstraintRFC822 = new String[lst_excludedNameConstraintRFC288.size()];

			for(int i=0;i<lst_excludedNameConstraintRFC288.size();i++)
				strArr_excludedNameConstraintRFC822[i] = (String)lst_excludedNameConstraintRFC288.get(i);

			setExcludedNameConstraintRFC822(strArr_excludedNameConstraintRFC822);
		}

		if(lst_excludedNameConstraintDirectoryName != null && lst_excludedNameConstraintDirectoryName.size() > 0)
		{
			strArr_excludedNameConstraintDirectoryName = new String[lst_excludedNameConstraintDirectoryName.size()];

			for(int i=0;i<lst_excludedNameConstraintDirectoryName.size();i++)
				strArr_excludedNameConstraintDirectoryName[i] = (String)lst_excludedNameConstraintDirectoryName.get(i);

			setExcludedNameConstraintDirectoryName(strArr_excludedNameConstraintDirectoryName);
		}
	}

	/**
	 * @return the m_strSubjectAltNameOtherNameOid
	 */
	public String[] getSubjectAltNameOtherNameOid()
	{
		return m_strSubjectAltNameOtherNameOid;
	}

	/**
	 * @param m_strSubjectAltNameOtherNameOid the m_strSubjectAltNameOtherNameOid to set
	 */
	public void setSubjectAltNameOtherNameOid(String[] m_strSubjectAltNameOtherNameOid)
	{
		this.m_strSubjectAltNameOtherNameOid = m_strSubjectAltNameOtherNameOid;
	}

	/**
	 * @return the m_strSubjectAltNameOtherNameValue
	 */
	public String[] getSubjectAltNameOtherNameValue()
	{
		return m_strSubjectAltNameOtherNameValue;
	}

	/**
	 * @param m_strSubjectAltNameOtherNameValue the m_strSubjectAltNameOtherNameValue to set
	 */
	public void setSubjectAltNameOtherNameValue(String[] m_strSubjectAltNameOtherNameValue)
	{
		this.m_strSubjectAltNameOtherNameValue = m_strSubjectAltNameOtherNameValue;
	}

	/**
	 * @return the m_strSubjectAltNameRFC822
	 */
	public String[] getSubjectAltNameRFC822()
	{
		return m_strSubjectAltNameRFC822;
	}

	/**
	 * @param m_strSubjectAltNameRFC822 the m_strSubjectAltNameRFC822 to set
	 */
	public void setSubjectAltNameRFC822(String[] m_strSubjectAltNameRFC822)
	{
		this.m_strSubjectAltNameRFC822 = m_strSubjectAltNameRFC822;
	}

	/**
	 * @return the m_strSubjectAltNameDns
	 */
	public String[] getSubjectAltNameDns()
	{
		return m_strSubjectAltNameDns;
	}

	/**
	 * @param m_strSubjectAltNameDns the m_strSubjectAltNameDns to set
	 */
	public void setSubjectAltNameDns(String[] m_strSubjectAltNameDns)
	{
		this.m_strSubjectAltNameDns = m_strSubjectAltNameDns;
	}

	/**
	 * @param a_strSubjectAltNameRFC822 the m_strSubjectAltNameRFC822 to set
	 */
	public void setSubjectAltNameRFC288(String[] a_strSubjectAltNameRFC822)
	{
		// Writes the same field as setSubjectAltNameRFC822; parseSubjectAltNameExt stores RFC822
		// names through this name.
		this.m_strSubjectAltNameRFC822 = a_strSubjectAltNameRFC822;
	}

	/**
	 * @return the m_strSubjectAltNameRFC822
	 */
	public String[] getSubjectAltNameNameRFC288()
	{
		// Returns the same array as getSubjectAltNameRFC822.
		return m_strSubjectAltNameRFC822;
	}

	/**
	 * @return the m_strSubjectAltNameiPAddress
	 */
	public String[] getSubjectAltNameiPAddress()
	{
		return m_strSubjectAltNameiPAddress;
	}

	/**
	 * @param m_strSubjectAltNameiPAddress the m_strSubjectAltNameiPAddress to set
	 */
	public void setSubjectAltNameiPAddress(String[] m_strSubjectAltNameiPAddress)
	{
		this.m_strSubjectAltNameiPAddress = m_strSubjectAltNameiPAddress;
	}

	/**
	 * @return the m_strSubjectAltNameDirectoryName
	 */
	public String[] getSubjectAltNameDirectoryName()
	{
		return m_strSubjectAltNameDirectoryName;
	}

	/**
	 * @param m_strSubjectAltNameDirectoryName the m_strSubjectAltNameDirectoryName to set
	 */
	public void setSubjectAltNameDirectoryName(String[] m_strSubjectAltNameDirectoryName)
	{
		this.m_strSubjectAltNameDirectoryName = m_strSubjectAltNameDirectoryName;
	}

	/**
	 * @return the m_strPermittedNameConstraintRFC822
	 */
	public String[] getPermittedNameConstraintRFC822()
	{
		return m_strPermittedNameConstraintRFC822;
	}

	/**
	 * @param m_strPermittedNameConstraintRFC822 the m_strPermittedNameConstraintRFC822 to set
	 */
	public void setPermittedNameConstraintRFC822(String[] m_strPermittedNameConstraintRFC822)
	{
		this.m_strPermittedNameConstraintRFC822 = m_strPermittedNameConstraintRFC822;
	}

	/**
	 * @return the m_strPermittedNameConstraintDns
	 */
	public String[] getPermittedNameConstraintDns()
	{
		return m_strPermittedNameConstraintDns;
	}

	/**
	 * @param m_strPermittedNameConstraintDns the m_strPermittedNameConstraintDns to set
	 */
	public void setPermittedNameConstraintDns(String[] m_strPermittedNameConstraintDns)
	{
		this.m_strPermittedNameConstraintDns = m_strPermittedNameConstraintDns;
	}

	/**
	 * @return the m_strPermittedNameConstraintIP
	 */
	public String[] getPermittedNameConstraintIP()
	{
		return m_strPermittedNameConstraintIP;
	}

	/**
	 * @param m_strPermittedNameConstraintIP the m_strPermittedNameConstraintIP to set
	 */
	public void setPermittedNameConstraintIP(String[] m_strPermittedNameConstraintIP)
	{
		this.m_strPermittedNameConstraintIP = m_strPermittedNameConstraintIP;
	}

	/**
	 * @return the m_strPermittedNameConstraintDirectoryName
	 */
	public String[] getPermittedNameConstraintDirectoryName()
	{
		return m_strPermittedNameConstraintDirectoryName;
	}

	/**
	 * @param m_strPermittedNameConstraintDirectoryName the m_strPermittedNameConstraintDirectoryName to set
	 */
	public void setPermittedNameConstraintDirectoryName(String[] m_strPermittedNameConstraintDirectoryName)
	{
		this.m_strPermittedNameConstraintDirectoryName = m_strPermittedNameConstraintDirectoryName;
	}

	/**
	 * @return the m_strExcludedNameConstraintRFC822
	 */
	public String[] getExcludedNameConstraintRFC822()
	{
		return m_strExcludedNameConstraintRFC822;
	}

	/**
	 * @param m_strExcludedNameConstraintRFC822 the m_strExcludedNameConstraintRFC822 to set
	 */
	public void setExcludedNameConstraintRFC822(String[] m_strExcludedNameConstraintRFC822)
	{
		this.m_strExcludedNameConstraintRFC822 = m_strExcludedNameConstraintRFC822;
	}

	/**
	 * @return the m_strExcludedNameConstraintDns
	 */
	public String[] getExcludedNameConstraintDns()
	{
		return m_strExcludedNameConstraintDns;
	}

	/**
	 * @param m_strExcludedNameConstraintDns the m_strExcludedNameConstraintDns to set
	 */
	public void setExcludedNameConstraintDns(String[] m_strExcludedNameConstraintDns)
	{
		this.m_strExcludedNameConstraintDns = m_strExcludedNameConstraintDns;
	}

	/**
	 * @return the m_strExcludedNameConstraintIP
	 */
	public String[] getExcludedNameConstraintIP()
	{
		return m_strExcludedNameConstraintIP;
	}

	/**
	 * @param m_strExcludedNameConstraintIP the m_strExcludedNameConstraintIP to set
	 */
	public void setExcludedNameConstraintIP(String[] m_strExcludedNameConstraintIP)
	{
		this.m_strExcludedNameConstraintIP = m_strExcludedNameConstraintIP;
	}

	/**
	 * @return the m_strExcludedNameConstraintDirectoryName
	 */
	public String[] getExcludedNameConstraintDirectoryName()
	{
		return m_strExcludedNameConstraintDirectoryName;
	}

	/**
	 * @param m_strExcludedNameConstraintDirectoryName the m_strExcludedNameConstraintDirectoryName to set
	 */
	public void setExcludedNameConstraintDirectoryName(String[] m_strExcludedNameConstraintDirectoryName)
	{
		this.m_strExcludedNameConstraintDirectoryName = m_strExcludedNameConstraintDirectoryName;
	}

	/**
	 * Holds the result of the last addNameConstraintsExtensionValues call, or false after a
	 * CertificateRequest load with no extension-request attribute, unless setNameConstraintAdded
	 * overwrote it since.
	 */
	public boolean isNameConstraintAdded()
	{
		return m_bNameConstraintAdded;
	}

	public void setNameConstraintAdded(boolean m_bNameConstraintAdded)
	{
		this.m_bNameConstraintAdded = m_bNameConstraintAdded;
	}

	/**
	 * Inner, non-static class, so each instance is tied to a form instance, which is how the load
	 * methods create it. It holds one request attribute's display type and its value strings.
	 */
	public class ASC_AttributesVO
	{
		private String type;
		/**
		 * Null for an extension-request attribute that held only unknown extensions or no values;
		 * for other attributes it has one slot per ASN.1 value, with null slots for non-String
		 * values.
		 */
		private String[] values;
	
		/**
		 * @return the type
		 */
		public String getType()
		{
			return type;
		}
	
		/**
		 * @param type the type to set
		 */
		public void setType(String type)
		{
			this.type = type;
		}
	
		/**
		 * @return the values
		 */
		public String[] getValues()
		{
			return values;
		}
	
		/**
		 * @param values the values to set
		 */
		public void setValues(String[] values)
		{
			this.values = values;
		}
	}
}
