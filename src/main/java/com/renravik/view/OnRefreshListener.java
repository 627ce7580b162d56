/*
 * Callbacks that RefreshListView fires when a pull-to-refresh is released and when the list
 * reaches its end.
 */
package com.renravik.view;

/**
 * RefreshListView的下拉刷新和加载更多回调
 */
public interface OnRefreshListener {

	void onPullDownRefresh();

	void onLoadMoring();
}
