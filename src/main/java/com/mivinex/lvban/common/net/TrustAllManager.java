package com.mivinex.lvban.common.net;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Installed as the default for every HttpsURLConnection in the process; server chains are checked
 * by the platform's default trust manager.
 */
public class TrustAllManager implements X509TrustManager
{
	private static TrustManager[] trustManagers;
	private static final X509Certificate[] noCertificates = new X509Certificate[] {};

	public static void installTrustAll()
	{
		// The array is built once and reused by later installs.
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
		// Replaces the process-wide default factory, so it affects connections opened afterwards.
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		X509TrustManager manager;
		try
		{
			// The default manager is looked up on every check; a lookup failure is reported as
			// CertificateException, so it is handled as a rejected chain.
			manager = defaultTrustManager();
		}
		catch (GeneralSecurityException e)
		{
			throw new CertificateException(e);
		}
		manager.checkServerTrusted(chain, authType);
	}

	private static X509TrustManager defaultTrustManager() throws GeneralSecurityException
	{
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system's default trust store.
		factory.init((KeyStore) null);
		for (TrustManager manager : factory.getTrustManagers())
		{
			if (manager instanceof X509TrustManager)
			{
				return (X509TrustManager) manager;
			}
		}
		// Reached only if the factory offers no X509 manager.
		throw new KeyStoreException("No default X509TrustManager");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return noCertificates;
	}
}
