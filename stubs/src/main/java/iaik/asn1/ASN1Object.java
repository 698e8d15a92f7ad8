/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.*;

/**
 * Base of all ASN.1 values. Each value converts to and from a BouncyCastle ASN1Primitive.
 */
public abstract class ASN1Object {

	/** The BouncyCastle form of this value. */
	public abstract ASN1Primitive toASN1Primitive();

	public abstract ASN getAsnType();

	public boolean isA(ASN a_objType) {
		return getAsnType().equals(a_objType);
	}

	/** Value of a simple type; constructed types give their components. */
	public abstract Object getValue();

	public int countComponents() throws CodingException {
		throw new CodingException(getAsnType() + " has no components");
	}

	public ASN1Object getComponentAt(int a_iIndex) throws CodingException {
		throw new CodingException(getAsnType() + " has no components");
	}

	public byte[] getEncoded() throws CodingException {
		try {
			return toASN1Primitive().getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new CodingException(e.getMessage());
		}
	}

	public String toString() {
		return getAsnType() + " " + getValue();
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof ASN1Object && toASN1Primitive().equals(((ASN1Object) a_obj).toASN1Primitive());
	}

	public int hashCode() {
		return toASN1Primitive().hashCode();
	}

	/** Decodes DER/BER bytes. */
	public static ASN1Object decode(byte[] a_byteArr) throws CodingException {
		try {
			return create(ASN1Primitive.fromByteArray(a_byteArr));
		} catch (IOException | RuntimeException e) {
			throw new CodingException("Cannot decode ASN.1 data: " + e.getMessage());
		}
	}

	/** Wraps a BouncyCastle value into the matching type of this package. */
	public static ASN1Object create(ASN1Encodable a_obj) {
		ASN1Primitive p = a_obj.toASN1Primitive();
		if (p instanceof ASN1Sequence)
			return new SEQUENCE((ASN1Sequence) p);
		if (p instanceof ASN1Set)
			return new SET((ASN1Set) p);
		if (p instanceof ASN1TaggedObject)
			return new CON_SPEC((ASN1TaggedObject) p);
		if (p instanceof ASN1OctetString)
			return new OCTET_STRING(((ASN1OctetString) p).getOctets());
		if (p instanceof ASN1ObjectIdentifier)
			return new ObjectID(((ASN1ObjectIdentifier) p).getId());
		if (p instanceof ASN1Integer)
			return new INTEGER(((ASN1Integer) p).getValue());
		if (p instanceof ASN1IA5String)
			return new IA5String(((ASN1IA5String) p).getString());
		if (p instanceof ASN1PrintableString)
			return new PrintableString(((ASN1PrintableString) p).getString());
		if (p instanceof ASN1UTF8String)
			return new UTF8String(((ASN1UTF8String) p).getString());
		if (p instanceof ASN1VisibleString)
			return new VisibleString(((ASN1VisibleString) p).getString());
		if (p instanceof ASN1GeneralizedTime)
			return new GeneralizedTime((ASN1GeneralizedTime) p);
		if (p instanceof ASN1UTCTime)
			return new UTCTime((ASN1UTCTime) p);
		return new Other(p);
	}

	static Vector<ASN1Object> components(ASN1Encodable[] a_arr) {
		Vector<ASN1Object> v = new Vector<ASN1Object>();
		for (ASN1Encodable e : a_arr)
			v.add(create(e));
		return v;
	}

	static ASN1EncodableVector vector(Vector<ASN1Object> a_v) {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (ASN1Object o : a_v)
			v.add(o.toASN1Primitive());
		return v;
	}

	/** Any other universal type (BOOLEAN, BIT STRING, NULL, ENUMERATED, ...), kept as is. */
	static class Other extends ASN1Object {
		private final ASN1Primitive m_obj;

		Other(ASN1Primitive a_obj) {
			m_obj = a_obj;
		}

		public ASN1Primitive toASN1Primitive() {
			return m_obj;
		}

		public ASN getAsnType() {
			if (m_obj instanceof ASN1Boolean) return ASN.BOOLEAN;
			if (m_obj instanceof ASN1BitString) return ASN.BIT_STRING;
			if (m_obj instanceof ASN1Null) return ASN.NULL;
			if (m_obj instanceof ASN1Enumerated) return ASN.ENUMERATED;
			if (m_obj instanceof DERBMPString) return ASN.BMPString;
			return new ASN(0, m_obj.getClass().getSimpleName());
		}

		public Object getValue() {
			if (m_obj instanceof ASN1Boolean) return Boolean.valueOf(((ASN1Boolean) m_obj).isTrue());
			if (m_obj instanceof ASN1BitString) return ((ASN1BitString) m_obj).getBytes();
			if (m_obj instanceof ASN1Enumerated) return ((ASN1Enumerated) m_obj).getValue();
			if (m_obj instanceof ASN1String) return ((ASN1String) m_obj).getString();
			return null;
		}
	}
}
