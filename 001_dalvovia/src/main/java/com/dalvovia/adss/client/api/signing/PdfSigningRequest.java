/*
 * Builds a PDF signing request from one or more PDF documents plus appearance, permission,
 * position and PAdES settings set through setters, and sends it to a signing server as XML or over
 * HTTP. The XML form is either a SignRequest with profile attributes or a DSS SignRequest; the
 * HTTP form carries the settings as headers or as a JSON parameter part. Before encoding,
 * createWatermark may rewrite the stored documents with a watermark or a filled form field. With
 * local hashing on, computePdfHashIfRequired prepares each PDF on the client, keeps one signer per
 * document and sends only the hashes; send then passes those signers and the PAdES settings to
 * PdfSigningResponse. Setters must run before toXML, toHTTP or send, because those read the fields
 * when called and the XML result is cached.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.Properties;
import com.dalvovia.adss.protocol.dss.PropertiesType;
import com.dalvovia.adss.protocol.dss.Property;
import com.dalvovia.adss.protocol.dss.ades.RequestedCommitment;
import com.dalvovia.adss.protocol.dss.ades.RequestedSignerRole;
import com.dalvovia.adss.protocol.dss.dssx.vissig.GeneralVisibleSignaturePositionType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemNameEnum;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueImageType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueStringType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureConfigurationType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureItemType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureItemsConfigurationType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignaturePolicyType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;
import com.dalvovia.adss.protocol.signing.xml.AnyType;
import com.dalvovia.adss.protocol.signing.xml.AttributeIDEnum;
import com.dalvovia.adss.protocol.signing.xml.AttributeValueType;
import com.dalvovia.adss.protocol.signing.xml.Base64Data;
import com.dalvovia.adss.protocol.signing.xml.DocumentHash;
import com.dalvovia.adss.protocol.signing.xml.InputDocuments;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.signing.xml.OriginatorKeyInfoType;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributeType;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributesType;
import com.dalvovia.adss.protocol.signing.xml.SignRequest;
import com.dalvovia.adss.protocol.signing.xml.SignedAuthorisationsType;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;
import com.dalvovia.common.api.pdf.ASC_FormFieldSetter;
import com.dalvovia.common.api.pdf.ASC_PdfEmptySignature;
import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.pdf.ASC_PdfSignatureAppearance;
import com.dalvovia.common.api.pdf.ASC_PdfSigner;
import com.dalvovia.common.api.pdf.ASC_PdfWatermark;
import com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_FilledSignatureFieldVO;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.simple.JSONObject;
import org.w3c.dom.Document;

/**
 * Extends SigningRequest and reads its inherited state directly: the document list, originator id,
 * request mode, cached request document, profile, authorisations and connection settings.
 */
public final class PdfSigningRequest extends SigningRequest
{
    /**
     * Hash algorithm names. setHashAlgorithm passes them to each ASC_PdfSigner during local
     * hashing, and m_strHashAlgorithm starts at SHA256.
     */
    public static final String SHA1                           = "SHA1";
    public static final String SHA256                         = "SHA256";
    public static final String SHA384						  = "SHA384";
    public static final String SHA512						  = "SHA512";
    /**
     * PAdES type name. It is compared by contains for the permission rule and by equalsIgnoreCase
     * when choosing the PADES_SIG signature type.
     */
    public static final String PADES_LTV                      = "PAdES-LTV";
    public static final String PADES_LT                       = "PADES_LT";
    //Attributes: Empty Signature fields
    private byte[]                    m_byteCompanyLogo;
    /**
     * Holds the Util.encode form of the UTF-8 bytes, or the raw text when encoding threw. The same
     * form is sent in profile attributes, headers and visible signature items.
     */
    private String                  m_strContactInfo;
    private byte[]                    m_byteHandSignature;
    /**
     * A value of 0 means not set. Only values above zero become a profile attribute or a
     * SIGNING_AREA header, but the local signer receives the value whatever it is.
     */
    private int						m_iSigningArea = 0;
    private String                  m_strSigningField;
    private String                  m_strSigningLocation;
    /**
     * A value of 0 means not set. Pages above zero are sent in server mode, and the local signer
     * gets the value as it stands.
     */
    private int						m_iSigningPage = 0;
    /**
     * A value of 0 leaves the signer's own content size in place. Any other value is passed to
     * setContentSize during local hashing.
     */
    private int						m_iSigSize = 0;
    private String                  m_strSigningReason;

    /**
     * Expected to be one of the certify constants below. The default 0 equals NO_RESTRICTIONS.
     */
    private int                     m_iCertifyPermission;
    /**
     * Font directory given to each local signer, and also pushed into ASC_PdfWatermark by
     * setWatermarkInfo.
     */
    private String                  m_strFontRepository;
    private String                  m_strSignedBy;
    private X509Certificate         m_certSignerCertificate;
    /**
     * Raw appearance bytes. They are parsed into an ASC_PdfSignatureAppearance only during local
     * hashing.
     */
    private byte[]                    m_byteSignatureAppearance;
    /**
     * Rebuilt on every computePdfHashIfRequired call, with one signer per document in document
     * order, so entry i belongs to hash i. send forwards this list to the response.
     */
    private ArrayList               m_listPdfSigners               = null;
    /**
     * Defaults to SHA256. It reaches only the local signer and the list that send builds for PAdES
     * handling.
     */
    protected String                  m_strHashAlgorithm             = SHA256;
    private PdfWatermarkInfo          m_objPdfWatermarkInfo;
    private String                  m_strFormFieldName;
    private String                  m_strFormFieldValue;
    /**
     * Passed to the signer only when non-null.
     */
    private String                  m_strPdfSignatureMode;
    /**
     * When true, the PDF is prepared and hashed here and only digests leave the client. Most
     * branches below test this flag.
     */
    protected boolean                  m_bLocalHash;
    /**
     * A null type means no PAdES handling in send and no signing time on the signer.
     */
    private String                  m_strPadesSignatureType;
    /**
     * Used by send only when local hashing is on and a PAdES type is set. A null or empty address
     * makes send derive default service URLs from the server URL instead.
     */
    private String               	m_strVerificationServiceAddress;
    private String 					m_strVerificationProfile;
    private String                  m_strTimeStampServiceAddress;
    private String                  m_strTimeStampPolicyId;

    /**
     * Values for setSigningArea. They are sent as their decimal text, for example CENTER becomes
     * "3".
     */
    public static final int           TOP_LEFT        = 1;
    public static final int           TOP_RIGHT       = 2;
    public static final int           CENTER          = 3;
    public static final int           BOTTOM_LEFT     = 4;
    public static final int           BOTTOM_RIGHT    = 5;

    /**
     * Certification levels. getCertifyPermission maps the parser's result onto these constants.
     */
    public static final int NO_RESTRICTIONS                    = 0;
    public static final int CERTIFIED_NO_CHANGES_ALLOWED       = 1;
    public static final int CERTIFIED_FORM_FILLING             = 2;
    public static final int CERTIFIED_FORM_FILLING_AND_ANNOTATIONS = 3;

    /**
     * Both addSignaturePosition overloads add one position and one field name together, so these
     * two lists stay the same length. Appearance ids can be fewer, when empty ids are skipped, or
     * more, through setSignatureAppearanceId.
     */
    private ArrayList<GeneralVisibleSignaturePositionType>                     m_lstSignaturePosition      = null;
    private ArrayList<String>           m_lstSignatureAppearanceId;
    private ArrayList<String>                     m_lstSignatureFieldsName;
   
    /**
     * Pass phrase handed to the signer together with the permission list.
     */
    private String                  m_strPermissionPassPhrase;
	/**
	 * The value "high" (any case) grants full printing; any other non-empty value grants degraded
	 * printing; null or empty grants none.
	 */
	private String                  m_strAllowPrintingResolution;
	private boolean                  m_bAllowModification;
	private boolean                  m_bAllowCopyingAndExtraction;
	private boolean                  m_bAllowDocumentAssembly;
	private boolean                  m_bAllowTextAccess;
	private boolean                  m_bAllowFormFilling;
	private boolean                  m_bAllowCommenting;
	
	//Document Lock
	private boolean m_bDocumentLock = false;
	
	//List of fields to lock
	private ArrayList<String>        m_listOfFieldsToLock = null;

    /**
     * Each constructor forwards the document source to the superclass with the type "PDF".
     */
    public PdfSigningRequest(String a_strOriginatorId, String a_strFilePath) throws Exception
    {
        super(a_strOriginatorId, a_strFilePath, "PDF");
    }

    public PdfSigningRequest(String a_strOriginatorId, InputStream a_objIs) throws Exception
    {
        super(a_strOriginatorId, a_objIs, "PDF");
    }

    public PdfSigningRequest(String a_strOriginatorId, byte[] a_byteDocToBeSigned) throws Exception
    {
        super(a_strOriginatorId, a_byteDocToBeSigned, "PDF");
    }

    /**
     * Used as the MIME type of each Base64Data in the DSS request and of each HTTP part. The
     * multipart toHTTP overwrites it with "HASH" when local hashing is on.
     */
    public void setMimeType(String a_strMimeType)
    {
        this.m_strMimeType = a_strMimeType;
    }

    /**
     * Pushes the current font repository into ASC_PdfWatermark through a static call. Call
     * setFontRepository first; otherwise the value pushed is whatever the field held then,
     * possibly null.
     */
    public void setWatermarkInfo(PdfWatermarkInfo a_objPdfWatermarkInfo)
    {
        this.m_objPdfWatermarkInfo = a_objPdfWatermarkInfo;
        ASC_PdfWatermark.setFontDirectory(m_strFontRepository);
    }

    /**
     * The value is written into the named field only when no watermark info is set, because
     * createWatermark takes the watermark branch first.
     */
    public void setFormFieldValue(String a_strFormFieldName, String a_strFormFieldValue)
    {
        this.m_strFormFieldName = a_strFormFieldName;
        this.m_strFormFieldValue = a_strFormFieldValue;
    }

    // <editor-fold defaultstate="collapsed" desc="Empty PDF Signature Fields">
    /************ Empty PDF signature Fields [Start] *******************************************************************/
    public void setContactInfo(String a_strContactInfo)
    {
    	try
        {
    		// A null argument makes getBytes throw, the catch then stores null, and the contact
    		// info is left out of everything sent.
    		this.m_strContactInfo = Util.encode(a_strContactInfo.getBytes("UTF-8"));
        }
    	catch(Exception ex)
        {
    		this.m_strContactInfo = a_strContactInfo;
        }
    }

    /**
     * Sets signning area. You can set this value from TOP_LEFT, TOP_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_RIGHT
     */
    public void setSigningArea(int a_iSigningArea)
    {
        // No range check is done. Any value above zero is sent, and zero or below counts as not
        // set.
        this.m_iSigningArea = a_iSigningArea;
    }

    /**
     * Set the signature field name, If there is already a field created inside the document (signature field).
     */
    public void setSigningField(String a_strSigningField)
    {
        // In server mode this becomes the SIGNING_FIELD header, a profile attribute or the
        // FieldName of the visible signature configuration. In local mode it goes to the signer.
        this.m_strSigningField = a_strSigningField;
    }

    public void setSigningLocation(String a_strSigningLocation)
    {
        try
        {
        	// Same encoding as the contact info, and a null location also ends up stored as null
        	// through the catch.
        	this.m_strSigningLocation = Util.encode(a_strSigningLocation.getBytes("UTF-8"));
        }
        catch(Exception ex)
        {
        	this.m_strSigningLocation = a_strSigningLocation;
        }
    }

    /**
     * Sets the signing page. The page is only passed on when it is greater than zero.
     */
    public void setSigningPage(int a_iSigningPage)
    {
        this.m_iSigningPage = a_iSigningPage;
    }

    /**
     * Sets the signature dictionary size. If not set, a default value will be used.
     * Note that this should be set large enough to accomodate digital signature
     */
    public void setSignatureDictionarySize(int a_iSigSize)
    {
    	// Stays 0 unless set. The signer's content size is overridden only for a non-zero value.
    	this.m_iSigSize = a_iSigSize;
    }
    
    public void setSigningReason(String a_strSigningReason)
    {
        try
        {
        	// Same encoding and null fallback as the other text fields.
        	this.m_strSigningReason = Util.encode(a_strSigningReason.getBytes("UTF-8"));
        }
        catch(Exception ex)
        {
        	this.m_strSigningReason = a_strSigningReason;
        }
    }

    public void setCompanyLogo(String a_strCompanyLogo) throws Exception
    {
        // Reads the whole file through Util.readFile; any read failure propagates to the caller.
        this.m_byteCompanyLogo = Util.readFile(a_strCompanyLogo);
    }

    public void setCompanyLogo(byte[] a_byteCompanyLogo)
    {
        this.m_byteCompanyLogo = a_byteCompanyLogo;
    }
    
    public void setHandSignature(String a_strHandSignature) throws Exception
    {
    	// Reads the image file; a read failure propagates.
    	this.m_byteHandSignature = Util.readFile(a_strHandSignature);
    }

    public void setHandSignature(byte[] a_byteHandSignature)
    {
    	this.m_byteHandSignature = a_byteHandSignature;
    }

    /************ Empty PDF signature Fields [End] *******************************************************************/
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Visible/Invisible Signature Appearance">
    /************ Visible/Invisible Signature Appearance [Start] *******************************************************************/
    public void setCertifyPermission(int a_iCertifyPermission)
    {
        // Not range-checked. computePdfHashIfRequired decides whether this value reaches the
        // signer.
        this.m_iCertifyPermission = a_iCertifyPermission;
    }

    public void setFontRepository(String a_strFontRepository)
    {
        this.m_strFontRepository = a_strFontRepository;
    }

    public void setSignedBy(String a_strSignedBy)
    {
        try
        {
        	// Same encoding and null fallback as the other text fields.
        	this.m_strSignedBy = Util.encode(a_strSignedBy.getBytes("UTF-8"));
        }
        catch(Exception ex)
        {
        	this.m_strSignedBy = a_strSignedBy;
        }
    }

    @Override
    public void setLocalHash(boolean a_bLocalHash)
    {
        // Set this before setSignatureAppearance(String), which reads the file only when local
        // hashing is already on.
        this.m_bLocalHash = a_bLocalHash;
    }

    public void setHashAlgorithm(String a_strHashAlgorithm)
    {
        this.m_strHashAlgorithm = a_strHashAlgorithm;
    }

    @Override
    public void setSignerCertificate(X509Certificate a_certSignerCertificate)
    {
        this.m_certSignerCertificate = a_certSignerCertificate;
    }

    @Override
    public void setSignerCertificate(String a_strCertPath) throws Exception
    {
        // Replaces any certificate set earlier; parsing errors from Util.parseCertificate
        // propagate.
        this.m_certSignerCertificate = Util.parseCertificate(a_strCertPath);
    }

    public void setSignatureAppearance(byte[] a_byteSignatureAppearance)
    {
        this.m_byteSignatureAppearance = a_byteSignatureAppearance;
    }

    public void setSignatureAppearance(String a_strFilePath) throws Exception
    {
        // When local hashing is off, the path is ignored and the appearance bytes stay as they
        // were.
        if (this.m_bLocalHash)
        {
            this.m_byteSignatureAppearance = Util.readFile(a_strFilePath);
        }
    }

    public void setPdfSignatureMode(String a_strPdfSignatureMode)
    {
        this.m_strPdfSignatureMode = a_strPdfSignatureMode;
    }
    /************ Visible/Invisible Signature Appearance ... [End] *******************************************************************/
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="PAdES-LT/LTV ">
    /************ PAdES-LT/LTV [Start] *******************************************************************/
    public void setPadesSignatureType(String a_strPadesSignatureType)
    {
        this.m_strPadesSignatureType = a_strPadesSignatureType;
    }

    @Override
    public void setVerificationServiceAddress(String a_strVerificationServiceAddress)
    {
        this.m_strVerificationServiceAddress = a_strVerificationServiceAddress;
    }

    @Override
    public void setVerificationProfile(String a_strVerificationProfile)
    {
        this.m_strVerificationProfile = a_strVerificationProfile;
    }
    
    public void setTimeStampServiceAddress(String a_strTimeStampServiceAddress)
    {
        this.m_strTimeStampServiceAddress = a_strTimeStampServiceAddress;
    }

    public void setTimeStampPolicyId(String a_strTimeStampPolicyId)
    {
        this.m_strTimeStampPolicyId = a_strTimeStampPolicyId;
    }
    /************ PAdES-LT [End] *******************************************************************/
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Permissions">
    /************ PERMISSIONS [Start] *******************************************************************/
    public void setPermissionPassPhrase(String a_strPermissionPassPhrase)
    {
        this.m_strPermissionPassPhrase = a_strPermissionPassPhrase;
    }

    public void setAllowPrintingResolution(String a_strAllowPrintingResolution)
    {
		this.m_strAllowPrintingResolution = a_strAllowPrintingResolution;
	}

	public void setAllowModification(boolean a_bAllowModification)
	{
		this.m_bAllowModification = a_bAllowModification;
	}

	public void setAllowCopyingAndExtraction(boolean a_bAllowCopyingAndExtraction)
	{
		this.m_bAllowCopyingAndExtraction = a_bAllowCopyingAndExtraction;
	}

	public void setAllowDocumentAssembly(boolean a_bAllowDocumentAssembly)
	{
		this.m_bAllowDocumentAssembly = a_bAllowDocumentAssembly;
	}

	public void setAllowTextAccess(boolean a_bAllowTextAccess)
	{
		this.m_bAllowTextAccess = a_bAllowTextAccess;
	}

	public void setAllowFormFilling(boolean a_bAllowFormFilling)
	{
		this.m_bAllowFormFilling = a_bAllowFormFilling;
	}

	public void setAllowCommenting(boolean a_bAllowCommenting)
	{
		this.m_bAllowCommenting = a_bAllowCommenting;
	}

	/************ PERMISSIONS [End] *******************************************************************/
    // </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="Document Locking">
    /************ Document Locking [Start] *******************************************************************/
	
	public void setDocumentLock(boolean a_bDocumentLock)
	{
		// Only the local signer receives this flag; server-mode requests do not carry it.
		m_bDocumentLock = a_bDocumentLock;
	}

	public void setListOfFieldsToLock(ArrayList<String> a_listOfFieldsToLock)
	{
		m_listOfFieldsToLock = a_listOfFieldsToLock;
	}
	
	/**
	 * Creates the list on first use, so fields can be added without calling setListOfFieldsToLock.
	 * Duplicate names are kept.
	 */
	public void addFieldToLock(String a_strFieldName)
	{
		if(m_listOfFieldsToLock==null)
		{
			m_listOfFieldsToLock = new ArrayList<String>();
		}
		m_listOfFieldsToLock.add(a_strFieldName);
	}

	/************ Document Locking [End] *******************************************************************/
    // </editor-fold>
	
    private ProfileAttributesType getOverriddenProfileAttributes()
    {
        // Builds the appearance attributes for the SignRequest XML form. Each attribute is added
        // only when it is set: strings must be non-empty, numbers above zero and byte arrays
        // non-null. With local hashing the list stays empty, because the signer already received
        // these values.
        ProfileAttributesType obj_profileAttributes = new ProfileAttributesType();

        if (!this.m_bLocalHash)
        {
            if (this.m_strContactInfo != null && !this.m_strContactInfo.equalsIgnoreCase(""))
            {
                ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
                AttributeValueType obj_profileAttributeValue = new AttributeValueType();

                // Enum.valueOf looks the constant up by name and throws IllegalArgumentException
                // if AttributeIDEnum has none by that name.
                obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf("CONTACT_INFO"));
                obj_profileAttributeValue.setStringValue(this.m_strContactInfo);
                obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
                obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
            }
            if (this.m_iSigningArea > 0)
            {
                ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
                AttributeValueType obj_profileAttributeValue = new AttributeValueType();

                obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf("SIGNING_AREA"));
                // The integer is sent as decimal text; BOTTOM_RIGHT, for example, gives "5".
                obj_profileAttributeValue.setStringValue(this.m_iSigningArea + "");
                obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
                obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
            }
            if (this.m_strSigningField != null && !this.m_strSigningField.equalsIgnoreCase(""))
            {
                ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
                AttributeValueType obj_profileAttributeValue = new AttributeValueType();

                obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf("SIGNING_FIELD"));
                obj_profileAttributeValue.setStringValue(this.m_strSigningField);
                obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
                obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
            }
            if (this.m_strSigningLocation != null && !this.m_strSigningLocation.equalsIgnoreCase(""))
            {
                ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
                AttributeValueType obj_profileAttributeValue = new AttributeValueType();

                obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf("SIGNING_LOCATION"));
                obj_profileAttributeValue.setStringValue(this.m_strSigningLocation);
                obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
                obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
            }
            if (this.m_iSigningPage > 0)
            {
                ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
                AttributeValueType obj_profileAttributeValue = new AttributeValueType();

                obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf("SIGNING_PAGE"));
                obj_profileAttributeValue.setStringValue(this.m_iSigningPage + "");
                obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
                obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
            }
            if (this.m_strSigningReason != null && !this.m_strSigningReason.equalsIgnoreCase(""))
            {
                ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
                AttributeValueType obj_profileAttributeValue = new AttributeValueType();

                obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf("SIGNING_REASON"));
                obj_profileAttributeValue.setStringValue(this.m_strSigningReason);
                obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
                obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
            }
            if (this.m_byteCompanyLogo != null)
            {
            	ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
            	AttributeValueType obj_profileAttributeValue = new AttributeValueType();

            	obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf("COMPANY_LOGO"));
            	// Image data goes in the Base64 value slot rather than the string slot.
            	obj_profileAttributeValue.setBase64Value(this.m_byteCompanyLogo);
            	obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
                obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
            }
            if (this.m_byteHandSignature != null)
            {
            	ProfileAttributeType obj_profileAttribute = new ProfileAttributeType();
            	AttributeValueType obj_profileAttributeValue = new AttributeValueType();

            	obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf("HAND_SIGNATURE"));
            	obj_profileAttributeValue.setBase64Value(this.m_byteHandSignature);
            	obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);
                obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
            }
        }
        return obj_profileAttributes;
    }

    /**
     * Returns null unless local hashing is on. Otherwise, for each document in order, it
     * optionally adds empty signature fields, configures an ASC_PdfSigner from the fields, stores
     * the signer in m_listPdfSigners and collects the signer's hash. Hash i therefore belongs to
     * document i and signer i. toXML, toDSS and both toHTTP methods rely on this.
     */
    private List computePdfHashIfRequired() throws Exception
    {
        ASC_PdfSignatureAppearance obj_signApp = null;
        if (this.m_bLocalHash)
        {
            if (this.m_byteSignatureAppearance != null)
            {
                // Without appearance bytes, obj_signApp stays null and every signer gets null.
                obj_signApp = new ASC_PdfSignatureAppearance(this.m_byteSignatureAppearance);
            }
            ASC_PdfSigner obj_pdfSigner = null;
            // add hashes of all filenames/byte[]
            ArrayList list_hashToBeSigned = new ArrayList();
            // Any signers from an earlier call are dropped, so hashes and signers always come from
            // the same pass.
            this.m_listPdfSigners = new ArrayList();
            for (int i = 0; i < m_listDocToBeSigned.size(); i++)
            {
            	// Positions added through addSignaturePosition or addEmptySignatureFieldPosition
            	// make the document get empty signature fields before it is hashed.
            	if(m_lstSignaturePosition!=null && m_lstSignaturePosition.size()>0){
            	
	            	// The document is removed at index i and its modified output is put back at
	            	// the same index. With documents A and B and i = 0, the list goes to [B], then
	            	// to [A', B], so the order is kept.
	            	ASC_PdfEmptySignature obj_pdfEmptySignature = new ASC_PdfEmptySignature((byte[])this.m_listDocToBeSigned.remove(i));
	            	// The positions are read as PDF coordinates rather than through any other
	            	// coordinate scheme.
	            	obj_pdfEmptySignature.setUsePdfCoordinates(true);
	            	
	            	ASC_EmptySignatureFieldVO[] arr_emptySignatureFieldVO = new ASC_EmptySignatureFieldVO[m_lstSignaturePosition.size()]; 
	            	
	            	for(int j=0; j<m_lstSignaturePosition.size(); j++){
	            		GeneralVisibleSignaturePositionType obj_signaturePositionType = this.m_lstSignaturePosition.get(j);
	            		ASC_EmptySignatureFieldVO obj_emptySignatureFieldVO = new ASC_EmptySignatureFieldVO();
	            		// The coordinates were stored as decimal strings of ints by
	            		// addSignaturePosition, so these parses read them back. For example, "100"
	            		// becomes 100.0f.
	            		obj_emptySignatureFieldVO.setX1(Float.parseFloat(obj_signaturePositionType.getX1()));
	            		obj_emptySignatureFieldVO.setY1(Float.parseFloat(obj_signaturePositionType.getY1()));
	            		obj_emptySignatureFieldVO.setX2(Float.parseFloat(obj_signaturePositionType.getX2()));
	            		obj_emptySignatureFieldVO.setY2(Float.parseFloat(obj_signaturePositionType.getY2()));
	            		obj_emptySignatureFieldVO.setPageNo(Integer.parseInt(obj_signaturePositionType.getPageNumber()));
	            		// Field name j matches position j because both lists grow together.
	            		obj_emptySignatureFieldVO.setName(this.m_lstSignatureFieldsName.get(j));
	            		arr_emptySignatureFieldVO[j] = obj_emptySignatureFieldVO;
	            	}
	            	obj_pdfEmptySignature.createEmptyFields(arr_emptySignatureFieldVO);
	            	m_listDocToBeSigned.add(i, obj_pdfEmptySignature.getOutput());
            	}
            	
                // The signer works on the document as it now stands in the list, including any new
                // empty fields.
                obj_pdfSigner = new ASC_PdfSigner((byte[])this.m_listDocToBeSigned.get(i));
                //PDFXFA form fields not supported
                if (obj_pdfSigner.getParser().isPdfDocumentXfaForm())
                {
                    // XFA form documents stop the whole request with an exception before any hash
                    // is taken.
                    throw new Exception("XFA form not supported");
                }
                obj_pdfSigner.setSignatureAppearance(obj_signApp);
                obj_pdfSigner.setDocumentLock(m_bDocumentLock);
                // The lock list is passed only when it holds at least one name.
                if(m_listOfFieldsToLock!=null &&  m_listOfFieldsToLock.size()>0){
                	obj_pdfSigner.setListOfFieldsToLock(m_listOfFieldsToLock);
                }
                obj_pdfSigner.setSignatureFieldName(this.m_strSigningField);
                obj_pdfSigner.setSigningArea(this.m_iSigningArea);
                obj_pdfSigner.setSigningPage(this.m_iSigningPage);
                // A value of 0 keeps the signer's own default content size.
                if(this.m_iSigSize != 0)
                {
                	obj_pdfSigner.setContentSize(this.m_iSigSize);
                }
                obj_pdfSigner.setCompanyLogo(this.m_byteCompanyLogo);
                obj_pdfSigner.setContactInfo(this.m_strContactInfo);
                obj_pdfSigner.setFontRepository(this.m_strFontRepository);
                obj_pdfSigner.setHandSignature(this.m_byteHandSignature);
                obj_pdfSigner.setHashAlgorithm(this.m_strHashAlgorithm);
                obj_pdfSigner.setSignedBy(this.m_strSignedBy);
                obj_pdfSigner.setSigningLocation(this.m_strSigningLocation);
                obj_pdfSigner.setSigningReason(this.m_strSigningReason);
                obj_pdfSigner.setSignerCertificate(this.m_certSignerCertificate);

                //Certify permission and permissions are skipped only for PAdES-LT/LTV with no changes allowed
                if ((this.m_strPadesSignatureType == null || (!this.m_strPadesSignatureType.contains(PADES_LTV) && !this.m_strPadesSignatureType.contains("PAdES-LT")))
                		|| (PdfSigningRequest.CERTIFIED_NO_CHANGES_ALLOWED!=this.m_iCertifyPermission))
                {
                	// Permissions are skipped only when the type contains PAdES-LTV or PAdES-LT
                	// and the certify level is CERTIFIED_NO_CHANGES_ALLOWED. For example,
                	// "PAdES-LT" with level 1 skips them, "PAdES-LT" with level 2 applies them,
                	// and a null type always applies them. Because contains("PAdES-LT") also
                	// matches "PAdES-LTV", either string triggers the rule.
                	obj_pdfSigner.setCertifyPermission(this.m_iCertifyPermission);
	                // <editor-fold defaultstate="collapsed" desc="PdfSigner - Permissions">
	                if ((this.m_strAllowPrintingResolution!=null && !this.m_strAllowPrintingResolution.equals("")) || this.m_bAllowModification || this.m_bAllowCommenting
	                		|| this.m_bAllowCopyingAndExtraction || this.m_bAllowDocumentAssembly || this.m_bAllowFormFilling
	                		|| this.m_bAllowTextAccess)
	                {
	                	List<String> list_permissions = new ArrayList<String>();
	                	if (this.m_strAllowPrintingResolution!=null && !this.m_strAllowPrintingResolution.equals(""))
	                	{
	                		// With "high", PRINTING is added; any other non-empty value such as
	                		// "low" adds DEGRADED_PRINTING instead.
	                		if(this.m_strAllowPrintingResolution.equalsIgnoreCase("high")){
	                			list_permissions.add("PRINTING");
	                		}
	                		else{
	                			list_permissions.add("DEGRADED_PRINTING");
	                		}
	                	}
	                    if (this.m_bAllowModification)
	                    {
	                    	list_permissions.add("MODIFY_CONTENTS");
	                    }
	                    if (this.m_bAllowCommenting)
	                    {
	                    	list_permissions.add("MODIFY_ANNOTATIONS");
	                    }
	                    if (this.m_bAllowCopyingAndExtraction)
	                    {
	                    	list_permissions.add("COPY");
	                    }
	                    if (this.m_bAllowDocumentAssembly)
	                    {
	                    	list_permissions.add("ASSEMBLY");
	                    }
	                    if (this.m_bAllowFormFilling)
	                    {
	                    	list_permissions.add("FILL_IN");
	                    }
	                    if (this.m_bAllowTextAccess)
	                    {
	                    	list_permissions.add("SCREENREADERS");
	                    }
	                    // The names are applied together with the pass phrase, so only the
	                    // permissions switched on above are granted.
	                    String[] arr_permissions = list_permissions.toArray(new String[0]);
	                    obj_pdfSigner.setPdfDocumentLevelPermission(this.m_strPermissionPassPhrase,arr_permissions);
	                }
	                // </editor-fold>
                }
                // If a non-PAdES type is selected for a PDF signature, add signing time
                if (m_strPadesSignatureType!=null && !m_strPadesSignatureType.contains("PAdES"))
                {
                    // A type is set but does not contain "PAdES", for example "CAdES", so the
                    // current local time is recorded. A null type skips this.
                    obj_pdfSigner.setSigningTime(Calendar.getInstance());
                }
                if (this.m_strPdfSignatureMode!=null)
                {
                    obj_pdfSigner.setSignatureMode(this.m_strPdfSignatureMode);
                }

                // An exact match, ignoring case, on "PAdES-LTV" or "PAdES-LT" marks the signature
                // as PADES_SIG; other PAdES strings do not.
                if (m_strPadesSignatureType!=null && (m_strPadesSignatureType.equalsIgnoreCase(PdfSigningRequest.PADES_LTV)
                        || m_strPadesSignatureType.equalsIgnoreCase("PAdES-LT")))
                {
                    //Passing the signature type when using PAdES-LT/LTV type
                    obj_pdfSigner.setSignatureType("PADES_SIG");
                }

                // getHash runs after every setter, so it reflects the full configuration. The
                // signer is kept so the response can later insert the signature into this same
                // prepared document.
                list_hashToBeSigned.add(obj_pdfSigner.getHash());
                this.m_listPdfSigners.add(obj_pdfSigner);

            }
            return list_hashToBeSigned;
        }
        return null;
    }

    /**
     * Returns the request as a DOM document and caches it in m_objRequestDoc. In XML mode it
     * builds a SignRequest with documents or hashes, profile attributes, originator info, key info
     * and any authorisations; in other modes it delegates to toDSS.
     */
    @Override
    protected Document toXML() throws Exception
    {
    	// The watermark and form-field step runs on every call, before the cache check, and
    	// replaces the document list each time it applies.
    	createWatermark();
    	
        // Once built, the same document is returned and later changes to the setters are not
        // reflected.
        if (this.m_objRequestDoc != null)
        {
            return this.m_objRequestDoc;
        }

        if (this.m_iRequestMode == XML)
        {
            // Null unless local hashing is on. In that case the signers are also kept for send.
            List list_hashToBeSigned = computePdfHashIfRequired();
            //originatorInfo
            OriginatorInfoType obj_originatorInfo = new OriginatorInfoType();
            obj_originatorInfo.setOriginatorID(m_strOriginatorId);
            obj_originatorInfo.setRespondAddress(m_strRespondAddress);

            //originatorKeyInfo
            OriginatorKeyInfoType obj_originatorKeyInfo = new OriginatorKeyInfoType();
            // The alias and PKCS#12 password travel inside the request body.
            obj_originatorKeyInfo.setAlias(m_strCertAlias);
            obj_originatorKeyInfo.setPassword(m_strPKCS12Password);

            //profileAttributes
            ProfileAttributesType obj_profileAttributes = getOverriddenProfileAttributes();

            //AnyType for putting the profile attributes and originator info
            AnyType obj_anyType = new AnyType();

            //Input Documents
            InputDocuments obj_inputDocs = new InputDocuments();
            // With local hashing, only digests are sent; each DocumentHash carries one entry of
            // the computed list in document order.
            if (this.m_bLocalHash)
            {
                DocumentHash obj_docHash = null;
                for (int i = 0; i < list_hashToBeSigned.size(); i++)
                {
                    obj_docHash = new DocumentHash();
                    obj_docHash.setDigestValue((byte[])list_hashToBeSigned.get(i));
                    obj_inputDocs.getDocumentOrDocumentHash().add(obj_docHash);
                }
            }
            else
            {
                Base64Data obj_base64Data = null;
                com.dalvovia.adss.protocol.signing.xml.Document obj_document = null;
                for (int i = 0; i < this.m_listDocToBeSigned.size(); i++)
                {
                    obj_base64Data = new Base64Data();
                    obj_document = new com.dalvovia.adss.protocol.signing.xml.Document();
                    obj_base64Data.setValue((byte[])this.m_listDocToBeSigned.get(i));
                    // This form always labels documents "PDF", whereas toDSS uses m_strMimeType.
                    obj_base64Data.setMimeType("PDF");
                    obj_document.setBase64Data(obj_base64Data);
                    obj_inputDocs.getDocumentOrDocumentHash().add(obj_document);
                }
            }
            //putting the profile attributes, originator info and key info in one element (AnyType)
            obj_anyType = new AnyType();
            // The optional inputs go in this order: profile attributes, originator info, key info,
            // and then any signed authorisations.
            obj_anyType.getAny().add(new ObjectFactory().createProfileAttributes(obj_profileAttributes));
            obj_anyType.getAny().add(new ObjectFactory().createOriginatorInfo(obj_originatorInfo));
            obj_anyType.getAny().add(new ObjectFactory().createOriginatorKeyInfo(obj_originatorKeyInfo));
            if (this.m_listSignedAuthorisation != null && this.m_listSignedAuthorisation.size() > 0)
            {
                //creating the main element <SignedAuthorisations>
                SignedAuthorisationsType obj_signedAuthorisationsType = new SignedAuthorisationsType();

                //adding the authorisations to the SignedAuthorisations element
                for (int i = 0; i < this.m_listSignedAuthorisation.size(); i++)
                {
                    // Each authorisation entry is cast to String; a non-String entry would throw
                    // ClassCastException here.
                    obj_signedAuthorisationsType.getAuthorisation().add((String) this.m_listSignedAuthorisation.get(i));
                }

                //creating the JAXBElement <SignedAuthorisations>
                JAXBElement obj_jaxbEleSignedAuth = new ObjectFactory().createSignedAuthorisations(obj_signedAuthorisationsType);

                ////adding the JAXBElement <SignedAuthorisations> to <AnyType>
                obj_anyType.getAny().add(obj_jaxbEleSignedAuth);
            }
            //SignRequest
            SignRequest obj_signRequest = new SignRequest();
            obj_signRequest.setProfile(this.m_strProfileId);
            obj_signRequest.setRequestID(this.m_strRequestId);
            obj_signRequest.setInputDocuments(obj_inputDocs);
            obj_signRequest.setOptionalInputs(obj_anyType);

            //marshalling
            JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
            // The context covers only the signing XML package, which holds every element used in
            // this request.
            Marshaller obj_marshaller = obj_jc.createMarshaller();
            // The marshalled result is stored as the cache that the next call returns.
            this.m_objRequestDoc = Util.createDocument();
            obj_marshaller.marshal(obj_signRequest, m_objRequestDoc);
        }
        else
        {
            // The result of toDSS is returned directly; toDSS stores it in the same cache field.
            return toDSS();
        }
        return this.m_objRequestDoc;
    }

    /**
       * Converts the request into a DSS XML Document object
     * @throws java.lang.Exception
       */
    private Document toDSS() throws Exception
    {
        // Builds the DSS SignRequest, with hashes or Base64 documents, then optional inputs. These
        // are the claimed identity, key selector, authorisations, visible signature configurations
        // in server mode, signature form, and a Properties block when any signed property is
        // requested. The marshalled result is cached in m_objRequestDoc.
        List list_hashToBeSigned = computePdfHashIfRequired();
        com.dalvovia.adss.protocol.dss.SignRequest obj_signRequest = new com.dalvovia.adss.protocol.dss.SignRequest();
        obj_signRequest.setProfile(this.m_strProfileId);
        obj_signRequest.setRequestID(this.m_strRequestId);
        com.dalvovia.adss.protocol.dss.InputDocuments obj_inputDocuments= new com.dalvovia.adss.protocol.dss.InputDocuments();
        if(this.m_bLocalHash)
        {
            com.dalvovia.adss.protocol.dss.DocumentHash obj_docHash = null;
            for (int i = 0; i < list_hashToBeSigned.size(); i++)
            {
                obj_docHash = new com.dalvovia.adss.protocol.dss.DocumentHash();
                obj_docHash.setDigestValue((byte[])list_hashToBeSigned.get(i));
                obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add(obj_docHash);
            }
        }
        else
        {
            com.dalvovia.adss.protocol.dss.Base64Data obj_base64Data = null;
            DocumentType obj_documentType = null;
            for (int i = 0; i < this.m_listDocToBeSigned.size(); i++)
            {
                obj_base64Data = new com.dalvovia.adss.protocol.dss.Base64Data();
                obj_base64Data.setValue((byte[])this.m_listDocToBeSigned.get(i));
                obj_documentType = new DocumentType();
                // Each document carries the MIME type set through setMimeType, which may be null
                // when never set.
                obj_base64Data.setMimeType(this.m_strMimeType);
                obj_documentType.setBase64Data(obj_base64Data);
                obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash().add(obj_documentType);
            }
        }
        obj_signRequest.setInputDocuments(obj_inputDocuments);
        com.dalvovia.adss.protocol.dss.AnyType obj_optionalInputs = new com.dalvovia.adss.protocol.dss.AnyType();
        //setting the ClaimedIdentity as the first option of an OptionalInput element
        NameIdentifierType obj_nameIdentifierType = new NameIdentifierType();
        // The originator id is sent as the name of the claimed identity, which is the first
        // optional input.
        obj_nameIdentifierType.setValue(this.m_strOriginatorId);
        ClaimedIdentity obj_claimedIdentity = new ClaimedIdentity();
        obj_claimedIdentity.setName(obj_nameIdentifierType);
        obj_optionalInputs.getAny().add(obj_claimedIdentity);
        // A key is chosen only when an alias is given; without one the server picks the key.
        if (this.m_strCertAlias != null)
        {
        	//The below code initialize key selection based on Cert Alias
        	com.dalvovia.adss.protocol.dss.KeySelector obj_keySelector = new com.dalvovia.adss.protocol.dss.KeySelector();
        	// With a non-empty password, the alias and password go together in a KeyInfo element
        	// under KeySelector.Other.
        	if (this.m_strPKCS12Password != null && !this.m_strPKCS12Password.equals(""))
        	{
	        	com.dalvovia.adss.protocol.dss.dssx.dalvovia.KeyInfoType obj_keyInfoType = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.KeyInfoType();
	        	obj_keyInfoType.setKeyName(this.m_strCertAlias);
				obj_keyInfoType.setKeyPassword(this.m_strPKCS12Password);
				JAXBElement<com.dalvovia.adss.protocol.dss.dssx.dalvovia.KeyInfoType> obj_keyType = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory().createKeyInfo(obj_keyInfoType);
				com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new com.dalvovia.adss.protocol.dss.AnyType();
				obj_anyType.getAny().add(obj_keyType);
				obj_keySelector.setOther(obj_anyType);
        	}
        	else
        	{
        		// Without a password, only the alias is sent, as a standard XML-DSig KeyName.
        		com.dalvovia.adss.protocol.digsig.KeyInfoType obj_KeyInfo = new com.dalvovia.adss.protocol.digsig.KeyInfoType();
            	JAXBElement<String> obj_certAlias = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createKeyName(this.m_strCertAlias);
            	obj_KeyInfo.getContent().add(obj_certAlias);
            	obj_keySelector.setKeyInfo(obj_KeyInfo);
        	}
			obj_optionalInputs.getAny().add(obj_keySelector);
        }
        if (this.m_listSignedAuthorisation != null && this.m_listSignedAuthorisation.size() > 0)
        {
            //creating the main element <SignedAuthorisations>
            com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignedAuthorisationsType obj_signedAuthorisationsType = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignedAuthorisationsType();

            //adding the authorisations to the SignedAuthorisations element
            for (int i = 0; i < this.m_listSignedAuthorisation.size(); i++)
            {
                obj_signedAuthorisationsType.getAuthorisation().add((String) this.m_listSignedAuthorisation.get(i));
            }

            //creating the JAXBElement <SignedAuthorisations>
            JAXBElement obj_jaxbEleSignedAuth = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory().createSignedAuthorisations(obj_signedAuthorisationsType);

            ////adding the JAXBElement <SignedAuthorisations> to <AnyType>
            obj_optionalInputs.getAny().add(obj_jaxbEleSignedAuth);
        }
        // Visible signature settings are sent only in server mode; in local mode the signer has
        // already applied them to the PDF.
        if(this.m_bLocalHash==false){
            //creating the main VisibleSignatureConfiguration element
            VisibleSignatureConfigurationType obj_visibleSignatureConfigurationType = new VisibleSignatureConfigurationType();

            //adding the visible Signature policy attribute
            VisibleSignaturePolicyType obj_visibleSignaturePolicyType = VisibleSignaturePolicyType.GENERAL_POLICY;
            // Every configuration built here uses the general policy.
            obj_visibleSignatureConfigurationType.setVisibleSignaturePolicy(obj_visibleSignaturePolicyType);
            // The single field name is added only when set; otherwise the server chooses the
            // field.
            if(this.m_strSigningField!=null)
            {
                obj_visibleSignatureConfigurationType.setFieldName(m_strSigningField);
            }
            //creating and populating VisibleSignatureItemsConfiguration
            populateVisibleSignatureItemsConfigurationElement(obj_visibleSignatureConfigurationType);

            // Per-field configurations are built only when positions, appearance IDs and field
            // names are all present, and index i is read from each list that holds it. The base
            // configuration built above is not added on this branch; only the per-position ones
            // are.
            if(m_lstSignaturePosition!=null && m_lstSignaturePosition.size()>0 && m_lstSignatureAppearanceId!=null && m_lstSignatureAppearanceId.size()>0
            		&& m_lstSignatureFieldsName!=null && m_lstSignatureFieldsName.size()>0){
            	
            	for(int i=0; i<m_lstSignaturePosition.size(); i++){
            		
            		VisibleSignatureConfigurationType obj_visibleSignatureConfiguration = new VisibleSignatureConfigurationType();
            		obj_visibleSignatureConfiguration.setVisibleSignaturePolicy(obj_visibleSignaturePolicyType);
            		obj_visibleSignatureConfiguration.setFieldName(m_lstSignatureFieldsName.get(i));
            		
            		//adding the visible Signature Position
                    obj_visibleSignatureConfiguration.setVisibleSignaturePosition(m_lstSignaturePosition.get(i));
                    // creating and populating VisibleSignatureItemsConfiguration
                    populateVisibleSignatureItemsConfigurationElement(obj_visibleSignatureConfiguration);
                    
                    // An appearance id is attached only when index i exists in the id list. With
                    // three positions and two ids, the third configuration carries none.
                    if(i<m_lstSignatureAppearanceId.size()){
                    // creating the other element
                    com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new com.dalvovia.adss.protocol.dss.AnyType();
                    // creating the ObjectFactory to create the JAXBElement for signatureAppearanceId
                    com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory obj_signatureAppearanceId = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory();
                    // creating the JAXBElement for signatureAppearanceId
                    JAXBElement obj_jaxbSignatureAppearanceId = obj_signatureAppearanceId.createSignatureAppearanceId(m_lstSignatureAppearanceId.get(i));
                    // adding the JAXBElement to AnyType
                    obj_anyType.getAny().add(obj_jaxbSignatureAppearanceId);
                    // setting all this to the VisibleSignatureConfigurationType element
                    obj_visibleSignatureConfiguration.setOther(obj_anyType);
                    }
                    
                    //creating JAXBElement
                    JAXBElement obj_jaxbElevisibleSignatureConfigurationType = new com.dalvovia.adss.protocol.dss.dssx.vissig.ObjectFactory().createVisibleSignatureConfiguration(obj_visibleSignatureConfiguration);
                    obj_optionalInputs.getAny().add(obj_jaxbElevisibleSignatureConfigurationType);
            	}
            	
            }else{
	            // Without positions, only the first appearance id is used, even when more were
	            // added.
	            if (m_lstSignatureAppearanceId!=null && m_lstSignatureAppearanceId.size()>0)
	            {
	                String signatureAppearanceId = m_lstSignatureAppearanceId.get(0);
	                // creating the other element
	                com.dalvovia.adss.protocol.dss.AnyType obj_anyType = new com.dalvovia.adss.protocol.dss.AnyType();
	                // creating the ObjectFactory to create the JAXBElement for signatureAppearanceId
	                com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory obj_signatureAppearanceId = new com.dalvovia.adss.protocol.dss.dssx.dalvovia.ObjectFactory();
	                // creating the JAXBElement for signatureAppearanceId
	                JAXBElement obj_jaxbSignatureAppearanceId = obj_signatureAppearanceId.createSignatureAppearanceId(signatureAppearanceId);
	                // adding the JAXBElement to AnyType
	                obj_anyType.getAny().add(obj_jaxbSignatureAppearanceId);
	                // setting all this to the VisibleSignatureConfigurationType element
	                obj_visibleSignatureConfigurationType.setOther(obj_anyType);
	            }
	            //creating JAXBElement
	            JAXBElement obj_jaxbElevisibleSignatureConfigurationType = new com.dalvovia.adss.protocol.dss.dssx.vissig.ObjectFactory().createVisibleSignatureConfiguration(obj_visibleSignatureConfigurationType);
	            //adding the JAXBElement <VisibleSignatureConfigurationType> to <AnyType>
	            obj_optionalInputs.getAny().add(obj_jaxbElevisibleSignatureConfigurationType);
            }
        }
        // The signature form is sent only when the superclass field is set.
        if (this.m_strSignatureForm != null)
        {
            // creating the JAXBElement to create the SignatureForm Element
            JAXBElement obj_jaxbEleSignatureForm = new com.dalvovia.adss.protocol.dss.ades.ObjectFactory().createSignatureForm(this.m_strSignatureForm);
            // adding the JAXBElement to the OptionalInputs element
            obj_optionalInputs.getAny().add(obj_jaxbEleSignatureForm);
        }
        Properties obj_properties = new Properties();
        PropertiesType obj_signedProperties = new PropertiesType();

        // Content time stamp needs no value; the property identifier alone requests it.
        if (this.m_bContentTimeStamp)
        {
        	 Property obj_propContentTimeStamp = new Property();
        	 obj_propContentTimeStamp.setIdentifier("urn:oasis:names:tc:dss:1.0:profiles:AdES:AllDataObjectsTimeStamp");
        	 obj_signedProperties.getProperty().add(obj_propContentTimeStamp);
        }
        if (this.m_strSignerRole!=null)
        {
            // creating the element RequestedSignerRole
            RequestedSignerRole obj_reqSignerRole = new RequestedSignerRole();
            // The role text is converted to its binary form by createCadesSignerRole before it is
            // placed in RequestedSignerRole.
            obj_reqSignerRole.setBinaryValue(createCadesSignerRole(this.m_strSignerRole));
            // creating the AnyType and putting the RequestedSignerRole in it
            com.dalvovia.adss.protocol.dss.AnyType obj_anyTypeSignerRole = new com.dalvovia.adss.protocol.dss.AnyType();
            obj_anyTypeSignerRole.getAny().add(obj_reqSignerRole);
            // creating the Property element and setting the signer role inside it
            Property obj_propSignerRole = new Property();
            obj_propSignerRole.setIdentifier("urn:oasis:names:tc:dss:1.0:profiles:AdES:SignerRole");
            obj_propSignerRole.setValue(obj_anyTypeSignerRole);
            // adding the Property element to PropertiesType
            obj_signedProperties.getProperty().add(obj_propSignerRole);
        }
        if (this.m_strCommitmentTypeIdentifier!=null)
        {
            // creating the element RequestedCommitment
            RequestedCommitment obj_RequestedCommitment = new RequestedCommitment();
            byte[] obj_byteCommitmentIdentifier = createCadesCommitmentTypeIdentifier(this.m_strCommitmentTypeIdentifier);
            // If the identifier cannot be converted, the RequestedCommitment element is still
            // sent, but without a binary value.
            if (obj_byteCommitmentIdentifier!=null)
            {
                obj_RequestedCommitment.setBinaryValue(obj_byteCommitmentIdentifier);
            }
            // creating the AnyType and putting the RequestedCommitment in it
            com.dalvovia.adss.protocol.dss.AnyType obj_anyTypeCommitmentTypeIndication = new com.dalvovia.adss.protocol.dss.AnyType();
            obj_anyTypeCommitmentTypeIndication.getAny().add(obj_RequestedCommitment);
            // creating the Property element and setting the CommitmentTypeIdentifier inside it
            Property obj_propCommitmentTypeIndication = new Property();
            obj_propCommitmentTypeIndication.setIdentifier("urn:oasis:names:tc:dss:1.0:profiles:AdES:CommitmentTypeIndication");
            obj_propCommitmentTypeIndication.setValue(obj_anyTypeCommitmentTypeIndication);
            // adding the Property element to SignedPropertiesType
            obj_signedProperties.getProperty().add(obj_propCommitmentTypeIndication);
        }

        // Properties is added only when at least one signed property was collected, so no empty
        // element is sent.
        if(obj_signedProperties.getProperty().size()>0)
        {
            obj_properties.setSignedProperties(obj_signedProperties);
            obj_optionalInputs.getAny().add(obj_properties);
        }
        obj_signRequest.setOptionalInputs(obj_optionalInputs);
        // creating the JAXBContext for the DSS packages
        JAXBContext obj_jaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss:com.dalvovia.adss.protocol.dss.dssx.vissig:com.dalvovia.adss.protocol.dss.dssx.dalvovia::com.dalvovia.adss.protocol.dss.ades");
        // The context is built from a colon-separated list of JAXB packages, so the vissig,
        // extension and AdES elements added above can be marshalled.
        Marshaller obj_marshaller = obj_jaxbContext.createMarshaller();
        this.m_objRequestDoc = Util.createDocument();
        //marshalling the whole SignRequest
        obj_marshaller.marshal(obj_signRequest, m_objRequestDoc);
        return this.m_objRequestDoc;
    }

    /**
    * Converts the request into HTTP MultiPart parts
    */
    @Override
    public HttpMultipartComposer toHTTP(HttpMultipartComposer a_objHttpMultipartComposer) throws Exception
    {
        // Fills a multipart composer for the HTTP request mode. The settings are gathered as
        // key/value pairs and sent as a JSON part named HTTPRequestParameters; the parts are the
        // documents or hashes, one per entry, followed by one part per signed authorisation.
        long requestComposingTimeStart = System.currentTimeMillis();
        createWatermark();
        java.util.Properties obj_propHttpHeaders = new java.util.Properties();

        if (this.m_bLocalHash)
        {
        	// This overwrites the field itself, so once this method has run with local hashing,
        	// later requests built from this object also label parts "HASH".
        	this.m_strMimeType="HASH";
        }
    	if (this.m_strMimeType != null)
        {
            obj_propHttpHeaders.put("MIME_TYPE", m_strMimeType);
        }
        if (this.m_strOriginatorId != null)
        {
            obj_propHttpHeaders.put("ORIGINATOR_ID", m_strOriginatorId);
        }
        if (this.m_strRespondAddress != null)
        {
            obj_propHttpHeaders.put("RESPOND_ADDRESS", m_strRespondAddress);
        }
        if (this.m_strCertAlias != null)
        {
            obj_propHttpHeaders.put("CERTIFICATE_ALIAS", m_strCertAlias);
        }
        if (this.m_strPKCS12Password != null)
        {
            // The password is sent as a request parameter whenever it is non-null.
            obj_propHttpHeaders.put("PFX_PASSWORD", m_strPKCS12Password);
        }
        if (this.m_byteArrSamlAssertion != null && this.m_byteArrSamlAssertion.length > 0)
        {
            // The SAML assertion is sent Base64-encoded through Util and only when it holds at
            // least one byte.
            obj_propHttpHeaders.put("SAML_ASSERTION", Util.encodeWithoutFormatBase64String(this.m_byteArrSamlAssertion));
        }
        if (this.m_strProfileId != null)
        {
            obj_propHttpHeaders.put("PROFILE_ID", m_strProfileId);
        }
        if (this.m_strRequestId != null)
        {
            obj_propHttpHeaders.put("REQUEST_ID", m_strRequestId);
        }
        if(m_strUserID!=null && !m_strUserID.equals(""))
        {
        	obj_propHttpHeaders.put("USER_ID", m_strUserID);
        }
        if(m_strDocumentID!=null && !m_strDocumentID.equals(""))
        {
        	obj_propHttpHeaders.put("DOCUMENT_ID", m_strDocumentID);
        }
        if(m_strDocumentName!=null && !m_strDocumentName.equals(""))
        {
        	obj_propHttpHeaders.put("DOCUMENT_NAME", m_strDocumentName);
        }
        if(m_strDataToBeDisplayed!=null && !m_strDataToBeDisplayed.equals(""))
        {
        	obj_propHttpHeaders.put("DATA_TO_BE_DISPLAYED", m_strDataToBeDisplayed);
        }
        // Only the first appearance id is sent here; the position block below may replace it with
        // the joined list.
        if (m_lstSignatureAppearanceId!=null && m_lstSignatureAppearanceId.size()>0)
        {
        	String signatureAppearanceId = m_lstSignatureAppearanceId.get(0);
            obj_propHttpHeaders.put("SIGNATURE_APPEARANCE_ID", signatureAppearanceId);
        }
        if (this.m_strSignerRole!=null)
        {
            obj_propHttpHeaders.put("SIGNED_PROPERTY_SIGNER_ROLE", m_strSignerRole);
        }
        if (this.m_strCommitmentTypeIdentifier!=null)
        {
            obj_propHttpHeaders.put("SIGNED_PROPERTY_COMMITMENT_TYPE_INDICATION", m_strCommitmentTypeIdentifier);
        }
        if (this.m_bContentTimeStamp)
        {
            obj_propHttpHeaders.put("SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP", "urn:oasis:names:tc:dss:1.0:profiles:AdES:AllDataObjectsTimeStamp");
        }
        // Signature form, field and page go only with server-side preparation, because in local
        // mode they are already applied to the PDF.
        if(this.m_bLocalHash==false&&this.m_strSignatureForm!=null)
        {
            obj_propHttpHeaders.put("SIGNATURE_FORM",m_strSignatureForm);
        }
        // Unlike field and page, the signing area is sent in both modes.
        if (this.m_iSigningArea > 0)
        {
            obj_propHttpHeaders.put("SIGNING_AREA", this.m_iSigningArea + "");
        }
        if (this.m_bLocalHash==false&&this.m_strSigningField != null)
        {
            obj_propHttpHeaders.put("SIGNING_FIELD", this.m_strSigningField);
        }
        if (this.m_bLocalHash==false&&this.m_iSigningPage > 0)
        {
            obj_propHttpHeaders.put("SIGNING_PAGE", this.m_iSigningPage + "");
        }
        if(this.m_certSignerCertificate!=null)
        {
        	// The signer certificate travels as Base64 of its DER encoding.
        	obj_propHttpHeaders.put("SIGNING_CERTIFICATE", Util.encodeWithoutFormatBase64String(m_certSignerCertificate.getEncoded()));
        }
        if(this.m_bLocalHash==false)
        {
        	// The position block needs positions and both lists to exist; the name list always has
        	// the same length as the positions, so get(i) below finds an entry.
        	if(m_lstSignaturePosition!=null && m_lstSignaturePosition.size()>0 && m_lstSignatureAppearanceId!=null && m_lstSignatureFieldsName!=null){
                String str_pageNo = "";
                String str_X1 = "";
                String str_Y1 = "";
                String str_X2 = "";
                String str_Y2 = "";
                String str_sigApp = "";
                String str_sigField = "";

        		for(int i=0; i<m_lstSignaturePosition.size(); i++){
        			GeneralVisibleSignaturePositionType obj_signaturePositionType = this.m_lstSignaturePosition.get(i);
        			// Values are joined with commas; two positions on pages 1 and 3 give "1,3".
        			str_pageNo += (i==0)?"":",";
        			str_pageNo += obj_signaturePositionType.getPageNumber();

        			str_X1 += (i==0)?"":",";
        			str_X1 += obj_signaturePositionType.getX();

        			str_Y1 += (i==0)?"":",";
        			str_Y1 += obj_signaturePositionType.getY();

        			str_X2 += (i==0)?"":",";
        			str_X2 += obj_signaturePositionType.getHeight();

        			str_Y2 += (i==0)?"":",";
        			str_Y2 += obj_signaturePositionType.getWidth();

        			// Appearance ids are joined only for indexes the id list holds, so fewer ids
        			// give a shorter joined string.
        			if(i<m_lstSignatureAppearanceId.size()){
        				str_sigApp += (i==0)?"":",";
	        			str_sigApp += m_lstSignatureAppearanceId.get(i);
        			}

        			str_sigField += (i==0)?"":",";
        			str_sigField += m_lstSignatureFieldsName.get(i);

        		}
    			// This replaces any single SIGNING_FIELD value put earlier with the comma-joined
    			// field names.
    			obj_propHttpHeaders.put("SIGNING_FIELD", str_sigField);

    			if(m_lstSignatureAppearanceId.size()>0){
    				obj_propHttpHeaders.put("SIGNATURE_APPEARANCE_ID", str_sigApp);
    			}

    			obj_propHttpHeaders.put("SIGNING_PAGE", str_pageNo);
    			obj_propHttpHeaders.put("VISIBLE_SIGNATURE_X1_COORDINATE", str_X1);
    			obj_propHttpHeaders.put("VISIBLE_SIGNATURE_Y1_COORDINATE", str_Y1);
    			obj_propHttpHeaders.put("VISIBLE_SIGNATURE_Y2_COORDINATE", str_X2);
    			obj_propHttpHeaders.put("VISIBLE_SIGNATURE_X2_COORDINATE", str_Y2);
    			// The general visible-signature policy is requested whenever the position block is
    			// sent.
    			obj_propHttpHeaders.put("GENERAL_POLICY", "GENERAL_POLICY");

        	}
        }
        //Setting Signature fields in the request
        setPdfSignaturAppearanceAttributes(obj_propHttpHeaders);

        List list_multiparts = null;
        if(this.m_bLocalHash)
        {
            // The hashes are computed after createWatermark, so they cover the watermarked or
            // form-filled documents.
            List list_hashToBeSigned = computePdfHashIfRequired();
            list_multiparts = list_hashToBeSigned;
        }
        else
        {
            list_multiparts = this.m_listDocToBeSigned;
        }

        if (list_multiparts!=null && list_multiparts.size()>0)
        {
            for (int i = 0; i < list_multiparts.size(); i++)
            {
                // Part numbers start at 1; two documents give Part-1/Document-1 and
                // Part-2/Document-2.
                String str_contentId = "Document-" + (i + 1);
                byte[] byte_data = (byte[])list_multiparts.get(i);
                java.util.Properties obj_propParameters = new java.util.Properties();
                obj_propParameters.put("Content-ID", str_contentId);
                // Every part is labelled with the same m_strMimeType, which is "HASH" in local
                // mode.
                obj_propParameters.put("Content-Type", m_strMimeType);
                a_objHttpMultipartComposer.setParameter("Part-" + (i + 1), obj_propParameters, byte_data);
            }
        }
        if (this.m_listSignedAuthorisation != null && this.m_listSignedAuthorisation.size() > 0)
        {
            for (int i = 0; i < this.m_listSignedAuthorisation.size(); i++)
            {
                java.util.Properties obj_propParameters = new java.util.Properties();
                int i_index = i + 1;
                obj_propParameters.put("Content-ID", "Authorisation-" + i_index);
                obj_propParameters.put("Content-Type", "SignedAuthorisations");

                String str_doc = (String) this.m_listSignedAuthorisation.get(i);
                // Authorisation text is sent as UTF-8 bytes.
                byte[] byte_doc = str_doc.getBytes("UTF-8");

                a_objHttpMultipartComposer.setParameter("Authorisation-" + i_index, obj_propParameters, byte_doc);
            }
        }
        if (!obj_propHttpHeaders.isEmpty())
        {
            java.util.Properties obj_propParameters = new java.util.Properties();
            // The collected key/value pairs become one JSON object, encoded as UTF-8 for the
            // parameters part.
            JSONObject obj = new JSONObject(obj_propHttpHeaders);
            byte[] byte_data = obj.toString().getBytes(StandardCharsets.UTF_8);
            obj_propParameters.put("Content-ID", "HTTPRequestParameters");
            obj_propParameters.put("Content-Type", "RequestParameters");
            a_objHttpMultipartComposer.setParameter("HTTPRequestParameters", obj_propParameters, byte_data);
        }
        return a_objHttpMultipartComposer;
    }
    /**
     * Converts the request into an HTTP message with headers and a single body
     */
    @Override
    public ASC_HttpMessage toHTTP() throws Exception
    {
        // Builds a single-body HTTP message with settings in headers. Only the first document, or
        // the first hash, becomes the body, so later documents are not sent by this form.
        long requestComposingTimeStart = System.currentTimeMillis();
        createWatermark();
        // Called in every mode; it returns null unless local hashing is on, and the null list is
        // not read on the server branch.
        List list_hashToBeSigned = computePdfHashIfRequired();
        ASC_HttpMessage obj_httpMessage = new ASC_HttpMessage();

        // These six headers are set even when their values are null; how a null header is handled
        // depends on ASC_HttpMessage.
        obj_httpMessage.setHeader("ORIGINATOR_ID", this.m_strOriginatorId);
        obj_httpMessage.setHeader("RESPOND_ADDRESS", this.m_strRespondAddress);
        obj_httpMessage.setHeader("CERTIFICATE_ALIAS", this.m_strCertAlias);
        obj_httpMessage.setHeader("PFX_PASSWORD", this.m_strPKCS12Password);
        obj_httpMessage.setHeader("PROFILE_ID", this.m_strProfileId);
        obj_httpMessage.setHeader("REQUEST_ID", this.m_strRequestId);
        if(m_strUserID!=null && !m_strUserID.equals(""))
        {
        	obj_httpMessage.setHeader("USER_ID", m_strUserID);
        }
        if(m_strDocumentID!=null && !m_strDocumentID.equals(""))
        {
        	obj_httpMessage.setHeader("DOCUMENT_ID", m_strDocumentID);
        }
        if(m_strDocumentName!=null && !m_strDocumentName.equals(""))
        {
        	obj_httpMessage.setHeader("DOCUMENT_NAME", m_strDocumentName);
        }
        if(m_strDataToBeDisplayed!=null && !m_strDataToBeDisplayed.equals(""))
        {
        	obj_httpMessage.setHeader("DATA_TO_BE_DISPLAYED", m_strDataToBeDisplayed);
        }
        if (this.m_byteArrSamlAssertion != null && this.m_byteArrSamlAssertion.length > 0)
        {
            obj_httpMessage.setHeader("SAML_ASSERTION", Util.encodeWithoutFormatBase64String(this.m_byteArrSamlAssertion));
        }
        if (m_lstSignatureAppearanceId!=null && m_lstSignatureAppearanceId.size()>0){
            String signatureAppearanceId = m_lstSignatureAppearanceId.get(0);
            obj_httpMessage.setHeader("SIGNATURE_APPEARANCE_ID", signatureAppearanceId);
        }
        if (this.m_strSignerRole!=null)
        {
            obj_httpMessage.setHeader("SIGNED_PROPERTY_SIGNER_ROLE", m_strSignerRole);
        }
        if (this.m_strCommitmentTypeIdentifier!=null)
        {
            obj_httpMessage.setHeader("SIGNED_PROPERTY_COMMITMENT_TYPE_INDICATION", m_strCommitmentTypeIdentifier);
        }
        if (this.m_bContentTimeStamp)
        {
            obj_httpMessage.setHeader("SIGNED_PROPERTY_All_DATA_OBJECT_TIMESTAMP", "urn:oasis:names:tc:dss:1.0:profiles:AdES:AllDataObjectsTimeStamp");
        }
        if(this.m_bLocalHash==false&&this.m_strSignatureForm!=null)
        {
           obj_httpMessage.setHeader("SIGNATURE_FORM",m_strSignatureForm);
        }
        if (this.m_iSigningArea > 0)
        {
            obj_httpMessage.setHeader("SIGNING_AREA", this.m_iSigningArea + "");
        }
        if (this.m_bLocalHash==false&&this.m_strSigningField != null)
        {
            obj_httpMessage.setHeader("SIGNING_FIELD", this.m_strSigningField);
        }
        if (this.m_bLocalHash==false&&this.m_iSigningPage > 0)
        {
            obj_httpMessage.setHeader("SIGNING_PAGE", this.m_iSigningPage + "");
        }
        if(this.m_certSignerCertificate!=null)
        {
        	obj_httpMessage.setHeader("SIGNING_CERTIFICATE", Util.encodeWithoutFormatBase64String(m_certSignerCertificate.getEncoded()));
        }
        if(this.m_bLocalHash==false)
        {
        	if(m_lstSignaturePosition!=null && m_lstSignaturePosition.size()>0 && m_lstSignatureAppearanceId!=null && m_lstSignatureFieldsName!=null){
                String str_pageNo = "";
                String str_X1 = "";
                String str_Y1 = "";
                String str_X2 = "";
                String str_Y2 = "";
                String str_sigApp = "";
                String str_sigField = "";
        		
        		for(int i=0; i<m_lstSignaturePosition.size(); i++){
        			GeneralVisibleSignaturePositionType obj_signaturePositionType = this.m_lstSignaturePosition.get(i);
        			str_pageNo += (i==0)?"":",";
        			str_pageNo += obj_signaturePositionType.getPageNumber();
        			
        			str_X1 += (i==0)?"":",";
        			str_X1 += obj_signaturePositionType.getX();
        			
        			str_Y1 += (i==0)?"":",";
        			str_Y1 += obj_signaturePositionType.getY();
        			
        			str_X2 += (i==0)?"":",";
        			str_X2 += obj_signaturePositionType.getHeight();
        			
        			str_Y2 += (i==0)?"":",";
        			str_Y2 += obj_signaturePositionType.getWidth();
        			
        			if(i<m_lstSignatureAppearanceId.size()){
        				str_sigApp += (i==0)?"":",";
	        			str_sigApp += m_lstSignatureAppearanceId.get(i);
        			}
        			
        			str_sigField += (i==0)?"":",";
        			str_sigField += m_lstSignatureFieldsName.get(i);
        			
        		}
    			obj_httpMessage.setHeader("SIGNING_FIELD", str_sigField);
    			
    			if(m_lstSignatureAppearanceId.size()>0){
    				obj_httpMessage.setHeader("SIGNATURE_APPEARANCE_ID", str_sigApp);
    			}
    			
    			obj_httpMessage.setHeader("SIGNING_PAGE", str_pageNo);
    			obj_httpMessage.setHeader("VISIBLE_SIGNATURE_X1_COORDINATE", str_X1);
    			obj_httpMessage.setHeader("VISIBLE_SIGNATURE_Y1_COORDINATE", str_Y1);
    			obj_httpMessage.setHeader("VISIBLE_SIGNATURE_Y2_COORDINATE", str_X2);
    			obj_httpMessage.setHeader("VISIBLE_SIGNATURE_X2_COORDINATE", str_Y2);
    			obj_httpMessage.setHeader("GENERAL_POLICY", "GENERAL_POLICY");
    			
        	}
        }
        //Setting Signature fields in the request
        setPdfSignaturAppearanceAttributes(obj_httpMessage);

        // In local mode the body is the first hash, and a null or empty hash list makes get(0)
        // fail.
        if(this.m_bLocalHash)
        {
            obj_httpMessage.setHeader("MIME_TYPE", "HASH");
            obj_httpMessage.setBody((byte[])list_hashToBeSigned.get(0));
        }
        else
        {
            obj_httpMessage.setHeader("MIME_TYPE", this.m_strMimeType);
            // In server mode the body is the first document and the MIME type is the one the
            // caller set.
            obj_httpMessage.setBody((byte[])this.m_listDocToBeSigned.get(0));
        }
        if (httpVerbose)
        {
            long requestNumber = System.currentTimeMillis();
            FileOutputStream obj_fileOutputStream = null;
            // Both dump files go into a "verbose" directory relative to the working directory and
            // share one millisecond timestamp, so body and headers can be matched.
            obj_fileOutputStream = new FileOutputStream("verbose/signing-request-" + requestNumber + "-body");
            obj_fileOutputStream.write(obj_httpMessage.getBody());
            obj_fileOutputStream.close();
            obj_fileOutputStream = new FileOutputStream("verbose/signing-request-" + requestNumber + "-headers.properties");
            // the PFX password is masked in the verbose dump
            java.util.Properties obj_verboseHeaders = new java.util.Properties();
            obj_verboseHeaders.putAll(obj_httpMessage.getHeaders());
            if (obj_verboseHeaders.containsKey("PFX_PASSWORD"))
            {
                obj_verboseHeaders.put("PFX_PASSWORD", "********");
            }
            obj_verboseHeaders.store(obj_fileOutputStream, null);
            obj_fileOutputStream.close();
        }
        if (b_debug)
        {
            long requestComposingTimeEnd = System.currentTimeMillis();
            long requestComposingTimeSpent = requestComposingTimeEnd - requestComposingTimeStart;
            // The measured time starts at the top of this method and so includes watermarking and
            // hashing.
            System.out.println("Time spent to compose PDF signing HTTP request: " + requestComposingTimeSpent + " milliseconds");
        }
        return obj_httpMessage;
    }

    /**
     * Sets the PDF signature appearance attributes
     */
    private void setPdfSignaturAppearanceAttributes(ASC_HttpMessage a_objHttpMessage)
    {
        // In server mode, adds the appearance texts and images as headers; in local mode nothing
        // is added, because the signer already embedded them. Texts are sent only when non-empty
        // and images only when non-null.
        if(this.m_bLocalHash==false)
        {
            if (this.m_strSignedBy != null && !this.m_strSignedBy.equalsIgnoreCase(""))
            {
                a_objHttpMessage.setHeader("SIGNED_BY", m_strSignedBy);
            }
            if (this.m_strSigningReason != null && !this.m_strSigningReason.equalsIgnoreCase(""))
            {
                a_objHttpMessage.setHeader("SIGNING_REASON", m_strSigningReason);
            }
            if (this.m_strSigningLocation != null && !this.m_strSigningLocation.equalsIgnoreCase(""))
            {
                a_objHttpMessage.setHeader("SIGNING_LOCATION", m_strSigningLocation);
            }
            if (this.m_strContactInfo != null && !this.m_strContactInfo.equalsIgnoreCase(""))
            {
                a_objHttpMessage.setHeader("CONTACT_INFO", m_strContactInfo);
            }
            if (this.m_byteCompanyLogo != null)
            {
                byte[] data = this.m_byteCompanyLogo;
                // Images are Base64-encoded with the java.util encoder before they are placed in a
                // header.
                java.util.Base64.Encoder obj_base64Encoder= java.util.Base64.getEncoder();
                String str_companyLogoBase64 = obj_base64Encoder.encodeToString(data);

                // The line break to replace is chosen by operating system: CR LF on Windows, LF
                // elsewhere. Any line break found becomes "@", so the header stays on one line.
                String os = System.getProperty("os.name").toLowerCase();;
                //windows
                if( os.indexOf( "win" ) >= 0 )
                {
                    str_companyLogoBase64 = str_companyLogoBase64.replaceAll("\r\n","@");
                }
                //other operating systems
                else
                {
                    str_companyLogoBase64 = str_companyLogoBase64.replaceAll("\n","@");
                }
                a_objHttpMessage.setHeader("COMPANY_LOGO", str_companyLogoBase64);
            }
            if (this.m_byteHandSignature != null)
            {
            	byte[] data = this.m_byteHandSignature;
            	java.util.Base64.Encoder obj_base64Encoder= java.util.Base64.getEncoder();
                String str_handSignatureBase64 = obj_base64Encoder.encodeToString(data);

                String os = System.getProperty("os.name").toLowerCase();;
                //windows
                if( os.indexOf( "win" ) >= 0 )
                {
                    str_handSignatureBase64 = str_handSignatureBase64.replaceAll("\r\n","@");
                }
                //other operating systems
                else
                {
                    str_handSignatureBase64 = str_handSignatureBase64.replaceAll("\n","@");
                }
                a_objHttpMessage.setHeader("HAND_SIGNATURE", str_handSignatureBase64);
            }
        }
    }
    /**
     * Sets the PDF signature appearance attributes
     */
    private void setPdfSignaturAppearanceAttributes(java.util.Properties a_objHttpHeaders)
    {
        // Same rules as the message overload above, but the values are written into the key/value
        // set that the multipart toHTTP later sends as JSON.
        if(this.m_bLocalHash==false)
        {
            if (this.m_strSignedBy != null && !this.m_strSignedBy.equalsIgnoreCase(""))
            {
            	a_objHttpHeaders.put("SIGNED_BY", m_strSignedBy);
            }
            if (this.m_strSigningReason != null && !this.m_strSigningReason.equalsIgnoreCase(""))
            {
            	a_objHttpHeaders.put("SIGNING_REASON", m_strSigningReason);
            }
            if (this.m_strSigningLocation != null && !this.m_strSigningLocation.equalsIgnoreCase(""))
            {
                a_objHttpHeaders.put("SIGNING_LOCATION", m_strSigningLocation);
            }
            if (this.m_strContactInfo != null && !this.m_strContactInfo.equalsIgnoreCase(""))
            {
                a_objHttpHeaders.put("CONTACT_INFO", m_strContactInfo);
            }
            if (this.m_byteCompanyLogo != null)
            {
                byte[] data = this.m_byteCompanyLogo;
                java.util.Base64.Encoder obj_base64Encoder= java.util.Base64.getEncoder();
                String str_companyLogoBase64 = obj_base64Encoder.encodeToString(data);

                String os = System.getProperty("os.name").toLowerCase();;
                //windows
                if( os.indexOf( "win" ) >= 0 )
                {
                    str_companyLogoBase64 = str_companyLogoBase64.replaceAll("\r\n","@");
                }
                //other operating systems
                else
                {
                    str_companyLogoBase64 = str_companyLogoBase64.replaceAll("\n","@");
                }
                a_objHttpHeaders.put("COMPANY_LOGO", str_companyLogoBase64);
            }
            if (this.m_byteHandSignature != null)
            {
            	byte[] data = this.m_byteHandSignature;
            	java.util.Base64.Encoder obj_base64Encoder= java.util.Base64.getEncoder();
                String str_handSignatureBase64 = obj_base64Encoder.encodeToString(data);

                String os = System.getProperty("os.name").toLowerCase();;
                //windows
                if( os.indexOf( "win" ) >= 0 )
                {
                    str_handSignatureBase64 = str_handSignatureBase64.replaceAll("\r\n","@");
                }
                //other operating systems
                else
                {
                    str_handSignatureBase64 = str_handSignatureBase64.replaceAll("\n","@");
                }
                a_objHttpHeaders.put("HAND_SIGNATURE", str_handSignatureBase64);
            }
        }
    }
    /**
     * Parses the response received from the ADSS Server into a PdfSigningResponse object.
       * @param a_objDocument response document or list of response objects
       * @return Signing response object
       */
    @Override
    protected Response parseResponse(Object a_objDocument)
    {
        // The response gets the signing certificates plus the TLS, trust store and proxy settings
        // of this request before it parses the reply object or list.
        PdfSigningResponse obj_pdfSigningResponse = new PdfSigningResponse(m_objResponseSigningCertificates);
        obj_pdfSigningResponse.setSslKey(m_objSslKey);
        obj_pdfSigningResponse.setSslCerts(m_objSslCerts);
        obj_pdfSigningResponse.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
        obj_pdfSigningResponse.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth);
        obj_pdfSigningResponse.parse(a_objDocument);
        return obj_pdfSigningResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex)
    {
        // Wraps a parse failure message and its exception in a response instead of throwing.
        return new PdfSigningResponse(a_strErrorMessage, ex);
    }

    /**
     * Sends the request to ADSS PDF-SIGN interface, receives the signature reply
     * and stores the signature in PdfSigningResponse object.
      * @param a_strURL ADSS Server URL
      * @return Signing response object
      * @throws Exception
    */
    @Override
    public Response send(String a_strURL) throws Exception
    {
    	// In local mode, sends the hash request here and passes the reply, the kept signers, the
    	// request mode and PAdES settings as one list to parseResponse; other modes go to the
    	// superclass send. Each step of timing is printed only when debugging is on.
    	long requestSendingTimeStart = System.currentTimeMillis();
        Response obj_response = null;
        // receive and parse PDF signature response
        if (this.m_bLocalHash)
        {
            // The list is filled in a fixed order: reply if one was sent, signers, request mode,
            // then the optional PAdES entries.
            ArrayList obj_list = new ArrayList();
            // Every mode other than HTTP is sent as XML built by toXML.
            if (this.m_iRequestMode != HTTP)
            {
                //create signature request document
                Document obj_requestDocument = toXML();
                //send and receive signature reply XML
                Document obj_responseDocument = null;
                try
                {
                    obj_responseDocument = xmlSend(obj_requestDocument, a_strURL);
                }
                catch (ParsingException ex)
                {
                    // A parse failure comes back as an error response rather than an exception.
                    return parseResponse(ex.getMessage(), ex);
                }
                obj_list.add(obj_responseDocument);
            }
            else if ((this.m_listDocToBeSigned!=null && this.m_listDocToBeSigned.size()>0) || (this.m_listSignedAuthorisation != null
                    && this.m_listSignedAuthorisation.size() > 0))
            {
                // In HTTP mode a request is sent only when there are documents or authorisations;
                // otherwise the list begins with the signers.
                com.dalvovia.adss.client.api.signing.SigningHttpConnection obj_signingHttpConnection = null;
                java.net.HttpURLConnection obj_conn = null;
                javax.net.ssl.HttpsURLConnection obj_httpsConn = null;

                // HTTPS URLs get an HTTPS connection. Client authentication is configured only
                // when a PFX path and password, or an in-memory key and chain, are present.
                if ("https".equalsIgnoreCase(new java.net.URL(a_strURL).getProtocol())) {
                	
                	//Client Authentication
                    if((m_strClientPfxPath!=null && m_strClientPfxPassword!=null) || (m_objSslKey!=null && m_objSslCerts!=null)){
                    	
                    	// The context is fixed to TLS 1.2 and the key manager algorithm to
                    	// SunX509.
                    	javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLSv1.2");
	                    javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
	                    java.security.KeyStore ks;
	                    char[] otp;
                    	
                    	// A PFX file with password takes precedence over the in-memory key and
                    	// chain; its stream is closed by try-with-resources.
                    	if(m_strClientPfxPath!=null && m_strClientPfxPassword!=null){
	                    	ks = java.security.KeyStore.getInstance("PKCS12");
	                    	otp = m_strClientPfxPassword.toCharArray();
	                    	try (java.io.FileInputStream obj_pfxStream = new java.io.FileInputStream(m_strClientPfxPath)) { ks.load(obj_pfxStream, otp); }
                    	}else{
                    		// The in-memory key and chain are put into an empty JKS store under a
                    		// fixed alias and a fixed password that exists only to unlock this
                    		// store for the key manager.
                    		ks = java.security.KeyStore.getInstance("JKS");
                        	ks.load(null, null);
                        	otp = "temp_otp".toCharArray();
                        	ks.setKeyEntry("TLS Client Auth Key", m_objSslKey, otp, m_objSslCerts);
                        }
                    	
	                    // The key manager must be initialised with the same password used to store
	                    // or load the key.
	                    kmf.init(ks, otp);
	                    // A null trust manager array makes SSLContext use the default trust
	                    // managers of the JVM.
	                    ctx.init(kmf.getKeyManagers(), null, null);
	                    javax.net.ssl.SSLSocketFactory factory = ctx.getSocketFactory();
	                    obj_httpsConn = (javax.net.ssl.HttpsURLConnection) new java.net.URL(a_strURL).openConnection();
	                    obj_httpsConn.setSSLSocketFactory(factory);
	                    obj_signingHttpConnection = new SigningHttpConnection(obj_httpsConn);
                    
                    }else{
                    	// Without client credentials, the HTTPS connection keeps its default
                    	// socket factory.
                    	obj_httpsConn = (javax.net.ssl.HttpsURLConnection) new java.net.URL(a_strURL).openConnection();
                    	obj_signingHttpConnection = new SigningHttpConnection(obj_httpsConn);
                    }
                } else {
                    obj_conn = (java.net.HttpURLConnection) new java.net.URL(a_strURL).openConnection();
                    obj_signingHttpConnection = new SigningHttpConnection(obj_conn);
                }
                //send and receive signature reply HTTP
                try
                {
                    // toHTTP fills the composer and so also computes the hashes and the signers
                    // used below.
                    HttpMultipartComposer obj_httpMultipartComposer = new HttpMultipartComposer(obj_signingHttpConnection);
                    obj_httpMultipartComposer = toHTTP(obj_httpMultipartComposer);
                    obj_httpMultipartComposer.send();

                    // The parser reads the reply from the same connection after the send.
                    HttpMultiPartParser obj_multiPartParser = new HttpMultiPartParser(obj_signingHttpConnection);
                    obj_list.add(obj_multiPartParser);
                }
                catch (ParsingException ex)
                {
                    return parseResponse(ex.getMessage(), ex);
                }
                if (b_debug)
                {
                	long requestSendingTimeEnd = System.currentTimeMillis();
                	long timeSpentInRequestProcessing = requestSendingTimeEnd - requestSendingTimeStart;
                    System.out.println("Time spent in PDF signing request sent and response received from the ADSS Signing Server: " + timeSpentInRequestProcessing + " milliseconds");
                }
            }
            // The signers kept during hashing travel with the reply so the response can finish
            // each prepared document.
            obj_list.add(this.m_listPdfSigners);
            obj_list.add(this.m_iRequestMode);

            //BES, EPES, LT signature request
            if (m_strPadesSignatureType!=null && m_strPadesSignatureType.length()>0)
            {
                // in PAdES LT mode we need to know hash algorithm used
                obj_list.add(m_strPadesSignatureType);
                // The hash algorithm follows the PAdES type in the list.
                obj_list.add(this.m_strHashAlgorithm);
                //in PAdES LT mode we also need verification service address.
                java.net.URL url = new java.net.URL(a_strURL);
                // With an explicit verification address, five values follow: verification address,
                // verification profile, time stamp address, time stamp policy and originator id.
                if(m_strVerificationServiceAddress!=null && !m_strVerificationServiceAddress.equalsIgnoreCase(""))
                {
                    obj_list.add(m_strVerificationServiceAddress);
                    obj_list.add(m_strVerificationProfile);
                    obj_list.add(m_strTimeStampServiceAddress);
                    obj_list.add(m_strTimeStampPolicyId);
                    obj_list.add(m_strOriginatorId);
                }
                else
                {
                    obj_list.add(url.getProtocol() + "://" + url.getAuthority() + "/adss/verification/dss");
                    obj_list.add(url.getProtocol() + "://" + url.getAuthority() + "/adss/tsa");
                    obj_list.add(m_strOriginatorId);
                }
            }
            // parse and return signature reply
            obj_response = parseResponse(obj_list);
        }
        else
        {
            // Server-side preparation uses the superclass send, which builds the request through
            // toXML or toHTTP.
            obj_response = super.send(a_strURL);
        }
        if (b_debug)
        {
        	long requestSendingTimeEnd = System.currentTimeMillis();
            long timeSpentInRequestProcessing = requestSendingTimeEnd - requestSendingTimeStart;
            // The total covers building, sending and parsing of the request.
            System.out.println("Total time spent in processing PDF singing request: " + timeSpentInRequestProcessing + " milliseconds");
        }
        return obj_response;
    }

    /**
     * Adds a position for an empty signature field with no appearance id; a null or empty name
     * throws IllegalArgumentException before anything is stored.
     */
    public void addEmptySignatureFieldPosition(int a_iX1, int a_iY1, int a_iX2, int a_iY2, int a_iPageNo, String a_strFieldName){	
		if(Util.isNullOrEmptyString(a_strFieldName)){
			throw new IllegalArgumentException("The field name is not specified.");
		}
		if(b_debug)
        {
        	long addingEmptySigFieldTimeStart = System.currentTimeMillis();
        	addSignaturePosition(a_iX1, a_iY1, a_iX2, a_iY2, a_iPageNo, a_strFieldName, null);
        	long addingEmptySigFieldTimeEnd = System.currentTimeMillis();
        	long timeSpentAddingEmptySigField = addingEmptySigFieldTimeEnd - addingEmptySigFieldTimeStart;
        	System.out.println("Time spent in adding empty signature field: " + timeSpentAddingEmptySigField + " milliseconds");
        }
        else
        {
        	addSignaturePosition(a_iX1, a_iY1, a_iX2, a_iY2, a_iPageNo, a_strFieldName, null);
        }
	}
    
    /**
     * Older parameter order: name, page, Y2, X2, X1, Y1, then appearance id. The id is added even
     * when null or empty, unlike in the overload below.
     */
    @Deprecated
    public void addSignaturePosition(String  a_strSignatureFieldName, int a_iPageNumber, int a_iY2, int a_iX2, int a_iX1, int a_iY1, String a_strSignatureAppearanceId)
    {
    	if (this.m_lstSignaturePosition == null)
        {
            this.m_lstSignaturePosition = new ArrayList<GeneralVisibleSignaturePositionType>();
        }
    	if (this.m_lstSignatureAppearanceId == null)
        {
            this.m_lstSignatureAppearanceId = new ArrayList<String>();
        }
    	if (this.m_lstSignatureFieldsName == null)
        {
            this.m_lstSignatureFieldsName = new ArrayList<String>();
        }
        GeneralVisibleSignaturePositionType obj_generalVisibleSignaturePositionType = new GeneralVisibleSignaturePositionType();
        // Coordinates are stored as decimal strings; computePdfHashIfRequired parses them back.
        obj_generalVisibleSignaturePositionType.setPageNumber(String.valueOf(a_iPageNumber));
        obj_generalVisibleSignaturePositionType.setY2(String.valueOf(a_iY2));
        obj_generalVisibleSignaturePositionType.setX2(String.valueOf(a_iX2));
        obj_generalVisibleSignaturePositionType.setX1(String.valueOf(a_iX1));
        obj_generalVisibleSignaturePositionType.setY1(String.valueOf(a_iY1));
        m_lstSignaturePosition.add(obj_generalVisibleSignaturePositionType);
        m_lstSignatureAppearanceId.add(a_strSignatureAppearanceId);
        m_lstSignatureFieldsName.add(a_strSignatureFieldName);
    }
    
    /**
     * Adds one position and one field name, creating the three lists on first use. For example,
     * (10, 20, 110, 70, 1, "Sig1", null) stores page "1", x1 "10", y1 "20", x2 "110" and y2 "70",
     * and adds no appearance id.
     */
    public void addSignaturePosition(int a_iX1, int a_iY1, int a_iX2, int a_iY2, int a_iPageNo, String a_strFieldName, String a_strSigApp)
    {
    	if (this.m_lstSignaturePosition == null)
        {
            this.m_lstSignaturePosition = new ArrayList<GeneralVisibleSignaturePositionType>();
        }
    	if (this.m_lstSignatureAppearanceId == null)
        {
            this.m_lstSignatureAppearanceId = new ArrayList<String>();
        }
    	if (this.m_lstSignatureFieldsName == null)
        {
            this.m_lstSignatureFieldsName = new ArrayList<String>();
        }
        GeneralVisibleSignaturePositionType obj_generalVisibleSignaturePositionType = new GeneralVisibleSignaturePositionType();
        obj_generalVisibleSignaturePositionType.setPageNumber(String.valueOf(a_iPageNo));
        obj_generalVisibleSignaturePositionType.setY2(String.valueOf(a_iY2));
        obj_generalVisibleSignaturePositionType.setX2(String.valueOf(a_iX2));
        obj_generalVisibleSignaturePositionType.setX1(String.valueOf(a_iX1));
        obj_generalVisibleSignaturePositionType.setY1(String.valueOf(a_iY1));
        m_lstSignaturePosition.add(obj_generalVisibleSignaturePositionType);
        
        // A null or empty appearance id is skipped, so id indexes can fall behind position
        // indexes.
        if(!Util.isNullOrEmptyString(a_strSigApp)){
        	m_lstSignatureAppearanceId.add(a_strSigApp);
        }
        // The field name is added even when null; only addEmptySignatureFieldPosition checks it.
        m_lstSignatureFieldsName.add(a_strFieldName);
    }
    
    /**
     * Fills the items configuration of the given visible signature configuration with reason,
     * location, contact info, signer name, logo and hand signature, each only when non-null. The
     * configuration is always attached, and it stays empty in local mode.
     */
    private void populateVisibleSignatureItemsConfigurationElement(VisibleSignatureConfigurationType obj_visibleSignatureConfigurationType)
    {
        VisibleSignatureItemsConfigurationType obj_visibleSignatureItemsConfigurationType = new VisibleSignatureItemsConfigurationType();
        if (this.m_bLocalHash==false)
        {
            if (this.m_strSigningReason != null)
            {
                VisibleSignatureItemType obj_visibleSignatureItemTypeSignReason = new VisibleSignatureItemType();
                obj_visibleSignatureItemTypeSignReason.setItemName(ItemNameEnum.SIGNATURE_REASON);
                ItemValueStringType obj_itemValueStringTypeSignReason = new ItemValueStringType();
                obj_itemValueStringTypeSignReason.setItemValue(m_strSigningReason);
                obj_visibleSignatureItemTypeSignReason.setItemValue(obj_itemValueStringTypeSignReason);
                obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignReason);
            }
            if (this.m_strSigningLocation != null)
            {
                VisibleSignatureItemType obj_visibleSignatureItemTypeSignLacation = new VisibleSignatureItemType();
                obj_visibleSignatureItemTypeSignLacation.setItemName(ItemNameEnum.SIGNATURE_PRODUCTION_PLACE);
                ItemValueStringType obj_itemValueStringTypeSignLoation = new ItemValueStringType();
                obj_itemValueStringTypeSignLoation.setItemValue(m_strSigningLocation);
                obj_visibleSignatureItemTypeSignLacation.setItemValue(obj_itemValueStringTypeSignLoation);
                obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignLacation);
            }
            if (this.m_strContactInfo != null)
            {
            	VisibleSignatureItemType obj_visibleSignatureItemTypeSignContactInfo = new VisibleSignatureItemType();
            	obj_visibleSignatureItemTypeSignContactInfo.setItemName(ItemNameEnum.SIGNER_CONTACT_INFO);
                ItemValueStringType obj_itemValueStringTypeSignContantInfo = new ItemValueStringType();
                obj_itemValueStringTypeSignContantInfo.setItemValue(m_strContactInfo);
                obj_visibleSignatureItemTypeSignContactInfo.setItemValue(obj_itemValueStringTypeSignContantInfo);
                obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignContactInfo);
            }
            if (this.m_strSignedBy != null)
            {
                VisibleSignatureItemType obj_visibleSignatureItemTypeSubjectCommonName = new VisibleSignatureItemType();
                obj_visibleSignatureItemTypeSubjectCommonName.setItemName(ItemNameEnum.SUBJECT_COMMON_NAME);
                ItemValueStringType obj_itemValueStringTypeSubjectCommonName = new ItemValueStringType();
                obj_itemValueStringTypeSubjectCommonName.setItemValue(m_strSignedBy);
                obj_visibleSignatureItemTypeSubjectCommonName.setItemValue(obj_itemValueStringTypeSubjectCommonName);
                obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSubjectCommonName);
            }
            if (this.m_byteCompanyLogo != null)
            {
                VisibleSignatureItemType obj_visibleSignatureItemTypeSignCompanyLogo = new VisibleSignatureItemType();
                // The company logo is sent as a CUSTOM_TEXT item holding image data labelled with
                // MIME type "logo".
                obj_visibleSignatureItemTypeSignCompanyLogo.setItemName(ItemNameEnum.CUSTOM_TEXT);
                ItemValueImageType obj_itemValueImageTypeCompanyLogo = new ItemValueImageType();
                com.dalvovia.adss.protocol.dss.Base64Data obj_base64Data = new com.dalvovia.adss.protocol.dss.Base64Data();
                obj_base64Data.setMimeType("logo");
                obj_base64Data.setValue(this.m_byteCompanyLogo);
                obj_itemValueImageTypeCompanyLogo.setBase64Data(obj_base64Data);
                obj_visibleSignatureItemTypeSignCompanyLogo.setItemValue(obj_itemValueImageTypeCompanyLogo);
                obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignCompanyLogo);
            }
            if (this.m_byteHandSignature != null)
            {
            	VisibleSignatureItemType obj_visibleSignatureItemTypeSignHandSignature = new VisibleSignatureItemType();
            	// The hand signature is sent as the signer image item, with the same "logo" MIME
            	// label.
            	obj_visibleSignatureItemTypeSignHandSignature.setItemName(ItemNameEnum.SIGNER_IMAGE);
                ItemValueImageType obj_itemValueImageTypeHandSign = new ItemValueImageType();
                com.dalvovia.adss.protocol.dss.Base64Data obj_base64Data = new com.dalvovia.adss.protocol.dss.Base64Data();
                obj_base64Data.setMimeType("logo");
                obj_base64Data.setValue(this.m_byteHandSignature);
                obj_itemValueImageTypeHandSign.setBase64Data(obj_base64Data);
                obj_visibleSignatureItemTypeSignHandSignature.setItemValue(obj_itemValueImageTypeHandSign);
                obj_visibleSignatureItemsConfigurationType.getVisibleSignatureItem().add(obj_visibleSignatureItemTypeSignHandSignature);
            }
        }
        obj_visibleSignatureConfigurationType.setVisibleSignatureItemsConfiguration(obj_visibleSignatureItemsConfigurationType);
    }

    /**
     * Appends one more appearance id rather than replacing any; request builders that send a
     * single id use only the first.
     */
    public void setSignatureAppearanceId(String signatureAppearanceId)
    {
    	if(m_lstSignatureAppearanceId==null){
    		m_lstSignatureAppearanceId = new ArrayList<String>();
    	}
        m_lstSignatureAppearanceId.add(signatureAppearanceId);
    }

    /**
     * When watermark info is set, every document is watermarked, text taking precedence over
     * image, or copied unchanged when neither is set. Only when no watermark info is set, and both
     * form field name and value are present, is that field filled in every document instead. In
     * each case the document list is replaced by the new list.
     */
    private void createWatermark() throws Exception{

    	ArrayList obj_pdfWatermarkDoc = new ArrayList();

    	if(this.m_objPdfWatermarkInfo != null)
    	{
	    	for(Object m_listDocToBeSigned1 : this.m_listDocToBeSigned){

	    		byte[] byte_pdfDoc = (byte[]) m_listDocToBeSigned1;

	    		// A text watermark applies rotation, colour, font, size, opacity, layer and
	    		// position.
	    		if(this.m_objPdfWatermarkInfo.getWatermarkText() != null)
	    		{

	    			ASC_PdfWatermark obj_pdf = new ASC_PdfWatermark(byte_pdfDoc);
	    			obj_pdf.setTextRotation(this.m_objPdfWatermarkInfo.getTextRotation());
	    			obj_pdf.setColor(this.m_objPdfWatermarkInfo.getRed(), this.m_objPdfWatermarkInfo.getGreen(), this.m_objPdfWatermarkInfo.getBlue());
	    			obj_pdf.setFontName(this.m_objPdfWatermarkInfo.getFontName());
	    			obj_pdf.setFontSize(this.m_objPdfWatermarkInfo.getFontSize());
	    			obj_pdf.setOpacity(this.m_objPdfWatermarkInfo.getOpacity());
	    			obj_pdf.setUnderOrOverContent(this.m_objPdfWatermarkInfo.getUnderOrOverContent());
	    			obj_pdf.setWatermarkText(this.m_objPdfWatermarkInfo.getWatermarkText());
	    			obj_pdf.setX(this.m_objPdfWatermarkInfo.getX());
	    			obj_pdf.setY(this.m_objPdfWatermarkInfo.getY());

	    			byte[] byte_pdf = obj_pdf.getDocument();
	    			obj_pdfWatermarkDoc.add(byte_pdf);
	    		}
	    		else if(this.m_objPdfWatermarkInfo.getWatermerkImage() != null)
	    		{

	    			// An image watermark applies opacity, layer, position and size but no rotation
	    			// or font.
	    			ASC_PdfWatermark obj_pdf = new ASC_PdfWatermark(byte_pdfDoc);
	    			obj_pdf.setWatermarkImage(this.m_objPdfWatermarkInfo.getWatermerkImage());
	    			obj_pdf.setOpacity(this.m_objPdfWatermarkInfo.getOpacity());
	    			obj_pdf.setUnderOrOverContent(this.m_objPdfWatermarkInfo.getUnderOrOverContent());
	    			obj_pdf.setX(this.m_objPdfWatermarkInfo.getX());
	    			obj_pdf.setY(this.m_objPdfWatermarkInfo.getY());
	    			obj_pdf.setWidth(this.m_objPdfWatermarkInfo.getWidth());
	    			obj_pdf.setHeight(this.m_objPdfWatermarkInfo.getHeight());
	    			byte[] byte_pdf = obj_pdf.getDocument();
	    			obj_pdfWatermarkDoc.add(byte_pdf);
	    		}
	    		else
	    		{
	    			// Documents are kept unchanged when the watermark info holds neither text nor
	    			// image, so the list size stays the same.
	    			obj_pdfWatermarkDoc.add(byte_pdfDoc);
	    		}
	    	}
	    	this.m_listDocToBeSigned = obj_pdfWatermarkDoc;

	    } else {

	    	if(this.m_strFormFieldName!=null && this.m_strFormFieldValue!=null)
	    	{
	    		for(Object m_listDocToBeSigned1 : this.m_listDocToBeSigned){

		    		byte[] byte_pdfDoc = (byte[]) m_listDocToBeSigned1;
		    		ASC_FormFieldSetter obj_formFieldSetter = new ASC_FormFieldSetter(byte_pdfDoc);
		    		// The value is passed as a one-element array for the named field.
		    		obj_formFieldSetter.addAcroFieldValue(this.m_strFormFieldName, new String[] { this.m_strFormFieldValue });
		    		byte[] byte_pdf = obj_formFieldSetter.getDocument();
		    		obj_pdfWatermarkDoc.add(byte_pdf);

		    	}
		    	this.m_listDocToBeSigned = obj_pdfWatermarkDoc;
	    	}
	    }
    }

	/**
	 * Only the first document is checked; it counts as signed when the parser finds at least one
	 * filled signature field. An empty or null document list gives false.
	 */
	@Override
	public boolean isDocumentSigned() throws Exception
	{
		boolean b_isDocumentSigned = false;
		if(this.m_listDocToBeSigned !=null && this.m_listDocToBeSigned.size()>0)
		{
			// Adds the Bouncy Castle provider on each call; Security.addProvider leaves an already
			// installed provider in place.
			Security.addProvider(new BouncyCastleProvider());
	        byte[] byte_arrDocument = (byte[]) this.m_listDocToBeSigned.get(0);
	        ASC_PdfParser obj_parser = new ASC_PdfParser(byte_arrDocument);
	        ASC_FilledSignatureFieldVO[] obj_signedFields = obj_parser.getFilledSignatureFields();
	        if ((obj_signedFields != null) && (obj_signedFields.length > 0))
	        {
	            b_isDocumentSigned = true;
	        }
		}
        return b_isDocumentSigned;
	}

	/**
	 * Reads the certification level of the first document and maps the parser's values 1, 2 and 3
	 * to the certify constants; any other value, and an empty document list, give NO_RESTRICTIONS
	 * (0).
	 */
	public int getCertifyPermission() throws Exception
	{
		int i_certifyRestriction = 0;
		if(this.m_listDocToBeSigned !=null && this.m_listDocToBeSigned.size()>0)
		{
	        byte[] byte_arrDocument = (byte[]) this.m_listDocToBeSigned.get(0);
	        ASC_PdfParser obj_parser = new ASC_PdfParser(byte_arrDocument);
	        i_certifyRestriction =  obj_parser.getCertifyPermission();
	        switch (i_certifyRestriction) {
			case 1:
				i_certifyRestriction = PdfSigningRequest.CERTIFIED_NO_CHANGES_ALLOWED;
				break;
			case 2:
				i_certifyRestriction = PdfSigningRequest.CERTIFIED_FORM_FILLING;
				break;
			case 3:
				i_certifyRestriction = PdfSigningRequest.CERTIFIED_FORM_FILLING_AND_ANNOTATIONS;
				break;
			default:
				i_certifyRestriction = PdfSigningRequest.NO_RESTRICTIONS;
				break;
			}
		}
		return i_certifyRestriction;
	}
    /************ PDF Signing Request Class [End] *******************************************************************/
}
