/*
 * Turns downloaded gift bytes into a local file path. The bytes are written to the image cache
 * under the gift URL, and on success the cached file's absolute path is returned. A failed save
 * returns null, which GiftDownloadSuccessListener treats as nothing to play.
 */
package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.common.net.StringParser;
import com.mivinex.lvban.module.gift.GiftMessage;

import java.io.ByteArrayInputStream;

/**
 * 礼物Gif解析器
 */
class GiftImageParser implements StringParser {

    final GiftEffectPlayer player;
    final GiftMessage gift;

    GiftImageParser(GiftEffectPlayer player, GiftMessage gift){
        this.player = player;
        this.gift = gift;
    }

    @Override
    public String parse(byte[] bytes) {
        String ret = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        if (player.imageCache.saveGif(bis, gift.giftUrl)){
            ret = player.imageCache.getGifFile(gift.giftUrl).getAbsolutePath();
        }
        return ret;
    }


}
