/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs7;

/**
 * A PKCS#7 ContentInfo written to a stream; the work is that of the CMS ContentInfoStream.
 */
public class ContentInfoStream extends iaik.cms.ContentInfoStream {

	public ContentInfoStream(iaik.cms.SignedDataStream a_objSignedData) {
		super(a_objSignedData);
	}
}
