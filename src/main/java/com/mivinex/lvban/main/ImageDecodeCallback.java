/*
 * Saves the raw bytes of a downloaded launch image under the given file name; whatever String
 * saveBytes returns becomes the parsed response handed to the success listener.
 */
package com.mivinex.lvban.main;

import com.mivinex.lvban.common.net.StringParser;

class ImageDecodeCallback implements StringParser {
	final LaunchImageLoader loader;
	final String fileName;

	ImageDecodeCallback(LaunchImageLoader loader, String fileName) {
		this.loader = loader;
		this.fileName = fileName;
	}

	@Override
	public String parse(byte[] response) {
		return loader.activity.launchImageManager.saveBytes(response, fileName);
	}
}
