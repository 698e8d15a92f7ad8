/*
 * Validates a signed master list in stages and returns error codes instead of throwing.
 * Undecodable CMS stops at once with a single error. Otherwise the encapsulated content must be a
 * sequence whose first element is an INTEGER and whose second is a SET of certificates. Each
 * signer is then checked: its certificate is found in the CMS store by signer id, the signature is
 * verified, and ASC_PkdCertificateValidator.checkIssuer must find a trusted CSCA that issued that
 * certificate.
 */
package com.dalvovia.adss.common.npkd;

import com.dalvovia.adss.common.enums.npkd.ASC_MasterListErrorEnum;
import com.dalvovia.adss.common.enums.npkd.ASC_PkdCertificateErrorEnum;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.util.Selector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Checks a signed CSCA master list: CMS structure, master list content, its certificates, and
 * the signature with the signer certificate the list carries, which a trusted CSCA held by the
 * service must have issued.
 */
public class ASC_MasterListValidator {

	/**
	 * The errors found; an empty list when the master list is valid.
	 */
	public static List<ASC_MasterListErrorEnum> validate(byte[] a_byteSignedMasterList) {
		List<ASC_MasterListErrorEnum> list_errors = new ArrayList<ASC_MasterListErrorEnum>();
		CMSSignedData obj_signedData;
		try {
			obj_signedData = new CMSSignedData(a_byteSignedMasterList);
		} catch (Exception ex) {
			list_errors.add(ASC_MasterListErrorEnum.MASTER_LIST_NOT_DECODED);
			return list_errors;
		}
		try {
			// If the content is detached, getSignedContent returns null, and the resulting
			// exception is reported as INVALID_MASTER_LIST_STRUCTURE.
			ASN1Sequence obj_list = ASN1Sequence.getInstance(obj_signedData.getSignedContent().getContent());
			// Only the type of the first element is checked; its value is discarded.
			ASN1Integer.getInstance(obj_list.getObjectAt(0));
			ASN1Set obj_certs = ASN1Set.getInstance(obj_list.getObjectAt(1));
			// The inner try separates a bad certificate (MASTER_LIST_CONTAINS_INVALID_DATA) from a
			// bad outer structure. It stops at the first bad entry, so at most one such error is
			// added.
			try {
				for (ASN1Encodable obj_cert : obj_certs) {
					Certificate.getInstance(obj_cert);
				}
			} catch (Exception ex) {
				list_errors.add(ASC_MasterListErrorEnum.MASTER_LIST_CONTAINS_INVALID_DATA);
			}
		} catch (Exception ex) {
			list_errors.add(ASC_MasterListErrorEnum.INVALID_MASTER_LIST_STRUCTURE);
		}
		// Signers are checked even after content errors, so content and signature errors can be
		// returned together.
		Collection<SignerInformation> list_signers = obj_signedData.getSignerInfos().getSigners();
		if (list_signers.isEmpty()) {
			list_errors.add(ASC_MasterListErrorEnum.SIGNER_INFO_NOT_PRESENT);
			return list_errors;
		}
		for (SignerInformation obj_signer : list_signers) {
			try {
				Collection<X509CertificateHolder> list_certs = obj_signedData.getCertificates().getMatches((Selector) obj_signer.getSID());
				// Only the first matching certificate is used. No match or a failed signature
				// gives SIGNATURE_VERIFICATION_FAILED.
				if (list_certs.isEmpty() || !obj_signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(list_certs.iterator().next()))) {
					list_errors.add(ASC_MasterListErrorEnum.SIGNATURE_VERIFICATION_FAILED);
				} else {
					List<ASC_PkdCertificateErrorEnum> list_issuerErrors = new ArrayList<ASC_PkdCertificateErrorEnum>();
					// The certificate is re-read from its DER encoding because checkIssuer works
					// on the IAIK certificate type. checkIssuer adds an error unless a trusted
					// CSCA with the matching subject verifies it.
					ASC_PkdCertificateValidator.checkIssuer(new iaik.x509.X509Certificate(list_certs.iterator().next().getEncoded()), list_issuerErrors);
					if (!list_issuerErrors.isEmpty()) {
						// An untrusted or undecodable issuer is also reported as
						// SIGNATURE_VERIFICATION_FAILED.
						list_errors.add(ASC_MasterListErrorEnum.SIGNATURE_VERIFICATION_FAILED);
					}
				}
			} catch (Exception ex) {
				// Any exception, including a failed database lookup in checkIssuer, maps to the
				// same error. That gives at most one error per signer, so several signers can add
				// the same error more than once.
				list_errors.add(ASC_MasterListErrorEnum.SIGNATURE_VERIFICATION_FAILED);
			}
		}
		return list_errors;
	}
}
