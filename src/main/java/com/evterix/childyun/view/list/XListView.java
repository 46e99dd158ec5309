/*
 * A ListView that turns vertical drags into refresh and load-more requests for an
 * IXListViewListener. The constructor adds a header row and a footer row, and shows or hides their
 * contents. onTouchEvent records the raw Y at touch-down and updates the header hint while the
 * user drags down at the top. On release it starts a refresh, or a load after an upward drag at
 * the last row. mRefreshing and mLoading stay set until the owner calls stopRefresh or
 * stopLoadMore, which blocks a second request in the meantime.
 */
package com.evterix.childyun.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.childyun.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的列表。刷新头是第0行，所以数据从第1行开始。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 拉动超过这个距离（dp）松手才刷新/加载 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener mListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mFooterContent;
	private TextView mFooterHint;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;

	/**
	 * Raw Y where the current gesture started, or -1 when no gesture is being tracked.
	 */
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as non-selectable with no data object, so the list ignores taps on the header row.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		// The footer stays hidden until setPullLoadEnable(true), matching the false default of
		// mEnablePullLoad.
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeaderContent.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderContent.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderHint.setText(R.string.xlistview_loading);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignores taps and drags while loading is off or a load is still pending.
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setText(R.string.xlistview_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Threshold in pixels: 60 dp times the screen density, for example 180 px at density 3.
		float distance = PULL_DISTANCE * getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move seen before any down starts tracking from this point.
			if (mDownY < 0) {
				mDownY = ev.getRawY();
			}
			float pull = ev.getRawY() - mDownY;
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && pull > 0) {
				mHeaderContent.setVisibility(View.VISIBLE);
				mHeaderHint.setText(pull > distance ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			}
			break;
		default:
			// Every other action, cancel as well as up, is treated as a release and resets mDownY.
			if (mDownY >= 0) {
				float up = ev.getRawY() - mDownY;
				mDownY = -1;
				// If the list is at the top and refresh is enabled and idle, this branch is taken
				// even for an upward drag, so load-more cannot start from a release made at the
				// top.
				if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0) {
					if (up > distance) {
						startRefresh();
					} else {
						mHeaderContent.setVisibility(View.GONE);
					}
				} else if (up < -distance && getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
			}
			break;
		}
		// The event is always passed on to ListView, so normal scrolling still works alongside the
		// pull handling.
		return super.onTouchEvent(ev);
	}
}
