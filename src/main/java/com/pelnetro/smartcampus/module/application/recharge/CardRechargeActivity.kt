/*
 * Shows the card balance and a month-filtered, paged list of paid orders, with pull-to-refresh and
 * load-more. init sets the current month, wires the top-up button and the month picker, then sets
 * up refreshing and the status layout. Refresh, load-more, status retries and the picker all end
 * in loadData. Results accumulate in orderList, and the field pageNum tells the show*Layout
 * methods whether to close a refresh and switch the status layout or only close a load-more. The
 * balance is fetched separately on every onResume.
 */
package com.pelnetro.smartcampus.module.application.recharge

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.library.SuperButton
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.CardApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.PayOrderListParams
import com.pelnetro.smartcampus.entity.result.CardAccountResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.PayOrderListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar

class CardRechargeActivity : BaseActivity() {
    /**
     * Year-month filter in yyyy-MM form, sent with every order request. It is set to the current
     * month in initData and replaced when a month is picked.
     */
    private var cardSelectDate: String = ""
    /**
     * Page most recently requested by refresh or load-more; 1 means the list is being replaced
     * rather than extended.
     */
    private var pageNum = 1
    private val orderList = mutableListOf<PayOrderListResult>()
    lateinit var statusLayoutManager: StatusLayoutManager
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        findViewById<SuperButton>(R.id.card_recharge_btn_online).setOnClickListener {
            jumpToActivity(RechargeDetailActivity::class.java)
        }

        // initData runs before initRefresh, so cardSelectDate already holds the current month when
        // loading starts.
        initData()
        initView()
        initRefresh()
        initStatusLayout()
    }
    lateinit var refreshLayout: SmartRefreshLayout
    private fun initRefresh() {
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.card_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            // A pull-down restarts at page 1, which also makes the success handler clear the old
            // rows.
            pageNum = 1
            loadData(pageNum)
        }
        refreshLayout.setOnLoadMoreListener {
            //加载更多
            pageNum += 1
            loadData(pageNum)
        }
    }
    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(findViewById(R.id.card_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                // Both retry paths show the loading layout and ask for page 1 again.
                override fun onErrorChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onEmptyChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onCustomerChildClick(view: View?) {

                }
            })
            .build()
    }

    /**
     * An empty first page swaps in the empty layout. An empty later page only ends load-more and
     * marks that no further pages exist.
     */
    fun showEmptyLayout() {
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
            // The failed page is asked for again by the next load-more.
            pageNum -= 1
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


    var adapter: CardPayAdapter? = null

    /**
     * The pageNum parameter shadows the field. The pageNum == 1 checks inside both callbacks
     * therefore test the page this call asked for, while the show*Layout methods they call read
     * the field.
     */
    private fun loadData(pageNum: Int) {
        val payOrderListParams = PayOrderListParams()
        payOrderListParams.date = cardSelectDate
        // Every request sends status 2 alongside the month and the page.
        payOrderListParams.status = 2
        payOrderListParams.pageNum = pageNum
        HttpHelper.create(CardApi::class.java)
            .getPayOrderList(payOrderListParams)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<PayOrderListResult>>(this) {
                @SuppressLint("WrongConstant")
                override fun onHandleSuccess(data: ListResult<PayOrderListResult>) {
                   // An empty records list is handled before any list change, so existing rows
                   // stay as they are.
                   if (data.records.size==0){
                       showEmptyLayout()
                       return
                   }
                    showSuccessLayout()
                    // Page 1 replaces the rows. For example, a refresh returning 10 records leaves
                    // exactly 10, and a following page 2 of 10 makes 20.
                    if (pageNum == 1) {
                        orderList.clear()
                    }
                    orderList.addAll(data.records)
                    // The adapter and RecyclerView are set up once, on the first non-empty result;
                    // later results only notify the adapter after orderList changes.
                    if (adapter == null) {
                        adapter = CardPayAdapter(this@CardRechargeActivity, orderList)
                        findViewById<RecyclerView>(R.id.rl_card).layoutManager =
                            LinearLayoutManager(this@CardRechargeActivity)
                        findViewById<RecyclerView>(R.id.rl_card).adapter = adapter
                    } else {
                        adapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // A failed first page drops the loaded rows; a failed later page keeps them.
                    if (pageNum == 1) {
                        orderList.clear()
                        adapter?.notifyDataSetChanged()
                    }
                    showErrorLayout()
                }

            })
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_time).setOnClickListener {
            showPeriodPicker()
        }


    }

    private fun initData() {
        cardSelectDate = TimeUtils.date2String(TimeUtils.getNowDate(), SimpleDateFormat("yyyy-MM"))
        findViewById<TextView>(R.id.tv_card_time).text = cardSelectDate
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on every resume, not only in init, refreshes the balance each time the screen
        // returns to the front.
        getUserAccount()
    }

    private fun getUserAccount() {

        HttpHelper.create(CardApi::class.java)
            .getUserAccount(BaseParams()).compose(BaseObservable())
            .subscribe(object : ProgressObserver<CardAccountResult>(this) {
                override fun onHandleSuccess(data: CardAccountResult) {
                    LogUtils.i("getUserAccount:$data")
                    // The shown balance is giftMoney plus depositMoney; a failed request shows "0"
                    // instead.
                    findViewById<TextView>(R.id.card_recharge_tv_balance).text =
                        (data.giftMoney + data.depositMoney).toString()
                }

                override fun onHandleError(code: Int, message: String) {
                    findViewById<TextView>(R.id.card_recharge_tv_balance).text =
                        "0"
                }
            })
    }

    private fun showPeriodPicker() {
        // Only the end of the range is set, to now, so months after the current one cannot be
        // picked; the start stays null.
        val startDate = null
        val endDate = Calendar.getInstance()
        endDate.time = TimeUtils.getNowDate()
        val pvTime = TimePickerBuilder(
            this@CardRechargeActivity
        ) { date, _ ->
            val nowCalendar = Calendar.getInstance()
            nowCalendar.time = date
            val month = TimeUtils.date2String(nowCalendar.time, SimpleDateFormat("yyyy-MM"))
            findViewById<TextView>(R.id.tv_card_time).text = month
            cardSelectDate = month
            // A new month reloads from page 1, and the field pageNum follows it.
            pageNum = 1
            loadData(1)
        }
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "", "", "", "")
            .build()
        pvTime.show()
    }

    override fun initContentView(): Int {
        return R.layout.activity_card_recharge
    }
}
