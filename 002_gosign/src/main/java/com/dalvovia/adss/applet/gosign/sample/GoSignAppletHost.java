package com.dalvovia.adss.applet.gosign.sample;

import com.dalvovia.adss.applet.gosign.ASC_GoSignApplet;
import com.sun.net.httpserver.HttpServer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import netscape.javascript.JSObject;

/**
 * Example host of the signing applet on Java 17, which has no browser plug-in: it serves the
 * applet's root folder (conf/lang from its class path) on loopback, creates the applet in a
 * window, gives it its parameters through an AppletStub and a stand-in for the web page as its
 * applet context, then does what the page's script does: lists the certificates and signs with
 * the first one.
 * Arguments: PKCS#11 library, PIN, SignatureType, SignatureMechanism, ContentSource, and the file
 * to sign (LOCAL) or the target URL (REMOTE).
 */
public class GoSignAppletHost {

	public static void main(String[] args) throws Exception {
		HttpServer obj_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		obj_server.createContext("/", obj_exchange -> {
			try (InputStream obj_in = GoSignAppletHost.class.getResourceAsStream(obj_exchange.getRequestURI().getPath())) {
				byte[] arr_body = obj_in == null ? null : obj_in.readAllBytes();
				obj_exchange.sendResponseHeaders(obj_in == null ? 404 : 200, obj_in == null ? -1 : arr_body.length);
				if (obj_in != null) {
					obj_exchange.getResponseBody().write(arr_body);
				}
			}
			obj_exchange.close();
		});
		obj_server.start();

		Map<String, String> map_params = Map.of("GoSignRootFolderURL", "http://127.0.0.1:" + obj_server.getAddress().getPort(),
				"DLL", args[0], "Pin", args[1], "Slot", "0", "PKCS11Name", "GoSignToken",
				"SignatureType", args[2], "SignatureMechanism", args[3], "ContentSource", args[4]);

		// The page: a form with the certificate list, one field posted to the server and the file chooser
		Page obj_select = new Page();
		Page obj_form = new Page().put("GoSignCertificateList", obj_select)
				.put("DocumentName", new Page().put("value", args[5]));
		Page obj_window = new Page().put("document", new Page().put("GoSignForm", obj_form))
				.put("document.GoSignForm", obj_form)
				.put("document.getElementById('GoSignFileChooser').value", args[5])
				.put("GoSign_GetFormName", "GoSignForm").put("GoSign_GetCertificateList", Boolean.TRUE)
				.put("GoSign_ReadHtmlFields", "DocumentName");

		ASC_GoSignApplet obj_applet = new ASC_GoSignApplet();
		obj_applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return getCodeBase(); }
			public URL getCodeBase() {
				try { return new URL(map_params.get("GoSignRootFolderURL") + "/"); } catch (Exception ex) { return null; }
			}
			public String getParameter(String a_strName) { return map_params.get(a_strName); }
			public AppletContext getAppletContext() { return obj_window; }
			public void appletResize(int a_iWidth, int a_iHeight) { }
		});

		JComboBox<String> obj_certList = new JComboBox<>();
		JLabel obj_result = new JLabel();
		JFrame obj_frame = new JFrame("GoSign applet host");
		obj_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		obj_frame.add(obj_certList, BorderLayout.NORTH);
		obj_frame.add(obj_applet, BorderLayout.CENTER);
		obj_frame.add(obj_result, BorderLayout.SOUTH);
		obj_frame.setSize(600, 200);
		obj_frame.setVisible(true);

		obj_applet.init();
		obj_applet.start();
		obj_applet.setHashAlgorithm(ASC_GoSignApplet.SHA256);
		if ("REMOTE".equals(args[4])) {
			obj_applet.setTargetUrl(args[5]);
		}
		if (obj_applet.getErrorCode() == 0 && obj_applet.populateCertificateList()) {
			String[] arr_certs = ((String) obj_window.getMember("GoSign_PopulateCertificates")).split("~!~");
			for (String str_cert : arr_certs) {
				obj_certList.addItem(str_cert.split("~&~")[0]);
			}
			obj_select.put("value", arr_certs[0].split("~&~")[1]);
			obj_applet.signDocument();
		}
		obj_result.setText(obj_applet.getErrorCode() == 0 ? "Signed" : "Failed [" + obj_applet.getErrorCode() + "] " + obj_applet.getErrorReason());
		System.out.println(obj_result.getText());
		obj_server.stop(0);
	}

	/**
	 * Stand-in for the page's script objects: members, the values its functions return and the
	 * expressions the applet evaluates are looked up by name; a function the applet calls with an
	 * argument keeps that argument as its member.
	 */
	static class Page extends JSObject implements AppletContext {

		private final Map<String, Object> m_members = new HashMap<>();

		Page put(String a_strName, Object a_objValue) {
			m_members.put(a_strName, a_objValue);
			return this;
		}

		public Object call(String a_strName, Object... a_arrArgs) {
			System.out.println("page: " + a_strName + (a_arrArgs == null ? "" : Arrays.toString(a_arrArgs)));
			if (a_arrArgs != null && a_arrArgs.length > 0) {
				m_members.put(a_strName, a_arrArgs[0]);
			}
			return m_members.get(a_strName);
		}

		public Object eval(String a_strExpression) { return m_members.get(a_strExpression); }
		public Object getMember(String a_strName) { return m_members.get(a_strName); }
		public void setMember(String a_strName, Object a_objValue) { m_members.put(a_strName, a_objValue); }
		public void removeMember(String a_strName) { m_members.remove(a_strName); }
		public Object getSlot(int a_iIndex) { return null; }
		public void setSlot(int a_iIndex, Object a_objValue) { }

		public AudioClip getAudioClip(URL a_objUrl) { return null; }
		public Image getImage(URL a_objUrl) { return null; }
		public Applet getApplet(String a_strName) { return null; }
		public Enumeration<Applet> getApplets() { return null; }
		public void showDocument(URL a_objUrl) { }
		public void showDocument(URL a_objUrl, String a_strTarget) { }
		public void showStatus(String a_strStatus) { }
		public void setStream(String a_strKey, InputStream a_objStream) { }
		public InputStream getStream(String a_strKey) { return null; }
		public Iterator<String> getStreamKeys() { return null; }
	}
}
