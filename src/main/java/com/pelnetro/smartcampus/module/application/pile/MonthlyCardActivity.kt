/*
 * Fetches the monthly card list and shows it one of three ways depending on the count: an empty
 * state, a single-card panel with a buy button, or a clickable list. init sets up the title bar,
 * then builds the status layout over the list view, then loads; this order matters because every
 * load callback uses the lateinit statusLayoutManager. Retrying from the error or empty state
 * shows the loading layout and calls loadData again. Choosing a card, from the panel or the list,
 * opens FillOrderActivity with that MonthlyCardResult serialized under KEY_DATA.
 */
package com.pelnetro.smartcampus.module.application.pile

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.PileApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.MonthlyCardResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager

import kotlinx.android.synthetic.main.activity_monthly_card.*

/**
 * 月卡购买页
 */
class MonthlyCardActivity : BaseActivity() {
    // Wraps monthly_card_rv to switch between the loading, empty, error and content layouts; it is
    // assigned in initStatusLayout and must be set before any loadData callback fires.
    lateinit var statusLayoutManager: StatusLayoutManager
    // Replaced by a new adapter on each load that returns two or more cards; stays null if only
    // the empty or single-card branches have run.
    var adapter: MonthlyCardAdapter? = null
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initStatusLayout()
        loadData()
    }

    private fun initStatusLayout() {
        // The status layouts are attached over the list view only, so the single-card panel is
        // shown and hidden separately through visibility below.
        statusLayoutManager = StatusLayoutManager.Builder(monthly_card_rv)
                .setOnStatusChildClickListener(
                        object : OnStatusChildClickListener {
                            override fun onErrorChildClick(view: View?) {
                                // Error and empty states retry the same way, showing the loading
                                // layout and then fetching again; onCustomerChildClick does
                                // nothing.
                                statusLayoutManager.showLoadingLayout()
                                loadData()
                            }

                            override fun onCustomerChildClick(view: View?) {

                            }

                            override fun onEmptyChildClick(view: View?) {
                                statusLayoutManager.showLoadingLayout()
                                loadData()
                            }
                        }
                )
                .build()
    }

    private fun loadData() {
        // Requests the card list with default base params and routes the result by size: for
        // example, three cards go to the list branch, one card to the panel, and none to the empty
        // layout.
        HttpHelper.create(PileApi::class.java)
                .getMonthCardList(BaseParams())
                .compose(BaseObservable())
                .subscribe(
                        object : ProgressObserver<List<MonthlyCardResult>>(this) {
                            override fun onHandleSuccess(data: List<MonthlyCardResult>) {
                                when (data.size) {
                                    0 -> {
                                        statusLayoutManager.showEmptyLayout()
                                    }
                                    1 -> {
                                        statusLayoutManager.showSuccessLayout()
                                        // Single card: hide the list, show the panel with the card,
                                        // and pass data[0] to FillOrderActivity under "KEY_DATA".
                                        monthly_card_rv.visibility = View.GONE
                                        monthly_card_rl.visibility = View.VISIBLE
                                        monthly_card_tv_name.text = data[0].cardName
                                        monthly_card_tv_dsc.text = data[0].content
                                        monthly_card_btn_buy.setOnClickListener {
                                            val bundle = Bundle()
                                            bundle.putSerializable("KEY_DATA", data[0])
                                            jumpToActivity(FillOrderActivity::class.java, bundle)
                                        }
                                    }
                                    else -> {
                                        statusLayoutManager.showSuccessLayout()
                                        // Both branches set the visibility of both views, because
                                        // a retry can return a different count and switch between
                                        // the panel and the list.
                                        monthly_card_rl.visibility = View.GONE
                                        monthly_card_rv.visibility = View.VISIBLE
                                        adapter = MonthlyCardAdapter(this@MonthlyCardActivity, data)
                                        monthly_card_rv.layoutManager = LinearLayoutManager(this@MonthlyCardActivity)
                                        monthly_card_rv.adapter = adapter
                                        // The click handler captures this response's data list, so
                                        // position indexes the same list the adapter is showing.
                                        adapter!!.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
                                            override fun onItemClick(view: View?, position: Int) {
                                                val bundle = Bundle()
                                                bundle.putSerializable("KEY_DATA", data[position])
                                                jumpToActivity(FillOrderActivity::class.java, bundle)
                                            }
                                        })
                                    }
                                }
                            }

                            override fun onHandleError(code: Int, message: String) {
                                // Every error code and message leads to the error layout alone;
                                // the message is not shown.
                                statusLayoutManager.showErrorLayout()
                            }

                        }
                )
    }

    override fun initContentView(): Int {
        return R.layout.activity_monthly_card
    }


}
