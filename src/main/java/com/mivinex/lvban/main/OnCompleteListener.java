/*
 * Callback that UserInfoLoadTask and SaveGenderTask fire once loading, or the gender save, has
 * completed.
 */
package com.mivinex.lvban.main;

public interface OnCompleteListener {
	void onComplete();
}
