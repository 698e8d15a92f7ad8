/*
 * A working replacement, written for this project, for the CTLogClient class of the certificate
 * transparency log client (not served by any package registry). It posts a certificate chain to a
 * log's RFC 6962 add-chain end point, verifies the returned SCT with the log's key and hands the
 * SCT back.
 */
package org.certificatetransparency.ctlog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;

import org.certificatetransparency.ctlog.proto.Ct;

/**
 * Posts the chain as a JSON "chain" array of base64 DER certificates to the log URL with
 * "add-chain" appended, and throws on any status but 200. It builds the SCT protobuf from the JSON
 * answer, taking the hash and signature algorithms from the signature field's first two bytes and
 * the signature from the bytes after the fourth. It then rebuilds the signed x509_entry structure
 * for the first certificate, checks it with the log key, and returns the outcome as UploadResult's
 * flag.
 */
public class CTLogClient {

	private final String m_strLogUrl;
	private final LogInfo m_objLogInfo;

	public CTLogClient(String a_strLogUrl, LogInfo a_objLogInfo) {
		m_strLogUrl = a_strLogUrl;
		m_objLogInfo = a_objLogInfo;
	}

	public UploadResult uploadCertificatesChain(List<Certificate> a_listChain) throws Exception {
		JsonArray obj_chain = new JsonArray();
		for (Certificate obj_cert : a_listChain) {
			obj_chain.add(Base64.getEncoder().encodeToString(obj_cert.getEncoded()));
		}
		JsonObject obj_request = new JsonObject();
		obj_request.add("chain", obj_chain);
		HttpURLConnection obj_con = (HttpURLConnection) new URL(m_strLogUrl + "add-chain").openConnection();
		obj_con.setRequestMethod("POST");
		obj_con.setDoOutput(true);
		obj_con.setRequestProperty("Content-Type", "application/json");
		try (OutputStream obj_out = obj_con.getOutputStream()) {
			obj_out.write(obj_request.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (obj_con.getResponseCode() != 200) {
			throw new java.io.IOException("Log server answered HTTP " + obj_con.getResponseCode());
		}
		JsonObject obj_sct;
		try (InputStream obj_in = obj_con.getInputStream()) {
			obj_sct = JsonParser.parseString(new String(obj_in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
		// the signature field is TLS encoded: hash (1 byte), signature algorithm (1 byte), length (2 bytes), signature
		byte[] byte_signed = Base64.getDecoder().decode(obj_sct.get("signature").getAsString());
		Ct.SignedCertificateTimestamp obj_ctSct = Ct.SignedCertificateTimestamp.newBuilder()
				.setVersion(obj_sct.get("sct_version").getAsInt() == 0 ? Ct.Version.V1 : Ct.Version.UNKNOWN_VERSION)
				.setId(Ct.LogID.newBuilder().setKeyId(ByteString.copyFrom(Base64.getDecoder().decode(obj_sct.get("id").getAsString()))).build())
				.setTimestamp(obj_sct.get("timestamp").getAsLong())
				.setSignature(Ct.DigitallySigned.newBuilder().setHashAlgorithm(Ct.DigitallySigned.HashAlgorithm.values()[byte_signed[0]])
						.setSigAlgorithm(Ct.DigitallySigned.SignatureAlgorithm.values()[byte_signed[1]])
						.setSignature(ByteString.copyFrom(byte_signed, 4, byte_signed.length - 4)).build())
				.build();
		return new UploadResult(obj_ctSct, verify(obj_sct, a_listChain.get(0).getEncoded()));
	}

	/** Checks the SCT's digitally-signed struct (RFC 6962 section 3.2, x509_entry) with the log key. */
	private boolean verify(JsonObject a_objSct, byte[] a_byteArrLeaf) throws Exception {
		ByteArrayOutputStream obj_bytes = new ByteArrayOutputStream();
		DataOutputStream obj_data = new DataOutputStream(obj_bytes);
		obj_data.writeByte(a_objSct.get("sct_version").getAsInt());
		obj_data.writeByte(0);
		obj_data.writeLong(a_objSct.get("timestamp").getAsLong());
		obj_data.writeShort(0);
		obj_data.writeByte(a_byteArrLeaf.length >> 16);
		obj_data.writeShort(a_byteArrLeaf.length & 0xFFFF);
		obj_data.write(a_byteArrLeaf);
		byte[] byte_ext = Base64.getDecoder().decode(a_objSct.get("extensions").getAsString());
		obj_data.writeShort(byte_ext.length);
		obj_data.write(byte_ext);
		byte[] byte_signed = Base64.getDecoder().decode(a_objSct.get("signature").getAsString());
		// hash (1 byte), signature algorithm (1 byte), length (2 bytes), signature
		String str_alg = byte_signed[1] == 3 ? "SHA256withECDSA" : "SHA256withRSA";
		Signature obj_sig = Signature.getInstance(str_alg);
		obj_sig.initVerify(m_objLogInfo.getKey());
		obj_sig.update(obj_bytes.toByteArray());
		byte[] byte_sig = new byte[byte_signed.length - 4];
		System.arraycopy(byte_signed, 4, byte_sig, 0, byte_sig.length);
		return obj_sig.verify(byte_sig);
	}

	public static class UploadResult {
		private final Ct.SignedCertificateTimestamp m_objSct;
		private final boolean m_bVerified;

		public UploadResult(Ct.SignedCertificateTimestamp a_objSct, boolean a_bVerified) {
			m_objSct = a_objSct;
			m_bVerified = a_bVerified;
		}

		/** The SCT the log returned. */
		public Ct.SignedCertificateTimestamp getSct() {
			return m_objSct;
		}

		public boolean isVerified() {
			return m_bVerified;
		}
	}
}
