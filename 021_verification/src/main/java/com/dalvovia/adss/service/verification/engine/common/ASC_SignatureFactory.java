package com.dalvovia.adss.service.verification.engine.common;

import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * Picks the signature manager for a signature type: PDF and PAdES signatures go to the PAdES
 * manager when the PKCS#7 carries a signing certificate attribute, else to the PDF manager; XML
 * and XAdES signatures to the XAdES manager; every other type (CMS, PKCS7, CAdES, CMS_TYPE_*) to
 * the CAdES manager when the signature carries a signing certificate attribute, else to the CMS
 * manager.
 */
public class ASC_SignatureFactory
{
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_SignatureFactory.class);

	public ASC_SignatureManager getInstance(String a_strSignatureType, byte[] a_byteArrSignature, byte[] a_byteArrContent,
			byte[] a_byteArrContentHash, String a_strProfileID, byte[] a_byteArrDefaultContentHash)
	{
		m_objLogManager.logDebug("Signature manager for type : " + a_strSignatureType);

		if (a_strSignatureType != null && (a_strSignatureType.toUpperCase().startsWith("PDF") || a_strSignatureType.equalsIgnoreCase("PAdES")))
		{
			if (isCadesSignature(a_byteArrSignature))
			{
				return new ASC_PadesSignatureManager(a_byteArrSignature, a_byteArrContent, a_byteArrContentHash, a_strProfileID, a_byteArrDefaultContentHash);
			}
			return new ASC_PdfSignatureManager(a_byteArrSignature, a_byteArrContent, a_byteArrContentHash, a_strProfileID, a_byteArrDefaultContentHash);
		}

		if (a_strSignatureType != null && (a_strSignatureType.toUpperCase().startsWith("XML") || a_strSignatureType.equalsIgnoreCase("XAdES")))
		{
			return new ASC_XadesSignatureManager(a_byteArrSignature, a_byteArrContent, a_byteArrContentHash, a_strProfileID);
		}

		if (isCadesSignature(a_byteArrSignature))
		{
			return new ASC_CadesSignatureManager(a_byteArrSignature, a_byteArrContent, a_byteArrContentHash, a_strProfileID);
		}
		return new ASC_CmsSignatureManager(a_byteArrSignature, a_byteArrContent, a_byteArrContentHash, a_strProfileID);
	}

	// A signature that cannot be parsed is no CAdES signature; the CMS manager then reports its format.
	private boolean isCadesSignature(byte[] a_byteArrSignature)
	{
		try
		{
			return a_byteArrSignature != null && ASC_Util.isCadesSignature(a_byteArrSignature);
		}
		catch (Exception ex)
		{
			m_objLogManager.logDebug("Not a CAdES signature : " + ex.getMessage());
			return false;
		}
	}
}
