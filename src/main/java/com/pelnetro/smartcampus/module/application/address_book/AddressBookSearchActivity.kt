/*
 * Searches the address book by keyword and lists the matching entries. Tapping an entry dials its
 * phone number. Pressing the keyboard's search action stores the text in keyword and calls
 * requestData. requestData shows the loading view, queries the API, then switches the status
 * layout to the empty, list or error view. The empty and error views retry with the same keyword.
 * The adapter is built on the first non-empty result and wraps addressBookList itself, so later
 * results refresh by refilling that list and notifying.
 */
package com.pelnetro.smartcampus.module.application.address_book

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.AddressBookApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.PageParams
import com.pelnetro.smartcampus.entity.result.AddressBookResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.application.adapter.AddressBook2Adapter
import com.pelnetro.smartcampus.utils.CommonUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager

/**
 * 通讯录搜索
 */
class AddressBookSearchActivity : BaseActivity() {

    /**
     * Wraps the result RecyclerView to switch between loading, empty, error and content views. It
     * is built in init, so requestData must not run before init.
     */
    lateinit var statusLayoutManager: StatusLayoutManager

    /**
     * Holds the text submitted by the last search action and is empty before any search. Retries
     * from the empty or error view reuse it unchanged.
     */
    var keyword: String = ""

    /**
     * Shared with the adapter and the item click handler. It is cleared and refilled, never
     * reassigned, so both always see the latest result.
     */
    var addressBookList: MutableList<AddressBookResult> = mutableListOf()

    /**
     * Stays null until the first non-empty result arrives.
     */
    var addressBookAdapter: AddressBook2Adapter? = null

    override fun initContentView(): Int {
        return R.layout.activity_address_book_search
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        statusLayoutManager = StatusLayoutManager.Builder(findViewById<RecyclerView>(R.id.address_book_rv_search))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onCustomerChildClick(view: View?) {

                }

                override fun onEmptyChildClick(view: View?) {
                    requestData()
                }

                override fun onErrorChildClick(view: View?) {
                    requestData()
                }
            }).build()
        // Only the search action is consumed; returning false for any other action leaves it to
        // the EditText's default handling.
        findViewById<EditText>(R.id.address_book_et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this)
                keyword = findViewById<EditText>(R.id.address_book_et_search).text.toString()
                requestData()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun requestData() {
        statusLayoutManager.showLoadingLayout()
        val pageParams = PageParams()
        pageParams.keyword = keyword
        HttpHelper.create(AddressBookApi::class.java).search(pageParams)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<List<AddressBookResult>>(this) {
                override fun onHandleSuccess(data: List<AddressBookResult>) {
                    // Refilling in place keeps the adapter's reference to this list valid across
                    // searches.
                    addressBookList.clear()
                    addressBookList.addAll(data)
                    statusLayoutManager.showSuccessLayout()
                    // For an empty result, the empty view replaces the content view shown just
                    // above, and tapping it searches again.
                    if (addressBookList.size == 0) {
                        statusLayoutManager.showEmptyLayout()
                    } else {
                        // The first non-empty result sets up the layout manager, adapter and click
                        // listener once. Later results only notify the existing adapter.
                        if (addressBookAdapter == null) {
                            addressBookAdapter = AddressBook2Adapter(this@AddressBookSearchActivity, addressBookList)
                            findViewById<RecyclerView>(R.id.address_book_rv_search).layoutManager = LinearLayoutManager(this@AddressBookSearchActivity)
                            findViewById<RecyclerView>(R.id.address_book_rv_search).adapter = addressBookAdapter
                            addressBookAdapter!!.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
                                override fun onItemClick(view: View?, position: Int) {
                                    // position indexes addressBookList, which is the adapter's own
                                    // data, so the dialled number matches the tapped row.
                                    CommonUtils.callPhone(addressBookList[position].phone)
                                }
                            })
                        } else {
                            addressBookAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    // On failure the list keeps its previous contents behind the error view, and
                    // tapping that view retries.
                    statusLayoutManager.showErrorLayout()
                }
            })
    }
}
