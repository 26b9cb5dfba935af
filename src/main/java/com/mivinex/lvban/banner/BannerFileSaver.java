/*
 * Volley response parser that writes the downloaded bytes through BannerManager.saveImage under a
 * file name fixed at construction. The "parsed" string it returns is the saved path, or null when
 * saving failed.
 */
package com.mivinex.lvban.banner;

import com.mivinex.lvban.common.net.StringParser;

class BannerFileSaver implements StringParser {
	final BannerManager manager;
	final String fileName;
	BannerFileSaver(BannerManager m, String fileName) {
		this.manager = m;
		this.fileName = fileName;
	}
	
	@Override
	public String parse(byte[] data) {
		return manager.saveImage(data, fileName);
	}
	
}
