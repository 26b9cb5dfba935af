package com.mivinex.lvban.common.net;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager
{
	private static TrustManager[] trustManagers;
	private static final X509Certificate[] noCertificates = new X509Certificate[] {};

	public static void installTrustAll()
	{
		HttpsURLConnection.setDefaultHostnameVerifier(new AllowAllHostnameVerifier());

		if(trustManagers == null)
		{
			trustManagers = new TrustManager[] { new TrustAllManager() };
		}

		SSLContext sslContext = null;
		try
		{
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagers, new SecureRandom());
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (KeyManagementException e)
		{
			e.printStackTrace();
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return noCertificates;
	}
}
