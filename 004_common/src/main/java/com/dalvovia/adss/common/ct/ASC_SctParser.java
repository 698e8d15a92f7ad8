/*
 * Turns a certificate's SCT extension value into a list of SctVO objects. parseSCTfromCert strips
 * DER OCTET STRING wrappers, checks the two-byte list length, then cuts the list into
 * length-prefixed entries that parseSct decodes field by field in TLS order. The parser keeps no
 * per-call state, so the single shared instance can serve several callers at once.
 */
package com.dalvovia.adss.common.ct;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * <p>Reads the signed certificate timestamps (RFC 6962) embedded in a certificate: the value of
 * the extension 1.3.6.1.4.1.11129.2.4.2 holds a SignedCertificateTimestampList.</p>
 */
public class ASC_SctParser
{
	private static final ASC_SctParser INSTANCE = new ASC_SctParser();

	/**
	 * Indexed by the TLS HashAlgorithm code, so code 4 gives "sha256"; codes past the end of the
	 * table are kept as their decimal string.
	 */
	private static final String[] HASH_ALGORITHMS = { "none", "md5", "sha1", "sha224", "sha256", "sha384", "sha512" };

	private static final String[] SIGNATURE_ALGORITHMS = { "anonymous", "rsa", "dsa", "ecdsa" };

	/**
	 * One signed certificate timestamp.
	 */
	public static class SctVO
	{
		private int version;
		private String logId;
		private Date timestamp;
		private String extensions;
		private String hashAlgorithm;
		private String signatureAlgorithm;
		private String signature;

		public int getVersion() { return version; }
		public String getLogId() { return logId; }
		public Date getTimestamp() { return timestamp; }
		public String getExtensions() { return extensions; }
		public String getHashAlgorithm() { return hashAlgorithm; }
		public String getSignatureAlgorithm() { return signatureAlgorithm; }
		public String getSignature() { return signature; }
	}

	public static ASC_SctParser getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @param a_byteArrExtensionValue the extension value, as DER OCTET STRING(s) around the TLS
	 *            encoded list, or the list itself
	 * @return the timestamps of the list, in order
	 * @throws Exception when the value is not a well-formed list
	 */
	public List<SctVO> parseSCTfromCert(byte[] a_byteArrExtensionValue) throws Exception
	{
		byte[] byteArr_list = a_byteArrExtensionValue;
		// The extension value may come wrapped in one or two DER OCTET STRINGs.
		while (byteArr_list.length > 2 && byteArr_list[0] == 0x04)
		{
			// A first byte of 0x04 (the OCTET STRING tag) may also be the high byte of a bare
			// list's length, so a parse or cast failure ends unwrapping and the bytes are read as
			// the list itself.
			try
			{
				byteArr_list = ((ASN1OctetString) ASN1Primitive.fromByteArray(byteArr_list)).getOctets();
			}
			catch (Exception ex)
			{
				break;
			}
		}

		List<SctVO> list_scts = new ArrayList<SctVO>();
		DataInputStream obj_in = new DataInputStream(new ByteArrayInputStream(byteArr_list));
		int i_listLength = obj_in.readUnsignedShort();
		// The declared length must cover every byte after itself: a 120-byte list must start with
		// 118, or the value is rejected.
		if (i_listLength != byteArr_list.length - 2)
		{
			throw new Exception("Invalid SCT list length");
		}
		while (obj_in.available() > 0)
		{
			// Each entry has its own two-byte length; a length past the remaining bytes makes
			// readFully throw EOFException.
			byte[] byteArr_sct = new byte[obj_in.readUnsignedShort()];
			obj_in.readFully(byteArr_sct);
			list_scts.add(parseSct(byteArr_sct));
		}
		return list_scts;
	}

	private SctVO parseSct(byte[] a_byteArrSct) throws Exception
	{
		DataInputStream obj_in = new DataInputStream(new ByteArrayInputStream(a_byteArrSct));
		SctVO obj_sct = new SctVO();
		obj_sct.version = obj_in.readUnsignedByte();
		// RFC 6962 log IDs are a fixed 32-byte SHA-256 hash, so no length prefix is read.
		byte[] byteArr_logId = new byte[32];
		obj_in.readFully(byteArr_logId);
		obj_sct.logId = Base64.getEncoder().encodeToString(byteArr_logId);
		// The timestamp is milliseconds since the epoch, which Date takes directly.
		obj_sct.timestamp = new Date(obj_in.readLong());
		byte[] byteArr_extensions = new byte[obj_in.readUnsignedShort()];
		obj_in.readFully(byteArr_extensions);
		obj_sct.extensions = Base64.getEncoder().encodeToString(byteArr_extensions);
		int i_hash = obj_in.readUnsignedByte();
		int i_signature = obj_in.readUnsignedByte();
		obj_sct.hashAlgorithm = i_hash < HASH_ALGORITHMS.length ? HASH_ALGORITHMS[i_hash] : String.valueOf(i_hash);
		obj_sct.signatureAlgorithm = i_signature < SIGNATURE_ALGORITHMS.length ? SIGNATURE_ALGORITHMS[i_signature] : String.valueOf(i_signature);
		byte[] byteArr_signature = new byte[obj_in.readUnsignedShort()];
		obj_in.readFully(byteArr_signature);
		obj_sct.signature = Base64.getEncoder().encodeToString(byteArr_signature);
		// Bytes left after the signature mean the entry's declared length did not match its
		// fields.
		if (obj_in.available() > 0)
		{
			throw new Exception("Invalid SCT length");
		}
		return obj_sct;
	}
}
