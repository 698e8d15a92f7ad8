/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.utils;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A stream of ASN.1 (DER or PEM) data; the readers of this module take either form.
 */
public class ASN1InputStream extends FilterInputStream {

	public ASN1InputStream(InputStream a_objIn) {
		super(a_objIn);
	}
}
