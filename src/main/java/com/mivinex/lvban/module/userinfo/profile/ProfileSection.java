package com.mivinex.lvban.module.userinfo.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 资料页的一块视图：加到容器里，取它的根视图。
 */
public interface ProfileSection<T> {
	void inflate(LayoutInflater inflater, ViewGroup root);

	View getView();
}
