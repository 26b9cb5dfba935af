package com.mivinex.lvban.common.frame;

import android.support.v4.app.FragmentActivity;

/**
 * 带 Fragment 的界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
