/*
 * Survey theme data; openSurvey passes url on to SurveyActivity.
 */
package com.mivinex.lvban.module.discovery;

public class SurveyInfo {
	public String url;
	public long id;
	public String title;
}
