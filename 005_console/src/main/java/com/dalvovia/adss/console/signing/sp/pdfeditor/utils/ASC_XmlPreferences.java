/*
 * Converts between a list of signature-widget value objects and an XML description of preferred
 * signature locations, which can also carry an encoded document and its name. An instance built
 * from an XML string is read once: load() fills the widget list returned by getFields(), or
 * getDocument() pulls out the document bytes and name. Each of these parses and then closes the
 * single input stream, so only one of them works per instance. An instance built from a page
 * height is used with setDocument, setDocumentName and save() to write the XML. Widget values are
 * scaled by ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio and measure Y from the page top,
 * while the saved rectangles are unscaled with Y measured from the bottom, flipped against
 * m_dPageOrgH.
 */
package com.dalvovia.adss.console.signing.sp.pdfeditor.utils;

import com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesAction;
import com.dalvovia.adss.console.signing.sp.pdfeditor.vo.ASC_FieldInfoVO;
import com.dalvovia.common.api.util.ASC_Util;
import com.lowagie.text.Rectangle;
import org.apache.xpath.XPathAPI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ASC_XmlPreferences {

	private org.w3c.dom.Element   		m_objRootElement	=  null;
	private Document				  	m_objXMLDoc			=  null;
	private DocumentBuilderFactory    	m_objDocBuilderF    = null;
	private DocumentBuilder           	m_objDocBuilder     = null;
	public static final String        	ENCODING            = "UTF-8";

	private InputStream m_objXMLInput = null;
	private String 		m_strXML;

	public static final String       	PDF_SIGNATURE_SETTINGS            	=  "PDFSignatureSettings";
	public static final String       	PRECISE_SIGN_LOCATIONS            	=  "PreciseSigningLocations";
	public static final String       	PREFERRED_SIGNATURE_LOCATION      	=  "PreferredSignatureLocation";

	public static final String       	DOCUMENT_LOCATION      	   			=  "Document";
	public static final String       	DOCUMENT_NAME_LOCATION      	   	=  "DocumentName";

	public static final String       	PREFERRED_SIGNATURE_LOCATION_NAME 	=  "name";
	public static final String       	SIGNATURE_APPEARANCE_ID           	=  "signatureAppearanceId";

	public static final String       	SIGNATURE_LOCATION                	=  "SignatureLocation";
	public static final String       	SIGNATURE_LOCATION_X              	=  "x";
	public static final String       	SIGNATURE_LOCATION_Y              	=  "y";
	public static final String       	SIGNATURE_LOCATION_H              	=  "height";
	public static final String       	SIGNATURE_LOCATION_W              	=  "width";
	public static final String       	SIGNATURE_ON_PAGES                	=  "SignatureOnPages";

	public static final String       	ROOT_PATH                         		=  "/";
	public static final String 		 	PDF_SIGNATURE_SETTINGS_PATH     		=  "//"      + PDF_SIGNATURE_SETTINGS;
	public static final String 		 	PRECISE_SIGN_LOCATIONS_PATH     		=  PDF_SIGNATURE_SETTINGS_PATH + "/" + PRECISE_SIGN_LOCATIONS;

	public static final String 		 	PREFERRED_SIGNATURE_LOCATION_PATH      	=  PRECISE_SIGN_LOCATIONS_PATH + "/" + PREFERRED_SIGNATURE_LOCATION;
	public static final String 		 	SIGNATURE_LOCATION_PATH      			=  PREFERRED_SIGNATURE_LOCATION_PATH + "/"     + SIGNATURE_LOCATION;
	public static final String 		 	SIGNATURE_ON_PAGES_PATH      			=  PREFERRED_SIGNATURE_LOCATION_PATH + "/"     + SIGNATURE_ON_PAGES;
	public static final String 		 	DOCUMENT_LOCATION_PATH      			=  PRECISE_SIGN_LOCATIONS_PATH     		+ "/"     + DOCUMENT_LOCATION;
	public static final String 		 	DOCUMENT_NAME_LOCATION_PATH      	=  PRECISE_SIGN_LOCATIONS_PATH     		+ "/"     + DOCUMENT_NAME_LOCATION;

	List<ASC_FieldInfoVO> m_listFieldInfoVO = null;

	/**
	 * The default is 11 times 72 points per inch, which is 792; load() and save() both use it to
	 * flip Y, so it must be set before either is called if the page height differs.
	 */
	private Double		m_dPageOrgH 	= 11.00d * 72;
	private byte[] document				= null;
	private String documentName			= null;


	/**
	 * @param  a_strXML XML String
	 **/
	public ASC_XmlPreferences(String a_strXML)
	{
		m_strXML   	    = a_strXML;

		// The XML is turned into UTF-8 bytes once here; the stream is read by the first call to
		// load() or getDocument() and is then closed.
		m_objXMLInput	=   new ByteArrayInputStream(m_strXML.getBytes(Charset.forName(ENCODING)));
	}
	/**
	 * @param  a_dPageOrgH  The original height of the page
	 **/
	public ASC_XmlPreferences(Double a_dPageOrgH)
	{
		// This constructor leaves the XML string and input stream null, so the instance is for
		// save(); load() and getDocument() need the string constructor.
		m_dPageOrgH   	    = a_dPageOrgH;
	}
	/**
	 * load into the DOM Document .
	 **/
	public void load() throws Exception{

		System.out.println("Loading XML...");
		m_objDocBuilderF   =  DocumentBuilderFactory.newInstance();
		// With this feature set, parsing fails on any input that contains a DOCTYPE declaration.
		m_objDocBuilderF.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

		m_objDocBuilder    =  m_objDocBuilderF.newDocumentBuilder();

		m_objXMLDoc        =  m_objDocBuilder.parse(m_objXMLInput);

		m_objXMLDoc.normalize();

		m_objRootElement	=  m_objXMLDoc.getDocumentElement();

		loadPreferredSignatureLocationsFromXML(m_objRootElement);

		System.out.println("XML is loaded...");

		// The stream and DOM are released after parsing, so getXMLDocIS, getXMLDoc and
		// getRootElement return null afterwards and a second load() fails.
		m_objXMLInput.close();
		m_objXMLInput = null;
		m_objXMLDoc = null;
		m_objRootElement = null;
	}

	/**
	 * @param  a_objXMLOS				XML OutputStream
	 * @param  a_lisFieldInfoVO 		List of signature widgets 
	 **/
	public void save(OutputStream a_objXMLOS, List<ASC_FieldInfoVO> a_lisFieldInfoVO) throws Exception {

		System.out.println("Saving XML...");
		
		DocumentBuilderFactory    obj_DocBuilderF   = DocumentBuilderFactory.newInstance();
		DocumentBuilder			  obj_docBuilder    = obj_DocBuilderF.newDocumentBuilder();
		
		Document 			obj_XMLDoc 			= obj_docBuilder.newDocument();
		Rectangle 		newSigApp 	= null;

		// Create Root Element
		org.w3c.dom.Element	obj_pdfSigSettings		= obj_XMLDoc.createElement(PDF_SIGNATURE_SETTINGS);
		org.w3c.dom.Element	obj_preciseSigSettings 	= obj_XMLDoc.createElement(PRECISE_SIGN_LOCATIONS);

		// Locations are written in list order; a null list throws here.
		for( int i=0; i< a_lisFieldInfoVO.size(); i++ )
		{
			System.out.println("XMLPref >> Location No. " + ( i + 1 ) + " -----------------------------------------------" );

			ASC_FieldInfoVO	obj_fieldInfoVO	= a_lisFieldInfoVO.get(i);

			newSigApp 	= null;

			System.out.println("XMLPref >> Preferred Location Name : " + obj_fieldInfoVO.getFieldName() );
			System.out.println("XMLPref >> Signature Appearance Id : " + obj_fieldInfoVO.getSignatureAppearenceId() );
			System.out.println("XMLPref >> Before Saving >> Rectangle: X: "  	+ obj_fieldInfoVO.getX()  + " Y: " + obj_fieldInfoVO.getY()
					+ "W: "  	+ obj_fieldInfoVO.getWidth()    + "H: " + obj_fieldInfoVO.getHeight() );

			// Appearance -- ASC_FieldInfoVO[X, Y, W, H] are divided by SignatureDrawRatio
			// To convert into PDF coordinates and also offset Y coordinate is needed

			newSigApp =    this.getRectangle(m_dPageOrgH.intValue(),
					(int) Math.round (obj_fieldInfoVO.getX()      / ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio.doubleValue()),
					(int) Math.round (obj_fieldInfoVO.getY() 	  / ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio.doubleValue()),
					(int) Math.round (obj_fieldInfoVO.getWidth()  / ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio.doubleValue()),
					(int) Math.round (obj_fieldInfoVO.getHeight() / ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio.doubleValue()) );

			// Example with a ratio of 2 and page height 792: a widget at x=100, y=50, w=200, h=60
			// becomes 50, 25, 100, 30, and getRectangle returns left 50, bottom 792-(25+30)=737,
			// right 150, top 767.
			System.out.println("XMLPref >> Computed >> Preferred Location Appearance : " + newSigApp.toString() );

			obj_preciseSigSettings.appendChild(addPreferredSignatureLocationToXML(obj_XMLDoc, obj_fieldInfoVO, newSigApp));
		}
		
		//Add document name node
		if(documentName != null) {
			// The name element follows all PreferredSignatureLocation elements and is written only
			// when a name was set through setDocumentName or read by getDocument.
			org.w3c.dom.Element obj_document	=	obj_XMLDoc.createElement(DOCUMENT_NAME_LOCATION) ;
			Text 				obj_textNode	=	obj_XMLDoc.createTextNode( documentName );

			obj_document.appendChild(obj_textNode);
			obj_preciseSigSettings.appendChild(obj_document);
		}
		
		//Add encoded document node
		if(document != null) {
			org.w3c.dom.Element obj_document	=	obj_XMLDoc.createElement(DOCUMENT_LOCATION) ;
			// getDocument reverses this step with ASC_Util.decode, reading the first Document
			// element it finds.
			Text 				obj_textNode	=	obj_XMLDoc.createTextNode( ASC_Util.encode(document) );
	
			obj_document.appendChild(obj_textNode);
			obj_preciseSigSettings.appendChild(obj_document);
		}
		// This nesting must match the XPath constants, because load() and getDocument() locate
		// nodes through PRECISE_SIGN_LOCATIONS_PATH and the paths built on it.
		obj_pdfSigSettings.appendChild(obj_preciseSigSettings);
		obj_XMLDoc.appendChild(obj_pdfSigSettings);

		System.out.println("-----------------------------------------------");

		obj_XMLDoc.normalize();
		// finalizeXMLDocument throws transform and write errors on, so save fails if the XML was
		// not written. The output stream is not closed here.
		ASC_XmlUtils.finalizeXMLDocument(obj_XMLDoc,a_objXMLOS,ENCODING);
		
		System.out.println("XML is saved...");
	}
	/**
	 *
	 * @param  a_objXMLDoc 		The XML Document to add the preferred signature location acordding to
	 * @param  a_objFieldInfoVO	The Signature Widget from the list of signature widgets
	 * @param  a_objNewSigApp	The computed rectangle of the signature widget
	 * @return			The Preferred Signature Location Element
	 **/
	public org.w3c.dom.Element addPreferredSignatureLocationToXML(Document a_objXMLDoc, ASC_FieldInfoVO a_objFieldInfoVO, Rectangle a_objNewSigApp) throws Exception{

		System.out.println("Adding location : " + a_objFieldInfoVO.getFieldName());

		// Builds one PreferredSignatureLocation element with a SignatureLocation and a
		// SignatureOnPages child; the caller must append the returned element itself.
		org.w3c.dom.Element obj_prefferedLocation  =  a_objXMLDoc.createElement(PREFERRED_SIGNATURE_LOCATION);
		obj_prefferedLocation.setAttribute(PREFERRED_SIGNATURE_LOCATION_NAME,     		a_objFieldInfoVO.getFieldName());
		obj_prefferedLocation.setAttribute(SIGNATURE_APPEARANCE_ID,       				a_objFieldInfoVO.getSignatureAppearenceId());

		org.w3c.dom.Element obj_sigLocation       = a_objXMLDoc.createElement(SIGNATURE_LOCATION);

		float X = a_objNewSigApp.getLeft();
		float Y = a_objNewSigApp.getBottom();
		// The width and height attributes receive the right and top edges rather than sizes;
		// load() passes them back to Rectangle as the upper-right corner, so both sides must
		// change together.
		float W = a_objNewSigApp.getRight();
		float H = a_objNewSigApp.getTop();

		System.out.println("XMLPref >> Saving >> Rectangle: X: "          + X + " Y: " + Y
				+ "W: "             + W + "H: " + H );

		obj_sigLocation.setAttribute(SIGNATURE_LOCATION_X,  String.valueOf(X) );
		obj_sigLocation.setAttribute(SIGNATURE_LOCATION_Y,  String.valueOf(Y) );
		obj_sigLocation.setAttribute(SIGNATURE_LOCATION_W,  String.valueOf(W) );
		obj_sigLocation.setAttribute(SIGNATURE_LOCATION_H,  String.valueOf(H) );

		org.w3c.dom.Element obj_sigOnPages        =  a_objXMLDoc.createElement(SIGNATURE_ON_PAGES);

		// Page numbers are stored as one comma-joined text node, which load() splits on commas
		// again.
		Text obj_textNode  =  a_objXMLDoc.createTextNode( processSignatureOnPages(a_objFieldInfoVO.getPageNumbers()) );

		obj_sigOnPages.appendChild(obj_textNode);

		obj_prefferedLocation.appendChild(obj_sigLocation);
		obj_prefferedLocation.appendChild(obj_sigOnPages);

		return obj_prefferedLocation;
	}
	/**
	 *
	 * @param  a_objRootElement The root XML Element
	 **/
	private void loadPreferredSignatureLocationsFromXML(org.w3c.dom.Element a_objRootElement) throws Exception{

		System.out.println("PREFERRED_SIGNATURE_LOCATION_PATH: " + PREFERRED_SIGNATURE_LOCATION_PATH );
		
		// The leading "//" in the path matches a PDFSignatureSettings element at any depth, so
		// every PreferredSignatureLocation under it is returned in document order.
		NodeList obj_nodeList = XPathAPI.selectNodeList(a_objRootElement,PREFERRED_SIGNATURE_LOCATION_PATH);

		org.w3c.dom.Element obj_prefLocation = null;

		// The list is replaced on each call; XML without matching elements yields an empty list
		// rather than null.
		m_listFieldInfoVO	= new ArrayList<ASC_FieldInfoVO>();

		System.out.println("XMLPref >> Loading Preferred Signature Locations From XML...");

		for(int i=0; i < obj_nodeList.getLength() ;i++ ) {

			obj_prefLocation = (org.w3c.dom.Element) obj_nodeList.item(i);

			String str_prefSigName = obj_prefLocation.getAttribute(PREFERRED_SIGNATURE_LOCATION_NAME);
			System.out.println("XMLPref >> Location No. " + ( i + 1 ) + " -----------------------------------------------");
			System.out.println("XMLPref >> Preferred Location Name : " + str_prefSigName);

			String str_sigAppId = obj_prefLocation.getAttribute(SIGNATURE_APPEARANCE_ID);
			System.out.println("Signature Appearance : " + str_sigAppId);


			// getElementsByTagName searches all descendants and the loop keeps the last match;
			// with no SignatureLocation element obj_sigLoc stays null and the attribute reads
			// below throw a NullPointerException.
			NodeList obj_sigLocNodeList = obj_prefLocation.getElementsByTagName(SIGNATURE_LOCATION);

			org.w3c.dom.Element obj_sigLoc = null;

			for( int j=0; j < obj_sigLocNodeList.getLength(); j++  )
			{
				obj_sigLoc = (org.w3c.dom.Element) obj_sigLocNodeList.item(j);
			}

			// A missing attribute comes back as an empty string, which Float.parseFloat rejects
			// with a NumberFormatException, aborting the whole load.
			String str_x  = obj_sigLoc.getAttribute(SIGNATURE_LOCATION_X);
			String str_y  = obj_sigLoc.getAttribute(SIGNATURE_LOCATION_Y);
			String str_w  = obj_sigLoc.getAttribute(SIGNATURE_LOCATION_W);
			String str_h  = obj_sigLoc.getAttribute(SIGNATURE_LOCATION_H);

			float X		= Float.parseFloat(str_x);
			float Y		= Float.parseFloat(str_y);
			float W 	= Float.parseFloat(str_w) ;
			float H 	= Float.parseFloat(str_h) ;

			System.out.println("XMLPref >> Loading >> Rectangle: X: "        + X + " Y: " + Y  + "W: "  + W + "H: " + H );

			// The four values are the lower-left and upper-right corners, so getWidth and
			// getHeight below are right minus left and top minus bottom.
			Rectangle obj_rectangle = new Rectangle(X, Y, W, H);

			NodeList obj_signOnPagesNodeList =  obj_prefLocation.getElementsByTagName( SIGNATURE_ON_PAGES );

			org.w3c.dom.Element 	obj_signOnPages = null;

			for( int j=0; j < obj_signOnPagesNodeList.getLength(); j++  )
			{
				obj_signOnPages = (org.w3c.dom.Element) obj_signOnPagesNodeList.item(j);
			}

			// SignatureOnPages must contain text; an empty element has no first child and this
			// line throws.
			String str_pages  = obj_signOnPages.getFirstChild().getNodeValue();

			System.out.println("XMLPref >> Sign on pages : " + str_pages  );

			String[] 	 strArr_Pages  = null;

			// Values are not trimmed, so spaces around commas stay in the page strings; split
			// drops trailing empty entries, so "1,2," gives two pages.
			if (str_pages.contains(","))
			{
				strArr_Pages    =  str_pages.split(",");
			}
			else
			{
				strArr_Pages = new String[1];
				strArr_Pages[0] = str_pages;
			}

			ASC_FieldInfoVO obj_fieldInfoVO = new ASC_FieldInfoVO();

			obj_fieldInfoVO.setFieldName(str_prefSigName );
			obj_fieldInfoVO.setSignatureAppearenceId(str_sigAppId);
			obj_fieldInfoVO.setPageNumbers(strArr_Pages);

			// Appearance -- Rectangle values are multiplied by SignatureDrawRatio
			obj_fieldInfoVO.setHeight(Math.round( obj_rectangle.getHeight() * ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio.doubleValue() )	);
			obj_fieldInfoVO.setWidth(Math.round( obj_rectangle.getWidth()   * ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio.doubleValue() )	);

			obj_fieldInfoVO.setX(Math.round( obj_rectangle.getLeft()      * ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio.doubleValue()  ) );
			// Reverses save(): with ratio 2 and height 792, the rectangle 50, 737, 150, 767 gives
			// width 200, height 60, x 100 and y (792-767)*2=50, the widget saved in the save()
			// example.
			obj_fieldInfoVO.setY(Math.round( (m_dPageOrgH.intValue() - obj_rectangle.getTop()  ) * ASC_ManageSigningProfilesAction.m_dSignatureDrawRatio.doubleValue()  ) );

			obj_fieldInfoVO.setComputed(true);

			m_listFieldInfoVO.add(obj_fieldInfoVO);
		}
	}
	/***
	 * process the selected pages and converts them to a comma seperated string 
	 **/
	public String processSignatureOnPages(Object[] a_objSignOnPages){

		// Each element is joined with toString, so a null entry throws; an empty array returns an
		// empty string.
		String str_signOnPages = "";

		for(int i = 0; i < a_objSignOnPages.length; i++)
		{
			str_signOnPages = str_signOnPages + a_objSignOnPages[i].toString() + ",";
		}
		if(str_signOnPages.contains(","))
		{
			// Removes the trailing comma, so pages 1, 3 and 5 give "1,3,5".
			str_signOnPages = str_signOnPages.substring(0, str_signOnPages.lastIndexOf(","));
		}
		System.out.println("XMLPref >> Selected pages : "     + str_signOnPages);

		return str_signOnPages;
	}
	/**
	 *
	 * @param  m_iPageH The original Height of the page
	 * @param  a_iX     The X ordinate of the signature widget
	 * @param  a_iY     The Y ordinate of the signature widget
	 * @param  a_iWidth The width of the signature widget
	 * @param  a_iHeight The height of the signature widget
	 *
	 * @return     A rectangle of the signature widget
	 **/
	public Rectangle getRectangle(int m_iPageH, int a_iX, int a_iY, int a_iWidth, int a_iHeight){

		// PDF Y grows upward from the page bottom, so the bottom edge is the page height minus the
		// widget's top offset and height, e.g. 792-(25+30)=737.
		a_iY =  Math.round(m_iPageH - ( a_iY + a_iHeight ));

		Rectangle obj_rect =  new Rectangle(a_iX, a_iY, a_iX + a_iWidth, a_iY + a_iHeight);

		// normalize swaps corners where needed so left is not greater than right and bottom not
		// greater than top, which keeps a negative width or height from producing an inverted
		// rectangle.
		obj_rect.normalize();
		return obj_rect;
	}
	/**
	 *
	 * @return     the XML String used for to load the DOM document
	 **/
	public String getXML()
	{
		return m_strXML;
	}

	/**
	 * After load() or getDocument() has run, this and the next two getters return null.
	 */
	public InputStream getXMLDocIS()
	{
		return m_objXMLInput;
	}

	public Document getXMLDoc()
	{
		return m_objXMLDoc;
	}

	public org.w3c.dom.Element getRootElement()
	{
		return m_objRootElement;
	}

	/**
	 * Returns null until load() has run; the raw List holds ASC_FieldInfoVO entries.
	 */
	public List getFields() {

		return m_listFieldInfoVO;
	}

	public void setPageOriginalHeight(Double a_dPageOrgH) {

		m_dPageOrgH = a_dPageOrgH;
	}
	
	/**
	 * Parses the same input stream as load(), so the two cannot both be used on one instance; it
	 * does not fill the widget list. It returns null when no Document element exists, and it also
	 * sets document and documentName, so a later save() on this instance writes them back.
	 */
	public byte[] getDocument() throws Exception{

		System.out.println("Loading XML...");
		m_objDocBuilderF   =  DocumentBuilderFactory.newInstance();
		m_objDocBuilderF.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

		m_objDocBuilder    =  m_objDocBuilderF.newDocumentBuilder();

		m_objXMLDoc        =  m_objDocBuilder.parse(m_objXMLInput);

		m_objXMLDoc.normalize();

		m_objRootElement	=  m_objXMLDoc.getDocumentElement();

		NodeList obj_nodeList = XPathAPI.selectNodeList(m_objRootElement,DOCUMENT_LOCATION_PATH);
		org.w3c.dom.Element obj_docElement	= (org.w3c.dom.Element) obj_nodeList.item(0);
		if(obj_docElement != null) {
		    // Only the first child node is decoded; an empty Document element has no child and
		    // this line throws.
		    document = ASC_Util.decode( obj_docElement.getFirstChild().getNodeValue() ); 
		}
		
		obj_nodeList = XPathAPI.selectNodeList(m_objRootElement,DOCUMENT_NAME_LOCATION_PATH);
		obj_docElement	= (org.w3c.dom.Element) obj_nodeList.item(0);
		if(obj_docElement != null) {
		    documentName = obj_docElement.getFirstChild().getNodeValue(); 
		}
		
		System.out.println("document is loaded...");

		// As in load(), the stream and DOM are released, so a second call fails.
		m_objXMLInput.close();
		m_objXMLInput = null;
		m_objXMLDoc = null;
		m_objRootElement = null;
		return document;
	}
	
	/**
	 * save() writes the document element only when this value is non-null.
	 */
	public void setDocument(byte[] document) {
		this.document = document;
	}
	
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}
	
	public String getDocumentName() {
		return documentName;
	}

}
