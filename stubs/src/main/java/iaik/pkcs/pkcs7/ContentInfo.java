/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs7;

import java.io.IOException;
import java.io.InputStream;

import iaik.cms.CMSParsingException;

/**
 * A PKCS#7 ContentInfo; the work is that of the CMS ContentInfo (data content is a Data).
 */
public class ContentInfo extends iaik.cms.ContentInfo {

	public ContentInfo(iaik.cms.SignedData a_objSignedData) {
		super(a_objSignedData);
	}

	public ContentInfo(iaik.asn1.ASN1Object a_obj) throws CMSParsingException {
		super(a_obj);
	}

	public ContentInfo(InputStream a_objIn) throws CMSParsingException, IOException {
		super(a_objIn);
	}
}
