/*
 * Builds an Office (Word or Excel) signing request and sends it as a DSS XML SignRequest, a single
 * HTTP message or a multipart HTTP post, depending on the request mode and the local-hash flag.
 * With local hashing on, each document goes to a Word or Excel signature helper. The helper
 * resolves the setup id (signature line) against the document and computes the data to be signed,
 * so only that data is sent to the server. The helpers are kept in m_listSigners and handed to
 * parseResponse by send. Setters must be called before toXML, toHTTP or send, because those read
 * the fields when they build the request.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentHash;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.InputDocuments;
import com.dalvovia.adss.protocol.dss.KeySelector;
import com.dalvovia.adss.protocol.dss.SignRequest;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.KeyInfoType;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemNameEnum;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueImageType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureConfigurationType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureItemType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureItemsConfigurationType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;
import com.dalvovia.common.api.office.signature.ASC_ExcelSignature;
import com.dalvovia.common.api.office.signature.ASC_OfficeSetUpIds;
import com.dalvovia.common.api.office.signature.ASC_OfficeSignature;
import com.dalvovia.common.api.office.signature.ASC_OfficeSignatureVerifier;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.naming.NameNotFoundException;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.apache.commons.validator.routines.EmailValidator;
import org.json.simple.JSONObject;
import org.w3c.dom.Document;


public class OfficeSigningRequest extends SigningRequest
{

    /**
     * Digest algorithm names passed unchanged to the Word or Excel helper through
     * setDigestAlgorithm; SHA256 is the field default.
     */
    public static final String  SHA1					=	"SHA1"			;
	public static final String  SHA256					=	"SHA256"		;
	public static final String  SHA384					=	"SHA384"		;
	public static final String  SHA512					=	"SHA512"		;
	
	/**
	 * Compared with m_strMimeType to pick the Word or Excel helper in local-hash mode; any other
	 * value makes hash computation throw.
	 */
	public static final String	MIME_TYPE_WORD			=	"MS_WORD"		;
	public static final String	MIME_TYPE_EXCEL			=	"MS_EXCEL"		;

	/**
	 * Signature-form names; in local-hash mode the form is left out of HTTP headers but still goes
	 * into the DSS request and the list built by send.
	 */
	public static final String	OFFICE_SIG_XADES		=	"OFFICE_SIG_XADES"	;
	public static final String	OFFICE_SIG_XADES_T		=	"OFFICE_SIG_XADES_T";
	public static final String	OFFICE_SIG_XADES_C		=	"OFFICE_SIG_XADES_C";
	public static final String	OFFICE_SIG_XADES_X_TYPE1=	"OFFICE_SIG_XADES_X_TYPE1";
	public static final String	OFFICE_SIG_XADES_X_L_TYPE1=	"OFFICE_SIG_XADES_X_L_TYPE1";
	
	
	/**
	 * Signature line id; if it is an email address, hash computation overwrites it with the id
	 * mapped in the document, so later headers carry the mapped id.
	 */
	private String  			m_strSetupId					;
	/**
	 * Forwarded as the argument of getToBeSignedData on the Word or Excel helper.
	 */
	private boolean 			m_bSignHash				= false	;

	/**
	 * Image bytes: set on the helpers in local-hash mode, sent as the HAND_SIGNATURE header over
	 * HTTP, or as a SIGNER_IMAGE item in the DSS request.
	 */
	private byte []				m_byteHandSignature				;

	/**
	 * When true, only helper-computed data leaves the client, and send handles the request itself
	 * instead of deferring to the superclass.
	 */
	private boolean         	m_bLocalHash					;
	private String				m_strDigestAlgorithm	=	SHA256;	//	Default : SHA256
	
	/**
	 * Helpers, one per hashed document in document order; replaced with a new list at the start of
	 * each local-hash build, so a resend does not keep old helpers.
	 */
	private ArrayList			m_listSigners			= null	;

	// Verification details
	private String 				m_strVerificationServiceAddress	;
	/**
	 * Used only by send in local-hash mode; if the address is null or empty, send derives a
	 * default from the signing URL and leaves this profile out.
	 */
	private String 				m_strVerificationProfile		;

	/**
	 * All three constructors only pass the originator id, the document source (path, stream or
	 * bytes) and the MIME type to the superclass.
	 */
	public OfficeSigningRequest( 	String 	a_strOriginatorId, String 	a_strFilePath, String 	a_strMimeType  ) 		throws Exception   {		
		super(a_strOriginatorId, a_strFilePath, a_strMimeType);
		}

	public OfficeSigningRequest(	String 	a_strOriginatorId, InputStream a_objInputStream, String a_strMimeType  ) throws Exception   {
		super(a_strOriginatorId, a_objInputStream, a_strMimeType);
		}

	public OfficeSigningRequest(	String 	a_strOriginatorId, byte[] a_byteDocToBeSigned, String 	a_strMimeType  ) 	throws Exception   {
		super(a_strOriginatorId, a_byteDocToBeSigned, a_strMimeType);
		}

	@Override
	public void setLocalHash( boolean a_bLocalHash ) {
		this.m_bLocalHash = a_bLocalHash; }
	
	@Override
	public void setVerificationServiceAddress(String a_strVerificationServiceAddress ) {
		this.m_strVerificationServiceAddress = a_strVerificationServiceAddress;}
	
	@Override
	public void setVerificationProfile( String a_strVerificationProfile ) {
		this.m_strVerificationProfile = a_strVerificationProfile; }
	
	public void setSignHash( final boolean a_bSignHash ) {
		this.m_bSignHash = a_bSignHash; }
	
	public void setHandSignature( final byte [] a_byteHandSignature ) {
		this.m_byteHandSignature = a_byteHandSignature; }
	
	public void setSetupId( final String a_strSetupId ) {
		this.m_strSetupId = a_strSetupId; }
	
	public void setDigestAlgorithm( String a_strDigestAlgorithm ) {
		this.m_strDigestAlgorithm = a_strDigestAlgorithm; }
	
	/**
	 * Computes the data to be signed for the first document only, for the single-message toHTTP;
	 * returns null when local hashing is off. It starts a new signer list and throws
	 * NameNotFoundException when the setup id cannot be matched.
	 */
	private byte [] computeOfficeDocumentHashIfRequired() throws Exception{
		
		if( m_bLocalHash ){
		
			m_listSigners	=	new	ArrayList();
			
			// The setup id is required before the document is read, since the helper needs a
			// target signature line.
			if( Util.isNullOrEmptyString( m_strSetupId ) )
			throw new Exception( "setup id is required");

			// Reads the setup ids declared in the first document's bytes.
			ASC_OfficeSetUpIds obj_officeSetUpIds = new ASC_OfficeSetUpIds( (byte [])m_listDocToBeSigned.get(0) );

			//	if the setup id is an email then the mapped setup id is fetched
			if( EmailValidator.getInstance().isValid( m_strSetupId ) )
			{
				// An email setup id is looked up in the document's mapping; null means no
				// signature line is bound to that address.
				String str_tempSetupId = obj_officeSetUpIds.getSetUpId( m_strSetupId );
				if( str_tempSetupId == null )
					throw new NameNotFoundException( "setup id not found in office document" );

				// Overwriting the field means the SIGNING_FIELD header and any later document use
				// the mapped id, not the email.
				m_strSetupId = str_tempSetupId;
			} 

			// Checked for direct ids and mapped ids alike, so a mapping to an id missing from the
			// list still fails here.
			List list_setupIds = obj_officeSetUpIds.getSetUpIds();
			if( !list_setupIds.contains( m_strSetupId ) )
				throw new NameNotFoundException( "setup id not found in office document" );


			// Word and Excel take the same configuration steps, each on its own helper type; any
			// other MIME type throws.
			if( m_strMimeType.equals( MIME_TYPE_WORD ) )
			{
			ASC_OfficeSignature m_objOfficeSignature = new ASC_OfficeSignature( (byte[])m_listDocToBeSigned.get(0) );

			m_objOfficeSignature.setSetupId( m_strSetupId );
			m_objOfficeSignature.setSigningCertificate( m_objSignerCert );
			m_objOfficeSignature.setSigningCertificateChain( m_objSignerCertChain );
			m_objOfficeSignature.setDocumentFormat( m_strDcoumentFormat );
			
			// An empty or null algorithm leaves the helper's own default in place instead of
			// overriding it.
			if( !Util.isNullOrEmptyString( m_strDigestAlgorithm ) )
				m_objOfficeSignature.setDigestAlgorithm( m_strDigestAlgorithm );

			if( m_byteHandSignature != null )
				m_objOfficeSignature.setSignatureImage( m_byteHandSignature );
			
			m_listSigners.add( m_objOfficeSignature );
			
			// The helper was added to m_listSigners first, so the list holds exactly the one
			// helper whose data is returned.
			return m_objOfficeSignature.getToBeSignedData( m_bSignHash );
			 }
			
			else if( m_strMimeType.equals( MIME_TYPE_EXCEL ) )
			{
				    ASC_ExcelSignature m_objExcelSignature = 
					new ASC_ExcelSignature( (byte[])m_listDocToBeSigned.get(0) );

					m_objExcelSignature.setSetupId( m_strSetupId );
					m_objExcelSignature.setSigningCertificate(m_objSignerCert);
					m_objExcelSignature.setSigningCertificateChain( m_objSignerCertChain );
					m_objExcelSignature.setDocumentFormat( m_strDcoumentFormat );
					
					if( !Util.isNullOrEmptyString( m_strDigestAlgorithm ) )
						m_objExcelSignature.setDigestAlgorithm( m_strDigestAlgorithm );

					if( m_byteHandSignature != null )
						m_objExcelSignature.setSignatureImage ( m_byteHandSignature );
					
					m_listSigners.add( m_objExcelSignature );
					
					return m_objExcelSignature.getToBeSignedData( m_bSignHash );
			}
			else
			throw new Exception( "Invalid mime type is set for Office signing" );
		}
		// Reached only when local hashing is off; toHTTP then sends the whole first document as
		// the body.
		return null;
	}

	/**
	 * Per-document form used by the multipart and DSS builders: same checks and helper setup, but
	 * it takes the bytes as an argument, throws plain Exception on lookup failure and appends to
	 * m_listSigners without creating it, so callers must reset the list first.
	 */
	private byte[] computeOfficeDocumentHash(  byte[] a_byteArrDoc ) throws Exception{

		byte[] byte_arrComputedHash		=	null;
		if( m_bLocalHash ){
			
			if( Util.isNullOrEmptyString( m_strSetupId ) )
			throw new Exception( "setup id is required" );

			ASC_OfficeSetUpIds obj_officeSetUpIds = new ASC_OfficeSetUpIds( a_byteArrDoc );

			//	if the setup id is an email then the mapped setup id is fetched
			if( EmailValidator.getInstance().isValid( m_strSetupId ) )
			{
				String str_tempSetupId = obj_officeSetUpIds.getSetUpId( m_strSetupId );
				if( str_tempSetupId == null )
					throw new Exception( "setup id not found in office document" );

				// Once the first document maps an email, later documents see a non-email id and
				// skip straight to the membership check.
				m_strSetupId = str_tempSetupId;
			} 

			List list_setupIds = obj_officeSetUpIds.getSetUpIds();
			if( !list_setupIds.contains( m_strSetupId ) )
				throw new Exception( "setup id not found in office document" );


			if( m_strMimeType.equals( MIME_TYPE_WORD ) )
			{
				ASC_OfficeSignature m_objOfficeSignature = new ASC_OfficeSignature( a_byteArrDoc );

				m_objOfficeSignature.setSetupId( m_strSetupId );
				m_objOfficeSignature.setSigningCertificate( m_objSignerCert );
				m_objOfficeSignature.setSigningCertificateChain( m_objSignerCertChain );
				m_objOfficeSignature.setDocumentFormat( m_strDcoumentFormat );
				
				if( !Util.isNullOrEmptyString( m_strDigestAlgorithm ) )
					m_objOfficeSignature.setDigestAlgorithm( m_strDigestAlgorithm );

				if( m_byteHandSignature != null )
					m_objOfficeSignature.setSignatureImage( m_byteHandSignature );
				
				// The data is computed before the helper is added, so a helper whose computation
				// throws is never recorded.
				byte_arrComputedHash = m_objOfficeSignature.getToBeSignedData( m_bSignHash );
				m_listSigners.add( m_objOfficeSignature );
			}
			else if( m_strMimeType.equals( MIME_TYPE_EXCEL ) )
			{
				ASC_ExcelSignature m_objExcelSignature = 
					new ASC_ExcelSignature( a_byteArrDoc );

					m_objExcelSignature.setSetupId( m_strSetupId );
					m_objExcelSignature.setSigningCertificate(m_objSignerCert);
					m_objExcelSignature.setSigningCertificateChain( m_objSignerCertChain );
					m_objExcelSignature.setDocumentFormat( m_strDcoumentFormat );
					
					if( !Util.isNullOrEmptyString( m_strDigestAlgorithm ) )
						m_objExcelSignature.setDigestAlgorithm( m_strDigestAlgorithm );				
					
					if( m_byteHandSignature != null )
						m_objExcelSignature.setSignatureImage ( m_byteHandSignature );
					
				byte_arrComputedHash = m_objExcelSignature.getToBeSignedData( m_bSignHash );
				m_listSigners.add( m_objExcelSignature );

			}
			else
			throw new Exception( "Invalid mime type is set for Office signing" );

		} 
		// Stays null when local hashing is off.
		return byte_arrComputedHash;
	}

	/**
	 * Fills the multipart composer in a fixed order: one part per document, then authorisation
	 * parts, then a JSON part holding every request parameter. SIGNING_FIELD is read only after
	 * the documents are hashed.
	 */
	@Override
	protected HttpMultipartComposer toHTTP( HttpMultipartComposer a_objHttpMultipartComposer ) throws Exception {

		Properties		obj_propsHttpHeaders			= 	new  Properties	()	;

		// In local-hash mode the server is told the parts are hashes rather than Office files.
		if( m_bLocalHash )
			obj_propsHttpHeaders.put( "MIME_TYPE", "HASH" );
		else
			obj_propsHttpHeaders.put( "MIME_TYPE", m_strMimeType );

		if( m_strOriginatorId != null )
			obj_propsHttpHeaders.put( "ORIGINATOR_ID", m_strOriginatorId );
		if( m_strRespondAddress != null )
			obj_propsHttpHeaders.put( "RESPOND_ADDRESS", m_strRespondAddress );
		if( m_strCertAlias != null )
			obj_propsHttpHeaders.put( "CERTIFICATE_ALIAS", m_strCertAlias );
		// The PFX password goes into the JSON parameters part as a plain string value.
		if( m_strPKCS12Password != null ) 
			obj_propsHttpHeaders.put( "PFX_PASSWORD", m_strPKCS12Password );
		if( m_strProfileId != null )
			obj_propsHttpHeaders.put( "PROFILE_ID", m_strProfileId );
		if( m_strRequestId != null )
			obj_propsHttpHeaders.put( "REQUEST_ID", m_strRequestId );
		if( m_strUserID != null )
			obj_propsHttpHeaders.put( "USER_ID", m_strUserID );
		if( m_strDocumentID != null )
			obj_propsHttpHeaders.put( "DOCUMENT_ID", m_strDocumentID );
		if( m_strDocumentName != null )
			obj_propsHttpHeaders.put( "DOCUMENT_NAME", m_strDocumentName );
		if( m_strDataToBeDisplayed != null )	
			obj_propsHttpHeaders.put( "DATA_TO_BE_DISPLAYED" , m_strDataToBeDisplayed);
			
		// An empty assertion array is treated the same as none.
		if( m_byteArrSamlAssertion != null && m_byteArrSamlAssertion.length > 0 )
			obj_propsHttpHeaders.put( "SAML_ASSERTION", Util.encodeWithoutFormatBase64String( m_byteArrSamlAssertion ) );

		if( m_objSignerCert != null )
			obj_propsHttpHeaders.put( "SIGNING_CERTIFICATE", Util.encodeWithoutFormatBase64String( m_objSignerCert.getEncoded() ) );

		// The signature form is sent only for server-side hashing.
		if ( !m_bLocalHash && m_strSignatureForm != null )
			obj_propsHttpHeaders.put( "SIGNATURE_FORM"      , m_strSignatureForm );
		
		// Base64 of the image, with line-break sequences replaced by "@"; the sequence replaced is
		// "\r\n" when the os.name property contains "win" and "\n" otherwise.
		if ( m_byteHandSignature != null ) {
            byte[] data = m_byteHandSignature;
            java.util.Base64.Encoder obj_base64Encoder = java.util.Base64.getEncoder();
            String str_handSignatureBase64 = obj_base64Encoder.encodeToString(data);

            String os = System.getProperty("os.name").toLowerCase();
            boolean bIsWindowsOS = (os.indexOf("win") >= 0);

            if (bIsWindowsOS)
                str_handSignatureBase64 = str_handSignatureBase64.replaceAll("\r\n", "@");
            else
                str_handSignatureBase64 = str_handSignatureBase64.replaceAll("\n", "@");

            obj_propsHttpHeaders.put("HAND_SIGNATURE", str_handSignatureBase64);
        }

		// Each build of a local-hash request starts a new signer list so helpers line up with the
		// parts being sent.
		if ( m_listDocToBeSigned != null && m_listDocToBeSigned.size() > 0 ) {            
			if( m_bLocalHash )			
				m_listSigners			=	new	ArrayList( ) ;

            for ( int i = 0; i < m_listDocToBeSigned.size(); i++ ) {            	
            	// Parts are numbered from one: for i = 0 the part is "Part-1" with Content-ID
            	// "Document-1".
            	String str_contentId = "Document-" + ( i + 1 ) ;           	
            	byte [] byte_data = (byte[]) m_listDocToBeSigned.get( i );

                String str_mimeType = null;
                str_mimeType = m_strMimeType;
            	if( m_bLocalHash )	
            	{
            		str_mimeType =	"HASH";
            		// The document bytes are replaced with the helper's data to be signed, so the
            		// document itself is not uploaded.
            		byte_data = computeOfficeDocumentHash( byte_data );
            	}
                Properties obj_propParameters = new Properties();
                obj_propParameters.put( "Content-ID" , str_contentId );
                obj_propParameters.put( "Content-Type" , str_mimeType );
                a_objHttpMultipartComposer.setParameter( "Part-" + ( i + 1 ) , obj_propParameters  , byte_data );
            }
        }

		// Added after the documents so that in local-hash mode the mapped setup id is sent.
		if( m_strSetupId != null )
			obj_propsHttpHeaders.put( "SIGNING_FIELD", m_strSetupId );

		// Set the list of signed authorisations in the multi-part request
		if ( m_listSignedAuthorisation != null && m_listSignedAuthorisation.size() > 0 ) {

			for ( int i = 0; i < m_listSignedAuthorisation .size(); i++ ) {

				Properties obj_propParameters = new Properties();
				// Authorisations are numbered from one as well: i = 0 gives part and Content-ID
				// "Authorisation-1".
				int i_index = i+1;
				obj_propParameters.put( "Content-ID" , "Authorisation-"+i_index );
	            obj_propParameters.put( "Content-Type" , "SignedAuthorisations" );
	            String str_doc = ( String) m_listSignedAuthorisation .get( i );  
	    		// Each authorisation is held as a String and sent as its UTF-8 bytes.
	    		byte [] byte_doc = str_doc.getBytes ( "UTF-8" );
	    		a_objHttpMultipartComposer.setParameter( "Authorisation-" + i_index , obj_propParameters  , byte_doc );	            
			}
		}		
		
		// MIME_TYPE is always put above, so once this point is reached the parameters part is
		// added.
		if ( !obj_propsHttpHeaders.isEmpty() ) {
            Properties obj_propParameters = new Properties();
            
            // json-simple serialises the Properties map as one JSON object, encoded as UTF-8.
            JSONObject obj = new JSONObject(obj_propsHttpHeaders);
            byte [] byte_data = obj.toString().getBytes( StandardCharsets.UTF_8 );
            
            obj_propParameters.put( "Content-ID", "HTTPRequestParameters" );
            obj_propParameters.put( "Content-Type", "RequestParameters" );
            
            a_objHttpMultipartComposer.setParameter( "HTTPRequestParameters", obj_propParameters, byte_data );
        }

		
        return a_objHttpMultipartComposer;		
    }

	/**
	 * Builds a DSS SignRequest with profile, request id, documents or hashes and optional inputs,
	 * marshals it into a new DOM document, stores it in m_objRequestDoc and returns it.
	 */
	private Document toDSS() throws Exception {
		SignRequest obj_signRequest = new SignRequest();

		//Profile id
		obj_signRequest.setProfile( m_strProfileId );

		//Request id
		obj_signRequest.setRequestID( m_strRequestId );
		
		InputDocuments obj_inputDocuments = new InputDocuments(); 
		
		// As in the multipart builder, the signer list is reset so one helper is recorded per
		// hashed document.
		if( m_bLocalHash )			
			m_listSigners	=	new	ArrayList( ) ;
		
        for (int i = 0 ; i < m_listDocToBeSigned.size(); i++) {
        	
        	if( m_bLocalHash )
        	{
        		DocumentHash obj_docHash = new DocumentHash();			

		        // In local-hash mode each document becomes a DocumentHash carrying only the
		        // helper's data to be signed.
		        byte [] arr_byteHashToBeSigned = computeOfficeDocumentHash( (byte[])m_listDocToBeSigned.get(i) );	
		        
				obj_docHash.setDigestValue( arr_byteHashToBeSigned );
				obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add( obj_docHash );
        	}
        	else
        	{
        		Base64Data obj_base64Data = null;
            	DocumentType obj_documentType = null;
	        	
	        	// Otherwise the full document is embedded as Base64Data tagged with the request's
	        	// MIME type.
	        	obj_base64Data = new Base64Data();
	        	obj_base64Data.setValue( (byte[])m_listDocToBeSigned.get(i) );
	        	
	        	obj_documentType = new DocumentType();
	        	obj_base64Data.setMimeType( m_strMimeType );
	        	obj_documentType.setBase64Data( obj_base64Data );
	        	
	            obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add( obj_documentType );
        	}
        }
        obj_signRequest.setInputDocuments( obj_inputDocuments );

		// A ClaimedIdentity holding the originator id is always the first optional input.
		AnyType obj_optionalInputs = new AnyType();
		NameIdentifierType obj_nameIdentifierType = new NameIdentifierType();
		obj_nameIdentifierType.setValue( m_strOriginatorId );
		
		ClaimedIdentity obj_claimedIdentity = new ClaimedIdentity();
		obj_claimedIdentity.setName( obj_nameIdentifierType );
		obj_optionalInputs.getAny().add( obj_claimedIdentity );
		
		// A key selector is added only when a certificate alias is set.
		if ( m_strCertAlias != null )
		{
			KeySelector obj_keySelector = new KeySelector();

			// With a non-empty PFX password, the alias and password go in an Dalvovia KeyInfo
			// element; otherwise only the alias is sent as a plain KeyName.
			if(m_strPKCS12Password != null && !m_strPKCS12Password.equals( "" ))
			{
				KeyInfoType obj_keyInfoType = new KeyInfoType();
				obj_keyInfoType.setKeyName( m_strCertAlias );
				obj_keyInfoType.setKeyPassword( m_strPKCS12Password );

				JAXBElement<KeyInfoType> obj_keyType = new ObjectFactory().createKeyInfo( obj_keyInfoType );
				AnyType obj_anyType = new AnyType();
				obj_anyType.getAny().add( obj_keyType );
				obj_keySelector.setOther( obj_anyType );
			}
			else
			{
				com.dalvovia.adss.protocol.digsig.KeyInfoType obj_KeyInfo = new com.dalvovia.adss.protocol.digsig.KeyInfoType();
				JAXBElement<String> obj_certAlias = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createKeyName( m_strCertAlias );
				obj_KeyInfo.getContent().add( obj_certAlias );
				obj_keySelector.setKeyInfo( obj_KeyInfo );
			}
			obj_optionalInputs.getAny().add( obj_keySelector );
		}
		// In local-hash mode the setup id and image were already given to the helpers, so the
		// visible-signature configuration is built only for server-side hashing.
		if( !m_bLocalHash )
		{

			VisibleSignatureConfigurationType obj_visibleSignatureConfigurationType = new VisibleSignatureConfigurationType();

			obj_visibleSignatureConfigurationType.setFieldName( m_strSetupId );

			VisibleSignatureItemsConfigurationType obj_visibleSignatureItemsConfigurationType = new VisibleSignatureItemsConfigurationType();


			// Without an image, the configuration carries only the field name and no items
			// element.
			if ( m_byteHandSignature != null ) {

				VisibleSignatureItemType obj_visibleSignatureItemTypeSignHandSignature = new  VisibleSignatureItemType();
				obj_visibleSignatureItemTypeSignHandSignature.setItemName( ItemNameEnum.SIGNER_IMAGE );

				ItemValueImageType obj_itemValueImageTypeHandSign = new ItemValueImageType();
				Base64Data obj_base64Data = new Base64Data();

				obj_base64Data.setMimeType( "logo" );

				obj_base64Data.setValue( m_byteHandSignature );          
				obj_itemValueImageTypeHandSign.setBase64Data( obj_base64Data );
				obj_visibleSignatureItemTypeSignHandSignature.setItemValue( obj_itemValueImageTypeHandSign );

				obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add( obj_visibleSignatureItemTypeSignHandSignature );

				obj_visibleSignatureConfigurationType.setVisibleSignatureItemsConfiguration( obj_visibleSignatureItemsConfigurationType );
			}

			// put the Jaxb Element visible signature in the optional inputs
			if( m_strSetupId != null || m_byteHandSignature != null ) {
				JAXBElement obj_jaxbElevisibleSignatureConfigurationType = new com.dalvovia.adss.protocol.dss.dssx.vissig.ObjectFactory().createVisibleSignatureConfiguration( obj_visibleSignatureConfigurationType  );      
				obj_optionalInputs.getAny().add( obj_jaxbElevisibleSignatureConfigurationType );
			}
		}

		// Unlike the HTTP builders, the signature form is added here in both modes.
		if( m_strSignatureForm != null )
        {
        	 JAXBElement obj_jaxbEleSignatureForm = new com.dalvovia.adss.protocol.dss.ades.ObjectFactory().createSignatureForm( m_strSignatureForm ) ;      
        	 obj_optionalInputs.getAny().add( obj_jaxbEleSignatureForm );
        }
        
		obj_signRequest.setOptionalInputs( obj_optionalInputs );

		// The context covers the packages of every element type added above, so the marshaller can
		// write the vendor extensions.
		JAXBContext obj_jaxbContext = JAXBContext.newInstance( "com.dalvovia.adss.protocol.dss:com.dalvovia.adss.protocol.dss.dssx.vissig:com.dalvovia.adss.protocol.dss.dssx.dalvovia::com.dalvovia.adss.protocol.dss.ades" );        
		Marshaller obj_marshaller = obj_jaxbContext.createMarshaller();
		// The marshalled document is also kept on the request for later use.
		m_objRequestDoc = Util.createDocument();
		obj_marshaller.marshal( obj_signRequest, m_objRequestDoc );

		return m_objRequestDoc;
	}

	/**
	 * Creates an OfficeSigningResponse with the response certificates, copies the request's SSL
	 * key, certificates, trust store and proxy settings into it, then parses the given object;
	 * send passes its list here.
	 */
	@Override
	protected Response parseResponse( Object a_objDocument ) {
		OfficeSigningResponse obj_officeSigningResponse = new OfficeSigningResponse( m_objResponseSigningCertificates );
		obj_officeSigningResponse.setSslKey( m_objSslKey );
		obj_officeSigningResponse.setSslCerts( m_objSslCerts );
		obj_officeSigningResponse.setSslTrustStore( m_strSslTruststorePath, m_strSslTruststorePass );
		obj_officeSigningResponse.setProxy( m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth );
		obj_officeSigningResponse.parse( a_objDocument );
		return obj_officeSigningResponse;
	}
	
	/**
	 * Wraps a failure message and exception in an OfficeSigningResponse without parsing anything.
	 */
	@Override
	protected Response parseResponse( String a_strErrorMessage, Exception ex ) {		
	 return new OfficeSigningResponse( a_strErrorMessage , ex );		
	}

	/**
	 * XML mode is refused; any other mode builds the DSS request, which is also how send gets the
	 * request document in local-hash mode.
	 */
	@Override
	protected Document toXML() throws Exception {
		if ( m_iRequestMode == XML ) {
			throw new Exception( "Office signing request is not supported over XML" );
		}
		return toDSS();
	}

	/**
	 * Builds a single HTTP message: request fields become headers, and the body is the first
	 * document's data to be signed in local-hash mode, or the first document itself otherwise.
	 */
	@Override
	protected ASC_HttpMessage toHTTP() throws Exception {

		// Runs first so that m_strSetupId is already mapped when SIGNING_FIELD is set below.
		byte [] arr_byteHashToBeSigned = computeOfficeDocumentHashIfRequired() ;

		ASC_HttpMessage obj_httpMessage = new ASC_HttpMessage();
		obj_httpMessage.setHeader( "ORIGINATOR_ID", m_strOriginatorId );
		obj_httpMessage.setHeader( "RESPOND_ADDRESS", m_strRespondAddress );
		obj_httpMessage.setHeader( "CERTIFICATE_ALIAS", m_strCertAlias );
		obj_httpMessage.setHeader( "PFX_PASSWORD", m_strPKCS12Password );
		obj_httpMessage.setHeader( "PROFILE_ID", m_strProfileId );
		obj_httpMessage.setHeader( "REQUEST_ID", m_strRequestId );
		obj_httpMessage.setHeader( "USER_ID", m_strUserID );
		obj_httpMessage.setHeader( "DOCUMENT_ID", m_strDocumentID );
		obj_httpMessage.setHeader( "DOCUMENT_NAME", m_strDocumentName );
		obj_httpMessage.setHeader( "DATA_TO_BE_DISPLAYED" , m_strDataToBeDisplayed );
		
		if( m_objSignerCert != null )
			obj_httpMessage.setHeader( "SIGNING_CERTIFICATE", Util.encodeWithoutFormatBase64String( m_objSignerCert.getEncoded() ) );
		if( m_byteArrSamlAssertion != null && m_byteArrSamlAssertion.length > 0 )
			obj_httpMessage.setHeader( "SAML_ASSERTION", Util.encodeWithoutFormatBase64String( m_byteArrSamlAssertion ) );

		if ( !m_bLocalHash && m_strSignatureForm != null )
			obj_httpMessage.setHeader( "SIGNATURE_FORM", m_strSignatureForm );

		obj_httpMessage.setHeader( "SIGNING_FIELD", m_strSetupId );

		// When the signing-time flag is set, the AdES SigningTime URN is requested as a signed
		// property.
		if( m_bSigningTime )
			obj_httpMessage.setHeader( "SIGNED_PROPERTY_SIGNING_TIME", "urn:oasis:names:tc:dss:1.0:profiles:AdES:SigningTime" );

		if( m_strDcoumentFormat != null )
	    	obj_httpMessage.setHeader( "SIGNED_PROPERTY_DATA_OBJECT_FORMAT", m_strDcoumentFormat );
        
		if( m_bLocalHash )			
			obj_httpMessage.setHeader( "MIME_TYPE", "HASH" );
		else
			obj_httpMessage.setHeader( "MIME_TYPE", m_strMimeType );

		if( m_bLocalHash )
		{
			// The body is null when hash computation returned nothing; with local hashing on it
			// always holds the computed data or an exception has already been thrown.
			obj_httpMessage.setBody( arr_byteHashToBeSigned );
		}
		else
		{
			// Same "@" encoding of the image as in the multipart builder; in local-hash mode the
			// image travels inside the helper instead of as a header.
			if ( m_byteHandSignature != null ) {
	            byte[] data = m_byteHandSignature;
	            java.util.Base64.Encoder obj_base64Encoder = java.util.Base64.getEncoder();
	            String str_handSignatureBase64 = obj_base64Encoder.encodeToString( data );
	            	            
	            String os = System.getProperty("os.name").toLowerCase();
	            boolean bIsWindowsOS = (os.indexOf("win") >= 0);

	            if (bIsWindowsOS)
	            	str_handSignatureBase64 = str_handSignatureBase64.replaceAll("\r\n", "@");
	            else
	            	str_handSignatureBase64 = str_handSignatureBase64.replaceAll("\n", "@");

	            obj_httpMessage.setHeader( "HAND_SIGNATURE", str_handSignatureBase64 );
	    	}

			// Only the first document is sent in this single-message form.
			obj_httpMessage.setBody( (byte[]) m_listDocToBeSigned.get( 0 ) );
        }
		// The millisecond timestamp ties the body file to its headers file; writing fails if the
		// relative "verbose" directory does not exist.
		if( httpVerbose ){

			long requestNumber=System.currentTimeMillis();
			FileOutputStream obj_fileOutputStream;			
			obj_fileOutputStream= null;

			obj_fileOutputStream = new FileOutputStream("verbose/signing-request-"+ requestNumber + "-body");			
			obj_fileOutputStream.write(obj_httpMessage.getBody());
			obj_fileOutputStream.close();

			// the PFX password is kept out of the verbose dump
			Properties obj_verboseHeaders = new Properties();
			// Headers are copied first so removing the password affects only the dump, not the
			// message being sent.
			obj_verboseHeaders.putAll( obj_httpMessage.getHeaders() );
			obj_verboseHeaders.remove( "PFX_PASSWORD" );

			obj_fileOutputStream = new FileOutputStream("verbose/signing-request-"+requestNumber+"-headers.properties");
			obj_verboseHeaders.store(obj_fileOutputStream, null);
			obj_fileOutputStream.close();


		}
		return obj_httpMessage;
					
	}	
	
	/**
	 * In local-hash mode this sends the request itself and passes parseResponse a list: the
	 * response document or multipart parser, the signer list, the request mode, then verification
	 * address, profile, originator id and signature form. When no verification address is set, it
	 * passes a default verification URL, originator id and form instead. Other modes use the
	 * superclass send.
	 */
	@Override
	public Response send( String a_strURL ) throws Exception {

		if( m_bLocalHash )
		{			
			ArrayList obj_list = new ArrayList();
			
			// Any mode other than HTTP goes through toXML and xmlSend; a parsing failure becomes
			// an error response at once.
			if ( m_iRequestMode != HTTP ) 
			{
				Document  obj_requestDocument = toXML();
				Document obj_responseDocument = null;
				
				try {
					obj_responseDocument = xmlSend(obj_requestDocument, a_strURL);					
				}
				catch ( ParsingException ex ) {
					return parseResponse(ex.getMessage(), ex);
				}
				
				obj_list.add( obj_responseDocument );
			}
			else if ( ( m_listDocToBeSigned != null && m_listDocToBeSigned.size() > 0 ) ||
					( m_listSignedAuthorisation != null && m_listSignedAuthorisation.size() > 0 ) ) {

				SigningHttpConnection obj_signingHttpConnection = null;	
				HttpURLConnection obj_conn = null;
				HttpsURLConnection obj_httpsConn = null;

				if( "https".equalsIgnoreCase( new URL( a_strURL ).getProtocol() ) ) {

					// With both a client PFX path and password set, the TLS connection presents
					// that PKCS12 key for client authentication.
					if( m_strClientPfxPath != null && m_strClientPfxPassword != null ){
					
						SSLSocketFactory factory = null;
						char [] passphrase = m_strClientPfxPassword.toCharArray();					
						SSLContext ctx = SSLContext.getInstance( "TLS" );
						KeyManagerFactory kmf = KeyManagerFactory.getInstance( "SunX509" );
						KeyStore ks = KeyStore.getInstance( "PKCS12" );
						// The PFX stream is closed by try-with-resources once the keystore is
						// loaded.
						try ( FileInputStream obj_pfxStream = new FileInputStream( m_strClientPfxPath ) ) {
							ks.load( obj_pfxStream, passphrase );
						}
						kmf.init( ks, passphrase );
						// Null trust managers and random source leave the platform defaults in
						// place for server trust.
						ctx.init( kmf.getKeyManagers(), null, null); 
						factory = ctx.getSocketFactory();						
						obj_httpsConn = ( HttpsURLConnection ) new URL( a_strURL ).openConnection();
						obj_httpsConn.setSSLSocketFactory( factory );
						obj_signingHttpConnection = new SigningHttpConnection( obj_httpsConn );
					} else {						
						obj_httpsConn = ( HttpsURLConnection ) new URL( a_strURL ).openConnection();
						obj_signingHttpConnection = new SigningHttpConnection( obj_httpsConn );
					}
				} else {
					obj_conn = ( HttpURLConnection ) new URL( a_strURL ).openConnection();
					obj_signingHttpConnection = new SigningHttpConnection( obj_conn );
				}
				
				try 
				{
					HttpMultipartComposer obj_httpMultipartComposer = new HttpMultipartComposer( obj_signingHttpConnection );
					// Filling the composer hashes each document and rebuilds m_listSigners before
					// anything is sent.
					obj_httpMultipartComposer = toHTTP( obj_httpMultipartComposer );
					obj_httpMultipartComposer.send();

					// Parsing the response
					HttpMultiPartParser obj_multiPartParser = new HttpMultiPartParser( obj_signingHttpConnection );
					obj_list.add( obj_multiPartParser );
				}
				catch ( ParsingException ex ) {
					return parseResponse(ex.getMessage(), ex);
				}
				
			}
			
			obj_list.add(m_listSigners);
			obj_list.add (new Integer( m_iRequestMode ));

			URL url = new URL(a_strURL);
			
			if( m_strVerificationServiceAddress != null && !m_strVerificationServiceAddress.equalsIgnoreCase("") )
			{			
				obj_list.add( m_strVerificationServiceAddress);
				obj_list.add( m_strVerificationProfile );
				obj_list.add( m_strOriginatorId );
				obj_list.add( m_strSignatureForm );
			}
			else
			{
				obj_list.add( url.getProtocol() + "://" + url.getAuthority() + "/adss/verification/dss");
				obj_list.add( m_strOriginatorId );
				obj_list.add( m_strSignatureForm );
			
			}
			
			
			return parseResponse( obj_list );
		}
		else
		return super.send( a_strURL );
	}

	
	/**
	 * Checks only the first document for an existing signature and returns false when no document
	 * is set.
	 */
	@Override
	public boolean isDocumentSigned() throws Exception {
		
		boolean b_isDocumentSigned = false;
		if( m_listDocToBeSigned != null && m_listDocToBeSigned.size() > 0 ){
			
			byte[] byte_arrDocument 	= (byte[])m_listDocToBeSigned.get( 0 );
			
			ASC_OfficeSignatureVerifier obj_ver = new ASC_OfficeSignatureVerifier( byte_arrDocument );
			b_isDocumentSigned = obj_ver.isDocumentSigned();
		}
		return b_isDocumentSigned;
	}
	
}
