// Stand-in for the Weibo SDK's WeiboAuthListener under the obfuscated name the code calls
// (com.sina.weibo.sdk.auth.c): a() = onCancel, a(Bundle) = onComplete, a(WeiboException) = onWeiboException.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface c
{
	void a();

	void a(Bundle values);

	void a(WeiboException e);
}
