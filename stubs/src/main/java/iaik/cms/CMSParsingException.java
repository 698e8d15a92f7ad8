/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

/**
 * CMS data that cannot be parsed.
 */
public class CMSParsingException extends Exception {
	public CMSParsingException(String a_strMessage) {
		super(a_strMessage);
	}
}
