/*
 * Produces a signed PDF in two passes around an external signer. getHash opens the document in a
 * stamper, places a visible or invisible signature field, writes the signature dictionary,
 * reserves space for the signature contents and returns a digest of the covered bytes. The caller
 * signs that digest elsewhere and passes the result to embedSignature, which writes it into the
 * reserved space and closes the stamper; getSignedDocument then returns the output. Setters must
 * run before getHash, which reads the fields once. Document timestamps follow the same split with
 * getDocumentTimeStampData and embedDocumentTimeStamp, and embedSecurityStore adds certificates,
 * CRLs and OCSP responses in a separate pass.
 */
package com.dalvovia.common.api.pdf;

import com.dalvovia.common.api.pdf.bo.ASC_PdfSignatureAppearanceDesigner;
import com.dalvovia.common.api.pdf.util.ASC_Util;
import com.dalvovia.common.api.pdf.vo.DocumentSecurityStore;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceBorderVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFontVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;
import com.dalvovia.common.api.pdf.vo.SignatureValidationInformation;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDate;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignature;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.bouncycastle.util.encoders.Base64;


/**
 * Holds one signing session. Reader, stamper, output stream and signature appearance are kept in
 * fields between the first and second call of each pass, so both calls must run in that order on
 * the same instance.
 */
public class ASC_PdfSigner 
{
	//Document Byte Array
	private byte[] 						m_byteArrDoc;
		
	//Pdf Signature Appearance Object
	private ASC_PdfSignatureAppearance 	m_objPdfSignatureAppearance;
	
	//Signature Field Name
	private String 						m_strFieldName;

	//Lock dictionary (/Lock) of the signature field, when fields or the document are locked
	private PdfDictionary 				m_objPdfSigLockDic;
	
	// Certification level of the signature. PdfSignatureAppearance.NOT_CERTIFIED
	// signing, no certification, 
	// PdfSignatureAppearance.CERTIFIED_NO_CHANGES_ALLOWED no changes allowed and 
	// PdfSignatureAppearance.CERTIFIED_FORM_FILLING minor changes like form filling and signing.
	private int 						m_iCertifyPermission;
	
	//Signing area on the pdf document
	//T_L = 1
	//T_R = 2
	//C = 3
	//B_L = 4
	//B_R = 5
	private int							m_iSigningArea;
	
	//Signing page
	private int							m_iSigningPage;

	//Size of content to be set between signature byte array and 
	//pdf document byte array
	private int							m_iContentSize = 8192;
	
	//PDF Reader
	private PdfReader 					m_objReader;
	
	//Pdf Stamper
	private PdfStamper 					m_objStamper;
	
	//Byte Array Os
	private ByteArrayOutputStream 		m_objBaos;
	
	//Pdf Signature Appearance Object
	private PdfSignatureAppearance 		m_objSigApp;
	
	//Hash Algorithm used in pdf signing
	private String 						m_strHashAlgorithm = "SHA1";
	
	//Internal hash bytes array used for signning
	private byte[] 						m_byteArrHash;
	
	//Encoding Used
	private String 						m_strEncoding = "UTF-16";
	
	//Signer Name
	private String 						m_strSignerName = "N/A";
	
	//Signing Reason
	private String 						m_strSigningReason;
	
	//Signing Location
	private String 						m_strSigningLocation;
	
	//Contact Info
	private String 						m_strContactInfo;
	
	//Company Logo in a BASE64 String
	private String						m_strCompanyLogo;
	
	//Hand Signature in a BASE64 String
	private String						m_strHandSignature;
	
	//Signing Time
	private Calendar 					m_calSigningTime = Calendar.getInstance();
	
	//Signing Time in a String format, used instead of the calendar value when set
	private String						m_strSigningTime;
	
	// PDF parser Object 
	private ASC_PdfParser				m_objPdfParser;
	
	//Font Repository containing the true type fonts
	private String						m_strFontRepository;
		
	//Signer certificate, used to derive the signer name
	//when no signer name is set
	private X509Certificate				m_signerCert;
	
	//Pdf Signature Type 
	//Pdf Signature type that is pkcs7 or cades
	public static final String			PDF_SIG		= "PDF_SIG";
	/**
	 * Selects the ETSI.CAdES.detached SubFilter in populateDictionaries; the signature mode is not
	 * consulted for this type.
	 */
	public static final String			PADES_SIG	= "PADES_SIG";
	
	/**
	 * Compared with equals, so a value other than the two constants leaves the signature
	 * dictionary without any SubFilter.
	 */
	private String						m_strSignatureType = PDF_SIG;
	
	//x and y axis variables for signing area
	private float						m_fX1;
	private float						m_fY1;
	/**
	 * Upper corner set by setEmptyFieldLocation. getHash uses the coordinate path only when this
	 * and m_fY2 are both non-zero and no signing area is set.
	 */
	private float						m_fX2;
	private float						m_fY2;
	
	//Signature Attribute Adjustment 
	private int							m_iVisibleAttributeAdjustment;
	
	//Signature mode
	public static final String			SIGNATURE_MODE_ENVELOPING			= "ENVELOPING";
	/**
	 * With the default enveloping mode a PDF_SIG signature gets the adbe.pkcs7.sha1 SubFilter and
	 * a SHA1 digest. Any other mode string gives adbe.pkcs7.detached with the configured hash
	 * algorithm.
	 */
	public static final String			SIGNATURE_MODE_DETACHED				= "DETACHED";
	/**
	 * Written as the /Name of the App entry inside the signature's Prop_Build dictionary.
	 */
	public static final String			SIGNATURE_CREATOR_NAME				= "Dalvovia";
	/**
	 * Compared with equalsIgnoreCase in populateDictionaries, so the mode text is
	 * case-insensitive.
	 */
	private String						m_strSignatureMode					= SIGNATURE_MODE_ENVELOPING;

	//PDF Document Level Permission attributes
	private boolean						m_bEncryption						= false;
	/**
	 * Read by getHash through getBytes whenever encryption is on, so it must be set together with
	 * the flag; setPdfDocumentLevelPermission sets both.
	 */
	private String						m_strOnwerPasswordForDLP;
	/**
	 * Bit set of PdfWriter ALLOW_ flags, built up by OR across calls of
	 * setPdfDocumentLevelPermission and reset only by a READ_ONLY entry.
	 */
	private int							m_iDocumentLevelPermission;
	
	/**
	 * Leaves field name, signing area and appearance unset. Without an appearance getHash skips
	 * field placement entirely, so a visible signature needs the setters.
	 */
	public ASC_PdfSigner(byte[] a_byteArrDoc) throws Exception
	{
		m_byteArrDoc = a_byteArrDoc;
		
		//PDF Parser
		m_objPdfParser = new ASC_PdfParser(a_byteArrDoc);
	}
	/**
	 * Intended for signing into an existing field: with signing area 0 and no rectangle
	 * coordinates, getHash places the signature in the field named a_strFieldName.
	 */
	public ASC_PdfSigner(byte[] a_byteArrDoc, String a_strFieldName, ASC_PdfSignatureAppearance a_objPdfSignatureAppearance) throws Exception
	{
		m_byteArrDoc = a_byteArrDoc;
		m_strFieldName = a_strFieldName;
		m_objPdfSignatureAppearance = a_objPdfSignatureAppearance;
		
		//PDF Parser
		m_objPdfParser = new ASC_PdfParser(a_byteArrDoc);
	}
	
	/**
	 * With a non-zero a_iSigningArea, getHash generates a random field name and places a 200 by
	 * 100 box on a_iPageNumber.
	 */
	public ASC_PdfSigner(byte[] a_byteArrDoc, int a_iSigningArea, int a_iPageNumber, ASC_PdfSignatureAppearance a_objPdfSignatureAppearance) throws Exception
	{
		m_byteArrDoc = a_byteArrDoc;
		m_iSigningArea = a_iSigningArea;
		m_iSigningPage = a_iPageNumber;
		m_objPdfSignatureAppearance = a_objPdfSignatureAppearance;
		
		//PDF Parser
		m_objPdfParser = new ASC_PdfParser(a_byteArrDoc);
	}
	
	public ASC_PdfParser getParser()
	{
		return m_objPdfParser;
	}
	public void setSignatureType(String a_strSignatureType)
	{
		m_strSignatureType = a_strSignatureType;
	}
	
	/**
	 * Passed to the signature appearance as its certification level. Any non-zero value also
	 * forces the PDF/X conformance level to 0 in getHash.
	 */
	public void setCertifyPermission(int a_iCertifyPermission)
	{
		m_iCertifyPermission = a_iCertifyPermission;
	}
	/**
	 * Runs the first pass and returns the digest the external signer must sign. A new reader,
	 * stamper and output stream are created on every call, so calling it twice discards the first
	 * pass. The steps keep a fixed order: permission check, signer name, stamper, field flags,
	 * compression and conformance, encryption, lock dictionary, field placement and finally the
	 * signature dictionary. The last step ends with preClose, which fixes the byte layout and must
	 * come after everything else.
	 */
	public byte[] getHash() throws Exception
	{
		//Check certify permissions, if document is already certified with no changes permissions
		//Flag is set then do not proceed further
		checkCertifyPermissions();
		
		//If signer name is not set then create an alias from the signer certificate
		//and set it to signer name
		if((m_strSignerName == null || "N/A".equals(m_strSignerName) || "".equals(m_strSignerName))
			&& m_signerCert != null)
		{
			// Taken only when the name is missing, empty or still the "N/A" default and a
			// certificate was given. The alias is built from the subject DN string.
			m_strSignerName = ASC_Util.createSubjectAlias(m_signerCert.getSubjectDN().toString());
		}
		
		//Byte array Os to hold the signed document
		m_objBaos = new ByteArrayOutputStream();
		
		//Pdf reader to read the original pdf document
		m_objReader = new PdfReader(m_byteArrDoc);
		
		//Pdf Stamper to place pdf signature to the pdf document
		if(m_bEncryption)
		{
			// Append mode is off because the stamper cannot change the encryption of a document in
			// append mode, so the whole document is rewritten.
			m_objStamper = PdfStamper.createSignature(m_objReader, m_objBaos, '\0', null, false);
		}
		else
		{
			// Append mode keeps the original bytes and adds the signature as an incremental
			// update, so signatures already in the document keep their byte ranges.
			m_objStamper = PdfStamper.createSignature(m_objReader, m_objBaos, '\0', null, true);
		}
		
		//Set the read-only flag on the listed fields unless the whole document is locked
		if(m_listOfFieldsToLock != null && m_listOfFieldsToLock.size() > 0 && !m_bDocumentLock)
		{
			// Skipped under document lock, since the All lock dictionary built below already
			// covers every field. Each listed name is passed to setFieldProperty as given.
			AcroFields form = m_objStamper.getAcroFields();
			for(int i = 0; i < m_listOfFieldsToLock.size(); i++)
			{
				form.setFieldProperty(m_listOfFieldsToLock.get(i), "setfflags", 1, null);
			}
		}
	
		// Compress the full document
		m_objStamper.setFullCompression();
		
		//PDF Conformance Level
		String str_pdfXConformance = ASC_Util.getPdfXConformance(m_objReader);
		
		//If the document is not being certified and a font repository is set then
		//keep the PDF/X conformance level of the original document.
		//Otherwise set the PDF/X conformance level to 0. 
		if(m_iCertifyPermission == 0 && 
			m_strFontRepository != null && !m_strFontRepository.equalsIgnoreCase(""))
		{
			// An empty or missing conformance string leaves the writer's level unchanged.
			// Otherwise the leading digit picks a group and the first of A, B or U found in the
			// string picks the value, so "1B" gives 4 and "2U" gives 7. A "1" string with only U,
			// or any other leading digit, also leaves the level unchanged.
			if(str_pdfXConformance == null || str_pdfXConformance.equalsIgnoreCase(""))
			{
				//DO NOTHING
			}
			else
			{
				if(str_pdfXConformance.startsWith("1"))
				{
					if(str_pdfXConformance.contains("A"))
					{
						m_objStamper.getWriter().setPDFXConformance(3);
					}
					else if(str_pdfXConformance.contains("B"))
					{
						m_objStamper.getWriter().setPDFXConformance(4);
					}
				}
				else if(str_pdfXConformance.startsWith("2"))
				{
					if(str_pdfXConformance.contains("A"))
					{
						m_objStamper.getWriter().setPDFXConformance(5);
					}
					else if(str_pdfXConformance.contains("B"))
					{
						m_objStamper.getWriter().setPDFXConformance(6);
					}
					else if(str_pdfXConformance.contains("U"))
					{
						m_objStamper.getWriter().setPDFXConformance(7);
					}
				}
				else if(str_pdfXConformance.startsWith("3"))
				{
					if(str_pdfXConformance.contains("A"))
					{
						m_objStamper.getWriter().setPDFXConformance(8);
					}
					else if(str_pdfXConformance.contains("B"))
					{
						m_objStamper.getWriter().setPDFXConformance(9);
					}
					else if(str_pdfXConformance.contains("U"))
					{
						m_objStamper.getWriter().setPDFXConformance(10);
					}
				}
			}
		}
		else
		{
			// Reached when certifying or when no font repository is set; the conformance level is
			// cleared in both cases.
			m_objStamper.getWriter()
			.setPDFXConformance(
				0);
			
			// Only the uncertified case drops the repository, so a certified signature still draws
			// its appearance with the repository fonts.
			if(m_iCertifyPermission == 0)
			{
				m_strFontRepository = null;
			}
		}
		
		//PDF Document Level permissions if encryption is set then PDF Document 
		//will be secured with specified Document Level Permissions
		if(m_bEncryption)
		{
			// The user password is null, so only the owner password and the permission bits from
			// setPdfDocumentLevelPermission are applied. getBytes uses the platform default
			// charset.
			m_objStamper.setEncryption(null, m_strOnwerPasswordForDLP.getBytes(), m_iDocumentLevelPermission,
					   2);
		}
		
		//Pdf Signature Appearance used to create pdf signature appearance
		m_objSigApp = m_objStamper.getSignatureAppearance();
		
		
		//Lock any field if fields are specified
		//If document locking is enable then lock all signature form fields
		if (((m_listOfFieldsToLock != null) && (m_listOfFieldsToLock.size() > 0)) ||
				(m_bDocumentLock == true))
		{
			// Built here but attached to the field only in populateDictionaries, once the field
			// name is final.
			m_objPdfSigLockDic = getPdfSigLockDic();
		}
		
		//Not Certified
		//No changes allowed
		//Minor changes like form filling and signing
		m_objSigApp.setCertificationLevel(m_iCertifyPermission);
		
		//If signing area is specified then the signature is placed
		//in the provided area on the specified page number of the document
		if(m_objPdfSignatureAppearance != null)
		{
			// The preset area takes precedence over coordinates. Area 0 falls through to the
			// rectangle check and then to the existing field path.
			if(m_iSigningArea != 0)
			{
				//Generate signature field name dynamically
				m_strFieldName = "Signature-"+ASC_Util.createRandomNumber(10, 10);
				
				//Set Signature on the specified signing area of 
				setVisibleSignatureLocation(
					m_iSigningArea,
					m_iSigningPage,
					m_strFieldName,m_objPdfSignatureAppearance);
			}
			else if(m_fX2 != 0.0 && m_fY2 != 0.0)
			{
				// The four values become the lower-left and upper-right corners of the rectangle.
				// Either upper value being 0 sends getHash to the existing field path instead.
				setVisibleSignatureLocation(m_fX1, m_fY1, m_fX2, m_fY2,
						m_iSigningPage, m_strFieldName,m_objPdfSignatureAppearance);
			}
			else
			{
				//This method is used if the user want to sign
				//a document on an already existing location
				setEmptySignatureToSign(m_strFieldName,m_objPdfSignatureAppearance);
			}
		}
		
		//Populate signing dictionary
		populateDictionaries(
					m_strSignerName, 
					m_strSigningReason, 
					m_strSigningLocation, 
					m_calSigningTime, 
					m_strContactInfo,
					m_strHashAlgorithm);
		
		// Null if the dictionary step was never reached. Otherwise it is the digest of every
		// output byte except the reserved Contents area.
		return m_byteArrHash;
	}
	
	/**
	 * Must follow getHash on the same instance. The signature is copied into a zero-filled buffer
	 * of m_iContentSize/2 bytes, which hex writing doubles back to the m_iContentSize characters
	 * reserved by preClose; with the default 8192 the buffer holds 4096 bytes. A shorter signature
	 * is padded with zeros, a longer one is rejected.
	 */
	public void embedSignature(byte[] a_btPKCS7) throws Exception
	{		
		byte bt_pkcs7[] = new byte[m_iContentSize/2];
		if (bt_pkcs7.length < a_btPKCS7.length) 
		{
	          // Both figures are given in KB of hex text. With the default size the reserve reads
	          // 8 KBs, and a 5000-byte signature reads ceil(10000/1024) = 10 KBs. That signature
	          // is rejected because 5000 exceeds 4096.
	          throw new Exception(
	        		  "Signature embedding failed - the PDF signature dictionary size (" + 
	        		  (m_iContentSize / 1024) + 
	        		  " KBs) is less than the generated signature size (" + 
	        		  (int) Math.ceil((2 * a_btPKCS7.length) / 1024D) + " KBs)");
	    }
		
		for (int i = 0; i < a_btPKCS7.length; i++)
    	{
    		bt_pkcs7[i] = a_btPKCS7[i];
    	}
		
		
		PdfDictionary obj_Dic = new PdfDictionary();
		PdfString obj_pdfString = new PdfString(bt_pkcs7).setHexWriting(true);
		
		obj_Dic.put(PdfName.CONTENTS, obj_pdfString);
		   
		// Close fills the reserved Contents, completes the output in m_objBaos and closes the
		// stamper, so this pass cannot be changed afterwards.
		m_objSigApp.close(obj_Dic);									
	}	
	
	/**
	 * Throws for a page the parser reports missing. a_fWidth and a_fHeight are used as the
	 * upper-right x and y, not as sizes, so (100, 100, 300, 200) gives a 200 by 100 box.
	 * Appearance settings are then copied with the signer's values and drawn by the designer.
	 */
	private void setVisibleSignatureLocation(float a_fX, float a_fY, float a_fWidth, float a_fHeight, int a_iPageNumber, String a_strFieldName, ASC_PdfSignatureAppearance a_objPdfSignatureAppearance) throws Exception
	{
		// Check if page exist or not
		if (!m_objPdfParser.isPageExist(a_iPageNumber))
		{
			throw new Exception("Page '" + a_iPageNumber + "' does not exist");
		}
		// Get Dimension of the selected page
		Rectangle obj_pageSize = m_objPdfParser.getReader().getBoxSize(a_iPageNumber, "crop");
		if (obj_pageSize == null)
		{
			obj_pageSize = m_objPdfParser.getReader().getPageSize(a_iPageNumber);
		}

		/* Check the Rotation of the selected Page and Make changes to the page dimension accordingly */
		int i_rotation = m_objPdfParser.getReader().getPageRotation(a_iPageNumber);
		while (i_rotation > 0)
		{
			obj_pageSize = obj_pageSize.rotate();
			i_rotation = i_rotation - 90;
		}
		/* Normalise the dimensions again */
		obj_pageSize.normalize();

		// Create Signature Rectangle
		Rectangle obj_signatureRect = new Rectangle(a_fX, a_fY, a_fWidth, a_fHeight);

		// Set Visible on on the desired location on the selected page of pdf
		// document
		m_objSigApp.setVisibleSignature(obj_signatureRect, a_iPageNumber, a_strFieldName);

		// Signature Appearance Settings
		ASC_SignatureAppearanceSettingVO obj_sigAppSettingsVO = a_objPdfSignatureAppearance.getSignatureAppearanceSetting();
		// Create new signature appearance settings by overriding the existing
		// values
		obj_sigAppSettingsVO = getOverriddenSignatureAppearanceVO(obj_sigAppSettingsVO);
		// Pdf Signature Appearance Designer
		ASC_PdfSignatureAppearanceDesigner obj_pdfSigAppDesigner = new ASC_PdfSignatureAppearanceDesigner(
					m_objSigApp,obj_sigAppSettingsVO,m_objPdfParser);

		//Add Font Repository
		obj_pdfSigAppDesigner.setFontRepository(m_strFontRepository!=null ? m_strFontRepository : null);
		
		// Adjustment, fonts and signing time must reach the designer before setAppearance, which
		// draws the field.
		obj_pdfSigAppDesigner.setVisibleAttributeAdjustment(m_iVisibleAttributeAdjustment);
		// A non-empty signing time string takes precedence over the calendar. This matches the /M
		// choice in populateDictionaries, so the drawn time and the dictionary time come from the
		// same source.
		if(m_strSigningTime != null && !m_strSigningTime.equals(""))
		{
			obj_pdfSigAppDesigner.setSigningTime(m_strSigningTime);
		}
		else
		{
			obj_pdfSigAppDesigner.setSigningTime(m_calSigningTime);
		}
		
		// Apply the appearance to the signature field
		obj_pdfSigAppDesigner.setAppearance();
	}

	/**
	 * Computes a fixed 200 by 100 point box against the page size from the parser. For a 595 by
	 * 842 page, area 2 gives (395, 742) to (595, 842) and area 3 gives (197.5, 371) to (397.5,
	 * 471). An area outside 1 to 5 leaves every corner at 0, a zero-size rectangle at the origin.
	 */
	private void setVisibleSignatureLocation(int a_iSigningArea, int a_iPageNumber,String a_strFieldName, ASC_PdfSignatureAppearance a_objPdfSignatureAppearance) throws Exception 
	{
		// Check if page exist or not
		if (!m_objPdfParser.isPageExist(a_iPageNumber))
		{
			throw new Exception("Page '" + a_iPageNumber + "' does not exist");
		}
		// Get Dimension of the selected page
		Rectangle obj_pageSize = m_objPdfParser.getPageSize(a_iPageNumber);

		float f_x1 = 0;
		float f_y1 = 0;
		float f_x2 = 0;
		float f_y2 = 0;

		// Set default area
		float f_width = 200;
		float f_height = 100;

		// Calculate Top Left Points
		if (a_iSigningArea == 1)
		{
			f_x1 = 0;
			// PDF y grows upward, so the top band starts f_height below the page height.
			f_y1 = obj_pageSize.getHeight() - f_height;
			f_x2 = f_width;
			f_y2 = obj_pageSize.getHeight();
		}
		// Calculate Top Right Points
		else if (a_iSigningArea == 2)
		{
			f_x1 = obj_pageSize.getWidth() - f_width;
			f_y1 = obj_pageSize.getHeight() - f_height;
			f_x2 = obj_pageSize.getWidth();
			f_y2 = obj_pageSize.getHeight();
		}
		// Calculate Center Points
		else if (a_iSigningArea == 3)
		{
			f_x1 = (obj_pageSize.getWidth() / 2) - (f_width / 2);
			f_y1 = (obj_pageSize.getHeight() / 2) - (f_height / 2);
			f_x2 = (obj_pageSize.getWidth() / 2) + (f_width / 2);
			f_y2 = (obj_pageSize.getHeight() / 2) + (f_height / 2);
		}
		// Calculate Bottom Left Points
		else if (a_iSigningArea == 4)
		{
			f_x1 = 0;
			f_y1 = 0;
			f_x2 = f_width;
			f_y2 = f_height;
		}
		// Calculate Bottom Right Points
		else if (a_iSigningArea == 5)
		{
			f_x1 = obj_pageSize.getWidth() - f_width;
			f_y1 = 0;
			f_x2 = obj_pageSize.getWidth();
			f_y2 = f_height;
		}

		// Create Signature Rectangle
		Rectangle obj_signatureRect = new Rectangle(f_x1, f_y1, f_x2, f_y2);

		// Set Visible at the our desired location on the select page of pdf
		// document
		m_objSigApp.setVisibleSignature(obj_signatureRect, a_iPageNumber, a_strFieldName);

		// Signature Appearance Settings
		ASC_SignatureAppearanceSettingVO obj_sigAppSettingsVO = a_objPdfSignatureAppearance.getSignatureAppearanceSetting();

		// Create new signature appearance settings by overriding the existing values
		obj_sigAppSettingsVO = getOverriddenSignatureAppearanceVO(obj_sigAppSettingsVO);

		// Pdf Signature Appearance Designer
		ASC_PdfSignatureAppearanceDesigner obj_pdfSigAppDesigner = new ASC_PdfSignatureAppearanceDesigner(
				m_objSigApp,obj_sigAppSettingsVO,m_objPdfParser);

		//Add Font Repository
		obj_pdfSigAppDesigner.setFontRepository(m_strFontRepository!=null ? m_strFontRepository : null);
		
		// Same designer set-up as the coordinate overload; the order before setAppearance matters
		// in the same way.
		obj_pdfSigAppDesigner.setVisibleAttributeAdjustment(m_iVisibleAttributeAdjustment);
		if(m_strSigningTime != null && !m_strSigningTime.equals(""))
		{
			obj_pdfSigAppDesigner.setSigningTime(m_strSigningTime);
		}
		else
		{
			obj_pdfSigAppDesigner.setSigningTime(m_calSigningTime);
		}
		
		// Apply the appearance to the signature field
		obj_pdfSigAppDesigner.setAppearance();
	}

	/**
	 * Only records the corners. They take effect in getHash, and only if no signing area was set
	 * and both upper values are non-zero.
	 */
	public void setEmptyFieldLocation(float a_fX1, float a_fY1, float a_fX2, float a_fY2)
	{
		this.m_fX1 = a_fX1;
		this.m_fY1 = a_fY1;
		this.m_fX2 = a_fX2;
		this.m_fY2 = a_fY2;
	}

	/**
	 * Signs into a field that already exists in the document, found by name. The field keeps its
	 * own rectangle and page, and only its appearance is drawn by the designer.
	 */
	private void setEmptySignatureToSign(
			String a_strFieldName,
			ASC_PdfSignatureAppearance a_objPdfSignatureAppearance) 
	throws Exception 
	{
		// The field name is passed as set; this path relies on the caller having named a real
		// signature field.
		m_objSigApp.setVisibleSignature(a_strFieldName);
		
		//Signature Appearance Settings
		ASC_SignatureAppearanceSettingVO obj_sigAppSettingsVO = 
								a_objPdfSignatureAppearance.getSignatureAppearanceSetting();
		
		//Create new signature appearance settings by overriding the existing values
		obj_sigAppSettingsVO = getOverriddenSignatureAppearanceVO(obj_sigAppSettingsVO);
		
		//Pdf Signature Appearance Designer
		ASC_PdfSignatureAppearanceDesigner obj_pdfSigAppDesigner = new ASC_PdfSignatureAppearanceDesigner(
				m_objSigApp,obj_sigAppSettingsVO,m_objPdfParser);
		
		//Add Font Repository
		obj_pdfSigAppDesigner.setFontRepository(m_strFontRepository!=null ? m_strFontRepository : null);
		
		obj_pdfSigAppDesigner.setVisibleAttributeAdjustment(m_iVisibleAttributeAdjustment);
		
		if(m_strSigningTime != null && !m_strSigningTime.equals(""))
		{
			obj_pdfSigAppDesigner.setSigningTime(m_strSigningTime);
		}
		else
		{
			obj_pdfSigAppDesigner.setSigningTime(m_calSigningTime);
		}

		//Apply the appearance to the signature field
		obj_pdfSigAppDesigner.setAppearance();		
	}
	
	/**
	 * Builds a fresh settings object so the template passed in is not changed, then fills its
	 * known fields from the signer's values. Field entries, their fonts and their borders are
	 * rebuilt one by one, and a null font or border stays null in the copy. The template's field
	 * table must be non-null.
	 */
	private ASC_SignatureAppearanceSettingVO getOverriddenSignatureAppearanceVO(
							ASC_SignatureAppearanceSettingVO a_objSigAppSettingsVO)
	{
		//Create a copy of signature appearance setting VO to prevent
		//template settings from getting override
		ASC_SignatureAppearanceSettingVO obj_copySigAppearanceSettingVO = 
			new ASC_SignatureAppearanceSettingVO();
		
		obj_copySigAppearanceSettingVO.setName(a_objSigAppSettingsVO.getName());
		obj_copySigAppearanceSettingVO.setHeight(a_objSigAppSettingsVO.getHeight());
		obj_copySigAppearanceSettingVO.setWidth(a_objSigAppSettingsVO.getWidth());
		obj_copySigAppearanceSettingVO.setSigAppearanceBorder(
									a_objSigAppSettingsVO.getSigAppearanceBorder());
		obj_copySigAppearanceSettingVO.setR(a_objSigAppSettingsVO.getR());
		obj_copySigAppearanceSettingVO.setG(a_objSigAppSettingsVO.getG());
		obj_copySigAppearanceSettingVO.setB(a_objSigAppSettingsVO.getB());
		
		//Create a temporary hashtable to store signature fields copy of
		//signature appearance signature fields
		Hashtable<String, ASC_SigAppearanceFieldVO> ht_tempSigAppearanceFields = 
			new Hashtable<String, ASC_SigAppearanceFieldVO>();
		
		//Signature appearance fields
		Hashtable ht_sigAppFields = a_objSigAppSettingsVO.getSigAppearanceFields();
		
		Enumeration enum_fields = ht_sigAppFields.keys();
		while(enum_fields.hasMoreElements())
		{
			String str_field = (String)enum_fields.nextElement();
			
			ASC_SigAppearanceFieldVO obj_sigAppField = new ASC_SigAppearanceFieldVO();
			ASC_SigAppearanceFieldVO obj_sigFieldSetting = 
				(ASC_SigAppearanceFieldVO) ht_sigAppFields.get(str_field);
			
			obj_sigAppField.setName(obj_sigFieldSetting.getName());
			obj_sigAppField.setLabelName(obj_sigFieldSetting.getLabelName());
			obj_sigAppField.setValue(obj_sigFieldSetting.getValue());
			obj_sigAppField.setShowLabel(obj_sigFieldSetting.isShowLabel());
			obj_sigAppField.setShowBorder(obj_sigFieldSetting.isShowBorder());
			obj_sigAppField.setX(obj_sigFieldSetting.getX());
			obj_sigAppField.setY(obj_sigFieldSetting.getY());
			obj_sigAppField.setHeight(obj_sigFieldSetting.getHeight());
			obj_sigAppField.setWidth(obj_sigFieldSetting.getWidth());
			
			//Font Settings
			ASC_SigAppearanceFontVO obj_sigAppFont = null;
			ASC_SigAppearanceFontVO obj_sigFieldFont =	
				obj_sigFieldSetting.getSigAppearanceFont();
			
			if(obj_sigFieldFont != null)
			{
				obj_sigAppFont = new ASC_SigAppearanceFontVO();
				obj_sigAppFont.setR(obj_sigFieldFont.getR());
				obj_sigAppFont.setG(obj_sigFieldFont.getG());
				obj_sigAppFont.setB(obj_sigFieldFont.getB());
				obj_sigAppFont.setFontName(obj_sigFieldFont.getFontName());
				obj_sigAppFont.setFontSize(obj_sigFieldFont.getFontSize());
			}
			
			obj_sigAppField.setSigAppearanceFont(obj_sigAppFont);
			
			//Border Settings
			ASC_SigAppearanceBorderVO obj_sigBorder = obj_sigFieldSetting.getSigAppearanceBorder();
			ASC_SigAppearanceBorderVO obj_sigAppBorder = null;
			
			if(obj_sigBorder != null)
			{
				obj_sigAppBorder = new ASC_SigAppearanceBorderVO();
				obj_sigAppBorder.setX(obj_sigBorder.getX());
				obj_sigAppBorder.setY(obj_sigBorder.getY());
				obj_sigAppBorder.setWidth(obj_sigBorder.getWidth());
				obj_sigAppBorder.setHeight(obj_sigBorder.getHeight());
				obj_sigAppBorder.setR(obj_sigBorder.getR());
				obj_sigAppBorder.setG(obj_sigBorder.getG());
				obj_sigAppBorder.setB(obj_sigBorder.getB());
			}
			
			obj_sigAppField.setSigAppearanceBorder(obj_sigAppBorder);
			
			ht_tempSigAppearanceFields.put(str_field, obj_sigAppField);
		}
		
		// SIGNED_BY always takes the signer name, even the "N/A" default.
		if(ht_tempSigAppearanceFields.containsKey("SIGNED_BY"))
		{
			ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = 
				ht_tempSigAppearanceFields.get("SIGNED_BY");
			obj_sigAppearanceFieldVO.setValue(m_strSignerName);
		}
		
		if(ht_tempSigAppearanceFields.containsKey("SIGNING_REASON"))
		{
			ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = 
				ht_tempSigAppearanceFields.get("SIGNING_REASON");
			// A reason set on the signer overrides the template. Otherwise the template text is
			// written back into m_strSigningReason, and since placement runs before
			// populateDictionaries in getHash, that text also lands in the /Reason entry.
			if(m_strSigningReason != null && !m_strSigningReason.equalsIgnoreCase(""))
			{
				obj_sigAppearanceFieldVO.setValue(m_strSigningReason);
			}
			else
			{
				m_strSigningReason = obj_sigAppearanceFieldVO.getValue();
			}
		}
		
		// Same two-way rule as the reason, feeding the /Location entry.
		if(ht_tempSigAppearanceFields.containsKey("SIGNING_LOCATION"))
		{
			ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = 
				ht_tempSigAppearanceFields.get("SIGNING_LOCATION");
			if(m_strSigningLocation != null && !m_strSigningLocation.equalsIgnoreCase(""))
			{
				obj_sigAppearanceFieldVO.setValue(m_strSigningLocation);
			}
			else
			{
				m_strSigningLocation = obj_sigAppearanceFieldVO.getValue();
			}
		}
		
		// Same two-way rule as the reason, feeding the /ContactInfo entry.
		if(ht_tempSigAppearanceFields.containsKey("CONTACT_INFO"))
		{
			ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = 
				ht_tempSigAppearanceFields.get("CONTACT_INFO");
			if(m_strContactInfo != null && !m_strContactInfo.equalsIgnoreCase(""))
			{
				obj_sigAppearanceFieldVO.setValue(m_strContactInfo);
			}
			else
			{
				m_strContactInfo = obj_sigAppearanceFieldVO.getValue();
			}
		}
		
		// Logo and hand signature only override the template; they are never read back, since no
		// dictionary entry uses them.
		if(ht_tempSigAppearanceFields.containsKey("COMPANY_LOGO"))
		{
			ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = 
				ht_tempSigAppearanceFields.get("COMPANY_LOGO");
			if(m_strCompanyLogo != null && !m_strCompanyLogo.equalsIgnoreCase(""))
			{
				obj_sigAppearanceFieldVO.setValue(m_strCompanyLogo);
			}
		}
		
		if(ht_tempSigAppearanceFields.containsKey("HAND_SIGNATURE"))
		{
			ASC_SigAppearanceFieldVO obj_sigAppearanceFieldVO = 
				ht_tempSigAppearanceFields.get("HAND_SIGNATURE");
			if(m_strHandSignature != null && !m_strHandSignature.equalsIgnoreCase(""))
			{
				obj_sigAppearanceFieldVO.setValue(m_strHandSignature);
			}
		}
		
		obj_copySigAppearanceSettingVO.setSigAppearanceFields(ht_tempSigAppearanceFields);
		
		return obj_copySigAppearanceSettingVO;
	}
	
	/**
	 * Only CERTIFIED_NO_CHANGES_ALLOWED blocks signing. Uncertified documents and documents
	 * certified for form filling pass. The exception is thrown before any stamper or output
	 * exists.
	 */
	private void checkCertifyPermissions() throws Exception
	{
		//Document certify permissions 
		int i_certifyPermission = m_objPdfParser.getCertifyPermission();
		
		if(i_certifyPermission != 0 && 
			i_certifyPermission == PdfSignatureAppearance.CERTIFIED_NO_CHANGES_ALLOWED)
		{
			throw new Exception("Certified PDF document with 'no changes permissions' can not be used for signing");
		}
	}
	
	/**
	 * Writes the signature dictionary, reserves the Contents area, fixes the byte layout with
	 * preClose and hashes the signed range into m_byteArrHash. After preClose the dictionary and
	 * the field can no longer change.
	 */
	private void populateDictionaries(String a_strSignerName, String a_strReason, String a_strLocation, Calendar a_objSigningTime, String a_strContactDetails, String a_strHashAlgorithm) throws Exception 
	{
		PdfDictionary obj_dic = new PdfDictionary();
		obj_dic.put(PdfName.FT, PdfName.SIG);
	    obj_dic.put(PdfName.FILTER, new PdfName("Adobe.PPKLite"));
	    
	    // For PDF_SIG the mode picks the SubFilter. The enveloping case sets the hash parameter to
	    // SHA1 regardless of setHashAlgorithm, so the digest matches the SubFilter.
	    if(m_strSignatureType.equals(PDF_SIG))
	    {
		    if(m_strSignatureMode.equalsIgnoreCase(SIGNATURE_MODE_ENVELOPING))
		    {
				obj_dic.put(PdfName.SUBFILTER, new PdfName("adbe.pkcs7.sha1"));
				a_strHashAlgorithm = "SHA1";
		    }
		    else
		    {
		    	obj_dic.put(PdfName.SUBFILTER, new PdfName("adbe.pkcs7.detached"));	
		    }
	    }
	    else if(m_strSignatureType.equals(PADES_SIG))
	    {    
	    	obj_dic.put(PdfName.SUBFILTER, new PdfName("ETSI.CAdES.detached"));
	    }
	    // Text entries are written only when non-blank after trimming, and they are encoded with
	    // m_strEncoding.
	    if ((a_strSignerName != null) && a_strSignerName.trim().length() > 0)
	    {
	    	obj_dic.put(PdfName.NAME, new PdfString(a_strSignerName, m_strEncoding));
	    }
	    if (a_strReason != null && (a_strReason.trim().length() > 0))
	    {
	    	obj_dic.put(PdfName.REASON, new PdfString(a_strReason, m_strEncoding));
	    }
	    if (a_strLocation != null && (a_strLocation.trim().length() > 0))
	    {
	    	obj_dic.put(PdfName.LOCATION, new PdfString(a_strLocation, m_strEncoding));
	    }
	    if(m_strSigningTime != null && !m_strSigningTime.equals(""))
		{
	    	// The string form is written as given, without PdfDate formatting; otherwise the
	    	// calendar is formatted by PdfDate, and a null calendar leaves /M out.
	    	obj_dic.put(PdfName.M, new PdfString(m_strSigningTime));
		}
	    else if (a_objSigningTime != null)
	    {
	    	obj_dic.put(PdfName.M, new PdfDate(a_objSigningTime));
	    }
	    if (a_strContactDetails != null && (a_strContactDetails.trim().length() > 0))
	    {
	    	  obj_dic.put(PdfName.CONTACTINFO, new PdfString(a_strContactDetails, m_strEncoding));
	    }
	    
	    //Create Build Property Dictionary
	    PdfDictionary obj_buildProp = new PdfDictionary();
	    
	    //Create App Dictionary
	    PdfDictionary obj_creator = new PdfDictionary();
	    obj_creator.put(PdfName.NAME, new PdfName(SIGNATURE_CREATOR_NAME));
	    
	    //App Dictionary
	    obj_buildProp.put(new PdfName("App"), obj_creator);
	    
	    //Build Dictionary
	    obj_dic.put(new PdfName("Prop_Build"), obj_buildProp);
	    
	   
	    // The dictionary must be set before preClose. The library fills in Contents and ByteRange
	    // itself.
	    m_objSigApp.setCryptoDictionary(obj_dic);
	    HashMap exc = new HashMap();
	    // Reserves m_iContentSize hex characters plus 2 for the enclosing angle brackets. The
	    // default is 8194, which holds the 4096 bytes embedSignature later writes.
	    exc.put(PdfName.CONTENTS, new Integer(m_iContentSize + 2));
	    if(m_objPdfSigLockDic != null)
	    {
	    	// Must run before preClose, which writes the field dictionary out.
	    	ASC_Util.setSignatureFieldLock(m_objStamper, m_objSigApp.getFieldName(), m_objPdfSigLockDic);
	    }
	    m_objSigApp.preClose(exc);
	    
	    // The range stream covers the whole output except the reserved Contents, which is exactly
	    // what the signature protects.
	    java.io.InputStream inp = m_objSigApp.getRangeStream();
	    byte[] byteArr_doc = ASC_Util.readStream(inp);
	   
	    //Message Digest Object
	    MessageDigest obj_md = MessageDigest.getInstance(a_strHashAlgorithm);
	    obj_md.update(byteArr_doc);
	    m_byteArrHash = obj_md.digest();
	}

	/**
	 * Must be set before getHash: the reserve is fixed by preClose, while embedSignature reads the
	 * current value for its buffer and size check.
	 */
	public void setContentSize(int a_iContentSize) 
	{
		m_iContentSize = a_iContentSize;
	}
	public int getContentSize()
	{
		return m_iContentSize;
	}
	
	/**
	 * Returns null before any pass. The bytes are complete only after embedSignature,
	 * embedSecurityStore or embedDocumentTimeStamp has closed the stamper.
	 */
	public byte[] getSignedDocument()
	{
		 if(m_objBaos == null)
		 {
			return null;
		 }
		 else
		 {
			 return m_objBaos.toByteArray();
		 }
	}
	
	/**
	 * Null and empty are ignored, so a repository once set cannot be cleared here; getHash may
	 * still drop it for uncertified signatures.
	 */
	public void setFontRepository(String a_strFontRepository)
	{
		if(a_strFontRepository != null && !a_strFontRepository.equalsIgnoreCase(""))
		{
			m_strFontRepository = a_strFontRepository;
		}
	}
	
	/**
	 * Any input that decodes as Base64 after removing CR and LF is stored decoded as UTF-8. Input
	 * that fails to decode is kept as given. Null or empty keeps the previous value.
	 */
	public void setSigningReason(String a_strSigningReason)
	{
		if(a_strSigningReason != null && !a_strSigningReason.equalsIgnoreCase(""))
		{
			//BASE64 Decoder to decode BASE64 String
			java.util.Base64.Decoder obj_decoder = java.util.Base64.getDecoder();
			try 
			{
				m_strSigningReason = new String(obj_decoder.decode(a_strSigningReason.replaceAll("[\\r\\n]", "")),"UTF-8");
			} 
			catch (Exception ex) 
			{
				m_strSigningReason = a_strSigningReason;
			}
		}
	}
	
	/**
	 * Same decode-or-keep rule as setSigningReason.
	 */
	public void setSigningLocation(String a_strSigningLocation)
	{
		if(a_strSigningLocation != null && !a_strSigningLocation.equalsIgnoreCase(""))
		{
			java.util.Base64.Decoder obj_decoder = java.util.Base64.getDecoder();
			try 
			{
				m_strSigningLocation = new String(obj_decoder.decode(a_strSigningLocation.replaceAll("[\\r\\n]", "")),"UTF-8");
			} 
			catch (Exception ex) 
			{
				m_strSigningLocation = a_strSigningLocation;
			}
		}
	}
	
	/**
	 * Same decode-or-keep rule as setSigningReason.
	 */
	public void setContactInfo(String a_strContactInfo)
	{
		if(a_strContactInfo != null && !a_strContactInfo.equalsIgnoreCase(""))
		{
			java.util.Base64.Decoder obj_decoder = java.util.Base64.getDecoder();
			try 
			{
				m_strContactInfo = new String(obj_decoder.decode(a_strContactInfo.replaceAll("[\\r\\n]", "")),"UTF-8");
			} 
			catch (Exception ex) 
			{
				m_strContactInfo = a_strContactInfo;
			}
		}
	}
	
	/**
	 * Decodes with the Bouncy Castle Base64 decoder only when isEncoded is true. On a decode error
	 * the raw text is kept and ends up in the signature unchanged.
	 */
	public void setSigningReason(String a_strSigningReason, boolean isEncoded)
	{
		if(a_strSigningReason != null && !a_strSigningReason.equalsIgnoreCase(""))
		{
			try 
			{
				if(isEncoded)
				{
					m_strSigningReason = new String(Base64.decode(a_strSigningReason),"UTF-8");
				}
				else
				{
					m_strSigningReason = a_strSigningReason;
				}
				
			} 
			catch (Exception ex) 
			{
				m_strSigningReason = a_strSigningReason;
			}
		}
	}
	
	/**
	 * Same rule as the reason overload that takes an encoded flag.
	 */
	public void setSigningLocation(String a_strSigningLocation, boolean isEncoded)
	{
		if(a_strSigningLocation != null && !a_strSigningLocation.equalsIgnoreCase(""))
		{
			try 
			{
				if(isEncoded)
				{
					m_strSigningLocation = new String(Base64.decode(a_strSigningLocation),"UTF-8");
				}
				else
				{
					m_strSigningLocation = a_strSigningLocation;
				}
			} 
			catch (Exception ex) 
			{
				m_strSigningLocation = a_strSigningLocation;
			}
		}
	}
	
	/**
	 * Same rule as the reason overload that takes an encoded flag.
	 */
	public void setContactInfo(String a_strContactInfo, boolean isEncoded)
	{
		if(a_strContactInfo != null && !a_strContactInfo.equalsIgnoreCase(""))
		{
			try 
			{
				if(isEncoded)
				{
					m_strContactInfo = new String(Base64.decode(a_strContactInfo),"UTF-8");
				}
				else
				{
					m_strContactInfo = a_strContactInfo;
				}
			} 
			catch (Exception ex) 
			{
				m_strContactInfo = a_strContactInfo;
			}
		}
	}
	
	/**
	 * Stores the Base64 text unchanged; it replaces the COMPANY_LOGO value of the appearance
	 * template.
	 */
	public void setCompanyLogo(String a_strCompanyLogo)
	{
		if(a_strCompanyLogo != null && !a_strCompanyLogo.equalsIgnoreCase(""))
		{
			m_strCompanyLogo = a_strCompanyLogo;
		}
	}
	
	public void setHandSignature(String a_strHandSignature)
	{
		if(a_strHandSignature != null && !a_strHandSignature.equalsIgnoreCase(""))
		{
			m_strHandSignature = a_strHandSignature;
		}
	}
	
	/**
	 * Encodes the image bytes to Base64 and passes them to the string setter, so both forms are
	 * stored the same way.
	 */
	public void setCompanyLogo(byte[] a_byteArrCompanyLogo)
	{
		if(a_byteArrCompanyLogo != null && a_byteArrCompanyLogo.length > 0)
		{
			java.util.Base64.Encoder obj_encoder = java.util.Base64.getEncoder();
			setCompanyLogo(obj_encoder.encodeToString(a_byteArrCompanyLogo));
		}
	}
	
	/**
	 * Encodes to Base64 and passes the text to the string setter, like the logo.
	 */
	public void setHandSignature(byte[] a_byteArrHandSignature)
	{
		if(a_byteArrHandSignature != null && a_byteArrHandSignature.length > 0)
		{
			java.util.Base64.Encoder obj_encoder = java.util.Base64.getEncoder();
			setHandSignature(obj_encoder.encodeToString(a_byteArrHandSignature));
		}
	}
	
	/**
	 * Ignored for enveloping PDF_SIG signatures, which always hash with SHA1. Otherwise the name
	 * goes to MessageDigest.getInstance.
	 */
	public void setHashAlgorithm(String a_strHashAlgorithm)
	{
		if(a_strHashAlgorithm != null && !a_strHashAlgorithm.equalsIgnoreCase(""))
		{
			m_strHashAlgorithm = a_strHashAlgorithm;
		}
	}
	
	/**
	 * Same Base64 decode-or-keep rule as setSigningReason. A name set here stops getHash from
	 * deriving one from the certificate.
	 */
	public void setSignedBy(String a_strSignerName)
	{
		if(a_strSignerName != null && !a_strSignerName.equalsIgnoreCase(""))
		{
			java.util.Base64.Decoder obj_decoder = java.util.Base64.getDecoder();
			try 
			{
				m_strSignerName = new String(obj_decoder.decode(a_strSignerName.replaceAll("[\\r\\n]", "")),"UTF-8");
			} 
			catch (Exception ex) 
			{
				m_strSignerName = a_strSignerName;
			}
		}
	}
	
	/**
	 * Read only by getHash, to derive a signer name when none is set.
	 */
	public void setSignerCertificate(X509Certificate a_signerCert)
	{
		if(a_signerCert != null)
		{
			m_signerCert = a_signerCert;	
		}
	}
	
	public void setSignatureAppearance(ASC_PdfSignatureAppearance a_objPdfSignatureAppearance) 
	{
		if(a_objPdfSignatureAppearance != null)
		{
			m_objPdfSignatureAppearance = a_objPdfSignatureAppearance;
		}
	}
	
	/**
	 * Ignored in the preset-area path, where getHash replaces the name with a generated one.
	 */
	public void setSignatureFieldName(String a_strFieldName) 
	{
		if(a_strFieldName != null && !a_strFieldName.equalsIgnoreCase(""))
		{
			m_strFieldName = a_strFieldName;
		}
	}
	/**
	 * Zero is ignored, so an area once set cannot be switched back to the rectangle or existing
	 * field path.
	 */
	public void setSigningArea(int a_iSigningArea)
	{
		if(a_iSigningArea != 0)
		{
			m_iSigningArea = a_iSigningArea;
		}
	}
	
	/**
	 * Zero is ignored. The page number is checked only at placement, which throws for a page the
	 * parser reports missing.
	 */
	public void setSigningPage(int a_iSigningPage)
	{
		if(a_iSigningPage != 0)
		{
			m_iSigningPage = a_iSigningPage;
		}
	}
	
	/**
	 * Null is accepted; with no string time set, /M is then left out of the dictionary.
	 */
	public void setSigningTime(Calendar a_objSigningDate)
	{
		m_calSigningTime = a_objSigningDate;
	}
	
	/**
	 * A non-empty string takes precedence over the calendar in the /M entry and in the drawn
	 * appearance.
	 */
	public void setSigningTime(String a_strSigningDate)
	{
		m_strSigningTime = a_strSigningDate;
	}
	//Document lock, if set all fields are locked
	//by the signature
	private boolean				m_bDocumentLock;
	//List of fields to be locked
	private ArrayList<String>	m_listOfFieldsToLock = null;
	
	/**
	 * Locks every field through an All lock dictionary and skips the per-field read-only flags in
	 * getHash.
	 */
	public void setDocumentLock(boolean a_bDocumentLock)
	{
		m_bDocumentLock = a_bDocumentLock;
	}
	
	/**
	 * The list is kept by reference, so changes made to it before getHash are seen.
	 */
	public void setListOfFieldsToLock(ArrayList<String> a_listOfFieldsToLock)
	{
		m_listOfFieldsToLock = a_listOfFieldsToLock;
	}
	
	/**
	 * Duplicates are not filtered; a name added twice appears twice in the lock array.
	 */
	public void addFieldToLock(String a_strFieldName)
	{
		if(m_listOfFieldsToLock == null)
		{
			m_listOfFieldsToLock = new ArrayList<String>();
		}
		m_listOfFieldsToLock.add(a_strFieldName);
	}
	
	/**
	 * Builds the /Lock value of type SigFieldLock: All with /P 1 under document lock, otherwise
	 * Include with the listed names. getHash calls it only when one of the two is set, so the list
	 * is non-null in the Include branch.
	 */
	private PdfDictionary getPdfSigLockDic()
	{
		PdfDictionary obj_pdfLockDic = new PdfDictionary(new PdfName("SigFieldLock"));
		if(m_bDocumentLock == true)
		{
			obj_pdfLockDic.put(PdfName.ACTION, new PdfName("All"));
			obj_pdfLockDic.put(PdfName.P, new PdfNumber(1));
		}
		else
		{
			obj_pdfLockDic.put(PdfName.ACTION, new PdfName("Include"));

			PdfArray fieldsArray = new PdfArray();

			for (int i = 0; i < m_listOfFieldsToLock.size(); i++)
			{
				fieldsArray.add(new PdfString(m_listOfFieldsToLock.get(i)));
			}

			obj_pdfLockDic.put(PdfName.FIELDS, fieldsArray);
		}
		return obj_pdfLockDic;
	}
	
	/**
	 * Passed unchanged to the appearance designer in each placement path.
	 */
	public void setVisibleAttributeAdjustment(int a_iVisibleAttributeAdjustment)
	{
		m_iVisibleAttributeAdjustment = a_iVisibleAttributeAdjustment;
	}
	
	public void setSignatureMode(String a_strSignatureMode)
	{
		m_strSignatureMode = a_strSignatureMode;
	}
	
	/**
	 * Runs as its own pass on a_byteArrDoc and replaces the parser, stamper and output stream.
	 * Each signature's certificates, CRLs and OCSP responses are registered with the store, which
	 * returns an index per item; those index arrays, null for an empty list, are then tied to the
	 * signature. With no validation entries nothing is written, and getSignedDocument still
	 * returns the earlier output.
	 */
	public void embedSecurityStore(
			byte[] a_byteArrDoc, 
			DocumentSecurityStore a_objSecurityStore) 
	throws Exception
	{
		if(a_objSecurityStore.getSignaturesValidationInfo().size() > 0)
		{
			m_objPdfParser = new ASC_PdfParser(a_byteArrDoc);
			m_objBaos = new ByteArrayOutputStream();
			
			// Append mode keeps the bytes of earlier signatures while the store is added as an
			// incremental update.
			m_objStamper = new PdfStamper(m_objPdfParser.getReader(), m_objBaos,'\0', true );
			
			ASC_PdfDocumentSecurityStore obj_pdfDocSecStore = new ASC_PdfDocumentSecurityStore();
			
			for (int i = 0; i < a_objSecurityStore.getSignaturesValidationInfo().size(); i++) 
			{
				int[] i_certs = null;
				int[] i_crls = null;
				int[] i_ocsps = null;
				
				SignatureValidationInformation obj_sigValidInfo = 
					
					a_objSecurityStore.getSignaturesValidationInfo().get(i);
				
				List<byte[]> list_certificates = obj_sigValidInfo.getCerts();
				if(list_certificates != null && list_certificates.size() > 0)
				{
					i_certs = new int[list_certificates.size()];
					for (int j = 0; j< list_certificates.size(); j++) 
					{
						i_certs[j] = obj_pdfDocSecStore.registerCertificate(list_certificates.get(j));
					}
				}
				
				List<byte[]> list_crls = obj_sigValidInfo.getCrls();
				if(list_crls != null && list_crls.size() > 0)
				{
					i_crls = new int[list_crls.size()];
					for (int k = 0; k< list_crls.size(); k++) 
					{
						i_crls[k] = obj_pdfDocSecStore.registerCrl(list_crls.get(k));
					}
				}
				
				List<byte[]> list_ocspResponses = obj_sigValidInfo.getOcspResponses();
				if(list_ocspResponses != null && list_ocspResponses.size() > 0)
				{
					i_ocsps = new int[list_ocspResponses.size()];
					for (int l = 0; l< list_ocspResponses.size(); l++) 
					{
						i_ocsps[l] = obj_pdfDocSecStore.registerOcspResp(list_ocspResponses.get(l));
					}
				}
				
				obj_pdfDocSecStore.registerSignature(
						obj_sigValidInfo.getSignature(), i_certs, i_ocsps, i_crls);
			}
			
			// Written into the stamper before close, which produces the final bytes in m_objBaos.
			obj_pdfDocSecStore.addTo(m_objStamper);
			
			m_objStamper.close();
		}
	}
	/**
	 * First half of a document timestamp. It prepares a DocTimeStamp signature with the
	 * ETSI.RFC3161 SubFilter and returns the raw signed byte range rather than a digest, so the
	 * caller hashes it for the timestamp request. The stamper and appearance stay open for
	 * embedDocumentTimeStamp on the same instance.
	 */
	public byte[] getDocumentTimeStampData(byte[] a_byteArrDoc) throws Exception
	{
		m_objPdfParser = new ASC_PdfParser(a_byteArrDoc);
		
		m_objBaos = new ByteArrayOutputStream();
		
		m_objStamper = PdfStamper.createSignature(
				m_objPdfParser.getReader(), m_objBaos, '\0', null, true);
		
		m_objSigApp = m_objStamper.getSignatureAppearance();
		
		//Create Pdf signature object with Document Level Timestamp
		PdfSignature obj_timeStampSignature = new PdfSignature(
				PdfName.ADOBE_PPKLITE, new PdfName("ETSI.RFC3161"));
		
		obj_timeStampSignature.put(PdfName.V, new PdfNumber(0));
		obj_timeStampSignature.put(PdfName.TYPE, new PdfName("DocTimeStamp"));
		// Taken from the clock at preparation, independent of m_calSigningTime.
		obj_timeStampSignature.put(PdfName.M, new PdfDate(Calendar.getInstance()));
		
		m_objSigApp.setCryptoDictionary(obj_timeStampSignature);
		int i_csize = 12000;
		HashMap obj_hmExc = new HashMap();
		// 12000 bytes become 24000 hex characters, plus 2 brackets, 24002 in all; this matches the
		// 12000-byte buffer that embedDocumentTimeStamp writes.
		obj_hmExc.put(PdfName.CONTENTS, i_csize * 2 + 2);
		m_objSigApp.preClose(obj_hmExc);
		
		java.io.InputStream obj_is = m_objSigApp.getRangeStream();
		
		return ASC_Util.readStream(obj_is);
	}
	
	/**
	 * Still needs getDocumentTimeStampData to have run on this instance, because the close goes
	 * through the appearance it prepared.
	 */
	public void embedDocumentTimeStamp(byte[] a_byteArrDoc, byte[] a_byteArrTimeStampToken)
	throws Exception
	{
		//PDF Parser
		m_objPdfParser = new ASC_PdfParser(a_byteArrDoc);
		
		embedDocumentTimeStamp(a_byteArrTimeStampToken);
	}
	
	/**
	 * Places the timestamp token over the data of {@link #getDocumentTimeStampData(byte[])} and
	 * closes the document.
	 */
	public void embedDocumentTimeStamp(byte[] a_byteArrTimeStampToken)
	throws Exception
	{
		// A token longer than 12000 bytes makes arraycopy throw; a shorter one is zero-padded to
		// the reserved size.
		int i_csize = 12000;
		byte[] byte_arrOutc = new byte[i_csize];
		
		PdfDictionary obj_pdfDic = new PdfDictionary();
		System.arraycopy(a_byteArrTimeStampToken, 0, byte_arrOutc, 0, a_byteArrTimeStampToken.length);
		obj_pdfDic.put(PdfName.CONTENTS, new PdfString(byte_arrOutc).setHexWriting(true));
		
		m_objSigApp.close(obj_pdfDic);
	}
	
	/**
	 * Turns encryption on for the next getHash even when no permission names are given, in which
	 * case the bits stay as they were. Names compare case-insensitively, and unknown ones are
	 * ignored. READ_ONLY clears only what came before it, so {"COPY", "READ_ONLY", "PRINTING"}
	 * ends with just the ALLOW_PRINTING bits.
	 */
	public void setPdfDocumentLevelPermission(String a_strOwnerPassword,String[] a_strDocumentLevelPermissions) throws Exception
	{
		this.m_bEncryption = true;
		this.m_strOnwerPasswordForDLP = a_strOwnerPassword;

		if (a_strDocumentLevelPermissions != null && a_strDocumentLevelPermissions.length > 0)
		{
			/**
			 * Combine every requested permission with a bitwise OR.
			 */
			for (int i = 0; i < a_strDocumentLevelPermissions.length; i++)
			{
				String str_dlp = a_strDocumentLevelPermissions[i];
				if (str_dlp.equalsIgnoreCase("ASSEMBLY"))
				{
					this.m_iDocumentLevelPermission |= PdfWriter.ALLOW_ASSEMBLY;
				}
				if (str_dlp.equalsIgnoreCase("COPY"))
				{
					this.m_iDocumentLevelPermission |= PdfWriter.ALLOW_COPY;
				}
				if (str_dlp.equalsIgnoreCase("DEGRADED_PRINTING"))
				{
					this.m_iDocumentLevelPermission |= PdfWriter.ALLOW_DEGRADED_PRINTING;
				}
				if (str_dlp.equalsIgnoreCase("FILL_IN"))
				{
					this.m_iDocumentLevelPermission |= PdfWriter.ALLOW_FILL_IN;
				}
				if (str_dlp.equalsIgnoreCase("MODIFY_ANNOTATIONS"))
				{
					this.m_iDocumentLevelPermission |= PdfWriter.ALLOW_MODIFY_ANNOTATIONS;
				}
				if (str_dlp.equalsIgnoreCase("MODIFY_CONTENTS"))
				{
					this.m_iDocumentLevelPermission |= PdfWriter.ALLOW_MODIFY_CONTENTS;
				}
				if (str_dlp.equalsIgnoreCase("PRINTING"))
				{
					this.m_iDocumentLevelPermission |= PdfWriter.ALLOW_PRINTING;
				}
				if (str_dlp.equalsIgnoreCase("SCREENREADERS"))
				{
					this.m_iDocumentLevelPermission |= PdfWriter.ALLOW_SCREENREADERS;
				}
				if (str_dlp.equalsIgnoreCase("READ_ONLY"))
				{
					/**
					 * Read only clears all permissions collected so far
					 */
					this.m_iDocumentLevelPermission = 0;
				}
			}
		}
	}
}
