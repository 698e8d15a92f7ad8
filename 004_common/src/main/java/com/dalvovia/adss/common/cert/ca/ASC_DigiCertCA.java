package com.dalvovia.adss.common.cert.ca;

import com.dalvovia.adss.common.cert.ca.digicert.profiles.ASC_GetAllProfilesResponse;
import com.dalvovia.adss.common.cert.ca.digicert.profiles.vo.ASC_Profile;
import com.dalvovia.common.api.log.ASC_LogManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Connector to the DigiCert CA REST API, which authenticates the caller by the X-API-Key header.
 */
public class ASC_DigiCertCA {

	/**
	 * Lists the certificate profiles of the account: GET &lt;CA address&gt;/profile. The HTTP
	 * status is always returned; profiles are read only from a 200 answer, either a JSON array
	 * of profiles or an object holding them under "profiles". A CA that cannot be reached throws.
	 */
	public static Object getProfiles(String a_strApiKey, String a_strCaAddress, ASC_LogManager a_objLogger) throws Exception {
		String str_address = a_strCaAddress.endsWith("/") ? a_strCaAddress.substring(0, a_strCaAddress.length() - 1) : a_strCaAddress;
		if (a_objLogger != null) {
			a_objLogger.logDebug("Getting profiles from DigiCert CA : " + str_address);
		}
		HttpURLConnection obj_http = (HttpURLConnection) new URL(str_address + "/profile").openConnection();
		obj_http.setRequestMethod("GET");
		obj_http.setRequestProperty("X-API-Key", a_strApiKey);
		obj_http.setRequestProperty("Accept", "application/json");

		ASC_GetAllProfilesResponse obj_response = new ASC_GetAllProfilesResponse();
		obj_response.setHttpStatus(obj_http.getResponseCode());
		if (obj_response.getHttpStatus() == HttpURLConnection.HTTP_OK) {
			JsonElement obj_json = JsonParser.parseString(readAll(obj_http.getInputStream()));
			if (obj_json.isJsonObject()) {
				obj_json = obj_json.getAsJsonObject().get("profiles");
			}
			if (obj_json != null && obj_json.isJsonArray()) {
				obj_response.setProfiles(new Gson().fromJson(obj_json, ASC_Profile[].class));
			}
		}
		obj_http.disconnect();
		return obj_response;
	}

	private static String readAll(InputStream a_objIn) throws Exception {
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		byte [] arr_buffer = new byte[4096];
		int i_read;
		while ((i_read = a_objIn.read(arr_buffer)) != -1) {
			obj_out.write(arr_buffer, 0, i_read);
		}
		a_objIn.close();
		return new String(obj_out.toByteArray(), StandardCharsets.UTF_8);
	}
}
