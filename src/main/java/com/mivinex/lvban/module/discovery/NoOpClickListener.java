/*
 * Click handler that ignores clicks; the adapter sets it to replace an earlier listener on a
 * recycled guard button.
 */
package com.mivinex.lvban.module.discovery;

import android.view.View;

class NoOpClickListener
        implements View.OnClickListener
{
    final ToplistAdapter adapter;

    NoOpClickListener(ToplistAdapter paramToplistAdapter)
    {
        adapter = paramToplistAdapter;
    }

    public void onClick(View paramView)
    {
    }
}
