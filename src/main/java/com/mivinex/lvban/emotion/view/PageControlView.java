/*
 * Shows a row of page-indicator dots for a ScrollLayout: each page-change callback rebuilds one
 * ImageView per page and gives the focused page its own drawable.
 */
package com.mivinex.lvban.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivinex.lvban.R;

public class PageControlView extends LinearLayout implements ScrollLayout.OnPageChangeListener{

	private Context context;
	private int dotPadding = 5;
	public PageControlView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	    // Converts the 5 dp padding to pixels, truncated by the cast; at density 2.0 it becomes 10
	    // px of right padding after each dot.
	    dotPadding = (int) (context.getResources().getDisplayMetrics().density * dotPadding); 
	}
	
	public PageControlView(Context context) {
		
		super(context);
		this.context = context;
		dotPadding = (int) (context.getResources().getDisplayMetrics().density * dotPadding); 
	}

	@Override
	public void onPageChanged(int FocusPage, int count) {
		
		// Clearing first keeps repeated callbacks from piling up dots; a count of 0 leaves the row
		// empty.
		this.removeAllViews();
        for(int i = 0; i < count; i++) {
        	ImageView pageImg = new ImageView(context);
        	pageImg.setPadding(0, 0, dotPadding, 0);
        	if(i == FocusPage)
        	{
        		//当前页使用选中样式
        		pageImg.setImageResource(R.drawable.page_indicator_focused);
        	}
        	else
        	{
        		pageImg.setImageResource(R.drawable.page_indicator);
        	}
            this.addView(pageImg);
        } 
	}

}
