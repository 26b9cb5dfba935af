/*
 * Holds the three text views of one item_record row for reuse by TreasureListAdapter.
 */
package com.mivinex.lvban.module.treasure;

import android.widget.TextView;

class ViewHolder {
	TextView dateText;
	TextView periodText;
	TextView nameText;
}
