/*
 * Parses the appearance XML once, in the constructor, into an ASC_SignatureAppearanceSettingVO
 * that the getter then returns unchanged. The appearance's name, height and width are copied,
 * along with an optional direct Border child and its Color, and each Field under the first Fields
 * element. A field that has a Font is read as a text field. Any other field is read as an image
 * field with an optional ImageName and Border. Fields go into a Hashtable keyed by their name
 * attribute.
 */
package com.dalvovia.common.api.pdf;

import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceBorderVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFontVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A PDF signature appearance read from its XML setting (the form the console's appearance editor
 * saves): SignatureAppearance with name, height and width, a Border with its Color, and Fields
 * whose text fields (SIGNED_BY, SIGNING_LOCATION, SIGNING_REASON, SIGNING_DATE, CONTACT_INFO) carry
 * a Font and whose image fields carry an ImageName and an optional Border.
 */
public class ASC_PdfSignatureAppearance
{
	/**
	 * Only the constructor sets this field; it either fills it or throws.
	 */
	private ASC_SignatureAppearanceSettingVO m_objSignatureAppearanceSetting;

	/**
	 * Parses the appearance XML (UTF-8).
	 * 
	 * @param a_byteArrXml appearance XML
	 * @throws Exception if the XML cannot be parsed or holds no SignatureAppearance
	 */
	public ASC_PdfSignatureAppearance(byte[] a_byteArrXml) throws Exception
	{
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		// DOCTYPE is refused, so XML with a DTD fails to parse. The factory is not
		// namespace-aware, so tag names are matched as written, prefixes included.
		obj_dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document obj_doc = obj_dbf.newDocumentBuilder().parse(
				new InputSource(new InputStreamReader(new ByteArrayInputStream(a_byteArrXml), "UTF-8")));
		// Adjacent text nodes are merged, so getFirstChild of Value and ImageName yields the whole
		// text.
		obj_doc.normalize();
		// The search covers all descendants, and only the first SignatureAppearance is used.
		NodeList obj_sigAppSettings = obj_doc.getElementsByTagName("SignatureAppearance");
		if (obj_sigAppSettings.getLength() == 0)
		{
			throw new Exception("Signature appearance not found in appearance XML");
		}
		Element obj_sigAppElement = (Element) obj_sigAppSettings.item(0);
		ASC_SignatureAppearanceSettingVO obj_settingVO = new ASC_SignatureAppearanceSettingVO();
		obj_settingVO.setName(obj_sigAppElement.getAttribute("name"));
		// A missing height or width gives an empty string, and parseFloat throws
		// NumberFormatException.
		obj_settingVO.setHeight(Float.parseFloat(obj_sigAppElement.getAttribute("height")));
		obj_settingVO.setWidth(Float.parseFloat(obj_sigAppElement.getAttribute("width")));

		// Only a direct child counts, so a field's Border further down is never taken as the
		// appearance border.
		Element obj_sigBorder = getChildElement(obj_sigAppElement, "Border");
		if (obj_sigBorder != null)
		{
			// When showBorder is absent, the setting is left unset. Any value other than "true",
			// ignoring case, parses as false.
			if (!obj_sigBorder.getAttribute("showBorder").isEmpty())
			{
				obj_settingVO.setSigAppearanceBorder(Boolean.parseBoolean(obj_sigBorder.getAttribute("showBorder")));
			}
			// A missing Color leaves R, G and B unset, but a Color that is present needs all three
			// as integers.
			Element obj_colorElement = (Element) obj_sigBorder.getElementsByTagName("Color").item(0);
			if (obj_colorElement != null)
			{
				obj_settingVO.setR(Integer.parseInt(obj_colorElement.getAttribute("R")));
				obj_settingVO.setG(Integer.parseInt(obj_colorElement.getAttribute("G")));
				obj_settingVO.setB(Integer.parseInt(obj_colorElement.getAttribute("B")));
			}
		}

		Hashtable ht_fields = new Hashtable();
		// The first Fields anywhere under the appearance is used. Without one, the field table
		// stays empty.
		Element obj_fieldsElement = (Element) obj_sigAppElement.getElementsByTagName("Fields").item(0);
		NodeList obj_fieldList = obj_fieldsElement == null ? null : obj_fieldsElement.getElementsByTagName("Field");
		for (int i = 0; obj_fieldList != null && i < obj_fieldList.getLength(); i++)
		{
			Element obj_fieldElement = (Element) obj_fieldList.item(i);
			ASC_SigAppearanceFieldVO obj_fieldVO = new ASC_SigAppearanceFieldVO();
			String str_fieldName = obj_fieldElement.getAttribute("name");
			obj_fieldVO.setName(str_fieldName);
			// A missing value, or any value other than "true", becomes false for showLabel and
			// border.
			obj_fieldVO.setShowLabel(Boolean.parseBoolean(obj_fieldElement.getAttribute("showLabel")));
			obj_fieldVO.setLabelName(obj_fieldElement.getAttribute("labelName"));
			obj_fieldVO.setShowBorder(Boolean.parseBoolean(obj_fieldElement.getAttribute("border")));
			// Position is required: a field without one throws NullPointerException on the next
			// line.
			Element obj_positionElement = (Element) obj_fieldElement.getElementsByTagName("Position").item(0);
			obj_fieldVO.setX(Float.parseFloat(obj_positionElement.getAttribute("x")));
			obj_fieldVO.setY(Float.parseFloat(obj_positionElement.getAttribute("y")));
			obj_fieldVO.setWidth(Float.parseFloat(obj_positionElement.getAttribute("width")));
			obj_fieldVO.setHeight(Float.parseFloat(obj_positionElement.getAttribute("height")));
			Element obj_valueElement = (Element) obj_fieldElement.getElementsByTagName("Value").item(0);
			// A missing or empty Value becomes an empty string.
			obj_fieldVO.setValue(obj_valueElement != null && obj_valueElement.getFirstChild() != null
					? obj_valueElement.getFirstChild().getNodeValue() : "");

			// A Font marks a text field; its size must be an integer and its Color is required.
			Element obj_fontElement = (Element) obj_fieldElement.getElementsByTagName("Font").item(0);
			if (obj_fontElement != null)
			{
				ASC_SigAppearanceFontVO obj_fontVO = new ASC_SigAppearanceFontVO();
				obj_fontVO.setFontSize(Integer.parseInt(obj_fontElement.getAttribute("size")));
				obj_fontVO.setFontName(obj_fontElement.getAttribute("name"));
				Element obj_fontColor = (Element) obj_fontElement.getElementsByTagName("Color").item(0);
				obj_fontVO.setR(Integer.parseInt(obj_fontColor.getAttribute("R")));
				obj_fontVO.setG(Integer.parseInt(obj_fontColor.getAttribute("G")));
				obj_fontVO.setB(Integer.parseInt(obj_fontColor.getAttribute("B")));
				obj_fieldVO.setSigAppearanceFont(obj_fontVO);
			}
			else
			{
				// An image field may lack ImageName text, in which case the image name is left
				// unset.
				Element obj_imageElement = (Element) obj_fieldElement.getElementsByTagName("ImageName").item(0);
				if (obj_imageElement != null && obj_imageElement.getFirstChild() != null)
				{
					obj_fieldVO.setImageName(obj_imageElement.getFirstChild().getNodeValue());
				}
				Element obj_fieldBorder = (Element) obj_fieldElement.getElementsByTagName("Border").item(0);
				if (obj_fieldBorder != null)
				{
					ASC_SigAppearanceBorderVO obj_borderVO = new ASC_SigAppearanceBorderVO();
					// A field Border needs both BorderPosition and Color, with numeric attributes.
					Element obj_borderPosition = (Element) obj_fieldBorder.getElementsByTagName("BorderPosition").item(0);
					obj_borderVO.setX(Float.parseFloat(obj_borderPosition.getAttribute("x")));
					obj_borderVO.setY(Float.parseFloat(obj_borderPosition.getAttribute("y")));
					obj_borderVO.setWidth(Float.parseFloat(obj_borderPosition.getAttribute("width")));
					obj_borderVO.setHeight(Float.parseFloat(obj_borderPosition.getAttribute("height")));
					Element obj_borderColor = (Element) obj_fieldBorder.getElementsByTagName("Color").item(0);
					obj_borderVO.setR(Integer.parseInt(obj_borderColor.getAttribute("R")));
					obj_borderVO.setG(Integer.parseInt(obj_borderColor.getAttribute("G")));
					obj_borderVO.setB(Integer.parseInt(obj_borderColor.getAttribute("B")));
					obj_fieldVO.setSigAppearanceBorder(obj_borderVO);
				}
			}
			// If two fields share a name, the later one replaces the earlier in the table.
			ht_fields.put(str_fieldName, obj_fieldVO);
		}
		obj_settingVO.setSigAppearanceFields(ht_fields);
		m_objSignatureAppearanceSetting = obj_settingVO;
	}

	/**
	 * @return the appearance setting read from the XML
	 */
	public ASC_SignatureAppearanceSettingVO getSignatureAppearanceSetting()
	{
		return m_objSignatureAppearanceSetting;
	}

	private static Element getChildElement(Element a_objParent, String a_strTagName)
	{
		// Only direct children are walked, and the node name must match exactly.
		for (Node obj_node = a_objParent.getFirstChild(); obj_node != null; obj_node = obj_node.getNextSibling())
		{
			if (obj_node instanceof Element && a_strTagName.equals(obj_node.getNodeName()))
			{
				return (Element) obj_node;
			}
		}
		return null;
	}
}
