package com.dalvovia.adss.console;

import com.dalvovia.adss.common.enums.cvcert.ASC_CvCertAccessRights;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Holds the display fields for one CV certificate, plus the holder chain of the comma-separated
 * list it was loaded from. loadCVCertificate fills the fields.
 */
public class ASC_CVCertificateViewerForm
{
	public static final String CERT_INFO_KEY = "certInfo";

	private static final ASC_LogManager m_logger = new ASC_LogManager( ASC_CVCertificateViewerForm.class );

	private String certificateString;

	// CV Certificate specific information
	private String certificate;
	private Date validFrom;
	private Date validTo;
	private String authorizationRole;
	private String accessRigths;
	private String caRefrenceCountry;
	private String caRefrenceName;
	private String caRefrenceSequence;
	private String holderCountry;
	private String holderName;
	private String holderSequence;

	private String publicKey;
	private String publicKeyLength;
	private String signatureAlgorithm;

	private byte[] publicKeyBytes;

	private ASC_CVCertificate cvCertRequest;

	private List<String> cvCertificateChainList;

	/**
	 * @return the cvCertificateChainList
	 */
	public List<String> getCvCertificateChainList( )
	{
		return cvCertificateChainList;
	}

	/**
	 * @param cvCertificateChainList
	 *            the cvCertificateChainList to set
	 */
	public void setCvCertificateChainList( List<String> cvCertificateChainList )
	{
		this.cvCertificateChainList = cvCertificateChainList;
	}

	/**
	 * @return the certificateString
	 */
	public String getCertificateString( )
	{
		return certificateString;
	}

	/**
	 * @param certificateString
	 *            the certificateString to set
	 */
	public void setCertificateString( String certificateString )
	{
		this.certificateString = certificateString;
	}

	/**
	 * @return the certificate
	 */
	public String getCertificate( )
	{
		return certificate;
	}

	/**
	 * @param certificate
	 *            the certificate to set
	 */
	public void setCertificate( String certificate )
	{
		this.certificate = certificate;
	}

	/**
	 * @return the validFrom
	 */
	public Date getValidFrom( )
	{
		return validFrom;
	}

	/**
	 * @param validFrom
	 *            the validFrom to set
	 */
	public void setValidFrom( Date validFrom )
	{
		this.validFrom = validFrom;
	}

	/**
	 * @return the validTo
	 */
	public Date getValidTo( )
	{
		return validTo;
	}

	/**
	 * @param validTo
	 *            the validTo to set
	 */
	public void setValidTo( Date validTo )
	{
		this.validTo = validTo;
	}

	/**
	 * @return the authorizationRole
	 */
	public String getAuthorizationRole( )
	{
		return authorizationRole;
	}

	/**
	 * @param authorizationRole
	 *            the authorizationRole to set
	 */
	public void setAuthorizationRole( String authorizationRole )
	{
		this.authorizationRole = authorizationRole;
	}

	/**
	 * @return the accessRigths
	 */
	public String getAccessRigths( )
	{
		return accessRigths;
	}

	/**
	 * @param accessRigths
	 *            the accessRigths to set
	 */
	public void setAccessRigths( String accessRigths )
	{
		this.accessRigths = accessRigths;
	}

	/**
	 * @return the caRefrenceCountry
	 */
	public String getCaRefrenceCountry( )
	{
		return caRefrenceCountry;
	}

	/**
	 * @param caRefrenceCountry
	 *            the caRefrenceCountry to set
	 */
	public void setCaRefrenceCountry( String caRefrenceCountry )
	{
		this.caRefrenceCountry = caRefrenceCountry;
	}

	/**
	 * @return the caRefrenceName
	 */
	public String getCaRefrenceName( )
	{
		return caRefrenceName;
	}

	/**
	 * @param caRefrenceName
	 *            the caRefrenceName to set
	 */
	public void setCaRefrenceName( String caRefrenceName )
	{
		this.caRefrenceName = caRefrenceName;
	}

	/**
	 * @return the caRefrenceSequence
	 */
	public String getCaRefrenceSequence( )
	{
		return caRefrenceSequence;
	}

	/**
	 * @param caRefrenceSequence
	 *            the caRefrenceSequence to set
	 */
	public void setCaRefrenceSequence( String caRefrenceSequence )
	{
		this.caRefrenceSequence = caRefrenceSequence;
	}

	/**
	 * @return the holderCountry
	 */
	public String getHolderCountry( )
	{
		return holderCountry;
	}

	/**
	 * @param holderCountry
	 *            the holderCountry to set
	 */
	public void setHolderCountry( String holderCountry )
	{
		this.holderCountry = holderCountry;
	}

	/**
	 * @return the holderName
	 */
	public String getHolderName( )
	{
		return holderName;
	}

	/**
	 * @param holderName
	 *            the holderName to set
	 */
	public void setHolderName( String holderName )
	{
		this.holderName = holderName;
	}

	/**
	 * @return the holderSequence
	 */
	public String getHolderSequence( )
	{
		return holderSequence;
	}

	/**
	 * @param holderSequence
	 *            the holderSequence to set
	 */
	public void setHolderSequence( String holderSequence )
	{
		this.holderSequence = holderSequence;
	}

	/**
	 * @return the publicKey
	 */
	public String getPublicKey( )
	{
		return publicKey;
	}

	/**
	 * @param publicKey
	 *            the publicKey to set
	 */
	public void setPublicKey( String publicKey )
	{
		this.publicKey = publicKey;
	}

	/**
	 * @return the publicKeyLength
	 */
	public String getPublicKeyLength( )
	{
		return publicKeyLength;
	}

	/**
	 * @param publicKeyLength
	 *            the publicKeyLength to set
	 */
	public void setPublicKeyLength( String publicKeyLength )
	{
		this.publicKeyLength = publicKeyLength;
	}

	/**
	 * @return the signatureAlgorithm
	 */
	public String getSignatureAlgorithm( )
	{
		return signatureAlgorithm;
	}

	/**
	 * @param signatureAlgorithm
	 *            the signatureAlgorithm to set
	 */
	public void setSignatureAlgorithm( String signatureAlgorithm )
	{
		this.signatureAlgorithm = signatureAlgorithm;
	}

	/**
	 * @return the publicKeyBytes
	 */
	public byte[] getPublicKeyBytes( )
	{
		return publicKeyBytes;
	}

	/**
	 * @param publicKeyBytes
	 *            the publicKeyBytes to set
	 */
	public void setPublicKeyBytes( byte[] publicKeyBytes )
	{
		this.publicKeyBytes = publicKeyBytes;
	}

	/**
	 * @return the cvCertRequest
	 */
	public ASC_CVCertificate getCvCertRequest( )
	{
		return cvCertRequest;
	}

	/**
	 * @param cvCertRequest
	 *            the cvCertRequest to set
	 */
	public void setCvCertRequest( ASC_CVCertificate cvCertRequest )
	{
		this.cvCertRequest = cvCertRequest;
	}

	public ASC_CVCertificateViewerForm( )
	{
	}

	/**
	 * A null or empty input only sets certificateString to "N/A" and leaves every other field
	 * unset. A load failure is logged and swallowed, so fields set before the failure keep their
	 * values.
	 */
	public void loadCertificate( String a_strCertificate, HttpSession m_objSession )
	{
		if ( null == a_strCertificate || a_strCertificate.equalsIgnoreCase( "" ) )
		{
			setCertificateString( "N/A" );
		}
		else
		{
			try
			{
				loadCVCertificate( a_strCertificate, m_objSession );

			}
			catch( Exception ex )
			{
				m_logger.logException( "Failed to load CV Certificate", ex );
			}
		}
	}

	/**
	 * The input is a comma-separated list of encoded certificates. Only entry 0 fills the display
	 * fields, while every entry is parsed for the chain. The session's previous "issuerChainMap"
	 * is moved to "oldChain" before the new map replaces it.
	 */
	public void loadCVCertificate( String str_cvCertificate, HttpSession m_objSession ) throws Exception
	{

		// Trailing empty entries are dropped by split, so "A,B," gives two entries.
		String[] certificateChain = str_cvCertificate.split( "," );
		// decode only the top level certificate for now.
		byte[] certData = null;

		try
		{
			// The basic Base64 decoder rejects characters outside its alphabet, such as line
			// breaks, so ASC_Util.decode is tried for those inputs.
			certData = Base64.getDecoder().decode( certificateChain[ 0 ] );
		}
		catch( Exception ex )
		{
			certData = ASC_Util.decode( certificateChain[ 0 ] );
		}

		// Requires the "BC" provider to be registered. Without it, getProvider returns null and
		// getName throws.
		ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager
				.getInstance( Security.getProvider( "BC" ).getName() );

		// setting fields for UI
		cvCertRequest = obj_cvCertificateManager.parseCertificate( certData );
		setCertificate( cvCertRequest.getCertificate() );
		setValidTo( cvCertRequest.getValidTo() );
		setValidFrom( cvCertRequest.getValidFrom() );
		setAuthorizationRole( cvCertRequest.getAuthorizationRoleValue() );

		String accessRights = null;

		// The value is matched ignoring case. Any value not listed here is shown unchanged.
		if( cvCertRequest.getAccessRigthsValue().equalsIgnoreCase( "DG3" ) )
		{
			accessRights = ASC_CvCertAccessRights.READ_ACCESS_DG3.getValue();
		}
		else if( cvCertRequest.getAccessRigthsValue().equalsIgnoreCase( "DG4" ) )
		{
			accessRights = ASC_CvCertAccessRights.READ_ACCESS_DG4.getValue();
		}
		else if( cvCertRequest.getAccessRigthsValue().equalsIgnoreCase( "none" ) )
		{
			accessRights = ASC_CvCertAccessRights.READ_ACCESS_NONE.getValue();
		}
		else if( cvCertRequest.getAccessRigthsValue().equalsIgnoreCase( "DG3+DG4" ) )
		{
			accessRights = ASC_CvCertAccessRights.READ_ACCESS_DG3_AND_DG4.getValue();
		}

		if( !ASC_Util.isNullOrEmpty( accessRights ) )
		{
			setAccessRigths( accessRights );
		}
		else
		{
			setAccessRigths( cvCertRequest.getAccessRigthsValue() );
		}
		setCaRefrenceCountry( cvCertRequest.getCAReference().getCountry() );
		setCaRefrenceName( cvCertRequest.getCAReference().getName() );
		setCaRefrenceSequence( cvCertRequest.getCAReference().getSequence() );

		setHolderCountry( cvCertRequest.getHolderReference().getCountry() );
		setHolderName( cvCertRequest.getHolderReference().getName() );
		setHolderSequence( cvCertRequest.getHolderReference().getSequence() );

		// A failure here is only logged. The key fields then stay unset, and the signature
		// algorithm and chain are still loaded.
		try
		{
			// now need to check if it is ec based it would require no key size

			if( !cvCertRequest.getAuthorizationRole().contains( "CVCA" )
					&& cvCertRequest.getPublicKey().getAlgorithm().equalsIgnoreCase( "ECDSA" ) )
			{
				setPublicKeyLength( cvCertRequest.getPublicKey().getAlgorithm() );
			}
			else
			{
				int i_keyLength = cvCertRequest.getKeySize();
				setPublicKeyLength( cvCertRequest.getPublicKey().getAlgorithm() + " ( " + i_keyLength + " Bits )" );
			}
			// The key is kept both as an encoded string for display and as raw bytes.
			setPublicKey( ASC_Util.encode( cvCertRequest.getPublicKey().getEncoded() ) );
			setPublicKeyBytes( cvCertRequest.getPublicKey().getEncoded() );
		}
		catch( Exception ex )
		{
			m_logger.logException( ex.getMessage(), ex );
		}

		// Insertion order is kept, so entries run from the last certificate to the first. A
		// repeated holder reference overwrites the value but keeps its first position.
		Map<String, String> issuerChainMap = new LinkedHashMap<>();
		setSignatureAlgorithm( cvCertRequest.getSignatureAlgorithm().toLowerCase() );

		// walk the chain from the last certificate back to the leaf
		List<String> certChainList = new ArrayList<>();
		// For input "A,B,C", the list holds the holder references of C, B, A, so the top-level
		// certificate comes last.
		for( int i = certificateChain.length - 1; i >= 0; i-- )
		{
			byte[] certificateBytes = null;
			try
			{
				certificateBytes = Base64.getDecoder().decode( certificateChain[ i ] );
			}
			catch( Exception ex )
			{
				certificateBytes = ASC_Util.decode( certificateChain[ i ] );
			}
			ASC_CVCertificate cvCertificate = obj_cvCertificateManager.parseCertificate( certificateBytes );
			certChainList.add( cvCertificate.getHolderReference().toString() );

			// Only with exactly three entries does the middle one map to entries 1 and 2 joined by
			// a comma, so its value includes the certificate after it. Every other entry maps to
			// its own encoded text.
			if( ( i == 1 && certificateChain.length == 3 ) )
			{
				issuerChainMap.put( cvCertificate.getHolderReference().toString(),
						certificateChain[ 1 ] + "," + certificateChain[ 2 ] );
			}
			else if( i == 0 )
			{
				issuerChainMap.put( cvCertificate.getHolderReference().toString(), certificateChain[ 0 ] );
			}
			else
			{
				issuerChainMap.put( cvCertificate.getHolderReference().toString(), certificateChain[ i ] );
			}
		}

		setCvCertificateChainList( certChainList );
		// If no earlier map exists, null is stored, and the servlet API treats that as removing
		// "oldChain".
		m_objSession.setAttribute( "oldChain", (LinkedHashMap) m_objSession.getAttribute( "issuerChainMap" ) );
		m_objSession.setAttribute( "issuerChainMap", issuerChainMap );
	}
}
