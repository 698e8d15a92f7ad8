/*
 * Converts one signature appearance setting between its value-object form and an XML tree. The
 * tree has a SignatureAppearance element holding a Border with a Color, a Fields list and a
 * Preview. load parses UTF-8 bytes with DOM, fills the appearance VO and a Hashtable of field VOs
 * keyed by field name. save builds the same tree from a VO, passes each field VO to
 * addAppearanceField for its Field element, and serializes the result to bytes. Both directions
 * split fields the same way: SIGNED_BY, SIGNING_LOCATION, SIGNING_REASON, SIGNING_DATE and
 * CONTACT_INFO carry a Font, and every other name carries an ImageName and an optional Border.
 */
package com.dalvovia.adss.console.signing.pdfsigappearance.utils;

import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceBorderVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFontVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ASC_XmlPdfAppearanceSettings {

	private String m_strInputXml;

	private DocumentBuilder m_objDocBuilder;
	/**
	 * Holds the document parsed by the most recent load call; save builds its own separate
	 * document and never reads or replaces this one.
	 */
	private Document m_objXmlDoc;
	private Element m_objRootElement;

	/**
	 * Load appearance from XML content and create VO
	 *
	 * @param a_byteArrXml XML content
	 * @return VO of all appearance settings
	 * @throws Exception
	 */
	public ASC_SignatureAppearanceSettingVO load(byte[] a_byteArrXml) throws Exception {

		// A new factory and builder are created on each call, so load keeps no parser state
		// between calls apart from the parsed document.
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		// reject DOCTYPE declarations so no external entities are resolved
		obj_dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder obj_db = obj_dbf.newDocumentBuilder();

		// Because the InputSource wraps a character stream, the bytes are always decoded as UTF-8,
		// whatever encoding the XML prolog declares.
		InputStreamReader obj_inputStreamReader = new InputStreamReader(new ByteArrayInputStream(a_byteArrXml), "UTF-8");
		InputSource obj_inputSource = new InputSource(obj_inputStreamReader);

		m_objXmlDoc = obj_db.parse(obj_inputSource);
		// Normalizing merges adjacent text nodes, so the later getFirstChild reads of Value and
		// ImageName see each element's whole text as one node.
		m_objXmlDoc.normalize();
		// Only the first SignatureAppearance in the document is read; if none exists, no setting
		// VO is created here.
		NodeList obj_sigAppSettings = m_objXmlDoc.getElementsByTagName("SignatureAppearance");
		ASC_SignatureAppearanceSettingVO obj_sigAppearanceSettingVO = null;
		if (obj_sigAppSettings != null && obj_sigAppSettings.getLength() != 0) {

			Element obj_sigAppElement = (Element) obj_sigAppSettings.item(0);
			obj_sigAppearanceSettingVO = new ASC_SignatureAppearanceSettingVO();
			obj_sigAppearanceSettingVO.setName(obj_sigAppElement.getAttribute("name"));
			obj_sigAppearanceSettingVO.setDescription(obj_sigAppElement.getAttribute("discription"));
			// getAttribute returns an empty string for a missing attribute, and Float.parseFloat
			// rejects that, so height and width are required. save writes them as rounded
			// integers, for example 120.6 becomes "121", which parses back as 121.0.
			obj_sigAppearanceSettingVO.setHeight(Float.parseFloat(obj_sigAppElement.getAttribute("height")));
			obj_sigAppearanceSettingVO.setWidth(Float.parseFloat(obj_sigAppElement.getAttribute("width")));

			// getElementsByTagName searches all descendants in document order. The
			// appearance-level Border precedes Fields in the layout save writes, so item(0) is
			// that Border and not one nested inside an image field.
			Element obj_sigBorder = (Element) obj_sigAppElement.getElementsByTagName("Border").item(0);
			// The appearance showBorder flag is set only when the attribute has text; otherwise
			// the VO keeps whatever default it was constructed with.
			if (obj_sigBorder.getAttribute("showBorder") != null) {
				if (!obj_sigBorder.getAttribute("showBorder").isEmpty()) {
					System.out.println("Signature border: " + obj_sigBorder.getAttribute("showBorder"));
					obj_sigAppearanceSettingVO.setShowBorder(Boolean.parseBoolean(obj_sigBorder.getAttribute("showBorder")));
				}
			}
			
			// The first Color under the appearance Border gives the border colour; each of R, G
			// and B must be an integer string, or parseInt throws.
			Element obj_colorElement = (Element) obj_sigBorder.getElementsByTagName("Color").item(0);
			obj_sigAppearanceSettingVO.setR(Integer.parseInt(obj_colorElement.getAttribute("R")));
			obj_sigAppearanceSettingVO.setG(Integer.parseInt(obj_colorElement.getAttribute("G")));
			obj_sigAppearanceSettingVO.setB(Integer.parseInt(obj_colorElement.getAttribute("B")));

			// A Fields element is required, because it is dereferenced directly. An empty list
			// still leaves an empty table on the VO.
			Element obj_fieldsElement = (Element) obj_sigAppElement.getElementsByTagName("Fields").item(0);
			NodeList obj_fieldList = obj_fieldsElement.getElementsByTagName("Field");
			ASC_SigAppearanceFieldVO obj_sigAppFieldVO = null;
			// Maps each field name to its VO. If two Field elements share a name, the later one
			// replaces the earlier one.
			Hashtable ht_fields = new Hashtable();

			if (obj_fieldList != null && obj_fieldList.getLength() != 0) {
				for (int i = 0; i < obj_fieldList.getLength(); i++) {
					obj_sigAppFieldVO = new ASC_SigAppearanceFieldVO();
					obj_sigAppFieldVO.setCreated(true);
					Element obj_fieldElement = (Element) obj_fieldList.item(i);
					// The name attribute both keys the table and selects, further down, whether
					// the field is read as a text field or an image field.
					String str_fieldName = obj_fieldElement.getAttribute("name");
					obj_sigAppFieldVO.setFiledName(str_fieldName);
					// Boolean.parseBoolean yields true only for "true" in any letter case, so a
					// missing or misspelled flag reads as false.
					obj_sigAppFieldVO.setShowLabel(Boolean.parseBoolean(obj_fieldElement.getAttribute("showLabel")));
					obj_sigAppFieldVO.setLabelName(obj_fieldElement.getAttribute("labelName"));
					// The field's border flag is read from the attribute named border, which
					// matches what addAppearanceField writes.
					obj_sigAppFieldVO.setShowBorder(Boolean.parseBoolean(obj_fieldElement.getAttribute("border")));
					Element obj_positionElement = (Element) obj_fieldElement.getElementsByTagName("Position").item(0);
					obj_sigAppFieldVO.setX(Float.parseFloat(obj_positionElement.getAttribute("x")));
					obj_sigAppFieldVO.setY(Float.parseFloat(obj_positionElement.getAttribute("y")));

					obj_sigAppFieldVO.setWidth(Float.parseFloat(obj_positionElement.getAttribute("width")));
					obj_sigAppFieldVO.setHeight(Float.parseFloat(obj_positionElement.getAttribute("height")));

					Element obj_valueElement = (Element) obj_fieldElement.getElementsByTagName("Value").item(0);

					// An empty Value element has no child node; it is stored as an empty string
					// rather than left unset.
					if (obj_valueElement.getFirstChild() != null) {
						obj_sigAppFieldVO.setValue(obj_valueElement.getFirstChild().getNodeValue());
					} else {
						obj_sigAppFieldVO.setValue("");
					}
					
					ASC_SigAppearanceFontVO obj_sigAppFontVO = null;
					ASC_SigAppearanceBorderVO obj_sigAppBorderVO = null;
					
					// Text fields need a Font element with an integer size and a Color child; they
					// get no ImageName or border settings.
					if (str_fieldName.equals("SIGNED_BY") || str_fieldName.equals("SIGNING_LOCATION") || str_fieldName.equals("SIGNING_REASON") || str_fieldName.equals("SIGNING_DATE") || str_fieldName.equals("CONTACT_INFO")) {
						Element obj_fontElement = (Element) obj_fieldElement.getElementsByTagName("Font").item(0);
						
						obj_sigAppFontVO = new ASC_SigAppearanceFontVO();
						obj_sigAppFontVO.setFontSize(Integer.parseInt(obj_fontElement.getAttribute("size")));
						obj_sigAppFontVO.setFontName(obj_fontElement.getAttribute("name"));

						Element obj_fieldColorElement = (Element) obj_fontElement.getElementsByTagName("Color").item(0);
						obj_sigAppFontVO.setR(Integer.parseInt(obj_fieldColorElement.getAttribute("R")));
						obj_sigAppFontVO.setG(Integer.parseInt(obj_fieldColorElement.getAttribute("G")));
						obj_sigAppFontVO.setB(Integer.parseInt(obj_fieldColorElement.getAttribute("B")));
						obj_sigAppFieldVO.setFieldFontSettings(obj_sigAppFontVO);
					} else {
						
						obj_sigAppBorderVO = new ASC_SigAppearanceBorderVO();
						
						Element obj_fieldImageElement = (Element) obj_fieldElement.getElementsByTagName("ImageName").item(0);
						// Image fields need an ImageName element with text; otherwise reading its
						// first child fails.
						obj_sigAppFieldVO.setImageName(obj_fieldImageElement.getFirstChild().getNodeValue());

						Element obj_fieldBorderElement = (Element) obj_fieldElement.getElementsByTagName("Border").item(0);
						
						// An image field's Border element is optional. When it is absent, no
						// border settings are attached. save writes one only when the field's
						// border flag is true.
						if (obj_fieldBorderElement != null) {
							Element obj_borderPositionElement = (Element) obj_fieldBorderElement.getElementsByTagName("BorderPosition").item(0);

							obj_sigAppBorderVO.setX(Float.parseFloat(obj_borderPositionElement.getAttribute("x")));
							obj_sigAppBorderVO.setY(Float.parseFloat(obj_borderPositionElement.getAttribute("y")));
							obj_sigAppBorderVO.setWidth(Float.parseFloat(obj_borderPositionElement.getAttribute("width")));
							obj_sigAppBorderVO.setHeight(Float.parseFloat(obj_borderPositionElement.getAttribute("height")));

							Element obj_borderColorElement = (Element) obj_fieldBorderElement.getElementsByTagName("Color").item(0);

							obj_sigAppBorderVO.setR(Integer.parseInt(obj_borderColorElement.getAttribute("R")));
							obj_sigAppBorderVO.setG(Integer.parseInt(obj_borderColorElement.getAttribute("G")));
							obj_sigAppBorderVO.setB(Integer.parseInt(obj_borderColorElement.getAttribute("B")));
							obj_sigAppFieldVO.setFieldBorderSettings(obj_sigAppBorderVO);
						}
					}
					// The VO is stored only after every required child has parsed, so a field that
					// throws part-way leaves nothing in the table, and the exception leaves load.
					ht_fields.put(str_fieldName, obj_sigAppFieldVO);
				}
			}
			obj_sigAppearanceSettingVO.setSigAppearanceFields(ht_fields);
		}
		
		// Preview is searched across the whole document. getTextContent joins all text beneath the
		// first match and sets it on the VO built above.
		NodeList obj_sigAppPreview = m_objXmlDoc.getElementsByTagName("Preview");
		if (obj_sigAppPreview != null && obj_sigAppPreview.getLength() > 0) {
			Element obj_sigApp = (Element) obj_sigAppPreview.item(0);
			obj_sigAppearanceSettingVO.setPreview(obj_sigApp.getTextContent());
		}
		return obj_sigAppearanceSettingVO;
	}

	/**
	 * Save appearance to XML byte array
	 *
	 * @param a_objSigAppearanceSettingVO VO of signature appearance
	 * @return Byte array of XML
	 * @throws Exception
	 */
	public byte[] save(ASC_SignatureAppearanceSettingVO a_objSigAppearanceSettingVO) throws Exception {

		// A plain factory suffices here, since this method only builds a new document and parses
		// no input.
		DocumentBuilder obj_docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document obj_XmlDoc = obj_docBuilder.newDocument();
		Element obj_sigAppSettings = obj_XmlDoc.createElement("SignatureAppearanceSettings");

		Element obj_sigApp = obj_XmlDoc.createElement("SignatureAppearance");
		obj_sigApp.setAttribute("name", a_objSigAppearanceSettingVO.getName());
		if (a_objSigAppearanceSettingVO.getDescription() != null)
			obj_sigApp.setAttribute("discription", a_objSigAppearanceSettingVO.getDescription());
		// Math.round on a float returns an int, so fractional sizes are not kept across a save and
		// load.
		obj_sigApp.setAttribute("height", String.valueOf(Math.round(a_objSigAppearanceSettingVO.getHeight())));
		obj_sigApp.setAttribute("width", String.valueOf(Math.round(a_objSigAppearanceSettingVO.getWidth())));

		Element obj_sigAppBorder = obj_XmlDoc.createElement("Border");
		// Written unconditionally, so load always finds a non-empty showBorder on output produced
		// here.
		obj_sigAppBorder.setAttribute("showBorder", String.valueOf(a_objSigAppearanceSettingVO.getShowBorder()));
		// border color properties
		Element obj_sigAppBorderColor = obj_XmlDoc.createElement("Color");
		obj_sigAppBorderColor.setAttribute("R", String.valueOf(a_objSigAppearanceSettingVO.getR()));
		obj_sigAppBorderColor.setAttribute("G", String.valueOf(a_objSigAppearanceSettingVO.getG()));
		obj_sigAppBorderColor.setAttribute("B", String.valueOf(a_objSigAppearanceSettingVO.getB()));
		obj_sigAppBorder.appendChild(obj_sigAppBorderColor);
		obj_sigApp.appendChild(obj_sigAppBorder);

		// appearance Fields
		Element obj_sigAppFields = obj_XmlDoc.createElement("Fields");

		// setting fields...
		Enumeration e_fields = a_objSigAppearanceSettingVO.getSigAppearanceFields().keys();
		// Hashtable enumeration order is unspecified, so the order of Field elements in the output
		// need not match the order they were loaded in. load does not depend on that order, since
		// it keys fields by name.
		while (e_fields.hasMoreElements()) {
			String str_fieldName = (String) e_fields.nextElement();
			ASC_SigAppearanceFieldVO obj_sigAppFieldVO = a_objSigAppearanceSettingVO.getSigAppearanceFields().get(str_fieldName);
			obj_sigAppFields.appendChild(addAppearanceField(obj_sigAppFieldVO, obj_XmlDoc));
		}
		obj_sigApp.appendChild(obj_sigAppFields);
		
		// Appearance preview
		Element obj_sigAppPreview = obj_XmlDoc.createElement("Preview");
		// Preview is written as element text, so any markup characters in it are escaped on output
		// and come back as the same text through getTextContent in load.
		obj_sigAppPreview.setTextContent(a_objSigAppearanceSettingVO.getPreview());
		obj_sigApp.appendChild(obj_sigAppPreview);

		obj_sigAppSettings.appendChild(obj_sigApp);
		obj_XmlDoc.appendChild(obj_sigAppSettings);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter obj_writer = new OutputStreamWriter(baos, "UTF-8");
		Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
		// Only the document element is passed to the transformer, which writes it with its default
		// settings through a UTF-8 writer over an in-memory buffer whose bytes are returned.
		obj_transformer.transform(new DOMSource(obj_XmlDoc.getDocumentElement()), new StreamResult(obj_writer));

		return baos.toByteArray();
	}

	/**
	 * create appearance field element in xml
	 *
	 * @param a_objSigAppFieldVO signature appearance field as VO
	 * @param a_objXmlDoc document the element is created in
	 * @return XML element created for field
	 * @throws Exception
	 */
	private Element addAppearanceField(ASC_SigAppearanceFieldVO a_objSigAppFieldVO, Document a_objXmlDoc) throws Exception {

		// The element is created by the caller's document, so it can be appended into that
		// document's tree; the caller attaches it under Fields.
		Element obj_sigAppField = a_objXmlDoc.createElement("Field");
		String str_fieldName = a_objSigAppFieldVO.getFiledName();

		obj_sigAppField.setAttribute("name", str_fieldName);
		obj_sigAppField.setAttribute("showLabel", Boolean.toString(a_objSigAppFieldVO.isShowLabel()));
		// labelName is written even when showLabel is false, so a label survives a save and load
		// while it is hidden.
		obj_sigAppField.setAttribute("labelName", a_objSigAppFieldVO.getLabelName());
		obj_sigAppField.setAttribute("border", Boolean.toString(a_objSigAppFieldVO.isShowBorder()));

		Element obj_sigFieldPosition = a_objXmlDoc.createElement("Position");
		// Position values are rounded the same way as the appearance size; for example x 10.4 is
		// written as "10".
		obj_sigFieldPosition.setAttribute("x", String.valueOf(Math.round(a_objSigAppFieldVO.getX())));
		obj_sigFieldPosition.setAttribute("y", String.valueOf(Math.round(a_objSigAppFieldVO.getY())));
		obj_sigFieldPosition.setAttribute("width", String.valueOf(Math.round(a_objSigAppFieldVO.getWidth())));
		obj_sigFieldPosition.setAttribute("height", String.valueOf(Math.round(a_objSigAppFieldVO.getHeight())));
		obj_sigAppField.appendChild(obj_sigFieldPosition);

		Element obj_sigFieldValue = a_objXmlDoc.createElement("Value");
		obj_sigFieldValue.setTextContent(a_objSigAppFieldVO.getValue());
		obj_sigAppField.appendChild(obj_sigFieldValue);

		// This test must list the same five names as the one in load, or a field would be written
		// with one child layout and read back expecting the other.
		if (str_fieldName.equals("SIGNED_BY") || str_fieldName.equals("SIGNING_LOCATION") || str_fieldName.equals("SIGNING_REASON") || str_fieldName.equals("SIGNING_DATE") || str_fieldName.equals("CONTACT_INFO")) {
			ASC_SigAppearanceFontVO obj_sigAppFontVO = a_objSigAppFieldVO.getFieldFontSettings();
			Element obj_sigFieldFont = a_objXmlDoc.createElement("Font");
			obj_sigFieldFont.setAttribute("size", String.valueOf(obj_sigAppFontVO.getFontSize()));
			obj_sigFieldFont.setAttribute("name", obj_sigAppFontVO.getFontName());

			Element obj_sigFieldFontColor = a_objXmlDoc.createElement("Color");
			obj_sigFieldFontColor.setAttribute("R", String.valueOf(obj_sigAppFontVO.getR()));
			obj_sigFieldFontColor.setAttribute("G", String.valueOf(obj_sigAppFontVO.getG()));
			obj_sigFieldFontColor.setAttribute("B", String.valueOf(obj_sigAppFontVO.getB()));
			obj_sigFieldFont.appendChild(obj_sigFieldFontColor);
			obj_sigAppField.appendChild(obj_sigFieldFont);
		} else {
			
			Element obj_imageName = a_objXmlDoc.createElement("ImageName");
			obj_imageName.setTextContent(a_objSigAppFieldVO.getImageName());
			obj_sigAppField.appendChild(obj_imageName);
			
			// The image Border is emitted only when the field's border flag is true. This mirrors
			// load, which treats a missing Border as no border settings.
			if (a_objSigAppFieldVO.isShowBorder()) {
				Element obj_imageBorder = a_objXmlDoc.createElement("Border");
				Element obj_imageBorderPosition = a_objXmlDoc.createElement("BorderPosition");
				
				ASC_SigAppearanceBorderVO obj_sigAppBorderVO = a_objSigAppFieldVO.getFieldBorderSettings();
				// BorderPosition takes its four values from the field's own position, while the
				// colour below comes from the attached border settings. On load, these values fill
				// the border VO's position.
				obj_imageBorderPosition.setAttribute("x", String.valueOf(Math.round(a_objSigAppFieldVO.getX())));
				obj_imageBorderPosition.setAttribute("y", String.valueOf(Math.round(a_objSigAppFieldVO.getY())));
				obj_imageBorderPosition.setAttribute("width", String.valueOf(Math.round(a_objSigAppFieldVO.getWidth())));
				obj_imageBorderPosition.setAttribute("height", String.valueOf(Math.round(a_objSigAppFieldVO.getHeight())));
				obj_imageBorder.appendChild(obj_imageBorderPosition);

				Element obj_imageBorderColor = a_objXmlDoc.createElement("Color");
				obj_imageBorderColor.setAttribute("R", String.valueOf(obj_sigAppBorderVO.getR()));
				obj_imageBorderColor.setAttribute("G", String.valueOf(obj_sigAppBorderVO.getG()));
				obj_imageBorderColor.setAttribute("B", String.valueOf(obj_sigAppBorderVO.getB()));
			
				obj_imageBorder.appendChild(obj_imageBorderColor);
				obj_sigAppField.appendChild(obj_imageBorder);
			}
		}
		return obj_sigAppField;
	}

	/**
	 * Test
	 *
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {

		ASC_XmlPdfAppearanceSettings obj = new ASC_XmlPdfAppearanceSettings();
		ASC_SignatureAppearanceSettingVO obj_sigAppearanceSettingVO = null;

		System.out.println("Appearance Name : " + obj_sigAppearanceSettingVO.getName());
		System.out.println("Position Width :  " + obj_sigAppearanceSettingVO.getWidth() + " Position Height : " + obj_sigAppearanceSettingVO.getHeight());
		System.out.println("Color : " + obj_sigAppearanceSettingVO.getR() + " , " + obj_sigAppearanceSettingVO.getG() + " , " + obj_sigAppearanceSettingVO.getB());

		Enumeration e_fields = obj_sigAppearanceSettingVO.getSigAppearanceFields().keys();
		while (e_fields.hasMoreElements()) {
			String str_fieldName = (String) e_fields.nextElement();

			System.out.println("Field Name : " + str_fieldName);
			ASC_SigAppearanceFieldVO obj_sigAppFieldVO = obj_sigAppearanceSettingVO.getSigAppearanceFields().get(str_fieldName);
			System.out.println("Label Name : " + obj_sigAppFieldVO.getLabelName());
			System.out.println("Show Label : " + obj_sigAppFieldVO.isShowLabel());
			System.out.println("Show Border : " + obj_sigAppFieldVO.isShowBorder());
			System.out.println("Field Value : " + obj_sigAppFieldVO.getValue());
			System.out.println(obj_sigAppFieldVO.getHeight() + " " + obj_sigAppFieldVO.getWidth() + obj_sigAppFieldVO.getX() + " " + obj_sigAppFieldVO.getY() + " ");
			if (str_fieldName.equals("SIGNED_BY") || str_fieldName.equals("SIGNING_LOCATION") || str_fieldName.equals("SIGNING_REASON") || str_fieldName.equals("SIGNING_DATE") || str_fieldName.equals("CONTACT_INFO")) {
				ASC_SigAppearanceFontVO obj_SigAppFontVO = obj_sigAppFieldVO.getFieldFontSettings();
				System.out.println("Font Name : " + obj_SigAppFontVO.getFontName());
				System.out.println("Font Size : " + obj_SigAppFontVO.getFontSize());
				System.out.println("Color : " + obj_SigAppFontVO.getR() + ", " + obj_SigAppFontVO.getG() + " , " + obj_SigAppFontVO.getB());
			} else {
				System.out.println("Image Name : " + obj_sigAppFieldVO.getImageName());
				ASC_SigAppearanceBorderVO obj_SigAppBorderVO = obj_sigAppFieldVO.getFieldBorderSettings();
				System.out.println("Position : " + obj_SigAppBorderVO.getHeight() + " , " + obj_SigAppBorderVO.getWidth() + " , " + obj_SigAppBorderVO.getX() + " , " + obj_SigAppBorderVO.getY());
				System.out.println("Color : " + obj_SigAppBorderVO.getR() + ", " + obj_SigAppBorderVO.getG() + " , " + obj_SigAppBorderVO.getB());
			}

		}

		obj.save(obj_sigAppearanceSettingVO);
	}
}
