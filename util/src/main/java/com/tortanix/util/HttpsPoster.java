package com.tortanix.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Posts form bodies over HTTPS with the key store and trust store named in the settings.
 */
public class HttpsPoster {

	/**
	 * Makes HTTPS use the given key store and trust store. A path is looked up on the classpath
	 * first, then as a file.
	 */
	public static void initHttpsURLConnection(String keytoolPwd, String keyStorePath, String trustStorePath) throws Exception {
		char[] pwd = keytoolPwd.toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(loadKeyStore(keyStorePath, pwd), pwd);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(loadKeyStore(trustStorePath, pwd));
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	public static KeyStore loadKeyStore(String path, char[] pwd) throws Exception {
		InputStream in = HttpsPoster.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			in = new FileInputStream(new File(path));
		}
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, pwd);
			return keyStore;
		} finally {
			in.close();
		}
	}

	public static String post(String url, String body) throws Exception {
		return post(url, body, false);
	}

	/**
	 * With isProxy true the connection goes through the JVM's proxy settings (https.proxyHost,
	 * https.proxyPort); otherwise it goes direct.
	 */
	public static String post(String url, String body, boolean isProxy) throws Exception {
		URL target = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) (isProxy ? target.openConnection() : target.openConnection(Proxy.NO_PROXY));
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			reply.write(buf, 0, n);
		}
		conn.disconnect();
		return reply.toString("UTF-8");
	}
}
