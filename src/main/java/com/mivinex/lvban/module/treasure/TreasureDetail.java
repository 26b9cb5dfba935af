/*
 * Plain data holder for one prize's detail, filled by RefreshResponseListener from a detail
 * response.
 */
package com.mivinex.lvban.module.treasure;

import java.util.List;

public class TreasureDetail {

	/**
	 * 所有商品状态
	 */
	public static String[] statusTextsDirect = new String[] {
		"请填写收货地址", "宝贝待派发", "宝贝已派发", "已晒单"
	};
	
	/**
	 * This has the same order as statusTextsDirect, and only the state 0 text differs, matching
	 * the type 2 prompt.
	 */
	public static String[] statusTextsExchange = new String[] {
		"请选择兑换方式", "宝贝待派发", "宝贝已派发", "已晒单"
	};

	public long treasureId;

	/**
	 * 标题
	 */
	public String title;

	public String description;

	/**
	 * 封面图片url
	 */
	public String coverImage;

	/**
	 * 图片url列表
	 */
	public List<String> imageList;

	/**
	 * 价格
	 */
	public int price;

	/**
	 * 需要几趟次
	 */
	public int totalCount;

	/**
	 * 剩余几趟次
	 */
	public int remainingCount;

	public int status;

	/**
	 * 中奖用户id
	 */
	public long winnerUid;

	/**
	 * 中奖用户昵称
	 */
	public String winnerName;

	/**
	 * 中奖用户头像
	 */
	public String winnerHead;
	
	/**
	 * Read from win_info as a string, not a number.
	 */
	public String winnerNumber;

	/**
	 * 中奖购买数量
	 */
	public int winnerBuyCount;

	/**
	 * 中奖时间
	 */
	public long winnerTime;

	public int stock;

}
