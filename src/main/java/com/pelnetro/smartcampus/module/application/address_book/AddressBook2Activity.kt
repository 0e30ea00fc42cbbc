/*
 * Shows the second level of the address book for one entry picked on the first level, and dials a
 * row's phone number when that row is tapped. init reads the entry and the tab index from the
 * intent and puts the entry's name in the tab heading. It then calls initData, which chooses one
 * of two requests by that index. Either success hands its list to initRecyclerView, which builds
 * the adapter and the click handler around that same list.
 */
package com.pelnetro.smartcampus.module.application.address_book

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.AddressBookApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.result.AddressBookResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.application.adapter.AddressBook2Adapter
import com.pelnetro.smartcampus.utils.CommonUtils
import com.cyretor.nlframe.base.CommonAdapter

/**
 * 通讯录二级
 */
class AddressBook2Activity : BaseActivity() {

    /**
     * Holds the tab index from the first level: 0 for staff, any other value for students. It
     * stays -1 only until init reads the intent.
     */
    private var mPosition: Int = -1 // 标记
    private lateinit var addressBookResult: AddressBookResult // 数据

    /**
     * The KEY_DATA cast throws if the extra is absent or is not an AddressBookResult. This screen
     * must therefore be started with it, as AddressBookFragment does. addressBookResult has to be
     * assigned here, before initData reads it.
     */
    override fun init(savedInstanceState: Bundle?) {
        // 获取数据
        addressBookResult = intent.getSerializableExtra("KEY_DATA") as AddressBookResult
        // A missing KEY_POSITION falls back to 0, which selects the department request in
        // initData.
        mPosition = intent.getIntExtra("KEY_POSITION", 0)

        // 初始化
        initTitleBar()
        val mTvTab = findViewById<TextView>(R.id.address_book_tv_tab)
        mTvTab.text = addressBookResult.name
        initData()
    }

    /**
     * 获取数据
     */
    private fun initData() {
        val params = CommonParams()
        // A department is looked up by the entry's id, while a class is looked up by its no. Both
        // requests return a list of AddressBookResult, so a single RecyclerView setup serves
        // either branch.
        if (mPosition == 0) {
            params.no = addressBookResult.id
            HttpHelper.create(AddressBookApi::class.java)
                .getDeptPhoneBookL2List(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<List<AddressBookResult>>(this) {
                    override fun onHandleSuccess(data: List<AddressBookResult>) {
                        initRecyclerView(data)
                    }
                })
        } else {
            params.no = addressBookResult.no
            HttpHelper.create(AddressBookApi::class.java)
                .getClassStudentList(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<List<AddressBookResult>>(this) {
                    override fun onHandleSuccess(data: List<AddressBookResult>) {
                        initRecyclerView(data)
                    }
                })
        }

    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView(data: List<AddressBookResult>) {
        // A new adapter and layout manager are attached on each successful response. The list
        // shown is always the one from the latest response.
        val mAdapter = AddressBook2Adapter(this, data)
        val mRvList = findViewById<RecyclerView>(R.id.address_book2_rv)
        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.adapter = mAdapter

        mAdapter.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // position indexes the same list passed to the adapter, so the dialed number belongs to
                // the tapped row.
                CommonUtils.callPhone(data[position].phone)
            }
        })
    }

    /**
     * Supplies the layout for BaseActivity to inflate. The views fetched in init and
     * initRecyclerView come from this layout.
     */
    override fun initContentView(): Int {
        return R.layout.activity_address_book2
    }
}
