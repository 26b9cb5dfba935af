// Stand-in for the QQ connect SDK's IUiListener under the obfuscated name the code calls
// (com.tencent.tauth.b): a() = onCancel, a(Object) = onComplete, a(d) = onError.
package com.tencent.tauth;

public interface b
{
	void a();

	void a(Object response);

	void a(d error);
}
