/*
 * Lets an auditor review classroom bookings in two tabs, each a MyClassroomAuditFragment built
 * with 1 or 998 and titled in the same order. Action requests arrive as ClassroomBookEvent: type 1
 * opens a reason input and then rejects, and type 2 asks for confirmation and then passes. Both
 * paths send the same audit call with a different auditResult and, on success, post a type 3 event
 * carrying the booking id. The activity registers with EventBus in init and unregisters in
 * onDestroy.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassroomBookApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.entity.event.ClassroomBookEvent
import com.pelnetro.smartcampus.entity.params.ClassroomAuditParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.cyretor.nlframe.widget.NoScrollViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.blankj.utilcode.util.ToastUtils

class MyClassroomAuditActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initTitleBar()

        val title = mutableListOf("未审核", "已审核")
        // Fragments and titles are matched by index, so the first title goes with the fragment
        // built with 1 and the second with the one built with 998.
        val fragmentList = mutableListOf<Fragment>(MyClassroomAuditFragment(1), MyClassroomAuditFragment(998))
        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragmentList, title)
        findViewById<NoScrollViewPager>(R.id.classroom_audit_vp).adapter = mAdapter
        findViewById<TabLayout>(R.id.classroom_audit_tab).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.classroom_audit_vp))
    }

    /**
     * Assigned in init before any other use; reading it earlier throws because it is lateinit.
     */
    lateinit var mAdapter: BaseFragmentAdapter


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClassroomBookEvent) {
        // Types other than 1 and 2, including the type 3 this activity posts itself, fall through
        // to the empty branch.
        when (event.type) {
            1 -> {
                XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .asInputConfirm("驳回理由", null, null, "请填写驳回理由",
                        object : OnInputConfirmListener {
                            override fun onConfirm(text: String) {
                                // The typed text becomes the remark sent with the rejection.
                                reject(event.id, text)
                            }
                        }).show()
            }
            2 -> {
                XPopup.Builder(this)
                    .asConfirm("", "确定要通过吗？"
                    ) {
                        pass(event.id)
                    }.show()
            }
            else -> {
            }
        }
    }


    /**
     * Sends auditResult false together with the reason; pass differs only in sending true and no
     * remark.
     */
    private fun reject(id: String, reason: String) {
        val classroomAuditParams = ClassroomAuditParams()
        classroomAuditParams.id = id
        classroomAuditParams.auditResult = false
        classroomAuditParams.remark = reason
        HttpHelper.create(ClassroomBookApi::class.java)
            .audit(classroomAuditParams)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this) {
                // The type 3 event is posted whenever the call succeeds, even when data is false;
                // only the toast depends on data.
                override fun onHandleSuccess(data: Boolean) {
                    val classroomBookEvent = ClassroomBookEvent(3,id)
                    EventBus.getDefault().post(classroomBookEvent)
                    if (data) {
                        ToastUtils.showShort("提交成功！")
                    }

                }
            })
    }

    private fun pass(id: String) {
        val classroomAuditParams = ClassroomAuditParams()
        classroomAuditParams.id = id
        classroomAuditParams.auditResult = true
        HttpHelper.create(ClassroomBookApi::class.java)
            .audit(classroomAuditParams)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this) {
                // Same success handling as reject: the type 3 event is posted for the id in every
                // case, and the toast appears only when data is true.
                override fun onHandleSuccess(data: Boolean) {
                    val classroomBookEvent = ClassroomBookEvent(3,id)
                    EventBus.getDefault().post(classroomBookEvent)
                    if (data) {
                        ToastUtils.showShort("提交成功！")
                    }
                }
            })
    }



    override fun initContentView(): Int {
        return R.layout.activity_my_classroom_audit
    }
}
