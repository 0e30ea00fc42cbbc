/*
 * Shows an electricity account's balance, the spend and top-up totals for one month, and a paged
 * list of that month's bills. `init` reads the intent and sets the month to the current one, then
 * fetches the totals, wires the month picker, and sets up pull-to-refresh, load-more and the
 * status layout. Every list request goes through `loadData`. Its results land in `billList`, which
 * the adapter shares. The `show*Layout` helpers read the `pageNum` field to decide whether a
 * result was a first page, which swaps the whole status layout, or a later page, which only ends
 * the load-more animation.
 */
package com.pelnetro.smartcampus.module.application.water

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.WaterApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BillStatisticsParams
import com.pelnetro.smartcampus.entity.result.BillListResult
import com.pelnetro.smartcampus.entity.result.BillStatisticsResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 电费 查询余额  交易明细
 */
class EleCheckActivity : BaseActivity() {
    /**
     * Created on the first non-empty page. Later pages only notify it, because it holds the same
     * `billList` instance.
     */
    var adapter: EleCheckAdapter? = null
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager
    private var eleAccount:String? = ""
    /**
     * The adapter keeps this exact list. Rows are changed in place with `clear`/`addAll` followed
     * by `notifyDataSetChanged`, and the list is never reassigned.
     */
    val billList = ArrayList<BillListResult>()
    /**
     * Page counter; 1 means the first page. Refresh resets it to 1 and load-more raises it before
     * the request, so during a request it holds the page being loaded.
     */
    private var pageNum = 1
    /**
     * A "yyyy-MM" month string sent as `date` by both the statistics and the list requests.
     */
    private var eleSelectDate=""
    override fun initContentView(): Int {
        return R.layout.activity_ele_check
    }

    /**
     * `initStatusLayout` must run before any response arrives, since the `show*Layout` helpers use
     * the lateinit `statusLayoutManager`.
     */
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initData()
        initView()
        initRefresh()
        initStatusLayout()
    }

    private fun initRefresh() {
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.ele_check_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadData(pageNum)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                loadData(pageNum)
            }
        })

    }

    private fun initStatusLayout() {
        // The builder wraps the refresh layout, so the loading, empty and error views take its
        // place. Retry from the error or empty view asks for page 1 again.
        statusLayoutManager = StatusLayoutManager.Builder(findViewById<SmartRefreshLayout>(R.id.ele_check_srl_refresh)).setOnStatusChildClickListener(object : OnStatusChildClickListener {
            override fun onCustomerChildClick(view: View?) {

            }

            override fun onErrorChildClick(view: View?) {
                statusLayoutManager.showLoadingLayout();
                loadData(1)
            }

            override fun onEmptyChildClick(view: View?) {
                statusLayoutManager.showLoadingLayout();
                loadData(1)
            }

        }).build()
    }

    /**
     * On a later page, empty records mean the list has ended, so load-more is closed with no more
     * data. Only an empty first page shows the empty view.
     */
    fun showEmptyLayout(){
        if (pageNum == 1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }
    fun showErrorLayout(){
        if (pageNum == 1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        }else{
            // The failed page is asked for again by the next load-more.
            pageNum--
            refreshLayout.finishLoadMore()
        }
    }
    /**
     * For later pages the status view is already showing content, so only the load-more animation
     * is ended.
     */
    fun showSuccessLayout() {
        if (pageNum == 1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        }else{
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * The parameter shadows the field. Inside the callbacks `pageNum` is the requested page, so
     * page 1 replaces the rows and any other page appends them. For example, load-more from page 1
     * requests 2 and appends its records.
     */
    private fun loadData(pageNum:Int) {
        val params = BillStatisticsParams()
        params.date = eleSelectDate
        params.type = 2  //1水 2 ele
        params.account = eleAccount
        params.pageNum = pageNum
        HttpHelper.create(WaterApi::class.java)
                .getBillList(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<BillListResult>>(this@EleCheckActivity){
                    override fun onHandleSuccess(data: ListResult<BillListResult>) {
                        // An empty page leaves `billList` and the adapter untouched.
                        if(data.records.size==0){
                            showEmptyLayout()
                        }else{
                            showSuccessLayout()
                            if (pageNum==1){
                                billList.clear()
                            }
                            billList.addAll(data.records)
                            // The RecyclerView gets its layout manager and adapter only here, the
                            // first time records arrive.
                            if (adapter==null) {
                                adapter = EleCheckAdapter(this@EleCheckActivity, billList )
                                findViewById<RecyclerView>(R.id.rl_ele_check).layoutManager =
                                        LinearLayoutManager(this@EleCheckActivity)
                                findViewById<RecyclerView>(R.id.rl_ele_check).adapter = adapter
                            }else{
                                adapter!!.notifyDataSetChanged()
                            }

                        }

                    }

                    override fun onHandleError(code: Int, message: String) {
                        // A failed first page clears the rows behind the error layout; a failed
                        // later page keeps the rows already loaded.
                        if (pageNum==1){
                            billList.clear()
                            if (adapter!=null){
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                        showErrorLayout()
                    }

                })
    }

    private fun initData() {
        // Falls back to 0.0 when the extra is missing. The Double is joined as is, so 12.5 shows
        // as "￥12.5".
        val eleBalance = intent.getDoubleExtra(Constants.eleBalance,0.00)
        eleAccount = intent.getStringExtra(Constants.eleAccount)
        findViewById<TextView>(R.id.ele_tv_total).text = "￥" + eleBalance
        eleSelectDate =TimeUtils.date2String(TimeUtils.getNowDate(), SimpleDateFormat("yyyy-MM"))
        findViewById<TextView>(R.id.tv_time).text = eleSelectDate

        // Totals load once here for the current month. The list itself is started by `autoRefresh`
        // in `initRefresh`.
        getBillStatistics()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_time).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showPeriodPicker()
            }
        })
    }

    /**
     * Fetches the out and in totals for `eleSelectDate`. On error both labels fall back to zero
     * text, so no earlier month's totals remain on screen.
     */
    private fun getBillStatistics() {
        val params = BillStatisticsParams()
        params.date = eleSelectDate
        params.type = 2  //1水 2 ele
        params.account = eleAccount


        HttpHelper.create(WaterApi::class.java)
                .getBillStatistics(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<BillStatisticsResult>(this@EleCheckActivity) {
                    override fun onHandleSuccess(data: BillStatisticsResult) {
                        LogUtils.i("getBillStatistics:" + data)
                        findViewById<TextView>(R.id.tv_ele_out).text = "支出：￥${data.outAmount}"
                        findViewById<TextView>(R.id.tv_ele_in).text = "充值：￥${data.inAmount}"
                    }

                    override fun onHandleError(code: Int, message: String) {
                        findViewById<TextView>(R.id.tv_ele_out).text = "支出：￥0.00"
                        findViewById<TextView>(R.id.tv_ele_in).text = "充值：￥0.00"
                    }
                })
    }
    private  fun showPeriodPicker() {
        // Used as the picker's upper bound, so months after the current one cannot be chosen. The
        // lower bound is left open with null.
        val endTime: Calendar = Calendar.getInstance()
        endTime.time = TimeUtils.getNowDate()
        // 时间选择器
        val pvTime =
                TimePickerBuilder(
                        this,
                        OnTimeSelectListener {
                            date, v ->
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            // Same "yyyy-MM" format as `initData`, so both requests get a month
                            // string in one shape.
                            val time = TimeUtils.date2String(calendar.time, SimpleDateFormat("yyyy-MM"))
                            findViewById<TextView>(R.id.tv_time).text = time
                            eleSelectDate = time
                            getBillStatistics()
                            // The field is reset so the `show*Layout` helpers treat the new
                            // month's result as a first page.
                            pageNum = 1
                            loadData(1)
                        }
                )
                        .setType(booleanArrayOf(true, true, false, false, false, false)) // 只显示年、月
                        .setRangDate(null, endTime) // 起始时间 ~ 结束时间
                        .setLabel("年", "月", "", "", "", "")
                        .build()
        // 弹出时间选择器
        pvTime.show()
    }
}
