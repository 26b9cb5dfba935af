/*
 * Parses URLs and form-encoded strings into Bundles of string values.
 */
package com.mivinex.lvban.common.sns;

import android.os.Bundle;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class UrlParser {
	
	private static byte[] base64DecodeTable = new byte[256];
  
    /**
     * Query pairs are added first and fragment pairs then overwrite duplicates, so for ?a=1#a=2
     * the value is 2. A malformed URL gives an empty Bundle.
     */
    public static Bundle parseUrl(String url) {
        try {
            URL u = new URL(url);
            Bundle b = parseQuery(u.getQuery());
            b.putAll(parseQuery(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }
    
	/**
	 * Splits on '&' and then '=', URL-decoding both key and value. Pairs without a value such as
	 * 'a' or 'a=' are dropped, and only the text between the first and second '=' is kept, so
	 * 'k=a=b' stores k=a. Null or empty input yields an empty Bundle.
	 */
	public static Bundle parseQuery(String s) {
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(s)) {
            // Get individual elements of query string.
            String[] parameters = s.split("&");
            // Parse individual elements
            for (String parameter : parameters) {
                String[] v = parameter.split("=");
                if (v.length > 1) {
                    b.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
                }
            }
        }
        return b;
    }
    
    private static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
}
