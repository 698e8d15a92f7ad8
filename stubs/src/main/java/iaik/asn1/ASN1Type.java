/* A working replacement for the IAIK type of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

/**
 * A value that has an ASN.1 form (e.g. a distribution point name: GeneralNames or RDN).
 */
public interface ASN1Type {

	ASN1Object toASN1Object();
}
