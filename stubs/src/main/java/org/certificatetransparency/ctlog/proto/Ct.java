/*
 * A working replacement, written for this project, for the Ct protocol buffer messages of the
 * certificate transparency log client (not served by any package registry). It holds only the
 * members the console and the client SDK call: a SignedCertificateTimestamp read from its protobuf
 * wire form (version = 1, id = 2 (LogID: key_id = 1), timestamp = 3,
 * signature = 5 (DigitallySigned: hash_algorithm = 1, sig_algorithm = 2, signature = 3)),
 * parsed and written with com.google.protobuf's coded streams, or built field by field.
 */
package org.certificatetransparency.ctlog.proto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Ct {

	private Ct() {
	}

	public enum Version {
		V1(0), UNKNOWN_VERSION(256);

		private final int m_iNumber;

		Version(int a_iNumber) {
			m_iNumber = a_iNumber;
		}

		static Version forNumber(int a_iNumber) {
			for (Version obj_version : values()) {
				if (obj_version.m_iNumber == a_iNumber) {
					return obj_version;
				}
			}
			return null;
		}
	}

	/** Identifies a log by the SHA-256 hash of its public key. */
	public static final class LogID {

		private ByteString m_keyId = ByteString.EMPTY;

		public ByteString getKeyId() {
			return m_keyId;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {

			private final LogID m_id = new LogID();

			public Builder setKeyId(ByteString a_keyId) {
				m_id.m_keyId = a_keyId;
				return this;
			}

			public LogID build() {
				return m_id;
			}
		}

		/** The protobuf wire form of this message. */
		public byte[] toByteArray() {
			return write(out -> {
				if (!m_keyId.isEmpty()) {
					out.writeBytes(1, m_keyId);
				}
			});
		}

		static LogID parse(ByteString a_bytes) throws IOException {
			LogID obj_id = new LogID();
			CodedInputStream obj_in = a_bytes.newCodedInput();
			for (int i_tag = obj_in.readTag(); i_tag != 0; i_tag = obj_in.readTag()) {
				if (i_tag == 10) {
					obj_id.m_keyId = obj_in.readBytes();
				} else {
					obj_in.skipField(i_tag);
				}
			}
			return obj_id;
		}
	}

	public static final class DigitallySigned {

		public enum HashAlgorithm {
			NONE, MD5, SHA1, SHA224, SHA256, SHA384, SHA512
		}

		public enum SignatureAlgorithm {
			ANONYMOUS, RSA, DSA, ECDSA
		}

		private int m_iHashAlgorithm;
		private int m_iSigAlgorithm;
		private ByteString m_signature = ByteString.EMPTY;

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {

			private final DigitallySigned m_signed = new DigitallySigned();

			public Builder setHashAlgorithm(HashAlgorithm a_hashAlgorithm) {
				m_signed.m_iHashAlgorithm = a_hashAlgorithm.ordinal();
				return this;
			}

			public Builder setSigAlgorithm(SignatureAlgorithm a_sigAlgorithm) {
				m_signed.m_iSigAlgorithm = a_sigAlgorithm.ordinal();
				return this;
			}

			public Builder setSignature(ByteString a_signature) {
				m_signed.m_signature = a_signature;
				return this;
			}

			public DigitallySigned build() {
				return m_signed;
			}
		}

		/** The hash algorithm, NONE when unset or unknown. */
		public HashAlgorithm getHashAlgorithm() {
			return m_iHashAlgorithm >= 0 && m_iHashAlgorithm < HashAlgorithm.values().length ? HashAlgorithm.values()[m_iHashAlgorithm] : HashAlgorithm.NONE;
		}

		/** The signature algorithm, ANONYMOUS when unset or unknown. */
		public SignatureAlgorithm getSigAlgorithm() {
			return m_iSigAlgorithm >= 0 && m_iSigAlgorithm < SignatureAlgorithm.values().length ? SignatureAlgorithm.values()[m_iSigAlgorithm] : SignatureAlgorithm.ANONYMOUS;
		}

		/** The signature bytes. */
		public ByteString getSignature() {
			return m_signature;
		}

		/** The protobuf wire form of this message. */
		public byte[] toByteArray() {
			return write(out -> {
				if (m_iHashAlgorithm != 0) {
					out.writeEnum(1, m_iHashAlgorithm);
				}
				if (m_iSigAlgorithm != 0) {
					out.writeEnum(2, m_iSigAlgorithm);
				}
				if (!m_signature.isEmpty()) {
					out.writeBytes(3, m_signature);
				}
			});
		}

		static DigitallySigned parse(ByteString a_bytes) throws IOException {
			DigitallySigned obj_signed = new DigitallySigned();
			CodedInputStream obj_in = a_bytes.newCodedInput();
			for (int i_tag = obj_in.readTag(); i_tag != 0; i_tag = obj_in.readTag()) {
				switch (i_tag) {
				case 8:
					obj_signed.m_iHashAlgorithm = obj_in.readEnum();
					break;
				case 16:
					obj_signed.m_iSigAlgorithm = obj_in.readEnum();
					break;
				case 26:
					obj_signed.m_signature = obj_in.readBytes();
					break;
				default:
					obj_in.skipField(i_tag);
				}
			}
			return obj_signed;
		}
	}

	public static final class SignedCertificateTimestamp {

		private Version m_version = Version.V1;
		private LogID m_id = new LogID();
		private long m_lTimestamp;
		private DigitallySigned m_signature = new DigitallySigned();

		private SignedCertificateTimestamp() {
		}

		public Version getVersion() {
			return m_version;
		}

		public LogID getId() {
			return m_id;
		}

		/** Milliseconds since the epoch. */
		public long getTimestamp() {
			return m_lTimestamp;
		}

		public DigitallySigned getSignature() {
			return m_signature;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		/** Builder that reads the fields of an SCT and hands them out as the message does. */
		public static final class Builder {

			private final SignedCertificateTimestamp m_sct = new SignedCertificateTimestamp();

			/** Merges the fields of a serialised SignedCertificateTimestamp into this builder. */
			public Builder mergeFrom(ByteString a_bytes) throws InvalidProtocolBufferException {
				try {
					CodedInputStream obj_in = a_bytes.newCodedInput();
					for (int i_tag = obj_in.readTag(); i_tag != 0; i_tag = obj_in.readTag()) {
						switch (i_tag) {
						case 8:
							Version obj_version = Version.forNumber(obj_in.readEnum());
							if (obj_version != null) {
								m_sct.m_version = obj_version;
							}
							break;
						case 18:
							m_sct.m_id = LogID.parse(obj_in.readBytes());
							break;
						case 24:
							m_sct.m_lTimestamp = obj_in.readUInt64();
							break;
						case 42:
							m_sct.m_signature = DigitallySigned.parse(obj_in.readBytes());
							break;
						default:
							obj_in.skipField(i_tag);
						}
					}
				} catch (InvalidProtocolBufferException ex) {
					throw ex;
				} catch (IOException ex) {
					throw new InvalidProtocolBufferException(ex);
				}
				return this;
			}

			public Builder setVersion(Version a_version) {
				m_sct.m_version = a_version;
				return this;
			}

			public Builder setId(LogID a_id) {
				m_sct.m_id = a_id;
				return this;
			}

			public Builder setTimestamp(long a_lTimestamp) {
				m_sct.m_lTimestamp = a_lTimestamp;
				return this;
			}

			public Builder setSignature(DigitallySigned a_signature) {
				m_sct.m_signature = a_signature;
				return this;
			}

			public SignedCertificateTimestamp build() {
				return m_sct;
			}

			public Version getVersion() {
				return m_sct.m_version;
			}

			public LogID getId() {
				return m_sct.m_id;
			}

			/** Milliseconds since the epoch. */
			public long getTimestamp() {
				return m_sct.m_lTimestamp;
			}

			public DigitallySigned getSignature() {
				return m_sct.m_signature;
			}
		}
	}

	private interface FieldWriter {
		void writeTo(CodedOutputStream a_out) throws IOException;
	}

	private static byte[] write(FieldWriter a_writer) {
		try {
			ByteArrayOutputStream obj_bytes = new ByteArrayOutputStream();
			CodedOutputStream obj_out = CodedOutputStream.newInstance(obj_bytes);
			a_writer.writeTo(obj_out);
			obj_out.flush();
			return obj_bytes.toByteArray();
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
