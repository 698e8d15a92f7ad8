/*
 * Decides whether a certificate chain can be trusted and, when asked, gathers revocation data for
 * each certificate in the trusted path, reporting everything through a response value object.
 * buildPath picks a strategy from the request's mode: a simple builder hands the work to
 * ASC_TrustManager, and in advanced mode a failed simple attempt falls back to a PKIX search
 * through the Bouncy Castle provider, optionally using LDAP stores and certificate-named
 * locations. The simple builder must run first, because it creates the trust manager and the table
 * of CA-only trusted authorities that the PKIX step uses as trust anchors. After either builder
 * succeeds, checkRevocation is called for each certificate in the chain; it asks ASC_StatusManager
 * for CRL or OCSP data and records the result in the response. A log manager must be set before
 * buildPath, since every path logs through it.
 */
package com.dalvovia.adss.service.common.certvalidity;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.TrustedAuthoritiesInfo;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertRevocationInfoVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderResponseVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.bouncycastle.jce.X509LDAPCertStoreParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Selector;
import org.bouncycastle.x509.ExtendedPKIXBuilderParameters;
import org.bouncycastle.x509.X509CertStoreSelector;

/**
 * Each buildPath call replaces the response, while the chains, the trust manager and the indirect
 * CRL issuers stay in fields between calls.
 */
public class ASC_CertificatePathBuilder
{
	private ASC_LogManager m_objLogger;
	private ASC_CertificatePathBuilderRequestVO m_objCertificatePathBuilderRequestVO;
	private ASC_CertificatePathBuilderResponseVO m_objCertificatePathBuilderResponseVO;
	/**
	 * Trusted path ordered from the target at index 0 to the trust anchor last, so each
	 * certificate's issuer is the next entry. Set by whichever builder succeeds and read by the
	 * revocation methods.
	 */
	private X509Certificate[] m_certTrustedCertificateChain = null;
	/**
	 * Partial chain left by a failed build, copied into the response as the untrusted chain.
	 */
	private X509Certificate[] m_certNotTrustedCertificateChain = null;
	/**
	 * Trusted CA authorities keyed by DN string, each value a List of TrustedAuthoritiesInfo. The
	 * simple builder fills it on success or failure, and the PKIX builder uses it for its trust
	 * anchors and for the final issuer lookup.
	 */
	private Hashtable m_htTrustedCaAuthoritiesOnly;
	/**
	 * Created only by buildPathUsingSimple; the PKIX builder reads allowed authorities from it, so
	 * it relies on the simple builder having run.
	 */
	private ASC_TrustManager m_objTrustManager = null;
	/**
	 * Created lazily on the first add and never cleared, so null means this instance has not seen
	 * an indirect CRL issuer yet.
	 */
	private List<X509Certificate> m_lstIndirectCrlIssuerCerts;
	
	/**
	 * Appends without checking for duplicates, so an issuer reported for two certificates is
	 * stored twice.
	 */
	public void addIndirectCrlIssuerCert(X509Certificate a_indirectCrlIssuerCert)
	{
		if(m_lstIndirectCrlIssuerCerts == null)
		{
			m_lstIndirectCrlIssuerCerts = new ArrayList<X509Certificate>();
		}
		m_lstIndirectCrlIssuerCerts.add(a_indirectCrlIssuerCert);
	}
	
	/**
	 * Returns null, not an empty list, until an indirect CRL issuer has been added.
	 */
	public List<X509Certificate> getIndirectCrlIssuerCerts()
	{
		return m_lstIndirectCrlIssuerCerts;
	}

	public ASC_CertificatePathBuilder(ASC_CertificatePathBuilderRequestVO a_objCertificatePathBuilderRequestVO)
	{
		this.m_objCertificatePathBuilderRequestVO = a_objCertificatePathBuilderRequestVO;
	}
	
	/**
	 * Must be called before buildPath, because every branch logs through this manager without a
	 * null check.
	 */
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		this.m_objLogger = a_objLogger;
	}

	/**
	 * Returns true only when a builder confirms trust. The mode is compared ignoring case: null
	 * falls back to the basic builder, BASIC runs it alone, and ADVANCED retries with PKIX after a
	 * basic failure. Any other value returns false with a fresh response whose status was never
	 * set.
	 */
	public boolean buildPath()
	{
		// A new response per call, so results of an earlier call on this instance are no longer
		// reachable through getResponse.
		m_objCertificatePathBuilderResponseVO = new ASC_CertificatePathBuilderResponseVO();
		if(m_objCertificatePathBuilderRequestVO.getPathBuilderMode() != null)
		{
			if(m_objCertificatePathBuilderRequestVO.getPathBuilderMode().equalsIgnoreCase("BASIC"))
			{
				m_objLogger.logInfo("Path discovery algorithm is basic");
				return buildPathUsingSimple();
			}
			else if(m_objCertificatePathBuilderRequestVO.getPathBuilderMode().equalsIgnoreCase("ADVANCED"))
			{
				m_objLogger.logInfo("Path discovery algorithm is advanced");
				boolean b_simplePathBuilder = buildPathUsingSimple();
				if(b_simplePathBuilder)
				{
					return true;
				}
				// if simple path builder failed then go for PKIX builder
				else 
				{
					// With a null trust style the basic builder returns before creating a trust
					// manager or recording an untrusted chain, and the PKIX step depends on both,
					// so it is skipped.
					if(m_objCertificatePathBuilderRequestVO.getTrustStyle() == null)
					{
						return false;
					}
					// The partial chain the basic builder could not complete becomes the PKIX
					// input; the PKIX step searches for the issuer of its last entry.
					X509Certificate[] obj_untrustedCertChain=m_objCertificatePathBuilderResponseVO.getUntrustedCertificateChain();
					return buildPathUsingPKIX(obj_untrustedCertChain);
				}
			}
		}
		else
		{
			m_objLogger.logDebug("Path discovery algorithm is not provided, using basic path dicovery algorithm");
			return buildPathUsingSimple();
		}
		return false;
	}
	
	/**
	 * Null until buildPath has run.
	 */
	public ASC_CertificatePathBuilderResponseVO getResponse()
	{
		return m_objCertificatePathBuilderResponseVO;
	}
	
	/**
	 * Checks every certificate of the trusted chain except the last, which is the anchor and has
	 * no issuer in the chain. With [EE, SubCA, Root] it checks EE against SubCA and SubCA against
	 * Root. Does nothing when no trusted chain was built.
	 */
	public void getRevocationInformation()
	{
		if(m_certTrustedCertificateChain != null && m_certTrustedCertificateChain.length > 0)
		{
			for(int i=0;i<m_certTrustedCertificateChain.length-1;i++)
			{
				X509Certificate obj_x509Cert = m_certTrustedCertificateChain[i];
				checkRevocation(obj_x509Cert);
			}
		}
	}
	
	/**
	 * Precondition: a_objCert must sit in the trusted chain anywhere but last, since its issuer is
	 * taken as the following entry; getRevocationInformation keeps to this. The issuer DN picks
	 * the policy: registered issuers use the status manager's default policy, and others use the
	 * request's non-registered CA setting with revocation data validation off. The outcome is
	 * appended to the response even when no revocation data was found.
	 */
	public void checkRevocation(X509Certificate a_objCert)
	{
		X509Certificate a_objTargetCert = a_objCert;
		int i_issuerIndex = -1;
		X509Certificate a_objIssuerCert = null;
		// Finds the entry after the target. For the target at index 1 of [EE, SubCA, Root] the
		// index becomes 2 and the issuer is Root, and later iterations only reassign the same
		// issuer.
		for(int m=0;m<m_certTrustedCertificateChain.length;m++)
		{
			if(a_objTargetCert.equals(m_certTrustedCertificateChain[m]))
			{
				i_issuerIndex=m+1;
			}
			if(i_issuerIndex != -1)
			{
				a_objIssuerCert=m_certTrustedCertificateChain[i_issuerIndex];
			}
		}
		m_objLogger.logDebug("target certificate " + a_objTargetCert.getSubjectDN().getName());
		m_objLogger.logDebug("issuer certificate " + a_objIssuerCert.getSubjectDN().getName());
		ASC_CertRevocationInfoVO obj_certRevocationInfoVO = new ASC_CertRevocationInfoVO();
		obj_certRevocationInfoVO.setX509Certificate(a_objCert);
		ASC_StatusManager obj_statusManager = null;
		// Set on the response by a successful build; a null table here sends every issuer to the
		// non-registered policy.
		Hashtable obj_htAllowedTrustedCA = m_objCertificatePathBuilderResponseVO.getAllowedTrustedAuthorities();
        m_objLogger.logInfo("Getting revocation info of [" + a_objTargetCert.getSubjectDN().getName() + "]");
        String strIssuerDN = a_objTargetCert.getIssuerDN().toString();
        // Normalised so that a DN with irregular spacing still matches a table key, which is then
        // compared ignoring case.
        strIssuerDN = removeExtraSpaces (strIssuerDN);
		boolean isResponderRevocationRequired=false;
        if(obj_htAllowedTrustedCA != null && isRegisteredAuthority(obj_htAllowedTrustedCA, strIssuerDN))
        {
        	 m_objLogger.logInfo("Using validation policy of registered CA [" + strIssuerDN + "]");
        	 obj_statusManager = new ASC_StatusManager(a_objTargetCert, a_objIssuerCert);
        	 // Both policies leave the responder's own revocation unchecked.
        	 obj_statusManager.setResponderRevocationRequired(false);
        	 obj_statusManager.setLogManager(m_objLogger);
        }
        else
        {
        	 m_objLogger.logInfo("Using validation policy for non-registered CA [" + strIssuerDN + "]");
        	 obj_statusManager = new ASC_StatusManager(a_objTargetCert, a_objIssuerCert, 
        			 m_objCertificatePathBuilderRequestVO.getNonRegisteredCaRevocationSetting());
        	 obj_statusManager.setResponderRevocationRequired(false);
        	 obj_statusManager.setLogManager(m_objLogger);
			 obj_statusManager.setRevocationDataValidationRequired(false);
        }
		// Runs the status lookup; the getters read below are filled by this call.
		obj_statusManager.checkStatus();
		
		// Indirect CRL issuers are gathered on the builder and copied to the response once the
		// whole chain has been checked.
		if(obj_statusManager.getIndirectCrlIssuerCertificate() != null)
		{
			addIndirectCrlIssuerCert(obj_statusManager.getIndirectCrlIssuerCertificate());
			m_objLogger.logDebug("indirect crl issuer cert " + obj_statusManager.getIndirectCrlIssuerCertificate().getSubjectDN().getName());
		}
		// The source is matched ignoring case; a null or unknown source leaves the info object
		// holding only the certificate.
		if(obj_statusManager.getRevocationSource()!= null &&obj_statusManager.getRevocationSource().equalsIgnoreCase("CRL"))
		{
			obj_certRevocationInfoVO.setRevocationSource("CRL");
			byte[] obj_byteArrCRL=obj_statusManager.getCRL();
			if(obj_byteArrCRL != null)
			{
				m_objLogger.logDebug("CRL bytes size [ "  + obj_byteArrCRL.length + " ]");
				m_objLogger.logInfo("Revocation info found for [ " + a_objTargetCert.getSubjectDN().getName()+ " ]");
			}
			else
			{
				m_objLogger.logDebug("CRL bytes [ "  + obj_byteArrCRL + " ]");
				m_objLogger.logInfo("Revocation info not found for [ " + a_objTargetCert.getSubjectDN().getName()+ " ]");
			}
			// A null CRL is still stored, along with its number, issuer and update times, so the
			// caller sees a CRL source with empty data.
			obj_certRevocationInfoVO.setRevocatonInfo(obj_byteArrCRL);
			obj_certRevocationInfoVO.setCrlNumber(obj_statusManager.getCrlNo());
			obj_certRevocationInfoVO.setCrlIssuer(obj_statusManager.getIssuerCertificate().getSubjectDN().getName());
			obj_certRevocationInfoVO.setThisUpdate(obj_statusManager.getThisUpdate());
			obj_certRevocationInfoVO.setNextUpdate(obj_statusManager.getNextUpdate());
		}
		else if(obj_statusManager.getRevocationSource()!= null && obj_statusManager.getRevocationSource().equalsIgnoreCase("OCSP"))
		{
			obj_certRevocationInfoVO.setRevocationSource("OCSP");
			byte[] obj_byteArrOcspResponse=obj_statusManager.getOcspResponse();
			if(obj_byteArrOcspResponse != null)
			{
				m_objLogger.logDebug("OCSP bytes size [ "  + obj_byteArrOcspResponse.length + " ]");
				m_objLogger.logInfo("Revocation info found for [ " + a_objTargetCert.getSubjectDN().getName()+ " ]");
			}
			else
			{
				m_objLogger.logDebug("OCSP bytes [ "  + obj_byteArrOcspResponse + " ]");
				m_objLogger.logInfo("Revocation info not found for [ " + a_objTargetCert.getSubjectDN().getName()+ " ]");
			}
			obj_certRevocationInfoVO.setRevocatonInfo(obj_byteArrOcspResponse);
			// The OCSP request is kept beside the response it produced.
			obj_certRevocationInfoVO.setOcspRequest(obj_statusManager.getOcspRequest());
		}
		else
		{
			m_objLogger.logInfo("Revocation info not found for [ " + a_objTargetCert.getSubjectDN().getName()+ " ]");
		}
		m_objCertificatePathBuilderResponseVO.addCertRevocationInfo(obj_certRevocationInfoVO);
	}
	
	/**
	 * Collapses whitespace in a DN and drops spaces around separators, so DN strings written
	 * differently compare equal. For example "CN = Test  CA,  O=Org" becomes "CN = Test CA, O=Org"
	 * after joining, then "CN = Test CA,O=Org", then "CN=Test CA,O=Org". Spaces inside a value
	 * such as "Test CA" are kept, and empty input gives an empty string.
	 */
	public String removeExtraSpaces(String a_strName)
	{
		String str_newName = "";
		StringTokenizer obj_stringTokenizer = new StringTokenizer(a_strName);
	    while (obj_stringTokenizer.hasMoreTokens()) 
	    {
	    	str_newName += obj_stringTokenizer.nextToken();
	    	str_newName += " ";
	    }
	    str_newName=str_newName.trim();
	    // The lookbehind skips a comma escaped with a backslash, which belongs to a value rather
	    // than separating attributes, so its following space is kept.
	    str_newName = str_newName.replaceAll("(?<!\\\\), ",",");
	    str_newName = str_newName.replaceAll(" ,",","); 
	    
	    str_newName = str_newName.replaceAll(" =","=");
	    str_newName = str_newName.replaceAll("= ","=");

		return str_newName;
	}
	
	/**
	 * Linear scan of the keys, which must be Strings, compared ignoring case; an empty table gives
	 * false.
	 */
	public boolean isRegisteredAuthority(Hashtable a_htTrustedAuthorities, String a_strName)
	{
		String strTaKey;
		Enumeration obj_taKeys;
		obj_taKeys = a_htTrustedAuthorities.keys();
		while (obj_taKeys.hasMoreElements()) 
        {
			strTaKey = (String) obj_taKeys.nextElement();
			if(a_strName.equalsIgnoreCase(strTaKey))
				return true;
        }
		return false;
	}
	
	/**
	 * Returns false without building anything when the request has no trust style. UPTO_ROOT_CA,
	 * ignoring case, asks the trust manager for a chain up to a root, and any other style asks for
	 * a chain up to a registered CA. Success and failure both record the CA-only authority table
	 * that buildPathUsingPKIX needs, and failure also records the untrusted chain that buildPath
	 * hands to it.
	 */
	public boolean buildPathUsingSimple()
	{
		if(m_objCertificatePathBuilderRequestVO.getTrustStyle() != null)
		{
			if(m_objCertificatePathBuilderRequestVO.getTrustStyle().equalsIgnoreCase("UPTO_ROOT_CA"))
			{
				m_objLogger.logInfo("Building trust up to root CA");
				m_objTrustManager = new ASC_TrustManager(m_objCertificatePathBuilderRequestVO.getTargetCertificateChain(), "UPTO_ROOT_CA", m_objCertificatePathBuilderRequestVO.getAllowedTaDN());
				m_objTrustManager.setLogManager(m_objLogger);
				if(m_objCertificatePathBuilderRequestVO.getTrustPurpose()!=null)
				{
					m_objTrustManager.setTrustPurpose(m_objCertificatePathBuilderRequestVO.getTrustPurpose());
				}
			}
			else
			{
				m_objLogger.logDebug("Building trust up to a registered CA");
				m_objTrustManager = new ASC_TrustManager(m_objCertificatePathBuilderRequestVO.getTargetCertificateChain(), "UPTO_REGISTERED_CA", m_objCertificatePathBuilderRequestVO.getAllowedTaDN());
				m_objTrustManager.setLogManager(m_objLogger);
				if(m_objCertificatePathBuilderRequestVO.getTrustPurpose()!=null)
				{
					m_objTrustManager.setTrustPurpose(m_objCertificatePathBuilderRequestVO.getTrustPurpose());
				}
			}
			if(m_objTrustManager.buildTrust())
			{
				m_objLogger.logInfo("Trust built for [" + m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString() + "] using a registered CA [" + m_objTrustManager.getTrustedCaCertificate().getSubjectDN().toString() + "]");
				m_certTrustedCertificateChain = m_objTrustManager.getTrustedCertificateChain();
				m_objCertificatePathBuilderResponseVO.setStatus(true);
				m_objCertificatePathBuilderResponseVO.setTrustedCertificateChain(m_certTrustedCertificateChain);
				m_objCertificatePathBuilderResponseVO.setAllowedTrustedAuthorities(m_objTrustManager.getAllowedTrustedAuthorities());
				m_objCertificatePathBuilderResponseVO.setTrustedCaFriendlyName(m_objTrustManager.getTrustedCaFriendlyName());
				m_htTrustedCaAuthoritiesOnly = m_objTrustManager.getAllowedTrustedCaAuthoritiesOnly();
					
				// Revocation runs only after the trusted chain field is set, since checkRevocation
				// walks that field.
				if(m_objCertificatePathBuilderRequestVO.isEnableRevocationChecking())
				{
					m_objLogger.logDebug("Calling status manager for collecting revocation information Objects");
					getRevocationInformation();
					// Still null when no indirect CRL issuer was found.
					m_objCertificatePathBuilderResponseVO.setIndirectCrlIssuerCerts(m_lstIndirectCrlIssuerCerts);
				}
				return true;
			}
			else
			{
				m_objLogger.logInfo("Certificate [" + m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString() + "] not trusted");
				m_htTrustedCaAuthoritiesOnly = m_objTrustManager.getAllowedTrustedCaAuthoritiesOnly();
				m_certNotTrustedCertificateChain = m_objTrustManager.getUnTrustedCertificateChain();
				m_objCertificatePathBuilderResponseVO.setStatus(false);
				// Error code 84001 with the subject of the request's first certificate is the
				// failure report shared by both builders.
				m_objCertificatePathBuilderResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84001", m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString()));
				m_objCertificatePathBuilderResponseVO.setErrorCode("84001");
				m_objCertificatePathBuilderResponseVO.setUntrustedCertificateChain(m_certNotTrustedCertificateChain);
				m_objCertificatePathBuilderResponseVO.setAllowedTrustedAuthorities(m_objTrustManager.getAllowedTrustedAuthorities());
				return false;
			}
		}
		else
		{
			m_objLogger.logInfo("No configuration avaiable for building trust");
			return false;
		}
	}
	
	/**
	 * Extends a_objCertChain upward. It asks the Bouncy Castle PKIX builder for a path whose
	 * target's subject equals the issuer of the chain's last entry, using every registered CA-only
	 * authority as an anchor, then appends that path and the matching CA. buildPathUsingSimple
	 * must run first, since the anchor table and the trust manager come from it. Each failure
	 * caught here sets status false, error 84001 and an untrusted chain, then returns false.
	 */
	public boolean buildPathUsingPKIX(X509Certificate[] a_objCertChain)
	{
		List<TrustedAuthoritiesInfo> lstTaCerts;
		List<String> obj_lstLdapAddress;
		// All three policy flags stay false, so the search imposes no policy constraints.
		boolean bPolicyMappingInhibited, bExplicitPolicyRequired, bAnyPolicyInhibited;
		bPolicyMappingInhibited = false;
		bExplicitPolicyRequired = false;
		bAnyPolicyInhibited = false;
		
		try
		{
			// Adding the provider when it is already installed has no effect. The factory lookup
			// fails early, into the outer catch, if the BC provider is unavailable.
			Security.addProvider(new BouncyCastleProvider());
			CertificateFactory.getInstance("X.509", "BC");
			// Named EE, but it is the last entry of the partial chain, the highest certificate
			// reached so far.
			X509Certificate obj_certEE = a_objCertChain[a_objCertChain.length - 1];
			X509CertSelector targetConstraints = new X509CertSelector();
			m_objLogger.logDebug("EE cert - subjectDN : " + obj_certEE.getSubjectDN().getName());
			// The builder's target is selected by a subject equal to this certificate's issuer, so
			// the built path starts at that issuer.
			targetConstraints.setSubject(obj_certEE.getIssuerDN().getName());
			m_objLogger.logDebug("EE cert - IssuerDN : " + obj_certEE.getIssuerDN().getName());

			Set obj_setTrustAnchor = new HashSet();
			X509Certificate obj_caCert = null;
			TrustAnchor obj_trustAnchor = null;
			String strTaKey;
			Enumeration obj_taKeys;
			TrustedAuthoritiesInfo obj_trustedAuthInfo;
			
			if(m_htTrustedCaAuthoritiesOnly != null && m_htTrustedCaAuthoritiesOnly.size() > 0)
			{
				obj_taKeys = m_htTrustedCaAuthoritiesOnly.keys();

				while (obj_taKeys.hasMoreElements()) 
				{
					strTaKey = (String) obj_taKeys.nextElement();
					lstTaCerts = (List<TrustedAuthoritiesInfo>) m_htTrustedCaAuthoritiesOnly.get(strTaKey);
					if(lstTaCerts != null && lstTaCerts.size()>0)
					{
						for(int i =0;i<lstTaCerts.size();i++)
						{
							obj_trustedAuthInfo = lstTaCerts.get(i);
							obj_caCert = obj_trustedAuthInfo.getAuthorityCertificate();
							m_objLogger.logDebug("Allowed CA : " + obj_caCert.getSubjectDN().getName());
							// No name constraints are attached to the anchors.
							obj_trustAnchor = new TrustAnchor(obj_caCert, null);
							obj_setTrustAnchor.add(obj_trustAnchor);
						}
					}
				}
			}
			else
			{
				// Without anchors the PKIX search cannot succeed, so it fails here with a specific
				// cause.
				m_certNotTrustedCertificateChain = a_objCertChain;
				m_objLogger.logInfo("Trusted anchor as CA is not registered or not allowed");
				m_objCertificatePathBuilderResponseVO.setStatus(false);
				m_objCertificatePathBuilderResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84001", m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString()) + ", cause no trust anchor(s)[as CA] is registered or allowed");
				m_objCertificatePathBuilderResponseVO.setErrorCode("84001");
				m_objCertificatePathBuilderResponseVO.setUntrustedCertificateChain(m_certNotTrustedCertificateChain);
				m_objCertificatePathBuilderResponseVO.setAllowedTrustedAuthorities(m_objTrustManager.getAllowedTrustedAuthorities());
				return false;
			}

			Selector obj_certTargetConstraints = X509CertStoreSelector.getInstance(targetConstraints);
			ExtendedPKIXBuilderParameters obj_builderParameter = new ExtendedPKIXBuilderParameters(obj_setTrustAnchor, obj_certTargetConstraints);

			CertPathBuilderResult obj_cpbResult;
			CertPathBuilder certPathBuilder = null;
			try
			{
				// Only NoSuchAlgorithmException is handled here; a missing-provider exception
				// reaches the outer catch.
				certPathBuilder = CertPathBuilder.getInstance("PKIX", "BC");
			}
			catch(NoSuchAlgorithmException nsae)
			{
				m_objLogger.logInfo("Algorithm provider not found");
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("84001", m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString()) + " cause " +  nsae.getMessage());
				m_objLogger.logException(nsae.getMessage(), nsae);
				m_certNotTrustedCertificateChain = a_objCertChain;
				m_objCertificatePathBuilderResponseVO.setStatus(false);
				m_objCertificatePathBuilderResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84001", m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString()) + " cause " +  nsae.getMessage());
				m_objCertificatePathBuilderResponseVO.setErrorCode("84001");
				m_objCertificatePathBuilderResponseVO.setUntrustedCertificateChain(m_certNotTrustedCertificateChain);
				m_objCertificatePathBuilderResponseVO.setAllowedTrustedAuthorities(m_objTrustManager.getAllowedTrustedAuthorities());
				return false;
			}
			
			obj_lstLdapAddress = m_objCertificatePathBuilderRequestVO.getLdapAddresses();
			// Each configured address adds one LDAP store; with none, the search relies on
			// locations named in the certificates.
			if(obj_lstLdapAddress != null && obj_lstLdapAddress.size() > 0)
			{
				X509LDAPCertStoreParameters.Builder obj_builder = null;
				String str_ldapAddress;
				for(int i = 0; i < obj_lstLdapAddress.size();i++)
				{
					str_ldapAddress = obj_lstLdapAddress.get(i);
					obj_builder = new X509LDAPCertStoreParameters.Builder(str_ldapAddress, null);
				    X509LDAPCertStoreParameters ldapCertStorePara = obj_builder.build();
					CertStore obj_certStore = CertStore.getInstance("LDAP", ldapCertStorePara, "BC");
					obj_builderParameter.addCertStore(obj_certStore);
				}
			}
			else
			{
				m_objLogger.logInfo("LDAP address not configured, trying certificate AIA extension");
			}
			// Lets the builder fetch certificates from locations named in certificate extensions
			// such as AIA.
			obj_builderParameter.setAdditionalLocationsEnabled(true);
			obj_builderParameter.setAnyPolicyInhibited(bAnyPolicyInhibited);
			obj_builderParameter.setExplicitPolicyRequired(bExplicitPolicyRequired);
			obj_builderParameter.setPolicyMappingInhibited(bPolicyMappingInhibited);
			// Revocation is not checked during the search; getRevocationInformation collects it
			// afterwards on the finished chain.
			obj_builderParameter.setRevocationEnabled(false);

			X509Certificate[] obj_certChain = null;
			try
			{
				obj_cpbResult = certPathBuilder.build(obj_builderParameter);
				CertPath cp = obj_cpbResult.getCertPath();
				List obj_lstCertChain = cp.getCertificates();
				m_objLogger.logDebug("Cert chain size : " + obj_lstCertChain.size());
				
				int i_localCertChainSize = 0;
				if(a_objCertChain != null && a_objCertChain.length > 0)
				{
					i_localCertChainSize = a_objCertChain.length;
				}
				// Sized for the local chain, the built path and one last slot for the anchor CA,
				// which a PKIX path does not contain. With 2 local and 2 built certificates the
				// array holds 5: local at 0 to 1, built at 2 to 3 and the CA at 4.
				obj_certChain = new X509Certificate[obj_lstCertChain.size() + 1 + i_localCertChainSize];
				for(int ii = 0; ii < i_localCertChainSize;ii++)
				{
					obj_certChain[ii] = a_objCertChain[ii];
				}
							
				for(int i =0;i<obj_lstCertChain.size();i++)
				{
					java.security.cert.X509Certificate obj_cert = (java.security.cert.X509Certificate) obj_lstCertChain.get(i);
					// Built certificates are converted to the IAIK type so the whole chain shares
					// one class.
					obj_certChain[i + i_localCertChainSize] = Util.convertCertificate(obj_cert);
				}
				// The last local certificate must be signed by the first certificate of the built path.
				obj_certEE.verify(obj_certChain[i_localCertChainSize].getPublicKey());

				boolean b_trustedAuthFound = false;
				obj_caCert = null;
				String strFriendlyName = null;
				// The last built certificate is the one issued by an anchor, so its issuer DN is
				// the key for looking up the registered CA.
				X509Certificate obj_certLastInChain = Util.convertCertificate((java.security.cert.X509Certificate) obj_lstCertChain.get(obj_lstCertChain.size()-1));
				
				// Hashtable.get matches the DN string exactly, unlike the case-insensitive
				// isRegisteredAuthority. Several CAs may share one DN, so each is tried by
				// signature.
				lstTaCerts = (List<TrustedAuthoritiesInfo>) m_htTrustedCaAuthoritiesOnly.get(obj_certLastInChain.getIssuerDN().getName());
				if(lstTaCerts != null && lstTaCerts.size()>0)
				{
					for(int i =0;i<lstTaCerts.size();i++)
					{
						obj_trustedAuthInfo = lstTaCerts.get(i);
						obj_caCert = obj_trustedAuthInfo.getAuthorityCertificate();
						strFriendlyName = obj_trustedAuthInfo.getID();
						try
						{
							// The first CA whose key verifies the signature wins, and its ID
							// becomes the friendly name.
							obj_certLastInChain.verify(obj_caCert.getPublicKey());
							b_trustedAuthFound = true;
							break;
						}
						// not signed by this authority, try the next one
						catch(Exception ex){}
					}
				}
				if(b_trustedAuthFound) // found registered trusted authority
				{
					// Fills the reserved last slot so the chain ends at the trust anchor, which
					// getRevocationInformation then skips.
					obj_certChain[obj_certChain.length - 1] = obj_caCert;
					m_certTrustedCertificateChain = obj_certChain;
					m_objCertificatePathBuilderResponseVO.setStatus(true);
					m_objCertificatePathBuilderResponseVO.setTrustedCertificateChain(m_certTrustedCertificateChain);
					m_objCertificatePathBuilderResponseVO.setAllowedTrustedAuthorities(m_objTrustManager.getAllowedTrustedAuthorities());
					m_objCertificatePathBuilderResponseVO.setTrustedCaFriendlyName(strFriendlyName);
				
					if(m_objCertificatePathBuilderRequestVO.isEnableRevocationChecking())
					{
						m_objLogger.logDebug("Calling status manager for collecting revocation information Objects");
						getRevocationInformation();
						m_objCertificatePathBuilderResponseVO.setIndirectCrlIssuerCerts(m_lstIndirectCrlIssuerCerts);
					}
					return true;
				}
				else
				{
					m_objLogger.logInfo("Failed to fine the registered Authority");
					m_certNotTrustedCertificateChain = obj_certChain;
					m_objCertificatePathBuilderResponseVO.setStatus(false);
					m_objCertificatePathBuilderResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84001", m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString()) + " cause failed to fine the registered Authority");
					m_objCertificatePathBuilderResponseVO.setErrorCode("84001");
					m_objCertificatePathBuilderResponseVO.setUntrustedCertificateChain(m_certNotTrustedCertificateChain);
					m_objCertificatePathBuilderResponseVO.setAllowedTrustedAuthorities(m_objTrustManager.getAllowedTrustedAuthorities());
					return false;
				}
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
				// Reports the assembled chain once the array exists, even if it is only partly
				// filled, as after a failed signature check; otherwise it reports the input chain.
				if(obj_certChain != null && obj_certChain.length > 0)
					m_certNotTrustedCertificateChain = obj_certChain;	
				else
					m_certNotTrustedCertificateChain = a_objCertChain;
				m_objCertificatePathBuilderResponseVO.setStatus(false);
				m_objCertificatePathBuilderResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84001", m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString()));
				m_objCertificatePathBuilderResponseVO.setErrorCode("84001");
				m_objCertificatePathBuilderResponseVO.setUntrustedCertificateChain(m_certNotTrustedCertificateChain);
				m_objCertificatePathBuilderResponseVO.setAllowedTrustedAuthorities(m_objTrustManager.getAllowedTrustedAuthorities());
				return false;
			}
		}
		catch(Exception ex)
		{
			// Reached when provider, selector, parameter or LDAP store setup throws; the input
			// chain is reported as untrusted.
			m_objLogger.logException(ex.getMessage(), ex);
			m_certNotTrustedCertificateChain = a_objCertChain;
			m_objCertificatePathBuilderResponseVO.setStatus(false);
			m_objCertificatePathBuilderResponseVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84001", m_objCertificatePathBuilderRequestVO.getTargetCertificateChain()[0].getSubjectDN().toString()) + " cause " + ex.getMessage());
			m_objCertificatePathBuilderResponseVO.setErrorCode("84001");
			m_objCertificatePathBuilderResponseVO.setUntrustedCertificateChain(m_certNotTrustedCertificateChain);
			m_objCertificatePathBuilderResponseVO.setAllowedTrustedAuthorities(m_objTrustManager.getAllowedTrustedAuthorities());
			return false;
		}
	}
}
