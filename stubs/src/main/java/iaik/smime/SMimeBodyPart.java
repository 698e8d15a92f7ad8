/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.smime;

import javax.mail.internet.MimeBodyPart;

/**
 * A body part of a multipart to be signed.
 */
public class SMimeBodyPart extends MimeBodyPart {

	public SMimeBodyPart() {
		super();
	}
}
