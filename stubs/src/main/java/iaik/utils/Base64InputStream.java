/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.utils;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads Base64 (or PEM) text and gives the decoded bytes. The text is read and decoded when
 * the stream is made; "-----" header and footer lines are skipped.
 */
public class Base64InputStream extends FilterInputStream {

	public Base64InputStream(InputStream a_objIn) throws IOException {
		super(new ByteArrayInputStream(Util.Base64Decode(Util.readStream(a_objIn))));
	}
}
