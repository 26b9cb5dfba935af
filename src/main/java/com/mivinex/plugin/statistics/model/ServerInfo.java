/*
 * Plain holder of public fields, with no behaviour of its own.
 */
package com.mivinex.plugin.statistics.model;

public class ServerInfo {
	
	public String key;
	public String title;
	public int count;
	public String description;
	public boolean enabled;
	public String url;
	public String deviceId;
}
