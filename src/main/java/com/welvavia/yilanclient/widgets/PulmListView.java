/*
 * A list view that asks its listener for the next page when the last row becomes visible, and
 * receives each page through onFinishLoading. mIsLoading blocks further requests between a request
 * and its onFinishLoading. mIsPageFinished blocks them after the last page until reset.
 */
package com.welvavia.yilanclient.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welvavia.yilanclient.adapter.PulmBaseAdapter;

import java.util.List;

/**
 * 上拉加载更多的ListView：滚动到最后一行时请求下一页，适配器须为PulmBaseAdapter
 */
public class PulmListView extends ListView {

    /**
     * 滚动到底部、需要加载下一页时回调
     */
    public interface OnPullUpLoadMoreListener {
        void onPullUpLoadMore();
    }

    private OnPullUpLoadMoreListener mOnPullUpLoadMoreListener;

    // 正在加载下一页
    private boolean mIsLoading = false;

    // 已经是最后一页
    private boolean mIsPageFinished = false;

    public PulmListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一行可见时只请求一次，等onFinishLoading后才会再次请求
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !mIsLoading && !mIsPageFinished && mOnPullUpLoadMoreListener != null) {
                    // The flag is set before calling out. If the listener calls onFinishLoading
                    // straight away, that call clears it; setting it after the call would leave it
                    // stuck at true.
                    mIsLoading = true;
                    mOnPullUpLoadMoreListener.onPullUpLoadMore();
                }
            }
        });
    }

    public void setOnPullUpLoadMoreListener(OnPullUpLoadMoreListener listener) {
        mOnPullUpLoadMoreListener = listener;
    }

    /**
     * 下一页加载完成：追加新数据，isPageFinished为true时不再请求；isFirstLoad为true时替换原有数据
     */
    @SuppressWarnings("unchecked")
    public void onFinishLoading(boolean isPageFinished, List<?> newItems, boolean isFirstLoad) {
        // The adapter must be a PulmBaseAdapter. isFirstLoad is passed to addMoreItems unchanged.
        mIsLoading = false;
        mIsPageFinished = isPageFinished;
        ((PulmBaseAdapter) getAdapter()).addMoreItems(newItems, isFirstLoad);
    }

    /**
     * 重新开始一个新列表
     */
    public void reset() {
        // Only the two flags are cleared; the adapter keeps its rows until the next
        // onFinishLoading with isFirstLoad true.
        mIsLoading = false;
        mIsPageFinished = false;
    }
}
