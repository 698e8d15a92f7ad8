/*
 * Turns a bean into XML and back by reflection. createXML builds a DOM tree through the recursive
 * writeValue and prints it as indented UTF-8; parseXML parses that text and rebuilds the object
 * through the recursive readValue. Each element's tag names the kind of value, and its class
 * attribute names the runtime class, which readValue loads to choose how to build the value. A
 * bean met again on the current path, or nested past MAX_DEPTH, is written as an empty bean
 * element, so recursion ends.
 */
package com.dalvovia.common.api.bean.xml;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a bean (such as a console form) as XML and reads it back.
 * <p>
 * Every property with a getter and a setter and a non-null value is written, with the class of
 * its value, so parseXML rebuilds a bean of the same class with the same values:
 * <pre>
 * &lt;bean class="..."&gt;
 *   &lt;property name="alias"&gt;&lt;value class="java.lang.String"&gt;text&lt;/value&gt;&lt;/property&gt;
 *   ...
 * &lt;/bean&gt;
 * </pre>
 * Values are text (strings, numbers, booleans, characters, enums, dates, files, byte arrays),
 * arrays, collections, maps or nested beans. A value of the class an ASC_ObjectHandler names is
 * written as the handler's text.
 */
public class ASC_BeanToXML
{
	/**
	 * Shared by writing and reading to note, at debug level, properties that are skipped.
	 */
	private static ASC_LogManager m_objLogger = new ASC_LogManager(ASC_BeanToXML.class);

	/** nested beans deeper than this are left out */
	private static final int MAX_DEPTH = 16;

	/**
	 * @param a_objBean bean
	 * @param a_objHandler handler for the values of its class, or null
	 * @return the bean as XML
	 * @throws Exception if the XML cannot be made
	 */
	public static String createXML(Object a_objBean, ASC_ObjectHandler a_objHandler) throws Exception
	{
		// The document's single root is the element for the bean at depth 0; the empty identity
		// map will track the beans on the current path.
		Document obj_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		obj_document.appendChild(writeValue(obj_document, a_objBean, a_objHandler, new IdentityHashMap<Object, Object>(), 0));

		Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
		obj_transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// Indentation only adds whitespace text between elements, which childElements skips when
		// reading.
		obj_transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter obj_writer = new StringWriter();
		obj_transformer.transform(new DOMSource(obj_document), new StreamResult(obj_writer));
		return obj_writer.toString();
	}

	/**
	 * @param a_strXml XML written by createXML
	 * @param a_objHandler the handler given to createXML, or null
	 * @return the bean
	 * @throws Exception if the XML cannot be read
	 */
	public static Object parseXML(String a_strXml, ASC_ObjectHandler a_objHandler) throws Exception
	{
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
		// Makes the parser reject any document that contains a DOCTYPE declaration, so the parse
		// fails instead of going on.
		obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// Encodes the text as UTF-8 bytes, the same encoding createXML declares.
		Document obj_document = obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(a_strXml.getBytes(StandardCharsets.UTF_8)));
		return readValue(obj_document.getDocumentElement(), a_objHandler);
	}

	/*
	 * writing
	 */

	private static Element writeValue(Document a_objDocument, Object a_objValue, ASC_ObjectHandler a_objHandler, Map<Object, Object> a_mapSeen, int a_iDepth) throws Exception
	{
		// A null item becomes an empty null element, which readValue turns back into null; this
		// keeps the positions of items in arrays, collections and map entries.
		if (a_objValue == null)
		{
			return a_objDocument.createElement("null");
		}
		Class obj_class = a_objValue.getClass();
		Element obj_element;

		// The handler is checked first, so a value of its class is written as the handler's text
		// even if it is also a String, collection or bean.
		if (a_objHandler != null && a_objHandler.getObjectClass() != null && a_objHandler.getObjectClass().isInstance(a_objValue))
		{
			obj_element = textElement(a_objDocument, "handled", obj_class, a_objHandler.objectToString(a_objValue));
		}
		else if (a_objValue instanceof String || a_objValue instanceof Number || a_objValue instanceof Boolean || a_objValue instanceof Character)
		{
			// readValue rebuilds these through the class's String constructor; for example,
			// Integer 42 is written as "42" and read back as new Integer("42").
			obj_element = textElement(a_objDocument, "value", obj_class, a_objValue.toString());
		}
		else if (a_objValue instanceof Enum)
		{
			// Uses the declaring class because a constant with its own body has an anonymous
			// subclass, which Enum.valueOf cannot take.
			obj_element = textElement(a_objDocument, "enum", ((Enum) a_objValue).getDeclaringClass(), ((Enum) a_objValue).name());
		}
		else if (a_objValue instanceof Date)
		{
			// Written as milliseconds since the epoch; for example, a Date 1000 ms after it
			// becomes "1000" and is rebuilt through the class's long constructor.
			obj_element = textElement(a_objDocument, "date", obj_class, String.valueOf(((Date) a_objValue).getTime()));
		}
		else if (a_objValue instanceof File)
		{
			obj_element = textElement(a_objDocument, "file", obj_class, ((File) a_objValue).getPath());
		}
		else if (a_objValue instanceof byte[])
		{
			// Tested before the general array branch, so a byte array becomes one Base64 text; for
			// example, {1,2,3} becomes "AQID".
			obj_element = textElement(a_objDocument, "bytes", obj_class, Base64.getEncoder().encodeToString((byte[]) a_objValue));
		}
		else if (obj_class.isArray())
		{
			obj_element = a_objDocument.createElement("array");
			// The array class name, such as "[I" for int[], gives readValue the component type to
			// build the array with.
			obj_element.setAttribute("class", obj_class.getName());
			for (int i = 0; i < Array.getLength(a_objValue); i++)
			{
				obj_element.appendChild(writeValue(a_objDocument, Array.get(a_objValue, i), a_objHandler, a_mapSeen, a_iDepth + 1));
			}
		}
		else if (a_objValue instanceof Collection)
		{
			obj_element = a_objDocument.createElement("collection");
			obj_element.setAttribute("class", obj_class.getName());
			for (Object obj_item : (Collection) a_objValue)
			{
				obj_element.appendChild(writeValue(a_objDocument, obj_item, a_objHandler, a_mapSeen, a_iDepth + 1));
			}
		}
		else if (a_objValue instanceof Map)
		{
			obj_element = a_objDocument.createElement("map");
			obj_element.setAttribute("class", obj_class.getName());
			for (Object obj_object : ((Map) a_objValue).entrySet())
			{
				Map.Entry obj_entry = (Map.Entry) obj_object;
				// Each entry holds exactly two children, the key first and then the value, and
				// readValue reads them by position.
				Element obj_entryElement = a_objDocument.createElement("entry");
				obj_entryElement.appendChild(writeValue(a_objDocument, obj_entry.getKey(), a_objHandler, a_mapSeen, a_iDepth + 1));
				obj_entryElement.appendChild(writeValue(a_objDocument, obj_entry.getValue(), a_objHandler, a_mapSeen, a_iDepth + 1));
				obj_element.appendChild(obj_entryElement);
			}
		}
		else
		{
			obj_element = a_objDocument.createElement("bean");
			obj_element.setAttribute("class", obj_class.getName());
			// The element keeps its class but gets no properties, so reading it yields a fresh
			// bean with default values; for example, a bean whose property points back to itself
			// writes that inner copy empty.
			if (a_iDepth > MAX_DEPTH || a_mapSeen.containsKey(a_objValue))
			{
				return obj_element;
			}
			// Only beans on the current path stay in the map. Removing the bean afterwards lets
			// the same bean, reached through two sibling properties, be written in full both
			// times.
			a_mapSeen.put(a_objValue, a_objValue);
			// Stopping the search at Object leaves out getClass; only properties that can be both
			// read and written are kept.
			for (PropertyDescriptor obj_property : Introspector.getBeanInfo(obj_class, Object.class).getPropertyDescriptors())
			{
				if (obj_property.getReadMethod() == null || obj_property.getWriteMethod() == null)
				{
					continue;
				}
				try
				{
					Object obj_propertyValue = obj_property.getReadMethod().invoke(a_objValue);
					// A null property is left out, rather than written as null, so the bean's own
					// default stays in place on reading.
					if (obj_propertyValue != null)
					{
						Element obj_propertyElement = a_objDocument.createElement("property");
						obj_propertyElement.setAttribute("name", obj_property.getName());
						obj_propertyElement.appendChild(writeValue(a_objDocument, obj_propertyValue, a_objHandler, a_mapSeen, a_iDepth + 1));
						obj_element.appendChild(obj_propertyElement);
					}
				}
				catch (Exception ex)
				{
					// A failing getter or nested write drops only this property; the rest of the
					// bean is still written.
					m_objLogger.logDebug("Property " + obj_property.getName() + " of " + obj_class.getName() + " left out: " + ex);
				}
			}
			a_mapSeen.remove(a_objValue);
		}
		return obj_element;
	}

	private static Element textElement(Document a_objDocument, String a_strTag, Class a_objClass, String a_strText)
	{
		Element obj_element = a_objDocument.createElement(a_strTag);
		obj_element.setAttribute("class", a_objClass.getName());
		obj_element.setTextContent(a_strText);
		return obj_element;
	}

	/*
	 * reading
	 */

	private static Object readValue(Element a_objElement, ASC_ObjectHandler a_objHandler) throws Exception
	{
		// The null tag is handled before any class is loaded, because that element carries no
		// class attribute.
		String str_tag = a_objElement.getTagName();
		if (str_tag.equals("null"))
		{
			return null;
		}
		// Runs for every other tag, including "handled", whose class is then not used, so that
		// class must still be loadable when reading.
		Class obj_class = loadClass(a_objElement.getAttribute("class"));
		String str_text = a_objElement.getTextContent();

		switch (str_tag)
		{
			case "handled":
				return a_objHandler.stringToObject(str_text);
			case "value":
				if (obj_class == Character.class)
				{
					// Character has no String constructor, so its first character is taken; for
					// example, "x" becomes 'x'.
					return str_text.charAt(0);
				}
				return obj_class.getConstructor(String.class).newInstance(str_text);
			case "enum":
				return Enum.valueOf(obj_class, str_text);
			case "date":
				return obj_class.getConstructor(long.class).newInstance(Long.parseLong(str_text.trim()));
			case "file":
				return new File(str_text);
			case "bytes":
				return Base64.getDecoder().decode(str_text.trim());
			case "array":
			{
				List<Element> list_items = childElements(a_objElement);
				Object obj_array = Array.newInstance(obj_class.getComponentType(), list_items.size());
				for (int i = 0; i < list_items.size(); i++)
				{
					Object obj_item = readValue(list_items.get(i), a_objHandler);
					// A null for a primitive component is skipped, because Array.set rejects it,
					// so that slot keeps 0 or false.
					if (obj_item != null || !obj_class.getComponentType().isPrimitive())
					{
						Array.set(obj_array, i, obj_item);
					}
				}
				return obj_array;
			}
			case "collection":
			{
				// When the written class cannot be built, a Set falls back to HashSet and anything
				// else to ArrayList; for example, the list from Arrays.asList comes back as an
				// ArrayList.
				Collection obj_collection = (Collection) newContainer(obj_class, Set.class.isAssignableFrom(obj_class) ? HashSet.class : ArrayList.class);
				for (Element obj_item : childElements(a_objElement))
				{
					obj_collection.add(readValue(obj_item, a_objHandler));
				}
				return obj_collection;
			}
			case "map":
			{
				Map obj_map = (Map) newContainer(obj_class, HashMap.class);
				for (Element obj_entry : childElements(a_objElement))
				{
					List<Element> list_keyValue = childElements(obj_entry);
					obj_map.put(readValue(list_keyValue.get(0), a_objHandler), readValue(list_keyValue.get(1), a_objHandler));
				}
				return obj_map;
			}
			// Any other tag, "bean" included, is rebuilt through the class's no-argument
			// constructor and then given its properties by setter.
			default:
			{
				Object obj_bean = obj_class.getDeclaredConstructor().newInstance();
				PropertyDescriptor[] obj_arrProperties = Introspector.getBeanInfo(obj_class, Object.class).getPropertyDescriptors();
				for (Element obj_propertyElement : childElements(a_objElement))
				{
					String str_name = obj_propertyElement.getAttribute("name");
					try
					{
						for (PropertyDescriptor obj_property : obj_arrProperties)
						{
							// Properties are matched by name; a name with no matching writable
							// property is passed over without a log entry.
							if (obj_property.getName().equals(str_name) && obj_property.getWriteMethod() != null)
							{
								// The value is the first child element of the property element.
								Object obj_value = readValue(childElements(obj_propertyElement).get(0), a_objHandler);
								obj_property.getWriteMethod().invoke(obj_bean, obj_value);
								break;
							}
						}
					}
					catch (Exception ex)
					{
						// A property that fails keeps the bean's default, and the remaining
						// properties are still read.
						m_objLogger.logDebug("Property " + str_name + " of " + obj_class.getName() + " not restored: " + ex);
					}
				}
				return obj_bean;
			}
		}
	}

	/**
	 * A container of the written class, or of the plain class when the written one cannot be
	 * made (such as an unmodifiable or fixed-size view).
	 */
	private static Object newContainer(Class a_objClass, Class a_objPlainClass) throws Exception
	{
		try
		{
			// Needs a public no-argument constructor; any exception leads to the fallback class.
			return a_objClass.getConstructor().newInstance();
		}
		catch (Exception ex)
		{
			return a_objPlainClass.getConstructor().newInstance();
		}
	}

	private static List<Element> childElements(Element a_objElement)
	{
		List<Element> list_children = new ArrayList<Element>();
		// Walks the direct children only and keeps element nodes, skipping text and other nodes.
		for (Node obj_node = a_objElement.getFirstChild(); obj_node != null; obj_node = obj_node.getNextSibling())
		{
			if (obj_node instanceof Element)
			{
				list_children.add((Element) obj_node);
			}
		}
		return list_children;
	}

	private static Class loadClass(String a_strName) throws ClassNotFoundException
	{
		ClassLoader obj_loader = Thread.currentThread().getContextClassLoader();
		if (obj_loader != null)
		{
			try
			{
				// The thread's context loader is tried first; passing false loads the class
				// without running its static initializers.
				return Class.forName(a_strName, false, obj_loader);
			}
			catch (ClassNotFoundException ex)
			{
				// tried again with this class's loader below
			}
		}
		// The fallback is this class's own loader; a ClassNotFoundException from it leaves
		// parseXML.
		return Class.forName(a_strName, false, ASC_BeanToXML.class.getClassLoader());
	}
}
