/*
 * Home screen that fills four independent sections once its lazy init runs: an image banner, a
 * scrolling notice line, a grid of service shortcuts, and a news list. Each section has its own
 * request and success callback. Each callback finds its view through contentView and attaches
 * click handlers that open a detail screen. Those handlers pass a title under KEY_ID and either a
 * link under KEY_URL or body content under KEY_DATA. The requests share no state, so they may
 * finish in any order. Every callback dereferences contentView with !!, so it must still be set
 * when the response arrives.
 */
package com.pelnetro.smartcampus.module.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView

import com.allen.library.SuperButton
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ApplicationApi
import com.pelnetro.smartcampus.api.CommonApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.AdParams
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.NewParams
import com.pelnetro.smartcampus.entity.params.NoticeParams
import com.pelnetro.smartcampus.entity.result.AdResult
import com.pelnetro.smartcampus.entity.result.ApplicationResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.NewsResult
import com.pelnetro.smartcampus.entity.result.NoticeResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.module.WebViewActivity
import com.pelnetro.smartcampus.module.home.adapter.BannerImageAdapter
import com.pelnetro.smartcampus.module.home.adapter.HomeAppAdapter
import com.pelnetro.smartcampus.module.home.adapter.NewsAdapter
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.widget.MarqueeView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class HomeFragment : LazyFragment() {
    override fun setContentView(): Int {
        return R.layout.fragment_home
    }

    override fun lazyInit() {
        getADList()
        getNotice()
        getAppList()
        getNewsPage()

        // The "more news" button opens the full news screen; the home list below only requests the
        // first page.
        contentView!!.findViewById<SuperButton>(R.id.home_btn_more_news).setOnClickListener { jumpToActivity(NewsActivity::class.java) }
    }

    private fun getADList() {
        HttpHelper.create(CommonApi::class.java)
            .getADList(AdParams(2))
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<List<AdResult>>(activity) {
                override fun onHandleSuccess(data: List<AdResult>) {
                    // Cover pictures are collected in the same order as data, so a banner position
                    // indexes straight back into data in the click listener.
                    val pictureList: MutableList<String> = ArrayList()
                    data.forEach {
                        pictureList.add(it.coverPic)
                    }
                    val bannerAdapter = BannerImageAdapter(pictureList)

                    // The banner is tied to the activity lifecycle and given a circle indicator
                    // and rounded corners before the adapter is set.
                    contentView!!.findViewById<Banner<String, BannerImageAdapter>>(R.id.home_banner)?.apply {
                        addBannerLifecycleObserver(this@HomeFragment.activity)
                        setIndicator(CircleIndicator(this@HomeFragment.context))
                        setBannerRound(20f)
                        setAdapter(bannerAdapter)
                    }

                    contentView!!.findViewById<Banner<String, BannerImageAdapter>>(R.id.home_banner).setOnBannerListener { _, position ->
                        val bundle = Bundle()
                        // The ad name is sent as the title and its link as the URL for the web
                        // view.
                        bundle.putString("KEY_ID", data[position].name)
                        bundle.putString("KEY_URL", data[position].linkUrl)
                        jumpToActivity(WebViewActivity::class.java, bundle)
                    }
                }
            })
    }

    private fun getNotice() {
        val noticeParams = NoticeParams()
        // Only a page of 10 notices is requested for the marquee.
        noticeParams.setPageSize(10)
        HttpHelper.create(CommonApi::class.java)
            .getNoticeList(noticeParams)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<NoticeResult>>(context) {
                override fun onHandleSuccess(data: ListResult<NoticeResult>) {
                    // With no records, the marquee is never started and gets no click listener.
                    if (data.records.size > 0) {
                        val noticeList: MutableList<String> = ArrayList()
                        data.records.forEach {
                            noticeList.add(it.title)
                        }
                        contentView!!.findViewById<MarqueeView>(R.id.home_marquee_notice)
                            .apply {
                                // The titles are added in record order, so a marquee position maps
                                // onto data.records by index.
                                this.startWithList(noticeList)
                                this.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                                    override fun onItemClick(position: Int, textView: TextView) {
                                        val bundle = Bundle()
                                        // KEY_ID 1 is the value HtmlActivity checks to set its
                                        // notice title; the notice body goes in KEY_DATA as HTML.
                                        bundle.putInt("KEY_ID", 1)
                                        bundle.putString("KEY_DATA", data.records[position].content)
                                        jumpToActivity(HtmlActivity::class.java, bundle)
                                    }

                                })
                            }

                    }
                }
            })
    }

    private fun getAppList() {
        HttpHelper.create(ApplicationApi::class.java)
            .getHomeAppList(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<List<ApplicationResult.ServiceListBean>>(activity) {
                override fun onHandleSuccess(data: List<ApplicationResult.ServiceListBean>) {
                    val recyclerView: RecyclerView = contentView!!.findViewById(R.id.home_rv_app)
                    // The adapter and click handler capture this response's list, so positions
                    // index into data directly.
                    val mAdapter = HomeAppAdapter(context, data)
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = mAdapter
                    // Assigning this grid manager replaces the linear one set above, so shortcuts
                    // lay out four per row, scrolling vertically.
                    recyclerView.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
                    // Each call adds another decoration to the RecyclerView, so the spacing
                    // assumes this success path runs once per view.
                    recyclerView.addItemDecoration(HomeAppAdapter.MarginDecoration())
                    mAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            val bundle = Bundle()
                            // The service name becomes the web page title and linkUrl the page to
                            // load.
                            bundle.putString("KEY_ID", data[position].serviceName)
                            bundle.putString("KEY_URL", data[position].linkUrl)
                            jumpToActivity(WebViewActivity::class.java, bundle)
                        }

                    })
                }
            })
    }

    private fun getNewsPage() {
        val params = NewParams()
        params.setPageSize(10)
        HttpHelper.create(CommonApi::class.java)
            .getNewsPage(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<ListResult<NewsResult>>(activity) {
                override fun onHandleSuccess(data: ListResult<NewsResult>) {
                    // The list is captured once, so the click handler reads the same records the
                    // adapter displays.
                    val newsResultList = data.records
                    val recyclerView: RecyclerView = contentView!!.findViewById(R.id.home_rl_news)
                    val mAdapter = NewsAdapter(context, newsResultList)
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = mAdapter
                    mAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                            val bundle = Bundle()
                            // Unlike the banner and app clicks, news sends its content under
                            // KEY_DATA rather than a URL, with a fixed title from string
                            // resources.
                            bundle.putString("KEY_ID", resources.getString(R.string.news))
                            bundle.putString("KEY_DATA", newsResultList[position].content)
                            jumpToActivity(WebViewActivity::class.java, bundle)
                        }

                    })
                }
            })
    }
}
