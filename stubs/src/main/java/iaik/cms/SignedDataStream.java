/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.io.IOException;
import java.io.InputStream;

/**
 * A SignedData made from or read from a stream. The data is read into memory.
 */
public class SignedDataStream extends SignedData {

	/** Signing: the content to sign and IMPLICIT or EXPLICIT. */
	public SignedDataStream(InputStream a_objContent, int a_iMode) throws IOException {
		super(iaik.utils.Util.readStream(a_objContent), a_iMode);
	}

	/** Reading: a SignedData, bare or inside a ContentInfo. */
	public SignedDataStream(InputStream a_objIn) throws CMSParsingException, IOException {
		super(a_objIn);
	}

	SignedDataStream(byte[] a_byteEncoded) throws CMSParsingException {
		decode(a_byteEncoded);
	}
}
