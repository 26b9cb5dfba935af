/*
 * A serializable description of one gift type, holding its price, charm, level, display name and
 * image source, plus a static lookup from gift id to a bundled icon. GIFT_IDS and GIFT_RES_IDS are
 * parallel arrays, so the icon for GIFT_IDS[i] is GIFT_RES_IDS[i].
 */
package com.mivinex.lvban.module.gift;

import com.mivinex.lvban.R;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    private static final long serialVersionUID = -92828885904352083L;

    public long id;

    public String name;

    public int price;

    public int charm;

    public int level;

    public long time;

    public String unit;

    public int resId;

    /**
     * GiftDialog loads this address for a gift with id 10000, instead of using resId.
     */
    public String url;

    //是否需要附加文字
    public int takeText;

    /**
     * A linear search over GIFT_IDS. For example, id 3 matches index 2 and returns icon_gift_3,
     * while id 99 matches nothing and returns icon_gift_default.
     */
    public static int getResId(long id) {
        int result = R.drawable.icon_gift_default;
        for (int i = 0; i < GIFT_IDS.length; i++) {
            if (GIFT_IDS[i] == id) {
                result = GIFT_RES_IDS[i];
                break;
            }
        }
        return result;
    }

    /**
     * Must keep the same length and order as GIFT_IDS, or ids map to the wrong icons.
     */
    public static final int[] GIFT_RES_IDS = new int[]{
            R.drawable.icon_gift_1, R.drawable.icon_gift_2, R.drawable.icon_gift_3,
            R.drawable.icon_gift_4, R.drawable.icon_gift_5, R.drawable.icon_gift_6,
            R.drawable.icon_gift_7, R.drawable.icon_gift_8, R.drawable.icon_gift_9,
            R.drawable.icon_gift_10, R.drawable.icon_gift_11, R.drawable.icon_gift_12,
            R.drawable.icon_gift_13, R.drawable.icon_gift_14, R.drawable.icon_gift_15,
            R.drawable.icon_gift_16, R.drawable.icon_gift_17, R.drawable.icon_gift_18,
            R.drawable.icon_gift_19, R.drawable.icon_gift_20, R.drawable.icon_gift_21,
            R.drawable.icon_gift_22, R.drawable.icon_gift_23, R.drawable.icon_gift_24
    };

    public static final long[] GIFT_IDS = new long[]{
            1, 2, 3, 4, 5, 6, 7, 8,
            9, 10, 11, 12, 13, 14, 15, 16,
            17, 18, 19, 20, 21, 22, 23, 24
    };
}
