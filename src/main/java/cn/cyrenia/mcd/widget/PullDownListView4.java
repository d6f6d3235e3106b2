/*
 * ListView with pull-to-refresh and load-more. The refresh header is a TextView added as row 0 and
 * hidden with a negative top padding. onTouchEvent grows it while the user drags down from the
 * top; on release past refreshHeight it locks it open and calls OnRefreshListener4, and it stays
 * open until onHeadRefreshComplete. onScroll works out the content offset for OnListViewScroll and
 * calls OnFootRefreshListener4 when the last row shows. Load-more stays off until onFootNodata
 * reports fewer items loaded than the total.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyrenia.mcd.util.PublicUtil;

/**
 * 下拉刷新、滑到底部加载更多的列表。自带一个刷新头部，它是列表的第一项
 */
public class PullDownListView4 extends ListView implements AbsListView.OnScrollListener {

	private TextView refreshHead;
	/**
	 * At density 2 this is 100 px, which needs a 200 px drag because the header grows at half the
	 * finger distance.
	 */
	private int refreshHeight = PublicUtil.dip2px(50);//松开刷新需要的下拉距离
	private int headContentHeight;
	private int headHeight;//刷新头部露出的高度
	/**
	 * Finger y where the pull began; -1 while no pull is in progress.
	 */
	private float downY = -1;
	private boolean headRefreshing;
	private boolean footRefreshing;
	private boolean hasMore;//是否还有数据可加载
	private boolean canRefresh;
	/**
	 * Keyed by list position, header included; rows never laid out read as 0.
	 */
	private SparseIntArray itemHeights = new SparseIntArray();//已显示过的每一项的高度

	private OnRefreshListener4 refreshListener;
	private OnFootRefreshListener4 footRefreshListener;
	private OnListViewScroll scrollListener;

	public PullDownListView4(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHead = new TextView(context);
		refreshHead.setGravity(Gravity.CENTER);
		// measure(0,0) uses unspecified specs and gives the text's natural height, which is the
		// padding needed to hide the header.
		refreshHead.measure(0, 0);
		headContentHeight = refreshHead.getMeasuredHeight();
		setHeadHeight(0);
		addHeaderView(refreshHead, null, false);
		setOnScrollListener(this);
	}

	private void setHeadHeight(int height) {
		headHeight = height;
		// 用负的上边距藏起头部
		refreshHead.setPadding(0, height - headContentHeight, 0, 0);
		// The text depends on headRefreshing, so callers set that flag before calling this.
		refreshHead.setText(headRefreshing ? "正在刷新…" : height >= refreshHeight ? "松开刷新" : "下拉刷新");
	}

	private boolean isAtTop() {
		// True when the header row is first and its top has not scrolled above the list padding;
		// an empty list also counts as the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && canRefresh && !headRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The start point is taken on the first event that happens at the top, so a scroll
				// that reaches the top partway through a gesture starts the pull from there.
				if (downY < 0 && isAtTop()) {
					downY = ev.getY();
				}
				if (downY >= 0) {
					// Half the drag distance and never negative: dragging 120 px down gives a 60
					// px header, and dragging up keeps it at 0.
					setHeadHeight((int) Math.max(0, (ev.getY() - downY) / 2));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0 && headHeight >= refreshHeight) {
					headRefreshing = true;
					setHeadHeight(refreshHeight);
					refreshListener.onRefresh();
				} else {
					setHeadHeight(0);
				}
				downY = -1;
				break;
			default:
				break;
			}
		}
		// Always passed on, so the list keeps scrolling normally during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (getChildCount() == 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			itemHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
		}
		// Offset is how far the first visible row sits above the top, plus the heights and
		// dividers of all rows before it. For example, with first row 2 at top -30, a 10 px
		// header, a 200 px row 1 and 1 px dividers, it is 30 + 11 + 201 = 242.
		int scrolled = -getChildAt(0).getTop();
		for (int i = 0; i < firstVisibleItem; i++) {
			scrolled += itemHeights.get(i) + getDividerHeight();
		}
		if (scrollListener != null) {
			scrollListener.onSrollChange(scrolled);
		}
		// footRefreshing stays true until onFootRefreshComplete, so reaching the bottom starts
		// only one load at a time.
		if (footRefreshListener != null && hasMore && !footRefreshing && firstVisibleItem + visibleItemCount >= totalItemCount) {
			footRefreshing = true;
			footRefreshListener.onFootRefresh();
		}
	}

	public void onHeadRefreshComplete() {
		headRefreshing = false;
		setHeadHeight(0);
	}

	public void onFootRefreshComplete() {
		footRefreshing = false;
	}

	/**
	 * @param total 数据总数
	 * @param loaded 已加载的数量，少于总数时滑到底部会继续加载
	 */
	public void onFootNodata(int total, int loaded) {
		// For example, a total of 50 with 20 loaded turns load-more on, and 50 loaded turns it
		// off.
		hasMore = loaded < total;
	}

	/**
	 * When canRefresh is false the listener is kept but pulling is turned off.
	 */
	public void setonRefreshListener(OnRefreshListener4 listener, boolean canRefresh) {
		this.refreshListener = listener;
		this.canRefresh = canRefresh;
	}

	public void setonFootRefreshListener(OnFootRefreshListener4 listener) {
		this.footRefreshListener = listener;
	}

	public void setOnListViewScroll(OnListViewScroll listener) {
		this.scrollListener = listener;
	}

	public interface OnRefreshListener4 {
		void onRefresh();
	}

	public interface OnFootRefreshListener4 {
		void onFootRefresh();
	}

	public interface OnListViewScroll {
		/**
		 * @param t 列表内容离顶部滑动的距离(px)
		 */
		void onSrollChange(int t);
	}
}
