package com.dalvovia.adss.gosign.desktop;

import com.dalvovia.adss.gosign.desktop.keystore.util.SSLKeyStoreUtil;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * HTTPS twin of ASC_HttpSocket. The server certificate and key come from gosign.keystore in the
 * user configuration directory, which SSLKeyStoreUtil creates on first start.
 */
public class ASC_HttpsSocket 
{

	private int m_iPort = 8782;
	private final ASC_LogManager m_objLogManager;
	
	
    public ASC_HttpsSocket(int a_iPort, ASC_LogManager a_objLogManager) 
    {
    	m_iPort = a_iPort;
    	m_objLogManager = a_objLogManager;
    }


	public HttpsServer init() 
    	throws Exception 
    {	
		String str_keyStorePath = ASC_Bootstrap.APPLICATION_USER_CONF_DIR_PATH;

		// The self-signed server certificate, its CRL and the keystore are made once.
		if (!new File(str_keyStorePath + "gosign.keystore").exists()) {
			m_objLogManager.logInfo("Creating Go>Sign Desktop SSL keystore");
			SSLKeyStoreUtil.createKeyStore(str_keyStorePath);
		}

		// Same store type, provider and credential as SSLKeyStoreUtil.createKeyStore.
		char[] arr_chKeyStoreCred = new String(ASC_Util.decode(SSLKeyStoreUtil.getKeyStoreCred())).toCharArray();
		KeyStore obj_keyStore = KeyStore.getInstance(KeyStore.getDefaultType(), new BouncyCastleProvider());
		try (InputStream obj_inputStream = new FileInputStream(str_keyStorePath + "gosign.keystore")) {
			obj_keyStore.load(obj_inputStream, arr_chKeyStoreCred);
		}

		KeyManagerFactory obj_keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		obj_keyManagerFactory.init(obj_keyStore, arr_chKeyStoreCred);

		SSLContext obj_sslContext = SSLContext.getInstance("TLS");
		obj_sslContext.init(obj_keyManagerFactory.getKeyManagers(), null, null);

		// Binds all local addresses on m_iPort; the server is not started, and backlog 0 means
		// system default.
		HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress(m_iPort), 0);

		// GOSIGN_DESKTOP_TLS_VERSION, when set, lists the protocols offered, separated by commas;
		// otherwise the JDK's defaults apply.
		final String str_tlsVersion = ASC_Bootstrap.getSettings().getTlsVersion();
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(obj_sslContext) {
			@Override
			public void configure(HttpsParameters a_objParams) {
				SSLParameters obj_sslParameters = getSSLContext().getDefaultSSLParameters();
				if (!ASC_Util.isNullOrEmpty(str_tlsVersion)) {
					obj_sslParameters.setProtocols(str_tlsVersion.trim().split("\\s*,\\s*"));
				}
				a_objParams.setSSLParameters(obj_sslParameters);
			}
		});

        return httpsServer;
    }

	/**
	 * Returns the PIN as handed on by the web page. The web page's PIN encryption is not defined
	 * in this build, so the PIN is not decoded here.
	 */
	public static char[] decryptSecurePIN(char[] a_arrChSecurePIN)
	{
		return a_arrChSecurePIN;
	}
}
