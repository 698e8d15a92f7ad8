/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

/**
 * DER encoding and decoding of ASN1Object values.
 */
public class DerCoder {

	public static byte[] encode(ASN1Object a_obj) {
		try {
			return a_obj.getEncoded();
		} catch (CodingException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public static ASN1Object decode(byte[] a_byteArr) throws CodingException {
		return ASN1Object.decode(a_byteArr);
	}
}
