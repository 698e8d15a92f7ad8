/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.smime;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.OutputStream;

import javax.activation.DataContentHandler;
import javax.activation.DataSource;
import javax.mail.MessagingException;

/**
 * The activation framework handler the project maps S/MIME content types to: writes a
 * SignedContent or S/MIME content made by BouncyCastle (reading gives the raw stream).
 */
public class signed_content implements DataContentHandler {

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[0];
	}

	public Object getTransferData(DataFlavor a_objFlavor, DataSource a_objSource) throws IOException {
		return getContent(a_objSource);
	}

	public Object getContent(DataSource a_objSource) throws IOException {
		return a_objSource.getInputStream();
	}

	public void writeTo(Object a_objContent, String a_strMimeType, OutputStream a_objOut) throws IOException {
		try {
			if (a_objContent instanceof javax.mail.internet.MimeMultipart)
				((javax.mail.internet.MimeMultipart) a_objContent).writeTo(a_objOut);
			else if (a_objContent instanceof org.bouncycastle.mail.smime.SMIMEStreamingProcessor)
				((org.bouncycastle.mail.smime.SMIMEStreamingProcessor) a_objContent).write(a_objOut);
			else
				throw new IOException("Cannot write " + a_objContent.getClass().getName() + " as " + a_strMimeType);
		} catch (MessagingException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
