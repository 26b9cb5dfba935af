// Stand-in for the QQ connect SDK's UiError under the obfuscated name the code calls
// (com.tencent.tauth.d): a = errorCode, b = errorMessage, c = errorDetail.
package com.tencent.tauth;

public class d
{
	public int a;
	public String b;
	public String c;

	public d(int code, String message, String detail)
	{
		a = code;
		b = message;
		c = detail;
	}
}
