package com.renravik.bluebase.activity;

import android.app.TabActivity;

/** 带底部标签栏的主页面基类 */
@SuppressWarnings("deprecation")
public class TagMainActivity extends TabActivity {
}
