/*
 * Plain holder for a title and a URL, with public fields and no behavior.
 */
package com.mivinex.lvban.module.treasure;

public class TreasureLink {

    public String title;
    public String url;
}
