/*
 * Reads one PDF held in memory and extracts page geometry, blank and signed signature fields, the
 * document security store used for long-term validation, document timestamps, embedded fonts and
 * embedded PDF attachments. Both constructors keep the raw bytes, open one reader with its form
 * fields, and pass both to the interactive field manager, and most later queries go through that
 * shared reader. The heavier results (both signature field arrays, the security store, the
 * timestamp list, the font table and the attachment list) are built on first call and cached in
 * fields, so later calls return the same objects. getFilledSignatureFields calls
 * getDocumentSecurityStore itself and attaches the store to every field it builds. getAttachments
 * works on a second reader over the same input bytes and, as a side effect, writes the document
 * that getUpdatedDocument returns, so that getter yields null until attachments have been read.
 */
package com.dalvovia.common.api.pdf;

import com.dalvovia.common.api.pdf.form.ASC_InteractiveFieldManager;
import com.dalvovia.common.api.pdf.util.ASC_Util;
import com.dalvovia.common.api.pdf.vo.DocumentSecurityStore;
import com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_FileAttachment;
import com.dalvovia.common.api.pdf.vo.ASC_FilledSignatureFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureInfo;
import com.dalvovia.common.api.pdf.vo.SignatureValidationInformation;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfIndirectReference;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNameTree;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.tsp.TimeStampToken;

public class ASC_PdfParser
{
    /**
     * Opened once in the constructor; every query except getAttachments reads through this reader.
     */
    private PdfReader               m_objPdfReader;
    /**
     * Built from the same reader and form fields; getInteractiveFieldsAccordingToPageNo and
     * getNoOfPagesContainningWidgets delegate to it. It is public, so callers can also reach it
     * directly.
     */
    public ASC_InteractiveFieldManager  m_objInteractiveFieldManager = null;
    private AcroFields              m_objAcroFields = null;
    /**
     * Cache for getEmbeddedFonts: keys are font object numbers (Integer), values are PostScript
     * font names with any subset prefix before "+" removed.
     */
    private Hashtable               m_htEmbeddedFonts;
    /**
     * Cache for getEmptySignatureFields; stays null until the first call, then holds one entry per
     * blank signature field.
     */
    private ASC_EmptySignatureFieldVO[] m_objEmtpySignatureFields;
    /**
     * Cache for getFilledSignatureFields; the same array instance is returned on every later call,
     * so a caller that changes its entries changes them for all callers.
     */
    private ASC_FilledSignatureFieldVO[]m_objFilledSignatureFields;
    /**
     * Stays null when the catalog has no /Names or no /EmbeddedFiles entry, so in that case
     * getAttachments repeats its whole scan and rewrite on each call.
     */
    private List<ASC_FileAttachment>    m_listAttachments;
    /**
     * Written only by getAttachments, from the second reader after the stamper has closed.
     */
    private byte[]                      m_byteArrUpdatedDoc;
    /**
     * Kept so getAttachments can open a separate reader over the unchanged input bytes.
     */
    private byte[]                      m_byteArrInputDoc;
    /**
     * Null until getDocumentSecurityStore finds a /DSS entry in the catalog; it stays null for
     * documents without one.
     */
    private DocumentSecurityStore   m_objDocSecurityStore;
    /**
     * Cache for getDocumentTimeStamps; holds only the signature fields whose dictionary /Type is
     * /DocTimeStamp.
     */
    private ArrayList<ASC_SignatureInfo>    m_listDocTimeStampsSigInfo;

    /**
     * Parses the bytes at once; a malformed or unreadable PDF throws from here, so no instance
     * exists for it.
     */
    public ASC_PdfParser( byte[] a_byteArrDoc ) throws Exception
    {
        m_byteArrInputDoc = a_byteArrDoc;
        m_objPdfReader = new PdfReader( m_byteArrInputDoc );
        m_objAcroFields = m_objPdfReader.getAcroFields();
        m_objInteractiveFieldManager = new ASC_InteractiveFieldManager( m_objPdfReader, m_objAcroFields );
    }

    public ASC_PdfParser( InputStream a_is ) throws Exception
    {
        // The stream is read fully into memory because getAttachments needs the same bytes again
        // later to open a second reader.
        m_byteArrInputDoc = ASC_Util.readStream( a_is );
        m_objPdfReader = new PdfReader( m_byteArrInputDoc );
        m_objAcroFields = m_objPdfReader.getAcroFields();
        m_objInteractiveFieldManager = new ASC_InteractiveFieldManager( m_objPdfReader, m_objAcroFields );
    }

    public PdfReader getReader()
    {
        return m_objPdfReader;
    }

    /**
     * Returns the document-wide certification level as the reader reports it;
     * getCertificationLevel(PdfDictionary) instead reads the level from one signature dictionary.
     */
    public int getCertifyPermission()
    {
    	return m_objPdfReader.getCertificationLevel();
    }

    public int getNumberOfPages()
    {
        return m_objPdfReader.getNumberOfPages();
    }

    public int getTotalRevisions()
    {
        // Asks the reader for its form fields again rather than using m_objAcroFields; the count
        // is the number of revisions that form-field layer reports.
        return m_objPdfReader.getAcroFields().getTotalRevisions();
    }

    public int getPageRotation( int a_iPageNum )
    {
    	return m_objPdfReader.getPageRotation( a_iPageNum );
    }

    /**
     * Returns the raw box for a page dictionary with no rotation applied, unlike the public int
     * overload.
     */
    private Rectangle getPageSize( PdfDictionary a_objPDFDic)
    {
        return m_objPdfReader.getPageSize( a_objPDFDic);
    }

    /**
     * Returns the page box turned to match the page rotation, so width and height are as the page
     * is displayed. Example: a 612 x 792 page with rotation 90 is rotated once and comes back as
     * 792 x 612.
     */
    public Rectangle getPageSize( int a_iPageNum )
    {
        Rectangle obj_rect = m_objPdfReader.getPageSize( a_iPageNum );
        // Each pass turns the box a quarter turn; rotation 270 gives three passes (270, 180, 90)
        // and rotation 0 gives none.
        for( int i_rotation = m_objPdfReader.getPageRotation( a_iPageNum ); i_rotation > 0; i_rotation -= 90 )
            obj_rect = obj_rect.rotate();
        // Normalizing orders the corners so the lower-left is below and left of the upper-right,
        // keeping width and height positive after rotation.
        obj_rect.normalize();
       	return obj_rect;
    }

    public Rectangle getPageSizeWithRotation( int a_iPageNum )
    {
        // Unlike getPageSize(int), this leaves rotation and normalization to the library call.
        return m_objPdfReader.getPageSizeWithRotation( a_iPageNum );
    }

    public boolean isPdfDocumentEncrypted()
    {
    	return m_objPdfReader.isEncrypted();
    }

    /**
     * Landscape is judged by rotation alone, not by the box dimensions: a page whose box is wider
     * than tall but has rotation 0 gives false, and any rotation of 90 or 270 gives true.
     */
    public boolean isPageLandscape( int a_iPageNo)
    {
        int i_rotation = m_objPdfReader.getPageRotation( a_iPageNo );
        if( i_rotation==90 || i_rotation==270 )
            return true;
        else
            return false;
    }

    /**
     * Only the upper bound is tested: a number above the page count gives false, and every other
     * number gives true.
     */
    public boolean isPageExist(int a_iPageNumber)
    {
    	boolean b_pageExist = true;
        int i_pagesInPDF = getNumberOfPages();
        if(a_iPageNumber > i_pagesInPDF )
            b_pageExist = false;
    	return b_pageExist;
    }

    /**
     * Builds the blank signature field list once and caches it; each entry gets its name, page
     * number and a rectangle in screen coordinates derived from the page box.
     */
    public ASC_EmptySignatureFieldVO[] getEmptySignatureFields()
    {
        if( m_objEmtpySignatureFields == null )
        {
            AcroFields obj_acroFields = m_objPdfReader.getAcroFields();
            @SuppressWarnings ( "unchecked")
            ArrayList<String> obj_emptySigNamesLst = obj_acroFields.getBlankSignatureNames();
            m_objEmtpySignatureFields = new ASC_EmptySignatureFieldVO[obj_emptySigNamesLst.size()];
            for( int i = 0; i < obj_emptySigNamesLst.size(); i++ )
            {
                m_objEmtpySignatureFields[i] = new ASC_EmptySignatureFieldVO();
                m_objEmtpySignatureFields[i].setName( obj_emptySigNamesLst.get(i).toString() );

                // The library returns five floats per widget: page number, then llx, lly, urx,
                // ury; only the first widget's five values are read here.
                float[] f_position = obj_acroFields.getFieldPositions( obj_emptySigNamesLst.get(i).toString() );
                Rectangle rect = new Rectangle( f_position[1], f_position[2], f_position[3], f_position[4] );

                // The crop box is preferred because it is the visible area; pages without one fall
                // back to the media box below.
                Rectangle pageSize = m_objPdfReader.getBoxSize( (int)f_position[0], "crop" );

                // if pageSize is null then get the original size of page not accouring to cropbox
                if( pageSize == null )
                    pageSize = m_objPdfReader.getPageSize( (int)f_position[0] );
                // Same quarter-turn loop as getPageSize(int), so the field is placed against the
                // page as it is displayed.
                for( int rotation = m_objPdfReader.getPageRotation( (int)f_position[0] ); rotation > 0; rotation -= 90)
                    pageSize = pageSize.rotate();
                pageSize.normalize();

                // The field rectangle and the rotated page box go to ASC_Util.pdfRectToScreenRect,
                // whose result supplies X, Y, width and height.
                java.awt.Rectangle obj_screenRect = ASC_Util.pdfRectToScreenRect(rect, pageSize );

                m_objEmtpySignatureFields[i].setPageNo((int)f_position[0]);
                m_objEmtpySignatureFields[i].setX((float)obj_screenRect.getX());
                m_objEmtpySignatureFields[i].setY((float)obj_screenRect.getY());
                m_objEmtpySignatureFields[i].setWidth((float)obj_screenRect.getWidth());
                m_objEmtpySignatureFields[i].setHeight((float)obj_screenRect.getHeight());
            }//end of for loop
        }//end of if

        return m_objEmtpySignatureFields;
    }

    /**
     * Builds one entry per signed field, in the order the library lists signature names, filling
     * placement, lock state, certificate data, timestamp data, revision and certification level;
     * the array is cached after the first call.
     */
    public ASC_FilledSignatureFieldVO[] getFilledSignatureFields() throws Exception
    {
        if( m_objFilledSignatureFields == null )
        {
            // Loaded before the loop so every field entry shares the same security store object,
            // which may be null.
            DocumentSecurityStore obj_docSecStore = getDocumentSecurityStore();
            AcroFields obj_acroFields = m_objPdfReader.getAcroFields();
            @SuppressWarnings ( "unchecked")
            ArrayList<String> obj_Names = (ArrayList<String>)obj_acroFields.getSignatureNames();

            m_objFilledSignatureFields = new ASC_FilledSignatureFieldVO[obj_Names.size()];

            for( int i = 0; i < obj_Names.size(); i++ )
            {
                String str_FieldName = obj_Names.get( i );
                float[] ft_FieldPosition = obj_acroFields.getFieldPositions( str_FieldName );
                // Parses the signature contents into a PKCS#7 object; a parse failure throws out
                // of this method.
                ASC_PdfPKCS7 obj_pkcs7 = new ASC_PdfPKCS7( obj_acroFields.getSignatureDictionary( str_FieldName ) );
                PdfDictionary obj_pdfSigDic = obj_acroFields.getSignatureDictionary( str_FieldName );
                X509Certificate cert = null;
                // The first certificate in the signature is taken as the signing certificate; any
                // failure here leaves cert null and the signer, certificate and chain fields below
                // stay unset.
                try{
                	cert = obj_pkcs7.getCertificates()[0];
                }catch(Exception ex){
                }

                m_objFilledSignatureFields[i] = new ASC_FilledSignatureFieldVO();
                //set lock feature
                PdfDictionary widget = obj_acroFields.getFieldItem( str_FieldName ).getWidget( 0 );
                PdfObject obj_pdfLockObject = widget.get( PdfName.LOCK );
                PdfDictionary obj_pdfLockDictionary = null;
                if( obj_pdfLockObject != null )
                {
                    // An indirect /Lock is resolved through the reader by object number; a direct
                    // dictionary is used as it is.
                    if( obj_pdfLockObject instanceof PRIndirectReference )
                    {
                        obj_pdfLockDictionary =
                            (PdfDictionary)m_objPdfReader.getPdfObject(((PRIndirectReference)obj_pdfLockObject).getNumber());
                    }
                    else if( obj_pdfLockObject instanceof PdfDictionary )
                        obj_pdfLockDictionary = (PdfDictionary)obj_pdfLockObject;
                    if( obj_pdfLockDictionary != null )
                    {
                        PdfObject obj_pdfLockType = obj_pdfLockDictionary.get( PdfName.TYPE );
                        if( obj_pdfLockType != null )
                        {
                            // Names are compared by their string form, which includes the leading
                            // slash, and without regard to case.
                            if( obj_pdfLockType.toString().equalsIgnoreCase("/SigFieldLock") )
                            {
                                PdfObject obj_lockAction = obj_pdfLockDictionary.get( PdfName.ACTION );
                                // Only the /All action marks the field locked; any other action
                                // leaves the value object's default.
                                if( obj_lockAction.toString().equalsIgnoreCase("/All") )
                                    m_objFilledSignatureFields[i].setLocked( true );
                            }
                        }
                    }
                }
                m_objFilledSignatureFields[i].setDocumentSecurityStore( obj_docSecStore );
                // A /DocTimeStamp dictionary holds a timestamp token rather than a signer's
                // signature, so its generation time is recorded as the LTV validity time.
                PdfObject obj_pdfObject = obj_pdfSigDic.get( PdfName.TYPE );
                if( obj_pdfObject != null )
                {
                    if( obj_pdfObject.toString().equalsIgnoreCase("/DocTimeStamp") )
                    {
                        m_objFilledSignatureFields[i].setDocumentTimeStamp( true );
                        // The /Contents bytes are parsed as CMS signed data and wrapped as a
                        // timestamp token; bytes that are not a valid token throw out of this
                        // method.
                        CMSSignedData obj_signedData = new CMSSignedData( obj_pdfSigDic.get( PdfName.CONTENTS ).getBytes() );
                        TimeStampToken obj_tsToken = new TimeStampToken( obj_signedData );
                        m_objFilledSignatureFields[i].setLtvSignatureValidity( obj_tsToken.getTimeStampInfo().getGenTime() );
                    }
                }
                // The library reports whether this signature's byte range reaches the end of the
                // file, that is, whether later revisions follow it.
                m_objFilledSignatureFields[i].setSignatureCoversWholeDocument( obj_acroFields.signatureCoversWholeDocument( str_FieldName ) );
                m_objFilledSignatureFields[i].setName( str_FieldName );
                // Placement is set only when the library returned positions, so a field without a
                // widget keeps the default coordinates.
                if( ft_FieldPosition != null && ft_FieldPosition.length>0 )
                {
                    m_objFilledSignatureFields[i].setPageNo( (int)ft_FieldPosition[0] );
                    Rectangle rect = new Rectangle( ft_FieldPosition[1], ft_FieldPosition[2], ft_FieldPosition[3], ft_FieldPosition[4] );

                    // Same crop-box-then-media-box choice and quarter-turn loop as for blank
                    // fields; here the field rectangle is normalized rather than the page box.
                    Rectangle pageSize = m_objPdfReader.getBoxSize( (int)ft_FieldPosition[0], "crop" );
                    if( pageSize == null )
                        pageSize = m_objPdfReader.getPageSize( (int)ft_FieldPosition[0] );
                    for( int rotation = m_objPdfReader.getPageRotation( (int)ft_FieldPosition[0] ); rotation > 0; rotation -= 90)
                        pageSize = pageSize.rotate();
                    rect.normalize();

                    java.awt.Rectangle obj_screenRect = ASC_Util.pdfRectToScreenRect( rect, pageSize );
                    m_objFilledSignatureFields[i].setPageNo( (int)ft_FieldPosition[0] );
                    m_objFilledSignatureFields[i].setX( (float)obj_screenRect.getX() );
                    m_objFilledSignatureFields[i].setY( (float)obj_screenRect.getY() );
                    m_objFilledSignatureFields[i].setWidth( (float)obj_screenRect.getWidth() );
                    m_objFilledSignatureFields[i].setHeight( (float)obj_screenRect.getHeight() );
                }

                // Signer, signing certificate and chain are set together only when a first
                // certificate was found above.
                if( cert != null )
                {
                	m_objFilledSignatureFields[i].setSigner( cert.getSubjectDN().toString() );

                	m_objFilledSignatureFields[i].setSigningCertificate( cert );

	        		m_objFilledSignatureFields[i].setCertificateChain( obj_pkcs7.getCertificates() );
                }
        		m_objFilledSignatureFields[i].setDictionary(obj_pdfSigDic);

                // The PdfName string form keeps its leading slash for the filter; for the
                // subfilter it is cut off, so /adbe.pkcs7.detached is stored as
                // adbe.pkcs7.detached.
                m_objFilledSignatureFields[i].setFilter( obj_pdfSigDic.get( PdfName.FILTER ).toString() );
                String str_Filter = obj_pdfSigDic.get( PdfName.SUBFILTER ).toString();
                m_objFilledSignatureFields[i].setSubFilter( str_Filter.substring(1,str_Filter.length()) );
                m_objFilledSignatureFields[i].setSigningReason( obj_pkcs7.getReason() );
                m_objFilledSignatureFields[i].setSigningLocation( obj_pkcs7.getLocation() );
                // Contact information is taken from the dictionary directly, with its own encoding
                // guess, rather than from the PKCS#7 object.
                m_objFilledSignatureFields[i].setContactInfo( getContactInformation( obj_pdfSigDic ) );
                m_objFilledSignatureFields[i].setSigningTime( obj_pkcs7.getSignDate() );
        		// Revision number is where this signature falls among the document's revisions;
        		// the next line extracts the bytes of that revision.
        		m_objFilledSignatureFields[i].setRevisionNo( obj_acroFields.getRevision( str_FieldName ) );
        		m_objFilledSignatureFields[i].setRevision( obj_acroFields.extractRevision(str_FieldName) );
        		// The original bytes are the raw /Contents value as stored, kept apart from the
        		// parsed PKCS#7 object.
        		PdfString contents = obj_pdfSigDic.getAsString(PdfName.CONTENTS);
        		byte[] byteArr_originalBytes = contents.getOriginalBytes();
        		m_objFilledSignatureFields[i].setSignature(byteArr_originalBytes);
        		m_objFilledSignatureFields[i].setSignatureAlogrithm(obj_pkcs7.getDigestAlgorithm());
        		m_objFilledSignatureFields[i].setHashAlgorithm(obj_pkcs7.getHashAlgorithm());
        		m_objFilledSignatureFields[i].setSignerName(obj_pkcs7.getSignName());
        		// Level comes from this signature's own /Reference entry; non-certifying
        		// signatures give 0.
        		m_objFilledSignatureFields[i].setCertificationLevel(getCertificationLevel(obj_pdfSigDic));
            }//end of for loop
        }//end of if

        return m_objFilledSignatureFields;
    }

    /**
     * Builds the full filled-field array if needed, then returns the first entry whose name
     * matches without regard to case, or null when none does.
     */
    public ASC_FilledSignatureFieldVO getFilledSignatureField(String a_strFieldName) throws Exception
    {
    	ASC_FilledSignatureFieldVO[] obj_arrFilledSignatureFieldVO=getFilledSignatureFields();
        for( ASC_FilledSignatureFieldVO obj_filledSignatureFieldVO:obj_arrFilledSignatureFieldVO){
        	if(obj_filledSignatureFieldVO.getName().equalsIgnoreCase(a_strFieldName)){
        		return obj_filledSignatureFieldVO;
        	}
        }
        return null;
    }

    /**
     * True only when the dictionary has /FT equal to /Sig and no /V value; a dictionary without
     * /FT, or with any other field type, gives false.
     */
    private boolean isEmptySignature( PdfDictionary a_objPdfDictionary )
    {
    	if( a_objPdfDictionary.contains( PdfName.FT ) )
        {
    		if( a_objPdfDictionary.get( PdfName.FT ).toString().equals("/Sig") )
            {
    			if( ! a_objPdfDictionary.contains( PdfName.V ) )
                {
    				return true;
                }
                else
                {
                    return false;
                }
            }
    		else
            {
                return false;
            }
        }
    	else
        {
            return false;
        }
    }


    /**
     * Returns an empty string when /ContactInfo is absent or its bytes cannot be decoded.
     */
    private String getContactInformation( PdfDictionary a_objPdfDictionary )
    {
        PdfObject obj_ci = a_objPdfDictionary.get( PdfName.CONTACTINFO );

        if( obj_ci == null )
            return "";

        // This first decoding uses the platform default charset and serves only to choose between
        // UTF-16 and UTF-8 below.
        String str_string = new String( obj_ci.getBytes() );

        try {
            // If the decoded text has as many characters as it has UTF-8 bytes it is treated as
            // UTF-8, otherwise the raw bytes are read as UTF-16.
            if( isUnicodeEncoding(str_string) )
                return new String( obj_ci.getBytes(), "UTF-16" );
            else
                return new String( obj_ci.getBytes(), "UTF-8" );
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return "";
        }
    }


    /**
     * Compares character count with UTF-8 byte count: "abc" has 3 characters and 3 bytes, giving
     * false, while "é" has 1 character and 2 bytes, giving true. Any exception, including a null
     * argument, gives false.
     */
    public boolean isUnicodeEncoding( String a_strUniCode)
    {
    	try{
    		int charLength = a_strUniCode.length();
    		int UTF8CharLength = a_strUniCode.getBytes("UTF-8").length;
    		return (charLength!=UTF8CharLength);
    	}
	    catch(Exception e){
	     	return false;
	    }
    }


    /**
     * Reads the catalog's /DSS dictionary into a DocumentSecurityStore: the document-wide Certs,
     * CRLs and OCSPs arrays, then per-signature entries from /VRI. The result is cached once
     * built; when /DSS is absent, null is returned and the catalog is checked again on each call.
     */
    public DocumentSecurityStore getDocumentSecurityStore() throws Exception
    {
    	if( m_objDocSecurityStore == null )
        {
    		// The lookup only decides whether a DSS exists; the dictionary actually read is
    		// resolved below through its indirect reference when there is one.
    		PdfDictionary obj_dssDic = m_objPdfReader.getCatalog().getAsDict(new PdfName("DSS"));
    		if( obj_dssDic != null )
    		{
    	    	/*
    	    	 * Document Security Store Is Element Of Document Catalog
    	    	 */
    			m_objDocSecurityStore = new DocumentSecurityStore();
    			// An indirect /DSS is resolved by object number through the reader; otherwise the
    			// direct dictionary found above is used.
    			PdfIndirectReference dssRef = m_objPdfReader.getCatalog().getAsIndirectObject(new PdfName("DSS"));
    			PdfDictionary obj_dssDicValue = null;
    			if( dssRef != null )
    			    obj_dssDicValue = (PdfDictionary)m_objPdfReader.getPdfObject(dssRef.getNumber());
    			else
    				obj_dssDicValue = obj_dssDic;

    			/*
    		     * [Certs]		   Array of streams
    		     */
    			PdfIndirectReference obj_certsDicRef = obj_dssDicValue.getAsIndirectObject(new PdfName("Certs"));
    			// /Certs may be an indirect array or an inline one; in either case its elements
    			// are expected to be indirect references to streams whose decoded bytes are
    			// collected in array order.
    			PdfArray obj_certArr = null;
    			if( obj_certsDicRef != null )
    			    obj_certArr = (PdfArray)m_objPdfReader.getPdfObject(obj_certsDicRef.getNumber());
    			else
    				obj_certArr = obj_dssDicValue.getAsArray(new PdfName("Certs"));

    			if( obj_certArr != null )
                {
                    List<byte[]> list_certs = new ArrayList<byte[]>();
                    // Each element is resolved by object number and cast to a stream; stream bytes
                    // are read through the reader, which applies the stream's filters.
                    for( int i = 0; i < obj_certArr.size(); i++ )
                    {
                        PdfIndirectReference obj_certRef = obj_certArr.getAsIndirectObject( i );
                        PRStream obj_certStream = (PRStream)m_objPdfReader.getPdfObject( obj_certRef.getNumber() );
                        list_certs.add( m_objPdfReader.getStreamBytes(obj_certStream) );
                    }
                    m_objDocSecurityStore.setCerts(list_certs);
                }
    			/*
    		     * [CRLs]		   Array of streams
    		     */
                PdfIndirectReference obj_crlsDicRef = obj_dssDicValue.getAsIndirectObject(new PdfName("CRLs"));
                // /CRLs is read in the same way as /Certs; when absent, no CRL list is set on the
                // store.
                PdfArray obj_crlArr = null;
                if( obj_crlsDicRef != null )
                    obj_crlArr = (PdfArray)m_objPdfReader.getPdfObject( obj_crlsDicRef.getNumber() );
                else
                    obj_crlArr = obj_dssDicValue.getAsArray(new PdfName("CRLs"));

    			if( obj_crlArr != null )
                {
                    List<byte[]> list_crls = new ArrayList<byte[]>();
                    for( int i = 0; i < obj_crlArr.size(); i++ )
                    {
                        PdfIndirectReference obj_crlRef = obj_crlArr.getAsIndirectObject( i );
                        PRStream obj_crlStream = (PRStream)m_objPdfReader.getPdfObject( obj_crlRef.getNumber() );
                        list_crls.add( m_objPdfReader.getStreamBytes(obj_crlStream) );
                    }
                    m_objDocSecurityStore.setCrls(list_crls);
                }
    			/*
    		     * [OCSPs]		   Array of streams
    		     */
                 PdfIndirectReference obj_ocspDicRef = obj_dssDicValue.getAsIndirectObject(new PdfName("OCSPs"));
                 // /OCSPs follows the same pattern; each stream holds one encoded OCSP response.
                 PdfArray obj_ocspArr = null;
                 if( obj_ocspDicRef != null )
                     obj_ocspArr = (PdfArray)m_objPdfReader.getPdfObject( obj_ocspDicRef.getNumber() );
                 else
                     obj_ocspArr = obj_dssDicValue.getAsArray(new PdfName("OCSPs"));

    			if( obj_ocspArr != null )
                {
                    List<byte[]> list_ocspResponses = new ArrayList<byte[]>();
                    for( int i = 0; i < obj_ocspArr.size(); i++ )
                    {
                        PdfIndirectReference obj_ocspRef = obj_ocspArr.getAsIndirectObject( i );
                        PRStream obj_ocspStream = (PRStream)m_objPdfReader.getPdfObject( obj_ocspRef.getNumber() );
                        list_ocspResponses.add( m_objPdfReader.getStreamBytes(obj_ocspStream) );
                    }
                    m_objDocSecurityStore.setOcspResponses(list_ocspResponses);
                }
                /*
    		     * [VRI]		    Dictionary
    		     */
                PdfIndirectReference obj_vriRef = obj_dssDicValue.getAsIndirectObject(new PdfName("VRI"));
    			// /VRI is read only when the DSS holds it as an indirect reference; an inline /VRI
    			// dictionary is not visited by this branch.
    			if( obj_vriRef != null )
    			{
    				PdfDictionary obj_vriDic = (PdfDictionary)m_objPdfReader.getPdfObject(obj_vriRef.getNumber());
    				if( obj_vriDic != null && obj_vriDic.size()>0 )
    				{
    					// Each key in /VRI identifies one signature; its value is that signature's
    					// validation data dictionary.
    					for( Iterator iter_sigs = obj_vriDic.getKeys().iterator(); iter_sigs.hasNext(); )
                        {
                            PdfName obj_pdfName = (PdfName)iter_sigs.next();
                            PdfIndirectReference obj_sigKeyIdent = obj_vriDic.getAsIndirectObject(obj_pdfName);
                            PdfDictionary obj_vriEntry = null;
                            // A value may be inline or indirect; an inline value that is not a
                            // dictionary is skipped.
                            if( obj_sigKeyIdent == null )
                            {
                                obj_vriEntry = obj_vriDic.getAsDict(obj_pdfName);
                                if( obj_vriEntry == null )
                                    continue;
                            }
                            else
                            {
                                obj_vriEntry = (PdfDictionary)m_objPdfReader.getPdfObject(obj_sigKeyIdent.getNumber());
                            }
                            SignatureValidationInformation obj_sigValidInfo = new SignatureValidationInformation();
                            // The bytes of the VRI key name are stored as the signature
                            // identifier.
                            obj_sigValidInfo.setSignature( obj_pdfName.getBytes() );

                            PdfIndirectReference obj_sigCertIdent = obj_vriEntry.getAsIndirectObject(new PdfName("Cert"));
                            PdfArray obj_certSigArr = null;
                            if( obj_sigCertIdent != null )
                                obj_certSigArr = (PdfArray)m_objPdfReader.getPdfObject(obj_sigCertIdent.getNumber());
                            else
                                obj_certSigArr = obj_vriEntry.getAsArray(new PdfName("Cert"));
                            if( obj_certSigArr != null )
                            {
                                List<byte[]> list_certs = new ArrayList<byte[]>();
                                // Object numbers are kept in a parallel array, so entry i of the
                                // refs matches entry i of the byte list.
                                int[] i_certsRef = new int[obj_certSigArr.size()];

                                for( int i = 0; i < obj_certSigArr.size(); i++ )
                                {
                                    i_certsRef[i] = obj_certSigArr.getAsIndirectObject(i).getNumber();

                                    PRStream obj_certStream = (PRStream)m_objPdfReader.getPdfObject( i_certsRef[i]);
                                    list_certs.add( m_objPdfReader.getStreamBytes(obj_certStream) );
                                }
                                obj_sigValidInfo.setCerts( list_certs );
                                obj_sigValidInfo.setCertsRefs( i_certsRef );
                            }

                            PdfIndirectReference obj_sigCrlIdent = obj_vriEntry.getAsIndirectObject(new PdfName("CRL"));
                            PdfArray obj_crlSigArr = null;
                            if( obj_sigCrlIdent != null )
                                obj_crlSigArr = (PdfArray)m_objPdfReader.getPdfObject(obj_sigCrlIdent.getNumber());
                            else
                                obj_crlSigArr = obj_vriEntry.getAsArray(new PdfName("CRL"));
                            if( obj_crlSigArr != null )
                            {
                                List<byte[]> list_crls = new ArrayList<byte[]>();
                                // CRLs for this signature, with object numbers in a parallel array
                                // like the certificates above.
                                int[] i_crlsRef = new int[obj_crlSigArr.size()];

                                for( int i = 0; i < obj_crlSigArr.size(); i++ )
                                {
                                    i_crlsRef[i] = obj_crlSigArr.getAsIndirectObject(i).getNumber();

                                    PRStream obj_crlStream = (PRStream)m_objPdfReader.getPdfObject( i_crlsRef[i]);
                                    list_crls.add( m_objPdfReader.getStreamBytes(obj_crlStream) );
                                }
                                obj_sigValidInfo.setCrls( list_crls );
                                obj_sigValidInfo.setCrlsRefs( i_crlsRef );
                            }

                            PdfIndirectReference obj_sigOcspIdent = obj_vriEntry.getAsIndirectObject(new PdfName("OCSP"));
                            PdfArray obj_ocspSigArr = null;
                            if( obj_sigOcspIdent != null )
                                obj_ocspSigArr = (PdfArray)m_objPdfReader.getPdfObject(obj_sigOcspIdent.getNumber());
                            else
                                obj_ocspSigArr = obj_vriEntry.getAsArray(new PdfName("OCSP"));
                            if( obj_ocspSigArr != null )
                            {
                                List<byte[]> list_ocspResponses = new ArrayList<byte[]>();
                                // OCSP responses for this signature, collected the same way.
                                int[] i_ocspsRef = new int[obj_ocspSigArr.size()];

                                for( int i = 0; i < obj_ocspSigArr.size(); i++ )
                                {
                                    i_ocspsRef[i] = obj_ocspSigArr.getAsIndirectObject(i).getNumber();

                                    PRStream obj_ocspStream = (PRStream)m_objPdfReader.getPdfObject( i_ocspsRef[i]);
                                    list_ocspResponses.add( m_objPdfReader.getStreamBytes(obj_ocspStream) );
                                }
                                obj_sigValidInfo.setOcspResponses( list_ocspResponses );
                                obj_sigValidInfo.setOcspResponseRefs( i_ocspsRef );
                            }
                            // /TU is the time at which this validation data was gathered; it is
                            // stored as its Unicode string when present.
                            PdfString obj_dateString = obj_vriEntry.getAsString(new PdfName("TU"));
            				if( obj_dateString != null )
            				{
            					obj_sigValidInfo.setDateTime( obj_dateString.toUnicodeString() );
            				}

        					// Added even when the entry had none of Cert, CRL, OCSP or TU, so
        					// every dictionary-valued VRI key yields one record.
        					m_objDocSecurityStore.addSignaturesValidationInfo(obj_sigValidInfo);
                        }
    				}
                }//if VRI ends
            } //if DSS != null ends
        }
		return m_objDocSecurityStore;
    }

    /**
     * Collects every signature field whose dictionary /Type is /DocTimeStamp, with its raw token
     * bytes and generation time, sorts the list and caches it; documents without such fields give
     * an empty list.
     */
    public ArrayList<ASC_SignatureInfo> getDocumentTimeStamps() throws Exception
    {
        if( m_listDocTimeStampsSigInfo == null )
        {
            m_listDocTimeStampsSigInfo = new ArrayList<ASC_SignatureInfo>();
            AcroFields obj_acroFields = m_objPdfReader.getAcroFields();
            @SuppressWarnings ( "unchecked")
            ArrayList<String> obj_Names = (ArrayList<String>)obj_acroFields.getSignatureNames();
            ASC_SignatureInfo obj_sigInfo = null;
            for( int i = 0; i < obj_Names.size(); i++ )
            {
                obj_sigInfo = new ASC_SignatureInfo();
                String str_fieldName = obj_Names.get( i );
                PdfDictionary obj_pdfSigDic = obj_acroFields.getSignatureDictionary( str_fieldName );
                PdfObject obj_pdfObject = obj_pdfSigDic.get( PdfName.TYPE );
                if( obj_pdfObject != null )
                {
                    if( obj_pdfObject.toString().equalsIgnoreCase("/DocTimeStamp") )
                    {
                        obj_sigInfo.setFieldName( str_fieldName );
                        obj_sigInfo.setPKCS7( (obj_pdfSigDic.get( PdfName.CONTENTS ).getBytes()) );
                        // The stored /Contents bytes are parsed as CMS signed data, then as a
                        // timestamp token, to obtain the generation time; a malformed token throws
                        // out of this method.
                        CMSSignedData obj_signedData = new CMSSignedData( obj_sigInfo.getPKCS7() );
                        TimeStampToken obj_tsToken = new TimeStampToken( obj_signedData );
                        obj_sigInfo.setSigningTime( obj_tsToken.getTimeStampInfo().getGenTime() );
                        m_listDocTimeStampsSigInfo.add( obj_sigInfo );
                    }
                }
            }

            // Sorted by the natural order of ASC_SignatureInfo, so the order used by
            // getLatestDocumentTimeStamp is defined by that class's compareTo.
            if( m_listDocTimeStampsSigInfo != null )
                Collections.sort( m_listDocTimeStampsSigInfo);
        }
        return m_listDocTimeStampsSigInfo;
    }

    /**
     * Returns the token bytes of the first entry in the sorted timestamp list, or null when the
     * document has no document timestamps.
     */
    public byte[] getLatestDocumentTimeStamp() throws Exception
    {
        byte[] byteArrTimeStampToken = null;
        ArrayList<ASC_SignatureInfo> lst_docTimeStampsSigInfo = getDocumentTimeStamps();
        if( lst_docTimeStampsSigInfo != null && lst_docTimeStampsSigInfo.size()>0 )
        {
            ASC_SignatureInfo obj_sigInfo = lst_docTimeStampsSigInfo.get( 0 );
            byteArrTimeStampToken = obj_sigInfo.getPKCS7();
        }
        return byteArrTimeStampToken;
    }

    /**
     * Delegates to the interactive field manager built in the constructor.
     */
    public ArrayList[] getInteractiveFieldsAccordingToPageNo()
    {
    	return m_objInteractiveFieldManager.getInteractiveFields();
    }

    public int getNoOfPagesContainningWidgets()
    {
    	// Reads the manager's public counter directly, so the value is whatever the manager
    	// computed.
    	return m_objInteractiveFieldManager.m_iNumberofPagesWithWidgets;
    }

    /**
     * Builds, once, a table of embedded fonts: fonts used in form field appearances first, then
     * fonts in page resources. An exception is printed and the table built so far is returned and
     * cached.
     */
    public Hashtable getEmbeddedFonts()
    {
        if( m_htEmbeddedFonts == null )
        {
            m_htEmbeddedFonts = new Hashtable();
            try{
                // Field fonts go in first; page fonts are then merged into the same table.
                getFieldsFonts( m_htEmbeddedFonts );
                Hashtable docFonts = getDocumentFonts(getReader());
                for (Object obj_font : docFonts.keySet()){
                    Integer i_font = (Integer)obj_font;
                    if(!m_htEmbeddedFonts.contains(i_font))
                        m_htEmbeddedFonts.put(i_font, docFonts.get(i_font));
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return m_htEmbeddedFonts;
    }

    /**
     * For each form field and each of its widgets, follows the normal appearance stream to its
     * font resources and records every font with an embedded font file. A failure inside one field
     * is printed and the loop moves on to the next field.
     */
    private void getFieldsFonts( Hashtable a_htEmbeddedFonts )
    {
        if( m_objAcroFields == null )
            return;
        for( Object entry : m_objAcroFields.getFields().keySet() )
        {
            try {
                AcroFields.Item item = (AcroFields.Item)m_objAcroFields.getFields().get(entry);
                if( item == null )
                    continue;
                for (int k = 0; k < item.size(); ++k)
                {
                    // The merged dictionary combines the field's entries with those of widget k,
                    // so /AP is found whether it sits on the field or the widget.
                    PdfDictionary merged = item.getMerged(k);

                    if( merged != null )
                    {
                        PdfDictionary ap = merged.getAsDict( PdfName.AP );

                        if( ap != null )
                        {
                            // Only an indirect normal appearance is followed; an inline /N stream
                            // is not examined here.
                            PdfIndirectReference ir_n = ap.getAsIndirectObject( PdfName.N );

                            if( ir_n != null )
                            {
                                PdfDictionary dic_n = (PdfDictionary)PdfReader.getPdfObject( ir_n );

                                if( dic_n != null )
                                {
                                    PdfDictionary dic_n2_rex = dic_n.getAsDict( PdfName.RESOURCES );

                                    if( dic_n2_rex != null )
                                    {
                                        PdfDictionary fontRefDic = dic_n2_rex.getAsDict( PdfName.FONT );

                                        /*
                                        *Getting embedded fonts incase of Xobjects
                                        */
                                        if( fontRefDic == null )
                                        {
                                            // Appearance streams without their own /Font resources
                                            // may draw through nested form XObjects, which
                                            // getSigFieldFonts walks.
                                            PdfDictionary xObject = dic_n2_rex.getAsDict( PdfName.XOBJECT );
                                            if( xObject != null )
                                                getSigFieldFonts( xObject, a_htEmbeddedFonts );
                                        }
                                        else
                                        {
                                            for( Object obj : (fontRefDic.getKeys()) )
                                            {
                                                PdfName f = (PdfName)obj;

                                                // getAsIndirectObject returns null for an inline
                                                // font entry, so only indirect fonts are recorded.
                                                PRIndirectReference fontReferance =
                                                    (PRIndirectReference) fontRefDic.getAsIndirectObject(f);
                                                if( fontReferance == null )
                                                    continue;

                                                PdfDictionary fontDic = (PdfDictionary)PdfReader.getPdfObject(fontReferance);
                                                if( fontDic == null )
                                                    continue;

                                                PdfDictionary fd =
                                                    (PdfDictionary)PdfReader.getPdfObjectRelease(fontDic.get(PdfName.FONTDESCRIPTOR));
                                                // A font counts as embedded only when its descriptor
                                                // has /FontFile, /FontFile2 or /FontFile3; fonts
                                                // without a descriptor are skipped here.
                                                if( fd == null ||
                                                    (fd.get(PdfName.FONTFILE)==null     &&
                                                     fd.get(PdfName.FONTFILE2)==null    &&
                                                     fd.get(PdfName.FONTFILE3)==null) )
                                                    continue;

                                                BaseFont bf = BaseFont.createFont(fontReferance);
                                                if ( bf==null || a_htEmbeddedFonts.contains( fontReferance.getNumber() ) )
                                                    continue;

                                                // Subset fonts are named like ABCDEF+MyFont;
                                                // splitting on "+" and taking the second part stores
                                                // MyFont, while a name without "+" is stored whole.
                                                String[] fname = ASC_Util.split(bf.getPostscriptFontName(), "+");
                                                if (fname != null && fname.length > 1)
                                                    a_htEmbeddedFonts.put(fontReferance.getNumber(), fname[1]);
                                                else
                                                    a_htEmbeddedFonts.put(fontReferance.getNumber(), fname[0]);
                                            }//end of for
                                        }
                                    }
                                }
                            }
                        }
                    }
                }//end of for
            } //end of try
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }//end of for
    }//end of method


    /**
     * Scans the resources of every page, and the XObjects nested in them, for embedded Type1 and
     * TrueType fonts, and returns a table of object number to font name.
     */
    @SuppressWarnings ( "unchecked")
    private Hashtable getDocumentFonts(PdfReader reader)
    {
        Hashtable hits = new Hashtable();
        Hashtable fonts = new Hashtable();
        int npages = reader.getNumberOfPages();
        // Pages are numbered from 1; each page's recursion starts at level 1, so its own
        // dictionary is handled at level 2.
        for (int k = 1; k <= npages; ++k)
            recourseFonts(reader.getPageN(k), hits, fonts, 1);
        return fonts;
    }

    /**
     * Records embedded fonts from a /Font resource dictionary, following /DescendantFonts for
     * fonts that have no descriptor of their own.
     */
    private void readFontDictionary(PdfDictionary fontDictionary, Hashtable a_htEmbeddedFonts)
    {
        for( Object key : fontDictionary.getKeys() )
        {
            String tmp = key.toString();
            // The key's string form is stripped of "/" and rebuilt as a PdfName to look up the
            // entry again.
            PdfObject obj = fontDictionary.get( new PdfName(ASC_Util.removeCharacter(tmp,"/")) );
            if( obj instanceof PRIndirectReference )
            {
                PdfDictionary sig_font =(PdfDictionary) PdfReader.getPdfObject( obj );
                PdfObject type = sig_font.get( PdfName.TYPE );
                if( type.equals( PdfName.FONT ) )
                {
                    PdfDictionary fd = (PdfDictionary) PdfReader.getPdfObjectRelease( sig_font.get(PdfName.FONTDESCRIPTOR) );
                    //No descriptor: check the descendant fonts
                    if( fd == null )
                    {
                        // Composite fonts keep their descriptor on the descendant fonts; without a
                        // /DescendantFonts array the font is skipped.
                        PdfArray descendantFont = (PdfArray)PdfReader.getPdfObjectRelease( sig_font.get(PdfName.DESCENDANTFONTS) );
                        if( descendantFont == null )
                            continue;

                        for( int x = 0; x < descendantFont.getArrayList().size(); x++ )
                        {
                            PdfObject des_obj = descendantFont.getPdfObject(x);
                            if( des_obj instanceof PRIndirectReference )
                            {
                                PdfDictionary descend_font = (PdfDictionary) PdfReader.getPdfObject( des_obj );
                                if( descend_font != null )
                                {
                                    PdfDictionary des_fd = (PdfDictionary)
                                        PdfReader.getPdfObjectRelease(descend_font.get(PdfName.FONTDESCRIPTOR) );
                                    if( (des_fd!=null) &&
                                        (des_fd.get(PdfName.FONTFILE)!=null||des_fd.get(PdfName.FONTFILE2)!=null||
                                         des_fd.get(PdfName.FONTFILE3)!=null) )
                                    {
                                        // The name is registered under the parent font's object
                                        // number, not the descendant's.
                                        BaseFont bf = BaseFont.createFont( (PRIndirectReference)obj );
                                        if ( bf==null || a_htEmbeddedFonts.contains( ((PRIndirectReference)obj).getNumber() ) )
                                            continue;
                                        String[] fname = ASC_Util.split(bf.getPostscriptFontName(), "+");
                                        if(fname!=null && fname.length > 1)
                                            a_htEmbeddedFonts.put(((PRIndirectReference)obj).getNumber(), fname[1]);
                                        else
                                            a_htEmbeddedFonts.put(((PRIndirectReference)obj).getNumber(), fname[0]);
                                    }
                                }
                            }
                        }
                    }//end of if
                    else
                    {
                        // A font with a descriptor but no embedded font file is skipped.
                        if((fd.get(PdfName.FONTFILE)==null  && fd.get(PdfName.FONTFILE2)==null &&fd.get(PdfName.FONTFILE3)==null) )
                            continue;
                        BaseFont bf = BaseFont.createFont( (PRIndirectReference)obj );
                        if ( bf==null || a_htEmbeddedFonts.contains( ((PRIndirectReference)obj).getNumber() ) )
                            continue;
                        String[] fname = ASC_Util.split(bf.getPostscriptFontName(), "+");
                        if( fname.length > 1 )
                            a_htEmbeddedFonts.put(((PRIndirectReference)obj).getNumber(), fname[1]);
                        else
                            a_htEmbeddedFonts.put(((PRIndirectReference)obj).getNumber(), fname[0]);
                    }//else end
                }
            }
        }
    }

    /**
     * Walks a fixed chain of form XObjects: /FRM, then /n2, reading its /Font resources, or if
     * there are none, /n2's nested /Xf1 and its /Font resources. Any missing link raises an
     * exception that is caught, so the method returns without adding anything.
     */
    private void getSigFieldFonts( PdfDictionary xObject, Hashtable a_htEmbeddedFonts )
    {
            try {
                PdfIndirectReference ir_frm = xObject.getAsIndirectObject( PdfName.FRM );
                PdfDictionary dic_frm = (PdfDictionary)PdfReader.getPdfObject( ir_frm );
                PdfDictionary dic_frm_rex =  dic_frm.getAsDict(PdfName.RESOURCES);
                PdfDictionary dic_frm_rex_xobj =  dic_frm_rex.getAsDict(PdfName.XOBJECT);
                PdfIndirectReference ir_n2  =  dic_frm_rex_xobj.getAsIndirectObject(PdfName.N2);
                PdfDictionary dic_n2  = (PdfDictionary)PdfReader.getPdfObject( ir_n2 );
                PdfDictionary dic_n2_rex  = dic_n2.getAsDict(PdfName.RESOURCES);
                PdfDictionary dic_n2_rex_font =  dic_n2_rex.getAsDict(PdfName.FONT);
                // When /n2 has fonts of its own, the /Xf1 branch is not visited.
                if( dic_n2_rex_font != null )
                {
                    readFontDictionary(dic_n2_rex_font, a_htEmbeddedFonts);
                    return;
                }
                PdfDictionary dic_n2_rex_xobj  = dic_n2_rex.getAsDict(PdfName.XOBJECT);
                PdfIndirectReference xf1 = dic_n2_rex_xobj.getAsIndirectObject( new PdfName("Xf1"));
                PdfDictionary xf1_Dic_rex = (PdfDictionary)PdfReader.getPdfObject( xf1 );
                PdfDictionary xf1_rex = xf1_Dic_rex.getAsDict(PdfName.RESOURCES);
                PdfDictionary xf1_rex_fnt = xf1_rex.getAsDict(PdfName.FONT);
                if( xf1_rex_fnt == null )
                    return;
                readFontDictionary( xf1_rex_fnt, a_htEmbeddedFonts );
                return;
            } catch (Exception ex) {
                return;
            }
    }

    /**
     * Adds one font to the table when it is Type1 or TrueType and its descriptor names an embedded
     * font file. The hits table is passed through but not read here.
     */
    private static void addFont( PRIndirectReference fontRef, Hashtable hits, Hashtable fonts )
    {
        PdfObject obj = PdfReader.getPdfObject( fontRef );
        if( obj == null || !obj.isDictionary() )
            return;

        PdfDictionary font = (PdfDictionary)obj;

        PdfName subtype = font.getAsName(PdfName.SUBTYPE);
        // Other subtypes, such as composite or Type3 fonts, are not recorded by the page scan.
        if( !PdfName.TYPE1.equals( subtype ) && !PdfName.TRUETYPE.equals( subtype ) )
            return;
        PdfDictionary fd = font.getAsDict(PdfName.FONTDESCRIPTOR);
        if( fd == null ) //un embedded font
            return;
             //Embedded font
        if((fd.get(PdfName.FONTFILE)!=null) || (fd.get(PdfName.FONTFILE2)!=null) ||(fd.get(PdfName.FONTFILE3)!=null))
        {
            // The font is loaded only to read its PostScript name, which is then stored without
            // any subset prefix.
            BaseFont bf = BaseFont.createFont( fontRef );
            if ( bf == null )
                return;
            if ( !fonts.contains(fontRef.getNumber()) )
            {
                String[] fname = ASC_Util.split(bf.getPostscriptFontName(), "+");
                if(fname!=null && fname.length > 1)
                    fonts.put(fontRef.getNumber(), fname[1]);
                else
                    fonts.put(fontRef.getNumber(), fname[0]);
            }
            return;
        }
    }

    /**
     * Reads the /Font entries of a resource-bearing dictionary, then recurses into each /XObject
     * it lists.
     */
    @SuppressWarnings("unchecked")
    private static void recourseFonts(PdfDictionary page, Hashtable hits, Hashtable fonts, int level )
    {
        // Level grows by one per nesting step: a page runs at level 2 and its direct XObjects at
        // level 3, so recursion stops once 48 nested XObject levels lie below the page.
        ++level;
        if ( level > 50) // in case we have an endless loop
            return;

        if ( page == null ) {
            return;
        }

        PdfDictionary resources = page.getAsDict(PdfName.RESOURCES);
        if( resources == null )
            return;

        PdfDictionary font = resources.getAsDict(PdfName.FONT);
        if ( font != null )
        {
            for (Object obj_key : font.getKeys())
            {
                PdfName key = (PdfName)obj_key;
                PdfObject ft = font.get(key);
                // Only indirect font entries carry the object number used as the table key; inline
                // fonts are skipped.
                if ( ft == null || !ft.isIndirect() ) {
                    continue;
                }

                int hit = ((PRIndirectReference)ft).getNumber();
                // A font whose object number is already a key in hits is skipped.
                if ( hits.containsKey(hit) ) // already in the list
                    continue;

                addFont( (PRIndirectReference)ft, hits, fonts );
            }
        }

        // getAsDict returns null for entries that are not dictionaries, and the null check at the
        // top of the next call then ends that branch.
        PdfDictionary xobj = resources.getAsDict(PdfName.XOBJECT);
        if ( xobj != null )
        {
            for (Object obj_key : xobj.getKeys() )
            {
                PdfName key = (PdfName)obj_key;
                recourseFonts(xobj.getAsDict( key ), hits, fonts, level);
            }
        }
    }

    /**
     * Reads the certification level from the first /Reference entry of a signature dictionary:
     * when its /TransformMethod is /DocMDP, the /P value in /TransformParams is returned. Any
     * missing link gives 0, which is the result for signatures that do not certify.
     */
    public int getCertificationLevel(PdfDictionary a_objPdfDictionary)
    {
    	PdfArray references = (PdfArray)PdfReader.getPdfObject(a_objPdfDictionary.get( PdfName.REFERENCE ));
    	if( references != null && references.size()>0 )
        {
    		PdfDictionary reference = (PdfDictionary)PdfReader.getPdfObject( references.getPdfObject( 0 ) );
        	if( reference != null )
        	{
        		PdfName obj_transformMethod = (PdfName)PdfReader.getPdfObject(reference.get( PdfName.TRANSFORMMETHOD ));
	        	if( obj_transformMethod != null && obj_transformMethod.equals( PdfName.DOCMDP ) )
	        	{
					PdfDictionary tp = (PdfDictionary)PdfReader.getPdfObject( reference.get( PdfName.TRANSFORMPARAMS ) );
					if( tp != null )
					{
						// In the PDF standard, /P is 1 when no changes are allowed, 2 when form
						// filling and signing are allowed, and 3 when annotations are allowed as
						// well.
						PdfNumber p = (PdfNumber)PdfReader.getPdfObject( tp.get( PdfName.P ) );
						if( p != null )
						{
							return p.intValue();
						}
					}
	        	}
        	}
    	}
    	return 0;
    }

    /**
     * True when at least one PDF attachment is found; any exception while reading attachments
     * gives false. Calling it runs getAttachments, which also produces the updated document.
     */
    public boolean isCollection()
    {
        try
        {
            List list_attachments = getAttachments();
            if( list_attachments != null && list_attachments.size()>0 )
                return true;
            else
                return false;
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    /**
     * Opens a second reader over the input bytes, walks the embedded-files name tree, keeps each
     * attachment whose content is itself a PDF, removes the file specification of each kept one
     * from that reader, and writes the result to m_byteArrUpdatedDoc. The list is cached once
     * created.
     */
    @SuppressWarnings("unchecked")
    public List<ASC_FileAttachment> getAttachments() throws Exception
    {
        if( m_listAttachments == null )
        {
            // A fresh reader keeps these removals away from the main reader that other queries
            // use.
            PdfReader obj_pdfReader = new PdfReader( m_byteArrInputDoc );
            PdfDictionary root = obj_pdfReader.getCatalog();
            PdfDictionary documentnames = root.getAsDict( PdfName.NAMES );
            if( documentnames != null )
            {
                PdfDictionary embeddedfiles = documentnames.getAsDict( PdfName.EMBEDDEDFILES );
                if( embeddedfiles != null )
                {
                    m_listAttachments = new ArrayList<ASC_FileAttachment>();
                    // The name tree is flattened into a map from attachment name to its file
                    // specification.
                    HashMap<String,PdfObject> embMap = PdfNameTree.readTree(embeddedfiles);
                    Iterator<String> j=embMap.keySet().iterator();
                    String str_fileName;
                    while(j.hasNext())
                    {
                        str_fileName = j.next();
                        ASC_FileAttachment obj_fileAttach = null;
                        // Only indirect file specifications are handled; inline ones are neither
                        // listed nor removed.
                        if (embMap.get(str_fileName) instanceof PRIndirectReference)
                        {
                            obj_fileAttach = new ASC_FileAttachment( ASC_FileAttachment.ATTACHMENT_TYPE_DOCUMENT );
                            PRIndirectReference mainRef = (PRIndirectReference)embMap.get(str_fileName);
                            PdfDictionary fileSpec = (PdfDictionary)PdfReader.getPdfObject(mainRef);
                            PdfDictionary ef = (PdfDictionary)PdfReader.getPdfObject(fileSpec.get(PdfName.EF));
                            // The name shown is the /F file name of the specification, read as a
                            // Unicode string.
                            PdfString fn = (PdfString)PdfReader.getPdfObject(fileSpec.get(PdfName.F));
                            obj_fileAttach.setName(fn.toUnicodeString());
                            PRStream prs = (PRStream)PdfReader.getPdfObject(ef.get(PdfName.F));
                            if ( prs != null )
                            {
                                byte[] byteArrFileContent = PdfReader.getStreamBytes( prs );
                                PdfReader obj_reader = null;
                                try
                                {
                                    // Opening the content as a PDF decides whether it is kept:
                                    // content that is not a PDF raises IOException and is left out
                                    // of the list and left in the document.
                                    obj_reader = new PdfReader( byteArrFileContent );
                                    obj_fileAttach.setData( byteArrFileContent );
                                    m_listAttachments.add(obj_fileAttach);
                                    // The killIndirect call acts on the second reader, whose state
                                    // the stamper writes out below.
                                    PdfReader.killIndirect(mainRef);
                                }
                                catch( IOException ex )
                                {
                                }
                                finally
                                {
                                    // The reader is opened only to test the content, so it is
                                    // closed whether or not the test passed.
                                    if( obj_reader != null )
                                        obj_reader.close();
                                }
                            }
                        }
                    }
                }
            }

            // Closing the stamper writes the second reader, with its removals, to a byte array;
            // this runs even when no attachments were found.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PdfStamper obj_stamper = new PdfStamper( obj_pdfReader, baos );
            obj_stamper.close();
            m_byteArrUpdatedDoc = baos.toByteArray();
        }
        return m_listAttachments;
    }

    /**
     * Null until getAttachments has run at least once.
     */
    public byte[] getUpdatedDocument()
    {
        return m_byteArrUpdatedDoc;
    }

    /**
     * True when the form fields report an XFA form in the document.
     */
    public boolean isPdfDocumentXfaForm()
    {
        return m_objAcroFields.getXfa().isXfaPresent();
    }

    /**
     * Prints the name and screen placement of each signed field in one PDF file.
     */
    public static void main(String[] args)
    {
        try {
           	// Bouncy Castle is registered as a security provider before any signature or timestamp
           	// parsing begins.
           	Security.addProvider(new BouncyCastleProvider());
            ASC_PdfParser obj_pdfParser = new ASC_PdfParser( ASC_Util.readFile("/home/sample.user/1.pdf") );
            for( ASC_FilledSignatureFieldVO obj1 : obj_pdfParser.getFilledSignatureFields() )
            {
                System.out.println( "Signed Name : " + obj1.getName() );
                System.out.println( "X: " + obj1.getX() );
                System.out.println( "Y : " + obj1.getY() );
                System.out.println( "Width : " + obj1.getWidth() );
                System.out.println( "Height : " + obj1.getHeight() );
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

}//end of class
