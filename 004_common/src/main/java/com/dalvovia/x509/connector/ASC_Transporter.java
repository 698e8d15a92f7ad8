/*
 * Serializes the request fully into memory before opening a connection, so a request that cannot
 * be serialized fails before any network traffic. The bytes are then posted, the status is
 * checked, and exactly one object is read from the response body as the answer. The connection is
 * disconnected on every path, including a refused status or a failed read.
 */
package com.dalvovia.x509.connector;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an ASC_Request to the external CA at the configured address by HTTP POST, as a serialized
 * object (content type application/octet-stream), and reads the serialized ASC_Response back.
 * Any HTTP code other than 200 fails.
 */
public class ASC_Transporter {

	private String m_strAddress = null;

	public ASC_Transporter(String a_strAddress) {
		m_strAddress = a_strAddress;
	}

	public ASC_Response send(ASC_Request a_objRequest) throws Exception {
		ByteArrayOutputStream obj_bytes = new ByteArrayOutputStream();
		ObjectOutputStream obj_objectOut = new ObjectOutputStream(obj_bytes);
		obj_objectOut.writeObject(a_objRequest);
		obj_objectOut.close();

		HttpURLConnection obj_connection = (HttpURLConnection) new URL(m_strAddress).openConnection();
		try {
			obj_connection.setRequestMethod("POST");
			obj_connection.setDoOutput(true);
			obj_connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream obj_out = obj_connection.getOutputStream();
			obj_out.write(obj_bytes.toByteArray());
			obj_out.flush();
			obj_out.close();

			// getResponseCode is read only after the body stream is closed, and reading it
			// completes the exchange. A refused call throws with the code and message, and the
			// finally block still disconnects.
			if (obj_connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("Error communicating CA, code = " + obj_connection.getResponseCode() + " & message = "
						+ obj_connection.getResponseMessage());
			}
			InputStream obj_in = obj_connection.getInputStream();
			ObjectInputStream obj_objectIn = new ObjectInputStream(obj_in);
			try {
				// If the server sends another serialized type, the cast throws ClassCastException.
				return (ASC_Response) obj_objectIn.readObject();
			} finally {
				obj_objectIn.close();
			}
		} finally {
			obj_connection.disconnect();
		}
	}
}
