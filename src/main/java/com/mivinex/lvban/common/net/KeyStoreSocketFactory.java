package com.mivinex.lvban.common.net;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HttpClient 的 https 连接工厂, 信任所有证书 (TrustAllManager)
 */
class KeyStoreSocketFactory extends SSLSocketFactory
{
	KeyStoreSocketFactory(KeyStore trustStore) throws Exception
	{
		super(trustAllContext(), ALLOW_ALL_HOSTNAME_VERIFIER);
	}

	private static SSLContext trustAllContext() throws Exception
	{
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new TrustAllManager() }, null);
		return context;
	}
}
