// Stand-in for the zhengsr ViewPagerHelper library (not served by any registry), written from the app's calls.
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

/** Binds one page of a BannerViewPager: the inflated page view, its data item and its index. */
public abstract class PageHelperListener<T> {
    public abstract void bindView(View view, T data, int position);
}
