/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A ContentInfo holding a SignedDataStream, written to or read from a stream.
 */
public class ContentInfoStream {

	private final SignedDataStream m_objContent;

	public ContentInfoStream(SignedDataStream a_objSignedData) {
		m_objContent = a_objSignedData;
	}

	public ContentInfoStream(InputStream a_objIn) throws IOException, CMSParsingException {
		m_objContent = new SignedDataStream(iaik.utils.Util.readStream(a_objIn));
	}

	public iaik.asn1.ObjectID getContentType() {
		return SignedData.contentType;
	}

	public SignedDataStream getContent() {
		return m_objContent;
	}

	public void writeTo(OutputStream a_objOut) throws IOException {
		a_objOut.write(new ContentInfo(m_objContent).toByteArray());
	}
}
