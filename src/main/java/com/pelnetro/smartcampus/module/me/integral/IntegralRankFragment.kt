/*
 * Shows the points leaderboard inside a lazily initialised fragment. lazyInit sets up the
 * pull-to-refresh and status layouts, the avatar and the explanation link, then asks for the
 * points sum, which is only logged. loadData fetches the leaderboard on every onResume, on
 * pull-to-refresh and on taps on the error or empty views, always for page 1. Its success handler
 * fills the header labels, fills integralRankList and creates the adapter once, only notifying it
 * on later responses. The three show*Layout methods end the refresh and switch the status view
 * according to the pageNum field, so they rely on initView having assigned refreshLayout and
 * statusLayoutManager.
 */
package com.pelnetro.smartcampus.module.me.integral

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.PointsApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.GetPointLeaveDescriptionResult
import com.pelnetro.smartcampus.entity.result.GetPointsLeaderboardResult
import com.pelnetro.smartcampus.entity.result.LeaderboardList
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.module.home.HtmlActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.utils.ImageUtils
import com.cyretor.nlframe.widget.CircleImageView
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 积分排行榜
 */
class IntegralRankFragment: LazyFragment() {
    lateinit var statusLayoutManager: StatusLayoutManager
    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    /**
     * Field read only by the show*Layout methods to choose between ending a refresh and ending a
     * load-more; the only assignment, in the refresh listener, sets it to 1.
     */
    private var pageNum = 1
    /**
     * Stays null until the first non-empty leaderboard response, then is reused and only notified.
     */
    private var rankAdapter: IntegralRankAdapter? = null
    /**
     * Handed to the adapter when the adapter is created; after that it is only cleared and
     * appended to, never reassigned.
     */
    var integralRankList: MutableList<LeaderboardList> = mutableListOf()

    override fun setContentView(): Int {
        return R.layout.fragment_integral_rank

    }

    override fun lazyInit() {
        initView()
        initData()
    }

    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.integral_rank_rv)
        // The avatar URL is the session's file base URL joined directly with the user's headPic
        // path.
        ImageUtils.showImage(
            activity!!, contentView!!.findViewById<CircleImageView>(R.id.integral_rank_img),
            AppSessionUtils.getInstance().fileUrl + appSession.userInfo.headPic

        )

        val ll_integral_detail_explain = requireView().findViewById<LinearLayout>(R.id.ll_integral_detail_explain)
        ll_integral_detail_explain.setOnClickListener {
            getPointLeaveDescription()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page each time the fragment resumes, so returning to the tab refreshes
        // the ranking.
        loadData(1)
    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.list_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener() {
            // Resetting the field makes the show*Layout methods treat the coming response as a
            // first-page load.
            pageNum = 1
            loadData(pageNum)
        }
    }

    private fun getPointLeaveDescription(){
        HttpHelper.create(PointsApi::class.java)
            .getPointLeaveDescription(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<GetPointLeaveDescriptionResult>(activity) {

                override fun onHandleSuccess(data: GetPointLeaveDescriptionResult) {
                    // An empty or null introduction opens nothing and gives the user no feedback.
                    if (!TextUtils.isEmpty(data.introduction)){
                        val bundle = Bundle()
                        bundle.putInt("KEY_ID", 2)
                        bundle.putString("KEY_DATA", data.introduction)
                        jumpToActivity(HtmlActivity::class.java, bundle)
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // The error message is both logged and shown to the user as a short toast.
                    LogUtils.e(message)
                    ToastUtils.showShort(message)
                }
            })
    }

    /**
     * The pageNum parameter shadows the field: it decides whether the list is cleared, while
     * showEmptyLayout, showErrorLayout and showSuccessLayout read the field. Every call site in
     * this class passes 1.
     */
    private fun loadData(pageNum: Int) {
        HttpHelper.create(PointsApi::class.java)
            .getPointsLeaderboard(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<GetPointsLeaderboardResult>(activity) {

                override fun onHandleSuccess(data: GetPointsLeaderboardResult) {
                    // An empty response shows the empty view and leaves the header labels and the
                    // current list untouched.
                    if (data.leaderboardList.size == 0) {
                        showEmptyLayout()
                    } else {
                        showSuccessLayout()
                        contentView!!.findViewById<TextView>(R.id.tv_my_rank_title).text = data.title
                        contentView!!.findViewById<TextView>(R.id.tv_my_rank).text = data.myRank.toString()

                        // Page 1 replaces the list and other pages append. For example, 10 rows
                        // already held and a page-1 response of 8 rows leaves 8 rows.
                        if (pageNum == 1) {
                            integralRankList.clear()
                        }
                        integralRankList.addAll(data.leaderboardList)
                        // The layout manager and adapter are attached only on the first successful
                        // load; later loads refresh the existing adapter.
                        if (rankAdapter == null) {
                            rankAdapter = IntegralRankAdapter(context, integralRankList)
                            mRvList.layoutManager = LinearLayoutManager(context)
                            mRvList.adapter = rankAdapter
                        } else {
                            rankAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // Every failure, whatever its code, shows the error view; the message is
                    // discarded.
                    showErrorLayout()
                }
            })
    }

    private fun initData() {
        getPointsSum()
    }

    private fun getPointsSum(){
        HttpHelper.create(PointsApi::class.java)
            .getPointsSum(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<String>(activity) {

                // The sum is only logged; nothing on screen uses it.
                override fun onHandleSuccess(data: String) {
                    LogUtils.i("getPointsSum:${data}")
                }
            })
    }

    private fun initStatusLayout() {
        // The status layout wraps the refresh layout, so its loading, empty and error views take
        // that area's place.
        statusLayoutManager = StatusLayoutManager.Builder(requireView().findViewById<SmartRefreshLayout>(R.id.list_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {

                override fun onCustomerChildClick(view: View) {
                }

                override fun onErrorChildClick(view: View) {
                    // Shows the loading view first, then retries page 1; the empty view's handler
                    // below does the same.
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onEmptyChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }
            })
            .build()
    }

    /**
     * 显示空页面
     */
    fun showEmptyLayout() {
        // On page 1 the spinner stops and the full empty view appears; on any other page only the
        // load-more footer is marked as having no more data.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * 显示网络错误页面
     */
    fun showErrorLayout() {
        // An error on page 1 replaces the content with the error view; on later pages the
        // load-more simply ends and the rows already shown stay visible.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * 显示成功页面
     */
    fun showSuccessLayout() {
        // The status layout is switched back to content only for page 1, because later pages keep
        // it in the success state already.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }
}
