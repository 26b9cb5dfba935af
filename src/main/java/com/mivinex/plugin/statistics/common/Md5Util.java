/*
 * Returns the MD5 digest of a string's default-charset bytes as lowercase hex, or an empty string
 * if MD5 is unavailable.
 */
package com.mivinex.plugin.statistics.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
	public static String md5(String charge)
	{
		MessageDigest messageDigest;
		
		try
		{
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(charge.getBytes());
			
			byte[] messageDigestBytes= messageDigest.digest();
			
			StringBuffer stringBuffer = new StringBuffer();
			
			for (int i = 0; i < messageDigestBytes.length; i++)
			{
				// Masking turns a signed byte such as -1 into 255, so toHexString gives ff rather
				// than ffffffff.
				int byteInt = messageDigestBytes[i]&0xFF;
				
				// Values below 16 get a leading zero (10 becomes 0a), keeping two characters per
				// byte and 32 in total.
				if (byteInt<0x10)
				{
					stringBuffer.append("0");
				}
				
				stringBuffer.append(Integer.toHexString(byteInt));
			}
			
			return stringBuffer.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		
		return "";
	}
}
