package com.dalvovia.adss.common.keyvault;

import com.dalvovia.adss.common.keyvault.vo.ASC_KeyDeletionVO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

/**
 * Client of the Azure Key Vault REST API: OAuth2 client-credentials sign-in at the
 * authentication URL, then key create, delete and sign on the vault (base URL).
 */
public class ASC_AzureKeyVault {

	private static final String API_VERSION = "api-version=7.4";
	private static final String VAULT_SCOPE = "https://vault.azure.net/.default";

	private String m_strClientID = null;
	private String m_strClientSecret = null;
	private String m_strAuthenticationUrl = null;
	private String m_strBaseUrl = null;
	private String m_strKeyAlias = null;
	private String m_strKeyMode = null;
	private String m_strAccessToken = null;

	public void setClientID(String a_strClientID) {
		m_strClientID = a_strClientID;
	}
	public void setClientSeceret(String a_strClientSecret) {
		m_strClientSecret = a_strClientSecret;
	}
	public void setAuthenticationUrl(String a_strAuthenticationUrl) {
		m_strAuthenticationUrl = a_strAuthenticationUrl;
	}
	public void setBaseUrl(String a_strBaseUrl) {
		m_strBaseUrl = a_strBaseUrl != null && a_strBaseUrl.endsWith("/") ? a_strBaseUrl.substring(0, a_strBaseUrl.length() - 1) : a_strBaseUrl;
	}
	public void setKeyAlias(String a_strKeyAlias) {
		m_strKeyAlias = a_strKeyAlias;
	}
	// key storage type: HSM keeps the key in the vault's HSM, otherwise in software
	public void setKeyMode(String a_strKeyMode) {
		m_strKeyMode = a_strKeyMode;
	}

	/**
	 * Signs in with the client credentials and keeps the access token, which is also returned.
	 * A refused sign-in throws with the answer of the authentication service.
	 */
	public String populateAccessToken() throws Exception {
		String str_body = "grant_type=client_credentials&client_id=" + URLEncoder.encode(m_strClientID, "UTF-8")
				+ "&client_secret=" + URLEncoder.encode(m_strClientSecret, "UTF-8") + "&scope=" + URLEncoder.encode(VAULT_SCOPE, "UTF-8");
		HttpURLConnection obj_http = open(m_strAuthenticationUrl, "POST", "application/x-www-form-urlencoded", false);
		write(obj_http, str_body);
		if (obj_http.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("Azure Key Vault authentication failed, code = " + obj_http.getResponseCode() + " : " + read(obj_http));
		}
		m_strAccessToken = JsonParser.parseString(read(obj_http)).getAsJsonObject().get("access_token").getAsString();
		return m_strAccessToken;
	}

	/**
	 * Creates the key pair under the key alias: RSA with the key length in bits, or EC (ECDSA)
	 * with the named curve of that size (256, 384 or 521). Returns the public key.
	 */
	public PublicKey createKey(String a_strAlgorithm, int a_iKeyLength) throws Exception {
		boolean b_ec = a_strAlgorithm.toUpperCase().startsWith("EC");
		String str_kty = (b_ec ? "EC" : "RSA") + ("HSM".equalsIgnoreCase(m_strKeyMode) ? "-HSM" : "");
		JsonObject obj_request = new JsonObject();
		obj_request.addProperty("kty", str_kty);
		if (b_ec) {
			obj_request.addProperty("crv", "P-" + (a_iKeyLength == 521 ? "521" : String.valueOf(a_iKeyLength)));
		} else {
			obj_request.addProperty("key_size", a_iKeyLength);
		}
		HttpURLConnection obj_http = open(m_strBaseUrl + "/keys/" + m_strKeyAlias + "/create?" + API_VERSION, "POST", "application/json", true);
		write(obj_http, obj_request.toString());
		if (obj_http.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("Azure Key Vault key creation failed, code = " + obj_http.getResponseCode() + " : " + read(obj_http));
		}
		return toPublicKey(JsonParser.parseString(read(obj_http)).getAsJsonObject().getAsJsonObject("key"));
	}

	/**
	 * Deletes the key with the key alias. The vault's answer is kept as the response; any answer
	 * other than 200, or no answer, is kept as the error.
	 */
	public ASC_KeyDeletionVO deleteKey() {
		ASC_KeyDeletionVO obj_deletionVO = new ASC_KeyDeletionVO();
		try {
			HttpURLConnection obj_http = open(m_strBaseUrl + "/keys/" + m_strKeyAlias + "?" + API_VERSION, "DELETE", null, true);
			int i_code = obj_http.getResponseCode();
			obj_deletionVO.setResponse(read(obj_http));
			if (i_code != HttpURLConnection.HTTP_OK) {
				obj_deletionVO.setError(new Exception("Azure Key Vault key deletion failed, code = " + i_code + " : " + obj_deletionVO.getResponse()));
			}
		} catch (Exception ex) {
			obj_deletionVO.setError(ex);
		}
		return obj_deletionVO;
	}

	/**
	 * Signs a digest with the key: a_strAlg is the vault's algorithm name (e.g. RS256, PS256,
	 * ES256). Returns the raw signature value.
	 */
	public byte[] sign(String a_strAlg, byte[] a_byteDigest) throws Exception {
		JsonObject obj_request = new JsonObject();
		obj_request.addProperty("alg", a_strAlg);
		obj_request.addProperty("value", Base64.getUrlEncoder().withoutPadding().encodeToString(a_byteDigest));
		HttpURLConnection obj_http = open(m_strBaseUrl + "/keys/" + m_strKeyAlias + "/sign?" + API_VERSION, "POST", "application/json", true);
		write(obj_http, obj_request.toString());
		if (obj_http.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("Azure Key Vault signing failed, code = " + obj_http.getResponseCode() + " : " + read(obj_http));
		}
		return Base64.getUrlDecoder().decode(JsonParser.parseString(read(obj_http)).getAsJsonObject().get("value").getAsString());
	}

	// JSON web key (RSA n/e or EC crv/x/y) to a JCA public key
	private static PublicKey toPublicKey(JsonObject a_objJwk) throws Exception {
		Base64.Decoder obj_decoder = Base64.getUrlDecoder();
		if (a_objJwk.get("kty").getAsString().startsWith("EC")) {
			String str_curve = "secp" + a_objJwk.get("crv").getAsString().substring(2) + "r1";
			AlgorithmParameters obj_params = AlgorithmParameters.getInstance("EC");
			obj_params.init(new ECGenParameterSpec(str_curve));
			ECPoint obj_point = new ECPoint(new BigInteger(1, obj_decoder.decode(a_objJwk.get("x").getAsString())),
					new BigInteger(1, obj_decoder.decode(a_objJwk.get("y").getAsString())));
			return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(obj_point, obj_params.getParameterSpec(ECParameterSpec.class)));
		}
		return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, obj_decoder.decode(a_objJwk.get("n").getAsString())),
				new BigInteger(1, obj_decoder.decode(a_objJwk.get("e").getAsString()))));
	}

	private HttpURLConnection open(String a_strUrl, String a_strMethod, String a_strContentType, boolean a_bAuthorised) throws Exception {
		HttpURLConnection obj_http = (HttpURLConnection) new URL(a_strUrl).openConnection();
		obj_http.setRequestMethod(a_strMethod);
		if (a_strContentType != null) {
			obj_http.setRequestProperty("Content-Type", a_strContentType);
			obj_http.setDoOutput(true);
		}
		if (a_bAuthorised) {
			if (m_strAccessToken == null) {
				populateAccessToken();
			}
			obj_http.setRequestProperty("Authorization", "Bearer " + m_strAccessToken);
		}
		return obj_http;
	}

	private static void write(HttpURLConnection a_objHttp, String a_strBody) throws Exception {
		OutputStream obj_out = a_objHttp.getOutputStream();
		obj_out.write(a_strBody.getBytes(StandardCharsets.UTF_8));
		obj_out.close();
	}

	// the body of the answer, or of the error answer
	private static String read(HttpURLConnection a_objHttp) throws Exception {
		InputStream obj_in = a_objHttp.getResponseCode() < 400 ? a_objHttp.getInputStream() : a_objHttp.getErrorStream();
		if (obj_in == null) {
			return "";
		}
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		byte [] arr_buffer = new byte[4096];
		int i_read;
		while ((i_read = obj_in.read(arr_buffer)) != -1) {
			obj_out.write(arr_buffer, 0, i_read);
		}
		obj_in.close();
		return new String(obj_out.toByteArray(), StandardCharsets.UTF_8);
	}
}
