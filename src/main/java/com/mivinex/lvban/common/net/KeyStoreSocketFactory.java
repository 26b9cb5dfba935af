package com.mivinex.lvban.common.net;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HttpClient 的 https 连接工厂, 用系统信任的证书校验证书和主机名
 */
class KeyStoreSocketFactory extends SSLSocketFactory
{
	KeyStoreSocketFactory(KeyStore trustStore) throws Exception
	{
		super(SSLContext.getDefault(), BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	}
}
