/*
 * Callbacks raised by item lists and grid cells to open a detail, join a round, buy a number
 * count, or view a win.
 */
package com.mivinex.lvban.module.treasure;

public interface TreasureItemActionListener {

    /** 点击商品信息 */
    void onClickDetail(TreasureDetail item);

    /** 点击立即参与 */
    void onClickEnter(TreasureDetail item);

    /** 点击购买 */
    void onClickBuy(TreasureDetail item, int count);

    /** 点击任意位置中奖 */
    void onClickWin(TreasureDetail item);

}
