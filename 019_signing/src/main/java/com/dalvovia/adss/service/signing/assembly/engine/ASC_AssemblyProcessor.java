/*
 * Completes a two-step PDF signing by taking an externally produced CMS signature for a document
 * prepared earlier, checking it, and embedding it into that PDF. The request's document ID keys
 * the shared bootstrap hash-document map, whose entry supplies the PDF signer, the stored hash and
 * the profile ID. For timestamping profile types the signature is timestamped and parsed again.
 * The signed content must match the stored hash before the signature is embedded and the signed
 * document is returned. Failures inside the main try become FAILED responses with code 41009,
 * 41043 or 41044.
 */
package com.dalvovia.adss.service.signing.assembly.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.core.engine.pkcs7pdf.ASC_Pkcs7PdfSigningManager;
import com.dalvovia.adss.service.signing.vo.ASC_HashAndAssemblyRefVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfSigner;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;

import org.bouncycastle.cms.CMSSignedData;

public class ASC_AssemblyProcessor {
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	public ASC_AssemblyResponseVO processAssemblyRequest(
			ASC_AssemblyRequestVO assemblyRequestVO) {
		ASC_AssemblyResponseVO obj_assemblyResponseVO = new ASC_AssemblyResponseVO();
		
		// Both IDs are copied before any step that can fail, so every FAILED response built later
		// still carries them.
		obj_assemblyResponseVO.setProfileID(assemblyRequestVO.getProfileID());
		obj_assemblyResponseVO.setRequestID(assemblyRequestVO.getRequestID());
		
		// The document ID must have an entry in the bootstrap hash-document map. This lookup sits
		// inside the try, so its exceptions become 41044.
		ASC_HashAndAssemblyRefVO obj_hashAndAssemblyRefVO = null;
		ASC_PdfSigner obj_pdfSig = null;
		CMSSignedData obj_SignedData = null;
		try {
			obj_hashAndAssemblyRefVO = (ASC_HashAndAssemblyRefVO) ASC_BootStrap.getHashDocumentReference().get(assemblyRequestVO.getDocumentID());
			obj_pdfSig = obj_hashAndAssemblyRefVO.getPdfSignature();
			byte[] byte_ArrSignature = assemblyRequestVO.getSignature();

			// Malformed bytes throw here and end up as 41044. The signature must carry
			// encapsulated content, because the hash check reads it; if the content is absent,
			// that check throws and also gives 41044.
			obj_SignedData = new CMSSignedData(new ByteArrayInputStream(byte_ArrSignature));
			
			ASC_Pkcs7PdfSigningManager obj_pkcs7PdfSigningManager = new ASC_Pkcs7PdfSigningManager();
			
			// Timestamping depends on the profile ID stored with the hash entry, not on the
			// request's profile ID, and it is skipped when that ID is null.
			if (obj_hashAndAssemblyRefVO.getProfileId() != null) {
				ASC_SigningProfileVO obj_signingProfileVO = ASC_BootStrap.getProfile(obj_hashAndAssemblyRefVO.getProfileId());
				
				// Profiles of these types get a timestamp added to the signature
				if (obj_signingProfileVO.getType().equals("PDF_CERTIFY_SIG_TS")
						|| obj_signingProfileVO.getType().equals("PDF_CERTIFY_SIG_TS_RI")
						|| obj_signingProfileVO.getType().equals("PDF_SIG_TS")
						|| obj_signingProfileVO.getType().equals("PDF_SIG_TS_RI")) {

					// This inner try reports timestamp failures as 41009 instead of letting the
					// outer catch turn them into 41044.
					try {
						byte_ArrSignature = obj_pkcs7PdfSigningManager.addTimeStamp(obj_SignedData, obj_signingProfileVO.getTimeStampingAuthIds());
						obj_SignedData = new CMSSignedData(new ByteArrayInputStream(byte_ArrSignature));//Converting Signature In CMS format.

					} catch (Exception ex) {
						m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("41009"), ex);
						obj_assemblyResponseVO.setResponseStatus("FAILED");
						obj_assemblyResponseVO.setErrorCode("41009");
						obj_assemblyResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41009"));
						return obj_assemblyResponseVO;
					}
				}
			}
				
			
			// The encoded signed content must equal the stored hash string exactly. A mismatch
			// returns 41043 before anything is embedded.
			String str_hash = obj_hashAndAssemblyRefVO.getPdfHash();
			if (!str_hash.equals(ASC_Util.encode((byte[]) obj_SignedData.getSignedContent().getContent()))) {
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41043"));
				obj_assemblyResponseVO.setResponseStatus("FAILED");
				obj_assemblyResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41043"));
				obj_assemblyResponseVO.setErrorCode("41043");
				return obj_assemblyResponseVO;
			}
			else
				m_objLogger.logInfo("Hash computed using hashing request matches signed hash ");
			// If a timestamp was added, the embedded signature is the timestamped one.
			obj_pdfSig.embedSignature(obj_SignedData.getEncoded());// Assembling the Signature In the Pdf

		} catch (Exception ex) {
	
			m_objLogger.logException("Failed to assemble signature in PDF document", ex);
			obj_assemblyResponseVO.setResponseStatus("FAILED");
			obj_assemblyResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41044"));
			obj_assemblyResponseVO.setErrorCode("41044");
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41044"));
			return obj_assemblyResponseVO;
		}
		// This point is reached only after embedding succeeds, and success responses set no error
		// code.
		obj_assemblyResponseVO.setDocument(obj_pdfSig.getSignedDocument());
		obj_assemblyResponseVO.setResponseStatus("SUCCESS");
		obj_assemblyResponseVO.setMessage("Signature assembled in PDF document");
		m_objLogger.logInfo("Signature assembled in PDF document");
		return obj_assemblyResponseVO;
	}
}
