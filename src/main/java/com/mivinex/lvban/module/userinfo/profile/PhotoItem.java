/*
 * Mutable grid entry read by PhotoGridAdapter: an image URL plus a highlight flag.
 */
package com.mivinex.lvban.module.userinfo.profile;

public class PhotoItem {
	
	public String url;
	public boolean highlighted;
	
	final UserProfileHeader fragment;
	
	public PhotoItem(UserProfileHeader fragment) {
		this.fragment = fragment;
	}
	
}
