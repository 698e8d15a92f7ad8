/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs7;

import java.io.IOException;
import java.io.InputStream;

/**
 * A PKCS#7 SignedData made from a stream; the work is that of the CMS SignedDataStream.
 */
public class SignedDataStream extends iaik.cms.SignedDataStream {

	public SignedDataStream(InputStream a_objContent, int a_iMode) throws IOException {
		super(a_objContent, a_iMode);
	}
}
