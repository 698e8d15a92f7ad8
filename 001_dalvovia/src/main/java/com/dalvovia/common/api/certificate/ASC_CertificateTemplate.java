package com.dalvovia.common.api.certificate;

import com.dalvovia.common.api.certificate.validations.errors.ASC_Errors.ASC_CertificateValidationErrors;
import com.dalvovia.common.api.certificate.validations.exceptions.ASC_ValidationException;

import iaik.asn1.ObjectID;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.KeyUsage;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A certificate template: the XML the console saves (CertificateTemplate/Extensions, one element
 * per extension with Add and Critical attributes) and the settings of the issuing local CA
 * (CA_OCSP_ADDRESS, CRL_PUBLISH_LOCATION_HTTP).
 */
public class ASC_CertificateTemplate
{
	/** Key usage item names the console stores in a template (its key usage names) and their KeyUsage bits. */
	private static final Map<String, Integer>	KEY_USAGES				= new HashMap<String, Integer>();
	/** Extended key usage item names the console stores in a template and their key purpose OIDs. */
	private static final Map<String, String>	EXTENDED_KEY_USAGES		= new HashMap<String, String>();

	static
	{
		KEY_USAGES.put("DIGITAL_SIGNATURE", KeyUsage.digitalSignature);
		KEY_USAGES.put("NON_REPUDIATION", KeyUsage.nonRepudiation);
		KEY_USAGES.put("KEY_ENCIPHERMENT", KeyUsage.keyEncipherment);
		KEY_USAGES.put("DATA_ENCIPHERMENT", KeyUsage.dataEncipherment);
		KEY_USAGES.put("KEY_AGREEMENT", KeyUsage.keyAgreement);
		KEY_USAGES.put("KEY_CERT_SIGN", KeyUsage.keyCertSign);
		KEY_USAGES.put("CRL_SIGN", KeyUsage.cRLSign);
		KEY_USAGES.put("ENCIPHER_ONLY", KeyUsage.encipherOnly);
		KEY_USAGES.put("DECIPHER_ONLY", KeyUsage.decipherOnly);

		EXTENDED_KEY_USAGES.put("SERVER_AUTH", "1.3.6.1.5.5.7.3.1");
		EXTENDED_KEY_USAGES.put("CLIENT_AUTH", "1.3.6.1.5.5.7.3.2");
		EXTENDED_KEY_USAGES.put("CODE_SIGNING", "1.3.6.1.5.5.7.3.3");
		EXTENDED_KEY_USAGES.put("EMAIL_PROTECTION", "1.3.6.1.5.5.7.3.4");
		EXTENDED_KEY_USAGES.put("IP_SEC", "1.3.6.1.5.5.7.3.5");
		EXTENDED_KEY_USAGES.put("IP_SEC_TUNNEL", "1.3.6.1.5.5.7.3.6");
		EXTENDED_KEY_USAGES.put("IP_SEC_USER", "1.3.6.1.5.5.7.3.7");
		EXTENDED_KEY_USAGES.put("TIMESTAMP_SIGNING", "1.3.6.1.5.5.7.3.8");
		EXTENDED_KEY_USAGES.put("OCSP_SIGNING", "1.3.6.1.5.5.7.3.9");
		EXTENDED_KEY_USAGES.put("SCVP_SERVER", "1.3.6.1.5.5.7.3.15");
		EXTENDED_KEY_USAGES.put("SCVP_CLIENT", "1.3.6.1.5.5.7.3.16");
		EXTENDED_KEY_USAGES.put("DOCUMENT_SIGNING", "1.3.6.1.5.5.7.3.36");
		EXTENDED_KEY_USAGES.put("KDC_AUTHENTICATION", "1.3.6.1.5.2.3.5");
		EXTENDED_KEY_USAGES.put("SMART_CARD_LOGON", "1.3.6.1.4.1.311.20.2.2");
		EXTENDED_KEY_USAGES.put("ACROBAT_AUTHENTIC_DOCUMENTS", "1.2.840.113583.1.1.5");
		EXTENDED_KEY_USAGES.put("CERTIFICATE_TRANSPARENCY", "1.3.6.1.4.1.11129.2.4.4");
		EXTENDED_KEY_USAGES.put("CSCA_MASTER_LIST_SIGNING_KEY", "2.23.136.1.1.3");
		EXTENDED_KEY_USAGES.put("anyExtendedKeyUsage", "2.5.29.37.0");
		EXTENDED_KEY_USAGES.put("DRM_AGENT", "2.23.43.6.1.2");
		EXTENDED_KEY_USAGES.put("RIGHTS_ISSUER", "2.23.43.6.1.1");
		EXTENDED_KEY_USAGES.put("SPOC_CLIENT_AUTH", "1.2.203.7064.1.1.369791.1");
		EXTENDED_KEY_USAGES.put("SPOC_SERVER_AUTH", "1.2.203.7064.1.1.369791.2");
	}

	private Element		m_objExtensions;
	private Properties	m_propCaSettings;
	private String		m_strPurpose;

	/**
	 * @param a_strTemplateXml the template XML
	 * @param a_propCaSettings settings of the issuing local CA; empty when none
	 */
	public ASC_CertificateTemplate(String a_strTemplateXml, Properties a_propCaSettings) throws Exception
	{
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		obj_dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element obj_root = obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream(a_strTemplateXml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		m_objExtensions = getChild(obj_root, "Extensions");
		if (m_objExtensions == null)
		{
			throw new ASC_ValidationException(ASC_CertificateValidationErrors.INVALID_CERTIFICATE_TEMPLATE, "no Extensions element");
		}
		m_propCaSettings = a_propCaSettings == null ? new Properties() : a_propCaSettings;
	}

	public void setPurpose(String a_strPurpose)
	{
		m_strPurpose = a_strPurpose;
	}

	public String getPurpose()
	{
		return m_strPurpose;
	}

	public Properties getCaSettings()
	{
		return m_propCaSettings;
	}

	static Element getChild(Element a_objParent, String a_strName)
	{
		for (Node obj_node = a_objParent.getFirstChild(); obj_node != null; obj_node = obj_node.getNextSibling())
		{
			if (obj_node instanceof Element && obj_node.getNodeName().equals(a_strName))
			{
				return (Element) obj_node;
			}
		}
		return null;
	}

	static List<Element> getChildren(Element a_objParent, String a_strName)
	{
		List<Element> list_children = new ArrayList<Element>();
		for (Node obj_node = a_objParent.getFirstChild(); obj_node != null; obj_node = obj_node.getNextSibling())
		{
			if (obj_node instanceof Element && (a_strName == null || obj_node.getNodeName().equals(a_strName)))
			{
				list_children.add((Element) obj_node);
			}
		}
		return list_children;
	}

	static String getChildText(Element a_objParent, String a_strName)
	{
		Element obj_child = getChild(a_objParent, a_strName);
		return obj_child == null ? null : obj_child.getTextContent().trim();
	}

	/**
	 * @return the texts of the named children of an extension, e.g. its items
	 */
	public List<String> getItems(String a_strExtension, String a_strItem)
	{
		List<String> list_items = new ArrayList<String>();
		Element obj_extension = getExtension(a_strExtension);
		if (obj_extension != null)
		{
			NodeList obj_nodes = obj_extension.getElementsByTagName(a_strItem);
			for (int i = 0; i < obj_nodes.getLength(); i++)
			{
				list_items.add(obj_nodes.item(i).getTextContent().trim());
			}
		}
		return list_items;
	}

	/**
	 * @return the element of an extension when the template adds it (Add="TRUE"), else null
	 */
	public Element getExtension(String a_strName)
	{
		Element obj_extension = getChild(m_objExtensions, a_strName);
		return obj_extension != null && "TRUE".equalsIgnoreCase(obj_extension.getAttribute("Add")) ? obj_extension : null;
	}

	public boolean isCritical(String a_strName)
	{
		Element obj_extension = getChild(m_objExtensions, a_strName);
		return obj_extension != null && "TRUE".equalsIgnoreCase(obj_extension.getAttribute("Critical"));
	}

	/**
	 * @return the KeyUsage bits of the template's key usage items, 0 when there are none
	 */
	public int getKeyUsageBits() throws ASC_ValidationException
	{
		int i_bits = 0;
		for (String str_item : getItems("KeyUsage", "KeyUsageItem"))
		{
			Integer obj_bit = KEY_USAGES.get(str_item);
			if (obj_bit == null)
			{
				throw new ASC_ValidationException(ASC_CertificateValidationErrors.INVALID_CERTIFICATE_TEMPLATE, "key usage " + str_item);
			}
			i_bits |= obj_bit.intValue();
		}
		return i_bits;
	}

	/**
	 * @return the key purpose OIDs of the template's extended key usages; an item that is an OID
	 *         already is taken as it is
	 */
	public List<String> getExtendedKeyUsageOids() throws ASC_ValidationException
	{
		List<String> list_oids = new ArrayList<String>();
		for (String str_item : getItems("ExtendedKeyUsage", "ExtendedKeyUsageItem"))
		{
			String str_oid = EXTENDED_KEY_USAGES.get(str_item);
			if (str_oid == null && str_item.matches("\\d+(\\.\\d+)+"))
			{
				str_oid = str_item;
			}
			if (str_oid == null)
			{
				throw new ASC_ValidationException(ASC_CertificateValidationErrors.UNKNOWN_EXTENDED_KEY_USAGE, str_item);
			}
			list_oids.add(str_oid);
		}
		return list_oids;
	}

	/**
	 * @return the template's key usage extension, or null when it names no key usage
	 */
	public KeyUsage getKeyUsages() throws Exception
	{
		int i_bits = getExtension("KeyUsage") == null ? 0 : getKeyUsageBits();
		if (i_bits == 0)
		{
			return null;
		}
		KeyUsage obj_keyUsage = new KeyUsage(i_bits);
		obj_keyUsage.setCritical(isCritical("KeyUsage"));
		return obj_keyUsage;
	}

	/**
	 * @return the template's extended key usage extension, or null when the template adds none
	 */
	public ExtendedKeyUsage getExtendedKeyUsages() throws Exception
	{
		if (getExtension("ExtendedKeyUsage") == null)
		{
			return null;
		}
		List<String> list_oids = getExtendedKeyUsageOids();
		ObjectID[] arr_purposes = new ObjectID[list_oids.size()];
		for (int i = 0; i < arr_purposes.length; i++)
		{
			arr_purposes[i] = new ObjectID(list_oids.get(i));
		}
		ExtendedKeyUsage obj_extKeyUsage = new ExtendedKeyUsage(arr_purposes);
		obj_extKeyUsage.setCritical(isCritical("ExtendedKeyUsage"));
		return obj_extKeyUsage;
	}
}
