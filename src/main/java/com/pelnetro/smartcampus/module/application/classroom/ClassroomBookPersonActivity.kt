/*
 * Lets the user pick people from an organization tree and submit a classroom booking for them. On
 * start it registers for EventBus events, reads a JSON BookingParams extra and fetches the person
 * list. The nested organizations are flattened into mDatas, which the tree adapter shows. The Next
 * button copies the checked member ids into bookingParams and opens BookConfirmDialog with the
 * params as JSON. A later ClassroomBookEvent of type 4 sends the booking, and type 5 opens the
 * manage screen.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassroomBookApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.ClassroomBookEvent
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.BookingParams
import com.pelnetro.smartcampus.entity.result.ContactEntity
import com.pelnetro.smartcampus.entity.result.GetPersonListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.widget.dialog.BookConfirmDialog
import com.pelnetro.smartcampus.widget.dialog.BookConfirmSuccessDialog
import com.multilevel.treelist.Node
import com.multilevel.treelist.TreeRecyclerAdapter
import com.cyretor.nlframe.Constants
import kotlinx.android.synthetic.main.activity_classroom_book_person.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 教室预定 选择人员
 */
class ClassroomBookPersonActivity : BaseActivity() {

    /**
     * Flat node list shared with the adapter, which links nodes into a hierarchy through their
     * parent ids. Organizations are tagged "01" and members "02" in their ContactEntity. tree only
     * ever appends to it.
     */
    private val mDatas = mutableListOf<Node<*, *>>()

    private var mAdapter: TreeRecyclerAdapter? = null

    /**
     * Stays a default instance when the extra is missing or empty; its personIdList is rebuilt by
     * collectSelectedPersons.
     */
    private var bookingParams = BookingParams()

    override fun init(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, so events are received only while this activity
        // exists.
        EventBus.getDefault().register(this)
        val data = intent.getStringExtra(Constants.BookingParams)
        if (!TextUtils.isEmpty(data)) {
            // The TypeToken gives Gson the target type for the JSON extra.
            bookingParams = GsonUtils.fromJson<BookingParams>(
                data,
                object : TypeToken<BookingParams>() {}.type
            )

        }
        initTitleBar()
        bindView()
        getPersonList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun initContentView(): Int {
        return R.layout.activity_classroom_book_person
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClassroomBookEvent) {
        // Event types other than 4 and 5 are ignored here.
        when (event.type) {
            // Books with bookingParams as last filled by collectSelectedPersons.
            4 -> {//预定
                booking()
            }
            5 -> {//跳至审核页面
                val bundle = Bundle()
                // The session's bookingAudit value is passed on under Constants.AUDIT.
                bundle.putInt(Constants.AUDIT, AppSessionUtils.bookingAudit)
                jumpToActivity(ClassroomManageActivity::class.java, bundle)
            }
        }
    }

    private fun booking() {
        HttpHelper.create(ClassroomBookApi::class.java)
            .booking(bookingParams)
            .compose(BaseObservable<Boolean>())
            .subscribe(object : BaseObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    // Only a true result shows the success dialog, with an empty message; false
                    // shows nothing from this handler.
                    if (data) {
                        BookConfirmSuccessDialog.showDialog(
                            this@ClassroomBookPersonActivity,
                            ""
                        )
                    }
                }
            })
    }

    private fun getPersonList() {
        HttpHelper.create(ClassroomBookApi::class.java)
            .getPersonList(BaseParams())
            .compose(BaseObservable<List<GetPersonListResult>>())
            .subscribe(object :
                ProgressObserver<List<GetPersonListResult>>(this@ClassroomBookPersonActivity) {
                override fun onHandleSuccess(data: List<GetPersonListResult>) {
                    LogUtils.i(data.toString())
                    // A non-empty list hides the include_book_person view, shows the recycler and
                    // builds the tree. An empty list does the reverse.
                    if (data.isNotEmpty()) {
                        include_book_person.visibility = View.GONE
                        rl_book_person.visibility = View.VISIBLE
                        showPersonList(data)
                    } else {
                        include_book_person.visibility = View.VISIBLE
                        rl_book_person.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Walks the list depth-first: each organization node, then its members, then its child
     * organizations. For example, org "1" (parent "0") with member Bob "7" and child org "2"
     * yields nodes 1/0/"01", 7/1/"02", and then the nodes for org "2".
     */
    private fun tree(orgList: List<GetPersonListResult>) {
        for (org in orgList) {
            mDatas.add(
                Node(
                    org.id,
                    org.parentId,
                    org.name, ContactEntity(
                        org.id,
                        org.parentId, "01"
                    )
                )
            )
            if (org.memberList.isNotEmpty()) {
                for (member in org.memberList) {
                    // Members without an id get id 0, so several such members share that id under
                    // their organization.
                    if (StringUtils.isEmpty(member.id)) {
                        mDatas.add(
                            Node(
                                0,
                                org.id,
                                member.name, ContactEntity(
                                    0.toString(),
                                    org.id, "02"
                                )
                            )
                        )
                    } else {
                        mDatas.add(
                            Node(
                                member.id,
                                org.id,
                                member.name, ContactEntity(
                                    member.id,
                                    org.id, "02"
                                )
                            )
                        )
                    }
                }
            }
            // The recursion goes one level deeper for each level of organization nesting.
            if (org.childList.isNotEmpty()) {
                tree(org.childList)
            }
        }
    }

    private fun showPersonList(orgList: List<GetPersonListResult>) {
        tree(orgList)
        // The adapter is created only on the first load. Later calls just notify it, because it
        // holds the same mDatas list.
        if (mAdapter == null) {
            mAdapter = SimpleTreeRecyclerAdapter(
                rl_book_person, this,
                mDatas, 0,
                R.mipmap.xiala_blue, R.mipmap.ring_blue
            )

            rl_book_person.layoutManager = LinearLayoutManager(this)
            rl_book_person.adapter = mAdapter
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun bindView() {
        btn_classroom_book_person_before.setOnClickListener {
            this.finish()
        }

        btn_classroom_book_person_next.setOnClickListener {
            submitBooking()
        }
    }

    private fun submitBooking() {
        // Collecting first means the JSON passed to the dialog reflects the current check marks.
        collectSelectedPersons()
        //实体转json返回
        val jsonStr = GsonUtils.toJson(bookingParams)
        BookConfirmDialog.showDialog(this, jsonStr)
    }

    private fun collectSelectedPersons() {
        // Cleared first, so tapping Next again does not pile up duplicate ids.
        bookingParams.personIdList.clear()
        val selection = StringBuilder()
        // adapter is only created once a non-empty person list has loaded
        mAdapter?.allNodes?.let { it ->
            for (i in it.indices) {
                if (it[i].isChecked) {
                    // Only checked member nodes ("02") are collected; checked organization nodes
                    // are skipped. A member that had no id is added as "0".
                    when ((it[i].bean as ContactEntity).type) {
                        "02" -> {
                            selection.append(it[i].name + ":" + it[i].id.toString() + ",")
                            bookingParams.personIdList.add(it[i].id.toString())
                        }
                    }

                }
            }
        }
        val result = selection.toString()
        if (!TextUtils.isEmpty(result)) {
            // Drops the trailing comma, e.g. "Bob:7,Ann:9," becomes "Bob:7,Ann:9". The empty check
            // keeps substring from getting an end index of -1.
            LogUtils.i(result.substring(0, result.length - 1))
        }
    }
}
