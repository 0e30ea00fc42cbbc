/*
 * Hosts two DeviceControlFragment tabs in a ViewPager and reacts to DeviceControlEvent messages by
 * updating the running-device header and the one-key close button. init registers the activity
 * with EventBus while building the pager, and onDestroy unregisters it so the destroyed activity
 * no longer receives events. Tapping the close button sends a one-key close request and shows a
 * toast when it succeeds.
 */
package com.pelnetro.smartcampus.module.application.device

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.DeviceApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.entity.event.DeviceControlEvent
import com.pelnetro.smartcampus.entity.params.OneKeyCloseClassroomParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import kotlinx.android.synthetic.main.activity_device_control.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceControlActivity : BaseActivity() {

    lateinit var mAdapter: BaseFragmentAdapter

    override fun initContentView(): Int {
        return R.layout.activity_device_control
    }

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        initTitleBar()

        val titleList: MutableList<String> = mutableListOf("设备", "教室")
        val fragments: MutableList<Fragment> = ArrayList()
        // Positions 0 and 1 line up with the two titles, so each fragment can tell from
        // KEY_POSITION which tab it serves.
        for (i in 0..1) {
            fragments.add(DeviceControlFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_POSITION", i)
                }
            })
        }
        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragments, titleList)

        device_control_vp.adapter = mAdapter

        // The tabs are built from the pager's adapter, so this has to follow the adapter
        // assignment.
        device_control_tab.setupWithViewPager(device_control_vp)

        spt_onekey_close.setOnClickListener {
            oneClickCloseClassRoomDev()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeviceControlEvent) {
        // Both handled types write event.id into the header; type 1 hides the close button and
        // type 2 shows it, while any other type changes nothing.
        when (event.type) {
            1 -> {
                tv_now_use_all.text = "当前运行的设备（${event.id}）"
                spt_onekey_close.visibility = View.GONE
            }
            2 -> {
                tv_now_use_all.text = "当前运行的设备（${event.id}）"
                spt_onekey_close.visibility = View.VISIBLE
            }
        }

    }


    private fun oneClickCloseClassRoomDev() {
        val params = OneKeyCloseClassroomParams()
        params.spaceId = null
        HttpHelper.create(DeviceApi::class.java).oneClickCloseClassRoomDev(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this@DeviceControlActivity) {
                // Only the success callback is overridden here, and the result does not change the
                // header or the button.
                override fun onHandleSuccess(data: String) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

}
