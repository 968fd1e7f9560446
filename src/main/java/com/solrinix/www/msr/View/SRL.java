/*
 * SwipeRefreshLayout that adds load-more. On layout it finds a ListView as its first child and
 * records the vertical positions where each touch starts and ends. When the list's scroll state
 * changes, it calls OnLoadListener.onLoad if the finger moved up by at least the touch slop, the
 * last item is visible and no load is running. A footer view marks the loading state. The listener
 * must call setLoading(false) when its load is done, otherwise no further load starts.
 */
package com.solrinix.www.msr.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solrinix.www.msr.R;

public class SRL extends SwipeRefreshLayout {
    private ListView mListView;
    private final int mScaledTouchSlop;//最小滑动距离
    private float mDownY, mUpY;//按下和松开的Y坐标
    private boolean isLoading;//是否正在加载中
    private final View mFooterView;//底部布局
    private OnLoadListener mOnLoadListener;//上拉监听器
    private int itemCount;
    private boolean canLoading = true;

    public void canLoading(boolean b) {
        canLoading = b;
    }

    public SRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        //实例化底部布局
        mFooterView = View.inflate(context, R.layout.view_footer, null);
        //获取最小滑动距离
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //当布局发生改变的时候执行
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //如果当前mListView为空
        if (mListView == null) {
            //获取子View数量
            int childCount = getChildCount();
            // The ListView is picked up only once, and only if it is the first child. Without it
            // no scroll listener is set and load-more never fires.
            if (childCount > 0) {
                if (getChildAt(0) instanceof ListView) {
                    //获取listView
                    mListView = (ListView) getChildAt(0);
                    //给ListView设置滑动监听事件
                    setListViewOnScroll();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canLoading) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    mUpY = ev.getY();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //判断是否能加载数据
    private boolean canLoadMore() {
        //是手指向上滑动
        boolean isTouchToUp = (mDownY - mUpY) >= mScaledTouchSlop;
        //判断mListview是否是最后一个Item可见
        boolean isLastItemVisible = (mListView != null)
                && (mListView.getAdapter() != null)
                && (mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1));
        //是否不在加载中
        boolean isNotLoading = !isLoading;
        if (canLoading) {
            // Example: with a touch slop of 16 px, a drag from y=800 to y=700 gives 100 >= 16, so
            // a load starts if the last adapter position is visible and isLoading is false.
            return (isTouchToUp && isLastItemVisible && isNotLoading);
        } else {
            return false;
        }
    }

    //设置滑动监听
    private void setListViewOnScroll() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (canLoadMore()) {
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    //加载数据
    private void loadData() {
        // The flag is set and the footer added before onLoad runs, so a scroll during the load
        // cannot start another load.
        if (mOnLoadListener != null) {
            //设置状态
            setLoading(true);
            //调设置的接口
            mOnLoadListener.onLoad();
        }
    }

    //是否正在加载
    public boolean isLoading() {
        return isLoading;
    }

    public void setItemCount(int i) {
        this.itemCount = i;
    }

    /**
     * Requires the ListView to have been found by onLayout first, because mListView is used
     * directly.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading == true) {
            //显示底布局
            mListView.addFooterView(mFooterView);
        } else {
            //隐藏底布局
            mListView.removeFooterView(mFooterView);
            // Resetting both positions makes the upward drag distance 0, so the next scroll state
            // change cannot start a load from the previous gesture.
            mDownY = 0;
            mUpY = 0;
        }
    }

    public void setLoading(int i) {
        this.itemCount = i;
        // The footer is shown when the count is 10 or more and removed below that, so 10 shows it
        // and 9 hides it. Unlike setLoading(boolean), this method leaves isLoading unchanged.
        if (i < 10) {
            //隐藏底布局
            mListView.removeFooterView(mFooterView);
        } else {
            //显示底布局
            mListView.addFooterView(mFooterView);
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.mOnLoadListener = onLoadListener;
    }

    //上拉加载的接口回调
    public interface OnLoadListener {
        void onLoad();
    }

}
