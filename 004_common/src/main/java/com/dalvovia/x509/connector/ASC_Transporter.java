/*
 * Posts a Java-serialized request object to a fixed address over HTTP and deserializes one reply
 * object from the response body. send serializes the request fully into memory before it opens the
 * connection, writes those bytes, requires status 200 and then reads back a single object. While
 * reading, every class descriptor in the stream is checked by name through isAllowedClass. The
 * connection is disconnected in a finally block on every path.
 */
package com.dalvovia.x509.connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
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

	/**
	 * Kept as text and turned into a URL on each send, so a malformed address fails only when send
	 * is called.
	 */
	private String m_strAddress = null;

	public ASC_Transporter(String a_strAddress) {
		m_strAddress = a_strAddress;
	}

	public ASC_Response send(ASC_Request a_objRequest) throws Exception {
		ByteArrayOutputStream obj_bytes = new ByteArrayOutputStream();
		ObjectOutputStream obj_objectOut = new ObjectOutputStream(obj_bytes);
		obj_objectOut.writeObject(a_objRequest);
		// Closing flushes the object stream's buffer into obj_bytes; toByteArray is read only
		// after this.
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

			// Any status other than 200, including other 2xx codes, throws with the code and
			// message.
			if (obj_connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("Error communicating CA, code = " + obj_connection.getResponseCode() + " & message = "
						+ obj_connection.getResponseMessage());
			}
			InputStream obj_in = obj_connection.getInputStream();
			// resolveClass runs for each class descriptor before its class is loaded, so a
			// rejected name stops readObject with InvalidClassException.
			ObjectInputStream obj_objectIn = new ObjectInputStream(obj_in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass a_objDesc) throws IOException, ClassNotFoundException {
					if (!isAllowedClass(a_objDesc.getName())) {
						throw new InvalidClassException(a_objDesc.getName(), "Class not permitted in CA response");
					}
					return super.resolveClass(a_objDesc);
				}
			};
			try {
				// An allowed top-level object that is not an ASC_Response fails here with
				// ClassCastException.
				return (ASC_Response) obj_objectIn.readObject();
			} finally {
				obj_objectIn.close();
			}
		} finally {
			obj_connection.disconnect();
		}
	}

	/**
	 * Unwraps array names before the prefix test: "[[Ljava.lang.String;" loses both "[" to give
	 * "Ljava.lang.String;", then "L" and ";" to give "java.lang.String", which is accepted. "[B"
	 * reduces to "B", one character, a primitive array, and is accepted.
	 */
	private static boolean isAllowedClass(String a_strName) {
		String str_name = a_strName;
		if (str_name.startsWith("[")) {
			while (str_name.startsWith("[")) {
				str_name = str_name.substring(1);
			}
			if (str_name.length() == 1) {
				return true;
			}
			// Anything left that is not of the form L...; falls through to the prefix test
			// unchanged.
			if (str_name.startsWith("L") && str_name.endsWith(";")) {
				str_name = str_name.substring(1, str_name.length() - 1);
			}
		}
		return str_name.startsWith("java.") || str_name.startsWith("com.dalvovia.x509.");
	}
}
