package com.dalvovia.common.api.pdf.vo;

import com.dalvovia.common.api.pdf.util.ASC_Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to store the information about LTA datas(signatures, certificates, CRLs &amp; OCSPs). 
 */
public class DocumentSecurityStore 
{
	/** A list of certificates. */
	private List<byte[]> m_listCerts;

	/** A list of Certificate Revocation Lists. */
	private List<byte[]> m_listCrls;

	/** A list of OCSP responses. */
	private List<byte[]> m_listOcspResponses;

	/** A list of signature validation information. */
	private List<SignatureValidationInformation> m_listSigValidInfo = new ArrayList<SignatureValidationInformation>();

	/**
	 * Add LTA Certificate information for the DSS.
	 * @param a_listCerts List&lt;byte[]&gt; 
	 */
	public void setCerts(List<byte[]> a_listCerts)
	{
		// The caller's list is stored as is, not copied. Certificates, CRLs and OCSP responses
		// stay null until set.
		m_listCerts = a_listCerts;
	}

	/**
	 * Get LTA Certificates information from the DSS.
	 * @return List&lt;byte[]&gt; 
	 */
	public ArrayList<byte[]> getCerts()
	{
		// A list set as another List type is handed back as a copy.
		return m_listCerts == null || m_listCerts instanceof ArrayList ? (ArrayList<byte[]>) m_listCerts : new ArrayList<byte[]>(m_listCerts);
	}

	/**
	 * Add LTA CRLs information for the DSS.
	 * @param a_listCrls List&lt;byte[]&gt; 
	 */
	public void setCrls(List<byte[]> a_listCrls)
	{
		m_listCrls = a_listCrls;
	}

	/**
	 * Get LTA CRLs information from the DSS.
	 * @return List&lt;byte[]&gt; 
	 */
	public ArrayList<byte[]> getCrls()
	{
		// A list set as another List type is handed back as a copy.
		return m_listCrls == null || m_listCrls instanceof ArrayList ? (ArrayList<byte[]>) m_listCrls : new ArrayList<byte[]>(m_listCrls);
	}

	/**
	 * Add LTA OCSP Response information for the DSS.
	 * @param a_listOcspReponses List&lt;byte[]&gt; 
	 */
	public void setOcspResponses(List<byte[]> a_listOcspReponses)
	{
		m_listOcspResponses = a_listOcspReponses;
	}

	/**
	 * Get LTA OCSP Response information from the DSS.
	 * @return List&lt;byte[]&gt; 
	 */
	public ArrayList<byte[]> getOcspResponses()
	{
		// A list set as another List type is handed back as a copy.
		return m_listOcspResponses == null || m_listOcspResponses instanceof ArrayList ? (ArrayList<byte[]>) m_listOcspResponses : new ArrayList<byte[]>(m_listOcspResponses);
	}

	/**
	 * Add LTA Signature Validation information for the DSS.
	 * @param a_objSigValidInfo SignatureValidationInformation
	 */
	public void addSignaturesValidationInfo(SignatureValidationInformation a_objSigValidInfo)
	{
		// Entries keep insertion order, which decides the result of getSignatureValidInfo when
		// several match.
		m_listSigValidInfo.add(a_objSigValidInfo);
	}

	/**
	 * Replaces the LTA Signature Validation information of the DSS with the given list of
	 * SignatureValidationInformation entries.
	 * @param a_listSigValidInfo List
	 */
	public void setSignaturesValidationInfo(List a_listSigValidInfo)
	{
		m_listSigValidInfo = new ArrayList<SignatureValidationInformation>(a_listSigValidInfo);
	}

	/**
	 * Get LTA Signature Validation information from the DSS.
	 * @return List&lt;SignatureValidationInformation&gt; 
	 */
	public List<SignatureValidationInformation> getSignaturesValidationInfo()
	{
		// This returns the live list, so changes made through it alter this store.
		return m_listSigValidInfo;
	}

	/**
	 * Get a signature validation information based on the signature.
	 * @param a_byteArrSig byte[] 
	 * @return  SignatureValidationInformation
	 */
	public SignatureValidationInformation getSignatureValidInfo(byte[] a_byteArrSig)
	{
		SignatureValidationInformation obj_sigInfo = null;
		try
		{
			// An entry matches when its signature bytes, read as text in the default charset,
			// contain the hex hash of the given signature. The first match wins; null means none
			// matched.
			if (m_listSigValidInfo.size() > 0)
			{
				Iterator<SignatureValidationInformation> sigIterator = m_listSigValidInfo.iterator();
				while (sigIterator.hasNext())
				{
					SignatureValidationInformation obj_sigValidInfo = sigIterator.next();

					String str_dssSigKey = new String(obj_sigValidInfo.getSignature());
					String str_sigHashKey = ASC_Util.getHashedHexValue(a_byteArrSig);

					if (str_dssSigKey.contains(str_sigHashKey))
					{
						obj_sigInfo = obj_sigValidInfo;
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			return obj_sigInfo;
		}
	}
}
