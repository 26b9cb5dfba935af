package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.R;

/**
 * 主播资料页用到的常量：头部背景、等级图标、学历、标签
 */
public class ProfileConstants {

	public static final int[] headerBackgrounds = {R.drawable.qk_profile_header_0, R.drawable.qk_profile_header_1};

	public static final int[] levelIcons = {0, R.drawable.qk_level_1, R.drawable.qk_level_2, R.drawable.qk_level_3};

	public static final String[] educations = {"高中", "大专", "本科", "硕士", "博士"};

	public static final String[] tagNames = {"声控", "暖男", "萌妹子", "治愈系", "吃货", "文艺", "旅行", "音乐"};

	public static final int[] tagBackgrounds = {R.drawable.qk_tag_bg_0, R.drawable.qk_tag_bg_1, R.drawable.qk_tag_bg_2};

	/** 三个标签的配色方案，每种给出三个背景的序号 */
	public static final int[][] tagColorSchemes = {{0, 1, 2}, {1, 2, 0}, {2, 0, 1}};
}
