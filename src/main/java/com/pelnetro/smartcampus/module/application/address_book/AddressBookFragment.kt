/*
 * Loads one tab of the address book's first level and opens the second level for a tapped entry.
 * lazyInit reads the tab index from the arguments, finds the list view and calls requestData.
 * requestData picks the staff request or the class request by that index. The result goes to
 * initRecyclerView, which binds it and passes the tab index and the tapped entry on to
 * AddressBook2Activity.
 */
package com.pelnetro.smartcampus.module.application.address_book

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.AddressBookApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.AddressBookResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.application.adapter.AddressBookAdapter
import com.cyretor.nlframe.base.CommonAdapter

/**
 * 通讯录
 */
class AddressBookFragment : LazyFragment() {
    /**
     * Holds -1 until lazyInit reads the arguments. It must be set before requestData runs, because
     * both the request choice and the adapter depend on it.
     */
    private var mTabIndex: Int = -1 // 标记
    private lateinit var mRvList: RecyclerView // RecyclerView

    override fun setContentView(): Int {
        return R.layout.fragment_address_book
    }

    override fun lazyInit() {
        // Arguments are required, and without them the !! throws. AddressBookActivity sets
        // KEY_POSITION to 0 or 1 on each fragment it creates.
        mTabIndex = arguments!!.getInt("KEY_POSITION")
        mRvList = contentView!!.findViewById(R.id.address_book_rv)
        requestData()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // Index 0 asks for the department list. Any other index asks for the class list. Both
        // requests use a new BaseParams.
        if (mTabIndex == 0) {
            HttpHelper.create(AddressBookApi::class.java)
                .getDeptPhoneBookList(BaseParams())
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<List<AddressBookResult>>(activity) {
                    override fun onHandleSuccess(data: List<AddressBookResult>) {
                        initRecyclerView(data)
                    }
                })
        } else {
            HttpHelper.create(AddressBookApi::class.java)
                .getClassList(BaseParams())
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<List<AddressBookResult>>(activity) {
                    override fun onHandleSuccess(data: List<AddressBookResult>) {
                        initRecyclerView(data)
                    }
                })
        }

    }

    /**
     * 初始化Recycler
     */
    private fun initRecyclerView(data: List<AddressBookResult>) {
        // The tab index is handed to AddressBookAdapter along with the list, so the same adapter
        // class serves both tabs.
        val mAdapter = AddressBookAdapter(context, mTabIndex, data)
        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(activity, AddressBook2Activity::class.java)
                // The tab index becomes AddressBook2Activity's KEY_POSITION. Later, 0 fetches a
                // department's entries by id, and 1 fetches a class's students by no. The tapped
                // entry travels as a Serializable extra.
                intent.putExtra("KEY_POSITION", mTabIndex)
                intent.putExtra("KEY_DATA", data[position])
                startActivity(intent)
            }
        })
    }
}
