package com.mivinex.lvban.module.discovery;

public class SurveyInfo {
	public String url;
	public long uid;
	public String title;
}
