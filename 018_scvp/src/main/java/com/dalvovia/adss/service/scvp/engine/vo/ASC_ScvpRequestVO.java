/*
 * Holds the parameters of one certificate validation request: the target chain, intermediate
 * certificates, trust anchors, policy and key-usage constraints, nonce, want-backs, algorithm
 * names and flags for how the response is built. The class only stores values, with no validation,
 * copying or call order between its accessors. Each setter keeps the reference it is given, and
 * each getter returns that same reference. Every field stays at its Java default until set, except
 * the inhibit-policy-mapping flag, which starts true, and the cert-check list, which is created on
 * the first add.
 */
package com.dalvovia.adss.service.scvp.engine.vo;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ASC_ScvpRequestVO
{
	private String					 m_strProfileId;
	/**
	 * The caller's array is stored as is, so later changes to its elements show through
	 * getTargetCertificateChain.
	 */
	private X509Certificate[]             m_objTargetCertificateChain;
	private int								m_iVersion;
	/**
	 * Kept exactly as passed and null until setNonce is called.
	 */
	private byte[]							m_byteNonce;
	private List<String>					 m_listWantBacks;
	private String 							m_strValidationPolicyRef;
	private Date							m_dtValidationTime;
	private X509Certificate[]             m_objIntermediateCerts;
	/**
	 * Typed as String to String, while the requestor and responder name maps below are raw, so
	 * those accept and return any key and value types.
	 */
	private Hashtable<String,String>		m_htRequestorRef;
	private Hashtable						m_htRequestorName;
	private Hashtable						m_htResponderName;
	/**
	 * All four response flags default to false when their setters are never called.
	 */
	private boolean							m_boolFullRequestInResponse;
	private boolean							m_boolResponseValidationPolByRef;
	private boolean							m_boolProtectResponse;
	private boolean							m_boolCachedResponse;
	/**
	 * Set and read independently of the other fields and of isFullRequestInResponse.
	 */
	private byte[]							m_bArrRequestHash;
	private byte[]							m_bArrFullRequestInResponse;
	private String							m_strBasicValidationAlgorithmOid;
	private String							m_strNameValidationAlgorithmOid;
	private List<String>					 m_listGeneralNames;
	private List<String>					 m_listUserPolicySet;
	/**
	 * The only field with a non-default start value: a request that never calls
	 * setInhibitPolicyMapping reports true.
	 */
	private boolean							m_boolInhibitPolicyMapping=true;
	private boolean							m_boolRequireExplicitPolicy;
	private boolean							m_boolInhibitAnyPolicy;
	private List<X509Certificate>         m_listTrustAnchors;
	private List<String>					 m_listKeyUsages;
	private List<String>					 m_listExtendedKeyUsages;
	private List<String>					 m_listSpecifiedKeyUsages;
	private String							m_strSignatureAlgorithm;
	private String							m_strHashAlgorithm;
	private String							m_strRequestorText;
	/**
	 * Null until addCertChecks runs, so getCertChecks returns null rather than an empty list when
	 * nothing was added.
	 */
	private List<String>					 m_listCertChecks;
	
	/**
	 * Appends in call order, keeping duplicates and nulls; adding "a" twice gives a two-entry
	 * list.
	 */
	public void addCertChecks(String a_strCertCheck)
	{
		// The list is created on the first add, and later adds reuse it.
		if(m_listCertChecks==null)
		{
			m_listCertChecks = new ArrayList<String>();
		}
		m_listCertChecks.add(a_strCertCheck);
	}
	public List<String> getCertChecks()
	{
		return m_listCertChecks;
	}
	
	/**
	 * Stores the caller's list, so elements the caller adds later are seen by
	 * getSpecifiedKeyUsages.
	 */
	public void setSpecifiedKeyUsages(List<String> a_listSpecifiedKeyUsages)
	{
		m_listSpecifiedKeyUsages = a_listSpecifiedKeyUsages;
	}
	public List<String> getSpecifiedKeyUsages()
	{
		return m_listSpecifiedKeyUsages;
	}
	public void setExtendedKeyUsage(List<String> a_listExtendedKeyUsages)
	{
		m_listExtendedKeyUsages = a_listExtendedKeyUsages;
	}
	public List<String> getExtendedKeyUsages()
	{
		return m_listExtendedKeyUsages;
	}
	 
	public void setKeyUsages(List<String> a_listKeyUsages)
	{
		m_listKeyUsages = a_listKeyUsages;
	}
	public List<String> getKeyUsages()
	{
		return m_listKeyUsages;
	}
	
	/**
	 * Trust anchors are kept as certificate objects in the caller's list, not copied.
	 */
	public void setTrustAnchors(List<X509Certificate> a_lstTrustAnchorsCerts)
	{
		m_listTrustAnchors = a_lstTrustAnchorsCerts;
	}
	public List<X509Certificate> getTrustAnchors()
	{
		return m_listTrustAnchors;
	}
	
	
	/**
	 * Passing false is the only way to clear the true default.
	 */
	public void setInhibitPolicyMapping(boolean a_boolInhibitPolicyMapping)
	{
		m_boolInhibitPolicyMapping = a_boolInhibitPolicyMapping;
	}
	public boolean isInhibitPolicyMapping()
	{
		return m_boolInhibitPolicyMapping;
	}
	
	
	public void setRequireExplicitPolicy(boolean a_boolRequireExplicitPolicy)
	{
		m_boolRequireExplicitPolicy = a_boolRequireExplicitPolicy;
	}
	public boolean isRequireExplicitPolicy()
	{
		return m_boolRequireExplicitPolicy;
	}
	
	public void setInhibitAnyPolicy(boolean a_boolInhibitAnyPolicy)
	{
		m_boolInhibitAnyPolicy = a_boolInhibitAnyPolicy;
	}
	public boolean isInhibitAnyPolicy()
	{
		return m_boolInhibitAnyPolicy;
	}
	
	
	public void setUserPolicySet(List<String> a_listUserPolicySet)
	{
		m_listUserPolicySet = a_listUserPolicySet;
	}
	public List<String> getUserPolicySet()
	{
		return m_listUserPolicySet;
	}
	
	
	/**
	 * Stores the list that getValidationNames returns.
	 */
	public void setValidationName(List<String> a_listGeneralNames)
	{
		m_listGeneralNames = a_listGeneralNames;
	}
	public List<String> getValidationNames()
	{
		return m_listGeneralNames;
	}
		
	public String getBasicValidationAlgorithmOid() 
	{
		return m_strBasicValidationAlgorithmOid;
	}
	
	public void setBasicValidationAlgorithmOid(String a_strBasicValidationAlgorithmOid) 
	{
		m_strBasicValidationAlgorithmOid = a_strBasicValidationAlgorithmOid;
	}
	
	public String getNameValidationAlgorithmOid() 
	{
		return m_strNameValidationAlgorithmOid;
	}


	/**
	 * The parameter has the same name as the field, so the this qualifier is what makes the value
	 * reach the field.
	 */
	public void setNameValidationAlgorithmOid(String m_strNameValidationAlgorithmOid) 
	{
		this.m_strNameValidationAlgorithmOid = m_strNameValidationAlgorithmOid;
	}

	public String getSignatureAlgorithm() 
	{
		return m_strSignatureAlgorithm;
	}

	public void setSignatureAlgorithm(String a_strSignatureAlgorithm) 
	{
		this.m_strSignatureAlgorithm = a_strSignatureAlgorithm;
	}

	public String getHashAlgorithm() 
	{
		return m_strHashAlgorithm;
	}

	public void setHashAlgorithm(String a_strHashAlgorithm) 
	{
		this.m_strHashAlgorithm = a_strHashAlgorithm;
	}
	
	public String getRequestorText()
	{
		return m_strRequestorText;
	}
	public void setRequestorText(String a_strRequestorText)
	{
		m_strRequestorText = a_strRequestorText;
	}

	/**
	 * Holds raw bytes only; setting them does not change isFullRequestInResponse.
	 */
	public void setFullRequestBytesForResponse(byte[] a_bArrFullRequestInResponse)
	{
		m_bArrFullRequestInResponse = a_bArrFullRequestInResponse;
		
	}
	public byte[] getFullRequestBytesForResponse()
	{
		return m_bArrFullRequestInResponse;
	}
	
	public void   setRequestHash(byte[] a_bArrRequestHash)
	{
		m_bArrRequestHash = a_bArrRequestHash;
	}
	public byte[] getRequestHash()
	{
		return m_bArrRequestHash;
	}
	
	/**
	 * The target chain is held apart from the intermediate certificates and the trust anchors.
	 */
	public void   setTargetCertificateChain(X509Certificate[] a_objTargetCertificateChain)
	{
		m_objTargetCertificateChain = a_objTargetCertificateChain;
	}
	
	public X509Certificate[] getTargetCertificateChain()
	{ 
		return m_objTargetCertificateChain;
	}
	public void setIntermediateCerts(X509Certificate[] a_objIntermediateCerts)
	{
		m_objIntermediateCerts = a_objIntermediateCerts;
	}
	public X509Certificate[] getIntermediateCerts()
	{
		return m_objIntermediateCerts;
	}
	
	/**
	 * Accepts a typed map but stores it in a raw field, so getRequestorName returns an untyped
	 * Hashtable.
	 */
	public void setRequestorName(Hashtable<String, String> a_htRequestorName
			)
	{
		m_htRequestorName = a_htRequestorName;
	}
	public Hashtable getRequestorName()
	{
		return m_htRequestorName;
	}
	
	public void setResponderName(Hashtable a_htResponderName)
	{
		m_htResponderName = a_htResponderName;
	}
	public Hashtable getResponderName()
	{
		return m_htResponderName;
	}

	public void   setProfileId(String a_strProfileId)
	{
		m_strProfileId = a_strProfileId;
	}
	public String getProfileId()
	{
		return m_strProfileId;
	}	
	
	/**
	 * Returns 0 when setVersion was never called.
	 */
	public int getVersion()
	{
		return m_iVersion;
	}
	
	public void   setVersion(int a_iVersion)
	{
		m_iVersion = a_iVersion;
	}
	
	
	public void   setNonce (byte[] a_byteNonce)
	{
		m_byteNonce =  a_byteNonce;
	}
	
	public byte[] getNonce()
	{
		return m_byteNonce;
	}
	
	/**
	 * The Date object is kept by reference, so changing it after this call changes what
	 * getValidationTime returns.
	 */
	public void setValidationTime(Date a_dtValidationTime)
	{
		m_dtValidationTime = a_dtValidationTime;
	}
	
	public Date getValidationTime()
	{
		return m_dtValidationTime;
	} 
	
	/**
	 * Stores the list that getWantBacks returns.
	 */
	public void  setWantBack(List<String> a_lstWantBacks)
	{
		m_listWantBacks = a_lstWantBacks;
	}
	
	public List<String> getWantBacks()
	{
		return m_listWantBacks;
	}
	
	public void setRequestorRef(Hashtable<String,String> a_htRequestorRef)
	{
		m_htRequestorRef =a_htRequestorRef;
	}
	
	public Hashtable<String,String> getRequestorRef()
	{
		return m_htRequestorRef;
	}

	/**
	 * Holds the policy reference as a plain string, with no check on its form.
	 */
	public void setValidationPolicyRef(String a_strValidationPolicyRef)
	{
		m_strValidationPolicyRef = a_strValidationPolicyRef;
	}
	
	public String getValidationPolicyRef()
	{
		return m_strValidationPolicyRef;
	}
	
	/**
	 * Only records the flag; the bytes come from setFullRequestBytesForResponse.
	 */
	public void setFullRequestInResponse(boolean a_boolFullRequestInResponse)
	{
		m_boolFullRequestInResponse = a_boolFullRequestInResponse;
	}
	
	public boolean isFullRequestInResponse()
	{
		return m_boolFullRequestInResponse;
	}
	
	public void setResponseValidationPolByRef(
			boolean a_boolResponseValidationPolByRef)
	{
		m_boolResponseValidationPolByRef = a_boolResponseValidationPolByRef;
	}
	
	public boolean isResponseValidationPolByRef()
	{
		return m_boolResponseValidationPolByRef;
	}
	
	public void setProtectResponse(boolean a_boolProtectResponse)
	{
		m_boolProtectResponse = a_boolProtectResponse;
	}
	
	public boolean isProtectResponse()
	{
		return m_boolProtectResponse;
	}
	
	/**
	 * Only records the flag; nothing here reads it.
	 */
	public void setCachedResponse(boolean a_boolCachedResponse)
	{
		m_boolCachedResponse = a_boolCachedResponse;
	}
	
	public boolean isCachedResponse()
	{
		return m_boolCachedResponse;
	}
}
