/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPResponseStatus;
import org.bouncycastle.asn1.ocsp.ResponseBytes;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;

/**
 * An OCSP response (RFC 6960): status and, when successful, a basic response.
 */
public class OCSPResponse {

	public static final int successful = 0;
	public static final int malformedRequest = 1;
	public static final int internalError = 2;
	public static final int tryLater = 3;
	public static final int sigRequired = 5;
	public static final int unauthorized = 6;

	private static final String[] NAMES = { "successful", "malformedRequest", "internalError", "tryLater", "unknown",
			"sigRequired", "unauthorized" };

	private int m_iStatus;
	private BasicOCSPResponse m_objResponse;
	private ObjectID m_objResponseType;

	public OCSPResponse(int a_iStatus) {
		m_iStatus = a_iStatus;
	}

	public OCSPResponse(BasicOCSPResponse a_objResponse) {
		m_iStatus = successful;
		m_objResponse = a_objResponse;
		m_objResponseType = BasicOCSPResponse.responseType;
	}

	public OCSPResponse(byte[] a_byteEncoded) throws CodingException, UnknownResponseException {
		org.bouncycastle.asn1.ocsp.OCSPResponse r;
		try {
			r = org.bouncycastle.asn1.ocsp.OCSPResponse.getInstance(a_byteEncoded);
			m_iStatus = r.getResponseStatus().getIntValue();
		} catch (RuntimeException e) {
			throw new CodingException("Invalid OCSP response: " + e.getMessage());
		}
		ResponseBytes b = r.getResponseBytes();
		if (b != null) {
			m_objResponseType = new ObjectID(b.getResponseType().getId());
			if (!m_objResponseType.equals(BasicOCSPResponse.responseType))
				throw new UnknownResponseException("Unknown response type " + m_objResponseType.getID());
			m_objResponse = new BasicOCSPResponse(b.getResponse().getOctets());
		}
	}

	public OCSPResponse(ASN1Object a_obj) throws CodingException, UnknownResponseException {
		this(a_obj.getEncoded());
	}

	public OCSPResponse(InputStream a_objIn) throws CodingException, UnknownResponseException, IOException {
		this(iaik.utils.Util.readStream(a_objIn));
	}

	public int getResponseStatus() {
		return m_iStatus;
	}

	public String getResponseStatusName() {
		return m_iStatus >= 0 && m_iStatus < NAMES.length ? NAMES[m_iStatus] : String.valueOf(m_iStatus);
	}

	public ObjectID getResponseType() {
		return m_objResponseType;
	}

	public void setResponse(BasicOCSPResponse a_objResponse) {
		m_objResponse = a_objResponse;
		m_objResponseType = BasicOCSPResponse.responseType;
	}

	/** The basic response, or null when the status is not successful. */
	public BasicOCSPResponse getResponse() {
		return m_objResponse;
	}

	org.bouncycastle.asn1.ocsp.OCSPResponse toBC() {
		ResponseBytes b = null;
		if (m_objResponse != null)
			b = new ResponseBytes(new org.bouncycastle.asn1.ASN1ObjectIdentifier(m_objResponseType.getID()),
					new DEROctetString(m_objResponse.getEncoded()));
		return new org.bouncycastle.asn1.ocsp.OCSPResponse(new OCSPResponseStatus(m_iStatus), b);
	}

	public byte[] getEncoded() {
		try {
			return toBC().getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public void writeTo(OutputStream a_objOut) throws IOException {
		a_objOut.write(getEncoded());
	}

	public String toString() {
		return "OCSPResponse: " + getResponseStatusName() + (m_objResponse == null ? "" : "\n" + m_objResponse);
	}
}
