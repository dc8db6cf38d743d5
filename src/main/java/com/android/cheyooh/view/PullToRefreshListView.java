package com.android.cheyooh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.cheyooh.interfaces.pull.RefreshingListener;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.pull.PullRefreshViewHeader;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView。
 * 头部刷新和尾部加载分别由 needToRefreshOnHeader / needToRefreshOnFooter 开关,
 * 开始时回调 RefreshingListener, 数据加载完后由使用者调用 headerRefreshingCompleted / footerRefreshingCompleted。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 手指移动距离除以这个数才是头部增加的高度 */
	private static final float OFFSET_RADIO = 1.8f;

	private PullRefreshViewHeader mHeaderView;
	private int mHeaderContentHeight;
	private LinearLayout mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	private boolean mRefreshOnHeader = false;
	private boolean mRefreshOnFooter = false;
	private boolean mHeaderRefreshing = false;
	private boolean mFooterRefreshing = false;
	/** 加载失败后不再自动加载, 等用户点击底部重试 */
	private boolean mFooterError = false;
	private float mLastY = -1;

	private RefreshingListener mListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderView = new PullRefreshViewHeader(context);
		mHeaderContentHeight = UITools.dip2px(context, PullRefreshViewHeader.CONTENT_HEIGHT);
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		int padding = UITools.dip2px(context, 12);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterProgress = new ProgressBar(context);
		int size = UITools.dip2px(context, 20);
		mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(size, size));
		mFooterText = new TextView(context);
		mFooterText.setPadding(padding, 0, 0, 0);
		mFooterView.addView(mFooterText);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFooterError = false;
				startFooterRefresh();
			}
		});
		setFooterState(false, R.string.xlistview_footer_hint_normal);

		super.setOnScrollListener(this);
	}

	/** 点击的位置减去下拉头部这一行, 与 adapter 中的位置一致 (使用者另加的头部仍计在内) */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position - 1, id);
			}
		});
	}

	/** 长按的位置同样减去下拉头部这一行 */
	@Override
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return listener.onItemLongClick(parent, view, position - 1, id);
			}
		});
	}

	public void setRefreshListener(RefreshingListener listener) {
		mListener = listener;
	}

	/** 是否可以下拉刷新 */
	public void needToRefreshOnHeader(boolean need) {
		mRefreshOnHeader = need;
	}

	/** 是否可以加载更多, 关闭时移除底部的加载 view */
	public void needToRefreshOnFooter(boolean need) {
		if (need && !mRefreshOnFooter) {
			addFooterView(mFooterView, null, false);
		} else if (!need && mRefreshOnFooter) {
			removeFooterView(mFooterView);
		}
		mRefreshOnFooter = need;
		mFooterRefreshing = false;
		mFooterError = false;
		setFooterState(false, R.string.xlistview_footer_hint_normal);
	}

	public boolean isRefreshOnFooter() {
		return mRefreshOnFooter;
	}

	/** 显示正在刷新的头部并回调 onHeaderRefreshing */
	public void startHeaderRefresh() {
		mHeaderRefreshing = true;
		mHeaderView.setState(PullRefreshViewHeader.STATE_REFRESHING);
		mHeaderView.setVisiableHeight(mHeaderContentHeight);
		setSelection(0);
		if (mListener != null) {
			mListener.onHeaderRefreshing();
		}
	}

	public void headerRefreshingCompleted() {
		mHeaderRefreshing = false;
		mHeaderView.setState(PullRefreshViewHeader.STATE_NORMAL);
		mHeaderView.setVisiableHeight(0);
	}

	public void footerRefreshingCompleted() {
		mFooterRefreshing = false;
		setFooterState(false, R.string.xlistview_footer_hint_normal);
	}

	/** 加载失败, 底部提示点击重试 */
	public void footerRefreshError() {
		mFooterRefreshing = false;
		mFooterError = true;
		setFooterState(false, R.string.loading_failed_retry);
	}

	private void startFooterRefresh() {
		if (!mRefreshOnFooter || mFooterRefreshing || mHeaderRefreshing) {
			return;
		}
		mFooterRefreshing = true;
		setFooterState(true, R.string.ptrl_loading_please_wait);
		if (mListener != null) {
			mListener.onFooterRefreshing();
		}
	}

	private void setFooterState(boolean loading, int textId) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterText.setText(textId);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mRefreshOnHeader || mHeaderRefreshing) {
			return super.onTouchEvent(ev);
		}
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 只有列表在最顶部时才拉出头部
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisiableHeight(mHeaderView.getVisiableHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderContentHeight
						? PullRefreshViewHeader.STATE_READY : PullRefreshViewHeader.STATE_NORMAL);
				setSelection(0);
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (mHeaderView.getVisiableHeight() > mHeaderContentHeight) {
				startHeaderRefresh();
			} else {
				mHeaderView.setVisiableHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滑到底部时自动加载下一页
		if (!mFooterError && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startFooterRefresh();
		}
	}
}
