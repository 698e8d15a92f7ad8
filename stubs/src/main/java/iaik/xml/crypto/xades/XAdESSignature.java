// A working replacement for the IAIK XSECT XAdESSignature interface, written for this project on the
// JDK XML signature API.
package iaik.xml.crypto.xades;

import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;

/**
 * An XML signature with XAdES qualifying properties. The append methods add unsigned properties to
 * a signature already in a document; timestamps take their token from the TimeStampProcessor in the
 * context.
 */
public interface XAdESSignature extends XMLSignature
{
	/** Null when the signature has no QualifyingProperties. */
	QualifyingProperties getQualifyingProperties();

	void appendSignatureTimeStamp(SignatureTimeStamp a_objTimeStamp, XMLCryptoContext a_objContext) throws XMLSignatureException;

	/** The attribute certificate and attribute revocation references may be null. */
	void appendValidationRefs(CompleteCertificateRefs a_objCertRefs, CompleteRevocationRefs a_objRevocationRefs,
			XMLStructure a_objAttributeCertificateRefs, XMLStructure a_objAttributeRevocationRefs, XMLCryptoContext a_objContext)
			throws XMLSignatureException;

	/** Takes a SigAndRefsTimeStamp or a RefsOnlyTimeStamp. */
	void appendValidationRefsTimeStamp(XAdESTimeStamp a_objTimeStamp, XMLCryptoContext a_objContext) throws XMLSignatureException;

	/** The attribute authorities' certificate values and attribute revocation values may be null. */
	void appendValidationValues(CertificateValues a_objCertificateValues, RevocationValues a_objRevocationValues,
			XMLStructure a_objAttrAuthoritiesCertValues, XMLStructure a_objAttributeRevocationValues, XMLCryptoContext a_objContext)
			throws XMLSignatureException;

	void appendArchiveTimeStamp(ArchiveTimeStamp a_objTimeStamp, XMLCryptoContext a_objContext) throws XMLSignatureException;
}
