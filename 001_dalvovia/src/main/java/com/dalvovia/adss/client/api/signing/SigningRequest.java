/*
 * Builds a signing request from documents, key choice and requested signature properties, sends it
 * to a server, and wraps the reply in a SigningResponse. The setters only store values in fields.
 * send picks the encoding from the inherited request mode: toXML, which hands over to toDSS
 * outside XML mode, builds a JAXB-marshalled document, while HTTP mode sends multipart parts built
 * by toHTTP. With local hashing on, computeLocalHash creates one signature object per document,
 * keeps it in m_listSigners and sends only its to-be-signed bytes; parseResponse then passes those
 * objects and a verification address on to the response.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.KeySelector;
import com.dalvovia.adss.protocol.dss.Properties;
import com.dalvovia.adss.protocol.dss.PropertiesType;
import com.dalvovia.adss.protocol.dss.Property;
import com.dalvovia.adss.protocol.dss.ades.DocFormatType;
import com.dalvovia.adss.protocol.dss.ades.DocsFormatType;
import com.dalvovia.adss.protocol.dss.ades.RequestedCommitment;
import com.dalvovia.adss.protocol.dss.ades.RequestedSignatureProductionPlace;
import com.dalvovia.adss.protocol.dss.ades.RequestedSignerRole;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.KeyInfoType;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.SigningElementNameType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;
import com.dalvovia.adss.protocol.signing.xml.AnyType;
import com.dalvovia.adss.protocol.signing.xml.Base64Data;
import com.dalvovia.adss.protocol.signing.xml.DocumentHash;
import com.dalvovia.adss.protocol.signing.xml.InputDocuments;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.signing.xml.OriginatorKeyInfoType;
import com.dalvovia.adss.protocol.signing.xml.SignRequest;
import com.dalvovia.adss.protocol.signing.xml.SignedAuthorisationsType;
import com.dalvovia.adss.protocol.xades.ClaimedRolesListType;
import com.dalvovia.adss.protocol.xades.CommitmentTypeIndicationType;
import com.dalvovia.adss.protocol.xades.DataObjectFormatType;
import com.dalvovia.adss.protocol.xades.IdentifierType;
import com.dalvovia.adss.protocol.xades.ObjectIdentifierType;
import com.dalvovia.adss.protocol.xades.SignatureProductionPlaceType;
import com.dalvovia.adss.protocol.xades.SignerRoleType;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;
import com.dalvovia.common.api.signature.ASC_CmsSignature;
import com.dalvovia.common.api.signature.ASC_XmlSignature;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERGeneralString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformationStore;
import org.json.simple.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*This class is used to send a signing request to ADSS Server. */	
public class SigningRequest extends Request {

	/*
         * Constants for Mime Type.
         */
    public static final String MIME_TYPE_PDF 			= "PDF";
    /**
     * Every branch in this class compares the mime type with equalsIgnoreCase, so "file" and
     * "FILE" behave alike. Only XML, XADES, FILE and CADES have a local hashing path in
     * computeLocalHash; any other type gets a null hash there.
     */
    public static final String MIME_TYPE_FILE           = "FILE";
    public static final String MIME_TYPE_CADES          = "CADES";
    public static final String MIME_TYPE_MIME           = "MIME";
    public static final String MIME_TYPE_XML            = "XML";
    public static final String MIME_TYPE_XADES          = "XADES";
    /**
     * Only isDocumentSigned names this type, where it is checked as CMS data like FILE and CADES;
     * each request builder handles it in its fallback branch.
     */
    public static final String MIME_TYPE_EPASSPORT_LDS  = "EPASS_LDS";
    /**
     * HASH marks entries that are already digests: toDSS sends them as DocumentHash values without
     * reading them, and both HTTP builders label the content HASH whenever local hashing is on.
     */
    public static final String MIME_TYPE_HASH  			= "HASH";

    /*
     * Constants for Signature Forms.
     */
    public static final String SIGNATURE_FORM_ES_T             = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-T";
    /**
     * The form URI is sent unchanged, as the SIGNATURE_FORM header in HTTP mode or as the
     * SignatureForm element in DSS mode, and parseResponse also hands it to the response when
     * local hashing is on.
     */
    public static final String SIGNATURE_FORM_ES_C             = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-C";
    public static final String SIGNATURE_FORM_ES_X             = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X";
    public static final String SIGNATURE_FORM_ES_X_Type1       = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-Type1";
    public static final String SIGNATURE_FORM_ES_X_Type2       = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-Type2";
    public static final String SIGNATURE_FORM_ES_X_L           = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L";
    public static final String SIGNATURE_FORM_ES_X_L_Type1     = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L-Type1";
    public static final String SIGNATURE_FORM_ES_X_L_Type2     = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L-Type2";
    public static final String SIGNATURE_FORM_ES_A             = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A";
    public static final String SIGNATURE_FORM_ES_A_Type1       = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A-Type1";
    public static final String SIGNATURE_FORM_ES_A_Type2       = "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A-Type2";

    /*
     * Constants for all signature profiles.
     */
    public static final String SIGNED_PROPERTY_SIGNING_TIME                    = "urn:oasis:names:tc:dss:1.0:profiles:AdES:SigningTime";
    /**
     * toDSS uses these URIs as Property identifiers inside SignedProperties. The HTTP builders
     * send only the signing-time and content-timestamp URIs as header values; the other properties
     * go there as separate field headers.
     */
    public static final String SIGNED_PROPERTY_COMMITMENT_TYPE_INDICATION      = "urn:oasis:names:tc:dss:1.0:profiles:AdES:CommitmentTypeIndication";
    public static final String SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE      = "urn:oasis:names:tc:dss:1.0:profiles:AdES:SignatureProductionPlace";
    public static final String SIGNED_PROPERTY_SIGNER_ROLE                     = "urn:oasis:names:tc:dss:1.0:profiles:AdES:SignerRole";
    public static final String SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP       = "urn:oasis:names:tc:dss:1.0:profiles:AdES:AllDataObjectsTimeStamp";
    public static final String SIGNED_PROPERTY_DATA_OBJECT_FORMAT              = "urn:oasis:names:tc:dss:1.0:profiles:AdES:DataObjectFormat";
    
    /**
     * The counter signature URI is the only property placed in UnsignedProperties, and unlike the
     * signed properties it is requested even when local hashing is on.
     */
    public static final String UNSIGNED_PROPERTY_COUNTER_SIGNATURE             = "urn:oasis:names:tc:dss:1.0:profiles:dalvovia:CounterSignature";
    
    /*
     * Constants for CommitmentTypeIdentifer.
     */
    public static final String PROOF_OF_ORIGIN      = "http://uri.etsi.org/01903/v1.2.2#ProofOfOrigin";
    /**
     * For XML types these URIs go unchanged into the XAdES CommitmentTypeIndication; for FILE and
     * CADES, createCadesCommitmentTypeIdentifier maps each one to the OID constant below with the
     * matching name.
     */
    public static final String PROOF_OF_RECEIPT     = "http://uri.etsi.org/01903/v1.2.2#ProofOfReceipt";
    public static final String PROOF_OF_DELIVERY    = "http://uri.etsi.org/01903/v1.2.2#ProofOfDelivery";
    public static final String PROOF_OF_SENDER      = "http://uri.etsi.org/01903/v1.2.2#ProofOfSender";
    public static final String PROOF_OF_APPROVAL    = "http://uri.etsi.org/01903/v1.2.2#ProofOfApproval";
    public static final String PROOF_OF_CREATION    = "http://uri.etsi.org/01903/v1.2.2#ProofOfCreation";

    /**
     * Each OID pairs with the URI of the same name, e.g. PROOF_OF_ORIGIN maps to
     * PROOF_OF_ORIGIN_OID and is encoded as SEQUENCE { OBJECT IDENTIFIER } in the CAdES branch.
     */
    public static final String PROOF_OF_ORIGIN_OID          = "1.2.840.113549.1.9.16.6.1";
    public static final String PROOF_OF_RECEIPT_OID         = "1.2.840.113549.1.9.16.6.2";
    public static final String PROOF_OF_DELIVERY_OID        = "1.2.840.113549.1.9.16.6.3";
    public static final String PROOF_OF_SENDER_OID          = "1.2.840.113549.1.9.16.6.4";
    public static final String PROOF_OF_APPROVAL_OID        = "1.2.840.113549.1.9.16.6.5";
    public static final String PROOF_OF_CREATION_OID        = "1.2.840.113549.1.9.16.6.6";
    
    /**
     * Values for setSignatureMode; computeLocalHash forwards the mode to the local signature
     * objects only when it is non-null.
     */
    public static final String SIGNATURE_MODE_ENVELOPING    = "ENVELOPING";
    public static final String SIGNATURE_MODE_ENVELOPED		= "ENVELOPED";
    public static final String SIGNATURE_MODE_DETACHED		= "DETACHED";

    /*
     * Constants for Local Signature profiles.
     */
    public static final String XML_SIG_XADES                    = "XML_SIG_XADES";
    public static final String XML_SIG_XADES_T               	= "XML_SIG_XADES_T";
    public static final String XML_SIG_XADES_C                  = "XML_SIG_XADES_C";
    public static final String XML_SIG_XADES_X_TYPE1            = "XML_SIG_XADES_X_TYPE1";
    public static final String XML_SIG_XADES_X_L_TYPE1          = "XML_SIG_XADES_X_L_TYPE1";
    public static final String FILE_SIG_CADES                   = "FILE_SIG_CADES";
    public static final String FILE_SIG_CADES_T                 = "FILE_SIG_CADES_T";
    public static final String FILE_SIG_CADES_C                 = "FILE_SIG_CADES_C";
    public static final String FILE_SIG_CADES_X                 = "FILE_SIG_CADES_X";
    public static final String FILE_SIG_CADES_X_L               = "FILE_SIG_CADES_X_L";
    public static final String FILE_SIG_CADES_A                 = "FILE_SIG_CADES_A";	
    
    /**
     * Same text as the header key that the multipart toHTTP writes from
     * m_bAddDocSignerCertificate, where the value is TRUE or FALSE.
     */
    public static final String ADD_DOCUMENT_SIGNER_CERTIFICATE  = "ADD_DOCUMENT_SIGNER_CERTIFICATE";
    
    /**
     * Same text as the header key that carries m_listRespondWithItems joined with commas.
     */
    public static final String RESPOND_WITH_ITEMS               = "RESPOND_WITH_ITEMS";
    
    /**
     * Variable for profileId to be used for signing.
     */
    protected String                m_strProfileId;
    /**
     * Variable for certificate alias.
     */
    protected String                m_strCertAlias;
    /**
     * Variable for password.
     */
    protected String                m_strPKCS12Password;
    /**
     * Variable used to set Mime type.
     */
    protected String                m_strMimeType;
    /**
     * List of Documents which is to be signed.
     */
    protected ArrayList             m_listDocToBeSigned = new ArrayList();
    /**
     * List of Signed Authorization.
     */
    protected ArrayList             m_listSignedAuthorisation = new ArrayList();
    /**
     * Variable used to store signature form.
     */
    protected String                m_strSignatureForm;
    /**
     * Variable used to store City.
     */
    protected String	m_strCity;
    /**
     * Variable used to store Street Address
     */
    private String    m_strStreetAddress;
    /**
     * Variable used to store State or Province.
     */
    protected String	m_strStateOrProvince;
    /**
     * Variable used to store Postal Code.
     */
    protected String                m_strPostalCode;
    /**
     * Variable used to store Country.
     */
    protected String                m_strCountryName;
    /**
     * Variable used to store Signer Role.
     */
    protected String                m_strSignerRole;
    /**
	 * Variable used to set document format.
	 */
    protected String                m_strDcoumentFormat;
    /**
     * Variable used to set mimeType.
     */
    protected String                m_strMimeTypeAttribute;
    /**
     * Variables used to request signing time and content time stamp.
     */
    protected boolean               m_bSigningTime;
    protected boolean				m_bContentTimeStamp;
    /**
     * Variable used to set commitment type identifier.
     */
    protected String                m_strCommitmentTypeIdentifier;
    /**
     * Variable used to set Counter Signature.
     */
    private boolean					m_bCounterSignature;
    /**
     * Variable used to set Local Hash value or not.
     */
    private boolean					m_bLocalHash;
    /**
     * Variable used to store digest Algorithm.
     */
    private String					m_strLocalDigestAlgorithm;
    /**
     * Variable used to store Signature Padding Scheme.
     */
    private String					m_strSignaturePaddingScheme="PKCS1";
    
    /**
     * Local signature objects, one per document in document order, appended by computeLocalHash.
     * The field stays null until toXML, toDSS or either toHTTP sets it to a new list, and each of
     * them does so before hashing, so computeLocalHash must not run before one of them.
     * parseResponse adds this list itself to the response data.
     */
    private ArrayList				m_listSigners=null;
    /**
	 * Variable used to store signer's certificate.
	 */
    protected X509Certificate       m_objSignerCert;
    /**
	 * Variable used to store signer's certificate chain.
	 */
    protected X509Certificate[]		m_objSignerCertChain;    
    /**
	 * Variable used to store signature mode.
	 */
    private String                  		m_strSignatureMode;

    /**
	 * Variable used to store flag to specify to return hash.
	 */
	private boolean 				m_bReturnHash;
	

    /**
	 * Variable used to store Certificate revocation lists.
	 */
    private List            				m_listCrls;

    /**
	 * Variable used to store OCSP Responses
	 */
    private List            				m_listOcspResponses;
    
    /**
	 * Variable used to store Signature Policy OID
	 */
    private String            				m_strSignaturePolicyOID;
    
    /**
	 * Variable used to store Signature Policy URI
	 */
    private String            				m_strSignaturePolicyURI;
    
    /**
	 * Variable used to store Signature Policy User Notice
	 */
    private String            				m_strSignaturePolicyUserNotice;
    
    /**
	 * Variable used to store Signature Policy Document
	 */
    private byte[]							m_byteArrPolicyDocument;
    
    /**
	 * Variable used to signing element name.
	 */
    private String                  		m_strSigningElementName;
    
    /**
	 * Variable used to store XML object id.
	 */
    private String                  		m_strXmlObjectID;
    
    /**
   	 * Variable used to store Verification service address
   	 */
    private String                  		m_strVerificationServiceAddress;
    
    /**
   	 * Variable used to store verification profile
   	 */
    private String                  		m_strVerificationProfile;
    
    /**
   	 * Variable used to store URL
   	 */
    private URL								m_objUrl = null;

    /**
	 * Variable used to store Userid Id.
	 */
    protected String 				m_strUserID;

    /**
	 * Variable used to store data to be displayed.
	 */
    protected String 				m_strDataToBeDisplayed;

    /**
	 * Variable used to store document id.
	 */
    protected String 				m_strDocumentID;
    
    /**
     * Document name sent as DOCUMENT_NAME; toHTTP() skips an empty name, while the multipart
     * toHTTP skips only null.
     */
    protected String 				m_strDocumentName;

    /**
	 * Variable used to store transaction Id.
	 */
    protected String 				m_strTransactionID;
    
    /**
	 * Variable used to store request to add Signer Certificate in Document or not.
	 */
    protected Boolean				m_bAddDocSignerCertificate = null;
    
    /**
   	 * Variable used to store RespondWithItems.
   	 */
    protected List<String>						m_listRespondWithItems = new ArrayList<String>();
    
    /**
	 * Variable used to store SAML Assertion.
	 */
    protected byte[] 				 m_byteArrSamlAssertion;
    
    /**
   	 * Constant used to store respond with certificate.
   	 */
	public static String RESPOND_WITH_CERTIFICATE 		= "CERTIFICATE";
	
	/**
     * Variables used to store signature property and signature location
     */
    private boolean            	m_bAddSigProperty;	
    /**
     * Set by setSignaturePropertyValue; sent as SIGNATURE_PROPERTY_VALUE and forwarded to XML and
     * XADES local signatures, in both cases only when addSigProperty has set m_bAddSigProperty.
     */
    private String 				m_strSignaturePropertyValue;
    /**
     * Set by setSignatureLocation; forwarded to XML and XADES local signatures and sent as the
     * SIGNATURE_LOCATION header in both HTTP builders.
     */
    private String 				m_strSignatureLocation;

    /**
     * Header value written for ADD_SIGNATURE_PROPERTY once addSigProperty has been called.
     */
    private static final String TRUE="TRUE";
    	
    /**
     * Constructor for Signing Request with document path as parameter. 
     * It creates a Signing Request object with given clientId(originatorId), file path and mimetype.
     */
    public SigningRequest( String a_strOriginatorId, String a_strFilePath, String a_strMimeType ) throws Exception 
    {
        // Java requires the super call first, so the originator id reaches the parent before it is
        // checked here; a null or empty id still throws before any file is read.
        super( a_strOriginatorId );
        if(Util.isNullOrEmptyString(a_strOriginatorId)) {
        	throw new Exception("client id is required");
        }		
        if(Util.isNullOrEmptyString(a_strMimeType)) {
        	throw new Exception("document mimetype is required");
        }
		if(Util.isNullOrEmptyString(a_strFilePath)) {
			throw new Exception("document file path is required");
		}
        m_strMimeType = a_strMimeType;
		// The whole file is read into memory and becomes the first entry of m_listDocToBeSigned;
		// addDocument appends further entries after it.
		byte [] byte_document = Util.readFile( a_strFilePath );
		m_listDocToBeSigned.add( byte_document );
    }

    /**
     * Constructor for Signing Request with document data as parameter.  
     * It creates a Signing Request object with given clientId(originatorId), document and mimetype.
     */
    public SigningRequest( String a_strOriginatorId, byte[] a_byteDocToBeSigned, String a_strMimeType ) throws Exception
    {
        super( a_strOriginatorId );
        if(Util.isNullOrEmptyString(a_strOriginatorId)) {
        	throw new Exception("client id is required");
        }		
        if(Util.isNullOrEmptyString(a_strMimeType)) {
        	throw new Exception("document mimetype is required");
        }
        // Only null is rejected; a zero-length array passes and is stored as a document.
        if(a_byteDocToBeSigned == null) {
        	throw new Exception("document data is required");
        }
        m_strMimeType = a_strMimeType;
        m_listDocToBeSigned.add( a_byteDocToBeSigned );
    }

    /**
     * Constructor for Signing Request with document stream as parameter.  
     * It creates a Signing Request object with given clientId(originatorId), document and mimetype.
     */
    public SigningRequest( String a_strOriginatorId, InputStream  a_objIS, String a_strMimeType ) throws Exception
    {
        super( a_strOriginatorId );
        if(Util.isNullOrEmptyString(a_strOriginatorId)) {
        	throw new Exception("client id is required");
        }		
        if(Util.isNullOrEmptyString(a_strMimeType)) {
        	throw new Exception("document mimetype is required");
        }
        if(a_objIS == null) {
        	throw new Exception("document stream is required");
        }
        m_strMimeType = a_strMimeType;
        // The stream is read into a byte array, which keeps every list entry a byte[] as the
        // request builders expect when they cast entries.
        m_listDocToBeSigned.add(Util.readStream(a_objIS));
    }
    
    
    /**
     * Adds the document (given as file path) in the vector list of documents which is to be signed at client/server side.
     *
     * @param a_strFilePath
     */
    public void addDocument( String a_strFilePath ) throws Exception 
    {
        // Documents added here share the mime type given to the constructor; no type is set per
        // document.
        byte [] byte_document = Util.readFile( a_strFilePath );
        m_listDocToBeSigned.add( byte_document );
    }

    /**
     * Adds the document (given as byte array) in the vector list of documents which is to be signed at client/server side.
     *
     * @param a_byteDocToBeSigned
     */
    public void addDocument( byte[] a_byteDocToBeSigned  ) throws Exception 
    {
        // The array is stored as given; every request builder later casts each entry to byte[].
        m_listDocToBeSigned.add( a_byteDocToBeSigned );
    }
    
    /**
     * Set certificate alias (name) on which signature is to be applied at server side.
     *
     * @param a_strCertAlias
     */
    public void setCertificateAlias( String a_strCertAlias) 
    {
    	m_strCertAlias = a_strCertAlias;
    }
    
    
    /**
     * Adds the signed authorisation (given as file path) in the vector list of signed authorisation.
     *
     * @param a_strFilePath
     */
    public void addSignedAuthorisation( String a_strFilePath ) throws Exception 
    {
		byte [] arr_byteAuthorizationData = Util.readFile( a_strFilePath );
        // The bytes are turned into a String with the platform default charset; toXML and toDSS
        // place that String as text, and the multipart toHTTP encodes it back as UTF-8.
        m_listSignedAuthorisation.add ( new String (arr_byteAuthorizationData));
    }
    
    /**
     * Adds the signed authorisation (given as byte array) in the vector list of signed authorisation.
     *
     * @param a_byteAuthorizatioinData
     */
    public void addSignedAuthorisation( byte[] a_byteAuthorizatioinData  ) throws Exception 
    {
        m_listSignedAuthorisation.add ( new String (a_byteAuthorizatioinData));
    }
    
    /**
     * Adds the signed authorisation (document object) in the vector list of signed authorisation.
     *
     * @param a_docAuthorizatioinData
     */
    public void addSignedAuthorisation( Document  a_docAuthorizatioinData  ) throws Exception 
    {
    	// The DOM document is serialized by a default identity Transformer into bytes and then
    	// stored through the byte[] overload, so all three overloads end in the same list of
    	// Strings.
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	TransformerFactory.newInstance().newTransformer().transform(
	    			new DOMSource(a_docAuthorizatioinData),
					new StreamResult(baos));
         this.addSignedAuthorisation(baos.toByteArray());
    }
    
    /**
     * Set profile Id to apply signature on document at server side.
     *
     * @param a_strProfileId
     */
    public void setProfileId( String a_strProfileId) 
    {
    	// Sent as the Profile attribute in XML and DSS mode and as the PROFILE_ID header in HTTP
    	// mode.
    	m_strProfileId = a_strProfileId;
    }
    
    /**
     * Set password of certificate (certificate alias is used to identify the certificate and its corresponding certificate information) to apply signature on document at server side.
     *
     * @param a_strPKCS12Password
     */
    public void setCertificatePassword( String a_strPKCS12Password) 
    {
    	// In DSS mode a non-empty password, together with an alias, switches the KeySelector to
    	// the custom KeyInfo that carries both; in HTTP mode it is sent as PFX_PASSWORD.
    	m_strPKCS12Password = a_strPKCS12Password;
    }
    
    /**
     * Set signature form.
     *
     * @param a_strSignatureForm
     */
    public void setSignatureForm( String a_strSignatureForm) 
    {
    	m_strSignatureForm = a_strSignatureForm;
    }
    
    /**
     * Set City for signer.
     *
     * @param a_strCity
     */
    public void setCity( String a_strCity) 
    {
    	// City is used only for XML-based types: toDSS puts it in the XAdES production place, both
    	// HTTP builders send it only for XML and XADES, and CADES local signatures do not receive
    	// it.
    	m_strCity = a_strCity;
    }
    
    /**
     * Set State or Province of signer.
     *
     * @param a_strStateOrProvince
     */
    public void setStateOrProvince( String a_strStateOrProvince) 
    {
    	// State or province becomes the explicit [1] element of the CAdES location or the
    	// StateOrProvince field of the XAdES production place.
    	m_strStateOrProvince = a_strStateOrProvince;
    }
    
    /**
     * Set postal code of signer.
     *
     * @param a_strPostalCode
     */
    public void setPostalCode( String a_strPostalCode) 
    {
    	// In the CAdES encoding the postal code is wrapped in its own SEQUENCE under explicit tag
    	// [2].
    	m_strPostalCode = a_strPostalCode;
    }
    
    /**
     * Set country name of signer.
     *
     * @param a_strCountryName
     */
    public void setCountryName( String a_strCountryName) 
    {
    	// In the CAdES encoding the country becomes the explicit [0] element.
    	m_strCountryName = a_strCountryName;
    }
    
    /**
     * Set signer's profession on which document has to be signed.
     *
     * @param a_strSignerRole
     */
    public void setSignerRole( String a_strSignerRole) 
    {
    	// The role is one string: CAdES wraps it as a GeneralString attribute value, XAdES as a
    	// Role element inside ClaimedRoles.
    	m_strSignerRole = a_strSignerRole; 
    }
    
    /**
     * Set Signature policy OID.
     *
     * @param a_strSignaturePolicyOID
     */
    public void setSignaturePolicyOID( String a_strSignaturePolicyOID) 
    {
    	m_strSignaturePolicyOID = a_strSignaturePolicyOID; 
    }
    
    /**
     * Set Signature policy URI.
     *
     * @param a_strSignaturePolicyURI
     */
    public void setSignaturePolicyURI( String a_strSignaturePolicyURI) 
    {
    	// Besides being forwarded to XADES and CADES local signatures, a non-empty URI is where
    	// getPolicyDocument downloads the policy from when no policy bytes were set.
    	m_strSignaturePolicyURI = a_strSignaturePolicyURI; 
    }
    
    /**
     * Set Signature policy User Notice.
     *
     * @param a_strSignaturePolicyUserNotice
     */
    public void setSignaturePolicyUserNotice( String a_strSignaturePolicyUserNotice) 
    {
    	m_strSignaturePolicyUserNotice = a_strSignaturePolicyUserNotice; 
    }
    
    /**
     * Set Signature policy Document.
     *
     * @param a_byteArrPolicyDocument
     */
    public void setPolicyDocument( byte [] a_byteArrPolicyDocument) 
    {
    	// Non-empty policy bytes take priority over downloading from the policy URI in
    	// getPolicyDocument.
    	m_byteArrPolicyDocument = a_byteArrPolicyDocument; 
    }
    
    /**
     * Set document format, it should contain mimetype of Document.
     *
     * @param a_strDocumentFormat
     */
    public void setDocumentFormat( String a_strDocumentFormat) 
    {
    	// For FILE and CADES in DSS mode the value must parse as a dotted OID; for other types it
    	// is a MIME type string. It is also forwarded unchanged to every local signature object
    	// and sent as SIGNED_PROPERTY_DATA_OBJECT_FORMAT.
    	m_strDcoumentFormat = a_strDocumentFormat;
    }
    
    /**
     * Set mime type attribute.
     *
     * @param a_strMimeTypeAttribute
     */
    public void setMimeTypeAttribute(String a_strMimeTypeAttribute)
    {
    	// Forwarded only to XADES, FILE and CADES local signatures and sent as
    	// SIGNED_PROPERTY_MIME_TYPE in HTTP mode; toDSS does not use it.
    	m_strMimeTypeAttribute= a_strMimeTypeAttribute;
    }
    
    /**
     * Request time stamp of all documents.
     *
     * @param a_bContentTimeStamp
     */
    public void requestContentTimeStamp( boolean a_bContentTimeStamp) 
    {
    	// Like signing time, this request is dropped by every builder when local hashing is on.
    	m_bContentTimeStamp = a_bContentTimeStamp;
    }

    /**
     * Request signing time
     *
     * @param a_bSigningTime
     */
    public void requestSigningTime( boolean a_bSigningTime) 
    {
    	m_bSigningTime = a_bSigningTime;
    }
    
    /**
     * Request counter signature
     *
     * @param a_bCounterSignature
     */
    public void requestCounterSignature( boolean a_bCounterSignature) 
    {
    	// The counter signature is requested in every mode, including with local hashing.
    	m_bCounterSignature = a_bCounterSignature;
    }
    
    /**
     * Client perform hash of document 
     *
     * @param a_bLocalHash
     */
    public void setLocalHash( boolean a_bLocalHash) 
    {
    	// With local hashing on, documents are not sent: computeLocalHash turns each into
    	// to-be-signed data, signed-property requests are dropped, and parseResponse combines the
    	// reply with the local signer objects and a verification address.
    	m_bLocalHash = a_bLocalHash;
    }
    
    /**
     * To set digest algorithm which is used for local hash.
     *
     * @param a_strHashAlgorithm
     */
    public void setLocalDigestAlgorithm( String a_strHashAlgorithm) 
    {
    	// computeLocalHash forwards only a non-null value, so null leaves the default digest of
    	// the signature objects in place.
    	m_strLocalDigestAlgorithm = a_strHashAlgorithm;
    }
    
	
	/**
	 * Set signature padding scheme.
	 *
     * @param a_strSignaturePaddingScheme
	 */
	public void setSignaturePaddingScheme( String a_strSignaturePaddingScheme ) 
	{
		// Starts as PKCS1; setting null makes computeLocalHash skip forwarding any padding scheme.
		m_strSignaturePaddingScheme = a_strSignaturePaddingScheme;
	}	

    /**     
     * Purpose: Set signature mode
     */
    public void setSignatureMode(String a_strSignatureMode)
    {
        m_strSignatureMode = a_strSignatureMode;
    }
    
    /**
   	 * Purpose: Set signature hash
   	 * 
   	 * @param a_computeFinalHash flag to specify, to return hash.
   	 */
       public void setSignatureHash(boolean a_computeFinalHash)
       {
    	   	// Forwarded unchanged to each local signature object through setSignHash in
    	   	// computeLocalHash.
    	   	m_bReturnHash = a_computeFinalHash;
       }
    

    /** 
     * Purpose: Set revocation information with OCSP certificates
     */
    public void setRevocationInformationOCSP(List a_listOcspResponses)
    {
    	// Revocation data reaches only FILE and CADES local signatures; the XML paths and the
    	// server-side request builders do not carry it.
    	m_listOcspResponses = a_listOcspResponses;
    }
    
    /** 
     * Purpose: Set revocation information with CRLs
     */  
    public void setRevocationInformationCRL(List a_listCrls)
    {
    	m_listCrls = a_listCrls;
    }
    
    /**
     * Set commitment type identifier.
     *
     * @param a_strCommitmentTypeIdentifier
     */
    public void setCommitmentTypeIdentifier( String a_strCommitmentTypeIdentifier) 
    {
    	m_strCommitmentTypeIdentifier = a_strCommitmentTypeIdentifier;
    }
    
    /**
     * Set signer certificate.
     *
     * @param a_objSignerCert
     */
    public void setSignerCertificate( X509Certificate a_objSignerCert)
    {
    	// The certificate is forwarded to every local signature object and, when set, sent base64
    	// encoded as SIGNING_CERTIFICATE by both HTTP builders.
    	m_objSignerCert = a_objSignerCert;
    }
    
    /**
     * Set signer certificate chain.
     *
     * @param a_objSignerCert
     */
    public void setSignerCertificateChain( X509Certificate [] a_objSignerCert)
    {
    	// The array is kept by reference and forwarded only to local signature objects.
    	m_objSignerCertChain = a_objSignerCert;
    }
    
    /**
     * Set Signing Element
     *
     * @param a_strSigningElementName
     */
    public void setSigningElementName( String a_strSigningElementName ) 
    {
    	// In DSS mode a non-empty name adds a SigningElementName input; in HTTP mode only the
    	// multipart builder sends it, and only for XML and XADES.
    	m_strSigningElementName = a_strSigningElementName;
    }
    
    /**
     * Set XML object id.
     *
     * @param a_strXmlObjectID
     */
    public void setXmlObjectID( String a_strXmlObjectID ) 
    {
    	// Forwarded to XML and XADES local signatures, and sent as XML_DOC_OBJECT_ID by both HTTP
    	// builders when local hashing is off.
    	m_strXmlObjectID = a_strXmlObjectID;
    }
    
    /**
	 * Set user id.
	 *
     * @param a_strUserID
	 */
	public void setUserID( String a_strUserID ) 
	{
		m_strUserID = a_strUserID;
	}
	
	 /**
	 * Set data to be displayed.
	 *
	 */
	public void setDataToBeDisplayed( String a_strDataToBeDisplayed ) 
	{
		m_strDataToBeDisplayed = a_strDataToBeDisplayed;
	}

    /**
	 * Set Document ID.
	 *
     * @param a_strDocumentID
	 */
	public void setDocumentID( String a_strDocumentID ) 
	{
		m_strDocumentID = a_strDocumentID;
	}
	
	/**
	 * Set Document Name.
	 *
	 */
	public void setDocumentName( String a_strDocumentName ) 
	{
		m_strDocumentName = a_strDocumentName;
	}
	

    /**
	 * Set transaction Id.
	 *
     * @param a_strTransactionID
	 */
	public void setTransactionID( String a_strTransactionID ) 
	{
		m_strTransactionID = a_strTransactionID;
	}
	
	/**
	 * Set SAML Assertion.
	 *
	 */
	public void setSamlAssertion( byte []  a_strSamlAssertion)
	{	
	    // The assertion is sent base64 encoded; an empty array is skipped by both HTTP builders
	    // and by XADES local signing, while FILE and CADES local signing forward any non-null
	    // array.
	    m_byteArrSamlAssertion = a_strSamlAssertion;
	}
	
	/**
     * Set signer certificate from a certificate file.
     *
     * @param a_strCertPath
     */
    public void setSignerCertificate( String a_strCertPath) throws Exception
    {
    	// Replaces any certificate set before with the one parsed from the file.
    	m_objSignerCert = Util.parseCertificate(a_strCertPath);
    }
    
    
    /**
     * Set verification service address
     * @param a_strVerificationServiceAddress
     */
    public void setVerificationServiceAddress(String a_strVerificationServiceAddress) {
    	// When set and non-empty, parseResponse passes this address and the verification profile
    	// to the response; otherwise it derives an address from the send URL.
    	m_strVerificationServiceAddress=a_strVerificationServiceAddress;
    }
    
    /**
     * Set verification profile.
     * @param a_strVerificationProfile
     */
    public void setVerificationProfile(String a_strVerificationProfile) {
    	m_strVerificationProfile=a_strVerificationProfile;
    }
    /**
     * Parse the response xml document received from server and populate the response object.
     */
    protected Response parseResponse( Object a_objDocument )
    {
    	// The list comes from send: first the response document or multipart parser (none in HTTP
    	// mode when there was nothing to send), then the request mode.
    	ArrayList list_response = ((ArrayList)a_objDocument); 
    	
    	// With local hashing the signers and verification details are appended. The two branches
    	// differ in length: five items when a verification address is set, four when it is
    	// derived.
    	if(m_bLocalHash){
    		list_response.add(m_listSigners);
    		
    		if(m_strVerificationServiceAddress!=null && !m_strVerificationServiceAddress.equalsIgnoreCase("")) {
    			list_response.add(m_strVerificationServiceAddress);
    			list_response.add(m_strVerificationProfile);
    			list_response.add(m_strOriginatorId);
    			list_response.add(m_strSignatureForm);
    		}
    		else {
    			list_response.add(m_objUrl.getProtocol()+"://"+m_objUrl.getAuthority()+"/adss/verification/dss");
    			list_response.add(m_strOriginatorId);
    			list_response.add(m_strSignatureForm);
    		}
    	}
    	
	    // The response receives the same TLS key, certificates, trust store and proxy settings as
	    // this request.
	    SigningResponse obj_signingResponse = new SigningResponse(m_objResponseSigningCertificates );
	    obj_signingResponse.setSslKey(m_objSslKey);
	    obj_signingResponse.setSslCerts(m_objSslCerts);
	    obj_signingResponse.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
	    obj_signingResponse.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth);
	    obj_signingResponse.parse( list_response );
	    return obj_signingResponse;
    }
    
    /**
     * Parses the error response.
     */
    protected Response parseResponse( String a_strErrorMessage, Exception ex)
    {
        // Error path used by send when parsing fails; no response data is parsed.
        return new SigningResponse( a_strErrorMessage, ex );
    }
    
    /**
	 * Computes the data to be signed for the given document locally and keeps the signer for later use.
	 */
    private byte[] computeLocalHash( byte[] a_bData)throws Exception 
    {
    	// Returns null and adds no signer for any mime type other than XML, XADES, FILE and CADES.
    	byte[] byte_computedHash = null;
      
    	// Plain XML gets digest, padding, certificate, format and XML placement options only, with
    	// no XAdES signed properties.
    	if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_XML ) )
    	{
    		ASC_XmlSignature obj_xmlSignature = new ASC_XmlSignature(a_bData);
    		obj_xmlSignature.setSignHash(m_bReturnHash);
    		if(m_strLocalDigestAlgorithm != null)
			  obj_xmlSignature.setDigestAlgorithm(m_strLocalDigestAlgorithm);
    		if(m_strSignaturePaddingScheme != null)
    			obj_xmlSignature.setSignaturePaddingScheme(m_strSignaturePaddingScheme);
                
    		obj_xmlSignature.setSignerCertificate(m_objSignerCert);
    		obj_xmlSignature.setSignerCertificateChain(m_objSignerCertChain);
    		obj_xmlSignature.setDocumentFormat(m_strDcoumentFormat);
        
    		if(m_strSignatureMode!=null) {
    			obj_xmlSignature.setSignatureMode(m_strSignatureMode);
    		}
    		if(m_strSigningElementName!=null)
    			obj_xmlSignature.setSigningElementName(m_strSigningElementName);
    		if(m_strSignatureLocation!=null) {
                obj_xmlSignature.setSignatureLocation(m_strSignatureLocation);
            }
            
            if(m_bAddSigProperty) {
                obj_xmlSignature.addSigProperty();
                obj_xmlSignature.setSignaturePropertyValue(m_strSignaturePropertyValue);
            }
                
            if(m_strXmlObjectID!=null)
            	obj_xmlSignature.setXmlObjectID(m_strXmlObjectID);
            // The to-be-signed bytes go to the server in place of the document, and the signature
            // object is kept in m_listSigners in document order so parseResponse can pass it on
            // with the reply.
            byte_computedHash = obj_xmlSignature.getToBeSignedData();
      	    m_listSigners.add(obj_xmlSignature);
    	}
    	else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_XADES) )
    	{
    		// XAdES uses the same signature class but adds signed properties: production place
    		// with city and street, commitment, role, policy and SAML assertion.
    		ASC_XmlSignature obj_xadesSignature  = new ASC_XmlSignature(a_bData);
    		obj_xadesSignature.setSignHash(m_bReturnHash); 
        
    		obj_xadesSignature.setMimeTypeAttribute(m_strMimeTypeAttribute);
    		if(m_strLocalDigestAlgorithm!=null)
      	 	   obj_xadesSignature.setDigestAlgorithm(m_strLocalDigestAlgorithm);
    		if(m_strSignaturePaddingScheme != null)
    			obj_xadesSignature.setSignaturePaddingScheme(m_strSignaturePaddingScheme);
    		// The signature type marks this object as XAdES rather than the plain XML signature
    		// built with the same class above.
    		obj_xadesSignature.setSignatureType("XADES");
    		obj_xadesSignature.setDocumentFormat(m_strDcoumentFormat);
    		obj_xadesSignature.setCity(m_strCity);
     		if (m_byteArrSamlAssertion != null && m_byteArrSamlAssertion.length>0){
    			obj_xadesSignature.setSamlAssertion(Util.encodeWithoutFormatBase64String(
    					m_byteArrSamlAssertion));
    		}
    		obj_xadesSignature.setCountryName(m_strCountryName);
    		obj_xadesSignature.setPostalCode(m_strPostalCode);
    		obj_xadesSignature.setStreetAddress(m_strStreetAddress);
    		obj_xadesSignature.setStateOrProvince(m_strStateOrProvince);
    		obj_xadesSignature.setCommitmentType( m_strCommitmentTypeIdentifier );
    		obj_xadesSignature.setSignerRole(m_strSignerRole);
    		obj_xadesSignature.setSignerCertificate(m_objSignerCert);
    		obj_xadesSignature.setSignerCertificateChain(m_objSignerCertChain);
    		obj_xadesSignature.setSignaturePolicyOID(m_strSignaturePolicyOID);
    		obj_xadesSignature.setSignaturePolicyURI(m_strSignaturePolicyURI);
    		obj_xadesSignature.setSignaturePolicyUserNotice(m_strSignaturePolicyUserNotice);
    		// getPolicyDocument may download from the policy URI on each call, so the download
    		// happens once per XADES or CADES document.
    		obj_xadesSignature.setPolicyDocument(getPolicyDocument());
            if(m_strSignatureMode!=null)
      	 	    obj_xadesSignature.setSignatureMode(m_strSignatureMode);
            if(m_strSigningElementName!=null)
      			obj_xadesSignature.setSigningElementName(m_strSigningElementName);
            if(m_strSignatureLocation!=null) {
                obj_xadesSignature.setSignatureLocation(m_strSignatureLocation);
            }
            
            if(m_bAddSigProperty) {
                obj_xadesSignature.addSigProperty();
                obj_xadesSignature.setSignaturePropertyValue(m_strSignaturePropertyValue);
            }
            
            if(m_strXmlObjectID!=null)
      			obj_xadesSignature.setXmlObjectID(m_strXmlObjectID);
      	    byte_computedHash = obj_xadesSignature.getToBeSignedData();
      	    m_listSigners.add(obj_xadesSignature);
    	}
    	else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_FILE) )
    	{	
    		// Plain CMS signature: SAML, mode and revocation data are forwarded, but no signer
    		// location, role, commitment or policy.
    		ASC_CmsSignature obj_cmsSignature = new ASC_CmsSignature(a_bData);       
    		obj_cmsSignature.setSignHash(m_bReturnHash);
    		if(m_strLocalDigestAlgorithm!=null)
      	 	   obj_cmsSignature.setDigestAlgorithm(m_strLocalDigestAlgorithm);
               if(m_strSignaturePaddingScheme != null)
    			obj_cmsSignature.setSignaturePaddingScheme(m_strSignaturePaddingScheme);
      	    obj_cmsSignature.setMimeTypeAttribute(m_strMimeTypeAttribute);
      	    obj_cmsSignature.setSignerCertificate(m_objSignerCert);
      	    obj_cmsSignature.setSignerCertificateChain(m_objSignerCertChain);
      		obj_cmsSignature.setDocumentFormat(m_strDcoumentFormat);
            
      		if(m_byteArrSamlAssertion!=null) {
      			// The assertion is passed as the bytes of its base64 text, not as the raw
      			// assertion bytes.
      			obj_cmsSignature.setSamlAscertion(
      					(Util.encodeWithoutFormatBase64String(m_byteArrSamlAssertion)).getBytes());
      		}
      		if(m_strSignatureMode!=null) {
      			obj_cmsSignature.setSignatureMode(m_strSignatureMode);
      		}
      		
            obj_cmsSignature.setRevocationInformationCRL(m_listCrls);
            obj_cmsSignature.setRevocationInformationOCSP(m_listOcspResponses);
            byte_computedHash  = obj_cmsSignature.getToBeSignedData();
      	    m_listSigners.add(obj_cmsSignature);
    	}
    	else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_CADES) )
    	{
    		// CAdES carries the same signed properties as XADES except city and street address,
    		// plus the revocation data.
    		ASC_CmsSignature obj_cadesSignature = new ASC_CmsSignature(a_bData);   		
    		obj_cadesSignature.setSignHash(m_bReturnHash);
    		obj_cadesSignature.setMimeTypeAttribute(m_strMimeTypeAttribute);
    		obj_cadesSignature.setSignatureType("CADES");
    		if(m_strLocalDigestAlgorithm!=null)
      	 	   obj_cadesSignature.setDigestAlgorithm(m_strLocalDigestAlgorithm);
    	    if(m_strSignaturePaddingScheme != null)
    			obj_cadesSignature.setSignaturePaddingScheme(m_strSignaturePaddingScheme);
      		obj_cadesSignature.setDocumentFormat(m_strDcoumentFormat);
      		obj_cadesSignature.setCountryName(m_strCountryName);
      		obj_cadesSignature.setPostalCode(m_strPostalCode);
      		obj_cadesSignature.setStateOrProvince(m_strStateOrProvince);
      		obj_cadesSignature.setCommitmentType( m_strCommitmentTypeIdentifier );
      		obj_cadesSignature.setSignerRole(m_strSignerRole);
      		obj_cadesSignature.setSignerCertificate(m_objSignerCert);
            obj_cadesSignature.setSignerCertificateChain(m_objSignerCertChain);
            obj_cadesSignature.setSignaturePolicyOID(m_strSignaturePolicyOID);
    		obj_cadesSignature.setSignaturePolicyURI(m_strSignaturePolicyURI);
    		obj_cadesSignature.setSignaturePolicyUserNotice(m_strSignaturePolicyUserNotice);
    		obj_cadesSignature.setPolicyDocument(getPolicyDocument());
    		if(m_byteArrSamlAssertion!=null) {
      			obj_cadesSignature.setSamlAscertion(
      					Util.encodeWithoutFormatBase64String(m_byteArrSamlAssertion).getBytes());
      		}
    		if(m_strSignatureMode!=null) {
    			obj_cadesSignature.setSignatureMode(m_strSignatureMode);
    		}
    		obj_cadesSignature.setRevocationInformationCRL(m_listCrls);
    		obj_cadesSignature.setRevocationInformationOCSP(m_listOcspResponses);
    		byte_computedHash = obj_cadesSignature.getToBeSignedData();
    		m_listSigners.add(obj_cadesSignature);
    	}
        return byte_computedHash;
    }
    
    /**
	 * This method is used to send HTTP request to server and receive HTTP response from server.
	 */
    public Response send( String a_strURL ) throws Exception 
    {
    	// The parsed URL is kept in m_objUrl for parseResponse, which derives the verification
    	// address from it.
    	if (!Util.isNullOrEmptyString(a_strURL)){
    		m_objUrl  = new URL( a_strURL );     
    	} else {
    		throw new Exception("server url is required");
    	}                
        ArrayList obj_list=new ArrayList();
        
        // Any mode other than HTTP goes through toXML, which itself chooses the XML or DSS schema.
        if(m_iRequestMode!=HTTP) {
        	Document obj_requestDocument = toXML( );         
        	Document obj_responseDocument = null;
	        try {
	        	// Only a ParsingException is turned into an error response here; any other
	        	// exception propagates to the caller.
	        	obj_responseDocument = xmlSend( obj_requestDocument, a_strURL );
	        } catch( ParsingException ex ) {
	            return parseResponse( ex.getMessage(), ex );
	        }
	        obj_list.add(obj_responseDocument);
        } else if( (m_listDocToBeSigned != null && m_listDocToBeSigned.size() > 0) || 
        		(m_listSignedAuthorisation != null && m_listSignedAuthorisation.size() > 0) )
        {
        	// HTTP mode sends only when there is at least one document or authorisation; otherwise
        	// no connection is opened and the list holds just the request mode.
        	SigningHttpConnection obj_signingHttpConnection;
        	
        	// Only a URL whose scheme is https takes this branch, and its connection is cast to
        	// HttpsURLConnection.
        	if("https".equalsIgnoreCase(m_objUrl.getProtocol())) {
        		// Client authentication is set up only when a PFX path and password, or an
        		// in-memory key with its certificates, are present; when both are present, the PFX
        		// pair is used.
        		if((m_strClientPfxPath !=null && m_strClientPfxPassword != null) || 
        				(m_objSslKey!=null && m_objSslCerts!=null)){
        			//Create Key Store
        			SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        			// SunX509 key managers select the client key from the store built below.
        			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");		
        			KeyStore ks;
        			char[] otp;
        			
        			if(m_strClientPfxPath !=null && m_strClientPfxPassword != null)
        			{
        				ks = KeyStore.getInstance("PKCS12");
        				otp = m_strClientPfxPassword.toCharArray();
        				// try-with-resources closes the PFX file even when load fails, e.g. on a
        				// wrong password.
        				try (FileInputStream obj_pfxStream = new FileInputStream(m_strClientPfxPath)) {
        					ks.load(obj_pfxStream, otp);
        				}
        			}
        			else
        			{
        				// Without a PFX file, the key and its chain go into an empty in-memory JKS
        				// store under a fixed alias, with a fixed password used only here to store
        				// the key and to unlock it again.
        				ks = KeyStore.getInstance("JKS");
        				ks.load(null,null);
        				otp =  "temp_otp".toCharArray();
        				ks.setKeyEntry("TLS Client Auth Key",m_objSslKey,otp,m_objSslCerts);
        			}
        		
        			// kmf.init must get the same password as the key entry, or the key cannot be
        			// recovered from the store.
        			kmf.init(ks,otp);
        			// Only key managers are supplied; null trust managers and a null random source
        			// make the JVM defaults apply to the server check.
        			ctx.init(kmf.getKeyManagers(), null, null);
        		
        			SSLSocketFactory factory = ctx.getSocketFactory();        		
        		
        			// The factory is set on this one connection before it connects, so it affects
        			// no other connection.
        			HttpsURLConnection obj_httpsConn = (HttpsURLConnection)new URL( a_strURL ).openConnection();
        			obj_httpsConn.setSSLSocketFactory(factory);
        			obj_signingHttpConnection = new SigningHttpConnection(obj_httpsConn);
        		} else {
        			// HTTPS without client credentials keeps the default socket factory of the
        			// connection.
        			HttpsURLConnection obj_httpsConn = (HttpsURLConnection)new URL( a_strURL ).openConnection();        		
        			obj_signingHttpConnection = new SigningHttpConnection(obj_httpsConn);
        		}
        	}
        	else {
        		HttpURLConnection obj_conn = (HttpURLConnection)new URL( a_strURL ).openConnection();
        		obj_signingHttpConnection = new SigningHttpConnection( obj_conn );
        	}
        
        	try
	        {
	        	// toHTTP fills the composer with the parts, the composer sends them, and the
	        	// parser is created on the same connection only after sending.
	        	HttpMultipartComposer obj_httpMultipartComposer = new HttpMultipartComposer( obj_signingHttpConnection );
	            obj_httpMultipartComposer = toHTTP( obj_httpMultipartComposer );
	            obj_httpMultipartComposer.send();
	            HttpMultiPartParser obj_multiPartParser = new HttpMultiPartParser( obj_signingHttpConnection );
	        	obj_list.add(obj_multiPartParser);
	        }
	        catch( ParsingException ex ) {
	            return parseResponse( ex.getMessage(), ex );
	        } 
        }
        // The request mode is the last item send adds before parseResponse appends any local-hash
        // data.
        obj_list.add(m_iRequestMode);
        return parseResponse(obj_list);        
    }
    
    /**
     * Creates SigningRequest Document.
     */
    protected Document toXML( ) throws Exception 
    {	    	
    	/*Return the already built request */
		if(m_objRequestDoc != null){
    		// A document built earlier is returned as is, so setters called after the first build
    		// have no effect, and local signers are not rebuilt.
    		return m_objRequestDoc;
    	}
    	
    	/*Create signing request */
		if(m_iRequestMode==XML) {
    
			//Set originator information
	        OriginatorInfoType obj_originatorInfo = new OriginatorInfoType();
	    	// In XML mode the originator id, respond address, key alias and password travel as
	    	// OriginatorInfo and OriginatorKeyInfo in the optional inputs.
	    	obj_originatorInfo.setOriginatorID( m_strOriginatorId );
	    	obj_originatorInfo.setRespondAddress(m_strRespondAddress);
	    	
	    	//Set Key Id, Cert Alias, Password
	    	OriginatorKeyInfoType obj_originatorKeyInfo = new OriginatorKeyInfoType();
	    	obj_originatorKeyInfo.setAlias(m_strCertAlias);
	    	obj_originatorKeyInfo.setPassword(m_strPKCS12Password);
	    	
	    	AnyType obj_anyType  = new AnyType();
	    	
	    	//Contruct the input documents
	    	InputDocuments obj_inputDocs = new InputDocuments();
	    
	    	// Local hashing replaces each document with a DocumentHash holding its to-be-signed
	    	// data, and the signer list is restarted so its order matches the document order.
	    	if(m_bLocalHash) {
	    		m_listSigners=new ArrayList();
	    		for( int i = 0; i < m_listDocToBeSigned.size(); i++ ) {
	    			DocumentHash obj_docHash = new DocumentHash();
	    			byte [] byte_localHash = null;
	    			// Entries that are DOM Documents are serialized to bytes first; byte arrays
	    			// are hashed directly.
	    			if(m_listDocToBeSigned.get(i) instanceof Document) {
	    				ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    		    	TransformerFactory.newInstance().newTransformer().transform(
	    		    			new DOMSource((Document)m_listDocToBeSigned.get(i)),
	    		    			new StreamResult(baos));
	    		         byte_localHash = computeLocalHash(baos.toByteArray());
	    			} else {
	    				byte_localHash = computeLocalHash((byte[])m_listDocToBeSigned.get(i));
	    			}
	    			obj_docHash.setDigestValue(byte_localHash);
	    			obj_inputDocs.getDocumentOrDocumentHash().add(obj_docHash);
	    		} 
	    	} else {
	    		for( int i = 0; i < m_listDocToBeSigned.size(); i++ )
	    		{
	    			com.dalvovia.adss.protocol.signing.xml.Document obj_document = new com.dalvovia.adss.protocol.signing.xml.Document();

	    			Base64Data obj_base64Data = new Base64Data();
	    		
			
   	    			// PDF, MIME and FILE keep their type; any other type, including CADES, XADES
   	    			// and HASH, is labelled XML.
   	    			if(m_strMimeType.equalsIgnoreCase(MIME_TYPE_PDF))
    				{
    					obj_base64Data.setValue((byte[])m_listDocToBeSigned.get(i));
    					obj_base64Data.setMimeType(MIME_TYPE_PDF);
    					obj_document.setBase64Data(obj_base64Data);
    				}
    				else if(m_strMimeType.equalsIgnoreCase(MIME_TYPE_MIME))
    				{
    					obj_base64Data.setValue((byte[])m_listDocToBeSigned.get(i));
    					obj_base64Data.setMimeType(MIME_TYPE_MIME);
    					obj_document.setBase64Data(obj_base64Data);
    				}
    				else if(m_strMimeType.equalsIgnoreCase(MIME_TYPE_FILE))
    				{
    					obj_base64Data.setValue((byte[])m_listDocToBeSigned.get(i));
    					obj_base64Data.setMimeType(MIME_TYPE_FILE);
    					obj_document.setBase64Data(obj_base64Data);
    				}
    				else //XML
    				{
    					obj_base64Data.setValue((byte[])m_listDocToBeSigned.get(i));
    					obj_base64Data.setMimeType(MIME_TYPE_XML);
    					obj_document.setBase64Data(obj_base64Data);	
    				}

	    			obj_inputDocs.getDocumentOrDocumentHash().add(obj_document);
	    		}
	    	}
	    	// The optional inputs hold originator info and key info in that order, followed by the
	    	// signed authorisations when there are any.
	    	obj_anyType = new AnyType();
        	obj_anyType.getAny().add(new ObjectFactory().createOriginatorInfo(obj_originatorInfo));
        	obj_anyType.getAny().add(new ObjectFactory().createOriginatorKeyInfo(obj_originatorKeyInfo));
        	
	    	if(m_listSignedAuthorisation != null && m_listSignedAuthorisation.size() > 0)
	    	{
	    		SignedAuthorisationsType obj_signedAuthorisationsType =  new SignedAuthorisationsType();
	    		JAXBElement obj_jaxbEleSignedAuth;
	    		for( int i = 0; i < m_listSignedAuthorisation.size(); i++ )
	    		{
	    			// Authorisation strings are added as stored, in the order they were added.
	    			obj_signedAuthorisationsType.getAuthorisation().add((String)m_listSignedAuthorisation.get(i));
	    		}
	    		obj_jaxbEleSignedAuth = new ObjectFactory().createSignedAuthorisations(obj_signedAuthorisationsType);
	    		obj_anyType.getAny().add(obj_jaxbEleSignedAuth);
	    	}
	    	
	    	//Contruct the Request
	    	SignRequest obj_signRequest = new SignRequest();
	        obj_signRequest.setProfile(m_strProfileId);
	        obj_signRequest.setRequestID(m_strRequestId);
	        obj_signRequest.setInputDocuments(obj_inputDocs);
	        obj_signRequest.setOptionalInputs(obj_anyType);
	
	        // Use JAXB to create the xml document
	        JAXBContext obj_jc  = JAXBContext.newInstance( "com.dalvovia.adss.protocol.signing.xml");
	        Marshaller obj_marshaller = obj_jc.createMarshaller();
	        m_objRequestDoc = Util.createDocument();
	        obj_marshaller.marshal( obj_signRequest, m_objRequestDoc );
	        return m_objRequestDoc;
		}else {
			return toDSS(); 
		}
    }
    
	/**
	 * Builds the OASIS DSS form of the request, used in every mode other than XML and HTTP.
	 * Documents become input documents or hashes, key choice and signature options become optional
	 * inputs, and requested AdES properties are grouped under Properties. The result is cached in
	 * m_objRequestDoc like the XML form.
	 */
	private Document toDSS() throws Exception
   {
    	//Create DSS Request 
		com.dalvovia.adss.protocol.dss.SignRequest obj_signRequest = new com.dalvovia.adss.protocol.dss.SignRequest();
	    obj_signRequest.setProfile(m_strProfileId);
	    obj_signRequest.setRequestID(m_strRequestId);
	    
	    //Contruct the input documents
    	com.dalvovia.adss.protocol.dss.InputDocuments obj_inputDocuments = new com.dalvovia.adss.protocol.dss.InputDocuments();
    	
		// Every entry must be a byte array here, since each is cast to byte[] with no branch for
		// DOM documents.
		if(m_bLocalHash) {
    		m_listSigners=new ArrayList();
    		for( int i = 0; i < m_listDocToBeSigned.size(); i++ ) {
    			com.dalvovia.adss.protocol.dss.DocumentHash obj_docHash = new com.dalvovia.adss.protocol.dss.DocumentHash();
    			byte [] byte_localHash = null;
    			byte_localHash = computeLocalHash((byte[])m_listDocToBeSigned.get(i));
    			obj_docHash.setDigestValue(byte_localHash);
    			obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add(obj_docHash);
    		}
    	}else {
	    			
    		for( int i = 0; i < m_listDocToBeSigned.size(); i++ )
    		{
    			com.dalvovia.adss.protocol.dss.DocumentHash obj_docHash = new com.dalvovia.adss.protocol.dss.DocumentHash();
    			DocumentType obj_documentType = new DocumentType(); 
    			com.dalvovia.adss.protocol.dss.Base64Data obj_base64Data = new com.dalvovia.adss.protocol.dss.Base64Data();
		
    			// HASH entries count as ready digests: their bytes go in as DigestValue unchanged.
    			if(m_strMimeType.equalsIgnoreCase( MIME_TYPE_HASH)) {
    				obj_docHash.setDigestValue((byte[])m_listDocToBeSigned.get(i));
    				obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add(obj_docHash);
    			}else {
    				// PDF and MIME keep their type, FILE and CADES are both labelled FILE, and any
    				// other type, such as XML or XADES, goes in as inline Base64XML.
    				if(m_strMimeType.equalsIgnoreCase(MIME_TYPE_PDF)) {
    					obj_base64Data.setValue((byte[])m_listDocToBeSigned.get(i));
    					obj_base64Data.setMimeType(MIME_TYPE_PDF);
    					obj_documentType.setBase64Data(obj_base64Data);
    				} else if(m_strMimeType.equalsIgnoreCase(MIME_TYPE_MIME)) {
    					obj_base64Data.setValue((byte[])m_listDocToBeSigned.get(i));
    					obj_base64Data.setMimeType(MIME_TYPE_MIME);
    					obj_documentType.setBase64Data(obj_base64Data);				
    				}	 else if(m_strMimeType.equalsIgnoreCase(MIME_TYPE_FILE) || m_strMimeType.equalsIgnoreCase(MIME_TYPE_CADES)) {
    					obj_base64Data.setValue((byte[])m_listDocToBeSigned.get(i));
    					obj_base64Data.setMimeType(MIME_TYPE_FILE);
    					obj_documentType.setBase64Data(obj_base64Data);
    				} else {	
    					obj_documentType.setBase64XML((byte[])m_listDocToBeSigned.get(i));
    				}	
    				obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add(obj_documentType);
    			}
    		}
    	}
        obj_signRequest.setInputDocuments(obj_inputDocuments);
        
           
        
	    //Contruct Optional input
	    com.dalvovia.adss.protocol.dss.AnyType obj_optionalInputs = new com.dalvovia.adss.protocol.dss.AnyType();	    
	        
	    // create ClaimedIdentity element 
	    NameIdentifierType obj_nameIdentifierType = new NameIdentifierType();
	    // ClaimedIdentity with the originator id is the first optional input in every DSS request.
	    obj_nameIdentifierType.setValue( m_strOriginatorId );	    
	    ClaimedIdentity obj_claimedIdentity = new ClaimedIdentity();
	    obj_claimedIdentity.setName(obj_nameIdentifierType);
	    	    
	    obj_optionalInputs.getAny().add(obj_claimedIdentity);    
	    // A KeySelector is added only when an alias is set. With a non-empty password, alias and
	    // password go in the custom KeyInfo wrapped in Other; otherwise only the alias goes in as
	    // an XML-DSig KeyName.
	    if (m_strCertAlias != null)
	    {
	      	KeySelector obj_keySelector = new KeySelector();
	      	if (m_strPKCS12Password != null && !m_strPKCS12Password.equals(""))
	      	{
	      		KeyInfoType obj_keyInfoType = new KeyInfoType();
	      		obj_keyInfoType.setKeyName(m_strCertAlias);
	            obj_keyInfoType.setKeyPassword(m_strPKCS12Password);	            
	            JAXBElement<KeyInfoType> obj_keyType = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory().createKeyInfo(obj_keyInfoType);
	            // Add Key complex object to Anytype
	            com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new com.dalvovia.adss.protocol.dss.AnyType();
                obj_anyType.getAny().add(obj_keyType);
                obj_keySelector.setOther(obj_anyType);
	      	}
	      	else
	      	{
	      		com.dalvovia.adss.protocol.digsig.KeyInfoType obj_KeyInfo = new com.dalvovia.adss.protocol.digsig.KeyInfoType();
	      		
	      		JAXBElement<String> obj_certAlias = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createKeyName(m_strCertAlias);
	      		obj_KeyInfo.getContent().add(obj_certAlias);
	      		obj_keySelector.setKeyInfo(obj_KeyInfo);
	      	}
	        obj_optionalInputs.getAny().add(obj_keySelector);
	    }
	            
	    if(m_listSignedAuthorisation != null && m_listSignedAuthorisation.size() > 0)
    	{
    		com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignedAuthorisationsType obj_signedAuthorisationsType =  new com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignedAuthorisationsType();
    		JAXBElement obj_jaxbEleSignedAuth;
    		for( int i = 0; i < m_listSignedAuthorisation.size(); i++ )
    		{
    			obj_signedAuthorisationsType.getAuthorisation().add((String)m_listSignedAuthorisation.get(i));
    		}
    		obj_jaxbEleSignedAuth = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory().createSignedAuthorisations(obj_signedAuthorisationsType);
    		obj_optionalInputs.getAny().add(obj_jaxbEleSignedAuth);
    	}
	            	                
	    // Any non-null form string is sent, without checking it against the form constants.
	    if (m_strSignatureForm != null) 
	    {
	        JAXBElement obj_jaxbEleSignatureForm = new com.dalvovia.adss.protocol.dss.ades.ObjectFactory().createSignatureForm(m_strSignatureForm);
	        obj_optionalInputs.getAny().add(obj_jaxbEleSignatureForm);
	    }
	    
	    // An empty name is skipped here, while computeLocalHash forwards any non-null name.
	    if (m_strSigningElementName != null && !m_strSigningElementName.equals("")) 
	    {
	    	SigningElementNameType obj_signingElementNameType = new SigningElementNameType();	    	
	    	obj_signingElementNameType.setSigningElementName(m_strSigningElementName);	    	
	    	JAXBElement obj_jaxbEleSignedAuth = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory().createSigningElementName(obj_signingElementNameType);
    		obj_optionalInputs.getAny().add(obj_jaxbEleSignedAuth);
	    }
	    
	    // Signed and unsigned properties are collected first, and the Properties element is added
	    // only if at least one list is non-empty.
	    Properties obj_properties = new Properties();
	    PropertiesType obj_signedProperties = new PropertiesType();
	    PropertiesType obj_unsignedProperties = new PropertiesType();
			
	    if (m_bCounterSignature){
	    	Property obj_propCounterSignature = new Property();
	    	obj_propCounterSignature.setIdentifier(UNSIGNED_PROPERTY_COUNTER_SIGNATURE);
    		obj_unsignedProperties.getProperty().add(obj_propCounterSignature);
	    }
	    
	    // All signed properties below are requested only when the server builds the signature
	    // input; with local hashing, only the counter signature is left in Properties.
	    if (!m_bLocalHash) {
		    if (m_bSigningTime) {
		    	Property obj_propSigningTime = new Property();
		    	obj_propSigningTime.setIdentifier(SIGNED_PROPERTY_SIGNING_TIME);
	    		obj_signedProperties.getProperty().add(obj_propSigningTime);
		    }
		    
		    if (m_bContentTimeStamp){
		    	Property obj_propContentTimeStamp = new Property();
		    	obj_propContentTimeStamp.setIdentifier(SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP);
	    		obj_signedProperties.getProperty().add(obj_propContentTimeStamp);
		    }    
	      
		    // Only MIME_TYPE_FILE and MIME_TYPE_CADES get the DER-encoded production place, which
		    // carries no city.
		    // Every other mime type gets the XAdES element, which includes the city. That branch
		    // is also entered when the city is the only field set.
		    if (m_strMimeType.equalsIgnoreCase( MIME_TYPE_FILE) || m_strMimeType.equalsIgnoreCase( MIME_TYPE_CADES)) {
		    	// The CAdES location is built only when country, postal code or state is set, so a
		    	// city alone adds nothing for these types.
		    	if(m_strCountryName != null || m_strPostalCode != null || m_strStateOrProvince != null) {
		    		RequestedSignatureProductionPlace obj_reqSigProductionPlace = new RequestedSignatureProductionPlace();
		    		// Example: country "GB" and postal code "1000" give SEQUENCE { [0] "GB", [2]
		    		// SEQUENCE { "1000" } }.
		    		obj_reqSigProductionPlace.setBinaryValue(createCadesSignatureProductionPlace(m_strStateOrProvince, m_strPostalCode, m_strCountryName));
		    		com.dalvovia.adss.protocol.dss.AnyType obj_anyTypeProductionPlace = new com.dalvovia.adss.protocol.dss.AnyType();
		    		obj_anyTypeProductionPlace.getAny().add(obj_reqSigProductionPlace);
		    		
		    		Property obj_propSignatureProductionPlace = new Property();
		    		obj_propSignatureProductionPlace.setIdentifier(SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE);
		    		obj_propSignatureProductionPlace.setValue(obj_anyTypeProductionPlace);
		    		obj_signedProperties.getProperty().add(obj_propSignatureProductionPlace);
		    	}
		    } else if (m_strCity != null || m_strCountryName != null || m_strPostalCode != null || m_strStateOrProvince != null){
	    			RequestedSignatureProductionPlace obj_reqSigProductionPlace = new RequestedSignatureProductionPlace();
	    			// The XAdES production place holds only the non-null parts; the street address
	    			// is not part of it.
	    			obj_reqSigProductionPlace.setSignatureProductionPlace(createXadesSignatureProductionPlace(m_strCity, m_strStateOrProvince, m_strPostalCode, m_strCountryName));
	    			com.dalvovia.adss.protocol.dss.AnyType obj_anyTypeProductionPlace = new com.dalvovia.adss.protocol.dss.AnyType();
	    			obj_anyTypeProductionPlace.getAny().add(obj_reqSigProductionPlace);
	    			
	    			Property obj_propSignatureProductionPlace = new Property();
		    		obj_propSignatureProductionPlace.setIdentifier(SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE);
		    		obj_propSignatureProductionPlace.setValue(obj_anyTypeProductionPlace);
		    		obj_signedProperties.getProperty().add(obj_propSignatureProductionPlace);
	    	}
	
	    	if (m_strSignerRole != null){
	    		RequestedSignerRole obj_reqSignerRole = new RequestedSignerRole();
	    		// This follows the same split as the production place: a DER SignerAttribute for
	    		// FILE and CADES, XAdES ClaimedRoles for every other type.
	    		if(m_strMimeType.equalsIgnoreCase( MIME_TYPE_FILE) || m_strMimeType.equalsIgnoreCase( MIME_TYPE_CADES))
	    			obj_reqSignerRole.setBinaryValue(createCadesSignerRole(m_strSignerRole));
	    		else
	    			obj_reqSignerRole.setSignerRole(createXadesSignerRole(m_strSignerRole));
	    			
	            // Each signed property here is wrapped the same way: the requested value in an
	            // AnyType, then in a Property whose identifier is the property URI.
	            com.dalvovia.adss.protocol.dss.AnyType obj_anyTypeSignerRole = new com.dalvovia.adss.protocol.dss.AnyType();
	            obj_anyTypeSignerRole.getAny().add(obj_reqSignerRole);
	            
	            Property obj_propSignerRole = new Property();
	    		obj_propSignerRole.setIdentifier(SIGNED_PROPERTY_SIGNER_ROLE);
	    		obj_propSignerRole.setValue(obj_anyTypeSignerRole);
	    		obj_signedProperties.getProperty().add(obj_propSignerRole);
	    	}
	        
	    	if (m_strDcoumentFormat != null) {
	    		DocsFormatType obj_docsFormat = new DocsFormatType();
	    		JAXBElement<DocsFormatType> obj_reqDocsFormat;
	    		// For FILE and CADES the document format must be a dotted OID, because it is encoded
	    		// as an ASN.1 object identifier. For other types it is carried as a MIME type string.
	    		if(m_strMimeType.equalsIgnoreCase( MIME_TYPE_FILE) || m_strMimeType.equalsIgnoreCase( MIME_TYPE_CADES)) {
	    			// A value that is not a dotted OID, such as "text/xml", makes
	    			// ASN1ObjectIdentifier throw IllegalArgumentException and stops the whole
	    			// build.
	    			obj_docsFormat.setBinaryValue(createCadesDcoumentFormat(m_strDcoumentFormat));
	    		} else {
	    			obj_docsFormat.getDocFormat().add(createXadesDcoumentFormat(m_strDcoumentFormat));
	    		}
	    		obj_reqDocsFormat = new com.dalvovia.adss.protocol.dss.ades.ObjectFactory().createRequestedDocsFormat(obj_docsFormat);
				com.dalvovia.adss.protocol.dss.AnyType obj_anyTypeDocumentFormat = new com.dalvovia.adss.protocol.dss.AnyType();
				obj_anyTypeDocumentFormat.getAny().add(obj_reqDocsFormat);
				
				Property obj_propDocumentFormat = new Property();
	    		obj_propDocumentFormat.setIdentifier(SIGNED_PROPERTY_DATA_OBJECT_FORMAT);
	    		obj_propDocumentFormat.setValue(obj_anyTypeDocumentFormat);
	    		obj_signedProperties.getProperty().add(obj_propDocumentFormat);
    		}	
	        
	    	if (m_strCommitmentTypeIdentifier != null){
	    		RequestedCommitment obj_RequestedCommitment = new RequestedCommitment();
	    		
	    		if(m_strMimeType.equalsIgnoreCase( MIME_TYPE_FILE) || m_strMimeType.equalsIgnoreCase( MIME_TYPE_CADES)) {
	    			// An identifier other than the six known URIs gives null, and the commitment
	    			// is then added without a binary value.
	    			byte[] obj_byteCommitmentIdentifier = createCadesCommitmentTypeIdentifier(m_strCommitmentTypeIdentifier);
		        	if(obj_byteCommitmentIdentifier != null)
		    			obj_RequestedCommitment.setBinaryValue(obj_byteCommitmentIdentifier);
		        } else {
		    		// For XAdES the identifier string itself becomes the commitment type
		    		// identifier.
		    		obj_RequestedCommitment.setCommitmentTypeIndication(createXadesCommitmentTypeIdentifier(m_strCommitmentTypeIdentifier));
		        } 
	    		
				com.dalvovia.adss.protocol.dss.AnyType obj_anyTypeCommitmentTypeIndication = new com.dalvovia.adss.protocol.dss.AnyType();
				obj_anyTypeCommitmentTypeIndication.getAny().add(obj_RequestedCommitment);
				
				Property obj_propCommitmentTypeIndication = new Property();
	    		obj_propCommitmentTypeIndication.setIdentifier(SIGNED_PROPERTY_COMMITMENT_TYPE_INDICATION);
	    		obj_propCommitmentTypeIndication.setValue(obj_anyTypeCommitmentTypeIndication);
	    		obj_signedProperties.getProperty().add(obj_propCommitmentTypeIndication);
	    	}
	    }
	    
	    boolean b_propertyExist = false;
	    if (obj_signedProperties.getProperty().size() > 0){
	    	obj_properties.setSignedProperties(obj_signedProperties);
	    	b_propertyExist = true;
	    }
	    if (obj_unsignedProperties.getProperty().size() > 0){
	    	obj_properties.setUnsignedProperties(obj_unsignedProperties);
	    	b_propertyExist = true;
	    }
	    if(b_propertyExist){
    		obj_optionalInputs.getAny().add(obj_properties);
    	}
	            
	    obj_signRequest.setOptionalInputs( obj_optionalInputs );
	        
	    //Use JAXB to create the xml document         
		JAXBContext obj_jaxbContext  = JAXBContext.newInstance( "com.dalvovia.adss.protocol.dss:com.dalvovia.adss.protocol.dss.dssx.dalvovia:com.dalvovia.adss.protocol.dss.ades");
		// The context spans the core DSS, custom extension and AdES packages so that every element
		// type in the optional inputs can be marshalled.
		Marshaller obj_marshaller = obj_jaxbContext.createMarshaller();
		
		// The marshalled document becomes the cache that later toXML calls return unchanged.
		m_objRequestDoc = Util.createDocument();
		obj_marshaller.marshal( obj_signRequest, m_objRequestDoc );
    		
		return m_objRequestDoc;
    }
    
    /**
     * Purpose: Set the Signing Request variables as HTTP Headers of a Multipart HTTP Request.
     * <Br>It also include the String variables as HTTP Headers of the Request. 
     * 
     * @param a_objHttpMultipartComposer
     * object of HttpMultipartComposer
     * @return HttpMultipartComposer
     * returns HttpMultipartComposer object
     */
	 protected HttpMultipartComposer toHTTP( HttpMultipartComposer a_objHttpMultipartComposer ) throws Exception 
	 { 
		 	
		 // All request values go into one Properties map that is sent as a JSON part at the end.
		 // Properties rejects null values, so optional values are checked first; ORIGINATOR_ID is
		 // non-null because the constructors reject an empty id.
		 java.util.Properties obj_propHeaders = new java.util.Properties();
		 //Set Mime Type
		 if (m_bLocalHash) {
			 // With local hashing the parts hold hashes, so the type is HASH whatever mime type
			 // the constructor received.
			 obj_propHeaders.put("MIME_TYPE", MIME_TYPE_HASH);
		 } else {
			 // CADES is sent as FILE and XADES as XML; other types, such as HASH, pass through
			 // unchanged.
			 if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_PDF))
	        	 obj_propHeaders.put("MIME_TYPE", MIME_TYPE_PDF );
			 else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_MIME))
	        	 obj_propHeaders.put("MIME_TYPE", MIME_TYPE_MIME );
			 else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_FILE) || m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_CADES))
				obj_propHeaders.put("MIME_TYPE", MIME_TYPE_FILE );
			 else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_XML) || m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_XADES)) 
	        	 obj_propHeaders.put("MIME_TYPE", MIME_TYPE_XML );
			 else
				obj_propHeaders.put("MIME_TYPE", m_strMimeType );
	        	           
		 }
		 //Set other Request parameters
		 obj_propHeaders.put("ORIGINATOR_ID", m_strOriginatorId);
		 
		 if(m_strRespondAddress != null) {
			 obj_propHeaders.put("RESPOND_ADDRESS", m_strRespondAddress);
		 }

		 if(m_strCertAlias!=null) {
	            obj_propHeaders.put("CERTIFICATE_ALIAS", m_strCertAlias);
	     }
		 
		 if(!m_listRespondWithItems.isEmpty()) {
	            // Example: addRespondWithItem("CERTIFICATE") then addRespondWithItem("X") gives
	            // the value "CERTIFICATE,X".
	            obj_propHeaders.put("RESPOND_WITH_ITEMS", String.join(",",m_listRespondWithItems));
	     }
		 
		 if(m_bAddDocSignerCertificate != null) {
			 // String.valueOf gives "true" or "false", upper-cased to TRUE or FALSE; a null flag
			 // sends no header.
			 obj_propHeaders.put("ADD_DOCUMENT_SIGNER_CERTIFICATE", String.valueOf(m_bAddDocSignerCertificate).toUpperCase());
		 }
		 
		 if(m_strPKCS12Password!=null) {
	            obj_propHeaders.put("PFX_PASSWORD", m_strPKCS12Password);
	     }
		 
		 // This value is not checked for null, so setProfileId must have been called or
		 // Properties.put throws NullPointerException before anything is sent.
		 obj_propHeaders.put("PROFILE_ID", m_strProfileId);
		 
		 if(m_strRequestId!=null) {
	            obj_propHeaders.put("REQUEST_ID", m_strRequestId);
	     }
		 
		 if(m_strSignatureForm != null) {
        	obj_propHeaders.put("SIGNATURE_FORM", m_strSignatureForm);
         }
		 
		 if (m_bCounterSignature){
        		obj_propHeaders.put("UNSIGNED_PROPERTY_COUNTER_SIGNATURE", UNSIGNED_PROPERTY_COUNTER_SIGNATURE);
         }
    
		
		if(m_strUserID != null) {
        	obj_propHeaders.put("USER_ID", m_strUserID);
         }

		 if(m_strDataToBeDisplayed != null) {
			 obj_propHeaders.put("DATA_TO_BE_DISPLAYED", m_strDataToBeDisplayed);
		 }

		 if(m_strDocumentID != null) {
			 obj_propHeaders.put("DOCUMENT_ID", m_strDocumentID);
		 }
		 
		 if(m_strDocumentName != null) {
			 obj_propHeaders.put("DOCUMENT_NAME", m_strDocumentName);
		 }

		 if(m_strTransactionID != null) {
        	obj_propHeaders.put("TRANSACTION_ID", m_strTransactionID);
         }
         if( m_objSignerCert != null ) {
        	// The DER encoding of the certificate is sent in the base64 form produced by
        	// Util.encodeWithoutFormatBase64String.
        	obj_propHeaders.put("SIGNING_CERTIFICATE", Util.encodeWithoutFormatBase64String(m_objSignerCert.getEncoded()) );
         }
         if(m_byteArrSamlAssertion != null && m_byteArrSamlAssertion.length>0 ) {
        	obj_propHeaders.put("SAML_ASSERTION", Util.encodeWithoutFormatBase64String(m_byteArrSamlAssertion) );
         }
         if(m_strSignatureLocation != null) {
          	 	obj_propHeaders.put("SIGNATURE_LOCATION", m_strSignatureLocation);
         }
         
         if(m_bAddSigProperty) {
        	 	obj_propHeaders.put("ADD_SIGNATURE_PROPERTY", TRUE);
        	 	// An empty or null property value is left out, while ADD_SIGNATURE_PROPERTY is
        	 	// still TRUE.
        	 	if(m_strSignaturePropertyValue != null && !m_strSignaturePropertyValue.equals("")) {
            	 obj_propHeaders.put("SIGNATURE_PROPERTY_VALUE", m_strSignaturePropertyValue);
         	}
		 }
         
         // As in toDSS, no signed-property header is sent when hashing locally; production place
         // parts go as separate headers, not as an encoded structure.
         if (!m_bLocalHash){
	    		if (m_bSigningTime) {
	    			obj_propHeaders.put("SIGNED_PROPERTY_SIGNING_TIME", SIGNED_PROPERTY_SIGNING_TIME ); 
	    		}
			    
	    		if (m_bContentTimeStamp) {
	    			obj_propHeaders.put("SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP", SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP ); 
	    		}    
	      
	    		if (m_strPostalCode != null) {
	    			obj_propHeaders.put("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_POSTAL_CODE", m_strPostalCode );
	    		}
	    		if (m_strCountryName != null) {
	    			obj_propHeaders.put("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_COUNTRY", m_strCountryName );
	    		}
	    		if (m_strStateOrProvince != null) {
	    			obj_propHeaders.put("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_STATE_OR_PROVINCE", m_strStateOrProvince );
	    		}
	            if (m_strSignerRole != null) {
	            	obj_propHeaders.put("SIGNED_PROPERTY_SIGNER_ROLE", m_strSignerRole );
	            }
	            if (m_strDcoumentFormat != null) {
	            	obj_propHeaders.put("SIGNED_PROPERTY_DATA_OBJECT_FORMAT", m_strDcoumentFormat );
	            }
	            if (m_strMimeTypeAttribute != null) {
	            	obj_propHeaders.put("SIGNED_PROPERTY_MIME_TYPE", m_strMimeTypeAttribute );
	            }
	            if (m_strCommitmentTypeIdentifier != null) {
	            	obj_propHeaders.put("SIGNED_PROPERTY_COMMITMENT_TYPE_INDICATION", m_strCommitmentTypeIdentifier ); 
	            }
	            if( m_strXmlObjectID != null ) {
	            	obj_propHeaders.put("XML_DOC_OBJECT_ID", m_strXmlObjectID );
	            }
	            
				// City, street address and signing element name are sent only for XML and XADES.
				if (m_strMimeType.equalsIgnoreCase( MIME_TYPE_XML) || m_strMimeType.equalsIgnoreCase( MIME_TYPE_XADES)) {
					if (m_strCity != null) {
						obj_propHeaders.put("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_CITY", m_strCity );
					}
					if (m_strStreetAddress != null) {
						obj_propHeaders.put("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_STREET_ADDRESS", m_strStreetAddress);
					}
					if ( m_strSigningElementName != null) {					
						obj_propHeaders.put("SIGNING_ELEMENT_NAME", m_strSigningElementName);						
					}					
				}
           }           
       
	     // add the document or documentHash part in vector.
	     if( m_listDocToBeSigned != null && m_listDocToBeSigned.size() > 0 )
	     {	 
	    	// The signer list is restarted so it holds exactly one signer per document of this
	    	// request.
	    	if(m_bLocalHash){
	    		m_listSigners=new ArrayList();
	 	   	}
	    	
	        for( int i = 0; i < m_listDocToBeSigned.size(); i++ )
	        {
	        	// Numbering starts at 1: the first document is the part "Part-1" with Content-ID
	        	// "Document-1".
	        	String str_contentId = "Document-" + ( i + 1 );
	        	byte[] byte_data= null;
	        	
	        	String str_mimeType = m_strMimeType;
	        	// Every entry must be a byte array here; there is no DOM branch as in toXML.
	        	byte_data = (byte[])m_listDocToBeSigned.get(i);
	        	// With local hashing, each part carries the to-be-signed data labelled HASH
	        	// instead of the document, and computeLocalHash adds its signer in the same order
	        	// as the parts.
	        	if(m_bLocalHash){
	        		str_mimeType = SigningRequest.MIME_TYPE_HASH;
	        		byte_data = computeLocalHash(byte_data);
	        	}
	        	java.util.Properties obj_propParameters = new java.util.Properties();
	        	obj_propParameters.put("Content-ID", str_contentId);
	            obj_propParameters.put("Content-Type", str_mimeType);	 
	            
	            a_objHttpMultipartComposer.setParameter("Part-" + ( i + 1 )  , obj_propParameters, byte_data );
	        }
	     } 

         if(m_listSignedAuthorisation != null && m_listSignedAuthorisation.size() > 0)
 	     {
 	        for( int i = 0; i < m_listSignedAuthorisation.size(); i++ )
 	        {
	            java.util.Properties obj_propParameters = new java.util.Properties();
	            obj_propParameters.put("Content-ID", "Authorisation-" + ( i + 1 ));
	            obj_propParameters.put("Content-Type", "SignedAuthorisations");

 	        	String str_doc=(String)m_listSignedAuthorisation.get(i);
                // Each authorisation is sent as the UTF-8 bytes of its stored String in its own
                // part, named and identified "Authorisation-n" from 1.
                byte byte_doc[]=str_doc.getBytes("UTF-8");
                
 	            a_objHttpMultipartComposer.setParameter("Authorisation-" + ( i + 1 )  , obj_propParameters, byte_doc);
 	        }
 	     }
         
         // The map holds at least MIME_TYPE and ORIGINATOR_ID, so this part is added on every
         // call, after all document and authorisation parts.
         if(!obj_propHeaders.isEmpty()) {
        	 java.util.Properties obj_propParameters = new java.util.Properties();
        	 
        	 // JSONObject copies the map and serializes it as one flat JSON object of string
        	 // values, then encoded as UTF-8.
        	 JSONObject obj = new JSONObject(obj_propHeaders);
        	 byte[] byte_data = obj.toString().getBytes(StandardCharsets.UTF_8);
        	 obj_propParameters.put("Content-ID", "HTTPRequestParameters");     	           
             obj_propParameters.put("Content-Type", "RequestParameters");
             a_objHttpMultipartComposer.setParameter("HTTPRequestParameters", obj_propParameters, byte_data);
         }
	     return a_objHttpMultipartComposer;
	 }

    /**
     * Sets the Signing Request variables as HTTP HEADERS values  
     * part of ASC_HTTPMessage object.
     * 
     * @return ASC_HttpMessage
     * returns ASC_HttpMessage message object
     */
	 protected ASC_HttpMessage toHTTP( ) throws Exception 
	 {
		 
        // Single-message HTTP form: request values become message headers and only the first
        // document becomes the body.
        ASC_HttpMessage obj_httpMessage  = new ASC_HttpMessage();
        //Set Mime Type
    	if (m_bLocalHash) {
			 obj_httpMessage.setHeader("MIME_TYPE", MIME_TYPE_HASH);
		} else {
	        if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_PDF))
	        	obj_httpMessage.setHeader( "MIME_TYPE", MIME_TYPE_PDF );
	        else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_MIME))
	        	obj_httpMessage.setHeader( "MIME_TYPE", MIME_TYPE_MIME );
	        else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_FILE) || m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_CADES))
	           obj_httpMessage.setHeader( "MIME_TYPE", MIME_TYPE_FILE );
	        else if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_XML) || m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_XADES)) 
	        	obj_httpMessage.setHeader( "MIME_TYPE", MIME_TYPE_XML );
	        else
	        	obj_httpMessage.setHeader( "MIME_TYPE", m_strMimeType );	            	           
        }
        
        //Set other Request parameters
    	obj_httpMessage.setHeader( "ORIGINATOR_ID", m_strOriginatorId );
    	// These five headers are set with no null check, unlike the multipart builder.
    	obj_httpMessage.setHeader( "RESPOND_ADDRESS", m_strRespondAddress );
	    obj_httpMessage.setHeader( "CERTIFICATE_ALIAS", m_strCertAlias );
	    obj_httpMessage.setHeader( "PFX_PASSWORD", m_strPKCS12Password );
	    obj_httpMessage.setHeader( "PROFILE_ID", m_strProfileId );
	    obj_httpMessage.setHeader( "REQUEST_ID", m_strRequestId );
	    
	    if(m_strSignatureForm != null)
        	obj_httpMessage.setHeader("SIGNATURE_FORM", m_strSignatureForm );
	    if (m_bCounterSignature){
	    	obj_httpMessage.setHeader( "UNSIGNED_PROPERTY_COUNTER_SIGNATURE", UNSIGNED_PROPERTY_COUNTER_SIGNATURE ); 
    	}

	    if(m_strUserID != null) {
	    	obj_httpMessage.setHeader( "USER_ID", m_strUserID );
	    }

	    if(m_strTransactionID != null) {
	    	obj_httpMessage.setHeader( "TRANSACTION_ID", m_strTransactionID );
	    }
        
	    if(m_byteArrSamlAssertion != null && m_byteArrSamlAssertion.length>0 )
        {
	    	obj_httpMessage.setHeader("SAML_ASSERTION", Util.encodeWithoutFormatBase64String(m_byteArrSamlAssertion) );
        }
	    
	    // Document id, name and display data are skipped when empty as well as when null.
	    if(m_strDocumentID != null && !m_strDocumentID.equals(""))
        {
	    	obj_httpMessage.setHeader( "DOCUMENT_ID", m_strDocumentID );
        }
	    
	    if(m_strDocumentName != null && !m_strDocumentName.equals(""))
        {
	    	obj_httpMessage.setHeader( "DOCUMENT_NAME", m_strDocumentName );
        }
	    
	    if(m_strDataToBeDisplayed != null && !m_strDataToBeDisplayed.equals(""))
        {
	    	obj_httpMessage.setHeader( "DATA_TO_BE_DISPLAYED", m_strDataToBeDisplayed );
        }
		
		if( m_objSignerCert != null )
        {
      		obj_httpMessage.setHeader( "SIGNING_CERTIFICATE", 
      		Util.encodeWithoutFormatBase64String(m_objSignerCert.getEncoded()));
        }
		if(m_strSignatureLocation != null) {
           	obj_httpMessage.setHeader("SIGNATURE_LOCATION", m_strSignatureLocation);
        }
        
        if(m_bAddSigProperty) {
         	obj_httpMessage.setHeader("ADD_SIGNATURE_PROPERTY", TRUE);
         	if(m_strSignaturePropertyValue != null && !m_strSignaturePropertyValue.equals(""))
          	 obj_httpMessage.setHeader("SIGNATURE_PROPERTY_VALUE", m_strSignaturePropertyValue);
          }
		// Same rule as the other builders: no signed-property headers when hashing locally.
		if (!m_bLocalHash){
	    		if (m_bSigningTime){
	    			obj_httpMessage.setHeader("SIGNED_PROPERTY_SIGNING_TIME", SIGNED_PROPERTY_SIGNING_TIME ); 
	    		}
			    
	    		if (m_bContentTimeStamp){
	    			obj_httpMessage.setHeader("SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP", SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP ); 
	    		}    
	      
	    		if (m_strPostalCode != null) {
	    			obj_httpMessage.setHeader("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_POSTAL_CODE", m_strPostalCode );
	    		}
	    		if (m_strCountryName != null) {
	    			obj_httpMessage.setHeader("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_COUNTRY", m_strCountryName );
	    		}
	    		if (m_strStateOrProvince != null) {
	    			obj_httpMessage.setHeader("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_STATE_OR_PROVINCE", m_strStateOrProvince );
	    		}
	            if (m_strSignerRole != null) {
	            	obj_httpMessage.setHeader("SIGNED_PROPERTY_SIGNER_ROLE", m_strSignerRole );
	            }
	            if (m_strDcoumentFormat != null) {
	            	obj_httpMessage.setHeader("SIGNED_PROPERTY_DATA_OBJECT_FORMAT", m_strDcoumentFormat );
	            }
	            if (m_strMimeTypeAttribute != null) {
	            	obj_httpMessage.setHeader("SIGNED_PROPERTY_MIME_TYPE", m_strMimeTypeAttribute );
	            }
	            if (m_strCommitmentTypeIdentifier != null) {
	            	obj_httpMessage.setHeader("SIGNED_PROPERTY_COMMITMENT_TYPE_INDICATION", m_strCommitmentTypeIdentifier ); 
	            }
	            if( m_strXmlObjectID != null ) {
	            	obj_httpMessage.setHeader("XML_DOC_OBJECT_ID", m_strXmlObjectID );
	            }
			
			if (m_strMimeType.equalsIgnoreCase( MIME_TYPE_XML) || m_strMimeType.equalsIgnoreCase( MIME_TYPE_XADES)) {
				if (m_strCity != null) {
					obj_httpMessage.setHeader("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_CITY", m_strCity );
				}
				if (m_strStreetAddress != null) {
					obj_httpMessage.setHeader("SIGNED_PROPERTY_SIGNATURE_PRODUCTION_PLACE_STREET_ADDRESS", m_strStreetAddress);
				}
			}
	    }
		// Only entry 0 is used, so further documents from addDocument are not part of this
		// message. With local hashing its to-be-signed data becomes the body, and a new signer
		// list holds its single signer.
		if(m_bLocalHash) { 
    		m_listSigners=new ArrayList();
        	byte[] byte_hash = computeLocalHash((byte[])m_listDocToBeSigned.get(0));
    		// Sets the same HASH type already chosen at the start of this method.
    		obj_httpMessage.setHeader( "MIME_TYPE", "HASH");
    		obj_httpMessage.setBody(byte_hash);
    	}
    	else
    	{
    		obj_httpMessage.setBody((byte [])m_listDocToBeSigned.get(0));
    	}	
	    
    	// Verbose mode writes the body and headers to files in a "verbose" directory under the
    	// working directory, named with the current time in milliseconds; FileOutputStream throws
    	// if that directory does not exist.
    	if (httpVerbose) {
    		FileOutputStream obj_fileOutputStream=null; 
    		
    		long requestNumber=System.currentTimeMillis();
    		
    		obj_fileOutputStream = new FileOutputStream("verbose/signing-request"+"-"+requestNumber+"-body");
    		obj_fileOutputStream.write(obj_httpMessage.getBody());
    		obj_fileOutputStream.close();
    		
    		// the key password is left out of the written headers
    		java.util.Properties obj_propVerboseHeaders = new java.util.Properties();
    		obj_propVerboseHeaders.putAll(obj_httpMessage.getHeaders());
    		// Only the copy is filtered, so the message sent still carries the password header.
    		obj_propVerboseHeaders.remove("PFX_PASSWORD");
    		
    		obj_fileOutputStream = new FileOutputStream("verbose/signing-request"+"-"+requestNumber+"-headers.properties");
    		obj_propVerboseHeaders.store(obj_fileOutputStream, null);
    		obj_fileOutputStream.close();
    	}
    	
	    return obj_httpMessage;
	 }
	 
	 /**
	 * This method is to construct Binary Cades Signature Production Place.
	 */
	 protected static byte[] createCadesSignatureProductionPlace(String a_strStateOrProvince, String a_strPostalCode, String a_strCountryName) throws Exception 
	 { 
    	/*signer location vector */
    	ASN1EncodableVector v_signerLocation = new ASN1EncodableVector();
    	
    	// Builds a DER SEQUENCE with explicit tags: [0] country, [1] state or province, [2] a
    	// SEQUENCE holding the postal code. A null value leaves its tag out, so tag numbers can
    	// skip.
    	if( a_strCountryName != null ) {
			DERPrintableString obj_countryName = new DERPrintableString(a_strCountryName);
			v_signerLocation.add(new DERTaggedObject(true, 0, obj_countryName));
		}
		
		if( a_strStateOrProvince != null ) {
			DERPrintableString obj_localityName = new DERPrintableString(a_strStateOrProvince);
			v_signerLocation.add(new DERTaggedObject(true, 1, obj_localityName));
		}
		
		ASN1EncodableVector v_postalAddress = new ASN1EncodableVector();
		if( a_strPostalCode != null ) {
			DERPrintableString obj_postalCode = new DERPrintableString(a_strPostalCode);
			v_postalAddress.add(obj_postalCode);
		}
		
		// Example: only postal code "1000" gives SEQUENCE { [2] SEQUENCE { PrintableString "1000"
		// } }; with all three null the result is an empty SEQUENCE, which toDSS never requests.
		if(v_postalAddress.size() > 0) {
			DERSequence obj_postalCodeSeq = new DERSequence(v_postalAddress);
			v_signerLocation.add(new DERTaggedObject(true, 2, obj_postalCodeSeq));	
		}
        
		DERSequence obj_signerLocationSeq = new DERSequence(v_signerLocation);
        return obj_signerLocationSeq.getEncoded("DER");	 
	 }
	 
	 /**
	 * This method is to construct Binary Cades Signer Role.
	 */
	 protected static byte[] createCadesSignerRole(String a_strSignerRole) throws Exception 
	 { 
    	//Create value of claimed attribute
		ASN1EncodableVector v_attributeValue = new ASN1EncodableVector();
		// Result is SEQUENCE { [0] IMPLICIT SEQUENCE { SEQUENCE { SEQUENCE { OID, SET {
		// GeneralString role } } } } }: one claimed attribute whose only value is the role text.
		DERGeneralString obj_signerRole = new DERGeneralString(a_strSignerRole);
		v_attributeValue.add(obj_signerRole);
		DERSet obj_setAttributeValues = new DERSet(v_attributeValue);
		
	    //Define attribute type which would be artibary
		ASN1ObjectIdentifier obj_attributeType = new ASN1ObjectIdentifier("1.2.3");

		ASN1EncodableVector v_attribute = new ASN1EncodableVector();
		v_attribute.add(obj_attributeType);
		v_attribute.add(obj_setAttributeValues);
				
		DERSequence obj_attributeSeq = new DERSequence(v_attribute);
				
		ASN1EncodableVector obj_attributeVector = new ASN1EncodableVector();
		obj_attributeVector.add(obj_attributeSeq);
		
		DERSequence obj_claimedAttributeSeq = new DERSequence(obj_attributeVector);
	    ASN1EncodableVector v_claimedAttributes = new ASN1EncodableVector();
	    v_claimedAttributes.add(obj_claimedAttributeSeq);
	    DERSequence obj_claimedAttributesSeq = new DERSequence(v_claimedAttributes);
	    
	    ASN1EncodableVector v_signerAttribute = new ASN1EncodableVector();
	    // false makes the tag implicit, so [0] replaces the SEQUENCE tag of the claimed attributes
	    // instead of wrapping it.
	    v_signerAttribute.add(new DERTaggedObject(false, 0, obj_claimedAttributesSeq));
	    DERSequence obj_signerAttributes = new DERSequence(v_signerAttribute);
	    return obj_signerAttributes.getEncoded("DER");     
	 }
	 
	 /**
	 * This method is to construct Binary Cades Signed Assertion.
	 */
	 protected static byte[] createCadesSignedAssertion(String a_strSignedAssertion) throws Exception 
	 { 
    	//Create value of claimed attribute
		ASN1EncodableVector v_attributeValue = new ASN1EncodableVector();
		// Same structure and same fixed attribute type as createCadesSignerRole, with the
		// assertion text as the GeneralString value.
		DERGeneralString obj_signerRole = new DERGeneralString(a_strSignedAssertion);
		v_attributeValue.add(obj_signerRole);
		DERSet obj_setAttributeValues = new DERSet(v_attributeValue);
			
		//Define attribute type which would be artibary
		ASN1ObjectIdentifier obj_attributeType = new ASN1ObjectIdentifier("1.2.3");

		ASN1EncodableVector v_attribute = new ASN1EncodableVector();
		v_attribute.add(obj_attributeType);
		v_attribute.add(obj_setAttributeValues);
				
		DERSequence obj_attributeSeq = new DERSequence(v_attribute);
				
		ASN1EncodableVector obj_attributeVector = new ASN1EncodableVector();
		obj_attributeVector.add(obj_attributeSeq);
		
		DERSequence obj_claimedAttributeSeq = new DERSequence(obj_attributeVector);
	    ASN1EncodableVector v_claimedAttributes = new ASN1EncodableVector();
	    v_claimedAttributes.add(obj_claimedAttributeSeq);
	    DERSequence obj_claimedAttributesSeq = new DERSequence(v_claimedAttributes);
	    
	    ASN1EncodableVector v_signerAttribute = new ASN1EncodableVector();
	    v_signerAttribute.add(new DERTaggedObject(false, 0, obj_claimedAttributesSeq));
	    DERSequence obj_signerAttributes = new DERSequence(v_signerAttribute);
	    return obj_signerAttributes.getEncoded("DER");
	 }
	 
	 /**
	 * This method is to construct Binary Cades Document Format.
	 */
	 private static byte[] createCadesDcoumentFormat(String a_strDocumentFormat) throws Exception
	 {
		ASN1EncodableVector v_contentType = new ASN1EncodableVector();
		
		ASN1ObjectIdentifier obj_objectIdentifier = new ASN1ObjectIdentifier(a_strDocumentFormat); 
		v_contentType.add(obj_objectIdentifier);
		
		DERSequence obj_contentTypeSeq = new DERSequence(v_contentType);	
        return obj_contentTypeSeq.getEncoded("DER");
    }
	 
	 /**
	 * This method is to construct Binary Cades Commitment Type Identifier.
	 */
	 protected static byte[] createCadesCommitmentTypeIdentifier(String a_strCommitmentTypeIdentifier) throws Exception
	 {
		 
		//Define attribute type which would be OID.
		ASN1EncodableVector v_commitmentTypeIndication = new ASN1EncodableVector();
		
		String strCommitmentTypeIdentifierOID = null;
		
		// Matching ignores case, and the six URIs differ, so at most one check assigns. A null
		// identifier throws NullPointerException here, which toDSS prevents by checking for null
		// first.
		if(a_strCommitmentTypeIdentifier.equalsIgnoreCase(PROOF_OF_APPROVAL)){
			strCommitmentTypeIdentifierOID = PROOF_OF_APPROVAL_OID;
		}
		
		if(a_strCommitmentTypeIdentifier.equalsIgnoreCase(PROOF_OF_CREATION)){
			strCommitmentTypeIdentifierOID = PROOF_OF_CREATION_OID;
		}
		
		if(a_strCommitmentTypeIdentifier.equalsIgnoreCase(PROOF_OF_DELIVERY)){
			strCommitmentTypeIdentifierOID = PROOF_OF_DELIVERY_OID;
		}
		
		if(a_strCommitmentTypeIdentifier.equalsIgnoreCase(PROOF_OF_ORIGIN)){
			strCommitmentTypeIdentifierOID = PROOF_OF_ORIGIN_OID;
		}
		
		if(a_strCommitmentTypeIdentifier.equalsIgnoreCase(PROOF_OF_RECEIPT)){
			strCommitmentTypeIdentifierOID = PROOF_OF_RECEIPT_OID;
		}
		
		if(a_strCommitmentTypeIdentifier.equalsIgnoreCase(PROOF_OF_SENDER)){
			strCommitmentTypeIdentifierOID = PROOF_OF_SENDER_OID;
		}
		
		// Example: PROOF_OF_ORIGIN gives SEQUENCE { OID 1.2.840.113549.1.9.16.6.1 }; any other
		// string returns null.
		if(strCommitmentTypeIdentifierOID != null) {
			ASN1ObjectIdentifier obj_attributeType = new ASN1ObjectIdentifier(strCommitmentTypeIdentifierOID);
			v_commitmentTypeIndication.add(obj_attributeType);
			DERSequence obj_seqCommitmentTypeIndication = new DERSequence(v_commitmentTypeIndication);
			return obj_seqCommitmentTypeIndication.getEncoded("DER");
		}
		else {
			return null;
		}
	 }
	 
	 /**
	 * This method is to construct XADES Commitment Type Identifier.
	 */
	 private static  CommitmentTypeIndicationType createXadesCommitmentTypeIdentifier(String a_strCommitmentTypeIdentifier)
	 {
		 // Unlike the CAdES form, any string is accepted and set as the identifier value without
		 // mapping.
		 CommitmentTypeIndicationType obj_commitmentTypeIndicationType = new CommitmentTypeIndicationType();
		 ObjectIdentifierType obj_objectIdentifierType = new ObjectIdentifierType();
		 IdentifierType obj_identifierType = new IdentifierType();
		 obj_identifierType.setValue(a_strCommitmentTypeIdentifier);
		 obj_objectIdentifierType.setIdentifier(obj_identifierType);
		 obj_commitmentTypeIndicationType.setCommitmentTypeId(obj_objectIdentifierType);
		 
		 return obj_commitmentTypeIndicationType;
	 }
	 
	 /**
	 * This method is to construct XADES Signature Production Place.
	 */
	 private static SignatureProductionPlaceType createXadesSignatureProductionPlace(String a_strCity, String a_strStateOrProvince, String a_strPostalCode, String a_strCountryName)
	 {
		 // Only non-null parts are set, so the XAdES element lists just the fields the caller
		 // supplied.
		 SignatureProductionPlaceType obj_signatureProductionPlaceType = new SignatureProductionPlaceType(); 
    	 
		 if (a_strCity != null) {
			 obj_signatureProductionPlaceType.setCity(a_strCity);
		 }
		 
		 if (a_strStateOrProvince != null) {
			 obj_signatureProductionPlaceType.setStateOrProvince(a_strStateOrProvince);
		 }
		 
		 if ( a_strPostalCode != null) {
			 obj_signatureProductionPlaceType.setPostalCode(a_strPostalCode);
		 }
		 
		 if (a_strCountryName != null) {
			 obj_signatureProductionPlaceType.setCountryName(a_strCountryName);
		 }
		 
		 return obj_signatureProductionPlaceType;
	 }
	 
	 /**
	 * This method is to construct XADES Signer Role.
	 */
	 private static SignerRoleType createXadesSignerRole(String a_strSignerRole)
	 {
	     Element obj_eleRole = null;
		 Document obj_doc = null;
		 
		 // create element
         try
         {
        	 // The Role element is created in a new DOM document with the role as its text, then
        	 // wrapped as AnyType content in ClaimedRoles inside SignerRole.
        	 obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        	 obj_eleRole = obj_doc.createElement("Role");
        	 obj_eleRole.setTextContent(a_strSignerRole);
         }
         catch (Exception ex){}
         
         com.dalvovia.adss.protocol.xades.AnyType obj_anyType = new com.dalvovia.adss.protocol.xades.AnyType();
         obj_anyType.getContent().add(obj_eleRole);
         ClaimedRolesListType obj_claimedRolesListType = new ClaimedRolesListType();
		 obj_claimedRolesListType.getClaimedRole().add(obj_anyType);
		 SignerRoleType obj_signerRoleType = new SignerRoleType();
		 obj_signerRoleType.setClaimedRoles(obj_claimedRolesListType);
		 
		 return obj_signerRoleType;
	 }
	 
	 /**
	 * This method is to construct XADES Document Format.
	 */
	 private static DocFormatType createXadesDcoumentFormat(String a_strDocumentFormat)
	 	{
		 // The format string becomes the MimeType of a DataObjectFormat, wrapped in DocFormatType
		 // for RequestedDocsFormat.
		 DataObjectFormatType obj_dataObjectFormatType = new DataObjectFormatType();
		 obj_dataObjectFormatType.setMimeType(a_strDocumentFormat);		
		 DocFormatType obj_docFormatType = new DocFormatType();		
		 obj_docFormatType.setDataObjectFormat(obj_dataObjectFormatType);		
			
		 return obj_docFormatType;
	 }
	 
	 /**
	  * Returns the explicit policy bytes if non-empty, else the download from a non-empty policy
	  * URI, else null; a null download result also ends in null.
	  */
	 private byte [] getPolicyDocument() {
		 
		 if(m_byteArrPolicyDocument != null && m_byteArrPolicyDocument.length > 0) {
      		return m_byteArrPolicyDocument;
		}
		else if(m_strSignaturePolicyURI != null && !m_strSignaturePolicyURI.equals("")) {
			byte [] byte_arraPolicyDocument = Util.downloadFile(m_strSignaturePolicyURI);
			
			if( byte_arraPolicyDocument != null ) {
				return byte_arraPolicyDocument;
			}
		}

		return null;
		
	 }

   /**
	* Set Signature Location value.
	*/
	public void setSignatureLocation(String a_strSignatureLocation)
	{
	    
	   m_strSignatureLocation=a_strSignatureLocation;
	}
   
	/**
	 * Returns the list field itself, so items added through it are sent by the multipart builder.
	 */
	public List<String> getRespondWithItems() {
		return m_listRespondWithItems;
	}
   
	/**
	* Set Signature Property to true.
	*/
	public void addSigProperty()
   	{
    	// Makes computeLocalHash call addSigProperty on XML and XADES signers, and makes both HTTP
    	// builders send ADD_SIGNATURE_PROPERTY as TRUE.
    	m_bAddSigProperty=true;
    }
     
    /**
   	* Set Signature property value.
   	*/
   	public void setSignaturePropertyValue(String a_strSignaturePropertyValue)
   	{
       
      m_strSignaturePropertyValue=a_strSignaturePropertyValue;
   	}
   	
   	/**
	 * @param a_strResponseItem
	 */
	public void addRespondWithItem(String a_strResponseItem) {
		// Items keep insertion order and duplicates are kept; the multipart toHTTP joins them with
		// commas.
		this.m_listRespondWithItems.add(a_strResponseItem);
	}
	

  /**
	 * @return the m_bAddDocSignerCertificate
	 */
	public Boolean isAddDocSignerCertificate() {
		// Null means not set, in which case no header is sent.
		return m_bAddDocSignerCertificate;
	}

	/**
	 * @param addDocSignerCertificate the m_bAddDocSignerCertificate to set
	 */
	public void setAddDocSignerCertificate(Boolean addDocSignerCertificate) {
		this.m_bAddDocSignerCertificate = addDocSignerCertificate;
	}
	
	/**
	 * Checks only the first document, and only for XML, XADES, FILE, CADES and EPASS_LDS types;
	 * any other type, or an empty list, gives false.
	 */
	public boolean isDocumentSigned() throws Exception  {
		
		boolean b_isDocumentSigned=false;
        byte[] byte_arrDocument= null;
        
		if( m_listDocToBeSigned != null && m_listDocToBeSigned.size()> 0) {
        	byte_arrDocument=(byte[])m_listDocToBeSigned.get(0);
        	 if( m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_XML) || 
            		 m_strMimeType.equalsIgnoreCase( SigningRequest.MIME_TYPE_XADES)) {
        		 b_isDocumentSigned= isXmlSigned(byte_arrDocument);	        	
			} 
			else if( m_strMimeType.equalsIgnoreCase(SigningRequest.MIME_TYPE_FILE) || 
					m_strMimeType.equalsIgnoreCase(SigningRequest.MIME_TYPE_CADES) ||
					m_strMimeType.equalsIgnoreCase(SigningRequest.MIME_TYPE_EPASSPORT_LDS)) {
				b_isDocumentSigned= isFileSigned(byte_arrDocument);
			}
		} 
    	
        return b_isDocumentSigned;
    }
    
	private boolean isXmlSigned(byte [] a_arrDoc) throws Exception {
    	boolean b_isXmlSigned=false;
    	Document obj_docXML = null;
    	
    	DocumentBuilderFactory docBuilderFactory = null;
    	
    	// Namespace awareness is needed so the Signature element can be matched by its XML-DSig
    	// namespace below.
    	docBuilderFactory = DocumentBuilderFactory.newInstance();
    	docBuilderFactory.setNamespaceAware(true);
    	docBuilderFactory.setValidating(false);
    	// do not resolve external entities or DTDs of the parsed document
    	docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	docBuilderFactory.setExpandEntityReferences(false);
    
    	try
    	{
    		ByteArrayInputStream obj_bais = new ByteArrayInputStream(a_arrDoc);
    		// Parsing from the byte stream lets the parser detect the encoding; on any failure it
    		// tries again through a reader with the platform default charset, and an error there
    		// propagates.
    		obj_docXML = docBuilderFactory.newDocumentBuilder().parse(obj_bais);
    	}
    	catch (Exception ex)
    	{
    		ByteArrayInputStream obj_bais = new ByteArrayInputStream(a_arrDoc);
    		InputStreamReader obj_streamReader = new InputStreamReader(obj_bais);
    		InputSource obj_inputSrc = new InputSource(obj_streamReader);
    		
    		obj_docXML = docBuilderFactory.newDocumentBuilder().parse(obj_inputSrc);
    	}
    	
    	if( obj_docXML != null ) 
        {
    		// Any Signature element in the XML-DSig namespace, at any depth, counts as a
    		// signature.
    		NodeList obj_nodeList = obj_docXML.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
        	
        	if (obj_nodeList != null && obj_nodeList.getLength() > 0 ) {
        		b_isXmlSigned = true;
	    	}
    	}
        
    	return b_isXmlSigned;
    }
    
	private boolean isFileSigned(byte [] a_arrDocument) 
    {
        boolean b_isFileSigned = false;

        try
        {
        	// Data that is not CMS SignedData makes the constructor throw CMSException, which is
        	// reported as unsigned.
        	CMSSignedData obj_signedData = new CMSSignedData(a_arrDocument);
            SignerInformationStore signers = obj_signedData.getSignerInfos();
            
            // Any parsed SignedData whose signer collection is non-null counts as signed; the
            // number of signers is not checked.
            if (signers.getSigners() != null)
            {            	
            	b_isFileSigned = true;
            }            
        }
        catch(CMSException cMSException)
        {
            b_isFileSigned = false;
        }
        
        return b_isFileSigned;
    }

	public String getStreetAddress() {
		return m_strStreetAddress;
	}

	/**
	 * The street address reaches only XADES local signatures and the XML and XADES headers of both
	 * HTTP builders; toDSS does not send it.
	 */
	public void setStreetAddress(String m_strStreetAddress) {
		this.m_strStreetAddress = m_strStreetAddress;
	}
}
