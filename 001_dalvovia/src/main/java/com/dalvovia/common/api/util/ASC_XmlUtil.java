package com.dalvovia.common.api.util;

import java.io.File;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads settings out of the XML configuration files of the installation.
 */
public class ASC_XmlUtil
{
	/**
	 * Reads the &lt;property name="..."&gt;value&lt;/property&gt; entries of a Hibernate
	 * configuration file (hibernate.cfg.xml). A name given without the "hibernate." prefix
	 * is also stored with it, as Hibernate reads it.
	 *
	 * @param a_strFilePath path of the configuration file
	 * @return the properties
	 * @throws Exception if the file cannot be read
	 */
	public static Properties readCfgDocument(String a_strFilePath) throws Exception
	{
		Document obj_document = parse(a_strFilePath);
		Properties obj_properties = new Properties();
		NodeList obj_nodes = obj_document.getElementsByTagName("property");
		for (int i = 0; i < obj_nodes.getLength(); i++)
		{
			Element obj_property = (Element) obj_nodes.item(i);
			String str_name = obj_property.getAttribute("name").trim();
			String str_value = obj_property.getTextContent().trim();
			obj_properties.setProperty(str_name, str_value);
			if (!str_name.startsWith("hibernate."))
			{
				obj_properties.setProperty("hibernate." + str_name, str_value);
			}
		}
		return obj_properties;
	}

	/**
	 * Reads the key store password of the first TLS connector of a Tomcat server.xml: the
	 * keystorePass attribute of a Connector, or else the certificateKeystorePassword
	 * attribute of a Certificate element.
	 *
	 * @param a_strFilePath path of server.xml
	 * @return the password as written in the file, or null if none is set
	 * @throws Exception if the file cannot be read
	 */
	public static String readTomcatKeyStorePassword(String a_strFilePath) throws Exception
	{
		Document obj_document = parse(a_strFilePath);
		String str_password = firstAttribute(obj_document.getElementsByTagName("Connector"), "keystorePass");
		if (str_password == null)
		{
			str_password = firstAttribute(obj_document.getElementsByTagName("Certificate"), "certificateKeystorePassword");
		}
		return str_password;
	}

	private static String firstAttribute(NodeList a_objNodes, String a_strAttribute)
	{
		for (int i = 0; i < a_objNodes.getLength(); i++)
		{
			Element obj_element = (Element) a_objNodes.item(i);
			if (obj_element.hasAttribute(a_strAttribute))
			{
				return obj_element.getAttribute(a_strAttribute);
			}
		}
		return null;
	}

	/**
	 * Parses a file without loading its DTD.
	 */
	private static Document parse(String a_strFilePath) throws Exception
	{
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
		obj_factory.setValidating(false);
		obj_factory.setExpandEntityReferences(false);
		obj_factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder obj_builder = obj_factory.newDocumentBuilder();
		return obj_builder.parse(new File(a_strFilePath));
	}
}
