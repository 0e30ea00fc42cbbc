package com.cyretor.nlframe.widget.statuslayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyretor.nlframe.R;

/**
 * Puts a loading, empty or error view in place of a content view (same parent, position and
 * layout params), and the content back on success. The content view stays in its parent, hidden,
 * and keeps the status view on show, so a manager built again on it replaces that view. The
 * content view must already sit in its parent when the manager is built.
 */
public class StatusLayoutManager {
    private final View mContentLayout;
    private final OnStatusChildClickListener mListener;
    private final ViewGroup mParent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private View mLoadingLayout;
    private View mEmptyLayout;
    private View mErrorLayout;

    private StatusLayoutManager(Builder builder) {
        mContentLayout = builder.contentLayout;
        mListener = builder.listener;
        mParent = (ViewGroup) mContentLayout.getParent();
        mLayoutParams = mContentLayout.getLayoutParams();
    }

    /** Shows a progress spinner with "加载中…". */
    public void showLoadingLayout() {
        if (mLoadingLayout == null) {
            mLoadingLayout = inflate(R.layout.nlframe_status_loading);
        }
        show(mLoadingLayout);
    }

    /** Shows "暂无数据"; a tap calls onEmptyChildClick. */
    public void showEmptyLayout() {
        if (mEmptyLayout == null) {
            mEmptyLayout = inflate(R.layout.nlframe_status_empty);
            mEmptyLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onEmptyChildClick(v);
                }
            });
        }
        show(mEmptyLayout);
    }

    /** Shows "加载失败，点击重试"; a tap calls onErrorChildClick. */
    public void showErrorLayout() {
        if (mErrorLayout == null) {
            mErrorLayout = inflate(R.layout.nlframe_status_error);
            mErrorLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onErrorChildClick(v);
                }
            });
        }
        show(mErrorLayout);
    }

    /** Puts the content view back. */
    public void showSuccessLayout() {
        show(mContentLayout);
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(mContentLayout.getContext()).inflate(layoutId, mParent, false);
    }

    private void show(View layout) {
        View status = (View) mContentLayout.getTag(R.id.nlframe_status_view);
        if (layout == (status == null ? mContentLayout : status)) {
            return;
        }
        mParent.removeView(status);
        if (layout != mContentLayout) {
            mParent.addView(layout, mParent.indexOfChild(mContentLayout), mLayoutParams);
        }
        mContentLayout.setVisibility(layout == mContentLayout ? View.VISIBLE : View.GONE);
        mContentLayout.setTag(R.id.nlframe_status_view, layout == mContentLayout ? null : layout);
    }

    /**
     * Builds a manager for one content view.
     */
    public static class Builder {
        private final View contentLayout;
        private OnStatusChildClickListener listener;

        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.listener = listener;
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
