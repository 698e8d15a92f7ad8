/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.smime;

import javax.mail.internet.MimeMultipart;

/**
 * A multipart to be signed (multipart/mixed).
 */
public class SMimeMultipart extends MimeMultipart {

	public SMimeMultipart() {
		super();
	}
}
