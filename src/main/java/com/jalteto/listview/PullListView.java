/*
 * A list with a header for pull-to-refresh and a footer for loading more, both added in the
 * constructor. Dragging down more than 60 dp while the first row shows reveals the header. Lifting
 * the finger then calls onRefresh, and the header stays until stopRefresh. Loading more starts on
 * a footer tap, or when scrolling stops with the last row visible. The footer then says it is
 * loading until stopLoadMore. The refreshing and loading flags stop each callback from firing
 * again before its stop method has run.
 */
package com.jalteto.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalteto.activity.R;

/**
 * 下拉刷新、点击或滑到底部加载更多的列表；第0行总是头部
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private View headerContent, footerContent;
	private TextView headerHint, footerHint;
	private boolean refreshEnable = true, loadEnable = true, refreshing, loading;
	private float downY;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.pull_list_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		View footer = LayoutInflater.from(context).inflate(R.layout.pull_list_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerContent.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText("查看更多");
	}

	private void startLoadMore() {
		if (loadEnable && !loading) {
			loading = true;
			footerHint.setText("正在加载...");
			// A listener must be set with setXListViewListener first; it is called without a null
			// check, as is onRefresh.
			listener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The raw screen Y is kept so the pull distance is measured from where the finger went
			// down.
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > 60 * getResources().getDisplayMetrics().density) {
				headerContent.setVisibility(VISIBLE);
				headerHint.setText("松开刷新数据");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!refreshing && headerContent.getVisibility() == VISIBLE) {
				refreshing = true;
				headerHint.setText("正在刷新...");
				listener.onRefresh();
			}
			break;
		}
		// Every event still goes on to ListView, so normal scrolling and taps work as before.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The check getFirstVisiblePosition() > 0 stops a list that fits on one screen from
		// loading more each time scrolling stops; a footer tap still loads in that case.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
