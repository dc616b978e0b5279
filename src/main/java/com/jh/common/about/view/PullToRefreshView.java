/*
 * The header is added in the constructor and the footer after inflation, so the inflated scrolling
 * child sits between them as child 1. onInterceptTouchEvent takes over a drag once it passes the
 * touch slop toward an edge the child cannot scroll past, and onTouchEvent picks the refresh on
 * release. A refresh only shows its view and calls the listener; the view stays until the owner
 * calls the matching complete method.
 */
package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A pull-to-refresh container around one scrolling child: pulling down past the child's top
 * shows the header and calls the header listener; pulling up past its end shows the footer and
 * calls the footer listener. The listener's owner hides them again when its work is done.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private LinearLayout mHeaderView;
	private TextView mLastUpdatedView;
	private TextView mFooterView;
	/**
	 * When true, pulling down does nothing, but headerRefreshing still works when called directly.
	 */
	private boolean mNoRefresh;
	private boolean mNoAddMore;
	private int mTouchSlop;
	/**
	 * Y of the last ACTION_DOWN, whichever touch method received it; drags are measured from here.
	 */
	private float mDownY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The platform's minimum drag distance; shorter moves never count as pulls.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(VERTICAL);
		TextView refreshing = new TextView(context);
		refreshing.setText("正在刷新...");
		mHeaderView.addView(refreshing);
		mLastUpdatedView = new TextView(context);
		mLastUpdatedView.setVisibility(GONE);
		mHeaderView.addView(mLastUpdatedView);
		mHeaderView.setVisibility(GONE);
		// Added before any inflated child, so the header is always child 0.
		addView(mHeaderView);
		mFooterView = new TextView(context);
		mFooterView.setText("正在加载...");
		mFooterView.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the inflated children, so it comes last and the content stays at index 1.
		addView(mFooterView);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * Shows the header and calls the header listener, as a pull down does.
	 */
	public void headerRefreshing() {
		mHeaderView.setVisibility(VISIBLE);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterView.setVisibility(VISIBLE);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		mFooterView.setVisibility(GONE);
	}

	/**
	 * true turns the footer's pull up off.
	 */
	public void setNoAddMore(boolean noAddMore) {
		mNoAddMore = noAddMore;
	}

	/**
	 * true turns the header's pull down off.
	 */
	public void setNoRefresh(boolean noRefresh) {
		mNoRefresh = noRefresh;
	}

	public void setLastUpdated(String lastUpdated) {
		mLastUpdatedView.setText("最近更新：" + lastUpdated);
		mLastUpdatedView.setVisibility(VISIBLE);
	}

	private View getContent() {
		// Only the first inflated child is treated as content; with none, nothing counts as a
		// pull.
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private int pullDirection(float dy) {
		View content = getContent();
		if (content == null || Math.abs(dy) < mTouchSlop) {
			return 0;
		}
		// Positive dy means the finger moved down; with a slop of 16 px, a 40 px move down with
		// the child at its top gives 1 and a 10 px move gives 0.
		if (dy > 0 && !mNoRefresh && !content.canScrollVertically(-1)) {
			return 1;
		}
		// canScrollVertically(1) is false when the child is at its end.
		if (dy < 0 && !mNoAddMore && !content.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
			// The down is left to the child, but its start point is still recorded.
			return false;
		}
		// Once a move counts as a pull, later events go to onTouchEvent instead of the child.
		return e.getAction() == MotionEvent.ACTION_MOVE && pullDirection(e.getY() - mDownY) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			// The direction is judged again at release, so a pull dragged back under the slop
			// starts nothing.
			int direction = pullDirection(e.getY() - mDownY);
			if (direction > 0) {
				headerRefreshing();
			} else if (direction < 0) {
				footerRefreshing();
			}
		}
		// Consumes every event, so the up that ends the pull is delivered here.
		return true;
	}
}
