/*
 * Singleton that checks and masks text against four word lists. Each list comes from
 * ResourceHelper, falls back to a string resource, and is split on commas. Every list is grouped
 * into a map from first character to words, so a scan only tries words starting with the character
 * at the current position. checkWord tests the level 1 or 2 list, checkBlockWord the blocked list,
 * and maskSensitive replaces mask words with three asterisks. The lists are fixed once getInstance
 * builds the object.
 */
package com.mivinex.lvban.module.chat;

import android.content.Context;
import android.text.TextUtils;

import com.mivinex.lvban.R;
import com.mivinex.lvban.main.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SensitiveWordFilter {
	private static SensitiveWordFilter instance = null;
	private Map<Character, List<String>> firstWords = new HashMap<Character, List<String>>();
	private Map<Character, List<String>> secondWords = new HashMap<Character, List<String>>();
	private Map<Character, List<String>> maskWords = new HashMap<Character, List<String>>();
	private Map<Character, List<String>> blockedWords = new HashMap<Character, List<String>>();

	private SensitiveWordFilter(Context context) {
		loadWords(context);
	}

	/**
	 * Returns 1 at the first match found at any position, or 0 if none. The length check keeps
	 * substring in bounds. For example, "abcd" with the word "cd" matches at i = 2.
	 */
	private int containsWord(String src, Map<Character, List<String>> target) {
		int ret = 0;
		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);
			if (target.containsKey(ch)) {
				Iterator<String> itr = target.get(ch).iterator();
				while (itr.hasNext()) {
					String match = itr.next();
					if ((match.length() <= src.length() - i)
							&& (match.equals(src.substring(i, i + match.length())))) {
						ret = 1;
						break;
					}
				}
				if (ret == 1)
					break;
			}
		}
		return ret;
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized SensitiveWordFilter getInstance(Context context) {
		if (instance == null) {
			instance = new SensitiveWordFilter(context.getApplicationContext());
		}
		return instance;
	}

	// words are looked up by their first character
	private static Map<Character, List<String>> groupByFirstChar(String[] src) {
		Map<Character, List<String>> group = new HashMap<Character, List<String>>();
		for (int i = 0; i < src.length; i++) {
			// Empty entries, such as those between two adjacent commas, are skipped.
			if (!TextUtils.isEmpty(src[i])) {
				char firstChar = src[i].charAt(0);
				List<String> loadlist = group.get(firstChar);
				if (loadlist == null) {
					loadlist = new ArrayList<String>();
					group.put(firstChar, loadlist);
				}
				loadlist.add(src[i]);
			}
		}
		return group;
	}

	private void loadWords(Context context) {
		String words = ResourceHelper.getWordRemindContent(context);
		if (TextUtils.isEmpty(words)) {
			words = context.getString(R.string.keyword_remind);
		}
		this.firstWords = groupByFirstChar(words.split(","));
		words = ResourceHelper.getWordWarningContent(context);
		if (TextUtils.isEmpty(words)) {
			words = context.getString(R.string.keyword_warning);
		}
		this.secondWords = groupByFirstChar(words.split(","));

		words = ResourceHelper.getPublishWarningContent();
		if (TextUtils.isEmpty(words)) {
			words = context.getString(R.string.keyword_replace);
		}
		this.maskWords = groupByFirstChar(words.split(","));

		words = ResourceHelper.getNameWarningContent();
		if (TextUtils.isEmpty(words)) {
			words = context.getString(R.string.keyword_intro);
		}
		// If even the fallback is empty, blockedWords keeps the empty map from its declaration,
		// and checkBlockWord returns 0.
		if (!TextUtils.isEmpty(words))
			this.blockedWords = groupByFirstChar(words.split(","));
	}

	/**
	 * Empty input, or any level other than 1 or 2, gives 0.
	 */
	public int checkWord(String src, int level) {
		int ret = 0;
		if (!TextUtils.isEmpty(src)) {
			switch (level) {
			case 1:
				ret = containsWord(src, this.firstWords);
				break;
			case 2:
				ret = containsWord(src, this.secondWords);
				break;
			}
		}
		return ret;
	}

	public String maskSensitive(String src) {
		String ret = src;
		if ((!TextUtils.isEmpty(src)) && (!this.maskWords.isEmpty())) {
			for (int i = 0; i < ret.length(); i++) {
				char ch = ret.charAt(i);
				if (this.maskWords.containsKey(ch)) {
					Iterator<String> itr = this.maskWords.get(ch).iterator();
					while (itr.hasNext()) {
						String match = itr.next();
						if ((match.length() > ret.length() - i)
								|| (!match.equals(ret.substring(i,
										i + match.length()))))
							continue;
						// replace masks every occurrence at once, and i-- makes the loop check the
						// same index again on the shorter text. For example, "xbady" with the word
						// "bad" becomes "x***y", and index 1 is checked again, now holding '*'.
						ret = ret.replace(match, "***");
						i--;
						break;
					}
				}
			}
		}
		return ret;
	}

	public int checkBlockWord(String src) {
		// Returns 0 when the input or the blocked list is empty.
		return (!TextUtils.isEmpty(src)) && (!this.blockedWords.isEmpty()) ? containsWord(
				src, this.blockedWords) : 0;
	}
}
