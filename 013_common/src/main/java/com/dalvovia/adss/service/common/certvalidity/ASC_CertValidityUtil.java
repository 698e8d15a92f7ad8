/*
 * Static helpers that use the IAIK X.509 classes to read certificate extensions and to build
 * validity results for certificate paths and revocation data. Each extension reader fetches one
 * extension and returns a flag, a value or a list. When the extension is missing or cannot be
 * read, it returns false, null or a default instead. getCrlValidityInfo and getOcspValidityInfo
 * parse a CRL or OCSP response with ASC_CrlValidator or ASC_OcspValidator, then build the signer's
 * chain and walk it, checking each link's validity period, signature and revocation through
 * ASC_StatusManager, and record every step in the VO they return. The embedded-revocation pair
 * decides status from CRLs and OCSP responses supplied by the caller, then re-checks the data it
 * used through the ...Only variants. The subject-list checks turn wildcard entries into anchored
 * regular expressions with constructPattern.
 */
package com.dalvovia.adss.service.common.certvalidity;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_EmbeddedCertStatusInfoVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.common.certvalidity.constants.ASC_ValidityConstants;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralSubtree;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.PolicyInformation;
import iaik.asn1.structures.PolicyMapping;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.CertificatePolicies;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.InhibitAnyPolicy;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.NameConstraints;
import iaik.x509.extensions.PolicyConstraints;
import iaik.x509.extensions.PolicyMappings;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertStatus;
import iaik.x509.ocsp.CertificateResponse;
import iaik.x509.ocsp.OCSPResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Certificate Validation Utility Class
 */
public class ASC_CertValidityUtil
{

	/**
	 * Checks whether the keyCertSign bit of the key usage extension is set in the certificate.
	 * 
	 * @param a_objCertificate
	 * @return boolean
	 * 
	 */
	public static boolean isKeyUsageExtensionKeyCertSignPresent( X509Certificate a_objCertificate )
	{
		// The result stays false unless the extension parses and its keyCertSign bit is set; there
		// is no other way to reach true.
		boolean b_keyCertSign = false;
		KeyUsage obj_keyUsage = null;

		// A key usage extension that cannot be initialised is ignored here, leaving obj_keyUsage
		// null, so the method reports false instead of throwing.
		try
		{
			obj_keyUsage = ( KeyUsage ) a_objCertificate.getExtension( KeyUsage.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_keyUsage == null )
		{
			return false;
		}
		else
		{
			// Only the keyCertSign bit is inspected; other bits in the same extension have no
			// effect on the answer.
			if ( obj_keyUsage.isSet( KeyUsage.keyCertSign ))
			{
				b_keyCertSign = true;
			}
		}
		return b_keyCertSign;
	}

	/**
	 * Checks whether the required key usages are present in the certificate.
	 * Entries of the list are alternatives, comma separated values inside an entry must all be set.
	 * 
	 * @param a_objCertificate
	 * @param a_lstKeyUsages
	 * @return boolean
	 * 
	 */
	public static boolean isKeyUsagePresent( X509Certificate a_objCertificate, List<String> a_lstKeyUsages )
	{
		// check if key usage restriction required
		if ( a_lstKeyUsages != null && a_lstKeyUsages.size() > 0 )
		{
			// This point is reached only when a non-empty requirement list was given; a null or
			// empty list skips the whole check and the method returns true at the end.
			KeyUsage obj_keyUsage = null;
			
			// An extension that fails to initialise fails the requirement outright, the same as a
			// certificate without any key usage extension.
			try
			{
				obj_keyUsage = ( KeyUsage ) a_objCertificate.getExtension( KeyUsage.oid );
			}
			catch ( X509ExtensionInitException ex )
			{
				return false;
			}
			if ( obj_keyUsage == null )
			{
				return false;
			}

			// obj_vAllRequiredKuPresent collects one verdict per list entry and
			// obj_vAllKuWithAndOption one verdict per comma-separated name of the current entry.
			// Both use the strings "true" and "false" as markers, and only their presence is
			// tested later.
			Vector<String> obj_vAllRequiredKuPresent = new Vector<String>();
			Vector obj_vAllKuWithAndOption = null;
			for ( int i = 0; i < a_lstKeyUsages.size(); i++ )
			{
				String strKeyUsageWithCommaSeprator = a_lstKeyUsages.get( i );
				// Names are split on commas without trimming and compared case-insensitively. An
				// entry written as "digitalSignature, nonRepudiation", with a space, therefore
				// leaves " nonRepudiation" matching none of the names below.
				String[] strArrKeyUsagesWithOrOpt = strKeyUsageWithCommaSeprator.split( "," );
				// A fresh vector per entry keeps the verdicts of one alternative from leaking into
				// the next one.
				obj_vAllKuWithAndOption = new Vector();
				for ( int ii = 0; ii < strArrKeyUsagesWithOrOpt.length; ii++ )
				{
					String keyUsageBit = strArrKeyUsagesWithOrOpt[ ii ];

					// Each of the nine recognised names adds the state of its bit. A name outside
					// this set adds nothing to the vector.
					if ( keyUsageBit.equalsIgnoreCase( "cRLSign" ) )
					{
							if(obj_keyUsage.isSet( KeyUsage.cRLSign ))
							{
								obj_vAllKuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllKuWithAndOption.add( "false" );
							}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "dataEncipherment" ) )
					{
						if(obj_keyUsage.isSet( KeyUsage.dataEncipherment ))
						{
							obj_vAllKuWithAndOption.add( "true" );
						}
						else
						{
							obj_vAllKuWithAndOption.add( "false" );
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "decipherOnly" ) )
					{
							if(obj_keyUsage.isSet( KeyUsage.decipherOnly ))
							{
								obj_vAllKuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllKuWithAndOption.add( "false" );
							}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "digitalSignature" ) )
					{
						if(obj_keyUsage.isSet( KeyUsage.digitalSignature ))
						{
							obj_vAllKuWithAndOption.add( "true" );
						}
						else
						{
							obj_vAllKuWithAndOption.add( "false" );
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "encipherOnly" ) )
					{
							if(obj_keyUsage.isSet( KeyUsage.encipherOnly ))
							{
								obj_vAllKuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllKuWithAndOption.add( "false" );
							}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "keyAgreement" ) )
					{
						if(obj_keyUsage.isSet( KeyUsage.keyAgreement ))
						{
							obj_vAllKuWithAndOption.add( "true" );
						}
						else
						{
							obj_vAllKuWithAndOption.add( "false" );
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "keyCertSign" ) )
					{
						if(obj_keyUsage.isSet( KeyUsage.keyCertSign ))
						{
							obj_vAllKuWithAndOption.add( "true" );
						}
						else
						{
							obj_vAllKuWithAndOption.add( "false" );
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "keyEncipherment" ) )
					{
						if(obj_keyUsage.isSet( KeyUsage.keyEncipherment ))
						{
							obj_vAllKuWithAndOption.add( "true" );
						}
						else
						{
							obj_vAllKuWithAndOption.add( "false" );
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "nonRepudiation" ) )
					{
						if(obj_keyUsage.isSet( KeyUsage.nonRepudiation ))
						{
							obj_vAllKuWithAndOption.add( "true" );
						}
						else
						{
							obj_vAllKuWithAndOption.add( "false" );
						}
					}
				}	//	end of inner for loop.
				
				// An entry passes only if none of its names reported false, that is, every bit
				// listed in that entry is set.
				if ( obj_vAllKuWithAndOption != null )
				{
					if(obj_vAllKuWithAndOption.contains( "false" ))
					{
						obj_vAllRequiredKuPresent.add( "false" );
					}
					else
					{
						obj_vAllRequiredKuPresent.add( "true" );
					}
				}
			}	//	end of for loop.
			// The whole check passes if at least one entry passed. Example: with
			// ["digitalSignature,nonRepudiation", "keyEncipherment"] and a certificate with
			// digitalSignature and keyEncipherment set, entry one yields [true,false] and fails,
			// entry two yields [true] and passes, so the result is true.
			if ( obj_vAllRequiredKuPresent != null && obj_vAllRequiredKuPresent.contains( "true" ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		// Reached only when no key usage restriction was given, so any certificate is accepted.
		return true;
	}

	
	/**
	 * Checks whether the required extended key usages are present in the certificate.
	 * 
	 * @param a_objCertificate
	 * @param a_lstExtendedKeyUsages
	 * @return boolean
	 * 
	 */
	public static boolean isSpecificExtendedKeyUsagePresent( X509Certificate a_objCertificate, 
			List<String> a_lstExtendedKeyUsages )
			throws Exception
	{
		// check if extended key usage restriction required
		if ( a_lstExtendedKeyUsages != null && a_lstExtendedKeyUsages.size() > 0 )
		{
			// Unlike the key usage checks, an extension parsing error is not caught here and
			// propagates as the declared Exception. A missing extension fails any non-empty
			// requirement.
			ExtendedKeyUsage obj_extendedKeyUsage = ( ExtendedKeyUsage ) a_objCertificate
					.getExtension( ExtendedKeyUsage.oid );
			if ( obj_extendedKeyUsage == null )
			{
				return false;
			}
			else
			{
				// Same grouping as isKeyUsagePresent: comma-separated purposes in one entry must
				// all be present, and any passing entry makes the whole result true.
				Vector<String> obj_vAllRequiredEkuPresent = new Vector<String>();
				Vector<String> obj_vAllEkuWithAndOption = null;
				for ( int i = 0; i < a_lstExtendedKeyUsages.size(); i++ )
				{
					String strExtendedKeyUsageWithCommaSeprator = a_lstExtendedKeyUsages.get( i );
					String[] strArrExtendedKeyUsagesWithOrOpt = strExtendedKeyUsageWithCommaSeprator.split( "," );
					obj_vAllEkuWithAndOption = new Vector<String>();
					for ( int ii = 0; ii < strArrExtendedKeyUsagesWithOrOpt.length; ii++ )
					{
						String strExtKeyUsageBit = strArrExtendedKeyUsagesWithOrOpt[ ii ];
						// Each of the six recognised purposes is looked up with
						// ASC_KeyStoreManager.isExtendedKeyUsagePresent. Only the purpose itself
						// is tested, not any key usage bit, and verifyEmbeddedOcspResponse relies
						// on that.
						if ( strExtKeyUsageBit.equalsIgnoreCase( "clientAuth" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.clientAuth ) )
							{
								obj_vAllEkuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "codeSigning" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.codeSigning ) )
							{
								obj_vAllEkuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "emailProtection" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.emailProtection ) )
							{
								obj_vAllEkuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "OCSPSigning" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.ocspSigning ) )
							{
								obj_vAllEkuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "serverAuth" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.serverAuth ) )
							{
								obj_vAllEkuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "timeStamping" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.timeStamping ) )
							{
								obj_vAllEkuWithAndOption.add( "true" );
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
					}  // end of inner for loop.
					
					// An entry passes when none of its purposes reported false; purposes not named
					// in the entry play no part.
					if ( obj_vAllEkuWithAndOption != null )
					{
						if(obj_vAllEkuWithAndOption.contains( "false" ))
						{
							obj_vAllRequiredEkuPresent.add( "false" );
						}
						else
						{
							obj_vAllRequiredEkuPresent.add( "true" );
						}
					}
				}
				
				// Example: ["serverAuth,clientAuth", "codeSigning"] against a certificate listing
				// only serverAuth and codeSigning gives [true,false] for the first entry and
				// [true] for the second, so the result is true.
				if ( obj_vAllRequiredEkuPresent != null && obj_vAllRequiredEkuPresent.contains( "true" ) )
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		// No extended key usage restriction was given, so any certificate passes regardless of its
		// extensions.
		return true;
	}

	/**
	 * Checks whether extended key usage extension (ExtendedKeyUsage) extension
	 * exist in certificate or not, together with the key usages each one needs.
	 * 
	 * @param a_objCertificate
	 * @param a_lstExtendedKeyUsages
	 * @return boolean
	 * 
	 */
	public static boolean isExtendedKeyUsagePresent( X509Certificate a_objCertificate, 
			List<String> a_lstExtendedKeyUsages )
			throws Exception
	{
		// check if extended key usage restriction required
		if ( a_lstExtendedKeyUsages != null && a_lstExtendedKeyUsages.size() > 0 )
		{
			// Combines the purpose check with a key usage check. A purpose counts as present only
			// when the extended key usage lists it and isKeyUsagePresent accepts the key usage
			// alternatives tied to that purpose. A missing extension fails, and parsing errors
			// propagate.
			ExtendedKeyUsage obj_extendedKeyUsage = ( ExtendedKeyUsage ) a_objCertificate
					.getExtension( ExtendedKeyUsage.oid );
			if ( obj_extendedKeyUsage == null )
			{
				return false;
			}
			else
			{
				// Entries and commas keep the same meaning as in
				// isSpecificExtendedKeyUsagePresent: all purposes of one entry are required, and
				// one passing entry is enough.
				Vector<String> obj_vAllRequiredEkuPresent = new Vector<String>();
				Vector<String> obj_vAllEkuWithAndOption = null;
				for ( int i = 0; i < a_lstExtendedKeyUsages.size(); i++ )
				{
					String strExtendedKeyUsageWithCommaSeprator = a_lstExtendedKeyUsages.get( i );
					String[] strArrExtendedKeyUsagesWithOrOpt = strExtendedKeyUsageWithCommaSeprator.split( "," );
					obj_vAllEkuWithAndOption = new Vector<String>();
					for ( int ii = 0; ii < strArrExtendedKeyUsagesWithOrOpt.length; ii++ )
					{
						String strExtKeyUsageBit = strArrExtendedKeyUsagesWithOrOpt[ ii ];
						if ( strExtKeyUsageBit.equalsIgnoreCase( "clientAuth" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.clientAuth ) )
							{
								
								// For clientAuth either digitalSignature or keyAgreement must be
								// set, because each is added as a separate alternative for
								// isKeyUsagePresent.
								List<String> obj_lstKuClientAuth = new ArrayList<String>();
								obj_lstKuClientAuth.add( "digitalSignature" );
								obj_lstKuClientAuth.add( "keyAgreement" );
								
								// isKeyUsagePresent returns false when the certificate has no key
								// usage extension, so a listed purpose without key usage bits
								// never counts here.
								if(isKeyUsagePresent( a_objCertificate, obj_lstKuClientAuth ))
								{
									obj_vAllEkuWithAndOption.add( "true" );									
								}
								else
								{
									obj_vAllEkuWithAndOption.add( "false" );
								}
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "codeSigning" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.codeSigning ) )
							{
								// codeSigning needs the digitalSignature bit; there is no
								// alternative.
								List<String> obj_lstCodeSigningKU = new ArrayList<String>();
								obj_lstCodeSigningKU.add( "digitalSignature" );
																
								if(isKeyUsagePresent( a_objCertificate, obj_lstCodeSigningKU ))
								{
									obj_vAllEkuWithAndOption.add( "true" );									
								}
								else
								{
									obj_vAllEkuWithAndOption.add( "false" );
								}
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
							
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "emailProtection" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.emailProtection ) )
							{
								// emailProtection passes with digitalSignature and nonRepudiation
								// together, or with keyEncipherment alone, or with keyAgreement
								// alone. The first element holds two names joined by a comma, so
								// both bits are required for that alternative.
								List<String> obj_lstEmailProtectionKU = new ArrayList<String>();
								obj_lstEmailProtectionKU.add( "digitalSignature,nonRepudiation" );
								obj_lstEmailProtectionKU.add( "keyEncipherment" );
								obj_lstEmailProtectionKU.add( "keyAgreement" );
								if(isKeyUsagePresent( a_objCertificate, obj_lstEmailProtectionKU ))
								{
									obj_vAllEkuWithAndOption.add( "true" );									
								}
								else
								{
									obj_vAllEkuWithAndOption.add( "false" );
								}
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
							
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "OCSPSigning" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.ocspSigning ) )
							{								
								// OCSPSigning needs digitalSignature or nonRepudiation, each given
								// as its own alternative.
								List<String> obj_lstOcspSigningKU = new ArrayList<String>();
								obj_lstOcspSigningKU.add( "digitalSignature" );
								obj_lstOcspSigningKU.add( "nonRepudiation" );
								if(isKeyUsagePresent( a_objCertificate, obj_lstOcspSigningKU ))
								{
									obj_vAllEkuWithAndOption.add( "true" );									
								}
								else
								{
									obj_vAllEkuWithAndOption.add( "false" );
								}
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
							
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "serverAuth" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.serverAuth ) )
							{
								
								// serverAuth passes with digitalSignature together with
								// keyEncipherment, or with keyAgreement alone. Example: a
								// certificate carrying serverAuth with only digitalSignature set
								// fails both alternatives, so the purpose reports false.
								List<String> obj_lstServerAuthKU = new ArrayList<String>();
								obj_lstServerAuthKU.add( "digitalSignature,keyEncipherment" );
								obj_lstServerAuthKU.add( "keyAgreement" );
								if(isKeyUsagePresent( a_objCertificate, obj_lstServerAuthKU ))
								{
									obj_vAllEkuWithAndOption.add( "true" );									
								}
								else
								{
									obj_vAllEkuWithAndOption.add( "false" );
								}
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "timeStamping" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.timeStamping ) )
							{							
								// timeStamping uses the same alternatives as OCSPSigning:
								// digitalSignature or nonRepudiation.
								List<String> obj_lstTimeStampKU = new ArrayList<String>();
								obj_lstTimeStampKU.add( "digitalSignature" );
								obj_lstTimeStampKU.add( "nonRepudiation" );
								if(isKeyUsagePresent( a_objCertificate, obj_lstTimeStampKU ))
								{
									obj_vAllEkuWithAndOption.add( "true" );									
								}
								else
								{
									obj_vAllEkuWithAndOption.add( "false" );
								}
							}
							else
							{
								obj_vAllEkuWithAndOption.add( "false" );
							}
						}
					}  // end of inner for loop.
					
					// An entry passes when every purpose it names is listed and the key usage
					// rules for each are satisfied.
					if ( obj_vAllEkuWithAndOption != null )
					{
						if(obj_vAllEkuWithAndOption.contains( "false" ))
						{
							obj_vAllRequiredEkuPresent.add( "false" );
						}
						else
						{
							obj_vAllRequiredEkuPresent.add( "true" );
						}
					}
				}
				
				// At least one passing entry is enough for the overall result, as in the other
				// list checks.
				if ( obj_vAllRequiredEkuPresent != null && obj_vAllRequiredEkuPresent.contains( "true" ) )
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}

	
	
	/**
	 * Uses the opposite grouping to isKeyUsagePresent: every list entry must be satisfied, and the
	 * comma-separated names inside one entry are alternatives, so any one set bit is enough.
	 * Example: ["digitalSignature,nonRepudiation", "keyEncipherment"] needs (digitalSignature or
	 * nonRepudiation) and keyEncipherment. A null or empty list returns true; a missing or
	 * unreadable key usage extension returns false.
	 */
	public static boolean isKeyUsagePresentOLD( X509Certificate a_objCertificate, List<String> a_lstKeyUsages )
	{
		// check if key usage restriction required
		if ( a_lstKeyUsages != null && a_lstKeyUsages.size() > 0 )
		{
			KeyUsage obj_keyUsage = null;
			try
			{
				obj_keyUsage = ( KeyUsage ) a_objCertificate.getExtension( KeyUsage.oid );
			}
			catch ( X509ExtensionInitException ex )
			{
				return false;
			}
			if ( obj_keyUsage == null )
			{
				return false;
			}

			// The flag is reset for each entry, and the inner loop breaks at the first name whose
			// bit is set.
			boolean b_keyUsageBitExist = false;
			Vector<String> obj_vAllRequiredKuPresent = new Vector<String>();

			for ( int i = 0; i < a_lstKeyUsages.size(); i++ )
			{
				String strKeyUsageWithCommaSeprator = a_lstKeyUsages.get( i );
				String[] strArrKeyUsagesWithOrOpt = strKeyUsageWithCommaSeprator.split( "," );
				b_keyUsageBitExist = false;
				for ( int ii = 0; ii < strArrKeyUsagesWithOrOpt.length; ii++ )
				{
					String keyUsageBit = strArrKeyUsagesWithOrOpt[ ii ];

					if ( keyUsageBit.equalsIgnoreCase( "cRLSign" ) )
					{
						if ( obj_keyUsage.isSet( KeyUsage.cRLSign ) )
						{
							b_keyUsageBitExist = true;
							break;
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "dataEncipherment" ) )
					{
						if ( obj_keyUsage.isSet( KeyUsage.dataEncipherment ) )
						{
							b_keyUsageBitExist = true;
							break;
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "decipherOnly" ) )
					{
						if ( obj_keyUsage.isSet( KeyUsage.decipherOnly ) )
						{
							b_keyUsageBitExist = true;
							break;
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "digitalSignature" ) )
					{
						if ( obj_keyUsage.isSet( KeyUsage.digitalSignature ) )
						{
							b_keyUsageBitExist = true;
							break;
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "encipherOnly" ) )
					{
						if ( obj_keyUsage.isSet( KeyUsage.encipherOnly ) )
						{
							b_keyUsageBitExist = true;
							break;
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "keyAgreement" ) )
					{
						if ( obj_keyUsage.isSet( KeyUsage.keyAgreement ) )
						{
							b_keyUsageBitExist = true;
							break;
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "keyCertSign" ) )
					{
						if ( obj_keyUsage.isSet( KeyUsage.keyCertSign ) )
						{
							b_keyUsageBitExist = true;
							break;
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "keyEncipherment" ) )
					{
						if ( obj_keyUsage.isSet( KeyUsage.keyEncipherment ) )
						{
							b_keyUsageBitExist = true;
							break;
						}
					}
					else if ( keyUsageBit.equalsIgnoreCase( "nonRepudiation" )
							&& obj_keyUsage.isSet( KeyUsage.nonRepudiation ) )
					{
						b_keyUsageBitExist = true;
						break;
					}
				}

				if ( b_keyUsageBitExist )
				{
					obj_vAllRequiredKuPresent.add( "true" );
				}
				else
				{
					obj_vAllRequiredKuPresent.add( "false" );
				}
			}
			// Passes only when no entry recorded false, meaning each entry found at least one set
			// bit.
			if ( obj_vAllRequiredKuPresent != null && obj_vAllRequiredKuPresent.contains( "false" ) == false )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks whether extended key usage extension (ExtendedKeyUsage) extension
	 * exist in certificate or not.
	 * 
	 * @param a_objCertificate
	 * @param a_lstExtendedKeyUsages
	 * @return boolean
	 * 
	 */
	public static boolean isExtendedKeyUsagePresentOLD( X509Certificate a_objCertificate, List<String> a_lstExtendedKeyUsages ) throws Exception
	{
		// check if extended key usage restriction required
		if ( a_lstExtendedKeyUsages != null && a_lstExtendedKeyUsages.size() > 0 )
		{
			// Same all-entries-must-pass grouping as isKeyUsagePresentOLD, applied to purposes
			// only. A missing extension fails, and extension parsing errors propagate to the
			// caller.
			ExtendedKeyUsage obj_extendedKeyUsage = ( ExtendedKeyUsage ) a_objCertificate
					.getExtension( ExtendedKeyUsage.oid );
			if ( obj_extendedKeyUsage == null )
			{
				return false;
			}
			else
			{
				boolean b_ExtendedKeyUsageBitExist = false;
				Vector<String> obj_vAllRequiredEkuPresent = new Vector<String>();
				
				for ( int i = 0; i < a_lstExtendedKeyUsages.size(); i++ )
				{
					String strExtendedKeyUsageWithCommaSeprator = a_lstExtendedKeyUsages.get( i );
					String[] strArrExtendedKeyUsagesWithOrOpt = strExtendedKeyUsageWithCommaSeprator.split( "," );
					// Each entry is satisfied by the first listed purpose the certificate carries,
					// after which the inner loop stops.
					b_ExtendedKeyUsageBitExist = false;
					for ( int ii = 0; ii < strArrExtendedKeyUsagesWithOrOpt.length; ii++ )
					{
						String strExtKeyUsageBit = strArrExtendedKeyUsagesWithOrOpt[ ii ];
						if ( strExtKeyUsageBit.equalsIgnoreCase( "clientAuth" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.clientAuth ) )
							{
								b_ExtendedKeyUsageBitExist = true;
								break;
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "codeSigning" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.codeSigning ) )
							{
								b_ExtendedKeyUsageBitExist = true;
								break;
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "emailProtection" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.emailProtection ) )
							{
								b_ExtendedKeyUsageBitExist = true;
								break;
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "OCSPSigning" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.ocspSigning ) )
							{
								b_ExtendedKeyUsageBitExist = true;
								break;
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "serverAuth" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.serverAuth ) )
							{
								b_ExtendedKeyUsageBitExist = true;
								break;
							}
						}
						else if ( strExtKeyUsageBit.equalsIgnoreCase( "timeStamping" ) )
						{
							if ( ASC_KeyStoreManager.isExtendedKeyUsagePresent( obj_extendedKeyUsage,
									ExtendedKeyUsage.timeStamping ) )
							{
								b_ExtendedKeyUsageBitExist = true;
								break;
							}
						}
					}
					
					if ( b_ExtendedKeyUsageBitExist )
					{
						obj_vAllRequiredEkuPresent.add( "true" );
					}
					else
					{
						obj_vAllRequiredEkuPresent.add( "false" );
					}
				}
				// Example: ["serverAuth,clientAuth", "timeStamping"] against a certificate with
				// clientAuth and timeStamping gives true for both entries, so the result is true.
				// Removing timeStamping from the certificate would make the second entry false and
				// the result false.
				if ( obj_vAllRequiredEkuPresent != null && obj_vAllRequiredEkuPresent.contains( "false" ) == false )
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}

	
	/**
	 * Requires both digitalSignature and nonRepudiation in the key usage extension. A missing
	 * extension returns false; an extension that fails to initialise propagates as an exception,
	 * because nothing catches it here.
	 */
	public static boolean isKeyUsagePresentDSAndNR( X509Certificate a_objCertificate ) throws Exception
	{
		boolean b_digitalSignature = false;
		boolean b_nonRepudiation = false;

		KeyUsage obj_keyUsage = ( KeyUsage ) a_objCertificate.getExtension( KeyUsage.oid );
		if ( obj_keyUsage == null )
		{
			return false;
		}
		else
		{
			if ( obj_keyUsage.isSet( KeyUsage.digitalSignature )  )
			{
				b_digitalSignature = true;
			}
			if ( obj_keyUsage.isSet( KeyUsage.nonRepudiation )  )
			{
				b_nonRepudiation = true;
			}

			if ( !b_digitalSignature || !b_nonRepudiation )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts the certificate when at least one of digitalSignature and nonRepudiation is set. It
	 * returns false only when the extension is missing or neither bit is set; initialisation
	 * errors propagate.
	 */
	public static boolean isKeyUsagePresentDSOrNR( X509Certificate a_objCertificate ) throws Exception
	{
		boolean b_digitalSignature = false;
		boolean b_nonRepudiation = false;

		KeyUsage obj_keyUsage = ( KeyUsage ) a_objCertificate.getExtension( KeyUsage.oid );
		if ( obj_keyUsage == null )
		{
			return false;
		}
		else
		{
			if (  obj_keyUsage.isSet( KeyUsage.digitalSignature ) )
			{
				b_digitalSignature = true;
			}
			if (  obj_keyUsage.isSet( KeyUsage.nonRepudiation ) )
			{
				b_nonRepudiation = true;
			}

			if ( !b_digitalSignature && !b_nonRepudiation )
			{
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Checks whether basic constraint (BasicConstraint) extensions exist in
	 * certificate or not.
	 * 
	 * @param a_objCertificate
	 * @return boolean
	 * 
	 */
	public static boolean isBasicConstraintExtensionExist( X509Certificate a_objCertificate )
	{
		// This is a presence check only: the CA flag and path length are not examined, and an
		// extension that cannot be initialised is reported as absent.
		BasicConstraints obj_basicConstraints = null;

		try
		{
			obj_basicConstraints = ( BasicConstraints ) a_objCertificate.getExtension( BasicConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_basicConstraints == null )
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns path length constraint value. This method will return null if
	 * there is no basic constraints extension.
	 * 
	 * @param a_objCertificate
	 * @return Integer
	 * 
	 */
	public static Integer getPathLengthConstraint( X509Certificate a_objCertificate )
	{
		// Returns null only when the certificate has no readable basic constraints extension. A
		// present extension always yields a number, because getPathLenConstraint returns an int,
		// so how an unset length is encoded is left to the library.
		BasicConstraints obj_basicConstraints = null;

		try
		{
			obj_basicConstraints = ( BasicConstraints ) a_objCertificate.getExtension( BasicConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_basicConstraints == null )
		{
			return null;
		}
		int i_pathLenConstraint = obj_basicConstraints.getPathLenConstraint();

		return new Integer( i_pathLenConstraint );
	}

	/**
	 * Returns whether given certificate is end entity or not.
	 * 
	 * @param a_objCertificate
	 * @return boolean
	 * 
	 */
	public static boolean isEECertificate( X509Certificate a_objCertificate )
	{
		// Treats a certificate as end entity unless basic constraints is present with its CA flag
		// set. A certificate without the extension, or with one that fails to parse, counts as end
		// entity.
		BasicConstraints obj_basicConstraints = null;
		try
		{
			obj_basicConstraints = ( BasicConstraints ) a_objCertificate.getExtension( BasicConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_basicConstraints != null )
		{
			// CA flag set then CA certificate otherwise EE certificate.
			if ( obj_basicConstraints.ca() )
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		return true;
	}

	/**
	 * Reports whether a certificate policies extension is present. Here any exception while
	 * reading it, not only an initialisation error, is swallowed and treated as absence.
	 */
	public static boolean isCertPolicyOidExist( X509Certificate a_objCertificate )
	{
		CertificatePolicies obj_certificatePolicies = null;
		try
		{
			obj_certificatePolicies = ( CertificatePolicies ) a_objCertificate
					.getExtension( CertificatePolicies.oid );
		}
		catch ( Exception ex )
		{
		}
		if ( obj_certificatePolicies == null )
		{
			return false;
		}
		return true;
	}

	/**
	 * Presence check for the policy constraints extension; the getters below read its individual
	 * fields.
	 */
	public static boolean isCertPolicyConstraintsExist( X509Certificate a_objCertificate )
	{
		PolicyConstraints obj_certificatePolicyConstraints = null;
		try
		{
			obj_certificatePolicyConstraints = ( PolicyConstraints ) a_objCertificate
					.getExtension( PolicyConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_certificatePolicyConstraints == null )
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns the requireExplicitPolicy field of the policy constraints extension, or null when
	 * the extension is absent or unreadable. The int from the library is returned unchanged, so
	 * how an unset field is encoded is left to the library.
	 */
	public static Integer getCertRequiredExplicitPolicy( X509Certificate a_objCertificate )
	{
		PolicyConstraints obj_certificatePolicyConstraints = null;
		try
		{
			obj_certificatePolicyConstraints = ( PolicyConstraints ) a_objCertificate
					.getExtension( PolicyConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_certificatePolicyConstraints == null )
		{
			return null;
		}
		int i_explicitPolicy = obj_certificatePolicyConstraints.getRequireExplicitPolicy();

		return new Integer( i_explicitPolicy );
	}

	/**
	 * Same lookup as getCertRequiredExplicitPolicy, but returns the inhibitPolicyMapping field.
	 */
	public static Integer getCertInhibitPolicyMapping( X509Certificate a_objCertificate )
	{
		PolicyConstraints obj_certificatePolicyConstraints = null;
		try
		{
			obj_certificatePolicyConstraints = ( PolicyConstraints ) a_objCertificate
					.getExtension( PolicyConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_certificatePolicyConstraints == null )
		{
			return null;
		}
		int i_inhibitPolicyMapping = obj_certificatePolicyConstraints.getInhibitPolicyMapping();

		return new Integer( i_inhibitPolicyMapping );
	}

	/**
	 * Returns the skip-certificates count of the inhibit any policy extension, or null when the
	 * extension is absent or cannot be initialised.
	 */
	public static Integer getCertInhibitAnyPolicy( X509Certificate a_objCertificate )
	{
		InhibitAnyPolicy obj_certInhibitAnyPolicy = null;
		try
		{
			obj_certInhibitAnyPolicy = ( InhibitAnyPolicy ) a_objCertificate.getExtension( InhibitAnyPolicy.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_certInhibitAnyPolicy == null )
		{
			return null;
		}
		obj_certInhibitAnyPolicy.getSkipCerts();

		int i_inhibitAnyPolicy = obj_certInhibitAnyPolicy.getSkipCerts();

		return new Integer( i_inhibitAnyPolicy );
	}

	/**
	 * Presence check for the name constraints extension; initialisation errors read as absent.
	 */
	public static boolean checkNameConstraintsExtensionExist( X509Certificate a_objCertificate )
	{
		NameConstraints obj_nameConstraints = null;
		try
		{
			obj_nameConstraints = ( NameConstraints ) a_objCertificate.getExtension( NameConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_nameConstraints == null )
		{
			return false;
		}
		return true;
	}

	/**
	 * Collects the excluded subtrees of the name constraints extension as distinguished-name
	 * strings. Only bases of type directoryName are kept, so other name forms are dropped. The
	 * result is null without the extension and may be empty when no directory-name subtree exists.
	 */
	public static List<String> getExcludedSubjectTrees( X509Certificate a_objCertificate )
	{
		List<String> obj_lstExcludedSubjectTrees = null;
		NameConstraints obj_nameConstraints = null;
		try
		{
			obj_nameConstraints = ( NameConstraints ) a_objCertificate.getExtension( NameConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_nameConstraints == null )
		{
			return null;
		}

		obj_lstExcludedSubjectTrees = new ArrayList<String>();
		Name obj_name;
		String str_subjectDN;
		GeneralSubtree[] obj_arrExcludedSubjectTree = obj_nameConstraints.getExcludedSubtrees();
		for ( int i = 0; i < obj_arrExcludedSubjectTree.length; i++ )
		{
			GeneralName obj_generalName = obj_arrExcludedSubjectTree[ i ].getBase();
			if ( obj_generalName.getType() == GeneralName.directoryName )
			{
				obj_name = ( Name ) obj_generalName.getName();
				str_subjectDN = obj_name.getName();
				obj_lstExcludedSubjectTrees.add( str_subjectDN );
			}
		}

		return obj_lstExcludedSubjectTrees;
	}

	/**
	 * Mirror of getExcludedSubjectTrees for the permitted subtrees: null without the extension,
	 * otherwise only the directory-name bases, in the order the extension lists them.
	 */
	public static List<String> getPermittedSubjectTrees( X509Certificate a_objCertificate )
	{
		List<String> obj_lstPermittedSubjectTrees = null;
		NameConstraints obj_nameConstraints = null;
		try
		{
			obj_nameConstraints = ( NameConstraints ) a_objCertificate.getExtension( NameConstraints.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_nameConstraints == null )
		{
			return null;
		}

		obj_lstPermittedSubjectTrees = new ArrayList<String>();
		Name obj_name;
		String str_subjectDN;
		GeneralSubtree[] obj_arrPermittedSubjectTree = obj_nameConstraints.getPermittedSubtrees();
		for ( int i = 0; i < obj_arrPermittedSubjectTree.length; i++ )
		{
			GeneralName obj_generalName = obj_arrPermittedSubjectTree[ i ].getBase();
			if ( obj_generalName.getType() == GeneralName.directoryName )
			{
				obj_name = ( Name ) obj_generalName.getName();
				str_subjectDN = obj_name.getName();
				obj_lstPermittedSubjectTrees.add( str_subjectDN );
			}
		}

		return obj_lstPermittedSubjectTrees;
	}

	/**
	 * Presence check for the policy mappings extension; any exception while reading it counts as
	 * absence.
	 */
	public static boolean checkCertContainPolicyMappingExtension( X509Certificate a_objCertificate )
	{
		PolicyMappings obj_PolicyMappings = null;
		try
		{
			obj_PolicyMappings = ( PolicyMappings ) a_objCertificate.getExtension( PolicyMappings.oid );
		}
		catch ( Exception ex )
		{
		}
		if ( obj_PolicyMappings == null )
		{
			return false;
		}
		return true;
	}

	/**
	 * Scans every mapping of the policy mappings extension and returns true as soon as either its
	 * issuer-side or its subject-side policy equals the OID string compared below. Without the
	 * extension the answer is false.
	 */
	public static boolean checkCertPolicyMappingContainAnyPolicy( X509Certificate a_objCertificate )
	{
		PolicyMappings obj_PolicyMappings = null;
		try
		{
			obj_PolicyMappings = ( PolicyMappings ) a_objCertificate.getExtension( PolicyMappings.oid );

		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_PolicyMappings == null )
		{
			return false;
		}
		else
		{
			PolicyMapping[] obj_arrPolicyMapping = obj_PolicyMappings.getMappings();
			for ( int i = 0; i < obj_arrPolicyMapping.length; i++ )
			{
				// Both sides of each pair are compared, so a match on the subject side alone is
				// enough.
				if ( "2.5.29.32.0".equals( obj_arrPolicyMapping[ i ].getIssuerDomainPolicy().getID() )
						|| "2.5.29.32.0".equals( obj_arrPolicyMapping[ i ].getSubjectDomainPolicy().getID() ) )
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Maps each issuer domain policy OID to its subject domain policy OID. Returns null when the
	 * extension is absent or cannot be initialised, and an empty table when it holds no mappings.
	 */
	public static Hashtable<String, String> getCertIssuerSubjectDomainPolicy( X509Certificate a_objCertificate )
	{
		PolicyMappings obj_PolicyMappings = null;
		Hashtable<String, String> ht_issuerSubjectDomainPolicy = null;
		try
		{
			obj_PolicyMappings = ( PolicyMappings ) a_objCertificate.getExtension( PolicyMappings.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_PolicyMappings == null )
		{
			return null;
		}
		else
		{
			ht_issuerSubjectDomainPolicy = new Hashtable<String, String>();

			PolicyMapping[] obj_arrPolicyMapping = obj_PolicyMappings.getMappings();
			for ( int i = 0; i < obj_arrPolicyMapping.length; i++ )
			{
				// The table is keyed by the issuer side, so a later mapping with the same issuer
				// policy replaces an earlier one. Example: mappings A to B, then A to C, leave
				// only A to C.
				ht_issuerSubjectDomainPolicy.put( obj_arrPolicyMapping[ i ].getIssuerDomainPolicy().getID(),
						obj_arrPolicyMapping[ i ].getSubjectDomainPolicy().getID() );
			}
		}

		return ht_issuerSubjectDomainPolicy;
	}

	/**
	 * Lists the subject domain policy of every mapping in extension order, keeping duplicates.
	 * Returns null when the certificate has no readable policy mappings extension.
	 */
	public static List<String> getCertSubjectDomainPolicy( X509Certificate a_objCertificate )
	{
		List<String> list_subjectDomainPolicy = null;
		PolicyMappings obj_PolicyMappings = null;
		try
		{
			obj_PolicyMappings = ( PolicyMappings ) a_objCertificate.getExtension( PolicyMappings.oid );
		}
		catch ( X509ExtensionInitException ex )
		{
		}
		if ( obj_PolicyMappings == null )
		{
			return null;
		}
		else
		{
			list_subjectDomainPolicy = new ArrayList<String>();

			PolicyMapping[] obj_arrPolicyMapping = obj_PolicyMappings.getMappings();
			for ( int i = 0; i < obj_arrPolicyMapping.length; i++ )
			{
				list_subjectDomainPolicy.add( obj_arrPolicyMapping[ i ].getSubjectDomainPolicy().getID() );
			}
		}

		return list_subjectDomainPolicy;
	}

	/**
	 * Returns every non-empty policy identifier of the certificate policies extension in the order
	 * listed. Returns null when the extension is missing or reading it throws any exception.
	 */
	public static Vector<String> getCertAllPolicyOids( X509Certificate a_objCertificate )
	{
		Vector<String> a_vCertPolicyOids = null;
		CertificatePolicies obj_certificatePolicies = null;
		try
		{
			obj_certificatePolicies = ( CertificatePolicies ) a_objCertificate
					.getExtension( CertificatePolicies.oid );
		}
		catch ( Exception ex )
		{
		}
		if ( obj_certificatePolicies == null )
		{
			return null;
		}

		String str_policyID = null;

		a_vCertPolicyOids = new Vector<String>();

		PolicyInformation[] obj_arrPolicyInformation = obj_certificatePolicies.getPolicyInformation();
		for ( int i = 0; i < obj_arrPolicyInformation.length; i++ )
		{
			// Identifiers that are null or empty are skipped, so the vector can be shorter than
			// the policy information array.
			str_policyID = obj_arrPolicyInformation[ i ].getPolicyIdentifier().getID();
			if ( str_policyID != null && str_policyID.equals( "" ) == false )
			{
				a_vCertPolicyOids.add( str_policyID );
			}
		}

		return a_vCertPolicyOids;
	}

	/**
	 * Checks the certificate's policy identifiers against the allowed list and records one of them
	 * in a_objCertValidityVO. A null or empty allowed list returns true and leaves the VO
	 * untouched, so the VO has to be non-null only when a restriction is given.
	 */
	public static boolean isCertPolicyOidAllowed( X509Certificate a_objCertificate,
			Vector<String> a_vAllowedCertPolicyOID, ASC_CertificateValidityVO a_objCertValidityVO )
	{

		String str_policyID = null;
		if ( a_vAllowedCertPolicyOID != null && a_vAllowedCertPolicyOID.isEmpty() == false )
		{
			CertificatePolicies obj_certificatePolicies = null;
			try
			{
				obj_certificatePolicies = ( CertificatePolicies ) a_objCertificate
						.getExtension( CertificatePolicies.oid );
			}
			catch ( X509ExtensionInitException ex )
			{
			}
			if ( obj_certificatePolicies == null )
			{
				return false;
			}
			else
			{
				// The first identifier found in the allowed list wins, is stored on the VO, and
				// the method returns true at once.
				PolicyInformation[] obj_arrPolicyInformation = obj_certificatePolicies.getPolicyInformation();
				for ( int i = 0; i < obj_arrPolicyInformation.length; i++ )
				{
					str_policyID = obj_arrPolicyInformation[ i ].getPolicyIdentifier().getID();
					if ( str_policyID != null && str_policyID.equals( "" ) == false )
					{
						if ( a_vAllowedCertPolicyOID.contains( str_policyID ) )
						{
							a_objCertValidityVO.setCertificatePolicyOID( str_policyID );
							return true;
						}
					}
				}
			}
			// Without a match, the VO receives the last identifier examined, or null when the
			// extension lists no policies. Example: policies P1 and P2 with allowed list {P3}
			// store P2 and return false. A missing extension returns false above without touching
			// the VO.
			a_objCertValidityVO.setCertificatePolicyOID( str_policyID );
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * It process crl validator.
	 * 
	 * @param a_byteArrCRL
	 * @param a_objCrlIssuer
	 * @param a_objLogger
	 * @param a_objCertificatePathValidatorRequestVO
	 * @param a_strCrlAddress
	 * @return ASC_CrlValidityVO
	 * 
	 */
	public static ASC_CrlValidityVO getCrlValidityInfoOnly( byte[] a_byteArrCRL,
			X509Certificate a_objCrlIssuer, ASC_LogManager a_objLogger,
			ASC_CertificatePathValidatorRequestVO a_objCertificatePathValidatorRequestVO, String a_strCrlAddress )
	{

		// Validates only the CRL itself, not its issuer's chain. A historical time in the request
		// makes ASC_CrlValidator judge the CRL at that moment. A null request VO, as the
		// embedded-revocation path passes, falls back to the two-argument constructor.
		ASC_CrlValidator obj_crlValidator = null;
		if ( a_objCertificatePathValidatorRequestVO != null
				&& a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
		{
			obj_crlValidator = new ASC_CrlValidator( a_byteArrCRL, a_objCrlIssuer,
					a_objCertificatePathValidatorRequestVO.getHistoricalTime() );
		}
		else
		{
			obj_crlValidator = new ASC_CrlValidator( a_byteArrCRL, a_objCrlIssuer );
		}
		// The logger is set before process(), and process() must run before any of the flags and
		// getters below are read.
		obj_crlValidator.setLogManager( a_objLogger );
		obj_crlValidator.process();

		ASC_CrlValidityVO obj_crlValidityVO = new ASC_CrlValidityVO();
		// When the format check fails, none of the CRL details are copied. The VO then carries
		// only the invalid format result, status false and code 84014.
		if ( obj_crlValidator.isCrlFormatOK() )
		{
			obj_crlValidityVO.setStatus( true );
			obj_crlValidityVO.setCRL( a_byteArrCRL );
			obj_crlValidityVO.setCrlAddress( a_strCrlAddress );
			obj_crlValidityVO.setCrlNumber( obj_crlValidator.getCrlNumber() );
			obj_crlValidityVO.setCrlIssuerCertificate( obj_crlValidator.getCrlIssuerCertificate() );
			// a_objCrlIssuer must be non-null once the format is accepted, because its subject
			// name is recorded as the CRL issuer.
			obj_crlValidityVO.setCrlIssuer( a_objCrlIssuer.getSubjectDN().getName() );
			obj_crlValidityVO.setCrlSignatureAlgorithm( obj_crlValidator.getCrlSigAlgorithm() );

			ASC_ResultVO obj_CrlValidityOK = new ASC_ResultVO();
			// Validity and signature failures are both recorded without an early return. When both
			// fail, the message and code set last (84011) are the ones left on the VO, while both
			// result objects read invalid.
			if ( obj_crlValidator.isCrlValidityOK() )
			{
				obj_CrlValidityOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
			}
			else
			{
				obj_CrlValidityOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
				obj_crlValidityVO.setStatus( false );
				obj_crlValidityVO
						.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84012" ) );
				obj_crlValidityVO.setErrorCode( "84012" );
			}
			obj_crlValidityVO.setCrlValidityOK( obj_CrlValidityOK );

			ASC_ResultVO obj_CrlSignatureOK = new ASC_ResultVO();
			if ( obj_crlValidator.isCrlSignatureOK() )
			{
				obj_CrlSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
			}
			else
			{
				obj_CrlSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
				obj_crlValidityVO.setStatus( false );
				obj_crlValidityVO
						.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84011" ) );
				obj_crlValidityVO.setErrorCode( "84011" );
			}
			obj_crlValidityVO.setCrlSignatureOK( obj_CrlSignatureOK );

			// The issue time is filled from thisUpdate, so it always equals the thisUpdate field.
			obj_crlValidityVO.setIssueTime( obj_crlValidator.getThisUpdate() );
			obj_crlValidityVO.setThisUpdate( obj_crlValidator.getThisUpdate() );
			obj_crlValidityVO.setNextUpdate( obj_crlValidator.getNextUpdate() );
		}
		else
		{
			ASC_ResultVO obj_CrlFormatOK = new ASC_ResultVO();
			obj_CrlFormatOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
			obj_crlValidityVO.setCrlFormatOK( obj_CrlFormatOK );
			obj_crlValidityVO.setStatus( false );
			obj_crlValidityVO.setErrorCode( "84014" );
			obj_crlValidityVO
					.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84014" ) );
		}
		return obj_crlValidityVO;
	}

	/**
	 * It process crl validator and validates the chain of the crl issuer.
	 * 
	 * @param a_byteArrCRL
	 * @param a_objCrlIssuer
	 * @param a_objLogger
	 * @param a_objCertificatePathValidatorRequestVO
	 * @param a_strCrlAddress
	 * @param a_bIsSigVerifyReq
	 * @return ASC_CrlValidityVO, or null if the crl format is not valid
	 * 
	 */
	public static ASC_CrlValidityVO getCrlValidityInfo( byte[] a_byteArrCRL, X509Certificate a_objCrlIssuer,
			ASC_LogManager a_objLogger, ASC_CertificatePathValidatorRequestVO a_objCertificatePathValidatorRequestVO,
			String a_strCrlAddress, boolean a_bIsSigVerifyReq )
	{

		// When signature verification is requested, the validator is built without the historical
		// time even if the request carries one. Otherwise the historical constructor is used only
		// when a request with a historical time is present.
		ASC_CrlValidator obj_crlValidator = null;
		if ( a_bIsSigVerifyReq )
		{
			obj_crlValidator = new ASC_CrlValidator( a_byteArrCRL, a_objCrlIssuer, a_bIsSigVerifyReq );
		}
		else if ( a_objCertificatePathValidatorRequestVO != null
				&& a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
		{
			obj_crlValidator = new ASC_CrlValidator( a_byteArrCRL, a_objCrlIssuer,
					a_objCertificatePathValidatorRequestVO.getHistoricalTime(), a_bIsSigVerifyReq );
		}
		else
		{
			obj_crlValidator = new ASC_CrlValidator( a_byteArrCRL, a_objCrlIssuer, a_bIsSigVerifyReq );
		}
		obj_crlValidator.setLogManager( a_objLogger );
		obj_crlValidator.process();

		ASC_CrlValidityVO obj_mainCrlValidityVO = new ASC_CrlValidityVO();
		// An unparsable CRL makes the method return null (see the final else), so callers must
		// handle null as well as a VO with status false.
		if ( obj_crlValidator.isCrlFormatOK() )
		{
			obj_mainCrlValidityVO.setStatus( true );
			obj_mainCrlValidityVO.setCRL( a_byteArrCRL );
			obj_mainCrlValidityVO.setCrlAddress( a_strCrlAddress );
			obj_mainCrlValidityVO.setCrlNumber( obj_crlValidator.getCrlNumber() );
			obj_mainCrlValidityVO.setCrlIssuerCertificate( obj_crlValidator.getCrlIssuerCertificate() );
			obj_mainCrlValidityVO.setCrlIssuer( a_objCrlIssuer.getSubjectDN().getName() );
			obj_mainCrlValidityVO.setCrlSignatureAlgorithm( obj_crlValidator.getCrlSigAlgorithm() );

			ASC_ResultVO obj_CrlValidityOK = new ASC_ResultVO();
			// Unlike getCrlValidityInfoOnly, each failed check returns at once. A CRL failing its
			// validity check is reported with 84012, and its signature result is never set.
			if ( obj_crlValidator.isCrlValidityOK() )
			{
				obj_CrlValidityOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
			}
			else
			{
				obj_CrlValidityOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
				obj_mainCrlValidityVO.setCrlValidityOK( obj_CrlValidityOK );
				obj_mainCrlValidityVO.setStatus( false );
				obj_mainCrlValidityVO
						.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84012" ) );
				obj_mainCrlValidityVO.setErrorCode( "84012" );
				return obj_mainCrlValidityVO;
			}
			obj_mainCrlValidityVO.setCrlValidityOK( obj_CrlValidityOK );

			ASC_ResultVO obj_CrlSignatureOK = new ASC_ResultVO();
			// A signature failure returns with 84011, after the validity result has already been
			// stored on the VO.
			if ( obj_crlValidator.isCrlSignatureOK() )
			{
				obj_CrlSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
			}
			else
			{
				obj_CrlSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
				obj_mainCrlValidityVO.setCrlSignatureOK( obj_CrlSignatureOK );
				obj_mainCrlValidityVO.setStatus( false );
				obj_mainCrlValidityVO
						.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84011" ) );
				obj_mainCrlValidityVO.setErrorCode( "84011" );
				return obj_mainCrlValidityVO;
			}
			obj_mainCrlValidityVO.setCrlSignatureOK( obj_CrlSignatureOK );

			obj_mainCrlValidityVO.setIssueTime( obj_crlValidator.getThisUpdate() );
			obj_mainCrlValidityVO.setThisUpdate( obj_crlValidator.getThisUpdate() );
			obj_mainCrlValidityVO.setNextUpdate( obj_crlValidator.getNextUpdate() );

			// The CRL issuer alone is the target chain. The path builder completes it to a trust
			// anchor allowed for purpose CRL, using the request's anchor DNs, trust style, builder
			// mode and LDAP addresses. From here on the request VO is read without a null check,
			// so it must be supplied whenever the CRL format is accepted.
			X509Certificate[] obj_certCrlIssuerChain = new X509Certificate[] { a_objCrlIssuer };

			ASC_CertificatePathBuilderRequestVO obj_certPathBuilderRequestVO = new ASC_CertificatePathBuilderRequestVO();
			obj_certPathBuilderRequestVO.setTargetCertificateChain( obj_certCrlIssuerChain );
			obj_certPathBuilderRequestVO.setAllowedTaDN( a_objCertificatePathValidatorRequestVO.getAllowedTaDN() );
			obj_certPathBuilderRequestVO.setTrustPurpose( "CRL" );
			if ( a_objCertificatePathValidatorRequestVO.getTrustStyle() != null )
			{
				obj_certPathBuilderRequestVO
						.setTrustStyle( a_objCertificatePathValidatorRequestVO.getTrustStyle() );
			}
			obj_certPathBuilderRequestVO.setPathBuilderMode( a_objCertificatePathValidatorRequestVO
					.getPathBuilderMode() );
			obj_certPathBuilderRequestVO.setLdapAddresses( a_objCertificatePathValidatorRequestVO
					.getLdapAddresses() );

			ASC_CertificatePathBuilder obj_pathBuilder = new ASC_CertificatePathBuilder(
					obj_certPathBuilderRequestVO );
			obj_pathBuilder.setLogManager( a_objLogger );

			X509Certificate[] obj_trustedChain;
			X509Certificate obj_certRoorOrTrustedCA;
			X509Certificate obj_certTarget;
			X509Certificate obj_certIssuer;
			ASC_CertificateValidityVO obj_certValidityVO = null;
			ASC_CertificatePathBuilderResponseVO obj_certPathBuilderResponseVO = null;
			ASC_ResultVO obj_resultExtensionOK = null;
			// On success the trusted chain starts with the CRL issuer at index 0 and ends with the
			// root or trusted CA at the last index.
			if ( obj_pathBuilder.buildPath() )
			{
				obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
				obj_trustedChain = obj_certPathBuilderResponseVO.getTrustedCertificateChain();

				Hashtable obj_htAllowedTrustedCA = obj_certPathBuilderResponseVO.getAllowedTrustedAuthorities();

				// Walks each certificate with the next one as its issuer, stopping before the
				// last. Example: a chain [CRL issuer, intermediate, root] checks the CRL issuer
				// against the intermediate at i = 0 and the intermediate against the root at i =
				// 1; the root is handled after the loop. A one-element chain skips the loop
				// entirely.
				for ( int i = 0; i < obj_trustedChain.length - 1; ++i )
				{
					obj_certTarget = obj_trustedChain[ i ];
					obj_certIssuer = obj_trustedChain[ i + 1 ];

					obj_certValidityVO = new ASC_CertificateValidityVO();
					obj_certValidityVO.setCert( obj_certTarget );
					obj_certValidityVO.setCertSerialNumber( obj_certTarget.getSerialNumber().toString() );
					obj_certValidityVO.setIssuerName( obj_certTarget.getIssuerDN().getName() );

					// Validity Check.
					ASC_ResultVO obj_resultCertValidity = new ASC_ResultVO();
					// The validity period is checked at the request's historical time when one is
					// given, otherwise at the current time. checkValidity reports failure by
					// throwing, which the catch below turns into a result.
					try
					{
						if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
						{
							obj_certTarget.checkValidity( a_objCertificatePathValidatorRequestVO
									.getHistoricalTime() );
							obj_resultCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							obj_certValidityVO.setValidityPeriodOK( obj_resultCertValidity );
						}
						else
						{
							obj_certTarget.checkValidity();
							obj_resultCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							obj_certValidityVO.setValidityPeriodOK( obj_resultCertValidity );
						}

					}
					catch ( Exception ex )
					{
						// Any validity failure stops the walk. The certificate's VO, marked
						// invalid, is appended to the issuer validity list, and the partly filled
						// main VO is returned. Historical checks use code 84003 with subject and
						// time; current-time checks use 84004 with the subject.
						a_objLogger.logException( "Error in getting CRL validity info", ex );
						obj_certValidityVO.setStatus( false );
						obj_mainCrlValidityVO.setStatus( false );
						obj_resultCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );

						if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
						{
							a_objLogger.logInfo( "Certificate [" + obj_certTarget.getSubjectDN().toString()
									+ "] is invalid at historical time : "
									+ a_objCertificatePathValidatorRequestVO.getHistoricalTime() );

							obj_resultCertValidity.setErrorMessage( ASC_ErrorMessage
					                .getFormattedMessage( "84004",
                                obj_certTarget.getSubjectDN().toString() ) );

							obj_certValidityVO.setErrorCode( "84003" );
							obj_certValidityVO
									.setErrorMessage( ASC_ErrorMessage
					                        .getFormattedMessage( "84003",
					                                obj_certTarget.getSubjectDN()
					                                        .toString()
					                                        + " - "
					                                        + a_objCertificatePathValidatorRequestVO
					                                                .getHistoricalTime() ) );

							obj_mainCrlValidityVO.setErrorCode( "84003" );
							obj_mainCrlValidityVO
									.setErrorMessage( ASC_ErrorMessage
					                        .getFormattedMessage( "84003",
					                                obj_certTarget.getSubjectDN()
					                                        .toString()
					                                        + " - "
					                                        + a_objCertificatePathValidatorRequestVO
					                                                .getHistoricalTime() ) );

							a_objLogger
									.logDebug( ASC_ErrorMessage
			                        .getFormattedMessage( "84003",
					                        obj_certTarget.getSubjectDN().toString()
					                                + " - "
					                                + a_objCertificatePathValidatorRequestVO
					                                        .getHistoricalTime() ) );
						}
						else
						{
							a_objLogger.logInfo( "Certificate [" + obj_certTarget.getSubjectDN().toString()
									+ "] is invalid at : current time" );

							obj_resultCertValidity.setErrorMessage( ASC_ErrorMessage
							        .getFormattedMessage( "84004",
							                obj_certTarget.getSubjectDN().toString() ) );

							obj_certValidityVO.setErrorCode( "84004" );
							obj_certValidityVO
									.setErrorMessage( ASC_ErrorMessage
					                        .getFormattedMessage( "84004",
					                                obj_certTarget.getSubjectDN()
					                                        .toString() ) );

							obj_mainCrlValidityVO.setErrorCode( "84004" );
							obj_mainCrlValidityVO
									.setErrorMessage( ASC_ErrorMessage
					                        .getFormattedMessage( "84004",
					                                obj_certTarget.getSubjectDN()
					                                        .toString() ) );

							a_objLogger
									.logDebug( ASC_ErrorMessage
			                        .getFormattedMessage( "84004",
					                        obj_certTarget.getSubjectDN().toString() ) );
						}

						obj_certValidityVO.setValidityPeriodOK( obj_resultCertValidity );
						obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );
						return obj_mainCrlValidityVO;
					}

					// Critical Extension Check
					if ( i == 0 )
					{
						// Only the first certificate, the CRL issuer, gets an extension result,
						// and that result is set to valid without inspecting any extension.
						obj_resultExtensionOK = new ASC_ResultVO();
						obj_resultExtensionOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
						obj_certValidityVO.setExtensionOK( obj_resultExtensionOK );
					}

					// Signature Check
					ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();

					// The target's signature is verified with the next certificate's public key.
					// Failure records 84008 on both the certificate VO and the main VO and ends
					// the walk.
					try
					{
						obj_certTarget.verify( obj_certIssuer.getPublicKey() );

						obj_resultSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
						obj_certValidityVO.setSignatureOK( obj_resultSignatureOK );

					}
					catch ( Exception ex )
					{
						a_objLogger.logException( "Signature verification failed for ["
								+ obj_certTarget.getSubjectDN().toString() + "]", ex );

						obj_certValidityVO.setStatus( false );
						obj_certValidityVO.setErrorCode( "84008" );
						obj_certValidityVO
								.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84008",
				                                obj_certTarget.getSubjectDN().toString() ) );
						a_objLogger.logDebug( ASC_ErrorMessage
		                        .getFormattedMessage( "84008",
		                                obj_certTarget.getSubjectDN().toString() ) );

						obj_resultSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
						obj_resultSignatureOK.setErrorMessage( ASC_ErrorMessage
				                .getFormattedMessage( "84008",
				                        obj_certTarget.getSubjectDN().toString() ) );

						obj_certValidityVO.setSignatureOK( obj_resultSignatureOK );

						obj_mainCrlValidityVO.setStatus( false );
						obj_mainCrlValidityVO.setErrorCode( "84008" );
						obj_mainCrlValidityVO
								.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84008",
				                                obj_certTarget.getSubjectDN().toString() ) );
						obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );

						return obj_mainCrlValidityVO;
					}

					ASC_StatusManager obj_statusManager = null;
					ASC_ResultVO obj_resultCertStatusOk = new ASC_ResultVO();
					// The local-or-not decision uses the request's allowed trusted authorities
					// table, keyed by issuer DN string. This replaces the table taken from the
					// builder response above.
					obj_htAllowedTrustedCA = a_objCertificatePathValidatorRequestVO.getAllowedTrustedAuthorities();
					String strIssuerDN = obj_certTarget.getIssuerDN().toString();

					// Issuers found in the table get a status manager built from target and issuer
					// only. Other issuers also get the request's setting for non-registered CAs.
					// setResponderRevocationRequired(false) is applied in both cases.
					if ( obj_htAllowedTrustedCA.containsKey( strIssuerDN ) )
					{
						// ---- Local Trusted Authority ----//

						a_objLogger.logDebug( "Local CA : " + strIssuerDN );

						obj_statusManager = new ASC_StatusManager( obj_certTarget, obj_certIssuer );
						obj_statusManager.setResponderRevocationRequired( false );
						obj_statusManager.setLogManager( a_objLogger );
					}
					else
					{
						// ----- Non-Local Trusted Authority ------ //

						a_objLogger.logDebug( "Non-local CA : " + strIssuerDN );

						obj_statusManager = new ASC_StatusManager( obj_certTarget, obj_certIssuer,
								a_objCertificatePathValidatorRequestVO.getNonRegisteredCaRevocationSetting() );
						obj_statusManager.setLogManager( a_objLogger );
						obj_statusManager.setResponderRevocationRequired( false );
					}

					// When present, the historical time is handed to the status manager as well,
					// so revocation is judged at the same moment as the validity period.
					if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
					{
						obj_statusManager.setHistoricalValidationDateTime( a_objCertificatePathValidatorRequestVO
								.getHistoricalTime() );
					}

					// The result is compared with the GOOD, REVOKED and INDETERMINATE constants of
					// ASC_StatusManager, in that order.
					int i_certStatus = obj_statusManager.checkStatus();
					if ( i_certStatus == ASC_StatusManager.CERTIFICATE_GOOD )
					{
						a_objLogger.logInfo( "Certificate [" + obj_certTarget.getSubjectDN().toString()
								+ "] is not revoked" );

						obj_resultCertStatusOk.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
						obj_certValidityVO.setCertStatusOK( obj_resultCertStatusOk );

						// For a good status, the revocation data actually used is validated again
						// with the ...Only helpers, with the issuer as signer. A CRL or OCSP
						// response that fails those checks makes the certificate and the whole
						// result invalid and ends the walk.
						if ( "CRL".equalsIgnoreCase( obj_statusManager.getRevocationSource() ) )
						{
							obj_certValidityVO.setRevocationSource( "CRL" );
							byte[] obj_byteArrCRL = obj_statusManager.getCRL();
							String strCrlAddress = obj_statusManager.getCrlAddress();
							ASC_CrlValidityVO obj_crlValidityVO = getCrlValidityInfoOnly( obj_byteArrCRL,
									obj_certIssuer, a_objLogger, a_objCertificatePathValidatorRequestVO,
									strCrlAddress );
							obj_certValidityVO.setCrlValidity( obj_crlValidityVO );

							if ( obj_crlValidityVO.getStatus() == false )
							{
								obj_certValidityVO.setStatus( false );
								obj_certValidityVO.setErrorMessage( obj_crlValidityVO.getErrorMessage() );
								obj_certValidityVO.setErrorCode( obj_crlValidityVO.getErrorCode() );

								obj_mainCrlValidityVO.setStatus( false );
								obj_mainCrlValidityVO.setErrorMessage( obj_crlValidityVO.getErrorMessage() );
								obj_mainCrlValidityVO.setErrorCode( obj_crlValidityVO.getErrorCode() );
								obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );

								return obj_mainCrlValidityVO;
							}
						}
						else if ( "OCSP".equalsIgnoreCase( obj_statusManager.getRevocationSource() ) )
						{
							obj_certValidityVO.setRevocationSource( "OCSP" );
							byte[] obj_byteArrOcspRequest = obj_statusManager.getOcspRequest();
							byte[] obj_byteArrOcspResponse = obj_statusManager.getOcspResponse();
							ASC_OcspValidityVO obj_ocspValidityVO = getOcspValidityInfoOnly(
									obj_byteArrOcspRequest, obj_byteArrOcspResponse, obj_certIssuer, a_objLogger,
									a_objCertificatePathValidatorRequestVO );
							obj_certValidityVO.setOcspValidity( obj_ocspValidityVO );

							if ( obj_ocspValidityVO.getStatus() == false )
							{
								obj_certValidityVO.setStatus( false );
								obj_certValidityVO.setErrorMessage( obj_ocspValidityVO.getErrorMessage() );
								obj_certValidityVO.setErrorCode( obj_ocspValidityVO.getErrorCode() );

								obj_mainCrlValidityVO.setStatus( false );
								obj_mainCrlValidityVO.setErrorMessage( obj_ocspValidityVO.getErrorMessage() );
								obj_mainCrlValidityVO.setErrorCode( obj_ocspValidityVO.getErrorCode() );
								obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );
								return obj_mainCrlValidityVO;
							}
						}
					}
					else if ( i_certStatus == ASC_StatusManager.CERTIFICATE_REVOKED )
					{
						a_objLogger.logInfo( "Certificate [" + obj_certTarget.getSubjectDN().toString()
								+ "] is revoked" );

						obj_resultCertStatusOk.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
						obj_certValidityVO.setCertStatusOK( obj_resultCertStatusOk );

						// For a revoked certificate, the CRL or OCSP evidence is attached for
						// reporting only. Its own check result does not change the outcome, which
						// is code 84009 and an early return.
						if ( obj_statusManager.getRevocationSource().equalsIgnoreCase( "CRL" ) )
						{
							obj_certValidityVO.setRevocationSource( "CRL" );
							byte[] obj_byteArrCRL = obj_statusManager.getCRL();
							String strCrlAddress = obj_statusManager.getCrlAddress();
							ASC_CrlValidityVO obj_crlValidityVO = getCrlValidityInfoOnly( obj_byteArrCRL,
									obj_certIssuer, a_objLogger, a_objCertificatePathValidatorRequestVO,
									strCrlAddress );
							obj_certValidityVO.setCrlValidity( obj_crlValidityVO );
						}
						else if ( obj_statusManager.getRevocationSource().equalsIgnoreCase( "OCSP" ) )
						{
							obj_certValidityVO.setRevocationSource( "OCSP" );
							byte[] obj_byteArrOcspRequest = obj_statusManager.getOcspRequest();
							byte[] obj_byteArrOcspResponse = obj_statusManager.getOcspResponse();
							ASC_OcspValidityVO obj_ocspValidityVO = getOcspValidityInfoOnly(
									obj_byteArrOcspRequest, obj_byteArrOcspResponse, obj_certIssuer, a_objLogger,
									a_objCertificatePathValidatorRequestVO );
							obj_certValidityVO.setOcspValidity( obj_ocspValidityVO );
						}

						obj_resultCertStatusOk.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
						obj_resultCertStatusOk.setErrorMessage( ASC_ErrorMessage
				                .getFormattedMessage( "84009",
		                                obj_certTarget.getSubjectDN().toString() ) );
						obj_certValidityVO.setCertStatusOK( obj_resultCertStatusOk );

						obj_certValidityVO.setStatus( false );
						obj_certValidityVO
								.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84009",
				                                obj_certTarget.getSubjectDN().toString() ) );
						obj_certValidityVO.setErrorCode( "84009" );

						obj_mainCrlValidityVO.setStatus( false );
						obj_mainCrlValidityVO
								.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84009",
				                                obj_certTarget.getSubjectDN().toString() ) );
						obj_mainCrlValidityVO.setErrorCode( "84009" );
						a_objLogger
								.logDebug( ASC_ErrorMessage
				                        .getFormattedMessage( "84009",
				                                obj_certTarget.getSubjectDN().toString() ) );
						obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );
						return obj_mainCrlValidityVO;
					}
					else if ( i_certStatus == ASC_StatusManager.CERTIFICATE_INDETERMINATE )
					{
						a_objLogger.logInfo( "Revocation status of [" + obj_certTarget.getSubjectDN().toString()
								+ "] is unknown" );

						// For an unknown status, only the source name is recorded, not the
						// revocation data itself. The result reads indetermined with code 84010,
						// and the walk ends.
						if ( obj_statusManager.getRevocationSource() != null )
						{
							if ( obj_statusManager.getRevocationSource().equalsIgnoreCase( "CRL" ) )
							{
								obj_certValidityVO.setRevocationSource( "CRL" );
							}
							else if ( obj_statusManager.getRevocationSource().equalsIgnoreCase( "OCSP" ) )
							{
								obj_certValidityVO.setRevocationSource( "OCSP" );
							}
						}

						obj_resultCertStatusOk
								.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
						obj_resultCertStatusOk
								.setErrorMessage( "Revocation status of ["
		                        	+ obj_certTarget.getSubjectDN().toString()
		                                + "] is unknown" );
						obj_certValidityVO.setCertStatusOK( obj_resultCertStatusOk );

						obj_certValidityVO.setStatus( false );
						obj_certValidityVO.setErrorCode( "84010" );
						obj_certValidityVO
								.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84010" ) );

						obj_mainCrlValidityVO.setStatus( false );
						obj_mainCrlValidityVO.setErrorCode( "84010" );
						obj_mainCrlValidityVO
								.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84010" ) );
						a_objLogger.logDebug( ASC_ErrorMessage.getFormattedMessage( "84010" ) );
						obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );
						return obj_mainCrlValidityVO;
					}
					// Reached only when this link passed the validity, signature and revocation
					// checks above.
					obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );
				}

				// For Root/Trusted CA
				obj_certRoorOrTrustedCA = obj_trustedChain[ obj_trustedChain.length - 1 ];

				// The last certificate of the chain is flagged as root or trusted CA. Only its
				// validity period is checked; no revocation check is made for it.
				obj_certValidityVO = new ASC_CertificateValidityVO();
				obj_certValidityVO.setCert( obj_certRoorOrTrustedCA );
				obj_certValidityVO.setCertSerialNumber( obj_certRoorOrTrustedCA.getSerialNumber().toString() );
				obj_certValidityVO.setIssuerName( obj_certRoorOrTrustedCA.getIssuerDN().getName() );
				obj_certValidityVO.setRootCaOrTrustedCA( true );

				// Validity Check.
				ASC_ResultVO obj_resultCaCertValidity = new ASC_ResultVO();
				try
				{
					if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
					{
						obj_certRoorOrTrustedCA
								.checkValidity( a_objCertificatePathValidatorRequestVO.getHistoricalTime() );
						obj_resultCaCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
						obj_certValidityVO.setValidityPeriodOK( obj_resultCaCertValidity );
					}
					else
					{
						obj_certRoorOrTrustedCA.checkValidity();
						obj_resultCaCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
						obj_certValidityVO.setValidityPeriodOK( obj_resultCaCertValidity );
					}

				}
				catch ( Exception ex )
				{
					// Same failure reporting as for the chain links: 84003 for historical and
					// 84004 for current time. The exception is logged after the codes are set.
					obj_certValidityVO.setStatus( false );
					obj_mainCrlValidityVO.setStatus( false );
					obj_resultCaCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );

					if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
					{
						a_objLogger.logInfo( "Certificate ["
								+ obj_certRoorOrTrustedCA.getSubjectDN().toString()
								+ "] is invalid at historical time : "
								+ a_objCertificatePathValidatorRequestVO.getHistoricalTime() );

						obj_resultCaCertValidity.setErrorMessage( ASC_ErrorMessage
				                .getFormattedMessage( "84004",
		                                obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );

						obj_certValidityVO.setErrorCode( "84003" );
						obj_certValidityVO
								.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84003",
				                                obj_certRoorOrTrustedCA.getSubjectDN()
				                                        .toString()
				                                        + " - "
				                                        + a_objCertificatePathValidatorRequestVO
				                                                .getHistoricalTime() ) );

						obj_mainCrlValidityVO.setErrorCode( "84003" );
						obj_mainCrlValidityVO
								.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84003",
				                                obj_certRoorOrTrustedCA.getSubjectDN()
				                                        .toString()
				                                        + " - "
				                                        + a_objCertificatePathValidatorRequestVO
				                                                .getHistoricalTime() ) );

						a_objLogger.logDebug( ASC_ErrorMessage
		                        	.getFormattedMessage( "84003",
				                                obj_certRoorOrTrustedCA.getSubjectDN().toString()
		                        	+ " - "
		                        		+ a_objCertificatePathValidatorRequestVO
		                                                .getHistoricalTime() ) );
					}
					else
					{
						a_objLogger.logInfo( "Certificate ["
				                + obj_certRoorOrTrustedCA.getSubjectDN().toString()
				                + "] is invalid at : current time" );

						obj_resultCaCertValidity.setErrorMessage( ASC_ErrorMessage
		                        .getFormattedMessage( "84004",
				                        obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );

						obj_certValidityVO.setErrorCode( "84004" );
						obj_certValidityVO
								.setErrorMessage( ASC_ErrorMessage
		                        .getFormattedMessage( "84004",
				                        obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );

						obj_mainCrlValidityVO.setErrorCode( "84004" );
						obj_mainCrlValidityVO
								.setErrorMessage( ASC_ErrorMessage
		                        		.getFormattedMessage( "84004",
				                        obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );

						a_objLogger.logDebug( ASC_ErrorMessage
		                        .getFormattedMessage( "84004",
				                        obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );
					}
					a_objLogger.logException( ex.getMessage(), ex );
					obj_certValidityVO.setValidityPeriodOK( obj_resultCaCertValidity );
					obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );
					return obj_mainCrlValidityVO;
				}

				// signature of the root/trusted CA is not verified here, it is reported as valid
				ASC_ResultVO obj_resultCaSignatureOK = new ASC_ResultVO();
				obj_resultCaSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
				obj_certValidityVO.setSignatureOK( obj_resultCaSignatureOK );

				obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );
				// Status true is set only here, after every link and the anchor passed; every
				// earlier failure has already returned.
				obj_mainCrlValidityVO.setStatus( true );
			}
			else
			{
				// When no trusted path is found, the builder's own error message and code are
				// copied to both VOs. The first certificate of the builder's untrusted chain is
				// recorded on the certificate VO.
				obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
				obj_certValidityVO = new ASC_CertificateValidityVO();
				obj_certValidityVO.setStatus( false );
				obj_certValidityVO.setErrorMessage( obj_certPathBuilderResponseVO.getErrorMessage() );
				obj_certValidityVO.setErrorCode( obj_certPathBuilderResponseVO.getErrorCode() );
				obj_certValidityVO.setCert( obj_certPathBuilderResponseVO.getUntrustedCertificateChain()[ 0 ] );
				obj_mainCrlValidityVO.addCrlIssuerValidity( obj_certValidityVO );
				obj_mainCrlValidityVO.setStatus( false );
				obj_mainCrlValidityVO.setErrorMessage( obj_certPathBuilderResponseVO.getErrorMessage() );
				obj_mainCrlValidityVO.setErrorCode( obj_certPathBuilderResponseVO.getErrorCode() );
			}
		}
		else
		{
			// An unparsable CRL yields null rather than a VO; nothing after the format check is
			// attempted.
			a_objLogger.logInfo( "Failed to verify CRL format" );
			return null;
		}
		return obj_mainCrlValidityVO;
	}

	/**
	 * It process ocsp validator.
	 * 
	 * @param a_byteArrOcspRequest
	 * @param a_byteArrOcspResponse
	 * @param a_objOcspResponder
	 * @param a_objLogger
	 * @param a_objCertificatePathValidatorRequestVO
	 * @return ASC_OcspValidityVO
	 * 
	 */
	public static ASC_OcspValidityVO getOcspValidityInfoOnly( byte[] a_byteArrOcspRequest,
			byte[] a_byteArrOcspResponse, X509Certificate a_objOcspResponder, ASC_LogManager a_objLogger,
			ASC_CertificatePathValidatorRequestVO a_objCertificatePathValidatorRequestVO )
	{
		// Checks only the OCSP response's format and signature, not the responder's chain. The
		// request bytes are stored on the result for reporting.
		ASC_OcspValidator obj_ocspValidator = new ASC_OcspValidator( a_byteArrOcspResponse );
		obj_ocspValidator.setLogManager( a_objLogger );
		obj_ocspValidator.process();

		ASC_OcspValidityVO obj_ocspValidityVO = new ASC_OcspValidityVO();
		// With a valid format, the responder ID, production time, algorithms, issuer name and key
		// hashes, requested serial number and update times are copied from the validator.
		if ( obj_ocspValidator.isOcspFormatOK() )
		{
			obj_ocspValidityVO.setStatus( true );
			obj_ocspValidityVO.setOcspRequestValue( a_byteArrOcspRequest );
			obj_ocspValidityVO.setOcspValue( a_byteArrOcspResponse );
			obj_ocspValidityVO.setOcspResponderID( obj_ocspValidator.getOcspResponderID() );
			obj_ocspValidityVO.setOcspProducedAt( obj_ocspValidator.getProduceAt() );
			obj_ocspValidityVO.setSignatureAlgorithm( obj_ocspValidator.getSignatureAlgorithm() );
			obj_ocspValidityVO.setHashAlgorithm( obj_ocspValidator.getHashAlgorithm() );
			obj_ocspValidityVO.setIssuerKeyHash( obj_ocspValidator.getIssuerKeyHash() );
			obj_ocspValidityVO.setIssuerNameHash( obj_ocspValidator.getIssuerNameHash() );
			obj_ocspValidityVO.setNextUpdate( obj_ocspValidator.getNextUpdate() );
			obj_ocspValidityVO.setReqCertSerialNumber( obj_ocspValidator.getReqCertSerialNumber() );
			obj_ocspValidityVO.setThisUpdate( obj_ocspValidator.getThisUpdate() );

			ASC_ResultVO obj_ocspSignatureOK = new ASC_ResultVO();
			// A bad signature returns at once with status false and code 84013, leaving the copied
			// details in place.
			if ( obj_ocspValidator.isOcspSignatureOK() == false )
			{
				obj_ocspSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );

				obj_ocspValidityVO.setStatus( false );
				obj_ocspValidityVO
						.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84013" ) );
				obj_ocspValidityVO.setErrorCode( "84013" );

				return obj_ocspValidityVO;
			}
			else
			{
				obj_ocspSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
				obj_ocspValidityVO.setSignatureOK( obj_ocspSignatureOK );
			}

		
		}
		else
		{
			// A response that fails to parse gets an invalid format result, status false and code
			// 84015.
			ASC_ResultVO obj_ocspFormatOK = new ASC_ResultVO();
			obj_ocspFormatOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
			obj_ocspValidityVO.setFormatOK( obj_ocspFormatOK );

			obj_ocspValidityVO.setStatus( false );
			obj_ocspValidityVO.setErrorCode( "84015" );
			obj_ocspValidityVO.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84015" ) );
		}
		return obj_ocspValidityVO;
	}

	
	/**
	 * It process ocsp validator and optionally validates the chain of the ocsp responder.
	 * 
	 * @param a_byteArrOcspRequest
	 * @param a_byteArrOcspResponse
	 * @param a_objOcspResponder
	 * @param a_bResponderValidityRequired
	 * @param a_objLogger
	 * @param a_objCertificatePathValidatorRequestVO
	 * @return ASC_OcspValidityVO, or null if the ocsp response format is not valid
	 * 
	 */
	public static ASC_OcspValidityVO getOcspValidityInfo( byte[] a_byteArrOcspRequest,
			byte[] a_byteArrOcspResponse, X509Certificate a_objOcspResponder,
			boolean a_bResponderValidityRequired, ASC_LogManager a_objLogger,
			ASC_CertificatePathValidatorRequestVO a_objCertificatePathValidatorRequestVO )
	{
		// Unlike the Only variant, this returns null when the response format is invalid, because
		// obj_mainOcspValidityVO is created only inside the format branch.
		ASC_OcspValidator obj_ocspValidator = new ASC_OcspValidator( a_byteArrOcspResponse );
		obj_ocspValidator.setLogManager( a_objLogger );
		obj_ocspValidator.process();

		ASC_OcspValidityVO obj_mainOcspValidityVO = null;
		
		if ( obj_ocspValidator.isOcspFormatOK() )
		{
			obj_mainOcspValidityVO = new ASC_OcspValidityVO();

			obj_mainOcspValidityVO.setStatus( true );
			obj_mainOcspValidityVO.setOcspRequestValue( a_byteArrOcspRequest );
			obj_mainOcspValidityVO.setOcspValue( a_byteArrOcspResponse );
			obj_mainOcspValidityVO.setOcspResponderID( obj_ocspValidator.getOcspResponderID() );
			obj_mainOcspValidityVO.setOcspProducedAt( obj_ocspValidator.getProduceAt() );
			obj_mainOcspValidityVO.setSignatureAlgorithm( obj_ocspValidator.getSignatureAlgorithm() );
			obj_mainOcspValidityVO.setHashAlgorithm( obj_ocspValidator.getHashAlgorithm() );
			obj_mainOcspValidityVO.setIssuerKeyHash( obj_ocspValidator.getIssuerKeyHash() );
			obj_mainOcspValidityVO.setIssuerNameHash( obj_ocspValidator.getIssuerNameHash() );
			obj_mainOcspValidityVO.setNextUpdate( obj_ocspValidator.getNextUpdate() );
			obj_mainOcspValidityVO.setReqCertSerialNumber( obj_ocspValidator.getReqCertSerialNumber() );
			obj_mainOcspValidityVO.setThisUpdate( obj_ocspValidator.getThisUpdate() );

			ASC_ResultVO obj_ocspSignatureOK = new ASC_ResultVO();
			// A valid signature is required before the responder chain is examined. The responder
			// certificate comes from the validator, not from a_objOcspResponder.
			if ( obj_ocspValidator.isOcspSignatureOK() )
			{
				obj_ocspSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
				obj_mainOcspValidityVO.setSignatureOK( obj_ocspSignatureOK );

				X509Certificate obj_ocspResponseCertificate = obj_ocspValidator.getResponderCert();

				// When responder validity is not required, the method returns after the signature
				// check with status true and no chain results.
				if ( a_bResponderValidityRequired )
				{
				
				// The responder certificate alone is the target chain for the path builder, with
				// trust purpose OCSP and the request's anchor DNs, trust style, builder mode and
				// LDAP addresses. The request VO must therefore be non-null in this branch.
				X509Certificate[] obj_certOcspResponderChain = new X509Certificate[] { obj_ocspResponseCertificate };

				ASC_CertificatePathBuilderRequestVO obj_certPathBuilderRequestVO = new ASC_CertificatePathBuilderRequestVO();
				obj_certPathBuilderRequestVO.setTargetCertificateChain( obj_certOcspResponderChain );
				obj_certPathBuilderRequestVO.setAllowedTaDN( a_objCertificatePathValidatorRequestVO
						.getAllowedTaDN() );
				obj_certPathBuilderRequestVO.setTrustPurpose( "OCSP" );
				if ( a_objCertificatePathValidatorRequestVO.getTrustStyle() != null )
				{
					obj_certPathBuilderRequestVO.setTrustStyle( a_objCertificatePathValidatorRequestVO
							.getTrustStyle() );
				}
				obj_certPathBuilderRequestVO.setPathBuilderMode( a_objCertificatePathValidatorRequestVO
						.getPathBuilderMode() );
				obj_certPathBuilderRequestVO.setLdapAddresses( a_objCertificatePathValidatorRequestVO
						.getLdapAddresses() );

				ASC_CertificatePathBuilder obj_pathBuilder = new ASC_CertificatePathBuilder(
						obj_certPathBuilderRequestVO );
				obj_pathBuilder.setLogManager( a_objLogger );

				X509Certificate[] obj_trustedChain;
				X509Certificate obj_certRoorOrTrustedCA;
				X509Certificate obj_certTarget;
				X509Certificate obj_certIssuer;
				ASC_CertificateValidityVO obj_certValidityVO = null;
				ASC_CertificatePathBuilderResponseVO obj_certPathBuilderResponseVO = null;
				ASC_ResultVO obj_resultExtensionOK = null;
				if ( obj_pathBuilder.buildPath() )
				{
					obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
					obj_trustedChain = obj_certPathBuilderResponseVO.getTrustedCertificateChain();

					Hashtable obj_htAllowedTrustedCA = obj_certPathBuilderResponseVO
							.getAllowedTrustedAuthorities();

					// Same pairwise walk as in getCrlValidityInfo: each certificate is checked
					// against the next one, and the last element is handled after the loop.
					for ( int i = 0; i < obj_trustedChain.length - 1; ++i )
					{

						obj_certTarget = obj_trustedChain[ i ];
						obj_certIssuer = obj_trustedChain[ i + 1 ];

						obj_certValidityVO = new ASC_CertificateValidityVO();
						obj_certValidityVO.setCert( obj_certTarget );
						obj_certValidityVO.setCertSerialNumber( obj_certTarget.getSerialNumber().toString() );
						obj_certValidityVO.setIssuerName( obj_certTarget.getIssuerDN().getName() );

						// Validity Check.
						ASC_ResultVO obj_resultCertValidity = new ASC_ResultVO();
						// The validity period is checked at the historical time when given,
						// otherwise at the current time.
						try
						{
							if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
							{
								obj_certTarget.checkValidity( a_objCertificatePathValidatorRequestVO
										.getHistoricalTime() );
								obj_resultCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
								obj_certValidityVO.setValidityPeriodOK( obj_resultCertValidity );
							}
							else
							{
								obj_certTarget.checkValidity();
								obj_resultCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
								obj_certValidityVO.setValidityPeriodOK( obj_resultCertValidity );
							}

						}
						catch ( Exception ex )
						{
							// A validity failure appends the invalid certificate VO to the
							// responder validity list, logs the exception and returns. Codes are
							// 84003 for historical checks and 84004 for current-time checks.
							obj_certValidityVO.setStatus( false );
							obj_mainOcspValidityVO.setStatus( false );
							obj_resultCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );

							if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
							{
								a_objLogger.logInfo( "Certificate ["
										+ obj_certTarget.getSubjectDN().toString()
										+ "] is invalid at historical time : "
										+ a_objCertificatePathValidatorRequestVO.getHistoricalTime() );

								obj_resultCertValidity.setErrorMessage( ASC_ErrorMessage
						                .getFormattedMessage( "84004",
				                                obj_certTarget.getSubjectDN().toString() ) );

								obj_certValidityVO.setErrorCode( "84003" );
								obj_certValidityVO.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84003",
				                                obj_certTarget.getSubjectDN().toString()
				                                        + " - "
				                                        + a_objCertificatePathValidatorRequestVO
				                                                .getHistoricalTime() ) );

								obj_mainOcspValidityVO.setErrorCode( "84003" );
								obj_mainOcspValidityVO
										.setErrorMessage( ASC_ErrorMessage
		                                        .getFormattedMessage( "84003",
		                                                obj_certTarget.getSubjectDN()
		                                                        .toString()
		                                                        + " - "
		                                                        + a_objCertificatePathValidatorRequestVO
		                                                                .getHistoricalTime() ) );

								a_objLogger
										.logDebug( ASC_ErrorMessage
				                                .getFormattedMessage( "84003",
				                                        obj_certTarget.getSubjectDN().toString()
				                                                + " - "
				                                                + a_objCertificatePathValidatorRequestVO
				                                                        .getHistoricalTime() ) );
							}
							else
							{
								a_objLogger.logInfo( "Certificate ["
										+ obj_certTarget.getSubjectDN().toString()
										+ "] is invalid at : current time" );

								obj_resultCertValidity.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84004",
				                                obj_certTarget.getSubjectDN().toString() ) );

								obj_certValidityVO.setErrorCode( "84004" );
								obj_certValidityVO.setErrorMessage( ASC_ErrorMessage
				                        .getFormattedMessage( "84004",
				                                obj_certTarget.getSubjectDN().toString() ) );

								obj_mainOcspValidityVO.setErrorCode( "84004" );
								obj_mainOcspValidityVO
										.setErrorMessage( ASC_ErrorMessage
		                                        .getFormattedMessage( "84004",
		                                                obj_certTarget.getSubjectDN()
		                                                        .toString() ) );

								a_objLogger
										.logDebug( ASC_ErrorMessage
				                                .getFormattedMessage( "84004",
				                                        obj_certTarget.getSubjectDN().toString() ) );
							}

							a_objLogger.logException( ex.getMessage(), ex );
							obj_certValidityVO.setValidityPeriodOK( obj_resultCertValidity );
							obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );
							return obj_mainOcspValidityVO;
						}

						// the extension check of the first certificate is reported as valid
						if ( i == 0 )
						{
							// Only the responder certificate at index 0 gets an extension result,
							// set to valid without examining its extensions.
							obj_resultExtensionOK = new ASC_ResultVO();
							obj_resultExtensionOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							obj_certValidityVO.setExtensionOK( obj_resultExtensionOK );
						}
						// Signature Check
						ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
						// Each link's signature is verified with its issuer's public key; a
						// failure reports 84008 on both VOs and ends the walk.
						try
						{
							obj_certTarget.verify( obj_certIssuer.getPublicKey() );
							obj_resultSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							obj_certValidityVO.setSignatureOK( obj_resultSignatureOK );

						}
						catch ( Exception ex )
						{
							a_objLogger.logException( "Signature verification failed for ["
									+ obj_certTarget.getSubjectDN().toString() + "]", ex );

							obj_certValidityVO.setStatus( false );
							obj_certValidityVO.setErrorCode( "84008" );
							obj_certValidityVO
									.setErrorMessage( ASC_ErrorMessage
			                                .getFormattedMessage( "84008",
			                                        obj_certTarget.getSubjectDN().toString() ) );
							a_objLogger
									.logDebug( ASC_ErrorMessage
			                                .getFormattedMessage( "84008",
			                                        obj_certTarget.getSubjectDN().toString() ) );

							obj_resultSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
							obj_resultSignatureOK.setErrorMessage( ASC_ErrorMessage
			                        .getFormattedMessage( "84008",
			                                obj_certTarget.getSubjectDN().toString() ) );

							obj_certValidityVO.setSignatureOK( obj_resultSignatureOK );

							obj_mainOcspValidityVO.setStatus( false );
							obj_mainOcspValidityVO.setErrorCode( "84008" );
							obj_mainOcspValidityVO
									.setErrorMessage( ASC_ErrorMessage
			                                .getFormattedMessage( "84008",
			                                        obj_certTarget.getSubjectDN().toString() ) );
							obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );

							return obj_mainOcspValidityVO;
						}

						ASC_StatusManager obj_statusManager = null;
						ASC_ResultVO obj_resultCertStatusOk = new ASC_ResultVO();
						// Local CAs are recognised by the target's issuer DN string being a key of
						// the request's allowed trusted authorities. This replaces the builder's
						// table read above.
						obj_htAllowedTrustedCA = a_objCertificatePathValidatorRequestVO
								.getAllowedTrustedAuthorities();
						String strIssuerDN = obj_certTarget.getIssuerDN().toString();

						if ( obj_htAllowedTrustedCA.containsKey( strIssuerDN ) )
						{
							// ---- Local Trusted Authority ----//

							a_objLogger.logDebug( "Local CA : " + strIssuerDN );

							obj_statusManager = new ASC_StatusManager( obj_certTarget, obj_certIssuer );
							obj_statusManager.setResponderRevocationRequired( false );
							obj_statusManager.setLogManager( a_objLogger );
						}
						else
						{
							// ----- Non-Local Trusted Authority ------ //

							a_objLogger.logDebug( "Non-local CA : " + strIssuerDN );

							obj_statusManager = new ASC_StatusManager( obj_certTarget, obj_certIssuer,
									a_objCertificatePathValidatorRequestVO
											.getNonRegisteredCaRevocationSetting() );
							obj_statusManager.setLogManager( a_objLogger );
							obj_statusManager.setResponderRevocationRequired( false );
						}

						if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
						{
							obj_statusManager.setHistoricalValidationDateTime( a_objCertificatePathValidatorRequestVO
									.getHistoricalTime() );
						}

						// Status handling follows getCrlValidityInfo: a good status re-validates
						// the CRL or OCSP data used, revoked ends with 84009, and unknown ends
						// with 84010.
						int i_certStatus = obj_statusManager.checkStatus();
						if ( i_certStatus == ASC_StatusManager.CERTIFICATE_GOOD )
						{
							a_objLogger.logInfo( "Certificate [" + obj_certTarget.getSubjectDN().toString()
									+ "] is not revoked" );

							obj_resultCertStatusOk.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							obj_certValidityVO.setCertStatusOK( obj_resultCertStatusOk );

							// A CRL or OCSP response that fails its own check invalidates the
							// responder result even though the certificate itself was reported
							// good.
							if ( "CRL".equalsIgnoreCase( obj_statusManager
									.getRevocationSource() ) )
							{
								obj_certValidityVO.setRevocationSource( "CRL" );
								byte[] obj_byteArrCRL = obj_statusManager.getCRL();
								String strCrlAddress = obj_statusManager.getCrlAddress();
								ASC_CrlValidityVO obj_crlValidityVO = getCrlValidityInfoOnly( obj_byteArrCRL,
										obj_certIssuer, a_objLogger, a_objCertificatePathValidatorRequestVO,
										strCrlAddress );
								obj_certValidityVO.setCrlValidity( obj_crlValidityVO );

								if ( obj_crlValidityVO.getStatus() == false )
								{
									obj_certValidityVO.setStatus( false );
									obj_certValidityVO.setErrorMessage( obj_crlValidityVO.getErrorMessage() );
									obj_certValidityVO.setErrorCode( obj_crlValidityVO.getErrorCode() );

									obj_mainOcspValidityVO.setStatus( false );
									obj_mainOcspValidityVO
											.setErrorMessage( obj_crlValidityVO.getErrorMessage() );
									obj_mainOcspValidityVO.setErrorCode( obj_crlValidityVO.getErrorCode() );
									obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );
									return obj_mainOcspValidityVO;
								}
							}
							else if ( "OCSP".equalsIgnoreCase( obj_statusManager
									.getRevocationSource() ) )
							{
								obj_certValidityVO.setRevocationSource( "OCSP" );
								byte[] obj_byteArrOcspRequest = obj_statusManager.getOcspRequest();
								byte[] obj_byteArrOcspResponse = obj_statusManager.getOcspResponse();
								ASC_OcspValidityVO obj_ocspValidityVO = getOcspValidityInfoOnly(
										obj_byteArrOcspRequest, obj_byteArrOcspResponse, obj_certIssuer,
										a_objLogger, a_objCertificatePathValidatorRequestVO );
								obj_certValidityVO.setOcspValidity( obj_ocspValidityVO );

								if ( obj_ocspValidityVO.getStatus() == false )
								{
									obj_certValidityVO.setStatus( false );
									obj_certValidityVO.setErrorMessage( obj_ocspValidityVO.getErrorMessage() );
									obj_certValidityVO.setErrorCode( obj_ocspValidityVO.getErrorCode() );

									obj_mainOcspValidityVO.setStatus( false );
									obj_mainOcspValidityVO.setErrorMessage( obj_ocspValidityVO
											.getErrorMessage() );
									obj_mainOcspValidityVO.setErrorCode( obj_ocspValidityVO.getErrorCode() );
									obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );
									return obj_mainOcspValidityVO;
								}
							}
						}
						else if ( i_certStatus == ASC_StatusManager.CERTIFICATE_REVOKED )
						{
							a_objLogger.logInfo( "Certificate [" + obj_certTarget.getSubjectDN().toString()
									+ "] is revoked" );

							obj_resultCertStatusOk.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
							obj_certValidityVO.setCertStatusOK( obj_resultCertStatusOk );

							// Revocation evidence is attached for reporting only; the outcome is
							// 84009 whatever its own check says.
							if ( "CRL".equalsIgnoreCase( obj_statusManager
									.getRevocationSource() ) )
							{
								obj_certValidityVO.setRevocationSource( "CRL" );
								byte[] obj_byteArrCRL = obj_statusManager.getCRL();
								String strCrlAddress = obj_statusManager.getCrlAddress();
								ASC_CrlValidityVO obj_crlValidityVO = getCrlValidityInfoOnly( obj_byteArrCRL,
										obj_certIssuer, a_objLogger, a_objCertificatePathValidatorRequestVO,
										strCrlAddress );
								obj_certValidityVO.setCrlValidity( obj_crlValidityVO );
							}
							else if ( "OCSP".equalsIgnoreCase( obj_statusManager
									.getRevocationSource() ) )
							{
								obj_certValidityVO.setRevocationSource( "OCSP" );
								byte[] obj_byteArrOcspRequest = obj_statusManager.getOcspRequest();
								byte[] obj_byteArrOcspResponse = obj_statusManager.getOcspResponse();
								ASC_OcspValidityVO obj_ocspValidityVO = getOcspValidityInfoOnly(
										obj_byteArrOcspRequest, obj_byteArrOcspResponse, obj_certIssuer,
										a_objLogger, a_objCertificatePathValidatorRequestVO );
								obj_certValidityVO.setOcspValidity( obj_ocspValidityVO );
							}
							obj_resultCertStatusOk.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
							obj_resultCertStatusOk
									.setErrorMessage( ASC_ErrorMessage
			                                .getFormattedMessage( "84009",
			                                        obj_certTarget.getSubjectDN().toString() ) );
							obj_certValidityVO.setCertStatusOK( obj_resultCertStatusOk );

							obj_certValidityVO.setStatus( false );
							obj_certValidityVO
									.setErrorMessage( ASC_ErrorMessage
			                                .getFormattedMessage( "84009",
			                                        obj_certTarget.getSubjectDN().toString() ) );
							obj_certValidityVO.setErrorCode( "84009" );

							obj_mainOcspValidityVO.setStatus( false );
							obj_mainOcspValidityVO
									.setErrorMessage( ASC_ErrorMessage
			                                .getFormattedMessage( "84009",
			                                        obj_certTarget.getSubjectDN().toString() ) );
							obj_mainOcspValidityVO.setErrorCode( "84009" );
							a_objLogger.logDebug( ASC_ErrorMessage
		                            .getFormattedMessage( "84009",
		                                    obj_certTarget.getSubjectDN().toString() ) );
							obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );
							return obj_mainOcspValidityVO;
						}
						else if ( i_certStatus == ASC_StatusManager.CERTIFICATE_INDETERMINATE )
						{
							a_objLogger.logInfo( "Revocation status of ["
									+ obj_certTarget.getSubjectDN().toString() + "] is unknown" );

							if ( obj_statusManager.getRevocationSource() != null )
							{
								if ( obj_statusManager.getRevocationSource().equalsIgnoreCase( "CRL" ) )
								{
									obj_certValidityVO.setRevocationSource( "CRL" );
								}
								else if ( obj_statusManager.getRevocationSource().equalsIgnoreCase( "OCSP" ) )
								{
									obj_certValidityVO.setRevocationSource( "OCSP" );
								}
							}

							obj_resultCertStatusOk
									.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
							obj_resultCertStatusOk
									.setErrorMessage( "Revocation status of ["
			                                + obj_certTarget.getSubjectDN().toString()
			                                        + "] is unknown" );
							obj_certValidityVO.setCertStatusOK( obj_resultCertStatusOk );

							obj_certValidityVO.setStatus( false );
							obj_certValidityVO.setErrorCode( "84010" );
							obj_certValidityVO
									.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84010" ) );

							obj_mainOcspValidityVO.setStatus( false );
							obj_mainOcspValidityVO.setErrorCode( "84010" );
							obj_mainOcspValidityVO
									.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84010" ) );
							a_objLogger.logDebug( ASC_ErrorMessage.getFormattedMessage( "84010" ) );
							obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );

							return obj_mainOcspValidityVO;
						}

						// Only links that passed every check are appended here; failing links were
						// appended before their early return.
						obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );
					}

					// For Root/Trusted CA
					obj_certRoorOrTrustedCA = obj_trustedChain[ obj_trustedChain.length - 1 ];

					// The chain's last certificate is flagged as root or trusted CA and checked
					// for its validity period only.
					obj_certValidityVO = new ASC_CertificateValidityVO();
					obj_certValidityVO.setCert( obj_certRoorOrTrustedCA );
					obj_certValidityVO.setCertSerialNumber( obj_certRoorOrTrustedCA.getSerialNumber()
							.toString() );
					obj_certValidityVO.setIssuerName( obj_certRoorOrTrustedCA.getIssuerDN().getName() );
					obj_certValidityVO.setRootCaOrTrustedCA( true );

					// Validity Check.
					ASC_ResultVO obj_resultCaCertValidity = new ASC_ResultVO();
					try
					{
						if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
						{
							obj_certRoorOrTrustedCA
									.checkValidity( a_objCertificatePathValidatorRequestVO.getHistoricalTime() );
							obj_resultCaCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							obj_certValidityVO.setValidityPeriodOK( obj_resultCaCertValidity );
						}
						else
						{
							obj_certRoorOrTrustedCA.checkValidity();
							obj_resultCaCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							obj_certValidityVO.setValidityPeriodOK( obj_resultCaCertValidity );
						}

					}
					catch ( Exception ex )
					{
						obj_certValidityVO.setStatus( false );
						obj_mainOcspValidityVO.setStatus( false );
						obj_resultCaCertValidity.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );

						if ( a_objCertificatePathValidatorRequestVO.getHistoricalTime() != null )
						{
							a_objLogger.logInfo( "Certificate ["
					                + obj_certRoorOrTrustedCA.getSubjectDN().toString()
					                + "] is invalid at historical time : "
					                + a_objCertificatePathValidatorRequestVO.getHistoricalTime() );

							obj_resultCaCertValidity.setErrorMessage( ASC_ErrorMessage
					                .getFormattedMessage( "84004",
			                                obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );

							obj_certValidityVO.setErrorCode( "84003" );
							obj_certValidityVO
									.setErrorMessage( ASC_ErrorMessage
					                        .getFormattedMessage( "84003",
			                                        obj_certRoorOrTrustedCA.getSubjectDN()
			                                                .toString()
			                                                + " - "
			                                                + a_objCertificatePathValidatorRequestVO
			                                                        .getHistoricalTime() ) );

							obj_mainOcspValidityVO.setErrorCode( "84003" );
							obj_mainOcspValidityVO
									.setErrorMessage( ASC_ErrorMessage
			                                .getFormattedMessage( "84003",
			                                        obj_certRoorOrTrustedCA.getSubjectDN()
			                                                .toString()
			                                                + " - "
			                                                + a_objCertificatePathValidatorRequestVO
			                                                        .getHistoricalTime() ) );

							a_objLogger
									.logDebug( ASC_ErrorMessage
			                                .getFormattedMessage( "84003",
			                                        obj_certRoorOrTrustedCA.getSubjectDN().toString()
			                                                + " - "
			                                                + a_objCertificatePathValidatorRequestVO
			                                                        .getHistoricalTime() ) );
						}
						else
						{
							a_objLogger.logInfo( "Certificate ["
							        + obj_certRoorOrTrustedCA.getSubjectDN().toString()
							        + "] is invalid at : current time" );

							obj_resultCaCertValidity.setErrorMessage( ASC_ErrorMessage
					                .getFormattedMessage( "84004",
			                                obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );

							obj_certValidityVO.setErrorCode( "84004" );
							obj_certValidityVO
									.setErrorMessage( ASC_ErrorMessage
					                        .getFormattedMessage( "84004",
			                                        obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );

							obj_mainOcspValidityVO.setErrorCode( "84004" );
							obj_mainOcspValidityVO
									.setErrorMessage( ASC_ErrorMessage
					                        .getFormattedMessage( "84004",
			                                        obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );

							a_objLogger.logDebug( ASC_ErrorMessage
			                        .getFormattedMessage( "84004",
			                                obj_certRoorOrTrustedCA.getSubjectDN().toString() ) );
						}
						a_objLogger.logException( ex.getMessage(), ex );
						obj_certValidityVO.setValidityPeriodOK( obj_resultCaCertValidity );
						obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );
						return obj_mainOcspValidityVO;
					}

					// signature of the root/trusted CA is not verified here, it is reported as valid
					ASC_ResultVO obj_resultCaSignatureOK = new ASC_ResultVO();
					obj_resultCaSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
					obj_certValidityVO.setSignatureOK( obj_resultCaSignatureOK );

					obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );
					// Status true is reached only when every link and the anchor passed.
					obj_mainOcspValidityVO.setStatus( true );
				}
				else
				{
					// A failed path build copies the builder's error to both VOs and records the
					// first certificate of its untrusted chain.
					obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
					obj_certValidityVO = new ASC_CertificateValidityVO();
					obj_certValidityVO.setStatus( false );
					obj_certValidityVO.setErrorMessage( obj_certPathBuilderResponseVO.getErrorMessage() );
					obj_certValidityVO.setErrorCode( obj_certPathBuilderResponseVO.getErrorCode() );
					obj_certValidityVO
							.setCert( obj_certPathBuilderResponseVO.getUntrustedCertificateChain()[ 0 ] );
					obj_mainOcspValidityVO.addOcspResponderValidity( obj_certValidityVO );
					obj_mainOcspValidityVO.setStatus( false );
					obj_mainOcspValidityVO.setErrorMessage( obj_certPathBuilderResponseVO.getErrorMessage() );
					obj_mainOcspValidityVO.setErrorCode( obj_certPathBuilderResponseVO.getErrorCode() );
				}
				}	// End of a_bResponderValidityRequired.
			}
			else
			{
				// The response's own signature failed: status false with code 84013, and no
				// responder chain is built.
				obj_ocspSignatureOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
				obj_mainOcspValidityVO.setStatus( false );
				obj_mainOcspValidityVO
						.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84013" ) );
				obj_mainOcspValidityVO.setErrorCode( "84013" );

				return obj_mainOcspValidityVO;
			}
		}
		else
		{
			// The main VO is still null here, so the method returns null for an unparsable
			// response.
			a_objLogger.logInfo( "Failed to very OCSP response format" );
		}
		return obj_mainOcspValidityVO;
	}

	/**
	 * Checks whether the certificate subject matches any entry of the excluded list.
	 * 
	 * @param a_objX509Cert
	 * @param a_objExcludedLst
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean isCertExistInExcludedList( X509Certificate a_objX509Cert,
			List a_objExcludedLst ) throws Exception
	{

		// Matches the certificate's subject against excluded entries. The e-mail value is the last
		// rfc822 subject alternative name, falling back to the subject's E attribute when there is
		// none. CN, OU, O and C come from the subject DN string through ASC_Util.
		String strSubjectDN = a_objX509Cert.getSubjectDN().toString();
		String str_Email = getSubjectAlternativeName( a_objX509Cert );
		
		String str_CN = ASC_Util.getSubjectAttributeValue( strSubjectDN, "CN" );
		String str_OU = ASC_Util.getSubjectAttributeValue( strSubjectDN, "OU" );
		String str_O = ASC_Util.getSubjectAttributeValue( strSubjectDN, "O" );
		String str_C = ASC_Util.getSubjectAttributeValue( strSubjectDN, "C" );

		String str_pattern;

		if ( str_Email == null )
		{
			str_Email = ASC_Util.getSubjectAttributeValue( strSubjectDN, "E" );
		}

		boolean b_find;
		
		Vector obj_vMatch = null;
		
		// A null or empty excluded list returns false, so nothing is excluded.
		if ( a_objExcludedLst != null && a_objExcludedLst.isEmpty() == false )
		{
			Iterator iter = a_objExcludedLst.iterator();
			while ( iter.hasNext() )
			{
				// Each entry gets its own match vector. An attribute contributes only when the
				// entry gives a pattern for it and the certificate has a value for it; a missing
				// certificate value adds nothing.
				obj_vMatch = new Vector();
				ASC_SubjectDnVO obj_excludedSubjectDnVO = ( ASC_SubjectDnVO ) iter.next();

				if ( obj_excludedSubjectDnVO.getCN() != null )
				{
					// Entry values are wildcards turned into anchored regular expressions, so
					// "Test*" must match the whole CN: it matches "Test Signer" but not "My Test".
					str_pattern = constructPattern( obj_excludedSubjectDnVO.getCN() );

					if ( str_CN != null )
					{
						b_find = Pattern.matches( str_pattern, str_CN );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
				}

				if ( obj_excludedSubjectDnVO.getOU() != null )
				{
					str_pattern = constructPattern( obj_excludedSubjectDnVO.getOU() );

					if ( str_OU != null )
					{
						b_find = Pattern.matches( str_pattern, str_OU );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
				}

				if ( obj_excludedSubjectDnVO.getO() != null )
				{

					str_pattern = constructPattern( obj_excludedSubjectDnVO.getO() );

					if ( str_O != null )
					{
						b_find = Pattern.matches( str_pattern, str_O );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
				}

				if ( obj_excludedSubjectDnVO.getC() != null )
				{
					str_pattern = constructPattern( obj_excludedSubjectDnVO.getC() );

					if ( str_C != null )
					{
						b_find = Pattern.matches( str_pattern, str_C );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
				}

				if ( obj_excludedSubjectDnVO.getEmail() != null )
				{

					str_pattern = constructPattern( obj_excludedSubjectDnVO.getEmail() );
					if ( str_Email != null )
					{
						b_find = Pattern.matches( str_pattern, str_Email );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
				}
				// One matching attribute is enough to treat the certificate as excluded, so the
				// attributes of an entry act as alternatives. Example: an entry with CN "A*" and O
				// "B" excludes a certificate whose CN is "Alpha" even if its O is "C".
				if ( obj_vMatch != null && obj_vMatch.contains( "true" ) )
				{
					return true;
				}
			}
		}
		// No entry had any matching attribute, so the certificate is not excluded.
		return false;
	}

	/**
	 * Returns the last email address of the subject alternative names.
	 * 
	 * @param a_objX509Cert
	 * @return String
	 * @throws Exception
	 */
	private static String getSubjectAlternativeName( X509Certificate a_objX509Cert ) throws Exception
	{

		// Uses the java.security.cert form of subject alternative names: each item is a list whose
		// first element is the name type and whose second is the value. Type 1 is an rfc822Name,
		// and only String values are taken.
		Collection altNames;

		String strEmail = null;

		if ( a_objX509Cert.getSubjectAlternativeNames() != null )
		{
			altNames = a_objX509Cert.getSubjectAlternativeNames();

			Iterator obj_iterator = altNames.iterator();

			// The loop does not stop at a match, so with several e-mail names the last one is
			// returned. The result is null when there is none or the extension is absent.
			while ( obj_iterator.hasNext() )
			{
				List obj_lstItem = ( List ) obj_iterator.next();
				if ( obj_lstItem != null && Integer.valueOf( 1 ).equals( obj_lstItem.get( 0 ) )
						&& obj_lstItem.get( 1 ) instanceof String )
				{
					strEmail = ( String ) obj_lstItem.get( 1 );
				}
			}
		}

		return strEmail;
	}

	/**
	 * Construct pattern.
	 * 
	 * @param wildcard
	 * @return String
	 * 
	 */
	public static String constructPattern( String wildcard )
	{
		// Translates a wildcard into a whole-string regular expression: '*' becomes ".*", '?'
		// becomes ".", the listed regex metacharacters are escaped with a backslash, and every
		// other character is copied. Example: "a.b*" becomes "^a\.b.*$", which matches "a.bc" but
		// not "axbc". A null wildcard throws at the length call.
		StringBuffer s = new StringBuffer( wildcard.length() );
		s.append( '^' );
		int is = wildcard.length();
		for ( int i = 0; i < is; i++ )
		{
			char c = wildcard.charAt( i );
			switch ( c )
			{
			case '*':
				s.append( ".*" );
				break;
			case '?':
				s.append( "." );
				break;
			// escape special regexp-characters
			case '(':
			case ')':
			case '[':
			case ']':
			case '$':
			case '^':
			case '.':
			case '{':
			case '}':
			case '|':
			case '+':
			case '\\':
				s.append( "\\" );
				s.append( c );
				break;
			default:
				s.append( c );
				break;
			}
		}
		// The trailing '$', together with the leading '^', makes Pattern.matches cover the whole
		// value with no partial matches.
		s.append( '$' );
		return( s.toString() );
	}

	/**
	 * Checks whether the certificate subject matches all given attributes of any entry of the permitted list.
	 * 
	 * @param a_objX509Cert
	 * @param a_objPermittedLst
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean isCertExistInIncludedList( X509Certificate a_objX509Cert,
			List a_objPermittedLst ) throws Exception
	{

		// Collects the same subject values as isCertExistInExcludedList, with the e-mail taken
		// from the last rfc822 alternative name or else from the E attribute.
		String strSubjectDN = a_objX509Cert.getSubjectDN().toString();
		String str_E = getSubjectAlternativeName( a_objX509Cert );

		String str_CN = ASC_Util.getSubjectAttributeValue( strSubjectDN, "CN" );
		String str_OU = ASC_Util.getSubjectAttributeValue( strSubjectDN, "OU" );
		String str_O = ASC_Util.getSubjectAttributeValue( strSubjectDN, "O" );
		String str_C = ASC_Util.getSubjectAttributeValue( strSubjectDN, "C" );

		String str_pattern;

		if ( str_E == null )
		{
			str_E = ASC_Util.getSubjectAttributeValue( strSubjectDN, "E" );
		}

		boolean b_find;
		Vector obj_vMatch = null;
		
		// A null or empty permitted list allows every certificate, and the method returns true at
		// the end.
		if ( a_objPermittedLst != null && a_objPermittedLst.isEmpty() == false )
		{
			Iterator iter = a_objPermittedLst.iterator();
			while ( iter.hasNext() )
			{
				obj_vMatch = new Vector();
				ASC_SubjectDnVO obj_permittedSubjectDnVO = ( ASC_SubjectDnVO ) iter.next();

				// Within one entry, every attribute the entry specifies must match. A pattern that
				// fails, or a certificate lacking that attribute, records false.
				if ( obj_permittedSubjectDnVO.getCN() != null )
				{
					str_pattern = constructPattern( obj_permittedSubjectDnVO.getCN() );

					if ( str_CN != null )
					{
						b_find = Pattern.matches( str_pattern, str_CN );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
					else
					{
						obj_vMatch.add( "false" );
					}
				}

				if ( obj_permittedSubjectDnVO.getOU() != null )
				{
					str_pattern = constructPattern( obj_permittedSubjectDnVO.getOU() );

					if ( str_OU != null )
					{
						b_find = Pattern.matches( str_pattern, str_OU );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
					else
					{
						obj_vMatch.add( "false" );
					}
				}

				if ( obj_permittedSubjectDnVO.getO() != null )
				{

					str_pattern = constructPattern( obj_permittedSubjectDnVO.getO() );

					if ( str_O != null )
					{
						b_find = Pattern.matches( str_pattern, str_O );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
					else
					{
						obj_vMatch.add( "false" );
					}
				}

				if ( obj_permittedSubjectDnVO.getC() != null )
				{
					str_pattern = constructPattern( obj_permittedSubjectDnVO.getC() );

					if ( str_C != null )
					{
						b_find = Pattern.matches( str_pattern, str_C );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
					else
					{
						obj_vMatch.add( "false" );
					}
				}

				if ( obj_permittedSubjectDnVO.getEmail() != null )
				{

					str_pattern = constructPattern( obj_permittedSubjectDnVO.getEmail() );
					if ( str_E != null )
					{
						b_find = Pattern.matches( str_pattern, str_E );
						if ( b_find )
						{
							obj_vMatch.add( "true" );
						}
						else
						{
							obj_vMatch.add( "false" );
						}
					}
					else
					{
						obj_vMatch.add( "false" );
					}
				}

				// The first entry with no false verdict admits the certificate. An entry that
				// specifies none of the five attributes leaves the vector empty and so admits any
				// certificate. Example: an entry with CN "Svc*" and C "DE" admits CN "Svc1" in C
				// "DE" but rejects the same CN in C "FR".
				if ( obj_vMatch != null && obj_vMatch.contains( "false" ) == false )
				{
					return true;
				}
			}
			// no permitted entry matched
			return false;
		}
		return true;
	}

	/**
	 * Returns the critical extension OIDs of the certificate which are not standard extensions.
	 * 
	 * @param a_objCert
	 * @return Set
	 */
	public static Set getPrivateCriticalExtension( X509Certificate a_objCert )
	{

		// Returns the critical extension OIDs left after removing the listed standard extensions,
		// so the caller sees only OIDs outside that list. A certificate without critical
		// extensions yields an empty set, never null.
		Set criticalExtensions = a_objCert.getCriticalExtensionOIDs();
		a_objCert.getNonCriticalExtensionOIDs();

		// The removals act on a new HashSet built from the certificate's set, so this method does
		// not modify the set the certificate returned.
		if ( criticalExtensions != null )
		{
			// create a copy of the set.
			criticalExtensions = new HashSet<String>( criticalExtensions );

			// Remove the standard extensions.
			criticalExtensions.remove( ASC_ValidityConstants.AUTHORITY_KEY_IDENTIFIER_OID );
			// Each remove is a no-op when the OID is not critical in this certificate, so the
			// order of these calls does not matter.
			criticalExtensions.remove( ASC_ValidityConstants.SUBJECT_KEY_IDENTIFIER_OID );
			criticalExtensions.remove( ASC_ValidityConstants.KEY_USAGE_OID );
			criticalExtensions.remove( ASC_ValidityConstants.CERTIFICATE_POLICIES_OID );
			criticalExtensions.remove( ASC_ValidityConstants.POLICY_MAPPINGS_OID );
			criticalExtensions.remove( ASC_ValidityConstants.SUBJECT_ALTERNATIVE_NAME_OID );
			criticalExtensions.remove( ASC_ValidityConstants.ISSUER_ALTERNATIVE_NAME_OID );
			criticalExtensions.remove( ASC_ValidityConstants.SUBJECT_DIRECTORY_ATTRIBUTES_OID );
			criticalExtensions.remove( ASC_ValidityConstants.BASIC_CONSTRAINTS_OID );
			criticalExtensions.remove( ASC_ValidityConstants.NAME_CONSTRAINTS_OID );
			criticalExtensions.remove( ASC_ValidityConstants.POLICY_CONSTRAINTS_OID );
			criticalExtensions.remove( ASC_ValidityConstants.EXTENDED_KEY_USAGE_OID );
			criticalExtensions.remove( ASC_ValidityConstants.CRL_DISTRIBUTION_POINTS_OID );
			criticalExtensions.remove( ASC_ValidityConstants.INHIBIT_ANY_POLICY_OID );
			criticalExtensions.remove( ASC_ValidityConstants.DELTA_CRL_INDICATOR_OID );
			criticalExtensions.remove( ASC_ValidityConstants.AUTHORITY_INFORMATION_ACCESS_OID );
			criticalExtensions.remove( ASC_ValidityConstants.SUBJECT_INFORMATION_ACCESS_OID );

		}
		else
		{
			criticalExtensions = new HashSet<String>();
		}
		return criticalExtensions;
	}

	/**
	 * Copies the critical extension OIDs into a new list, in the iteration order of the
	 * certificate's set. Returns null, not an empty list, when the certificate reports no critical
	 * extension set.
	 */
	public static List<String> getAllCriticalExtensionOID( X509Certificate a_objCert )
	{
		List obj_lstCriticalExtOID = null;
		String strCriticalExtOID;
		if ( a_objCert.getCriticalExtensionOIDs() != null )
		{
			obj_lstCriticalExtOID = new ArrayList<String>();
			Iterator obj_iterExtension = a_objCert.getCriticalExtensionOIDs().iterator();
			while ( obj_iterExtension.hasNext() )
			{
				strCriticalExtOID = ( String ) obj_iterExtension.next();
				obj_lstCriticalExtOID.add( strCriticalExtOID );
			}
		}
		return obj_lstCriticalExtOID;
	}

	/**
	 * Decides revocation status from CRLs and OCSP responses supplied by the caller and writes the
	 * results straight into a_objCertValidityVO. The method returns nothing; it signals failure
	 * through status false, basic processing status "false" and an error code on that VO.
	 */
	public static void checkCertificateStatusUsingEmbeddedRevoInfo(
			X509Certificate a_objTargetCert, X509Certificate a_objIssuerCert,
			ASC_CertificateValidityVO a_objCertValidityVO, Vector<X509CRL> a_objVCrls, Vector a_objVOCSP,
			Date a_dtHistoricalTime, ASC_LogManager a_objLogger )
	{
		ASC_ResultVO obj_resultCertStatusOk = new ASC_ResultVO();
		// checkCertificateStatusUsingEmbeddedInfo sets one of three status strings (valid, invalid
		// or indetermined), and each branch below handles one of them.
		ASC_EmbeddedCertStatusInfoVO obj_certStatusInfoVO = ASC_CertValidityUtil
				.checkCertificateStatusUsingEmbeddedInfo( a_objTargetCert, a_objIssuerCert, a_objVCrls,
						a_objVOCSP, a_objLogger );
		a_objLogger.logDebug( "Certificate revocation status from embedded revocation information : "
				+ obj_certStatusInfoVO.getStatus() );
		if ( obj_certStatusInfoVO.getStatus().equalsIgnoreCase(
				"urn:oasis:names:tc:dss:1.0:detail:valid" ) )
		{
			a_objLogger.logInfo( "Certificate [" + a_objTargetCert.getSubjectDN().toString()
					+ "] is not revoked" );

			a_objCertValidityVO.setCertStatusOK( obj_certStatusInfoVO.getCertStatus() );

			// For a good status found in a CRL, the CRL is encoded again and passed to
			// getCrlValidityInfoOnly with no request VO and no address, so it is judged at the
			// current time. An encoding or processing exception becomes a format failure with code
			// 84014.
			if ( obj_certStatusInfoVO.getRevocationSource() != null
					&& ( obj_certStatusInfoVO.getRevocationSource()
							.equalsIgnoreCase( "CRL" ) ) )
			{
				a_objCertValidityVO.setRevocationSource( "CRL" );
				byte[] obj_byteArrCRL = null;
				ASC_CrlValidityVO obj_crlValidityVO = null;
				X509CRL obj_crl = obj_certStatusInfoVO.getCrl();
				try
				{
					obj_byteArrCRL = obj_crl.getEncoded();
					obj_crlValidityVO = ASC_CertValidityUtil.getCrlValidityInfoOnly( obj_byteArrCRL,
							a_objIssuerCert, a_objLogger, null, null );
					a_objCertValidityVO.setCrlValidity( obj_crlValidityVO );
				}
				catch ( Exception ex )
				{
					a_objLogger.logException( ex.getMessage(), ex );
					obj_crlValidityVO = new ASC_CrlValidityVO();
					ASC_ResultVO obj_CrlFormatOK = new ASC_ResultVO();
					obj_CrlFormatOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
					obj_crlValidityVO.setCrlFormatOK( obj_CrlFormatOK );
					obj_crlValidityVO.setStatus( false );
					obj_crlValidityVO.setErrorCode( "84014" );
					obj_crlValidityVO
							.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84014" ) );
				}

				// A CRL that fails its own checks makes the certificate invalid even though the
				// certificate was not listed in it, and the CRL's error is copied onto the
				// certificate VO.
				if ( obj_crlValidityVO.getStatus() == false )
				{
					a_objLogger.logInfo( obj_crlValidityVO.getErrorMessage() );
					a_objCertValidityVO.setBasicCertificateProcessingStatus( "false" );
					a_objCertValidityVO.setStatus( false );
					a_objCertValidityVO.setErrorMessage( obj_crlValidityVO.getErrorMessage() );
					a_objCertValidityVO.setErrorCode( obj_crlValidityVO.getErrorCode() );

					a_objCertValidityVO.setCrlValidity( obj_crlValidityVO );

					return;
				}
			}
			else if ( obj_certStatusInfoVO.getRevocationSource() != null
					&& obj_certStatusInfoVO.getRevocationSource().equalsIgnoreCase( "OCSP" ) )
			{
				a_objCertValidityVO.setRevocationSource( "OCSP" );
				// An OCSP response is re-encoded and checked with getOcspValidityInfoOnly, passing
				// no request bytes and no request VO. A failure copies its error onto the
				// certificate VO.
				BasicOCSPResponse obj_ocspResponse = obj_certStatusInfoVO.getOcspResponse();
				byte[] obj_byteArrOcspResponse = obj_ocspResponse.getEncoded();
				ASC_OcspValidityVO obj_ocspValidityVO = getOcspValidityInfoOnly( null,
						obj_byteArrOcspResponse, a_objIssuerCert, a_objLogger, null );
				a_objCertValidityVO.setOcspValidity( obj_ocspValidityVO );

				if ( obj_ocspValidityVO.getStatus() == false )
				{
					a_objCertValidityVO.setBasicCertificateProcessingStatus( "false" );
					a_objCertValidityVO.setStatus( false );
					a_objCertValidityVO.setErrorMessage( obj_ocspValidityVO.getErrorMessage() );
					a_objCertValidityVO.setErrorCode( obj_ocspValidityVO.getErrorCode() );
					return;
				}
			}
		}
		else if ( obj_certStatusInfoVO.getStatus().equalsIgnoreCase(
				"urn:oasis:names:tc:dss:1.0:detail:invalid" ) )
		{
			a_objLogger.logInfo( "Certificate [" + a_objTargetCert.getSubjectDN().toString()
					+ "] is revoked" );

			// For a revoked certificate, the CRL or OCSP evidence is validated and attached for
			// reporting only. The result is code 84009 with status false in every case.
			a_objCertValidityVO.setCertStatusOK( obj_certStatusInfoVO.getCertStatus() );

			if ( obj_certStatusInfoVO.getRevocationSource() != null
					&& ( obj_certStatusInfoVO.getRevocationSource()
							.equalsIgnoreCase( "CRL" ) ) )
			{
				a_objCertValidityVO.setRevocationSource( "CRL" );
				byte[] obj_byteArrCRL = null;
				ASC_CrlValidityVO obj_crlValidityVO = null;
				X509CRL obj_crl = obj_certStatusInfoVO.getCrl();
				try
				{
					obj_byteArrCRL = obj_crl.getEncoded();
					obj_crlValidityVO = ASC_CertValidityUtil.getCrlValidityInfoOnly( obj_byteArrCRL,
							a_objIssuerCert, a_objLogger, null, null );
					a_objCertValidityVO.setCrlValidity( obj_crlValidityVO );
				}
				catch ( Exception ex )
				{
					a_objLogger.logException( ex.getMessage(), ex );
					obj_crlValidityVO = new ASC_CrlValidityVO();
					ASC_ResultVO obj_CrlFormatOK = new ASC_ResultVO();
					obj_CrlFormatOK.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
					obj_crlValidityVO.setCrlFormatOK( obj_CrlFormatOK );
					obj_crlValidityVO.setStatus( false );
					obj_crlValidityVO.setErrorCode( "84014" );
					obj_crlValidityVO
							.setErrorMessage( ASC_ErrorMessage.getFormattedMessage( "84014" ) );

					a_objCertValidityVO.setCrlValidity( obj_crlValidityVO );
				}
			}
			else if ( obj_certStatusInfoVO.getRevocationSource() != null
					&& obj_certStatusInfoVO.getRevocationSource().equalsIgnoreCase( "OCSP" ) )
			{
				a_objCertValidityVO.setRevocationSource( "OCSP" );
				BasicOCSPResponse obj_ocspResponse = obj_certStatusInfoVO.getOcspResponse();
				byte[] obj_byteArrOcspResponse = obj_ocspResponse.getEncoded();
				ASC_OcspValidityVO obj_ocspValidityVO = getOcspValidityInfoOnly( null,
						obj_byteArrOcspResponse, a_objIssuerCert, a_objLogger, null );
				a_objCertValidityVO.setOcspValidity( obj_ocspValidityVO );
			}
			obj_resultCertStatusOk.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
			obj_resultCertStatusOk
					.setErrorMessage( ASC_ErrorMessage
			                .getFormattedMessage( "84009",
			                        a_objTargetCert.getSubjectDN().toString() ) );
			a_objCertValidityVO.setCertStatusOK( obj_resultCertStatusOk );

			a_objCertValidityVO.setBasicCertificateProcessingStatus( "false" );
			a_objCertValidityVO.setStatus( false );
			a_objCertValidityVO.setErrorCode( "84009" );
			a_objCertValidityVO
					.setErrorMessage( ASC_ErrorMessage
			                .getFormattedMessage( "84009",
			                        a_objTargetCert.getSubjectDN().toString() ) );
			a_objLogger.logDebug( ASC_ErrorMessage
	                .getFormattedMessage( "84009",
	                        a_objTargetCert.getSubjectDN().toString() ) );

			return;
		}
		else if ( obj_certStatusInfoVO.getStatus().equalsIgnoreCase(
				"urn:oasis:names:tc:dss:1.0:detail:indetermined" ) )
		{
			a_objLogger.logInfo( "Revocation status of [" + a_objTargetCert.getSubjectDN().toString()
					+ "] is unknown" );

			// This embedded status result is overwritten a few lines below by one carrying code
			// 84010 and the subject name.
			a_objCertValidityVO.setCertStatusOK( obj_certStatusInfoVO.getCertStatus() );

			// The source string is copied as given, whereas the other branches write the fixed
			// values "CRL" or "OCSP".
			if ( obj_certStatusInfoVO.getRevocationSource() != null )
			{
				a_objCertValidityVO.setRevocationSource( obj_certStatusInfoVO.getRevocationSource() );
			}

			obj_resultCertStatusOk
					.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
			obj_resultCertStatusOk
					.setErrorMessage( ASC_ErrorMessage
	                        .getFormattedMessage( "84010",
	                                a_objTargetCert.getSubjectDN().toString() ) );
			a_objCertValidityVO.setCertStatusOK( obj_resultCertStatusOk );

			a_objCertValidityVO.setBasicCertificateProcessingStatus( "false" );
			a_objCertValidityVO.setStatus( false );
			a_objCertValidityVO.setErrorCode( "84010" );
			a_objCertValidityVO
					.setErrorMessage( ASC_ErrorMessage
	                        .getFormattedMessage( "84010",
	                                a_objTargetCert.getSubjectDN().toString() ) );
			a_objLogger.logDebug( ASC_ErrorMessage.getFormattedMessage( "84010" ) );

			return;
		}
	}

	/**
	 * Verifies the signature of the OCSP response and checks that it was signed either by the
	 * certificate issuer or by a responder certificate issued by it for OCSP signing.
	 * 
	 * @param a_objOcspResponse
	 * @param a_objCertIssuer
	 * @throws Exception
	 */
	private static void verifyEmbeddedOcspResponse( BasicOCSPResponse a_objOcspResponse,
			X509Certificate a_objCertIssuer ) throws Exception
	{
		// When the response carries no certificates, its signature must verify directly under the
		// issuer's public key.
		X509Certificate[] obj_arrResponderCerts = a_objOcspResponse.getCertificates();
		if ( obj_arrResponderCerts == null || obj_arrResponderCerts.length == 0 )
		{
			a_objOcspResponse.verify( a_objCertIssuer.getPublicKey() );
			return;
		}
		// Otherwise the no-argument verify yields a certificate from the response. A null result
		// falls back to verifying with the issuer's key, and a certificate equal to the issuer
		// needs no further check.
		X509Certificate obj_responderCert = a_objOcspResponse.verify();
		if ( obj_responderCert == null || obj_responderCert.equals( a_objCertIssuer ) )
		{
			if ( obj_responderCert == null )
			{
				a_objOcspResponse.verify( a_objCertIssuer.getPublicKey() );
			}
			return;
		}
		// A different responder certificate must itself be signed by the issuer's key and list the
		// OCSPSigning purpose. Key usage bits are not required, because
		// isSpecificExtendedKeyUsagePresent checks the purpose alone. Either failure throws to the
		// caller.
		obj_responderCert.verify( a_objCertIssuer.getPublicKey() );
		List<String> obj_lstOcspSigningEku = new ArrayList<String>();
		obj_lstOcspSigningEku.add( "OCSPSigning" );
		if ( !isSpecificExtendedKeyUsagePresent( obj_responderCert, obj_lstOcspSigningEku ) )
		{
			throw new Exception( "OCSP responder certificate is not authorized for OCSP signing" );
		}
	}

	/**
	 * Looks for revocation data about the target among the supplied CRLs first, then among the
	 * OCSP responses, and returns a VO whose status is one of the valid, invalid or indetermined
	 * strings. The first CRL whose issuer DN string equals the target's issuer DN decides the
	 * answer. OCSP responses are consulted only when no CRL matched.
	 */
	static ASC_EmbeddedCertStatusInfoVO checkCertificateStatusUsingEmbeddedInfo(
			X509Certificate a_objCertTarget, X509Certificate a_objCertIssuer,
			Vector<X509CRL> a_objVCrls, Vector a_objOCSP, ASC_LogManager a_objLogger )
	{
		boolean b_crlCertRelationExist = false;
		X509CRL obj_crl = null;

		String strRevocationSource;
		strRevocationSource = null;

		boolean b_revocationDataFound = false;

		ASC_EmbeddedCertStatusInfoVO obj_certStatusInfoVO = new ASC_EmbeddedCertStatusInfoVO();

		if ( a_objVCrls != null && a_objVCrls.size() > 0 )
		{

			for ( int j = 0; j < a_objVCrls.size(); j++ )
			{
				obj_crl = a_objVCrls.get( j );

				// Matching is by DN string equality only. The matched CRL's signature is then
				// checked with a_objCertIssuer's key, and a failure gives indetermined instead of
				// moving on to another CRL.
				if ( obj_crl.getIssuerDN().toString()
						.equals( a_objCertTarget.getIssuerDN().toString() ) )
				{
					b_crlCertRelationExist = true;
					strRevocationSource = "CRL";
					a_objLogger.logInfo( "Found embedded CRL for certificate ["
							+ a_objCertTarget.getSubjectDN().toString() + "]" );
					obj_certStatusInfoVO.setRevocationSource( strRevocationSource );
					obj_certStatusInfoVO.setCrl( obj_crl );
					try
					{
						obj_crl.verify( a_objCertIssuer.getPublicKey() );
					}
					catch ( Exception ex )
					{
						a_objLogger.logException( "Failed to verify embedded CRL signature", ex );
						ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
						obj_resultCertStatus
								.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
						obj_resultCertStatus
								.setErrorMessage( "Failed to verify embedded CRL signature. "
		                                + ex.getMessage() );
						obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
						obj_certStatusInfoVO.setStatus( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
						obj_certStatusInfoVO
								.setMessage( "Failed to verify embedded CRL signature. "
		                                + ex.getMessage() );
						return obj_certStatusInfoVO;
					}
					a_objLogger.logInfo( "Embedded CRL issuer subject DN : " + obj_crl.getIssuerDN() );
					// containsCertificate returns null when the CRL holds no entry for the target,
					// which is read as not revoked; any entry means revoked.
					if ( obj_crl.containsCertificate( a_objCertTarget ) == null )
					{
						a_objLogger.logInfo( "Certificate ["
								+ a_objCertTarget.getSubjectDN().toString()
								+ "] is not revoked (checked using embedded CRL)" );

						ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
						obj_resultCertStatus.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
						obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
						obj_certStatusInfoVO.setStatus( "urn:oasis:names:tc:dss:1.0:detail:valid" );
						obj_certStatusInfoVO
								.setMessage( "Certificate is not revoked (checked using embedded CRL)" );
						return obj_certStatusInfoVO;
					}
					else
					{
						a_objLogger.logInfo( "Certificate ["
								+ a_objCertTarget.getSubjectDN().toString()
								+ "] is revoked (checked using embedded CRL)" );

						ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
						obj_resultCertStatus.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
						obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
						obj_certStatusInfoVO.setStatus( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
						obj_certStatusInfoVO
								.setMessage( "Certificate is revoked (checked using embedded CRL)" );
						return obj_certStatusInfoVO;
					}
				}
			}
		}

		BasicOCSPResponse obj_basicOcspResponse;
		obj_basicOcspResponse = null;

		CertificateResponse obj_certResponse;
		obj_certResponse = null;

		if ( b_crlCertRelationExist == false )
		{

			// With no matching CRL and no OCSP responses, the result is indetermined with a
			// message saying nothing was found.
			if ( a_objOCSP == null || a_objOCSP.size() <= 0 )
			{
				ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
				obj_resultCertStatus.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
				obj_resultCertStatus.setErrorMessage( "No embedded CRL or OCSP response found" );
				a_objLogger
						.logInfo( "No embedded CRL or OCSP response found for certificate ["
								+ a_objCertTarget.getSubjectDN().toString() + "]" );
				obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
				obj_certStatusInfoVO.setStatus( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
				obj_certStatusInfoVO.setMessage( "No embedded CRL or OCSP response found" );
				return obj_certStatusInfoVO;
			}
			else
			{
				OCSPResponse obj_ocspResponse;

				for ( int k = 0; k < a_objOCSP.size(); k++ )
				{
					// Each element must be either a BasicOCSPResponse or an OCSPResponse wrapper,
					// whose inner response is cast to BasicOCSPResponse.
					if ( a_objOCSP.get( k ) instanceof BasicOCSPResponse )
					{
						obj_basicOcspResponse = ( BasicOCSPResponse ) a_objOCSP.get( k );
					}
					else
					{
						obj_ocspResponse = ( OCSPResponse ) a_objOCSP.get( k );
						obj_basicOcspResponse = ( BasicOCSPResponse ) obj_ocspResponse.getResponse();
					}

					obj_certResponse = null;

					try
					{
						// getCertificateResponse selects the single response for this target and
						// issuer. Exceptions are logged and treated like no match, so the loop
						// moves on to the next response.
						obj_certResponse = obj_basicOcspResponse.getCertificateResponse( a_objCertTarget,
								a_objCertIssuer, null );
					}
					catch ( Exception ex )
					{
						a_objLogger.logException( ex.getMessage(), ex );
					}

					if ( obj_certResponse != null )
					{
						a_objLogger.logInfo( "Found embedded OCSP response for certificate ["
								+ a_objCertTarget.getSubjectDN().toString() + "]" );
						strRevocationSource = "OCSP";
						obj_certStatusInfoVO.setRevocationSource( strRevocationSource );
						obj_certStatusInfoVO.setOcspResponse( obj_basicOcspResponse );
						// The first response that covers the target decides. Its signer is checked
						// by verifyEmbeddedOcspResponse, and a failure yields indetermined.
						try
						{
							verifyEmbeddedOcspResponse( obj_basicOcspResponse, a_objCertIssuer );
							b_revocationDataFound = true;
						}
						catch ( Exception ex )
						{
							a_objLogger.logException( "Failed to verify embedded OCSP response signature",
									ex );
							a_objLogger.logException( ex.getMessage(), ex );
							ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
							obj_resultCertStatus
									.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
							obj_resultCertStatus
									.setErrorMessage( "Failed to verify embedded OCSP response signature. "
			                                + ex.getMessage() );
							obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
							obj_certStatusInfoVO
									.setStatus( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
							obj_certStatusInfoVO
									.setMessage( "Failed to verify embedded OCSP response signature. "
			                                + ex.getMessage() );
							return obj_certStatusInfoVO;
						}
						// An unknown status maps to indetermined, revoked maps to invalid, and any
						// other status maps to valid.
						if ( obj_certResponse.getCertStatus()
								.getCertStatus() == CertStatus.UNKNOWN )
						{
							a_objLogger.logInfo( "Revocation status of ["
									+ a_objCertTarget.getSubjectDN().toString()
									+ "] is unknown (checked using embedded OCSP response)" );

							ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
							obj_resultCertStatus
									.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
							obj_resultCertStatus
									.setErrorMessage( "Revocation status of ["
			                                + a_objCertTarget.getSubjectDN().toString()
			                                        + "] is unknown (checked using embedded OCSP response)" );
							obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
							obj_certStatusInfoVO
									.setStatus( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
							obj_certStatusInfoVO
									.setMessage( "Revocation status of ["
			                                + a_objCertTarget.getSubjectDN().toString()
			                                        + "] is unknown (checked using embedded OCSP response)" );
							return obj_certStatusInfoVO;
						}
						else if ( obj_certResponse.getCertStatus()
								.getCertStatus() == CertStatus.REVOKED )
						{
							a_objLogger.logInfo( "Certificate ["
									+ a_objCertTarget.getSubjectDN().toString()
									+ "] is revoked (checked using embedded OCSP response)" );

							ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
							obj_resultCertStatus.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
							obj_resultCertStatus
									.setErrorMessage( "Certificate is revoked (checked using embedded OCSP response)" );
							obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
							obj_certStatusInfoVO.setStatus( "urn:oasis:names:tc:dss:1.0:detail:invalid" );
							obj_certStatusInfoVO
									.setMessage( "Certificate is revoked (checked using embedded OCSP response)" );
							return obj_certStatusInfoVO;
						}
						else
						{
							a_objLogger.logInfo( "Certificate ["
									+ a_objCertTarget.getSubjectDN().toString()
									+ "] is not revoked (checked using embedded OCSP response)" );

							ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
							obj_resultCertStatus.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
							obj_certStatusInfoVO.setStatus( "urn:oasis:names:tc:dss:1.0:detail:valid" );
							return obj_certStatusInfoVO;
						}
					}
				}
			}
		}

		// Reached when OCSP responses were supplied but none covered the target; the result is
		// indetermined with no revocation source or message.
		if ( b_crlCertRelationExist == false && b_revocationDataFound == false )
		{
			ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
			obj_resultCertStatus.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
			obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
			obj_certStatusInfoVO.setStatus( "urn:oasis:names:tc:dss:1.0:detail:indetermined" );
			return obj_certStatusInfoVO;
		}
		else
		{
			ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
			obj_resultCertStatus.setResultMajor( "urn:oasis:names:tc:dss:1.0:detail:valid" );
			obj_certStatusInfoVO.setCertStatus( obj_resultCertStatus );
			obj_certStatusInfoVO.setStatus( "urn:oasis:names:tc:dss:1.0:detail:valid" );
			return obj_certStatusInfoVO;
		}
	}

}
