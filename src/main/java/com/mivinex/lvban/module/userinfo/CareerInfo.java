package com.mivinex.lvban.module.userinfo;

import android.content.Context;
import android.util.LongSparseArray;

/**
 * 职业分类：大类编号从201起，每类下有若干职位名称。
 */
public class CareerInfo {
	private static final String[] GROUPS = {"计算机/互联网", "通信/电子", "金融/银行/保险", "销售/市场",
			"医疗/护理", "教育/培训", "政府/事业单位", "文化/传媒/娱乐", "建筑/房地产", "生产/制造",
			"商业/服务业", "法律/咨询", "学生", "自由职业", "其他"};
	private static final String[][] JOBS = {
			{"程序员", "产品经理", "设计师", "运营", "测试工程师"},
			{"通信工程师", "电子工程师", "硬件工程师", "技术支持"},
			{"银行职员", "理财顾问", "保险顾问", "会计", "投资经理"},
			{"销售", "市场专员", "客户经理", "公关"},
			{"医生", "护士", "药剂师", "医药代表"},
			{"教师", "培训师", "教务人员"},
			{"公务员", "事业单位职员", "警察", "军人"},
			{"编辑", "记者", "演员", "模特", "主持人", "摄影师"},
			{"建筑师", "工程师", "房产经纪人", "物业管理"},
			{"工人", "技术员", "质检员", "生产管理"},
			{"店员", "厨师", "导游", "空乘", "美容师"},
			{"律师", "法务", "咨询顾问"},
			{"大学生", "研究生"},
			{"自由职业者", "个体户", "创业者"},
			{"其他"}};

	private static CareerInfo instance;

	private final LongSparseArray<String[]> careerGroups = new LongSparseArray<String[]>();

	private CareerInfo() {
		for (int i = 0; i < GROUPS.length; i++) {
			careerGroups.put(201L + i, JOBS[i]);
		}
	}

	public static synchronized CareerInfo getInstance(Context context) {
		if (instance == null) {
			instance = new CareerInfo();
		}
		return instance;
	}

	/** 以大类编号为键，值为该类下的职位 */
	public LongSparseArray<String[]> getCareerGroups() {
		return careerGroups;
	}

	public static String getCareerName(long careerId) {
		int index = (int) (careerId - 201);
		return index >= 0 && index < GROUPS.length ? GROUPS[index] : "";
	}

	/** 职业图标的资源id，没有图标时为-1 */
	public static int getCareerIcon(long careerId) {
		return -1;
	}
}
