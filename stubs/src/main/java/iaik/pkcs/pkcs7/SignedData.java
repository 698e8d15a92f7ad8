/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs7;

import java.io.IOException;
import java.io.InputStream;

import iaik.cms.CMSParsingException;

/**
 * A PKCS#7 SignedData; the work is that of the CMS SignedData.
 */
public class SignedData extends iaik.cms.SignedData {

	public SignedData() {
	}

	public SignedData(byte[] a_byteContent, int a_iMode) {
		super(a_byteContent, a_iMode);
	}

	public SignedData(InputStream a_objIn) throws CMSParsingException, IOException {
		super(a_objIn);
	}
}
