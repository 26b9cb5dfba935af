/*
 * Keeps one process-wide Apache HttpClient behind a lazily created singleton and runs the GET and
 * POST requests passed to it. The constructor builds the client once with HTTP/1.1, UTF-8,
 * timeouts, a three-connection pool and an http scheme, and adds https when the SSL factory can be
 * made. executeGet turns a 200 reply into a body stream, unzipping gzip, and aborts any other
 * reply. executePost hands back the raw response. Both rethrow checked failures undeclared through
 * sneakyThrow.
 */
package com.mivinex.lvban.common.net;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 封装底层网络请求方法
 * 
 */
class HttpClientWrapper {

	private static DefaultHttpClient httpClient = null;
	private static HttpClientWrapper instance = null;
	/**
	 * Stays null when the SSL setup fails, and then https URLs have no scheme registered.
	 */
	private static SSLSocketFactory sslSocketFactory = null;

	/**
	 * Synchronized so that concurrent first calls build only one client.
	 */
	static synchronized HttpClientWrapper getInstance() {
		if (instance == null)
			instance = new HttpClientWrapper();
		return instance;
	}

	private HttpClientWrapper() {
		createHttpClient();
	}

	private static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// Allows 10 s to lease a pooled connection, 30 s to connect and 20 s waiting for data on
		// the socket.
		ConnManagerParams.setTimeout(params, 10 * 1000);
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		// Three connections per route and three in total, so a fourth concurrent request waits for
		// a free one, up to the 10 s lease timeout.
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(3);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		ConnManagerParams.setMaxTotalConnections(params, 3);
		
		// Must run before the registry is built, since it sets the static sslSocketFactory that is
		// read just below.
		initSslSocketFactory();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		if (sslSocketFactory != null) {
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		}

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);

		httpClient = new DefaultHttpClient(cm, params);
		return httpClient;
	}

	private static void initSslSocketFactory() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) initializes an empty store. Any exception here leaves https
			// unregistered instead of failing client creation.
			trustStore.load(null, null);
			sslSocketFactory = new KeyStoreSocketFactory(trustStore);
			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
			sslSocketFactory = null;
		}
	}

	/**
	 * Returns null for a non-200 status or a reply with no entity. The caller must close a
	 * returned stream to give its connection back to the pool.
	 */
	InputStream executeGet(HttpGet get) {
		InputStream inputStream = null;
		try {
 			HttpResponse response = httpClient.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				get.abort();
			} else {
				HttpEntity entity = response.getEntity();
				if (null != entity) {
					Header contentEncoding = response
							.getFirstHeader("Content-Encoding");
					if (contentEncoding != null
							&& contentEncoding.getValue().equalsIgnoreCase(
									"gzip")) {
						inputStream = new GZIPInputStream(
								entity.getContent());
					} else {
						inputStream = entity.getContent();
					}
				} else {
					get.abort();
				}
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
		return inputStream;
	}
	
	/**
	 * Returns the response unread, so the caller must consume its entity, as responseToString
	 * does.
	 */
	HttpResponse executePost(HttpPost post) {
		try {
			if (post == null) {
				throw new IllegalAccessException("param post is null!");
			} else {
				return httpClient.execute(post);
			}
		}  catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * The cast to the inferred unchecked type T lets a checked exception leave undeclared. Nothing
	 * is ever returned; the RuntimeException return type only lets callers write "throw
	 * sneakyThrow(e)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
