/*
 * Data holder for one banner: BannerManager picks the click action from actionType and the screen
 * from targetId, and BannerView treats type 6 specially.
 */
package com.mivinex.lvban.banner;

public class BannerItem {
	public long id;
	public String link;
	public String imageUrl;
	public int actionType;
	public int targetId;
	public boolean enabled;
	public int type;
}
