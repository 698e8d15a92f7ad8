/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;

/**
 * A CMS ContentInfo: content type and content. SignedData content is read as SignedData, data
 * content as Data.
 */
public class ContentInfo {

	private final ObjectID m_objContentType;
	private final Object m_objContent;

	public ContentInfo(SignedData a_objSignedData) {
		m_objContentType = SignedData.contentType;
		m_objContent = a_objSignedData;
	}

	public ContentInfo(InputStream a_objIn) throws CMSParsingException, IOException {
		this(iaik.utils.Util.readStream(a_objIn));
	}

	public ContentInfo(ASN1Object a_obj) throws CMSParsingException {
		this(encode(a_obj));
	}

	private static byte[] encode(ASN1Object a_obj) throws CMSParsingException {
		try {
			return a_obj.getEncoded();
		} catch (iaik.asn1.CodingException e) {
			throw new CMSParsingException(e.getMessage());
		}
	}

	protected ContentInfo(byte[] a_byteEncoded) throws CMSParsingException {
		org.bouncycastle.asn1.cms.ContentInfo ci;
		try {
			ci = org.bouncycastle.asn1.cms.ContentInfo.getInstance(ASN1Primitive.fromByteArray(a_byteEncoded));
		} catch (IOException | RuntimeException e) {
			throw new CMSParsingException("Invalid ContentInfo: " + e.getMessage());
		}
		m_objContentType = new ObjectID(ci.getContentType().getId());
		if (CMSObjectIdentifiers.signedData.equals(ci.getContentType()))
			m_objContent = newSignedData(a_byteEncoded);
		else if (CMSObjectIdentifiers.data.equals(ci.getContentType()))
			m_objContent = new iaik.pkcs.pkcs7.Data(ci.getContent() == null ? null : ASN1OctetString.getInstance(ci.getContent()).getOctets());
		else
			m_objContent = ci.getContent() == null ? null : ASN1Object.create(ci.getContent());
	}

	protected SignedData newSignedData(byte[] a_byteEncoded) throws CMSParsingException {
		SignedData s = new SignedData();
		s.decode(a_byteEncoded);
		return s;
	}

	public ObjectID getContentType() {
		return m_objContentType;
	}

	public Object getContent() {
		return m_objContent;
	}

	public byte[] toByteArray() {
		try {
			if (m_objContent instanceof SignedData)
				return new org.bouncycastle.asn1.cms.ContentInfo(CMSObjectIdentifiers.signedData, ((SignedData) m_objContent).toBC())
						.getEncoded(ASN1Encoding.DER);
			if (m_objContent instanceof iaik.pkcs.pkcs7.Data)
				return new org.bouncycastle.asn1.cms.ContentInfo(CMSObjectIdentifiers.data,
						new org.bouncycastle.asn1.DEROctetString(((iaik.pkcs.pkcs7.Data) m_objContent).getData())).getEncoded(ASN1Encoding.DER);
			return new org.bouncycastle.asn1.cms.ContentInfo(new ASN1ObjectIdentifier(m_objContentType.getID()),
					m_objContent == null ? null : ((ASN1Object) m_objContent).toASN1Primitive()).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public byte[] getEncoded() {
		return toByteArray();
	}

	public String toString() {
		return "ContentInfo: " + m_objContentType.getNameAndID();
	}
}
