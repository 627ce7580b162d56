/*
 * ListView with a hidden header for pull-to-refresh and a hidden footer for load-more, each hidden
 * by a negative top padding equal to its measured height. onTouchEvent drives the header through
 * the states pull, release and refreshing, and the scroll callbacks show the footer once the end
 * is reached while the list is idle or flinging. The listener does the loading, and
 * onRefreshFinish must then be called to hide whichever part is open.
 */
package com.renravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renravik.bluebase.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class RefreshListView extends ListView implements OnScrollListener {
	/**
	 * Header states: PULL_DOWN while short of full height, RELEASE once the header is fully out,
	 * REFRESHING until onRefreshFinish.
	 */
	private static final int PULL_DOWN = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;
	private View header;
	private View footer;
	private ImageView ivArrow;
	private ProgressBar pbHeader;
	private TextView tvState;
	private TextView tvLastTime;
	private int headerHeight;
	private int footerHeight;
	private int state = PULL_DOWN;
	/**
	 * -1 marks that no ACTION_DOWN has been recorded since the last up or cancel.
	 */
	private float downY = -1;
	private int touchSlop;
	/**
	 * Set once a pull starts, so a drag that began as a pull keeps resizing the header even after
	 * dy drops back under the slop.
	 */
	private boolean isPulling = false;
	private boolean isScrollToBottom = false;
	private boolean isLoadingMore = false;
	private OnRefreshListener listener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = View.inflate(context, R.layout.listview_header, null);
		ivArrow = (ImageView) header.findViewById(R.id.iv_listview_header_arrow);
		pbHeader = (ProgressBar) header.findViewById(R.id.pb_listview_header);
		tvState = (TextView) header.findViewById(R.id.tv_listview_header_state);
		tvLastTime = (TextView) header.findViewById(R.id.tv_listview_header_last_update_time);
		tvLastTime.setText(getLastUpdateTime());
		// Measuring with 0,0 (UNSPECIFIED) gives the natural height before layout, which is needed
		// to hide the view by exactly that much.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header);
		footer = View.inflate(context, R.layout.listview_footer, null);
		footer.measure(0, 0);
		footerHeight = footer.getMeasuredHeight();
		footer.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footer);
		// The list listens to its own scrolling to detect when it reaches the end.
		setOnScrollListener(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sets a baseline when a move arrives without a recorded down, so dy starts at 0
			// instead of measuring from -1.
			if (downY == -1) {
				downY = ev.getY();
			}
			float dy = ev.getY() - downY;
			// A pull starts only at the top of the list, outside REFRESHING, and after moving past
			// the touch slop.
			if (state != REFRESHING && getFirstVisiblePosition() == 0 && (dy > touchSlop || isPulling)) {
				isPulling = true;
				// With headerHeight 60, a dy of 30 gives padding -30 and stays PULL_DOWN; a dy of
				// 80 gives padding 20 and switches to RELEASE.
				int paddingTop = (int) Math.max(dy, 0) - headerHeight;
				header.setPadding(0, paddingTop, 0, 0);
				setState(paddingTop > 0 ? RELEASE : PULL_DOWN);
				// Consuming the move keeps ListView from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (isPulling) {
				isPulling = false;
				// Released past full height: the header is pinned at padding 0 and the refresh is
				// requested; any shorter pull slides it back out of view.
				if (state == RELEASE) {
					setState(REFRESHING);
					header.setPadding(0, 0, 0, 0);
					if (listener != null) {
						listener.onPullDownRefresh();
					}
				} else {
					header.setPadding(0, -headerHeight, 0, 0);
				}
				// After a pull the event is passed on as a cancel, so ListView does not treat the
				// release as a click on a row or as a fling.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		ivArrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		// Arrow rotation is reset to 0 in both other states, so each setState redraws the header
		// completely.
		ivArrow.setRotation(state == RELEASE ? 180 : 0);
		pbHeader.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		tvState.setText(state == PULL_DOWN ? R.string.pull_to_refresh
				: state == RELEASE ? R.string.release_to_refresh : R.string.refreshing);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Requires that the list is at its end and that no load or refresh is already running;
		// isLoadingMore stays true until onRefreshFinish, so a listener that never calls it blocks
		// any further load-more.
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isScrollToBottom
				&& !isLoadingMore && state != REFRESHING) {
			isLoadingMore = true;
			footer.setPadding(0, 0, 0, 0);
			// Jumps to the last item, the footer itself, so the newly shown loading row is on
			// screen.
			setSelection(getCount() - 1);
			if (listener != null) {
				listener.onLoadMoring();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last visible position reaches the total count, which includes the header
		// and footer rows.
		isScrollToBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	/**
	 * 刷新或加载结束，隐藏头部或底部
	 */
	public void onRefreshFinish() {
		// Only the open part is reset: the footer when loading more, the header and its timestamp
		// when refreshing; calling this with neither open does nothing.
		if (isLoadingMore) {
			isLoadingMore = false;
			footer.setPadding(0, -footerHeight, 0, 0);
		}
		if (state == REFRESHING) {
			setState(PULL_DOWN);
			header.setPadding(0, -headerHeight, 0, 0);
			tvLastTime.setText(getLastUpdateTime());
		}
	}

	private String getLastUpdateTime() {
		// A new SimpleDateFormat is created on every call and uses the default locale and time
		// zone.
		return "最后刷新时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
