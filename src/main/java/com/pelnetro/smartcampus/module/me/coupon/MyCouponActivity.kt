/*
 * Shows the user's coupons as a paged list. loadData requests one page from CouponApi and, on
 * success, merges the records into myCouponList, which the adapter reads directly. Page 1 replaces
 * the list, and later pages append to it. Tapping a row sends that coupon as JSON to
 * MyCouponDetailActivity.
 */
package com.pelnetro.smartcampus.module.me.coupon

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.CouponApi
import com.pelnetro.smartcampus.base.ListBaseActivity
import com.pelnetro.smartcampus.entity.params.NewParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.MyCouponListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.base.CommonAdapter

class MyCouponActivity :ListBaseActivity(){

    var myCouponAdapter:MyCouponAdapter? = null
    /**
     * Shared by reference with myCouponAdapter, so changing this list and then calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    val myCouponList:MutableList<MyCouponListResult> = ArrayList()



    override fun loadData(pageNum: Int) {
        val params = NewParams()
        params.pageNum = pageNum
        HttpHelper.create(CouponApi::class.java)
            .getList(params)
            .compose(BaseObservable())
            .subscribe(object :
                BaseObserver<ListResult<MyCouponListResult>>(this) {

                override fun onHandleSuccess(data: ListResult<MyCouponListResult>) {
                    // A page with no records switches to the empty layout and returns before the
                    // list is touched, whatever pageNum is.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()
                    if (pageNum == 1){
                        myCouponList.clear()
                    }
                    myCouponList.addAll(data.records)
                    // The adapter, layout manager and click listener are set up once, on the first
                    // load that returns records; later loads only notify the existing adapter.
                    if (myCouponAdapter == null) {
                        myCouponAdapter = MyCouponAdapter(this@MyCouponActivity,myCouponList)
                        findViewById<RecyclerView>(R.id.list_rv)
                            .layoutManager = LinearLayoutManager(this@MyCouponActivity)
                        findViewById<RecyclerView>(R.id.list_rv)
                            .adapter = myCouponAdapter
                        myCouponAdapter!!.setOnItemClickListener(object :CommonAdapter.OnItemClickListener{
                            override fun onItemClick(view: View?, position: Int) {
                                val bundle = Bundle()
                                // position indexes myCouponList, which holds the same rows the
                                // adapter shows, so the coupon sent matches the tapped row.
                                bundle.putString(Constants.MY_COUPON_BEAN,
                                    GsonUtils.toJson(myCouponList[position])
                                )
                                jumpToActivity(
                                    MyCouponDetailActivity::class.java,bundle
                                )
                            }
                        })
                    } else
                        myCouponAdapter!!.notifyDataSetChanged()
                }

                override fun onHandleError(code: Int, message: String) {
                    // Any failure code replaces the content with the error layout and leaves
                    // myCouponList as it was.
                    showErrorLayout()
                }
            })
    }

    override fun title(): String {
        return "我的优惠券"
    }
}
