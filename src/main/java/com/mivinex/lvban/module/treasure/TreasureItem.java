/*
 * Holds one win-record row shown by WinRecordAdapter: user id, avatar URL, name, count and time.
 */
package com.mivinex.lvban.module.treasure;

public class TreasureItem {

    public long userId;
    public String imageUrl;
    public String name;
    public int count;
    public long time;
}
