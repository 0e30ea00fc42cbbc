/*
 * Shows one month of water bills for an account: the monthly spend and top-up totals, plus a paged
 * list of bill records with pull-to-refresh and load-more. The account, balance and default month
 * come from the intent and the current date. The selected month and the page counter are shared by
 * every request. The refresh layout, the status layout and the month picker all feed into
 * loadData. Its result callbacks pick the finishing animation and the empty, error or content view
 * from pageNum, and append rows to one list that the adapter is created over once.
 */
package com.pelnetro.smartcampus.module.application.water

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_water_check.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class WaterCheckActivity : BaseActivity() {

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager

    private var waterAccount: String? = ""
    internal var adapter: EleCheckAdapter? = null
    private val billList: MutableList<BillListResult> = ArrayList()
    /**
     * The page that the most recent request asked for; the show*Layout methods read it to tell a
     * first-page load from a load-more.
     */
    private var pageNum = 1

    /**
     * Holds a month as four-digit year, hyphen, two-digit month; it is sent with both the
     * statistics and the list requests.
     */
    private var waterSelectDate: String = ""

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        // initData must run before initRefresh, because autoRefresh leads to loadData, which needs
        // the account and month set there.
        initData()
        initView()
        initRefresh()
        initStatusLayout()
    }

    /** 初始化刷新 **/
    private fun initRefresh() {
        refreshLayout = this.findViewById(R.id.water_check_srl_refresh)

        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener({
            // A pull-down always restarts at page 1, so loadData clears the old rows when the
            // results arrive.
            pageNum = 1
            loadData(pageNum)
        })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // The counter is raised before the request, so the callbacks see the same number as
            // pageNumber; showErrorLayout lowers it again on failure.
            pageNum++
            loadData(pageNum)
        })
    }

    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(findViewById(R.id.water_check_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onEmptyChildClick(view: View) {
                    // Retry from the empty or error view asks for page 1 directly.
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onErrorChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onCustomerChildClick(view: View) {

                }
            })
            .build()
    }

    fun showEmptyLayout() {
        // On page 1 the whole area is swapped for the empty view; on a later page the rows stay
        // and load-more is closed with no more data.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

    }

    fun showErrorLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            // the failed page is asked for again by the next load-more
            pageNum--
            refreshLayout.finishLoadMore()
        }

    }

    fun showSuccessLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * pageNumber decides whether the list is cleared, while the show*Layout calls decide their
     * behaviour from the field pageNum.
     */
    private fun loadData(pageNumber: Int) {
        val params = BillStatisticsParams()
        params.date = waterSelectDate
        params.type = 1
        params.account = waterAccount
        params.pageNum = pageNumber


        HttpHelper.create(WaterApi::class.java)
            .getBillList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<BillListResult>>(this) {
                override fun onHandleSuccess(data: ListResult<BillListResult>) {
                    // An empty page is never appended, so on a later page the rows already shown
                    // remain visible.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                    } else {
                        showSuccessLayout()

                        if (pageNumber == 1) {
                            // Page 1 replaces the list. For example, after pages 1 and 2 (say 10 +
                            // 10 rows), a refresh that returns 10 rows leaves 10, not 30.
                            billList.clear()
                        }
                        billList.addAll(data.records)
                        // The adapter is built once over billList itself, so later pages only need
                        // notifyDataSetChanged after the list is mutated.
                        if (adapter == null) {
                            adapter = EleCheckAdapter(this@WaterCheckActivity, billList)
                            findViewById<RecyclerView>(R.id.rl_water_check).layoutManager = LinearLayoutManager(this@WaterCheckActivity)
                            findViewById<RecyclerView>(R.id.rl_water_check).adapter = adapter
                        } else {
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onHandleError(code: Int, msg: String) {
                    // a failed later page keeps the rows already loaded
                    if (pageNumber == 1) {
                        billList.clear()
                        adapter?.notifyDataSetChanged()
                    }
                    showErrorLayout()
                }
            })
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_water_select_time).setOnClickListener {
            showPeriodPicker()
        }
    }

    private fun initData() {
        // The balance is concatenated as a Double: 12.5 shows as "￥12.5" and the default shows as
        // "￥0.0", not two decimals.
        val waterTotal = intent.getDoubleExtra(Constants.watrBalance, 0.00)
        water_tv_total.setText("￥" + waterTotal)
        waterAccount = intent.getStringExtra(Constants.waterAccount)

        // The default month is the current one, formatted the same way as a picked month.
        waterSelectDate = TimeUtils.date2String(
            TimeUtils.getNowDate(),
            SimpleDateFormat("yyyy-MM")
        )
        tv_water_select_time.text = waterSelectDate

        getBillStatistics()
    }

    /** 获取账单统计 **/
    private fun getBillStatistics() {
        val params = BillStatisticsParams()
        params.date = waterSelectDate
        params.type = 1
        params.account = waterAccount
        HttpHelper.create(WaterApi::class.java)
            .getBillStatistics(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<BillStatisticsResult>(this) {
                override fun onHandleSuccess(data: BillStatisticsResult) {
                    LogUtils.i("getBillStatistics:" + data)
                    tv_water_out.text = "支出：￥${data.outAmount}"
                    tv_water_in.text = "充值：￥${data.inAmount}"
                }

                override fun onHandleError(code: Int, msg: String) {
                    // A failed statistics call shows zeros rather than keeping the previous
                    // month's figures.
                    tv_water_out.text = "支出：￥0.00"
                    tv_water_in.text = "充值：￥0.00"
                }

            })
    }

    /**
     * 选择月份
     */
    private fun showPeriodPicker() {
        val now = Calendar.getInstance()
        now.time = TimeUtils.getNowDate()

        // Only year and month columns are shown, and the range ends at the current date, so no
        // future month can be picked.
        val pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, v ->
                val nowCalendar = Calendar.getInstance()
                nowCalendar.time = date
                // Whatever day the picker returns is reduced to its year and month, so any date
                // within a month yields the same query value.
                val month = TimeUtils.date2String(nowCalendar.time, SimpleDateFormat("yyyy-MM"))
                tv_water_select_time.text = month
                waterSelectDate = month
                // Statistics and the list are both reloaded for the new month; the list clears its
                // old rows when page 1 arrives.
                getBillStatistics()
                // a new month starts again from page 1
                pageNum = 1
                loadData(1)
            })
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setRangDate(null, now)
            .setLabel("年", "月", "", "", "", "")
            .build()
        pvTime.show()
    }


    override fun initContentView(): Int {
        return R.layout.activity_water_check
    }

}
