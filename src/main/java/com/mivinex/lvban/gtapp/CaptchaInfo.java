package com.mivinex.lvban.gtapp;

/**
 * 极验 (geetest) 验证码: start_captcha 的结果, 以及用户通过验证后得到的 validate/seccode
 */
public class CaptchaInfo
{
	public int resultCode;
	public String gt;
	public String challenge;
	public int success;
	public String validate;
	public String seccode;
}
