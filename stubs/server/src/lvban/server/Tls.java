// The stand-in's HTTPS listener on <ip>:443 for the hosts the app calls over https (the sign-in services'
// servers: api.weixin.qq.com, api.weibo.com, graph.z.qq.com), with a self-signed key for those names that keytool
// makes at start; requests go to the same endpoints as HTTP. The JVM that hosts the app trusts that key, as a device
// trusts the real servers' certificates.
package lvban.server;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class Tls
{
	static void start(String ip, Http.Handler handler) throws Exception
	{
		File store = File.createTempFile("standin", ".p12");
		store.delete();
		char[] pass = "standin".toCharArray();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
				store.getPath(), "-storetype", "PKCS12", "-storepass", "standin", "-keypass", "standin", "-alias",
				"standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=standin", "-ext",
				"SAN=dns:api.weixin.qq.com,dns:api.weibo.com,dns:graph.z.qq.com,dns:graph.qq.com")
				.redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store))
		{
			ks.load(in, pass);
		}
		store.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("standin", ks.getCertificate("standin"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(client);
		new Http(ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName(ip)), handler);
	}
}
