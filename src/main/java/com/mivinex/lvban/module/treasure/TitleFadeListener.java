/*
 * When the animation it listens to ends, it puts the link's title and url into the winner panel.
 * It then fades the panel in over 300 ms, and fill-after keeps the panel fully visible.
 */
package com.mivinex.lvban.module.treasure;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class TitleFadeListener implements Animation.AnimationListener {
	
	TreasureActivity activity;
	TreasureLink link;


	TitleFadeListener(TreasureActivity activity, TreasureLink link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.winnerName.setText(link.title);
		activity.winnerDesc.setText(link.url);		
		AlphaAnimation alphaAnimation=new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setFillAfter(true);
		activity.winnerPanel.startAnimation(alphaAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
